// Stand-in for Minecraft's BufferBuilder (class_287): counts the vertices it is given.
package net.minecraft;

import org.joml.Matrix4f;

public class class_287 implements class_4588 {
    private int vertices;

    public void method_1328(class_293.class_5596 drawMode, class_293 format) {
        this.vertices = 0;
    }

    /**
     * Counts only; the game's builder transforms and stores the position.
     */
    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        vertices++;
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        return this;
    }

    @Override
    public void method_1344() {
    }

    public class_9801 method_1326() {
        return new class_9801(vertices);
    }
}
