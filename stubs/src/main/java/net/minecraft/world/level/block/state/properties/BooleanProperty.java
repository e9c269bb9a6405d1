// Stand-in for Minecraft's BooleanProperty: a false/true block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class BooleanProperty extends Property<Boolean> {
    BooleanProperty(String name) {
        super(name, List.of(false, true));
    }
}
