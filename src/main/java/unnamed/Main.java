/*
 * Runs a desktop window around the embedded browser and turns navigations that pass the location
 * filter into lookups through Connection.getWikiResults. The listener fills the shared static
 * results list as [title, url, links...], which state1, state2 and stateChange then read. Both
 * views reset time, so the listener ignores the loads they cause.
 */
package unnamed;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserNavigationEvent;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class Main {
	protected final static String LS = System.getProperty("line.separator");
	static String query = "";
	static Display display;
	static WebBrowserNavigationEvent e1;
	static int STATE;
	static int SETTLED = 1;
    static int NOTSETTLED = 2;
    static ArrayList<String> results = new ArrayList<String>();
    static String siteHtml = "";
    /**
     * Milliseconds since start at which the program last loaded a page itself; state1 and state2
     * set it.
     */
    static long time;


    static long startTime;
    static String title;
    static String[] queryParts;

   static long currentTime() {
			return System.currentTimeMillis() - startTime;
		}
   
	public static void main(String[] args) {
		
		startTime = System.currentTimeMillis();
		time = currentTime();
		// NativeInterface.open has to run before Display creates its JWebBrowser.
		NativeInterface.open();

		
		
		display = new Display();
		
		display.webBrowser.addWebBrowserListener(new WebBrowserAdapter() {
		     public void locationChanging(WebBrowserNavigationEvent e) {
		         System.gc();
		           
		       	// Navigations within one second of that load are skipped, so the program's own
		       	// setHTMLContent and navigate calls are not read as queries.
		       	if(currentTime()-time>=1000){
		       	query = e.getNewResourceLocation();
		       	int len = query.length();
		       	// Drops the first seven characters and decodes %20, so seven leading characters
		       	// followed by big%20cat give big cat; a location shorter than seven characters
		       	// throws here, outside the try.
		       	query = query.substring(7, len);
		       	query = query.replaceAll("\\%20", " ");
		       	
		       
		       	 if(query.startsWith("about") || query.startsWith("http://") || query.startsWith("lan"))
		    		{
		    		}
		    		else
		    		{
		    			
		    			
		    			try
		    			{
		    			results = Connection.getWikiResults(query);
		    			queryParts = query.split("/");
		    			// The last '/' segment of the query becomes the title, so results turn
		    			// into [title, url, links...].
		    			title = queryParts[queryParts.length-1];
		    			
		    			results.add(0,title);
		    			}
		    			catch(Exception e2)
		    			{
		    				e2.printStackTrace();
		    				display.webBrowser.setHTMLContent("<!DOCTYPE html><html>" + LS +
		    			            "  <body>" + "<h3> There seems to be some error. </h3><h4><i> Please query after some time(Google's Terms And Conditions) </i></h4>"
		    			     +"</body>" + LS +
		    			            "</html>");
		    				// The error page stays: the previous list is not drawn over it.
		    				return;
		    			}

		    	  try{
		    			  
		    			state2();
		    			
		    		  }
		    		  catch (Exception e1)
		    		  {
		    			  e1.printStackTrace();
		    		  }
		    			    			
		    		}
		    		
		       	}
		    	
		     }
		 });
		
		// The frame is built on the Swing event thread; runEventPump then keeps the native event
		// loop running and must come last.
		SwingUtilities.invokeLater(new Runnable() {
				public void run() {
				    JFrame frame = new JFrame("Wiki");
				    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
				    frame.getContentPane().add(display, BorderLayout.CENTER);
				    frame.setSize(800, 600);
				    frame.setLocationByPlatform(true);
				    frame.setVisible(true);
				}
			});
		NativeInterface.runEventPump();
		
	}
	public static void state2() {
			
			String formatResults = "";
			// Needs at least two entries: the title heads the page, with the URL in italics under
			// it.
			formatResults += "<center><h1>" + escapeHtml(results.get(0)) +"</h1>"
					+ "<i>("+escapeHtml(results.get(1))+")</i>"+ "</center>"
					+ "<br /> <hr>";
			// results are laid out three per paragraph
			int position=1;
			int i=2;
			
				// Links start at index 2 and are numbered i-1; position cycles 1, 2, 3, so links 1
				// to 3 share a paragraph and link 4 opens the next.
				for(i=2;i<results.size(); i++)
				{
					if(position==1)
					{
					 formatResults += "<p align=\"center\" >" 
			                + "" +(i-1) + ". " +escapeHtml(results.get(i)); 
					 position = 2;
					}
					else if(position==2)
					{
						formatResults += "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " +""+ 
				              (i-1) + ". " +escapeHtml(results.get(i));
						position = 3;
					}
					else{
						formatResults += "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp " +""+ 
				              (i-1) + ". " +escapeHtml(results.get(i))+"</p><br />";
						position = 1;
					}

				}
			
		      display.webBrowser.setHTMLContent("<!DOCTYPE html><html>" + LS +
		            "  <body>" +
		     "<style type=\"text/css\">" +
		"p{p.margin{" + "margin-top:100px;margin-bottom:100px;margin-right:50px;margin-left:50px;}" 
		+ "</style>"+	 "<p>" + LS + formatResults+
		     LS +"  </p>"+"</body>"   + LS +
		            "</html>");
			
			
			
			time = currentTime();
		}
	 /**
	  * Replaces the five HTML-special characters with entities so that link text adds no markup;
	  * null gives an empty string.
	  */
	 private static String escapeHtml(String text) {
		 if (text == null) {
			 return "";
		 }
		 StringBuilder sb = new StringBuilder(text.length());
		 for (int k = 0; k < text.length(); k++) {
			 char c = text.charAt(k);
			 switch (c) {
			 case '&': sb.append("&amp;"); break;
			 case '<': sb.append("&lt;"); break;
			 case '>': sb.append("&gt;"); break;
			 case '"': sb.append("&quot;"); break;
			 case '\'': sb.append("&#39;"); break;
			 default: sb.append(c);
			 }
		 }
		 return sb.toString();
	 }
	 public static void state1() throws Exception
	 {
		 // Opens the search result URL stored at index 1.
		 display.webBrowser.navigate(results.get(1));
		 
		 time = currentTime();
	 }
	 public static void stateChange(int state) throws Exception
	 {

		 	// Any value other than Display.STATE1 redraws the list.
		 	if(state==Display.STATE1)
		 	{
		 		state1();
		 		
		 	}
		 	else{
		 		state2();
		 	}
	 }

	
}
