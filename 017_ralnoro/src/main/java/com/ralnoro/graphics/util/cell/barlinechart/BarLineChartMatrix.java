/*
 * Builds a grid of bar-and-line chart panels from a BarLineChartMatrixModel and its data source,
 * together with category and response axes and any style or multi-response legend. construct
 * clears cached state and validates the category and response roles. It may narrow the data to
 * drop bars at the baseline, then picks a uniform-category policy and category mappers. It creates
 * the panel cells through a BarLineChartMatrixContainer, then derives pooled axis ranges, label
 * margins and baseline flags from them. One BarLineChartCellModel and one outerMargin Insets are
 * shared by every cell and axis, which lets validateTree relayout in two passes.
 */
package com.ralnoro.graphics.util.cell.barlinechart;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.ChartValueZone;
import com.ralnoro.graphics.components.ColorPosition;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.ScrollModelInterface;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.components.ValueZone;
import com.ralnoro.graphics.components.VariableList;
import com.ralnoro.graphics.util.cell.AnalysisVariableDefinition;
import com.ralnoro.graphics.util.cell.AxisCell;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.CellPane;
import com.ralnoro.graphics.util.cell.ChartImageMapInfo2;
import com.ralnoro.graphics.util.cell.ColorRampLegendCellModel;
import com.ralnoro.graphics.util.cell.CustomMarker;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.DrilldownMarker;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.HierarchicalLegendCell;
import com.ralnoro.graphics.util.cell.LegendCell;
import com.ralnoro.graphics.util.cell.LegendCellModel;
import com.ralnoro.graphics.util.cell.Matrix;
import com.ralnoro.graphics.util.cell.MatrixContainer;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.NetworkComponent;
import com.ralnoro.graphics.util.cell.RB;
import com.ralnoro.graphics.util.cell.SimpleModelInterface;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.ValuePane;
import com.ralnoro.graphics.util.cell.ValueTree;
import com.ralnoro.graphics.util.cell.VariableDefinition;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.NumericRangeSegment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class builds and holds all the graphics components that compose a
 * Bar Line Chart Matrix.
 *
 * @see com.ralnoro.graphics.util.cell.barlinechart.BarLineChartMatrixModel
 */
public class BarLineChartMatrix extends Matrix {

    /**
     * Prefix for resource keys that belong to this class. The warnings printed in construct pass
     * the same text as a literal instead of reading this constant.
     */
    public static final String RB_KEY = "BarLineChartMatrix.";
    /**
     * Fully transparent black (alpha 0). It stands in wherever a style is hidden or absent: the
     * bar outline color when the outline policy is FALSE, the substitute marker outline style, and
     * legend color entries whose style is null or not visible.
     */
    private static final Color INVISIBLE_COLOR = new Color(0, 0, 0, 0);
    /**
     * Panel cells returned by addMatrixCellComponents, each a BarLineChartCell. It stays null
     * until construct gets past all of its early returns, so validateTree and getImageMapInfo
     * check it before use.
     */
    private transient ArrayList cells;
    /**
     * Primary response axis cells: one per panel row in row orientation, or one per panel column
     * otherwise. validateTree reads the bounds of the first entry to tell whether layout has
     * happened yet.
     */
    private transient ArrayList axisCells;
    /**
     * Secondary response axis cells, built the same way as axisCells but from the bar2 and line2
     * roles. It stays null when neither of those roles has variables.
     */
    private transient ArrayList axis2Cells;
    private transient BarLineChartMatrixModel model;
    /**
     * Model shared by every panel cell and both response axes. construct creates it only after at
     * least one response role passes validation, so setBounds and validateTree must cope with it
     * being null.
     */
    private transient BarLineChartCellModel barLineChartCellModel;
    /**
     * Legend built from the style-by variable: a flat LegendCell or a HierarchicalLegendCell. When
     * it is set, addLegendImageMapInfo reports it instead of multiResponseLegend.
     */
    private transient LegendCell styleByLegend;
    /**
     * Legend with one entry per response variable. construct builds it only when there is no
     * subgroup and more than one series in total.
     */
    private transient LegendCell multiResponseLegend;
    /**
     * Margins shared with the cell model through setOuterMargin. construct fills the left or
     * bottom side from the primary axis and the right or top side from the secondary axis.
     * validateTree zeroes it and restores it around each layout pass. The instance survives across
     * rebuilds, so a side that a new build does not write keeps its earlier value.
     */
    private transient Insets outerMargin = new Insets(0, 0, 0, 0);
    /**
     * One title marker instance, handed to the category axis model and to every legend model built
     * here.
     */
    private transient DrilldownMarker drillMarker = new DrilldownMarker();
    /**
     * Recreated from the subgroup role on every getSubgroupValueTree call; it is not cached
     * between calls.
     */
    private transient ValueTree subgroupValueTree;
    /**
     * Container that holds the panel cells. A new one replaces it on each addMatrixCellComponents
     * call, and removeAllLegends puts it back as the Center child.
     */
    private transient BarLineChartMatrixContainer matrixContainer;
    /**
     * Recreated at the start of each construct and attached to every NetworkComponent cell and
     * axis cell that is created afterwards.
     */
    private transient Matrix.MyProbeListener probeListener;
    private transient Matrix.MyActionListener actionListener;
    /**
     * Tree that combines the panel role with the category role when the category axis is
     * integrated across panels. When non-null, it turns on the cell model's integrated-axis flag.
     * It also makes addVariableListImageMapInfo merge the category into the column list.
     */
    private transient ValueTree integratedAxis;
    /**
     * Cache filled by getIntegratedValueTree and cleared by resetTrees. While it is null, every
     * validateTree call unregisters each cell from the category axis model's property listeners.
     */
    private ValueTree integratedValueTree;

    /**
     * Default constructor.
     */
    public BarLineChartMatrix() {
        super();
    }

    /**
     * Constructor that takes a BarLineChartMatrixModel
     */
    public BarLineChartMatrix(BarLineChartMatrixModel model) {
        // Goes through _setModel, so a non-null model triggers reconstruct straight away. A null
        // model equals the initial null field and leaves the matrix unbuilt.
        _setModel(model);
    }

    /**
     * This sets the BarLineChartMatrixModel the will be use to define
     * this components appearance and behavior.
     *
     * @see com.ralnoro.graphics.util.cell.barlinechart.BarLineChartMatrixModel
     */
    public void setModel(BarLineChartMatrixModel model) {
        // Passing the instance that is already set is ignored, even if its contents have changed
        // since it was set.
        _setModel(model);
    }

    private void _setModel(BarLineChartMatrixModel model) {
        // Identity comparison: only a different instance, null included, replaces the model and
        // calls reconstruct.
        if (this.model != model) {
            this.model = model;
            reconstruct();
        }
    }

    /**
     * This returns the BarLineChartMatrixModel that is defining
     * this components appearance and behavior.
     *
     * @see com.ralnoro.graphics.util.cell.barlinechart.BarLineChartMatrixModel
     */
    public BarLineChartMatrixModel getModel() {
        return model;
    }

    /**
     * Gives the Matrix base class the typed model. createSubgroupTree and getIntegratedValueTree
     * also read their roles through this method.
     */
    protected MatrixModel getMatrixModel() {
        return getModel();
    }

