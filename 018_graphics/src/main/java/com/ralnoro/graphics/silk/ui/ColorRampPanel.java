/*
 * Paints a ColorInterface ramp as horizontal gradients into a cached image the size of the panel,
 * and draws that image on paint. The image is rebuilt on every bounds change, by updateImage, or
 * lazily on the first paint; setRamp alone leaves the old image in place.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A panel to draw a color ramp
 * 
 */
public class ColorRampPanel extends JPanel {

	private static final long serialVersionUID = 4750805188170288370L;
	private ColorInterface ramp = null;
	private BufferedImage rampImage = null;
	
	/**
	 * Create a color ramp panel
	 * @param ramp the color ramp
	 */
	public ColorRampPanel(ColorInterface ramp){
		super();
		this.ramp = ramp;
		setBackground(Color.white);
	}
	
	/**
	 * @return the color ramp used by this panel
	 */
	public ColorInterface getRamp() {
		return ramp;
	}

	/**
	 * @param ramp the color ramp to set
	 */
	public void setRamp(ColorInterface ramp) {
		this.ramp=ramp;
	}
	
	/**
	 * Updates the internal image
	 */
	public void updateImage(){
		drawImage();
	}

	private void drawImage() {
		// Nothing is built until the panel has a positive size and a ramp.
		if (getWidth() <= 0 || getHeight() <= 0 || ramp == null) return;
		rampImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rampImage.createGraphics();
		
		Object [] breaks = ramp.getBreaks();
		if (breaks == null) return;
		
		Vector<Object> temp = new Vector<Object> ();
		
		// Non-numeric breaks are dropped. The colors must pair one-to-one with the numeric breaks
		// that remain, otherwise no gradient is drawn.
		for (int i = 0; i < breaks.length; i++){
			if (breaks[i] instanceof java.lang.Number)
			temp.addElement(breaks[i]);
		}
		
		double [] myBreaks = new double[temp.size()];
		for (int i = 0; i < myBreaks.length; i++){
			myBreaks[i] = ((java.lang.Number)temp.elementAt(i)).doubleValue();
		}
		
		Color [] myColors = ramp.getColors();
		
		if (myColors == null || myColors.length != myBreaks.length || myBreaks.length == 0) return;
		
		int currX = 0;
		// Each break is placed by its offset from the first break over the full range. Example:
		// breaks 0, 25 and 100 at width 200 put the segment edges at x 0, 50 and 200.
		double range = myBreaks[myBreaks.length - 1] - myBreaks[0];
		
		for (int i = 0; i < myColors.length - 1; i++){
			double precent = (myBreaks[i + 1] - myBreaks[0]) / range;
			int nextX = (int) (getWidth() * precent);
			
			GradientPaint gp = new GradientPaint(currX, 0, myColors[i], nextX, 0, myColors[i + 1]);
			g.setPaint(gp);
			g.fillRect(currX, 0, nextX, getHeight());
			currX = nextX;
		}
		
	}

	public void paint(Graphics g) {
		// The image is built here only if no bounds change or updateImage has built it yet.
		if (rampImage == null) drawImage();
		if (rampImage != null)
			g.drawImage(rampImage, 0, 0, null);
		
	}

	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}
	
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
		drawImage();
		repaint();
	}

	
}
