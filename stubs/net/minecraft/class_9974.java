// Stand-in for Minecraft's VertexRendering (class_9974): emits a box's edges as line vertices into
// the consumer, and keeps the colour of the last box.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class class_9974 {
    public static float[] lastBoxColor;

    private class_9974() {
    }

    public static void method_62295(class_4587 matrices, class_4588 vertices, class_238 box, float r, float g, float b, float a) {
        // The colour goes to this field, not onto the vertices, which also get no normals as
        // Minecraft's do.
        lastBoxColor = new float[]{r, g, b, a};
        Matrix4f m = matrices.method_23760().method_23761();
        double[] xs = {box.field_1323, box.field_1320};
        double[] ys = {box.field_1322, box.field_1325};
        double[] zs = {box.field_1321, box.field_1324};
        for (int i = 0; i < 8; i++) {
            for (int axis = 0; axis < 3; axis++) {
                int j = i | (1 << axis);
                if (j != i) {
                    vertices.method_22918(m, (float) xs[i & 1], (float) ys[(i >> 1) & 1], (float) zs[(i >> 2) & 1]).method_1344();
                    vertices.method_22918(m, (float) xs[j & 1], (float) ys[(j >> 1) & 1], (float) zs[(j >> 2) & 1]).method_1344();
                }
            }
        }
    }

    /**
     * argb is ignored here; Minecraft writes it on both line vertices.
     */
    public static void method_62298(class_4587 matrices, class_4588 vertices, Vector3f offset, class_243 vec, int argb) {
        Matrix4f m = matrices.method_23760().method_23761();
        vertices.method_22918(m, offset.x, offset.y, offset.z).method_1344();
        vertices.method_22918(m, offset.x + (float) vec.field_1352, offset.y + (float) vec.field_1351, offset.z + (float) vec.field_1350).method_1344();
    }
}
