// Stand-in for Forge (no registry here serves it): only what this project calls.
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's event also carries the renderer, pose stack, buffers and light.
 */
public class RenderNameplateEvent extends Event {
    private final Entity entity;
    private Component content;

    public RenderNameplateEvent(Entity entity, Component content) {
        this.entity = entity;
        this.content = content;
    }

    public Entity getEntity() {
        return entity;
    }

    public Component getContent() {
        return content;
    }

    public void setContent(Component content) {
        this.content = content;
    }
}
