package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.Vector;

/**
* <p>Cityscape visualization that supports a color variable or a group variable,
* as well as marker color and marker shape variables, in addition to the
* row, column and height variables.
*
* @see ContinuousColorMapper
* @see DiscreteColorMapper
*/
public abstract class ColorCityscape extends Cityscape implements Serializable
{
  // Class variables
  static final long serialVersionUID = 3959411011767420703L;

  // Protected instance variables
  protected DependentVariable colorVariable;
  protected ContinuousColorLegendStyle colorLegendStyle;
  protected IndependentVariable groupVariable;
  protected DiscreteColorLegendStyle groupLegendStyle;
  protected SymbolVariable markerColorVariable;
  protected SymbolVariable markerShapeVariable = new SymbolVariable();
  /**
   * The mappers are rebuilt by createMappers and not serialized.
   */
  protected transient ContinuousColorMapper colorMapper;
  protected transient DiscreteColorMapper groupMapper;
  protected transient MarkerColorMapper markerColorMapper;
  protected transient MarkerShapeMapper markerShapeMapper;
  protected transient DiscreteColorLegend2 groupLegend;
  protected transient boolean groupLegendScroll;
  /**
   * Set by setLegendBoundingBoxes and read when picking and scrolling.
   */
  protected transient Rectangle groupLegendBox;
  protected transient String clickedRow;
  protected transient String clickedColumn;
  protected transient String clickedHeight;
  protected transient String clickedColor;
  protected transient String clickedGroup;
  protected transient String colorLabel;
  protected transient String heightLabel;
  protected transient String rowLabel;
  protected transient String columnLabel;
  protected transient String groupLabel;
  protected transient int colorLegendSizePixels;
  protected transient ContinuousColorLegend colorLegend;
  protected transient double adjustedLegendWidth;
  protected transient int estimatedLegendHeight;
  /**
   * Drawn height of the group legend, set at the end of addDiscreteColorLegend.
   */
  protected transient double groupLegendHeight;
  protected boolean userMarker;
  /**
   * Passed unchanged to the group mapper constructors; null until a setter is called.
   */
  protected int[] mapShapes;
  protected int[] mapJoins;
  protected Color[] mapJoinColors;
  protected double[] mapMarkerSizes;

  // Private variables
  private double plot1X;
  /**
   * With plot1X and the other plot fields, this holds the last drag deltas of the two overlay
   * legends.
   */
  private double plot1Y;
  private double plot2X;
  private double plot2Y;
  
  /**  Initializes the instance variables of ColorCityscape to their default values. */
  public ColorCityscape()
  {
    this(null);
  }
  
  /**
  * Initializes the instance variables of ColorCityscape to their default values.
  * @param name  The name of the plot type.
  */
  public ColorCityscape(String name)
  {
    super(name);
    // Index -1 is the value every setter in this class uses for an unassigned variable.
    markerShapeVariable.setIndex(-1);
    markerColorVariable = new SymbolVariable();
    markerColorVariable.setIndex(-1);
    groupVariable = new IndependentVariable();
    groupVariable.setIndex(-1);
    groupLegendStyle = new DiscreteColorLegendStyle();
    groupLegendStyle.position = 3;
    groupLegendStyle.visible = true;
    // The scheme must supply at least two colors: elements 0 and 1 become the ramp start and end
    // below.
    mapColors = DiscreteColorMapper.getMappedColors(groupLegendStyle.getColorScheme());
    colorVariable = new DependentVariable();
    colorLegendStyle = new ContinuousColorLegendStyle();
    Vector colors = DiscreteColorMapper.getMappedColors(groupLegendStyle.getColorScheme());
    colorLegendStyle.setStartColor((Color)colors.elementAt(0));
    colorLegendStyle.setEndColor((Color)colors.elementAt(1));
    userMarker = false;
    mapShapes = null;
    mapJoins = null;
    mapJoinColors = null;
    mapMarkerSizes = null;
  }

  //----------------------------------------------------------------------------
  // Protected methods
  //----------------------------------------------------------------------------
  protected void addColorLegendLabels(Channel out)
  {
    if (groupLegend != null)
      groupLegend.addLabelsBox(out);
    // An overlay also draws the label box of its second-plot legend.
    if (this instanceof Overlay)
    {
      if(((Overlay)this).groupLegendPlot2 != null)
        ((Overlay)this).groupLegendPlot2.addLabelsBox(out);
    }
  }

  // Adds the continuous color legend or the discrete group legend to the visualization.
  protected void addColorLegends(Channel aOut)
  {
    if (!isNoneVariable(colorVariable))
    {
      // Color and group legends are exclusive. Dropping groupLegend makes the group scroll and
      // label code treat the group legend as absent.
      groupLegend = null;
      addContinuousColorLegend(aOut);
    }
    else
      addDiscreteColorLegend(aOut);
  }

  private void addContinuousColorLegend(Channel aOut)
  {
    // The legend object is built once and reused until removeLegends clears colorLegend. Its
    // position and vertical offset are still recomputed on every call.
    boolean createLegend = (colorLegend == null);
    if (isNoneVariable(groupVariable) && colorLegendStyle.visible && !isNoneVariable(colorVariable))
    {
      if (createLegend)
      {
        colorLegend = new ContinuousColorLegend(colorMapper);
        colorLegend.geomColor = colorLegendStyle.getGeomColor();
        colorLegend.borderColor = colorLegendStyle.getBorderColor();
        colorLegend.fillColor = colorLegendStyle.getFillColor();
        String label;
        if (colorLegendStyle.getLabel() != null)
          label = colorLegendStyle.getLabel();
        else
          label = data.getDisplayLabel(colorVariable);
        colorLegend.setLabel(label);
        colorLegend.setBorderVisible(colorLegendStyle.isBorderVisible());
        colorLegend.setIntervals(colorMapper.getIntervalCount());
        // Polygon count is the column interval count clamped to 5..20. Example: 3 columns give 5,
        // 12 give 12, 40 give 20.
        colorLegend.setNumPolygons(Math.min(20, Math.max(columnMapper.getIntervalCount(), 5)));
        String[] colorAxisValues = colorMapper.getValueLabels();
        String[] colorAxisValueLabels = dataUser.format(colorVariable, colorAxisValues);
        colorLegend.values = colorAxisValues;
        if (colorAxisValueLabels == null)
          colorLegend.formattedValues = colorAxisValues;
        else
          colorLegend.formattedValues = colorAxisValueLabels;
        colorLegend.valueStyle = colorLegendStyle.valueStyle;
        colorLegend.labelStyle = colorLegendStyle.labelStyle;
      }
      TextStyle labelStyle = colorLegendStyle.labelStyle;
      Toolkit tk = Toolkit.getDefaultToolkit();
      FontMetrics fontMetrics = tk.getFontMetrics(labelStyle.createFont());
      int labelHeight = fontMetrics.getHeight();
      TextStyle valueStyle = colorLegendStyle.valueStyle;
      fontMetrics = tk.getFontMetrics(valueStyle.createFont());
      int valueHeight = fontMetrics.getHeight();
      double height = 0;
      double width = xSizePixels;
      // Must match estimateLegendPixelSize, minus its trailing blankSpacePixels. Example:
      // labelHeight 14, valueHeight 12 gives 14 + 9 = 23 without a display label, 37 with one. 3 *
      // valueHeight / 4 is integer division.
      if (data.getDisplayLabel(colorVariable) == null)
        height = labelHeight + 3 * valueHeight / 4;
      else
        height = 2 * labelHeight + 3 * valueHeight / 4;
      colorLegend.setPosition(colorLegendStyle.position, new Vec3d(width, height, width),
                              new Vec3d((this.width - leftMargin - rightMargin) / 2, yColorLegendSize + 0.01 * this.height + height, 0));
      colorLegend.addLegend(aOut, colorLegendStyle.visible);
      // Accumulates, so each later legend is placed above the space this one used.
      yColorLegendSize += colorLegend.vLegendOffset + blankSpacePixels;
    }
  }

