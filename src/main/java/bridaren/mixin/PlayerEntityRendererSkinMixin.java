/*
 * Replaces the skin texture of the player entity held in client.field_1724 at the return of
 * getTexture. It does so only while the SkinHider feature is a SkinHiderFeature, is enabled and
 * has a selected skin id other than "default". All other entities, and every case where a check
 * fails, keep the original identifier.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.SkinHiderFeature;
import bridaren.util.CustomSkins;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1007.class)
public class PlayerEntityRendererSkinMixin {

    @Inject(method = "getTexture(Lnet/minecraft/client/render/entity/state/PlayerEntityRenderState;)Lnet/minecraft/util/Identifier;", at = @At("RETURN"), cancellable = true)
    private void crittified$overrideLocalPlayerSkin(class_10055 state, CallbackInfoReturnable<class_2960> cir) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null || state == null) return;
        // The render state's field_53528 must equal field_1724's method_5628 value, so every other
        // entity's texture passes through unchanged.
        if (state.field_53528 != client.field_1724.method_5628()) return;

        Feature feature = FeatureManager.getInstance().getFeature("SkinHider");
        if (!(feature instanceof SkinHiderFeature skinHider) || !skinHider.isEnabled()) return;

        String selectedSkin = skinHider.getSelectedSkinId();
        // Any selected id other than "default" yields the same identifier from
        // CustomSkins.getCustomSkinIdentifier(). The id itself is not passed on.
        if ("default".equals(selectedSkin)) return;

        cir.setReturnValue(CustomSkins.getCustomSkinIdentifier());
    }
}
