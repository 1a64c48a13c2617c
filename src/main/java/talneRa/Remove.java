/*
 * Removes every element matching a CSS selector from an HTML string with jsoup, then cleans what
 * is left down to the basic whitelist of tags; main runs the same steps on fixed sample strings.
 */
package talneRa;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;

public class Remove {
	public static void main(String[] args) {
		Whitelist wh = new Whitelist();
		String html = "Clean <div>Text dropped</div> asdasdads";
		Document doc = Jsoup.parse(html);
		doc.select("div").remove();
		String clean = Jsoup.clean(doc.body().html(), Whitelist.basic());
		
		String clean2 = "";
		String test = "<ref>sssssssssssss<\\/ref>";
		clean2 = test.replaceAll("<\\\\/ref>","</ref>");
	
		
	}
	public static String remBetween(String selector, String html) {
		String rtn = "";
		String fixedHtml = "";
		// Each literal <\/ref> is turned back into </ref> so that jsoup sees a real end tag for
		// ref elements.
		fixedHtml = html.replaceAll("<\\\\/ref>", "</ref>");
		Document doc = Jsoup.parse(fixedHtml);
		doc.select(selector).remove();
		String clean = Jsoup.clean(doc.body().html(), Whitelist.basic());
		rtn = clean;
		return rtn;
	}

}
