// Stand-in for Minecraft (no registry here serves it): who runs a command; feedback goes to that
// player, or to the console.
package net.minecraft.commands;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(MinecraftServer server, Entity entity) {
        this.server = server;
        this.entity = entity;
    }

    public Entity m_81373_() {
        return entity;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public void m_81354_(Component message, boolean allowLogging) {
        // Ignores allowLogging; Minecraft also tells operators when it is true.
        tell(message);
    }

    public void m_81352_(Component message) {
        tell(message.m_6881_().m_130940_(ChatFormatting.RED));
    }

    private void tell(Component message) {
        if (entity != null) {
            entity.m_6352_(message, Util.f_137441_);
        } else {
            System.out.println(message.getString());
        }
    }
}
