// Stand-in for Minecraft's client (no registry here serves it): a player as the client sees it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(int id, GameProfile profile) {
        super(id, profile);
    }
}
