package ml.karmaconfigs.supplies.shaded.karmapi.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Reads the text at an address: the latest version, the
 * download address, then the changelog, a line each
 */
public final class VersionChecker {
    private final List<String> lines = new ArrayList<>();

    public VersionChecker(final String url) {
        try (InputStream stream = new URL(url).openStream()) {
            lines.addAll(new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).lines().collect(Collectors.toList()));
        } catch (IOException ignored) {
            // An address that can't be read means no update
        }
    }

    /**
     * Checks if the latest version is another than the current
     */
    public final boolean needsUpdate(final String current) {
        return !lines.isEmpty() && !lines.get(0).equals(current);
    }

    public final String getLatest() {
        return lines.get(0);
    }

    public final String getUpdateURL() {
        return lines.size() > 1 ? lines.get(1) : "";
    }

    public final String getChangeLog() {
        return String.join("\n", lines.subList(Math.min(2, lines.size()), lines.size()));
    }
}
