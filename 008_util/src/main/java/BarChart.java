import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.ods.Axis;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ISASAxis;
import com.ralnoro.graphics.util.ods.ISASBarChart;
import com.ralnoro.graphics.util.ods.ISASChartDataRole;
import com.ralnoro.graphics.util.ods.ISASData;
import com.ralnoro.graphics.util.ods.ISASDataVariable;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASFont;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASReferenceLine;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;
import com.ralnoro.graphics.util.ods.Legend;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.Unit;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;
import com.ralnoro.graphics.util.ods.visualize.Bar;
import com.ralnoro.graphics.util.ods.visualize.Cityscape;
import com.ralnoro.graphics.util.ods.visualize.DependentVariable;
import com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.GridStyle;
import com.ralnoro.graphics.util.ods.visualize.HorizontalSegmentedBar;
import com.ralnoro.graphics.util.ods.visualize.IndependentVariable;
import com.ralnoro.graphics.util.ods.visualize.LegendStyle;
import com.ralnoro.graphics.util.ods.visualize.ReferenceLineStyle;
import com.ralnoro.graphics.util.ods.visualize.SegmentedBar;
import com.ralnoro.graphics.util.ods.visualize.TextStyle;
import com.ralnoro.graphics.util.ods.visualize.Variable;
import com.ralnoro.graphics.util.ods.visualize.VerticalSegmentedBar;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

/**
 * Bar chart that drives a segmented bar visualization. A horizontal chart keeps its independent
 * variable in the row slot and has no depth axis. A vertical chart keeps it in the column slot and
 * may use the row slot as a depth axis. Almost every accessor switches on chartHorizontal to pick
 * the right slot.
 */
public class BarChart extends Chart implements ISASBarChart
{
  // create an array of bar chart styles
  protected String barStyles[] = { "Horizontal", "Vertical" };
  // create an array of bar shapes taken right from the interface
  protected String barShapes[] = ISASBarChart.ShapeTable;
  protected int BarShape = 1;
  protected Fill errorBarFill = new Fill();
  protected Fill fill = new Fill();
  protected Unit barSpace = new Unit();
  protected Unit barWidth = new Unit();

  protected boolean chartHorizontal = false;

  public BarChart(Component	parent)
  { this(parent,0,false); }
  public BarChart(Component	parent,int style)
  { this(parent,style,false); }
  public BarChart(Component	parent,int style,boolean horizontal)
  {
    super(parent,style);

    chartHorizontal = horizontal;

    // create the internal chart
    if( chartHorizontal )
    {
      // styleIndex must match the order of barStyles: 0 is "Horizontal" and 1 is "Vertical".
      internalChart = new HorizontalSegmentedBar();
      styleIndex = 0;
    }
    else
    {
      internalChart = new VerticalSegmentedBar();
      styleIndex = 1;
    }

    chartType = 3;
    chartTypeString = new String("Bar");
    shapeTable = barShapes;
    styleTable = barStyles;

    // manage the legend visibility:
    if( null != legend ) ShowLegend(legend.IsVisible());
  }

  // 
  // public ISASUnit GetBarSpace()
  //
  // returns the distance or space between bars (within the same categorization block) as a percentage
  //
  public ISASUnit	GetBarSpace()
  { return barSpace; }

  // 
  // public ISASUnit GetBarWidth()
  //
  // returns the width of the bars as a percentage of the total bar width available within a grouping
  //
  public ISASUnit GetBarWidth()
  { return barWidth; }

  // 
  // public String GetDependentVariable(boolean bRequestLabel)
  //
  // returns a string containing the name of the variable used to determine the heights of the bars in the chart
  //   if bRequestLabel is true, then the "user" label is returned, else the actual dataset column name is returned.
  //
  public String	GetDependentVariable(boolean bRequestLabel)
  {
    String DependentVariable = null;

    if( null == internalChart ) return DependentVariable;

    Variable variable = ((SegmentedBar)internalChart).getHeightVariable();
    if( null == variable ) return DependentVariable;

    int VariableIndex = variable.getIndex();
    if( 0 >= VariableIndex ) return DependentVariable;

    // Visualization variable indices are 1-based, with 0 or less meaning "not assigned".
    // GetVariableName takes a 0-based column index, so an internal index of 3 names data column 2.
    DependentVariable = GetVariableName(new Integer(VariableIndex-1), bRequestLabel);

    return DependentVariable;
  }

  // 
  // public Object GetDependentVariableValue(boolean bRequestLabel)
  //
  // returns the dependent value picked by the user.
  //   If bRequestLabel is true, the clicked height label is returned, else the clicked height value.
  //
  public Object	GetDependentVariableValue(boolean bRequestLabel)
  {
    Object DependentValue = null;

    if( null == internalChart ) return DependentValue;

    if( bRequestLabel )
    { DependentValue = ((SegmentedBar)internalChart).getClickedHeight(true); }
    else
    { DependentValue = ((SegmentedBar)internalChart).getClickedHeightValue(); }

    return DependentValue;
  }

  // 
  // public Object GetDepthBoundedValues()
  //
  // returns the picked row (depth) values
  //
  public Object[]	GetDepthBoundedValues()
  {
    if( null != internalChart ) return ((SegmentedBar)internalChart).getPickedRowValues(false);
    return null;
  }

  // 
  // public String GetDepthVariable(boolean bRequestLabel)
  //
  // returns a string containing the name of the row variable used as the depth variable.
  //   Horizontal charts have no depth variable.
  //   If bRequestLabel is true, then the "user" label is returned, else the 
  //   actual dataset column name is returned.
  //
  public String	GetDepthVariable(boolean bRequestLabel)
  {
    String DepthVariable = null;

    if( null == internalChart || chartHorizontal ) return DepthVariable;

    Variable variable = ((SegmentedBar)internalChart).getRowVariable();
    if( null == variable ) return DepthVariable;

    int VariableIndex = variable.getIndex();
    if( 0 >= VariableIndex ) return DepthVariable;

    DepthVariable = GetVariableName(new Integer(VariableIndex - 1), bRequestLabel);

    return DepthVariable;
  }

  // 
  // public Object GetDepthVariableValue(boolean bRequestLabel)
  //
  // returns the depth (row) value picked by the user.
  //   If bRequestLabel is true, the clicked row label is returned, else the clicked row value.
  //
  public Object	GetDepthVariableValue(boolean bRequestLabel)
  {
    Object DepthValue = null;

    if( null == internalChart || chartHorizontal ) return DepthValue;

    if( bRequestLabel )
    { DepthValue = ((SegmentedBar)internalChart).getClickedRow(true); }
    else
    { DepthValue = ((SegmentedBar)internalChart).getClickedRowValue(); }

    return DepthValue;
  }

  // 
  // public ISASFill GetErrorBarFill()
  //
  // returns the Fill object containing the displayed color for error bar symbols
  //
  public ISASFill	GetErrorBarFill()
  { return errorBarFill; }

  // 
  // public ISASFill GetFill()
  //
  // returns the fill object that represents the fill color properties of a graph element.
  //
  public ISASFill	GetFill()
  { return fill; }

  // 
  // public String GetGridPosition(int nAxisType)
  //
  // returns a string indicating the position of an axis grid line for the type of axis passed to the routine
  //
  public String	GetGridPosition(int nAxisType)
  {
    if( null == internalChart || !(internalChart instanceof Cityscape) )
    { return "None"; }

    AxisStyle axis_style = null;
    ReferenceLineStyle ref_line_style = null;

    // Type 1 and type 2 pick their style by orientation, as in IsAxisOn. A visible grid reports
    // "Back". Without a grid, a clipped reference line reports "Back" and an unclipped one
    // "Front". Unknown axis types return null.
    switch(nAxisType)
    {
      case 1:
        if( chartHorizontal )
        {
          axis_style = ((Cityscape)internalChart).getHeightLegendStyle();
        }
        else 
        {
          axis_style = ((Cityscape)internalChart).getColumnLegendStyle();
        }

        if( null != axis_style )
        {
          GridStyle grid = axis_style.getGrid();
          if( null != grid && grid.getVisible() )
          { return "Back"; }

          ref_line_style = axis_style.getReferenceLineStyle(); 
          if(null !=ref_line_style)
          {
            //clip the reference line against the datacube bounding box
            if (ref_line_style.isClipReferenceLine())
              return "Back";
            else 
              return "Front";
          }
        }
        break;
 
      case 2:
        if( chartHorizontal )
        {
          axis_style = ((Cityscape)internalChart).getRowLegendStyle();
        }
        else 
        {
          axis_style = ((Cityscape)internalChart).getHeightLegendStyle();
        }

        if( null != axis_style )
        {
          GridStyle grid = axis_style.getGrid();
          if( null != grid && grid.getVisible() )
          { return "Back"; }

          ref_line_style = axis_style.getReferenceLineStyle(); 
          if(null !=ref_line_style)
          {
            //clip the reference line against the datacube bounding box
            if (ref_line_style.isClipReferenceLine())
              return "Back";
            else 
              return "Front";
          }
        }
        break;

      // A horizontal chart has no depth axis, so its type-3 grid always reports the default
      // "Back".
      case 3:
        if( chartHorizontal )
        { return "Back"; }

        axis_style = ((Cityscape)internalChart).getRowLegendStyle();
        if( null != axis_style )
        {
          GridStyle grid = axis_style.getGrid();
          if( null != grid && grid.getVisible() )
          { return "Back"; }

          ref_line_style = axis_style.getReferenceLineStyle(); 
          if(null !=ref_line_style)
          {
            //clip the reference line against the datacube bounding box
            if (ref_line_style.isClipReferenceLine())
              return "Back";
            else 
              return "Front";
          }
        }
        break;

      default:
        return null;
    }

    // Reached when the axis style or its reference line style is missing.
    return "Back"; // grids are Back by default
  }

  // 
  // public Object[] GetGroupBoundedValues()
  //
  // returns the picked group values
  //
  public Object[]	GetGroupBoundedValues()
  {
    if( null != internalChart ) { return ((SegmentedBar)internalChart).getPickedGroupValues(false); }
    return null;
  }

