// Stand-in for Minecraft (no registry here serves it): a joined player; what it is sent is
// recorded and printed.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;
    private final MinecraftServer server;
    private final List<Component> messages = new CopyOnWriteArrayList<>();

    public ServerPlayer(MinecraftServer server, int id, GameProfile profile) {
        super(id, profile);
        this.server = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    @Override
    public void m_6352_(Component message, UUID sender) {
        messages.add(message);
        System.out.println(getScoreboardName() + " sees: " + message.getString());
    }

    public List<Component> getMessages() {
        return messages;
    }

    public Component getTabListDisplayName() {
        // Posts TabListNameFormat on every call, while Forge caches the tab name and posts the
        // event only when it is refreshed.
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this, new TextComponent(getScoreboardName()));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getDisplayName();
    }
}
