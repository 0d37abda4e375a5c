/*
 * Widget form of one item grid cell: it draws like LegacyUiItemGrid's cells and runs onAdd when
 * clicked, unless the item is already marked added. Its state is fixed at construction, so a cell
 * must be rebuilt before it can change its look or stop reacting to clicks.
 */
package bridaren.gui.vanilla;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class LegacyUiItemGridCell extends class_339 {
    private static final int ICON_SIZE = 16;

    private final class_1799 stack;
    private final String itemId;
    private final boolean added;
    private final Runnable onAdd;

    public LegacyUiItemGridCell(
            int x,
            int y,
            int width,
            int height,
            class_1799 stack,
            String itemId,
            boolean added,
            Runnable onAdd
    ) {
        super(x, y, width, height, class_2561.method_43470(itemId));
        this.stack = stack;
        this.itemId = itemId;
        this.added = added;
        this.onAdd = onAdd;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // Clicks on an added cell, or on one built with a null callback, do nothing.
        if (!added && onAdd != null) {
            onAdd.run();
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_48579(context, mouseX, mouseY, delta);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 tr = class_310.method_1551().field_1772;
        boolean hovered = method_49606();
        // Same fill and outline rule as LegacyUiItemGrid.drawCell; a change to one must be matched
        // in the other for both looks to agree.
        int fill = added ? 0xFF2B1830 : (hovered ? LegacyUiTheme.SURFACE_ELEVATED : LegacyUiTheme.SURFACE);
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758,
                method_46427() + field_22759, fill);
        LegacyUiRender.drawOutline(context, method_46426(), method_46427(), field_22758, field_22759,
                added ? LegacyUiTheme.ACCENT_DARK : LegacyUiTheme.PANEL_OUTLINE);

        // The icon sits 4 pixels from the top here, against 5 in LegacyUiItemGrid, and
        // method_51431 is not called for it.
        int iconX = method_46426() + (field_22758 - ICON_SIZE) / 2;
        int iconY = method_46427() + 4;
        if (!stack.method_7960()) {
            context.method_51427(stack, iconX, iconY);
        }

        // Allows two more characters than the grid: ids over 14 become their first 12 plus "..",
        // e.g. "netherite_pickaxe" becomes "netherite_pi..".
        String label = itemId.length() > 14 ? itemId.substring(0, 12) + ".." : itemId;
        int labelW = LegacyUiRender.textWidth(tr, label);
        // Centred, with the label kept at least 2 pixels from the left edge.
        int labelX = method_46426() + Math.max(2, (field_22758 - labelW) / 2);
        int labelY = method_46427() + field_22759 - LegacyUiRender.textLineHeight() - 3;
        LegacyUiRender.drawText(context, tr, label, labelX, labelY, added ? LegacyUiTheme.TEXT_SECONDARY : LegacyUiTheme.TEXT);
    }

    @Override
    public void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