    /**
     * Rebuilds the whole matrix from the model and data source. Every cached component reference
     * is cleared and new listeners are made first. Any early return below (no data source, an
     * empty category, no drawable series, no fill styles) therefore leaves no stale cells or axes.
     * Order matters further down: the response axis models must be on the cell model before
     * addMatrixCellComponents runs, and the pooled axis ranges can only be read after the cells
     * exist.
     */
    protected synchronized void construct() {
        this.cells = null;
        this.axisCells = null;
        this.axis2Cells = null;
        this.barLineChartCellModel = null;
        this.probeListener = new Matrix.MyProbeListener();
        this.actionListener = new Matrix.MyActionListener();
        this.styleByLegend = null;
        this.multiResponseLegend = null;
        this.integratedAxis = null;
        BarLineChartMatrixModel model = getModel();

        // Global Settings (not cached) //
        if (model.getGraphModel() != null) {
            setAntialiasedTextEnabled(model.getGraphModel().isAntialiasedText());
        }

        ////////////////////////////////////////////
        // Get DataSource
        ////////////////////////////////////////////
        DataSource dataSource = getDataSource();
        // A missing data source is not an error: the method returns with everything already
        // cleared.
        if (dataSource == null) {
            return;
        }
        ////////////////////////////////////////////
        // Validate Variables
        ////////////////////////////////////////////
        Variable v = dataSource.getVariable(model.getCategoryRole(), 0);
        // The first category variable is mandatory; without it the method throws
        // IllegalStateException with a localized message. A category variable with no values is a
        // quiet return with nothing built.
        if (v == null) {
            throw new IllegalStateException(RB.getStringResource("categoryVariableNotSpecified.ex.txt"));
        }
        if (v.getValueCount() < 1) {
            return;
        }
        // Each role may give null or an array of several variables. The array lengths feed the
        // stacking test, the per-series style arrays and the legend entry count further down.
        Variable[] bar = dataSource.getVariable(model.getBarRole()),
                   line = dataSource.getVariable(model.getLineRole()),
                   bar2 = dataSource.getVariable(model.getBar2Role()),
                   line2 = dataSource.getVariable(model.getLine2Role());

        ////////////////////////////////
        // Set Axis Properties
        ////////////////////////////////
        BarLineChartModel barLineChartModel = model.getBarLineChartModel();
        // The row and column axis models are copied onto the matrix model on every rebuild, so
        // they always follow the current chart model.
        model.setRowModel(barLineChartModel.getRowAxisModel());
        model.setColumnModel(barLineChartModel.getColumnAxisModel());
        // Orientation 1 is treated as row orientation. This flag decides which edge the response
        // axes go on, which value tree supplies the cell counts, and which outerMargin side each
        // axis writes.
        boolean rowOriented =
                (barLineChartModel.getOrientation() == 1);
        Boolean antialiasedGraphics =
                (model.getGraphModel().isAntialiasedGraphics() ? Boolean.TRUE : Boolean.FALSE);
        Boolean antialiasedText = (model.getGraphModel().isAntialiasedText() ? Boolean.TRUE : Boolean.FALSE);
        ////////////////////////////////
        // Check that something should be drawn
        ////////////////////////////////
        boolean barDefined = (bar != null && bar.length > 0)
                && !(AxisCellModel.isInvalidState(barLineChartModel.getResponseAxisModel(),
                bar,
                com.ralnoro.graphics.components.RB.getStringResource("Graph.",
                "barResponseRole.txt")));
        boolean bar2Defined = (bar2 != null && bar2.length > 0)
                && !(AxisCellModel.isInvalidState(barLineChartModel.getResponse2AxisModel(),
                bar2,
                com.ralnoro.graphics.components.RB.getStringResource("Graph.",
                "barResponse2Role.txt")));
        boolean lineDefined = (line != null && line.length > 0)
                && !AxisCellModel.isInvalidState(barLineChartModel.getResponseAxisModel(),
                line,
                com.ralnoro.graphics.components.RB.getStringResource("Graph.",
                "lineResponseRole.txt"));
        boolean line2Defined = (line2 != null && line2.length > 0)
                && !AxisCellModel.isInvalidState(barLineChartModel.getResponse2AxisModel(),
                line2,
                com.ralnoro.graphics.components.RB.getStringResource("Graph.",
                "lineResponse2Role.txt"));

        // Return if nothing should be drawn.
        if (!barDefined
                && !bar2Defined
                && !lineDefined
                && !line2Defined) {
            return;
        }

        // Created only after validation, so every later step can assume a non-null cell model.
        barLineChartCellModel = new BarLineChartCellModel();
        ////////////////////////////////
        // Set Roles
        ////////////////////////////////
        barLineChartCellModel.setCategoryRole(model.getCategoryRole());
        // The cell model gets every role of the matrix model, so each cell can look up its own
        // variables in its own narrowed data source.
        barLineChartCellModel.setCategorySortRole(model.getCategorySortRole());
        barLineChartCellModel.setStyleByRole(model.getStyleByRole());
        barLineChartCellModel.setSubgroupRole(model.getSubgroupRole());
        barLineChartCellModel.setBarRole(model.getBarRole());
        barLineChartCellModel.setBar2Role(model.getBar2Role());
        barLineChartCellModel.setLineRole(model.getLineRole());
        barLineChartCellModel.setLine2Role(model.getLine2Role());
        barLineChartCellModel.setOutsideBarLabelRole(model.getOutsideBarLabelRole());
        barLineChartCellModel.setInsideBarLabelRole(model.getInsideBarLabelRole());
        barLineChartCellModel.setOutsideMarkerLabelRole(model.getOutsideMarkerLabelRole());
        barLineChartCellModel.setSelectionRole(model.getSelectionRole());
        barLineChartCellModel.setBarSelectionRole(model.getBarSelectionRole());
        barLineChartCellModel.setBar2SelectionRole(model.getBar2SelectionRole());
        barLineChartCellModel.setLineSelectionRole(model.getLineSelectionRole());
        barLineChartCellModel.setLine2SelectionRole(model.getLine2SelectionRole());
        ////////////////////////////////
        // Set Miscellaneous Properties
        ////////////////////////////////
        barLineChartCellModel.setGraphModel(model.getGraphModel());
        barLineChartCellModel.setRuleTargetIdentifier(model.getRuleTargetIdentifier());
        barLineChartCellModel.setBarLineChartModel(barLineChartModel);
        barLineChartCellModel.setAntialiasedGraphics(antialiasedGraphics);
        barLineChartCellModel.setAntialiasedText(antialiasedText);

        // singleData is true when the variable factory reports data structure 1. It skips
        // zero-height filtering, and outside waterfall mode it forces the AUTOMATIC uniform
        // policy. It also builds the integrated category axis, unless a waterfall chart ends up
        // with policy FALSE.
        boolean singleData = (dataSource.getVariableFactory().getDataStructure()
                == 1);
        ////////////////////////////////////////////
        // Only manipulate data with zero height bars off
        ////////////////////////////////////////////

        if (!singleData && !barLineChartModel.isZeroHeightBarsVisible()) {
            ////////////////////////////////////////////
            // Remove bars at the baseline value
            ////////////////////////////////////////////
            StringVariable subgroup = (StringVariable)
                    dataSource.getVariable(model.getSubgroupRole(), 0);
            // The combined number of bar and bar2 variables, together with the subgroup and the
            // stack policy, decides whether bars stack. Stacked bars are compared against 0
            // instead of the axis baseline position.
            int barVariableCount = (bar == null ? 0 : bar.length) + (bar2 == null ? 0 : bar2.length);
            // Worked cases: a subgroup plus two bar variables stacks under any policy. A subgroup
            // alone stacks under AUTOMATIC or TRUE. Two bar variables without a subgroup stack
            // only under TRUE. One bar variable with no subgroup never stacks.
            boolean useStackValue =
                    (subgroup != null && barVariableCount > 1)
                    || (barLineChartModel.getStackBarPolicy() == GraphConstants.AUTOMATIC
                    && subgroup != null)
                    || (barLineChartModel.getStackBarPolicy() == GraphConstants.TRUE
                    && (barVariableCount > 1 || subgroup != null));
            // The filter or-joins one "(  name ^= baseline)" term for each non-null bar and bar2
            // variable. For bars A and B with an unstacked baseline of 0, it reads "(  A ^= 0.0)
            // or (  B ^= 0.0)", because the double prints with its fraction.
            String whereExpression = null;
            double baseLineValue;
            String expression;
            String variableName;
            if (bar != null) {
                // The primary baseline position applies to bar variables and the secondary
                // baseline position to bar2 variables, unless stacking replaces both with 0.
                baseLineValue =
                        (useStackValue ? 0
                        : barLineChartModel.getResponseAxisBaselineModel().getPosition());
                for (int i = 0; i < bar.length; i++) {
                    if (bar[i] != null) {
                        variableName = bar[i].getName();
                        expression = "(  " + variableName + " ^= " + baseLineValue + ")";

                        whereExpression = (whereExpression == null ? expression : whereExpression + " or " + expression);
                    }
                }
            }
            if (bar2 != null) {
                baseLineValue =
                        (useStackValue ? 0
                        : barLineChartModel.getResponse2AxisBaselineModel().getPosition());
                for (int i = 0; i < bar2.length; i++) {
                    if (bar2[i] != null) {
                        variableName = bar2[i].getName();
                        expression = "(  " + variableName + " ^= " + baseLineValue + ")";

                        whereExpression = (whereExpression == null ? expression : whereExpression + " or " + expression);
                    }
                }
            }
            // The narrowed view replaces the data source for the rest of construct. Every later
            // variable lookup, tree and mapper sees only the rows that passed the filter.
            dataSource = resetDataSource(dataSource.newDataSourceViewWhere(whereExpression));
        }
        ////////////////////////////////////////////
        // Check for Uniform Policy
        ////////////////////////////////////////////
        int uniformPolicy = barLineChartModel.getUniformPolicy();
        // Set only in waterfall mode, and only there decides between policy FALSE and AUTOMATIC.
        boolean hasInitialBarHeight = false;

        // decide the mapping on the category axis

        // Before anything else if this is a waterfall chart ///////////////
        if (barLineChartModel.isWaterfallEnabled()) {
            // if an initial bar height was set
            hasInitialBarHeight |= !Double.isNaN(barLineChartModel.getWaterfallInitialBarHeight()) && !Double.isInfinite(barLineChartModel.getWaterfallInitialBarHeight());
            // or we draw a final bar
            hasInitialBarHeight |= barLineChartModel.isWaterfallFinalBarEnabled();
            // Waterfall mode overrides the model's policy. A finite initial bar height (neither
            // NaN nor infinite) or an enabled final bar forces FALSE; otherwise the policy is
            // AUTOMATIC. Either way, the category-sort and cumulative-statistic checks below are
            // skipped.
            if (hasInitialBarHeight) {
                uniformPolicy = GraphConstants.FALSE;
            } else {
                uniformPolicy = GraphConstants.AUTOMATIC;
            }
        } else {
            // Outside waterfall mode, single-structure data always gets AUTOMATIC. Other data
            // keeps the model policy unless one of the two checks below lowers it to FALSE.
            if (singleData) {
                uniformPolicy = GraphConstants.AUTOMATIC;
            } else {
                if (uniformPolicy != GraphConstants.FALSE) {
                    // if there is a categorySort variable without ordinal sort
                    if (dataSource.getVariable(model.getCategorySortRole(), 0) != null) {
                        // A category sort variable lowers the policy to FALSE unless the category
                        // definition's sort is exactly SORT_NONE. A null sort counts as sorted.
                        Integer sort = dataSource.getVariableDefinition(model.getCategoryRole(), 0).getSort();
                        if (sort == null || sort.intValue() != GraphConstants.SORT_NONE) {
                            Variable[] row = dataSource.getVariable(model.getRowRole()),
                                    column = dataSource.getVariable(model.getColumnRole());
                            // The warning goes to standard error only when TRUE was requested and
                            // the matrix has row or column panels. The policy is lowered either
                            // way.
                            if (uniformPolicy == GraphConstants.TRUE
                                    && (row != null || column != null)) {
                                System.err.println(RB.getStringResource("BarLineChartMatrix.",
                                        "uniformNotSupportedWithCategorySortVariable.txt"));
                            }
                            uniformPolicy = GraphConstants.FALSE;
                        }
                    }
                    if (uniformPolicy != GraphConstants.FALSE) {
                        // The four response definitions are scanned for cumulative statistics. Any
                        // hit forces FALSE, with a warning only when TRUE had been requested.
                        VariableDefinition barDef = dataSource.getVariableDefinition(model.getBarRole()),
                                bar2Def = dataSource.getVariableDefinition(model.getBar2Role()),
                                lineDef = dataSource.getVariableDefinition(model.getLineRole()),
                                line2Def = dataSource.getVariableDefinition(model.getLine2Role());
                        // if there is a CumulativeStatistic
                        if (_hasCumulativeStatistic(barDef)
                                || _hasCumulativeStatistic(bar2Def)
                                || _hasCumulativeStatistic(lineDef)
                                || _hasCumulativeStatistic(line2Def)) {
                            if (uniformPolicy == GraphConstants.TRUE) {
                                System.err.println(RB.getStringResource("BarLineChartMatrix.",
                                        "uniformNotSupportedWithCumulativeStatistic.txt"));
                            }
                            uniformPolicy = GraphConstants.FALSE;
                        }
                    }
                }
            }
        }

        // Working copy of the policy. After an integrated axis is built it is set back to
        // AUTOMATIC, so the mapper choice below takes the per-panel branch instead of the single
        // mapper used for TRUE.
        int adjustePolicy = uniformPolicy;
        if (singleData
                && (!barLineChartModel.isWaterfallEnabled()
                || barLineChartModel.isWaterfallEnabled() && adjustePolicy != GraphConstants.FALSE)) {
            // In waterfall mode, single data only reaches here when the policy is not FALSE, that
            // is, with no initial bar height and no final bar. removeMissing is passed as false on
            // this path.
            integratedAxis = getIntegratedValueTree(rowOriented, false);
        } else if (adjustePolicy == GraphConstants.AUTOMATIC
                || adjustePolicy == GraphConstants.TRUE) {
            Variable[] column = dataSource.getVariable(model.getColumnRole()),
                    row = dataSource.getVariable(model.getRowRole());
            // For other data, an integrated axis needs a panel variable along the category
            // direction: a row variable in row orientation, a column variable otherwise, or both
            // present. For example, column orientation with only a row variable builds none and
            // keeps the policy unchanged.
            if (((column != null && row != null)
                    || (rowOriented && row != null)
                    || (!rowOriented && column != null))) {
                integratedAxis = getIntegratedValueTree(rowOriented, (adjustePolicy == GraphConstants.TRUE));
                adjustePolicy = GraphConstants.AUTOMATIC;
            }
        }
        // Cells read this flag to know whether the category axis is integrated. It is false
        // whenever no integrated tree was built.
        barLineChartCellModel.setIntegratedAxisEnabled(
                (integratedAxis == null ? Boolean.FALSE : Boolean.TRUE));

        ////////////////////////////////////////////
        // Create StringToNumericMapper on Categories
        ////////////////////////////////////////////
        if (adjustePolicy == GraphConstants.TRUE) {
            // Reaching TRUE here means no integrated axis was built. One mapper over the whole
            // data source then gives every panel the same category positions.
            barLineChartCellModel.setUniformCategoryAxisMapper(_newUniformCategoryAxisMapper(dataSource, model));
        } else if (adjustePolicy == GraphConstants.AUTOMATIC) {
            // AUTOMATIC in row orientation: with row panels or single data, one mapper is made
            // when there is no column variable. Otherwise there is one mapper per column leaf
            // node, each fed only the categories present in that column. Without row panels, no
            // mapper is made at all.
            if (rowOriented) {
                Variable[] column, row = dataSource.getVariable(model.getRowRole());
                if (singleData || row != null) {
                    column = dataSource.getVariable(model.getColumnRole());
                    if (column == null) {
                        barLineChartCellModel.setUniformCategoryAxisMapper(_newUniformCategoryAxisMapper(dataSource, model));
                    } else {
                        // The leaf nodes of the column tree identify the panel columns. A null
                        // array leaves the cell model with no per-panel mappers.
                        DefaultMutableTreeNode[] argNodes = getColumnValueTree().getLeafNodes();
                        if (argNodes != null) {
                            // The table is keyed by each leaf DataTreeGroupNode and handed to the
                            // cell model before it is filled.
                            Hashtable mappers = new Hashtable(argNodes.length);
                            barLineChartCellModel.setUniformCategoryAxisMappers(mappers);
                            for (int i = 0; i < argNodes.length; i++) {
                                StringVariable tmpCategory;
                                DataSource tmpDataSource;
                                DataTreeGroupNode path = (DataTreeGroupNode) argNodes[i];
                                // The view is restricted to the leaf's path, so its category
                                // values are only those that occur in that column.
                                tmpDataSource = dataSource.newDataSourceViewWhere(
                                        DataTreeUtil.getPathWhereExpression(
                                        path,
                                        null));
                                // Compared by identity with Boolean.TRUE, so only that instance
                                // enables missing removal. The unique categories are recorded,
                                // rows whose four response roles are all missing are removed, and
                                // the uniques are read again. Categories that vanished are then
                                // deleted from the recorded list. Example: for categories A, B, C
                                // where every B row has all responses missing, the ordered list
                                // becomes A, C.
                                if (Boolean.TRUE == model.getMatrixRemoveMissingEnabled()) {
                                    Vector removeRow1 = new Vector();
                                    HashSet removeRow1Unique = new HashSet();
                                    StringVariable v2 = (StringVariable) tmpDataSource.getVariable(model.getCategoryRole(), 0);
                                    for (int j = 0, size = v2.getUniqueValueCount(); j < size; j++) {
                                        Object value = null;
                                        try {
                                            // A missing unique value throws MissingValueException.
                                            // The exception's missing value is used as the entry,
                                            // so missing categories still occupy a slot in both
                                            // sets.
                                            value = v2.uniqueValue.getValue(j);
                                        } catch (MissingValueException e) {
                                            value = e.getMissingValue();
                                        }
                                        removeRow1Unique.add(value);
                                        removeRow1.add(value);
                                    }
                                    // Rows are dropped from the per-leaf view, and v2 is read
                                    // again afterwards to learn which categories survived.
                                    tmpDataSource.removeIfAllMissing(new Object[]{
                                                model.getBarRole(),
                                                model.getBar2Role(),
                                                model.getLineRole(),
                                                model.getLine2Role()
                                            });
                                    HashSet removeRow2Unique = new HashSet();
                                    for (int j = 0, size = v2.getUniqueValueCount(); j < size; j++) {
                                        Object value = null;
                                        try {
                                            value = v2.uniqueValue.getValue(j);
                                        } catch (MissingValueException e) {
                                            value = e.getMissingValue();
                                        }
                                        removeRow2Unique.add(value);
                                    }
                                    // Only values absent from the second pass are removed from the
                                    // Vector, so the surviving categories keep their first-pass
                                    // order.
                                    for (Iterator j = removeRow1Unique.iterator(); j.hasNext();) {
                                        Object value = j.next();
                                        if (!removeRow2Unique.contains(value)) {
                                            removeRow1.remove(value);
                                        }
                                    }
                                    // connect tmpCategory to new StringVectorVariable containing only items in removeRow1
                                    StringVectorVariable categoryVar = new StringVectorVariable();
                                    categoryVar.connectFrom(removeRow1);
                                    tmpCategory = categoryVar;
                                } else {
                                    StringVariable var = (StringVariable) tmpDataSource.getVariable(model.getCategoryRole(), 0);
                                    // Without missing removal, a category backed by a numeric base
                                    // variable is replaced by that base's sorted unique values as
                                    // strings. Otherwise the category variable itself is used.
                                    NumericVariable base = tmpDataSource.getBaseVariable(var);
                                    if (base != null) {
                                        tmpCategory = GTKUtil.newSortedUniqueStringVariable(base);
                                    } else {
                                        tmpCategory = var;
                                    }
                                } // else
                                // Use StringToNumericMapper with label missing values enabled.
                                StringToNumericMapper mapper = new StringToNumericMapper();
                                // Each leaf gets its own StringToNumericMapper, fed from the
                                // chosen category values with missing-value labelling switched on,
                                // and stored under that leaf's node.
                                mapper.setLabelMissingValues(true);
                                mapper.input.connectFrom(tmpCategory.value);
                                mappers.put(path, mapper);
                            } // for each leaf node
                        }
                    }
                } else if (Boolean.TRUE == model.getMatrixRemoveMissingEnabled()) {
                    // With neither row panels nor single data, no mapper is made. If missing
                    // removal is enabled, rows whose responses are all missing are dropped from
                    // the whole data source. resetTrees then runs, which here also clears the
                    // integrated tree cache.
                    dataSource.removeIfAllMissing(new Object[]{
                                model.getBarRole(),
                                model.getBar2Role(),
                                model.getLineRole(),
                                model.getLine2Role()
                            });
                    resetTrees();
                }
            } else { // if rowOriented
                // Column orientation mirrors the row branch with the roles swapped. It needs
                // column panels or single data, and keys its per-panel mappers by the row tree's
                // leaf nodes.
                Variable[] column = dataSource.getVariable(model.getColumnRole()), row;
                if (singleData || column != null) {
                    row = dataSource.getVariable(model.getRowRole());
                    if (row == null) {
                        barLineChartCellModel.setUniformCategoryAxisMapper(_newUniformCategoryAxisMapper(dataSource, model));
                    } else {
                        DefaultMutableTreeNode[] argNodes = getRowValueTree().getLeafNodes();
                        if (argNodes != null) {
                            Hashtable mappers = new Hashtable(argNodes.length);
                            barLineChartCellModel.setUniformCategoryAxisMappers(mappers);
                            for (int i = 0; i < argNodes.length; i++) {
                                StringVariable tmpCategory;
                                DataSource tmpDataSource;
                                DataTreeGroupNode path = (DataTreeGroupNode) argNodes[i];
                                tmpDataSource = dataSource.newDataSourceViewWhere(
                                        DataTreeUtil.getPathWhereExpression(
                                        path,
                                        null));
                                if (Boolean.TRUE == model.getMatrixRemoveMissingEnabled()) {
                                    Vector removeRow1 = new Vector();
                                    HashSet removeRow1Unique = new HashSet();
                                    StringVariable v2 = (StringVariable) tmpDataSource.getVariable(model.getCategoryRole(), 0);
                                    for (int j = 0, size = v2.getUniqueValueCount(); j < size; j++) {
                                        Object value = null;
                                        try {
                                            value = v2.uniqueValue.getValue(j);
                                        } catch (MissingValueException e) {
                                            value = e.getMissingValue();
                                        }
                                        removeRow1Unique.add(value);
                                        removeRow1.add(value);
                                    }
                                    tmpDataSource.removeIfAllMissing(new Object[]{
                                                model.getBarRole(),
                                                model.getBar2Role(),
                                                model.getLineRole(),
                                                model.getLine2Role()
                                            });
                                    HashSet removeRow2Unique = new HashSet();
                                    for (int j = 0, size = v2.getUniqueValueCount(); j < size; j++) {
                                        Object value = null;
                                        try {
                                            value = v2.uniqueValue.getValue(j);
                                        } catch (MissingValueException e) {
                                            value = e.getMissingValue();
                                        }
                                        removeRow2Unique.add(value);
                                    }
                                    for (Iterator j = removeRow1Unique.iterator(); j.hasNext();) {
                                        Object value = j.next();
                                        if (!removeRow2Unique.contains(value)) {
                                            removeRow1.remove(value);
                                        }
                                    }
                                    // connect tmpCategory to new StringVectorVariable containing only items in removeRow1
                                    StringVectorVariable categoryVar = new StringVectorVariable();
                                    categoryVar.connectFrom(removeRow1);
                                    tmpCategory = categoryVar;
                                } else {
                                    StringVariable var = (StringVariable) tmpDataSource.getVariable(model.getCategoryRole(), 0);
                                    NumericVariable base = tmpDataSource.getBaseVariable(var);
                                    if (base != null) {
                                        tmpCategory = GTKUtil.newSortedUniqueStringVariable(base);
                                    } else {
                                        tmpCategory = var;
                                    }
                                } // else
                                // Use StringToNumericMapper with label missing values enabled.
                                StringToNumericMapper mapper = new StringToNumericMapper();
                                mapper.setLabelMissingValues(true);
                                mapper.input.connectFrom(tmpCategory.value);
                                mappers.put(path, mapper);
                            } // for each leaf node
                        }
                    }
                } else if (Boolean.TRUE == model.getMatrixRemoveMissingEnabled()) {
                    dataSource.removeIfAllMissing(new Object[]{
                                model.getBarRole(),
                                model.getBar2Role(),
                                model.getLineRole(),
                                model.getLine2Role()
                            });
                    resetTrees();
                }
            } // else row oriented
        }

        // Leaf counts of the row and column trees, that is, the number of panel rows and panel
        // columns.
        int rXilg
                = getRowValueTree().getLeafNodeCount(),
                cXilg
                = getColumnValueTree().getLeafNodeCount();
        // Cap on response axis values per panel. It is unlimited with a single leaf; otherwise it
        // is 21 divided by the leaf count in integer arithmetic, never below 2. Examples: 3 leaves
        // give 7, 5 give 4, and 15 give max(2, 1) = 2.
        Integer rowMax = (rXilg == 1 ? new Integer(Integer.MAX_VALUE) : new Integer(Math.max(2, 21 / rXilg))),
                columnMax = (cXilg == 1 ? new Integer(Integer.MAX_VALUE) : new Integer(Math.max(2, 21 / cXilg)));

        AxisCellModel catAxisModel = new AxisCellModel();

        ////////////////////////////////
        // Create Category Axis Model
        ////////////////////////////////
        catAxisModel.setLocale(dataSource.getLocale());
        catAxisModel.setAxisModel(barLineChartModel.getCategoryAxisModel());
        catAxisModel.setAntialiasedGraphics(antialiasedGraphics);
        catAxisModel.setAntialiasedText(antialiasedText);

        // category axis reference lines are not shown
        catAxisModel.setReferenceLinesVisible(Boolean.FALSE);

        // set drillMarker
        catAxisModel.setTitleMarker(drillMarker);

        // Column orientation reverses the category axis. Row orientation places it East with one
        // cell per panel row; column orientation places it North with one per panel column. These
        // counts are replaced once the response axis cells exist.
        catAxisModel.setReverse(new Boolean(!rowOriented));
        if (rowOriented) {
            catAxisModel.setAxisOrientation("East");
            catAxisModel.setCellCount(new Integer(rXilg));
        } else {
            catAxisModel.setAxisOrientation("North");
            catAxisModel.setCellCount(new Integer(cXilg));
        }

        // Major ticks on the category axis are hidden when their line visibility policy is
        // AUTOMATIC. Other policies leave the tick setting to the axis model.
        if (barLineChartModel.getCategoryAxisModel().getMajorTickStyle().getLineStyle().getVisibilityPolicy()
                == GraphConstants.AUTOMATIC) {
            catAxisModel.setMajorTickVisible(Boolean.FALSE);
        }

        // Depth shared by the category axis and both response axes. In 3D its width is the bar
        // width in pixels and its height stays 0; otherwise both are 0.
        Dimension depth = new Dimension(0, 0);

        if (barLineChartModel.getDimension() == GraphConstants.DIMENSION_3D) {
            depth.width = (int) barLineChartModel.getBarWidth().getMagnitude("px");
            depth.height = depth.height;
        }
        catAxisModel.setDepth(depth);
        ////////////////////////////////////////////
        // Set premonitionRowAdjustment
        ////////////////////////////////////////////
        Variable column = dataSource.getVariable(model.getColumnRole(), 0);// used in premonitionRowAdjustment
        dataSource.getVariable(model.getRowRole(), 0);
        // The cell model gets a minimum category axis adjustment only with column panels, no
        // integrated axis, and a visible category axis that shows its labels.
        if ((column != null //
                && integratedAxis == null
                && barLineChartModel.getCategoryAxisModel().isVisible()
                && barLineChartModel.getCategoryAxisModel().getLabelTextStyle().isVisible())) {
            // The adjustment is the category label font size converted from pt to py and
            // truncated. When response values are shown, half of the response value font size in
            // py, also truncated, is added. Example: conversions of 16 and 15 give 16 + (int) 7.5
            // = 23.
            double premonitionRowAdjustment = (int) (new BaseLength(
                    barLineChartModel.getCategoryAxisModel().getLabelTextStyle().getFont().getSize(),
                    "pt").getMagnitude("py"));
            if (barLineChartModel.getResponseAxisModel().getValueTextStyle().isVisible()
                    && barLineChartModel.getResponseAxisModel().isVisible()) {
                premonitionRowAdjustment += (double) ((int) (new BaseLength(
                        barLineChartModel.getResponseAxisModel().getValueTextStyle().getFont().getSize(),
                        "pt").getMagnitude("py") * .50d));
            }
            barLineChartCellModel.setMinCatAxisAdj(new Double(premonitionRowAdjustment));
        }

        barLineChartCellModel.setCategoryAxisCellModel(catAxisModel);
        // The shared Insets is attached before the axes are computed, so the sides written into it
        // below reach every cell.
        barLineChartCellModel.setOuterMargin(outerMargin);
        // Channel on this component used here for measuring: axis parameter computation and label
        // text sizes. It gets a unit viewport and projection, and capability 14 is switched on or
        // off to follow the antialiased-text setting.
        Channel channel = new Channel(this, 2);
        channel.glViewport(0, 0, 1, 1);
        channel.glOrtho(0d, 1d, 0d, 1d, -1000d, 1000d);
        if (model.getGraphModel().isAntialiasedText()) {
            channel.glEnable(14);
        } else {
            channel.glDisable(14);
        }
        // Both response axis models are created with a cell count of 0 and set on the cell model
        // before any cell exists. addMatrixCellComponents builds its axis component factories from
        // them. From here on, axis1Model and axis2Model are never null.
        AxisCellModel axis1Model = new AxisCellModel();
        axis1Model.setCellCount(new Integer(0));
        barLineChartCellModel.setResponseAxisCellModel(axis1Model);
        axis1Model.setAxisModel(barLineChartModel.getResponseAxisModel());

        AxisCellModel axis2Model = new AxisCellModel();
        axis2Model.setCellCount(new Integer(0));
        axis2Model.setAxisModel(barLineChartModel.getResponse2AxisModel());
        barLineChartCellModel.setResponse2AxisCellModel(axis2Model);
        // Creates the panel cells through a new BarLineChartMatrixContainer over the filtered data
        // source, passing along the integrated tree, which may be null. The returned list replaces
        // cells.
        this.cells = addMatrixCellComponents(
                new BarCellFactory(),
                barLineChartCellModel,
                new DataSource[]{dataSource},
                this.integratedAxis);
        ////////////////////////////////////////////
        // Add catAxisModel as PropertyChangeListener
        //  to individual cells.
        ////////////////////////////////////////////
        for (int i = 0, size = cells.size(); i < size; i++) {
            // Every cell listens to the category axis model, so later changes to that model reach
            // the cells. validateTree detaches these listeners while integratedValueTree is null.
            catAxisModel.addPropertyChangeListener((BarLineChartCell) cells.get(i));
        }

        // The ranges start at opposite infinities, so the first cell always sets them. With no
        // cells they stay infinite and maxi and maxj stay -1. barsPerCategory never drops below 1.
        double min1 = Double.POSITIVE_INFINITY, min2 = Double.POSITIVE_INFINITY;
        double max1 = Double.NEGATIVE_INFINITY, max2 = Double.NEGATIVE_INFINITY;
        int maxi = -1, maxj = -1;
        int barsPerCategory = 1;
        int maxStride = 0;
        // One pass over the cells gathers the union of both response ranges, the most bars any
        // category needs, the largest preferred category stride, and the highest row and column
        // index. Example: primary ranges of 0..40 and -5..30 give min1 = -5 and max1 = 40.
        for (int i = cells.size() - 1; i >= 0; i--) {
            BarLineChartCell cell = (BarLineChartCell) cells.get(i);
            if (cell.getResponseAxisRangeMin() < min1) {
                min1 = cell.getResponseAxisRangeMin();
            }
            if (cell.getResponseAxisRangeMax() > max1) {
                max1 = cell.getResponseAxisRangeMax();
            }
            if (cell.getResponse2AxisRangeMin() < min2) {
                min2 = cell.getResponse2AxisRangeMin();
            }
            if (cell.getResponse2AxisRangeMax() > max2) {
                max2 = cell.getResponse2AxisRangeMax();
            }
            if (cell.getMaxBarsPerCategory() > barsPerCategory) {
                barsPerCategory = cell.getMaxBarsPerCategory();
            }
            if (cell.getPreferredCategoryAxisStride() > maxStride) {
                maxStride = cell.getPreferredCategoryAxisStride();
            }
            if (maxi < cell.getRow()) {
                maxi = cell.getRow();
            }
            if (maxj < cell.getColumn()) {
                maxj = cell.getColumn();
            }
        }
        barLineChartCellModel.setMaxRow(new Integer(maxi));
        barLineChartCellModel.setMaxColumn(new Integer(maxj));

        // Every cell receives the same maximum stride, so all panels use one shared stride value.
        for (int i = this.cells.size() - 1; i >= 0; i--) {
            BarLineChartCell cell = (BarLineChartCell) this.cells.get(i);
            cell.setMaxPreferredCategoryAxisStride(maxStride);
        }
        barLineChartCellModel.setMaxBarsPerCategory(new Integer(barsPerCategory));

        // The primary axis is built whenever bar or line variables exist, even if validation
        // rejected them. Its mapper spans the range pooled from all cells.
        if (bar != null || line != null) {
            axis1Model.setLocale(dataSource.getLocale());

            ContinuousRangeToNumericMapper mapper = new ContinuousRangeToNumericMapper();
            mapper.setInputMin(min1);
            mapper.setInputMax(max1);

            // Format state 0 on both roles, or on the only role present, gives the mapper an axis
            // format from the variables. State 2 sets format compute policy 2 instead. With both
            // roles present, a mix of states changes neither the mapper nor the policy.
            int barFormatState = dataSource.getComputedFormatState(model.getBarRole()),
                    lineFormatState = dataSource.getComputedFormatState(model.getLineRole());

            if (bar != null && line != null) {
                if (barFormatState == 0
                        && lineFormatState == 0) {
                    mapper.setFormat(GTKUtil.getAxisFormat(bar, line));
                } else if (barFormatState == 2
                        && lineFormatState == 2) {
                    axis1Model.setFormatComputePolicy(new Integer(2));
                }
            } else if (bar != null) {
                if (barFormatState == 0) {
                    mapper.setFormat(GTKUtil.getAxisFormat(bar));
                } else if (barFormatState == 2) {
                    axis1Model.setFormatComputePolicy(new Integer(2));
                }
            } else if (line != null) {
                if (lineFormatState == 0) {
                    mapper.setFormat(GTKUtil.getAxisFormat(line));
                } else if (lineFormatState == 2) {
                    axis1Model.setFormatComputePolicy(new Integer(2));
                }
            }
            axis1Model.setAxisModel(barLineChartModel.getResponseAxisModel());

            // Row orientation puts the response axis North with one cell per panel row and the row
            // cap. Column orientation puts it East with one per panel column and the column cap.
            if (rowOriented) {
                axis1Model.setAxisOrientation("North");
                axis1Model.setCellCount(new Integer(rXilg));
                axis1Model.setMaximumValueCount(rowMax);
            } else {
                axis1Model.setAxisOrientation("East");
                axis1Model.setCellCount(new Integer(cXilg));
                axis1Model.setMaximumValueCount(columnMax);
            }

            axis1Model.setReferenceLinesVisible(Boolean.TRUE);

            axis1Model.setMapper(mapper);

            axis1Model.setDepth(depth);

            // The response axis takes the category axis margin, so both axes start from the same
            // margin values.
            axis1Model.setMargin(catAxisModel.getMargin());

            axis1Model.setAntialiasedGraphics(antialiasedGraphics);
            axis1Model.setAntialiasedText(antialiasedText);

            // Parameters must be computed with the measuring channel before the adjustments are
            // read. Row orientation writes the response adjustment into outerMargin.left; column
            // orientation writes the category adjustment into outerMargin.bottom.
            axis1Model.computeParameters(channel);

            if (rowOriented) {
                outerMargin.left = axis1Model.getResAxisAdj().intValue();
            } else {
                outerMargin.bottom = axis1Model.getCatAxisAdj().intValue();
            }

            axis1Model.setPrimary(Boolean.TRUE);
            if (rowOriented) {
                this.axisCells = addRowTabletCellComponents(
                        new DependentAxisCellFactory(),
                        axis1Model,
                        null,
                        axis1Model.getPrimary());
            } else { // if rowOriented
                this.axisCells = addColumnTabletCellComponents(
                        new DependentAxisCellFactory(),
                        axis1Model,
                        null,
                        axis1Model.getPrimary());
            }
            // After creation, the axis cell count becomes the real number of axis cells, and the
            // category axis count becomes panel cells divided by axis cells. Example: 6 panel
            // cells with 2 axis cells give 3.
            axis1Model.setCellCount(new Integer(this.axisCells.size()));

            catAxisModel.setCellCount(
                    new Integer(this.cells.size() / this.axisCells.size()));
        }
        // The secondary axis repeats the primary setup with the bar2 and line2 roles, the pooled
        // secondary range and the secondary format states.
        if (bar2 != null || line2 != null) {
            axis2Model.setLocale(dataSource.getLocale());

            ContinuousRangeToNumericMapper mapper = new ContinuousRangeToNumericMapper();
            mapper.setInputMin(min2);
            mapper.setInputMax(max2);

            int bar2FormatState = dataSource.getComputedFormatState(model.getBar2Role()),
                    line2FormatState = dataSource.getComputedFormatState(model.getLine2Role());

            if (bar2 != null && line2 != null) {
                if (bar2FormatState == 0
                        && line2FormatState == 0) {
                    mapper.setFormat(GTKUtil.getAxisFormat(bar2, line2));
                } else if (bar2FormatState == 2
                        && line2FormatState == 2) {
                    axis2Model.setFormatComputePolicy(new Integer(2));
                }
            } else if (bar2 != null) {
                if (bar2FormatState == 0) {
                    mapper.setFormat(GTKUtil.getAxisFormat(bar2));
                } else if (bar2FormatState == 2) {
                    axis2Model.setFormatComputePolicy(new Integer(2));
                }
            } else if (line2 != null) {
                if (line2FormatState == 0) {
                    mapper.setFormat(GTKUtil.getAxisFormat(line2));
                } else if (line2FormatState == 2) {
                    axis2Model.setFormatComputePolicy(new Integer(2));
                }
            }
            axis2Model.setAxisModel(barLineChartModel.getResponse2AxisModel());

            if (rowOriented) {
                axis2Model.setAxisOrientation("North");
                axis2Model.setCellCount(new Integer(rXilg));
                axis2Model.setMaximumValueCount(rowMax);
            } else {
                axis2Model.setAxisOrientation("East");
                axis2Model.setCellCount(new Integer(cXilg));
                axis2Model.setMaximumValueCount(columnMax);
            }

            axis2Model.setReferenceLinesVisible(Boolean.TRUE);

            axis2Model.setMapper(mapper);

            axis2Model.setPrimary(Boolean.FALSE);

            axis2Model.setDepth(depth);

            axis2Model.setAntialiasedGraphics(antialiasedGraphics);
            axis2Model.setAntialiasedText(antialiasedText);

            axis2Model.setMargin(catAxisModel.getMargin());

            if (axis2Model != null) {
                // When both axes carry validated series, the secondary axis copies the primary's
                // length, origin, preferred lengths and value count, then computes secondary
                // parameters from them. Otherwise it computes its own parameters.
                if (axis1Model != null
                        && (barDefined || lineDefined)
                        && (bar2Defined || line2Defined)) {
                    axis2Model.setLength(axis1Model.getLength());
                    axis2Model.setOrigin(axis1Model.getOrigin());
                    axis2Model.setPreferredLength(axis1Model.getPreferredLength());
                    axis2Model.setIdealPreferredLength(axis1Model.getIdealPreferredLength());
                    axis2Model.setValueCount(axis1Model.getValueCount());
                    axis2Model.computeSecondaryParameters(channel);
                } else {
                    axis2Model.computeParameters(channel);
                }
            }
            // Row orientation writes the secondary response adjustment into outerMargin.right;
            // column orientation writes the category adjustment into outerMargin.top.
            if (rowOriented) {
                outerMargin.right = axis2Model.getResAxisAdj().intValue();
            } else {
                outerMargin.top = axis2Model.getCatAxisAdj().intValue();
            }

            axis2Model.setPrimary(Boolean.FALSE);

            barLineChartCellModel.setResponse2AxisCellModel(axis2Model);
            if (rowOriented) {
                this.axis2Cells = addRowTabletCellComponents(
                        new DependentAxisCellFactory(),
                        axis2Model,
                        null,
                        axis2Model.getPrimary());
            } else { // if rowOriented
                this.axis2Cells = addColumnTabletCellComponents(
                        new DependentAxisCellFactory(),
                        axis2Model,
                        null,
                        axis2Model.getPrimary());
            }

            axis2Model.setCellCount(new Integer(this.axis2Cells.size()));
            // The category cell count is derived from the secondary axis cells only when no
            // primary axis cells exist.
            if (this.axisCells == null) {
                catAxisModel.setCellCount(
                        new Integer(this.cells.size() / this.axis2Cells.size()));
            }
        }

        ////////////////////////////////
        // Determine longest outside BarLabel
        ////////////////////////////////
        StringVariable
                outsideBarLabelVariable = null,
                insideBarLabelVariable = null,
                outsideMarkerLabelVariable = null;

        // The label content settings choose which variable is measured. RESPONSE wraps the first
        // bar numeric variable (else bar2) for bar labels, or the first line variable (else line2)
        // for marker labels, in a StringVariable. CATEGORY reuses the category variable. Any other
        // content leaves the variable null and skips measuring.
        int outsideBarLabelContent = barLineChartModel.getOutsideBarLabelContent(),
                insideBarLabelContent = barLineChartModel.getInsideBarLabelContent(),
                outsideMarkerLabelContent = barLineChartModel.getOutsideMarkerLabelContent();
        NumericVariable barNumeric = (NumericVariable) dataSource.getVariable(model.getBarRole(), 0);
        if (barNumeric == null) {
            barNumeric = (NumericVariable) dataSource.getVariable(model.getBar2Role(), 0);
        }
        NumericVariable lineNumeric = (NumericVariable) dataSource.getVariable(model.getLineRole(), 0);
        if (lineNumeric == null) {
            lineNumeric = (NumericVariable) dataSource.getVariable(model.getLine2Role(), 0);
        }
        if (outsideBarLabelContent == GraphConstants.DATA_LABEL_RESPONSE) {
            if (barNumeric != null) {
                outsideBarLabelVariable = new StringVariable();
                outsideBarLabelVariable.connectFrom(barNumeric);
            }
        } else if (outsideBarLabelContent == GraphConstants.DATA_LABEL_CATEGORY) {
            outsideBarLabelVariable = (StringVariable) dataSource.getVariable(model.getCategoryRole(), 0);
        }
        if (insideBarLabelContent == GraphConstants.DATA_LABEL_RESPONSE) {
            if (barNumeric != null) {
                insideBarLabelVariable = new StringVariable();
                insideBarLabelVariable.connectFrom(barNumeric);
            }
        } else if (insideBarLabelContent == GraphConstants.DATA_LABEL_CATEGORY) {
            insideBarLabelVariable = (StringVariable) dataSource.getVariable(model.getCategoryRole(), 0);
        }
        if (outsideMarkerLabelContent == GraphConstants.DATA_LABEL_RESPONSE) {
            if (lineNumeric != null) {
                outsideMarkerLabelVariable = new StringVariable();
                outsideMarkerLabelVariable.connectFrom(lineNumeric);
            }
        } else if (outsideMarkerLabelContent == GraphConstants.DATA_LABEL_CATEGORY) {
            outsideMarkerLabelVariable = (StringVariable) dataSource.getVariable(model.getCategoryRole(), 0);
        }
        double outsideBarLabelLength = 0d,
                tallestOutsideBarLabelWidth = 0d,
                outsideMarkerLabelLength = 0d;

        String longestOutsideBarLabel = "",
                tallestOutsideBarLabel = "";
        // Unique values are measured in the outside bar label font after trimming; missing values
        // fall into the empty catch and are skipped. The widest value with its width and the
        // tallest value with its height are kept.
        if (outsideBarLabelVariable != null) {
            channel.glSelect2DFont(barLineChartModel.getOutsideBarLabelTextStyle().getFont());

            for (int i = 0; i < outsideBarLabelVariable.getUniqueValueCount(); i++) {
                Object value = null;
                try {
                    value = outsideBarLabelVariable.uniqueValue.getValue(i);
                    value = ((String) value).trim();	// Trim to not include padding for alignment

                    double width = channel.glGetTextWidth((String) value);
                    if (width > outsideBarLabelLength) {
                        outsideBarLabelLength = width;
                        longestOutsideBarLabel = (String) value;
                    }
                    double height = channel.glGetTextHeight((String) value);
                    if (height > tallestOutsideBarLabelWidth) {
                        tallestOutsideBarLabelWidth = height;
                        tallestOutsideBarLabel = (String) value;
                    }
                } catch (MissingValueException e) {
                }
            } // for

            // Seeds the marker label length from the widest bar label, plus 10 in column
            // orientation. Marker labels measured below can only raise it.
            outsideMarkerLabelLength = outsideBarLabelLength + (rowOriented ? 0 : 10);

            barLineChartCellModel.setLongestOutsideBarLabel(longestOutsideBarLabel);
        }

        ////////////////////////////////
        // Determine longest inside BarLabel
        ////////////////////////////////
        double insideBarLabelLength = 0d;
        String longestInsideBarLabel = "";

        // Inside bar labels only record the widest value in the inside label font. Their height
        // does not feed the margins.
        if (insideBarLabelVariable != null) {
            channel.glSelect2DFont(barLineChartModel.getInsideBarLabelTextStyle().getFont());

            for (int i = 0; i < insideBarLabelVariable.getUniqueValueCount(); i++) {
                Object value = null;
                try {
                    value = insideBarLabelVariable.uniqueValue.getValue(i);
                    value = ((String) value).trim();    // trim to not include padding for alignment

                    double width = channel.glGetTextWidth((String) value);
                    if (width > insideBarLabelLength) {
                        insideBarLabelLength = width;
                        longestInsideBarLabel = (String) value;
                    }
                } catch (MissingValueException e) {
                }
            }

            barLineChartCellModel.setLongestInsideBarLabel(longestInsideBarLabel);
        }

        ////////////////////////////////
        // Determine longest Marker Label
        ////////////////////////////////
        double outsideMarkerLabelWidth = 0d;
        String longestOutsideMarkerLabel = "";
        // Marker labels measure width in their own font and share the running maximum height with
        // the outside bar labels. The tallest label of either kind is what reaches the cell model.
        if (outsideMarkerLabelVariable != null) {
            channel.glSelect2DFont(barLineChartModel.getOutsideMarkerLabelTextStyle().getFont());

            for (int i = 0; i < outsideMarkerLabelVariable.getUniqueValueCount(); i++) {
                Object value = null;
                try {
                    value = outsideMarkerLabelVariable.uniqueValue.getValue(i);
                    value = ((String) value).trim();    // trim to not include padding for alignment
                    double width = channel.glGetTextWidth((String) value);
                    if (width > outsideMarkerLabelWidth) {
                        outsideMarkerLabelWidth = width;
                        longestOutsideMarkerLabel = (String) value;
                    }

                    double height = (channel.glGetTextHeight((String) value));
                    if (height > tallestOutsideBarLabelWidth) {
                        tallestOutsideBarLabelWidth = height;
                        tallestOutsideBarLabel = (String) value;
                    }
                } catch (MissingValueException e) {
                }
            }

            // Example: bar labels 40 wide in column orientation give 50. A widest marker label of
            // 45 leaves 50; one of 60 gives 60.
            outsideMarkerLabelLength = Math.max(outsideMarkerLabelWidth, outsideMarkerLabelLength);
            barLineChartCellModel.setLongestOutsideMarkerLabel(longestOutsideMarkerLabel);
        }

        barLineChartCellModel.setTallestOutsideLabel(tallestOutsideBarLabel);

        // use the axis font size to approximate a minimum sensible margin length
        int frameFontSize = ((axis1Model != null) ? axis1Model.getAxisModel().getValueTextStyle().getFont().getSize()
                : axis2Model.getAxisModel().getValueTextStyle().getFont().getSize());
        // Minimum margins are at least half the response axis value font size. Example: a tallest
        // label of 11.6 with font size 12 gives max(11, 6) = 11 for the height margin.
        int minHeightMargin = Math.max((int) tallestOutsideBarLabelWidth, frameFontSize / 2);
        int minWidthMargin = Math.max((int) outsideMarkerLabelLength, frameFontSize / 2);

        ////////////////////////////////
        // Determine length of margins to accomodate markers
        ////////////////////////////////
        int markerSize = 0;

        // With any line series and markers enabled, the largest marker size in pixels across all
        // marker styles is found, and half of it is added to both minimum margins. Example: sizes
        // 8 and 11 px give 11, adding 5. With markers disabled, nothing is added.
        if ((line != null ? line.length : 0)
                + (line2 != null ? line2.length : 0) > 0) {
            boolean markerEnabled = barLineChartModel.isMarkerEnabled();
            if (markerEnabled) {
                MarkerStyle[] markers = model.getGraphModel().getDataElementStyles().getMarkerStyles();
                // Choose largest size marker
                for (int i = 0; i < markers.length; i++) {
                    markerSize = (int) Math.max(markerSize, markers[i].getSize().getMagnitude("px"));
                }
            }
            minHeightMargin = minHeightMargin + (markerSize / 2);
            minWidthMargin = minWidthMargin + (markerSize / 2);
        }

        ////////////////////////////////
        // Axis auto baseline adjusting
        ////////////////////////////////
        boolean isStartMargin = false, isMargin = false, isEndMargin = false;
        double baseline;
        // Decides which way the response axes extend past the data. For the primary axis: no bar
        // variables at all gives isMargin. Data crossing the baseline (min below it, max above it)
        // also gives isMargin. Data entirely at or below the baseline gives isStartMargin, and
        // data at or above it gives isEndMargin. Example: baseline 0 with range -5..40 sets
        // isMargin.
        if (axis1Model != null) {
            baseline = barLineChartModel.getResponseAxisBaselineModel().getPosition();

            if (bar == null && bar2 == null) {
                isMargin = true;
            } else if (min1 < baseline) {
                if (max1 > baseline) {
                    isMargin = true;
                } else {
                    isStartMargin = true;
                }
            } else {
                isEndMargin = true;
            }
        }

        if (axis2Model != null) {
            // The secondary range can raise the flags to isMargin, either when it crosses its own
            // baseline or when it lies on the opposite side from the primary. Example: a primary
            // axis entirely above its baseline (isEndMargin) plus a secondary one entirely below
            // becomes isMargin. Once isMargin is set, the secondary range is not consulted.
            if (!isMargin) {
                baseline = barLineChartModel.getResponse2AxisBaselineModel().getPosition();
                if (min2 < baseline) {
                    if (isEndMargin
                            || (max2 > baseline)) {
                        isStartMargin = isEndMargin = false;
                        isMargin = true;
                    } else {
                        isStartMargin = true;
                    }
                } else {
                    if (isStartMargin) {
                        isStartMargin = isEndMargin = false;
                        isMargin = true;
                    } else {
                        isEndMargin = true;
                    }
                }
            }

            // set extend variables
            axis2Model.setExtendToEndMargin(new Boolean(isEndMargin));
            axis2Model.setExtendToStartMargin(new Boolean(isStartMargin));
            axis2Model.setExtendToMargin(new Boolean(isMargin));

            // adjust margin
            Dimension marginDim = axis2Model.getMinimumMargin();
            // Only the side facing the category direction is overwritten: height in row
            // orientation, width otherwise. The preferred margin is then raised, component by
            // component, to at least this minimum.
            if (rowOriented) {
                marginDim.height = minHeightMargin;
            } else {
                marginDim.width = minWidthMargin;
            }

            Dimension preferredDim = axis2Model.getPreferredMargin();
            preferredDim.width = Math.max(preferredDim.width, marginDim.width);
            preferredDim.height = Math.max(preferredDim.height, marginDim.height);

        }
        if (axis1Model != null) {
            // set extend variables
            axis1Model.setExtendToEndMargin(new Boolean(isEndMargin));
            axis1Model.setExtendToStartMargin(new Boolean(isStartMargin));
            axis1Model.setExtendToMargin(new Boolean(isMargin));

            // adjust margin
            Dimension marginDim = axis1Model.getMinimumMargin();
            if (rowOriented) {
                marginDim.height = minHeightMargin;
            } else {
                marginDim.width = minWidthMargin;
            }

            Dimension preferredDim = axis1Model.getPreferredMargin();
            preferredDim.width = Math.max(preferredDim.width, marginDim.width);
            preferredDim.height = Math.max(preferredDim.height, marginDim.height);
        }
        ////////////////////////////////////////////
        // Adjust FrameLineStyle visibilityPolicy AutomaticPolicy.
        ////////////////////////////////////////////
        int visibilityPolicy = model.getGraphModel().getFrameLineStyle().getVisibilityPolicy();
        // With an AUTOMATIC frame policy, the panel frame is shown only when row or column panels
        // exist. Otherwise TRUE shows it and any other policy hides it.
        if (visibilityPolicy == GraphConstants.AUTOMATIC) {
            Boolean visibility = (dataSource.getVariable(model.getColumnRole()) == null
                    && dataSource.getVariable(model.getRowRole()) == null ? Boolean.FALSE : Boolean.TRUE);
            barLineChartCellModel.setFrameVisible(visibility);
        } else {
            barLineChartCellModel.setFrameVisible(visibilityPolicy == GraphConstants.TRUE ? Boolean.TRUE : Boolean.FALSE);
        }

        ////////////////////////////////
        // Style By Variable
        ////////////////////////////////
        ColorMapper styleByMapper = null;
        DataElementStyles styles = model.getGraphModel().getDataElementStyles();

        if (dataSource == null
                || styles == null
                || styles.getFillStyles() == null
                || styles.getFillStyles().length < 1) {
            // Without fill styles, no legend or style map is built. The color mapper is set to
            // null and construct ends here.
            barLineChartCellModel.setColorMapper(styleByMapper);
            return;
        }
        FillStyle[] fillArray = styles.getFillStyles();
        StrokeLineStyle[] lineArray = styles.getLineStyles();
        MarkerStyle[] markerArray = styles.getMarkerStyles();
        Color[] discreteColorArray = styles.getDiscreteFillColors();
        // Bar outlines turn invisible only when the outline policy is FALSE. Marker outlines need
        // the policy to be exactly TRUE; otherwise they use a new LineStyle colored
        // INVISIBLE_COLOR.
        Color outlineColor = (styles.getOutlineLineStyle().getVisibilityPolicy() == GraphConstants.FALSE
                ? INVISIBLE_COLOR
                : styles.getOutlineLineStyle().getColor());
        LineStyle markerOutlineLineStyle = styles.getOutlineLineStyle();
        if (markerOutlineLineStyle.getVisibilityPolicy() != GraphConstants.TRUE) {
            markerOutlineLineStyle = new LineStyle();
            markerOutlineLineStyle.setColor(INVISIBLE_COLOR);
        }

        // Series occupy every per-series array in the order bar, bar2, line, line2. Example: 2
        // bar, 1 bar2 and 2 line variables give bar indexes 0-1, bar2 index 2 and line indexes
        // 3-4.
        int barCount = (bar != null ? bar.length : 0),
                bar2Count = (bar2 != null ? bar2.length : 0),
                lineCount = (line != null ? line.length : 0),
                line2Count = (line2 != null ? line2.length : 0),
                seriesCount = barCount + lineCount + bar2Count + line2Count;

        StringVariable subgroup = (StringVariable) dataSource.getVariable(model.getSubgroupRole(), 0);
        Variable styleVariable = dataSource.getVariable(model.getStyleByRole(), 0);
        if (styleVariable instanceof StringVariable) {
            // use the sorted unique values of a numeric base variable
            Variable baseVariable = dataSource.getBaseVariable((StringVariable) styleVariable);
            // A string style variable with a numeric base is replaced by that base's sorted unique
            // values, keeping the base's label.
            if (baseVariable != null) {
                styleVariable = GTKUtil.newSortedUniqueStringVariable((NumericVariable) baseVariable);
                styleVariable.setLabel(baseVariable.getLabel());
            }
        }
        ////////////////////////////////////////////////////////////////////////////////
        // Supporting multiple responses in one graph
        ////////////////////////////////////////////////////////////////////////////////
        if (subgroup == null && seriesCount > 1) {
            // Create FillStyle, LineStyle, and MarkerStyle arrays that will be used as attributes
            boolean isMarkerStyle = ((lineCount + line2Count) > 0 && barLineChartModel.isMarkerEnabled());
            // Multiple responses without a subgroup give each series its own style. Markers need
            // line series with markers enabled; line styles need line series with interpolation;
            // fills need bars or filled line areas.
            boolean isLineStyle = ((lineCount + line2Count) > 0 && barLineChartModel.isInterpolationEnabled());
            boolean isFillArea = ((lineCount + line2Count) > 0 && barLineChartModel.isFillAreaEnabled());
            boolean isFillStyle = ((barCount + bar2Count) > 0 || isFillArea);

            // Arrays exist only for the style kinds in use. markerStyleArray also exists when only
            // line styles are used, though its entries are filled only when markers are enabled.
            FillStyle[] fillStyleArray = (isFillStyle ? new FillStyle[seriesCount] : null);
            StrokeLineStyle[] lineStyleArray = (isLineStyle ? new StrokeLineStyle[seriesCount] : null);
            int[] interpolationArray = (isLineStyle ? new int[seriesCount] : null);
            MarkerStyle[] markerStyleArray = ((isMarkerStyle || isLineStyle) ? new MarkerStyle[seriesCount] : null);
            String[] seriesArray = new String[seriesCount];

            // Each series gets styles cycled by its overall index, so bar2 and line series
            // continue the cycle after the bars instead of restarting. A null entry in a role
            // array leaves its slots null.
            for (int index = 0; index < barCount; index++) {
                if (bar[index] != null) {
                    seriesArray[index] = bar[index].getLabel();
                    fillStyleArray[index] = Util.newCycledFillStyle(fillArray, discreteColorArray, index);
                }
            }
            for (int index = 0, offset = barCount; index < bar2Count; index++) {
                if (bar2[index] != null) {
                    seriesArray[index + offset] = bar2[index].getLabel();
                    fillStyleArray[index + offset] = Util.newCycledFillStyle(fillArray, discreteColorArray, index + offset);
                }
            }
            for (int index = 0, offset = barCount + bar2Count; index < lineCount; index++) {
                if (line[index] != null) {
                    seriesArray[index + offset] = line[index].getLabel();
                    if (isFillArea) {
                        fillStyleArray[index + offset] = Util.newCycledFillStyle(fillArray, discreteColorArray, index + offset);
                    }
                    if (isLineStyle) {
                        lineStyleArray[index + offset] = Util.newCycledLineStyle(lineArray, discreteColorArray, index + offset);
                        // The interpolation for a line series comes from the cycled marker style
                        // at the same index. The legend markers below use it to decide whether to
                        // draw a line.
                        interpolationArray[index + offset] = Util.newCycledMarkerStyle(markerArray, discreteColorArray, index + offset).getInterpolation();

                    }
                    if (isMarkerStyle) {
                        markerStyleArray[index + offset] = Util.newCycledMarkerStyle(markerArray, discreteColorArray, index + offset);
                    }
                }
            }
            for (int index = 0, offset = barCount + bar2Count + lineCount; index < line2Count; index++) {
                if (line2[index] != null) {
                    seriesArray[index + offset] = line2[index].getLabel();
                    if (isFillArea) {
                        fillStyleArray[index + offset] = Util.newCycledFillStyle(fillArray, discreteColorArray, index + offset);
                    }
                    if (isLineStyle) {
                        lineStyleArray[index + offset] = Util.newCycledLineStyle(lineArray, discreteColorArray, index + offset);
                        interpolationArray[index + offset] = Util.newCycledMarkerStyle(markerArray, discreteColorArray, index + offset).getInterpolation();

                    }
                    if (isMarkerStyle) {
                        markerStyleArray[index + offset] = Util.newCycledMarkerStyle(markerArray, discreteColorArray, index + offset);
                    }
                }
            }
            // Create LegendCell for mutilples responses
            LegendCellModel legendCellModel = new LegendCellModel();
            legendCellModel.setLegendModel(model.getBarLineChartModel().getLegendModel());

            legendCellModel.setAntialiasedGraphics(antialiasedGraphics);
            legendCellModel.setAntialiasedText(antialiasedText);
            legendCellModel.setMarkerOutlineLineStyle((isMarkerStyle ? markerOutlineLineStyle : styles.getOutlineLineStyle()));
            legendCellModel.setTitleMarker(drillMarker);

            // Legend entries are the series labels in series order; a null variable leaves a null
            // label.
            StringVector seriesVector = new StringVector(seriesArray.length); // build a StringVector of all response labels
            for (int i = 0; i < seriesArray.length; i++) {
                seriesVector.addValue(seriesArray[i]);
            }
            legendCellModel.setStringVector(seriesVector);

            // Set Mapper
            if (isFillStyle && !isLineStyle && !isMarkerStyle) {
                // Filled bars
                ColorVector colorVector = new ColorVector(seriesArray.length);
                // Bars only: each entry shows its fill's solid color, or INVISIBLE_COLOR when the
                // fill is null or hidden.
                for (int i = 0; i < seriesArray.length; i++) {
                    FillStyle fillStyle = fillStyleArray[i];
                    colorVector.addValue((fillStyle != null && fillStyle.isVisible() ? fillStyle.getSolidFillColor() : INVISIBLE_COLOR));
                }
                legendCellModel.setColorVector(colorVector);
            } else {
                // Filled lines or LinePlot
                ColorVector colorVector = new ColorVector(seriesArray.length);
                // Otherwise colors come from the marker styles. Those are null unless markers are
                // enabled, in which case the entry gets INVISIBLE_COLOR.
                for (int i = 0; i < seriesArray.length; i++) {
                    MarkerStyle fillStyle = markerStyleArray[i];
                    colorVector.addValue((fillStyle != null && fillStyle.isVisible() ? fillStyle.getColor() : INVISIBLE_COLOR));
                }
                legendCellModel.setColorVector(colorVector);

                // markers only
                if (isMarkerStyle && !isFillStyle && !isLineStyle) {
                    // Markers only: each entry's symbol comes from its marker style, or
                    // SYMBOL_NONE when that style is null or hidden.
                    IntegerVector markerVector = new IntegerVector(seriesArray.length);
                    for (int i = 0; i < seriesArray.length; i++) {
                        MarkerStyle markerStyle = markerStyleArray[i];
                        markerVector.addValue(markerStyle != null && markerStyle.isVisible() ? markerStyle.getSymbol() : MarkerStyle.SYMBOL_NONE);
                    }
                    legendCellModel.setMarkerVector(markerVector);
                }
            }
            // Create legendCell
            int placement = model.getBarLineChartModel().getLegendModel().getPlacement();
            // An AUTOMATIC legend placement becomes 5. Placements 7 and 3 get orientation 1; every
            // other placement gets orientation 0.
            if (placement == GraphConstants.AUTOMATIC) {
                placement = 5;
            }
            legendCellModel.setOrientation(new Integer(placement == 7
                    || placement == 3
                    ? 1
                    : 0));
            legendCellModel.setPlacement(new Integer(placement));
            multiResponseLegend = new LegendCell(legendCellModel);
            addLegend(multiResponseLegend, placement);

            //  Create a custom marker for the line plot marker
            if (isLineStyle
                    || (isMarkerStyle ? 1 : 0)
                    + (isFillStyle ? 1 : 0) > 1) {
                // Create a marker that has both the fill and outlineColor if it exists in the graph
                Channel legendChannel = multiResponseLegend.getChannel();
                // Reached when line styles are in use, or when markers and fills are both in use.
                // Each series registers a CustomMarker on the legend's channel with its symbol,
                // its visible fill and the outline color. The line's stipple and color are added
                // when the line is visible and interpolated. The returned ids become the legend's
                // marker vector, in series order.
                GTKUtil.LineAttributes attributes;
                Integer[] markerIds = new Integer[seriesArray.length];
                for (int index = 0; index < seriesArray.length; index++) {
                    int symbol = MarkerStyle.SYMBOL_NONE;
                    StrokeLineStyle lineStyle = null;
                    FillStyle fillStyle = null;
                    attributes = null;

                    // if isMarkerEnabled, create custom markers
                    if (isMarkerStyle) {
                        MarkerStyle markerStyle = markerStyleArray[index];
                        if (markerStyle != null && markerStyle.isVisible()) {
                            symbol = markerStyle.getSymbol();
                        }
                    }

                    // if isLineStyle, create custom markers
                    if (isLineStyle) {
                        lineStyle = lineStyleArray[index];
                        if (lineStyle != null
                                && lineStyle.getVisibilityPolicy() != GraphConstants.FALSE
                                && interpolationArray[index] != MarkerStyle.INTERPOLATION_NONE) {
                            attributes = GTKUtil.getLineAttributes(lineStyle);
                        }
                    }
                    if (isFillStyle) {
                        FillStyle fillStyle2 = fillStyleArray[index];
                        if (fillStyle2 != null && fillStyle2.isVisible()) {
                            fillStyle = fillStyleArray[index];
                        }
                    }
                    if (attributes != null) {
                        markerIds[index] = new Integer(
                                legendChannel.addCustomMarker(
                                new CustomMarker(
                                legendChannel,
                                symbol,
                                fillStyle,
                                outlineColor,
                                attributes.stipplePattern,
                                attributes.stippleFactor,
                                lineStyle.getColor())));

                    } else {
                        markerIds[index] = new Integer(
                                legendChannel.addCustomMarker(
                                new CustomMarker(
                                legendChannel,
                                symbol,
                                fillStyle,
                                outlineColor)));
                    }
                }

                IntegerVector markerIntVector = new IntegerVector(seriesCount);
                for (int index = 0; index < seriesArray.length; index++) {
                    markerIntVector.addValue(markerIds[index]);
                }
                this.multiResponseLegend.setMarkerVector(markerIntVector);
            }

        } else if (subgroup != null || styleVariable != null) {
            // Reached with a subgroup or a style variable. Only a string or a numeric style
            // variable produces anything, so a subgroup without a style variable leaves no legend
            // and no style maps.
            Hashtable value2FillStyleMap = null, value2LineStyleMap = null, value2MarkerStyleMap = null;
            ValuePane.MultiStyleValueComponentFactory factory = null;
            if (styleVariable instanceof StringVariable) {
                boolean isMarkerStyle = ((lineCount + line2Count) > 0 && barLineChartModel.isMarkerEnabled());
                boolean isLineStyle = ((lineCount + line2Count) > 0 && barLineChartModel.isInterpolationEnabled());
                boolean isFillStyle = ((barCount + bar2Count) > 0 || ((lineCount + line2Count) > 0 && barLineChartModel.isFillAreaEnabled()));
                Component parent = this;
                SwingActionProvider actionProvider = null;
                // Walks up the parent chain to the enclosing Graph for its action provider;
                // without such an ancestor the provider stays null.
                for (; parent != null && (!(parent instanceof Graph)); parent = parent.getParent());
                if (parent instanceof Graph) {
                    actionProvider = ((Graph) parent).getActionProvider();
                }

                // Without a subgroup, or with a data structure other than 1, the value-to-style
                // maps are built here by cycling the style arrays over each unique index.
                // Otherwise a factory built from the subgroup tree supplies the maps, which are
                // copied into new Hashtables.
                if (subgroup == null
                        || dataSource.getDataStructure() != 1) {
                    int styleByCount = styleVariable.getUniqueValueCount();

                    value2FillStyleMap
                            = (isFillStyle
                            ? new Hashtable(styleByCount)
                            : null);
                    value2LineStyleMap
                            = (isLineStyle
                            ? new Hashtable(styleByCount)
                            : null);
                    value2MarkerStyleMap
                            = ((isMarkerStyle || isLineStyle)
                            ? new Hashtable(styleByCount)
                            : null);
                    Object o;
                    FillStyle fs;
                    StrokeLineStyle sls;
                    MarkerStyle ms;

                    for (int i = 0; i < styleByCount; i++) {
                        fs = (value2FillStyleMap != null
                                ? Util.newCycledFillStyle(fillArray, discreteColorArray, i)
                                : null);
                        sls = (value2LineStyleMap != null
                                ? Util.newCycledLineStyle(lineArray, discreteColorArray, i)
                                : null);
                        ms = (value2MarkerStyleMap !=  null
                                ? Util.newCycledMarkerStyle(markerArray, discreteColorArray, i)
                                : null);
                        // The unique value is read once per index by whichever map comes first and
                        // reused by the later maps. A missing value is keyed by its missing-value
                        // object. Example: with fill and marker maps but no line map, the fill
                        // branch reads the value and the marker branch reuses it.
                        o = null;
                        if (value2FillStyleMap != null) {
                            try {
                                o = ((StringVariable) styleVariable).uniqueValue.getValue(i);
                            } catch (MissingValueException e) {
                                o = e.getMissingValue();
                            }
                            value2FillStyleMap.put(o, fs);
                        }
                        if (value2LineStyleMap != null) {
                            if (value2FillStyleMap == null) {
                                try {
                                    o = ((StringVariable) styleVariable).uniqueValue.getValue(i);
                                } catch (MissingValueException e) {
                                    o = e.getMissingValue();
                                }
                            }
                            value2LineStyleMap.put(o, sls);
                        }
                        if (value2MarkerStyleMap != null) {
                            if (value2FillStyleMap == null
                                    && value2LineStyleMap == null) {
                                try {
                                    o = ((StringVariable) styleVariable).uniqueValue.getValue(i);
                                } catch (MissingValueException e) {
                                    o = e.getMissingValue();
                                }
                            }
                            value2MarkerStyleMap.put(o, ms);
                        }
                    } // for
                } else {
                    factory = Util.createMultiStyleValueComponentFactory(
                            getSubgroupValueTree(),
                            model.getBarLineChartModel().getLegendModel().getValueTextStyle(),
                            styles,
                            isFillStyle,
                            isMarkerStyle,
                            isLineStyle,
                            dataSource.getDataSourceSelectionModel(),
                            actionProvider,
                            (StringVariable) styleVariable,
                            1,
                            this);
                    value2FillStyleMap
                            = (factory.getValue2FillStyleMap() != null
                            ? new Hashtable(factory.getValue2FillStyleMap())
                            : null);
                    value2LineStyleMap
                            = (factory.getValue2LineStyleMap() != null
                            ? new Hashtable(factory.getValue2LineStyleMap())
                            : null);
                    value2MarkerStyleMap
                            = (factory.getValue2MarkerStyleMap() != null
                            ? new Hashtable(factory.getValue2MarkerStyleMap())
                            : null);
                }

                // Store Data structures as References in cell model.
                barLineChartCellModel.setValueToFillStyle(value2FillStyleMap);
                barLineChartCellModel.setValueToLineStyle(value2LineStyleMap);
                barLineChartCellModel.setValueToMarkerStyle(value2MarkerStyleMap);

                // Create LegendCell for dataSource
                LegendCellModel legendCellModel = new LegendCellModel();
                legendCellModel.setLegendModel(model.getBarLineChartModel().getLegendModel());
                legendCellModel.setAntialiasedGraphics(antialiasedGraphics);
                legendCellModel.setAntialiasedText(antialiasedText);
                legendCellModel.setMarkerOutlineLineStyle((isMarkerStyle ? markerOutlineLineStyle : styles.getOutlineLineStyle()));
                legendCellModel.setDefaultLabel(styleVariable.getLabel());

                legendCellModel.setTitleMarker(drillMarker);

                // Set Mapper
                if (isFillStyle && !isLineStyle && !isMarkerStyle) {
                    // Filled bars
                    legendCellModel.setMapper(GTKUtil.newStringToColorMapper(styleVariable, fillArray, discreteColorArray, null));
                } else {
                    // Filled lines or filled LinePlot
                    legendCellModel.setMapper(GTKUtil.newStringToColorMapper(styleVariable, markerArray, discreteColorArray, null));
                    // Legend colors come from the fills for bars alone and from the marker styles
                    // otherwise. A symbol mapper is added only when markers are the only style.
                    if (isMarkerStyle && !isFillStyle && !isLineStyle) {
                        legendCellModel.setMarkerMapper(GTKUtil.newStringToNumberMapper(styleVariable, markerArray, null));
                    }
                }
                // Create legendCell
                int placement = model.getBarLineChartModel().getLegendModel().getPlacement();
                if (placement == GraphConstants.AUTOMATIC) {
                    placement = 5;
                }
                legendCellModel.setOrientation(new Integer(placement == 7
                        || placement == 3
                        ? 1
                        : 0));
                legendCellModel.setPlacement(new Integer(placement));
                // Data structure 0 gives a flat LegendCell whose mapper also becomes the cell
                // model's color mapper. Any other structure gives a HierarchicalLegendCell over
                // the subgroup tree, built with the factory (null when the maps were made
                // locally), and leaves the color mapper null.
                if (dataSource.getDataStructure()
                        == 0) {
                    styleByLegend = new LegendCell(legendCellModel);
                    addLegend(styleByLegend, placement);
                    styleByMapper = legendCellModel.getMapper();
                } else {
                    styleByLegend = new HierarchicalLegendCell(
                            getSubgroupValueTree(),
                            legendCellModel,
                            factory,
                            actionProvider,
                            3);
                    addLegend(styleByLegend, placement);
                }

                // Follows the same composite-marker rule as the multi-response legend, but indexed
                // by the style variable's unique values. Each value's styles are looked up in the
                // maps, so every unique value needs an entry there. The marker ids are tied to the
                // values through a string-to-number mapper.
                int styleByCount = styleVariable.getUniqueValueCount();
                //  Create a custom marker for the line plot marker
                if (isLineStyle
                        || (isMarkerStyle ? 1 : 0)
                        + (isFillStyle ? 1 : 0) > 1) {
                    // if we have a composite marker
                    Channel legendChannel = styleByLegend.getChannel();
                    GTKUtil.LineAttributes attributes = null;
                    Integer[] markerIds = new Integer[styleByCount];
                    for (int index = 0; index < styleByCount; index++) {
                        int symbol = MarkerStyle.SYMBOL_NONE;
                        StrokeLineStyle lineStyle = null;
                        FillStyle fillStyle = null;
                        attributes = null;
                        Object o = null;
                        try {
                            o = ((StringVariable) styleVariable).uniqueValue.getValue(index);
                        } catch (MissingValueException e) {
                            o = e.getMissingValue();
                        }
                        // if isMarkerEnabled, create custom markers
                        if (isMarkerStyle) {
                            MarkerStyle markerStyle = (MarkerStyle) value2MarkerStyleMap.get(o);
                            symbol = (markerStyle.isVisible() ? markerStyle.getSymbol() : MarkerStyle.SYMBOL_NONE);
                        }

                        // if isLineStyle, create custom markers
                        if (isLineStyle) {
                            MarkerStyle markerStyle = (MarkerStyle) value2MarkerStyleMap.get(o);
                            lineStyle = (StrokeLineStyle) value2LineStyleMap.get(o);
                            // The legend marker draws a line only if the line is not hidden and
                            // the value's marker style exists with an interpolation other than
                            // INTERPOLATION_NONE.
                            if (lineStyle.getVisibilityPolicy() != GraphConstants.FALSE
                                    && markerStyle != null
                                    && markerStyle.getInterpolation() != MarkerStyle.INTERPOLATION_NONE) {
                                attributes = GTKUtil.getLineAttributes(lineStyle);
                            } else {
                                attributes = null;
                            }
                        }
                        if (isFillStyle) {
                            fillStyle = (FillStyle) value2FillStyleMap.get(o);
                        }
                        if (attributes != null) {
                            markerIds[index] = new Integer(
                                    legendChannel.addCustomMarker(
                                    new CustomMarker(
                                    legendChannel,
                                    symbol,
                                    fillStyle,
                                    outlineColor,
                                    attributes.stipplePattern,
                                    attributes.stippleFactor,
                                    lineStyle.getColor())));

                        } else {
                            markerIds[index] = new Integer(
                                    legendChannel.addCustomMarker(
                                    new CustomMarker(
                                    legendChannel,
                                    symbol,
                                    fillStyle,
                                    outlineColor)));
                        }
                    }

                    styleByLegend.setMarkerMapper(GTKUtil.newStringToNumberMapper(styleVariable, markerIds, null));
                }
            } else if (styleVariable instanceof NumericVariable) {
                /////////////////////////////////
                // Get constraints
                /////////////////////////////////
                double legendMin = model.getBarLineChartModel().getLegendModel().getMinimum(),
                        legendMax = model.getBarLineChartModel().getLegendModel().getMaximum(),
                        legendBaseline = model.getBarLineChartModel().getLegendModel().getBaseline();

                /////////////////////////////////
                // From constraints and data derive
                // model requirements (min, mid, and max).
                /////////////////////////////////
                // have min or max
                if (!Double.isNaN(legendMin) || !Double.isNaN(legendMax)) {
                    // Explicit limits win over the data. Example with only a maximum of 50:
                    // legendMin becomes the data minimum, say 60. Since that exceeds the maximum,
                    // it is pulled down to 50, and a baseline above 50 is clamped to 50.
                    if (Double.isNaN(legendMin)) { // have max only
                        legendMin = ((NumericVariable) styleVariable).getMin();

                        // must adjust baseline as well if necessary
                        if (!Double.isNaN(legendBaseline)
                                && legendBaseline > legendMax) {
                            legendBaseline = legendMax;
                        }

                        // maintain strict rules (constraint enforcement)
                        if (legendMax < legendMin) {
                            legendMin = legendMax;
                        }
                    } else if (Double.isNaN(legendMax)) { // have min only
                        // Only a minimum: the data maximum fills in, a baseline below the minimum
                        // is raised to it, and a data maximum below the minimum is raised to the
                        // minimum.
                        legendMax = ((NumericVariable) styleVariable).getMax();

                        // must adjust baseline as well if necessary
                        if (!Double.isNaN(legendBaseline)
                                && legendBaseline < legendMin) {
                            legendBaseline = legendMin;
                        }

                        // maintain strict rules
                        if (legendMin > legendMax) {
                            legendMax = legendMin;
                        }
                    } else { // have min and max
                        // Both limits given: they are swapped if reversed, and any baseline is
                        // clamped into the range. Example: min 10, max 2 and baseline 20 become 2,
                        // 10 and 10.
                        if (legendMin > legendMax) { // swap if necessary
                            double tmp = legendMin;
                            legendMin = legendMax;
                            legendMax = tmp;
                        }

                        // maintain baseline constraint
                        if (!Double.isNaN(legendBaseline)) {
                            if (legendBaseline > legendMax) {
                                legendBaseline = legendMax;
                            } else if (legendBaseline < legendMin) {
                                legendBaseline = legendMin;
                            }
                        }
                    }
                } /////////////////////////////////
                // Don't have min or max, but data may still be used.
                /////////////////////////////////
                else { // nothing has been given
                    // Without limits, the data range is used. With no baseline either, the
                    // baseline is the midpoint: a range of 0..10 gives 5.
                    legendMin = ((NumericVariable) styleVariable).getMin();
                    legendMax = ((NumericVariable) styleVariable).getMax();

                    if (Double.isNaN(legendBaseline)) { // nothing is given
                        // no baseline, so pick a middle baseline.
                        double difference = legendMax - legendMin;
                        legendBaseline = difference / 2d + legendMin;
                    } else { // only baseline given
                        // use the baseline if it moves the min or max
                        if (legendBaseline < legendMin) { // baseline lower than min
                            // A given baseline outside the data range widens the range to include
                            // it. With symmetry enabled, the shorter side is then stretched to
                            // match the longer one. Example: data 0..10 with baseline 3 has an
                            // upper distance of 7 and a lower distance of 3, so legendMin becomes
                            // 3 - 7 = -4.
                            legendMin = legendBaseline;
                        } else if (legendBaseline > legendMax) {
                            legendMax = legendBaseline;
                        }

                        // maintain symmetric constraint if not violating rule.
                        if (model.getBarLineChartModel().getLegendModel().isSymmetricEnabled()) {
                            double upperDifference = (legendMax - legendBaseline),
                                    lowerDifference = (legendBaseline - legendMin);

                            if (upperDifference > lowerDifference) {
                                legendMin = legendBaseline - upperDifference;
                            } else if (lowerDifference > upperDifference) {
                                legendMax = legendBaseline + lowerDifference;
                            }
                        }
                    }
                }
                //////////////////////////////////////////////
                // Store baseline in cell model.
                //////////////////////////////////////////////
                barLineChartCellModel.setResultingLegendBaseline(new Double(legendBaseline));


                //////////////////////////////////////////////
                // From model and data, derive either native regions
                // or spectrum values, percentages and colors.
                //////////////////////////////////////////////
                Double minimumPercent = new Double(0d),
                        midPercent = new Double((((legendMax - legendMin) == 0d) ? 0d : (legendBaseline - legendMin) / (legendMax - legendMin))),
                        maximumPercent = new Double(1d);

                // midPercent is the baseline's fraction of the range, or 0 for an empty range; for
                // -4..10 with baseline 3 it is 7 / 14 = 0.5. The switch below fills either
                // nativeRegions with outOfRange, or the spectrum arrays with outLow and outHigh.
                double[] spectrumValues = null;
                Double[] spectrumPercentages = null;
                Color[] spectrumColorDefinition = null;
                Color outLow = null, outHigh = null;
                NumericRangeSegment[] nativeRegions = null;
                Color outOfRange = null;

                switch (model.getBarLineChartModel().getColorPaletteType()) {
                    case GraphConstants.COLOR_PALETTE_TWO_COLOR_CONTINUOUS: {
                        // Two-color continuous spans min to max with the start and end colors,
                        // which also serve as the out-of-range colors.
                        spectrumValues = new double[]{legendMin, legendMax};
                        spectrumPercentages = new Double[]{minimumPercent, maximumPercent};
                        spectrumColorDefinition = new Color[]{
                            styles.getContinuousFillTwoColorStartColor(),
                            styles.getContinuousFillTwoColorEndColor()};

                        outLow =
                                styles.getContinuousFillTwoColorStartColor();
                        outHigh =
                                styles.getContinuousFillTwoColorEndColor();

                        break;
                    }
                    case GraphConstants.COLOR_PALETTE_THREE_COLOR_DISCRETE:
                    case GraphConstants.COLOR_PALETTE_THREE_COLOR_DISCRETE_GRADIENT: { // Three color native regions

                        // Discrete three-color palettes split the range into a start-colored
                        // segment from min to the baseline, a neutral segment at the baseline
                        // alone, and an end-colored segment from the baseline to max. Values
                        // outside the range get the neutral color.
                        NumericRangeSegment nr0 =
                                new NumericRangeSegment(
                                legendMin,
                                legendBaseline,
                                false,
                                true,
                                styles.getContinuousFillThreeColorStartColor());
                        NumericRangeSegment nr1 =
                                new NumericRangeSegment(
                                legendBaseline,
                                legendBaseline,
                                false,
                                false,
                                styles.getContinuousFillThreeColorNeutralColor());
                        NumericRangeSegment nr2 =
                                new NumericRangeSegment(
                                legendBaseline,
                                legendMax,
                                true,
                                false,
                                styles.getContinuousFillThreeColorEndColor());
                        ///////////////////////////////////////
                        // Compose NumericRegion
                        ///////////////////////////////////////

                        nativeRegions = new NumericRangeSegment[]{nr0, nr1, nr2};
                        outOfRange = styles.getContinuousFillThreeColorNeutralColor();
                        break;
                    }
                    case GraphConstants.COLOR_PALETTE_THREE_COLOR_CONTINUOUS:
                    case GraphConstants.COLOR_PALETTE_THREE_COLOR_CONTINUOUS_GRADIENT: {
                        // The continuous three-color spectrum passes through the baseline at
                        // midPercent. Its out-of-range colors come from the two-color start and
                        // end colors.
                        spectrumValues = new double[]{legendMin, legendBaseline, legendMax};
                        spectrumPercentages = new Double[]{minimumPercent, midPercent, maximumPercent};
                        spectrumColorDefinition = new Color[]{
                            styles.getContinuousFillThreeColorStartColor(),
                            styles.getContinuousFillThreeColorNeutralColor(),
                            styles.getContinuousFillThreeColorEndColor()};

                        outLow =
                                styles.getContinuousFillTwoColorStartColor();
                        outHigh =
                                styles.getContinuousFillTwoColorEndColor();

                        break;
                    }
                    case GraphConstants.COLOR_PALETTE_COLOR_SPECTRUM: {
                        ColorPosition[] colorSpectrum = styles.getContinuousColorSpectrum();
                        spectrumValues = new double[colorSpectrum.length];
                        spectrumPercentages = new Double[colorSpectrum.length];
                        spectrumColorDefinition = new Color[colorSpectrum.length];

                        // Spectrum stops are placed proportionally: value = min + (max - min) *
                        // position. Example: a range of 0..200 with a stop at position 0.25 gives
                        // 50.
                        double difference = legendMax - legendMin;
                        for (int i = 0; i < colorSpectrum.length; i++) {
                            spectrumValues[i] = (difference * colorSpectrum[i].getPosition() + legendMin);
                            spectrumPercentages[i] = new Double(colorSpectrum[i].getPosition());
                            spectrumColorDefinition[i] = colorSpectrum[i].getColor();
                        }

                        outLow =
                                styles.getContinuousFillTwoColorStartColor();
                        outHigh =
                                styles.getContinuousFillTwoColorEndColor();
                        break;
                    }
                    default: { // Two color native regions

                        // Any other palette uses two segments, start-colored and end-colored, that
                        // meet at the baseline, with the three-color neutral color for
                        // out-of-range values.
                        NumericRangeSegment nr0 =
                                new NumericRangeSegment(
                                legendMin,
                                legendBaseline,
                                false,
                                true,
                                styles.getContinuousFillTwoColorStartColor());
                        NumericRangeSegment nr1 =
                                new NumericRangeSegment(
                                legendBaseline,
                                legendMax,
                                false,
                                false,
                                styles.getContinuousFillTwoColorEndColor());

                        nativeRegions = new NumericRangeSegment[]{nr0, nr1};
                        outOfRange = styles.getContinuousFillThreeColorNeutralColor();
                        break;
                    }
                }
                ///////////////////////////////////////////
                // Non-null nativeRegions means go Discrete
                ///////////////////////////////////////////
                LegendCellModel legendCellModel = null;

                if (nativeRegions != null) {
                    // Regions mean a DiscreteRangeToColorMapper fed from the numeric style values,
                    // stored on the cell model and shown through a plain legend. The else branch
                    // uses a ContinuousRangeToColorMapper and a color ramp legend carrying the low
                    // and high values, colors and percentages.
                    DiscreteRangeToColorMapper mapper = new DiscreteRangeToColorMapper();
                    mapper.input.connectFrom(((NumericVariable) styleVariable).value);
                    mapper.setReplaceMissingValues(false);
                    mapper.setRangeSegments(nativeRegions);
                    mapper.setOutOfRangeColor(outOfRange);

                    // Store Discrete Color RangeToColorMapper in
                    // Bar Line Cell Model
                    this.barLineChartCellModel.setValueToDiscreteColor(mapper);

                    // Populate the LegendCellModel
                    legendCellModel = new LegendCellModel();
                    legendCellModel.setLegendModel(model.getBarLineChartModel().getLegendModel());

                    legendCellModel.setAntialiasedGraphics(antialiasedGraphics);
                    legendCellModel.setAntialiasedText(antialiasedText);
                    legendCellModel.setDefaultLabel(styleVariable.getLabel());
                    legendCellModel.setTitleMarker(drillMarker);
                    legendCellModel.setMapper(mapper);

                } ///////////////////////////////////////////
                // Otherwise go Continuous (Sequential)
                ///////////////////////////////////////////
                else {
                    ContinuousRangeToColorMapper mapper =
                            new ContinuousRangeToColorMapper();
                    mapper.input.connectFrom(((NumericVariable) styleVariable).value);
                    mapper.setColorSpectrumValues(spectrumValues);
                    mapper.setColorSpectrumColors(spectrumColorDefinition);
                    mapper.setOutOfRangeHighColor(outHigh);
                    mapper.setOutOfRangeLowColor(outLow);

                    // Store Continuous RangeToColorMapper in Bar Line Cell Model
                    this.barLineChartCellModel.setValueToContinuousColor(mapper);

                    // Populate the LegendCellModel
                    legendCellModel = new ColorRampLegendCellModel();
                    legendCellModel.setLegendModel(model.getBarLineChartModel().getLegendModel());

                    legendCellModel.setAntialiasedGraphics(antialiasedGraphics);
                    legendCellModel.setAntialiasedText(antialiasedText);
                    legendCellModel.setMarkerOutlineLineStyle(model.getGraphModel().getDataElementStyles().getOutlineLineStyle());
                    legendCellModel.setDefaultLabel(styleVariable.getLabel());
                    legendCellModel.setTitleMarker(drillMarker);

                    ((ColorRampLegendCellModel) legendCellModel).setLowValue(new Double(legendMin));
                    ((ColorRampLegendCellModel) legendCellModel).setHighValue(new Double(legendMax));
                    ((ColorRampLegendCellModel) legendCellModel).setColors(spectrumColorDefinition);
                    ((ColorRampLegendCellModel) legendCellModel).setColorValues(spectrumPercentages);

                }
                int placement = model.getBarLineChartModel().getLegendModel().getPlacement();
                if (placement == GraphConstants.AUTOMATIC) {
                    placement = 5;
                }
                legendCellModel.setOrientation(new Integer(placement == 7
                        || placement == 3
                        ? 1
                        : 0));
                legendCellModel.setPlacement(new Integer(placement));
                styleByLegend = new LegendCell(legendCellModel);
                addLegend(styleByLegend, placement);
            }
        }
        // Only the flat string style-by legend sets styleByMapper; every other path stores null.
        barLineChartCellModel.setColorMapper(styleByMapper);
    }

