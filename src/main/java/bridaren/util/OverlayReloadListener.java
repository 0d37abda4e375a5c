package bridaren.util;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.HitColorFeature;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_310;
import net.minecraft.class_4608;

/**
 * Repaints the hurt rows of the game renderer's overlay texture with the HitColor colour, or with
 * vanilla's translucent red while HitColor is off.
 */
public final class OverlayReloadListener {
    private static final int VANILLA_HURT_COLOR = 0xB2FF0000;
    private static final int OVERLAY_SIZE = 16;
    // Rows 0..7 of the 16x16 overlay are the hurt tint; the rows below are the white flash.
    private static final int HURT_ROWS = 8;

    private OverlayReloadListener() {
    }

    /**
     * Queued on the client thread, so it may be called from any thread.
     */
    public static void callEvent() {
        class_310 client = class_310.method_1551();
        client.execute(() -> {
            class_4608 overlay = client.field_1773.method_22975();
            class_1043 texture = overlay.field_21445;
            class_1011 image = texture.method_4525();
            int color = hurtColor();
            for (int y = 0; y < HURT_ROWS; y++) {
                for (int x = 0; x < OVERLAY_SIZE; x++) {
                    image.method_61941(x, y, color);
                }
            }
            texture.method_4524();
        });
    }

    private static int hurtColor() {
        Feature feature = FeatureManager.getInstance().getFeature("HitColor");
        if (feature instanceof HitColorFeature hitColor && hitColor.isEnabled()) {
            return hitColor.getHitColor().getRGB();
        }
        return VANILLA_HURT_COLOR;
    }
}
