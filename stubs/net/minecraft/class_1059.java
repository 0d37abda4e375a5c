// Stand-in for Minecraft's SpriteAtlasTexture (class_1059): sprites by id, and the missing sprite.
package net.minecraft;

import java.util.Map;

public class class_1059 {
    protected final class_1058 field_46207 = new class_1058();
    protected Map<class_2960, class_1058> field_5280 = Map.of();
}