  // 
  // public String GetGroupVariable(boolean bRequestLabel)
  //
  // returns a string containing the name of the variable currently assigned to the group axis.
  //   If bRequestLabel is true, then the "user" label is returned, else the 
  //   actual dataset column name is returned.
  //
  public String	GetGroupVariable(boolean bRequestLabel)
  {
    String GroupVariable = null;

    if( null == internalChart ) return GroupVariable;

    Variable groupVar = ((SegmentedBar)internalChart).getGroupVariable();
    if ( null == groupVar )
      return GroupVariable;

    int VariableIndex = groupVar.getIndex();
    if( 0 >= VariableIndex ) return GroupVariable;

    GroupVariable = GetVariableName(new Integer(VariableIndex - 1), bRequestLabel);

    return GroupVariable;
  }

  // 
  // public Object GetGroupVariableValue(boolean bRequestLabel)
  //
  // returns the group value picked by the user.
  //   If bRequestLabel is true, the clicked group label is returned, else the clicked group value.
  // 
  public Object	GetGroupVariableValue(boolean bRequestLabel)
  {
    Object GroupValue = null;

    if( bRequestLabel )
    { GroupValue = ((SegmentedBar)internalChart).getClickedGroup(true); }
    else
    { GroupValue = ((SegmentedBar)internalChart).getClickedGroupValue(); }

    return GroupValue;
  }

  // 
  // public Object[] GetIndependentBoundedValues()
  //
  // returns the picked values of the independent axis (rows for horizontal charts, columns otherwise)
  //
  public Object[]	GetIndependentBoundedValues()
  {
    if( null != internalChart )
    {
      if( chartHorizontal )
      { return ((SegmentedBar)internalChart).getPickedRowValues(false); }
      else
      { return ((SegmentedBar)internalChart).getPickedColumnValues(false); }
    }

    return null;
  }

  // 
  // public String GetIndependentVariable(boolean bRequestLabel)
  //
  // returns a string containing the name of the variable currently assigned to the range axis.
  //   If bRequestLabel is true, then the "user" label is returned, else the 
  //   actual dataset column name is returned.
  //
  public String	GetIndependentVariable(boolean bRequestLabel)
  {
    String IndependentVariable = null;

    if( null == internalChart ) return IndependentVariable;

    Variable variable;
    if( chartHorizontal )
    { variable = ((SegmentedBar)internalChart).getRowVariable(); }
    else
    { variable = ((SegmentedBar)internalChart).getColumnVariable(); }

    if( null == variable ) return IndependentVariable;

    int VariableIndex = variable.getIndex();
    if( 0 >= VariableIndex ) return IndependentVariable;

    IndependentVariable = GetVariableName(new Integer(VariableIndex - 1), bRequestLabel);

    return IndependentVariable;
  }

  //
  // public Object GetIndependentVariableValue(boolean bRequestLabel)
  //
  // returns the independent value picked by the user.
  //   If bRequestLabel is true, the clicked label is returned, else the clicked value.
  //
  public Object	GetIndependentVariableValue(boolean bRequestLabel)
  {
    Object IndependentValue = null;

    if( null == internalChart ) return IndependentValue;

    if( chartHorizontal )
    {
      if( bRequestLabel )
      { IndependentValue = ((SegmentedBar)internalChart).getClickedRow(true); }
      else
      { IndependentValue = ((SegmentedBar)internalChart).getClickedRowValue(); }
    }
    else
    {
      if( bRequestLabel )
      { IndependentValue = ((SegmentedBar)internalChart).getClickedColumn(true); }
      else
      { IndependentValue = ((SegmentedBar)internalChart).getClickedColumnValue(); }
    }

    return IndependentValue;
  }

  // 
  // public ISASLine GetJoinLine()
  //
  // returns a new default line
  // 
  public ISASLine	GetJoinLine()
  { return (new Line()); }

  // 
  // public int GetLegendAcross()
  //
  // returns the number of legend entries to draw across the legend bounding box along the x (horizontal) axis before wrapping
  //
  public int	GetLegendAcross()
  {
    if( null == internalChart ) return 0;

    return ((SegmentedBar)internalChart).getSegmentLegendStyle().getAcross();
  }

  //
  // public Color GetLegendBorderColor()
  //
  // returns a Java java.awt.Color object representing the border color of the legend
  //
  public Color	GetLegendBorderColor()
  {
    Color color = null;

    if( null == internalChart ) return color;

    return ((SegmentedBar)internalChart).getSegmentLegendStyle().getBorderColor();
  }

  //
  // public Color GetLegendFillColor()
  //
  // returns a Java java.awt.Color object representing the fill color of the legend
  //
  public Color	GetLegendFillColor()
  {
    Color color = null;

    if( null == internalChart ) return color;

    return ((SegmentedBar)internalChart).getSegmentLegendStyle().getFillColor();
  }

  // 
  // public String GetLegendLabel()
  //
  // returns a string containing the label to display in the legend for this chart visualization. 
  // (this label describes what the chart is about, rather than the values of the legend).
  //
  public String	GetLegendLabel()
  {
    String Label = null;

    if( null == internalChart ) return Label;

    return ((SegmentedBar)internalChart).getSegmentLegendStyle().getLabel();
  }

  /**
   * Returns the segment legend style, or null when there is no internal chart.
   */
  public Object	GetLegendStyle()
  {
   Object legendStyle = null;

    if(null == internalChart) return legendStyle;
 
    return ((SegmentedBar)internalChart).getSegmentLegendStyle();
  }

  // 
  // public boolean GetReverseAxis()
  //
  // returns true if axis is reversed
  //
  public boolean	GetReverseAxis()
  {
    if( null == internalChart ) return false;

    IndependentVariable variable;
    if( chartHorizontal )
    { variable = ((SegmentedBar)internalChart).getRowVariable(); }
    else
    { variable = ((SegmentedBar)internalChart).getColumnVariable(); }

    if( null == variable ) return false;

    // Sort code 3 is what SetReverseAxis sets when neither variable nor statistic sorting can
    // simply be swapped.
    return( 3 == variable.getSort() );
  }

  // 
  // public Object[] GetSubgroupBoundedValues()
  //
  // returns the picked subgroup (segment) values
  //
  public Object[]	GetSubgroupBoundedValues()
  {
    if( null != internalChart ) { return ((SegmentedBar)internalChart).getPickedSegmentValues(false); }
    return null;
  }

  // 
  // public String GetSubgroupVariable(boolean bRequestLabel)
  //
  // returns a string containing the name of the variable currently assigned to the segment axis.
  //   If bRequestLabel is true, then the "user" label is returned, else the 
  //   actual dataset column name is returned.
  //
  public String	GetSubgroupVariable(boolean bRequestLabel)
  {
    String SubgroupVariable = null;

    if( null == internalChart ) return SubgroupVariable;

    Variable segmentVar = ((SegmentedBar)internalChart).getSegmentVariable();
    if ( null == segmentVar )
      return SubgroupVariable;

    int VariableIndex = segmentVar.getIndex();
    if( 0 >= VariableIndex ) return SubgroupVariable;

    SubgroupVariable = GetVariableName(new Integer(VariableIndex - 1), bRequestLabel);

    return SubgroupVariable;
  }

  // 
  // public Object GetSubgroupVariableValue(boolean bRequestLabel)
  //
  // returns the segment value picked by the user.
  //   If bRequestLabel is true, the clicked segment label is returned, else the clicked segment value.
  //
  public Object	GetSubgroupVariableValue(boolean bRequestLabel)
  {
    Object SubgroupValue = null;

    if( bRequestLabel )
    { SubgroupValue = ((SegmentedBar)internalChart).getClickedSegment(true); }
    else
    { SubgroupValue = ((SegmentedBar)internalChart).getClickedSegmentValue(); }

    return SubgroupValue;
  }

  // 
  // public String GetTickmarkOrientation()
  //
  // gets the orientation of the tickmarks and label values on the range axis to horizontal or vertical
  //
  public String	GetTickmarkOrientation()
  {
    String Tickmarkorientation = null;
    AxisStyle style = null;

    if( null == internalChart || chartHorizontal ) return Tickmarkorientation;

    style = ((Cityscape)internalChart).getColumnLegendStyle();
    if( null == style ) return Tickmarkorientation;

    // Orientation code 0 is "Horizontal" and 1 is "Vertical". Any other code, like a horizontal
    // chart, gives null.
    switch( style.getTickmarkOrientation() )
    {
      case 0:
        Tickmarkorientation = "Horizontal";
        break;

      case 1:
        Tickmarkorientation = "Vertical";
        break;
    }

    return Tickmarkorientation;
  }

  // 
  // public boolean IncludesNegativeResponses()
  //
  // returns true if the response values include negative values
  // 
  public boolean	IncludesNegativeResponses()
  {
    return ((SegmentedBar)internalChart).containsNegativeResponses;
  }

  // 
  // public boolean IsAxisOn(int nAxisType)
  //
  // returns true if the user has requested to display the axis
  //   where the axis is determined in the parameter nAxisType.
  //
  public boolean	IsAxisOn(int nAxisType)
  {
    AxisStyle style = null;
    boolean bContAxisOnX = false;
    boolean bContAxisOnY = false;
    boolean bDiscreteAxisOnX = false;
    boolean bDiscreteAxisOnY = false;

    if( null == internalChart ) return false;

    switch(nAxisType)
    {
      // Type 0 means all axes. It runs this block, then deliberately falls into case 3 and case 2,
      // and the result is true if any of them is on. Types 1 and 3 break after their own block.
      case 0:
      case 1:
        // Axis mapping used throughout this class: type 1 is the height axis when horizontal and
        // the column axis when vertical. Type 2 is the row axis when horizontal and the height
        // axis when vertical. Type 3 is the row (depth) axis, and only for vertical charts.
        if( chartHorizontal )
        { style = ((Cityscape)internalChart).getHeightLegendStyle(); }
        else 
        { style = ((Cityscape)internalChart).getColumnLegendStyle(); }

        if( null != style )
        { bContAxisOnY = (style.getAxisType() != 0) ? true : false; }

        // Only type 1 stops here; type 0 continues into the depth and other axis blocks.
        if( nAxisType == 1 ) break;

      case 3:
        if( chartHorizontal )
        { style = null; }
        else 
        { style = ((Cityscape)internalChart).getRowLegendStyle(); }

        if( null != style )
        { bDiscreteAxisOnX = (style.getAxisType() != 0) ? true : false; }

        if( nAxisType == 3 ) break;

      case 2:
	if( chartHorizontal )
	{ style = ((Cityscape)internalChart).getRowLegendStyle(); }
	else 
	{ style = ((Cityscape)internalChart).getHeightLegendStyle(); }

	if( null != style )
	{ bDiscreteAxisOnY = (style.getAxisType() != 0) ? true : false; }

        break;

      default:
        return false;
    }

    return ( bDiscreteAxisOnX || bDiscreteAxisOnY || bContAxisOnX || bContAxisOnY ) ? true : false; 
  }

