// Stand-in for the Bukkit server API: a player on the console server; what they are sent is printed.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final InetSocketAddress address;
	private final Set<String> permissions;
	private Location location = new Location(0, 0, 0);

	public Player(String name, String ip, List<String> permissions) {
		this.name = name;
		// Unresolved, so getAddress().getAddress() gives null here, unlike a real player's
		// resolved address.
		this.address = InetSocketAddress.createUnresolved(ip, 25565);
		this.permissions = permissions.stream().map(String::toLowerCase).collect(Collectors.toSet());
	}

	public String getName() {
		return name;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public Location getLocation() {
		return location;
	}

	public void walk(Location to) { // the player moves by themselves
		location = to;
	}

	public boolean isOnline() {
		return Bukkit.getServer().getPlayer(name) == this;
	}

	public void teleport(Location to) {
		location = to;
		System.out.println(name + " teleported to " + to);
	}

	public boolean hasPermission(String permission) { // permission names match ignoring case
		return permissions.contains(permission.toLowerCase());
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
