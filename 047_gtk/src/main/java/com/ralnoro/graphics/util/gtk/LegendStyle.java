/*
 * Holds the settings a legend is drawn with: which parts show (border, title, labels, background),
 * the border's style, offset, justification, line width and shadow, the item layout and margins,
 * marker edges, an optional title marker, and text styles for labels and title. The setters for
 * border, title, justification and the text and background styles check their input and silently
 * keep the old value when it is null or out of range. The accessors declared near the top store
 * whatever they get. The copy constructor gives the new legend its own TextStyle objects but
 * shares Color objects with the source.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

public class LegendStyle
  extends Style
{
  /**
   * Light gray, used only when backgroundOn is set, which the default constructor leaves off.
   * Every instance shares it, which is harmless because Color objects cannot be changed.
   */
  private static final Color defaultBackgroundColor = new Color( 0.9f, 0.9f,
								 0.9f);

  protected boolean borderOn;
  protected boolean titleOn;
  protected boolean labelsOn;
  protected boolean backgroundOn;

  protected Color backgroundColor;

  /**
   * setTitlePosition accepts 0 to 2, and the two justification setters accept 0 to 3; other values
   * are ignored.
   */
  protected int titlePosition;
  protected int borderStyle;
  protected int borderVerticalJustification;
  protected int borderHorizontalJustification;

  /**
   * Starts at 0.0; setBorderOffset stores only values greater than zero.
   */
  protected double borderOffset;

  /**
   * Each legend builds or copies its own TextStyle objects in its constructors, but the setters
   * store the caller's object as it is, so that object stays shared with the caller.
   */
  protected TextStyle labelStyle;
  protected TextStyle titleStyle;

  /**
   * Border style codes; setBorderStyle accepts exactly this range, LINE through SHADOW.
   */
  public static final int LINE = 0;
  public static final int BLOCK = 1;
  public static final int SHADOW = 2;

  /**
   * Shape policies: 0 picks rows or columns from the legend's proportions, 1 lays the items out
   * by row, 2 by column.
   */
  public static final int SHAPE_AUTOMATIC = 0;
  public static final int SHAPE_ROW = 1;
  public static final int SHAPE_COLUMN = 2;

  private int shapePolicy = SHAPE_AUTOMATIC;
  /** Margins around the items, in label heights. */
  private double horizontalMargin = 0.5;
  private double verticalMargin = 0.5;
  private float borderLineWidth = 1f;
  private Color markerEdgeColor = Color.black;
  /** The legend shrinks its fonts down to this size before giving up fitting. */
  private int minimumLabelFontSize = 6;
  /** The offset of a SHADOW border, in pixels. */
  private int shadowOffsetX = 3;
  private int shadowOffsetY = 3;
  private float shadowSoftness = 0;
  private boolean titleMarkerVisible = false;
  private int titleMarkerId = 0;
  private int titleMarkerSize = 8;
  private int titleMarkerSpace = 4;

  /**
   * These accessors, and those below them up to the constructors, do no range or null checks.
   */
  public int getShapePolicy() { return shapePolicy; }
  public void setShapePolicy( int policy) { shapePolicy = policy; }

  public double getHorizontalMargin() { return horizontalMargin; }
  public void setHorizontalMargin( double margin) { horizontalMargin = margin; }

  public double getVerticalMargin() { return verticalMargin; }
  public void setVerticalMargin( double margin) { verticalMargin = margin; }

  public float getBorderLineWidth() { return borderLineWidth; }
  public void setBorderLineWidth( float width) { borderLineWidth = width; }

  public Color getMarkerEdgeColor() { return markerEdgeColor; }
  /** Null means markers get no edge. */
  public void setMarkerEdgeColor( Color color) { markerEdgeColor = color; }

  public int getMinimumLabelFontSize() { return minimumLabelFontSize; }
  public void setMinimumLabelFontSize( int size) { minimumLabelFontSize = size; }

  public int getShadowOffsetX() { return shadowOffsetX; }
  public int getShadowOffsetY() { return shadowOffsetY; }
  /**
   * Sets both shadow offsets in one call; for example, (3, 3) restores the defaults.
   */
  public void setShadowOffset( int x, int y) { shadowOffsetX = x; shadowOffsetY = y; }
  public void setShadowOffsetX( int x) { shadowOffsetX = x; }
  public void setShadowOffsetY( int y) { shadowOffsetY = y; }

  /** 0 for a sharp shadow; larger values blur it. */
  public float getShadowSoftness() { return shadowSoftness; }
  public void setShadowSoftness( float softness) { shadowSoftness = softness; }

  public boolean isTitleMarkerVisible() { return titleMarkerVisible; }
  public void setTitleMarkerVisible( boolean visible) { titleMarkerVisible = visible; }

  /** The marker type drawn beside the title. */
  public int getTitleMarkerId() { return titleMarkerId; }
  public void setTitleMarkerId( int id) { titleMarkerId = id; }

  public int getTitleMarkerSize() { return titleMarkerSize; }
  public void setTitleMarkerSize( int size) { titleMarkerSize = size; }

  /** The space between the title marker and the title, in pixels. */
  public int getTitleMarkerSpace() { return titleMarkerSpace; }
  public void setTitleMarkerSpace( int space) { titleMarkerSpace = space; }

  /**
   * Constructor
   */
  public LegendStyle()
  {
    super();
    // Everything shows except the background, and the border starts as a plain line.
    this.borderOn = true;
    this.titleOn = true;
    this.labelsOn = true;
    this.backgroundOn = false;
    this.backgroundColor = defaultBackgroundColor;

    this.titlePosition = 0;
    this.borderStyle = LINE;

    this.borderOffset = 0.0;

    // Defaults within the 0 to 3 range that the justification setters accept.
    this.borderVerticalJustification = 3;
    this.borderHorizontalJustification = 2;

    this.labelStyle = new TextStyle();
    this.titleStyle = new TextStyle();
  }

  /**
   * Constructor
   */
  public LegendStyle( LegendStyle legendStyle)
  {
    // Copies every field one by one; Color references such as backgroundColor and markerEdgeColor
    // point at the same objects as the source's.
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

    this.shapePolicy = legendStyle.shapePolicy;
    this.horizontalMargin = legendStyle.horizontalMargin;
    this.verticalMargin = legendStyle.verticalMargin;
    this.borderLineWidth = legendStyle.borderLineWidth;
    this.markerEdgeColor = legendStyle.markerEdgeColor;
    this.minimumLabelFontSize = legendStyle.minimumLabelFontSize;
    this.shadowOffsetX = legendStyle.shadowOffsetX;
    this.shadowOffsetY = legendStyle.shadowOffsetY;
    this.shadowSoftness = legendStyle.shadowSoftness;
    this.titleMarkerVisible = legendStyle.titleMarkerVisible;
    this.titleMarkerId = legendStyle.titleMarkerId;
    this.titleMarkerSize = legendStyle.titleMarkerSize;
    this.titleMarkerSpace = legendStyle.titleMarkerSpace;

    // New TextStyle objects, so setters later called on this legend's label or title style leave
    // the source's objects alone.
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

  /**
   * Returns the live object, so changes made to it show up in this legend.
   */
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
    // A null color is ignored, and the previous color stays.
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
    // A key such as 4 or -1 is ignored, and the current value stays.
    if ( (key >= 0) && (key <= 3)) {
      this.borderHorizontalJustification = key;
    }
  }

  public void setBorderOffset( double offset)
  {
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
    // The given object is kept itself, not copied.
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
    // Any position outside 0 to 2 leaves the current one in place.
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
