// Stand-in for Minecraft's ResourcePackSource (class_5352).
package net.minecraft;

public enum class_5352 {
    field_25347,
    field_40048
}
