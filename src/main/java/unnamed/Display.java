/*
 * Builds the panel with the embedded browser above two buttons that switch Main between opening
 * the found page (visual mode) and showing the numbered link list (text mode).
 */
package unnamed;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class Display extends JPanel {
	static int STATE1 = 1;
    static int STATE2 = 0;
    /**
     * Static, so every Display shares one mode; the constructor sets it to STATE2, text mode.
     */
    static int state;


JWebBrowser webBrowser = new JWebBrowser();


public Display() {
    super(new BorderLayout());
    
    
    JPanel webBrowserPanel = new JPanel(new BorderLayout());
    
    
    webBrowser.setMenuBarVisible(false);

    
    webBrowserPanel.add(webBrowser, BorderLayout.CENTER);
    add(webBrowserPanel, BorderLayout.CENTER);
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));

    
    state = STATE2;
    JButton visualMode = new JButton("Visual Mode");
    JButton textMode = new JButton("Text Mode");
    
    visualMode.addActionListener(new ActionListener(){
    	  public void actionPerformed(ActionEvent event){
    		  
    		  // Visual mode calls stateChange even when already in it, so each click navigates to
    		  // the result URL again.
    		  state = STATE1;
    		  try {
    		  Main.stateChange(state);
    		  }
    		  catch (Exception e1)
    		  {
    			  e1.printStackTrace();
    		  }
    		  }
    		});
    
    textMode.addActionListener(new ActionListener(){
    	  public void actionPerformed(ActionEvent event){
    		  
    		  // Text mode only redraws the list when switching away from another mode.
    		  if(state!=STATE2)
    		  {
    			  state = STATE2;
    			  try {
    			  Main.stateChange(state);
    			  }
    			  catch (Exception e1)
    			  {
    				  e1.printStackTrace();
    			  }
    		  }
    		  }
    		});

    buttonPanel.add(textMode);
    buttonPanel.add(visualMode);
    add(buttonPanel, BorderLayout.SOUTH);
}

}
