/*
 * Draws a keystrokes HUD at the feature's position and scale: W above an A-S-D row, then an
 * optional row of two mouse buttons and an optional full-width space bar. render reads the
 * movement and jump bindings and the raw mouse buttons, and feeds them to
 * KeystrokesAnimationTracker when animation is on. It passes each key to drawKey, which paints a
 * plain pressed fill or the tracker's ripples using cached KeystrokesRippleTables shapes. getWidth
 * and getHeight use the same size formulas as render, so callers can reserve matching space.
 * Colors come from hex strings parsed and cached by parseHexColor.
 */
package bridaren.util;

import bridaren.features.KeystrokesFeature;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.lwjgl.glfw.GLFW;

public final class KeystrokesHudRender {
    private static final int BASE_KEY_WIDTH = 20;
    private static final int BASE_KEY_HEIGHT = 18;
    private static final int BASE_GAP = 2;

    /**
     * Maps the raw input string, including any '#', to its parsed ARGB value. Strings that fail to
     * parse are not stored, so they are parsed again on every call.
     */
    private static final Map<String, Integer> HEX_CACHE = new HashMap<>();

    private KeystrokesHudRender() {
    }

    public static int getWidth(KeystrokesFeature feature) {
        int keyW = keyWidth(feature);
        int g = gap(feature);
        // Three key columns plus two gaps; at 100% scale this is 3*20 + 2*2 = 64.
        return keyW * 3 + g * 2;
    }

    public static int getHeight(KeystrokesFeature feature) {
        // The W row and the A-S-D row are always present, and each enabled option adds a row. With
        // all four rows at 100% the height is 4*18 + 3*2 = 78.
        final int rows = 2
            + (feature.isShowMouseButtons() ? 1 : 0)
            + (feature.isShowSpaceBar() ? 1 : 0);
        final int keyH = keyHeight(feature);
        final int g = gap(feature);
        return rows * keyH + (rows - 1) * g;
    }

