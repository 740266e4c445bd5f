// Stand-in for Mojang's session service, a sign-in service: it contacts nothing and only records
// the join so a caller can see that it happened.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;

public class MinecraftSessionService {
    private String lastServerId;

    public void joinServer(GameProfile profile, String authenticationToken, String serverId) {
        this.lastServerId = serverId;
    }

    public String getLastServerId() {
        return lastServerId;
    }
}
