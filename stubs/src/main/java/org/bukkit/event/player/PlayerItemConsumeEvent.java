// Stand-in for Bukkit's PlayerItemConsumeEvent: a player eats or drinks an item.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public record PlayerItemConsumeEvent(Player getPlayer, ItemStack getItem) {
}
