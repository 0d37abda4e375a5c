/*
 * Hooks the end of the class_734 constructor. When the Particles feature is a ParticlesFeature
 * with totem settings enabled, each new instance gets one of two configured ARGB colors, chosen by
 * a coin flip, and a custom scale factor.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.ParticlesFeature;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_734;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_734.class)
public abstract class TotemParticleBridarenMixin {
	
	/**
	 * Masks each channel to its low 8 bits before shifting, so 255, 255, 0, 0 gives 0xFFFF0000 and
	 * an out-of-range 256 becomes 0.
	 */
	private static int packArgb(int a, int r, int g, int b) {
		return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
	}
	
	@Inject(method = "<init>", at = @At("TAIL"))
	private void bridaren$applyCustomTotemSettings(CallbackInfo ci) {
		Feature feature = FeatureManager.getInstance().getFeature("Particles");
		if (!(feature instanceof ParticlesFeature pf) || !pf.isTotemEnabled()) {
			return;
		}
		
		boolean useSecond = ThreadLocalRandom.current().nextBoolean();
		int argb = useSecond
				? packArgb(pf.getTotemAlpha2(), pf.getTotemRed2(), pf.getTotemGreen2(), pf.getTotemBlue2())
				: packArgb(pf.getTotemAlpha(), pf.getTotemRed(), pf.getTotemGreen(), pf.getTotemBlue());
		((class_734) (Object) this).method_3093(argb);
		
		float sf = (float) pf.getTotemScaleFactor();
		// Zero, negative values and exactly 1.0 leave the size untouched.
		if (sf > 0f && sf != 1.0f) {
			((class_734) (Object) this).method_3087(sf);
		}
	}
}
