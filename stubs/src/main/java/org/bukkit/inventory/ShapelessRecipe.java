// Stand-in for Bukkit's ShapelessRecipe: ingredients anywhere in the crafting grid make the result.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final List<ItemStack> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    /**
     * Bukkit returns the recipe and throws past nine ingredients, but this stub returns nothing
     * and never checks.
     */
    public void addIngredient(Material ingredient) {
        ingredients.add(new ItemStack(ingredient));
    }

    @Override
    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return result; }
    public List<ItemStack> getIngredientList() { return ingredients; }
}
