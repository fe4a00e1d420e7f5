package com.ralnoro.graphics.silk.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;

/**
 * This class displays a button whose background is a GradientPaint object.
 * It behaves just like a JButton except for the background painted.
 * <br>
 * When a property is changed by a user function, this class determines
 * if a new GradientPaint needs to be created and does so.  The type
 * of gradient can be one of the following:
 * <br><br>
 * The type is 0 if either Color object is null.  Types 1 and 2 are set
 * if both Color objects are non-null and the HSB values of the Colors have
 * the same hue and saturation values.  These four shading types are:
 * <br>
 * CONSTANT_COLOR:  color2 is null
 * COLOR_TO_DARKER:  color2 is a darker shade of color1 (use with shading)
 * COLOR_TO_LIGHTER:  color2 is a lighter shade of color1 (use with shading)
 * COLOR_TO_CUSTOM:  any other combination.
 */
public class GradientPreviewButton extends JButton
{

	private static final long serialVersionUID = -9087797132461188290L;
	
	/**
     * Color types
     * @see #getType
     * @see #setType
     */
	public static final int CONSTANT_COLOR = 0;
    /**
     * These values are stored in type and compared directly in getColor and setType.
     */
    public static final int COLOR_TO_DARKER = 1;
    public static final int COLOR_TO_LIGHTER = 2;
    public static final int COLOR_TO_CUSTOM = 3;
    
	/**
	 * Constant value for color1.
	 */
	protected Color color1;

	/**
	 * Constant value for color2.
	 */
	protected Color color2;

	/**
	 * One of 5 directions: 0 left to right, 1 right to left,
	 * 2 top to bottom, 3 bottom to top, 4 top left to bottom right.
	 * The default is 0.
	 */
	protected int direction = 0;

	/**
	 * The type of shading to display.
	 */
	protected int type = CONSTANT_COLOR;


	/**
	 * The amount of darker or lighter shading to display.
	 */
	protected double shading = 0.5;

	/**
	 * A gradient paint object to provide the proper background.
	 */
	protected GradientPaint gp;

	/**
	 * Temporary values.
	 */
	protected float [] hsb1, hsb2;

	/**
	 * Creates and initializes a new gradient preview button
	 */
	public GradientPreviewButton ()
	{
		//Defaults that logically follow those for a JButton object.
		
		color1 = this.getBackground();
		color2 = null;
		gp = null;
		// These buffers are reused by getTypeFromColors so each comparison does not allocate new
		// arrays.
		hsb1 = new float[3];
		hsb2 = new float[3];
		
		// With the content area unfilled and the button opaque, paintComponent alone fills the
		// whole area.
		setContentAreaFilled (false);
		setOpaque (true);
		setSize (464, 280);
	}
	
	/**
	 * Determines if two Colors are equal (have the same RGB values)
	 * @param color1 First color
	 * @param color2 Second color
	 */
	protected static boolean colorsAreEqual (Color color1, Color color2)
	{
		// Only RGB is compared, so colors differing only in alpha count as equal and two nulls
		// count as equal.
		if (color1 == null && color2 == null)
			return true;
		else if (color1 == null || color2 == null)
			return false;
		else
		{
			int r1, r2, g1, g2, b1, b2;
			r1 = color1.getRed();
			g1 = color1.getGreen();
			b1 = color1.getBlue();
			r2 = color2.getRed();
			g2 = color2.getGreen();
			b2 = color2.getBlue();
			return (r1 == r2 && g1 == g2 && b1 == b2);
		}
	}
	
