// Stand-in for ManasCore's race API.
package io.github.manasmods.manascore.race.api;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public final class RaceAPI {
    private static final Map<Entity, Races> RACES = new WeakHashMap<>();

    public static Races getRaceFrom(final Entity entity) {
        return RACES.computeIfAbsent(entity, e -> new Races());
    }

    public static final class Races {
        private Race race;

        public Optional<Race> getRace() {
            return Optional.ofNullable(race);
        }

        public void setRace(final Race race) {
            this.race = race;
        }
    }

    public record Race(Set<TagKey<Race>> tags) {
        public boolean is(final TagKey<Race> tag) {
            return tags.contains(tag);
        }
    }
}
