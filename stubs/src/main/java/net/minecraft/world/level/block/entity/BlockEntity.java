// Stand-in for Minecraft's BlockEntity: the data at one block position; here item slots and a loot table that fills them once, kept through save and load.
package net.minecraft.world.level.block.entity;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

/**
 * Here every block entity is a container; Minecraft's BlockEntity holds no slots, and subclasses
 * add them.
 */
public abstract class BlockEntity extends SimpleContainer {
    protected final BlockPos worldPosition;
    private final BlockState state;
    protected Level level;
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    protected BlockEntity(BlockPos pos, BlockState state, int size) {
        super(size);
        this.worldPosition = pos;
        this.state = state;
    }

    public void setLevel(Level level) {
        this.level = level;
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

    /** The first read of a slot fills the slots, in order, from the loot table, which is then cleared so it never rerolls. */
    @Override
    public ItemStack getItem(int slot) {
        if (lootTable != null && level instanceof ServerLevel server) {
            LootTable table = server.getServer().reloadableRegistries().getLootTable(lootTable);
            lootTable = null;
            List<ItemStack> loot = table.getRandomItems(new LootParams.Builder(server).create(LootContextParamSets.CHEST), lootTableSeed);
            // Items past the last slot are dropped, while Minecraft's loot fill scatters items
            // over random empty slots and may split stacks.
            for (int i = 0; i < loot.size() && i < getContainerSize(); i++) setItem(i, loot.get(i));
        }
        return super.getItem(slot);
    }

    public ResourceKey<LootTable> getLootTable() {
        return lootTable;
    }

    public void setLootTable(ResourceKey<LootTable> lootTable) {
        this.lootTable = lootTable;
    }

    public void setLootTableSeed(long seed) {
        lootTableSeed = seed;
    }

    /** The slots (item id, count and potion) and, while still unopened, the loot table and seed. */
    public CompoundTag saveWithoutMetadata(RegistryAccess registries) {
        CompoundTag tag = new CompoundTag();
        if (lootTable != null) {
            tag.putString("LootTable", lootTable.identifier().toString());
            tag.putLong("LootTableSeed", lootTableSeed);
        }
        // Items is a compound keyed by slot number with only id, count and potion, where Minecraft
        // saves a list of stacks, each with a Slot field and full components.
        CompoundTag items = new CompoundTag();
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = super.getItem(i);
            if (stack.isEmpty()) continue;
            CompoundTag item = new CompoundTag();
            item.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            item.putInt("count", stack.getCount());
            PotionContents potion = stack.get(DataComponents.POTION_CONTENTS);
            if (potion != null && potion.potion().isPresent()) {
                item.putString("potion", BuiltInRegistries.POTION.getKey(potion.potion().get().value()).toString());
            }
            items.put(String.valueOf(i), item);
        }
        tag.put("Items", items);
        return tag;
    }

    public void loadWithComponents(TagValueInput input) {
        CompoundTag tag = input.tag();
        lootTable = tag.getString("LootTable").map(id -> ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(id))).orElse(null);
        lootTableSeed = tag.getLong("LootTableSeed").orElse(0L);
        CompoundTag items = tag.getCompound("Items").orElseGet(CompoundTag::new);
        for (String slot : items.keySet()) {
            CompoundTag item = items.getCompound(slot).orElseThrow();
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(item.getString("id").orElseThrow())),
                    item.getInt("count").orElseThrow());
            item.getString("potion").ifPresent(id -> stack.set(DataComponents.POTION_CONTENTS, PotionContents.of(id)));
            setItem(Integer.parseInt(slot), stack);
        }
    }
}
