/*
 * Lets the user choose one CustomSwordTextures id for a single item, then writes it through the
 * ItemSwitchFeature passed in, saves, and returns to the screen that opened the picker. The only
 * widget is a search field. The texture list is drawn by hand each frame, with 22-pixel rows on a
 * 25-pixel stride starting at listTopLogical and shifted by scrollY. Clicks are hit-tested by
 * walking the same stride, so listHeight, the drawing loop and the click loop have to agree on
 * these numbers. Because the list is not made of widgets, scrolling does not rebuild the screen.
 */
package bridaren.gui.vanilla;

import bridaren.features.ItemSwitchFeature;
import bridaren.gui.ConfigGuiOpener;
import bridaren.util.CustomSwordTextures;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class VanillaItemSwitchTexturePickerScreen extends VanillaScrollScreen {
    /**
     * The 18-pixel search field plus a 5-pixel gap.
     */
    private static final int SEARCH_BLOCK = 23;
    /**
     * Drawn row height; rows advance by 25, which leaves a 3-pixel gap between them.
     */
    private static final int ROW_H = 22;
    private static final int PREVIEW = 16;

    private final String targetItemId;
    private final ItemSwitchFeature feature;
    private String searchQuery = "";
    private List<String> filteredTextureIds = List.of();
    /**
     * Panel-relative y of the first row, set in buildPanelContent and read when drawing, clicking
     * and searching.
     */
    private int listTopLogical;

    public VanillaItemSwitchTexturePickerScreen(class_437 parent, String targetItemId, ItemSwitchFeature feature) {
        super(class_2561.method_43470("Texture for " + targetItemId));
        this.returnScreen = parent;
        this.targetItemId = targetItemId;
        this.feature = feature;
    }

    @Override
    protected void method_25426() {
        // Runs before super so the texture folder exists before anything is built.
        CustomSwordTextures.ensureFolderExists();
        super.method_25426();
    }

    private void refreshFilteredTextures() {
        String q = searchQuery.trim().toLowerCase(Locale.ROOT);
        List<String> next = new ArrayList<>(CustomSwordTextures.getAllTextureIds());
        // Sorted by display name before filtering, so the matches keep that order.
        next.sort(Comparator.comparing(CustomSwordTextures::getDisplayName, String.CASE_INSENSITIVE_ORDER));
        if (!q.isEmpty()) {
            next.removeIf(id -> {
                String display = CustomSwordTextures.getDisplayName(id).toLowerCase(Locale.ROOT);
                // A texture is kept if its id or its display name contains the query, both
                // compared in lowercase.
                return !id.toLowerCase(Locale.ROOT).contains(q) && !display.contains(q);
            });
        }
        filteredTextureIds = next;
    }

    @Override
    protected void buildPanelContent() {
        // This override replaces the base buildPanelContent, so it adds the back button itself and
        // buildContent is never used.
        if (returnScreen != null) {
            addBackButton(returnScreen);
        }
        refreshFilteredTextures();
        int x = px(contentPad());
        int w = panelW - contentPad() * 2;
        int searchY = py(contentTop());
        LegacyUiTextField searchField = new LegacyUiTextField(field_22793, x, searchY, w, 18, class_2561.method_43470("Search"));
        searchField.method_1880(64);
        searchField.method_1852(searchQuery);
        searchField.method_47404(class_2561.method_43470("Search textures..."));
        searchField.method_1863(text -> {
            searchQuery = text == null ? "" : text;
            refreshFilteredTextures();
            // Back to the top, because the new match list can be shorter than the current offset.
            scrollY = 0;
            updateScrollBounds(listTopLogical + listHeight(filteredTextureIds.size()));
        });
        addWidget(searchField);
        listTopLogical = contentTop() + SEARCH_BLOCK;
        updateScrollBounds(listTopLogical + listHeight(filteredTextureIds.size()));
    }

    /** Height of the texture list; an empty list still reserves room for the placeholder text. */
    private static int listHeight(int count) {
        if (count <= 0) {
            return 16;
        }
        // Uses the 25-pixel stride, so 4 textures take 100 pixels. The last gap is counted too.
        return count * 25;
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
        int y = py(listTopLogical) - scrollY;
        int clipTop = py(contentTop());
        int clipBottom = py(contentBottom());
        if (filteredTextureIds.isEmpty()) {
            // Drawn at y + 4, inside the 16 pixels that listHeight keeps for an empty list.
            LegacyUiRender.drawText(context, field_22793, "No textures found", x + 4, y + 4, LegacyUiTheme.TEXT_SECONDARY);
            return;
        }
        for (String textureId : filteredTextureIds) {
            // Rows outside the band still advance y, so the rows after them stay aligned with the
            // click loop.
            if (y + ROW_H < clipTop || y > clipBottom) {
                y += 25;
                continue;
            }
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + ROW_H;
            // The item's current texture is read on every frame, so the highlight follows any
            // change to the feature.
            boolean selected = textureId.equals(feature.getItemTexture(targetItemId));
            // The selected fill takes priority over the hover fill.
            int fill = selected ? LegacyUiTheme.ACCENT_GLOW : hovered ? LegacyUiTheme.SURFACE_ELEVATED : LegacyUiTheme.SURFACE;
            context.method_25294(x, y, x + w, y + ROW_H, fill);
            LegacyUiRender.drawOutline(context, x, y, w, ROW_H, LegacyUiTheme.PANEL_OUTLINE);
            LegacyUiVariantTextureRender.drawPreview(context, textureId, targetItemId,
                    x + 4, y + 3, PREVIEW);
            String label = CustomSwordTextures.getDisplayName(textureId);
            LegacyUiRender.drawText(context, field_22793, label,
                    x + 4 + PREVIEW + 6,
                    LegacyUiRender.centeredTextY(y, ROW_H),
                    selected ? LegacyUiTheme.ACCENT_SELECTED : LegacyUiTheme.TEXT);
            y += 25;
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the list's visible band picks; a row scrolled out of view leaves the click to the
        // widgets.
        if (button == 0 && mouseY >= py(listTopLogical) && mouseY <= py(contentBottom())) {
            int x = px(contentPad());
            int w = panelW - contentPad() * 2;
            int y = py(listTopLogical) - scrollY;
            for (String textureId : filteredTextureIds) {
                // Same row bounds as the drawing loop; only rows inside the band checked above can
                // receive the click.
                if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + ROW_H) {
                    feature.setItemTexture(targetItemId, textureId);
                    ConfigGuiOpener.saveConfigAndSyncItemSwitch();
                    // Returns to the opening screen right after saving; the click is consumed even
                    // when field_22787 is null.
                    if (field_22787 != null) {
                        field_22787.method_1507(returnScreen);
                    }
                    return true;
                }
                y += 25;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }
}
