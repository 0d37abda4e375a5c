/*
 * Gathers the Item Switch editing screens: one for adding items and three that edit items already
 * added, all built on VanillaScrollScreen. Each build fetches the feature by name from
 * FeatureManager. AddItemsScreen shows the "minecraft" entries of class_7923.field_41178 in a
 * searchable grid, and clicking one gives it the "default" texture. That makes it a key of
 * getItemTextureOverrides, and the three configure screens list exactly those keys in
 * case-insensitive order. Their buttons either open a picker screen for one item or change the
 * feature, save, and call rebuildScreen so the rows match. The static row helpers return y values,
 * so rows stack top to bottom in call order.
 */
package bridaren.gui.vanilla;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.Feature;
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

public final class VanillaItemSwitchScreens {

    private VanillaItemSwitchScreens() {
    }

    public static class AddItemsScreen extends VanillaScrollScreen {
        /**
         * Logical height reserved above the grid: the 18-pixel search field plus a 5-pixel gap, so
         * the grid starts 23 below contentTop().
         */
        private static final int SEARCH_BLOCK = 23;
        private LegacyUiTextField searchField;
        private String searchQuery = "";
        private List<ItemEntry> filteredItems = List.of();
        /**
         * Panel-relative y of the grid's first row; drawing and clicking convert it with py and
         * subtract scrollY on every call.
         */
        private int gridTopLogical;
        /**
         * Snapshot of the feature's item ids, taken at the last refresh; a grid click on an id in
         * this set does nothing.
         */
        private Set<String> addedItemIds = Set.of();

        public AddItemsScreen(class_437 parent) {
            super(class_2561.method_43470("Item Switch - Add Items"));
            this.returnScreen = parent;
        }

        /**
         * Rebuilds the item list from the full item scan on each call, so every keystroke rescans
         * class_7923.field_41178 before filtering.
         */
        private void refreshFilteredItems() {
            ItemSwitchFeature feature = getFeature();
            // Copied into a new set so later changes to the feature's map do not alter this
            // snapshot until the next refresh.
            addedItemIds = feature == null ? Set.of() : new HashSet<>(feature.getItemTextureOverrides().keySet());
            String q = searchQuery.trim().toLowerCase(Locale.ROOT);
            List<ItemEntry> next = new ArrayList<>();
            for (ItemEntry entry : collectItems()) {
                // Plain substring match on the lowercased search text; for example the query " Dia
                // " becomes "dia" and keeps any entry whose name or id contains it. An empty query
                // keeps all entries.
                if (!q.isEmpty() && !entry.searchText.contains(q)) {
                    continue;
                }
                next.add(entry);
            }
            filteredItems = next;
        }

