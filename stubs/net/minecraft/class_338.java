// Stand-in for Minecraft's ChatHud (class_338): the chat lines shown.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    protected final List<class_303.class_7590> visibleMessages = new ArrayList<>();

    /** Adds a message as one visible line. */
    public void method_1812(class_2561 message) {
        visibleMessages.add(0, new class_303.class_7590(message, true));
    }
}
