package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

/**
 * A cityscape colored either by a continuous color variable or by a discrete group variable, never
 * both, with optional marker color and shape roles. Transient fields are not serialized and come
 * back as null, zero or false after deserialization.
 */
public abstract class ColorCityscape extends Cityscape implements Serializable
{
  /**
   * A fixed serialVersionUID keeps the serialized form readable across recompiles of this class.
   */
  static final long serialVersionUID = 3959411011767420703L;

  /** The color variable to use with the data model. */
  protected DependentVariable colorVariable;

  /** The label and color attributes of the color legend. */
  protected ContinuousColorLegendStyle colorLegendStyle;

  /** The group variable to use with the data model. */
  protected IndependentVariable groupVariable;

  /** The label and color attributes of the group legend. */
  protected DiscreteColorLegendStyle groupLegendStyle;

  /** The marker color variable to use with the data model. */
  protected SymbolVariable markerColorVariable;

  /** The marker shape variable to use with the data model. */
  protected SymbolVariable markerShapeVariable;

  /** The ColorMapper that maps color to response values. */
  protected transient ContinuousColorMapper colorMapper;

  /** The ColorMapper that maps color to group values. */
  protected transient DiscreteColorMapper groupMapper;

  /** The MarkerColorMapper that maps marker colors to marker color values. */
  protected transient MarkerColorMapper markerColorMapper;

  /** The MarkerShapeMapper that maps marker shapes to marker shape values. */
  protected transient MarkerShapeMapper markerShapeMapper;

  /** The group legend. */
  protected transient DiscreteColorLegend2 groupLegend;

  /** Mouse tracking for a scrolling group legend */
  protected transient boolean groupLegendScroll;

  /** Place holder for the group legend */
  protected transient Rectangle groupLegendBox;

  /** Place holder for the group legend 2 */
  protected transient Rectangle groupLegend2Box;

  /** The row,column height value of the most recently drilled down cell. */
  protected transient String clickedRow;
  protected transient String clickedColumn;
  protected transient String clickedHeight;
  protected transient String clickedColor;
  protected transient String clickedGroup;

  /** The labels of the variables shown in the probe information. */
  protected transient String colorLabel;
  protected transient String heightLabel;
  protected transient String rowLabel;
  protected transient String columnLabel;
  protected transient String groupLabel;

  /** The size of the color legend in pixels. */
  protected transient int colorLegendSizePixels;
  protected transient ContinuousColorLegend colorLegend;

  /** The adjusted color legend width in pixels. */
  protected transient double adjustedLegendWidth;

  /** The estimated height of the legend in pixels. */
  protected transient int estimatedLegendHeight;
  protected transient int estimatedLegendHeight2;

  /** The estimated width of the legend in pixels. */
  protected transient int estimatedLegendWidth;
  protected transient int estimatedLegendWidth2;

  /** The height of the visible group legend in pixels. */
  protected transient double groupLegendHeight;

  /** Used to distinguish between user specified markers and default default markers */
  protected boolean userMarker;

  /** An array of shapes to choose from when defining default marker shapes */
  protected int[] mapShapes;

  /** An array of join values to choose from when defining default marker shapes */
  protected int[] mapJoins;

  /** An array of join colors to choose from when defining default marker shapes */
  protected Color[] mapJoinColors;

  /** An array of values in map marker sizes in points */
  protected double[] mapMarkerSizes;

  /** True if the height variable has negative values */
  public boolean containsNegativeResponses = false;

  /** is the group variable formatted */
  public boolean groupFormatted = false;

  /** An array of RGB color markers */
  Color[] mapMarkerColors = null;

  /** the amount of space the equation takes vertically */
  protected double yRegeqnSize = 0;

  /**
   * Maps each unformatted group value to the value that represents
   * all unformatted values sharing the same formatted value.
   */
  protected HashMap manyToOneMap = null;

  /** This boolean is true if several unformatted group values share one formatted value */
  protected boolean manyToOne = false;

  /** array of default marker shapes */
  protected int[] defaultMarkerSymbols;

  /** array of default marker colors */
  protected Color[] defaultMarkerColors;

  private double plot1X;
  private double plot1Y;
  private double plot2X;
  private double plot2Y;

  /**
   * Default constructor.
   */
  public ColorCityscape()
  {
    // The cast selects the String constructor.
    this((String)null);
    return;
  }

  /**
   * Constructs a graph with the specified title.
   * @param title The title of the graph.
   */
  public ColorCityscape(String title)
  {
    super(title);
    // Each optional role starts as a variable with index -1 rather than null. The setters below
    // restore that state on null instead of storing null.
    markerShapeVariable = new SymbolVariable();
    markerShapeVariable.setIndex(-1);
    markerColorVariable = new SymbolVariable();
    markerColorVariable.setIndex(-1);
    groupVariable = new IndependentVariable();
    groupVariable.setIndex(-1);
    groupLegendStyle = new DiscreteColorLegendStyle();
    groupLegendStyle.position = 3; // bottom
    groupLegendStyle.visible = true;
    mapFills = DiscreteColorMapper.getMappedFills(groupLegendStyle.getColorScheme());
    colorVariable = new DependentVariable();
    colorLegendStyle = new ContinuousColorLegendStyle();

    Vector fills = DiscreteColorMapper.getMappedFills(groupLegendStyle.getColorScheme());

    // The continuous legend takes its start and end colors from the first two fills of the group
    // scheme, so the scheme must supply at least two fills.
    colorLegendStyle.setStartColor(((Fill)fills.elementAt(0)).GetJavaColor());
    colorLegendStyle.setEndColor(((Fill)fills.elementAt(1)).GetJavaColor());

    userMarker = false;
    mapShapes = null;
    mapJoins = null;
    mapJoinColors = null;
    mapMarkerSizes = null;
    return;
  }

  /**
   * Sets the Color[] used for the marker colors when a group is being used.
   * @param c The marker colors
   */
  public void setMapMarkerColors(Color[] c)
  {
    mapMarkerColors = c;
    return;
  }

  /**
   * Retrieves the marker color variable.
   * @return The marker color variable.
   * @see #setMarkerColorVariable(SymbolVariable)
   */
  public SymbolVariable getMarkerColorVariable()
  {
    return (markerColorVariable);
  }

  /**
   * Sets the marker color variable.
   * @param v The marker color variable, or <code>null</code>
   * if none is to be used.
   * @see #getMarkerColorVariable()
   */
  public void setMarkerColorVariable(SymbolVariable v)
  {
    if (v == null)
    {
      markerColorVariable = new SymbolVariable();
      markerColorVariable.setIndex(-1);
    }
    else
    {
      markerColorVariable = v;
    }
    return;
  }

  /**
   * Retrieves the marker shape variable.
   * @return The marker shape variable.
   * @see #setMarkerShapeVariable(SymbolVariable)
   */
  public SymbolVariable getMarkerShapeVariable()
  {
    return (markerShapeVariable);
  }

  /**
   * Sets the marker shape variable.
   * @param v The marker shape variable, or <code>null</code>
   * if none is to be used.
   * @see #getMarkerShapeVariable
   */
  public void setMarkerShapeVariable(SymbolVariable v)
  {
    if (v == null)
    {
      markerShapeVariable = new SymbolVariable();
      markerShapeVariable.setIndex(-1);
    }
    else
    {
      markerShapeVariable = v;
    }
    return;
  }

  /**
   * Retrieves the group variable.
   * @return The group variable.
   * @see #setGroupVariable(IndependentVariable)
   */
  public IndependentVariable getGroupVariable()
  {
    return (groupVariable);
  }

  /**
   * Sets the group variable.
   * @param v The group variable, or <code>null</code>
   * if none is to be used.
   * @see #getGroupVariable()
   */
  public void setGroupVariable(IndependentVariable v)
  {
    if (v == null)
    {
      groupVariable = new IndependentVariable();
      groupVariable.setIndex(-1);
    }
    else
    {
      groupVariable = v;
    }
    return;
  }

  /**
   * Retrieves the style information for the group legend.
   * @return The style information for the group legend.
   * @see #setGroupLegendStyle(DiscreteColorLegendStyle)
   */
  public DiscreteColorLegendStyle getGroupLegendStyle()
  {
    return (groupLegendStyle);
  }

  /**
   * Sets the style information for the group legend.
   * @param aLegendStyle The new style information for the group legend.
   * @see #getGroupLegendStyle()
   */
  public void setGroupLegendStyle(DiscreteColorLegendStyle aLegendStyle)
  {
    groupLegendStyle = aLegendStyle;
    // Fills are re-derived from the new scheme only while default colors are in use, so user-set
    // fills survive.
    if (defaultColors)
      mapFills = DiscreteColorMapper.getMappedFills(aLegendStyle.getColorScheme());
  }

  /**
   * Retrieves the color variable.
   * @return The color variable.
   * @see #setColorVariable(DependentVariable)
   */
  public DependentVariable getColorVariable()
  {
    return (colorVariable);
  }

  /**
   * Sets the color variable.
   * @param v The color variable, or <code>null</code>
   * if none is to be used.
   * @see #getColorVariable
   */
  public void setColorVariable(DependentVariable v)
  {
    if (v == null)
    {
      colorVariable = new DependentVariable();
      colorVariable.setIndex(-1);
    }
    else
    {
      colorVariable = v;
    }
    return;
  }

  /**
   * Retrieves the style information for the color legend.
   * @return The style information for the color legend.
   * @see #setColorLegendStyle(ContinuousColorLegendStyle)
   */
  public ContinuousColorLegendStyle getColorLegendStyle()
  {
    return (colorLegendStyle);
  }

  /**
   * Sets the style information for the color legend.
   * @param aLegendStyle The new style information for the color legend.
   * @see #getColorLegendStyle()
   */
  public void setColorLegendStyle(ContinuousColorLegendStyle aLegendStyle)
  {
    colorLegendStyle = aLegendStyle;
    return;
  }

  // ------------------------------------------------------------
  // Cityscape methods
  // ------------------------------------------------------------

  @Override
  public boolean validVariables(boolean checkOnly)
  {
    // Confirm that the current variable settings are valid for this visualization.
    // Return true if they are consistent, return false if they are not.
    if (!super.validVariables(checkOnly))
      return(false);
    if (!dataUser.findIndex(colorVariable, checkOnly))
      return(false);
    // A group that cannot be resolved is tolerated in a 3D scatter plot.
    if (!dataUser.findIndex(groupVariable, checkOnly)&&(!is3DScatterPlot()))
      return(false);
    if (!dataUser.findIndex(markerColorVariable, checkOnly))
      return(false);
    if (!dataUser.findIndex(markerShapeVariable, checkOnly))
      return(false);
    return(true);
  }

  @Override
  public void resetVariables()
  {
    // Reset the variables so that they are chosen again automatically.
    super.resetVariables();
    if (colorVariable == null)
      colorVariable = new DependentVariable();
    else
      colorVariable.setAutomatic(true);
    if (groupVariable == null)
      groupVariable = new IndependentVariable();
    else
      groupVariable.setAutomatic(true);

    // The group index is cleared even when the object is kept, so no group survives a reset.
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
    return;
  }

