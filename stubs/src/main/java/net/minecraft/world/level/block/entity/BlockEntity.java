// Stand-in for Minecraft's BlockEntity: the data at one block position; here item slots and a loot table reference.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class BlockEntity extends SimpleContainer {
    private final BlockState state;
    private ResourceKey<LootTable> lootTable;

    protected BlockEntity(BlockPos pos, BlockState state, int size) {
        super(size);
        this.state = state;
    }

    public void setLevel(Level level) {
    }

    public BlockState getBlockState() {
        return state;
    }

    /** Host: one server tick of this block entity in its level. */
    public void tick(ServerLevel level) {
    }

    public boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }

    public ResourceKey<LootTable> getLootTable() {
        return lootTable;
    }

    public void setLootTable(ResourceKey<LootTable> lootTable) {
        this.lootTable = lootTable;
    }

    public void setLootTableSeed(long seed) {
    }

    public CompoundTag saveWithoutMetadata(RegistryAccess registries) {
        return new CompoundTag();
    }

    public void loadWithComponents(TagValueInput input) {
    }
}
