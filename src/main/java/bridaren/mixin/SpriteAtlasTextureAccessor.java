package bridaren.mixin;

import net.minecraft.class_1058;
import net.minecraft.class_1059;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1059.class)
public interface SpriteAtlasTextureAccessor {
    /**
     * Reads the field named "missingSprite"; the bridaren$ prefix keeps the accessor from clashing
     * with other mixins.
     */
    @Accessor("missingSprite")
    class_1058 bridaren$getMissingSprite();
}
