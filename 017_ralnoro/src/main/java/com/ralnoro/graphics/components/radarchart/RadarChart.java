/*
 * Radar chart component that joins a graph model, a data model and a drawing matrix. The
 * constructor wires a RadarChartMatrixModel carrying the role keys into a RadarChartMatrix,
 * installs a RadarChartModel, styles it and seeds three hidden reference lines. When data must be
 * rebuilt, applyDataModel turns a table or OLAP data model into a DataSource, fills its column,
 * row, category, subgroup and response roles, filters rows by the missing-value policy and hands
 * the result to the matrix. DataModelMomento keeps the data-relevant graph options used for the
 * last build, so applyGraphModel can choose between a full data rebuild and a plain reconstruct of
 * the matrix.
 */
package com.ralnoro.graphics.components.radarchart;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.util.cell.AnalysisVariableDefinition;
import com.ralnoro.graphics.util.cell.ClassificationVariableDefinition;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.FreqVariableDefinition;
import com.ralnoro.graphics.util.cell.TableModelVariableFactory;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.radarchart.RadarChartMatrix;
import com.ralnoro.graphics.util.cell.radarchart.RadarChartMatrixModel;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.List;
import java.util.Locale;

import javax.swing.table.TableModel;

public class RadarChart extends Graph {
    
    private transient RadarChartModel      radarChartModel;
    private transient RadarChartDataModel  dataModel;
    private transient RadarChartMatrix     matrix;
    private transient RadarChartMatrixModel matrixModel;
        
    /**
     * Snapshot of the missing policy and the null/zero message options that were in force when the
     * data source was last built; applyGraphModel compares it with the current graph model.
     */
    final DataModelMomento dataModelMomento = new DataModelMomento();
    
    public RadarChart() {
        this(null, null);
    }
    
    public RadarChart(RadarChartDataModel model) {
        this(model, null);
    }
    
    
    public RadarChart(RadarChartDataModel model, GraphStyle graphStyle) {
        // The matrix model must exist before setGraphModel runs, because setGraphModel passes the
        // new chart model straight to it.
        matrixModel = new RadarChartMatrixModel();
      //Assign role tags
  		matrixModel.setColumnRole(COLUMN);
  		matrixModel.setRowRole(ROW);
  		matrixModel.setCategoryRole(CATEGORY);
  		matrixModel.setSubgroupRole(SUBGROUP);
  		matrixModel.setResponseRole(RESPONSE);
        
        // The matrix draws from matrixModel; it is installed as the displayed graph only at the
        // end of the constructor.
        matrix = new RadarChartMatrix();
        matrix.setModel(matrixModel);
        
        setGraphModel(new RadarChartModel());
        
        // Must follow setGraphModel because applyGraphStyle writes into radarChartModel; a null
        // style falls back to the default style.
        applyGraphStyle(graphStyle != null ? graphStyle : getDefaultGraphStyle());
        // make the default RadarChart model match the data model's initial aplyDataModel state
        dataModelMomento.apply(radarChartModel);
        
        //Code to instantiate an array of ReferenceLineModels.
        ReferenceLineModel [] references = new ReferenceLineModel [3];
        
        // Spacing that spreads the lines evenly from 0 to 1: with three lines it is 1/(3-1) = 0.5,
        // giving positions 0, 0.5 and 1.0.
        double totalValue =  1/ (double) (references.length - 1);
        for (int i = 0; i < references.length; i++) {
    		references[i] = new ReferenceLineModel();
    		references[i].setPosition(i * totalValue);
    		// All reference lines start hidden; callers switch them on through the axis model.
    		references[i].setVisible(false);
    	}
        
        getGraphModel().getAxisModel().setReferenceLineModels(references);
        
        // if designTime create a sample model
        if (designTime) {
            // At design time the matrix gets a sample data source built from Util's design-time
            // table, with its Category and Response columns mapped to the roles; an
            // IllegalStateException leaves the matrix without this sample.
            try {
                DataSource dataSource = new DataSource(
                        new TableModelVariableFactory(new Util.DesignTimeChartTableData(), getLocale()), true,
                        true);
                // Use default column data from util table for auto generated data source
                String categoryDisplayString = "Category";
                String responseDisplayString = "Response";

                dataSource.setVariableDefinition(CATEGORY,
                        Util.newVariableDefinition(new ClassificationVariable(categoryDisplayString))); 
                dataSource.setVariableDefinition(RESPONSE,
                        Util.newVariableDefinition(new AnalysisVariable(responseDisplayString)));
                matrix.setDataSource(dataSource);
            } catch (IllegalStateException e) {

            }
        }
        
        // Only a non-null model is installed here; with none the data model stays null.
        if (model != null) {
            setDataModel(model);
        }

        setGraph(matrix);
    }
    
