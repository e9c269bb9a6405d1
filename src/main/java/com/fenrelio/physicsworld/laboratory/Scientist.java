/*
 * Defines a trader mob that never breeds and whose offers depend on which scientist entity type it
 * is. rank() maps the type to 0, 1 or 2, and updateTrades uses the rank to pick a blueprint and a
 * set of extra offers on top of the shared ones. Interacting opens the trade screen directly,
 * while aiStep gives the mob a home area around where it first ticks, so the restriction goal
 * keeps it nearby.
 */
package com.fenrelio.physicsworld.laboratory;

import com.fenrelio.physicsworld.PhysicsWorld;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public final class Scientist extends AbstractVillager {
    public Scientist(EntityType<? extends Scientist> type, Level level) {
        super(type, level);
        // Persistence keeps the mob from despawning.
        setPersistenceRequired();
    }

    public int rank() {
        // PIGLIN gives 1 and END gives 2; every other type, including the default scientist, gives
        // 0.
        return getType() == Scientists.PIGLIN.get() ? 1 : getType() == Scientists.END.get() ? 2 : 0;
    }

    public static AttributeSupplier.Builder attributes() {
        // Base mob attributes plus 24 health, 0.25 movement speed and a 12-block follow range.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 12.0);
    }

    @Override
    protected void registerGoals() {
        // Lower priorities win, so floating and trading take precedence over returning home and
        // strolling, and a scientist with a trading partner does not wander off.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new TradeWithPlayerGoal(this));
        goalSelector.addGoal(2, new LookAtTradingPlayerGoal(this));
        // Walks back toward the home set in aiStep when the mob is outside its 8-block radius.
        goalSelector.addGoal(3, new MoveTowardsRestrictionGoal(this, 0.7));
        goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.5, 0.001F));
        goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(6, new RandomLookAroundGoal(this));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // The home is set only once, on the server, at the first position where the mob ticks
        // without one, with radius 8.
        if (!level().isClientSide() && !hasHome()) {
            setHomeTo(blockPosition(), 8);
        }
    }

    /**
     * Scientists produce no offspring and earn no trade experience, and the level progress bar is
     * hidden to match.
     */
    @Override public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }
    @Override protected void rewardTradeXp(MerchantOffer offer) { }
    @Override public boolean showProgressBar() { return false; }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Dead mobs, mobs already trading, babies and spectator players all fall back to the
        // default interaction.
        if (!isAlive() || isTrading() || isBaby() || player.isSpectator()) {
            return super.mobInteract(player, hand);
        }
        if (!level().isClientSide()) {
            setTradingPlayer(player);
            // The merchant level shown on the trade screen is always 1.
            openTradingScreen(player, getDisplayName(), 1);
        }
        // SUCCESS is returned on both sides; only the server sets the trading player and opens the
        // screen.
        return InteractionResult.SUCCESS;
    }

    private void sell(ItemStack result, int emeralds, int samples, int uses) {
        // Each offer costs the given emeralds, plus that many mass samples as a second cost when
        // samples is nonzero. uses caps how many times the offer can be traded, the offer grants
        // no villager experience, and the price multiplier is 0.05.
        getOffers().add(new MerchantOffer(
                new ItemCost(Items.EMERALD, emeralds),
                samples == 0 ? Optional.empty() : Optional.of(new ItemCost(PhysicsWorld.MASS_SAMPLE.get(), samples)),
                result, uses, 0, 0.05F
        ));
    }

    @Override
    protected void updateTrades(ServerLevel level) {
        // The seven shared offers come first; the third is the rank's blueprint: thermal for rank
        // 1, gravity for rank 2, and magnetic otherwise.
        sell(new ItemStack(PhysicsWorld.RESEARCH_JOURNAL.get()), 3, 0, 2);
        sell(new ItemStack(PhysicsWorld.BLUEPRINT_INSTRUMENTS.get()), 8, 6, 2);
        sell(new ItemStack(rank() == 1 ? PhysicsWorld.BLUEPRINT_THERMAL.get()
                : rank() == 2 ? PhysicsWorld.BLUEPRINT_GRAVITY.get()
                : PhysicsWorld.BLUEPRINT_MAGNETIC.get()), 12, 8, 2);
        sell(new ItemStack(PhysicsWorld.INSULATED_COIL.get(), 2), 4, 4, 8);
        sell(new ItemStack(PhysicsWorld.PRECISION_GEAR.get()), 6, 8, 6);
        sell(new ItemStack(PhysicsWorld.ARMOR_TEMPLATE.get()), 12, 24, 3);
        sell(new ItemStack(PhysicsWorld.WEAPON_TEMPLATE.get()), 12, 24, 3);

        // Rank 0 ends with 9 offers, and ranks 1 and 2 with 10 each; for example, an END-type
        // scientist adds the gravity crystal, the lightness potion and the spire trim template.
        if (rank() == 0) {
            sell(PhysicsPotions.bottle(PhysicsPotions.MASS_POTION.holder()), 5, 6, 6);
            sell(new ItemStack(PhysicsWorld.ELECTRIC_EEL_SKIN.get(), 2), 3, 2, 8);
        } else if (rank() == 1) {
            sell(PhysicsPotions.bottle(PhysicsPotions.HEAT_POTION.holder()), 8, 10, 6);
            sell(PhysicsPotions.bottle(PhysicsPotions.IMPULSE_POTION.holder()), 8, 10, 6);
            sell(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), 32, 32, 2);
        } else {
            sell(new ItemStack(PhysicsWorld.GRAVITY_CRYSTAL.get()), 10, 12, 4);
            sell(PhysicsPotions.bottle(PhysicsPotions.LIGHTNESS_POTION.holder()), 10, 12, 6);
            sell(new ItemStack(Items.SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE), 24, 24, 2);
        }
    }
}
