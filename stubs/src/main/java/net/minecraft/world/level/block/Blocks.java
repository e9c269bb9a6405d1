// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, created and registered under minecraft ids.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    /**
     * Most blocks here are plain Blocks, without the block classes and state properties Minecraft
     * gives them.
     */
    public static final Block AIR = register("air", new Block(open()));
    public static final Block WATER = register("water", new Block(open()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block ICE = register("ice", new Block(Properties.of()));
    public static final Block PACKED_ICE = register("packed_ice", new Block(Properties.of()));
    public static final Block BLUE_ICE = register("blue_ice", new Block(Properties.of()));
    public static final Block FROSTED_ICE = register("frosted_ice", new Block(Properties.of()));
    public static final Block SEA_LANTERN = register("sea_lantern", new Block(Properties.of()));
    public static final Block LANTERN = register("lantern", new Block(open()));
    public static final Block SOUL_LANTERN = register("soul_lantern", new Block(open()));
    public static final Block END_ROD = register("end_rod", new Block(open()));
    public static final Block IRON_CHAIN = register("iron_chain", new Block(open()));
    public static final Block LADDER = register("ladder", new Block(open()));
    public static final Block SMITHING_TABLE = register("smithing_table", new Block(Properties.of()));
    public static final Block BARREL = register("barrel", entity(new Block(Properties.of()), BarrelBlockEntity::new));
    public static final Block FURNACE = register("furnace", entity(new Block(Properties.of()), FurnaceBlockEntity::new));
    public static final Block BREWING_STAND = register("brewing_stand", entity(new Block(open()), BrewingStandBlockEntity::new));
    public static final Block DISPENSER = register("dispenser", entity(new DispenserBlock(Properties.of()), DispenserBlockEntity::new));
    public static final Block RAIL = register("rail", new RailBlock(open()));
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(open()));
    public static final Block STONE_BUTTON = register("stone_button", new ButtonBlock(open()));
    public static final Block REDSTONE_LAMP = register("redstone_lamp", new Lamp());
    public static final Block REDSTONE_WIRE = register("redstone_wire", new Wire());
    public static final Block PISTON = register("piston", new Piston());
    public static final Block STICKY_PISTON = register("sticky_piston", new Piston());

    static {
        for (String stairs : new String[]{"waxed_cut_copper_stairs", "deepslate_brick_stairs", "polished_blackstone_brick_stairs", "purpur_stairs"}) {
            // These are built without the base block state that Minecraft's StairBlock takes.
            register(stairs, new StairBlock(open()));
        }
    }

    private Blocks() {
    }

    private static Properties open() {
        return Properties.of().noOcclusion();
    }

    private static Block entity(Block block, BiFunction<BlockPos, BlockState, BlockEntity> factory) {
        block.blockEntity = factory;
        return block;
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }

    private static final class Lamp extends Block {
        Lamp() {
            super(Properties.of());
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.LIT);
        }

        @Override
        protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block source) {
            // LIT changes at once both ways; Minecraft's lamp lights at once but waits a scheduled
            // 4 ticks before turning off.
            level.setBlock(pos, state.setValue(BlockStateProperties.LIT, level.hasNeighborSignal(pos)), UPDATE_CLIENTS);
        }
    }

    private static final class Wire extends Block {
        Wire() {
            super(open());
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            // Only POWER is defined and nothing computes it; Minecraft's wire also has side
            // connections and spreads power.
            builder.add(BlockStateProperties.POWER);
        }
    }

    private static final class Piston extends Block {
        Piston() {
            super(Properties.of());
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            // Only EXTENDED is defined and blocks never move; Minecraft's piston also has FACING.
            builder.add(BlockStateProperties.EXTENDED);
        }
    }
}
