package com.ralnoro.visuals;

import com.ralnoro.util.RBBase;

/**
 * The string resources of the visual components, from the VisualsResources bundle of this
 * package. A missing key gives the key itself.
 */
public final class RB extends RBBase
{
   private static RB rb = new RB();

   public RB()
   {
      super("VisualsResources");
   }

   /**
    * The two keys are joined with no separator, so classKey ends with its own dot, as in
    * "CompositeBorder." + "borderGap.pd.txt".
    */
   public static String getStringResource(String classKey, String subKey)
   {
      return rb._getStringResource(classKey + subKey);
   }
}
