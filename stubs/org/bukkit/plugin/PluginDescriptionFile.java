// Stand-in of the Bukkit API.
package org.bukkit.plugin;

import java.io.*;
import java.util.HashMap;
import java.util.Map;

/** Reads the top-level keys of plugin.yml and the names under its commands */
public final class PluginDescriptionFile {
    private final Map<String, String> values = new HashMap<>();
    private final Map<String, Map<String, Object>> commands = new HashMap<>();

    public PluginDescriptionFile(InputStream stream) {
        boolean inCommands = false;
        for (Object line : new BufferedReader(new InputStreamReader(stream)).lines().toArray()) {
            String[] pair = line.toString().split(": ", 2);
            if (!line.toString().startsWith(" ")) {
                inCommands = line.equals("commands:");
                values.put(pair[0], pair[pair.length - 1]);
            } else if (inCommands && line.toString().matches(" {2}\\w+:")) {
                // Each command gets an empty map, whereas Bukkit fills it with the command's
                // description, usage and other keys from plugin.yml.
                commands.put(line.toString().trim().replace(":", ""), new HashMap<>());
            }
        }
    }

    public String getName() { return values.get("name"); }
    public String getVersion() { return values.get("version"); }
    public String getMain() { return values.get("main"); }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
}
