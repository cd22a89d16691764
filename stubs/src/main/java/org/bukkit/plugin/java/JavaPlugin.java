// Stand-in for the Bukkit server API: the base of a plugin, whose config.yml lies in plugins/<its name>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {

	private File configFile;
	private YamlConfiguration config;

	public void init(String name) { // the server names the plugin
		configFile = new File(new File("plugins", name), "config.yml");
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public YamlConfiguration getConfig() { // loaded once, then kept
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(configFile);
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			// Bukkit logs a failed save instead of throwing.
			throw new UncheckedIOException(e);
		}
	}
}
