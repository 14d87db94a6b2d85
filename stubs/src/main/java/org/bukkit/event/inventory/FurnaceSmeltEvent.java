// Stand-in for Bukkit's FurnaceSmeltEvent: a furnace turns its source into a result that handlers may replace.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class FurnaceSmeltEvent {
    private final Block block;
    private final ItemStack source;
    private ItemStack result;

    public FurnaceSmeltEvent(Block block, ItemStack source, ItemStack result) {
        this.block = block;
        this.source = source;
        this.result = result;
    }

    public Block getBlock() { return block; }
    public ItemStack getSource() { return source; }
    public ItemStack getResult() { return result; }
    public void setResult(ItemStack result) { this.result = result; }
}
