// Stand-in for the Bukkit server API: a plugin that the server runs.
package org.bukkit.plugin;

public interface Plugin {
}
