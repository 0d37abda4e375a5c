// Stand-in for Minecraft's Particle (class_703): colour, alpha and scale.
package net.minecraft;

public abstract class class_703 {
    protected float field_3861 = 1.0F;
    protected float field_3842 = 1.0F;
    protected float field_3859 = 1.0F;
    protected float alpha = 1.0F;
    protected float scale = 1.0F;

    /**
     * World and position are ignored; Minecraft's particle stores both.
     */
    protected class_703(class_638 world, double x, double y, double z) {
    }

    public void method_3084(float red, float green, float blue) {
        this.field_3861 = red;
        this.field_3842 = green;
        this.field_3859 = blue;
    }

    public class_703 method_3087(float scale) {
        this.scale *= scale;
        return this;
    }

    public float[] colorAndAlpha() {
        return new float[]{field_3861, field_3842, field_3859, alpha};
    }

    public float scale() {
        return scale;
    }
}
