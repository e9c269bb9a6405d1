/*
 * Creates one entity of each scientist type and asks the entity render dispatcher for the texture
 * each is drawn with. It then checks that each texture exists in the client resources and that all
 * three differ.
 */
package com.fenrelio.physicsworld.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.laboratory.Scientist;
import com.fenrelio.physicsworld.laboratory.Scientists;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntitySpawnReason;

import org.junit.jupiter.api.Test;

class ScientistRendererTest {
    @Test
    void eachScientistTypeIsDrawnWithItsOwnShippedTexture() {
        var level = TestGame.server().overworld();
        Minecraft mc = Minecraft.getInstance();
        // distinct() collapses equal identifiers, so a count of 3 means no two types share a
        // texture.
        long textures = List.of(Scientists.SCIENTIST, Scientists.PIGLIN, Scientists.END).stream().map(type -> {
            Scientist scientist = type.get().create(level, EntitySpawnReason.COMMAND);
            Identifier texture = mc.getEntityRenderDispatcher().getRenderer(scientist).getTextureLocation(scientist);
            assertTrue(mc.getResourceManager().getResource(texture).isPresent(), texture + " is not shipped");
            return texture;
        }).distinct().count();
        assertEquals(3, textures, "the three types share a texture");
    }
}
