/*
 * Lets the user pick a color in HSV form plus alpha, then passes the result to a callback. The
 * constructor splits the initial color into hue, saturation, brightness and alpha.
 * buildPanelContent computes the layout of a saturation/brightness square and a hue bar, and the
 * drawing and hit-test code reads those fields, so it must run before them. Left-button presses
 * inside either area start a drag that keeps updating the values until release. Apply sends the
 * composed color and returns to the previous screen; Back and Escape return without applying.
 */
package bridaren.gui.vanilla;

import java.awt.Color;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class VanillaColorPickerScreen extends LegacyUiPanelScreen {
    private final class_437 returnScreen;
    private final Consumer<Color> onApply;
    private final String pickerLabel;

    /**
     * The mouse handlers keep hue in 0 to 360 and saturation and brightness in 0 to 1; the slider
     * keeps alpha in 0 to 255.
     */
    private float hue;
    private float saturation;
    private float brightness;
    private int alpha;

    /**
     * Screen positions and sizes of the square and the hue bar, set in buildPanelContent.
     */
    private int svX;
    private int svY;
    private int svSize;
    private int hueX;
    private int hueY;
    private int hueW;
    private int hueH;

    /**
     * Set by a press inside an area and cleared by any left-button release, so a drag keeps
     * working after the pointer leaves the area.
     */
    private boolean draggingSv;
    private boolean draggingHue;

    private LegacyUiSlider alphaSlider;

    public VanillaColorPickerScreen(class_437 returnScreen, String pickerLabel, Color initial, Consumer<Color> onApply) {
        super(class_2561.method_43470("Color"));
        this.returnScreen = returnScreen;
        this.pickerLabel = pickerLabel;
        this.onApply = onApply;

        // fromColor fills these arrays as output parameters: three HSV components and one alpha
        // value.
        float[] hsv = new float[3];
        int[] alphaHolder = new int[1];
        LegacyUiColorUtils.fromColor(initial, hsv, alphaHolder);
        this.hue = hsv[0];
        this.saturation = hsv[1];
        this.brightness = hsv[2];
        this.alpha = alphaHolder[0];
    }

    @Override
    protected void buildPanelContent() {
        int pad = LegacyUiTheme.PANEL_PAD;
        int top = 48;
        // The square is at most 118 pixels; for example a panel 200 wide with a pad of 10 gives
        // min(118, 156) = 118. The 24 pixels reserved leave room for the 6-pixel gap and the
        // 12-pixel hue bar.
        svSize = Math.min(118, panelW - pad * 2 - 24);
        svX = px(pad);
        svY = py(top);
        hueW = 12;
        hueH = svSize;
        hueX = svX + svSize + 6;
        hueY = svY;

        addWidget(new LegacyUiButton(px(pad), py(6), 46, 16, class_2561.method_43470("Back"), button -> {
            if (field_22787 != null) {
                field_22787.method_1507(returnScreen);
            }
        }));

        int applyX = px(panelW - pad - 64);
        addWidget(new LegacyUiButton(applyX, py(6), 64, 16, class_2561.method_43470("Apply"), button -> applyAndClose()));

        int sliderY = py(top + svSize + 10);
        // The slider works on 0 to 1, so the starting value is alpha divided by 255.
        alphaSlider = new LegacyUiSlider(px(pad), sliderY, panelW - pad * 2, LegacyUiTheme.SLIDER_BLOCK_HEIGHT, class_2561.method_43470("Alpha"), alpha / 255.0) {
            @Override
            protected void method_25346() {
                // Shows the alpha as 0 to 255, for example a slider value of 0.5 gives
                // round(127.5) = 128.
                int a = Math.round((float) field_22753 * 255.0f);
                method_25355(class_2561.method_43470(String.valueOf(a)));
            }

            @Override
            protected void method_25344() {
                // Qualified so the picker's alpha is updated, not the widget's inherited alpha field
                VanillaColorPickerScreen.this.alpha = Math.round((float) field_22753 * 255.0f);
            }
        };
        addWidget(alphaSlider);
    }

    private void applyAndClose() {
        if (onApply != null) {
            // The callback is optional; without it Apply only closes the picker.
            onApply.accept(LegacyUiColorUtils.toColor(hue, saturation, brightness, alpha));
        }
        if (field_22787 != null) {
            field_22787.method_1507(returnScreen);
        }
    }

    @Override
    protected void drawContentChrome(class_332 context) {
        LegacyUiRender.drawSectionLabel(context, field_22793, px(56), py(8), class_2561.method_43470(pickerLabel));

        // The swatch shows the current color including its alpha.
        int[] rgb = LegacyUiColorUtils.hsvToRgb(hue, saturation, brightness);
        LegacyUiRender.drawColorSwatch(context, px(panelW - 88), py(28), 56, 16,
                LegacyUiColorUtils.argb(rgb[0], rgb[1], rgb[2], alpha));

        LegacyUiRender.drawOutline(context, svX, svY, svSize, svSize, LegacyUiTheme.PANEL_OUTLINE);
        drawSaturationValueSquare(context);
        drawHueBar(context);
        drawPickerMarkers(context);
    }

    private void drawSaturationValueSquare(class_332 context) {
        // Fills the square one pixel at a time, svSize squared fills per frame (13,924 at 118).
        // Brightness falls from 1 at the top row to 0 at the bottom, and saturation rises from 0
        // at the left to 1 at the right. Dividing by svSize - 1 lets the last row and column reach
        // exactly 0 and 1, and the svSize <= 1 guard avoids dividing by zero.
        for (int py = 0; py < svSize; py++) {
            float value = 1.0f - (svSize <= 1 ? 0f : (float) py / (svSize - 1));
            for (int px = 0; px < svSize; px++) {
                float sat = svSize <= 1 ? 0f : (float) px / (svSize - 1);
                int rgb = LegacyUiColorUtils.hsvToRgbPacked(hue, sat, value);
                // The OR forces full opacity, so the square never shows the chosen alpha.
                context.method_25294(svX + px, svY + py, svX + px + 1, svY + py + 1, 0xFF000000 | rgb);
            }
        }
    }

    private void drawHueBar(class_332 context) {
        for (int py = 0; py < hueH; py++) {
            // Row 0 is hue 0 and the last row is 360; with a height of 118, row 59 gives 360 * 59
            // / 117 ≈ 181.5, rounded to 182.
            float barHue = hueH <= 1 ? 0f : (360f * py) / (hueH - 1);
            int rgb = LegacyUiColorUtils.hueToRgbPacked(Math.round(barHue));
            context.method_25294(hueX, hueY + py, hueX + hueW, hueY + py + 1, 0xFF000000 | rgb);
        }
        LegacyUiRender.drawOutline(context, hueX, hueY, hueW, hueH, LegacyUiTheme.PANEL_OUTLINE);
    }

    private void drawPickerMarkers(class_332 context) {
        // Inverts the mapping in updateSvFromMouse, then draws a 5 by 5 white square with a 3 by 3
        // black one inside it.
        int markerX = svX + Math.round(saturation * (svSize - 1));
        int markerY = svY + Math.round((1f - brightness) * (svSize - 1));
        context.method_25294(markerX - 2, markerY - 2, markerX + 3, markerY + 3, 0xFFFFFFFF);
        context.method_25294(markerX - 1, markerY - 1, markerX + 2, markerY + 2, 0xFF000000);

        // The modulo puts a hue of 360 on the top row, the same as 0.
        int hueMarkerY = hueY + Math.round((hue % 360f) / 360f * (hueH - 1));
        context.method_25294(hueX - 2, hueMarkerY, hueX + hueW + 2, hueMarkerY + 2, 0xFFE971B9);
    }

    private void updateSvFromMouse(double mouseX, double mouseY) {
        // Maps the pointer linearly and clamps both results to 0 to 1; Math.max(1, ...) guards a
        // zero divisor. With svX 100 and svSize 118, mouseX 158.5 gives 58.5 / 117 = 0.5.
        saturation = (float) Math.max(0.0, Math.min(1.0, (mouseX - svX) / Math.max(1, svSize - 1)));
        brightness = (float) Math.max(0.0, Math.min(1.0, 1.0 - (mouseY - svY) / Math.max(1, svSize - 1)));
    }

    private void updateHueFromMouse(double mouseY) {
        // Hue grows downward and is clamped to 0 to 360 inclusive, matching the bar's
        // top-to-bottom drawing.
        hue = (float) Math.max(0.0, Math.min(360.0, ((mouseY - hueY) / Math.max(1, hueH - 1)) * 360.0));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Hit tests use half-open ranges, so a press on the pixel just past the right or
            // bottom edge falls through to the widgets.
            if (mouseX >= svX && mouseX < svX + svSize && mouseY >= svY && mouseY < svY + svSize) {
                draggingSv = true;
                updateSvFromMouse(mouseX, mouseY);
                return true;
            }
            if (mouseX >= hueX && mouseX < hueX + hueW && mouseY >= hueY && mouseY < hueY + hueH) {
                draggingHue = true;
                updateHueFromMouse(mouseY);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button == 0) {
            // The square takes priority over the hue bar, although a single press sets only one of
            // the two flags.
            if (draggingSv) {
                updateSvFromMouse(mouseX, mouseY);
                return true;
            }
            if (draggingHue) {
                updateHueFromMouse(mouseY);
                return true;
            }
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Clears both flags on release without consuming the event.
        if (button == 0) {
            draggingSv = false;
            draggingHue = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25422() {
        if (field_22787 != null) {
            field_22787.method_1507(returnScreen);
        }
        return false;
    }
}
