// Stand-in of the Bukkit API, which the host supplies.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
