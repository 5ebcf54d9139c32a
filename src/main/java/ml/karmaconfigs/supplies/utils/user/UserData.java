/*
 * Stores a player's key count for each crate in that player's KarmaFile, one entry per crate named
 * Keys_ plus the crate ID, so crate 3 uses Keys_3.
 */
package ml.karmaconfigs.supplies.utils.user;

import ml.karmaconfigs.supplies.Supplies;
import ml.karmaconfigs.supplies.shaded.karmapi.common.karmafile.KarmaFile;
import ml.karmaconfigs.supplies.utils.files.crates.Crate;

import org.bukkit.entity.Player;

/**
 * The player data, kept in users/(player UUID).user
 */
public final class UserData implements Supplies {

    private final KarmaFile file;

    UserData(final Player player) {
        file = new KarmaFile(plugin, player.getUniqueId() + ".user", "users");
    }

    public final int getCrateKeys(final Crate crate) {
        // A crate with no stored entry reads as 0 keys.
        return file.getInt("Keys_" + crate.getId(), 0);
    }

    public final void setCrateKeys(final Crate crate, final int amount) {
        file.set("Keys_" + crate.getId(), amount);
    }
}
