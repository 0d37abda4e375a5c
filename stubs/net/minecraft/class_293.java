// Stand-in for Minecraft's VertexFormat (class_293) and its draw modes (class_5596).
package net.minecraft;

public record class_293() {
    public enum class_5596 {
        field_27382
    }
}
