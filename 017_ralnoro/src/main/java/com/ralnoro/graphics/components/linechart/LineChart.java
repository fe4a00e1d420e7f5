/*
 * Builds a line chart component that hands layout and painting to a BarLineChartMatrix, keeps a
 * LineChartModel for appearance and holds a LineChartDataModel as its data source. The constructor
 * maps role name constants onto the matrix model, installs the graph model, applies a style and
 * records the data-affecting options in a DataModelMomento. applyDataModel turns a Swing table
 * model or an OLAP data set into a DataSource, assigning a variable definition to each role before
 * giving it to the matrix. applyGraphModel uses the momento to choose between a full data rebuild
 * and a simple matrix reconstruct. setGraphModel must run before applyGraphStyle and the momento
 * snapshot, since both read lineChartModel.
 */
package com.ralnoro.graphics.components.linechart;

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

import java.util.List;
import java.util.Locale;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * Chart component whose drawing is done by a BarLineChartMatrix, with a LineChartModel for
 * appearance and a LineChartDataModel for data.
 */
public class LineChart extends Graph {
    /**
     * Builds a chart with no data model and the default graph style.
     */
    public LineChart() {
        this(null, null);
    }

    /**
     * Builds a chart for the given data model with the default graph style.
     */
    public LineChart(LineChartDataModel dataModel) {
        this(dataModel, null);
    }

    /**
     * The matrix model is wired before the matrix exists, and the graph model is installed before
     * the style and snapshot steps. applyGraphStyle and dataModelMomento.apply both dereference
     * lineChartModel, which stays null until setGraphModel runs.
     */
    public LineChart(LineChartDataModel dataModel, GraphStyle graphStyle) {
        // Each setter maps a role onto the name constant that _newDataSource uses as a key, so the
        // matrix finds every variable definition in the DataSource under the same name it was
        // stored with.
        this.matrixModel = new BarLineChartMatrixModel();
        this.matrixModel.setColumnRole(COLUMN);
        this.matrixModel.setRowRole(ROW);
        this.matrixModel.setCategoryRole(CATEGORY);
        this.matrixModel.setCategorySortRole(CATEGORY_SORT);
        this.matrixModel.setStyleByRole(STYLE_BY);
        this.matrixModel.setSubgroupRole(SUBGROUP);
        this.matrixModel.setLineRole(RESPONSE);
        this.matrixModel.setLine2Role(RESPONSE2);
        this.matrixModel.setOutsideMarkerLabelRole(OUTSIDE_MARKER_LABEL);
        this.matrixModel.setSelectionRole(SELECTION);
        this.matrixModel.setLineSelectionRole(LINE_SELECTION);
        this.matrixModel.setLine2SelectionRole(LINE2_SELECTION);

        this.matrix = new BarLineChartMatrix(this.matrixModel);

        // setGraphModel also points the matrix model at the new model and at its bar-line
        // submodel.
        this.setGraphModel(new LineChartModel());
        // A null style falls back to getDefaultGraphStyle.
        this.applyGraphStyle(graphStyle != null ? graphStyle : this.getDefaultGraphStyle());
        // Records the options that shape the DataSource, so a later applyGraphModel can tell
        // whether a data rebuild is needed.
        this.dataModelMomento.apply(this.lineChartModel);

        // In design mode the matrix gets sample table data, with a classification variable named
        // Category in the category role and an analysis variable named Response in the response
        // role, so something is drawn before any data model is set.
        if (designTime) {
            try {
                DataSource dataSource = new DataSource(
                        new TableModelVariableFactory(new Util.DesignTimeChartTableData(), this
                                .getLocale()), true, true);

                dataSource.setVariableDefinition(CATEGORY, Util.newVariableDefinition(
                        new ClassificationVariable("Category"), 2));
                dataSource.setVariableDefinition(RESPONSE, Util.newVariableDefinition(
                        new AnalysisVariable("Response"), 1));

                this.matrix.setDataSource(dataSource);
            } catch (IllegalStateException e) {
            }
        }

        // setDataModel only stores the model and fires a property change; the DataSource itself is
        // built in applyDataModel.
        if (dataModel != null) {
            this.setDataModel(dataModel);
        }

        // Registers the matrix with the Graph base class as the graph it shows.
        this.setGraph(this.matrix);
    }

    /**
     * This method and the two auto-repaint accessors below only forward to the matrix.
     */
    public void prepareToPaint() {
        this.matrix.prepareToPaint();
    }

    public void setAutoRepaintEnabled(boolean flag) {
        this.matrix.setAutoRepaintEnabled(flag);
    }

    public boolean isAutoRepaintEnabled() {
        return this.matrix.isAutoRepaintEnabled();
    }

    /**
     * Prefix for resource lookups; getExtendedBeanInfo reads "shortDescription.txt" under it.
     */
    public static final String RB_KEY = "LineChart.";

    /**
     * Returns bean info in which only the localized short description is filled in.
     */
    public static ExtendedBeanInfo getExtendedBeanInfo() {
        ExtendedBeanInfo info = new ExtendedBeanInfo();
        info.shortDescription = RB.getStringResource(RB_KEY, "shortDescription.txt");

        return info;
    }

