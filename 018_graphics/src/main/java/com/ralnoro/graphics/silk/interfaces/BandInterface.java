/*
 * Declares a band chart part: bands stored under keys that the caller chooses, each with an upper
 * Y that may be relative, plus a category, a baseline value, and coloring by ramp, by a single
 * color or by a default color.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;

public interface BandInterface
{
   /**
    * Fill modes passed to setBandFill, numbered 1 to 4; zero is not one of them.
    */
   public static final int BAND_FILL_BETWEEN = 1;
   public static final int BAND_FILL_ABOVE   = 2;
   public static final int BAND_FILL_BELOW   = 3;
   public static final int BAND_FILL_ALL     = 4;


   public Object getCategory();

   public boolean setCategory(Object category);  // null will clear.

   public Object getBand(Object bandKey);

   public boolean setBand(Object bandKey, 
                          Object upperY, boolean upperRelative);

   public boolean removeBand(Object bandKey);

   public Object getBaseLineValue();

   public boolean setBaseLineValue(Object value);

   public ColorInterface getColorRamp();

   public boolean setColorRamp(Object colorObject);

   public int getNumberBands();


   /**
    * Tests the point x, y against the band stored under bandKey and returns an int rather than a
    * boolean.
    */
   public int isInsideBand(Object bandKey, int x, int y);


   public Object getSingleColor();

   public boolean setSingleColor(Object colorObject);  // null will clear.

   public Color getDefaultColor();

   public boolean setDefaultColor(Object colorObject);

   public boolean isConstantBand(Object bandKey);

   public boolean setBandFill(Object bandKey, int fillType, boolean upperLinked);
}
