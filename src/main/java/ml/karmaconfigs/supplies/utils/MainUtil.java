/*
 * Starts and stops the plugin. On enable it prints a banner, copies default files, starts the
 * update check, registers listeners and the supplies command, and records whether WorldGuard is
 * present. It then loads cached supplies and crates on the main thread and hooks a Vault economy
 * when a provider is registered. Two repeating tasks share crate_status: a 5-tick task plays the
 * chest open or close animation and sound as players come within 4 blocks or leave. When
 * HolographicDisplays is enabled, a 1-second task rebuilds one hologram per player above each
 * crate and adds an item line only while the chest is marked open. On disable it deletes those
 * holograms and saves supplies.
 */
package ml.karmaconfigs.supplies.utils;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ml.karmaconfigs.supplies.Commands;
import ml.karmaconfigs.supplies.Main;
import ml.karmaconfigs.supplies.Supplies;
import ml.karmaconfigs.supplies.events.BlockBreak;
import ml.karmaconfigs.supplies.events.ChatListener;
import ml.karmaconfigs.supplies.events.FallingListener;
import ml.karmaconfigs.supplies.events.InventoryListener;
import ml.karmaconfigs.supplies.events.PlayerInteract;
import ml.karmaconfigs.supplies.events.WorldListener;
import ml.karmaconfigs.supplies.shaded.karmapi.bukkit.soundutil.Sound;
import ml.karmaconfigs.supplies.shaded.karmapi.bukkit.soundutil.SoundPlayer;
import ml.karmaconfigs.supplies.shaded.karmapi.common.Console;
import ml.karmaconfigs.supplies.shaded.karmapi.common.VersionChecker;
import ml.karmaconfigs.supplies.shaded.karmapi.common.karmafile.karmayaml.FileCopy;
import ml.karmaconfigs.supplies.shaded.karmapi.common.utils.FileUtilities;
import ml.karmaconfigs.supplies.shaded.karmapi.common.utils.StringUtils;
import ml.karmaconfigs.supplies.shaded.karmapi.common.utils.enums.Level;
import ml.karmaconfigs.supplies.utils.animations.RandomAnimation;
import ml.karmaconfigs.supplies.utils.files.Cache;
import ml.karmaconfigs.supplies.utils.files.Supply;
import ml.karmaconfigs.supplies.utils.files.crates.Crate;
import ml.karmaconfigs.supplies.utils.reflect.ReflectionUtils;
import ml.karmaconfigs.supplies.utils.user.MessageType;
import ml.karmaconfigs.supplies.utils.user.User;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

public final class MainUtil implements Supplies {

    //Static variable
    private static boolean worldguard_loaded = false;
    /**
     * Set during enable; it gates both the hologram timer and the hologram cleanup in disable.
     */
    private static boolean holographic_displays = false;
    /**
     * Stays null unless Vault is enabled and an Economy provider is registered, so callers of
     * manager.getEconomy must handle null.
     */
    private static Economy eco = null;
    /**
     * Starts at 4 so the first outdated check notifies at once. After a notice it is reset to 0
     * and then incremented, so with consecutive outdated checks the counter runs 1, 2, 3, 4 and
     * notices go out on checks 1, 5, 9, which is every fourth six-hour check, about once a day.
     */
    private static int changelogs_sent = 4;
    /**
     * Maps crate id to player UUID to hologram. The outer map is written from the asynchronous
     * hologram timer, while the inner HashMaps are filled inside main-thread tasks.
     */
    private static final Map<Integer, Map<UUID, Hologram>> holograms = new ConcurrentHashMap<>();
    /**
     * Maps crate id to whether the chest is shown open. A missing key reads as false in the open
     * check but true in the close check. So on the first pass, a crate with no nearby players
     * plays the close animation and sound once and is stored as false.
     */
    private static final Map<Integer, Boolean> crate_status = new HashMap<>();

    /**
     * Enable Supplies with all required data
     */
    public final void enable() {
        Console.send("&b----------------------");
        Console.send(" ");
        Console.send("&7Enabling {0} version {1}", name, version);
        Console.send(" ");
        Console.send("&b----------------------");

        // These steps run synchronously in this order; everything scheduled below runs on later
        // ticks, after enable has returned.
        setupFiles();
        setupUpdateChecker();
        registerListeners();
        registerCommands();
        hookWorldGuard();

        // The call hops to an async thread and straight back to the main thread, so the cache
        // loads on the main thread a tick later rather than during enable. Player supplies load
        // first, then random supplies, then crates.
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> plugin.getServer().getScheduler().runTask(plugin, () -> {
            Cache cache = new Cache();

            cache.loadPlayerSupplies();
            cache.loadRandomSupplies();
            cache.loadCrates();
        }));

