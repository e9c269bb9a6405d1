// Stand-in for Minecraft's ServerGamePacketListenerImpl: ties a logged-in player to its connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final Connection connection;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.connection = connection;
        player.connection = this;
        connection.player = player;
    }

    public Connection getConnection() {
        return connection;
    }
}
