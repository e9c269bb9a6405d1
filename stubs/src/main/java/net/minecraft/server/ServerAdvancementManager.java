// Stand-in for Minecraft's ServerAdvancementManager: advancements read from data/<ns>/advancement/ on the classpath.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> loaded = new HashMap<>();

    public AdvancementHolder get(Identifier id) {
        return loaded.computeIfAbsent(id, key -> {
            try (InputStream in = ServerAdvancementManager.class.getResourceAsStream(
                    "/data/" + key.getNamespace() + "/advancement/" + key.getPath() + ".json")) {
                if (in == null) return null;
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return new AdvancementHolder(key, json);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
