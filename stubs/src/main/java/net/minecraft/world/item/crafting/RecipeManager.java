// Stand-in for Minecraft's RecipeManager: the recipes the data ships under data/<ns>/recipe/, read from the classpath.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;

public class RecipeManager {
    private static final Identifier RECIPE = Identifier.withDefaultNamespace("recipe");
    private final List<RecipeHolder> recipes = new ArrayList<>();

    public record RecipeHolder(ResourceKey<?> id, JsonObject value) {
    }

    public RecipeManager() {
        Resource.readAll("data", path -> path.matches("[^/]+/recipe/.+\\.json"), (path, text) -> {
            String namespace = path.substring(0, path.indexOf('/'));
            Identifier id = Identifier.fromNamespaceAndPath(namespace, path.substring(namespace.length() + 8, path.length() - 5));
            recipes.add(new RecipeHolder(new ResourceKey<>(RECIPE, id), JsonParser.parseString(text).getAsJsonObject()));
        });
    }

    public Collection<RecipeHolder> getRecipes() {
        return recipes;
    }

    /** Host: the first recipe of this type whose ingredient fields name the items of the given stacks, in order; else null. */
    public JsonObject find(String type, List<String> fields, ItemStack... inputs) {
        for (ItemStack input : inputs) {
            if (input.isEmpty()) return null;
        }
        return find(type, fields, Arrays.stream(inputs).map(input -> BuiltInRegistries.ITEM.getKey(input.getItem()).toString()).toList());
    }

    /** Host: the first recipe of this type whose fields hold the given ids, in order; else null. */
    public JsonObject find(String type, List<String> fields, List<String> ids) {
        for (RecipeHolder recipe : recipes) {
            JsonObject json = recipe.value();
            boolean matches = json.get("type").getAsString().equals(type);
            for (int i = 0; matches && i < ids.size(); i++) matches = json.get(fields.get(i)).getAsString().equals(ids.get(i));
            if (matches) return json;
        }
        return null;
    }

    /** Host: a new stack of a recipe's result, or empty for no recipe. */
    public static ItemStack assemble(JsonObject recipe) {
        if (recipe == null) return ItemStack.EMPTY;
        JsonObject result = recipe.getAsJsonObject("result");
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(result.get("id").getAsString())),
                result.has("count") ? result.get("count").getAsInt() : 1);
    }
}
