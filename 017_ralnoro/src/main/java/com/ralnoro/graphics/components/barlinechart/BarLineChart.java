/*
 * Renders a matrix of bar-and-marker charts by turning a table or OLAP data model into a
 * DataSource whose named roles drive a BarLineChartMatrix. The roles are category, column, row,
 * subgroup, style by, four responses, three label kinds and selections. The constructor registers
 * every role key with the BarLineChartMatrixModel, installs a graph model and style, and snapshots
 * the data-affecting model options in a DataModelMomento. When the graph model changes,
 * applyGraphModel asks the momento whether those options moved: if so, applyDataModel rebuilds the
 * DataSource; otherwise the matrix is only reconstructed. Source building sets explicit roles
 * first, then inferred category and response roles, and applies missing-value filtering last.
 * Message exceptions raised along the way reach the matrix as localized text in place of a data
 * source.
 */
package com.ralnoro.graphics.components.barlinechart;

import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.ChartImageMapInfo;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.util.cell.AnalysisVariableDefinition;
import com.ralnoro.graphics.util.cell.ChartImageMapInfo2;
import com.ralnoro.graphics.util.cell.ClassificationVariableDefinition;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.FreqVariableDefinition;
import com.ralnoro.graphics.util.cell.RPFUtil;
import com.ralnoro.graphics.util.cell.SelectionVariableDefinition;
import com.ralnoro.graphics.util.cell.TableModelVariableFactory;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.VariableDefinition;
import com.ralnoro.graphics.util.cell.barlinechart.BarLineChartMatrix;
import com.ralnoro.graphics.util.cell.barlinechart.BarLineChartMatrixModel;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A chart that shows bars and/or markers for response values across
 * categories. Charts can be arranged in a matrix using column and row
 * variables, and the bars and markers can be grouped by a subgroup or style by
 * variable.
 *
 * @see Graph
 */
public class BarLineChart extends Graph {
    /**
     * The resource bundle key prefix used by BarLineChart
     */
    public static final String RB_KEY = "BarLineChart.";

    /**
     * Current graph model; it is assigned only in setGraphModel, which also pushes it into
     * matrixModel so the two stay in step.
     */
    private transient BarLineChartModel barLineChartModel;
    /**
     * Data model last passed to setDataModel; may be null, in which case applyDataModel gets
     * either no source or a null-data-model message.
     */
    private transient BarLineChartDataModel dataModel;

    /**
     * Painted component; prepare-to-paint, auto-repaint, locale, selection refresh and image map
     * calls of this chart are forwarded to it.
     */
    private final transient BarLineChartMatrix matrix;
    /**
     * Holds the role keys and the current graph model; applyDataModel also sets its
     * missing-removal flag and rule target identifier.
     */
    private final transient BarLineChartMatrixModel matrixModel;

    /**
     * Snapshot of the model options that change how the DataSource is built; applyGraphModel
     * compares it with the model to choose between a full rebuild and a reconstruct.
     */
    private final transient DataModelMomento dataModelMomento = new DataModelMomento();

    /**
     * Role keys shared by the DataSource definitions and the matrix model; a role set on one side
     * is found on the other only because both use these same strings, so renaming one breaks the
     * link.
     */
    private static final String COLUMN = "columnVariable";
    private static final String ROW = "rowVariable";
    private static final String CATEGORY = "categoryVariable";
    private static final String CATEGORY_SORT = "categorySortVariable";
    private static final String STYLE_BY = "styleByVariable";
    private static final String SUBGROUP = "subgroupVariable";
    private static final String BAR_RESPONSE = "barResponseVariable";
    private static final String BAR_RESPONSE2 = "barResponse2Variable";
    private static final String LINE_RESPONSE = "lineResponseVariable";
    private static final String LINE_RESPONSE2 = "lineResponse2Variable";
    private static final String OUTSIDE_BAR_LABEL = "outsideBarLabelVariable";
    private static final String INSIDE_BAR_LABEL = "insideBarLabelVariable";
    private static final String OUTSIDE_MARKER_LABEL = "outsideMarkerLabelVariable";
    /**
     * Only the table path defines SELECTION, the three label roles and CATEGORY_SORT; the OLAP
     * path uses the four per-response selection roles below instead.
     */
    private static final String SELECTION = "selectionVariable";
    private static final String BAR_SELECTION = "barSelectionVariable";
    private static final String BAR2_SELECTION = "bar2SelectionVariable";
    private static final String LINE_SELECTION = "lineSelectionVariable";
    private static final String LINE2_SELECTION = "line2SelectionVariable";


    /**
     * Construct a BarLineChart with a default model, default style and no data model.
     */
    public BarLineChart() {
        this(null, null);
    }


    /**
     * Construct a BarLineChart with a default model, default style and an
     * optional data model.
     *
     * @param model the data model.
     */
    public BarLineChart(final BarLineChartDataModel model) {
        this(model, null);
    }


