package com.ralnoro.graphics.util.ods.visual;
import com.ralnoro.graphics.util.ods.data.GriddedChartData;

import java.awt.Color;
import java.awt.SystemColor;

//! Contour display class of Visuals

public abstract class Contours extends Visual
{
  /**
   * Holds 0..5 when set through SetStyle.
   */
  protected int style;
  protected boolean drawSides;
  protected double base;                 // Base of contour plane
  protected boolean outlinesOn;          // outlines on applicable styles?
  /**
   * RGB components scaled to 0..1.
   */
  protected double outlineColor[];       // contour outline color

  protected boolean useLOD;            // Level of detail processing?
  protected int lodCount;              // Number of nodes to ensure using of LOD
  /**
   * Grid indices with low < high < axis data length when set through SetLimits.
   */
  protected int xLowLimit;
  protected int xHighLimit;
  protected int yLowLimit;
  protected int yHighLimit;

  protected int numlevels;
  /**
   * -1 when no level is selected.
   */
  protected int selectedLevelIndex;
  protected int startLevel;
  protected int lastLevel;

  protected boolean subDivide;
  protected int subDivideDepth;
  protected double subDivideAmount;

  protected boolean stacked;
  protected double maxStack;

  protected int zoffset;

  /**
   * RGB components scaled to 0..1, or null when no surface color is set.
   */
  protected double surfaceColor[];
  protected Color surfaceSideColor;

  // segment end points per cell: [cell][point][x or y]
  protected double intersections[][][];

  protected boolean pickEnable;
  protected boolean useHighlightColor;
  protected Color highlightColor;
  /**
   * 0..2 when set through SetHighlightStyle.
   */
  protected int highlightStyle;

  /**
   * NaN means no highlight location has been set yet. highlightZ has no such marker.
   */
  protected double highlightX = Double.NaN;
  protected double highlightY = Double.NaN;
  protected double highlightZ;
  protected double highlightValue = Double.NaN;
  protected boolean highlightBuild;

  /**
   * Packs color, level and quad into rows 0, 1 and 2 of a new 3x3 array per call, which is handed
   * to OnNameSegment.
   */
  private synchronized void  NameSegment(double color0, double color1, double color2,
                            double level0, double level1, double level2,
                            double quad0, double quad1, double quad2)
    {
    double segment[][];

    if((segment = new double[3][3]) == null)
       return;

    segment[0][0] = color0;
    segment[0][1] = color1;
    segment[0][2] = color2;

    segment[1][0] = level0;
    segment[1][1] = level1;
    segment[1][2] = level2;

    segment[2][0] = quad0;
    segment[2][1] = quad1;
    segment[2][2] = quad2;

    OnNameSegment(segment);

  }

  public boolean QueryStyle(int  style)
    {
    // Same range 0..5 that SetStyle produces.
    switch(style)
       {
       case 0:
       case 1:
       case 2:
       case 3:
       case 4:
       case 5:
            return true;
       }

    return false;
    }

   public boolean RequiresGriddedData()
     {
       // Consistent with SetDataSourceObject, which accepts only GriddedChartData.
       return true;
     }

//! SET_NORMAL issues the unit normal of the current draw plane
  private void  SET_NORMAL()
    {
    // Same axis mapping as the three-argument form, applied to local (0,0,1).
    switch(drawPlane)
      {
      case 0:
              OnNormal(1., 0., 0.);
              break;
      case 1:
              OnNormal(0., 1., 0.);
              break;
      default:
              OnNormal(0., 0., 1.);
      }
    }

//! SET_NORMAL issues the given normal with its axes ordered for the current draw plane
  private void  SET_NORMAL(double xValue, double yValue, double zValue)
    {
    // The normal arrives in plane-local axes, and local z is moved onto the axis of the draw
    // plane. Plane 0 swaps x and z, plane 1 swaps y and z, and any other value keeps the order.
    // Example: local (0,0,1) on plane 0 becomes (1,0,0), the same as the no-argument form.
    switch(drawPlane)
      {
      case 0:
              OnNormal(zValue, yValue, xValue);
              break;
      case 1:
              OnNormal(xValue, zValue, yValue);
              break;
      default:
              OnNormal(xValue, yValue, zValue);
      }
    }

