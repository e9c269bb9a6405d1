// Stand-in for Forge's ModConfig: the config types, naming the file <modid>-<type>.toml.
package net.minecraftforge.fml.config;

public final class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
