// Stand-in for Minecraft's ResourceManager (class_3300): finds resources in the loaded packs, the
// last pack winning. There are no vanilla assets here; a reload loads the packs given to it.
package net.minecraft;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_3300 {
    private final List<class_3262> packs = new ArrayList<>();

    public void reload(List<class_3262> newPacks) {
        packs.clear();
        packs.addAll(newPacks);
    }

    public Optional<class_3298> method_14486(class_2960 id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            class_7367<InputStream> supplier = packs.get(i).method_14405(class_3264.field_14188, id);
            if (supplier != null) {
                return Optional.of(new class_3298(packs.get(i), supplier));
            }
        }
        return Optional.empty();
    }
}