  protected void addDiscreteColorLegend(Channel aOut)
  {
   if (!groupLegendStyle.visible)
     return;

    if (groupLegend == null)
    {
      Vec3d maxPixelSize = new Vec3d();
      // With no group variable, the legend has one entry named after the height variable. Its
      // color is mapped from the row last selected with data.setRow. Marker color wins over the
      // color variable when both are set.
      if (isNoneVariable(groupVariable))
      {
        groupMapper = new DiscreteColorMarkerMapper();
        groupMapper.addValue(data.getDisplayLabel(heightVariable));
        Vector<Color> ocColors = new Vector<Color>();
        String value;
        Color color;
        if (isNoneVariable(markerColorVariable))
        {
          value = data.getString(colorVariable);
          // colorMapper is only non-null when assignColorMapper ran with colorMapping 1.
          color = colorMapper.getMappedRGBColor(value);
        }
        else
        {
          value = data.getString(markerColorVariable);
          color = markerColorMapper.getMappedRGBColor(value);
        }
        ocColors.addElement(color);
        groupMapper.setMappedColors(ocColors);
      }
      groupLegend = new DiscreteColorLegend2(groupMapper);
      groupLegend.geomColor = groupLegendStyle.getGeomColor();
      if (groupLegendStyle.getBorderColor() != null)
        groupLegend.borderColor = groupLegendStyle.getBorderColor();
      groupLegend.fillColor = groupLegendStyle.getFillColor();
      String label;
      if (groupLegendStyle.getLabel() != null)
        label = groupLegendStyle.getLabel();
      else
        label = data.getDisplayLabel(groupVariable);
      groupLegend.setLabel(label);
      groupLegend.setBorderVisible(groupLegendStyle.isBorderVisible());
      groupLegend.valueStyle = groupLegendStyle.valueStyle;
      groupLegend.labelStyle = groupLegendStyle.labelStyle;
      // valueStyle is the same object as groupLegendStyle.valueStyle, so this justification also
      // stays on the style after the legend is gone.
      groupLegend.valueStyle.majorJustify = "LEFT";
      groupLegend.valueStyle.minorJustify = "CENTER";
      String[] groupAxisValues = groupMapper.getValueLabels();
      groupLegend.setValues(groupAxisValues);
      String[] groupAxisValueLabels = dataUser.format(groupVariable, groupAxisValues);
      if (groupAxisValueLabels == null)
        groupAxisValueLabels = groupAxisValues;
      groupLegend.formattedValues = groupAxisValueLabels;
      groupLegend.setIntervals(groupMapper.getIntervalCount());
      groupLegend.defaultSize = groupLegendStyle.defaultSize;
      groupLegend.numColumns = groupLegendStyle.getAcross();
      groupLegend.userDefinedColumns = groupLegendStyle.userSetAcross;
      if (mapJoins != null)
      {
        // Any non-zero join entry counts as joined.
        boolean[] join = new boolean[mapJoins.length];
        for (int i = 0; i < mapJoins.length; i++)
          if (mapJoins[i] != 0)
            join[i] = true;
          else
            join[i] = false;
        groupLegend.setJoins(join);
      }
      groupLegend.setSimpleGeometry(simpleGeometry);
      // This cast requires the instance to be a Scatter; any other subclass reaching this line
      // throws ClassCastException.
      groupLegend.setLegendMarker(((Scatter)this).getMarkerType());
      groupLegend.setLegendJoin(((Scatter)this).getJoinType());
      groupLegend.setDepth(depth);
      groupLegend.setEdgeColor(edgeColor);
      double groupLegendWidth;
      double groupLegendHeight;
      if (groupLegendStyle.defaultSize)
      {
        // Holds the estimate before any change, for the ySizePixels correction below. This local
        // groupLegendHeight hides the field until the end of the method.
        int tempEstimatedLegendHeight = estimatedLegendHeight;
        if (!showGraph)
          groupLegendHeight = Math.min(estimatedLegendHeight + legendHeightOffset, maxLegendHeight);
        else
          groupLegendHeight = estimatedLegendHeight;
        groupLegendWidth = xSizePixels - adjustedLegendWidth;
        double labelHeight = 0;
        // A label line is taken from the plot height only when the estimated legend exceeds 40% of
        // the visualization height.
        if (estimatedLegendHeight > (int)(0.4 * height))
        {
          Toolkit tk = Toolkit.getDefaultToolkit();
          FontMetrics fontMetrics = tk.getFontMetrics(groupLegendStyle.labelStyle.createFont());
          labelHeight = fontMetrics.getHeight();
        }
        // ySizePixels gives back the part of the estimate the legend does not use. With the graph
        // hidden it loses any growth up to maxLegendHeight. Example: estimate 100, offset 60, max
        // 130 gives a legend height of 130, so ySizePixels drops by 30.
        ySizePixels = (int)(ySizePixels + (tempEstimatedLegendHeight - groupLegendHeight));
        ySizePixels = (int)(ySizePixels - labelHeight);
      }
      else
      {
        // Without default sizing, the style width and height are fractions of the visualization
        // size.
        groupLegendWidth = width * groupLegendStyle.width;
        groupLegendHeight = height * groupLegendStyle.height;
      }
      groupLegend.setSize(new Vec3d(groupLegendWidth, groupLegendHeight, 1));
      groupLegend.setPosition(groupLegendStyle.position, new Vec3d(groupLegendWidth, groupLegendHeight, groupLegendWidth),
                              new Vec3d((width - groupLegendWidth) / 2, yColorLegendSize + 0.01 * height  + bottomMargin + groupLegendHeight, 0));
    }
    // Runs on every call, also when the legend object is reused, so a changed scroll setting takes
    // effect without a rebuild.
    groupLegend.setScrollableLegend(groupLegendStyle.isScrollableLegend());
    groupLegend.addLegend(aOut, groupLegendStyle.visible);
    // Position 3 adds to the vertical legend space and position 0 to the horizontal; other
    // positions reserve nothing here.
    if (groupLegendStyle.position == 3)
      yColorLegendSize += groupLegend.vLegendOffset + blankSpacePixels;
    else if (groupLegendStyle.position == 0)
      xColorLegendSize += groupLegend.hLegendOffset + blankSpacePixels;
    groupLegendScroll = groupLegend.isScrollable();
    // Assigns the field, not the local above. It keeps the drawn height, which
    // isScrollBarChangeable compares with the scrollable height.
    groupLegendHeight = groupLegend.getBoundingBox(aOut, true).height;
  }

  /**  Assigns the appropriate color mapper when no group variable has been assigned.
  * If data values are mapped to colors, then a ContinuousColorMapper is used to map
  * data values to color symbol properties; otherwise the color mapper is null.
  */
  protected void assignColorMapper()
  {
    // With a group variable the color mapper is left as it was.
    if (!isNoneVariable(groupVariable))
      return;
    // Only mapping 1 gets a color mapper. Any other value leaves it null, and initializeMappers
    // then skips it in the no-group branch.
    if (colorMapping == 1)
    {
      Color startColor = colorLegendStyle.getStartColor();
      Color endColor = colorLegendStyle.getEndColor();
      // An overlay maps one color per response variable over the range 0..count of both plots'
      // variables.
      if (this instanceof Overlay)
        colorMapper = 
          new ContinuousColorMapper(((Overlay)this).plot1DependentVariables.size() + 
                                    ((Overlay)this).plot2DependentVariables.size(), 
                                    0, ((Overlay)this).plot1DependentVariables.size() + 
                                       ((Overlay)this).plot2DependentVariables.size(), 
                                       startColor, endColor);
      else if (isNoneVariable(colorVariable))
        colorMapper = new ContinuousColorMapper(1, 0, 0, startColor, startColor);
      else
      {
        // Zero or one map value uses the mapper's own range. A single value is added as a seed.
        // With two or more, only the first two are used as bounds.
        if (mapValues == null)
          colorMapper = new ContinuousColorMapper(1, startColor, endColor);
        else if (mapValues.length < 2)
        {
          colorMapper = new ContinuousColorMapper(1, startColor, endColor);
          if (mapValues.length == 1)
            colorMapper.addValue(DoubleData.toString(mapValues[0]));
        }
        else
          colorMapper = new ContinuousColorMapper(1, mapValues[0], mapValues[1], startColor, endColor);
      }
    }
    else
      colorMapper = null;
  }

  /**  Assigns the appropriate group mapper.  If some group variable has been assigned,
  * then the appropriate mapper object is created.
  * If no group variable has been assigned, then the group mapper is left unchanged.
  */
  protected void assignGroupMapper()
  {
    if (isNoneVariable(groupVariable))
      return;
    boolean isContinuous = data.isContinuous(groupVariable);
    // Sort 1 selects the sorted mapper variants; every other sort value uses insertion-order
    // mappers.
    switch (groupVariable.sort)
   {
      case 1:
        if (defaultColors)
        {
         if (isContinuous)
          groupMapper = new SortedDiscreteNumericColorMarkerMapper(mapShapes, mapMarkerSizes, mapJoins,
           mapJoinColors, missingSymbol);
         else
          groupMapper = new SortedDiscreteColorMarkerMapper(mapShapes, mapMarkerSizes, mapJoins,
           mapJoinColors);
         // mapColors is read back before the scheme is applied, so it holds the mapper's default
         // colors, not the scheme's.
         mapColors = groupMapper.getMappedColors();
         groupMapper.setColorScheme(groupLegendStyle.getColorScheme());
        }
        else
        {
         if (isContinuous)
          groupMapper = new SortedDiscreteNumericColorMarkerMapper(mapColors, mapShapes, mapMarkerSizes,
           mapJoins, mapJoinColors, missingSymbol);
         else
          groupMapper = new SortedDiscreteColorMarkerMapper(mapColors, mapShapes, mapMarkerSizes,
           mapJoins, mapJoinColors);
        }
      break;
      default:
      if (defaultColors)
      {
       if (isContinuous)
        groupMapper = new DiscreteNumericColorMarkerMapper(mapShapes, mapMarkerSizes, mapJoins,
         mapJoinColors);
       else
        groupMapper = new DiscreteColorMarkerMapper(mapShapes, mapMarkerSizes, mapJoins,
         mapJoinColors);
       mapColors = groupMapper.getMappedColors();
       groupMapper.setColorScheme(groupLegendStyle.getColorScheme());
      }
      else
      {
       if (isContinuous)
        groupMapper = new DiscreteNumericColorMarkerMapper(mapColors, mapShapes, mapMarkerSizes,
         mapJoins, mapJoinColors);
       else
        groupMapper = new DiscreteColorMarkerMapper(mapColors, mapShapes, mapMarkerSizes, mapJoins,
         mapJoinColors);
      }
    }
    // Set only when a group variable exists, because the early return skips it.
    data.setMissingSymbol(missingSymbol);
  }