    /**
     * Construct a BarLineChart with a default model, an optional style and an
     * optional data model.
     *
     * @param model the data model.
     * @param style the style
     */
    public BarLineChart(final BarLineChartDataModel model, final GraphStyle style) {
        // The matrix model is created and given its role keys first, because setGraphModel below
        // writes into it and the matrix is constructed from it.
        matrixModel = new BarLineChartMatrixModel();
        matrixModel.setColumnRole(COLUMN);
        matrixModel.setRowRole(ROW);
        matrixModel.setCategoryRole(CATEGORY);
        matrixModel.setCategorySortRole(CATEGORY_SORT);
        matrixModel.setStyleByRole(STYLE_BY);
        matrixModel.setSubgroupRole(SUBGROUP);
        matrixModel.setBarRole(BAR_RESPONSE);
        matrixModel.setBar2Role(BAR_RESPONSE2);
        matrixModel.setLineRole(LINE_RESPONSE);
        matrixModel.setLine2Role(LINE_RESPONSE2);
        matrixModel.setOutsideBarLabelRole(OUTSIDE_BAR_LABEL);
        matrixModel.setInsideBarLabelRole(INSIDE_BAR_LABEL);
        matrixModel.setOutsideMarkerLabelRole(OUTSIDE_MARKER_LABEL);
        matrixModel.setSelectionRole(SELECTION);
        matrixModel.setBarSelectionRole(BAR_SELECTION);
        matrixModel.setBar2SelectionRole(BAR2_SELECTION);
        matrixModel.setLineSelectionRole(LINE_SELECTION);
        matrixModel.setLine2SelectionRole(LINE2_SELECTION);
        matrix = new BarLineChartMatrix(matrixModel);
        // setGraphModel must come before applyGraphStyle and the momento snapshot, since both read
        // barLineChartModel; a null style falls back to the default style.
        setGraphModel(new BarLineChartModel());
        applyGraphStyle(style != null ? style : getDefaultGraphStyle());
        // Snapshot the freshly styled model so a later applyGraphModel rebuilds data only when
        // these options actually change.
        dataModelMomento.apply(barLineChartModel);

        if (designTime) {  // Create design time table data source
            try {
                DataSource source = new DataSource(
                    new TableModelVariableFactory(new Util.DesignTimeChartTableData(), getLocale()), true, true);
                // The sample table gets a category plus a bar response and a second line response;
                // an IllegalStateException while building it just leaves the matrix without
                // design-time data.
                source.setVariableDefinition(CATEGORY, Util.newVariableDefinition(new ClassificationVariable("Category"), 2));
                source.setVariableDefinition(BAR_RESPONSE, Util.newVariableDefinition(new AnalysisVariable("Response"), 1));
                source.setVariableDefinition(LINE_RESPONSE2, Util.newVariableDefinition(new AnalysisVariable("Response"), 1));
                matrix.setDataSource(source);
            } catch(IllegalStateException ise) {
                // design time data is optional
            }
        }

        // A null data model is skipped, so the dataModel field stays null and no dataModel
        // property change is fired.
        if (model != null) {
            setDataModel(model);
        }

        // The matrix is installed as the displayed graph last, after its model and any design-time
        // source are in place.
        setGraph(matrix);
    }


    /**
     * Prepare the BarLineChart for active painting. The prepareToPaint method
     * will prepare the BarLineChart for efficient painting.
     */
    public void prepareToPaint() {
        // Forwarded to the matrix, which holds all painting state.
        matrix.prepareToPaint();
    }


    /**
     * Set whether the graph should be repainted after each change to the graph
     * models.
     *
     * @param enabled A boolean to indicate whether or not model changes should
     *            mark the graph to be repainted
     */
    public void setAutoRepaintEnabled(final boolean enabled) {
        matrix.setAutoRepaintEnabled(enabled);
    }


    /**
     * Returns true if model changes will cause the graph to be repainted.
     *
     * @return true if model changes will cause graph to be marked for repaint
     * @see #setAutoRepaintEnabled
     */
    public boolean isAutoRepaintEnabled() {
        return matrix.isAutoRepaintEnabled();
    }


    public static ExtendedBeanInfo getExtendedBeanInfo() {
        ExtendedBeanInfo ebi = new ExtendedBeanInfo();
        // Only the short description is filled, looked up under the RB_KEY prefix with the key
        // shortDescription.txt.
        ebi.shortDescription = RB.getStringResource(RB_KEY, "shortDescription.txt");
        return ebi;
    }


    /**
     * Sets the locale. BarLineChart uses the locale to format date, datetime and
     * numeric data with a blank, or automatic, format
     *
     * @param locale the given locale
     */
    public void setLocale(final Locale locale) {
        // Besides the matrix, getLocale() supplies the locale to every DataSource and message
        // built later in applyDataModel.
        matrix.setLocale(locale);
        super.setLocale(locale);
    }


    /** set the graph model. */
    public final void setGraphModel(final BarLineChartModel model) throws IllegalArgumentException {
        super.setGraphModel(model);
        // The old model is kept only for the property change event fired below.
        final BarLineChartModel oldModel = barLineChartModel;
        barLineChartModel = model;
        // Both the outer graph model and the inner model it returns from getBarLineChartModel()
        // are handed to the matrix model.
        matrixModel.setGraphModel(barLineChartModel);
        matrixModel.setBarLineChartModel(barLineChartModel.getBarLineChartModel());
        firePropertyChange("graphModel", oldModel, barLineChartModel);
    }


    /**
     * get the graph model.
     *
     * @return the model
     */
    public final BarLineChartModel getGraphModel() {
        return barLineChartModel;
    }


    /**
     * Sets the data model used by the Bar Line Chart.
     *
     * @param dataModel data model
     * @see #getDataModel
     */
    public final void setDataModel(final BarLineChartDataModel dataModel) {
        final BarLineChartDataModel oldModel = this.dataModel;
        this.dataModel = dataModel;
        // Only records the model and fires dataModel; building the DataSource happens in
        // applyDataModel, not here.
        firePropertyChange("dataModel", oldModel, this.dataModel);
    }


    public final BarLineChartDataModel getDataModel() {
        return dataModel;
    }


