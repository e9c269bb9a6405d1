/*
 * Defines the container menu shared by the research journal and the three physics tables, and
 * gives no item slots. The research tier decides its menu type, its validity check and the tier
 * passed into a purchase. A button click on the server goes through ResearchNetwork.research,
 * which calls back into stillValid, tier and allowResearch. allowResearch limits how often
 * research can run.
 */
package com.fenrelio.physicsworld.menu;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.network.ResearchNetwork;
import com.fenrelio.physicsworld.research.ResearchTier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

public class PhysicsTableMenu extends AbstractContainerMenu {
    public static final int BUTTON_RESEARCH_MASS = 0;
    private static final String MASS_RESEARCH_ID = "mechanics_mass";
    private final ContainerLevelAccess access;
    private final ResearchTier tier;
    private final InteractionHand journalHand;

    public ResearchTier tier() {
        return tier;
    }

    /**
     * Takes no level access and no hand, so the server-side journal check in stillValid cannot
     * pass for a menu built this way.
     */
    public PhysicsTableMenu(int id, Inventory inventory, ResearchTier tier) {
        this(id, inventory, ContainerLevelAccess.NULL, tier, null);
    }

    public PhysicsTableMenu(int id, Inventory inventory, ContainerLevelAccess access, ResearchTier tier,
                            InteractionHand hand) {
        // The menu type is chosen from the tier, so the type sent to the client matches the tier
        // that ModMenus registered.
        super(switch (tier) {
            case JOURNAL -> ModMenus.JOURNAL.get();
            case OVERWORLD -> ModMenus.PHYSICS_TABLE.get();
            case NETHER -> ModMenus.NETHER_TABLE.get();
            case END -> ModMenus.END_TABLE.get();
        }, id);
        this.access = access;
        this.tier = tier;
        this.journalHand = hand;
    }

    public PhysicsTableMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public PhysicsTableMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        this(containerId, inventory, access, ResearchTier.OVERWORLD, null);
    }

    /**
     * Returns an empty stack, so shift-clicking never moves items.
     */
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // On the client the journal menu always stays open. On the server it stays open only while
        // the player is alive and the hand recorded at opening still holds a research journal.
        if (tier == ResearchTier.JOURNAL) {
            return player.level().isClientSide()
                    || journalHand != null && player.isAlive()
                    && player.getItemInHand(journalHand).is(PhysicsWorld.RESEARCH_JOURNAL.get());
        }
        return stillValid(access, player, switch (tier) {
            case NETHER -> PhysicsWorld.NETHER_PHYSICS_TABLE.get();
            case END -> PhysicsWorld.END_PHYSICS_TABLE.get();
            case OVERWORLD -> PhysicsWorld.PHYSICS_TABLE.get();
            // The journal tier has already returned above, so this branch cannot be reached.
            case JOURNAL -> throw new IllegalStateException();
        });
    }

    /**
     * Starts at the lowest long so that the first request always passes.
     */
    private long nextResearchTick = Long.MIN_VALUE;

    /**
     * Allows a request at most once every 4 game ticks. For example, a request at tick 100 sets
     * the next allowed tick to 104, so requests at ticks 101 to 103 return false and do not move
     * the window.
     */
    public boolean allowResearch(long gameTime) {
        if (gameTime < nextResearchTick) return false;
        nextResearchTick = gameTime + 4L;
        return true;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only button 0 does anything, and only for a server player; the mass research id is fixed
        // here rather than taken from the client.
        return id == BUTTON_RESEARCH_MASS
                && player instanceof ServerPlayer serverPlayer
                && ResearchNetwork.research(serverPlayer, MASS_RESEARCH_ID);
    }
}
