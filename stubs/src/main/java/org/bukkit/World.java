// Stand-in for Bukkit's World: blocks by whole coordinates, the players in it and the items dropped.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<ItemStack> drops = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    /**
     * Only online players, by position; Bukkit returns every nearby entity.
     */
    public List<Player> getNearbyEntities(Location location, double x, double y, double z) {
        return Bukkit.getOnlinePlayers().stream().filter(player -> {
            Location at = player.getLocation();
            return at.getWorld() == this && Math.abs(at.getX() - location.getX()) <= x
                && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z;
        }).toList();
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        // Only records the item; Bukkit spawns an item entity.
        drops.add(item);
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
