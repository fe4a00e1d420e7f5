package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

/**
 * <p>The style for a legend.</p>
 *
 * @invisible
 */
public class LegendStyle implements Serializable {

   /**
    * Changing this value makes previously serialized LegendStyle instances fail to deserialize.
    */
   static final long serialVersionUID = -2435764572409830750L;
   protected static final int DEFAULT_VALUE_FONT_SIZE    = 9;
   protected static final int DEFAULT_LABEL_FONT_SIZE    = 12;
   protected static final int DEFAULT_VALUE_MIN_CHARS    = 4;
   protected static final int DEFAULT_VALUE_MAX_CHARS    = 32;
   protected static final int DEFAULT_LABEL_MIN_CHARS    = 16;
   protected static final int DEFAULT_LABEL_MAX_CHARS    = 48;
   
   /**
    * The plain, _BACK and _FLOOR families reuse 0..3, so a stored position cannot tell EAST from
    * EAST_BACK or EAST_FLOOR. Only ATTACH_TO_PIE (4) is distinct.
    */
   public static final int EAST                    = 0;
   public static final int WEST                    = 1;
   public static final int NORTH                   = 2;
   public static final int SOUTH                   = 3;
   public static final int EAST_BACK               = 0;
   public static final int WEST_BACK               = 1;
   public static final int NORTH_BACK              = 2;
   public static final int SOUTH_BACK              = 3;
   public static final int EAST_FLOOR              = 0;
   public static final int WEST_FLOOR              = 1;
   public static final int NORTH_FLOOR             = 2;
   public static final int SOUTH_FLOOR             = 3;
   public static final int ATTACH_TO_PIE           = 4;
   
   /**
    * A separate set of values; this class does not store them.
    */
   public static final int AUTOMATIC      = 0;
   public static final int INSIDE         = 1;
   public static final int OUTSIDE        = 2;
   
   protected boolean   visible;
   protected int       position;
   protected TextStyle valueStyle;
   protected TextStyle labelStyle;
   protected String    label;
   
   public LegendStyle() {
      // Value text is built with 9, 4 and 32, and label text with 12, 16 and 48.
      valueStyle = new TextStyle(DEFAULT_VALUE_FONT_SIZE, DEFAULT_VALUE_MIN_CHARS, DEFAULT_VALUE_MAX_CHARS);
      labelStyle = new TextStyle(DEFAULT_LABEL_FONT_SIZE, DEFAULT_LABEL_MIN_CHARS, DEFAULT_LABEL_MAX_CHARS);
      visible = true;
      position = SOUTH;
      label = null;
      // Only the default constructor sets bold. The copy constructor takes whatever the source's
      // label style holds.
      labelStyle.setBold(true);
   }
   
   public LegendStyle(LegendStyle s) {
      // New TextStyle objects are built from the source's styles, so the copy does not hold the
      // same style objects as s.
      valueStyle = new TextStyle(s.valueStyle);
      labelStyle = new TextStyle(s.labelStyle);
      visible = s.visible;
      position = s.position;
      label = s.label;
   }
   
   /**
    * Returns the legend style's label. A label is drawn only if the style
    * is visible.
    * 
    * @return The legend style's label.
    * @see #setLabel
    * @see #getVisible
    * @see #getLabelStyle
    */
   public String getLabel() {
      return label;
   }
   
   /** 
    * Returns the legend style's label style. The label is drawn only if the
    * style is visible.
    * 
    * @return The legend style's label style.
    * @see #getVisible
    * @see #getLabel
    * @see #setLabelStyle
    */
   public TextStyle getLabelStyle() {
      return labelStyle;
   }
   
   /**
    * Returns the legend's position, one of the position constants such as
    * EAST, WEST, NORTH or SOUTH.
    * @return The legend's position.
    * @see #setPosition
    */
   public int getPosition() {
      return position;
   }
   
   /** 
    * Returns the style used by the legend's values. The values are drawn
    * only if the legend style is visible.
    * 
    * @return The style used by the legend's values.
    * @see #getVisible
    * @see #setValueStyle
    */
   public TextStyle getValueStyle() {
      return valueStyle;
   }
   
   /**
    * Returns the visible flag.
    * <P>The legend style is visible when the flag is <CODE>true</CODE>.</P>
    * 
    * @return The visible flag.
    * @see #setVisible
    */
   public boolean getVisible() {
      return visible;
   }
   
   /**
    * Sets the legend style's label. A label is drawn only if the style
    * is visible.
    * 
    * @param label The legend style's label.
    * @see #getLabel
    * @see #getVisible
    * @see #setLabelStyle
    */
   public void setLabel(String label) {
      this.label = label;
   }
   
   /** 
    * Sets the legend style's label style. The label is drawn only if the
    * style is visible.
    * 
    * @param labelStyle The legend style's label style.
    * @see #getLabelStyle
    * @see #getVisible
    * @see #setLabel
    */
   public void setLabelStyle(TextStyle labelStyle) {
      // Stores the reference itself, so later changes the caller makes to labelStyle show up here.
      // setValueStyle behaves the same way.
      this.labelStyle = labelStyle;
   }
   
   /**
    * Sets the legend's position to one of the position constants such as
    * EAST, WEST, NORTH or SOUTH.
    * @param position The legend's position.
    * @see #getPosition
    */
   public void setPosition(int position) {
      // There is no range check; any int is stored.
      this.position = position;
   }
   
   /** 
    * Sets the style used by the legend's values. The values are drawn only
    * if the legend style is visible.
    * 
    * @param valueStyle The style used by the legend's values.
    * @see #getValueStyle
    * @see #getVisible
    */
   public void setValueStyle(TextStyle valueStyle) {
      this.valueStyle = valueStyle;
   }
   
   /**
    * Sets the visible flag.
    * <P>The legend style is visible when the flag is <CODE>true</CODE>.</P>
    * 
    * @param visible The visible flag.
    * @see #getVisible
    */
   public void setVisible(boolean visible) {
      this.visible = visible;
   }
   
}
