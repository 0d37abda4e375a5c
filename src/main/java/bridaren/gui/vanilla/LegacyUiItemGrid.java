/*
 * Lays out a fixed-column grid of item cells and draws it without creating widgets. cellWidth,
 * computeHeight, draw and hitTest share one layout rule: cell i sits in column i % COLUMNS and row
 * i / COLUMNS, each step adding the cell size plus CELL_GAP. Callers must pass the same x, y and
 * gridWidth to draw and hitTest so a clicked index matches the drawn cell. Ids in addedIds get a
 * distinct fill, outline and dimmer label.
 */
package bridaren.gui.vanilla;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class LegacyUiItemGrid {
    private static final int COLUMNS = LegacyUiTheme.GRID_COLUMNS;
    private static final int CELL_GAP = LegacyUiTheme.GRID_GAP;
    private static final int CELL_HEIGHT = LegacyUiTheme.GRID_CELL_HEIGHT;
    private static final int ICON_SIZE = 16;

    private LegacyUiItemGrid() {
    }

    /**
     * Splits the width left after the gaps evenly, dropping the remainder by integer division;
     * e.g. with 4 columns and a gap of 3, a 200-wide grid gives (200 - 9) / 4 = 47.
     */
    public static int cellWidth(int gridWidth) {
        return (gridWidth - CELL_GAP * (COLUMNS - 1)) / COLUMNS;
    }

    /**
     * Zero or negative counts return a fixed 16, while draw shows a "No items found" line in that
     * case. Otherwise rows is itemCount / COLUMNS rounded up, and gaps count only between rows;
     * e.g. with 4 columns, 9 items give (9 + 3) / 4 = 3 rows and 3 * CELL_HEIGHT + 2 * CELL_GAP.
     */
    public static int computeHeight(int itemCount) {
        if (itemCount <= 0) {
            return 16;
        }
        int rows = (itemCount + COLUMNS - 1) / COLUMNS;
        return rows * CELL_HEIGHT + (rows - 1) * CELL_GAP;
    }

    public static void draw(
            class_332 context,
            class_327 textRenderer,
            List<class_1799> stacks,
            List<String> itemIds,
            Set<String> addedIds,
            int x,
            int y,
            int gridWidth,
            int clipTop,
            int clipBottom,
            double mouseX,
            double mouseY
    ) {
        if (itemIds.isEmpty()) {
            LegacyUiRender.drawText(context, textRenderer, "No items found", x + 4, y + 4, LegacyUiTheme.TEXT_SECONDARY);
            return;
        }
        int cellW = cellWidth(gridWidth);
        int cellH = CELL_HEIGHT;
        // The loop length comes from itemIds; when stacks is shorter, missing positions use
        // class_1799.field_8037.
        for (int i = 0; i < itemIds.size(); i++) {
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            int cellX = x + col * (cellW + CELL_GAP);
            int cellY = y + row * (cellH + CELL_GAP);
            // Cells wholly above clipTop or wholly below clipBottom are skipped, so partly visible
            // cells still draw; hitTest applies no such clip.
            if (cellY + cellH < clipTop || cellY > clipBottom) {
                continue;
            }
            String itemId = itemIds.get(i);
            class_1799 stack = i < stacks.size() ? stacks.get(i) : class_1799.field_8037;
            // A null addedIds treats every item as not added.
            boolean added = addedIds != null && addedIds.contains(itemId);
            // Bounds are half-open, so a point on the right or bottom edge belongs to the gap, not
            // the cell.
            boolean hovered = mouseX >= cellX && mouseX < cellX + cellW
                    && mouseY >= cellY && mouseY < cellY + cellH;
            drawCell(context, textRenderer, cellX, cellY, cellW, cellH, stack, itemId, added, hovered);
        }
    }

    /**
     * Recomputes each cell's box with the same formula as draw and returns the first index
     * containing the point, or -1 for an empty list, a point in a gap or a point past the last
     * item.
     */
    public static int hitTest(List<String> itemIds, int x, int y, int gridWidth, double mouseX, double mouseY) {
        if (itemIds.isEmpty()) {
            return -1;
        }
        int cellW = cellWidth(gridWidth);
        int cellH = CELL_HEIGHT;
        for (int i = 0; i < itemIds.size(); i++) {
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            int cellX = x + col * (cellW + CELL_GAP);
            int cellY = y + row * (cellH + CELL_GAP);
            if (mouseX >= cellX && mouseX < cellX + cellW && mouseY >= cellY && mouseY < cellY + cellH) {
                return i;
            }
        }
        return -1;
    }

    private static void drawCell(
            class_332 context,
            class_327 textRenderer,
            int x,
            int y,
            int w,
            int h,
            class_1799 stack,
            String itemId,
            boolean added,
            boolean hovered
    ) {
        // Added cells keep one fixed fill whether hovered or not; hover changes the fill only for
        // cells not yet added.
        int fill = added ? 0xFF2B1830 : (hovered ? LegacyUiTheme.SURFACE_ELEVATED : LegacyUiTheme.SURFACE);
        context.method_25294(x, y, x + w, y + h, fill);
        LegacyUiRender.drawOutline(context, x, y, w, h, added ? LegacyUiTheme.ACCENT_DARK : LegacyUiTheme.PANEL_OUTLINE);

        if (!stack.method_7960()) {
            int iconX = x + (w - ICON_SIZE) / 2;
            int iconY = y + 5;
            context.method_51427(stack, iconX, iconY);
            context.method_51431(textRenderer, stack, iconX, iconY);
        }

        // Ids longer than 12 characters become their first 10 plus "..", e.g. "diamond_sword_x"
        // becomes "diamond_sw..".
        String label = itemId.length() > 12 ? itemId.substring(0, 10) + ".." : itemId;
        int labelW = LegacyUiRender.textWidth(textRenderer, label);
        // Centred, but never nearer than 2 pixels to the left edge, so a label wider than the cell
        // runs past the right edge.
        int labelX = x + Math.max(2, (w - labelW) / 2);
        // The label's line ends 3 pixels above the bottom of the cell.
        int labelY = y + h - LegacyUiRender.textLineHeight() - 3;
        LegacyUiRender.drawText(context, textRenderer, label, labelX, labelY, added ? LegacyUiTheme.TEXT_SECONDARY : LegacyUiTheme.TEXT);
    }
}
