// Stand-in for Minecraft's ItemStack (class_1799): an item and a count.
package net.minecraft;

/**
 * The dye colour and the enchantments are plain fields here, whereas Minecraft's ItemStack keeps
 * both among its data components and has no dyedColor or setDyedColor.
 */
public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    private final class_1792 item;
    private int count;
    private final class_9304 enchantments = new class_9304();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    private Integer dyedColor;

    /** The dye colour (RGB), or null when the item is not dyed. */
    public Integer dyedColor() {
        return dyedColor;
    }

    public void setDyedColor(Integer rgb) {
        this.dyedColor = rgb;
    }

    public class_9304 enchantments() {
        return enchantments;
    }

    public boolean method_31574(class_1792 other) {
        return item == other;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
