/*
 * Swaps the skin texture reported by getSkinTextures for the player whose method_5667() matches
 * that of client.field_1724, and leaves other players' values as returned. It makes the swap only
 * while SkinHider is enabled with a selection other than "default". The replacement keeps every
 * other component of the returned class_8685.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.SkinHiderFeature;
import bridaren.util.CustomSkins;

import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * SkinHider: override the local client player's skin texture (AbstractClientPlayerEntity#getSkinTextures).
 * Other players' skins are left untouched.
 */
@Mixin(class_742.class)
public class AbstractClientPlayerEntitySkinMixin {

    @Inject(method = "getSkinTextures", at = @At("RETURN"), cancellable = true)
    private void crittified$overrideLocalSkinTexture(CallbackInfoReturnable<class_8685> cir) {
        class_310 client = class_310.method_1551();
        // Nothing is changed until both the client and its field_1724 exist, because the
        // comparison below dereferences field_1724.
        if (client == null) return;
        if (client.field_1724 == null) return;

        if ((Object) this instanceof class_742 player) {
            // Any player whose method_5667() differs from the local one keeps the returned value
            // unchanged.
            if (!player.method_5667().equals(client.field_1724.method_5667())) return;

            Feature feature = FeatureManager.getInstance().getFeature("SkinHider");
            if (!(feature instanceof SkinHiderFeature skinHider) || !skinHider.isEnabled()) return;
            // The "default" selection means no override, so the vanilla result is kept.
            if ("default".equals(skinHider.getSelectedSkinId())) return;

            class_8685 vanilla = cir.getReturnValue();
            // Only the first constructor argument is replaced, with the CustomSkins identifier.
            // The other five are copied in order from the vanilla record so the rest of the record
            // stays intact.
            class_8685 newSkin = new class_8685(
                    CustomSkins.getCustomSkinIdentifier(),
                    vanilla.comp_1911(),
                    vanilla.comp_1627(),
                    vanilla.comp_1628(),
                    vanilla.comp_1629(),
                    vanilla.comp_1630());
            cir.setReturnValue(newSkin);
        }
    }
}
