// Stand-in for Minecraft's VertexConsumer (class_4588): takes vertices.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    class_4588 method_22913(float u, float v);

    void method_1344();
}