    /**
     * The matrix gets the locale before the base class does; getLocale later supplies the locale
     * that _newDataSource uses for its messages.
     */
    public void setLocale(Locale locale) {
        this.matrix.setLocale(locale);

        super.setLocale(locale);
    }

    /**
     * The model goes to Graph first, and then a typed reference is kept for this class. Listeners
     * get the previous model as the old value, which is null on the first call from the
     * constructor.
     */
    public final void setGraphModel(LineChartModel graphModel) throws IllegalArgumentException {
        super.setGraphModel(graphModel);

        LineChartModel oldGraphModel = this.lineChartModel;

        this.lineChartModel = graphModel;

        this.matrixModel.setGraphModel(this.lineChartModel);
        this.matrixModel.setBarLineChartModel(this.lineChartModel.getBarLineChartModel());

        this.firePropertyChange("graphModel", oldGraphModel, this.lineChartModel);
    }

    public final LineChartModel getGraphModel() {
        return this.lineChartModel;
    }

    /**
     * Fires a "dataModel" change with the old and new model; it does not build a DataSource.
     */
    public final void setDataModel(LineChartDataModel dataModel) {
        LineChartDataModel oldDataModel = this.dataModel;

        this.dataModel = dataModel;

        this.firePropertyChange("dataModel", oldDataModel, this.dataModel);
    }

    public final LineChartDataModel getDataModel() {
        return this.dataModel;
    }

    /**
     * Rebuilds the DataSource from the current data model and hands it to the matrix. The null
     * check covers calls made before the constructor has assigned matrix.
     */
    protected void applyDataModel() {
        if (this.matrix == null) return;

        // Refreshes the snapshot so that isApplyDataModel compares later model edits against the
        // options used for this build.
        this.dataModelMomento.apply(this.lineChartModel);

        try {
            DataSource dataSource = _newDataSource(this.dataModel, this.lineChartModel, this
                    .getLocale());
            if (dataSource != null) {
                // Clears any remove-missing setting from an earlier build before it is decided
                // again for this source.
                this.matrixModel.setMatrixRemoveMissingEnabled(null);

                // Missing-response removal is skipped when RESPONSE holds a
                // FreqVariableDefinition, which _newDataSource installs when no response column is
                // given and statistics are enabled.
                if (!(dataSource.getVariableDefinition(RESPONSE, 0) instanceof FreqVariableDefinition)) {
                    // When the factory's data structure equals 1 (preSorted) or missing responses
                    // are enabled, the empty branch below keeps every row.
                    boolean preSorted = dataSource.getVariableFactory().getDataStructure() == 1;

                    if (preSorted || this.lineChartModel.isMissingResponseEnabled()) {
                    } else {
                        VariableDefinition categoryDefinition = dataSource.getVariableDefinition(
                                CATEGORY, 0);

                        // defaultSort is true when there is no category definition, when it has no
                        // sort, or when its sort is SORT_NONE.
                        boolean defaultSort = (categoryDefinition == null || categoryDefinition
                                .getSort() == null)
                                || categoryDefinition.getSort().intValue() == GraphConstants.SORT_NONE;

                        // With a uniform policy other than FALSE and the default category order,
                        // the matrix is told to drop missing cells itself. Otherwise
                        // removeIfAllMissing is called on the source for RESPONSE and RESPONSE2.
                        if (this.lineChartModel.getUniformPolicy() != GraphConstants.FALSE
                                && defaultSort) {
                            this.matrixModel.setMatrixRemoveMissingEnabled(Boolean.TRUE);
                        } else {
                            dataSource.removeIfAllMissing(new Object[] { RESPONSE, RESPONSE2});
                        }
                    }
                }
            }

            // With a rules context, exception highlighting is applied and its target ID is
            // resolved against the response roles. When no ID is found, the matrix model keeps its
            // earlier identifier. dataSource may be null at this point.
            if (this.dataModel != null && this.dataModel.getRulesContext() != null) {
                String ruleTargetID = RPFUtil.applyExceptionHighlighting(this.dataModel
                        .getRulesContext(), dataSource);

                ruleTargetID = RPFUtil.findRuleTargetVariableNameID(dataSource, new String[] {
                        RESPONSE, RESPONSE2}, ruleTargetID);

                if (ruleTargetID != null) {
                    this.matrixModel.setRuleTargetIdentifier(ruleTargetID);
                }
            }

            // dataSource can be null here, for example with a null data model when the null-model
            // message option is off; the matrix then gets no source.
            this.matrix.setDataSource(dataSource);
        } catch (Util.ComponentsMessageException e) {
            this.matrix.setDataSource(null, e.getLocalizedMessage());
        } catch (RuntimeException e) {
            this.matrix.setDataSource(null);

            throw e;
        }
    }

    /**
     * Removes incomplete rows by role according to the missing policy. AUTOMATIC checks only
     * CATEGORY, FALSE checks COLUMN, ROW, CATEGORY and SUBGROUP, and any other policy removes
     * nothing. A null source is ignored.
     */
    private static void _applyDataSourceWhereProcessing(DataSource dataSource,
            LineChartModel lineChartModel) {
        if (dataSource != null) {
            switch (lineChartModel.getMissingPolicy()) {
            case GraphConstants.AUTOMATIC:
                dataSource.removeIfAnyMissing(new Object[] { CATEGORY});

                break;
            case GraphConstants.FALSE:
                dataSource.removeIfAnyMissing(new Object[] { COLUMN, ROW, CATEGORY, SUBGROUP});

                break;
            }
        }

        return;
    }

