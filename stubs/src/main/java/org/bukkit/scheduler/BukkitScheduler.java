// Stand-in for the Bukkit server API: runs plugins' tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private static class Task {
		Runnable runnable;
		long next, period;
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	/**
	 * The plugin goes unchecked; Bukkit rejects a null or disabled one.
	 */
	public void runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.runnable = runnable;
		task.next = tick + delay;
		task.period = period;
		tasks.add(task);
	}

	public void cancelTask(Runnable runnable) {
		tasks.removeIf(task -> task.runnable == runnable);
	}

	public void tick() { // one server tick, a twentieth of a second
		tick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (tasks.contains(task) && task.next <= tick) {
				task.next += task.period;
				task.runnable.run();
			}
		}
	}
}
