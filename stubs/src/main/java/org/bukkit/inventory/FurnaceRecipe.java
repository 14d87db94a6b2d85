// Stand-in for Bukkit's FurnaceRecipe: smelts the input choice into the result.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public record FurnaceRecipe(NamespacedKey getKey, ItemStack getResult, RecipeChoice getInputChoice,
        float getExperience, int getCookingTime) implements Recipe {
}
