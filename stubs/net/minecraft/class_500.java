// Stand-in for Minecraft's MultiplayerScreen (class_500): empty.
package net.minecraft;

public class class_500 extends class_437 {
    public class_500(class_437 parent) {
        super(class_2561.method_43470("Play Multiplayer"));
    }
}
