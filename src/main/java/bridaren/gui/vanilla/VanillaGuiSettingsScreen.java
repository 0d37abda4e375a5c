/*
 * A small panel with an on/off row and a Settings button for each of the "HiddenElytra" and
 * "Optifine" features, plus a Back button to the parent screen. Rows stack downward from logical y
 * 52. A feature that is not found is skipped and takes no space.
 */
package bridaren.gui.vanilla;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.HitColorFeature;
import bridaren.util.OverlayReloadListener;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class VanillaGuiSettingsScreen extends LegacyUiPanelScreen {
    private final class_437 parent;

    public VanillaGuiSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("GUI Settings"));
        this.parent = parent;
    }

    @Override
    protected void buildPanelContent() {
        int x = px(14);
        int y = py(52);
        int w = panelW - 28;

        FeatureManager fm = FeatureManager.getInstance();
        y = addQuickFeature(fm, "HiddenElytra", "Hidden Elytra", x, y, w);
        y = addQuickFeature(fm, "Optifine", "Optifine", x, y, w);

        // The button is 80 wide and starts 40 left of the panel centre, so it is centred; it sits
        // 24 above the panel bottom.
        addWidget(new LegacyUiButton(px(panelW / 2 - 40), py(panelH - 24), 80, 16, class_2561.method_43470("Back"), btn -> {
            if (field_22787 != null) {
                field_22787.method_1507(parent);
            }
        }));
    }

    /**
     * Each row is a toggle shortened by the 68-pixel button plus a 3-pixel gap, with the button at
     * the right edge. Returns y advanced by the 20-pixel row and 3 pixels of space.
     */
    private int addQuickFeature(FeatureManager fm, String id, String label, int x, int y, int w) {
        Feature feature = fm.getFeature(id);
        if (feature == null) {
            return y;
        }
        boolean enabled = feature.isEnabled();
        int settingsW = 68;
        addWidget(new LegacyUiToggleRow(x, y, w - settingsW - 3, 20, label, enabled, toggled -> {
            feature.setEnabled(toggled);
            ConfigManager.saveConfig();
            if (feature instanceof HitColorFeature) {
                OverlayReloadListener.callEvent();
            }
            // Rebuild so the toggle is recreated from the feature's new state.
            rebuildScreen();
        }));
        addWidget(new LegacyUiButton(x + w - settingsW, y, settingsW, 16, class_2561.method_43470("Settings"), btn -> {
            if (field_22787 != null) {
                // Opens the feature page under category "Misc" with this panel as its parent, so
                // closing that page comes back here.
                field_22787.method_1507(new VanillaFeatureScreen(this, "Misc", id, label));
            }
        }));
        return y + 20 + 3;
    }
}
