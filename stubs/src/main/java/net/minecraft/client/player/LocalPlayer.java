// Stand-in for Minecraft's LocalPlayer: the client's player, whose closing of a container also closes its screen.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
