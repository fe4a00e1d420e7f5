/*
 * Appearance settings for a legend: switches for border, title, labels and background, the
 * border's shape and placement, and text styles for labels and title. The setters keep each value
 * in its accepted range by silently ignoring null or out-of-range arguments, so a rejected call
 * leaves the previous value in place.
 */
package com.ralnoro.graphics.util.vtk;

import java.awt.Color;

public class LegendStyle
  extends Style
{
  /**
   * Light grey used as the background color until another is set.
   */
  private static final Color defaultBackgroundColor = new Color( 0.9f, 0.9f,
								 0.9f);

  protected boolean borderOn;
  protected boolean titleOn;
  protected boolean labelsOn;
  protected boolean backgroundOn;

  protected Color backgroundColor;

  protected int titlePosition;
  protected int borderStyle;
  protected int borderVerticalJustification;
  protected int borderHorizontalJustification;

  protected double borderOffset;

  protected TextStyle labelStyle;
  protected TextStyle titleStyle;

  /**
   * Accepted values for borderStyle; setBorderStyle allows only the range LINE to SHADOW.
   */
  public static final int LINE = 0;
  public static final int BLOCK = 1;
  public static final int SHADOW = 2;

  /**
   * Constructor
   */
  public LegendStyle()
  {
    super();
    this.borderOn = true;
    this.titleOn = true;
    this.labelsOn = true;
    this.backgroundOn = false;
    this.backgroundColor = defaultBackgroundColor;

    this.titlePosition = 0;
    this.borderStyle = LINE;

    this.borderOffset = 0.0;

    this.borderVerticalJustification = 3;
    this.borderHorizontalJustification = 2;

    // Each new style gets its own TextStyle objects for labels and title.
    this.labelStyle = new TextStyle();
    this.titleStyle = new TextStyle();
  }

  /**
   * Constructor
   */
  public LegendStyle( LegendStyle legendStyle)
  {
    this.borderOn = legendStyle.borderOn;
    this.titleOn = legendStyle.titleOn;
    this.labelsOn = legendStyle.labelsOn;
    this.backgroundOn = legendStyle.backgroundOn;

    this.backgroundColor = legendStyle.backgroundColor;

    this.titlePosition = legendStyle.titlePosition;
    this.borderStyle = legendStyle.borderStyle;
    this.borderOffset = legendStyle.borderOffset;
    this.borderVerticalJustification = legendStyle.borderVerticalJustification;
    this.borderHorizontalJustification = legendStyle.borderHorizontalJustification;

    // Text styles are copied into new TextStyle objects, so editing the copy's text styles leaves
    // the source untouched; the Color is shared, which is harmless since java.awt.Color is
    // immutable.
    this.labelStyle = new TextStyle( legendStyle.labelStyle);
    this.titleStyle = new TextStyle( legendStyle.titleStyle);
  }

  public Color getBackgroundColor()
  {
    return this.backgroundColor;
  }

  public int getBorderHorizontalJustification()
  {
    return this.borderHorizontalJustification;
  }

  public double getBorderOffset()
  {
    return this.borderOffset;
  }

  public int getBorderStyle()
  {
    return this.borderStyle;
  }

  public int getBorderVerticalJustification()
  {
    return this.borderVerticalJustification;
  }

  public TextStyle getLabelStyle()
  {
    return this.labelStyle;
  }

  public int getTitlePosition()
  {
    return this.titlePosition;
  }

  public TextStyle getTitleStyle()
  {
    return this.titleStyle;
  }

  public boolean isBackgroundOn()
  {
    return this.backgroundOn;
  }

  public boolean isBorderOn()
  {
    return this.borderOn;
  }

  public boolean isLabelsOn()
  {
    return this.labelsOn;
  }

  public boolean isTitleOn()
  {
    return this.titleOn;
  }

  public void setBackgroundColor( Color color)
  {
    // A null color is ignored and the current color kept.
    if ( color != null) {
    this.backgroundColor = color;
    }
  }

  public void setBackgroundOn( boolean onOff)
  {
    this.backgroundOn = onOff;
  }

  public void setBorderHorizontalJustification( int key)
  {
    // Only keys 0 to 3 are accepted; any other key leaves the justification unchanged.
    if ( (key >= 0) && (key <= 3)) {
      this.borderHorizontalJustification = key;
    }
  }

  public void setBorderOffset( double offset)
  {
    // Only positive offsets are stored, so zero and negative arguments are ignored and this setter
    // cannot bring the offset back to 0.0 once set.
    if (offset > 0.0) {
      this.borderOffset = offset;
    }
  }

  public void setBorderOn( boolean onOff)
  {
    this.borderOn = onOff;
  }

  public void setBorderStyle( int style)
  {
    if ((style >= LINE) && (style <= SHADOW)) {
      this.borderStyle = style;
    }
  }

  public void setBorderVerticalJustification( int key)
  {
    if ( (key >= 0) && (key <= 3)) {
      this.borderVerticalJustification = key;
    }
  }

  public void setLabelStyle( TextStyle style)
  {
    // The given object is stored, not copied, so later changes to it show up in this style.
    if ( style != null) {
      this.labelStyle = style;
    }
  }

  public void setLabelsOn( boolean onOff)
  {
    this.labelsOn = onOff;
  }

  public void setTitleOn( boolean onOff)
  {
    this.titleOn = onOff;
  }

  public void setTitlePosition( int position)
  {
    // Positions 0 to 2 are accepted; others are ignored.
    if ( (position >= 0) && (position <= 2)) {
      this.titlePosition = position;
    }
  }

  public void setTitleStyle( TextStyle style)
  {
    if ( style != null) {
      this.titleStyle = style;
    }
  }
}
