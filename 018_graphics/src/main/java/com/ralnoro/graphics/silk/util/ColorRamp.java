package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.util.CompareInterface;
import com.ralnoro.graphics.util.DynamicIntArray;

import java.awt.Color;
import java.util.Vector;

/**
 * This class manages a collection of color breaks & associated values. Given a response
 * value, it will return the corresponding color, interpolating between color breaks as needed.
 */
public class ColorRamp implements ColorInterface, CompareInterface
{
 // Embedded class that describes a break
 class ColorBreak
 {
  /**
   * A value paired with its color. Both the main ramp and the exception list store these.
   */
  public Object value; // Can be a number or string
  public Color color;
  /**
   * A color that is neither a Color nor a String leaves color null.
   */
  public ColorBreak(Object valueIn, Object colorIn)
  {
   value = valueIn;
   if (colorIn instanceof Color)
    color = (Color)colorIn;
   else
    if (colorIn instanceof String)
     color = com.ralnoro.graphics.util.ColorParse.getColorFromString((String)colorIn);
  }
 }

 private static Color[] defaultColors = // Default color ramp
 {
  new Color(1.0F, 0.0F, 1.0F),
  new Color(0.78F, 0.39F, 0.39F),
  new Color(0.0F, 0.0F, 1.0F),
  new Color(0.0F, 1.0F, 0.0F),
  new Color(1.0F, 1.0F, 0.0F),
  new Color(1.0F, 0.39F, 0.0F),
  new Color(1.0F, 0.0F, 0.0F)
 };

 protected boolean isChar; // TRUE=Strings, FALSE=numeric data
 protected boolean ignoreCase; // TRUE=ignore case when comparing strings
 protected boolean binning; // TRUE=bin between breaks
 protected long flags; // FLAG_xxx
 protected double minBreak; // Numerical minimum of breaks
 protected double maxBreak; // Numerical maximum of breaks
 protected Color missingColor; // Color for values missing or NaN
 protected Color underflowColor; // Color for values < lowest break
 protected Color overflowColor; // Color for values > highest break
 protected Vector breakPoints; // Holds Color Breaks - sorted via sortIndicies
 protected Vector exceptionPoints; // Holds Exception Breaks - sorted via exceptionSortIndicies
 protected DynamicIntArray sortIndicies; // Indicies into breakPoints that keeps them sorted
 protected DynamicIntArray exceptionSortIndicies; // Indicies into exceptionPoints that keeps them
                                                  // sorted

 /**
  * Constructs a new color ramp object
  * @param colors Color source.  Recognized color sources include: colors
  * represented as Color, @see ColorParse.  In addition  to the color name, 
  * you can specify opacity as follows: rgba(<red>,<green>,<blueColor>,<alpha>)
  * or #r,g,b,a where r,g,b,a refers to red,green,blue,alpha.
  * @param breaks Break source.  Recognized break sources include numeric
  * arrays, Vectors, Lists, and objects supporting the IxList interface.
  * @param flagsIn Initial value of flags (i.e. FLAG_SORTBREAKS)
  */
 public ColorRamp(Object colors, Object breaks, long flagsIn)
 {
  binning = false;
  this.setup(flagsIn);
  this.setColors(colors, breaks);
 }

 /**
  * Constructs a new color ramp object with evenly spaced breaks
  * @param colors Color source.  Recognized color sources include: colors
  * represented as Color, @see ColorParse.  In addition  to the color name, 
  * you can specify opacity as follows: rgba(<red>,<green>,<blueColor>,<alpha>)
  * or #r,g,b,a where r,g,b,a refers to red,green,blue,alpha.
  * @param min Minimum break value (a Number)
  * @param max Maximum break value (a Number)
  * @param flagsIn Initial value of flags (i.e. FLAG_SORTBREAKS)
  */
 public ColorRamp(Object colors, Object min, Object max, long flagsIn)
 {
  this.setup(flagsIn);
  this.setColors(colors, min, max);
 }

 /**
  * Constructs a new color ramp object with evenly spaced breaks
  * @param colors Color source.  Recognized color sources include: colors
  * represented as Color, @see ColorParse.  In addition  to the color name, 
  * you can specify opacity as follows: rgba(<red>,<green>,<blueColor>,<alpha>)
  * or #r,g,b,a where r,g,b,a refers to red,green,blue,alpha.
  * @param min Minimum break value
  * @param max Maximum break value
  * @param flagsIn Initial value of flags (i.e. FLAG_SORTBREAKS)
  */
 public ColorRamp(Object colors, double min, double max, long flagsIn)
 {
  this.setup(flagsIn);
  this.setColors(colors, min, max);
 }

 /**
  * Constructs a new color ramp object with the default colors and
  * evenly spaced breaks between 0 and 1
  */
 public ColorRamp()
 {
  // Uses the seven built-in colors on breaks evenly spaced from 0 to 1.
  this(null, null, 0);
 }

 //////////////////////////////////////////////////////////////////////////////////////////////////

 protected void setup(long flagsIn)
 {
  // Every constructor runs this before setting colors. The break lists therefore exist, and the
  // missing, underflow and overflow colors hold defaults, before any break is added.
  isChar = false; // Default to a numerical color ramp
  ignoreCase = false; // Default to a case senstive color ramp
  flags = flagsIn; // Set initial state of flags
  missingColor = Color.black; // Default to black
  underflowColor = Color.white; // Default to white
  overflowColor = Color.cyan; // Default to cyan
  minBreak = 0;
  maxBreak = 1.0f;
  if ((breakPoints = new Vector()) == null)
   throw new java.lang.OutOfMemoryError();
  if ((sortIndicies = new DynamicIntArray(20)) == null)
   throw new java.lang.OutOfMemoryError();
  if ((exceptionPoints = new Vector()) == null)
   throw new java.lang.OutOfMemoryError();
  if ((exceptionSortIndicies = new DynamicIntArray(20)) == null)
   throw new java.lang.OutOfMemoryError();
 }

