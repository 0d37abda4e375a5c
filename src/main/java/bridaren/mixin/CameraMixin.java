/*
 * Rewrites a getSubmersionType result of class_5636.field_27886 to field_27888. It does this only
 * while the Viewmodel feature is enabled and any hand offset or scale differs from its default.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.ViewmodelFeature;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Viewmodel fix: replaces one camera submersion type with another.
 * Only applies when Viewmodel feature is enabled and has non-default values.
 */
@Mixin(class_4184.class)
public class CameraMixin {
    @Inject(method = "getSubmersionType", at = @At("RETURN"), cancellable = true)
    private void crittified$viewmodelWaterFix(CallbackInfoReturnable<class_5636> cir) {
        // Every other submersion type passes through untouched, so the feature checks below run
        // only for this one value.
        if (cir.getReturnValue() != class_5636.field_27886) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        Feature vm = FeatureManager.getInstance().getFeature("Viewmodel");
        if (!(vm instanceof ViewmodelFeature vmf) || !vmf.isEnabled()) return;
        // A single non-default value is enough to trigger the swap. For example, main X = 0.1 with
        // everything else at 0 and both scales at 1 swaps it. All offsets at 0 with both scales at
        // 1 keep the vanilla value. The comparisons are exact float equality.
        if (vmf.getMainPositionX() != 0f || vmf.getMainPositionY() != 0f || vmf.getMainPositionZ() != 0f
            || vmf.getOffPositionX() != 0f || vmf.getOffPositionY() != 0f || vmf.getOffPositionZ() != 0f
            || vmf.getMainHandScale() != 1f || vmf.getOffHandScale() != 1f) {
            cir.setReturnValue(class_5636.field_27888);
            cir.cancel();
        }
    }
}
