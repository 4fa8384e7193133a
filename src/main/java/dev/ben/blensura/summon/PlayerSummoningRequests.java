/*
 * Runs a consent-based summoning of daemon players from Hell. start aims a destination up to 10
 * blocks along the caster's gaze, gathers eligible daemons in Hell in shuffled order, and offers
 * the request to one of them at a time through clickable chat commands. The server tick counts
 * down each offer's timeout and, like a rejection, moves the request on to the next candidate. An
 * acceptance charges magicules and spawns a clone that rises from below the destination; 40 ticks
 * later the target is teleported there and marked as summoned. State lives in three static maps
 * that link request ids, the player currently being asked, and clone animations.
 */
package dev.ben.blensura.summon;

import com.mojang.brigadier.CommandDispatcher;

import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.magic.summon.SummonDaemonMagic;
import io.github.manasmods.tensura.data.TensuraRaceTags;
import io.github.manasmods.tensura.entity.human.CloneEntity;
import io.github.manasmods.tensura.particle.TensuraParticleHelper;
import io.github.manasmods.tensura.particle.TensuraParticleUtils;
import io.github.manasmods.tensura.registry.dimension.TensuraDimensions;
import io.github.manasmods.tensura.registry.entity.HumanEntityTypes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class PlayerSummoningRequests {
    /**
     * 20 ticks per second times 30 gives 600 ticks, so each offer lasts 30 seconds.
     */
    private static final int REQUEST_TIMEOUT_TICKS = 20 * 30;
    /**
     * Read once when the class initialises, so later changes to the config value are not seen.
     */
    private static final int SUMMON_DURATION_SECONDS = SummonDaemonMagic.CONFIG.summonDuration;
    private static final int PLAYER_SUMMONING_MODE = 4;
    /**
     * Holds requests that are still looking for a daemon; an entry is removed when the request is
     * accepted or finished.
     */
    private static final Map<UUID, Request> REQUESTS = new HashMap<>();
    /**
     * Maps the player currently being asked to that request's id. A later offer to the same player
     * from another request replaces the entry.
     */
    private static final Map<UUID, UUID> TARGET_TO_REQUEST = new HashMap<>();
    /**
     * Keyed by the UUID of the rising clone, holding animations that have not yet completed.
     */
    private static final Map<UUID, PendingSummon> PENDING_SUMMONS = new HashMap<>();

    private PlayerSummoningRequests() {
    }

    public static void registerCommands(final CommandDispatcher<CommandSourceStack> dispatcher) {
        // Both subcommands require a player as the source, because getPlayerOrException throws
        // otherwise, and return respond's result.
        dispatcher.register(Commands.literal("blensura")
                .then(Commands.literal("summon")
                        .then(Commands.literal("accept").executes(ctx -> respond(ctx.getSource().getPlayerOrException(), true)))
                        .then(Commands.literal("reject").executes(ctx -> respond(ctx.getSource().getPlayerOrException(), false)))));
    }

    public static void start(final ManasSkill skill, final ManasSkillInstance instance, final LivingEntity caster) {
        // Non-player casters get a message, and no request state is created.
        if (!(caster instanceof ServerPlayer summoner)) {
            caster.sendSystemMessage(Component.literal("Only players can request player summoning.").withStyle(ChatFormatting.RED));
            return;
        }

        final MinecraftServer server = summoner.server;
        final ServerLevel hell = server.getLevel(TensuraDimensions.HELL);
        if (hell == null) {
            summoner.sendSystemMessage(Component.literal("Hell is not loaded, so no daemon players can be requested.").withStyle(ChatFormatting.RED));
            return;
        }

        // Casts a ray 10 blocks from the eyes against block outlines and ignores fluids. On a
        // miss, the hit location is the far end of the ray, so the destination is never more than
        // 10 blocks away.
        final BlockHitResult hit = summoner.level().clip(new ClipContext(
                summoner.getEyePosition(),
                summoner.getEyePosition().add(summoner.getLookAngle().scale(10.0)),
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                summoner
        ));
        final Vec3 summonPos = hit.getLocation();
        final List<ServerPlayer> candidates = findCandidates(hell, summoner.getUUID());
        if (candidates.isEmpty()) {
            summoner.sendSystemMessage(Component.literal("No free spiritual daemon players were found in Hell.").withStyle(ChatFormatting.RED));
            return;
        }

        // The destination level is the summoner's current level, not Hell; the candidate list
        // becomes the request's shuffled queue.
        final Request request = new Request(UUID.randomUUID(), summoner.getUUID(), skill, instance, (ServerLevel) summoner.level(), summonPos, candidates);
        REQUESTS.put(request.id, request);
        summoner.sendSystemMessage(Component.literal("Sending player summoning request to daemon players in Hell...").withStyle(ChatFormatting.DARK_PURPLE));
        requestNext(server, request);
    }

    /**
     * Advances clone animations first, then request timeouts. Expired requests are gathered and
     * finished after the loop, because finish removes entries from REQUESTS while it is being
     * iterated.
     */
    public static void tick(final MinecraftServer server) {
        tickPendingSummons(server);
        final List<Request> expired = new ArrayList<>();
        for (final Request request : REQUESTS.values()) {
            // A request with no outstanding offer is not counted down.
            if (request.currentTarget == null) {
                continue;
            }
            // Pre-decrement: starting from 600, the offer expires on the 600th tick after it was
            // sent.
            if (--request.timeoutTicks > 0) {
                continue;
            }

            final ServerPlayer target = server.getPlayerList().getPlayer(request.currentTarget);
            if (target != null) {
                target.sendSystemMessage(Component.literal("The Blensura summoning request expired.").withStyle(ChatFormatting.GRAY));
            }
            // The two-argument remove drops the mapping only if it still points at this request,
            // so a newer offer to the same player survives.
            TARGET_TO_REQUEST.remove(request.currentTarget, request.id);
            // A timeout counts as a rejection, so requestNext will skip this player from now on.
            request.rejected.add(request.currentTarget);
            request.currentTarget = null;
            if (!requestNext(server, request)) {
                expired.add(request);
            }
        }
        for (final Request request : expired) {
            finish(server, request, "No daemon accepted the player summoning request.");
        }
    }

    private static int respond(final ServerPlayer target, final boolean accepted) {
        // Removing the mapping first means a second click finds nothing and gets the "no pending
        // request" reply. A return of 0 marks a failed command and 1 a successful one.
        final UUID requestId = TARGET_TO_REQUEST.remove(target.getUUID());
        if (requestId == null) {
            target.sendSystemMessage(Component.literal("You do not have a pending Blensura summoning request.").withStyle(ChatFormatting.RED));
            return 0;
        }

        final Request request = REQUESTS.get(requestId);
        // The mapped request may have finished already, or its current target may be someone else.
        // Both cases are refused.
        if (request == null || !target.getUUID().equals(request.currentTarget)) {
            target.sendSystemMessage(Component.literal("That summoning request is no longer active.").withStyle(ChatFormatting.RED));
            return 0;
        }

        request.currentTarget = null;
        final MinecraftServer server = target.server;
        if (accepted) {
            // The request is removed even if the animation does not start, for example when the
            // summoner is offline or short of magicules, so no further candidate is asked.
            startAcceptedSummonAnimation(server, request, target);
            REQUESTS.remove(request.id);
            return 1;
        }

        request.rejected.add(target.getUUID());
        target.sendSystemMessage(Component.literal("You rejected the Blensura summoning request.").withStyle(ChatFormatting.GRAY));
        // When the queue holds no usable candidate, the summoner is told that every daemon
        // declined.
        if (!requestNext(server, request)) {
            finish(server, request, "Every eligible daemon rejected or became unavailable.");
        }
        return 1;
    }

    private static List<ServerPlayer> findCandidates(final ServerLevel hell, final UUID summonerId) {
        final List<ServerPlayer> candidates = new ArrayList<>();
        // Skips the summoner and ineligible players, then shuffles so each request asks daemons in
        // a random order.
        for (final ServerPlayer player : hell.players()) {
            if (player.getUUID().equals(summonerId) || !isEligibleDaemon(player)) {
                continue;
            }
            candidates.add(player);
        }
        Collections.shuffle(candidates);
        return candidates;
    }

    /**
     * A player is eligible only with no summoner, no temporary owner, no permanent owner, and a
     * race tagged DAEMON. A player without a race yields false.
     */
    private static boolean isEligibleDaemon(final ServerPlayer player) {
        final IExistence existence = TensuraStorages.getExistenceFrom(player);
        if (existence.getSummoner() != null) {
            return false;
        }
        if (existence.getTemporaryOwner() != null) {
            return false;
        }
        if (existence.getPermanentOwner() != null) {
            return false;
        }
        return RaceAPI.getRaceFrom(player).getRace()
                .map(race -> race.is(TensuraRaceTags.DAEMON))
                .orElse(false);
    }

    private static boolean requestNext(final MinecraftServer server, final Request request) {
        // Polling consumes each queue entry, so a player skipped here for being offline, out of
        // Hell or ineligible is never asked again by this request. The result is true once an
        // offer is sent and false when the queue runs out.
        while (!request.remaining.isEmpty()) {
            final UUID targetId = request.remaining.poll();
            if (request.rejected.contains(targetId)) {
                continue;
            }

            final ServerPlayer target = server.getPlayerList().getPlayer(targetId);
            if (target == null || !target.level().dimension().equals(TensuraDimensions.HELL) || !isEligibleDaemon(target)) {
                continue;
            }

            request.currentTarget = targetId;
            // Each new offer gets a fresh 600-tick timeout and a new target mapping.
            request.timeoutTicks = REQUEST_TIMEOUT_TICKS;
            TARGET_TO_REQUEST.put(targetId, request.id);
            sendRequestMessage(server, request, target);
            return true;
        }
        return false;
    }

    private static void sendRequestMessage(final MinecraftServer server, final Request request, final ServerPlayer target) {
        final ServerPlayer summoner = server.getPlayerList().getPlayer(request.summonerId);
        // When the summoner is offline, the name falls back to "Someone".
        final Component summonerName = summoner == null ? Component.literal("Someone") : summoner.getDisplayName();
        target.sendSystemMessage(Component.literal("\nBlensura Player Summoning Request")
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        // The two bracketed buttons run the accept and reject commands registered in
        // registerCommands.
        target.sendSystemMessage(Component.empty()
                .append(summonerName)
                .append(Component.literal(" is trying to summon a daemon from Hell. Accept? ").withStyle(ChatFormatting.LIGHT_PURPLE))
                .append(Component.literal("[ACCEPT]").withStyle(style -> style.withColor(ChatFormatting.GREEN)
                        .withBold(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/blensura summon accept"))))
                .append(Component.literal(" "))
                .append(Component.literal("[REJECT]").withStyle(style -> style.withColor(ChatFormatting.RED)
                        .withBold(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/blensura summon reject")))));
    }

    private static void startAcceptedSummonAnimation(final MinecraftServer server,
                                                     final Request request,
                                                     final ServerPlayer target) {
        // On either failure below, nothing is spawned and the already-removed request is not
        // resumed.
        final ServerPlayer summoner = server.getPlayerList().getPlayer(request.summonerId);
        if (summoner == null) {
            target.sendSystemMessage(Component.literal("The summoner is no longer online.").withStyle(ChatFormatting.RED));
            return;
        }

        // The cost scales with the target's max EP. For example, with max EP 10000 and a
        // multiplier of 0.5, 10000 × 0.5 = 5000 magicules, which the messages report rounded.
        final double magiculeCost = EnergyHelper.getMaxEP(target) * SummonDaemonMagic.CONFIG.costMultiplier;
        if (EnergyHelper.isOutOfEnergy(summoner, 0.0, magiculeCost)) {
            summoner.sendSystemMessage(Component.literal("Player summoning failed: not enough magicules. Required: " + Math.round(magiculeCost))
                    .withStyle(ChatFormatting.RED));
            target.sendSystemMessage(Component.literal("The summoner lacked enough magicules to complete the ritual.").withStyle(ChatFormatting.RED));
            return;
        }

        summoner.sendSystemMessage(Component.literal("Consumed " + Math.round(magiculeCost) + " magicules for player summoning.")
                .withStyle(ChatFormatting.DARK_PURPLE));
        // The clone copies the target's stats and takes ownership by them. It is frozen, with no
        // AI and no collisions, so that only tickPendingSummons moves it.
        final CloneEntity clone = new CloneEntity(HumanEntityTypes.CLONE.get(), request.destinationLevel);
        clone.tame(target);
        clone.setSkill(request.instance);
        clone.setStatic(true);
        clone.setNoAi(true);
        clone.noPhysics = true;
        clone.copyStatsAndSkills(target, CloneEntity.CopySkill.NONE, true);
        // Starts 1.5 body heights below the destination so that it appears to rise out of the
        // ground.
        clone.setPos(request.destination.add(0.0, -1.5 * clone.getBbHeight(), 0.0));
        clone.lookAt(EntityAnchorArgument.Anchor.EYES, summoner.getEyePosition());
        request.destinationLevel.addFreshEntity(clone);
        request.destinationLevel.playSound(null, clone.getX(), clone.getY(), clone.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 3.0F, 1.0F);

        // 40 ticks, or 2 seconds, of animation; the map key matches the cloneId stored inside.
        PENDING_SUMMONS.put(clone.getUUID(), new PendingSummon(request.summonerId, target.getUUID(), request.skill, request.instance,
                request.destinationLevel, request.destination, clone.getUUID(), 40));
        target.sendSystemMessage(Component.literal("You accepted the summoning. The ritual is pulling you through...").withStyle(ChatFormatting.DARK_PURPLE));
        summoner.sendSystemMessage(Component.empty().append(target.getDisplayName())
                .append(Component.literal(" accepted. Calling them forth...").withStyle(ChatFormatting.DARK_PURPLE)));
    }

    /**
     * A clone that can no longer be found in its level ends its animation silently, with no
     * teleport. Finished keys are removed after the loop so that the map is not changed while it
     * is being iterated.
     */
    private static void tickPendingSummons(final MinecraftServer server) {
        final List<UUID> finished = new ArrayList<>();
        for (final Map.Entry<UUID, PendingSummon> entry : PENDING_SUMMONS.entrySet()) {
            final PendingSummon pending = entry.getValue();
            final Entity entity = pending.level.getEntity(pending.cloneId);
            if (entity == null) {
                finished.add(entry.getKey());
                continue;
            }

            // Each tick lifts the clone by 1.5 / 39 of its height. After 39 ticks it has risen the
            // full 1.5 heights back to the destination, and the 40th tick adds one more step
            // before finishAcceptedSummon discards it.
            entity.setPos(entity.position().add(0.0, entity.getBbHeight() * 1.5 / 39.0, 0.0));
            TensuraParticleHelper.addServerParticlesAroundSelf(entity,
                    TensuraParticleUtils.getBlackAura(1.0F, 1.0F, -0.3F), 3.0);
            final ServerPlayer summoner = server.getPlayerList().getPlayer(pending.summonerId);
            if (summoner != null) {
                entity.lookAt(EntityAnchorArgument.Anchor.EYES, summoner.getEyePosition());
            }

            // The countdown runs after the movement, so the clone moves on the same tick that
            // completes the summon.
            --pending.ticksRemaining;
            if (pending.ticksRemaining <= 0) {
                finishAcceptedSummon(server, pending, entity);
                finished.add(entry.getKey());
            }
        }
        for (final UUID id : finished) {
            PENDING_SUMMONS.remove(id);
        }
    }

    private static void finishAcceptedSummon(final MinecraftServer server, final PendingSummon pending, final Entity clone) {
        final ServerPlayer target = server.getPlayerList().getPlayer(pending.targetId);
        final ServerPlayer summoner = server.getPlayerList().getPlayer(pending.summonerId);
        // If either player has gone offline, the clone is removed and no one is moved or marked.
        if (target == null || summoner == null) {
            clone.discard();
            return;
        }

        // Marks the target as summoned for the configured duration, records this skill with mode
        // 4, leaves spiritual form, links the summoner, and flags the storage as changed.
        final IExistence existence = TensuraStorages.getExistenceFrom(target);
        existence.setSummonedSecond(SUMMON_DURATION_SECONDS);
        existence.setSummonedAbility(pending.skill, PLAYER_SUMMONING_MODE);
        existence.setSpiritualForm(false);
        existence.setSummoner(summoner.getUUID());
        existence.markDirty();
        // The empty relative-flag set makes the coordinates absolute. The target faces the
        // summoner's yaw and pitch and is then turned toward the summoner's eyes.
        target.teleportTo(pending.level, pending.destination.x, pending.destination.y, pending.destination.z,
                Set.of(), summoner.getYRot(), summoner.getXRot());
        target.lookAt(EntityAnchorArgument.Anchor.EYES, summoner.getEyePosition());
        clone.discard();
        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.FLASH, 2.0);
        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.FLASH, 3.0);
        pending.level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 3.0F, 1.0F);
        target.sendSystemMessage(Component.literal("You were called forth by the summoning ritual.").withStyle(ChatFormatting.DARK_PURPLE));
        summoner.sendSystemMessage(Component.empty().append(target.getDisplayName())
                .append(Component.literal(" was summoned.").withStyle(ChatFormatting.DARK_PURPLE)));
        // The skill cooldown is applied only when a summon completes, not on a failed or expired
        // request.
        pending.instance.setCoolDowns(SummonDaemonMagic.CONFIG.cooldown);
    }

    /**
     * Ends a request with no acceptance: it clears the request and any outstanding target mapping,
     * then tells the summoner why in red if they are online.
     */
    private static void finish(final MinecraftServer server, final Request request, final String message) {
        REQUESTS.remove(request.id);
        if (request.currentTarget != null) {
            TARGET_TO_REQUEST.remove(request.currentTarget);
        }
        final ServerPlayer summoner = server.getPlayerList().getPlayer(request.summonerId);
        if (summoner != null) {
            summoner.sendSystemMessage(Component.literal(message).withStyle(ChatFormatting.RED));
        }
    }

    /**
     * One in-flight request. remaining is consumed in shuffled order, and rejected holds both
     * refusals and timeouts. currentTarget is null while no offer is outstanding, and timeoutTicks
     * only matters while it is set.
     */
    private static final class Request {
        private final UUID id;
        private final UUID summonerId;
        private final ManasSkill skill;
        private final ManasSkillInstance instance;
        private final ServerLevel destinationLevel;
        private final Vec3 destination;
        private final Queue<UUID> remaining;
        private final Set<UUID> rejected = new HashSet<>();

        private UUID currentTarget;
        private int timeoutTicks;

        private Request(final UUID id, final UUID summonerId, final ManasSkill skill, final ManasSkillInstance instance,
                        final ServerLevel destinationLevel, final Vec3 destination, final List<ServerPlayer> candidates) {
            this.id = id;
            this.summonerId = summonerId;
            this.skill = skill;
            this.instance = instance;
            this.destinationLevel = destinationLevel;
            this.destination = destination;
            this.remaining = toQueue(candidates);
        }
    }

    /**
     * One accepted summon being animated. ticksRemaining counts down from 40 in
     * tickPendingSummons, and the other fields let finishAcceptedSummon teleport the target and
     * apply the summon without the original request.
     */
    private static final class PendingSummon {
        private final UUID summonerId;
        private final UUID targetId;
        private final ManasSkill skill;
        private final ManasSkillInstance instance;
        private final ServerLevel level;
        private final Vec3 destination;
        private final UUID cloneId;
        private int ticksRemaining;

        private PendingSummon(final UUID summonerId, final UUID targetId, final ManasSkill skill, final ManasSkillInstance instance,
                              final ServerLevel level, final Vec3 destination, final UUID cloneId, final int ticksRemaining) {
            this.summonerId = summonerId;
            this.targetId = targetId;
            this.skill = skill;
            this.instance = instance;
            this.level = level;
            this.destination = destination;
            this.cloneId = cloneId;
            this.ticksRemaining = ticksRemaining;
        }
    }

    /**
     * Keeps the list order, so the shuffle from findCandidates decides who is asked first.
     */
    private static Queue<UUID> toQueue(final List<ServerPlayer> players) {
        final ArrayDeque<UUID> queue = new ArrayDeque<>();
        for (final ServerPlayer player : players) {
            queue.add(player.getUUID());
        }
        return queue;
    }

    private static final class Holder {
        UUID currentTarget;
        int timeoutTicks;
    }
}
