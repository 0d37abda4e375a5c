// Stand-in for Modern UI's ScreenCallback: options for a fragment screen; this stand-in reads none.
package icyllis.modernui.mc;

public interface ScreenCallback {
}
