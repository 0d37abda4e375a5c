package bridaren.util;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.Feature;

import java.util.Set;

/**
 * Position mode state and HUD dragging. A drag moves a feature's "PositionX"/"PositionY" int
 * settings by how far the mouse has moved since the grab.
 */
public final class PositionManager {
    private static final PositionManager INSTANCE = new PositionManager();

    private static final Set<String> DRAGGABLE = Set.of("FPS", "Scoreboard", "NoAnnounce");

    private boolean positionMode;
    private String draggedFeature;
    private int startMouseX;
    private int startMouseY;
    private int startFeatureX;
    private int startFeatureY;

    private PositionManager() {
    }

    public static PositionManager getInstance() {
        return INSTANCE;
    }

    public boolean isPositionMode() {
        return positionMode;
    }

    /**
     * Leaving position mode ends any drag and saves the config once.
     */
    public void setPositionMode(boolean enabled) {
        boolean wasEnabled = positionMode;
        positionMode = enabled;
        if (wasEnabled && !enabled) {
            draggedFeature = null;
            ConfigManager.saveConfig();
        }
    }

    public boolean isDragging() {
        return draggedFeature != null;
    }

    public boolean isFeatureDraggable(String featureName) {
        return featureName != null && DRAGGABLE.contains(featureName);
    }

    /**
     * featureX/featureY are the feature's current top-left, as drawn. They are turned into
     * PositionX/PositionY values by the distance between HudDragBounds' x/y and positionX/positionY,
     * since some features are not placed by their top-left (NoAnnounce is centred on PositionX);
     * so the feature does not jump when grabbed. Names that are not draggable are ignored.
     */
    public void startDragging(String featureName, int mouseX, int mouseY, int featureX, int featureY) {
        if (!isFeatureDraggable(featureName)) {
            return;
        }
        HudDragBounds.Bounds bounds = HudDragBounds.getBounds(featureName);
        draggedFeature = featureName;
        startMouseX = mouseX;
        startMouseY = mouseY;
        startFeatureX = bounds != null ? featureX + (bounds.positionX - bounds.x) : featureX;
        startFeatureY = bounds != null ? featureY + (bounds.positionY - bounds.y) : featureY;
    }

    /**
     * Positions are kept at 0 or more, since a negative position means the default placement for
     * Scoreboard and NoAnnounce.
     */
    public void updateDrag(int mouseX, int mouseY) {
        if (draggedFeature == null) {
            return;
        }
        Feature feature = FeatureManager.getInstance().getFeature(draggedFeature);
        if (feature == null) {
            return;
        }
        feature.setIntSetting("PositionX", Math.max(0, startFeatureX + (mouseX - startMouseX)));
        feature.setIntSetting("PositionY", Math.max(0, startFeatureY + (mouseY - startMouseY)));
    }

    public void stopDragging() {
        if (draggedFeature == null) {
            return;
        }
        draggedFeature = null;
        ConfigManager.saveConfig();
    }
}
