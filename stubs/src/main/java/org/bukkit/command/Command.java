// Stand-in for the Bukkit server API: the command that a sender ran.
package org.bukkit.command;

public class Command {
}
