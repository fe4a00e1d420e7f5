/*
 * Holds the presentation settings of a discrete color legend: a color scheme code, a thumb value,
 * a scrollable flag and an optional grid size of columns across and rows down. setAcross and
 * setDown clamp to at least 1 and raise flags recording that the size was chosen. Callers can then
 * tell a chosen grid from the unset default of 0.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

/**
 * DiscreteColorLegendStyle defines the visual presentation of a DiscreteColorLegend.
 */
public class DiscreteColorLegendStyle extends ColorLegendStyle implements Serializable {
   static final long serialVersionUID = -2435764572409830750L;

   private double thumb;
   /**
    * One of the *_COLOR_SCHEME codes or USER_SUPPLIED_COLORS; setColorScheme stores any int
    * without checking it.
    */
   protected int colorScheme;
   protected int across;
   /**
    * Stays false until setAcross is called; the constructors never set it to true.
    */
   protected boolean userSetAcross;
   protected int down;
   protected boolean scrollableLegend;

   protected boolean userSetDown;

   public static final transient int USER_SUPPLIED_COLORS = -1;
   public static final transient int BEACH_COLOR_SCHEME = 0;
   public static final transient int COMMERCE_COLOR_SCHEME = 1;
   public static final transient int FALL_COLOR_SCHEME = 2;
   public static final transient int FINANCE_COLOR_SCHEME = 3;
   public static final transient int JAVA_COLOR_SCHEME = 4;
   public static final transient int INDUSTRY_COLOR_SCHEME = 5;
   public static final transient int INTERNATIONAL_COLOR_SCHEME = 6;
   public static final transient int PASTEL_COLOR_SCHEME = 7;
   public static final transient int PRIMARY_COLOR_SCHEME = 8;
   public static final transient int RANDOM_COLOR_SCHEME = 9;
   public static final transient int SOUTHWEST_COLOR_SCHEME = 10;
   public static final transient int SPRING_COLOR_SCHEME = 11;

   public DiscreteColorLegendStyle() {
      super();
      thumb = 0.0;
      colorScheme = COMMERCE_COLOR_SCHEME;
      userSetAcross = false;
      userSetDown = false;
      scrollableLegend = false;
   }

   /**
    * Copies the parent's settings plus thumb and colorScheme only; across, down, their flags and
    * scrollableLegend stay at the Java defaults of 0 and false.
    */
   public DiscreteColorLegendStyle(DiscreteColorLegendStyle legendStyle) {
      super(legendStyle);
      this.thumb = (legendStyle.getThumb());
      this.colorScheme = (legendStyle.getColorScheme());
   }

   public int getAcross() {
      return across;
   }

   public int getColorScheme() {
      return colorScheme;
   }

   public int getDown() {
      return down;
   }

   protected double getThumb() {
      return thumb;
   }

   public boolean isScrollableLegend() {
      return this.scrollableLegend;
   }

   public boolean isUserSetAcross() {
      return userSetAcross;
   }

   public boolean isUserSetDown() {
      return userSetDown;
   }

   /**
    * Values below 1 become 1, so setAcross(0) stores 1 and still marks the count as user set.
    */
   public void setAcross(int across) {
      this.across = Math.max(1, across);
      userSetAcross = true;
   }

   public void setColorScheme(int colorScheme) {
      this.colorScheme = colorScheme;
   }

   /**
    * Same clamp as setAcross: setDown(-3) stores 1 and sets userSetDown.
    */
   public void setDown(int down) {
      this.down = Math.max(1, down);
      userSetDown = true;
   }

   public void setScrollableLegend(boolean scrollableLegend) {
      this.scrollableLegend = scrollableLegend;
   }

   protected void setThumb(double thumb) {
      this.thumb = thumb;
   }
}
