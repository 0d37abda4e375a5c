// Stand-in for Minecraft's ClientWorld (class_638): a client world holding its entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    private final List<class_1297> entities = new ArrayList<>();

    public class_638() {
        super(true);
    }

    public void method_8435(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public void method_53875(class_1297 entity) {
        entities.add(entity);
    }

    public List<class_1297> entities() {
        return entities;
    }
}
