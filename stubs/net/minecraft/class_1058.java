// Stand-in for Minecraft's Sprite (class_1058): its contents, named by texture id (the missing
// texture's by default).
package net.minecraft;

public class class_1058 {
    private final class_7764 contents;

    public class_1058() {
        this(class_2960.method_60655("minecraft", "missingno"));
    }

    public class_1058(class_2960 id) {
        this.contents = new class_7764(id);
    }

    public class_7764 method_45851() {
        return contents;
    }
}
