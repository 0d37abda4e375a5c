package bridaren.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_303;
import net.minecraft.class_5481;

/**
 * Filters visible chat lines by substring on the plain text of each whole message.
 * Substrings are matched case-insensitively.
 */
public final class ChatHudVisibleFilter {
	private ChatHudVisibleFilter() {
	}

	/**
	 * A new list is returned in every case, so callers can change it without touching the input.
	 * ChatHud keeps the newest line first, so a message's line whose comp_898() is true comes
	 * before its earlier lines. A group begins at each such line and holds one whole message, kept
	 * or dropped as a whole.
	 */
	public static List<class_303.class_7590> filter(List<class_303.class_7590> all, List<String> needles) {
		if (needles == null || needles.isEmpty()) {
			return new ArrayList<>(all);
		}
		List<String> active = new ArrayList<>();
		for (String n : needles) {
			if (n != null && !n.isEmpty()) {
				active.add(n);
			}
		}
		// If only null or empty needles were given, all lines are shown, not none.
		if (active.isEmpty()) {
			return new ArrayList<>(all);
		}
		List<class_303.class_7590> out = new ArrayList<>();
		List<class_303.class_7590> currentGroup = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		for (class_303.class_7590 v : all) {
			if (v.comp_898() && !currentGroup.isEmpty()) {
				if (matchesAny(sb, active)) {
					out.addAll(currentGroup);
				}
				currentGroup.clear();
				sb.setLength(0);
			}
			currentGroup.add(v);
			// Each earlier line goes in front, so the text reads in the message's order.
			StringBuilder line = new StringBuilder();
			appendOrderedText(line, v.comp_896());
			sb.insert(0, line);
		}
		// The last group has no end-of-entry line after it and is tested on its own text.
		if (!currentGroup.isEmpty() && matchesAny(sb, active)) {
			out.addAll(currentGroup);
		}
		return out;
	}

	private static boolean matchesAny(StringBuilder sb, List<String> needles) {
		// Both sides are lowered with Locale.ROOT, so matching does not change with the user's
		// default locale.
		String haystack = sb.toString().toLowerCase(Locale.ROOT);
		for (String needle : needles) {
			if (haystack.contains(needle.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	private static void appendOrderedText(StringBuilder sb, class_5481 text) {
		text.accept((index, style, codePoint) -> {
			sb.appendCodePoint(codePoint);
			return true;
		});
	}
}
