// Stand-in of the Bukkit API, which the host supplies.
package org.bukkit.metadata;

public interface MetadataValue {
    int asInt();
    String asString();
}
