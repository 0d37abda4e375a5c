package bridaren.gui.vanilla;

import java.awt.Color;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Converts between java.awt.Color and the hex strings the features store. Eight digits are read as
 * RRGGBBAA, the same order FpsFeature and KeystrokesHudRender use.
 */
public final class VanillaColorParser {
    private static final Pattern HEX_DIGITS = Pattern.compile("[0-9A-Fa-f]+");

    private VanillaColorParser() {
    }

    /**
     * Accepts RGB, RRGGBB or RRGGBBAA, with or without '#'. Three and six digits give an opaque
     * colour. Anything else, including null, returns fallback.
     */
    public static Color parseColor(String hex, Color fallback) {
        if (hex == null) {
            return fallback;
        }
        String clean = hex.startsWith("#") ? hex.substring(1) : hex;
        // Checked up front because parseInt would also take a sign, e.g. "+f".
        if (!HEX_DIGITS.matcher(clean).matches()) {
            return fallback;
        }
        if (clean.length() == 3) {
            clean = "" + clean.charAt(0) + clean.charAt(0)
                + clean.charAt(1) + clean.charAt(1)
                + clean.charAt(2) + clean.charAt(2);
        }
        if (clean.length() != 6 && clean.length() != 8) {
            return fallback;
        }
        int r = Integer.parseInt(clean.substring(0, 2), 16);
        int g = Integer.parseInt(clean.substring(2, 4), 16);
        int b = Integer.parseInt(clean.substring(4, 6), 16);
        int a = clean.length() == 8 ? Integer.parseInt(clean.substring(6, 8), 16) : 255;
        return new Color(r, g, b, a);
    }

    /** "#RRGGBB", upper case; alpha is dropped. */
    public static String toHexRgb(Color color) {
        return String.format(Locale.ROOT, "#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }

    /** "#RRGGBBAA", upper case. */
    public static String toHex(Color color) {
        return String.format(Locale.ROOT, "#%02X%02X%02X%02X",
            color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }
}
