/*
 * Lets the user choose which item's model the ItemSwitchFeature uses for targetItemId. A fixed
 * "Same as item" row sits at the top of the scroll area, above a searchable grid of every registry
 * item whose id's method_12836 part is "minecraft". Both the row and the grid are drawn and
 * hit-tested by hand at the same scrolled offset rather than as widgets. A click on either stores
 * the choice, saves and syncs through ConfigGuiOpener, and returns to returnScreen.
 */
package bridaren.gui.vanilla;

import bridaren.features.ItemSwitchFeature;
import bridaren.gui.ConfigGuiOpener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

public class VanillaItemSwitchModelPickerScreen extends VanillaScrollScreen {
    private static final int SEARCH_BLOCK = 23;
    /**
     * Height of the "Same as item" row; 3 pixels separate it from the grid.
     */
    private static final int SAME_ROW_H = 22;

    private final String targetItemId;
    private final ItemSwitchFeature feature;

    private String searchQuery = "";
    private List<ItemEntry> filteredItems = List.of();
    private int gridTopLogical;

    public VanillaItemSwitchModelPickerScreen(class_437 parent, String targetItemId, ItemSwitchFeature feature) {
        super(class_2561.method_43470("Model for " + targetItemId));
        this.returnScreen = parent;
        this.targetItemId = targetItemId;
        this.feature = feature;
    }

    /**
     * Trimmed, lower-cased substring match on searchText, with an empty query keeping every item;
     * the full registry is walked again on each call.
     */
    private void refreshFilteredItems() {
        String q = searchQuery.trim().toLowerCase(Locale.ROOT);
        List<ItemEntry> next = new ArrayList<>();
        for (ItemEntry entry : collectItems()) {
            if (!q.isEmpty() && !entry.searchText.contains(q)) {
                continue;
            }
            next.add(entry);
        }
        filteredItems = next;
    }

    /**
     * True when the stored source equals the target itself, which is what the "Same as item" row
     * stands for.
     */
    private boolean isDefaultModel() {
        return targetItemId.equals(feature.getItemModelSource(targetItemId));
    }

    @Override
    protected void buildPanelContent() {
        if (returnScreen != null) {
            addBackButton(returnScreen);
        }

        refreshFilteredItems();

        int x = px(contentPad());
        int w = panelW - contentPad() * 2;
        int searchY = py(contentTop());

        LegacyUiTextField searchField = new LegacyUiTextField(field_22793, x, searchY, w, 18, class_2561.method_43470("Search"));
        searchField.method_1880(64);
        searchField.method_1852(searchQuery);
        searchField.method_47404(class_2561.method_43470("Search model items..."));
        searchField.method_1863(text -> {
            searchQuery = text == null ? "" : text;
            refreshFilteredItems();
            // Reset so a shorter result list is not left scrolled past its end.
            scrollY = 0;
            updateScrollBounds(gridTopLogical + gridHeight(filteredItems.size()));
        });
        addWidget(searchField);

        gridTopLogical = contentTop() + SEARCH_BLOCK;
        updateScrollBounds(gridTopLogical + gridHeight(filteredItems.size()));
    }

    /**
     * Covers the row, its gap and the grid. Drawing and clicking advance y by the same SAME_ROW_H
     * + 3, so these must change together.
     */
    private static int gridHeight(int itemCount) {
        return SAME_ROW_H + 3 + LegacyUiItemGrid.computeHeight(itemCount);
    }

    @Override
    protected boolean scrollRequiresWidgetRebuild() {
        return false;
    }

    @Override
    protected int buildContent(int startY) {
        return startY;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);

        int x = px(contentPad());
        int w = panelW - contentPad() * 2;
        int y = py(gridTopLogical) - scrollY;

