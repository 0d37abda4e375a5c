package bridaren.util;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_10428;
import net.minecraft.class_1799;

/**
 * The stack each item render state was last updated with, stored by ItemStackEntityRenderStateMixin
 * and read and removed by ItemEntityRenderer2DMixin.
 */
public final class ItemStackEntityRenderStateCache {
    /**
     * Weak keys, so an entry whose render was cancelled before its remove does not keep the state
     * alive. Render states do not override equals, so each state is its own key.
     */
    private static final Map<class_10428, class_1799> STACKS = new WeakHashMap<>();

    private ItemStackEntityRenderStateCache() {
    }

    /**
     * Replaces any earlier stack for the state.
     */
    public static void put(class_10428 state, class_1799 stack) {
        STACKS.put(state, stack);
    }

    /** Null when nothing is stored for the state. */
    public static class_1799 get(class_10428 state) {
        return STACKS.get(state);
    }

    public static void remove(class_10428 state) {
        STACKS.remove(state);
    }
}