        @Override
        protected void buildPanelContent() {
            // This override replaces the base buildPanelContent, so it adds the back button
            // itself, and buildContent is never used here.
            if (returnScreen != null) {
                addBackButton(returnScreen);
            }
            refreshFilteredItems();
            int x = px(contentPad());
            int w = panelW - contentPad() * 2;
            int searchY = py(contentTop());
            searchField = new LegacyUiTextField(field_22793, x, searchY, w, 18, class_2561.method_43470("Search"));
            searchField.method_1880(64);
            searchField.method_1852(searchQuery);
            searchField.method_47404(class_2561.method_43470("Search items..."));
            // A changed query returns to the top, because the old offset may lie past the end of a
            // shorter list.
            searchField.method_1863(text -> {
                searchQuery = text == null ? "" : text;
                refreshFilteredItems();
                scrollY = 0;
                updateScrollBounds(gridTopLogical + LegacyUiItemGrid.computeHeight(filteredItems.size()));
            });
            addWidget(searchField);
            // Set after the field is built, but the callback only reads it later, once the user
            // types.
            gridTopLogical = contentTop() + SEARCH_BLOCK;
            updateScrollBounds(gridTopLogical + LegacyUiItemGrid.computeHeight(filteredItems.size()));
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
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            super.method_25394(context, mouseX, mouseY, delta);
            int x = px(contentPad());
            int w = panelW - contentPad() * 2;
            // Screen y of the grid's first row after scrolling; it can lie above the content band,
            // and the two py values passed below bound what is drawn.
            int gridY = py(gridTopLogical) - scrollY;
            List<class_1799> stacks = filteredItems.stream().map(ItemEntry::stack).toList();
            List<String> ids = filteredItems.stream().map(ItemEntry::itemId).toList();
            LegacyUiItemGrid.draw(context, field_22793, stacks, ids, addedItemIds, x, gridY, w,
                    py(contentTop()), py(contentBottom()), mouseX, mouseY);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Only the grid's visible band adds items; the search field and the rest go to the
            // base handler.
            if (button == 0 && mouseY >= py(gridTopLogical) && mouseY <= py(contentBottom())) {
                ItemSwitchFeature feature = getFeature();
                if (feature != null) {
                    int x = px(contentPad());
                    int w = panelW - contentPad() * 2;
                    int gridY = py(gridTopLogical) - scrollY;
                    List<String> ids = filteredItems.stream().map(ItemEntry::itemId).toList();
                    int index = LegacyUiItemGrid.hitTest(ids, x, gridY, w, mouseX, mouseY);
                    if (index >= 0) {
                        String itemId = ids.get(index);
                        // Clicking an item that is already added still returns true, so the click
                        // is consumed without a change.
                        if (!addedItemIds.contains(itemId)) {
                            // "default" is the texture a newly added item starts with; setting it
                            // is what puts the id among the override keys.
                            feature.setItemTexture(itemId, "default");
                            ConfigManager.saveConfig();
                            // Refresh so addedItemIds includes the new id; the filter does not
                            // drop added items, so the grid keeps its length.
                            refreshFilteredItems();
                            updateScrollBounds(gridTopLogical + LegacyUiItemGrid.computeHeight(filteredItems.size()));
                        }
                        return true;
                    }
                }
            }
            return super.method_25402(mouseX, mouseY, button);
        }
    }

    public static class ConfigureTexturesScreen extends VanillaScrollScreen {
        /**
         * Width of the column left of the picker button: the 16-pixel icon plus 8 pixels of space.
         */
        private static final int TEXTURE_ICON_COLUMN = 24;
        private static final int TEXTURE_ICON = 16;
        private final LegacyUiItemRowHeaders itemHeaders = new LegacyUiItemRowHeaders();
        /**
         * Screen positions of the preview icons, recorded while building and read while drawing;
         * cleared at the start of each build, like the headers.
         */
        private final List<TexturePreviewEntry> texturePreviews = new ArrayList<>();

        public ConfigureTexturesScreen(class_437 parent) {
            super(class_2561.method_43470("Item Switch - Textures"));
            this.returnScreen = parent;
        }

        @Override
        protected int buildContent(int startY) {
            itemHeaders.clear();
            texturePreviews.clear();
            ItemSwitchFeature feature = getFeature();
            if (feature == null) {
                return startY;
            }
            int x = px(contentPad());
            int w = panelW - contentPad() * 2;
            int y = startY;
            // Copied before sorting, so the feature's key set is not reordered.
            List<String> itemIds = new ArrayList<>(feature.getItemTextureOverrides().keySet());
            itemIds.sort(String.CASE_INSENSITIVE_ORDER);
            for (String itemId : itemIds) {
                itemHeaders.add(itemId, x, y);
                // Each item header takes 21 pixels before its buttons start.
                y += 21;
                String textureId = feature.getItemTexture(itemId);
                // The preview shares its y with the picker button, in the 24-pixel column to the
                // left of it.
                texturePreviews.add(new TexturePreviewEntry(itemId, textureId, x, y));
                // The picker button sits to the right of the texture preview icon
                int btnX = x + TEXTURE_ICON_COLUMN;
                int btnW = w - TEXTURE_ICON_COLUMN;
                y = addOpenPickerButton(this, "Change texture", () -> {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(new VanillaItemSwitchTexturePickerScreen(this, itemId, feature));
                    }
                }, btnX, y, btnW);
                // Per item, this screen uses 21 + 19 + 19 = 59 pixels: header, picker button and
                // remove row.
                y += addRemoveRow(this, feature, itemId, x, y, w);
            }
            return y;
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            super.method_25394(context, mouseX, mouseY, delta);
            int clipTop = py(contentTop());
            int clipBottom = py(contentBottom());
            itemHeaders.render(context, field_22793, clipTop, clipBottom);
            for (TexturePreviewEntry entry : texturePreviews) {
                int iconY = entry.y;
                // Skips icons wholly outside the content band: an icon whose 16-pixel height ends
                // above clipTop, or that starts below clipBottom.
                if (iconY + TEXTURE_ICON < clipTop || entry.y > clipBottom) {
                    continue;
                }
                LegacyUiVariantTextureRender.drawPreview(context, entry.textureId, entry.itemId,
                        entry.x, iconY, TEXTURE_ICON);
            }
        }

