// Stand-in for Minecraft's Arm (class_1306).
package net.minecraft;

public enum class_1306 {
    field_6183
}