        RandomAnimation random = new RandomAnimation();
        random.startService();

        // Without Vault nothing is logged and eco stays null; with Vault but no provider, a GRAVE
        // message is logged.
        if (plugin.getServer().getPluginManager().isPluginEnabled("Vault")) {
            RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager().getRegistration(Economy.class);
            if (rsp != null) {
                eco = rsp.getProvider();
                Console.send(plugin, "Valid economy plugin found and hooked!", Level.OK);
            } else {
                Console.send(plugin, "Vault found, but no valid economy plugin found", Level.GRAVE);
            }
        }

        holographic_displays = plugin.getServer().getPluginManager().isPluginEnabled("HolographicDisplays");
        if (holographic_displays) {
            // Starts at tick 0 and repeats every 20 ticks (one second at 20 ticks per second). The
            // body runs off the main thread, so every hologram call and crate.destroy is pushed
            // back with runTask.
            plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, () -> {
                Set<Crate> crates = Crate.manager.getCrates();
                for (Crate crate : crates) {
                    // When the crate has no entry yet, a fresh HashMap is used. It is put into
                    // holograms below, before the scheduled tasks run, so those tasks fill that
                    // same map object later.
                    Map<UUID, Hologram> player_holograms = holograms.getOrDefault(crate.getId(), new HashMap<>());

                    if (crate.isValid()) {
                        ItemStack tempStack = null;
                        Supply owner = crate.getOwningSupply();
                        if (owner != null) {
                            ItemStack[] contents = owner.getContents();
                            List<ItemStack> balanced_items = new ArrayList<>();

                            // Collects distinct non-air items by ItemStack equality, so each
                            // distinct item has the same chance however many slots hold it. For
                            // example, contents [diamond x1, diamond x1, apple x3] give two
                            // candidates, each picked with chance 1/2.
                            for (ItemStack content : contents) {
                                if (content != null && !content.getType().equals(Material.AIR) && !balanced_items.contains(content)) {
                                    balanced_items.add(content);
                                }
                            }

                            if (!balanced_items.isEmpty()) {
                                tempStack = balanced_items.get(new Random().nextInt(balanced_items.size()));
                            }
                        }
                        // A final copy for the lambdas below. It is picked once per crate per
                        // cycle, so every player sees the same item during that second.
                        ItemStack stack = tempStack;

                        for (Player player : plugin.getServer().getOnlinePlayers()) {
                            // The User is built on the async thread, but its key count is only
                            // read inside the main-thread task.
                            User user = new User(player);

                            plugin.getServer().getScheduler().runTask(plugin, () -> {
                                Hologram hologram = player_holograms.get(player.getUniqueId());
                                if (hologram == null) {
                                    // A new hologram is placed 3 blocks up and centred on the
                                    // block by the 0.5 offsets. An existing one is reused and its
                                    // lines are cleared on each refresh.
                                    hologram = HologramsAPI.createHologram(plugin, crate.getLocation().clone().add(0.5, 3, 0.5));
                                }
                                hologram.clearLines();

                                hologram.setAllowPlaceholders(true);
                                // It is hidden by default and shown only to this player, because
                                // the key count line differs per player.
                                hologram.getVisibilityManager().setVisibleByDefault(false);
                                hologram.getVisibilityManager().showTo(player);
                                // In the crate name, "-color-" becomes the "&" colour prefix and
                                // "-random-" becomes a colour that is picked again on every
                                // refresh.
                                hologram.appendTextLine(StringUtils.toColor(crate.getName().replace("-color-", "&").replace("-random-", StringUtils.randomColor()) + "&7 crate"));
                                hologram.appendTextLine(" ");
                                hologram.appendTextLine(StringUtils.toColor("&7Right click to open!"));
                                hologram.appendTextLine(StringUtils.toColor("&7You have " + StringUtils.randomColor() + user.getData().getCrateKeys(crate) + "&7 keys"));

                                // The item line appears only while the animation timer marks this
                                // crate open, that is, while a player is within 4 blocks.
                                if (crate_status.getOrDefault(crate.getId(), false) && stack != null) {
                                    hologram.appendItemLine(stack);
                                }
                                player_holograms.put(player.getUniqueId(), hologram);
                            });
                        }

                        holograms.put(crate.getId(), player_holograms);
                    } else {
                        // An invalid crate is destroyed on the main thread, every hologram
                        // recorded for it is deleted, and the crateBlock metadata is removed from
                        // its block.
                        plugin.getServer().getScheduler().runTask(plugin, () -> {
                            crate.destroy(true);

                            for (UUID crate_player : player_holograms.keySet()) {
                                Hologram hologram = player_holograms.get(crate_player);
                                if (hologram != null) {
                                    hologram.delete();
                                }
                            }

                            crate.getLocation().getBlock().removeMetadata("crateBlock", plugin);
                        });
                    }
                }
            }, 0, 20);
        }

        // Another async hop starts a main-thread timer at tick 0 with a 5-tick period. It runs
        // whether or not HolographicDisplays is present.
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            for (Crate crate : Crate.manager.getCrates()) {
                if (crate.isValid()) {
                    boolean hasPlayers = false;
                    // Searches a box reaching 4 blocks in each direction from the crate location
                    // and stops at the first player found.
                    for (Entity entity : crate.getLocation().getWorld().getNearbyEntities(crate.getLocation(), 4, 4, 4)) {
                        if (entity instanceof Player) {
                            hasPlayers = true;
                            break;
                        }
                    }

                    Block block = crate.getLocation().getBlock();

                    // These reflected handles feed the open and close animation calls below.
                    Object worldServer = ReflectionUtils.getWorldServer(block.getWorld());
                    Object position = ReflectionUtils.getBlockPosition(block);
                    Object tileEntity = ReflectionUtils.tileEntityChest(worldServer, position);

                    if (hasPlayers) {
                        // The animation and sound fire only on the closed-to-open change, not on
                        // every 5-tick pass while a player stays near.
                        if (!crate_status.getOrDefault(crate.getId(), false)) {
                            ReflectionUtils.openChestAnimation(worldServer, position, tileEntity);
                            SoundPlayer sp = new SoundPlayer(plugin, Sound.BLOCK_ENDER_CHEST_OPEN);
                            sp.playFrom(block.getLocation(), 2, 5);
                            crate_status.put(crate.getId(), true);
                        }
                    } else {
                        // The close path mirrors the open path and fires only when the status was
                        // open or unset.
                        if (crate_status.getOrDefault(crate.getId(), true)) {
                            ReflectionUtils.closeChestAnimation(worldServer, position, tileEntity);
                            SoundPlayer sp = new SoundPlayer(plugin, Sound.BLOCK_ENDER_CHEST_CLOSE);
                            sp.playFrom(block.getLocation(), 2, 5);
                            crate_status.put(crate.getId(), false);
                        }
                    }
                }
            }
        }, 0, 5));
    }

    /**
     * Disable supplies
     */
    public final void disable() {
        Console.send("&b----------------------");
        Console.send(" ");
        Console.send("&7Disabling {0} version {1}", name, version);
        Console.send(" ");
        Console.send("&b----------------------");

        // Holograms exist only when the hologram timer ran, so the cleanup is skipped without
        // HolographicDisplays.
        if (holographic_displays) {
            for (Map<UUID, Hologram> map : holograms.values()) {
                for (UUID id : map.keySet()) {
                    Hologram hologram = map.get(id);
                    if (hologram != null) {
                        // Holograms already deleted for invalid crates are still stored in the
                        // map, so the isDeleted check avoids deleting them twice.
                        if (!hologram.isDeleted()) {
                            hologram.delete();
                        }
                    }
                }
            }
        }

        // Saves player supplies, then random supplies.
        saveSupplies();
    }

    /**
     * Initialize all the listeners needed for the plugin
     */
    protected final void registerListeners() {
        // Registers six listeners, each owned by this plugin.
        plugin.getServer().getPluginManager().registerEvents(new InventoryListener(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new FallingListener(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new PlayerInteract(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new WorldListener(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new ChatListener(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new BlockBreak(), plugin);
    }

    /**
     * Initialize all the extra commands
     */
    protected final void registerCommands() {
        // getCommand returns null when "supplies" is not declared for the plugin, and then no
        // executor is set.
        PluginCommand main = plugin.getCommand("supplies");
        if (main != null) {
            main.setExecutor(new Commands());
        }
    }

    /**
     * Initialize all the files required for the plugin
     */
    protected final void setupFiles() {
        try {
            File supplies_dir = new File(plugin.getDataFolder(), "supplies");

            // mkdirs returns true only when it creates the folder, so defaults are copied only on
            // a run where the supplies folder did not exist yet. Later runs copy nothing even if
            // the files were deleted.
            if (supplies_dir.mkdirs()) {
                InputStream default_supply = Main.class.getResourceAsStream("/defaults/0c06f62405b43de5b647f96eb0eece90.supply");
                InputStream default_inventory = Main.class.getResourceAsStream("/defaults/0c06f624-05b4-3de5-b647-f96eb0eece90.yml");

                // Both bundled resources must be present or neither file is written.
                if (default_inventory != null && default_supply != null) {
                    File dest_supply = new File(supplies_dir, "0c06f62405b43de5b647f96eb0eece90.supply");
                    // The inventory file goes to a cache folder under the server folder, not under
                    // the plugin's data folder.
                    File dest_inv = new File(FileUtilities.getServerFolder() + File.separator + "cache" + File.separator + "KarmaAPI" + File.separator + "inventories-Supplies", "0c06f624-05b4-3de5-b647-f96eb0eece90.yml");

                    // The copy happens when either destination is missing, and then both files are
                    // overwritten.
                    if (!dest_supply.exists() || !dest_inv.exists()) {
                        if (!dest_supply.exists()) {
                            // createFile throws when the file already exists or its parent folder
                            // is missing, so the inventory folder is made first.
                            Files.createFile(dest_supply.toPath());
                        }
                        if (!dest_inv.exists()) {
                            dest_inv.getParentFile().mkdirs();
                            Files.createFile(dest_inv.toPath());
                        }

                        // REPLACE_EXISTING is needed because the files may already exist, either
                        // from createFile just above or from an earlier run.
                        Files.copy(default_supply, dest_supply.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        Files.copy(default_inventory, dest_inv.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    default_supply.close();
                    default_inventory.close();
                }
            }
        } catch (Throwable ex) {
            // Any failure in the defaults step is only printed, so config and messages are still
            // handled below.
            ex.printStackTrace();
        }

        File cfg = new File(plugin.getDataFolder(), "config.yml");
        File msg = new File(plugin.getDataFolder(), "messages.yml");

        FileCopy configuration = new FileCopy(plugin, "config.yml");
        FileCopy messages = new FileCopy(plugin, "messages.yml");

        // Each copy has its own try, so a failure with config.yml does not stop messages.yml from
        // being copied.
        try {
            configuration.copy(cfg);
            Console.send(plugin, "Copied and checked config.yml", Level.OK);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        try {
            messages.copy(msg);
            Console.send(plugin, "Copied and checked messages.yml", Level.OK);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Save all Supplies data
     */
    protected final void saveSupplies() {
        Cache cache = new Cache();

        cache.savePlayerSupplies();
        cache.saveRandomSupplies();
    }

    /**
     * Hook WorldGuard
     */
    protected final void hookWorldGuard() {
        if (plugin.getServer().getPluginManager().isPluginEnabled("WorldGuard")) {
            worldguard_loaded = true;
            Console.send(plugin, "Detected WorldGuard, hooking it", Level.OK);
        } else {
            Console.send(plugin, "WorldGuard hook error, skipping hook", Level.INFO);
        }
    }

    /**
     * Setup the plugin update checker
     */
    protected final void setupUpdateChecker() {
        // The period 20 * 3600 * 6 = 432000 ticks is six hours at 20 ticks per second. The first
        // check runs at tick 0 on the main thread.
        plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            VersionChecker checker = new VersionChecker(updateURL);
            String ver = version;
            // When the version constant is null or empty, the version from the plugin description
            // is used instead.
            if (StringUtils.isNullOrEmpty(ver)) {
                ver = plugin.getDescription().getVersion();
            }

            if (checker.needsUpdate(ver)) {
                if (changelogs_sent >= 4) {
                    Console.send("&f[ &7SUPPLIES &f]&a New version available for Supplies\n{0}\n\n&7Update from:&e {1}", checker.getChangeLog(), checker.getUpdateURL());

                    for (Player player : plugin.getServer().getOnlinePlayers()) {
                        // Only online players with the supplies_updates permission get the chat
                        // notice; the console notice is sent either way.
                        if (player.hasPermission(supplies_updates)) {
                            User user = new User(player);
                            user.send(MessageType.CHAT, "&0&m----&r &eSupplies updater &0&m----&r", false);
                            user.send(MessageType.CHAT, " ", false);
                            user.send(MessageType.CHAT, "&aNew version available for the plugin!", false);
                            user.send(MessageType.CHAT, "&7Current: &e" + ver + " &8&l| &7Latest: &e" + checker.getLatest(), false);
                            user.send(MessageType.CHAT, "&7Update from: &e" + checker.getUpdateURL(), false);
                            user.send(MessageType.CHAT, " ", false);
                            user.send(MessageType.CHAT, "&0&m----&r &eSupplies updater &0&m----&r", false);
                        }
                    }
                    changelogs_sent = 0;
                }
                changelogs_sent++;
            }
        }, 0, 20 * 3600 * 6);
    }

    /**
     * Supplies main manager
     */
    public interface manager {

        /**
         * These read flags set in enable, so they return false or null before enable runs or when
         * the hook is absent.
         */
        static boolean hasWorldGuard() {
            return worldguard_loaded;
        }

        static boolean hasHD() {
            return holographic_displays;
        }

        static Economy getEconomy() {
            return eco;
        }
    }
}
