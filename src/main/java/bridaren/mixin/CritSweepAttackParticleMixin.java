package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.ParticlesFeature;

import net.minecraft.class_645;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Particles: Crit color and size for sweep attack particles.
 * Applied at particle creation so sweep sprite uses Non-Enchant Hit (Red/Green/Blue/Alpha2).
 */
@Mixin(class_645.class)
public abstract class CritSweepAttackParticleMixin {

    @Inject(method = "<init>", at = @At("TAIL"))
    private void bridaren$applySweepParticlesSettings(CallbackInfo ci) {
        Feature feature = FeatureManager.getInstance().getFeature("Particles");
        if (!(feature instanceof ParticlesFeature pf)) return;
        if (!pf.isCritEnabled()) return;

        // Sweep attack always uses the Non-Enchant Hit settings
        int r = pf.getCritRed2();
        int g = pf.getCritGreen2();
        int b = pf.getCritBlue2();
        int a = pf.getCritAlpha2();

        class_703 self = (class_703) (Object) this;
        // Same scaling as crit particles: 0–255 channels divided into 0–1.
        self.method_3084(r / 255f, g / 255f, b / 255f);
        ((ParticleAlphaAccessor) (Object) self).bridaren$setAlpha(a / 255f);
        float factor = (float) pf.getCritScaleFactor();
        // A factor of 1 is skipped; zero or negative keeps the vanilla size.
        if (factor > 0f && factor != 1f) self.method_3087(factor);
    }
}
