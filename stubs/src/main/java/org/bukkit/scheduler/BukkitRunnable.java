// Stand-in for the Bukkit server API: a task that can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}

	/**
	 * Cancelling an unscheduled task does nothing here; Bukkit throws IllegalStateException.
	 */
	public void cancel() {
		Bukkit.getScheduler().cancelTask(this);
	}
}
