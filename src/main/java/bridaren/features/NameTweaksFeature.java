/*
 * Stores four boolean name-display options, each exposed as a getter and setter pair over the
 * inherited setting store. Nothing in this class reads the options itself, and no option depends
 * on another.
 */
package bridaren.features;

/**
 * Hosts name display and nametag-related client Name Tweak options.
 */
public class NameTweaksFeature extends Feature {
    /**
     * Setting keys; renaming one changes which stored value its accessor pair reads and writes.
     */
    private static final String NAME_TAG_PING = "nameTagPing";
    private static final String NAME_TAG_PING_ABOVE = "nameTagPingAbove";
    private static final String NAME_TAG_PING_COLOUR = "nameTagPingColour";
    private static final String NAME_IN_F5 = "nameInF5";

    /**
     * All four options start off. The getters return the stored flag without checking whether
     * this feature is enabled.
     */
    public NameTweaksFeature() {
        super("NameTweaks", "Name-related tweaks and display options");
        setBooleanSetting(NAME_TAG_PING, false);
        setBooleanSetting(NAME_TAG_PING_ABOVE, false);
        setBooleanSetting(NAME_TAG_PING_COLOUR, false);
        setBooleanSetting(NAME_IN_F5, false);
    }

    /**
     * Returns this flag alone, so ping colour or ping above can read true while ping itself is
     * false.
     */
    public boolean isNameTagPingEnabled() {
        return getBooleanSetting(NAME_TAG_PING);
    }

    public void setNameTagPingEnabled(boolean enabled) {
        setBooleanSetting(NAME_TAG_PING, enabled);
    }

    public boolean isNameTagPingAboveEnabled() {
        return getBooleanSetting(NAME_TAG_PING_ABOVE);
    }

    public void setNameTagPingAboveEnabled(boolean enabled) {
        setBooleanSetting(NAME_TAG_PING_ABOVE, enabled);
    }

    public boolean isNameTagPingColourEnabled() {
        return getBooleanSetting(NAME_TAG_PING_COLOUR);
    }

    public void setNameTagPingColourEnabled(boolean enabled) {
        setBooleanSetting(NAME_TAG_PING_COLOUR, enabled);
    }

    public boolean isNameInF5Enabled() {
        return getBooleanSetting(NAME_IN_F5);
    }

    public void setNameInF5Enabled(boolean enabled) {
        setBooleanSetting(NAME_IN_F5, enabled);
    }
}