 /**
  * These are the element accessors required by CompareInterface. Numeric values are cast to
  * Double, so a numeric break held as another Number type fails here.
  */
 public double getNumericElement(Object entry)
 {
  return ((Double)((ColorBreak)entry).value).doubleValue();
 }

 public String getStringElement(Object entry)
 {
  return (String)((ColorBreak)entry).value;
 }

 protected int intValue(Vector v, int idx)
 {
  return ((Integer)v.elementAt(idx)).intValue();
 }

 protected void clearAllBreakPoints(Vector points, DynamicIntArray indicies)
 {
  points.removeAllElements();
  indicies.removeAll();
 }

 /**
  * This function adds a new color break to the source ramp
  * @param idx Index of color break - (-1 to append, -2 to replace the first break, -3 to
  * insert in sorted order, otherwise the index of the break to replace)
  * @param value Value of break - either Number or String
  * @param color Color of break
  * @return boolean TRUE if success, FALSE if fail
  */
 protected boolean addBreak(int idx, Object value, Object color, Vector breaks,
   DynamicIntArray indicies)
 {
  // This cast runs on every call, so color must already be a Color even though ColorBreak itself
  // could parse a String.
  Color c = (Color)color;
  ColorBreak cb = null;

  // Only String and Number values are accepted. Any null argument gives false with nothing
  // changed.
  if (value == null || color == null || breaks == null || indicies == null
    || ((value instanceof String) == false && (value instanceof Number) == false)) // Invalid value
                                                                                   // datatype
   return (false);

  // See if break type is compatible with current collection
  if (breaks.size() > 0 || (breaks == exceptionPoints && breakPoints.size() > 0))
  {
   // isChar is one field shared by the break and exception collections. The first entry into an
   // empty collection sets it, unless that is the exception list of a ramp holding breaks, and
   // after that a Number into a string ramp or a String into a numeric ramp is refused.
   if (isChar && value instanceof Number)
    return (false);
   else
   if (!isChar && value instanceof String)
    return (false);
  } // Fall through - new break is of same type as collection
  else
   isChar = (value instanceof String) ? true : false;

  switch (idx)
  {
   case ColorInterface.ADD_END: // Append
    breaks.addElement(new ColorBreak(value, color));
    break;
   case ColorInterface.ADD_START: // Replace first break
    breaks.setElementAt(new ColorBreak(value, c), 0);
    break;
   case ColorInterface.BY_VALUE: // Insert in sorted position
   {
    // An exact value match replaces that break in place and returns before the index list and
    // min/max are refreshed.
    if ((idx = com.ralnoro.graphics.util.Search.binarylookup(value, breaks, indicies.getElements(),
      false, -1, this)) >= 0)
    {
     breaks.setElementAt(new ColorBreak(value, c), indicies.get(idx)); // Replace existing break
     return (true);
    }

    // binarylookup returns -(pos)-1 for an absent value, so -idx-1 is the insert position: -3
    // becomes 2.
    idx = -idx - 1; // Derive insert position
    breaks.insertElementAt(new ColorBreak(value, c), idx);
   } // Fall through - break added
    break;
   default:
    // Any other negative idx, or a position at or past the end, is refused.
    if (idx < 0 || idx >= breaks.size()) // Bad location
     return (false);
    breaks.setElementAt(new ColorBreak(value, c), idx);
    break;
  }

  // Adds position size()-1 to the index list when a break was added, then heapsort reorders the
  // indices by break value. The Vector's own order is not touched by the sort.
  if (indicies.getNumberElements() < breaks.size())
   indicies.add(breaks.size() - 1);
  if (isChar)
   com.ralnoro.graphics.util.Sort.heapsort(String.class, breaks, indicies.getElements(), -1, this);
  else
   com.ralnoro.graphics.util.Sort.heapsort(Double.class, breaks, indicies.getElements(), -1, this);

  // Only numeric ramps track minBreak and maxBreak, read from the first and last sorted entries. A
  // single break gives min == max. String ramps keep the previous values.
  if (!isChar) // Update sort domain
   if (indicies.getNumberElements() == 1)
   {
    if ((cb = ((ColorBreak)breaks.elementAt(indicies.get(0)))) != null)
     minBreak = maxBreak = ((Number)cb.value).doubleValue();
   }
   else
    if (indicies.getNumberElements() > 1)
    {
     if ((cb = ((ColorBreak)breaks.elementAt(indicies.get(0)))) != null)
      minBreak = ((Number)cb.value).doubleValue();
     if ((cb = ((ColorBreak)breaks.elementAt(indicies.get(indicies.getNumberElements() - 1)))) != null)
      maxBreak = ((Number)cb.value).doubleValue();
    }

  return (true);
 }

