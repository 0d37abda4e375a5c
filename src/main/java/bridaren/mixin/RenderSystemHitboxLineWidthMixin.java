/*
 * At the head of getShaderLineWidth, returns HitboxLineWidthState.getWidth() while that state is
 * active and skips the original body. Otherwise the original width is returned.
 */
package bridaren.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import bridaren.util.HitboxLineWidthState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RenderSystem.class)
public class RenderSystemHitboxLineWidthMixin {

    @Inject(method = "getShaderLineWidth", remap = false, at = @At("HEAD"), cancellable = true)
    private static void bridaren$overrideHitboxLineWidth(CallbackInfoReturnable<Float> cir) {
        // Inactive state means nothing is set, so the original method runs.
        if (HitboxLineWidthState.isActive()) {
            cir.setReturnValue(HitboxLineWidthState.getWidth());
            cir.cancel();
        }
    }
}