 //! public set base level
 /*!  \retval true if successful */
  public boolean  SetBase(double baseData)
    {
    // Only NaN is refused; infinite values are stored.
    if(!Double.isNaN(baseData))
      {
      base = baseData;
      return true;
      }
    else
      return false;
    }

//! SetCaseNormal sets the normal of the contour segment of a cell according to its case
  protected void  SetCaseNormal(int xLev, int xSample,
                                boolean diamondInterpolate, double minZValue, double maxZValue)
    {
    // Requires intersections[xSample] to have been filled by findintersections for the same case
    // xLev. No normal is issued for cases outside 1..14, for a zero-length segment, or when
    // minZValue equals maxZValue.
    double point[] = null;

    // The normal is the segment direction (dx, dy, 0) crossed with (0, 0, ±(maxZValue-minZValue)).
    // It therefore lies in the cell plane, perpendicular to the segment. The sign of the z term is
    // fixed per case, and flipping it reverses the normal. Example: a segment from (0,0) to (1,0)
    // with a z range of 2 gives (0,-1,0).
    switch(xLev)
       {
       case 1:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., maxZValue-minZValue)) == null)
                return;

              break;

       case 2:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., minZValue-maxZValue)) == null)
                return;

              break;

       case 3:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., maxZValue-minZValue)) == null)
                return;

              break;

       case 4:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., minZValue-maxZValue)) == null)
                return;

              break;

       case 5:
              // For a saddle, diamondInterpolate picks the segment in rows 0 and 1. Otherwise the
              // one in rows 2 and 3 is used.
              if(diamondInterpolate)
                {
                if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                           intersections[xSample][1][1]-intersections[xSample][0][1],
                                           0., 0., 0., maxZValue-minZValue)) == null)
                   return;
                }
              else
                {
                if((point=UnitCrossProduct(intersections[xSample][3][0]-intersections[xSample][2][0],
                                           intersections[xSample][3][1]-intersections[xSample][2][1],
                                           0., 0., 0., minZValue-maxZValue)) == null)
                   return;
                }

              break;

       case 6:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., minZValue-maxZValue)) == null)
                return;

              break;

       case 7:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., maxZValue-minZValue)) == null)
                return;

              break;

       case 8:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., minZValue-maxZValue)) == null)
                return;

              break;

       case 9:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., maxZValue-minZValue)) == null)
                return;

              break;

       case 10:
              if(diamondInterpolate)
                {
                if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                           intersections[xSample][1][1]-intersections[xSample][0][1],
                                           0., 0., 0., minZValue-maxZValue)) == null)
                   return;
                }
              else
                {
                if((point=UnitCrossProduct(intersections[xSample][3][0]-intersections[xSample][2][0],
                                           intersections[xSample][3][1]-intersections[xSample][2][1],
                                           0., 0., 0., minZValue-maxZValue)) == null)
                  return;
                }

              break;

       case 11:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., maxZValue-minZValue)) == null)
                return;

              break;

       case 12:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., minZValue-maxZValue)) == null)
                return;

              break;

       case 13:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., maxZValue-minZValue)) == null)
                return;

              break;

       case 14:
              if((point=UnitCrossProduct(intersections[xSample][1][0]-intersections[xSample][0][0],
                                         intersections[xSample][1][1]-intersections[xSample][0][1],
                                         0., 0., 0., minZValue-maxZValue)) == null)
                return;

              break;

       default:
              return;
       }

    if(point != null)
      SET_NORMAL(point[0], point[1], point[2]);

    }

 //! public set data source for the contours
 /* Set the GriddedChartData source for the contours and set the data values from it.
    Fails and returns false if source is not of type GriddedChartData.

     \param sourceData -- data source
     \retval true if the source is of the correct type, except passing in NULL is correct */
  public boolean  SetDataSourceObject(Object sourceData)
    {
    // Null clears the source without calling AutoSetDataValues. A source of any other type is
    // rejected and the current one kept.
    if(sourceData == null)
      {
      data = sourceData;
      }
    else
      {
      if(!(sourceData instanceof GriddedChartData))
          return false;

      data = sourceData;
      AutoSetDataValues();
      }

    return true;

    }

  public void SetDrawSides(boolean xValue)
    {
    drawSides = xValue;
    }

