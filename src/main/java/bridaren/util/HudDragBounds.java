package bridaren.util;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.FpsFeature;
import bridaren.features.NoAnnounceFeature;
import bridaren.features.ScoreboardFeature;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;

/**
 * Where the draggable HUD elements are drawn, worked out the same way their mixins draw them.
 */
public final class HudDragBounds {
    /**
     * The FPS value only exists inside InGameHudMixin, so the box is sized for a three-digit value.
     */
    private static final String SAMPLE_FPS = "000";

    private HudDragBounds() {
    }

    /**
     * x, y, width and height are the box drawn on screen, in GUI pixels. positionX and positionY
     * are the PositionX and PositionY settings that draw the element where it is now; they differ
     * from x and y where the element is not placed by its top-left, such as NoAnnounce, which is
     * centred on PositionX.
     */
    public static final class Bounds {
        public final int x;
        public final int y;
        public final int width;
        public final int height;
        public final int positionX;
        public final int positionY;

        public Bounds(int x, int y, int width, int height, int positionX, int positionY) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.positionX = positionX;
            this.positionY = positionY;
        }

        /** Left and top edges are inside, right and bottom edges are not. */
        public boolean contains(int mouseX, int mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }
    }

    /**
     * Null for any other name, and while the element is not drawn (feature off or hidden, no
     * sidebar this frame, no title showing).
     */
    public static Bounds getBounds(String featureName) {
        if (featureName == null) {
            return null;
        }
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1772 == null) {
            return null;
        }
        return switch (featureName) {
            case "FPS" -> fpsBounds(client.field_1772);
            case "Scoreboard" -> scoreboardBounds(client);
            case "NoAnnounce" -> noAnnounceBounds(client);
            default -> null;
        };
    }

    /**
     * InGameHudMixin draws the text with its top-left at PositionX, PositionY.
     */
    private static Bounds fpsBounds(class_327 textRenderer) {
        Feature feature = FeatureManager.getInstance().getFeature("FPS");
        if (!(feature instanceof FpsFeature fps) || !fps.isEnabled()) {
            return null;
        }
        String format = fps.getFormat();
        if (format == null || format.isEmpty()) {
            format = "FPS: %fps%";
        }
        class_2561 text = class_2561.method_43470(format.replace("%fps%", SAMPLE_FPS))
                .method_10862(class_2583.field_24360.method_10982(fps.isBold()));
        int x = fps.getPositionX();
        int y = fps.getPositionY();
        return new Bounds(x, y, textRenderer.method_27525(text), textRenderer.field_2000, x, y);
    }

    /**
     * ScoreboardTracker holds the sidebar's vanilla coordinates; with a custom position,
     * ScoreboardMixin shifts them so that (screen width - widest fill) lands on PositionX and the
     * first fill's top on PositionY.
     */
    private static Bounds scoreboardBounds(class_310 client) {
        if (!ScoreboardTracker.hasBounds()) {
            return null;
        }
        int screenWidth = client.method_22683().method_4486();
        int vanillaX = screenWidth - ScoreboardTracker.getTrackedWidth();
        int topY = ScoreboardTracker.getTopY();
        int minY = ScoreboardTracker.getMinY();
        int vanillaY = topY > 0 ? topY : minY;

        int offsetX = 0;
        int offsetY = 0;
        Feature feature = FeatureManager.getInstance().getFeature("Scoreboard");
        if (feature instanceof ScoreboardFeature scoreboard && scoreboard.isEnabled()
                && scoreboard.getPositionX() != -1 && scoreboard.getPositionY() != -1) {
            offsetX = scoreboard.getPositionX() - vanillaX;
            offsetY = scoreboard.getPositionY() - vanillaY;
        }

        return new Bounds(ScoreboardTracker.getScoreboardX() + offsetX, minY + offsetY,
                ScoreboardTracker.getScoreboardWidth(), ScoreboardTracker.getMaxY() - minY,
                vanillaX + offsetX, vanillaY + offsetY);
    }

    /**
     * InGameHudMixin centres the title on PositionX at PositionY and the subtitle 18 px lower;
     * negative settings mean half the screen width and 60.
     */
    private static Bounds noAnnounceBounds(class_310 client) {
        Feature feature = FeatureManager.getInstance().getFeature("NoAnnounce");
        if (!(feature instanceof NoAnnounceFeature na) || !na.isEnabled() || na.isHidden()) {
            return null;
        }
        class_2561 title = NoAnnounceDisplayState.getTitleIfActive();
        class_2561 subtitle = NoAnnounceDisplayState.getSubtitleIfActive();
        if (title == null && subtitle == null) {
            return null;
        }

        int centerX = na.getIntSetting("PositionX");
        int topY = na.getIntSetting("PositionY");
        if (centerX < 0) {
            centerX = client.method_22683().method_4486() / 2;
        }
        if (topY < 0) {
            topY = 60;
        }

        class_327 textRenderer = client.field_1772;
        int left = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        if (title != null) {
            int w = textRenderer.method_27525(title);
            left = centerX - w / 2;
            right = left + w;
            top = topY;
            bottom = topY + textRenderer.field_2000;
        }
        if (subtitle != null) {
            int w = textRenderer.method_27525(subtitle);
            int subLeft = centerX - w / 2;
            left = Math.min(left, subLeft);
            right = Math.max(right, subLeft + w);
            top = Math.min(top, topY + 18);
            bottom = Math.max(bottom, topY + 18 + textRenderer.field_2000);
        }
        return new Bounds(left, top, right - left, bottom - top, centerX, topY);
    }
}