    /**
     * Dispatches on the data model's concrete type, and any type other than the table or OLAP
     * model yields null. A null model also yields null, unless the null-model message option is
     * on, in which case a message exception is thrown.
     */
    private static DataSource _newDataSource(LineChartDataModel dataModel,
            LineChartModel lineChartModel, Locale locale) {
        DataSource dataSource = null;

        if (dataModel == null) {
            if (lineChartModel
                    .isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("nullDataModel.txt", locale);
            }
        } else {
            if (dataModel instanceof LineChartTableDataModel) {
                dataSource = _newDataSource((LineChartTableDataModel) dataModel, lineChartModel,
                        locale);
            } else if (dataModel instanceof LineChartOLAPDataModel) {
                dataSource = _newDataSource((LineChartOLAPDataModel) dataModel, lineChartModel,
                        locale);
            }
        }

        return dataSource;
    }

    /**
     * Builds a DataSource from a Swing TableModel. A null model, or one with no columns or no
     * rows, yields null unless the matching message option is on, in which case a message
     * exception is thrown instead.
     */
    private static DataSource _newDataSource(LineChartTableDataModel dataModel,
            LineChartModel lineChartModel, Locale locale) {
        DataSource dataSource = null;

        TableModel tableModel = dataModel.getModel();

        if (tableModel == null) {
            if (lineChartModel
                    .isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("nullModel.txt", locale);
            }
        } else if (tableModel.getColumnCount() == 0 || tableModel.getRowCount() == 0) {
            if (lineChartModel
                    .isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
            }
        } else {
            TableModelVariableFactory variableFactory = new TableModelVariableFactory(tableModel,
                    locale);

            // The model's statistic flag is passed in here and also decides below whether a
            // missing response falls back to a frequency definition.
            dataSource = new DataSource(variableFactory, true, dataModel.isStatisticEnabled());

            // Each role gets a definition built from the matching model variable. The null checks
            // below on CATEGORY, RESPONSE and RESPONSE2 deal with roles left undefined at this
            // step.
            Util.setVariableDefinition(dataSource, COLUMN, "columnRole.txt", locale, Util
                    .newVariableDefinition(dataModel.getColumnVariable(), 2));
            Util.setVariableDefinition(dataSource, ROW, "rowRole.txt", locale, Util
                    .newVariableDefinition(dataModel.getRowVariable(), 2));
            Util.setVariableDefinition(dataSource, CATEGORY, "categoryRole.txt", locale, Util
                    .newVariableDefinition(dataModel.getCategoryVariable(), 2));
            Util.setVariableDefinition(dataSource, SUBGROUP, "subgroupRole.txt", locale, Util
                    .newVariableDefinition(dataModel.getSubgroupVariable(), 10));

            Util.setVariableDefinition(dataSource, RESPONSE, "responseRole.txt", locale, Util
                    .newVariableDefinition(dataModel.getResponseVariable(), 1));
            Util.setVariableDefinition(dataSource, RESPONSE2, "response2Role.txt", locale, Util
                    .newVariableDefinition(dataModel.getResponse2Variable(), 1));

            // Both response variables, either of which may be null, are the input for a derived
            // marker label statistic.
            AnalysisVariable[] lineData = new AnalysisVariable[] {
                    dataModel.getResponseVariable(), dataModel.getResponse2Variable()};
            AnalysisVariable markerLabelVariable = null;

            // AUTOMATIC uses the model's own marker label variable. PERCENT, SUM and MEAN derive a
            // label variable from both responses with that statistic, so DATA_LABEL_MEAN becomes
            // STATISTIC_MEAN over lineData. Any other content leaves the label role unset.
            switch (lineChartModel.getOutsideMarkerLabelContent()) {
            case GraphConstants.DATA_LABEL_AUTOMATIC:
                Util.setVariableDefinition(dataSource, OUTSIDE_MARKER_LABEL,
                        "outsideMarkerLabelRole.txt", locale, Util.newVariableDefinition(
                                dataModel.getOutsideMarkerLabelVariable(), 4));

                break;
            case GraphConstants.DATA_LABEL_PERCENT:
                markerLabelVariable = Util.newAnalysisVaraible(lineData, GraphConstants.STATISTIC_PERCENTAGE_SUM);

                break;
            case GraphConstants.DATA_LABEL_SUM:
                markerLabelVariable = Util.newAnalysisVaraible(lineData, GraphConstants.STATISTIC_SUM);

                break;
            case GraphConstants.DATA_LABEL_MEAN:
                markerLabelVariable = Util.newAnalysisVaraible(lineData, GraphConstants.STATISTIC_MEAN);

                break;
            }

            // The derived label definition is stored with no resource key and no locale.
            if (markerLabelVariable != null) {
                Util.setVariableDefinition(dataSource, OUTSIDE_MARKER_LABEL, null, null, Util
                        .newVariableDefinition(markerLabelVariable, 0));
            }

            // With no category, the chain tries seekStringColumn, then the date, number and
            // non-null searches, and stops at the first result that is not negative. Column 0 is
            // used when every search returns a negative index.
            if (dataSource.getVariableDefinition(CATEGORY) == null) {
                int columnIndex = -1;

                columnIndex = Util.seekStringColumn(tableModel);

                if (columnIndex < 0) {
                    columnIndex = Util.seekDateColumn(tableModel);
                }

                if (columnIndex < 0) {
                    columnIndex = Util.seekNumberColumn(tableModel);
                }

                if (columnIndex < 0) {
                    columnIndex = Util.seekNonNullColumn(tableModel);
                }

                if (columnIndex < 0) {
                    columnIndex = 0;
                }

                Util.setVariableDefinition(dataSource, CATEGORY, null, null, Util
                        .newVariableDefinition(new ClassificationVariable(columnIndex),
                                2));
            }

            // With neither response defined, a statistics-enabled model counts through a
            // FreqVariableDefinition; otherwise a message exception is thrown, since there is no
            // value to plot.
            if (dataSource.getVariableDefinition(RESPONSE) == null
                    && dataSource.getVariableDefinition(RESPONSE2) == null) {
                if (dataModel.isStatisticEnabled()) {
                    Util.setVariableDefinition(dataSource, RESPONSE, "responseRole.txt", locale,
                            new FreqVariableDefinition());
                } else {
                    throw new Util.ComponentsMessageException("RequiredResponseDataNotFound.txt",
                            locale);
                }
            }

            // Sort direction comes from the sort variable when it is a classification variable,
            // then from the category variable, and is otherwise ascending. The statistic is the
            // analysis variable's own, none for a classification variable, and SUM for any other
            // kind. So a plain Variable with no category variable sorts ascending by SUM.
            Variable categorySortVariable = dataModel.getCategorySortVariable();
            if (categorySortVariable != null) {
                Integer sort = null;
                if (categorySortVariable instanceof ClassificationVariable) {
                    sort = new Integer(((ClassificationVariable) categorySortVariable).getSort());
                } else if (dataModel.getCategoryVariable() != null) {
                    sort = new Integer(dataModel.getCategoryVariable().getSort());
                } else {
                    sort = new Integer(GraphConstants.SORT_ASCENDING);
                }

                Integer statistic = null;
                if (categorySortVariable instanceof AnalysisVariable) {
                    statistic = new Integer((
                            (AnalysisVariable) categorySortVariable).getStatistic());
                } else if (categorySortVariable instanceof ClassificationVariable) {
                } else {
                    statistic = new Integer(GraphConstants.STATISTIC_SUM);
                }

                // The definition is keyed by column name when one is set, and by column index
                // otherwise.
                Util
                        .setVariableDefinition(dataSource, CATEGORY_SORT,
                                "categorySortRole.txt", locale,
                                categorySortVariable.getColumnName() != null
                                        ? new AnalysisVariableDefinition(categorySortVariable
                                                .getColumnName(), categorySortVariable.getFormat(),
                                                categorySortVariable.getInformat(),
                                                categorySortVariable.getLabel(), sort, statistic,
                                                null, null, null, null, null, 0)
                                        : new AnalysisVariableDefinition(new Integer(
                                                categorySortVariable.getColumnIndex()),
                                                categorySortVariable.getFormat(), categorySortVariable.getInformat(),
                                                categorySortVariable.getLabel(), sort, statistic, null,
                                                null, null, null, null, 0));
            }

            // A subgroup takes over the legend: STYLE_BY is made to follow SUBGROUP, and any
            // style-by variable is ignored.
            if (dataModel.getSubgroupVariable() != null) {
                Util.setLegendVariable(dataSource, STYLE_BY, SUBGROUP);
            } else {
                // Style-by always sorts ascending. It uses the analysis variable's statistic or
                // STATISTIC_LAST otherwise, and passes 2 as the last argument for a classification
                // variable and 0 for any other kind.
                Variable styleByVariable = dataModel.getStyleByVariable();
                if (styleByVariable != null) {
                    Integer sort = new Integer(GraphConstants.SORT_ASCENDING);

                    Integer statistic = null;
                    if (styleByVariable instanceof AnalysisVariable) {
                        statistic = new Integer((
                                (AnalysisVariable) styleByVariable).getStatistic());
                    } else {
                        statistic = new Integer(GraphConstants.STATISTIC_LAST);
                    }

                    Util
                            .setVariableDefinition(dataSource, STYLE_BY, "styleByRole.txt",
                                    locale, styleByVariable.getColumnName() != null
                                            ? new AnalysisVariableDefinition(styleByVariable
                                                    .getColumnName(), styleByVariable.getFormat(),
                                                    styleByVariable.getInformat(),
                                                    styleByVariable.getLabel(), sort, statistic,
                                                    null, null, null, null, null,
                                                    (styleByVariable instanceof ClassificationVariable)
                                                            ? 2
                                                            : 0)
                                            : new AnalysisVariableDefinition(new Integer(
                                                    styleByVariable.getColumnIndex()),
                                                    styleByVariable.getFormat(), styleByVariable.getInformat(),
                                                    styleByVariable.getLabel(), sort, statistic, null,
                                                    null, null, null, null,
                                                    (styleByVariable instanceof ClassificationVariable)
                                                            ? 2
                                                            : 0));
                }
            }

            // The selection model is installed on the source and tied to a SELECTION definition
            // named "selected".
            if (dataModel.getSelectionModel() != null) {
                dataSource.setSelectionModel(dataModel.getSelectionModel(), false);

                Util.setVariableDefinition(dataSource, SELECTION, null, null,
                        new SelectionVariableDefinition("selected", dataModel.getSelectionModel(), null, 0));
            }

            // Missing-value removal runs last, after every role and fallback is defined, because
            // it filters by role.
            _applyDataSourceWhereProcessing(dataSource, lineChartModel);
        }

        return dataSource;
    }

