package com.ralnoro.graphics.silk.graphtable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.LabelUI;

/**
 * Paints the bar of a GraphicalColumnCellRenderer.
 */
public class GraphicsLabelUI extends LabelUI {
	/**
	 * Clears the background, fills the bar in the foreground color and outlines it for contrast.
	 * paint then draws any text on top.
	 */
	public void update(Graphics g, JComponent c) {
	   Rectangle r = new Rectangle();
		GraphicalColumnCellRenderer gc = (GraphicalColumnCellRenderer)c;
		// clear background
		r = c.getBounds(r);
		Color background = c.getBackground();
		g.setColor(background);
		g.fillRect(0, 0, r.width, r.height);

		// paint bar
		r = gc.getBarRectangle(r);

		Color foreground = c.getForeground();
		g.setColor(foreground);
		g.fillRect(r.x, r.y, r.width, r.height);
		
// paint a box around the bar in light or dark colors depending upon the background color
      float[] vals = new float[4];
      vals = background.getComponents(vals);
      // Weighted brightness of the 0..1 RGB components: a light background gets a black outline, a
      // dark one white.
      float luminance = .299f * vals[0] + .587f * vals[1] + .114f * vals[2];
      if(luminance > 0.5686f) { // 145 / 255
         g.setColor(Color.black);
      } else {
         g.setColor(Color.white);
      }
      g.drawRect(r.x, r.y, r.width, r.height);
   
   // let super paint 
      paint(g, c);
		
	}
	
}
