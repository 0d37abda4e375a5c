// Stand-in for Modern UI's DataSet: a fragment's saved state; this stand-in saves none.
package icyllis.modernui.util;

public class DataSet {
}
