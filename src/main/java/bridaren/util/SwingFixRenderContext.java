package bridaren.util;

/**
 * Marks when the client thread is inside a frame render (GameRendererMixin) or a HUD render
 * (InGameHudMixin), so a rescaled attack cooldown can be shown to rendering only while game logic
 * keeps the real value.
 */
public final class SwingFixRenderContext {
    /**
     * Per thread, so a tick on another thread never counts as rendering; the HUD render nests
     * inside the frame render, hence a depth rather than a flag.
     */
    private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

    private SwingFixRenderContext() {
    }

    public static void enterRender() {
        DEPTH.get()[0]++;
    }

    /**
     * An exit without a matching enter is ignored, so the depth never goes below 0.
     */
    public static void exitRender() {
        int[] depth = DEPTH.get();
        if (depth[0] > 0) {
            depth[0]--;
        }
    }

    public static boolean isRendering() {
        return DEPTH.get()[0] > 0;
    }
}
