package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs, run through Main as it starts (headless, so its window itself is not made) against a
 * small server of fixed answers for the search and the wiki.
 */
public class MainTest {
	static final AtomicInteger searches = new AtomicInteger();
	static String host;
	static JEditorPane view;

	@BeforeClass
	public static void start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = "<html><body>The page itself</body></html>";
			if (path.startsWith("/ajax/")) {
				searches.incrementAndGet();
				body = "{\"responseData\":{\"results\":[" + (exchange.getRequestURI().getQuery().contains("nothing") ? ""
						: "{\"url\":\"" + host + "/wiki/Solar_System\"}") + "]}}";
			}
			else if (path.equals("/w/api.php")) {
				body = "{\"query\":{\"pages\":{\"1\":{\"revisions\":[{\"*\":"
						+ "\"The [[Sun]], the [[Earth]] and the [[sun]].<ref>See [[Moon]]</ref> [[File:Sun.png]]\"}]}}}}";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		host = "http://localhost:" + server.getAddress().getPort();
		System.setProperty("search.host", host);
		System.setProperty("wiki.host", host);
		Main.main(new String[0]);
		view = (JEditorPane) find(Main.display.webBrowser, c -> c instanceof JEditorPane);
	}

	static Component find(Container container, Predicate<Component> wanted) {
		for (Component c : container.getComponents()) {
			Component found = wanted.test(c) ? c : c instanceof Container ? find((Container) c, wanted) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String shown() throws Exception {
		return view.getDocument().getText(0, view.getDocument().getLength());
	}

	// Waits out Main's 1000 ms guard, enters the location, and lets the browser's events run.
	static void enter(String location) throws Exception {
		Thread.sleep(1100);
		SwingUtilities.invokeAndWait(() -> Main.display.webBrowser.navigate(location));
		SwingUtilities.invokeAndWait(() -> {});
	}

	static void click(String label) throws Exception {
		JButton button = (JButton) find(Main.display, c -> c instanceof JButton && ((JButton) c).getText().equals(label));
		SwingUtilities.invokeAndWait(button::doClick);
	}

	static void waitFor(String text) throws Exception {
		for (int i = 0; i < 100 && !shown().contains(text); i++) {
			Thread.sleep(50);
		}
		assertTrue(shown(), shown().contains(text));
	}

	@Test
	public void termListsTheLinksOfTheFirstHit() throws Exception {
		enter("Solar System");
		String list = shown();
		assertTrue(list, list.contains("Solar System") && list.contains("(" + host + "/wiki/Solar_System)"));
		assertTrue(list, list.contains("1. sun") && list.contains("2. earth"));
		assertFalse(list, list.contains("3.") || list.contains("moon") || list.toLowerCase().contains("file"));
	}

	@Test
	public void visualModeShowsThePageAndTextModeTheList() throws Exception {
		enter("Solar System");
		click("Visual Mode");
		waitFor("The page itself");
		click("Text Mode");
		assertTrue(shown(), shown().contains("1. sun"));
	}

	@Test
	public void searchWithNoResultShowsTheErrorPage() throws Exception {
		enter("Solar System");
		enter("nothing here");
		assertTrue(shown(), shown().contains("There seems to be some error"));
	}

	@Test
	public void linkFollowedWithinASecondOfARenderIsNotLookedUp() throws Exception {
		enter("Solar System");
		int before = searches.get();
		SwingUtilities.invokeAndWait(() -> Main.display.webBrowser.navigate(host + "/wiki/Solar_System"));
		waitFor("The page itself");
		assertEquals(before, searches.get());
		enter(host + "/wiki/Solar_System");
		assertEquals(before + 1, searches.get());
		assertTrue(shown(), shown().contains("Solar_System") && shown().contains("1. sun"));
	}
}
