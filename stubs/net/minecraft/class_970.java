// Stand-in for Minecraft's ArmorFeatureRenderer (class_970).
package net.minecraft;

public class class_970 extends class_3887 {
}
