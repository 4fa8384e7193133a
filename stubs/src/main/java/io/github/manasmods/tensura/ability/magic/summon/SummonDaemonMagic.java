// Stand-in for Tensura's Summon Daemon magic: its summon only reports itself.
package io.github.manasmods.tensura.ability.magic.summon;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class SummonDaemonMagic extends ManasSkill {
    public static final Config CONFIG = new Config();
    private static final String[] MODES = {"lesser_daemon", "greater_daemon", "arch_daemon", "daemon_lord"};

    public int getModes(final ManasSkillInstance instance) {
        return MODES.length;
    }

    public Component getModeName(final ManasSkillInstance instance, final int mode) {
        return Component.translatable("tensura.skill.mode.summon_daemon." + MODES[mode]);
    }

    public int nextMode(final LivingEntity entity, final ManasSkillInstance instance, final int currentMode, final boolean reverse) {
        return Math.floorMod(currentMode + (reverse ? -1 : 1), MODES.length);
    }

    public void startSummoning(final ManasSkillInstance instance, final LivingEntity caster, final int mode) {
        caster.sendSystemMessage(Component.literal("Summoned a daemon: ").append(getModeName(instance, mode)));
    }

    public static final class Config {
        public int summonDuration = 600;
        public double costMultiplier = 0.5;
        public int cooldown = 60;
    }
}
