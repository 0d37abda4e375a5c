/*
 * Cancels the elytra layer's render at its start while HiddenElytra is enabled.
 */
package bridaren.mixin;

import bridaren.FeatureManager;

import net.minecraft.class_10034;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_979;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * HiddenElytra: the elytra layer is not drawn.
 */
@Mixin(class_979.class)
public class HiddenElytraMixin {
    /**
     * The full descriptor picks the render overload that takes a BipedEntityRenderState and two
     * floats.
     */
    @Inject(method = "render(Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;ILnet/minecraft/client/render/entity/state/BipedEntityRenderState;FF)V",
            at = @At("HEAD"), cancellable = true)
    private void bridaren$hideElytra(class_4587 matrices, class_4597 vertexConsumers, int light, class_10034 state,
            float limbAngle, float limbDistance, CallbackInfo ci) {
        // No check on which entity is being drawn, so every call is skipped while the feature is
        // on.
        if (FeatureManager.getInstance().isFeatureEnabled("HiddenElytra")) {
            ci.cancel();
        }
    }
}
