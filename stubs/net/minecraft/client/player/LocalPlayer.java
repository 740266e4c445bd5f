// Stand-in for Minecraft's client (no registry here serves it): the client's own player; chat
// passes Forge's ClientChatEvent and an emptied message is not sent.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(int id, GameProfile profile) {
        super(id, profile);
    }

    /** Returns the message sent to the server, or null when none is sent. */
    public String chat(String message) {
        ClientChatEvent event = new ClientChatEvent(message);
        MinecraftForge.EVENT_BUS.post(event);
        return event.isCanceled() || event.getMessage().isEmpty() ? null : event.getMessage();
    }
}
