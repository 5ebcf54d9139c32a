package ml.karmaconfigs.supplies.shaded.karmapi.bukkit.soundutil;

/**
 * A sound, by the name the host gives it
 */
public enum Sound {
    BLOCK_ENDER_CHEST_OPEN, BLOCK_ENDER_CHEST_CLOSE
}
