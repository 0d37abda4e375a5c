/*
 * Tests the HUD mixins for chat filtering, NoAnnounce titles, the scoreboard sidebar, position
 * mode, the FPS text and status effect icons. Handlers are called by name on class_329 or
 * class_338 instances built with MixinApplier, and results are read from what a fresh 427x240 draw
 * context recorded or from the visible chat list. The sidebar helper replays one vanilla sidebar
 * render through the scoreboard handlers in order: cancel check, fills, texts, then the end
 * handler. Drag tests go through PositionManager and HudDragBounds, so they rely on bounds
 * recorded by earlier renders and turn position mode off again at the end.
 */
package bridaren.mixin;

import static bridaren.mixin.MixinApplier.call;
import static bridaren.mixin.MixinApplier.create;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonParser;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.*;
import bridaren.gui.PositionModeScreen;
import bridaren.util.HudDragBounds;
import bridaren.util.NoAnnounceDisplayState;
import bridaren.util.PositionManager;
import net.minecraft.*;
import net.minecraft.class_332.DrawnFill;
import net.minecraft.class_332.DrawnText;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class HudMixinTest {
    @TempDir static Path gameDir;
    static class_310 client;
    /**
     * One class_9779 shared by every render call here.
     */
    static final class_9779 TICK = new class_9779();

    @BeforeAll
    static void start() {
        System.setProperty("bridaren.gameDir", gameDir.toString());
        client = new class_310();
    }

    @BeforeEach
    void fresh() { new FeatureManager(); }

    @SuppressWarnings("unchecked")
    static <T extends Feature> T feature(String name) { return (T) FeatureManager.getInstance().getFeature(name); }

    static CallbackInfo ci() { return new CallbackInfo("handler", true); }

    static class_2561 lit(String s) { return class_2561.method_43470(s); }

    /** The HUD's TAIL render (FPS text and NoAnnounce title) on a fresh 427x240 DrawContext. */
    static class_332 renderHud(Object hud) {
        class_332 ctx = new class_332(427, 240);
        call(hud, "renderFPS", ctx, TICK, ci());
        return ctx;
    }

    /**
     * Rebuilds each visible line's text from the code points its visitor hands over; the visitor
     * returns true so the whole line is visited.
     */
    static List<String> lines(List<class_303.class_7590> visible) {
        List<String> out = new ArrayList<>();
        for (class_303.class_7590 line : visible) {
            StringBuilder sb = new StringBuilder();
            line.comp_896().accept((i, style, cp) -> { sb.appendCodePoint(cp); return true; });
            out.add(sb.toString());
        }
        return out;
    }

    @Test
    void chatToggleRendersOnlyExceptionLinesAndCancelsWithoutExceptions() {
        // ChatHudAccessor is added so the test can reach the mixed-in chat's visible message list
        // directly.
        Object chat = create(class_338.class, ChatHudMixin.class, new Class<?>[] {ChatHudAccessor.class});
        ((class_338) chat).method_1812(lit("Hello there"));
        ((class_338) chat).method_1812(lit("spam"));
        List<class_303.class_7590> visible = ((ChatHudAccessor) chat).getVisibleMessages();
        class_332 ctx = new class_332(427, 240);
        CallbackInfo off = ci();
        call(chat, "crittified$skipRenderWhenChatToggle", ctx, 0, 0, 0, false, off);
        assertFalse(off.isCancelled());
        // Newest first, so spam comes before Hello there.
        assertEquals(List.of("spam", "Hello there"), lines(visible));

        ChatToggleFeature toggle = feature("ChatToggle");
        toggle.setChatExceptions(List.of("HELLO"));
        toggle.setEnabled(true);
        CallbackInfo head = ci();
        call(chat, "crittified$skipRenderWhenChatToggle", ctx, 0, 0, 0, false, head);
        assertFalse(head.isCancelled());
        // The exception HELLO matches Hello there regardless of case, so during render the visible
        // list is narrowed to that line without cancelling, and the option read through
        // method_42542 is set to 1.0.
        assertEquals(List.of("Hello there"), lines(visible));
        assertEquals(1.0, client.field_1690.method_42542().method_41753());
        // The restore handler puts both lines back and the option back to 0.0, so the render and
        // restore handlers have to run as a pair.
        call(chat, "crittified$restoreVisibleMessagesAfterChatToggle", ctx, 0, 0, 0, false, ci());
        assertEquals(List.of("spam", "Hello there"), lines(visible));
        assertEquals(0.0, client.field_1690.method_42542().method_41753());

        toggle.setChatExceptions(List.of());
        CallbackInfo none = ci();
        // With the feature on but no exceptions the render is cancelled, and the list is left with
        // both lines.
        call(chat, "crittified$skipRenderWhenChatToggle", ctx, 0, 0, 0, false, none);
        assertTrue(none.isCancelled());
        assertEquals(2, visible.size());
    }

    @Test
    void chatExceptionsShowWholeWrappedMessagesThatMatch() {
        Object chat = create(class_338.class, ChatHudMixin.class, new Class<?>[] {ChatHudAccessor.class});
        List<class_303.class_7590> visible = ((ChatHudAccessor) chat).getVisibleMessages();
        // ChatHud's order: newest first, a message's end-of-entry line before its earlier lines.
        visible.add(new class_303.class_7590(lit("see you there"), true));
        visible.add(new class_303.class_7590(lit("[Party] Kim: meet at spawn,"), false));
        visible.add(new class_303.class_7590(lit("Otto: boring line"), true));
        ChatToggleFeature toggle = feature("ChatToggle");
        toggle.setChatExceptions(List.of("party"));
        toggle.setEnabled(true);
        call(chat, "crittified$skipRenderWhenChatToggle", new class_332(427, 240), 0, 0, 0, false, ci());
        // party matches the [Party] line whatever the case, and the line after it that ends the
        // same message is kept with it; the Otto line is dropped.
        assertEquals(List.of("see you there", "[Party] Kim: meet at spawn,"), lines(visible));
    }

    @Test
    void noAnnounceHoldsTitleBackAndRedrawsItAtItsPosition() {
        NoAnnounceFeature na = feature("NoAnnounce");
        na.setEnabled(true);
        na.setHidden(false);
        na.setIntSetting("PositionX", 100);
        na.setIntSetting("PositionY", 40);
        Object titles = create(class_329.class, InGameHudNoAnnounceMixin.class, null, client);
        CallbackInfo held = ci();
        // While NoAnnounce is on and not hidden, the title is held back by cancelling.
        call(titles, "crittified$hideTitle", lit("Big News"), held);
        assertTrue(held.isCancelled());
        Object hud = create(class_329.class, InGameHudMixin.class, null, client);
        // The held title is redrawn centred on x 100 with its width taken as 8 characters at 6
        // each, so it starts at 76, at y 40 in white.
        assertEquals(List.of(new DrawnText("Big News", 100 - 8 * 6 / 2, 40, 0xFFFFFF)), renderHud(hud).texts());

        na.setEnabled(false);
        CallbackInfo shown = ci();
        call(titles, "crittified$hideTitle", lit("Other"), shown);
        // With the feature off, a new title is not cancelled, and the held Big News is still
        // returned.
        assertFalse(shown.isCancelled());
        assertEquals("Big News", NoAnnounceDisplayState.getTitleIfActive().getString());
    }

    /** One sidebar render as 1.21.4's renderScoreboardSidebar makes it on 427x240: title, two fills, names, red scores. */
    static CallbackInfo sidebar(Object hud, class_332 ctx) {
        CallbackInfo ci = ci();
        call(hud, "hideScoreboard", ctx, TICK, ci);
        // A cancelled sidebar draws nothing further, as the scoreboardHidden test relies on.
        if (ci.isCancelled()) return ci;
        call(hud, "bridaren$redirectScoreboardFillNoLayer", ctx, 368, 98, 426, 107, 0x66000000);
        call(hud, "bridaren$redirectScoreboardFillNoLayer", ctx, 368, 107, 426, 126, 0x4C000000);
        call(hud, "redirectScoreboardText", ctx, client.field_1772, lit("Stats"), 382, 99, -1, false);
        call(hud, "redirectScoreboardText", ctx, client.field_1772, lit("Steve"), 370, 108, -1, false);
        call(hud, "redirectScoreboardText", ctx, client.field_1772, lit("12").method_27692(class_124.field_1061), 414, 108, -1, false);
        call(hud, "redirectScoreboardText", ctx, client.field_1772, lit("Alex"), 370, 117, -1, false);
        call(hud, "redirectScoreboardText", ctx, client.field_1772, lit("7").method_27692(class_124.field_1061), 420, 117, -1, false);
        // The end handler gets the same callback as the cancel check.
        call(hud, "onScoreboardRenderEnd", ctx, TICK, ci);
        return ci;
    }

    /** What sidebar() draws with scores dropped, shifted by dx, dy. */
    static void assertSidebarAt(class_332 ctx, int dx, int dy) {
        // The score numbers 12 and 7 are missing; only fills, the title and the names remain, each
        // moved by dx, dy.
        assertEquals(List.of(new DrawnFill(368 + dx, 98 + dy, 426 + dx, 107 + dy, 0x66000000),
                new DrawnFill(368 + dx, 107 + dy, 426 + dx, 126 + dy, 0x4C000000)), ctx.fills());
        assertEquals(List.of(new DrawnText("Stats", 382 + dx, 99 + dy, -1), new DrawnText("Steve", 370 + dx, 108 + dy, -1),
                new DrawnText("Alex", 370 + dx, 117 + dy, -1)), ctx.texts());
    }

    @Test
    void scoreboardMovedToItsPositionWithScoreNumbersDropped() {
        ScoreboardFeature sb = feature("Scoreboard");
        sb.setEnabled(true);
        sb.setPositionX(20);
        sb.setPositionY(30);
        Object hud = create(class_329.class, ScoreboardMixin.class, null, client);
        // For 20, 30 this gives dx = 20 - 369 = -349 and dy = 30 - 98 = -68.
        int dx = 20 - (427 - 58), dy = 30 - 98; // widest fill 58 flush right; first fill top 98
        // Rendered twice to check the second frame lands at the same offset as the first.
        for (int frame = 0; frame < 2; frame++) {
            class_332 ctx = new class_332(427, 240);
            assertFalse(sidebar(hud, ctx).isCancelled());
            assertSidebarAt(ctx, dx, dy);
        }
        // With the feature off the sidebar is drawn where the vanilla calls put it.
        sb.setEnabled(false);
        class_332 ctx = new class_332(427, 240);
        sidebar(hud, ctx);
        assertSidebarAt(ctx, 0, 0);
    }

    @Test
    void positionModeOverlayBoxesTheScoreboardWhereItIsDrawn() {
        ScoreboardFeature sb = feature("Scoreboard");
        sb.setEnabled(true);
        sb.setPositionX(20);
        sb.setPositionY(30);
        sidebar(create(class_329.class, ScoreboardMixin.class, null, client), new class_332(427, 240));
        // Bounds recorded by the render just above.
        HudDragBounds.Bounds b = HudDragBounds.getBounds("Scoreboard");
        // The sidebar's fills, 58 wide and 28 high, moved so the widest fill's flush-right x lands on 20.
        assertEquals(List.of(19, 30, 58, 28, 20, 30), List.of(b.x, b.y, b.width, b.height, b.positionX, b.positionY));

        PositionManager.getInstance().setPositionMode(true);
        client.method_1507(new PositionModeScreen());
        class_332 ctx = new class_332(427, 240);
        call(create(class_329.class, InGameHudPositionMixin.class, null, client), "renderPositionModeFeedback", ctx, TICK, ci());
        assertEquals("Position Mode - Drag features to move them. Press ESC to exit.", ctx.texts().get(0).text());
        // The overlay box covers x 19 to 77 and y 30 to 58, that is, the bounds plus their width
        // and height.
        assertTrue(ctx.fills().contains(new DrawnFill(19, 30, 77, 58, 0xAA2D2D2D)));
        // Clears the screen and position mode so later tests see neither.
        client.method_1507(null);
        PositionManager.getInstance().setPositionMode(false);
    }

    @Test
    void scoreboardHiddenCancelsTheSidebar() {
        ScoreboardFeature sb = feature("Scoreboard");
        sb.setEnabled(true);
        sb.setShown(false);
        Object hud = create(class_329.class, ScoreboardMixin.class, null, client);
        class_332 ctx = new class_332(427, 240);
        assertTrue(sidebar(hud, ctx).isCancelled());
        // Once cancelled, neither texts nor fills were drawn.
        assertTrue(ctx.texts().isEmpty() && ctx.fills().isEmpty());
    }

    @Test
    void fpsTextDrawnWithFormatPositionColourAndOutline() {
        FpsFeature fps = feature("FPS");
        fps.setEnabled(true);
        fps.setFormat("%fps% fps");
        fps.setColor("#ff8800");
        fps.setPositionX(15);
        fps.setPositionY(25);
        Object hud = create(class_329.class, InGameHudMixin.class, null, client);
        // The format %fps% fps renders here as 1 fps, and #ff8800 gains a full alpha byte.
        assertEquals(List.of(new DrawnText("1 fps", 15, 25, 0xFFFF8800)), renderHud(hud).texts());

        fps.setOutline(true);
        fps.setOutlineColor("#0000ff");
        fps.setOutlineOpacity(50);
        List<DrawnText> expected = new ArrayList<>();
        // The outline is drawn first at all eight neighbouring offsets, in blue at opacity 50
        // (alpha 0x7F), and the main text is drawn last on top.
        for (int x = -1; x <= 1; x++)
            for (int y = -1; y <= 1; y++)
                if (x != 0 || y != 0) expected.add(new DrawnText("1 fps", 15 + x, 25 + y, 0x7F0000FF));
        expected.add(new DrawnText("1 fps", 15, 25, 0xFFFF8800));
        assertEquals(expected, renderHud(hud).texts());
    }

    @Test
    void noEffectsIconsCancelsStatusEffectOverlay() {
        Object hud = create(class_329.class, InGameHudMixin.class, null, client);
        CallbackInfo off = ci();
        call(hud, "hideStatusEffectIcons", new class_332(427, 240), TICK, off);
        assertFalse(off.isCancelled());
        feature("NoEffectsIcons").setEnabled(true);
        CallbackInfo on = ci();
        call(hud, "hideStatusEffectIcons", new class_332(427, 240), TICK, on);
        assertTrue(on.isCancelled());
    }

    /** Grabs the feature as MinecraftClientMouseMixin.handleMouseInput does, at (dx, dy) inside its box; returns the mouse. */
    static int[] grab(String name, int dx, int dy) {
        HudDragBounds.Bounds b = HudDragBounds.getBounds(name);
        int[] mouse = {b.x + dx, b.y + dy};
        // The grab point has to fall inside the recorded box or the drag would not be the
        // feature's.
        assertTrue(b.contains(mouse[0], mouse[1]));
        PositionManager.getInstance().startDragging(name, mouse[0], mouse[1], b.x, b.y);
        return mouse;
    }

    @Test
    void fpsDraggedInPositionModeFollowsMouseAndSavesOnRelease() throws Exception {
        FpsFeature fps = feature("FPS");
        fps.setEnabled(true);
        PositionManager pm = PositionManager.getInstance();
        pm.setPositionMode(true);
        int[] m = grab("FPS", 7, 4);
        pm.updateDrag(m[0], m[1]);
        // Updating to the grab point itself leaves FPS at 10, 10; moving the mouse by 30, 20 moves
        // it to 40, 30.
        assertEquals(List.of(10, 10), List.of(fps.getPositionX(), fps.getPositionY()));
        pm.updateDrag(m[0] + 30, m[1] + 20);
        assertEquals(List.of(40, 30), List.of(fps.getPositionX(), fps.getPositionY()));
        // The config file is deleted first, so what is read back must have been written by
        // stopDragging.
        Files.deleteIfExists(ConfigManager.getConfigFilePath());
        pm.stopDragging();
        assertFalse(pm.isDragging());
        var saved = JsonParser.parseString(Files.readString(ConfigManager.getConfigFilePath())).getAsJsonObject();
        assertEquals(40, saved.getAsJsonObject("FPS").getAsJsonObject("intSettings").get("PositionX").getAsInt());
        pm.setPositionMode(false);
    }

    @Test
    void grabbingTheCentredTitleDoesNotMoveIt() {
        NoAnnounceFeature na = feature("NoAnnounce");
        na.setEnabled(true);
        na.setHidden(false);
        NoAnnounceDisplayState.setTitle(lit("Big News"));
        PositionManager pm = PositionManager.getInstance();
        pm.setPositionMode(true);
        int[] m = grab("NoAnnounce", 2, 2);
        pm.updateDrag(m[0], m[1]);
        // Dragging to the same point leaves the centred title at X 427 / 2 = 213 and Y 60.
        assertEquals(List.of(427 / 2, 60), List.of(na.getIntSetting("PositionX"), na.getIntSetting("PositionY")));
        pm.setPositionMode(false);
    }
}
