/*
 * Base for panel screens whose content scrolls in the band from contentTop() to contentBottom(),
 * in panel-relative units. A subclass either implements buildContent, which places widgets at
 * scrolled screen positions and returns where they end, or overrides buildPanelContent, draws at
 * scrollY itself and sets the limit with updateScrollBounds. scrollY is clamped to 0..maxScrollY
 * every time it is set here.
 */
package bridaren.gui.vanilla;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public abstract class VanillaScrollScreen extends LegacyUiPanelScreen {
    protected int scrollY;
    protected int maxScrollY;
    /**
     * Screen the back button leads to; addBackButton also sets it.
     */
    protected class_437 returnScreen;

    protected VanillaScrollScreen(class_2561 title) {
        super(title);
    }

    protected int contentTop() {
        return LegacyUiTheme.CONTENT_TOP;
    }

    protected int contentBottom() {
        return panelH - LegacyUiTheme.PANEL_PAD;
    }

    protected int contentPad() {
        return 14;
    }

    protected abstract int buildContent(int startY);

    protected void updateScrollBounds(int contentBottomLogical) {
        // For example, content that ends at logical 260 with contentBottom() at 200 allows 60
        // pixels of scroll; shorter content allows none.
        maxScrollY = Math.max(0, contentBottomLogical - contentBottom());
        scrollY = class_3532.method_15340(scrollY, 0, maxScrollY);
    }

    /** Whether scrolling must rebuild the widgets, which are laid out at scrolled positions. */
    protected boolean scrollRequiresWidgetRebuild() {
        return true;
    }

    protected void addBackButton(class_437 parent) {
        returnScreen = parent;
        addWidget(new LegacyUiButton(px(LegacyUiTheme.PANEL_PAD), py(6), 46, 16, class_2561.method_43470("Back"),
                btn -> {
                    if (field_22787 != null) {
                        field_22787.method_1507(parent);
                    }
                }));
    }

    @Override
    protected void buildPanelContent() {
        if (returnScreen != null) {
            addBackButton(returnScreen);
        }
        // Clamped before building, so buildContent never gets an offset beyond the last known
        // limit.
        scrollY = class_3532.method_15340(scrollY, 0, maxScrollY);
        // buildContent receives a screen y already shifted by scrollY and returns a screen y. It
        // is therefore compared with py(contentBottom()), not the logical value, once scrollY is
        // added back to give the unscrolled bottom.
        int screenBottom = buildContent(py(contentTop()) - scrollY);
        // For example, py(contentTop()) = 100 and scrollY = 30 start the build at 70. If it ends
        // at 400 and py(contentBottom()) is 300, the limit is 400 + 30 − 300 = 130. The clamp
        // after this catches content that shrank, such as after a removal.
        maxScrollY = Math.max(0, screenBottom + scrollY - py(contentBottom()));
        scrollY = class_3532.method_15340(scrollY, 0, maxScrollY);
    }

    @Override
    protected void drawContentChrome(class_332 context) {
        int pad = LegacyUiTheme.PANEL_PAD;
        LegacyUiRender.drawSeparator(context, px(pad), py(40),
                panelW - pad * 2);
        // The title starts 52 pixels in, past the 46-pixel back button placed at the same pad and
        // a 6-pixel gap.
        LegacyUiRender.drawSectionLabel(context, field_22793, px(pad + 52), py(pad), field_22785);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (mouseX >= panelX && mouseX <= panelX + panelW
                && mouseY >= panelY + contentTop() && mouseY <= panelY + contentBottom()) {
            int oldScroll = scrollY;
            // Each unit of amount moves 16 pixels, and a positive amount lowers scrollY toward the
            // top.
            scrollY = class_3532.method_15340(scrollY - (int) (amount * 16.0), 0, maxScrollY);
            // If the offset did not change, for example at either end, the event goes on to the
            // base handler.
            if (scrollY != oldScroll) {
                if (scrollRequiresWidgetRebuild()) {
                    this.method_25423(this.field_22787, this.field_22789, this.field_22790);
                }
                return true;
            }
        }
        return super.method_25401(mouseX, mouseY, amount);
    }
}
