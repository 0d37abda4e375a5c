package bridaren.util;

import net.minecraft.class_1304;

/**
 * Thread-local equipment slot for {@code dyedColor} tint overrides in armor layers.
 */
public final class ArmorChangerLeatherSlotContext {
	/**
	 * This has no initial value, so get() returns null on a thread that never set a slot.
	 */
	public static final ThreadLocal<class_1304> CURRENT = new ThreadLocal<>();

	private ArmorChangerLeatherSlotContext() {
	}
}
