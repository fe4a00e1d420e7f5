/*
 * Builds one cell of a bar and line chart. It reads the category, subgroup, style-by, response,
 * selection and label variables of each role from a data source and turns them into a network of
 * drawable elements whose positions come from wired mappers. The constructor resolves those
 * variables, settles the category order (shared, sorted or padded with waterfall bars) and
 * precomputes response ranges, bars per category and stride figures that other code reads through
 * getters. setBounds lays out the axes for a given size, settles a common bar width and a 3D depth
 * in the cell model, shrinks label fonts and refreshes the cached preferred size. construct then
 * reads those results to build bars, lines, markers, labels, grids, walls and axes, and adds their
 * composites to the network root in a fixed drawing order. getImageMapInfo and the createPickInfo
 * methods map picked shapes and value indexes back to category, subgroup and response values.
 */
package com.ralnoro.graphics.util.cell.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.util.cell.AlignableComponentConstraints;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringMissingValueReplacement;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import com.ralnoro.graphics.util.cell.VariableDefinition;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.gl.MultiResponseStackedBar;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Accumulator;
import com.ralnoro.graphics.util.gtk.AccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GridStyle;
import com.ralnoro.graphics.util.gtk.NumericCache;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Grid;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.graphics.util.gtk.gl.Switch;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.NumericRangeSegment;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.gl.BaseBar;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.SplineConnector;
import com.ralnoro.graphics.util.gtk.gl.StepConnector;
import java.awt.image.BufferedImage;
import com.ralnoro.graphics.util.gtk.Mapper;
import com.ralnoro.graphics.components.ChartValueZone;
import com.ralnoro.graphics.components.DataZone;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.util.cell.ChartImageMapInfo2;
import com.ralnoro.graphics.util.gtk.AxisDetail;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;

/**
 * Almost all of its state is in transient final fields filled once by the constructor. Only the
 * layout-dependent values change afterwards: the stride limit, the integrated category stride, the
 * three cell-owned label styles, the waterfall figures and the two caches. setBounds registers the
 * cell as a PropertyChangeListener on the shared category axis model, and propertyChange re-runs
 * setBounds when that model reports a change of an axis adjustment, so the layout is redone with
 * the new margin figures.
 */
public class BarLineChartCell extends Cell implements PropertyChangeListener
{
	/**
	 * Fully transparent color (alpha 0). Hidden per-value fills and hidden markers are drawn with
	 * it instead of being left out, so the element keeps its place in the network and still takes
	 * part in selection and row indexing, but nothing shows on screen.
	 */
	private static final java.awt.Color INVISIBLE_COLOR = new java.awt.Color(0, 0, 0, 0);

	/**
	 * Role keys taken from the cell model. They are the keys for dataSource.getVariable,
	 * getHighVariable, getLowVariable and getVariableDefinition in the constructor. The bar, bar2,
	 * line, line2, category and subgroup roles appear again later as the ID entries of the pick
	 * info tables built by getLabelValuePairs.
	 */
	private final transient Object categoryRole;
	private final transient Object categorySortRole;
	private final transient Object styleByRole;
	private final transient Object subgroupRole;
	private final transient Object barRole;
	private final transient Object bar2Role;
	private final transient Object lineRole;
	private final transient Object line2Role;
	private final transient Object outsideBarLabelRole;
	private final transient Object insideBarLabelRole;
	private final transient Object outsideMarkerLabelRole;
	private final transient Object selectionRole;
	private final transient Object barSelectionRole;
	private final transient Object bar2SelectionRole;
	private final transient Object lineSelectionRole;
	private final transient Object line2SelectionRole;
	/**
	 * First variable of the category role, cast to StringVariable, so the category role must hold
	 * a string variable or be absent. Its category pipe, the per-row index of the row's category
	 * value, drives every per-category accumulator and the per-category arrays in construct. A
	 * local variable of the same name in the constructor may point at a sorted or waterfall copy
	 * instead; this field always keeps the original.
	 */
	private final transient StringVariable categoryVariable;
	private final transient StringVariable subgroupVariable;
	/**
	 * Optional sort and style-by variables, null when the role is unassigned. Their concrete type
	 * decides the path taken: a numeric sort variable with subgroups goes through a variable
	 * processor, and a string or numeric style-by variable picks fill tables or color maps for
	 * bars and markers.
	 */
	private final transient Variable categorySortVariable;
	private final transient Variable styleByVariable;
	/**
	 * Response variables per role. Each array may be null when the role is unassigned, and single
	 * entries may be null. The counts below treat a null array as 0, and most drawing loops skip
	 * null entries, so a missing variable leaves a gap instead of stopping the cell.
	 */
	private final transient Variable barVariableArray[];
	private final transient Variable barHighVariableArray[];
	private final transient Variable barLowVariableArray[];
	private final transient Variable lineVariableArray[];
	private final transient Variable lineHighVariableArray[];
	private final transient Variable lineLowVariableArray[];
	private final transient Variable bar2VariableArray[];
	private final transient Variable bar2HighVariableArray[];
	private final transient Variable bar2LowVariableArray[];
	private final transient Variable line2VariableArray[];
	private final transient Variable line2HighVariableArray[];
	private final transient Variable line2LowVariableArray[];
	/**
	 * Per-response selection variables, one slot per response of the matching role. When the data
	 * structure code is not 1, every slot holds the same first variable of the single selection
	 * role. A slot is only wired to highlighting when it holds a NumericVariable, and the slot
	 * index must be inside the array.
	 */
	private final transient Variable barSelectionVariableArray[];
	private final transient Variable bar2SelectionVariableArray[];
	private final transient Variable lineSelectionVariableArray[];
	private final transient Variable line2SelectionVariableArray[];
	/**
	 * Optional source of the selected fraction; when present it is wired to the
	 * highlightPercentage of every highlighted bar.
	 */
	private final transient NumericVariable selectedPercentageVariable;
	/**
	 * Label variables for inside bar, outside bar and outside marker labels. They are picked per
	 * response with an index taken modulo the array length, so a shorter array repeats its entries
	 * for later responses.
	 */
	private final transient Variable outsideBarLabelVariableArray[];
	private final transient Variable insideBarLabelVariableArray[];
	private final transient Variable outsideMarkerLabelVariableArray[];

	/**
	 * Maps category strings to positions along the category axis. Bars, lines, markers, labels and
	 * the category axis all connect to this one mapper, so every element of one category lands at
	 * the same coordinate. Its map may be shared with a uniform mapper from the cell model,
	 * replaced by a sort map, or replaced by the map of a waterfall category list.
	 */
	private final transient StringToNumericMapper categoryAxisMapper = new StringToNumericMapper();
	/**
	 * Number of distinct categories the mapper knows. It is read after any waterfall padding, so
	 * it counts the extra initial and final bars, and it drives the preferred stride and the
	 * preferred length along the category axis.
	 */
	private final transient int categoryUniqueValueCount;

	// Transient fields that do not need to be saved
	private final transient DataSource dataSource;
	/**
	 * The cell model is where layout figures live between calls: construct and setBounds read and
	 * write the common bar width, common category width, outer margins and axis adjustments there.
	 * The bar width only shrinks and the margins only grow, so several cells using the same model
	 * converge on shared values.
	 */
	private final transient BarLineChartCellModel cellModel;
	private final transient GraphModel graphModel;
	private final transient BarLineChartModel barLineChartModel;
	/**
	 * Response ranges computed once in the constructor from the data, the baselines and the
	 * stacking mode. They start as +infinity and -infinity, so an axis with no contributing data
	 * keeps a minimum above its maximum.
	 */
	private final transient double responseAxisRangeMin;
	private final transient double responseAxisRangeMax;
	private final transient double response2AxisRangeMin;
	private final transient double response2AxisRangeMax;
	/**
	 * Largest number of bars placed side by side in one category. setBounds divides the bar width
	 * by it to get the width an outside or inside bar label may take.
	 */
	private final transient int maxBarsPerCategory;
	/**
	 * Average screen distance between neighbouring category centres, rounded to the nearest pixel,
	 * computed in the constructor from the category axis length and exposed through
	 * getPreferredCategoryAxisStride.
	 */
	private final transient int preferredCategoryAxisStride;
	/**
	 * Lower bound for the stride used by _getPreferredSize, set from outside through
	 * setMaxPreferredCategoryAxisStride. It stays 0 until set, which leaves the
	 * bar-width-plus-spacing stride in force.
	 */
	private transient int maxPreferredCategoryAxisStride;
	/**
	 * Counts of response variables per role, 0 when the role's array is null. The high and low
	 * counts are set to 0 in the constructor.
	 */
	private final transient int barVariableCount;
	private final transient int barHighVariableCount;
	private final transient int barLowVariableCount;
	private final transient int bar2VariableCount;
	private final transient int bar2HighVariableCount;
	private final transient int bar2LowVariableCount;
	/**
	 * Bar variables of both response axes together. It decides whether bars stack and how wide
	 * each bar slot is, and together with totalLineVariableCount it decides whether a style-by
	 * variable colors bars and markers.
	 */
	private final transient int totalBarVariableCount;
	private final transient int lineVariableCount;
	private final transient int lineHighVariableCount;
	private final transient int lineLowVariableCount;
	private final transient int line2VariableCount;
	private final transient int line2HighVariableCount;
	private final transient int line2LowVariableCount;
	private final transient int totalLineVariableCount;
	/**
	 * Missing-value replacement wired to the category values. The subgroup one stays null unless a
	 * subgroup variable exists.
	 */
	private final transient StringMissingValueReplacement categoryVariableMRValue = new StringMissingValueReplacement();
	private transient StringMissingValueReplacement subgroupVariableMRValue = null;
	/**
	 * True when bars stack: always with a subgroup and more than one bar variable, with a subgroup
	 * under the AUTOMATIC policy, or whenever the policy is TRUE.
	 */
	private final transient boolean stackBars;
	private final transient boolean stackLines;
	/**
	 * Style palettes from the graph model's data element styles. Every lookup uses an index modulo
	 * the array length, so series past the end of a palette wrap around to its start.
	 */
	private final transient FillStyle []fillStyles;
	private final transient StrokeLineStyle []lineStyles;
	private final transient MarkerStyle []markerStyles;
	/**
	 * Fill styles whose solid colors paint the part of a bar beyond the upper or lower response
	 * threshold; see _applyThreshold.
	 */
	private final transient FillStyle upperThresholdFillStyle;
	private final transient FillStyle lowerThresholdFillStyle;
	private final transient FillStyle errorFillStyle;
	/**
	 * Per-cell copy of the shared category axis model, holding this cell's mapper and a zero
	 * margin. setBounds and construct change it freely; the shared model only collects the grown
	 * axis adjustments and is read for its preferred margin.
	 */
	private final transient AxisCellModel categoryAxisCellModel;
	/**
	 * True when the model's orientation code is 1. It decides which screen axis holds the
	 * categories: in vertical mode categories run along x and responses along y, and every layout
	 * block below swaps x and y for the other case.
	 */
	private final transient boolean isVerticalOrientation;
	/**
	 * Cell-owned label styles. setBounds re-applies the model's styles to them and then may set a
	 * smaller font on them, so the fonts used by this cell never have to be written into the
	 * model's style objects.
	 */
	private transient AdvancedTextStyle outsideBarLabelTextStyle;
	private transient AdvancedTextStyle insideBarLabelTextStyle;
	private transient AdvancedTextStyle outsideMarkerLabelTextStyle;

	/**
	 * True only when the cell model returns Boolean.TRUE for the integrated axis. Then no separate
	 * category axis is drawn, only a plain line, the category stride comes from
	 * setCategoryAxisStride, and the category values are folded into the zone value lists of the
	 * image map.
	 */
	private final transient boolean isCategoryAxisIntegrated;
	/**
	 * Screen distance between categories used only in the integrated layout of setBounds; set from
	 * outside through setCategoryAxisStride and 0 until then.
	 */
	private transient double categoryAxisStride = 0;

	/**
	 * Projection angle of 45 degrees in radians: atan(1) is pi/4. cosAng is about 0.7071, so the
	 * factor 0.3 / cosAng used when sizing the depth is about 0.424.
	 */
	final double angle = Math.atan(1); /* an inclination of 45 degrees*/
	final double cosAng = Math.cos(angle);
	final double distortionFactor = 0.3;
	final int minimumDataLabelFontSize = 8;

	/**
	 * Final running total of each primary bar variable when waterfall is on, indexed like
	 * barVariableArray. It is filled in the constructor and read as the height of the final
	 * waterfall bar for primary bars.
	 */
	private transient double waterfallFinalResponseValues[];
	/**
	 * Height of the initial waterfall bar, or null when waterfall is off or the model height is
	 * NaN or infinite. Null also means no initial bar is drawn and the first waterfall connector
	 * gets no color.
	 */
	private transient Double initialBarHeight;
	/**
	 * Category labels of the extra waterfall bars; null means that bar is not drawn. A null label
	 * from the model becomes an empty string, so an enabled bar still gets a category slot.
	 */
	private transient String waterfallInitialBarID = null;
	private transient String waterfallFinalBarID = null;

	/**
	 * Results cached by getPreferredSize and getPreferredAlignableComponentConstraints. setBounds
	 * replaces the preferred size each time it lays out the cell; the constraints are kept from
	 * their first computation.
	 */
	Dimension cachedPreferredSize = null;
	AlignableComponentConstraints cachedAlignableComponentConstraints = null;




  /**
   * Reads every role's variables from the data source, settles the category mapper, computes the
   * response ranges and bar counts, sizes the per-cell category axis and records its adjustments
   * in the shared margins. verticalKey and horizontalKey are only used to pick a uniform category
   * mapper from the cell model's table, one of them depending on orientation.
   */
  public BarLineChartCell(BarLineChartCellModel cellModel, com.ralnoro.graphics.util.cell.DataSource dataSource, Object verticalKey, Object horizontalKey) {
    super(cellModel);

    this.cellModel = cellModel;
    this.graphModel = this.cellModel.getGraphModel();
    this.barLineChartModel = this.cellModel.getBarLineChartModel();
    this.isVerticalOrientation = (this.barLineChartModel.getOrientation() == 1);
    this.dataSource = dataSource;
    this.categoryRole = this.cellModel.getCategoryRole();
    this.categorySortRole = this.cellModel.getCategorySortRole();
    this.styleByRole = this.cellModel.getStyleByRole();
    this.subgroupRole = this.cellModel.getSubgroupRole();
    this.barRole = this.cellModel.getBarRole();
    this.bar2Role = this.cellModel.getBar2Role();
    this.lineRole = this.cellModel.getLineRole();
    this.line2Role = this.cellModel.getLine2Role();
    this.outsideBarLabelRole = this.cellModel.getOutsideBarLabelRole();
    this.insideBarLabelRole = this.cellModel.getInsideBarLabelRole();
    this.outsideMarkerLabelRole = this.cellModel.getOutsideMarkerLabelRole();
    this.selectionRole = this.cellModel.getSelectionRole();
    this.barSelectionRole = this.cellModel.getBarSelectionRole();
    this.bar2SelectionRole = this.cellModel.getBar2SelectionRole();
    this.lineSelectionRole = this.cellModel.getLineSelectionRole();
    this.line2SelectionRole = this.cellModel.getLine2SelectionRole();
    
    // Index 0 takes the first variable of each single-variable role. The casts mean the category
    // and subgroup roles must hold string variables or be absent, in which case the fields are
    // null.
    this.categoryVariable = (com.ralnoro.graphics.util.gtk.StringVariable)this.dataSource.getVariable(this.categoryRole, 0);
    this.subgroupVariable = (com.ralnoro.graphics.util.gtk.StringVariable)this.dataSource.getVariable(this.subgroupRole, 0);
    this.categorySortVariable = this.dataSource.getVariable(this.categorySortRole, 0);
    this.styleByVariable = this.dataSource.getVariable(this.styleByRole, 0);
    // These calls return whole arrays for a role and may return null when nothing is assigned; the
    // counts computed later absorb the null.
    this.barVariableArray = this.dataSource.getVariable(this.barRole);
    this.barHighVariableArray = this.dataSource.getHighVariable(this.barRole);
    this.barLowVariableArray = this.dataSource.getLowVariable(this.barRole);
    this.bar2VariableArray = this.dataSource.getVariable(this.bar2Role);
    this.bar2HighVariableArray = this.dataSource.getHighVariable(this.bar2Role);
    this.bar2LowVariableArray = this.dataSource.getLowVariable(this.bar2Role);
    this.lineVariableArray = this.dataSource.getVariable(this.lineRole);
    this.lineHighVariableArray = this.dataSource.getHighVariable(this.lineRole);
    this.lineLowVariableArray = this.dataSource.getLowVariable(this.lineRole);
    this.line2VariableArray = this.dataSource.getVariable(this.line2Role);
    this.line2HighVariableArray = this.dataSource.getHighVariable(this.line2Role);
    this.line2LowVariableArray = this.dataSource.getLowVariable(this.line2Role);
    this.outsideBarLabelVariableArray = this.dataSource.getVariable(this.outsideBarLabelRole);
    this.insideBarLabelVariableArray = this.dataSource.getVariable(this.insideBarLabelRole);
    this.outsideMarkerLabelVariableArray = this.dataSource.getVariable(this.outsideMarkerLabelRole);

    // With data structure code 1 each response role has a selection role of its own. Otherwise one
    // selection role serves every response, and its first variable is copied into arrays sized
    // like each response array, so indexing by response position works the same in both cases.
    if (this.dataSource.getVariableFactory().getDataStructure() == 1) {
      this.barSelectionVariableArray = this.dataSource.getVariable(this.barSelectionRole);
      this.bar2SelectionVariableArray = this.dataSource.getVariable(this.bar2SelectionRole);
      this.lineSelectionVariableArray = this.dataSource.getVariable(this.lineSelectionRole);
      this.line2SelectionVariableArray = this.dataSource.getVariable(this.line2SelectionRole);
    } else {
      /* relational data structure */
      com.ralnoro.graphics.util.gtk.Variable[] variable = this.dataSource.getVariable(this.selectionRole);

      this.barSelectionVariableArray = newRelationalSelectionVariableArray(variable, this.barVariableArray);
      this.bar2SelectionVariableArray = newRelationalSelectionVariableArray(variable, this.bar2VariableArray);
      this.lineSelectionVariableArray = newRelationalSelectionVariableArray(variable, this.lineVariableArray);
      this.line2SelectionVariableArray = newRelationalSelectionVariableArray(variable, this.line2VariableArray);
    }
    
    // Selection and brush models are handed to the base Cell before anything is built; the
    // highlight colors used later come from the graph model's brush model.
    this.selectedPercentageVariable = this.dataSource.getSelectedPercentageVariable();
    this.setSelectionModel(this.dataSource.getDataSourceSelectionModel());
    this.setBrushModel(this.graphModel.getBrushModel());
    // The category missing-value replacement is always wired; the subgroup one is created only
    // when a subgroup exists, so subgroupVariableMRValue stays null otherwise.
    this.categoryVariableMRValue.input.connectFrom(this.categoryVariable.value);
    if(this.subgroupVariable != null) {
      this.subgroupVariableMRValue = new StringMissingValueReplacement();
      this.subgroupVariableMRValue.input.connectFrom(this.subgroupVariable.value);
    }

    // Response counts; a null array counts as 0, so later loops over that role simply do not run.
    this.barVariableCount = (this.barVariableArray == null ? 0 : this.barVariableArray.length);
    this.barHighVariableCount = 0;
    this.barLowVariableCount = 0;
    this.bar2VariableCount = (this.bar2VariableArray == null ? 0 : this.bar2VariableArray.length);
    this.bar2HighVariableCount = 0;
    this.bar2LowVariableCount = 0;
    this.lineVariableCount = (this.lineVariableArray == null ? 0 : this.lineVariableArray.length);
    this.lineHighVariableCount = 0;
    this.lineLowVariableCount = 0;
    this.line2VariableCount = (this.line2VariableArray == null ? 0 : this.line2VariableArray.length);
    this.line2HighVariableCount = 0;
    this.line2LowVariableCount = 0;
    // Combined counts across both axes. totalBarVariableCount picks the stacking mode and the slot
    // width; totalLineVariableCount decides whether lines are built, and its sum with the bar
    // total decides whether style-by coloring applies.
    this.totalBarVariableCount = this.barVariableCount + this.bar2VariableCount;
    this.totalLineVariableCount = this.lineVariableCount + this.line2VariableCount;

    // Threshold and palette styles come from the graph model; only the first error fill style is
    // taken.
    this.upperThresholdFillStyle = this.graphModel.getDataElementStyles().getUpperThresholdFillStyle();
    this.lowerThresholdFillStyle = this.graphModel.getDataElementStyles().getLowerThresholdFillStyle();
    this.errorFillStyle = this.graphModel.getDataElementStyles().getErrorFillStyles()[0];
    this.fillStyles = this.graphModel.getDataElementStyles().getFillStyles();
    this.lineStyles = this.graphModel.getDataElementStyles().getLineStyles();
    this.markerStyles = this.graphModel.getDataElementStyles().getMarkerStyles();

    // The mapper starts on the raw category values and labels missing values only when the missing
    // policy is TRUE. Its input may be re-pointed at a sorted copy, and its map may be replaced,
    // in the branches below.
    this.categoryAxisMapper.input.connectFrom(this.categoryVariable.value);
    this.categoryAxisMapper.setLabelMissingValues(this.barLineChartModel.getMissingPolicy() == GraphConstants.TRUE);

    Boolean integratedAxisEnabled = this.cellModel.getIntegratedAxisEnabled();
    // A null Boolean from the model counts as not integrated.
    this.isCategoryAxisIntegrated = ((integratedAxisEnabled != null) && integratedAxisEnabled.booleanValue());

    // Precedence for the category map: a single uniform mapper shared by every cell, else a table
    // of uniform mappers keyed by the lattice key for this orientation, else a map built here from
    // the sort and waterfall settings. Sharing a map gives every cell of the lattice the same
    // category positions, and it also skips the sorting and waterfall padding below.
    if(this.cellModel.getUniformCategoryAxisMapper() != null) {
      this.categoryAxisMapper.shareMap(this.cellModel.getUniformCategoryAxisMapper());
    } else if(this.cellModel.getUniformCategoryAxisMappers() != null) {
      Hashtable uniformCategoryAxisMappers = this.cellModel.getUniformCategoryAxisMappers();

      // Vertical orientation looks up verticalKey, horizontal orientation looks up horizontalKey.
      if(this.isVerticalOrientation) {
        this.categoryAxisMapper.shareMap((StringToNumericMapper)uniformCategoryAxisMappers.get(verticalKey));
      } else {
        this.categoryAxisMapper.shareMap((StringToNumericMapper)uniformCategoryAxisMappers.get(horizontalKey));
      }

    } else {
      /* handling of the category sort role */
      com.ralnoro.graphics.util.gtk.StringVariable categoryVariable = this.categoryVariable;

      // The local categoryVariable starts as the field and may be replaced by a sorted copy or a
      // waterfall vector; only that local is used for the waterfall counting below. Sorting is
      // applied only when a sort variable exists.
      if(this.categorySortVariable != null) {
        VariableDefinition sortVariableDefinition =
          this.dataSource.getVariableDefinition(this.categorySortRole, 0);

        // A direct data-source sort is used when there is no subgroup, when the sort variable is
        // not numeric, or when the definition's GTK sort code is 0. Only a numeric sort variable
        // combined with subgroups and a non-zero sort code goes through the variable processor in
        // the else branch.
        if((this.subgroupVariable == null) || !(this.categorySortVariable instanceof NumericVariable) ||
           (sortVariableDefinition.asGTKSort() == 0)) {
          // The data source sorts by the sort role; then the mapper is re-pointed at a fresh copy
          // of the category values connected after the sort, and the local categoryVariable
          // follows that copy so the waterfall list below uses the same order.
          this.dataSource.sortBy(this.categorySortRole);

          com.ralnoro.graphics.util.gtk.StringVariable sortedCategory =
            new com.ralnoro.graphics.util.gtk.StringVariable();

          sortedCategory.connectFrom(this.categoryVariable);
          this.categoryAxisMapper.input.connectFrom(sortedCategory.value);
          categoryVariable = sortedCategory;
        } else {
          // Sorting with subgroups: categoryCopy1 is the grouping variable of a processor that
          // adds the numeric sort copy with code 6 and sorts by it, and categoryCopy2, chained
          // from copy1, feeds a StringToNumericMap that becomes the mapper's map. Each copy takes
          // its source's format, so labels read from the copies format like the original category.
          com.ralnoro.graphics.util.gtk.StringVariable categoryCopy1 =
            new com.ralnoro.graphics.util.gtk.StringVariable();
          com.ralnoro.graphics.util.gtk.StringVariable categoryCopy2 =
            new com.ralnoro.graphics.util.gtk.StringVariable();
          com.ralnoro.graphics.util.gtk.NumericVariable sortCopy =
            new com.ralnoro.graphics.util.gtk.NumericVariable();
          com.ralnoro.graphics.util.gtk.VariableProcessor categorySortProcessor =
            new com.ralnoro.graphics.util.gtk.VariableProcessor();

          com.ralnoro.graphics.util.gtk.StringToNumericMap categorySortingMap =
            new com.ralnoro.graphics.util.gtk.StringToNumericMap();

          categoryCopy1.connectFrom(this.categoryVariable);
          categoryCopy1.setFormat(this.categoryVariable.getFormat());
          categoryCopy2.connectFrom(categoryCopy1);
          categoryCopy2.setFormat(categoryCopy1.getFormat());

          sortCopy.connectFrom((NumericVariable)this.categorySortVariable);
          // Formatted-value sorting is only configured when the sort variable's definition has a
          // format; without one the copy keeps its default.
          if(sortVariableDefinition.getFormat() != null) {
            sortCopy.setSortByFormattedValues(sortVariableDefinition.isSortByFormattedValue(this.categorySortVariable));
          }

          categorySortProcessor.addGroupVariable(categoryCopy1);
          categorySortProcessor.addVariable(sortCopy, 6);
          categorySortProcessor.setSort(sortCopy, sortVariableDefinition.asGTKSort());

          // The map built from categoryCopy2 replaces the mapper's map, while the mapper's input
          // stays on the data rows, so each row is still positioned by its own category value.
          categorySortingMap.addStringPipe(categoryCopy2.value);
          this.categoryAxisMapper.setMap(categorySortingMap);
        }
      }

      // Waterfall padding only applies when waterfall is on and the possibly sorted category has
      // at least one value. With a uniform mapper from the cell model this whole block is skipped.
      if(this.barLineChartModel.isWaterfallEnabled() && categoryVariable.getValueCount() > 0) {
        double initialHeight = this.barLineChartModel.getWaterfallInitialBarHeight();
        // NaN or infinite model heights leave initialBarHeight null, which means no initial bar
        // and no initial ID below.
        this.initialBarHeight = (!this.barLineChartModel.isWaterfallEnabled() ||
                                Double.isNaN(initialHeight) ||
                                Double.isInfinite(initialHeight) ?
                                 null : new Double(initialHeight));
        String initialBarLabel = null;

        // The initial bar gets an ID only when it has a height. A null model ID becomes an empty
        // string and any ID is trimmed.
        if(this.initialBarHeight != null) {
          initialBarLabel = this.barLineChartModel.getWaterfallInitialBarID();
          initialBarLabel = (initialBarLabel == null ? "" : initialBarLabel.trim());
        }
        this.waterfallInitialBarID = initialBarLabel;

        String finalBarLabel = null;
        // The final bar ID exists only when the model enables the final bar; it does not depend on
        // the initial height.
        if(this.barLineChartModel.isWaterfallFinalBarEnabled()) {
          finalBarLabel = this.barLineChartModel.getWaterfallFinalBarID();
          finalBarLabel = (finalBarLabel == null ? "" : finalBarLabel.trim());
        }
        this.waterfallFinalBarID = finalBarLabel;

        // With either extra bar the category list is rebuilt as initial ID, then the unique
        // category values in their current order, then final ID. Example: categories A, B, C with
        // IDs Start and End give Start, A, B, C, End, so categoryUniqueValueCount becomes 5 and
        // the extra bars get slots at both ends.
        if((this.waterfallInitialBarID != null) ||
           (this.waterfallFinalBarID != null)) {
          int categoryValueCount = categoryVariable.getUniqueValueCount();
          // Capacity leaves room for the two extra IDs.
          Vector waterfallCategoryValues = new Vector(categoryValueCount + 2);

          if(this.waterfallInitialBarID != null) {
            waterfallCategoryValues.add(this.waterfallInitialBarID);
          }

          // A missing unique value is stored as the missing-value object from its exception, so a
          // missing category keeps its own slot in the list.
          for(int sortedCategoryValueIdx = 0; sortedCategoryValueIdx < categoryValueCount; ++sortedCategoryValueIdx) {
            try {
              waterfallCategoryValues.add(categoryVariable.uniqueValue.getValue(sortedCategoryValueIdx));
            } catch(MissingValueException mve) {
              waterfallCategoryValues.add(mve.getMissingValue());
            }
          }

          if(this.waterfallFinalBarID != null) {
            waterfallCategoryValues.add(this.waterfallFinalBarID);
          }

          // The padded list becomes a string vector whose mapper labels missing values and lends
          // its map to categoryAxisMapper; the category mapper's input stays on the data rows.
          StringVectorVariable waterfallCategoryVector = new StringVectorVariable();
          waterfallCategoryVector.connectFrom(waterfallCategoryValues);
          categoryVariable = waterfallCategoryVector;

          StringToNumericMapper waterfallCategoryMapper = new StringToNumericMapper();
          waterfallCategoryMapper.setLabelMissingValues(true);
          waterfallCategoryMapper.input.connectFrom(categoryVariable.value);
          this.categoryAxisMapper.shareMap(waterfallCategoryMapper);
        }
      }
    }

    // Read after the map is final, so it includes the waterfall IDs and is the count used for
    // strides and the preferred size.
    this.categoryUniqueValueCount = this.categoryAxisMapper.getUniqueValueCount();
    // From here on missing category values get labels regardless of the missing policy applied
    // earlier.
    this.categoryAxisMapper.setLabelMissingValues(true);

    // Examples: a subgroup with 2 bar variables stacks; a subgroup with 1 bar variable stacks
    // under AUTOMATIC; without a subgroup bars stack only when the policy is TRUE.
    int stackBarPolicy = this.barLineChartModel.getStackBarPolicy();
    this.stackBars = ((this.subgroupVariable != null && this.totalBarVariableCount > 1) ||
        (stackBarPolicy == GraphConstants.AUTOMATIC && this.subgroupVariable != null) ||
          (stackBarPolicy == GraphConstants.TRUE));

    // Unstacked with subgroups: every row adds its subgroup to a list kept for its category, and
    // the longest list gives maxBarsPerCategory. Example: rows (A,x), (A,y), (B,x) give A 2 and B
    // 1, so 2. Each row adds an entry, so a subgroup appearing in several rows of one category
    // counts once per row.
    if(this.subgroupVariable != null && !this.stackBars) {
      int valueCount = this.subgroupVariable.getValueCount();
      Hashtable categoryHash = new Hashtable(valueCount);

      for(int valueIdx = 0; valueIdx < valueCount; ++valueIdx) {
        String categoryValue;

        // A missing category or subgroup value is keyed by the string form of its missing-value
        // object, so all rows with the same missing value share one key.
        try {
          categoryValue = this.categoryVariable.value.getValue(valueIdx);
        } catch (MissingValueException e) {
          categoryValue = e.getMissingValue().toString();
        }

        String subgroupValue;

        try {
          subgroupValue = this.subgroupVariable.value.getValue(valueIdx);
        } catch (MissingValueException e) {
          subgroupValue = e.getMissingValue().toString();
        }

        ArrayList subgroupsForCategory = (ArrayList)categoryHash.get(categoryValue);

        if(subgroupsForCategory == null) {
          subgroupsForCategory = new ArrayList();
          subgroupsForCategory.add(subgroupValue);
          categoryHash.put(categoryValue, subgroupsForCategory);
        } else {
          subgroupsForCategory.add(subgroupValue);
        }
      }

      /* now compute max subgroup count per category */
      int maxBarCountPerCategory = 0;
      Enumeration keys = categoryHash.keys();

      while(keys.hasMoreElements()) {
        ArrayList subgroupsForCategory = (ArrayList)categoryHash.get(keys.nextElement());
        int subgroupCount = subgroupsForCategory.size();
        maxBarCountPerCategory = Math.max(maxBarCountPerCategory, subgroupCount);
      }

      this.maxBarsPerCategory = maxBarCountPerCategory;
    } else if((this.subgroupVariable != null && this.stackBars) || !this.stackBars) {
      this.maxBarsPerCategory = this.totalBarVariableCount;
    } else
      this.maxBarsPerCategory = 1;

    this.stackLines = false;

    // Ranges start empty, +infinity and -infinity, so the first value found sets them; when
    // nothing contributes, the minimum stays above the maximum.
    double responseMin = Double.POSITIVE_INFINITY;
    double responseMax = Double.NEGATIVE_INFINITY;
    double response2Min = Double.POSITIVE_INFINITY;
    double response2Max = Double.NEGATIVE_INFINITY;

    // Baselines come from the baseline models. Infinite positions become NaN, and a NaN baseline
    // becomes 0 when that axis has bars, so bars always grow from a finite value, while a
    // lines-only axis keeps NaN and its baseline does not widen the range.
    double responseBaseline = this.barLineChartModel.getResponseAxisBaselineModel().getPosition();
    double response2Baseline = this.barLineChartModel.getResponse2AxisBaselineModel().getPosition();
    if (Double.isInfinite(responseBaseline)) {
      responseBaseline = Double.NaN;
    }
    if (Double.isInfinite(response2Baseline)) {
      response2Baseline = Double.NaN;
    }
    if (Double.isNaN(responseBaseline) && (this.barVariableCount > 0)) {
      responseBaseline = 0;
    }
    if (Double.isNaN(response2Baseline) && (this.bar2VariableCount > 0)) {
      response2Baseline = 0;
    }

    // Three ways to get the bar ranges: stacked with subgroups accumulates per category, unstacked
    // (or stacked with at most one bar variable) takes data or waterfall extremes, and stacked
    // without subgroups asks a MultiResponseStackedBar for its extents.
    if (this.totalBarVariableCount > 0) {
      if (this.stackBars && (this.subgroupVariable != null)) {
        BidirectionalAccumulatorByCategory categoryAccumulator =
            new BidirectionalAccumulatorByCategory();

          // The accumulator uses the same post-accumulate setting as the bar end values in
          // construct, so its extremes follow the stacked bar ends. Its input is disconnected and
          // reconnected for each bar variable in turn, and elements 0 and 1 of getAccumulation are
          // taken as the minimum and maximum.
          categoryAccumulator.setPostAccumulate(false);
          categoryAccumulator.category.connectFrom(this.categoryVariable.category);
          for (int r = 0; r < this.barVariableCount; r++) {
            categoryAccumulator.input.disconnect();
            categoryAccumulator.input.connectFrom(((NumericVariable) this.barVariableArray[r]).value);
            double [] accumulationExtrema =
                categoryAccumulator.getAccumulation();
            responseMin = Math.min(responseMin, accumulationExtrema[0]);
            responseMax = Math.max(responseMax, accumulationExtrema[1]);
        }
        // Secondary bars go through the same accumulator and the same primary category grouping,
        // and their extremes feed the second response range.
        for (int r = 0; r < this.bar2VariableCount; r++) {
          categoryAccumulator.input.disconnect();
          categoryAccumulator.input.connectFrom(((NumericVariable) this.bar2VariableArray[r]).value);
          double [] accumulationExtrema = categoryAccumulator.getAccumulation();
          response2Min = Math.min(response2Min, accumulationExtrema[0]);
          response2Max = Math.max(response2Max, accumulationExtrema[1]);
        }
      } else if (!this.stackBars || (this.totalBarVariableCount <= 1)) {
        // Waterfall range: for each bar variable a running total starts at the initial height (0
        // when none) and adds each non-missing row; the smallest and largest totals seen widen the
        // range. Example: initial 10 and rows 5, -8, 2 give totals 15, 7, 9, so this variable
        // spans 7 to 15 and ends at 9.
        if (this.barLineChartModel.isWaterfallEnabled()) {
          this.waterfallFinalResponseValues = new double[this.barVariableCount];
          for(int i = 0; i < this.barVariableCount; ++i) {
            if(this.barVariableArray[i] != null) {
               double stackMin = (this.initialBarHeight != null ? this.initialBarHeight.doubleValue() : 0);

               double stackMax = (this.initialBarHeight != null ? this.initialBarHeight.doubleValue() : 0);
               double stackTop = stackMax;

               NumericVariable waterfall = ((NumericVariable)this.barVariableArray[i]);
               int obsCount = waterfall.getValueCount();

               for(int j = 0; j < obsCount; ++j) {
                  double responseValue;

                  try {
                     responseValue = waterfall.value.getValue(j);
                     stackTop += responseValue;
                  } catch(MissingValueException mve) {
                     continue;
                  }

                  stackMin = Math.min(stackMin, stackTop);
                  stackMax = Math.max(stackMax, stackTop);
               }

               // The last total is stored for the final waterfall bar; entries for null variables
               // stay 0.
               this.waterfallFinalResponseValues[i] = stackTop;
               responseMin = Math.min(responseMin, stackMin);
               responseMax = Math.max(responseMax, stackMax);
            }
          }

          // The range is then stretched to the baseline, 0 when none. Continuing the example with
          // baseline 0, the range becomes 0 to 15 so every bar starts inside the axis.
          double baseLine = (Double.isNaN(responseBaseline) ? 0 : responseBaseline);
          responseMin = Math.min(responseMin, baseLine);
          responseMax = Math.max(responseMax, baseLine);
        } else {
          // Plain bars: seeding the minimum and maximum with a finite baseline keeps the baseline
          // inside the range. Example: baseline 0 and values 3 to 8 give 0 to 8; baseline 0 and
          // values -4 to -1 give -4 to 0.
          if(!Double.isNaN(responseBaseline)) {
            responseMin = responseMax = responseBaseline;
          }

          for(int i = 0; i < this.barVariableCount; ++i) {
            if(this.barVariableArray[i] != null) {
              responseMin = Math.min(responseMin, ((NumericVariable)this.barVariableArray[i]).getMin());
              responseMax = Math.max(responseMax, ((NumericVariable)this.barVariableArray[i]).getMax());
            }
          }
        }

        // Secondary bars follow the same rule with the secondary baseline, in waterfall charts
        // too.
        if(!Double.isNaN(response2Baseline)) {
          response2Min = response2Max = response2Baseline;
        }

        for(int i = 0; i < this.bar2VariableCount; ++i) {
          if(this.bar2VariableArray[i] != null) {
            response2Min = Math.min(response2Min, ((NumericVariable)this.bar2VariableArray[i]).getMin());
            response2Max = Math.max(response2Max, ((NumericVariable)this.bar2VariableArray[i]).getMax());
          }
        }
        
        if (this.barHighVariableCount > 0) {
          double responseHighMin = Double.POSITIVE_INFINITY;
          double responseHighMax = Double.NEGATIVE_INFINITY;
          for (int i = 0; i < this.barHighVariableCount; ++i) {
            if (this.barVariableArray[i] != null) {
              responseHighMin = Math.min(responseHighMin, ((NumericVariable) this.barVariableArray[i]).getMin());
              responseHighMax = Math.max(responseHighMax, ((NumericVariable) this.barVariableArray[i]).getMax());
            }
          }
          responseMin = responseMin - Math.abs(responseHighMin);
          responseMax = responseMax + Math.abs(responseHighMax);
        }
        
        if (this.bar2HighVariableCount > 0) {
          double response2HighMin = Double.POSITIVE_INFINITY;
          double response2HighMax = Double.NEGATIVE_INFINITY;
          for (int i = 0; i < this.bar2HighVariableCount; ++i) {
            if (this.bar2VariableArray[i] != null) {
              response2HighMin = Math.min(response2HighMin, ((NumericVariable) this.bar2VariableArray[i]).getMin());
              response2HighMax = Math.max(response2HighMax, ((NumericVariable) this.bar2VariableArray[i]).getMax());
            }
          }
          response2Min = response2Min - Math.abs(response2HighMin);
          response2Max = response2Max + Math.abs(response2HighMax);
        }
      }
      else {
        /* With multiple responses, use a stacked bar */
        MultiResponseStackedBar stackedBarGetter = new MultiResponseStackedBar();

        // Stacked bars without subgroups: each response is added to one MultiResponseStackedBar,
        // which after init reports its negative and positive extents. The secondary responses are
        // added to the same object and it is initialised again before reading the second range.
        if(this.barVariableCount > 0) {
           for(int i = 0; i < this.barVariableCount; i++){
              stackedBarGetter.addResponse(((NumericVariable)this.barVariableArray[i]).value,
                  ((NumericVariable)this.barVariableArray[i]).value);
           }

           // initiate the object
           stackedBarGetter.init(new AInitAction());
           responseMin = stackedBarGetter.getNegativeExtent();
           responseMax = stackedBarGetter.getPositiveExtent();
        }

        if(this.bar2VariableCount > 0) {
           for(int i = 0; i < this.bar2VariableCount; i++){
              stackedBarGetter.addResponse(((NumericVariable)this.bar2VariableArray[i]).value,
                  ((NumericVariable)this.bar2VariableArray[i]).value);
           }

           // initiate the object
           stackedBarGetter.init(new AInitAction());
           response2Min = stackedBarGetter.getNegativeExtent();
           response2Max = stackedBarGetter.getPositiveExtent();
        }
      }
    }

    // Lines widen the same ranges. Unstacked lines first widen to a finite baseline (bar axes
    // already forced it to 0; a lines-only axis may keep NaN and skip this), then to each line
    // variable's minimum and maximum.
    if(this.totalLineVariableCount > 0) {
      if(!this.stackLines) {
        if(!Double.isNaN(responseBaseline)) {
          responseMin = Math.min(responseMin, responseBaseline);
          responseMax = Math.max(responseMax, responseBaseline);
        }

        for(int i = 0; i < this.lineVariableCount; ++i) {
          responseMin = Math.min(responseMin, ((NumericVariable)this.lineVariableArray[i]).getMin());
          responseMax = Math.max(responseMax, ((NumericVariable)this.lineVariableArray[i]).getMax());
        }

        if(!Double.isNaN(response2Baseline)) {
          response2Min = Math.min(response2Min, response2Baseline);
          response2Max = Math.max(response2Max, response2Baseline);
        }

        for(int i = 0; i < this.line2VariableCount; ++i) {
          response2Min = Math.min(response2Min, ((NumericVariable)this.line2VariableArray[i]).getMin());
          response2Max = Math.max(response2Max, ((NumericVariable)this.line2VariableArray[i]).getMax());
        }
      } else if(this.subgroupVariable != null) {
        BidirectionalAccumulatorByCategory categoryAccumulator =
          new BidirectionalAccumulatorByCategory();

        categoryAccumulator.setPostAccumulate(false);
        categoryAccumulator.category.connectFrom(this.categoryVariable.category);

        for(int i = 0; i < this.lineVariableCount; ++i) {
          categoryAccumulator.input.connectFrom(((NumericVariable)this.lineVariableArray[i]).value);
          double [] accumulationExtrema = categoryAccumulator.getAccumulation();

          responseMin = Math.min(responseMin, accumulationExtrema[0]);
          responseMax = Math.max(responseMax, accumulationExtrema[1]);
        }

        for(int i = 0; i < this.line2VariableCount; ++i) {
          categoryAccumulator.input.connectFrom(((NumericVariable)this.line2VariableArray[i]).value);
          double [] accumulationExtrema = categoryAccumulator.getAccumulation();

          response2Min = Math.min(response2Min, accumulationExtrema[0]);
          response2Max = Math.max(response2Max, accumulationExtrema[1]);
        }
      }
    }

    // The ranges are final here and exposed through the getters.
    this.responseAxisRangeMin = responseMin;
    this.responseAxisRangeMax = responseMax;
    this.response2AxisRangeMin = response2Min;
    this.response2AxisRangeMax = response2Max;
    // The shared category axis model is copied into a per-cell model and given this cell's
    // category mapper, no space maximising and a zero margin; its parameters are then computed
    // against the channel. setBounds recomputes them once the real cell size is known.
    AxisCellModel originalCellModel = this.cellModel.getCategoryAxisCellModel();
    this.categoryAxisCellModel = new AxisCellModel(null, originalCellModel);
    this.categoryAxisCellModel.setMapper(this.categoryAxisMapper);
    this.categoryAxisCellModel.setMaximizeSpace(Boolean.FALSE);
    this.categoryAxisCellModel.setMargin(new Dimension(0, 0));
    this.categoryAxisCellModel.computeParameters(this.getChannel());

    // A centred title is carried over with zero reserved size; horizontal charts turn it 90
    // degrees.
    if(originalCellModel.getTitlePlacementType() == GraphConstants.PLACEMENT_CENTER) {
      this.categoryAxisCellModel.setTitlePlacementType(GraphConstants.PLACEMENT_CENTER);
      this.categoryAxisCellModel.setTitleOn(originalCellModel.getTitleOn());
      this.categoryAxisCellModel.setTitleHeight(new Double(0));
      this.categoryAxisCellModel.setTitleWidth(new Double(0));
      if(!this.isVerticalOrientation) {
        this.categoryAxisCellModel.setTitleAngle(new Double(90));
      }
    }

    // The outer margin only grows: in vertical mode to at least the category axis height
    // (CatAxisAdj), in horizontal non-integrated mode to at least its width (ResAxisAdj). The
    // grown value is also written to the shared axis model, so the largest requirement among cells
    // is kept.
    Insets outerMargin = this.cellModel.getOuterMargin();

    if(this.isVerticalOrientation) {
      int categoryAxisHeight = this.categoryAxisCellModel.getCatAxisAdj().intValue();
      if(categoryAxisHeight > outerMargin.bottom) {
        outerMargin.bottom = categoryAxisHeight;
        originalCellModel.setCatAxisAdj(new Double(outerMargin.bottom));
      }
    } else if(!this.isCategoryAxisIntegrated) {
      int categoryAxisWidth = this.categoryAxisCellModel.getResAxisAdj().intValue();

      if(categoryAxisWidth > outerMargin.left) {
        outerMargin.left = categoryAxisWidth;
        originalCellModel.setResAxisAdj(new Double(outerMargin.left));
      }
    }

    // The local copy drops its adjustment and preferred margin once the shared figures are
    // recorded.
    this.categoryAxisCellModel.setCatAxisAdj(null);
    this.categoryAxisCellModel.setPreferredMargin(new Dimension(0, 0));

    // Average distance between category centres: axis length over count minus 1, at least 1,
    // rounded to nearest. Example: length 301 with 4 categories gives 301 / 3 = 100.33, so 100;
    // with a single category the whole length is used.
    double categoryCount = Math.max(1, this.categoryUniqueValueCount - 1);
    double averageCategoryScreenDistance = this.categoryAxisCellModel.getLength().intValue() / categoryCount;
    this.preferredCategoryAxisStride = (int)(averageCategoryScreenDistance + .5);

    // Cell-owned text styles start from the model's styles; setBounds re-applies them before
    // shrinking fonts, so sizes do not compound across layouts.
    this.outsideBarLabelTextStyle = new AdvancedTextStyle();
    this.insideBarLabelTextStyle = new AdvancedTextStyle();
    this.outsideMarkerLabelTextStyle = new AdvancedTextStyle();

    this.outsideBarLabelTextStyle.apply(this.barLineChartModel.getOutsideBarLabelTextStyle());
    this.insideBarLabelTextStyle.apply(this.barLineChartModel.getInsideBarLabelTextStyle());
    this.outsideMarkerLabelTextStyle.apply(this.barLineChartModel.getOutsideMarkerLabelTextStyle());
  }



