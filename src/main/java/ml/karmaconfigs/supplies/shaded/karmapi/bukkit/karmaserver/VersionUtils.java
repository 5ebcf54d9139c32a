/*
 * Builds CraftBukkit and NMS class names from the version package name given by ServerVersion and
 * loads them with Class.forName.
 */
package ml.karmaconfigs.supplies.shaded.karmapi.bukkit.karmaserver;

import org.jetbrains.annotations.Nullable;

/**
 * Loads the server classes of a version, null where there is no such class
 */
public final class VersionUtils {
    private final String version;

    VersionUtils(final String version) {
        this.version = version;
    }

    @Nullable
    public final Class<?> getBukkitClass(final String name) {
        return find("org.bukkit.craftbukkit." + version + "." + name);
    }

    @Nullable
    public final Class<?> getMinecraftClass(final String name) {
        return find("net.minecraft.server." + version + "." + name);
    }

    @Nullable
    private Class<?> find(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // A missing class gives null instead of an exception, so callers test the result.
            return null;
        }
    }
}
