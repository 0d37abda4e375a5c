package bridaren.mixin;

import bridaren.features.KillEffectsFeature;

import net.minecraft.class_1541;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * KillEffects: the client-only TNT is removed when its fuse ends without exploding, so its
 * explosion sound is played here.
 */
@Mixin(class_1541.class)
public class TntEntityKillEffectsMixin {
    @Inject(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/TntEntity;discard()V"))
    private void bridaren$playKillEffectExplosion(CallbackInfo ci) {
        KillEffectsFeature.playExplosionSoundIfKillEffectClientTnt((class_1541) (Object) this);
    }
}
