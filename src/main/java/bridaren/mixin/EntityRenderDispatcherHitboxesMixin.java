/*
 * Takes over renderHitbox while the Hitboxes feature is enabled, cancelling the vanilla drawing
 * afterwards. Players for which method_7325() is true keep vanilla rendering. It draws the
 * entity's box in coordinates relative to the entity and, optionally, a 2-unit look line. The draw
 * is wrapped in HitboxLineWidthState.begin and end, and buffered lines are flushed before end so
 * the configured width applies to them.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.HitboxesFeature;
import bridaren.util.HitboxLineWidthState;

import java.awt.Color;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_898;
import net.minecraft.class_9974;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Custom hitbox rendering for the Hitboxes feature.
 */
@Mixin(class_898.class)
public class EntityRenderDispatcherHitboxesMixin {

    /** Multiplier applied to the configured hitbox line width. */
    @Unique
    private static final float CRITTIFIED_BASE_LINE_SCALE = 1.8F;

    @Inject(method = "renderHitbox", at = @At("HEAD"), cancellable = true)
    private static void crittified$renderCustomHitboxes(class_4587 matrices, class_4588 vertices, class_1297 entity, float tickDelta, float red, float green, float blue, CallbackInfo ci) {
        Feature feature = FeatureManager.getInstance().getFeature("Hitboxes");
        if (!(feature instanceof HitboxesFeature hitboxesFeature) || !hitboxesFeature.isEnabled()) return;

        if (entity instanceof class_1657 player && player.method_7325()) {
            return;
        }

        // method_989 shifts the world box by minus the entity position. For example, a box min X
        // of 100.2 with the entity at X 100.5 becomes -0.3.
        class_238 localBox = entity.method_5829().method_989(-entity.method_23317(), -entity.method_23318(), -entity.method_23321());
        float finalRed = red;
        float finalGreen = green;
        float finalBlue = blue;
        float finalAlpha = 1.0f;

        // Only class_1657 entities get the configured colour, including its alpha. Other entities
        // keep the passed red, green and blue at alpha 1.
        if (entity instanceof class_1657) {
            Color color = hitboxesFeature.getHitboxColor();
            finalRed = color.getRed() / 255.0f;
            finalGreen = color.getGreen() / 255.0f;
            finalBlue = color.getBlue() / 255.0f;
            finalAlpha = color.getAlpha() / 255.0f;
        }

        // The configured width is multiplied by 1.8 and floored at 0.1. A width of 1.0 gives 1.8,
        // while 0.05 gives 0.09, which is raised to 0.1.
        float scaledWidth = (float) (hitboxesFeature.getLineWidth() * CRITTIFIED_BASE_LINE_SCALE);
        float lineWidth = Math.max(0.1f, scaledWidth);
        HitboxLineWidthState.begin(lineWidth);
        try {
            class_9974.method_62295(matrices, vertices, localBox, finalRed, finalGreen, finalBlue, finalAlpha);
            if (hitboxesFeature.isLookVectorShown()) {
                class_243 startLocal = entity.method_33571().method_1020(entity.method_19538());
                class_243 lookDirection = entity.method_5828(tickDelta).method_1029();
                class_243 endLocal = startLocal.method_1019(lookDirection.method_1021(2.0D));
                // The second vector is end minus start, which equals the normalised look direction
                // times 2.
                class_9974.method_62298(matrices, vertices, new Vector3f((float) startLocal.field_1352, (float) startLocal.field_1351, (float) startLocal.field_1350), endLocal.method_1020(startLocal), -16776961);
            }
            class_310 client = class_310.method_1551();
            if (client != null) {
                // The flush draws the buffered lines while the width set by begin is still active,
                // before end runs in the finally block.
                client.method_22940().method_23000().method_22993();
            }
        } finally {
            // Because end sits in a finally block, it runs even if drawing throws.
            HitboxLineWidthState.end();
        }
        // Cancelling skips the vanilla hitbox drawing so the box is not drawn twice.
        ci.cancel();
    }
}
