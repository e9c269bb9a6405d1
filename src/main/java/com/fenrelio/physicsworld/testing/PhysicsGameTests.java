/*
 * Game tests that run the mod inside a live server level. Each test method takes a GameTestHelper,
 * builds a small fixture in the test area, drives the mod's blocks, items, research storage, loot
 * tables, merchants and structures, and asserts the outcome. The static block registers the test
 * methods by name in the FUNCTIONS deferred register under the test-function registry. Most tests
 * get a fake server player from player() and end through finish(), which takes that player off the
 * player list before reporting success. Tests that need game time nest later steps inside
 * runAfterDelay or succeedWhen callbacks, so code in those lambdas runs ticks after the method has
 * returned.
 */
package com.fenrelio.physicsworld.testing;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.anomaly.Anomalies;
import com.fenrelio.physicsworld.anomaly.AnomalyBlock;
import com.fenrelio.physicsworld.block.CopperRelayBlock;
import com.fenrelio.physicsworld.block.PhysicsTableBlock;
import com.fenrelio.physicsworld.block.WarningLampBlock;
import com.fenrelio.physicsworld.experiment.Experiments;
import com.fenrelio.physicsworld.forge.DeferredHolder;
import com.fenrelio.physicsworld.forge.DeferredRegister;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.item.PhysicsInstrumentItem;
import com.fenrelio.physicsworld.item.PhysicsItemDescriptions;
import com.fenrelio.physicsworld.item.ScientificGearItem;
import com.fenrelio.physicsworld.laboratory.LabArchitecture;
import com.fenrelio.physicsworld.laboratory.Laboratories;
import com.fenrelio.physicsworld.laboratory.PhysicsPotions;
import com.fenrelio.physicsworld.laboratory.Scientist;
import com.fenrelio.physicsworld.laboratory.Scientists;
import com.fenrelio.physicsworld.menu.PhysicsTableMenu;
import com.fenrelio.physicsworld.network.ResearchNetwork;
import com.fenrelio.physicsworld.physics.PhysicsEffects;
import com.fenrelio.physicsworld.platform.MinecraftPlatform;
import com.fenrelio.physicsworld.research.ModAttachments;
import com.fenrelio.physicsworld.research.PlayerResearchData;
import com.fenrelio.physicsworld.research.ResearchAttachments;
import com.fenrelio.physicsworld.research.ResearchProgress;
import com.fenrelio.physicsworld.research.ResearchTier;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import io.netty.channel.embedded.EmbeddedChannel;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MerchantContainer;
import net.minecraft.world.inventory.MerchantResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.listener.EventListener;

public final class PhysicsGameTests {
    /**
     * Register of test functions in the "physicsworld" namespace; each value is a supplier that
     * returns one of the method references below, and a test runs by handing its helper to that
     * consumer.
     */
    public static final DeferredRegister<Consumer<GameTestHelper>> FUNCTIONS =
            DeferredRegister.create(Registries.TEST_FUNCTION, "physicsworld");

    private static final List<String> NAMES = List.of(
            "barrel_loot",
            "spawn_eggs", "anomaly_lifecycle", "anomaly_damage", "anomaly_rules", "scientific_gear",
            "experiment_fall_circuit", "experiment_collision", "experiment_heat", "experiment_records",
            "resources", "research_transaction", "progress_roundtrip", "relay_pulse",
            "thermal_press", "magnet", "magnet_upgrades", "magnet_power", "magnet_pickup_rules",
            "magnet_occlusion", "instrument_tooltips", "instrument_limits", "knockback", "capacitor", "optics",
            "protection", "damage_phase", "death_and_isolation", "journal_issue", "device_access",
            "laboratory_templates", "scientist_trades", "potion_cleanup", "brewing", "smithing"
    );

    static {
        // Each call pairs the name that selects a test with the method that runs it, so adding a
        // test needs both a method and a registration here; the order of the calls does not
        // matter.
        FUNCTIONS.register("barrel_loot", () -> PhysicsGameTests::barrelLoot);
        FUNCTIONS.register("spawn_eggs", () -> PhysicsGameTests::spawnEggs);
        FUNCTIONS.register("anomaly_lifecycle", () -> PhysicsGameTests::anomalyLifecycle);
        FUNCTIONS.register("anomaly_damage", () -> PhysicsGameTests::anomalyDamage);
        FUNCTIONS.register("anomaly_rules", () -> PhysicsGameTests::anomalyRules);
        FUNCTIONS.register("scientific_gear", () -> PhysicsGameTests::scientificGear);
        FUNCTIONS.register("experiment_fall_circuit", () -> PhysicsGameTests::experimentFallCircuit);
        FUNCTIONS.register("experiment_collision", () -> PhysicsGameTests::experimentCollision);
        FUNCTIONS.register("experiment_heat", () -> PhysicsGameTests::experimentHeat);
        FUNCTIONS.register("experiment_records", () -> PhysicsGameTests::experimentRecords);
        FUNCTIONS.register("brewing", () -> PhysicsGameTests::brewing);
        FUNCTIONS.register("smithing", () -> PhysicsGameTests::smithing);
        FUNCTIONS.register("journal_issue", () -> PhysicsGameTests::journalIssue);
        FUNCTIONS.register("device_access", () -> PhysicsGameTests::deviceAccess);
        FUNCTIONS.register("laboratory_templates", () -> PhysicsGameTests::laboratoryTemplates);
        FUNCTIONS.register("scientist_trades", () -> PhysicsGameTests::scientistTrades);
        FUNCTIONS.register("potion_cleanup", () -> PhysicsGameTests::potionCleanup);
        FUNCTIONS.register("resources", () -> PhysicsGameTests::resources);
        FUNCTIONS.register("research_transaction", () -> PhysicsGameTests::researchTransaction);
        FUNCTIONS.register("progress_roundtrip", () -> PhysicsGameTests::progressRoundtrip);
        FUNCTIONS.register("relay_pulse", () -> PhysicsGameTests::relayPulse);
        FUNCTIONS.register("thermal_press", () -> PhysicsGameTests::thermalPress);
        FUNCTIONS.register("magnet", () -> PhysicsGameTests::magnet);
        FUNCTIONS.register("magnet_upgrades", () -> PhysicsGameTests::magnetUpgrades);
        FUNCTIONS.register("magnet_power", () -> PhysicsGameTests::magnetPower);
        FUNCTIONS.register("magnet_pickup_rules", () -> PhysicsGameTests::magnetPickupRules);
        FUNCTIONS.register("magnet_occlusion", () -> PhysicsGameTests::magnetOcclusion);
        FUNCTIONS.register("instrument_tooltips", () -> PhysicsGameTests::instrumentTooltips);
        FUNCTIONS.register("instrument_limits", () -> PhysicsGameTests::instrumentLimits);
        FUNCTIONS.register("knockback", () -> PhysicsGameTests::knockback);
        FUNCTIONS.register("capacitor", () -> PhysicsGameTests::capacitor);
        FUNCTIONS.register("optics", () -> PhysicsGameTests::optics);
        FUNCTIONS.register("protection", () -> PhysicsGameTests::protection);
        FUNCTIONS.register("damage_phase", () -> PhysicsGameTests::damagePhase);
        FUNCTIONS.register("death_and_isolation", () -> PhysicsGameTests::deathAndIsolation);
    }

    /**
     * No instances are made; the class only holds static test methods and the register.
     */
    private PhysicsGameTests() {
    }