    // documentation inherited from GraphComponent
    protected void applyDataModel() {
        // matrix is a final field assigned in the constructor, so it is null only when this runs
        // from the superclass constructor, before dataModelMomento exists too; returning avoids a
        // NullPointerException there.
        if (matrix == null) { // must be in validate()
            return;
        }
        // Re-snapshot first so the momento matches the options this rebuild uses, which keeps the
        // next applyGraphModel from rebuilding again without a change.
        dataModelMomento.apply(barLineChartModel);
        try {
            // May throw a message exception for a null or empty model when the model's custom
            // options ask for one.
            final DataSource source = _newDataSource(dataModel, barLineChartModel, getLocale());
            if (source != null) {
                // Cleared on every rebuild so a TRUE set by an earlier rebuild does not carry over
                // when this one takes the other branch.
                matrixModel.setMatrixRemoveMissingEnabled(null);
                // Missing responses are kept when bars show frequencies, when the variable factory
                // reports data structure 1, or when the model asks to depict them; the empty block
                // is that keep case.
                if ((source.getVariableDefinition(BAR_RESPONSE, 0) instanceof FreqVariableDefinition)
                    || (source.getVariableFactory().getDataStructure() == 1)
                    || barLineChartModel.isMissingResponseEnabled()) { // depicting response missing
                } else { // exclude missing responses
                    final VariableDefinition varDefCategory = source.getVariableDefinition(CATEGORY, 0);
                    // Matrix-wide removal needs unsorted categories: no category definition, no
                    // sort, or SORT_NONE. For example, a category sorted ascending with uniform
                    // policy AUTOMATIC takes the else branch, so only rows whose four responses
                    // are all missing are dropped.
                    boolean alwaysRemoveMissing = varDefCategory == null || varDefCategory.getSort() == null || varDefCategory.getSort().intValue() == GraphConstants.SORT_NONE;
                    if (barLineChartModel.getUniformPolicy() != GraphConstants.FALSE &&
                        alwaysRemoveMissing) {
                        // Hands missing-value removal to the matrix model instead of filtering
                        // rows out of the source.
                        matrixModel.setMatrixRemoveMissingEnabled(Boolean.TRUE);
                    } else { // remove observations whose responses are all missing
                        // A row is dropped only when every one of the four response roles is
                        // missing, so a row with any present response still shows.
                        source.removeIfAllMissing(new Object[] { BAR_RESPONSE, BAR_RESPONSE2, LINE_RESPONSE, LINE_RESPONSE2 });
                    }
                }
                // With a rules context, exception highlighting is applied to the source, and the
                // returned column is matched against the four response roles; the matrix model's
                // rule target changes only when a match is found.
                if (dataModel != null && dataModel.getRulesContext() != null) {
                    String colname = RPFUtil.applyExceptionHighlighting(dataModel.getRulesContext(), source);
                    String colname2 = RPFUtil.findRuleTargetVariableNameID(source, new String[] { BAR_RESPONSE, BAR_RESPONSE2, LINE_RESPONSE, LINE_RESPONSE2}, colname);
                    if (colname2 != null) {
                       matrixModel.setRuleTargetIdentifier(colname2);
                    }
                }
                // Installed only after filtering and highlighting are done on the source.
                matrix.setDataSource(source);
            }
        } catch (Util.ComponentsMessageException cme) {
            // Message exceptions, including those thrown for null or empty data, clear the data
            // and pass the localized text to the matrix instead of propagating.
            matrix.setDataSource(null, cme.getLocalizedMessage());
        } catch (RuntimeException rte) {
            // Any other runtime failure clears the matrix data before rethrowing, so the previous
            // source is not left showing after a failed rebuild.
            matrix.setDataSource(null);
            throw rte;
        }
    }


    /**
     * Filters rows by the model's missing policy. AUTOMATIC drops rows missing a category; FALSE
     * drops rows missing any of column, row, category or subgroup; any other policy keeps every
     * row.
     */
    private static void _applyDataSourceWhereProcessing(final DataSource source, final BarLineChartModel model) {
        if (source != null) { // WHERE processing
            switch(model.getMissingPolicy()) {
            case GraphConstants.AUTOMATIC: {
                source.removeIfAnyMissing(new Object[] { CATEGORY });
                break;
            }
            case GraphConstants.FALSE: {
                source.removeIfAnyMissing(new Object[] { COLUMN, ROW, CATEGORY, SUBGROUP });
                break;
            }
            default: {
                break;
            }
            }
        }
    }
    /**
     * Dispatches on the data model's concrete type, and the casts select the more specific
     * overloads below. A null data model throws the nullDataModel message only when that custom
     * option is on, and otherwise returns null; a data model of any other type also returns null.
     */
    private static DataSource _newDataSource(final BarLineChartDataModel dataModel, final BarLineChartModel barLineChartModel, final Locale locale) {
        DataSource source = null;
        if (dataModel == null) {
            if (barLineChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("nullDataModel.txt", locale);
            }
        } else {
            if (dataModel instanceof BarLineChartTableDataModel) {
                source = _newDataSource((BarLineChartTableDataModel)dataModel, barLineChartModel, locale);
            } else if (dataModel instanceof BarLineChartOLAPDataModel) {
                source = _newDataSource((BarLineChartOLAPDataModel)dataModel, barLineChartModel, locale);
            }
        }
        return source;
    }


