// Stand-in for Minecraft's DispenserBlockEntity.
package net.minecraft.world.level.block.entity;

public class DispenserBlockEntity extends BlockEntity {
}
