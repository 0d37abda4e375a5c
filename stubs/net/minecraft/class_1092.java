// Stand-in for Minecraft's BakedModelManager (class_1092): a model for each model JSON the client's
// resources hold (models/item/<path>.json for an inventory variant), else the missing model.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1092 {
    /** A model loaded from its JSON resource. */
    public record LoadedModel(class_2960 id) implements class_1087 {
    }

    private final class_1087 missing = new LoadedModel(class_2960.method_60655("minecraft", "missing"));
    private final Map<class_2960, class_1087> cache = new HashMap<>();
    private final class_10439 missingItemModel = new class_10439();

    public class_1087 method_4742(class_1091 id) {
        class_2960 modelId = id.comp_2875();
        String folder = "inventory".equals(id.comp_2876()) ? "models/item/" : "models/";
        class_2960 file = class_2960.method_60655(modelId.method_12836(), folder + modelId.method_12832() + ".json");
        if (class_310.method_1551().method_1478().method_14486(file).isEmpty()) {
            return missing;
        }
        return cache.computeIfAbsent(modelId, LoadedModel::new);
    }

    public class_1087 method_4744() {
        return missing;
    }

    /** The item model for an item id: with no item model definitions here, the missing one. */
    public class_10439 method_65746(class_2960 id) {
        return missingItemModel;
    }
}
