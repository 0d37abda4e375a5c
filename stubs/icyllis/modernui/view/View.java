// Stand-in for Modern UI's View: bounds relative to its parent, visibility, background, click
// listener and attach state with its listeners. Drawing goes through a Canvas.
package icyllis.modernui.view;

import java.util.ArrayList;
import java.util.List;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.drawable.Drawable;

public class View {
    public static final int VISIBLE = 0;
    public static final int GONE = 8;

    public interface OnClickListener {
        void onClick(View v);
    }

    public interface OnAttachStateChangeListener {
        void onViewAttachedToWindow(View v);

        void onViewDetachedFromWindow(View v);
    }

    ViewGroup parent;
    private int left, top, right, bottom, minWidth, minHeight;
    private int visibility = VISIBLE;
    private boolean attached;
    private OnClickListener onClick;
    private Drawable background;
    private final List<OnAttachStateChangeListener> attachListeners = new ArrayList<>();

    public View(Context context) {
    }

    public final ViewGroup getParent() {
        return parent;
    }

    public final int getLeft() {
        return left;
    }

    public final int getTop() {
        return top;
    }

    public final int getWidth() {
        return right - left;
    }

    public final int getHeight() {
        return bottom - top;
    }

    public void layout(int l, int t, int r, int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setMinimumWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMinimumHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getMinimumWidth() {
        return minWidth;
    }

    public int getMinimumHeight() {
        return minHeight;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setOnClickListener(OnClickListener l) {
        // This only stores the listener, unlike Modern UI, which also marks the view clickable.
        onClick = l;
    }

    public boolean hasOnClickListeners() {
        return onClick != null;
    }

    public boolean performClick() {
        if (onClick == null) {
            return false;
        }
        onClick.onClick(this);
        return true;
    }

    public void addOnAttachStateChangeListener(OnAttachStateChangeListener l) {
        attachListeners.add(l);
    }

    public boolean isAttachedToWindow() {
        return attached;
    }

    /** Called by the window that shows this view (and by a parent for its children). */
    public void dispatchAttachedToWindow() {
        attached = true;
        for (OnAttachStateChangeListener l : new ArrayList<>(attachListeners)) {
            l.onViewAttachedToWindow(this);
        }
    }

    public void dispatchDetachedFromWindow() {
        attached = false;
        for (OnAttachStateChangeListener l : new ArrayList<>(attachListeners)) {
            l.onViewDetachedFromWindow(this);
        }
    }

    /** Draws the background over the view's bounds, in the view's own coordinates. */
    public void draw(Canvas canvas) {
        if (background != null) {
            background.setBounds(0, 0, getWidth(), getHeight());
            background.draw(canvas);
        }
    }
}
