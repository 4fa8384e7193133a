// Stand-in for ManasCore's skill.
package io.github.manasmods.manascore.skill.api;

public abstract class ManasSkill {
}
