// Stand-in for Minecraft's Window (class_1041): a fixed scaled size and a handle.
package net.minecraft;

public class class_1041 {
    private final int width;
    private final int height;

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public long method_4490() {
        return 1L;
    }

    public int method_4480() {
        return width * 2;
    }

    public int method_4507() {
        return height * 2;
    }

    public int method_4486() {
        return width;
    }

    public int method_4502() {
        return height;
    }
}
