// Stand-in for Minecraft's RailShape: the straight rail directions.
package net.minecraft.world.level.block.state.properties;

public enum RailShape {
    NORTH_SOUTH, EAST_WEST
}
