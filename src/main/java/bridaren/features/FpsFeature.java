/*
 * Stores settings for an FPS counter: text color, format string, bold and outline flags, outline
 * color and opacity, and screen position. Outline opacity is a 0–100 percentage. The WithAlpha
 * pair converts it to and from a two-digit hex alpha and normalizes the color through cleanHex6.
 */
package bridaren.features;

public class FpsFeature extends Feature {
    
    public FpsFeature() {
        super("FPS", "FPS counter");
        setStringSetting("color", "#FFFFFF");
        setStringSetting("format", "FPS: %fps%");
        setBooleanSetting("bold", false);
        setBooleanSetting("outline", false);
        setStringSetting("outlineColor", "#000000");
        setIntSetting("outlineOpacity", 100);
        setIntSetting("PositionX", 10);
        setIntSetting("PositionY", 10);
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
        // Clamped on read as well, so a value written around the setter still reads within 0–100.
        return Math.max(0, Math.min(100, getIntSetting("outlineOpacity")));
    }

    public void setOutlineOpacity(int opacity) {
        setIntSetting("outlineOpacity", Math.max(0, Math.min(100, opacity)));
    }

    /** Outline color as RRGGBBAA hex without '#' (hex RRGGBB + alpha hex2). */
    public String getOutlineColorWithAlpha() {
        String clean = cleanHex6(getOutlineColor());
        // Integer division: 50% gives 127, formatted as "7f", so with color "#F00" the result is
        // "FF00007f".
        int a = (getOutlineOpacity() * 255) / 100;
        return clean + String.format("%02x", a);
    }

    /** Accepts #RRGGBB or #RRGGBBAA (or without #). */
    public void setOutlineColorWithAlpha(String hex8) {
        // Input with fewer than six characters after an optional '#' changes nothing.
        if (hex8 == null) return;
        String h = hex8.startsWith("#") ? hex8.substring(1) : hex8;
        if (h.length() >= 8) {
            setOutlineColor(h.substring(0, 6));
            try {
                int a = Integer.parseInt(h.substring(6, 8), 16);
                // Alpha 0x80 = 128 rounds to 50%, so 50% survives a round trip through 127. A bad
                // alpha pair keeps the new color but leaves the opacity unchanged.
                setOutlineOpacity((int) Math.round((100.0 * a) / 255.0));
            } catch (NumberFormatException ignored) {
            }
        } else if (h.length() >= 6) {
            // With six or seven characters the color is taken and the opacity reset to 100.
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

      
    public boolean isValidHexColor(String color) {
        if (color == null || color.isEmpty()) return false;

        String hex = color.startsWith("#") ? color.substring(1) : color;
        // Only the 3- and 6-digit forms pass, so an 8-digit RRGGBBAA string is rejected here.
        return hex.matches("^[0-9A-Fa-f]{3}$|^[0-9A-Fa-f]{6}$");
    }

    /** Normalizes a hex color to its first six hex digits without '#'. */
    private String cleanHex6(String hex) {
        if (hex == null || hex.isEmpty()) {
            hex = "#000000";
        }
        String clean = hex.startsWith("#") ? hex.substring(1) : hex;
        // Expands shorthand, e.g. "abc" becomes "aabbcc". Four or five characters fall back to
        // "000000", and longer strings are cut to six.
        if (clean.length() == 3) {
            clean = "" + clean.charAt(0) + clean.charAt(0) + clean.charAt(1) + clean.charAt(1)
                    + clean.charAt(2) + clean.charAt(2);
        }
        if (clean.length() < 6) {
            clean = "000000";
        }
        return clean.substring(0, 6);
    }
}
