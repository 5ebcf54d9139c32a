// Stand-in of the HolographicDisplays API.
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.line.ItemLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import org.bukkit.inventory.ItemStack;

public interface Hologram {
    void clearLines();
    void setAllowPlaceholders(boolean allowPlaceholders);
    VisibilityManager getVisibilityManager();
    TextLine appendTextLine(String text);
    ItemLine appendItemLine(ItemStack itemStack);
    void delete();
    boolean isDeleted();
}
