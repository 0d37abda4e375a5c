// Stand-in for Minecraft's Transformation (class_804): the scale part.
package net.minecraft;

import org.joml.Vector3f;

public class class_804 {
    public final Vector3f field_4285;

    public class_804(Vector3f scale) {
        this.field_4285 = scale;
    }
}
