// Stand-in for Minecraft's server: start and tick post NeoForge's events.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<ServerLevel>, ServerLevel> levels = new HashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();
    private final Commands commands = new Commands();

    @SafeVarargs
    public MinecraftServer(final ResourceKey<ServerLevel>... dimensions) {
        for (final ResourceKey<ServerLevel> dimension : dimensions) {
            levels.put(dimension, new ServerLevel(this, dimension));
        }
    }

    public void start() {
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /**
     * The stub posts only the Post tick event; Minecraft also posts Pre and ticks its levels
     * between the two.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public ServerLevel getLevel(final ResourceKey<ServerLevel> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public Commands getCommands() {
        return commands;
    }
}
