package net.minecraft;

public class class_10439 {
}
