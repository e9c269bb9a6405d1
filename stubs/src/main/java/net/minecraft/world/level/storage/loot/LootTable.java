// Stand-in for Minecraft's LootTable: the pools of a loot table file rolled with a seed (rolls, item entries, survives_explosion); the empty table rolls none.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.SplittableRandom;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonArray());
    private final JsonArray pools;

    public LootTable(JsonArray pools) {
        this.pools = pools;
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        SplittableRandom random = new SplittableRandom(seed);
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        for (JsonElement element : pools) {
            JsonObject pool = element.getAsJsonObject();
            if (!holds(pool, params, random)) continue;
            JsonArray entries = pool.getAsJsonArray("entries");
            for (int roll = 0; roll < pool.get("rolls").getAsInt(); roll++) {
                JsonObject entry = entries.get(random.nextInt(entries.size())).getAsJsonObject();
                if (entry.get("type").getAsString().equals("minecraft:item") && holds(entry, params, random)) {
                    items.add(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString()))));
                }
            }
        }
        return items;
    }

    /** Whether the conditions of a pool or entry hold: survives_explosion keeps it with chance 1/radius in an explosion. */
    private static boolean holds(JsonObject owner, LootParams params, SplittableRandom random) {
        Float radius = params.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS);
        if (!owner.has("conditions") || radius == null) return true;
        for (JsonElement condition : owner.getAsJsonArray("conditions")) {
            boolean survives = condition.getAsJsonObject().get("condition").getAsString().equals("minecraft:survives_explosion");
            if (survives && random.nextFloat() > 1.0F / radius) return false;
        }
        return true;
    }
}
