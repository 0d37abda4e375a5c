// Stand-in for Modern UI's ViewGroup: an ordered list of child views that share its attach state.
package icyllis.modernui.view;

import java.util.ArrayList;
import java.util.List;

import icyllis.modernui.core.Context;

public class ViewGroup extends View {
    private final List<View> children = new ArrayList<>();

    public ViewGroup(Context context) {
        super(context);
    }

    public void addView(View child) {
        // Unlike Modern UI, which throws IllegalStateException for a child that already has a
        // parent, this just re-parents the child.
        child.parent = this;
        children.add(child);
        if (isAttachedToWindow()) {
            child.dispatchAttachedToWindow();
        }
    }

    public void removeAllViews() {
        List<View> removed = new ArrayList<>(children);
        children.clear();
        for (View child : removed) {
            child.parent = null;
            if (child.isAttachedToWindow()) {
                child.dispatchDetachedFromWindow();
            }
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public View getChildAt(int index) {
        return children.get(index);
    }

    @Override
    public void dispatchAttachedToWindow() {
        super.dispatchAttachedToWindow();
        for (View child : new ArrayList<>(children)) {
            child.dispatchAttachedToWindow();
        }
    }

    @Override
    public void dispatchDetachedFromWindow() {
        for (View child : new ArrayList<>(children)) {
            child.dispatchDetachedFromWindow();
        }
        super.dispatchDetachedFromWindow();
    }
}
