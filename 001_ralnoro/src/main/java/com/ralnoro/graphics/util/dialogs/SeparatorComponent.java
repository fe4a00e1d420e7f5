/*
 * Draws an etched horizontal rule across its full width: a darker line at mid-height and a
 * brighter line one pixel below it, both derived from the background colour. Its preferred size is
 * 1 wide and 30 high, so the layout decides the width.
 */
package com.ralnoro.graphics.util.dialogs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class SeparatorComponent extends Component {

    public Dimension getPreferredSize() {
        return new Dimension(1, 30);
    }
    
    public void paint(Graphics g) {
        Dimension size = this.getSize();
        int width = size.width;
        int height = size.height;
        int midY = height/2;

        Color bgColor = this.getBackground();
        
        g.setColor(bgColor.brighter());
        g.drawLine(0, midY+1, width-1, midY+1);

        g.setColor(bgColor.darker());
        g.drawLine(1, midY, width, midY);
    }
   
    
}
