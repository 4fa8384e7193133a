// Stand-in for Tensura's storages.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

public final class TensuraStorages {
    private static final Map<Entity, IExistence> EXISTENCES = new WeakHashMap<>();

    public static IExistence getExistenceFrom(final Entity entity) {
        return EXISTENCES.computeIfAbsent(entity, e -> new IExistence());
    }
}
