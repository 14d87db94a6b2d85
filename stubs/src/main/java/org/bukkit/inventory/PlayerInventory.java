// Stand-in for Bukkit's PlayerInventory: 36 slots, filled from the first empty one.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    public int getSize() { return slots.length; }
    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setItem(int slot, ItemStack item) { slots[slot] = item; }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Unlike Bukkit, matching stacks are never merged, so each item takes a whole empty
            // slot.
            int slot = Arrays.asList(slots).indexOf(null);
            if (slot < 0) {
                leftover.put(i, items[i]);
            } else {
                slots[slot] = items[i];
            }
        }
        return leftover;
    }
}
