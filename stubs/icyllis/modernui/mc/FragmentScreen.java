// Stand-in for the screen Modern UI makes for a fragment (MuiModApi.createScreen): builds the
// fragment's view on first showing, keeps it attached while the screen is shown, lays it out in
// 12 px lines (a horizontal LinearLayout's children side by side), draws each background and each
// TextView's text through the DrawContext, and clicks the clickable view under the mouse. Closing
// (Esc) returns to the previous screen, then destroys the fragment's view and the fragment.
package icyllis.modernui.mc;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

final class FragmentScreen extends class_437 {
    private static final int LINE = 12;
    private static final int GAP = 6;
    private final Fragment fragment;
    private final class_437 previousScreen;
    private View root;

    FragmentScreen(Fragment fragment, ScreenCallback callback, class_437 previousScreen, CharSequence title) {
        super(class_2561.method_43470(String.valueOf(title)));
        this.fragment = fragment;
        this.previousScreen = previousScreen;
    }

    @Override
    protected void method_25426() {
        if (root == null) {
            fragment.onAttach(new Context());
            root = fragment.onCreateView(new LayoutInflater(), null, null);
        }
        if (root != null && !root.isAttachedToWindow()) {
            root.dispatchAttachedToWindow();
        }
    }

    @Override
    public void method_25432() {
        if (root != null && root.isAttachedToWindow()) {
            root.dispatchDetachedFromWindow();
        }
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(previousScreen);
        if (root != null) {
            root = null;
            fragment.onDestroyView();
        }
        fragment.onDestroy();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        if (root != null) {
            layoutRoot();
            draw(root, context, new Canvas(context));
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click fires as soon as the left button is pressed, whereas Modern UI views perform a
        // click when the press is released.
        if (root == null || button != 0) {
            return false;
        }
        layoutRoot();
        View target = hit(root, mouseX, mouseY, 0, 0);
        return target != null && target.performClick();
    }

    private void layoutRoot() {
        // Sizes here come only from minimum sizes, text width, a 12 px line and a 6 px gap, with
        // the root placed at (8, 6), whereas Modern UI measures views with their layout parameters
        // and padding.
        int[] size = measure(root);
        root.layout(8, 6, 8 + size[0], 6 + size[1]);
    }

    /** Lays the children out relative to the view; returns the view's width and height. */
    private int[] measure(View view) {
        int w = view.getMinimumWidth();
        int h = view.getMinimumHeight();
        if (view instanceof TextView text) {
            w = Math.max(w, field_22793.method_1727(text.getText().toString()));
            h = Math.max(h, LINE);
        }
        if (view instanceof ViewGroup group) {
            boolean row = group instanceof LinearLayout ll && ll.getOrientation() == LinearLayout.HORIZONTAL;
            int pos = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                int[] s = measure(child);
                if (row) {
                    child.layout(pos, 0, pos + s[0], s[1]);
                    pos += s[0] + GAP;
                    w = Math.max(w, pos - GAP);
                    h = Math.max(h, s[1]);
                } else {
                    child.layout(0, pos, s[0], pos + s[1]);
                    pos += s[1];
                    w = Math.max(w, s[0]);
                    h = Math.max(h, pos);
                }
            }
        }
        return new int[]{w, h};
    }

    private void draw(View view, class_332 context, Canvas canvas) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        canvas.save();
        canvas.translate(view.getLeft(), view.getTop());
        view.draw(canvas);
        if (view instanceof TextView text) {
            // Text is always drawn white at (0, 2), whatever the view's colour, whereas in Modern
            // UI a TextView draws its own text.
            context.method_51433(field_22793, text.getText().toString(), 0, 2, 0xFFFFFFFF, false);
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                draw(group.getChildAt(i), context, canvas);
            }
        }
        canvas.restore();
    }

    /** The innermost clickable view containing the point; x0 and y0 are the parent's position. */
    private View hit(View view, double x, double y, int x0, int y0) {
        int left = x0 + view.getLeft();
        int top = y0 + view.getTop();
        if (view.getVisibility() == View.GONE || x < left || y < top
                || x >= left + view.getWidth() || y >= top + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup group) {
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View target = hit(group.getChildAt(i), x, y, left, top);
                if (target != null) {
                    return target;
                }
            }
        }
        return view.hasOnClickListeners() ? view : null;
    }
}
