// Stand-in for Modern UI's ColorFilter: the type Paint.setColorFilter takes; no filter is applied here.
package icyllis.modernui.graphics;

public class ColorFilter {
}
