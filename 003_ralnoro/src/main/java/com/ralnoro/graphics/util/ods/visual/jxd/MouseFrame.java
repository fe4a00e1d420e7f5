package com.ralnoro.graphics.util.ods.visual.jxd;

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

/**
 * Frame that shows a centred title, a blank line and then each entry of text on its own line.
 * Closing it disposes the frame.
 */
public class MouseFrame extends Frame implements WindowListener
{
	protected boolean useRBSizing = true;
	protected int width = 250;
	protected int height = 250;
	protected String title;
	protected String[] text;
	protected ResourceBundle rb = null;

	public MouseFrame(ResourceBundle rb, String title, String[] text, boolean useRBSizing)
	{
		super(title);
		Rectangle bounds;
		this.rb = rb;
		this.useRBSizing = useRBSizing;
		if (title == null)
		 this.title = "Example Company";
		else
		 this.title = new String(title);
		this.text = text;
		this.addWindowListener(this);
  		// The key lacks the .bounds suffix, so only width and height are read; the x and y of 1
  		// are never used. The size defaults to 250x250.
  		bounds = getRBBounds(this.rb, "MouseDialog.size", 1, 1, width, height);
  		if(bounds != null) {
   		 width = bounds.width;
   		 height = bounds.height;
  		}
		this.setSize(width, height);
	}

	/** Method to return a string if it exists in the resource bundle;
	* @param resBundle resource bundle in which to search for the resource
	* @param resName the identifying name string for the resource
	* @param dft the default resource string
	* @return the identified resource string, or dft if not found.
	*/
	protected String GRS(ResourceBundle resBundle, String resName, String dft) {
		// Variables.
		String retVal = null;

   if (resName == null)
    return dft;
		// Get the value.
		try {
     if (resBundle != null)
    	  retVal = resBundle.getString(resName);
		}
		catch (MissingResourceException e) {
      System.err.println("Resource '" + resName + "' not found. Using default value.");
      System.err.flush();
      retVal = null;
		}
    // Test for failure.
		if (retVal == null) {
         System.err.println("Resource '" + resName + "' not found. Using default value.");
         System.err.flush();
		 retVal = dft;
      }
		// Exit.
		return(retVal);
	}

	protected Rectangle getRBBounds(ResourceBundle rb, String name, int defaultX, int defaultY, int defaultWidth, int defaultHeight) {
  Rectangle bounds;
  int comma;
  String rbStr;
// Entry.
  rbStr = GRS(rb, name, null);
  bounds = new Rectangle(defaultX, defaultY, defaultWidth, defaultHeight);

  if(rbStr == null || bounds == null || this.useRBSizing == false)
    return(bounds);
  try {
    if(name.endsWith(".bounds")) {
      // Parse the x value.
      comma = rbStr.indexOf(",");
      bounds.x = Integer.valueOf(rbStr.substring(0, comma));
      if(bounds.x == -1)
        bounds.x = defaultX;
      rbStr = rbStr.substring(comma + 1);
      // Parse the y value.
      comma = rbStr.indexOf(",");
      bounds.y = Integer.valueOf(rbStr.substring(0, comma));
      if(bounds.y == -1)
        bounds.y = defaultY;
      rbStr = rbStr.substring(comma + 1);
    }
    // Parse the width value.
    comma = rbStr.indexOf(",");
    bounds.width = Integer.valueOf(rbStr.substring(0, comma));
    if(bounds.width == -1)
      bounds.width = defaultWidth;
    // Parse the height value.
    bounds.height = Integer.valueOf(rbStr.substring(comma + 1));
    if(bounds.height == -1)
      bounds.height = defaultHeight;
  }
  catch(NumberFormatException e) {
    bounds.x = defaultX;
    bounds.y = defaultY;
    bounds.width = defaultWidth;
    bounds.height = defaultHeight;
  }
// Exit.
  return(bounds);
}   // End getRBBounds().


	public void paint(Graphics g)
	{
		int baseX = 0;
		int baseY = 0;
		int halfWidth = this.width;
		int halfHeight = this.height;
		FontMetrics f = g.getFontMetrics();

		int len;

		int d0 = f.getMaxDescent();
		int mA = f.getMaxAscent();
		Dimension d = getSize();
		Insets i = getInsets();
		int x = d.width - i.left - i.right;
		int y = d.height - i.top - i.bottom;
		Color bg = getBackground();
		Color fg = g.getColor();

		// If the drawing color matches the background, pick a contrasting one.
		if ((bg != null) && bg.equals(fg)) {
			if (bg.equals(Color.black))
				fg = Color.white;
			else if (bg.equals(Color.white))
				fg = Color.black;
			else
				fg = fg.brighter().brighter();
			g.setColor(fg);
		}

		// x and y hold the content width and height here, not a position; the cleared area starts
		// at the origin.
		g.clearRect(baseX, baseY, x, y);
		// One full line height below the top inset: with ascent 12 and descent 3 the baseline sits
		// 15 below it.
		int startY = baseY + i.top + d0 + mA; // font baseline
		len = f.stringWidth(title);
		// Centred in the content width without adding i.left. For example, a width of 234 and a
		// title of 100 px give x = 67.
		int fbX = baseX + (x - len)/2; // center the title
		g.drawString(title, fbX, startY);
		fbX = baseX + i.left + f.stringWidth(" "); // assume this is char width
		// Two line heights, which leaves one empty line between the title and the first text line.
		startY += 2*d0 + 2*mA;
		if (text != null) {
			for (int j = 0; j < text.length; j++) {
				g.drawString(text[j], fbX, startY);
				startY += d0 + mA; // apply startY delta
			}
		}
	}

	public void windowActivated(WindowEvent e) {}

	public void windowClosed(WindowEvent e) {}

  /** Gets invoked when the window is closing. */
	public void windowClosing(WindowEvent e) {
		// dispose() releases the frame's native resources, whereas LODDialog only hides itself on
		// close.
		this.dispose();
	}

	public void windowDeactivated(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowOpened(WindowEvent e) {}

}   // End MouseFrame class.
