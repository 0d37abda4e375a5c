package bridaren.util;

/**
 * Marks whether the current thread is rendering the armor feature, to scope ArmorChanger color tinting.
 */
public final class ArmorTintRenderContext {
	/**
	 * This defaults to false, so a thread that never set it reads false, not null.
	 */
	public static final ThreadLocal<Boolean> IN_ARMOR_FEATURE = ThreadLocal.withInitial(() -> false);

	private ArmorTintRenderContext() {
	}
}