  /**  Assigns the appropriate marker color mapper.  If a marker color variable has
  * been assigned, then a MarkerColorMapper is created.
  * If no marker color variable has been assigned, then the marker color mapper
  * is left unchanged.
  */
  protected void assignMarkerColorMapper()
  {
    if (isNoneVariable(markerColorVariable))
      return;
    markerColorMapper = new MarkerColorMapper();
  }

  /**  Assigns the appropriate marker shape mapper.  If a marker shape variable has
  * been assigned, then a MarkerShapeMapper is created.
  * If no marker shape variable has been assigned, then the marker shape mapper
  * is left unchanged.
  */
  protected void assignMarkerShapeMapper()
  {
    if (isNoneVariable(markerShapeVariable))
      return;
    markerShapeMapper = new MarkerShapeMapper();
  }

  /**  Creates all required mapper objects for the visualization: those of the
  * superclass, followed by the color, group, marker color and marker shape mappers.
  */
  protected void createMappers()
  {
    // Order matters: the color mapper is built before the group mapper, and initializeMappers
    // relies on both.
    super.createMappers();
    assignColorMapper();
    assignGroupMapper();
    assignMarkerColorMapper();
    assignMarkerShapeMapper();
  }

  protected void estimateLegendPixelSize(Channel aOut)
  {
    super.estimateLegendPixelSize(aOut);
    // Reset every pass so a stale size never survives a change of legend type.
    colorLegendSizePixels = 0;
  
    if (isNoneVariable(groupVariable) && !isNoneVariable(colorVariable) && colorLegendStyle.visible)
    {
      Toolkit tk = Toolkit.getDefaultToolkit();
      FontMetrics fontMetrics = tk.getFontMetrics(colorLegendStyle.labelStyle.createFont());
      int labelHeight = fontMetrics.getHeight();
      fontMetrics = tk.getFontMetrics(colorLegendStyle.valueStyle.createFont());
      int valueHeight = fontMetrics.getHeight();
      if (data.getDisplayLabel(colorVariable) == null)
      {
        // Same formula as addContinuousColorLegend plus one blankSpacePixels. The bottom space
        // gets another blankSpacePixels on top. Example: 14 + 9 + 4 = 27 reserves 31 when
        // blankSpacePixels is 4.
        colorLegendSizePixels = labelHeight + 3 * valueHeight / 4 + blankSpacePixels;
        bottomLegendPixels += colorLegendSizePixels + blankSpacePixels;
      }
      else
      {
        colorLegendSizePixels = 2 * labelHeight + 3 * valueHeight / 4 + blankSpacePixels;
        bottomLegendPixels += colorLegendSizePixels + blankSpacePixels;
      }
    }
    else if (groupLegendStyle.visible ||
            (this instanceof Overlay && ((Overlay)this).groupLegendStylePlot2.getVisible()))
    {
      Toolkit tk = Toolkit.getDefaultToolkit();
      FontMetrics fontMetrics = tk.getFontMetrics(groupLegendStyle.labelStyle.createFont());
      int labelHeight = fontMetrics.getHeight();
      fontMetrics = tk.getFontMetrics(groupLegendStyle.valueStyle.createFont());
      int valueHeight = fontMetrics.getHeight();
      // Ensures at least three value-line heights of side legend width. Example: valueHeight 12
      // and 20 side pixels gives adjustedLegendWidth 16.
      if (leftLegendPixels + rightLegendPixels < 3 * valueHeight)
        adjustedLegendWidth = 3 * valueHeight - (leftLegendPixels + rightLegendPixels);
      else
        adjustedLegendWidth = 0;
      int legendHeight;
      if (groupLegendStyle.isScrollableLegend() && !groupLegendStyle.isUserSetDown())
      {
        // A scrollable legend is 20% of the height plus 1.2 label lines. Example: height 500,
        // labelHeight 15 gives 118. isScrollBarChangeable uses the same formula.
        legendHeight = (int)(0.2 * height + 1.2 * labelHeight);
        prevLegendScrollable = true;
      }
      else
      {
        String[] formattedUniqueLegendLabels = null;
        String[] uniqueLegendLabels = null;
        if (this instanceof Overlay)
        {
          int numPlot1Variables = ((Overlay)this).plot1DependentVariables.size();
          int numPlot2Variables = ((Overlay)this).plot2DependentVariables.size();
          String[] plot1Labels = new String[((Overlay)this).plot1DependentVariables.size()];
          String[] uniqueResponseVariable1 = new String[((Overlay)this).plot1DependentVariables.size()];
          for (int i = 0; i < numPlot1Variables; i++)
          {
            DependentVariable tempVariable = ((Overlay)this).plot1DependentVariables.variableAt(i);
            plot1Labels[i] = data.getDisplayLabel(tempVariable);
            uniqueResponseVariable1[i] = data.getDisplayLabel(tempVariable);
          }
          String[] plot2Labels = new String[((Overlay)this).plot2DependentVariables.size()];
          String[] uniqueResponseVariable2 = new String[((Overlay)this).plot2DependentVariables.size()];
          for (int i = 0; i < numPlot2Variables; i++)
          {
            DependentVariable tempVariable = ((Overlay)this).plot2DependentVariables.variableAt(i);
            plot2Labels[i] = data.getDisplayLabel(tempVariable);
            uniqueResponseVariable2[i] = data.getDisplayLabel(tempVariable);
          }
          String[] uniqueGroupLabels = null;
          String[] uniqueSubgroupLabels = null;
          if (numPlot1Variables == 1 && groupVariable != null && !isNoneVariable(groupVariable))
            uniqueGroupLabels = data.getUniqueStrings(groupVariable);
          if (numPlot2Variables == 1 && ((Overlay)this).plot2SubgroupVariable != null && !isNoneVariable(((Overlay)this).plot2SubgroupVariable))
            uniqueSubgroupLabels = data.getUniqueStrings(((Overlay)this).plot2SubgroupVariable);
          if (uniqueGroupLabels == null)
            uniqueGroupLabels = uniqueResponseVariable1;
          if (uniqueSubgroupLabels == null)
            uniqueSubgroupLabels = uniqueResponseVariable2;
          // An overlay sizes its legend for the longer of the two label lists. These labels are
          // not formatted.
          if (uniqueGroupLabels.length > uniqueSubgroupLabels.length)
          {
            uniqueLegendLabels = uniqueGroupLabels;
            formattedUniqueLegendLabels = uniqueGroupLabels;
          }
          else
          {
            uniqueLegendLabels = uniqueSubgroupLabels;
            formattedUniqueLegendLabels = uniqueSubgroupLabels;
          }
        }
        else
        {
          uniqueLegendLabels = data.getUniqueStrings(groupVariable);
          formattedUniqueLegendLabels = dataUser.format(groupVariable, uniqueLegendLabels);
        }
        if (formattedUniqueLegendLabels == null)
          formattedUniqueLegendLabels = uniqueLegendLabels;
        int actualLegendWidth = (int)(width - leftMargin - rightMargin - leftLegendPixels - rightLegendPixels -
                                     adjustedLegendWidth);
        int actualLegendHeight = height - topMargin - bottomMargin - topLegendPixels - bottomLegendPixels;
        if (title != null)
        {
          Toolkit tkT = Toolkit.getDefaultToolkit();
          FontMetrics fontMetricsT = tkT.getFontMetrics(titleStyle.createFont());
          titleFontPixels = fontMetricsT.getHeight();
          actualLegendHeight = actualLegendHeight - titleFontPixels;
        }
        // A footnote reserves 12 pixels plus one blank space.
        if (footnote != null)
          actualLegendHeight = actualLegendHeight - (12 + blankSpacePixels);
        // The legend never takes more than MAX_LEGEND_HEIGHT of the visualization height.
        actualLegendHeight = Math.min(actualLegendHeight, (int)(height * Visualization.MAX_LEGEND_HEIGHT));
  
        // This legend is never drawn. It is built only to measure how many columns and rows fit in
        // the space left for the legend.
        DiscreteColorLegend tempLeg = new DiscreteColorLegend(null);
        String label;
        if (groupLegendStyle.getLabel() != null)
          label = groupLegendStyle.getLabel();
        else
          label = data.getDisplayLabel(groupVariable);
        tempLeg.setLabel(label);
        tempLeg.valueStyle = groupLegendStyle.valueStyle;
        tempLeg.labelStyle = groupLegendStyle.labelStyle;
        tempLeg.formattedValues = formattedUniqueLegendLabels;
        tempLeg.setIntervals(formattedUniqueLegendLabels.length);
        tempLeg.defaultSize = groupLegendStyle.defaultSize;
        tempLeg.setSize(new Vec3d(actualLegendWidth, actualLegendHeight, 1));
  
        int legendColumns = tempLeg.getMaxNumColumns();
        int legendRows = tempLeg.getMaxNumRows();
        int numColumns;
        if (groupLegendStyle.isUserSetAcross())
        {
          // A request for more columns than fit is clamped and reported through errorMessage.
          if (groupLegendStyle.getAcross() > legendColumns)
            errorMessage = "StatusText.LegendAcrossIgnored";
          numColumns = Math.min(legendColumns, groupLegendStyle.getAcross());
        }
        else
          numColumns = legendColumns;
  
        // At least one column, so the row division below never divides by zero.
        numColumns = Math.max(1, numColumns);
        // Example: 10 labels in 3 columns need ceil(10 / 3) = 4 rows.
        int numRows = (int)Math.ceil((double)formattedUniqueLegendLabels.length / (double)numColumns);
        if (groupLegendStyle.isUserSetDown())
          numRows = Math.min(numRows, groupLegendStyle.getDown());
  
        // Overflow switches the legend to scrollable only once: prevLegendScrollable blocks a
        // second switch on the next estimate pass. setScrollableLegend(true) changes the style
        // object itself, so the switch persists after this call.
        if (numRows > legendRows && !groupLegendStyle.isUserSetDown() && !prevLegendScrollable)
        {
          groupLegendStyle.setScrollableLegend(true);
          prevLegendScrollable = true;
          legendHeight = (int)(0.2 * height + 1.2 * labelHeight);
          errorMessage = "StatusText.LegendTypeIgnored";
        }
        else
        {
          prevLegendScrollable = false;
          if (numRows > legendRows)
          {
            if (groupLegendStyle.isUserSetDown())
              errorMessage = "StatusText.LegendDownIgnored";
            else
              errorMessage = "StatusText.LegendTruncated";
          }
  
          // Each row takes 1.5 value lines, plus 1.2 label lines for the title. Values are rounded
          // up so text is never clipped.
          int fullLegendHeight = (int)Math.ceil(numRows * 1.5 * valueHeight + 1.2 * labelHeight);
          legendHeight = (int)Math.ceil(Math.min(numRows, legendRows) * 1.5 * valueHeight + 1.2 * labelHeight);
          // legendHeightOffset is the height the clipped rows would need. addDiscreteColorLegend
          // adds it back when the graph is hidden. Example: 4 rows, 3 fit, valueHeight 12,
          // labelHeight 15 gives full 90, shown 72, offset 18.
          legendHeightOffset = fullLegendHeight - legendHeight;
        }
      }
      if (groupLegendStyle.defaultSize)
      {
        bottomLegendPixels += legendHeight + blankSpacePixels;
        estimatedLegendHeight = legendHeight + blankSpacePixels;
      }
      else
      {
        // Without default sizing, 75% of the style's height fraction is reserved. Example: 0.2 of
        // 500 gives 75 plus blankSpacePixels.
        bottomLegendPixels += (int)(groupLegendStyle.height * height * 0.75 + blankSpacePixels);
        estimatedLegendHeight = (int)(groupLegendStyle.height * height * 0.75 + blankSpacePixels);
      }
    }
  }

