/*
 * Stores hitbox drawing settings: a line width, a look-vector flag, and an RGBA color kept as four
 * int settings. The color defaults to yellow (255, 255, 0) at alpha 180.
 */
package bridaren.features;

import java.awt.Color;

public class HitboxesFeature extends Feature {

    public HitboxesFeature() {
        super("Hitboxes", "Renders configurable player hitboxes (visual only)");
        setDoubleSetting("lineWidth", 1.0);
        setBooleanSetting("showLookVector", true);
        setIntSetting("hitboxRed", 255);
        setIntSetting("hitboxGreen", 255);
        setIntSetting("hitboxBlue", 0);
        setIntSetting("hitboxAlpha", 180);
    }

    public double getLineWidth() {
        // Clamped to 0.1–10.0 on both read and write, e.g. 0 becomes 0.1 and 25 becomes 10.0.
        return Math.max(0.1, Math.min(10.0, getDoubleSetting("lineWidth")));
    }

    public void setLineWidth(double width) {
        setDoubleSetting("lineWidth", Math.max(0.1, Math.min(10.0, width)));
    }

    public boolean isLookVectorShown() {
        return getBooleanSetting("showLookVector");
    }

    public void setLookVectorShown(boolean shown) {
        setBooleanSetting("showLookVector", shown);
    }


    public Color getHitboxColor() {
        // Builds a new Color on each call. A stored component outside 0–255 makes the Color
        // constructor throw IllegalArgumentException.
        return new Color(
            getIntSetting("hitboxRed"),
            getIntSetting("hitboxGreen"),
            getIntSetting("hitboxBlue"),
            getIntSetting("hitboxAlpha")
        );
    }

    public void setHitboxColor(Color color) {
        setIntSetting("hitboxRed", color.getRed());
        setIntSetting("hitboxGreen", color.getGreen());
        setIntSetting("hitboxBlue", color.getBlue());
        setIntSetting("hitboxAlpha", color.getAlpha());
    }

}
