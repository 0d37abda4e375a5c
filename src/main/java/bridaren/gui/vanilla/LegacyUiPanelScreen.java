/*
 * Base for centered panel screens: method_25426 runs method_37067, sizes and centers the panel
 * from field_22789 and field_22790, then lets a subclass place widgets in buildPanelContent, where
 * px and py turn panel-relative offsets into screen coordinates. Each frame, method_25394 draws
 * the panel, header and content chrome first and the widgets after, so widgets land on top. A
 * subclass can wrap part of buildPanelContent in enableWidgetClipping and disableWidgetClipping so
 * that addWidget drops widgets outside a vertical band.
 */
package bridaren.gui.vanilla;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

public abstract class LegacyUiPanelScreen extends class_437 {
    protected int panelX;
    protected int panelY;
    protected int panelW;
    protected int panelH;
    /**
     * The extreme defaults make the band cover every int, so widgetClippingEnabled alone decides
     * whether addWidget checks anything.
     */
    private int widgetClipTop = Integer.MIN_VALUE;
    private int widgetClipBottom = Integer.MAX_VALUE;
    private boolean widgetClippingEnabled = false;

    protected LegacyUiPanelScreen(class_2561 title) {
        super(title);
    }

    public void enableWidgetClipping(int top, int bottom) {
        this.widgetClipTop = top;
        this.widgetClipBottom = bottom;
        this.widgetClippingEnabled = true;
    }

    public void disableWidgetClipping() {
        this.widgetClippingEnabled = false;
        this.widgetClipTop = Integer.MIN_VALUE;
        this.widgetClipBottom = Integer.MAX_VALUE;
    }

    protected void computePanel() {
        // Each size is capped by the theme and by the screen size minus 32, and the origin centers
        // the panel: with field_22789 = 400, panelW = min(540, 368) = 368 and panelX = 16; with
        // 600, panelW = 540 and panelX = 30.
        this.panelW = Math.min(LegacyUiTheme.PANEL_WIDTH, this.field_22789 - 32);
        this.panelH = Math.min(LegacyUiTheme.PANEL_HEIGHT, this.field_22790 - 32);
        this.panelX = (this.field_22789 - this.panelW) / 2;
        this.panelY = (this.field_22790 - this.panelH) / 2;
    }

    protected int px(int x) {
        return this.panelX + x;
    }

    protected int py(int y) {
        return this.panelY + y;
    }

    protected void addWidget(class_339 widget) {
        // While clipping is on, widgets lying fully outside the clip band are not added.
        if (this.widgetClippingEnabled) {
            // Both comparisons are strict, so a widget that touches or straddles a band edge is
            // kept: with a band of 50 to 200, a widget at 30 with method_25364 of 15 ends at 45
            // and is dropped, while one at 40 ends at 55 and is added.
            if (widget.method_46427() + widget.method_25364() < this.widgetClipTop) {
                return;
            }
            if (widget.method_46427() > this.widgetClipBottom) {
                return;
            }
        }
        this.method_37063(widget);
    }

    public void rebuildScreen() {
        if (this.field_22787 != null) {
            this.method_25423(this.field_22787, this.field_22789, this.field_22790);
        }
    }

    public class_327 textRenderer() {
        return this.field_22793;
    }

    protected abstract void buildPanelContent();

    @Override
    protected void method_25426() {
        this.method_37067();
        // computePanel must run before buildPanelContent, because px and py read panelX and
        // panelY.
        this.computePanel();
        this.buildPanelContent();
    }

    protected void renderPanelChrome(class_332 ctx) {
        LegacyUiRender.drawPanel(ctx, this.panelX, this.panelY, this.panelW, this.panelH);
        LegacyUiRender.drawHeader(ctx, this.field_22793, this.panelX, this.panelY + 6, this.panelW, class_2561.method_43470("BridaRen"));
        this.drawContentChrome(ctx);
    }

    protected void renderPanelWidgets(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        this.renderPanelChrome(ctx);
        this.renderPanelWidgets(ctx, mouseX, mouseY, delta);
    }

    protected void drawContentChrome(class_332 ctx) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
    }
}
