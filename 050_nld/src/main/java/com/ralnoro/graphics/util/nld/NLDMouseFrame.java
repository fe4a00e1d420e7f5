/*
 * Shows an AWT window with a centered title and lines of text below it, sized from a resource
 * bundle entry when one is found. The constructor reads "MouseDialog.size" through getRBBounds,
 * which parses the string returned by GRS and falls back to the 250 by 250 defaults. paint chooses
 * a drawing color that differs from the background and lays out the title and lines by font
 * metrics. Closing the window disposes it.
 */
package com.ralnoro.graphics.util.nld;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NLDMouseFrame extends Frame implements WindowListener {

	protected boolean useRBSizing = true;
	protected int width = 250;
	protected int height = 250;
	protected String title;
	protected String[] text;
	protected ResourceBundle rb = null;

	public NLDMouseFrame(ResourceBundle pRB, String s, String[] p, boolean useRBSizing)
	{
		super(s);
		Rectangle rect = null;
		this.useRBSizing = useRBSizing;
		this.rb = pRB;
		
		// Only the stored title falls back to a fixed string when s is null; the frame's own title
		// is set from s as given.
		if (s == null)
			this.title = new String("Example Corp.");
		else
			this.title = new String(s);
		
		//Lines of text shown below the title
		this.text = p;

		//Add this object to listen for window events
		this.addWindowListener(this);
		
		//Set the size of this frame
		if ((rect = getRBBounds(this.rb,"MouseDialog.size",1,1,width,height)) != null)
		{
			width = rect.width;
			height = rect.height;
		}
		setSize(width, height);
	}

	public NLDMouseFrame(String s, String[] p)
	{
		this((ResourceBundle)null,s,p,true);
	}

	/**
	 * Keys ending in ".bounds" are read as "x,y,width,height" and all others as "width,height". A
	 * field of -1 keeps its default, and a non-numeric field resets all four. Example: "300,-1"
	 * with defaults of 250 and 250 gives 300 by 250. With no bundle string, or with useRBSizing
	 * false, the defaults are returned.
	 */
	protected Rectangle getRBBounds(ResourceBundle rb,String key, int x, int y, int width, int height) {
		String xx;
		String yy;
		String ww;
		String hh;
		Rectangle br = null;
	
		//First get the bundle string
		String sb = GRS(rb,key,null);	
		br = new Rectangle(x,y,width,height);
		if ((sb == null) || (br == null) || (useRBSizing == false))
			return br;
	
		try {
			int dot = -1;
			if (key.endsWith(".bounds")) {
				dot = sb.indexOf(",");
				xx = sb.substring(0,dot);
				br.x = Integer.valueOf(xx);
				if (br.x == -1)
					br.x = x;
				
				yy = sb.substring(dot+1);
				dot = yy.indexOf(",");
				xx = yy.substring(0,dot);
				br.y = Integer.valueOf(xx);
				if (br.y == -1)
					br.y = y;
				sb = yy.substring(dot+1);
			}
			dot = sb.indexOf(",");
			ww = sb.substring(0,dot);
			br.width = Integer.valueOf(ww);
			if (br.width == -1)
				br.width = width;
			hh = sb.substring(dot+1);
			br.height = Integer.valueOf(hh);
			if (br.height == -1)
				br.height = height;
		} catch (NumberFormatException e) {
			br.x = x;
			br.y = y;
			br.width = width;
			br.height = height;
		}
		return br;
	}

	/**
	 * Prints a message to standard error whenever no value is found, including when rb is null,
	 * and then returns defString.
	 */
	protected String GRS(ResourceBundle rb,String key,String defString) {
		String retString = null;
		if (key == null) return defString;
	
		try {
			if (rb != null)
				retString = rb.getString(key);
		}
		catch (MissingResourceException e) {
			System.err.println("Resource '"+ key + "' not found. Using default "+
                                                                "value.");
			System.err.flush();
			retString = null;
		}
	
		if (retString == null) {
			System.err.println("Resource '"+ key + "' not found. Using default "+
                                                                "value.");
			System.err.flush();
			retString = defString;
		}
		return retString;
	}
	
	public void paint(Graphics g) {		
		FontMetrics fm = g.getFontMetrics();
		String fontName = null;
		String language = null;
		int offset = 0;
		int width = this.width;
		int height = this.height;
		int vert = 0, left = 0;
		int z = fm.getMaxDescent();
		int h = fm.getMaxAscent();
		Insets ins = getInsets();		
		Dimension  d = getSize();
		int w = d.width - ins.left - ins.right;
		int ht = d.height - ins.top - ins.bottom;

		Color bgColor = getBackground();
		Color saved = g.getColor();		
		// When the background and the current color are equal, the text would not show, so the
		// color is swapped: white on black, black on white, and otherwise the current color
		// brightened twice.
		if (bgColor != null && bgColor.equals(saved))	{
			if (bgColor.equals(Color.black)) {
				bgColor = Color.white;
			}
			else if (bgColor.equals(Color.white)) {
				bgColor = Color.black;
			}
			else {		
				bgColor = saved.brighter();
				bgColor = bgColor.brighter();
			}
			g.setColor(bgColor);
		}
        
        g.clearRect(0,0,w,ht);
        vert = ins.top + z + h;
        // Centers the title within the inner width, measured from x 0 rather than from the left
        // inset.
        left = (w - fm.stringWidth(title))/2;
		g.drawString(title,left,vert);
        vert += 2 * z + 2 * h;
        // Text lines start one space's width to the right of the left inset.
        left = ins.left + fm.stringWidth(" ");        		
		for (int i = 0; text != null && i < text.length; i++) {
			g.drawString(text[i],left,vert);
            vert += z + h;
		}        
	}

	/**
	 * Window activated - not used
	 */
	public void windowActivated (WindowEvent wx){
	}

	/**
	 * Window closing.
	*/
	public void windowClosing (WindowEvent wx){
		// Disposes the frame when the user closes it; the other window events are ignored.
		this.dispose();
	}

	/**
	 * Window deactivated - not used..
	 */
	public void windowDeactivated (WindowEvent wx) {
	}

	/**
	 * Window deiconified - not used.
	 */
	public void windowDeiconified (WindowEvent wx) {
	}

	/**
	 * Window iconified - not used.
	 */
	public void windowIconified (WindowEvent wx) {
	}

	/**
	 * Window opened - not used.
	 */
	public void windowOpened (WindowEvent wx) {
	}

	/**
	 * Window closed - not used.
	 */
	public void windowClosed(WindowEvent wx){
	}
}
