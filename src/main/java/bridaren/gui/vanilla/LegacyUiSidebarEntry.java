/*
 * Sidebar row for one feature id, drawn by LegacyUiRender.drawSidebarItem with a small toggle box
 * on its left. Callers use isToggleHit to tell a click on that box from a click elsewhere on the
 * row. The selected and enabled flags are set only by the constructor, so showing a new state
 * means building a new entry.
 */
package bridaren.gui.vanilla;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class LegacyUiSidebarEntry extends class_339 {
    private final String featureId;
    private final String title;
    private final String subtitle;
    private boolean selected;
    private boolean enabled;

    public LegacyUiSidebarEntry(
            int x,
            int y,
            int width,
            int height,
            String featureId,
            String title,
            String subtitle,
            boolean selected,
            boolean enabled
    ) {
        super(x, y, width, height, class_2561.method_43470(title));
        this.featureId = featureId;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.enabled = enabled;
    }

    public String getFeatureId() {
        return this.featureId;
    }

    public boolean isToggleHit(double mouseX, double mouseY) {
        if (!this.method_25405(mouseX, mouseY)) {
            return false;
        }
        int relX = (int) mouseX - this.method_46426();
        int relY = (int) mouseY - this.method_46427();
        // Repeats the box geometry of drawSidebarItem: a 10 px box 8 px from the left, centered
        // vertically. The bounds are inclusive, so at height 30 a hit is relX 8 to 18 and relY 10
        // to 20; the int casts truncate fractional mouse positions.
        int toggleY = (this.field_22759 - 10) / 2;
        return relX >= 8 && relX <= 18 && relY >= toggleY && relY <= toggleY + 10;
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        class_327 tr = class_310.method_1551().field_1772;
        LegacyUiRender.drawSidebarItem(
                ctx,
                tr,
                this.method_46426(),
                this.method_46427(),
                this.field_22758,
                this.field_22759,
            this.title,
                this.subtitle,
                this.selected,
                this.method_49606(),
                this.enabled
        );
    }

    @Override
    public void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
