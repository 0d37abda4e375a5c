package bridaren.gui;

import icyllis.modernui.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Collect (view, item) pairs; after the view tree is laid out, draw vanilla item icons
 * on top of the screen at the positions of their views.
 */
public final class ItemIconHelper {

    public static class Entry {
        public final View view;
        public final class_1799 stack;
        Entry(View view, class_1799 stack) {
            this.view = view;
            this.stack = stack;
        }
    }

    /**
     * Copy-on-write, so register and unregister (including from the detach listener) can run while
     * drawAll iterates a snapshot.
     */
    private static final List<Entry> ENTRIES = new CopyOnWriteArrayList<>();
    /**
     * Shared scratch buffer. drawAll and getViewLocationOnScreen must not run concurrently.
     */
    private static final int[] LOC = new int[2];

    /** Register a mui view and the item stack to draw over it. The entry is dropped when the view is detached. */
    public static void register(View view, class_1799 stack) {
        // Null views, null stacks and stacks for which method_7960 is true are ignored.
        // Registering one view twice adds two entries, but only the first adds a detach listener.
        if (view == null || stack == null || stack.method_7960()) return;
        boolean known = ENTRIES.stream().anyMatch(e -> e.view == view);
        ENTRIES.add(new Entry(view, stack));
        if (known) return;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {}
            @Override
            public void onViewDetachedFromWindow(View v) {
                unregister(v);
            }
        });
    }

    public static void unregister(View view) {
        // Matches by identity, so every entry for that view is removed.
        ENTRIES.removeIf(e -> e.view == view);
    }

    public static boolean hasItemsToDraw() {
        return !ENTRIES.isEmpty();
    }

    /**
     * Draw all registered item icons at the current layout positions of their views, convert from fragment coord system to screen space.
     */
    public static void drawAll(class_332 context, class_437 screen) {
        class_310 client = class_310.method_1551();
        if (client == null || screen == null) return;

        // Detached views are collected and removed after the loop, which covers views that
        // detached without firing the listener.
        List<Entry> toRemove = new ArrayList<>();
        for (Entry e : ENTRIES) {
            if (!e.view.isAttachedToWindow()) {
                toRemove.add(e);
                continue;
            }
            getViewLocationOnScreen(e.view, screen, LOC);
            int x = LOC[0], y = LOC[1];
            // Negative coordinates are skipped rather than drawn off-screen.
            if (x < 0 || y < 0) continue;
            try {
                context.method_51427(e.stack, x, y);
                context.method_51431(client.field_1772, e.stack, x, y);
            } catch (Throwable ignored) {
            }
        }
        ENTRIES.removeAll(toRemove);
    }

    /**
     * Gets a views location on the screen, falling back to summed layout offsets centered in the screen.
     */
    private static void getViewLocationOnScreen(View view, class_437 screen, int[] loc) {
        try {
            Method m = view.getClass().getMethod("getLocationOnScreen", int[].class);
            loc[0] = 0;
            loc[1] = 0;
            m.invoke(view, (Object) loc);
            // (0,0) is treated as "no result" and falls through to the layout-offset estimate.
            if (loc[0] != 0 || loc[1] != 0) return;
        } catch (Exception ignored) {
        }
        View root = getRootView(view);
        int relX = getViewPositionFallback(view, true);
        int relY = getViewPositionFallback(view, false);
        int contentW = root != null ? root.getWidth() : 0;
        int contentH = root != null ? root.getHeight() : 0;
        int screenW = screen.field_22789;
        int screenH = screen.field_22790;
        // Centres the root content on the screen: a 480-wide screen with 320-wide content gives
        // offsetX 80. With zero size, no offset is applied.
        int offsetX = (contentW > 0) ? (screenW - contentW) / 2 : 0;
        int offsetY = (contentH > 0) ? (screenH - contentH) / 2 : 0;
        loc[0] = offsetX + relX;
        loc[1] = offsetY + relY;
    }

    private static View getRootView(View view) {
        View v = view;
        Object p = view.getParent();
        while (p instanceof View) {
            v = (View) p;
            p = v.getParent();
        }
        return v;
    }

    /** Sum (left or top) of view and all ancestors. wantX true = X, else Y. */
    private static int getViewPositionFallback(View view, boolean wantX) {
        int x = view.getLeft();
        int y = view.getTop();
        Object p = view.getParent();
        while (p instanceof View pv) {
            x += pv.getLeft();
            y += pv.getTop();
            p = pv.getParent();
        }
        return wantX ? x : y;
    }
}
