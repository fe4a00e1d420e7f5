/*
 * Turns a user bar-chart data model, either table based or OLAP based, into a DataSource whose
 * variable definitions are keyed by role names, and hands that source to a BarLineChartMatrix that
 * does the drawing. The constructor registers the role names with the matrix model, installs a
 * BarChartModel and a style, and at design time seeds a sample source. applyDataModel builds the
 * source through the overloaded _newDataSource methods, adds missing-response and
 * rule-highlighting handling, and gives the result or an error message to the matrix.
 * applyGraphModel compares a snapshot of data-affecting chart settings to decide between
 * rebuilding the source and only reconstructing the matrix. Styles and colour schemes are pushed
 * into the chart's sub-models while change notifications are paused, then a single catch-all
 * property change is fired.
 */
package com.ralnoro.graphics.components.barchart;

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
 * Painting, repaint control, locale and image-map queries are delegated to the matrix, while the
 * chart model and the data model are held here and copied into the matrix model or the data
 * source.
 */
public class BarChart extends Graph {

    /**
     * Prefix for resource-bundle keys, used by getExtendedBeanInfo to look up
     * "BarChart.shortDescription.txt".
     */
    public static final String RB_KEY      = "BarChart.";

    /**
     * Current chart model, replaced only through setGraphModel, which also pushes it into
     * matrixModel; applyGraphStyle, applyColorScheme and applyDataModel dereference it without a
     * null check, so the constructor installs one before calling them.
     */
    private transient BarChartModel barChartModel;

    /**
     * User data model; may be null, in which case _newDataSource returns null or throws the
     * null-model message, depending on a custom option.
     */
    private transient BarChartDataModel dataModel;

    /**
     * Renders the chart and owns the current DataSource; applyDataModel checks it for null because
     * calls can arrive before the constructor assigns it.
     */
    private final transient BarLineChartMatrix matrix;

    /**
     * Holds the role names and chart models that the matrix reads; it is built first because the
     * matrix constructor takes it.
     */
    private final transient BarLineChartMatrixModel matrixModel;

    /**
     * Snapshot of the chart settings that affect how the data source is built; it is refreshed in
     * the constructor and at the start of each applyDataModel, and compared in applyGraphModel.
     */
    private final transient DataModelMomento amMomento = new DataModelMomento();

    // data source roles
    private static final String COLUMN           = "columnVariable";
    /**
     * Each role key names a slot in the DataSource and is also registered with matrixModel in the
     * constructor, so a definition stored under one of these strings only reaches the chart if
     * both sides use the same string.
     */
    private static final String ROW              = "rowVariable";
    private static final String CATEGORY         = "categoryVariable";
    private static final String SUBGROUP         = "subgroupVariable";
    private static final String RESPONSE         = "responseVariable";
    private static final String RESPONSE2        = "response2Variable";
    /**
     * Filled only by the table-data path, from the data model's category sort variable.
     */
    private static final String CATEGORY_SORT    = "categorySortVariable";
    /**
     * Filled either by linking it to the subgroup for the legend or by an explicit style-by
     * variable, never by both, because a subgroup suppresses the explicit style-by.
     */
    private static final String STYLE_BY         = "styleByVariable";
    private static final String OUTSIDE_BAR_LABEL= "outsideBarLabelVariable";
    private static final String INSIDE_BAR_LABEL = "insideBarLabelVariable";
    /**
     * Used by the table path, where the whole selection model becomes one "selected" variable.
     */
    private static final String SELECTION        = "selectionVariable";
    /**
     * Used by the OLAP path, together with BAR2_SELECTION, to attach selections per measure of the
     * first and second response lists.
     */
    private static final String BAR_SELECTION    = "barSelectionVariable";

    private static final String BAR2_SELECTION   = "bar2SelectionVariable";

    /**
     * No data model and the default style; outside design time the chart holds no data source
     * until a data model is applied.
     */
    public BarChart() {
        this(null, null);
    }

    public BarChart(BarChartDataModel dataModel) {
        this(dataModel, null);
    }

    /**
     * Order matters: the role keys must be set before the matrix is built on matrixModel, and the
     * chart model must be installed before applyGraphStyle and the snapshot read from it.
     */
    public BarChart(BarChartDataModel dataModel, GraphStyle style) {

        // base matrix model
        matrixModel = new BarLineChartMatrixModel();
        matrixModel.setColumnRole(COLUMN);
        matrixModel.setRowRole(ROW);
        matrixModel.setCategoryRole(CATEGORY);
        matrixModel.setCategorySortRole(CATEGORY_SORT);
        matrixModel.setStyleByRole(STYLE_BY);
        matrixModel.setSubgroupRole(SUBGROUP);
        matrixModel.setBarRole(RESPONSE);
        matrixModel.setBar2Role(RESPONSE2);
        matrixModel.setOutsideBarLabelRole(OUTSIDE_BAR_LABEL);
        matrixModel.setInsideBarLabelRole(INSIDE_BAR_LABEL);
        matrixModel.setSelectionRole(SELECTION);
        matrixModel.setBarSelectionRole(BAR_SELECTION);
        matrixModel.setBar2SelectionRole(BAR2_SELECTION);

        // base matrix
        matrix = new BarLineChartMatrix(matrixModel);

        // setGraphModel runs before applyGraphStyle because the style is written into
        // barChartModel's axis, legend and label sub-models.
        setGraphModel(new BarChartModel());
        // A null style falls back to getDefaultGraphStyle, so a style is always applied during
        // construction.
        applyGraphStyle((null != style) ? style : this.getDefaultGraphStyle());

        // set default data source for design time
        amMomento.apply(barChartModel);
        // At design time a sample table with one category column and one response column is shown;
        // an IllegalStateException while building it is swallowed, so construction still finishes,
        // only without sample data.
        if (designTime) {
            try {
                // Both boolean flags are true here, whereas the table path passes the data model's
                // statistic flag as the third argument.
                DataSource ds = new DataSource(
                    new TableModelVariableFactory(
                        new Util.DesignTimeChartTableData(), this.getLocale()),
                        true,
                        true);

                ds.setVariableDefinition(
                    CATEGORY,
                    Util.newVariableDefinition(
                        new ClassificationVariable("Category"),
                        2));

                ds.setVariableDefinition(
                    RESPONSE,
                    Util.newVariableDefinition(
                        new AnalysisVariable("Response"),
                        1));

                // set data source
                matrix.setDataSource(ds);
            } catch (IllegalStateException e) {
                // ignore
            }
        }

        // set the user defined data model
        if (null != dataModel) {
            // setDataModel only stores the model and fires a "dataModel" property change; this
            // constructor does not call applyDataModel itself.
            this.setDataModel(dataModel);
        }

        // Registers the matrix with the base Graph as the last step, once its model, style and any
        // design-time source are in place.
        this.setGraph(matrix);
    }