    /**
     * Builds a DataSource from an OLAP data set. Null and empty sets are handled as for tables.
     * The last column hierarchy, or failing that the last row hierarchy, becomes the category, and
     * the hierarchies left over become nested COLUMN and ROW definitions.
     */
    private static DataSource _newDataSource(LineChartOLAPDataModel dataModel,
            LineChartModel lineChartModel, Locale locale) {
        DataSource dataSource = null;

        OLAPDataSetInterface olapDataSource = dataModel.getModel();
        try {
            if (olapDataSource == null) {
                if (lineChartModel
                        .isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
                    throw new Util.ComponentsMessageException("nullModel.txt", locale);
                }
            } else {
                if (olapDataSource.getCellCount() == 0) {
                    if (lineChartModel
                            .isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) {
                        throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
                    }
                } else {
                    // The graph info attached to the data set is cast to the gtk
                    // OLAPVariableFactory. Without result-set metadata, dataSource stays null and
                    // no exception is raised.
                    OLAPVariableFactory olapVariableFactory = (OLAPVariableFactory) GraphOLAPDataSet
                            .getGraphInfo(olapDataSource);
                    if (olapVariableFactory.getResultSetMetadata() != null) {
                        // This cell-package factory wraps both the data set and the gtk factory
                        // for use by DataSource.
                        com.ralnoro.graphics.util.cell.OLAPVariableFactory variableFactory = new com.ralnoro.graphics.util.cell.OLAPVariableFactory(
                                olapDataSource, olapVariableFactory, locale);

                        // OLAP sources are built with the statistic flag off.
                        dataSource = new DataSource(variableFactory, true, false);

                        String category = null;
                        String subgroup = null;
                        List columnHeirarchies = olapVariableFactory.getHeirarchyNames(0);
                        List rowHeirarchies = olapVariableFactory.getHeirarchyNames(1);
                        List measures = olapVariableFactory.getMeasureNames();
                        List response2Measures = null;

                        List styleByMeasures = null;

                        // When either response variable is given, each one is validated against
                        // the full measure list. Otherwise measures stays the full list and
                        // RESPONSE2 gets no measures.
                        if (dataModel.getResponseVariable() != null
                                || dataModel.getResponse2Variable() != null) {
                            List originalMeasures = measures;

                            measures = Util.newValidatedList(dataModel.getResponseVariable(),
                                    originalMeasures, olapVariableFactory, "responseRole.txt",
                                    locale);

                            response2Measures = Util.newValidatedList(dataModel
                                    .getResponse2Variable(), originalMeasures, olapVariableFactory,
                                    "response2Role.txt", locale);
                        }

                        int responseCount = measures != null ? measures.size() : 0;
                        int response2Count = response2Measures != null ? response2Measures.size()
                                : 0;

                        // A subgroup is taken only when it is enabled and exactly one measure is
                        // plotted, and it is removed from the end of the column hierarchies, or of
                        // the row hierarchies when there are no columns. Example: columns [Year,
                        // Quarter] with one measure give subgroup Quarter, and then category Year.
                        if (dataModel.isSubgroupEnabled()
                                && (responseCount + response2Count) == 1) {
                            if (columnHeirarchies.size() > 0) {
                                subgroup = (String) columnHeirarchies.remove(columnHeirarchies
                                        .size() - 1);
                            } else if (rowHeirarchies.size() > 0) {
                                subgroup = (String) rowHeirarchies.remove(rowHeirarchies.size() - 1);
                            }
                        }

                        // Style-by measures are validated, against all measures, only when no
                        // subgroup was taken.
                        if (subgroup == null && dataModel.getStyleByVariable() != null) {
                            styleByMeasures = Util.newValidatedList(dataModel.getStyleByVariable(),
                                    olapVariableFactory.getMeasureNames(), olapVariableFactory,
                                    "styleByRole.txt", locale);
                        }

                        // The category is taken the same way from what is left, so it also
                        // consumes a hierarchy.
                        if (columnHeirarchies.size() > 0)
                            category = (String) columnHeirarchies.remove(columnHeirarchies.size() - 1);
                        else if (rowHeirarchies.size() > 0) {
                            category = (String) rowHeirarchies.remove(rowHeirarchies.size() - 1);
                        }

                        // If the only hierarchy went to the subgroup, it becomes the category
                        // instead. Example: columns [Region], no rows and one measure give
                        // subgroup Region, then category Region with no subgroup.
                        if (category == null && subgroup != null) {
                            category = subgroup;

                            subgroup = null;
                        }

                        if (category != null) {
                            Util.setVariableDefinition(dataSource, CATEGORY, "categoryRole.txt",
                                    locale, new ClassificationVariableDefinition(category, null,
                                            null, 0));

                            if (subgroup != null) {
                                Util
                                        .setVariableDefinition(dataSource, SUBGROUP,
                                                "subgroupRole.txt", locale,
                                                new ClassificationVariableDefinition(subgroup,
                                                        null, null, 0));
                                Util.setLegendVariable(dataSource, STYLE_BY, SUBGROUP);
                            } else if (styleByMeasures != null) {
                                Util.setOLAPMeasures(dataSource, olapVariableFactory, STYLE_BY,
                                        styleByMeasures, "styleByRole.txt", locale);
                            }

                            // The loop runs from the last hierarchy back to the first and passes
                            // the previously built definition as the third argument, so the result
                            // is the definition for index 0 holding the rest. Example: [A, B]
                            // yields A wrapping B.
                            if (columnHeirarchies.size() > 0) {
                                ClassificationVariableDefinition variableDefinition = null;
                                for (int i = columnHeirarchies.size() - 1; i >= 0; i--) {
                                    variableDefinition = new ClassificationVariableDefinition(
                                            (String) columnHeirarchies.get(i), null,
                                            variableDefinition, 0);
                                }

                                Util.setVariableDefinition(dataSource, COLUMN, "columnRole.txt",
                                        locale, variableDefinition);
                            }

                            if (rowHeirarchies.size() > 0) {
                                ClassificationVariableDefinition variableDefinition = null;
                                for (int i = rowHeirarchies.size() - 1; i >= 0; i--) {
                                    variableDefinition = new ClassificationVariableDefinition(
                                            (String) rowHeirarchies.get(i), null,
                                            variableDefinition, 0);
                                }

                                Util.setVariableDefinition(dataSource, ROW, "rowRole.txt", locale,
                                        variableDefinition);
                            }

                            // Responses and line selections are set only when at least one measure
                            // is plotted.
                            if (responseCount + response2Count > 0) {
                                Util.setOLAPMeasures(dataSource, olapVariableFactory, RESPONSE,
                                        measures, "responseRole.txt", locale);
                                Util.setOLAPMeasures(dataSource, olapVariableFactory, RESPONSE2,
                                        response2Measures, "response2Role.txt", locale);

                                // One selection model is shared by the source and by the selection
                                // roles of both measure lists.
                                if (dataModel.getSelectionModel() != null) {
                                    ListSelectionModel selectionModel = dataModel
                                            .getSelectionModel();

                                    dataSource.setSelectionModel(selectionModel, false);

                                    Util.setOLAPSelections(dataSource, selectionModel, LINE_SELECTION, measures);
                                    Util.setOLAPSelections(dataSource, selectionModel, LINE2_SELECTION, response2Measures);
                                }
                            }

                            _applyDataSourceWhereProcessing(dataSource, lineChartModel);
                        } else {
                            // With no hierarchy at all there is no category to plot against, so a
                            // message exception is thrown.
                            throw new Util.ComponentsMessageException(
                                    "RequiredCategoryDataNotFound.txt", locale);
                        }
                    }
                }
            }
        } catch (OLAPException olapException) {
            // With the OLAP-exception message option on, the error becomes a message exception.
            // Otherwise it is printed to standard error and the method returns whatever source was
            // assigned before the failure, which may be null.
            if (lineChartModel
                    .isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_OLPA_EXCEPTION_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException(
                        "olapExceptionEncounteredZeroDataValues.txt", locale);
            }

            System.err.println(olapException.getLocalizedMessage());
            olapException.printStackTrace();
        }

        return dataSource;
    }

