// Stand-in for Minecraft's Equippable: the slot an item is worn in; the look it is drawn with is not kept.
package net.minecraft.world.item.equipment;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot) {
    public static Builder builder(EquipmentSlot slot) {
        return new Builder(slot);
    }

    public static final class Builder {
        private final EquipmentSlot slot;

        private Builder(EquipmentSlot slot) {
            this.slot = slot;
        }

        public Builder setAsset(ResourceKey<?> asset) {
            return this;
        }

        public Equippable build() {
            return new Equippable(slot);
        }
    }
}
