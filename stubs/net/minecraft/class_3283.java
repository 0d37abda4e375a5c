// Stand-in for Minecraft's ResourcePackManager (class_3283): the packs to load, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3283 {
    private final List<class_3262> enabled = new ArrayList<>();

    public List<class_3262> enabledPacks() {
        return enabled;
    }

    public List<class_3262> method_29211() {
        return new ArrayList<>(enabled);
    }
}
