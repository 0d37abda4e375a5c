// Stand-in for Modern UI's MuiModApi: the API instance and the screen that shows a fragment.
package icyllis.modernui.mc;

import icyllis.modernui.fragment.Fragment;

import net.minecraft.class_437;

public final class MuiModApi {
    private static final MuiModApi INSTANCE = new MuiModApi();

    private MuiModApi() {
    }

    public static MuiModApi get() {
        return INSTANCE;
    }

    /** A screen showing the fragment's view; closing it returns to the previous screen. */
    public class_437 createScreen(Fragment fragment, ScreenCallback callback, class_437 previousScreen, CharSequence title) {
        return new FragmentScreen(fragment, callback, previousScreen, title);
    }
}
