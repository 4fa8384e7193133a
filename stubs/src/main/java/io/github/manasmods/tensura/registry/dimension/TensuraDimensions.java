// Stand-in for Tensura's dimension keys.
package io.github.manasmods.tensura.registry.dimension;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;

public class TensuraDimensions {
    /**
     * Typed ServerLevel, unlike Minecraft's ResourceKey<Level> dimension keys.
     */
    public static final ResourceKey<ServerLevel> HELL = new ResourceKey<>("tensura:hell");
}
