/*
 * Hooks class_757's render and renderFloatingItem. The frame hooks bracket each render call with
 * SwingFixRenderContext.enterRender and exitRender. Both floating-item hooks act only when the
 * shadowed field_4006 stack is a class_1802.field_8288 item and KillEffects' totem-pop bypass is
 * off. The HEAD hook then cancels drawing when TotemDisplay hides the item, and the redirect
 * multiplies the X and Y scale by TotemDisplay's factor when the feature is enabled.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.KillEffectsFeature;
import bridaren.features.TotemDisplayFeature;
import bridaren.util.SwingFixRenderContext;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks render frames and hides or scales the floating totem item.
 */
@Mixin(class_757.class)
public class GameRendererMixin {

    /**
     * Read only by bridaren$isTotemFloatingItem. Null and method_7960 stacks never count.
     */
    @Shadow
    private class_1799 field_4006;

    /**
     * Paired with bridaren$exitFrame at RETURN; InGameHudMixin makes the same enter/exit pair
     * around the HUD render.
     */
    @Inject(method = "render(Lnet/minecraft/client/render/RenderTickCounter;Z)V",
            at = @At("HEAD"))
    private void bridaren$enterFrame(class_9779 tickCounter, boolean tick, CallbackInfo ci) {
        SwingFixRenderContext.enterRender();
    }

    @Inject(method = "render(Lnet/minecraft/client/render/RenderTickCounter;Z)V",
            at = @At("RETURN"))
    private void bridaren$exitFrame(class_9779 tickCounter, boolean tick, CallbackInfo ci) {
        SwingFixRenderContext.exitRender();
    }

    /**
     * Cancelling at HEAD skips the whole floating-item draw. The hide check uses isTotemHidden
     * alone, without the isEnabled check the scale redirect makes.
     */
    @Inject(method = "renderFloatingItem(Lnet/minecraft/client/gui/DrawContext;F)V",
            at = @At("HEAD"), cancellable = true)
    private void bridaren$hideTotemFloatingItem(class_332 context, float tickDelta, CallbackInfo ci) {
        if (!bridaren$isTotemFloatingItem()) {
            return;
        }

        // Never block bypassed totem-pop preview rendering.
        if (KillEffectsFeature.isTotemPopBypassActive()) {
            return;
        }

        TotemDisplayFeature feature = bridaren$getTotemDisplayFeature();
        if (feature != null && feature.isTotemHidden()) {
            ci.cancel();
        }
    }

    /**
     * Replaces the scale call inside renderFloatingItem. Every branch that does not apply the
     * factor must still call method_22905 with the original values, or the item would be drawn
     * unscaled. require = 0 lets the mixin apply when that call is absent.
     */
    @Redirect(
            method = "renderFloatingItem(Lnet/minecraft/client/gui/DrawContext;F)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/util/math/MatrixStack;scale(FFF)V"),
            require = 0
    )
    private void bridaren$scaleTotemFloatingItem(class_4587 matrices, float x, float y, float z) {
        if (!bridaren$isTotemFloatingItem()) {
            matrices.method_22905(x, y, z);
            return;
        }

        // Keep the vanilla scale while the totem-pop bypass is active.
        if (KillEffectsFeature.isTotemPopBypassActive()) {
            matrices.method_22905(x, y, z);
            return;
        }

        TotemDisplayFeature feature = bridaren$getTotemDisplayFeature();
        if (feature == null || !feature.isEnabled()) {
            matrices.method_22905(x, y, z);
            return;
        }

        float factor = feature.getScaleFactor();
        // Z is passed through as is; for example, factor 0.5 on (2, 2, 2) gives (1, 1, 2).
        matrices.method_22905(x * factor, y * factor, z);
    }

    /**
     * Returns null when TotemDisplay is missing or is not a TotemDisplayFeature; both callers then
     * keep vanilla behaviour.
     */
    private TotemDisplayFeature bridaren$getTotemDisplayFeature() {
        Feature feature = FeatureManager.getInstance().getFeature("TotemDisplay");
        return feature instanceof TotemDisplayFeature tdf ? tdf : null;
    }

    private boolean bridaren$isTotemFloatingItem() {
        return field_4006 != null
                && !field_4006.method_7960()
                && field_4006.method_31574(class_1802.field_8288);
    }
}
