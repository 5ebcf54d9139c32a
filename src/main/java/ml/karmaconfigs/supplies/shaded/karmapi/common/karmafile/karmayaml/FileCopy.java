package ml.karmaconfigs.supplies.shaded.karmapi.common.karmafile.karmayaml;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import ml.karmaconfigs.supplies.shaded.karmapi.common.karmafile.KarmaFile;

import org.bukkit.plugin.Plugin;

public final class FileCopy {
    private final Plugin plugin;
    private final String resource;

    public FileCopy(final Plugin plugin, final String resource) {
        this.plugin = plugin;
        this.resource = resource;
    }

    /**
     * Write the bundled resource to the file when the file is missing,
     * else add the keys the file lacks, keeping the file values
     */
    public final void copy(final File file) throws IOException {
        try (InputStream bundled = plugin.getResource(resource)) {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                Files.copy(bundled, file.toPath());
                return;
            }

            KarmaFile current = new KarmaFile(file);
            List<String> missing = new ArrayList<>();
            boolean adding = false;
            for (String line : new BufferedReader(new InputStreamReader(bundled, StandardCharsets.UTF_8)).lines().collect(Collectors.toList())) {
                // A key line starts the key's block, which is added when the file lacks the key
                if (line.matches("[^\\s#-][^:]*:.*")) {
                    adding = !current.isSet(line.substring(0, line.indexOf(':')));
                }
                if (adding) {
                    missing.add(line);
                }
            }
            Files.write(file.toPath(), missing, StandardCharsets.UTF_8, StandardOpenOption.APPEND);
        }
    }
}
