// Stand-in of the Bukkit API (not served here): only what the plug-in calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