  // 
  // public boolean IsGridOn(int nAxisType)
  //
  // returns whether or not a grid line is visible at the requested location
  //
  public boolean	IsGridOn(int nAxisType)
  {
    AxisStyle style = null;
    boolean bContAxisOnX = false;
    boolean bContAxisOnY = false;
    boolean bDiscreteAxisOnX = false;
    boolean bDiscreteAxisOnY = false;

    if( null == internalChart ) return false;

    // Same fall-through as IsAxisOn: type 0 checks every axis. An axis counts as gridded when
    // either its automatic reference lines or its grid style is on.
    switch(nAxisType)
    {
      case 0:
      case 1:
        if( chartHorizontal )
        {
          style = ((Cityscape)internalChart).getHeightLegendStyle();
        }
        else 
        {
          style = ((Cityscape)internalChart).getColumnLegendStyle();
        }

        if( null != style )
        {
          ReferenceLineStyle ref_line_style = style.getReferenceLineStyle(); 
          if( null != ref_line_style )
          {
            //the grid is drawn using referencelines
            boolean grid_lines_auto = ref_line_style.isAutoReferenceLine();
            bContAxisOnY = (grid_lines_auto) ? true : false;
          }

          GridStyle grid_style = style.getGrid(); 
          if( null != grid_style )
          {
            boolean grid_lines_on = grid_style.getVisible();
            bContAxisOnY = (bContAxisOnY || grid_lines_on) ? true : false;
          }
        }

        if( nAxisType == 1 ) break;

      case 3:
        if( chartHorizontal )
        {
          // horizontal charts have no depth axis
          bDiscreteAxisOnX = false;
          style = null;
        }
        else 
        {
          style = ((Cityscape)internalChart).getRowLegendStyle();
        }

        if( null != style )
        {
          ReferenceLineStyle ref_line_style = style.getReferenceLineStyle(); 
          if( null != ref_line_style )
          {
            //the grid is drawn using referencelines
            boolean grid_lines_auto = ref_line_style.isAutoReferenceLine();
            bDiscreteAxisOnX = (grid_lines_auto) ? true : false;
          }

          GridStyle grid_style = style.getGrid(); 
          if( null != grid_style )
          {
            boolean grid_lines_on = grid_style.getVisible();
            bDiscreteAxisOnX = (bDiscreteAxisOnX || grid_lines_on) ? true : false;
          }
        }

        if( nAxisType == 3 ) break;

      case 2:
        if( chartHorizontal )
        {
          style = ((Cityscape)internalChart).getRowLegendStyle();
        }
        else 
        {
          style = ((Cityscape)internalChart).getHeightLegendStyle();
        }

        if( null != style )
        {
          ReferenceLineStyle ref_line_style = style.getReferenceLineStyle(); 
          if( null != ref_line_style )
          {
            //the grid is drawn using referencelines
            boolean grid_lines_auto = ref_line_style.isAutoReferenceLine();
            bDiscreteAxisOnY = (grid_lines_auto) ? true : false;
          }

          GridStyle grid_style = style.getGrid(); 
          if( null != grid_style )
          {
            boolean grid_lines_on = grid_style.getVisible();
            bDiscreteAxisOnY = (bDiscreteAxisOnY || grid_lines_on) ? true : false;
          }
        }

        break;

      default:
        return false;
    }

    return (bContAxisOnX || bContAxisOnY || bDiscreteAxisOnX || bDiscreteAxisOnY) ? true : false; 
  }

  // 
  // public boolean IsLegendBorderVisible()
  //
  // returns true if the legend border is visible
  // 
  public boolean	IsLegendBorderVisible()
  {
    if( null == internalChart ) return false;

    return ((SegmentedBar)internalChart).getSegmentLegendStyle().isBorderVisible();
  }

  // 
  // public boolean IsLegendVisible()
  //
  // returns whether or not the chart legend is currently visible or not.
  //
  public boolean	IsLegendVisible()
  {
    LegendStyle legend_style = null;

    if( null == internalChart ) return false;

    legend_style = ((SegmentedBar)internalChart).getSegmentLegendStyle();
    if( null == legend_style ) return false;

    return legend_style.getVisible();
  }

  //
  // public void PreDisplaySetup(ISASText chart_title)
  //
  // copies the legend title and label fonts, the border, fill color and across count
  //   of the ODS legend into the segment legend style.
  //
  public void	PreDisplaySetup(ISASText chart_title)
  {
    // The base setup runs first. The ODS legend then overrides the segment legend's label and
    // value fonts, label text, border, fill and across count.
    super.PreDisplaySetup(chart_title);

    if( null == internalChart )
    { return; }

    DiscreteColorLegendStyle legend_style = ((SegmentedBar)internalChart).getSegmentLegendStyle();
    Text ods_legend_values = null;

    Legend ods_legend = (Legend)GetLegend();
    if( null !=	ods_legend && null != legend_style )
    {
      Text ods_legend_title = (Text)ods_legend.GetTitle(); 
      if( null != ods_legend_title )
      {
        TextStyle text_style = legend_style.getLabelStyle();
        ISASFont ods_font = ods_legend_title.GetFont();
        if( null != text_style && null != ods_font )
        {
          String font_name = ods_font.GetName();
          if( null != font_name )
          { text_style.setFontFamily(font_name); }
          text_style.setBold(ods_font.GetBold());
          text_style.setItalic(ods_font.GetItalic());
        }

        String StrgValue = ods_legend_title.GetValue();
        if( null != StrgValue )
        { legend_style.setLabel(StrgValue); }
      }

      ods_legend_values = (Text)ods_legend.GetLabels(); 
      if( null != ods_legend_values )
      {
        TextStyle text_style = legend_style.getValueStyle();
        ISASFont ods_font = ods_legend_values.GetFont();
        if( null != text_style && null != ods_font )
        {
          String font_name = ods_font.GetName();
          if( null != font_name )
          { text_style.setFontFamily(font_name); }
          text_style.setBold(ods_font.GetBold());
          text_style.setItalic(ods_font.GetItalic());
        }
      }

    }

    if( null !=	ods_legend && null != legend_style )
    {
      // The border styles "None", "BlockShadowNoLine" and "DropShadowNoLine" (any case) hide the
      // legend border, and every other style shows it. A null border leaves the current visibility
      // alone.
      String Border = ods_legend.GetBorder(); 
      if( null != Border )
      {
        String BorderFrame = new String("None");
        boolean bBorderFrame = true;
        if( null != BorderFrame && BorderFrame.equalsIgnoreCase(Border) )
        { bBorderFrame = false; }
        else 
        {
          BorderFrame = new String("BlockShadowNoLine");
          if( null != BorderFrame && BorderFrame.equalsIgnoreCase(Border) )
          { bBorderFrame = false; }
          else 
          {
            BorderFrame = new String("DropShadowNoLine");
            if( null != BorderFrame && BorderFrame.equalsIgnoreCase(Border) )
            { bBorderFrame = false; }
            else 
            { bBorderFrame = true; }
          }
        }

        legend_style.setBorderVisible(bBorderFrame);
      }

      Fill ods_fill = (Fill)ods_legend.GetBackground();
      if( null != ods_fill )
      {
        Color color_ref = ods_fill.GetJavaBackColor();
        if( null != color_ref )
        { legend_style.setFillColor(color_ref); }
      }

      Color color_ref = ods_legend.GetJavaBorderColor();
      if( null != color_ref )
      { legend_style.setBorderColor(color_ref); }

      // Only a positive across count is copied; 0 or less keeps the current wrapping.
      short across = ods_legend.GetAcross();
      if( 0 < across )
      { legend_style.setAcross((int) across); }

      // This only ever hides the legend value style. A visible ODS legend does not turn it back
      // on.
      if( null != ods_legend_values && !ods_legend_values.GetVisible() )
      { legend_style.getValueStyle().setVisible(false); }

      if( null != ods_legend_values && null != ods_legend_values.GetJavaForeColor() )
      { legend_style.getValueStyle().setColor(ods_legend_values.GetJavaForeColor()); }
    }
  }

  //
  // public boolean RemoveAllListCategorization()
  // 
  // removes any List categorization values for the category role of the chart data
  //   and the fixed midpoint list of the bar chart.
  //
  public boolean RemoveAllListCategorization()
  {
    // Only List categorization is cleared from the role. The fixed midpoint list is always dropped
    // so the default categorization can take effect.
    ChartDataRole role = (ChartDataRole)((ChartData)data).GetRole("Category");

   // only List categorization values are removed from the role
   if( role.GetCategorization() == ISASChartDataRole.categorizationTypes[5])
        role.RemoveAllListCategorization();

   // Remove the midpoint list of the bar chart because it interferes with the default categorization
   if( null != internalChart )
     ((Bar)internalChart).setFixedMidpointList(null);

   return true;
}