//! SetFirstContourLevel  -- sets the first contour level (>=0 and < numlevels)
/*!  \param level -- index of level to set
     \retval TRUE if level is valid and was set, FALSE otherwise */

  public boolean  SetFirstContourLevel(int level)
    {
    // First and last levels are set independently, and neither setter checks one against the
    // other.
    if(level >= 0 && level < numlevels)
      {
      startLevel = level;
      }
    else
      return false;

    return true;
    }

//! protected SetHighLightLocation  -- sets the highlight display elements.
/*!  \param xValue, yValue, zValue -- coordinate of location
     \retval TRUE if ok, false otherwise */

  protected boolean  SetHighLightLocation(double xValue, double yValue,
                                          double zValue)
    {
    Double level;

    level = GetValueAtLocation(xValue, yValue, zValue);

    // On a null or NaN value every highlight field keeps its previous value.
    if(level == null || Double.isNaN(level.doubleValue()))
      return false;

    highlightValue = level.doubleValue();
    highlightX = xValue;
    highlightY = yValue;
    highlightZ = zValue;

    return true;
    }

//! SetHighLightColor  -- determines the color of the highlighting.
/*!  \param color -- color of the highlighting
     \retval TRUE if ok */

  public boolean  SetHighlightColor(Color color)
    {
    highlightColor = color;
    return true;

    }

//! SetHighLightLocation  -- sets the highlight setting of a surface with grid coordinates (not applicable).
/*!  \param x0 -- grid coordinate.
     \param x1 -- grid coordinate.
     \retval FALSE */

  public boolean  SetHighlightLocation(int x0, int x1)
    {
    return false;
    }


//! SetHighLightLocation  -- determines a point on the surface.
/*!  \param pt0 -- double[] location of the point to be highlighted.
     \param pt1 -- NULL to use pt0 as is, otherwise a double[] used with pt0 to find the location.
     \retval TRUE if ok. */

  public boolean  SetHighlightLocation(Object pt0, Object pt1)
    {
    double location0[];
    double pt[];

    if(pt0 == null || !(pt0 instanceof double[]))
       return false;

    // location0 must hold at least three elements.
    location0 = (double[])pt0;

    if(pt1 == null)
      return SetHighLightLocation(location0[0], location0[1], location0[2]);

    if(!(pt1 instanceof double[]))
      return false;

    // When pt1 is given, the point comes from FindLocation on both arrays rather than from pt0
    // itself.
    if((pt = FindLocation(location0, (double[])pt1)) == null)
      return false;

    if(!this.SetHighLightLocation(pt[0], pt[1], pt[2]))
      return false;

    return true;
    }

//! SetHighlightOn  -- turns highlighting on or off.
/*!  \param turnHighlightOn -- TRUE/FALSE
     \retval none */

  public void SetHighlightOn(boolean turnHighlightOn)
    {
    super.SetHighlightOn(turnHighlightOn);
    }

//! SetHighLightStyle  -- determines the style of the highlighting.
/*!  \param style - one of several possible labels
     \retval TRUE if ok */

  public boolean  SetHighlightStyle(String style)
    {
    if(style == null)
      return false;

    // Matching ignores case and yields 0..2. An unknown name returns false and keeps the current
    // style.
    if(style.equalsIgnoreCase("Contour Line"))
      {
      highlightStyle = 0;
      }
    else if(style.equalsIgnoreCase("Contour Line w/Label"))
      {
      highlightStyle = 1;
      }
    else if(style.equalsIgnoreCase("Label"))
      {
      highlightStyle = 2;
      }
    else
      return false;

    return true;
    }

//! SetHighLightValues  -- sets the highlight points (not applicable)
/*!  \param values -- Point pointer to values
     \retval FALSE */

  public boolean  SetHighlightValues(Object values)
    {
    return false;
    }

//! SetLODCount  -- adjusts count the count near which LOD procesing occurs.
/*!  \param count -- count of nodes
     \retval TRUE if ok, FALSE if count not > 4 */

  public synchronized boolean  SetLODCount(int count)
    {
    // A count of 4 or less is refused and the previous count kept.
    if(count <= 4)
      return false;

    lodCount = count;
    return true;
    }

