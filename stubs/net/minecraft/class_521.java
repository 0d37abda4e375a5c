// Stand-in for Minecraft's PackListWidget (class_521): the rows of one pack list.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_521 {
    public final List<class_4271> rows = new ArrayList<>();

    /** Stand-in for PackListWidget.ResourcePackEntry: one row showing a pack. */
    public static class class_4271 {
        public final class_5369.class_5371 field_19129;

        public class_4271(class_5369.class_5371 pack) {
            this.field_19129 = pack;
        }
    }
}
