// Stand-in for Tensura's clone: only its name is copied.
package io.github.manasmods.tensura.entity.human;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class CloneEntity extends LivingEntity {
    public CloneEntity(final EntityType<? extends CloneEntity> type, final ServerLevel level) {
        super(type, level, "Clone");
    }

    public void tame(final ServerPlayer player) {
    }

    public void setSkill(final ManasSkillInstance skill) {
    }

    public void setStatic(final boolean isStatic) {
    }

    public void setNoAi(final boolean noAi) {
    }

    public void copyStatsAndSkills(final LivingEntity source, final CopySkill copySkill, final boolean fully) {
        name = source.getDisplayName().getString();
    }

    public enum CopySkill {
        NONE
    }
}
