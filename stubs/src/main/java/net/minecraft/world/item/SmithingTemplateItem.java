// Stand-in for Minecraft's SmithingTemplateItem: a template item; its texts and slot icons are not kept.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class SmithingTemplateItem extends Item {
    public SmithingTemplateItem(Component appliesTo, Component ingredients, Component baseDescription, Component additionsDescription,
                                List<Identifier> baseSlotIcons, List<Identifier> additionalSlotIcons, Properties properties) {
        super(properties);
    }
}
