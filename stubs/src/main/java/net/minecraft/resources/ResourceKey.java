// Stand-in for Minecraft's resource key.
package net.minecraft.resources;

public record ResourceKey<T>(String location) {
}