  /**  Gets the value of the color data variable of a selected point
  * (formatted or not).
  * @param   fmt  Whether the color is formatted.
  * @return   A String that represents the color value of the
  * selected point.
  */
  public String getClickedColor(boolean fmt)
  {
    // Formatting is skipped for a null value, which is returned as is.
    if (fmt && clickedColor != null)
      return dataUser.format(colorVariable, clickedColor);
    return clickedColor;
  }

  /**  Returns the color value of a selected point in original form.
  * @return   The color value of the selected point in original form.
  */
  public Object getClickedColorValue()
  {
    return Visualization.getRawObject(data.getType(colorVariable), clickedColor);
  }

  /**  Gets the value of the column data variable of a selected point
  * (formatted or not).
  * @param   fmt  Whether the column is formatted.
  * @return  A String that represents the column value of the
  * selected point.
  */
  public String getClickedColumn(boolean fmt)
  {
    if (fmt && clickedColumn != null)
      return dataUser.format(columnVariable, clickedColumn);
    return clickedColumn;
  }


  /**  Returns the column value of a selected point in original form.
  * @return   The column value of the selected point in original form.
  */
  public Object getClickedColumnValue()
  {
    return Visualization.getRawObject(data.getType(columnVariable), clickedColumn);
  }

  /**  Gets the value of the group data variable of a selected point
  * (formatted or not).
  * @param   fmt  Whether the group is formatted.
  * @return  A String that represents the group value of the selected point.
  */
  public String getClickedGroup(boolean fmt)
  {
    if (fmt && clickedGroup != null)
      return dataUser.format(groupVariable, clickedGroup);
    return clickedGroup;
  }

  /**  Returns the group value of a selected point in original form.
  * @return   The group value of the selected point in original form.
  */
  public Object getClickedGroupValue()
  {
    return Visualization.getRawObject(data.getType(groupVariable), clickedGroup);
  }

  /**  Gets the value of the height variable of a selected point (formatted or not).
  * @param   fmt  Whether the height is formatted.
  * @return  A String that represents the height value of the selected point.
  */
  public String getClickedHeight(boolean fmt)
  {
    if (fmt && clickedHeight != null)
      return dataUser.format(heightVariable, clickedHeight);
    return clickedHeight;
  }

  /**  Returns the height value of a selected point in original form.
  * @return   The height value of the selected point in original form.
  */
  public Object getClickedHeightValue()
  {
    return Visualization.getRawObject(data.getType(heightVariable), clickedHeight);
  }

  /**  Gets the value of the row data variable of a selected point
  * (formatted or not).
  * @param   fmt  Whether the row is formatted
  * @return  A String that represents the row value of the selected point.
  */
  public String getClickedRow(boolean fmt)
  {
    if (fmt && clickedRow != null)
      return dataUser.format(rowVariable, clickedRow);
    return clickedRow;
  }

  /**  Returns the row value of a selected point in original form.
  * @return   The row value of the selected point in original form.
  */
  public Object getClickedRowValue()
  {
    return Visualization.getRawObject(data.getType(rowVariable), clickedRow);
  }

  /**  Gets the style of the color legend that has been applied to the visualization.
  * @return  A ContinuousColorLegendStyle containing the settings for how the color
  * legend is to be drawn.
  */
  public ContinuousColorLegendStyle getColorLegendStyle()
  {
    return colorLegendStyle;
  }

  /**  Gets the color data variable.
  * @return  A DependentVariable representing the color data variable assigned to the visualization.
  */
  public DependentVariable getColorVariable()
  {
    return colorVariable;
  }

  /**  Gets the style of the category legend that has been applied to the visualization.
  * @return  A DiscreteColorLegendStyle containing the settings for how the category
  * legend is to be drawn.
  */
  public DiscreteColorLegendStyle getGroupLegendStyle()
  {
    return groupLegendStyle;
  }

  /**  Gets the category data variable.
  * @return  An IndependentVariable representing the category data variable assigned to the visualization.
  */
  public IndependentVariable getGroupVariable()
  {
    return groupVariable;
  }

  /**  Gets the category color mapping colors used for the visualization.
  * @return  A Vector containing the category color mapping colors.
  */
  public Vector getMapColors()
  {
    // Writes the ramp colors into mapColors before returning it.
    resetMapColors();
    return mapColors;
  }

  /**  Gets the category join colors used for the visualization.
  * @return  A Color array containing the category join colors.
  */
  public Color[] getMapJoinColors()
  {
    return mapJoinColors;
  }

  /**  Gets the category joins used for the visualization.
  * @return  An int array containing the category joins.
  */
  public int[] getMapJoins()
  {
    return mapJoins;
  }

  /**  Gets the category marker sizes used for the visualization.
  * @return  A double array containing the category marker sizes.
  */
  public double[] getMapMarkerSizes()
  {
    return mapMarkerSizes;
  }