  // 
  // public void SetAxisAttributes(ISASAxis axis_object,ISASText value_defaults)
  //
  // assigns axis object attributes to the chart.
  //
  public void	SetAxisAttributes(ISASAxis axis_object,ISASText value_defaults)
  {
    AxisStyle axis_style = null;

    // this is how we attach the categorization to the bar chart
    ChartData chart_data = (ChartData) data;
    if( null == axis_object ) return;

    String axis_role_string = ((Axis)axis_object).GetRole();

    boolean axis_grid_visible = false;
    Color axis_grid_color = null;
    ISASLine axis_line = axis_object.GetGrid();
    if( null != axis_line )
    {
      axis_grid_visible = axis_line.IsVisible();
      if( axis_line instanceof Line )
      { axis_grid_color = ((Line)axis_line).GetJavaColor(); }
    }

    // current_color holds the tick colors and then the text colors;
    // text_color is the default text color
    Color current_color = null;
    Color text_color = null;
    // current_color is still null here, so the default text color comes from value_defaults
    // whenever it is given. It is the fallback for the values and label colors below.
    if( null == current_color && null != value_defaults )
    {
      //value_defaults is a text object
      text_color = ((Text)value_defaults).GetJavaForeColor();
    }

    // The category axis is configured only while an independent variable is assigned. The series
    // axis needs a depth variable, so it never applies to horizontal charts. The response axis
    // needs a dependent variable. An axis whose role matches none of these leaves axis_style null
    // and skips the shared styling below.
    if( null != GetIndependentVariable(false) && axis_role_string.equalsIgnoreCase("Category") )
    {
      if( chartHorizontal )
      { 
        // The category grid of a horizontal chart is the type-2 grid on the row style. For a
        // vertical chart it is the type-1 grid on the column style.
        axis_style = ((SegmentedBar)internalChart).getRowLegendStyle();
        ShowGrid(2,axis_grid_visible);
       }
      else
      { 
        axis_style = ((SegmentedBar)internalChart).getColumnLegendStyle();
        ShowGrid(1,axis_grid_visible);
       }

      ChartDataRole role = (ChartDataRole)chart_data.GetRole("Category");

      // copy the List categorization values of the role to the bar chart
      if( role.GetCategorization().equalsIgnoreCase("List"))
      {
        // If every listed value is missing or NaN the list stays empty, and the chart keeps
        // whatever midpoint list it already had.
        Vector fixed_midpoint_list = new Vector(role.GetListCategorizationLength());    
        Object fixed_midpoint = null;
        // Only List categorization copies fixed midpoints. Missing values and NaN are dropped.
        for (int categorizationCnt = 0; categorizationCnt < role.GetListCategorizationLength(); categorizationCnt++)
        {          
          // Double.equals compares bit patterns, so a NaN midpoint equals new Double(Double.NaN)
          // and is skipped, although NaN == NaN is false.
          fixed_midpoint = role.GetListCategorization(categorizationCnt);
          // skip missing values and NaN
          if (!(fixed_midpoint instanceof MissingValues) && !fixed_midpoint.equals(new Double(Double.NaN))) 
            fixed_midpoint_list.addElement(fixed_midpoint);   	    
        }
        // Add the new Category list values to the bar chart. 
        if(fixed_midpoint_list.size() > 0)
          ((Bar)internalChart).setFixedMidpointList(fixed_midpoint_list);  
      }

        if( null != GetGroupVariable(false) )
        {
          // Group spacing applies only when a group variable exists. It is accepted only in
          // "Percentage" units and only for values of 0 or more; any other unit or a negative
          // value leaves the spacing unchanged.
          ISASUnit space_unit = axis_object.GetGroupSpacing();
          if( null != space_unit )
          {
            String type = space_unit.GetUnitType();
            if( null != type &&  type.equalsIgnoreCase("Percentage") )
            {
              double value = space_unit.GetValue();
              if( value >= 0.0 )
              { ((Bar)internalChart).setGroupSpacePercent(value); }
            }
          }
        }

        // The bar spacing comes from this chart's own barSpace, with the same rules: only
        // "Percentage" units and values of 0 or more.
        ISASUnit space_unit = GetBarSpace();
        if( null != space_unit )
        {
          String type = space_unit.GetUnitType();
          if( null != type &&  type.equalsIgnoreCase("Percentage") )
          {
            double value = space_unit.GetValue();
            if( value >= 0.0 )
            { ((Bar)internalChart).setBarSpacePercent(value); }
          }
      }
    }
    else if( null != GetDepthVariable(false) && (axis_role_string.equalsIgnoreCase("Series")) )
    {
      axis_style = ((SegmentedBar)internalChart).getRowLegendStyle();
      ShowGrid(3,axis_grid_visible);
    }
    else if( null != GetDependentVariable(false) && axis_role_string.equalsIgnoreCase("Response") )
    {
      axis_style = ((SegmentedBar)internalChart).getHeightLegendStyle();
      // The response grid uses the opposite types: type 1 when horizontal and type 2 when
      // vertical.
      if( chartHorizontal )
      { ShowGrid(1,axis_grid_visible); }
      else
      { ShowGrid(2,axis_grid_visible); }
    }

    if( null != axis_style ) // handle all axis roles with this shared code
    {
      // Set the axis visibility
      if( !((Axis)axis_object).GetVisible() )
      {
        axis_style.setAxisType(AxisStyle.NO_AXIS);
      }

      // Set the Minor tick count; the axis style counts intervals rather than ticks
      short minor_tick_count = axis_object.GetMinorTickCount();
      // The style counts intervals rather than ticks, so 4 minor ticks between majors become 5
      // intervals. A negative count keeps the default.
      if( minor_tick_count >= 0 )
      { axis_style.setMinorIntervals(minor_tick_count + 1); }

      // Set the major and minor tick options
      ISASLine line = axis_object.GetMajorTick();
      if( null != line )
      {
        axis_style.setMajorTicksVisible(line.IsVisible());
        if( null != (current_color = line.GetColor()) )
        { axis_style.setMajorTickColor(current_color); }
      }

      line = axis_object.GetMinorTick();
      if( null != line )
      {
        axis_style.setMinorTicksVisible(line.IsVisible());
        if( null != (current_color = line.GetColor()) )
        { axis_style.setMinorTickColor(current_color); }
      }

      // Set the axis label options
      Text text = (Text)axis_object.GetLabel();
      if( null != text)
      {
        axis_style.setLabelVisible(text.GetVisible());
        ISASFont font = text.GetFont();
        if( null != font )
        { SetAxisTextFont(axis_style,font,true); }
      }

      // Set the values options
      text = (Text)axis_object.GetValues();
      if( null != text)
      {
        axis_style.setValuesVisible(text.GetVisible());
        ISASFont font = text.GetFont();
        if( null != font )
        { SetAxisTextFont(axis_style,font,false); }

        if( (axis_role_string.equalsIgnoreCase("Category")) && !chartHorizontal )
        {
          // Only a baseline angle of exactly 90.0 turns the vertical category values vertical;
          // every other angle, such as 45.0, is drawn horizontally.
          if (text.GetBaselineAngle() == 90.0)
          { axis_style.setTickmarkOrientation(AxisStyle.TICKMARK_ANGLE_90); }
          else
          { axis_style.setTickmarkOrientation(AxisStyle.TICKMARK_ANGLE_0); }
        }
      }

      GridStyle grid = axis_style.getGrid();
      if( null != grid && null != axis_grid_color )
      {
         grid.setColor(axis_grid_color);
      }

      // Set the values color
      text = (Text)axis_object.GetValues();
      // The values color falls back to the value_defaults color when the axis values have no
      // foreground color.
      if( null != text)
      { current_color = text.GetJavaForeColor(); }

      // current_color may still hold a tick color from above if the values text is missing, so the
      // tick color can end up as the values color.
      if( null == current_color )
      { current_color = text_color; }

      SetAxisTextColor(axis_style,current_color,false);

      // Set the label color
      current_color = null;
      text = (Text)axis_object.GetLabel();
      if( null != text)
      {
        current_color = text.GetJavaForeColor();
        String label = text.GetValue();
        if ( null != label) 
        { axis_style.setLabel(label); }
      }

      if( null == current_color )
      { current_color = text_color; }

      SetAxisTextColor(axis_style,current_color,true);
    }

    // 
    // set up the group axis properties
    if( null != GetGroupVariable(false) && axis_role_string.equalsIgnoreCase("Category") )
    {
      // set the group values text related properties
      if( null != (axis_style = ((SegmentedBar)internalChart).getGroupLegendStyle()) )
      {
        current_color = null;
        Text temp_text = (Text)axis_object.GetGroupValues();
        if( null != temp_text) { current_color = temp_text.GetJavaForeColor(); }

        ISASFont font = null;
        if( null != temp_text) { font = temp_text.GetFont(); }
        if( null != font && null != font.GetName() )
        { SetAxisTextFont(axis_style,font,false); }

        if( null == current_color )
        { current_color = text_color; }

        SetAxisTextColor(axis_style,current_color,false);
      }

      // set the group label related properties
      Text group_label = (Text)axis_object.GetGroupLabel();
      if( null != group_label )
      {
        AxisStyle bubbleAxisStyle = ((Bar)internalChart).getGroupLegendStyle();

        Color label_color = group_label.GetJavaForeColor();
        ISASFont font = group_label.GetFont();
        if( null != font )
        { SetAxisTextFont(bubbleAxisStyle,font,true); }

        String sLabel = group_label.GetValue();
        if( null != sLabel)
        { bubbleAxisStyle.setLabel(sLabel); }

        // Font, text and color of the group label go to the Bar group legend style. Visibility
        // goes to axis_style, which at this point holds the SegmentedBar group legend style
        // fetched above.
        axis_style.setLabelVisible(group_label.GetVisible());

        if( null != label_color )
        { bubbleAxisStyle.getLabelStyle().setColor(group_label.GetJavaForeColor()); }
      }
    }

    // get the axis line and set it on the axis
    Line line;
    if( null != (line = (Line)axis_object.GetLine()) )
    {
      Color line_color;
      if( null != (line_color = line.GetColor()) )
      { SetAxisLineColor(axis_role_string, (Object) line_color); }

      SetAxisLineVisible(axis_role_string,line.IsVisible());
    }

    // set up the minimum/maximum options
    if( null != axis_style )
    {
      Double min_double = axis_object.GetMinimum();
      Double max_double = axis_object.GetMaximum();
      short major_ticks = axis_object.GetMajorTickCount();
       
      // Major tick counts become interval counts, so 5 ticks give 4 fixed intervals.
      if( major_ticks > 1 ) // values 0 and 1 keep the default number of intervals
	{
         axis_style.setFixedIntervals(true);
         axis_style.setIntervals(major_ticks-1);
	}

      // The range is fixed as soon as either bound is given. A bound that is not given keeps the
      // style's current value.
      if( null != min_double || null != max_double )
      {
        axis_style.setFixedDataRange(true);
        if( null != min_double )
        { axis_style.setDataMinValue(min_double.doubleValue()); }
        if( null != max_double )
        { axis_style.setDataMaxValue(max_double.doubleValue()); }
      }

      // Runs last so that the range fixed above is visible to the baseline check in
      // SetReferenceLines.
      SetReferenceLines(axis_object,axis_style,axis_role_string,axis_grid_color);

    }
  }

