/*
 * Replaces the dropped-item render with a flat, camera-facing drawing when Drop settings is
 * enabled with its 2D option on. The stack comes from ItemStackEntityRenderStateCache. If no stack
 * is found or the stack is empty, the vanilla render runs unchanged. A second hook removes the
 * cached entry when the render method returns.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.DropSettingsFeature;
import bridaren.features.Feature;
import bridaren.util.ItemStackEntityRenderStateCache;

import net.minecraft.class_10039;
import net.minecraft.class_10444;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5819;
import net.minecraft.class_7833;
import net.minecraft.class_7923;
import net.minecraft.class_916;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_916.class)
public abstract class ItemEntityRenderer2DMixin {

    @Inject(
        method = "render(Lnet/minecraft/client/render/entity/state/ItemEntityRenderState;Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;I)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private void bridaren$renderFlat2D(class_10039 state, class_4587 matrixStack, class_4597 vertexConsumerProvider, int light, CallbackInfo ci) {
        Feature feature = FeatureManager.getInstance().getFeature("Drop settings");
        // Returning here without cancelling lets vanilla rendering proceed.
        if (!(feature instanceof DropSettingsFeature dropSettings) || !dropSettings.isEnabled() || !dropSettings.is2DEnabled()) {
            return;
        }

        class_1799 itemStack = ItemStackEntityRenderStateCache.get(state);
        if (itemStack == null || itemStack.method_7960()) {
            return;
        }

        // Cancelling skips the whole vanilla body, so the pushes and pops below must stay balanced
        // on this path.
        ci.cancel();
        matrixStack.method_22903();
        // Rebuilt from the same state value on each call, so the jitter given to extra copies
        // repeats between frames while that value does.
        class_5819 random = class_5819.method_43049(state.field_55312);
        class_10444 itemRenderState = state.field_55310;
        boolean hasDepth = itemRenderState.method_65607();
        float tick = class_310.method_1551().method_61966().method_60637(false);
        float itemAge = state.field_53328;
        // Entity age plus the partial tick, divided by 10 and shifted by a per-entity phase, is
        // scaled by 0.1 and lifted by 0.1. The item is then raised by that amount plus a quarter
        // of the ground transform's Y scale.
        float bob = class_3532.method_15374((itemAge + tick) / 10.0F + state.field_53435) * 0.1F + 0.1F;
        float groundScaleY = itemRenderState.method_65609().field_4285.y();
        matrixStack.method_46416(0.0F, bob + 0.25F * groundScaleY, 0.0F);

        // Face the camera, flipped around the Y axis
        matrixStack.method_22907(class_310.method_1551().method_1561().method_24197());
        matrixStack.method_22907(class_7833.field_40716.rotationDegrees(180.0F));

        String itemId = class_7923.field_41178.method_10221(itemStack.method_7909()).method_12832();
        // Per-item size, keyed by the item's registry id path. It is applied after the camera
        // rotation, so it scales in the camera-facing frame.
        float userScale = dropSettings.getItemScale(itemId);
        matrixStack.method_22905(userScale, userScale, userScale);

        Vector3f scale = itemRenderState.method_65609().field_4285;
        float scaleX = scale.x();
        float scaleY = scale.y();
        float scaleZ = scale.z();
        int renderedAmount = state.field_55311;

        if (!hasDepth) {
            float offsetX = -0.0F * (renderedAmount - 1) * 0.5F * scaleX;
            float offsetY = -0.0F * (renderedAmount - 1) * 0.5F * scaleY;
            // Flat items move back along Z by half of 0.09375 per extra copy. With 3 copies and a
            // Z scale of 1, that is -0.09375.
            float offsetZ = -0.09375F * (renderedAmount - 1) * 0.5F * scaleZ;
            matrixStack.method_46416(offsetX, offsetY, offsetZ);
        }

        for (int copy = 0; copy < renderedAmount; copy++) {
            matrixStack.method_22903();
            // The first copy sits at the base position. Later copies jitter by up to 0.15 on every
            // axis for models with depth, or by up to 0.075 in X and Y only for flat ones.
            if (copy > 0) {
                if (hasDepth) {
                    float randX = (random.method_43057() * 2.0F - 1.0F) * 0.15F;
                    float randY = (random.method_43057() * 2.0F - 1.0F) * 0.15F;
                    float randZ = (random.method_43057() * 2.0F - 1.0F) * 0.15F;
                    matrixStack.method_46416(randX, randY, randZ);
                } else {
                    float randX = (random.method_43057() * 2.0F - 1.0F) * 0.15F * 0.5F;
                    float randY = (random.method_43057() * 2.0F - 1.0F) * 0.15F * 0.5F;
                    matrixStack.method_46416(randX, randY, 0.0F);
                }
            }

            itemRenderState.method_65604(matrixStack, vertexConsumerProvider, light, class_4608.field_21444);
            matrixStack.method_22909();
            // Applied after the copy's own frame is popped, so the 0.0425 Z step builds up on the
            // outer frame. Copy k therefore sits k steps forward.
            if (!hasDepth) {
                matrixStack.method_46416(0.0F * scaleX, 0.0F * scaleY, 0.0425F * scaleZ);
            }
        }

        matrixStack.method_22909();
    }

    @Inject(
        method = "render(Lnet/minecraft/client/render/entity/state/ItemEntityRenderState;Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;I)V",
        at = @At("RETURN")
    )
    private void bridaren$clearStackCache(class_10039 state, class_4587 matrixStack, class_4597 vertexConsumerProvider, int light, CallbackInfo ci) {
        ItemStackEntityRenderStateCache.remove(state);
    }
}
