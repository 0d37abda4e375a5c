/*
 * Opens a scrollable page for one feature, looked up by featureId, and fills it through
 * VanillaFeatureSettings.build; closing the page saves the config and returns to the parent
 * screen.
 */
package bridaren.gui.vanilla;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.Feature;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class VanillaFeatureScreen extends VanillaScrollScreen {
    private final class_437 parent;
    private final String category;
    private final String featureId;
    private final String displayName;

    public VanillaFeatureScreen(class_437 parent, String category, String featureId, String displayName) {
        super(class_2561.method_43470(displayName));
        this.parent = parent;
        this.category = category;
        this.featureId = featureId;
        this.displayName = displayName;
        this.returnScreen = parent;
    }

    @Override
    protected int buildContent(int startY) {
        Feature feature = FeatureManager.getInstance().getFeature(featureId);
        // An unknown id yields an empty page, except "settings", which still goes to the builder
        // with a null feature.
        if (feature == null && !"settings".equals(featureId)) {
            return startY;
        }
        // The page has a 14-pixel margin on each side: x starts at px(14) and the width drops by
        // 28.
        return VanillaFeatureSettings.build(
            this,
            feature,
            featureId,
            displayName,
            category,
            px(14),
            startY,
            panelW - 28
        );
    }

    @Override
    public void method_25419() {
        // Saves on every close before switching screens; the parent is shown only when field_22787
        // is set.
        ConfigManager.saveConfig();
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }
}