    /**
     * Builds a source from a Swing TableModel. A null table, or one with zero rows or zero
     * columns, throws a message when the matching custom option is on and otherwise returns null.
     * Explicit roles come first, then label roles, inferred category and response fallbacks, sort,
     * legend and selection roles, and row filtering last.
     */
    private static DataSource _newDataSource(final BarLineChartTableDataModel dataModel, final BarLineChartModel barLineChartModel, final Locale locale) {
        final TableModel model = dataModel.getModel();
        if (model == null) {
            if (barLineChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("nullModel.txt", locale);
            }
        } else {
            if (model.getColumnCount() == 0 || model.getRowCount() == 0) {
                if (barLineChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) {
                    throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
                }
            } else {
                // The third argument carries the data model's statistic flag, which also decides
                // below whether missing responses fall back to frequencies.
                final DataSource source = new DataSource(new TableModelVariableFactory(model, locale), true, dataModel.isStatisticEnabled());
                Util.setVariableDefinition(source, COLUMN, "columnRole.txt", locale, Util.newVariableDefinition(dataModel.getColumnVariable(), 2));
                Util.setVariableDefinition(source, ROW, "rowRole.txt", locale, Util.newVariableDefinition(dataModel.getRowVariable(), 2));
                Util.setVariableDefinition(source, CATEGORY, "categoryRole.txt", locale, Util.newVariableDefinition(dataModel.getCategoryVariable(), 2));
                Util.setVariableDefinition(source, SUBGROUP, "subgroupRole.txt", locale, Util.newVariableDefinition(dataModel.getSubgroupVariable(), 10));
                Util.setVariableDefinition(source, BAR_RESPONSE, "barResponseRole.txt", locale, Util.newVariableDefinition(dataModel.getBarResponseVariable(), 1));
                Util.setVariableDefinition(source, BAR_RESPONSE2, "barResponse2Role.txt", locale, Util.newVariableDefinition(dataModel.getBarResponse2Variable(), 1));
                Util.setVariableDefinition(source, LINE_RESPONSE, "lineResponseRole.txt", locale, Util.newVariableDefinition(dataModel.getLineResponseVariable(), 1));
                Util.setVariableDefinition(source, LINE_RESPONSE2, "lineResponse2Role.txt", locale, Util.newVariableDefinition(dataModel.getLineResponse2Variable(), 1));
                AnalysisVariable var = null;
                // Bar label statistics are derived from both bar response variables together.
                final AnalysisVariable[] barVars = new AnalysisVariable[] { dataModel.getBarResponseVariable(), dataModel.getBarResponse2Variable() };
                // AUTOMATIC uses the explicit outside bar label variable; PERCENT, SUM and MEAN
                // instead derive an analysis variable from the bar responses with that statistic;
                // any other content leaves the role unset here.
                switch(barLineChartModel.getOutsideBarLabelContent()) {
                  case GraphConstants.DATA_LABEL_AUTOMATIC:
                    Util.setVariableDefinition(source, OUTSIDE_BAR_LABEL, "outsideBarLabelRole.txt", locale, Util.newVariableDefinition(dataModel.getOutsideBarLabelVariable(), 4));
                    break;
                  case GraphConstants.DATA_LABEL_PERCENT:
                    var = Util.newAnalysisVaraible(barVars, GraphConstants.STATISTIC_PERCENTAGE_SUM);
                    break;
                  case GraphConstants.DATA_LABEL_SUM:
                    var = Util.newAnalysisVaraible(barVars, GraphConstants.STATISTIC_SUM);
                    break;
                  case GraphConstants.DATA_LABEL_MEAN:
                    var = Util.newAnalysisVaraible(barVars, GraphConstants.STATISTIC_MEAN);
                    break;
                }
                // Derived label definitions are set without a role resource key or locale.
                if (var != null) {
                    Util.setVariableDefinition(source, OUTSIDE_BAR_LABEL, null, null, Util.newVariableDefinition(var, 0));
                }
                // Reset so the inside label does not reuse the outside label's derived variable
                // when its own content is AUTOMATIC or unmatched.
                var = null;
                // Same choice as above for the inside bar label, again over the bar responses.
                switch(barLineChartModel.getInsideBarLabelContent()) {
                  case GraphConstants.DATA_LABEL_AUTOMATIC:
                    Util.setVariableDefinition(source, INSIDE_BAR_LABEL, "insideBarLabelRole.txt", locale, Util.newVariableDefinition(dataModel.getInsideBarLabelVariable(), 6));
                    break;
                  case GraphConstants.DATA_LABEL_PERCENT:
                    var = Util.newAnalysisVaraible(barVars, GraphConstants.STATISTIC_PERCENTAGE_SUM);
                    break;
                  case GraphConstants.DATA_LABEL_SUM:
                    var = Util.newAnalysisVaraible(barVars, GraphConstants.STATISTIC_SUM);
                    break;
                  case GraphConstants.DATA_LABEL_MEAN:
                    var = Util.newAnalysisVaraible(barVars, GraphConstants.STATISTIC_MEAN);
                    break;
                }
                if (var != null) {
                    Util.setVariableDefinition(source, INSIDE_BAR_LABEL, null, null, Util.newVariableDefinition(var, 2));
                }
                var = null;
                // Marker label statistics come from the two line responses rather than the bars.
                final AnalysisVariable[] lineVars = new AnalysisVariable[] { dataModel.getLineResponseVariable(), dataModel.getLineResponse2Variable() };
                switch(barLineChartModel.getOutsideMarkerLabelContent()) {
                  case GraphConstants.DATA_LABEL_AUTOMATIC:
                    Util.setVariableDefinition(source, OUTSIDE_MARKER_LABEL, "outsideMarkerLabelRole.txt", locale, Util.newVariableDefinition(dataModel.getOutsideMarkerLabelVariable(), 4));
                    break;
                  case GraphConstants.DATA_LABEL_PERCENT:
                    var = Util.newAnalysisVaraible(lineVars, GraphConstants.STATISTIC_PERCENTAGE_SUM);
                    break;
                  case GraphConstants.DATA_LABEL_SUM:
                    var = Util.newAnalysisVaraible(lineVars, GraphConstants.STATISTIC_SUM);
                    break;
                  case GraphConstants.DATA_LABEL_MEAN:
                    var = Util.newAnalysisVaraible(lineVars, GraphConstants.STATISTIC_MEAN);
                    break;
                }
                if (var != null) {
                    Util.setVariableDefinition(source, OUTSIDE_MARKER_LABEL, null, null, Util.newVariableDefinition(var, 0));
                }
                // With no category role, one is inferred from the table in the order of the
                // searches below, ending at column 0. For a table whose columns are a number and
                // then a date, the text search fails and the date column, index 1, becomes the
                // category.
                if (source.getVariableDefinition(CATEGORY) == null) {
                    int column = -1;
                    if (column < 0) {
                        column = Util.seekStringColumn(model);  // find the first text column
                    }
                    if (column < 0) {
                        column = Util.seekDateColumn(model); // find the first date or datetime column
                    }
                    if (column < 0) {
                        column = Util.seekNumberColumn(model); // find the first number column
                    }
                    if (column < 0) {
                        column = Util.seekNonNullColumn(model); // find the first non-null column
                    }
                    if (column < 0) {
                        column = 0;
                    }
                    Util.setVariableDefinition(source, CATEGORY, null, null, Util.newVariableDefinition(new ClassificationVariable(column), 2));
                }
                // If none of the four responses is defined, a statistic-enabled model charts
                // frequencies as the bar response; otherwise this message is thrown regardless of
                // the custom options.
                if (source.getVariableDefinition(BAR_RESPONSE) == null && source.getVariableDefinition(LINE_RESPONSE) == null &&
                    source.getVariableDefinition(BAR_RESPONSE2) == null && source.getVariableDefinition(LINE_RESPONSE2) == null) {
                    if (dataModel.isStatisticEnabled()) { // frequencies
                        Util.setVariableDefinition(source, BAR_RESPONSE, "barResponseRole.txt", locale, new FreqVariableDefinition());
                    } else {
                        throw new Util.ComponentsMessageException("RequiredResponseDataNotFound.txt", locale);
                    }
                }
                final Variable categorySortVariable = dataModel.getCategorySortVariable();
                if (categorySortVariable != null) {  // order
                    // Sort order comes from a classification sort variable itself, else from the
                    // category variable, else ascending. The statistic is the sort variable's own
                    // for an analysis variable, none for a classification variable, and SUM for
                    // any other Variable. For example, an analysis sort variable with a descending
                    // category variable gives descending order and the analysis variable's
                    // statistic.
                    final Integer sortOrder = categorySortVariable instanceof ClassificationVariable ?
                        new Integer(((ClassificationVariable)categorySortVariable).getSort()) :
                        ( dataModel.getCategoryVariable() != null ? new Integer(dataModel.getCategoryVariable().getSort()) :
                          new Integer(GraphConstants.SORT_ASCENDING));
                    final Integer statistic = categorySortVariable instanceof AnalysisVariable ?
                        new Integer(((AnalysisVariable)categorySortVariable).getStatistic()) :
                        (categorySortVariable instanceof ClassificationVariable ? null : new Integer(GraphConstants.STATISTIC_SUM));
                    // The column name is used when present; only without a name does the column
                    // index identify the sort column.
                    Util.setVariableDefinition(source, CATEGORY_SORT, "categorySortRole.txt", locale, 
                        categorySortVariable.getColumnName() != null ?
                            new AnalysisVariableDefinition(categorySortVariable.getColumnName(), categorySortVariable.getFormat(),
                                                        categorySortVariable.getInformat(), categorySortVariable.getLabel(),
                                                        sortOrder, statistic, null, null, null, null, null, 0) :
                        new AnalysisVariableDefinition(new Integer(categorySortVariable.getColumnIndex()), categorySortVariable.getFormat(),
                                                        categorySortVariable.getInformat(), categorySortVariable.getLabel(),
                                                        sortOrder, statistic, null, null, null, null, null, 0));
                }
                // A subgroup makes the style-by role follow the subgroup as the legend variable,
                // so an explicit style-by variable is ignored in that case.
                if (dataModel.getSubgroupVariable() != null) { // subgroup and style by
                    Util.setLegendVariable(source, STYLE_BY, SUBGROUP);
                } else { // style by unless subgroup is the legend
                    final Variable styleByVariable = dataModel.getStyleByVariable();
                    if (styleByVariable != null) {
                        // Style-by values are ordered ascending; an analysis variable keeps its
                        // statistic and any other variable takes the last value.
                        final Integer sortOrder = new Integer(GraphConstants.SORT_ASCENDING);
                        final Integer statistic = styleByVariable instanceof AnalysisVariable ?
                            new Integer(((AnalysisVariable)styleByVariable).getStatistic()) :
                            new Integer(GraphConstants.STATISTIC_LAST);
                        Util.setVariableDefinition(source, STYLE_BY, "styleByRole.txt", locale,
                            styleByVariable.getColumnName() != null ?
                                new AnalysisVariableDefinition(styleByVariable.getColumnName(), styleByVariable.getFormat(),
                                                               styleByVariable.getInformat(), styleByVariable.getLabel(),
                                                               sortOrder, statistic, null, null, null, null, null,
                                                               styleByVariable instanceof ClassificationVariable ? 2 : 0) :
                                new AnalysisVariableDefinition(new Integer(styleByVariable.getColumnIndex()), styleByVariable.getFormat(),
                                                               styleByVariable.getInformat(), styleByVariable.getLabel(),
                                                               sortOrder, statistic, null, null, null, null, null,
                                                               styleByVariable instanceof ClassificationVariable ? 2 : 0));
                    }
                }
                // The selection model is attached to the source and exposed through the SELECTION
                // role under the name selected.
                if (dataModel.getSelectionModel() != null) {
                    source.setSelectionModel(dataModel.getSelectionModel(), false);
                    Util.setVariableDefinition(source, SELECTION, null, null, new SelectionVariableDefinition("selected", dataModel.getSelectionModel(), null, 0));
                }
                // Filtering runs last so the inferred category role above is already defined when
                // rows missing it are removed.
                _applyDataSourceWhereProcessing(source, barLineChartModel);
                return source;
            }
        }
        return null;
    }


