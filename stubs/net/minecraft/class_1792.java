// Stand-in for Minecraft's Item (class_1792): an item type, named by its registry id.
package net.minecraft;

public class class_1792 {
    /** The name, from the id: "diamond_sword" reads "Diamond Sword". */
    public class_2561 method_7848() {
        StringBuilder sb = new StringBuilder();
        for (String word : class_7923.field_41178.method_10221(this).method_12832().split("_")) {
            if (!word.isEmpty()) {
                sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return class_2561.method_43470(sb.toString());
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }
}
