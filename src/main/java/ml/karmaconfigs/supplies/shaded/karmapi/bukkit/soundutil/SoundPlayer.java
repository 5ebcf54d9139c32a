/*
 * Plays the host sound whose constant has the same name as the stored Sound at a location, with
 * the given volume and pitch.
 */
package ml.karmaconfigs.supplies.shaded.karmapi.bukkit.soundutil;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class SoundPlayer {
    private final Sound sound;

    public SoundPlayer(final Plugin plugin, final Sound sound) {
        this.sound = sound;
    }

    /**
     * Play the host's sound of that name at the location
     */
    public final void playFrom(final Location location, final float volume, final float pitch) {
        location.getWorld().playSound(location, org.bukkit.Sound.valueOf(sound.name()), volume, pitch);
    }
}
