// Stand-in for Minecraft's GuiAtlasManager (class_8658).
package net.minecraft;

public class class_8658 {
}
