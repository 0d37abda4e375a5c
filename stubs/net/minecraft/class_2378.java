// Stand-in for Minecraft's Registry (class_2378): ids to values, in registration order; unknown
// ids give the default value.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> implements Iterable<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();
    private final class_2960 defaultId;

    public class_2378(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    /**
     * A duplicate id or value overwrites the earlier entry here, whereas the game's registry
     * throws.
     */
    public void register(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    public class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null ? id : defaultId;
    }

    public T method_10223(class_2960 id) {
        T value = byId.get(id);
        return value != null ? value : byId.get(defaultId);
    }

    public T method_63535(class_2960 id) {
        return method_10223(id);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