//! SetLODOn  -- turns level of detail processing on or off.
/*!  \param on - specifies whether or not to turn lod processing on
     \retval none */

  public synchronized void SetLODOn(boolean on)
    {
    useLOD = on;
    }

//! SetLastContourLevel  -- sets the last contour level (>=0 and < numlevels)
/*!  \param level -- index of level to set
     \retval TRUE if level is valid and was set, FALSE otherwise */

  public boolean  SetLastContourLevel(int level)
    {
    if(level >= 0 && level < numlevels)
      {
      lastLevel = level;
      }
    else
      return false;

    return true;
    }

 //! set data limits for the contours surface
 /*!  \param xLow -- lower limit of x dimension
      \param yLow -- lower limit of y dimension
      \param xHigh -- upper limit of x dimension
      \param yHigh -- upper limit of y dimension
      \retval TRUE -- if data is valid and dimensions are legit */

  public synchronized boolean  SetLimits(int xLow, int yLow,
                                         int xHigh, int yHigh)
    {
    // The cast relies on data being null or a GriddedChartData, which SetDataSourceObject ensures.
    GriddedChartData localData = (GriddedChartData)data;
    double xData[] = null, yData[] = null;

    if(localData == null)
      return false;

    if((xData=localData.GetXData()) == null || (yData=localData.GetYData()) == null)
       return false;

    // Both bounds are indices into the x and y data. Low must be strictly below high, so at least
    // one cell remains, and high must be a valid index. Example: 10 x values allow xHigh up to 9.
    // On failure the previous limits stay.
    if(xLow < 0 || yLow < 0 || xLow >= xHigh || yLow >= yHigh ||
       xHigh >= xData.length || yHigh >= yData.length)
         return false;

    xLowLimit = xLow;
    yLowLimit = yLow;
    xHighLimit = xHigh;
    yHighLimit = yHigh;

    return true;
    }

//! SetMaxStack  -- the maximum extent contours may be stacked
/*!  \param stackValue -- depth or extent of stacking
     \retval TRUE if ok, FALSE otherwise */

  public boolean  SetMaxStack(double stackValue)
    {
    // Only NaN is refused; negative and infinite extents are stored.
    if(Double.isNaN(stackValue))
      return false;

    maxStack = stackValue;
    return true;
    }

  public boolean  SetNumberLevels(int clevels)
    {
    // NaN is passed for both remaining arguments of GenerateLevels.
    return GenerateLevels(clevels, Double.NaN, Double.NaN);
    }

//! SetOutlineColor  -- Set the color of the outlines.
/*!  \param color -- the color of the outlines, NULL for the window text color
     \retval true if successful */

  public boolean SetOutlineColor(Color color)
    {
    Color localColor = SystemColor.windowText;

    // This only fills an existing outlineColor array and never allocates one. Unlike
    // SetSurfaceColor, it fails until the array exists.
    if(outlineColor == null)
      return false;

    if(color != null)
      localColor = color;

    // Components are scaled to 0..1, e.g. 255 becomes 1.0 and 51 becomes 0.2.
    outlineColor[0] = localColor.getRed()/255.0;
    outlineColor[1] = localColor.getGreen()/255.0;
    outlineColor[2] = localColor.getBlue()/255.0;

    return true;
    }

//! SetOutlinesOn  -- Turn the outlines on/off.
/*!  \param outlines -- TRUE/FALSE
     \retval none */

  public void SetOutlinesOn(boolean outlines)
    {
    outlinesOn = outlines;
    }

//! SetPickingEnabled  -- Turn picking on/off.
/*!  \param pick -- TRUE/FALSE
     \retval none */

  public void SetPickingEnabled(boolean pick)
    {
    pickEnable = pick;
    }

 //! SetSelectLevel set the selected contour level from a level value.
 /* \param selectLevel -- value of contour level to select
    \param extrapolateLevels -- passed on to the level index lookup
    \retval true if the level is inside range and successfully set */

  public boolean  SetSelectLevel(double selectLevel, boolean extrapolateLevels)
    {
    // A negative result from GetContourLevelIndex clears the selection rather than failing.
    return SetSelectLevel(GetContourLevelIndex(selectLevel, extrapolateLevels));
    }

 //! SetSelectLevel set the selected contour level; a negative index clears the selection.
 /* \param selectLevel -- index of contour level to select
    \retval true if the level is inside range and successfully set */

  public boolean  SetSelectLevel(int selectLevel)
    {
    // A negative index clears the selection to -1 and still returns true.
    if(selectLevel > numlevels)
       return false;

    if(selectLevel < 0)
      selectedLevelIndex = -1;
    else
      selectedLevelIndex = selectLevel;

    return true;
    }