    public void prepareToPaint() {
        matrix.prepareToPaint();
    }
    
    public void setAutoRepaintEnabled(boolean autoRepaintEnabled) {
        matrix.setAutoRepaintEnabled(autoRepaintEnabled);
    }
    
    public boolean isAutoRepaintEnabled() {
        return matrix.isAutoRepaintEnabled();
    }
    
    /**
     * Replaces the chart model in the base class, in this field and in the matrix model, then
     * notifies listeners with the old and new model.
     */
    public final void setGraphModel(RadarChartModel model)
            throws IllegalArgumentException {
        
        super.setGraphModel(model);
        RadarChartModel old = radarChartModel;
        radarChartModel = model;
        matrixModel.setRadarChartModel(radarChartModel);
        
        firePropertyChange("graphModel", old, model);
    }

    public final RadarChartModel getGraphModel() { return radarChartModel; }
    
    /**
     * Only stores the model and fires "dataModel"; the data source is built in applyDataModel.
     */
    public void setDataModel(RadarChartDataModel model) {
        RadarChartDataModel old = dataModel;
        dataModel = model;
        firePropertyChange("dataModel", old, dataModel);
    }

    public RadarChartDataModel getDataModel() {
        return dataModel;
    }

    protected void applyDataModel() {
        // matrix is null until the constructor builds it, so a call that arrives earlier does
        // nothing.
        if (matrix == null)
            return;
        // Records the options used for this build so that later applyGraphModel calls can detect
        // data-relevant changes.
        dataModelMomento.apply(radarChartModel);
        
        try {
            DataSource ds = _newDataSource(dataModel, radarChartModel, getLocale());
            matrix.setDataSource(ds);
        } catch (Util.ComponentsMessageException e) {
            // A message exception is shown by the matrix as text in place of the chart.
            matrix.setDataSource(null, e.getLocalizedMessage());
        } catch (RuntimeException e) {
            // Any other runtime failure clears the matrix data before rethrowing, so no stale data
            // stays on screen.
            matrix.setDataSource(null);
            throw (e);
        }
    }
    
