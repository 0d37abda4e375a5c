// Stand-in for Minecraft's RegistryKey (class_5321): a key the mod only passes on.
package net.minecraft;

public record class_5321<T>() {
}
