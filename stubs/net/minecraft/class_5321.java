// Stand-in for Minecraft's RegistryKey (class_5321): a value's id.
package net.minecraft;

public record class_5321<T>() {
}
