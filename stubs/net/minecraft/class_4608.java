// Stand-in for Minecraft's OverlayTexture (class_4608): the 16x16 hurt and flash overlay. Its
// texture field is public, as the mod's access widener makes it.
package net.minecraft;

public class class_4608 implements AutoCloseable {
    public static final int field_21444 = 655360;
    public final class_1043 field_21445 = new class_1043(new class_1011(16, 16, false));

    @Override
    public void close() {
    }
}
