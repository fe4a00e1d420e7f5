/*
 * Builds a window that shows lines of text taken from resource strings, each line centered and the
 * block stacked around the vertical middle. The constructor reads an index range and a window size
 * from resources, fills seven fixed slots plus one slot per indexed line, then sizes the frame.
 * paint later walks that array. Closing the window disposes the frame.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;

public class AboutFrame extends Frame {
    private static final int DEFAULT_WIDTH = 350;
    private static final int DEFAULT_HEIGHT = 350;
    private int width;
    private int height;
    private String[] text;
    private MVAResources resources;

    public AboutFrame(MVAResources resources) {
        super();
        int firstIndex;
        int lastIndex;
        this.resources = resources;
        String indexes = this.resources.getString("AboutDialog.TextIndexes");

        // non-numeric indexes fall back to 0
        try {
            // A value such as "1,3" gives firstIndex 1 and lastIndex 3.
            firstIndex = Integer.valueOf( indexes.substring(0, indexes.indexOf(",")));
            lastIndex = Integer.valueOf( indexes.substring(indexes.indexOf(",")+1));
        } catch (NumberFormatException nfe) {
            firstIndex = 0;
            lastIndex = 0;
        }

        // Slots 0 to 6 are fixed, plus one slot per index: "1,3" gives 7+3=10 slots. A reversed
        // range adds none, and the 0,0 fallback adds one slot, filled from AboutDialog.Text0.
        text = new String[7 + Math.max(0, lastIndex - firstIndex + 1)];
        text[0] = this.resources.getString("AboutDialog.TitleText");
        text[1] = this.resources.getString("AboutDialog.CopyrightText");
        text[2] = this.resources.getString("AboutDialog.SASText");
        text[3] = this.resources.getString("AboutDialog.SASAddressText");
        text[4] = this.resources.getString("AboutDialog.RightsText");

        // build date.
        String buildDate = MetaViewApplet.GetBuildDate();
        text[5] = this.resources.getString("AboutDialog.BuildPrefix") + ": " +
           ((buildDate != null) ? buildDate : "");

        // Indexed lines start at slot 7, so slot 6 stays null and shows as a blank row.
        int i = 7;
        for (int index = firstIndex; index <= lastIndex; index++) {
            text[i++] =
                this.resources.getString("AboutDialog.Text" + index);
        }
        String size = this.resources.getString("AboutDialog.size");
        try {
            // A value such as "400,300" gives a 400 by 300 frame. A non-numeric part falls back to
            // 350 by 350.
            width = Integer.valueOf( size.substring(0, size.indexOf(",")));
            height = Integer.valueOf( size.substring(size.indexOf(",")+1));
        } catch (NumberFormatException nfe) {
            width = DEFAULT_WIDTH;
            height = DEFAULT_HEIGHT;
        }
        setTitle(this.resources.getString("AboutDialog.TitleText"));
        resize(width,height);
    }

    public void paint(Graphics g) {
        int y;
        FontMetrics metrics = g.getFontMetrics();
        int descent = metrics.getMaxDescent();
        int ascent = metrics.getMaxAscent();
        Dimension d = size();
        int wid = d.width;
        int hit = d.height;
        Color background = getBackground();
        Color current = g.getColor();
        // If the pen color equals the background, the text would be invisible. So it switches to
        // white on black, black on white, or a twice-brightened color otherwise.
        if (background != null && background.equals(current)) {
            if (background.equals(Color.black))
                g.setColor(Color.white);
            else if (background.equals(Color.white))
                g.setColor(Color.black);
            else g.setColor(current.brighter().brighter());
        }
        int x  = wid/2;
        // Starts half the block's height above the center. With 10 lines, a row height of 20 and a
        // frame 350 high, y starts at 175-100=75, and the first baseline lands at 95.
        y = hit/2 - (text.length/2)*descent - (text.length/2)*ascent;
        for (int i = 0; i < text.length; ++i) {
            y += (descent + ascent);
            // A null slot still uses up its row, which keeps the blank gap.
            if (text[i] != null) {
                x = (wid-metrics.stringWidth(text[i]))/2;
                g.drawString(text[i], x, y);
            }
        }
    }

    public boolean handleEvent(Event event) {
        boolean consumed = super.handleEvent(event);
        // A window close disposes the frame and marks the event handled, whatever the superclass
        // returned.
        if (event.id == Event.WINDOW_DESTROY) {
            dispose();
            consumed = true;
        }
        return consumed;
    }
}
