// Stand-in for Minecraft's ModelTransformationMode (class_811): the display context an item model
// is updated for.
package net.minecraft;

public enum class_811 {
    field_4317
}
