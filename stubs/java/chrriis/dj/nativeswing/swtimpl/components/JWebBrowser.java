/*
 * Stand-in for DJ Native Swing's JWebBrowser, whose native browser engine can't be had here: a
 * location bar over Swing's own HTML view (JEditorPane). Only the members the program calls.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;

public class JWebBrowser extends JPanel {
	private final JTextField locationBar = new JTextField();
	private final JEditorPane view = new JEditorPane("text/html", "");
	private final List<WebBrowserAdapter> listeners = new ArrayList<WebBrowserAdapter>();
	// Counts the contents set; a page load that is not the newest content is dropped.
	private volatile int contents;

	public JWebBrowser() {
		super(new BorderLayout());
		view.setEditable(false);
		locationBar.addActionListener(e -> navigate(locationBar.getText()));
		view.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				navigate(e.getURL().toString());
			}
		});
		add(locationBar, BorderLayout.NORTH);
		add(new JScrollPane(view), BorderLayout.CENTER);
	}

	public void setMenuBarVisible(boolean visible) {
	}

	public void addWebBrowserListener(WebBrowserAdapter listener) {
		listeners.add(listener);
	}

	public void setHTMLContent(String html) {
		contents++;
		// Swing's view would print a <style> block's text, so such blocks are dropped.
		view.setText(html.replaceAll("(?is)<style.*?</style>", ""));
	}

	public void navigate(String location) {
		// A typed term becomes a URL as in a browser's bar: "Solar System" gives "http://Solar%20System".
		String url = location.contains("://") ? location : "http://" + location.replace(" ", "%20");
		locationBar.setText(url);
		int content = ++contents;
		// Listeners hear of it later on the event thread, as from a native browser.
		SwingUtilities.invokeLater(() -> {
			WebBrowserNavigationEvent event = new WebBrowserNavigationEvent(url);
			for (WebBrowserAdapter listener : listeners) {
				listener.locationChanging(event);
			}
			if (content == contents) {
				try {
					// Forgets the page shown last, so the same URL loads again.
					view.getDocument().putProperty(Document.StreamDescriptionProperty, null);
					view.setPage(url);
				}
				catch (IOException e) {
					view.setText("Cannot load " + url);
				}
			}
		});
	}
}