    /**
     * Forwards to the matrix, which holds the drawing state.
     */
    public void prepareToPaint() {
        matrix.prepareToPaint();
    }

    /**
     * The repaint flag lives only in the matrix; this component keeps no copy.
     */
    public void setAutoRepaintEnabled(boolean enabled) {
        matrix.setAutoRepaintEnabled(enabled);
    }

    /**
     * Reads the flag back from the matrix, so it always matches setAutoRepaintEnabled.
     */
    public boolean isAutoRepaintEnabled() {
        return matrix.isAutoRepaintEnabled();
    }

    /**
     * Bean metadata with only a localized short description, looked up with the RB_KEY prefix.
     */
    public static ExtendedBeanInfo getExtendedBeanInfo() {

        ExtendedBeanInfo beanInfo = new ExtendedBeanInfo();
        // The key resolves to "BarChart.shortDescription.txt" in the shared resource bundle RB.
        beanInfo.shortDescription = RB.getStringResource(RB_KEY, "shortDescription.txt");

        return beanInfo;
    }

    /**
     * The matrix gets the new locale as well as this component, so text drawn by the matrix
     * follows it.
     */
    public void setLocale(Locale l) {
        matrix.setLocale(l);
        super.setLocale(l);
    }

    /**
     * After the base class accepts the model, both the model and its bar-line sub-model are pushed
     * into matrixModel, and then a "graphModel" change carrying the old and the new model is
     * fired.
     */
    public final void setGraphModel(BarChartModel model) throws IllegalArgumentException {
        super.setGraphModel(model);

        BarChartModel oldModel = barChartModel;
        barChartModel = model;
        matrixModel.setGraphModel(barChartModel);
        // The matrix model keeps a separate reference to the bar-line sub-model, so replacing the
        // chart model must refresh both references.
        matrixModel.setBarLineChartModel(barChartModel.getBarLineChartModel());
        firePropertyChange("graphModel", oldModel, barChartModel);
    }

    public final BarChartModel getGraphModel() {
        return barChartModel;
    }

    /**
     * Stores the model and fires "dataModel" with the old and new values; no data source is built
     * here.
     */
    public final void setDataModel(BarChartDataModel model) {

        // save old for event
        BarChartDataModel oldModel = dataModel;

        dataModel = model;

        // fire event to notify listeners
        firePropertyChange("dataModel", oldModel, dataModel);
    }

    public final BarChartDataModel getDataModel() {
        return dataModel;
    }

    /**
     * Rebuilds the matrix's data source from dataModel and the current chart settings. When the
     * response is not a frequency count, the data structure code is not 1, and missing responses
     * are not enabled, missing values are dropped in one of two ways: matrix-level removal if the
     * uniform policy is not FALSE and the category has no explicit sort, otherwise removal of rows
     * whose two responses are both missing. For example, uniform policy AUTOMATIC with an unsorted
     * category selects matrix-level removal, while a category sorted ascending selects
     * removeIfAllMissing.
     */
    protected void applyDataModel() {

        // Returns without touching the snapshot or the source when called before the constructor
        // has assigned the matrix.
        if (null == matrix) {
            // not initialized yet
            return;
        }

        // The snapshot is taken before the build, so even if the build throws, applyGraphModel
        // will not rebuild again for the same settings.
        amMomento.apply(barChartModel);

        try {
            // copy values from user defined data model to data source
            DataSource ds = _newDataSource(dataModel, barChartModel, getLocale());

            if (null != ds) {
                // reset so that the default remove missing policy applies
                matrixModel.setMatrixRemoveMissingEnabled(null);

                // handle missing responses for non-frequency responses on non-table structured data
                Object responseVar = ds.getVariableDefinition(RESPONSE,0);
                // Frequency responses and data with structure code 1 skip this block, as does a
                // model that keeps missing responses.
                if( !(responseVar instanceof FreqVariableDefinition) &&
                    !(ds.getVariableFactory().getDataStructure() == 1) &&
                    !barChartModel.isMissingResponseEnabled()) {

                    // check whether the category has an explicit sort
                    VariableDefinition vdCategory = ds.getVariableDefinition(CATEGORY,0);
                    // The category counts as unsorted when it has no definition, no sort value, or
                    // SORT_NONE.
                    boolean isCategoryNone = (null == vdCategory || vdCategory.getSort() == null || vdCategory.getSort().intValue() == GraphConstants.SORT_NONE);

                    // Only a uniform policy of FALSE counts as "none"; every other value lets the
                    // matrix-level removal apply.
                    boolean isUniformNone = (barChartModel.getUniformPolicy() == GraphConstants.FALSE);
                    if (!isUniformNone && isCategoryNone) {
                        // The override makes the matrix drop missing responses itself instead of
                        // the source removing rows, which keeps the row set unchanged while
                        // categories are unsorted.
                        matrixModel.setMatrixRemoveMissingEnabled(Boolean.TRUE); // override default policy
                    }
                    else {
                        // remove if all missing
                        ds.removeIfAllMissing(new Object[]{RESPONSE,RESPONSE2});
                    }
                }

                // With a rules context, exception highlighting is applied to the source, and the
                // returned command is used to find which of the two response roles the rule
                // targets.
                if (null != dataModel && dataModel.getRulesContext()!=null ) {
                    String command = RPFUtil.applyExceptionHighlighting( dataModel.getRulesContext(), ds );
                    String varname = RPFUtil.findRuleTargetVariableNameID( ds, new String[]{ RESPONSE,RESPONSE2 }, command );
                    // The identifier is only set when a target is found; a null result leaves the
                    // matrix model's existing identifier in place.
                    if (null != varname) {
                        matrixModel.setRuleTargetIdentifier(varname);
                    }
                }
            }

            // apply data source to matrix
            matrix.setDataSource(ds);

        } catch (Util.ComponentsMessageException e) {
            // Message exceptions are expected validation outcomes; the matrix is cleared and shows
            // the localized message in place of a chart.
            matrix.setDataSource(null, e.getLocalizedMessage());
        } catch (RuntimeException e) {
            // Any other runtime failure also clears the source, so the matrix never keeps stale
            // data, and is then propagated to the caller.
            matrix.setDataSource(null);
            throw e; // rethrow
        }
    }

