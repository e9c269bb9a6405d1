// Stand-in for Minecraft's BlockStateProperties: the shared vanilla properties the mod reads.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final BooleanProperty POWERED = new BooleanProperty("powered");
    public static final BooleanProperty LIT = new BooleanProperty("lit");
    public static final BooleanProperty EXTENDED = new BooleanProperty("extended");
    public static final BooleanProperty OPEN = new BooleanProperty("open");
    public static final IntegerProperty POWER = IntegerProperty.create("power", 0, 15);
}