  protected void SetAxisLineColor(String role_string_as_string,Object color_ref)
  {
    AxisStyle style = null;
    Color java_color = null;
    // Accepts either a Color or a color string; any other type returns without changing anything.
    if( color_ref instanceof java.awt.Color )
    {
      java_color = (Color) color_ref;
    }
    else if( color_ref instanceof String )
    {
      java_color = ColorSpec.GetColorFromStrg((String)color_ref);
    }
    else { return; }

    if( null == internalChart || null == role_string_as_string ) return;

    // Role to style: "Category" uses the row style when horizontal and the column style when
    // vertical, "Series" the row style, and "Response" the height style. Other roles are ignored.
    if( role_string_as_string.equalsIgnoreCase("Category") )
    {
       if( chartHorizontal )
       { style = ((SegmentedBar)internalChart).getRowLegendStyle(); }
       else
       { style = ((SegmentedBar)internalChart).getColumnLegendStyle(); }
     }
     else if( role_string_as_string.equalsIgnoreCase("Series") )
     { style = ((SegmentedBar)internalChart).getRowLegendStyle(); }
     else if( role_string_as_string.equalsIgnoreCase("Response") )
     { style = ((SegmentedBar)internalChart).getHeightLegendStyle(); }

    if( null != style ) { style.setAxisColor(java_color);}
  }

  /**
   * Uses the same role-to-style mapping as SetAxisLineColor.
   */
  protected void SetAxisLineVisible(String role_string_as_string,boolean bVisible)
  {
    AxisStyle style = null;
    if( null == internalChart || null == role_string_as_string ) return;

    if( role_string_as_string.equalsIgnoreCase("Category") )
    {
      if( chartHorizontal )
      { style = ((SegmentedBar)internalChart).getRowLegendStyle(); }
      else
      { style = ((SegmentedBar)internalChart).getColumnLegendStyle(); }
    }
    else if( role_string_as_string.equalsIgnoreCase("Series") )
    { style = ((SegmentedBar)internalChart).getRowLegendStyle(); }
    else if( role_string_as_string.equalsIgnoreCase("Response") )
    { style = ((SegmentedBar)internalChart).getHeightLegendStyle(); }

    if( null != style )
    { style.setAxisLineVisible(bVisible); }
  }

  //
  // public boolean SetBarShape(String bar_shape)
  //
  // assigns how the bars should be drawn (ie. as blocks, cylinders, etc.)
  //
  public boolean SetBarShape(String bar_shape)
  { return SetShape(bar_shape); }

  //
  // public boolean SetBarWidth(ISASUnit BarWidth)
  //
  // not supported
  //
  public boolean SetBarWidth(ISASUnit BarWidth)
  {
    // Always returns false; barWidth is never changed here.
    return false;
  }

  //
  // public boolean SetCalculatePctByGroup(boolean bCalculateByGroup)
  //
  // the segment summation mode cannot be set on the segmented bar chart,
  //   so this only checks that an internal chart exists.
  //
  public boolean SetCalculatePctByGroup(boolean bCalculateByGroup)
  {
    // Only checks that an internal chart exists; nothing is stored.
    if( null == internalChart ) return false;

    return true;
  }

  // 
  // public boolean SetDependentVariable(String variable_name,boolean bRequestLabel)
  //
  // assigns a string containing the name of the variable used to determine the heights of the bars in the chart
  //   The variable named in the first parameter is searched for in the "user" labels if bRequestLabel is true, else, it is searched
  //   for in the variable column names.
  //   Set the variable to null to unlink the axis.
  //
  public boolean SetDependentVariable(String variable_name,boolean bRequestLabel)
  {
    int variable_index = -1;
    DataVariable data_var = null;

    if( null == internalChart ) return false;

    variable_index = GetFullNameIndex(variable_name, bRequestLabel);

    // A name that cannot be found removes the height variable.
    if( variable_index < 0 )
    { ((SegmentedBar)internalChart).setHeightVariable(null); }
    else 
    {
      Variable variable = ((SegmentedBar)internalChart).getHeightVariable();
      if (variable == null) 
	{ variable = new DependentVariable(); ((SegmentedBar)internalChart).setHeightVariable((DependentVariable)variable); }

      if (variable != null)
      {
        // Store the 0-based data column as a 1-based visualization index, for example column 0
        // becomes 1. Every getter subtracts the 1 again.
        variable.setIndex(variable_index+1);
        String user_label = GetVariableDescription(new Integer(variable_index));
        variable.setUserLabel(user_label);

        data_var = (DataVariable) GetVariableObject(new Integer(variable_index));
        if( null != data_var ) SetStatistic(data_var.GetStatistic());
      }
    }

    return true;
  }

  // 
  // public boolean SetDepthVariable(String variable_name,boolean bRequestLabel)
  //
  // assigns the name of the row variable used as the depth variable.
  //   Horizontal charts have no depth variable.
  //   The variable named in the first parameter is searched for in the 
  //   "user" labels if bRequestLabel is true, else, it is searched
  //   for in the variable column names.
  //
  public boolean SetDepthVariable(String variable_name,boolean bRequestLabel)
  {
    int variable_index = -1;

    if( null == internalChart || chartHorizontal ) return false;

    variable_index = GetFullNameIndex(variable_name, bRequestLabel);
    if( variable_index < 0 )
    {
      // Removing the depth variable also turns navigation off.
      SetNavigate(false); 
      ((SegmentedBar)internalChart).setRowVariable(null);
    }
    else 
    {
      IndependentVariable variable = ((SegmentedBar)internalChart).getRowVariable();
      if (variable == null) {
	variable = new IndependentVariable();
        if( null != variable )
        	((SegmentedBar)internalChart).setRowVariable(variable);
       }

      if( null != variable)
      {
	// The reverse direction of the same exclusion: a depth variable clears the group. Both
	// clearing calls pass null, so neither recurses back into the other.
	SetGroupVariable(null, false);
        variable.setIndex(variable_index+1);
        String user_label = GetVariableDescription(new Integer(variable_index));
        variable.setUserLabel(user_label);

        SetVariableSortOrder(variable,variable_index);
        // A depth variable needs the 3D view.
        Set2DView(false); // a depth variable needs the 3D view
      }
    }

    return true;
  }

  // 
  // public boolean SetErrorBarConfidenceLimits(double error_bar_confidence_limits)
  //
  // assigns the confidence level to be applied to the error bar symbols, if used
  //
  public boolean SetErrorBarConfidenceLimits(double error_bar_confidence_limits)
  {
    // not supported
    return false;
  }

  // 
  // public boolean SetErrorBarShape(String error_bar_shape)
  //
  // assigns how the error bar symbol should be drawn
  //
  public boolean SetErrorBarShape(String error_bar_shape)
  {
    // not supported
    return false;
  }

  // 
  // public boolean SetGridPosition(int axis_type,String position)
  //
  // assigns the position of the grid lines relative to the chart geometry
  //   "Back" clips the reference lines; any other position does not.
  //
  public boolean SetGridPosition(int axis_type,String position)
  {
    AxisStyle style = null;
    ReferenceLineStyle ref_line_style = null;

    if( null == internalChart ) return false;

    boolean bDisplayGrid = true;

    boolean bDepthVariable = (null != GetDepthVariable(false));
 
    // Only "Back", with exact case, clips the lines and lets grids show. Null or any other string,
    // including "back", counts as front.
    if( "Back".equals(position) )
      bDisplayGrid = true;
    else
      bDisplayGrid = false;

    // Type 0 falls through all three blocks, so one call positions the grid on every axis. Types 1
    // and 3 break after their own block.
    switch(axis_type)
    {
      case 0:
      case 1:
        if( chartHorizontal )
        { style = ((Cityscape)internalChart).getHeightLegendStyle(); }
        else 
        { style = ((Cityscape)internalChart).getColumnLegendStyle(); }

        if( null != style )
        {
          ref_line_style = style.getReferenceLineStyle(); 
          if( null != ref_line_style )
          {
	     ref_line_style.setClipReferenceLine(bDisplayGrid);
          }
          // grid lines are only shown with a depth variable
          GridStyle grid = style.getGrid();
          if( null != grid )
          {
            // Grid styles are shown only when a depth variable exists and the position is "Back".
            // In every other case they are hidden.
            if( bDepthVariable && bDisplayGrid)
              grid.setVisible(true);
            else
              grid.setVisible(false);
	    }
        }

        if( axis_type == 1 ) break;

      case 3:
	if( chartHorizontal )
	{
          // horizontal charts have no depth axis
          style = null;
        }
	else 
        { style = ((Cityscape)internalChart).getRowLegendStyle(); }

	if( null != style )
	{
          ref_line_style = style.getReferenceLineStyle(); 
          if( null != ref_line_style )
          {
	     ref_line_style.setClipReferenceLine(bDisplayGrid);
          }
          // grid lines are only shown with a depth variable
          GridStyle grid = style.getGrid();
          if( null != grid )
          {
            if( bDepthVariable && bDisplayGrid)
              grid.setVisible(true);
            else
              grid.setVisible(false);
          }
        }

        if( axis_type == 3 ) break;

      case 2:
        if( chartHorizontal )
        { style = ((Cityscape)internalChart).getRowLegendStyle(); }
	else 
        { style = ((Cityscape)internalChart).getHeightLegendStyle(); }

	if( null != style )
	{
          ref_line_style = style.getReferenceLineStyle(); 
          if( null != ref_line_style )
          {
	     ref_line_style.setClipReferenceLine(bDisplayGrid);
          }

          // grid lines are only shown with a depth variable
          GridStyle grid = style.getGrid();
          if( null != grid )
          {
            if( bDepthVariable && bDisplayGrid)
              grid.setVisible(true);
            else
              grid.setVisible(false);
          }
        }

        break;

      default:
        return false;
    }

    return true;
  }

  //
  // specifies the current grouping option
  // 
  public boolean SetGroupVariable(String variable_name, boolean bRequestLabel)
  {
    int variable_index = -1;

    if( null == internalChart ) return false;

    // turn null into variable index of "negative one"
    variable_index = GetFullNameIndex(variable_name, bRequestLabel);

    // A name that cannot be found (including null) gives a negative index and removes the
    // grouping.
    if( variable_index < 0 ) 
      {
        ((SegmentedBar)internalChart).setGroupVariable(null);
      }
    else 
     {
      // a variable with only missing values is not used for grouping
      if (GetNumberMissingValues(variable_name) >= GetNumberValues(variable_name)) 
      {
          ((SegmentedBar)internalChart).setGroupVariable(null);
        }
      else
      {
      IndependentVariable group_var = ((SegmentedBar)internalChart).getGroupVariable();
      if ( group_var == null) 
         group_var = new IndependentVariable();

      ((SegmentedBar)internalChart).setGroupVariable(group_var);
      // Group and depth exclude each other, so setting a group clears the depth variable. For a
      // horizontal chart SetDepthVariable returns at once, so the row variable, which holds the
      // independent axis there, is left alone.
      SetDepthVariable(null, false); //depth variable must be turned off

      group_var.setIndex(variable_index+1);
      String user_label = GetVariableDescription(new Integer(variable_index));
      group_var.setUserLabel(user_label);

      SetVariableSortOrder(group_var,variable_index);
      }
    }
    return true;
  }

