// Stand-in for Minecraft's ReloadableServerRegistries: loot tables read from data/<ns>/loot_table/ on the classpath; a missing file is the empty table.
package net.minecraft.server;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            try (InputStream in = Holder.class.getResourceAsStream("/data/" + key.identifier().getNamespace()
                    + "/loot_table/" + key.identifier().getPath() + ".json")) {
                if (in == null) return LootTable.EMPTY;
                return new LootTable(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("pools"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