    /**
     * Pick information for a cell comes from that cell's own narrowed data source. Anything other
     * than a BarLineChartCell yields null.
     */
    protected DataSource getPickInfoDataSourceGivenCell(Object cell) {
        return ((cell instanceof BarLineChartCell)
                ? ((BarLineChartCell) cell).getDataSource()
                : null);
    }

    /**
     * Follows the definition chain through getNext and returns true at the first
     * AnalysisVariableDefinition whose statistic is cumulative frequency, cumulative percentage
     * frequency, cumulative sum or cumulative percentage sum. A null definition, or a chain
     * without any of these, gives false.
     */
    private static boolean _hasCumulativeStatistic(VariableDefinition varDef) {
        boolean result = false;
        if (varDef != null) {
            while (!result) {
                if (varDef instanceof AnalysisVariableDefinition) {
                    Integer variableStatistic = ((AnalysisVariableDefinition) varDef).getStatistic();

                    if (variableStatistic != null) {
                        switch (variableStatistic.intValue()) {
                            case GraphConstants.STATISTIC_CUMULATIVE_FREQ:
                            case GraphConstants.STATISTIC_CUMULATIVE_PERCENTAGE_FREQ:
                            case GraphConstants.STATISTIC_CUMULATIVE_SUM:
                            case GraphConstants.STATISTIC_CUMULATIVE_PERCENTAGE_SUM: {
                                result = true;
                                break;
                            }
                        } // switch
                    } // if
                } // if
                if (result) {
                    break;
                }
                varDef = varDef.getNext();
                if (varDef == null) {
                    break;
                }
            } // while
        } // if
        return result;
    }

