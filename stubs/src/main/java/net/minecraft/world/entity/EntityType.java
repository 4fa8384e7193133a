// Stand-in for Minecraft's entity type.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;

public record EntityType<T extends Entity>(float height) {
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>(1.8F);
}
