/*
 * Stores main-hand and off-hand transforms, each with position and rotation on three axes and a
 * single uniform scale, along with a swing speed and four swing or render flags. The constructor
 * and resetToDefaults both go through applyDefaults, so the defaults are written in one place.
 * Transform getters narrow the stored doubles to float and setters widen floats back, so values
 * round-trip at float precision. Only isNoFoodSwing and isNoHandRender also require the feature to
 * be enabled; the other getters return the stored value regardless.
 */
package bridaren.features;

/**
 * Viewmodel position, rotation, scale for main hand / off hand and hand-swing option.
 */
public class ViewmodelFeature extends Feature {
    /**
     * Each main-hand key is used by applyDefaults, its getter and its setter, which keeps the
     * three in agreement.
     */
    private static final String MAIN_POS_X = "mainPositionX";
    private static final String MAIN_POS_Y = "mainPositionY";
    private static final String MAIN_POS_Z = "mainPositionZ";
    private static final String MAIN_ROT_X = "mainRotationX";
    private static final String MAIN_ROT_Y = "mainRotationY";
    private static final String MAIN_ROT_Z = "mainRotationZ";
    private static final String MAIN_HAND_SCALE = "mainHandScale";
    /**
     * The off-hand keys mirror the main-hand set one for one.
     */
    private static final String OFF_POS_X = "offPositionX";
    private static final String OFF_POS_Y = "offPositionY";
    private static final String OFF_POS_Z = "offPositionZ";
    private static final String OFF_ROT_X = "offRotationX";
    private static final String OFF_ROT_Y = "offRotationY";
    private static final String OFF_ROT_Z = "offRotationZ";
    private static final String OFF_HAND_SCALE = "offHandScale";
    /**
     * Keys for the swing speed and the four independent boolean options.
     */
    private static final String HAND_SPEED_SWING = "handSpeedSwing";
    private static final String NO_HAND_SWING_V1 = "noHandSwingV1";
    private static final String NO_HAND_SWING_V2 = "noHandSwingV2";
    private static final String NO_FOOD_SWING = "noFoodSwing";
    private static final String NO_HAND_RENDER = "noHandRender";

    public ViewmodelFeature() {
        super("Viewmodel", "Main/off hand position, rotation, scale, swing options");
        applyDefaults();
    }

    /**
     * Turning the feature off before restoring defaults means isNoFoodSwing and isNoHandRender
     * report false immediately, even before their flags are reset.
     */
    public void resetToDefaults() {
        setEnabled(false);
        applyDefaults();
    }

    private void applyDefaults() {
        setDoubleSetting(MAIN_POS_X, 0.0);
        setDoubleSetting(MAIN_POS_Y, 0.0);
        setDoubleSetting(MAIN_POS_Z, 0.0);
        setDoubleSetting(MAIN_ROT_X, 0.0);
        setDoubleSetting(MAIN_ROT_Y, 0.0);
        setDoubleSetting(MAIN_ROT_Z, 0.0);
        // Each hand has one scale value rather than a scale per axis; it defaults to 1.0, while
        // position and rotation start at 0.0.
        setDoubleSetting(MAIN_HAND_SCALE, 1.0);
        setDoubleSetting(OFF_POS_X, 0.0);
        setDoubleSetting(OFF_POS_Y, 0.0);
        setDoubleSetting(OFF_POS_Z, 0.0);
        setDoubleSetting(OFF_ROT_X, 0.0);
        setDoubleSetting(OFF_ROT_Y, 0.0);
        setDoubleSetting(OFF_ROT_Z, 0.0);
        setDoubleSetting(OFF_HAND_SCALE, 1.0);
        // Swing speed defaults to 4.0, and its setter stores any double with no range check.
        setDoubleSetting(HAND_SPEED_SWING, 4.0);
        setBooleanSetting(NO_HAND_SWING_V1, false);
        setBooleanSetting(NO_HAND_SWING_V2, false);
        setBooleanSetting(NO_FOOD_SWING, false);
        setBooleanSetting(NO_HAND_RENDER, false);
    }