  //
  // public boolean SetIncludeZeroHeightBars(boolean bIncludeZeros)
  //
  // assigns whether or not to draw bars of height zero
  //
  public boolean SetIncludeZeroHeightBars(boolean bIncludeZeros)
  {
    // not supported
    return false;
  }

  // 
  // public boolean SetIndependentVariable(String variable_name,boolean bRequestLabel)
  //
  // assigns the name of the categorical (index) variable to be applied to the range axis.
  //   Set the variable name to null to unlink the axis. 
  //   The variable named in the first parameter is searched for in the 
  //   "user" labels if bRequestLabel is true, else, it is searched
  //   for in the variable column names.
  //
  public boolean SetIndependentVariable(String variable_name,boolean bRequestLabel)
  {
    int variable_index = -1;
    Variable variable = null;
    boolean bReverse = false;

    if( null == internalChart ) return false;

    variable_index = GetFullNameIndex(variable_name, bRequestLabel);

    if( variable_index < 0 )
    { 
      if( chartHorizontal )
      { ((SegmentedBar)internalChart).setRowVariable(null); }
      else
      { ((SegmentedBar)internalChart).setColumnVariable(null); }
    }
    else 
    {
      if( chartHorizontal )
      { variable = ((SegmentedBar)internalChart).getRowVariable(); }
      else
      { variable = ((SegmentedBar)internalChart).getColumnVariable(); }

      // A new variable is attached to the empty slot.
      if( variable == null )
      {
        variable = new IndependentVariable();
        if( chartHorizontal )
        { ((SegmentedBar)internalChart).setRowVariable((IndependentVariable)variable); }
        else
        { ((SegmentedBar)internalChart).setColumnVariable((IndependentVariable)variable); }
      }

      if (variable != null)
      {
        variable.setIndex(variable_index + 1);
        String user_label = GetVariableDescription(new Integer(variable_index));
        variable.setUserLabel(user_label);

        Data chart_data = null;

        ChartData chartData = (ChartData) this.data;
        if( null != chartData )
        { chart_data = (Data) chartData.GetDataObject(); }

        if( null != chart_data )
        { bReverse = chart_data.GetReverseDataOrder(); }

        // When the data are in reverse order, the axis is reversed instead of taking the role's
        // sort order.
        if( bReverse )
        { SetReverseAxis(true); }
        else
        { SetVariableSortOrder(variable,variable_index); }
      }
    }

    return true;
  }

  // 
  // public void SetLegendAcross(int legend_across)
  //
  // assigns the number of legend entries to draw across the legend bounding box along the x (horizontal) 
  //   axis before wrapping
  //
  public void	SetLegendAcross(int legend_across)
  {
    if( null == internalChart ) return;

    ((SegmentedBar)internalChart).getSegmentLegendStyle().setAcross(legend_across);
  }

  // 
  // public void SetLegendBorderColor(Color border_color)
  //
  // assigns a java.awt.Color object representing the border color of the legend
  //
  public void	SetLegendBorderColor(Color border_color)
  {
    if( null == internalChart ) return;

    ((SegmentedBar)internalChart).getSegmentLegendStyle().setBorderColor(border_color);
  }

  //
  // public void SetLegendBorderVisible(boolean bVisible)
  //
  // assigns true to display the legend border
  //
  public void	SetLegendBorderVisible(boolean bVisible)
  {
    if( null == internalChart ) return;

    ((SegmentedBar)internalChart).getSegmentLegendStyle().setBorderVisible(bVisible);
  }

  // 
  // public void SetLegendFillColor(Color fill_color)
  //
  // assigns a java.awt.Color object representing the fill color of the legend
  //
  public void	SetLegendFillColor(Color fill_color)
  {
    if( null == internalChart ) return;

    ((SegmentedBar)internalChart).getSegmentLegendStyle().setFillColor(fill_color);
  }

  //
  // public void SetLegendLabel(String label)
  //
  // assigns the supplied string as the label to display in the legend for this chart visualization. 
  // (this label describes what the chart is about, rather than the values of the legend).
  //
  public void	SetLegendLabel(String label)
  {
    if( null == internalChart ) return;
    ((SegmentedBar)internalChart).getSegmentLegendStyle().setLabel(label);
  }

  public void	SetLegendStyle(Object ods_legend_style)
  {
    if( null == internalChart ) return;
    // Only a DiscreteColorLegendStyle replaces the segment legend; null or any other type is
    // ignored.
    if( null != ods_legend_style && ods_legend_style instanceof DiscreteColorLegendStyle )
    { ((SegmentedBar)internalChart).setSegmentLegendStyle((DiscreteColorLegendStyle)ods_legend_style); }
  }

    /**
     * Builds the reference line values for one axis. Each value from the axis fills one slot, and
     * an extra zero baseline may be appended last. For example, lines at 10.0 and 20.0 plus a
     * baseline give kount 3, doubles {10.0, 20.0, 0.0} and strings {null, null, "0.0"}.
     */
    protected void SetReferenceLines(ISASAxis axis_object,AxisStyle axis_style,String axis_role,Color default_line_color)
    {
      ISASReferenceLine ref_line;
      int kount = 0;
      boolean bMoreLines = true;
      ReferenceLineStyle ref_line_style = null;
      String position = "Back";
      boolean bDrawZeroLine = false;
      Vector ref_list = new Vector();

      // Without a reference line style on the axis there is nothing to fill, so the axis keeps
      // whatever values it had.
      if( null == (ref_line_style = axis_style.getReferenceLineStyle()) ) return;

      // a baseline at zero is added when the responses include negative values
      if( showBaseline && axis_role.equalsIgnoreCase("Response") )
      {
        // The baseline is added when the dependent variable's minimum is negative or when the
        // fixed axis minimum is below zero. It is only added with showBaseline on and only on the
        // response axis.
        ISASData data = this.data.GetDataObject();
        if (data != null)
        {
          String depend_data_series = GetDependentVariable(false);
          if (null != depend_data_series)
          {
            ISASDataVariable depend_var = data.GetVariable(depend_data_series);
            if (null != depend_var)
            {
              Object depend_val = depend_var.GetMinimumValue();
              if (null != depend_val && depend_val instanceof Double && ((Double)depend_val).doubleValue() < 0.0)
                bDrawZeroLine = true;
            }
          }
        }

        // A fixed data range set earlier in SetAxisAttributes can force the baseline even when the
        // data are all positive.
        double min_data_range = axis_style.getDataMinValue();
        if (min_data_range < 0.0)
          bDrawZeroLine = true;
      }

      ref_line_style.setShowLabels(false);

      // the response axis takes the axis grid position for automatic reference lines;
      // the reference lines themselves override the position
      if( axis_role.equalsIgnoreCase("Response") )
      {
        // The starting position for the response axis is the axis grid position when automatic
        // reference lines are on. Otherwise it is "Front" for a chart with depth 0 and "Back" for
        // a chart with depth. Other roles start at "Back".
        if( ref_line_style.isAutoReferenceLine() && null != axis_object.GetGridPosition() )
        { position = axis_object.GetGridPosition(); }
        else if ( internalChart.getDepth() == 0 )
        { position = "Front"; }
        else
        { position = "Back"; }
      }
      else 
      { position = "Back"; }

  while( bMoreLines )
  {
    if( null == (ref_line = ((Axis)axis_object).GetReferenceLine(kount)) )
    { bMoreLines = false; }
    else
    {
      // Each reference line replaces the position, so with several lines the last one decides the
      // clipping for all of them.
      position = ref_line.GetPosition();
      ref_list.addElement(ref_line.GetValue());
      kount = kount + 1;
    }
  }

  // Reserve the last array slot for the zero baseline, after the slots of the explicit lines.
  if( bDrawZeroLine ) kount = kount + 1;

  // "Back" (any case) clips the lines against the data bounding box; any other position draws them
  // unclipped.
  if(position.equalsIgnoreCase("Back"))
    ref_line_style.setClipReferenceLine(true);
  else
    ref_line_style.setClipReferenceLine(false);

    // Both arrays share the same index. A Double value fills only the doubles slot and leaves the
    // string slot null. A String value fills only the string slot and leaves the double at 0.0.
    double[] ref_doubles = new double[kount];

    String[] ref_strings = new String[kount];

    // Populate the arrays 
    for ( int vi = 0 ; vi < ref_list.size(); vi++ )
    {
      Object vo = ref_list.elementAt(vi);
      if ( null != vo )
      {
        if( vo instanceof Double )
          ref_doubles[vi] = ((Double)vo).doubleValue();
        else if( vo instanceof String )
        { ref_strings[vi] = (String) vo; }
      }
    }

    // The baseline is always the final element, at index kount - 1.
    if(bDrawZeroLine)
    {
      ref_doubles[kount - 1] = 0.0E0;
      ref_strings[kount - 1] = new String("0.0");
    }

  // overwrite the line color with the grid color, if any
  if( null != default_line_color )
    ref_line_style.setLineColor(default_line_color);

  // update the line style
    ref_line_style.setDoubleValues(ref_doubles);
    ref_line_style.setStringValues(ref_strings);
  } 

  // 
  // public void SetReverseAxis(boolean bReverse)
  //
  // reverses the sort order of the independent axis values when bReverse is true;
  //   false leaves the order unchanged.
  //
  public void	SetReverseAxis(boolean bReverse)
  {
    if( null == internalChart ) return;

    IndependentVariable variable;
    if( chartHorizontal )
    { variable = ((SegmentedBar)internalChart).getRowVariable(); }
    else
    { variable = ((SegmentedBar)internalChart).getColumnVariable(); }

    if( null != variable )
    {
      // Reversing swaps sort 1 and 2 on the variable. If the variable sorts by neither, it swaps
      // statistic sort 1 and 2 on the chart. Otherwise it sets sort 3, which is the only value
      // GetReverseAxis reports as reversed. Passing false changes nothing.
      if( bReverse )
      {
        if( variable.getSort() == 1)
          variable.setSort(2);
        else if (variable.getSort() == 2)
          variable.setSort(1);
        else if (((SegmentedBar)internalChart).getSortByStatistic() == SegmentedBar.SORT_ASCENDING_STATISTIC)
          ((SegmentedBar)internalChart).setSortByStatistic(SegmentedBar.SORT_DESCENDING_STATISTIC);
        else if (((SegmentedBar)internalChart).getSortByStatistic() == SegmentedBar.SORT_DESCENDING_STATISTIC)
          ((SegmentedBar)internalChart).setSortByStatistic(SegmentedBar.SORT_ASCENDING_STATISTIC);
        else
          variable.setSort(3);
      }
    }
  }

