/*
 * Stores a hurt overlay color as four int settings plus an armor flag that counts only while the
 * feature is enabled.
 */
package bridaren.features;

import java.awt.Color;

public class HitColorFeature extends Feature {
    
    public HitColorFeature() {
        super("HitColor", "Custom hurt overlay color");
        setIntSetting("hitRed", 255);
        setIntSetting("hitGreen", 0);
        setIntSetting("hitBlue", 0);
        setIntSetting("hitAlpha", 255);
        setBooleanSetting("armor", false);
    }

    /** Only when hit-color is on (module) and this flag is on. */
    public boolean isArmorTintEnabled() {
        return isEnabled() && getBooleanSetting("armor");
    }

    public void setArmorTintEnabled(boolean enabled) {
        setBooleanSetting("armor", enabled);
    }

    public Color getHitColor() {
        // java.awt.Color throws IllegalArgumentException for any component outside 0–255, so the
        // four settings must stay in range. The defaults give opaque red.
        return new Color(
            getIntSetting("hitRed"),
            getIntSetting("hitGreen"),
            getIntSetting("hitBlue"),
            getIntSetting("hitAlpha")
        );
    }

    public void setHitColor(Color color) {
        setIntSetting("hitRed", color.getRed());
        setIntSetting("hitGreen", color.getGreen());
        setIntSetting("hitBlue", color.getBlue());
        setIntSetting("hitAlpha", color.getAlpha());
    }
}
