// Stand-in of the Bukkit API (not served here): only what the plug-in calls.
package org.bukkit.configuration;

public interface Configuration {
	String getString(String path);

	int getInt(String path);
}
