/*
 * Wraps each first-person item render in a pushed matrix. At its start it reads the three
 * features, pushes once if any is on, and applies their transforms in a fixed order; at its return
 * it pops only if it pushed. Two more hooks cancel the bare-arm render and the eat/drink transform
 * when Viewmodel's options ask for it.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.HandTransformFeature;
import bridaren.features.ViewmodelChangerFeature;
import bridaren.features.ViewmodelFeature;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The first-person hand and item transform: Viewmodel's per-hand position, rotation and scale, then
 * HandTransform's offset and scale, then ViewmodelChanger's enabled parts, each applied while its
 * feature is on. Viewmodel also hides the bare hands and the eating animation when set.
 */
@Mixin(class_759.class)
public class HeldItemTransformMixin {
    /**
     * Set at each HEAD and read at the matching RETURN, so a pop happens only after a push and the
     * matrix stack stays balanced.
     */
    @Unique
    private boolean bridaren$pushed;

    @Inject(method = "renderFirstPersonItem", at = @At("HEAD"))
    private void bridaren$applyHandTransform(class_742 player, float tickDelta, float pitch, class_1268 hand,
            float swingProgress, class_1799 item, float equipProgress, class_4587 matrices,
            class_4597 vertexConsumers, int light, CallbackInfo ci) {
        FeatureManager fm = FeatureManager.getInstance();
        Feature viewmodel = fm.getFeature("Viewmodel");
        Feature handTransform = fm.getFeature("HandTransform");
        Feature changer = fm.getFeature("ViewmodelChanger");
        boolean vm = viewmodel instanceof ViewmodelFeature && viewmodel.isEnabled();
        boolean ht = handTransform instanceof HandTransformFeature && handTransform.isEnabled();
        boolean vc = changer instanceof ViewmodelChangerFeature && changer.isEnabled();
        // With none of the three on, nothing is pushed and the vanilla matrix is untouched.
        bridaren$pushed = vm || ht || vc;
        if (!bridaren$pushed) {
            return;
        }
        // Each later step works in the frame the earlier ones left, so a Viewmodel scale of 2
        // turns a HandTransform offset of 0.1 into 0.2.
        matrices.method_22903();
        if (vm) {
            ViewmodelFeature v = (ViewmodelFeature) viewmodel;
            // The field_5808 hand takes the Main values and any other hand the Off values; one
            // scale value is used on all three axes.
            if (hand == class_1268.field_5808) {
                bridaren$transform(matrices, v.getMainPositionX(), v.getMainPositionY(), v.getMainPositionZ(),
                        v.getMainRotationX(), v.getMainRotationY(), v.getMainRotationZ(),
                        v.getMainHandScale(), v.getMainHandScale(), v.getMainHandScale());
            } else {
                bridaren$transform(matrices, v.getOffPositionX(), v.getOffPositionY(), v.getOffPositionZ(),
                        v.getOffRotationX(), v.getOffRotationY(), v.getOffRotationZ(),
                        v.getOffHandScale(), v.getOffHandScale(), v.getOffHandScale());
            }
        }
        if (ht) {
            HandTransformFeature h = (HandTransformFeature) handTransform;
            // HandTransform has no rotation; passing zeros makes the helper skip the rotation
            // step.
            bridaren$transform(matrices, h.getHandX(), h.getHandY(), h.getHandZ(), 0, 0, 0,
                    h.getHandScaleX(), h.getHandScaleY(), h.getHandScaleZ());
        }
        if (vc) {
            ViewmodelChangerFeature c = (ViewmodelChangerFeature) changer;
            // Each ViewmodelChanger part applies only when its own switch is on, in the order
            // position, rotation, scale.
            if (c.isPositionEnabled()) {
                matrices.method_46416(c.getPosX(), c.getPosY(), c.getPosZ());
            }
            if (c.isRotationEnabled()) {
                // Zero offset and unit scale make the helper's translate and scale no-ops, leaving
                // only the rotation.
                bridaren$transform(matrices, 0, 0, 0, c.getRotX(), c.getRotY(), c.getRotZ(), 1, 1, 1);
            }
            if (c.isScaleEnabled()) {
                matrices.method_22905(c.getScaleX(), c.getScaleY(), c.getScaleZ());
            }
        }
    }

    @Inject(method = "renderFirstPersonItem", at = @At("RETURN"))
    private void bridaren$restoreHandTransform(class_742 player, float tickDelta, float pitch, class_1268 hand,
            float swingProgress, class_1799 item, float equipProgress, class_4587 matrices,
            class_4597 vertexConsumers, int light, CallbackInfo ci) {
        if (bridaren$pushed) {
            // Reset here as well as at HEAD, so a later RETURN without a push cannot pop.
            bridaren$pushed = false;
            matrices.method_22909();
        }
    }

    @Inject(method = "renderArmHoldingItem", at = @At("HEAD"), cancellable = true)
    private void bridaren$hideBareHand(class_4587 matrices, class_4597 vertexConsumers, int light, float equipProgress,
            float swingProgress, class_1306 arm, CallbackInfo ci) {
        // Depends on the no-hand option alone; Viewmodel's on/off state is not consulted here.
        if (FeatureManager.getInstance().getFeature("Viewmodel") instanceof ViewmodelFeature v && v.isNoHandRender()) {
            ci.cancel();
        }
    }

    @Inject(method = "applyEatOrDrinkTransformation", at = @At("HEAD"), cancellable = true)
    private void bridaren$skipEatingAnimation(class_4587 matrices, float tickDelta, class_1306 arm, class_1799 stack,
            class_1657 player, CallbackInfo ci) {
        // As above, only the no-food-swing option decides; cancelling skips the whole eat/drink
        // transform.
        if (FeatureManager.getInstance().getFeature("Viewmodel") instanceof ViewmodelFeature v && v.isNoFoodSwing()) {
            ci.cancel();
        }
    }

    /**
     * Translates, then rotates about X, Y and Z from degrees (90 becomes about 1.5708 radians),
     * then scales; the rotation is skipped when all three angles are zero.
     */
    @Unique
    private static void bridaren$transform(class_4587 matrices, float x, float y, float z, float rotX, float rotY,
            float rotZ, float scaleX, float scaleY, float scaleZ) {
        matrices.method_46416(x, y, z);
        if (rotX != 0 || rotY != 0 || rotZ != 0) {
            matrices.method_22907(new Quaternionf().rotationXYZ((float) Math.toRadians(rotX),
                    (float) Math.toRadians(rotY), (float) Math.toRadians(rotZ)));
        }
        matrices.method_22905(scaleX, scaleY, scaleZ);
    }
}
