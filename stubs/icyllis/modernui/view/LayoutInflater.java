// Stand-in for Modern UI's LayoutInflater: passed to Fragment.onCreateView; fragments here build their views in code.
package icyllis.modernui.view;

public class LayoutInflater {
}
