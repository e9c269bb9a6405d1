// Stand-in for Minecraft's DispenserBlock: on its scheduled tick it runs the registered behaviour of its first stack.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class DispenserBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing", List.of(Direction.values()));
    private static final Map<Item, BiFunction<Source, ItemStack, ItemStack>> BEHAVIORS = new HashMap<>();

    public DispenserBlock(Properties properties) {
        super(properties);
    }

    public static void registerBehavior(Item item, BiFunction<Source, ItemStack, ItemStack> behavior) {
        BEHAVIORS.put(item, behavior);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Only FACING is defined; Minecraft's dispenser also has TRIGGERED.
        builder.add(FACING);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!(level.getBlockEntity(pos) instanceof DispenserBlockEntity dispenser)) return;
        // Takes the first non-empty slot, where Minecraft picks a random one; with no registered
        // behaviour nothing happens, while Minecraft's default drops the item.
        for (int i = 0; i < dispenser.getContainerSize(); i++) {
            ItemStack stack = dispenser.getItem(i);
            if (stack.isEmpty()) continue;
            BiFunction<Source, ItemStack, ItemStack> behavior = BEHAVIORS.get(stack.getItem());
            if (behavior != null) dispenser.setItem(i, behavior.apply(new Source(level, pos, state), stack));
            return;
        }
    }

    public record Source(ServerLevel level, BlockPos pos, BlockState state) {
    }
}
