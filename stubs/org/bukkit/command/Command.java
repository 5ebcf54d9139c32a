// Stand-in of the Bukkit API, which the host supplies.
package org.bukkit.command;

public abstract class Command {
}
