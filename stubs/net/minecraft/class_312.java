// Stand-in for Minecraft's Mouse (class_312): the cursor position in window pixels. The host moves
// no cursor, so it stays at the window's corner.
package net.minecraft;

public class class_312 {
    public double method_1603() {
        return 0.0;
    }

    public double method_1604() {
        return 0.0;
    }
}
