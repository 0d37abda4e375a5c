// Stand-in for Minecraft's ItemEntityRenderer (class_916).
package net.minecraft;

public class class_916 extends class_897 {
}
