// Stand-in for the Bukkit server API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event {

	public InventoryClickEvent(Player player) {
		super(player);
	}

	public InventoryView getView() {
		return new InventoryView(getPlayer());
	}
}