	/**
	 * Computes the second color based on the base color, a type, and a shading parm.
	 * NOTE that this value is not saved in this object due to the abstract nature
	 * of dependence of color2 on color1, shading type, and shading parameter.
	 * @param color1    Base color
	 * @param color2In  If type is COLOR_TO_CUSTOM, color2In is the color returned
	 * @param type      Color type
	 * @param shading   Shading amount (only used for COLOR_TO_[DARKER|LIGHTER])
	 */
	protected Color getColor (Color color1, Color color2In, int type, double shading)
	{
		double shade = shading;
		Color c2 = color2In;
		if (color1 == null)
			return null;
		// A NaN shading returns color1 before the type is examined, even for CONSTANT_COLOR.
		if (Double.isNaN(shade))
			return color1;
		
		if (shade < 0.)
			shade = 0.;
		else if (shade > 1.)
			shade = 1.;
		
		int r, g, b;
		r = color1.getRed();
		g = color1.getGreen();
		b = color1.getBlue();
		
		switch (type)
		{
			case CONSTANT_COLOR:
				// A null result means no second color, so createPaint then builds no gradient.
				return null;
			case COLOR_TO_DARKER:
				// Example: red 200 with shading 0.5 darkens to 200-100 = 100.
				r -= (int)(r * shading);
				g -= (int)(g * shading);
				b -= (int)(b * shading);
				break;
			case COLOR_TO_LIGHTER:
				// Example: red 200 with shading 0.5 lightens to 300, which the clamp below cuts to
				// 255.
				r += (int)(r * shading);
				g += (int)(g * shading);
				b += (int)(b * shading);
				break;
			case COLOR_TO_CUSTOM:
				if (c2 == null)
					c2 = color1;
				r = c2.getRed();
				g = c2.getGreen();
				b = c2.getBlue();
				break;
		}
		
		// Each channel is kept within 0..255 because Color rejects values outside that range. The
		// new Color is opaque, so any alpha in color1 is dropped.
		if (r < 0)
			r = 0;
		else if (r > 255)
			r = 255;
		
		if (g < 0)
			g = 0;
		else if (g > 255)
			g = 255;

		if (b < 0)
			b = 0;
		else if (b > 255)
			b = 255;

		return new Color (r, g, b);
	}
	
	/**
	 * Utility method to update the direction based on two points on a paint.
	 */
	protected int getDirectionFromPoints (Point2D point1, Point2D point2)
	{
		int direction = 0;
		if (point1 == null || point2 == null)
			return direction;
		
		double x1, y1, x2, y2;
		x1 = point1.getX();
		y1 = point1.getY();
		x2 = point2.getX();
		y2 = point2.getY();
		// Only a down-right diagonal maps to 4. Other diagonals, and equal points, fall to 0 or 1.
		if (x1 < x2 && y1 < y2)
			direction = 4;   // top left to bottom right
		else if (y1 == y2)
		{
			if (x1 < x2)
				direction = 0;   // left to right
			else
				direction = 1;   // right to left
		}
		else if (x1 == x2)
		{
			if (y1 < y2)
				direction = 2;   // top to bottom
			else
				direction = 3;   // bottom to top
		}
		return direction;
	}
	
	/**
	 * Utility method to update the shading type based on two colors.
	 */
	protected int getTypeFromColors (Color c1, Color c2)
	{
		if (c1 == null || c2 == null)
			return CONSTANT_COLOR;
		int r1, g1, b1, r2, g2, b2;
		r1 = c1.getRed();
		g1 = c1.getGreen();
		b1 = c1.getBlue();
		r2 = c2.getRed();
		g2 = c2.getGreen();
		b2 = c2.getBlue();

		Color.RGBtoHSB (r1, g1, b1, hsb1);
		Color.RGBtoHSB (r2, g2, b2, hsb2);
		
		int hue1, hue2, sat1, sat2;
		// Hue and saturation are compared in hundredths, so near-identical shades count as the
		// same color.
		hue1 = Math.round(hsb1[0] * 100);
		hue2 = Math.round(hsb2[0] * 100);
		sat1 = Math.round(hsb1[1] * 100);
		sat2 = Math.round(hsb2[1] * 100);
		
		if (hue1 != hue2 || sat1 != sat2)
			return COLOR_TO_CUSTOM;
		
		// Equal brightness is reported as COLOR_TO_DARKER.
		if (hsb1[2] < hsb2[2])
			return COLOR_TO_LIGHTER;
		else
			return COLOR_TO_DARKER;
		
	}

