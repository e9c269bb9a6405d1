// Stand-in for Minecraft's MinecraftServer: the three levels, the structures the data ships, the player list, advancements, and the tick loop (with the client's inventory sync).
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipes = new RecipeManager();
    private final ReloadableServerRegistries.Holder registries = new ReloadableServerRegistries.Holder();

    public MinecraftServer() {
        // Structures go into a static built-in registry here, where Minecraft keeps them in a
        // per-server registry loaded from data packs.
        loadStructures();
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    /** Fills the structure registry from data/<ns>/worldgen/structure/*.json, each through its type's codec. */
    private static void loadStructures() {
        Resource.readAll("data", path -> path.matches("[^/]+/worldgen/structure/[^/]+\\.json"), (path, text) -> {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.getValue(Identifier.parse(json.get("type").getAsString()));
            Registry.register(BuiltInRegistries.STRUCTURE, Identifier.fromNamespaceAndPath(path.substring(0, path.indexOf('/')),
                    path.substring(path.lastIndexOf('/') + 1, path.length() - 5)), type.codec().parse(JsonOps.INSTANCE, json).getOrThrow());
        });
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return registries;
    }

    public void tickServer() {
        levels.values().forEach(ServerLevel::tick);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            TickEvent.PlayerTickEvent.Post.BUS.post(new TickEvent.PlayerTickEvent.Post(player));
            // The inventory sync: the client's player gets a copy of each slot of its server player.
            LocalPlayer client = player.client();
            if (client != null) {
                // Every slot is copied straight into the client on each tick, where Minecraft
                // sends slot packets only for slots changed since the last sync.
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) client.getInventory().setItem(i, player.getInventory().getItem(i).copy());
            }
        }
    }
}
