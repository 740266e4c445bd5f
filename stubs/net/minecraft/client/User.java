// Stand-in for Minecraft's client (no registry here serves it): the signed-in user.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

public class User {
    private final GameProfile profile;
    private final String accessToken;

    public User(GameProfile profile, String accessToken) {
        this.profile = profile;
        this.accessToken = accessToken;
    }

    public String m_92546_() {
        return profile.getName();
    }

    public String m_92547_() {
        return accessToken;
    }

    public GameProfile m_92548_() {
        return profile;
    }
}
