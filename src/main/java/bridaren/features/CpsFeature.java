/*
 * Holds the settings for a clicks-per-second text overlay: colour, format template, click mode,
 * bold and outline styling, and position, all kept through the inherited typed settings.
 * buildDisplayText reads the current left and right counts from CpsTracker, picks the count that
 * matches the click mode, and substitutes the values into the %left%, %right% and %cps%
 * placeholders. setClickMode swaps between the two default formats when the mode enters or leaves
 * BOTH, but it does so only while the format is empty or still the previous default. Outline
 * colour and opacity are stored separately, and they are combined into or split from an
 * eight-digit hex string.
 */
package bridaren.features;

import bridaren.util.CpsTracker;

public class CpsFeature extends Feature {
    public enum ClickMode {
        LEFT("Left"),
        RIGHT("Right"),
        BOTH("Both");

        private final String displayName;

        ClickMode(String displayName) {
            this.displayName = displayName;
        }

        public String displayName() {
            return displayName;
        }

        /**
         * Matching ignores case; null and any unrecognized text, for example "middle", fall back
         * to LEFT.
         */
        public static ClickMode fromSetting(String value) {
            if (value == null) {
                return LEFT;
            }
            switch (value.toLowerCase()) {
                case "right":
                    return RIGHT;
                case "both":
                    return BOTH;
                default:
                    return LEFT;
            }
        }
    }

    public static final String DEFAULT_FORMAT = "CPS: %cps%";
    /**
     * Used for BOTH mode, and also as the fallback when a BOTH-mode format contains neither %left%
     * nor %right%.
     */
    public static final String DEFAULT_BOTH_FORMAT = "L%left% R%right%";

    public CpsFeature() {
        super("CPS", "CPS counter");
        setStringSetting("color", "#FFFFFF");
        setStringSetting("format", DEFAULT_FORMAT);
        // Stored in lowercase, which matches what setClickMode writes and what fromSetting parses.
        setStringSetting("clickMode", "left");
        setBooleanSetting("bold", false);
        setBooleanSetting("outline", false);
        setStringSetting("outlineColor", "#000000");
        setIntSetting("outlineOpacity", 100);
        setIntSetting("PositionX", 10);
        setIntSetting("PositionY", 24);
    }

    public ClickMode getClickMode() {
        return ClickMode.fromSetting(getStringSetting("clickMode"));
    }

    public void setClickMode(ClickMode mode) {
        // The previous mode is read before the overwrite so that a transition into or out of BOTH
        // can be detected.
        ClickMode safeMode = mode == null ? ClickMode.LEFT : mode;
        ClickMode previous = getClickMode();
        setStringSetting("clickMode", safeMode.name().toLowerCase());
        // On entering BOTH, the format is replaced only if it is empty or still DEFAULT_FORMAT,
        // and a custom format is kept; for example, LEFT with "CPS: %cps%" switched to BOTH
        // becomes "L%left% R%right%".
        if (safeMode == ClickMode.BOTH && previous != ClickMode.BOTH) {
            String format = getFormat();
            if (format == null || format.isEmpty() || DEFAULT_FORMAT.equals(format)) {
                setFormat(DEFAULT_BOTH_FORMAT);
            }
        } else if (safeMode != ClickMode.BOTH && previous == ClickMode.BOTH) {
            // Leaving BOTH reverses the swap and restores DEFAULT_FORMAT only when the format is
            // empty or still DEFAULT_BOTH_FORMAT.
            String format = getFormat();
            if (format == null || format.isEmpty() || DEFAULT_BOTH_FORMAT.equals(format)) {
                setFormat(DEFAULT_FORMAT);
            }
        }
    }

    /**
     * Cycles LEFT to RIGHT to BOTH and back to LEFT, going through setClickMode so that the format
     * swap still applies.
     */
    public void cycleClickMode() {
        ClickMode next;
        switch (getClickMode()) {
            case LEFT:
                next = ClickMode.RIGHT;
                break;
            case RIGHT:
                next = ClickMode.BOTH;
                break;
            case BOTH:
            default:
                next = ClickMode.LEFT;
                break;
        }
        setClickMode(next);
    }

    /**
     * Every placeholder receives both counts; %cps% gets the right count in RIGHT mode and the
     * left count otherwise, including in BOTH.
     */
    public String buildDisplayText() {
        int left = CpsTracker.getLeftCps();
        int right = CpsTracker.getRightCps();
        switch (getClickMode()) {
            case RIGHT:
                return applyFormat(getFormatOrDefault(), left, right, right);
            case BOTH:
                return applyBothFormat(left, right);
            case LEFT:
            default:
                return applyFormat(getFormatOrDefault(), left, right, left);
        }
    }

    /**
     * Formats with 999 as a wide sample value so that layout bounds fit real counts; in single
     * modes the unused side gets 0.
     */
    public String getPreviewTextForBounds() {
        switch (getClickMode()) {
            case RIGHT:
                return applyFormat(getFormatOrDefault(), 0, 999, 999);
            case BOTH:
                return applyBothFormat(999, 999);
            case LEFT:
            default:
                return applyFormat(getFormatOrDefault(), 999, 0, 999);
        }
    }

