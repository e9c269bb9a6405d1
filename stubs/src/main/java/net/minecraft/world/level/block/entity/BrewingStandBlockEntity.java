// Stand-in for Minecraft's BrewingStandBlockEntity.
package net.minecraft.world.level.block.entity;

public class BrewingStandBlockEntity extends BlockEntity {
}
