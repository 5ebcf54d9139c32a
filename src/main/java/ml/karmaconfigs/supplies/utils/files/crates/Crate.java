package ml.karmaconfigs.supplies.utils.files.crates;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import ml.karmaconfigs.supplies.Supplies;
import ml.karmaconfigs.supplies.shaded.karmapi.common.karmafile.KarmaFile;
import ml.karmaconfigs.supplies.shaded.karmapi.common.utils.FileUtilities;
import ml.karmaconfigs.supplies.utils.files.Supply;

import org.bukkit.Location;
import org.bukkit.World;
import org.jetbrains.annotations.Nullable;

/**
 * A crate is backed by a KarmaFile in the plugin's "crates" folder holding ID, Location, Name,
 * Owner, Main and Brothers. A crate with a Main defers to it, and only the main crate's Brothers
 * list is read.
 */
public final class Crate implements Supplies {
    private Location crate_loc = null;
    private KarmaFile crateFile = null;
    /**
     * Static and shared by all instances. It holds IDs of crates destroyed without complete
     * removal, which isValid() then reports as invalid.
     */
    private final static Set<Integer> removed = new HashSet<>();

    /**
     * Initialize the crate
     *
     * @param crate_location the crate location
     * @param already_exists if the crate already exists
     *                       in the server (if it is just
     *                       a new crate, then we have
     *                       to register it)
     * @throws CrateNotFoundException if the crate is invalid or not found
     */
    public Crate(final Location crate_location, final boolean already_exists) throws CrateNotFoundException {
        // Location key as "world;x;y;z", e.g. "world;10.0;64.0;-3.5". The lookup below and the ID
        // constructor compare or split exactly this format.
        String loc_serialized = crate_location.getWorld().getName() + ";" +
                crate_location.getX() + ";" + crate_location.getY() + ";" + crate_location.getZ();

        if (!already_exists) {
            // The ID counter lives in a cache file separate from the crate files.
            KarmaFile generated_amount = new KarmaFile(new File(FileUtilities.getServerFolder() + File.separator + "cache" + File.separator + "supplies", "crates_id.ds"));
            generated_amount.setBroadcastOptions(false, false);
            if (!generated_amount.exists()) {
                generated_amount.create();
            }

            crate_loc = crate_location;
            // The counter starts from 0 and is incremented before use, so the first crate gets ID
            // 1.
            int cratesAmount = generated_amount.getInt("amount", 0);
            cratesAmount++;
            generated_amount.set("amount", cratesAmount);

            String baseName = "Crate#" + cratesAmount + "{Location:" + loc_serialized + "}";
            // The file name is the Base64 of e.g. "Crate#3{Location:world;10.0;64.0;-3.5}", which
            // getName() decodes back for its default name.
            String name = Base64.getEncoder().encodeToString(baseName.getBytes(StandardCharsets.UTF_8));
            crateFile = new KarmaFile(plugin, name + ".crate", "crates");

            // Fields are written only for a new file. An existing file with this name is kept
            // unchanged.
            if (!crateFile.exists()) {
                crateFile.create();
                crateFile.set("ID", cratesAmount);
                crateFile.set("Location", loc_serialized);
                setName("&8Crate#&3" + cratesAmount);
            }
        } else {
            File cratesDir = new File(plugin.getDataFolder(), "crates");
            File[] crates = cratesDir.listFiles();
            if (crates != null) {
                // If several files hold the same location, the last one listed wins. A missing
                // folder gives null and ends in the exception below.
                for (File file : crates) {
                    if (file.isFile()) {
                        KarmaFile crate = new KarmaFile(plugin, file.getName(), "crates");

                        String file_location = crate.getString("Location", "");
                        if (file_location.equals(loc_serialized)) {
                            crate_loc = crate_location;
                            crateFile = crate;
                        }
                    }
                }
            }
        }

        // Both fields are set together only on a match, so no Crate exists without a backing file.
        if (crate_loc == null || crateFile == null) {
            throw new CrateNotFoundException(crate_location);
        }
    }

