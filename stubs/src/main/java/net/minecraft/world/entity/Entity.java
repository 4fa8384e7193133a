// Stand-in for Minecraft's entity: records and prints its chat.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public boolean noPhysics;
    protected ServerLevel level;
    protected String name;
    protected float yRot;
    protected float xRot;
    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final List<String> messages = new ArrayList<>();
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);

    protected Entity(final EntityType<?> type, final ServerLevel level, final String name) {
        this.type = type;
        this.level = level;
        this.name = name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public ServerLevel level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(final Vec3 position) {
        this.position = position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public float getBbHeight() {
        return type.height();
    }

    public Vec3 getEyePosition() {
        return position.add(0.0, getBbHeight() * 0.9, 0.0);
    }

    public Vec3 getLookAngle() {
        final double pitch = Math.toRadians(xRot);
        final double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * The anchor is ignored, so the view always starts at the eyes; Minecraft picks eyes or feet
     * from it.
     */
    public void lookAt(final EntityAnchorArgument.Anchor anchor, final Vec3 target) {
        final Vec3 eyes = getEyePosition();
        final double dx = target.x - eyes.x;
        final double dz = target.z - eyes.z;
        xRot = (float) -Math.toDegrees(Math.atan2(target.y - eyes.y, Math.sqrt(dx * dx + dz * dz)));
        yRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
    }

    public void discard() {
        level.removeEntity(this);
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }

    /**
     * Minecraft delivers this to a player's client; this stub keeps the text in a list and prints
     * it with the name.
     */
    public void sendSystemMessage(final Component message) {
        messages.add(message.getString());
        System.out.println("[" + name + "] " + message.getString());
    }

    public List<String> getMessages() {
        return messages;
    }
}
