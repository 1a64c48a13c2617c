/*
 * Stand-in for DJ Native Swing's WebBrowserNavigationEvent: the location that JWebBrowser (the
 * stand-in) is about to show.
 */
package chrriis.dj.nativeswing.swtimpl.components;

public class WebBrowserNavigationEvent {
	private final String newResourceLocation;

	public WebBrowserNavigationEvent(String newResourceLocation) {
		this.newResourceLocation = newResourceLocation;
	}

	public String getNewResourceLocation() {
		return newResourceLocation;
	}
}
