/*
 * Injects at the head of four SummonDaemonMagic methods to add a fifth mode, index 4, that routes
 * casting into PlayerSummoningRequests instead of the skill's own summoning. getModes is always
 * overridden to 5. The other three hooks cancel only when mode 4 is involved, so the original
 * methods still handle modes 0 to 3.
 */
package dev.ben.blensura.mixin;

import dev.ben.blensura.summon.PlayerSummoningRequests;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.magic.summon.SummonDaemonMagic;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SummonDaemonMagic.class, remap = false)
public abstract class SummonDaemonMagicMixin {
    /**
     * The same value, 4, is hard-coded as PLAYER_SUMMONING_MODE in PlayerSummoningRequests, which
     * records it on the summoned player, so the two must stay equal.
     */
    @Unique
    private static final int BLENSURA_PLAYER_SUMMONING_MODE = 4;

    @Inject(method = "getModes", at = @At("HEAD"), cancellable = true)
    private void blensura$getModes(final ManasSkillInstance instance, final CallbackInfoReturnable<Integer> cir) {
        // Cancels the original and always reports 4 + 1 = 5 modes, numbered 0 to 4.
        cir.setReturnValue(BLENSURA_PLAYER_SUMMONING_MODE + 1);
    }

    @Inject(method = "getModeName", at = @At("HEAD"), cancellable = true)
    private void blensura$getModeName(final ManasSkillInstance instance, final int mode, final CallbackInfoReturnable<Component> cir) {
        // Other modes fall through, so the original method still supplies their names.
        if (mode == BLENSURA_PLAYER_SUMMONING_MODE) {
            cir.setReturnValue(Component.translatable("blensura.skill.mode.summon_daemon.player_summoning"));
        }
    }

    @Inject(method = "nextMode", at = @At("HEAD"), cancellable = true)
    private void blensura$nextMode(final LivingEntity entity, final ManasSkillInstance instance, final int currentMode, final boolean reverse, final CallbackInfoReturnable<Integer> cir) {
        // Only the edges of the cycle touch mode 4. Going backward, 0 goes to 4 and 4 goes to 3.
        // Going forward, 3 goes to 4 and 4 wraps to 0. Every other step is left to the original
        // method.
        if (reverse) {
            if (currentMode == 0) {
                cir.setReturnValue(BLENSURA_PLAYER_SUMMONING_MODE);
            } else if (currentMode == BLENSURA_PLAYER_SUMMONING_MODE) {
                cir.setReturnValue(BLENSURA_PLAYER_SUMMONING_MODE - 1);
            }
        } else if (currentMode == BLENSURA_PLAYER_SUMMONING_MODE - 1) {
            cir.setReturnValue(BLENSURA_PLAYER_SUMMONING_MODE);
        } else if (currentMode == BLENSURA_PLAYER_SUMMONING_MODE) {
            cir.setReturnValue(0);
        }
    }

    @Inject(method = "startSummoning", at = @At("HEAD"), cancellable = true)
    private void blensura$startPlayerSummoning(final ManasSkillInstance instance, final LivingEntity caster, final int mode, final CallbackInfo ci) {
        if (mode == BLENSURA_PLAYER_SUMMONING_MODE) {
            // At runtime this mixin is merged into SummonDaemonMagic, so this is the skill itself;
            // the cast through Object is needed because the mixin class is not statically a
            // ManasSkill.
            PlayerSummoningRequests.start((ManasSkill) (Object) this, instance, caster);
            // Cancelling keeps the original summoning logic from also running for mode 4.
            ci.cancel();
        }
    }
}
