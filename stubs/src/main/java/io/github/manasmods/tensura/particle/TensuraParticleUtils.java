// Stand-in for Tensura's particle options.
package io.github.manasmods.tensura.particle;

import net.minecraft.core.particles.ParticleOptions;

public class TensuraParticleUtils {
    public static ParticleOptions getBlackAura(final float scale, final float alpha, final float speed) {
        return new ParticleOptions() { };
    }
}
