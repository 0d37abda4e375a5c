// Stand-in for Minecraft's ResourcePackManager (class_3283): the profiles its providers find, and
// the packs of the enabled ones, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Enabled ids are stored as given, unknown ones included, and are skipped only when packs are
 * made. A rescan does not prune them, and no always-enabled profile is added, as Minecraft's
 * manager does.
 */
public class class_3283 {
    private final List<class_3285> providers;
    private final Map<String, class_3288> profiles = new LinkedHashMap<>();
    private final List<String> enabled = new ArrayList<>();

    public class_3283(class_3285... providers) {
        this.providers = List.of(providers);
    }

    public void method_14445() {
        profiles.clear();
        for (class_3285 provider : providers) {
            provider.method_14453(profile -> profiles.put(profile.method_14463(), profile));
        }
    }

    public void method_14447(Collection<String> ids) {
        enabled.clear();
        enabled.addAll(ids);
    }

    public List<class_3262> method_29211() {
        List<class_3262> packs = new ArrayList<>();
        for (String id : enabled) {
            class_3288 profile = profiles.get(id);
            if (profile != null) {
                packs.add(profile.method_14458());
            }
        }
        return packs;
    }
}
