// Stand-in for Minecraft's StructureTemplateManager: templates by id, created on first request.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;

public class StructureTemplateManager {
    private final Map<Identifier, StructureTemplate> templates = new HashMap<>();

    public Optional<StructureTemplate> get(Identifier id) {
        // Never empty: an unknown id gets a new template, where Minecraft gives an empty Optional.
        return Optional.of(getOrCreate(id));
    }

    public StructureTemplate getOrCreate(Identifier id) {
        return templates.computeIfAbsent(id, k -> new StructureTemplate());
    }
}
