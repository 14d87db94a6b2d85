// Stand-in for Bukkit's PotionMeta, the meta of a potion item.
package org.bukkit.inventory.meta;

public class PotionMeta extends ItemMeta {
}
