// Stand-in for Minecraft's RecipeManager: recipes need the real game, so it holds none.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;
import net.minecraft.resources.ResourceKey;

public class RecipeManager {
    public record RecipeHolder(ResourceKey<?> id) {
    }

    public Collection<RecipeHolder> getRecipes() {
        return List.of();
    }
}
