/*
 * Drives the name-related mixin handlers against a client, world and player built once for the
 * class, calling each handler directly through MixinApplier rather than through injection. Each
 * test starts with the NickHider feature enabled under the custom name Ghost, and switches it off
 * when it checks other behaviour. Handlers that take a CallbackInfoReturnable get one preloaded
 * with the vanilla value, and the test reads back what the handler left in it. Text results are
 * compared as whole strings or split into text@colour pieces.
 */
package bridaren.mixin;

import static bridaren.mixin.MixinApplier.call;
import static bridaren.mixin.MixinApplier.create;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import bridaren.FeatureManager;
import bridaren.features.NameTweaksFeature;
import bridaren.features.NickHiderFeature;
import com.mojang.authlib.GameProfile;
import net.minecraft.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class NameMixinTest {
    /**
     * Static, like client and player, so the temp directory is shared by every test in the class.
     */
    @TempDir static Path gameDir;
    static class_310 client;
    static class_746 player;
    NickHiderFeature nick;
    /**
     * Because this is a field initialiser, JUnit's default per-method lifecycle gives each test a
     * fresh merged renderer; the merged class extends class_897, which lets a test cast it back to
     * read its labels.
     */
    Object label = create(class_897.class, EntityRendererMixin.class, null);

    @BeforeAll
    static void world() {
        // Set before the client and features are built, so game data goes to the JUnit temp
        // directory.
        System.setProperty("bridaren.gameDir", gameDir.toString());
        client = new class_310();
        client.field_1687 = new class_638();
        player = new class_746(client.field_1687, "Steve");
        client.field_1724 = player;
        client.field_1687.method_53875(player);
    }

    @BeforeEach
    void features() {
        // Runs before every test, so any NickHider setting a test changes is reset here.
        nick = (NickHiderFeature) new FeatureManager().getFeature("NickHider");
        nick.setCustomName("Ghost");
        nick.setEnabled(true);
    }

    /** The name tag text for an entity, as EntityRendererMixin rewrites it. */
    class_2561 nameTag(class_1297 entity, class_2561 text) {
        class_10055 state = new class_10055();
        // Only field_53528 is filled in; it holds the entity's method_5628 value.
        state.field_53528 = entity.method_5628();
        return (class_2561) call(label, "modifyLabelText", text, state);
    }

    static class_2561 lit(String s) {
        return class_2561.method_43470(s);
    }

    /** Each non-empty piece as text@colour. */
    static List<String> pieces(class_2561 t) {
        List<String> out = new ArrayList<>();
        // Returning Optional.empty() lets the visit go on, so every piece is collected; empty
        // pieces are dropped so the lists hold only visible text.
        t.method_27658((style, s) -> {
            if (!s.isEmpty()) out.add(s + "@" + style.getColor());
            return Optional.empty();
        }, class_2583.field_24360);
        return out;
    }

    /** What LivingEntityRendererMixin makes hasLabel answer, vanilla's answer being false. */
    static boolean hasLabel(Object renderer, class_1309 entity) {
        // Cancellable and starting from false; whatever the handler sets is what hasLabel reports.
        var cir = new CallbackInfoReturnable<Boolean>("hasLabel", true, false);
        call(renderer, "forceLabelInF5", entity, 4.0, cir);
        return cir.getReturnValue();
    }

    @Test
    void nameInF5ForcesTheOwnLabelInThirdPersonOnly() {
        Object renderer = create(class_922.class, LivingEntityRendererMixin.class, null);
        FeatureManager.getInstance().setNameInF5(true);
        assertFalse(hasLabel(renderer, player), "first person");
        // Switches the perspective to field_26665; the test's last line puts field_26664 back
        // because client is static and shared with the other tests.
        client.field_1690.method_31043(class_5498.field_26665);
        assertTrue(hasLabel(renderer, player));
        assertFalse(hasLabel(renderer, new class_1657(client.field_1687, "Alex")), "another player's label");
        client.field_1690.method_31043(class_5498.field_26664);
    }

    @Test
    void nickHiderReplacesNameInChatTabListScoreboardAndNameTag() {
        Object chat = create(class_338.class, ChatHudMixin.class, null);
        class_2561 msg = lit("<").method_10852(lit("Steve").method_27692(class_124.field_1061)).method_10852(lit("> hi Steve"));
        class_2561 out = (class_2561) call(chat, "modifyChatMessage", msg);
        // Only the middle piece has a colour, and the expected pieces show Steve replaced both
        // there, with its colour kept, and inside the plain trailing text.
        assertEquals(List.of("<@null", "Ghost@" + 0xFF5555, "> hi Ghost@null"), pieces(out));

        Object tab = create(class_355.class, PlayerListHudMixin.class, null);
        var own = new CallbackInfoReturnable<class_2561>("getPlayerName", true, lit("Steve"));
        call(tab, "nickHiderReplaceTabListName", new class_640(new GameProfile(player.method_5667(), "Steve"), 0), own);
        assertEquals("Ghost", own.getReturnValue().getString());
        // Both entries use the name Steve but only the first has the player's UUID, so the
        // unchanged second name shows the match is on the profile's UUID, not on the name.
        var other = new CallbackInfoReturnable<class_2561>("getPlayerName", true, lit("Steve"));
        call(tab, "nickHiderReplaceTabListName", new class_640(new GameProfile(UUID.randomUUID(), "Steve"), 0), other);
        assertEquals("Steve", other.getReturnValue().getString());

        // This target is built with the client as its constructor argument; ctx records each drawn
        // string with the coordinates and colour argument passed in.
        Object hud = create(class_329.class, ScoreboardMixin.class, null, client);
        class_332 ctx = new class_332(427, 240);
        call(hud, "redirectScoreboardText", ctx, client.field_1772, lit("Steve rank"), 5, 6, -1, false);
        call(hud, "redirectScoreboardTextString", ctx, client.field_1772, "by Steve", 5, 15, -1, false);
        assertEquals(List.of(new class_332.DrawnText("Ghost rank", 5, 6, -1), new class_332.DrawnText("by Ghost", 5, 15, -1)), ctx.texts());

        assertEquals("Ghost", nameTag(player, lit("Steve")).getString());
    }

    @Test
    void nickHiderOffLeavesNamesAlone() {
        nick.setEnabled(false);
        Object chat = create(class_338.class, ChatHudMixin.class, null);
        class_2561 msg = lit("<Steve> hi");
        // assertSame shows the handler returns the very same object when NickHider is off.
        assertSame(msg, call(chat, "modifyChatMessage", msg));
        assertEquals("Steve", nameTag(player, lit("Steve")).getString());
    }

    @Test
    void nameTweaksAddsColouredPingToNameTagButNotToHealthLabels() {
        nick.setEnabled(false);
        NameTweaksFeature tweaks = (NameTweaksFeature) FeatureManager.getInstance().getFeature("NameTweaks");
        tweaks.setEnabled(true);
        tweaks.setNameTagPingEnabled(true);
        tweaks.setNameTagPingColourEnabled(true);
        class_634 net = new class_634();
        client.setNetworkHandler(net);

        net.addPlayer(new class_640(new GameProfile(player.method_5667(), "Steve"), 45));
        assertEquals(List.of("Steve@null", " [45ms]@" + 0x55FF55), pieces(nameTag(player, lit("Steve"))));
        // A second entry for the same UUID with latency 200; the expected ping piece changes in
        // both value and colour.
        net.addPlayer(new class_640(new GameProfile(player.method_5667(), "Steve"), 200));
        assertEquals(List.of("Steve@null", " [200ms]@" + 0xFF5555), pieces(nameTag(player, lit("Steve"))));

        // Text carrying the heart and a health figure gets no ping appended and comes back
        // unchanged.
        assertEquals("Steve \u2764 20", nameTag(player, lit("Steve \u2764 20")).getString());
    }

    @Test
    void pingAboveNameIsDrawnAsItsOwnLabelOneLineUp() {
        nick.setEnabled(false);
        NameTweaksFeature tweaks = (NameTweaksFeature) FeatureManager.getInstance().getFeature("NameTweaks");
        tweaks.setEnabled(true);
        tweaks.setNameTagPingEnabled(true);
        tweaks.setNameTagPingAboveEnabled(true);
        class_634 net = new class_634();
        net.addPlayer(new class_640(new GameProfile(player.method_5667(), "Steve"), 45));
        client.setNetworkHandler(net);

        // With the ping-above option on, the name tag text itself gains no ping.
        assertEquals("Steve", nameTag(player, lit("Steve")).getString());
        call(label, "bridaren$renderPingAbove", new class_10055(), lit("Steve"), new net.minecraft.class_4587(), null, 0,
                new org.spongepowered.asm.mixin.injection.callback.CallbackInfo("renderLabelIfPresent", false));
        // The ping instead lands in the same renderer's label list as a separate Label, at the
        // offset this expression gives.
        assertEquals(List.of(new class_897.Label(" [45ms]", 9.0F * 1.15F * 0.025F)), ((class_897) label).labels);
    }
}
