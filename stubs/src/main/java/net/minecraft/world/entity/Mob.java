// Stand-in for Minecraft's Mob: goal registration, a home position and interaction.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    private BlockPos home;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return new AttributeSupplier.Builder();
    }

    protected void registerGoals() {
    }

    public void setNoAi(boolean noAi) {
    }

    public void setPersistenceRequired() {
    }

    public boolean hasHome() {
        return home != null;
    }

    public void setHomeTo(BlockPos pos, int radius) {
        home = pos;
    }

    public BlockPos getHomePosition() {
        return home;
    }

    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
}
