// Stand-in of the HolographicDisplays API, which that plug-in supplies.
package com.gmail.filoghost.holographicdisplays.api.line;

public interface TextLine {
}
