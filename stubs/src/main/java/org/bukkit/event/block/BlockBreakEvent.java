// Stand-in for the Bukkit server API.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event {

	public BlockBreakEvent(Player player) {
		super(player);
	}
}
