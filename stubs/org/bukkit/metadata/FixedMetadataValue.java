// Stand-in of the Bukkit API.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) { this.value = value; }

    /**
     * Throws on non-integers; Bukkit gives zero.
     */
    public int asInt() { return Integer.parseInt(asString()); }

    public String asString() { return String.valueOf(value); }
}
