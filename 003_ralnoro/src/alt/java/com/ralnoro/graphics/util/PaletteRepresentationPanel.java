/*
 * Draws a palette as a horizontal strip into an offscreen image, and paint only copies that image.
 * The image is created once the component is displayable or gets a non-zero size, and it is
 * redrawn on each new size or palette. drawSelf picks a blended or a banded strip from the
 * palette's continuous flag.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class PaletteRepresentationPanel extends Component {

	protected Palette 	palette;
	Image 				offscreen;
	Image				tempOffscreen;

	public void addNotify() {
		super.addNotify();
		Dimension d = getSize();
		if (d.width > 0 && d.height > 0) {
			// createImage gives null before the component has a peer, hence the size and null
			// checks.
			offscreen = createImage(d.width, d.height);
			if (offscreen != null)
				drawSelf(offscreen.getGraphics());
		}
	}
		
	protected void drawContinuousRamp(Graphics g, Rectangle r) {
		for (int j = 0; j < palette.size() - 1; j++) {
			ColorVertex 	cv0 = palette.getEntry(j);
			ColorVertex 	cv1 = palette.getEntry(j+1);
			// Entry values map to x by truncation, e.g. 0.5 on a 200-wide strip starts at 100.
			int cur_xpos0 = (int)(cv0.value*r.width);
			int cur_xpos1 = (int)(cv1.value*r.width);
			drawShadedRect(g, 
								r.x + cur_xpos0,
								r.y, 
								cur_xpos1 - cur_xpos0, 
								r.height, 
								cv0.color, 
								cv1.color);
		}
	}
	
	protected void drawDiscreteRamp(Graphics g, Rectangle r) {
		for (int j = 0; j < palette.size() - 1; j++) {
			ColorVertex 	cv0 = palette.getEntry(j);
			ColorVertex 	cv1 = palette.getEntry(j+1);
			int cur_xpos0 = (int)(cv0.value*r.width);
			int cur_xpos1 = (int)(cv1.value*r.width);
			// Each band takes the color of its lower entry, matching Palette.getValue in discrete
			// mode.
			g.setColor(cv0.color);
			g.fillRect(r.x + cur_xpos0, r.y, cur_xpos1 - cur_xpos0, r.height);
		}
	}
	
	public void drawSelf(Graphics g) {
		if (palette == null) return;
		Rectangle r = new Rectangle(getSize());
		if (palette.getContinuous()) {
			drawContinuousRamp(g, r);
		}
		else
			drawDiscreteRamp(g, r);
	}
	
	protected void drawShadedRect(Graphics g, int x, int y, int w, int h, Color c0, Color c1) {
		int 		curR, curG, curB;
		double 	rScalefactor, gScalefactor, bScalefactor;
		int 		rDiff0, gDiff0, bDiff0;

		rDiff0 = c0.getRed() 	- c1.getRed();
		gDiff0 = c0.getGreen() 	- c1.getGreen();
		bDiff0 = c0.getBlue() 	- c1.getBlue();

		rScalefactor = (double)rDiff0/w;
		gScalefactor = (double)gDiff0/w;
		bScalefactor = (double)bDiff0/w;
		// Columns run from x to x + w inclusive, so the last one reaches c1; e.g. red going from
		// 200 to 100 over w 50 drops 2 per column, giving 150 at column 25.
		for (int i = x; i <= x + w; i++)	{	
			curR = (int)(c0.getRed() - rScalefactor*(i-x));
			curG = (int)(c0.getGreen() - gScalefactor*(i-x));
			curB = (int)(c0.getBlue() - bScalefactor*(i-x));
			g.setColor(new Color(curR, curG, curB));
			g.drawLine(i, y, i, y + h);
		}
	}

	public void paint(Graphics g) {
		if (offscreen != null)
			g.drawImage(offscreen, 0, 0, this);
	}
	
	public void setBounds(int x, int y, int w, int h) {
		// Zero sizes keep the old image, and the new image is made before super.setBounds so that
		// drawSelf fills it at the new size.
		if (w != 0 && h != 0) {
			if (offscreen != null) offscreen.flush();
			offscreen = createImage(w, h);
		}
		super.setBounds(x,y,w,h);
		if (offscreen != null)
			drawSelf(offscreen.getGraphics());
	}
	
	public void setPalette(Palette p) {
		palette = p;
		if (offscreen != null)
			drawSelf(offscreen.getGraphics());
		// repaint schedules paint, which copies the redrawn image.
		repaint();
	}
	
}
