// Stand-in for the Bukkit server API: chat colours, written as § and their code.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "§" + code;
	}
}
