// Stand-in for Bukkit's CampfireRecipe: cooks the input choice into the result.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public record CampfireRecipe(NamespacedKey getKey, ItemStack getResult, RecipeChoice getInputChoice,
        float getExperience, int getCookingTime) implements Recipe {
}
