// Stand-in for Minecraft's LootContextParamSets: the kinds of loot roll.
package net.minecraft.world.level.storage.loot.parameters;

public enum LootContextParamSets {
    CHEST, BLOCK
}
