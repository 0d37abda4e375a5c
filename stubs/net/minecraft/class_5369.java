package net.minecraft;

public class class_5369 {
    public static class class_5371 {}
}