 /**
  * This function removes an existing color break from the given break collection
  * @param idx Index of color break
  * @param breaks Break collection
  * @param indicies Sort indicies of the break collection
  * @return boolean TRUE if success, FALSE if fail
  */
 protected boolean delBreak(int idx, Vector breaks, DynamicIntArray indicies)
 {
  int delIdx = -1;
  int curIdx = -1;

  // Check for legal index number or return
  if (idx < 0 || idx >= breaks.size())
   return (false);

  delIdx = idx;
  breaks.removeElementAt(idx);
  for (curIdx = 0; curIdx < indicies.getNumberElements() && indicies.get(curIdx) != delIdx; curIdx++)
   ;
  indicies.removeAt(curIdx);
  // Each remaining sort index above the removed slot drops by one so all indices still point into
  // the shorter Vector. With slots 0..3 and slot 1 removed, index 3 becomes 2 and index 2 becomes
  // 1.
  for (int i = 0; i < indicies.getNumberElements(); i++)
   if ((curIdx = indicies.get(i)) >= delIdx)
    indicies.setAt(curIdx - 1, i);
  return (true);
 }

 protected double clampColor(int cc)
 {
  // Converts a 0..255 channel to 0..1: 255 gives 1.0 and 128 about 0.502. Values outside 0..255
  // are clamped.
  double c = cc / 255.0;
  if (c < 0.0f)
   c = 0.0f;
  else
   if (c > 1.0f)
    c = 1.0f;
  return (c);
 }

 protected Color interpolate(ColorBreak cb1, ColorBreak cb2, double v, boolean discrete)
 {
  float r, g, b; // Intermediate color
  double v1, v2; // Break values
  double r1, g1, b1; // Color of first break
  double r2, g2, b2; // Color of second break
  double fraction; // Fraction between break1 & break2
  
  if (cb1 == null || cb2 == null)
   return (null);
  v1 = ((Number)cb1.value).doubleValue();
  v2 = ((Number)cb2.value).doubleValue();
   
  // Find interpolated color
  fraction = (v - v1) / (v2 - v1);

  // With breaks at 0 and 10 and v = 2.5, fraction is 0.25. Discrete mode snaps to the nearer
  // break, so a fraction below 0.5 takes cb1's color.
  if (discrete)
   if (fraction < 0.5)
    return (cb1.color);
   else
    return (cb2.color);
  else // Continuous
  {
   // Channels are scaled to 0..1 for the float Color constructor, which rejects values outside
   // that range. query calls this only with v strictly between the two breaks, so fraction and
   // each mixed channel stay within 0..1.
   r1 = this.clampColor(cb1.color.getRed());
   g1 = this.clampColor(cb1.color.getGreen());
   b1 = this.clampColor(cb1.color.getBlue());
   r2 = this.clampColor(cb2.color.getRed());
   g2 = this.clampColor(cb2.color.getGreen());
   b2 = this.clampColor(cb2.color.getBlue());

   // Each channel is mixed linearly: red going from 0 to 255 at fraction 0.25 gives 0.25, which
   // Color rounds to 64. Alpha is not carried over, so the result is always opaque.
   r = (float)(((((r2 - r1) * fraction) + r1)));
   g = (float)(((((g2 - g1) * fraction) + g1)));
   b = (float)(((((b2 - b1) * fraction) + b1)));
  }
  return (new Color(r, g, b));
 }

 protected int setColors(Object colors, Object breaks, Vector breaksTarget,
                         DynamicIntArray sortTarget, boolean exceptions)
 {
  int n, i;
  int nDone = 0;
  int clrType = 0;
  int brkType = 0;
  int nColors, nBreaks;
  double defaultBreaks[] = null;

  // Exception sets take no defaults; both sources must be given or nothing changes.
  if (exceptions)
   if (breaks == null || colors == null)
    return (0);
  
  if (colors == null) // Choose own colors
   colors = defaultColors;

  clrType = com.ralnoro.graphics.util.Extract.getSourceType(colors);
  nColors = com.ralnoro.graphics.util.Extract.getNumberItems(colors, clrType);

  if (breaks == null) // Choose own breaks
   breaks = defaultBreaks = new double[nColors];

  if (defaultBreaks != null)
  {
   // Default breaks run evenly from 0 to 1: seven colors give 0, 1/6, 2/6 ... 1. With a single
   // color the only break is 0/0, which is NaN.
   for (i = 0; i < nColors; i++)
    defaultBreaks[i] = (double)i / (double)((nColors - 1));
  }

  brkType = com.ralnoro.graphics.util.Extract.getSourceType(breaks);
  nBreaks = com.ralnoro.graphics.util.Extract.getNumberItems(breaks, brkType);

  // Nothing is cleared when either source is empty. A call with no usable colors or breaks leaves
  // the current breaks in place and returns 0.
  if ((n = Math.min(nColors, nBreaks)) <= 0)
   return (nDone);

  this.clearAllBreakPoints(breaksTarget, sortTarget);

  if (exceptions == false)
  {
   // Resetting isChar lets a new set switch between string and numeric breaks. Min and max return
   // to 0..1 until the new breaks update them. Exception sets skip this reset.
   this.binning = false;
   this.isChar = false; // Assume a numeric sort
   this.minBreak = 0;
   this.maxBreak = 1.0f;
  }
  
  // Only accepted breaks are counted. A rejected value is skipped and later ones still go in.
  // Items beyond the shorter source are ignored, apart from the bin case below.
  for (i = 0; i < n; i++)
  {
   if (this.addBreak(ColorInterface.ADD_END, // Append
        com.ralnoro.graphics.util.Extract.getObject(breaks, i, brkType), // Get break value
        com.ralnoro.graphics.util.Extract.getColor(colors, i, clrType), // Get associated color
        breaksTarget,
        sortTarget))
   {
    nDone++; // Successful
   }
  }

  // A special case is where the number of breaks is one more than
  // colors. In that case, the breaks bound each "bin" which should
  // be rendered with the same color. For example, if two bins are needed,
  // 3 breaks are needed.

  if (nBreaks - 1 == nColors)
  { 
   // The last break reuses the last color so the top bin has a closing edge. Breaks 0, 5, 10 with
   // colors red and blue become 0 red, 5 blue, 10 blue. This extra break is not counted in nDone.
   this.addBreak(ColorInterface.ADD_END, // Append
                 com.ralnoro.graphics.util.Extract.getObject(breaks, nBreaks - 1, brkType), 
                 com.ralnoro.graphics.util.Extract.getColor(colors, nColors - 1, clrType), 
                 breaksTarget, 
                 sortTarget);
   this.binning = true; 
  }
  return (nDone);
 }

