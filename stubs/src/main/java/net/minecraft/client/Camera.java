// Stand-in for Minecraft's Camera: sits at the client player's eyes and looks where the player looks.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
    public Vec3 position() {
        return Minecraft.getInstance().player.getEyePosition();
    }

    public Vector3f forwardVector() {
        Vec3 look = Minecraft.getInstance().player.getLookAngle();
        return new Vector3f((float) look.x, (float) look.y, (float) look.z);
    }
}
