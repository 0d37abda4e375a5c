/*
 * Keeps hide, boss-bar and two integer position settings; hidden starts true and noBossBar false.
 */
package bridaren.features;

public class NoAnnounceFeature extends Feature {
    
    public NoAnnounceFeature() {
        super("NoAnnounce", "Hide server announce and broadcast messages");
        setBooleanSetting("hidden", true);
        setBooleanSetting("noBossBar", false);
        // Both positions are written as -1; this class never reads them.
        setIntSetting("PositionX", -1);
        setIntSetting("PositionY", -1);
    }
    
    public boolean isHidden() {
        // Needs both the feature and the flag: a disabled feature with hidden true reports false.
        return isEnabled() && getBooleanSetting("hidden");
    }
    
    public void setHidden(boolean hidden) {
        setBooleanSetting("hidden", hidden);
    }

    /**
     * The stored flag only; unlike isHidden it does not check isEnabled.
     */
    public boolean isNoBossBar() {
        return getBooleanSetting("noBossBar");
    }

    public void setNoBossBar(boolean noBossBar) {
        setBooleanSetting("noBossBar", noBossBar);
    }
}
