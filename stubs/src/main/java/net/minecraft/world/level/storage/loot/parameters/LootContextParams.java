// Stand-in for Minecraft's LootContextParams: typed keys of loot context parameters.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams<T> {
    /**
     * These keys carry no name; Minecraft's are named by a resource location.
     */
    public static final LootContextParams<Vec3> ORIGIN = new LootContextParams<>();
    public static final LootContextParams<BlockState> BLOCK_STATE = new LootContextParams<>();
    public static final LootContextParams<ItemStack> TOOL = new LootContextParams<>();
    public static final LootContextParams<Float> EXPLOSION_RADIUS = new LootContextParams<>();
}
