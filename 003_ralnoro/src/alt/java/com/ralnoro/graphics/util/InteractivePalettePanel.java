/*
 * Holds a Palette and maps between pixel points and normalized coordinates in 0..1, with y
 * inverted so that 0 is the bottom edge. It also finds the palette entry for a normalized y.
 */
package com.ralnoro.graphics.util;

import java.awt.Dimension;
import java.awt.Point;

public class InteractivePalettePanel extends java.awt.Panel {

	protected Palette 			palette;
	protected boolean 			continuous = true;
	protected int 				mask;
	protected ColorRampDialog colorRampDialog;
	protected int				selectedPoint = -1;	// we allow only one selection
	
	public InteractivePalettePanel() {
		super();
	}
	
	public InteractivePalettePanel(	ColorRampDialog 	dialog,
										int					mask) {
		this();
		this.colorRampDialog = dialog;
		this.mask = mask;
	}

	public int getClosestPoint(DoublePoint npt) {
		int idx = 0;
		// In continuous mode the entry whose value is nearest y wins, the first one on ties; the
		// palette must be set before this call.
		if (continuous) {
			double smallestDiff = 1.5;
			for (int i = 0; i < palette.size(); i++) {
				ColorVertex cv = palette.getEntry(i);
				double diff = Math.abs(npt.y - cv.value);
				if (diff < smallestDiff) {
					smallestDiff = diff;
					idx = i;
				}
			}
		} else {
			// In discrete mode the band i with value i <= y < value i+1 is chosen; when no band
			// holds y the result stays 0.
			for (int i = 0; i < (palette.size() - 1); i++) {
				ColorVertex cv0 = palette.getEntry(i);
				ColorVertex cv1 = palette.getEntry(i+1);
				if (npt.y >= cv0.value && npt.y < cv1.value) {
					idx = i;
				}		
			}
		}
		
		return idx;
	}
	
	public Point getNonNormalizedValue(DoublePoint dpt) {
		Dimension d = getSize();
		return new Point((int)(dpt.x * d.width), (int)((1 - dpt.y) * d.height));
	}

	public DoublePoint getNormalizedValue(Point pt) {
		Dimension d = getSize();
		// E.g. height 100 and y 25 give 0.75.
		return new DoublePoint(pt.x/(double)d.width, 1 - pt.y/(double)d.height);	
	}
	
	public void setContinuous(boolean b) {
		this.continuous = b;	
	}
	
	public void setPalette(Palette p) {
		this.palette = p;	
	}
	
	public void setSelectedPoint(int sp) {
		selectedPoint = sp;
	}
}
