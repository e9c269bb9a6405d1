// Stand-in for Minecraft's BooleanProperty.
package net.minecraft.world.level.block.state.properties;

public final class BooleanProperty extends Property<Boolean> {
}
