// Stand-in for the Bukkit server: a console server that runs the plugin named in plugin.yml at 20 ticks a second
// and plays the players' and the console's part from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new HashMap<>();
	private JavaPlugin plugin;
	private Set<String> commands;
	private final CommandSender console = new CommandSender() { // the server's console, which holds every permission
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server() {
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Names are looked up exactly, case included, unlike Bukkit's getPlayer, which also accepts a
	 * case-insensitive match or a name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	@SuppressWarnings("unchecked")
	public void load() throws ReflectiveOperationException { // creates the plugin that plugin.yml names and enables it
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"));
		plugin.onLoad();
		plugin.onEnable();
	}

	public void line(String line) { // one console line, as the README gives them
		String[] words = line.trim().split(" +");
		try {
			if (words[0].equals("join")) {
				Player player = new Player(words[1], words[2], Arrays.asList(words).subList(3, words.length));
				players.put(words[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				return;
			}
			if (words[0].equals("quit")) {
				pluginManager.callEvent(new PlayerQuitEvent(players.remove(words[1])));
				return;
			}
			Player player = players.get(words[0]);
			CommandSender sender = words[0].equals("console") ? console : player;
			if (words[1].startsWith("/")) {
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player,
						String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
				if (sender == player) { // the console's commands fire no player event
					pluginManager.callEvent(event);
				}
				String label = words[1].substring(1).toLowerCase();
				// Only the names under commands in plugin.yml match; Bukkit also matches aliases
				// and checks a command's permission from plugin.yml.
				if (!event.isCancelled() && commands.contains(label)) {
					// The boolean that onCommand returns is ignored here, whereas Bukkit sends the
					// command's usage when it is false.
					plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 2, words.length));
				} else if (!event.isCancelled()) {
					System.out.println("Unknown command");
				}
			} else if (words[1].equals("move")) {
				player.walk(new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			} else {
				Event event = switch (words[1]) {
				case "drop" -> new PlayerDropItemEvent(player);
				case "pickup" -> new PlayerPickupItemEvent(player);
				case "interact" -> new PlayerInteractEvent(player);
				case "click" -> new InventoryClickEvent(player);
				case "break" -> new BlockBreakEvent(player);
				default -> throw new IllegalArgumentException("unknown line: " + line);
				};
				pluginManager.callEvent(event);
				if (event.isCancelled()) {
					System.out.println(words[0] + " " + words[1] + " cancelled");
				}
			}
		} catch (Exception e) { // as a server does, an error is told and the server goes on
			System.out.println("Error: " + (e.getCause() != null ? e.getCause() : e));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread console = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (IOException e) {
			}
			lines.add("stop");
		});
		console.setDaemon(true);
		console.start();
		long nextTick = System.nanoTime();
		while (true) {
			String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
			if (line == null) {
				server.scheduler.tick();
				nextTick += 50_000_000;
			} else if (line.trim().equals("stop")) {
				break;
			} else if (!line.isBlank()) {
				server.line(line);
			}
		}
		server.plugin.onDisable();
	}
}