	/**
	 * Utility method to sync up the gradient paint with our attributes
	 */
	protected void syncWithGradientPaint() 
	{
		Point2D point1 = null;
		Point2D point2 = null;
		
		// Without a paint, the colors are reset from the background and direction and type keep
		// their old values.
		if (gp == null)
		{
			color1 = getBackground();
			color2 = null;
			return;
		}

		point1 = gp.getPoint1();
		point2 = gp.getPoint2();
		color1 = gp.getColor1();
		color2 = gp.getColor2();
		direction = getDirectionFromPoints (point1, point2);
		type = getTypeFromColors (color1, color2);
	}

	/**
	 * Utility method to create a GradientPaint object.
	 * If required parameters are missing or nonsensical,
	 * this method will return a null result.
	 * @param color1In     First color to use
	 * @param color2In     Second color to use
	 * @param direction    Gradient direction
	 * @param shading      Shading (only valid for COLOR_TO_[DARKER|LIGHTER])
	 * @param type         Shading type
	 * @param x            Horizontal starting position
	 * @param y            Vertical starting position
	 * @param width        Width of the paint
	 * @param height       Height of the paint
	 */
	protected GradientPaint createPaint (Color color1In, Color color2In, int type,
									  double shading, int direction,
									  int x, int y, int width, int height)
	{
		Color c1 = color1In;
		Color c2 = color2In;
		int dir = direction;
		double shade = shading;
		int w = width;
		int h = height;
		
		// A width of 0 is accepted, but the height must be positive.
		if (w < 0 || h <= 0)
			return null;
		
		// A null color argument falls back to the matching field; if both are null, no paint is
		// made.
		if (c1 == null && (c1 = this.color1) == null)
			return null;
		
		if (c2 == null && (c2 = this.color2) == null)
			return null;
		
		// A negative direction or shading means the current field value is used.
		if (dir < 0)
			dir = this.direction;
		if (shade < 0)
			shade = this.shading;
		
		// The second color is always re-derived from c1, type and shade. CONSTANT_COLOR yields
		// null and therefore no paint.
		c2 = this.getColor (c1, c2, type, shade);
		if (c2 == null)
			return null;
		
		float x1, y1, x2, y2;
		
		//Determine the starting and final points of the paint
		switch (dir)
		{
			case GraphBackgroundInterface.LEFT_TO_RIGHT:   // left to right
				x1 = x;
				x2 = w;
				// Integer division centres the line; a height of 5 gives y = 2.
				y1 = y2 = h / 2;
				break;
			case GraphBackgroundInterface.RIGHT_TO_LEFT:   // right to left
				x1 = w;
				x2 = x;
				y1 = y2 = h / 2;
				break;
			case GraphBackgroundInterface.TOP_TO_BOTTOM:   // top to bottom
				x1 = x2 = w / 2;
				y1 = y;
				y2 = h;
				break;
			case GraphBackgroundInterface.BOTTOM_TO_TOP:   // bottom to top
				x1 = x2 = w / 2;
				y1 = h;
				y2 = y;
				break;
			case GraphBackgroundInterface.DIAGONAL:   // top left to bottom right
				x1 = x;
				y1 = y;
				x2 = w;
				y2 = h;
				break;
			default:
				return null;
		}
		
		GradientPaint rc = new GradientPaint (x1, y1, c1, x2, y2, c2);
		return rc;
	}

	/**
	 * Utility method to create a GradientPaint object.
	 * If required parameters are missing or nonsensical,
	 * this method will return a null result.
	 * @param color1       First color to use
	 * @param color2       Second color to use
	 * @param direction    Gradient direction
	 * @param shading      Shading (only valid for COLOR_TO_[DARKER|LIGHTER])
	 * @param type         Shading type
	 */
	protected GradientPaint createPaint (Color color1, Color color2, int type,
									  double shading, int direction)
	{
		Rectangle rect = getBounds();
		if (rect == null)
			return null;
		return createPaint (color1, color2, type, shading, direction,
				 			0, 0, rect.width, rect.height);
	}

