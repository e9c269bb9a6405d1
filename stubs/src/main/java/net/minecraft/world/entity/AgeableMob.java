// Stand-in for Minecraft's AgeableMob: a mob that may be a baby and breeds offspring.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends Mob {
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public boolean isBaby() {
        return false;
    }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);
}