  /**
   * Settles color against group before anything is chosen automatically. Outside a 3D scatter plot
   * the row role is cleared.
   */
  @Override
  protected void validateVariables()
  {
    // Not a 3D scatter plot: there is no row variable
    if (!is3DScatterPlot())
    {
      rowVariable.index = -1;
    }
    // if the group and row are the same variable then the group is set to a new variable that contains the same data as the rowVariable
    else if (groupVariable != null
          && groupVariable.getIndex() > 0
          && groupVariable.getIndex() == rowVariable.getIndex())
    {
      groupVariable = new IndependentVariable(rowVariable);
    }
    // handle group/color usage
    else
    if (groupVariable != null
          && !isNoneVariable(colorVariable))
    {
      groupVariable.setIndex(-1);
    }
    // A group clears the color, and a color with no group clears the group. At most one of the two
    // stays set, and the group wins.
    if (!isNoneVariable(groupVariable))
    {
      colorVariable.setIndex(-1);
      if (groupLegendStyle == null)
      {
        groupLegendStyle = new DiscreteColorLegendStyle();
        groupLegendStyle.position = 3; // bottom
        groupLegendStyle.visible = true;
        mapFills = DiscreteColorMapper.getMappedFills(groupLegendStyle.getColorScheme());
      }
    }
    if (!isNoneVariable(colorVariable))
    {
      groupVariable.setIndex(-1);
    }

    // super.validateVariables runs only after color and group are settled.
    super.validateVariables();
    boolean continuousOnly = true;
    // Without a group, a continuous color variable is chosen. Otherwise a discrete group is
    // chosen, except in a 3D scatter plot, where the group is kept as set.
    if (isNoneVariable(groupVariable))
    {
      // No group, so choose a continuous color variable.
      data.chooseVariable(colorVariable, continuousOnly);
    }
    else
    if (!is3DScatterPlot())
    {
      // Okay, create the group variable. This should automatically
      // default to a discrete variable.
      data.chooseVariable(groupVariable, !continuousOnly);
    }

    // Marker color variable
    if (!isNoneVariable(markerColorVariable))
      data.chooseVariable(markerColorVariable, !continuousOnly);

    // Marker shape variable
    if (!isNoneVariable(markerShapeVariable))
      data.chooseVariable(markerShapeVariable, !continuousOnly);

    // The category variable is required.
    if (isNoneVariable(columnVariable))
    {
      // Without a column variable nothing can be laid out, so validation fails here.
      String estr = ResourceLoader.getResourceString(applet.getResourceBundle(), "Visualization.categoryVariable.ex.txt",
                              "Missing category variable.");
      throw(new VisualizationException(estr));
    }
    defaultResponseVariable(columnVariable, heightVariable);
    return;
  }

  @Override
  protected void processDataModel()
  {
    // Create the data model using only the relevant roles.
    DataModelProcessor dmp = new DataModelProcessor(dataUser);
    IndependentVariable classifiers[] = new IndependentVariable[2];

    // Outside a 3D scatter plot, rows are classified by column and group; a 3D scatter plot uses
    // row and column. Data is left unsummarized when the column is continuous, or when height and
    // color are each none or use statistic 0 or 1. missingSymbolReplaced is turned off in the same
    // cases.
    if (!is3DScatterPlot())
    {
      classifiers[0] = columnVariable;
      classifiers[1] = groupVariable;
      if (dataUser.isContinuous(columnVariable))
      {
        dmp.noSummarization = true;
        dmp.missingSymbolReplaced = false;
      }
      else
      if ((isNoneVariable(heightVariable) || (heightVariable.statistic == 1) || heightVariable.statistic == 0)
         && (isNoneVariable(colorVariable) || (colorVariable.statistic == 1) || colorVariable.statistic == 0))
      {
          dmp.noSummarization = true;
          dmp.missingSymbolReplaced = false;
      }
    }
    else
    {
      // Scatter Plot
      classifiers[0] = rowVariable;
      classifiers[1] = columnVariable;
      // This compares objects, not indexes. When the group is the row variable itself, only the
      // column type is checked.
      if (groupVariable != rowVariable)
      {
        // if either is continuous do not summarize the data
        if (dataUser.isContinuous(columnVariable) || dataUser.isContinuous(rowVariable))
        {
          dmp.noSummarization = true;
          dmp.missingSymbolReplaced = false;
        }
        else
        if ((isNoneVariable(heightVariable) || (heightVariable.statistic == 1) || heightVariable.statistic == 0)
            && (isNoneVariable(colorVariable) || (colorVariable.statistic == 1) || colorVariable.statistic == 0))
        {
            dmp.noSummarization = true;
            dmp.missingSymbolReplaced = false;
        }
      }
      else
      {
        if (dataUser.isContinuous(columnVariable))
        {
          dmp.noSummarization = true;
          dmp.missingSymbolReplaced = false;
        }
        else
        if ((isNoneVariable(heightVariable) || (heightVariable.statistic == 1) || heightVariable.statistic == 0)
            && (isNoneVariable(colorVariable) || (colorVariable.statistic == 1) || colorVariable.statistic == 0))
        {
            dmp.noSummarization = true;
            dmp.missingSymbolReplaced = false;
        }
      }
    }
    DependentVariable responses[] =
    {
         heightVariable,
         colorVariable,
    };
    SymbolVariable symbol[] =
    {
         markerColorVariable,
         markerShapeVariable,
      };
    // These options must be copied before process builds the data model.
    dmp.showStatistic=showStatistic;
    dmp.missingRetained=missingRetained;
    dmp.missingSymbol=missingSymbol;
    data = dmp.process(classifiers, responses, symbol);
    resetResponseVariable(heightVariable);

    // Create the labels to be used.
    // Note that the various labels are re-used as the user moves the
    // cursor over the data.
    rowLabel = data.getLabel(rowVariable);
    if (rowLabel == null || rowLabel.equals(""))
      rowLabel = "Row";

    columnLabel = data.getLabel(columnVariable);
    if (columnLabel == null || columnLabel.equals(""))
      columnLabel = "Column";

    heightLabel = data.getLabel(heightVariable);
    if (heightLabel == null || heightLabel.equals(""))
      heightLabel = "Height";

    if (isNoneVariable(groupVariable))
    {
      groupLabel = null;
      colorLabel = data.getLabel(colorVariable);
      if (colorLabel == null || colorLabel.equals(""))
        colorLabel = "Color";
      // A color label equal to the height label is dropped so the probe does not show the value
      // twice.
      if (colorLabel.equals(heightLabel))
        colorLabel = null;
    }
    else
    {
      // Repeat for the group label.
      colorLabel = null;
      groupLabel = data.getLabel(groupVariable);
      if (groupLabel == null || groupLabel.equals(""))
        groupLabel = "Group";
      // A group label that repeats the column or row label is dropped for the same reason. Only
      // one of colorLabel and groupLabel is ever non-null.
      if (groupLabel.equals(columnLabel) || groupLabel.equals(rowLabel))
      groupLabel = null;
    }
    return;
  }

  @Override
  protected void createMappers()
  {
    // The base mappers come first; the color mapper is next, ahead of the group and marker
    // mappers.
    super.createMappers();
    assignColorMapper();
    assignGroupMapper();
    assignMarkerColorMapper();
    assignMarkerShapeMapper();
    return;
  }

  /**
   * Assigns the mappers for mapping color to response values.
   */
  protected void assignColorMapper()
  {
    // A group variable takes precedence over color, and in that case colorMapper is left as it
    // was.
    if (!isNoneVariable(groupVariable))
      return;
    if (colorMapping==1)
    {
      Color startColor = colorLegendStyle.getStartColor();
      Color endColor = colorLegendStyle.getEndColor();

      // In an overlay the color range runs from 0 to the total number of dependent variables
      // across both plots.
      if (this instanceof com.ralnoro.graphics.util.ods.visualize.Overlay)
      {
        colorMapper =
        new ContinuousColorMapper(
             ((Overlay)this).plot1DependentVariables.size()+((Overlay)this).plot2DependentVariables.size(), 0.0,
             ((Overlay)this).plot1DependentVariables.size()+((Overlay)this).plot2DependentVariables.size(),
             startColor, endColor);
      }
      else
      if (isNoneVariable(colorVariable))
      {
        // Without a color variable every value maps to the start color over a zero-width range.
        colorMapper = new ContinuousColorMapper(1, 0.0, 0.0, startColor, startColor);
      }
      else
      if (mapValues == null)
      {
        colorMapper = new ContinuousColorMapper(1, startColor, endColor);
      }
      else
      if (mapValues.length < 2)
      {
        // A single map value is added to the data so the range is sure to contain it; two or more
        // map values fix the range to the first two.
        colorMapper = new ContinuousColorMapper(1, startColor, endColor);
        if (mapValues.length == 1)
          colorMapper.addValue(DoubleData.toString(mapValues[0]));
      }
      else
      {
        colorMapper = new ContinuousColorMapper(1, mapValues[0], mapValues[1], startColor, endColor);
      }
    }
    else
    {
      colorMapper = null;
    }
    return;
  }

  /**
   * Assigns the mappers for mapping color to group values.
   */
  protected void assignGroupMapper()
  {
    if (isNoneVariable(groupVariable))
    {
      groupMapper = null;
      return;
    }
    data.isContinuous(groupVariable);

    // default marker shapes across groups
    if (mapJoins != null
        && (mapShapes==null || (mapShapes.length < mapJoins.length)))
    {
      // Extends mapShapes to one shape per join. Example: joins of length 4 and shapes {5,7}
      // without plot contrast give {5,7,8,9}, each extra shape being one past the previous modulo
      // 14. With plot contrast and default symbols, the extra entries come from
      // defaultMarkerSymbols; otherwise mapShapes is repeated. A null mapShapes starts as {0}, so
      // temp[i-1] always exists.
      int[] temp = new int[mapJoins.length];
      if (mapShapes == null)
      {
        mapShapes = new int[1];
        mapShapes[0] = 0;
      }
      for (int i=0; i<temp.length; i++)
      {
        if (i >= mapShapes.length && !usePlotContrast)
          temp[i] = (temp[i-1]+1)%14;
        else
        if (i >= mapShapes.length && defaultMarkerSymbols !=null)
          temp[i] = defaultMarkerSymbols[i%defaultMarkerSymbols.length];
        else
          temp[i] = mapShapes[i%mapShapes.length];
        
      }
      mapShapes = temp;
    }

    // Sort 1 selects the sorted mappers, and only the non-numeric one takes the comparator. With
    // defaultColors the mapper picks the fills and mapFills is read back from it; otherwise the
    // current mapFills are handed in.
    switch(groupVariable.sort)
    {
      case 1:
        if(defaultColors)
        {
          if(data.isContinuous(groupVariable))
            groupMapper = new SortedDiscreteNumericColorMarkerMapper(mapShapes, mapMarkerSizes, mapJoins, mapJoinColors);
          else
            groupMapper = new SortedDiscreteColorMarkerMapper(mapShapes, mapMarkerSizes, mapJoins, mapJoinColors, comparator);
          mapFills = groupMapper.getMappedFills();
          groupMapper.setColorScheme(groupLegendStyle.getColorScheme());
        }
        else
        {
          if(data.isContinuous(groupVariable))
            groupMapper = new SortedDiscreteNumericColorMarkerMapper(mapFills, mapShapes, mapMarkerSizes, mapJoins, mapJoinColors);
          else
            groupMapper = new SortedDiscreteColorMarkerMapper(mapFills, mapShapes, mapMarkerSizes, mapJoins, mapJoinColors, comparator);
        }
        break;
      default:
        if(defaultColors)
        {
          if(data.isContinuous(groupVariable))
            groupMapper = new DiscreteNumericColorMarkerMapper(mapShapes, mapMarkerSizes, mapJoins, mapJoinColors);
          else
            groupMapper = new DiscreteColorMarkerMapper(mapShapes, mapMarkerSizes, mapJoins, mapJoinColors);
          mapFills = groupMapper.getMappedFills();
          groupMapper.setColorScheme(groupLegendStyle.getColorScheme());
        }
        else
        {
          if(data.isContinuous(groupVariable))
            groupMapper = new DiscreteNumericColorMarkerMapper(mapFills, mapShapes, mapMarkerSizes, mapJoins, mapJoinColors);
          else
            groupMapper = new DiscreteColorMarkerMapper(mapFills, mapShapes, mapMarkerSizes, mapJoins, mapJoinColors);
        }
    }

    data.setMissingSymbol(missingSymbol);

    // One fill per shape entry overrides the mapper's colors. Example: 4 shapes, marker colors
    // {red, blue} and default colors {green} give red, blue, green, green. Without default colors
    // they give red, blue, red, blue.
    if (mapMarkerColors != null)
    {
      Vector v = new Vector();
      for (int i=0; i<mapShapes.length; i++)
      {
        Fill f = new Fill();
        if (i >= mapMarkerColors.length && defaultMarkerColors != null)
        {
          f.SetColor(defaultMarkerColors[i%defaultMarkerColors.length]);
        }
        else
        {
          f.SetColor(mapMarkerColors[i%mapMarkerColors.length]);
        }
        v.addElement(f);
      }
      groupMapper.setMappedColors(v);
    }
    return;
  }

