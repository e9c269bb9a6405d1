// Stand-in for Minecraft's LootTable: rolls items for a context; the empty table rolls none.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable();

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        return new ObjectArrayList<>();
    }
}
