// Stand-in of the game server, the host program that is not rebuilt here: it loads one plug-in jar
// by its plugin.yml, enables it, lets players join and type commands, and disables it at stop.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ConsoleCommandSender {
	static {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
	}

	private final Logger logger = Logger.getLogger("Minecraft");
	private final Map<Method, Listener> handlers = new HashMap<>();
	private final Map<String, OnlinePlayer> players = new HashMap<>();
	private final Map<String, Map<String, String>> commands;
	private final JavaPlugin plugin;

	// Console lines: join <name>, op <name>, <name> /<command> <args...>, stop (or the end of input).
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do {
			line = in.readLine();
		} while (server.run(line == null ? "stop" : line));
	}

	@SuppressWarnings("unchecked")
	public StandInServer(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Map<String, String>>) description.get("commands");
		File dataFolder = new File("plugins", (String) description.get("name"));
		dataFolder.mkdirs();
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, dataFolder);
		Bukkit.setServer(this);
		plugin.onEnable();
	}

	// Handles one console line; returns false once the server has stopped.
	public boolean run(String line) throws Exception {
		String[] words = line.trim().split(" +");
		if (words[0].equals("stop")) {
			plugin.onDisable();
			return false;
		} else if (words.length == 2 && words[0].equals("join")) {
			PlayerJoinEvent event = new PlayerJoinEvent(player(words[1]));
			for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
				if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
					handler.getKey().invoke(handler.getValue(), event);
				}
			}
		} else if (words.length == 2 && words[0].equals("op")) {
			player(words[1]).op = true;
		} else if (words.length > 1 && words[1].startsWith("/")) {
			OnlinePlayer player = player(words[0]);
			String label = words[1].substring(1);
			// Only the command names in plugin.yml are looked up here; Bukkit also matches the
			// aliases listed there.
			Map<String, String> command = commands.get(label.toLowerCase());
			if (command == null) {
				player.sendMessage("Unknown command");
			} else if (!plugin.onCommand(player, new Command() {}, label, Arrays.copyOfRange(words, 2, words.length))) {
				// The usage text is sent as one unchanged message here, whereas Bukkit replaces
				// <command> with the label and sends each line separately.
				player.sendMessage(command.get("usage"));
			}
		} else if (!line.isBlank()) {
			System.out.println("Console lines: join <name>, op <name>, <name> /<command> <args...>, stop");
		}
		return true;
	}

	private OnlinePlayer player(String name) {
		return players.computeIfAbsent(name, OnlinePlayer::new);
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	public Logger getLogger() {
		return logger;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	// The console has every permission.
	public boolean hasPermission(String name) {
		return true;
	}

	public String getName() {
		return "CONSOLE";
	}

	// An operator has every permission, other players none.
	private static class OnlinePlayer implements Player {
		private final String name;
		private boolean op;

		OnlinePlayer(String name) {
			this.name = name;
		}

		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + message);
		}

		public boolean hasPermission(String name) {
			return op;
		}

		public String getName() {
			return name;
		}
	}
}
