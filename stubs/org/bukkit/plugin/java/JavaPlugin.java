// Stand-in of the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    /** One instance of a main class a JVM, as the plug-in's constants keep it */
    private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private File dataFolder;
    private PluginDescriptionFile description;

    /** The host's plug-in loader: sets up the main class that plugin.yml names for the server */
    public static JavaPlugin load(Server server, File pluginsFolder, PluginDescriptionFile description) throws ReflectiveOperationException {
        Class<?> main = Class.forName(description.getMain());
        if (!plugins.containsKey(main)) {
            plugins.put(main, (JavaPlugin) main.getDeclaredConstructor().newInstance());
        }
        JavaPlugin plugin = plugins.get(main);
        plugin.server = server;
        plugin.dataFolder = new File(pluginsFolder, description.getName());
        plugin.description = description;
        plugin.commands.clear();
        return plugin;
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) { return clazz.cast(plugins.get(clazz)); }

    /** The plug-in whose main class's package holds the class, as its jar would */
    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        for (JavaPlugin plugin : plugins.values()) {
            if (clazz.getName().startsWith(plugin.getClass().getPackage().getName() + ".")) {
                return plugin;
            }
        }
        throw new IllegalArgumentException(clazz + " is not provided by a plug-in");
    }

    public void onEnable() {}

    public void onDisable() {}

    /** A command only where plugin.yml declares it */
    public PluginCommand getCommand(String name) {
        return description.getCommands().containsKey(name) ? commands.computeIfAbsent(name, key -> new PluginCommand()) : null;
    }

    public final Server getServer() { return server; }
    public final File getDataFolder() { return dataFolder; }
    public final PluginDescriptionFile getDescription() { return description; }
    public final String getName() { return description.getName(); }
    public final InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }
}
