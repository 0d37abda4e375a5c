// Stand-in for Minecraft's InGameOverlayRenderer (class_4603): the first-person overlays.
package net.minecraft;

public class class_4603 {
}
