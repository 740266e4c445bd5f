// Stand-in for Minecraft (no registry here serves it): only what this project calls.
package net.minecraft.world.entity;

import java.util.UUID;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(int id, UUID uuid) {
        super(id, uuid);
    }
}
