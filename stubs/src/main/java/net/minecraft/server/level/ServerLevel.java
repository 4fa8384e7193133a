// Stand-in for Minecraft's server level: entities, no blocks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;

public class ServerLevel {
    private final MinecraftServer server;
    private final ResourceKey<ServerLevel> dimension;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(final MinecraftServer server, final ResourceKey<ServerLevel> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<ServerLevel> dimension() {
        return dimension;
    }

    public List<ServerPlayer> players() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public List<Entity> getAllEntities() {
        return entities;
    }

    public Entity getEntity(final UUID id) {
        return entities.stream().filter(entity -> entity.getUUID().equals(id)).findFirst().orElse(null);
    }

    public boolean addFreshEntity(final Entity entity) {
        return entities.add(entity);
    }

    public void removeEntity(final Entity entity) {
        entities.remove(entity);
    }

    /**
     * The stub always gives a result at the ray's end and ignores blocks, which Minecraft checks
     * along the ray.
     */
    public BlockHitResult clip(final ClipContext context) {
        return new BlockHitResult(context.to());
    }

    /**
     * The stub does nothing here, where Minecraft sends the sound to nearby players.
     */
    public void playSound(final Entity except, final double x, final double y, final double z,
                          final SoundEvent sound, final SoundSource source, final float volume, final float pitch) {
    }
}
