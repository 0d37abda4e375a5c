// Stand-in for Minecraft's ClientWorld (class_638): a client world holding its entities, with its
// time of day kept in its properties (class_5271).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    private final List<class_1297> entities = new ArrayList<>();
    private final class_5271 properties = new class_5271();

    public class_638() {
        super(true);
    }

    @Override
    public long method_8532() {
        return properties.timeOfDay;
    }

    public void method_8435(long timeOfDay) {
        properties.setTimeOfDay(timeOfDay);
    }

    @Override
    public void tick() {
        super.tick();
        properties.setTimeOfDay(properties.timeOfDay + 1);
    }

    public void method_53875(class_1297 entity) {
        entities.add(entity);
    }

    @Override
    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) {
            if (e.method_5628() == id) {
                return e;
            }
        }
        return null;
    }

    public List<class_1297> entities() {
        return entities;
    }

    /** Stand-in for ClientWorld.Properties: the stored time of day. */
    public static class class_5271 {
        private long timeOfDay;

        public void setTimeOfDay(long timeOfDay) {
            this.timeOfDay = timeOfDay;
        }
    }
}
