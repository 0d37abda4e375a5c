package bridaren.mixin;

/**
 * Marks whether the current thread is rendering inside the armor feature.
 */
public final class ArmorTintRenderContext {
    /** True while armor models are being rendered on this thread. */
    public static final ThreadLocal<Boolean> IN_ARMOR_FEATURE =
            ThreadLocal.withInitial(() -> Boolean.FALSE);

    /**
     * Only holds the thread-local flag; never instantiated.
     */
    private ArmorTintRenderContext() {
    }
}