    /**
     * Builds a source from an OLAP data set. Null or empty cell sets behave as in the table case,
     * and a factory without result-set metadata yields null. Hierarchy names from the two axes are
     * taken from their outermost end to fill subgroup and category, and those left over become
     * nested column and row roles, while measures feed the response roles.
     */
    private static DataSource _newDataSource(final BarLineChartOLAPDataModel dataModel, final BarLineChartModel barLineChartModel, final Locale locale) {
        final OLAPDataSetInterface model = dataModel.getModel();
        try {
            if (model == null) {
                if (barLineChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
                    throw new Util.ComponentsMessageException("nullModel.txt", locale);
                }
            } else if (model.getCellCount() == 0) {
                if (barLineChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) {
                    throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
                }
            } else {
                // The graph info attached to the data set is cast to an OLAPVariableFactory; its
                // metadata decides whether anything is built.
                final OLAPVariableFactory factory = (OLAPVariableFactory)GraphOLAPDataSet.getGraphInfo(model);
                if (factory.getResultSetMetadata() != null) {
                    final DataSource source = new DataSource(new com.ralnoro.graphics.util.cell.OLAPVariableFactory(model, factory, locale), true, false);
                    String categoryName = null, subgroupName = null;
                    final List hNames0 = factory.getHeirarchyNames(0); // process hierarchies on the column(0) axis
                    final List hNames1 = factory.getHeirarchyNames(1); // process hierarchies on the row(1) axis
                    List barMeasures = null, bar2Measures = null, lineMeasures = null, line2Measures = null, styleByMeasureNames = null;
                    final List measures = factory.getMeasureNames();
                    // With no response variable set, measures are split automatically: Sales,
                    // Cost, Profit give line responses Sales and Cost and bar response Profit,
                    // while one measure goes to the bars alone. lineMeasures is the same list
                    // object as measures, so the remove also shortens the list getMeasureNames
                    // returned.
                    if (dataModel.getBarResponseVariable() == null && dataModel.getBarResponse2Variable() == null &&
                        dataModel.getLineResponseVariable() == null && dataModel.getLineResponse2Variable() == null) {
                        if (measures.size() > 1) {
                            lineMeasures = measures; // more than one measure so the last measure goes with the bar response
                            barMeasures = new ArrayList(); // new bar response list
                            barMeasures.add(lineMeasures.remove(lineMeasures.size()-1));
                        } else {
                            barMeasures = measures;
                        }
                    } else {
                        final List meas = measures;
                        // With any response variable set, each role keeps only the measures
                        // validated from its own variable.
                        barMeasures = Util.newValidatedList(dataModel.getBarResponseVariable(), meas, factory, "barResponseRole.txt", locale);
                        bar2Measures = Util.newValidatedList(dataModel.getBarResponse2Variable(), meas, factory, "barResponse2Role.txt", locale);
                        lineMeasures = Util.newValidatedList(dataModel.getLineResponseVariable(), meas, factory, "lineResponseRole.txt", locale);
                        line2Measures = Util.newValidatedList(dataModel.getLineResponse2Variable(), meas, factory, "lineResponse2Role.txt", locale);
                    }
                    final int barMSize = barMeasures != null ? barMeasures.size() : 0;
                    final int bar2MSize = bar2Measures != null ? bar2Measures.size() : 0;
                    final int lineMSize = lineMeasures != null ? lineMeasures.size() : 0;
                    final int line2MSize = line2Measures != null ? line2Measures.size() : 0;
                    // Null lists count as zero. For example, one bar measure and no others gives a
                    // total of 1, which lets the subgroup rule below apply.
                    final int totalMeasureSize = barMSize + bar2MSize + lineMSize + line2MSize;
                    if (dataModel.isSubgroupEnabled() && totalMeasureSize == 1) {
                        // a single measure lets the outermost hierarchy be used as the subgroup
                        if (hNames0.size() > 0) {
                            // Taking the subgroup first means it is the outermost hierarchy: for
                            // column-axis hierarchies Year, Region, Region becomes the subgroup
                            // and Year is left for the category.
                            subgroupName = (String)hNames0.remove(hNames0.size()-1);
                        } else if (hNames1.size() > 0) {
                            subgroupName = (String)hNames1.remove(hNames1.size()-1);
                        }
                    }
                    // Style-by measures are looked up only when no subgroup was taken, validated
                    // against the measure names.
                    if (subgroupName == null && dataModel.getStyleByVariable() != null) { // search for style by declared explicitly
                        styleByMeasureNames = Util.newValidatedList(dataModel.getStyleByVariable(), factory.getMeasureNames(), factory, "styleByRole.txt", locale);
                    }
                    // Removing the name keeps the category out of the column and row nesting built
                    // below.
                    if (hNames0.size() > 0) { // category comes from the outermost heirarchy
                        categoryName = (String)hNames0.remove(hNames0.size()-1); // update column heirarchy
                    } else if (hNames1.size() > 0) { // category comes from the outermost heirarchy
                        categoryName = (String)hNames1.remove(hNames1.size()-1); // update row heirarchy
                    }
                    // If the subgroup used up the only hierarchy, it becomes the category instead:
                    // one measure and a column axis holding only Region gives category Region and
                    // no subgroup.
                    if (categoryName == null && subgroupName != null) {
                        categoryName = subgroupName;
                        subgroupName = null;
                    }
                    // Without any hierarchy there are no categories, so this message is thrown
                    // regardless of the custom options.
                    if (categoryName == null) {
                        throw new Util.ComponentsMessageException("RequiredCategoryDataNotFound.txt", locale);
                    }
                    Util.setVariableDefinition(source, CATEGORY, "categoryRole.txt", locale, new ClassificationVariableDefinition(categoryName, null, null, 0));
                    // A subgroup again drives the style-by legend; otherwise validated style-by
                    // measures, if any, are attached to STYLE_BY.
                    if (subgroupName != null) {
                        Util.setVariableDefinition(source, SUBGROUP, "subgroupRole.txt", locale, new ClassificationVariableDefinition(subgroupName, null, null, 0));
                        Util.setLegendVariable(source, STYLE_BY, SUBGROUP);
                    } else if (styleByMeasureNames != null) {
                        Util.setOLAPMeasures(source, factory, STYLE_BY, styleByMeasureNames, "styleByRole.txt", locale);
                    }
                    if (hNames0.size() > 0) { // set remaining column heirarchy
                        ClassificationVariableDefinition columnDef = null;
                        // Chained from the innermost name back, so the returned definition is for
                        // the first name and links to each later one: Country, State gives Country
                        // linked to State.
                        for(int i=hNames0.size()-1; i>=0; i--) {
                            columnDef = new ClassificationVariableDefinition((String)hNames0.get(i), null, columnDef, 0);
                        }
                        Util.setVariableDefinition(source, COLUMN, "columnRole.txt", locale, columnDef);
                    }
                    if (hNames1.size() > 0) { // set remaining rows heirarchy
                        ClassificationVariableDefinition rowDef = null;
                        for(int i=hNames1.size()-1; i>=0; i--) {
                            rowDef = new ClassificationVariableDefinition((String)hNames1.get(i), null, rowDef, 0);
                        }
                        Util.setVariableDefinition(source, ROW, "rowRole.txt", locale, rowDef);
                    }
                    // Response and selection roles are set only when some measure exists; with
                    // none, the source has no response roles but is still returned.
                    if (totalMeasureSize > 0) { // process measures
                        Util.setOLAPMeasures(source, factory, BAR_RESPONSE, barMeasures, "barResponseRole.txt", locale);
                        Util.setOLAPMeasures(source, factory, BAR_RESPONSE2, bar2Measures, "barResponse2Role.txt", locale);
                        Util.setOLAPMeasures(source, factory, LINE_RESPONSE, lineMeasures, "lineResponseRole.txt", locale);
                        Util.setOLAPMeasures(source, factory, LINE_RESPONSE2, line2Measures, "lineResponse2Role.txt", locale);
                        if (dataModel.getSelectionModel() != null) { // selection
                            final ListSelectionModel selectionModel = dataModel.getSelectionModel();
                            source.setSelectionModel(selectionModel, false);
                            // Each response role gets a selection role over its own measures.
                            Util.setOLAPSelections(source, selectionModel, BAR_SELECTION, barMeasures);
                            Util.setOLAPSelections(source, selectionModel, BAR2_SELECTION, bar2Measures);
                            Util.setOLAPSelections(source, selectionModel, LINE_SELECTION, lineMeasures);
                            Util.setOLAPSelections(source, selectionModel, LINE2_SELECTION, line2Measures);
                        }
                    }
                    // Same missing-policy filtering as the table path, applied after every role is
                    // defined.
                    _applyDataSourceWhereProcessing(source, barLineChartModel);
                    return source;
                }
            }
        } catch (OLAPException oe) {
            // OLAP failures become a message when that custom option is on; otherwise the error is
            // printed and null is returned, so applyDataModel installs no new source.
            if (barLineChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_OLPA_EXCEPTION_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("olapExceptionEncounteredZeroDataValues.txt", locale);
            }
            System.err.println(oe.getLocalizedMessage());
            oe.printStackTrace();
        }
        return null;
    }


