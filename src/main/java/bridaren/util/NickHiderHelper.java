package bridaren.util;

import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_2583;

/**
 * Swaps the local player's name for a custom nick, in styled text and in plain strings. Matching
 * is exact and case-sensitive.
 */
public final class NickHiderHelper {
    private NickHiderHelper() {
    }

    /**
     * Each piece has every occurrence replaced and keeps its style. A name split across two
     * pieces is not matched. Never null: with a null or empty argument, or no occurrence
     * anywhere, the same text object comes back.
     */
    public static class_2561 replacePlayerNameOnly(class_2561 text, String playerName, String customName) {
        if (text == null || playerName == null || playerName.isEmpty() || customName == null || customName.isEmpty()) {
            return text;
        }
        return replaceInPiece(text, playerName, customName);
    }

    /**
     * The plain-string form, with the same rules: the input itself comes back when nothing is
     * replaced.
     */
    public static String replacePlayerNameInString(String text, String playerName, String customName) {
        if (text == null || playerName == null || playerName.isEmpty() || customName == null || customName.isEmpty()) {
            return text;
        }
        return text.contains(playerName) ? text.replace(playerName, customName) : text;
    }

    /**
     * Rebuilt as a flat list of literal pieces, one per styled piece of the input, each with the
     * style it showed with.
     */
    private static class_2561 replaceInPiece(class_2561 text, String playerName, String customName) {
        class_2561 out = class_2561.method_43473();
        boolean[] changed = {false};
        text.method_27658((style, piece) -> {
            String replaced = replacePlayerNameInString(piece, playerName, customName);
            changed[0] |= replaced != piece;
            out.method_10852(class_2561.method_43470(replaced).method_10862(style));
            return Optional.empty();
        }, class_2583.field_24360);
        return changed[0] ? out : text;
    }
}
