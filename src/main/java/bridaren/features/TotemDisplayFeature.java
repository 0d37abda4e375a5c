/*
 * Stores whether the totem animation is hidden, its scale percent and a display key code, with the
 * scale kept between 20 and 300 percent on both write and read.
 */
package bridaren.features;

/**
 * Customizes the totem use HUD animation (hiding, scale, display key).
 */
public class TotemDisplayFeature extends Feature {
    public TotemDisplayFeature() {
        super("TotemDisplay", "Customize the totem use HUD animation");
        setBooleanSetting("hideTotem", false);
        setDoubleSetting("scalePercent", 100.0);
        // The key code defaults to -1 and is passed through unchanged by its getter and setter.
        setIntSetting("displayKeyCode", -1);
    }

    public boolean isTotemHidden() {
        return isEnabled() && getBooleanSetting("hideTotem");
    }

    public void setTotemHidden(boolean hidden) {
        setBooleanSetting("hideTotem", hidden);
    }

    /**
     * Non-positive stored values fall back to 100; the rest are clamped, so 500 reads as 300 and
     * 10 reads as 20.
     */
    public double getScalePercent() {
        double percent = getDoubleSetting("scalePercent");
        if (percent <= 0.0) return 100.0;
        return Math.max(20.0, Math.min(300.0, percent));
    }

    public void setScalePercent(double percent) {
        setDoubleSetting("scalePercent", Math.max(20.0, Math.min(300.0, percent)));
    }

    /**
     * For example, 150 percent gives 1.5f.
     */
    public float getScaleFactor() {
        return (float) (getScalePercent() / 100.0);
    }

    public int getDisplayKeyCode() {
        return getIntSetting("displayKeyCode");
    }

    public void setDisplayKeyCode(int keyCode) {
        setIntSetting("displayKeyCode", keyCode);
    }
}
