// Stand-in for Minecraft's PlayerList: the players logged in to the server, joined to their level and connection with their saved data, and respawned.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.SimpleChannel;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    // The player data the world has saved, by player.
    public final Map<UUID, CompoundTag> savedData = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        CompoundTag saved = savedData.get(player.getUUID());
        if (saved != null) player.load(TagValueInput.create(ProblemReporter.DISCARDING, player.level().registryAccess(), saved));
        new ServerGamePacketListenerImpl(connection, player);
        players.add(player);
        player.level().addFreshEntity(player);
        PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Replaces a player by a new one restored from it, as after death, on the same connection. */
    public ServerPlayer respawn(ServerPlayer player) {
        // The new player stays in the old player's level, where Minecraft picks the respawn
        // dimension and position.
        ServerPlayer fresh = new ServerPlayer(server, player.level(), player.getGameProfile(), null);
        fresh.restoreFrom(player, false);
        players.set(players.indexOf(player), fresh);
        player.discard();
        fresh.level().addFreshEntity(fresh);
        new ServerGamePacketListenerImpl(player.connection.getConnection(), fresh);
        if (SimpleChannel.client == player) SimpleChannel.client = fresh;
        fresh.respawnClient();
        PlayerEvent.PlayerRespawnEvent.BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }

    /**
     * Nothing is saved here, where Minecraft's remove writes the player's data before dropping it.
     */
    public void remove(ServerPlayer player) {
        players.remove(player);
        player.discard();
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) return player;
        }
        return null;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
