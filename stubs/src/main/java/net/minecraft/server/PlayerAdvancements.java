// Stand-in for Minecraft's PlayerAdvancements: the criteria a player has been awarded, per advancement.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;

public class PlayerAdvancements {
    public final Map<AdvancementHolder, Set<String>> awarded = new HashMap<>();

    public boolean award(AdvancementHolder advancement, String criterion) {
        return awarded.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }
}
