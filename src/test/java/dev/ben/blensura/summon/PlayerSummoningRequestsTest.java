/*
 * Tests the mode-4 player-summoning request of SummonDaemonMagic against a stub server. Each test
 * gets its own overworld and Hell, a caster in the overworld and two daemon players in Hell,
 * because JUnit makes a new instance per test and the fields are per instance. A test casts, runs
 * the accept or reject commands as the daemons would, and ticks the server. It then checks chat
 * lines, where the daemon ended up, the clone count, stored summoner data, magicules and cooldown.
 * Which daemon gets asked first is not fixed, so the tests find it from whose newest message holds
 * the ACCEPT button.
 */
package dev.ben.blensura.summon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.magic.summon.SummonDaemonMagic;
import io.github.manasmods.tensura.data.TensuraRaceTags;
import io.github.manasmods.tensura.entity.human.CloneEntity;
import io.github.manasmods.tensura.registry.entity.HumanEntityTypes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.EnergyHelper;
import io.github.manasmods.tensura.world.TensuraGameRules;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

import static io.github.manasmods.tensura.registry.dimension.TensuraDimensions.HELL;

class PlayerSummoningRequestsTest {
    private static final ResourceKey<ServerLevel> OVERWORLD = new ResourceKey<>("minecraft:overworld");
    /**
     * The line a daemon receives when its request times out without an answer.
     */
    private static final String EXPIRED = "The Blensura summoning request expired.";
    private final MinecraftServer server = new MinecraftServer(OVERWORLD, HELL);
    private final SummonDaemonMagic magic = new SummonDaemonMagic();
    private final ManasSkillInstance instance = new ManasSkillInstance();
    private final ServerPlayer caster = new ServerPlayer(server.getLevel(OVERWORLD), "Caster");
    private final ServerPlayer first = daemon("Nyx");
    private final ServerPlayer second = daemon("Vex");

    @Test
    void serverStartTurnsPlayerSummoningRuleOff() {
        // The rule is set to true first, so the assertion proves the ServerStartedEvent posted by
        // start turned it off.
        server.getGameRules().getRule(TensuraGameRules.PLAYER_SUMMONING).set(true, server);
        server.start();
        assertFalse(server.getGameRules().getRule(TensuraGameRules.PLAYER_SUMMONING).get());
    }

    @Test
    void mixinSplicesPlayerSummoningIntoTheModes() {
        // The stub magic has four modes; the mod's extra mode makes five.
        assertEquals(5, magic.getModes(instance));
        // Mode 4 is spliced between 3 and 0: next from 3 is 4, next from 4 wraps to 0, back from 0
        // is 4, back from 4 is 3, and next from 1 stays 2.
        assertEquals("4 0 4 3 2", magic.nextMode(caster, instance, 3, false) + " " + magic.nextMode(caster, instance, 4, false) + " "
                + magic.nextMode(caster, instance, 0, true) + " " + magic.nextMode(caster, instance, 4, true) + " " + magic.nextMode(caster, instance, 1, false));
        // Names come from the lang file through the translatable key, so mode 4 reads as Player
        // Summoning and mode 2 keeps its own name.
        assertEquals("Player Summoning, Arch Daemon", magic.getModeName(instance, 4).getString() + ", " + magic.getModeName(instance, 2).getString());
    }

    @Test
    void castInModeFourAsksOneEligibleDaemonInsteadOfSummoning() {
        cast();
        assertEquals("Caster is trying to summon a daemon from Hell. Accept? [ACCEPT](/blensura summon accept) [REJECT](/blensura summon reject)",
                last(asked()));
        // Only one daemon is asked at a time; the other has received nothing.
        assertTrue(other(asked()).getMessages().isEmpty());
        assertEquals(List.of("Sending player summoning request to daemon players in Hell..."), caster.getMessages());
    }

    @Test
    void ineligiblePlayersAreNeverAsked() {
        // Self is the caster and also a Hell daemon, so it must not be asked by itself.
        final ServerPlayer self = daemon("Self");
        final ServerPlayer owned = daemon("Owned");
        final ServerPlayer human = daemon("Human");
        // A summoner, a temporary owner or a permanent owner each make a daemon ineligible, as do
        // an empty race and no race at all.
        TensuraStorages.getExistenceFrom(first).setSummoner(UUID.randomUUID());
        TensuraStorages.getExistenceFrom(second).setTemporaryOwner(UUID.randomUUID());
        TensuraStorages.getExistenceFrom(owned).setPermanentOwner(UUID.randomUUID());
        RaceAPI.getRaceFrom(human).setRace(new RaceAPI.Race(Set.of()));
        final ServerPlayer raceless = new ServerPlayer(server.getLevel(HELL), "Raceless");
        magic.startSummoning(instance, self, 4);
        assertEquals("No free spiritual daemon players were found in Hell.", last(self));
        List.of(first, second, owned, human, raceless).forEach(other -> assertTrue(other.getMessages().isEmpty()));
    }

    @Test
    void castByANonPlayerOrWithoutHellIsRefused() {
        // A clone is a living entity but not a player, so the cast is refused before any daemon is
        // looked for.
        final CloneEntity clone = new CloneEntity(HumanEntityTypes.CLONE.get(), server.getLevel(OVERWORLD));
        magic.startSummoning(instance, clone, 4);
        assertEquals("Only players can request player summoning.", last(clone));
        // This server is built with the overworld only, so Hell cannot be found.
        final ServerPlayer lonely = new ServerPlayer(new MinecraftServer(OVERWORLD).getLevel(OVERWORLD), "Lonely");
        magic.startSummoning(instance, lonely, 4);
        assertEquals("Hell is not loaded, so no daemon players can be requested.", last(lonely));
    }

