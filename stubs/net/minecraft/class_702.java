// Stand-in for Minecraft's ParticleManager (class_702): counts the particle emitters added.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_702 {
    private final List<class_2394> emitters = new ArrayList<>();

    public void method_3051(class_1297 entity, class_2394 effect, int maxAge) {
        emitters.add(effect);
    }

    public List<class_2394> emitters() {
        return emitters;
    }
}
