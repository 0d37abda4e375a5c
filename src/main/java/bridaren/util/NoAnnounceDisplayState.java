package bridaren.util;

import net.minecraft.class_2561;

/**
 * The title and subtitle NoAnnounce kept out of the vanilla HUD, for InGameHudMixin to draw. Like
 * vanilla, a title shows for the default fade-in, stay and fade-out (10 + 70 + 20 ticks), a new
 * title restarts that time, a subtitle shows only with a title, and both are dropped when the time
 * is over.
 */
public final class NoAnnounceDisplayState {
    /** 100 ticks of 50 ms. InGameHudNoAnnounceMixin does not pass title times, so this is fixed. */
    static final long DISPLAY_MILLIS = (10 + 70 + 20) * 50L;

    private static class_2561 title;
    private static class_2561 subtitle;
    private static long titleShownAt;

    private NoAnnounceDisplayState() {
    }

    /**
     * Starts the display time again, even for the same title; null clears the title.
     */
    public static void setTitle(class_2561 newTitle) {
        expireIfOver();
        title = newTitle;
        titleShownAt = System.currentTimeMillis();
    }

    /**
     * Does not restart the time. A subtitle set while no title shows waits for the next title.
     */
    public static void setSubtitle(class_2561 newSubtitle) {
        expireIfOver();
        subtitle = newSubtitle;
    }

    public static class_2561 getTitleIfActive() {
        expireIfOver();
        return title;
    }

    public static class_2561 getSubtitleIfActive() {
        expireIfOver();
        return title != null ? subtitle : null;
    }

    /**
     * Run before every read and write, so a subtitle set after the time ran out is not cleared
     * along with the old title.
     */
    private static void expireIfOver() {
        if (title != null && System.currentTimeMillis() - titleShownAt >= DISPLAY_MILLIS) {
            title = null;
            subtitle = null;
        }
    }
}