    /**
     * After base processing, the data is rebuilt only outside design time and only when the
     * snapshot reports a relevant change; otherwise the matrix reconstructs from its existing
     * source.
     */
    protected void applyGraphModel() {
        super.applyGraphModel();

        if (designTime
                || this.dataModelMomento.isApplyDataModel(this.lineChartModel, this.matrix
                        .getDataSource()) == false) {
            this.matrix.reconstruct();
        } else {
            this.applyDataModel();
        }
    }

    /**
     * Merges the image map info from every non-null matrix entry into one object after translating
     * each entry against this component. Returns null when the matrix gives null or only null
     * entries.
     */
    public final ChartImageMapInfo getImageMapInfo() {
        ChartImageMapInfo2 imageMapInfo = null;

        ChartImageMapInfo2[] matrixImageMapInfo = this.matrix.getImageMapInfo();
        if (matrixImageMapInfo != null) {
            for (int i = 0; i < matrixImageMapInfo.length; i++) {
                if (matrixImageMapInfo[i] != null) {
                    matrixImageMapInfo[i].translate(this);

                    if (imageMapInfo == null) {
                        imageMapInfo = new ChartImageMapInfo2(matrixImageMapInfo[i]);
                    } else {
                        imageMapInfo.add(matrixImageMapInfo[i]);
                    }
                }
            }
        }

        return imageMapInfo;
    }

