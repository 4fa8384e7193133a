// Stand-in for Tensura's particle helper: drops particles.
package io.github.manasmods.tensura.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;

public class TensuraParticleHelper {
    public static void addServerParticlesAroundSelf(final Entity entity, final ParticleOptions particle, final double radius) {
    }
}
