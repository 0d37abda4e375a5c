/*
 * Holds the keystroke overlay's settings: background and pressed colours, normal and pressed text
 * colours, scale, toggles for mouse buttons, the space bar and animation, animation speed, and
 * position. Every value goes through the inherited typed settings. Scale and animation speed are
 * clamped both when written and when read, so stray stored values still come back in range, and
 * the speed is turned into a duration in milliseconds.
 */
package bridaren.features;

public class KeystrokesFeature extends Feature {
    public KeystrokesFeature() {
        super("Keystrokes", "Shows pressed movement and mouse keys");
        // The background and pressed defaults carry eight hex digits, while the text colour
        // defaults carry six.
        setStringSetting("backgroundColor", "#17100D99");
        setStringSetting("pressedColor", "#B43A83CC");
        setStringSetting("textColor", "#FFFFFF");
        setStringSetting("pressedTextColor", "#FFFFFF");
        setIntSetting("scale", 100);
        setBooleanSetting("showMouseButtons", true);
        setBooleanSetting("showSpaceBar", true);
        setBooleanSetting("animation", false);
        setIntSetting("animationSpeed", 50);
        setIntSetting("PositionX", 10);
        setIntSetting("PositionY", 42);
    }

    public String getBackgroundColor() {
        return getStringSetting("backgroundColor");
    }

    public void setBackgroundColor(String color) {
        setStringSetting("backgroundColor", color);
    }

    public String getPressedColor() {
        return getStringSetting("pressedColor");
    }

    public void setPressedColor(String color) {
        setStringSetting("pressedColor", color);
    }

    public String getTextColor() {
        return getStringSetting("textColor");
    }

    public void setTextColor(String color) {
        setStringSetting("textColor", color);
    }

    public String getPressedTextColor() {
        return getStringSetting("pressedTextColor");
    }

    public void setPressedTextColor(String color) {
        setStringSetting("pressedTextColor", color);
    }

    public boolean isAnimation() {
        return getBooleanSetting("animation");
    }

    public void setAnimation(boolean animation) {
        setBooleanSetting("animation", animation);
    }

    public int getAnimationSpeed() {
        // Clamped to 1–100 on read as well, which keeps getAnimationDurationMs within 50–446 ms.
        return Math.max(1, Math.min(100, getIntSetting("animationSpeed")));
    }

    public void setAnimationSpeed(int speed) {
        setIntSetting("animationSpeed", Math.max(1, Math.min(100, speed)));
    }

    /**
     * A higher speed gives a shorter duration: speed 100 gives 50 ms, the default 50 gives 50 +
     * 50*4 = 250 ms, and speed 1 gives 446 ms.
     */
    public long getAnimationDurationMs() {
        int speed = getAnimationSpeed();
        return 50L + ((100L - speed) * 4L);
    }

    public int getScalePercent() {
        // A percentage kept within 50–150; for example, a stored 200 reads as 150.
        return Math.max(50, Math.min(150, getIntSetting("scale")));
    }

    public void setScalePercent(int scale) {
        setIntSetting("scale", Math.max(50, Math.min(150, scale)));
    }

    public boolean isShowMouseButtons() {
        return getBooleanSetting("showMouseButtons");
    }

    public void setShowMouseButtons(boolean show) {
        setBooleanSetting("showMouseButtons", show);
    }

    public boolean isShowSpaceBar() {
        return getBooleanSetting("showSpaceBar");
    }

    public void setShowSpaceBar(boolean show) {
        setBooleanSetting("showSpaceBar", show);
    }

    public int getPositionX() {
        return getIntSetting("PositionX");
    }

    public void setPositionX(int x) {
        setIntSetting("PositionX", x);
    }

    public int getPositionY() {
        return getIntSetting("PositionY");
    }

    public void setPositionY(int y) {
        setIntSetting("PositionY", y);
    }
}
