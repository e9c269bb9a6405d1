// Stand-in for Minecraft's ServerPlayer: a player in a ServerLevel with its connection, game mode, advancements, server-side menus (closed when no longer valid) and dimension change.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    public ServerGamePacketListenerImpl connection;
    private final GameProfile profile;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation information) {
        super(level, profile);
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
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
        PlayerEvent.Clone.BUS.post(new PlayerEvent.Clone(this, that));
    }

    /** Moves the player to a position, in another level as a portal does, and rebuilds its client there. */
    public void teleportTo(ServerLevel level, double x, double y, double z) {
        setPos(x, y, z);
        if (level == level()) return;
        level().removeEntity(this);
        setLevel(level);
        level.addFreshEntity(this);
        respawnClient();
        PlayerEvent.PlayerChangedDimensionEvent.BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }

    /** The client of this player, if it runs in this JVM, builds a new level and player, as a respawn packet makes it do. */
    public void respawnClient() {
        if (client() == null) return;
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new ClientLevel(level().dimension());
        minecraft.player = new LocalPlayer(minecraft.level, profile);
    }

    /** The client's player of this player, when that client runs in this JVM; else null. */
    public LocalPlayer client() {
        LocalPlayer client = Minecraft.getInstance().player;
        return client != null && client.getUUID().equals(getUUID()) ? client : null;
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
    }

    @Override
    public void closeContainer() {
        doCloseContainer();
        LocalPlayer client = client();
        if (client != null) client.clientSideCloseContainer();
    }

    /** Host: closes the menu on the server only, as the client's close packet does. */
    public void doCloseContainer() {
        super.closeContainer();
    }

    public void openMenu(MenuProvider provider) {
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        LocalPlayer client = client();
        if (client != null) {
            client.containerMenu = containerMenu.getType().create(containerMenu.containerId, client.getInventory());
            Minecraft.getInstance().setScreen(MenuScreens.create(containerMenu.getType(), client.containerMenu, client.getInventory(), provider.getDisplayName()));
        }
    }
}
