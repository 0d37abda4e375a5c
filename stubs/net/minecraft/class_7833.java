// Stand-in for Minecraft's RotationAxis (class_7833).
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface class_7833 {
    /**
     * Only this Y-axis rotation is defined, unlike Minecraft's several axes.
     */
    class_7833 field_40716 = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(0.0F, 1.0F, 0.0F));

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
