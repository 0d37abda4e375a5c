package bridaren;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

import host.HostExample;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_437;

/** Starts the host example on a temporary game folder; each test class runs in its own JVM. */
final class TestHost {
    private TestHost() {
    }

    static Path newGameDir() throws Exception {
        Path dir = Files.createTempDirectory("bridaren-game");
        System.setProperty("bridaren.gameDir", dir.toString());
        return dir;
    }

    static HostExample start() throws Exception {
        HostExample host = new HostExample(new PrintStream(OutputStream.nullOutputStream()));
        host.start();
        return host;
    }

    static List<String> texts(HostExample host) {
        return host.render().texts().stream().map(class_332.DrawnText::text).toList();
    }

    /** Clicks where the current screen drew the given text. */
    static void clickText(HostExample host, String text) {
        class_332.DrawnText drawn = host.render().texts().stream().filter(t -> t.text().equals(text))
                .reduce((first, second) -> second)
                .orElseThrow(() -> new AssertionError("not drawn: " + text + " in " + texts(host)));
        host.click(drawn.x() + 1, drawn.y() + 1);
    }

    static <T> T child(class_437 screen, Class<T> type, Predicate<T> match) {
        for (class_364 child : screen.method_25396()) {
            if (type.isInstance(child) && match.test(type.cast(child))) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no such " + type.getSimpleName());
    }

    /** Presses and releases a key across one tick, as a player would. */
    static void tap(HostExample host, int key) {
        host.press(key);
        host.tick(1);
        host.release(key);
        host.tick(1);
    }
}
