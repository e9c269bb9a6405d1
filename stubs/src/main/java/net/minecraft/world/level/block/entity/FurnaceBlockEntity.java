// Stand-in for Minecraft's FurnaceBlockEntity: input, fuel and result slots; burning coal, it smelts by the smelting recipes the data ships.
package net.minecraft.world.level.block.entity;

import com.google.gson.JsonObject;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class FurnaceBlockEntity extends BlockEntity {
    private static final int COAL_BURN_TICKS = 1600;
    private int litTime, cookingProgress;

    public FurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 3);
    }

    /** Burns a coal from slot 1 when needed and cooks slot 0 into slot 2 after the recipe's cooking time. */
    @Override
    public void tick(ServerLevel level) {
        ItemStack input = getItem(0), output = getItem(2);
        JsonObject recipe = level.getServer().getRecipeManager().find("minecraft:smelting", List.of("ingredient"), input);
        ItemStack result = RecipeManager.assemble(recipe);
        boolean fits = !result.isEmpty() && (output.isEmpty()
                || output.is(result.getItem()) && output.getCount() + result.getCount() <= output.getMaxStackSize());
        // Only coal is fuel here; Minecraft's furnace burns any item that has a fuel value.
        if (litTime == 0 && fits && getItem(1).is(Items.COAL)) {
            getItem(1).shrink(1);
            litTime = COAL_BURN_TICKS;
        }
        if (litTime > 0 && fits) {
            if (++cookingProgress >= (recipe.has("cookingtime") ? recipe.get("cookingtime").getAsInt() : 200)) {
                cookingProgress = 0;
                input.shrink(1);
                if (output.isEmpty()) setItem(2, result);
                else output.grow(result.getCount());
            }
        } else {
            // Progress drops to 0 at once; Minecraft's furnace lets it fall back by 2 per tick
            // once it has gone out.
            cookingProgress = 0;
        }
        if (litTime > 0) litTime--;
    }

    /** The furnace menu: taking from the result slot tells ItemSmeltedEvent's listeners. */
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new AbstractContainerMenu(null, containerId) {
            {
                addSlot(new Slot(FurnaceBlockEntity.this, 0));
                addSlot(new Slot(FurnaceBlockEntity.this, 1));
                addSlot(new Slot(FurnaceBlockEntity.this, 2) {
                    @Override
                    public void onTake(Player player, ItemStack stack) {
                        // This only posts the event; Minecraft's result slot also awards the
                        // smelting experience.
                        PlayerEvent.ItemSmeltedEvent.BUS.post(new PlayerEvent.ItemSmeltedEvent(player, stack));
                    }
                });
            }

            @Override
            public boolean stillValid(Player player) {
                return true;
            }
        };
    }
}
