/*
 * Registers the laboratory and anomaly structure types and the single template piece type that
 * laboratories place, and finishes that piece after placement. Each Variant yields a registry path
 * and a codec building a LabStructure; each anomaly kind yields a codec building an
 * AnomalyStructure. A LabPiece keeps two side bitmasks (ground floor and upper floor), its variant
 * and its rotation, and round-trips them through its saved tag. When post-processed in a chunk,
 * the template is placed first; module pieces then get doorways cut, outside stairs built and
 * lamps ticked, and every piece gets anomaly ticks and a filled foundation.
 */
package com.fenrelio.physicsworld.laboratory;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.anomaly.AnomalyBlock;
import com.fenrelio.physicsworld.anomaly.AnomalyStructure;
import com.fenrelio.physicsworld.forge.DeferredHolder;
import com.fenrelio.physicsworld.forge.DeferredRegister;
import com.mojang.serialization.MapCodec;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class Laboratories {
    /**
     * OVERWORLD and END measure 13 by 15 by 12, and DEEP and NETHER measure 9 by 11 by 6; LabPiece
     * uses the same split to decide which variants get a second doorway row at y 7 and a second
     * lamp at y 10.
     */
    public enum Variant {
        OVERWORLD,
        DEEP,
        NETHER,
        END;

        public int width() {
            return this == OVERWORLD || this == END ? 13 : 9;
        }

        public int depth() {
            return this == OVERWORLD || this == END ? 15 : 11;
        }

        public int height() {
            return this == OVERWORLD || this == END ? 12 : 6;
        }

        /**
         * NETHER gives "nether_laboratory"; the string serves both as the structure type's
         * registry path and as the default template name of a LabPiece.
         */
        public String path() {
            return name().toLowerCase(Locale.ROOT) + "_laboratory";
        }
    }

    public static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(Registries.STRUCTURE_TYPE, "physicsworld");
    public static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(Registries.STRUCTURE_PIECE, "physicsworld");
    /**
     * The cast turns the (manager, tag) constructor into the loader for saved pieces, so it
     * depends on the masks, variant and rotation written by addAdditionalSaveData.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> PIECE = PIECES.register("laboratory", () -> (StructurePieceType.StructureTemplateType) LabPiece::new);

    /**
     * One lab type per variant, each registered under Variant.path().
     */
    public static final DeferredHolder<StructureType<?>, StructureType<LabStructure>> OVERWORLD = type(Variant.OVERWORLD);
    public static final DeferredHolder<StructureType<?>, StructureType<LabStructure>> DEEP = type(Variant.DEEP);
    public static final DeferredHolder<StructureType<?>, StructureType<LabStructure>> NETHER = type(Variant.NETHER);
    public static final DeferredHolder<StructureType<?>, StructureType<LabStructure>> END = type(Variant.END);

    /**
     * Anomaly types register as the lower-case kind plus "_anomaly", e.g. GRAVITY gives
     * "gravity_anomaly".
     */
    public static final DeferredHolder<StructureType<?>, StructureType<AnomalyStructure>> GRAVITY_ANOMALY = anomaly(AnomalyBlock.Kind.GRAVITY);
    public static final DeferredHolder<StructureType<?>, StructureType<AnomalyStructure>> MAGNETIC_ANOMALY = anomaly(AnomalyBlock.Kind.MAGNETIC);
    public static final DeferredHolder<StructureType<?>, StructureType<AnomalyStructure>> THERMAL_ANOMALY = anomaly(AnomalyBlock.Kind.THERMAL);
    public static final DeferredHolder<StructureType<?>, StructureType<AnomalyStructure>> ELECTRIC_ANOMALY = anomaly(AnomalyBlock.Kind.ELECTRIC);

    private static DeferredHolder<StructureType<?>, StructureType<AnomalyStructure>> anomaly(AnomalyBlock.Kind kind) {
        // The codec is built once, outside the supplier, and the StructureType lambda returns that
        // same instance every time codec() is called.
        MapCodec<AnomalyStructure> codec = Structure.simpleCodec(settings -> new AnomalyStructure(settings, kind));
        return TYPES.register(kind.name().toLowerCase(Locale.ROOT) + "_anomaly", () -> (() -> codec));
    }

    private static DeferredHolder<StructureType<?>, StructureType<LabStructure>> type(Variant variant) {
        MapCodec<LabStructure> codec = Structure.simpleCodec(settings -> new LabStructure(settings, variant));
        return TYPES.register(variant.path(), () -> (() -> codec));
    }

    public static final class LabPiece extends TemplateStructurePiece {
        /**
         * Ground-floor doorway mask, read for the doorway row whose base is at y 1.
         */
        private final int connections;
        /**
         * Upper-floor mask, read only for the y 7 row of tall variants; a bit set in connections
         * but clear here marks a ground-only side, which gets outside stairs.
         */
        private final int upperConnections;
        private final Variant variant;

        /**
         * Entities in the template are placed because ignoreEntities is false; only the rotation
         * differs between pieces, and the tag constructor rebuilds these settings from the saved
         * rotation.
         */
        private static StructurePlaceSettings settings(Rotation rotation) {
            return new StructurePlaceSettings().setIgnoreEntities(false).setRotation(rotation);
        }

        /**
         * Builds a whole-laboratory piece named after the variant, with no doorway bits and no
         * rotation; its name does not start with "modules/", so the module steps in
         * expandEntranceBox and postProcess skip it.
         */
        public LabPiece(StructureTemplateManager manager, BlockPos position, Variant variant) {
            this(manager, position, variant, variant.path(), 0, Rotation.NONE);
        }

        public LabPiece(StructureTemplateManager manager, BlockPos position, Variant variant, String template, int connections, Rotation rotation) {
            // Passing connections for both masks opens the same sides on both floors, so no side
            // is ground-only and no entrance stairs are added.
            this(manager, position, variant, template, connections, connections, rotation);
        }

        public LabPiece(StructureTemplateManager manager, BlockPos position, Variant variant, String template, int connections, int upperConnections, Rotation rotation) {
            // The template name doubles as the path under the physicsworld namespace, matching
            // makeTemplateLocation.
            super(PIECE.get(), 0, manager, Identifier.fromNamespaceAndPath("physicsworld", template),
                    template, settings(rotation), position);
            this.connections = connections;
            this.upperConnections = upperConnections;
            this.variant = variant;
            // Must run after the fields are assigned, because it reads both masks and the template
            // name.
            expandEntranceBox();
        }

        public LabPiece(StructureTemplateManager manager, CompoundTag tag) {
            // The settings function ignores its argument and reads pw_rotation from the same tag,
            // so a piece saved with CLOCKWISE_90 reloads with that rotation.
            super(PIECE.get(), tag, manager, ignored -> settings(rotation(tag)));
            this.connections = tag.getInt("pw_connections").orElse(0);
            // A tag without pw_upper_connections falls back to the ground mask just read, giving
            // equal masks and therefore no entrance stairs.
            this.upperConnections = tag.getInt("pw_upper_connections").orElse(connections);
            // A missing variant defaults to OVERWORLD; a name that matches no constant makes
            // valueOf throw IllegalArgumentException.
            this.variant = Variant.valueOf(tag.getString("pw_variant").orElse(Variant.OVERWORLD.name()));
            expandEntranceBox();
        }

        private static Rotation rotation(CompoundTag tag) {
            return Rotation.valueOf(tag.getString("pw_rotation").orElse(Rotation.NONE.name()));
        }

        @Override
        protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
            super.addAdditionalSaveData(context, tag);
            tag.putInt("pw_connections", connections);
            tag.putInt("pw_upper_connections", upperConnections);
            tag.putString("pw_variant", variant.name());
            // Rotation is stored by enum name so rotation(tag) can turn it back into a constant
            // with valueOf.
            tag.putString("pw_rotation", this.placeSettings.getRotation().name());
        }

        // Widens the bounding box to cover the stairs in front of a ground-floor-only entrance.
        private void expandEntranceBox() {
            // Example: connections 0b0101 and upperConnections 0b0001 leave 0b0100, so side 2 is
            // ground-only and the box grows; equal masks leave 0 and the template box is kept.
            if (!templateName.startsWith("modules/") || (connections & ~upperConnections) == 0) {
                return;
            }
            // The box is rebuilt from the template box on every call, so the second call from
            // postProcess gives the same box instead of growing it again.
            BoundingBox original = this.template.getBoundingBox(this.placeSettings, this.templatePosition);
            int minX = original.minX();
            int minZ = original.minZ();
            int maxX = original.maxX();
            int maxZ = original.maxZ();
            // The stairs stand in front of the lowest side that is open only on the ground floor.
            // They are laid out as for side 0 and turned about the module centre (4, 4) to that side.
            Rotation side = Rotation.values()[Integer.numberOfTrailingZeros(connections & ~upperConnections)];
            // On side 0 the stairs are three blocks wide at local x 3..5. Including z -3 also
            // covers -1 and -2, because the template begins at z 0.
            for (int x = -1; x <= 1; x++) {
                // Each point (x, 0, -7) is turned by side about the origin, shifted to the centre
                // (4, 4), and then turned by the piece rotation, the same chain buildEntrance
                // uses. Rotation.values() runs NONE, CLOCKWISE_90, CLOCKWISE_180,
                // COUNTERCLOCKWISE_90, so the bit index picks the turn, e.g. mask 0b0110 selects
                // CLOCKWISE_90. Only the lowest ground-only side is covered.
                BlockPos checked = this.templatePosition.offset(new BlockPos(x, 0, -7).rotate(side).offset(4, 0, 4).rotate(this.placeSettings.getRotation()));
                minX = Math.min(minX, checked.getX());
                maxX = Math.max(maxX, checked.getX());
                minZ = Math.min(minZ, checked.getZ());
                maxZ = Math.max(maxZ, checked.getZ());
            }
            // The bottom drops three blocks to hold the steps and the floor filled under them,
            // which reach down to local y -3.
            this.boundingBox = new BoundingBox(minX, original.minY() - 3, minZ, maxX, original.maxY(), maxZ);
        }

        public void buildEntrance(ServerLevelAccessor level, BoundingBox chunkBounds) {
            if (!templateName.startsWith("modules/") || (connections & ~upperConnections) == 0) {
                return;
            }
            Rotation rotation = this.placeSettings.getRotation();
            // The same side as in expandEntranceBox.
            Rotation side = Rotation.values()[Integer.numberOfTrailingZeros(connections & ~upperConnections)];
            // The floor block is copied from what is at local (4, 0, 0) on side 0, the base of the
            // doorway's middle column; it is reused for level steps and for filling under each
            // step.
            BlockState floor = level.getBlockState(this.templatePosition.offset(new BlockPos(0, 0, -4).rotate(side).offset(4, 0, 4).rotate(rotation)));
            String stairName = switch (this.variant) {
                case OVERWORLD -> "waxed_cut_copper_stairs";
                case DEEP -> "deepslate_brick_stairs";
                case NETHER -> "polished_blackstone_brick_stairs";
                case END -> "purpur_stairs";
            };
            // The stair starts facing south and is turned by side and then by the piece rotation,
            // the same order used for positions, so on side 0 it faces the module wall at z 0.
            BlockState stair = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(stairName))
                    .defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH).rotate(side).rotate(rotation);
            // Steps are placed one, two and three blocks out from the wall, at local z -1 to -3 on
            // side 0.
            for (int distance = 1; distance <= 3; distance++) {
                // Ends as the highest first-solid y across the three columns at this distance, or
                // stays -3 when none of them has a solid block from y 0 down to -3.
                int exposedFloor = -3;
                for (int x = -1; x <= 1; x++) {
                    // The scan stops at the first solid-render block from the top, so only the
                    // upper surface of each column counts.
                    for (int y = 0; y >= -3; y--) {
                        BlockPos checked = this.templatePosition.offset(new BlockPos(x, y, -4 - distance).rotate(side).offset(4, 0, 4).rotate(rotation));
                        if (level.getBlockState(checked).isSolidRender()) {
                            exposedFloor = Math.max(exposedFloor, y);
                            break;
                        }
                    }
                }
                // A step sits on the slope y = 1 - distance unless the terrain is higher. Over
                // open ground (exposedFloor -3) the steps land at y 0, -1 and -2; with terrain at
                // -1, they land at 0, -1 and -1.
                int yBase = Math.max(exposedFloor, 1 - distance);
                for (int x = -1; x <= 1; x++) {
                    BlockPos pos = this.templatePosition.offset(new BlockPos(x, yBase, -4 - distance).rotate(side).offset(4, 0, 4).rotate(rotation));
                    // Only positions inside the current chunk bounds are written, because
                    // postProcess runs separately for each chunk that the piece overlaps.
                    if (chunkBounds.isInside(pos)) {
                        // When terrain already reaches y 0, the step is level with the doorway and
                        // gets the floor block instead of a stair.
                        level.setBlock(pos, exposedFloor == 0 ? floor : stair, 2);
                        // Air under a step is filled with the floor block down to local y -3,
                        // stopping at the first non-air block, so a step over a dip does not
                        // float.
                        for (int y = 1; yBase - y >= -3; y++) {
                            BlockPos fill = pos.below(y);
                            if (!level.getBlockState(fill).isAir()) {
                                break;
                            }
                            level.setBlock(fill, floor, 2);
                        }
                    }
                }
            }
        }

        // Each bit of the connection masks marks one side (0..3) whose doorway is cleared.
        public void openConnections(ServerLevelAccessor level, BoundingBox chunkBounds) {
            for (int side = 0; side < 4; side++) {
                for (int width = -1; width <= 1; width++) {
                    // Tall variants also open a row starting at y 7, which uses upperConnections;
                    // the other variants only have the row at y 1.
                    int[] levels = variant == Variant.OVERWORLD || variant == Variant.END ? new int[]{1, 7} : new int[]{1};
                    for (int y0 : levels) for (int dy = 0; dy < 3; dy++) {
                        if (((y0 == 7 ? upperConnections : connections) & (1 << side)) == 0) {
                            continue;
                        }
                        int x;
                        int z;
                        // Side 0 is the z 0 wall, 1 the x 8 wall, 2 the z 8 wall and 3 the x 0
                        // wall, each centred on 4, so width -1..1 spans 3..5; for example, side 1
                        // clears x 8, z 3..5, y 1..3.
                        switch (side) {
                            case 0 -> {
                                x = 4 + width;
                                z = 0;
                            }
                            case 1 -> {
                                x = 8;
                                z = 4 + width;
                            }
                            case 2 -> {
                                x = 4 + width;
                                z = 8;
                            }
                            default -> {
                                x = 0;
                                z = 4 + width;
                            }
                        }
                        // Unlike the stair points, these are turned only by the piece rotation
                        // about the template origin, the same way the template blocks themselves
                        // are placed.
                        BlockPos pos = this.templatePosition.offset(new BlockPos(x, y0 + dy, z)
                                .rotate(this.placeSettings.getRotation()));
                        if (chunkBounds.isInside(pos)) {
                            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
                        }
                    }
                }
            }
        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
                                BoundingBox chunkBounds, ChunkPos chunk, BlockPos origin) {
            // The template goes down first, because every later step reads or overwrites its
            // blocks.
            super.postProcess(level, manager, generator, random, chunkBounds, chunk, origin);
            expandEntranceBox();
            if (this.templateName.startsWith("modules/")) {
                openConnections(level, chunkBounds);
                buildEntrance(level, chunkBounds);
                // Lamps sit at the module centre (4, y, 4), one per floor: y 4, plus y 10 for tall
                // variants. A tick is scheduled 10 ticks ahead only if the block there is the
                // warning lamp.
                int[] levels = variant == Variant.OVERWORLD || variant == Variant.END ? new int[]{4, 10} : new int[]{4};
                for (int y : levels) {
                    BlockPos pos = this.templatePosition.offset(new BlockPos(4, y, 4).rotate(this.placeSettings.getRotation()));
                    if (chunkBounds.isInside(pos) && level.getBlockState(pos).is(PhysicsWorld.WARNING_LAMP.get())) {
                        level.scheduleTick(pos, PhysicsWorld.WARNING_LAMP.get(), 10);
                    }
                }
            }
            Vec3i size = this.template.getSize();
            // Every template position above the ground layer is scanned, rotated like the
            // template, and each AnomalyBlock found gets a tick scheduled 20 ticks later.
            for (int x = 0; x < size.getX(); x++) {
                for (int y = 1; y < size.getY(); y++) {
                    for (int z = 0; z < size.getZ(); z++) {
                        BlockPos pos = this.templatePosition.offset(new BlockPos(x, y, z).rotate(this.placeSettings.getRotation()));
                        if (!chunkBounds.isInside(pos)) {
                            continue;
                        }
                        BlockState state = level.getBlockState(pos);
                        if (state.getBlock() instanceof AnomalyBlock anomaly) {
                            level.scheduleTick(pos, anomaly, 20);
                        }
                    }
                }
            }

            // Each non-air ground-layer block at y 0 is copied downward into up to three air
            // blocks and stops at the first non-air one; with air at -1 and -2 and stone at -3,
            // two blocks are filled.
            for (int x = 0; x < size.getX(); x++) {
                for (int z = 0; z < size.getZ(); z++) {
                    BlockPos ground = this.templatePosition.offset(new BlockPos(x, 0, z).rotate(this.placeSettings.getRotation()));
                    if (!chunkBounds.isInside(ground)) {
                        continue;
                    }
                    BlockState material = level.getBlockState(ground);
                    if (material.isAir()) {
                        continue;
                    }
                    for (int depth = 1; depth <= 3; depth++) {
                        BlockPos fill = ground.below(depth);
                        if (!level.getBlockState(fill).isAir()) {
                            break;
                        }
                        level.setBlock(fill, material, 2);
                    }
                }
            }
        }

        @Override
        protected Identifier makeTemplateLocation() {
            // A reloaded piece rebuilds its template identifier from the stored name, giving the
            // same identifier the constructor used.
            return Identifier.fromNamespaceAndPath("physicsworld", this.templateName);
        }

        @Override
        protected void handleDataMarker(String name, BlockPos position, ServerLevelAccessor level, RandomSource random, BoundingBox bounds) {
        }
    }
}
