// Stand-in of the Bukkit API, which the host supplies.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_BLOCK }
