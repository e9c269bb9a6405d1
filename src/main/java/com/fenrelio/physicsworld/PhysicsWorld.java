/*
 * Registers every block, item and creative tab of the physicsworld mod through three deferred
 * registers held in static fields, then wires those registers and the mod's event listeners into
 * Forge when the loader constructs the class. Java runs the static field initializers before the
 * constructor body, so all register calls on BLOCKS, ITEMS and CREATIVE_MODE_TABS are made before
 * the constructor attaches those registers to the mod bus group. Small helper methods build
 * families of similar entries from a name plus a kind, tier or flag. On the server side, research
 * state is pushed to players through ForgeNetwork.sync on login, respawn and dimension change.
 * Client-only renderers, screens and graphics hooks are added only on a client distribution.
 */
package com.fenrelio.physicsworld;

import com.fenrelio.physicsworld.anomaly.AnomalyBlock;
import com.fenrelio.physicsworld.block.CopperRelayBlock;
import com.fenrelio.physicsworld.block.ExperimentBenchBlock;
import com.fenrelio.physicsworld.block.PhysicsTableBlock;
import com.fenrelio.physicsworld.block.WarningLampBlock;
import com.fenrelio.physicsworld.client.GraphicsEvents;
import com.fenrelio.physicsworld.client.PhysicsWorldClient;
import com.fenrelio.physicsworld.client.ScientistRenderer;
import com.fenrelio.physicsworld.config.PhysicsClientConfig;
import com.fenrelio.physicsworld.experiment.Experiments;
import com.fenrelio.physicsworld.forge.DeferredBlock;
import com.fenrelio.physicsworld.forge.DeferredHolder;
import com.fenrelio.physicsworld.forge.DeferredItem;
import com.fenrelio.physicsworld.forge.DeferredRegister;
import com.fenrelio.physicsworld.forge.ForgeNetwork;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.item.AnomalyDetectorItem;
import com.fenrelio.physicsworld.item.BlueprintItem;
import com.fenrelio.physicsworld.item.FallMeterItem;
import com.fenrelio.physicsworld.item.FieldGuideItem;
import com.fenrelio.physicsworld.item.PhysicsInstrumentItem;
import com.fenrelio.physicsworld.item.PhysicsItemDescriptions;
import com.fenrelio.physicsworld.item.ResearchJournalItem;
import com.fenrelio.physicsworld.item.ScientificGearItem;
import com.fenrelio.physicsworld.laboratory.Laboratories;
import com.fenrelio.physicsworld.laboratory.PhysicsPotions;
import com.fenrelio.physicsworld.laboratory.Scientists;
import com.fenrelio.physicsworld.laboratory.SpawnEggs;
import com.fenrelio.physicsworld.menu.ModMenus;
import com.fenrelio.physicsworld.physics.PhysicsEffects;
import com.fenrelio.physicsworld.platform.MinecraftPlatform;
import com.fenrelio.physicsworld.research.PlayerResearchData;
import com.fenrelio.physicsworld.research.ResearchTier;
import com.fenrelio.physicsworld.testing.PhysicsGameTests;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * Forge finds the entry point by this annotation, matches it to MODID and calls the constructor
 * with the loading context.
 */