    /**
     * Drops observations by missing classification values according to the model's missing policy;
     * both builders call it last, after every role has its definition.
     */
    private static void _applyDataSourceWhereProcessing(DataSource ds, BarChartModel model) {

        if (null == ds) {
            return;
        }

        // AUTOMATIC drops only observations whose category is missing; FALSE drops those missing
        // any of column, row, category or subgroup; any other policy keeps all of them.
        int missingPolicy = model.getMissingPolicy();
        switch(missingPolicy) {
            case GraphConstants.AUTOMATIC:
                ds.removeIfAnyMissing(new Object[]{CATEGORY});
                break;

            case GraphConstants.FALSE:
                ds.removeIfAnyMissing(new Object[]{COLUMN, ROW, CATEGORY, SUBGROUP});
                break;

            default:
                break;
        }
    }

    /**
     * Dispatches on the runtime type of the data model; a subtype that is neither the table nor
     * the OLAP model yields null.
     */
    private static DataSource _newDataSource(BarChartDataModel dataModel, BarChartModel model, Locale locale) {

        // A null data model raises the null-data-model message only when that custom option is on;
        // otherwise the chart just has no source.
        if (null == dataModel) {
            if (model.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("nullDataModel.txt", locale);
            }
            else {
                return null;
            }
        }

        DataSource dataSource = null;

        // type of models
        if (dataModel instanceof BarChartTableDataModel) {
            dataSource = _newDataSource((BarChartTableDataModel) dataModel, model, locale);
        }
        else if (dataModel instanceof BarChartOLAPDataModel) {
            dataSource = _newDataSource((BarChartOLAPDataModel) dataModel, model, locale);
        }

        return dataSource;
    }

