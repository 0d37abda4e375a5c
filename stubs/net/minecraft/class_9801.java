// Stand-in for Minecraft's BuiltBuffer (class_9801): the vertices of one finished buffer.
package net.minecraft;

public record class_9801(int vertexCount) {
}
