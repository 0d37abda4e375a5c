// Stand-in for Modern UI's Rect: an integer rectangle.
package icyllis.modernui.graphics;

public class Rect {
    public int left, top, right, bottom;

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public boolean isEmpty() {
        return left >= right || top >= bottom;
    }
}
