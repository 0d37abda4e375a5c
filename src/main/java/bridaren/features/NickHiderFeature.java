package bridaren.features;

/**
 * The custom name starts empty, and an empty name leaves the player's own name shown.
 */
public class NickHiderFeature extends Feature {
    private static final String CUSTOM_NAME = "customName";

    public NickHiderFeature() {
        super("NickHider", "Shows a custom nickname in place of your name");
        setStringSetting(CUSTOM_NAME, "");
    }

    public String getCustomName() {
        return getStringSetting(CUSTOM_NAME);
    }

    /**
     * A null name is stored as "", so the getter never returns null.
     */
    public void setCustomName(String name) {
        setStringSetting(CUSTOM_NAME, name == null ? "" : name);
    }
}
