// Stand-in for Minecraft's ChatHudLine (class_303), with its visible-line record (class_7590).
package net.minecraft;

public final class class_303 {
    private class_303() {
    }

    /** One wrapped line on screen; comp_898 marks the last line of a message. */
    public record class_7590(class_5481 comp_896, boolean comp_898) {
    }
}
