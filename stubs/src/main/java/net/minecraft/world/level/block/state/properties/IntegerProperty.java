// Stand-in for Minecraft's IntegerProperty: a block state property over an int range.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.stream.IntStream;

public final class IntegerProperty extends Property<Integer> {
    private IntegerProperty(String name, List<Integer> values) {
        super(name, values);
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, IntStream.rangeClosed(min, max).boxed().toList());
    }
}
