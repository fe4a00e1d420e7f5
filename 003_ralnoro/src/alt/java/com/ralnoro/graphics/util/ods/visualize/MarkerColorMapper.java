package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;

/**
A color mapper that expects its values to be color names.  For
example, the user may express the value for this mapper as "green", "blue", "teal",
etc.
*/

class MarkerColorMapper extends DiscreteMapper{
   
   SASColors sasColors = new SASColors();
   /** Create a MarkerColorMapper. */

   protected MarkerColorMapper() {
   }

   /*
      Returns the java.awt.Color for the specified color name, or black
      if the name is not known.
   */

   protected Color getMappedRGBColor(String value) {
      // Never returns null, because names for which getColor gives null fall back to black.
      Color c = sasColors.getColor(value);

      if(c == null)
         c = Color.black;

      return c;
   }
}
