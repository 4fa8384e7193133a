/*
 * Registers this mod object on the NeoForge event bus so that its three handlers wire in the
 * player-summoning feature. Command registration adds the accept and reject commands, server start
 * turns a Tensura game rule off, and every post-tick advances pending requests and animations.
 */
package dev.ben.blensura;

import dev.ben.blensura.summon.PlayerSummoningRequests;

import io.github.manasmods.tensura.world.TensuraGameRules;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod(Blensura.MOD_ID)
public final class Blensura {
    public static final String MOD_ID = "blensura";

    public Blensura() {
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        PlayerSummoningRequests.registerCommands(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // Runs on each server start, so the Tensura PLAYER_SUMMONING rule is forced to false
        // whatever value the world had saved.
        event.getServer().getGameRules().getRule(TensuraGameRules.PLAYER_SUMMONING).set(false, event.getServer());
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        PlayerSummoningRequests.tick(event.getServer());
    }
}
