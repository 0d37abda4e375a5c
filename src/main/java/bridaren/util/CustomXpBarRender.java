/*
 * Draws a vanilla-style experience bar from the icons texture, overlays a filled part sized by the
 * feature's display progress, and centers the level number above it. When the feature reports no
 * XP, only the empty strip is drawn.
 */
package bridaren.util;

import bridaren.features.CustomXpFeature;

import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Draws the custom experience bar and level number. */
public final class CustomXpBarRender {
    private static final class_2960 GUI_ICONS = class_2960.method_60655("minecraft", "textures/gui/icons.png");

    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 5;
    private static final int XP_TEXT_COLOR = 0x80FF20;

    private CustomXpBarRender() {
    }

    public static void render(class_332 context, int x, int scaledHeight, class_327 textRenderer, CustomXpFeature feature) {
        // The bar's top sits 29 pixels above the bottom edge; a scaled height of 240 gives y =
        // 211.
        int y = (scaledHeight - 32) + 3;
        context.method_25302(GUI_ICONS, x, y, 0, 64, BAR_WIDTH, BAR_HEIGHT);

        if (feature.isNoXp()) {
            return;
        }
        // Progress is clamped to 0..182 pixels, so 0.5 gives 91 and values above 1 still stop at
        // full width.
        int filledWidth = Math.max(0, Math.min(BAR_WIDTH, Math.round(feature.getDisplayProgress() * BAR_WIDTH)));
        if (filledWidth > 0) {
            context.method_25302(GUI_ICONS, x, y, 0, 69, filledWidth, BAR_HEIGHT);
        }

        String levelText = Integer.toString(feature.getDisplayLevel());
        int textX = x + BAR_WIDTH / 2 - textRenderer.method_1727(levelText) / 2;
        int textY = y - 6;
        context.method_51433(textRenderer, levelText, textX, textY, XP_TEXT_COLOR, false);
    }
}
