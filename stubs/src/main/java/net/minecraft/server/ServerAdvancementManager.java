// Stand-in for Minecraft's ServerAdvancementManager: advancements read from data/<ns>/advancement/ on the classpath.
package net.minecraft.server;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> loaded = new HashMap<>();

    public AdvancementHolder get(Identifier id) {
        // Advancements load lazily on first lookup, where Minecraft loads them all at data-pack
        // reload.
        return loaded.computeIfAbsent(id, key -> {
            JsonObject json = Resource.readJson("/data/" + key.getNamespace() + "/advancement/" + key.getPath() + ".json");
            return json == null ? null : new AdvancementHolder(key, json);
        });
    }
}
