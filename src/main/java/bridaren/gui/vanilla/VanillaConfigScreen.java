/*
 * Main configuration screen: a row of category tabs, a sidebar listing the features of the
 * selected category, and a settings panel for the selected feature built by
 * VanillaFeatureSettings. Selection and both scroll offsets live in fields. Each change
 * re-initialises the screen through method_25423, so buildPanelContent recreates every widget at
 * its scrolled position instead of moving it. The build also computes the maximum scroll values
 * that clamp wheel input. Sidebar clicks are handled here before the base class sees them: the
 * toggle area flips the feature on or off and saves the config, the "settings" entry opens
 * position mode, and any other row selects that feature.
 */
package bridaren.gui.vanilla;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.HitColorFeature;
import bridaren.gui.ConfigGuiOpener;
import bridaren.gui.GuiCategoryRegistry;
import bridaren.gui.PositionModeScreen;
import bridaren.util.OverlayReloadListener;
import bridaren.util.PositionManager;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_437;

public class VanillaConfigScreen extends LegacyUiPanelScreen {
    private final class_437 parent;
    private String selectedCategory;
    private String selectedFeatureId;
    private int sidebarScroll;
    private int contentScroll;
    private int maxSidebarScroll;
    private int maxContentScroll;

    public VanillaConfigScreen(class_437 parent, String initialCategory) {
        super(class_2561.method_43470("BridaRen Config"));
        this.parent = parent;
        // Falls back to the "Item" category when none is given.
        this.selectedCategory = initialCategory != null ? initialCategory : "Item";
    }

    @Override
    protected void buildPanelContent() {
        disableWidgetClipping();
        List<GuiCategoryRegistry.FeatureEntry> entries = GuiCategoryRegistry.getCategoryFeatures(selectedCategory);
        // Keeps the selection only if it belongs to the current category, otherwise picks the
        // first entry; an empty category leaves nothing selected.
        if (selectedFeatureId == null || entries.stream().noneMatch(entry -> entry.id().equals(selectedFeatureId))) {
            selectedFeatureId = entries.isEmpty() ? null : entries.get(0).id();
        }

        int pad = LegacyUiTheme.PANEL_PAD;
        int tabY = py(LegacyUiTheme.TAB_ROW_Y);
        int tabH = LegacyUiTheme.TAB_HEIGHT;
        int tabGap = LegacyUiTheme.TAB_GAP;
        int gearSize = LegacyUiTheme.TAB_GEAR_SIZE;
        // The tab row leaves room for the gear button plus an 8-pixel gap.
        int tabsW = panelW - pad * 2 - gearSize - 8;
        // Splits the row evenly after subtracting the gaps; for example a width of 300, a gap of 4
        // and five categories give (300 - 16) / 5 = 56. The minimum of 48 can make the tabs extend
        // past the row on narrow panels.
        int tabW = Math.max(48, (tabsW - tabGap * (GuiCategoryRegistry.CATEGORY_TITLES.length - 1))
                / GuiCategoryRegistry.CATEGORY_TITLES.length);
        int tabX = px(pad);

        for (String category : GuiCategoryRegistry.CATEGORY_TITLES) {
            LegacyUiButton tab = new LegacyUiButton(tabX, tabY, tabW, tabH, class_2561.method_43470(category), button -> {
                selectedCategory = category;
                selectedFeatureId = null;
                sidebarScroll = 0;
                contentScroll = 0;
                method_25423(field_22787, field_22789, field_22790);
            }).accent(category.equals(selectedCategory));
            // Deactivates the tab of the category already shown, so it cannot be clicked again.
            tab.field_22763 = !category.equals(selectedCategory);
            addWidget(tab);
            tabX += tabW + tabGap;
        }

        // The gear opens the GUI settings screen with this screen as the screen to return to.
        addWidget(new LegacyUiButton(px(panelW - pad - gearSize), py(6), gearSize, gearSize,
                class_2561.method_43470("\u2699"), button -> {
            if (field_22787 != null) {
                field_22787.method_1507(new VanillaGuiSettingsScreen(this));
            }
        }));

        int contentTop = LegacyUiTheme.CONTENT_TOP;
        int contentBottom = panelH - pad;
        int contentH = contentBottom - contentTop;

        int sidebarW = LegacyUiTheme.SIDEBAR_WIDTH;
        int sidebarX = px(pad);
        int sidebarY = py(contentTop);
        // The settings column starts 8 pixels inside the content card, which is drawn 10 pixels to
        // the right of the sidebar.
        int settingsX = px(pad + sidebarW + 18);
        int settingsW = panelW - pad * 2 - sidebarW - 30;

        int itemH = LegacyUiTheme.SIDEBAR_ITEM_HEIGHT;
        int itemGap = 3;
        int sidebarContentH = 0;

        for (GuiCategoryRegistry.FeatureEntry entry : entries) {
            String featureId = entry.id();
            boolean selected = featureId.equals(selectedFeatureId);
            Feature feature = FeatureManager.getInstance().getFeature(featureId);
            boolean enabled = feature != null && feature.isEnabled();
            // Rows are placed at their content offset minus the sidebar scroll.
            int itemY = sidebarY + sidebarContentH - sidebarScroll;

            // Rows entirely outside the visible band are not created, but their height still
            // counts. For example, ten rows of 24 + 3 pixels in a 200-pixel band give a maximum
            // scroll of 270 - 200 = 70.
            if (itemY + itemH < sidebarY || itemY > sidebarY + contentH) {
                sidebarContentH += itemH + itemGap;
                continue;
            }

            LegacyUiSidebarEntry row = new LegacyUiSidebarEntry(sidebarX, itemY, sidebarW, itemH,
                    featureId, entry.displayName(), entry.subtitle(), selected, enabled);
            addWidget(row);
            sidebarContentH += itemH + itemGap;
        }
        maxSidebarScroll = Math.max(0, sidebarContentH - contentH);

        // The "settings" entry has no settings panel, so content scrolling is switched off for it.
        if (selectedFeatureId != null && !"settings".equals(selectedFeatureId)) {
            Feature feature = FeatureManager.getInstance().getFeature(selectedFeatureId);
            // Falls back to the raw feature id when no entry matches.
            String displayName = entries.stream()
                    .filter(e -> e.id().equals(selectedFeatureId))
                    .map(GuiCategoryRegistry.FeatureEntry::displayName)
                    .findFirst()
                    .orElse(selectedFeatureId);
            // The panel starts 22 pixels below the content top, leaving room for the section
            // title, and moves up by the scroll amount; the clip band stays fixed.
            int settingsTop = py(contentTop + 22) - contentScroll;
            int clipTop = py(contentTop + 22);
            int clipBottom = py(contentTop + contentH);
            // Clipping is on only while the settings widgets are built, so the tabs and sidebar
            // rows added before it are not clipped.
            enableWidgetClipping(clipTop, clipBottom);
            int settingsBottom = VanillaFeatureSettings.buildPanel(this, feature, selectedFeatureId, displayName,
                    selectedCategory, settingsX, settingsTop, settingsW);
            disableWidgetClipping();
            int settingsVisibleBottom = py(contentTop + contentH);
            // Adding the scroll back gives the unscrolled bottom. A bottom of 500 at scroll 50
            // with a visible bottom of 400 gives a maximum scroll of 150.
            maxContentScroll = Math.max(0, settingsBottom + contentScroll - settingsVisibleBottom);
        } else {
            maxContentScroll = 0;
        }
    }

