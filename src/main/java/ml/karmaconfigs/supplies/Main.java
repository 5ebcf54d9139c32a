/*
 * Plugin entry point: enabling builds a MainUtil and hands start-up to it, and disabling hands
 * shutdown to that same instance.
 */
package ml.karmaconfigs.supplies;

import ml.karmaconfigs.supplies.utils.MainUtil;

import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    private MainUtil util;

    @Override
    public void onEnable() {
        util = new MainUtil();
        util.enable();
    }

    @Override
    public void onDisable() {
        util.disable();
    }
}