    /**
     * Builds one category mapper over the whole data source with the same category selection as
     * the per-panel mappers in construct. With missing removal, the surviving categories come from
     * an unrestricted view. Otherwise a numeric base's sorted unique values, or the category
     * variable itself, feed a StringToNumericMapper with missing-value labelling switched on.
     */
    private static StringToNumericMapper _newUniformCategoryAxisMapper(
            DataSource ds,
            BarLineChartMatrixModel model) {
        StringVariable tmpCategory;

        ds.getVariable(model.getColumnRole());
        ds.getVariable(model.getRowRole());

        if (Boolean.TRUE == model.getMatrixRemoveMissingEnabled()) {
            Vector removeRow1 = new Vector();
            HashSet removeRow1Unique = new HashSet();
            DataSource tmpDataSource = ds.newDataSourceViewWhere(null);
            StringVariable v2 = (StringVariable) tmpDataSource.getVariable(model.getCategoryRole(), 0);
            for (int j = 0, size = v2.getUniqueValueCount(); j < size; j++) {
                Object value = null;
                try {
                    value = v2.uniqueValue.getValue(j);
                } catch (MissingValueException e) {
                    value = e.getMissingValue();
                }
                removeRow1Unique.add(value);
                removeRow1.add(value);
            }
            tmpDataSource.removeIfAllMissing(new Object[]{
                        model.getBarRole(),
                        model.getBar2Role(),
                        model.getLineRole(),
                        model.getLine2Role()
                    });
            HashSet removeRow2Unique = new HashSet();
            for (int j = 0, size = v2.getUniqueValueCount(); j < size; j++) {
                Object value = null;
                try {
                    value = v2.uniqueValue.getValue(j);
                } catch (MissingValueException e) {
                    value = e.getMissingValue();
                }
                removeRow2Unique.add(value);
            }
            for (Iterator j = removeRow1Unique.iterator(); j.hasNext();) {
                Object value = j.next();
                if (!removeRow2Unique.contains(value)) {
                    removeRow1.remove(value);
                }
            }
            // connect tmpCategory to new StringVectorVariable containing only items in removeRow1
            StringVectorVariable categoryVar = new StringVectorVariable();
            categoryVar.connectFrom(removeRow1);
            tmpCategory = categoryVar;
        } else {
            StringVariable var = (StringVariable) ds.getVariable(model.getCategoryRole(), 0);
            NumericVariable base = ds.getBaseVariable(var);
            if (base != null) {
                tmpCategory = GTKUtil.newSortedUniqueStringVariable(base);
            } else {
                tmpCategory = var;
            }
        } // else
        // Use StringToNumericMapper with label missing values enabled.
        StringToNumericMapper mapper = new StringToNumericMapper();
        mapper.setLabelMissingValues(true);
        mapper.input.connectFrom(tmpCategory.value);
        return mapper;
    }