    private String getFormatOrDefault() {
        String format = getFormat();
        if (format == null || format.isEmpty()) {
            return DEFAULT_FORMAT;
        }
        return format;
    }

    /**
     * A format that names neither side, such as "CPS: %cps%", would hide one count, so
     * DEFAULT_BOTH_FORMAT replaces it.
     */
    private String applyBothFormat(int left, int right) {
        String format = getFormatOrDefault();
        if (!format.contains("%left%") && !format.contains("%right%")) {
            format = DEFAULT_BOTH_FORMAT;
        }
        return applyFormat(format, left, right, left);
    }

    /**
     * These are literal replacements of every occurrence; a placeholder absent from the format is
     * left alone, and unknown text passes through unchanged.
     */
    private static String applyFormat(String format, int left, int right, int cpsValue) {
        return format
                .replace("%left%", String.valueOf(left))
                .replace("%right%", String.valueOf(right))
                .replace("%cps%", String.valueOf(cpsValue));
    }

    /**
     * Returns the right count in RIGHT mode and the left count in every other mode, BOTH included.
     */
    @Deprecated
    public int getCurrentCps() {
        switch (getClickMode()) {
            case RIGHT:
                return CpsTracker.getRightCps();
            case BOTH:
                return CpsTracker.getLeftCps();
            case LEFT:
            default:
                return CpsTracker.getLeftCps();
        }
    }

    public String getColor() {
        return getStringSetting("color");
    }

    public void setColor(String color) {
        setStringSetting("color", color);
    }

    public String getFormat() {
        return getStringSetting("format");
    }

    public void setFormat(String format) {
        setStringSetting("format", format);
    }

    public boolean isBold() {
        return getBooleanSetting("bold");
    }

    public void setBold(boolean bold) {
        setBooleanSetting("bold", bold);
    }

    public boolean isOutline() {
        return getBooleanSetting("outline");
    }

    public void setOutline(boolean outline) {
        setBooleanSetting("outline", outline);
    }

    public String getOutlineColor() {
        return getStringSetting("outlineColor");
    }

    public void setOutlineColor(String color) {
        setStringSetting("outlineColor", color);
    }

    public int getOutlineOpacity() {
        // Clamping on read keeps an out-of-range stored value in 0–100; for example, a stored 150
        // reads as 100.
        return Math.max(0, Math.min(100, getIntSetting("outlineOpacity")));
    }

    public void setOutlineOpacity(int opacity) {
        setIntSetting("outlineOpacity", Math.max(0, Math.min(100, opacity)));
    }

    /**
     * Produces eight hex digits with no '#': six for the colour, then the alpha; opacity 50 gives
     * 50*255/100 = 127 through integer division, which is "7f".
     */
    public String getOutlineColorWithAlpha() {
        String clean = cleanHex6(getOutlineColor());
        int a = (getOutlineOpacity() * 255) / 100;
        return clean + String.format("%02x", a);
    }

    /**
     * The inverse of getOutlineColorWithAlpha; the colour is stored without '#', and alpha "7f"
     * (127) maps to round(49.8) = 50 percent.
     */
    public void setOutlineColorWithAlpha(String hex8) {
        if (hex8 == null) {
            return;
        }
        String h = hex8.startsWith("#") ? hex8.substring(1) : hex8;
        if (h.length() >= 8) {
            setOutlineColor(h.substring(0, 6));
            // The colour is already saved, so a bad alpha pair leaves only the opacity at its old
            // value.
            try {
                int a = Integer.parseInt(h.substring(6, 8), 16);
                setOutlineOpacity((int) Math.round((100.0 * a) / 255.0));
            } catch (NumberFormatException ignored) {
            }
            return;
        }
        // Six or seven digits set the colour at full opacity; null or shorter input changes
        // nothing.
        if (h.length() >= 6) {
            setOutlineColor(h.substring(0, 6));
            setOutlineOpacity(100);
        }
    }

    public int getPositionX() {
        return getIntSetting("PositionX");
    }

    public void setPositionX(int x) {
        setIntSetting("PositionX", x);
    }

    public int getPositionY() {
        return getIntSetting("PositionY");
    }

    public void setPositionY(int y) {
        setIntSetting("PositionY", y);
    }

    /**
     * Strips '#', expands three-digit shorthand such as "abc" to "aabbcc", replaces anything
     * shorter than six characters with "000000", and truncates longer input, so "0000007f" yields
     * "000000".
     */
    private String cleanHex6(String hex) {
        if (hex == null || hex.isEmpty()) {
            hex = "#000000";
        }
        String clean = hex.startsWith("#") ? hex.substring(1) : hex;
        if (clean.length() == 3) {
            clean = "" + clean.charAt(0) + clean.charAt(0)
                    + clean.charAt(1) + clean.charAt(1)
                    + clean.charAt(2) + clean.charAt(2);
        }
        if (clean.length() < 6) {
            clean = "000000";
        }
        return clean.substring(0, 6);
    }
}