    /**
     * Builds a source from a Swing TableModel: it checks that the table is not empty, defines each
     * role from the data model's variables, computes data labels, fills in a default category and
     * response, adds category sort, style-by and selection, and finally removes missing values.
     */
    private static DataSource _newDataSource(BarChartTableDataModel dataModel, BarChartModel model, Locale locale) {

        // get the table model for the data model
        TableModel tableModel = dataModel.getModel();
        // A missing table gives the null-model message or null, depending on the same custom
        // option as a missing data model.
        if (null == tableModel) {

            if (model.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("nullModel.txt", locale);
            }
            else {
                return null;
            }
        }

        // Either dimension being zero counts as empty; for example, 5 columns with 0 rows gives
        // the zero-data-values message or null.
        if ((0 == tableModel.getColumnCount()) ||
            (0 == tableModel.getRowCount())) {

            if (model.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
            }
            else {
                return null;
            }
        }

        // The third argument follows the data model's statistic flag, which also decides below
        // whether a frequency response may be substituted.
        DataSource ds = new DataSource(
            new TableModelVariableFactory(tableModel, locale),
            true,
            dataModel.isStatisticEnabled());

        // Column and row split the chart into a matrix of cells; each is defined under its own
        // role with a resource key used as that role's label.
        ClassificationVariable column = dataModel.getColumnVariable();
        ClassificationVariable row    = dataModel.getRowVariable();

        Util.setVariableDefinition(ds,
            COLUMN, "columnRole.txt", locale,
            Util.newVariableDefinition(column, 2));

        Util.setVariableDefinition(ds,
            ROW,"rowRole.txt", locale,
            Util.newVariableDefinition(row, 2));

        Util.setVariableDefinition(ds,
            CATEGORY,"categoryRole.txt", locale,
            Util.newVariableDefinition(
                dataModel.getCategoryVariable(),
                2));

        // The subgroup passes 10 as the second argument, where the other classification roles pass
        // 2.
        Util.setVariableDefinition(ds,
             SUBGROUP, "subgroupRole.txt", locale,
             Util.newVariableDefinition(
                dataModel.getSubgroupVariable(),
                10));

        Util.setVariableDefinition(ds,
            RESPONSE,"responseRole.txt", locale,
            Util.newVariableDefinition(
                dataModel.getResponseVariable(),
                1));

        Util.setVariableDefinition(ds,
            RESPONSE2,"response2Role.txt", locale,
            Util.newVariableDefinition(
                dataModel.getResponse2Variable(),
                1));

        // outside bar label compute policy
        AnalysisVariable outsideAV = null;
        // Both responses are passed to the computed label variables, so percent, sum and mean
        // labels use them together.
        AnalysisVariable[] ytmp = { dataModel.getResponseVariable(), dataModel.getResponse2Variable() };

        // AUTOMATIC uses the data model's own outside-label variable; PERCENT, SUM and MEAN derive
        // an analysis variable from the responses with that statistic; any other value sets no
        // outside label.
        int olc = model.getOutsideBarLabelContent();
        switch(olc) {
            case GraphConstants.DATA_LABEL_AUTOMATIC:
                Util.setVariableDefinition(ds,
                    OUTSIDE_BAR_LABEL,"outsideBarLabelRole.txt", locale,
                    Util.newVariableDefinition(
                        dataModel.getOutsideBarLabelVariable(),
                        4));
                break;

            case GraphConstants.DATA_LABEL_PERCENT:
                outsideAV = Util.newAnalysisVaraible(ytmp, GraphConstants.STATISTIC_PERCENTAGE_SUM);
                break;

            case GraphConstants.DATA_LABEL_SUM:
                outsideAV = Util.newAnalysisVaraible(ytmp, GraphConstants.STATISTIC_SUM);
                break;

            case GraphConstants.DATA_LABEL_MEAN:
                outsideAV = Util.newAnalysisVaraible(ytmp, GraphConstants.STATISTIC_MEAN);
                break;

            default:
                // do nothing
        }

        // A derived label is stored after the switch with no label key, and is defined with 0 as
        // the second argument.
        if (null != outsideAV) {
            Util.setVariableDefinition(ds,
                OUTSIDE_BAR_LABEL, null, null,
                Util.newVariableDefinition(outsideAV, 0));
        }


        // inside bar label compute policy
        AnalysisVariable insideAV = null;

        // Same choice as for the outside label, made independently, so the two labels can show
        // different content.
        int ilc = model.getInsideBarLabelContent();
        switch(ilc) {
            case GraphConstants.DATA_LABEL_AUTOMATIC:
                Util.setVariableDefinition(ds,
                    INSIDE_BAR_LABEL,"insideBarLabelRole.txt", locale,
                    Util.newVariableDefinition(
                        dataModel.getInsideBarLabelVariable(),
                        4));
                break;

            case GraphConstants.DATA_LABEL_PERCENT:
                insideAV = Util.newAnalysisVaraible(ytmp, GraphConstants.STATISTIC_PERCENTAGE_SUM);
                break;

            case GraphConstants.DATA_LABEL_SUM:
                insideAV = Util.newAnalysisVaraible(ytmp, GraphConstants.STATISTIC_SUM);
                break;

            case GraphConstants.DATA_LABEL_MEAN:
                insideAV = Util.newAnalysisVaraible(ytmp, GraphConstants.STATISTIC_MEAN);
                break;

            default:
                // do nothing
        }

        // The derived inside label is defined with 2 as the second argument, unlike the outside
        // label's 0.
        if (null != insideAV) {
            Util.setVariableDefinition(ds,
                INSIDE_BAR_LABEL, null, null,
                Util.newVariableDefinition(insideAV, 2));
        }

        // make sure we always have classification category; if not exists then default to first String column
        Object categoryVariable = ds.getVariableDefinition(CATEGORY);
        // With no category given, the first column found is used, trying string, then date, then
        // number, then non-null columns, and finally column 0; for example, columns [Integer,
        // String] give column 1 if seekStringColumn returns it.
        if (null == categoryVariable) {

            int categoryColumn = -1;
            categoryColumn = Util.seekStringColumn(tableModel);
            if (categoryColumn < 0) {
                categoryColumn = Util.seekDateColumn(tableModel);
            }
            if (categoryColumn < 0) {
                categoryColumn = Util.seekNumberColumn(tableModel);
            }
            if (categoryColumn < 0) {
                categoryColumn = Util.seekNonNullColumn(tableModel);
            }
            if (categoryColumn < 0) {
                categoryColumn = 0;
            }

            ClassificationVariable classification = new ClassificationVariable(categoryColumn);
            Util.setVariableDefinition(ds,
                CATEGORY, null, null,
                Util.newVariableDefinition(classification, 2));
        }


        // make sure we always have response; if not exists then use frequency
        Object responseVariable = ds.getVariableDefinition(RESPONSE);
        Object response2Variable = ds.getVariableDefinition(RESPONSE2);
        // Only when neither response is defined: if statistics are off, the user must supply a
        // response, otherwise a frequency definition counts the observations.
        if (null == responseVariable && null == response2Variable) {

            if (!dataModel.isStatisticEnabled()) {
                // no response variable exists and data is not derived from user needs to correct their data
                throw new Util.ComponentsMessageException("RequiredResponseDataNotFound.txt", locale);
            }

            Util.setVariableDefinition(ds,
                RESPONSE,"responseRole.txt", locale,
                new FreqVariableDefinition());
        }

          // category sort
          Variable categorySortVariable = dataModel.getCategorySortVariable();
          // A category sort variable becomes an analysis definition whose sort order and statistic
          // depend on its type; for example, a plain column variable at index 3 with a descending
          // category gives index 3, descending, STATISTIC_SUM.
          if( null != categorySortVariable ) {
              // Ascending is used unless the sort variable itself is a classification or a
              // category variable supplies a sort.
              int categorySortOrder = GraphConstants.SORT_ASCENDING;
              if( categorySortVariable instanceof ClassificationVariable ) {
                  categorySortOrder = ((ClassificationVariable)categorySortVariable).getSort();
              }
              else if( null != dataModel.getCategoryVariable() ) {
                  categorySortOrder = dataModel.getCategoryVariable().getSort();
              }

              // An analysis variable keeps its own statistic, a classification variable gets null,
              // and any other variable is summed.
              Integer categorySortStatistic = null;
              if( categorySortVariable instanceof AnalysisVariable ) {
                  categorySortStatistic = new Integer(((AnalysisVariable) categorySortVariable).getStatistic());
              }
              else if( categorySortVariable instanceof ClassificationVariable ) {
                  // intentionally use null assuming its user defined
              }
              // assume its a column of data or user defined
              else {
                  categorySortStatistic = new Integer(GraphConstants.STATISTIC_SUM);
              }

              // The definition is keyed by column name when one is present, and by column index
              // otherwise.
              Util.setVariableDefinition(ds, CATEGORY_SORT, "categorySortRole.txt", locale,
                  ((null != categorySortVariable.getColumnName()) ?
                  (new AnalysisVariableDefinition(
                      categorySortVariable.getColumnName(),
                      categorySortVariable.getFormat(),
                      categorySortVariable.getInformat(),
                      categorySortVariable.getLabel(),
                      new Integer(categorySortOrder),
                      categorySortStatistic, null, null, null,
                      null,
                      null,
                      0))
                      :
                      (new AnalysisVariableDefinition(
                      new Integer(categorySortVariable.getColumnIndex()),
                      categorySortVariable.getFormat(),
                      categorySortVariable.getInformat(),
                      categorySortVariable.getLabel(),
                      new Integer(categorySortOrder),
                      categorySortStatistic, null, null, null,
                      null,
                      null,
                      0)))
                  );
          }


        // category subgrouping
        if (null != dataModel.getSubgroupVariable()) {
            // With a subgroup, the style-by role is linked to the subgroup for the legend, and any
            // explicit style-by variable is ignored.
            Util.setLegendVariable(ds, STYLE_BY, SUBGROUP);
        }
        else {
            // style by is only used when no subgroup is specified
            Variable styleByVariable = dataModel.getStyleByVariable();
            // An explicit style-by always sorts ascending and uses STATISTIC_LAST unless it is an
            // analysis variable with its own statistic.
            if (null != styleByVariable) {

                int styleByOrder = GraphConstants.SORT_ASCENDING;

                int styleByStatistic = GraphConstants.STATISTIC_LAST;
                if( styleByVariable instanceof AnalysisVariable ) {
                    styleByStatistic = ((AnalysisVariable) styleByVariable).getStatistic();
                }

                // As with the category sort, the column name takes precedence over the index; the
                // last argument is 2 for classification variables and 0 otherwise.
                Util.setVariableDefinition(ds, STYLE_BY,"styleByRole.txt", locale,
                    ((null != styleByVariable.getColumnName()) ?
                    (new AnalysisVariableDefinition(
                        styleByVariable.getColumnName(),
                        styleByVariable.getFormat(),
                        styleByVariable.getInformat(),
                        styleByVariable.getLabel(),
                        new Integer(styleByOrder),
                        new Integer(styleByStatistic), null, null, null,
                        null,
                        null,
                        (styleByVariable instanceof ClassificationVariable) ? // is user defined categories
                            2:
                            0
                    ))
                    :
                        (new AnalysisVariableDefinition(
                        new Integer(styleByVariable.getColumnIndex()),
                        styleByVariable.getFormat(),
                        styleByVariable.getInformat(),
                        styleByVariable.getLabel(),
                        new Integer(styleByOrder),
                        new Integer(styleByStatistic), null, null, null,
                        null,
                        null,
                        (styleByVariable instanceof ClassificationVariable) ? // is user defined categories
                            2:
                            0
                    )))
                    );
            }
        }

        // selection model
        if( null != dataModel.getSelectionModel() ) {
            // The selection model is attached to the source and also exposed as a "selected"
            // variable under the SELECTION role.
            ds.setSelectionModel(dataModel.getSelectionModel(),false);
            SelectionVariableDefinition svd = new SelectionVariableDefinition("selected", dataModel.getSelectionModel(), null, 0);
            Util.setVariableDefinition(ds, SELECTION, null, null, svd);
        }

        // Missing-value removal runs last, once every role it inspects has been defined.
        _applyDataSourceWhereProcessing(ds, model);

        return ds;
    }

