/*
 * Two screens edit the per-item scale list of the feature registered as "Drop settings".
 * AddItemsScreen shows a searchable grid of every registry item whose id's method_12836 part is
 * "minecraft", and adds a clicked item at the feature's current scale. AdjustScreen lists the
 * stored entries, each with a scale slider and a Remove button. Both screens reach the feature
 * through getFeature and save the config right after each change. The add screen keeps its grid
 * out of the widget list: it draws and hit-tests the grid at the same scrolled offset, and sets
 * the scroll range itself from the filtered item count.
 */
package bridaren.gui.vanilla;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.DropSettingsFeature;
import bridaren.features.Feature;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

public final class VanillaCustomItemsScreens {
    private VanillaCustomItemsScreens() {}

    // --- Add Items ---

    public static class AddItemsScreen extends VanillaScrollScreen {
        /**
         * Vertical space the search field takes before the grid: its 18-pixel height plus a
         * 5-pixel gap.
         */
        private static final int SEARCH_BLOCK = 23;

        private LegacyUiTextField searchField;
        private String searchQuery = "";
        private List<ItemEntry> filteredItems = List.of();
        private int gridTopLogical;
        /**
         * Ids already in the feature's map. They go to the grid as its highlighted set and make
         * clicks on items already added do nothing.
         */
        private Set<String> addedItemIds = Set.of();

        public AddItemsScreen(class_437 parent) {
            super(class_2561.method_43470("Add Custom Items"));
            this.returnScreen = parent;
        }

        /**
         * Rebuilds both addedItemIds and filteredItems from scratch, walking the full registry
         * through collectItems on each call. The query is trimmed, lower-cased and matched as a
         * substring of each entry's searchText, so "dia" keeps any entry whose display name or id
         * contains it. An empty or all-space query keeps everything, and items already added stay
         * in the list.
         */
        private void refreshFilteredItems() {
            DropSettingsFeature feature = getFeature();
            // With no feature, nothing counts as added; the HashSet is a copy, so later map
            // changes show only after the next refresh.
            addedItemIds = feature == null ? Set.of() : new HashSet<>(feature.getCustomItems().keySet());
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

        @Override
        protected void buildPanelContent() {
            if (returnScreen != null) {
                addBackButton(returnScreen);
            }

            // Must run before the scroll bounds below, which size the grid from filteredItems.
            refreshFilteredItems();

            int x = px(contentPad());
            int w = panelW - contentPad() * 2;
            int searchY = py(contentTop());

            searchField = new LegacyUiTextField(field_22793, x, searchY, w, 18, class_2561.method_43470("Search"));
            searchField.method_1880(64);
            // The stored query is set before the responder is registered, so restoring it on a
            // rebuild does not run the responder's scroll reset.
            searchField.method_1852(searchQuery);
            searchField.method_47404(class_2561.method_43470("Search items..."));
            searchField.method_1863(text -> {
                searchQuery = text == null ? "" : text;
                refreshFilteredItems();
                // Back to the top so a shorter result list cannot leave the view scrolled past its
                // new end.
                scrollY = 0;
                updateScrollBounds(gridTopLogical + LegacyUiItemGrid.computeHeight(filteredItems.size()));
            });
            addWidget(searchField);

            // Logical, unscrolled y of the grid; drawing and clicking both convert it with py and
            // subtract scrollY.
            gridTopLogical = contentTop() + SEARCH_BLOCK;
            updateScrollBounds(gridTopLogical + LegacyUiItemGrid.computeHeight(filteredItems.size()));
        }

        /**
         * Returns false: the grid needs no widgets moved, because drawing and click handling place
         * it at py(gridTopLogical) - scrollY themselves.
         */
        @Override
        protected boolean scrollRequiresWidgetRebuild() {
            return false;
        }

        /**
         * No rows are built here; the scroll range comes from updateScrollBounds in
         * buildPanelContent and the search responder.
         */
        @Override
        protected int buildContent(int startY) {
            return startY;
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
            super.method_25394(context, mouseX, mouseY, deltaTicks);

            int x = px(contentPad());
            int w = panelW - contentPad() * 2;
            int gridY = py(gridTopLogical) - scrollY;

            List<class_1799> stacks = filteredItems.stream().map(ItemEntry::stack).toList();
            List<String> ids = filteredItems.stream().map(ItemEntry::itemId).toList();

            // py(contentTop()) and py(contentBottom()) bound the band the grid may paint in, so
            // cells scrolled above or below it are clipped.
            LegacyUiItemGrid.draw(context, field_22793, stacks, ids, addedItemIds, x, gridY, w,
                py(contentTop()), py(contentBottom()), mouseX, mouseY);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Only button 0 adds items, and only inside the grid's visible band; other buttons, and
            // clicks on the search field or outside the band, fall through to the base handler.
            if (button == 0 && mouseY >= py(gridTopLogical) && mouseY <= py(contentBottom())) {
                DropSettingsFeature feature = getFeature();
                if (feature != null) {
                    int x = px(contentPad());
                    int w = panelW - contentPad() * 2;
                    int gridY = py(gridTopLogical) - scrollY;
                    List<String> ids = filteredItems.stream().map(ItemEntry::itemId).toList();
                    // Uses the same x, gridY and w as drawing, so a hit index lines up with the
                    // drawn cell; a negative index means no cell was hit.
                    int index = LegacyUiItemGrid.hitTest(ids, x, gridY, w, mouseX, mouseY);
                    if (index >= 0) {
                        String itemId = ids.get(index);
                        if (!addedItemIds.contains(itemId)) {
                            // New entries start at the feature's current scale from getScaleInt.
                            feature.setCustomItemScale(itemId, feature.getScaleInt());
                            ConfigManager.saveConfig();
                            // Refreshing puts the new id into addedItemIds, so it shows as added
                            // and a second click on it does nothing.
                            refreshFilteredItems();
                            updateScrollBounds(gridTopLogical + LegacyUiItemGrid.computeHeight(filteredItems.size()));
                        }
                        // A click on an already-added cell is still consumed.
                        return true;
                    }
                }
            }
            return super.method_25402(mouseX, mouseY, button);
        }
    }

