/*
 * Shows an AWT window with an icon centred in the frame, several product lines stacked above it
 * and a five-line disclaimer below it. The constructor resolves the strings through GRS, which
 * reads an optional ResourceBundle and falls back to built-in defaults. It also sizes the window
 * from a bundle entry through getRBBounds. paint recomputes every position from the current frame
 * size and the cached icon size, and closing the window disposes it.
 */
package com.ralnoro.graphics.util.ods.visual.jxd;

import com.ralnoro.graphics.util.BuildDate;
import com.ralnoro.graphics.util.ods.SASIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AboutFrame extends Frame implements WindowListener {
	
	/**
	 * When false, getRBBounds ignores any bundle entry and returns the caller's defaults.
	 */
	protected boolean	useRBSizing;
	
	/**
	 * These stay 0 without an icon, so paint still centres the layout on the frame's middle.
	 */
	protected int		imgWidth;
	protected int		imgHeight;
	
	/**
	 * Window size, 350 by 350 unless the AboutDialog.size entry overrides it.
	 */
	protected int		width;
	protected int		height;
	
	protected String	titleText;
	protected String	versionText;
	/**
	 * Null when no build date string exists; paint then skips this line.
	 */
	protected String	bldstrg;
	protected String	copyrightText;
	protected String	sasText;
	protected String	rightsText;
	protected String	text6;
	protected String	text7;
	protected String	text8;
	protected String	text9;
	protected String	text10;
	
	SASIcon icon;
	
	ResourceBundle rb;

	public AboutFrame(Object rb, SASIcon icon) {
		this(rb, icon, null, null, true);
	}
	
	public AboutFrame(Object obj, SASIcon icon, String title, String version, boolean useRBSizing) {
		super(title);  // Set frame title
		
		this.useRBSizing = useRBSizing;
		
		imgWidth    = 0;
		imgHeight   = 0;
		
		width       = 350;
		height      = 350;
		
		titleText = null;
		versionText = null;
		bldstrg		= null;
		
		copyrightText = "Copyright (c) 1998-2001";
		sasText = "Example Corp.";
		rightsText = "All rights reserved";
		
		text6 = "This software is being provided \"AS IS\" without";
		text7 = "any express or implied warranties. Example Corp.";
		text8 = "is not liable for any damages caused by the use of this";
		text9 = "software. This software may not be exported or reexported";
		text10 = "except in compliance with all US export laws.";
		
		// Any argument that is not a ResourceBundle, null included, leaves rb null, so every GRS
		// call returns its default.
		if (obj!=null && obj instanceof ResourceBundle)
			rb = (ResourceBundle) obj;
		else
			rb = null;
		
		if (title==null) {
			titleText = GRS(rb, "AboutDialog.TitleText", "Example(R) Java Contours");
		} else {
			titleText = title;
		}
		
		if (version==null) {
			versionText = GRS(rb, "AboutDialog.VersionText", "Version 8.2");
		} else {
			versionText = version;
		}
		
		// Drops the first five characters of the build date string and puts the localized build
		// prefix in front.
		if ((bldstrg=BuildDate.GetBuildDateString())!=null) {
			bldstrg = bldstrg.substring(5);
			bldstrg = GRS(rb, "AboutDialog.BuildPrefix", "Build")+bldstrg;
		}
		
		copyrightText = GRS(rb, "AboutDialog.CopyrightText", "Copyright (c) 1998-1999");
		sasText       = GRS(rb, "AboutDialog.SASText",       "Example Corp.");
		rightsText    = GRS(rb, "AboutDialog.RightsText",    "All rights reserved");
		
		text6 = GRS(rb, "AboutDialog.Text6", "This software is being provided \"AS IS\" without");
		text7 = GRS(rb, "AboutDialog.Text7", "any express or implied warranties. Example Corp.");
		text8 = GRS(rb, "AboutDialog.Text8", "is not liable for any damages caused by the use of this");
		text9 = GRS(rb, "AboutDialog.Text9", "software. This software may not be exported or reexported");
		text10 = GRS(rb, "AboutDialog.Text10", "except in compliance with all US export laws.");
		
		this.addWindowListener(this);
		
		Rectangle rbBounds;
		
		// The size key does not end in .bounds, so its value is read as "width,height".
		if ((rbBounds=getRBBounds(rb, "AboutDialog.size", 1, 1, width, height))!=null) {
			width  = rbBounds.width;
			height = rbBounds.height;
		}
		
		setSize(width, height);
		
		this.icon = icon;
		
		if (this.icon!=null) {
			imgWidth  = this.icon.getWidth();
			imgHeight = this.icon.getHeight();
		}
	} // End AboutFrame constructor
	
	/**
	 * Returns defstrg when rid is null, the bundle is null, the key is missing or the bundle
	 * yields null, and logs each fallback except a null rid. getRBBounds passes a null default so
	 * that it can tell when the entry is absent.
	 */
	protected String GRS(ResourceBundle r, String rid, String defstrg) {
		String restrg = null;
		if (rid==null) return defstrg;
		try {
			if (r!=null)
				restrg = r.getString(rid);
		} // End try
		catch (MissingResourceException mre) {
			System.err.println("Resource '"+rid+"' not found. Using default value.");
			System.err.flush();
			restrg = null;
		}
		if (restrg==null) {
			System.err.println("Resource '"+rid+"' not found. Using default value.");
			System.err.flush();
			restrg = defstrg;
		}
		return restrg;
	} // End GRS()
	
	/**
	 * Starts from the defaults and, if bundle sizing is on and the entry exists, parses
	 * "x,y,width,height" for keys ending in .bounds or "width,height" otherwise. A field of -1
	 * keeps its default, and a non-numeric field restores all four defaults. For example, "400,-1"
	 * gives 400 by 350.
	 */
	protected Rectangle getRBBounds(ResourceBundle r, String rid, int x, int y, int width, int height) {
		
		String restrg = GRS(r, rid, null);
		
		Rectangle rect = new Rectangle(x, y, width, height);
		
		if (restrg!=null && rect!=null && useRBSizing==true) {
			try {
				if (rid.endsWith(".bounds")) {
					int stringIndex = restrg.indexOf(",");
					rect.x = Integer.valueOf(restrg.substring(0, stringIndex)).intValue();
					if (rect.x==-1) rect.x = x;
					
					restrg = restrg.substring(stringIndex+1);
					
					stringIndex = restrg.indexOf(",");
					rect.y = Integer.valueOf(restrg.substring(0, stringIndex)).intValue();
					if (rect.y==-1) rect.y = y;
					
					restrg = restrg.substring(stringIndex+1);
				} // End if bounds
				int stringIndex = restrg.indexOf(",");
				rect.width  = Integer.valueOf(restrg.substring(0, stringIndex)).intValue();
				if (rect.width==-1) rect.width = width;
				
				rect.height = Integer.valueOf(restrg.substring(stringIndex+1)).intValue();
				if (rect.height==-1) rect.height = height;
			} // End try
			catch (NumberFormatException nfe) {
				rect.x = x;
				rect.y = y;
				rect.width = width;
				rect.height = height;
			} // End catch NumberFormatException
		} // End if
		else
			return rect;
		
		return rect;
	} // End getRBBounds()
	
	public void paint(Graphics g) {
		int x, y;
		int width = this.width;
		int height = this.height;
		FontMetrics fm = g.getFontMetrics();
		int descent = fm.getMaxDescent();
		int ascent = fm.getMaxAscent();
		
		Dimension dim = getSize();
		
		// Pick a drawing color that contrasts with the background, then clear the frame:
		
		int frmw = dim.width;
		int frmh = dim.height;
		
		Color bkgrndColor = this.getBackground();
		Color gfxColor    = g.getColor();
		
		// Text would be invisible only when the pen colour matches the background. Black and white
		// swap, and any other colour is brightened twice.
		if (bkgrndColor!=null && bkgrndColor.equals(gfxColor)) {
			if (bkgrndColor.equals(Color.black))
				gfxColor = Color.white;
			else if (bkgrndColor.equals(Color.white))
				gfxColor = Color.black;
			else
				gfxColor = gfxColor.brighter().brighter();
			
			g.setColor(gfxColor);
		} // End if
		g.clearRect(0, 0, frmw, frmh);
		
		x = (frmw / 2) - (imgWidth / 2);
		y = (frmh / 2) - (imgHeight / 2);
		
		if (icon != null) {
			icon.DrawIcon(this, g, x, y);
		} // end if
		
		// Draw the main title:
		
		x = (frmw - fm.stringWidth(titleText)) / 2;
		// The title baseline sits six line heights above the icon's top. With frame height 350,
		// icon height 100, ascent 12 and descent 3, the line height is 15, the icon top is 125 and
		// the title lands at 35, followed by lines at 50, 65, 80 and 95.
		y = (frmh / 2) - (imgHeight / 2) - (6 * descent) - (6 * ascent);
		
		g.drawString(titleText, x, y);
		
		// Draw the version string:
		
		x = (frmw - fm.stringWidth(versionText)) / 2;
		y = y + (descent + ascent);
		
		g.drawString(versionText, x, y);
		
		// Draw the copyright string:
		
		x = (frmw - fm.stringWidth(copyrightText)) / 2;
		y = y + (descent + ascent);
		
		g.drawString(copyrightText, x, y);
		
		// Draw the company string:
		
		x = (frmw - fm.stringWidth(sasText)) / 2;
		y = y + (descent + ascent);
		
		g.drawString(sasText, x, y);
		
		// Draw the rights string:
		
		x = (frmw - fm.stringWidth(rightsText)) / 2;
		y = y + (descent + ascent);
		
		g.drawString(rightsText, x, y);
		
		// Draw the build date string:
		
		y = y + (descent + ascent);
		
		// y advances even with no build line, so the spacing is unchanged; in the example this
		// line sits at 110.
		if (bldstrg != null) {
			x = (frmw - fm.stringWidth(bldstrg)) / 2;
			g.drawString(bldstrg, x, y);
		}
		
		// The disclaimer starts two line heights below the icon's bottom, so in the example its
		// lines fall at 255, 270, 285, 300 and 315.
		y = (frmh / 2) - (imgHeight / 2) + imgHeight;
		
		x = (frmw - fm.stringWidth(text6)) / 2;
		y += (2 * descent) + (2 * ascent);
		
		g.drawString(text6, x, y);
		
		x = (frmw - fm.stringWidth(text7)) / 2;
		y += (descent + ascent);
		
		g.drawString(text7, x, y);
		
		x = (frmw - fm.stringWidth(text8)) / 2;
		y += (descent + ascent);
		
		g.drawString(text8, x, y);
		
		x = (frmw - fm.stringWidth(text9)) / 2;
		y += (descent + ascent);
		
		g.drawString(text9, x, y);
		
		x = (frmw - fm.stringWidth(text10)) / 2;
		y += (descent + ascent);
		
		g.drawString(text10, x, y);
		
	} // End paint()
	
	// WindowListener methods:
	
	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	/**
	 * The frame registered itself as its own listener, so this releases the window; other window
	 * events do nothing.
	 */
	public void windowClosing(WindowEvent e) {
		dispose();
	}
	public void windowDeactivated(WindowEvent e) {}
  	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	
} // End class AboutFrame
