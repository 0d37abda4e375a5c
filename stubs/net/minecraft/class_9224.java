// Stand-in for Minecraft's ResourcePackInfo (class_9224): a pack's id, title and source.
package net.minecraft;

import java.util.Optional;

public record class_9224(String comp_2329, class_2561 comp_2330, class_5352 comp_2331, Optional<Object> comp_2332) {
}
