// Stand-in for Minecraft's PlayerAdvancements: the criteria (of those each advancement defines) a player has been awarded.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;

public class PlayerAdvancements {
    public final Map<AdvancementHolder, Set<String>> awarded = new HashMap<>();

    public boolean award(AdvancementHolder advancement, String criterion) {
        if (!advancement.value().getAsJsonObject("criteria").has(criterion)) return false;
        return awarded.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }
}