  /**  Gets the category marker shapes used for the visualization.
  * @return  An int array containing the category marker shapes.
  */
  public int[] getMapShapes()
  {
    return mapShapes;
  }

  /**  Gets the marker color variable.
  * @return  A SymbolVariable representing the marker color variable assigned to the visualization.
  */
  public SymbolVariable getMarkerColorVariable()
  {
    return markerColorVariable;
  }

  /**  Gets the marker shape variable.
  * @return  A SymbolVariable representing the marker shape variable assigned to the visualization.
  */
  public SymbolVariable getMarkerShapeVariable()
  {
    return markerShapeVariable;
  }

  /**  Gets the color values of selected items in the visualization.
  * @param   fmt  Whether the values are formatted.
  * @return  The color values of pick items found in the picking list.
  * @see com.ralnoro.graphics.util.ods.visualize.ColorCityscape#getClickedColor
  */
  public Object[] getPickedColorValues(boolean fmt)
  {
    if (isNoneVariable(colorVariable))
      return null;
    // Pick slot 2 holds the color value; the group uses the same slot.
    return Visualization.getPickedValues(fmt, pickList, 2, dataUser, colorVariable);
  }

  /**  Gets the column values of selected items in the visualization.
  * @param   fmt  Whether the values are formatted.
  * @return  The column values of pick items found in the picking list.
  * @see com.ralnoro.graphics.util.ods.visualize.ColorCityscape#getClickedColumn
  */
  public Object[] getPickedColumnValues(boolean fmt)
  {
    return Visualization.getPickedValues(fmt, pickList, 1, dataUser, columnVariable);
  }

  /**  Gets the category values of selected items in the visualization.
  * @param   fmt  Whether the values are formatted.
  * @return  The category values of pick items found in the picking list.
  * @see com.ralnoro.graphics.util.ods.visualize.ColorCityscape#getClickedGroup
  */
  public Object[] getPickedGroupValues(boolean fmt)
  {
    if (isNoneVariable(groupVariable))
      return null;
    return Visualization.getPickedValues(fmt, pickList, 2, dataUser, groupVariable);
  }

  /**  Gets the height values of selected items in the visualization.
  * @param   fmt  Whether the values are formatted.
  * @return  The height values of Pick items found in the picking list.
  * @see com.ralnoro.graphics.util.ods.visualize.ColorCityscape#getClickedHeight
  */
  public Object[] getPickedHeightValues(boolean fmt)
  {
    return Visualization.getPickedValues(fmt, pickList, 3, dataUser, heightVariable);
  }

  /**  Gets the row values of selected items in the visualization.
  * @param   fmt  Whether the values are formatted.
  * @return  The row values of Pick items found in the picking list.
  * @see com.ralnoro.graphics.util.ods.visualize.ColorCityscape#getClickedRow
  */
  public Object[] getPickedRowValues(boolean fmt)
  {
    return Visualization.getPickedValues(fmt, pickList, 0, dataUser, rowVariable);
  }

  // Returns the thumb position of the group legend.
  protected double getScrollableThumb()
  {
    // Requires a built group legend.
    return groupLegend.thumb;
  }

