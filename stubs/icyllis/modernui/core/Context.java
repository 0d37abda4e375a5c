// Stand-in for Modern UI's Context: what views are built with; the fragment screen stand-in hands one to its fragment.
package icyllis.modernui.core;

public class Context {
}
