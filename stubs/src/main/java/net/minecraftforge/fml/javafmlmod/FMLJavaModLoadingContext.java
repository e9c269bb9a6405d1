// Stand-in for Forge's FMLJavaModLoadingContext: a mod's id, bus group, configs and extension points.
package net.minecraftforge.fml.javafmlmod;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.config.ModConfig;

public final class FMLJavaModLoadingContext {
    private final String modId;
    private final BusGroup group = new BusGroup();
    public final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
    }

    public BusGroup getModBusGroup() {
        return group;
    }

    /**
     * Loads the file at once; Forge registers the spec and loads it later.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.load(Path.of("config", modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }

    public <T> void registerExtensionPoint(Class<T> type, Supplier<T> extension) {
        extensions.put(type, extension);
    }
}
