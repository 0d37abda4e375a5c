// Stand-in for Minecraft's InGameHud (class_329): the client, the screen size and the camera
// player the HUD draws for.
package net.minecraft;

public class class_329 {
    protected final class_310 field_2035;
    protected int field_2011;
    protected int field_2029;

    public class_329(class_310 client) {
        this.field_2035 = client;
        this.field_2011 = client.method_22683().method_4486();
        this.field_2029 = client.method_22683().method_4502();
    }

    protected class_1657 method_1737() {
        return field_2035.field_1724;
    }
}
