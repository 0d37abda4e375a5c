// Stand-in for Minecraft's SoundManager (class_1144): plays nothing; prints each sound and keeps the
// last.
package net.minecraft;

public class class_1144 {
    private class_1113 last;

    public void method_4873(class_1113 sound) {
        last = sound;
        System.out.println("[game] sound: " + sound.sound());
    }

    public class_1113 lastPlayed() {
        return last;
    }
}
