// Stand-in of the Bukkit API (not served here): only what the plug-in calls.
package org.bukkit.event;

public interface Listener {
}
