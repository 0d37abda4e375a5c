// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the tab list by player id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final Map<UUID, class_640> playerList = new HashMap<>();

    public void addPlayer(class_640 entry) {
        playerList.put(entry.method_2966().getId(), entry);
    }

    public class_640 method_2871(UUID id) {
        return playerList.get(id);
    }
}
