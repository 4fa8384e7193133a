// Stand-in for Tensura's race tags.
package io.github.manasmods.tensura.data;

import io.github.manasmods.manascore.race.api.RaceAPI;

import net.minecraft.tags.TagKey;

public class TensuraRaceTags {
    /**
     * Unlike Minecraft's tag keys, this one names no registry.
     */
    public static final TagKey<RaceAPI.Race> DAEMON = new TagKey<>("tensura:daemon");
}
