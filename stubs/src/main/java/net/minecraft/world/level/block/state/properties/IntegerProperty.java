// Stand-in for Minecraft's IntegerProperty.
package net.minecraft.world.level.block.state.properties;

public final class IntegerProperty extends Property<Integer> {
}
