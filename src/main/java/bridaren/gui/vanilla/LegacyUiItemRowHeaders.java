/*
 * Collects item header rows and draws them later. add resolves an id to a stack once and records
 * it with its position, and render draws each recorded header that overlaps a vertical clip range.
 * add only appends and keeps duplicates, so clear must run before positions are laid out again.
 * The static helpers work without an instance.
 */
package bridaren.gui.vanilla;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7923;

/**
 * Renders item icons and ids as row headers.
 */
public final class LegacyUiItemRowHeaders {
    public static final int ICON_SIZE = 16;
    /**
     * Horizontal offset from the icon to the label text, 4 pixels more than ICON_SIZE.
     */
    public static final int ICON_COLUMN = 20;
    /**
     * Height used only for the clipping test in render.
     */
    public static final int HEADER_HEIGHT = 18;

    private final List<Entry> entries = new ArrayList<>();

    public void clear() {
        entries.clear();
    }

    public void add(String itemId, int x, int y) {
        // The stack is resolved here rather than in render, so the registry lookup happens once
        // per add.
        entries.add(new Entry(itemId, stackForItemId(itemId), x, y));
    }

    public void render(class_332 context, class_327 textRenderer, int clipTop, int clipBottom) {
        for (Entry entry : entries) {
            // A header is skipped only when it ends above clipTop or starts below clipBottom, so
            // partly visible rows still draw.
            if (entry.y + HEADER_HEIGHT < clipTop || entry.y > clipBottom) {
                continue;
            }
            drawHeader(context, textRenderer, entry.stack, entry.itemId, entry.x, entry.y);
        }
    }

    /**
     * Ids are taken as paths in the "minecraft" namespace, so "stone" looks up minecraft:stone.
     * Null or empty ids, a null lookup result or class_1802.field_8162 all give
     * class_1799.field_8037.
     */
    public static class_1799 stackForItemId(String itemId) {
        if (itemId == null || itemId.isEmpty()) {
            return class_1799.field_8037;
        }
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_43902("minecraft", itemId));
        if (item == null || item == class_1802.field_8162) {
            return class_1799.field_8037;
        }
        return new class_1799(item);
    }

    public static void drawHeader(
            class_332 context,
            class_327 textRenderer,
            class_1799 stack,
            String itemId,
            int x,
            int y
    ) {
        // The icon is drawn 1 pixel below the row top and the text 4 pixels below it.
        drawItemIcon(context, textRenderer, stack, x, y + 1);
        // Ids over 28 characters become their first 26 plus "..".
        String label = itemId.length() > 28 ? itemId.substring(0, 26) + ".." : itemId;
        LegacyUiRender.drawText(context, textRenderer, label, x + ICON_COLUMN, y + 4, 0xFFE8E0E9);
    }

    public static void drawItemIcon(
            class_332 context,
            class_327 textRenderer,
            class_1799 stack,
            int x,
            int y
    ) {
        // When method_7960 is true no icon is drawn, while drawHeader still draws the label.
        if (!stack.method_7960()) {
            context.method_51427(stack, x, y);
            context.method_51431(textRenderer, stack, x, y);
        }
    }

    private record Entry(String itemId, class_1799 stack, int x, int y) {
    }
}
