package com.ralnoro.graphics.util.ods;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Builds images holding a linear gradient between two colors.
 */
public class GradFill
{
    public static final int VERTICAL_ORIENTATION   = 0;
    public static final int HORIZONTAL_ORIENTATION = 1;

	/*
	 *      PURPOSE: This routine will return an image that holds a
	 *               gradient fill sized for the given component.
	 *
	 *      ARGUMENTS:
	 *        comp        - the component whose size is used when width or height
	 *                      is not positive; if NULL, no image is built
	 *        orientation - whether to span the beginning color to the ending
	 *                      color horizontally or vertically
	 *        width       - Desired width of resulting gradient fill image, set this
	 *                      to 0 to use the component's width.
	 *        height      - Desired height of resulting gradient fill image, set this
	 *                      to 0 to use the component's height.
	 *        c1In        - starting color for the gradient, if NULL color WHITE will be used
	 *        c2In        - ending color for the gradient, if NULL color BLUE will be used
	 *
	 *      RETURNS:
	 *        An Image object that is the gradient fill, or null
	 */
	public static Image BuildImage(Component comp, int orientation, int width, int height, Color c1In, Color c2In)
	{
	    Color      c1 = c1In;
	    Color      c2 = c2In;
	    float      r1, r2, g1, g2, b1, b2;
	    float      red, green, blue;
	    int        w = width;
	    int        h = height;
	    int        i, count;
	    Dimension  d = null;
	    Graphics   g = null;
		BufferedImage tmpImage = null;

	    if(comp == null)
	    	return null;

	    d = comp.getSize();

	    // A non-positive size falls back to the component's size. If either dimension is still not
	    // positive, null is returned.
	    if(width <= 0)
	    	w = d.width;

	    if(height <= 0)
	    	h = d.height;

	    if((w > 0) && (h > 0))
	    {
			// TYPE_INT_RGB has no alpha channel, so any transparency in c1 or c2 is lost.
			tmpImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

			if(tmpImage == null)
			{
				return null;
			}

			if((g = tmpImage.getGraphics()) == null)
			{
				return null;
			}

	        if (c1 == null)
	            c1 = Color.white;

	        if (c2 == null)
	            c2 = Color.blue;

	        // Channels are scaled to 0..1 for the Color float constructor.
	        r1 = (float)c1.getRed() / (float)255;
	        g1 = (float)c1.getGreen() / (float)255;
	        b1 = (float)c1.getBlue() / (float)255;

	        r2 = (float)c2.getRed() / (float)255;
	        g2 = (float)c2.getGreen() / (float)255;
	        b2 = (float)c2.getBlue() / (float)255;

	        // Any orientation other than HORIZONTAL_ORIENTATION is drawn vertically.
	        switch (orientation)
	        {
	            case HORIZONTAL_ORIENTATION:
	                count = w;
	                break;

	            default:
	                count = h;
	                break;
	        }

	        for(i=0; i < count; i++)
	        {

	            // t = i/(count-1) runs from 0 to 1, so the first line is exactly c1 and the last
	            // is exactly c2. With count 5, t is 0, .25, .5, .75 and 1.
	            red = (((float)i/(float)(count-1)) * (r2 - r1)) + r1;
	            green = (((float)i/(float)(count-1)) * (g2 - g1)) + g1;
	            blue = (((float)i/(float)(count-1)) * (b2 - b1)) + b1;

	            Color c = new Color(red, green, blue);
	            g.setColor(c);

	            switch (orientation)
	            {
	                case HORIZONTAL_ORIENTATION:
	                    // Each step draws one full-height column, or one full-width row in the
	                    // vertical case.
	                    g.drawLine(i, 0, i, h-1);
	                    break;

	                default:
	                    g.drawLine(0, i, w-1, i);
	                    break;
	            }
	        }
	        return tmpImage;
	    }
	    return null;
	}
}