//! SetStacked  -- Set contour stacking.
/*!  \param stacked -- TRUE/FALSE
     \retval none */

  public void SetStacked(boolean stacked)
    {
    this.stacked = stacked;
    }

//! SetStyle  -- defines a surface.
/*!  \param style -- Area(s), Block, Lines, LinesAndAreas, Smooth, Surface
     \retval TRUE if ok */

  public boolean  SetStyle(String style)
    {
    if(style == null)
      return false;

    // The values 0..5 set here are exactly those QueryStyle accepts.
    if(style.equalsIgnoreCase("Area") ||
       style.equalsIgnoreCase("Areas"))
      {
      this.style = 0;
      }
    else if(style.equalsIgnoreCase("Block"))
      {
      this.style = 1;
      }
    else if(style.equalsIgnoreCase("Lines"))
      {
      this.style = 2;
      }
    else if(style.equalsIgnoreCase("LinesAndAreas"))
      {
      this.style = 3;
      }
    else if(style.equalsIgnoreCase("Smooth"))
      {
      this.style = 4;
      }
    else if(style.equalsIgnoreCase("Surface"))
      {
      this.style = 5;
      }
    else
      return false;

    return true;
    }

 //! SetSubdivideAmount set the amount the surface is subdivided into.
 /* \param amount -- the subdivide amount -- requirements -- value is numeric, and > 0
    \retval true if value is legitimate and accepted */

  public boolean  SetSubdivideAmount(double amount)
    {
    if(Double.isNaN(amount) || amount <= 0.)
      return false;

    subDivideAmount = amount;

    return true;
    }

 //! SetSubdivideDepth set the ending depth the surface is subdivided into.
 /* \param depth -- the subdivide depth -- requirements -- value in [1, 5]
    \retval true if value is legitimate and accepted */

  public boolean  SetSubdivideDepth(int depth)
    {
    if(depth < 1 || depth > 5)
      return false;

    subDivideDepth = depth;

    return true;
    }

//! SetSubdivideOn  -- Turns on/off any subdivision processing.
/*!  \param subDivide -- specifies whether or not to turn subdivision processing on
     \retval none */

  public void SetSubdivideOn(boolean subDivide)
    {
    this.subDivide = subDivide;
    }

 //! SetSubdividePercent set the amount the surface is subdivided into in percent of the source data range.
 /* \param percent -- the subdivide percent -- requirements -- value is numeric, and > 0 and <= 100
    \retval true if value is legitimate and accepted */

  public boolean  SetSubdividePercent(double percent)
    {
    double low, high;

    // The source must be set first, since the amount derives from its response range.
    if(data == null || Double.isNaN(percent) || percent <= 0. || percent > 100.)
      return false;

    low = ((GriddedChartData)data).GetResponseMin(0);
    high = ((GriddedChartData)data).GetResponseMax(0);

    // if we don't know the upper and lower limits of the response
    // we look no further

    if(Double.isNaN(low) || Double.isNaN(high) || high == low)
      return false;

    // Example: a response range of 10 to 60 at 20 percent gives 50*0.2 = 10. Only response 0 is
    // used. A flat range is refused above, because it would yield 0, which SetSubdivideAmount also
    // rejects.
    subDivideAmount = (high-low)*(percent/100.);

    return true;
    }

//! SetSurfaceColor  -- Set the color of an unbound surface
/*!  \param color -- the color of the surface
     \retval true if successful */

  public boolean SetSurfaceColor(Color newColor)
    {
    if(newColor == null)
      {
      // Null removes the surface color instead of failing. The array is allocated again on the
      // next non-null color.
      surfaceColor = null;
      return true;
      }
    else if(surfaceColor == null && (surfaceColor=new double[3]) == null)
      return false;

    surfaceColor[0] = newColor.getRed()/(float)255.0;
    surfaceColor[1] = newColor.getGreen()/(float)255.0;
    surfaceColor[2] = newColor.getBlue()/(float)255.0;

    return true;
    }

