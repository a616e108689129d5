// Stand-in of Minecraft's RecipeManager: the server's recipes.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    // getRecipes
    public Collection<Recipe<?>> m_44051_() {
        return List.copyOf(recipes);
    }

    // replaceRecipes: the manager then holds exactly these
    public void m_44024_(Iterable<Recipe<?>> replacements) {
        recipes.clear();
        replacements.forEach(recipes::add);
    }
}
