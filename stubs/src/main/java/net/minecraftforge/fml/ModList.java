// Stand-in for Forge's ModList: the loaded mods by id, each with its loading context (configs and extension points).
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ModList {
    public static final Map<String, FMLJavaModLoadingContext> MODS = new HashMap<>();

    public static boolean isLoaded(String modId) {
        return MODS.containsKey(modId);
    }
}
