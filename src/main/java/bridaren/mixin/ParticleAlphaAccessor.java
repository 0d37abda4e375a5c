package bridaren.mixin;

import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@link class_703}'s alpha field so particle opacity can be set.
 */
@Mixin(class_703.class)
public interface ParticleAlphaAccessor {
    /**
     * Mixin generates this setter. The string must match the field name.
     */
    @Accessor("alpha")
    void bridaren$setAlpha(float alpha);
}
