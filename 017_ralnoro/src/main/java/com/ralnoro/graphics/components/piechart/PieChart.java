/*
 * Builds a Swing pie-chart component: a table or OLAP data model is turned into a DataSource whose
 * variables are bound to named roles (column, row, category, subgroup, response, style-by,
 * selection), and that source is handed to a PieChartMatrix that draws the pies. The constructor
 * gives the matrix model those role names, installs a PieChartModel, applies a style and, at
 * design time, a sample data source. applyDataModel builds the source through the _newDataSource
 * overloads, filters missing values and installs it on the matrix, or installs a message instead
 * when a ComponentsMessageException is thrown. A DataModelMomento snapshot of the data-related
 * graph settings lets applyGraphModel choose between rebuilding the data source and only
 * reconstructing the matrix.
 */
package com.ralnoro.graphics.components.piechart;

import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ChartImageMapInfo;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.util.cell.ChartImageMapInfo2;
import com.ralnoro.graphics.util.cell.ClassificationVariableDefinition;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.FreqVariableDefinition;
import com.ralnoro.graphics.util.cell.RPFUtil;
import com.ralnoro.graphics.util.cell.SelectionVariableDefinition;
import com.ralnoro.graphics.util.cell.TableModelVariableFactory;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.piechart.PieChartMatrix;
import com.ralnoro.graphics.util.cell.piechart.PieChartMatrixModel;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.List;
import java.util.Locale;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class PieChart extends Graph {
    /**
     * Prefix for resource-bundle lookups; getExtendedBeanInfo reads "shortDescription.txt" under
     * it.
     */
    public static final String RB_KEY = "PieChart.";

    /**
     * Kept in step with matrixModel by setGraphModel, which is the only place that assigns it.
     */
    private transient PieChartModel pieChartModel;
    /**
     * May be null; applyDataModel then yields no data source, or a null-model message when that
     * custom option is on.
     */
    private transient PieChartDataModel dataModel;
    /**
     * Both matrix fields are final and built in the constructor before setGraphModel, which pushes
     * the graph model into matrixModel.
     */
    private final transient PieChartMatrix matrix;
    private final transient PieChartMatrixModel matrixModel;
    /**
     * Snapshot of the missing policy and data-related option bits as of the last data source
     * build.
     */
    private final transient DataModelMomento dataModelMomento = new DataModelMomento();

    /**
     * These role names serve both as role identifiers on matrixModel and as variable keys in each
     * DataSource, so the two must stay identical.
     */
    private static final String COLUMN = "columnVariable";
    private static final String ROW = "rowVariable";
    private static final String CATEGORY = "categoryVariable";
    private static final String STYLE_BY = "styleByVariable";
    private static final String SUBGROUP = "subgroupVariable";
    private static final String RESPONSE = "responseVariable";
    private static final String SELECTION = "selectionVariable";

    public PieChart() {
        // A null style falls back to getDefaultGraphStyle and a null data model leaves dataModel
        // unset.
        this(null, null);
    }

    public PieChart(PieChartDataModel newDataModel) {
        this(newDataModel, null);
    }

    public PieChart(PieChartDataModel newDataModel, GraphStyle graphStyle) {
        super();
        // Must precede setGraphModel at the call below, because setGraphModel calls
        // matrixModel.setPieChartModel.
        matrixModel = new PieChartMatrixModel();
        matrixModel.setColumnRole(COLUMN);
        matrixModel.setStyleByRole(STYLE_BY);
        matrixModel.setRowRole(ROW);
        matrixModel.setCategoryRole(CATEGORY);
        matrixModel.setSubgroupRole(SUBGROUP);
        matrixModel.setResponseRole(RESPONSE);
        matrixModel.setSelectionRole(SELECTION);

        matrix = new PieChartMatrix();
        matrix.setModel(matrixModel);

        // Installing the model first is required: applyGraphStyle reads pieChartModel's axis,
        // label and legend models.
        setGraphModel(new PieChartModel());
        applyGraphStyle((graphStyle == null) ? getDefaultGraphStyle() : graphStyle);
        // Snapshot taken after the style is applied, so later applyGraphModel calls compare
        // against the constructed state.
        dataModelMomento.apply(pieChartModel);
        // At design time a sample table is mapped to category, response and style-by so the
        // component shows a chart without real data.
        if (designTime) {
            // An IllegalStateException while building the sample source is swallowed, leaving the
            // matrix without sample data.
            try {
                DataSource ds = new DataSource(new TableModelVariableFactory(new Util.DesignTimeChartTableData(), getLocale()), true, true);
                ds.setVariableDefinition(CATEGORY, Util.newVariableDefinition(new ClassificationVariable("Category"), 2));
                ds.setVariableDefinition(RESPONSE, Util.newVariableDefinition(new AnalysisVariable("Response"), 1));
                ds.setVariableDefinition(STYLE_BY, Util.newVariableDefinition(new ClassificationVariable("Category", null, null, null, GraphConstants.SORT_ASCENDING), 2));
                matrix.setDataSource(ds);
            } catch (IllegalStateException ex) {
            }
        }
        if (newDataModel != null) {
            setDataModel(newDataModel);
        }
        // The matrix is attached only after its model, graph model and any data source are
        // configured.
        setGraph(matrix);
    }

    public void prepareToPaint() {
        matrix.prepareToPaint();
    }

    public void setAutoRepaintEnabled(boolean enabled) {
        matrix.setAutoRepaintEnabled(enabled);
    }

    public boolean isAutoRepaintEnabled() {
        return matrix.isAutoRepaintEnabled();
    }

    public static ExtendedBeanInfo getExtendedBeanInfo() {
        ExtendedBeanInfo beanInfo = new ExtendedBeanInfo();
        beanInfo.shortDescription = RB.getStringResource(RB_KEY, "shortDescription.txt");
        return beanInfo;
    }

    public void setLocale(Locale locale) {
        // The matrix gets the locale before super.setLocale, so it already has it when the
        // superclass applies the change.
        matrix.setLocale(locale);
        super.setLocale(locale);
    }

    /*
      DataModel management follows.
    */

    public final void setGraphModel(PieChartModel newGraphModel) throws IllegalArgumentException {
        // If super.setGraphModel throws IllegalArgumentException, pieChartModel and matrixModel
        // keep their previous model and no event fires.
        super.setGraphModel(newGraphModel);
        Object oldGraphModel = pieChartModel;
        pieChartModel = newGraphModel;
        matrixModel.setPieChartModel(pieChartModel);
        firePropertyChange("graphModel", oldGraphModel, newGraphModel);
    }

    public final PieChartModel getGraphModel() {
        return pieChartModel;
    }

    public final void setDataModel(PieChartDataModel newDataModel) {
        PieChartDataModel oldDataModel = dataModel;
        dataModel = newDataModel;
        // Only stores and announces the model; building the data source happens in applyDataModel.
        firePropertyChange("dataModel", oldDataModel, dataModel);
    }

    public final PieChartDataModel getDataModel() {
        return dataModel;
    }

    /*
      Image mapping support follows.
    */

    public final ChartImageMapInfo getImageMapInfo() {
        // Merges the matrix's per-cell image maps: each non-null entry is translated into this
        // component's coordinates, the first is copied into a new ChartImageMapInfo2 and later
        // ones are added to it. Returns null when the matrix gives null or only null entries.
        ChartImageMapInfo2 imageMapInfo = null;
        ChartImageMapInfo2[] imageMapInfos = matrix.getImageMapInfo();
        if (imageMapInfos != null) {
            for (int i = 0; i < imageMapInfos.length; i++) {
                if (imageMapInfos[i] != null) {
                    imageMapInfos[i].translate(PieChart.this);
                    if (imageMapInfo == null) {
                        imageMapInfo = new ChartImageMapInfo2(imageMapInfos[i]);
                    } else {
                        imageMapInfo.add(imageMapInfos[i]);
                    }
                }
            }
        }
        return imageMapInfo;
    }

    /*
      Misc methods follow.
    */

    protected void applyDataModel() {
        DataSource dataSource = null;
        // matrix is final, so it is null only while the constructor has not yet reached its
        // assignment; calls in that window do nothing.
        if (matrix == null) {
            return;
        }
        // Refreshes the snapshot so the next applyGraphModel compares against the settings used
        // for this build.
        dataModelMomento.apply(pieChartModel);
        try {
            dataSource = _newDataSource(dataModel, pieChartModel, getLocale(), getListSelectionListener());
            // With a rules context, exception highlighting is applied to the new source, and the
            // variable id that the rule targets within the response role is passed to the matrix
            // model; when none is found the previous identifier stays.
            if (dataModel != null && dataModel.getRulesContext() != null) {
                String beanID = RPFUtil.applyExceptionHighlighting(dataModel.getRulesContext(), dataSource);
                String varID = RPFUtil.findRuleTargetVariableNameID(dataSource, new String[]{RESPONSE}, beanID);
                if (varID != null) {
                    matrixModel.setRuleTargetIdentifier(varID);
                }
            }
        } catch (Util.ComponentsMessageException ex) {
            // Message exceptions become an on-chart message with no data; the method returns
            // without installing a source.
            matrix.setDataSource(null, ex.getLocalizedMessage());
            return;
        } catch (RuntimeException ex) {
            // Any other runtime failure clears the matrix's data source before rethrowing, so
            // stale data is not drawn.
            matrix.setDataSource(null);
            throw ex;
        }
        // Reached only on success; the source may be null (no data model, empty table), which
        // gives an empty chart.
        matrix.setDataSource(dataSource);
    }

    /**
     * Missing-value filtering: AUTOMATIC drops observations missing the category only, FALSE drops
     * those missing any of column, row, category or subgroup, and other policies keep everything.
     */
    private static void _applyDataSourceWhereProcessing(DataSource dataSource, PieChartModel graphModel) {
        if (dataSource != null) {
            switch (graphModel.getMissingPolicy()) {
                case GraphConstants.AUTOMATIC:
                    dataSource.removeIfAnyMissing(new Object[]{CATEGORY});
                    break;
                case GraphConstants.FALSE:
                    dataSource.removeIfAnyMissing(new Object[]{COLUMN, ROW, CATEGORY, SUBGROUP});
                    break;
                default:
                    break;
            }
            if (!(dataSource.getVariableDefinition(RESPONSE, 0) instanceof FreqVariableDefinition)) {
            }
        }
    }

    /**
     * Dispatches on the concrete data model type; a type that is neither table nor OLAP yields
     * null.
     */
    private static DataSource _newDataSource(PieChartDataModel dataModel, PieChartModel graphModel, Locale locale, ListSelectionListener listener) {
        if (dataModel == null) {
            if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("nullDataModel.txt", locale);
            }
            return null;
        }
        DataSource dataSource = null;
        if (dataModel instanceof PieChartTableDataModel) {
            dataSource = _newDataSource((PieChartTableDataModel)dataModel, graphModel, locale, listener);
        } else if (dataModel instanceof PieChartOLAPDataModel) {
            dataSource = _newDataSource((PieChartOLAPDataModel)dataModel, graphModel, locale, listener);
        }
        return dataSource;
    }

    /**
     * Table path: a null model or a table with zero rows or columns yields null, or a message
     * exception when the matching custom option is enabled.
     */
    private static DataSource _newDataSource(PieChartTableDataModel dataModel, PieChartModel graphModel, Locale locale, ListSelectionListener listener) {
        TableModel model = dataModel.getModel();
        if (model == null) {
            if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("nullModel.txt", locale);
            }
        } else if (model.getColumnCount() != 0 && model.getRowCount() != 0) {
            // The third argument passes the model's statistic setting, which also decides below
            // whether a missing response becomes a frequency count.
            DataSource dataSource = new DataSource(new TableModelVariableFactory(model, locale), true, dataModel.isStatisticEnabled());
            // Each user-chosen variable is bound to its role; the role resource key names the role
            // in any message.
            Util.setVariableDefinition(dataSource, COLUMN, "columnRole.txt", locale, Util.newVariableDefinition(dataModel.getColumnVariable(), 2));
            Util.setVariableDefinition(dataSource, ROW, "rowRole.txt", locale, Util.newVariableDefinition(dataModel.getRowVariable(), 2));
            Util.setVariableDefinition(dataSource, SUBGROUP, "subgroupRole.txt", locale, Util.newVariableDefinition(dataModel.getSubgroupVariable(), 10));
            Util.setVariableDefinition(dataSource, CATEGORY, "categoryRole.txt", locale, Util.newVariableDefinition(dataModel.getCategoryVariable(), 2));
            Util.setVariableDefinition(dataSource, RESPONSE, "responseRole.txt", locale, Util.newVariableDefinition(dataModel.getResponseVariable(), 1));
            // Without a category, a column is picked: string, then date, then number, then any
            // non-null column, else column 0. For a table holding only numeric columns, the string
            // and date searches return negative indexes and seekNumberColumn supplies the index.
            if (dataSource.getVariableDefinition(CATEGORY) == null) {
                int varIndex = -1;
                varIndex = Util.seekStringColumn(model);
                if (varIndex < 0) {
                    varIndex = Util.seekDateColumn(model);
                }
                if (varIndex < 0) {
                    varIndex = Util.seekNumberColumn(model);
                }
                if (varIndex < 0) {
                    varIndex = Util.seekNonNullColumn(model);
                }
                if (varIndex < 0) {
                    varIndex = 0;
                }
                Util.setVariableDefinition(dataSource, CATEGORY, null, null, Util.newVariableDefinition(new ClassificationVariable(varIndex), 2));
            }
            // Without a response, frequencies are counted when statistics are enabled; otherwise
            // the chart cannot be drawn and a message is thrown.
            if (dataSource.getVariableDefinition(RESPONSE) == null) {
                if (dataModel.isStatisticEnabled()) {  
                    Util.setVariableDefinition(dataSource, RESPONSE, "responseRole.txt", locale, new FreqVariableDefinition());
                } else {
                    throw new Util.ComponentsMessageException("RequiredResponseDataNotFound.txt", locale);
                }
            }

            // set color legend variable
            Util.setLegendVariable(dataSource, STYLE_BY, CATEGORY);

            // The selection model is shared with the source and also exposed as the selection
            // role, so selected slices can be marked.
            if (dataModel.getSelectionModel() != null) {
                dataSource.setSelectionModel(dataModel.getSelectionModel(), false);
                SelectionVariableDefinition selectionDef = new SelectionVariableDefinition("selected", dataModel.getSelectionModel(), null, 0);
                Util.setVariableDefinition(dataSource, SELECTION, null, null, selectionDef);
            }

            // Filtering runs last because it refers to role keys that must already be defined.
            _applyDataSourceWhereProcessing(dataSource, graphModel);
            return dataSource;
        } else {
            if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
            }
        }

        return null;
    }

    /**
     * OLAP path: a null data set or one with zero cells yields null or a message, as in the table
     * path.
     */
    private static DataSource _newDataSource(PieChartOLAPDataModel dataModel, PieChartModel graphModel, Locale locale, ListSelectionListener listener) {
        OLAPDataSetInterface olapDataSet = dataModel.getModel();
        try {
            if (olapDataSet == null) {
                if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
                    throw new Util.ComponentsMessageException("nullModel.txt", locale);
                }
            } else if (olapDataSet.getCellCount() == 0) {
                if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) {
                    throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
                }
            } else {
                OLAPVariableFactory vf = (OLAPVariableFactory)GraphOLAPDataSet.getGraphInfo(olapDataSet);
                // Without result set metadata no roles can be assigned, and the method falls
                // through to return null.
                if (vf.getResultSetMetadata() != null) {
                    new DataSource(new com.ralnoro.graphics.util.cell.OLAPVariableFactory(olapDataSet, vf, locale), true, false);
                    String categoryHeirarchyName = null;
                    String subgroupHeirarchyName = null;
                    DataSource dataSource = new DataSource(new com.ralnoro.graphics.util.cell.OLAPVariableFactory(olapDataSet, vf, locale), true, false);
                    // Hierarchy names for axis 0 and axis 1; names removed below become category
                    // or subgroup, and those left become column and row levels.
                    List xHeirarchyNameList = vf.getHeirarchyNames(0);
                    List yHeirarchyNameList = vf.getHeirarchyNames(1);

                    // get the measure list here
                    List measureNameList = vf.getMeasureNames();
                    // A chosen response variable narrows the measure list through validation
                    // against the variable factory.
                    if (dataModel.getResponseVariable() != null) {
                        measureNameList = Util.newValidatedList(dataModel.getResponseVariable(), measureNameList, vf, "responseRole.txt", locale);
                    }

                    int measureCount = (measureNameList != null) ? measureNameList.size() : 0;

                    // the last hierarchy on the column axis (or else the row axis) becomes the category
                    if (xHeirarchyNameList.size() > 0) {
                        categoryHeirarchyName = (String)xHeirarchyNameList.remove(xHeirarchyNameList.size()-1);
                    } else if (yHeirarchyNameList.size() > 0) { // pie needs this 
                        categoryHeirarchyName = (String)yHeirarchyNameList.remove(yHeirarchyNameList.size()-1);
                    }

                    // A subgroup is taken only when enabled and there is exactly one measure. For
                    // column hierarchies [Region, Year, Product], category is Product, subgroup
                    // Year, and Region remains as the column level; with the subgroup-first option
                    // the two names swap, giving category Year and subgroup Product.
                    if (dataModel.isSubgroupEnabled() && measureCount == 1) {
                        if (xHeirarchyNameList.size() > 0) {
                            subgroupHeirarchyName = (String)xHeirarchyNameList.remove(xHeirarchyNameList.size()-1);
                        } else if (yHeirarchyNameList.size() > 0) {
                            subgroupHeirarchyName = (String)yHeirarchyNameList.remove(yHeirarchyNameList.size()-1);
                        }

                        if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_OLAP_PIE_CHART_ASSIGN_SUBGROUP_HIERARCHY_FIRST) && (subgroupHeirarchyName != null)) {
                            // swap the names so the subgroup takes the first assigned hierarchy
                            String tmp = subgroupHeirarchyName;
                            subgroupHeirarchyName = categoryHeirarchyName;
                            categoryHeirarchyName = tmp;
                        }
                    }

                    // An OLAP pie requires a category hierarchy; without one a message exception
                    // is thrown.
                    if (categoryHeirarchyName != null) {
                        Util.setVariableDefinition(dataSource, CATEGORY, "categoryRole.txt", locale, new ClassificationVariableDefinition(categoryHeirarchyName, null, null, 0));
                        Util.setLegendVariable(dataSource, STYLE_BY, CATEGORY);
                        // When a subgroup exists, style-by is set again, this time from SUBGROUP.
                        if (subgroupHeirarchyName != null) {
                            Util.setVariableDefinition(dataSource, SUBGROUP, "subgroupRole.txt", locale, new ClassificationVariableDefinition(subgroupHeirarchyName, null, null, 0));
                            Util.setLegendVariable(dataSource, STYLE_BY, SUBGROUP);
                        }

                        // The loop runs backwards, passing the previously built definition into
                        // each new one, so the result begins at the first remaining name and
                        // chains to the last; for [Region, Country] the Region definition wraps
                        // Country.
                        if (xHeirarchyNameList.size() > 0) {
                            ClassificationVariableDefinition levelDef = null;
                            for (int i = xHeirarchyNameList.size()-1; i >= 0; i--) {
                                String heirarchyName = (String)xHeirarchyNameList.get(i);
                                levelDef = new ClassificationVariableDefinition(heirarchyName, null, levelDef, 0);
                            }
                            Util.setVariableDefinition(dataSource, COLUMN, "columnRole.txt", locale, levelDef);
                        }

                        if (yHeirarchyNameList.size() > 0) {
                            ClassificationVariableDefinition levelDef = null;
                            for (int i = yHeirarchyNameList.size()-1; i >= 0; i--) {
                                String heirarchyName = (String)yHeirarchyNameList.get(i);
                                levelDef = new ClassificationVariableDefinition(heirarchyName, null, levelDef, 0);
                            }
                            Util.setVariableDefinition(dataSource, ROW, "rowRole.txt", locale, levelDef);
                        }

                        // Measures are bound only when at least one exists, and selection needs
                        // them, since selections are mapped per measure.
                        if (measureCount > 0) {
                            Util.setOLAPMeasures(dataSource, vf, RESPONSE, measureNameList, "responseRole.txt", locale); 
                            if (dataModel.getSelectionModel() != null) {
                                ListSelectionModel selectionModel = dataModel.getSelectionModel();
                                dataSource.setSelectionModel(selectionModel, false);
                                Util.setOLAPSelections(dataSource, selectionModel, SELECTION, measureNameList);
                            }
                        }
                        _applyDataSourceWhereProcessing(dataSource, graphModel);
                        return dataSource;
                    } else {
                        throw new Util.ComponentsMessageException("RequiredCategoryDataNotFound.txt", locale);
                    }
                }
            }
        } catch (OLAPException ex) {
            if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_OLPA_EXCEPTION_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("olapExceptionEncounteredZeroDataValues.txt", locale);
            } else {
                System.err.println(ex.getLocalizedMessage());
                System.err.println(ex.getStackTrace());
            }
            return null; // create a chart with no data values
        }
        // Reached for a null data set, zero cells or missing metadata when the matching messages
        // are disabled.
        return null;
    }

    /**
     * super.applyGraphModel runs first; a full data rebuild happens only outside design time and
     * only when the snapshot reports a data-related change, otherwise the matrix just reconstructs
     * from its current source.
     */
    protected void applyGraphModel() {
        super.applyGraphModel();

        // At design time the sample source from the constructor is kept, so no rebuild is
        // attempted.
        if (!designTime && dataModelMomento.isApplyDataModel(pieChartModel, matrix.getDataSource())) {
            applyDataModel();
        } else {
            matrix.reconstruct();
        }
    }

    /**
     * Property-change events are suppressed while the many sub-styles are copied, then one event
     * announces the whole change.
     */
    public final void applyGraphStyle(GraphStyle graphStyle) {
        if (graphStyle == null) {
            return;
        }
        disablePropertyChange();
        super.applyGraphStyle(graphStyle);

        // Row and column axes get the same treatment, each with its own background color.
        GraphMatrixAxisModel axisModel = pieChartModel.getRowAxisModel();
        axisModel.getFrameLineStyle().apply(graphStyle.getFrameLineStyle());
        // The frame visibility policy is forced to AUTOMATIC after copying, replacing whatever
        // policy the style carried.
        axisModel.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
        axisModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        axisModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        // The background fill changes only when the style supplies a color; otherwise the existing
        // fill stays.
        if (graphStyle.getRowAxisBackgroundColor() != null) {
            axisModel.setBackgroundFillColor(graphStyle.getRowAxisBackgroundColor());
        }

        axisModel = pieChartModel.getColumnAxisModel();
        axisModel.getFrameLineStyle().apply(graphStyle.getFrameLineStyle());
        axisModel.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
        axisModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        axisModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        if (graphStyle.getColumnAxisBackgroundColor() != null) {
            axisModel.setBackgroundFillColor(graphStyle.getColumnAxisBackgroundColor());
        }

        // Response, donut-hole and subgroup labels use the label text style, while slice labels
        // and subgroup values use the value text style.
        pieChartModel.getResponseLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        pieChartModel.getDonutHoleLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        pieChartModel.getSubgroupLabelModel().getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        pieChartModel.getSubgroupLabelModel().getValueTextStyle().apply(graphStyle.getValueTextStyle());
        pieChartModel.getInsideSliceLabelTextStyle().apply(graphStyle.getValueTextStyle());
        pieChartModel.getOutsideSliceLabelTextStyle().apply(graphStyle.getValueTextStyle());

        pieChartModel.getLegendModel().getValueTextStyle().apply(graphStyle.getValueTextStyle());
        pieChartModel.getLegendModel().getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        pieChartModel.getLegendModel().getBackgroundFillStyle().apply(graphStyle.getLegendBackgroundFillStyle());
        pieChartModel.getLegendModel().getFrameLineStyle().apply(graphStyle.getFrameLineStyle());
        pieChartModel.getLegendModel().getShadowStyle().apply(graphStyle.getLegendShadowStyle());

        enablePropertyChange();
        // The event has an empty property name and this component as its new value, signalling a
        // bulk change.
        firePropertyChange("", null, this);
    }

    /**
     * Like applyGraphStyle, it batches the changes under a single property-change event.
     */
    public void applyColorScheme(ColorScheme colorScheme) {
        if (colorScheme == null) {
            return;
        }
        disablePropertyChange();
        super.applyColorScheme(colorScheme);

        // apply background gradient
        Util.applyColorScheme(colorScheme, pieChartModel.getRowAxisModel());
        Util.applyColorScheme(colorScheme, pieChartModel.getColumnAxisModel());
        Util.applyColorScheme(colorScheme, pieChartModel.getLegendModel());

        // apply value text
        Util.applyColorSchemeToValueText(colorScheme, pieChartModel.getInsideSliceLabelTextStyle());
        Util.applyColorSchemeToValueText(colorScheme, pieChartModel.getSubgroupLabelModel().getValueTextStyle());

        // apply label text
        Util.applyColorSchemeToLabelText(colorScheme, pieChartModel.getSubgroupLabelModel().getLabelTextStyle());
        Util.applyColorSchemeToLabelText(colorScheme, pieChartModel.getDonutHoleLabelTextStyle());
        Util.applyColorSchemeToLabelText(colorScheme, pieChartModel.getOutsideSliceLabelTextStyle());
        Util.applyColorSchemeToLabelText(colorScheme, pieChartModel.getResponseLabelTextStyle());

        enablePropertyChange();
        firePropertyChange("", null, this);
    }

    /**
     * The matrix is refreshed before repaint so the new selection state is drawn.
     */
    protected void selectionChanged() {
        matrix.refresh();
        repaint();
    }

    /**
     * Passes the underlying table or OLAP model and its selection model on for listener
     * registration; a null or unrecognised data model passes null for both.
     */
    protected void updateDataModelListeners() {
        Object dataModelHandle = null;
        ListSelectionModel selectionModel = null;
        if (dataModel instanceof PieChartTableDataModel) {
            PieChartTableDataModel model = (PieChartTableDataModel)dataModel;
            dataModelHandle = model.getModel();
            selectionModel = model.getSelectionModel();
        } else if (dataModel instanceof PieChartOLAPDataModel) {
            PieChartOLAPDataModel model = (PieChartOLAPDataModel) dataModel;
            dataModelHandle = model.getModel();
            selectionModel = model.getSelectionModel();
        }
        updateDataModelListeners(dataModelHandle, selectionModel);
    }

	/*
	 * Remembers the graph model settings that affect data source construction.
	 */
	private static class DataModelMomento {
		/**
		 * Mask keeping only the three custom option bits that affect data source construction;
		 * other option changes never force a rebuild.
		 */
		private static final long dataOptions = (GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED | GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED | GraphConstants.CUSTOM_OPTION_OLAP_PIE_CHART_ASSIGN_SUBGROUP_HIERARCHY_FIRST);
		private int missingPolicy;
		private long customOptions;

		public DataModelMomento() {
			super();
		}

		public DataModelMomento(PieChartModel graphModel) {
			super();
			apply(graphModel);
		}

		public void apply(PieChartModel graphModel) {
			// Masks the options so later comparisons ignore bits that do not affect the data
			// source.
			customOptions = (graphModel.getCustomOptions() & dataOptions);
			missingPolicy = graphModel.getMissingPolicy();
		}

		/**
		 * With a source present, only a missing-policy change triggers a rebuild; with none, only
		 * a change in the masked option bits does. For example, turning on the null-model message
		 * while no source exists causes a rebuild that shows the message.
		 */
		public boolean isApplyDataModel(PieChartModel graphModel, DataSource dataSource) {
			if (dataSource != null) {
				return (missingPolicy != graphModel.getMissingPolicy());
			} else {
				return (customOptions != (graphModel.getCustomOptions() & dataOptions));
			}
		}

		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object == null || !getClass().equals(object.getClass())) {
				return false;
			} else {
				DataModelMomento dataModelMomento = (DataModelMomento) object;
				return this.customOptions == dataModelMomento.customOptions && this.missingPolicy == dataModelMomento.missingPolicy && super.equals(dataModelMomento);
			}
		}
	}
}
