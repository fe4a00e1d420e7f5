/*
 * Turns the observations of a data filter into binned bars or cells and draws them on a chart.
 * With one X variable it draws a histogram: bars rise from zero at each bin's center, and it can
 * split each bin by a group variable. When a Y variable is also assigned, it switches to a
 * bivariate grid of cells colored through the color mapper. createBins fills the shared bin maps,
 * and applyStat then turns the sums into percents or means. Drawing, selection hatching, tooltips,
 * range queries and legend properties all read those maps, so a build must run after any change to
 * roles, data, bins or statistic and before the next paint.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterStatisticsInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.DefaultStatistics;
import com.ralnoro.graphics.util.FillPattern;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

public class HistogramElement extends BaseElement
{
  //======================================================
  // Variables
  //======================================================

  protected SILKNumber xRole           = null;
  /**
   * Each role object comes from the role registry in the constructor and is the key passed to
   * roles.getVariable; X and Y pick the binned variables, response and frequency weight each
   * observation, and the group and color-index roles split and color univariate bars.
   */
  protected SILKNumber yRole           = null;
  protected SILKNumber responseRole    = null;
  protected SILKNumber frequencyRole   = null;
  protected SILKNumber groupRole       = null;
  protected SILKNumber colorIndexRole  = null;
  protected SILKNumber statTypeRole    = null;

  /**
   * A non-null mapper means the axis is treated as categorical: each observation's formatted value
   * becomes an integer index through getIndex, and createBins then uses unit-wide bins starting at
   * -0.5, so category index j falls in the bin centered on j.
   */
  protected CharacterVariableMapper xMapper = null;
  protected CharacterVariableMapper yMapper = null;

  /**
   * Turns a group's formatted value into the integer key used in groupList and back again through
   * getValue for labels and style lookup; it exists only while a group variable is assigned.
   */
  protected CharacterVariableMapper groupMapper = null;

  /**
   * Bundle holding the tooltip message patterns; each lookup falls back to the built-in "{0} =
   * {1}" or "{0} = [{1}, {2}]" pattern.
   */
  protected ResourceBundle rbHist = null;

  /**
   * Set as a side effect of querying GRAPH_CURRENT_LEGEND and read back by the LEGEND_VARIABLE
   * query, so that query only gives a current answer after the legend name has been asked for.
   */
  protected String currentLegend = null;

  /**
   * Requested bin counts, set through the NUMBER_X_BINS and NUMBER_Y_BINS properties or by
   * setXBinNames; they are used only for plain numeric axes.
   */
  protected int numberOfXBins = 10;
  protected int numberOfYBins = 10;

  /**
   * Bin counts actually used by the last build: the requested count, the number of categories, the
   * count derived from discrete values, or edges minus one. Cell indices and the edge-bin checks
   * in selection all read these.
   */
  protected int numberOfBins_X = numberOfXBins;
  protected int numberOfBins_Y = numberOfYBins;

  /**
   * Bin index j mapped to its Double[2] {min, max} and to its midpoint. An entry is added only
   * when the first observation lands in that bin, so empty bins are absent and the order is the
   * order of first hits, not ascending j. The key arrays and value arrays of these two maps line
   * up, which is what the draw, tip and select loops rely on.
   */
  protected LinkedHashMap binMinMaxList_X;
  protected LinkedHashMap binMidList_X;
  /**
   * Per bin (or per cell index when bivariate): freqList holds the summed frequency weights, and
   * responseList holds the summed frequency times response, which applyStat later rewrites as a
   * percent or mean. Both get their first entry for a bin at the same moment, so their value
   * orders match.
   */
  protected LinkedHashMap freqList;
  protected LinkedHashMap responseList;
  /**
   * Used only when a group variable is present. groupList maps bin index to a TreeMap of group
   * index to summed response, and groupFreqList holds the same shape with summed frequency.
   * colorIndexList maps group index to the color-index value of the last observation seen for that
   * group.
   */
  protected LinkedHashMap groupList;
  protected LinkedHashMap groupFreqList;
  protected LinkedHashMap colorIndexList;

  /**
   * Y-axis counterparts of the X bin maps, filled only by the bivariate build; the univariate
   * build leaves them null.
   */
  protected LinkedHashMap binMinMaxList_Y;
  protected LinkedHashMap binMidList_Y;

  /**
   * Becomes true when a Y variable is assigned in setRole and false when the Y role is removed; it
   * selects every bivariate/univariate branch in the class.
   */
  protected boolean bivariate = false;

  /**
   * Multiplies every on-screen bin width in getBinWidthOnScreen; the bivariate paths also use it
   * to shrink the Y extent of selection hatching.
   */
  protected double scaleFactor = 1.0;

  /**
   * outlineOn decides whether filled bars and cells get an outline; outlineColor is reread from
   * the "Outlines" style element at the start of each draw.
   */
  protected boolean outlineOn;
  protected Color outlineColor;

  /**
   * When true, filled bars are painted with a vertical GradientPaint from the base color to a
   * brighter shade; setGradientOn changes it and requests a repaint.
   */
  protected boolean gradient = true;
  protected boolean gradientDisable = false;

  /**
   * When true, ungrouped univariate bars take their color from the color mapper using the bar's
   * value instead of the style element's fill color.
   */
  protected boolean colorByStat = false;

  /**
   * intervalAxis and xDiscrete together choose whether a discrete numeric X is drawn on a
   * continuous axis with one bin per value, or as categories through xMapper.
   */
  protected boolean intervalAxis = false;
  protected boolean xDiscrete    = false;

  /**
   * Set by setXAxisMinMax; while set, bars whose center lies outside [xAxisMin, xAxisMax] are
   * drawn only as outlines, and the values also bound the preferred X range when no mapper is in
   * use.
   */
  protected boolean xMinMaxSet = false;
  protected double  xAxisMin   = Double.NaN;
  protected double  xAxisMax   = Double.NaN;

  /**
   * Explicit bin edges; n+1 edges define n bins, and bin j covers edges j and j+1. While set they
   * override both equal-width and categorical binning for the univariate build.
   */
  protected double[] xBinNames = null;


  /**
   * colorMapperEnabled controls whether GRAPH_CURRENT_COLOR_MAPPER reports the ramp name for
   * univariate charts; both flags are flipped together, in opposite senses, when COLOR_BY_STAT is
   * set.
   */
  protected boolean colorMapperEnabled         = false;
  protected boolean styleElementSelectorEnabled = true;

  /**
   * Statistic code. 12 reports frequency and 11 percent; applyStat divides by frequency when it is
   * 2, and the labels print "Sum" only when it is 1. setStatistic and setRole keep it in step with
   * whether a response variable is assigned.
   */
  protected int statType = 12;


  /**
   * Shared localized statistic names, each with an English fallback; they serve as legend titles
   * and tooltip labels and are what getStatistic returns.
   */
  protected static ResourceBundle rbUI = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
  protected static String statName_Frequency = ResourceLoader.getResourceString(rbUI, "RoleSelectionTable.Frequency.txt", "Frequency");
  protected static String statName_Percent   = ResourceLoader.getResourceString(rbUI, "RoleSelectionTable.Percent.txt", "Percent");
  protected static String statName_Sum       = ResourceLoader.getResourceString(rbUI, "RoleSelectionTable.Sum.txt", "Sum");
  protected static String statName_Mean      = ResourceLoader.getResourceString(rbUI, "RoleSelectionTable.Mean.txt", "Mean");


  /**
   * Current sort direction per axis as given to setSortOrder; it is pushed into the matching
   * mapper only for character variables.
   */
  protected int sortOrderX;
  protected int sortOrderY;

  /**
   * 1 fills every group's bar, 2 outlines every group's bar with a two-pixel stroke, and any other
   * value fills group index 0 and outlines the rest. The legend entries apply the same rule.
   */
  protected int groupDisplayStyle = 0;
  /**
   * 1 makes bins half-open on the left, (min, max]; any other value makes them [min, max). The
   * same rule is used when binning, when mapping selected observations to bins and when widening
   * selection ranges.
   */
  protected int binningInclusive = 0;

  /**
   * Set by setBinningInclusive so the bins are rebuilt lazily on the next drawChart or build call
   * instead of at once.
   */
  private boolean rebuildRequired = false;
  /**
   * Name of the style element whose data style supplies bar fill and line colors through
   * SILKUtilities.getStyleElement.
   */
  private String styleElement = "GraphDataStyleDefault";

  //======================================================
  // Properties
  //======================================================

  public static final int supportedHistElementProperties[] = { HistogramPropertyInterface.OUTLINE_COLOR, HistogramPropertyInterface.OUTLINE_ON, HistogramPropertyInterface.SCALE_FACTOR, HistogramPropertyInterface.NUMBER_X_BINS, HistogramPropertyInterface.NUMBER_Y_BINS, HistogramPropertyInterface.MISSING_BIN_ON, HistogramPropertyInterface.COLOR_BY_STAT, HistogramPropertyInterface.DISCRETE_X, HistogramPropertyInterface.DISCRETE_Y, HistogramPropertyInterface.SORT_ORDER_X, HistogramPropertyInterface.SORT_ORDER_Y,
                                                               HistogramPropertyInterface.GRADIENT_ON, HistogramPropertyInterface.INTERVAL_AXIS_X, HistogramPropertyInterface.GROUP_DISPLAY_STYLE, HistogramPropertyInterface.COLOR_BY_SCHEME_ONLY, HistogramPropertyInterface.NUMERIC_X, HistogramPropertyInterface.NUMERIC_Y, HistogramPropertyInterface.FIXED_X_BINS, HistogramPropertyInterface.FIXED_Y_BINS, HistogramPropertyInterface.X_BIN_NAMES, GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES,
                                                               GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS
                                                             };

  //======================================================

  public HistogramElement()
  {
    // X and Y start as role type 0 and ascending, while response and frequency are role type 1.
    // The group role is marked discrete. The color-index role gets a type here, but it is only
    // added to the role set once a group variable is assigned.
    xRole = role.getRoleObject("ROLE_X");
    roles.newRole( xRole, "X", 1 );
    roles.setRoleType( xRole, 0 );
    roles.setSortOrder( xRole, RoleInterface.ROLE_SORT_ASCENDING );
    sortOrderX = 1;

    yRole = role.getRoleObject("ROLE_Y");
    roles.newRole( yRole, "Y", 1 );
    roles.setRoleType( yRole, 0 );
    roles.setSortOrder( yRole, RoleInterface.ROLE_SORT_ASCENDING );
    sortOrderY = 1;

    responseRole = role.getRoleObject("ROLE_RESPONSE");
    roles.newRole( responseRole, "Response", 1 );
    roles.setRoleType( responseRole, 1 );

    frequencyRole = role.getRoleObject("ROLE_FREQUENCY");
    roles.newRole( frequencyRole, "Frequency", 1 );
    roles.setRoleType( frequencyRole, 1 );

    groupRole = role.getRoleObject("ROLE_GROUP");
    roles.newRole( groupRole, "Group", 1 );
    roles.setRoleType( groupRole, 0 );
    roles.setDiscrete( groupRole, true );

    colorIndexRole = role.getRoleObject("ROLE_COLOR_INDEX");
    roles.setRoleType( colorIndexRole, 1 );

    // Loaded once per instance and used only to look up the tooltip message patterns.
    rbHist = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.histogram.silk_histogram_NLS");

    // The statistic-type role is only looked up here; getVariable and setRole intercept it by name
    // or number so it maps to the statistic instead of a variable.
    statTypeRole = role.getRoleObject("ROLE_STATISTIC_TYPE");

    // Declares the histogram properties to the base element and records them in userSetProperties,
    // whose flags applyChange sets as each one is changed.
    setSupportedProperties(supportedHistElementProperties);
    userSetProperties.appendProperties(supportedHistElementProperties);

    // The initial outline color comes from the style's "Outlines" line element, and outlines start
    // switched on.
    outlineColor = style.getLineStyleElement("Outlines").getLineColor();
    outlineOn = true;

    addChartTabInfo( "com.ralnoro.graphics.silk.ui.HistogramElementPanel",
        ResourceLoader.getResourceString( "com.ralnoro.graphics.silk.base.silk_base_NLS",
            "HistogramElement.Histogram.txt", "Histogram" ) );

  }

  //==================================================================================================//

  @Override
  protected void drawChart(Graphics g)
  {
    // Nothing can be drawn until a data filter is attached, and both draw paths read from it.
    if(filter == null) return;

    // Consumes a rebuild deferred by setBinningInclusive, so the bars reflect the current binning
    // rule before they are painted.
    if(rebuildRequired) build(new Boolean(true));

    if ( bivariate )
    {
      this.drawChart_Bivariate(g);
    }
    else
    {
      this.drawChart_Univariate(g);
    }
  }

  //==================================================================================================//

  protected void drawChart_Univariate(Graphics g)
  {
    // The X variable and at least one bin are required; the bin arrays below are read at index 0
    // without further checks.
    if(filter == null) return;

    Object xVar = roles.getVariable(xRole, 0);
    if(xVar==null) return;
    if(binMidList_X != null && binMidList_X.size() < 1 || binMidList_Y != null && binMinMaxList_X.size() < 1) return;
    Color clr;

    // Reread on every paint so the outline follows the current style.
    outlineColor = style.getLineStyleElement("Outlines").getLineColor();

    Color fillColors[] = style.getDataFillColors();
    Color lineColors[] = style.getDataLineColors();

    String attrValueStr = roles.getVariable(xRole,0).toString();
    // The default bar color comes from the data style chosen by the X variable's name with index
    // -1; grouped bars look up their own style per group further down.
    DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, -1, 2, style, styleElement, null).getAsDataStyle();
    clr = dse.getFillColor();

    // The gradient runs between the base color and a shade brightened by 0.2; clr1 and clr2 are
    // reassigned per bar according to the sign of the value and the axis direction.
    Color bclr = ColorUtilities.brighter(clr,0.2);
    Color clr1, clr2;
    clr1 = clr;
    clr2 = bclr;

    // Keys and values are taken from the same map, so index i of both arrays refers to the same
    // bin, and it lines up with binMid_X because both maps gain bins at the same moment.
    Object[] binMinMax_X_KeySet = binMinMaxList_X.keySet().toArray();
    Object[] binMinMax_X_Values = binMinMaxList_X.values().toArray();

    Object[] binMid_X = binMidList_X.values().toArray();

    double[] projectValues = new double[3];
    double[] projectValues_1 = new double[3];

    // All equal-width bins share the first bin's screen width; only explicit bin edges, which can
    // be unequal, make the loop recompute it for each bin.
    double v1 = ((Number)(((Object[])binMinMax_X_Values[0])[0])).doubleValue();
    double v2 = ((Number)(((Object[])binMinMax_X_Values[0])[1])).doubleValue();

    int barWidth = getBinWidthOnScreen((byte) 1, v1, v2);

    double respMin = 0.0, respMax = 0.0;
    int size=binMidList_X.size();
    int xBin = 0, index = 0;
    double center,respValue;
    double startY=0.0;
    double endY=0.0;
    Object respObj = null;
    Object grpKeyObj;
    LinkedHashMap uniqueGroupList = null;
    // Each distinct group value gets its position in the filter's unique-value list, and that
    // position is the style index used to pick the group's color.
    if(groupList!=null)
    {
      Object uniqueGroupVals[] = ((DataFilterInfoInterface)filter).getUniqueValues(roles.getVariable(groupRole, 0),false);
      if(uniqueGroupVals.length>0)
      {
        uniqueGroupList = new LinkedHashMap();
        for(int i=0; i<uniqueGroupVals.length; i++)
        {
          uniqueGroupList.put(uniqueGroupVals[i], new Integer(i));
        }
      }
    }

    Iterator iter = responseList.values().iterator();
    while(iter.hasNext())
    {
      respValue = ((Number)iter.next()).doubleValue();
      respMax = Math.max( respMax, respValue );
      respMin = Math.min( respMin, respValue );
    }

    for(int i=0;i<size;i++)
    {
      // Explicit edges may be uneven, for example {0, 5, 20}, so each bin's pixel width must come
      // from its own min and max.
      if(xBinNames!=null)
      {
        v1 = ((Number)(((Object[])binMinMax_X_Values[i])[0])).doubleValue();
        v2 = ((Number)(((Object[])binMinMax_X_Values[i])[1])).doubleValue();
        barWidth = getBinWidthOnScreen((byte) 1, v1, v2);
      }

      center = ((Number)(binMid_X[i])).doubleValue();
      xBin = ((Number)(binMinMax_X_KeySet[i])).intValue();

      // In the univariate build numberOfBins_Y is 1, so a bin's index in freqList and responseList
      // equals its X bin number.
      index = xBin;

      // Grouped bins draw one bar per group at the same center, starting from zero. The inner map
      // is a TreeMap, so group indices are visited in ascending order, and a later group paints
      // over an earlier one where they overlap.
      if(groupList!=null)
      {
        Map grpList = (Map)(groupList.get( new Integer(index) ));
        if(grpList!=null)
        {
          Iterator grpEntryIter = grpList.entrySet().iterator();
          int grpVal;
          while(grpEntryIter.hasNext())
          {
            Map.Entry e = (Map.Entry)grpEntryIter.next();
            grpKeyObj = e.getKey();
            grpVal = ((Number)grpKeyObj).intValue();
            respObj = e.getValue();
            if(respObj!=null)
            {
              respValue = ((Number)(respObj)).doubleValue();
              // Empty or missing values draw nothing, which also keeps zero-height rectangles off
              // the screen.
              if(respValue==0 || Double.isNaN(respValue)) continue;

              // The order of startY and endY is chosen so that startY projects to the upper screen
              // edge and the height stays positive. Example: a value of 5 on a normal axis
              // projects to y=40 while zero projects to y=200, giving a bar from 40 with height
              // 160. A negative value or a reversed axis swaps the two ends.
              if(respValue<0)
              {
                if ( transformObject.isReverse( 1 ) )
                {
                  startY = respValue;
                  endY = 0.0;
                } else
                {
                  startY = 0.0;
                  endY = respValue;
                }
              } else
              {
                if ( transformObject.isReverse( 1 ) )
                {
                  startY = 0.0;
                  endY = respValue;
                } else
                {
                  startY = respValue;
                  endY = 0.0;
                }
              }

              projectValues = transformObject.project(center, startY, 0.0, projectValues);

              projectValues_1 = transformObject.project(center, endY, 0.0, projectValues_1);

              // A bin whose center lies outside a user-set axis range keeps only its outline in
              // the outline color, so it still shows its extent without a fill.
              if ( xMinMaxSet && ( center < xAxisMin || center > xAxisMax ) )
              {
                g.setColor(outlineColor);
                g.drawRect((int) (projectValues[0] - barWidth / 2), (int) projectValues[1], barWidth,
                           (int) projectValues_1[1] - (int) projectValues[1]);
              } else
              {

                // Group key to group value through groupMapper, then value to position in
                // uniqueGroupList; that position and the value's text choose the group's data
                // style.
                int grpIndx = ((Number) uniqueGroupList.get(groupMapper.getValue(grpVal))).intValue();
                attrValueStr = (groupMapper.getValue(grpVal)).toString();
                dse = SILKUtilities.getStyleElement(attrValueStr, grpIndx, 2, style, styleElement, null).getAsDataStyle();

                clr = dse.getLineColor();

                // Bars 3 pixels or narrower skip fill, gradient and outline, and are drawn as one
                // vertical line whose stroke width equals the bar width.
                if ( barWidth > 3 )
                {
                  // The group index is the default palette slot; when a color-index variable is
                  // assigned, its value recorded for this group replaces it, and the modulo wraps
                  // it into the style's color array.
                  int clrIndex = grpVal;
                  if ( colorIndexList != null )
                  {
                    Object clrIndexObj = colorIndexList.get(grpKeyObj);
                    if ( clrIndexObj != null )
                    {
                      clrIndex = ((Number) clrIndexObj).intValue();
                    }
                  }
                  // Display style 1 fills every group's bar; it uses the palette color when color
                  // indices exist, otherwise the style's fill color.
                  if ( groupDisplayStyle == 1 )
                  {
                    if ( colorIndexList != null )
                    {
                      clr = fillColors[clrIndex % fillColors.length];
                    } else
                    {
                      clr = dse.getFillColor();
                    }

                    // The same color placement as for ungrouped bars: the base color sits at the
                    // zero end of the bar and the brighter shade at the value end, whichever way
                    // the bar points.
                    if ( gradient )
                    {
                      bclr = ColorUtilities.brighter( clr, 0.2 );
                      if ( respValue < 0 )
                      {
                        if ( transformObject.isReverse( 1 ) )
                        {
                          clr1 = clr;
                          clr2 = bclr;
                        } else
                        {
                          clr2 = clr;
                          clr1 = bclr;
                        }
                      } else
                      {
                        if ( transformObject.isReverse( 1 ) )
                        {
                          clr2 = clr;
                          clr1 = bclr;
                        } else
                        {
                          clr1 = clr;
                          clr2 = bclr;
                        }
                      }

                      // The gradient runs from the top screen edge (projectValues[1]) colored clr2
                      // to the bottom edge (projectValues_1[1]) colored clr1.
                      GradientPaint gp = new GradientPaint( (float) projectValues[0], (float) projectValues[1], clr2, (float) projectValues[0], (float) projectValues_1[1], clr1 );

                      ( (Graphics2D) g ).setPaint( gp );
                    } else
                    {
                      g.setColor( clr );
                    }
                    g.fillRect( (int) ( projectValues[0] - barWidth / 2 ), (int) projectValues[1], barWidth, (int) projectValues_1[1] - (int) projectValues[1] );

                    if ( outlineOn )
                    {
                      g.setColor( outlineColor );
                      g.drawRect( (int) ( projectValues[0] - barWidth / 2 ), (int) projectValues[1], barWidth, (int) projectValues_1[1] - (int) projectValues[1] );
                    }
                  } else if ( groupDisplayStyle == 2 )
                  {
                    // Display style 2 draws only a two-pixel outline in the group's line color or
                    // palette line color, so bars that overlap stay readable.
                    if ( colorIndexList != null )
                    {
                      clr = lineColors[clrIndex % lineColors.length];
                    }
                    g.setColor( clr );
                    // The stroke is saved and restored so the wider stroke does not carry over
                    // into later drawing on the same Graphics.
                    Stroke oldStroke = ( (Graphics2D) g ).getStroke();
                    ( (Graphics2D) g ).setStroke( new BasicStroke( 2 ) );
                    g.drawRect( (int) ( projectValues[0] - barWidth / 2 ), (int) projectValues[1], barWidth, (int) projectValues_1[1] - (int) projectValues[1] );
                    ( (Graphics2D) g ).setStroke( oldStroke );
                  } else
                  {
                    // Any other display style fills group index 0 and outlines all other groups,
                    // which lets the first group read as the base and the rest as overlays.
                    if ( grpVal == 0 )
                    {
                      if ( colorIndexList != null )
                      {
                        clr = fillColors[clrIndex % fillColors.length];
                      } else
                      {
                        clr = dse.getFillColor();
                      }

                      if ( gradient )
                      {
                        bclr = ColorUtilities.brighter( clr, 0.2 );
                        if ( respValue < 0 )
                        {
                          if ( transformObject.isReverse( 1 ) )
                          {
                            clr1 = clr;
                            clr2 = bclr;
                          } else
                          {
                            clr2 = clr;
                            clr1 = bclr;
                          }
                        } else
                        {
                          if ( transformObject.isReverse( 1 ) )
                          {
                            clr2 = clr;
                            clr1 = bclr;
                          } else
                          {
                            clr1 = clr;
                            clr2 = bclr;
                          }
                        }

                        GradientPaint gp = new GradientPaint( (float) projectValues[0], (float) projectValues[1], clr2, (float) projectValues[0], (float) projectValues_1[1], clr1 );

                        ( (Graphics2D) g ).setPaint( gp );
                      } else
                      {
                        g.setColor( clr );
                      }
                      g.fillRect( (int) ( projectValues[0] - barWidth / 2 ), (int) projectValues[1], barWidth, (int) projectValues_1[1] - (int) projectValues[1] );

                      if ( outlineOn )
                      {
                        g.setColor( outlineColor );
                        g.drawRect( (int) ( projectValues[0] - barWidth / 2 ), (int) projectValues[1], barWidth, (int) projectValues_1[1] - (int) projectValues[1] );
                      }
                    } else
                    {
                      if ( colorIndexList != null )
                      {
                        clr = lineColors[clrIndex % lineColors.length];
                      }
                      g.setColor( clr );
                      Stroke oldStroke = ( (Graphics2D) g ).getStroke();
                      ( (Graphics2D) g ).setStroke( new BasicStroke( 2 ) );
                      g.drawRect( (int) ( projectValues[0] - barWidth / 2 ), (int) projectValues[1], barWidth, (int) projectValues_1[1] - (int) projectValues[1] );
                      ( (Graphics2D) g ).setStroke( oldStroke );
                    }
                  }
                } else
                {
                  // This narrow-bar path keeps clr from the group's data style line color, since
                  // the palette choice above only applies to wider bars.
                  Stroke oldStroke = ( (Graphics2D) g ).getStroke();
                  ( (Graphics2D) g ).setStroke( new BasicStroke( barWidth ) );
                  g.setColor( clr );
                  g.drawLine( (int) projectValues[0], (int) projectValues[1], (int) projectValues[0], (int) projectValues_1[1] );
                  ( (Graphics2D) g ).setStroke( oldStroke );
                }
              }
            }
          }
        }
      } else
      {
        // Without groups each bin has one summed or statistic value in responseList keyed by the
        // bin number.
        respObj = responseList.get( new Integer(index) );
        if(respObj!=null)
        {
          respValue = ((Number)(respObj)).doubleValue();
          if(respValue==0 || Double.isNaN(respValue)) continue;

          // Coloring by statistic replaces the style color with the color mapper's color for this
          // bar's value, along with its brighter shade.
          if(colorByStat)
          {
            clr = colorMapper.getColor(respValue);
            bclr = ColorUtilities.brighter(clr,0.2);
          }
          // startY and endY are chosen here as in the grouped path, and the gradient colors are
          // paired with them so the base color stays at the zero end.
          if(respValue<0)
          {
            if ( transformObject.isReverse( 1 ) )
            {
              startY = respValue;
              endY = 0.0;
              clr1 = clr;
              clr2 = bclr;
            } else
            {
              startY = 0.0;
              endY = respValue;
              clr2 = clr;
              clr1 = bclr;
            }
          } else
          {
            if ( transformObject.isReverse( 1 ) )
            {
              startY = 0.0;
              endY = respValue;
              clr2 = clr;
              clr1 = bclr;
            } else
            {
              startY = respValue;
              endY = 0.0;
              clr1 = clr;
              clr2 = bclr;
            }
          }

          projectValues = transformObject.project(center, startY, 0.0, projectValues);

          projectValues_1 = transformObject.project(center, endY, 0.0, projectValues_1);

          // Bins centered outside the user-set axis range are only outlined, just as in the
          // grouped path.
          if ( xMinMaxSet && ( center < xAxisMin || center > xAxisMax ) )
          {
            g.setColor(outlineColor);
            g.drawRect((int) (projectValues[0] - barWidth / 2), (int) projectValues[1], barWidth, (int) projectValues_1[1] - (int) projectValues[1]);
          } else
          {
            // Wider bars are filled with the gradient or flat color and optionally outlined; bars
            // of 3 pixels or less become a line whose stroke width equals the bar width.
            if(barWidth>3)
            {
              if(gradient)
              {
                GradientPaint gp = new GradientPaint((float)projectValues[0], (float)projectValues[1], clr2, (float)projectValues[0], (float)projectValues_1[1], clr1);

                ((Graphics2D)g).setPaint(gp);
              } else
              {
                g.setColor(clr);
              }
              g.fillRect((int)(projectValues[0]-barWidth/2), (int)projectValues[1], barWidth, (int)projectValues_1[1]-(int)projectValues[1]);
              if(outlineOn)
              {
                g.setColor(outlineColor);
                g.drawRect((int)(projectValues[0]-barWidth/2), (int)projectValues[1], barWidth, (int)projectValues_1[1]-(int)projectValues[1]);
              }
            } else
            {
              Stroke oldStroke = ( (Graphics2D) g ).getStroke();
              ( (Graphics2D) g ).setStroke( new BasicStroke( barWidth ) );
              g.setColor(clr);
              g.drawLine((int)projectValues[0], (int)projectValues[1], (int)projectValues[0], (int)projectValues_1[1]);
              ( (Graphics2D) g ).setStroke( oldStroke );
            }
          }
        }
      }
    }

    // The zero baseline is drawn after all bars, so it stays visible over bars that end at zero.
    drawBaseLine( g );
  }

  //==================================================================================================//

  protected void drawBaseLine(Graphics g)
  {
    // Projects data (0, 0) and draws a horizontal line at that screen y across the full layer
    // width, in the "AxisLines" style color.
    double[] projectValues = new double[3];
    projectValues = transformObject.project(0.0,0.0,0.0,projectValues);

    Color baseLineColor = style.getLineStyleElement("AxisLines").getLineColor();
    g.setColor(baseLineColor);
    g.drawLine(bounds.x, (int)projectValues[1], bounds.x+bounds.width, (int)projectValues[1]);
  }

  //==================================================================================================//

  protected void drawChart_Bivariate(Graphics g)
  {
    // The bivariate grid needs both X and Y bins; the bin arrays are read at index 0 below.
    if(filter == null) return;

    Object xVar = roles.getVariable(xRole, 0);
    if(xVar==null) return;
    if(binMidList_X.size() < 1 || binMinMaxList_X.size() < 1 || binMidList_Y.size() < 1 || binMinMaxList_Y.size() < 1) return;

    outlineColor = style.getLineStyleElement("Outlines").getLineColor();

    double respMin = 0.0, respMax = 0.0;
    Iterator iter = responseList.values().iterator();
    while(iter.hasNext())
    {
      double respValue = ((Number)iter.next()).doubleValue();
      respMax = Math.max( respMax, respValue );
      respMin = Math.min( respMin, respValue );
    }

    // Keys and values of each map come from the same map and so line up; the midpoint arrays share
    // the same bin order.
    Object[] binMinMax_X_KeySet = binMinMaxList_X.keySet().toArray();
    Object[] binMinMax_X_Values = binMinMaxList_X.values().toArray();

    Object[] binMid_X = binMidList_X.values().toArray();

    Object[] binMinMax_Y_KeySet = binMinMaxList_Y.keySet().toArray();
    Object[] binMinMax_Y_Values = binMinMaxList_Y.values().toArray();

    Object[] binMid_Y = binMidList_Y.values().toArray();

    double[] projectValues = new double[3];

    double v1 = ((Number)(((Object[])binMinMax_X_Values[0])[0])).doubleValue();
    double v2 = ((Number)(((Object[])binMinMax_X_Values[0])[1])).doubleValue();

    int barWidth_X = getBinWidthOnScreen((byte) 1, v1, v2);

    v1 = ((Number)(((Object[])binMinMax_Y_Values[0])[0])).doubleValue();
    v2 = ((Number)(((Object[])binMinMax_Y_Values[0])[1])).doubleValue();

    // Cell size comes from the first bin of each axis, and the bivariate build only makes
    // equal-width bins. Both widths are then multiplied by scaleFactor in place, and the compound
    // assignment truncates the result back to int.
    int barWidth_Y = getBinWidthOnScreen((byte) 2, v1, v2);

    barWidth_X *= scaleFactor;
    barWidth_Y *= scaleFactor;

    int size_X=binMidList_X.size();
    int size_Y=binMidList_Y.size();

    double center_X,center_Y,respValue;
    Object respObj = null;
    int index, xBin, yBin;
    Color respclr;

    // Rows of Y bins are the outer loop and X bins the inner loop, and each cell's statistic is
    // looked up by its combined index.
    for(int j=0;j<size_Y;j++)
    {
      center_Y = ((Number)(binMid_Y[j])).doubleValue();
      yBin = ((Number)(binMinMax_Y_KeySet[j])).intValue();

      for(int i=0;i<size_X;i++)
      {
        center_X = ((Number)(binMid_X[i])).doubleValue();
        xBin = ((Number)(binMinMax_X_KeySet[i])).intValue();

        // cell index in the x-by-y grid of bins
        index = xBin + (yBin*numberOfBins_X);

        // Cells with no observations have no entry and are skipped; zero or NaN values are skipped
        // as well.
        respObj = responseList.get( new Integer(index) );
        if(respObj!=null)
        {
          respValue = ((Number)(respObj)).doubleValue();
          if(respValue==0 || Double.isNaN(respValue)) continue;

          projectValues = transformObject.project(center_X, center_Y, 0.0, projectValues);

          // Cell color comes only from the color mapper's color for the cell's value; the style
          // colors are not used in the grid.
          respclr = colorMapper.getColor(respValue);

          g.setColor(respclr);
          // Each cell is a rectangle centered on the projected midpoint of its X and Y bins,
          // barWidth_X pixels wide and barWidth_Y pixels tall.
          g.fillRect((int)(projectValues[0]-barWidth_X/2), (int)(projectValues[1]-barWidth_Y/2), barWidth_X, barWidth_Y);

          if(outlineOn)
          {
            g.setColor( outlineColor );
            g.drawRect( (int) ( projectValues[0] - barWidth_X / 2 ), (int) ( projectValues[1] - barWidth_Y / 2 ), barWidth_X, barWidth_Y );
          }
        }
      }
    }

  }

  //==================================================================================================//

  @Override
  protected void drawSelected(Graphics g)
  {
    // Selection highlighting runs only when the selection iterator still has items; each
    // sub-method consumes it with nextSelectedIndex.
    if(selections!=null && selections.hasMoreSelections())
    {
      if(bivariate)
      {
        drawSelected_Bivariate(g);
      } else
      {
        drawSelected_Univariate(g);
      }
    }
  }

  //==================================================================================================//

  protected void drawSelected_Univariate(Graphics g)
  {
    // Hatches the part of each bar that belongs to the selected observations. Grouped histograms
    // are not highlighted here.
    Object xVar = roles.getVariable(xRole, 0);
    if ( xVar == null ) return;

    if ( binMidList_X.size() < 1 || binMinMaxList_X.size() < 1 ) return;

    if ( groupList != null ) return;

    // The selection line color is used both for the 45-degree hatch texture and for the outline of
    // each highlighted part.
    Color selectionColor = style.getLineStyleElement( "Selection" ).getLineColor();
    TexturePaint tp = null;
    FillPattern fillPattern = new FillPattern();
    tp = fillPattern.getHatch45( selectionColor );

    // Keyed by bin midpoint (for categories, the category index as a Double), holding the summed
    // frequency of the selected observations in that bin.
    LinkedHashMap selectionList = new LinkedHashMap();
    Object xObj = null;
    double tempVal;

    Object[] binMinMax_X_KeySet = binMinMaxList_X.keySet().toArray();
    Object[] binMinMax_X_Values = binMinMaxList_X.values().toArray();

    Object[] binMid_X = binMidList_X.values().toArray();

    int size=binMidList_X.size();
    int j,index,xBin=0;

    Object respVar = roles.getVariable(responseRole, 0);
    Object freqVar = roles.getVariable(frequencyRole, 0);

    double resp=1.0,freq=1.0,xValue;
    // Each selected observation is mapped to the midpoint of its bin using the same bin rules as
    // createBins, then its frequency weight is added to that bin's total.
    while (selections.hasMoreSelections())
    {
      index = selections.nextSelectedIndex();
      // For a categorical X, index k is the midpoint of the unit bin [k-0.5, k+0.5), so the index
      // itself serves as the key that matches binMid_X.
      if(xMapper!=null)
      {
        xObj = filter.getFormattedValue( roles.getVariable(xRole, 0), index, null );
        xObj = new Double( xMapper.getIndex( xObj ) );
      } else
      {
        // For a numeric X the bin is found by scanning all stored bins. If none matches, xObj
        // stays the raw value, and that value later fails the midpoint match and is dropped.
        xObj = filter.getValue(roles.getVariable(xRole, 0), index );
        xValue = ((Number)xObj).doubleValue();
        double highLimit = 0, lowLimit = 0;
        for(j=0;j<size;j++)
        {
          xBin = ((Number)(binMinMax_X_KeySet[j])).intValue();
          // In inclusive mode the first bin's lower bound is lowered by 0.1; in exclusive mode the
          // last bin's upper bound is raised by 0.1. This matches the widening done in createBins,
          // so the extreme value falls into the same bin here.
          if( binningInclusive == 1 )
          {
            highLimit = ((Number)(((Object[])binMinMax_X_Values[j])[1])).doubleValue();
            lowLimit = ( xBin != 0 ) ? ( (Number) ( ( (Object[]) binMinMax_X_Values[j] )[0] ) ).doubleValue() : ( (Number) ( ( (Object[]) binMinMax_X_Values[j] )[0] ) ).doubleValue() - 0.1;
            if ( ( xValue > lowLimit ) && xValue <= highLimit )
            {
              xObj = binMid_X[j];
            }
          } else
          {
            lowLimit = ((Number)(((Object[])binMinMax_X_Values[j])[0])).doubleValue();
            highLimit = ( xBin != numberOfBins_X-1 ) ? ( (Number) ( ( (Object[]) binMinMax_X_Values[j] )[1] ) ).doubleValue() : ( (Number) ( ( (Object[]) binMinMax_X_Values[j] )[1] ) ).doubleValue() + 0.1;
            if ( ( xValue >= lowLimit ) && xValue < highLimit )
            {
              xObj = binMid_X[j];
            }
          }
        }
      }

      // Reset for each observation, so a missing frequency or response variable counts as weight
      // 1, as in createBins.
      resp = 1.0;
      freq = 1.0;

      if(freqVar!=null) freq = ((Number)filter.getValue(freqVar, index)).doubleValue();
      if(respVar!=null) resp = ((Number)filter.getValue(respVar, index)).doubleValue();

      // Observations skipped by createBins (NaN weight, NaN response or non-positive frequency)
      // are skipped here too, so selected totals never exceed the bin's own totals.
      if(Double.isNaN(resp) || Double.isNaN(freq)) continue;
      if(freq<=0) continue;

      if(selectionList.containsKey(xObj))
      {
        tempVal = ((Number)selectionList.get(xObj)).doubleValue();
        tempVal += freq;
        selectionList.put(xObj, new Double(tempVal));
      } else
      {
        selectionList.put(xObj, new Double(freq));
      }
    }

    // The key and value arrays come from the same map and line up.
    Object[] selectionKeyArray = selectionList.keySet().toArray();
    Object[] selectionValArray = selectionList.values().toArray();
    double respValue = 0.0;

    double[] projectValues = new double[3];
    double[] projectValues_1 = new double[3];

    Object freqObj = null;
    Object respObj = null;

    // A highlighted part's height is the bin's statistic scaled by the selected share of the bin's
    // frequency. Example: a bin with frequency 20 and value 50, with 5 selected, is hatched up to
    // 50 × 5 / 20 = 12.5.
    for(int i=0;i<selectionKeyArray.length;i++)
    {
      xObj = selectionKeyArray[i];
      respValue = ((Number)(selectionValArray[i])).doubleValue();

      // Finds the bin whose midpoint equals the key exactly; exact equality works because the key
      // was copied from binMid_X or, for categories, equals the stored midpoint.
      for(j=0;j<size && ((Number)xObj).doubleValue()!=((Number)(binMid_X[j])).doubleValue();j++);
      if(j==size) continue;

      // Each highlighted part gets its own bin's pixel width, so bins with explicit edges of
      // unequal width are matched.
      double v1 = ((Number)(((Object[])binMinMax_X_Values[j])[0])).doubleValue();
      double v2 = ((Number)(((Object[])binMinMax_X_Values[j])[1])).doubleValue();

      int barWidth = getBinWidthOnScreen((byte) 1, v1, v2);

      xBin = ((Number)(binMinMax_X_KeySet[j])).intValue();

      index = xBin;

      // The bin's stored frequency and statistic are needed for the share; bins missing either one
      // are skipped.
      freqObj = freqList.get( new Integer(index) );

      respObj = responseList.get( new Integer(index) );
      if(respObj==null || freqObj==null) continue;
      // Divides the selected frequency by the bin frequency and multiplies by the bin statistic;
      // zero results draw nothing.
      respValue /= ((Number)(freqObj)).doubleValue();
      respValue *= ((Number)(respObj)).doubleValue();
      if(respValue==0) continue;

      double startY = 0.0;
      double endY = 0.0;

      // Same choice of ends as the bars, so the hatched part starts at zero and grows in the bar's
      // direction.
      if(respValue<0)
      {
        if ( transformObject.isReverse( 1 ) )
        {
          startY = respValue;
          endY = 0.0;
        } else
        {
          startY = 0.0;
          endY = respValue;
        }
      } else
      {
        if ( transformObject.isReverse( 1 ) )
        {
          startY = 0.0;
          endY = respValue;
        } else
        {
          startY = respValue;
          endY = 0.0;
        }
      }

      double center = ((Number)(binMid_X[j])).doubleValue();

      projectValues = transformObject.project(center, startY, 0.0, projectValues);

      projectValues_1 = transformObject.project(center, endY, 0.0, projectValues_1);

      ((Graphics2D)g).setPaint(tp);
      // The hatch texture fills the part first, and a solid outline in the selection color is
      // drawn over it.
      g.fillRect((int)(projectValues[0]-barWidth/2), (int)projectValues[1], barWidth, (int)projectValues_1[1]-(int)projectValues[1]);
      ((Graphics2D)g).setPaint(selectionColor);
      g.drawRect((int)(projectValues[0]-barWidth/2), (int)projectValues[1], barWidth, (int)projectValues_1[1]-(int)projectValues[1]);
    }
  }

  //==================================================================================================//

  protected void drawSelected_Bivariate(Graphics g)
  {
    // Highlights the selected share of each grid cell as a hatched strip that rises from the
    // bottom of the cell in proportion to the selection.
    Object xVar = roles.getVariable(xRole, 0);
    Object yVar = roles.getVariable(yRole, 0);

    if(xVar==null || yVar==null) return;
    if(binMidList_X.size() < 1 || binMinMaxList_X.size() < 1 || binMidList_Y.size() < 1 || binMinMaxList_Y.size() < 1) return;

    // The hatch texture and outline use the "Selection" line color, as in the univariate
    // highlight.
    Color selectionColor = style.getLineStyleElement("Selection").getLineColor();
    TexturePaint tp = null;
    FillPattern fillPattern = new FillPattern();
    tp = fillPattern.getHatch45(selectionColor);

    LinkedHashMap selectionList = new LinkedHashMap();
    Object xObj=null, yObj=null;
    Object indexObj=null;
    Object[] xyObj=null;
    double tempVal;

    Object[] binMinMax_X_KeySet = binMinMaxList_X.keySet().toArray();
    Object[] binMinMax_X_Values = binMinMaxList_X.values().toArray();

    Object[] binMinMax_Y_KeySet = binMinMaxList_Y.keySet().toArray();
    Object[] binMinMax_Y_Values = binMinMaxList_Y.values().toArray();

    int j,index,xBin,xIndex=0,yBin,yIndex=0;
    int size_X=binMidList_X.size();
    int size_Y=binMidList_Y.size();

    Object respVar = roles.getVariable(responseRole, 0);
    Object freqVar = roles.getVariable(frequencyRole, 0);

    double resp=1.0,freq=1.0, xValue, yValue;
    // Each selected observation is turned into X and Y bin numbers using the same rules as the
    // bivariate build, and its frequency is added under the combined cell index.
    while (selections.hasMoreSelections())
    {
      index = selections.nextSelectedIndex();

      // For a categorical axis the mapper index is the bin number directly, because category k
      // sits in unit bin k.
      if(xMapper!=null)
      {
        xObj = filter.getFormattedValue( roles.getVariable(xRole, 0), index, null );
        xIndex = xMapper.getIndex( xObj );
      } else
      {
        xObj = filter.getValue(roles.getVariable(xRole, 0), index );
        xValue = ((Number)xObj).doubleValue();
        double highLimit_X = 0, lowLimit_X = 0;
        for(j=0;j<size_X;j++)
        {
          xBin = ((Number)(binMinMax_X_KeySet[j])).intValue();
          if( binningInclusive == 1 )
          {
            highLimit_X = ((Number)(((Object[])binMinMax_X_Values[j])[1])).doubleValue();
            lowLimit_X = ( xBin != 0 ) ? ( (Number) ( ( (Object[]) binMinMax_X_Values[j] )[0] ) ).doubleValue() : ( (Number) ( ( (Object[]) binMinMax_X_Values[j] )[0] ) ).doubleValue() - 0.1;
            if ( ( xValue > lowLimit_X ) && xValue <= highLimit_X ) xIndex = xBin;
          } else
          {
            lowLimit_X = ((Number)(((Object[])binMinMax_X_Values[j])[0])).doubleValue();
            highLimit_X = ( xBin != numberOfBins_X-1 ) ? ( (Number) ( ( (Object[]) binMinMax_X_Values[j] )[1] ) ).doubleValue() : ( (Number) ( ( (Object[]) binMinMax_X_Values[j] )[1] ) ).doubleValue() + 0.1;
            if ( ( xValue >= lowLimit_X ) && xValue < highLimit_X ) xIndex = xBin;
          }
        }
      }

      // The same lookup for Y, using numberOfBins_Y for the widened last bin in exclusive mode.
      if(yMapper!=null)
      {
        yObj = filter.getFormattedValue( roles.getVariable(yRole, 0), index, null );
        yIndex = yMapper.getIndex( yObj );
      } else
      {
        yObj = filter.getValue(roles.getVariable(yRole, 0), index );
        yValue = ((Number)yObj).doubleValue();
        double highLimit_Y = 0, lowLimit_Y = 0;
        for(j=0;j<size_Y;j++)
        {
          yBin = ((Number)(binMinMax_Y_KeySet[j])).intValue();
          if( binningInclusive == 1 )
          {
            highLimit_Y = ((Number)(((Object[])binMinMax_Y_Values[j])[1])).doubleValue();
            lowLimit_Y = ( yBin != 0 ) ? ( (Number) ( ( (Object[]) binMinMax_Y_Values[j] )[0] ) ).doubleValue() : ( (Number) ( ( (Object[]) binMinMax_Y_Values[j] )[0] ) ).doubleValue() - 0.1;
            if ( ( yValue > lowLimit_Y ) && yValue <= highLimit_Y ) yIndex = yBin;
          } else
          {
            lowLimit_Y = ((Number)(((Object[])binMinMax_Y_Values[j])[0])).doubleValue();
            highLimit_Y = ( yBin != numberOfBins_Y-1 ) ? ( (Number) ( ( (Object[]) binMinMax_Y_Values[j] )[1] ) ).doubleValue() : ( (Number) ( ( (Object[]) binMinMax_Y_Values[j] )[1] ) ).doubleValue() + 0.1;
            if ( ( yValue >= lowLimit_Y ) && yValue < highLimit_Y ) yIndex = yBin;
          }
        }
      }
      xyObj = new Object[2];
      xyObj[0] = xObj;
      xyObj[1] = yObj;

      // Cell index as in createBins_Bivariate: with 10 X bins, X bin 3 in Y bin 2 gives 3 + 2×10 =
      // 23.
      indexObj = new Integer(xIndex + yIndex*numberOfBins_X);
      resp = 1.0;
      freq = 1.0;

      // The weighting and the skipping of NaN or non-positive frequency match the bivariate build,
      // so the totals are comparable with freqList.
      if(freqVar!=null) freq = ((Number)filter.getValue(freqVar, index)).doubleValue();
      if(respVar!=null) resp = ((Number)filter.getValue(respVar, index)).doubleValue();

      if(Double.isNaN(resp) || Double.isNaN(freq)) continue;
      if(freq<=0) continue;

      if(selectionList.containsKey(indexObj))
      {
        tempVal = ((Number)selectionList.get(indexObj)).doubleValue();
        tempVal += freq;
        selectionList.put(indexObj, new Double(tempVal));
      } else
      {
        selectionList.put(indexObj, new Double(freq));
      }
    }

    Object[] selectionKeyArray = selectionList.keySet().toArray();
    Object[] selectionValArray = selectionList.values().toArray();
    double respValue = 0.0;

    double[] projectValues = new double[3];
    double[] projectValues_1 = new double[3];

    // All strips use the first X bin's pixel width, since the bivariate build makes equal-width X
    // bins.
    double v1 = ((Number)(((Object[])binMinMax_X_Values[0])[0])).doubleValue();
    double v2 = ((Number)(((Object[])binMinMax_X_Values[0])[1])).doubleValue();

    int barWidth = getBinWidthOnScreen((byte) 1, v1, v2);

    Object freqObj = null;
    Object respObj = null;
    for(int i=0;i<selectionKeyArray.length;i++)
    {
      respValue = ((Number)(selectionValArray[i])).doubleValue();

      int k=0;
      index = ((Number)(selectionKeyArray[i])).intValue();

      // Splits the cell index back into X bin j and Y bin k. Example: with 4 X bins, index 9 gives
      // j = 9 % 4 = 1 and k = (9 - 1) / 4 = 2.
      j =index%numberOfBins_X;
      k =(index-j)/numberOfBins_X;
      if(respValue==0) continue;

      // The strip is laid out in data units inside its Y bin, so the bin's min and max are needed;
      // a missing Y bin skips the cell.
      Object binMinMaxObj = binMinMaxList_Y.get( new Integer(k) );
      if(binMinMaxObj==null) continue;
      Object binMinMax[] = (Object[])(binMinMaxObj);
      // Shrinks the Y extent on both sides to match the scaled cell. Example: bin [0, 10] with
      // scaleFactor 0.8 gives adjust = 10 × 0.2 / 2 = 1, so the strip lives within [1, 9].
      double adjust = ( (((Number)binMinMax[1]).doubleValue()-((Number)binMinMax[0]).doubleValue())*( 1.0 - scaleFactor ) / 2.0 );
      double binMinY = ((Number)binMinMax[0]).doubleValue()+adjust;
      double binMaxY = ((Number)binMinMax[1]).doubleValue()-adjust;

      // The cell's total frequency is the denominator for the selected share; cells without
      // frequency or statistic are skipped.
      freqObj = freqList.get( new Integer(index) );

      respObj = responseList.get( new Integer(index) );
      if(respObj==null || freqObj==null) continue;

      double startY = 0.0;
      double endY = 0.0;

      // The strip height is the selected share of the shrunk span. Example: span 8, cell frequency
      // 20, 5 selected gives 8 / 20 × 5 = 2 data units from the bottom (top on a reversed axis) of
      // the cell.
      if(respValue<0)
      {
        if ( transformObject.isReverse( 1 ) )
        {
          startY = binMinY+((binMaxY-binMinY)/((Number)(freqObj)).doubleValue()*respValue);
          endY = binMinY;
        } else
        {
          startY = binMaxY-((binMaxY-binMinY)/((Number)(freqObj)).doubleValue()*respValue);
          endY = binMaxY;
        }
      } else
      {
        if ( transformObject.isReverse( 1 ) )
        {
          startY = binMaxY-((binMaxY-binMinY)/((Number)(freqObj)).doubleValue()*respValue);
          endY = binMaxY;
        } else
        {
          startY = binMinY + ( ( binMaxY - binMinY ) / ( (Number) ( freqObj ) ).doubleValue() * respValue );
          endY = binMinY;
        }
      }

      // The X center comes from the midpoint map looked up by X bin number rather than by array
      // position.
      double center = ((Number)binMidList_X.get( new Integer(j) )).doubleValue();

      projectValues = transformObject.project(center, startY, 0.0, projectValues);

      projectValues_1 = transformObject.project(center, endY, 0.0, projectValues_1);

      ((Graphics2D)g).setPaint(tp);
      // Hatch fill and then a solid outline, as in the univariate highlight.
      g.fillRect((int)(projectValues[0]-barWidth/2), (int)projectValues[1], barWidth, (int)projectValues_1[1]-(int)projectValues[1]);
      ((Graphics2D)g).setPaint(selectionColor);
      g.drawRect((int)(projectValues[0]-barWidth/2), (int)projectValues[1], barWidth, (int)projectValues_1[1]-(int)projectValues[1]);
    }

  }

  //==================================================================================================//

  @Override
  public String getTipText(int screenX, int screenY)
  {
    // Without a filter there are no values to label; otherwise the tooltip follows the same
    // univariate or bivariate layout as the drawing.
    if(filter==null) return null;
    if(bivariate)
    {
      return getTipText_Bivariate(screenX,screenY);
    }
    else
    {
      return getTipText_Univariate(screenX,screenY);
    }
  }

  //==================================================================================================//

  protected String getTipText_Univariate(int screenX,int screenY)
  {
    // Rebuilds each bar's screen rectangle exactly as drawChart_Univariate does and returns the
    // text for the first bar containing the point, or null when none does.
    String tipText = null;

    Object xVar = roles.getVariable(xRole, 0);
    if(xVar==null) return tipText;

    // At least one bin is required, since the first bin's bounds are read just below.
    if(binMidList_X.size() < 1 || binMinMaxList_X.size() < 1) return tipText;

    Object[] binMinMax_X_KeySet = binMinMaxList_X.keySet().toArray();
    Object[] binMinMax_X_Values = binMinMaxList_X.values().toArray();

    Object[] binMid_X = binMidList_X.values().toArray();

    double[] projectValues = new double[3];
    double[] projectValues_1 = new double[3];

    double v1 = ((Number)(((Object[])binMinMax_X_Values[0])[0])).doubleValue();
    double v2 = ((Number)(((Object[])binMinMax_X_Values[0])[1])).doubleValue();

    int barWidth = getBinWidthOnScreen((byte) 1, v1, v2);

    int xBin=0,index=0, size=0;
    size=binMidList_X.size();
    double center, startY, endY,respVal;
    Object respObj = null;
    // Each bin's own width is used here, so the hit test also matches bins with explicit edges of
    // unequal width.
    for(int i=0;i<size;i++)
    {
      center = ((Number)(binMid_X[i])).doubleValue();

      xBin = ((Number)(binMinMax_X_KeySet[i])).intValue();

      v1 = ( (Number) ( ( (Object[]) binMinMax_X_Values[i] )[0] ) ).doubleValue();
      v2 = ( (Number) ( ( (Object[]) binMinMax_X_Values[i] )[1] ) ).doubleValue();
      barWidth = getBinWidthOnScreen((byte) 1, v1, v2);

      index = xBin;

      // Grouped bins are tested one group bar at a time; because the bars overlap, the first group
      // in ascending index order that contains the point provides the text.
      if(groupList!=null)
      {
        Map grpList = (Map)(groupList.get( new Integer(index) ));
        if(grpList!=null)
        {
          Iterator grpEntryIter = grpList.entrySet().iterator();
          Object grpKeyObj;
          String respstr, grpstr;
          int grpVal;
          while(grpEntryIter.hasNext())
          {
            Map.Entry e = (Map.Entry)grpEntryIter.next();
            grpKeyObj = e.getKey();
            grpVal = ((Number)grpKeyObj).intValue();
            respObj = e.getValue();
            // A null value is skipped; unlike the draw loop, a zero value still builds a
            // rectangle, but its height is zero and contains no point.
            if(respObj==null) continue;
            respVal = ((Number)(respObj)).doubleValue();

            if(respVal<0)
            {
              if ( transformObject.isReverse( 1 ) )
              {
                startY = respVal;
                endY = 0.0;
              } else
              {
                startY = 0.0;
                endY = respVal;
              }
            } else
            {
              if ( transformObject.isReverse( 1 ) )
              {
                startY = 0.0;
                endY = respVal;
              } else
              {
                startY = respVal;
                endY = 0.0;
              }
            }

            projectValues = transformObject.project(center, startY, 0.0, projectValues);
            projectValues_1 = transformObject.project(center, endY, 0.0, projectValues_1);

            // The same rectangle the bar was drawn with, so the tooltip matches the visible bar.
            Rectangle rect = new Rectangle((int)(projectValues[0]-barWidth/2), (int)projectValues[1], barWidth, (int)projectValues_1[1]-(int)projectValues[1]);
            if(rect.contains(screenX,screenY))
            {
              Message probeMessage = new Message( ResourceLoader.getResourceString( rbHist, "Histogram.Probe.fmt.txt", "{0} = {1}" ) );
              Message binMessage = new Message( ResourceLoader.getResourceString( rbHist, "Histogram.BinRange.fmt.txt", "{0} = [{1}, {2}]" ) );

              // X label: a category shows its value; a discrete value on an interval or
              // range-limited axis shows the bin midpoint; any other bin shows "[min, max]"
              // formatted with the variable's own format and trimmed.
              String xstr = "";
              if ( xMapper != null )
              {
                Object xObj = xMapper.getValue( xBin );
                xstr = probeMessage.toString( (String) filter.getVariableDescription( xVar ), xObj );
              } else if ( xDiscrete && ( intervalAxis || xMinMaxSet ) )
              {
                Object xObj = binMid_X[ i ];
                xstr = probeMessage.toString( (String) filter.getVariableDescription( xVar ), xObj );
              } else
              {
                Object[] valObj = (Object[]) binMinMax_X_Values[ i ];
                Object format = filter.getFormat( xVar, SASFormat.class );
                String valStr0 = filter.getFormattedValue( xVar, valObj[ 0 ], format );
                String valStr1 = filter.getFormattedValue( xVar, valObj[ 1 ], format );
                valStr0 = valStr0.trim();
                valStr1 = valStr1.trim();

                xstr = binMessage.toString( (String) filter.getVariableDescription( xVar ), valStr0, valStr1 );
              }

              // Value label precedence: a response variable (formatted, with a Sum or Mean
              // suffix), then the frequency variable, then the statistic name with a built-in
              // format. The raw double text is used only if no formatted text replaces it.
              String yValStr = Double.toString( respVal );
              Object respVar = roles.getVariable( responseRole, 0 );
              String suffixStr = "";
              if ( respVar != null )
              {
                Object format = filter.getFormat( respVar, SASFormat.class );
                yValStr = filter.getFormattedValue( respVar, respObj, format );
                suffixStr = ( ( statType == 1 ) ? statName_Sum : statName_Mean );
                respVar = respVar.toString() + suffixStr;
              }

              if ( respVar == null )
              {
                respVar = roles.getVariable( frequencyRole, 0 );
                if ( respVar != null )
                {
                  Object format = filter.getFormat( respVar, SASFormat.class );
                  yValStr = filter.getFormattedValue( respVar, respObj, format );
                }
              }
              // Neither role variable is set, so the label is the statistic name; a percent value
              // from applyStat (0 to 100) is divided by 100 before the percent format is applied,
              // so 25 becomes 0.25.
              if ( respVar == null )
              {
                Object format;
                if ( statType == 11 )
                {
                  respVar = statName_Percent;
                  format = SASFormat.getInstance( "Percent8.2" );
                  respVal /= 100;
                } else
                {
                  respVar = statName_Frequency;
                  format = SASFormat.getInstance( "Best8.0" );
                }
                yValStr = filter.getFormattedValue( roles.getVariable( responseRole, 0 ), new Double( respVal ), format );
              }
              // Each part sits on its own line; the group line shows the group variable and the
              // value that groupMapper gives for this group key.
              respstr = "\n" + probeMessage.toString( respVar, yValStr );
              String grpValStr = groupMapper.getValue(grpVal).toString();
              Object grpVar = roles.getVariable(groupRole, 0);
              grpstr = "\n" + probeMessage.toString( grpVar, grpValStr );
              tipText = xstr + respstr + grpstr;

              // Tabs are placed around every "=" and before every "[" so the label and value parts
              // of each line line up in columns.
              tipText = tipText.replaceAll("=", "\t=\t");
              tipText = tipText.replaceAll("\\[", "\t \t\\[");

              return tipText;
            }
          }
        }
      } else
      {
        // Ungrouped bins are hit-tested with one rectangle each; zero or NaN values are skipped,
        // as they were never drawn.
        respObj = responseList.get( new Integer(index) );
        if(respObj!=null)
        {
          respVal = ((Number)(respObj)).doubleValue();
          if(respVal==0 || Double.isNaN(respVal)) continue;

          if(respVal<0)
          {
            if ( transformObject.isReverse( 1 ) )
            {
              startY = respVal;
              endY = 0.0;
            } else
            {
              startY = 0.0;
              endY = respVal;
            }
          } else
          {
            if ( transformObject.isReverse( 1 ) )
            {
              startY = 0.0;
              endY = respVal;
            } else
            {
              startY = respVal;
              endY = 0.0;
            }
          }

          projectValues = transformObject.project(center, startY, 0.0, projectValues);
          projectValues_1 = transformObject.project(center, endY, 0.0, projectValues_1);

          Rectangle rect = new Rectangle((int)(projectValues[0]-barWidth/2), (int)projectValues[1], barWidth, (int)projectValues_1[1]-(int)projectValues[1]);
          if(rect.contains(screenX,screenY))
          {
            Message probeMessage = new Message(ResourceLoader.getResourceString(rbHist, "Histogram.Probe.fmt.txt", "{0} = {1}"));
            Message binMessage = new Message(ResourceLoader.getResourceString(rbHist, "Histogram.BinRange.fmt.txt", "{0} = [{1}, {2}]"));

            String xstr = "";
            if ( xMapper != null )
            {
              Object xObj = xMapper.getValue( xBin );
              xstr = probeMessage.toString( (String) filter.getVariableDescription( xVar ), xObj );
            } else if ( xDiscrete && ( intervalAxis || xMinMaxSet ) )
            {
              Object xObj = binMid_X[ i ];
              xstr = probeMessage.toString( (String) filter.getVariableDescription( xVar ), xObj );
            } else
            {
              Object[] valObj = (Object[]) binMinMax_X_Values[ i ];
              Object format = filter.getFormat( xVar, SASFormat.class );
              String valStr0 = filter.getFormattedValue( xVar, valObj[ 0 ], format );
              String valStr1 = filter.getFormattedValue( xVar, valObj[ 1 ], format );
              valStr0 = valStr0.trim();
              valStr1 = valStr1.trim();

              xstr = binMessage.toString( (String) filter.getVariableDescription( xVar ), valStr0, valStr1 );
            }

            // Same precedence as the grouped tooltip, except here the response label gets the
            // suffix in parentheses, such as "(Sum)".
            String yValStr = Double.toString( respVal );
            Object respVar = roles.getVariable( responseRole, 0 );
            if ( respVar != null )
            {
              Object format = filter.getFormat( respVar, SASFormat.class );
              yValStr = filter.getFormattedValue( respVar, respObj, format );
              String suffixStr = ( ( statType == 1 ) ? statName_Sum : statName_Mean );
              respVar = respVar.toString() + "(" + suffixStr + ")";
            }

            if ( respVar == null )
            {
              respVar = roles.getVariable( frequencyRole, 0 );
              if ( respVar != null )
              {
                Object format = filter.getFormat( respVar, SASFormat.class );
                yValStr = filter.getFormattedValue( respVar, respObj, format );
              }
            }
            if ( respVar == null )
            {
              Object format;
              if ( statType == 11 )
              {
                respVar = statName_Percent;
                format = SASFormat.getInstance( "Percent8.2" );
                respVal /= 100;
              } else
              {
                respVar = statName_Frequency;
                format = SASFormat.getInstance( "Best8.0" );
              }
              yValStr = filter.getFormattedValue( roles.getVariable( responseRole, 0 ), new Double( respVal ), format );
            }
            String respstr = "\n" + probeMessage.toString( respVar, yValStr );
            // The ungrouped tooltip has no group line, only the X and value lines.
            tipText = xstr + respstr;

            tipText = tipText.replaceAll("=", "\t=\t");
            tipText = tipText.replaceAll("\\[", "\t \t\\[");

            return tipText;
          }
        }
      }
    }

    // No bar contained the point.
    return null;
  }

  //==================================================================================================//

  protected String getTipText_Bivariate(int screenX, int screenY)
  {
    // Rebuilds each grid cell's rectangle and returns the text for the first cell containing the
    // point, or null when none does.
    if(filter==null) return null;

    String tipText = null;

    Object xVar = roles.getVariable(xRole, 0);
    Object yVar = roles.getVariable(yRole, 0);

    if(xVar==null || yVar==null) return tipText;

    if(binMidList_X.size() < 1 || binMinMaxList_X.size() < 1 || binMidList_Y.size() < 1 || binMinMaxList_Y.size() < 1) return tipText;

    Object[] binMinMax_X_KeySet = binMinMaxList_X.keySet().toArray();
    Object[] binMinMax_X_Values = binMinMaxList_X.values().toArray();

    Object[] binMid_X = binMidList_X.values().toArray();

    Object[] binMinMax_Y_KeySet = binMinMaxList_Y.keySet().toArray();
    Object[] binMinMax_Y_Values = binMinMaxList_Y.values().toArray();

    Object[] binMid_Y = binMidList_Y.values().toArray();

    double[] projectValues = new double[3];

    double respMin = 0.0, respMax = 0.0;
    Iterator iter = responseList.values().iterator();
    while(iter.hasNext())
    {
      double respVal = ((Number)iter.next()).doubleValue();
      respMax = Math.max( respMax, respVal );
      respMin = Math.min( respMin, respVal );
    }

    int barWidth_X,barWidth_Y;

    // The first bins give initial widths, but both are recomputed for each bin in the loops below;
    // scaleFactor is applied only once here, inside getBinWidthOnScreen.
    barWidth_X = getBinWidthOnScreen((byte) 1, ((Number)(((Object[])binMinMax_X_Values[0])[0])).doubleValue(), ((Number)(((Object[])binMinMax_X_Values[0])[1])).doubleValue());
    barWidth_Y = getBinWidthOnScreen((byte) 2, ((Number)(((Object[])binMinMax_Y_Values[0])[0])).doubleValue(), ((Number)(((Object[])binMinMax_Y_Values[0])[1])).doubleValue());

    int size_X=binMidList_X.size();
    int size_Y=binMidList_Y.size();
    Object respObj = null;
    String xstr="",ystr="",respstr="";
    double center_X,center_Y,respVal,v1=0.0,v2=0.0;
    int xBin, yBin, index;
    for(int j=0;j<size_Y;j++)
    {
      center_Y = ((Number)(binMid_Y[j])).doubleValue();
      yBin = ((Number)(binMinMax_Y_KeySet[j])).intValue();
      v1 = ( (Number) ( ( (Object[]) binMinMax_Y_Values[j] )[0] ) ).doubleValue();
      v2 = ( (Number) ( ( (Object[]) binMinMax_Y_Values[j] )[1] ) ).doubleValue();
      barWidth_Y = getBinWidthOnScreen((byte) 2, v1, v2);

      for(int i=0;i<size_X;i++)
      {
        center_X = ((Number)(binMid_X[i])).doubleValue();
        xBin = ((Number)(binMinMax_X_KeySet[i])).intValue();

        v1 = ( (Number) ( ( (Object[]) binMinMax_X_Values[i] )[0] ) ).doubleValue();
        v2 = ( (Number) ( ( (Object[]) binMinMax_X_Values[i] )[1] ) ).doubleValue();
        barWidth_X = getBinWidthOnScreen( (byte) 1, v1, v2 );
        // Cell index as in the bivariate build, so responseList can be looked up directly.
        index = xBin + (yBin*numberOfBins_X);

        respObj = responseList.get( new Integer(index) );
        if(respObj!=null)
        {
          respVal = ((Number)(respObj)).doubleValue();
          if(respVal==0 || Double.isNaN(respVal)) continue;

          projectValues = transformObject.project(center_X, center_Y, 0.0, projectValues);

          // A rectangle centered on the projected cell midpoint, the same shape as the drawn cell.
          Rectangle rect = new Rectangle((int)(projectValues[0]-barWidth_X/2), (int)(projectValues[1]-barWidth_Y/2), barWidth_X, barWidth_Y);

          if(rect.contains(screenX,screenY))
          {
            Message probeMessage = new Message( ResourceLoader.getResourceString( rbHist, "Histogram.Probe.fmt.txt", "{0} = {1}" ) );
            Message binMessage = new Message( ResourceLoader.getResourceString( rbHist, "Histogram.BinRange.fmt.txt", "{0} = [{1}, {2}]" ) );

            // Both axes are labeled either by category value or by a formatted "[min, max]" bin
            // range; the Y line is put on its own line.
            if ( xMapper != null )
            {
              Object xObj = xMapper.getValue( xBin );
              xstr = probeMessage.toString( (String) filter.getVariableDescription( xVar ), xObj );
            } else
            {
              Object[] valObj = (Object[]) binMinMax_X_Values[ i ];
              Object format = filter.getFormat( xVar, SASFormat.class );
              String valStr0 = filter.getFormattedValue( xVar, valObj[ 0 ], format );
              String valStr1 = filter.getFormattedValue( xVar, valObj[ 1 ], format );
              valStr0 = valStr0.trim();
              valStr1 = valStr1.trim();

              xstr = binMessage.toString( (String) filter.getVariableDescription( roles.getVariable( xRole, 0 ) ), valStr0, valStr1 );
            }
            if ( yMapper != null )
            {
              Object yObj = yMapper.getValue( yBin );
              ystr = probeMessage.toString( (String) filter.getVariableDescription( yVar ), yObj );
            } else
            {
              Object[] valObj = (Object[]) binMinMax_Y_Values[ j ];
              Object format = filter.getFormat( yVar, SASFormat.class );
              String valStr0 = filter.getFormattedValue( yVar, valObj[ 0 ], format );
              String valStr1 = filter.getFormattedValue( yVar, valObj[ 1 ], format );
              valStr0 = valStr0.trim();
              valStr1 = valStr1.trim();

              ystr = binMessage.toString( (String) filter.getVariableDescription( roles.getVariable( yRole, 0 ) ), valStr0, valStr1 );
            }
            ystr = "\n"+ystr;

            // The value shows the formatted response when a response variable is assigned, and
            // otherwise the statistic name with a built-in format as below.
            String respValStr = Double.toString(respVal);
            Object respVar1 = roles.getVariable(responseRole, 0);
            if ( respVar1 != null )
            {
              Object format = filter.getFormat( respVar1, SASFormat.class );
              respValStr = filter.getFormattedValue( respVar1, respObj, format );
            }

            if ( respVar1 == null )
            {
              respVar1 = roles.getVariable( responseRole, 0 );
              if ( respVar1 != null )
              {
                Object format = filter.getFormat( respVar1, SASFormat.class );
                respValStr = filter.getFormattedValue( respVar1, respObj, format );
              }
            }

            // Without a response variable, the label is Percent (value divided by 100 for the
            // percent format) or Frequency.
            if ( respVar1 == null )
            {
              Object format;
              if ( statType == 11 )
              {
                respVar1 = statName_Percent;
                format = SASFormat.getInstance( "Percent8.2" );
                respVal /= 100;
              } else
              {
                respVar1 = statName_Frequency;
                format = SASFormat.getInstance( "Best8.0" );
              }
              respValStr = filter.getFormattedValue( roles.getVariable( responseRole, 0 ), new Double( respVal ), format );
            }

            respstr = "\n" + probeMessage.toString( respVar1, respValStr );
            tipText = xstr + ystr + respstr;

            // Tabs are placed around "=" and before "[" to line up the columns, as in the
            // univariate tooltip.
            tipText = tipText.replaceAll("=", "\t=\t");
            tipText = tipText.replaceAll("\\[", "\t \t\\[");

            return tipText;
          }
        }
      }
    }
    // No cell contained the point.
    return null;
  }

  //==================================================================================================//

  @Override
  public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event)
  {
    // Rubber-band selection follows the same univariate or bivariate layout as the drawing.
    if(bivariate)
    {
      return selectInLayer_Bivariate(select, selectRegion, event);
    } else
    {
      return selectInLayer_Univariate(select, selectRegion, event);
    }
  }

  //==================================================================================================//

  protected boolean selectInLayer_Univariate(boolean select, Object selectRegion, MouseEvent event)
  {
    // Only rectangular regions are handled; any other region shape reports that nothing was done.
    Rectangle selectArea = null;
    if(selectRegion instanceof Rectangle )
    {
      selectArea = (Rectangle)selectRegion;
    } else
    {
      return false;
    }

    Object xVar = roles.getVariable(xRole, 0);
    if(xVar==null) return false;

    if(binMidList_X.size() < 1 || binMinMaxList_X.size() < 1) return false;

    // Grouped histograms do not take part in selection.
    if ( groupList != null ) return false;

    double[] upv1 = new double[3];
    double[] upv2 = new double[3];
    upv1 = transformObject.unProject(selectArea.x, 0.0, 0.0, upv1);
    upv2 = transformObject.unProject(selectArea.x+selectArea.width, 0.0, 0.0, upv2);

    double[] projectValues = new double[3];
    double[] projectValues_1 = new double[3];

    Object[] binMinMax_X_KeySet = binMinMaxList_X.keySet().toArray();
    Object[] binMinMax_X_Values = binMinMaxList_X.values().toArray();

    Object[] binMid_X = binMidList_X.values().toArray();

    // min and max start at the infinities so the first bar hit sets both. For a categorical X the
    // values of the bars hit are collected in xVector instead.
    double minVal, min = Double.POSITIVE_INFINITY;
    double maxVal, max = Double.NEGATIVE_INFINITY;
    Vector xVector = new Vector();

    boolean selected = false;

    int size=binMidList_X.size();
    int xBin=0,index=0;

    double center;
    double v1, v2;
    Object respObj = null;

    // Starts true and turns false once a bar in the open outer bin is hit; that bin was widened by
    // 0.1 during binning, so its edge must not be pulled in.
    boolean adjustBound = true;
    // Every bar whose screen rectangle, built as in drawChart_Univariate, intersects the region
    // adds its bin range or category value to the selection.
    for(int i=0;i<size;i++)
    {
      center = ((Number)(binMid_X[i])).doubleValue();

      v1 = ( (Number) ( ( (Object[]) binMinMax_X_Values[i] )[0] ) ).doubleValue();
      v2 = ( (Number) ( ( (Object[]) binMinMax_X_Values[i] )[1] ) ).doubleValue();

      int barWidth = getBinWidthOnScreen((byte) 1, v1, v2);

      xBin = ((Number)(binMinMax_X_KeySet[i])).intValue();

      index = xBin;

      respObj = responseList.get( new Integer(index) );
      if(respObj!=null)
      {
        double respVal = ((Number)(respObj)).doubleValue();
        if(respVal==0 || Double.isNaN(respVal)) continue;

        double startY;
        double endY;
        if(respVal<0)
        {
          if ( transformObject.isReverse( 1 ) )
          {
            startY = respVal;
            endY = 0.0;
          } else
          {
            startY = 0.0;
            endY = respVal;
          }
        } else
        {
          if ( transformObject.isReverse( 1 ) )
          {
            startY = 0.0;
            endY = respVal;
          } else
          {
            startY = respVal;
            endY = 0.0;
          }
        }

        projectValues = transformObject.project(center, startY, 0.0, projectValues);
        projectValues_1 = transformObject.project(center, endY, 0.0, projectValues_1);

        Rectangle rect = new Rectangle((int)(projectValues[0]-barWidth/2), (int)projectValues[1], barWidth, (int)projectValues_1[1]-(int)projectValues[1]);
        if(rect.intersects(selectArea))
        {
          selected = true;
          if(xMapper!=null)
          {
            Object xObj = xMapper.getValue( xBin );
            xVector.addElement(xObj);
          } else
          {
            minVal = ((Number)(((Object[])binMinMax_X_Values[i])[0])).doubleValue();
            maxVal = ((Number)(((Object[])binMinMax_X_Values[i])[1])).doubleValue();
            min = Math.min( min, minVal );
            max = Math.max( max, maxVal );

            // The outer bin on the widened side is the first bin in inclusive mode and the last
            // bin in exclusive mode, matching createBins.
            if ( binningInclusive == 1 )
            {
              if ( xBin == 0 ) adjustBound = false;
            } else
            {
              if ( xBin == numberOfBins_X - 1 ) adjustBound = false;
            }
          }
        }
      }
    }

    // Pulls the open end in by 1e-6 so the neighbouring bin's boundary value is not selected.
    // Example: exclusive bins [0, 10) and [10, 20) with only the first bar hit give the range [0,
    // 9.999999].
    if(adjustBound)
    {
      if ( binningInclusive == 1 )
      {
        min += 0.000001;
      } else
      {
        max -= 0.000001;
      }
    }

    // Categories are selected by value and matched by formatted text (useFormat true), while
    // numeric bins are selected as one continuous span from the lowest to the highest bin hit.
    if ( selected )
    {
      String vars[] = new String[1];
      vars[ 0 ] = roles.getVariable(xRole, 0).toString();
      DataRange ranges[] = new DataRange[1];

      boolean useFormat = false;
      if( xMapper != null )
      {
        ranges[0] = new DiscreteRange( xVector.toArray() );
        useFormat = true ;
      } else
      {
        ranges[0] = new ContinuousRange( min, max );
      }
      filter.setSelected( vars, ranges, select, useFormat );
    }
    // Returns true for any rectangular region on an ungrouped chart, even when no bar was hit and
    // the filter was not changed.
    return true;
  }

  //==================================================================================================//

  protected boolean selectInLayer_Bivariate(boolean select, Object selectRegion, MouseEvent event)
  {
    // Selects every grid cell the rectangle intersects and passes the covered X and Y ranges or
    // categories to the filter together.
    Rectangle selectArea = null;
    if (selectRegion instanceof Rectangle)
    {
      selectArea = (Rectangle)selectRegion;
    } else
    {
      return false;
    }

    Object xVar = roles.getVariable(xRole, 0);
    if(xVar==null) return false;

    // All four bin maps must hold at least one bin, since the first X and Y bins are read below.
    if(binMidList_X.size()< 1 || binMinMaxList_X.size() < 1 || binMidList_Y.size() < 1 || binMinMaxList_Y.size() < 1) return false;

    double[] upv1 = new double[3];
    double[] upv2 = new double[3];
    upv1 = transformObject.unProject(selectArea.x, 0.0, 0.0, upv1);
    upv2 = transformObject.unProject(selectArea.x+selectArea.width, 0.0, 0.0, upv2);

    Object[] binMinMax_X_KeySet = binMinMaxList_X.keySet().toArray();
    Object[] binMinMax_X_Values = binMinMaxList_X.values().toArray();

    Object[] binMid_X = binMidList_X.values().toArray();

    Object[] binMinMax_Y_KeySet = binMinMaxList_Y.keySet().toArray();
    Object[] binMinMax_Y_Values = binMinMaxList_Y.values().toArray();

    Object[] binMid_Y = binMidList_Y.values().toArray();

    double[] projectValues = new double[3];

    int barWidth_X,barWidth_Y;

    // The cell size is computed as in drawChart_Bivariate, including the extra scaleFactor
    // multiplication, so hit rectangles match the drawn cells.
    barWidth_X = getBinWidthOnScreen((byte) 1, ((Number)(((Object[])binMinMax_X_Values[0])[0])).doubleValue(), ((Number)(((Object[])binMinMax_X_Values[0])[1])).doubleValue());
    barWidth_Y = getBinWidthOnScreen((byte) 2, ((Number)(((Object[])binMinMax_Y_Values[0])[0])).doubleValue(), ((Number)(((Object[])binMinMax_Y_Values[0])[1])).doubleValue());

    barWidth_X *= scaleFactor;
    barWidth_Y *= scaleFactor;

    double minVal, min = Double.POSITIVE_INFINITY;
    double minVal_Y, min_Y = Double.POSITIVE_INFINITY;
    double maxVal, max = Double.NEGATIVE_INFINITY;
    double maxVal_Y, max_Y = Double.NEGATIVE_INFINITY;
    Vector xVector = new Vector();
    Vector yVector = new Vector();

    boolean selected = false;

    int index = 0;

    int size_X=binMidList_X.size();
    int size_Y=binMidList_Y.size();

    int xBin=0;
    int yBin=0;

    double center_X,center_Y;
    Object respObj = null;

    // One flag per axis, each cleared when that axis's widened outer bin is hit, as in the
    // univariate selection.
    boolean adjustBoundX = true;
    boolean adjustBoundY = true;
    for(int j=0;j<size_Y;j++)
    {
      center_Y = ((Number)(binMid_Y[j])).doubleValue();
      yBin = ((Number)(binMinMax_Y_KeySet[j])).intValue();
      for(int i=0;i<size_X;i++)
      {
        center_X = ((Number)(binMid_X[i])).doubleValue();
        xBin = ((Number)(binMinMax_X_KeySet[i])).intValue();
        // Cell index as in the bivariate build; empty, zero or NaN cells cannot be selected.
        index = xBin + (yBin*numberOfBins_X);

        respObj = responseList.get( new Integer(index) );
        if(respObj!=null)
        {
          double respVal = ((Number)(respObj)).doubleValue();
          if(respVal==0 || Double.isNaN(respVal)) continue;

          projectValues = transformObject.project(center_X, center_Y, 0.0, projectValues);

          Rectangle rect = new Rectangle((int)(projectValues[0]-barWidth_X/2), (int)(projectValues[1]-barWidth_Y/2), barWidth_X, barWidth_Y);
          if(rect.intersects(selectArea))
          {
            selected = true;
            // A hit cell adds its X category or X bin range, and separately its Y category or Y
            // bin range; the result is the bounding span on each axis, not the exact set of cells.
            if(xMapper!=null)
            {
              Object xObj = xMapper.getValue( xBin );
              xVector.addElement(xObj);
            } else
            {
              minVal = ((Number)(((Object[])binMinMax_X_Values[i])[0])).doubleValue();
              maxVal = ((Number)(((Object[])binMinMax_X_Values[i])[1])).doubleValue();
              min = Math.min( min, minVal );
              max = Math.max( max, maxVal );

              if ( binningInclusive == 1 )
              {
                if ( xBin == 0 ) adjustBoundX = false;
              } else
              {
                if ( xBin == numberOfBins_X - 1 ) adjustBoundX = false;
              }
            }
            if(yMapper!=null)
            {
              Object yObj = yMapper.getValue( yBin );
              yVector.addElement(yObj);
            } else
            {
              minVal_Y = ((Number)(((Object[])binMinMax_Y_Values[j])[0])).doubleValue();
              maxVal_Y = ((Number)(((Object[])binMinMax_Y_Values[j])[1])).doubleValue();
              min_Y = Math.min( min_Y, minVal_Y );
              max_Y = Math.max( max_Y, maxVal_Y );

              if ( binningInclusive == 1 )
              {
                if ( yBin == 0 ) adjustBoundY = false;
              } else
              {
                if ( yBin == numberOfBins_Y - 1 ) adjustBoundY = false;
              }
            }
          }
        }
      }
    }

    // Pulls the open end of each axis's range in by 1e-6, the same rule as in the univariate
    // selection.
    if(adjustBoundX)
    {
      if ( binningInclusive == 1 )
      {
        min += 0.000001;
      } else
      {
        max -= 0.000001;
      }
    }

    if(adjustBoundY)
    {
      if ( binningInclusive == 1 )
      {
        min_Y += 0.000001;
      } else
      {
        max_Y -= 0.000001;
      }
    }

    if ( selected )
    {
      String vars[] = new String[2];
      vars[ 0 ] = roles.getVariable(xRole, 0).toString();
      vars[ 1 ] = roles.getVariable(yRole, 0).toString();

      DataRange ranges[] = new DataRange[2];

      if ( xMapper != null )
      {
        ranges[ 0 ] = new DiscreteRange( xVector.toArray() );
      } else
      {
        ranges[ 0 ] = new ContinuousRange( min, max );
      }
      if(yMapper!=null)
      {
        ranges[1] = new DiscreteRange(yVector.toArray());
      } else
      {
        ranges[1] = new ContinuousRange(min_Y, max_Y);
      }
      // Formatted matching is used only when both axes are categorical.
      filter.setSelected(vars, ranges, select, xMapper != null && yMapper != null);
    }
    // Reports success for any rectangular region, whether or not a cell was hit.
    return true;
  }

  //==================================================================================================//

  @Override
  public void setDataRange(byte dim, int index, DataRange range)
  {
    // The base class stores the new range first; the mappers are then reloaded from the discrete X
    // and Y ranges so that category indices follow the axis order.
    super.setDataRange( dim, index, range );

    if ( xDataRange instanceof DiscreteRange && xMapper != null )
      updateMapper( xMapper, (DiscreteRange) xDataRange );

    if ( yDataRange instanceof DiscreteRange && yMapper != null )
      updateMapper( yMapper, (DiscreteRange) yDataRange );

    // A new X range changes the bin layout (numeric bins take min and max from a continuous
    // xDataRange), so bins are rebuilt; a Y range matters only when a Y variable exists.
    if ( dim == 1 )
    {
      build(new Boolean(true));
    } else if ( dim == 2 )
    {
      if (roles.getVariable(yRole, 0) != null)
      {
        build(new Boolean(true));
      }
    }
    // Margins depend on the category count, so listeners are told to lay out again.
    fireMarginChanged(new MarginChangeEvent(this));
  }

  //==================================================================================================//

  protected void updateMapper(CharacterVariableMapper mapper, DiscreteRange range)
  {
    // The mapper is emptied before the range is checked, so a null range or null value list leaves
    // it with no values.
    if(mapper==null) return;
    mapper.removeAllValues();
    if(range==null) return;

    Vector v = range.getValues();
    if(v==null) return;

    for(int i=0;i<v.size();i++)
    {
      Object value = v.elementAt(i);
      mapper.addValue(value);
    }

  }

  //==================================================================================================//

  @Override
  public boolean build(Object buildData)
  {
    // Only a Boolean true or a pending rebuild from setBinningInclusive triggers the base build
    // and createBins; any other argument does nothing. It returns true in every case.
    boolean build = false ;
    if ( buildData instanceof Boolean )      build = ((Boolean)buildData).booleanValue() ;

    if ( rebuildRequired || build )
    {
      super.build(buildData);
      createBins();

      rebuildRequired = false ;
    }

    return true;
  }

  //==================================================================================================//

  @Override
  public void roleChanged(RoleEvent e)
  {
    // Updates mappers and role links for the changed role, then rebuilds the bins and tells
    // listeners that both axis ranges may have changed.
    switch (e.type)
    {
      case RoleEvent.SET_ROLE:
      case RoleEvent.ADD_ROLE:
        setRole(e);
        break ;
      case RoleEvent.REMOVE_ROLE:
        removeRole(e);
        break ;
      case RoleEvent.SET_DISCRETE:
        applyDiscreteChange(e);
        break ;
    }

    build(new Boolean(true));

    fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1) );
    fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2) );
  }

  //==================================================================================================//

  protected void applyDiscreteChange(RoleEvent e)
  {
    // Reacts to the discrete flag of X or Y by creating, refilling or dropping the axis mapper.
    if ( e.role == RoleInterface.ROLE_X_ENUM )
    {
      // Only a Boolean new value can switch discreteness; anything else leaves the state
      // unchanged.
      if ( ! ( e.newValue instanceof Boolean ) ) return ;

      Object xVar = roles.getVariable(xRole, 0);

      xDiscrete = ( (Boolean) ( e.newValue ) ).booleanValue();

      // X is categorical when the variable is non-numeric, or when it is discrete and neither an
      // interval axis nor a user min/max asks for continuous display.
      boolean charX = ( ! filter.isNumericVariable( roles.getVariable(xRole, 0) ) || ( xDiscrete && !intervalAxis && !xMinMaxSet ) );

      if ( charX )
      {
        if ( xMapper == null )
        {
          xMapper = new CharacterVariableMapper( filter, xVar );
        }
        else
        {
          xMapper.setVariable( xVar );
        }
        // A numeric variable shown as categories gets its categories from the data: distinct
        // formatted values in the order they first appear, each paired with a raw value (a later
        // observation with the same text replaces the earlier raw value). The mapper is loaded in
        // the value order of the OrdinalRange built from those pairs.
        if ( filter.isNumericVariable( xVar ) )
        {
          DataRange dr = null;
          LinkedHashMap catRawList = new LinkedHashMap();
          for ( int i = 0; i < filter.getNumberObservations( -1 ); i++ )
          {
            Object value = filter.getValue( xVar, i ) ;
            Object formattedValueObj = filter.getFormattedValue( xVar, value, null );
            catRawList.put( formattedValueObj, value );
          }
          dr = new OrdinalRange( catRawList.keySet().toArray(),
                                 catRawList.values().toArray() );
          xMapper.removeAllValues();
          Vector values = ( (OrdinalRange) dr ).getValues();
          int size = values.size();
          for ( int i = 0; i < size; i++ )
          {
            xMapper.addValue( values.elementAt( i ) );
          }
        }
        else
        {
          xMapper.setSort( sortOrderX );
        }
      }
      else
      {

        // In this branch X is numeric and not shown as categories. If it is discrete, intervalAxis
        // or xMinMaxSet must be true, so the condition reduces to "discrete and bivariate": a
        // bivariate grid still gets a mapper, while a univariate chart keeps a continuous axis.
        if ( ( (Boolean)e.newValue ).booleanValue() && ( bivariate || ( ! intervalAxis && ! xMinMaxSet ) ) )
        {
          if ( xBinNames != null )
          {
            clearXBinNames();
            xAxisMin = Double.NaN;
            xAxisMax = Double.NaN;
          }

          if ( xMapper == null )
          {
            xMapper = new CharacterVariableMapper( filter, xVar );
          }
          else
          {
            xMapper.setVariable( xVar );
          }
          if ( ! filter.isNumericVariable( roles.getVariable(xRole, 0) ) )
          {
            xMapper.setSort( sortOrderX );
          }
        }
        else
        {
          // A continuous numeric X needs no mapper; createBins then falls back to equal-width
          // numeric bins.
          xMapper = null;
        }
      }
    }
    else if ( e.role == RoleInterface.ROLE_Y_ENUM )
    {
      if ( ! ( e.newValue instanceof Boolean ) ) return ;

      Object yVar = roles.getVariable(yRole, 0);
      // Turning Y discrete always gives it a mapper; for a numeric Y the categories are loaded
      // from the data as for X.
      if(((Boolean)e.newValue).booleanValue())
      {
        if ( yMapper == null )
        {
          yMapper = new CharacterVariableMapper( filter, yVar );
        } else
        {
          yMapper.setVariable( yVar );
        }

        if ( filter.isNumericVariable( yVar ) )
        {
          DataRange dr = null;
          LinkedHashMap catRawList = new LinkedHashMap();
          for ( int i = 0; i < filter.getNumberObservations( -1 ); i++ )
          {
            Object value = filter.getValue( yVar, i ) ;
            Object formattedValueObj = filter.getFormattedValue( yVar, value, null );
            catRawList.put( formattedValueObj, value );
          }
          dr = new OrdinalRange( catRawList.keySet().toArray(),
                                 catRawList.values().toArray() );
          yMapper.removeAllValues();
          Vector values = ( (OrdinalRange) dr ).getValues();
          int size = values.size();
          for ( int i = 0; i < size; i++ )
          {
            yMapper.addValue( values.elementAt( i ) );
          }
        }

        if ( ! filter.isNumericVariable( roles.getVariable(yRole, 0) ) )
        {
          yMapper.setSort( sortOrderY );
        }
      }
      else
      {
        // Turning Y off discrete drops the mapper only when Y is numeric and its role is no longer
        // marked discrete; otherwise the mapper is kept and pointed at the current variable.
        if ( filter.isNumericVariable( yVar ) && ! isDiscrete( yRole ) )
        {
          yMapper = null;
        }
        else
        {
          if ( yMapper == null )
          {
            yMapper = new CharacterVariableMapper( filter, yVar );
          }
          else
          {
            yMapper.setVariable( yVar );
          }

          if ( ! filter.isNumericVariable( roles.getVariable(yRole, 0) ) )
          {
            yMapper.setSort( sortOrderY );
          }
        }
      }
    }
  }

  //==================================================================================================//

  protected void setRole( RoleEvent e )
  {
    // Keeps mappers, the bivariate flag and the role links in step with a newly assigned variable.
    switch ( e.role )
    {
      // A response variable only makes sense with sum (1) or mean (2); frequency or percent is
      // switched to sum.
      case RoleInterface.ROLE_RESPONSE_ENUM:
        if ((statType == 1) || (statType == 2))
        {
          break;
        }
        statType = DataFilterStatisticsInterface.STATISTIC_SUM;
        break;
      // A numeric continuous X drops its mapper, while any other X gets one sorted by sortOrderX.
      // Explicit bin edges belong to the previous variable, so they and the axis limits are
      // cleared.
      case RoleInterface.ROLE_X_ENUM:
        if ( filter != null )
        {
          Object xVar = roles.getVariable(xRole, 0);
          if(filter.isNumericVariable(xVar) && !isDiscrete(xRole))
          {
            xMapper = null;
          } else
          {
            if(xMapper==null)
            {
              xMapper = new CharacterVariableMapper(filter, xVar);
            } else
            {
              xMapper.setVariable( xVar );
            }
            xMapper.setSort( sortOrderX );
          }

          if(xBinNames!=null)
          {
            clearXBinNames();
            xAxisMin = Double.NaN;
            xAxisMax = Double.NaN;
          }
        }
        break ;
      // Assigning Y switches to the bivariate grid. Discrete interval X handling is re-applied,
      // the color ramp is prepared for the cells, and the group role is removed because groups and
      // Y are not used together.
      case RoleInterface.ROLE_Y_ENUM:
        if ( filter != null )
        {
          Object yVar = roles.getVariable(yRole, 0);
          if(filter.isNumericVariable(yVar) && !isDiscrete(yRole))
          {
            yMapper = null;
          } else
          {
            if ( yMapper == null )
            {
              yMapper = new CharacterVariableMapper( filter, yVar );
            } else
            {
              yMapper.setVariable( yVar );
            }

            yMapper.setSort( sortOrderY );
          }

          if(yVar!=null) bivariate = true;

          if(xDiscrete && intervalAxis)
          {
            setDiscrete(xRole, xDiscrete);
          }
          this.initColorRamp();
          roles.deleteRole(groupRole);
        }
        break;
      // Assigning a group removes the Y role and adds the color-index role, so the chart stays
      // univariate and can take per-group colors.
      case RoleInterface.ROLE_GROUP_ENUM:
        if ( filter != null )
        {
          Object grpVar = roles.getVariable(groupRole, 0);
          if ( groupMapper == null )
          {
            groupMapper = new CharacterVariableMapper( filter, grpVar );
          } else
          {
            groupMapper.setVariable( grpVar );
          }

          roles.deleteRole(yRole);
          roles.newRole(colorIndexRole, "Color Index", 1 );
        }
        break;
      // The statistic arrives as a role value; only a String name is applied.
      case RoleInterface.ROLE_STATISTIC_TYPE_ENUM :
        Object obj = roles.getVariable(statTypeRole);
        if ( obj instanceof String ) setStatistic( obj.toString() );
        break ;
    }
  }

  //==================================================================================================//

  protected void removeRole(RoleEvent e)
  {
    // Undoes what setRole added for the removed role and restores the roles that it excluded.
    switch (e.role)
    {
      case RoleInterface.ROLE_X_ENUM:
        xMapper = null;
        if( xBinNames!= null )
        {
          clearXBinNames();
          xAxisMin = Double.NaN;
          xAxisMax = Double.NaN;
        }
        break ;
      // Removing the group makes the Y role available again and drops the color-index role that
      // only groups use.
      case RoleInterface.ROLE_GROUP_ENUM:
        groupMapper = null;
        roles.newRole(yRole, "Y", 1 );
        roles.deleteRole(colorIndexRole);
        break;
      // Leaving the bivariate grid re-applies the discrete X setting for univariate display,
      // brings back the group role and detaches this layer from the color mapper.
      case RoleInterface.ROLE_Y_ENUM:
        yMapper = null;
        bivariate = false;
        if(xDiscrete && !bivariate) setDiscrete(xRole, xDiscrete);
        roles.newRole(groupRole, "Group", 1 );
        if ( colorMapper != null ) colorMapper.unRegister( this );
        break;
      // Without a response, the statistic falls back to frequency (12).
      case RoleInterface.ROLE_RESPONSE_ENUM:
        statType = 12;
        break;
    }
  }

  //==================================================================================================//

  @Override
  protected void layoutChart()
  {
    // Sets the inner margins so the first and last categories sit half a category width inside the
    // plot area.
    super.layoutChart();

    if ( filter != null )
    {
      Object xVar = roles.getVariable(xRole, 0);
      if ( xVar == null )
      {
        return;
      }

      int offsetLeft = 0, offsetRight = 0, offsetBottom = 0, offsetTop = 0;

      // Half of one category's share of the width on each side. Example: a width of 600 with 5
      // categories gives 600 / 5 / 2 = 60 pixels left and right. Numeric axes get zero margins.
      if ( xMapper != null && xMapper.getNumberValues() > 0 )
      {
        offsetLeft = offsetRight = bounds.width / xMapper.getNumberValues() / 2;
      }
      if ( bivariate && yMapper != null && yMapper.getNumberValues() > 0 )
      {
        offsetBottom = offsetTop = bounds.height / yMapper.getNumberValues() / 2;
      }

      // Listeners are told only when a margin actually changed, since a margin change makes them
      // lay out again.
      boolean fireEvent = false;
      if ( ( prefInnerMargin.top != offsetTop ) ||
        ( prefInnerMargin.bottom != offsetBottom ) ||
        ( prefInnerMargin.right != offsetRight ) ||
        ( prefInnerMargin.left != offsetLeft ) )
      {
        fireEvent = true;
      }

      prefInnerMargin = new Insets( offsetTop, offsetLeft, offsetBottom, offsetRight );

      if ( fireEvent ) fireMarginChanged(new MarginChangeEvent(this));
    }
  }

  //==================================================================================================//

  protected Object[] getXAxisRoles()
  {
    // Only the X role drives the horizontal axis of this layer.
    return new Object[] { RoleInterface.ROLE_X };
  }

  @Override
  public DataRange getPreferredRange(Object which)
  {
    // Only the first role in the request is used, and it picks which preferred range is computed;
    // without a filter there is no range.
    if(which!=null && filter!=null)
    {
      Object role = null;
      Enumeration rolesEnum = Extract.elements(which);
      if(rolesEnum.hasMoreElements())
      {
        role = rolesEnum.nextElement();
      }
      if(role==null) return null;

      // On a univariate chart the vertical axis shows the statistic, so its range spans the bin
      // values (or all group values), with min and max starting at 0 so zero is always included.
      // Example: values 3 and 8 give [0, 8]; -2 and 5 give [-2, 5].
      if(!bivariate && role!=null && role instanceof Number && (role == RoleInterface.ROLE_RESPONSE || role==RoleInterface.ROLE_Y))
      {
        Object xVar = roles.getVariable(xRole, 0);
        if(xVar==null) return null;

        double respValue,min,max;
        min = max = 0.0;

        Object respObj = null;
        Map grpList = null;

        if(groupList==null)
        {
          Iterator iter = responseList.values().iterator();
          while(iter.hasNext())
          {
            respValue = ((Number)iter.next()).doubleValue();
            max = Math.max( max, respValue );
            min = Math.min( min, respValue );
          }
        } else
        {
          Object[] grpKeySet = groupList.keySet().toArray();
          for(int i=0;i<groupList.size();i++)
          {
            grpList = (Map)(groupList.get(grpKeySet[i]));
            if(grpList!=null)
            {
              Iterator grpEntryIter = grpList.entrySet().iterator();
              while(grpEntryIter.hasNext())
              {
                Map.Entry e = (Map.Entry)grpEntryIter.next();
                respObj = e.getValue();
                respValue = ((Number)(respObj)).doubleValue();
                if ( !Double.isNaN( respValue ) )
                {
                  max = Math.max( max, respValue );
                  min = Math.min( min, respValue );
                }
              }
            }
          }
        }

        ContinuousRange cr = new ContinuousRange( min, max );
        DataRange dr = new ContinuousRange(cr);
        return dr;

      } else if(role!=null
            && ( ( role instanceof Number && role == RoleInterface.ROLE_X) || role.equals("X")|| role.equals(RoleInterface.ROLE_X) ) )
      {
        // The X range is categorical (ordinal for numeric data, the mapper's values otherwise), or
        // a continuous span from explicit limits or from discrete values widened by half a step.
        Object xVar = roles.getVariable(xRole, 0);
        if(xVar==null) return null;

        if ( xVar != null )
        {
          DataRange dr = null;
          boolean charX = ( ! filter.isNumericVariable( roles.getVariable(xRole, 0) ) || ( xDiscrete && !intervalAxis && !xMinMaxSet ) );

          if ( charX )
          {
            Object varObj = roles.getVariable(xRole, 0);
            // A numeric X shown as categories gets an OrdinalRange built from the data, and
            // xMapper is reloaded from it so the bins and the axis share the same category order.
            if ( filter.isNumericVariable( varObj ) )
            {
              LinkedHashMap catRawList = new LinkedHashMap();
              for ( int i = 0; i < filter.getNumberObservations( -1 ); i++ )
              {
                Object value = filter.getValue( varObj, i ) ;
                Object formattedValueObj = filter.getFormattedValue( varObj, value, null );
                catRawList.put( formattedValueObj, value );
              }
              dr = new OrdinalRange( catRawList.keySet().toArray(),
                                     catRawList.values().toArray() );

              xMapper.removeAllValues();
              Vector values = ( (OrdinalRange) dr ).getValues();
              int size = values.size();
              for ( int i = 0; i < size; i++ )
              {
                xMapper.addValue( values.elementAt( i ) );
              }
            } else
            {
              dr = new DiscreteRange( xMapper.getValues() );
            }
          }
          else
          {
            // When there is no mapper and both limits are set (from bin edges or setXAxisMinMax),
            // they become the axis range directly.
            if(!bivariate && xMapper==null && !Double.isNaN(xAxisMin) && !Double.isNaN(xAxisMax))
            {
              dr = new ContinuousRange(xAxisMin, xAxisMax);
            } else if(!bivariate && xDiscrete && intervalAxis)
            {
              // Discrete values on an interval axis: the span is widened by half the smallest gap
              // between distinct values. Example: values 1, 2 and 4 give a gap of 1 and the range
              // [0.5, 4.5], so the outer bars are not cut off.
              Object[] nm = new Object[filter.getNumberObservations(-1)];
              Map lhm = new LinkedHashMap();
              double minX = ( (Number) ( (DataFilterInfoInterface) filter ).getMinimumValue( xVar ) ).doubleValue();
              double maxX = ( (Number) ( (DataFilterInfoInterface) filter ).getMaximumValue( xVar ) ).doubleValue();

              for ( int i = 0; i < filter.getNumberObservations( -1 ); i++ )
              {
                lhm.put( new Double( filter.getNumericValue( xVar, i ) ), null );
              }

              lhm = new TreeMap( lhm );

              nm = lhm.keySet().toArray();

              double xBinWidth = getBinWidth( nm );

              minX -= xBinWidth / 2.0;
              maxX += xBinWidth / 2.0;

              dr = new ContinuousRange( minX, maxX );
            }
          }

          if(dr!=null) return dr;
        }
      } else if(bivariate && role!=null && (role instanceof Number && role == RoleInterface.ROLE_Y || role.equals("Y")|| role.equals(RoleInterface.ROLE_Y)) )
      {
        // In the bivariate grid a categorical Y gets an ordinal or discrete range the same way X
        // does, and the Y mapper is reloaded to match.
        Object yVar = roles.getVariable(yRole, 0);
        if(yVar==null) return null;

        DataRange dr = null;

        if(yVar!=null && (!filter.isNumericVariable(roles.getVariable(yRole, 0)) || isDiscrete(yRole)))
        {
          Object varObj = roles.getVariable(yRole, 0);
          if(filter.isNumericVariable(varObj))
          {
            LinkedHashMap catRawList = new LinkedHashMap();
            for ( int i = 0; i < filter.getNumberObservations( -1 ); i++ )
            {
              Object value = filter.getValue( varObj, i ) ;
              Object formattedValueObj = filter.getFormattedValue( varObj, value, null );
              catRawList.put( formattedValueObj, value );
            }
            dr = new OrdinalRange( catRawList.keySet().toArray(),
                                   catRawList.values().toArray() );

            yMapper.removeAllValues();
            Vector values = ( (OrdinalRange) dr ).getValues();
            int size = values.size();
            for ( int i = 0; i < size; i++ )
            {
              yMapper.addValue( values.elementAt( i ) );
            }
          } else
          {
            dr = new DiscreteRange( yMapper.getValues() );
          }
        }
        if(dr!=null) return dr;
      }

      // Cases not handled here, such as a numeric Y in the bivariate grid, use the base class's
      // range.
      return super.getPreferredRange(which);
    }
    return null;
  }

  //==================================================================================================//

  @Override
  public void dataFilterChanged( DvrDataFilterEvent evt )
  {
    // When data values change, the category lists are rebuilt from the new data before the bins,
    // so new or vanished categories are picked up.
    switch ( evt.type )
    {
      case DvrDataFilterEvent.DATA_VALUE_CHANGE:
        if ( xMapper != null )
        {
          Object xVar = roles.getVariable(xRole, 0);
          if ( isDiscrete( xRole ) || ! filter.isNumericVariable( xVar ) )
          {
            DataRange dr = null;
            LinkedHashMap catRawList = new LinkedHashMap();
            for ( int i = 0; i < filter.getNumberObservations( -1 ); i++ )
            {
              Object value = filter.getValue( xVar, i ) ;
              Object formattedValueObj = filter.getFormattedValue( xVar, value, null );
              catRawList.put( formattedValueObj, value );
            }
            dr = new OrdinalRange( catRawList.keySet().toArray(),
                                   catRawList.values().toArray() );

            xMapper.removeAllValues();
            Vector values = ( (OrdinalRange) dr ).getValues();
            int size = values.size();
            for ( int i = 0; i < size; i++ )
            {
              xMapper.addValue( values.elementAt( i ) );
            }
          }
        }

        // A categorical Y mapper is reloaded the same way as the X mapper.
        if ( yMapper != null )
        {
          Object yVar = roles.getVariable(yRole, 0);
          if ( isDiscrete( yRole ) || ! filter.isNumericVariable( yVar ) )
          {
            DataRange dr = null;
            LinkedHashMap catRawList = new LinkedHashMap();
            for ( int i = 0; i < filter.getNumberObservations( -1 ); i++ )
            {
              Object value = filter.getValue( yVar, i ) ;
              Object formattedValueObj = filter.getFormattedValue( yVar, value, null );
              catRawList.put( formattedValueObj, value );
            }
            dr = new OrdinalRange( catRawList.keySet().toArray(),
                                   catRawList.values().toArray() );

            yMapper.removeAllValues();
            Vector values = ( (OrdinalRange) dr ).getValues();
            int size = values.size();
            for ( int i = 0; i < size; i++ )
            {
              yMapper.addValue( values.elementAt( i ) );
            }
          }
        }

        // Bins are rebuilt after the mappers are reloaded so that category indices match, and then
        // listeners are told both ranges changed.
        build(new Boolean(true));

        fireRangeChangeEvent( new RangeChangedEvent( this, (byte) 0, null, (byte) 1 ) );
        fireRangeChangeEvent( new RangeChangedEvent( this, (byte) 0, null, (byte) 2 ) );

        break ;
    }

    // Every event type, not only value changes, is still passed to the base class.
    super.dataFilterChanged( evt ); // pass the event on to the superclass
  }

  //============================================================================
  // Property Methods
  //============================================================================

  @Override
  public boolean setPropertyValue( int id, Object value )
  {
    // COLOR_BY_STAT switches between ramp coloring and style-element coloring by setting the two
    // flags in opposite senses before the base class handles the property.
    if(id == HistogramPropertyInterface.COLOR_BY_STAT && value instanceof Boolean)
    {
      colorMapperEnabled = ( (Boolean) value).booleanValue();
      styleElementSelectorEnabled = ( !( (Boolean) value).booleanValue() );
    }
    return super.setPropertyValue( id, value );
  }

  //==================================================================================================//

  @Override
  public Object getPropertyValue( int id )
  {
    Object rc = null;
    switch ( id )
    {
      // Legend name precedence: the bivariate grid uses the response role name if the response is
      // in the filter, otherwise Percent or Frequency. A univariate chart uses the group role, or
      // the same statistic naming when colorByStat is on, and otherwise has no legend.
      case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
        currentLegend = null;
        if ( bivariate )
        {
          if ( filter.getVariableIndex( roles.getVariable(responseRole, 0) ) > -1 )
          {
            currentLegend = responseRole.toString();
          } else if ( statType == 11 )
          {
            currentLegend = statName_Percent;
          } else
          {
            currentLegend = statName_Frequency;
          }
        }
        if ( currentLegend == null )
        {
          if ( groupList != null )
          {
            currentLegend = groupRole.toString();
          } else if ( colorByStat )
          {
            if ( filter.getVariableIndex( roles.getVariable(responseRole, 0) ) > -1 )
            {
              currentLegend = responseRole.toString();
            } else if ( statType == 11 )
            {
              currentLegend = statName_Percent;
            } else
            {
              currentLegend = statName_Frequency;
            }
          }
        }
        // The name is also kept in currentLegend, which the LEGEND_VARIABLE case compares against.
        rc = currentLegend;
        break ;

      case HistogramPropertyInterface.NUMBER_X_BINS:
        rc = new Integer( getNumberXBins() );
        break ;

      case HistogramPropertyInterface.NUMBER_Y_BINS:
        rc = new Integer( getNumberYBins() );
        break ;

      case HistogramPropertyInterface.OUTLINE_COLOR:
        rc = outlineColor;
        break ;

      case HistogramPropertyInterface.OUTLINE_ON:
        rc = new Boolean( outlineOn );
        break ;

      case HistogramPropertyInterface.SCALE_FACTOR:
        rc = new Double( scaleFactor );
        break ;

      // A missing-value bin is never made, so this always reports false.
      case HistogramPropertyInterface.MISSING_BIN_ON:
        rc = Boolean.FALSE ;
        break ;

      case HistogramPropertyInterface.DISCRETE_X:
        rc = new Boolean( xDiscrete );
        break ;

      case HistogramPropertyInterface.DISCRETE_Y:
        rc = new Boolean( isDiscrete( yRole ) );
        break ;

      case HistogramPropertyInterface.SORT_ORDER_X:
        rc = getSortOrder( new Integer( RoleInterface.ROLE_X_ENUM ) );
        break ;

      case HistogramPropertyInterface.SORT_ORDER_Y:
        rc = getSortOrder( new Integer( RoleInterface.ROLE_Y_ENUM ) );
        break ;

      case HistogramPropertyInterface.GRADIENT_ON:
        rc = new Boolean( gradient );
        break ;

      case HistogramPropertyInterface.INTERVAL_AXIS_X:
        rc = new Boolean( intervalAxis );
        break ;

      case HistogramPropertyInterface.COLOR_BY_STAT:
        rc = new Boolean( colorByStat );
        break ;

      case HistogramPropertyInterface.COLOR_BY_SCHEME_ONLY:
        rc = new Boolean( bivariate || groupMapper != null );
        break ;

      case HistogramPropertyInterface.GROUP_DISPLAY_STYLE:
        rc = new Integer(groupDisplayStyle);
        break ;

      // Bin counts are fixed, not user-adjustable, when the variable is discrete or non-numeric,
      // since then each category is its own bin.
      case HistogramPropertyInterface.FIXED_X_BINS:
        boolean fix = ( isDiscrete( xRole ) || ! filter.isNumericVariable( getVariable(xRole) ) );
        rc = new Boolean( fix );
        break ;

      case HistogramPropertyInterface.FIXED_Y_BINS:
        boolean fix_y = ( isDiscrete( yRole ) || ! filter.isNumericVariable( getVariable(yRole) ) );
        rc = new Boolean( fix_y );
        break ;

      // Explicit bin edges make X report as non-numeric; without a filter the answer is null.
      case HistogramPropertyInterface.NUMERIC_X:
        if(xBinNames!=null)
        {
          rc = Boolean.FALSE;
        } else
        {
          if(filter!=null)
          {
            rc = new Boolean(filter.isNumericVariable(roles.getVariable(xRole, 0)));
          } else
          {
            rc = null;
          }
        }
        break ;

      case HistogramPropertyInterface.NUMERIC_Y:
        if(filter!=null)
        {
          rc = filter.isNumericVariable( roles.getVariable(yRole, 0) ) ? Boolean.TRUE : Boolean.FALSE ;
        } else
        {
          rc = null;
        }
        break ;

      // Returns the text for the value dimension: the Y description in the bivariate grid;
      // otherwise the response description with a Sum or Mean suffix, then the frequency
      // description, then the statistic name.
      case 19052:
        rc = null ;
        if ( filter != null )
        {
          Object rVar = null ;
          if ( bivariate )
          {
            rVar = filter.getVariableDescription( roles.getVariable(yRole, 0) );
          } else
          {
            rVar = roles.getVariable(responseRole, 0);
            rVar = filter.getVariableDescription( rVar );
            if ( rVar != null )
            {
              String suffixStr = ( ( statType == 1 ) ? statName_Sum : statName_Mean );
              rVar = rVar.toString() + "(" + suffixStr + ")";
            }
            if ( rVar == null )
            {
              rVar = roles.getVariable( frequencyRole, 0 );
              rVar = filter.getVariableDescription( rVar );
            }
            if ( rVar == null )
            {
              if ( statType == 11 )
              {
                rVar = statName_Percent;
              } else
              {
                rVar = statName_Frequency;
              }
            }
          }
          rc = rVar ;
        }
        break ;

      // The bivariate grid reports its Y role here; the univariate histogram reports its response
      // role.
      case 19056:
        rc = (bivariate) ? new Object[] { RoleInterface.ROLE_Y } : new Object[] { RoleInterface.ROLE_RESPONSE };
        break ;

      // A legend name exists only when there is something to explain: a grid, bars colored by
      // statistic, or groups. Groups win over the response, which wins over the statistic name.
      case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
      case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
        if ( filter != null && ( bivariate || colorByStat || (groupList != null) ) )
        {
          Vector legNames = new Vector() ;
          if ( groupList != null )
          {
            legNames.add( groupRole.toString() );
          } else if ( filter.getVariableIndex( roles.getVariable(responseRole, 0) ) > -1 )
          {
            legNames.add( responseRole.toString() );
          } else
          {
            if ( statType == 11 )
            {
              legNames.add( statName_Percent );
            } else
            {
              legNames.add( statName_Frequency );
            }
          }
          Object[] ln = new Object[legNames.size()];
          legNames.copyInto( ln );
          rc = ln ;
        }
        break ;

      case 19061:
        rc = roles.getVariable(yRole, 0) == null ? Boolean.FALSE : Boolean.TRUE ;
        break ;

      case 19064:
        rc = Boolean.FALSE ;
        break ;

      // True when no Y variable is assigned.
      case 19065:
        rc = roles.getVariable(yRole, 0) != null ? Boolean.FALSE : Boolean.TRUE ;
        break;

      // null only when ramp coloring is off and the chart is univariate; otherwise the layer
      // reports its ramp name.
      case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
        rc = !(colorMapperEnabled) && (!bivariate) ? null : rampName;
        break;

      // Title precedence: group variable, then response with its suffix, then the statistic name
      // in the grid. With colorByStat on, the title is always Percent or Frequency, even when a
      // response is set.
      case LegendPropertyInterface.LEGEND_TITLE_TEXT:
      case LegendPropertyInterface.LEGEND_TITLE:
        if ( groupList != null )
        {
          rc = roles.getVariable( groupRole, 0 );
        } else if ( filter.getVariableIndex( roles.getVariable(responseRole, 0) ) > -1 )
        {
          String suffixStr = ( ( statType == 1 ) ? statName_Sum : statName_Mean );
          String rVar = roles.getVariable( responseRole, 0 ).toString();
          rVar = rVar+"("+suffixStr+")";
          rc = rVar;
        }
        if ( rc == null )
        {
          if ( bivariate )
          {
            if ( statType == 11 )
            {
              rc = statName_Percent;
            } else
            {
              rc = statName_Frequency;
            }
          }
        }

        if ( colorByStat )
        {
          if ( statType == 11 )
          {
            rc = statName_Percent;
          } else
          {
            rc = statName_Frequency;
          }
        }

        break ;

      // Group legends show one swatch per group and follow the same fill or outline rules as the
      // bars; otherwise, when a color mapper exists, a continuous legend shows the ramp colors.
      case LegendPropertyInterface.LEGEND_ENTRIES:
      {
        if (roles.getVariable(xRole, 0) == null)
        {
          break;
        }
        if (groupList != null)
        {
          // The unique group values are fetched with a cap of 10000; their order gives the style
          // index grpIndx, matching uniqueGroupList in drawing.
          Object groupVals[] = ((DataFilterInfoInterface) filter).getUniqueValues(roles.getVariable(groupRole, 0), false, 10000);

          Vector legendEntries = new Vector( groupVals.length );

          Color fillColors[] = style.getDataFillColors();
          Color lineColors[] = style.getDataLineColors();

          for(int i=0; i<groupVals.length; i++)
          {
            int grpVal = groupMapper.getIndex(groupVals[i]);
            MarkerStyleInterface ms = new MarkerAttrib();
            ms.setVisible(true);
            int clrIndex = grpVal;
            int grpIndx = i;
            Color color;
            String attrValueStr;
            // Values the group mapper does not know give a negative index and get no legend entry.
            if ( grpVal >= 0 )
            {
              if ( colorIndexList != null )
              {
                Object clrIndexObj = colorIndexList.get( new Integer( grpVal ) );
                if ( clrIndexObj != null )
                {
                  clrIndex = ( (Number) clrIndexObj ).intValue();
                }
              }

              // Style 1 shows a filled swatch with the bar outline settings; style 2 shows an
              // outline-only shape 3 in the line color; other styles fill group 0 and outline the
              // rest.
              if ( groupDisplayStyle == 1 )
              {
                if ( colorIndexList != null )
                {
                  color = fillColors[ clrIndex % fillColors.length ];
                } else
                {
                  attrValueStr = groupVals[ i ].toString();
                  DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, grpIndx, 2, style, styleElement, null).getAsDataStyle();
                  color = dse.getFillColor();
                }
                ms.setColor( color );
                ms.setOutline( new Boolean( outlineOn ) );
                ms.setOutline( outlineColor );
              } else if ( groupDisplayStyle == 2 )
              {
                if ( colorIndexList != null )
                {
                  color = lineColors[ clrIndex % lineColors.length ];
                } else
                {
                  attrValueStr = groupVals[ i ].toString();
                  DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, grpIndx, 2, style, styleElement, null).getAsDataStyle();
                  color = dse.getLineColor();
                }
                ms.setOutline( Boolean.FALSE );
                ms.setOutline( color );
                ms.setShape( new Integer( 3 ) );
              } else
              {
                if ( grpVal == 0 )
                {
                  if ( colorIndexList != null )
                  {
                    color = fillColors[ clrIndex % fillColors.length ];
                  } else
                  {
                    attrValueStr = groupVals[ i ].toString();
                    DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, grpIndx, 2, style, styleElement, null).getAsDataStyle();
                    color = dse.getFillColor();
                  }

                  ms.setColor( color );
                  ms.setOutline( new Boolean( outlineOn ) );
                  ms.setOutline( outlineColor );
                } else
                {
                  if ( colorIndexList != null )
                  {
                    color = lineColors[ clrIndex % lineColors.length ];
                  } else
                  {
                    attrValueStr = groupVals[ i ].toString();
                    DataStyleElement dse = SILKUtilities.getStyleElement(attrValueStr, grpIndx, 2, style, styleElement, null).getAsDataStyle();
                    color = dse.getLineColor();
                  }
                  ms.setOutline( Boolean.FALSE );
                  ms.setOutline( color );
                  ms.setShape( new Integer( 3 ) );
                }
              }

              legendEntries.add( new LegendEntry( groupVals[i], ms, null ) );
            }
          }
          rc = legendEntries;
        } else if( colorMapper != null)
        {
          // The continuous legend shows the colors at the minimum and maximum of the value range
          // from getDataRange(4), and the neutral value between them.
          Vector legendEntries = new Vector(2);

          ContinuousRange cr = (ContinuousRange)getDataRange((byte) 4);
          double minVal = cr.getMin();
          double maxVal = cr.getMax();

          Color clr = colorMapper.getColor(minVal);
          MarkerStyleInterface msi = new MarkerAttrib(true, clr);
          legendEntries.addElement(new LegendEntry( new Double(minVal), msi, null ));

          // The neutral entry is added only when neither end is zero, the mapper has a neutral
          // color, and the neutral value lies within the range.
          if(minVal!=0.0 && maxVal!=0.0)
          {
            double midVal = colorMapper.getNeutralValue();

            clr = colorMapper.getNeutralColor();
            if( clr!=null )
            {
              if(cr.contains(new ContinuousPoint(midVal)))
              {
                msi = new MarkerAttrib(true, clr);
                legendEntries.addElement(new LegendEntry( new Double(midVal), msi, null));
              }
            }
          }

          clr = colorMapper.getColor(maxVal);
          MarkerStyleInterface msi1 = new MarkerAttrib(true, clr);
          legendEntries.addElement(new LegendEntry( new Double(maxVal), msi1, null));

          rc = legendEntries;
        }

        break;
      }
      // Reads currentLegend as left by the last GRAPH_CURRENT_LEGEND query: no variable for
      // groups, the response variable for a response legend, otherwise the statistic name.
      case LegendPropertyInterface.LEGEND_VARIABLE:

        if(groupRole.toString().equalsIgnoreCase(currentLegend))
        {
          rc = null;
        } else if(responseRole.toString().equalsIgnoreCase(currentLegend))
        {
          rc = roles.getVariable(responseRole, 0);
        } else
        {
          if(statType == 11)
          {
            rc = statName_Percent;
          } else
          {
            rc = statName_Frequency;
          }
        }

        break ;

      // Group legends are categorical; every other legend is reported as continuous.
      case LegendPropertyInterface.LEGEND_CONTINUOUS:
        if(groupList != null)
        {
          rc = Boolean.FALSE ;
        } else
        {
          rc = Boolean.TRUE ;
        }
        break ;

      case HistogramPropertyInterface.X_BIN_NAMES:
        rc = xBinNames ;
        break ;

      // Returns the bin edges boxed as Double objects, or null when none are set.
      case 19070:
        rc = null ;
        if ( xBinNames != null )
        {
          rc = new Object[ xBinNames.length ];
          for ( int i = 0; i < xBinNames.length; i++ )
          {
            ( (Object[]) rc )[ i ] = new Double( xBinNames[ i ] );
          }
        }
        break ;

      default:
        rc = super.getPropertyValue( id );
        break ;
    }

    return rc ;
  }

  //==================================================================================================//

  @Override
  protected void applyChange(int key, Object value)
  {
    // Each accepted change is recorded in userSetProperties, so it is known to be set by the user;
    // values of the wrong type are ignored by the checked cases.
    switch (key)
    {
      case HistogramPropertyInterface.OUTLINE_COLOR:
        if (value instanceof Color)
        {
          outlineColor = (Color)value;
          userSetProperties.set(HistogramPropertyInterface.OUTLINE_COLOR);
        }
        break ;
      case HistogramPropertyInterface.OUTLINE_ON:
        if (value instanceof Boolean)
        {
          outlineOn = (Boolean)value;
          userSetProperties.set(HistogramPropertyInterface.OUTLINE_ON);
        }
        break ;
      // Takes effect on the next paint, since the widths are recomputed in each draw.
      case HistogramPropertyInterface.SCALE_FACTOR:
        if (value instanceof Number)
        {
          scaleFactor = ((Number)value).doubleValue();
          userSetProperties.set(HistogramPropertyInterface.SCALE_FACTOR);
        }
        break ;
      // The setters ignore counts of zero or less and rebuild the bins at once.
      case HistogramPropertyInterface.NUMBER_X_BINS:
        if (value instanceof Number)
        {
          setNumberXBins(((Number)value).intValue());
          userSetProperties.set(HistogramPropertyInterface.NUMBER_X_BINS);
        }
        break ;
      case HistogramPropertyInterface.NUMBER_Y_BINS:
        if (value instanceof Number)
        {
          setNumberYBins(((Number)value).intValue());
          userSetProperties.set(HistogramPropertyInterface.NUMBER_Y_BINS);
        }
        break ;

      // X discreteness is stored here as well, because applyDiscreteChange reads the flag as well
      // as the event value.
      case HistogramPropertyInterface.DISCRETE_X:
        xDiscrete = ( (Boolean)value ).booleanValue();
        setDiscrete(xRole, ( (Boolean)value ).booleanValue());
        break ;

      case HistogramPropertyInterface.DISCRETE_Y:
        setDiscrete(yRole, ( (Boolean)value ).booleanValue());
        break ;

      case HistogramPropertyInterface.GRADIENT_ON:
        if ( value instanceof Boolean ) setGradientOn( ( (Boolean)value ).booleanValue() );
        break ;

      // Turning on ramp coloring prepares the ramp; turning it off detaches this layer from the
      // mapper.
      case HistogramPropertyInterface.COLOR_BY_STAT:
        if ( value instanceof Boolean )
        {
          colorByStat = ( (Boolean)value ).booleanValue();
          userSetProperties.set(HistogramPropertyInterface.COLOR_BY_STAT);

          if(colorByStat)
          {
            this.initColorRamp();
          } else
          {
            if(colorMapper!=null) colorMapper.unRegister( this );
          }
        }
        break ;

      // Switching the interval axis changes how a discrete X is shown, so the discrete setting is
      // re-applied for univariate charts.
      case HistogramPropertyInterface.INTERVAL_AXIS_X:
        if ( value instanceof Boolean )
        {
          intervalAxis = ( (Boolean)value ).booleanValue();
          userSetProperties.set(HistogramPropertyInterface.INTERVAL_AXIS_X);
          if(xDiscrete && !bivariate) setDiscrete(xRole, xDiscrete);
        }
        break ;

      case HistogramPropertyInterface.GROUP_DISPLAY_STYLE:
        if (value instanceof Number)
        {
          setGroupDisplayStyle( ( (Number)value ).intValue() );
        }
        break ;

      // These properties are accepted but need no action here; the sort orders are handled by
      // setSortOrder.
      case HistogramPropertyInterface.MISSING_BIN_ON:
      case HistogramPropertyInterface.SORT_ORDER_X:
      case HistogramPropertyInterface.SORT_ORDER_Y:
        break ;

      // Only a double[] is accepted as bin edges.
      case HistogramPropertyInterface.X_BIN_NAMES:
        if (value instanceof double[])
        {
          setXBinNames((double[]) value);
        }
        break ;

      default:
        super.applyChange(key, value);
        break ;
    }
  }

  //==================================================================================================//

  public void setGradientOn(boolean onOff)
  {
    // Setting the same value does nothing and does not mark the property as user-set; a change
    // only needs a repaint, not a rebuild.
    if (gradient == onOff)
    {
      return;
    }
    gradient = onOff;
    userSetProperties.set(HistogramPropertyInterface.GRADIENT_ON);
    fireLayerListenerChanged(LayerChangedEvent.REPAINT);
  }

  //==================================================================================================//

  @Override
  public void dispose()
  {
    // Drops references to roles, mappers, the resource bundle and all bin maps before the base
    // class releases its own state.
    xRole = null;
    yRole = null;
    responseRole = null;
    xMapper = null;
    yMapper = null;
    groupMapper = null;
    rbHist = null;
    binMinMaxList_X = null;
    binMidList_X = null;
    freqList = null;
    responseList = null;
    groupList = null;
    groupFreqList = null;
    colorIndexList = null;
    binMinMaxList_Y = null;
    binMidList_Y = null;

    super.dispose();
  }

  //==================================================================================================//

  protected void createBins()
  {
    // Clears every bin map first, so a build that returns early leaves the maps null rather than
    // stale. numberOfBins_Y is 1 unless the bivariate build changes it, which makes cell indices
    // equal X bin numbers.
    numberOfBins_Y = 1;

    binMinMaxList_X = null;
    binMidList_X = null;
    freqList = null;
    responseList = null;
    groupList = null;
    groupFreqList = null;
    colorIndexList = null;
    binMinMaxList_Y = null;
    binMidList_Y = null;

    if(bivariate)
    {
      createBins_Bivariate();
    } else
    {
      createBins_Univariate();
    }
  }

  //==================================================================================================//

  protected void createBins_Univariate()
  {
    // Bins every observation on X and sums frequency and weighted response per bin and per group,
    // then applies the statistic.
    Object xVar = roles.getVariable(xRole, 0);
    if(xVar==null) return;
    double minX, maxX, binRange_X;
    minX = maxX = binRange_X = 0;

    // Three binning modes: explicit edges, numeric bins derived from the data, or unit-wide
    // categorical bins.
    if(xBinNames!=null)
    {
      numberOfBins_X = xBinNames.length - 1;
    } else if(xMapper==null)
    {
      // Numeric bins span the data's minimum to maximum, unless a continuous data range has been
      // set, whose bounds win. Example: min 0, max 100 and 10 bins give a width of 10.
      minX = ((Number)((DataFilterInfoInterface)filter).getMinimumValue(xVar)).doubleValue();
      maxX = ((Number)((DataFilterInfoInterface)filter).getMaximumValue(xVar)).doubleValue();

      if (xDataRange != null && xDataRange instanceof ContinuousRange)
      {
        minX = ((ContinuousRange)xDataRange).getMin();
        maxX = ((ContinuousRange)xDataRange).getMax();
      }

      double xRange = maxX-minX;
      numberOfBins_X = numberOfXBins;
      binRange_X = xRange/numberOfBins_X;

      Object[] nm = new Object[filter.getNumberObservations(-1)];
      Map lhm = new LinkedHashMap();
      // A discrete X on an interval or range-limited axis gets one bin per step: the width is the
      // smallest gap between distinct values, and each value sits in the middle of its bin.
      // Example: values 1, 2 and 4 give width 1, span [0.5, 4.5] and round(4 / 1) = 4 bins.
      if ( xDiscrete && ( intervalAxis || xMinMaxSet ) )
      {
        for ( int i = 0; i < filter.getNumberObservations( -1 ); i++ )
        {
          lhm.put( new Double( filter.getNumericValue( xVar, i ) ), null );
        }

        lhm = new TreeMap( lhm );

        nm = lhm.keySet().toArray();

        double xBinWidth = getBinWidth( nm );
        binRange_X = xBinWidth;

        minX -= xBinWidth / 2.0;
        maxX += xBinWidth / 2.0;

        numberOfBins_X = (int) Math.round( ( maxX - minX ) / xBinWidth );
      }

    } else
    {
      // Categorical bins: width 1 starting at -0.5, so with 3 categories the bins are [-0.5, 0.5),
      // [0.5, 1.5) and [1.5, 2.5), centered on indices 0, 1 and 2.
      binRange_X = 1;
      minX = -0.5;
      numberOfBins_X = xMapper.getNumberValues();
    }

    binMidList_X = new LinkedHashMap();
    binMinMaxList_X = new LinkedHashMap();
    freqList = new LinkedHashMap();
    responseList = new LinkedHashMap();

    boolean binned = false;
    double resp=1.0,freq=1.0,xVal,binMin,binMax,binMid;
    Object respVar = roles.getVariable(responseRole, 0);
    Map grpList = new LinkedHashMap();
    Map grpFreqList = new LinkedHashMap();
    Object grpObj = null;
    Object grpKeyObj;
    // Grouping is on only when the group variable is present in the filter; the color-index map is
    // made only when grouping is on and its variable is present too.
    int grpVarIndex = filter.getVariableIndex(roles.getVariable(groupRole, 0));
    int colorIndexVarIndex=-1;
    if ( groupList != null )
    {
      groupList.clear();
      groupList = null;
    }
    if ( groupFreqList != null )
    {
      groupFreqList.clear();
      groupFreqList = null;
    }

    Object grpVar = null;
    if ( grpVarIndex > -1 )
    {
      groupList = new LinkedHashMap();
      groupFreqList = new LinkedHashMap();
      grpVar = roles.getVariable(groupRole, 0);

      if ( (colorIndexVarIndex = filter.getVariableIndex( roles.getVariable(colorIndexRole, 0) )) > -1 )
      {
        colorIndexList = new LinkedHashMap();
      }
    }

    double epsilon = 0 ;
    // Each observation is placed in at most one bin; a value outside every bin is counted nowhere.
    for(int i=0;i<filter.getNumberObservations(-1);i++)
    {
      if(xMapper!=null)
      {
        Object xObj = filter.getFormattedValue(roles.getVariable(xRole, 0), i, null);
        xVal = xMapper.getIndex(xObj);
      } else
      {
        xVal = filter.getNumericValue(xVar, i);
      }

      // Without a response each observation counts 1, so the response sum equals the frequency sum
      // and applyStat can turn it into a percent.
      if(respVar!=null)
      {
        resp = filter.getNumericValue(respVar, i);
      } else
      {
        resp = 1;
      }

      if(roles.getVariable(frequencyRole, 0)!=null)
      {
        freq = filter.getNumericValue(roles.getVariable(frequencyRole, 0), i);
      } else
      {
        freq = 1;
      }

      // Observations with a missing response or frequency, or a frequency of zero or less, are
      // left out of every total.
      if(Double.isNaN(resp) || Double.isNaN(freq)) continue;
      if(freq<=0) continue;

      // The response is weighted by frequency. Example: frequency 3 and response 4 add 12 to the
      // bin's response sum and 3 to its frequency.
      resp = freq*resp;

      binned = false;
      epsilon = 0 ;
      // Bins are tested in order and the scan stops at the first match, so a value on a shared
      // boundary goes to the bin the half-open rule allows.
      for(int j=0;j<numberOfBins_X && !binned;j++)
      {
        // With edges {0, 5, 20}, bin 1 spans 5 to 20; otherwise bin j spans minX + j×width to the
        // next step.
        binMin = (xBinNames!=null) ? xBinNames[j] : minX+(binRange_X*j);
        binMax = (xBinNames!=null) ? xBinNames[j+1] : binMin+binRange_X;

        // The last numeric bin ends exactly at maxX, so rounding in minX + width×j cannot leave
        // the largest value just outside.
        if ( ( xBinNames == null ) && ( xMapper == null ) && ( j == numberOfBins_X - 1 ) )
        {
          binMax = maxX;
        }

        binMid = binMin+(binMax-binMin)/2.0;

        // the outermost bin on the open side is widened so the extreme value is included
        epsilon = 0;
        boolean within = false;
        // Example with bins of width 10 from 0 to 20: in inclusive mode the bins are (-0.1, 10]
        // and (10, 20], so 0 lands in bin 0; in exclusive mode they are [0, 10) and [10, 20.1), so
        // 20 lands in the last bin.
        if ( binningInclusive == 1 )
        {
          if ( j == 0 ) epsilon = 0.1;

          if ( ( xVal > ( binMin - epsilon ) ) && xVal <= binMax )
          {
            within = true;
          }
        } else
        {
          if ( j == numberOfBins_X - 1 ) epsilon = 0.1;

          if ( xVal >= binMin && ( xVal < binMax + epsilon ) )
          {
            within = true;
          }
        }
        if(within)
        {
          // Frequency and response totals are keyed by bin number; both get their first entry at
          // the same time, which keeps their value orders aligned for applyStat.
          if(freqList.containsKey(new Integer(j)))
          {
            double tmp = ((Number)freqList.get(new Integer(j))).doubleValue();
            tmp += freq;
            freqList.put(new Integer(j), new Double(tmp));
          } else
          {
            freqList.put(new Integer(j), new Double(freq));
          }

          if(!Double.isNaN(resp))
          {
            if(responseList.containsKey(new Integer(j)))
            {
              double temp = ((Number)(responseList.get(new Integer(j)))).doubleValue();
              temp += resp;
              responseList.put(new Integer(j), new Double(temp));
            } else
            {
              responseList.put(new Integer(j), new Double(resp));
            }
          }

          // Bin geometry is stored only when the first observation lands in the bin, so the maps
          // list non-empty bins in first-hit order.
          if(!binMidList_X.containsKey(new Integer(j)))
          {
            binMidList_X.put(new Integer(j), new Double(binMid));
            Object[] dbl = new Double[2];
            dbl[0] = new Double(binMin);
            dbl[1] = new Double(binMax);
            binMinMaxList_X.put(new Integer(j), dbl);
          }

          if(grpVarIndex>-1)
          {
            grpObj = filter.getFormattedValue(grpVar, i, null);
            // The group key is the group mapper's index of the observation's formatted group
            // value.
            grpKeyObj = new Integer( groupMapper.getIndex( grpObj ) );
            if(grpKeyObj!=null)
            {
              if(groupList.containsKey(new Integer(j)))
              {
                grpList = (Map)(groupList.get(new Integer(j)));
                if(grpList!=null)
                {
                  if(grpList.containsKey(grpKeyObj))
                  {
                    double temp = ((Number) (grpList.get(grpKeyObj))).doubleValue();
                    temp += resp;
                    grpList.put(grpKeyObj, new Double(temp));
                    // Each update copies the group map into a new TreeMap, so within a bin the
                    // groups stay sorted by index, which sets the order in which group bars are
                    // drawn.
                    grpList = new TreeMap(grpList);
                  } else
                  {
                    grpList.put(grpKeyObj, new Double(resp));
                    grpList = new TreeMap(grpList);
                  }
                } else
                {
                  grpList = new LinkedHashMap();
                  grpList.put(grpKeyObj, new Double(resp));
                  grpList = new TreeMap(grpList);
                }
              } else
              {
                grpList = new LinkedHashMap();
                grpList.put(grpKeyObj, new Double(resp));
                grpList = new TreeMap(grpList);
              }
              groupList.put(new Integer(j), grpList);

              // Per-group frequencies are kept in the same shape as the response sums, because the
              // mean statistic divides each group's sum by its own frequency.
              if(groupFreqList.containsKey(new Integer(j)))
              {
                grpFreqList = (Map)(groupFreqList.get(new Integer(j)));
                if(grpFreqList!=null)
                {
                  if(grpFreqList.containsKey(grpKeyObj))
                  {
                    double tmp = ((Number)(grpFreqList.get(grpKeyObj))).doubleValue();
                    tmp += freq;
                    grpFreqList.put(grpKeyObj, new Double(tmp));
                    grpFreqList = new TreeMap(grpFreqList);
                  } else
                  {
                    grpFreqList.put(grpKeyObj, new Double(freq));
                    grpFreqList = new TreeMap(grpFreqList);
                  }
                } else
                {
                  grpFreqList = new LinkedHashMap();
                  grpFreqList.put(grpKeyObj, new Double(freq));
                  grpFreqList = new TreeMap(grpFreqList);
                }
              } else
              {
                grpFreqList = new LinkedHashMap();
                grpFreqList.put(grpKeyObj, new Double(freq));
                grpFreqList = new TreeMap(grpFreqList);
              }
              groupFreqList.put(new Integer(j), grpFreqList);
            }
            // Records the color-index variable's raw value for this group; a later observation of
            // the same group overwrites an earlier one.
            if(colorIndexVarIndex>-1)
            {
              Object clrIndex = filter.getValue( roles.getVariable(colorIndexRole, 0), i );
              colorIndexList.put(grpKeyObj, clrIndex);
            }
          }
          binned = true;
        }
      }
    }
    // Bins are complete only after the statistic is applied; before that, responseList holds plain
    // weighted sums.
    applyStat();
  }

  //==================================================================================================//

  protected void createBins_Bivariate()
  {
    // Bins X and Y together into a grid of cells keyed by j + k×numberOfBins_X and applies the
    // statistic. Explicit edges and discrete-interval binning are not used here.
    numberOfBins_Y = 1;

    binMinMaxList_X = null;
    binMidList_X = null;
    freqList = null;
    responseList = null;

    binMinMaxList_Y = null;
    binMidList_Y = null;

    Object xVar = roles.getVariable(xRole, 0);
    Object yVar = roles.getVariable(yRole, 0);

    // Both variables are needed; otherwise every map stays null after the reset.
    if(xVar==null || yVar==null) return;

    double minX, maxX, binRange_X;
    minX = maxX = binRange_X = 0;
    double minY, maxY, binRange_Y;
    minY = maxY = binRange_Y = 0;

    // Each axis is either numeric with equal-width bins over the data (or continuous data range)
    // bounds, or categorical with unit bins from -0.5, as in the univariate build.
    if(xMapper==null)
    {
      minX = ((Number)((DataFilterInfoInterface)filter).getMinimumValue(xVar)).doubleValue();
      maxX = ((Number)((DataFilterInfoInterface)filter).getMaximumValue(xVar)).doubleValue();

      if (xDataRange != null && xDataRange instanceof ContinuousRange)
      {
        minX = ((ContinuousRange)xDataRange).getMin();
        maxX = ((ContinuousRange)xDataRange).getMax();
      }

      double xRange = maxX-minX;
      numberOfBins_X = numberOfXBins;
      binRange_X = xRange/numberOfBins_X;
    } else
    {
      binRange_X = 1;
      minX = -0.5;
      numberOfBins_X = xMapper.getNumberValues();
    }
    if(yMapper==null)
    {
      minY = ((Number)((DataFilterInfoInterface)filter).getMinimumValue(yVar)).doubleValue();
      maxY = ((Number)((DataFilterInfoInterface)filter).getMaximumValue(yVar)).doubleValue();

      if (yDataRange != null && yDataRange instanceof ContinuousRange)
      {
        minY = ((ContinuousRange)yDataRange).getMin();
        maxY = ((ContinuousRange)yDataRange).getMax();
      }

      double yRange = maxY-minY;
      numberOfBins_Y = numberOfYBins;
      binRange_Y = yRange/numberOfBins_Y;
    } else
    {
      minY = -0.5;
      binRange_Y = 1;
      numberOfBins_Y = yMapper.getNumberValues();
    }

    binMidList_X = new LinkedHashMap();
    binMinMaxList_X = new LinkedHashMap();
    binMidList_Y = new LinkedHashMap();
    binMinMaxList_Y = new LinkedHashMap();
    freqList = new LinkedHashMap();
    responseList = new LinkedHashMap();

    boolean binned = false;

    double resp=1.0,freq=1.0,xVal,yVal,ybinMin,ybinMax,ybinMid,xbinMid,xbinMin,xbinMax;
    Object respVar = roles.getVariable(responseRole, 0);
    int index;
    double epsilon_X = 0;
    double epsilon_Y = 0;

    // Observations are weighted and skipped exactly as in the univariate build.
    for(int i=0;i<filter.getNumberObservations(-1);i++)
    {
      if(xMapper!=null)
      {
        Object xObj = filter.getFormattedValue(roles.getVariable(xRole, 0), i, null);
        xVal = xMapper.getIndex(xObj);
      } else
      {
        xVal = filter.getNumericValue(xVar, i);
      }

      if(respVar!=null)
      {
        resp = filter.getNumericValue(respVar, i);
      } else
      {
        resp = 1;
      }

      if(roles.getVariable(frequencyRole, 0)!=null)
      {
        freq = filter.getNumericValue(roles.getVariable(frequencyRole, 0), i);
      } else
      {
        freq = 1;
      }

      if(Double.isNaN(resp) || Double.isNaN(freq)) continue;
      if(freq<=0) continue;

      resp = freq*resp;

      binned = false;

      if(yMapper!=null)
      {
        Object yObj = filter.getFormattedValue(yVar, i, null);
        yVal = yMapper.getIndex(yObj);
      } else
      {
        yVal = filter.getNumericValue(yVar, i);
      }

      // Y bins are the outer scan and X bins the inner one; the shared binned flag ends both loops
      // at the first matching cell, and the last numeric bin on each axis ends exactly at its
      // maximum.
      for(int k=0;k<numberOfBins_Y && !binned;k++)
      {
        ybinMin = minY+binRange_Y*k;
        ybinMax = ybinMin+binRange_Y;

        if ( ( yMapper == null ) && ( k == numberOfBins_Y - 1 ) )
        {
          ybinMax = maxY;
        }

        ybinMid = ybinMin+(ybinMax-ybinMin)/2.0;
        for(int j=0;j<numberOfBins_X && !binned;j++)
        {
          xbinMin = minX+binRange_X*j;
          xbinMax = xbinMin+binRange_X;

          if ( ( xMapper == null ) && ( j == numberOfBins_X - 1 ) )
          {
            xbinMax = maxX;
          }

          xbinMid = xbinMin+(xbinMax-xbinMin)/2.0;

          epsilon_X = 0;
          epsilon_Y = 0;
          boolean withinX = false;
          // The 0.1 widening is applied per axis with the same rule as the univariate build: the
          // first bin in inclusive mode, the last bin in exclusive mode.
          if ( binningInclusive == 1 )
          {
            if ( j == 0 ) epsilon_X = 0.1;

            if ( ( xVal > ( xbinMin - epsilon_X ) ) && xVal <= xbinMax )
            {
              withinX = true;
            }
          } else
          {
            if ( j == numberOfBins_X - 1 ) epsilon_X = 0.1;

            if ( xVal >= xbinMin && ( xVal < xbinMax + epsilon_X ) )
            {
              withinX = true;
            }
          }
          boolean withinY = false;
          if ( binningInclusive == 1 )
          {
            if ( k == 0 ) epsilon_Y = 0.1;

            if ( ( yVal > ( ybinMin - epsilon_Y ) ) && yVal <= ybinMax )
            {
              withinY = true;
            }
          } else
          {
            if ( k == numberOfBins_Y - 1 ) epsilon_Y = 0.1;

            if ( yVal >= ybinMin && ( yVal < ybinMax + epsilon_Y ) )
            {
              withinY = true;
            }
          }
          if(withinX && withinY)
          {
            // Example: with 10 X bins, X bin 3 in Y bin 2 gives cell 23; the draw, tip, select and
            // selection code all use the same formula.
            index = j+(k*numberOfBins_X);
            if(freqList.containsKey(new Integer(index)))
            {
              double tmp = ((Number)freqList.get(new Integer(index))).doubleValue();
              tmp += freq;
              freqList.put(new Integer(index), new Double(tmp));
            } else
            {
              freqList.put(new Integer(index), new Double(freq));
            }

            if(!Double.isNaN(resp))
            {
              if(responseList.containsKey(new Integer(index)))
              {
                double temp = ((Number)(responseList.get(new Integer(index)))).doubleValue();
                temp += resp;
                responseList.put(new Integer(index), new Double(temp));
              } else
              {
                responseList.put(new Integer(index), new Double(resp));
              }
            }

            // X and Y bin geometry is recorded on the first hit of each bin number, so an axis
            // lists only bins that hold at least one observation.
            if(!binMidList_X.containsKey(new Integer(j)))
            {
              binMidList_X.put(new Integer(j), new Double(xbinMid));
              Object[] dbl = new Double[2];
              dbl[0] = new Double(xbinMin);
              dbl[1] = new Double(xbinMax);
              binMinMaxList_X.put(new Integer(j), dbl);
            }

            if(!binMidList_Y.containsKey(new Integer(k)))
            {
              binMidList_Y.put(new Integer(k), new Double(ybinMid));
              Object[] dbl = new Double[2];
              dbl[0] = new Double(ybinMin);
              dbl[1] = new Double(ybinMax);
              binMinMaxList_Y.put(new Integer(k), dbl);
            }
            binned = true;
          }
        }
      }
    }
    // Percent and mean are applied per cell, using freqList and responseList keyed by cell index.
    applyStat();
  }

  //==================================================================================================//

  public int getNumberXBins()
  {
    // Returns the requested count, not numberOfBins_X, which can differ for categorical,
    // edge-based or discrete-interval binning.
    return numberOfXBins;
  }

  //==================================================================================================//

  public void setNumberXBins(int num)
  {
    // Counts of zero or less are ignored. A valid count rebuilds the bins at once.
    if(num<=0) return;
    numberOfXBins = num;
    createBins();
    // In a histogram, bar heights depend on the bin count, so the value axis range is announced
    // again; in the grid the value scale is a color, not an axis.
    if(!bivariate)
    {
      fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2) );
    }
    fireLayerListenerChanged(LayerChangedEvent.REBUILD);
  }

  //==================================================================================================//

  public int getNumberYBins()
  {
    return numberOfYBins;
  }

  //==================================================================================================//

  public void setNumberYBins(int num)
  {
    // Counts of zero or less are ignored; a valid count rebuilds the bins and requests a rebuild
    // from listeners.
    if(num<=0) return;
    numberOfYBins = num;
    createBins();
    fireLayerListenerChanged(LayerChangedEvent.REBUILD);
  }

  //==================================================================================================//

  public void setXAxisMinMax(double min, double max)
  {
    // Either limit being NaN clears both limits. Only the X range is announced; the bins are not
    // rebuilt, though the limits change which bars are filled in drawing.
    if( Double.isNaN(min) || Double.isNaN(max) )
    {
      xMinMaxSet = false;

      xAxisMin = Double.NaN;
      xAxisMax = Double.NaN;
    } else
    {
      xMinMaxSet = true;

      xAxisMin = min;
      xAxisMax = max;
    }
    fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1) );
  }

  //==================================================================================================//

  private double getBinWidth(Object valueArray[])
  {
    // Returns the smallest difference valueArray[i+1]-valueArray[i] for i below length-1. For {2,
    // 4, 7, 8} it checks 2, 3 and 1 and returns 1. Fewer than two numeric values give 1.0;
    // non-numeric values give 0.0.
    if(valueArray==null) return 0.0;

    // Callers pass the sorted keys of a TreeMap, so each gap is zero or positive; the array must
    // hold at least one element because index 0 is read.
    if(valueArray[0] instanceof Number)
    {
      int size = valueArray.length-1;
      // A missing value sorts last as NaN and has no gap, so it is left out.
      if(Double.isNaN(((Number)valueArray[size]).doubleValue())) size--;
      double currVal;
      if(size>0)
      {
        double val = Double.MAX_VALUE;
        for(int i=0;i<size;i++)
        {
          currVal = ((Number)valueArray[i+1]).doubleValue() - ((Number)valueArray[i]).doubleValue();
          val = Math.min(val, currVal);
        }
        return val;
      }
      return 1.0;
    }
    return 0.0;
  }

  //==================================================================================================//

  public void setXBinNames( double[] binNames )
  {
    // n+1 edges make n bins, and the axis spans the first to the last edge. Example: {0, 5, 10,
    // 20} gives 3 bins on [0, 20].
    xBinNames = binNames ;
    numberOfXBins = xBinNames.length - 1 ;
    xAxisMin = xBinNames[ 0 ];
    xAxisMax = xBinNames[ numberOfXBins ];

    // Bins are rebuilt at once, and both axes are announced because bar positions and heights both
    // change.
    createBins();

    userSetProperties.set(HistogramPropertyInterface.X_BIN_NAMES);

    fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1) );
    fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2) );

    fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
  }

  //==================================================================================================//

  protected void clearXBinNames()
  {
    // Only the edges and their user-set flag are cleared; callers reset xAxisMin and xAxisMax
    // themselves.
    xBinNames = null ;
    userSetProperties.clear(HistogramPropertyInterface.X_BIN_NAMES);
  }

  //==================================================================================================//

  @Override
  public DataRange getDataRange(byte dimension)
  {
    DataRange rc = null;
    switch(dimension)
    {
      // Dimension 4 is the value range used by the color mapper and the continuous legend: the bin
      // values, or every group's values, with min and max starting at 0 so the range always
      // includes zero.
      case 4:
        Object xVar = roles.getVariable(xRole, 0);
        if(filter==null || xVar==null) return null;

        double respValue,min,max;
        min = max = 0.0;

        Object respObj = null;
        Map grpList = null;

        if(groupList==null)
        {
          Iterator iter = responseList.values().iterator();
          while(iter.hasNext())
          {
            respValue = ((Number)iter.next()).doubleValue();
            max = Math.max( max, respValue );
            min = Math.min( min, respValue );
          }
        } else
        {
          // Group maps are looked up by the keys 0 up to groupList.size() - 1; keys that are
          // missing are skipped, and NaN values are ignored.
          for(int i=0;i<groupList.size();i++)
          {
            grpList = (Map)(groupList.get(new Integer(i)));
            if(grpList!=null)
            {
              Iterator grpEntryIter = grpList.entrySet().iterator();
              while(grpEntryIter.hasNext())
              {
                Map.Entry e = (Map.Entry)grpEntryIter.next();
                respObj = e.getValue();
                respValue = ((Number)(respObj)).doubleValue();
                if ( !Double.isNaN( respValue ) )
                {
                  max = Math.max( max, respValue );
                  min = Math.min( min, respValue );
                }
              }
            }
          }
        }

        double colorMin = min, colorMax = max;
        rc = new ContinuousRange(colorMin, colorMax);
        break ;
      default:
        rc = super.getDataRange(dimension);
        break ;
    }
    return rc;
  }

  //==================================================================================================//

  @Override
  public Object getVariable(Object role)
  {
    // The statistic is exposed as a pseudo-variable: the name "StatisticType" (in any case) or the
    // number 38 returns its current display name.
    if ( ( role instanceof String && ( (String) role ).equalsIgnoreCase( "StatisticType" ) ) ||
      ( role instanceof Number && ( (Number) role ).intValue() == 38 ) )
    {
      return getStatistic();
    } else
    {
      return super.getVariable( role );
    }
  }

  //==================================================================================================//

  @Override
  public boolean setRole(Object variableId, Object role)
  {
    // Assigning the statistic pseudo-role sets the statistic, rebuilds the bins, and announces
    // both axes and a rebuild; the call is then passed to the base class in every case.
    if ( ( role instanceof String && ( (String) role ).equalsIgnoreCase( "StatisticType" ) ) ||
      ( role instanceof Number && ( (Number) role ).intValue() == 38 ) )
    {
      setStatistic( variableId );

      createBins();

      fireRangeChangeEvent( new RangeChangedEvent( this, (byte) 0, null, (byte) 1 ) );
      fireRangeChangeEvent( new RangeChangedEvent( this, (byte) 0, null, (byte) 2 ) );

      fireLayerListenerChanged( LayerChangedEvent.AXIS_DATA_CHANGED );
      fireLayerListenerChanged( LayerChangedEvent.REBUILD );
    }
    return super.setRole( variableId, role );
  }

  //==================================================================================================//

  public void setStatistic(Object type)
  {
    if(type==null) return;

    // The requested name is first turned into a code and then adjusted to fit whether a response
    // variable is assigned.
    statType = DefaultStatistics.getStatisticIndex(type);

    Object respVar = roles.getVariable(responseRole, 0);

    // SUM and MEAN need a response, or fall back to frequency (12); percent (11) and frequency
    // (12) need there to be no response, or become SUM; any other code becomes SUM or frequency.
    // Example: asking for Mean with no response gives 12.
    switch(statType)
    {
      case DataFilterStatisticsInterface.STATISTIC_SUM:
      case DataFilterStatisticsInterface.STATISTIC_MEAN:
        if(respVar==null)
        {
          statType = 12;
        }
        break;
      case 11:
      case 12:
        if(respVar!=null)
        {
          statType = DataFilterStatisticsInterface.STATISTIC_SUM;
        }
        break;
      default:
        if(respVar==null)
        {
          statType = 12;
        } else
        {
          statType = DataFilterStatisticsInterface.STATISTIC_SUM;
        }
        break;
    }

    // The legend title and a rebuild are requested, but the bins themselves are rebuilt only by
    // callers that run createBins.
    fireLayerListenerChanged( LayerChangedEvent.LEGEND_TITLE_CHANGED, responseRole.toString() );
    fireLayerListenerChanged( LayerChangedEvent.REBUILD );
  }

  //==================================================================================================//

  public Object getStatistic()
  {
    // Maps the stored code back to its localized name; an unknown code reads as Sum when a
    // response exists and as Frequency otherwise.
    Object rc = null;
    Object respVar = roles.getVariable(responseRole, 0);

    switch(statType)
    {
      case DataFilterStatisticsInterface.STATISTIC_SUM:
        rc = statName_Sum;
        break;
      case DataFilterStatisticsInterface.STATISTIC_MEAN:
        rc = statName_Mean;
        break;
      case 11:
        rc = statName_Percent;
        break;
      case 12:
        rc = statName_Frequency;
        break;
      default:
        if(respVar==null)
        {
          rc = statName_Frequency;
        } else
        {
          rc = statName_Sum;
        }
        break;
    }
    return rc;
  }

  //==================================================================================================//

  protected void applyStat()
  {

    // Rewrites the sums in place. Percent divides by the total frequency of all bins; mean divides
    // each sum by its own frequency. Frequency and sum leave the values unchanged.
    if(groupList!=null)
    {
      // Grouped percent: every group value becomes value × 100 / total frequency. Example: a total
      // of 200 and a group sum of 30 give 15.
      if(statType==11)
      {
        Iterator iter = freqList.values().iterator();
        double freqValue = 0.0, totalFreq = 0.0;
        int catIndex;
        while(iter.hasNext())
        {
          freqValue = ((Number)iter.next()).doubleValue();
          totalFreq += freqValue;
        }
        // With no counted observations, the values are left as they are instead of dividing by
        // zero.
        if(totalFreq==0) return;

        Map grpList = null;
        Object[] catArray = groupList.keySet().toArray();
        Object respObj = null;
        Object grpKeyObj;
        double respValue = 0.0;
        for(catIndex=0;catIndex<catArray.length;catIndex++)
        {
          grpList = (Map)groupList.get(catArray[catIndex]);
          if(grpList!=null)
          {
            Iterator grpEntryIter = grpList.entrySet().iterator();
            while(grpEntryIter.hasNext())
            {
              Map.Entry e = (Map.Entry)grpEntryIter.next();
              grpKeyObj = e.getKey();
              respObj = e.getValue();
              if(respObj==null) continue;
              respValue = ((Number)(respObj)).doubleValue();
              if(respValue==0 || Double.isNaN(respValue)) continue;

              respValue = respValue*100.0/totalFreq;
              grpList.put(grpKeyObj, new Double(respValue));
            }
          }
        }
      }
      else if(statType==2)
      {
        // Grouped mean: each group's response sum is divided by that group's frequency in the same
        // bin, found through the matching groupFreqList entry.
        Map grpList = null,grpFreqList = null;
        Object[] catArray = groupList.keySet().toArray();
        Object respObj = null;
        Object freqObj = null;
        Object grpKeyObj;
        double freqValue = 0.0, respValue = 0.0;
        int catIndex;
        for(catIndex=0;catIndex<catArray.length;catIndex++)
        {
          grpList = (Map)groupList.get(catArray[catIndex]);
          grpFreqList = (Map)groupFreqList.get(catArray[catIndex]);
          if(grpList!=null)
          {
            Iterator grpEntryIter = grpList.entrySet().iterator();
            while(grpEntryIter.hasNext())
            {
              Map.Entry e = (Map.Entry)grpEntryIter.next();
              grpKeyObj = e.getKey();
              respObj = e.getValue();
              if(respObj==null) continue;
              respValue = ((Number)(respObj)).doubleValue();
              if(respValue==0 || Double.isNaN(respValue)) continue;

              freqObj = grpFreqList.get(grpKeyObj);
              freqValue = ((Number)freqObj).doubleValue();
              respValue /= freqValue;
              grpList.put(grpKeyObj, new Double(respValue));
            }
          }
        }
      }
    } else
    {
      // Ungrouped percent: each bin's value × 100 / total frequency. Percent is only kept without
      // a response, where the value equals the frequency. Example: bins with frequencies 20, 30
      // and 50 become 20, 30 and 50 percent.
      if(statType==11)
      {
        Iterator iter = freqList.values().iterator();
        double freqValue = 0.0, totalFreq = 0.0;
        int catIndex;
        while(iter.hasNext())
        {
          freqValue = ((Number)iter.next()).doubleValue();
          totalFreq += freqValue;
        }
        if(totalFreq==0) return;
        Object respArray[] = responseList.values().toArray();
        Object catArray[] = responseList.keySet().toArray();
        double respValue = 0.0;
        for(catIndex=0;catIndex<catArray.length;catIndex++)
        {
          respValue = ((Number)(respArray[catIndex])).doubleValue();
          respValue = respValue*100.0/totalFreq;
          responseList.put(catArray[catIndex], new Double(respValue));
        }
      }
      // Ungrouped mean pairs responseList and freqList by position, which works because both maps
      // got each bin's first entry at the same time.
      if(statType==2)
      {
        Object respArray[] = responseList.values().toArray();
        Object catArray[] = responseList.keySet().toArray();
        Object freqArray[] = freqList.values().toArray();
        double freqValue = 0.0, respValue = 0.0;
        int catIndex;
        for(catIndex=0;catIndex<catArray.length;catIndex++)
        {
          respValue = ((Number)(respArray[catIndex])).doubleValue();
          freqValue = ((Number)(freqArray[catIndex])).doubleValue();

          // Bins with no usable frequency keep their sum instead of being divided by zero.
          if ( Double.isNaN( freqValue ) || freqValue == 0 ) continue;

          respValue /= freqValue;
          responseList.put(catArray[catIndex], new Double(respValue));
        }
      }
    }
  }

  //==================================================================================================//
  //==================================================================================================//
  //==================================================================================================//

  @Override
  public Object[][] getSupportedSortableRoles()
  {
    // Only character variables can be re-sorted, since numeric axes keep their natural order; Y is
    // considered only in the bivariate grid.
    boolean sortX = false;
    boolean sortY = false;

    if ( ! filter.isNumericVariable( roles.getVariable(xRole, 0) ) )
    {
      sortX = true;
    }
    if ( bivariate && ! filter.isNumericVariable( roles.getVariable(yRole, 0) ) )
    {
      sortY = true;
    }
    // Returns both roles in one group, one role alone, or null when nothing can be sorted.
    if ( sortX && sortY )
    {
      return new Object[][] { { xRole, yRole } };
    } else if ( sortX )
    {
      return new Object[][] { { xRole } };
    } else if ( sortY )
    {
      return new Object[][] { { yRole } };
    }
    return (Object[][])null;
  }

  //==================================================================================================//

  @Override
  public int[] getSupportedSortDirections( Object role  )
  {
    // Any non-null role may be sorted in directions 1, -1 and 0.
    if ( role == null )
    {
      return null ;
    }
    return new int[]{ 1, -1, 0 };
  }

  //==================================================================================================//

  @Override
  public Object getSortOrder( Object role )
  {
    // X is matched by the number 24, by the X role's name or by "X"; Y by 25, its name or "Y". Any
    // other role gives null.
    if ( role == null )
    {
      return null;
    }

    if ( ( role instanceof Number && ( (Number) role ).intValue() == 24 || role instanceof String && ( (String) role ).equalsIgnoreCase( xRole.toString() ) || role instanceof String && ( (String) role ).equalsIgnoreCase( "X" ) ) )
    {
      return new Integer( sortOrderX );
    } else if ( ( role instanceof Number && ( (Number) role ).intValue() == 25 || role instanceof String && ( (String) role ).equalsIgnoreCase( yRole.toString() ) || role instanceof String && ( (String) role ).equalsIgnoreCase( "Y" ) ) )
    {
      return new Integer( sortOrderY );
    }

    return null;
  }

  //==================================================================================================//

  @Override
  public boolean setSortOrder( Object role, Object order )
  {
    // Returns false for a null role or order, or for a role other than X or Y.
    if ( role == null || order == null )
    {
      return false;
    }

    if ( ( role instanceof Number && ( (Number) role ).intValue() == 24 || role instanceof String && ( (String) role ).equalsIgnoreCase( xRole.toString() ) || role instanceof String && ( (String) role ).equalsIgnoreCase( "X" ) ) )
    {
      sortOrderX = ( (Number) order ).intValue();

      // The new order reaches the mapper only for character variables; numeric categories keep the
      // order they were loaded in.
      if ( xMapper != null && ! filter.isNumericVariable( roles.getVariable(xRole, 0) ) )
      {
        xMapper.setSort( sortOrderX );
      }
    } else if ( ( role instanceof Number && ( (Number) role ).intValue() == 25 || role instanceof String && ( (String) role ).equalsIgnoreCase( yRole.toString() ) || role instanceof String && ( (String) role ).equalsIgnoreCase( "Y" ) ) )
    {
      sortOrderY = ( (Number) order ).intValue();

      if ( yMapper != null && ! filter.isNumericVariable( roles.getVariable(yRole, 0) ) )
      {
        yMapper.setSort( sortOrderY );
      }
    } else
    {
      return false;
    }

    // The base class records the order as well, and its result is returned.
    return super.setSortOrder( role, order );
  }

  //==================================================================================================//

  public void setGroupDisplayStyle(int displayStyle)
  {
    // Only stores the style; drawing and the legend pick it up the next time they run.
    groupDisplayStyle = displayStyle;
    userSetProperties.set(HistogramPropertyInterface.GROUP_DISPLAY_STYLE);
  }

  //==================================================================================================//

  public void setBinningInclusive(int inclusive)
  {
    // The rebuild is deferred: drawChart or the next build call rebuilds the bins with the new
    // rule.
    binningInclusive = inclusive;
    rebuildRequired = true ;
  }

  //==================================================================================================//

  protected int getBinWidthOnScreen( byte dim, double binStart, double binEnd )
  {
    // Converts a bin's data extent into pixels with getScreenSpacing and multiplies by
    // scaleFactor, which truncates to int. A single bin collapses to zero width. Example: a
    // spacing of 50 with scaleFactor 0.8 gives 40.
    if ( xBinNames != null )
    {
      if ( xBinNames.length <= 2 )
      {
        binEnd = binStart = 0.0;
      }
    }
    else
    {
      // Without explicit edges, categorical axes use one category unit (0 to 1) as the extent;
      // numeric axes keep the given bounds.
      switch(dim)
      {
        case 1:
          Object[] binMid_X = binMidList_X.values().toArray();
          // A single category, or none, gives zero width.
          if(xMapper!=null)
          {
            binEnd = 1.0;
            binStart = 0.0;
            if(xMapper.getNumberValues()<=1) binEnd = binStart = 0.0;
          } else
          {
            // A continuous output range with min equal to max gives zero width; without a
            // continuous output range, a lone bin gives zero width as well.
            if(xOutputRange instanceof ContinuousRange)
            {
              ContinuousRange cr = (ContinuousRange)xOutputRange;
              if(cr.getMin()==cr.getMax()) binEnd = binStart;
            } else if ( binMid_X != null && binMid_X.length == 1 )
            {
              binEnd = binStart = 0.0;
            }
          }
          break;
        case 2:
          Object[] binMid_Y = binMidList_Y.values().toArray();
          if(yMapper!=null)
          {
            binEnd = 1.0;
            binStart = 0.0;
            if(yMapper.getNumberValues()<=1) binEnd = binStart = 0.0;
          }
          else
          {
            if(yOutputRange instanceof ContinuousRange)
            {
              ContinuousRange cr = (ContinuousRange)yOutputRange;
              if(cr.getMin()==cr.getMax()) binEnd = binStart;
            } else if(binMid_Y != null && binMid_Y.length == 1 )
            {
              binEnd = binStart = 0.0;
            }
          }
          break;
      }
    }
    // The result is the pixel span between the two data values along the given dimension, which is
    // what the bar and cell rectangles use.
    int barWidth = getScreenSpacing( dim, binStart, binEnd );

    barWidth *= scaleFactor;

    return barWidth;
  }

  //==================================================================================================//

}
