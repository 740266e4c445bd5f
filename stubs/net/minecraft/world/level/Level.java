// Stand-in for Minecraft (no registry here serves it): the entities of a world by id.
package net.minecraft.world.level;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

public class Level {
    private final Map<Integer, Entity> entities = new ConcurrentHashMap<>();

    public void addEntity(Entity entity) {
        entities.put(entity.m_142049_(), entity);
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }
}
