// Host example: does Fabric's part for a run without the game. It loads the mod from
// fabric.mod.json, starts the client on the title screen, then reads commands from standard input
// and prints what happened. Not part of the mod.
package host;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class HostExample {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    private final class_310 client;
    private final JsonObject modJson;
    private final PrintStream out;

    public HostExample(PrintStream out) throws Exception {
        this.out = out;
        this.client = new class_310();
        try (InputStream in = HostExample.class.getClassLoader().getResourceAsStream("fabric.mod.json");
                Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            this.modJson = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public class_310 client() {
        return client;
    }

    /**
     * Accepts only plain class-name strings, each built with its no-argument constructor; Fabric
     * also allows object entries with an adapter and value, and method or field references, which
     * this does not handle.
     */
    private List<Object> entrypoints(String name) throws Exception {
        List<Object> list = new ArrayList<>();
        JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
        JsonArray classes = entrypoints != null ? entrypoints.getAsJsonArray(name) : null;
        if (classes != null) {
            for (JsonElement e : classes) {
                list.add(Class.forName(e.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return list;
    }

    /** Runs the client entrypoints, then starts the client on the title screen. */
    public void start() throws Exception {
        for (Object entrypoint : entrypoints("client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        client.method_1507(new class_442());
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            client.runTasks();
            if (client.field_1687 != null) {
                client.field_1687.tick();
            }
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    /**
     * Passes 0 as scan code and modifiers whatever key is pressed, where the game forwards the
     * real ones.
     */
    public void press(int key) {
        class_3675.setKeyHeld(key, true);
        if (client.field_1755 != null) {
            client.field_1755.method_25404(key, 0, 0);
        }
    }

    /**
     * Only clears the held state; unlike the game, no key-release event reaches the current
     * screen.
     */
    public void release(int key) {
        class_3675.setKeyHeld(key, false);
    }

    public void click(double x, double y) {
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_25402(x, y, 0);
            screen.method_25406(x, y, 0);
        }
    }

    /** Renders the current screen and returns what it drew. */
    public class_332 render() {
        class_332 context = new class_332(WIDTH, HEIGHT);
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, -1, -1, 0.0F);
        }
        return context;
    }

    public void enterWorld() {
        class_638 world = new class_638();
        client.field_1687 = world;
        client.field_1724 = new class_746(world, "Player");
        client.method_1507(null);
    }

    public void leaveWorld() {
        client.field_1687 = null;
        client.field_1724 = null;
        client.method_1507(null);
    }

    public void openModMenu() throws Exception {
        for (Object entrypoint : entrypoints("modmenu")) {
            client.method_1507(((ModMenuApi) entrypoint).getModConfigScreenFactory().create(client.field_1755));
        }
    }

    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
    }

    /** Runs one command line; returns false on quit. */
    public boolean run(String line) throws Exception {
        String[] a = line.trim().split("\\s+");
        class_437 screen = client.field_1755;
        switch (a[0]) {
            case "" -> {
            }
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "press" -> press(Integer.parseInt(a[1]));
            case "release" -> release(Integer.parseInt(a[1]));
            case "click" -> click(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "scroll" -> {
                if (screen != null) {
                    screen.method_25401(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                }
            }
            case "type" -> {
                String text = line.trim().length() > 4 ? line.trim().substring(5) : "";
                for (char c : text.toCharArray()) {
                    if (client.field_1755 != null) {
                        client.field_1755.method_25400(c, 0);
                    }
                }
            }
            case "screen" -> {
                out.println("screen: " + (screen == null ? "none" : screen.getClass().getName()));
                for (class_332.DrawnText t : render().texts()) {
                    out.println("  " + t.x() + "," + t.y() + " " + t.text());
                }
            }
            case "world" -> enterWorld();
            case "leave" -> leaveWorld();
            case "modmenu" -> openModMenu();
            case "quit" -> {
                stop();
                return false;
            }
            default -> out.println("unknown command: " + a[0]);
        }
        if (client.field_1755 != screen) {
            out.println("screen -> " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getName()));
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        for (String arg : args) {
            if (arg.equals("--modernui")) {
                FabricLoader.getInstance().addMod("modernui");
            }
        }
        HostExample host = new HostExample(System.out);
        host.start();
        System.out.println("started; screen: " + host.client.field_1755.getClass().getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!host.run(line)) {
                break;
            }
        }
        System.exit(0);
    }
}
