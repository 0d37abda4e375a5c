// Stand-in for Minecraft's ResourcePackProfile (class_3288): a pack that can be opened, by id.
package net.minecraft;

import java.util.Optional;

/**
 * Profiles are built without opening the pack, so bad metadata never gives null as in Minecraft.
 * The alwaysEnabled, type and position arguments are dropped.
 */
public class class_3288 {
    private final class_9224 info;
    private final class_7680 factory;

    private class_3288(class_9224 info, class_7680 factory, class_3289 position) {
        this.info = info;
        this.factory = factory;
    }

    public static class_3288 method_45275(String id, class_2561 title, boolean alwaysEnabled, class_7680 factory,
            class_3264 type, class_3289 position, class_5352 source) {
        return new class_3288(new class_9224(id, title, source, Optional.empty()), factory, position);
    }

    public String method_14463() {
        return info.comp_2329();
    }

    public class_2561 method_14457() {
        return info.comp_2330();
    }

    public class_3262 method_14458() {
        return factory.method_52424(info);
    }

    /** Stand-in for ResourcePackProfile.PackFactory. */
    public interface class_7680 {
        class_3262 method_52424(class_9224 info);
    }

    /** Stand-in for ResourcePackProfile.InsertionPosition. */
    public enum class_3289 {
        field_14280
    }
}
