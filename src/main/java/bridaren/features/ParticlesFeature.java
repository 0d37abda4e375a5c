/*
 * Keeps settings for two particle kinds, totem and critical hit, plus a sharpness-particle flag.
 * Each kind has an on/off flag, a primary and a secondary RGBA color, and a size percentage. The
 * constructor writes defaults through the inherited setting store under fixed string keys, and
 * each getter and setter reads or overwrites the same key. The three flag checks also require the
 * feature itself to be enabled, while the color and scale getters answer regardless.
 */
package bridaren.features;

public class ParticlesFeature extends Feature {
    public ParticlesFeature() {
        super("Particles", "Totem and crit particle customization");
        // Totem defaults
        setBooleanSetting("totemEnabled", false);
        // Totem primary color defaults to opaque yellow (255,255,0,255) and the secondary to
        // opaque green (0,255,0,255); channels are stored as given, with no clamp to 0–255.
        setIntSetting("totemRed", 255);
        setIntSetting("totemGreen", 255);
        setIntSetting("totemBlue", 0);
        setIntSetting("totemAlpha", 255);
        setIntSetting("totemRed2", 0);
        setIntSetting("totemGreen2", 255);
        setIntSetting("totemBlue2", 0);
        setIntSetting("totemAlpha2", 255);
        // Totem scale in percent: default 100 = unscaled
        setDoubleSetting("totemScaleFactor", 100.0);
        
        // Criticals defaults
        setBooleanSetting("critEnabled", false);
        // Crit primary color defaults to an opaque light grey, with 240 on each color channel.
        setIntSetting("critRed", 240);
        setIntSetting("critGreen", 240);
        setIntSetting("critBlue", 240);
        setIntSetting("critAlpha", 255);
        // Light blue default secondary color
        setIntSetting("critRed2", 120);
        setIntSetting("critGreen2", 220);
        setIntSetting("critBlue2", 255);
        setIntSetting("critAlpha2", 255);
        setDoubleSetting("critScaleFactor", 100.0);
        setBooleanSetting("alwaysShowSharpnessParticle", false);
    }

    /**
     * True only when both the feature and totemEnabled are on, so disabling the feature makes this
     * report false without changing the stored flag.
     */
    public boolean isTotemEnabled() { return isEnabled() && getBooleanSetting("totemEnabled"); }
    public void setTotemEnabled(boolean enabled) { setBooleanSetting("totemEnabled", enabled); }
    public int getTotemRed() { return getIntSetting("totemRed"); }
    public int getTotemGreen() { return getIntSetting("totemGreen"); }
    public int getTotemBlue() { return getIntSetting("totemBlue"); }
    public int getTotemAlpha() { return getIntSetting("totemAlpha"); }
    public int getTotemRed2() { return getIntSetting("totemRed2"); }
    public int getTotemGreen2() { return getIntSetting("totemGreen2"); }
    public int getTotemBlue2() { return getIntSetting("totemBlue2"); }
    public int getTotemAlpha2() { return getIntSetting("totemAlpha2"); }
    /**
     * Writes the four channels as four separate settings with no range check.
     */
    public void setTotemColor(int r, int g, int b, int a) { setIntSetting("totemRed", r); setIntSetting("totemGreen", g); setIntSetting("totemBlue", b); setIntSetting("totemAlpha", a); }
    public void setTotemSecondaryColor(int r, int g, int b, int a) { setIntSetting("totemRed2", r); setIntSetting("totemGreen2", g); setIntSetting("totemBlue2", b); setIntSetting("totemAlpha2", a); }
    /**
     * Converts the stored percentage to a factor: 150 gives 1.5, while 0 or -20 fall back to 100
     * and give 1.0. Positive values pass through unclamped.
     */
    public double getTotemScaleFactor() { double pct = getDoubleSetting("totemScaleFactor"); if (pct <= 0) pct = 100.0; return pct / 100.0; }
    /**
     * Expects a percent, not a factor: passing 1.5 stores 1.5 percent, which getTotemScaleFactor
     * returns as 0.015.
     */
    public void setTotemScaleFactorPercent(double percent) { setDoubleSetting("totemScaleFactor", percent); }

    public boolean isCritEnabled() { return isEnabled() && getBooleanSetting("critEnabled"); }
    public void setCritEnabled(boolean enabled) { setBooleanSetting("critEnabled", enabled); }
    public int getCritRed() { return getIntSetting("critRed"); }
    public int getCritGreen() { return getIntSetting("critGreen"); }
    public int getCritBlue() { return getIntSetting("critBlue"); }
    public int getCritAlpha() { return getIntSetting("critAlpha"); }
    public int getCritRed2() { return getIntSetting("critRed2"); }
    public int getCritGreen2() { return getIntSetting("critGreen2"); }
    public int getCritBlue2() { return getIntSetting("critBlue2"); }
    public int getCritAlpha2() { return getIntSetting("critAlpha2"); }
    public void setCritColor(int r, int g, int b, int a) { setIntSetting("critRed", r); setIntSetting("critGreen", g); setIntSetting("critBlue", b); setIntSetting("critAlpha", a); }
    public void setCritSecondaryColor(int r, int g, int b, int a) { setIntSetting("critRed2", r); setIntSetting("critGreen2", g); setIntSetting("critBlue2", b); setIntSetting("critAlpha2", a); }
    /**
     * Same conversion as the totem scale: 50 gives 0.5, and any non-positive value gives 1.0.
     */
    public double getCritScaleFactor() { double pct = getDoubleSetting("critScaleFactor"); if (pct <= 0) pct = 100.0; return pct / 100.0; }
    public void setCritScaleFactorPercent(double percent) { setDoubleSetting("critScaleFactor", percent); }
    /**
     * Gated on the feature being enabled, like the totem and crit flags.
     */
    public boolean isAlwaysShowSharpnessParticleEnabled() { return isEnabled() && getBooleanSetting("alwaysShowSharpnessParticle"); }
    public void setAlwaysShowSharpnessParticleEnabled(boolean enabled) { setBooleanSetting("alwaysShowSharpnessParticle", enabled); }
}
