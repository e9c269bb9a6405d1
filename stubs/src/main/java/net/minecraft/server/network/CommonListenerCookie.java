// Stand-in for Minecraft's CommonListenerCookie: the profile and client settings a joining player brings.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ClientInformation;

public record CommonListenerCookie(GameProfile gameProfile, ClientInformation clientInformation) {
    public static CommonListenerCookie createInitial(GameProfile profile, boolean transferred) {
        return new CommonListenerCookie(profile, new ClientInformation());
    }
}