	/**
	 * Utility method to create a GradientPaint object from a given one.
	 * If gpNew is null, the internal attributes are used instead.
	 * If required parameters are missing or nonsensical,
	 * this method will return a null result.
	 * @param x       Horizontal starting position
	 * @param y       Vertical starting position
	 * @param width   Width of the paint
	 * @param height  Height of the paint
	 * @param gpNew   User-set GradientPaint
	 */
	protected GradientPaint createPaint (int x, int y, int width, int height,
									  	 GradientPaint gpNew)
	{
		int dir = direction;
		Color c1 = color1;
		Color c2 = color2;
		Point2D p1 = null;
		Point2D p2 = null;
		if (gpNew != null)
		{
			c1 = gpNew.getColor1();
			c2 = gpNew.getColor2();
			p1 = gpNew.getPoint1();
			p2 = gpNew.getPoint2();
			dir = this.getDirectionFromPoints (p1, p2);
			// This assigns the type field, since no local variable named type exists, so a
			// supplied paint changes the button's type even if creation later fails.
			type = this.getTypeFromColors (c1, c2);
		}
		
		GradientPaint rc = createPaint (c1, c2, type, shading, dir, x, y, width, height);
		return rc;
	}
	
	/**
	 * Sets a gradient background on this button.
	 * @param paint  A gradient paint object
	 * @return Whether the background GradientPaint was successfully set.
	 *         If it could not be created, color1 of the GradientPaint is used
	 *         as a constant background color and false is returned.
	 */
	public boolean setGradientBackground (GradientPaint paint)
	{
		boolean rc = false;
		Rectangle rect = null;
		
		if (paint == null)
			return rc;
		
		if ((rect = getBounds()) == null)
			return rc;
		// The first color is taken before gp is replaced so that it can serve as the fallback
		// background.
		Color c1 = paint.getColor1();
		// A failed creation leaves gp null, which drops any earlier gradient.
		gp = createPaint (0, 0, rect.width, rect.height, paint);
		if (gp == null)
			setBackground(c1);
		else
			rc = true;
		
		// The sync runs only on success. It reloads color1, color2, direction and type from the
		// newly built paint.
		if (rc == true)
			syncWithGradientPaint();
		return rc;
	}
	
	/**
	 * Gets the first color.
	 */
	public Color getColor1()
	{
		// A null color1 reports the current background instead.
		if (color1 == null)
			return getBackground();
		else
			return color1;
	}
	
	/**
	 * Sets the first color
	 * @param color1In  First color to use
	 */
	public boolean setColor1 (Color color1In)
	{
		if (color1In == null)
			return false;
		
		// An RGB-equal color is a no-op, so nothing is recomputed.
		if (colorsAreEqual (color1In, this.color1))
			return true;
		
		color1 = color1In;
		
		// Without a gradient, only the plain background changes.
		if (gp == null)
		{
			setBackground (color1In);
			return true;
		}
		
		// color2 is re-derived from the new color1. COLOR_TO_CUSTOM keeps its color, and
		// CONSTANT_COLOR makes it null.
		color2 = this.getColor (color1, color2, type, shading);
		gp = createPaint (color1, color2, type, shading, direction);
		return true;
	}
	
	
	/**
	 * Gets the second color
	 */
	public Color getColor2()
	{
		return color2;
	}
	
	/**
	 * Sets the second color
	 * @param color2In  Second color to use
	 */
	public boolean setColor2 (Color color2In)
	{
		// A null second color drops the gradient and returns to a constant color.
		if (color2In == null)
		{
			gp = null;
			color2 = null;
			type = CONSTANT_COLOR;
			return true;
		}
		
		if (colorsAreEqual (color2In, this.color2))
			return true;

		color2 = color2In;
		// The type is inferred from the two colors, replacing any type set earlier.
		type = getTypeFromColors (color1, color2);
		gp = createPaint (color1, color2, type, shading, direction);
		return true;
	}
	
	/**
	 * Gets the direction
	 */
	public int getDirection()
	{
		return direction;
	}
	
