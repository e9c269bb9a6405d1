// Stand-in for Minecraft's PackMetadataSection: the "pack" object of pack.mcmeta (description and format).
package net.minecraft.server.packs.metadata.pack;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;

public record PackMetadataSection(Component description, int packFormat) {
    public static final Codec<PackMetadataSection> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, PackMetadataSection value) {
            return DataResult.success(ops.createMap(Map.of("description", ops.createString(value.description.getString()),
                    "pack_format", ops.createNumeric(value.packFormat))));
        }

        // Only a plain string description is read, as a literal, where Minecraft's codec also
        // accepts a full text component.
        public <T> DataResult<PackMetadataSection> parse(DynamicOps<T> ops, T input) {
            return ops.get(input, "description").flatMap(ops::getStringValue).flatMap(d -> ops.get(input, "pack_format")
                    .flatMap(ops::getNumberValue).map(f -> new PackMetadataSection(Component.literal(d), f.intValue())));
        }
    };

    public static Type forPackType(PackType type) {
        return new Type(CODEC);
    }

    public record Type(Codec<PackMetadataSection> codec) {
    }
}
