package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * This class is a GUI component representation of a Palette object.
 * It draws the contents of the palette as either a continuous or a discrete
 * ramp.
 *
 */
public class PaletteRepresentationPanel extends Component {
	protected Palette palette;
	Image offscreen;
	Image tempOffscreen;


	/**
	 * createImage returns null before the component is displayable, so the image is made after
	 * super.addNotify().
	 */
	public void addNotify() {
		super.addNotify();	
		Dimension d = getSize();
		if (d.width > 0 && d.height > 0) {
			offscreen = createImage(d.width, d.height);	

			if (offscreen != null) {
				drawSelf(offscreen.getGraphics());
			}
		}
	}

	/**
	 * Sets the bounds of this panel and creates a backing store off-screen
	 * image
	 *
	 * @param x The top left x-coordinate of the panel
	 * @param y The top left y-coordinate of the panel
	 * @param width The panel width
	 * @param height The panel height
	 */
	public void setBounds(int x, int y, int width, int height) {

		// A zero width or height keeps the previous image. The replaced image is flushed to
		// release its resources.
		if (width != 0 && height != 0) {
			if (offscreen != null) {
				offscreen.flush();
			}
			offscreen = createImage(width, height);
		}

		// drawSelf reads getSize(), so it has to run after the new bounds are set.
		super.setBounds(x, y, width, height);	
		if (offscreen != null) {
			drawSelf(offscreen.getGraphics());
		}
	}


	/**
	 * Graphics painting method
	 *
	 * @param g The graphics context where to draw the representation of the current palette
	 */
	public void paint(Graphics g) {
		// Nothing is painted until an off-screen image exists.
		if (offscreen != null) {
			g.drawImage(offscreen, 0, 0, this);
		}
	}


	/**
	 * Sets the palette for which drawing graphics to the panel occurs
	 *
	 * @param palette The palette to be represented
	 */
	public void setPalette(Palette palette) {
		// The palette is not copied. Later changes to it are not shown until drawSelf runs again.
		this.palette = palette;
		if (offscreen != null) {
			drawSelf(offscreen.getGraphics());
		}
		repaint();
	}

	/**
	 * This method is called when the image to be represented has been updated
	 *
	 * @param g The graphics context where to draw the representation of the drawable
	 */
	public void drawSelf(Graphics g) {
		if (palette == null) {
			return;
		}

		Rectangle b = new Rectangle(getSize());

		if (palette.getContinuous()) {
			drawContinuousRamp(g, b);
		} else {
			drawDiscreteRamp(g, b);
		}
	}

	/**
	 * Draws a continuous color ramp that contains the colors specified in the
	 * Palette, showing color changes at each point in the ramp corresponding
	 * to each vertex of the Palette
	 *
	 * @param g The graphics context where to draw continuous colors
	 * @param r The rectangle where the continuous color ramp is to be drawn
	 */
	protected void drawContinuousRamp(Graphics g, Rectangle r) {
		int i;
		ColorVertex cv, cv1;
		for (i = 0; i < palette.size() - 1; i++) {
			cv = palette.getEntry(i);
			cv1 = palette.getEntry(i+1);

			// Vertex values scale to pixel columns. With a width of 200, values 0.25 and 0.75 map
			// to columns 50 and 150.
			int leftX = (int)(cv.value*r.width);
			int rightX = (int)(cv1.value*r.width);

			/*
			 * draw a linear gradient between the two known color vertices.
			 */
			drawShadedRect(g, r.x + leftX, r.y, rightX-leftX,
							r.height, cv.color, cv1.color);	
		}
	}

	/**
	 * Draws a linear color gradient between two known colors
	 *
	 * @param g The graphics context where to draw rectangle
	 * @param x The x-coordinate of the top left point of the rectangle to be drawn
	 * @param y The y-coordinate of the top left point of the rectangle to be drawn
	 * @param width The width of the rectangle to be drawn
	 * @param height The height of the rectangle to be drawn
	 * @param startColor The color at the top left corner of the rectangle to be drawn
	 * @param endColor The color at the top right corner of the rectangle to be drawn
	 */
	protected void drawShadedRect(Graphics g, int x, int y, int width,
							int height, Color startColor, Color endColor) {
		int startRed, endRed, startGreen, endGreen, startBlue, endBlue, i;
		double rInc, gInc, bInc;

		startRed = startColor.getRed();
		endRed   = endColor.getRed();
		startGreen = startColor.getGreen();
		endGreen   = endColor.getGreen();
		startBlue = startColor.getBlue();
		endBlue   = endColor.getBlue();

		rInc = (double)(startRed - endRed)/width;
		gInc = (double)(startGreen - endGreen)/width;
		bInc = (double)(startBlue - endBlue)/width;

		// The loop is inclusive, so width+1 columns are drawn, and the last column is exactly
		// endColor. For example, 0 to 255 over a width of 5 gives 0, 51, 102, 153, 204 and 255.
		// The next segment redraws the shared boundary column.
		for(i=x; i<=x+width; i++){
			g.setColor(new Color((int)(startRed-rInc*(i-x)),
								(int)(startGreen-gInc*(i-x)),
								(int)(startBlue-bInc*(i-x))));	
			g.drawLine(i, y,  i, y+height);
		}
	}

	/**
	 * Draws a a discrete color ramp given all the colors specified in the
	 * Palette, showing color changes at each point in the ramp corresponding
	 * to each vertex of the Palette
	 *
	 * @param g The graphics context where to draw discrete colors
	 * @param r The rectangle where the discrete color ramp is to be drawn
	 */
	protected void drawDiscreteRamp(Graphics g, Rectangle r) {
		int i;
		ColorVertex cv, cv1;
		for (i=0; i < palette.size()-1; i++) {
			cv = palette.getEntry(i);
			cv1 = palette.getEntry(i+1);
			
			int leftX = (int)(cv.value*r.width);
			int rightX = (int)(cv1.value*r.width);

			// Each band takes its lower vertex's color, so the color of the final vertex at 1.0 is
			// never painted.
			g.setColor(cv.color);
			g.fillRect(r.x + leftX, r.y, rightX-leftX, r.height);
		}
	}
} /* class PaletteRepresentationPanel extends Component { */
