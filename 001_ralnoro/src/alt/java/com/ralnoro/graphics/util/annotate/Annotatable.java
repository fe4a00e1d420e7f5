package com.ralnoro.graphics.util.annotate;

import com.ralnoro.graphics.util.gl.Bbox;

/**
 * Maps data values to positions and relative offsets along the X, Y or Z dimension. Every
 * dimension argument takes one of the constants below.
 */
public abstract interface Annotatable {

/**
 * Returns the projected points corresponding to a particular data value.
 * if there is no x,y,z value for that data value, -1 is returned.
 *
 * @param value a data value
 * @param dimension must be X_DIMENSION, Y_DIMENSION or Z_DIMENSION
 *
 * @return the position relative to the "procedure coordinates"; return -1
 *         if the data value is not found in the plot
 */
   public double getDataValueLocation(Object value, int dimension)
       throws CloneNotSupportedException;

/**
 * Returns the projected points corresponding to a particular data value.
 * if there is no x,y,z value for that data value, -1 is returned.
 *
 * @param value a data value
 * @param value2 another data value (eg, series name)
 * @param dimension must be X_DIMENSION, Y_DIMENSION or Z_DIMENSION
 *
 * @return the position relative to the "procedure coordinates"; return -1
 *         if the data value is not found in the plot
 */
   public double getDataValueLocation(Object value, Object value2,
                                      Object value3, int dimension)
     throws CloneNotSupportedException;

/**
 * Returns the relative position of the given data value along the given
 * dimension.  For continuous data, this will be a 0,1 range.  For
 * discrete data, the range is 0 to the number of categories.
 *
 * @param value a data value
 * @param dimension must be X_DIMENSION, Y_DIMENSION or Z_DIMENSION
 *
 * @return the relative position of the given data value along the given
 * dimension.  For continuous data, this will be a 0,1 range.  For
 * discrete data, the range is 0 to the number of categories.
 */
   public double getRelativeDataValue(Object value, int dimension);


   /**
    * Each of the three areas is returned as its own Bbox.
    */
   public Bbox getProcedureArea();

   public Bbox getDataArea();

   public Bbox getGraphicsArea();

   /**
    * Dimension selectors for the dimension arguments. X, Y and Z are 0, 1 and 2.
    */
   public static final int X_DIMENSION  = 0;
   public static final int Y_DIMENSION  = 1;
   public static final int Z_DIMENSION  = 2;

}