 //////////////////////////////////////////////////////////////////////////////////////////////////
 //
 //         ColorInterface implementation
 //
 //////////////////////////////////////////////////////////////////////////////////////////////////
 
 /**
  * Gets the current flags which characterize the source ramp
  */
 public long getMasks()
 {
  return (flags);
 }

 /**
  * This function leaves the flags unchanged
  * @param mask Mask bits to modify
  * @param bits On or off (0 or 1 bit for all mask elements)
  * @return long The current flags value
  */
 public long setMasks(long mask, long bits)
 {
  return (this.flags);
 }

 /**
  * This function returns all break values
  * @return Object[] Array of break values
  * (or null if fail)
  */
 public Object[] getBreaks()
 {
  Object[] out = null;
  ColorBreak cb = null;
  int i, n;

  // Values come back in storage order, not sorted order. The result is null when there are no
  // breaks.
  if (this.breakPoints == null || this.breakPoints.size() <= 0)
   return (null);
  else
   n = this.breakPoints.size();

  if ((out = new Object[n]) == null)
   return (null);
  else
  for (i = 0; i < n; i++)
   if ((cb = (ColorBreak)this.breakPoints.elementAt(i)) == null)
    return (null); // Bad break position
   else
    out[i] = cb.value;
  return (out);
 }

 /**
  * This function returns all break exception values
  * @return Object[] Array of exception break values
  * (or null if fail)
  */
 public Object[] getExceptions()
 {
  Object[] out = null;
  ColorBreak cb = null;
  int i, n;

  if (this.exceptionPoints == null || this.exceptionPoints.size() <= 0)
   return (null);
  else
   n = this.exceptionPoints.size();

  if ((out = new Object[n]) == null)
   return (null);
  else
  for (i = 0; i < n; i++)
   if ((cb = (ColorBreak)this.exceptionPoints.elementAt(i)) == null)
    return (null); // Bad break position
   else
    out[i] = cb.value;
  return (out);
 }

 /**
  * This function returns all colors
  * @return Color[] Array of break colors
  * (or null if fail)
  */
 public Color[] getColors()
 {
  Color[] out = null;
  ColorBreak cb = null;
  int i, n;

  if (this.breakPoints == null || this.breakPoints.size() <= 0)
   return (null);
  else
   n = this.breakPoints.size();

  if ((out = new Color[n]) == null)
   return (null);
  else
  for (i = 0; i < n; i++)
   if ((cb = (ColorBreak)this.breakPoints.elementAt(i)) == null)
    return (null); // Bad break position
   else
    out[i] = cb.color;
  return (out);
 }

 /**
  * This function returns all exception colors
  * @return Color[] Array of exception break colors
  * (or null if fail)
  */
 public Color[] getExceptionColors()
 {
  Color[] out = null;
  ColorBreak cb = null;
  int i, n;

  if (this.exceptionPoints == null || this.exceptionPoints.size() <= 0)
   return (null);
  else
   n = this.exceptionPoints.size();

  if ((out = new Color[n]) == null)
   return (null);
  else
  for (i = 0; i < n; i++)
   if ((cb = (ColorBreak)this.exceptionPoints.elementAt(i)) == null)
    return (null); // Bad break position
   else
    out[i] = cb.color;
  return (out);
 }

 /**
  * This function sets multiple break points
  * @param breaks Break source.  Recognized break sources include numeric
  * arrays, Vectors, Lists, and objects supporting the IxList interface.
  * @param colors Color source.  Recognized color sources include: colors
  * represented as Color, @see ColorParse.  In addition to the color name, 
  * you can specify opacity as follows: rgba(<red>,<green>,<blueColor>,<alpha>)
  * or #r,g,b,a where r,g,b,a refers to red,green,blue,alpha.
  * @return int Number of colors successful processed
  */
 public int setColors(Object colors, Object breaks)
 {
  return (this.setColors(colors, breaks, this.breakPoints, this.sortIndicies, false));
 }

 /**
  * This function sets multiple exception break points
  * @param breaks Exception break source.  Recognized exception break sources include numeric
  * arrays, Vectors, Lists, and objects supporting the IxList interface.
  * @param colors Color source.  Recognized color sources include: colors
  * represented as Color, @see ColorParse.  In addition to the color name, 
  * you can specify opacity as follows: rgba(<red>,<green>,<blueColor>,<alpha>)
  * or #r,g,b,a where r,g,b,a refers to red,green,blue,alpha.
  * @return int Number of colors successful processed
  */
 public int setExceptionColors(Object colors, Object breaks)
 {
  return (this.setColors(colors, breaks, 
    this.exceptionPoints, this.exceptionSortIndicies, true));
 }

