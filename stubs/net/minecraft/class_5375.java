// Stand-in for Minecraft's PackScreen (class_5375): lists the available packs in its widget.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class class_5375 extends class_437 {
    /**
     * Only one list widget exists, while Minecraft's screen shows available and selected packs in
     * two.
     */
    protected class_521 field_25472 = new class_521();
    private final List<class_5369.class_5371> available;
    private int refreshes;

    public class_5375(List<class_5369.class_5371> available) {
        super(class_2561.method_43470("Select Resource Packs"));
        this.available = new ArrayList<>(available);
    }

    protected void refresh() {
        refreshes++;
        updatePackList(field_25472, available.stream());
    }

    protected void updatePackList(class_521 widget, Stream<class_5369.class_5371> packs) {
        widget.rows.clear();
        packs.forEach(pack -> widget.rows.add(new class_521.class_4271(pack)));
    }

    public int refreshes() {
        return refreshes;
    }
}
