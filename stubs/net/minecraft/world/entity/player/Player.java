// Stand-in for Minecraft (no registry here serves it): a player whose display name is formatted
// through Forge's NameFormat event.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private volatile Component displayname;

    protected Player(int id, GameProfile gameProfile) {
        super(id, gameProfile.getId());
        this.gameProfile = gameProfile;
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    public String getScoreboardName() {
        return gameProfile.getName();
    }

    public Component getName() {
        return new TextComponent(gameProfile.getName());
    }

    public Component getDisplayName() {
        if (displayname == null) {
            refreshDisplayName();
        }
        // Returned bare. Minecraft also applies team formatting and adds a hover card and the name
        // as insertion.
        return displayname;
    }

    public Component refreshDisplayName() {
        PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, getName());
        MinecraftForge.EVENT_BUS.post(event);
        this.displayname = event.getDisplayname();
        return displayname;
    }
}