    public float getMainPositionX() { return (float) getDoubleSetting(MAIN_POS_X); }
    public float getMainPositionY() { return (float) getDoubleSetting(MAIN_POS_Y); }
    public float getMainPositionZ() { return (float) getDoubleSetting(MAIN_POS_Z); }
    public float getMainRotationX() { return (float) getDoubleSetting(MAIN_ROT_X); }
    public float getMainRotationY() { return (float) getDoubleSetting(MAIN_ROT_Y); }
    public float getMainRotationZ() { return (float) getDoubleSetting(MAIN_ROT_Z); }
    /**
     * Scale is read as a float, so a stored 1.25 reads as 1.25f.
     */
    public float getMainHandScale() { return (float) getDoubleSetting(MAIN_HAND_SCALE); }
    public float getOffPositionX() { return (float) getDoubleSetting(OFF_POS_X); }
    public float getOffPositionY() { return (float) getDoubleSetting(OFF_POS_Y); }
    public float getOffPositionZ() { return (float) getDoubleSetting(OFF_POS_Z); }
    public float getOffRotationX() { return (float) getDoubleSetting(OFF_ROT_X); }
    public float getOffRotationY() { return (float) getDoubleSetting(OFF_ROT_Y); }
    public float getOffRotationZ() { return (float) getDoubleSetting(OFF_ROT_Z); }
    public float getOffHandScale() { return (float) getDoubleSetting(OFF_HAND_SCALE); }

    /**
     * The float argument is widened to double on storage, so 0.1f is stored as 0.10000000149011612
     * rather than 0.1.
     */
    public void setMainPositionX(float v) { setDoubleSetting(MAIN_POS_X, v); }
    public void setMainPositionY(float v) { setDoubleSetting(MAIN_POS_Y, v); }
    public void setMainPositionZ(float v) { setDoubleSetting(MAIN_POS_Z, v); }
    public void setMainRotationX(float v) { setDoubleSetting(MAIN_ROT_X, v); }
    public void setMainRotationY(float v) { setDoubleSetting(MAIN_ROT_Y, v); }
    public void setMainRotationZ(float v) { setDoubleSetting(MAIN_ROT_Z, v); }
    public void setMainHandScale(float v) { setDoubleSetting(MAIN_HAND_SCALE, v); }
    public void setOffPositionX(float v) { setDoubleSetting(OFF_POS_X, v); }
    public void setOffPositionY(float v) { setDoubleSetting(OFF_POS_Y, v); }
    public void setOffPositionZ(float v) { setDoubleSetting(OFF_POS_Z, v); }
    public void setOffRotationX(float v) { setDoubleSetting(OFF_ROT_X, v); }
    public void setOffRotationY(float v) { setDoubleSetting(OFF_ROT_Y, v); }
    public void setOffRotationZ(float v) { setDoubleSetting(OFF_ROT_Z, v); }
    public void setOffHandScale(float v) { setDoubleSetting(OFF_HAND_SCALE, v); }

    /**
     * Read and written as a double, unlike the transform values, so no float rounding applies
     * here.
     */
    public double getHandSpeedSwing() { return getDoubleSetting(HAND_SPEED_SWING); }
    public void setHandSpeedSwing(double v) { setDoubleSetting(HAND_SPEED_SWING, v); }

    /**
     * V1 and V2 are separate flags with no link between them; both can be true at once, and
     * neither getter checks isEnabled.
     */
    public boolean isNoHandSwingV1() { return getBooleanSetting(NO_HAND_SWING_V1); }
    public void setNoHandSwingV1(boolean v) { setBooleanSetting(NO_HAND_SWING_V1, v); }
    public boolean isNoHandSwingV2() { return getBooleanSetting(NO_HAND_SWING_V2); }
    public void setNoHandSwingV2(boolean v) { setBooleanSetting(NO_HAND_SWING_V2, v); }
    /**
     * Requires both the feature and the flag, so with the feature disabled this returns false even
     * when noFoodSwing is stored as true.
     */
    public boolean isNoFoodSwing() { return isEnabled() && getBooleanSetting(NO_FOOD_SWING); }
    public void setNoFoodSwing(boolean v) { setBooleanSetting(NO_FOOD_SWING, v); }
    /**
     * Gated the same way as isNoFoodSwing, on both the feature and its own flag.
     */
    public boolean isNoHandRender() { return isEnabled() && getBooleanSetting(NO_HAND_RENDER); }
    public void setNoHandRender(boolean v) { setBooleanSetting(NO_HAND_RENDER, v); }
}