    public static void render(class_332 context, class_327 textRenderer, KeystrokesFeature feature, class_310 client) {
        // Without a client or text renderer nothing is drawn, and the tracker is not updated that
        // frame.
        if (client == null || textRenderer == null) return;

        final int x = feature.getPositionX();
        final int y = feature.getPositionY();
        final int keyW = keyWidth(feature);
        final int keyH = keyHeight(feature);
        final int g = gap(feature);
        final int totalW = keyW * 3 + g * 2;

        final int bg = parseHexColor(feature.getBackgroundColor());
        final int pressed = parseHexColor(feature.getPressedColor());
        final int text = parseHexColor(feature.getTextColor());
        final int pressedText = parseHexColor(feature.getPressedTextColor());
        final float textScale = textScale(feature);
        final boolean useAnimation = feature.isAnimation();
        final long now = System.currentTimeMillis();
        final long durationMs = feature.getAnimationDurationMs();

        // Movement and jump follow their key bindings. Attack and use are read as the physical
        // left and right mouse buttons through GLFW, so rebinding those actions does not change
        // which button lights up.
        boolean forward = isBindingPressed(client, client.field_1690.field_1894);
        boolean back = isBindingPressed(client, client.field_1690.field_1881);
        boolean left = isBindingPressed(client, client.field_1690.field_1913);
        boolean right = isBindingPressed(client, client.field_1690.field_1849);
        boolean jump = isBindingPressed(client, client.field_1690.field_1903);
        boolean attack = isMousePressed(client, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        boolean use = isMousePressed(client, GLFW.GLFW_MOUSE_BUTTON_RIGHT);

        if (useAnimation) {
            // Arguments go in the tracker's W, A, S, D order: forward, left, back, right. With
            // animation off the tracker is not updated, and drawKey then relies only on the live
            // pressed flags.
            KeystrokesAnimationTracker.update(feature, forward, left, back, right, attack, use, jump);
        }

        // Tables are cached by size, so W, A, S and D share one table. The mouse buttons and the
        // space bar use their own tables because their widths differ.
        KeystrokesRippleTables.Table movementTable = useAnimation ? KeystrokesRippleTables.get(keyW, keyH) : null;

        drawKey(context, textRenderer, "W", x + keyW + g, y, keyW, keyH,
            forward, bg, pressed, text, pressedText, textScale,
            useAnimation, KeystrokesAnimationTracker.Key.W, durationMs, now, movementTable);

        int row1Y = y + keyH + g;
        drawKey(context, textRenderer, "A", x, row1Y, keyW, keyH,
            left, bg, pressed, text, pressedText, textScale,
            useAnimation, KeystrokesAnimationTracker.Key.A, durationMs, now, movementTable);
        drawKey(context, textRenderer, "S", x + keyW + g, row1Y, keyW, keyH,
            back, bg, pressed, text, pressedText, textScale,
            useAnimation, KeystrokesAnimationTracker.Key.S, durationMs, now, movementTable);
        drawKey(context, textRenderer, "D", x + (keyW + g) * 2, row1Y, keyW, keyH,
            right, bg, pressed, text, pressedText, textScale,
            useAnimation, KeystrokesAnimationTracker.Key.D, durationMs, now, movementTable);

        int nextY = row1Y + keyH + g;

        if (feature.isShowMouseButtons()) {
            // The two buttons split the full width minus one gap; at 100% scale each is (64 - 2) /
            // 2 = 31 wide.
            final int mouseW = (totalW - g) / 2;
            KeystrokesRippleTables.Table mouseTable = useAnimation ? KeystrokesRippleTables.get(mouseW, keyH) : null;

            drawKey(context, textRenderer, "LMB", x, nextY, mouseW, keyH,
                attack, bg, pressed, text, pressedText, textScale,
                useAnimation, KeystrokesAnimationTracker.Key.LMB, durationMs, now, mouseTable);
            drawKey(context, textRenderer, "RMB", x + mouseW + g, nextY, mouseW, keyH,
                use, bg, pressed, text, pressedText, textScale,
                useAnimation, KeystrokesAnimationTracker.Key.RMB, durationMs, now, mouseTable);
            nextY += keyH + g;
        }

        if (feature.isShowSpaceBar()) {
            KeystrokesRippleTables.Table spaceTable = useAnimation ? KeystrokesRippleTables.get(totalW, keyH) : null;

            // The space bar has an empty label, so only its fill and ripples are drawn.
            drawKey(context, textRenderer, "", x, nextY, totalW, keyH,
                jump, bg, pressed, text, pressedText, textScale,
                useAnimation, KeystrokesAnimationTracker.Key.SPACE, durationMs, now, spaceTable);
        }
    }

    private static void drawKey(class_332 context, class_327 textRenderer, String label,
        int x, int y, int w, int h, boolean active,
        int bgColor, int pressedColor, int textColor, int pressedTextColor, float textScale,
        boolean useAnimation, KeystrokesAnimationTracker.Key key, long durationMs, long now,
        KeystrokesRippleTables.Table rippleTable) {
        // The background is always painted first so that the pressed fill or ripples are drawn
        // over it.
        context.method_25294(x, y, x + w, y + h, bgColor);

        if (useAnimation) {
            if (KeystrokesAnimationTracker.shouldShowHeldFill(key)) {
                context.method_25294(x, y, x + w, y + h, pressedColor);
            } else {
                List<KeystrokesAnimationTracker.Ripple> ripples = KeystrokesAnimationTracker.getRipples(key);
                if (!ripples.isEmpty() && rippleTable != null) {
                    drawKeyPressRipples(context, x, y, w, h, bgColor, pressedColor, ripples, durationMs, now, rippleTable);
                }
            }
        } else if (active) {
            context.method_25294(x, y, x + w, y + h, pressedColor);
        }

        // With animation, the label keeps its pressed color until the key's last ripple expires,
        // even after release.
        boolean showPressedLabel = useAnimation ? KeystrokesAnimationTracker.hasVisiblePress(key) : active;

        if (label != null && !label.isEmpty()) {
            drawCenteredLabel(context, textRenderer, label, x, y, w, h,
                showPressedLabel ? pressedTextColor : textColor, textScale);
        }
    }

    private static void drawKeyPressRipples(class_332 context, int x, int y, int w, int h,
        int bgColor, int pressedColor,
        List<KeystrokesAnimationTracker.Ripple> ripples,
        long durationMs, long now,
        KeystrokesRippleTables.Table table) {
        if (ripples.isEmpty() || w <= 0 || h <= 0) {
            return;
        }

        // ARGB channels are unpacked once, outside the ripple loop, so each ripple can blend its
        // center color from them.
        final int bgR = (bgColor >> 16) & 0xFF;
        final int bgG = (bgColor >> 8) & 0xFF;
        final int bgB = bgColor & 0xFF;
        final int bgA = (bgColor >> 24) & 0xFF;
        final int pr = (pressedColor >> 16) & 0xFF;
        final int pg = (pressedColor >> 8) & 0xFF;
        final int pb = pressedColor & 0xFF;
        final int baseAlpha = (pressedColor >> 24) & 0xFF;
        // Integer halving puts the center one pixel left of true center on odd widths;
        // drawEllipseBand's +1 on the right edge keeps each band symmetric around this column.
        final int centerX = x + w / 2;

        for (KeystrokesAnimationTracker.Ripple ripple : ripples) {
            float progress = KeystrokesAnimationTracker.getRippleProgress(ripple, durationMs, now);
            // A ripple in its first millisecond has progress 0 and is skipped.
            if (progress <= 0f) {
                continue;
            }

            // From 0.92 on, the whole key is filled with the pressed color instead of an ellipse;
            // with a 300 ms duration this covers the final 24 ms.
            if (progress >= 0.92f) {
                context.method_25294(x, y, x + w, y + h, pressedColor);
                continue;
            }

            final int step = KeystrokesRippleTables.progressToStep(progress);
            // centerMix is stored as a byte; read it back as 0..255
            final int centerOpaque = blendCenterColor(bgR, bgG, bgB, bgA, pr, pg, pb, table.centerMix[step] & 0xFF, baseAlpha);
            drawEllipseBand(context, y, h, centerX, pressedColor, centerOpaque, table.outerHalfWidth[step], table.innerHalfWidth[step]);
        }
    }

    private static int blendCenterColor(int bgR, int bgG, int bgB, int bgA,
        int pr, int pg, int pb,
        int mix, int baseAlpha) {
        // A linear mix where 255 gives the pressed channel and 0 gives the background. For
        // example, mix 128 of red 255 over 0 yields (255*128)/255 = 128. Each result stays within
        // 0..255 because both inputs do.
        final int inv = 255 - mix;
        final int r = (pr * mix + bgR * inv) / 255;
        final int g = (pg * mix + bgG * inv) / 255;
        final int b = (pb * mix + bgB * inv) / 255;
        final int alpha = (baseAlpha * mix + bgA * inv) / 255;
        return (Math.min(255, alpha) << 24) | (r << 16) | (g << 8) | b;
    }

    private static void drawEllipseBand(class_332 context, int y, int h, int centerX,
        int pressedColor, int centerColor,
        short[] outerHalf, short[] innerHalf) {
        int row = 0;
        // Rows are walked top to bottom; the tables hold one entry per pixel row, so h must not
        // exceed the table's row count.
        while (row < h) {
            final int outer = outerHalf[row];
            // Rows outside the ellipse have zero width and draw nothing.
            if (outer <= 0) {
                row++;
                continue;
            }

            final int inner = innerHalf[row];

            // merge consecutive rows with the same widths into one fill
            int actualEnd = row + 1;
            // Merging runs of equal rows cuts the number of fills, which matters most near the
            // ellipse's vertical middle, where widths change slowly.
            while (actualEnd < h && outerHalf[actualEnd] == outer && innerHalf[actualEnd] == inner) {
                actualEnd++;
            }

            final int top = y + row;
            final int bottom = y + actualEnd;
            final int left = centerX - outer;
            // The +1 makes each span 2*outer+1 pixels wide, symmetric around centerX.
            final int right = centerX + outer + 1;
            context.method_25294(left, top, right, bottom, pressedColor);

            // The inner band is painted over the outer one. It is skipped when its color equals
            // the pressed color, because it would change nothing.
            if (inner > 0 && centerColor != pressedColor) {
                context.method_25294(centerX - inner, top, centerX + inner + 1, bottom, centerColor);
            }

            row = actualEnd;
        }
    }

    private static void drawCenteredLabel(class_332 context, class_327 textRenderer, String label,
        int x, int y, int w, int h, int color, float textScale) {
        final float centerX = x + w / 2.0F;
        final float centerY = y + h / 2.0F;
        class_4587 matrices = context.method_51448();
        // The push and pop must stay paired so that the translate and scale do not leak into later
        // drawing.
        matrices.method_22903();
        // Translating to the key center before scaling makes the text grow or shrink around the
        // center rather than the top-left corner.
        matrices.method_46416(centerX, centerY, 0.0F);
        if (textScale != 1.0F) {
            matrices.method_22905(textScale, textScale, 1.0F);
        }
        // Offsets of half the text width and half the font height center the label on the
        // translated origin.
        context.method_51433(textRenderer, label, -textRenderer.method_1727(label) / 2, -textRenderer.field_2000 / 2, color, false);
        matrices.method_22909();
    }

    private static boolean isBindingPressed(class_310 client, class_304 binding) {
        if (binding == null) {
            return false;
        }
        return binding.method_1434();
    }

    private static boolean isMousePressed(class_310 client, int mouseButton) {
        // Without a window the mouse is reported as released.
        if (client.method_22683() == null) {
            return false;
        }
        return GLFW.glfwGetMouseButton(client.method_22683().method_4490(), mouseButton) == GLFW.GLFW_PRESS;
    }

    private static int keyWidth(KeystrokesFeature feature) {
        // Each size scales from its base value with a floor; for example, 50% gives 10 for the key
        // width, which is raised to 12.
        return Math.max(12, (BASE_KEY_WIDTH * feature.getScalePercent()) / 100);
    }

    private static int keyHeight(KeystrokesFeature feature) {
        return Math.max(10, (BASE_KEY_HEIGHT * feature.getScalePercent()) / 100);
    }

    private static int gap(KeystrokesFeature feature) {
        return Math.max(1, (BASE_GAP * feature.getScalePercent()) / 100);
    }

    private static float textScale(KeystrokesFeature feature) {
        // Unlike the sizes, text scale has no floor, so a small percentage can shrink the label
        // below the key's minimum size.
        return feature.getScalePercent() / 100.0F;
    }

    public static int parseHexColor(String hex) {
        // Null or empty input yields opaque white without touching the cache.
        if (hex == null || hex.isEmpty()) return 0xFFFFFFFF;

        final String key = hex;
        Integer cached = HEX_CACHE.get(key);
        if (cached != null) return cached;

        String hexClean = hex.startsWith("#") ? hex.substring(1) : hex;
        try {
            if (hexClean.length() == 3) {
                // Three-digit shorthand doubles each digit, so "#f0a" becomes "ff00aa" and is then
                // parsed as six digits.
                hexClean = "" + hexClean.charAt(0) + hexClean.charAt(0)
                    + hexClean.charAt(1) + hexClean.charAt(1)
                    + hexClean.charAt(2) + hexClean.charAt(2);
            }
            // Eight or more digits are read as RRGGBBAA and repacked as ARGB; "FF000080" gives
            // 0x80FF0000. Digits past the eighth are ignored.
            if (hexClean.length() >= 8) {
                final int r = Integer.parseInt(hexClean.substring(0, 2), 16);
                final int g = Integer.parseInt(hexClean.substring(2, 4), 16);
                final int b = Integer.parseInt(hexClean.substring(4, 6), 16);
                final int a = Integer.parseInt(hexClean.substring(6, 8), 16);
                final int result = (a << 24) | (r << 16) | (g << 8) | b;
                HEX_CACHE.put(key, result);
                return result;
            }
            // Six digits are treated as fully opaque RGB.
            if (hexClean.length() == 6) {
                final int rgb = Integer.parseInt(hexClean, 16);
                final int result = 0xFF000000 | rgb;
                HEX_CACHE.put(key, result);
                return result;
            }
        } catch (Exception ignored) {
        }

        // Other lengths, such as 4, 5 or 7 digits, and any invalid digits fall back to opaque
        // white.
        return 0xFFFFFFFF;
    }
}
