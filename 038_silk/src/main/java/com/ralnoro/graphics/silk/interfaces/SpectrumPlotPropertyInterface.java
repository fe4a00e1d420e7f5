/*
 * Holds int property IDs for spectrum plot settings: outline, colour range type and ramps, cell
 * marker, background and size factors, colour scheme, and colours for missing, underflow, overflow
 * and out-of-range values.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface SpectrumPlotPropertyInterface
{
  
  // initializer and number of properties
  static final int PROPERTY_START		=  800; 
  /**
   * Equals the count of child IDs that follow, 801 through 815.
   */
  static final int NUM_PROPERTIES 	= 15;		// The number of properties

  // Property chiledren.
  static final int OUTLINE_COLOR  	=  801;
  static final int OUTLINE_ON			  = 802;
  static final int COLOR_RANGE_TYPE = 803;
  static final int DISCRETE_COLOR_RAMP = 804;
  static final int CONTINUOUS_COLOR_RAMP = 805;
  static final int OUT_RANGE_COLOR = 806;
  static final int CELL_MARKER = 807;
  static final int CELL_BACKGROUND = 808;
  static final int CELL_WIDTH_FACTOR = 809;
  static final int CELL_HEIGHT_FACTOR = 810;
  static final int CELL_EQUATED = 811;
  static final int COLOR_SCHEME = 812;
  static final int MISSING_COLOR = 813;
  static final int UNDERFLOW_COLOR = 814;
  static final int OVERFLOW_COLOR = 815;
}