    // --- Adjust Items ---

    public static class AdjustScreen extends VanillaScrollScreen {
        private final LegacyUiItemRowHeaders itemHeaders = new LegacyUiItemRowHeaders();

        public AdjustScreen(class_437 parent) {
            super(class_2561.method_43470("Adjust Custom Items"));
            this.returnScreen = parent;
        }

        /**
         * Headers are cleared first so a rebuild, such as after a Remove, leaves no stale ones.
         * With no feature the list is empty. Each map entry adds one row, and the returned y marks
         * the content's end.
         */
        @Override
        protected int buildContent(int startY) {
            itemHeaders.clear();
            DropSettingsFeature feature = getFeature();
            if (feature == null) {
                return startY;
            }

            int x = px(contentPad());
            int w = panelW - contentPad() * 2;
            int y = startY;

            for (Map.Entry<String, Integer> entry : feature.getCustomItems().entrySet()) {
                y = addAdjustRow(feature, entry.getKey(), entry.getValue(), x, y, w);
            }
            return y;
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
            super.method_25394(context, mouseX, mouseY, deltaTicks);
            itemHeaders.render(context, field_22793, py(contentTop()), py(contentBottom()));
        }

        /**
         * Lays out a header, then a slider narrowed by 58 plus 3 pixels, then a right-aligned
         * Remove button below the slider, each followed by 3 pixels of space. Returns the y for
         * the next row.
         */
        private int addAdjustRow(DropSettingsFeature feature, String itemId, int scale, int x, int y, int w) {
            itemHeaders.add(itemId, x, y);
            int controlsY = y + LegacyUiItemRowHeaders.HEADER_HEIGHT + 3;

            // Stored scale is in tens; the slider shows 1..10
            int displayScale = Math.max(1, Math.min(10, Math.round(scale / 10.0f)));
            int removeW = 58;
            LegacyUiSlider slider = new LegacyUiSlider(
                x,
                controlsY,
                w - removeW - 3,
                LegacyUiTheme.SLIDER_BLOCK_HEIGHT,
                class_2561.method_43470("Scale"),
                (displayScale - 1) / 9.0
            ) {
                @Override
                protected void method_25346() {
                    // Inverse of the mapping above for a value between 0 and 1: 0.444 * 9 = 4.0
                    // rounds to 4, giving a label of 5.
                    int display = 1 + Math.round((float) field_22753 * 9.0F);
                    method_25355(class_2561.method_43470(String.valueOf(display)));
                }

                @Override
                protected void method_25344() {
                    int display = 1 + Math.round((float) field_22753 * 9.0F);
                    // Writes back in tens, so a stored 47 becomes 50 once the slider is applied.
                    feature.setCustomItemScale(itemId, display * 10);
                    ConfigManager.saveConfig();
                }
            };
            addWidget(slider);

            int removeY = controlsY + LegacyUiTheme.SLIDER_BLOCK_HEIGHT + 3;
            addWidget(new LegacyUiButton(x + w - removeW, removeY, removeW, 16, class_2561.method_43470("Remove"), btn -> {
                feature.removeCustomItem(itemId);
                ConfigManager.saveConfig();
                // Rebuild so the removed item's row and header disappear.
                rebuildScreen();
            }));

            return removeY + 16 + 3;
        }
    }

    // --- Helpers ---

    private static DropSettingsFeature getFeature() {
        Feature feature = FeatureManager.getInstance().getFeature("Drop settings");
        return feature instanceof DropSettingsFeature dsf ? dsf : null;
    }

    /**
     * Walks the registry, skipping null, class_1802.field_8162 and any id whose method_12836 part
     * is not "minecraft". searchText joins the display name and the id in lower case. The list is
     * sorted by id, so the grid order does not depend on registry order.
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
