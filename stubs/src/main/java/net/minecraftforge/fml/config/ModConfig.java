// Stand-in for Forge's ModConfig: the config type the mod registers, naming the file <modid>-<type>.toml.
package net.minecraftforge.fml.config;

public final class ModConfig {
    public enum Type {
        CLIENT
    }
}
