/*
 * Maps numeric or string keys to colors through a list of color breaks, each pairing a key with a
 * Color. A separate list of exception breaks has the same structure. Breaks are stored in a Vector
 * in insertion order, and a parallel index array holds their positions sorted by key; this
 * object's element accessors are passed as the last argument to the Search and Sort calls. The
 * first break added to an empty list fixes whether keys are Strings or Numbers, and later breaks
 * of the other kind are refused. A query checks the exception breaks first, then looks for an
 * exact break match, then blends or bins between the two surrounding breaks. NaN and infinities
 * map to the missing, underflow and overflow colors.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.CompareInterface;

import java.awt.Color;
import java.util.Vector;

/** This class implements interpolated color ramps */
public
class ColorRamp
 implements ColorInterface, CompareInterface
{
 /**
  * Seven colors used by setColors and the range-based setColors when the caller passes null for
  * the colors.
  */
 private static Color[] defaultColors =
 {
  new Color((float)1.0,(float)0.0,(float)1.0), // Magenta
  new Color((float).78,(float).39,(float).39), // Flesh Color
  new Color((float)0.0,(float)0.0,(float)1.0), // Blue
  new Color((float)0.0,(float)1.0,(float)0.0), // Green
  new Color((float)1.0,(float)1.0,(float)0.0), // Yellow
  new Color((float)1.0,(float).39,(float)0.0), // Orange
  new Color((float)1.0,(float)0.0,(float)0.0)  // Red
 };

 /**
  * True when the break keys are Strings; set by the first break added to an empty list. Queries
  * with the other key type return null.
  */
 protected boolean       isChar;
 protected boolean       ignoreCase;
 /**
  * When true, a value between two breaks takes the lower break's color unchanged instead of a
  * blend; set only when setColors receives one more break than colors.
  */
 protected boolean       binning;
 /**
  * Only bit 0 is read: query(int, ...) then walks breaks in sorted-key order rather than insertion
  * order.
  */
 protected long          flags;
 /**
  * Smallest and largest numeric break keys, recomputed after every successful addBreak;
  * queryDouble with a min and max rescales into this span.
  */
 protected double        minBreak;
 protected double        maxBreak;
 protected Color         missingColor;
 protected Color         underflowColor;
 protected Color         overflowColor;
 /**
  * ColorBreak entries in insertion order; sortIndicies holds their Vector positions in ascending
  * key order.
  */
 protected Vector        breakPoints;
 protected Vector        exceptionPoints;
 protected DynamicIntArray sortIndicies;
 protected DynamicIntArray exceptionSortIndicies;

 /**
  * Pairs breakColors with breaks one for one; with null breaks the colors are spread evenly over
  * 0.0 to 1.0.
  */
 public ColorRamp(Object breakColors, Object breaks, long mask0)
 {
  binning = false;
  setup(mask0);
  setColors(breakColors,breaks);
 }

 public ColorRamp(Object breakColors, Object minimum, Object maximum, long mask0)
 {
  setup(mask0);
  setColors(breakColors,minimum,maximum);
 }

 public ColorRamp(Object breakColors, double min, double max, long mask0)
 {
  setup(mask0);
  setColors(breakColors,min,max);
 }

 /**
  * Resolves to the (Object, Object, long) constructor, so the seven default colors sit at evenly
  * spaced keys from 0.0 to 1.0.
  */
 public ColorRamp()
 {
  this(null,null,0);
 }

 /**
  * Must run before any setColors call, because the break lists and index arrays are created here.
  */
 protected void setup(long mask)
 {
  isChar    = false;
  ignoreCase= false;
  flags     = mask;
  missingColor  = Color.black;
  underflowColor= Color.white;
  overflowColor = Color.cyan;
  minBreak      = 0.0;
  maxBreak      = 1.0;
  if((breakPoints=new Vector())==null) throw(new OutOfMemoryError());
  if((sortIndicies=new DynamicIntArray(20))==null) throw(new OutOfMemoryError());
  if((exceptionPoints=new Vector())==null) throw(new OutOfMemoryError());
  if((exceptionSortIndicies=new DynamicIntArray(20))==null) throw(new OutOfMemoryError());
 }

 /**
  * Extracts the sort and search key from a ColorBreak; a ColorBreak whose key is a String makes
  * the Double cast fail.
  */
 public
 double getNumericElement(Object element)
 {
  return(((Double)((ColorBreak)element).value).doubleValue());
 }

 public
 String getStringElement(Object element)
 {
  return((String)((ColorBreak)element).value);
 }


 protected
 int intValue(Vector V, int index)
 {
  return(((Integer)V.elementAt(index)).intValue());
 }

 protected
 void clearAllBreakPoints(Vector breaks, DynamicIntArray sIndex)
 {
  breaks.removeAllElements();
  sIndex.removeAll();
 }

 /**
  * Index -3 places by key, -2 replaces Vector slot 0, -1 appends, and 0 or more replaces that
  * slot. Returns false for null arguments, a key that is neither String nor Number, a key type
  * that differs from existing breaks, or an out-of-range slot.
  */
 protected
 boolean addBreak(int index, Object value, Object color, Vector breaks, DynamicIntArray sIndex)
 {
  Color c;
  if(value==null || color==null || breaks==null || sIndex==null)
  {
   return(false);
  }
  c=(Color)color;
  if(!(value instanceof String) && !(value instanceof Number))
  {
   return(false);
  }
  // An empty list adopts the type of this key; a non-empty list only accepts keys of its existing
  // type.
  if(breaks.size()>0)
  {
   if(isChar)
   {
    if(value instanceof Number)
    {
     return(false);
    }
   }
   else
   {
    if(value instanceof String)
    {
     return(false);
    }
   }
  }
  else
  {
   if(value instanceof String)
   {
    isChar=true;
   }
   else
   {
    isChar=false;
   }
  }
  switch(index)
  {
   case -3: // replace an equal break or insert at its sorted position
   {
    int point;
    if((point=Search.binarylookup(value,breaks,sIndex.getElements(),false,-1,this))>=0)
    {
     breaks.setElementAt(new ColorBreak(value,c),sIndex.get(point));
     return(true);
    }
    else
    {
     breaks.insertElementAt(new ColorBreak(value,c),-point-1);
    }
   }
   break;
   case -2: // replace the first break
   {
    breaks.setElementAt(new ColorBreak(value,c),0);
   }
   break;
   case -1: // append
   {
    breaks.addElement(new ColorBreak(value,color));
   }
   break;
   default:
   {
    if(index>=0 && index<breaks.size())
    {
     breaks.setElementAt(new ColorBreak(value,c),index);
    }
    else
    {
     return(false);
    }
   }
  }
  // An append or insert grows the Vector by one, so the new last position is added and the whole
  // index is re-sorted. A replacement keeps the count unchanged and only re-sorts.
  if(sIndex.getNumberElements()<breaks.size())
  {
   sIndex.add(breaks.size()-1);
  }
  // The Class objects are looked up once and cached in the static fields.
  if(isChar)
  {
   Sort.heapsort((stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),breaks,sIndex.getElements(),-1,this);
  }
  else
  {
   Sort.heapsort((doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass),breaks,sIndex.getElements(),-1,this);
  }
  // Example: keys added as 0.2, 0.9, 0.5 sort to positions [0,2,1], giving minBreak 0.2 and
  // maxBreak 0.9.
  if(!isChar)
  {
   if(sIndex.getNumberElements()==1)
   {
    ColorBreak b;
    if((b=(ColorBreak)breaks.elementAt(sIndex.get(0)))!=null)
    {
     minBreak=maxBreak=((Number)b.value).doubleValue();
    }
   }
   else
   if(sIndex.getNumberElements()>1)
   {
    ColorBreak b;
    if((b=(ColorBreak)breaks.elementAt(sIndex.get(0)))!=null)
    {
     minBreak=((Number)b.value).doubleValue();
    }
    if((b=(ColorBreak)breaks.elementAt(sIndex.get(sIndex.getNumberElements()-1)))!=null)
    {
     maxBreak=((Number)b.value).doubleValue();
    }
   }
  }
  return(true);
 }

 /**
  * Removes the break at a Vector position and drops that position from the sort index. minBreak
  * and maxBreak keep their previous values.
  */
 protected
 boolean delBreak(int index, Vector breaks, DynamicIntArray sIndex)
 {
  if(index<0 || index>=breaks.size())
  {
   return(false);
  }
  else
  {
   int n, j, temp;

   temp=index;
   breaks.removeElementAt(index);
   for(j=0; j<sIndex.getNumberElements() && sIndex.get(j)!=temp; j++)
   {
   }
   sIndex.removeAt(j);
   // Every stored position above the removed one moves down by one. Example: index [0,2,1] with
   // position 1 removed becomes [0,2], then [0,1].
   for(j=0; j<sIndex.getNumberElements(); j++)
   {
    if((n=sIndex.get(j))>=temp)
    {
     sIndex.setAt(n-1,j);
    }
   }
  }
  return(true);
 }

 /**
  * Scales an 8-bit channel from 0..255 to 0.0..1.0, clamping outside values.
  */
 protected
 double clampColor(int c)
 {
  double tmp;
  tmp=(double)c/255.0;
  if(tmp<0.0)
  {
   tmp=0.0;
  }
  else
  if(tmp>1.0)
  {
   tmp=1.0;
  }
  return(tmp);
 }

 /**
  * Returns null if either break is null. With nearest true it returns whichever break color is
  * closer to the value. Otherwise each RGB channel is blended linearly.
  */
 protected
 Color interpolate(ColorBreak breakLo, ColorBreak breakHi, double value, boolean nearest)
 {
  if((breakLo==null) || (breakHi==null))
  {
   return(null);
  }
  else
  {
   double m;

   m=((Number)breakHi.value).doubleValue()-((Number)breakLo.value).doubleValue();
   // m is the value's fraction of the way from the low key to the high key; 0 gives the low color
   // and 1 gives the high color.
   m=(value-((Number)breakLo.value).doubleValue())/m;
   if(nearest)
   {
    if(m<0.5)
    {
     return(breakLo.color);
    }
    else
    {
     return(breakHi.color);
    }
   }
   {
    int lr, lg, lb, hr, hg, hb;
    double dr, dg, db, er, eg, eb;

    lr=breakLo.color.getRed();
    lg=breakLo.color.getGreen();
    lb=breakLo.color.getBlue();
    hr=breakHi.color.getRed();
    hg=breakHi.color.getGreen();
    hb=breakHi.color.getBlue();
    dr=clampColor(lr);
    dg=clampColor(lg);
    db=clampColor(lb);
    er=clampColor(hr);
    eg=clampColor(hg);
    eb=clampColor(hb);
    // Example: blue at 0.0 and green at 1.0 queried at 0.25 give m 0.25 and channels (0, 0.25,
    // 0.75), about (0, 64, 191).
    er=(er-dr)*m+dr;
    eg=(eg-dg)*m+dg;
    eb=(eb-db)*m+db;
    return(new Color((float)er,(float)eg,(float)eb));
   }
  }
 }

 /**
  * Replaces every break in the given list with colors paired to breaks, stopping at the shorter of
  * the two. Returns how many breaks were accepted. An empty input leaves the list untouched and
  * returns 0. Exception lists require both arrays to be given.
  */
 protected
 int setColors(Object colors, Object breaks, Vector breakPts, DynamicIntArray sIndex, boolean exception)
 {
  double[] dummyBreaks;
  Object dummyBreaks2;
  Object array1;
  Object array2;
  int     storage1;
  int     storage2;
  int     length1, length2, length, i;
  int     successes;

  array1=null;
  array2=null;
  successes=0;
  if(exception)
  {
   if(breaks==null || colors==null)
   {
    return(0);
   }
  }
  if(colors==null)
  {
   colors=defaultColors;
  }
  storage1=Extract.getSourceType(colors);
  length1 =Extract.getNumberItems(colors,storage1);
  // Example: seven colors give keys 0, 1/6, 2/6 through 1.
  if(breaks==null)
  {
   if((dummyBreaks2=dummyBreaks=new double[length1])!=null)
   {
    for(i=0; i<length1; i++)
    {
     dummyBreaks[i]=(double)i/(length1-1);
    }
   }
  }
  else
  {
   dummyBreaks2=breaks;
  }
  storage2=Extract.getSourceType(dummyBreaks2);
  length2 =Extract.getNumberItems(dummyBreaks2,storage2);
  if((length=Math.min(length1,length2))<=0)
  {
   return(successes);
  }
  clearAllBreakPoints(breakPts,sIndex);
  // Only the main list resets the ramp state; replacing exceptions keeps binning, the key type and
  // the range.
  if(!exception)
  {
   binning =false;
   isChar  =false;
   minBreak=0.0;
   maxBreak=1.0;
  }
  for(i=0; i<length; i++)
  {
   array2=Extract.getColor(colors,i,storage1);
   array1=Extract.getObject(dummyBreaks2,i,storage2);
   if(addBreak(-1,array1,array2,breakPts,sIndex))
   {
    successes++;
   }
  }
  // one more break than colors: the breaks bound bins of constant color
  if((length2-1)==length1)
  {
   // Example: colors red and green with breaks 0, 10, 20 give 0 red, 10 green and 20 green; a
   // query at 5 then returns red.
   binning=true;
   addBreak(-1,Extract.getObject(dummyBreaks2,length2-1,storage2),Extract.getColor(colors,length1-1,storage1),breakPts,sIndex);
  }
  return(successes);
 }

 public
 long getMasks()
 {
  return(flags);
 }

 public
 long setMasks(long set, long mask)
 {
  return(flags);
 }

 /**
  * Keys are returned in Vector insertion order, not sorted order. The result is null if the list
  * is empty or holds a null entry; the other three array getters follow the same rules.
  */
 public
 Object[] getBreaks()
 {
  ColorBreak b;
  Object[]   breaks, v;

  b=null;
  v=null;
  if (breakPoints==null || breakPoints.size()<=0)
  {
   return(null);
  }
  else
  {
   int i, n;
   n=breakPoints.size();
   if((breaks=v=new Object[n])==null)
   {
    return(null);
   }
   for (i=0; i<n; i++)
   {
    if((b=(ColorBreak)breakPoints.elementAt(i))==null)
    {
     return(null);
    }
    breaks[i]=b.value;
   }
  }
  return(breaks);
 }

 public
 Object[] getExceptions()
 {
  ColorBreak b;
  Object[]   breaks, v;

  b=null;
  v=null;
  if (exceptionPoints==null || exceptionPoints.size()<=0)
  {
   return(null);
  }
  else
  {
   int i, n;
   n=exceptionPoints.size();
   if((breaks=v=new Object[n])==null)
   {
    return(null);
   }
   for (i=0; i<n; i++)
   {
    if((b=(ColorBreak)exceptionPoints.elementAt(i))==null)
    {
     return(null);
    }
    breaks[i]=b.value;
   }
  }
  return(breaks);
 }

 public
 Color[] getColors()
 {
  ColorBreak b;
  Color[]    breaks, v;

  b=null;
  v=null;
  if (breakPoints==null || breakPoints.size()<=0)
  {
   return(null);
  }
  else
  {
   int i, n;
   n=breakPoints.size();
   if((breaks=v=new Color[n])==null)
   {
    return(null);
   }
   for (i=0; i<n; i++)
   {
    if((b=(ColorBreak)breakPoints.elementAt(i))==null)
    {
     return(null);
    }
    breaks[i]=b.color;
   }
  }
  return(breaks);
 }

 public
 Color[] getExceptionColors()
 {
  ColorBreak b;
  Color[]    breaks, v;

  b=null;
  v=null;
  if (exceptionPoints==null || exceptionPoints.size()<=0)
  {
   return(null);
  }
  else
  {
   int i, n;
   n=exceptionPoints.size();
   if((breaks=v=new Color[n])==null)
   {
    return(null);
   }
   for (i=0; i<n; i++)
   {
    if((b=(ColorBreak)exceptionPoints.elementAt(i))==null)
    {
     return(null);
    }
    breaks[i]=b.color;
   }
  }
  return(breaks);
 }

 public
 int setColors(Object colors, Object breaks)
 {
  return(this.setColors(colors, breaks, breakPoints, sortIndicies, false));
 }

 public
 int setExceptionColors(Object colors, Object breaks)
 {
  return(this.setColors(colors, breaks, exceptionPoints, exceptionSortIndicies, true));
 }

 public
 int setColors(Object colors, Object minimum, Object maximum)
 {
  if((minimum==null) || (maximum==null) || !(minimum instanceof Number) || !(maximum instanceof Number))
  {
   return(0);
  }
  return(setColors(colors,((Number)minimum).doubleValue(),((Number)maximum).doubleValue()));
 }

 /**
  * Spreads the colors evenly from minimum to maximum, setting both endpoints exactly. Returns 0
  * for NaN, infinite bounds or no colors.
  */
 public
 int setColors(Object colors, double minimum, double maximum)
 {
  Object dblBreaks;
  int    length, i;

  dblBreaks=null;
  if(Double.isInfinite(minimum) || Double.isInfinite(maximum) || Double.isNaN(minimum) || Double.isNaN(maximum))
  {
   return(0);
  }
  if(colors==null)
  {
   length=defaultColors.length;
  }
  else
  {
   length=Extract.getNumberItems(colors,Extract.getSourceType(colors));
  }
  if((length<=0) || ((dblBreaks=new double[length])==null))
  {
   return(0);
  }
  ((double[])dblBreaks)[0]=minimum;
  ((double[])dblBreaks)[length-1]=maximum;
  // Example: three colors with minimum 10 and maximum 20 get keys 10, 15 and 20. With one color,
  // the maximum overwrites the minimum in slot 0.
  for(i=1; i<length-1; i++)
  {
   ((double[])dblBreaks)[i]=(double)i/(length-1)*(maximum-minimum)+minimum;
  }
  return(setColors(colors,dblBreaks));
 }

 /**
  * Keeps the current span, taking the keys of the first and last breaks in Vector order as its
  * bounds. Returns -1 when there are no breaks and 0 when the keys are Strings.
  */
 public
 int setColors(Object colors)
 {
  ColorBreak b;
  Object min, max;

  min=null;
  max=null;
  if (breakPoints==null || breakPoints.size()<=0)
  {
   return(-1);
  }
  if((b=(ColorBreak)breakPoints.elementAt(0))==null)
  {
   return(-1);
  }
  min=((ColorBreak)breakPoints.elementAt(0)).value;
  if((b=(ColorBreak)breakPoints.elementAt(breakPoints.size()-1))==null)
  {
   return(-1);
  }
  max=((ColorBreak)breakPoints.elementAt(breakPoints.size()-1)).value;
  return(setColors(colors,min,max));
 }

 /**
  * Reapplies the current colors, in Vector order, over a new span. Returns true only if every
  * color became a break.
  */
 public
 boolean setRange(Object minimum, Object maximum)
 {
  Color[] c;
  if((c=getColors())==null)
  {
   return(false);
  }
  return(setColors(c,minimum,maximum)==c.length);
 }

 public
 boolean setRange(double minimum, double maximum)
 {
  Color[] c;
  if((c=getColors())==null)
  {
   return(false);
  }
  return(setColors(c,minimum,maximum)==c.length);
 }

 /**
  * Looks up a break by position rather than by key. Negative positions return null, and wrap
  * reduces the position modulo the number of breaks.
  */
 public
 Color query(int index, boolean wrap, int[] rgb)
 {
  ColorBreak b;
  boolean    sorted;
  int        n;

  n       =index;
  b       =null;
  sorted  =(flags&1L)!=0;
  if(n<0)
  {
   return(null);
  }
  else
  if(wrap)
  {
   n=n%breakPoints.size();
  }
  else
  if(n>=breakPoints.size())
  {
   return(null);
  }
  if(sorted)
  {
   n=sortIndicies.get(n);
  }
  if((b=(ColorBreak)breakPoints.elementAt(n))==null)
  {
   return(null);
  }
  else
  if((rgb!=null) && (rgb.length>=3) && (b.color!=null))
  {
   rgb[0]=b.color.getRed();
   rgb[1]=b.color.getGreen();
   rgb[2]=b.color.getBlue();
  }
  return(b.color);
 }

 /**
  * Null, or a key of the wrong type for this ramp, yields null. A non-null rgb array of length 3
  * or more receives the channels of any non-null color returned.
  */
 public
 Color query(Object value, boolean interpolate, int[] rgb)
 {
  int     n;
  Number  v;
  boolean fill;
  if(value==null)
  {
   return(null);
  }
  fill=(rgb!=null) && (rgb.length>=3);
  if(isChar)
  {
   if((value instanceof Number))
   {
    return(null);
   }
  }
  else
  {
   if((value instanceof String))
   {
    return(null);
   }
  }
  // String keys are matched exactly, first against exceptions and then against breaks. There is no
  // blending, so an unmatched String returns null.
  if (value instanceof String)
  {
   if((n=Search.binarylookup(value,exceptionPoints,exceptionSortIndicies.getElements(),false,-1,this))>=0)
   {
    ColorBreak b;
    if((b=(ColorBreak)exceptionPoints.elementAt(n))==null)
    {
     return(null);
    }
    else
    {
     if(fill)
     {
      rgb[0]=b.color.getRed();
      rgb[1]=b.color.getGreen();
      rgb[2]=b.color.getBlue();
     }
     return(b.color);
    }
   }
   if((n=Search.binarylookup(value,breakPoints,sortIndicies.getElements(),false,-1,this))>=0)
   {
    ColorBreak b;
    if((b=(ColorBreak)breakPoints.elementAt(n))==null)
    {
     return(null);
    }
    else
    {
     if(fill)
     {
      rgb[0]=b.color.getRed();
      rgb[1]=b.color.getGreen();
      rgb[2]=b.color.getBlue();
     }
     return(b.color);
    }
   }
   else
   {
    return(null);
   }
  }
  else if(!(value instanceof Number))
  {
   return(null);
  }
  v=(Number)value;
  // Only Double values are tested for NaN or infinity here; other Number types go straight to the
  // break lookups.
  if(v instanceof Double && ((Double)v).isNaN())
  {
   if(fill)
   {
    rgb[0]=missingColor.getRed();
    rgb[1]=missingColor.getGreen();
    rgb[2]=missingColor.getBlue();
   }
   return(missingColor);
  }
  else
  if(v instanceof Double && ((Double)v).isInfinite())
  {
   Color c;
   if(v.doubleValue()==Double.NEGATIVE_INFINITY)
   {
    c=underflowColor;
   }
   else
   {
    c=overflowColor;
   }
   if(fill)
   {
    rgb[0]=c.getRed();
    rgb[1]=c.getGreen();
    rgb[2]=c.getBlue();
   }
   return(c);
  }
  {
   // An exact exception key wins over the main ramp.
   if((n=Search.binarylookup(v,exceptionPoints,exceptionSortIndicies.getElements(),false,-1,this))>=0)
   {
    ColorBreak b;
    if((b=(ColorBreak)exceptionPoints.elementAt(n))==null)
    {
     return(null);
    }
    else
    {
     if(fill)
     {
      rgb[0]=b.color.getRed();
      rgb[1]=b.color.getGreen();
      rgb[2]=b.color.getBlue();
     }
     return(b.color);
    }
   }
  }
  {
   if((n=Search.binarylookup(v,breakPoints,sortIndicies.getElements(),false,-1,this))>=0)
   {
    ColorBreak b;
    if((b=(ColorBreak)breakPoints.elementAt(n))==null)
    {
     return(null);
    }
    else
    {
     if(fill)
     {
      rgb[0]=b.color.getRed();
      rgb[1]=b.color.getGreen();
      rgb[2]=b.color.getBlue();
     }
     return(b.color);
    }
   }
   else
   {
    ColorBreak breakLo, breakHi;
    Color      c;
    double     m;

    // A miss returns the insertion point p encoded as -p-1, so this recovers p. Example: -2
    // becomes 1, meaning the value lies between breaks 0 and 1.
    n++;
    n  =-n;
    if(n<=0)
    {
     // A value below every break gets the underflow color; one above every break gets the overflow
     // color.
     return(queryDouble(Double.NEGATIVE_INFINITY,interpolate,rgb));
    }
    else
    if(n>=breakPoints.size())
    {
     return(queryDouble(Double.POSITIVE_INFINITY,interpolate,rgb));
    }
    breakLo=(ColorBreak)breakPoints.elementAt(n-1);
    breakHi=(ColorBreak)breakPoints.elementAt(n);
    if(binning)
    {
     c=breakLo.color;
    }
    else
    {
     // The interpolate flag becomes interpolate's nearest parameter: true picks the closer break
     // color, false blends.
     c=interpolate(breakLo,breakHi,v.doubleValue(),interpolate);
    }
    if(fill)
    {
     if (c!=null)
     {
      rgb[0]=c.getRed();
      rgb[1]=c.getGreen();
      rgb[2]=c.getBlue();
     }
    }
    return(c);
   }
  }
 }

 public
 Color queryDouble(double value, boolean interpolate, int[] rgb)
 {
  return(query(new Double(value),interpolate,rgb));
 }

 /**
  * Maps value from min..max onto minBreak..maxBreak. Example: 15 in 10..20 on a ramp spanning
  * 0..100 queries 50. NaN inputs or max not above min give the missing color.
  */
 public
 Color queryDouble(double value, double min, double max, boolean interpolate, int[] rgb)
 {
  if(Double.isNaN(value) || Double.isNaN(min) || Double.isNaN(max) || (max<=min))
  {
   return(queryDouble(Double.NaN,interpolate,rgb));
  }
  else
  {
   return(queryDouble(((value-min)/(max-min))*(maxBreak-minBreak)+minBreak,interpolate,rgb));
  }
 }

 /**
  * Accepts only Doubles. The fraction (value-min)/(max-min) is queried as-is, without rescaling to
  * minBreak..maxBreak. Equal min and max give an infinite or NaN fraction, which resolves to the
  * overflow, underflow or missing color.
  */
 public
 Color query(Object value, Object min, Object max, boolean interpolate, int[] rgb)
 {
  if((value==null) || (min==null) || (max==null) || !(value instanceof Double) || !(min instanceof Double) || !(max instanceof Double))
  {
   return(null);
  }
  return(queryDouble((((Number)value).doubleValue()-((Number)min).doubleValue())/(((Number)max).doubleValue()-((Number)min).doubleValue()),interpolate,rgb));
 }

 public
 int getNumberColors()
 {
  if(breakPoints==null)
  {
   return(0);
  }
  return(breakPoints.size());
 }

 public
 int getNumberExceptionColors()
 {
  if(exceptionPoints==null)
  {
   return(0);
  }
  return(exceptionPoints.size());
 }

 public
 Color getUnderflowColor()
 {
  return(underflowColor);
 }

 /**
  * Null is refused here and in the overflow and missing setters, so query never returns these
  * colors as null.
  */
 public
 boolean setUnderflowColor(Color underflow)
 {
  if(underflow==null)
  {
   return(false);
  }
  underflowColor=underflow;
  return(true);
 }

 public
 Color getOverflowColor()
 {
  return(overflowColor);
 }

 public
 boolean setOverflowColor(Color overflow)
 {
  if(overflow==null)
  {
   return(false);
  }
  overflowColor=overflow;
  return(true);
 }

 public
 Color getMissingColor()
 {
  return(missingColor);
 }

 public
 boolean setMissingColor(Color missing)
 {
  if(missing==null)
  {
   return(false);
  }
  missingColor=missing;
  return(true);
 }

 /**
  * index follows addBreak's codes: -3 by key, -2 slot 0, -1 append, 0 or more replaces that slot.
  */
 public
 boolean setBreakPoint(int index, Object value, Object color)
 {
  return(addBreak(index,value,color,breakPoints,sortIndicies));
 }

 public
 boolean setExceptionBreakPoint(int index, Object value, Object color)
 {
  return(addBreak(index,value,color,exceptionPoints,exceptionSortIndicies));
 }

 /**
  * With index -3, the break is found by key. Otherwise index is a Vector position passed straight
  * to delBreak.
  */
 public
 boolean removeBreakPoint(int index, Object value, boolean interpolate)
 {
  switch(index)
  {
   case -3: // locate the break by value
   {
    ColorBreak b1, b2;
    if((index=Search.binarylookup(value,breakPoints,sortIndicies.getElements(),false,-1,this))<0)
    {
     if(interpolate && !isChar)
     {
      // With no exact match, a numeric key removes the nearer neighbour. A key below every break
      // removes slot 0, and one above every break removes the last slot. Example: keys 0 and 10
      // with value 3 give m 0.3, removing key 0.
      index=-index-1;
      if(index==0)
      {
       break;
      }
      else if(index==breakPoints.size())
      {
       index--;
       break;
      }
      b1=(ColorBreak)breakPoints.elementAt(index-1);
      b2=(ColorBreak)breakPoints.elementAt(index);
      if((b1==null) || (b2==null))
      {
        return(false);
      }
      double v1, v2, m;
      v1=((Number)b1.value).doubleValue();
      v2=((Number)b2.value).doubleValue();
      m =(((Number)value).doubleValue()-v1)/(v2-v1);
      if(m<0.5)
      {
       index--;
      }
     }
     else
     {
      return(false);
     }
    }
   }
  }
  return(delBreak(index,breakPoints,sortIndicies));
 }

 /**
  * Same rules as removeBreakPoint, applied to the exception list.
  */
 public
 boolean removeExceptionBreakPoint(int index, Object value, boolean interpolate)
 {
  switch(index)
  {
   case -3: // locate the break by value
   {
    ColorBreak b1, b2;
    if((index=Search.binarylookup(value,exceptionPoints,exceptionSortIndicies.getElements(),false,-1,this))<0)
    {
     if(interpolate && !isChar)
     {
      index=-index-1;
      if(index==0)
      {
       break;
      }
      else if(index==exceptionPoints.size())
      {
       index--;
       break;
      }
      b1=(ColorBreak)exceptionPoints.elementAt(index-1);
      b2=(ColorBreak)exceptionPoints.elementAt(index);
      if((b1==null) || (b2==null))
      {
        return(false);
      }
      double v1, v2, m;
      v1=((Number)b1.value).doubleValue();
      v2=((Number)b2.value).doubleValue();
      m =(((Number)value).doubleValue()-v1)/(v2-v1);
      if(m<0.5)
      {
       index--;
      }
     }
     else
     {
      return(false);
     }
    }
   }
  }
  return(delBreak(index,exceptionPoints,exceptionSortIndicies));
 }

 /**
  * Clamps each channel to 0.0..1.0 before building the Color.
  */
 public
 Color decodeRGBColor(double r, double g, double b)
 {
  if(r<0.0)
  {
   r=0.0;
  }
  else
  if(r>1.0)
  {
   r=1.0;
  }
  if(g<0.0)
  {
   g=0.0;
  }
  else
  if(g>1.0)
  {
   g=1.0;
  }
  if(b<0.0)
  {
   b=0.0;
  }
  else
  if(b>1.0)
  {
   b=1.0;
  }
  return(new Color((float)r,(float)g,(float)b));
 }

 /**
  * Bits 16-23 are red, 8-15 green and 0-7 blue; higher bits are ignored. Example: 0xFF8000 gives
  * (255,128,0).
  */
 public
 Color decodeLongColor(long lColor)
 {
  return(new Color((int)((lColor>>16)&0xFF),(int)((lColor>>8)&0xFF),(int)(lColor&0xFF)));
 }

 /**
  * Inverse of decodeLongColor. The -1 returned for null cannot collide with an encoded color,
  * since real colors never exceed 0xFFFFFF.
  */
 public
 long encodeLongColor(Color color)
 {
  if(color==null)
  {
   return(-1);
  }
  return((color.getRed()<<16) + (color.getGreen()<<8) + color.getBlue());
 }

 /**
  * One key and its color. A String color is parsed by ColorParse; any other non-Color type leaves
  * color null.
  */
 class
 ColorBreak
 {
  public Object value;
  public Color  color;

  public ColorBreak(Object x, Object c)
  {
   super();
   value=x;
   if(c instanceof Color)
   {
    color=(Color)c;
   }
   else
   if(c instanceof String)
   {
    color=ColorParse.getColorFromString((String)c);
   }
  }
 }

 /**
  * Cached Class objects passed to Sort.heapsort, set on first use by addBreak.
  */
 static Class stringClass;
 static Class doubleClass;

/**
 * Find and return the class specified by the passed string.
 */
static 
Class classForName(String c)
{
	try {
		return Class.forName(c);
	} catch (ClassNotFoundException e) {
		// Rethrown as an Error, so callers need not handle the checked exception.
		throw new NoClassDefFoundError(e.getMessage());
	}
}

}