  protected void initializeMappers()
  {
    int rowCount = data.getRowCount();
    int i;
    // Initialize the mappers when no group variable is assigned.
    if (isNoneVariable(groupVariable))
    {
      for (i = 0; i < rowCount; i++)
      {
        data.setRow(i);
        if (isSkipObservation())
          continue;
        // Initialize row mapper.
        if (!(rowLegendStyle.isFixedDataRange() && data.isContinuous(rowVariable)))
          if (data.isValueMissing(rowVariable))
            rowMapper.addValue(missingSymbol);
          else
            rowMapper.addValue(data.getString(rowVariable));
        // Initialize column mapper.
        if ((!columnLegendStyle.isFixedDataRange() && !data.isValueMissing(columnVariable))
         || !data.isContinuous(columnVariable))
          if (data.isValueMissing(columnVariable))
            columnMapper.addValue(missingSymbol);
          else
            columnMapper.addValue(data.getString(columnVariable));
          
        // Initialize height mapper.
        if (!heightLegendStyle.isFixedDataRange() && !data.isValueMissing(heightVariable))
          heightMapper.addValue(data.getString(heightVariable));
        // Initialize color mapper.
        if (colorMapper != null)
          colorMapper.addValue(data.getString(colorVariable));
        // Initialize marker color mapper.
        if (!isNoneVariable(markerColorVariable))
          markerColorMapper.addValue(data.getString(markerColorVariable));
        // Initialize marker shape mapper.
        if (!isNoneVariable(markerShapeVariable))
          markerShapeMapper.addValue(data.getString(markerShapeVariable));
      }
      // Add explicit values
      if (rowLegendStyle.isFixedDataRange() && data.isContinuous(rowVariable))
      {
        rowMapper.addValue(DoubleData.toString(rowLegendStyle.getDataMinValue()));
        rowMapper.addValue(DoubleData.toString(rowLegendStyle.getDataMaxValue()));
      }
      else if (data.isContinuous(rowVariable) && rowLegendStyle.ticksBeginAtZero &&
               rowLegendStyle.getDataMinValue() >= 0)
        rowMapper.addValue(DoubleData.toString(0));
  
      if (columnLegendStyle.isFixedDataRange() && data.isContinuous(columnVariable))
      {
        columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMinValue()));
        columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMaxValue()));
      }
      else if (data.isContinuous(columnVariable) && columnLegendStyle.ticksBeginAtZero &&
               columnLegendStyle.getDataMinValue() >= 0)
        columnMapper.addValue(DoubleData.toString(0));
  
      if (heightLegendStyle.isFixedDataRange())
      {
         double minValue = 0;
         double maxValue = 0;
         // Bounds the user did not set come from the data at index - 1 of the height variable.
         // They are written back to the style, so later passes see them as set.
         int j = heightVariable.getIndex();
         if (heightLegendStyle.isUserSetMin())
           minValue = heightLegendStyle.getDataMinValue();
         else
         {
           minValue = data.getMinValue(j - 1);
           heightLegendStyle.setDataMinValue(minValue);
         }
         if (heightLegendStyle.isUserSetMax())
          maxValue = heightLegendStyle.getDataMaxValue();
         else
         {
           maxValue = data.getMaxValue(j - 1);
           heightLegendStyle.setDataMaxValue(maxValue);
         }
         heightMapper.addValue(DoubleData.toString(minValue));
         heightMapper.addValue(DoubleData.toString(maxValue));
      }
      else if (heightLegendStyle.getDataMinValue() >= 0 && heightLegendStyle.ticksBeginAtZero)
        heightMapper.addValue(DoubleData.toString(0));
    }
    else
    {
      // Initialize the mappers, including the group mapper.
      for (i = 0; i < rowCount; i++)
      {
        data.setRow(i);
        if (isSkipObservation())
          continue;
        // Initialize row mapper.
        if (!(rowLegendStyle.isFixedDataRange() && data.isContinuous(rowVariable)))
          rowMapper.addValue(data.getString(rowVariable));
        // Initialize column mapper.
        if ((!columnLegendStyle.isFixedDataRange() && !data.isValueMissing(columnVariable))
          || !data.isContinuous(columnVariable))
          if (data.isValueMissing(columnVariable))
            columnMapper.addValue(missingSymbol);
          else
            columnMapper.addValue(data.getString(columnVariable));
  
        // Initialize height mapper.
        if (!heightLegendStyle.isFixedDataRange() && !data.isValueMissing(heightVariable))
          heightMapper.addValue(data.getString(heightVariable));
  
        // Initialize group mapper.
        if (data.isValueMissing(groupVariable))
          groupMapper.addValue(missingSymbol);
        else
          groupMapper.addValue(data.getString(groupVariable));
        // Initialize marker color mapper.
        if (!isNoneVariable(markerColorVariable))
          markerColorMapper.addValue(data.getString(markerColorVariable));
        // Initialize marker shape mapper.
        if (!isNoneVariable(markerShapeVariable))
          markerShapeMapper.addValue(data.getString(markerShapeVariable));
      }
      // numGroups counts distinct group values after all rows are added.
      numGroups = groupMapper.getIntervalCount();
  
      if (rowLegendStyle.isFixedDataRange() && data.isContinuous(rowVariable))
       {
         rowMapper.addValue(DoubleData.toString(rowLegendStyle.getDataMinValue()));
         rowMapper.addValue(DoubleData.toString(rowLegendStyle.getDataMaxValue()));
       }
       else if (data.isContinuous(rowVariable) && rowLegendStyle.ticksBeginAtZero &&
                rowLegendStyle.getDataMinValue() >= 0)
         rowMapper.addValue(DoubleData.toString(0));
       if (columnLegendStyle.isFixedDataRange() && data.isContinuous(columnVariable))
       {
         columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMinValue()));
         columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMaxValue()));
       }
       else if (data.isContinuous(columnVariable) && columnLegendStyle.ticksBeginAtZero &&
                columnLegendStyle.getDataMinValue() >= 0)
         columnMapper.addValue(DoubleData.toString(0));
       // With a group variable, a fixed height range uses the style's values as they are, with no
       // fallback to the data.
       if (heightLegendStyle.isFixedDataRange())
       {
         heightMapper.addValue(DoubleData.toString(heightLegendStyle.getDataMinValue()));
         heightMapper.addValue(DoubleData.toString(heightLegendStyle.getDataMaxValue()));
       }
       else if (heightLegendStyle.getDataMinValue() >= 0 && heightLegendStyle.ticksBeginAtZero)
         heightMapper.addValue(DoubleData.toString(0));
    }
     // Fails when every observation was skipped or fixed, leaving rows or columns empty.
     if (rowMapper.getIntervalCount() == 0 || columnMapper.getIntervalCount() == 0)
       throw new VisualizationException("The values of an entire column are missing.");
  }

  protected boolean isRegionPicked(int x, int y)
  {
    // groupLegendScroll is checked first, so groupLegendBox is only read when the drawn legend can
    // scroll.
    if (groupLegendStyle.getVisible())
      return (groupLegendScroll && groupLegendBox.contains(x, y));
    else
      return false;
  }

  public boolean isScrollBarChangeable()
  {
    if (groupLegend == null)
      return false;
    boolean sbChangable;
    Toolkit tk = Toolkit.getDefaultToolkit();
    FontMetrics fontMetrics = tk.getFontMetrics(groupLegendStyle.labelStyle.createFont());
    int labelHeight = fontMetrics.getHeight();
    // Same scrollable-height formula as estimateLegendPixelSize.
    double legendHeight = 0.2 * height + 1.2 * labelHeight;
    // A user-set row count never allows scroll bar changes.
    if (groupLegendStyle.isUserSetDown())
      sbChangable = false;
    else
      if (groupLegendStyle.isScrollableLegend())
        if (groupLegend.isScrollable())
          sbChangable = true;
        else
          sbChangable = false;
      else
        if (groupLegendHeight > legendHeight)
          sbChangable = true;
        else
          sbChangable = false;
    return sbChangable;
  }

  /**  Determines whether Cityscape instances containing thumbnail slider
  * scroll bars currently display those sliders.
  * @return logical value indicating whether these scroll bars are currently 
  * displayed.
  */
  public boolean isScrollBarShown()
  {
    if (groupLegend == null) return false;
    
    return groupLegendStyle.isScrollableLegend() && groupLegend.isScrollable();
 }

  protected boolean isSkipObservation()
  {
    boolean skip = false;
    // With missing values retained, only a missing color value skips a row. A missing row value
    // also skips it when a row variable is set and its mapper is not discrete. A column mapper
    // that is neither discrete nor continuous skips nothing.
    if (missingRetained)
    {
      if (!(isNoneVariable(rowVariable)) && !(rowMapper instanceof DiscreteMapper))
      {
        if (columnMapper instanceof DiscreteMapper)
          if (data.isValueMissing(colorVariable) || data.isValueMissing(rowVariable))
            skip = true;
          else
            skip = false;
        else if (columnMapper instanceof ContinuousMapper)
        {
          if (data.isValueMissing(colorVariable) || data.isValueMissing(rowVariable))
            skip = true;
          else
            skip = false;
        }
      }
      else
      {
        if (columnMapper instanceof DiscreteMapper)
          if (data.isValueMissing(colorVariable))
            skip = true;
          else
            skip = false;
        else if (columnMapper instanceof ContinuousMapper)
        {
          if (data.isValueMissing(colorVariable))
            skip = true;
          else
            skip = false;
        }
      }
    }
    else
    {
      // Otherwise any missing row, column, height or color value skips the row. The group variable
      // takes the place of color when it is assigned.
      if (isNoneVariable(groupVariable))
      {
        if (data.isValueMissing(rowVariable) || data.isValueMissing(columnVariable) ||
           data.isValueMissing(colorVariable) || data.isValueMissing(heightVariable))
          skip = true;
      }
      else if (data.isValueMissing(rowVariable) || data.isValueMissing(columnVariable) ||
               data.isValueMissing(groupVariable) || data.isValueMissing(heightVariable))
        skip = true;
    }
    return skip;
  }

  /**
   * The arrays need at least four slots: 0 row, 1 column, 2 color or group, 3 height. The
   * getPicked methods use the same positions.
   */
  protected void parseProbeInfo(String[] pData, String[] pDataLabels, String[] pDataValues)
  {
    // A null label leaves its slot untouched.
    if (rowLabel != null)
    {
      pDataLabels[0] = rowLabel;
      pDataValues[0] = dataUser.format(rowVariable, pData[0]);
    }
    if (columnLabel != null)
    {
      pDataLabels[1] = columnLabel;
      pDataValues[1] = dataUser.format(columnVariable, pData[1]);
    }
    if (colorLabel != null)
    {
      pDataLabels[2] = colorLabel;
      pDataValues[2] = dataUser.format(colorVariable, pData[2]);
    }
    else if (groupLabel != null)
    {
      pDataLabels[2] = groupLabel;
      pDataValues[2] = dataUser.format(groupVariable, pData[2]);
    }
    if (heightLabel != null)
    {
      pDataLabels[3] = heightLabel;
      pDataValues[3] = dataUser.format(heightVariable, pData[3]);
    }
    clickedRow = pData[0];
    clickedColumn = pData[1];
    clickedHeight = pData[3];
    // Only one of clickedColor and clickedGroup is updated; the other keeps its last value until
    // resetClickedItems.
    if (colorLabel != null)
      clickedColor = pData[2];
    else
      clickedGroup = pData[2];
  }

  /**  Provides the logic for summarizing the data included in the visualization
  * with respect to the category, height, and color variables.
  */
  protected void processDataModel()
  {
    // Summarization is turned off when a category is continuous, or when height and color each are
    // none or use statistic 0 or 1.
    DataModelProcessor dmp = new DataModelProcessor(dataUser);
    IndependentVariable summaryCategories[] = new IndependentVariable[2];

    if (!is3DScatterPlot() )
    {
      summaryCategories[0] = columnVariable;
      summaryCategories[1] = groupVariable;
      if ( dataUser.isContinuous(columnVariable) )
      {
        dmp.noSummarization = true;
        dmp.missingSymbolReplaced = false;
      }
      else 
        if ( ( isNoneVariable(heightVariable) || heightVariable.statistic == 1 || heightVariable.statistic == 0 )
             && ( isNoneVariable(colorVariable) || colorVariable.statistic == 1 || colorVariable.statistic == 0 ))
        {
          dmp.noSummarization = true;
          dmp.missingSymbolReplaced = false;
        }
    }
    else
    {
      summaryCategories[0] = rowVariable;
      summaryCategories[1] = columnVariable;
      // Reference comparison: validateVariables makes groupVariable the same object as rowVariable
      // when their indices match.
      if ( groupVariable != rowVariable )
      {
        if ( dataUser.isContinuous(columnVariable) || dataUser.isContinuous(rowVariable) )
        {
          dmp.noSummarization = true;
          dmp.missingSymbolReplaced = false;
        }
        else if ( ( isNoneVariable(heightVariable) || heightVariable.statistic == 1 || heightVariable.statistic == 0 )
              && ( isNoneVariable(colorVariable) || colorVariable.statistic == 1 || colorVariable.statistic == 0 ))
        {
          dmp.noSummarization = true;
          dmp.missingSymbolReplaced = false;
        }
      }
      else if ( dataUser.isContinuous(columnVariable) )
      {
        dmp.noSummarization = true;
        dmp.missingSymbolReplaced = false;
      }
      else if ( ( isNoneVariable(heightVariable) || heightVariable.statistic == 1 || heightVariable.statistic == 0 )
            && ( isNoneVariable(colorVariable) || colorVariable.statistic == 1 || colorVariable.statistic == 0 ))
      {
        dmp.noSummarization = true;
        dmp.missingSymbolReplaced = false;
      }
    }
    DependentVariable summaryResponses[] = new DependentVariable[2];
    summaryResponses[0] = heightVariable;
    summaryResponses[1] = colorVariable;
    SymbolVariable summarySymbolVariables[] = new SymbolVariable[2];
    summarySymbolVariables[0] = markerColorVariable;
    summarySymbolVariables[1] = markerShapeVariable;
    dmp.showStatistic = showStatistic;
    dmp.missingRetained = missingRetained;
    dmp.missingSymbol = missingSymbol;
    // From here data is the processed model, so the labels below are read from it.
    data = dmp.process(summaryCategories, summaryResponses, summarySymbolVariables);

    resetResponseVariable(heightVariable);
    rowLabel = data.getLabel(rowVariable);
    if (rowLabel == null || rowLabel.length() == 0)
      rowLabel = "Row";
    columnLabel = data.getLabel(columnVariable);
    if (columnLabel == null || columnLabel.length() == 0)
      columnLabel = "Column";
    heightLabel = data.getLabel(heightVariable);
    if (heightLabel == null || heightLabel.length() == 0)
      heightLabel = "Height";
    if (isNoneVariable(groupVariable))
    {
      groupLabel = null;
      colorLabel = data.getLabel(colorVariable);
      if (colorLabel == null || colorLabel.length() == 0)
        colorLabel = "Color";
      // The color label is dropped when it repeats the height label, so the probe shows the value
      // once.
      if (colorLabel.equals(heightLabel))
        colorLabel = null;
    }
    else
    {
      colorLabel = null;
      groupLabel = data.getLabel(groupVariable);
      if (groupLabel == null || groupLabel.length() == 0)
        groupLabel = "Group";
      // The group label is dropped when it repeats a category label.
      if (groupLabel.equals(columnLabel) || groupLabel.equals(rowLabel))
        groupLabel = null;
    }
  }

  // Removes only the legends handled by the superclass.
  protected void removeAxisLegends()
  {
    // Only the superclass legends are removed; this class's legend fields stay.
    super.removeLegends();
  }

  protected void removeLegends()
  {
    super.removeLegends();
    // Clearing the legend fields forces addContinuousColorLegend and addDiscreteColorLegend to
    // rebuild them.
    groupLegend = null;

    if (this instanceof Overlay)
      ((Overlay)this).groupLegendPlot2 = null;
    groupLegendBox = null;
    groupLegendScroll = false;
    colorLegend = null;
  }

  protected void resetClickedItems()
  {
    clickedRow = null;
    clickedColumn = null;
    clickedHeight = null;
    clickedColor = null;
    clickedGroup = null;
  }

  private void resetLegendColors()
  {
    // Copies mapColors elements 0 and 1 into the ramp; fewer colors leave the missing ends
    // unchanged.
    int numColors = mapColors.size();
    if (numColors > 0)
      colorLegendStyle.setStartColor((Color)mapColors.elementAt(0));
    if (numColors > 1)
      colorLegendStyle.setEndColor((Color)mapColors.elementAt(1));
  }

  private void resetMapColors()
  {
    int numColors = 0;
    if (mapColors != null)
      numColors = mapColors.size();
    else
      mapColors = new Vector();
    // Writes the ramp back into mapColors. An empty list gets both colors. A one-element list only
    // has its first color replaced.
    if (numColors > 0)
      mapColors.setElementAt(colorLegendStyle.getStartColor(), 0);
    else
      mapColors.addElement(colorLegendStyle.getStartColor());
    if (numColors > 1)
      mapColors.setElementAt(colorLegendStyle.getEndColor(), 1);
    else if (numColors == 0)
      mapColors.addElement(colorLegendStyle.getEndColor());
  }

  /**  Resets the variables for this visualization to their initial selection.
  */
  public void resetVariables()
  {
    super.resetVariables();
    if (colorVariable == null)
      colorVariable = new DependentVariable();
    else
      colorVariable.setAutomatic(true);
    if (groupVariable == null)
      groupVariable = new IndependentVariable();
    else
      groupVariable.setAutomatic(true);
    // The group index is cleared even when the variable object is kept.
    groupVariable.setIndex(-1);
    if (markerColorVariable == null)
    {
      markerColorVariable = new SymbolVariable();
      markerColorVariable.setIndex(-1);
    }
    if (markerShapeVariable == null)
    {
      markerShapeVariable = new SymbolVariable();
      markerShapeVariable.setIndex(-1);
    }
  }

  protected void scaleText(Channel aOut)
  {
    super.scaleText(aOut);
    // Only one legend's text is scaled: the color legend with a color variable, otherwise the
    // group legend. Example: size 10, range 4, scaleFactor 0.5 gives 12.
    if (!isNoneVariable(colorVariable))
    {
      TextStyle labelStyle = colorLegendStyle.getLabelStyle();
      if (labelStyle.isScalable())
        labelStyle.curSize = labelStyle.getSize() + labelStyle.getSizeRange() * scaleFactor;
      else
        labelStyle.curSize = labelStyle.getSize();
      TextStyle valueStyle = colorLegendStyle.getValueStyle();
      if (valueStyle.isScalable())
        valueStyle.curSize = valueStyle.getSize() + valueStyle.getSizeRange() * scaleFactor;
      else
        valueStyle.curSize = valueStyle.getSize();
    }
    else
    {
      TextStyle labelStyle = groupLegendStyle.getLabelStyle();
      if (labelStyle.isScalable())
        labelStyle.curSize = labelStyle.getSize() + labelStyle.getSizeRange() * scaleFactor;
      else
        labelStyle.curSize = labelStyle.getSize();
      TextStyle valueStyle = groupLegendStyle.getValueStyle();
      if (valueStyle.isScalable())
        valueStyle.curSize = valueStyle.getSize() + valueStyle.getSizeRange() * scaleFactor;
      else
        valueStyle.curSize = valueStyle.getSize();
    }
  }

  protected void scrollRegion(Channel aOut, int currentX, int currentY, int initialX, int initialY)
  {
    double deltaX = currentX - initialX;
    double deltaY = currentY - initialY;
    setStandardView(aOut);

    // List 6 holds the thumb and legend content, list 5 the label boxes. List 6 is replayed
    // clipped to groupLegendBox, then list 5 unclipped.
    if (this instanceof Overlay)
    {
      aOut.glNewList(6L, true);
      if (groupLegend != null && ((Overlay)this).groupLegendPlot2 == null)
      {
        // Scroll direction 3 drags by pixel deltas. Direction 1 steps back one, any other steps
        // forward one.
        if (scrollDirection == 3)
          groupLegend.moveThumb(aOut, deltaX, deltaY);
        else
        {
          int dragDirection;
          if (scrollDirection == 1)
            dragDirection = -1;
          else
            dragDirection = 1;
          groupLegend.moveThumb(aOut, dragDirection);
        }
      }
      else if (groupLegend == null && ((Overlay)this).groupLegendPlot2 != null)
      {
        if (scrollDirection == 3)
          ((Overlay)this).groupLegendPlot2.moveThumb(aOut, deltaX, deltaY);
        else
        {
          int dragDirection;
          if (scrollDirection == 1)
            dragDirection = -1;
          else
            dragDirection = 1;
          ((Overlay)this).groupLegendPlot2.moveThumb(aOut, dragDirection);
        }
      }
      else if (groupLegend != null && ((Overlay)this).groupLegendPlot2 != null)
      {
        // With both overlay legends, the half of the width under the pointer decides which legend
        // the deltas belong to. The stored deltas carry over between calls.
        if (currentX < width / 2.0)
        {
          plot1X = deltaX;
          plot1Y = deltaY;
        }
        else
        {
          plot2X = deltaX;
          plot2Y = deltaY;
        }

        if (scrollDirection == 3)
        {
          if (currentX < width / 2.0)
          {
            groupLegend.moveThumb(aOut, plot1X, plot1Y);
            // The other legend is still redrawn, since the cleared box covers both legends.
            if (((Overlay)this).groupLegendPlot2.isScrollable())
              ((Overlay)this).groupLegendPlot2.moveThumb(aOut, 0, 0);
            else
              ((Overlay)this).groupLegendPlot2.redraw(aOut);
          }
          else
          {
            if (groupLegend.isScrollable())
              groupLegend.moveThumb(aOut, 0, 0);
            else
              groupLegend.redraw(aOut);
            ((Overlay)this).groupLegendPlot2.moveThumb(aOut, plot2X, plot2Y);
          }
        }
        else
        {
          int dragDirection;
          if (scrollDirection == 1)
            dragDirection = -1;
          else
            dragDirection = 1;
          if (currentX < width / 2.0)
          {
            groupLegend.moveThumb(aOut, dragDirection);
            if (((Overlay)this).groupLegendPlot2.isScrollable())
              ((Overlay)this).groupLegendPlot2.moveThumb(aOut, 0, 0);
            else
              ((Overlay)this).groupLegendPlot2.redraw(aOut);
          }
          else
          {
            if (groupLegend.isScrollable())
              groupLegend.moveThumb(aOut, 0, 0);
            else
              groupLegend.redraw(aOut);
            ((Overlay)this).groupLegendPlot2.moveThumb(aOut, dragDirection);
          }
        }
      }
      aOut.glEndList();
    }
    else
    {
      // This branch requires groupLegend to be non-null.
      aOut.glNewList(6L, true);
      if (scrollDirection == 3)
        groupLegend.moveThumb(aOut, deltaX, deltaY);
      else
      {
        int dragDirection;
        if (scrollDirection == 1)
          dragDirection = -1;
        else
          dragDirection = 1;
        groupLegend.moveThumb(aOut, dragDirection);
      }
      aOut.glEndList();
    }
    aOut.glNewList(5L, true);
    if (groupLegend != null)
      groupLegend.addLabelsBox(aOut);
    if (this instanceof Overlay && ((Overlay)this).groupLegendPlot2 != null)
      ((Overlay)this).groupLegendPlot2.addLabelsBox(aOut);
    aOut.glEndList();

    // groupLegendBox must be set by setLegendBoundingBoxes before scrolling.
    if (transparent)
      aOut.copyBuffer(groupLegendBox, 2);
    else
      aOut.clearBuffer(groupLegendBox);
    aOut.setClip(groupLegendBox);
    aOut.glCallList(6L, true);
    aOut.resetClip();
    aOut.glCallList(5L, true);
    aOut.glRefresh(groupLegendBox);
    setFinalView(aOut);
  }

  /** Sets the style attributes of the color legend.  The style attributes include
  * whether the legend is drawn.
  * @param   cRamp  A ContinuousColorLegendStyle containing the settings for how the color legend should be drawn.
  */
  public void setColorLegendStyle(ContinuousColorLegendStyle cRamp)
  {
    colorLegendStyle = cRamp;
  }

  public void setColorMapping(int mapping, Color[] colors, double[] thresholds)
  {
    super.setColorMapping(mapping, colors, thresholds);
    // Keeps the color ramp ends in step with the new map colors.
    resetLegendColors();
  }

  /** Sets the color data variable.
  * @param   varColor  A DependentVariable representing the color data variable.
  */
  public void setColorVariable(DependentVariable varColor)
  {
    // Null becomes a fresh variable with index -1, so the variable field is never null after a
    // setter.
    if (varColor == null)
    {
      colorVariable = new DependentVariable();
      colorVariable.setIndex(-1);
    }
    else
      colorVariable = varColor;
  }

  /**  Sets the style attributes of the category legend.  The style attributes include
  * whether the legend is drawn.
  * @param   catRamp   A DiscreteColorLegendStyle containing the settings for how the category legend should be drawn.
  */
  public void setGroupLegendStyle(DiscreteColorLegendStyle catRamp)
  {
    groupLegendStyle = catRamp;
    // With default colors, the new style's scheme replaces mapColors.
    if (defaultColors)
      mapColors = DiscreteColorMapper.getMappedColors(groupLegendStyle.getColorScheme());
  }

  /**  Sets the category data variable.
  * @param   varGroup  An IndependentVariable representing the category data variable.
  */
  public void setGroupVariable(IndependentVariable varGroup)
  {
    if (varGroup == null)
    {
      groupVariable = new IndependentVariable();
      groupVariable.setIndex(-1);
    }
    else
      groupVariable = varGroup;
  }

  protected void setLegendBoundingBoxes(Channel aOut)
  {
    if (this instanceof Overlay)
    {
      if (((Overlay)this).needPlotLegend && ((Overlay)this).groupLegendStyle.getVisible() && ((Overlay)this).groupLegend != null)
      {
        groupLegendBox = groupLegend.getBoundingBox(aOut, true);
        if (((Overlay)this).needPlot2Legend && ((Overlay)this).groupLegendStylePlot2.getVisible() && ((Overlay)this).groupLegendPlot2 != null)
        {
          Rectangle boundingBoxPlot2 = ((Overlay)this).groupLegendPlot2.getBoundingBox(aOut, true);
          // Widens the box to the right edge of the second legend. Example: first x 10 width 100,
          // second x 200 width 80 gives width 270.
          groupLegendBox.width = groupLegendBox.width + boundingBoxPlot2.width + boundingBoxPlot2.x -
                                (groupLegendBox.x + groupLegendBox.width);
          groupLegendBox.height = Math.max(groupLegendBox.height, boundingBoxPlot2.height);
        }
      }
      else if (((Overlay)this).needPlot2Legend && ((Overlay)this).groupLegendStylePlot2.getVisible() && ((Overlay)this).groupLegendPlot2 != null)
        groupLegendBox = ((Overlay)this).groupLegendPlot2.getBoundingBox(aOut, true);
    }
    else
    {
      if (groupLegendStyle.getVisible() && groupLegend != null)
        groupLegendBox = groupLegend.getBoundingBox(aOut, true);
    }
  }

  public void setMapColors(Vector mapColorsVector)
  {
    super.setMapColors(mapColorsVector);
    resetLegendColors();
  }

  public void setMapColors(Color[] mapCols)
  {
    super.setMapColors(mapCols);
    resetLegendColors();
  }

  /**  Sets the category join colors used for the visualization.
  * @param   mapJoinColors  A Color array containing the category join colors.
  */
  public void setMapJoinColors (Color[] mapJoinColors)
  {
    this.mapJoinColors = mapJoinColors;
  }

  /**  Sets the category joins used for the visualization.
  * @param   mapJoins  An int array containing the category joins.
  */
  public void setMapJoins(int[] mapJoins)
  {
    this.mapJoins = mapJoins;
  }

  /**  Sets the category marker sizes used for the visualization.
  * @param   mapMarkerSizes  A double array containing the category marker sizes.
  */
  public void setMapMarkerSizes(double[] mapMarkerSizes)
  {
    this.mapMarkerSizes = mapMarkerSizes;
  }

  /**  Sets the category marker shapes used for the visualization.
  * @param   mapShapes   An int array containing the category marker shapes.
  */
  public void setMapShapes(int[] mapShapes)
  {
    this.mapShapes = mapShapes;
    // Setting shapes marks the markers as user defined.
    setUserMarker(true);
  }

  /**  Sets the marker color variable.
  * @param   varMarkerColor   A SymbolVariable representing the marker color variable.
  */
  public void setMarkerColorVariable(SymbolVariable varMarkerColor)
  {
    if (varMarkerColor == null)
    {
      markerColorVariable = new SymbolVariable();
      markerColorVariable.setIndex(-1);
    }
    else
      markerColorVariable = varMarkerColor;
  }

  /**  Sets the marker shape variable.
  * @param   varMarkerShape   A SymbolVariable representing the marker shape variable.
  */
  public void setMarkerShapeVariable(SymbolVariable varMarkerShape)
  {
    if (varMarkerShape == null)
    {
      markerShapeVariable = new SymbolVariable();
      markerShapeVariable.setIndex(-1);
    }
    else
      markerShapeVariable = varMarkerShape;
  }

  protected abstract void setProjection(Channel aOut);

  public void setUserMarker(boolean isUserMarkerType)
  {
    userMarker = isUserMarkerType;
  }

  //Return if variables from current method are valid with new data.
  public boolean validVariables(boolean selectMissing)
  {
    if (!super.validVariables(selectMissing))
      return false;
    if (!dataUser.findIndex(colorVariable, selectMissing))
      return false;
    // An unresolved group variable is allowed only for a 3D scatter plot.
    if (!dataUser.findIndex(groupVariable, selectMissing) && !is3DScatterPlot())
      return false;
    if (!dataUser.findIndex(markerColorVariable, selectMissing))
      return false;
    if (!dataUser.findIndex(markerShapeVariable, selectMissing))
      return false;
    return true;
  }

  protected void validateVariables()
  {
    // Outside a 3D scatter the row variable is cleared. Inside one, the group variable becomes the
    // row variable when both have the same positive index; otherwise it is cleared.
    if (!is3DScatterPlot())
      rowVariable.index = -1;
    else if (groupVariable != null && groupVariable.getIndex() > 0 &&
             groupVariable.getIndex() == rowVariable.getIndex())
      groupVariable = rowVariable;
    else if (groupVariable != null)
      groupVariable.setIndex(-1);
    // Group and color are exclusive and group wins: the color index is cleared first, so the check
    // below only clears an unassigned group.
    if (!isNoneVariable(groupVariable))
    {
      colorVariable.setIndex(-1);
      if (groupLegendStyle == null)
      {
        groupLegendStyle = new DiscreteColorLegendStyle();
        groupLegendStyle.position = 3;
        groupLegendStyle.visible = true;
        mapColors = DiscreteColorMapper.getMappedColors(groupLegendStyle.getColorScheme());
      }
    }
    if (!isNoneVariable(colorVariable))
      groupVariable.setIndex(-1);
    super.validateVariables();
    boolean show = true;
    if (isNoneVariable(groupVariable))
      data.chooseVariable(colorVariable, show);
    else if (!is3DScatterPlot())
      data.chooseVariable(groupVariable, !show);
    if (!isNoneVariable(markerColorVariable))
      data.chooseVariable(markerColorVariable, !show);
    if (!isNoneVariable(markerShapeVariable))
      data.chooseVariable(markerShapeVariable, !show);
    // A column variable is required; its absence throws.
    if (isNoneVariable(columnVariable))
      throw new VisualizationException("Missing category variable.");
    defaultResponseVariable(columnVariable, heightVariable);
  }
}
