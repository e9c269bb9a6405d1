// Stand-in for Minecraft's ServerPlayer: a player in a ServerLevel with its connection, game mode, advancements and server-side menus.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    public ServerGamePacketListenerImpl connection;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation information) {
        super(level, profile);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public boolean setGameMode(GameType mode) {
        gameMode = mode;
        return true;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        persistentData = that.getPersistentData().copy();
    }

    public void openMenu(MenuProvider provider) {
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(getUUID())) {
            client.containerMenu = containerMenu.getType().create(containerMenu.containerId, client.getInventory());
            Minecraft.getInstance().setScreen(MenuScreens.create(containerMenu.getType(), client.containerMenu, client.getInventory(), provider.getDisplayName()));
        }
    }
}
