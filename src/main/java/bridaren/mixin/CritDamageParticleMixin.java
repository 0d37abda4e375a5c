/*
 * At the end of every class_657 constructor, while the Particles crit option is enabled, recolours
 * and optionally rescales the new particle. The first colour set (getCritRed and the rest) is used
 * when CritParticleContext reports an enchanted hit, and the second set (the ...2 getters)
 * otherwise.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.ParticlesFeature;
import bridaren.util.CritParticleContext;

import net.minecraft.class_657;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Particles: Crit color and size (CritDamageParticle).
 * Applied at particle creation.
 * Uses enchanted-hit or non-enchanted settings based on {@link CritParticleContext} at spawn time.
 */
@Mixin(class_657.class)
public abstract class CritDamageParticleMixin {

    @Inject(method = "<init>", at = @At("TAIL"))
    private void bridaren$applyCritParticlesSettings(CallbackInfo ci) {
        Feature feature = FeatureManager.getInstance().getFeature("Particles");
        if (!(feature instanceof ParticlesFeature pf)) return;
        if (!pf.isCritEnabled()) return;

        // The context is read during construction, so it reflects only a set made earlier on the
        // same path, such as the sharpness mixin's loop.
        boolean enchantedHit = CritParticleContext.isEnchantedHit();
        int r = enchantedHit ? pf.getCritRed() : pf.getCritRed2();
        int g = enchantedHit ? pf.getCritGreen() : pf.getCritGreen2();
        int b = enchantedHit ? pf.getCritBlue() : pf.getCritBlue2();
        int a = enchantedHit ? pf.getCritAlpha() : pf.getCritAlpha2();

        class_703 self = (class_703) (Object) this;
        // Settings on a 0–255 scale are divided by 255. For example, 128 becomes about 0.502 and
        // 255 becomes 1.0.
        self.method_3084(r / 255f, g / 255f, b / 255f);
        ((ParticleAlphaAccessor) (Object) self).bridaren$setAlpha(a / 255f);
        float factor = (float) pf.getCritScaleFactor();
        // A factor of exactly 1 or one that is not positive leaves the size unchanged.
        if (factor > 0f && factor != 1f) self.method_3087(factor);
    }
}
