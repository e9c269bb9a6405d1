// Stand-in for Minecraft's Mob: goal registration, a home position (saved with the mob) and interaction.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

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

    /**
     * Does nothing here; in Minecraft it sets the flag that halts the mob's AI.
     */
    public void setNoAi(boolean noAi) {
    }

    public void setPersistenceRequired() {
    }

    public boolean hasHome() {
        return home != null;
    }

    public void setHomeTo(BlockPos pos, int radius) {
        // The radius is dropped, where Minecraft keeps it as the mob's restriction radius around
        // home.
        home = pos;
    }

    public BlockPos getHomePosition() {
        return home;
    }

    @Override
    public void saveWithoutId(TagValueOutput output) {
        super.saveWithoutId(output);
        if (home == null) return;
        CompoundTag tag = new CompoundTag();
        tag.putInt("x", home.getX());
        tag.putInt("y", home.getY());
        tag.putInt("z", home.getZ());
        output.store("home", tag);
    }

    @Override
    public void load(TagValueInput input) {
        super.load(input);
        home = input.read("home").map(tag -> new BlockPos(tag.getInt("x").orElseThrow(), tag.getInt("y").orElseThrow(),
                tag.getInt("z").orElseThrow())).orElse(null);
    }

    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
}
