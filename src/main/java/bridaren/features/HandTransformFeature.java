/*
 * Keeps a hand offset on three axes and a scale per axis. They are stored as double settings and
 * read as floats, with defaults of zero offset and unit scale.
 */
package bridaren.features;

public class HandTransformFeature extends Feature {

    private static final String HAND_X = "handX";
    private static final String HAND_Y = "handY";
    private static final String HAND_Z = "handZ";
    private static final String HAND_SCALE_X = "handScaleX";
    private static final String HAND_SCALE_Y = "handScaleY";
    private static final String HAND_SCALE_Z = "handScaleZ";

    public HandTransformFeature() {
        super("HandTransform", "Hand position and scale");
        applyDefaults();
    }

    /** Restores position/scale defaults and turns the feature off. */
    public void resetToDefaults() {
        // onDisable runs only if the feature was on, and then all six values go back to their
        // defaults.
        setEnabled(false);
        applyDefaults();
    }

    private void applyDefaults() {
        setDoubleSetting(HAND_X, 0.0);
        setDoubleSetting(HAND_Y, 0.0);
        setDoubleSetting(HAND_Z, 0.0);
        setDoubleSetting(HAND_SCALE_X, 1.0);
        setDoubleSetting(HAND_SCALE_Y, 1.0);
        setDoubleSetting(HAND_SCALE_Z, 1.0);
    }

    public float getHandX() {
        // A float widened to double and narrowed back is exact, so values set through the float
        // setters read back unchanged.
        return (float) getDoubleSetting(HAND_X);
    }

    public float getHandY() {
        return (float) getDoubleSetting(HAND_Y);
    }

    public float getHandZ() {
        return (float) getDoubleSetting(HAND_Z);
    }

    public float getHandScaleX() {
        return (float) getDoubleSetting(HAND_SCALE_X);
    }

    public float getHandScaleY() {
        return (float) getDoubleSetting(HAND_SCALE_Y);
    }

    public float getHandScaleZ() {
        return (float) getDoubleSetting(HAND_SCALE_Z);
    }

    public void setHandX(float v) {
        // Offsets and scales are not clamped, so zero or negative scales are stored as given.
        setDoubleSetting(HAND_X, v);
    }

    public void setHandY(float v) {
        setDoubleSetting(HAND_Y, v);
    }

    public void setHandZ(float v) {
        setDoubleSetting(HAND_Z, v);
    }

    public void setHandScaleX(float v) {
        setDoubleSetting(HAND_SCALE_X, v);
    }

    public void setHandScaleY(float v) {
        setDoubleSetting(HAND_SCALE_Y, v);
    }

    public void setHandScaleZ(float v) {
        setDoubleSetting(HAND_SCALE_Z, v);
    }
}