@Mod(PhysicsWorld.MODID)
public class PhysicsWorld {
    /**
     * Used as the namespace for all three registers and for the equipment asset identifiers built
     * in gear.
     */
    public static final String MODID = "physicsworld";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Static fields initialize in textual order, and helpers such as spawnEgg and table read
     * BLOCKS and ITEMS during class initialization, so these registers must stay declared above
     * every field that registers through them.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * The lambda receives the registry name and turns it into the block's ResourceKey;
     * strength(2.5F, 6.0F) is hardness 2.5 and blast resistance 6.0, softer than the tiered tables
     * built by table.
     */
    public static final DeferredBlock<Block> PHYSICS_TABLE = BLOCKS.register("physics_table",
            registryName -> new PhysicsTableBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, registryName))
                    .mapColor(MapColor.METAL)
                    .strength(2.5F, 6.0F)));
    /**
     * Uses the same name as the block so that block and item share one registry path.
     */
    public static final DeferredItem<BlockItem> PHYSICS_TABLE_ITEM =
            ITEMS.registerSimpleBlockItem("physics_table", PHYSICS_TABLE);
    public static final DeferredItem<ResearchJournalItem> RESEARCH_JOURNAL =
            ITEMS.registerItem("research_journal", ResearchJournalItem::new);

    /**
     * Each egg passes the Scientists supplier on, and spawnEgg calls get() only inside the item
     * factory, so the entity type is read when the item is built, not when this class initializes.
     */
    public static final DeferredItem<SpawnEggItem> SCIENTIST_SPAWN_EGG = spawnEgg("scientist", Scientists.SCIENTIST);
    public static final DeferredItem<SpawnEggItem> PIGLIN_SCIENTIST_SPAWN_EGG =
            spawnEgg("piglin_scientist", Scientists.PIGLIN);
    public static final DeferredItem<SpawnEggItem> END_RESEARCHER_SPAWN_EGG =
            spawnEgg("end_researcher", Scientists.END);

    /**
     * The registry name gets a suffix, so "piglin_scientist" becomes "piglin_scientist_spawn_egg".
     */
    private static DeferredItem<SpawnEggItem> spawnEgg(String name, Supplier<? extends EntityType<?>> type) {
        return ITEMS.registerItem(name + "_spawn_egg",
                props -> new SpawnEggItem(props.spawnEgg(type.get())));
    }

    public static final DeferredItem<FieldGuideItem> FIELD_GUIDE =
            ITEMS.registerItem("field_guide", FieldGuideItem::new);

    /**
     * The tiered tables use the PhysicsTableBlock constructor that takes a ResearchTier, while the
     * base table above uses the one without it.
     */
    public static final DeferredBlock<Block> NETHER_PHYSICS_TABLE = table("nether_physics_table", ResearchTier.NETHER);
    public static final DeferredBlock<Block> END_PHYSICS_TABLE = table("end_physics_table", ResearchTier.END);
    public static final DeferredItem<BlockItem> NETHER_TABLE_ITEM =
            ITEMS.registerSimpleBlockItem("nether_physics_table", NETHER_PHYSICS_TABLE);
    public static final DeferredItem<BlockItem> END_TABLE_ITEM =
            ITEMS.registerSimpleBlockItem("end_physics_table", END_PHYSICS_TABLE);

    /**
     * Tiered tables are harder than the base table: hardness 4.0 and blast resistance 8.0 instead
     * of 2.5 and 6.0.
     */
    private static DeferredBlock<Block> table(String name, ResearchTier tier) {
        return BLOCKS.register(name, id -> new PhysicsTableBlock(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, id))
                .mapColor(MapColor.METAL)
                .strength(4.0F, 8.0F), tier));
    }

    public static final DeferredItem<Item> INSULATED_COIL = ITEMS.registerSimpleItem("insulated_coil");
    public static final DeferredItem<Item> PRECISION_GEAR = ITEMS.registerSimpleItem("precision_gear");
    public static final DeferredItem<Item> GRAVITY_CRYSTAL = ITEMS.registerSimpleItem("gravity_crystal");
    /**
     * Both templates come from one factory and differ only in the name-based translation keys.
     */
    public static final DeferredItem<SmithingTemplateItem> ARMOR_TEMPLATE =
            upgradeTemplate("reinforced_armor_template");
    public static final DeferredItem<SmithingTemplateItem> WEAPON_TEMPLATE =
            upgradeTemplate("precision_weapon_template");

    /**
     * Keys are built from the name, so "precision_weapon_template" gives
     * "physicsworld.smithing.applies.precision_weapon_template" and
     * "physicsworld.smithing.base.precision_weapon_template", while the ingredients and addition
     * keys are shared. The two lists are the empty-slot icons for the base slot (sword) and the
     * addition slot (diamond), and they are the same for both templates.
     */
    private static DeferredItem<SmithingTemplateItem> upgradeTemplate(String name) {
        return ITEMS.registerItem(name,
                props -> new SmithingTemplateItem(
                        Component.translatable("physicsworld.smithing.applies." + name),
                        Component.translatable("physicsworld.smithing.ingredients"),
                        Component.translatable("physicsworld.smithing.base." + name),
                        Component.translatable("physicsworld.smithing.addition"),
                        List.of(Identifier.withDefaultNamespace("container/slot/sword")),
                        List.of(Identifier.withDefaultNamespace("container/slot/diamond")),
                        props));
    }

    public static final DeferredItem<Item> MASS_SAMPLE = ITEMS.registerSimpleItem("mass_sample");
    public static final DeferredItem<Item> HEAVY_TEMPLATE = ITEMS.registerSimpleItem("heavy_template");
    public static final DeferredItem<Item> LIGHT_TEMPLATE = ITEMS.registerSimpleItem("light_template");
    public static final DeferredItem<Item> ELECTRIC_EEL_SKIN = ITEMS.registerSimpleItem("electric_eel_skin");

    /**
     * The push reaction comes from MinecraftPlatform.immovable(). Its block item is registered
     * further down, after the warning lamp's.
     */
    public static final DeferredBlock<CopperRelayBlock> COPPER_RELAY = BLOCKS.register("copper_relay",
            id -> new CopperRelayBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .mapColor(MapColor.METAL)
                    .strength(2.5F)
                    .pushReaction(MinecraftPlatform.immovable())));

    /**
     * The light level is computed for each block state from POWERED: 12 when powered, 2 otherwise.
     * WarningLampBlock must therefore declare POWERED in its state definition, or getValue throws
     * for states without it.
     */
    public static final DeferredBlock<WarningLampBlock> WARNING_LAMP = BLOCKS.register("warning_lamp",
            id -> new WarningLampBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id))
                    .strength(1.5F)
                    .lightLevel(state -> state.getValue(WarningLampBlock.POWERED) ? 12 : 2)));
    public static final DeferredItem<BlockItem> WARNING_LAMP_ITEM =
            ITEMS.registerSimpleBlockItem("warning_lamp", WARNING_LAMP);
    public static final DeferredItem<BlockItem> COPPER_RELAY_ITEM =
            ITEMS.registerSimpleBlockItem("copper_relay", COPPER_RELAY);

    /**
     * Each blueprint's design string serves both as the registry suffix and as the value handed to
     * the item.
     */
    public static final DeferredItem<BlueprintItem> BLUEPRINT_INSTRUMENTS = blueprint("instruments");
    public static final DeferredItem<BlueprintItem> BLUEPRINT_GRAVITY = blueprint("gravity");
    public static final DeferredItem<BlueprintItem> BLUEPRINT_MAGNETIC = blueprint("magnetic");
    public static final DeferredItem<BlueprintItem> BLUEPRINT_THERMAL = blueprint("thermal");

    /**
     * For example, "magnetic" registers "blueprint_magnetic" and builds a BlueprintItem holding
     * "magnetic".
     */
    private static DeferredItem<BlueprintItem> blueprint(String design) {
        return ITEMS.registerItem("blueprint_" + design, p -> new BlueprintItem(p, design));
    }

    /**
     * The four thermal pieces share the "thermal" equipment asset, and the gravity boots use
     * "gravity".
     */
    public static final DeferredItem<ScientificGearItem> GRAVITY_BOOTS = gear("gravity_boots", ArmorType.BOOTS, "gravity");
    public static final DeferredItem<ScientificGearItem> THERMAL_HELMET = gear("thermal_helmet", ArmorType.HELMET, "thermal");
    public static final DeferredItem<ScientificGearItem> THERMAL_CHESTPLATE = gear("thermal_chestplate", ArmorType.CHESTPLATE, "thermal");
    public static final DeferredItem<ScientificGearItem> THERMAL_LEGGINGS = gear("thermal_leggings", ArmorType.LEGGINGS, "thermal");
    public static final DeferredItem<ScientificGearItem> THERMAL_BOOTS = gear("thermal_boots", ArmorType.BOOTS, "thermal");
    /**
     * Not armor: the glove is a plain ScientificGearItem limited to a stack of one, with no
     * equippable component.
     */
    public static final DeferredItem<ScientificGearItem> MAGNETIC_GLOVE =
            ITEMS.registerItem("magnetic_glove", p -> new ScientificGearItem(p.stacksTo(1)));

    /**
     * humanoidArmor supplies leather armor stats for the given piece, and the EQUIPPABLE component
     * is set after it so that this one, with the slot from type.getSlot() and the asset
     * physicsworld:<asset>, is the value the item keeps.
     */
    private static DeferredItem<ScientificGearItem> gear(String name, ArmorType type, String asset) {
        return ITEMS.registerItem(name, p -> new ScientificGearItem(p.humanoidArmor(ArmorMaterials.LEATHER, type)
                .component(DataComponents.EQUIPPABLE, Equippable.builder(type.getSlot())
                        .setAsset(ResourceKey.create(EquipmentAssets.ROOT_ID,
                                Identifier.fromNamespaceAndPath(MODID, asset)))
                        .build())));
    }

    /**
     * Each anomaly block is registered as the kind name plus "_anomaly", for example
     * "gravity_anomaly", with its AnomalyBlock.Kind passed to the block.
     */
    public static final DeferredBlock<Block> GRAVITY_ANOMALY = anomaly("gravity", AnomalyBlock.Kind.GRAVITY);
    public static final DeferredBlock<Block> MAGNETIC_ANOMALY = anomaly("magnetic", AnomalyBlock.Kind.MAGNETIC);
    public static final DeferredBlock<Block> THERMAL_ANOMALY = anomaly("thermal", AnomalyBlock.Kind.THERMAL);
    public static final DeferredBlock<Block> ELECTRIC_ANOMALY = anomaly("electric", AnomalyBlock.Kind.ELECTRIC);
    public static final DeferredItem<AnomalyDetectorItem> ANOMALY_DETECTOR =
            ITEMS.registerItem("anomaly_detector", AnomalyDetectorItem::new);

    /**
     * Every anomaly state gives constant light 7, hardness 4.0 and blast resistance 12.0, and
     * takes its push reaction from MinecraftPlatform.immovable().
     */
    private static DeferredBlock<Block> anomaly(String name, AnomalyBlock.Kind kind) {
        return BLOCKS.register(name + "_anomaly", id -> new AnomalyBlock(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, id))
                .strength(4.0F, 12.0F)
                .lightLevel(s -> 7)
                .pushReaction(MinecraftPlatform.immovable()), kind));
    }

    /**
     * The boolean is true only for the collision bench; the mass balance gets false.
     */
    public static final DeferredBlock<Block> MASS_BALANCE = experimentBench("mass_balance", false);
    public static final DeferredBlock<Block> COLLISION_BENCH = experimentBench("collision_bench", true);
    public static final DeferredItem<BlockItem> MASS_BALANCE_ITEM =
            ITEMS.registerSimpleBlockItem("mass_balance", MASS_BALANCE);
    public static final DeferredItem<BlockItem> COLLISION_BENCH_ITEM =
            ITEMS.registerSimpleBlockItem("collision_bench", COLLISION_BENCH);
    public static final DeferredItem<FallMeterItem> FALL_METER =
            ITEMS.registerItem("fall_meter", FallMeterItem::new);
    public static final DeferredItem<Item> HEATED_SAMPLE = ITEMS.registerSimpleItem("heated_sample");

    /**
     * noOcclusion marks the bench as not hiding neighbouring block faces, which a model that is
     * not a full cube needs to render without gaps.
     */
    private static DeferredBlock<Block> experimentBench(String name, boolean collision) {
        return BLOCKS.register(name, id -> new ExperimentBenchBlock(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, id))
                .mapColor(MapColor.METAL)
                .strength(2.5F)
                .noOcclusion(), collision));
    }

    /**
     * This overload of registerSimpleItem takes a properties modifier, used here to cap the stack
     * at one.
     */
    public static final DeferredItem<Item> THERMAL_SHIELD =
            ITEMS.registerSimpleItem("thermal_shield", p -> p.stacksTo(1));
    public static final DeferredItem<PhysicsInstrumentItem> CAPACITOR = instrument("capacitor", PhysicsInstrumentItem.Kind.CAPACITOR);
    public static final DeferredItem<PhysicsInstrumentItem> THERMOMETER = instrument("thermometer", PhysicsInstrumentItem.Kind.THERMOMETER);
    public static final DeferredItem<PhysicsInstrumentItem> THERMAL_PRESS = instrument("thermal_press", PhysicsInstrumentItem.Kind.THERMAL_PRESS);
    public static final DeferredItem<PhysicsInstrumentItem> REFLECTOR = instrument("reflector", PhysicsInstrumentItem.Kind.REFLECTOR);
    public static final DeferredItem<PhysicsInstrumentItem> SPECTROSCOPE = instrument("spectroscope", PhysicsInstrumentItem.Kind.SPECTROSCOPE);
    public static final DeferredItem<PhysicsInstrumentItem> MAGNET = instrument("magnet", PhysicsInstrumentItem.Kind.MAGNET);

    /**
     * All six instruments are single-stack and differ only in their Kind.
     */
    private static DeferredItem<PhysicsInstrumentItem> instrument(String name, PhysicsInstrumentItem.Kind kind) {
        return ITEMS.registerItem(name, props -> new PhysicsInstrumentItem(props.stacksTo(1), kind));
    }

    /**
     * The tab sits after the vanilla combat tab. Its icon supplier resolves PHYSICS_TABLE_ITEM
     * only when the icon is requested, and its contents come from ITEMS.display.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PHYSICS_TAB =
            CREATIVE_MODE_TABS.register("physics_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.physicsworld"))
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(() -> PHYSICS_TABLE_ITEM.get().getDefaultInstance())
                    .displayItems((parameters, output) -> ITEMS.display(output))
                    .build());

    /**
     * The client config is registered first, then each deferred register is attached to the mod
     * bus group so that its entries are created during registration.
     */
    public PhysicsWorld(FMLJavaModLoadingContext context) {
        var group = context.getModBusGroup();
        context.registerConfig(ModConfig.Type.CLIENT, PhysicsClientConfig.SPEC);
        BLOCKS.register(group);
        ITEMS.register(group);
        CREATIVE_MODE_TABS.register(group);
        // Setup events run in parallel across mods, so enqueueWork defers the dispenser behaviour
        // registration to the main thread after setup.
        FMLCommonSetupEvent.getBus(group).addListener(e -> e.enqueueWork(SpawnEggs::registerDispenserBehavior));
        ModMenus.MENUS.register(group);
        Scientists.TYPES.register(group);
        // Supplies the attribute sets Forge requires for the scientist entity types.
        EntityAttributeCreationEvent.BUS.addListener(Scientists::attributes);
        Laboratories.TYPES.register(group);
        Laboratories.PIECES.register(group);
        PhysicsPotions.EFFECTS.register(group);
        PhysicsPotions.POTIONS.register(group);
        PlayerEvent.ItemSmeltedEvent.BUS.addListener(Experiments::onSmelt);
        ItemTooltipEvent.BUS.addListener(PhysicsItemDescriptions::onTooltip);
        ForgeNetwork.register();
        // Game tests are only registered when the JVM is started with -Dphysicsworld.integrationTests=true
        if (Boolean.getBoolean("physicsworld.integrationTests")) {
            // Boolean.getBoolean is true only when the property equals "true", ignoring case, so
            // an absent or different value skips game test registration.
            PhysicsGameTests.FUNCTIONS.register(group);
        }

        // Game-bus listeners for the physics effects: knockback, damage taken, mining speed, and
        // the post phase of each player tick.
        LivingKnockBackEvent.BUS.addListener(PhysicsEffects::onLivingKnockBack);
        LivingDamageEvent.BUS.addListener(PhysicsEffects::onLivingDamage);
        PlayerEvent.BreakSpeed.BUS.addListener(PhysicsEffects::onMining);
        TickEvent.PlayerTickEvent.Post.BUS.addListener(PhysicsEffects::onTick);
        // PlayerResearchData.onLogin runs before the sync, so the sync reflects whatever onLogin
        // has done. The ServerPlayer check limits syncing to server-side player instances.
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(e -> {
            PlayerResearchData.onLogin(e);
            if (e.getEntity() instanceof ServerPlayer server) {
                ForgeNetwork.sync(server);
            }
        });
        // Clone fires when a player entity is replaced, for example after death, so clonePlayer
        // can carry research storage over to the new entity.
        PlayerEvent.Clone.BUS.addListener(ResearchStorage::clonePlayer);
        // After a respawn the client holds a new player entity, so research state is sent again.
        PlayerEvent.PlayerRespawnEvent.BUS.addListener(e -> {
            if (e.getEntity() instanceof ServerPlayer server) {
                ForgeNetwork.sync(server);
            }
        });
        // Dimension changes also resync, using the same server-only check as login and respawn.
        PlayerEvent.PlayerChangedDimensionEvent.BUS.addListener(e -> {
            if (e.getEntity() instanceof ServerPlayer server) {
                ForgeNetwork.sync(server);
            }
        });
        // The method references to client classes in this branch are only evaluated here, so a
        // dedicated server never registers the graphics hooks, screens or renderers.
        if (FMLEnvironment.dist.isClient()) {
            GraphicsEvents.register();
            GraphicsEvents.registerConfig(context);
            // Screens are hooked to client setup on the mod bus group, while entity renderers use
            // the global RegisterRenderers bus.
            FMLClientSetupEvent.getBus(group).addListener(PhysicsWorldClient::registerScreens);
            EntityRenderersEvent.RegisterRenderers.BUS.addListener(ScientistRenderer::register);
        }
        LOGGER.info("Physics World Forge platform loaded");
    }
}
