package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;
import java.awt.SystemColor;

abstract public class Legend {
   
   private final static Vec3d originDefault = new Vec3d(0.0, 0.0, 0.0);
   private final static Color colorDefault = SystemColor.windowText;
   
   
   public Vec3d origin;
   public String[] values;
   public String[] formattedValues;
   public TextStyle valueStyle;
   public Color geomColor;
   public Color borderColor;
   public Color fillColor;
   public int intervals;
   public int minorIntervals;
   
   protected boolean continuous = false;
   protected boolean hideTickMark;
   protected boolean hideMinorTickMark;
   
   protected boolean labelVisible;
   protected boolean valuesVisible;
   protected double valueHeight;
   protected double tickSize;
   protected double minorTickSize;
   
   protected Mapper mapper;
   protected double hLegendOffset;
   protected double vLegendOffset;
   
   
   public Legend(Mapper mapper) {
      this.mapper = mapper;
      origin = originDefault;
      valueStyle = new TextStyle();
      geomColor = colorDefault;
      borderColor = colorDefault;
      fillColor = null;
      intervals = 1;
      minorIntervals = 0;
      hLegendOffset = 0.0;
      vLegendOffset = 0.0;
      hideTickMark = false;
      hideMinorTickMark = false;
      labelVisible = true;
      valuesVisible = true;
   }
   
   /**
    * Scans back from maxIndex to 1 and returns the last position that is not a letter or digit, or
    * 0 if there is none. Index 0 is never tested, and maxIndex must be below s.length(). For "abc
    * def" with maxIndex 5 it returns 3.
    */
   protected static int ClippingIndex(String s, int maxIndex) {
      for(int i=maxIndex; i>0; --i)
         if(!Character.isLetterOrDigit(s.charAt(i)))
            return i;
      return 0;
   }
  
   protected abstract void addGeometry(Channel ch);
   
   public void addLegend(Channel ch, boolean bDrawGeometry) {
      
      // The offsets are reset on every call, so repeated drawing starts from the origin again.
      vLegendOffset=0.0;
      hLegendOffset=0.0;
      
      // The font must be selected before the height is read, because glGetTextHeight measures the
      // current font.
      ch.glSelect2DFont(valueStyle.createFont());
      valueHeight = ch.glGetTextHeight();
      // Ticks are half the text height, or a quarter when hidden. Minor ticks are half of that
      // unless hidden. For example, a height of 12 gives 6 and 3.
      if (hideTickMark)
         tickSize = valueHeight / 4.0;
      else
         tickSize = valueHeight / 2.0;
         
      if (!(hideMinorTickMark))
         minorTickSize = tickSize / 2.0;
      else
         minorTickSize = 0;

      // Values are added whether or not geometry is drawn.
      if (bDrawGeometry)
         addGeometry(ch);

      addValues(ch, origin, valueStyle.majorJustify, valueStyle.minorJustify);
   }
   
   protected abstract void addValues(Channel ch,
                                     Vec3d valuePosition,
                                     String majorJustify,
                                     String minorJustify);
   /*
    returns the length of the longest label using the max number of chars specified.
   */
   protected double findMaxValueLength(Channel ch) {
      double maxLength = 0;
      int chars = valueStyle.getMaxChars();
      ch.glSelect2DFont(valueStyle.createFont());
      // Loops over values but reads formattedValues, so formattedValues must be at least as long
      // as values. Each label counts at most getMaxChars characters.
      for (int ii = 0; ii < values.length; ii++) {
         double labelWidth = ch.glGetTextWidth(formattedValues[ii].substring(0, Math.min(chars, formattedValues[ii].length())));

         if (labelWidth > maxLength)
            maxLength = labelWidth;
      }
      return maxLength;
   }
   /*
    returns the length of the longest label.  The maximum label length can be constrained by
   specifying a maximum number of characters to use (ie. only considering a fixed number of
   label chanracters).
   */
   protected double findMaxValueLength(Channel ch, boolean maxChars) {
      double maxLength = 0;
      int chars = valueStyle.getMaxChars();
      ch.glSelect2DFont(valueStyle.createFont());
      for (int ii = 0; ii < values.length; ii++) {

         double labelWidth;
         // The text is trimmed before it is truncated, so leading blanks do not use up the
         // character limit.
         if (maxChars)
             labelWidth = ch.glGetTextWidth(formattedValues[ii].trim().substring(0, Math.min(chars, formattedValues[ii].trim().length())));
         else
             labelWidth = ch.glGetTextWidth(formattedValues[ii].trim());

         if (labelWidth > maxLength)
            maxLength = labelWidth;
      }
      /*
      Pads the result by the width of one wide character.
      */
      return (maxLength + ch.glGetTextWidth("W"));
   }
   
   /**
    * Returns the legend's value style.
    *
    * @return The value text style.
    * @see #setValueStyles
    */
   public TextStyle getValueStyles() {
      return valueStyle;
   }
   
   /**
    * Sets the legend's formatted values.
    *
    * @param formatValues The legend's formatted values.
    * @see #setValues
    */
   public void setFormattedValues(String[] formatValues) {
      this.formattedValues = formatValues;
   }
   
   /**
    * Sets the legend's value style.
    *
    * @param style The legend's value text style.
    * @see #getValueStyles
    */
   public void setValueStyles(TextStyle style) {
      this.valueStyle = style;
   }
   
   /**
    * Sets the legend's values.
    *
    * @param values The legend's values.
    * @see #setFormattedValues
    */
   public void setValues(String[] values) {
      this.values = values;
      // intervals follows the number of values. A null array throws NullPointerException here.
      this.intervals=values.length ;
   }
   
}