    /**
     * Builds a source from an OLAP data set. Hierarchies on axes 0 and 1 act as column and row
     * lists, and the last entry is taken from them first for the subgroup, then for the category,
     * with the rest chained into the column and row roles. For example, columns [Region, Product]
     * with one measure and subgroup enabled give subgroup Product and category Region; with two
     * measures, Product becomes the category and Region the column role.
     */
    private static DataSource _newDataSource(BarChartOLAPDataModel dataModel, BarChartModel model, Locale locale) {

        // get the olap model for the data model
        OLAPDataSetInterface olapModel = dataModel.getModel();
        try {
            // Null and empty data sets follow the same custom-option rules as the table path.
            if (null == olapModel) {

                if (model.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
                    throw new Util.ComponentsMessageException("nullModel.txt", locale);
                }
                else {
                    return null;
                }
            }

            if (0 == olapModel.getCellCount()) {

                if (model.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) {
                    throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
                }
                else {
                    return null;
                }
            }

            // The source is only built when the data set's factory has result-set metadata;
            // without it, null is returned with no message.
            OLAPVariableFactory vf = (OLAPVariableFactory) GraphOLAPDataSet.getGraphInfo(olapModel);
            if (null == vf.getResultSetMetadata()) {
                return null; // unexpected error
            }

            // datasource based on olap model
            DataSource ds = new DataSource(
                new com.ralnoro.graphics.util.cell.OLAPVariableFactory(olapModel, vf, locale),
                true,
                false);

            // generate variable definitions
            //
            String subgroup = null, category = null;
            // subgroupList is declared but never assigned here.
            List subgroupList = null;

            // get hierarchy dimensions from model
            List columnList = vf.getHeirarchyNames(0);
            // Hierarchy names for axis 1, used as the row list; entries are removed from both
            // lists as roles are assigned.
            List rowList = vf.getHeirarchyNames(1);

            // get list of all measures for model
            List responseList = vf.getMeasureNames();
            // Stays null unless a response is requested, so a second response only exists when the
            // user names one.
            List response2List = null;

            // Stays null unless there is no subgroup and a style-by variable is given.
            List styleByList = null;
            // When neither response is named, every measure becomes a first response; otherwise
            // both lists are replaced by the requested measures, checked against the available
            // measures.
            if (null != dataModel.getResponseVariable() ||
                null != dataModel.getResponse2Variable()) {

                // validate requested responses against the list of measures
                List measureList = responseList;
                responseList = Util.newValidatedList(dataModel.getResponseVariable(), measureList, vf, "responseRole.txt", locale);
                response2List = Util.newValidatedList(dataModel.getResponse2Variable(), measureList, vf, "response2Role.txt", locale);
            }

            // subgroup generated for chart?
            int bars = (responseList != null) ? responseList.size() : 0;
            // bars and bars2 count the measures in each response list, treating a null list as 0.
            int bars2 = (response2List != null) ? response2List.size() : 0;
            // A subgroup is only taken when it is enabled and exactly one measure is charted in
            // total, because several measures already split each category.
            if (dataModel.isSubgroupEnabled() &&
                ((bars+bars2) == 1)) {

                if (columnList.size() > 0) {
                    // The last column hierarchy is preferred, and a row hierarchy is used only
                    // when no column hierarchy remains.
                    subgroup = (String) columnList.remove(columnList.size() - 1);
                }
                else if (rowList.size() > 0) {
                    subgroup = (String) rowList.remove(rowList.size() - 1);
                }
            }

            // style by propagated to this chart?
            if (null == subgroup && null != dataModel.getStyleByVariable()) {
                // validate style by against the list of measures
                styleByList = Util.newValidatedList(dataModel.getStyleByVariable(), vf.getMeasureNames(), vf, "styleByRole.txt", locale);
            }

            // category generated for chart?
            if (columnList.size() > 0) {
                // The category likewise comes from the last remaining column hierarchy, then from
                // the rows.
                category = (String) columnList.remove(columnList.size() - 1);
            }
            else if (rowList.size() > 0) {
                category = (String) rowList.remove(rowList.size() - 1);
            }

            // promote subgroup if only one category is available
            if (null == category && null != subgroup) {
                category = subgroup;
                subgroup = null;
            }
            else if (null == category) {
                // not possible to proceed without a category
                throw new Util.ComponentsMessageException("RequiredCategoryDataNotFound.txt", locale);
            }

            // validate roles and set
            //
            if (null != category) {
                // define
                Util.setVariableDefinition(ds,
                    CATEGORY,"categoryRole.txt", locale,
                    new ClassificationVariableDefinition(category, null, null, 0));

                // validate roles
                if (null != subgroup) {

                    // The subgroup also feeds the legend through the style-by role, so style-by
                    // measures are not used in this case.
                    Util.setVariableDefinition(ds,
                        SUBGROUP,"subgroupRole.txt", locale,
                        new ClassificationVariableDefinition(subgroup, null, null, 0));

                    // enable legend to get the subgroup measure variable
                    Util.setLegendVariable(ds, STYLE_BY, SUBGROUP);
                }
                else if (null != styleByList) {
                    // Style-by measures are used only when no subgroup was formed.
                    Util.setOLAPMeasures(ds, vf, STYLE_BY, styleByList,"styleByRole.txt", locale);
                }

                // remaining hierarchies are chained into the column and row roles
                if (columnList.size() > 0) {

                   // The loop runs from last to first, so the resulting definition is for the
                   // first remaining hierarchy and links to the next; for example, [Year, Quarter]
                   // gives Year linked to Quarter.
                   ClassificationVariableDefinition definition = null;
                   for (int i = columnList.size() - 1; i >= 0; i--) {
                       definition = new ClassificationVariableDefinition((String) columnList.get(i), null, definition, 0);
                   }
                   Util.setVariableDefinition(ds,
                        COLUMN,"columnRole.txt", locale,
                        definition);

                }

                // Remaining row hierarchies are chained the same way under the row role.
                if (rowList.size() > 0) {

                   ClassificationVariableDefinition definition = null;
                   for (int i = rowList.size() - 1; i >= 0; i--) {
                       definition = new ClassificationVariableDefinition((String) rowList.get(i), null, definition, 0);
                   }
                   Util.setVariableDefinition(ds,
                        ROW,"rowRole.txt", locale,
                        definition);
                }


                // Measures and selections are only defined when at least one measure is charted.
                if ((bars+bars2) > 0) {

                    Util.setOLAPMeasures(ds, vf, RESPONSE, responseList,"responseRole.txt", locale);
                    Util.setOLAPMeasures(ds, vf, RESPONSE2, response2List,"response2Role.txt", locale);

                    // selection model
                    if( null != dataModel.getSelectionModel() ) {
                        // The same selection model is attached to the source and then mapped per
                        // measure list onto the two bar-selection roles.
                        ListSelectionModel slm = dataModel.getSelectionModel();
                        ds.setSelectionModel(slm,false);

                        Util.setOLAPSelections(ds, slm, BAR_SELECTION, responseList);
                        Util.setOLAPSelections(ds, slm, BAR2_SELECTION, response2List);
                    }
                }
            }

            // Missing-value removal is applied after all OLAP roles are set, as on the table path.
            _applyDataSourceWhereProcessing(ds, model);

            return ds;

        } catch (OLAPException e) {
            // An OLAP failure gives a localized message when that option is on; otherwise it is
            // printed to standard error and the chart has no source.
            if (model.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_OLPA_EXCEPTION_MESSAGE_ENABLED)) {
                throw new Util.ComponentsMessageException("olapExceptionEncounteredZeroDataValues.txt", locale);
            }
            else {
                System.err.println(e.getLocalizedMessage());
                System.err.println(e.getStackTrace());
                return null;
            }
        }
    }

    /**
     * Outside design time, a change to any data-affecting setting triggers a full rebuild through
     * applyDataModel; any other change only reconstructs the matrix. For example, a missing policy
     * changing from AUTOMATIC to FALSE while a source exists triggers a rebuild, while a style
     * change does not.
     */
    protected void applyGraphModel() {

        // The base class is applied first, so its state is current before the rebuild or
        // reconstruct.
        super.applyGraphModel();

        if (!designTime && amMomento.isApplyDataModel(barChartModel, matrix.getDataSource())) {
            this.applyDataModel();
        }

        else {
            // reconstruct will pick up new graph model properties
            matrix.reconstruct();
        }
    }

    /**
     * Collects the matrix's per-cell image maps, translates each one through this component, and
     * merges them into a copy of the first non-null map; it returns null when the matrix has none.
     */
    public final ChartImageMapInfo getImageMapInfo() {
        ChartImageMapInfo2 info = null;

        ChartImageMapInfo2[] imageMaps = matrix.getImageMapInfo();
        if (null != imageMaps) {
            for (int i=0; i < imageMaps.length; i++) {
                if (null != imageMaps[i])  {
                    imageMaps[i].translate(this);
                    if (null == info) {
                        info = new ChartImageMapInfo2(imageMaps[i]);
                    }
                    else {
                        info.add(imageMaps[i]);
                    }
                }
            }
        }
        return info;
    }

    /**
     * A null scheme is ignored; otherwise the scheme is written into the axis, legend, wall and
     * label sub-models while notifications are paused, and one change event is fired at the end.
     */
    public void applyColorScheme(ColorScheme colorScheme) {
        if (null == colorScheme) {
            return;
        }

        // disable model change notifications
        disablePropertyChange();

        // base
        super.applyColorScheme(colorScheme);

        // Row and column axes are handled alongside the category and two response axes, so every
        // axis in the matrix takes the scheme.
        Util.applyColorScheme(colorScheme, barChartModel.getRowAxisModel());
        Util.applyColorScheme(colorScheme, barChartModel.getColumnAxisModel());

        Util.applyColorScheme(colorScheme, barChartModel.getLegendModel());

        Util.applyColorScheme(colorScheme, barChartModel.getCategoryAxisModel());
        Util.applyColorScheme(colorScheme, barChartModel.getResponseAxisModel());
        Util.applyColorScheme(colorScheme, barChartModel.getResponse2AxisModel());
        Util.applyColorScheme(colorScheme, barChartModel.getAxisWallModel());
        // Data-label text uses the value-text variant of the scheme for both the inside and the
        // outside label.
        Util.applyColorSchemeToValueText(colorScheme, barChartModel.getInsideBarLabelTextStyle());
        Util.applyColorSchemeToValueText(colorScheme, barChartModel.getOutsideBarLabelTextStyle());

        // enable model change notifications
        enablePropertyChange();

        // notify all previously bound models'
        firePropertyChange("", null, this);
    }

    /**
     * A null style is ignored; otherwise it is copied into every axis, legend, wall and data-label
     * style of the chart model, with notifications paused until the end so listeners see a single
     * event.
     */
    public final void applyGraphStyle(GraphStyle graphStyle) {
        if (null == graphStyle) {
            return;
        }

        // disable model change notifications
        disablePropertyChange();

        // OK, now apply graph style to models
        //
        super.applyGraphStyle(graphStyle);

        // references
        AxisModel axisCategory  = barChartModel.getCategoryAxisModel();
        AxisModel axisResponse  = barChartModel.getResponseAxisModel();
        AxisModel axisResponse2 = barChartModel.getResponse2AxisModel();
        LegendModel legend      = barChartModel.getLegendModel();

        // row & column axis
        GraphMatrixAxisModel model = barChartModel.getRowAxisModel();
        // The row and column axes take frame and text styles from the style, and a background
        // colour only when the style defines one.
        model.getFrameLineStyle().apply(graphStyle.getFrameLineStyle());
        // Frame visibility is reset to AUTOMATIC after applying the style, whatever visibility the
        // style carried.
        model.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC); // force
        model.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        model.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        if (null != graphStyle.getRowAxisBackgroundColor()) {
            model.setBackgroundFillColor(graphStyle.getRowAxisBackgroundColor());
        }

        model = barChartModel.getColumnAxisModel();
        model.getFrameLineStyle().apply(graphStyle.getFrameLineStyle());
        model.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC); // force
        model.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        model.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        if (null != graphStyle.getColumnAxisBackgroundColor()) {
            model.setBackgroundFillColor(graphStyle.getColumnAxisBackgroundColor());
        }

        // The category and both response axes each take line, text, grid and tick styles from the
        // same style entries.
        axisCategory.getAxisLineStyle().apply(graphStyle.getAxisLineStyle());
        axisCategory.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        axisCategory.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        axisCategory.getGridLineStyle().apply(graphStyle.getGridLineStyle());
        axisCategory.getMajorTickStyle().apply(graphStyle.getMajorTickStyle());
        axisCategory.getMinorTickStyle().apply(graphStyle.getMinorTickStyle());

        axisResponse.getAxisLineStyle().apply(graphStyle.getAxisLineStyle());
        axisResponse.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        axisResponse.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        axisResponse.getGridLineStyle().apply(graphStyle.getGridLineStyle());
        axisResponse.getMajorTickStyle().apply(graphStyle.getMajorTickStyle());
        axisResponse.getMinorTickStyle().apply(graphStyle.getMinorTickStyle());

        axisResponse2.getAxisLineStyle().apply(graphStyle.getAxisLineStyle());
        axisResponse2.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        axisResponse2.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        axisResponse2.getGridLineStyle().apply(graphStyle.getGridLineStyle());
        axisResponse2.getMajorTickStyle().apply(graphStyle.getMajorTickStyle());
        axisResponse2.getMinorTickStyle().apply(graphStyle.getMinorTickStyle());

        StrokeLineStyle lineStyle = null;
        // Baseline line styles may be null, in which case they are skipped.
        lineStyle = barChartModel.getResponseAxisBaselineModel().getLineStyle();
        if (null != lineStyle) {
            lineStyle.apply(graphStyle.getAxisLineStyle());
        }

        lineStyle = barChartModel.getResponse2AxisBaselineModel().getLineStyle();
        if (null != lineStyle) {
            lineStyle.apply(graphStyle.getAxisLineStyle());
        }

        // The wall and floor each take their own fill style from the style.
        barChartModel.getAxisWallModel().getWallFillStyle().apply(graphStyle.getWallFillStyle());
        barChartModel.getAxisWallModel().getFloorFillStyle().apply(graphStyle.getFloorFillStyle());

        // The legend takes text, background, frame and shadow styles, with the background and
        // shadow coming from legend-specific entries.
        legend.getValueTextStyle().apply(graphStyle.getValueTextStyle());
        legend.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
        legend.getBackgroundFillStyle().apply(graphStyle.getLegendBackgroundFillStyle());
        legend.getFrameLineStyle().apply(graphStyle.getFrameLineStyle());
        legend.getShadowStyle().apply(graphStyle.getLegendShadowStyle());

        // Both bar labels share the style's data-label text style.
        barChartModel.getOutsideBarLabelTextStyle().apply(graphStyle.getDataLabelTextStyle());
        barChartModel.getInsideBarLabelTextStyle().apply(graphStyle.getDataLabelTextStyle());

        // enable model change notifications
        enablePropertyChange();

        // notify all previously bound models'
        firePropertyChange("", null, this);
    }

    /**
     * A selection change only refreshes the matrix; the data source is not rebuilt.
     */
    protected void selectionChanged() {
        matrix.refresh();
    }

    /**
     * Finds the underlying table or OLAP model and its selection model for the current data model,
     * then passes them to the base class; any other or null data model passes two nulls.
     */
    protected void updateDataModelListeners() {
        Object model = null;
        ListSelectionModel selectionModel = null;

        if (dataModel instanceof BarChartTableDataModel) {
            BarChartTableDataModel mmodel = (BarChartTableDataModel)dataModel;
            model = mmodel.getModel();
            selectionModel = mmodel.getSelectionModel();
        }
        else if (dataModel instanceof BarChartOLAPDataModel) {
            BarChartOLAPDataModel mmodel = (BarChartOLAPDataModel)dataModel;
            model = mmodel.getModel();
            selectionModel = mmodel.getSelectionModel();
        }

        updateDataModelListeners(model, selectionModel);
    }

    /**
     * Records the chart settings that change how the data source is built, so applyGraphModel can
     * tell whether a rebuild is needed.
     */
    private static class DataModelMomento {

        /**
         * Mask of the two custom options that decide between a message and no source for null or
         * empty data.
         */
        private static final long dataOptions = GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED | GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED;

        // model
        private int missingPolicy;
        private boolean missingResponseEnabled;
        private int uniformPolicy;
        private int outsideBarLabelContent;
        private int insideBarLabelContent;

        /**
         * Holds the current custom options with every bit outside dataOptions cleared.
         */
        private long customOptions; // only data based

        public DataModelMomento() {
        }

        /**
         * Takes a snapshot of the given model at once.
         */
        public DataModelMomento(BarChartModel model) {
            this.apply(model);
        }

        /**
         * Copies the masked custom options and the five data-related settings from the model.
         */
        public void apply(BarChartModel model) {
            customOptions = model.getCustomOptions() & dataOptions; // only data based

            missingResponseEnabled = model.isMissingResponseEnabled();
            uniformPolicy = model.getUniformPolicy();
            missingPolicy = model.getMissingPolicy();
            outsideBarLabelContent = model.getOutsideBarLabelContent();
            insideBarLabelContent = model.getInsideBarLabelContent();
        }

        /**
         * With a source present, only the five data-related settings are compared; without one,
         * only the masked options are, so the rebuild can switch between a message and no chart.
         * For example, turning off the zero-data-values option while no source exists returns
         * true.
         */
        public boolean isApplyDataModel(BarChartModel model, DataSource dataSource) {

            if (null != dataSource) {
                return
                        (missingPolicy != model.getMissingPolicy()) ||
                        (uniformPolicy != model.getUniformPolicy()) ||
                        (missingResponseEnabled != model.isMissingResponseEnabled()) ||
                        (outsideBarLabelContent != model.getOutsideBarLabelContent()) ||
                        (insideBarLabelContent != model.getInsideBarLabelContent());
            }

            // w/o a datasource, validate the data set
            return (customOptions != (model.getCustomOptions()&dataOptions));
        }

        /**
         * Requires the same class, the same six snapshot fields, and also the superclass equality
         * check.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null || !this.getClass().equals(obj.getClass())) {
                return false;
            }

            DataModelMomento m = (DataModelMomento)obj;
            return
                (customOptions == m.customOptions) &&
                (missingResponseEnabled == m.missingResponseEnabled) &&
                (uniformPolicy == m.uniformPolicy) &&
                (missingPolicy == m.missingPolicy) &&
                (outsideBarLabelContent == m.outsideBarLabelContent) &&
                (insideBarLabelContent == m.insideBarLabelContent) &&
                super.equals(obj);
        }
    }
}