    /**
     * A null scheme is ignored. Property change events are suppressed while the base, the row,
     * column, category and response axes, the legend, the wall and the marker label text are
     * updated, and then a single event with an empty name and this chart as the new value is
     * fired.
     */
    public void applyColorScheme(ColorScheme colorScheme) {
        if (colorScheme == null) return;

        this.disablePropertyChange();

        super.applyColorScheme(colorScheme);

        Util.applyColorScheme(colorScheme, this.lineChartModel.getRowAxisModel());
        Util.applyColorScheme(colorScheme, this.lineChartModel.getColumnAxisModel());
        Util.applyColorScheme(colorScheme, this.lineChartModel.getLegendModel());
        Util.applyColorScheme(colorScheme, this.lineChartModel.getCategoryAxisModel());
        Util.applyColorScheme(colorScheme, this.lineChartModel.getResponseAxisModel());
        Util.applyColorScheme(colorScheme, this.lineChartModel.getResponse2AxisModel());
        Util.applyColorScheme(colorScheme, this.lineChartModel.getAxisWallModel());

        Util.applyColorSchemeToValueText(colorScheme, this.lineChartModel
                .getOutsideMarkerLabelTextStyle());

        this.enablePropertyChange();

        this.firePropertyChange("", null, this);
    }

    /**
     * Uses the same suppress-then-fire pattern as applyColorScheme. A null style is ignored.
     */
    public final void applyGraphStyle(GraphStyle graphStyle) {
        if (graphStyle == null) return;

        this.disablePropertyChange();

        super.applyGraphStyle(graphStyle);

        AxisModel categoryAxisModel = this.lineChartModel.getCategoryAxisModel();
        AxisModel responseAxisModel = this.lineChartModel.getResponseAxisModel();
        AxisModel response2AxisModel = this.lineChartModel.getResponse2AxisModel();
        LegendModel legendModel = this.lineChartModel.getLegendModel();

        GraphMatrixAxisModel rowAxisModel = this.lineChartModel.getRowAxisModel();
        rowAxisModel.getFrameLineStyle().apply(graphStyle.getFrameLineStyle());
        // After the style's frame line is copied, its visibility policy is reset to AUTOMATIC, so
        // the style cannot fix it.
        rowAxisModel.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
        rowAxisModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        rowAxisModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        // The background fill is replaced only when the style supplies a colour; a null colour
        // keeps the current fill.
        if (graphStyle.getRowAxisBackgroundColor() != null) {
            rowAxisModel.setBackgroundFillColor(graphStyle.getRowAxisBackgroundColor());
        }

        GraphMatrixAxisModel columnAxisModel = this.lineChartModel.getColumnAxisModel();
        columnAxisModel.getFrameLineStyle().apply(graphStyle.getFrameLineStyle());
        columnAxisModel.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
        columnAxisModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        columnAxisModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        if (graphStyle.getColumnAxisBackgroundColor() != null) {
            columnAxisModel.setBackgroundFillColor(graphStyle.getColumnAxisBackgroundColor());
        }

        categoryAxisModel.getAxisLineStyle().apply(graphStyle.getAxisLineStyle());
        categoryAxisModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        categoryAxisModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        categoryAxisModel.getGridLineStyle().apply(graphStyle.getGridLineStyle());
        categoryAxisModel.getMajorTickStyle().apply(graphStyle.getMajorTickStyle());
        categoryAxisModel.getMinorTickStyle().apply(graphStyle.getMinorTickStyle());

        responseAxisModel.getAxisLineStyle().apply(graphStyle.getAxisLineStyle());
        responseAxisModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        responseAxisModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        responseAxisModel.getGridLineStyle().apply(graphStyle.getGridLineStyle());
        responseAxisModel.getMajorTickStyle().apply(graphStyle.getMajorTickStyle());
        responseAxisModel.getMinorTickStyle().apply(graphStyle.getMinorTickStyle());

        response2AxisModel.getAxisLineStyle().apply(graphStyle.getAxisLineStyle());
        response2AxisModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        response2AxisModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        response2AxisModel.getGridLineStyle().apply(graphStyle.getGridLineStyle());
        response2AxisModel.getMajorTickStyle().apply(graphStyle.getMajorTickStyle());
        response2AxisModel.getMinorTickStyle().apply(graphStyle.getMinorTickStyle());

        StrokeLineStyle axisBaselineStyle = this.lineChartModel.getResponseAxisBaselineModel()
                .getLineStyle();
        // A baseline model can have a null line style, and it is then left untouched.
        if (axisBaselineStyle != null) axisBaselineStyle.apply(graphStyle.getAxisLineStyle());

        axisBaselineStyle = this.lineChartModel.getResponse2AxisBaselineModel().getLineStyle();
        if (axisBaselineStyle != null) axisBaselineStyle.apply(graphStyle.getAxisLineStyle());

        this.lineChartModel.getAxisWallModel().getWallFillStyle()
                .apply(graphStyle.getWallFillStyle());
        this.lineChartModel.getAxisWallModel().getFloorFillStyle().apply(
                graphStyle.getFloorFillStyle());

        legendModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        legendModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        legendModel.getBackgroundFillStyle().apply(graphStyle.getLegendBackgroundFillStyle());
        legendModel.getFrameLineStyle().apply(graphStyle.getFrameLineStyle());
        legendModel.getShadowStyle().apply(graphStyle.getLegendShadowStyle());

        this.lineChartModel.getOutsideMarkerLabelTextStyle()
                .apply(graphStyle.getDataLabelTextStyle());

        this.enablePropertyChange();

        this.firePropertyChange("", null, this);
    }