 /**
  * This function evenly spaces breaks between a minimum and maximum value
  * @param colors Color source.  Recognized color sources include: colors
  * represented as Color, @see ColorParse.  In addition to the color name, 
  * you can specify opacity as follows: rgba(<red>,<green>,<blueColor>,<alpha>)
  * or #r,g,b,a where r,g,b,a refers to red,green,blue,alpha.
  * @param min Minimum value, greater or equal to which
  * return the first color.
  * @param max Maximum value, less then or equal to which
  * return the last color.
  * @return int Number of colors successful processed
  */
 public int setColors(Object colors, Object min, Object max)
 {
  if (min == null || max == null || (min instanceof Number) == false 
    || (max instanceof Number) == false)
   return (0);
  else
   return (this.setColors(colors, ((Number)min).doubleValue(), 
     ((Number)max).doubleValue()));
 }

 /**
  * This function evenly spaces breaks between a minimum and maximum value
  * @param colors Color source.  Recognized color sources include: colors
  * represented as Color, @see ColorParse.  In addition to the color name, 
  * you can specify opacity as follows: rgba(<red>,<green>,<blueColor>,<alpha>)
  * or #r,g,b,a where r,g,b,a refers to red,green,blue,alpha.
  * @param min Minimum value, greater or equal to which
  * return the first color, if value is < min, may return
  * underflow color
  * @param max Maximum value, less then or equal to which
  * return the last color.
  * @return int Number of colors successful processed
  */
 public int setColors(Object colors, double min, double max)
 {
  int n;
  int i;
  double darray[] = null;

  // Infinite or NaN bounds are refused before any break is cleared.
  if (Double.isInfinite(min) || Double.isInfinite(max) || Double.isNaN(min) || Double.isNaN(max))
   return (0);
    
  if (colors == null)
   n = this.defaultColors.length;
  else
   n = com.ralnoro.graphics.util.Extract.getNumberItems(colors,
     com.ralnoro.graphics.util.Extract.getSourceType(colors));

  if (n <= 0)
   return (0);
  if ((darray = new double[n]) == null)
   return (0);
  // The breaks are evenly spaced: five colors over 10..30 give 10, 15, 20, 25, 30. The ends are
  // assigned directly so they are exact. With one color, the darray[n - 1] assignment overwrites
  // min, leaving max as the only break.
  darray[0] = min;
  darray[n - 1] = max;
  for (i = 1; i < n - 1; i++)
   darray[i] = (((double)i / (double)((n - 1)) * (max - min)) + min);
  return (this.setColors(colors, darray));
 }

 /**
  * This function uses the current breaks as defaults, but creates new colors
  * @param colors Color source.  Recognized color sources include: colors
  * represented as Color, @see ColorParse.
  * @return int Number of colors successful processed (or -1 if there are no breaks)
  */
 public int setColors(Object colors)
 {
  ColorBreak cb = null;
  Object min;
  Object max;

  // The bounds are the first and last breaks in storage order, not sorted order. String breaks
  // fail the Number check in setColors(Object, Object, Object), which then returns 0.
  if (this.breakPoints == null || this.breakPoints.size() <= 0)
   return (-1);
  else
   if ((cb = (ColorBreak)this.breakPoints.elementAt(0)) == null)
    return (-1); // Bad break position
   else
    min = cb.value;

  if ((cb = (ColorBreak)this.breakPoints.elementAt(this.breakPoints.size() - 1)) == null)
   return (-1); // Bad break position
  else
   max = cb.value;
  return (this.setColors(colors, min, max));
 }

 /**
  * This function uses the current colors as defaults, but create new breaks
  * @param min Minimum value, greater or equal to which
  * return the first color, if value is < min, may return
  * underflow color
  * @param max Maximum value, less then or equal to which
  * return the last color.
  * @return boolean TRUE if all colors were processed
  */
 public boolean setRange(Object min, Object max)
 {
  // Reuses the current colors. The result is true only if every one was re-added, and false when
  // there are none.
  Color clrs[] = this.getColors();
  if (clrs == null)
   return (false);
  else
   return (this.setColors(clrs, min, max) == clrs.length);
 }

 /**
  * This function uses the current colors as defaults, but creates new breaks
  * @param min Minimum value, greater or equal to which
  * return the first color, if value is < min, may return
  * underflow color
  * @param max Maximum value, less then or equal to which
  * return the last color.
  * @return boolean TRUE if all colors were processed
  */
 public boolean setRange(double min, double max)
 {
  Color clrs[] = this.getColors();
  
  if (clrs == null)
   return (false);
  else
   return (this.setColors(clrs, min, max) == clrs.length);
 }

 /**
  * This function returns the color at the index entry
  * @param index Index of color
  * @param wrap If out of range of number of ordinal,
  * wrap at last, otherwise, return NULL
  * @param rgb Optional array receiving the red, green and blue components
  * @return Color The color (or null if fail)
  */
 public Color query(int index, boolean wrap, int rgb[])
 {
  int idx = index;
  // When bit 1 is set, index counts through the breaks in value order instead of storage order.
  boolean sortedGet = (this.flags & ColorInterface.SORT_MASK) != 0; // Bit 1 requests sorted order
  ColorBreak cb = null;
  
  if (index < 0)
   return (null);
  else
  if (wrap)
   idx %= this.breakPoints.size();
  if (idx >= this.breakPoints.size())
   return (null);
  
  if (sortedGet)
   idx = this.sortIndicies.get(idx);
  
  if ((cb = (ColorBreak)this.breakPoints.elementAt(idx)) == null)
   return (null); // Bad break position
   
  // rgb is filled only when it has at least three slots.
  if (rgb != null && rgb.length >= 3)
   if (cb.color != null)
   {
    rgb[0] = cb.color.getRed();
    rgb[1] = cb.color.getGreen();
    rgb[2] = cb.color.getBlue();
   }
  return (cb.color);
 }

