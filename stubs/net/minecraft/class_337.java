// Stand-in for Minecraft's BossBarHud (class_337).
package net.minecraft;

public class class_337 {
}
