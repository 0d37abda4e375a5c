/*
 * Cancels the first-person fire overlay at its start while NoFire is enabled.
 */
package bridaren.mixin;

import bridaren.FeatureManager;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * NoFire: the first-person fire overlay is not drawn.
 */
@Mixin(class_4603.class)
public class NoFireOverlayMixin {
    /**
     * Static injector because the target method is static; cancelling at HEAD skips the whole
     * overlay.
     */
    @Inject(method = "renderFireOverlay", at = @At("HEAD"), cancellable = true)
    private static void bridaren$hideFireOverlay(class_4587 matrices, class_4597 vertexConsumers, CallbackInfo ci) {
        if (FeatureManager.getInstance().isFeatureEnabled("NoFire")) {
            ci.cancel();
        }
    }
}