//! SetSurfaceSideColor determines the color of the sides of the surface
/*!  \param color -- the color of the sides
     \retval true and the color is stored */

  public boolean SetSurfaceSideColor(Color color)
    {
    surfaceSideColor = color;
    return true;
    }

  public boolean SetZOffset(int offset)
    {
    // Zero is accepted.
    if(offset < 0)
      return false;

    zoffset = offset;
    return true;
    }

//! private UnitCrossProduct perform the cross product of vector and normalize resulting vector
/*! c = a x b
    \param x0, y0, z0 -- vector a
    \param x1, y1, z1 -- vector b
    \return unit vector (length 1)
            NULL if the cross product has length 0 */

  private double[] UnitCrossProduct(double x0, double y0, double z0,
                                    double x1, double y1, double z1)
    {
    // Example: (1,0,0) x (0,0,2) = (0,-2,0), which has length 2 and is returned as (0,-1,0). The
    // result is null only for an exact length of 0, as with parallel or zero vectors. A NaN input
    // gives NaN components rather than null.
    double c[];
    double length;

    if((c = new double[3]) == null)
       return null;

    c[0] = y0*z1 - z0*y1;
    c[1] = z0*x1 - x0*z1;
    c[2] = x0*y1 - y0*x1;
    length = Math.sqrt(c[0]*c[0] + c[1]*c[1] + c[2]*c[2]);

    if(length == 0.)
      return null;

    c[0] /= length;
    c[1] /= length;
    c[2] /= length;

    return c;
    }

//! UpdateHighlight  -- prompts the surface to update/recalculate the highlight display.
/*!  \param none
     \retval TRUE if ok. */

  public boolean  UpdateHighlight()
    {
    if(!highlightOn)
      return false;

    // highlightBuild is true only while Build(null) runs. Nothing is built when highlighting is
    // off.
    highlightBuild = true;
    Build(null);
    highlightBuild = false;

    return true;
    }

//! UseHighLightColor  -- sets a display attribute of the highlight.
/*!  \param useColor -- whether the highlight color is used
     \retval none */

  public void UseHighLightColor(boolean useColor)
    {
    useHighlightColor = useColor;
    }

  /**
   * memory must be ascending over its first memcount entries, or over the whole array when
   * memcount is negative. Returns the index of an exact match, otherwise -(insertion point)-1, the
   * same encoding as Arrays.binarySearch. Example: searching 4 in {1,3,5} ends at index 2 below 5
   * and returns -3, so the insertion point is 2. A count of 0 returns -1.
   */
  private static int binarylookup(double searchValue, double memory[], int memcount)
    {
    int counter = 0, position = 0;
    int lower = 0, upper = 0;
    int end;

    end = (memcount < 0) ? memory.length-1: memcount-1; /* top of stack */
    position = 0;

    // find start,end of axis
    upper = end;
    lower = 0;

    while(lower <= upper)
    {
       counter = (lower + upper) / 2;

       if(searchValue < memory[counter])
          position = -1;
       else if(searchValue > memory[counter])
          position = 1;
       else
          position = 0;

       switch(position)
       {
           case  -1:
             upper = counter - 1;                        // split
             continue;

           case   0:                                     // found
             return counter;

           default:
             lower = counter + 1;                        // has to be somewhere higher in axis
       }
    }

    // counter is the last index probed. One is added when that value was below searchValue, so the
    // insertion point falls after it.
    return -(counter + 1 + ((position == 1) ? 1: 0));   // fix position
    }

//! findcase figures out the type of the cell based on its corner values and the contour level
/* \param level -- the contour level
   \param values -- the 4 corner values of the cell
   \return bit n (2^n) set when the nth corner value is on or above level */

  private static int findcase(double level, double values[])
    {
    // A value equal to the level counts as above, so the case is always 0..15. Example: level 5
    // and values {6,2,7,1} set bits 1 and 4, giving case 5, a saddle.
    int xcase, counter;
    int corner[] = {1,2,4,8};

    xcase = 0;

    for(counter = 0; counter < 4; counter++)
      {
      if(values[counter] >= level)
          xcase |= corner[counter];
      }

    return xcase;
    }