 /**
  * This function returns the color for the specified break value
  * @param breakValue Response value
  * @param discrete Break values, except at transitions, or linear
  * interpolation between break values
  * @param rgb Optional array receiving the red, green and blue components
  * @return Color The color (or null if fail)
  */
 public Color query(Object breakValue, boolean discrete, int[] rgb)
 {
  boolean fillRGB = false; // TRUE=user supplied RGB array
  Number dObj = null;
  int idx;
  Color c = null; // Intermediate color
  ColorBreak cb1 = null;
  ColorBreak cb2 = null;
  
  if (breakValue == null)
   return (null);

  // User supply color destination array?
  if (rgb != null && rgb.length >= 3)
   fillRGB = true;

  // A value of the wrong kind for the ramp gives null, not the missing color.
  if (this.isChar && breakValue instanceof Number)
   return (null); // Data type mismatch
  else
  if (this.isChar == false && breakValue instanceof String)
   return (null); // Data type mismatch
  else
  if (breakValue instanceof String) // Try an exception string lookup
  {
   // Strings match exactly, exceptions first. There is no interpolation, underflow or overflow for
   // strings, so an unknown string gives null.
   if ((idx = com.ralnoro.graphics.util.Search.binarylookup(breakValue, this.exceptionPoints,
     this.exceptionSortIndicies.getElements(), false, -1, this)) >= 0)
   {
    if ((cb1 = ((ColorBreak)this.exceptionPoints.elementAt(idx))) == null)
     return (null); // Bad break position
      
    if (fillRGB)
    {
     rgb[0] = cb1.color.getRed();
     rgb[1] = cb1.color.getGreen();
     rgb[2] = cb1.color.getBlue();
    }
    return (cb1.color);
   } 
   
   if ((idx = com.ralnoro.graphics.util.Search.binarylookup(breakValue, this.breakPoints,
     this.sortIndicies.getElements(), false, -1, this)) >= 0)
   {
    if ((cb1 = ((ColorBreak)this.breakPoints.elementAt(idx))) == null)
     return (null); // Bad break position
      
    if (fillRGB)
    {
     rgb[0] = cb1.color.getRed();
     rgb[1] = cb1.color.getGreen();
     rgb[2] = cb1.color.getBlue();
    }
    return (cb1.color);
   } 
  
   return (null);
  }
  else
  if (breakValue instanceof Number)
   dObj = (Number)breakValue;
  else
   return (null); // Default - return NULL
  
  // Only a Double is tested for NaN; a Float NaN takes the regular path.
  if (dObj instanceof Double && ((Double)dObj).isNaN())
  {
   if (fillRGB)
   {
    rgb[0] = missingColor.getRed();
    rgb[1] = missingColor.getGreen();
    rgb[2] = missingColor.getBlue();
   }
   return (missingColor);
  }
  else
  if (dObj instanceof Double && ((Double)dObj).isInfinite())
  {
   // Infinities skip the break search. Negative infinity maps to the underflow color and positive
   // infinity to the overflow color.
   if (dObj.doubleValue() == Double.NEGATIVE_INFINITY)
    c = underflowColor;
   else
    c = overflowColor;
    
   if (fillRGB)
   {
    rgb[0] = c.getRed();
    rgb[1] = c.getGreen();
    rgb[2] = c.getBlue();
   }
   return (c);
  }
  else // Regular value
  {
   if ((idx = com.ralnoro.graphics.util.Search.binarylookup(dObj, this.exceptionPoints,
     this.exceptionSortIndicies.getElements(), false, -1, this)) >= 0)
   {
    if ((cb1 = ((ColorBreak)this.exceptionPoints.elementAt(idx))) == null)
     return (null); // Bad break position
      
    if (fillRGB)
    {
     rgb[0] = cb1.color.getRed();
     rgb[1] = cb1.color.getGreen();
     rgb[2] = cb1.color.getBlue();
    } 
    return (cb1.color);
   }
   
   // Exceptions are searched before the ramp, so an exception value that matches exactly wins over
   // any color the ramp would give it.
   idx = com.ralnoro.graphics.util.Search.binarylookup(dObj, this.breakPoints, 
     this.sortIndicies.getElements(), false, -1, this);
   if (idx < 0) // Interpolate
   {
    // When the value is absent, binarylookup's negative result encodes the insert position as
    // -(pos)-1, so -3 becomes 2. Position 0 means below the lowest break, and position size()
    // means above the highest. Those two take the infinity path, which fills rgb.
    idx = -idx - 1; // Derive break position
    if (idx <= 0)
     return (this.queryDouble(Double.NEGATIVE_INFINITY, discrete, rgb));
    else
    if (idx >= this.breakPoints.size())
     return (this.queryDouble(Double.POSITIVE_INFINITY, discrete, rgb));
    else
    {
     cb1 = (ColorBreak)this.breakPoints.elementAt(idx - 1);
     cb2 = (ColorBreak)this.breakPoints.elementAt(idx);

     // Binning gives every value between two breaks the lower break's color. With breaks 0 red, 5
     // blue and 10 blue, a value of 7 is blue, taken from break 5.
     if (this.binning)
      c = cb1.color;
     else
      c = this.interpolate(cb1, cb2, dObj.doubleValue(), discrete);

     if (fillRGB && c != null)
     {
      rgb[0] = c.getRed();
      rgb[1] = c.getGreen();
      rgb[2] = c.getBlue();
     } 

     return (c);
    }
   }
   else // Exact value found? Don't interpolate
   {
    if ((cb1 = (ColorBreak)this.breakPoints.elementAt(idx)) == null)
     return (null); // Bad break position
      
    if (fillRGB)
    {
     rgb[0] = cb1.color.getRed();
     rgb[1] = cb1.color.getGreen();
     rgb[2] = cb1.color.getBlue();
    } 
    return (cb1.color);
   }
  }
 }