    @Test
    void acceptRaisesACloneForFortyTicksThenBindsTheDaemon() {
        // With 800 magicules and the 1000-EP daemons, the ritual takes 500 and leaves 300, as
        // checked below.
        EnergyHelper.of(caster).magicule = 800;
        cast();
        final ServerPlayer daemon = asked();
        run(daemon, "/blensura summon accept");
        // After 39 ticks the daemon is still in Hell, and one clone stands in the overworld.
        tick(39);
        assertEquals("tensura:hell (0.00, 0.00, 0.00), 1 clone", where(daemon));
        // The 40th tick moves the daemon to the overworld and removes the clone.
        tick(1);
        assertEquals("minecraft:overworld (0.00, 1.62, 10.00), 0 clone", where(daemon));
        assertEquals(caster.getUUID(), TensuraStorages.getExistenceFrom(daemon).getSummoner());
        assertEquals(4, TensuraStorages.getExistenceFrom(daemon).getSummonedMode());
        assertEquals(300, EnergyHelper.of(caster).magicule);
        assertEquals(SummonDaemonMagic.CONFIG.cooldown, instance.getCoolDowns());
    }

    @Test
    void acceptWithTooFewMagiculesEndsTheRequest() {
        // This is one magicule below the 500 required.
        EnergyHelper.of(caster).magicule = 499;
        cast();
        final ServerPlayer daemon = asked();
        run(daemon, "/blensura summon accept");
        tick(40);
        assertEquals("Player summoning failed: not enough magicules. Required: 500", last(caster));
        assertEquals("The summoner lacked enough magicules to complete the ritual.", last(daemon));
        // A failed ritual takes no magicules, leaves the daemon in Hell without a clone, and does
        // not pass the request to the other daemon.
        assertEquals(499, EnergyHelper.of(caster).magicule);
        assertEquals("tensura:hell (0.00, 0.00, 0.00), 0 clone", where(daemon));
        assertTrue(other(daemon).getMessages().isEmpty());
    }

    @Test
    void rejectionsPassTheRequestOnUntilNobodyIsLeft() {
        cast();
        final ServerPlayer daemon = asked();
        run(daemon, "/blensura summon reject");
        assertEquals("You rejected the Blensura summoning request.", last(daemon));
        // A rejection moves the request to the other daemon at once.
        assertEquals(other(daemon), asked());
        // The rejecter no longer has a request, so a late accept is refused.
        run(daemon, "/blensura summon accept");
        assertEquals("You do not have a pending Blensura summoning request.", last(daemon));
        run(other(daemon), "/blensura summon reject");
        assertEquals("Every eligible daemon rejected or became unavailable.", last(caster));
    }

    @Test
    void silenceExpiresOnTheSixHundredthTickAndPassesOn() {
        cast();
        final ServerPlayer daemon = asked();
        // Up to tick 599 the second daemon has still not been asked.
        tick(599);
        assertTrue(other(daemon).getMessages().isEmpty());
        // The 600th tick expires the first request and asks the other daemon, which then gets its
        // own 600 ticks.
        tick(1);
        assertEquals(EXPIRED, last(daemon));
        assertEquals(other(daemon), asked());
        tick(600);
        assertEquals(EXPIRED, last(other(daemon)));
        assertEquals("No daemon accepted the player summoning request.", last(caster));
    }

    @Test
    void anEarlierExpiryLeavesALaterRequestToTheSameDaemon() {
        // Only the first daemon stays eligible, so the caster's request at tick 0 and the rival's
        // at tick 300 both go to it.
        TensuraStorages.getExistenceFrom(second).setSummoner(UUID.randomUUID());
        cast();
        tick(300);
        magic.startSummoning(instance, new ServerPlayer(server.getLevel(OVERWORLD), "Rival"), 4);
        tick(300);
        // This runs at tick 600, when the caster's request expires; the reject still succeeds, so
        // that expiry left the rival's pending request in place.
        run(first, "/blensura summon reject");
        assertEquals("You rejected the Blensura summoning request.", last(first));
    }

    private ServerPlayer daemon(final String name) {
        // Each test daemon is a Hell player with the DAEMON race tag and 1000 max EP.
        final ServerPlayer daemon = new ServerPlayer(server.getLevel(HELL), name);
        RaceAPI.getRaceFrom(daemon).setRace(new RaceAPI.Race(Set.of(TensuraRaceTags.DAEMON)));
        EnergyHelper.of(daemon).maxEP = 1000;
        return daemon;
    }

    private void cast() {
        magic.startSummoning(instance, caster, 4);
    }

    private ServerPlayer asked() {
        // This checks only the first daemon's newest line; otherwise it answers the second daemon
        // without checking it.
        return last(first).contains("[ACCEPT]") ? first : second;
    }

    private ServerPlayer other(final ServerPlayer daemon) {
        return daemon == first ? second : first;
    }

    private void run(final ServerPlayer player, final String command) {
        // This runs the command as the given player, the way a clicked chat button would; Commands
        // strips the leading slash.
        server.getCommands().performPrefixedCommand(new CommandSourceStack(player), command);
    }

    private void tick(final int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tick();
        }
    }

    private String where(final ServerPlayer daemon) {
        // The result reads like "tensura:hell (0.00, 0.00, 0.00), 1 clone": the dimension, the
        // position and the number of clones in the overworld.
        return daemon.level().dimension().location() + " " + daemon.position() + ", "
                + server.getLevel(OVERWORLD).getAllEntities().stream().filter(CloneEntity.class::isInstance).count() + " clone";
    }

    private static String last(final Entity entity) {
        final List<String> messages = entity.getMessages();
        // An empty chat gives "" so that assertions fail by comparison rather than by an index
        // error.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }
}