  // 
  // public boolean SetScrollableLegend(boolean bScrollable)
  //
  // assigns true to make the legend scrollable
  //
  public boolean SetScrollableLegend(boolean bScrollable)
  {
    DiscreteColorLegendStyle legend_style = null;

    if( null == internalChart ) return false;

    if( null == (legend_style = ((SegmentedBar)internalChart).getSegmentLegendStyle()) ) return false;

    // The legends of these visualizations have no scroll bar.

    return true;
  }

  // 
  // public boolean SetShape(String shape)
  //
  // assigns the shape used to draw the bars.
  //
  public boolean SetShape(String shape)
  {
    if( null == internalChart ) return false;

    // The name must appear in barShapes; an unknown name returns false before anything changes.
    int shape_index = Lookup.binarylookup( shape , barShapes , -1,  true ) ;
    if( shape_index < 0 ) return false;

    shapeIndex = shape_index;

    // Maps the shape name to a geometry type code, ignoring case: Block 0, Cylinder 1, Prism 3,
    // Pentagon 4, Hexagon 5, Star 7. Any other name returns false.
    if( shape.equalsIgnoreCase("Block") )
    { ((SegmentedBar)internalChart).setGeometryType(0); }
    else if( shape.equalsIgnoreCase("Cylinder") )
    { ((SegmentedBar)internalChart).setGeometryType(1); }
    else if( shape.equalsIgnoreCase("Hexagon") )
    { ((SegmentedBar)internalChart).setGeometryType(5); }
    else if( shape.equalsIgnoreCase("Pentagon") )
    { ((SegmentedBar)internalChart).setGeometryType(4); }
    else if( shape.equalsIgnoreCase("Prism") )
    { ((SegmentedBar)internalChart).setGeometryType(3); }
    else if( shape.equalsIgnoreCase("Star") )
    { ((SegmentedBar)internalChart).setGeometryType(7); }
    else
    { return false; }

    return true;
  }

  //
  // public boolean SetStatistic(String bar_statistic)
  //
  // specifies the statistic to calculate such as a frequency, count, pct, etc.
  //   A Frequency statistic shows integer values on the response axis.
  //
  public boolean SetStatistic(String bar_statistic)
  {
    AxisStyle axis_style = null;

    if( null == internalChart ) return false;

    DependentVariable variable = null;
    variable = ((SegmentedBar)internalChart).getHeightVariable();
    // Without a height variable there is nothing to attach the statistic to, so nothing changes.
    if( null == variable ) return false;

    SetdvStatistic(variable,bar_statistic);

    if( null != (axis_style = ((SegmentedBar)internalChart).getHeightLegendStyle()) )
    {
        // A Frequency statistic forces integer values on the response axis; any other statistic
        // allows fractions.
        if ( bar_statistic != null && bar_statistic.equalsIgnoreCase("Frequency") )
          axis_style.setIntegerValues(true);
        else
          axis_style.setIntegerValues(false);
    }

    return true;
  }

  // 
  // public boolean SetStyle(String chart_style_name)
  //
  // assigns horizontal or vertical style to apply to the chart.
  //   This method can force the bar chart to be drawn horizontally (ie. with bars extending left to right) or vertically (ie. with bars extending bottom to top).
  //
  public boolean SetStyle(String chart_style_name)
  {
    IndependentVariable variable = null;

    if( null == internalChart ) return false;

    // Switching orientation builds a new internal chart from the old one and moves the independent
    // variable between the column and row slots. styleIndex follows the order of barStyles: 0 is
    // "Horizontal" and 1 is "Vertical". Asking for the orientation already in use, or for any
    // other name, returns false.
    if( chart_style_name.equalsIgnoreCase("Vertical") && chartHorizontal )
    {
      variable = ((SegmentedBar)internalChart).getRowVariable();
      // internalChart is replaced here, so any style objects fetched from the previous chart no
      // longer belong to the chart in use.
      internalChart = new VerticalSegmentedBar((SegmentedBar)internalChart);
      ((SegmentedBar)internalChart).setRowVariable(null);
      ((SegmentedBar)internalChart).setColumnVariable(variable);
      chartHorizontal = false;
      styleIndex = 1;
    }
    else if(chart_style_name.equalsIgnoreCase("Horizontal") && !chartHorizontal)
    {
      variable = ((SegmentedBar)internalChart).getColumnVariable();
      internalChart = new HorizontalSegmentedBar((SegmentedBar)internalChart);
      ((SegmentedBar)internalChart).setColumnVariable(null);
      ((SegmentedBar)internalChart).setRowVariable(variable);
      chartHorizontal = true;
      styleIndex = 0;
    }
    else 
    { return false; }

    return true;
  }

  // 
  // public boolean SetStyleBy(String style_attribute)
  //
  // assigns a string containing a cyclic style specification
  //   and maps it onto the style-by mode of the bar chart.
  //
  public boolean SetStyleBy(String style_attribute)
  {
    if( !super.SetStyleBy(style_attribute) ) return false;

    // Maps the StyleBy value set by the base class onto the segmented bar codes: 0 gives 2, 1
    // gives 0, 3 and 4 keep their values, and 2, 5 or anything else gives 1.
    switch(StyleBy)
    {
      case 0:
        ((SegmentedBar)internalChart).setStyleBy(2);
        break;

      case 1:
        ((SegmentedBar)internalChart).setStyleBy(0);
        break;

      case 3:
        ((SegmentedBar)internalChart).setStyleBy(3);
        break;

      case 4:
        ((SegmentedBar)internalChart).setStyleBy(4);
        break;

      case 5:
      default:
        ((SegmentedBar)internalChart).setStyleBy(1);
        break;
    }

    return true;
  }

  // 
  // specifies the current sub grouping option
  // 
  public boolean SetSubgroupVariable(String variable_name, boolean bRequestLabel)
  {
    int variable_index = -1;
    IndependentVariable segment_var = null;

    if( null == internalChart ) return false;

    variable_index = GetFullNameIndex(variable_name, bRequestLabel);

    if( variable_index < 0 )
    { ((SegmentedBar)internalChart).setSegmentVariable(null); }
    else 
    {
      segment_var = ((SegmentedBar)internalChart).getSegmentVariable();
      if ( segment_var == null) {
         segment_var = new IndependentVariable();
        }

      ((SegmentedBar)internalChart).setSegmentVariable(segment_var);

      segment_var.setIndex(variable_index+1);
      String user_label = GetVariableDescription(new Integer(variable_index));
      segment_var.setUserLabel(user_label);
      SetVariableSortOrder(segment_var,variable_index);
    }
    return true;
  }

  // 
  // public boolean SetTextColor(Color color)
  //
  // assigns a java.awt.Color object representing the chart string text color
  //
  public boolean SetTextColor(Color color)
  {
    LegendStyle legend_style = null;
    AxisStyle axis_style = null;

    textColor = color;

    // Each axis takes the color for both its values and its label, but the group axis only for its
    // label. textColor is stored first so it is kept even when no style exists.
    if( null != (axis_style = ((SegmentedBar)internalChart).getColumnLegendStyle()) )
    {
      SetAxisTextColor(axis_style,color,false);
      SetAxisTextColor(axis_style,color,true);
    }

    if( null != (axis_style = ((SegmentedBar)internalChart).getRowLegendStyle()) )
    {
      SetAxisTextColor(axis_style,color,false);
      SetAxisTextColor(axis_style,color,true);
    }

    if( null != (axis_style = ((SegmentedBar)internalChart).getGroupLegendStyle()) )
    {
      SetAxisTextColor(axis_style,color,true);
    }

    if( null != (axis_style = ((SegmentedBar)internalChart).getHeightLegendStyle()) )
    {
      SetAxisTextColor(axis_style,color,false);
      SetAxisTextColor(axis_style,color,true);
    }

    if(null != (legend_style = ((SegmentedBar)internalChart).getSegmentLegendStyle()))
    {
      TextStyle text_style = null;
      if( null != (text_style = legend_style.getValueStyle()) )
        text_style.setColor(color);

      if( null != (text_style = legend_style.getLabelStyle()) )
        text_style.setColor(color);
    }

    return true;
  }

  // 
  // public boolean SetTextFont(ISASFont text_font)
  //
  // assigns the font object used to display string text, such as axis tick mark values.
  //
  public boolean SetTextFont(ISASFont text_font)
  {
    LegendStyle legend_style = null;
    AxisStyle axis_style = null;

    String font_name = text_font.GetName();

    // Each axis takes the font for both its values and its label, but the group axis only for its
    // label. The legend takes only the family name, and a null name leaves the legend fonts
    // unchanged.
    if( null != (axis_style = ((SegmentedBar)internalChart).getColumnLegendStyle()) )
    {
      SetAxisTextFont(axis_style,text_font,false);
      SetAxisTextFont(axis_style,text_font,true);
    }

    if( null != (axis_style = ((SegmentedBar)internalChart).getRowLegendStyle()) )
    {
      SetAxisTextFont(axis_style,text_font,false);
      SetAxisTextFont(axis_style,text_font,true);
    }

    if( null != (axis_style = ((SegmentedBar)internalChart).getGroupLegendStyle()) )
    {
      SetAxisTextFont(axis_style,text_font,true);
    }

    if( null != (axis_style = ((SegmentedBar)internalChart).getHeightLegendStyle()) )
    {
      SetAxisTextFont(axis_style,text_font,false);
      SetAxisTextFont(axis_style,text_font,true);
    }

    if(null != (legend_style = ((SegmentedBar)internalChart).getSegmentLegendStyle()))
    {
      TextStyle text_style = null;
      if( null != (text_style = legend_style.getValueStyle()) )
      {
        if( null != font_name )
          text_style.setFontFamily(font_name);
      }

      if( null != (text_style = legend_style.getLabelStyle()) )
      {
        if( null != font_name )
          text_style.setFontFamily(font_name);
      }
    }

    return true;
  }