    protected void applyGraphModel() {
        // At design time only the superclass runs. Otherwise changed data options rebuild the
        // source through applyDataModel, which re-snapshots them, and unchanged options just
        // reconstruct the matrix from its current source.
        super.applyGraphModel();
        if (designTime) {
        } else {
            if (dataModelMomento.isApplyDataModel(barLineChartModel, matrix.getDataSource())) {
                applyDataModel();
            } else {
                matrix.reconstruct();
            }
        }
    }


    // documentation inherited from GraphComponent
    public final ChartImageMapInfo getImageMapInfo() {
        // Merges the per-chart image maps: each non-null map is translated into this graph's
        // coordinates, the first is copied into a new ChartImageMapInfo2 and later ones are added
        // to it. Returns null when the matrix gives no maps or only null entries.
        ChartImageMapInfo2 imageMapInfo = null;
        final ChartImageMapInfo2[] ims = matrix.getImageMapInfo();
        if (ims != null) {
            for(int i=0; i<ims.length; i++) {
                if (ims[i] != null) {
                    // Translate the chart image maps into the coordinates of this graph
                    ims[i].translate(this);
                    if (imageMapInfo == null) {
                        imageMapInfo = new ChartImageMapInfo2(ims[i]);
                    } else {
                        imageMapInfo.add(ims[i]);
                    }
                }
            }
            return imageMapInfo;
        }
        return imageMapInfo;
    }


