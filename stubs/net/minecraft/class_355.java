// Stand-in for Minecraft's PlayerListHud (class_355).
package net.minecraft;

public class class_355 {
}
