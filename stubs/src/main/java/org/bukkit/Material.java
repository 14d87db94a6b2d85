// Stand-in for Bukkit's Material, with the block and item types the plug-in and its tests use.
package org.bukkit;

public enum Material { AIR, WATER, OAK_SLAB, DIRT, GLASS_BOTTLE, POTION }
