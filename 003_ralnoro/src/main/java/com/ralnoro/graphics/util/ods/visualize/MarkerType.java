package com.ralnoro.graphics.util.ods.visualize;

/**
A list of the 3D marker types
*/

public class MarkerType {
   public static final int SPHERE   =  0;
   public static final int BOX      =  1;
   public static final int CROSS    =  2;
   public static final int PYRAMID  =  3;
   public static final int STAR     =  4;
   public static final int CONE     =  5;
   public static final int CYLINDER =  6;
   public static final int DIAMOND  =  7;
   public static final int CIRCLE   =  8;
   public static final int TRIANGLE =  9;
   public static final int NONE     = 10;

   /**
    * Equals the number of constants from SPHERE (0) through NONE (10), so adding a type means
    * raising it.
    */
   public static final int NUMBER_OF_MARKERS = 11;   // Always must be this number (+1 for zero base)
}
