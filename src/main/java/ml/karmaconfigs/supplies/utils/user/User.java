/*
 * Wraps a Bukkit player so the plug-in can send it coloured messages, with the Prefix of
 * messages.yml in front when asked, and reach the per-crate key counts that UserData keeps for it.
 */
package ml.karmaconfigs.supplies.utils.user;

import ml.karmaconfigs.supplies.Supplies;
import ml.karmaconfigs.supplies.shaded.karmapi.common.karmafile.KarmaFile;
import ml.karmaconfigs.supplies.shaded.karmapi.common.utils.StringUtils;

import org.bukkit.entity.Player;

public final class User implements Supplies {

    private final Player player;

    public User(final Player player) {
        this.player = player;
    }

    /**
     * Send a coloured message to the player, with the Prefix of messages.yml in front when asked
     */
    public final void send(final MessageType type, final String message, final boolean prefix) {
        // A new KarmaFile is opened for each prefixed send; a missing Prefix key yields the empty
        // default, so the message goes out bare.
        String text = prefix ? new KarmaFile(plugin, "messages.yml", "").getString("Prefix", "") + message : message;
        player.sendMessage(StringUtils.toColor(text));
    }

    public final UserData getData() {
        // Each call builds a new UserData on this player's file.
        return new UserData(player);
    }
}
