/*
 * Draws a linear gradient from startColor to endColor, defaulting to white and blue, into an
 * off-screen image made by the given component, one line per pixel step.
 */
package com.ralnoro.graphics.util.ods.graph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class GradFill
{
	public static final int VERTICAL_ORIENTATION = 0;
	public static final int HORIZONTAL_ORIENTATION = 1;
	
	public static Image BuildImage(Component obj, int orientation,
								   int width, int height,
								   Color startColor, Color endColor)
	{
		Image image = null;
		Graphics g = null;
		float sred, sgreen, sblue;
		float ered, egreen, eblue;
		int i;
		int n;
		Dimension d;
		
		if(obj == null)
			return null;
		
		d = obj.getSize();
			
		// Non-positive sizes fall back to the component's current size; if they are still
		// non-positive, no image is made.
		if(width <= 0) width = d.width;
		if(height <= 0) height = d.height;
			
		//Builds image
		if(width <= 0 || height <= 0)
			return null;

		// AWT returns null here when the component cannot make an image, for example when it is
		// not displayable.
		image = obj.createImage(width, height);
		
		if(image == null)
			return null;

		g = image.getGraphics();
		
		if(g == null)
			return null;
		
		//Set default colors
		if(startColor == null) startColor = Color.white;
		if(endColor == null) endColor = Color.blue;
				
		// Channels are scaled to 0..1 for the float Color constructor.
		sred = startColor.getRed()/255.0f;
		sgreen = startColor.getGreen()/255.0f;
		sblue = startColor.getBlue()/255.0f;
		ered = endColor.getRed()/255.0f;
		egreen = endColor.getGreen()/255.0f;
		eblue = endColor.getBlue()/255.0f;
		
		// Horizontal steps across the width with vertical lines; vertical and any unknown value
		// step down the height with horizontal lines.
		switch(orientation)
		{
			case HORIZONTAL_ORIENTATION:	n = width;
											break;
											
			case VERTICAL_ORIENTATION: 
											
			default:						n = height;
											
		}
				
		//Shows gradient level by level:
		for(i=0; i<n; i++)
		{
			// Interpolates at t = i/(n-1), so for n = 3 the lines get t = 0, 0.5 and 1, ending
			// exactly on endColor.
			g.setColor(	new Color(	sred + (i/((float)(n-1)))*(ered-sred),
									   	sgreen + (i/((float)(n-1)))*(egreen-sgreen),
									   	sblue + (i/((float)(n-1)))*(eblue-sblue))
									);
		
			switch(orientation)
			{
				case HORIZONTAL_ORIENTATION:		g.drawLine(i, 0, i, height-1);
													break;
												
				case VERTICAL_ORIENTATION: 
												
				default:							g.drawLine(0, i, width-1, i);
						  
			}
		}
		
		return image;
	}
	

}
