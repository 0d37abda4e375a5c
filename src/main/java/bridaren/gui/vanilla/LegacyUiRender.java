/*
 * Static drawing helpers shared by the panel screen and the widgets of this package. Every box,
 * line and outline is a call to ctx.method_25294 with corner coordinates, and all text goes
 * through drawText, which applies LegacyUiTheme.TEXT_SCALE. The width and line-height helpers
 * apply the same scale, so centering and right alignment match what is drawn. The toggle offsets
 * in drawSidebarItem and drawFeatureToggleRow are repeated in the isToggleHit methods of
 * LegacyUiSidebarEntry and LegacyUiToggleRow, so moving a toggle box here needs the matching
 * change there.
 */
package bridaren.gui.vanilla;

import java.awt.Color;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

public final class LegacyUiRender {
    private LegacyUiRender() {
    }

    public static int textLineHeight() {
        // At scale 0.85 the height is round(6.8) = 7; the floor of 6 only takes effect once the
        // scale drops below about 0.69.
        return Math.max(6, Math.round(8 * LegacyUiTheme.TEXT_SCALE));
    }

    public static int textWidth(class_327 textRenderer, class_2561 text) {
        // Scales the unscaled width and rounds it, so a width of 40 gives round(34.0) = 34.
        return Math.round(textRenderer.method_27525(text) * LegacyUiTheme.TEXT_SCALE);
    }

    public static int textWidth(class_327 textRenderer, String text) {
        return Math.round(textRenderer.method_1727(text) * LegacyUiTheme.TEXT_SCALE);
    }

    public static void drawText(class_332 ctx, class_327 textRenderer, class_2561 text, int x, int y, int color) {
        float scale = LegacyUiTheme.TEXT_SCALE;
        // At a scale of about 1, the text is drawn directly and the matrices are not touched.
        if (scale >= 0.999f) {
            ctx.method_27535(textRenderer, text, x, y, color);
            return;
        }
        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        // The offset is applied before the scale and the text is then drawn at 0, 0, so x and y
        // stay in unscaled screen units and only the glyphs shrink; the method_22903 and
        // method_22909 calls bracket these changes.
        matrices.method_46416(x, y, 0);
        matrices.method_22905(scale, scale, 1f);
        ctx.method_27535(textRenderer, text, 0, 0, color);
        matrices.method_22909();
    }

    public static void drawText(class_332 ctx, class_327 textRenderer, String text, int x, int y, int color) {
        drawText(ctx, textRenderer, class_2561.method_43470(text), x, y, color);
    }

    public static void drawCenteredText(class_332 ctx, class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        // Uses the scaled width, so a label 34 wide centered at 100 starts at x = 83.
        drawText(ctx, textRenderer, text, centerX - textWidth(textRenderer, text) / 2, y, color);
    }

    public static int centeredTextY(int boxY, int boxH) {
        // With the 7 px line height, a box of height 16 at y = 40 puts the text at 40 + 9 / 2 =
        // 44.
        return boxY + (boxH - textLineHeight()) / 2;
    }

    public static void drawPanel(class_332 ctx, int x, int y, int w, int h) {
        ctx.method_25294(x, y, x + w, y + h, LegacyUiTheme.BACKGROUND);
        drawOutline(ctx, x, y, w, h, LegacyUiTheme.PANEL_OUTLINE);
    }

    public static void drawSurfaceCard(class_332 ctx, int x, int y, int w, int h) {
        ctx.method_25294(x, y, x + w, y + h, LegacyUiTheme.SURFACE_ELEVATED);
        drawOutline(ctx, x, y, w, h, LegacyUiTheme.PANEL_OUTLINE);
    }

    public static void drawSeparator(class_332 ctx, int x, int y, int w) {
        ctx.method_25294(x, y, x + w, y + 1, LegacyUiTheme.SEPARATOR);
    }

    public static void drawTab(class_332 ctx, class_327 textRenderer, int x, int y, int w, int h, class_2561 label,
                               boolean selected, boolean hovered) {
        // The fill is chosen by selected first, then hovered, then plain; the selected fill is a
        // fixed color rather than a theme constant.
        int fill = selected ? 0xFF2B1122 : hovered ? LegacyUiTheme.SURFACE_ELEVATED : LegacyUiTheme.SURFACE;
        int border = selected ? LegacyUiTheme.ACCENT_SELECTED : LegacyUiTheme.PANEL_OUTLINE;
        ctx.method_25294(x, y, x + w, y + h, fill);
        drawOutline(ctx, x, y, w, h, border);
        if (selected) {
            // A selected tab also gets a 2 px strip along its bottom edge, inset 2 px from each
            // side.
            ctx.method_25294(x + 2, y + h - 2, x + w - 2, y + h, LegacyUiTheme.ACCENT_SELECTED);
        }
        int color = selected ? LegacyUiTheme.ACCENT_SELECTED : LegacyUiTheme.TEXT_SECONDARY;
        drawCenteredText(ctx, textRenderer, label, x + w / 2, centeredTextY(y, h), color);
    }

