// Stand-in of the Bukkit API.
package org.bukkit.metadata;

public interface MetadataValue {
    int asInt();
    String asString();
}
