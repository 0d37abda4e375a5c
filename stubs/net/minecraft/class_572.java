// Stand-in for Minecraft's BipedEntityModel (class_572).
package net.minecraft;

public class class_572<S extends class_10034> extends class_583<S> {
}
