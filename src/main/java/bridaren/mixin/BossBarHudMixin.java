/*
 * Cancels the boss bar render at its start, so nothing of it is drawn that frame.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.NoAnnounceFeature;

import net.minecraft.class_332;
import net.minecraft.class_337;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * NoAnnounce's "no boss bar": the boss bar is not drawn.
 */
@Mixin(class_337.class)
public class BossBarHudMixin {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void bridaren$hideBossBar(class_332 context, CallbackInfo ci) {
        // All three must hold: the feature registered under "NoAnnounce" is a NoAnnounceFeature,
        // it is enabled, and its no-boss-bar option is set; otherwise the vanilla render runs.
        if (FeatureManager.getInstance().getFeature("NoAnnounce") instanceof NoAnnounceFeature na
                && na.isEnabled() && na.isNoBossBar()) {
            ci.cancel();
        }
    }
}
