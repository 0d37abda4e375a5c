// Stand-in for Minecraft's ShaderProgram (class_5944): a shader by name.
package net.minecraft;

public record class_5944() {
}
