// Stand-in for Minecraft's ReloadableServerRegistries: loot tables read from data/<ns>/loot_table/ on the classpath; a missing file is the empty table.
package net.minecraft.server;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            JsonObject json = Resource.readJson("/data/" + key.identifier().getNamespace() + "/loot_table/" + key.identifier().getPath() + ".json");
            return json == null ? LootTable.EMPTY : new LootTable(json.getAsJsonArray("pools"));
        }
    }
}
