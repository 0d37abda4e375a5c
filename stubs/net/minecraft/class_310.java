// Stand-in for Minecraft's MinecraftClient (class_310): the screen, options, world and player the
// host example sets, a task queue for the client thread, and the managers the mod reaches.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;

public class class_310 {
    private static class_310 instance;

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_757 field_1773 = new class_757();
    public final class_702 field_1713 = new class_702();
    public final class_312 field_1729 = new class_312();
    private final class_9779 renderTickCounter = new class_9779();
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_1092 bakedModelManager = new class_1092();
    private final class_10442 itemModelManager = new class_10442();
    private final class_4599 bufferBuilders = new class_4599();
    private class_634 networkHandler;
    private final class_1041 window = new class_1041(427, 240);
    private final class_1060 textureManager = new class_1060();
    private final class_1144 soundManager = new class_1144();
    private final class_3300 resourceManager = new class_3300();
    private final class_3283 resourcePackManager = new class_3283(new class_3279(
            net.fabricmc.loader.api.FabricLoader.getInstance().getGameDir().resolve("resourcepacks"),
            class_3264.field_14188, class_5352.field_25347));
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Opens a screen; null with no world open shows the title screen, as the game does. */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) {
            screen = new class_442();
        }
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    /** Runs at once on the client thread; other threads queue the task for the next tick. */
    public void execute(Runnable task) {
        if (method_18854()) {
            task.run();
        } else {
            synchronized (tasks) {
                tasks.add(task);
            }
        }
    }

    /** Runs the queued tasks; the host calls this each tick. */
    public void runTasks() {
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    public class_3283 method_1520() {
        return resourcePackManager;
    }

    public class_9779 method_61966() {
        return renderTickCounter;
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    public class_1092 method_1554() {
        return bakedModelManager;
    }

    public class_10442 method_65386() {
        return itemModelManager;
    }

    public class_4599 method_22940() {
        return bufferBuilders;
    }

    /** Present while connected to a world. */
    public class_634 method_1562() {
        return networkHandler;
    }

    public void setNetworkHandler(class_634 handler) {
        this.networkHandler = handler;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    /** Reloads the resource manager from the enabled resource packs. */
    public CompletableFuture<Void> method_1521() {
        resourcePackManager.method_14445();
        resourceManager.reload(resourcePackManager.method_29211());
        return CompletableFuture.completedFuture(null);
    }

    /** No multiplayer server here. */
    public class_642 method_1558() {
        return null;
    }

    /** The host's worlds are local. */
    public boolean method_1496() {
        return field_1687 != null;
    }
}