    /**
     * Keeps the shared cell model's chart area width and height in step with this component's
     * bounds before the normal bounds change. Before construct has made a cell model, only the
     * bounds change.
     */
    public void setBounds(
            int x,
            int y,
            int width,
            int height) {
        if (barLineChartCellModel != null) {
            barLineChartCellModel.setChartAreaWidth(
                    new Integer(width));
            barLineChartCellModel.setChartAreaHeight(
                    new Integer(height));
        }
        super.setBounds(x, y, width, height);
    }

    /**
     * Lays out in two passes around the shared outerMargin. The current margins, the first primary
     * axis cell's margin and the common bar width are saved and cleared, then super.validateTree
     * runs. If the watched side (bottom in row orientation, left otherwise) is still 0 afterwards,
     * everything is restored and the saved side becomes the adjustment. When the watched side
     * differs from its saved value, each axis cell recomputes its parameters with the adjustment.
     */
    public void validateTree() {
        if (outerMargin == null) {
            super.validateTree();
            return;
        }

        Insets original = (Insets) outerMargin.clone();
        Dimension unitAxisOriginal = null, unitAxis = null;

        boolean rowOrientation =
                (getModel().getBarLineChartModel().getOrientation() == 1);

        // Cells are unregistered from the category axis model on every validation while no
        // integrated tree is cached. Only construct registers them again.
        if (integratedValueTree == null) {
            if (cells != null) {
                AxisCellModel catAxisModel = barLineChartCellModel.getCategoryAxisCellModel();
                for (int i = 0; i < cells.size(); i++) {
                    catAxisModel.removePropertyChangeListener((BarLineChartCell) cells.get(i));
                }
            }
        }
        // Saved value of the watched side, compared after layout to decide whether the axes need
        // recomputing.
        double originalOuterMarginSide = (rowOrientation
                ? outerMargin.bottom
                : outerMargin.left);

        ////////////////////////////////////////////
        // store unitAxis margin set in matrix
        ////////////////////////////////////////////
        if (axisCells != null) {

            // Only the first primary axis cell's margin is saved. Its width and height are zeroed
            // for the layout pass and restored when no adjustment appears.
            unitAxis = ((AxisCell) axisCells.get(0)).getAxisModel().getMargin();

            unitAxisOriginal = (Dimension) unitAxis.clone();
        }

        ////////////////////////////////////////////
        // First pass call to VT.
        ////////////////////////////////////////////
        outerMargin.left = 0;
        outerMargin.top = 0;
        outerMargin.right = 0;
        outerMargin.bottom = 0;

        if (unitAxis != null) {
            unitAxis.width = 0;
            unitAxis.height = 0;
        }

        // The common bar width is cleared so layout can compute a new one; if layout leaves it
        // null, the previous width is put back.
        Double barWidth = null;
        if (barLineChartCellModel != null) {
            barWidth = barLineChartCellModel.getCommonBarWidth();
            barLineChartCellModel.setCommonBarWidth(null);
        }
        super.validateTree();

        ////////////////////////////////////////////
        // restore common bar width if it was not recomputed
        ////////////////////////////////////////////
        if (barLineChartCellModel != null
                && barLineChartCellModel.getCommonBarWidth() == null) {
            barLineChartCellModel.setCommonBarWidth(barWidth);
        }

        Double adjust = (rowOrientation
                ? new Double((double) outerMargin.bottom)
                : new Double((double) outerMargin.left));

        // Example in column orientation with a saved left side of 40: if layout leaves left at 0,
        // margins return to 40, adjust is 40, and since the side equals its saved value the axes
        // are not recomputed. If layout leaves 35, adjust is 35 and every axis cell is recomputed
        // with it.
        if (adjust.intValue() == 0) {
            ////////////////////////////////////////////
            // Restore original margins if no adjustment
            ////////////////////////////////////////////
            outerMargin.left = original.left;
            outerMargin.top = original.top;
            outerMargin.right = original.right;
            outerMargin.bottom = original.bottom;

            if (unitAxis != null) {
                unitAxis.height = unitAxisOriginal.height;
                unitAxis.width = unitAxisOriginal.width;
            }

            adjust = new Double(originalOuterMarginSide);

            if (barLineChartCellModel != null) {
                barLineChartCellModel.setCommonBarWidth(barWidth);
            }
        }

        if (axisCells == null) {
            return;
        }

        int axisSize = axisCells == null ? 0 : axisCells.size();

        if (axisSize > 0) {
            Rectangle bounds = ((AxisCell) axisCells.get(0)).getBounds();

            // A first axis cell with zero width and height is taken as not yet laid out, and the
            // method ends without touching the axes.
            if (bounds.width == 0 && bounds.height == 0) {
                return;
            }
        } else {
            return;
        }

        ////////////////////////////////
        // Adjust needed in this case.
        ////////////////////////////////
        if ((rowOrientation ? outerMargin.bottom : outerMargin.left) != originalOuterMarginSide) {
            // This applies when the adjusted side of outerMargin differs from the saved side value. Each axis
            // cell is recomputed along its height for row orientation, or its width otherwise.
            for (int i = 0; i < axisSize; i++) {
                AxisCell axisCell = (AxisCell) axisCells.get(i);
                AxisCellModel model = axisCell.getAxisModel();

                // Row orientation feeds the adjustment as the category adjustment, measured along
                // each cell's height. Column orientation feeds it as the response adjustment,
                // measured along the width.
                if (rowOrientation) {
                    model.setCatAxisAdj(adjust);
                    model.computeParameters(axisCell.getChannel(), axisCell.getHeight());
                } else {
                    model.setResAxisAdj(adjust);
                    model.computeParameters(axisCell.getChannel(), axisCell.getWidth());
                }
            }
        }

        int axis2Size = axis2Cells == null ? 0 : axis2Cells.size();

        ////////////////////////////////
        // Adjust needed in this case.
        ////////////////////////////////
        if ((rowOrientation ? outerMargin.bottom : outerMargin.left) != originalOuterMarginSide) {
            // The secondary axis cells get the same adjustment in the same way; their bounds are
            // not checked first.
            for (int i = 0; i < axis2Size; i++) {
                AxisCell axis2Cell = (AxisCell) axis2Cells.get(i);
                AxisCellModel model = axis2Cell.getAxisModel();

                if (rowOrientation) {
                    model.setCatAxisAdj(adjust);
                    model.computeParameters(axis2Cell.getChannel(), axis2Cell.getHeight());
                } else {
                    model.setResAxisAdj(adjust);
                    model.computeParameters(axis2Cell.getChannel(), axis2Cell.getWidth());
                }
            }
        }
    }