    public static void drawSidebarItem(class_332 ctx, class_327 textRenderer, int x, int y, int w, int h,
                                       String title, String subtitle, boolean selected, boolean hovered, boolean enabled) {
        // Selected and hovered items share ACCENT_GLOW. The zero fill of a plain item skips the
        // draw, and only a selected item gets an outline.
        int fill = selected ? LegacyUiTheme.ACCENT_GLOW : hovered ? LegacyUiTheme.ACCENT_GLOW : 0x00000000;
        if (fill != 0) {
            ctx.method_25294(x, y, x + w, y + h, fill);
        }
        if (selected) {
            drawOutline(ctx, x, y, w, h, LegacyUiTheme.ACCENT);
        }

        // These offsets must match LegacyUiSidebarEntry.isToggleHit: a 10 px box at x + 8,
        // centered vertically, so at h = 30 it spans y + 10 to y + 20.
        int toggleX = x + 8;
        int toggleY = y + (h - 10) / 2;
        drawToggleBox(ctx, toggleX, toggleY, 10, enabled);

        int textColor = selected ? LegacyUiTheme.ACCENT_SELECTED : LegacyUiTheme.TEXT;
        drawText(ctx, textRenderer, title, toggleX + 14, y + 6, textColor);
        if (subtitle != null && !subtitle.isEmpty()) {
            // The subtitle sits 3 px above the bottom, so at h = 30 with a 7 px line it starts at
            // y + 20; a null or empty subtitle is left out.
            drawText(ctx, textRenderer, subtitle, x + 10, y + h - textLineHeight() - 3, LegacyUiTheme.TEXT_SECONDARY);
        }
    }

    public static void drawButton(class_332 ctx, class_327 textRenderer, int x, int y, int w, int h,
                                  class_2561 label, boolean hovered, boolean active, boolean accent) {
        int fill;
        // An inactive button ignores both hover and accent, and the accent outline is likewise
        // used only while the button is active.
        if (!active) {
            fill = LegacyUiTheme.SURFACE;
        } else if (accent) {
            fill = hovered ? LegacyUiTheme.ACCENT : LegacyUiTheme.ACCENT_DARK;
        } else {
            fill = hovered ? LegacyUiTheme.SURFACE_ELEVATED : LegacyUiTheme.SURFACE;
        }
        ctx.method_25294(x, y, x + w, y + h, fill);
        drawOutline(ctx, x, y, w, h, accent && active ? LegacyUiTheme.ACCENT_SELECTED : LegacyUiTheme.PANEL_OUTLINE);
        int textColor = active ? LegacyUiTheme.TEXT : LegacyUiTheme.TEXT_SECONDARY;
        drawCenteredText(ctx, textRenderer, label, x + w / 2, centeredTextY(y, h), textColor);
    }

    public static void drawFeatureToggleRow(class_332 ctx, class_327 textRenderer, int x, int y, int w, int h,
                                            String label, boolean on, boolean hovered) {
        if (hovered) {
            ctx.method_25294(x, y, x + w, y + h, LegacyUiTheme.ACCENT_GLOW);
        }
        drawText(ctx, textRenderer, label, x + 2, centeredTextY(y, h), LegacyUiTheme.TEXT);
        int box = LegacyUiTheme.TOGGLE_BOX_SIZE;
        // The box is right-aligned with a 2 px inset, which is the same position
        // LegacyUiToggleRow.isToggleHit tests.
        int boxX = x + w - box - 2;
        int boxY = y + (h - box) / 2;
        drawToggleBox(ctx, boxX, boxY, box, on);
    }

    public static void drawSliderBlock(class_332 ctx, class_327 textRenderer, int x, int y, int w, int blockH,
                                       class_2561 label, class_2561 valueText, double progress, boolean hovered) {
        if (hovered) {
            ctx.method_25294(x, y, x + w, y + blockH, 0x22000000);
        }
        drawText(ctx, textRenderer, label, x + 2, y + 2, LegacyUiTheme.TEXT);
        if (valueText != null) {
            // The value text is right-aligned by its scaled width, 2 px from the right edge; a
            // null valueText leaves only the label and the track.
            int valueW = textWidth(textRenderer, valueText);
            drawText(ctx, textRenderer, valueText, x + w - valueW - 2, y + 2, LegacyUiTheme.TEXT_SECONDARY);
        }
        // The track sits 3 px above the block bottom, so with blockH 26 and track height 5 it
        // starts at y + 18; it is inset 2 px on each side.
        int trackY = y + blockH - LegacyUiTheme.SLIDER_TRACK_HEIGHT - 3;
        drawSliderTrack(ctx, x + 2, trackY, w - 4, LegacyUiTheme.SLIDER_TRACK_HEIGHT, progress);
    }

    public static void drawToggleButton(class_332 ctx, class_327 textRenderer, int x, int y, int w, int h,
                                        class_2561 label, boolean on, boolean hovered) {
        // Reuses the toggle row look, so the label is first flattened to a plain string.
        drawFeatureToggleRow(ctx, textRenderer, x, y, w, h, label.getString(), on, hovered);
    }

