/*
 * Stores client-side XP bar overrides: a shown level of 0–999, a fill percent of 0–100 and a noXp
 * flag, and it turns them into a progress fraction. Each setter, and any actual change of the
 * enabled state, sets a dirty flag. syncResourcesIfNeeded clears that flag and queues
 * client.method_1521(), so several changes made between syncs lead to one call.
 */
package bridaren.features;

import net.minecraft.class_310;

public class CustomXpFeature extends Feature {
    private transient boolean resourcesNeedReload;

    public CustomXpFeature() {
        super("CustomXP", "Client-side XP bar display override");
        setIntSetting("displayLevel", 0);
        setIntSetting("fillPercent", 0);
        setBooleanSetting("noXp", false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only a real flip marks the settings as changed, so calls that repeat the current state
        // queue nothing.
        if (this.isEnabled() != enabled) {
            markSettingsChanged();
        }
        super.setEnabled(enabled);
    }

    public int getDisplayLevel() {
        return Math.max(0, Math.min(999, getIntSetting("displayLevel")));
    }

    public void setDisplayLevel(int level) {
        setIntSetting("displayLevel", Math.max(0, Math.min(999, level)));
        markSettingsChanged();
    }

    public int getFillPercent() {
        return Math.max(0, Math.min(100, getIntSetting("fillPercent")));
    }

    public void setFillPercent(int percent) {
        setIntSetting("fillPercent", Math.max(0, Math.min(100, percent)));
        markSettingsChanged();
    }

    public boolean isNoXp() {
        return getBooleanSetting("noXp");
    }

    public void setNoXp(boolean noXp) {
        setBooleanSetting("noXp", noXp);
        markSettingsChanged();
    }

    /**
     * noXp forces the fraction to zero; otherwise, for example, 75 percent gives 0.75f.
     */
    public float getDisplayProgress() {
        if (isNoXp()) {
            return 0.0f;
        }
        return getFillPercent() / 100.0f;
    }

    public static int experienceBarX(int scaledWidth) {
        // Offset 91 to the left of centre; a width of 320 gives 160 - 91 = 69.
        return scaledWidth / 2 - 91;
    }

    public void markSettingsChanged() {
        resourcesNeedReload = true;
    }

    public void syncResourcesIfNeeded() {
        if (!resourcesNeedReload) {
            return;
        }
        // The flag is cleared before the client check, so a null client drops the pending request
        // rather than retrying it later.
        resourcesNeedReload = false;
        class_310 client = class_310.method_1551();
        if (client == null) {
            return;
        }
        client.execute(() -> {
            try {
                client.method_1521();
            } catch (Exception ignored) {
            }
        });
    }
}
