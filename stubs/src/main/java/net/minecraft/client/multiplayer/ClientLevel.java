// Stand-in for Minecraft's ClientLevel: the client's copy of a dimension, reading the blocks, light and time of the integrated server's level as the game's sync would; animateTick shows the blocks around the player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    private Level server() {
        return Minecraft.getInstance().singleplayerServer.getLevel(dimension());
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return server().getBlockState(pos);
    }

    @Override
    public long getGameTime() {
        return server().getGameTime();
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return server().getBrightness(layer, pos);
    }

    /** Each client tick: the blocks within 32 of the player run their animateTick. */
    public void animateTick(BlockPos center) {
        for (BlockPos pos : server().blocksNear(center, 32)) {
            BlockState state = getBlockState(pos);
            state.getBlock().animateTick(state, this, pos, getRandom());
        }
    }
}
