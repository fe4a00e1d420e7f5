/*
 * Shows an AWT window that draws a centered title with lines of text below it. The window size may
 * come from a resource bundle entry "width,height" under MouseDialog.size, with 250x250 as the
 * default. Closing the window disposes it.
 */
package com.ralnoro.graphics.util.ods;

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

public class MouseFrame extends Frame implements WindowListener
{
    /**
     * When false, getRBBounds ignores the bundle and returns the default rectangle.
     */
    protected boolean useRBSizing = true;
    protected int width = 250;
    protected int height = 250;
    protected String title = null;
    protected String[] text = null;
    protected ResourceBundle rb = null;

    public MouseFrame(String title, String[] _text)
    {
        // No bundle is passed, so GRS finds nothing and the size stays 250x250.
        this(null, title, _text, true);
    }

    public MouseFrame(ResourceBundle _rb, String title, String[] _text, boolean _useRBSizing)
    {
        super(title);
        useRBSizing = _useRBSizing;
        rb = _rb;
        // A null title is replaced by a fixed default string, so paint always has a title to
        // measure.
        if(title == null)
            this.title = "Example Analytics Corp.";
        else
            this.title =  new String(title);
        text = _text;
        // Registers itself so that windowClosing can dispose the frame.
        addWindowListener(this);

        // The key does not end with ".bounds", so only width and height are parsed; the x and y
        // defaults of 1 do not affect the size.
        Rectangle rect = getRBBounds(rb, "MouseDialog.size", 1, 1, width, height);
        if(rect != null) {
            width = rect.width;
            height = rect.height;
        }
        setSize(width, height);
    }

    /**
     * Returns sDefault for a null key. It also returns sDefault, after printing a message to
     * stderr, when the bundle is null or lacks the key. A missing key prints the message twice,
     * once in the catch and once in the null check.
     */
    protected String GRS(ResourceBundle rb, String key, String sDefault)
    {
        String s = null;
        if(key == null)
            return sDefault;
        try                 { if(rb != null) s = rb.getString(key); }
        catch(MissingResourceException e)
        { System.err.println("Resource '"+key+"' not found. Using default value.");
            System.err.flush();
            s = null;
        }

        if(s == null)
        { System.err.println("Resource '"+key+"' not found. Using default value.");
            System.err.flush();
            s = sDefault;
        }
        return s;
    }

    /**
     * Keys ending ".bounds" are parsed as "x,y,w,h", and all other keys as "w,h". A field of -1
     * keeps its default: "-1,200" gives width wdef and height 200. Any NumberFormatException
     * resets all four fields to their defaults.
     */
    protected Rectangle getRBBounds(ResourceBundle rb, String key, int xdef, int ydef, int wdef, int hdef)
    {
        String s = null;
        int idx = 0;
        s = GRS(rb, key, null);
        Rectangle r = new Rectangle(xdef, ydef, wdef, hdef);

        // Without a resource string, or with useRBSizing false, the default rectangle is returned
        // unchanged.
        if(s != null && r != null && useRBSizing)
        {
            try
            {
                if(key.endsWith(".bounds") == true)
                {
                    idx = s.indexOf(",");
                    r.x = Integer.valueOf(s.substring(0, idx)).intValue();
                    if(r.x == -1) r.x = xdef;
                    s = s.substring(idx+1);
                    idx = s.indexOf(",");
                    r.y = Integer.valueOf(s.substring(0, idx)).intValue();
                    if(r.y == -1) r.y = ydef;
                    s = s.substring(idx+1);
                }
                idx = s.indexOf(",");
                r.width = Integer.valueOf(s.substring(0, idx)).intValue();
                if(r.width == -1) r.width = wdef;
                r.height = Integer.valueOf(s.substring(idx+1)).intValue();
                if(r.height == -1) r.height = hdef;
            }
            catch(java.lang.NumberFormatException x)
            {
                r.x = xdef;
                r.y = ydef;
                r.width = wdef;
                r.height = hdef;
            }

            return r;
        }

        else
            return r;

    }

    /**
     * Measures the client area inside the insets and picks a drawing color that contrasts with the
     * background. It then clears the area, draws the title centered, and draws each text line
     * below it.
     */
    public void paint(Graphics g)
    {
        int x = 0;
        int y = 0;
        int dims[] = { width, height };
        int lHgt = 2;
        FontMetrics fm = null;
        Insets i = null;
        Dimension size = null;
        String s = null;
        Color backClr = null;
        Color paintColor = null;

        fm = g.getFontMetrics();
        i = null;
        backClr = null;
        paintColor = null;
        int desc = fm.getMaxDescent();
        int asc = fm.getMaxAscent();
        size = getSize();
        i = getInsets();
        // Client width and height exclude the frame insets.
        dims[0] = size.width - i.left - i.right;
        dims[1] = size.height - i.top - i.bottom;
        backClr = getBackground();
        paintColor = g.getColor();
        // pick a drawing color that stays visible on the background
        if(backClr != null && backClr.equals(paintColor))
        { if(backClr.equals(Color.black))
            paintColor = Color.white;
            else if(backClr.equals(Color.white))
                paintColor = Color.black;
            else
                paintColor = paintColor.brighter().brighter();
            // The adjusted color applies only when the default color equals the background;
            // otherwise the current color is used as is.
            g.setColor(paintColor);
        }
        // Clears from the frame origin for the client width and height, without offsetting by the
        // insets.
        g.clearRect(0, 0, dims[0], dims[1]);
        // The first baseline sits one full line height below the top inset: a top inset of 20,
        // ascent 12 and descent 3 give y = 35.
        y = i.top + desc + asc;
        // Centers within the client width only: a width of 230 and a title 100 wide give x = 65.
        x = (dims[0] - fm.stringWidth(title)) / 2;
        g.drawString(title, x, y);
        // Body lines are indented by the left inset plus the width of one space.
        x = i.left + fm.stringWidth(" ");
        // Advances two line heights, leaving a blank line after the title: ascent 12 and descent 3
        // add 30.
        y += lHgt * (desc + asc);

        if(text != null)
        {
            int i2 = 0;
            while(i2 < text.length)
            {
                g.drawString(text[i2], x, y);
                // Each line advances by one line height, and lines are drawn even past the bottom
                // edge.
                y += desc + asc;
                i2++;
            }
        }

    }

    public void windowActivated(WindowEvent evt) {
    }

    public void windowClosed(WindowEvent evt) {
    }

    public void windowClosing(WindowEvent evt) {
        // Only closing triggers an action; the other window events are ignored.
        dispose();
    }

    public void windowDeactivated(WindowEvent evt) {
    }

    public void windowDeiconified(WindowEvent evt) {
    }

    public void windowIconified(WindowEvent evt) {
    }

    public void windowOpened(WindowEvent evt) {
    }
}
