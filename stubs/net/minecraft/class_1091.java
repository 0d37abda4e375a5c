// Stand-in for Minecraft's ModelIdentifier (class_1091).
package net.minecraft;

public record class_1091(class_2960 comp_2875, String comp_2876) {
}
