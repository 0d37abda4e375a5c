/*
 * Keeps the swing speed as a text setting, default "5.0", which is parsed back to a double on each
 * read.
 */
package bridaren.features;

public class SwingSpeedFeature extends Feature {
    private static final double DEFAULT_SWING_SPEED = 5.0;

    public SwingSpeedFeature() {
        super("SwingSpeed", "Controls hand swing animation speed");
        setStringSetting("swingSpeed", String.valueOf(DEFAULT_SWING_SPEED));
    }

    /**
     * Text that does not parse, such as "fast", yields the 5.0 default instead of throwing.
     */
    public double getSwingSpeed() {
        try {
            return Double.parseDouble(getStringSetting("swingSpeed"));
        } catch (NumberFormatException e) {
            return DEFAULT_SWING_SPEED;
        }
    }

    public void setSwingSpeed(double speed) {
        setStringSetting("swingSpeed", String.valueOf(speed));
    }
}
