// Stand-in for Minecraft's TagValueInput: reads saved values back from a compound tag.
package net.minecraft.world.level.storage;

import java.util.Optional;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public record TagValueInput(CompoundTag tag) {
    public static TagValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) {
        return new TagValueInput(tag);
    }

    public Optional<CompoundTag> read(String key) {
        return tag.getCompound(key);
    }
}
