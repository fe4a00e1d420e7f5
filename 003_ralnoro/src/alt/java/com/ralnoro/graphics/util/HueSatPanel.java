/*
 * Shows a hue and saturation picker: a cached image of HSB color cells, with hue growing left to
 * right and saturation falling top to bottom, plus a small white square at the current hue and
 * saturation. recalcImage builds the image when the panel gets a peer or new bounds, and painting
 * only copies it and draws the marker. Mouse drags and releases turn the pointer position into
 * clamped hue and saturation. These are stored, drawn at once and passed on to the dialog if one
 * was given.
 */
package com.ralnoro.graphics.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

class HueSatPanel extends java.awt.Panel implements java.awt.event.ComponentListener, java.awt.event.MouseListener, java.awt.event.MouseMotionListener {

	/**
	 * Both lie in 0..1: hue maps to x, and saturation maps to y with the top at 1.
	 */
	protected float 					currentHue = 0, currentSat = 0;
	protected Image 					colorRampImage = null;
	protected Image					offscreen = null;
	protected ColorEditDialog 		dialog = null;
	protected static final int 		DEFAULT_GRID_GRANULARITY = 3;
	protected int 					gridGranularity = DEFAULT_GRID_GRANULARITY;
	
	public HueSatPanel() {
		super();
		addComponentListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	public HueSatPanel(int gridGranularity, ColorEditDialog dialog) {
		this();
		// Non-positive values keep the default of 3, since a step of 0 would stop the fill loops
		// in recalcImage from advancing.
		if (gridGranularity > 0) this.gridGranularity = gridGranularity;
		this.dialog = dialog;
	}
	
	public void addNotify() {
		super.addNotify();
		// createImage returns null until the component has a peer, so the ramp can only be built
		// after super.addNotify.
		recalcImage();
	}
	
	public void componentHidden(java.awt.event.ComponentEvent e) {}
	public void componentMoved(java.awt.event.ComponentEvent e) {}
	public void componentResized(java.awt.event.ComponentEvent e) {}
	public void componentShown(java.awt.event.ComponentEvent e) {}
		
	protected void internal_setHueSat(float h, float sat) {
		currentHue = h; currentSat = sat;
		// Draws straight away through getGraphics instead of waiting for a queued repaint.
		paintHueSatPanel();	
	}

	public void mouseClicked(java.awt.event.MouseEvent e) {}

	public void mouseDragged(java.awt.event.MouseEvent e) {
		selectColorFromPanel(e.getPoint());
	}

	public void mouseEntered(java.awt.event.MouseEvent e) {}

	public void mouseExited(java.awt.event.MouseEvent e) {}

	public void mouseMoved(java.awt.event.MouseEvent e) {}

	public void mousePressed(java.awt.event.MouseEvent e) {}

	public void mouseReleased(java.awt.event.MouseEvent e) {
		selectColorFromPanel(e.getPoint());
	}

	public void paint(Graphics g) {
		paintHueSatPanel(g);
	}
	
	protected void paintHueSatPanel() {
		Graphics g = getGraphics();
		// getGraphics gives null while the panel is not displayable, and the Graphics made here is
		// disposed after use.
		if (g != null) {
			paintHueSatPanel(g);
			g.dispose();
		}
	}
	
	protected void paintHueSatPanel(Graphics g) {
		if (colorRampImage != null && g != null) {
			Rectangle r = getBounds();
			if (r != null) {
				g.drawImage(colorRampImage, 0, 0, this);
				g.setColor(java.awt.Color.white);
				// Centers a 10-pixel square on the pixel for the current values; e.g. width 201
				// and hue 0.5 give 100, so the square spans x 95 to 105.
				g.drawRect(	(int)(currentHue * (r.width - 1) + 0.5) - 5,
							(int)((1 - currentSat) * (r.height - 1) + 0.5) - 5,
							10, 10);				
			}
		}
	}
	
	protected void recalcImage() {
		Rectangle r = getBounds();
		if (r != null && r.width > 0 && r.height > 0) {
			// the ramp is only rebuilt when the size has changed
			if (	(colorRampImage == null) 									||
				 	(colorRampImage.getHeight(this) != r.height) 	||
					(colorRampImage.getWidth(this) != r.width) 	) {
				if (colorRampImage != null) colorRampImage.flush();
				colorRampImage = createImage(r.width, r.height);
				offscreen = createImage(r.width, r.height);
				if (colorRampImage != null) {
					Graphics g = colorRampImage.getGraphics();	
					for (int i = 0; i < r.width; i += gridGranularity) {
						for (int j = 0; j < r.height; j += gridGranularity) {
							// Each cell takes the color at its top-left corner, with brightness
							// falling from 1 at the top to near 0.5 at the bottom as saturation
							// falls from 1 to near 0; cells at the right or bottom edge may run
							// past it and are clipped.
							float h = (float)((double)i/(double)r.width);
							float s = 1 - (float)((double)j/(double)r.height);
							float br = 1 - ((float)((double)j/(double)r.height)/2.0f);
							g.setColor(new java.awt.Color(java.awt.Color.HSBtoRGB(h,s,br)));
							g.fillRect(i,j,gridGranularity,gridGranularity);
						}
					}
				}
			}
		}
	}
	
	public void selectColorFromPanel(Point pt) {
		Rectangle r = getBounds();
		float h = (float)pt.x/(float)r.width;
		float s = 1 - (float)pt.y/(float)r.height;
		// Points outside the panel are clamped; e.g. x 250 on a 200-wide panel gives 1.25 and then
		// hue 1.
		float ch = Math.min(Math.max(0.0f, h), 1.0f);
		float cs = Math.min(Math.max(0.0f, s), 1.0f);
		internal_setHueSat(ch,cs);
		if (dialog != null)
			dialog.setHueSat(ch,cs);	//clipped...
	}
	
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		recalcImage();
	}

	public void setBrightness(float b) {}

	public void setHueSat(float h, float sat) {
		internal_setHueSat(h,sat);
	}
		
	public void update(Graphics g) {
		// Overriding update skips the background clear done by Component.update, so the image is
		// drawn over the previous frame.
		paintHueSatPanel(g);
	}
}
