/*
 * Maps each of five GUI categories to an ordered list of feature entries, keeping only features
 * that FeatureManager currently returns. getCategoryFeatures builds a fresh list on every call
 * from a hard-coded id, display name and subtitle per entry. getCategoryForFeature finds a
 * feature's category by scanning those lists in CATEGORY_TITLES order. The HUD list also carries a
 * "settings" entry that has no feature behind it.
 */
package bridaren.gui;

import bridaren.FeatureManager;
import bridaren.features.Feature;

import java.util.ArrayList;
import java.util.List;

public final class GuiCategoryRegistry {
    /**
     * This order is the search order of getCategoryForFeature, and each string must match a branch
     * in getCategoryFeatures exactly, since the comparison is case-sensitive equals.
     */
    public static final String[] CATEGORY_TITLES = {"Item", "Player", "HUD", "Viewmodel", "Misc"};

    private GuiCategoryRegistry() {
    }

    /**
     * id is the FeatureManager key, except for the synthetic "settings" entry; displayName and
     * subtitle are only display text.
     */
    public record FeatureEntry(String id, String displayName, String subtitle) {
    }

    /**
     * An unknown category matches no branch and yields an empty list; a null name does not throw
     * because equals is called on the literal. Each call returns a new mutable list.
     */
    public static List<FeatureEntry> getCategoryFeatures(String categoryName) {
        List<FeatureEntry> list = new ArrayList<>();
        FeatureManager fm = FeatureManager.getInstance();
        if ("Item".equals(categoryName)) {
            addIfPresent(fm, list, "ItemSwitch", "Item Switch", "Texture overrides");
            // The id "Drop settings" contains a space and differs from its display name; lookups
            // use the id verbatim.
            addIfPresent(fm, list, "Drop settings", "Drop Settings", "2D items");
            addIfPresent(fm, list, "OldAnimations", "Old Animations", "1.8-style re-equip");
            addIfPresent(fm, list, "SwingFix", "Swing Fix", "Cooldown + swing rendering");
            addIfPresent(fm, list, "SwingSpeed", "Swing Speed", "Animation speed");
        } else if ("Player".equals(categoryName)) {
            addIfPresent(fm, list, "NameTweaks", "Name Tweaks", "Ping, F5 display");
            addIfPresent(fm, list, "NickHider", "Nick Hider", "Custom nickname");
            addIfPresent(fm, list, "HitColor", "Hit Color", "Damage color");
            addIfPresent(fm, list, "Hitboxes", "Hitboxes", "See hitboxes");
            // The id "SkinHider" is shown under the name "Skin Changer".
            addIfPresent(fm, list, "SkinHider", "Skin Changer", "Custom skin");
        } else if ("HUD".equals(categoryName)) {
            addIfPresent(fm, list, "ChatToggle", "Chat Toggle", "Hide chat");
            addIfPresent(fm, list, "Scoreboard", "Scoreboard", "Sidebar");
            addIfPresent(fm, list, "FPS", "FPS", "Frames per second");
            addIfPresent(fm, list, "CPS", "CPS", "Clicks per second");
            addIfPresent(fm, list, "Keystrokes", "Keystrokes", "Pressed keys display");
            addIfPresent(fm, list, "NoAnnounce", "Announcements", "Advancements");
            // Added unconditionally, so the HUD list always has at least this entry.
            list.add(new FeatureEntry("settings", "Positions", "Drag HUD elements"));
        } else if ("Viewmodel".equals(categoryName)) {
            addIfPresent(fm, list, "Viewmodel", "Viewmodel", "Main/off hand controls");
            addIfPresent(fm, list, "HandTransform", "Hand Transform", "Position + scale");
            addIfPresent(fm, list, "ViewmodelChanger", "Viewmodel Changer", "Position, rotation, scale");
        } else if ("Misc".equals(categoryName)) {
            addIfPresent(fm, list, "Particles", "Particles", "Particle tweaks");
            addIfPresent(fm, list, "TimeChanger", "Time Changer", "Client sky only");
            addIfPresent(fm, list, "KillEffects", "Kill Effects", "Totem pop or TNT on kill");
            addIfPresent(fm, list, "TotemDisplay", "Totem Display", "Totem pop counter");
            addIfPresent(fm, list, "CustomXP", "Custom XP", "Client XP bar display");
        }
        return list;
    }

    /**
     * Rebuilds every category list on each call, querying FeatureManager again. An id found in no
     * list, including a known feature that is not registered, falls back to "Misc". For example,
     * "FPS" gives "HUD" only while FeatureManager returns it, otherwise "Misc"; "settings" always
     * gives "HUD".
     */
    public static String getCategoryForFeature(String featureId) {
        for (String category : CATEGORY_TITLES) {
            for (FeatureEntry entry : getCategoryFeatures(category)) {
                if (entry.id().equals(featureId)) {
                    return category;
                }
            }
        }
        return "Misc";
    }

    /**
     * A fixed pair of ids, checked without consulting any category list or FeatureManager.
     */
    public static boolean isQuickFeature(String featureId) {
        return "HiddenElytra".equals(featureId) || "Optifine".equals(featureId);
    }

    private static void addIfPresent(
            FeatureManager fm,
            List<FeatureEntry> list,
            String id,
            String displayName,
            String subtitle
    ) {
        // Ids for which FeatureManager returns null are skipped silently.
        Feature feature = fm.getFeature(id);
        if (feature != null) {
            list.add(new FeatureEntry(id, displayName, subtitle));
        }
    }
}
