/*
 * Stand-in for DJ Native Swing's WebBrowserAdapter: the listener that JWebBrowser (the stand-in)
 * tells of a location change. Does nothing until the program overrides it.
 */
package chrriis.dj.nativeswing.swtimpl.components;

public class WebBrowserAdapter {
	public void locationChanging(WebBrowserNavigationEvent e) {
	}
}