 /**
  * This function returns the color for the specified break value
  * @param breakValue Response value
  * @param discrete Break values, except at transitions, or linear
  * interpolation between break values
  * @param rgb Optional array receiving the red, green and blue components
  * @return Color The color (or null if fail)
  */
 public Color queryDouble(double breakValue, boolean discrete, int rgb[])
 {
  return (this.query(new Double(breakValue), discrete, rgb));
 }

 /**
  * This function performs the same query as queryDouble(double, boolean), but
  * rescales the response from the range low..high onto the range of the breaks
  * @param response Response value
  * @param low Low value of range
  * @param high High value of range
  * @param discrete Break values or linear interpolation between break values
  * @return Color The color (or null if fail)
  */
 public Color queryDouble(double response, double low, double high, boolean discrete, int rgb[])
 {
  // A NaN input and an empty or inverted range both fall through to the missing color via the NaN
  // path.
  if (Double.isNaN(response) || Double.isNaN(low) || Double.isNaN(high))
   return (this.queryDouble(Double.NaN, discrete, rgb));
  else
  if (high <= low)
   return (this.queryDouble(Double.NaN, discrete, rgb));
  else
  {
   double value = response; // Assume unstretched over entire domain
   // Rescales low..high onto minBreak..maxBreak. With breaks spanning 0..100, low 10, high 20 and
   // response 15, value becomes 50. When the range already equals the break span, the response
   // passes through unchanged.
   if (low != this.minBreak || high != this.maxBreak)
    value = ((this.maxBreak - this.minBreak) *
      ((response - low) / (high - low))) + this.minBreak; // Stretch over fractional domain
   
   return (this.queryDouble(value, discrete, rgb));   
  }
 }

 /**
  * This function queries the color for the fraction of the response
  * between low and high.  All three values must be Doubles.
  * @param response Response value
  * @param low Low value of range
  * @param high High value of range
  * @param discrete Break values or linear interpolation between break values
  * @return Color The color (or null if fail)
  */
 public Color query(Object response, Object low, Object high, boolean discrete, int[] rgb)
 {
  // Only Double arguments are accepted; an Integer gives null. The bare fraction is passed on
  // without rescaling onto the breaks. Response 15 with low 10 and high 20 sends 0.5, which lines
  // up with the breaks only when they span 0..1.
  if (response == null || low == null || high == null)
   return (null);
  else
  if (!(response instanceof Double) || !(low instanceof Double) || !(high instanceof Double))
   return (null);
  else
   return (this.queryDouble(
    ((((Number)response).doubleValue() - ((Number)low).doubleValue()) /
     (((Number)high).doubleValue() - ((Number)low).doubleValue())), discrete, rgb));
 }

 /**
  * This function return the number of color breaks
  */
 public int getNumberColors()
 {
  if (this.breakPoints == null)
   return (0);
  else
   return (this.breakPoints.size());
 }

 /**
  * This function return the number of exception breaks
  */
 public int getNumberExceptionColors()
 {
  if (this.exceptionPoints == null)
   return (0);
  else
   return (this.exceptionPoints.size());
 }

 /**
  * This function return the color of data less than the lowest
  * break
  */
 public Color getUnderflowColor()
 {
  return (this.underflowColor);
 }

 /**
  * This function sets the color of data less than the lowest
  * break
  * @return boolean TRUE=success, FALSE=fail
  */
 public boolean setUnderflowColor(Color underColor)
 {
  if (underColor == null)
   return (false);
  else
  {
   this.underflowColor = underColor;
   return (true);
  }
 }

 /**
  * This function return the color of data greater than the highest
  * break
  */
 public Color getOverflowColor()
 {
  return (this.overflowColor);
 }

 /**
  * This function sets the color of data greater than the highest
  * break
  * @return boolean TRUE=success, FALSE=fail
  */
 public boolean setOverflowColor(Color overColor)
 {
  if (overColor == null)
   return (false);
  else
  {
   this.overflowColor = overColor;
   return (true);
  }
 }

 /**
  * This function return the color of missing or NaN
  */
 public Color getMissingColor()
 {
  return (this.missingColor);
 }

 /**
  * This function sets the color of missing data or NaNs
  * @return boolean TRUE=success, FALSE=fail
  */
 public boolean setMissingColor(Color missColor)
 {
  if (missColor == null)
   return (false);
  else
  {
   this.missingColor = missColor;
   return (true);
  }
 }

 /**
  * This function sets or adds a color break in the source ramp
  * @param idx Index of color break
  * @param value Value of break - either Number or String
  * @param c Color of break
  * @return boolean TRUE if success, FALSE if fail
  */
 public boolean setBreakPoint(int idx, Object value, Object c)
 {
  return (this.addBreak(idx, value, c, this.breakPoints, this.sortIndicies));
 }