    /**
     * Applies the given color scheme to the graph model.
     * <p>
     * If the scheme is null, no action is taken.
     *
     * @param scheme the graph scheme, could be null
     */
    public void applyColorScheme(final ColorScheme scheme) {
        if (scheme == null) {
            return;
        }
        // Events are suspended while each axis, the legend, the wall and the three label text
        // styles are recolored; one change event with an empty property name then covers the whole
        // update.
        disablePropertyChange();
        super.applyColorScheme(scheme);
        final BarLineChartModel model = barLineChartModel;
        Util.applyColorScheme(scheme, model.getRowAxisModel());
        Util.applyColorScheme(scheme, model.getColumnAxisModel());
        Util.applyColorScheme(scheme, model.getLegendModel());
        Util.applyColorScheme(scheme, model.getCategoryAxisModel());
        Util.applyColorScheme(scheme, model.getResponseAxisModel());
        Util.applyColorScheme(scheme, model.getResponse2AxisModel());
        Util.applyColorScheme(scheme, model.getAxisWallModel());
        Util.applyColorSchemeToValueText(scheme, model.getInsideBarLabelTextStyle());
        Util.applyColorSchemeToValueText(scheme, model.getOutsideBarLabelTextStyle());
        Util.applyColorSchemeToValueText(scheme, model.getOutsideMarkerLabelTextStyle());
        enablePropertyChange();
        firePropertyChange("", null, this);
    }


    // documentation inherited from Graph
    public final void applyGraphStyle(final GraphStyle style) {
        if (style == null) {
            return;
        }
        // Events are suspended while the style's parts are copied onto each axis, the wall, the
        // legend and the label models; one empty-named event follows.
        disablePropertyChange();
        super.applyGraphStyle(style);
        final BarLineChartModel model = barLineChartModel;
        final AxisModel categoryAxisModel = model.getCategoryAxisModel();
        final AxisModel responseAxisModel = model.getResponseAxisModel();
        final AxisModel response2AxisModel = model.getResponse2AxisModel();
        final LegendModel legendModel = model.getLegendModel();
        final GraphMatrixAxisModel rowAxisModel = model.getRowAxisModel();
        rowAxisModel.getFrameLineStyle().apply(style.getFrameLineStyle());
        // Visibility is set to AUTOMATIC after the style is applied, overriding whatever the style
        // carried for the matrix axis frames.
        rowAxisModel.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
        rowAxisModel.getValueTextStyle().apply(style.getValueTextStyle());
        rowAxisModel.getLabelTextStyle().apply(style.getLabelTextStyle());
        // The background color changes only when the style supplies one; null keeps the current
        // fill.
        if (style.getRowAxisBackgroundColor() != null) {
            rowAxisModel.setBackgroundFillColor(style.getRowAxisBackgroundColor());
        }
        final GraphMatrixAxisModel columnAxisModel = model.getColumnAxisModel();
        columnAxisModel.getFrameLineStyle().apply(style.getFrameLineStyle());
        columnAxisModel.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
        columnAxisModel.getValueTextStyle().apply(style.getValueTextStyle());
        columnAxisModel.getLabelTextStyle().apply(style.getLabelTextStyle());
        if (style.getColumnAxisBackgroundColor() != null) {
            columnAxisModel.setBackgroundFillColor(style.getColumnAxisBackgroundColor());
        }
        categoryAxisModel.getAxisLineStyle().apply(style.getAxisLineStyle());
        categoryAxisModel.getValueTextStyle().apply(style.getValueTextStyle());
        categoryAxisModel.getLabelTextStyle().apply(style.getLabelTextStyle());
        categoryAxisModel.getGridLineStyle().apply(style.getGridLineStyle());
        categoryAxisModel.getMajorTickStyle().apply(style.getMajorTickStyle());
        categoryAxisModel.getMinorTickStyle().apply(style.getMinorTickStyle());
        responseAxisModel.getAxisLineStyle().apply(style.getAxisLineStyle());
        responseAxisModel.getValueTextStyle().apply(style.getValueTextStyle());
        responseAxisModel.getLabelTextStyle().apply(style.getLabelTextStyle());
        responseAxisModel.getGridLineStyle().apply(style.getGridLineStyle());
        responseAxisModel.getMajorTickStyle().apply(style.getMajorTickStyle());
        responseAxisModel.getMinorTickStyle().apply(style.getMinorTickStyle());
        response2AxisModel.getAxisLineStyle().apply(style.getAxisLineStyle());
        response2AxisModel.getValueTextStyle().apply(style.getValueTextStyle());
        response2AxisModel.getLabelTextStyle().apply(style.getLabelTextStyle());
        response2AxisModel.getGridLineStyle().apply(style.getGridLineStyle());
        response2AxisModel.getMajorTickStyle().apply(style.getMajorTickStyle());
        response2AxisModel.getMinorTickStyle().apply(style.getMinorTickStyle());
        StrokeLineStyle responseAxisBaseLine = model.getResponseAxisBaselineModel().getLineStyle();
        // A baseline may have no line style, in which case it is left unstyled.
        if (responseAxisBaseLine != null) {
            responseAxisBaseLine.apply(style.getAxisLineStyle());
        }
        StrokeLineStyle response2AxisBaseLine = model.getResponse2AxisBaselineModel().getLineStyle();
        if (response2AxisBaseLine != null) {
            response2AxisBaseLine.apply(style.getAxisLineStyle());
        }
        model.getAxisWallModel().getWallFillStyle().apply(style.getWallFillStyle());
        model.getAxisWallModel().getFloorFillStyle().apply(style.getFloorFillStyle());
        legendModel.getValueTextStyle().apply(style.getValueTextStyle());
        legendModel.getLabelTextStyle().apply(style.getLabelTextStyle());
        legendModel.getBackgroundFillStyle().apply(style.getLegendBackgroundFillStyle());
        legendModel.getFrameLineStyle().apply(style.getFrameLineStyle());
        legendModel.getShadowStyle().apply(style.getLegendShadowStyle());
        // All three label kinds share the style's data label text style.
        model.getOutsideBarLabelTextStyle().apply(style.getDataLabelTextStyle());
        model.getInsideBarLabelTextStyle().apply(style.getDataLabelTextStyle());
        model.getOutsideMarkerLabelTextStyle().apply(style.getDataLabelTextStyle());
        enablePropertyChange();
        firePropertyChange("", null, this);
    }


