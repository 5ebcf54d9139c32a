// Stand-in of the Bukkit API.
package org.bukkit;

public enum Material { AIR, CHEST, ENDER_CHEST, DIAMOND, GOLDEN_APPLE, IRON_INGOT }
