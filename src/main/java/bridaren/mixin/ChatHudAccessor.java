package bridaren.mixin;

import java.util.List;

import net.minecraft.class_303;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for ChatHud's visibleMessages list so ChatToggle can temporarily
 * show only whitelisted messages for one frame.
 */
@Mixin(class_338.class)
public interface ChatHudAccessor {
    /**
     * The returned list is the live one, so ChatHudMixin clears and refills it in place and
     * ChatHud sees the change directly.
     */
    @Mutable
    @Accessor("visibleMessages")
    List<class_303.class_7590> getVisibleMessages();
}