    /**
     * @return ChartImageMapInfo2[]
     */
    public ChartImageMapInfo2[] getImageMapInfo() {
        // Returns null unless the data source has values, a model exists and construct produced at
        // least one cell. Entries are collected in a fixed order: role lists, cells, axes, legend,
        // then the container's axis titles.
        ChartImageMapInfo2[] result = null;
        ////////////////////////////////////////////
        // Setup
        ////////////////////////////////////////////
        if (dataSource != null
                && dataSource.getValueCount() > 0
                && model != null
                && cells != null && cells.size() > 0) {
            ArrayList array = new ArrayList();

            ////////////////////////////////////
            // Roles
            ////////////////////////////////////
            addVariableListImageMapInfo(array);

            ////////////////////////////////////////////////////
            // Cells
            ////////////////////////////////////////////////////
            addCellImageMapInfo(array);

            ////////////////////////////////////////////////////
            // Axes
            ////////////////////////////////////////////////////
            addAxesImageMapInfo(array);

            ////////////////////////////////////////////////////
            // Legend
            ////////////////////////////////////////////////////
            addLegendImageMapInfo(array);

            ////////////////////////////////////////////////////
            // Axes Titles
            ////////////////////////////////////////////////////
            addMatrixAxesImageMapInfo(array);

            ////////////////////////////////////////////////////
            // Package ValueZone arrays
            ////////////////////////////////////////////////////
            result =
                    ChartImageMapInfo2.listToArray(array);
        }
        return result;
    }

