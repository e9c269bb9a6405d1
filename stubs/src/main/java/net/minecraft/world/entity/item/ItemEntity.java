// Stand-in for Minecraft's ItemEntity: a dropped item stack with a pickup delay and an optional owner it is reserved for.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;
    public UUID target;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityTypes.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setTarget(UUID target) {
        this.target = target;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    public void setNoPickUpDelay() {
        pickupDelay = 0;
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    @Override
    public void tick() {
        super.tick();
        // Counts down on every tick, unlike Minecraft, where a delay of 32767 never runs out.
        if (pickupDelay > 0) pickupDelay--;
    }
}