  /**
   * Assigns the mappers for mapping marker color to marker color values.
   */
  protected void assignMarkerColorMapper()
  {
    if (isNoneVariable(markerColorVariable))
      return;
    markerColorMapper = new MarkerColorMapper();
    return;
  }

  /**
   * Assigns the mappers for mapping marker shape to marker shape values.
   */
  protected void assignMarkerShapeMapper()
  {
    if (isNoneVariable(markerShapeVariable))
      return;
    markerShapeMapper = new MarkerShapeMapper();
    return;
  }

  /**
   * Feeds every kept observation to the mappers, then adds fixed range ends, zero baselines and
   * any fixed category or subgroup lists. Throws VisualizationException when the row or column
   * mapper ends up empty. The group mapper must already be assigned.
   */
  @Override
  protected void initializeMappers()
  {
    // Initialize the mappers used in the graph. In particular, pass
    // in all of the data values to all of the mappers.
    int missingIndex = -1;
    containsNegativeResponses = false;
    int rowCount = data.getRowCount();
    if (fixedCategoryList != null)
    {
      // columnDataOrder is filled only from a fixed category list, so it is sized to that list
      // when one exists.
      columnDataOrder = new String[fixedCategoryList.size()];
    }
    else
    {
      columnDataOrder = new String[rowCount];
    }
    manyToOne = false;
    // Many-to-one state is reset on each pass so a mapping from earlier data does not carry over.
    if (manyToOneMap != null)
      manyToOneMap.clear();

    // One loop for no group, another for a group.
    if (isNoneVariable(groupVariable))
    {
      // No group, so the color values are added.
      for (int i=0; i<rowCount; i++)
      {
        data.setRow(i);

        // Skip observations with missing values.
        if (isSkipObservation())
        {
          continue;
        }

        // Add the data row values.
        if (!rowLegendStyle.isFixedDataRange()||(!data.isContinuous(rowVariable)))
        {
          // For a continuous row with a fixed range, data values are not added; the range ends are
          // added after the loop instead.
          if (data.isValueMissing(rowVariable))
          {
            // keep track of missing symbol to report last
            rowMapper.addValue(missingSymbol);
          }
          else
          {
            rowMapper.addValue(data.getString(rowVariable));
          }
        }
        // Add the column category value.
        if ((fixedCategoryList == null) &&
            ((!columnLegendStyle.isFixedDataRange()&&!data.isValueMissing(columnVariable))||(!data.isContinuous(columnVariable))))
        {
          // A missing value on a continuous column is skipped, while a discrete column keys it by
          // the missing symbol.
          if (data.isValueMissing(columnVariable))
          {
            // keep track of missing symbol to report last
            columnMapper.addValue(missingSymbol);
          }
          else
          {
            columnMapper.addValue(data.getString(columnVariable));
          }
        }
        // Add the height value.
        if (!heightLegendStyle.isFixedDataRange()&&!data.isValueMissing(heightVariable))
        {
          heightMapper.addValue(data.getString(heightVariable));
        }
        // Add the color value.
        if (colorMapper != null)
          colorMapper.addValue(data.getString(colorVariable));
        // Marker color value (if needed).
        if (!isNoneVariable(markerColorVariable))
        {
          markerColorMapper.addValue(data.getString(markerColorVariable));
        }
        // Marker shape value (if needed).
        if (!isNoneVariable(markerShapeVariable))
        {
          markerShapeMapper.addValue(data.getString(markerShapeVariable));
        }
      }
      // A fixed range adds both ends. Otherwise a zero baseline is added when ticks begin at zero
      // and the minimum is not negative, so data from 5 to 40 spans 0 to 40.
      if(rowLegendStyle.isFixedDataRange()&&data.isContinuous(rowVariable))
      {
        rowMapper.addValue(DoubleData.toString(rowLegendStyle.getDataMinValue()));
        rowMapper.addValue(DoubleData.toString(rowLegendStyle.getDataMaxValue()));
      }
      else
      if((data.isContinuous(rowVariable))&&(rowLegendStyle.ticksBeginAtZero)&&(rowLegendStyle.getDataMinValue()>=0.0))
        rowMapper.addValue(DoubleData.toString(0.0));
      if((fixedCategoryList==null)&&columnLegendStyle.isFixedDataRange()&&data.isContinuous(columnVariable))
      {
        columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMinValue()));
        columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMaxValue()));
      }
      else
      if((fixedCategoryList==null)&&(data.isContinuous(columnVariable))&&(columnLegendStyle.ticksBeginAtZero)&&(columnLegendStyle.getDataMinValue()>=0.0))
        columnMapper.addValue(DoubleData.toString(0.0));
      if(heightLegendStyle.isFixedDataRange())
      {
        // A user-set end wins. A missing end comes from the data and is written back to the style,
        // so later reads of the style's range see it.
        double h_min=0, h_max=0;
        int idx = heightVariable.getIndex();
        if (heightLegendStyle.isUserSetMin())
        {
          h_min=heightLegendStyle.getDataMinValue();
        }
        else
        {
          // Data minima and maxima are indexed one below the variable index, as in the
          // negative-response check below.
          h_min = data.getMinValue(idx-1);
          heightLegendStyle.setDataMinValue(h_min);
        }
        if (heightLegendStyle.isUserSetMax())
        {
          h_max=heightLegendStyle.getDataMaxValue();
        }
        else
        {
          h_max = data.getMaxValue(idx-1);
          heightLegendStyle.setDataMaxValue(h_max);
        }
        heightMapper.addValue(DoubleData.toString(h_min));
        heightMapper.addValue(DoubleData.toString(h_max));
      }
      else
      if((heightLegendStyle.getDataMinValue()>=0.0)&&(heightLegendStyle.ticksBeginAtZero))
        heightMapper.addValue(DoubleData.toString(0.0));
    }
    // -------------------------------
    // Group variable case
    // --------------------------------
    else
    {
      // check for duplicates
      String[] formatted = data.getUniqueFormattedStrings(groupVariable);
      String[] unformatted = data.getUniqueStrings(groupVariable);
      Vector[] unfmt;
      // When there are fewer formatted unique values than raw ones, several raw group values share
      // one displayed label. The group mapper must then receive one key per label, not one per raw
      // value, or the legend would repeat that label.
      if (formatted!=null && unformatted!=null &&
          formatted.length != unformatted.length)
      {
        // a many-to-one occurred - some of the unformatted values
        // are in the same bucket if formatting so we have to
        // store the difference
        if (manyToOneMap == null) manyToOneMap = new HashMap();
        manyToOneMap.clear();
        unfmt = new Vector[formatted.length];
        for (int i=0; i<unfmt.length; i++)
          unfmt[i] = new Vector();

        // if the missing symbol exists then any observation
        // with value "0" belongs to the missing symbol
        int missingIdx = -1;
        String missing = missingSymbol;

        // Each formatted value gets one bucket holding every raw value that formats to it. For
        // example, raw values "1", "2" and "3", where "1" and "2" format to "Low" and "3" to
        // "High", give Low={"1","2"} and High={"3"}. A blank raw value is stored as the missing
        // symbol. A raw "0" whose formatted missing value equals the bucket label is stored as
        // that missing text, so missing data joins the bucket it is displayed in.
        for (int i=0; i<unformatted.length; i++)
        {
         String fval = data.format(groupVariable, unformatted[i]);
         for (int j=0; j<formatted.length; j++)
         {
           if (formatted[j].equals(fval))
           {
             // formatted values match - store actual values
             if (unformatted[i].trim().equals(""))
             {
               unfmt[j].addElement(missingSymbol);
               missingIdx = j;
             }
             else
             if (unformatted[i].trim().equals("0"))
             {
               missing = data.formatMissingValue(groupVariable, data.isContinuous(groupVariable));
               if (missing.equals(formatted[j]))
               {
                 missingIndex = i;
                 unfmt[j].addElement(missing);
                 if (data.isContinuous(groupVariable))
                   groupMapper.setMissingSymbol(missing);
                 missingIdx = j;
               }
               else
                 unfmt[j].addElement(unformatted[i]);
             }
             else
               unfmt[j].addElement(unformatted[i]);
             break;
           }
         }
        }
        // build map of unformatted to formatted
        for (int i=0; i<unfmt.length; i++)
        {
          String first = (String)unfmt[i].firstElement();
          if (missingIdx == i && !first.equals(missing))
          {
            for (int j=1; j<unfmt[i].size(); j++)
            {
              if (unfmt[i].elementAt(j).equals(missing))
              {
                first = missing;
                break;
              }
            }
          }
          for (int j=0; j<unfmt[i].size(); j++)
            manyToOneMap.put((String)unfmt[i].elementAt(j), first);
        }
        manyToOne = true;
      }
      else
      {
        // groupFormatted is reset on every pass that has no many-to-one mapping.
        groupFormatted = false;
        // make sure missing symbol associated with "0" will get hilited
        if (formatted != null && unformatted != null && formatted.length == unformatted.length)
        {
          // A raw "0" whose formatted missing value equals its own label is remembered, so a fixed
          // numeric subgroup list can later match it to the missing symbol.
          for (int i=0; i<unformatted.length; i++)
          {
           if (unformatted[i].trim().equals("0"))
           {
             String missing = data.formatMissingValue(groupVariable, data.isContinuous(groupVariable));
             if (missing.equals(formatted[i]))
             {
               missingIndex = i;
               if (data.isContinuous(groupVariable))
                 groupMapper.setMissingSymbol(missing);
             }
           }
          }
        }
      }

      // Same loop as the first case, but with group values added.
      for (int i=0; i<rowCount; i++)
      {
        data.setRow(i);

        // Skip observations with missing values.
        if (isSkipObservation())
        {
          continue;
        }

        // Add the data row values.
        if (!rowLegendStyle.isFixedDataRange() || !data.isContinuous(rowVariable))
          rowMapper.addValue(data.getString(rowVariable));
        // Add the column category value.
        if ((fixedCategoryList == null) &&
            ((!columnLegendStyle.isFixedDataRange()&&!data.isValueMissing(columnVariable))||(!data.isContinuous(columnVariable))))
          if (data.isValueMissing(columnVariable))
          {
            // a missing column value is added as the missing symbol
            columnMapper.addValue(missingSymbol);
          }
          else
          {
            columnMapper.addValue(data.getString(columnVariable));
          }
        // Add the height value.
        if (!heightLegendStyle.isFixedDataRange()&&!data.isValueMissing(heightVariable))
          heightMapper.addValue(data.getString(heightVariable));
        // Add the group value.
        if (fixedSubgroupList == null)
        {
          // The call to format handles the FORMAT= data option.
          if (data.isValueMissing(groupVariable, (!data.isContinuous(groupVariable)) || groupFormatted))
          {
            // A missing group value is keyed by the variable's formatted missing value. For a
            // continuous group it is also recorded as the mapper's missing symbol, so the legend
            // can format it back later.
            String missingSymbol = data.formatMissingValue(groupVariable);
            if (data.isContinuous(groupVariable))
              groupMapper.setMissingSymbol(missingSymbol);
            groupMapper.addValue(missingSymbol);
          }
          else
          {
            String val = data.getString(groupVariable);
            String fval = data.format(groupVariable, val);

            try
            {
              DoubleData.valueOf(fval);
            }
            catch (NumberFormatException n)
            {
              groupFormatted = false;
            }
            if (data.isContinuous(groupVariable)&&(!groupFormatted))
            {
              groupFormatted = false;
            }
            else
              groupFormatted = true;
            // While groupFormatted is false, the mapper key is the raw value, or its bucket
            // representative under many-to-one. This way raw values that share a label fall into a
            // single interval.
            if (!groupFormatted)
            {
              if (manyToOne)
                groupMapper.addValue((String)manyToOneMap.get(val));
              else
                groupMapper.addValue(val);
            }
            else
            {
              groupMapper.addValue(fval==null?val:fval);
            }
          }
        }
        // Marker color value (if needed).
        if (!isNoneVariable(markerColorVariable))
        {
          markerColorMapper.addValue(data.getString(markerColorVariable));
        }
        // Marker shape value (if needed).
        if (!isNoneVariable(markerShapeVariable))
        {
          markerShapeMapper.addValue(data.getString(markerShapeVariable));
        }
      }
      // The group count is read after all data values are added, and read again after a fixed
      // subgroup list.
      numGroups = groupMapper.getIntervalCount();
      if(rowLegendStyle.isFixedDataRange()&&data.isContinuous(rowVariable))
      {
        rowMapper.addValue(DoubleData.toString(rowLegendStyle.getDataMinValue()));
        rowMapper.addValue(DoubleData.toString(rowLegendStyle.getDataMaxValue()));
      }
      else
      if((data.isContinuous(rowVariable))&&(rowLegendStyle.ticksBeginAtZero)&&(rowLegendStyle.getDataMinValue()>=0.0))
        rowMapper.addValue(DoubleData.toString(0.0));
      if((fixedCategoryList==null)&&columnLegendStyle.isFixedDataRange()&&data.isContinuous(columnVariable))
      {
        columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMinValue()));
        columnMapper.addValue(DoubleData.toString(columnLegendStyle.getDataMaxValue()));
      }
      else
      if((fixedCategoryList==null)&&(data.isContinuous(columnVariable))&&(columnLegendStyle.ticksBeginAtZero)&&(columnLegendStyle.getDataMinValue()>=0.0))
        columnMapper.addValue(DoubleData.toString(0.0));
      if(heightLegendStyle.isFixedDataRange())
      {
        heightMapper.addValue(DoubleData.toString(heightLegendStyle.getDataMinValue()));
        heightMapper.addValue(DoubleData.toString(heightLegendStyle.getDataMaxValue()));
      }
      else
      if((heightLegendStyle.getDataMinValue()>=0.0)&&(heightLegendStyle.ticksBeginAtZero))
        heightMapper.addValue(DoubleData.toString(0.0));
    }

    // An empty row mapper fails with the same message as an empty column.
    if (rowMapper.getIntervalCount() == 0)
    {
      String estr = ResourceLoader.getResourceString(applet.getResourceBundle(), "Visualization.missingColumn.ex.txt",
                              "The values of an entire column are missing.");
      throw new VisualizationException(estr);
    }

    // An empty column mapper is allowed only when a non-empty fixed category list will supply the
    // values below.
    if( columnMapper.getIntervalCount() == 0 &&
        (fixedCategoryList == null || fixedCategoryList.size()<=0) )
    {
      String estr = ResourceLoader.getResourceString(applet.getResourceBundle(), "Visualization.missingColumn.ex.txt",
                              "The values of an entire column are missing.");
      throw new VisualizationException(estr);
    }

    // Adjust for negative response values
    if(data.getMinValue(heightVariable.getIndex()-1)<0)
		{
      containsNegativeResponses = true;
    }
    // Fixed categories are added in list order after the data loop. A NaN Double becomes the
    // missing symbol, and other Doubles go through DoubleData.toString.
    if(fixedCategoryList!=null)//loads the categorical variable value in a predefined order
    {
      Object curValue=null;
      for(int i=0;i<fixedCategoryList.size();i++)
      {
        curValue=fixedCategoryList.elementAt(i);

        if (curValue instanceof String)
        {
          if (curValue.equals(new Double(Double.NaN)))
          {
            columnMapper.addValue(missingSymbol);
            columnDataOrder[i] = missingSymbol;
          }
          else
          {
            columnMapper.addValue((String)curValue);
            columnDataOrder[i] = ((String)curValue);
          }
        }
        else
        if (curValue instanceof Double)
        {
          if (curValue.equals(new Double(Double.NaN)))
          {
            columnMapper.addValue(missingSymbol);
            columnDataOrder[i] = missingSymbol;
          }
          else
          {
            columnMapper.addValue(DoubleData.toString(((Double)curValue).doubleValue()));
            columnDataOrder[i] = (DoubleData.toString(((Double)curValue).doubleValue()));
          }
        }
      }
    }
    // Subgroup list entries need a group mapper, so nothing is added without a group.
    if(fixedSubgroupList!=null && groupMapper!=null)//loads the group variable value in a predefined order
    {
      String val;
      // For a numeric subgroup list the unformatted missing value is
      // replaced by the missing symbol stored for the variable
      String[] formatted = data.getUniqueFormattedStrings(groupVariable);
      String[] unformatted = data.getUniqueStrings(groupVariable);
      if (fixedNumericSubgroupList)
      {
        // check for missing
        if (missingIndex >= 0 && missingIndex < unformatted.length && unformatted[missingIndex].equals("0"))
        {
          unformatted[missingIndex] = groupMapper.getMissingSymbol();
        }
        // many to one shouldn't really be possible for fixed numeric lists
        groupFormatted = false;
        // Under many-to-one, the raw list is reduced to the distinct bucket representatives, in
        // order of first appearance. These are the only keys the data loop gave the mapper.
        if (manyToOne)
        {
          Vector unfmt = new Vector();
          for (int j=0; j<unformatted.length; j++)
          {
            if (!unfmt.contains(manyToOneMap.get(unformatted[j])))
            {
              unfmt.addElement(manyToOneMap.get(unformatted[j]));
            }
          }
          unformatted = new String[unfmt.size()];
          for (int j=0; j<unfmt.size(); j++)
          {
            unformatted[j] = (String)unfmt.elementAt(j);
          }
        }
      }
      Object curValue=null;
      for(int i=0;i<fixedSubgroupList.size();i++)
      {
        val="";
        curValue=fixedSubgroupList.elementAt(i);
        if (curValue instanceof String)
        {
          if (curValue.equals(new Double(Double.NaN)))
          {
            groupMapper.addValue(missingSymbol);
            continue;
          }
          else
          {
            val = (String)curValue;
          }
        }
        else
        if (curValue instanceof Double)
        {
          if (curValue.equals(new Double(Double.NaN)))
          {
            groupMapper.addValue(missingSymbol);
            continue;
          }
          else
            val = DoubleData.toString(((Double)curValue).doubleValue());
        }
        if (!groupFormatted)
        {
          boolean done;
          if (fixedNumericSubgroupList)
          {
            if (curValue instanceof String)
            {
              done = false;
              // A String entry is matched against the trimmed formatted labels and replaced by the
              // raw value at the same index, because the mapper holds raw keys. An entry that
              // matches no label becomes the missing symbol.
              for (int j=0; j<formatted.length; j++)
              {
                if (ScatterChart.trimTrailingBlanks(formatted[j]).equals(val))
                {
                  val = unformatted[j];
                  done = true;
                  break;
                }
              }
              if (!done)
                val = missingSymbol;
            }
            else
            {
              // handle missing value period coming into non-string list
              if (val.trim().equals("."))
                val = missingSymbol;
              // Numeric entries are routed through the many-to-one map so they land on the same
              // representative key as the data.
              if (manyToOne)
                val = (String)manyToOneMap.get(val);
            }
          }

          groupMapper.addValue(val);
        }
        else
        {
          String fval = val;
          groupMapper.addValue(fval==null?val:fval);
        }
      }
      numGroups = groupMapper.getIntervalCount();
      // For a non-numeric list groupFormatted stays true. The list entries are already display
      // text, so addDiscreteColorLegend does not format them a second time.
      if (!fixedNumericSubgroupList) groupFormatted = true;
    }
    return;
  }

  @Override
  protected void addColorLegendLabels(Channel ch)
  {
    return;
  }

  @Override
  protected void addColorLegends(Channel ch)
  {
    // Draw a color legend or a group legend.
    if (!isNoneVariable(colorVariable))
    {
      // A color legend replaces any group legend left from an earlier draw.
      groupLegend = null;
      addContinuousColorLegend(ch);
    }
    else
    {
      addDiscreteColorLegend(ch);
    }
    return;
  }

  private void addContinuousColorLegend(Channel ch)
  {
    // Draw a color legend (if not defined simply return).
    if (!isNoneVariable(groupVariable) ||(!colorLegendStyle.visible)||(isNoneVariable(colorVariable)))
    {
      return;
    }
    // The legend is built once and reused until removeLegends clears it; only its position and
    // height are recomputed on each call.
    boolean newLegend = colorLegend == null;
    ContinuousColorLegend legend;

    if (newLegend)
    {
      legend = new ContinuousColorLegend(colorMapper);
      legend.geomColor = colorLegendStyle.getGeomColor();
      legend.borderColor = colorLegendStyle.getBorderColor();
      legend.fillColor = colorLegendStyle.getFillColor();
      if (colorLegendStyle.getLabel() != null)
      {
        legend.setLabel(colorLegendStyle.getLabel());
      }
      else
      {
        legend.setLabel(data.getDisplayLabel(colorVariable));
      }
      legend.setBorderVisible(colorLegendStyle.isBorderVisible());
      legend.setIntervals(colorMapper.getIntervalCount());
      // The polygon count is the column count clamped to 5..20; 3 columns give 5, 12 give 12 and
      // 40 give 20.
      legend.setNumPolygons(Math.min(20, Math.max(columnMapper.getIntervalCount(), 5)));

      String[] values = colorMapper.getValueLabels();
      // The call to format handles the FORMAT= data option.
      String[] formattedValues = dataUser.format(colorVariable, values);
      legend.values = values;
      if (formattedValues == null)
      {
        legend.formattedValues = values;
      }
      else
      {
        legend.formattedValues = formattedValues;
      }
      legend.valueStyle = colorLegendStyle.valueStyle;
      legend.labelStyle = colorLegendStyle.labelStyle;
      colorLegend = legend;
    }
    else
    {
      legend = colorLegend;
    }

    TextStyle ts = colorLegendStyle.labelStyle;
    Toolkit tk = Toolkit.getDefaultToolkit();
    FontMetrics fm = tk.getFontMetrics(ts.createFont());
    int labelFontPixels = fm.getHeight();

    ts = colorLegendStyle.valueStyle;
    fm = tk.getFontMetrics(ts.createFont());
    int valueFontPixels = fm.getHeight();

    // The height of the color legend is based on the font size of the label
    // and three quarters of the font size of the values. If a legend label
    // exists, the label font size is counted twice.
    double legWidth = xSizePixels;
    double legHeight;

    // Legend label.
    if (data.getDisplayLabel(colorVariable) != null)
    {
      // The height counts the label font twice when a display label exists, plus three quarters of
      // the value font, using integer division. Example: label 16 px and value 12 px give 32 + 9 =
      // 41, or 25 without a label.
      legHeight = (2*labelFontPixels + ((3*valueFontPixels)/4));
    }
    else
    {
      legHeight = (labelFontPixels + ((3*valueFontPixels)/4));
    }
    legend.setPosition(colorLegendStyle.position,
                       new Vec3d(legWidth, legHeight, legWidth),
                       new Vec3d(((width-leftMargin-rightMargin)/2), (yColorLegendSize + (0.01*(double)height) + legHeight), 0));
    legend.addLegend(ch, colorLegendStyle.visible);

    // Increase the size of the actual legend (not just the colored part).
    yColorLegendSize += (legend.vLegendOffset + blankSpacePixels);
    return;
  }

  /**
   * The cached legends and the scroll hit box are cleared so the next draw rebuilds them from
   * current styles.
   */
  @Override
  protected void removeLegends()
  {
    super.removeLegends();
    groupLegend = null;
    if (this instanceof com.ralnoro.graphics.util.ods.visualize.Overlay)
    {
      ((Overlay)this).groupLegendPlot2 = null;
    }
    groupLegendBox = null;
    groupLegendScroll = false;
    colorLegend = null;
    return;
  }

  @Override
  protected void removeAxisLegends()
  {
    super.removeLegends();
    return;
  }

  /**
   * Copies the label, justification, layout and join settings from a style into a legend. Overlays
   * wrap an unset label in a plot-name pattern from the resource bundle. colorLegendTitle is only
   * set for plot 1 or a non-overlay.
   */
  protected void setupDiscreteLegend( DiscreteColorLegend2 leg, DiscreteColorLegendStyle legStyle, String[] formattedValues)
  {
    String slabel;
    if(legStyle.getLabel() != null)
      slabel = legStyle.getLabel();
    else
      slabel = data.getDisplayLabel(groupVariable);
    if (this instanceof com.ralnoro.graphics.util.ods.visualize.Overlay && (legStyle.getLabel() == null))
    {
      if (legStyle == ((Overlay)this).groupLegendStylePlot2)
      {
        String pnf = GRS(applet.getResourceBundle(), "Visualization.Plot2Name.fmt.txt", "Plot2 ( {0} )");
        MessageFormat msg = new MessageFormat(pnf);
        Object[] o = { slabel };
        slabel = msg.format(o);
      }
      else
      {
        String pnf = GRS(applet.getResourceBundle(), "Visualization.PlotName.fmt.txt", "Plot ( {0} )");
        MessageFormat msg = new MessageFormat(pnf);
        Object[] o = { slabel };
        slabel = msg.format(o);
        colorLegendTitle=slabel;
      }
    }
    else
      colorLegendTitle=slabel;

    leg.setLabel(slabel);
    leg.valueStyle = legStyle.valueStyle;
    leg.labelStyle = legStyle.labelStyle;

    // positions: 0 left, 1 center, 2 right
    String s = legStyle.getLabelStyle().getMajorJustify();
    // Any justification other than Left or Center is treated as right.
    if(s.equalsIgnoreCase("Left"))
    {
      leg.labelPosition = 0;
    }
    else
    if(s.equalsIgnoreCase("Center"))
    {
      leg.labelPosition = 1;
    }
    else
    {
      leg.labelPosition = 2;
    }

    s = legStyle.getValueStyle().getMajorJustify();
    if(s.equalsIgnoreCase("Left"))
    {
      leg.valuePosition = 0;
    }
    else
    if(s.equalsIgnoreCase("Center"))
    {
      leg.valuePosition = 1;
    }
    else
    {
      leg.valuePosition = 2;
    }

    leg.formattedValues = formattedValues;
    leg.setIntervals(formattedValues.length);
    leg.defaultSize = legStyle.defaultSize;

    leg.setPosition(legStyle.position, null, null);
    leg.outlineColor = edgeColor;
    leg.geomColor  = legStyle.getGeomColor();
    if(legStyle.getBorderColor() != null)
      leg.borderColor = legStyle.getBorderColor();
    leg.fillColor = legStyle.getFillColor();
    leg.setLabel(slabel);
    leg.setBorderVisible(legStyle.isBorderVisible());
    leg.numColumns = legStyle.getAcross();
    leg.userDefinedColumns = legStyle.userSetAcross;
    leg.numRows = legStyle.getDown();
    leg.userDefinedRows = legStyle.userSetDown;
    if (mapJoins!=null)
    {
      // A nonzero join value marks that group as joined in the legend.
      boolean[] j = new boolean[mapJoins.length];
      for(int i=0; i<mapJoins.length; i++)
        if (mapJoins[i] != 0)
          j[i]=true;
        else
          j[i]=false;
      leg.setJoins(j);
    }
    leg.setSimpleGeometry(simpleGeometry);
    // Assumes that all symbols are of the same type.
    if (isNoneVariable(groupVariable))
    {
      // Casting to Scatter assumes every graph that reaches here is a Scatter.
      leg.setLegendMarker(((Scatter)this).getMarkerType());
    }
    leg.setLegendJoin(((Scatter)this).getJoinType());
    leg.setDepth(depth);
    leg.setEdgeColor(edgeColor);
    leg.setShadowVisible(legStyle.isShadowVisible());
    leg.setShadowColor(legStyle.getShadowColor());
    leg.entries = legStyle.getEntries();
  }

  /**
   * Draws only when the estimate step produced legend1Box, and builds the legend once until
   * removeLegends clears it.
   */
  protected void addDiscreteColorLegend(Channel ch)
  {
    // Draw a group legend (if not defined simply return).
    if (!groupLegendStyle.visible || legend1Box == null)
    {
      return;
    }

    if (groupLegend == null)
    {
      // Without a group, a one-entry mapper is made, labelled with the height variable. It is
      // colored from whichever data row is current, and its join color is taken from the first
      // join color, which must be non-null.
      if (isNoneVariable(groupVariable))
      {
          // this group mapper only handles the group legend case, not the color legend case
        groupMapper = new DiscreteColorMarkerMapper();
        groupMapper.addValue(data.getDisplayLabel(heightVariable));
        Color color;
        Vector fills = new Vector();
        if (isNoneVariable(markerColorVariable))
        {
          String label = data.getString(colorVariable);
          color=colorMapper.getMappedRGBColor(label);
        }
        else
        {
          String label = data.getString(markerColorVariable);
          color=markerColorMapper.getMappedRGBColor(label);
        }
        Fill f = new Fill();
        f.SetColor(color);
        fills.addElement(f);
        groupMapper.setMappedColors(fills);
        ((DiscreteColorMarkerMapper)groupMapper).setMappedJoinColors(new Color[]{getMapJoinColors()[0]});
      }

      groupLegend = new DiscreteColorLegend2(groupMapper);
      groupLegend.setExtrapolateColors(!usePlotContrast);
      String[] valueLabels = groupMapper.getValueLabels();
      groupLegend.setValues(valueLabels);
      // The formattedValues handle the FORMAT= data option.
      String[] formattedValues = valueLabels.clone();
      String missing = data.missingSymbol;
      // The group mapper's missing symbol is swapped in only for this format call and the previous
      // symbol restored right after. This keeps data's own setting unchanged for other callers.
      data.setMissingSymbol(groupMapper.getMissingSymbol());
      String [] formattedValues1 = data.format(groupVariable, formattedValues);
      data.setMissingSymbol(missing);
      // Formatted text replaces the raw labels only while groupFormatted is false. When it is
      // true, the mapper keys are already display text.
      if (formattedValues1 != null && !groupFormatted)
        formattedValues = formattedValues1;
      // Values are trimmed so padded formatted text does not widen the legend.
      for(int i=0; i<formattedValues.length;i++)
      {
         formattedValues[i] = formattedValues[i].trim();
      }

      setupDiscreteLegend(groupLegend, groupLegendStyle, formattedValues);
      groupLegend.setSize(new Vec3d(legend1Box.width,
                                    legend1Box.height,
                                    1));
      groupLegend.setPosition( groupLegendStyle.position,
                               new Vec3d(legend1Box.width,
                                         legend1Box.height,
                                         legend1Box.width),
                               new Vec3d(legend1Box.x,
                                         legend1Box.y + legend1Box.height,
                                         0));
     }

    groupLegend.setLineWidths(getLegendLineWidths());
    groupLegend.setLineStyles(getLegendLineStyles());
    groupLegend.addLegend(ch, groupLegendStyle.visible);
    return;
  }

  protected double[] getLegendLineWidths()
  {
    return (null);
  }

  protected String[] getLegendLineStyles()
  {
    return (null);
  }

  @Override
  protected void scaleText(Channel ch)
  {
    super.scaleText(ch);
    // Color legend labels and values.
    if (!isNoneVariable(colorVariable))
    {
      // Color legend label.
      TextStyle ts = colorLegendStyle.getLabelStyle();
      if (ts.isScalable())
      {
        // A scalable size grows with the scale factor. Example: size 10, range 4 and factor 0.5
        // give 12.
        ts.curSize = ts.getSize() + (ts.getSizeRange() * scaleFactor);
      }
      else
      {
        ts.curSize = ts.getSize();
      }
      // Color legend values.
      ts = colorLegendStyle.getValueStyle();
      if (ts.isScalable())
      {
        ts.curSize = ts.getSize() + (ts.getSizeRange() * scaleFactor);
      }
      else
      {
        ts.curSize = ts.getSize();
      }
    }
    else
    {
      // Group legend label.
      TextStyle ts = groupLegendStyle.getLabelStyle();
      if (ts.isScalable())
      {
        ts.curSize = ts.getSize() + (ts.getSizeRange() * scaleFactor);
      }
      else
      {
        ts.curSize = ts.getSize();
      }
      // Group legend values.
      ts = groupLegendStyle.getValueStyle();
      if (ts.isScalable())
      {
        ts.curSize = ts.getSize() + (ts.getSizeRange() * scaleFactor);
      }
      else
      {
        ts.curSize = ts.getSize();
      }
    }
    return;
  }

  /**
   * Outlines legend1Box in red and legend2Box in blue. The first vertex is repeated to close the
   * outline.
   */
  protected void drawLegendBoxes(Channel ch)
  {
    if (legend1Box != null)
    {
      ch.glColor(Color.red);
      ch.glBegin(1);
      ch.glVertex(legend1Box.x,legend1Box.y);
      ch.glVertex(legend1Box.x+legend1Box.width,legend1Box.y);
      ch.glVertex(legend1Box.x+legend1Box.width,legend1Box.y+legend1Box.height);
      ch.glVertex(legend1Box.x,legend1Box.y+legend1Box.height);
      ch.glVertex(legend1Box.x,legend1Box.y);
      ch.glEnd();
    }
    if (legend2Box != null)
    {
      ch.glColor(Color.blue);
      ch.glBegin(1);
      ch.glVertex(legend2Box.x,legend2Box.y);
      ch.glVertex(legend2Box.x+legend2Box.width,legend2Box.y);
      ch.glVertex(legend2Box.x+legend2Box.width,legend2Box.y+legend2Box.height);
      ch.glVertex(legend2Box.x,legend2Box.y+legend2Box.height);
      ch.glVertex(legend2Box.x,legend2Box.y);
      ch.glEnd();
    }
  }

  @Override
  protected void estimateLegendPixelSize(Channel ch)
  {
    Dimension box1=null,box2=null;
    int legendIndent=2;
    super.estimateLegendPixelSize(ch);

    yRegeqnSize = 0;
    if (this instanceof com.ralnoro.graphics.util.ods.visualize.Scatter)
    {
      ((Scatter)this).estimateRegeqnSize(ch);
    }

    // Estimate the size of the color legend in pixels.
    colorLegendSizePixels = 0;
    if (isNoneVariable(groupVariable) && !isNoneVariable(colorVariable) && colorLegendStyle.visible)
    {
      Toolkit tk = Toolkit.getDefaultToolkit();
      FontMetrics fm = tk.getFontMetrics(colorLegendStyle.labelStyle.createFont());
      int labelFontPixels = fm.getHeight();
      fm = tk.getFontMetrics(colorLegendStyle.valueStyle.createFont());
      int valueFontPixels = fm.getHeight();
      // The size of the color legend is based on the font size of the labels
      // and values (hence the constant 3/4).
      if (data.getDisplayLabel(colorVariable) != null)
      {
        // This is the same height formula used when the legend is drawn, plus blank space.
        // blankSpacePixels is counted once more toward the bottom margin.
        colorLegendSizePixels = (2*labelFontPixels + ((3*valueFontPixels)/4)) + blankSpacePixels;
        bottomLegendPixels += (colorLegendSizePixels + blankSpacePixels);
      }
      else
      {
        colorLegendSizePixels = (labelFontPixels + ((3*valueFontPixels)/4)) + blankSpacePixels;
        bottomLegendPixels += (colorLegendSizePixels + blankSpacePixels);
      }
    }
    else
    if (groupLegendStyle.visible ||
         (this instanceof com.ralnoro.graphics.util.ods.visualize.Overlay&&((Overlay)this).groupLegendStylePlot2.getVisible()))
    {
      Toolkit tk = Toolkit.getDefaultToolkit();
      TextStyle ts = groupLegendStyle.labelStyle;
      FontMetrics fm = tk.getFontMetrics(ts.createFont());
      fm.getHeight();

      ts = groupLegendStyle.valueStyle;
      fm = tk.getFontMetrics(ts.createFont());
      int valueFontPixels = fm.getHeight();

      // The legends must leave at least three value-font heights of horizontal space. Example: a
      // 12 px value font with 20 px of existing side legends gives adjustedLegendWidth 36 - 20 =
      // 16, which narrows the width offered to the legends.
      if (leftLegendPixels + rightLegendPixels < 3*valueFontPixels)
      {
        // Reserve at least three value heights of horizontal legend space.
        adjustedLegendWidth = (3*valueFontPixels) - (leftLegendPixels + rightLegendPixels);
      }
      else
      {
        adjustedLegendWidth = 0;
      }

      String[] valueLabels=null;
      String[] formattedValues=null;
      String[] valueLabelsP2=null;
      String[] formattedValuesP2=null;

      if(this instanceof com.ralnoro.graphics.util.ods.visualize.Overlay)// there is one more group variable for the 2nd plot
      {
        int n1 = ((Overlay)this).plot1DependentVariables.size();
        int n2 = ((Overlay)this).plot2DependentVariables.size();
        String[] p1Overlay = new String[((Overlay)this).plot1DependentVariables.size()];
        String[] p1FOverlay = new String[((Overlay)this).plot1DependentVariables.size()];
        for(int i=0; i<n1;i++)
        {
          Variable hv = (Variable)((Overlay)this).plot1DependentVariables.variableAt(i);
          p1Overlay[i] = data.getDisplayLabel(hv);
          p1FOverlay[i] = data.getDisplayLabel(hv);
        }
        String[] p2Overlay = new String[((Overlay)this).plot2DependentVariables.size()];
        String[] p2FOverlay = new String[((Overlay)this).plot2DependentVariables.size()];
        for (int i=0; i<n2;i++)
        {
          Variable hv = (Variable)((Overlay)this).plot2DependentVariables.variableAt(i);
          p2Overlay[i] = data.getDisplayLabel(hv);
          p2FOverlay[i] = data.getDisplayLabel(hv);
        }
        String[] p1Subgroups = null;
        String[] p2Subgroups = null;
        // With exactly one dependent variable and a group, the legend lists the group's unique
        // values. Otherwise it lists one display label per dependent variable.
        if (n1 == 1 && groupVariable != null && !isNoneVariable(groupVariable)) // get unique stats
        {
          p1Subgroups = data.getUniqueStrings(groupVariable);
        }
        if (n2 == 1 && ((Overlay)this).plot2SubgroupVariable != null && !isNoneVariable(((Overlay)this).plot2SubgroupVariable))
        {
          p2Subgroups = data.getUniqueStrings(((Overlay)this).plot2SubgroupVariable);
        }
        String[] p1 = p1Subgroups!=null?p1Subgroups:p1FOverlay;
        String[] p2 = p2Subgroups!=null?p2Subgroups:p2FOverlay;
        valueLabels = p1;
        // A NumberFormatException from formatting is swallowed; the unformatted labels are then
        // used as they are.
        try
        {
          formattedValues = dataUser.format(groupVariable, valueLabels);
        }
        catch (NumberFormatException nfe)
        {
        }
        if(formattedValues==null)
          formattedValues = p1;
        valueLabelsP2 = p2;
        formattedValuesP2 = dataUser.format(((Overlay)this).plot2SubgroupVariable, p2);
        if(formattedValuesP2==null)
          formattedValuesP2 = p2;
      }
      else
      {
        // Estimate the size of the group legend(s) in pixels.
        if (isNoneVariable(groupVariable))
        {
          // Group legend does not exist, so a group is based on response variable
          valueLabels = new String[1];
          // Without a group, the legend has a single entry named after the height variable.
          valueLabels[0] = data.getDisplayLabel(heightVariable);
        }
        else
        {
          valueLabels = data.getUniqueFormattedStrings(groupVariable);
        }
        formattedValues=null;
      }

      if(formattedValues==null)
        formattedValues=valueLabels;

      // legend positions: 0 right, 1 left, 2 top, 3 bottom
      int legendWidth = width-leftMargin-rightMargin;
      legendWidth=(int)(legendWidth-adjustedLegendWidth);
      int legendHeight = height-topMargin-bottomMargin-(int)yRegeqnSize - drillupLabelHeight; // leave room for the regression equation and the drill-up label
      // In the boxes below, y grows upward. A bottom legend starts just above the
      // regression-equation band, at yRegeqnSize plus the indent. A top legend starts at the
      // height minus its own height and the drill-up label.
      if (this instanceof com.ralnoro.graphics.util.ods.visualize.Overlay)
      {
        Vector plot2FixedSubgroupList = ((Overlay)this).getPlot2FixedSubgroupList();
        if((fixedSubgroupList==null && valueLabels.length<1)||
           (plot2FixedSubgroupList==null && valueLabelsP2.length<1)||
           !groupLegendStyle.getVisible()||
           !((Overlay)this).groupLegendStylePlot2.getVisible()||
           ((Overlay)this).isBubble2())
        {
          // at most one of the two legends is shown
          if((fixedSubgroupList==null && valueLabels.length<1)||!groupLegendStyle.getVisible())
          {
            if((plot2FixedSubgroupList!=null || valueLabelsP2.length>=1)&&
               ((Overlay)this).groupLegendStylePlot2.getVisible()&&
               !((Overlay)this).isBubble2())
            {
              DiscreteColorLegendStyle ls2=((Overlay)this).groupLegendStylePlot2;
              // A side legend (0 or 1) may take 30% of the width and the full height. A top or
              // bottom legend may take the full width and 30% of the height. With legendWidth 500,
              // a side box is at most 150 px wide. canFit may return null, and a null box means
              // that legend is not drawn.
              if(ls2.position != 2 && ls2.position != 3)
                box2 = new Dimension((int)(legendWidth*.3), legendHeight);
              else
                box2 = new Dimension(legendWidth, (int)(legendHeight*.3));
              DiscreteColorLegend2 legend = new DiscreteColorLegend2(null);
              setupDiscreteLegend(legend, ((Overlay)this).groupLegendStylePlot2, formattedValuesP2);
              box2 = legend.canFit(box2);
              if(box2 != null)
              {
                switch(ls2.position)
                {
                  case 0:
                    rightLegendPixels += box2.width;
                    legend2Box = new Rectangle(width-box2.width, (int)yRegeqnSize+legendIndent, box2.width, height);
                    break;
                  case 1:
                    leftLegendPixels += box2.width;
                    legend2Box = new Rectangle(legendIndent, (int)yRegeqnSize+legendIndent, box2.width, height);
                    break;
                  case 2:
                    topLegendPixels += box2.height;
                    legend2Box = new Rectangle(legendIndent, (height-box2.height - drillupLabelHeight), width, box2.height);
                    break;
                  case 3:
                    bottomLegendPixels += box2.height;
                    legend2Box = new Rectangle(legendIndent, (int)yRegeqnSize+legendIndent, width, box2.height);
                    break;
                }
              }
              else
              {
                legend2Box = null;
              }
              legend1Box = null;
            }
          }
          else
          {
            DiscreteColorLegendStyle ls1=groupLegendStyle;
            if(ls1.position != 2 && ls1.position != 3)
              box1 = new Dimension((int)(legendWidth*.3), legendHeight);
            else
              box1 = new Dimension(legendWidth, (int)(legendHeight*.3));
            DiscreteColorLegend2 legend = new DiscreteColorLegend2(null);
            setupDiscreteLegend(legend, groupLegendStyle, formattedValues);
            box1 = legend.canFit(box1);
            if(box1 != null)
            {
              switch(ls1.position)
              {
                case 0:
                  rightLegendPixels += box1.width;
                  legend1Box = new Rectangle(width-box1.width, (int)yRegeqnSize+legendIndent, box1.width, height);
                  break;
                case 1:
                  leftLegendPixels += box1.width;
                  legend1Box = new Rectangle(legendIndent, (int)yRegeqnSize+legendIndent, box1.width, height);
                  break;
                case 2:
                  topLegendPixels += box1.height;
                  legend1Box = new Rectangle(legendIndent, (height-box1.height - drillupLabelHeight), width, box1.height);
                  break;
                case 3:
                  bottomLegendPixels += box1.height;
                  legend1Box = new Rectangle(legendIndent, (int)yRegeqnSize+legendIndent, width, box1.height);
                  break;
              }
            }
            else
            {
              legend1Box = null;
            }
            legend2Box = null;
          }
        }
        else
        {
          // try to create both legends and align them to the same edge if possible
          DiscreteColorLegendStyle ls1=groupLegendStyle;
          DiscreteColorLegendStyle ls2=((Overlay)this).groupLegendStylePlot2;
          DiscreteColorLegend2 legend;
          if(ls1.position == ls2.position)
          {
            switch(ls1.position)
            {
              case 0:
              case 1:
                box1 = new Dimension((int)(legendWidth*.3), (legendHeight/2)); // limit legend size to half the plot1 area for each plot
                box2 = new Dimension((int)(legendWidth*.3), (legendHeight/2)); // limit legend size to half the plot2 area for each plot
                legend = new DiscreteColorLegend2(null);
                setupDiscreteLegend(legend, groupLegendStyle, valueLabels);
                box1 = legend.canFit(box1);
                if(box1 == null)
                {
                  box1 = new Dimension((int)(legendWidth*.3), legendHeight); // limit legend size to full plot1 area
                  legend = new DiscreteColorLegend2(null);
                  setupDiscreteLegend(legend, groupLegendStyle, valueLabels);
                  box1 = legend.canFit(box1);
                  if(box1 != null)
                  {
                    box2 = null;
                    if(ls1.position == 1)
                    {
                      leftLegendPixels += box1.width;
                      legend1Box = new Rectangle(legendIndent, (int)yRegeqnSize+legendIndent, box1.width, height);
                      legend2Box = null;
                    }
                    else
                    {
                      rightLegendPixels += box1.width;
                      legend1Box = new Rectangle(width-box1.width, (int)yRegeqnSize+legendIndent, box1.width, height);
                      legend2Box = null;
                    }
                    break;
                  }
                  box2 = new Dimension((int)(legendWidth*.3), legendHeight); // limit legend size to full plot2 area
                  legend = new DiscreteColorLegend2(null);
                  setupDiscreteLegend(legend, ((Overlay)this).groupLegendStylePlot2, valueLabelsP2);
                  box2 = legend.canFit(box2);
                  if(box2 != null)
                  {
                    if(ls1.position == 1)
                    {
                      leftLegendPixels += box2.width;
                      legend1Box = null;
                      legend2Box = new Rectangle(legendIndent, (int)yRegeqnSize+legendIndent, box2.width, height);
                    }
                    else
                    {
                      rightLegendPixels += box2.width;
                      legend1Box = null;
                      legend2Box = new Rectangle(width-box2.width, (int)yRegeqnSize+legendIndent, box2.width, height);
                    }
                    break;
                  }
                  break;
                }
                legend = new DiscreteColorLegend2(null);
                setupDiscreteLegend(legend, ((Overlay)this).groupLegendStylePlot2, valueLabelsP2);
                box2 = legend.canFit(box2);
                // Stacked side legends reserve the wider of the two fitted widths so they line up;
                // with widths 90 and 120, 120 px is reserved. Each legend gets half the height.
                int Lwidth = box1.width;
                if (box2 != null)
                  Lwidth = Math.max(Lwidth, box2.width);
                if(ls1.position == 1)
                {
                  leftLegendPixels += Lwidth;
                  if(box2 != null)
                  {
                    legend1Box = new Rectangle(legendIndent, (int)yRegeqnSize + legendIndent, Lwidth, (height/2));
                    legend2Box = new Rectangle(legendIndent, height/2, Lwidth, (height/2));
                  }
                  else
                  {
                    legend1Box = new Rectangle(legendIndent, (int)yRegeqnSize + legendIndent, Lwidth, height);
                    legend2Box = null;
                  }
                }
                else
                {
                  rightLegendPixels += Lwidth;
                  if(box2 != null)
                  {
                    legend1Box = new Rectangle(width-Lwidth-2*legendIndent, (int)yRegeqnSize+legendIndent, Lwidth, (height/2));
                    legend2Box = new Rectangle(width-Lwidth-2*legendIndent, (height/2)+2*legendIndent, Lwidth, ((height/2)-2*legendIndent));
                  }
                  else
                  {
                    legend1Box = new Rectangle(width-Lwidth, (int)yRegeqnSize+legendIndent, Lwidth, height);
                    legend2Box = null;
                  }
                }
                break;
              case 2:
              case 3:
                box1 = new Dimension((legendWidth/2), (int)(legendHeight * .3));  // limit legend size to half the plot1 area
                box2 = new Dimension((legendWidth/2), (int)(legendHeight * .3));  // limit legend size to half the plot2 area
                legend = new DiscreteColorLegend2(null);
                setupDiscreteLegend(legend, groupLegendStyle, formattedValues);
                box1 = legend.canFit(box1);
                if(box1 == null)
                {
                  box1 = new Dimension(legendWidth, (int)(legendHeight * .3)); // limit legend size to full plot1 area
                  legend = new DiscreteColorLegend2(null);
                  setupDiscreteLegend(legend, groupLegendStyle, formattedValues);
                  box1 = legend.canFit(box1);
                  if(box1 != null)
                  {
                    box2 = null;
                    if(ls1.position == 2)
                    {
                      topLegendPixels += box1.height;
                      legend1Box = new Rectangle(legendIndent, (height-box1.height - drillupLabelHeight), width, box1.height);
                      legend2Box = null;
                    }
                    else
                    {
                      bottomLegendPixels += box1.height;
                      legend1Box = new Rectangle(legendIndent, (int)yRegeqnSize + legendIndent, width, box1.height);
                      legend2Box = null;
                    }
                    break;
                  }
                  box2 = new Dimension(legendWidth, (int)(legendHeight * .3)); // limit legend size to full plot2 area
                  legend = new DiscreteColorLegend2(null);
                  setupDiscreteLegend(legend, ((Overlay)this).groupLegendStylePlot2, formattedValuesP2);
                  box2 = legend.canFit(box2);
                  if(box2 != null)
                  {
                    if(ls1.position == 2)
                    {
                      topLegendPixels += box2.height;
                      legend1Box = null;
                      legend2Box = new Rectangle(legendIndent, (height-box2.height - drillupLabelHeight), width, box2.height);
                    }
                    else
                    {
                      bottomLegendPixels += box2.height;
                      legend1Box = null;
                      legend2Box = new Rectangle(legendIndent, (int)yRegeqnSize + legendIndent, width, box2.height);
                    }
                    break;
                  }
                  break;
                }
                legend = new DiscreteColorLegend2(null);
                setupDiscreteLegend(legend, ((Overlay)this).groupLegendStylePlot2, formattedValuesP2);
                box2 = legend.canFit(box2);
                // Top or bottom legends sit side by side, each in half the width, and reserve the
                // taller of the two fitted heights.
                int Lheight = box1.height;
                if (box2 != null)
                  Lheight = Math.max(Lheight, box2.height);
                if(ls1.position == 2)
                {
                  topLegendPixels += Lheight;
                  if(box2 != null)
                  {
                    legend1Box = new Rectangle(legendIndent, (height-box1.height - legendIndent - drillupLabelHeight), (width/2)-2*legendIndent, box1.height);
                    legend2Box = new Rectangle((width/2)+legendIndent, (height-box2.height - legendIndent - drillupLabelHeight), (width/2)-2*legendIndent, box2.height);
                  }
                  else
                  {
                    legend1Box = new Rectangle(legendIndent, (height-box1.height - drillupLabelHeight), width, Lheight);
                    legend2Box = null;
                  }
                }
                else
                {
                  bottomLegendPixels += Lheight;
                  if(box2 != null)
                  {
                    legend1Box = new Rectangle(legendIndent,(int)yRegeqnSize + legendIndent,(width/2)-2*legendIndent, Lheight);
                    legend2Box = new Rectangle((width/2)+legendIndent,(int)yRegeqnSize + legendIndent,(width/2)-2*legendIndent, Lheight);
                  }
                  else
                  {
                    legend1Box = new Rectangle(legendIndent,(int)yRegeqnSize+legendIndent, width, Lheight);
                    legend2Box = null;
                  }
                }
                break;
            }
          }
          else
          {
            // Plot 1's legend is placed first, and its size is kept in legLeft, legRight, legTop
            // or legBottom so plot 2's box is shortened to avoid it. Example: with plot 1 40 px
            // tall at the bottom, a right-side plot 2 starts 40 px higher and is 40 px shorter.
            int legLeft=0,legRight=0,legTop=0,legBottom=0;
            // try to create both legend and offset them from each other if possible
            if(ls1.position != 2 && ls1.position != 3)
              box1 = new Dimension((int)(legendWidth*.3), legendHeight);  // limit legend size to full plot1 area
            else
              box1 = new Dimension(legendWidth, (int)(legendHeight*.3));
            legend = new DiscreteColorLegend2(null);
            setupDiscreteLegend(legend, groupLegendStyle, formattedValues);
            box1 = legend.canFit(box1);
            if(box1 != null)
            {
              switch(ls1.position)
              {
                case 0:
                  rightLegendPixels += box1.width;
                  legRight=box1.width;
                  legend1Box = new Rectangle((width-box1.width-legendIndent), (int)yRegeqnSize+legendIndent, box1.width, height-(2*legendIndent));
                  break;
                case 1:
                  leftLegendPixels += box1.width;
                  legLeft=box1.width;
                  legend1Box = new Rectangle(legendIndent, (int)yRegeqnSize+legendIndent, box1.width, height-(legendIndent));
                  break;
                case 2:
                  topLegendPixels += box1.height;
                  legTop += box1.height;
                  legend1Box = new Rectangle(legendIndent, (height-box1.height - drillupLabelHeight - (2*legendIndent)), width-(2*legendIndent), (box1.height + (2*legendIndent)));
                  break;
                case 3:
                  bottomLegendPixels += box1.height;
                  legBottom = box1.height;
                  legend1Box = new Rectangle(legendIndent, (legendIndent), width-(2*legendIndent), box1.height);
                  break;
              }
            }
            else
            {
              legend1Box = null;
            }

            int newLegendWidth = width-leftMargin-rightMargin-leftLegendPixels-rightLegendPixels;
            legendWidth=(int)(legendWidth-adjustedLegendWidth);
            int newLegendHeight = height-topMargin-bottomMargin-topLegendPixels-bottomLegendPixels;
            if(ls2.position != 2 && ls2.position != 3)
              box2 = new Dimension((int)(legendWidth*.3), legendHeight);  // limit legend size to full plot2 area
            else
              box2 = new Dimension(legendWidth, (int)(legendHeight*.3));
            legend = new DiscreteColorLegend2(null);
            setupDiscreteLegend(legend, ((Overlay)this).groupLegendStylePlot2, formattedValuesP2);
            box2 = legend.canFit(box2);
            if(box2 != null)
            {
              switch(ls2.position)
              {
                case 0:
                  legend2Box = new Rectangle(width-(box2.width)-(legendIndent), (legBottom+(int)yRegeqnSize+legendIndent), (box2.width), (height-legTop-legBottom-(2*legendIndent)));
                  rightLegendPixels += box2.width;
                  break;
                case 1:
                  legend2Box = new Rectangle((legendIndent), (legBottom+(int)yRegeqnSize+legendIndent), (box2.width), (height-(legBottom+legTop) - (2*legendIndent)));
                  leftLegendPixels += box2.width;
                  break;
                case 2:
                  legend2Box  = new Rectangle(legLeft+legendIndent, height-box2.height-(drillupLabelHeight)-(legendIndent), width-(legLeft+legRight)-(2*legendIndent), (box2.height));
                  topLegendPixels += box2.height;
                  break;
                case 3:
                  legend2Box  = new Rectangle((legendIndent+legLeft), ((int)yRegeqnSize+legendIndent), width-(legRight+legLeft)-(2*legendIndent), (box2.height));
                  bottomLegendPixels += box2.height;
                  break;
              }
            }
            else
            {
              legend2Box = null;
            }
          }
        }
      }
      else
      {
        DiscreteColorLegendStyle ls1=groupLegendStyle;
        if(ls1.position != 2 && ls1.position != 3)
          box1 = new Dimension((int)(legendWidth*.3), legendHeight);  // limit legend size to full plot1 area
        else
          box1 = new Dimension(legendWidth, (int)(legendHeight*.3));
        DiscreteColorLegend2 legend = new DiscreteColorLegend2(null);
        setupDiscreteLegend(legend, groupLegendStyle, formattedValues);
        box1 = legend.canFit(box1);
        if(box1 != null)
        {
          switch(ls1.position)
          {
            case 0:
              rightLegendPixels += box1.width;
              legend1Box = new Rectangle((width-box1.width), (int)yRegeqnSize+legendIndent, box1.width, height-(legendIndent));
              break;
            case 1:
              leftLegendPixels += box1.width;
              legend1Box = new Rectangle(legendIndent, (int)yRegeqnSize+legendIndent, box1.width, height-(legendIndent));
              break;
            case 2:
              topLegendPixels += box1.height;
              legend1Box = new Rectangle(legendIndent, (height-box1.height - drillupLabelHeight - (2*legendIndent)), width-(2*legendIndent), (box1.height + (2*legendIndent)));
              break;
            case 3:
              bottomLegendPixels += box1.height;
              legend1Box = new Rectangle(legendIndent, (int)yRegeqnSize+legendIndent, width-(2*legendIndent), box1.height);
              break;
          }
        }
        else
        {
          legend1Box = null;
        }
        legend2Box = null;
      }
    }
     // With the default size, the estimate is the fitted box plus blank space. Otherwise it is the
     // style's fraction of the graph size scaled by 0.75. Example: height 400 and style height
     // 0.25 give 75 + blankSpacePixels.
     if(box1 != null)
     {
       if(groupLegendStyle.defaultSize)
       {
         estimatedLegendHeight = box1.height + blankSpacePixels;
         estimatedLegendWidth = box1.width + blankSpacePixels;
       }
       else
       {
         estimatedLegendHeight = (int)(groupLegendStyle.height*height*0.75 + blankSpacePixels);
         estimatedLegendWidth = (int)(groupLegendStyle.width*width*0.75 + blankSpacePixels);
       }
     }
     // box2 is only ever assigned inside the Overlay branch, so this cast holds whenever box2 is
     // set.
     if(box2 != null)
     {
       if(((Overlay)this).groupLegendStylePlot2.defaultSize)
       {
         estimatedLegendHeight2 = box2.height + blankSpacePixels;
         estimatedLegendWidth2 = box2.width + blankSpacePixels;
       }
       else
       {
         estimatedLegendHeight2 = (int)(((Overlay)this).groupLegendStylePlot2.height*height*0.75 + blankSpacePixels);
         estimatedLegendWidth2 = (int)(((Overlay)this).groupLegendStylePlot2.width*width*0.75 + blankSpacePixels);
       }
     }
    return;
  }

  @Override
  protected abstract void setProjection(Channel ch);

  /**
   * Probe slots: 0 row, 1 column, 2 color or group, 3 height. A slot whose label is null is left
   * untouched.
   */
  @Override
  protected void parseProbeInfo(String[] lastPicked, String[] descriptors, String[] values)
  {
    if (rowLabel != null)
    {
      descriptors[0] = rowLabel;
      values[0] = dataUser.format(rowVariable,lastPicked[0]);
    }
    if (columnLabel != null)
    {
      descriptors[1] = columnLabel;
      values[1] = dataUser.format(columnVariable, lastPicked[1]);
    }
    if (colorLabel != null)
    {
      descriptors[2] = colorLabel;
      values[2] = dataUser.format(colorVariable,lastPicked[2]);
    }
    else
    if (groupLabel != null)
    {
      descriptors[2] = groupLabel;
      values[2] = dataUser.format(groupVariable,lastPicked[2]);
    }
    if (heightLabel != null)
    {
      descriptors[3] = heightLabel;
      values[3] = dataUser.format(heightVariable,lastPicked[3]);
    }

    // Update the values associated with the most recently drilled down cell.
    clickedRow = lastPicked[0];
    clickedColumn = lastPicked[1];
    clickedHeight = lastPicked[3];
    if (colorLabel != null)
      clickedColor = lastPicked[2];
    else
      clickedGroup = lastPicked[2];
    return;
  }

  /**
   * Resets the values of the current drilled down cell.
   */
  @Override
  protected void resetClickedItems()
  {
    clickedRow = null;
    clickedColumn = null;
    clickedHeight = null;
    clickedColor = null;
    clickedGroup = null;
    return;
  }

  /**
   * Returns the most recently drilled down row value.
   * @return The row value.
   */
  public String getClickedRow(boolean formatted)
  {
    if(formatted && (clickedRow != null))
    {
      return(dataUser.format(rowVariable, clickedRow));
    }
    return(clickedRow);
  }

  /**
   * Returns the most recently drilled down column value.
   * @return The column value.
   */
  public String getClickedColumn(boolean formatted)
  {
    if(formatted && (clickedColumn != null))
    {
      return(dataUser.format(columnVariable, clickedColumn));
    }
    return(clickedColumn);
  }

  /**
   * Returns the most recently drilled down height value.
   * @return The height value.
   */
  public String getClickedHeight(boolean formatted)
  {
    if(formatted && (clickedHeight != null))
    {
       return(dataUser.format(heightVariable, clickedHeight));
    }
    return(clickedHeight);
  }

  /**
   * Returns the most recently drilled down color value.
   * @return The color value.
   */
  public String getClickedColor(boolean formatted)
  {
    if(formatted && (clickedColor != null))
    {
      return(dataUser.format(colorVariable, clickedColor));
    }
    return(clickedColor);
  }

  /**
   * Returns the most recently drilled down group value.
   * @return The group value.
   */
  public String getClickedGroup(boolean formatted)
  {
    if(formatted && (clickedGroup != null))
    {
      return(dataUser.format(groupVariable, clickedGroup));
    }
    return(clickedGroup);
  }

  /**
   * Returns the most recently drilled down row value as an object.
   * @return The row value as an object.
   */
  public Object getClickedRowValue()
  {
   return(Visualization.getRawObject(data.getType(rowVariable), clickedRow));
  }

  /**
   * Returns the most recently drilled down column value as an object.
   * @return The column value as an object.
   */
  public Object getClickedColumnValue()
  {
     return(Visualization.getRawObject(data.getType(columnVariable), clickedColumn));
  }

  /**
   * Returns the most recently drilled down height value as an object.
   * @return The height value as an object.
   */
  public Object getClickedHeightValue()
  {
    return(Visualization.getRawObject(data.getType(heightVariable), clickedHeight));
  }

  /**
   * Returns the most recently drilled down color value as an object.
   * @return The color value as an object.
   */
  public Object getClickedColorValue()
  {
    return(Visualization.getRawObject(data.getType(colorVariable), clickedColor));
  }

  /**
   * Returns the most recently drilled down group value as an object.
   * @return The group value as an object.
   */
  public Object getClickedGroupValue()
  {
    return(Visualization.getRawObject(data.getType(groupVariable), clickedGroup));
  }


  /**
   * Updates the color legend variables to match the map fills.
   */
  private void resetLegendColors()
  {
    // Only as many legend colors change as there are fills: one fill sets just the start color,
    // and none leaves both.
    int ncolors = mapFills.size();
    if (ncolors > 0)
    {
      Fill f = (Fill)mapFills.elementAt(0);
      colorLegendStyle.setStartColor(f.GetJavaColor());
    }
    if (ncolors > 1)
    {
      Fill f = (Fill)mapFills.elementAt(1);
      colorLegendStyle.setEndColor(f.GetJavaColor());
    }
    return;
  }

  /**
   * Updates the map fill attributes to match the color variables.
   */
  private void resetMapColors()
  {
    int nfills = 0;
    if (mapFills != null)
    {
      nfills = mapFills.size();
    }
    else
    {
      mapFills = new Vector();
    }
    if (nfills > 0)
    {
      Fill f = (Fill)mapFills.elementAt(0);
      f.SetColor(colorLegendStyle.getStartColor());
    }
    else
    {
      Fill f = new Fill();
      f.SetColor(colorLegendStyle.getStartColor());
      mapFills.addElement(f);
    }
    if (nfills > 1)
    {
      Fill f = (Fill)mapFills.elementAt(1);
      f.SetColor(colorLegendStyle.getEndColor());
    }
    else
    if (nfills == 0)
    {
      Fill f = new Fill();
      f.SetColor(colorLegendStyle.getEndColor());
      mapFills.addElement(f);
    }
    return;
  }

  /**
   * Sets the array of fills and updates the color legend colors.
   * @param fills An array of Fills
   */
  @Override
  public void setMapFills(Fill[] fills)
  {
    super.setMapFills(fills);
    // Re-syncs the continuous legend colors with the new fills.
    resetLegendColors();
    return;
  }

  /**
   * Sets the vector of fills and updates the color legend colors.
   * @param mapFillsIn A vector of Fills
   */
  @Override
  public void setMapFills(Vector mapFillsIn)
  {
    super.setMapFills(mapFillsIn);
    resetLegendColors();
    return;
  }

  /**
   * Returns the vector of fills.
   * @return mapFills A vector of Fills
   */
  @Override
  public Vector getMapFills()
  {
    return mapFills;
  }

  /**
   * Returns true if user clicks in the scrolling group legend.
   * @param x
   * @param y
   */
  @Override
  protected boolean isRegionPicked(int x, int y)
  {
    // A hit counts only while scrolling is active, and groupLegendBox must be set whenever
    // groupLegendScroll is true.
    if(groupLegendStyle.getVisible())
    {
      return groupLegendScroll && (groupLegendBox.contains(x,y));
    }
    return false;
  }

  /**
   * Legend boxes from estimateLegendPixelSize measure y upward from the bottom edge. Top and
   * bottom boxes are flipped to a y that grows downward, for mouse hit tests. Example: height 400,
   * box y 2 and box height 50 give y 348.
   */
  @Override
  protected void setLegendBoundingBoxes(Channel ch)
  {
    // correctly handle legend 2 box in overlay plot
    if (this instanceof com.ralnoro.graphics.util.ods.visualize.Overlay &&
        ((Overlay)this).groupLegendStylePlot2.getVisible() && legend2Box != null)
    {
      switch (((Overlay)this).groupLegendStylePlot2.position)
      {
        case 2:
          groupLegend2Box = new Rectangle(legend2Box.x, 2, legend2Box.width, legend2Box.height);
          // falls through
        case 3:
          groupLegend2Box = new Rectangle(legend2Box.x,
                                         (height-legend2Box.y)-legend2Box.height,
                                         legend2Box.width,
                                         legend2Box.height);
          break;
        case 0:
        case 1:
          groupLegend2Box = legend2Box;
          break;
      }
    }
    if (groupLegendStyle.getVisible() && legend1Box != null)
    {
      switch (groupLegendStyle.position)
      {
        case 2:
          groupLegendBox = new Rectangle(legend1Box.x, 2, legend1Box.width, legend1Box.height);
          // falls through
        case 3:
          groupLegendBox = new Rectangle(legend1Box.x,
                                         (height-legend1Box.y)-legend1Box.height,
                                         legend1Box.width,
                                         legend1Box.height);
          break;
        case 0:
        case 1:
          // Side boxes span the whole height, so they are stored without flipping.
          groupLegendBox = legend1Box;
          break;
      }
    }
    return;
  }

  // **********************************************************************************
  // Picked Methods
  // **********************************************************************************

  public Object[] getPickedRowValues(boolean formatted)
  {
    return (getPickedValues(formatted, pickList, 0, dataUser, rowVariable));
  }

  public Object[] getPickedColumnValues(boolean formatted)
  {
    return (getPickedValues(formatted, pickList, 1, dataUser, columnVariable));
  }

  public Object[] getPickedHeightValues(boolean formatted)
  {
    return (getPickedValues(formatted, pickList, 3, dataUser, heightVariable));
  }

  public Object[] getPickedColorValues(boolean formatted)
  {
    // Color and group share probe slot 2, so each getter returns null when its own variable is not
    // in use.
    if(isNoneVariable(colorVariable))
      return null;
    return (getPickedValues(formatted, pickList, 2, dataUser, colorVariable));
  }

  public Object[] getPickedGroupValues(boolean formatted)
  {
    if(isNoneVariable(groupVariable))
      return null;
    return (getPickedValues(formatted, pickList, 2, dataUser, groupVariable));
  }

  // **********************************************************************************
  // Map Marker Shape When Group Has A Map Block
  // **********************************************************************************

  /**
   * Returns the map shapes for marker types when using a group
   * @return map of shape values
   */
  public int[] getMapShapes()
  {
    return mapShapes;
  }

  /**
   * Sets whether the markers are user defined
   * @param isUserDefined true if the markers are user defined
   */
  public void setUserMarker(boolean isUserDefined)
  {
    userMarker = isUserDefined;
    return;
  }

  /**
   * Sets the map shapes marker types when using a group
   * @param shapes Shapes for the markers in a group
   */
  public void setMapShapes(int[] shapes)
  {
    mapShapes = shapes;
    // Setting shapes marks the markers as user defined; setting sizes does not.
    setUserMarker(true);
    return;
  }

  // **********************************************************************************
  // Map Marker Sizes When Group Has A Map Block
  // **********************************************************************************

  /**
   * Gets the array of values in points for marker size for each group when using a group
   * @return array of values of marker size
   */
  public double[] getMapMarkerSizes()
  {
    return mapMarkerSizes;
  }

  /**
   * Sets the array of values in points for marker size for each group when using a group.
   * @param sizes array of values of marker size
   */
  public void setMapMarkerSizes(double[] sizes)
  {
    mapMarkerSizes = sizes;
    return;
  }

  // **********************************************************************************
  // Map Marker Joins When Group Has A Map Block
  // **********************************************************************************

  /**
   * Returns the map joins for joined marker types when using a group
   * @return map of join values
   */
  public int[] getMapJoins()
  {
    return mapJoins;
  }

  /**
   * Sets the map joins for joined marker types when using a group
   * @param joins Joins for the markers
   */
  public void setMapJoins(int[] joins)
  {
    mapJoins = joins;
    return;
  }

  // **********************************************************************************
  // Map Join Colors When Group Has A Map Block
  // **********************************************************************************

  /**
   * Returns the map join colors for joined marker types when using a group
   * @return array of join colors
   */
  public Color[] getMapJoinColors()
  {
    return mapJoinColors;
  }

  /**
   * Sets the map join colors for joined marker types when using a group
   * @param joinColors array of join colors
   */
  public void setMapJoinColors(Color[] joinColors)
  {
    mapJoinColors = joinColors;
    return;
  }

  public void setDefaultMarkerSymbols(int[] s)
  {
    defaultMarkerSymbols = s;
    return;
  }

  public void setDefaultMarkerColors(Color[] c)
  {
    defaultMarkerColors = c;
    return;
  }

  // **********************************************************************************
  // Protected Methods
  // **********************************************************************************

  protected boolean isSkipObservation()
  {
    // With missingRetained, rows with missing values are kept except when the color is missing, or
    // the row is missing for a continuous non-none row. Nothing is skipped unless the column
    // mapper is a DiscreteMapper or ContinuousMapper. Otherwise a missing row or column is always
    // skipped, together with a missing color when there is no group, or a missing group when there
    // is one.
    boolean skip = false;
    if(missingRetained)
    {
      if((!isNoneVariable(rowVariable))&&(!(rowMapper instanceof DiscreteMapper)))
      {
        if(columnMapper instanceof DiscreteMapper)
        {
          if((data.isValueMissing(colorVariable))||(data.isValueMissing(rowVariable)))
          {
            skip=true;
          }
        }
        else
        if(columnMapper instanceof ContinuousMapper)
        {
          if((data.isValueMissing(colorVariable))||(data.isValueMissing(rowVariable)))
          {
            skip=true;
          }
        }
      }
      else
      if(columnMapper instanceof DiscreteMapper)
      {
        if(data.isValueMissing(colorVariable))
        {
          skip=true;
        }
      }
      else
      if(columnMapper instanceof ContinuousMapper)
      {
        if(data.isValueMissing(colorVariable))
        {
          skip=true;
        }
      }
    }
    else
    if(isNoneVariable(groupVariable))
    {
      if(data.isValueMissing(rowVariable)||data.isValueMissing(columnVariable)||data.isValueMissing(colorVariable))
        skip=true;
    }
    else
    if(data.isValueMissing(rowVariable)||data.isValueMissing(columnVariable)||data.isValueMissing(groupVariable))
    {
      skip=true;
    }
    return skip;
  }

}
