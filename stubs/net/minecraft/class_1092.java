// Stand-in for Minecraft's BakedModelManager (class_1092): models by id, with a missing model.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1092 {
    private final class_1087 missing = new class_1087() {
    };
    private final Map<class_1091, class_1087> models = new HashMap<>();

    public Map<class_1091, class_1087> models() {
        return models;
    }

    public class_1087 method_4742(class_1091 id) {
        return models.getOrDefault(id, missing);
    }

    public class_1087 method_4744() {
        return missing;
    }
}
