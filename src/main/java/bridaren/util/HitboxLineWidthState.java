package bridaren.util;

/**
 * Holds the line width used while hitbox outlines are drawn; {@link #end()} clears the active flag
 * so other line draws are not affected.
 */
public final class HitboxLineWidthState {
	private static boolean active;
	/**
	 * This is static, unsynchronized state shared by every caller.
	 */
	private static float width = 2.5f;

	private HitboxLineWidthState() {
	}

	public static void begin(float w) {
		active = true;
		// Widths below 0.1, including zero and negatives, are clamped to 0.1. end() leaves the
		// width at its last value.
		width = Math.max(0.1f, w);
	}

	public static void end() {
		active = false;
	}

	public static boolean isActive() {
		return active;
	}

	public static float getWidth() {
		return width;
	}
}
