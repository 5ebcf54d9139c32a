/*
 * Uses reflection on the server's internal classes to play a chest lid animation at a block.
 * getWorldServer and getBlockPosition turn a Bukkit world and block into internal handles,
 * tileEntityChest uses both to fetch the ender chest tile entity at that spot, and
 * openChestAnimation or closeChestAnimation take all three to send the block action. Each method
 * builds its own ServerVersion helper per call and shares no state. On a reflection failure a
 * method prints the stack trace and returns null or does nothing, so callers should check each
 * result for null before passing it on.
 */
package ml.karmaconfigs.supplies.utils.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import ml.karmaconfigs.supplies.Supplies;
import ml.karmaconfigs.supplies.shaded.karmapi.bukkit.karmaserver.ServerVersion;
import ml.karmaconfigs.supplies.shaded.karmapi.bukkit.karmaserver.VersionUtils;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public interface ReflectionUtils extends Supplies {

    @Nullable
    static Object getWorldServer(final World world) {
        // The version helper maps short class names to the classes of the running server version;
        // it is built again on every call and nothing is cached.
        ServerVersion version = new ServerVersion(plugin);
        VersionUtils utils = version.utils();

        try {
            Class<?> craftWorld = utils.getBukkitClass("CraftWorld");
            // A null class means CraftWorld could not be resolved for this server, so null is
            // returned without printing a stack trace.
            if (craftWorld == null) {
                return null;
            }

            Method handle = craftWorld.getMethod("getHandle");
            // The handle is the internal world object, which the other methods expect as
            // worldServer.
            return handle.invoke(world);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Nullable
    static Object getBlockPosition(final Block block) {
        ServerVersion version = new ServerVersion(plugin);
        VersionUtils utils = version.utils();

        Class<?> blockPosition = utils.getMinecraftClass("BlockPosition");
        if (blockPosition != null) {
            try {
                // The position is built from the block's integer coordinates, so a block at (10,
                // 64, -3) gives BlockPosition(10, 64, -3).
                Constructor<?> bpConstructor = blockPosition.getConstructor(int.class, int.class, int.class);
                return bpConstructor.newInstance(block.getX(), block.getY(), block.getZ());
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    @Nullable
    static Object tileEntityChest(final Object worldServer, final Object blockPosition) {
        ServerVersion version = new ServerVersion(plugin);
        VersionUtils utils = version.utils();

        Class<?> tileEntityClass = utils.getMinecraftClass("TileEntityEnderChest");
        if (tileEntityClass != null) {
            try {
                // The method is looked up on the runtime class of worldServer; a null worldServer
                // throws here and ends up in the catch below.
                Method getTileEntity = worldServer.getClass().getMethod("getTileEntity", utils.getMinecraftClass("BlockPosition"));

                Object tileEntity = getTileEntity.invoke(worldServer, blockPosition);
                // An empty position returns null through cast, while a tile entity of another
                // type, such as a plain chest, makes cast throw, which is caught and also yields
                // null.
                return tileEntityClass.cast(tileEntity);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    @Nullable
    static Object getEntityPlayer(final Player player) {
        ServerVersion version = new ServerVersion(plugin);
        VersionUtils utils = version.utils();

        try {
            Class<?> craftPlayer = utils.getBukkitClass("entity.CraftPlayer");
            if (craftPlayer == null) {
                return null;
            }

            System.out.println("CraftPlayer not null");

            Method handle = craftPlayer.getMethod("getHandle");
            return handle.invoke(player);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return null;
    }

    static void openChestAnimation(final Object worldServer, final Object blockPosition, final Object tileEntityChest) {
        ServerVersion version = new ServerVersion(plugin);
        VersionUtils utils = version.utils();

        try {
            Method playBlockAction = worldServer.getClass().getMethod("playBlockAction", utils.getMinecraftClass("BlockPosition"), utils.getMinecraftClass("Block"), int.class, int.class);

            Method getBlock = tileEntityChest.getClass().getMethod("getBlock");
            // The block is taken from the tile entity's block data, not read from the world.
            Object iBlockData = getBlock.invoke(tileEntityChest);

            Method iBlockGetBlock = iBlockData.getClass().getMethod("getBlock");
            Object block = iBlockGetBlock.invoke(iBlockData);

            // The last two arguments are the action id and its value; this method sends 1 and 1.
            playBlockAction.invoke(worldServer, blockPosition, block, 1, 1);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    static void closeChestAnimation(final Object worldServer, final Object blockPosition, final Object tileEntityChest) {
        ServerVersion version = new ServerVersion(plugin);
        VersionUtils utils = version.utils();

        try {
            Method playBlockAction = worldServer.getClass().getMethod("playBlockAction", utils.getMinecraftClass("BlockPosition"), utils.getMinecraftClass("Block"), int.class, int.class);

            Method getBlock = tileEntityChest.getClass().getMethod("getBlock");
            Object iBlockData = getBlock.invoke(tileEntityChest);

            Method iBlockGetBlock = iBlockData.getClass().getMethod("getBlock");
            Object block = iBlockGetBlock.invoke(iBlockData);

            // Follows the same reflection path as openChestAnimation, and sending 0 instead of 1
            // as the last argument is the only difference between the two methods.
            playBlockAction.invoke(worldServer, blockPosition, block, 1, 0);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
