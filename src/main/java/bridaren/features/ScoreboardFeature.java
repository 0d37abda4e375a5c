/*
 * Stores scoreboard display options: visibility, a no-background flag and an X/Y position, each
 * read and written by key through the inherited setting store.
 */
package bridaren.features;

public class ScoreboardFeature extends Feature {
    public ScoreboardFeature() {
        super("Scoreboard", "Controls scoreboard visibility");
        setBooleanSetting("shown", true);
        setBooleanSetting("noBackGround", false);
        // Both axes default to -1, and the getters return it unchanged.
        setIntSetting("PositionX", -1);
        setIntSetting("PositionY", -1);
    }

    /**
     * Unlike the gated checks in other features, this returns the stored flag without consulting
     * isEnabled.
     */
    public boolean isShown() { return getBooleanSetting("shown"); }
    public void setShown(boolean shown) { setBooleanSetting("shown", shown); }
    public boolean isNoBackGround() { return getBooleanSetting("noBackGround"); }
    public void setNoBackGround(boolean noBackGround) { setBooleanSetting("noBackGround", noBackGround); }
    public int getPositionX() { return getIntSetting("PositionX"); }
    public void setPositionX(int x) { setIntSetting("PositionX", x); }
    public int getPositionY() { return getIntSetting("PositionY"); }
    public void setPositionY(int y) { setIntSetting("PositionY", y); }
}
