/*
 * Shows every custom skin id as a searchable, scrolling column of rows, each with a preview and a
 * display name, and stores the clicked id as the feature's selection before going back to the
 * parent screen. buildPanelContent filters the ids and adds a search field. Each edit of that
 * field filters again, resets the scroll and resizes the scroll bounds. The render and click
 * methods both walk filteredSkinIds from listTopLogical minus scrollY with a 27-pixel stride, so
 * the rows drawn and the rows hit always line up. The rows are painted, not widgets, so scrolling
 * never needs a rebuild.
 */
package bridaren.gui.vanilla;

import bridaren.ConfigManager;
import bridaren.features.SkinHiderFeature;
import bridaren.util.CustomSkins;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class VanillaSkinPickerScreen extends VanillaScrollScreen {
  private static final int SEARCH_BLOCK = 23;
  private static final int ROW_H = 24;
  private static final int PREVIEW = 24;

  private final SkinHiderFeature feature;
  private String searchQuery = "";
  private List<String> filteredSkinIds = List.of();
  private int listTopLogical;

  public VanillaSkinPickerScreen(class_437 parent, SkinHiderFeature feature) {
    super(class_2561.method_43470("Select Skin"));
    this.returnScreen = parent;
    this.feature = feature;
  }

  @Override
  protected void method_25426() {
    // The skins folder step runs before the base init, so it comes before anything that init
    // builds.
    CustomSkins.ensureFolderExists();
    super.method_25426();
  }

  private void refreshFilteredSkins() {
    // Lowercasing with Locale.ROOT, here and on ids and names below, makes the match
    // case-insensitive and the same in every locale.
    String q = searchQuery.trim().toLowerCase(Locale.ROOT);
    List<String> next = new ArrayList<>(CustomSkins.getAllSkinIds());
    // The sort comes before the filter, so the filtered list keeps display-name order; an empty
    // query keeps every id.
    next.sort(
        Comparator.comparing(CustomSkins::getDisplayName, String.CASE_INSENSITIVE_ORDER));
    if (!q.isEmpty()) {
      next.removeIf(
          id -> {
            String display = CustomSkins.getDisplayName(id).toLowerCase(Locale.ROOT);
            // An id is dropped only if neither it nor its display name contains the query, e.g.
            // "red" keeps "red_cape" and also an id named "Dark Red".
            return !id.toLowerCase(Locale.ROOT).contains(q) && !display.contains(q);
          });
    }
    filteredSkinIds = next;
  }

  @Override
  protected void buildPanelContent() {
    if (returnScreen != null) {
      addBackButton(returnScreen);
    }

    // The list must be current before the scroll bounds below are sized from its length.
    refreshFilteredSkins();

    int x = px(contentPad());
    int w = panelW - contentPad() * 2;
    int searchY = py(contentTop());
    LegacyUiTextField searchField =
        new LegacyUiTextField(
            this.field_22793, x, searchY, w, 18, class_2561.method_43470("Search"));
    searchField.method_1880(64);
    // Loading the saved query means a rebuild keeps the text typed so far.
    searchField.method_1852(searchQuery);
    searchField.method_47404(class_2561.method_43470("Search skins..."));
    searchField.method_1863(
        text -> {
          // A null text counts as empty. The scroll goes back to 0 because a shorter list could
          // leave the old offset past its new end.
          searchQuery = text == null ? "" : text;
          refreshFilteredSkins();
          scrollY = 0;
          updateScrollBounds(listTopLogical + listHeight(filteredSkinIds.size()));
        });
    addWidget(searchField);

    // The list starts 23 pixels below the content top: the 18-pixel search field plus a gap of 5.
    listTopLogical = contentTop() + SEARCH_BLOCK;
    updateScrollBounds(listTopLogical + listHeight(filteredSkinIds.size()));
  }

  /**
   * Each row takes ROW_H plus 3 of spacing, so 4 skins need 4 * 27 = 108 pixels; an empty list
   * keeps 16 for the "No skins found" line.
   */
  private static int listHeight(int count) {
    if (count <= 0) {
      return 16;
    }
    return count * (ROW_H + 3);
  }

  @Override
  protected boolean scrollRequiresWidgetRebuild() {
    // Rows are drawn straight from scrollY in the render method, so scrolling never has to rebuild
    // widgets.
    return false;
  }

  @Override
  protected int buildContent(int startY) {
    // The list is painted by the render method, not built here, so this adds no height.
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

    // With no matches only the message is drawn, at the scrolled list top, and the scissor is
    // never set.
    if (filteredSkinIds.isEmpty()) {
      LegacyUiRender.drawText(
          context, this.field_22793, "No skins found", x + 4, y + 4, LegacyUiTheme.TEXT_SECONDARY);
      return;
    }

    String selectedId = feature.getSelectedSkinId();

    // Rows that straddle the band are cut at the list top and the content bottom, so they never
    // paint over the search field, the header or below the panel.
    context.method_44379(x, py(listTopLogical), x + w, clipBottom);
    for (String skinId : filteredSkinIds) {
      // A row wholly outside the content band is skipped, but y still moves on so the rows after
      // it stay in place.
      if (y + ROW_H < clipTop || y > clipBottom) {
        y += ROW_H + 3;
        continue;
      }

      boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + ROW_H;
      boolean selected = skinId.equals(selectedId);

      // Selection wins over hover, so the chosen row keeps its accent colour under the mouse.
      int fill = selected ? LegacyUiTheme.ACCENT_GLOW : hovered ? LegacyUiTheme.SURFACE_ELEVATED : LegacyUiTheme.SURFACE;
      context.method_25294(x, y, x + w, y + ROW_H, fill);
      LegacyUiRender.drawOutline(context, x, y, w, ROW_H, LegacyUiTheme.PANEL_OUTLINE);

      LegacyUiSkinPreviewRender.drawPreview(context, skinId, x + 4, y, PREVIEW);

      String label = CustomSkins.getDisplayName(skinId);
      LegacyUiRender.drawText(
          context,
          this.field_22793,
          label,
          x + 4 + PREVIEW + 6,
          LegacyUiRender.centeredTextY(y, ROW_H),
          selected ? LegacyUiTheme.ACCENT_SELECTED : LegacyUiTheme.TEXT);

      y += ROW_H + 3;
    }
    // Ends the scissor set before the loop; each render sets and clears it once.
    context.method_44380();
  }

  @Override
  public boolean method_25402(double mouseX, double mouseY, int button) {
    // Only the list's visible band picks; a row scrolled out of view leaves the click to the
    // widgets.
    if (button == 0 && mouseY >= py(listTopLogical) && mouseY <= py(contentBottom())) {
      int x = px(contentPad());
      int w = panelW - contentPad() * 2;
      // The same start and stride as the render method, so a click hits the row drawn under the
      // mouse.
      int y = py(listTopLogical) - scrollY;
      for (String skinId : filteredSkinIds) {
        if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + ROW_H) {
          feature.setSelectedSkinId(skinId);
          // The choice is saved at once, then the screen goes back to the parent.
          ConfigManager.saveConfig();
          if (field_22787 != null) {
            field_22787.method_1507(returnScreen);
          }
          return true;
        }
        y += ROW_H + 3;
      }
    }
    // Non-left clicks, clicks outside the band and clicks between rows all go to the base
    // handling.
    return super.method_25402(mouseX, mouseY, button);
  }
}
