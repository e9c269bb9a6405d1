// Stand-in for Minecraft's Player: inventory and hands, armour slots, abilities, cooldowns, an item in use, game mode, open menu and the messages sent to it.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public final List<Component> messages = new ArrayList<>();
    protected GameType gameMode = GameType.SURVIVAL;
    private InteractionHand usedHand;
    private int useItemRemaining;

    protected Player(Level level, GameProfile profile) {
        super(EntityTypes.PLAYER, level);
        uuid = profile.id();
    }

    /** How fast the player breaks a block: a bare hand's speed, as BreakSpeed's listeners leave it. */
    public float getDestroySpeed(BlockState state) {
        // The block state and the held item are not used here. In Minecraft the starting speed
        // comes from the tool and is changed by Efficiency, Haste, being in water and being off
        // the ground.
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, 1.0F);
        PlayerEvent.BreakSpeed.BUS.post(event);
        return event.getNewSpeed();
    }

    /** A melee hit on the target with the player's attack damage. */
    public void attack(Entity target) {
        if (target instanceof LivingEntity living && level() instanceof ServerLevel server) {
            // Minecraft's attack also applies attack-strength scaling, criticals, sweeps,
            // knockback and enchantment bonuses; none of these happen here, and non-living targets
            // take no hit.
            living.hurtServer(server, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(39 - slot.ordinal());
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(39 - slot.ordinal(), stack);
    }

    /**
     * Always allows the use, unlike Minecraft, which refuses when the player may not build unless
     * the stack permits that block.
     */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) {
        return true;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    /**
     * The overlay flag is ignored, so the message is treated like any other; Minecraft shows
     * overlay messages above the hotbar instead of in chat.
     */
    public void sendSystemMessage(Component message, boolean overlay) {
        messages.add(message);
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    /** Starts using the item in hand; the use finishes after the item's use duration, in ticks. */
    public void startUsingItem(InteractionHand hand) {
        usedHand = hand;
        useItemRemaining = getItemInHand(hand).getItem().getUseDuration(getItemInHand(hand), this);
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        if (usedHand != null && --useItemRemaining <= 0) {
            ItemStack used = getItemInHand(usedHand);
            setItemInHand(usedHand, used.getItem().finishUsingItem(used, level(), this));
            usedHand = null;
        }
    }
}
