// Stand-in for Minecraft's LocalPlayer: the client's player; closing a container closes its screen and, as the close packet does, the server player's menu.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void closeContainer() {
        MinecraftServer server = Minecraft.getInstance().singleplayerServer;
        ServerPlayer player = server == null ? null : server.getPlayerList().getPlayer(getUUID());
        if (player != null) player.doCloseContainer();
        clientSideCloseContainer();
    }

    /** Host: closes the menu and its screen on the client only, as the server's close packet does. */
    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