    /**
     * A selection change only needs a refresh; the DataSource is not rebuilt.
     */
    protected void selectionChanged() {
        this.matrix.refresh();
    }

    /**
     * Takes the underlying data object and selection model from whichever data model type is set,
     * with both null for a null or other model, and passes them to the base overload.
     */
    protected void updateDataModelListeners() {
        Object offSetHorizon = null;
        ListSelectionModel selectionModel = null;

        if (this.dataModel instanceof LineChartTableDataModel) {
            LineChartTableDataModel model = (LineChartTableDataModel) this.dataModel;

            offSetHorizon = model.getModel();
            selectionModel = model.getSelectionModel();
        } else if (this.dataModel instanceof LineChartOLAPDataModel) {
            LineChartOLAPDataModel model = (LineChartOLAPDataModel) this.dataModel;

            offSetHorizon = model.getModel();
            selectionModel = model.getSelectionModel();
        }

        this.updateDataModelListeners(offSetHorizon, selectionModel);
    }

    /**
     * Snapshot of the options used for the last DataSource build; it is compared against the graph
     * model in applyGraphModel.
     */
    private final transient DataModelMomento dataModelMomento = new DataModelMomento();

    /**
     * Typed copy of the model given to Graph, assigned only in setGraphModel.
     */
    private transient LineChartModel lineChartModel;

