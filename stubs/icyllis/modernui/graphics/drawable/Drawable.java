// Stand-in for Modern UI's Drawable: something drawn into its bounds on a Canvas.
package icyllis.modernui.graphics.drawable;

import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Rect;

public abstract class Drawable {
    private final Rect bounds = new Rect();

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    public final Rect getBounds() {
        return bounds;
    }

    public abstract void draw(Canvas canvas);
}
