// Stand-in for Minecraft's server player: joins when made.
package net.minecraft.server.level;

import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Construction here joins the player list and level; Minecraft does that later, in
 * PlayerList.placeNewPlayer.
 */
public class ServerPlayer extends LivingEntity {
    public final MinecraftServer server;

    public ServerPlayer(final ServerLevel level, final String name) {
        super(EntityType.PLAYER, level, name);
        this.server = level.getServer();
        server.getPlayerList().placeNewPlayer(this);
        level.addFreshEntity(this);
    }

    public boolean teleportTo(final ServerLevel destination, final double x, final double y, final double z,
                              final Set<?> relatives, final float yRot, final float xRot) {
        level.removeEntity(this);
        level = destination;
        destination.addFreshEntity(this);
        setPos(new Vec3(x, y, z));
        this.yRot = yRot;
        this.xRot = xRot;
        return true;
    }
}
