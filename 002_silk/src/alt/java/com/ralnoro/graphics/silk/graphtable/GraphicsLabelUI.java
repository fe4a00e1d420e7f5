package com.ralnoro.graphics.silk.graphtable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.LabelUI;

/**
 * Works only on GraphicalColumnCellRenderer components; update() casts c to that type.
 */
public class GraphicsLabelUI extends LabelUI {

    public void update(Graphics g, JComponent c){
        Rectangle r = new Rectangle();
        GraphicalColumnCellRenderer label = (GraphicalColumnCellRenderer) c;
        Rectangle outer = c.getBounds(r);

        // erase the background
        Color lbcolor = c.getBackground();
	   g.setColor(lbcolor);
        g.fillRect(0, 0, outer.width , outer.height);

        // get the bar rectangle from the renderer
        Rectangle barRect = label.getBarRectangle(outer);

        // draw the bar within the rectangle provided (width set by renderer)
        g.setColor(c.getForeground());
        g.fillRect(barRect.x, barRect.y, barRect.width, barRect.height);

        // draw a little border around the bar, dark on light backgrounds and light on dark ones
        float[] comps = lbcolor.getComponents(new float[4]);
        float brightness = .299F * comps[0] + .587F * comps[1] + .114F * comps[2];
        // The outline is dark on light backgrounds and light on dark ones, judged by weighted RGB
        // brightness.
        if (brightness > .5686F )
            g.setColor(Color.black);
        else
            g.setColor(Color.white);
        // drawRect covers width+1 by height+1 pixels, so the outline extends one pixel past the
        // fill on the right and bottom.
        g.drawRect(barRect.x, barRect.y, barRect.width, barRect.height);

        paint(g, c);                      // paint ourselves
    }

}
