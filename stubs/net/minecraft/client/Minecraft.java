// Stand-in for Minecraft's client (no registry here serves it): the game instance with its user,
// world, own player and session service.
package net.minecraft.client;

import com.mojang.authlib.minecraft.MinecraftSessionService;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    private final User user;
    private final MinecraftSessionService sessionService = new MinecraftSessionService();
    public volatile LocalPlayer f_91074_;
    public final Level level = new Level();

    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public User m_91094_() {
        return user;
    }

    public MinecraftSessionService m_91108_() {
        return sessionService;
    }
}