    private void addMatrixAxesImageMapInfo(List list) {
        // Axis-title information comes from the container and is added only when a container
        // exists.
        if (matrixContainer != null) {
            list.add(matrixContainer.getImageMapInfo());
        }
    }

    /**
     * Builds one VariableList per role. The primary list combines the bar and line roles; the
     * secondary list combines bar2 and line2.
     */
    private void addVariableListImageMapInfo(List list) {
        // Create VariableLists for each Role
        VariableList column = Util.newVariablelist(dataSource, model.getColumnRole()),
                row = Util.newVariablelist(dataSource, model.getRowRole()),
                category = Util.newVariablelist(dataSource, model.getCategoryRole()),
                subgroup = Util.newVariablelist(dataSource, model.getSubgroupRole()),
                yy = Util.newVariablelist(
                dataSource,
                new Object[]{model.getBarRole(),
                    model.getLineRole()}),
                y2 = Util.newVariablelist(
                dataSource,
                new Object[]{model.getBar2Role(),
                    model.getLine2Role()});

        // With an integrated axis, the category becomes part of the column list and the separate
        // category list is dropped.
        if (integratedAxis != null) {
            column = Util.newVariablelist(dataSource, new Object[]{
                        model.getCategoryRole(), model.getColumnRole()});
            category = null;
        }


        ////////////////////////////////////////////
        // Add
        ////////////////////////////////////////////
        list.add(new ChartImageMapInfo2(
                column,
                row,
                category,
                subgroup,
                yy,
                y2));
    }

