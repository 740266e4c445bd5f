// Stand-in for Minecraft (no registry here serves it): an entity gathers its capability providers
// from AttachCapabilitiesEvent when it is created, and getCapability asks them in turn.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private final int id;
    private final UUID uuid;
    private final List<ICapabilityProvider> capabilities;

    protected Entity(int id, UUID uuid) {
        this.id = id;
        this.uuid = uuid;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = List.copyOf(event.getCapabilities().values());
    }

    public int m_142049_() {
        return id;
    }

    public UUID m_142081_() {
        return uuid;
    }

    public MinecraftServer m_20194_() {
        // Always null for a bare entity here, while Minecraft's entity gets the server from its
        // level.
        return null;
    }

    public void m_6352_(Component message, UUID sender) {
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        for (ICapabilityProvider provider : capabilities) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            if (result.isPresent()) {
                return result;
            }
        }
        return LazyOptional.empty();
    }
}
