// Stand-in for Minecraft's StateDefinition: the properties a block's states range over, built once per block.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) {
        this.any = any;
    }

    public S any() {
        return any;
    }

    public static final class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> add(Property<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }

        public StateDefinition<O, S> create(Function<Map<Property<?>, Comparable<?>>, S> factory) {
            // Builds only one state, each property at its first value, where Minecraft builds
            // every combination.
            return new StateDefinition<>(factory.apply(properties.stream().collect(Collectors.toUnmodifiableMap(p -> p, p -> p.values.get(0)))));
        }
    }
}
