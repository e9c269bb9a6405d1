// Stand-in for Minecraft's RandomSource: a source of random ints.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);

    static RandomSource create() {
        return new Random()::nextInt;
    }

    static RandomSource create(long seed) {
        return new Random(seed)::nextInt;
    }
}
