// Stand-in for Minecraft's TagValueOutput: collects saved values into a compound tag.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public record TagValueOutput(CompoundTag buildResult) {
    public static TagValueOutput createWithContext(ProblemReporter reporter, RegistryAccess registries) {
        return new TagValueOutput(new CompoundTag());
    }

    public void store(String key, CompoundTag value) {
        buildResult.put(key, value);
    }
}