        /**
         * x and y are screen coordinates that already include the scroll offset given to
         * buildContent.
         */
        private record TexturePreviewEntry(String itemId, String textureId, int x, int y) {
        }
    }

    public static class ConfigureModelsScreen extends VanillaScrollScreen {
        private final LegacyUiItemRowHeaders itemHeaders = new LegacyUiItemRowHeaders();

        public ConfigureModelsScreen(class_437 parent) {
            super(class_2561.method_43470("Item Switch - Models"));
            this.returnScreen = parent;
        }

        @Override
        protected int buildContent(int startY) {
            itemHeaders.clear();
            ItemSwitchFeature feature = getFeature();
            if (feature == null) {
                return startY;
            }
            int x = px(contentPad());
            int w = panelW - contentPad() * 2;
            int y = startY;
            List<String> itemIds = new ArrayList<>(feature.getItemTextureOverrides().keySet());
            itemIds.sort(String.CASE_INSENSITIVE_ORDER);
            for (String itemId : itemIds) {
                itemHeaders.add(itemId, x, y);
                y += 21;
                String source = feature.getItemModelSource(itemId);
                // With no model source set, the item counts as using its own model.
                if (source == null || source.isEmpty()) {
                    source = itemId;
                }
                boolean sameItem = itemId.equals(source);
                String label = sameItem ? "Change model: same item" : "Change model: " + source;
                // Per item, this screen uses 21 + 19 = 40 pixels; there is no remove row here.
                y = addOpenPickerButton(this, label, () -> {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(new VanillaItemSwitchModelPickerScreen(this, itemId, feature));
                    }
                }, x, y, w);
            }
            return y;
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            super.method_25394(context, mouseX, mouseY, delta);
            itemHeaders.render(context, field_22793, py(contentTop()), py(contentBottom()));
        }
    }

    public static class ConfigureStatesScreen extends VanillaScrollScreen {
        private final LegacyUiItemRowHeaders itemHeaders = new LegacyUiItemRowHeaders();

        public ConfigureStatesScreen(class_437 parent) {
            super(class_2561.method_43470("Item Switch - States"));
            this.returnScreen = parent;
        }

        @Override
        protected int buildContent(int startY) {
            itemHeaders.clear();
            ItemSwitchFeature feature = getFeature();
            if (feature == null) {
                return startY;
            }
            int x = px(contentPad());
            int w = panelW - contentPad() * 2;
            int y = startY;
            List<String> itemIds = new ArrayList<>(feature.getItemTextureOverrides().keySet());
            itemIds.sort(String.CASE_INSENSITIVE_ORDER);
            for (String itemId : itemIds) {
                itemHeaders.add(itemId, x, y);
                y += 21;
                // The label shows the current boolean, for example "Enabled: true", and the
                // rebuild done by addCycleRow redraws it after the flip.
                y = addCycleRow(this, "Enabled: " + feature.isItemEnabled(itemId), () -> {
                    feature.setItemEnabled(itemId, !feature.isItemEnabled(itemId));
                    ConfigGuiOpener.saveConfigAndSyncItemSwitch();
                }, x, y, w);
                // An extra 3-pixel gap between the two toggles, so per item this screen uses 21 +
                // 19 + 3 + 19 + 19 = 81 pixels.
                y += 3;
                y = addCycleRow(this, "Model mode: " + feature.isItemUsingModelMode(itemId), () -> {
                    feature.setItemUsingModelMode(itemId, !feature.isItemUsingModelMode(itemId));
                    ConfigGuiOpener.saveConfigAndSyncItemSwitch();
                }, x, y, w);
                y += addRemoveRow(this, feature, itemId, x, y, w);
            }
            return y;
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            super.method_25394(context, mouseX, mouseY, delta);
            itemHeaders.render(context, field_22793, py(contentTop()), py(contentBottom()));
        }
    }

    /**
     * Returns the next free y: the 16-pixel button plus a 3-pixel gap, so y=100 gives 119.
     */
    private static int addOpenPickerButton(VanillaScrollScreen screen, String label, Runnable action, int x, int y, int w) {
        screen.addWidget(new LegacyUiButton(x, y, w, 16, class_2561.method_43470(label), btn -> {
            action.run();
        }));
        return y + 16 + 3;
    }

    /**
     * Same layout as addOpenPickerButton, but it rebuilds the screen after the action so the label
     * shows the new value.
     */
    private static int addCycleRow(VanillaScrollScreen screen, String label, Runnable action, int x, int y, int w) {
        screen.addWidget(new LegacyUiButton(x, y, w, 16, class_2561.method_43470(label), btn -> {
            action.run();
            screen.rebuildScreen();
        }));
        return y + 16 + 3;
    }

    /** Adds a remove button for the item and returns the height it occupies. */
    private static int addRemoveRow(VanillaScrollScreen screen, ItemSwitchFeature feature, String itemId, int x, int y, int w) {
        screen.addWidget(new LegacyUiButton(x, y, w, 16, class_2561.method_43470("Remove " + itemId), btn -> {
            // Order matters: the item is removed before the save, and the save comes before the
            // rebuild, so the rebuilt rows no longer include the item.
            feature.removeItem(itemId);
            ConfigGuiOpener.saveConfigAndSyncItemSwitch();
            screen.rebuildScreen();
        }));
        return 16 + 3;
    }

    /**
     * Returns null when no feature is registered under "ItemSwitch" or the one found is another
     * type; each screen then builds no rows, and clicks go to the base handler.
     */
    private static ItemSwitchFeature getFeature() {
        Feature feature = FeatureManager.getInstance().getFeature("ItemSwitch");
        return feature instanceof ItemSwitchFeature isf ? isf : null;
    }

    /**
     * Scans class_7923.field_41178 and keeps entries in the "minecraft" namespace only, so itemId
     * is just the path part of the id.
     */
    private static List<ItemEntry> collectItems() {
        List<ItemEntry> allItems = new ArrayList<>();
        class_7923.field_41178.forEach(item -> {
            // Skips null and class_1802.field_8162.
            if (item == null || item == class_1802.field_8162) {
                return;
            }
            class_2960 id = class_7923.field_41178.method_10221(item);
            if (!"minecraft".equals(id.method_12836())) {
                return;
            }
            String itemId = id.method_12832();
            // Joins the method_7848 text and the id, so a query can match either one.
            String searchText = (item.method_7848().getString() + " " + itemId).toLowerCase(Locale.ROOT);
            allItems.add(new ItemEntry(itemId, searchText, new class_1799(item)));
        });
        // Sorted by id in natural, case-sensitive String order.
        allItems.sort(Comparator.comparing(entry -> entry.itemId));
        return allItems;
    }

    private record ItemEntry(String itemId, String searchText, class_1799 stack) {
    }
}