    /**
     * Removes unusable rows from a freshly built data source according to the chart's missing
     * policy; a null data source is ignored.
     */
    private static void _applyDataSouirceWhereProcessing(DataSource ds, RadarChartModel graphModel) {
        if(ds != null) {
            switch(graphModel.getMissingPolicy()) {
            // AUTOMATIC drops only rows whose category is missing; FALSE drops rows missing any
            // classification role; any other policy keeps all classification rows.
            case GraphConstants.AUTOMATIC:
                ds.removeIfAnyMissing(new Object[]{CATEGORY});
            break;
            case GraphConstants.FALSE:
                ds.removeIfAnyMissing(new Object[]{COLUMN, ROW, CATEGORY, SUBGROUP});
            }

            // Frequency responses are counts with no input value, so the all-missing response
            // filter is applied only to real analysis responses.
            if (!(ds.getVariableDefinition(RESPONSE, 0) instanceof FreqVariableDefinition)) {
                ds.removeIfAllMissing(new Object[]{RESPONSE});
            }
        }
    }
    /**
     * Dispatches on the data model type; a null model yields either a "nullDataModel" message or
     * no data, depending on the custom option, and an unknown model type yields null.
     */
    private static DataSource _newDataSource(RadarChartDataModel model, RadarChartModel graphModel, Locale locale) {
        if (model == null) {
            if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED))
                throw new Util.ComponentsMessageException("nullDataModel.txt", locale);
            else
                return null; 
        } else {
            DataSource ds = null;
            if (model instanceof RadarChartTableDataModel) {
                ds = _newDataSource((RadarChartTableDataModel)model, graphModel, locale);
            } else if (model instanceof RadarChartOLAPDataModel) {
                ds = _newDataSource((RadarChartOLAPDataModel)model, graphModel, locale);
            }
            return ds;
        }
    }

    /**
     * Builds a data source from a Swing TableModel; a null table or one with no rows or no columns
     * produces either a message exception or null, depending on the matching custom option.
     */
    private static DataSource _newDataSource(RadarChartTableDataModel model, RadarChartModel graphModel, Locale locale) {
        TableModel tableModel = model.getModel();
        if (tableModel == null) {
            if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED))
                throw new Util.ComponentsMessageException("nullModel.txt", locale);
            else
                return null;
        } else if (tableModel.getColumnCount() == 0 || tableModel.getRowCount() == 0) {
            if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED))
                throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
            else
                return null;
        } else {
            // The table variable factory resolves the role variables against the table's columns,
            // using the given locale.
            DataSource dataSource = new DataSource(
                    new TableModelVariableFactory(tableModel, locale), true,
                    true);

            // Each role is set from the variable the data model supplies, with the resource name
            // and locale used when it has to report a problem.
            Util.setVariableDefinition(dataSource, COLUMN, "columnRole.txt", locale,
                    Util.newVariableDefinition(model.getColumnVariable()));
            Util.setVariableDefinition(dataSource, ROW, "rowRole.txt", locale,
                    Util.newVariableDefinition(model.getRowVariable()));

            int escapeDataRole = 2;

            Util.setVariableDefinition(dataSource, CATEGORY, "categoryRole.txt", locale, Util
                    .newVariableDefinition(model.getCategoryVariable(), escapeDataRole));
            // When no category was configured, one is picked automatically: the first string
            // column found, else a date column, else a number column, else any non-null column,
            // else column 0. For example, a table whose columns hold only numbers and dates gets
            // the date column.
            if (dataSource.getVariableDefinition(CATEGORY) == null) {

                int categoryColumn = -1;
                if (categoryColumn < 0) {
                    categoryColumn = Util.seekStringColumn(tableModel);
                    if (categoryColumn < 0) {
                        categoryColumn = Util.seekDateColumn(tableModel);
                        if (categoryColumn < 0) {
                            categoryColumn = Util.seekNumberColumn(tableModel);
                            if (categoryColumn < 0) {
                                categoryColumn = Util.seekNonNullColumn(tableModel);
                                if (categoryColumn < 0) {
                                    categoryColumn = 0;
                                }
                            }
                        }
                    }
                }

                Util
                        .setVariableDefinition(dataSource, CATEGORY, null, null, Util
                                .newVariableDefinition(new ClassificationVariable(categoryColumn),
                                        escapeDataRole));
            }
            // Subgroup and response are optional at this point; a missing response is replaced
            // below.
            Util.setVariableDefinition(dataSource, SUBGROUP, "subgroupRole.txt", locale, Util
                    .newVariableDefinition(model.getSubgroupVariable(), 10));
            Util.setVariableDefinition(dataSource, RESPONSE, "responseRole.txt", locale, Util
                    .newVariableDefinition(model.getResponseVariable(), 1));
            
            // With no response variable the chart counts rows per category through a frequency
            // definition.
            if (dataSource.getVariableDefinition(RESPONSE) == null) {
                Util.setVariableDefinition(dataSource, RESPONSE, "responseRole.txt", locale, new FreqVariableDefinition());
            }
            
            _applyDataSouirceWhereProcessing(dataSource, graphModel);
            
            return dataSource;
        }
    }

    /**
     * Builds a data source from an OLAP data set; a null or empty set behaves like the table case,
     * and a set whose graph info has no result-set metadata yields null.
     */
    private static DataSource _newDataSource(RadarChartOLAPDataModel model, RadarChartModel graphModel, Locale locale) {
        OLAPDataSetInterface olapModel = model.getModel();
        try {
            if (olapModel == null) {
                if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED))
                    throw new Util.ComponentsMessageException("nullModel.txt", locale);
                else
                    return null;
            } else if (olapModel.getCellCount() == 0) {
                if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED))
                    throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
                else
                    return null;
            } else {
                // Level names come from the OLAP variable factory attached to the data set: axis 0
                // holds the left levels, axis 1 the top levels.
                OLAPVariableFactory olapInfo = (OLAPVariableFactory) GraphOLAPDataSet.getGraphInfo(olapModel);
                if (olapInfo.getResultSetMetadata() != null) {
                    DataSource dataSource = new DataSource(new com.ralnoro.graphics.util.cell.OLAPVariableFactory(
                            olapModel, olapInfo, locale), true, false);

                    String categoryVariable = null;
                    String subgroupVariable = null;

                    List leftVariables = olapInfo.getLevelNames(0);
                    List topVariables = olapInfo.getLevelNames(1);
                    List measureNames = olapInfo.getMeasureNames();

                    // Pick the level list that supplies the category and subgroup
                    List variables = null;
                    boolean hasRaggedHierarchy;
                    // Category and subgroup come from the left levels when there are any,
                    // otherwise from the top levels, along with that axis's ragged flag.
                    if (leftVariables.size() > 0) {
                        variables = leftVariables;
                        hasRaggedHierarchy = olapInfo.isRaggedOrUnbalanced(0);
                    } else {
                        variables = topVariables;
                        hasRaggedHierarchy = olapInfo.isRaggedOrUnbalanced(1);
                    }

                    // Get subGroupVariable
                    if (model.isSubgroupEnabled() && variables.size() > 1 && measureNames.size() <= 1
                            && !hasRaggedHierarchy) {
                        // The subgroup is the innermost level, taken only when subgroups are
                        // enabled, at least two levels exist, no more than one measure is present
                        // and the hierarchy is balanced.
                        subgroupVariable = (String) variables.remove(variables.size() - 1);
                    }

                    // Get CategoryVariable
                    if (variables.size() > 0) {
                        // The category is the innermost level left over. variables is the same
                        // list object as leftVariables or topVariables, so both removals also
                        // shorten the list used for the column or row chain below. For example,
                        // left levels [A, B, C] with a subgroup give subgroup C, category B and a
                        // column chain of A alone.
                        categoryVariable = (String) variables.remove(variables.size() - 1);
                    }

                    // Without any level there is nothing to plot around the radar, so a message is
                    // raised.
                    if (categoryVariable == null)
                        throw new Util.ComponentsMessageException("RequiredCategoryDataNotFound.txt",
                                locale);

                    Util.setVariableDefinition(dataSource, CATEGORY,
                            "categoryRole.txt", locale,
                            new ClassificationVariableDefinition(categoryVariable, null, null,
                                    0));

                    if (subgroupVariable != null) {
                        Util.setVariableDefinition(dataSource, SUBGROUP,
                                "subgroupRole.txt", locale,
                                new ClassificationVariableDefinition(subgroupVariable, null, null,
                                        0));
                    }

                    // Set the column and row variables
                    if (leftVariables.size() > 0) {
                        ClassificationVariableDefinition next = null;
                        // Walks the levels backwards so each definition links to the next deeper
                        // one and the chain ends with its head at the outermost level.
                        for (int i = leftVariables.size() - 1; i >= 0; --i) {
                            String variable = (String) leftVariables.get(i);
                            next = new ClassificationVariableDefinition(variable, null, next,
                                    0);
                        }
                        Util.setVariableDefinition(dataSource, COLUMN,
                                "columnRole.txt", locale, next);
                    }

                    if (topVariables.size() > 0) {
                        ClassificationVariableDefinition next = null;
                        for (int i = topVariables.size() - 1; i >= 0; --i) {
                            String variable = (String) topVariables.get(i);
                            next = new ClassificationVariableDefinition(variable, null, next,
                                    0);
                        }
                        Util.setVariableDefinition(dataSource, ROW, "rowRole.txt",
                                locale, next);
                    }

                    // Set the response variables
                    if (measureNames.size() > 0) {
                        AnalysisVariableDefinition next = null;
                        // The loop runs once, so only the first measure becomes the response.
                        for (int i = 0; i < 1; ++i) {
                            String variable = (String) measureNames.get(i);
                            next = new AnalysisVariableDefinition(variable, olapInfo
                                    .getFormat(variable), next, 0);
                        }
                        Util.setVariableDefinition(dataSource, RESPONSE,
                                "responseRole.txt", locale, next);
                    }
                    // The same missing-value filtering as for table data is applied before
                    // returning.
                    _applyDataSouirceWhereProcessing(dataSource, graphModel);
                    return dataSource;

                }
            }
        } catch (OLAPException e) {
            // An OLAP failure becomes a message exception when that option is enabled; otherwise
            // it is written to standard error and no data source is returned.
            if (graphModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_OLPA_EXCEPTION_MESSAGE_ENABLED))
                throw new Util.ComponentsMessageException("olapExceptionEncounteredZeroDataValues.txt", locale);
            else {
                System.err.println(e.getLocalizedMessage());
                System.err.println(e.getStackTrace());
            }
        }
        return null;
    }

    /**
     * After the base class applies the graph model, data is rebuilt only when a data-relevant
     * option changed outside design time; otherwise the matrix is just reconstructed from its
     * current data.
     */
    protected void applyGraphModel() {
        super.applyGraphModel();
       
        if (designTime || !dataModelMomento.isApplyDataModel(radarChartModel, matrix.getDataSource())) {
            matrix.reconstruct();
        } else {
            applyDataModel();
        }
    }
    
    /**
     * Copies a style onto the axes, legend, axis and wall models; a null style is ignored.
     */
    public synchronized void applyGraphStyle(GraphStyle from) {
        if (from == null) return;
        // Property events are suspended while the many sub-styles change and replaced by one event
        // at the end.
        disablePropertyChange();
        super.applyGraphStyle(from);
        
        RadarChartModel graphModel = radarChartModel;
        GraphMatrixAxisModel axis = graphModel.getRowAxisModel();
        axis.getFrameLineStyle().apply(from.getFrameLineStyle());
        // Both matrix axes get AUTOMATIC frame-line visibility, whatever the style says.
        axis.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
        axis.getValueTextStyle().apply(from.getValueTextStyle());
        axis.getLabelTextStyle().apply(from.getLabelTextStyle());
        // A null background color leaves the axis's current fill unchanged.
        if (from.getRowAxisBackgroundColor() != null)
        {
            axis.setBackgroundFillColor(from.getRowAxisBackgroundColor());
        }
        axis = graphModel.getColumnAxisModel();
        axis.getFrameLineStyle().apply(from.getFrameLineStyle());
        axis.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
        axis.getValueTextStyle().apply(from.getValueTextStyle());
        axis.getLabelTextStyle().apply(from.getLabelTextStyle());
        if (from.getColumnAxisBackgroundColor() != null)
        {
            axis.setBackgroundFillColor(from.getColumnAxisBackgroundColor());
        }
        
        graphModel.getColorLegendModel().getValueTextStyle().apply( from.getValueTextStyle() );
        graphModel.getColorLegendModel().getLabelTextStyle().apply( from.getLabelTextStyle() );
        graphModel.getColorLegendModel().getBackgroundFillStyle().apply( from.getLegendBackgroundFillStyle());
        graphModel.getColorLegendModel().getFrameLineStyle().apply( from.getFrameLineStyle() );
        graphModel.getColorLegendModel().getShadowStyle().apply( from.getLegendShadowStyle() );
        
        graphModel.getAxisModel().getAxisLineStyle().apply( from.getAxisLineStyle() );
        graphModel.getAxisModel().getValueTextStyle().apply( from.getValueTextStyle() );
        graphModel.getAxisModel().getLabelTextStyle().apply( from.getLabelTextStyle());
        // Grid lines reuse the style's axis line style.
        graphModel.getAxisModel().getGridLineStyle().apply( from.getAxisLineStyle() );
        graphModel.getAxisModel().getMajorTickStyle().apply(from.getMajorTickStyle());      
        graphModel.getAxisModel().getMinorTickStyle().apply(from.getMinorTickStyle());
        graphModel.getAxisWallModel().getWallFillStyle().apply(from.getWallFillStyle());        
        graphModel.getAxisWallModel().getFloorFillStyle().apply(from.getFloorFillStyle());
        
        enablePropertyChange();
        // One catch-all event with an empty property name tells listeners that the chart as a
        // whole changed.
        firePropertyChange("", null , this);
    }
    
    /**
     * Spreads a color scheme over the same sub-models as applyGraphStyle, again firing a single
     * event; a null scheme is ignored.
     */
    public void applyColorScheme(ColorScheme cls) {
        if (cls == null)
            return;
        
        disablePropertyChange();        
        super.applyColorScheme(cls);
        Util.applyColorScheme(cls, radarChartModel.getRowAxisModel() );
        Util.applyColorScheme(cls, radarChartModel.getColumnAxisModel() );
        
        Util.applyColorScheme(cls, radarChartModel.getColorLegendModel() );
        Util.applyColorScheme(cls, radarChartModel.getAxisModel());        
        Util.applyColorScheme(cls, radarChartModel.getAxisWallModel());
        
        enablePropertyChange();
        firePropertyChange("", null , this);
    }
    
    protected void selectionChanged() {
        matrix.refresh();
    }
    
    /**
     * Registers listeners on the underlying TableModel or OLAP data set; there is never a
     * secondary model here, and an unknown or null data model passes null.
     */
    protected void updateDataModelListeners() {
        Object model = null;
        Object secondaryModel = null;
        
        if (dataModel instanceof RadarChartTableDataModel) {
            model = ((RadarChartTableDataModel) dataModel).getModel();
        } else if (dataModel instanceof RadarChartOLAPDataModel) {
            model = ((RadarChartOLAPDataModel) dataModel).getModel();
        }
        updateDataModelListeners(model , secondaryModel);
    }
    
 // holds data options with final data values so a change to these fields can trigger data to be reapplied
    private static class DataModelMomento {
        /**
         * Mask of the custom options that decide whether missing or empty data shows a message;
         * other custom option bits are ignored.
         */
        private static final long dataOptions = GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED |
                                                GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED;
        private int missingPolicy;
        private long customOptions;
        
        public DataModelMomento() {
                super();
        }
        
        public DataModelMomento(RadarChartModel graphModel) {
            super();
            apply(graphModel);
        }
        
        /**
         * Captures the masked custom options and the missing policy from the given model.
         */
        public void apply(RadarChartModel graphModel) {
            customOptions = graphModel.getCustomOptions() & dataOptions;
            missingPolicy = graphModel.getMissingPolicy();
        }
        
        /**
         * With data present only a change of missing policy needs a rebuild, because the rows must
         * be filtered again; with no data only a change in the message options matters, since it
         * decides between showing a message and showing nothing.
         */
        public boolean isApplyDataModel(RadarChartModel graphModel, DataSource matrixDataSource) {
            if (matrixDataSource != null) {
                return missingPolicy != graphModel.getMissingPolicy();
            } else {
                return customOptions != (graphModel.getCustomOptions() & dataOptions);
            }
        }
        
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj == null || !getClass().equals(obj.getClass())) {
                return false;
            }

            DataModelMomento that = (DataModelMomento) obj;
            
            return this.customOptions == that.customOptions &&
                   this.missingPolicy == that.missingPolicy &&
                   super.equals(obj);
        }
    }
    
    /**
     * Role keys shared by the matrix model roles and the data source variable definitions.
     */
    private static final String COLUMN = "columnVariable";
	private static final String ROW = "rowVariable";
	private static final String CATEGORY = "categoryVariable";
	private static final String SUBGROUP = "subgroupVariable";
	private static final String RESPONSE = "responseVariable";
	
}
