package brirerex.capiaddon;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads the plugin's YAML files from its data folder, where each default is copied from the jar on
 * first start.
 */
public class ConfigManager{

	private JavaPlugin plugin;
	private Map<String, YamlConfiguration> configs = new HashMap<String, YamlConfiguration>();
	
	public ConfigManager(JavaPlugin plugin){
		this.plugin = plugin;
	}
	
	public void loadConfigFiles(String... names){
		for(String name : names)
		{
			File file = new File(plugin.getDataFolder(), name);
			if(!file.exists())
			{
				plugin.saveResource(name, false);
			}
			configs.put(name, YamlConfiguration.loadConfiguration(file));
		}
	}
	
	public YamlConfiguration getConfig(String name){
		return configs.get(name);
	}
}
