// Stand-in for Minecraft's Structure: the biomes it may start in; finds where it generates in a chunk and builds its pieces into a start.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    private final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    public String biomes() {
        return settings.biomes();
    }

    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return new MapCodec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                // Writes an empty map and drops the biomes, where Minecraft's codec writes the
                // settings.
                return DataResult.success(ops.createMap(Map.of()));
            }

            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return ops.get(input, "biomes").flatMap(ops::getStringValue).map(biomes -> factory.apply(new StructureSettings(biomes)));
            }
        };
    }

    public abstract StructureType<?> type();

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public StructureStart generate(GenerationContext context) {
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        // Uses the point with no biome check, and with no point gives a new start without pieces
        // instead of INVALID_START, unlike Minecraft.
        findGenerationPoint(context).ifPresent(stub -> stub.generator().accept(builder));
        return new StructureStart(this, context.chunkPos(), 0, new PiecesContainer(builder.pieces));
    }

    public record StructureSettings(String biomes) {
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }

    public record GenerationContext(ChunkPos chunkPos, ChunkGenerator chunkGenerator, Level heightAccessor, RandomState randomState,
                                    RandomSource random, StructureTemplateManager structureTemplateManager) {
    }
}
