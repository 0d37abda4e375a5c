/*
 * Cancels class_329's setTitle and setSubtitle while the NoAnnounce feature is enabled, handing
 * the text to NoAnnounceDisplayState instead. InGameHudMixin.renderNoAnnounce later draws what is
 * stored there, so titles reach the screen only through that path while the feature is on. When
 * the feature is off or missing, both hooks return and vanilla runs unchanged.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.NoAnnounceFeature;
import bridaren.util.NoAnnounceDisplayState;

import net.minecraft.class_2561;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercept title and subtitle updates to hide default messages when NoAnnounce is enabled.
 */
@Mixin(class_329.class)
public abstract class InGameHudNoAnnounceMixin {

    /**
     * True only for a registered NoAnnounceFeature that is enabled. Its hidden flag is not checked
     * here, so an enabled but hidden feature still stores titles while renderNoAnnounce draws
     * nothing.
     */
    private static boolean crittified$noAnnounceEnabled() {
        Feature feature = FeatureManager.getInstance().getFeature("NoAnnounce");
        return feature instanceof NoAnnounceFeature naf && naf.isEnabled();
    }

    @Inject(method = "setTitle", at = @At("HEAD"), cancellable = true)
    private void crittified$hideTitle(class_2561 title, CallbackInfo ci) {
        if (!crittified$noAnnounceEnabled()) {
            return;
        }

        // Store but do not display
        NoAnnounceDisplayState.setTitle(title);
        // Storing before cancelling keeps the text available to the custom renderer, while vanilla
        // never receives it.
        ci.cancel();
    }

    @Inject(method = "setSubtitle", at = @At("HEAD"), cancellable = true)
    private void crittified$hideSubtitle(class_2561 subtitle, CallbackInfo ci) {
        if (!crittified$noAnnounceEnabled()) {
            return;
        }

        // Store but do not display
        NoAnnounceDisplayState.setSubtitle(subtitle);
        ci.cancel();
    }
}