//! findintersections stores the segment end points of a cell case in intersections and returns the number of segments
   private static int findintersections(double xLow, double xHigh,
                                        double yLow, double yHigh,
                                        double cValue, double zValues[],
                                        int xLev, double intersections[][])
      {
      // Corners are taken counterclockwise, matching the bits from findcase: 0 at (xLow,yLow), 1
      // at (xHigh,yLow), 2 at (xHigh,yHigh) and 3 at (xLow,yHigh). A segment's two end points go
      // in rows 0 and 1. A saddle case also fills rows 2 and 3, so intersections needs four rows.
      // Returns 0 segments for cases 0 and 15, 2 for the saddle cases 5 and 10, and 1 otherwise.
      int xThisCase = 0, xPoints = 0;

      switch(xLev)  // interpolate line segments across all 4 sides
         {
         case 4:
         case 5:
         case 11:
                  // Saddle case 5 writes the corner-2 segment into rows 2 and 3. It then falls
                  // through to case 1, which writes the corner-0 segment into rows 0 and 1, so
                  // xPoints ends at 2.
                  xThisCase = (xLev == 5) ? 2: 0;
                  xPoints++;
                  intersections[xThisCase+0][0] = xHigh;
                  // Each crossing comes from INTERP, given the level and the two corner values and
                  // coordinates of that edge. Edge 1-2 lies on xHigh and edge 2-3 on yHigh.
                  intersections[xThisCase+0][1] = INTERP(cValue, zValues[1], yLow, zValues[2], yHigh);
                  intersections[xThisCase+1][0] = INTERP(cValue, zValues[2], xHigh, zValues[3], xLow);
                  intersections[xThisCase+1][1] = yHigh;

                  // Only case 5 may fall through. A break for it here would drop its second
                  // segment.
                  if(xLev != 5)
                      break;

         case 1:
         case 14:
                  xThisCase = 0;
                  xPoints++;
                  intersections[xThisCase+0][0] = INTERP(cValue, zValues[0], xLow, zValues[1], xHigh);
                  intersections[xThisCase+0][1] = yLow;
                  intersections[xThisCase+1][0] = xLow;
                  intersections[xThisCase+1][1] = INTERP(cValue, zValues[3], yHigh, zValues[0], yLow);
                  break;

         case 7:
         case 8:
         case 10:
                  // Saddle case 10 writes the corner-3 segment into rows 2 and 3. It then falls
                  // through to case 2 for the corner-1 segment.
                  xThisCase = (xLev == 10) ? 2: 0;
                  xPoints++;
                  intersections[xThisCase+0][0] = INTERP(cValue, zValues[2], xHigh, zValues[3], xLow);
                  intersections[xThisCase+0][1] = yHigh;
                  intersections[xThisCase+1][0] = xLow;
                  intersections[xThisCase+1][1] = INTERP(cValue, zValues[3], yHigh, zValues[0], yLow);

                  if(xLev != 10)
                      break;

         case 2:
         case 13:
                  xThisCase = 0;
                  xPoints++;
                  intersections[0][0] = INTERP(cValue, zValues[0], xLow, zValues[1], xHigh);
                  intersections[0][1] = yLow;
                  intersections[1][0] = xHigh;
                  intersections[1][1] = INTERP(cValue, zValues[1], yLow, zValues[2], yHigh);
                  break;

         case 3:
         case 12:
                  xThisCase = 0;
                  xPoints++;
                  intersections[0][0] = xHigh;
                  intersections[0][1] = INTERP(cValue, zValues[1], yLow, zValues[2], yHigh);
                  intersections[1][0] = xLow;
                  intersections[1][1] = INTERP(cValue, zValues[3], yHigh, zValues[0], yLow);
                  break;

         case 6:
         case 9:
                  xThisCase = 0;
                  xPoints++;
                  intersections[xThisCase+0][0] = INTERP(cValue, zValues[0], xLow, zValues[1], xHigh);
                  intersections[xThisCase+0][1] = yLow;
                  intersections[xThisCase+1][0] = INTERP(cValue, zValues[2], xHigh, zValues[3], xLow);
                  intersections[xThisCase+1][1] = yHigh;
                  break;

         default:
                  return xPoints;
         }

      return xPoints;
      }
}