 /**
  * This function sets or adds an exception color break in the source ramp
  * @param idx Index of color break
  * @param value Value of break - either Number or String
  * @param c Color of break
  * @return boolean TRUE if success, FALSE if fail
  */
 public boolean setExceptionBreakPoint(int idx, Object value, Object c)
 {
  return (this.addBreak(idx, value, c, this.exceptionPoints, this.exceptionSortIndicies));
 }

 /**
  * This function removes an existing color break from the source ramp
  * @param idx Index of color break (-3 to use value)
  * @param value Value of break - either Number or String
  * @param nearest If no exact preexisting value is found, find and delete
  * nearest neighbor
  * @return boolean TRUE if success, FALSE if fail
  */
 public boolean removeBreakPoint(int idx, Object value, boolean nearest)
 {
  switch (idx)
  {
   case ColorInterface.BY_VALUE: // Remove ByValue
   {
    if ((idx = com.ralnoro.graphics.util.Search.binarylookup(value, this.breakPoints,
      this.sortIndicies.getElements(), false, -1, this)) < 0)
    {
     if (nearest == false || this.isChar)
      return (false);

     // Nearest deletion applies only to numeric ramps. Position 0 or size() deletes the break at
     // that end. Between two breaks the closer one is removed: breaks 0 and 10 with value 3 give
     // fraction 0.3, so break 0 goes.
     idx = -idx - 1; // Derive break position
     if (idx == 0)
      break; // Delete leading break
     else
     if (idx == this.breakPoints.size())
     {
      idx--; // Delete tail break
      break;
     }

     ColorBreak cb1 = (ColorBreak)this.breakPoints.elementAt(idx - 1);
     ColorBreak cb2 = (ColorBreak)this.breakPoints.elementAt(idx);
     double v1, v2, v;
     double fraction;
      
     if (cb1 == null || cb2 == null)
      return (false);
     v1 = ((Number)cb1.value).doubleValue();
     v2 = ((Number)cb2.value).doubleValue();
     v = ((Number)value).doubleValue();

     fraction = (v - v1) / (v2 - v1);
     if (fraction < 0.5)
      idx--;
    }
    break;
   }
   // Any other idx goes straight to delBreak, which refuses positions outside the collection.
   default:
    break;
  }
  return (this.delBreak(idx, this.breakPoints, this.sortIndicies));
 }

 /**
  * This function removes an existing color exception break from the source ramp
  * @param idx Index of color break (-3 to use value)
  * @param value Value of break - either Number or String
  * @param nearest If no exact preexisting value is found, find and delete
  * nearest neighbor
  * @return boolean TRUE if success, FALSE if fail
  */
 public boolean removeExceptionBreakPoint(int idx, Object value, boolean nearest)
 {
  switch (idx)
  {
   case ColorInterface.BY_VALUE: // Remove ByValue
   {
    if ((idx = com.ralnoro.graphics.util.Search.binarylookup(value, this.exceptionPoints,
      this.exceptionSortIndicies.getElements(), false, -1, this)) < 0)
    {
     if (nearest == false || this.isChar)
      return (false);

     // Same nearest rule as removeBreakPoint, applied to the exception breaks.
     idx = -idx - 1; // Derive break position
     if (idx == 0)
      break; // Delete leading break
     else
     if (idx == this.exceptionPoints.size())
     {
      idx--; // Delete tail break
      break;
     }

     ColorBreak cb1 = (ColorBreak)this.exceptionPoints.elementAt(idx - 1);
     ColorBreak cb2 = (ColorBreak)this.exceptionPoints.elementAt(idx);
     double v1, v2, v;
     double fraction;
      
     if (cb1 == null || cb2 == null)
      return (false);
     v1 = ((Number)cb1.value).doubleValue();
     v2 = ((Number)cb2.value).doubleValue();
     v = ((Number)value).doubleValue();

     fraction = (v - v1) / (v2 - v1);
     if (fraction < 0.5)
      idx--;
    }
    break;
   }
   default:
    break;
  }

  return (this.delBreak(idx, this.exceptionPoints, this.exceptionSortIndicies));
 }

 public Color decodeRGBColor(double r, double g, double b)
 {
  // Each channel is clamped to 0..1 because the float Color constructor throws
  // IllegalArgumentException outside that range.
  if (r < 0.0f)
   r = 0.0f;
  else
   if (r > 1.0f)
    r = 1;
   
  if (g < 0.0f)
   g = 0.0f;
  else
   if (g > 1.0f)
    g = 1;
    
  if (b < 0.0f)
   b = 0.0f;
  else
   if (b > 1.0f)
    b = 1;
  
  return (new Color((float)r, (float)g, (float)b));
 }

 public Color decodeLongColor(long color)
 {
  // Reads the low 24 bits as 0xRRGGBB, so 0xFF8000 gives red 255, green 128, blue 0. Higher bits
  // are ignored.
  return (new Color((int)((color >> 16) & 0xFF), 
                    (int)((color >> 8) & 0xFF), 
                    (int)((color) & 0xFF)));
 }


 public long encodeLongColor(Color c)
 {
  long out;
   
  if (c == null)
   return (-1);
  
  // Packs as 0xRRGGBB with alpha dropped: red 255, green 128, blue 0 give 0xFF8000. Encoded colors
  // lie in 0..0xFFFFFF, so the -1 returned for null never equals a real color.
  out = ((c.getRed() << 16) + (c.getGreen() << 8) + c.getBlue());
  return (out);
 }
}