        int clipTop = py(contentTop());
        int clipBottom = py(contentBottom());
        // Draw the row only while some part of it overlaps the band between clipTop and
        // clipBottom.
        if (y + SAME_ROW_H >= clipTop && y <= clipBottom) {
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + SAME_ROW_H;
            boolean selected = isDefaultModel();
            // Selection beats hover: the accent fill shows whenever the default model is stored,
            // whether or not the row is hovered.
            int fill = selected ? LegacyUiTheme.ACCENT_GLOW : hovered ? LegacyUiTheme.SURFACE_ELEVATED : LegacyUiTheme.SURFACE;
            context.method_25294(x, y, x + w, y + SAME_ROW_H, fill);
            LegacyUiRender.drawOutline(context, x, y, w, SAME_ROW_H, LegacyUiTheme.PANEL_OUTLINE);
            LegacyUiRender.drawText(context, field_22793, "Same as item (" + targetItemId + ")", x + 8,
                LegacyUiRender.centeredTextY(y, SAME_ROW_H), selected ? LegacyUiTheme.ACCENT_SELECTED : LegacyUiTheme.TEXT);
        }

        y += SAME_ROW_H + 3;
        List<class_1799> stacks = filteredItems.stream().map(ItemEntry::stack).toList();
        List<String> ids = filteredItems.stream().map(ItemEntry::itemId).toList();
        String currentModel = feature.getItemModelSource(targetItemId);
        Set<String> selectedIds = new HashSet<>();
        // A grid cell is highlighted only when another model is chosen, so the row and a cell are
        // never both selected.
        if (!isDefaultModel()) {
            selectedIds.add(currentModel);
        }

        LegacyUiItemGrid.draw(context, field_22793, stacks, ids, selectedIds, x, y, w, clipTop, clipBottom, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the visible band below the search field picks; a row or cell scrolled out of view
        // leaves the click to the widgets.
        if (button == 0 && mouseY >= py(gridTopLogical) && mouseY <= py(contentBottom())) {
            int x = px(contentPad());
            int w = panelW - contentPad() * 2;
            int y = py(gridTopLogical) - scrollY;

            // The hit box matches the drawn row, with the same half-open bounds.
            if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + SAME_ROW_H) {
                // Storing the target as its own source resets it to the default; model mode is
                // left as it is.
                feature.setItemModelSource(targetItemId, targetItemId);
                ConfigGuiOpener.saveConfigAndSyncItemSwitch();
                if (field_22787 != null) {
                    field_22787.method_1507(returnScreen);
                }
                return true;
            }

            y += SAME_ROW_H + 3;
            List<String> ids = filteredItems.stream().map(ItemEntry::itemId).toList();
            int index = LegacyUiItemGrid.hitTest(ids, x, y, w, mouseX, mouseY);
            if (index >= 0) {
                String modelItemId = ids.get(index);
                feature.setItemModelSource(targetItemId, modelItemId);
                // Picking the target item itself from the grid acts like the row. Any other item
                // also turns model mode on: choosing "stick" for "diamond_sword" stores stick and
                // enables the mode.
                if (!targetItemId.equals(modelItemId)) {
                    feature.setItemUsingModelMode(targetItemId, true);
                }
                ConfigGuiOpener.saveConfigAndSyncItemSwitch();
                if (field_22787 != null) {
                    field_22787.method_1507(returnScreen);
                }
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Skips null, class_1802.field_8162 and ids whose method_12836 part is not "minecraft". It
     * joins the display name and id in lower case for searching, then sorts by id.
     */
    private static List<ItemEntry> collectItems() {
        List<ItemEntry> allItems = new ArrayList<>();
        class_7923.field_41178.forEach(item -> {
            if (item == null || item == class_1802.field_8162) {
                return;
            }
            class_2960 id = class_7923.field_41178.method_10221(item);
            if (!"minecraft".equals(id.method_12836())) {
                return;
            }
            String itemId = id.method_12832();
            String searchText = (item.method_7848().getString() + " " + itemId).toLowerCase(Locale.ROOT);
            allItems.add(new ItemEntry(itemId, searchText, new class_1799(item)));
        });
        allItems.sort(Comparator.comparing(e -> e.itemId));
        return allItems;
    }

    private record ItemEntry(String itemId, String searchText, class_1799 stack) {
    }
}
