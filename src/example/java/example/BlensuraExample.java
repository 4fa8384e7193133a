// The host's part: loads the mod as NeoForge would, then runs a server through one player summoning.
package example;

import dev.ben.blensura.Blensura;

import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.magic.summon.SummonDaemonMagic;
import io.github.manasmods.tensura.data.TensuraRaceTags;
import io.github.manasmods.tensura.registry.dimension.TensuraDimensions;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLLoader;

public final class BlensuraExample {
    public static void main(final String[] args) {
        FMLLoader.load(Blensura.class);
        Game.run();
    }

    // Apart from main, so that nothing that uses the game's types is linked before the mixin is in place.
    private static final class Game {
        private static void run() {
            // Both dimensions must be passed, because getLevel gives null for a key the server was
            // not built with, and the daemons are placed in Hell.
            final MinecraftServer server = new MinecraftServer(new ResourceKey<>("minecraft:overworld"), TensuraDimensions.HELL);
            server.start();
            final ServerPlayer ash = new ServerPlayer(server.getLevel(new ResourceKey<>("minecraft:overworld")), "Ash");
            // The tests show that a caster short of magicules has the request end at acceptance
            // with nothing taken, so the pool is filled well before casting.
            EnergyHelper.of(ash).magicule = 20000;
            final List<ServerPlayer> daemons = List.of(new ServerPlayer(server.getLevel(TensuraDimensions.HELL), "Nyx"),
                    new ServerPlayer(server.getLevel(TensuraDimensions.HELL), "Vex"));
            for (final ServerPlayer daemon : daemons) {
                // Only players whose race carries the DAEMON tag are asked; giving it to both
                // makes each eligible, so the REJECT click below can pass the request on.
                RaceAPI.getRaceFrom(daemon).setRace(new RaceAPI.Race(Set.of(TensuraRaceTags.DAEMON)));
                EnergyHelper.of(daemon).maxEP = 12000;
            }

            final SummonDaemonMagic magic = new SummonDaemonMagic();
            final ManasSkillInstance instance = new ManasSkillInstance();
            // This prints each mode's neighbours; mode 4 sits between 3 and 0, so mode 4 gives
            // next 0 and back 3, mode 0 gives back 4, and mode 2 gives next 3 and back 1.
            for (final int mode : new int[] {2, 3, 4, 0}) {
                System.out.println("Mode " + mode + " " + magic.getModeName(instance, mode).getString() + ": next "
                        + magic.nextMode(ash, instance, mode, false) + ", back " + magic.nextMode(ash, instance, mode, true));
            }

            System.out.println("Ash casts Summon Daemon in mode 4.");
            // Mode 4 does not summon at once: it sends one eligible daemon a chat line with ACCEPT
            // and REJECT buttons.
            magic.startSummoning(instance, ash, 4);
            // Which daemon is asked first is not fixed, so click searches both; the rejection
            // hands the request to the other daemon, whose newest line then carries the ACCEPT
            // button.
            click(server, daemons, "REJECT");
            final ServerPlayer summoned = click(server, daemons, "ACCEPT");
            // The daemon moves on the 40th tick after acceptance, so fewer ticks would print it
            // still in Hell.
            for (int tick = 0; tick < 40; tick++) {
                server.tick();
            }
            System.out.println(summoned.getDisplayName().getString() + " is in " + summoned.level().dimension().location()
                    + " at " + summoned.position() + ".");
        }

        // The daemon asked last runs the command shown on the named button.
        private static ServerPlayer click(final MinecraftServer server, final List<ServerPlayer> daemons, final String button) {
            for (final ServerPlayer daemon : daemons) {
                final List<String> chat = daemon.getMessages();
                // Only each daemon's newest line is searched, so a request followed by a later
                // message no longer matches. The lazy group stops at the first closing
                // parenthesis, so "[REJECT](/blensura summon reject)" yields "/blensura summon
                // reject", and an empty chat matches nothing.
                final Matcher click = Pattern.compile("\\[" + button + "]\\((.+?)\\)").matcher(chat.isEmpty() ? "" : chat.get(chat.size() - 1));
                if (click.find()) {
                    System.out.println(daemon.getDisplayName().getString() + " runs " + click.group(1));
                    // The command runs with this daemon as its source, as a clicked button would,
                    // so the handler knows which daemon answered.
                    server.getCommands().performPrefixedCommand(new CommandSourceStack(daemon), click.group(1));
                    return daemon;
                }
            }
            // This is reached when no daemon's newest line holds the button, for instance once the
            // request has ended.
            throw new IllegalStateException("Nobody was asked");
        }
    }
}
