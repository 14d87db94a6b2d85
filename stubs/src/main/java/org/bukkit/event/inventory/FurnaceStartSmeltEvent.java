// Stand-in for Bukkit's FurnaceStartSmeltEvent: a furnace begins to smelt its source item.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public record FurnaceStartSmeltEvent(Block getBlock, ItemStack getSource) {
}
