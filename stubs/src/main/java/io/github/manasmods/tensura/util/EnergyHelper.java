// Stand-in for Tensura's energy helper.
package io.github.manasmods.tensura.util;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

public final class EnergyHelper {
    private static final Map<Entity, Energy> ENERGY = new WeakHashMap<>();

    public static Energy of(final Entity entity) {
        return ENERGY.computeIfAbsent(entity, e -> new Energy());
    }

    public static double getMaxEP(final Entity entity) {
        return of(entity).maxEP;
    }

    public static boolean isOutOfEnergy(final Entity entity, final double aura, final double magicule) {
        final Energy energy = of(entity);
        if (energy.aura < aura || energy.magicule < magicule) {
            return true;
        }
        energy.aura -= aura;
        energy.magicule -= magicule;
        return false;
    }

    public static final class Energy {
        public double maxEP;
        public double aura;
        public double magicule;
    }
}
