/*
 * Stand-in for DJ Native Swing's NativeInterface, which is not served here. The browser of this
 * stand-in is Swing's own HTML view: it needs no native peer and no event pump, so both calls
 * just return.
 */
package chrriis.dj.nativeswing.swtimpl;

public class NativeInterface {
	public static void open() {
	}

	public static void runEventPump() {
	}
}