	    /**
	     * Accessors for the figures the constructor settled; none of them recomputes anything.
	     */
	    public DataSource getDataSource() {
	        return this.dataSource;
	    }
	    
	    public double getResponseAxisRangeMin() {
	        return this.responseAxisRangeMin;
	    }
	    
	    public double getResponseAxisRangeMax() {
	        return this.responseAxisRangeMax;
	    }
	    
	    public double getResponse2AxisRangeMin() {
	        return this.response2AxisRangeMin;
	    }
	    
	    public double getResponse2AxisRangeMax() {
	        return this.response2AxisRangeMax;
	    }
	    
	    public int getMaxBarsPerCategory() {
	        return this.maxBarsPerCategory;
	    }
	    
	    public int getPreferredCategoryAxisStride() {
	        return this.preferredCategoryAxisStride;
	    }
	    
	    /**
	     * Lets a caller raise the stride _getPreferredSize uses; a value below the
	     * bar-width-plus-space stride has no effect there.
	     */
	    public void setMaxPreferredCategoryAxisStride(final int strideValue) {
	        this.maxPreferredCategoryAxisStride = strideValue;
	    }
	    
	    public int getCategoryUniqueValueCount() {
	        return this.categoryUniqueValueCount;
	    }
	   
	    /**
	     * Builds the whole element network of the cell in this order: offsets and lengths of both
	     * axes, the optional 3D projection, response mappers and baselines, the clip box, bars in
	     * one of four layouts, lines and markers, wall, grids, frame, reference lines, baselines,
	     * axes and titles, and finally the composites in drawing order. Nothing is built unless
	     * the category variable exists and there is at least one bar or line variable. It relies
	     * on setBounds having sized the axis cell models and set the depth.
	     */
	    protected synchronized void construct() {
	        // Each composite stays null until _composite first creates it, and only non-null
	        // composites are added to the root at the end, so a layer with no elements never
	        // reaches the network.
	        Composite wallComposite = null;
	        Composite responseGridBackComposite = null;
	        Composite referenceBackComposite = null;
	        Composite waterfallComposite = null;
	        Composite barComposite = null;
	        Composite waterfallBarComposite = null;
	        Composite lineComposite = null;
	        Composite lineMarkerComposite = null;
	        Composite gridFrontComposite = null;
	        Composite referenceFrontComposite = null;
	        Composite axisComposite = null;
	        Composite responseTitleComposite = null;
	        Composite response2TitleComposite = null;
	        Composite frameComposite = null;
	        
	        // Without a primary response axis the primary length falls back to the secondary one;
	        // without a secondary axis its length is 0, which turns off the two-axis alignment
	        // below.
	        final AxisCellModel responseAxisCellModel = cellModel.getResponseAxisCellModel();
	        final AxisCellModel response2AxisCellModel = cellModel.getResponse2AxisCellModel();
	        final AxisModel categoryAxisModel = barLineChartModel.getCategoryAxisModel();
	        final double categoryLength = this.categoryAxisCellModel.getLength().doubleValue();
	        final double response2Length = (response2AxisCellModel != null) ? response2AxisCellModel.getLength().doubleValue() : 0.0;
	        final double responseLength = (responseAxisCellModel != null) ? responseAxisCellModel.getLength().doubleValue() : response2Length;
	    	
	        // The primary response axis, or the secondary one when there is no primary
	        final AxisCellModel activeAxisCellModel;
	        final AxisModel activeAxisModel;
	        if (responseAxisCellModel != null) {
	            activeAxisCellModel = responseAxisCellModel;
	            activeAxisModel = barLineChartModel.getResponseAxisModel();
	        } else {
	            activeAxisCellModel = response2AxisCellModel;
	            activeAxisModel = barLineChartModel.getResponse2AxisModel();
	        }
	        	    
	        // The left or bottom outer margin and the title extents only enter the oblique
	        // projection box for 3D. Vertical mode uses the bottom margin with the response title
	        // height; horizontal mode uses the left margin with the response title width.
	        final int bottomMargin;
	        final int leftMargin;
	        final int titleExtentY;
	        final int titleExtentX;
	        if (this.isVerticalOrientation) {
	            bottomMargin = cellModel.getOuterMargin().bottom;
	            leftMargin = 0;
	            titleExtentY = activeAxisCellModel.getTitleHeight().intValue();
	            titleExtentX = this.categoryAxisCellModel.getTitleWidth().intValue();
	        } else {
	            leftMargin = cellModel.getOuterMargin().left;
	            bottomMargin = 0;
	            titleExtentX = activeAxisCellModel.getTitleWidth().intValue();
	            titleExtentY = this.categoryAxisCellModel.getTitleHeight().intValue();
	        }
	        
	        // This guard reads the categoryVariable field; the totals combine both axes.
	        if (categoryVariable != null && (this.totalBarVariableCount + this.totalLineVariableCount) > 0) {
	            final Rectangle bounds = getBounds();
	            final Dimension depth = this.categoryAxisCellModel.getDepth();
	            // The depth comes from setBounds, which zeroes it when it would be under 3 pixels;
	            // depthCell switches on the 3D path everywhere below.
	            final boolean depthCell = depth.width > 0;
	
	            // Bar fraction of a category slot. Example: bar width 20 px and spacing 10 px give
	            // 20 / 30 = 0.667.
	            final double barThickness = barLineChartModel.getBarWidth().getMagnitude("px");
	            final double barWidthRatio = barThickness / (barThickness + barLineChartModel.getBarWidthSpace().getMagnitude("px"));
	            
	            double commonBarWidth;
	            // A common bar width already in the cell model wins. Otherwise it is the category
	            // stride times the bar fraction, falling back to the category margin extent when
	            // the stride is 0, and the result is stored as both common bar width and common
	            // category width. Example: stride 30 and fraction 0.667 give 20.
	            if (cellModel.getCommonBarWidth() != null) {
	                cellModel.getCommonCategoryWidth().doubleValue();
	                commonBarWidth = cellModel.getCommonBarWidth();
	            } else {
	                double tempCategoryAxisStride = this.categoryAxisMapper.getStrideValue();
	                if (tempCategoryAxisStride == 0.0) {
	                    tempCategoryAxisStride = Math.abs(this.isVerticalOrientation
	                            ? this.categoryAxisCellModel.getMargin().getWidth()
	                            : this.categoryAxisCellModel.getMargin().getHeight());
	                }
	                commonBarWidth = tempCategoryAxisStride * barWidthRatio;
	                cellModel.setCommonBarWidth(new Double(commonBarWidth));
	                cellModel.setCommonCategoryWidth(new Double(commonBarWidth));
	            }
	            
	            // This local stride shadows the field of the same name; it is used for the gap
	            // spanned by waterfall connectors.
	            final double categoryAxisStride = this.categoryAxisMapper.getStrideValue();
	            
	            // The margin holds the category margin along the category axis and the larger of
	            // the two response margins along the response axis, so both response axes share
	            // one margin.
	            final Dimension margin;
	            if (this.isVerticalOrientation) {
	                final int responseMargin = responseAxisCellModel != null ? responseAxisCellModel.getMargin().height : 0;
	                final int response2Margin = response2AxisCellModel != null ? response2AxisCellModel.getMargin().height : 0;
	                margin = new Dimension(this.categoryAxisCellModel.getMargin().width, Math.max(responseMargin, response2Margin));
	            } else {
	                final int responseMargin = responseAxisCellModel != null ? responseAxisCellModel.getMargin().width : 0;
	                final int response2Margin = response2AxisCellModel != null ? response2AxisCellModel.getMargin().width : 0;
	                margin = new Dimension(Math.max(responseMargin, response2Margin), this.categoryAxisCellModel.getMargin().height);
	            }
	            
	            // Shift that aligns the secondary response axis with the primary one
	            int response1ShiftedForMaxStrideGap = 0;
	            int xStartOffset;
	            int xEndOffset;
	            int yStartOffset;
	            int yEndOffset;
	            double xLength;
	            double yLength;
	            
	            // Vertical layout, x is the category axis and y the response axis. For each end an
	            // explicit offset converted to px wins; with no explicit offset and
	            // extend-to-margin (for both ends or just this end) the margin is used; otherwise
	            // 0. Start offsets are clamped to the cell size. Example: no start offset, extend
	            // to start margin and margin width 12 give xStartOffset 12.
	            if (this.isVerticalOrientation) {
	                final BaseLength categoryStartOffset = categoryAxisModel.getStartOffset();
	                final boolean hasCategoryStartOffset = categoryStartOffset != null;
	                final int categoryStartPixels = hasCategoryStartOffset ? (int) categoryStartOffset.getMagnitude("px") : 0;
	                final BaseLength categoryEndOffset = categoryAxisModel.getEndOffset();
	                final boolean hasCategoryEndOffset = categoryEndOffset != null;
	                final int categoryEndPixels = hasCategoryEndOffset ? (int) categoryEndOffset.getMagnitude("px") : 0;
	                final boolean categoryExtendToMargin = categoryAxisCellModel.getExtendToMargin();
	                final boolean categoryStartToMargin = !hasCategoryStartOffset
	                        && (categoryExtendToMargin || categoryAxisCellModel.getExtendToStartMargin().booleanValue());
	                final boolean categoryEndToMargin = !hasCategoryEndOffset
	                        && (categoryExtendToMargin || categoryAxisCellModel.getExtendToEndMargin().booleanValue());
	                xStartOffset = Math.min(bounds.width, categoryStartPixels);
	                if (categoryStartToMargin) {
	                    xStartOffset = margin.width;
	                }
	                xEndOffset = categoryEndPixels;
	                if (categoryEndToMargin) {
	                    xEndOffset = margin.width;
	                }
	                
	                // The response ends follow the same rule using the active response axis,
	                // primary or else secondary.
	                final BaseLength responseStartOffset = activeAxisModel.getStartOffset();
	                final boolean hasResponseStartOffset = responseStartOffset != null;
	                final int responseStartPixels = hasResponseStartOffset ? (int) responseStartOffset.getMagnitude("px") : 0;
	                final BaseLength responseEndOffset = activeAxisModel.getEndOffset();
	                final boolean hasResponseEndOffset = responseEndOffset != null;
	                final int responseEndPixels = hasResponseEndOffset ? (int) responseEndOffset.getMagnitude("px") : 0;
	                final boolean responseExtendToMargin = activeAxisCellModel.getExtendToMargin();
	                final boolean responseStartToMargin = !hasResponseStartOffset
	                        && (responseExtendToMargin || activeAxisCellModel.getExtendToStartMargin().booleanValue());
	                final boolean responseEndToMargin = !hasResponseEndOffset
	                        && (responseExtendToMargin || activeAxisCellModel.getExtendToEndMargin().booleanValue());
	                yStartOffset = Math.min(bounds.height, responseStartPixels);
	                if (responseStartToMargin) {
	                    yStartOffset = margin.height;
	                }
	                yEndOffset = responseEndPixels;
	                if (responseEndToMargin) {
	                    yEndOffset = margin.height;
	                }
	                
	                xLength = categoryLength;
	                yLength = responseLength;
	                // With a secondary axis its total extent (length plus its own offsets) is
	                // compared with the primary's. The primary length grows by a positive
	                // difference so both span the same height, and the secondary mapper is shifted
	                // by the difference of start offsets. Example: primary 200 + 5 + 0 and
	                // secondary 200 + 12 + 0 give diff 7, yLength 207 and shift 12 - 5 = 7.
	                if (response2Length != 0.0) {
	                    final BaseLength response2StartOffset = barLineChartModel.getResponse2AxisModel().getStartOffset();
	                    final boolean hasResponse2StartOffset = response2StartOffset != null;
	                    int response2StartPixels = hasResponse2StartOffset ? (int) response2StartOffset.getMagnitude("px") : 0;
	                    final BaseLength response2EndOffset = barLineChartModel.getResponse2AxisModel().getEndOffset();
	                    final boolean hasResponse2EndOffset = response2EndOffset != null;
	                    int response2EndPixels = hasResponse2EndOffset ? (int) response2EndOffset.getMagnitude("px") : 0;
	                    final boolean response2ExtendToMargin = response2AxisCellModel.getExtendToMargin();
	                    final boolean response2StartToMargin = !hasResponse2StartOffset
	                            && (response2ExtendToMargin || response2AxisCellModel.getExtendToStartMargin().booleanValue());
	                    final boolean response2EndToMargin = !hasResponse2EndOffset
	                            && (response2ExtendToMargin || response2AxisCellModel.getExtendToEndMargin().booleanValue());
	                    if (response2StartToMargin) {
	                        response2StartPixels = margin.height;
	                    }
	                    if (response2EndToMargin) {
	                        response2EndPixels = margin.height;
	                    }
	                    final double diff = response2Length + response2StartPixels + response2EndPixels
	                            - (responseLength + yStartOffset + yEndOffset);
	                    if (diff > 0.0) {
	                        yLength += diff;
	                    }
	                    response1ShiftedForMaxStrideGap = -yStartOffset + response2StartPixels;
	                }
	            } else {
	                // Horizontal layout mirrors the block above with y as the category axis and x
	                // as the response axis.
	                final BaseLength categoryStartOffset = categoryAxisModel.getStartOffset();
	                final boolean hasCategoryStartOffset = categoryStartOffset != null;
	                final int categoryStartPixels = hasCategoryStartOffset ? (int) categoryStartOffset.getMagnitude("px") : 0;
	                final BaseLength categoryEndOffset = categoryAxisModel.getEndOffset();
	                final boolean hasCategoryEndOffset = categoryEndOffset != null;
	                final int categoryEndPixels = hasCategoryEndOffset ? (int) categoryEndOffset.getMagnitude("px") : 0;
	                final boolean categoryExtendToMargin = categoryAxisCellModel.getExtendToMargin();
	                final boolean categoryStartToMargin = !hasCategoryStartOffset
	                        && (categoryExtendToMargin || categoryAxisCellModel.getExtendToStartMargin().booleanValue());
	                final boolean categoryEndToMargin = !hasCategoryEndOffset
	                        && (categoryExtendToMargin || categoryAxisCellModel.getExtendToEndMargin().booleanValue());
	                yStartOffset = Math.min(categoryStartPixels, bounds.height);
	                if (categoryStartToMargin) {
	                    yStartOffset = margin.height;
	                }
	                yEndOffset = categoryEndPixels;
	                if (categoryEndToMargin) {
	                    yEndOffset = margin.height;
	                }
	                
	                final BaseLength responseStartOffset = activeAxisModel.getStartOffset();
	                final boolean hasResponseStartOffset = responseStartOffset != null;
	                final int responseStartPixels = hasResponseStartOffset ? (int) responseStartOffset.getMagnitude("px") : 0;
	                final BaseLength responseEndOffset = activeAxisModel.getEndOffset();
	                final boolean hasResponseEndOffset = responseEndOffset != null;
	                final int responseEndPixels = hasResponseEndOffset ? (int) responseEndOffset.getMagnitude("px") : 0;
	                final boolean responseExtendToMargin = activeAxisCellModel.getExtendToMargin();
	                final boolean responseStartToMargin = !hasResponseStartOffset
	                        && (responseExtendToMargin || activeAxisCellModel.getExtendToStartMargin().booleanValue());
	                final boolean responseEndToMargin = !hasResponseEndOffset
	                        && (responseExtendToMargin || activeAxisCellModel.getExtendToEndMargin().booleanValue());
	                xStartOffset = Math.min(responseStartPixels, bounds.width);
	                if (responseStartToMargin) {
	                    xStartOffset = margin.width;
	                }
	                xEndOffset = responseEndPixels;
	                if (responseEndToMargin) {
	                    xEndOffset = margin.width;
	                }
	                
	                yLength = categoryLength;
	                xLength = responseLength;
	                if (response2Length != 0.0) {
	                    final BaseLength response2StartOffset = barLineChartModel.getResponse2AxisModel().getStartOffset();
	                    final boolean hasResponse2StartOffset = response2StartOffset != null;
	                    int response2StartPixels = hasResponse2StartOffset ? (int) response2StartOffset.getMagnitude("px") : 0;
	                    final BaseLength response2EndOffset = barLineChartModel.getResponse2AxisModel().getEndOffset();
	                    final boolean hasResponse2EndOffset = response2EndOffset != null;
	                    int response2EndPixels = hasResponse2EndOffset ? (int) response2EndOffset.getMagnitude("px") : 0;
	                    final boolean response2ExtendToMargin = response2AxisCellModel.getExtendToMargin();
	                    final boolean response2StartToMargin = !hasResponse2StartOffset
	                            && (response2ExtendToMargin || response2AxisCellModel.getExtendToStartMargin().booleanValue());
	                    final boolean response2EndToMargin = !hasResponse2EndOffset
	                            && (response2ExtendToMargin || response2AxisCellModel.getExtendToEndMargin().booleanValue());
	                    if (response2StartToMargin) {
	                        response2StartPixels = margin.width;
	                    }
	                    if (response2EndToMargin) {
	                        response2EndPixels = margin.width;
	                    }
	                    // Same alignment as in vertical mode, except that a positive difference
	                    // adds one extra pixel to xLength.
	                    final double diff = response2Length + response2StartPixels + response2EndPixels
	                            - (responseLength + xStartOffset + xEndOffset);
	                    if (diff > 0.0) {
	                        xLength += diff + 1.0;
	                    }
	                    response1ShiftedForMaxStrideGap = -xStartOffset + response2StartPixels;
	                }
	            }
	            
	            // 3D projection sizes. Example: depth width 10 in vertical mode gives xRes =
	            // int(10 x 0.424) = 4 and thetaViewDepth = 4 / 0.3 / 0.7071, about 18.9;
	            // horizontal mode keeps xRes 10 and gives about 47.1. thetaViewDepth is the z
	            // extent used for walls, bar placement, grids and labels.
	            double thetaViewDepth = 0.0;
	            if (depthCell) {
	                int xRes = depth.width;
	                if (this.isVerticalOrientation) {
	                    xRes = (int) (depth.width * (0.3 / this.cosAng));
	                }
	                final int yRes = depth.height;
	                thetaViewDepth = xRes / 0.3 / this.cosAng;
	                final Channel channel = this.getChannel();
	                // The viewport shrinks by xRes in width and yRes in height, starting yRes up;
	                // the oblique box spans axis lengths plus offsets, margins and titles, with z
	                // from 0 to thetaViewDepth + 1, factor 0.3 and the angle converted to 45
	                // degrees.
	                channel.glViewport(0, yRes, bounds.width - xRes, bounds.height - yRes);
	                channel.glOblique(0.0, xLength + xStartOffset + xEndOffset + leftMargin + titleExtentX,
	                        0.0, yLength + yStartOffset + yEndOffset + bottomMargin + titleExtentY,
	                        0.0, thetaViewDepth + 1.0, 0.3, 180.0 * this.angle / Math.PI);
	                channel.glEnable(1);
	                channel.glShadeModel(1);
	                channel.glEnable(3);
	                channel.glEnable(19);
	                channel.glLight(19, 3, new double[] { 0.7, 0.8, 1.0 });
	                channel.glLight(19, 1, new double[] { 1.0, 1.0, 1.0 });
	                channel.glLight(19, 0, new double[] { 0.26, 0.26, 0.26 });
	                channel.glLight(19, 2, new double[] { 0.0, 0.0, 0.0 });
	            }
	            
	            // Filled line areas only count when bars exist; then lines, markers and their
	            // switches are pushed back by the full depth.
	            final boolean fillAreas = this.totalBarVariableCount > 0 && this.barLineChartModel.isFillAreaEnabled();
	            
	            // Both response mappers are taken as ContinuousRangeToNumericMapper; either is
	            // null when its axis cell model is absent.
	            final ContinuousRangeToNumericMapper response1Mapper =
	                (ContinuousRangeToNumericMapper) ((responseAxisCellModel != null) ? responseAxisCellModel.getMapper() : null);
	            ContinuousRangeToNumericMapper response2Mapper =
	                (ContinuousRangeToNumericMapper) ((response2AxisCellModel != null) ? response2AxisCellModel.getMapper() : null);
	           	
	            // When the axes were aligned above, the secondary mapper is replaced by a new one
	            // with the same input and output ranges plus the alignment offset, so secondary
	            // values land on the stretched axis. The shift is only non-zero when a secondary
	            // axis exists.
	            if (response1ShiftedForMaxStrideGap != 0) {
	                final ContinuousRangeToNumericMapper newMapper = new ContinuousRangeToNumericMapper();
	                newMapper.setInputMin(response2Mapper.getInputMin());
	                newMapper.setInputMax(response2Mapper.getInputMax());
	                newMapper.setOutputMin(response2Mapper.getOutputMin());
	                newMapper.setOutputMax(response2Mapper.getOutputMax());
	                newMapper.setOffset(response1ShiftedForMaxStrideGap);
	                response2Mapper = newMapper;
	            }
	            
	            double respBaseline = barLineChartModel.getResponseAxisBaselineModel().getPosition();
	            double response2Baseline = barLineChartModel.getResponse2AxisBaselineModel().getPosition();
	            
	            // Without a usable baseline, use zero or the range end closest to zero
	            if (response1Mapper != null && (Double.isNaN(respBaseline) || Double.isInfinite(respBaseline))) {
	                // Examples: range -5 to 20 gives baseline 0; range 5 to 50 gives 5; range -40
	                // to -10 gives -10, the end with the smaller magnitude.
	                double min = response1Mapper.getInputMin(), max = response1Mapper.getInputMax();
	                if (min < 0.0 && max > 0.0) {
	                    respBaseline = 0.0;
	                } else {
	                    respBaseline = Math.abs(min) < Math.abs(max) ? min : max;
	                }
	            }
	            if (response2Mapper != null && (Double.isNaN(response2Baseline) || Double.isInfinite(response2Baseline))) {
	                double min = response2Mapper.getInputMin(), max = response2Mapper.getInputMax();
	                if (min < 0.0 && max > 0.0) {
	                    response2Baseline = 0.0;
	                } else {
	                    response2Baseline = Math.abs(min) < Math.abs(max) ? min : max;
	                }
	            }
	            
	            // respShifted and response2ShiftedMapper end up as mappers whose input is an axis
	            // baseline; the baseline loop near the end draws a line only where one was
	            // assigned. Line fill code also assigns respShifted, so the last assignment
	            // decides the primary baseline line.
	            ContinuousRangeToNumericMapper respShifted = null;
	            ContinuousRangeToNumericMapper response2ShiftedMapper = null;
	            
	            // Clip region of the data area
	            final BoundingBox box = new BoundingBox();
	            // Clip box in local coordinates, which start at the negative start offsets because
	            // the cell composite is translated by them. Vertical: width is the cell width less
	            // the category title width, height is yLength plus both offsets, with the lower
	            // edge at -yStartOffset. Horizontal mirrors it and limits the width to the cell
	            // width.
	            final int catTitleHeight = this.categoryAxisCellModel.getTitleHeight().intValue();
	            final int catTitleWidth = this.categoryAxisCellModel.getTitleWidth().intValue();
	            if (this.isVerticalOrientation) {
	                double width = bounds.width - catTitleWidth;
	                double height = yLength + yStartOffset + yEndOffset;
	                box.setCenter(width / 2.0 - xStartOffset, -yStartOffset + height / 2.0, 0.0);
	                box.setSize(width, height, 0.0);
	            } else {
	                double width = Math.min(bounds.width, xLength + xStartOffset + xEndOffset);
	                double height = bounds.height - catTitleHeight;
	                box.setCenter(-xStartOffset + width / 2.0, height / 2.0 - yStartOffset, 0.0);
	                box.setSize(width, height, 0.0);
	            }

	            // One outline style applies to every bar and marker.
	            final LineStyle globalOutline = graphModel.getDataElementStyles().getOutlineLineStyle();

	            // Labels get their own composite; _composite(null) always creates one, and in 3D
	            // it sits at half depth like the bars.
	            Composite labels = _composite(null);
	            if (labels != null && depthCell) {
	                labels.transform.translateZ.setValue(-thetaViewDepth / 2.0);
	            }
	            
	            if (barLineChartModel.isWaterfallEnabled()) {
	                waterfallComposite = _composite(null);
	                if (waterfallComposite != null && depthCell) {
	                    waterfallComposite.transform.translateZ.setValue(-thetaViewDepth / 2.0);
	                }
	            }
	            
	            // Bars are only built when rows exist; in 2D they are clipped to the data area,
	            // while 3D leaves them unclipped.
	            if (this.totalBarVariableCount > 0 && this.categoryVariable.getValueCount() > 0) {
	                barComposite = _composite(null);
	                if (!depthCell) {
	                    barComposite.setClipBounds(box);
	                }
	                
	                // Layout 1, stacked with subgroups: each bar variable gets its own slot of
	                // commonBarWidth / totalBarVariableCount, and inside a slot the subgroup rows
	                // of a category stack. baseOffsetForStackedBar centres the slots on the
	                // category. Example: width 30 with 3 variables gives thickness 10 and offsets
	                // -10, 0, 10.
	                if (stackBars && this.subgroupVariable != null) {
	                    double barThick = commonBarWidth / this.totalBarVariableCount;
	                    double baseOffsetForStackedBar = -(barThick * ((this.totalBarVariableCount - 1) / 2.0));
	                    int varCount = 0;
	                    for (int loop = 1; loop <= 2; loop++) {
	                        int offset = 0;
	                        double baseline = 0.0;
	                        double upperResponseThreshold = 0.0;
	                        double lowerResponseThreshold = 0.0;
	                        Variable[] variables = null;
	                        Variable[] selectionVariables = null;
	                        ContinuousRangeToNumericMapper respAxisMapper = null;
	                        ContinuousRangeToNumericMapper respAxisOverridenMapper = null;
	                        // Per-axis settings. The slot offset puts primary bars first in
	                        // vertical mode and secondary bars first in horizontal mode. Baselines
	                        // are 0 in this layout regardless of the baseline model.
	                        switch (loop) {
	                        case 1:
	                            if ((varCount = this.barVariableCount) > 0) {
	                                offset = this.isVerticalOrientation ? 0 : this.bar2VariableCount;
	                                variables = barVariableArray;
	                                selectionVariables = barSelectionVariableArray;
	                                baseline = 0.0;
	                                upperResponseThreshold = barLineChartModel.getResponseAxisUpperThreshold();
	                                lowerResponseThreshold = barLineChartModel.getResponseAxisLowerThreshold();
	                                respAxisMapper = response1Mapper;
	                                // Assigning respShifted (or response2ShiftedMapper below)
	                                // marks this axis for a baseline line; its input is set to the
	                                // baseline after the switch.
	                                respAxisOverridenMapper = respShifted = new ContinuousRangeToNumericMapper();
	                            }
	                            break;
	                        case 2:
	                            if ((varCount = this.bar2VariableCount) > 0) {
	                                offset = this.isVerticalOrientation ? this.barVariableCount : 0;
	                                variables = bar2VariableArray;
	                                selectionVariables = bar2SelectionVariableArray;
	                                baseline = 0.0;
	                                upperResponseThreshold = barLineChartModel.getResponse2AxisUpperThreshold();
	                                lowerResponseThreshold = barLineChartModel.getResponse2AxisLowerThreshold();
	                                respAxisMapper = response2Mapper;
	                                respAxisOverridenMapper = response2ShiftedMapper = new ContinuousRangeToNumericMapper();
	                                respAxisOverridenMapper.setOffset(response1ShiftedForMaxStrideGap);
	                            }
	                            break;
	                        }
	                        
	                        // Only an axis with bars has an override mapper; it shares the axis
	                        // map and holds the constant baseline value.
	                        if (varCount > 0) {
	                            respAxisOverridenMapper.shareMap(respAxisMapper);
	                            respAxisOverridenMapper.input.setValue(baseline);
	                        }
	                        for (int loop2 = 0; loop2 < varCount; loop2++) {
	                            // Horizontal mode walks the variables backwards and transIndex
	                            // reverses again, so the slot is always loop2 + offset while the
	                            // variable drawn in it changes. Example with 3 horizontal
	                            // variables: slot 0 draws variable 2.
	                            int respAxisIndex = loop2;
	                            if (!this.isVerticalOrientation) {
	                                respAxisIndex = varCount - 1 - loop2;
	                            }
	                            
	                            final NumericVariable respVar = (NumericVariable) variables[respAxisIndex];
	                            if (respVar == null) {
	                                continue;
	                            }
	                            final Bar bar = new Bar();
	                            barComposite.addElement(bar);
	                            final int selectionMode = (selectionVariables != null && selectionVariables.length > respAxisIndex) ? 7 : 5;
	                            Util.selectEnable(bar, variables[respAxisIndex], selectionMode);
	                            
	                            bar.setTwoD(!depthCell);
	                            // In 3D a bar is never thicker than the depth; the reduced
	                            // barThick also carries over to later bars and to the label
	                            // offsets.
	                            if (thetaViewDepth > 0.0 && barThick > thetaViewDepth) {
	                                barThick = thetaViewDepth;
	                            }
	                            bar.thickness.setValue(barThick);
	                            bar.verticalOn.setValue(this.isVerticalOrientation);
	                            // Outlines: TRUE always draws them, AUTOMATIC only when the bar is
	                            // more than 3 px thick, anything else never.
	                            final boolean outlineOn = globalOutline.getVisibilityPolicy() == GraphConstants.TRUE
	                                || globalOutline.getVisibilityPolicy() == GraphConstants.AUTOMATIC && bar.thickness.getValue() > 3.0;
	                            bar.edgeOn.setValue(outlineOn);
	                            bar.edgeColor.setValue(globalOutline.getColor());
	                            bar.edgeWidth.setValue(globalOutline.getThickness().getMagnitude("px"));
	                            bar.marker3DShape.setValue(barLineChartModel.getBarShape() == GraphConstants.BAR_SHAPE_CYLINDER ? 1 : 0);
	                            
	                            // Style-by coloring: a string variable picks a fill style per
	                            // value from the cell model's table; a numeric one maps its values
	                            // to colors with the baseline as threshold.
	                            if (this.styleByVariable instanceof StringVariable) {
	                                _applyFillStyle(bar, cellModel.getValueToFillStyle(), (StringVariable) this.styleByVariable);
	                            } else if (this.styleByVariable instanceof NumericVariable) {
	                                _applyNumericStyleByColors(bar, (NumericVariable) this.styleByVariable, this.barLineChartModel, this.cellModel, baseline);
	                            }
	                            
	                            // Stack the bar on the values accumulated so far in its category
	                            final BidirectionalAccumulatorByCategory barStartValueAccumulator = new BidirectionalAccumulatorByCategory();
	                            // The start value is the category's accumulated total before this
	                            // row and the end value the total including it, both through the
	                            // axis map. Example: category A with rows 3 and 4 gives bars from
	                            // 0 to 3 and from 3 to 7.
	                            barStartValueAccumulator.setPostAccumulate(true);
	                            barStartValueAccumulator.category.connectFrom(this.categoryVariable.category);
	                            barStartValueAccumulator.input.connectFrom(respVar.value);
	                            final ContinuousRangeToNumericMapper startValueMapper = new ContinuousRangeToNumericMapper();
	                            startValueMapper.shareMap(respAxisMapper);
	                            startValueMapper.input.connectFrom(barStartValueAccumulator);
	                            bar.startValue.connectFrom(startValueMapper);
	                            
	                            final BidirectionalAccumulatorByCategory barEndValueAccumulator = new BidirectionalAccumulatorByCategory();
	                            barEndValueAccumulator.setPostAccumulate(false);
	                            barEndValueAccumulator.category.connectFrom(this.categoryVariable.category);
	                            barEndValueAccumulator.input.connectFrom(respVar.value);
	                            final ContinuousRangeToNumericMapper endValueMapper = new ContinuousRangeToNumericMapper();
	                            endValueMapper.shareMap(respAxisMapper);
	                            endValueMapper.input.connectFrom(barEndValueAccumulator);
	                            bar.endValue.connectFrom(endValueMapper);

	                            // Rows sit at their category position; the transform below moves
	                            // each variable into its slot.
	                            bar.position.connectFrom(this.categoryAxisMapper);
	                            
	                            final int transIndex = (this.isVerticalOrientation ? respAxisIndex : varCount - 1 - respAxisIndex) + offset;
	                            if (this.isVerticalOrientation) {
	                                bar.transform.translateX.setValue(baseOffsetForStackedBar + barThick * transIndex);
	                            } else {
	                                bar.transform.translateY.setValue(baseOffsetForStackedBar + barThick * transIndex);
	                            }
	                            
	                            // Highlighting needs a numeric selection variable at the same
	                            // index and either no rule target or a target equal to the
	                            // variable's label.
	                            if (selectionVariables != null
	                                    && selectionVariables.length > respAxisIndex
	                                    && selectionVariables[respAxisIndex] instanceof NumericVariable
	                                    && (cellModel.getRuleTargetIdentifier() == null
	                                    || cellModel.getRuleTargetIdentifier().equals(variables[respAxisIndex].getLabel()))) {
	                                bar.highlightOn.connectFrom(((NumericVariable) selectionVariables[respAxisIndex]).value);
	                                if (this.selectedPercentageVariable != null) {
	                                    bar.highlightPercentage.connectFrom(this.selectedPercentageVariable.value);
	                                }
	                                bar.highlightFillColor.setValue(graphModel.getBrushModel().getSelectionColor());
	                                bar.highlightEdgeColor.setValue(graphModel.getBrushModel().getSelectionAccentColor());
	                            }

	                            // Thresholds compare the raw row values against this layout's
	                            // baseline; see _applyThreshold.
	                            _applyThreshold(bar, baseline, lowerResponseThreshold, upperResponseThreshold,
	                                this.lowerThresholdFillStyle, this.upperThresholdFillStyle, respVar.value, respAxisMapper);
	                            
	                            // Two label passes: 0 builds inside labels, 1 outside labels;
	                            // loop3 == 0 tells _addLabels which kind it places.
	                            for (int loop3 = 0; loop3 < 2; loop3++) {
	                                AdvancedTextStyle advTextStyle = null;
	                                Variable appliedVar = null;
	                                StringPipe output = null;
	                                NumericPipe respPipe = respVar.value;
	                                // Each pass gets its own mapper on the axis map; its input
	                                // decides where the label sits.
	                                final ContinuousRangeToNumericMapper newRespMapper = new ContinuousRangeToNumericMapper();
	                                newRespMapper.shareMap(respAxisMapper);
	                                
	                                switch (loop3) {
	                                // Inside labels sit at the stacked end value of the row.
	                                // Content is the category text, the response itself, or the
	                                // label variable at this index modulo the label array length.
	                                case 0: {
	                                    final BidirectionalAccumulatorByCategory barAccum = new BidirectionalAccumulatorByCategory();
	                                    barAccum.setPostAccumulate(false);
	                                    barAccum.category.connectFrom(this.categoryVariable.category);
	                                    barAccum.input.connectFrom(respVar.value);
	                                    newRespMapper.input.connectFrom(barAccum);
	                                    
	                                    final Variable[] variableArray = this.insideBarLabelVariableArray;
	                                    advTextStyle = insideBarLabelTextStyle;
	                                    switch (barLineChartModel.getInsideBarLabelContent()) {
	                                    case GraphConstants.DATA_LABEL_CATEGORY:
	                                        appliedVar = this.categoryVariable;
	                                        break;
	                                    case GraphConstants.DATA_LABEL_RESPONSE:
	                                        appliedVar = respVar;
	                                        break;
	                                    default:
	                                        appliedVar = (variableArray != null)
	                                            ? variableArray[respAxisIndex % variableArray.length] : null;
	                                        break;
	                                    }
	                                    if (appliedVar instanceof StringVariable) {
	                                        output = ((StringVariable) appliedVar).formattedValue;
	                                    } else if (appliedVar instanceof NumericVariable) {
	                                        output = ((NumericVariable) appliedVar).formattedValue;
	                                    }
	                                    break;
	                                }
	                                // Outside labels show one total per category at the end of the
	                                // stack instead of one label per row.
	                                case 1: {
	                                    final Variable[] variableArray2 = this.outsideBarLabelVariableArray;
	                                    advTextStyle = outsideBarLabelTextStyle;
	                                    switch (barLineChartModel.getOutsideBarLabelContent()) {
	                                    case GraphConstants.DATA_LABEL_CATEGORY:
	                                        appliedVar = this.categoryVariable;
	                                        break;
	                                    case GraphConstants.DATA_LABEL_RESPONSE:
	                                        appliedVar = respVar;
	                                        break;
	                                    default:
	                                        appliedVar = (variableArray2 != null)
	                                            ? variableArray2[respAxisIndex % variableArray2.length] : null;
	                                        break;
	                                    }

	                                    // Per-category totals of the label variable and of the stacked response
	                                    int numRows = this.categoryVariable.getValueCount();
	                                    // Sums are indexed by category index from the category
	                                    // pipe; the two row arrays are indexed by row.
	                                    double[] sumLabelVar = new double[this.categoryVariable.getUniqueValueCount()];
	                                    double[] sumPosNegByCategory = new double[this.categoryVariable.getUniqueValueCount()];
	                                    double[] labelValues = new double[numRows];
	                                    double[] categoryValues = new double[numRows];
	                                        
	                                    // A row with a missing category or response is skipped
	                                    // through the exception; a numeric label variable is
	                                    // summed per category.
	                                    for (int catLoop = 0; catLoop < numRows; catLoop++) {
	                                        try {
	                                            int uniqueCatValue = this.categoryVariable.category.getValue(catLoop);
	                                            categoryValues[catLoop] = uniqueCatValue;
	                                            double tempValue = respVar.value.getValue(catLoop);
	                                            if (appliedVar instanceof NumericVariable) {
	                                                sumLabelVar[uniqueCatValue] += ((NumericVariable) appliedVar).value.getValue(catLoop);
	                                            }
	                                            // Running total per category: a negative value is
	                                            // added only while the total is not positive, and a
	                                            // positive value replaces a negative total or else
	                                            // adds. Example: rows -2, -3, 4 give -2, -5, then 4;
	                                            // rows 3, -2 give 3.
	                                            if (tempValue < 0.0) {
	                                                if (sumPosNegByCategory[uniqueCatValue] <= 0.0) {
	                                                    sumPosNegByCategory[uniqueCatValue] += tempValue;
	                                                }
	                                            } else if (tempValue > 0.0) {
	                                                if (sumPosNegByCategory[uniqueCatValue] < 0.0) {
	                                                    sumPosNegByCategory[uniqueCatValue] = tempValue;
	                                                } else {
	                                                    sumPosNegByCategory[uniqueCatValue] += tempValue;
	                                                }
	                                            }
	                                        } catch (MissingValueException ve) {
	                                        }
	                                    }

	                                    // Keep the totals only on the first row of each category
	                                    for (int cLoop = 0; cLoop < numRows; cLoop++) {
	                                        // The first row of each category receives its totals
	                                        // (label sum into labelValues, stack total into
	                                        // categoryValues); later rows of the same category
	                                        // become NaN, so only one label per category has a
	                                        // position. Example: categories 0, 1, 0 give row 0 the
	                                        // total of 0, row 1 the total of 1 and row 2 NaN.
	                                        if (!Double.isNaN(categoryValues[cLoop])) {
	                                            int cVar = (int) categoryValues[cLoop];
	                                            for (int checkLoop = cLoop + 1; checkLoop < numRows; checkLoop++) {
	                                                if (categoryValues[checkLoop] == cVar) {
	                                                    categoryValues[checkLoop] = Double.NaN;
	                                                }
	                                            }
	                                            labelValues[cLoop] = sumLabelVar[cVar];
	                                            categoryValues[cLoop] = sumPosNegByCategory[cVar];
	                                        }
	                                    }
	                                    
	                                    // A string label keeps its per-row formatted text; a
	                                    // numeric one shows the per-category sums in the label
	                                    // variable's own format.
	                                    if (appliedVar instanceof StringVariable) {
	                                        output = ((StringVariable) appliedVar).formattedValue;
	                                    } else if (appliedVar instanceof NumericVariable) {
	                                        NumericVectorVariable labelVarValues = new NumericVectorVariable();
	                                        labelVarValues.setFormat(((NumericVariable) appliedVar).getFormat());
	                                        labelVarValues.connectFrom(labelValues);
	                                        output = labelVarValues.formattedValue;
	                                    }
	                                    
	                                    // The totals replace the response pipe, so both the label
	                                    // position and the above-or-below test in _addLabels use
	                                    // the stack total.
	                                    NumericVectorVariable newRespVariable = new NumericVectorVariable();
	                                    newRespVariable.connectFrom(categoryValues);
	                                    respPipe = newRespVariable.value;
	                                    newRespMapper.input.connectFrom(respPipe);
	                                    break;
	                                }
	                                }
	                                
	                                // Labels move to the variable's slot; horizontal mode adds a 5
	                                // px gap along the response axis, and 3D passes the negated
	                                // depth for the z rule.
	                                if (appliedVar != null) {
	                                    _addLabels(labels, output, this.categoryAxisMapper,
	                                        new Double(baseOffsetForStackedBar + barThick * transIndex),
	                                        newRespMapper, this.isVerticalOrientation ? null : new Double(5.0),
	                                        thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null,
	                                        respPipe, baseline, advTextStyle,
	                                        loop3 == 0, this.isVerticalOrientation, 0, false);
	                                }
	                            }
	                        }
	                    }
	                } else if (stackBars && this.totalBarVariableCount > 1) {
	                    // Layout 2, stacked without subgroups: one MultiResponseStackedBar per
	                    // axis stacks all of that axis's variables, and the axes take side-by-side
	                    // slots. Example: both axes with width 30 give two 15 px slots at -7.5 and
	                    // +7.5.
	                    int totalSetsOfStackedTypeBars = ((this.barVariableCount > 0) ? 1 : 0)
	                            + ((this.bar2VariableCount > 0) ? 1 : 0);
	                    double barThick = commonBarWidth / totalSetsOfStackedTypeBars;
	                    double baseOffsetForStackedBar = -(barThick * ((totalSetsOfStackedTypeBars - 1) / 2.0));
	                    int varCount = 0;
	                    for (int loop = 1; loop <= 2; loop++) {
	                        int offsetFromPreviousBars = 0;
	                        double baseline = 0.0;
	                        Variable[] variables = null;
	                        Variable[] selectionVariables = null;
	                        ContinuousRangeToNumericMapper respAxisMapper = null;
	                        ContinuousRangeToNumericMapper respAxisOverridenMapper = null;
	                        // Count of the previous set; indexes the fill styles
	                        final int previousCount = varCount;
	                        switch (loop) {
	                        case 1:
	                            if ((varCount = this.barVariableCount) > 0) {
	                                // The secondary set takes slot 1 in vertical mode and the
	                                // primary set slot 1 in horizontal mode, but only when both
	                                // sets exist.
	                                offsetFromPreviousBars =
	                                    this.isVerticalOrientation ? 0 : ((this.bar2VariableCount > 0) ? 1 : 0);
	                                variables = barVariableArray;
	                                selectionVariables = barSelectionVariableArray;
	                                baseline = 0.0;
	                                respAxisMapper = response1Mapper;
	                                respAxisOverridenMapper = respShifted = new ContinuousRangeToNumericMapper();
	                            }
	                            break;
	                        case 2:
	                            if ((varCount = this.bar2VariableCount) > 0) {
	                                offsetFromPreviousBars =
	                                    this.isVerticalOrientation ? ((this.barVariableCount > 0) ? 1 : 0) : 0;
	                                variables = bar2VariableArray;
	                                selectionVariables = bar2SelectionVariableArray;
	                                baseline = 0.0;
	                                respAxisMapper = response2Mapper;
	                                respAxisOverridenMapper = response2ShiftedMapper = new ContinuousRangeToNumericMapper();
	                                respAxisOverridenMapper.setOffset(response1ShiftedForMaxStrideGap);
	                            }
	                            break;
	                        }
	                        
	                        if (varCount > 0) {
	                            respAxisOverridenMapper.shareMap(respAxisMapper);
	                            respAxisOverridenMapper.input.setValue(baseline);
	                            
	                            // Selection is enabled through the first variable of the set, with
	                            // mode 7 only when a selection array is present.
	                            final MultiResponseStackedBar bar = new MultiResponseStackedBar();
	                            final int selectionMode = (selectionVariables != null && selectionVariables.length > 0) ? 7 : 5;
	                            Util.selectEnable(bar, variables[0], selectionMode);

	                            bar.setTwoD(!depthCell);
	                            if (thetaViewDepth > 0.0 && barThick > thetaViewDepth) {
	                                barThick = thetaViewDepth;
	                            }
	                            bar.thickness.setValue(barThick);
	                            bar.marker3DShape.setValue(barLineChartModel.getBarShape() == GraphConstants.BAR_SHAPE_CYLINDER ? 1 : 0);
	                            final boolean outlineOn = globalOutline.getVisibilityPolicy() == GraphConstants.TRUE
	                                || globalOutline.getVisibilityPolicy() == GraphConstants.AUTOMATIC && bar.thickness.getValue() > 3.0;
	                            bar.edgeOn.setValue(outlineOn);
	                            bar.edgeColor.setValue(globalOutline.getColor());
	                            bar.edgeWidth.setValue((int) globalOutline.getThickness().getMagnitude("px"));
	                            bar.verticalOn.setValue(this.isVerticalOrientation);
	                            bar.position.connectFrom(this.categoryAxisMapper);
	                            if (this.isVerticalOrientation) {
	                                bar.transform.translateX.setValue(baseOffsetForStackedBar + offsetFromPreviousBars * barThick);
	                            } else {
	                                bar.transform.translateY.setValue(baseOffsetForStackedBar + offsetFromPreviousBars * barThick);
	                            }
	                            
	                            // The stacked bar's baseline is data value 0 mapped through the
	                            // axis, independent of the baseline model.
	                            final NumericProperty startBaseline = new NumericProperty();
	                            startBaseline.setValue(0.0);
	                            final ContinuousRangeToNumericMapper barBaseline = new ContinuousRangeToNumericMapper();
	                            barBaseline.shareMap(respAxisMapper);
	                            barBaseline.input.connectFrom(startBaseline);
	                            bar.baseline.connectFrom(barBaseline.value);
	
	                            // Adds every response of the set, mapped and raw, with fill styles
	                            // continuing after the previous set's count; the bar joins the
	                            // composite afterwards.
	                            _applyVariableAndFillStyle(bar, this.fillStyles, previousCount, variables, selectionVariables, respAxisMapper);
	                            barComposite.addElement(bar);
	                        }
	                    }
	                } else if (this.subgroupVariable == null) {
	                    // Layout 3, unstacked without subgroups: one Bar per variable side by
	                    // side. This is the only layout that builds waterfall bars, connectors,
	                    // extra bars and their labels.
	                    int count = 0;
	                    for (int loop = 1; loop <= 2; loop++) {
	                        int offset = 0;
	                        double baseline = 0.0;
	                        double upperResponseThreshold = 0.0;
	                        double lowerResponseThreshold = 0.0;
	                        Variable[] variables = null;
	                        Variable[] selectionVariables = null;
	                        ContinuousRangeToNumericMapper respAxisMapper = null;
	                        ContinuousRangeToNumericMapper respAxisOverridenMapper = null;
	                        // Count of the previous set; indexes fill styles and label variables
	                        final int previousCount = count;
	                        switch (loop) {
	                        case 1:
	                            // The first pass uses the primary variables and baseline, the
	                            // second the secondary ones with the alignment offset. Unlike the
	                            // stacked layouts, the baselines here are the computed
	                            // respBaseline and response2Baseline.
	                            if ((count = this.barVariableCount) > 0) {
	                                offset = this.isVerticalOrientation ? 0 : this.bar2VariableCount;
	                                variables = barVariableArray;
	                                selectionVariables = barSelectionVariableArray;
	                                baseline = respBaseline;
	                                upperResponseThreshold = barLineChartModel.getResponseAxisUpperThreshold();
	                                lowerResponseThreshold = barLineChartModel.getResponseAxisLowerThreshold();
	                                respAxisMapper = response1Mapper;
	                                respAxisOverridenMapper = respShifted = new ContinuousRangeToNumericMapper();
	                            }
	                            break;
	                        case 2:
	                            if ((count = this.bar2VariableCount) > 0) {
	                                offset = this.isVerticalOrientation ? this.barVariableCount : 0;
	                                variables = bar2VariableArray;
	                                selectionVariables = bar2SelectionVariableArray;
	                                baseline = response2Baseline;
	                                upperResponseThreshold = barLineChartModel.getResponse2AxisUpperThreshold();
	                                lowerResponseThreshold = barLineChartModel.getResponse2AxisLowerThreshold();
	                                respAxisMapper = response2Mapper;
	                                respAxisOverridenMapper = response2ShiftedMapper = new ContinuousRangeToNumericMapper();
	                                respAxisOverridenMapper.setOffset(response1ShiftedForMaxStrideGap);
	                            }
	                            break;
	                        }
	                        
	                        if (count > 0) {
	                            // Example: width 30 with 2 bar variables gives 15 px bars centred
	                            // at -7.5 and +7.5. spaceForThick is the stride less one bar, the
	                            // gap a waterfall connector spans.
	                            double barThick = commonBarWidth / this.totalBarVariableCount;
	                            double baseOffset = -(barThick * ((this.totalBarVariableCount - 1) / 2.0));
	                            double spaceForThick = categoryAxisStride - barThick;
	                            respAxisOverridenMapper.shareMap(respAxisMapper);
	                            respAxisOverridenMapper.input.setValue(baseline);
	                            
	                            for (int loop4 = 0; loop4 < count; loop4++) {
	                                // Same orientation reversal as layout 1: the slot index works
	                                // out to loop4 + offset.
	                                int respAxisIndex = this.isVerticalOrientation ? loop4 : count - 1 - loop4;
	                                
	                                final NumericVariable respVar = (NumericVariable) variables[respAxisIndex];
	                                if (respVar == null) {
	                                    continue;
	                                }
	                                
	                                final Bar bar = new Bar();
	                                barComposite.addElement(bar);
	                                final int selectionMode = (selectionVariables != null && selectionVariables.length > respAxisIndex) ? 7 : 5;
	                                Util.selectEnable(bar, variables[respAxisIndex], selectionMode);
	                                
	                                bar.setTwoD(!depthCell);
	                                if (thetaViewDepth > 0.0 && barThick > thetaViewDepth) {
	                                    barThick = thetaViewDepth;
	                                }
	                                bar.thickness.setValue(barThick);
	                                bar.verticalOn.setValue(this.isVerticalOrientation);
	                                final boolean outlineOn = globalOutline.getVisibilityPolicy() == GraphConstants.TRUE
	                                    || globalOutline.getVisibilityPolicy() == GraphConstants.AUTOMATIC && bar.thickness.getValue() > 3.0;
	                                bar.edgeOn.setValue(outlineOn);
	                                bar.edgeColor.setValue(globalOutline.getColor());
	                                bar.edgeWidth.setValue(globalOutline.getThickness().getMagnitude("px"));
	                                bar.marker3DShape.setValue(barLineChartModel.getBarShape() == GraphConstants.BAR_SHAPE_CYLINDER ? 1 : 0);
	                                
	                                // The style-by variable only colors a chart with a single response
	                                if ((this.totalBarVariableCount + totalLineVariableCount) <= 1 && this.styleByVariable != null) {
	                                    if (this.styleByVariable instanceof StringVariable) {
	                                        _applyFillStyle(bar, cellModel.getValueToFillStyle(), (StringVariable) this.styleByVariable);
	                                    } else if (this.styleByVariable instanceof NumericVariable) {
	                                        _applyNumericStyleByColors(bar, (NumericVariable) this.styleByVariable,
	                                            this.barLineChartModel, this.cellModel,
	                                            barLineChartModel.isWaterfallEnabled() ? 0.0 : baseline);
	                                    }
	                                } else {
	                                    // Without style-by the palette is indexed by position
	                                    // across both axes. Example: 2 primary and 1 secondary
	                                    // variable give the secondary bar fillStyles[2].
	                                    _applyFillStyle(bar, fillStyles[(respAxisIndex + previousCount) % fillStyles.length]);
	                                }
	                                
	                                _applyThreshold(bar, baseline, lowerResponseThreshold, upperResponseThreshold,
	                                    this.lowerThresholdFillStyle, this.upperThresholdFillStyle, respVar.value, respAxisMapper);

	                                // The end is the row value through the axis map; the start is
	                                // the constant baseline mapper, so bars grow from the
	                                // baseline.
	                                final ContinuousRangeToNumericMapper endValueMapper = new ContinuousRangeToNumericMapper();
	                                endValueMapper.shareMap(respAxisMapper);
	                                endValueMapper.input.connectFrom(respVar.value);
	                                bar.endValue.connectFrom(endValueMapper);
	                                bar.position.connectFrom(this.categoryAxisMapper);
	                                bar.startValue.connectFrom(respAxisOverridenMapper);

	                                // Slot placement as in layout 1.
	                                final int transIndex = (this.isVerticalOrientation ? respAxisIndex : count - 1 - respAxisIndex) + offset;
	                                if (this.isVerticalOrientation) {
	                                    bar.transform.translateX.setValue(baseOffset + barThick * transIndex);
	                                } else {
	                                    bar.transform.translateY.setValue(baseOffset + barThick * transIndex);
	                                }
	                                
	                                // Waterfall: the start becomes the running total before this
	                                // row and the end the total including it, both beginning at
	                                // the initial height. Example: initial 10 and rows 5, -8 give
	                                // bars from 10 to 15 and from 15 to 7.
	                                if (barLineChartModel.isWaterfallEnabled()) {
	                                    double initialHeight = initialBarHeight != null ? initialBarHeight.doubleValue() : 0.0;
	                                    
	                                    // Each waterfall bar starts where the previous one ended
	                                    final Accumulator postBarAccumulator = new Accumulator();
	                                    postBarAccumulator.setPostAccumulate(true);
	                                    postBarAccumulator.input.connectFrom(respVar.value);
	                                    postBarAccumulator.setStartValue(initialHeight);
	                                    final ContinuousRangeToNumericMapper startValueMapper = new ContinuousRangeToNumericMapper();
	                                    startValueMapper.shareMap(respAxisMapper);
	                                    startValueMapper.input.connectFrom(postBarAccumulator);
	                                    // The start was connected to the baseline mapper above and
	                                    // must be disconnected first; the end mapper likewise
	                                    // swaps its input from the row value to the running total.
	                                    bar.startValue.disconnect();
	                                    bar.startValue.connectFrom(startValueMapper);
	                                    
	                                    final Accumulator preBarAccumulator = new Accumulator();
	                                    preBarAccumulator.setPostAccumulate(false);
	                                    preBarAccumulator.input.connectFrom(respVar.value);
	                                    preBarAccumulator.setStartValue(initialHeight);
	                                    endValueMapper.input.disconnect();
	                                    endValueMapper.input.connectFrom(preBarAccumulator);
	                                    
	                                    // Connector lines between waterfall bars only when the
	                                    // trendline type is VALUE, the outline is not hidden and
	                                    // the chart is 2D.
	                                    if (barLineChartModel.getTrendlineType() == GraphConstants.TRENDLINE_VALUE
	                                            && graphModel.getDataElementStyles().getOutlineLineStyle().getVisibilityPolicy() != GraphConstants.FALSE
	                                            && barLineChartModel.getDimension() == GraphConstants.DIMENSION_2D) {
	                                        final LineSegment connectLine = newLineSegment(graphModel.getDataElementStyles().getOutlineLineStyle());
	                                        Util.selectDisable(connectLine);
	                                        barComposite.addElement(connectLine);
	                                        
	                                        final Color startColor = graphModel.getDataElementStyles().getContinuousContrastThreeColorStartColor();
	                                        final Color neutralColor = graphModel.getDataElementStyles().getContinuousContrastThreeColorNeutralColor();
	                                        final Color endColor = graphModel.getDataElementStyles().getContinuousContrastThreeColorEndColor();

	                                        // Connector color by the sign of the change
	                                        final DiscreteRangeToColorMapper valueToDiscreteContinuousColor = new DiscreteRangeToColorMapper();
	                                        // Negative changes get the start color, zero the
	                                        // neutral color, positive the end color; the outer
	                                        // segments exclude 0 and the middle one includes it.
	                                        valueToDiscreteContinuousColor.setReplaceMissingValues(false);
	                                        final NumericRangeSegment negRangeSegment = new NumericRangeSegment(Double.NEGATIVE_INFINITY, 0.0, false, false, startColor);
	                                        final NumericRangeSegment neutralRangeSegment = new NumericRangeSegment(0.0, 0.0, true, true, neutralColor);
	                                        final NumericRangeSegment posRangeSegment = new NumericRangeSegment(0.0, Double.POSITIVE_INFINITY, false, false, endColor);
	                                        valueToDiscreteContinuousColor.setRangeSegments(new NumericRangeSegment[] { negRangeSegment, neutralRangeSegment, posRangeSegment });
	                                        connectLine.color.connectFrom(valueToDiscreteContinuousColor);
	                                        
	                                        // With an initial bar every row's change colors its
	                                        // connector.
	                                        if (initialBarHeight != null) {
	                                            valueToDiscreteContinuousColor.input.connectFrom(respVar.value);
	                                        } else {
	                                            // Without an initial bar, the first row has no connector color
	                                            final Accumulator countAccumulator = new Accumulator();
	                                            // A counter accumulating 1 per row from 0 gives 0,
	                                            // 1, 2 and so on; the calculator returns NaN for the
	                                            // first row and the row value otherwise.
	                                            countAccumulator.setPostAccumulate(true);
	                                            countAccumulator.input.setValue(1.0);
	                                            countAccumulator.setStartValue(0.0);
	                                            final Calculator equals0 = new Calculator("inA==0 ? inB : inC");
	                                            equals0.inA.connectFrom(countAccumulator);
	                                            equals0.inB.setValue(Double.NaN);
	                                            equals0.inC.connectFrom(respVar.value);
	                                            valueToDiscreteContinuousColor.input.connectFrom(equals0.value);
	                                        }
	                                        
	                                        // The connector runs from the total before the row
	                                        // (beginY) to the total after it (endY), both through
	                                        // the axis map.
	                                        final Accumulator postAccumulator = new Accumulator();
	                                        postAccumulator.setPostAccumulate(true);
	                                        postAccumulator.input.connectFrom(respVar.value);
	                                        postAccumulator.setStartValue(initialHeight);
	                                        final ContinuousRangeToNumericMapper mapperPost = new ContinuousRangeToNumericMapper();
	                                        mapperPost.shareMap(respAxisMapper);
	                                        mapperPost.input.connectFrom(postAccumulator);
	                                        connectLine.beginY.connectFrom(mapperPost);
	                                        
	                                        final Accumulator preAccumulator = new Accumulator();
	                                        preAccumulator.setPostAccumulate(false);
	                                        preAccumulator.input.connectFrom(respVar.value);
	                                        preAccumulator.setStartValue(initialHeight);
	                                        final ContinuousRangeToNumericMapper mapperPre = new ContinuousRangeToNumericMapper();
	                                        mapperPre.shareMap(respAxisMapper);
	                                        mapperPre.input.connectFrom(preAccumulator);
	                                        connectLine.endY.connectFrom(mapperPre);
	                                        
	                                        // Example: stride 40 and a single 15 px bar give
	                                        // spaceForThick 25 and a shift of -7.5, so the line
	                                        // runs from position - 32.5, the right edge of the
	                                        // previous bar, to position - 7.5, the left edge of
	                                        // this one.
	                                        connectLine.transform.translateX.setValue(baseOffset + barThick * transIndex - barThick / 2.0);
	                                        connectLine.endX.connectFrom(this.categoryAxisMapper);
	                                        final Calculator beginX = new Calculator("inA-" + spaceForThick);
	                                        beginX.inA.connectFrom(this.categoryAxisMapper);
	                                        connectLine.beginX.connectFrom(beginX);
	                                    }
	                                    
	                                    // The extra waterfall bars share one composite created on
	                                    // first use.
	                                    waterfallBarComposite = _composite(waterfallBarComposite);
	                                    
	                                    // Formatter and text source for the extra bar labels:
	                                    // category content shows the bar ID with the category
	                                    // formatter; response content shows the value; otherwise
	                                    // the first outside label variable decides, matched by
	                                    // name against the response or the category. With no
	                                    // formatter _addExtraLabel adds nothing.
	                                    Formatter formatter = null;
	                                    boolean formatResponse = true;
	                                    switch (barLineChartModel.getOutsideBarLabelContent()) {
	                                    case GraphConstants.DATA_LABEL_CATEGORY:
	                                        formatter = this.categoryVariable.getFormatter();
	                                        formatResponse = false;
	                                        break;
	                                    case GraphConstants.DATA_LABEL_RESPONSE:
	                                        formatter = respVar.getFormatter();
	                                        break;
	                                    default:
	                                        if (this.outsideBarLabelVariableArray != null) {
	                                            if (this.outsideBarLabelVariableArray[0] instanceof NumericVariable
	                                                    && this.outsideBarLabelVariableArray[0].getName().equals(respVar.getName())) {
	                                                formatter = respVar.getFormatter();
	                                                break;
	                                            }
	                                            if (this.outsideBarLabelVariableArray[0] instanceof StringVariable
	                                                    && this.outsideBarLabelVariableArray[0].getName().equals(this.categoryVariable.getName())) {
	                                                formatter = this.categoryVariable.getFormatter();
	                                                formatResponse = false;
	                                            }
	                                        }
	                                        break;
	                                    }
	                                    
	                                    // The initial bar copies this bar's look, takes the
	                                    // initial fill style, runs from the baseline mapper to the
	                                    // initial height and sits at the initial ID's category
	                                    // position in this bar's slot.
	                                    if (initialBarHeight != null) {
	                                        _addExtraBar(waterfallBarComposite, false, bar, barLineChartModel.getWaterfallInitialBarFillStyle(),
	                                            respAxisMapper, respAxisOverridenMapper,
	                                            initialBarHeight,
	                                            baseOffset + barThick * (respAxisIndex + offset),
	                                            categoryAxisMapper,
	                                            waterfallInitialBarID);
	                                        _addExtraLabel(labels, false,
	                                            respAxisMapper, respAxisOverridenMapper,
	                                            initialBarHeight,
	                                            baseOffset + barThick * (respAxisIndex + offset), this.categoryAxisMapper,
	                                            waterfallInitialBarID,
	                                            this.outsideBarLabelTextStyle, this.isVerticalOrientation,
	                                            baseline, this.isVerticalOrientation ? null : new Double(5.0),
	                                            thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null, formatter, formatResponse);
	                                    }
	                                    
	                                    // Whenever a final bar ID is set, primary bars read their
	                                    // final total from waterfallFinalResponseValues and
	                                    // secondary bars sum their own rows.
	                                    if (waterfallFinalBarID != null) {
	                                        // Example: initial 10 and rows 5, -8, 2 give a final
	                                        // bar of height 9.
	                                        final double finalResponseValue = (loop == 1)
	                                            ? waterfallFinalResponseValues[respAxisIndex] : _waterfallFinalValue(respVar, initialHeight);
	                                        _addExtraBar(waterfallBarComposite, false, bar, barLineChartModel.getWaterfallFinalBarFillStyle(),
	                                            respAxisMapper, respAxisOverridenMapper,
	                                            finalResponseValue,
	                                            baseOffset + barThick * (respAxisIndex + offset),
	                                            categoryAxisMapper,
	                                            waterfallFinalBarID);
	                                        _addExtraLabel(labels, false,
	                                            respAxisMapper, respAxisOverridenMapper, finalResponseValue,
	                                            baseOffset + barThick * (respAxisIndex + offset), this.categoryAxisMapper, waterfallFinalBarID,
	                                            this.outsideBarLabelTextStyle, this.isVerticalOrientation, baseline,
	                                            this.isVerticalOrientation ? null : new Double(5.0),
	                                            thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null, formatter, formatResponse);
	                                    }
	                                }
	                                
	                                if (selectionVariables != null
	                                        && selectionVariables.length > respAxisIndex
	                                        && selectionVariables[respAxisIndex] instanceof NumericVariable
	                                        && (cellModel.getRuleTargetIdentifier() == null
	                                        || cellModel.getRuleTargetIdentifier().equals(variables[respAxisIndex].getLabel()))) {
	                                    bar.highlightOn.connectFrom(((NumericVariable) selectionVariables[respAxisIndex]).value);
	                                    if (this.selectedPercentageVariable != null) {
	                                        bar.highlightPercentage.connectFrom(this.selectedPercentageVariable.value);
	                                    }
	                                    bar.highlightFillColor.setValue(graphModel.getBrushModel().getSelectionColor());
	                                    bar.highlightEdgeColor.setValue(graphModel.getBrushModel().getSelectionAccentColor());
	                                }

	                                // Inside then outside labels per bar. Label variables are
	                                // indexed by position across both axes; response or category
	                                // content replaces them, and a response becomes a
	                                // StringVariable connected from the numeric variable.
	                                for (int loop3 = 0; loop3 < 2; loop3++) {
	                                    int labelContentType = 0;
	                                    Variable[] variableArray = null;
	                                    AdvancedTextStyle advTextStyle = null;
	                                    switch (loop3) {
	                                    case 0:
	                                        variableArray = this.insideBarLabelVariableArray;
	                                        labelContentType = barLineChartModel.getInsideBarLabelContent();
	                                        advTextStyle = insideBarLabelTextStyle;
	                                        break;
	                                    case 1:
	                                        variableArray = this.outsideBarLabelVariableArray;
	                                        labelContentType = barLineChartModel.getOutsideBarLabelContent();
	                                        advTextStyle = this.outsideBarLabelTextStyle;
	                                        break;
	                                    }
	                                    
	                                    Variable appliedVar = (variableArray == null) ? null
	                                        : variableArray[(respAxisIndex + previousCount) % variableArray.length];
	                                    if (labelContentType == GraphConstants.DATA_LABEL_RESPONSE) {
	                                        appliedVar = new StringVariable();
	                                        ((StringVariable) appliedVar).connectFrom(respVar);
	                                    } else if (labelContentType == GraphConstants.DATA_LABEL_CATEGORY) {
	                                        appliedVar = this.categoryVariable;
	                                    }

	                                    // Waterfall labels test against 0 and pass the waterfall
	                                    // flag, which makes _addLabels move below-reference labels
	                                    // by the gap minus 3 instead of mirroring the gap.
	                                    if (appliedVar != null) {
	                                        _addLabels(labels,
	                                            appliedVar instanceof StringVariable
	                                                ? ((StringVariable) appliedVar).formattedValue : ((NumericVariable) appliedVar).formattedValue,
	                                            this.categoryAxisMapper, new Double(baseOffset + barThick * transIndex),
	                                            endValueMapper, this.isVerticalOrientation ? null : new Double(5.0),
	                                            thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null,
	                                            respVar.value, barLineChartModel.isWaterfallEnabled() ? 0.0 : baseline, advTextStyle,
	                                            loop3 == 0, this.isVerticalOrientation, 0, barLineChartModel.isWaterfallEnabled());
	                                    }
	                                }
	                            }
	                        }
	                    }
	                } else {
	                    // Layout 4, unstacked with subgroups: one Bar draws all rows of the first
	                    // response of one axis (primary, or secondary without a primary), and each
	                    // row of a category moves one slot further. The slot count comes from the
	                    // cell model. Example: 3 bars per category and width 30 give 10 px slots
	                    // starting at -10.
	                    int maxBars = cellModel.getMaxBarsPerCategory();
	                    double maxBarThick = commonBarWidth / maxBars;
	                    if (thetaViewDepth > 0.0 && maxBarThick > thetaViewDepth) {
	                        maxBarThick = thetaViewDepth;
	                    }
	                    double baseOffset = -(maxBarThick * ((maxBars - 1) / 2.0));
	                    
	                    double baseline = 0.0;
	                    double upperResponseThreshold = 0.0;
	                    double lowerResponseThreshold = 0.0;
	                    Variable[] respVariables = null;
	                    Variable[] selectionVariables = null;
	                    ContinuousRangeToNumericMapper respAxisMapper = null;
	                    ContinuousRangeToNumericMapper respAxisOverridenMapper = null;
	                    int vars2dBars;
	                    if ((vars2dBars = this.barVariableCount) > 0) {
	                        respVariables = barVariableArray;
	                        selectionVariables = barSelectionVariableArray;
	                        respAxisMapper = response1Mapper;
	                        baseline = respBaseline;
	                        upperResponseThreshold = barLineChartModel.getResponseAxisUpperThreshold();
	                        lowerResponseThreshold = barLineChartModel.getResponseAxisLowerThreshold();
	                        respAxisOverridenMapper = respShifted = new ContinuousRangeToNumericMapper();
	                    } else if ((vars2dBars = this.bar2VariableCount) > 0) {
	                        respVariables = bar2VariableArray;
	                        selectionVariables = bar2SelectionVariableArray;
	                        respAxisMapper = response2Mapper;
	                        baseline = response2Baseline;
	                        upperResponseThreshold = barLineChartModel.getResponse2AxisUpperThreshold();
	                        lowerResponseThreshold = barLineChartModel.getResponse2AxisLowerThreshold();
	                        respAxisOverridenMapper = response2ShiftedMapper = new ContinuousRangeToNumericMapper();
	                        respAxisOverridenMapper.setOffset(response1ShiftedForMaxStrideGap);
	                    }
	                    
	                    if (vars2dBars > 0) {
	                        respAxisOverridenMapper.shareMap(respAxisMapper);
	                        respAxisOverridenMapper.input.setValue(baseline);
	                        
	                        // Only the first response variable of the chosen axis is drawn in this
	                        // layout.
	                        final NumericVariable respVar = (NumericVariable) respVariables[0];
	                        final Bar bar = new Bar();
	                        barComposite.addElement(bar);
	                        final int selectionMode = (selectionVariables != null && selectionVariables.length > 0) ? 7 : 5;
	                        Util.selectEnable(bar, respVariables[0], selectionMode);
	                        bar.setTwoD(!depthCell);
	                        bar.thickness.setValue(maxBarThick);
	                        bar.marker3DShape.setValue(barLineChartModel.getBarShape() == GraphConstants.BAR_SHAPE_CYLINDER ? 1 : 0);
	                        final boolean outlineOn = globalOutline.getVisibilityPolicy() == GraphConstants.TRUE
	                            || globalOutline.getVisibilityPolicy() == GraphConstants.AUTOMATIC && bar.thickness.getValue() > 3.0;
	                        bar.edgeOn.setValue(outlineOn);
	                        bar.edgeColor.setValue(globalOutline.getColor());
	                        bar.edgeWidth.setValue(globalOutline.getThickness().getMagnitude("px"));
	                        bar.verticalOn.setValue(this.isVerticalOrientation);
	                        
	                        if (this.styleByVariable instanceof StringVariable) {
	                            _applyFillStyle(bar, cellModel.getValueToFillStyle(), (StringVariable) this.styleByVariable);
	                        } else if (this.styleByVariable instanceof NumericVariable) {
	                            _applyNumericStyleByColors(bar, (NumericVariable) this.styleByVariable, this.barLineChartModel, this.cellModel, baseline);
	                        }
	                        
	                        _applyThreshold(bar, baseline, lowerResponseThreshold, upperResponseThreshold,
	                            this.lowerThresholdFillStyle, this.upperThresholdFillStyle, respVar.value, respAxisMapper);

	                        final ContinuousRangeToNumericMapper endValueMapper = new ContinuousRangeToNumericMapper();
	                        endValueMapper.shareMap(respAxisMapper);
	                        endValueMapper.input.connectFrom(respVar.value);
	                        bar.position.connectFrom(this.categoryAxisMapper);
	                        bar.startValue.connectFrom(respAxisOverridenMapper);
	                        bar.endValue.connectFrom(endValueMapper);
	                        
	                        if (selectionVariables != null
	                                && selectionVariables.length > 0
	                                && selectionVariables[0] instanceof NumericVariable
	                                && (cellModel.getRuleTargetIdentifier() == null
	                                || cellModel.getRuleTargetIdentifier().equals(respVariables[0].getLabel()))) {
	                            bar.highlightOn.connectFrom(((NumericVariable) selectionVariables[0]).value);
	                            if (this.selectedPercentageVariable != null) {
	                                bar.highlightPercentage.connectFrom(this.selectedPercentageVariable.value);
	                            }
	                            bar.highlightFillColor.setValue(graphModel.getBrushModel().getSelectionColor());
	                            bar.highlightEdgeColor.setValue(graphModel.getBrushModel().getSelectionAccentColor());
	                        }
	                      
	                        // Place the subgroup bars side by side within each category
	                        final AccumulatorByCategory barCategoryAxisAccumulator = new AccumulatorByCategory();
	                        // The accumulator adds maxBarThick per row within a category, starting
	                        // from baseOffset; with the example above the first row of a category
	                        // sits at -10, the second at 0, the third at 10.
	                        barCategoryAxisAccumulator.setPostAccumulate(true);
	                        barCategoryAxisAccumulator.category.connectFrom(this.categoryVariable.category);
	                        barCategoryAxisAccumulator.setStartValue(baseOffset);
	                        barCategoryAxisAccumulator.input.setValue(maxBarThick);
	                        if (this.isVerticalOrientation) {
	                            bar.transform.translateX.connectFrom(barCategoryAxisAccumulator);
	                        } else {
	                            bar.transform.translateY.connectFrom(barCategoryAxisAccumulator);
	                        }

	                        for (int loop3 = 0; loop3 < 2; loop3++) {
	                            int labelContentType = 0;
	                            Variable[] variableArray = null;
	                            AdvancedTextStyle advTextStyle = null;
	                            switch (loop3) {
	                            case 0:
	                                variableArray = this.insideBarLabelVariableArray;
	                                labelContentType = barLineChartModel.getInsideBarLabelContent();
	                                advTextStyle = insideBarLabelTextStyle;
	                                break;
	                            case 1:
	                                variableArray = this.outsideBarLabelVariableArray;
	                                labelContentType = barLineChartModel.getOutsideBarLabelContent();
	                                advTextStyle = this.outsideBarLabelTextStyle;
	                                break;
	                            }
	                            
	                            Variable appliedVar = (variableArray == null) ? null : variableArray[0];
	                            if (labelContentType == GraphConstants.DATA_LABEL_RESPONSE) {
	                                appliedVar = new StringVariable();
	                                ((StringVariable) appliedVar).connectFrom(respVar);
	                            } else if (labelContentType == GraphConstants.DATA_LABEL_CATEGORY) {
	                                appliedVar = this.categoryVariable;
	                            }
	                            
	                            if (appliedVar != null) {
	                                StringPipe output = appliedVar instanceof StringVariable
	                                    ? ((StringVariable) appliedVar).formattedValue : ((NumericVariable) appliedVar).formattedValue;
	                                
	                                // Labels get a matching accumulator so each label follows its
	                                // row's slot.
	                                final AccumulatorByCategory barEndLabelAccumulator = new AccumulatorByCategory();
	                                barEndLabelAccumulator.setPostAccumulate(true);
	                                barEndLabelAccumulator.category.connectFrom(this.categoryVariable.category);
	                                barEndLabelAccumulator.input.setValue(maxBarThick);
	                                barEndLabelAccumulator.setStartValue(baseOffset);
	                                
	                                _addLabels(labels, output, this.categoryAxisMapper, barEndLabelAccumulator,
	                                    endValueMapper, this.isVerticalOrientation ? null : new Double(5.0),
	                                    thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null,
	                                    respVar.value, baseline, advTextStyle,
	                                    loop3 == 0, this.isVerticalOrientation, 0, false);
	                            }
	                        }
	                    }
	                }
	            }
	            
	            // Lines and their markers use two composites, both clipped to the data area in 2D.
	            if (this.totalLineVariableCount > 0 && this.categoryVariable.getValueCount() > 0) {
	                lineComposite = _composite(null);
	                if (!depthCell) {
	                    lineComposite.setClipBounds(box);
	                }
	                lineMarkerComposite = _composite(null);
	                if (!depthCell) {
	                    lineMarkerComposite.setClipBounds(box);
	                }
	 
	                // With subgroups each line variable gets a Switch whose choice follows each
	                // row's subgroup index, holding one connector per subgroup value, so the rows
	                // of each subgroup form their own line.
	                if (this.subgroupVariable != null) {
	                    // One line per subgroup value, chosen by a switch
	                    for (int loop = 1; loop <= 2; loop++) {
	                        int offset = 0;
	                        int count = 0;
	                        Variable[] variables = null;
	                        Variable[] selectionVariables = null;
	                        ContinuousRangeToNumericMapper respAxisMapper = null;
	                        double yIntercept = 0.0;
	                        switch (loop) {
	                        case 1:
	                            count = this.lineVariableCount;
	                            variables = lineVariableArray;
	                            selectionVariables = lineSelectionVariableArray;
	                            respAxisMapper = response1Mapper;
	                            yIntercept = respBaseline;
	                            break;
	                        case 2:
	                            count = this.line2VariableCount;
	                            variables = line2VariableArray;
	                            selectionVariables = line2SelectionVariableArray;
	                            respAxisMapper = response2Mapper;
	                            // Secondary lines index label variables after the primary ones.
	                            offset = this.lineVariableCount;
	                            yIntercept = response2Baseline;
	                            break;
	                        }
	                        for (int loop2 = 0; loop2 < count; loop2++) {
	                            final NumericVariable respVar = (NumericVariable) variables[loop2];
	                            if (respVar == null) {
	                                continue;
	                            }
	                            // Each line variable's values go through its axis map to screen
	                            // positions shared by connector and marker.
	                            final ContinuousRangeToNumericMapper lineYAxisMapper = new ContinuousRangeToNumericMapper();
	                            lineYAxisMapper.shareMap(respAxisMapper);
	                            lineYAxisMapper.input.connectFrom(respVar.value);
	                             
	                            // The switch itself is not selectable; markers carry the
	                            // selection.
	                            final Switch laxswitch = new Switch();
	                            laxswitch.selectEnabled.setValue(false);
	                            lineComposite.addElement(laxswitch);
	                            if (fillAreas) {
	                                laxswitch.transform.translateZ.setValue(-thetaViewDepth);
	                            }
	                            laxswitch.whichChoice.connectFrom(this.subgroupVariable.category);
	
	                            Double markerRadius = null;
	                            Switch marswitch = null;
	                            // A parallel switch for markers when markers are enabled.
	                            if (barLineChartModel.isMarkerEnabled()) {
	                                marswitch = new Switch();
	                                lineMarkerComposite.addElement(marswitch);
	                                if (fillAreas) {
	                                    marswitch.transform.translateZ.setValue(-thetaViewDepth);
	                                }
	                                marswitch.whichChoice.connectFrom(this.subgroupVariable.category);
	                            }
	                            
	                            final Hashtable valToLineStyleMap = cellModel.getValueToLineStyle();
	                            final Hashtable valToFillStyleMap = cellModel.getValueToFillStyle();
	                            final Hashtable valToMarkerStyleMap = cellModel.getValueToMarkerStyle();
	                            // Styles are looked up per subgroup value in the cell model's
	                            // tables; a missing value is looked up by its missing-value
	                            // object, and a missing table gives null styles.
	                            final int numSubGroups = this.subgroupVariable.getUniqueValueCount();
	                            for (int j = 0; j < numSubGroups; j++) {
	                                Object groupValue;
	                                try {
	                                    groupValue = this.subgroupVariable.uniqueValue.getValue(j);
	                                } catch (MissingValueException ex) {
	                                    groupValue = ex.getMissingValue();
	                                }
	                                
	                                final StrokeLineStyle theLineStyle =
	                                    (StrokeLineStyle) ((valToLineStyleMap != null) ? valToLineStyleMap.get(groupValue) : null);
	                                final MarkerStyle theMarkerStyle =
	                                    (MarkerStyle) ((valToMarkerStyleMap != null) ? valToMarkerStyleMap.get(groupValue) : null);
	                                // Area fill only when the model enables it.
	                                final FillStyle theFillStyle = (FillStyle) (this.barLineChartModel.isFillAreaEnabled()
	                                    && valToFillStyleMap != null ? valToFillStyleMap.get(groupValue) : null);
	                                
	                                // A null line style gives a hidden, unselectable connector;
	                                // see newLineConnector.
	                                final FilledLineConnector theLine = newLineConnector(theLineStyle, theMarkerStyle,
	                                    this.barLineChartModel.isInterpolationEnabled(),
	                                    this.barLineChartModel.isMarkerEnabled());
	                                laxswitch.addChoice(theLine);
	                                if (fillAreas) {
	                                    theLine.transform.translateZ.setValue(-thetaViewDepth);
	                                }
	                               
	                                // Unsummarized data not ordered by value is cached in its row order
	                                if (!this.dataSource.getSummarizationEnabled() && (theMarkerStyle == null || theMarkerStyle.getConnectionOrder() != MarkerStyle.CONNECTION_ORDER_DATA)) {
	                                    final NumericCache ordCatCache = new NumericCache();
	                                    final NumericCache ordRespCache = new NumericCache();
	                                    ordCatCache.input.connectFrom(this.categoryAxisMapper.value);
	                                    ordRespCache.input.connectFrom(lineYAxisMapper.value);
	                                    theLine.pointX.connectFrom(ordCatCache);
	                                    theLine.pointY.connectFrom(ordRespCache);
	                                } else {
	                                    theLine.pointX.connectFrom(this.categoryAxisMapper);
	                                    theLine.pointY.connectFrom(lineYAxisMapper);
	                                }
	                                theLine.setSkipMissingOn(this.barLineChartModel.isSkipMissing());
	                                
	                                // A visible fill closes the area against a plane at the axis
	                                // baseline: the baseline is mapped to screen, read once, and a
	                                // plane at that y is built. A missing result leaves 0.
	                                // Example: baseline 0 mapped to 40 px gives the plane y = 40.
	                                if (theFillStyle != null && theFillStyle.isVisible()) {
	                                    theLine.fillOn.setValue(true);
	                                    theLine.fillColor.setValue(theFillStyle.getSolidFillColor());
	                                    final ContinuousRangeToNumericMapper responseBaseline =
	                                        respShifted = new ContinuousRangeToNumericMapper();
	                                    responseBaseline.shareMap(respAxisMapper);
	                                    responseBaseline.input.setValue(yIntercept);
	                                    double yIntercept2 = 0.0;
	                                    try {
	                                        yIntercept2 = responseBaseline.getValue(0);
	                                    } catch (MissingValueException ex) {
	                                    }
	                                    theLine.setFillToPlane(new Plane(new Vec3d(0.0, yIntercept2, 0.0),
	                                        new Vec3d(1.0, yIntercept2, 0.0), new Vec3d(0.0, yIntercept2, 1.0)));
	                                }
	                               
	                                // A marker only when markers are on and the subgroup has a
	                                // marker style; it goes into the subgroup's slot of the marker
	                                // switch.
	                                if (this.barLineChartModel.isMarkerEnabled() && theMarkerStyle != null) {
	                                    final Marker theMarker = new Marker();
	                                    final int selectionMode = (selectionVariables != null && selectionVariables.length > loop2) ? 7 : 5;
	                                    Util.selectEnable(theMarker, variables[loop2], selectionMode);
	                                    marswitch.addChoice(theMarker);
	                                    theMarker.coordX.connectFrom(this.categoryAxisMapper);
	                                    theMarker.coordY.connectFrom(lineYAxisMapper);
	                                    theMarker.setFast(false);
	                                    if (fillAreas) {
	                                        theMarker.transform.translateZ.setValue(-thetaViewDepth);
	                                    }
	                                    // Hidden or SYMBOL_NONE markers stay in place with type -1
	                                    // and transparent colors. Visible ones take the style
	                                    // color, and the edge takes the global outline color only
	                                    // when the outline policy is TRUE.
	                                    if (theMarkerStyle.isVisible() && theMarkerStyle.getSymbol() != MarkerStyle.SYMBOL_NONE) {
	                                        theMarker.type.setValue(theMarkerStyle.getSymbol());
	                                        theMarker.color.setValue(theMarkerStyle.getColor());
	                                        if (globalOutline.getVisibilityPolicy() == GraphConstants.TRUE) {
	                                            theMarker.edgeColor.setValue(globalOutline.getColor());
	                                        } else {
	                                            theMarker.edgeColor.setValue(theMarkerStyle.getColor());
	                                        }
	                                    } else {
	                                        theMarker.type.setValue(-1);
	                                        theMarker.color.setValue(INVISIBLE_COLOR);
	                                        theMarker.edgeColor.setValue(INVISIBLE_COLOR);
	                                    }
	                                    // Size is the style size in px; half of it is kept as
	                                    // markerRadius and becomes the gap for the marker labels.
	                                    markerRadius = new Double(theMarkerStyle.getSize().getMagnitude("px") / 2.0);
	                                    theMarker.size.setValue((int) (markerRadius * 2.0));
	                                    
	                                    if (selectionVariables != null
	                                            && selectionVariables.length > loop2
	                                            && selectionVariables[loop2] instanceof NumericVariable
	                                            && (cellModel.getRuleTargetIdentifier() == null
	                                            || cellModel.getRuleTargetIdentifier().equals(variables[loop2].getLabel()))) {
	                                        theMarker.highlightOn.connectFrom(((NumericVariable) selectionVariables[loop2]).value);
	                                        theMarker.highlightFillColor.setValue(graphModel.getBrushModel().getSelectionColor());
	                                        theMarker.highlightEdgeColor.setValue(graphModel.getBrushModel().getSelectionAccentColor());
	                                    }
	                                }
	                            }
	                            
	                            // Only the pass with loop3 == 1 runs, so marker labels use the
	                            // outside-marker content and text style and are never placed as
	                            // inside labels. Z offset mode is 1 with filled areas, otherwise
	                            // 2.
	                            for (int loop3 = 1; loop3 < 2; loop3++) {
	                                int labelContentType = 0;
	                                Variable[] variableArray = null;
	                                AdvancedTextStyle advTextStyle = null;
	                                switch (loop3) {
	                                case 0:
	                                    variableArray = outsideMarkerLabelVariableArray;
	                                    labelContentType = this.barLineChartModel.getOutsideMarkerLabelContent();
	                                    advTextStyle = this.barLineChartModel.getOutsideMarkerLabelTextStyle();
	                                    break;
	                                case 1:
	                                    variableArray = outsideMarkerLabelVariableArray;
	                                    labelContentType = this.barLineChartModel.getOutsideMarkerLabelContent();
	                                    advTextStyle = this.barLineChartModel.getOutsideMarkerLabelTextStyle();
	                                    break;
	                                }
	                                // Label variables indexed by position across both axes, modulo
	                                // the array length.
	                                Variable appliedVar = (variableArray == null) ? null
	                                    : variableArray[(loop2 + offset) % variableArray.length];
	                                if (labelContentType == GraphConstants.DATA_LABEL_RESPONSE) {
	                                    appliedVar = new StringVariable();
	                                    ((StringVariable) appliedVar).connectFrom(respVar);
	                                } else if (labelContentType == GraphConstants.DATA_LABEL_CATEGORY) {
	                                    appliedVar = this.categoryVariable;
	                                }
	                                
	                                if (appliedVar != null) {
	                                    _addLabels(labels,
	                                        appliedVar instanceof StringVariable
	                                            ? ((StringVariable) appliedVar).formattedValue : ((NumericVariable) appliedVar).formattedValue,
	                                        categoryAxisMapper, null, lineYAxisMapper, markerRadius,
	                                        thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null,
	                                        respVar.value, yIntercept, advTextStyle,
	                                        loop3 == 0, this.isVerticalOrientation, fillAreas ? 1 : 2, false);
	                                }
	                            }
	                        }
	                    }
	                } else {
	                    // Without subgroups, one connector per line variable, styled from the
	                    // palettes.
	                    for (int loop = 1; loop <= 2; loop++) {
	                        int offset = 0;
	                        int count = 0;
	                        Variable[] variables = null;
	                        Variable[] selectionVariables = null;
	                        ContinuousRangeToNumericMapper respAxisMapper = null;
	                        double yIntercept = 0.0;
	                        switch (loop) {
	                        case 1:
	                            count = this.lineVariableCount;
	                            variables = lineVariableArray;
	                            selectionVariables = lineSelectionVariableArray;
	                            respAxisMapper = response1Mapper;
	                            yIntercept = respBaseline;
	                            break;
	                        case 2:
	                            count = this.line2VariableCount;
	                            variables = line2VariableArray;
	                            selectionVariables = line2SelectionVariableArray;
	                            respAxisMapper = response2Mapper;
	                            yIntercept = response2Baseline;
	                            offset = this.lineVariableCount;
	                            break;
	                        }
	                        for (int loop2 = 0; loop2 < count; loop2++) {
	                            final NumericVariable respVar = (NumericVariable) variables[loop2];
	                            if (respVar == null) {
	                                continue;
	                            }
	                            
	                            final ContinuousRangeToNumericMapper lineYAxisMapper = new ContinuousRangeToNumericMapper();
	                            lineYAxisMapper.shareMap(respAxisMapper);
	                            lineYAxisMapper.input.connectFrom(respVar.value);
	                            
	                            // Palette index continues after the bars: loop2 + offset +
	                            // totalBarVariableCount. Example: 2 bar variables and one line
	                            // give entry 2.
	                            final StrokeLineStyle theLineStyle =
	                                lineStyles[(loop2 + offset + this.totalBarVariableCount) % lineStyles.length];
	                            final MarkerStyle theMarkerStyle =
	                                markerStyles[(loop2 + offset + this.totalBarVariableCount) % markerStyles.length];
	                            final FillStyle theFillStyle = this.barLineChartModel.isFillAreaEnabled()
	                                ? fillStyles[(loop2 + offset + this.totalBarVariableCount) % fillStyles.length] : null;
	                            
	                            final FilledLineConnector theLine = newLineConnector(theLineStyle, theMarkerStyle,
	                                this.barLineChartModel.isInterpolationEnabled(),
	                                this.barLineChartModel.isMarkerEnabled());
	                            lineComposite.addElement(theLine);
	                            theLine.setSkipMissingOn(this.barLineChartModel.isSkipMissing());
	                            
	                            // Unsummarized data not ordered by value is cached in its row order
	                            if (!this.dataSource.getSummarizationEnabled() && theMarkerStyle.getConnectionOrder() != MarkerStyle.CONNECTION_ORDER_DATA) {
	                                final NumericCache ordCatCache = new NumericCache();
	                                final NumericCache ordRespCache = new NumericCache();
	                                ordCatCache.input.connectFrom(this.categoryAxisMapper.value);
	                                ordRespCache.input.connectFrom(lineYAxisMapper.value);
	                                theLine.pointX.connectFrom(ordCatCache);
	                                theLine.pointY.connectFrom(ordRespCache);
	                            } else {
	                                theLine.pointX.connectFrom(this.categoryAxisMapper);
	                                theLine.pointY.connectFrom(lineYAxisMapper);
	                            }
	                            if (fillAreas) {
	                                theLine.transform.translateZ.setValue(-thetaViewDepth);
	                            }
	                           
	                            if (theFillStyle != null && theFillStyle.isVisible()) {
	                                theLine.fillOn.setValue(true);
	                                theLine.fillColor.setValue(theFillStyle.getSolidFillColor());
	                                final ContinuousRangeToNumericMapper responseBaseline =
	                                    respShifted = new ContinuousRangeToNumericMapper();
	                                responseBaseline.shareMap(respAxisMapper);
	                                responseBaseline.input.setValue(yIntercept);
	                                double yIntercept2 = 0.0;
	                                try {
	                                    yIntercept2 = responseBaseline.getValue(0);
	                                } catch (MissingValueException ex) {
	                                }
	                                theLine.setFillToPlane(new Plane(new Vec3d(0.0, yIntercept2, 0.0),
	                                    new Vec3d(1.0, yIntercept2, 0.0), new Vec3d(0.0, yIntercept2, 1.0)));
	                            }

	                            // markerRadius stays null unless a visible marker sets it; a null
	                            // radius means the labels get no gap.
	                            Double markerRadius = null;
	                            if (this.barLineChartModel.isMarkerEnabled()) {
	                                // A string style-by variable with a single response gives one
	                                // marker per style-by value in a switch chosen by the row's
	                                // style-by index, with marker styles from the palette by value
	                                // index.
	                                if (styleByVariable instanceof StringVariable
	                                        && (this.totalBarVariableCount + totalLineVariableCount) < 2) {
	                                    // One marker per style-by value, chosen by a switch
	                                    final Switch theSwitch = new Switch();
	                                    lineMarkerComposite.addElement(theSwitch);
	                                    if (fillAreas) {
	                                        theSwitch.transform.translateZ.setValue(-thetaViewDepth);
	                                    }
	                                    theSwitch.whichChoice.connectFrom(((StringVariable) styleByVariable).category);
	                                    final int numCats = styleByVariable.getUniqueValueCount();
	                                    for (int loop5 = 0; loop5 < numCats; loop5++) {
	                                        final MarkerStyle markerStyle = markerStyles[loop5 % markerStyles.length];
	                                        if (markerStyle != null) {
	                                            final Marker theMarker = new Marker();
	                                            theSwitch.addChoice(theMarker);
	                                            final int selectionMode = (selectionVariables != null && selectionVariables.length > loop2) ? 7 : 5;
	                                            Util.selectEnable(theMarker, variables[loop2], selectionMode);
	                                            theMarker.coordX.connectFrom(this.categoryAxisMapper);
	                                            theMarker.coordY.connectFrom(lineYAxisMapper);
	                                            theMarker.setFast(false);
	                                            if (fillAreas) {
	                                                theMarker.transform.translateZ.setValue(-thetaViewDepth);
	                                            }
	                                            if (markerStyle.isVisible() && markerStyle.getSymbol() != MarkerStyle.SYMBOL_NONE) {
	                                                theMarker.type.setValue(markerStyle.getSymbol());
	                                                theMarker.color.setValue(markerStyle.getColor());
	                                                if (globalOutline.getVisibilityPolicy() == GraphConstants.TRUE) {
	                                                    theMarker.edgeColor.setValue(globalOutline.getColor());
	                                                } else {
	                                                    theMarker.edgeColor.setValue(markerStyle.getColor());
	                                                }
	                                            } else {
	                                                theMarker.type.setValue(-1);
	                                                theMarker.color.setValue(INVISIBLE_COLOR);
	                                                theMarker.edgeColor.setValue(INVISIBLE_COLOR);
	                                            }
	                                            markerRadius = new Double(markerStyle.getSize().getMagnitude("px") / 2.0);
	                                            theMarker.size.setValue((int) (markerRadius * 2.0));
	                                            
	                                            if (selectionVariables != null
	                                                    && selectionVariables.length > loop2
	                                                    && selectionVariables[loop2] instanceof NumericVariable
	                                                    && (cellModel.getRuleTargetIdentifier() == null
	                                                    || cellModel.getRuleTargetIdentifier().equals(variables[loop2].getLabel()))) {
	                                                theMarker.highlightOn.connectFrom(((NumericVariable) selectionVariables[loop2]).value);
	                                                theMarker.highlightFillColor.setValue(graphModel.getBrushModel().getSelectionColor());
	                                                theMarker.highlightEdgeColor.setValue(graphModel.getBrushModel().getSelectionAccentColor());
	                                            }
	                                        }
	                                    }
	                                } else {
	                                    // Otherwise one marker per line variable.
	                                    final Marker theMarker = new Marker();
	                                    lineMarkerComposite.addElement(theMarker);
	                                    final int selectionMode = (selectionVariables != null && selectionVariables.length > loop2) ? 7 : 5;
	                                    Util.selectEnable(theMarker, variables[loop2], selectionMode);
	                                    theMarker.coordX.connectFrom(this.categoryAxisMapper);
	                                    theMarker.coordY.connectFrom(lineYAxisMapper);
	                                    
	                                    // Visible markers. A numeric style-by variable with a
	                                    // single response colors them per row, preferring the
	                                    // continuous color map over the discrete one; otherwise
	                                    // they take the style color.
	                                    if (theMarkerStyle != null && theMarkerStyle.isVisible() && theMarkerStyle.getSymbol() != MarkerStyle.SYMBOL_NONE) {
	                                        if (fillAreas) {
	                                            theMarker.transform.translateZ.setValue(-thetaViewDepth);
	                                        }
	                                        theMarker.type.setValue(theMarkerStyle.getSymbol());
	                                        if (styleByVariable instanceof NumericVariable
	                                                && (this.totalBarVariableCount + totalLineVariableCount) < 2) {
	                                            final ContinuousRangeToColorMapper valueToContinuousColor = cellModel.getValueToContinuousColor();
	                                            final DiscreteRangeToColorMapper valueToDiscreteColor = cellModel.getValueToDiscreteColor();
	                                            if (valueToContinuousColor != null) {
	                                                final ContinuousRangeToColorMapper rtc = new ContinuousRangeToColorMapper();
	                                                rtc.shareMap(valueToContinuousColor);
	                                                rtc.input.connectFrom(((NumericVariable) styleByVariable).value);
	                                                theMarker.color.connectFrom(rtc);
	                                            } else if (valueToDiscreteColor != null) {
	                                                final DiscreteRangeToColorMapper rtc = new DiscreteRangeToColorMapper();
	                                                rtc.shareMap(valueToDiscreteColor);
	                                                rtc.input.connectFrom(((NumericVariable) styleByVariable).value);
	                                                theMarker.color.connectFrom(rtc);
	                                            }
	                                        } else {
	                                            theMarker.color.setValue(theMarkerStyle.getColor());
	                                        }
	                                        if (globalOutline.getVisibilityPolicy() == GraphConstants.TRUE) {
	                                            theMarker.edgeColor.setValue(globalOutline.getColor());
	                                        } else {
	                                            theMarker.edgeColor.setValue(theMarkerStyle.getColor());
	                                        }
	                                        markerRadius = new Double(theMarkerStyle.getSize().getMagnitude("px") / 2.0);
	                                        theMarker.size.setValue((int) (markerRadius * 2.0));
	                                    } else {
	                                        theMarker.type.setValue(-1);
	                                        theMarker.color.setValue(INVISIBLE_COLOR);
	                                        theMarker.edgeColor.setValue(INVISIBLE_COLOR);
	                                    }
	                                    
	                                    if (selectionVariables != null
	                                            && selectionVariables.length > loop2
	                                            && selectionVariables[loop2] instanceof NumericVariable
	                                            && (cellModel.getRuleTargetIdentifier() == null
	                                            || cellModel.getRuleTargetIdentifier().equals(variables[loop2].getLabel()))) {
	                                        theMarker.highlightOn.connectFrom(((NumericVariable) selectionVariables[loop2]).value);
	                                        theMarker.highlightFillColor.setValue(graphModel.getBrushModel().getSelectionColor());
	                                        theMarker.highlightEdgeColor.setValue(graphModel.getBrushModel().getSelectionAccentColor());
	                                    }
	                                }
	                            }
	                            
	                            for (int loop3 = 1; loop3 < 2; loop3++) {
	                                int labelContentType = 0;
	                                Variable[] variableArray = null;
	                                AdvancedTextStyle advTextStyle = null;
	                                switch (loop3) {
	                                case 0:
	                                    variableArray = outsideMarkerLabelVariableArray;
	                                    labelContentType = this.barLineChartModel.getOutsideMarkerLabelContent();
	                                    advTextStyle = this.outsideMarkerLabelTextStyle;
	                                    break;
	                                case 1:
	                                    variableArray = outsideMarkerLabelVariableArray;
	                                    labelContentType = this.barLineChartModel.getOutsideMarkerLabelContent();
	                                    advTextStyle = this.outsideMarkerLabelTextStyle;
	                                    break;
	                                }
	                                Variable appliedVar = (variableArray == null) ? null
	                                    : variableArray[(loop2 + offset) % variableArray.length];
	                                if (labelContentType == GraphConstants.DATA_LABEL_RESPONSE) {
	                                    appliedVar = new StringVariable();
	                                    ((StringVariable) appliedVar).connectFrom(respVar);
	                                } else if (labelContentType == GraphConstants.DATA_LABEL_CATEGORY) {
	                                    appliedVar = this.categoryVariable;
	                                }
	       
	                                if (appliedVar != null) {
	                                    _addLabels(labels,
	                                        appliedVar instanceof StringVariable
	                                            ? ((StringVariable) appliedVar).formattedValue : ((NumericVariable) appliedVar).formattedValue,
	                                        categoryAxisMapper, null, lineYAxisMapper, markerRadius,
	                                        thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null,
	                                        respVar.value, yIntercept, advTextStyle,
	                                        loop3 == 0, this.isVerticalOrientation, fillAreas ? 1 : 2, false);
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	            
	            // Axis wall, only when the wall fill is visible: a box with reversed normals
	            // behind the data in 3D, or a background grid in 2D.
	            if (barLineChartModel.getAxisWallModel().getWallFillStyle().isVisible()) {
	                final FillStyle wallFillStyle = barLineChartModel.getAxisWallModel().getWallFillStyle();
	                if (depthCell) {
	                    final Box wallBox = new Box();
	                    wallComposite = _composite(wallComposite);
	                    wallComposite.addElement(wallBox);
	                    wallBox.selectEnabled.setValue(false);
	                    wallBox.setNormalsReversed(true);
	                    // The box is sized to the plot with its offsets and the full depth,
	                    // centred on it, and pushed back by half the depth.
	                    wallBox.sizeX.setValue(xLength + xStartOffset + xEndOffset - 1.0);
	                    wallBox.sizeY.setValue(yLength + yStartOffset + yEndOffset);
	                    wallBox.sizeZ.setValue(thetaViewDepth);
	                    wallBox.transform.translateX.setValue(-xStartOffset / 2.0 + (xLength + xEndOffset) / 2.0 - 1.0);
	                    wallBox.transform.translateY.setValue(-yStartOffset / 2.0 + (yLength + yEndOffset) / 2.0);
	                    wallBox.transform.translateZ.setValue(-thetaViewDepth / 2.0);
	                    wallBox.origin.setValue(0);
	                    wallBox.color.setValue(wallFillStyle.getSolidFillColor());
	                    wallBox.fillOn.setValue(true);
	                    wallBox.edgeOn.setValue(true);
	                    wallBox.edgeColor.setValue(graphModel.getFrameLineStyle().getColor());
	                } else {
	                    // In 2D the wall is a grid with no border whose background is the wall
	                    // color.
	                    final Grid grid = new Grid();
	                    wallComposite = _composite(wallComposite);
	                    wallComposite.addElement(grid);
	                    grid.selectEnabled.setValue(false);
	                    grid.getStyle().setBorderOn(false);
	                    grid.getStyle().setBackgroundColor(wallFillStyle.getSolidFillColor());
	                    // Vertical: the grid starts at the negative offsets and spans the cell
	                    // width less the category title and one pixel; it moves one pixel right
	                    // when there are no primary responses.
	                    if (this.isVerticalOrientation) {
	                        grid.transform.translateX.setValue(-xStartOffset
	                            + ((barVariableCount + lineVariableCount) > 0 ? 0 : 1));
	                        grid.transform.translateY.setValue(-yStartOffset);
	                        grid.setWidth(bounds.width - catTitleWidth - 1);
	                        grid.setHeight(yLength + yStartOffset + yEndOffset);
	                    } else {
	                        grid.transform.translateX.setValue(-xStartOffset);
	                        grid.transform.translateY.setValue(-yStartOffset);
	                        grid.setHeight(bounds.height - catTitleHeight - 1);
	                        grid.setWidth(xLength + xStartOffset + xEndOffset);
	                    }
	
	                    // Gradient walls map the fill direction to a grid direction; any direction
	                    // not listed keeps 1, and for it begin and end colors are swapped.
	                    if (wallFillStyle.getFillType() == FillStyle.FILL_TYPE_GRADIENT) {
	                        final GridStyle gridStyle = grid.getStyle();
	                        gridStyle.setBackgroundOn(true);
	                        gridStyle.setGradientOn(true);
	                        int gradientDirection = 1;
	                        switch (wallFillStyle.getGradientFill()) {
	                        case FillStyle.GRADIENT_FILL_LEFT_TO_RIGHT:
	                            gradientDirection = 0;
	                            break;
	                        case FillStyle.GRADIENT_FILL_DIAGONAL_UP:
	                            gradientDirection = 2;
	                            break;
	                        case FillStyle.GRADIENT_FILL_DIAGONAL_DOWN:
	                            gradientDirection = 3;
	                            break;
	                        }
	                        if (gradientDirection == 1) {
	                            gridStyle.setBackgroundColor(wallFillStyle.getGradientFillEndColor());
	                            gridStyle.setBackgroundColor2(wallFillStyle.getGradientFillBeginColor());
	                        } else {
	                            gridStyle.setBackgroundColor(wallFillStyle.getGradientFillBeginColor());
	                            gridStyle.setBackgroundColor2(wallFillStyle.getGradientFillEndColor());
	                        }
	                        gridStyle.setGradientDirection(gradientDirection);
	                    }
	                }
	            }
	            
	            // Primary response grid when its policy is TRUE, or AUTOMATIC in 3D; lines sit at
	            // the unique values of the response mapper across the data area.
	            if (responseAxisCellModel != null
	                    && (barLineChartModel.getResponseAxisModel().getGridLineStyle().getVisibilityPolicy() == GraphConstants.TRUE
	                    || barLineChartModel.getResponseAxisModel().getGridLineStyle().getVisibilityPolicy() == GraphConstants.AUTOMATIC && depthCell)) {
	                final Grid verticalGrid = new Grid();
	                verticalGrid.selectEnabled.setValue(false);
	                if (this.isVerticalOrientation) {
	                    verticalGrid.transform.translateX.setValue(-xStartOffset);
	                    verticalGrid.setWidth(xLength + xStartOffset + xEndOffset - (depthCell ? 0 : 1));
	                    verticalGrid.horizontalLineOffset.connectFrom(responseAxisCellModel.getMapper().uniqueValue);
	                    verticalGrid.setHeight(yLength + yStartOffset + yEndOffset);
	                } else {
	                    verticalGrid.transform.translateY.setValue(-yStartOffset);
	                    verticalGrid.setHeight(yLength + yStartOffset + yEndOffset - (depthCell ? 0 : 1));
	                    verticalGrid.verticalLineOffset.connectFrom(responseAxisCellModel.getMapper().uniqueValue);
	                    verticalGrid.setWidth(xLength + xStartOffset + xEndOffset);
	                }
	                
	                // Front grids go to the front layer; others to the back layer, pushed to the
	                // back wall in 3D.
	                if (barLineChartModel.getResponseAxisModel().isGridInFront()) {
	                    gridFrontComposite = _composite(gridFrontComposite);
	                    gridFrontComposite.addElement(verticalGrid);
	                } else {
	                    responseGridBackComposite = _composite(responseGridBackComposite);
	                    responseGridBackComposite.addElement(verticalGrid);
	                    verticalGrid.transform.translateZ.setValue(-thetaViewDepth + 1.0);
	                }

	                // Color, width and stipple come from the axis grid line style.
	                final GridStyle gridStyle = verticalGrid.getStyle();
	                gridStyle.setBorderOn(false);
	                gridStyle.setBackgroundOn(false);
	                final StrokeLineStyle lineStyle = barLineChartModel.getResponseAxisModel().getGridLineStyle();
	                gridStyle.setMajorLineColor(lineStyle.getColor());
	                final GTKUtil.LineAttributes attr = GTKUtil.getLineAttributes(lineStyle);
	                gridStyle.setLineWidth(attr.lineWidth);
	                gridStyle.setStipple(attr.stipplePattern, attr.stippleFactor);
	                
	                if (depthCell) {
	                    // Grid line continued across the floor
	                    final LineSegment floorlineAxis = new LineSegment();
	                    // Floor lines go into the wall layer with the grid's width and stipple,
	                    // from z 0 to the back wall.
	                    wallComposite = _composite(wallComposite);
	                    wallComposite.addElement(floorlineAxis);
	                    floorlineAxis.selectEnabled.setValue(false);
	                    if (this.isVerticalOrientation) {
	                        floorlineAxis.beginX.setValue(-xStartOffset);
	                        floorlineAxis.endX.setValue(-xStartOffset);
	                        floorlineAxis.beginY.connectFrom(responseAxisCellModel.getMapper().uniqueValue);
	                        floorlineAxis.endY.connectFrom(responseAxisCellModel.getMapper().uniqueValue);
	                    } else {
	                        floorlineAxis.beginY.setValue(-yStartOffset);
	                        floorlineAxis.endY.setValue(-yStartOffset);
	                        floorlineAxis.beginX.connectFrom(responseAxisCellModel.getMapper().uniqueValue);
	                        floorlineAxis.endX.connectFrom(responseAxisCellModel.getMapper().uniqueValue);
	                    }
	                    floorlineAxis.beginZ.setValue(0.0);
	                    floorlineAxis.endZ.setValue(-thetaViewDepth + 1.0);
	                    floorlineAxis.color.setValue(lineStyle.getColor());
	                    floorlineAxis.lineWidth.setValue(gridStyle.getLineWidth());
	                    floorlineAxis.setStipple(gridStyle.getStipplePattern(), gridStyle.getStippleFactor());
	                }
	            }
	            
	            // Secondary grid only where it differs from the primary one
	            if (response2AxisCellModel != null
	                    && response2AxisCellModel.getMapper() != null
	                    && (barLineChartModel.getResponse2AxisModel().getGridLineStyle().getVisibilityPolicy() == GraphConstants.TRUE
	                    || barLineChartModel.getResponse2AxisModel().getGridLineStyle().getVisibilityPolicy() == GraphConstants.AUTOMATIC && depthCell)
	                    && (responseAxisCellModel == null
	                    || barLineChartModel.getResponseAxisModel().getGridLineStyle().getVisibilityPolicy() != GraphConstants.TRUE
	                    && (barLineChartModel.getResponseAxisModel().getGridLineStyle().getVisibilityPolicy() != GraphConstants.AUTOMATIC || !depthCell)
	                    || responseAxisCellModel.getValueCount().intValue() != response2AxisCellModel.getValueCount().intValue()
	                    || barLineChartModel.getResponseAxisModel().isGridInFront() != barLineChartModel.getResponse2AxisModel().isGridInFront())) {
	                // Drawn only when the secondary grid is visible and the primary would not
	                // already show the same lines: no primary axis, primary grid hidden, different
	                // value counts, or a different front or back choice.
	                final Grid horizontalGrid = new Grid();
	                horizontalGrid.selectEnabled.setValue(false);
	                if (this.isVerticalOrientation) {
	                    // Offset one pixel from the primary grid; the horizontal height is two
	                    // pixels shorter.
	                    horizontalGrid.transform.translateX.setValue(-xStartOffset + 1);
	                    horizontalGrid.setWidth(xLength + xStartOffset + xEndOffset);
	                    horizontalGrid.horizontalLineOffset.connectFrom(response2AxisCellModel.getMapper().uniqueValue);
	                    horizontalGrid.setHeight(yLength + yStartOffset + yEndOffset);
	                } else {
	                    horizontalGrid.transform.translateY.setValue(-yStartOffset + 1);
	                    horizontalGrid.setHeight(yLength + yStartOffset + yEndOffset - 2.0);
	                    horizontalGrid.verticalLineOffset.connectFrom(response2AxisCellModel.getMapper().uniqueValue);
	                    horizontalGrid.setWidth(xLength + xStartOffset + xEndOffset);
	                }
	                
	                if (barLineChartModel.getResponse2AxisModel().isGridInFront()) {
	                    gridFrontComposite = _composite(gridFrontComposite);
	                    gridFrontComposite.addElement(horizontalGrid);
	                } else {
	                    responseGridBackComposite = _composite(responseGridBackComposite);
	                    responseGridBackComposite.addElement(horizontalGrid);
	                    if (depthCell) {
	                        horizontalGrid.transform.translateZ.setValue(-thetaViewDepth + 1.0);
	                    }
	                }

	                final GridStyle gridStyle = horizontalGrid.getStyle();
	                gridStyle.setBorderOn(false);
	                gridStyle.setBackgroundOn(false);
	                final StrokeLineStyle lineStyle = response2AxisCellModel.getAxisModel().getGridLineStyle();
	                gridStyle.setMajorLineColor(lineStyle.getColor());
	                final GTKUtil.LineAttributes attr = GTKUtil.getLineAttributes(lineStyle);
	                gridStyle.setLineWidth(attr.lineWidth);
	                gridStyle.setStipple(attr.stipplePattern, attr.stippleFactor);
	                
	                if (depthCell) {
	                    horizontalGrid.transform.translateZ.setValue(-thetaViewDepth);
	                    final LineSegment floorlineAxis = new LineSegment();
	                    wallComposite = _composite(wallComposite);
	                    wallComposite.addElement(floorlineAxis);
	                    floorlineAxis.selectEnabled.setValue(false);
	                    if (this.isVerticalOrientation) {
	                        floorlineAxis.beginX.setValue(-xStartOffset);
	                        floorlineAxis.endX.setValue(-xStartOffset);
	                        floorlineAxis.beginY.connectFrom(response2AxisCellModel.getMapper().uniqueValue);
	                        floorlineAxis.endY.connectFrom(response2AxisCellModel.getMapper().uniqueValue);
	                    } else {
	                        floorlineAxis.beginY.setValue(-yStartOffset);
	                        floorlineAxis.endY.setValue(-yStartOffset);
	                        floorlineAxis.beginX.connectFrom(response2AxisCellModel.getMapper().uniqueValue);
	                        floorlineAxis.endX.connectFrom(response2AxisCellModel.getMapper().uniqueValue);
	                    }
	                    floorlineAxis.beginZ.setValue(0.0);
	                    floorlineAxis.endZ.setValue(-thetaViewDepth);
	                    floorlineAxis.color.setValue(lineStyle.getColor());
	                    floorlineAxis.lineWidth.setValue(gridStyle.getLineWidth());
	                    floorlineAxis.setStipple(gridStyle.getStipplePattern(), gridStyle.getStippleFactor());
	                }
	            }
	            
	            // Category grid only when its policy is TRUE, with lines at the category
	            // positions.
	            if (categoryAxisCellModel != null
	                    && barLineChartModel.getCategoryAxisModel().getGridLineStyle().getVisibilityPolicy() == GraphConstants.TRUE) {
	                final Grid verticalGrid = new Grid();
	                verticalGrid.selectEnabled.setValue(false);
	                if (this.isVerticalOrientation) {
	                    verticalGrid.transform.translateY.setValue(-yStartOffset);
	                    verticalGrid.setWidth(xLength + xStartOffset + xEndOffset - (depthCell ? 0 : 2));
	                    verticalGrid.setHeight(yLength + yStartOffset + yEndOffset);
	                    verticalGrid.verticalLineOffset.connectFrom(this.categoryAxisCellModel.getMapper().uniqueValue);
	                } else {
	                    verticalGrid.transform.translateX.setValue(-xStartOffset);
	                    verticalGrid.setHeight(yLength + yStartOffset + yEndOffset - (depthCell ? 0 : 2));
	                    verticalGrid.setWidth(xLength + xStartOffset + xEndOffset);
	                    verticalGrid.horizontalLineOffset.connectFrom(this.categoryAxisCellModel.getMapper().uniqueValue);
	                }
	                
	                if (barLineChartModel.getCategoryAxisModel().isGridInFront()) {
	                    gridFrontComposite = _composite(gridFrontComposite);
	                    gridFrontComposite.addElement(verticalGrid);
	                } else {
	                    responseGridBackComposite = _composite(responseGridBackComposite);
	                    responseGridBackComposite.addElement(verticalGrid);
	                    verticalGrid.transform.translateZ.setValue(-thetaViewDepth + 1.0);
	                }
	    
	                final GridStyle gridStyle = verticalGrid.getStyle();
	                gridStyle.setBorderOn(false);
	                gridStyle.setBackgroundOn(false);
	                final StrokeLineStyle lineStyle = barLineChartModel.getCategoryAxisModel().getGridLineStyle();
	                gridStyle.setMajorLineColor(lineStyle.getColor());
	                final GTKUtil.LineAttributes attr = GTKUtil.getLineAttributes(lineStyle);
	                gridStyle.setLineWidth(attr.lineWidth);
	                gridStyle.setStipple(attr.stipplePattern, attr.stippleFactor);
	    
	                if (depthCell) {
	                    final LineSegment floorlineAxis = new LineSegment();
	                    wallComposite = _composite(wallComposite);
	                    wallComposite.addElement(floorlineAxis);
	                    floorlineAxis.selectEnabled.setValue(false);
	                    if (this.isVerticalOrientation) {
	                        floorlineAxis.beginY.setValue(-yStartOffset);
	                        floorlineAxis.endY.setValue(-yStartOffset);
	                        floorlineAxis.beginX.connectFrom(this.categoryAxisCellModel.getMapper().uniqueValue);
	                        floorlineAxis.endX.connectFrom(this.categoryAxisCellModel.getMapper().uniqueValue);
	                    } else {
	                        floorlineAxis.beginX.setValue(-xStartOffset);
	                        floorlineAxis.endX.setValue(-xStartOffset);
	                        floorlineAxis.beginY.connectFrom(this.categoryAxisCellModel.getMapper().uniqueValue);
	                        floorlineAxis.endY.connectFrom(this.categoryAxisCellModel.getMapper().uniqueValue);
	                    }
	                    floorlineAxis.beginZ.setValue(0.0);
	                    floorlineAxis.endZ.setValue(-thetaViewDepth + 1.0);
	                    floorlineAxis.color.setValue(lineStyle.getColor());
	                    floorlineAxis.lineWidth.setValue(gridStyle.getLineWidth());
	                    floorlineAxis.setStipple(gridStyle.getStipplePattern(), gridStyle.getStippleFactor());
	                }
	            }
	            
	            // 2D frame when visible; its offset and size move by a pixel depending on the line
	            // width and on whether primary responses exist, and a frame thicker than 1 px is
	            // one pixel shorter.
	            if (!depthCell && cellModel.getFrameVisible()) {
	                final Grid frame = new Grid();
	                frame.selectEnabled.setValue(false);
	                frame.getStyle().setBorderOn(true);
	                frame.getStyle().setBackgroundOn(false);
	                frame.getStyle().setMajorLineColor(graphModel.getFrameLineStyle().getColor());
	                int frameWidth = (int) graphModel.getFrameLineStyle().getThickness().getMagnitude("px");
	                frame.getStyle().setLineWidth(frameWidth);
	                if (this.isVerticalOrientation) {
	                    if ((barVariableCount + lineVariableCount) < 1) {
	                        if (frameWidth > 1) {
	                            frame.transform.translateX.setValue(-xStartOffset);
	                        } else {
	                            frame.transform.translateX.setValue(-xStartOffset - 1);
	                        }
	                    } else {
	                        frame.transform.translateX.setValue(-xStartOffset - 2);
	                    }
	                    frame.transform.translateY.setValue(-yStartOffset);
	                    frame.setWidth(xLength + xStartOffset + xEndOffset + 1.0);
	                    if (frameWidth > 1) {
	                        frame.setHeight(yLength + yStartOffset + yEndOffset - 1.0);
	                    } else {
	                        frame.setHeight(yLength + yStartOffset + yEndOffset);
	                    }
	                } else {
	                    frame.transform.translateX.setValue(-xStartOffset);
	                    if ((barVariableCount + lineVariableCount) < 1) {
	                        frame.transform.translateY.setValue(-yStartOffset);
	                    } else {
	                        frame.transform.translateY.setValue(-yStartOffset);
	                    }
	                    frame.setWidth(xLength + xStartOffset + xEndOffset - 1.0);
	                    if (frameWidth > 1) {
	                        frame.setHeight(yLength + yStartOffset + yEndOffset - 1.0);
	                    } else {
	                        frame.setHeight(yLength + yStartOffset + yEndOffset);
	                    }
	                }
	                frameComposite = _composite(frameComposite);
	                frameComposite.addElement(frame);
	            }
	            
	            // Primary reference lines: each visible model is mapped through response1Mapper,
	            // drawn with its own line style or the axis line style across the plot, in front
	            // or at the back wall.
	            final int rowNumber = cellModel.getMaxRow();
	            final int columnNumber = cellModel.getMaxColumn();
	            final LineStyle globalDefaultAxisLineStyle = barLineChartModel.getResponseAxisModel().getAxisLineStyle();
	            final ReferenceLineModel[] refLineModels = barLineChartModel.getResponseAxisModel().getReferenceLineModels();
	            if (refLineModels != null) {
	                for (int loop5 = 0; loop5 < refLineModels.length; loop5++) {
	                    if (refLineModels[loop5].isVisible()) {
	                        double value = response1Mapper.getValue(refLineModels[loop5].getPosition());
	                        LineStyle refLnStyle = refLineModels[loop5].getLineStyle();
	                        if (refLnStyle == null) {
	                            refLnStyle = globalDefaultAxisLineStyle;
	                        }
	                        
	                        if (refLnStyle.getVisibilityPolicy() != GraphConstants.FALSE) {
	                            LineSegment axisRef = newLineSegment(refLnStyle);
	                            axisRef.selectEnabled.setValue(false);
	                            if (this.isVerticalOrientation) {
	                                axisRef.beginX.setValue(-xStartOffset);
	                                axisRef.endX.setValue(bounds.width - xStartOffset - 2 - catTitleWidth - thetaViewDepth / 2.0);
	                                axisRef.beginY.setValue(value);
	                                axisRef.endY.setValue(value);
	                            } else {
	                                axisRef.beginY.setValue(-yStartOffset);
	                                axisRef.endY.setValue(bounds.height - yStartOffset - 2 - catTitleHeight - thetaViewDepth / 2.0);
	                                axisRef.beginX.setValue(value);
	                                axisRef.endX.setValue(value);
	                            }
	                            if (refLineModels[loop5].isInFront()) {
	                                referenceFrontComposite = _composite(referenceFrontComposite);
	                                referenceFrontComposite.addElement(axisRef);
	                            } else {
	                                referenceBackComposite = _composite(referenceBackComposite);
	                                referenceBackComposite.addElement(axisRef);
	                                axisRef.transform.translateZ.setValue(-thetaViewDepth);
	                            }
	                        }
	                        
	                        // Labels use the model's text style, else the axis value text style,
	                        // and only inside-low or inside-high placements get one.
	                        final TextStyle valuetextStyle = refLineModels[loop5].getTextStyle() != null
	                            ? refLineModels[loop5].getTextStyle()
	                            : barLineChartModel.getResponseAxisModel().getValueTextStyle();
	                        if (valuetextStyle.isVisible()) {
	                            int labelPlacement = refLineModels[loop5].getLabelPlacement();
	                            if (labelPlacement == GraphConstants.PLACEMENT_INSIDE_LOW || labelPlacement == GraphConstants.PLACEMENT_INSIDE_HIGH) {
	                                final RasterLabel labelText = new RasterLabel();
	                                labelText.selectEnabled.setValue(false);
	                                labelText.trimOn.setValue(false);
	                                labelText.string.setValue(refLineModels[loop5].getLabel());
	                                final Font advTextFont = valuetextStyle.getFont();
	                                labelText.fontName.setValue(advTextFont.getName());
	                                labelText.fontSize.setValue(advTextFont.getSize());
	                                labelText.fontStyle.setValue(advTextFont.getStyle());
	                                labelText.color.setValue(valuetextStyle.getColor());
	                                labelText.shadowColor.setValue(valuetextStyle.getShadowStyle().getColor());
	                                labelText.shadowOn.setValue(valuetextStyle.getShadowStyle().isVisible());
	                                labelText.shadowOffsetX.setValue((int) valuetextStyle.getShadowStyle().getOffsetX().getMagnitude("px"));
	                                labelText.shadowOffsetY.setValue((int) valuetextStyle.getShadowStyle().getOffsetY().getMagnitude("px"));
	                                
	                                // Labels only go in the outermost cells
	                                if (this.isVerticalOrientation) {
	                                    labelText.transform.translateY.setValue(value);
	                                    labelText.verticalJustification.setValue(labelPlacement == GraphConstants.PLACEMENT_INSIDE_HIGH ? 3 : 0);
	                                    // Vertical: justification 4 puts the label at the right
	                                    // end, only in the last column; other justifications at
	                                    // the left end, only in column 0.
	                                    if (valuetextStyle.getJustification() == 4 && getColumn() == columnNumber) {
	                                        labelText.horizontalJustification.setValue(2);
	                                        labelText.transform.translateX.setValue(
	                                            bounds.width - xStartOffset - 2 - catTitleWidth - thetaViewDepth / 2.0);
	                                        referenceFrontComposite = _composite(referenceFrontComposite);
	                                        referenceFrontComposite.addElement(labelText);
	                                    } else if (valuetextStyle.getJustification() != 4 && getColumn() < 1) {
	                                        labelText.horizontalJustification.setValue(0);
	                                        labelText.transform.translateX.setValue(-xStartOffset);
	                                        referenceFrontComposite = _composite(referenceFrontComposite);
	                                        referenceFrontComposite.addElement(labelText);
	                                    }
	                                } else {
	                                    // Horizontal: rotated 90 degrees at the response value;
	                                    // justification 4 puts it at the far end only in row 0,
	                                    // others at the start edge only in the last row.
	                                    labelText.angle.setValue(90.0);
	                                    labelText.transform.translateX.setValue(value);
	                                    labelText.horizontalJustification.setValue(labelPlacement == GraphConstants.PLACEMENT_INSIDE_HIGH ? 0 : 2);
	                                    int justify = valuetextStyle.getJustification();
	                                    if (justify == 4 && getRow() < 1) {
	                                        labelText.verticalJustification.setValue(0);
	                                        labelText.transform.translateY.setValue(
	                                            bounds.height - yStartOffset - 2 - catTitleHeight - thetaViewDepth / 2.0);
	                                        referenceFrontComposite = _composite(referenceFrontComposite);
	                                        referenceFrontComposite.addElement(labelText);
	                                    } else if (justify != 4 && getRow() == rowNumber) {
	                                        labelText.verticalJustification.setValue(3);
	                                        labelText.transform.translateY.setValue(-yStartOffset);
	                                        referenceFrontComposite = _composite(referenceFrontComposite);
	                                        referenceFrontComposite.addElement(labelText);
	                                    }
	                                }
	                                // Labels of back lines move to the back wall with them.
	                                if (!refLineModels[loop5].isInFront()) {
	                                    labelText.transform.translateZ.setValue(-thetaViewDepth);
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	            
	            // Baselines of both response axes
	            ContinuousRangeToNumericMapper baselineMapper = null;
	            ReferenceLineModel baselineModel = null;
	            LineStyle baselineStyle = null;
	            for (int i2 = 1; i2 <= 2; i2++) {
	                switch (i2) {
	                case 1:
	                    baselineMapper = respShifted;
	                    baselineModel = barLineChartModel.getResponseAxisBaselineModel();
	                    baselineStyle = baselineModel.getLineStyle();
	                    if (baselineStyle == null) {
	                        baselineStyle = barLineChartModel.getResponseAxisModel().getAxisLineStyle();
	                    }
	                    break;
	                case 2:
	                    baselineMapper = response2ShiftedMapper;
	                    baselineModel = barLineChartModel.getResponse2AxisBaselineModel();
	                    baselineStyle = baselineModel.getLineStyle();
	                    if (baselineStyle == null) {
	                        baselineStyle = barLineChartModel.getResponse2AxisModel().getAxisLineStyle();
	                    }
	                    break;
	                }
	                // A baseline is drawn only when its axis assigned a shifted mapper, the
	                // baseline model is visible, its style is not FALSE, and the baseline lies in
	                // the mapper's input range. Example: range 5 to 50 with baseline 0 draws
	                // nothing.
	                if (baselineMapper != null && baselineModel.isVisible() && baselineStyle.getVisibilityPolicy() != GraphConstants.FALSE) {
	                    double value = baselineMapper.input.getValue();
	                    if (value >= baselineMapper.getInputMin() && value <= baselineMapper.getInputMax()) {
	                        LineSegment axisRef = new LineSegment();
	                        axisRef.selectEnabled.setValue(false);
	                        axisRef.disableAntialiasingForHorizontalOrVerticalLines.setValue(true);
	                        if (this.isVerticalOrientation) {
	                            axisRef.beginX.setValue(-xStartOffset - 2);
	                            axisRef.endX.setValue(xLength + xEndOffset - 1.0);
	                            axisRef.beginY.connectFrom(baselineMapper);
	                            axisRef.endY.connectFrom(baselineMapper);
	                        } else {
	                            axisRef.beginY.setValue(-yStartOffset);
	                            axisRef.endY.setValue(yLength + yEndOffset - 2.0);
	                            axisRef.beginX.connectFrom(baselineMapper);
	                            axisRef.endX.connectFrom(baselineMapper);
	                        }
	                        axisRef.color.setValue(baselineStyle.getColor());
	                        axisRef.lineWidth.setValue(baselineStyle.getThickness().getMagnitude("px"));
	                        axisComposite = _composite(axisComposite);
	                        axisComposite.addElement(axisRef);
	                    }
	                }
	            }
	            
	            // Separate category axis: a GTK axis from the per-cell model, labelled from the
	            // category mapper's labels at its unique positions.
	            if (!isCategoryAxisIntegrated && categoryAxisModel.isVisible()) {
	                int titlePlacementType = categoryAxisCellModel.getTitlePlacementType();
	                RectangularAxis gtkAxis = categoryAxisCellModel.getGTKAxis(categoryAxisMapper);
	                Util.selectEnable(gtkAxis, 4);
	                if (this.isVerticalOrientation) {
	                    gtkAxis.transform.translateY.setValue(-yStartOffset);
	                } else {
	                    gtkAxis.transform.translateX.setValue(-xStartOffset);
	                }
	                AxisStyle axisStyle = gtkAxis.getStyle();
	                axisStyle.setMinorTickMarksOn(false);
	                // A drill icon is registered with the channel as a custom marker and shown
	                // beside the title.
	                if (categoryAxisModel.isDrillIconVisible()) {
	                    int markerId = getChannel().addCustomMarker(cellModel.getCategoryAxisCellModel().getTitleMarker());
	                    axisStyle.setTitleMarkerVisible(true);
	                    axisStyle.setTitleMarkerId(markerId);
	                    axisStyle.setTitleMarkerSize(cellModel.getCategoryAxisCellModel().getTitleMarker().getSize());
	                }
	                gtkAxis.labels.connectFrom(categoryAxisMapper.label);
	                gtkAxis.labelOffset.connectFrom(categoryAxisMapper.uniqueValue);
	                gtkAxis.labelColor.setValue(categoryAxisModel.getValueTextStyle().getColor());
	                // Vertical: only the cell in the last row and last column shows the title,
	                // right-justified when there are several columns. Horizontal: only a
	                // single-cell lattice shows it.
	                if (axisStyle.isTitleOn()) {
	                    // Only one cell of the lattice shows the axis title
	                    int maxRow = cellModel.getMaxRow();
	                    int maxColumn = cellModel.getMaxColumn();
	                    if (this.isVerticalOrientation) {
	                        if (maxColumn == getColumn() && maxRow == getRow()) {
	                            if (maxColumn > 0) {
	                                gtkAxis.title.setValue(categoryAxisCellModel.getTitle());
	                                gtkAxis.setTitlePosition(2);
	                                axisStyle.getTitleStyle().setHorizontalJustification(2);
	                            } else {
	                                gtkAxis.title.setValue(categoryAxisCellModel.getTitle());
	                            }
	                        } else {
	                            gtkAxis.title.setValue(null);
	                        }
	                    } else if (0 == maxColumn + maxRow) {
	                        gtkAxis.title.setValue(categoryAxisCellModel.getTitle());
	                    } else {
	                        gtkAxis.title.setValue(null);
	                    }
	                }
	                axisComposite = _composite(axisComposite);
	                axisComposite.addElement(gtkAxis);
	                axisStyle.setAxisLineOn(false);
	                // Axis line when its style is not FALSE. The horizontal length yLength +
	                // yStartOffset - 2 + yEndOffset + 2 equals yLength + yStartOffset +
	                // yEndOffset.
	                if (categoryAxisModel.getAxisLineStyle().getVisibilityPolicy() != GraphConstants.FALSE) {
	                    axisStyle.setAxisLineOn(true);
	                    if (this.isVerticalOrientation) {
	                        gtkAxis.setLength(xLength + xStartOffset + xEndOffset);
	                        gtkAxis.setLineOffset(-xStartOffset - ((barVariableCount + lineVariableCount) > 0 ? 1 : 0));
	                    } else {
	                        gtkAxis.setLength(yLength + yStartOffset - 2.0 - (-yEndOffset - 2));
	                        gtkAxis.setLineOffset(-yStartOffset - 2);
	                    }
	                    axisStyle.setAxisLineColor(categoryAxisModel.getAxisLineStyle().getColor());
	                    axisStyle.setLineWidth((int) categoryAxisModel.getAxisLineStyle().getThickness().getMagnitude("px"));
	                }
	                // Non-centred titles are extra labels at the far end of the axis, tagged X or
	                // Y for image-map lookup; the placement picks the justification codes.
	                if (titlePlacementType != GraphConstants.PLACEMENT_CENTER) {
	                    String title = categoryAxisCellModel.getTitle();
	                    TextStyle labelTextStyle = categoryAxisModel.getLabelTextStyle();
	                    if (this.isVerticalOrientation) {
	                        RasterLabel label;
	                        if (titlePlacementType == GraphConstants.PLACEMENT_OUTSIDE) {
	                            label = _addALabel(axisComposite, title, new double[] { categoryLength + xEndOffset + 3.0, -yStartOffset - 2 },
	                                labelTextStyle, 2, 1);
	                        } else if (titlePlacementType == GraphConstants.PLACEMENT_ACROSS) {
	                            label = _addALabel(axisComposite, title, new double[] { categoryLength + xEndOffset + 3.0, -yStartOffset },
	                                labelTextStyle, 2, 0);
	                        } else {
	                            label = _addALabel(axisComposite, title, new double[] { categoryLength + xEndOffset + 3.0, -yStartOffset + 2 },
	                                labelTextStyle, 2, 3);
	                        }
	                        Util.selectEnable(label, 4, "X");
	                    } else {
	                        RasterLabel label;
	                        if (titlePlacementType == GraphConstants.PLACEMENT_OUTSIDE) {
	                            label = _addALabel(axisComposite, title,
	                                new double[] { -xStartOffset - 2, categoryLength + yEndOffset + 1.0, -thetaViewDepth },
	                                labelTextStyle, 4, 3);
	                        } else if (titlePlacementType == GraphConstants.PLACEMENT_ACROSS) {
	                            if (categoryAxisCellModel.getTitleBreak() == null) {
	                                label = _addALabel(axisComposite, title,
	                                    new double[] { -xStartOffset, categoryLength + yEndOffset + 1.0, -thetaViewDepth },
	                                    labelTextStyle, 4, 3);
	                            } else {
	                                label = _addALabel(axisComposite, title,
	                                    new double[] { -xStartOffset - leftMargin + 2, categoryLength + yEndOffset + 1.0, -thetaViewDepth },
	                                    labelTextStyle, 2, 3);
	                            }
	                        } else {
	                            label = _addALabel(axisComposite, title,
	                                new double[] { -xStartOffset + 2, categoryLength + yEndOffset + 1.0, -thetaViewDepth },
	                                labelTextStyle, 2, 3);
	                        }
	                        Util.selectEnable(label, 4, "Y");
	                    }
	                }
	            } else if (isCategoryAxisIntegrated && categoryAxisModel.isVisible()) {
	                // Integrated axis: only a straight line along the start edge of the data area.
	                LineSegment axisLine = new LineSegment();
	                axisLine.selectEnabled.setValue(false);
	                axisLine.disableAntialiasingForHorizontalOrVerticalLines.setValue(true);
	                if (this.isVerticalOrientation) {
	                    axisLine.beginX.setValue(-xStartOffset - 2);
	                    axisLine.endX.setValue(xLength + xEndOffset - 1.0);
	                    axisLine.beginY.setValue(-yStartOffset);
	                    axisLine.endY.setValue(-yStartOffset);
	                } else {
	                    axisLine.beginY.setValue(-yStartOffset - 2);
	                    axisLine.endY.setValue(yLength + yEndOffset - 1.0);
	                    axisLine.beginX.setValue(-xStartOffset);
	                    axisLine.endX.setValue(-xStartOffset);
	                }
	                axisLine.color.setValue(categoryAxisModel.getAxisLineStyle().getColor());
	                axisLine.lineWidth.setValue(categoryAxisModel.getAxisLineStyle().getThickness().getMagnitude("px"));
	                axisComposite = _composite(axisComposite);
	                axisComposite.addElement(axisLine);
	            }
	            
	            // Response titles inside the plot. With ACROSS placement and a title break one
	            // title string is split: the primary shows the part from the break on, the
	            // secondary the part before it. Example: RevenueCost with break 7 gives Cost and
	            // Revenue.
	            final AxisModel responseAxisModel = responseAxisCellModel == null ? null : responseAxisCellModel.getAxisModel();
	            if (responseAxisModel != null && responseAxisModel.isVisible()) {
	                int titlePlacementType = responseAxisCellModel.getTitlePlacementType();
	                String title = responseAxisCellModel.getTitle();
	                TextStyle labelTextStyle = responseAxisModel.getLabelTextStyle();
	                if (this.isVerticalOrientation) {
	                    if (titlePlacementType == GraphConstants.PLACEMENT_INSIDE
	                            || titlePlacementType == GraphConstants.PLACEMENT_ACROSS && responseAxisCellModel.getTitleBreak() != null) {
	                        if (titlePlacementType == GraphConstants.PLACEMENT_ACROSS) {
	                            title = title.substring(responseAxisCellModel.getTitleBreak().intValue());
	                        }
	                        Util.selectEnable(_addALabel(responseTitleComposite = _composite(responseTitleComposite), title,
	                            new double[] { -xStartOffset, responseLength + yEndOffset + depth.height + 2.0 }, labelTextStyle, 2, 3), 4, "Y");
	                    }
	                } else if (titlePlacementType == GraphConstants.PLACEMENT_INSIDE) {
	                    Util.selectEnable(_addALabel(responseTitleComposite = _composite(responseTitleComposite), title,
	                        new double[] { responseLength + xEndOffset + 2.0, -yStartOffset + 2 + depth.height }, labelTextStyle, 2, 3), 4, "X");
	                }
	            }
	            
	            final AxisModel response2AxisModel = response2AxisCellModel == null ? null : response2AxisCellModel.getAxisModel();
	            if (response2AxisCellModel != null && response2AxisModel.isVisible()) {
	                int titlePlacementType = response2AxisCellModel.getTitlePlacementType();
	                String title = response2AxisCellModel.getTitle();
	                TextStyle labelTextStyle = response2AxisModel.getLabelTextStyle();
	                if (this.isVerticalOrientation) {
	                    if (titlePlacementType == GraphConstants.PLACEMENT_INSIDE
	                            || titlePlacementType == GraphConstants.PLACEMENT_ACROSS && response2AxisCellModel.getTitleBreak() != null) {
	                        if (titlePlacementType == GraphConstants.PLACEMENT_ACROSS) {
	                            title = title.substring(0, response2AxisCellModel.getTitleBreak().intValue());
	                        }
	                        Util.selectEnable(_addALabel(response2TitleComposite = _composite(response2TitleComposite), title,
	                            new double[] { categoryLength + xEndOffset - 1.0, responseLength + yEndOffset + 2.0, -thetaViewDepth },
	                            labelTextStyle, 4, 3), 4, "Y2");
	                    }
	                } else if (titlePlacementType == GraphConstants.PLACEMENT_INSIDE) {
	                    Util.selectEnable(_addALabel(response2TitleComposite = _composite(response2TitleComposite), title,
	                        new double[] { responseLength + xEndOffset + 2.0, categoryLength + yEndOffset, -thetaViewDepth },
	                        labelTextStyle, 2, 1), 4, "X2");
	                }
	            }
	            
	            // In 3D the bar layers sit at half depth.
	            if (depthCell) {
	                if (barComposite != null) {
	                    barComposite.transform.translateZ.setValue(-thetaViewDepth / 2.0);
	                }
	                if (waterfallBarComposite != null) {
	                    waterfallBarComposite.transform.translateZ.setValue(-thetaViewDepth / 2.0);
	                }
	            }
	            
	            // The cell composite moves by the margins and start offsets; every composite from
	            // _composite follows this translation.
	            if (this.isVerticalOrientation) {
	                getComposite().transform.translateY.setValue(bottomMargin + yStartOffset);
	                getComposite().transform.translateX.setValue(xStartOffset);
	            } else {
	                getComposite().transform.translateX.setValue(leftMargin + xStartOffset);
	                getComposite().transform.translateY.setValue(yStartOffset);
	            }
	            
	            // With primary responses in vertical mode, data, axis and grid layers are wrapped
	            // in composites shifted by -1; _translate takes x first, so the shift is along x.
	            if ((barVariableCount + lineVariableCount) > 0) {
	                double xDisplacement = 0.0;
	                if (this.isVerticalOrientation) {
	                    double yDisplacement = -1.0;
	                    lineMarkerComposite = _translate(lineMarkerComposite, yDisplacement, xDisplacement);
	                    lineComposite = _translate(lineComposite, yDisplacement, xDisplacement);
	                    barComposite = _translate(barComposite, yDisplacement, xDisplacement);
	                    waterfallBarComposite = _translate(waterfallBarComposite, yDisplacement, xDisplacement);
	                    axisComposite = _translate(axisComposite, yDisplacement, xDisplacement);
	                    responseGridBackComposite = _translate(responseGridBackComposite, yDisplacement, xDisplacement);
	                    gridFrontComposite = _translate(gridFrontComposite, yDisplacement, xDisplacement);
	                }
	            }
	            
	            // Drawing order of the composites
	            NetworkRoot networkRoot = getNetworkRoot();
	            // The root is cleared first, so each construct rebuilds everything; later
	            // additions draw over earlier ones.
	            networkRoot.removeAllElements();
	            if (wallComposite != null) {
	                networkRoot.addElement(wallComposite);
	            }
	            if (responseGridBackComposite != null) {
	                networkRoot.addElement(responseGridBackComposite);
	            }
	            if (referenceBackComposite != null) {
	                networkRoot.addElement(referenceBackComposite);
	            }
	            // With filled areas, lines go below bars so fills do not cover bars; otherwise
	            // bars first and lines on top.
	            if (barLineChartModel.isFillAreaEnabled()) {
	                if (lineComposite != null) {
	                    networkRoot.addElement(lineComposite);
	                }
	                if (lineMarkerComposite != null) {
	                    networkRoot.addElement(lineMarkerComposite);
	                }
	                if (barComposite != null) {
	                    networkRoot.addElement(barComposite);
	                }
	                if (waterfallBarComposite != null) {
	                    networkRoot.addElement(waterfallBarComposite);
	                }
	            } else {
	                if (barComposite != null) {
	                    networkRoot.addElement(barComposite);
	                }
	                if (waterfallBarComposite != null) {
	                    networkRoot.addElement(waterfallBarComposite);
	                }
	                if (lineComposite != null) {
	                    networkRoot.addElement(lineComposite);
	                }
	                if (lineMarkerComposite != null) {
	                    networkRoot.addElement(lineMarkerComposite);
	                }
	            }
	            if (gridFrontComposite != null) {
	                networkRoot.addElement(gridFrontComposite);
	            }
	            if (referenceFrontComposite != null) {
	                networkRoot.addElement(referenceFrontComposite);
	            }
	            if (frameComposite != null) {
	                networkRoot.addElement(frameComposite);
	            }
	            if (axisComposite != null) {
	                networkRoot.addElement(axisComposite);
	            }
	            if (responseTitleComposite != null) {
	                networkRoot.addElement(responseTitleComposite);
	            }
	            if (response2TitleComposite != null) {
	                networkRoot.addElement(response2TitleComposite);
	            }
	            // Labels and the waterfall layer go last, above everything else.
	            if (labels != null) {
	                networkRoot.addElement(labels);
	            }
	            if (waterfallComposite != null) {
	                networkRoot.addElement(waterfallComposite);
	            }
	        }
	    }



   /**
    * Running total of all non-missing values of the variable, starting from startValue.
    */
   private static double _waterfallFinalValue(NumericVariable variable, double startValue) {
      // Example: start 10 with values 5, missing, -8 gives 7.
      double total = startValue;
      int count = variable.getValueCount();
      for(int i = 0; i < count; ++i) {
         try {
            total += variable.value.getValue(i);
         } catch(MissingValueException mve) {
         }
      }
      return total;
   }

   /**
    * Creates a composite on first use, linked to the cell composite's x and y translation, and
    * returns an existing one unchanged; callers write x = _composite(x).
    */
   private Composite _composite(Composite composite) {
      if (composite == null) {
         composite = new Composite();
         composite.transform.translateX.connectFrom(getComposite().transform.translateX);
         composite.transform.translateY.connectFrom(getComposite().transform.translateY);
      }

      return composite;
   }

   /**
    * Wraps a composite in a translated parent; null stays null, so absent layers stay absent.
    */
   private Composite _translate(Composite parent, double tx, double ty) {
      Composite child = null;
      if (parent != null) {
         child = new Composite();
         child.transform.translateX.setValue(tx);
         child.transform.translateY.setValue(ty);
         child.addElement(parent);
      }

      return child;
   }

   /**
    * Stroke styles supply width and stipple through GTKUtil; other styles use their thickness in
    * px. Antialiasing is off for horizontal or vertical lines.
    */
   private static LineSegment newLineSegment(LineStyle lineStyle) {
      LineSegment segment = new LineSegment();
      segment.color.setValue(lineStyle.getColor());
      segment.disableAntialiasingForHorizontalOrVerticalLines.setValue(true);

      if (lineStyle instanceof StrokeLineStyle) {
         GTKUtil.LineAttributes lineAttributes = GTKUtil.getLineAttributes((StrokeLineStyle)lineStyle);
         segment.lineWidth.setValue(lineAttributes.lineWidth);
         segment.setStipple(lineAttributes.stipplePattern, lineAttributes.stippleFactor);
      } else {
         segment.lineWidth.setValue(lineStyle.getThickness().getMagnitude("px"));
      }

      return segment;
   }

   /**
    * Returns a visible connector only when lineVisible is true, the style exists and is not FALSE,
    * and the marker style interpolates; otherwise a hidden, unselectable LineConnector to which
    * callers still attach points and fills.
    */
   private static FilledLineConnector newLineConnector(StrokeLineStyle lineStyle, MarkerStyle markerStyle, boolean lineVisible, boolean updateComponentOnNavigatonWhenPropertyIsChanged) {
      FilledLineConnector connector = null;
      if (lineVisible && lineStyle != null && lineStyle.getVisibilityPolicy() != GraphConstants.FALSE && markerStyle.getInterpolation() != MarkerStyle.INTERPOLATION_NONE) {
         switch (markerStyle.getInterpolation()) {
            case MarkerStyle.INTERPOLATION_NONE:
            default:
               connector = new LineConnector();
               break;
            // Step connectors differ only in their justification code, 0, 2 or 1, and all join
            // their steps.
            case MarkerStyle.INTERPOLATION_STEP_LEFT:
               connector = new StepConnector();
               ((StepConnector)connector).setJustification(0);
               ((StepConnector)connector).setJoin(true);
               break;
            case MarkerStyle.INTERPOLATION_STEP_CENTER:
               connector = new StepConnector();
               ((StepConnector)connector).setJustification(2);
               ((StepConnector)connector).setJoin(true);
               break;
            case MarkerStyle.INTERPOLATION_STEP_RIGHT:
               connector = new StepConnector();
               ((StepConnector)connector).setJustification(1);
               ((StepConnector)connector).setJoin(true);
               break;
            case MarkerStyle.INTERPOLATION_SPLINE:
               connector = new SplineConnector();
         }

         connector.selectEnabled.setValue(true);
         // Connection order X or Y from the marker style, anything else data order.
         switch (markerStyle.getConnectionOrder()) {
            case MarkerStyle.CONNECTION_ORDER_X:
               connector.setConnectionOrder(FilledLineConnector.CONNECTION_ORDER_X);
               break;
            case MarkerStyle.CONNECTION_ORDER_Y:
               connector.setConnectionOrder(FilledLineConnector.CONNECTION_ORDER_Y);
               break;
            default:
               connector.setConnectionOrder(FilledLineConnector.CONNECTION_ORDER_DATA);
         }

         // Color, width and stipple from the line style.
         connector.color.setValue(lineStyle.getColor());
         GTKUtil.LineAttributes lineAttributes = GTKUtil.getLineAttributes(lineStyle);
         connector.lineWidth.setValue(lineAttributes.lineWidth);
         connector.setStipple(lineAttributes.stipplePattern, lineAttributes.stippleFactor);
      } else {
         connector = new LineConnector();
         connector.lineOn.setValue(false);
         connector.selectEnabled.setValue(false);
      }

      return connector;
   }

   /**
    * Adds one data label per row and returns it, or null when the style is hidden. xScalarDataItem
    * is the category position plus tx (Double or pipe); yScalarDataItem the response position plus
    * or minus ty; angleScalarDataItemOrNull the row value compared with referenceValue to pick the
    * side. reverseBaseline marks vertical mode, negativeDirectionOrAngleIsVertical inside labels,
    * zOffsetMode the depth rule and horizontalAngle the waterfall gap rule.
    */
   private static RasterLabel _addLabels(Composite sparkLines, StringPipe valuePipe, NumericPipe xScalarDataItem, Object tx, NumericPipe yScalarDataItem, Object ty, Object tz, NumericPipe angleScalarDataItemOrNull, double referenceValue, AdvancedTextStyle labelStyle, boolean negativeDirectionOrAngleIsVertical, boolean reverseBaseline, int zOffsetMode, boolean horizontalAngle) {
      RasterLabel rasterLabel = null;
      if (labelStyle.isVisible()) {
         rasterLabel = new RasterLabel();
         rasterLabel.selectEnabled.setValue(false);
         // Labels are trimmed and not selectable; font, color and shadow come from the style.
         rasterLabel.trimOn.setValue(true);
         Font f = labelStyle.getFont();
         rasterLabel.fontName.setValue(f.getName());
         rasterLabel.fontSize.setValue(f.getSize());
         rasterLabel.fontStyle.setValue(f.getStyle());
         rasterLabel.color.setValue(labelStyle.getColor());
         rasterLabel.shadowColor.setValue(labelStyle.getShadowStyle().getColor());
         rasterLabel.shadowOn.setValue(labelStyle.getShadowStyle().isVisible());
         rasterLabel.shadowOffsetX.setValue((int)labelStyle.getShadowStyle().getOffsetX().getMagnitude("px"));
         rasterLabel.shadowOffsetY.setValue((int)labelStyle.getShadowStyle().getOffsetY().getMagnitude("px"));
         rasterLabel.angle.setValue(labelStyle.getBaselineAngle());
         // Vertical mode: justification across the response axis is picked per row by side. Values
         // below the reference take the first segment's code, others the second; inside labels
         // swap the codes.
         if (reverseBaseline) {
            rasterLabel.horizontalJustification.setValue(1);
            DiscreteRangeToNumericMapper verticalJoin = new DiscreteRangeToNumericMapper();
            verticalJoin.setRangeSegments(_newBaselineRangeSegments(referenceValue, new Double(negativeDirectionOrAngleIsVertical ? 3.0D : 0.0D), new Double(negativeDirectionOrAngleIsVertical ? 0.0D : 3.0D)));
            verticalJoin.input.connectFrom(angleScalarDataItemOrNull);
            rasterLabel.verticalJustification.connectFrom(verticalJoin);
         } else {
            // Horizontal mode does the same along the horizontal justification.
            rasterLabel.verticalJustification.setValue(1);
            DiscreteRangeToNumericMapper horizontalJoin = new DiscreteRangeToNumericMapper();
            horizontalJoin.setRangeSegments(_newBaselineRangeSegments(referenceValue, new Double(negativeDirectionOrAngleIsVertical ? 0.0D : 2.0D), new Double(negativeDirectionOrAngleIsVertical ? 2.0D : 0.0D)));
            horizontalJoin.input.connectFrom(angleScalarDataItemOrNull);
            rasterLabel.horizontalJustification.connectFrom(horizontalJoin);
         }

         rasterLabel.angle.setValue(labelStyle.getBaselineAngle());
         // In vertical mode the category axis is screen x; horizontal swaps.
         NumericProperty horizontalAxisTranslate = reverseBaseline ? rasterLabel.transform.translateX : rasterLabel.transform.translateY;
         NumericProperty verticalAxisTranslate = reverseBaseline ? rasterLabel.transform.translateY : rasterLabel.transform.translateX;
         // Category position plus a fixed or per-row offset.
         if (tx != null) {
            Calculator localTx = new Calculator("inA + inB");
            localTx.inA.connectFrom(xScalarDataItem);
            if (tx instanceof Double) {
               localTx.inB.setValue(((Double)tx).doubleValue());
            } else if (tx instanceof NumericPipe) {
               localTx.inB.connectFrom((NumericPipe)tx);
            }

            horizontalAxisTranslate.connectFrom(localTx);
         } else {
            horizontalAxisTranslate.connectFrom(xScalarDataItem);
         }

         // Response position: at or above the reference adds ty; below subtracts it, or with
         // horizontalAngle adds ty minus 3. Example: reference 0, ty 5, position 120: value 7
         // gives 125; value -3 gives 115, or 122 with horizontalAngle.
         if (ty != null) {
            String formula = "inA";
            if (horizontalAngle) {
               formula = formula + " >= " + referenceValue + " ? inB + inC : inB + inC - 3 ";
            } else {
               formula = formula + " >= " + referenceValue + " ? inB + inC : inB - inC";
            }

            Calculator localTy = new Calculator(formula);
            localTy.inA.connectFrom(angleScalarDataItemOrNull);
            localTy.inB.connectFrom(yScalarDataItem);
            if (ty instanceof Double) {
               localTy.inC.setValue(((Double)ty).doubleValue());
            } else if (ty instanceof NumericPipe) {
               localTy.inC.connectFrom((NumericPipe)ty);
            }

            verticalAxisTranslate.connectFrom(localTy);
         } else {
            verticalAxisTranslate.connectFrom(yScalarDataItem);
         }

         // Depth: callers pass the negated depth. Mode 0 gives inside labels half depth and
         // outside labels half depth signed by side; mode 1 uses tz as is; other modes leave z
         // alone. Example tz -20: inside 10; outside 10 below the reference, -10 otherwise.
         if (tz instanceof Double) {
            if (zOffsetMode == 0) {
               double localTz = -((Double)tz).doubleValue() / 2.0D;
               if (negativeDirectionOrAngleIsVertical) {
                  rasterLabel.transform.translateZ.setValue(localTz);
               } else {
                  DiscreteRangeToNumericMapper zMapper = new DiscreteRangeToNumericMapper();
                  zMapper.setRangeSegments(_newBaselineRangeSegments(referenceValue, new Double(localTz), new Double(-localTz)));
                  zMapper.input.connectFrom(angleScalarDataItemOrNull);
                  rasterLabel.transform.translateZ.connectFrom(zMapper);
               }
            } else if (zOffsetMode == 1) {
               rasterLabel.transform.translateZ.setValue(((Double)tz).doubleValue());
            }
         }

         // Missing strings are replaced before display, and the label joins the given composite.
         StringMissingValueReplacement replacedValue = new StringMissingValueReplacement();
         replacedValue.input.connectFrom(valuePipe);
         rasterLabel.string.connectFrom(replacedValue);
         sparkLines.addElement(rasterLabel);
      }

      return rasterLabel;
   }

   /**
    * Applies one fill style to a whole bar.
    */
   private static void _applyFillStyle(Bar bar, FillStyle fillStyle) {
      bar.fillOn.setValue(fillStyle.isVisible());
      if (fillStyle.isVisible()) {
         int fillType = fillStyle.getFillType();
         bar.color1.setValue(fillStyle.getSolidFillColor());
         // Gradient for plain gradient and image gradient blend fills; direction codes follow the
         // fill direction, and bottom-to-top swaps begin and end colors.
         boolean gradientType = fillType == FillStyle.FILL_TYPE_GRADIENT || fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND;
         bar.gradientOn.setValue(gradientType);
         if (gradientType) {
            switch (fillStyle.getGradientFill()) {
               case FillStyle.GRADIENT_FILL_LEFT_TO_RIGHT:
                  bar.gradientDirection.setValue(0);
                  break;
               case FillStyle.GRADIENT_FILL_DIAGONAL_UP:
                  bar.gradientDirection.setValue(2);
                  break;
               case FillStyle.GRADIENT_FILL_DIAGONAL_DOWN:
                  bar.gradientDirection.setValue(3);
                  break;
               default:
                  bar.gradientDirection.setValue(1);
            }

            if (fillStyle.getGradientFill() == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP) {
               bar.color1.setValue(fillStyle.getGradientFillEndColor());
               bar.color2.setValue(fillStyle.getGradientFillBeginColor());
            } else {
               bar.color1.setValue(fillStyle.getGradientFillBeginColor());
               bar.color2.setValue(fillStyle.getGradientFillEndColor());
            }
         }

         // A texture only when an image is present and the fill type is an image type; image color
         // blend uses mode 3 and the blend color, others mode 2; stretch fill uses style 4, else
         // 5.
         boolean textureImage = fillStyle.getImageIcon() != null && fillStyle.getImageIcon().getImage() != null && (fillType == FillStyle.FILL_TYPE_IMAGE || fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND || fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND);
         bar.textureOn.setValue(textureImage);
         if (textureImage) {
            bar.textureMode.setValue(fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND ? 3 : 2);
            bar.textureStyle.setValue(fillStyle.getImageFill() == FillStyle.IMAGE_FILL_STRETCH ? 4 : 5);
            bar.setTextureImage(new BufferedImage[]{BaseBar.convertImageToBufferedImage(fillStyle.getImageIcon().getImage()) });
            bar.textureIndex.setValue(0);
            if (fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND) {
               bar.color1.setValue(fillStyle.getSolidBlendColor());
            } else if (fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND) {
               if (fillStyle.getGradientFill() == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP) {
                  bar.color1.setValue(fillStyle.getGradientBlendEndColor());
                  bar.color2.setValue(fillStyle.getGradientBlendBeginColor());
               } else {
                  bar.color1.setValue(fillStyle.getGradientBlendBeginColor());
                  bar.color2.setValue(fillStyle.getGradientBlendEndColor());
               }
            }
         }
      }

   }

   /**
    * Per-row fill styles from a table keyed by the style-by value. Each bar property is wired
    * through a property to a vector with one entry per row, so row i takes the style of its value;
    * textures get one image slot per row and textureIndex i.
    */
   private static void _applyFillStyle(Bar bar, Hashtable table, StringVariable catVar) {
      BooleanProperty fillOnProperty = null;
      BooleanProperty gradientOnProperty = null;
      BooleanProperty textureOnProperty = null;
      ColorProperty color1Property = null;
      ColorProperty color2Property = null;
      IntegerProperty gradientDirectionProperty = null;
      IntegerProperty textureModeProperty = null;
      IntegerProperty textureStyleProperty = null;
      IntegerProperty textureIndexProperty = null;
      BooleanVector fillOnVector = null;
      BooleanVector gradientOnVector = null;
      BooleanVector textureOnVector = null;
      ColorVector color1Vector = null;
      ColorVector color2Vector = null;
      IntegerVector gradientDirectionVector = null;
      IntegerVector textureModeVector = null;
      IntegerVector textureStyleVector = null;
      IntegerVector textureIndexVector = null;
      int totalValueCount = catVar.getValueCount();
      fillOnProperty = new BooleanProperty();
      gradientOnProperty = new BooleanProperty();
      textureOnProperty = new BooleanProperty();
      color1Property = new ColorProperty();
      color2Property = new ColorProperty();
      gradientDirectionProperty = new IntegerProperty();
      textureModeProperty = new IntegerProperty();
      textureStyleProperty = new IntegerProperty();
      textureIndexProperty = new IntegerProperty();
      BufferedImage[] textureImage = new BufferedImage[totalValueCount];
      bar.fillOn.connectFrom(fillOnProperty);
      bar.gradientOn.connectFrom(gradientOnProperty);
      bar.textureOn.connectFrom(textureOnProperty);
      bar.color1.connectFrom(color1Property);
      bar.color2.connectFrom(color2Property);
      bar.gradientDirection.connectFrom(gradientDirectionProperty);
      bar.textureMode.connectFrom(textureModeProperty);
      bar.textureStyle.connectFrom(textureStyleProperty);
      bar.setTextureImage(textureImage);
      bar.textureIndex.connectFrom(textureIndexProperty);
      bar.setTextureImage(textureImage);
      fillOnVector = new BooleanVector(totalValueCount);
      gradientOnVector = new BooleanVector(totalValueCount);
      textureOnVector = new BooleanVector(totalValueCount);
      color1Vector = new ColorVector(totalValueCount);
      color2Vector = new ColorVector(totalValueCount);
      gradientDirectionVector = new IntegerVector(totalValueCount);
      textureModeVector = new IntegerVector(totalValueCount);
      textureStyleVector = new IntegerVector(totalValueCount);
      textureIndexVector = new IntegerVector(totalValueCount);
      fillOnVector.setSize(totalValueCount);
      gradientOnVector.setSize(totalValueCount);
      textureOnVector.setSize(totalValueCount);
      color1Vector.setSize(totalValueCount);
      color2Vector.setSize(totalValueCount);
      gradientDirectionVector.setSize(totalValueCount);
      textureModeVector.setSize(totalValueCount);
      textureStyleVector.setSize(totalValueCount);
      textureIndexVector.setSize(totalValueCount);
      fillOnProperty.connectFrom(fillOnVector);
      gradientOnProperty.connectFrom(gradientOnVector);
      textureOnProperty.connectFrom(textureOnVector);
      color1Property.connectFrom(color1Vector);
      color2Property.connectFrom(color2Vector);
      gradientDirectionProperty.connectFrom(gradientDirectionVector);
      textureModeProperty.connectFrom(textureModeVector);
      textureStyleProperty.connectFrom(textureStyleVector);
      textureIndexProperty.connectFrom(textureIndexVector);

      for(int i = 0; i < totalValueCount; ++i) {
         FillStyle fillStyle = null;
         int fillType = 0;

         try {
            // Missing values are looked up by their missing-value object.
            fillStyle = (FillStyle)table.get(catVar.value.getValue(i));
         } catch (MissingValueException e) {
            fillStyle = (FillStyle)table.get(e.getMissingValue());
         }

         fillOnVector.setValueAt(fillStyle.isVisible(), i);
         if (fillStyle.isVisible()) {
            fillType = fillStyle.getFillType();
            color1Vector.setValueAt(fillStyle.getSolidFillColor(), i);
            color2Vector.setValueAt(fillStyle.getSolidFillColor(), i);
            // Only the plain gradient type turns gradients on here; the color pair still follows
            // the bottom-to-top swap.
            boolean gradientType = fillType == FillStyle.FILL_TYPE_GRADIENT;
            gradientOnVector.setValueAt(gradientType, i);
            if (gradientType) {
               switch (fillStyle.getGradientFill()) {
                  case FillStyle.GRADIENT_FILL_LEFT_TO_RIGHT:
                     gradientDirectionVector.setValueAt(0, i);
                     break;
                  case FillStyle.GRADIENT_FILL_DIAGONAL_UP:
                     gradientDirectionVector.setValueAt(2, i);
                     break;
                  case FillStyle.GRADIENT_FILL_DIAGONAL_DOWN:
                     gradientDirectionVector.setValueAt(3, i);
                     break;
                  default:
                     gradientDirectionVector.setValueAt(1, i);
               }

               if (fillStyle.getGradientFill() == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP) {
                  color1Vector.setValueAt(fillStyle.getGradientFillEndColor(), i);
                  color2Vector.setValueAt(fillStyle.getGradientFillBeginColor(), i);
               } else {
                  color1Vector.setValueAt(fillStyle.getGradientFillBeginColor(), i);
                  color2Vector.setValueAt(fillStyle.getGradientFillEndColor(), i);
               }
            }

            boolean textureImageType = fillStyle.getImageIcon() != null && fillStyle.getImageIcon().getImage() != null && (fillType == FillStyle.FILL_TYPE_IMAGE || fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND || fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND);
            textureOnVector.setValueAt(textureImageType, i);
            if (textureImageType) {
               // Image fills use texture mode 2, blends mode 3.
               textureModeVector.setValueAt(fillType != FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND && fillType != FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND ? 2 : 3, i);
               textureStyleVector.setValueAt(fillStyle.getImageFill() == FillStyle.IMAGE_FILL_STRETCH ? 4 : 5, i);
               textureIndexVector.setValueAt(i, i);
               textureImage[i] = BaseBar.convertImageToBufferedImage(fillStyle.getImageIcon().getImage());
               if (fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND) {
                  color1Vector.setValueAt(fillStyle.getSolidBlendColor(), i);
               } else if (fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND) {
                  if (fillStyle.getGradientFill() == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP) {
                     color1Vector.setValueAt(fillStyle.getGradientBlendEndColor(), i);
                     color2Vector.setValueAt(fillStyle.getGradientBlendBeginColor(), i);
                  } else {
                     color1Vector.setValueAt(fillStyle.getGradientBlendBeginColor(), i);
                     color2Vector.setValueAt(fillStyle.getGradientBlendEndColor(), i);
                  }
               }
            }
         } else {
            // Hidden fills are still drawn, but with a fully transparent color.
            fillOnVector.setValueAt(true, i);
            color1Vector.setValueAt(INVISIBLE_COLOR, i);
            color2Vector.setValueAt(INVISIBLE_COLOR, i);
            gradientOnVector.setValueAt(false, i);
            textureOnVector.setValueAt(false, i);
         }
      }

   }

   /**
    * Adds each response of a stacked set to the bar: a mapped copy for screen position and the raw
    * values, with the palette entry at i + fillStyleOffset. Per-response fill settings are vectors
    * indexed by response.
    */
   private static void _applyVariableAndFillStyle(MultiResponseStackedBar sparkLine, FillStyle[] fillStyles, int fillStyleOffset, Variable[] variableArr, Variable[] orientationVariableArr, ContinuousRangeToNumericMapper rangeMapper) {
      int responseCount = variableArr != null ? variableArr.length : 0;
      BooleanProperty fillOnProperty = null;
      BooleanProperty gradientOnProperty = null;
      BooleanProperty textureOnProperty = null;
      ColorProperty color1Property = null;
      ColorProperty color2Property = null;
      IntegerProperty gradientDirectionProperty = null;
      IntegerProperty textureModeProperty = null;
      IntegerProperty textureStyleProperty = null;
      IntegerProperty textureIndexProperty = null;
      BooleanVector fillOnVector = null;
      BooleanVector gradientOnVector = null;
      BooleanVector textureOnVector = null;
      ColorVector color1Vector = null;
      ColorVector color2Vector = null;
      IntegerVector gradientDirectionVector = null;
      IntegerVector textureModeVector = null;
      IntegerVector textureStyleVector = null;
      IntegerVector textureIndexVector = null;
      fillOnProperty = new BooleanProperty();
      gradientOnProperty = new BooleanProperty();
      textureOnProperty = new BooleanProperty();
      color1Property = new ColorProperty();
      color2Property = new ColorProperty();
      gradientDirectionProperty = new IntegerProperty();
      textureModeProperty = new IntegerProperty();
      textureStyleProperty = new IntegerProperty();
      textureIndexProperty = new IntegerProperty();
      BufferedImage[] textureImage = new BufferedImage[responseCount];
      sparkLine.fillOn.connectFrom(fillOnProperty);
      sparkLine.gradientOn.connectFrom(gradientOnProperty);
      sparkLine.textureOn.connectFrom(textureOnProperty);
      sparkLine.color1.connectFrom(color1Property);
      sparkLine.color2.connectFrom(color2Property);
      sparkLine.gradientDirection.connectFrom(gradientDirectionProperty);
      sparkLine.textureMode.connectFrom(textureModeProperty);
      sparkLine.textureStyle.connectFrom(textureStyleProperty);
      sparkLine.textureIndex.connectFrom(textureIndexProperty);
      sparkLine.setTextureImage(textureImage);
      fillOnVector = new BooleanVector(responseCount);
      gradientOnVector = new BooleanVector(responseCount);
      textureOnVector = new BooleanVector(responseCount);
      color1Vector = new ColorVector(responseCount);
      color2Vector = new ColorVector(responseCount);
      gradientDirectionVector = new IntegerVector(responseCount);
      textureModeVector = new IntegerVector(responseCount);
      textureStyleVector = new IntegerVector(responseCount);
      textureIndexVector = new IntegerVector(responseCount);
      fillOnVector.setSize(responseCount);
      gradientOnVector.setSize(responseCount);
      textureOnVector.setSize(responseCount);
      color1Vector.setSize(responseCount);
      color2Vector.setSize(responseCount);
      gradientDirectionVector.setSize(responseCount);
      textureModeVector.setSize(responseCount);
      textureStyleVector.setSize(responseCount);
      textureIndexVector.setSize(responseCount);
      fillOnProperty.connectFrom(fillOnVector);
      gradientOnProperty.connectFrom(gradientOnVector);
      textureOnProperty.connectFrom(textureOnVector);
      color1Property.connectFrom(color1Vector);
      color2Property.connectFrom(color2Vector);
      gradientDirectionProperty.connectFrom(gradientDirectionVector);
      textureModeProperty.connectFrom(textureModeVector);
      textureStyleProperty.connectFrom(textureStyleVector);
      textureIndexProperty.connectFrom(textureIndexVector);

      for(int i = 0; i < responseCount; ++i) {
         int fillType = 0;
         NumericVariable srcRowIdentifiers = (NumericVariable)variableArr[i];
         ContinuousRangeToNumericMapper mapper = new ContinuousRangeToNumericMapper();
         mapper.shareMap(rangeMapper);
         mapper.input.connectFrom(srcRowIdentifiers.value);
         sparkLine.addResponse(mapper.value, srcRowIdentifiers.value);
         FillStyle fillStyle = fillStyles[(i + fillStyleOffset) % fillStyles.length];
         fillOnVector.setValueAt(fillStyle.isVisible(), i);
         if (fillStyle.isVisible()) {
            fillType = fillStyle.getFillType();
            color1Vector.setValueAt(fillStyle.getSolidFillColor(), i);
            color2Vector.setValueAt(fillStyle.getSolidFillColor(), i);
            boolean gradientType = fillType == FillStyle.FILL_TYPE_GRADIENT || fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND;
            gradientOnVector.setValueAt(gradientType, i);
            if (gradientType) {
               switch (fillStyle.getGradientFill()) {
                  case FillStyle.GRADIENT_FILL_LEFT_TO_RIGHT:
                     gradientDirectionVector.setValueAt(0, i);
                     break;
                  case FillStyle.GRADIENT_FILL_DIAGONAL_UP:
                     gradientDirectionVector.setValueAt(2, i);
                     break;
                  case FillStyle.GRADIENT_FILL_DIAGONAL_DOWN:
                     gradientDirectionVector.setValueAt(3, i);
                     break;
                  default:
                     gradientDirectionVector.setValueAt(1, i);
               }

               if (fillStyle.getGradientFill() == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP) {
                  color1Vector.setValueAt(fillStyle.getGradientFillEndColor(), i);
                  color2Vector.setValueAt(fillStyle.getGradientFillBeginColor(), i);
               } else {
                  color1Vector.setValueAt(fillStyle.getGradientFillBeginColor(), i);
                  color2Vector.setValueAt(fillStyle.getGradientFillEndColor(), i);
               }
            }

            boolean textureImageType = fillStyle.getImageIcon() != null && fillStyle.getImageIcon().getImage() != null && (fillType == FillStyle.FILL_TYPE_IMAGE || fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND || fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND);
            textureOnVector.setValueAt(textureImageType, i);
            if (textureImageType) {
               textureModeVector.setValueAt(fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND ? 3 : 2, i);
               textureStyleVector.setValueAt(fillStyle.getImageFill() == FillStyle.IMAGE_FILL_STRETCH ? 4 : 5, i);
               textureIndexVector.setValueAt(i, i);
               textureImage[i] = BaseBar.convertImageToBufferedImage(fillStyle.getImageIcon().getImage());
               if (fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND) {
                  color1Vector.setValueAt(fillStyle.getSolidBlendColor(), i);
               } else if (fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND) {
                  if (fillStyle.getGradientFill() == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP) {
                     color1Vector.setValueAt(fillStyle.getGradientBlendEndColor(), i);
                     color2Vector.setValueAt(fillStyle.getGradientBlendBeginColor(), i);
                  } else {
                     color1Vector.setValueAt(fillStyle.getGradientBlendBeginColor(), i);
                     color2Vector.setValueAt(fillStyle.getGradientBlendEndColor(), i);
                  }
               }
            }
         }
      }

   }



  /**
   * Adds a label for one extra waterfall bar, or returns null without adding one when there is no
   * formatter, composite or visible style. response2Value is the slot offset added to the category
   * position (NaN uses the category map as is), offsetValue the gap along the response axis.
   */
  private static RasterLabel _addExtraLabel(Composite parent_comp,
                            boolean seriesVisible,
                            ContinuousRangeToNumericMapper responseMap,
                            ContinuousRangeToNumericMapper response2Map,
                            double responseValue,
                            double response2Value,
                            StringToNumericMapper categoryMap,
                            String category,
                            AdvancedTextStyle extraLabelTextStyle,
                            boolean vertical,
                            double thresholdValue,
                            Double offsetValue,
                            Double response2OffsetValue,
                            Formatter displayFormat,
                            boolean dataValueLabel) {
      if (displayFormat == null || parent_comp == null ||
              extraLabelTextStyle == null || !(extraLabelTextStyle.isVisible())) {
          return null;
      };

      RasterLabel extraLabel = new RasterLabel();
      //disable selection
      extraLabel.selectEnabled.setValue(false);
      parent_comp.addElement(extraLabel);

      extraLabel.trimOn.setValue(true);

      // Text is the formatted value or the formatted bar ID.
      if (dataValueLabel) {
          extraLabel.string.setValue(displayFormat.format(new Double(responseValue)));
      } else {
          extraLabel.string.setValue(displayFormat.format(category));
      };

      Font f = extraLabelTextStyle.getFont();

      extraLabel.fontName.setValue(f.getName());
      extraLabel.fontSize.setValue(f.getSize());
      extraLabel.fontStyle.setValue(f.getStyle());
      extraLabel.color.setValue(extraLabelTextStyle.getColor());
      extraLabel.shadowColor.setValue(extraLabelTextStyle.getShadowStyle().getColor());
      extraLabel.shadowOn.setValue(extraLabelTextStyle.getShadowStyle().isVisible());
      extraLabel.shadowOffsetX.setValue((int) extraLabelTextStyle.getShadowStyle()
                                            .getOffsetX().getMagnitude("px"));
      extraLabel.shadowOffsetY.setValue((int) extraLabelTextStyle.getShadowStyle()
                                            .getOffsetY().getMagnitude("px"));
      extraLabel.angle.setValue(extraLabelTextStyle.getBaselineAngle());

      // Side chosen by comparing with thresholdValue; seriesVisible swaps the choice.
      if (vertical) {
          extraLabel.horizontalJustification.setValue(1);
          int vJust;
          //  following checks the series visibility
          if( seriesVisible ) {
                vJust = (responseValue < thresholdValue) ?
                    3 : 0;
          } else {
                vJust = (responseValue < thresholdValue) ?
                    0 : 3;
          };

          extraLabel.verticalJustification.setValue(vJust);
      }
      else {
          extraLabel.verticalJustification.setValue(1);
          int hJust;

          if( seriesVisible ) {
              hJust = (responseValue < thresholdValue) ?
                  0 : 2;
          } else {
              hJust = (responseValue < thresholdValue) ?
                  2 : 0;
          };

          extraLabel.horizontalJustification.setValue(hJust);
      };

      NumericProperty posProp = null;
      if (vertical){
          posProp = extraLabel.transform.translateX;
      }
      else {
          posProp = extraLabel.transform.translateY;
      };

      // A copy sharing the category map, fed the bar ID, gives that ID's position.
      StringToNumericMapper _categoryMapCopy = new StringToNumericMapper();
      _categoryMapCopy.shareMap(categoryMap);
      _categoryMapCopy.input.setValue(category);

      // Use Calculator to add the given offset to the mapped category
      // position. A NaN offset skips this.

      if (!Double.isNaN(response2Value)) {
          Calculator cal = new Calculator("inA + inB");
          cal.inA.connectFrom(_categoryMapCopy);
          cal.inB.setValue(response2Value);
          posProp.connectFrom(cal);
      }
      else {
          // If vertical, connect horizontal pos to category map.
          posProp.connectFrom(categoryMap);
      };

      if (vertical){
          posProp = extraLabel.transform.translateY;
      }
      else {
          posProp = extraLabel.transform.translateX;
      };

      // Response position from a copy of the response map fed the bar's value.
      ContinuousRangeToNumericMapper _responseMapCopy = new
                         ContinuousRangeToNumericMapper();
      _responseMapCopy.shareMap(responseMap);
      _responseMapCopy.input.setValue(responseValue);

      if (offsetValue != null){
          // labels for values below the threshold are shifted back by 3
          String calString = (responseValue >= thresholdValue)
              ? "inB + inC " : " inB + inC - 3 ";
          // Example: threshold 0 and gap 5: value 9 gives position + 5; value -4 gives position +
          // 2.
          Calculator cal = new Calculator(calString);
          cal.inB.connectFrom(_responseMapCopy);
          cal.inC.setValue(offsetValue.doubleValue());
          posProp.connectFrom(cal);
      }
      else {
          // If vertical, connect vertical pos to response map.
          posProp.connectFrom(_responseMapCopy);
      };

      return extraLabel;
  }

  /**
   * Adds one extra waterfall bar, or returns null without a composite. It copies look from
   * sourceBar when given, takes styleBar's fill, starts at startValueMap, ends at responseValue
   * through the response map, sits at the bar ID's category position and moves by stackedOffset
   * along x.
   */
  private static Bar _addExtraBar(Composite parent_comp,
                                 boolean isThresholdBar,
                                 Bar sourceBar,
                                 FillStyle styleBar,
                                 ContinuousRangeToNumericMapper responseMap,
                                 ContinuousRangeToNumericMapper startValueMap,
                                 double responseValue,
                                 double stackedOffset,
                                 StringToNumericMapper categoryMap,
                                 String category) {
     Bar nullBar = null;
     Bar extraBar = null;
     if ( parent_comp == null){
           return nullBar;
     };

     extraBar = new Bar();

     //disable selection
     Util.selectDisable(extraBar);

     parent_comp.addElement(extraBar);

     if ( sourceBar != null ){
         extraBar.setTwoD(sourceBar.isTwoD());
         extraBar.thickness.setValue(sourceBar.thickness.getValue());

         extraBar.verticalOn.setValue(sourceBar.verticalOn.getValue());

         extraBar.edgeOn.setValue(sourceBar.edgeOn.getValue());
         extraBar.edgeColor.setValue(sourceBar.edgeColor.getValue());
         extraBar.edgeWidth.setValue(sourceBar.edgeWidth.getValue());
         extraBar.marker3DShape.setValue(sourceBar.marker3DShape.getValue());
     };

     _applyFillStyle(extraBar, styleBar);

     extraBar.startValue.connectFrom(startValueMap);

     ContinuousRangeToNumericMapper _copyResponseMap = new
                      ContinuousRangeToNumericMapper();
     _copyResponseMap.shareMap(responseMap);
     _copyResponseMap.input.setValue(responseValue);

     extraBar.endValue.connectFrom(_copyResponseMap);

     extraBar.transform.translateX.setValue(stackedOffset);

     StringToNumericMapper _copyCategoryMap = new StringToNumericMapper();
     _copyCategoryMap.shareMap(categoryMap);
     _copyCategoryMap.input.setValue(category);

     extraBar.position.connectFrom(_copyCategoryMap);

     return extraBar;
 }

  /**
   * Colors a bar from a numeric style-by variable through the cell model's continuous map, or
   * failing that its discrete map; with neither, the bar keeps its colors.
   */
  private static void _applyNumericStyleByColors(Bar targeBar,
                     NumericVariable colorVar,
                     BarLineChartModel barLineChartModel,
                     BarLineChartCellModel cellModel,
                     double thresholdBarValue){

      // legend colors
      ContinuousRangeToColorMapper aContinuousColorMap =
          cellModel.getValueToContinuousColor();
      DiscreteRangeToColorMapper aDiscreteColorMap =
          cellModel.getValueToDiscreteColor();

      if(aContinuousColorMap != null){
          // Three-color palettes make a two-color gradient split at the threshold: below it color1
          // comes from the legend baseline and color2 from the value; at or above, color1 from the
          // value and color2 from the baseline. Example threshold 0, baseline 0: value 8 gives
          // colors of 8 and 0; value -5 gives 0 and -5.
          if(barLineChartModel.getColorPaletteType() == GraphConstants.COLOR_PALETTE_THREE_COLOR_CONTINUOUS_GRADIENT){
              // A null legend baseline counts as 0.
              double resultingBaseline = 0.0;

              if(cellModel.getResultingLegendBaseline() != null){
                  resultingBaseline = (cellModel.getResultingLegendBaseline()).doubleValue();
              };

              ContinuousRangeToColorMapper belowColorMap = new
                      ContinuousRangeToColorMapper();
              belowColorMap.shareMap(aContinuousColorMap);

              Calculator belowCal = new
                      Calculator("inA<" +
                                  thresholdBarValue + "?" + resultingBaseline + ":inA" );
              belowCal.inA.connectFrom(colorVar.value);

              belowColorMap.input.connectFrom(belowCal);

              ContinuousRangeToColorMapper aboveColorMap = new
              ContinuousRangeToColorMapper();

              aboveColorMap.shareMap(aContinuousColorMap);

              Calculator aboveCal = new
                      Calculator("inA<" +
                                  thresholdBarValue + "?inA:" + resultingBaseline );
              aboveCal.inA.connectFrom(colorVar.value);

              aboveColorMap.input.connectFrom(aboveCal);

              targeBar.gradientOn.setValue(true);
              targeBar.gradientDirection.setValue(1);
              targeBar.color1.connectFrom(belowColorMap);
              targeBar.color2.connectFrom(aboveColorMap);

          } else {

              // Other palettes color the whole bar from the value.
              ContinuousRangeToColorMapper aRampColorMap = new
                      ContinuousRangeToColorMapper();

              aRampColorMap.shareMap(aContinuousColorMap);

              aRampColorMap.input.connectFrom(colorVar.value);

              targeBar.color1.connectFrom(aRampColorMap);

          };

      } else if(aDiscreteColorMap != null){
          // Same split for discrete three-color palettes.
          if(barLineChartModel.getColorPaletteType() == GraphConstants.COLOR_PALETTE_THREE_COLOR_DISCRETE_GRADIENT){
              double resultingBaseline = 0.0;

              if(cellModel.getResultingLegendBaseline() != null){
                  resultingBaseline = (cellModel.getResultingLegendBaseline()).doubleValue();
              };

              DiscreteRangeToColorMapper belowColorMap = new
                      DiscreteRangeToColorMapper();
              belowColorMap.shareMap(aDiscreteColorMap);

              Calculator belowCal = new
                      Calculator("inA<" +
                                  thresholdBarValue + "?" + resultingBaseline + ":inA" );
              belowCal.inA.connectFrom(colorVar.value);

              belowColorMap.input.connectFrom(belowCal);

              DiscreteRangeToColorMapper aboveColorMap = new
              DiscreteRangeToColorMapper();

              aboveColorMap.shareMap(aDiscreteColorMap);

              Calculator aboveCal = new
                      Calculator("inA<" +
                                  thresholdBarValue + "?inA:" + resultingBaseline );
              aboveCal.inA.connectFrom(colorVar.value);

              aboveColorMap.input.connectFrom(aboveCal);

              targeBar.gradientOn.setValue(true);
              targeBar.gradientDirection.setValue(1);
              targeBar.color1.connectFrom(belowColorMap);
              targeBar.color2.connectFrom(aboveColorMap);

          } else {

              DiscreteRangeToColorMapper aRampColorMap = new
                      DiscreteRangeToColorMapper();

              aRampColorMap.shareMap(aDiscreteColorMap);

              aRampColorMap.input.connectFrom(colorVar.value);

              targeBar.color1.connectFrom(aRampColorMap);

          };
      };
  }

//////////////////////////////////////////////////////////////////////////////
//---- private ----
//////////////////////////////////////////////////////////////////////////////

    private static void _applyThreshold(Bar targetBar,
                                        double barBaseline,
                                        double negativeThresholdValue,
                                        double positiveThresholdValue,
                                        FillStyle belowThresholdFillStyle,
                                        FillStyle aboveThresholdFillStyle,
                                        NumericPipe resultCopyMapPipe,
                                        ContinuousRangeToNumericMapper valueMapper){

       // drop thresholds on the wrong side of barBaseline and infinite ones

       if (!Double.isNaN(positiveThresholdValue) &&
          (positiveThresholdValue < barBaseline)) {
           // Thresholds on the wrong side of the baseline and infinite ones become NaN, meaning
           // unused. Example baseline 0: an upper threshold of -5 or +infinity is dropped; a lower
           // one of 5 or -infinity is dropped.
           positiveThresholdValue = Double.NaN;
       };

       if (!Double.isNaN(positiveThresholdValue))
       {
          if (positiveThresholdValue == Double.POSITIVE_INFINITY){
               positiveThresholdValue = Double.NaN;
          };
       };

       if (!Double.isNaN(negativeThresholdValue) &&
          (negativeThresholdValue > barBaseline)){
           negativeThresholdValue = Double.NaN;
       };

       if (!Double.isNaN(negativeThresholdValue))
       {
           if (negativeThresholdValue == Double.NEGATIVE_INFINITY){
               negativeThresholdValue = Double.NaN;
           };
       };

       // if either threshold value is not NaN. Apply threshold to the target bar.

       if ((!Double.isNaN(positiveThresholdValue)) ||
           (!Double.isNaN(negativeThresholdValue)) ){
           // Per row, values below the baseline take the lower style color, others the upper.
           NumericRangeSegment[] barColorSegs =
               _newBaselineRangeSegments(barBaseline,
                                         belowThresholdFillStyle.getSolidFillColor(),
                                         aboveThresholdFillStyle.getSolidFillColor());

           DiscreteRangeToColorMapper barColorMap = new DiscreteRangeToColorMapper();
           barColorMap.setRangeSegments(barColorSegs);
           barColorMap.input.connectFrom(resultCopyMapPipe);

           targetBar.thresholdColor.connectFrom(barColorMap);

           // Per-row threshold value: below the baseline the lower threshold (-infinity when
           // unused), otherwise the upper (+infinity when unused), then mapped to screen. Example
           // baseline 0, upper 50, no lower: value 70 gets 50; value -10 gets -infinity.
           NumericRangeSegment[] barValueSegs
               = _newBaselineRangeSegments(barBaseline,
                                           new Double(Double.isNaN(negativeThresholdValue) ?
                                                      Double.NEGATIVE_INFINITY :
                                                      negativeThresholdValue),
                                           new Double(Double.isNaN(positiveThresholdValue) ?
                                                      Double.POSITIVE_INFINITY :
                                                       positiveThresholdValue));

           DiscreteRangeToNumericMapper barValueMapper = new DiscreteRangeToNumericMapper();
           barValueMapper.setRangeSegments(barValueSegs);
           barValueMapper.input.connectFrom(resultCopyMapPipe);

           // map the selected threshold value through the value mapper
           ContinuousRangeToNumericMapper copyResp2 = new ContinuousRangeToNumericMapper();
           copyResp2.shareMap(valueMapper);
           copyResp2.input.connectFrom(barValueMapper);

           targetBar.thresholdValue.connectFrom(copyResp2);

           // Threshold drawing is switched on only here, so bars without a usable threshold keep
           // their default.
           targetBar.thresholdOn.setValue(true);
       };
   }

   /**
    * Two segments split at the baseline: below it, exclusive, maps to negativeValue; the baseline
    * and above to positiveValue. Example baseline 0: -0.1 is negative, 0 is positive.
    */
   private static NumericRangeSegment[] _newBaselineRangeSegments(double baseline,
                                                                  Object negativeValue,
                                                                  Object positiveValue) {
      NumericRangeSegment[] segments = new NumericRangeSegment[2];

      // Create and set up negative range segment.
      segments[0] = new NumericRangeSegment();
      segments[0].setMin(Double.NEGATIVE_INFINITY);
      segments[0].setMax(baseline);
      segments[0].setMaxExclude(true);
      segments[0].setValue(negativeValue);

      // Create and set up positive range segment.
      segments[1] = new NumericRangeSegment();
      segments[1].setMin(baseline);
      segments[1].setMax(Double.POSITIVE_INFINITY);
      segments[1].setValue(positiveValue);
      return segments;
  }

    /**
     * Adds a title-style label at a fixed position (x, y and optional z) and returns it. Caller
     * codes are translated: vJust 1 to 0, 0 to 1, others 3; hJust 4 to 2, 0 to 1, others 0.
     */
    private static RasterLabel _addALabel(Composite parent_comp,
                                        String labelAString,
                                        double[] re_position,
                                        TextStyle textStyle,
                                        int hJust,
                                        int vJust)
    {
        RasterLabel rLabel = new RasterLabel();

        //disable selection
        rLabel.selectEnabled.setValue(false);

        Font f = textStyle.getFont();

        rLabel.fontName.setValue(f.getName());
        rLabel.fontSize.setValue(f.getSize());
        rLabel.fontStyle.setValue(f.getStyle());

        rLabel.color.setValue(textStyle.getColor());

        rLabel.shadowColor.setValue(textStyle.getShadowStyle().getColor());
        rLabel.shadowOn.setValue(textStyle.getShadowStyle().isVisible());

        rLabel.shadowOffsetX.setValue(
                    (int) textStyle.getShadowStyle().getOffsetX().getMagnitude("px"));
        rLabel.shadowOffsetY.setValue(
                    (int) textStyle.getShadowStyle().getOffsetY().getMagnitude("px"));

        double rePosX = re_position[0];
        double rePosY = re_position[1];

        if ( vJust == 1 ){
            rLabel.verticalJustification.setValue(0);
        } else if( vJust == 0) {
            rLabel.verticalJustification.setValue(1);
        } else {
            rLabel.verticalJustification.setValue(3);
        };

        if ( hJust == 4) {
            rLabel.horizontalJustification.setValue(2);
        } else if ( hJust == 0) {
            rLabel.horizontalJustification.setValue(1);
        } else {
            rLabel.horizontalJustification.setValue(0);
        };

        // Baseline angle only for AdvancedTextStyle.
        if( textStyle instanceof AdvancedTextStyle ){
            rLabel.angle.setValue(
                    ((AdvancedTextStyle)textStyle).getBaselineAngle());
        };

        rLabel.transform.translateX.setValue(rePosX);
        rLabel.transform.translateY.setValue(rePosY);

        if(re_position.length == 3) {
            rLabel.transform.translateZ.setValue(re_position[2]);
        };

        rLabel.string.setValue(labelAString);

        // The label ends selectable, so callers can tag it with Util.selectEnable for image-map
        // lookup.
        rLabel.selectEnabled.setValue(true);

        parent_comp.addElement(rLabel);

        return rLabel;
    }

  /**
   * Gets the preferred size of this cell. It is computed using the
   * parameters found in the model.
   */
  public Dimension getPreferredSize() {
   // setBounds refreshes the cache after each layout, so this returns the latest layout's size.
   if (this.cachedPreferredSize != null) {
     return this.cachedPreferredSize;
   } else {
      this.cachedPreferredSize = _getPreferredSize();
      if (this.cachedPreferredSize == null) {
        // _getPreferredSize() returned null; the fallback is not cached
         return super.getPreferredSize();
       }
    }
    return this.cachedPreferredSize;
  }

  /**
   * Preferred size from model figures, or null when there is no category variable, category axis
   * model or response axis. In horizontal lattices it also changes the per-cell category axis
   * title settings.
   */
  private Dimension _getPreferredSize() {

    AxisCellModel responseAxisCellModel = cellModel.getResponseAxisCellModel();
    AxisCellModel response2AxisCellModel = cellModel.getResponse2AxisCellModel();

    if (categoryVariable == null || categoryAxisCellModel == null ||
        (responseAxisCellModel == null && response2AxisCellModel == null)) {

      return null;

    }
    else {

      // Along the response axes, the length is the ideal axis length plus
      // margins, offsets, an axis adjustment and the title; the larger of the
      // response and response2 lengths is used.
      // Along the category axis, the length is one stride per category plus
      // margins, offsets and the title.

      int horzLength = 0;
      int vertLength = 0;

      int horzMargin = 0;
      int vertMargin = 0;

      int horzTitleLength = 0;
      int vertTitleLength = 0;
      int response2TitleLength = 0;

      int axisAdj = 0;

      Rectangle cellBounds = getBounds();

      if (isVerticalOrientation) {

        // ADJUSTMENT
        axisAdj = ((Number)categoryAxisCellModel.getCatAxisAdj()).intValue();

        // MARGIN
        horzMargin = (responseAxisCellModel != null) ? responseAxisCellModel.getMargin().height : 0;
        // Before the first layout, with zero bounds, a zero margin falls back to the preferred
        // margin.
        if (horzMargin == 0 && cellBounds.width == 0 && cellBounds.height == 0) {
          horzMargin = (responseAxisCellModel != null) ? responseAxisCellModel.getPreferredMargin().height : 0;
        }
        vertMargin = (response2AxisCellModel != null) ? response2AxisCellModel.getMargin().height : 0;
        if (vertMargin == 0 && cellBounds.width == 0 && cellBounds.height == 0) {
          vertMargin = (response2AxisCellModel != null) ? response2AxisCellModel.getPreferredMargin().height : 0;
        }

        // TITLE SIZE
        horzTitleLength = categoryAxisCellModel.getTitleWidth().intValue();
        vertTitleLength = (responseAxisCellModel != null) ? responseAxisCellModel.getTitleHeight().intValue() : 0;
        response2TitleLength = (response2AxisCellModel != null) ? response2AxisCellModel.getTitleHeight().intValue() : 0;
      } else {

        // With more than one row or column, compute the category axis title
        // size from its text and reserve the space through the title width
        // and height instead of drawing the title on the axis.

        int rowNum = cellModel.getMaxRow().intValue();
        int colNum = cellModel.getMaxColumn().intValue();

        if((rowNum + colNum) > 0 &&
           categoryAxisCellModel.getGTKAxis(categoryAxisMapper).getStyle().isTitleOn()) {

          int gridCol = getColumn(); // the x position of this item.
          int gridRow = getRow();// the y position of this item.

          // Sizing is turned off and the title measured in the label font: height + 4, half width
          // + 4. Only cell (0,0) keeps the title with ACROSS placement; other top-row cells keep
          // only the height, other left-column cells only the width. Example: text 80 px wide
          // gives width 44.
          categoryAxisCellModel.setComputeTitleHeightEnabled(false);
          categoryAxisCellModel.setComputeTitleWidthEnabled(false);
          categoryAxisCellModel.setTitleBreak(null);
          getChannel().glSelect2DFont(categoryAxisCellModel.getAxisModel().getLabelTextStyle().getFont());
          int titleHeight =(int)(getChannel().glGetTextHeight(categoryAxisCellModel.getTitle())+4.0);
          int titleWidth = (int)(getChannel().glGetTextWidth(categoryAxisCellModel.getTitle())/2.0 +4.0);
          categoryAxisCellModel.getGTKAxis(categoryAxisMapper).getStyle().setTitleOn(false);
          categoryAxisCellModel.setTitleWidth(new Double(titleWidth));
          if(0 == gridCol && 0 == gridRow ) {
            categoryAxisCellModel.setTitleHeight(new Double(titleHeight));
            categoryAxisCellModel.setTitlePlacementType(GraphConstants.PLACEMENT_ACROSS);
          }else
          {
            categoryAxisCellModel.setTitleOn(Boolean.FALSE);
            if (0 == gridRow && 0 != gridCol)
            {
              categoryAxisCellModel.setTitleHeight(new Double(titleHeight));
              categoryAxisCellModel.setTitleWidth(new Double(0));
            } else if ( 0 != gridRow && 0 == gridCol)
            {
              categoryAxisCellModel.setTitleHeight(new Double(0));
              categoryAxisCellModel.setTitleWidth(new Double(titleWidth));
            }else
            {
               categoryAxisCellModel.setTitleHeight(new Double(0));
                categoryAxisCellModel.setTitleWidth(new Double(0));
            };
          };

        };

        // ADJUSTMENT
        axisAdj = ((Number)categoryAxisCellModel.getResAxisAdj()).intValue();

        // MARGIN
        horzMargin = (responseAxisCellModel != null) ? responseAxisCellModel.getMargin().width : 0;
        if (horzMargin == 0 && cellBounds.width == 0 && cellBounds.height == 0) {
        horzMargin = (responseAxisCellModel != null) ? responseAxisCellModel.getPreferredMargin().width : 0;
        }
        vertMargin = (response2AxisCellModel != null) ? response2AxisCellModel.getMargin().width : 0;
        if (vertMargin == 0 && cellBounds.width == 0 && cellBounds.height == 0) {
          vertMargin = (response2AxisCellModel != null) ? response2AxisCellModel.getPreferredMargin().width : 0;
        }

        // TITLE SIZE
        horzTitleLength = categoryAxisCellModel.getTitleHeight().intValue();
        vertTitleLength = (responseAxisCellModel != null) ? responseAxisCellModel.getTitleWidth().intValue() : 0;
        response2TitleLength = (response2AxisCellModel != null) ? response2AxisCellModel.getTitleWidth().intValue() : 0;

      }

      // If it is integrated, then we do not need to include the category axis in the width around since there is
      // no longer a category axis, just break marks.

      if (!(barLineChartModel.getCategoryAxisModel().isVisible()) || isCategoryAxisIntegrated) {
        // Hidden or integrated category axes reserve no adjustment.
        axisAdj = 0;
      };

      // Get the horzLength ---------------------------------------------------

      if (responseAxisCellModel != null) {
        AxisModel axisModel = barLineChartModel.getResponseAxisModel();
        BaseLength startOffset = axisModel.getStartOffset();
        boolean isStartOffsetSpecified = (startOffset != null);
        int startOffsetInPx = isStartOffsetSpecified ? (int)startOffset.getMagnitude("px") : 0;
        BaseLength endOffset = axisModel.getEndOffset();
        boolean isEndOffsetSpecified = (endOffset != null);
        int endOffsetInPx = isEndOffsetSpecified ? (int)endOffset.getMagnitude("px") : 0;

        boolean shouldExtendToMargin = responseAxisCellModel.getExtendToMargin();
        boolean isExtendToStartMargin = !isStartOffsetSpecified && (shouldExtendToMargin || responseAxisCellModel.getExtendToStartMargin().booleanValue());
        boolean isExtendToEndMargin   = !isEndOffsetSpecified && (shouldExtendToMargin || responseAxisCellModel.getExtendToEndMargin().booleanValue());
        // Each end extended to the margin adds one margin. Example: ideal 200, margin 10 at both
        // ends, no offsets, adjustment 30, title 15 give 265.
        int horzMultiplier = (isExtendToEndMargin ? 1 : 0) + (isExtendToStartMargin ? 1 : 0);
        horzLength = responseAxisCellModel.getIdealPreferredLength().intValue() +
                     horzMargin * horzMultiplier + startOffsetInPx + endOffsetInPx +
                     axisAdj + vertTitleLength;
      }

      if (response2AxisCellModel != null) {
        AxisModel axisModel = barLineChartModel.getResponse2AxisModel();
        BaseLength startOffset = axisModel.getStartOffset();
        boolean isStartOffsetSpecified = (startOffset != null);
        int startOffsetInPx = isStartOffsetSpecified ? (int)startOffset.getMagnitude("px") : 0;
        BaseLength endOffset = axisModel.getEndOffset();
        boolean isEndOffsetSpecified = (endOffset != null);
        int endOffsetInPx = isEndOffsetSpecified ? (int)endOffset.getMagnitude("px") : 0;

        boolean shouldExtendToMargin = response2AxisCellModel.getExtendToMargin();
        boolean isExtendToStartMargin = !isStartOffsetSpecified && (shouldExtendToMargin || response2AxisCellModel.getExtendToStartMargin().booleanValue());
        boolean isExtendToEndMargin   = !isEndOffsetSpecified && (shouldExtendToMargin || response2AxisCellModel.getExtendToEndMargin().booleanValue());
        int horzMultiplier = (isExtendToEndMargin ? 1 : 0) + (isExtendToStartMargin ? 1 : 0);
        vertLength = response2AxisCellModel.getIdealPreferredLength().intValue() +
                     vertMargin * horzMultiplier + startOffsetInPx + endOffsetInPx +
                      axisAdj + response2TitleLength;
      }

      horzLength = Math.max(horzLength, vertLength);

      // Get the vertLength ---------------------------------------------------

      int stride = (int)(barLineChartModel.getBarWidth().getMagnitude("px") +
            barLineChartModel.getBarWidthSpace().getMagnitude("px"));
      // Stride is bar width plus spacing, raised to maxPreferredCategoryAxisStride.
      stride = Math.max(stride, maxPreferredCategoryAxisStride);
      AxisModel axisModel = barLineChartModel.getCategoryAxisModel();
      BaseLength startOffset = axisModel.getStartOffset();
      boolean isStartOffsetSpecified = (startOffset != null);
      int startOffsetInPx = isStartOffsetSpecified ? (int)startOffset.getMagnitude("px") : 0;
      BaseLength endOffset = axisModel.getEndOffset();
      boolean isEndOffsetSpecified = (endOffset != null);
      int endOffsetInPx = isEndOffsetSpecified ? (int)endOffset.getMagnitude("px") : 0;

      boolean shouldExtendToMargin = categoryAxisCellModel.getExtendToMargin();
      boolean isExtendToStartMargin = !isStartOffsetSpecified && (shouldExtendToMargin || categoryAxisCellModel.getExtendToStartMargin().booleanValue());
      boolean isExtendToEndMargin   = !isEndOffsetSpecified && (shouldExtendToMargin || categoryAxisCellModel.getExtendToEndMargin().booleanValue());
      int vertMultiplier = (isExtendToEndMargin ? 1 : 0) + (isExtendToStartMargin ? 1 : 0);
      // Example: 5 categories, stride 30, no margins or offsets, title 20 give 30 x 4 + max(30, 0)
      // + 20 = 170; the middle term is at least one stride.
      vertLength = stride * (categoryUniqueValueCount-1) +
                   Math.max(stride, categoryAxisCellModel.getPreferredMargin().width * vertMultiplier + startOffsetInPx + endOffsetInPx) +
                   horzTitleLength;

      // With a single cell along a response axis, the response direction grows to at least
      // min(count, 4) categories' share of the category direction. Example vertical: 10 categories
      // over 400 give 4 x 40 = 160.
      if (categoryUniqueValueCount > 0 &&
          ((responseAxisCellModel != null && responseAxisCellModel.getCellCount().intValue()==1) ||
           (response2AxisCellModel != null && response2AxisCellModel.getCellCount().intValue()==1))) {
        // Only one cell along a response axis.
        int cnt = categoryUniqueValueCount;

        // Use at most 4 categories.
        if (categoryUniqueValueCount > 4) {
          cnt = 4;
        };
        if (isVerticalOrientation) {
          horzLength = Math.max((int)(cnt * ((double)(vertLength) / categoryUniqueValueCount)),
                               horzLength);
        } else {
          vertLength = Math.max((int)(cnt * ((double)(horzLength) / categoryUniqueValueCount)),
                               vertLength);
        };
      };

      // Depth adds to both directions; vertical mode returns the category length as width.
      Dimension aDepth = categoryAxisCellModel.getDepth();
      if (isVerticalOrientation) {
        return new Dimension(vertLength + aDepth.width, horzLength + aDepth.height);
      } else {
        return new Dimension(horzLength + aDepth.width, vertLength + aDepth.height);
      }

    }
  }


    /**
     * Computed once and reused; availableSize only matters on the first call.
     */
    public AlignableComponentConstraints getPreferredAlignableComponentConstraints(Dimension availableSize) {
        if (cachedAlignableComponentConstraints != null)
            return cachedAlignableComponentConstraints;
        cachedAlignableComponentConstraints = _getPreferredAlignableComponentConstraints(availableSize);
        return cachedAlignableComponentConstraints;
    }

    public AlignableComponentConstraints _getPreferredAlignableComponentConstraints(Dimension availableSize) {
        AlignableComponentConstraints acc = new AlignableComponentConstraints();
        BarLineChartModel blcm = cellModel.getBarLineChartModel();
        Channel channel = getChannel();
        int mh = 0;
        // Top inner margin is the tallest font height among outside bar and outside marker labels
        // in use. Example: heights 13.2 and 15.6 px give 16.
        if (blcm.getOutsideBarLabelContent() == GraphConstants.DATA_LABEL_RESPONSE || blcm.getOutsideBarLabelContent() == GraphConstants.DATA_LABEL_CATEGORY
            || outsideBarLabelVariableArray != null) {
            channel.glSelect2DFont(blcm.getOutsideBarLabelTextStyle().getFont());
            mh = (int) Math.ceil(channel.glGetTextHeight());
        }
        if (blcm.getOutsideMarkerLabelContent() == GraphConstants.DATA_LABEL_RESPONSE || blcm.getOutsideMarkerLabelContent() == GraphConstants.DATA_LABEL_CATEGORY
            || outsideMarkerLabelVariableArray != null) {
            channel.glSelect2DFont(blcm.getOutsideMarkerLabelTextStyle().getFont());
            mh = Math.max(mh, (int) Math.ceil(channel.glGetTextHeight()));
        }
        acc.setInnerMargin(new Insets(mh, 0, 0, 0));
        return acc;
    }

    /**
     * Set the bounds of this cell and lay out its axes and label fonts.
     *
     * @param x the starting x position in pixels of the upper left corner of this cell.
     * @param y the starting y position in pixels of the upper left corner of this cell.
     * @param width the value that this cell should use for width, in pixels
     * @param height the value that this cell should use for height, in pixels
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Layout needs a category variable, a category axis model and a response axis; the
        // listener registration at the end happens on every call.
        super.setBounds(x, y, width, height);

        double chartScale = 1.0d;

        // fraction of the cross extent given to the category axis
        double amount = 0.4d;

        // The category axis gets 40% of the cross extent, 30% with FIT_BEST_NO_THIN. Example:
        // height 300 gives 120.
        if (categoryAxisCellModel.getAxisModel().getValueFitPolicy() == GraphConstants.FIT_BEST_NO_THIN) {
            amount = 0.3d;
        }
        AxisCellModel resAxisCellModel = cellModel.getResponseAxisCellModel();
        AxisCellModel res2AxisCellModel = cellModel.getResponse2AxisCellModel();

        if (categoryVariable != null && categoryAxisCellModel != null && (resAxisCellModel != null || res2AxisCellModel != null)) {
            // The margin's fields are zeroed before the axis is computed; only the integrated case
            // sets them again.
            Dimension margin = categoryAxisCellModel.getMargin();
            margin.width = 0;
            margin.height = 0;

            Dimension sharedPreferredMargin = cellModel.getCategoryAxisCellModel().getPreferredMargin();
            Dimension categoryPreferredMargin = categoryAxisCellModel.getPreferredMargin();
            Dimension somePadding = categoryAxisCellModel.getDepth();
            // Integrated: half a stride at each end, length (n - 1) x stride, titles zero, mapper
            // stride and start set directly. Example: stride 40 and 5 categories give length 160
            // and margin 20; reversed, start 160 and stride -40 give 160, 120 down to 0.
            if (isCategoryAxisIntegrated) {
                double minValue = 0.0d;
                if (isVerticalOrientation) {
                    categoryPreferredMargin.width = sharedPreferredMargin.width;
                    // the centers of the first and last bars are the ends of the axis
                    margin.width = (int) categoryAxisStride / 2;
                } else {
                    categoryPreferredMargin.height = sharedPreferredMargin.height;
                    margin.height = (int) categoryAxisStride / 2;
                }
                StringToNumericMapper mapper = (StringToNumericMapper) categoryAxisCellModel.getMapper();
                double maxValue = (mapper.getUniqueValueCount() - 1) * categoryAxisStride;
                categoryAxisCellModel.setLength(new Double(maxValue));

                categoryAxisCellModel.setTitleHeight(new Double(0d));
                categoryAxisCellModel.setTitleWidth(new Double(0d));

                // set direction flag
                if (isAxisReverse(categoryAxisCellModel)) {
                    mapper.setStrideValue(-categoryAxisStride);
                    mapper.setStartValue(maxValue);
                } else {
                    mapper.setStrideValue(categoryAxisStride);
                    mapper.setStartValue(minValue);
                }
            } else if (isVerticalOrientation) {
                categoryPreferredMargin.width = sharedPreferredMargin.width;
                categoryAxisCellModel.computeParameters(getChannel(), width, amount * (double) height);
            } else {
                categoryPreferredMargin.height = sharedPreferredMargin.height;
                categoryAxisCellModel.computeParameters(getChannel(), amount * (double) width, height);
            }

            AxisModel catAxisModel = barLineChartModel.getCategoryAxisModel();
            boolean hasStartOffset = catAxisModel.getStartOffset() != null;
            boolean hasEndOffset = catAxisModel.getEndOffset() != null;

            boolean extendToMargin = categoryAxisCellModel.getExtendToMargin();

            int numberOfCategoriesAdjust = ((!hasStartOffset) && (extendToMargin || categoryAxisCellModel.getExtendToStartMargin())) ? 1 : 0;
            if ((!hasEndOffset) && (
                    extendToMargin || categoryAxisCellModel.getExtendToEndMargin() != false)) {
                numberOfCategoriesAdjust++;
            }

            double barWidth = barLineChartModel.getBarWidth().getMagnitude("px");
            double spaceFraction = barWidth / (barWidth + barLineChartModel.getBarWidthSpace().getMagnitude("px"));

            double tempCategoryWidth = 0;

            // Stride from the mapper, or else the extent less the title over the category count,
            // plus one when there is depth. Example: width 400, no title, 8 categories, no depth
            // give 50.
            double categoryStride = Math.abs(categoryAxisMapper.getStrideValue());

            if (categoryStride == 0) {
                double numberOfCategories = categoryVariable.getUniqueValueCount();
                if (numberOfCategories > 0) {
                    // one extra category slot when the axis has depth
                    if (isVerticalOrientation) {
                        categoryStride = (width - categoryAxisCellModel.getTitleWidth().intValue())
                                / (numberOfCategories + (categoryAxisCellModel.getDepth().width > 0 ? 1 : 0));
                    } else {
                        categoryStride = (height - categoryAxisCellModel.getTitleHeight().intValue())
                                / (numberOfCategories + (categoryAxisCellModel.getDepth().width > 0 ? 1 : 0));
                    }
                }
            }

            if (categoryStride > 0) {
                // Bar width becomes stride x fraction when growing is on or the configured width
                // no longer fits. Example: fraction 0.667, width 20: stride 24 gives 16; stride 50
                // gives 33.3 only with growing on. The cell model keeps the smallest width seen.
                if (barLineChartModel.isGrowBarWidthEnabled() || (categoryStride * spaceFraction < barWidth)) {
                    tempCategoryWidth = categoryStride;
                    barWidth = categoryStride * spaceFraction;
                }
                Double commonBarWidth = cellModel.getCommonBarWidth();
                if (commonBarWidth == null || barWidth < commonBarWidth) {
                    cellModel.setCommonCategoryWidth(new Double(tempCategoryWidth));
                    cellModel.setCommonBarWidth(new Double(barWidth));
                }
            }

            // 3D: derive the depth from the common bar width
            if (barLineChartModel.getDimension() == GraphConstants.DIMENSION_3D && cellModel.getCommonBarWidth() != null) {
                if (isVerticalOrientation) {
                    // Example: common width 30, 1 bar per category: depth width 30 / 3 = 10,
                    // height int(10 x 0.424) = 4; horizontal gives width 4 and height int(10 x 0.3
                    // / 0.7071) = 4. Under 3 px the depth becomes 0, which turns 3D off in
                    // construct.
                    somePadding.width = (int) (cellModel.getCommonBarWidth()
                            / (cellModel.getMaxBarsPerCategory().intValue() + 2.0));
                    somePadding.height = (int) (somePadding.width * (0.3 / cosAng));
                } else {
                    int barDepth = (int) (cellModel.getCommonBarWidth()
                            / (cellModel.getMaxBarsPerCategory().intValue() + 2.0));
                    somePadding.width = (int) (barDepth * (0.3 / cosAng));
                    somePadding.height = (int) (barDepth * (0.3 / Math.sin(angle)));
                }
                if (somePadding.width < 3) {
                    somePadding.height = 0;
                    somePadding.width = 0;
                }
            }

            Insets outerMargin = cellModel.getOuterMargin();

            Dimension newMarginDimension = null;
            if (isVerticalOrientation) {
                if (cellModel.getCommonBarWidth() != null) {
                    // The preferred margin is at least half a common bar width, leaving room for
                    // half a bar beyond the end categories.
                    categoryPreferredMargin.width = Math.max(sharedPreferredMargin.width, cellModel.getCommonBarWidth().intValue() / 2);
                } else {
                    categoryPreferredMargin.width = sharedPreferredMargin.width;
                }

                // The axis is recomputed only when the width no longer equals its length plus
                // margins and depth.
                if ((width != categoryAxisCellModel.getLength().intValue() + (2 * margin.width) + somePadding.width)) {
                    categoryAxisCellModel.computeParameters(getChannel(), width, amount * (double) height);
                }

                // Response label height: font size in points converted to py, the larger of both
                // axes, times 0.55. Example: 14 gives int(7.7) = 7; it is then raised to the
                // category adjustment (non-integrated) and to the model minimum.
                int response1LabelHeight = 0;

                if (barLineChartModel.getResponseAxisModel().getValueTextStyle().isVisible()) {
                    if (barLineChartModel.getResponseAxisModel().isVisible()) {
                        if (barVariableCount + lineVariableCount > 0) {
                            BaseLength fontSize = new BaseLength(barLineChartModel.getResponseAxisModel().getValueTextStyle().getFont().getSize(), "pt");
                            response1LabelHeight = (int) fontSize.getMagnitude("py");
                        }
                    }
                }

                int response2LabelHeight = 0;
                if (barLineChartModel.getResponse2AxisModel().getValueTextStyle().isVisible()) {
                    if (barLineChartModel.getResponse2AxisModel().isVisible()) {
                        if (bar2VariableCount + line2VariableCount > 0) {
                            BaseLength fontSize = new BaseLength(barLineChartModel.getResponse2AxisModel().getValueTextStyle().getFont().getSize(), "pt");
                            response2LabelHeight = (int) fontSize.getMagnitude("py");
                        }
                    }
                }

                response1LabelHeight = Math.max(response1LabelHeight, response2LabelHeight);
                response1LabelHeight = (int) (response1LabelHeight * 0.55);

                if (!isCategoryAxisIntegrated) {
                    response1LabelHeight = Math.max(response1LabelHeight, categoryAxisCellModel.getCatAxisAdj().intValue());
                }

                if (cellModel.getMinCatAxisAdj() != null) {
                    response1LabelHeight = (int) Math.max(response1LabelHeight, cellModel.getMinCatAxisAdj().doubleValue());
                }

                // The outer bottom margin only grows; the grown value goes to the shared model's
                // CatAxisAdj, a property propertyChange answers with a new layout.
                if (response1LabelHeight > outerMargin.bottom) {
                    outerMargin.bottom = response1LabelHeight;
                    cellModel.getCategoryAxisCellModel().setCatAxisAdj(new Double(response1LabelHeight));
                } else {
                    response1LabelHeight = outerMargin.bottom;
                }
                categoryAxisCellModel.setCatAxisAdj(null);

                // Chart area width when given, else cell width; halved when both axes carry data.
                double dynamicWidth = cellModel.getChartAreaWidth() != null ? cellModel.getChartAreaWidth().intValue() : (double) width;

                dynamicWidth *= chartScale;

                if ((barVariableCount + lineVariableCount > 0) && (bar2VariableCount + line2VariableCount > 0)) {
                    // both response axes in use
                    dynamicWidth = dynamicWidth / 2.0d;
                }

                // Each axis gets the outer margin as adjustment; when the secondary margin exceeds
                // the primary's, the primary is computed again. newMarginDimension keeps the last
                // margin and bounds the label fonts below.
                if (barVariableCount + lineVariableCount > 0) {
                    resAxisCellModel.setCatAxisAdj(new Double(outerMargin.bottom));
                    resAxisCellModel.computeParameters(getChannel(), dynamicWidth, height);
                    newMarginDimension = resAxisCellModel.getMargin();
                }

                if ((bar2VariableCount + line2VariableCount) > 0) {
                    int prevMarginHeight = newMarginDimension == null ? 0 : newMarginDimension.height;
                    res2AxisCellModel.setCatAxisAdj(new Double(outerMargin.bottom));
                    res2AxisCellModel.computeParameters(getChannel(), dynamicWidth, height);
                    newMarginDimension = res2AxisCellModel.getMargin();

                    if (newMarginDimension.height > prevMarginHeight) {
                        if (resAxisCellModel != null) {
                            resAxisCellModel.computeParameters(getChannel(), dynamicWidth, height);
                        }
                    }
                }
            } else {
                // Set the horizontal orientation.
                if (cellModel.getCommonBarWidth() != null) {
                    categoryPreferredMargin.height =
                        Math.max(sharedPreferredMargin.height,
                                 cellModel.getCommonBarWidth().intValue() / 2);
                } else {
                    categoryPreferredMargin.height = sharedPreferredMargin.height;
                }
                // Horizontal mirror; non-integrated axes grow the outer left margin to the
                // category axis width.
                if (!isCategoryAxisIntegrated && (height != categoryAxisCellModel.getLength().intValue() + (2 * margin.height) + somePadding.height)) {
                    categoryAxisCellModel.computeParameters(getChannel(), amount * (double) width, height);
                }

                int xLabelHeight = categoryAxisCellModel.getResAxisAdj().intValue();
                if (!isCategoryAxisIntegrated) {
                    if (xLabelHeight > outerMargin.left) {
                        outerMargin.left = xLabelHeight;
                        cellModel.getCategoryAxisCellModel().setResAxisAdj(new Double(xLabelHeight));
                    } else {
                        xLabelHeight = outerMargin.left;
                    }
                } else {
                    // leave room for half of the first response value label
                    Mapper numAxisMapper;
                    // Integrated: reserve half the first response label width plus 1, capped at
                    // 20% of the cell width. Example: a 40 px label gives 21; at width 100 the cap
                    // is 20.
                    Font valueFont;
                    if (resAxisCellModel != null) {
                        numAxisMapper = resAxisCellModel.getMapper();
                        valueFont = resAxisCellModel.getAxisModel().getValueTextStyle().getFont();
                    } else { // must be second axis for horizontal.
                        numAxisMapper = res2AxisCellModel.getMapper();
                        valueFont = res2AxisCellModel.getAxisModel().getValueTextStyle().getFont();
                    }

                    String nValues2;
                    try {
                        nValues2 = numAxisMapper.label.getValue(0);
                    } catch (MissingValueException e) {
                        nValues2 = numAxisMapper.getMissingValueLabel();
                    }
                    Channel chan = getChannel();
                    chan.glSelect2DFont(valueFont);

                    double heightSub = Math.min(chan.glGetTextWidth(nValues2) / 2.0d + 1, width * .2);

                    outerMargin.left = Math.max(outerMargin.left, (int) heightSub);
                }
                categoryAxisCellModel.setResAxisAdj(null);

                // Chart area height or cell height, halved when both axis models exist.
                double dynamicHeight = cellModel.getChartAreaHeight() != null ? cellModel.getChartAreaHeight().intValue() : (double) height;
                dynamicHeight *= chartScale;

                if (resAxisCellModel != null && res2AxisCellModel != null) {
                    // both response axes in use
                    dynamicHeight = dynamicHeight / 2.0d;
                }

                if (barVariableCount + lineVariableCount > 0) {
                    resAxisCellModel.setResAxisAdj(new Double(outerMargin.left));
                    resAxisCellModel.computeParameters(getChannel(), width, dynamicHeight);
                    newMarginDimension = resAxisCellModel.getMargin();
                }

                if (bar2VariableCount + line2VariableCount > 0) {
                    int prevMarginWidth = newMarginDimension == null ? 0 : newMarginDimension.width;
                    res2AxisCellModel.setResAxisAdj(new Double(outerMargin.left));
                    res2AxisCellModel.computeParameters(getChannel(), width, dynamicHeight);
                    newMarginDimension = res2AxisCellModel.getMargin();
                    if (newMarginDimension.width > prevMarginWidth) {
                        if (resAxisCellModel != null) {
                            resAxisCellModel.computeParameters(getChannel(), width, dynamicHeight);
                        }
                    }
                }
            }

            // shrink the label fonts (down to 8) until the labels fit
            if (categoryStride != 0d) {
                // Styles restart from the model each time, so fonts shrink from the model size
                // rather than compounding.
                outsideBarLabelTextStyle.apply(barLineChartModel.getOutsideBarLabelTextStyle());
                insideBarLabelTextStyle.apply(barLineChartModel.getInsideBarLabelTextStyle());
                outsideMarkerLabelTextStyle.apply(barLineChartModel.getOutsideMarkerLabelTextStyle());

                String outsideBarLabel = cellModel.getLongestOutsideBarLabel();
                String insideBarLabel = cellModel.getLongestInsideBarLabel();
                String outsideMarkerLabel = cellModel.getLongestOutsideMarkerLabel();
                String tallestOutsideLabel = cellModel.getTallestOutsideLabel();

                if (isVerticalOrientation) {
                    {
                        Font font = outsideBarLabelTextStyle.getFont();
                        Channel chan = getChannel();
                        chan.glSelect2DFont(font);
                        int labelSize = font.getSize();
                        double length = chan.glGetTextWidth(outsideBarLabel);
                        // Width target: the stride with a single bar per category, else bar width
                        // over bar count. Example: width 30 and 3 bars give 10. The font drops 1
                        // pt per step, not below 8.
                        double targetLength = (maxBarsPerCategory < 2) ? categoryStride : barWidth / maxBarsPerCategory;
                        while (length > targetLength) {
                            if (labelSize > 8) {
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                length = chan.glGetTextWidth(outsideBarLabel);
                            } else {
                                break;
                            }
                        }
                        // Then height: the tallest outside label must fit the response margin
                        // height.
                        int labelHeight = (int) chan.glGetTextHeight(tallestOutsideLabel);
                        while (labelHeight > newMarginDimension.height) {
                            if (labelSize > 8) {
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                labelHeight = (int) chan.glGetTextHeight(tallestOutsideLabel);
                            } else {
                                break;
                            }
                        }
                        outsideBarLabelTextStyle.setFont(font);
                    }

                    {
                        Font font = insideBarLabelTextStyle.getFont();
                        Channel chan = getChannel();
                        chan.glSelect2DFont(font);
                        int labelSize = font.getSize();
                        double length = chan.glGetTextWidth(insideBarLabel);
                        double targetLength = (maxBarsPerCategory < 2) ? categoryStride : barWidth / maxBarsPerCategory;
                        // Inside labels of single bars measure against the bar width instead of
                        // the stride.
                        if (targetLength == categoryStride) {
                            targetLength = barWidth;
                        }
                        while (length > targetLength) {
                            if (labelSize > 8) {
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                length = chan.glGetTextWidth(insideBarLabel);
                            } else {
                                break;
                            }
                        }
                        insideBarLabelTextStyle.setFont(font);
                    }

                    // outsideMarkerLabel
                    {
                        Font font = outsideMarkerLabelTextStyle.getFont();
                        Channel chan = getChannel();
                        chan.glSelect2DFont(font);
                        int labelSize = font.getSize();
                        double length = chan.glGetTextWidth(outsideMarkerLabel);
                        // Marker labels measure against the stride.
                        double targetLength = categoryStride;
                        while (length > targetLength) {
                            if (labelSize > 8) {
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                length = chan.glGetTextWidth(outsideMarkerLabel);
                            } else {
                                break;
                            }
                        }

                        int labelHeight = (int) chan.glGetTextHeight(tallestOutsideLabel);
                        while (labelHeight > newMarginDimension.height) {
                            if (labelSize > 8) {
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                labelHeight = (int) chan.glGetTextHeight(tallestOutsideLabel);
                            } else {
                                break;
                            }
                        }
                        outsideMarkerLabelTextStyle.setFont(font);
                    }
                } else {
                    {
                        Font font = outsideBarLabelTextStyle.getFont();
                        Channel chan = getChannel();
                        chan.glSelect2DFont(font);
                        int labelSize = font.getSize();
                        int length = (int) chan.glGetTextWidth(outsideBarLabel);
                        // Horizontal: labels must fit the response margin width.
                        while (length > newMarginDimension.width) {
                            if (labelSize > 8) {  // keeps the text from being too small to read.
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                length = (int) chan.glGetTextWidth(outsideBarLabel);
                            } else {
                                break;
                            }
                        }
                        outsideBarLabelTextStyle.setFont(font);
                    }

                    // outsideMarkerLabel
                    {
                        Font font = outsideMarkerLabelTextStyle.getFont();
                        Channel chan = getChannel();
                        chan.glSelect2DFont(font);
                        int labelSize = font.getSize();
                        int length = (int) chan.glGetTextWidth(outsideMarkerLabel);
                        while (length > newMarginDimension.width) {
                            if (labelSize > 8) {
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                length = (int) chan.glGetTextWidth(outsideMarkerLabel);
                            } else {
                                break;
                            }
                        }
                        outsideMarkerLabelTextStyle.setFont(font);
                    }
                } // end horizontal orientation
            }

            // The preferred size is recomputed after layout and cached.
            cachedPreferredSize = _getPreferredSize();
            setPreferredSize(cachedPreferredSize);
        }

        // The shared category axis model notifies this cell; see propertyChange.
        if (cellModel.getCategoryAxisCellModel() != null) {
            cellModel.getCategoryAxisCellModel().addPropertyChangeListener(this);
        }
    }

    /*
    ** Returns the first bar variable, or else the first line variable,
    ** of the primary response axis; null if there is neither.
    */
    Variable getFirstResponseVariable() {
        if (barVariableArray != null && barVariableArray[0] != null) {
            return barVariableArray[0];
        }
        if (lineVariableArray != null && lineVariableArray[0] != null) {
            return lineVariableArray[0];
        }
        return null;
    }

    /*
    ** Returns the first bar variable, or else the first line variable,
    ** of the secondary response axis; null if there is neither.
    */
    Variable getFirstResponse2Variable() {
        if (bar2VariableArray != null && bar2VariableArray[0] != null) {
            return bar2VariableArray[0];
        }
        if (line2VariableArray != null && line2VariableArray[0] != null) {
            return line2VariableArray[0];
        }
        return null;
    }





	/**
     * Gets the ImageMapInfo for all the zones in the chart.
     */
    public ChartImageMapInfo2 getImageMapInfo(final ValueList chartValueList,
    									      final ValueList defaultZoneValueList) {
    	ChartImageMapInfo2 result = null;
    	
    	final Hashtable labelTable=new Hashtable();
    	
    	Shape categoryLabelsShape = null;
    	Shape legendShape=null;
    	Shape responseLabelsShape = null;
    	Shape response2LabelsShape = null;
    	
		// Shapes come from selection on the drawn elements; null gives no map info.
		final Vector shapes=computeImageMapInfoShapes();
		
		if(shapes!=null){
			final int shapeCount = shapes.size();
	    	final ArrayList categoryValueZones = new ArrayList(shapeCount);
	    	final ArrayList barValueZones      = new ArrayList(shapeCount);
	    	
	    	LabelZoneList categoryLabelZoneList = null;
	    	LabelZoneList statsLabelZoneList  = null;
	    	LabelZoneList responseLabelZoneList = null;
	    	LabelZoneList response2LabelZoneList = null;

	    	for(int ii=0; ii<shapeCount; ++ii){
	    		final SelectableShape s=(SelectableShape)shapes.get(ii);
	    		final SelectResult sr=s.getSelectResult();
	    		final Element e=sr.getElement();
	    		// The select info set by Util.selectEnable; its userData carries the X and Y tags.
	    		final Util.SelectInfo info= ((Util.SelectInfo)sr.getElement().getUserData());
	    		
		    	if(e instanceof RectangularAxis){
		    		final AxisDetail detail=(AxisDetail)(Object)sr.getDetail();
	    	        if (detail!=null) {
	    	                	
		    	        	// Type 0 details carry a label index whose text keys the shape in
		    	        	// labelTable; types 2 and 4 give the category-label and legend shapes.
		    	        	if (detail.getType() == 0) {
		    	        		try {
			    	        		labelTable.put(((RectangularAxis)e).labels.getValue(detail.getLabelIndex()),s.getShape());
		    	        		} catch (MissingValueException me) {}
		    	        	} else if (detail.getType() == 2) {
	    	        			categoryLabelsShape = s.getShape();
	    	        		} else if (detail.getType() == 4) {
	    	        			legendShape = s.getShape();
	    	        		}

	    	        }
		    	} else if( e instanceof RasterLabel){
		    				    	
		    		String label = (String) info.userData;
		    		// Tags set by construct: vertical X is the category axis, Y and Y2 the
		    		// response axes; horizontal swaps X and Y.
		    		if (isVerticalOrientation) {
			    		if ("X".equals(label)) //$NON-NLS-1$
		    				categoryLabelsShape = s.getShape();
			    		else if ("Y".equals(label)) //$NON-NLS-1$
		    				responseLabelsShape = s.getShape();
		    			else if ("Y2".equals(label)) //$NON-NLS-1$
		    				response2LabelsShape = s.getShape();
				    	} else {
				    		if ("Y".equals(label)) //$NON-NLS-1$
		    				categoryLabelsShape = s.getShape();
			    		else if ("X".equals(label)) //$NON-NLS-1$
		    				responseLabelsShape = s.getShape();
		    			else if ("X2".equals(label)) //$NON-NLS-1$
		    				response2LabelsShape = s.getShape();
				    	}
		    	} 
		    	else if( e instanceof  Bar || e instanceof  MultiResponseStackedBar || e instanceof Marker){
		    		// A data element's value index picks the row's category, subgroup and response
		    		// values.
		    		final int valueIndex = sr.getValueIndex();
			   	 	final ValueList categoryValueList;
			   	 	if (categoryVariable != null) {
				   	 	categoryValueList = 
				   	 	    new ValueList( GTKUtil.getValue(categoryVariable.value         ,valueIndex),
	        	                	           GTKUtil.getValue(categoryVariable.formattedValue ,valueIndex),
	        	                	           null
		    	                );
			   	 	} else {
			   	 		categoryValueList = null;
			   	 	}

		    	    final ValueList subgroupValueList;
		    	    if (subgroupVariable != null) {
			    	    subgroupValueList=
			    	        new ValueList( GTKUtil.getValue(subgroupVariable.value         ,valueIndex),
		        	                         GTKUtil.getValue(subgroupVariable.formattedValue ,valueIndex),
		        	                	     null
			    	                );
		    	    } else {
		    	    	subgroupValueList=null;
		    	    }
		    	    // Value lists built from lines, then bars, of each axis.
		    	    ValueList lineValueList = null;
		    	        lineValueList=
		    	        GTKUtil.newValueList( GTKUtil.newValueList(lineValueList,lineVariableArray,valueIndex),
		    	        				      barVariableArray,valueIndex); 
			    	    ValueList line2ValueList=
			    	        GTKUtil.newValueList( GTKUtil.newValueList(null,line2VariableArray,valueIndex),
		        				      bar2VariableArray,valueIndex); 

    	        ValueList zoneValueList=defaultZoneValueList;
    	        if(isCategoryAxisIntegrated){
    	            //if category is integrated with bar zone (ie no separate category axis)
    	            //then zone value list will be replaced with the current category info
    	            //which is stored at the end of the list
    	            zoneValueList=buildIntegratedCategoryColumnValueList(categoryValueList,defaultZoneValueList);
    	        }

    	        barValueZones.add(new ChartValueZone(s.getShape(),
			    	    								zoneValueList,
			    	    								chartValueList,
			    	    								categoryValueList,
			    	    								subgroupValueList, 
			    	    								lineValueList,
			    	    								line2ValueList
		    						));
		    	} 
	    	}
	    	// Category label zone only with a separate category axis.
	    	if(categoryLabelsShape != null && !isCategoryAxisIntegrated){
	    		categoryLabelZoneList = new LabelZoneList(
	    				                        categoryLabelsShape,
   			                                    categoryVariable.getName(),
   			                                    categoryVariable.getLabel(),
   			                                    new DataZone(legendShape),
   			                                    null
	    							);
	    	}
	    	
	    	// Response label zones list bar variables first, then line variables, sharing the
	    	// label shape.
	    	if(responseLabelsShape != null){
	    		responseLabelZoneList = 
	    			_newResponseLabelList( _newResponseLabelList(null,
	    													 lineVariableArray,responseLabelsShape,null
			    	                          ),
			    	                              barVariableArray,responseLabelsShape,null
			    	                          );
	    	}
	    	
	    	if(response2LabelsShape != null){
	    		response2LabelZoneList = 
	    			_newResponseLabelList( _newResponseLabelList(null,
	    	        		line2VariableArray,response2LabelsShape,null
			    	                          ),
			    	                          bar2VariableArray,response2LabelsShape,null
			    	                          );
	    	}
	    	
	    	if (categoryVariable != null) {
		    	final Formatter formatter = categoryVariable.getFormatter();
		    	final int categoryCount = categoryVariable.getUniqueValueCount();
		    	// One zone per category: the formatted value keys labelTable; a missing unique
		    	// value is skipped, and an unmatched label gives a null shape.
		    	for(int ii=0; ii<categoryCount; ++ii){ 
			    	//plot a zone for each category label
			    	try {
				    	String labelString = formatter.format(categoryVariable.uniqueValue.getValue(ii));
				    	final Shape theShape = (Shape)labelTable.get(labelString);
			    		final ValueList valueList=
			    	    	new ValueList(categoryVariable.uniqueValue.getValue(ii),labelString,null);
				    	categoryValueZones.add(new ChartValueZone(theShape,
					    	               defaultZoneValueList,
					    	               chartValueList,
					    	               valueList,
					    	               null
				    	));
			    	} catch (MissingValueException me) {}
			    	
		    	}
	    	}
	    	
	    	final ChartValueZone[] categoryValueZonesArray=
	    		    (ChartValueZone[]) categoryValueZones.toArray(new ChartValueZone[0]);
	    	final ChartValueZone[] valueZonesArray=(ChartValueZone[]) barValueZones.toArray(new ChartValueZone[0]);	
			result = new ChartImageMapInfo2(null, null,	
											categoryValueZonesArray, null,
											valueZonesArray, null,
											null,
											categoryLabelZoneList,	
		                        			statsLabelZoneList,
		                        			responseLabelZoneList,
                                            response2LabelZoneList
					) ;
		}
    	
    	if (result != null) {
    		result.source = this;
    	}
    	
    	return(result);
    	
    }
    
    /*
     * private helper method to add the category values in front of the default zone value list 
     */
    private ValueList buildIntegratedCategoryColumnValueList(
            final ValueList categoryValueList, final ValueList defaultZoneValueList) {
        
        ValueList newValueList=null;
        if(defaultZoneValueList!=null){
            ValueList catList;
            ValueList tmpVl;
           
            catList=categoryValueList;
            while(catList!=null){
                tmpVl=(catList.getNext()==null)?defaultZoneValueList:catList.getNext();
                tmpVl=new ValueList(catList.getUnformattedValue(), catList.getFormattedValue(), tmpVl);

                if(newValueList==null)
                    newValueList=tmpVl;
                catList=catList.getNext();
            }
        }else{
            // With no default list, the category list is returned as is.
            newValueList=categoryValueList;
        }
        return newValueList;
    }

    private static LabelZoneList _newResponseLabelList(final LabelZoneList lzlHead,final Variable[] variables,
    												   final Shape labelsShape,final DataZone dataZone) {
    	LabelZoneList lzl = lzlHead;
    	if(variables != null){
	    	// Walks backwards and prepends, so the result lists variables in array order before
	    	// lzlHead; null entries are skipped.
	    	for( int ii=variables.length-1; ii>=0; --ii){
	    		if(variables[ii] != null)
	    			lzl = new LabelZoneList( labelsShape,
				    		                 variables[ii].getName(),
				    		                 variables[ii].getLabel(),
				    		                 dataZone,
				    		                 lzl
	    					);
	    	}
    	}
    	return lzl;
    }
    
    /**
     * Create and return a PickInfo, from the mouse coordinates and SelectResult.
     */
   public PickInfo createPickInfo(int mouseX, int mouseY, final SelectResult selectResult) {
   	   PickInfo pickInfo = null;
   	   if(selectResult != null){
   		   final Element element=selectResult.getElement();
    	   // Axes and legends give no pick info.
    	   if(!(element instanceof RectangularAxis) && !((Object)element instanceof Legend))
    		   pickInfo = super.createPickInfo(mouseX, mouseY, selectResult);
   	   }
   	   return(pickInfo);
   }

   /**
     * Create and return a PickInfo from the mouse coordinates and  a value index
	 * 
	 * @param mouseX  X screen coordinate
	 * @param mouseY  Y screen coordinate
	 * @param valueIndex index of the picked value
	 */
	public PickInfo createPickInfo(final int mouseX, final int mouseY, final int valueIndex) {
		// Set shift to 1/2 bar width to line up formatted list info with bar
		int shift=mouseX;
		
		// only for vertical orientation with a category axis mapper
		if (isVerticalOrientation && categoryAxisMapper != null) {
			try {
				// Vertical mode: x is the category position plus half the common bar width and a
				// quarter of the category margin width. Example: 100 + 10 + 10 = 120. A missing
				// position keeps mouseX.
				shift = (int)(categoryAxisMapper.value.getValue(valueIndex) +
					  	 	  (cellModel.getCommonBarWidth() == null?0D:cellModel.getCommonBarWidth().doubleValue())/2D + 
							  categoryAxisCellModel.getMargin().getWidth()/4D
				);
			} catch (final MissingValueException e) {}
		}
		return new PickInfo(getLabelValuePairs(valueIndex), valueIndex, getDataSource().getModel(), shift, mouseY, null);
	}

    /**
     * One table per numeric response (bar, bar2, line, line2), then category (separate axis only)
     * and subgroup. The ID is the role, or the role text plus index when a role has several
     * variables; values are trimmed and missing values get the default missing label.
     */
    private Vector[] getLabelValuePairs(int valueIndex){
        Vector tmpVector = new Vector();
        
        //process 4 roles  Bar 1, Bar 2, Line 1, and Line 2
        for( int ll=0; ll<4; ++ll){
	        int      numericVariableCount=0;
	        Variable[] variableArray=null;
	        Object role =null;
	        
	        switch (ll){
	            case 0:
			        numericVariableCount = barVariableCount;
			        variableArray = barVariableArray;
			        role = barRole;
			        break;
                case 1:
			        numericVariableCount = bar2VariableCount;
			        variableArray = bar2VariableArray;
			        role = bar2Role;
			        break;
	            case 2:
			        numericVariableCount = lineVariableCount;
			        variableArray = lineVariableArray;
			        role = lineRole;
			        break;
	            case 3:
			        numericVariableCount = line2VariableCount;
			        variableArray = line2VariableArray;
			        role = line2Role;
			        break;
	            default:
	                break;
		    }
	        
	        // Process all variables assigned to the role
	        int ii;
	        for(ii = 0; ii<numericVariableCount; ++ii){
	        	if (variableArray[ii] instanceof NumericVariable) {
			        final NumericVariable variable = (NumericVariable)variableArray[ii];
			        final Hashtable pairs=new Hashtable();
			        if(numericVariableCount>1){
		        		pairs.put(PickInfo.ID, role.toString()+ii);
			        } else {
		        		pairs.put(PickInfo.ID, role);
			        }
			        pairs.put(PickInfo.LABEL,variable.getLabel());
			        try {
			        	pairs.put(PickInfo.VALUE,variable.formattedValue.getValue(valueIndex).trim());
			        } catch (MissingValueException me) {
			    		pairs.put(PickInfo.VALUE,ValueMap.getDefaultMissingValueLabel(me.getMissingValue()));
			        }
			        tmpVector.add(pairs);
	        	}
	        }
        }

        if (categoryVariable != null && !isCategoryAxisIntegrated) {
        	// Process Category variable only when there is a separate category axis
	        Hashtable pairs = new Hashtable();
	        pairs.put(PickInfo.ID,categoryRole);
	        pairs.put(PickInfo.LABEL,categoryVariable.getLabel());
	        try {
	        	pairs.put(PickInfo.VALUE,categoryVariable.formattedValue.getValue(valueIndex).trim());
	        } catch (MissingValueException me) {
    			pairs.put(PickInfo.VALUE,ValueMap.getDefaultMissingValueLabel(me.getMissingValue()));
	        }
	        tmpVector.add(pairs);
        }
        // Process subgroup option
        if (subgroupVariable != null) {
	        // process subgroup
	        Hashtable pairs = new Hashtable();
	        pairs.put(PickInfo.ID,subgroupRole);
	        pairs.put(PickInfo.LABEL,subgroupVariable.getLabel());
	        try {
	        	pairs.put(PickInfo.VALUE,subgroupVariable.formattedValue.getValue(valueIndex).trim());
	        } catch (MissingValueException me) {
    			pairs.put(PickInfo.VALUE,ValueMap.getDefaultMissingValueLabel(me.getMissingValue()));
	        }
	        tmpVector.add(pairs);
        }
        return new Vector[] {tmpVector};
    }
   
    /**
     * Resets the bounds when the axis adjustment property of the category axis
     * (vertical orientation) or the response axis (horizontal orientation) changes.
     */
    public void propertyChange(final PropertyChangeEvent event) {
       // Re-runs layout with the current bounds: vertical charts react to CatAxisAdj, horizontal
       // ones to ResAxisAdj.
       final String propName = event.getPropertyName();
       if( isVerticalOrientation  &&  "CatAxisAdj".equals(propName) ){
           setBounds(getBounds());
       } else if( !isVerticalOrientation  &&  "ResAxisAdj".equals(propName) ){
           setBounds(getBounds());
       }        
    }

    
    /**
     * Example: source [s] and target length 3 give [s, s, s]; an empty source or a null first
     * entry give null; a null target gives null.
     */
    private static Variable[] newRelationalSelectionVariableArray(
            final Variable[] sourceVariableArray, final Variable[] targetSizeVariableArray) {
        //if size of source array is less than 1  
        // or if source[0] is null then a selection is invalid
        if(sourceVariableArray == null || sourceVariableArray.length<1  || 
                sourceVariableArray[0]==null){
            return null;           
        }
        final Variable[] variableArray = 
            targetSizeVariableArray==null?null: new Variable[targetSizeVariableArray.length];
        if(variableArray != null){
        	for(int ii=0 ; ii<variableArray.length ; ++ii){
        		variableArray[ii]=sourceVariableArray[0];
        	}        			
        }
        return variableArray;
    }

	void setCategoryAxisStride(final double categoryAxisStride) {
		this.categoryAxisStride = categoryAxisStride;
	}

	/**
	 * Reverse when exactly one of the cell model flag (null counts as false) and the axis model's
	 * direction is set. Example: both true gives false.
	 */
	private boolean isAxisReverse(final AxisCellModel acm ) {
		// Axis order is reverse if the cell model and the axis model disagree.
		boolean reverse = acm.getReverse() == null ? false : acm.getReverse().booleanValue();
		reverse = reverse != acm.getAxisModel().isReverseDirection();
		return(reverse);
	}
}
