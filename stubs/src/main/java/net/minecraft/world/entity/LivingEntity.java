// Stand-in for Minecraft's living entity.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public abstract class LivingEntity extends Entity {
    /**
     * Takes a name, unlike Minecraft's constructor of type and level.
     */
    protected LivingEntity(final EntityType<?> type, final ServerLevel level, final String name) {
        super(type, level, name);
    }
}
