// Stand-in for Minecraft's ShaderProgram (class_5944): a shader the mod only passes on.
package net.minecraft;

public record class_5944() {
}
