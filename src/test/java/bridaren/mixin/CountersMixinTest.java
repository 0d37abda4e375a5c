/*
 * Tests the HUD counter mixins against one shared client, world and player, enabling a single
 * feature per test and driving it through handlers called by name with MixinApplier. Each render
 * creates a fresh class_329 carrying the mixin under test and a fresh 427x240 draw context, then
 * the test reads back the texts, colours and texture widths that context recorded. Settings are
 * changed before rendering, so each assertion checks what one render made of them. A new
 * FeatureManager before each test means features enabled or configured in one test are not looked
 * up by the next.
 */
package bridaren.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import bridaren.FeatureManager;
import bridaren.features.CpsFeature;
import bridaren.features.CustomXpFeature;
import bridaren.features.KeystrokesFeature;
import bridaren.util.CpsTracker;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The HUD counters that InGameHudMixin and InGameHudCustomXpMixin draw. */
class CountersMixinTest {
    /**
     * Built once in setUp and passed to every HUD instance that renderHud and renderXpBar create.
     */
    static class_310 client;

    @BeforeAll
    static void setUp() throws Exception {
        // The game directory property is set before any FeatureManager is built, so this test
        // class works in its own temporary folder.
        System.setProperty("bridaren.gameDir", Files.createTempDirectory("bridaren-counters").toString());
        client = new class_310();
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687, "Steve");
    }

    @BeforeEach
    void freshFeatures() {
        // The helpers below reach features only through FeatureManager.getInstance(), which is why
        // a new manager is built before each test.
        new FeatureManager();
    }

    /**
     * Looks the feature up by id, casts it to the requested type and enables it; a type that does
     * not match fails here with ClassCastException.
     */
    private static <T> T feature(String id, Class<T> type) {
        T f = type.cast(FeatureManager.getInstance().getFeature(id));
        ((bridaren.features.Feature) f).setEnabled(true);
        return f;
    }

    /**
     * Applies the given mixin to a new class_329 for the shared client, calls the named handler
     * with a fresh context, a class_9779 and a cancellable CallbackInfo named after the handler,
     * and returns the context so its recorded draws can be checked.
     */
    private static class_332 renderHud(Class<?> mixin, String handler) {
        class_332 context = new class_332(427, 240);
        Object hud = MixinApplier.create(class_329.class, mixin, null, client);
        MixinApplier.call(hud, handler, context, new class_9779(), new CallbackInfo(handler, true));
        return context;
    }

    /**
     * Same pattern for the XP bar, whose handler takes an int (122) after the context and a
     * callback named renderExperienceBar.
     */
    private static class_332 renderXpBar() {
        class_332 context = new class_332(427, 240);
        Object hud = MixinApplier.create(class_329.class, InGameHudCustomXpMixin.class, null, client);
        MixinApplier.call(hud, "bridaren$renderCustomXpBar", context, 122, new CallbackInfo("renderExperienceBar", true));
        return context;
    }

    /**
     * reduce((a, b) -> b) keeps the last matching text; when none matches, the error lists every
     * text that was drawn.
     */
    private static class_332.DrawnText drawn(class_332 context, String text) {
        return context.texts().stream().filter(t -> t.text().equals(text)).reduce((a, b) -> b)
                .orElseThrow(() -> new AssertionError(text + " not in " + context.texts()));
    }

    @Test
    void cpsTextCountsTheClicksGiven() {
        CpsFeature cps = feature("CPS", CpsFeature.class);
        cps.setPositionX(12);
        cps.setPositionY(30);
        cps.setColor("#FF0000");
        Object mouse = MixinApplier.create(class_312.class, MouseCpsMixin.class, null);
        // (button, action): three left presses, a left release and a right press.
        int[][] clicks = { { 0, 1 }, { 0, 0 }, { 0, 1 }, { 0, 1 }, { 1, 1 } };
        for (int[] click : clicks) {
            // Each pair is sent with a 0L first argument and modifiers 0. Button 0 with action 1
            // occurs three times, which the default mode shows as CPS: 3; the release and the
            // right press are not counted there.
            MixinApplier.call(mouse, "bridaren$recordCpsClick", 0L, click[0], click[1], 0,
                    new CallbackInfo("onMouseButton", false));
        }
        // The text sits at the configured 12, 30, and the colour #FF0000 comes back with a full
        // alpha byte as 0xFFFF0000.
        class_332.DrawnText text = drawn(renderHud(InGameHudMixin.class, "renderFPS"), "CPS: 3");
        assertEquals(12, text.x());
        assertEquals(30, text.y());
        assertEquals(0xFFFF0000, text.color());

        // In BOTH mode the same recorded clicks are split by button as L3 R1, so the right press
        // now counts; drawn throws if that text is missing.
        cps.setClickMode(CpsFeature.ClickMode.BOTH);
        drawn(renderHud(InGameHudMixin.class, "renderFPS"), "L3 R1");
    }

    @Test
    void keystrokesShowTheKeysHeld() {
        KeystrokesFeature keys = feature("Keystrokes", KeystrokesFeature.class);
        keys.setShowMouseButtons(false);
        keys.setTextColor("#FFFFFF");
        keys.setPressedTextColor("#000000");
        // While key 87 is held, W is drawn in the pressed colour and S in the normal colour; the
        // finally block releases it so the held state does not carry into other tests.
        class_3675.setKeyHeld(87, true);
        try {
            class_332 context = renderHud(InGameHudMixin.class, "renderFPS");
            assertEquals(0xFF000000, drawn(context, "W").color());
            assertEquals(0xFFFFFFFF, drawn(context, "S").color());
        } finally {
            class_3675.setKeyHeld(87, false);
        }
    }

    @Test
    void hudDrawsNoCountersWhileTheirFeaturesAreOff() {
        // A click is recorded while every feature is off after the fresh manager, and the HUD must
        // then draw no text at all.
        CpsTracker.recordLeftClick();
        assertTrue(renderHud(InGameHudMixin.class, "renderFPS").texts().isEmpty());
    }

    @Test
    void customXpBarShowsItsLevelAndFill() {
        CustomXpFeature xp = feature("CustomXP", CustomXpFeature.class);
        xp.setDisplayLevel(42);
        xp.setFillPercent(50);
        class_332 context = renderXpBar();
        assertTrue(context.texts().stream().anyMatch(t -> t.text().equals("42")));
        // A 50 percent fill gives a texture 91 px wide, half of the 182 px bar.
        assertTrue(context.textures().stream().anyMatch(t -> t.width() == 91), "half of the 182 px bar is filled");

        // With NoXp on, the level number 42 is no longer drawn.
        xp.setNoXp(true);
        context = renderXpBar();
        assertFalse(context.texts().stream().anyMatch(t -> t.text().equals("42")));
    }
}
