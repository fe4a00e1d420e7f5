package com.ralnoro.graphics.silk.scatter;

import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.util.ColorParse;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
 * A Wall is an arbitrary plane in the background of a Scatter plot. It
 * supports an image fit style of Stretch (Stretch to fit),
 * Tile (repeatedly fill the area), Center (paste the image centered)
 * or Locate. It also supports solid fills and gradient fills.<p>
 *
 * The Wall class draws a background into containers it is associated with.
 */
public class Wall implements GraphBackgroundInterface,
			ImageObserver,
			RenderInterface
{
	/**
	 * Every setter raises this flag while holding the lock on this. draw() clears it, and so does
	 * scaleIfNeeded() when the rectangle is unchanged.
	 */
	public boolean redrawRequired;
	protected boolean visible = true;
	protected int paintOrientation,
				paintX, paintY, paintWidth, paintHeight,
				imageFitStyle; 	// 0-stretch to fit
								// 1-tile
								// 2-center
								// 3-locate
	protected double opacity1; 	// 1 = opaque, 0 = transparent
								// For Color and Gradient settings
	protected double opacity2; 	// not used for images;
								// This is used for 2nd color of gradient
	protected double imageBlend; // same as single opacity, but always for images
	protected Color defaultColor;
	/**
	 * The setters shown only ever store a Color or a GradientPaint here.
	 */
	protected Object bg; // Color or GradientPaint
	protected Image backImage, scaledBackImage;
	protected Component comp; // Container
	protected Toolkit tk = null;

	/**
	 * Construct an empty wall drawn over a specific container.
	 */
	public Wall(Component co)
	{
		comp = co;
		redrawRequired = true;
 		paintOrientation = 0; // left to right
 		imageFitStyle = 1; // default is tile
 		opacity1 = 1.0; // default is opaque
 		// NaN means single-opacity mode, where draw() applies opacity1 through an AlphaComposite.
 		// Once opacity2 is a number, both alphas are baked into the gradient colors instead.
 		opacity2 = Double.NaN; // default is have opacity1 only
 		imageBlend = 1.0;
		backImage = scaledBackImage = null;
 		// The cached rectangle starts at -1,-1 so that a first draw at a real origin such as 0,0
 		// does not match it.
 		paintY = paintX = -1;
 		paintHeight = paintWidth = 10;
		defaultColor = new Color(225, 229, 250);
		setSolidBackground(defaultColor);
	}

	/*
	 * Generate a color paint with scaled points.  Gradients default to Left->Right
	 */
	protected void scaleIfNeeded(int x, int y, int w, int h)
	{
		float x1, x2, y1, y2;
		Color color1, color2;
		GradientPaint gp = null;

		// Only gradients and stretched images depend on the drawing rectangle, so a solid color
		// needs no rebuild.
		if (!((bg instanceof GradientPaint) || (backImage != null)))
			return;

		if (x == paintX && y == paintY && paintWidth == w && paintHeight == h)
		{
			redrawRequired = false;
			return;
		}

		synchronized (this) {
			paintX = x;
			paintY = y;
			paintWidth = w;
			paintHeight = h;
		}

		if (bg != null && (bg instanceof GradientPaint))
			gp = (GradientPaint)bg;

		if (gp != null) {
			color1 = gp.getColor1();
			color2 = gp.getColor2();
			// Endpoints are rebuilt from the new rectangle. With x=0, y=0, w=200, h=100, left to
			// right gives (0,50) to (200,50). Orientation 2 and any unlisted value fall to top to
			// bottom.
			switch (paintOrientation)
			{
				case GraphBackgroundInterface.LEFT_TO_RIGHT: // Left to right
					x1 = x;
					x2 = x + w;
					y1 = y2 = y + h / 2;
					break;
				case GraphBackgroundInterface.RIGHT_TO_LEFT: // Right to left
					x1 = x + w;
					x2 = x;
					y1 = y2 = y + h / 2;
					break;
				case GraphBackgroundInterface.BOTTOM_TO_TOP: // Bottom to top
					x1 = x2 = x + w / 2;
					y1 = y + h;
					y2 = y;
					break;
				case GraphBackgroundInterface.DIAGONAL: // Top left to bottom right
					x1 = x;
					x2 = x + w;
					y1 = y;
					y2 = y + h;
					break;
				default: // Top to bottom
					x1 = x2 = x + w / 2;
					y1 = y;
					y2 = y + h;
					break;
			}
			bg = new GradientPaint(x1, y1, color1, x2, y2, color2);
		}

		// Rescales a stretched image to the new size. Passing imageBlend keeps the current blend.
		if (scaledBackImage != null)
			setImageBackground(backImage, new Integer(GraphBackgroundInterface.STRETCH_IMAGE), 0, 0, imageBlend);
	}

	/**
	 * Draw the wall (background) in the container.
	 * Normally, this is called once per redraw, and the size will be constant.
	 */
	public void draw(Graphics g, int x, int y, int w, int h)
	{
		int ox, oy, paintw, painth;
		Graphics2D g2 = null;
		Composite c = null;

		if (redrawRequired)
			redrawRequired = false;

		if (!visible)
			return;

		// A context that is not Graphics2D draws nothing.
		if (g == null || !(g instanceof Graphics2D))
			return;
		g2 = (Graphics2D) g;

		if (bg == null)
			g2.setColor(defaultColor);
		else if (bg instanceof Color)
		{
			if (backImage != null)
				scaleIfNeeded(x, y, w, h);
			g2.setColor((Color)bg);
		}
		else if ((bg instanceof GradientPaint) || (backImage != null))
		{
			scaleIfNeeded(x, y, w, h);
			g2.setPaint((GradientPaint)bg);
		}

		// The composite is saved and restored so the fill opacity does not leak into later
		// painting on the same Graphics.
		if (Double.isNaN(opacity2) && opacity1 < 1.0)
		{
			c = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)opacity1));
		}

		// Fill with the solid color or the gradient paint.
		g2.fillRect(x, y, w, h);

		if (c != null) // opacity2 MUST be NaN if this is to have been set.
			g2.setComposite(c);
		c = null;

		// Image blending is applied separately from the fill opacity, so an image can be faded
		// over an opaque fill.
		if (imageBlend < 1.0)
		{
			c = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)imageBlend));
		}

		// Overpaint image.
		if (backImage != null)
		{
			switch (imageFitStyle)
			{
			case GraphBackgroundInterface.STRETCH_IMAGE: // Stretch to fit
				if (scaledBackImage != null)
					g2.drawImage(scaledBackImage, x, y, this);
				break;
			case GraphBackgroundInterface.TILE_IMAGE: // Tile
				paintw = backImage.getWidth(this);
				painth = backImage.getHeight(this);
				// Image sizes are -1 until loading reports them, so tiling waits for a later
				// redraw. With w=250 and a 100-pixel image, tiles start at 0, 100 and 200, and the
				// last one reaches past w.
				if (paintw > 0 && painth > 0)
				{
					for (oy=0; oy<h; oy+=painth)
					{
						for (ox=0; ox<w; ox+=paintw)
							g2.drawImage(backImage, ox+x, oy+y, this);
					}
				}
				break;
			case GraphBackgroundInterface.CENTER_IMAGE: // Center
				paintw = backImage.getWidth(this);
				painth = backImage.getHeight(this);
				// A larger image gets a negative offset and is centered anyway. With w=200 and an
				// image 300 wide, drawing starts at x-50.
				g2.drawImage(backImage, x + (w-paintw)/2, y + (h-painth)/2, this);
				break;
			// Locate draws no image here.
			case GraphBackgroundInterface.LOCATE_IMAGE: // Locate
				break;
			}
		}

		if (c != null)
			g2.setComposite(c);
	}

	/**
	 * Return the current background: the fill, the image, the image fit style and the image blend
	 * when an image is set, otherwise only the fill.
	 */
	public Object[] getGraphBackground()
	{
		Object[] array = null;

		if (backImage != null)
		{
			if ((array = new Object[4]) == null)
				return null;
			if (bg != null)
				array[0] = bg;
			else
				array[0] = defaultColor;
			array[1] = backImage;
			array[2] = new Integer(imageFitStyle);
			array[3] = new Double(imageBlend);
		}
		else
		{
			if ((array = new Object[1]) == null)
				return null;
			if (backImage != null)
				array[0] = backImage;
			else if (bg != null)
				array[0] = bg;
			else
				array[0] = defaultColor;
		}
		return array;
	}
	/** 
	 * @return boolean Supports an image for the background. 
	 */
	public boolean supportsImageBackground() { return true; }

	/** 
	 * Set the background image, or clear it when the image is null so the solid or gradient color is seen. 
	 */
	public boolean setImageBackground(Image im, Object bgFitStyle, int x, int y, double weight)
	{
		// Starts from the current style, so a null bgFitStyle, or one that is neither a String nor
		// a Number, keeps it.
		int fit = imageFitStyle, z = 0;
		Image tmp = null;

		if (im == null)
		{
			backImage = null;
			scaledBackImage = null;
			synchronized (this) {
				redrawRequired = true;
			}
			return true;
		}

		if (bgFitStyle != null)
		{
			if (bgFitStyle instanceof String)
			{
				if (((String)bgFitStyle).equalsIgnoreCase("Stretch") ||
					((String)bgFitStyle).equalsIgnoreCase("Stretch to fit"))
					fit = 0;
				else if (((String)bgFitStyle).equalsIgnoreCase("Tile"))
					fit = 1;
				else if (((String)bgFitStyle).equalsIgnoreCase("Center"))
					fit = 2;
				else if (((String)bgFitStyle).equalsIgnoreCase("Locate"))
					fit = 3;
				else
					return false;
			}
			else if (bgFitStyle instanceof Number)
				fit = ((Number)bgFitStyle).intValue();
		}

		// A NaN or infinite weight keeps the previous blend. The result is then clamped to 0..1,
		// so 1.5 becomes 1.
		if (!Double.isNaN(weight) && !Double.isInfinite(weight))
			imageBlend = weight;
		if (imageBlend < 0)
			imageBlend = 0;
		else if (imageBlend > 1)
			imageBlend = 1;

		switch (fit)
		{
		case GraphBackgroundInterface.STRETCH_IMAGE: // Stretch to fit
			if (paintWidth <= 0 || paintHeight <= 0)
				return false;
			// Stretching needs the component's toolkit; without a component the call fails and
			// nothing is changed.
			if (tk == null)
			{
				if (comp == null)
					return false;
				if ((tk = comp.getToolkit()) == null)
					return false;
			}

			synchronized (this) {
				imageFitStyle = fit;
				backImage = im;
				scaledBackImage = null;
			}

			if ((tmp = im.getScaledInstance(paintWidth, paintHeight, Image.SCALE_DEFAULT)) != null)
			{
				// Passing -1,-1 checks the load state of the original image. The scaled copy is
				// kept only once that image is complete.
				z = tk.checkImage(im, -1, -1, this);
				if ((z & ImageObserver.ALLBITS) != 0)
					scaledBackImage = tmp;
				// Otherwise loading continues and imageUpdate() triggers the redraw.
			}
			break;
		case GraphBackgroundInterface.TILE_IMAGE: // Tile
		case GraphBackgroundInterface.CENTER_IMAGE: // Center
		case GraphBackgroundInterface.LOCATE_IMAGE: // Locate
			backImage = im;
			scaledBackImage = null;
			imageFitStyle = fit;
			break;
		}
		synchronized (this) {
			redrawRequired = true;
		}
		return true;
	}

	/** 
	 * @return boolean Supports creation of a gradient for the background. 
	 */
	public boolean supportsGradientBackground() { return true; }

	/** 
	 * Set the background of the wall (using a GradientPaint) as a gradient between color 1 and color 2.
	 */
	public boolean setGradientBackground(Object bg1, Object bg2, Object posn)
	{
		Color color1, color2;
		float x1, x2, y1, y2;
		int orientation = paintOrientation;
		GradientPaint gp;

		// bg2 may be null only when the current background is already a gradient; its second color
		// is then reused.
		if (bg1 == null || (bg2 == null && !(bg instanceof GradientPaint)))
			return false;

		if (bg1 == null)
			color1 = ((GradientPaint)bg).getColor1();
		else if (bg1 instanceof Color)
			color1 = (Color)bg1;
		else if (bg1 instanceof String)
		{
			if ((color1 = ColorParse.getColorFromString((String)bg1)) == null)
				return false;
		}
		else
			return false;

		if (bg2 == null) // Then (bg1 != null)
			color2 = ((GradientPaint)bg).getColor2();
		else if (bg2 instanceof Color)
			color2 = (Color)bg2;
		else if (bg2 instanceof String)
		{
			if ((color2 = ColorParse.getColorFromString((String)bg2)) == null)
				return false;
		}
		else
			return false;

		if (posn != null)
		{
			if (posn instanceof String)
			{
				if (((String)posn).equalsIgnoreCase("Left to right"))
					orientation = 0;
				else if (((String)posn).equalsIgnoreCase("Right to left"))
					orientation = 1;
				else if (((String)posn).equalsIgnoreCase("Top to bottom"))
					orientation = 2;
				else if (((String)posn).equalsIgnoreCase("Bottom to top"))
					orientation = 3;
				else if (((String)posn).equalsIgnoreCase("Diagonal"))
					orientation = 4;
				else
					return false;
			}
			else if (posn instanceof Number)
				orientation = ((Number)posn).intValue();
			else
				return false;
		}

		// Negative cached values become 0,0,10,10 before the endpoints are computed, and these
		// values stay stored.
		if (paintX < 0)
			paintX = 0;
		if (paintY < 0)
			paintY = 0;
		if (paintWidth < 0)
			paintWidth = 10;
		if (paintHeight < 0)
			paintHeight = 10;

		switch (orientation)
		{
		case GraphBackgroundInterface.LEFT_TO_RIGHT: // Left to right
			x1 = paintX;
			x2 = paintX + paintWidth;
			y1 = y2 = paintY + paintHeight / 2;
			break;
		case GraphBackgroundInterface.RIGHT_TO_LEFT: // Right to left
			x1 = paintX + paintWidth;
			x2 = paintX;
			y1 = y2 = paintY + paintHeight / 2;
			break;
		case GraphBackgroundInterface.TOP_TO_BOTTOM: // Top to bottom
			x1 = x2 = paintX + paintWidth / 2;
			y1 = paintY;
			y2 = paintY + paintHeight;
			break;
		case GraphBackgroundInterface.BOTTOM_TO_TOP: // Bottom to top
			x1 = x2 = paintX + paintWidth / 2;
			y1 = paintY + paintHeight;
			y2 = paintY;
			break;
		case GraphBackgroundInterface.DIAGONAL: // Diagonal
			x1 = paintX;
			x2 = paintX + paintWidth;
			y1 = paintY;
			y2 = paintY + paintHeight;
			break;
		default:
			return false;
		}

		// The orientation is stored only after it has produced valid endpoints.
		paintOrientation = orientation;

		// In two-opacity mode each color's own alpha is replaced. An opacity of 0.5 gives alpha
		// 127, because 255 * 0.5 = 127.5 is truncated.
		if (color1 != null && color2 != null && !Double.isNaN(opacity2))
		{
			color1 = new Color(color1.getRed(), color1.getGreen(), color1.getBlue(), (int)(255.0 * opacity1));
			color2 = new Color(color2.getRed(), color2.getGreen(), color2.getBlue(), (int)(255.0 * opacity2));
		}

		if ((gp = new GradientPaint(x1, y1, color1, x2, y2, color2)) == null)
			return false;
		bg = gp;
		synchronized (this) {
			redrawRequired = true;
		}
		return true;
	}

	/** 
	 * @return Color The bg color, the first gradient color, or the default color. 
	 */
	public Color getSolidBackground()
	{
		if (bg == null)
			return defaultColor;
		else if (bg instanceof Color)
			return (Color)bg;
		else if (bg instanceof GradientPaint)
			return ((GradientPaint)bg).getColor1(); // Use gradient color 1.
		// Currently the only options for bg are Color, GradientPaint, or null.
		return defaultColor;
	}

	/** 
	 * Set the background color of the wall. 
	 */
	public boolean setSolidBackground(Object bg1)
	{
		Color color;

		if (bg1 == null)
            return false;
		else if (bg1 instanceof Color)
		    this.bg = bg1;
		else if (bg1 instanceof String)
		{
		    if ((color = ColorParse.getColorFromString((String)bg1)) == null)
		        return false;
			this.bg = color;
		}
		else
			return false;

		synchronized (this) {
			redrawRequired = true;
		}
		return true;
	}

	/** 
	 * Redraw the background for the specified container.
	 * @param c Component The component whose background should be refreshed. If null, use the previous comp setting.
	 */
	public void redrawGraphBackground(Component c)
	{
		if (c != null)
			c.repaint();
		else if (comp != null)
			comp.repaint();
	}

	/** 
	 * Override java.awt.image.ImageObserver (use Observer pattern) to call the associated container's repaint() when
	 * the image has finished loading.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
	{
		// Returning false tells the image producer to stop sending updates.
		if ((infoflags & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0)
			return false;
		if ((infoflags & ImageObserver.ALLBITS) != 0)
		{
			// In stretch mode the completed image is scaled again to give the copy that draw() paints.
			// While it cannot be scaled (zero size), the image itself is that copy until
			// scaleIfNeeded rescales it.
			if (imageFitStyle == 0 && img == backImage &&
				!setImageBackground(img, new Integer(GraphBackgroundInterface.STRETCH_IMAGE), 0, 0, imageBlend))
				scaledBackImage = img;
			synchronized (this) {
				redrawRequired = true;
			}
			if (comp != null)
				comp.repaint();
			return false;
		}

		// Just a batch update
		return true;
	}

	public long getMasks() { return 0; }

	public long setMasks(long mask, long bits) { return 0; }

	public boolean isVisible() { return visible; }

	/** 
	 * Set the visibility of the wall, true to make it visible, false to make it invisible.
	 * A redraw is always flagged as required.
	 */
	public void setVisible(boolean viz)
	{
		visible = viz;
		synchronized (this) {
			redrawRequired = true;
		}
	}

	/**
	 * Return the opacity for solid colors and gradients.
	 * @return Object <ul>
	 *    <li> An number object with the value of 0.0 (transparent) to 1.0 (opaque) for the color render.
	 *    <li> An array of two doubles for opacity to apply to a gradient with opacity from 0 to full with 2 values.
	 *  </ul>
	 */
	public Object getOpacityValue() {
		double[] array = null;

		if (Double.isNaN(opacity2))
			return new Double(opacity1);
		if ((array = new double[2]) == null)
			return new Double(opacity1);
		array[0] = opacity1;
		array[1] = opacity2;
		return array;
	}

	/**
	 * Set the opacity for solid colors and gradients.
	 * @param newOpacity <ul>
	 *    <li> An number object with the value of 0.0 (transparent) to 1.0 (opaque) for the color render.
	 *    <li> An array of two Numbers (doubles) array for opacity to apply to a gradient with opacity from 0 to full with 2 values.
	 *  </ul>
	 * @return boolean Returns false if the opacity was not set (an illegal opacity value was passed in).
	 */
	public boolean setOpacityValue(Object newOpacity) {
		double d1, d2;
		Color c1 = null, c2 = null;
		int type;
		
		if (newOpacity == null)
			return false;
		else if (newOpacity instanceof Number)
		{
			// A single number must lie in 0..1. Only opacity1 changes, and opacity2 keeps its
			// current value.
			if (Double.isInfinite(d1 = ((Number)newOpacity).doubleValue()) || Double.isNaN(d1) || d1<0.0 || d1>1.0)
				return false;
			opacity1 = d1;
			synchronized (this) {
				redrawRequired = true;
			}
			return true;
		}
		else
		{
			if ((type = Extract.getSourceType(newOpacity)) <= 0 ||
				Extract.getNumberItems(newOpacity, type) < 1)
				return false;
			// The first two entries must each lie in 0..1. A solid background then becomes a
			// two-stop gradient of the same color with two alphas.
			if (Double.isInfinite(d1 = Extract.getNumeric(newOpacity, 0, type)) || Double.isNaN(d1) || d1 < 0.0 || d1 > 1.0)
				return false;
			if (Double.isInfinite(d2 = Extract.getNumeric(newOpacity, 1, type)) || Double.isNaN(d2) || d2 < 0.0 || d2 > 1.0)
				return false;

			if (bg != null)
			{
				if (bg instanceof Color)
					c1 = c2 = (Color)bg;
				else if (bg instanceof GradientPaint)
				{
					c1 = ((GradientPaint)bg).getColor1();
					c2 = ((GradientPaint)bg).getColor2();
				}
			}
			if (c1 == null || c2 == null)
				return false;

			opacity1 = d1;
			opacity2 = d2;
			// This will also set redrawRequired.
			setGradientBackground(c1, c2, null); // new orientation will be stored orientation
			return true;
		}
	}

	/**
	 * The RenderInterface draw only requests a repaint; the actual painting happens in
	 * draw(Graphics, int, int, int, int).
	 */
	public void draw(Object theGraphics, boolean callHighlightDraw) {
		if (comp != null)
			comp.repaint();
	}
	
	public void drawHighlight(Object theGraphics) {}
}