    // documentation inherited from GraphComponent
    protected void selectionChanged() {
        // Refresh the chart matrix to show the current selection
        matrix.refresh();
    }


    // Documentation inherited from GraphComponent
    protected void updateDataModelListeners() {
        // Extracts the underlying table or OLAP model and its selection model for listener
        // registration; with no data model or another type both stay null.
        Object model = null;
        ListSelectionModel selectionModel = null;
        if (dataModel instanceof BarLineChartTableDataModel) {
            BarLineChartTableDataModel tableDataModel = (BarLineChartTableDataModel)dataModel;
            model = tableDataModel.getModel();
            selectionModel = tableDataModel.getSelectionModel();
        } else if (dataModel instanceof BarLineChartOLAPDataModel) {
            BarLineChartOLAPDataModel olapDataModel = (BarLineChartOLAPDataModel)dataModel;
            model = olapDataModel.getModel();
            selectionModel = olapDataModel.getSelectionModel();
        }
        updateDataModelListeners(model, selectionModel);
    }


    /** The data model momento. */
    private static class DataModelMomento {
        // data model impacting options
        private static final long dataOptions = GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED | GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED;

        // data model impacting properties
        private int missingPolicy;
        /**
         * Values of the data-affecting model properties as of the last apply.
         */
        private boolean missingResponseEnabled;
        private int uniformPolicy;
        private int outsideBarLabelContent;
        private int insideBarLabelContent;
        private int outsideMarkerLabelContent;

        /**
         * Holds only the bits in dataOptions, so changes to other custom options never force a
         * rebuild.
         */
        private long customOptions;


        /**
         * init BarLineChartMomento.
         */
        public DataModelMomento() {
        }


        /**
         * init BarLineChartMomento.
         */
        public DataModelMomento(final BarLineChartModel model) {
            apply(model);
        }


        /**
         * apply.
         */
        public void apply(final BarLineChartModel model) {
            // Masking keeps custom options unrelated to data out of later comparisons.
            customOptions = model.getCustomOptions() & dataOptions;
            missingResponseEnabled = model.isMissingResponseEnabled();
            uniformPolicy = model.getUniformPolicy();
            missingPolicy = model.getMissingPolicy();
            outsideBarLabelContent = model.getOutsideBarLabelContent();
            insideBarLabelContent = model.getInsideBarLabelContent();
            outsideMarkerLabelContent = model.getOutsideMarkerLabelContent();
        }


        /**
         * is apply the data model.
         *
         * @return apply the data model
         */
        public boolean isApplyDataModel(final BarLineChartModel model, final DataSource source) {
            // With a source present, only the missing, uniform and label-content settings matter.
            // For example, switching the outside bar label from SUM to MEAN needs a rebuild
            // because the derived label variable changes.
            if (source != null) {
                return missingPolicy != model.getMissingPolicy() ||
                    uniformPolicy != model.getUniformPolicy() ||
                    missingResponseEnabled != model.isMissingResponseEnabled() ||
                    outsideBarLabelContent != model.getOutsideBarLabelContent() ||
                    insideBarLabelContent != model.getInsideBarLabelContent() ||
                    outsideMarkerLabelContent != model.getOutsideMarkerLabelContent();
            }
            // With no source, only the message options matter, since they decide whether a null or
            // empty model throws a message. Turning on the null-model message while the data model
            // is null makes this true, and the rebuild then reports that message.
            return customOptions != (model.getCustomOptions() & dataOptions);
        }


        /**
         * equality overrides
         *
         * @return equals
         */
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            } else if (obj == null || !getClass().equals(obj.getClass())) {
                return false;
            } else {
                final DataModelMomento momento = (DataModelMomento)obj;
                return customOptions == momento.customOptions &&
                       missingResponseEnabled == momento.missingResponseEnabled &&
                       uniformPolicy == momento.uniformPolicy &&
                       missingPolicy == momento.missingPolicy &&
                       outsideBarLabelContent == momento.outsideBarLabelContent &&
                       insideBarLabelContent == momento.insideBarLabelContent &&
                       outsideMarkerLabelContent == momento.outsideMarkerLabelContent &&
                       super.equals(momento);
            }
        }
    }
}