    /**
     * Initialize the crate
     *
     * @param crate_id the crate ID
     * @throws CrateNotFoundException if the crate is invalid or not found
     */
    public Crate(final int crate_id) throws CrateNotFoundException {
        File cratesDir = new File(plugin.getDataFolder(), "crates");
        File[] crates = cratesDir.listFiles();
        if (crates != null) {
            for (File file : crates) {
                if (file.isFile()) {
                    KarmaFile crate = new KarmaFile(plugin, file.getName(), "crates");

                    // Files without an ID read as 0.
                    int file_id = crate.getInt("ID", 0);
                    if (file_id == crate_id) {
                        String[] loc_data = crate.getString("Location", "").split(";");

                        // A Location with fewer than four parts or non-numeric coordinates is
                        // swallowed, and so is an unloaded world. Either way this file stays
                        // unmatched.
                        try {
                            World world = plugin.getServer().getWorld(loc_data[0]);
                            if (world != null) {
                                double x = Double.parseDouble(loc_data[1]);
                                double y = Double.parseDouble(loc_data[2]);
                                double z = Double.parseDouble(loc_data[3]);

                                crate_loc = new Location(world, x, y, z);
                                crateFile = crate;
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }

        if (crate_loc == null || crateFile == null) {
            throw new CrateNotFoundException(crate_id);
        }
    }

    /**
     * Change the crate name
     *
     * @param name the crate name
     */
    public final void setName(final String name) {
        // "&u" is replaced before "&", so the random marker is not turned into a colour marker.
        // For example, "&8&uBox" becomes "-color-8-random-Box".
        crateFile.set("Name", name.replace("&u", "-random-").replace("&", "-color-"));
    }

    /**
     * Set the crate owning supply
     *
     * @param supply the owning supply
     */
    public final void setOwningSupply(final Supply supply) {
        crateFile.set("Owner", supply.getUniqueId().toString());
    }

    /**
     * Destroy the crate
     *
     * @param complete    if the crate should be completely destroyed
     */
    public final void destroy(final boolean complete) {
        try {
            if (!complete) {
                // A soft destroy only marks the ID and keeps the file. A complete destroy clears
                // the mark, detaches from the main crate and deletes the file.
                removed.add(getId());
            } else {
                removed.remove(getId());
                if (getMain() != null) {
                    getMain().delBrother(this);
                }

                Files.deleteIfExists(crateFile.getFile().toPath());
            }
        } catch (Throwable ex) {
            //Retry the destruction later
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    destroy(complete);
                }
            }, 5000);
        }
    }

    /**
     * Add a main crate to the brother
     *
     * @param crate the main crate
     */
    public final void setMain(final Crate crate) {
        if (crate != null) {
            crateFile.set("Main", crate.getId());
        } else {
            // -1 means no main crate, which is also the default getMain() reads.
            crateFile.set("Main", -1);
        }
    }

    /**
     * Add a brother crate to the crate
     *
     * @param brother the brother crate
     */
    public final void addBrother(final Crate brother) {
        // Only entries already stored as Integer are kept.
        List<?> brothers = crateFile.getList("Brothers", new Object[0]);
        List<Integer> brother_ids = new ArrayList<>();
        for (Object obj : brothers) {
            if (obj instanceof Integer) {
                brother_ids.add((Integer) obj);
            }
        }

        if (!brother_ids.contains(brother.getId())) {
            brother_ids.add(brother.getId());
            crateFile.set("Brothers", brother_ids);
        }
    }

    /**
     * Delete a brother crate from the crate
     *
     * @param brother the brother crate to delete
     */
    public final void delBrother(final Crate brother) {
        // IDs are matched by their decimal text here.
        List<String> brothers = crateFile.getStringList("Brothers", new String[0]);
        if (brothers.contains(String.valueOf(brother.getId()))) {
            // The brother's Main is cleared before it is dropped from the list.
            brother.setMain(null);

            brothers.remove(String.valueOf(brother.getId()));
            crateFile.set("Brothers", brothers);
        }
    }

    /**
     * Delete a brother crate from the crate
     */
    public final void delBrother() {
        if (getMain() != null) {
            Crate main = getMain();
            main.delBrother(this);
            setMain(null);
        }
    }

    /**
     * Checks if the crate is valid or not
     *
     * @return if the crate is valid
     */
    public final boolean isValid() {
        return !removed.contains(getId());
    }

    /**
     * Checks if the crate has brothers
     *
     * @return if the crate has at least 1 brother
     */
    public final boolean hasBrothers() {
        // A crate with a main always counts as having brothers. A main crate needs at least one
        // other crate, because getBrothers excludes its own ID.
        if (getMain() != null) {
            return true;
        } else {
            Set<Crate> brothers = getBrothers(getId());
            return !brothers.isEmpty();
        }
    }

    /**
     * Checks if a crate is a brother of the crate
     *
     * @param crate the crate to check
     * @return if the crate is a brother crate
     */
    public final boolean isBrother(final Crate crate) {
        // A brother asks its main crate, and the main crate itself counts as a brother.
        if (getMain() == null) {
            List<String> brothers = crateFile.getStringList("Brothers", new String[0]);
            List<Integer> brother_ids = new ArrayList<>();
            for (String str : brothers) {
                brother_ids.add(Integer.parseInt(str));
            }

            return brother_ids.contains(crate.getId());
        } else {
            if (getMain().getId() != crate.getId()) {
                return getMain().isBrother(crate);
            } else {
                return true;
            }
        }
    }

    /**
     * Gets the crate ID
     *
     * @return the crate ID
     */
    public final int getId() {
        return crateFile.getInt("ID", 0);
    }

    /**
     * Gets the crate name
     *
     * @return the crate name
     */
    public final String getName() {
        // With ID 3 this decodes to "Crate#3{Location:...}", then becomes
        // "-color-8Crate#-color-33". That matches what setName stores for "&8Crate#&3" + id.
        String def = new String(Base64.getDecoder().decode(crateFile.getFile().getName().replace(".crate", "")));
        def = def.split("\\{")[0].replace("Crate#", "-color-8Crate#-color-3");
        return crateFile.getString("Name", def);
    }

    /**
     * Gets the owning supply
     *
     * @return the crate owning supply
     */
    public final Supply getOwningSupply() {
        if (getMain() == null) {
            String owner = crateFile.getString("Owner", "");
            try {
                UUID uuid = UUID.fromString(owner);
                // A blank or malformed Owner makes fromString throw, and null is returned.
                return Supply.external.byUUID(uuid.toString());
            } catch (Throwable e) {
                return null;
            }
        } else {
            return getMain().getOwningSupply();
        }
    }

    /**
     * Gets the main crate
     *
     * @return the main crate
     */
    @Nullable
    public final Crate getMain() {
        // Each call builds a new Crate, which rescans the crates folder. Null means Main is -1 or
        // no matching crate could be loaded.
        int mainId = crateFile.getInt("Main", -1);
        try {
            return new Crate(mainId);
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Gets the brother crates
     *
     * @return the brother crates
     */
    public final Set<Crate> getBrothers(final int ignore) {
        // The result includes the main crate unless its ID equals ignore. Unloadable brother IDs
        // are logged and skipped.
        if (getMain() == null) {
            List<String> brothers = crateFile.getStringList("Brothers", new String[0]);
            List<Integer> brother_ids = new ArrayList<>();
            for (String str : brothers) {
                int str_id = Integer.parseInt(str);
                if (str_id != ignore) {
                    brother_ids.add(str_id);
                }
            }

            Set<Crate> crates = new HashSet<>();
            for (int id : brother_ids) {
                try {
                    Crate crate = new Crate(id);
                    crates.add(crate);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            if (getId() != ignore) {
                crates.add(this);
            }

            return crates;
        } else {
            // Passing its own ID excludes the calling brother from the main crate's result.
            return getMain().getBrothers(getId());
        }
    }

    /**
     * Gets the crate location
     *
     * @return the crate location
     */
    public final Location getLocation() {
        return crate_loc;
    }

    public interface manager {

        /**
         * Get all the registered crates
         *
         * @return the registered crates
         */
        static Set<Crate> getCrates() {
            Set<Crate> crates = new HashSet<>();
            File cratesDir = new File(plugin.getDataFolder(), "crates");

            File[] files = cratesDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        KarmaFile crateFile = new KarmaFile(plugin, file.getName(), "crates");

                        // Loading by ID drops crates whose world is not loaded or whose Location
                        // is malformed.
                        if (crateFile.isSet("ID")) {
                            try {
                                Crate crate = new Crate(crateFile.getInt("ID", 0));

                                crates.add(crate);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            }

            return crates;
        }
    }
}
