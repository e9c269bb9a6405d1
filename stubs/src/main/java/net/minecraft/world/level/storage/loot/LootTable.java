// Stand-in for Minecraft's LootTable: the pools of a loot table file rolled with a seed (rolls, weighted item entries, set_count, set_potion, random_chance and survives_explosion); the empty table rolls none.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.SplittableRandom;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonArray());
    private final JsonArray pools;

    public LootTable(JsonArray pools) {
        this.pools = pools;
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        // SplittableRandom draws other numbers than Minecraft's random source, so one seed rolls
        // different loot here.
        SplittableRandom random = new SplittableRandom(seed);
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        for (JsonElement element : pools) {
            JsonObject pool = element.getAsJsonObject();
            if (!holds(pool, params, random)) continue;
            JsonArray entries = pool.getAsJsonArray("entries");
            int totalWeight = 0;
            for (JsonElement entry : entries) totalWeight += weight(entry.getAsJsonObject());
            // Reads rolls as a plain int and adds no bonus_rolls, where Minecraft takes a number
            // provider plus bonus rolls scaled by luck.
            for (int roll = 0; roll < pool.get("rolls").getAsInt(); roll++) {
                // Picks among all entries and only then tests the picked entry's conditions, so a
                // failing pick adds nothing; Minecraft drops failing entries before weighting and
                // picks among the rest.
                JsonObject entry = pick(entries, random.nextInt(totalWeight));
                if (entry.get("type").getAsString().equals("minecraft:item") && holds(entry, params, random)) {
                    items.add(create(entry, random));
                }
            }
        }
        return items;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    /** The entry that a number below the pool's total weight falls on. */
    private static JsonObject pick(JsonArray entries, int target) {
        for (JsonElement element : entries) {
            target -= weight(element.getAsJsonObject());
            if (target < 0) return element.getAsJsonObject();
        }
        throw new IllegalStateException("Target beyond the pool's weight");
    }

    /** The entry's item with its functions applied: set_count (a constant or a uniform count) and set_potion. */
    private static ItemStack create(JsonObject entry, SplittableRandom random) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())));
        if (!entry.has("functions")) return stack;
        for (JsonElement element : entry.getAsJsonArray("functions")) {
            JsonObject function = element.getAsJsonObject();
            switch (function.get("function").getAsString()) {
                case "minecraft:set_count" -> {
                    JsonElement count = function.get("count");
                    stack.setCount(count.isJsonPrimitive() ? count.getAsInt() : random.nextInt(
                            count.getAsJsonObject().get("min").getAsInt(), count.getAsJsonObject().get("max").getAsInt() + 1));
                }
                case "minecraft:set_potion" -> stack.set(DataComponents.POTION_CONTENTS, PotionContents.of(function.get("id").getAsString()));
                default -> {
                }
            }
        }
        return stack;
    }

    /**
     * Whether the conditions of a pool or entry hold: random_chance with its chance, and survives_explosion
     * keeping it with chance 1/radius in an explosion.
     */
    private static boolean holds(JsonObject owner, LootParams params, SplittableRandom random) {
        if (!owner.has("conditions")) return true;
        Float radius = params.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS);
        for (JsonElement element : owner.getAsJsonArray("conditions")) {
            JsonObject condition = element.getAsJsonObject();
            switch (condition.get("condition").getAsString()) {
                case "minecraft:random_chance" -> {
                    if (random.nextFloat() >= condition.get("chance").getAsFloat()) return false;
                }
                case "minecraft:survives_explosion" -> {
                    if (radius != null && random.nextFloat() > 1.0F / radius) return false;
                }
                default -> {
                }
            }
        }
        return true;
    }
}
