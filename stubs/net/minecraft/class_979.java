// Stand-in for Minecraft's ElytraFeatureRenderer (class_979).
package net.minecraft;

public class class_979 extends class_3887 {
}
