/*
 * Stores one attack-speed value, default 0.0, and getAttackSpeedBonus returns it unchanged without
 * checking whether the feature is enabled.
 */
package bridaren.features;

public class SwingFixFeature extends Feature {
    public static final double DEFAULT_ATTACK_SPEED = 0.0;

    public SwingFixFeature() {
        super("SwingFix", "Adjusts cooldown and swing rendering");
        setDoubleSetting("attackSpeed", DEFAULT_ATTACK_SPEED);
    }

    public double getAttackSpeedBonus() {
        return getDoubleSetting("attackSpeed");
    }
}
