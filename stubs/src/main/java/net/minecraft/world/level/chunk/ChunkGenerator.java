// Stand-in for Minecraft's ChunkGenerator: flat base terrain, stone below y 64 with one cave band, and air above.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    private static final int SURFACE = 64;
    private static final int CAVE_FLOOR = -40;
    private static final int CAVE_TOP = -32;

    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, Level height, RandomState randomState) {
        // Gives 63 for every column and heightmap type, where Minecraft works the height out from
        // its terrain.
        return SURFACE - 1;
    }

    public NoiseColumn getBaseColumn(int x, int z, Level height, RandomState randomState) {
        BlockState[] column = new BlockState[height.getMaxY() - height.getMinY()];
        Arrays.fill(column, Blocks.AIR.defaultBlockState());
        Arrays.fill(column, 0, SURFACE - height.getMinY(), Blocks.STONE.defaultBlockState());
        Arrays.fill(column, CAVE_FLOOR + 1 - height.getMinY(), CAVE_TOP - height.getMinY(), Blocks.AIR.defaultBlockState());
        return new NoiseColumn(height.getMinY(), column);
    }
}
