// Stand-in for Bukkit's Location: a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public record Location(World getWorld, double getX, double getY, double getZ) {
    public Block getBlock() {
        return getWorld().getBlockAt((int) Math.floor(getX), (int) Math.floor(getY), (int) Math.floor(getZ));
    }
}
