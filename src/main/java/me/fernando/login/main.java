/*
 * Bukkit plugin that holds back players with the loginVIP.login permission until they register or
 * log in with a password. Accounts are kept through the config helper under Players.<name>.pass
 * and Players.<name>.ip, while who is logged in is kept only in memory in LogerPlayers.LoginON,
 * and a permission holder's name leaves that list on quit. onCommand routes /register, /login and
 * /changepassword for players, /loginvip and /set for admins, and /load; a successful register or
 * login adds the name to the list. The event handlers read that list and cancel commands, drops,
 * inventory clicks, interactions, pickups and block breaks for anyone not in it, while a timer
 * started on join keeps them at their join spot.
 */
package me.fernando.login;

import java.util.logging.Level;
import java.util.logging.Logger;

import me.fernando.login.util.config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class main extends JavaPlugin implements Listener {

	public static Object[] locationjoin = new Object[1];
	private static Plugin plugin;

	/**
	 * Shared server logger named Minecraft; onEnable writes its start message here.
	 */
	public static final Logger log = Logger.getLogger("Minecraft");

	public static boolean update = false;
	public static int c = 0;

	/**
	 * Loads the config helper before enabling; onEnable loads it again, and the reload subcommand
	 * reaches it only through onEnable.
	 */
	public void onLoad() {
		config.load();

	}

	public void onEnable() {
		// Stores this instance in the static field, then loads the config and registers this class
		// as its own listener, so every handler below depends on this call.
		plugin = this;
		config.load();
		Bukkit.getPluginManager().registerEvents(this, this);
		log.log(Level.INFO, "§6§lLoginVIP Cargado correctamente");

	}

	public void onDisable() {

	}

	/**
	 * Registers each given listener against the given plugin; with no listeners passed the loop
	 * does nothing.
	 */
	public static void registerEvents(Plugin plugin, Listener... listeners) {
		for (Listener listener : listeners) {
			Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}

	public void helpmsg(CommandSender p) {
		// Colour codes are written with & and turned into § by replaceAll before sending, the same
		// pattern used for every configurable message in this class.
		p.sendMessage("&c---&aHelp Login Vip&c--- ".replaceAll("&", "§"));
		p.sendMessage("&a/loginvip register <player> <password>".replaceAll("&", "§"));
		p.sendMessage("&a/loginvip changepassword <player> <new>".replaceAll("&", "§"));
		p.sendMessage("&a/loginvip check <player>".replaceAll("&", "§"));
		p.sendMessage("&a/loginvip reload".replaceAll("&", "§"));
	}

	/**
	 * Handles /loginvip subcommands. arg[0] is matched case-insensitively and known marks a
	 * recognised word, so help is printed only for an unknown word. A recognised word with the
	 * wrong argument count gets no reply, e.g. register Steve with no password sets known and
	 * sends nothing.
	 */
	public void argscmd(CommandSender sender, String[] arg) {
		if (arg.length >= 1) {
			boolean known = false;

			if (arg[0].equalsIgnoreCase("register")) {
				if (arg.length == 3) {
					if (!config.getConfig().contains("Players." + arg[1])) {
						config.setString("Players." + arg[1] + ".pass", arg[2]);
						config.setString("Players." + arg[1] + ".ip", "0.0.0.0");
						sender.sendMessage("player register correct");

					} else {
						sender.sendMessage(config.already.replaceAll("&", "§"));
					}
				}
				known = true;
			}
			if (arg[0].equalsIgnoreCase("changepassword")) {
				if (arg.length == 3) {
					// Overwrites pass only for an existing entry and leaves its ip as it was.
					if (config.getConfig().contains("Players." + arg[1])) {
						config.setString("Players." + arg[1] + ".pass", arg[2]);
						sender.sendMessage("password change correct");

					} else {
						sender.sendMessage("player not register");
					}
				}
				known = true;
			}

			if (arg[0].equalsIgnoreCase("check")) {
				// Needs LoginVip.admin on top of the permission onCommand already checked, then
				// prints the stored password and IP.
				if (sender.hasPermission("LoginVip.admin")) {
					
					if(arg.length == 2){
					if (config.getConfig().contains("Players." + arg[1])) {
						sender.sendMessage(ChatColor.AQUA + "Password: " + config.getConfig().getString("Players." + arg[1] + ".pass"));
						sender.sendMessage(ChatColor.AQUA + "IP: " + config.getConfig().getString("Players." + arg[1] + ".ip"));

					} else {
						sender.sendMessage("Player not register");
					}
				}
			}
				// known is set even when the permission or argument count fails, so those cases
				// reply nothing.
				known = true;
			}

			if (arg[0].equalsIgnoreCase("reload")) {
				if (sender.hasPermission("LoginVip.admin")) {
					// Runs onDisable then onEnable, which loads the config again and calls
					// registerEvents again.
					onDisable();
					onEnable();

				}
				known = true;
			}

			if (!known) {
				helpmsg(sender);
			}
		}
	}

	/**
	 * Self-registration: the single argument becomes the password, stored with the player's
	 * current host address, and the player counts as logged in at once without a separate /login.
	 */
	public void register(Player sender, String[] args) {
		if (config.getConfig().contains("Players." + sender.getName())) {
			sender.sendMessage(config.already.replaceAll("&", "§"));
		} else {
			if (args.length == 1) {
				config.setString("Players." + sender.getName() + ".pass", args[0]);
				config.setString("Players." + sender.getName() + ".ip", sender.getAddress().getHostString());

				LogerPlayers.addLogin(sender.getName());
				sender.sendMessage(config.correcto.replaceAll("&", "§"));

			} else {
				sender.sendMessage(config.register.replaceAll("&", "§"));
			}
		}

	}

	public void login(Player sender, String[] args) {
		if (args.length == 1) {
			if (config.getConfig().contains("Players." + sender.getName())) {
				// Exact equals, so case matters; a match adds the name to LoginON, which ends the
				// join timer and lifts the blocks in the event handlers.
				if (config.getConfig().getString("Players." + sender.getName() + ".pass").equals(args[0])) {

					LogerPlayers.addLogin(sender.getName());
					sender.sendMessage(config.correcto.replaceAll("&", "§"));

				} else {
					sender.sendMessage(config.contraseñaincorrecta.replaceAll("&", "§"));
				}
			} else {

				// No Players entry for this name, so the player is sent the register prompt
				// instead.
				sender.sendMessage(config.register.replaceAll("&", "§"));
			}

		} else {
			sender.sendMessage(config.login.replaceAll("&", "§"));
		}

	}

	public void changepass(Player sender, String[] args) {
		// onCommand passes exactly two args, old then new. The old password must equal the stored
		// one; on success the stored ip is also replaced with the current address.
		if (config.getConfig().getString("Players." + sender.getName() + ".pass").equals(args[0])) {
			config.setString("Players." + sender.getName() + ".pass", args[1]);
			config.setString("Players." + sender.getName() + ".ip", sender.getAddress().getHostString());
			sender.sendMessage("&c&lPassword change correct".replaceAll("&", "§"));
		} else {
			sender.sendMessage("&c&lPassword last incorrect".replaceAll("&", "§"));
		}
	}

	/**
	 * Dispatches on the typed Label, and the if blocks are independent checks on it. Returning
	 * true in every case means Bukkit never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args) {
		if (Label.equals("loginvip")) {
			if (sender.hasPermission("loginVIP.admin")) {

				if (args.length >= 1) {
					argscmd(sender, args);
				} else {
					helpmsg(sender);
				}

			} else {
				sender.sendMessage(config.nopermiso.replaceAll("&", "§"));
			}
		}
		if (Label.equals("register")) {
			if (sender instanceof Player && sender.hasPermission("loginVIP.login")) {
				register((Player) sender,args);
			} else {
				sender.sendMessage(config.nopermiso.replaceAll("&", "§"));
			}
		}

		if (Label.equals("login")) {
			if (sender instanceof Player && sender.hasPermission("loginVIP.login")) {
				// Loads the config helper again before the stored password is read.
				config.load();
				login((Player) sender, args);
			} else {
				sender.sendMessage(config.nopermiso.replaceAll("&", "§"));
			}
		}
		if (Label.equals("changepassword")) {
			if (sender instanceof Player && sender.hasPermission("loginVIP.login")) {
				if (args.length == 2)

				{
					changepass((Player) sender, args);
				} else {
					sender.sendMessage(ChatColor.RED + "Usa:/changepassword <lastpass> <newpass>");

				}
			} else {
				sender.sendMessage(config.nopermiso.replaceAll("&", "§"));
			}
		}
		if (Label.equals("set")) {
			if (sender.hasPermission("loginVIP.admin")) {
				if (args.length == 2) {
					// Writes args[1] as a string at any config path given in args[0].
					config.setString(args[0], args[1]);
				} else {
					sender.sendMessage("&aUse /set args args".replaceAll("&", "§"));
				}
			} else {
				sender.sendMessage(config.nopermiso.replaceAll("&", "§"));
			}
		}
		if (Label.equals("load")){
			// Loads the helper config, then adds the default key lel to the plugin's own
			// config.yml, copies defaults in and saves the file.
			config.load();
			getConfig();
			getConfig().addDefault("lel", "xd");
			getConfig().options().copyDefaults(true);
			saveConfig();
		}
		return true;
	}

	/**
	 * Acts only for permission holders not already in LoginON. The task below first runs after 40
	 * ticks and then every 40, about 2 seconds at 20 ticks per second.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void Join(PlayerJoinEvent event) {
		if (event.getPlayer().hasPermission("loginVIP.login")) {
			config.load();
			if (!LogerPlayers.ContainsLogin(event.getPlayer().getName())) {
				final Player player = event.getPlayer();

				// Captured once at join and final so the anonymous task can keep using it on every
				// run.
				final Location join = player.getLocation();

				// Reminds the player every 2 seconds and keeps them at the join location until they log in or leave
				new BukkitRunnable() {
					public void run() {
						// Cancelling on logout as well as login means a quit and rejoin starts a
						// fresh task for the new session rather than sharing one.
						if (LogerPlayers.ContainsLogin(player.getName()) || !player.isOnline()) {
							cancel();
						} else {
							if (config.getConfig().contains("Players." + player.getName()))
								player.sendMessage(config.login.replaceAll("&", "§"));
							else
								player.sendMessage(config.register.replaceAll("&", "§"));
							// Sending the player back each run undoes any movement made in the
							// last 2 seconds.
							player.teleport(join);
						}
					}
				}.runTaskTimer(this, 40L, 40L);

			}

		}
	}

	/**
	 * Removing the name on quit means the next join needs a new login, since LoginON is the only
	 * record of who is logged in.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void Quit(PlayerQuitEvent event) {
		if (event.getPlayer().hasPermission("loginVIP.login")) {
			LogerPlayers.removeLogin(event.getPlayer().getName());
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
		if (event.getPlayer().hasPermission("loginVIP.login")) {
			if (!LogerPlayers.ContainsLogin(event.getPlayer().getName())) {
				// msg[0] is the first word including the slash, so /login and /register pass in
				// any letter case while every other command, /changepassword included, is
				// cancelled with the prompt that fits the account.
				String[] msg = event.getMessage().split(" ");
				if (!(msg[0].equalsIgnoreCase("/login") || msg[0].equalsIgnoreCase("/register"))) {

					final Player player = event.getPlayer();
					if (config.getConfig().contains("Players." + player.getName())) {
						event.getPlayer().sendMessage(config.login.replaceAll("&", "§"));
					} else {
						event.getPlayer().sendMessage(config.register.replaceAll("&", "§"));
					}
					event.setCancelled(true);
				}
			}
		}
	}

	/**
	 * HIGHEST runs after lower priorities, so this cancel is applied after their handling; the
	 * player gets a notice plus the login or register prompt.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onDrop(PlayerDropItemEvent event) {
		if (event.getPlayer().hasPermission("loginVIP.login")) {
			if (!LogerPlayers.ContainsLogin(event.getPlayer().getName())) {
				event.getPlayer().sendMessage("&cNo drop item".replaceAll("&", "§"));
				Player player = event.getPlayer();

				if (config.getConfig().contains("Players." + player.getName())) {
					event.getPlayer().sendMessage(config.login.replaceAll("&", "§"));
				} else {
					event.getPlayer().sendMessage(config.register.replaceAll("&", "§"));
				}

				event.setCancelled(true);
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onInventoryClick(InventoryClickEvent event) {
		// The view's player is cast to Player, and the No drop item text is reused for clicks
		// before the prompt.
		Player player = (Player) event.getView().getPlayer();
		if (player.hasPermission("loginVIP.login")) {
			if (!LogerPlayers.ContainsLogin(player.getName())) {
				player.sendMessage("&cNo drop item".replaceAll("&", "§"));

				if (config.getConfig().contains("Players." + player.getName())) {
					player.sendMessage(config.login.replaceAll("&", "§"));
				} else {
					player.sendMessage(config.register.replaceAll("&", "§"));
				}
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Blocks every interaction by a player not yet logged in and sends the login or register
	 * prompt.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onInteract(PlayerInteractEvent event) {
		if (event.getPlayer().hasPermission("loginVIP.login")) {
			if (!LogerPlayers.ContainsLogin(event.getPlayer().getName())) {
				Player player = event.getPlayer();
				if (config.getConfig().contains("Players." + player.getName())) {
					event.getPlayer().sendMessage(config.login.replaceAll("&", "§"));
				} else {
					event.getPlayer().sendMessage(config.register.replaceAll("&", "§"));
				}
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Cancels pickups without any message to the player, unlike the other handlers.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPick(PlayerPickupItemEvent event) {
		if (event.getPlayer().hasPermission("loginVIP.login")) {
			if (!LogerPlayers.ContainsLogin(event.getPlayer().getName())) {
				Player player = event.getPlayer();
				if (config.getConfig().contains("Players." + player.getName())) {
				}
				event.setCancelled(true);
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBreak(BlockBreakEvent event) {
		// Block breaks by a player not yet logged in are cancelled after a notice and the matching
		// prompt.
		Player player = event.getPlayer();
		if (player.hasPermission("loginVIP.login")) {
			if (!LogerPlayers.ContainsLogin(player.getName())) {
				player.sendMessage("&cNo puedes romper sin loguiarte".replaceAll("&", "§"));
				if (config.getConfig().contains("Players." + player.getName())) {
					event.getPlayer().sendMessage(config.login.replaceAll("&", "§"));
				} else {
					event.getPlayer().sendMessage(config.register.replaceAll("&", "§"));
				}
				event.setCancelled(true);
			}
		}
	}
}