    private transient LineChartDataModel dataModel;

    /**
     * Created once in the constructor; the guard in applyDataModel covers calls made before that.
     */
    private final transient BarLineChartMatrix matrix;

    private final transient BarLineChartMatrixModel matrixModel;

    /**
     * Role keys shared by the matrix model and the DataSource; every reader and writer must use
     * the same constants.
     */
    private static final String COLUMN = "columnVariable";

    private static final String ROW = "rowVariable";

    private static final String CATEGORY = "categoryVariable";

    private static final String CATEGORY_SORT = "categorySortVariable";

    private static final String STYLE_BY = "styleByVariable";

    private static final String SUBGROUP = "subgroupVariable";

    private static final String RESPONSE = "responseVariable";

    private static final String RESPONSE2 = "response2Variable";

    private static final String OUTSIDE_MARKER_LABEL = "outsideMarkerLabelVariable";

    private static final String SELECTION = "selectionVariable";

    private static final String LINE_SELECTION = "lineSelectionVariable";

    private static final String LINE2_SELECTION = "line2Selection2Variable";
	
    /**
     * Holds the LineChartModel values that change how the DataSource is built, so edits to other
     * appearance settings do not rebuild it.
     */
    private static class DataModelMomento {
        /**
         * Mask of the two options that control the null-model and zero-data messages.
         */
        private static final long dataOptions = GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED
                | GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED;

        private int missingPolicy;

        private boolean missingResponseEnabled;

        private int uniformPolicy;

        private int outsideMarkerLabelContent;

        private long customOptions;

        public DataModelMomento() {
        }

        public DataModelMomento(LineChartModel lineGraphModel) {
            this.apply(lineGraphModel);
        }

        public void apply(LineChartModel lineChartModel) {
            // Only the masked bits are stored, so other custom options never count as a data
            // change.
            this.customOptions = lineChartModel.getCustomOptions() & dataOptions;
            this.missingResponseEnabled = lineChartModel.isMissingResponseEnabled();
            this.uniformPolicy = lineChartModel.getUniformPolicy();
            this.missingPolicy = lineChartModel.getMissingPolicy();
            this.outsideMarkerLabelContent = lineChartModel.getOutsideMarkerLabelContent();
        }

        /**
         * With a source, a change in missing policy, uniform policy, missing-response flag or
         * marker label content calls for a rebuild. Without a source only the masked options
         * count. Example: a null data model gives no source, and turning on the null-model message
         * option changes the masked bits, so the rebuild throws and the chart shows the message.
         */
        public boolean isApplyDataModel(LineChartModel lineChartModel, DataSource dataSource) {
            boolean flag = false;

            if (dataSource != null) {
                flag = this.missingPolicy != lineChartModel.getMissingPolicy()
                        || this.uniformPolicy != lineChartModel.getUniformPolicy()
                        || this.missingResponseEnabled != lineChartModel.isMissingResponseEnabled()
                        || this.outsideMarkerLabelContent != lineChartModel
                                .getOutsideMarkerLabelContent();
            } else {
                flag = this.customOptions != (lineChartModel.getCustomOptions() & dataOptions);
            }

            return flag;
        }

        /**
         * Besides the class check and equality of all five recorded fields, the result also
         * requires super.equals(momento) to be true.
         */
        public boolean equals(Object object) {
            boolean flag = false;

            if (this == object) {
                flag = true;
            } else if (object == null || getClass().equals(object.getClass()) == false) {
            } else {
                DataModelMomento momento = (DataModelMomento) object;

                flag = (this.customOptions == momento.customOptions)
                        && (this.missingResponseEnabled == momento.missingResponseEnabled)
                        && (this.uniformPolicy == momento.uniformPolicy)
                        && (this.missingPolicy == momento.missingPolicy)
                        && (this.outsideMarkerLabelContent == momento.outsideMarkerLabelContent)
                        && super.equals(momento);
            }

            return flag;
        }
    }
}
