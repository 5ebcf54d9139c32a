package ml.karmaconfigs.supplies.shaded.karmapi.common;

import ml.karmaconfigs.supplies.shaded.karmapi.common.utils.StringUtils;
import ml.karmaconfigs.supplies.shaded.karmapi.common.utils.enums.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public interface Console {

    /**
     * Send a coloured message to the server console, the
     * arguments in place of {0}, {1}...
     */
    static void send(String message, final Object... args) {
        for (int i = 0; i < args.length; i++) {
            message = message.replace("{" + i + "}", String.valueOf(args[i]));
        }
        Bukkit.getServer().getConsoleSender().sendMessage(StringUtils.toColor(message));
    }

    /**
     * Send a message to the console with the plugin name and the level in front
     */
    static void send(final Plugin plugin, final String message, final Level level) {
        String color = level == Level.OK ? "&a" : level == Level.INFO ? "&7" : "&c";
        send("&b[{0}] " + color + "[{1}] {2}", plugin.getName(), level, message);
    }
}
