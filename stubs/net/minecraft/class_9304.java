// Stand-in for Minecraft's ItemEnchantmentsComponent (class_9304): enchantments and levels.
package net.minecraft;

import java.util.Set;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

public class class_9304 {
    /**
     * Nothing fills this map, so every stack reports no enchantments.
     */
    private final Object2IntOpenHashMap<class_6880<class_1887>> levels = new Object2IntOpenHashMap<>();

    public Set<Object2IntMap.Entry<class_6880<class_1887>>> method_57539() {
        return levels.object2IntEntrySet();
    }
}
