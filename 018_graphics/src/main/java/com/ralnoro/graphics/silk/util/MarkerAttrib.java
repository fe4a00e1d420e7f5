/*
 * Stores the style of a data marker: visibility, fill, shadow on/off, color, shadow color, offset
 * and softness, opacity, outline line attributes and shape, behind MarkerStyleInterface.
 * Constructors either apply defaults through init or copy another style through the setters.
 * Opacity is kept internally but read and written as transparency (1 − opacity), clamped to [0,1].
 * Color setters take a Color or a String parsed by ColorParse. setOutline picks what to change
 * from the argument's type. equals and hashCode cover every field, so two attributes match only
 * when all settings match.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;

import java.awt.Color;

public class MarkerAttrib implements MarkerStyleInterface {

  /** Is this marker visible? */
  boolean visible;

  /** True if marker fill is on; false if off. */
  boolean fill;

  /** True if shadows should be drawn. */
  boolean shadowsOn;

  /** Marker color (Referred to as interior or fill color on actual marker.) */
  Color color;

  /** Marker outline attributes. */
  LineAttrib outline;

  /** Shadow color. */
  Color shadowColor;

  /** How far to offset shadow from marker in pixels. */
  int shadowOffset;

  /** How fuzzy the shadow should be [0,1]. */
  double shadowSoftness;

  /** Opacity (0-1) used when drawing. */
  double opacity;

  /** Symbol (shape). */
  Object shape;

  /** Symbol (shape) integer version. */
  int shapeInt;

  public MarkerAttrib() {
    init( null );
  }

  /**
   * init resets visible to true, so the assignment of viz has to come after it.
   */
  public MarkerAttrib( boolean viz, Color clr ) {
    init( clr );
    visible = viz;
  }

  /**
   * A null source gives the defaults. Otherwise init is not called: every field is filled through
   * a setter, and the outline becomes a new LineAttrib built from the source's outline instead of
   * sharing the same reference.
   */
  public MarkerAttrib( MarkerStyleInterface attribs ) {
    if( attribs == null ) {
      init( null );
      return;
    }

    setVisible( attribs.isVisible() );
    setFilled( attribs.isFilled() );
    setShadowsOn( attribs.areShadowsOn() );
    setColor( attribs.getColor() );
    outline = new LineAttrib( attribs.getOutline() );
    setShadowColor( attribs.getShadowColor() );
    setShadowOffset( attribs.getShadowOffset() );
    setShadowSoftness( attribs.getShadowSoftness() );
    setTransparency( attribs.getTransparency() );
    setShape( attribs.getShape() );
    // A MarkerAttrib source has its shapeInt read directly, because its getShapeInt returns a
    // Number shape's value instead. Example: with shape Integer 5 and shapeInt 19, getShapeInt
    // gives 5, but this copy keeps 19.
    setShape( attribs instanceof MarkerAttrib ? ( (MarkerAttrib)attribs ).shapeInt : attribs.getShapeInt() );
  }

  /**
   * Defaults: visible, filled, no shadows, black shadow offset 2 with softness 0.5, fully opaque,
   * no shape object, shapeInt 19, and an outline built from true, black and 1.
   */
  protected void init( Color clr ) {
    visible = true;
    fill = true;
    shadowsOn = false;
    color = clr;
    outline = new LineAttrib( true, Color.black, 1 );
    shadowColor = Color.black;
    shadowOffset = 2;
    shadowSoftness = 0.5;
    opacity = 1.0;
    shape = null;
    shapeInt = 19;
  }

  @Override
  public boolean areShadowsOn() {
    return shadowsOn;
  }

  @Override
  public Color getColor() {
    return color;
  }

  @Override
  public LineStyleInterface getOutline() {
    return outline;
  }

  @Override
  public Color getShadowColor() {
    return shadowColor;
  }

  @Override
  public int getShadowOffset() {
    return shadowOffset;
  }

  @Override
  public double getShadowSoftness() {
    return shadowSoftness;
  }

  @Override
  public int getShapeInt() {
    // A Number shape overrides shapeInt. A shape object of any other type is ignored here.
    if( shape != null && shape instanceof Number ) {
      return ( (Number)shape ).intValue();
    }
    return shapeInt;
  }

  @Override
  public Object getShape() {
    return shape;
  }

  @Override
  public double getTransparency() {
    // Opacity 1.0 gives 0.0. The clamp keeps the result inside [0,1] even if opacity is outside
    // that range.
    double trans = 1.0 - opacity;
    trans = Math.min( Math.max( trans, 0 ), 1.0 );
    return trans;
  }

  @Override
  public boolean isFilled() {
    return fill;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  /**
   * A null argument clears the color and counts as success. A String that ColorParse cannot read,
   * or an argument of any other type, returns false and leaves the color unchanged.
   */
  @Override
  public boolean setColor( Object clr ) {
    Color c = null;
    if( clr == null ) {
      color = null;
      return true;
    }
    if( clr instanceof Color ) {
      c = (Color)clr;
    }
    else if( clr instanceof String ) {
      c = com.ralnoro.graphics.util.ColorParse.getColorFromString( (String)clr );
    }
    if( c == null ) {
      return false;
    }
    color = c;
    return true;
  }

  /** Set Color Java object color. */
  public boolean setColorObject( Color c ) {
    color = c;
    return true;
  }

  @Override
  public void setFilled( boolean fill ) {
    this.fill = fill;
  }

  @Override
  public boolean setOutline( Object ol ) {
    // Returns false when the argument is null or there is no outline to change. Otherwise: a
    // Boolean sets visibility, a Color or String sets color, a Number sets the width truncated by
    // intValue (2.7 becomes 2), and a LineStyleInterface replaces the whole outline. Any other
    // type returns false.
    if( ol == null ) {
      return false;
    }
    if( outline == null ) {
      return false;
    }

    // boolean visible, color, width, or full line attributes
    if( ol instanceof Boolean ) {
      outline.setVisible( (Boolean)ol );
    }
    else if( ol instanceof Color || ol instanceof String ) {
      outline.setColor( ol );
    }
    else if( ol instanceof Number ) {
      outline.setWidth( ( (Number)ol ).intValue() );
    }
    // for values that are multi-parameter, expect an Attrib
    else if( ol instanceof LineStyleInterface ) {
      outline = new LineAttrib( (LineStyleInterface)ol );
    }
    else {
      return false;
    }

    return true;
  }

  /** Set outline color. */
  public boolean setOutlineColor( Color c ) {
    // Returns false for a null color or a missing outline. Otherwise it returns the outline's own
    // setColorObject result.
    if( c != null && outline != null ) {
      return outline.setColorObject( c );
    }
    return false;
  }

  /**
   * Follows the same rules as setColor: null clears the value, and unreadable input returns false.
   */
  @Override
  public boolean setShadowColor( Object clr ) {
    Color c = null;
    if( clr == null ) {
      shadowColor = null;
      return true;
    }
    if( clr instanceof Color ) {
      c = (Color)clr;
    }
    else if( clr instanceof String ) {
      c = com.ralnoro.graphics.util.ColorParse.getColorFromString( (String)clr );
    }
    if( c == null ) {
      return false;
    }
    shadowColor = c;
    return true;
  }

  @Override
  public boolean setShadowOffset( int offset ) {
    shadowOffset = offset;
    return true;
  }

  @Override
  public boolean setShadowSoftness( double softness ) {
    // NaN and infinite values are rejected and the old value is kept. Other values are clamped, so
    // 1.5 becomes 1.0 and −0.2 becomes 0.
    if( Double.isNaN( softness ) || Double.isInfinite( softness ) ) {
      return false;
    }
    shadowSoftness = softness;
    shadowSoftness = Math.max( Math.min( softness, 1.0 ), 0 );
    return true;
  }

  @Override
  public void setShadowsOn( boolean on ) {
    shadowsOn = on;
  }

  /** Set shape to non-standard shape definition. */
  @Override
  public boolean setShape( Object shapeIn ) {
    shape = shapeIn;
    return true;
  }

  /** Set integer marker shape. */
  public boolean setShape( int shape ) {
    // Changes only shapeInt. A Number stored by setShape(Object) still takes precedence in
    // getShapeInt.
    shapeInt = shape;
    return true;
  }

  @Override
  public boolean setTransparency( double d ) {
    // Example: d = 0.25 stores opacity 0.75. d = −0.5 gives 1.5, which is clamped to 1.0.
    if( Double.isNaN( d ) || Double.isInfinite( d ) ) {
      return false;
    }
    opacity = 1.0 - d;
    opacity = Math.max( Math.min( opacity, 1.0 ), 0 );
    return true;
  }

  @Override
  public void setVisible( boolean visible ) {
    this.visible = visible;
  }

  @Override
  public int hashCode() {
    // Combines the fields with multiplier 31. Booleans map to 1231 or 1237, and each double is
    // folded by XOR of the high and low halves of its bits. This matches equals, which compares
    // doubles by their bits.
    final int PRIME = 31;
    int result = 1;
    result = PRIME * result + ( ( color == null ) ? 0 : color.hashCode() );
    result = PRIME * result + ( fill ? 1231 : 1237 );
    long temp;
    temp = Double.doubleToLongBits( opacity );
    result = PRIME * result + (int)( temp ^ ( temp >>> 32 ) );
    result = PRIME * result + ( ( outline == null ) ? 0 : outline.hashCode() );
    result = PRIME * result + ( ( shadowColor == null ) ? 0 : shadowColor.hashCode() );
    result = PRIME * result + shadowOffset;
    temp = Double.doubleToLongBits( shadowSoftness );
    result = PRIME * result + (int)( temp ^ ( temp >>> 32 ) );
    result = PRIME * result + ( shadowsOn ? 1231 : 1237 );
    result = PRIME * result + ( ( shape == null ) ? 0 : shape.hashCode() );
    result = PRIME * result + shapeInt;
    result = PRIME * result + ( visible ? 1231 : 1237 );
    return result;
  }

  @Override
  public boolean equals( Object obj ) {
    // The instanceof test also rejects null. Subclass instances can compare equal.
    if( !( obj instanceof MarkerAttrib ) ) {
      return false;
    }

    if( this == obj ) {
      return true;
    }

    final MarkerAttrib other = (MarkerAttrib)obj;
    if( color == null ) {
      if( other.color != null ) {
        return false;
      }
    }
    else if( !color.equals( other.color ) ) {
      return false;
    }
    if( fill != other.fill ) {
      return false;
    }
    // Comparing bits instead of using == means two NaN values count as equal, consistent with
    // hashCode.
    if( Double.doubleToLongBits( opacity ) != Double.doubleToLongBits( other.opacity ) ) {
      return false;
    }
    if( outline == null ) {
      if( other.outline != null ) {
        return false;
      }
    }
    else if( !outline.equals( other.outline ) ) {
      return false;
    }
    if( shadowColor == null ) {
      if( other.shadowColor != null ) {
        return false;
      }
    }
    else if( !shadowColor.equals( other.shadowColor ) ) {
      return false;
    }
    if( shadowOffset != other.shadowOffset ) {
      return false;
    }
    if( Double.doubleToLongBits( shadowSoftness ) != Double.doubleToLongBits( other.shadowSoftness ) ) {
      return false;
    }
    if( shadowsOn != other.shadowsOn ) {
      return false;
    }
    if( shape == null ) {
      if( other.shape != null ) {
        return false;
      }
    }
    else if( !shape.equals( other.shape ) ) {
      return false;
    }
    if( shapeInt != other.shapeInt ) {
      return false;
    }
    if( visible != other.visible ) {
      return false;
    }
    return true;
  }
}
