// Stand-in for Minecraft's ReloadableServerRegistries: loot tables need the real game, so every lookup is empty.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return LootTable.EMPTY;
        }
    }
}
