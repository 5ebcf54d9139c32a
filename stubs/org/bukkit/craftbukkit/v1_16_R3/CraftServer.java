// Stand-in of the host server (CraftBukkit).
package org.bukkit.craftbukkit.v1_16_R3;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * The server, its scheduler (driven by ticks; async tasks run on the tick too), plugin manager and
 * services manager in one. Its main is the server console, see README.
 */
public final class CraftServer implements Server, BukkitScheduler, PluginManager, ServicesManager {
    /** The registered listeners, each with its event handlers */
    public final Map<Listener, List<Method>> listeners = new LinkedHashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final Set<String> enabled = new HashSet<>();
    private final List<Task> tasks = new ArrayList<>();
    private final File folder;
    private final CraftWorld world;
    private JavaPlugin plugin;
    private long ticks = 0;
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) { System.out.println(strip(message)); }
        public String getName() { return "CONSOLE"; }
        public boolean hasPermission(String permission) { return true; }
    };

    /**
     * @param folder  the server folder
     * @param plugins the stand-in plug-ins enabled beside it; Economy also registers an economy
     */
    public CraftServer(File folder, String... plugins) throws IOException {
        this.folder = folder;
        world = new CraftWorld("world", new File(folder, "world"));
        Bukkit.setServer(this);
        enabled.addAll(Arrays.asList(plugins));
        if (enabled.contains("Economy")) {
            services.put(Economy.class, new RegisteredServiceProvider<>(new Economy() {}));
        }
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("").getAbsoluteFile(), args);
        server.start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null && !line.equals("stop")) {
            System.out.println("> " + line);
            try {
                server.run(line);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        server.stop();
    }

    /** Loads and enables the plug-in that plugin.yml names */
    public JavaPlugin start() throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = JavaPlugin.load(this, new File(folder, "plugins"), description);
        enabled.add(plugin.getName());
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plug-in and saves the world */
    public void stop() throws IOException {
        plugin.onDisable();
        enabled.remove(plugin.getName());
        tasks.clear();
        world.save();
    }

    /** Runs one console line */
    public void run(String line) {
        String[] args = line.split(" ");
        CraftPlayer player = players.get(args.length > 1 ? args[1] : "");
        switch (args[0]) {
            case "join":
                players.put(args[1], new CraftPlayer(args[1], location(args), line.endsWith(" op")));
                break;
            case "move":
                player.teleport(location(args));
                callEvent(new PlayerMoveEvent(player, player.getLocation()));
                break;
            case "cmd":
                dispatchCommand(args[1].equals("console") ? console : player, line.split(" ", 3)[2]);
                break;
            case "click":
                callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, location(args).getBlock()));
                break;
            case "break":
                Block block = location(args).getBlock();
                callEvent(new BlockBreakEvent(block, player));
                // The block becomes air even when a handler cancelled the break, whereas the host
                // keeps a cancelled break's block.
                block.setType(Material.AIR);
                break;
            case "tick":
                for (int i = 0; i < Integer.parseInt(args[1]); i++) {
                    tick();
                }
                break;
            case "holograms":
                HologramsAPI.getHolograms(plugin).forEach(hologram -> System.out.println(strip(hologram.toString())));
                break;
            default:
                System.out.println("Unknown console line: " + line);
        }
    }

    /** The text without its colour codes, as the console shows it */
    public static String strip(String text) { return text.replaceAll("\u00a7.", ""); }

    private Location location(String[] args) {
        return new Location(world, Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] args = line.split(" ");
        PluginCommand command = plugin.getCommand(args[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + args[0]);
            return false;
        }
        return command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    public void callEvent(Event event) {
        // Handlers run in registration order and ignore the priority and ignoreCancelled of
        // EventHandler, which Bukkit honours.
        listeners.forEach((listener, handlers) -> {
            for (Method handler : handlers) {
                try {
                    if (handler.getParameterTypes()[0].isInstance(event)) {
                        handler.invoke(listener, event);
                    }
                } catch (ReflectiveOperationException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void tick() {
        ticks++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.next <= ticks) {
                try {
                    task.runnable.run();
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
                task.next += task.period;
                task.cancelled |= task.period <= 0;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    public BukkitScheduler getScheduler() { return this; }
    public PluginManager getPluginManager() { return this; }
    public ServicesManager getServicesManager() { return this; }
    public Collection<CraftPlayer> getOnlinePlayers() { return players.values(); }
    public World getWorld(String name) { return name.equals(world.getName()) ? world : null; }
    /**
     * Only an exact name matches, while Bukkit's getPlayer also matches a name prefix.
     */
    public Player getPlayer(String name) { return players.get(name); }
    public ConsoleCommandSender getConsoleSender() { return console; }

    /**
     * The plugin argument is not kept, so disabling a plug-in cancels none of these tasks here;
     * stop clears them all instead.
     */
    public BukkitTask runTask(Plugin plugin, Runnable task) { return new Task(task, 0, 0); }
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return new Task(task, 0, 0); }
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return new Task(task, delay, period); }
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return new Task(task, delay, period); }

    public boolean isPluginEnabled(String name) { return enabled.contains(name); }

    public void registerEvents(Listener listener, Plugin plugin) {
        List<Method> handlers = new ArrayList<>();
        // Only public methods are scanned, while Bukkit also finds the listener class's own
        // non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(method);
            }
        }
        // Registering the same listener object again replaces its handlers, where Bukkit would
        // register them a second time.
        listeners.put(listener, handlers);
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    /** A task that runs on the first tick after its delay, then every period ticks where it has one */
    private final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;
        private boolean cancelled = false;

        private Task(Runnable runnable, long delay, long period) {
            this.runnable = runnable;
            this.period = period;
            next = ticks + Math.max(1, delay);
            tasks.add(this);
        }

        public void cancel() { cancelled = true; }
    }
}
