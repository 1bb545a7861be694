// Stand-in for a Minecraft server, not a rebuild of one. It loads the plug-in that plugin.yml
// names, runs the commands and chat lines typed on its console through it, and prints what each
// player is sent as "[Name] text" and what the console is sent as it is.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {

	private final File pluginsFolder;
	private final PrintStream out;
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	/** The plug-in's commands, keyed by lower-case name and alias. */
	private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
	private JavaPlugin plugin;

	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public StandInServer(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
	}

	/**
	 * Starts with the plug-in's data folder under ./plugins and reads console lines until stop.
	 */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("plugins"), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.handle(line.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			Object usage = entry.getValue().get("usage");
			Object aliases = entry.getValue().get("aliases");
			PluginCommand command = new PluginCommand(entry.getKey(), usage == null ? "/<command>" : (String) usage,
					aliases == null ? new ArrayList<String>() : (List<String>) aliases, plugin);
			commands.put(entry.getKey().toLowerCase(Locale.ROOT), command);
			for (String alias : command.getAliases()) {
				commands.put(alias.toLowerCase(Locale.ROOT), command);
			}
		}
		plugin.init(new File(pluginsFolder, (String) description.get("name")), commands);
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	/**
	 * One console line: "join NAME [PERMISSION...]", "NAME /COMMAND [ARGS...]", "NAME TEXT..." or
	 * "/COMMAND [ARGS...]".
	 */
	public void handle(String line) throws Exception {
		String[] words = line.split(" ");
		if (words[0].equals("join") && words.length > 1) {
			players.put(words[1], player(words[1], Arrays.asList(words).subList(2, words.length)));
		} else if (line.startsWith("/")) {
			dispatch(console, line.substring(1));
		} else if (players.containsKey(words[0]) && words.length > 1) {
			String text = line.substring(words[0].length() + 1);
			if (text.startsWith("/")) {
				dispatch(players.get(words[0]), text.substring(1));
			} else {
				chat(players.get(words[0]), text);
			}
		} else if (!line.isEmpty()) {
			out.println("Type: join NAME [PERMISSION...], NAME /COMMAND [ARGS...], NAME TEXT..., /COMMAND [ARGS...] or stop");
		}
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
		if (command == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/**
	 * Hands the chat line to every @EventHandler of every listener; unless one cancels it, every
	 * online player is sent "<Name> text".
	 */
	private void chat(Player player, String message) throws Exception {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
		if (!event.isCancelled()) {
			for (Player online : players.values()) {
				online.sendMessage("<" + player.getDisplayName() + "> " + message);
			}
		}
	}

	/**
	 * A player holds only the permissions it joined with.
	 */
	private Player player(final String name, final List<String> permissions) {
		return new Player() {
			public void sendMessage(String message) {
				out.println("[" + name + "] " + message);
			}

			public boolean hasPermission(String permission) {
				return permissions.contains(permission);
			}

			public String getName() {
				return name;
			}

			public String getDisplayName() {
				return name;
			}
		};
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

}
