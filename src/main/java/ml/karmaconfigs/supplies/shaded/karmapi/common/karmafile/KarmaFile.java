/*
 * Reads and writes the file line by line: each lookup reads the whole file afresh and each set
 * rewrites it whole, so no content is held between calls. Keys are found only at the start of a
 * line, as "key:" or "key: value", and a list is the key line plus the lines after it that start
 * with a dash once trimmed. getString, getStringList and getList share indexOf and listEnd with
 * set, which replaces a key's whole block in place or appends it at the end.
 */
package ml.karmaconfigs.supplies.shaded.karmapi.common.karmafile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ml.karmaconfigs.supplies.shaded.karmapi.common.Console;

import org.bukkit.plugin.Plugin;

/**
 * A text file of "key: value" lines, a list written as "key:"
 * followed by "  - item" lines (a YAML subset). A value in
 * double quotes is read without them
 */
public final class KarmaFile {
    private final File file;
    /**
     * Both broadcasts start on; setBroadcastOptions turns them off.
     */
    private boolean broadcast_creation = true;
    private boolean broadcast_changes = true;

    public KarmaFile(final File file) {
        this.file = file;
    }

    /**
     * Initialize the file in a folder under the plugin data folder, "" for the data folder itself
     */
    public KarmaFile(final Plugin plugin, final String name, final String folder) {
        this(new File(new File(plugin.getDataFolder(), folder), name));
    }

    /**
     * Set if the console is told that the file was created and that a value changed
     */
    public final void setBroadcastOptions(final boolean creation, final boolean changes) {
        broadcast_creation = creation;
        broadcast_changes = changes;
    }

    public final boolean exists() {
        return file.exists();
    }

    public final void create() {
        try {
            // Parent folders are made first, since createNewFile throws when they are missing; an
            // existing file is left as it is and not announced.
            file.getParentFile().mkdirs();
            if (file.createNewFile() && broadcast_creation) {
                Console.send("&7Created file {0}", file.getPath());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final File getFile() {
        return file;
    }

    public final boolean isSet(final String key) {
        // A key set as an empty list still counts as set, because its "key:" line is found.
        return indexOf(read(), key) != -1;
    }

    public final int getInt(final String key, final int def) {
        String value = getString(key, null);
        // A value that isn't a whole number makes parseInt throw NumberFormatException.
        return value != null ? Integer.parseInt(value) : def;
    }

    public final String getString(final String key, final String def) {
        List<String> lines = read();
        int index = indexOf(lines, key);
        // The text after "key:" is trimmed and unquoted, so the line Name: "Big box" gives Big
        // box, and a list header "key:" gives an empty string.
        return index != -1 ? unquote(lines.get(index).substring(key.length() + 1)) : def;
    }

    /**
     * Gets a list, whole numbers as Integer and the rest as text
     */
    public final List<?> getList(final String key, final Object[] def) {
        // An unset key returns a new list copied from the default, so changes to the result never
        // touch def.
        if (!isSet(key)) {
            return new ArrayList<>(Arrays.asList(def));
        }
        List<Object> list = new ArrayList<>();
        for (String item : getStringList(key, new String[0])) {
            // Items 5, -2 and abc give 5, -2 and the text abc; digits beyond the int range make
            // Integer.valueOf throw NumberFormatException.
            list.add(item.matches("-?\\d+") ? Integer.valueOf(item) : item);
        }
        return list;
    }

    public final List<String> getStringList(final String key, final String[] def) {
        List<String> lines = read();
        int index = indexOf(lines, key);
        if (index == -1) {
            return new ArrayList<>(Arrays.asList(def));
        }
        List<String> list = new ArrayList<>();
        // For the lines A: 1, B:, "  - x", "  - y", C: 2 and key B, listEnd stops at C, so the
        // items are x and y.
        for (String item : lines.subList(index + 1, listEnd(lines, index))) {
            // substring(1) drops the dash, and unquote trims the space after it.
            list.add(unquote(item.trim().substring(1)));
        }
        return list;
    }

    /**
     * Set a value, a List written as a list, and write the file
     */
    public final void set(final String key, final Object value) {
        List<String> lines = read();
        List<String> entry = new ArrayList<>();
        // Items are written through string concatenation, so a list of any objects reads back as
        // text.
        if (value instanceof List) {
            entry.add(key + ":");
            for (Object item : (List<?>) value) {
                entry.add("  - " + item);
            }
        } else {
            entry.add(key + ": " + value);
        }

        int index = indexOf(lines, key);
        if (index == -1) {
            lines.addAll(entry);
        } else {
            // The key's old line and any dash lines under it are removed, and the new entry goes
            // in at the same place, keeping the order of the other keys.
            lines.subList(index, listEnd(lines, index)).clear();
            lines.addAll(index, entry);
        }

        try {
            if (!exists()) {
                // create makes the parent folders, without which Files.write would throw.
                create();
            }
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
            if (broadcast_changes) {
                Console.send("&7Set {0} to {1} in {2}", key, value, file.getName());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private List<String> read() {
        try {
            if (exists()) {
                // A fresh ArrayList is returned so callers can add and remove lines.
                return new ArrayList<>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // A missing or unreadable file reads as no lines, so every key is unset.
        return new ArrayList<>();
    }

    private static int indexOf(final List<String> lines, final String key) {
        for (int i = 0; i < lines.size(); i++) {
            // Matching only at the line start means indented keys and list items never match, and
            // Name doesn't match a Names: line, since the colon must follow the key directly.
            if (lines.get(i).equals(key + ":") || lines.get(i).startsWith(key + ": ")) {
                return i;
            }
        }
        return -1;
    }

    private static int listEnd(final List<String> lines, final int index) {
        int end = index + 1;
        // The first line not starting with a dash ends the list, as does the end of the file.
        while (end < lines.size() && lines.get(end).trim().startsWith("-")) {
            end++;
        }
        return end;
    }

    private static String unquote(String value) {
        value = value.trim();
        // The length check keeps a lone quote character as it is.
        return value.length() > 1 && value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
    }
}