  // 
  // public boolean SetTickmarkOrientation(int orientation)
  //
  // sets the orientation of the tickmarks and label values on the range axis to horizontal (0) or vertical (1)
  //
  public boolean SetTickmarkOrientation(int orientation)
  {
    AxisStyle style = null;

    if( null == internalChart || chartHorizontal ) return false;

    style = ((Cityscape)internalChart).getColumnLegendStyle();
    if( null == style ) return false;

    // Codes other than 0 and 1 change nothing but still return true.
    switch( orientation )
    {
      case 0:
        style.setTickmarkOrientation(AxisStyle.TICKMARK_ANGLE_0);
        break;

      case 1:
        style.setTickmarkOrientation(AxisStyle.TICKMARK_ANGLE_90);
        break;

      default:
        break;
    }

    return true;
  }

  /**
   * Sort order 3 is used when the variable has no role. Role orders 1 and 5 sort the chart by the
   * statistic, as codes 1 and 2. Every other order is handed to the base class for the variable
   * itself.
   */
  protected void SetVariableSortOrder(Object AxisVariable,int variable_index)
  {
    int SortOrder = 3;
    ChartDataRole role = null;
    DataVariable external_var = null;
    if( null != data )
    { if( null != (external_var = (DataVariable) GetVariableObject(new Integer(variable_index))) )
       if( null != (role = (ChartDataRole)external_var.GetVariableRoleObject()) )
        SortOrder = role.GetSortOrderAsInteger(); }

    // sort orders 1 and 5 sort by the statistic, all others by the variable
    switch( SortOrder )
    {
      case 1:
        if( null != internalChart )
          ((SegmentedBar)internalChart).setSortByStatistic(SegmentedBar.SORT_ASCENDING_STATISTIC);
        break;

      case 5:
        if( null != internalChart )
          ((SegmentedBar)internalChart).setSortByStatistic(SegmentedBar.SORT_DESCENDING_STATISTIC);
        break;

      default:
        super.SetVariableSortOrder(AxisVariable,variable_index);
        break;
    }
  }

  /**
   * Runs the base setup, then applies the chart data roles in order: independent, depth,
   * dependent, subgroup, group. It returns false without a ChartData object, an internal chart or
   * a data object.
   */
  protected boolean Setup()
  {
    Integer IndependentXRoleindex = null;
    Integer IndependentYRoleindex = null;
    Integer DependentRoleindex = null;
    Integer GroupRoleindex = null;
    Integer SubgroupRoleindex = null;

    super.Setup();
    if( null == data || !(data instanceof ChartData) || null == internalChart ) return false;

    ChartData chartData = (ChartData) data;

    if( null == chartData.GetDataObject() ) return false;

    // Every Setup resets the bar shape to Block before the roles are applied.
    SetShape("Block");

    // set the main role indices
   if( null != (IndependentXRoleindex = (Integer)chartData.GetVariableByRole("IndependentX", 1, true)))
        SetIndependentVariable(GetVariableName(IndependentXRoleindex, true),true);
 
   if( null != (IndependentYRoleindex = (Integer)chartData.GetVariableByRole("IndependentY", 1, true)))
        SetDepthVariable(GetVariableName(IndependentYRoleindex, true),true);
 
    if( null != (DependentRoleindex = (Integer)chartData.GetVariableByRole("Dependent", 1, true)))
        SetDependentVariable(GetVariableName(DependentRoleindex, true),true);

    // Without a Subgroup role any segment variable from an earlier Setup is cleared, so bars are
    // not split into segments.
    if( null != (SubgroupRoleindex = (Integer)chartData.GetVariableByRole("Subgroup", 1, true))) 
        SetSubgroupVariable(GetVariableName(SubgroupRoleindex, true),true);
    else 
       ((SegmentedBar)internalChart).setSegmentVariable(null);

    // The group role is applied last. A chart data object that names both a group and an
    // IndependentY role ends up with the group only, because SetGroupVariable clears the depth
    // variable set earlier.
    if( null != (GroupRoleindex = (Integer)chartData.GetVariableByRole("Group", 1, true)))
      	SetGroupVariable(GetVariableName(GroupRoleindex, true),true);

    return true;
  }

  public boolean ShowAxis(int axis_type,boolean bShow)
  {
    AxisStyle axis_style = null;

    if( null == internalChart ) return false;

    // Type 0 falls through cases 1, 3 and 2 and shows or hides every axis. Axis type 1 means shown
    // and 0 means hidden.
    switch(axis_type)
    {
      case 0:
      case 1:
        if( chartHorizontal )
            { axis_style = ((Cityscape)internalChart).getHeightLegendStyle(); }
        else 
            { axis_style = ((Cityscape)internalChart).getColumnLegendStyle(); }

        if( null != axis_style )
        {
          if( bShow )
            axis_style.setAxisType(AxisStyle.LINE_AXIS);
          else
            axis_style.setAxisType(AxisStyle.NO_AXIS);
        }

        if( axis_type == 1 ) break;

      case 3:
        if( chartHorizontal )
        { axis_style = null; }
        else 
        { axis_style = ((Cityscape)internalChart).getRowLegendStyle(); }

        if( null != axis_style )
        {
          if( bShow )
            axis_style.setAxisType(AxisStyle.LINE_AXIS);
          else
            axis_style.setAxisType(AxisStyle.NO_AXIS);
        }

        if( axis_type == 3 ) break;

      case 2:
        if( chartHorizontal )
        { axis_style = ((Cityscape)internalChart).getRowLegendStyle(); }
        else 
        { axis_style = ((Cityscape)internalChart).getHeightLegendStyle(); }

        if( null != axis_style )
        {
          if( bShow )
            axis_style.setAxisType(AxisStyle.LINE_AXIS);
          else
            axis_style.setAxisType(AxisStyle.NO_AXIS);
        }

        break;

      default:
        return false;
    }

    return true;
  }

  //
  // public boolean ShowGrid(int axis_type,boolean bShowGrid)
  //
  // turns the automatic reference lines of the requested axes on or off.
  //   Axis type 0 applies to the height, column and row axes at once.
  //   Grid styles are only shown when a depth variable is assigned.
  //
  public boolean ShowGrid(int axis_type,boolean bShowGrid)
  {
    AxisStyle axis_style = null;
    ReferenceLineStyle ref_line_style = null;

    if( null == internalChart ) return false;

    boolean bDepthVariable = (null != GetDepthVariable(false));

    // Unlike the other axis-type switches, case 0 here names the height, column and row styles
    // directly, whatever the orientation.
    switch(axis_type)
    {
        case 0:
           axis_style = ((Cityscape)internalChart).getHeightLegendStyle();
           if( null != axis_style )
           {
              if( null != (ref_line_style = axis_style.getReferenceLineStyle()) )
                ref_line_style.setAutoReferenceLine(bShowGrid);

              GridStyle grid = axis_style.getGrid(); 
              if( null != grid )
              {
                // With no depth variable the grid stays hidden whatever bShowGrid says; the
                // automatic reference lines still follow it.
                if(!bDepthVariable)
                  grid.setVisible(false);
                else
                  grid.setVisible(bShowGrid);
              }
           }

           axis_style = ((Cityscape)internalChart).getColumnLegendStyle();
           if( null != axis_style )
           {
              if( null != (ref_line_style = axis_style.getReferenceLineStyle()) )
                ref_line_style.setAutoReferenceLine(bShowGrid);

              GridStyle grid = axis_style.getGrid(); 
              if( null != grid )
              {
                if(!bDepthVariable)
                  grid.setVisible(false);
                else
                  grid.setVisible(bShowGrid);
              }
           }

           axis_style = ((Cityscape)internalChart).getRowLegendStyle();
           if( null != axis_style )
           {
              if( null != (ref_line_style = axis_style.getReferenceLineStyle()) )
                ref_line_style.setAutoReferenceLine(bShowGrid);

              GridStyle grid = axis_style.getGrid(); 
              if( null != grid )
              {
                if(!bDepthVariable)
                  grid.setVisible(false);
                else
                  grid.setVisible(bShowGrid);
              }
           }

           break;

        case 1:
      	  if( chartHorizontal )
                { axis_style = ((Cityscape)internalChart).getHeightLegendStyle(); }
            else 
                { axis_style = ((Cityscape)internalChart).getColumnLegendStyle(); }

           if( null != axis_style )
           {
              if( null != (ref_line_style = axis_style.getReferenceLineStyle()) )
                ref_line_style.setAutoReferenceLine(bShowGrid);
 
              GridStyle grid = axis_style.getGrid(); 
              if( null != grid )
              {
                if(!bDepthVariable)
                  grid.setVisible(false);
                else
                  grid.setVisible(bShowGrid);
              }
           }

           break;

        // A horizontal chart has no depth axis, so type 3 changes nothing there but still returns
        // true.
        case 3:
	      // horizontal charts have no depth axis
	      if( chartHorizontal ) break;

	      axis_style = ((Cityscape)internalChart).getRowLegendStyle();
	      if( null != axis_style )
	      {
	           if( null != (ref_line_style = axis_style.getReferenceLineStyle()) )
	              ref_line_style.setAutoReferenceLine(bShowGrid);
 
                   GridStyle grid = axis_style.getGrid(); 
                   if( null != grid )
                   {
                     if(!bDepthVariable)
                       grid.setVisible(false);
                     else
                       grid.setVisible(bShowGrid);
                   }
	      }

           break;
	   
        case 2:
	      if( chartHorizontal )
                { axis_style = ((Cityscape)internalChart).getRowLegendStyle(); }
            else 
                { axis_style = ((Cityscape)internalChart).getHeightLegendStyle(); }

            if( null != axis_style )
            {
              if( null != (ref_line_style = axis_style.getReferenceLineStyle()) )
                ref_line_style.setAutoReferenceLine(bShowGrid);
 
              GridStyle grid = axis_style.getGrid(); 
              if( null != grid )
              {
                if(!bDepthVariable)
                  grid.setVisible(false);
                else
                  grid.setVisible(bShowGrid);
              }
            }

            break; 

        default:
           return false	;
    }
    return true;
}

  // 
  // public boolean ShowLegend(boolean bShowLegend)
  //
  // assigns whether the chart legend is currently visible or not.
  //
  public boolean ShowLegend(boolean bShowLegend)
  {
    LegendStyle legend_style = null;

    super.ShowLegend(bShowLegend);

    if( null == internalChart ) return false;

    if( null == (legend_style = ((SegmentedBar)internalChart).getSegmentLegendStyle()) )
    { return false; }

    legend_style.setVisible(bShowLegend);
    return true;
  }
}