    @Override
    protected void drawContentChrome(class_332 context) {
        int pad = LegacyUiTheme.PANEL_PAD;
        int sepY = py(LegacyUiTheme.HEADER_HEIGHT);
        LegacyUiRender.drawSeparator(context, px(pad), sepY, panelW - pad * 2);

        int contentTop = LegacyUiTheme.CONTENT_TOP;
        int contentH = panelH - pad - contentTop;

        int sidebarW = LegacyUiTheme.SIDEBAR_WIDTH;
        // Two cards: one behind the sidebar and one behind the settings column, 10 pixels to its
        // right.
        LegacyUiRender.drawSurfaceCard(context, px(pad), py(contentTop), sidebarW, contentH);
        LegacyUiRender.drawSurfaceCard(context, px(pad + sidebarW + 10), py(contentTop), panelW - pad * 2 - sidebarW - 10, contentH);

        // Shows the category name when the selection has no matching entry.
        String featureTitle = selectedCategory;
        for (GuiCategoryRegistry.FeatureEntry entry : GuiCategoryRegistry.getCategoryFeatures(selectedCategory)) {
            if (entry.id().equals(selectedFeatureId)) {
                featureTitle = entry.displayName();
                break;
            }
        }
        LegacyUiRender.drawSectionLabel(context, field_22793, px(pad + sidebarW + 18), py(contentTop + 6),
                class_2561.method_43470(featureTitle));
    }