    /**
     * Builds an identifier in the mod's "physicsworld" namespace; the tests use it for loot
     * tables, recipe advancements, structure templates and block lookups.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("physicsworld", path);
    }

    /**
     * Creates a real ServerPlayer for a test. A fresh random UUID on each call keeps several
     * players in one test apart in the player list, and joining the server lets mod code read the
     * player's attachments and inventory as for any online player.
     */
    private static ServerPlayer player(GameTestHelper helper) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), "physics-test-player");
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(profile, false);
        ServerPlayer player = new ServerPlayer(
                helper.getLevel().getServer(), helper.getLevel(), cookie.gameProfile(), cookie.clientInformation()
        );
        // The serverbound connection has no socket; wrapping it in an EmbeddedChannel on the next
        // line gives it an in-memory Netty channel, so the packets sent while the player joins
        // have somewhere to go.
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        new EmbeddedChannel(connection);
        // Joining through the player list puts the player into the level, so entity searches,
        // pickups and damage treat it as a connected player; finish() has to undo this.
        helper.getLevel().getServer().getPlayerList().placeNewPlayer(connection, player, cookie);
        // Creative is the default here; tests that need survival rules such as damage, falling or
        // fuel costs switch the mode after this returns.
        player.setGameMode(GameType.CREATIVE);
        // The player starts at relative (2, 2, 2); many fixtures below are laid out around it, for
        // example drops at x = 4 lie two blocks along +x.
        player.setPos(helper.absoluteVec(new Vec3(2.0, 2.0, 2.0)));
        return player;
    }

    /**
     * The fake player is removed before succeed() so a passing test leaves no connected player in
     * the shared server; tests with a second player remove that one themselves first.
     */
    private static void finish(GameTestHelper helper, ServerPlayer player) {
        helper.getLevel().getServer().getPlayerList().remove(player);
        helper.succeed();
    }

    /**
     * Checks the laboratory barrel loot table statistically over ten thousand fixed seeds, then
     * checks that a placed barrel rolls its loot once and keeps it across a save and reload, and
     * finally runs the main-chest sample.
     */
    private static void barrelLoot(GameTestHelper h) {
        ResourceKey<LootTable> key =
                ResourceKey.create(Registries.LOOT_TABLE, id("barrels/laboratory_supplies"));
        LootTable table = h.getLevel().getServer().reloadableRegistries().getLootTable(key);
        // A missing table comes back as the shared LootTable.EMPTY instance rather than null, so
        // comparing against it catches a key that resolved to nothing.
        h.assertFalse(table == LootTable.EMPTY, "Laboratory barrel table failed to load");

        LootParams params = new LootParams.Builder(h.getLevel())
                .withParameter(LootContextParams.ORIGIN, h.absoluteVec(new Vec3(2.5, 2.0, 2.5)))
                .create(LootContextParamSets.CHEST);
        // Every non-potion stack must be one of these cheap items, with at most nine in the stack;
        // anything else fails the sample at once.
        Set<Item> ordinary = Set.of(Items.BONE, Items.SPIDER_EYE, Items.COBWEB, Items.ROTTEN_FLESH,
                Items.GUNPOWDER, Items.SUGAR, Items.REDSTONE, Items.GLASS_BOTTLE, Items.FLINT, Items.SLIME_BALL,
                Items.STRING, Items.FEATHER);
        int rare = 0, common = 0;
        for (int i = 0; i < 10_000; i++) {
            // Seeds 900001 to 910000 make the sample repeatable, so the same loot data gives the
            // same counts on every run and the logged figures can be compared.
            ObjectArrayList<ItemStack> items = table.getRandomItems(params, 900_001L + i);
            int potions = 0;
            for (ItemStack stack : items) {
                if (stack.is(Items.POTION)) {
                    potions += stack.getCount();
                    PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
                    h.assertTrue(contents != null && contents.potion().isPresent(),
                            "Rare reward is an invalid/empty potion");
                } else {
                    // Potions are tallied apart from ordinary items; the ordinary total only has
                    // to end above zero, which proves the ordinary pool rolls at all.
                    h.assertTrue(ordinary.contains(stack.getItem()) && stack.getCount() <= 9,
                            "Laboratory barrel contains valuable or excessive stock");
                    common += stack.getCount();
                }
            }
            // A single barrel may hold at most one potion bottle, so a rare event yields one
            // bottle and never a stack.
            h.assertTrue(potions <= 1, "A successful barrel rare event produced multiple potions");
            // With a 2% chance over 10,000 barrels about 200 potions are expected; the accepted
            // window of 150 to 250 allows 50 either way for random spread.
            rare += potions;
        }
        // A large fixed sample checks the resource file actually connected to runtime loot generation.
        h.assertTrue(rare >= 150 && rare <= 250 && common > 0,
                "Actual 10000-barrel distribution is inconsistent with 2%: " + rare);
        // The counts are logged together with the seed base, so a drift in the distribution can be
        // reproduced from the same seeds.
        PhysicsWorld.LOGGER.info(
                "Physics World laboratory barrel sample: barrels=10000, potionEvents={}, ordinaryItems={}, seedBase=900001",
                rare, common
        );

        h.setBlock(2, 1, 2, Blocks.BARREL);
        BlockPos pos = h.absolutePos(new BlockPos(2, 1, 2));
        BarrelBlockEntity barrel = (BarrelBlockEntity) h.getLevel().getBlockEntity(pos);
        // Setting a table and seed leaves the barrel unopened; reading a slot below unpacks the
        // table into the slots and clears it, as for any randomizable container.
        barrel.setLootTable(key);
        barrel.setLootTableSeed(94_123L);
        ArrayList<ItemStack> first = new ArrayList<>();
        // Copies are kept as the reference for both the repeat read and the reload check,
        // independent of later changes to the barrel's own stacks.
        for (int i = 0; i < barrel.getContainerSize(); i++) {
            first.add(barrel.getItem(i).copy());
        }
        // After the first read the table must be gone; if it stayed, a later access could roll the
        // loot again and hand out a second set.
        h.assertTrue(barrel.getLootTable() == null, "Opened barrel retained a rerollable loot table");
        // The second pass reads every slot again, and each stack must match the first read in
        // item, count and components.
        for (int i = 0; i < first.size(); i++) {
            h.assertTrue(ItemStack.matches(first.get(i), barrel.getItem(i)),
                    "Repeated barrel access duplicated or rerolled loot");
        }

        // The opened barrel is saved and loaded into a fresh block entity at the same position;
        // setLevel runs before loading so the new entity has a level like a placed one.
        CompoundTag saved = barrel.saveWithoutMetadata(h.getLevel().registryAccess());
        BarrelBlockEntity restored = new BarrelBlockEntity(pos, Blocks.BARREL.defaultBlockState());
        restored.setLevel(h.getLevel());
        restored.loadWithComponents(TagValueInput.create(
                ProblemReporter.DISCARDING, h.getLevel().registryAccess(), saved));
        // The reloaded barrel must still have no table, showing the cleared table is saved as
        // absent and does not come back from the block's data.
        h.assertTrue(restored.getLootTable() == null,
                "Opened barrel regained loot table after saved-NBT reload");
        for (int i = 0; i < first.size(); i++) {
            h.assertTrue(ItemStack.matches(first.get(i), restored.getItem(i)),
                    "Barrel contents lost after saved-NBT reload");
        }
        // Main-chest loot is sampled in the same test, so one run covers both kinds of laboratory
        // container before success is reported.
        laboratoryChestLoot(h);
        h.succeed();
    }

    /**
     * Samples each of the four laboratory chest variants against expectations read straight from
     * its JSON file: item bounds and weights from the first pool, blueprint items from the second,
     * then ten thousand seeded rolls per variant.
     */
    private static void laboratoryChestLoot(GameTestHelper h) {
        LootParams params = new LootParams.Builder(h.getLevel())
                .withParameter(LootContextParams.ORIGIN, h.absoluteVec(new Vec3(2.5, 2.0, 2.5)))
                .create(LootContextParamSets.CHEST);
        for (String variant : List.of("overworld", "deep", "nether", "end")) {
            ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE,
                    id("chests/" + variant + "_laboratory"));
            // Each table is looked up through the server's reloadable registries, the path used
            // when chests generate, while the JSON below is read from the jar only to derive the
            // expected numbers.
            LootTable table = h.getLevel().getServer().reloadableRegistries().getLootTable(key);
            h.assertFalse(table == LootTable.EMPTY, "Main chest failed to load: " + variant);

            JsonObject root;
            // The packaged file is opened from the classpath; a missing file fails with an
            // exception rather than an assertion, and an I/O error is rethrown unchecked because
            // the test method cannot declare it.
            try (InputStream json = PhysicsWorld.class.getResourceAsStream("/data/physicsworld/loot_table/chests/"
                    + variant + "_laboratory.json")) {
                if (json == null) throw new IllegalStateException("Missing main chest resource");
                root = JsonParser.parseReader(
                        new InputStreamReader(json, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
            HashMap<Item, int[]> ordinary = new HashMap<>();
            HashSet<Item> designs = new HashSet<>();
            double totalWeight = 0.0D, weightedCount = 0.0D;
            // Only the first pool counts as ordinary materials; each of its entries must carry a
            // name, a weight and a count range with min and max, or parsing throws.
            for (var entry : root.getAsJsonArray("pools").get(0).getAsJsonObject().getAsJsonArray("entries")) {
                var object = entry.getAsJsonObject();
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(object.get("name").getAsString()));
                // The count range is read from a "modifier" object when the entry has one,
                // otherwise from the first element of its "functions" array; any other layout
                // fails with a JSON exception.
                var modifier = object.has("modifier")
                        ? object.getAsJsonObject("modifier")
                        : object.getAsJsonArray("functions").get(0).getAsJsonObject();
                var count = modifier.getAsJsonObject("count");
                int lo = count.get("min").getAsInt(), hi = count.get("max").getAsInt();
                ordinary.put(item, new int[]{lo, hi});
                double weight = object.get("weight").getAsDouble();
                totalWeight += weight;
                // Each entry adds its weight to the total and its weight times its mean count to
                // weightedCount. For example, entries of weight 3 with count 1 to 3 and weight 1
                // with count 4 to 8 give totalWeight 4 and weightedCount 3×2 + 1×6 = 12.
                weightedCount += weight * (lo + hi) / 2.0D;
            }
            // Every item named in the second pool counts as a blueprint, whatever count or
            // functions that entry has.
            for (var entry : root.getAsJsonArray("pools").get(1).getAsJsonObject().getAsJsonArray("entries")) {
                designs.add(BuiltInRegistries.ITEM.getValue(
                        Identifier.parse(entry.getAsJsonObject().get("name").getAsString())));
            }

            int events = 0, materials = 0, rolls = 10_000;
            for (int i = 0; i < rolls; i++) {
                int blueprints = 0;
                // Seeds 1400001 upward make each variant's sample repeatable and keep it apart
                // from the barrel seeds.
                for (ItemStack stack : table.getRandomItems(params, 1_400_001L + i)) {
                    if (designs.contains(stack.getItem())) {
                        blueprints += stack.getCount();
                    } else {
                        // A non-blueprint item must be listed in the first pool with a count from
                        // its minimum up to five times its maximum; the upper bound is loose, so
                        // mainly unknown items and counts below the minimum fail.
                        int[] bounds = ordinary.get(stack.getItem());
                        h.assertTrue(bounds != null && stack.getCount() >= bounds[0]
                                && stack.getCount() <= bounds[1] * 5, "Main chest ignored item/count bounds: " + variant);
                        materials += stack.getCount();
                    }
                }
                // At most one blueprint may appear per chest, so each chest's blueprint count
                // doubles as a yes-or-no event.
                h.assertTrue(blueprints <= 1, "Main chest produced multiple blueprints per event");
                events += blueprints;
            }
            // The expected material count per chest assumes four rolls of the weighted first pool.
            double expected = 4.0D * weightedCount / totalWeight, average = materials / (double) rolls;
            // A 60% chance over 10,000 chests expects about 6,000 events; the window of 5,700 to
            // 6,300 allows 300 either way.
            h.assertTrue(events >= 5700 && events <= 6300,
                    "Main chest ignored original 60% blueprint chance: " + variant + " " + events);
            // The mean material count per chest must lie within 5% of the expected value; with the
            // example above, expected = 4 × 12 / 4 = 12, so averages from 11.4 to 12.6 pass.
            h.assertTrue(Math.abs(average - expected) <= expected * 0.05D,
                    "Main chest count modifiers were ignored: " + variant + " " + average + " expected " + expected);
            PhysicsWorld.LOGGER.info(
                    "Physics World main chest sample: variant={}, chests=10000, blueprintEvents={}, ordinaryItems={}, expectedMean={}",
                    variant, events, materials, expected
            );
        }
    }

    /**
     * Uses each scientist spawn egg twice, once as a player right-click on stone and once from a
     * dispenser, and checks that each way spawns a trading scientist of the egg's own type.
     */
    private static void spawnEggs(GameTestHelper h) {
        ServerPlayer p = player(h);
        List<SpawnEggItem> eggs = List.of(PhysicsWorld.SCIENTIST_SPAWN_EGG.get(),
                PhysicsWorld.PIGLIN_SCIENTIST_SPAWN_EGG.get(),
                PhysicsWorld.END_RESEARCHER_SPAWN_EGG.get());
        List<EntityType<Scientist>> types = List.of(Scientists.SCIENTIST.get(),
                Scientists.PIGLIN.get(), Scientists.END.get());
        ArrayList<Scientist> spawned = new ArrayList<>();
        for (int i = 0; i < eggs.size(); i++) {
            // Each egg gets a lane at x = 4, 8 and 12, four blocks apart; the 3-block searches
            // below therefore never reach a neighbouring lane, and the click spot at z 4 and the
            // dispenser spot at z 9 are five blocks apart.
            int x = 4 + 4 * i;
            SpawnEggItem egg = eggs.get(i);
            ItemStack stack = new ItemStack(egg, 2);
            // The egg stack must name the registered type at the same index, so the egg list and
            // type list have to stay in matching order.
            h.assertTrue(SpawnEggItem.getType(stack) == types.get(i),
                    "Egg refers to the wrong registered entity");
            p.setItemInHand(InteractionHand.MAIN_HAND, stack);
            h.setBlock(x, 1, 4, Blocks.STONE);
            // The click hits the top face of the stone at y 1, so the scientist appears on top of
            // it around y 2, where the search looks.
            UseOnContext click = new UseOnContext(p, InteractionHand.MAIN_HAND, new BlockHitResult(
                    h.absoluteVec(new Vec3(x + .5, 2.0, 4.5)), Direction.UP,
                    h.absolutePos(new BlockPos(x, 1, 4)), false));
            // useOn must report SUCCESS; the mob is then looked up within 3 blocks of the spot
            // above the stone, and a missing mob throws.
            h.assertTrue(egg.useOn(click) == InteractionResult.SUCCESS, "Egg right-click failed");
            List<Scientist> mobs = h.getEntities(types.get(i), new BlockPos(x, 2, 4), 3.0D);
            EntityType<Scientist> expected = types.get(i);
            Scientist mob = mobs.stream().filter(e -> e.getType() == expected).findFirst()
                    .orElseThrow(() -> new IllegalStateException("Egg did not spawn its scientist"));
            h.assertTrue(!mob.getOffers().isEmpty(), "Spawned scientist lost merchant offers");
            spawned.add(mob);
            // AI is turned off so the scientist stays where it spawned for the rest of the test.
            mob.setNoAi(true);

            // The dispenser at z 10 faces north, towards z 9, where the stone at y 1 gives the
            // dispensed scientist a floor at y 2.
            h.setBlock(new BlockPos(x, 2, 10),
                    Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.NORTH));
            h.setBlock(x, 1, 9, Blocks.STONE);
            DispenserBlockEntity dispenser = (DispenserBlockEntity) h.getLevel()
                    .getBlockEntity(h.absolutePos(new BlockPos(x, 2, 10)));
            // Two eggs are loaded so that exactly one must remain after firing, proving one egg is
            // spent per shot.
            dispenser.setItem(0, new ItemStack(egg, 2));
            // Scheduling the dispenser's block tick one tick ahead fires it without any redstone;
            // the check then waits four ticks.
            h.getLevel().scheduleTick(h.absolutePos(new BlockPos(x, 2, 10)), Blocks.DISPENSER, 1);
        }
        h.runAfterDelay(4L, () -> {
            for (int i = 0; i < eggs.size(); i++) {
                int x = 4 + 4 * i;
                DispenserBlockEntity dispenser = (DispenserBlockEntity) h.getLevel()
                        .getBlockEntity(h.absolutePos(new BlockPos(x, 2, 10)));
                // A count of 1 means one egg was taken; 0 or 2 would mean it spent too many or
                // never fired.
                h.assertTrue(dispenser.getItem(0).getCount() == 1,
                        "Dispenser did not consume exactly one egg");
                EntityType<Scientist> expected = types.get(i);
                // The search centres on (x, 2, 9) in front of the dispenser; if the egg was
                // dropped as an item instead, no scientist is found and the lookup throws.
                List<Scientist> spawnedAtDispenser = h.getEntities(types.get(i), new BlockPos(x, 2, 9), 3.0D);
                Scientist spawnedByDispenser = spawnedAtDispenser.stream()
                        .filter(e -> e.getType() == expected).findFirst()
                        .orElseThrow(() -> new IllegalStateException("Dispenser dropped the egg instead of spawning"));
                h.assertTrue(!spawnedByDispenser.getOffers().isEmpty(),
                        "Dispenser scientist cannot trade");
                spawned.add(spawnedByDispenser);
            }
            // All six scientists, from clicks and dispensers, are discarded before the player
            // leaves the shared level.
            spawned.forEach(Entity::discard);
            finish(h, p);
        });
    }

    /**
     * Checks the gravity anomaly's attribute changes on two survival players: overlapping sources
     * do not stack, the change is not saved with the player, it follows a spherical edge, it is
     * removed on exit, in spectator mode or when the sources are gone, and it returns once on
     * re-entry.
     */
    private static void anomalyLifecycle(GameTestHelper h) {
        ServerPlayer p = player(h), other = player(h);
        p.setGameMode(GameType.SURVIVAL);
        other.setGameMode(GameType.SURVIVAL);
        var gravity = Attributes.GRAVITY;
        var jump = Attributes.JUMP_STRENGTH;
        // Gravity and jump read before any field are the baselines for every later comparison,
        // with a tolerance of 1e-9.
        double before = p.getAttributeValue(gravity);
        double beforeJump = p.getAttributeValue(jump);
        BlockPos source = h.absolutePos(new BlockPos(8, 1, 8));
        BlockPos overlap = h.absolutePos(new BlockPos(10, 1, 8));
        // Two gravity sources two blocks apart on x put the player at (8.5, 2, 8.5) inside both
        // fields at once.
        h.setBlock(8, 1, 8, PhysicsWorld.GRAVITY_ANOMALY.get());
        // A second, overlapping source must not stack its modifier onto the first.
        h.setBlock(10, 1, 8, PhysicsWorld.GRAVITY_ANOMALY.get());
        p.setPos(h.absoluteVec(new Vec3(8.5, 2.0, 8.5)));
        other.setPos(h.absoluteVec(new Vec3(8.5, 2.0, 9.5)));
        // Both sources are pulsed by hand instead of waiting for their scheduled ticks, and
        // tickPlayer then applies the fields to each player at once.
        Anomalies.pulse(h.getLevel(), source, AnomalyBlock.Kind.GRAVITY);
        Anomalies.pulse(h.getLevel(), overlap, AnomalyBlock.Kind.GRAVITY);
        Anomalies.tickPlayer(p); Anomalies.tickPlayer(other);
        // Expected gravity is 0.55 times the base, not 0.55 × 0.55 = 0.3025, which is what two
        // separate modifiers would give.
        h.assertTrue(Math.abs(p.getAttributeValue(gravity) - before * .55D) < 1.0e-9D,
                "Overlapping gravity fields stacked or failed");
        // Jump strength rises by a factor of 1.15 inside the field; the second player, a block
        // away on z, must also fall below 0.08, the game's default gravity value.
        h.assertTrue(Math.abs(p.getAttributeValue(jump) - beforeJump * 1.15D) < 1.0e-9D &&
                other.getAttributeValue(gravity) < .08D, "Jump/multiplayer gravity field failed");

        // The player's saved data is rendered to a string and searched for the modifier id;
        // finding it would mean the field's modifier is written to disk and could outlive the
        // field.
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, h.getLevel().registryAccess());
        p.saveWithoutId(output);
        h.assertFalse(output.buildResult().toString().contains("physicsworld:anomaly_gravity"),
                "Transient field modifier persisted into player save");

        // Positions 12.4 and 12.6 on z straddle the field's edge by 0.2 blocks, so the first tick
        // must keep the reduction and the second must remove it.
        p.setPos(h.absoluteVec(new Vec3(8.5, 2.0, 12.4)));
        Anomalies.tickPlayer(p);
        h.assertTrue(p.getAttributeValue(gravity) < before, "Inside spherical boundary lost gravity");
        p.setPos(h.absoluteVec(new Vec3(8.5, 2.0, 12.6)));
        Anomalies.tickPlayer(p);
        h.assertTrue(Math.abs(p.getAttributeValue(gravity) - before) < 1.0e-9D,
                "Outside spherical boundary retained gravity");
        // At x = 16.5 the player is outside both fields; gravity and jump must both return to the
        // baselines within 1e-9.
        p.setPos(h.absoluteVec(new Vec3(16.5, 2.0, 8.5)));
        Anomalies.tickPlayer(p);
        h.assertTrue(Math.abs(p.getAttributeValue(gravity) - before) < 1.0e-9D &&
                Math.abs(p.getAttributeValue(jump) - beforeJump) < 1.0e-9D, "Exit left a gravity modifier");
        // Stepping back to the centre must restore the single 0.55 factor, neither missing nor
        // applied twice.
        p.setPos(h.absoluteVec(new Vec3(8.5, 2.0, 8.5)));
        Anomalies.tickPlayer(p);
        h.assertTrue(Math.abs(p.getAttributeValue(gravity) - before * .55D) < 1.0e-9D,
                "Re-entry failed or doubled modifier");
        // A spectator gets no field, so switching mode must clear the modifier on the next tick
        // even though the player still stands at the centre.
        p.setGameMode(GameType.SPECTATOR);
        Anomalies.tickPlayer(p);
        h.assertTrue(Math.abs(p.getAttributeValue(gravity) - before) < 1.0e-9D,
                "Spectator retained scientific field");
        // With both sources removed, the second player, still inside the former field, must lose
        // the change on its next tick; its value is compared with the first player's baseline,
        // which assumes both began with the same gravity.
        h.setBlock(8, 1, 8, Blocks.AIR);
        h.setBlock(10, 1, 8, Blocks.AIR);
        Anomalies.tickPlayer(other);
        h.assertTrue(Math.abs(other.getAttributeValue(gravity) - before) < 1.0e-9D,
                "Destroyed source retained gravity");
        // The second player is removed here, since finish() only removes the player it is given.
        h.getLevel().getServer().getPlayerList().remove(other);
        finish(h, p);
    }

    /**
     * Checks the thermal and electric anomalies on players, a pig and a scientist: an off-phase
     * pulse hurts the players and the pig but not the scientist, an overlapping source does not
     * hurt again, an escaped player takes nothing, and the electric field hurts once and slows
     * movement only while inside.
     */
    private static void anomalyDamage(GameTestHelper h) {
        ServerPlayer p = player(h), other = player(h);
        p.setGameMode(GameType.SURVIVAL);
        other.setGameMode(GameType.SURVIVAL);
        p.setPos(h.absoluteVec(new Vec3(8.5, 2.0, 8.5)));
        other.setPos(h.absoluteVec(new Vec3(8.5, 2.0, 9.5)));
        // The pig comes from the platform helper; its AI is turned off only if it is a Mob, so it
        // stays at (9.5, 2, 8.5) inside the fields.
        LivingEntity creature = h.spawn(MinecraftPlatform.pig(), new Vec3(9.5, 2.0, 8.5));
        if (creature instanceof Mob mob) mob.setNoAi(true);
        // The scientist stands a block from the pig, inside the same fields, and its health must
        // never change.
        Scientist merchant = h.spawn(Scientists.SCIENTIST.get(), new Vec3(9.5, 2.0, 9.5));
        merchant.setNoAi(true);
        // Both mobs' health is read now, before any field exists; the later checks compare against
        // these values.
        float creatureHealth = creature.getHealth();
        float merchantHealth = merchant.getHealth();
        // Everything below runs 65 ticks after the test starts, in two nested callbacks closed by
        // the braces at the end of the method.
        h.runAfterDelay(65L, () -> {
        h.setBlock(8, 1, 8, PhysicsWorld.THERMAL_ANOMALY.get());
        h.setBlock(10, 1, 8, PhysicsWorld.THERMAL_ANOMALY.get());

        // Wait until the game time is one past a multiple of twenty so the pulses run off-phase.
        long delay = Math.floorMod(1L - h.getLevel().getGameTime(), 20L);
        // floorMod keeps the delay between 0 and 19 although 1 − gameTime is negative. At game
        // time 1234, for example, 1 − 1234 = −1233 and floorMod gives 7, so the callback runs at
        // 1241, and 1241 % 20 = 1.
        h.runAfterDelay(delay, () -> {
        h.assertTrue(h.getLevel().getGameTime() % 20L == 1L,
                "Test did not exercise an off-phase scheduled source");
        BlockPos a = h.absolutePos(new BlockPos(8, 1, 8));
        BlockPos b = h.absolutePos(new BlockPos(10, 1, 8));
        // Only source a is pulsed; both players, at (8.5, 2, 8.5) and (8.5, 2, 9.5), must drop
        // below their 20 health.
        Anomalies.pulse(h.getLevel(), a, AnomalyBlock.Kind.THERMAL);
        h.assertTrue(p.getHealth() < 20.0F && other.getHealth() < 20.0F,
                "Off-phase thermal field did not affect both players");
        h.assertTrue(creature.getHealth() < creatureHealth,
                "Thermal field did not affect surrounding living creatures");
        h.assertTrue(merchant.getHealth() == merchantHealth,
                "Passive anomaly killed a finite laboratory merchant");
        // The player's health after the first hit is the reference for the overlap, escape and
        // electric checks that follow.
        float health = p.getHealth();
        // damageCooldownTime is zeroed before each pulse, so when health stays unchanged some
        // other rule stopped the hit, not this counter.
        p.damageCooldownTime = 0;
        // Source b covers the same player; a second thermal hit straight after the first must be
        // refused.
        Anomalies.pulse(h.getLevel(), b, AnomalyBlock.Kind.THERMAL);
        h.assertTrue(p.getHealth() == health, "Overlapping thermal fields bypassed victim cooldown");
        // At x = 16.5 the player is outside source a's field, so a pulse from it must leave the
        // health unchanged.
        p.setPos(h.absoluteVec(new Vec3(16.5, 2.0, 8.5)));
        p.damageCooldownTime = 0;
        Anomalies.pulse(h.getLevel(), a, AnomalyBlock.Kind.THERMAL);
        h.assertTrue(p.getHealth() == health, "Thermal field damaged an escaped player");

        // Replace the thermal source with an electric one and step back into its field.
        h.setBlock(8, 1, 8, PhysicsWorld.ELECTRIC_ANOMALY.get());
        // Only the electric source at a remains, and the player steps back to the centre where the
        // thermal checks ran.
        h.setBlock(10, 1, 8, Blocks.AIR);
        p.setPos(h.absoluteVec(new Vec3(8.5, 2.0, 8.5)));
        p.damageCooldownTime = 0;
        // The first electric pulse must do real damage, taking health below the value left by the
        // thermal checks.
        Anomalies.pulse(h.getLevel(), a, AnomalyBlock.Kind.ELECTRIC);
        h.assertTrue(p.getHealth() < health, "Off-phase electric field caused no real damage");
        float shocked = p.getHealth();
        // A second electric pulse right after the first must not hurt again.
        p.damageCooldownTime = 0;
        Anomalies.pulse(h.getLevel(), a, AnomalyBlock.Kind.ELECTRIC);
        h.assertTrue(p.getHealth() == shocked, "Electric field damaged every call");
        // Movement speed is read before the tick, so the drag check compares the same player just
        // before and after the field applies.
        double speed = p.getAttributeValue(Attributes.MOVEMENT_SPEED);
        Anomalies.tickPlayer(p);
        h.assertTrue(p.getAttributeValue(Attributes.MOVEMENT_SPEED) < speed,
                "Electric field has no negative movement effect");
        // With the source gone, one tick must bring movement speed back to the value read before
        // the field.
        h.setBlock(8, 1, 8, Blocks.AIR);
        Anomalies.tickPlayer(p);
        h.assertTrue(Math.abs(p.getAttributeValue(Attributes.MOVEMENT_SPEED) - speed) < 1.0e-9D,
                "Electric drag persisted outside field");
        // Both mobs and the second player are removed before finish() removes the first player.
        creature.discard();
        merchant.discard();
        h.getLevel().getServer().getPlayerList().remove(other);
        finish(h, p);
        });
        });
    }

    /**
     * Checks the magnetic anomaly on drops and its 32-drop cap per pulse, scanning and studying a
     * source, the gravity field's effect on movement, and laboratory detection against a fixture
     * structure start.
     */
    private static void anomalyRules(GameTestHelper h) {
        ServerPlayer p = player(h);
        BlockPos source = h.absolutePos(new BlockPos(3, 1, 2));
        h.setBlock(3, 1, 2, PhysicsWorld.MAGNETIC_ANOMALY.get());
        // dropped() zeroes each drop's motion after spawning, so any motion seen after a pulse
        // comes from the anomaly.
        ItemEntity iron = dropped(h, Items.IRON_INGOT, new Vec3(4.0D, 2.0D, 2.0D));
        iron.setNoPickUpDelay();

        // This drop is targeted at a random UUID, i.e. reserved for some other player, so the
        // anomaly must leave it still.
        ItemEntity foreign = dropped(h, Items.IRON_INGOT, new Vec3(4.0D, 2.0D, 3.0D));
        foreign.setNoPickUpDelay();
        foreign.setTarget(UUID.randomUUID());
        // Bread is not a metal, so it must stay still as well.
        ItemEntity bread = dropped(h, Items.BREAD, new Vec3(4.0D, 2.0D, 1.0D));
        bread.setNoPickUpDelay();
        Anomalies.pulse(h.getLevel(), source, AnomalyBlock.Kind.MAGNETIC);
        h.assertTrue(iron.getDeltaMovement().lengthSqr() > 0.0D,
                "Magnetic anomaly did not move iron");
        h.assertTrue(foreign.getDeltaMovement().lengthSqr() == 0.0D,
                "Anomaly stole targeted drop");
        h.assertTrue(bread.getDeltaMovement().lengthSqr() == 0.0D,
                "Anomaly attracted food");
        // One pulse may attract at most 32 drops from a larger pile.
        ArrayList<ItemEntity> pile = new ArrayList<>();
        pile.add(iron);
        // The first iron drop is brought to rest again so it only counts if this pulse moves it;
        // the pile is 36 drops, all at rest.
        iron.setDeltaMovement(Vec3.ZERO);
        for (int i = 0; i < 35; i++) {
            ItemEntity drop = dropped(h, Items.IRON_INGOT, new Vec3(4.0D, 2.0D, 2.0D));
            drop.setNoPickUpDelay();
            pile.add(drop);
        }
        Anomalies.pulse(h.getLevel(), source, AnomalyBlock.Kind.MAGNETIC);
        // Exactly 32 of the 36 drops may move: fewer means attraction stopped early, more means
        // the cap was exceeded.
        h.assertTrue(pile.stream().filter(e -> e.getDeltaMovement().lengthSqr() > 0.0D).count() == 32L,
                "Magnetic source exceeded bounded collection or stopped attracting");
        // The extra drops are discarded now; iron, foreign and bread are discarded at the end of
        // the test.
        for (ItemEntity drop : pile) if (drop != iron) drop.discard();

        // The player at (2, 2, 2) stands next to the source block at (3, 1, 2); the scan must
        // report it with intensity 3.
        Optional<Anomalies.Reading> reading = Anomalies.scan(p);
        h.assertTrue(reading.isPresent() && reading.get().intensity() == 3, "Near loaded source not detected");
        // Studying without research must fail and give nothing; the same call succeeds once
        // "magnetism_field" is saved.
        h.assertFalse(Anomalies.study(p, source), "Study bypassed research");
        PlayerResearchData.saveProgress(p, ResearchProgress.fromList(List.of("magnetism_field")));
        h.assertTrue(Anomalies.study(p, source), "Valid study failed");
        // A successful study gives exactly three mass samples.
        h.assertTrue(p.getInventory().countItem(PhysicsWorld.MASS_SAMPLE.get()) == 3,
                "Incorrect finite scientific reward");
        // A second study of the same source must be refused, so each source pays this player only
        // once.
        h.assertFalse(Anomalies.study(p, source), "Repeated anomaly reward accepted");

        // Removing the block must drop it from scans at once.
        h.setBlock(3, 1, 2, Blocks.AIR);
        h.assertTrue(Anomalies.scan(p).isEmpty(), "Destroyed source remained detectable");

        // The movement check runs in survival with the player off the ground and a known movement
        // set, as for a player moving through the air.
        p.setGameMode(GameType.SURVIVAL);
        // The gravity field must only change the gravity attribute and leave the player's movement untouched.
        p.setOnGround(false);
        // The known movement and zero delta are set before the pulse, and both must be unchanged
        // after the pulse and tick.
        p.setKnownMovement(new Vec3(.2D, -.3D, .1D));
        p.setDeltaMovement(Vec3.ZERO);
        h.setBlock(3, 1, 2, PhysicsWorld.GRAVITY_ANOMALY.get());
        Anomalies.pulse(h.getLevel(), source, AnomalyBlock.Kind.GRAVITY);
        Anomalies.tickPlayer(p);
        h.assertTrue(p.getKnownMovement().distanceToSqr(new Vec3(.2D, -.3D, .1D)) < 1.0e-9D &&
                p.getDeltaMovement().equals(Vec3.ZERO),
                "Anomaly overwrote accepted player movement");
        // 0.08 is the default gravity value, so a lower value shows the reduction went through the
        // attribute.
        h.assertTrue(p.getAttributeValue(Attributes.GRAVITY) < .08D, "Gravity field did not reduce effective gravity");
        // The source is removed and a tick applied so the gravity change is gone before the
        // laboratory checks move the player.
        h.setBlock(3, 1, 2, Blocks.AIR);
        Anomalies.tickPlayer(p);

        // A structure start for the overworld laboratory is attached to the player's chunk, giving
        // scanLaboratory something to find without generating a structure.
        ChunkAccess chunk = h.getLevel().getChunk(p.blockPosition());
        Structure structure = h.getLevel().registryAccess().lookupOrThrow(Registries.STRUCTURE)
                .getOrThrow(ResourceKey.create(Registries.STRUCTURE, Identifier.fromNamespaceAndPath(
                        "physicsworld", "overworld_laboratory"))).value();
        // Restore the chunk's original structure starts afterwards so the fixture piece is not kept.
        HashMap<Structure, StructureStart> previousStarts = new HashMap<>(chunk.getAllStarts());
        // The fixture piece is anchored at the player's own block position, using the overworld
        // variant.
        Laboratories.LabPiece piece = new Laboratories.LabPiece(
                h.getLevel().getStructureTemplateManager(), p.blockPosition(), Laboratories.Variant.OVERWORLD);
        // Reference count 0 and a one-piece container make a minimal start in the player's chunk.
        StructureStart start = new StructureStart(
                structure, chunk.getPos(), 0, new PiecesContainer(List.of(piece)));
        // The finally block puts back the chunk's earlier starts even if an assertion throws, so
        // the fixture start does not stay in the chunk.
        try {
            chunk.setStartForStructure(structure, start);
            h.assertTrue(Anomalies.scanLaboratory(p).isPresent(), "Loaded laboratory not detected");
            // 2,000 blocks on both x and z puts the player far outside the test area's loaded
            // chunks.
            BlockPos far = p.blockPosition().offset(2_000, 0, 2_000);
            p.setPos(far.getX(), far.getY(), far.getZ());
            // The loaded-chunk count is read before the distant scan and compared after it; any
            // change means the scan loaded a chunk.
            int loadedBefore = h.getLevel().getChunkSource().getLoadedChunksCount();
            h.assertTrue(Anomalies.scanLaboratory(p).isEmpty(), "Detector found distant laboratory");
            h.assertTrue(h.getLevel().getChunkSource().getLoadedChunksCount() == loadedBefore,
                    "Detector loaded a chunk");
        } finally {
            chunk.setAllStarts(previousStarts);
        }
        // The three earlier drops are discarded only now, after the laboratory checks.
        for (ItemEntity entity : List.of(iron, foreign, bread)) entity.discard();
        finish(h, p);
    }

    /**
     * Checks reading a blueprint, charging and toggling the magnetic glove, the thermal suit's
     * fire multiplier, and the gravity boots' cap on descent, each gated by blueprints and
     * research nodes in the player's storage.
     */
    private static void scientificGear(GameTestHelper h) {
        ServerPlayer p = player(h);
        // Clearing the inventory first makes the blueprint and redstone counts below exact.
        p.getInventory().clearContent();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.BLUEPRINT_MAGNETIC.get()));
        h.assertTrue(PhysicsWorld.BLUEPRINT_MAGNETIC.get().use(h.getLevel(), p, InteractionHand.MAIN_HAND)
                == InteractionResult.SUCCESS, "Blueprint read failed");
        h.assertTrue(ResearchStorage.get(p, ModAttachments.BLUEPRINTS).contains("magnetic") &&
                p.getMainHandItem().isEmpty(), "Blueprint was not consumed/persisted");
        // Reading a blueprint records the blueprint only; the research node list must stay empty.
        h.assertTrue(ResearchStorage.get(p, ModAttachments.RESEARCHED_NODES).isEmpty(),
                "Blueprint granted research");

        // The glove is in the off hand and its fuel, two redstone, sits in inventory slot 1.
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(PhysicsWorld.MAGNETIC_GLOVE.get()));
        p.getInventory().setItem(1, new ItemStack(Items.REDSTONE, 2));
        // The player already knows the magnetic blueprint, so this refusal comes from the missing
        // research node.
        h.assertTrue(PhysicsWorld.MAGNETIC_GLOVE.get().use(h.getLevel(), p, InteractionHand.OFF_HAND)
                == InteractionResult.FAIL, "Glove bypassed research");
        // Saving "magnetism_electromagnetism" unlocks the glove; the next use must charge it and
        // spend one of the two redstone.
        PlayerResearchData.saveProgress(p, ResearchProgress.fromList(List.of("magnetism_electromagnetism")));
        h.assertTrue(PhysicsWorld.MAGNETIC_GLOVE.get().use(h.getLevel(), p, InteractionHand.OFF_HAND)
                == InteractionResult.SUCCESS, "Glove failed to charge");
        h.assertTrue(p.getInventory().countItem(Items.REDSTONE) == 1, "Glove fuel not charged once");
        // A second use switches the glove off and must spend no further redstone.
        h.assertTrue(PhysicsWorld.MAGNETIC_GLOVE.get().use(h.getLevel(), p, InteractionHand.OFF_HAND)
                == InteractionResult.SUCCESS, "Glove toggle off failed");
        h.assertTrue(p.getInventory().countItem(Items.REDSTONE) == 1, "Toggle off consumed fuel");

        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(PhysicsWorld.THERMAL_CHESTPLATE.get()));
        // At this point only the magnetic blueprint and "magnetism_electromagnetism" are known, so
        // the chestplate protects nothing and the multiplier stays 1.0.
        h.assertTrue(ScientificGearItem.fireMultiplier(p) == 1.0F,
                "Suit bypassed knowledge/research");
        // With the thermal blueprint and the two thermodynamics nodes, one chestplate gives a fire
        // multiplier of 0.9, a 10% cut.
        ResearchStorage.set(p, ModAttachments.BLUEPRINTS, List.of("magnetic", "thermal"));
        ResearchStorage.set(p, ModAttachments.RESEARCHED_NODES,
                List.of("thermodynamics_heat", "thermodynamics_transfer"));
        h.assertTrue(Math.abs(ScientificGearItem.fireMultiplier(p) - .9F) < .001F,
                "Partial suit protection incorrect");
        // A second chestplate in the head slot must add nothing; the multiplier stays 0.9, so a
        // piece counts only in its own slot.
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(PhysicsWorld.THERMAL_CHESTPLATE.get()));
        h.assertTrue(Math.abs(ScientificGearItem.fireMultiplier(p) - .9F) < .001F,
                "Wrong-slot suit item granted protection");
        h.assertTrue(p.getItemBySlot(EquipmentSlot.CHEST).get(DataComponents.EQUIPPABLE).slot()
                == EquipmentSlot.CHEST, "Suit equips in incorrect slot");

        // The boots check needs a survival player in the air and sneaking, with the gravity
        // blueprint and "gravity_potential"; the earlier blueprints and nodes are replaced.
        p.setGameMode(GameType.SURVIVAL);
        p.setOnGround(false);
        p.setShiftKeyDown(true);
        ResearchStorage.set(p, ModAttachments.BLUEPRINTS, List.of("gravity"));
        ResearchStorage.set(p, ModAttachments.RESEARCHED_NODES, List.of("gravity_potential"));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(PhysicsWorld.GRAVITY_BOOTS.get()));
        // The known movement carries the descent and the sideways speed, and delta is zeroed so
        // the result comes only from the boots' tick.
        p.setKnownMovement(new Vec3(.2D, -.8D, .1D));
        p.setDeltaMovement(Vec3.ZERO);
        ScientificGearItem.tick(p);
        // Expected motion keeps x 0.2 and z 0.1 from the known movement and caps the fall at −0.35
        // instead of −0.8.
        h.assertTrue(p.getDeltaMovement().distanceToSqr(new Vec3(.2D, -.35D, .1D)) < 1.0e-9D,
                "Gravity boots erased horizontal motion or failed to cap descent");
        finish(h, p);
    }

    /**
     * Checks that the fall meter refuses a creative, unresearched player and counts only a real
     * descent and landing, then that a charged capacitor used on a copper relay beside a lamp
     * records the circuit experiment.
     */
    private static void experimentFallCircuit(GameTestHelper h) {
        ServerPlayer p = player(h);
        p.getInventory().clearContent();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.FALL_METER.get()));
        p.setOnGround(true);
        // The player is still creative with no research, so starting a fall must fail.
        h.assertFalse(Experiments.beginFall(p), "Fall meter bypassed research/creative restriction");
        // Survival mode plus "gravity_weight" meet the requirements; the fall then starts at y 7
        // on the ground.
        p.setGameMode(GameType.SURVIVAL);
        PlayerResearchData.saveProgress(p, ResearchProgress.fromList(List.of("gravity_weight")));
        p.setPos(h.absoluteVec(new Vec3(2.0D, 7.0D, 2.0D)));
        p.setOnGround(true);
        h.assertTrue(Experiments.beginFall(p), "Valid fall measurement failed");
        // Moving straight to y 3 with no downward motion is a teleport, and the tick must not
        // record a fall.
        p.setPos(h.absoluteVec(new Vec3(2.0D, 3.0D, 2.0D)));
        p.setDeltaMovement(Vec3.ZERO);
        Experiments.tick(p);
        h.assertFalse(ResearchStorage.get(p, ModAttachments.EXPERIMENTS).contains("fall"),
                "Teleport without descent counted as fall");
        // The second fall starts at y 7; the player is then taken off the ground and down through
        // y 6 and 5, with a downward velocity of −0.4 at y 5, before landing at y 3.
        p.setPos(h.absoluteVec(new Vec3(2.0D, 7.0D, 2.0D)));
        p.setOnGround(true);
        Experiments.beginFall(p);
        p.setOnGround(false);
        p.setPos(h.absoluteVec(new Vec3(2.0D, 6.0D, 2.0D)));
        Experiments.tick(p);
        p.setPos(h.absoluteVec(new Vec3(2.0D, 5.0D, 2.0D)));
        p.setDeltaMovement(0.0D, -.4D, 0.0D);
        Experiments.tick(p);
        p.setPos(h.absoluteVec(new Vec3(2.0D, 3.0D, 2.0D)));
        p.setOnGround(true);
        // The landing tick on the ground at y 3, four blocks below the start, must record "fall".
        Experiments.tick(p);
        h.assertTrue(ResearchStorage.get(p, ModAttachments.EXPERIMENTS).contains("fall"),
                "Observed descent/landing not recorded");

        // The circuit experiment needs the two electricity nodes saved here.
        PlayerResearchData.saveProgress(p, ResearchProgress.fromList(
                List.of("electricity_charge", "electricity_conductivity")));
        // The relay at (2, 1, 2) has the lamp directly beside it at (3, 1, 2), the powered
        // receiver the circuit needs.
        h.setBlock(2, 1, 2, PhysicsWorld.COPPER_RELAY.get());
        h.setBlock(3, 1, 2, Blocks.REDSTONE_LAMP);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.CAPACITOR.get()));
        // The capacitor is marked charged straight in its custom data, skipping the charging step
        // that the capacitor test covers.
        CustomData.update(DataComponents.CUSTOM_DATA, p.getMainHandItem(), tag -> tag.putBoolean("charged", true));
        UseOnContext use = new UseOnContext(p, InteractionHand.MAIN_HAND, new BlockHitResult(
                h.absoluteVec(new Vec3(2.5, 1.5, 2.5)), Direction.UP,
                h.absolutePos(new BlockPos(2, 1, 2)), false));
        // Using the charged capacitor on the relay must succeed and record "circuit".
        h.assertTrue(PhysicsWorld.CAPACITOR.get().useOn(use) == InteractionResult.SUCCESS,
                "Circuit activation failed");
        h.assertTrue(ResearchStorage.get(p, ModAttachments.EXPERIMENTS).contains("circuit"),
                "Powered lamp circuit not recorded");
        finish(h, p);
    }

    /**
     * Checks the collision bench: no rig without track, two minecarts taken for a valid trial, no
     * second trial while one runs, and the experiment recorded once real carts have met while the
     * experiment ticks.
     */
    private static void experimentCollision(GameTestHelper h) {
        ServerPlayer p = player(h);
        PlayerResearchData.saveProgress(p, ResearchProgress.fromList(
                List.of("mechanics_basic", "mechanics_mass")));
        BlockPos bench = new BlockPos(8, 1, 8);
        p.setPos(h.absoluteVec(new Vec3(8.5D, 2.5D, 8.5D)));
        h.setBlock(bench, PhysicsWorld.COLLISION_BENCH.get());
        // With only the bench placed, collide must refuse for lack of track.
        h.assertFalse(Experiments.collide(p, h.absolutePos(bench)), "Missing rail accepted");
        // Seven east–west rails on stone run from x = 5 to 11 at z = 10, two blocks from the bench
        // on z.
        for (int x = -3; x <= 3; x++) {
            h.setBlock(8 + x, 0, 10, Blocks.STONE);
            h.setBlock(new BlockPos(8 + x, 1, 10),
                    Blocks.RAIL.defaultBlockState().setValue(RailBlock.SHAPE, RailShape.EAST_WEST));
        }
        // Two minecarts in the inventory are the trial's cost, and both must be gone after a valid
        // start.
        p.getInventory().setItem(0, new ItemStack(Items.MINECART));
        p.getInventory().setItem(1, new ItemStack(Items.MINECART));
        h.assertTrue(Experiments.collide(p, h.absolutePos(bench)), "Valid collision rig failed");
        h.assertTrue(p.getInventory().countItem(Items.MINECART) == 0, "Carts not charged exactly once");
        // A second call while the first trial runs must be refused.
        h.assertFalse(Experiments.collide(p, h.absolutePos(bench)), "Concurrent trial accepted");
        // Experiments.tick is scheduled for each tick from 1 to 119 so the trial advances while
        // the real minecarts move.
        for (int tick = 1; tick < 120; tick++) h.runAfterDelay(tick, () -> Experiments.tick(p));
        // By tick 120 the carts must have met and "collision" must be recorded.
        h.runAfterDelay(120L, () -> {
            h.assertTrue(ResearchStorage.get(p, ModAttachments.EXPERIMENTS).contains("collision"),
                    "Real minecarts did not record collision");
            finish(h, p);
        });
    }

    /**
     * Checks that smelting a mass sample gives a heated sample and that the heat experiment is
     * recorded only when the player takes the result from the furnace menu, not by the furnace
     * alone.
     */
    private static void experimentHeat(GameTestHelper h) {
        ServerPlayer p = player(h);
        PlayerResearchData.saveProgress(p, ResearchProgress.fromList(List.of("thermodynamics_temperature")));
        h.setBlock(2, 1, 2, Blocks.FURNACE);
        FurnaceBlockEntity furnace = (FurnaceBlockEntity) h.getLevel().getBlockEntity(
                h.absolutePos(new BlockPos(2, 1, 2)));
        furnace.setItem(0, new ItemStack(PhysicsWorld.MASS_SAMPLE.get()));
        furnace.setItem(1, new ItemStack(Items.COAL));
        // The output is read after 220 ticks, so the recipe's cooking time plus lighting the coal
        // must fit in that wait.
        h.runAfterDelay(220L, () -> {
            h.assertTrue(furnace.getItem(2).is(PhysicsWorld.HEATED_SAMPLE.get()), "Furnace recipe failed");
            // The heated sample already sits in the output slot untouched by the player, so
            // nothing may be recorded yet.
            h.assertFalse(ResearchStorage.get(p, ModAttachments.EXPERIMENTS).contains("heat"),
                    "Automatic output granted player experiment");
            // A furnace menu for this player exposes the output at slot index 2, where a player
            // would take it.
            AbstractContainerMenu menu = furnace.createMenu(1, p.getInventory(), p);
            Slot slot = menu.getSlot(2);
            // Removing one item and then calling onTake matches what a menu click does; onTake
            // receives the taking player, and only after it must the record exist.
            ItemStack result = slot.remove(1);
            slot.onTake(p, result);
            h.assertTrue(ResearchStorage.get(p, ModAttachments.EXPERIMENTS).contains("heat"),
                    "Personal furnace extraction not recorded");
            finish(h, p);
        });
    }

    /**
     * Checks that learned nodes grant their experiment records when progress is read, that records
     * belong to one player only, and that they survive a save and load.
     */
    private static void experimentRecords(GameTestHelper h) {
        ServerPlayer p = player(h), other = player(h);
        // With no research, the balance must refuse to weigh.
        h.assertFalse(Experiments.weigh(p), "Unresearched balance allowed");
        PlayerResearchData.saveProgress(p, ResearchProgress.fromList(List.of(
                "mechanics_mass", "mechanics_momentum", "gravity_force", "electricity_current", "thermodynamics_heat")));
        // Reading the progress grants the experiment records of nodes that were already learned.
        PlayerResearchData.getProgress(p);
        // Five saved nodes must yield five experiment records after the read above.
        h.assertTrue(ResearchStorage.get(p, ModAttachments.EXPERIMENTS).size() == 5,
                "Old learned nodes not grandfathered");
        h.assertTrue(ResearchStorage.get(other, ModAttachments.EXPERIMENTS).isEmpty(),
                "Records leaked to another player");
        // The player is saved, its records cleared, then loaded from the saved tag; all five
        // records must come back from the save alone.
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, h.getLevel().registryAccess());
        p.saveWithoutId(out);
        ResearchStorage.set(p, ModAttachments.EXPERIMENTS, List.of());
        p.load(TagValueInput.create(ProblemReporter.DISCARDING, h.getLevel().registryAccess(), out.buildResult()));
        h.assertTrue(ResearchStorage.get(p, ModAttachments.EXPERIMENTS).size() == 5,
                "Experimental records lost during save/load");
        h.getLevel().getServer().getPlayerList().remove(other);
        finish(h, p);
    }

    /**
     * Checks the packaged resources: pack metadata, crafting and smithing recipes with their
     * unlock advancements, brewing recipes, the item count, and each block's loot for a normal
     * break and an explosion.
     */
    private static void resources(GameTestHelper helper) {
        // The packaged pack metadata must belong to this mod.
        try (var input = PhysicsWorld.class.getResourceAsStream("/pack.mcmeta")) {
            helper.assertTrue(input != null, "Packaged mod metadata is missing");
            var root = JsonParser.parseReader(
                    new InputStreamReader(input, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            var pack = root.getAsJsonObject("pack");
            // The description must mention "Physics World"; another pack's file found first on the
            // classpath would fail here.
            helper.assertTrue(pack.get("description").getAsString().contains("Physics World"),
                    "Resource lookup resolved another pack instead of Physics World");
            // The metadata must parse for every pack type.
            for (PackType type : PackType.values()) {
                // Each pack type's metadata codec must accept the same "pack" object; a failure
                // adds the codec's error message to the assertion text.
                DataResult<PackMetadataSection> result =
                        PackMetadataSection.forPackType(type).codec().parse(JsonOps.INSTANCE, pack);
                helper.assertTrue(result.result().isPresent(), "Pack metadata rejected for " + type + ": "
                        + result.error().map(DataResult.Error::message)
                                .orElse("unknown codec error"));
            }
        } catch (IOException loadError) {
            throw new UncheckedIOException(loadError);
        }
        // 31 names in all: the three spawn eggs plus 28 items that must each have a crafting
        // recipe.
        Set<String> required = Set.of(
                "scientist_spawn_egg", "piglin_scientist_spawn_egg", "end_researcher_spawn_egg",
                "gravity_boots", "magnetic_glove", "thermal_helmet", "thermal_chestplate", "thermal_leggings", "thermal_boots",
                "anomaly_detector", "mass_balance", "collision_bench", "fall_meter", "heated_sample", "field_guide",
                "research_journal", "insulated_coil", "precision_gear", "gravity_crystal", "mass_sample",
                "heavy_template", "light_template", "electric_eel_skin", "capacitor", "copper_relay",
                "thermometer", "thermal_shield", "thermal_press", "reflector", "spectroscope", "magnet");
        // Collects the paths of loaded recipes in the "physicsworld" namespace, such as
        // "capacitor" or "brewing/impulse".
        Set<String> loaded = helper.getLevel().getServer().getRecipeManager().getRecipes().stream()
                .map(recipe -> recipe.id().identifier()).filter(recipe -> recipe.getNamespace().equals("physicsworld"))
                .map(Identifier::getPath).collect(Collectors.toSet());
        // Spawn eggs have no crafting recipe.
        HashSet<String> craftable = new HashSet<>(required);
        Set<String> creativeEggs = Set.of(
                "scientist_spawn_egg", "piglin_scientist_spawn_egg", "end_researcher_spawn_egg");
        craftable.removeAll(creativeEggs);
        helper.assertTrue(loaded.containsAll(craftable), "Missing or invalid Physics World recipes: " + loaded);
        // Spawn eggs must have no recipe, so the loaded paths and the egg names may not share any
        // entry.
        helper.assertTrue(Collections.disjoint(loaded, creativeEggs),
                "Creative spawn eggs unexpectedly have crafting recipes");
        // Each craftable name needs an advancement at "recipes/<name>" in the mod namespace.
        for (String name : craftable) {
            // Every craftable recipe needs its recipe-unlock advancement.
            helper.assertTrue(helper.getLevel().getServer().getAdvancements().get(id("recipes/" + name)) != null,
                    "Missing recipe advancement: " + name);
        }
        helper.assertTrue(loaded.containsAll(Set.of("reinforced_armor_template", "precision_weapon_template")),
                "Smithing recipes failed to load");
        // Brewing recipes are checked only when the running game reports the version name compared
        // here; on any other version this block is skipped.
        if (SharedConstants.getCurrentVersion().name().equals("26.3")) {
            for (String potion : List.of("mass_stabilization", "impulse", "gravitational_lightness",
                    "thermal_resilience", "inertial_overload", "gravitational_pressure")) {
                helper.assertTrue(loaded.contains("brewing/" + potion), "Brewing recipe failed to load: " + potion);
            }
        }
        // Exactly 41 entries must be in the mod's item register; adding or removing an item means
        // changing this number.
        helper.assertTrue(PhysicsWorld.ITEMS.getEntries().size() == 41,
                "Unexpected item registry count");
        // Each of these seven blocks must drop itself when broken normally and almost never when
        // blown up.
        for (String name : List.of("physics_table", "nether_physics_table", "end_physics_table", "copper_relay", "mass_balance",
                "collision_bench", "warning_lamp")) {
            Block block = BuiltInRegistries.BLOCK.getValue(id(name));
            LootTable table = helper.getLevel().getServer().reloadableRegistries().getLootTable(
                    ResourceKey.create(Registries.LOOT_TABLE, id("blocks/" + name)));
            helper.assertFalse(table == LootTable.EMPTY, "Missing block loot: " + name);
            // A normal break: the block's default state, an empty tool and no explosion radius.
            LootParams normal = new LootParams.Builder(helper.getLevel())
                    .withParameter(LootContextParams.ORIGIN, helper.absoluteVec(new Vec3(2.0, 2.0, 2.0)))
                    .withParameter(LootContextParams.BLOCK_STATE, block.defaultBlockState())
                    .withParameter(LootContextParams.TOOL, ItemStack.EMPTY)
                    .create(LootContextParamSets.BLOCK);
            ObjectArrayList<ItemStack> drops = table.getRandomItems(normal, 840_001L);
            // The drop must be exactly one stack holding one of the block's own item.
            helper.assertTrue(drops.size() == 1 && drops.getFirst().is(block.asItem()) &&
                            drops.getFirst().getCount() == 1,
                    "Normal block break did not return exactly its item: " + name);

            // A huge blast radius makes explosion survival unlikely, so almost every roll must drop nothing.
            LootParams explosion = new LootParams.Builder(helper.getLevel())
                    .withParameter(LootContextParams.ORIGIN, helper.absoluteVec(new Vec3(2.0, 2.0, 2.0)))
                    .withParameter(LootContextParams.BLOCK_STATE, block.defaultBlockState())
                    .withParameter(LootContextParams.TOOL, ItemStack.EMPTY)
                    .withParameter(LootContextParams.EXPLOSION_RADIUS, 1_000.0F)
                    .create(LootContextParamSets.BLOCK);
            // With the survives-explosion condition a drop is kept with chance 1 / radius, here
            // 1/1000, so 200 rolls expect 0.2 drops and up to 4 are allowed.
            int survivors = 0;
            for (int i = 0; i < 200; i++) {
                // Seeds 840001 to 840200 begin at the same seed as the normal break.
                survivors += table.getRandomItems(explosion, 840_001L + i).size();
            }
            helper.assertTrue(survivors <= 4, "Explosion survival condition was ignored for " + name
                    + ": " + survivors + "/200");
        }
        helper.succeed();
    }

    /**
     * Checks a research request end to end: refused with no table menu open, refused for unmet
     * dependencies or a missing experiment without charging, accepted once for nine samples, and
     * refused on replay.
     */
    private static void researchTransaction(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        // 64 mass samples are the only resource, and every check below compares against 64 or 55.
        player.getInventory().setItem(0, new ItemStack(PhysicsWorld.MASS_SAMPLE.get(), 64));
        // Research is rejected while no physics table menu is open.
        helper.assertFalse(ResearchNetwork.research(player, "mass"), "Research outside table was accepted");
        helper.setBlock(2, 1, 2, PhysicsWorld.PHYSICS_TABLE.get());
        // Assigning containerMenu directly puts the player in a table menu without a click; its
        // level access points at the placed table block.
        player.containerMenu = new PhysicsTableMenu(1, player.getInventory(),
                ContainerLevelAccess.create(helper.getLevel(), helper.absolutePos(new BlockPos(2, 1, 2))));
        // "mechanics_force" needs nodes the player lacks, so it is refused and nothing is charged.
        helper.assertFalse(ResearchNetwork.research(player, "mechanics_force"), "Dependencies bypassed");
        helper.assertTrue(player.getInventory().countItem(PhysicsWorld.MASS_SAMPLE.get()) == 64,
                "Rejected research charged resources");
        // "mechanics_basic" is the only learned node from here on.
        PlayerResearchData.saveProgress(player, ResearchProgress.fromList(List.of("mechanics_basic")));
        // The remaining steps run 5, 10 and 15 ticks later, each nested inside the callback before
        // it.
        helper.runAfterDelay(5L, () -> {
            // The request "mass" is stored as "mechanics_mass" further down; here it must fail
            // because the weighing experiment is missing.
            helper.assertFalse(ResearchNetwork.research(player, "mass"), "Mass bypassed its experiment");
            helper.assertTrue(player.getInventory().countItem(PhysicsWorld.MASS_SAMPLE.get()) == 64,
                    "Missing experiment charged samples");
            // Weighing records the experiment that "mass" requires.
            helper.assertTrue(Experiments.weigh(player), "Valid balance rejected sample");
            helper.runAfterDelay(5L, () -> {
            helper.assertTrue(ResearchNetwork.research(player, "mass"), "Valid mass research failed");
            // 64 − 9 = 55: a successful research takes exactly nine samples.
            helper.assertTrue(player.getInventory().countItem(PhysicsWorld.MASS_SAMPLE.get()) == 55,
                    "Mass did not cost exactly 9 samples");
            helper.assertTrue(ResearchStorage.get(player, ModAttachments.RESEARCHED_NODES).contains("mechanics_mass"),
                    "Progress not stored");
            // An immediate repeat is refused and charges nothing.
            helper.assertFalse(ResearchNetwork.research(player, "mass"), "Replay was accepted");
            helper.runAfterDelay(5L, () -> {
            // Five ticks later the node is still learned, so a repeat must still be refused with
            // the count unchanged at 55.
            helper.assertFalse(ResearchNetwork.research(player, "mass"), "Duplicate after cooldown was accepted");
            helper.assertTrue(player.getInventory().countItem(PhysicsWorld.MASS_SAMPLE.get()) == 55,
                    "Replay charged resources");
            finish(helper, player);
            });
            });
        });
    }

    /**
     * Checks that research from three places merges when progress is read and survives save and
     * load: the node list with a short id and an unknown id, the progress attachment, and a
     * persistent-data tag.
     */
    private static void progressRoundtrip(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        // Legacy ids, unknown ids and the old NBT record must all survive the save/load round trip.
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of("mass", "gravity_weight", "future_node"));
        ResearchStorage.set(player, ResearchAttachments.RESEARCH_PROGRESS,
                ResearchProgress.fromList(List.of("mechanics_momentum")));
        // The tag holds one boolean per node; the known "mechanics_force" and an unknown id are
        // both set.
        CompoundTag legacy = new CompoundTag();
        legacy.putBoolean("mechanics_force", true);
        legacy.putBoolean("future_nbt_node", true);
        player.getPersistentData().put("PhysicsWorldResearch", legacy);
        // Reading progress merges the three sources before the save, so the saved player carries
        // every id.
        PlayerResearchData.getProgress(player);
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, helper.getLevel().registryAccess());
        player.saveWithoutId(output);

        // The node list is removed before loading, so everything read afterwards comes from the
        // saved tag.
        ResearchStorage.remove(player, ModAttachments.RESEARCHED_NODES);
        player.load(TagValueInput.create(ProblemReporter.DISCARDING, helper.getLevel().registryAccess(), output.buildResult()));
        ResearchProgress restored = PlayerResearchData.getProgress(player);
        // "mass" must return as "mechanics_mass", and both unknown ids must be kept rather than
        // dropped.
        for (String id : List.of("mechanics_mass", "gravity_weight", "mechanics_momentum", "mechanics_force",
                "future_node", "future_nbt_node")) {
            helper.assertTrue(restored.isResearched(id), "Progress lost during save/load: " + id);
        }
        finish(helper, player);
    }

    /**
     * Checks the copper relay: one activation lights an adjacent lamp and ends on its own, a
     * second activation while powered is refused, and a repeating activation ends with no pulses
     * left.
     */
    private static void relayPulse(GameTestHelper helper) {
        BlockPos pos = new BlockPos(2, 1, 2);
        helper.setBlock(pos, PhysicsWorld.COPPER_RELAY.get());
        helper.setBlock(3, 1, 2, Blocks.REDSTONE_LAMP);
        CopperRelayBlock relay = PhysicsWorld.COPPER_RELAY.get();
        // The relay is activated through its block method with argument 20 and the repeating flag
        // false.
        helper.assertTrue(relay.activate(helper.getLevel(), helper.absolutePos(pos), 20, false), "Relay did not activate");
        // While the first activation holds, another one, even a repeating one, must be refused.
        helper.assertFalse(relay.activate(helper.getLevel(), helper.absolutePos(pos), 20, true), "Active relay accepted duplicate charge");
        // Two ticks later the lamp next to the relay must be lit.
        helper.runAfterDelay(2L, () -> helper.assertTrue(helper.getBlockState(new BlockPos(3, 1, 2))
                .getValue(BlockStateProperties.LIT),
                "Relay emits no redstone power"));
        // With argument 20 the relay must be off again and the lamp unlit by tick 25.
        helper.runAfterDelay(25L, () -> {
            helper.assertFalse(helper.getBlockState(pos).getValue(CopperRelayBlock.POWERED), "Relay did not turn off");
            helper.assertFalse(helper.getBlockState(new BlockPos(3, 1, 2))
                    .getValue(BlockStateProperties.LIT),
                    "Lamp remained powered");
            // The repeating activation starts from the off state at tick 25.
            helper.assertTrue(relay.activate(helper.getLevel(), helper.absolutePos(pos), 20, true),
                    "Repeating relay did not activate");
            // 145 ticks later the pulse train must have stopped, unpowered with REMAINING at 0.
            helper.runAfterDelay(145L, () -> {
                helper.assertFalse(helper.getBlockState(pos).getValue(CopperRelayBlock.POWERED),
                        "Repeating relay stayed powered indefinitely");
                helper.assertTrue(helper.getBlockState(pos).getValue(CopperRelayBlock.REMAINING) == 0,
                        "Pulse train did not terminate");
                helper.succeed();
            });
        });
    }

    /**
     * Checks the thermal press: nothing happens without research, one coal and one cobblestone
     * become one stone, no inputs means no output, and with a full inventory the stone drops
     * targeted at its owner while a refused drop refunds the payment.
     */
    private static void thermalPress(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.THERMAL_PRESS.get()));
        player.getInventory().setItem(1, new ItemStack(Items.COAL));
        player.getInventory().setItem(2, new ItemStack(Items.COBBLESTONE));
        // Without "thermodynamics_expansion" the use must leave the coal.
        PhysicsWorld.THERMAL_PRESS.get().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.getInventory().countItem(Items.COAL) == 1,
                "Locked press consumed fuel");
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of("thermodynamics_expansion"));
        // One use spends one coal and one cobblestone and gives one stone.
        PhysicsWorld.THERMAL_PRESS.get().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.getInventory().countItem(Items.COAL) == 0 &&
                player.getInventory().countItem(Items.COBBLESTONE) == 0,
                "Press did not consume inputs");
        helper.assertTrue(player.getInventory().countItem(Items.STONE) == 1,
                "Press produced incorrect output");
        // With the inputs used up, a third use must not add another stone.
        PhysicsWorld.THERMAL_PRESS.get().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.getInventory().countItem(Items.STONE) == 1,
                "Press duplicated resources");
        // The first player is removed here because the loop below creates a fresh player for each
        // game mode.
        helper.getLevel().getServer().getPlayerList().remove(player);

        // With a full inventory the output must drop as an owner-targeted item in both game modes.
        for (GameType mode : List.of(GameType.CREATIVE, GameType.SURVIVAL)) {
            // A fresh player per mode keeps research and inventory from one pass out of the next.
            ServerPlayer full = player(helper);
            full.setGameMode(mode);
            // Slots 0 to 35 are filled with 64 dirt; the main hand and slots 1 and 2 are then
            // overwritten, leaving no room for the stone.
            for (int slot = 0; slot < 36; slot++) full.getInventory().setItem(slot, new ItemStack(Items.DIRT, 64));
            full.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.THERMAL_PRESS.get()));
            full.getInventory().setItem(1, new ItemStack(Items.COAL, 64));
            full.getInventory().setItem(2, new ItemStack(Items.COBBLESTONE, 64));
            ResearchStorage.set(full, ModAttachments.RESEARCHED_NODES, List.of("thermodynamics_expansion"));
            // Matches only a stone drop targeted at this player, so the listener cancels that
            // drop's join and nothing else.
            Predicate<EntityJoinLevelEvent> cancelDrop = event ->
                    event.getEntity() instanceof ItemEntity item && item.getItem().is(Items.STONE) &&
                            full.getUUID().equals(item.target);
            // The listener covers only this one use and is removed in the finally block, so it
            // cannot cancel drops later.
            EventListener cancelListener = EntityJoinLevelEvent.BUS.addListener(cancelDrop);
            try {
                // When the drop cannot join the level the press must return FAIL and keep all 64
                // coal and 64 cobblestone.
                helper.assertTrue(PhysicsWorld.THERMAL_PRESS.get().use(helper.getLevel(), full, InteractionHand.MAIN_HAND)
                                == InteractionResult.FAIL,
                        "Cancelled output spawn accepted press payment");
                helper.assertTrue(full.getInventory().countItem(Items.COAL) == 64 &&
                                full.getInventory().countItem(Items.COBBLESTONE) == 64,
                        "Cancelled output spawn consumed press inputs");
            } finally {
                EntityJoinLevelEvent.BUS.removeListener(cancelListener);
            }
            // Without the listener the drop spawns; exactly one stone stack of count 1 must lie
            // within 2 blocks of the player.
            PhysicsWorld.THERMAL_PRESS.get().use(helper.getLevel(), full, InteractionHand.MAIN_HAND);
            List<ItemEntity> drops = helper.getLevel().getEntitiesOfClass(
                    ItemEntity.class, full.getBoundingBox().inflate(2.0D),
                    entity -> entity.getItem().is(Items.STONE));
            helper.assertTrue(drops.size() == 1 && drops.get(0).getItem().getCount() == 1,
                    "Full " + mode + " inventory lost or duplicated press output");
            // The drop is targeted at its owner, so other players cannot pick it up.
            helper.assertTrue(full.getUUID().equals(drops.get(0).target),
                    "Press overflow can be stolen before owner pickup");
            // Exactly one of each input is spent, 64 to 63, in creative as in survival.
            helper.assertTrue(full.getInventory().countItem(Items.COAL) == 63 &&
                            full.getInventory().countItem(Items.COBBLESTONE) == 63,
                    "Press charged incorrect inputs");
            drops.forEach(ItemEntity::discard);
            helper.getLevel().getServer().getPlayerList().remove(full);
        }
        helper.succeed();
    }

    /**
     * Checks that the magnet moves nothing without research and pulls iron towards the player once
     * "magnetism_field" is known.
     */
    private static void magnet(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.MAGNET.get()));
        // Zero the drop's motion right after spawning so only the magnet can move it.
        Vec3 pos = helper.absoluteVec(new Vec3(4.0D, 2.0D, 2.0D));
        ItemEntity iron = new ItemEntity(helper.getLevel(), pos.x, pos.y, pos.z, new ItemStack(Items.IRON_INGOT));
        iron.setNoPickUpDelay();
        helper.getLevel().addFreshEntity(iron);
        iron.setDeltaMovement(Vec3.ZERO);

        // The research list is passed in; magnetPower shows that a shorter list limits the magnet
        // even when the player's storage holds more.
        PhysicsInstrumentItem.attractMetal(player, List.of());
        helper.assertTrue(iron.getDeltaMovement().lengthSqr() == 0.0D, "Locked magnet moved items");
        // The iron lies at x 4, two blocks along +x from the player at x 2, so a pull gives it
        // negative x motion.
        PhysicsInstrumentItem.attractMetal(player, List.of("magnetism_field"));
        helper.assertTrue(iron.getDeltaMovement().x < 0.0D, "Magnet did not attract iron");
        iron.discard();
        finish(helper, player);
    }

    /**
     * Spawns a single-item drop at a position relative to the test area, with no pickup delay and
     * no motion, so any later motion can be read as caused by the code under test.
     */
    private static ItemEntity dropped(GameTestHelper helper, Item item, Vec3 relativePos) {
        Vec3 pos = helper.absoluteVec(relativePos);
        ItemEntity entity = new ItemEntity(helper.getLevel(), pos.x, pos.y, pos.z, new ItemStack(item));
        // The pickup delay is cleared before the drop is added; tests that need a delay set one
        // afterwards.
        entity.setNoPickUpDelay();
        helper.getLevel().addFreshEntity(entity);
        // The ItemEntity constructor gives the drop a small random motion; zeroing it after
        // addFreshEntity removes that.
        entity.setDeltaMovement(Vec3.ZERO);
        return entity;
    }

    /**
     * Checks the magnet's research upgrades: the base range, a raw iron block from the off hand,
     * the longer range with "magnetism_force", and gold plus every copper block variant with
     * "magnetism_materials".
     */
    private static void magnetUpgrades(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(PhysicsWorld.MAGNET.get()));
        // This iron sits 3.8 blocks along x from the player, beyond the base range but inside the
        // extended one.
        ItemEntity iron = dropped(helper, Items.IRON_INGOT, new Vec3(5.8D, 2.0D, 2.0D));
        ItemEntity gold = dropped(helper, Items.GOLD_INGOT, new Vec3(4.0D, 2.0D, 2.0D));
        // The raw iron block is an iron item two blocks away, so the base magnet must pull it even
        // from the off hand.
        ItemEntity rawIron = dropped(helper, Items.RAW_IRON_BLOCK, new Vec3(4.0D, 2.0D, 3.0D));
        // One drop for each copper block item in the platform list, all at (4, 2, 2).
        List<ItemEntity> copper = MinecraftPlatform.copperBlocks().stream()
                .map(item -> dropped(helper, item, new Vec3(4.0D, 2.0D, 2.0D))).toList();

        List<String> base = List.of("magnetism_field");
        PhysicsInstrumentItem.attractMetal(player, base);
        helper.assertTrue(iron.getDeltaMovement().lengthSqr() == 0.0D, "Base magnet exceeded three-block range");
        helper.assertTrue(gold.getDeltaMovement().lengthSqr() == 0.0D, "Gold attracted without materials research");
        helper.assertTrue(copper.stream().allMatch(item -> item.getDeltaMovement().lengthSqr() == 0.0D),
                "Copper blocks bypassed materials research");
        helper.assertTrue(rawIron.getDeltaMovement().lengthSqr() > 0.0D,
                "Raw iron block not attracted from offhand");

        // Adding "magnetism_force" must now reach the iron at 3.8 blocks, while gold still stays.
        PhysicsInstrumentItem.attractMetal(player, List.of("magnetism_field", "magnetism_force"));
        helper.assertTrue(iron.getDeltaMovement().x < 0.0D, "Force upgrade did not extend range");
        helper.assertTrue(gold.getDeltaMovement().lengthSqr() == 0.0D, "Force bypassed materials research");

        // With "magnetism_materials" as well, gold and each copper variant must move towards the
        // player.
        PhysicsInstrumentItem.attractMetal(player, List.of(
                "magnetism_field", "magnetism_force", "magnetism_materials"));
        helper.assertTrue(gold.getDeltaMovement().x < 0.0D, "Materials upgrade did not attract gold");
        helper.assertTrue(copper.stream().allMatch(item -> item.getDeltaMovement().x < 0.0D),
                "Materials upgrade omitted a copper block variant");
        copper.forEach(Entity::discard);
        iron.discard(); gold.discard(); rawIron.discard();
        finish(helper, player);
    }

    /**
     * Checks the powered magnet: one redstone per activation, the powered range only with
     * electromagnetism research, an off-hand powered magnet working beside an unpowered main-hand
     * one, expiry at the stored deadline, and recovery from a far-future deadline.
     */
    private static void magnetPower(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        // The player stands at (0.5, 2, 0.5); the iron placed below is about 6.4 blocks away, √(5²
        // + 4²).
        player.setPos(helper.absoluteVec(new Vec3(.5D, 2.0D, .5D)));
        ItemStack main = new ItemStack(PhysicsWorld.MAGNET.get());
        ItemStack powered = new ItemStack(PhysicsWorld.MAGNET.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, main);
        // These are two separate stacks: only the off-hand one gets powered, the main-hand one
        // stays unpowered.
        player.setItemInHand(InteractionHand.OFF_HAND, powered);
        player.getInventory().setItem(1, new ItemStack(Items.REDSTONE, 2));
        List<String> researched = List.of("magnetism_field", "magnetism_force", "magnetism_materials",
                "magnetism_electromagnetism");
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, researched);

        // Using the off-hand magnet powers it and must spend exactly one of the two redstone.
        PhysicsWorld.MAGNET.get().use(helper.getLevel(), player, InteractionHand.OFF_HAND);
        helper.assertTrue(player.getInventory().countItem(Items.REDSTONE) == 1,
                "Magnet power did not consume exactly one redstone");
        ItemEntity iron = dropped(helper, Items.IRON_INGOT, new Vec3(5.5D, 2.0D, 4.5D));
        // Without "magnetism_electromagnetism" in the list the powered range is not granted, so
        // the iron stays still.
        PhysicsInstrumentItem.attractMetal(player, List.of("magnetism_field", "magnetism_force"));
        helper.assertTrue(iron.getDeltaMovement().lengthSqr() == 0.0D,
                "Borrowed powered magnet bypassed electromagnetism research");
        // With the full list the powered off-hand magnet must pull the iron even though the
        // main-hand magnet is unpowered.
        PhysicsInstrumentItem.attractMetal(player, researched);
        helper.assertTrue(iron.getDeltaMovement().x < 0.0D,
                "Unpowered main-hand magnet suppressed powered offhand");
        iron.setDeltaMovement(Vec3.ZERO);

        long now = helper.getLevel().getGameTime();
        // A deadline equal to the current game time counts as expired, so the iron must stay
        // still.
        CustomData.update(DataComponents.CUSTOM_DATA, powered, tag -> tag.putLong("powered_until", now));
        PhysicsInstrumentItem.attractMetal(player, researched);
        helper.assertTrue(iron.getDeltaMovement().lengthSqr() == 0.0D,
                "Expired magnet retained powered range");

        // Power the magnet for another 200 ticks, then let its use cooldown run out.
        CustomData.update(DataComponents.CUSTOM_DATA, powered, tag -> tag.putLong("powered_until", now + 200L));
        // powered_until is now 200 ticks ahead, so the magnet is still powered when used again
        // below.
        iron.discard();
        helper.runAfterDelay(21L, () -> {
            // Beyond the 21-tick wait, the player's cooldowns are stepped 21 times by hand; the
            // magnet must then be off cooldown.
            for (int i = 0; i < 21; i++) player.getCooldowns().tick();
            helper.assertFalse(player.getCooldowns().isOnCooldown(powered),
                    "Fixture magnet cooldown did not expire");
            // With the magnet still powered, using it after the cooldown must not take the last
            // redstone.
            PhysicsWorld.MAGNET.get().use(helper.getLevel(), player, InteractionHand.OFF_HAND);
            helper.assertTrue(player.getInventory().countItem(Items.REDSTONE) == 1,
                    "Active magnet accepted repeated fuel after cooldown");

            // A consistent but impossible far-future deadline must not permanently reject legitimate
            // charging; recovery starts from now and still enforces the normal ten-second budget.
            CustomData.update(DataComponents.CUSTOM_DATA, powered,
                    tag -> tag.putLong("powered_until", Long.MAX_VALUE));
            // Long.MAX_VALUE is a deadline no normal charge reaches; activation must still succeed
            // and be paid for.
            helper.assertTrue(PhysicsWorld.MAGNET.get().use(helper.getLevel(), player, InteractionHand.OFF_HAND)
                            == InteractionResult.SUCCESS,
                    "Invalid far-future charge permanently disabled paid magnet activation");
            helper.assertTrue(player.getInventory().countItem(Items.REDSTONE) == 0,
                    "Recovered magnet did not charge exactly one fuel");
            // The new deadline must be exactly now + 200 ticks, ten seconds at 20 ticks per
            // second, not anything derived from the old deadline.
            helper.assertTrue(powered.get(DataComponents.CUSTOM_DATA).copyTag()
                            .getLong("powered_until").orElse(0L) == helper.getLevel().getGameTime() + 200L,
                    "Recovered charge escaped the ten-second budget");
            finish(helper, player);
        });
    }

    /**
     * Checks the magnet's pickup rules: a drop with a pickup delay or one reserved for another
     * player stays, the player's own targeted drop moves, and clearing the delay frees the first
     * drop.
     */
    private static void magnetPickupRules(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.MAGNET.get()));
        List<String> researched = List.of("magnetism_field");

        ItemEntity delayed = dropped(helper, Items.IRON_INGOT, new Vec3(4.0D, 2.0D, 2.0D));
        // A 40-tick pickup delay means the drop may not be picked up yet, so the magnet must leave
        // it.
        delayed.setPickUpDelay(40);
        ItemEntity foreign = dropped(helper, Items.IRON_NUGGET, new Vec3(4.0D, 2.0D, 3.0D));
        foreign.setTarget(UUID.randomUUID());
        ItemEntity own = dropped(helper, Items.RAW_IRON, new Vec3(4.0D, 2.0D, 1.0D));
        // A target equal to the player's own UUID must not block the pull.
        own.setTarget(player.getUUID());

        PhysicsInstrumentItem.attractMetal(player, researched);
        helper.assertTrue(delayed.getDeltaMovement().lengthSqr() == 0.0D, "Magnet ignored pickup delay");
        helper.assertTrue(foreign.getDeltaMovement().lengthSqr() == 0.0D, "Magnet stole a targeted drop");
        helper.assertTrue(own.getDeltaMovement().lengthSqr() > 0.0D, "Magnet rejected owner's drop");

        // With the delay cleared, the same drop must move on the next call.
        delayed.setNoPickUpDelay();
        PhysicsInstrumentItem.attractMetal(player, researched);
        helper.assertTrue(delayed.getDeltaMovement().lengthSqr() > 0.0D,
                "Drop remained blocked after pickup delay cleared");
        delayed.discard(); foreign.discard(); own.discard();
        finish(helper, player);
    }

    /**
     * Checks that the magnet needs a clear line to the drop and that a spectator moves nothing.
     */
    private static void magnetOcclusion(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.MAGNET.get()));
        List<String> researched = List.of("magnetism_field");
        ItemEntity iron = dropped(helper, Items.IRON_INGOT, new Vec3(4.0D, 2.0D, 2.0D));

        // A two-block-high stone wall at x=3 stands between the player and the iron.
        for (int y = 2; y <= 3; y++) for (int z = 0; z < 6; z++) helper.setBlock(3, y, z, Blocks.STONE);
        // The wall fills x = 3 at y 2 and 3 from z 0 to 5, between the player at x 2 and the iron
        // at x 4.
        PhysicsInstrumentItem.attractMetal(player, researched);
        helper.assertTrue(iron.getDeltaMovement().lengthSqr() == 0.0D,
                "Magnet pulled iron through a solid wall");

        // Turning the wall back into air must let the same drop move.
        for (int y = 2; y <= 3; y++) for (int z = 0; z < 6; z++) helper.setBlock(3, y, z, Blocks.AIR);
        PhysicsInstrumentItem.attractMetal(player, researched);
        helper.assertTrue(iron.getDeltaMovement().lengthSqr() > 0.0D,
                "Visible iron remained blocked after wall removal");
        iron.setDeltaMovement(Vec3.ZERO);

        // The iron's motion was reset, and in spectator mode the magnet must leave it still.
        player.setGameMode(GameType.SPECTATOR);
        PhysicsInstrumentItem.attractMetal(player, researched);
        helper.assertTrue(iron.getDeltaMovement().lengthSqr() == 0.0D,
                "Spectator affected dropped items");
        iron.discard();
        finish(helper, player);
    }

    /**
     * Checks tooltip lines for the capacitor's charge state and the magnet's range and remaining
     * power, rendering without a player, the description lines of every mod item, and none for a
     * vanilla potion.
     */
    private static void instrumentTooltips(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        // The context comes from the platform helper for this level and player; range lines are
        // checked only when the player can be read back from it.
        Item.TooltipContext context = MinecraftPlatform.tooltipContext(helper.getLevel(), player);
        ArrayList<Component> lines = new ArrayList<>();
        TooltipDisplay display = TooltipDisplay.DEFAULT;
        TooltipFlag.Default flag = TooltipFlag.NORMAL;

        ItemStack capacitor = new ItemStack(PhysicsWorld.CAPACITOR.get());
        // An uncharged capacitor shows the "empty" state line.
        PhysicsWorld.CAPACITOR.get().appendHoverText(capacitor, context, display, lines::add, flag);
        helper.assertTrue(lines.contains(Component.translatable("physicsworld.capacitor.state.empty")),
                "Empty capacitor state missing");
        // Setting charged = true in custom data must switch the tooltip to the "charged" line.
        CustomData.update(DataComponents.CUSTOM_DATA, capacitor, tag -> tag.putBoolean("charged", true));
        lines.clear();
        PhysicsWorld.CAPACITOR.get().appendHoverText(capacitor, context, display, lines::add, flag);
        helper.assertTrue(lines.contains(Component.translatable("physicsworld.capacitor.state.charged")),
                "Charged capacitor state missing");

        ItemStack magnet = new ItemStack(PhysicsWorld.MAGNET.get());
        // With these three nodes the range line reads 7 while powered and 5 once power expires.
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of(
                "magnetism_field", "magnetism_force", "magnetism_electromagnetism"));
        long now = helper.getLevel().getGameTime();
        // 200 ticks of power remain, which the tooltip shows as 10, i.e. 200 / 20 seconds.
        CustomData.update(DataComponents.CUSTOM_DATA, magnet, tag -> tag.putLong("powered_until", now + 200L));
        lines.clear();
        PhysicsWorld.MAGNET.get().appendHoverText(magnet, context, display, lines::add, flag);
        if (MinecraftPlatform.tooltipPlayer(context) != null) {
            helper.assertTrue(lines.contains(Component.translatable("physicsworld.magnet.range", 7)),
                    "Powered radius missing in tooltip");
        }
        // The remaining-power line is checked whether or not the context has a player.
        helper.assertTrue(lines.contains(Component.translatable("physicsworld.magnet.power_remaining", 10L)),
                "Power duration missing in tooltip");

        // A deadline equal to now counts as expired, so the range line must fall back to 5.
        CustomData.update(DataComponents.CUSTOM_DATA, magnet, tag -> tag.putLong("powered_until", now));
        lines.clear();
        PhysicsWorld.MAGNET.get().appendHoverText(magnet, context, display, lines::add, flag);
        if (MinecraftPlatform.tooltipPlayer(context) != null) {
            helper.assertTrue(lines.contains(Component.translatable("physicsworld.magnet.range", 5)),
                    "Expired power did not restore passive tooltip radius");
        }
        // The tooltip must also render without a player context.
        PhysicsWorld.MAGNET.get().appendHoverText(magnet, Item.TooltipContext.EMPTY, display, lines::add, flag);
        // Every registered item needs at least three non-blank description lines.
        for (DeferredHolder<Item, ? extends Item> item : PhysicsWorld.ITEMS.getEntries()) {
            // Each item gets a fresh list; describe must add at least three lines, none of them
            // blank when rendered.
            ArrayList<Component> descriptions = new ArrayList<>();
            PhysicsItemDescriptions.describe(new ItemStack(item.get()), player, descriptions);
            helper.assertTrue(descriptions.size() >= 3, "Incomplete mod item descriptions");
            for (Component line : descriptions) {
                helper.assertFalse(line.getString().isBlank(), "Empty rendered description");
            }
        }
        // Vanilla potions get no extra description lines.
        ArrayList<Component> potionLines = new ArrayList<>();
        // A plain vanilla potion must get no extra lines, so its effects are not listed twice.
        PhysicsItemDescriptions.describe(new ItemStack(Items.POTION), player, potionLines);
        helper.assertTrue(potionLines.isEmpty(), "Vanilla potion effects duplicated by custom descriptions");
        finish(helper, player);
    }

    /**
     * Checks the per-use caps: 32 drops per magnet cycle, 16 revealed targets per reflector scan,
     * eight drops per glove pulse with at most sixteen candidates inspected, and the glove's rules
     * for owner, delay, material and facing.
     */
    private static void instrumentLimits(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.MAGNET.get()));
        ArrayList<ItemEntity> drops = new ArrayList<>();
        // 50 drops in one spot, all in range, so only the cap decides how many move.
        for (int i = 0; i < 50; i++) drops.add(dropped(helper, Items.IRON_INGOT, new Vec3(4.0D, 2.0D, 2.0D)));
        PhysicsInstrumentItem.attractMetal(player, List.of("magnetism_field"));
        long moved = drops.stream().filter(item -> item.getDeltaMovement().lengthSqr() > 0.0D).count();
        helper.assertTrue(moved == 32L, "Magnet exceeded or did not reach its per-cycle limit: " + moved);
        drops.forEach(Entity::discard);

        // The reflector needs "light_reflection" and one glowstone dust as fuel.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.REFLECTOR.get()));
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of("light_reflection"));
        player.getInventory().setItem(1, new ItemStack(Items.GLOWSTONE_DUST));
        ArrayList<LivingEntity> targets = new ArrayList<>();
        // Twenty pigs in one spot, four more than the reflector may reveal.
        for (int i = 0; i < 20; i++) {
            targets.add(helper.spawn(MinecraftPlatform.pig(), new Vec3(3.0D, 2.0D, 2.0D)));
        }
        PhysicsWorld.REFLECTOR.get().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        long revealed = targets.stream().filter(target -> target.hasEffect(MobEffects.GLOWING)).count();
        // Exactly 16 of the 20 pigs must glow.
        helper.assertTrue(revealed == 16L, "Reflector exceeded or did not reach its scan limit: " + revealed);
        targets.forEach(Entity::discard);

        // A large visible drop pile must not make the glove inspect every candidate entity.
        player.setPos(helper.absoluteVec(new Vec3(8.5D, 2.0D, 8.5D)));
        // Yaw 0 and pitch 0 face straight along +z, level, so the pile at z 10.5 lies in front and
        // the drop at z 6.5 behind.
        player.setYRot(0.0F);
        player.setXRot(0.0F);
        // The magnetic blueprint and "magnetism_electromagnetism" let the glove switch on; the use
        // must succeed and spend the redstone in slot 1.
        ResearchStorage.set(player, ModAttachments.BLUEPRINTS, List.of("magnetic"));
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of("magnetism_electromagnetism"));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(PhysicsWorld.MAGNETIC_GLOVE.get()));
        player.getInventory().setItem(1, new ItemStack(Items.REDSTONE));
        helper.assertTrue(PhysicsWorld.MAGNETIC_GLOVE.get().use(helper.getLevel(), player, InteractionHand.OFF_HAND)
                == InteractionResult.SUCCESS, "Qualified glove failed to activate");
        ArrayList<QueryProbeDrop> pile = new ArrayList<>();
        // Stack 96 counting iron drops in front of the player.
        Vec3 at = helper.absoluteVec(new Vec3(8.5D, 3.5D, 10.5D));
        // 96 probe drops in one spot with gravity off, no pickup delay and no motion, so they stay
        // put as valid targets.
        for (int i = 0; i < 96; i++) {
            QueryProbeDrop item = new QueryProbeDrop(helper.getLevel(), at);
            item.setNoGravity(true);
            item.setNoPickUpDelay();
            item.setDeltaMovement(Vec3.ZERO);
            helper.getLevel().addFreshEntity(item);
            pile.add(item);
        }
        // Counting starts only after every probe is added, so calls made while adding them are not
        // counted.
        pile.forEach(item -> item.counting = true);
        // Call the gear tick directly with a fixed tick count.
        player.tickCount = 0;
        ScientificGearItem.tick(player);
        // checks sums the isAlive calls across the pile, which stands for how many candidates the
        // glove looked at.
        int inspected = pile.stream().mapToInt(item -> item.checks).sum();
        long pulled = pile.stream().filter(item -> item.getDeltaMovement().lengthSqr() > 0.0D).count();
        // Eight moved drops is the glove's budget for one pulse.
        helper.assertTrue(pulled == 8L, "Glove per-pulse budget is not eight: " + pulled);
        // At most sixteen inspections shows the scan stops early instead of visiting the whole pile.
        helper.assertTrue(inspected <= 16, "Glove materialized the entire pile before its limit: "
                + inspected + " inspections for " + pulled + " targets");
        PhysicsWorld.LOGGER.info(
                "Physics World glove query sample: pile={}, matchingTargets={}, predicateVisits={}",
                pile.size(), pulled, inspected);
        // Counting is turned off before the probes are discarded, so calls during cleanup are not
        // added.
        pile.forEach(item -> { item.counting = false; item.discard(); });

        // The active glove pulls only the owner's visible iron in front of the player: foreign,
        // delayed, non-metal and behind-the-player drops must stay put.
        ItemEntity own = dropped(helper, Items.IRON_INGOT, new Vec3(8.5D, 3.5D, 10.5D));
        // Five single drops test the glove's filters: the owner's iron in front, a nugget reserved
        // for someone else, raw iron with a 100-tick delay, bread, and iron two blocks behind the
        // player.
        own.setTarget(player.getUUID());
        ItemEntity foreign = dropped(helper, Items.IRON_NUGGET, new Vec3(8.5D, 3.5D, 10.5D));
        foreign.setTarget(UUID.randomUUID());
        ItemEntity delayed = dropped(helper, Items.RAW_IRON, new Vec3(8.5D, 3.5D, 10.5D));
        delayed.setPickUpDelay(100);
        ItemEntity food = dropped(helper, Items.BREAD, new Vec3(8.5D, 3.5D, 10.5D));
        ItemEntity behind = dropped(helper, Items.IRON_INGOT, new Vec3(8.5D, 3.5D, 6.5D));
        // Of the five, only the owner's iron in front may move.
        ScientificGearItem.tick(player);
        helper.assertTrue(own.getDeltaMovement().lengthSqr() > 0.0D,
                "Glove rejected its owner's visible iron");
        helper.assertTrue(foreign.getDeltaMovement().lengthSqr() == 0.0D
                        && delayed.getDeltaMovement().lengthSqr() == 0.0D
                        && food.getDeltaMovement().lengthSqr() == 0.0D
                        && behind.getDeltaMovement().lengthSqr() == 0.0D,
                "Glove ignored ownership, pickup delay, material or facing");
        for (ItemEntity ignored : List.of(own, foreign, delayed, food, behind)) ignored.discard();
        finish(helper, player);
    }

    /**
     * Iron drop that counts calls to isAlive while counting is on; instrumentLimits reads the
     * total as the number of candidates the glove inspected.
     */
    private static final class QueryProbeDrop extends ItemEntity {
        boolean counting; int checks;
        QueryProbeDrop(Level level, Vec3 at) { super(level, at.x, at.y, at.z, new ItemStack(Items.IRON_INGOT)); }
        /**
         * The counter goes up before delegating, so apart from it the probe behaves like any item
         * entity.
         */
        @Override public boolean isAlive() { if (counting) checks++; return super.isAlive(); }
    }

    /**
     * Checks that the knockback handler, for a player with mass and gravity research, turns a
     * strength of 1.0 into 0.55.
     */
    private static void knockback(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of("mechanics_mass", "gravity_weight"));
        // Strength 1.0 with direction (1, 0); only the strength is checked after the handler runs.
        LivingKnockBackEvent event = new LivingKnockBackEvent(player, 1.0F, 1.0D, 0.0D);
        PhysicsEffects.onLivingKnockBack(event);
        // 0.55 is a 45% reduction, checked to within 0.001.
        helper.assertTrue(Math.abs(event.getStrength() - .55D) < .001D, "Original knockback effect changed");
        finish(helper, player);
    }

    /**
     * Checks the capacitor: nothing without research, one redstone per charge, no new charge while
     * charged, and discharge into a copper relay that powers it.
     */
    private static void capacitor(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ItemStack capacitor = new ItemStack(PhysicsWorld.CAPACITOR.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, capacitor);
        player.getInventory().setItem(1, new ItemStack(Items.REDSTONE, 2));
        // Without the two electricity nodes the use must not take redstone.
        PhysicsWorld.CAPACITOR.get().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.getInventory().countItem(Items.REDSTONE) == 2, "Locked capacitor consumed fuel");
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of("electricity_charge", "electricity_conductivity"));
        PhysicsWorld.CAPACITOR.get().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.getInventory().countItem(Items.REDSTONE) == 1, "Charge did not consume one redstone");
        // Already charged, a second use must leave the remaining redstone.
        PhysicsWorld.CAPACITOR.get().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.getInventory().countItem(Items.REDSTONE) == 1, "Repeated charging consumed fuel");
        BlockPos pos = new BlockPos(2, 1, 2);
        helper.setBlock(pos, PhysicsWorld.COPPER_RELAY.get());
        // The hit targets the top face of the relay at (2, 1, 2).
        BlockHitResult hit = new BlockHitResult(helper.absoluteVec(new Vec3(2.5, 2.0, 2.5)), Direction.UP, helper.absolutePos(pos), false);
        PhysicsWorld.CAPACITOR.get().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        helper.assertTrue(helper.getBlockState(pos).getValue(CopperRelayBlock.POWERED), "Charged capacitor did not activate relay");
        // After discharging, the "charged" flag in custom data must be false or absent; a missing
        // flag reads as false.
        helper.assertFalse(capacitor.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("charged").orElse(false), "Relay did not consume charge");
        finish(helper, player);
    }

    /**
     * Checks the reflector: nothing without research, a nearby pig revealed with Glowing for one
     * glowstone dust, and a repeat refused while on cooldown.
     */
    private static void optics(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.REFLECTOR.get()));
        player.getInventory().setItem(1, new ItemStack(Items.GLOWSTONE_DUST, 2));
        LivingEntity target = helper.spawn(MinecraftPlatform.pig(), new Vec3(3.0D, 2.0D, 2.0D));
        // The pig stands one block along x from the player, close enough to be revealed once the
        // reflector is unlocked.
        PhysicsWorld.REFLECTOR.get().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertFalse(target.hasEffect(MobEffects.GLOWING), "Locked reflector revealed a target");
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of("light_reflection"));
        PhysicsWorld.REFLECTOR.get().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(target.hasEffect(MobEffects.GLOWING), "Reflector did not reveal target");
        helper.assertTrue(player.getInventory().countItem(Items.GLOWSTONE_DUST) == 1, "Scan consumed incorrect fuel");
        // The repeat must not spend the second dust.
        PhysicsWorld.REFLECTOR.get().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.getInventory().countItem(Items.GLOWSTONE_DUST) == 1, "Cooldown was bypassed");
        target.discard();
        finish(helper, player);
    }

    /**
     * Checks the damage handler for a player with gravity and thermodynamics research: fall damage
     * 10 becomes 6, and fire damage stays 10 without the thermal shield and becomes 7 with it in
     * the off hand.
     */
    private static void protection(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of("gravity_potential", "thermodynamics_transfer"));
        // Events are built and handled directly, so only the handler changes the amount and armour
        // or absorption play no part.
        LivingDamageEvent fall = new LivingDamageEvent(player, player.damageSources().fall(), 10.0F);
        PhysicsEffects.onLivingDamage(fall);
        // 10 to 6 is a 40% cut for fall damage.
        helper.assertTrue(Math.abs(fall.getAmount() - 6.0F) < .001F, "Fall protection incorrect");
        LivingDamageEvent fireWithoutShield = new LivingDamageEvent(player, player.damageSources().onFire(), 10.0F);
        PhysicsEffects.onLivingDamage(fireWithoutShield);
        helper.assertTrue(fireWithoutShield.getAmount() == 10.0F, "Thermal protection worked without shield");
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(PhysicsWorld.THERMAL_SHIELD.get()));
        LivingDamageEvent fire = new LivingDamageEvent(player, player.damageSources().onFire(), 10.0F);
        PhysicsEffects.onLivingDamage(fire);
        // 10 to 7 is a 30% cut, the same 0.7 factor damagePhase expects for its shielded player.
        helper.assertTrue(Math.abs(fire.getAmount() - 7.0F) < .001F, "Thermal shield protection incorrect");
        finish(helper, player);
    }

    /**
     * damagePhase picks between its two expected-value formulas with this flag; it returns false,
     * so the post-absorption formula is the one checked.
     */
    private static boolean protectionBeforeAbsorption() {
        // Thermal protection scales only the health damage left after absorption.
        return false;
    }

    /**
     * Runs real fire damage through the full hurt pipeline on pairs of players, one plain and one
     * with the thermal shield, with and without the heat potion, and compares the shielded
     * player's health and absorption with figures derived from its plain partner.
     */
    private static void damagePhase(GameTestHelper h) {
        // Holds one plain and one shielded player, the absorption given to both, and the damage
        // factor expected for the shielded one.
        record DamageCase(ServerPlayer baseline, ServerPlayer protectedPlayer, float absorption, float multiplier) {}
        // Each absorption amount is tested with and without the heat potion, all in one delayed batch.
        ArrayList<DamageCase> cases = new ArrayList<>();
        // Three absorption amounts times two potion settings give six cases and twelve players.
        for (float absorption : new float[]{0.0F, 1.0F, 4.0F}) {
            for (boolean potion : new boolean[]{false, true}) {
                ServerPlayer baseline = player(h), protectedPlayer = player(h);
                for (ServerPlayer p : List.of(baseline, protectedPlayer)) {
                    p.setGameMode(GameType.SURVIVAL);
                    p.setHealth(20.0F);
                    // Raising max absorption to 4 lets the largest amount, 4, be set without being
                    // clamped, which the next assertion confirms.
                    p.getAttribute(Attributes.MAX_ABSORPTION).setBaseValue(4.0D);
                    p.setAbsorptionAmount(absorption);
                    h.assertTrue(p.getAbsorptionAmount() == absorption,
                            "Absorption fixture was clamped");
                    // Fixed armour attributes keep vanilla's armour reduction deterministic.
                    p.getAttribute(Attributes.ARMOR).setBaseValue(20.0D);
                    p.getAttribute(Attributes.ARMOR_TOUGHNESS).setBaseValue(8.0D);
                }
                // Only the protected player gets "thermodynamics_transfer" and the shield, so the
                // difference within a pair comes from them and the potion.
                ResearchStorage.set(protectedPlayer, ModAttachments.RESEARCHED_NODES, List.of("thermodynamics_transfer"));
                protectedPlayer.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(PhysicsWorld.THERMAL_SHIELD.get()));
                if (potion) {
                    protectedPlayer.addEffect(new MobEffectInstance(PhysicsPotions.HEAT.holder(), 200));
                }
                // The factor is 0.7 for the shield alone and 0.7 × 0.8 = 0.56 with the heat
                // potion; the 0.8 matches the 10 to 8 fire cut that potionCleanup checks.
                cases.add(new DamageCase(baseline, protectedPlayer, absorption,
                        potion ? .7F * .8F : .7F));
            }
        }
        // Damage is dealt 65 ticks later, with all six cases in one callback.
        h.runAfterDelay(65L, () -> {
            for (DamageCase c : cases) {
                // Both players take 10 in-fire damage through hurtServer, so armour and absorption
                // apply as in normal play.
                c.baseline().hurtServer(h.getLevel(), c.baseline().damageSources().inFire(), 10.0F);
                c.protectedPlayer().hurtServer(h.getLevel(), c.protectedPlayer().damageSources().inFire(), 10.0F);
                // ordinary is the baseline's health loss and absorbed its absorption loss; their
                // sum is the damage left after armour.
                float ordinary = 20.0F - c.baseline().getHealth();
                float absorbed = c.absorption() - c.baseline().getAbsorptionAmount();
                float armored = ordinary + absorbed;
                // A sum above 0 and below 10 shows armour ran and reduced the 10 points.
                h.assertTrue(armored > 0.0F && armored < 9.99F,
                        "Real armor damage pipeline did not run");
                // With the flag false, the expected health loss is the baseline's health loss
                // times the factor, and absorption should end as the baseline's did. If armour
                // leaves 3 and absorption is 1, the baseline loses 1 absorption and 2 health, so a
                // factor of 0.7 expects 1.4 health lost and 0 absorption left.
                float expectedHealthLoss = protectionBeforeAbsorption()
                        ? Math.max(0.0F, armored * c.multiplier() - c.absorption())
                        : ordinary * c.multiplier();
                float expectedAbsorption = protectionBeforeAbsorption()
                        ? Math.max(0.0F, c.absorption() - armored * c.multiplier())
                        : c.baseline().getAbsorptionAmount();
                // The message lists both expected and actual values so a failure shows whether
                // health or absorption is off.
                String context = " absorption=" + c.absorption() + " multiplier=" + c.multiplier()
                        + " actualHealthLoss=" + (20.0F - c.protectedPlayer().getHealth())
                        + " expected=" + expectedHealthLoss
                        + " actualAbsorption=" + c.protectedPlayer().getAbsorptionAmount()
                        + " expected=" + expectedAbsorption;
                h.assertTrue(Math.abs((20.0F - c.protectedPlayer().getHealth()) - expectedHealthLoss) < .001F,
                        "Thermal damage/absorption phase incorrect:" + context);
                h.assertTrue(Math.abs(c.protectedPlayer().getAbsorptionAmount() - expectedAbsorption) < .001F,
                        "Thermal bonus changed absorption incorrectly:" + context);
                // Both players of each pair are removed right after their checks.
                h.getLevel().getServer().getPlayerList().remove(c.baseline());
                h.getLevel().getServer().getPlayerList().remove(c.protectedPlayer());
            }
            h.succeed();
        });
    }

    /**
     * Checks that research belongs to one player and that a death-style copy with restoreFrom
     * keeps the issue markers and research without the two players sharing stored data.
     */
    private static void deathAndIsolation(GameTestHelper helper) {
        ServerPlayer original = player(helper);
        ServerPlayer respawned = player(helper);
        ResearchStorage.set(original, ModAttachments.RESEARCHED_NODES, List.of("mechanics_mass", "gravity_weight"));
        // The second player was never given research, so an empty list shows storage is per
        // player.
        helper.assertTrue(ResearchStorage.get(respawned, ModAttachments.RESEARCHED_NODES).isEmpty(),
                "Players share progress");

        // Both issue markers are set on the original before the copy.
        ResearchStorage.set(original, ModAttachments.JOURNAL_ISSUED, true);
        ResearchStorage.set(original, ModAttachments.GUIDE_ISSUED, true);
        // Simulate the living-player copy performed by ServerPlayer death/respawn.
        respawned.restoreFrom(original, false);
        helper.assertTrue(ResearchStorage.get(respawned, ModAttachments.GUIDE_ISSUED),
                "Field guide marker lost on death");
        helper.assertTrue(ResearchStorage.get(respawned, ModAttachments.JOURNAL_ISSUED),
                "Journal issue marker lost on death");
        helper.assertTrue(ResearchStorage.get(respawned, ModAttachments.RESEARCHED_NODES).contains("gravity_weight"),
                "Research lost on death");
        // Overwriting the new player's progress with only "mechanics_mass" must leave the original
        // untouched, still holding "gravity_weight".
        PlayerResearchData.saveProgress(respawned, ResearchProgress.fromList(List.of("mechanics_mass")));
        helper.assertTrue(ResearchStorage.get(original, ModAttachments.RESEARCHED_NODES).contains("gravity_weight"),
                "Respawned progress aliases original data");
        helper.getLevel().getServer().getPlayerList().remove(original);
        finish(helper, respawned);
    }

    /**
     * Checks that the journal and the field guide are each issued once, that their markers survive
     * save and load, that a full inventory drops them targeted at the owner, and that a cancelled
     * guide drop reports failure and leaves the marker unset.
     */
    private static void journalIssue(GameTestHelper h) {
        ServerPlayer p = player(h);
        p.getInventory().clearContent();
        // With the inventory and marker cleared, the player looks like one who never received a
        // journal.
        ResearchStorage.remove(p, ModAttachments.JOURNAL_ISSUED);
        // The first call issues the journal and the second is refused, leaving one journal in the
        // inventory.
        h.assertTrue(PlayerResearchData.issueJournal(p), "First journal not issued");
        h.assertFalse(PlayerResearchData.issueJournal(p), "Repeated journal issued");
        h.assertTrue(p.getInventory().countItem(PhysicsWorld.RESEARCH_JOURNAL.get()) == 1,
                "Duplicate journal");
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING,
                h.getLevel().registryAccess());
        p.saveWithoutId(out);
        // The marker is removed from memory before loading, so a refused issue afterwards means it
        // came back from the save.
        ResearchStorage.remove(p, ModAttachments.JOURNAL_ISSUED);
        p.load(TagValueInput.create(ProblemReporter.DISCARDING, h.getLevel().registryAccess(),
                out.buildResult()));
        h.assertFalse(PlayerResearchData.issueJournal(p), "Journal marker lost on save");
        ResearchStorage.remove(p, ModAttachments.JOURNAL_ISSUED);
        // Every container slot is filled with 64 stone, so the journal has to go to the ground.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            p.getInventory().setItem(i, new ItemStack(Items.STONE, 64));
        }
        // With the marker cleared and no room, issuing must still succeed by dropping the journal.
        h.assertTrue(PlayerResearchData.issueJournal(p), "Full inventory fallback failed");
        var drops = h.getLevel().getEntitiesOfClass(ItemEntity.class,
                p.getBoundingBox().inflate(2.0D),
                e -> e.getItem().is(PhysicsWorld.RESEARCH_JOURNAL.get()));
        // Exactly one journal drop near the player, targeted at that player.
        h.assertTrue(drops.size() == 1 && p.getUUID().equals(drops.get(0).target),
                "Fallback drop not owner-targeted");
        drops.forEach(Entity::discard);

        // The handbook is independent of, and can be issued to a player who already owns, the journal.
        p.getInventory().clearContent();
        // The inventory and guide marker are cleared while the journal marker stays set from
        // above.
        ResearchStorage.remove(p, ModAttachments.GUIDE_ISSUED);
        h.assertTrue(ResearchStorage.get(p, ModAttachments.JOURNAL_ISSUED),
                "Guide fixture is not an existing journal owner");
        // The guide is issued even though the journal already was; a second call is refused.
        h.assertTrue(PlayerResearchData.issueGuide(p), "Existing journal owner did not receive new handbook");
        h.assertFalse(PlayerResearchData.issueGuide(p), "Handbook issued twice");
        h.assertTrue(p.getInventory().countItem(PhysicsWorld.FIELD_GUIDE.get()) == 1,
                "Duplicate handbook");
        TagValueOutput guideSave = TagValueOutput.createWithContext(ProblemReporter.DISCARDING,
                h.getLevel().registryAccess());
        p.saveWithoutId(guideSave);
        ResearchStorage.remove(p, ModAttachments.GUIDE_ISSUED);
        p.load(TagValueInput.create(ProblemReporter.DISCARDING, h.getLevel().registryAccess(),
                guideSave.buildResult()));
        h.assertFalse(PlayerResearchData.issueGuide(p), "Handbook marker lost on save/load");
        // The guide marker is cleared and the inventory filled again, so the next issue has to
        // drop.
        ResearchStorage.remove(p, ModAttachments.GUIDE_ISSUED);
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            p.getInventory().setItem(i, new ItemStack(Items.STONE, 64));
        }
        // Cancel the handbook drop's spawn; the first-issue marker must stay unused.
        Predicate<EntityJoinLevelEvent> cancelGuide = event ->
                event.getEntity() instanceof ItemEntity item
                        && item.getItem().is(PhysicsWorld.FIELD_GUIDE.get())
                        && p.getUUID().equals(item.target);
        // The listener cancels only a guide drop targeted at this player and is removed in the
        // finally block.
        EventListener guideCancelListener = EntityJoinLevelEvent.BUS.addListener(cancelGuide);
        try {
            // With the drop cancelled the issue reports failure and the marker stays unset, so a
            // later attempt can still succeed.
            h.assertFalse(PlayerResearchData.issueGuide(p), "Cancelled handbook drop reported success");
            h.assertFalse(ResearchStorage.get(p, ModAttachments.GUIDE_ISSUED),
                    "Cancelled drop permanently consumed first-issue marker");
        } finally {
            EntityJoinLevelEvent.BUS.removeListener(guideCancelListener);
        }
        // Without the listener the fallback drop spawns and the marker is set, so a further call
        // is refused.
        h.assertTrue(PlayerResearchData.issueGuide(p), "Full-inventory handbook fallback failed");
        var guideDrops = h.getLevel().getEntitiesOfClass(ItemEntity.class,
                p.getBoundingBox().inflate(2.0D),
                e -> e.getItem().is(PhysicsWorld.FIELD_GUIDE.get()));
        h.assertTrue(guideDrops.size() == 1 && p.getUUID().equals(guideDrops.get(0).target),
                "Handbook fallback not owner-targeted");
        h.assertFalse(PlayerResearchData.issueGuide(p), "Full inventory duplicated handbook");
        guideDrops.forEach(Entity::discard);
        finish(h, p);
    }

    /**
     * Checks that the journal tier refuses research an End table allows, that changing device
     * keeps progress, and that a journal menu stays valid only while the journal is held.
     */
    private static void deviceAccess(GameTestHelper h) {
        ServerPlayer p = player(h);
        // The journal in slot 0 is the held item, and 64 mass samples show whether a refusal
        // charges anything.
        p.getInventory().setItem(0, new ItemStack(PhysicsWorld.RESEARCH_JOURNAL.get()));
        p.getInventory().setItem(1, new ItemStack(PhysicsWorld.MASS_SAMPLE.get(), 64));
        PlayerResearchData.saveProgress(p, ResearchProgress.fromList(List.of("mechanics_momentum")));
        // A menu opened from the held journal only has the journal tier.
        p.containerMenu = new PhysicsTableMenu(1, p.getInventory(), ContainerLevelAccess.NULL,
                ResearchTier.JOURNAL, InteractionHand.MAIN_HAND);
        // "mechanics_force" is refused on the journal tier even though "mechanics_momentum" is
        // learned.
        h.assertFalse(ResearchNetwork.research(p, "mechanics_force"),
                "Journal bypassed device tier");
        h.assertTrue(p.getInventory().countItem(PhysicsWorld.MASS_SAMPLE.get()) == 64,
                "Device denial charged samples");

        h.setBlock(2, 1, 2, PhysicsWorld.END_PHYSICS_TABLE.get());
        // An End table at (2, 1, 2) with the END tier and no hand, opened as a block menu.
        p.containerMenu = new PhysicsTableMenu(2, p.getInventory(),
                ContainerLevelAccess.create(h.getLevel(), h.absolutePos(new BlockPos(2, 1, 2))),
                ResearchTier.END, null);
        // Five ticks later the End table must accept the same request.
        h.runAfterDelay(5L, () -> {
            h.assertTrue(ResearchNetwork.research(p, "mechanics_force"),
                    "End device rejected valid research");
            h.assertTrue(PlayerResearchData.isResearched(p, "mechanics_momentum"),
                    "Changing device reset progress");
            // Only the requested node is added; "mechanics_energy" stays unlearned.
            h.assertFalse(PlayerResearchData.isResearched(p, "mechanics_energy"),
                    "End device auto-granted research");

            // The journal menu stays valid only while the journal is in the selected hand.
            p.getInventory().setItem(0, ItemStack.EMPTY);
            // The journal was removed from slot 0, so a new journal menu for the main hand must
            // fail stillValid.
            p.containerMenu = new PhysicsTableMenu(3, p.getInventory(),
                    ContainerLevelAccess.NULL, ResearchTier.JOURNAL, InteractionHand.MAIN_HAND);
            h.assertFalse(p.containerMenu.stillValid(p),
                    "Journal menu valid without held journal");
            finish(h, p);
        });
    }

    /**
     * Places every laboratory module template of every variant, role and state at one spot and
     * checks its size and contents, then places the overworld emergency core in each rotation and
     * checks its piece's save and load and that opened doorways are clear across two boxes.
     */
    private static void modularRooms(GameTestHelper h) {
        StructureTemplateManager manager = h.getLevel().getStructureTemplateManager();
        for (Laboratories.Variant variant : Laboratories.Variant.values()) {
            // Overworld and End modules are large, with a second floor at y 7; the other variants
            // have one floor at y 1.
            boolean large = variant == Laboratories.Variant.OVERWORLD || variant == Laboratories.Variant.END;
            for (LabArchitecture.Role role : LabArchitecture.Role.values()) {
                for (LabArchitecture.State state : LabArchitecture.State.values()) {
                    // Only the deep laboratory has airlock modules.
                    if (role == LabArchitecture.Role.AIRLOCK && variant != Laboratories.Variant.DEEP) continue;
                    // Template names follow modules/<variant>/<role path>/<state path>, as in
                    // modules/overworld/core/active.
                    String name = "modules/" + variant.name().toLowerCase(Locale.ROOT)
                            + "/" + role.path() + "/" + state.path();
                    StructureTemplate template = manager.get(id(name)).orElseThrow();
                    // Every module is 9 by 9, with a height from LabArchitecture for its role and
                    // size.
                    h.assertTrue(template.getSize().equals(
                            new BlockPos(9, LabArchitecture.height(role, large), 9)),
                            "Wrong module dimensions: " + name);

                    BlockPos pos = h.absolutePos(new BlockPos(2, 1, 2));
                    StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(true);
                    // Each module is placed at the same spot over the previous one, without
                    // entities.
                    h.assertTrue(template.placeInWorld(h.getLevel(), pos, pos, settings,
                                    h.getLevel().getRandom(), Block.UPDATE_CLIENTS),
                            "Module placement failed: " + name);

                    int chests = 0;
                    // The checks below run once per floor: at y 1, and at y 7 as well for large
                    // modules.
                    for (int y : large ? new int[]{1, 7} : new int[]{1}) {
                        // Active modules carry a variant-specific light at the centre, three
                        // blocks above the floor at (4, y + 3, 4).
                        if (state == LabArchitecture.State.ACTIVE) {
                            Block expected = switch (variant) {
                                case OVERWORLD -> Blocks.SEA_LANTERN;
                                case DEEP -> Blocks.SOUL_LANTERN;
                                case NETHER -> Blocks.LANTERN;
                                case END -> Blocks.END_ROD;
                            };
                            h.assertTrue(h.getLevel().getBlockState(pos.offset(4, y + 3, 4)).is(expected),
                                    "Wrong environmental light: " + name);
                        }
                        // Gravity rooms need a mass balance at (2, y, 2) with air two blocks above
                        // it.
                        if (role == LabArchitecture.Role.GRAVITY) {
                            h.assertTrue(h.getLevel().getBlockState(pos.offset(2, y, 2))
                                            .is(PhysicsWorld.MASS_BALANCE.get()) &&
                                            h.getLevel().getBlockState(pos.offset(2, y + 2, 2)).isAir(),
                                    "Gravity room lacks usable balance: " + name);
                        }
                        if (role == LabArchitecture.Role.THERMAL) {
                            h.assertTrue(h.getLevel().getBlockState(pos.offset(2, y, 2)).is(Blocks.FURNACE),
                                    "Heat trial cannot use laboratory furnace: " + name);
                        }
                        // Electrical and energy rooms need a redstone lamp at (1, y, 2), adjacent
                        // to (2, y, 2).
                        if (role == LabArchitecture.Role.ELECTRICAL || role == LabArchitecture.Role.ENERGY) {
                            h.assertTrue(h.getLevel().getBlockState(pos.offset(1, y, 2)).is(Blocks.REDSTONE_LAMP),
                                    "Circuit room lacks adjacent receiver: " + name);
                        }
                        // Storage rooms need a barrel at each corner (2 or 6, y, 2 or 6), each set
                        // to the laboratory supplies table.
                        if (role == LabArchitecture.Role.STORAGE) {
                            ResourceKey<LootTable> loot = ResourceKey.create(Registries.LOOT_TABLE, id("barrels/laboratory_supplies"));
                            for (int x : new int[]{2, 6}) for (int z : new int[]{2, 6}) {
                                BlockEntity entity = h.getLevel().getBlockEntity(pos.offset(x, y, z));
                                h.assertTrue(entity instanceof BarrelBlockEntity,
                                        "Missing storage barrel: " + name);
                                BarrelBlockEntity barrel = (BarrelBlockEntity) entity;
                                h.assertTrue(loot.equals(barrel.getLootTable()),
                                        "Wrong laboratory barrel table: " + name);
                            }
                        }
                        // The centre column must be air for three blocks up from the floor, below
                        // the active light at y + 3.
                        for (int dy = 0; dy < 3; dy++) {
                            h.assertTrue(h.getLevel().getBlockState(pos.offset(4, y + dy, 4)).isAir(),
                                    "Blocked module centre: " + name);
                        }
                        // Chests are sought at (2, y, 2) and (6, y, 2); each one found must still
                        // have its loot table and air above its lid.
                        for (int x : new int[]{2, 6}) {
                            BlockPos at = pos.offset(x, y, 2);
                            if (h.getLevel().getBlockEntity(at) instanceof ChestBlockEntity chest) {
                                chests++;
                                h.assertTrue(chest.getLootTable() != null, "Missing module loot table");
                                h.assertTrue(h.getLevel().getBlockState(at.above()).isAir(),
                                        "Chest lid obstructed: " + name);
                            }
                        }
                    }
                    // Core roles hold two chests per floor, so four for large modules and two for
                    // small; every other role holds none.
                    h.assertTrue(chests == (role.name().startsWith("CORE") ? (large ? 4 : 2) : 0),
                            "Wrong module chest count: " + name);
                    // Airlocks need iron doors at (4, 1, 2) and (4, 1, 6), each with a stone
                    // button at (3, 2, z − 1) and (3, 2, z + 1) that can stay in place.
                    if (role == LabArchitecture.Role.AIRLOCK) {
                        for (int z : new int[]{2, 6}) {
                            BlockPos door = pos.offset(4, 1, z);
                            h.assertTrue(h.getLevel().getBlockState(door).is(Blocks.IRON_DOOR) &&
                                            h.getLevel().getBlockState(door.above()).is(Blocks.IRON_DOOR),
                                    "Incomplete airlock door");
                            for (int dz : new int[]{-1, 1}) {
                                BlockPos button = pos.offset(3, 2, z + dz);
                                BlockState buttonState = h.getLevel().getBlockState(button);
                                h.assertTrue(buttonState.is(Blocks.STONE_BUTTON) && buttonState.canSurvive(h.getLevel(), button),
                                        "Unsupported or missing airlock button");
                                ((ButtonBlock) buttonState.getBlock())
                                        .press(buttonState, h.getLevel(), button, null);
                                // Each press passes a null player and must leave the door open;
                                // the second press finds it already open.
                                h.assertTrue(h.getLevel().getBlockState(door)
                                        .getValue(DoorBlock.OPEN), "Airlock button failed to open door");
                            }
                            h.assertTrue(h.getLevel().getBlockState(door.above(2)).isAir(),
                                    "Airlock lacks headroom");
                        }
                    }
                    // Large modules need a staircase from (7, 1, 2) up to (7, 6, 7), one block up
                    // and one along z per step, with two air blocks above each step.
                    if (large) for (int step = 1; step <= 6; step++) {
                        BlockPos at = pos.offset(7, step, step + 1);
                        h.assertTrue(h.getLevel().getBlockState(at).getBlock() instanceof StairBlock,
                                "Module staircase missing");
                        h.assertTrue(h.getLevel().getBlockState(at.above()).isAir() &&
                                        h.getLevel().getBlockState(at.above(2)).isAir(),
                                "Staircase lacks headroom");
                    }
                    // Tower cores need a ladder at (1, y, 8) from y 1 to 19, each rung able to
                    // stay in place.
                    if (role == LabArchitecture.Role.CORE_TOWER) {
                        for (int y = 1; y < 20; y++) {
                            BlockPos at = pos.offset(1, y, 8);
                            BlockState ladder = h.getLevel().getBlockState(at);
                            h.assertTrue(ladder.is(Blocks.LADDER) && ladder.canSurvive(h.getLevel(), at),
                                    "Unsupported observation tower ladder: " + name);
                        }
                    }
                    // Dome cores must show air or an iron chain at the centre, at y 12 for large
                    // modules or y 6 for small ones.
                    if (role == LabArchitecture.Role.CORE_DOME) {
                        h.assertTrue(h.getLevel().getBlockState(pos.offset(4, large ? 12 : 6, 4)).isAir() ||
                                        h.getLevel().getBlockState(pos.offset(4, large ? 12 : 6, 4))
                                                .is(Blocks.IRON_CHAIN), "Dome is hidden by flat ceiling");
                    }
                }
            }
        }

        // Each rotation places the emergency core at (12, 1, 12), turning about the placement
        // origin, the default pivot.
        for (Rotation rotation : Rotation.values()) {
            BlockPos pos = h.absolutePos(new BlockPos(12, 1, 12));
            String name = "modules/overworld/core/emergency";
            StructureTemplate template = manager.get(id(name)).orElseThrow();
            StructurePlaceSettings settings = new StructurePlaceSettings()
                    .setIgnoreEntities(true).setRotation(rotation);
            template.placeInWorld(h.getLevel(), pos, pos, settings, h.getLevel().getRandom(), Block.UPDATE_CLIENTS);
            Laboratories.LabPiece piece = new Laboratories.LabPiece(manager, pos,
                    Laboratories.Variant.OVERWORLD, name, 15, rotation);
            // The piece is saved, loaded and saved again, and the two tags must be equal.
            CompoundTag saved = piece.createTag(StructurePieceSerializationContext.fromLevel(h.getLevel()));
            Laboratories.LabPiece loaded = new Laboratories.LabPiece(manager, saved);
            CompoundTag resaved = loaded.createTag(StructurePieceSerializationContext.fromLevel(h.getLevel()));
            h.assertTrue(saved.equals(resaved),
                    "Module state, position, rotation or connections lost across save/load");
            piece = loaded;
            // Connections are opened in two boxes split at the piece's origin x: x − 9 to x, then
            // x + 1 to x + 9.
            piece.openConnections(h.getLevel(), new BoundingBox(pos.getX() - 9, pos.getY(), pos.getZ() - 9,
                    pos.getX(), pos.getY() + 20, pos.getZ() + 9));
            piece.openConnections(h.getLevel(), new BoundingBox(pos.getX() + 1, pos.getY(), pos.getZ() - 9,
                    pos.getX() + 9, pos.getY() + 20, pos.getZ() + 9));
            // Each doorway is three wide and three high at the middle of a side, on both floors: x
            // 3–5 at z 0, z 3–5 at x 8, x 3–5 at z 8, and z 3–5 at x 0.
            for (int y : new int[]{1, 7}) {
                for (int width = -1; width <= 1; width++) for (int dy = 0; dy < 3; dy++) {
                    for (BlockPos at : List.of(new BlockPos(4 + width, y + dy, 0),
                            new BlockPos(8, y + dy, 4 + width), new BlockPos(4 + width, y + dy, 8),
                            new BlockPos(0, y + dy, 4 + width))) {
                        // Rotating the local offset the same way as the template gives the world
                        // block, because the pivot is the origin.
                        h.assertTrue(h.getLevel().getBlockState(pos.offset(at.rotate(rotation))).isAir(),
                                "Rotated doorway blocked across bounding-box boundary");
                    }
                }
            }
        }
    }

    /**
     * Runs the module checks, then checks the entrance openings, the entrance path over flat and
     * lower ground across a split post-process, the full laboratory templates with their tables,
     * chests and scientists, and the warning lamp's blink.
     */
    private static void laboratoryTemplates(GameTestHelper h) {
        modularRooms(h);
        StructureTemplateManager manager = h.getLevel().getStructureTemplateManager();
        BlockPos entrancePos = h.absolutePos(new BlockPos(2, 1, 2));
        // The overworld active core is used as the entrance module for the checks below.
        StructureTemplate entranceTemplate = manager.get(id("modules/overworld/core/active")).orElseThrow();
        entranceTemplate.placeInWorld(h.getLevel(), entrancePos, entrancePos,
                new StructurePlaceSettings().setIgnoreEntities(true), h.getLevel().getRandom(),
                Block.UPDATE_CLIENTS);
        Laboratories.LabPiece entrancePiece = new Laboratories.LabPiece(manager, entrancePos,
                Laboratories.Variant.OVERWORLD, "modules/overworld/core/active", 1, 0, Rotation.NONE);
        // The box covers only the module's own 9 by 9 footprint, from the origin to origin + 8.
        entrancePiece.openConnections(h.getLevel(), new BoundingBox(entrancePos.getX(), entrancePos.getY(),
                entrancePos.getZ(), entrancePos.getX() + 8, entrancePos.getY() + 20,
                entrancePos.getZ() + 8));
        // The ground floor's north doorway at (4, 1, 0) must be open, while the upper floor's at
        // (4, 7, 0) must stay closed.
        h.assertTrue(h.getLevel().getBlockState(entrancePos.offset(4, 1, 0)).isAir(),
                "Ground floor entrance is sealed");
        h.assertFalse(h.getLevel().getBlockState(entrancePos.offset(4, 7, 0)).isAir(),
                "Exterior entrance exposes an unguarded upper floor drop");
        // Forwards every WorldGenLevel call to the test level so postProcess can run against it.
        WorldGenLevel worldGen = (WorldGenLevel) Proxy.newProxyInstance(
                WorldGenLevel.class.getClassLoader(), new Class<?>[]{WorldGenLevel.class},
                (proxy, method, args) -> {
                    // Default interface methods run their own body; every other call is looked up
                    // by name and parameter types as a public method of the level's class and
                    // invoked on the test level.
                    if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
                    try {
                        return h.getLevel().getClass().getMethod(method.getName(), method.getParameterTypes())
                                .invoke(h.getLevel(), args);
                    } catch (InvocationTargetException error) {
                        // The called method's own exception is rethrown as it is, not wrapped.
                        throw error.getCause();
                    }
                });

        // Level ground needs a flat approach and ground three blocks lower a staircase; the entrance
        // must join up across two separate postprocess boxes.
        for (Rotation rotation : Rotation.values()) for (int ground : new int[]{0, -3}) {
            // Two ground levels for each of the four rotations: ground 0 level with the module
            // floor, ground −3 three blocks lower.
            BlockPos rampPos = h.absolutePos(new BlockPos(12, 4, 12));
            StructurePlaceSettings settings = new StructurePlaceSettings()
                    .setIgnoreEntities(true).setRotation(rotation);
            entranceTemplate.placeInWorld(h.getLevel(), rampPos, rampPos, settings,
                    h.getLevel().getRandom(), Block.UPDATE_CLIENTS);
            // The approach is a strip three wide and three long in front of the north side,
            // rotated with the module; in each column the ground level becomes stone and the other
            // heights from −3 to 2 become air.
            for (int distance = 1; distance <= 3; distance++) for (int width = -1; width <= 1; width++) {
                for (int dy = -3; dy <= 2; dy++) {
                    BlockPos at = rampPos.offset(new BlockPos(4 + width, dy, -distance).rotate(rotation));
                    h.getLevel().setBlock(at, dy == ground ? Blocks.STONE.defaultBlockState()
                            : Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
            Laboratories.LabPiece ramp = new Laboratories.LabPiece(manager, rampPos,
                    Laboratories.Variant.OVERWORLD, "modules/overworld/core/active", 1, 0, rotation);
            // The tag must be unchanged after loading, so the piece's bounds, entrance path
            // included, are kept.
            CompoundTag saved = ramp.createTag(StructurePieceSerializationContext.fromLevel(h.getLevel()));
            Laboratories.LabPiece restored = new Laboratories.LabPiece(manager, saved);
            h.assertTrue(saved.equals(restored.createTag(
                            StructurePieceSerializationContext.fromLevel(h.getLevel()))),
                    "Entrance bounding box changed on load");
            // The cut falls inside the approach in every rotation. Unrotated the approach covers x
            // + 3 to x + 5 and the cut is after x + 4; at 90 degrees clockwise (4, 0, −2) turns
            // into (2, 0, 4), and the approach at x + 1 to x + 3 is cut after x + 2.
            int cutX = rampPos.getX() + new BlockPos(4, 0, -2).rotate(rotation).getX();
            BoundingBox first = new BoundingBox(rampPos.getX() - 12, rampPos.getY() - 3,
                    rampPos.getZ() - 12, cutX, rampPos.getY() + 20, rampPos.getZ() + 12);
            BoundingBox second = new BoundingBox(cutX + 1, rampPos.getY() - 3,
                    rampPos.getZ() - 12, rampPos.getX() + 12, rampPos.getY() + 20, rampPos.getZ() + 12);
            // Post-processing runs once per box through the proxy, so each half of the path is
            // built without the other.
            for (BoundingBox box : List.of(first, second)) {
                restored.postProcess(worldGen, h.getLevel().structureManager(),
                        h.getLevel().getChunkSource().getGenerator(), h.getLevel().getRandom(),
                        box, new ChunkPos(rampPos.getX() >> 4, rampPos.getZ() >> 4), rampPos);
            }
            for (int distance = 1; distance <= 3; distance++) for (int width = -1; width <= 1; width++) {
                // Flat ground expects the path at y 0; lower ground expects 1 − distance, i.e. 0,
                // −1 and −2 going outwards.
                int y = ground == 0 ? 0 : (1 - distance);
                BlockPos at = rampPos.offset(new BlockPos(4 + width, y, -distance).rotate(rotation));
                h.assertTrue(restored.getBoundingBox().isInside(at),
                        "Entrance extends outside saved piece bounds");
                // Each path block must be solid and inside the saved bounds, with two air blocks
                // above and something solid below.
                h.assertFalse(h.getLevel().getBlockState(at).isAir(),
                        "Entrance ramp missing at bounding-box boundary");
                if (ground < 0) {
                    // On lower ground each path block must be a stair so the drop can be climbed.
                    h.assertTrue(h.getLevel().getBlockState(at).getBlock() instanceof StairBlock,
                            "Steep entrance cannot be climbed");
                }
                h.assertTrue(h.getLevel().getBlockState(at.above()).isAir() &&
                        h.getLevel().getBlockState(at.above(2)).isAir(), "Entrance ramp lacks headroom");
                h.assertFalse(h.getLevel().getBlockState(at.below()).isAir(),
                        "Entrance ramp lacks footing");
            }
        }

        LinkedHashMap<Laboratories.Variant, BlockPos> placements = new LinkedHashMap<>();
        for (Laboratories.Variant variant : Laboratories.Variant.values()) {
            // Each full laboratory template must measure variant.width() by height() by depth().
            StructureTemplate template = manager.get(id(variant.path())).orElseThrow();
            h.assertTrue(template.getSize().equals(new BlockPos(variant.width(), variant.height(), variant.depth())),
                    "Wrong template dimensions");
            // Variants are placed 20 blocks apart along x, at z 20.
            BlockPos pos = h.absolutePos(new BlockPos(20 + variant.ordinal() * 20, 1, 20));
            // Keep the laboratory chunks loaded until the scientist checks below have finished.
            for (int chunkX = pos.getX() >> 4; chunkX <= (pos.getX() + variant.width() - 1) >> 4; chunkX++) {
                // Chunks are forced over the whole footprint, from pos >> 4 to (pos + size − 1) >>
                // 4 on each axis; for example x 100 with width 30 gives chunks 6 to 8, since 129
                // >> 4 = 8.
                for (int chunkZ = pos.getZ() >> 4; chunkZ <= (pos.getZ() + variant.depth() - 1) >> 4; chunkZ++) {
                    h.getLevel().setChunkForced(chunkX, chunkZ, true);
                }
            }
            // Entities are kept this time, so the template's scientists are spawned with it.
            StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(false);
            h.assertTrue(template.placeInWorld(h.getLevel(), pos, pos, settings,
                            h.getLevel().getRandom(), Block.UPDATE_CLIENTS),
                    "Template placement failed");
            // Templates taller than 6 have a second floor at y 7 with its own table.
            for (int tableY : variant.height() > 6 ? new int[]{1, 7} : new int[]{1}) {
                BlockPos tablePos = pos.offset(2, tableY, variant.depth() - 3);
                h.assertTrue(h.getLevel().getBlockState(tablePos).getBlock() instanceof PhysicsTableBlock,
                        "Laboratory table missing");
                h.assertTrue(h.getLevel().getBlockState(tablePos.above()).isAir(),
                        "Laboratory partition obstructs table");
            }

            int chests = 0;
            for (int x = 0; x < variant.width(); x++) for (int y = 0; y < variant.height(); y++)
                for (int z = 0; z < variant.depth(); z++) {
                    BlockEntity be = h.getLevel().getBlockEntity(pos.offset(x, y, z));
                    if (be instanceof ChestBlockEntity chest) {
                        chests++;
                        // The table is checked before any slot is read, because reading a slot
                        // unpacks and clears it, as barrelLoot shows.
                        h.assertTrue(chest.getLootTable() != null, "Chest lacks loot table");
                        // At least one non-empty slot proves loot was generated.
                        boolean nonempty = false;
                        for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                            if (!chest.getItem(slot).isEmpty()) nonempty = true;
                        }
                        h.assertTrue(nonempty, "Laboratory chest has no generated loot");
                    }
                }
            // Two-floor laboratories hold four chests, single-floor ones two.
            h.assertTrue(chests == (variant.height() > 6 ? 4 : 2), "Wrong laboratory chest count");
            // A linked map keeps the variants in declaration order for the later scientist checks
            // and cleanup.
            placements.put(variant, pos);
        }

        // The warning lamp starts unpowered and must light up on its own schedule.
        h.setBlock(15, 1, 2, PhysicsWorld.WARNING_LAMP.get());
        // The lamp at (15, 1, 2) must start unpowered.
        h.assertFalse(h.getLevel().getBlockState(h.absolutePos(new BlockPos(15, 1, 2)))
                .getValue(WarningLampBlock.POWERED), "Indicator starts powered");
        // succeedWhen reruns this block on later ticks until it passes without a failed assertion,
        // so the lamp may light and the scientists may appear after placement.
        h.succeedWhen(() -> {
        h.assertTrue(h.getLevel().getBlockState(h.absolutePos(new BlockPos(15, 1, 2)))
                        .getValue(WarningLampBlock.POWERED),
                "Scheduled warning indicator failed to blink");

        for (Map.Entry<Laboratories.Variant, BlockPos> placement : placements.entrySet()) {
            Laboratories.Variant variant = placement.getKey();
            BlockPos pos = placement.getValue();
            List<Scientist> npcs = h.getLevel().getEntitiesOfClass(Scientist.class,
                    new AABB(pos.getX(), pos.getY(), pos.getZ(),
                            pos.getX() + variant.width(), pos.getY() + variant.height(), pos.getZ() + variant.depth()));
            // Taller laboratories hold two scientists and single-floor ones one, counted inside
            // the template's bounds.
            h.assertTrue(npcs.size() == (variant.height() > 6 ? 2 : 1),
                    "Wrong scientist count for " + variant + ": " + npcs.size());
        }
        for (Map.Entry<Laboratories.Variant, BlockPos> placement : placements.entrySet()) {
            Laboratories.Variant variant = placement.getKey();
            BlockPos pos = placement.getValue();
            List<Scientist> npcs = h.getLevel().getEntitiesOfClass(Scientist.class,
                    new AABB(pos.getX(), pos.getY(), pos.getZ(),
                            pos.getX() + variant.width(), pos.getY() + variant.height(), pos.getZ() + variant.depth()));
            // Cleanup discards those scientists and unforces exactly the chunks forced above.
            npcs.forEach(Entity::discard);
            for (int cx = pos.getX() >> 4; cx <= (pos.getX() + variant.width() - 1) >> 4; cx++) {
                for (int cz = pos.getZ() >> 4; cz <= (pos.getZ() + variant.depth() - 1) >> 4; cz++) {
                    h.getLevel().setChunkForced(cx, cz, false);
                }
            }
        }
        });
    }

    /**
     * Checks every scientist type's trades: each offer refuses short payment, takes full payment,
     * trades once through the merchant container and result slot, runs out of stock, and stays out
     * of stock with its results and home after save and load.
     */
    private static void scientistTrades(GameTestHelper h) {
        ServerPlayer buyer = player(h);
        for (EntityType<Scientist> type : List.of(Scientists.SCIENTIST.get(),
                Scientists.PIGLIN.get(), Scientists.END.get())) {
            // The scientist is created, positioned and added, then aiStep runs once so it sets a
            // home.
            Scientist npc = type.create(h.getLevel(), EntitySpawnReason.COMMAND);
            h.assertTrue(npc != null, "Scientist type missing");
            npc.setPos(h.absoluteVec(new Vec3(3.0D, 1.0D, 3.0D)));
            h.getLevel().addFreshEntity(npc);
            npc.aiStep();
            h.assertTrue(npc.hasHome(), "Scientist has no home");
            MerchantOffers offers = npc.getOffers();
            // Scientists of rank 0 have nine offers and higher ranks ten.
            h.assertTrue(offers.size() == (npc.rank() == 0 ? 9 : 10), "Unexpected scientist offers");
            for (MerchantOffer offer : offers) {
                ItemStack payment = offer.getCostA().copy();
                ItemStack second = offer.getCostB().copy();
                // A rejected final transaction must have no partial payment side effect.
                ItemStack insufficient = payment.copy();
                // One item short of the first cost must be refused, with the short stack left
                // untouched.
                insufficient.shrink(1);
                h.assertFalse(offer.take(insufficient, second.copy()), "Insufficient payment accepted");
                h.assertTrue(insufficient.getCount() == payment.getCount() - 1,
                        "Rejected trade consumed payment");
                // Full payment must succeed and use up both copies; take alone adds no use, since
                // after the container trade below the use count must be exactly 1.
                h.assertTrue(offer.take(payment, second), "Valid trade rejected");
                h.assertTrue(payment.isEmpty() && second.isEmpty(), "Trade did not debit both costs");

                // Exercise the actual player-facing native merchant input/output slot, not only the offer.
                npc.setTradingPlayer(buyer);
                // The container is tied to the scientist, and the selection hint makes it match
                // this offer once the costs are in.
                MerchantContainer container = new MerchantContainer(npc);
                container.setSelectionHint(offers.indexOf(offer));
                container.setItem(0, offer.getCostA().copy());
                container.setItem(1, offer.getCostB().copy());
                // Output slot 2 must show the offer's result as soon as both costs are placed.
                h.assertTrue(ItemStack.isSameItemSameComponents(container.getItem(2), offer.getResult()),
                        "Native merchant did not assemble the advertised result");
                // mayPickup, remove and onTake on a result slot for the buyer follow what taking
                // the result in the trade screen does.
                MerchantResultSlot output = new MerchantResultSlot(buyer, npc, container, 2, 0, 0);
                h.assertTrue(output.mayPickup(buyer), "Native merchant rejected valid payment");
                ItemStack delivered = output.remove(offer.getResult().getCount());
                // onTake must take the payment from slots 0 and 1 and count the trade, as the next
                // assertions require.
                output.onTake(buyer, delivered);
                h.assertTrue(ItemStack.matches(delivered, offer.getResult()),
                        "Native result slot delivered incorrect item/count");
                h.assertTrue(container.getItem(0).isEmpty() && container.getItem(1).isEmpty(),
                        "Native trade did not debit both costs exactly once");
                h.assertTrue(offer.getUses() == 1, "Native trade did not charge one unit of finite stock");
                // The loop count is fixed from the use count at entry, so each notifyTrade must
                // add one use for the offer to end out of stock; with 4 maximum uses and 1 used,
                // it makes three calls.
                for (int use = offer.getUses(); use < offer.getMaxUses(); use++) {
                    npc.notifyTrade(offer);
                }
                h.assertTrue(offer.isOutOfStock(), "Finite trade never exhausted");
                container.setItem(0, offer.getCostA().copy());
                container.setItem(1, offer.getCostB().copy());
                // Once stock is gone, fresh costs must produce no result and removing from the
                // slot must yield nothing.
                h.assertTrue(container.getItem(2).isEmpty() && output.remove(64).isEmpty(),
                        "Native result slot delivered exhausted stock");
                // The trading player is cleared after each offer so the next one starts without
                // it.
                npc.setTradingPlayer(null);
            }

            // The scientist is saved and loaded into a new one of the same type; offers, uses,
            // results and home must all match.
            TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, h.getLevel().registryAccess());
            npc.saveWithoutId(out);
            Scientist other = type.create(h.getLevel(), EntitySpawnReason.COMMAND);
            other.load(TagValueInput.create(ProblemReporter.DISCARDING, h.getLevel().registryAccess(), out.buildResult()));
            h.assertTrue(other.getOffers().size() == offers.size(), "Reload changed offers");
            for (int i = 0; i < offers.size(); i++) {
                MerchantOffer restored = other.getOffers().get(i);
                h.assertTrue(restored.isOutOfStock() && restored.getUses() == offers.get(i).getUses(),
                        "Reload replenished finite stock");
                h.assertTrue(ItemStack.isSameItemSameComponents(restored.getResult(), offers.get(i).getResult()),
                        "Reload changed trade output");
                // A new container for the reloaded scientist must also give nothing for each
                // exhausted offer.
                MerchantContainer container = new MerchantContainer(other);
                container.setSelectionHint(i);
                container.setItem(0, restored.getCostA().copy());
                container.setItem(1, restored.getCostB().copy());
                h.assertTrue(container.getItem(2).isEmpty(),
                        "Reload reopened exhausted native trade output");
            }
            h.assertTrue(other.hasHome() && other.getHomePosition().equals(npc.getHomePosition()),
                    "Scientist home not persisted");
            npc.discard();
        }
        finish(h, buyer);
    }

    /**
     * Brews each of the six mod potions in a real brewing stand, checking that the stand accepts
     * the reagent, turns all three bottles into the right potion, and uses one reagent.
     */
    private static void brewing(GameTestHelper h) {
        List<Holder<Potion>> potions = List.of(PhysicsPotions.MASS_POTION.holder(), PhysicsPotions.IMPULSE_POTION.holder(),
                PhysicsPotions.LIGHTNESS_POTION.holder(), PhysicsPotions.HEAT_POTION.holder(),
                PhysicsPotions.INERTIA_POTION.holder(), PhysicsPotions.PRESSURE_POTION.holder());
        // Reagents line up by index with the potions; the last two both use a fermented spider
        // eye, applied to different base potions.
        List<Item> reagents = List.of(PhysicsWorld.MASS_SAMPLE.get(), PhysicsWorld.PRECISION_GEAR.get(),
                PhysicsWorld.GRAVITY_CRYSTAL.get(), PhysicsWorld.ELECTRIC_EEL_SKIN.get(), Items.FERMENTED_SPIDER_EYE,
                Items.FERMENTED_SPIDER_EYE);
        BlockPos pos = new BlockPos(2, 1, 2);
        h.setBlock(pos, Blocks.BREWING_STAND);
        BrewingStandBlockEntity stand = (BrewingStandBlockEntity) h.getLevel().getBlockEntity(h.absolutePos(pos));
        for (int recipe = 0; recipe < potions.size(); recipe++) {
            ItemStack input = new ItemStack(Items.POTION);
            // Recipe 4 starts from the impulse potion, recipe 5 from the lightness potion, and the
            // rest from an awkward potion.
            Holder<Potion> source = recipe == 4 ? potions.get(1) : recipe == 5 ? potions.get(2) : Potions.AWKWARD;
            input.set(DataComponents.POTION_CONTENTS, new PotionContents(source));
            for (int slot = 0; slot < 3; slot++) stand.setItem(slot, input.copy());
            ItemStack reagent = new ItemStack(reagents.get(recipe), 2);
            // The reagent slot must accept the mod item under the stand's own slot rules.
            h.assertTrue(stand.canPlaceItem(3, reagent), "Brewing stand rejects mod reagent");
            stand.setItem(3, reagent);
            stand.setItem(4, new ItemStack(Items.BLAZE_POWDER));
            // 401 server ticks: the first burns the blaze powder and starts the 400-tick brew, and
            // ticks 2 to 401 count it down to 0, when the bottles change.
            for (int tick = 0; tick < 401; tick++) {
                BrewingStandBlockEntity.serverTick(h.getLevel(), h.absolutePos(pos), stand.getBlockState(), stand);
            }
            for (int slot = 0; slot < 3; slot++) {
                PotionContents contents = stand.getItem(slot).get(DataComponents.POTION_CONTENTS);
                h.assertTrue(contents != null && contents.potion().isPresent() && contents.potion().get().equals(potions.get(recipe)),
                        "Incorrect brewed potion: " + recipe);
                h.assertTrue(stand.getItem(slot).getCount() == 1, "Brewing duplicated bottles");
            }
            // Two reagents went in, so exactly one must remain.
            h.assertTrue(stand.getItem(3).getCount() == 1, "Brewing did not consume exactly one reagent");
        }
        h.succeed();
    }

    /**
     * Checks both mod smithing templates in a real smithing menu: coal as addition gives nothing,
     * diamond gives the diamond version of the iron base, taking it empties all three inputs, and
     * a second click does not duplicate it.
     */
    private static void smithing(GameTestHelper h) {
        ServerPlayer p = player(h);
        p.setGameMode(GameType.SURVIVAL);
        List<SmithingTemplateItem> templates = List.of(PhysicsWorld.ARMOR_TEMPLATE.get(), PhysicsWorld.WEAPON_TEMPLATE.get());
        List<Item> bases = List.of(Items.IRON_CHESTPLATE, Items.IRON_SWORD);
        List<Item> outputs = List.of(Items.DIAMOND_CHESTPLATE, Items.DIAMOND_SWORD);
        h.setBlock(2, 1, 2, Blocks.SMITHING_TABLE);
        for (int recipe = 0; recipe < templates.size(); recipe++) {
            SmithingMenu menu = new SmithingMenu(1, p.getInventory(),
                    ContainerLevelAccess.create(h.getLevel(), h.absolutePos(new BlockPos(2, 1, 2))));
            // Slots 0, 1 and 2 hold template, base and addition; slot 3 is the result.
            menu.getSlot(0).set(new ItemStack(templates.get(recipe)));
            menu.getSlot(1).set(new ItemStack(bases.get(recipe)));
            menu.getSlot(2).set(new ItemStack(Items.COAL));
            // createResult rebuilds the result from the current inputs after each change to them.
            menu.createResult();
            h.assertTrue(menu.getSlot(3).getItem().isEmpty(), "Smithing accepted wrong addition");
            menu.getSlot(2).set(new ItemStack(Items.DIAMOND));
            menu.createResult();
            h.assertTrue(menu.getSlot(3).getItem().is(outputs.get(recipe)), "Smithing recipe produced wrong result");
            // A pickup click puts the result on the cursor; with one template, base and diamond,
            // all three input slots must then be empty.
            menu.clicked(3, 0, ContainerInput.PICKUP, p);
            h.assertTrue(menu.getCarried().is(outputs.get(recipe)) && menu.getCarried().getCount() == 1,
                    "Smithing pickup failed");
            for (int slot = 0; slot < 3; slot++) {
                h.assertTrue(menu.getSlot(slot).getItem().isEmpty(), "Smithing failed to consume input");
            }
            // A second click on the now empty result must leave the cursor at one item.
            menu.clicked(3, 0, ContainerInput.PICKUP, p);
            h.assertTrue(menu.getCarried().getCount() == 1, "Empty smithing result duplicated output");
        }
        finish(h, p);
    }

    /**
     * Checks that the six mod potion effects change a pig's attributes and fire damage while
     * active and leave nothing behind once their two-tick duration ends.
     */
    private static void potionCleanup(GameTestHelper h) {
        LivingEntity p = h.spawn(MinecraftPlatform.pig(), new BlockPos(2, 1, 2));
        List<Holder<Attribute>> attributes = List.of(Attributes.GRAVITY, Attributes.MOVEMENT_SPEED,
                Attributes.KNOCKBACK_RESISTANCE, Attributes.JUMP_STRENGTH, Attributes.ATTACK_DAMAGE);
        HashMap<Holder<Attribute>, Double> before = new HashMap<>();
        for (Holder<Attribute> attribute : attributes) {
            // Only attributes the pig has are recorded, and only recorded ones are compared later.
            if (p.getAttribute(attribute) != null) before.put(attribute, p.getAttributeValue(attribute));
        }
        List<Holder<MobEffect>> effects = List.of(PhysicsPotions.MASS.holder(), PhysicsPotions.IMPULSE.holder(),
                PhysicsPotions.LIGHTNESS.holder(), PhysicsPotions.HEAT.holder(), PhysicsPotions.INERTIA.holder(),
                PhysicsPotions.PRESSURE.holder());
        // Each effect lasts two ticks, so all have run out by the five-tick check.
        for (Holder<MobEffect> effect : effects) p.addEffect(new MobEffectInstance(effect, 2));
        // Check both an attribute change and the mod's damage handler as proof that the effects are active.
        h.assertTrue(p.getAttributeValue(Attributes.GRAVITY) < before.get(Attributes.GRAVITY),
                "Potion has no real effect");
        LivingDamageEvent fire = new LivingDamageEvent(p, p.damageSources().onFire(), 10.0F);
        PhysicsEffects.onLivingDamage(fire);
        // With the effects active, fire damage 10 becomes 8, a 20% cut.
        h.assertTrue(Math.abs(fire.getAmount() - 8.0F) < .001F, "Thermal resilience has no effect");
        h.runAfterDelay(5L, () -> {
            for (var entry : before.entrySet()) {
                // Every recorded attribute must return to its value before the effects, within
                // 1e-6.
                h.assertTrue(Math.abs(p.getAttributeValue(entry.getKey()) - entry.getValue()) < 1.0e-6D,
                        "Potion left permanent changes: " + entry.getKey());
            }
            for (Holder<MobEffect> effect : effects) {
                h.assertFalse(p.hasEffect(effect), "Effect did not expire");
            }
            p.discard();
            h.succeed();
        });
    }
}
