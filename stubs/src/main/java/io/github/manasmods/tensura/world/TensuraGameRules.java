// Stand-in for Tensura's game rules.
package io.github.manasmods.tensura.world;

import net.minecraft.world.level.GameRules;

public class TensuraGameRules {
    /**
     * Unlike Minecraft's game rule keys, this one has no name or category.
     */
    public static final GameRules.Key<GameRules.BooleanValue> PLAYER_SUMMONING =
            new GameRules.Key<>(() -> new GameRules.BooleanValue(true));
}
