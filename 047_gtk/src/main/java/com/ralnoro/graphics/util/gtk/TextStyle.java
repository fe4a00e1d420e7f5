/*
 * Holds the settings for drawing a piece of text: colour, font, angle, two justification codes,
 * four layout flags, an optional background and alternate colour, and shadow settings. The
 * no-argument constructor fills in defaults, and the copy constructor takes every field declared
 * here from another style, so a caller can build a variant without changing the original. The
 * setters for colour, font, shadow colour, angle and the justification codes keep the old value
 * when given null, NaN or an out-of-range code. The other setters store whatever they get.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.FontManager;

import java.awt.Color;
import java.awt.Font;

public class TextStyle extends Style
{
  private Color	color;
  private Font	font;
  private double	angle;
  private int		horizontalJustification;
  private int		verticalJustification;
  private boolean stagger;
  private boolean split;
  private boolean fit;
  private boolean truncate;
  /** Drawn behind the text when not null. */
  private Color backgroundColor;
  private boolean shadowOn;
  private Color shadowColor;
  private int shadowOffsetX;
  private int shadowOffsetY;
  private float shadowSoftness;
  private Color altColor;

  /**
   * Defaults are black text, the FontManager default font, angle 0, horizontal code 0 and vertical
   * code 2, all flags off and no background. The shadow is gray, 2 pixels right and down, with
   * softness 0, and stays off until setShadowOn(true); altColor is left null.
   */
  public TextStyle() 
  {
	 color = Color.black;		
	 font = FontManager.getDefaultFont();
	 angle = 0;
	 horizontalJustification = 0;
	 verticalJustification = 2;
	 stagger = false;
	 split = false;
	 fit = false;
	 truncate = false;
	 backgroundColor = null;
	 shadowOn = false;
	 shadowColor = Color.gray;
	 shadowOffsetX = 2;
	 shadowOffsetY = 2;
	 shadowSoftness = 0;
  }

  /**
   * Copies references, so the new style shares the Color and Font objects of style; a null style
   * throws NullPointerException at the first read.
   */
  public TextStyle (TextStyle style) 
  {
	 color = style.color;
	 font = style.font;
	 angle = style.angle;
	 horizontalJustification = style.horizontalJustification;
	 verticalJustification = style.verticalJustification;
	 stagger = style.stagger;
	 split = style.split; 
	 fit = style.fit; 
	 truncate = style.truncate;
	 backgroundColor = style.backgroundColor;
	 shadowOn = style.shadowOn;
	 shadowColor = style.shadowColor;
	 shadowOffsetX = style.shadowOffsetX;
	 shadowOffsetY = style.shadowOffsetY;
	 shadowSoftness = style.shadowSoftness;
	 altColor = style.altColor;
  }

  public Color getBackgroundColor()
  {
	 return backgroundColor;
  }

  /**
   * Null means no background.
   */
  public void setBackgroundColor(Color backgroundColor)
  {
	 this.backgroundColor = backgroundColor;
  }

  public boolean isShadowOn()
  {
	 return shadowOn;
  }

  public void setShadowOn(boolean shadowOn)
  {
	 this.shadowOn = shadowOn;
  }

  public Color getShadowColor()
  {
	 return shadowColor;
  }

  /**
   * A null argument is ignored, so the gray set by the constructor can only be replaced with
   * another colour.
   */
  public void setShadowColor(Color shadowColor)
  {
	 if (shadowColor != null) {
		this.shadowColor = shadowColor;
	 }
  }

  /**
   * The shadow offset in pixels, to the right and down.
   */
  public int getShadowOffsetX()
  {
	 return shadowOffsetX;
  }

  public int getShadowOffsetY()
  {
	 return shadowOffsetY;
  }

  /**
   * No range check is made, so negative offsets are kept as given.
   */
  public void setShadowOffset(int x, int y)
  {
	 shadowOffsetX = x;
	 shadowOffsetY = y;
  }

  public void setShadowOffsetX(int x)
  {
	 shadowOffsetX = x;
  }

  public void setShadowOffsetY(int y)
  {
	 shadowOffsetY = y;
  }

  /**
   * A second color for the text (for example for alternate labels); null when unset.
   */
  public Color getAltColor()
  {
	 return altColor;
  }

  public void setAltColor(Color altColor)
  {
	 this.altColor = altColor;
  }

  /**
   * 0 for a sharp shadow; larger values blur it.
   */
  public float getShadowSoftness()
  {
	 return shadowSoftness;
  }

  public void setShadowSoftness(float shadowSoftness)
  {
	 this.shadowSoftness = shadowSoftness;
  }

  public double getAngle()
  {
	 return angle;
  }

  public Color getColor()
  {
	 return color;
  }

  public Font getFont()
  {
	 return font;
  }

  public int getHorizontalJustification()
  {
	 return horizontalJustification;
  }

  public int getVerticalJustification()
  {
	 return verticalJustification;
  }

  public boolean isFit() 
  {
	return fit;
  }

  public boolean isSplit() 
  {
	return split;
  }

  public boolean isStagger() 
  {
	return stagger;
  }
 
  public boolean isTruncate() 
  {
	return truncate;
  }

  public void setAngle(double angle)
  {
	 // NaN is dropped and the previous angle stays; infinite values are not filtered.
	 if (!Double.isNaN(angle)) {
		this.angle = angle;
	 }
  }
	 
  public void setColor(Color color)
  {
	 // Null is ignored; both constructors start color non-null, so it never becomes null.
	 if (color != null) {
		this.color = color;
	 }
  }

  public void setFit(boolean fit) 
  {
	this.fit = fit;
  }

  public void setFont(Font font)
  {
	 if (font != null) {
		this.font = font;
	 }
  }
	 
  public void setHorizontalJustification(int horizontalJustification)
  {
	 // Only codes 0 to 2 are accepted; for example 3 or -1 leaves the current code unchanged.
	 if ((horizontalJustification >= 0) && 
		  (horizontalJustification <= 2)) {
		this.horizontalJustification = horizontalJustification;
	 }
  }

  public void setSplit(boolean split) 
  {
	this.split = split;
  }

  public void setStagger(boolean stagger) 
  {
	this.stagger = stagger; 
  }

  public void setTruncate(boolean truncate) 
  {
	this.truncate = truncate; 
  }

  public void setVerticalJustification(int verticalJustification)
  {
	 // Vertical codes run from 0 to 3, one more than horizontal; 4 is ignored and the default 2
	 // stays.
	 if ((verticalJustification >= 0) && 
		  (verticalJustification <= 3)) {
		this.verticalJustification = verticalJustification;
	 }
  } 

}
