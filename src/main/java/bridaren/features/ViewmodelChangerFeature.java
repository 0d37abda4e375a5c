/*
 * Holds hand viewmodel transform settings grouped as position, rotation and scale, each with an
 * on/off flag and X/Y/Z values, plus a swing flag. The constructor and resetToDefaults share
 * applyDefaults, so the defaults are written in one place. The getters narrow the stored doubles
 * to float, and none of them check whether the feature is enabled.
 */
package bridaren.features;

public class ViewmodelChangerFeature extends Feature {
    /**
     * Both applyDefaults and the getters use these constants, so each value is written and read
     * under the same key.
     */
    private static final String POS = "position";
    private static final String POS_X = "posX";
    private static final String POS_Y = "posY";
    private static final String POS_Z = "posZ";
    private static final String ROT = "rotation";
    private static final String ROT_X = "rotX";
    private static final String ROT_Y = "rotY";
    private static final String ROT_Z = "rotZ";
    private static final String SCALE = "scale";
    private static final String SCALE_X = "scaleX";
    private static final String SCALE_Y = "scaleY";
    private static final String SCALE_Z = "scaleZ";
    private static final String CHANGE_SWING = "changeSwing";

    public ViewmodelChangerFeature() {
        super("ViewmodelChanger", "Adjust hand viewmodel transforms");
        applyDefaults();
    }

    /**
     * Disables the feature first, then rewrites every setting to its default, which returns all
     * group flags to false.
     */
    public void resetToDefaults() {
        setEnabled(false);
        applyDefaults();
    }

    private void applyDefaults() {
        setBooleanSetting(POS, false);
        setDoubleSetting(POS_X, 0.0);
        setDoubleSetting(POS_Y, 0.0);
        setDoubleSetting(POS_Z, 0.0);
        setBooleanSetting(ROT, false);
        setDoubleSetting(ROT_X, 0.0);
        setDoubleSetting(ROT_Y, 0.0);
        setDoubleSetting(ROT_Z, 0.0);
        setBooleanSetting(SCALE, false);
        // Scale defaults to 1.0 on each axis, leaving size unchanged when multiplied, while
        // position and rotation default to 0.0.
        setDoubleSetting(SCALE_X, 1.0);
        setDoubleSetting(SCALE_Y, 1.0);
        setDoubleSetting(SCALE_Z, 1.0);
        setBooleanSetting(CHANGE_SWING, false);
    }

    public boolean isPositionEnabled() { return getBooleanSetting(POS); }
    /**
     * Narrowing to float can lose precision; a stored double 0.1 reads back as the nearest float,
     * 0.1f.
     */
    public float getPosX() { return (float) getDoubleSetting(POS_X); }
    public float getPosY() { return (float) getDoubleSetting(POS_Y); }
    public float getPosZ() { return (float) getDoubleSetting(POS_Z); }

    public boolean isRotationEnabled() { return getBooleanSetting(ROT); }
    public float getRotX() { return (float) getDoubleSetting(ROT_X); }
    public float getRotY() { return (float) getDoubleSetting(ROT_Y); }
    public float getRotZ() { return (float) getDoubleSetting(ROT_Z); }

    public boolean isScaleEnabled() { return getBooleanSetting(SCALE); }
    public float getScaleX() { return (float) getDoubleSetting(SCALE_X); }
    public float getScaleY() { return (float) getDoubleSetting(SCALE_Y); }
    public float getScaleZ() { return (float) getDoubleSetting(SCALE_Z); }

    public boolean isChangeSwingEnabled() { return getBooleanSetting(CHANGE_SWING); }
}
