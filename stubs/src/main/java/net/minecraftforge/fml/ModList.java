// Stand-in for Forge's ModList: the ids of the loaded mods.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public final class ModList {
    public static final Set<String> MODS = new HashSet<>();

    public static boolean isLoaded(String modId) {
        return MODS.contains(modId);
    }
}
