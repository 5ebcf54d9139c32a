// Stand-in of the Bukkit API.
package org.bukkit;

public enum Sound { BLOCK_ENDER_CHEST_OPEN, BLOCK_ENDER_CHEST_CLOSE }