    @Override
    protected void renderPanelWidgets(class_332 context, int mouseX, int mouseY, float delta) {
        int pad = LegacyUiTheme.PANEL_PAD;
        int contentTop = LegacyUiTheme.CONTENT_TOP;
        int contentH = panelH - pad - contentTop;
        // Limits widget drawing to the band from just below the panel top to the bottom of the
        // content area, so scrolled widgets cannot spill below it.
        context.method_44379(panelX, py(6), panelX + panelW, py(contentTop + contentH));
        super.renderPanelWidgets(context, mouseX, mouseY, delta);
        context.method_44380();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        int pad = LegacyUiTheme.PANEL_PAD;
        int contentTop = py(LegacyUiTheme.CONTENT_TOP);
        int sidebarW = LegacyUiTheme.SIDEBAR_WIDTH;
        int sidebarX = px(pad);
        int settingsX = px(pad + sidebarW + 10);
        int settingsW = panelW - pad * 2 - sidebarW - 10;

        // The sidebar band is tested first, then the settings column. Each wheel unit moves 16
        // pixels, a positive amount scrolls up, and the result is clamped to 0..max before the
        // screen is rebuilt.
        if (mouseX >= sidebarX && mouseX <= sidebarX + sidebarW && mouseY >= contentTop) {
            sidebarScroll = class_3532.method_15340(sidebarScroll - (int) (amount * 16.0), 0, maxSidebarScroll);
            method_25423(field_22787, field_22789, field_22790);
            return true;
        }
        if (mouseX >= settingsX && mouseX <= settingsX + settingsW && mouseY >= contentTop) {
            contentScroll = class_3532.method_15340(contentScroll - (int) (amount * 16.0), 0, maxContentScroll);
            method_25423(field_22787, field_22789, field_22790);
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    /**
     * Returns false only when the pointer is in the settings column's horizontal range and below
     * the bottom of the content area; every other position returns true.
     */
    private boolean isInInteractiveArea(double mouseX, double mouseY) {
        int pad = LegacyUiTheme.PANEL_PAD;
        int contentTop = LegacyUiTheme.CONTENT_TOP;
        int contentH = panelH - pad - contentTop;
        int sidebarW = LegacyUiTheme.SIDEBAR_WIDTH;
        int settingsX = px(pad + sidebarW + 10);
        int settingsW = panelW - pad * 2 - sidebarW - 10;

        if (mouseY >= py(6) && mouseY <= py(contentTop + contentH)) {
            return true;
        }
        if (mouseX >= settingsX && mouseX <= settingsX + settingsW) {
            if (mouseY < py(contentTop + 22)) {
                return true;
            }
            return mouseY <= py(contentTop + contentH);
        }
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drags and releases rejected here are dropped without reaching the base class.
        if (!isInInteractiveArea(mouseX, mouseY)) {
            return false;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (!isInInteractiveArea(mouseX, mouseY)) {
            return false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Walks the current widgets for a sidebar row under the pointer before the base class
            // handles the click.
            for (class_364 child : method_25396()) {
                // Only the sidebar band counts, so a row scrolled partly under the tab row leaves
                // the tabs their clicks.
                if (child instanceof LegacyUiSidebarEntry entry && entry.method_25405(mouseX, mouseY)
                        && mouseY >= py(LegacyUiTheme.CONTENT_TOP) && mouseY <= py(panelH - LegacyUiTheme.PANEL_PAD)) {
                    // The click is consumed even when no feature exists for the id. A
                    // HitColorFeature toggle also fires the overlay reload event before the
                    // rebuild.
                    if (entry.isToggleHit(mouseX, mouseY)) {
                        Feature feature = FeatureManager.getInstance().getFeature(entry.getFeatureId());
                        if (feature != null) {
                            feature.setEnabled(!feature.isEnabled());
                            ConfigManager.saveConfig();
                            if (feature instanceof HitColorFeature) {
                                OverlayReloadListener.callEvent();
                            }
                            method_25423(field_22787, field_22789, field_22790);
                        }
                        return true;
                    }
                    // The "settings" entry opens PositionModeScreen and turns position mode on,
                    // only when a client is present.
                    if ("settings".equals(entry.getFeatureId())) {
                        if (field_22787 != null) {
                            field_22787.method_1507(new PositionModeScreen());
                            PositionManager.getInstance().setPositionMode(true);
                        }
                        return true;
                    }
                    // Any other row becomes the selection, and the settings scroll resets because
                    // the new panel has its own height.
                    selectedFeatureId = entry.getFeatureId();
                    contentScroll = 0;
                    method_25423(field_22787, field_22789, field_22790);
                    return true;
                }
            }
        }
        // Clicks outside the interactive area are rejected, the same way as drags and releases.
        if (!isInInteractiveArea(mouseX, mouseY)) {
            return false;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25419() {
        ConfigGuiOpener.onGuiClosed();
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25422() {
        return true;
    }
}