	/**
	 * Sets the direction of the gradient.
	 * @param dir  Direction value from 0 to 4
	 */
	public boolean setDirection (int dir)
	{
		// Setting the current direction again does not rebuild the paint.
		if (dir == direction)
			return true;
		
		switch (dir)
		{
			case GraphBackgroundInterface.LEFT_TO_RIGHT:
			case GraphBackgroundInterface.RIGHT_TO_LEFT:
			case GraphBackgroundInterface.TOP_TO_BOTTOM:
			case GraphBackgroundInterface.BOTTOM_TO_TOP:
			case GraphBackgroundInterface.DIAGONAL:
				direction = dir;
				gp = createPaint (color1, color2, type, shading, dir);
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Gets the type of shading to display
	 * @see #CONSTANT_COLOR
	 * @see #COLOR_TO_DARKER
	 * @see #COLOR_TO_LIGHTER
	 * @see #COLOR_TO_CUSTOM
	 */
	public int getType()
	{
		return type;
	}
	
	/**
	 * Sets the type of shading to display
	 * @param typeIn Type of shading to display (can also be CONSTANT_COLOR)
	 * @see #CONSTANT_COLOR
	 * @see #COLOR_TO_DARKER
	 * @see #COLOR_TO_LIGHTER
	 * @see #COLOR_TO_CUSTOM
	 */
	public boolean setType (int typeIn)
	{
		if (typeIn == type)
			return true;
		
		switch (typeIn)
		{
			case CONSTANT_COLOR:
			case COLOR_TO_DARKER:
			case COLOR_TO_LIGHTER:
			case COLOR_TO_CUSTOM:
				type = typeIn;
				// Switching to CONSTANT_COLOR nulls color2 and therefore gp.
				color2 = this.getColor (color1, color2, type, shading);
				gp = createPaint (color1, color2, type, shading, direction);
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Gets the amount of shading to apply 
	 * (for COLOR_TO_[DARKER|LIGHTER] types only).
	 */
	public double getShading()
	{
		return shading;
	}
	
	/**
	 * Sets the amount of shading to apply 
	 * (for COLOR_TO_[DARKER|LIGHTER] types only).
	 * @param shadingIn How much shading to apply (range is 0. to 1.)
	 */
	public boolean setShading (double shadingIn)
	{
		// NaN is rejected; other values are clamped to 0..1 before use.
		if (Double.isNaN(shadingIn))
			return false;
		
		shading = shadingIn;
		if (shading < 0.)
			shading = 0.;
		else if (shading > 1.)
			shading = 1.;
		
		// Only shade-based types depend on shading, so other types keep their paint.
		if (this.type == COLOR_TO_DARKER || this.type == COLOR_TO_LIGHTER)
		{
			color2 = this.getColor (color1, color2, type, shading);
			gp = createPaint (color1, color2, type, shading, direction);
		}
		return true;
	}
	
	/**
	 * Gets a handle to TRUE gradient paint object.  Will be NULL if
	 * color2 is null or shading type is CONSTANT_COLOR.
	 */
	GradientPaint getPaint()
	{
		return gp;
	}
	
	/**
	 * Sets the paint (background) of this button.
	 * @param p  Either a Color or a TRUE gradient paint object.  If p is a Color,
	 *           then the background is set appropriately and the gradient
	 *           paint object is nulled.
	 */
	public void setPaint (Object p)
	{
		// A null argument clears only the gradient, while the colors and type stay as they were.
		// Objects that are neither Color nor GradientPaint are ignored.
		if (p == null)
			gp = null;
		else if (p instanceof Color)
		{
			color1 = (Color)p;
			color2 = null;
			type = CONSTANT_COLOR;
			gp = null;
			setBackground ((Color)p);
			return;
		}
		else if (p instanceof GradientPaint)
		{
			this.setGradientBackground ((GradientPaint)p);
		}
	}
	
	/**
	 * Provides the button with a painted appearance to support the
	 * gradient images.
	 */
	@Override
	public void paintComponent(Graphics g) 
	{
		Rectangle rect = getBounds();
		// Without a Graphics2D, painting is left to JButton.
		if (g == null || ! (g instanceof Graphics2D) || rect == null)
		{
			super.paintComponent(g);
			return;
		}

		// When neither gp nor color1 is set, the fill uses whatever color the Graphics already
		// holds.
		if (gp != null)
			((Graphics2D)g).setPaint(gp);
		else if (color1 != null)
			g.setColor(color1);
		
		// The fill is in local coordinates from 0,0 and covers the button's current width and
		// height.
		g.fillRect(0, 0,
	            	   (int)rect.getWidth(),
	            	   (int)rect.getHeight());
		if (getUI() != null)
			getUI().paint(g, this);
	}
}
