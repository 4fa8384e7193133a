// Stand-in for Tensura's human entity types.
package io.github.manasmods.tensura.registry.entity;

import io.github.manasmods.tensura.entity.human.CloneEntity;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;

public class HumanEntityTypes {
    /**
     * Each call builds a new type, unlike a registered supplier.
     */
    public static final Supplier<EntityType<CloneEntity>> CLONE = () -> new EntityType<>(1.8F);
}
