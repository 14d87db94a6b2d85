// Stand-in for Bukkit's Recipe, found by its key.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public interface Recipe {
    NamespacedKey getKey();
}
