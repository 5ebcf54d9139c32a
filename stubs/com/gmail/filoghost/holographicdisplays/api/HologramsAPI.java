// Stand-in of the HolographicDisplays API.
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.line.ItemLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import java.util.*;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public final class HologramsAPI {
    private static final List<Hologram> holograms = new ArrayList<>();

    public static Hologram createHologram(Plugin plugin, Location source) {
        Hologram hologram = new PlainHologram(source.clone());
        holograms.add(hologram);
        return hologram;
    }

    /** The holograms not deleted yet */
    public static Collection<Hologram> getHolograms(Plugin plugin) {
        holograms.removeIf(Hologram::isDeleted);
        return holograms;
    }

    /** A hologram that keeps its location, lines and viewers, and prints them */
    private static final class PlainHologram implements Hologram, VisibilityManager, TextLine, ItemLine {
        private final List<Object> lines = new ArrayList<>();
        private final Set<String> viewers = new TreeSet<>();
        private final Location location;
        private boolean visibleByDefault = true;
        private boolean deleted = false;

        private PlainHologram(Location location) { this.location = location; }

        public void clearLines() { lines.clear(); }

        /**
         * Does nothing in this stub; text lines keep any placeholder as written.
         */
        public void setAllowPlaceholders(boolean allowPlaceholders) {}

        public VisibilityManager getVisibilityManager() { return this; }

        /** Returns the hologram as the line, which nothing here reads */
        public TextLine appendTextLine(String text) {
            lines.add(text);
            return this;
        }

        public ItemLine appendItemLine(ItemStack itemStack) {
            lines.add(itemStack);
            return this;
        }

        public void delete() { deleted = true; }

        public boolean isDeleted() { return deleted; }

        public void setVisibleByDefault(boolean visibleByDefault) { this.visibleByDefault = visibleByDefault; }

        public void showTo(Player player) { viewers.add(player.getName()); }

        public String toString() {
            return "Hologram at " + location.getX() + " " + location.getY() + " " + location.getZ() + " seen by " + (visibleByDefault ? "all" : viewers) + ": " + lines;
        }
    }
}
