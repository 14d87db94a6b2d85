// Stand-in for Bukkit's ItemStack: a type, an amount and item meta (a PotionMeta for potions).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class ItemStack {
    private final Material type;
    private int amount = 1;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public boolean hasItemMeta() { return meta != null; }
    public void setItemMeta(ItemMeta meta) { this.meta = meta; }

    public ItemMeta getItemMeta() {
        // Only POTION gets a PotionMeta here, and AIR gets an ItemMeta, where Bukkit gives null.
        return meta != null ? meta : type == Material.POTION ? new PotionMeta() : new ItemMeta();
    }
}
