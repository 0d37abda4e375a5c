// Stand-in for Minecraft's EntityRenderer (class_897).
package net.minecraft;

public abstract class class_897 {
}
