// Stand-in for Bukkit's Block: a type, block data and a biome at whole coordinates.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private BlockData data = new BlockData();
    private Biome biome = Biome.PLAINS;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return type; }
    /**
     * Keeps the old block data; Bukkit resets it to the new type's default.
     */
    public void setType(Material type) { this.type = type; }
    public BlockData getBlockData() { return data; }
    public void setBlockData(BlockData data) { this.data = data; }
    public Biome getBiome() { return biome; }
    public void setBiome(Biome biome) { this.biome = biome; }
}
