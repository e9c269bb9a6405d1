// Stand-in for Minecraft's FurnaceBlockEntity.
package net.minecraft.world.level.block.entity;

public class FurnaceBlockEntity extends BlockEntity {
}
