/*
 * Shared palette and layout sizes. The colors are 0xAARRGGBB ints read by LegacyUiRender,
 * PANEL_WIDTH and PANEL_HEIGHT cap the panel in computePanel, and TEXT_SCALE drives both the drawn
 * text and the width math used to align it.
 */
package bridaren.gui.vanilla;

/** Flat panel colors for vanilla BridaRen menus. */
public final class LegacyUiTheme {
    public static final int BACKGROUND = 0xFF10060D;
    public static final int SURFACE = 0xFF170A13;
    public static final int SURFACE_ELEVATED = 0xFF220F1C;

    public static final int TEXT = 0xFFE8E0E9;
    public static final int TEXT_SECONDARY = 0xFF9C8A99;

    public static final int ACCENT = 0xFFB43A83;
    public static final int ACCENT_SELECTED = 0xFFE971B9;
    /**
     * Same color as ACCENT with alpha 0x33, a translucent wash for hovered and selected rows.
     */
    public static final int ACCENT_GLOW = 0x33B43A83;
    public static final int ACCENT_DARK = 0xFF6A1E4B;
    public static final int SEPARATOR = 0x66591E45;
    public static final int PANEL_OUTLINE = 0xFF7C2A59;
    public static final int CONTROL_THUMB = 0xFFE971B9;
    public static final int TOGGLE_ON = 0xFFE971B9;
    public static final int TOGGLE_OFF = 0xFF3A2233;

    public static final int PANEL_WIDTH = 540;
    public static final int PANEL_HEIGHT = 360;
    public static final int SIDEBAR_WIDTH = 148;
    public static final int HEADER_HEIGHT = 38;
    public static final int SUBSCREEN_HEADER_HEIGHT = 44;
    public static final int PANEL_PAD = 8;
    public static final int TAB_ROW_Y = 18;
    public static final int TAB_HEIGHT = 16;
    public static final int TAB_GAP = 3;
    public static final int TAB_GEAR_SIZE = 18;
    public static final int CONTENT_TOP = 44;
    public static final int ROW_HEIGHT = 16;
    public static final int ROW_GAP = 3;
    /**
     * Read by both drawFeatureToggleRow and LegacyUiToggleRow.isToggleHit, which keeps the drawn
     * box and the hit area the same.
     */
    public static final int TOGGLE_BOX_SIZE = 14;
    public static final int TOGGLE_ROW_HEIGHT = 20;
    public static final int SLIDER_BLOCK_HEIGHT = 26;
    public static final int SLIDER_TRACK_HEIGHT = 5;
    public static final int COLOR_ROW_HEIGHT = 22;
    public static final int SIDEBAR_ITEM_HEIGHT = 30;
    public static final int GRID_COLUMNS = 5;
    public static final int GRID_CELL_HEIGHT = 48;
    public static final int GRID_GAP = 4;

    /**
     * Below 0.999, drawText takes the scaled path; 0.85 gives a 7 px line height.
     */
    public static final float TEXT_SCALE = 0.85f;

    private LegacyUiTheme() {
    }
}
