/*
 * Shows a closable AWT window with a title, version, build string and a block of notice lines
 * around an optional centered icon. The constructor resolves each text line once through GRS,
 * which falls back to built-in defaults when no ResourceBundle is passed or a key is missing. It
 * also sizes the frame from the "AboutDialog.size" entry via getRBBounds. paint reads those cached
 * fields and the current frame size on every repaint, centering each line horizontally, stacking
 * header lines above the icon and notice lines below it. The frame registers itself as its own
 * WindowListener, so closing the window disposes it.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.BuildDate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AboutFrame extends Frame
    implements WindowListener
{
    /*
     * Allows you to specify if you want to use resource bundle settings for 
     * frame sizing. Defaults to true!
     */
    protected boolean useRBSizing = true;

    /**
     * Stay zero when no icon is given, so paint then places both text blocks around the vertical
     * middle of the frame.
     */
    protected int imgWidth = 0;
    protected int imgHeight = 0;

    /**
     * Defaults that the constructor passes to getRBBounds and then overwrites with its result.
     */
    protected int width = 350;
    protected int height = 350;

    protected String titleText = null;
    protected String versionText = null;
    protected String bldstrg = null;
    protected String copyrightText = null;
    protected String sasText = null;
    protected String rightsText = null;
    protected String text6 = null;
    protected String text7 = null;
    protected String text8 = null;
    protected String text9 = null;
    protected String text10 = null;

    SASIcon icon = null;
    ResourceBundle rb = null;

    public AboutFrame(Object eo, SASIcon image, String text,
		      String version)
    {
	// Delegates with bundle-based sizing enabled.
	this(eo, image, text, version, true);
    }
    
    public AboutFrame(Object eo, SASIcon image, String text, 
		      String version, boolean useRBSizing)
    {
	super(text);
	ResourceBundle temp_rb = null;

	/* Grab the boolean if passed */
	this.useRBSizing = useRBSizing;

	/* Get the resource bundle */

	if ((eo != null) && (eo instanceof ResourceBundle))
	    rb = (ResourceBundle)eo;
	else
	    rb = null;
	
	/* Get resource values and/or defaults */
	if (text == null)
	    titleText = 
		GRS(rb, "AboutDialog.TitleText", "SAS(R) Java Applet");
	else
	    titleText = text;

	if (version == null)
	    versionText= 
		GRS(rb, "AboutDialog.VersionText", "Version 8.2");
	else
	    versionText = version;

        /* Get the build date string and prefix it. */

        bldstrg = com.ralnoro.graphics.util.BuildDate.GetBuildDateString();
        // bldstrg stays null when no build string is available, and paint then skips that line.
        if (bldstrg != null) {
            // The localized prefix is joined with no separator, so any spacing must come from the
            // prefix or the remaining text.
            bldstrg = bldstrg.substring(5);   /* Skip the first five characters. */
            bldstrg = GRS(rb,"AboutDialog.BuildPrefix", "Build") + bldstrg;
        }
	
	copyrightText = 
	    GRS(rb, "AboutDialog.CopyrightText", "Copyright (c) 1998-2002");
	sasText = 
	    GRS(rb, "AboutDialog.SASText", "SAS Institute Inc.");
	rightsText = 
	    GRS(rb, "AboutDialog.RightsText", "All rights reserved");
	text6 = 
	    GRS(rb, "AboutDialog.Text6", "This software is being provided \"AS IS\" without");
	text7 = 
	    GRS(rb, "AboutDialog.Text7", "any express or implied warranties. SAS Institute Inc.");
	text8 = 
	    GRS(rb, "AboutDialog.Text8", "is not liable for any damages caused by the use of this");
	text9 = 
	    GRS(rb, "AboutDialog.Text9", "software. This software may not be exported or reexported");
	text10 = 
	    GRS(rb, "AboutDialog.Text10", "except in compliance with all US export laws.");
	
	// Add a window listener so the window can be closed...
	addWindowListener(this); 
	
	// set the width/height if they exist in the resource bundle
	Rectangle r = null;
	// getRBBounds never returns null, so width and height are always reassigned; without a usable
	// entry they get back the 350x350 defaults passed in.
	if ((r = getRBBounds(rb, "AboutDialog.size", 1, 1, width, height)) != null) {
	    width = r.width;
	    height = r.height;
	}
	
	// set the size of the frame
	setSize(width, height);
	
	// Assign the icon and record its width and height
	icon = image;
	// The icon size is read once here; paint uses these cached values, not the icon's current
	// size.
	if (icon != null) {
	    imgWidth = icon.getWidth();
	    imgHeight = icon.getHeight();
	}
    }
    
    /* This is the ResourceBundle method */
    /* GRS is "Get Resource String" and returns default */
    protected String GRS(ResourceBundle RB, String id, String def)
    {
	String s = null;
	
	// A null id returns the default without consulting the bundle.
	if (id == null)
	    return def;
	
	// With a null bundle, s stays null and the default is used silently; only a key missing from a
	// real bundle prints a message.
	try {
	    if (RB != null)
		s = RB.getString(id);
	} catch (MissingResourceException mre) {
	    System.out.println("Resource '" + id + "' not found. Using default value.");
	    s = null;
	}
	
	if (s == null)
	    s = def;
	
	return s;
    }
    
    /* This is the ResourceBundle method */
    /* getRBBounds is used to get width, height from the resource bundle */
    protected Rectangle getRBBounds(ResourceBundle RB, String id, int x, int y,
				    int w, int h)
    {
	// A null default makes s null when the key is absent, which skips parsing and returns the
	// caller's defaults.
	String s = GRS(RB, id, null);
	Rectangle r = new Rectangle(x, y, w, h);
	
	if ((s != null) && (r != null) && useRBSizing) {
	    try {
		// A ".bounds" value holds "x,y,w,h", while other keys such as "AboutDialog.size" hold only
		// "w,h"; -1 in any field keeps that field's default.
		if (id.endsWith(".bounds")) {
		    int con = s.indexOf(",");
		    r.x = Integer.valueOf(s.substring(0, con)).intValue();
		    if (r.x == -1)
			r.x = x;
		    s = s.substring(con + 1);
		    
		    con = s.indexOf(",");
		    r.y = Integer.valueOf(s.substring(0, con)).intValue();
		    if (r.y == -1)
			r.y = y;
		    s = s.substring(con + 1);
		}
		
		// For example, "400,-1" with defaults 350,350 gives width 400 and height 350.
		int con = s.indexOf(",");
		r.width = Integer.valueOf(s.substring(0, con)).intValue();
		if (r.width == -1)
		    r.width = w;
		r.height = Integer.valueOf(s.substring(con + 1)).intValue();
		if (r.height == -1)
		    r.height = h;
	    } catch (NumberFormatException nfe) {
		// A non-numeric field resets all four values to their defaults, discarding fields already
		// parsed.
		r.x = x;
		r.y = y;
		r.width = w;
		r.height = h;
	    }
	    
	    return r;
	}
	
	return r;
    }
    
    @Override
    public void paint(Graphics g)
    {
	int x = 0;
	int y = 0;
	int tx = width;
	int ty = height;
	FontMetrics fm = g.getFontMetrics();
	String s = null;
	Font f = null;
	Color bgcolor = null;
	
	int descent = fm.getMaxDescent();
	int ascent = fm.getMaxAscent();
	
	// Set each line up
	
	x = 0;
	y = 0;
	
	// Uses the live frame size rather than width/height, so the layout follows user resizing.
	Dimension size = getSize();
	tx = size.width;
	ty = size.height;
	
	// Pick a contrasting drawing color when it matches the background.

	Color frameBackground = getBackground();
	Color g_color = g.getColor();
	Color r_color = null;

	// Text drawn in the background colour would be invisible, so black and white swap and any
	// other colour is brightened twice.
	if ((frameBackground != null) && 
	    frameBackground.equals(g_color)) {
	    if (frameBackground.equals(java.awt.Color.black))
		r_color = java.awt.Color.white;
	    else if (frameBackground.equals(java.awt.Color.white))
		r_color = Color.black;
	    else
		r_color = g_color.brighter().brighter();
	    g.setColor(r_color);
	}

	g.clearRect(0,0, tx,ty);

	// Top-left corner that centers the icon; with tx=350 and imgWidth=100, lx=125.
	int lx = (tx/2) - (imgWidth/2);
	int ly = (ty/2) - (imgHeight/2);
	
	// Draw the icon, if any.
	if (icon != null)
	    icon.DrawIcon(this, g, lx, ly);
	
	y = 0;
	x = (tx - fm.stringWidth(titleText)) / 2;
	// The title baseline starts six line heights above the icon top; each following line adds one.
	// With the build line drawn, the last baseline lands one line height above the icon, so the
	// block ends just short of it.
	y = ly - (6 * descent) - (6 * ascent);
	g.drawString(titleText, x, y);
	
	x = (tx - fm.stringWidth(versionText)) / 2;
	y += (descent + ascent);
	g.drawString(versionText, x, y);
	
	x = (tx - fm.stringWidth(copyrightText)) / 2;
	y += (descent + ascent);
	g.drawString(copyrightText, x, y);

	x = (tx - fm.stringWidth(sasText)) / 2;
	y += (descent + ascent);
	g.drawString(sasText, x, y);
	
	x = (tx - fm.stringWidth(rightsText)) / 2;
	y += (descent + ascent);
	g.drawString(rightsText, x, y);

	if (bldstrg != null) {
	    x = (tx - fm.stringWidth(bldstrg)) / 2;
	    y += (descent + ascent);
	    g.drawString(bldstrg, x, y);
	}

	// Restarts just below the icon's bottom edge; the first notice baseline then sits two line
	// heights lower.
	y = (ty/2) - (imgHeight/2) + (imgHeight); // Must reset y;
	x = (tx - fm.stringWidth(text6)) / 2;
	y = y + (2 * descent) + (2 * ascent);
	g.drawString(text6, x, y);
	
	x = (tx - fm.stringWidth(text7)) / 2;
	y = y + (descent + ascent);
	g.drawString(text7, x, y);
	
	x = (tx - fm.stringWidth(text8)) / 2;
	y = y + (descent + ascent);
	g.drawString(text8, x, y);
	
	x = (tx - fm.stringWidth(text9)) / 2;
	y = y + (descent + ascent);
	g.drawString(text9, x, y);

	x = (tx - fm.stringWidth(text10)) / 2;
	y = y + (descent + ascent);
	g.drawString(text10, x, y);
	
	// reset defaults
	s = null;
	f = null;
	bgcolor = null;
    }

    public void windowActivated( WindowEvent e) {
    }
    
    public void windowClosed( WindowEvent e) {
    }

    public void windowClosing( WindowEvent e ) {
	// Closing releases the frame's native resources; all other listener callbacks do nothing.
	this.dispose();
    }
    
    public void windowDeactivated( WindowEvent e) {
    }
    
    public void windowDeiconified( WindowEvent e) {
    }
    
    public void windowIconified( WindowEvent e) {
    }
    
    public void windowOpened( WindowEvent e) {
    }
    
};
