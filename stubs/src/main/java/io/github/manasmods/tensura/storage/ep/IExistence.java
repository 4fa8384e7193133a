// Stand-in for Tensura's existence data.
package io.github.manasmods.tensura.storage.ep;

import io.github.manasmods.manascore.skill.api.ManasSkill;

import java.util.UUID;

public class IExistence {
    private UUID summoner;
    private UUID temporaryOwner;
    private UUID permanentOwner;
    private int summonedMode;

    public UUID getSummoner() {
        return summoner;
    }

    public void setSummoner(final UUID summoner) {
        this.summoner = summoner;
    }

    public UUID getTemporaryOwner() {
        return temporaryOwner;
    }

    public void setTemporaryOwner(final UUID owner) {
        temporaryOwner = owner;
    }

    public UUID getPermanentOwner() {
        return permanentOwner;
    }

    public void setPermanentOwner(final UUID owner) {
        permanentOwner = owner;
    }

    public void setSummonedSecond(final int seconds) {
    }

    public void setSummonedAbility(final ManasSkill skill, final int mode) {
        summonedMode = mode;
    }

    public int getSummonedMode() {
        return summonedMode;
    }

    public void setSpiritualForm(final boolean spiritualForm) {
    }

    public void markDirty() {
    }
}