    private void addCellImageMapInfo(List list) {
        // For each cell, the column and row values come from the first value of each panel
        // variable in the cell's own data source. The ValueList is built by walking the variables
        // from last to first and passing in the list built so far. Variables that are neither
        // string nor numeric are skipped.
        for (int i = 0, size = cells.size(); i < size; i++) {
            ////////////////////////////////////////////////////
            // Setup
            ////////////////////////////////////////////////////
            BarLineChartCell cell = (BarLineChartCell) cells.get(i);
            DataSource ds = cell.getDataSource();
            ValueList column = null,
                    row = null;

            Variable[] cArray = ds.getVariable(model.getColumnRole()),
                    rArray = ds.getVariable(model.getRowRole());
            if (cArray != null) {
                for (int j = (cArray.length - 1); j >= 0; j--) {
                    if (cArray[j] instanceof StringVariable) {
                        column =
                                new ValueList(
                                GTKUtil.getValue(((StringVariable) cArray[j]).value, 0),
                                GTKUtil.getValue(((StringVariable) cArray[j]).formattedValue, 0),
                                column);
                    } else if (cArray[j] instanceof NumericVariable) {
                        column =
                                new ValueList(
                                GTKUtil.getValue(((NumericVariable) cArray[j]).value, 0),
                                GTKUtil.getValue(((NumericVariable) cArray[j]).formattedValue, 0),
                                column);
                    }
                }
            }
            if (rArray != null) {
                for (int j = (rArray.length - 1); j >= 0; j--) {
                    if (rArray[j] instanceof StringVariable) {
                        row =
                                new ValueList(
                                GTKUtil.getValue(((StringVariable) rArray[j]).value, 0),
                                GTKUtil.getValue(((StringVariable) rArray[j]).formattedValue, 0),
                                row);
                    } else if (rArray[j] instanceof NumericVariable) {
                        row =
                                new ValueList(
                                GTKUtil.getValue(((NumericVariable) rArray[j]).value, 0),
                                GTKUtil.getValue(((NumericVariable) rArray[j]).formattedValue, 0),
                                row);
                    }
                }
            }
            ////////////////////////////////////////////////////
            // Cell Imagemap
            ////////////////////////////////////////////////////
            if (cell != null) {
                ChartImageMapInfo2 cellInfo = cell.getImageMapInfo(row, column);
                list.add(cellInfo);
            }
        }
    }

    private void addAxesImageMapInfo(List list) {
        // Axes
        int size1 = (axisCells == null ? 0 : axisCells.size()),
                size2 = (axis2Cells == null ? 0 : axis2Cells.size());

        // Two passes: primary axes, then secondary axes, skipping an empty list. Each axis cell
        // yields its own entry, with its label zone in slot 0 for the primary axis or slot 1 for
        // the secondary, and the axis cell as source.
        for (int i = 0; i < 2; i++) {
            int index;
            ArrayList axes;
            LabelZoneList[] labelZones = new LabelZoneList[2];
            if (i == 0) {
                if (size1 == 0) {
                    continue;
                }
                index = size1;
                axes = axisCells;
                labelZones[1] = null;
            } else {
                if (size2 == 0) {
                    continue;
                }
                index = size2;
                axes = axis2Cells;
                labelZones[0] = null;
            }

            ////////////////////////////////////////////////////
            // Get LabelZoneList
            ////////////////////////////////////////////////////
            for (int j = 0; j < index; j++) {
                AxisCell axisCell = (AxisCell) axes.get(j);
                if (axisCell != null) {
                    labelZones[i] = axisCell.getLabelZone();
                    ChartImageMapInfo2 axisInfo =
                            new ChartImageMapInfo2(null, null, null,
                            null,
                            labelZones[0],
                            labelZones[1]);
                    ////////////////////////////////////////
                    // Package source as AxisCell
                    ////////////////////////////////////////
                    axisInfo.source = axisCell;
                    list.add(axisInfo);
                }
            }
        }
    }

    private void addLegendImageMapInfo(List list) {
        ////////////////////////////////////////////////////
        // Add StyleBy Legend
        ////////////////////////////////////////////////////
        LegendCell styleByLegend = null;
        // Only one legend is reported: the style-by legend if present, else the multi-response
        // legend. A hierarchical legend supplies its own information. Otherwise each value zone is
        // rewrapped as a ChartValueZone carrying only its shape and value, and nothing is added
        // when there are no value zones.
        if (this.styleByLegend != null) {
            styleByLegend = this.styleByLegend;
        } else if (this.multiResponseLegend != null) {
            styleByLegend = this.multiResponseLegend;
        }
        if (styleByLegend != null) {
            if (styleByLegend instanceof HierarchicalLegendCell) {
                list.add(((HierarchicalLegendCell) styleByLegend).getImageMapInfo());
            } else {
                ValueZone[] valueZones = styleByLegend.getValueZones();
                if (valueZones != null) {
                    ChartValueZone[] valueZones3d = new ChartValueZone[valueZones.length];
                    for (int i = 0; i < valueZones.length; i++) {
                        valueZones3d[i] = new ChartValueZone(
                                valueZones[i].getShape(),
                                null, null, null,
                                valueZones[i].getValue());
                    }
                    LabelZoneList labelZones = styleByLegend.getLabelZone();
                    ChartImageMapInfo2 legendInfo =
                            new ChartImageMapInfo2(null, null, null,
                            valueZones3d, null,
                            null, null,
                            null, labelZones, null, null);
                    ////////////////////////////////////////////
                    // Package source as LegendCell
                    ////////////////////////////////////////////
                    legendInfo.source = styleByLegend;

                    list.add(legendInfo);
                }
            }
        }
    }

    /**
     * Creates a new ValueTree for the subgroup variable.
     *
     * @see com.ralnoro.graphics.util.cell.ValueTree
     * @return ValueTree
     */
    protected ValueTree getSubgroupValueTree() {
        // Rebuilds the tree from the current data source on every call; only the first tree
        // returned by createTrees is kept.
        createSubgroupTree();
        return subgroupValueTree;
    }

    private void createSubgroupTree() {
        subgroupValueTree = ValueTree.createTrees(
                dataSource,
                ((BarLineChartMatrixModel) getMatrixModel()).getSubgroupRole(),
                null)[0];
    }

    protected void cleanMatrixContainer() {
        // Empties the container but keeps the container itself as a child of this matrix.
        if (matrixContainer != null) {
            matrixContainer.removeAll();
        }
    }

    protected ArrayList addMatrixCellComponents(
            CellFactoryInterface cellFactory,
            SimpleModelInterface simpleModel,
            DataSource[] dSources,
            ValueTree integratedAxisTree) {
        // Replaces the container. The old one is removed, and a new BarLineChartMatrixContainer is
        // built with a BarLineChartCellComponentFactory plus axis component factories taken from
        // the cell model's two response axis models. construct must therefore set those models
        // first, and a null cell model makes the factory throw IllegalStateException. Each
        // returned component that is a NetworkComponent gets the current probe and action
        // listeners.
        if (matrixContainer != null) {
            remove(matrixContainer);
        }
        // The action provider comes from the nearest Graph ancestor; it stays null when there is
        // none.
        Component componentBelow = this;
        SwingActionProvider actionProvider = null;
        for (; componentBelow != null
                && (!(componentBelow instanceof Graph));
                componentBelow = componentBelow.getParent());
        if (componentBelow instanceof Graph) {
            actionProvider = ((Graph) componentBelow).getActionProvider();
        }

        BarLineChartMatrixModel intModel = (BarLineChartMatrixModel) getMatrixModel();
        intModel.getBarLineChartModel();
        matrixContainer = new BarLineChartMatrixContainer(
                intModel,
                dSources[0],
                getColumnValueTree(),
                getRowValueTree(),
                integratedAxisTree, // integratedAxisTree
                new BarLineChartCellComponentFactory(barLineChartCellModel, dSources[0]),
                new AxisCell.AxisCellComponentFactory(barLineChartCellModel.getResponseAxisCellModel()),
                new AxisCell.AxisCellComponentFactory(barLineChartCellModel.getResponse2AxisCellModel()),
                ((BarLineChartMatrixModel) getMatrixModel()).getCategoryRole(),
                actionProvider,
                false,
                intModel.getGraphModel().isAntialiasedGraphics(),
                intModel.getGraphModel().isAntialiasedText());

        add(matrixContainer, "Center");
        ArrayList cells = new ArrayList();

        Component[] comps = matrixContainer.getMatrixCellComponents();
        for (int i = 0; i < comps.length; i++) {
            if (probeListener != null && comps[i] instanceof NetworkComponent) {
                ((NetworkComponent) comps[i]).addProbeListener(probeListener);
            }
            if (actionListener != null && comps[i] instanceof NetworkComponent) {
                ((NetworkComponent) comps[i]).addActionListener(actionListener);
            }
            cells.add(comps[i]);
        }
        return cells;
    }

    protected ArrayList addRowTabletCellComponents(
            CellFactoryInterface cellFactory,
            SimpleModelInterface simpleModel,
            DataSource[] dSources,
            boolean primary) {
        // With the BarLineChartMatrixContainer from addMatrixCellComponents, one axis cell per row
        // leaf, or a single one without a row tree, is created from the model and collected here.
        // With any other container, one cell is added West for the primary axis or East for the
        // secondary and gets the listeners.
        ArrayList axisCells = new ArrayList();
        if (matrixContainer instanceof BarLineChartMatrixContainer) {
            DefaultMutableTreeNode[] tree = (getRowValueTree() != null ? getRowValueTree().getLeafNodes() : null);
            JComponent axisCell = null;
            for (int i = 0, size = (tree == null ? 1 : tree.length); i < size; i++) {
                DefaultMutableTreeNode ordinal = (tree == null ? null : tree[i]);
                axisCell = cellFactory.newCellComponent(simpleModel, dSources);
                MatrixContainer.TabletCellIdentifier tci = new MatrixContainer.TabletCellIdentifier();
                tci.ordinal = ordinal;
                axisCells.add(axisCell);
            }
        } else {
            JComponent axisCell = cellFactory.newCellComponent(simpleModel, dSources);
            matrixContainer.add(axisCell, (primary ? "West" : "East"));

            if (probeListener != null && axisCell instanceof NetworkComponent) {
                ((NetworkComponent) axisCell).addProbeListener(probeListener);
            }
            if (actionListener != null && axisCell instanceof NetworkComponent) {
                ((NetworkComponent) axisCell).addActionListener(actionListener);
            }
            axisCells.add(axisCell);
        }

        return axisCells;
    }

    protected ArrayList addColumnTabletCellComponents(
            CellFactoryInterface cellFactory,
            SimpleModelInterface simpleModel,
            DataSource[] dSources,
            boolean primary) {
        // Column counterpart of addRowTabletCellComponents, driven by the column tree's leaves.
        ArrayList axisCells = new ArrayList();
        if (matrixContainer instanceof BarLineChartMatrixContainer) {
            DefaultMutableTreeNode[] tree = (getColumnValueTree() != null ? getColumnValueTree().getLeafNodes() : null);
            JComponent axisCell = null;
            for (int i = 0, size = (tree == null ? 1 : tree.length); i < size; i++) {
                DefaultMutableTreeNode ordinal = (tree == null ? null : tree[i]);
                axisCell = cellFactory.newCellComponent(simpleModel, dSources);
                MatrixContainer.TabletCellIdentifier tci = new MatrixContainer.TabletCellIdentifier();
                tci.ordinal = ordinal;
                axisCells.add(axisCell);
            }
        } else {
            JComponent axisCell = cellFactory.newCellComponent(simpleModel, dSources);
            matrixContainer.add(axisCell, (primary ? "West" : "East"));

            if (probeListener != null && axisCell instanceof NetworkComponent) {
                ((NetworkComponent) axisCell).addProbeListener(probeListener);
            }
            if (actionListener != null && axisCell instanceof NetworkComponent) {
                ((NetworkComponent) axisCell).addActionListener(actionListener);
            }
            axisCells.add(axisCell);
        }

        return axisCells;
    }

    public ScrollModelInterface getScrollModel() {
        return null;
    }

    public void removeAllLegends() {
        // Drops every child, legends included, then puts the matrix container back at Center.
        removeAll();
        if (matrixContainer != null) {
            add(matrixContainer, "Center");
        }
    }

    public void setAntialiasedTextEnabled(boolean v) {
        // NoAction
    }

    public void setMatrixCellOutlineLineStyle(LineStyle style) {
    }

    public void setMatrixCellOutlineVisible(boolean visible) {
    }

    protected void resetTrees() {
        super.resetTrees();
        // Also clears the integrated tree cache, so the next getIntegratedValueTree call builds
        // from the current data.
        integratedValueTree = null;

    }
    /**
     * Returns the tree used for creating the 'integrated Axis'.
     *
     * @return ValueTree
     */
    protected ValueTree getIntegratedValueTree(boolean rowOriented, boolean removeMissing) {
        // Built once and cached until resetTrees. The first level is the column role in row
        // orientation, or the row role otherwise, and the second level is the category role. Later
        // calls return the cached tree whatever the arguments.
        if (integratedValueTree == null) {
            ArrayList array = new ArrayList();
            array.add(rowOriented
                    ? getMatrixModel().getColumnRole()
                    : getMatrixModel().getRowRole());
            array.add(getMatrixModel().getCategoryRole());
            integratedValueTree = ValueTree.createMultipleHierarchyTree(dataSource, array);
        }
        return integratedValueTree;

    }

    protected List getCells() {
        return cells;
    }

    ////////////////////////////////////////////
    // BarLineChartCellComponentFactory
    ////////////////////////////////////////////
    public static class BarLineChartCellComponentFactory implements
            CellPane.CellComponentFactory {

        /**
         * The factory holds one shared cell model and the full data source; both are required, and
         * a null for either throws IllegalStateException.
         */
        private final DataSource dataSource;
        private final BarLineChartCellModel cellModel;

        public BarLineChartCellComponentFactory(
                BarLineChartCellModel cellModel,
                DataSource dataSource) {
            if (cellModel == null) {
                throw new IllegalStateException("null BarLineChartCellModel not supported.");
            }
            this.cellModel = cellModel;

            if (dataSource == null) {
                throw new IllegalStateException("null DataSource not supported.");
            }
            this.dataSource = dataSource;
        }

        public JComponent newCellComponent(TreeNode node) {
            throw new IllegalStateException("Not yet Supported");
        }

        public JComponent newCellComponent(TreeNode node1, TreeNode node2) {
            JComponent result = null;
            // Two group nodes give a cell over the data restricted to both nodes' paths. Any other
            // node type yields null.
            if (node1 instanceof DataTreeGroupNode
                    && node2 instanceof DataTreeGroupNode) {
                DataTreeGroupNode treeNode1 = (DataTreeGroupNode) node1,
                        treeNode2 = (DataTreeGroupNode) node2;
                DataSource ds = dataSource.newDataSourceViewWhere(
                        DataTreeUtil.getPathWhereExpression(
                        treeNode1,
                        treeNode2));
                result = new BarLineChartCell(cellModel, ds, node1, node2);
            }
            return result;
        }
    }

    ////////////////////////////////////////////
    // DependentAxisCellFactory
    ////////////////////////////////////////////
    private static class DependentAxisCellFactory
            implements CellFactoryInterface {

        /**
         * Wraps the given model in an AxisCell; the data sources are not used.
         */
        public JComponent newCellComponent(
                SimpleModelInterface model,
                DataSource[] dSources) {
            return new AxisCell((AxisCellModel) model);
        }
    }

    ////////////////////////////////////////////
    // BarCellFactory
    ////////////////////////////////////////////
    private static class BarCellFactory
            implements CellFactoryInterface, CellFactoryInterface2 {

        /**
         * Builds a cell over the first data source with no panel nodes; returns null when no
         * source is given.
         */
        public JComponent newCellComponent(
                SimpleModelInterface model,
                DataSource[] dSources) {
            BarLineChartCell cell = null;
            if (dSources != null && dSources.length > 0) {
                cell = new BarLineChartCell((BarLineChartCellModel) model, dSources[0], null, null);
            }
            return cell;
        } // newCellComponent

        public JComponent newCellComponent(
                SimpleModelInterface model,
                DataSource[] dSources,
                MatrixInfo mi) {
            BarLineChartCell cell = null;
            if (dSources != null && dSources.length > 0) {
                // With MatrixInfo, the cell receives the column ordinal and then the row ordinal;
                // without it, both are null.
                if (mi != null) {
                    cell = new BarLineChartCell(
                            (BarLineChartCellModel) model,
                            dSources[0],
                            mi.getColumnOrdinal(),
                            mi.getRowOrdinal());
                } else {
                    cell = new BarLineChartCell((BarLineChartCellModel) model, dSources[0], null, null);
                }
            }
            return cell;
        }
    }
} // BarLineChartMatrix