    public static void drawTextFieldBackground(class_332 ctx, int x, int y, int w, int h, boolean focused) {
        ctx.method_25294(x, y, x + w, y + h, LegacyUiTheme.SURFACE);
        drawOutline(ctx, x, y, w, h, focused ? LegacyUiTheme.ACCENT_SELECTED : LegacyUiTheme.PANEL_OUTLINE);
    }

    public static void drawSliderTrack(class_332 ctx, int x, int y, int w, int h, double progress) {
        // Progress outside 0 to 1 is clamped. The base line and the fill are both 2 px tall around
        // y + h / 2, and the fill covers round(w * clamped) px from the left.
        double clamped = Math.max(0, Math.min(1, progress));
        ctx.method_25294(x, y + h / 2 - 1, x + w, y + h / 2 + 1, LegacyUiTheme.ACCENT_DARK);
        int fillW = Math.max(0, (int) Math.round(w * clamped));
        if (fillW > 0) {
            ctx.method_25294(x, y + h / 2 - 1, x + fillW, y + h / 2 + 1, LegacyUiTheme.ACCENT);
        }
        // The thumb is at least 7 px, or h + 2 for taller tracks; it is centered on the end of the
        // fill and clamped inside the track. With w = 100, progress 0.5 puts it at x + 47,
        // progress 0 at x instead of x - 3, and progress 1 at x + 93 instead of x + 97.
        int thumbSize = Math.max(7, h + 2);
        int thumbX = x + fillW - thumbSize / 2;
        thumbX = Math.max(x, Math.min(thumbX, x + w - thumbSize));
        // The thumb is centered on the track vertically: for h = 5 and size 7 it spans y - 1 to y
        // + 6.
        ctx.method_25294(thumbX, y + (h - thumbSize) / 2, thumbX + thumbSize, y + (h + thumbSize) / 2, LegacyUiTheme.CONTROL_THUMB);
        drawOutline(ctx, thumbX, y + (h - thumbSize) / 2, thumbSize, thumbSize, LegacyUiTheme.ACCENT_SELECTED);
    }

    public static void drawSectionLabel(class_332 ctx, class_327 textRenderer, int x, int y, class_2561 label) {
        drawText(ctx, textRenderer, label, x, y, LegacyUiTheme.ACCENT_SELECTED);
    }

    public static void drawColorSwatch(class_332 ctx, int x, int y, int w, int h, int argb) {
        ctx.method_25294(x, y, x + w, y + h, argb);
        drawOutline(ctx, x, y, w, h, LegacyUiTheme.PANEL_OUTLINE);
    }

    public static void drawColorRow(class_332 ctx, class_327 textRenderer, int x, int y, int w, int h,
                                    String label, Color color, boolean hovered) {
        if (hovered) {
            ctx.method_25294(x, y, x + w, y + h, LegacyUiTheme.ACCENT_GLOW);
        }
        drawText(ctx, textRenderer, label, x + 2, y + 2, LegacyUiTheme.TEXT);
        int swatchW = 30;
        // The swatch is 30 wide and h - 6 tall at y + 3, which centers it vertically: it is 16
        // tall in a 22 px row.
        int swatchH = h - 6;
        // A null color is shown as white rather than skipped.
        Color c = color != null ? color : Color.WHITE;
        String hex = VanillaColorParser.toHex(c);
        int hexW = textWidth(textRenderer, hex);
        // The swatch sits at the right, 4 px before the hex value, clear of the label.
        drawColorSwatch(ctx, x + w - hexW - 8 - swatchW, y + 3, swatchW, swatchH,
            LegacyUiColorUtils.argb(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()));
        drawText(ctx, textRenderer, hex, x + w - hexW - 4, centeredTextY(y, h), LegacyUiTheme.TEXT_SECONDARY);
    }

    public static void drawHeader(class_332 ctx, class_327 textRenderer, int x, int y, int w, class_2561 title) {
        drawCenteredText(ctx, textRenderer, title, x + w / 2, y + 2, LegacyUiTheme.TEXT_SECONDARY);
    }

    public static void drawOutline(class_332 ctx, int x, int y, int w, int h, int color) {
        // Four 1 px strips (top, bottom, left and right) all lie inside the w by h box, and each
        // corner is covered twice.
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    private static void drawToggleBox(class_332 ctx, int x, int y, int size, boolean on) {
        ctx.method_25294(x, y, x + size, y + size, on ? LegacyUiTheme.TOGGLE_ON : LegacyUiTheme.TOGGLE_OFF);
        drawOutline(ctx, x, y, size, size, LegacyUiTheme.PANEL_OUTLINE);
        // When the box is on, an inner square inset 2 px is drawn on top: 6 by 6 in the 10 px
        // sidebar box and 10 by 10 in the 14 px row box.
        if (on) {
            ctx.method_25294(x + 2, y + 2, x + size - 2, y + size - 2, LegacyUiTheme.ACCENT_SELECTED);
        }
    }
}
