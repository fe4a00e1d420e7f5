/*
 * Holds integer property IDs 2150 to 2159 for band settings: the sources of the upper and lower
 * bounds, the Y data range, transparency and outline.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface BandPropertyInterface
{
   /**
    * The upper and lower bounds each pair a use-constant flag with a variable and a constant
    * value; BAND_Y_DATA_RANGE at 2152 sits between the upper variable and the upper constant
    * value.
    */
   public static final int BAND_UPPER_USE_CONSTANT       = 2150;
   public static final int BAND_UPPER_VARIABLE           = 2151;
   public static final int BAND_Y_DATA_RANGE             = 2152;
   public static final int BAND_UPPER_CONSTANT_VALUE     = 2153;

   public static final int BAND_LOWER_USE_CONSTANT       = 2154;
   public static final int BAND_LOWER_VARIABLE           = 2155;
   public static final int BAND_LOWER_CONSTANT_VALUE     = 2156;

   public static final int BAND_TRANSPARENCY             = 2157;

   public static final int BAND_SHOW_OUTLINE             = 2158;
   public static final int BAND_OUTLINE                  = 2159;
}
