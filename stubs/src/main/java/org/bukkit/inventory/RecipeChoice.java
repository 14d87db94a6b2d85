// Stand-in for Bukkit's RecipeChoice: what a recipe accepts as an ingredient.
package org.bukkit.inventory;

public interface RecipeChoice {
    record ExactChoice(ItemStack getItemStack) implements RecipeChoice {
    }
}
