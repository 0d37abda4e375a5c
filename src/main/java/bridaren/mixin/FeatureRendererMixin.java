/*
 * Changes the colour argument of class_3887's renderModel to tint armor with the HitColor
 * feature's colour. The tint applies only while ArmorTintRenderContext marks the call as an armor
 * layer, the feature's armor-tint toggle is on and the state's field_53460 is set. Each RGB
 * channel is multiplied by a factor taken from the hit colour, and alpha is kept.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.HitColorFeature;
import bridaren.util.ArmorTintRenderContext;

import java.awt.Color;

import net.minecraft.class_10042;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Tints armor during the hurt phase using the HitColor feature (armor layers only).
 */
@Mixin(class_3887.class)
public class FeatureRendererMixin {

    /**
     * ordinal = 1 picks the second int argument, the colour, not the light value before it.
     */
    @ModifyVariable(
        method = "renderModel(Lnet/minecraft/client/render/entity/model/EntityModel;Lnet/minecraft/util/Identifier;Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;ILnet/minecraft/client/render/entity/state/LivingEntityRenderState;I)V",
        at = @At("HEAD"),
        ordinal = 1,
        argsOnly = true
    )
    private static int bridaren$tintArmorDamageColor(
        int color,
        class_583<?> model,
        class_2960 texture,
        class_4587 matrices,
        class_4597 vertexConsumers,
        int light,
        class_10042 state
    ) {
        // Boolean.TRUE.equals treats an unset (null) thread-local value as false, so the colour
        // passes through untouched.
        if (!Boolean.TRUE.equals(ArmorTintRenderContext.IN_ARMOR_FEATURE.get())) {
            return color;
        }

        Feature feature = FeatureManager.getInstance().getFeature("HitColor");
        if (!(feature instanceof HitColorFeature hitColor) || !hitColor.isArmorTintEnabled()) {
            return color;
        }

        if (state == null || !state.field_53460) {
            return color;
        }

        Color c = hitColor.getHitColor();

        // Unpacks the ARGB colour into four 0–255 channels.
        int a = (color >> 24) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        // A zero alpha is treated as fully opaque.
        if (a == 0) {
            a = 255;
        }

        // Each channel is multiplied by its factor, rounded and clamped to 0–255 with method_15340
        // before repacking.
        float mr = bridaren$hitChannelMul(c, 0);
        float mg = bridaren$hitChannelMul(c, 1);
        float mb = bridaren$hitChannelMul(c, 2);

        r = class_3532.method_15340(Math.round(r * mr), 0, 255);
        g = class_3532.method_15340(Math.round(g * mg), 0, 255);
        b = class_3532.method_15340(Math.round(b * mb), 0, 255);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Interpolates with method_16439 from 1.0 toward the hit colour's channel fraction, by the hit
     * colour's alpha fraction; flash is fixed at 1.0. Example: red 255, green 0, alpha 128 gives
     * blend ≈ 0.502, so red stays at 1.0 and green becomes about 0.498. Any rgb index other than
     * 0–2 reads 255 and yields 1.0.
     */
    private static float bridaren$hitChannelMul(Color hitColor, int rgb) {
        float flash = 1.0f;
        float a = hitColor.getAlpha() / 255.0f;
        float blend = flash * a;
        int comp = switch (rgb) {
            case 0 -> hitColor.getRed();
            case 1 -> hitColor.getGreen();
            case 2 -> hitColor.getBlue();
            default -> 255;
        };
        return class_3532.method_16439(blend, 1.0f, comp / 255.0f);
    }
}
