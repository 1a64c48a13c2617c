/*
 * Looks a query up through a web search limited to simple.wikipedia.org, fetches the first hit's
 * page from the wiki API, and collects the [[...]] links found in its content after
 * Remove.remBetween strips ref elements. The search URL stays at index 0 of the returned list, and
 * the links follow it lowercased and deduplicated.
 */
package unnamed;

import talneRa.Remove;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Connection {
	public static ArrayList<String> getWikiResults(String query) throws Exception
	{
		 ArrayList<String> result = new ArrayList<String>();
		 String urlGoogle = "";
	        // Runs of whitespace become one "+" and the rest is URL-encoded, e.g. "big  red & cat"
	        // gives "big+red+%26+cat".
	        query = URLEncoder.encode(query.replaceAll("\\s+"," "), "UTF-8");
		 URL url = new URL(System.getProperty("search.host", "https://ajax.googleapis.com") + "/ajax/services/search/web?v=1.0&q=" +
	      query + "%20site:simple.wikipedia.org&userip=USERS-IP-ADDRESS");
			URLConnection connection = url.openConnection();
	 
			connection.addRequestProperty("Referer", "");
	 
			String line;
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader( new InputStreamReader(connection.getInputStream()));
			while((line = reader.readLine()) != null) {
				 builder.append(line);
			}
			reader.close();
	 
			JSONObject searchResponse =new JSONObject(builder.toString());
			
			JSONObject responseData = (JSONObject)searchResponse.get("responseData");
			JSONArray jsonArray = new JSONArray(responseData.get("results").toString());
			
			// An empty results array makes get(0) throw, and that exception reaches the caller.
			JSONObject firstResult = new JSONObject(jsonArray.get(0).toString());
			 urlGoogle = (String)firstResult.get("url");
			 int i=0;
			// page title is the last path segment of the result URL
			String pageTitle = "";
			// Walks back from the end to the last '/', so a URL ending in /wiki/Cat gives Cat, and
			// a URL ending in '/' gives an empty title.
			for(i=urlGoogle.length()-1; i>=0;i--)
			 {
				 if(urlGoogle.charAt(i)=='/')
					 break;
				 pageTitle = urlGoogle.charAt(i)+pageTitle;
			 }
			URL urlWikipedia = new URL(System.getProperty("wiki.host", "http://simple.wikipedia.org") + "/w/api.php?action=query&list=alllinks&prop=revisions&rvprop=content&format=json&titles="+pageTitle);
			URLConnection connectionWikipedia =  urlWikipedia.openConnection();
			StringBuilder builderWiki = new StringBuilder();
			BufferedReader readerWiki = new BufferedReader( new InputStreamReader(connectionWikipedia.getInputStream()));
			String lineWikipedia;
			while((lineWikipedia = readerWiki.readLine()) != null) {
				builderWiki.append(lineWikipedia);
			}
			readerWiki.close();
			JSONObject jsonWiki = new JSONObject(builderWiki.toString());
			// org.json writes "</" inside strings as "<\/", which is why remBetween first restores
			// </ref>.
			String jsonWikitoStr = jsonWiki.toString();
			String withoutRefs = Remove.remBetween("ref",jsonWikitoStr);
			
			// matches wiki links of the form [[...]]
			Pattern pattern = Pattern.compile("\\[\\[[a-zA-Z0-9 \\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\-\\+\\|\\?\\>\\<]*\\]\\]");
			Matcher matcher = pattern.matcher(withoutRefs);
			i = 0;
			// Index 0 holds the search URL, and each link found comes after it.
			result.add(urlGoogle);
			while(matcher.find()){
				String match = matcher.group();
				int matchLength = match.length();
				// Cuts two brackets from each end, so [[Big cat]] becomes Big cat; since '|' is
				// allowed, [[a|b]] yields a|b.
				match = match.substring(2, matchLength-2);
				result.add(match);
				
			}
			
			// lowercase and drop duplicates, keeping the order
			ArrayList<String> dup = new ArrayList<String>();
			// Starts at 1 so the URL is neither lowercased nor compared with the links.
			for (int k=1; k<result.size(); k++)
			{
			    dup.add(result.get(k).toLowerCase());
			}

			// LinkedHashSet keeps each first occurrence in order, e.g. Cat, cat, Dog become cat,
			// dog.
			Set<String> hs = new LinkedHashSet<String>(dup);
			dup.clear();
			dup.addAll(hs);
			// The URL goes back in front with its case intact, giving [url, link1, link2, ...].
			dup.add(0,urlGoogle);
			result = dup;
			return result;
			

			
	}
	

}
