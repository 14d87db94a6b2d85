// Stand-in for Bukkit's Biome, with the biomes the tests stand in.
package org.bukkit.block;

public enum Biome { PLAINS, DESERT, SNOWY_PLAINS }
