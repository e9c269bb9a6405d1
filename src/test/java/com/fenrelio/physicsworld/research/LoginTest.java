/*
 * Builds a saved player file holding the legacy research compound and the old progress attachment,
 * and stores it in the player list's saved data under the profile id. It then logs that profile in
 * and checks the merged research, the removal of both old sources, the books and root advancement
 * handed out, and that the client copy matches after login, after respawn and after a move to the
 * Nether. assertClientHas reads the client player, so each check shows what had reached the client
 * by that point.
 */
package com.fenrelio.physicsworld.research;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.Test;

import standin.Launcher;

class LoginTest {
    @Test
    void loginMigratesLegacyResearchGivesBooksAwardsRootAndSyncsThroughRespawnAndDimensionChange() {
        MinecraftServer server = TestGame.server();
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Veteran");
        // A player saved by an older version: the legacy NBT tree and the old progress key.
        ServerPlayer saved = new ServerPlayer(server, server.overworld(), profile, null);
        CompoundTag legacy = new CompoundTag();
        // The legacy tree maps a node id to true; mechanics_mass must come back as a researched
        // node after login.
        legacy.putBoolean("mechanics_mass", true);
        saved.getPersistentData().put("PhysicsWorldResearch", legacy);
        // gravity_weight exists only under the old RESEARCH_PROGRESS key, so finding it after
        // login shows that key was read too.
        ResearchStorage.set(saved, ResearchAttachments.RESEARCH_PROGRESS, ResearchProgress.fromList(List.of("gravity_weight")));
        ResearchStorage.set(saved, ModAttachments.BLUEPRINTS, List.of("gravity"));
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, server.overworld().registryAccess());
        // saveWithoutId writes the player's data into the output; storing the built tag under
        // profile.id() is what Launcher.login loads for this profile.
        saved.saveWithoutId(output);
        server.getPlayerList().savedData.put(profile.id(), output.buildResult());

        ServerPlayer player = Launcher.login(server, profile);
        List<String> nodes = ResearchStorage.get(player, ModAttachments.RESEARCHED_NODES);
        // Compared as sets, so only membership counts: the two saved nodes plus mechanics_basic
        // and gravity_basic, four in all.
        assertEquals(Set.of("mechanics_mass", "gravity_weight", "mechanics_basic", "gravity_basic"), Set.copyOf(nodes), "merged research");
        assertFalse(player.getPersistentData().contains("PhysicsWorldResearch"), "legacy NBT kept");
        // orElseThrow also fails the test if the ROOT compound itself is absent.
        assertFalse(player.getPersistentData().getCompound(ResearchStorage.ROOT).orElseThrow().contains("research_progress"), "old progress key kept");
        // The counts are exactly one, so a second copy of either book fails as well.
        assertEquals(1, player.getInventory().countItem(PhysicsWorld.RESEARCH_JOURNAL.get()), "journals given");
        assertEquals(1, player.getInventory().countItem(PhysicsWorld.FIELD_GUIDE.get()), "field guides given");
        var root = server.getAdvancements().get(Identifier.fromNamespaceAndPath("physicsworld", "discoveries/root"));
        // getOrDefault yields an empty set when the root has no progress entry, so an unawarded
        // root fails the check instead of throwing.
        assertTrue(player.getAdvancements().awarded.getOrDefault(root, Set.of()).contains("done"), "root discovery not awarded");
        assertClientHas(nodes, "login");

        // respawn returns a new ServerPlayer; its research must equal the earlier list, order
        // included.
        ServerPlayer respawned = server.getPlayerList().respawn(player);
        assertEquals(nodes, ResearchStorage.get(respawned, ModAttachments.RESEARCHED_NODES), "clone lost the research");
        assertClientHas(nodes, "respawn");
        // Moving into the Nether level at -5000, 64, 0 is the dimension change checked next.
        respawned.teleportTo(server.getLevel(Level.NETHER), -5000, 64, 0);
        assertClientHas(nodes, "dimension change");
    }

    /**
     * Nodes must match the server list in order; experiments and blueprints are checked as fixed
     * single-item lists after every step.
     */
    private static void assertClientHas(List<String> nodes, String after) {
        var client = Minecraft.getInstance().player;
        assertEquals(nodes, ResearchStorage.get(client, ModAttachments.RESEARCHED_NODES), "client research after " + after);
        assertEquals(List.of("mass"), ResearchStorage.get(client, ModAttachments.EXPERIMENTS), "client experiments after " + after);
        assertEquals(List.of("gravity"), ResearchStorage.get(client, ModAttachments.BLUEPRINTS), "client blueprints after " + after);
    }
}
