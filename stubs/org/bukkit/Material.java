// Stand-in of the Bukkit API, which the host supplies.
package org.bukkit;

public enum Material { AIR, CHEST, ENDER_CHEST, DIAMOND, GOLDEN_APPLE, IRON_INGOT }
