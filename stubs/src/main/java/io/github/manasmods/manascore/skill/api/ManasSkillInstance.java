// Stand-in for ManasCore's skill instance.
package io.github.manasmods.manascore.skill.api;

public class ManasSkillInstance {
    private int coolDowns;

    public int getCoolDowns() {
        return coolDowns;
    }

    public void setCoolDowns(final int coolDowns) {
        this.coolDowns = coolDowns;
    }
}
