// Stand-in for Modern UI's Paint: the colour (ARGB) a drawing call uses; anti-aliasing and colour
// filters do not apply to the fills this Canvas stand-in makes.
package icyllis.modernui.graphics;

public class Paint {
    private int color = 0xFFFFFFFF;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setAntiAlias(boolean antiAlias) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }
}
