/*
 * Wraps a GanttChartMatrix in a Graph bean and feeds it from a GanttChartTableDataModel. The
 * constructor gives each role name constant to the matrix model as a role. applyDataModel then
 * turns the user's TableModel into DataSource objects in up to three passes: one over the raw
 * model, one over a GanttTableModel laid out in _createColumnOrder order, and, when a parent
 * column and a root task are found, one over a TreeTableModel built by _constructTreeTableData.
 * applyGraphModel compares the table axis columns, zones and hierarchy flag with the memo fields
 * recorded by the last applyDataModel, and rebuilds the data only when they differ. Edits made in
 * the displayed table come back through tableChangePropagation into _updateDataModel, which checks
 * task and parent values before writing them to the user's model.
 */
package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.ProbeEvent;
import com.ralnoro.graphics.components.ProbeListener;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.TableAxisZone;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.VariableList;
import com.ralnoro.graphics.components.treetable.CellAction;
import com.ralnoro.graphics.components.treetable.TreeTableModel;
import com.ralnoro.graphics.components.treetable.TreeTableRow;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.SelectionVariableDefinition;
import com.ralnoro.graphics.util.cell.TableModelVariableFactory;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.ganttchart.GanttChartCell;
import com.ralnoro.graphics.util.cell.ganttchart.GanttChartMatrix;
import com.ralnoro.graphics.util.cell.ganttchart.GanttChartMatrixModel;
import com.ralnoro.graphics.util.cell.ganttchart.GanttTableDataModel;
import com.ralnoro.graphics.util.cell.ganttchart.GanttTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * The Gantt Chart bean.
 *
 */
public class GanttChart extends Graph {
    /**
     * Prefix for every resource lookup made through RB.getStringResource here: the bean short
     * description, the style-by error message and the print preview window title.
     */
    public static final String     RB_KEY = "GanttChart.";

    /**
     * Set only through setGraphModel, which also hands the same instance to matrixModel, so the
     * chart and the matrix model always share one GanttChartModel.
     */
    private transient GanttChartModel              ganttChartModel;
    /**
     * Stored by setDataModel and read by applyDataModel, _updateDataModel,
     * updateDataModelListeners and the date-axis queries; only a GanttChartTableDataModel is ever
     * turned into data.
     */
    private transient GanttChartDataModel          dataModel;
    /**
     * The displayed chart; every table, tree, print and repaint call is forwarded to it, and
     * applyDataModel swaps its data sources.
     */
    private transient GanttChartMatrix             matrix;
    /**
     * Maps each role name constant to the variable the matrix reads for that role; the names must
     * be the same strings _addVariables defines on the DataSource.
     */
    private transient GanttChartMatrixModel        matrixModel;

    /**
     * Task key (trimmed text of the task cell) to a copy of that row's cells; rebuilt by each
     * _constructTreeTableData call and read by _createTreeTableRow.
     */
    private transient HashMap                      rowDataHashMap;
    /**
     * Task key to the TreeTableRow built for it; _constructTreeTableData fills it and then looks
     * up parent keys in it to link child rows.
     */
    private transient HashMap                      taskTreeTableRowHashMap;
    /**
     * The table that _getStringValueAt reads; _constructTreeTableData points it at the table being
     * turned into a tree.
     */
    private transient TableModel                   localTableModel               = null;

    /**
     * Role names; each is both the role set on matrixModel in the constructor and the variable
     * name defined on the DataSource in _addVariables, and the fixed column layout in
     * _createColumnOrder is built from them.
     */
    private static final String                    TASK_VAR                      = "TaskVariable";
    private static final String                    DESCRIPTION_VAR               = "DescriptionVariable";
    private static final String                    SUCC_VAR                      = "SuccessorVariable";
    private static final String                    EARLY_START_VAR               = "earlyStartVariable";
    private static final String                    EARLY_FINISH_VAR              = "earlyFinishVariable";
    private static final String                    LATE_START_VAR                = "lateStartVariable";
    private static final String                    LATE_FINISH_VAR               = "lateFinishVariable";
    private static final String                    RESOURCE_START_VAR            = "resourceStartVariable";
    private static final String                    RESOURCE_FINISH_VAR           = "resourceFinishVariable";
    private static final String                    ACTUAL_START_VAR              = "actualStartVariable";
    private static final String                    ACTUAL_FINISH_VAR             = "actualFinishVariable";
    private static final String                    BASELINE_START_VAR            = "baselineStartVariable";
    private static final String                    BASELINE_FINISH_VAR           = "baselineFinishVariable";
    private static final String                    DURATION_VAR                  = "durationVariable";
    private static final String                    TARGET_VAR                    = "targetVariable";
    private static final String                    COLOR_VAR                     = "colorVariable";
    private static final String                    PARENT_VAR                    = "parentVariable";
    private static final String                    SUPPLEMENTARY_VAR             = "supplementaryVariable";
    /**
     * Used as a prefix: the actual names are datatipVariable0, datatipVariable1 and so on, one per
     * non-null data tip variable.
     */
    private static final String                    DATA_TIP_VAR                  = "datatipVariable";
    /**
     * Bound to a SelectionVariableDefinition rather than to a table column, and only when the data
     * model has a selection model.
     */
    private static final String                    SELECTION_VAR                 = "selectionVariable";
    private static final String                    MARKER_TASK_VAR               = "markerTaskVariable";
    private static final String                    MARKER_LOCATION_VAR           = "markerLocationVariable";
    private static final String                    MARKER_POSITION_VAR           = "markerPositionVariable";
    private static final String                    MARKER_SYMBOL_VAR             = "markerSymbolVariable";
    private static final String                    MARKER_TEXT_VAR               = "markerTextVariable";
    private static final String                    MARKER_SYMBOLCOLOR_VAR        = "markerSymbolColorVariable";
    private static final String                    MARKER_TEXTCOLOR_VAR          = "markerTextColorVariable";
    private static final String                    ANNO_TASK_VAR                 = "annoTaskVariable";
    private static final String                    ANNO_LOCATION_VAR             = "annoLocationVariable";
    private static final String                    ANNO_POSITION_VAR             = "annoPositionVariable";
    private static final String                    ANNO_SYMBOL_VAR               = "annoSymbolVariable";
    private static final String                    ANNO_TEXT_VAR                 = "annoTextVariable";
    private static final String                    ANNO_SYMBOLCOLOR_VAR          = "annoSymbolColorVariable";
    private static final String                    ANNO_TEXTCOLOR_VAR            = "annoTextColorVariable";
    private static final String                    REPLACE_WITH_CHILDREN_VAR     = "replaceWithChildrenVariable";
    private static final String                    STYLE_BY_VAR                  = "styleByVariable";
    private static final String                    DRAW_BAR_VAR                  = "drawBarVariable";

    /**
     * Number of data tip names defined by the last _addVariables call. _createColumnOrder appends
     * that many names, so it has to run after _addVariables. Tips [a, null, b] give 2:
     * datatipVariable0 and datatipVariable1.
     */
    private int                                    dataTipVarsCount              = 0;
    /**
     * Role names in GanttTableModel column order, as returned by _createColumnOrder.
     */
    private ArrayList columnOrder = null;
    /**
     * Column headers of the GanttTableModel; reused as the headers of the TreeTableModel so both
     * layouts keep the same column names.
     */
    private String []                                    columnNames                   = null;
    /**
     * The DataSource most recently given to the matrix. The row index converters and
     * _updateDataModel read the displayed TableModel from it, so those methods need applyDataModel
     * to have run.
     */
    private DataSource                             dataSource                    = null;
    /**
     * gtk variables in GanttTableModel column order. A displayed column index is also an index
     * into this list, which is how _updateDataModel finds the variable name of an edited column.
     */
    private ArrayList                              tableVariableList;
    /**
     * 0 when the table is flat; otherwise the root row's depth plus one, as returned by
     * getDataLevelCount.
     */
    private int currentDepth = 0;
    /**
     * Column positions of the parent and task variables in the GanttTableModel, found by
     * _getColumnNames; -1 until a matching column has been seen.
     */
    private int parentIdx = -1;
    private int taskIdx = -1;
    /**
     * The table axis state recorded at the end of applyDataModel, compared by applyGraphModel to
     * decide between a full data rebuild and matrix.reconstruct.
     */
    private boolean treeHierarchyEnabledMemo = true;
    private TableAxisZone [] zonesMemo = null;
    private TableAxisColumn [] columnsMemo = null;
    /**
     * Added to each displayed model built by applyDataModel, so cell edits in the chart's table
     * reach _updateDataModel.
     */
    private TableModelListener                     tableChangePropagation;
    /**
     * The annotation model that currently carries the parent's table model listener; kept so the
     * listener can be moved when the annotation model changes.
     */
    private TableModel                             currentAnnoModel              = null;
    int count=0;
    /**
     * Reused across applyDataModel calls: created once, then reset and refilled from the user's
     * data model on every call.
     */
    private GanttTableDataModel internalTableDataModel;
    /**
     * Set once the style-by error has been printed, so the message appears at most once per chart
     * instance.
     */
    boolean messagePrinted = false;


    /**
     * Constructs a new <code>GanttChart</code> instance with default properties.
     */
    public GanttChart() {
        // Delegates with no data model and no style; applyGraphStyle then returns at once, leaving
        // the GanttChartModel defaults in place.
        this( null, null );
    }


    /**
     * Constructs a new <code>GanttChart</code> instance with the specified
     * data model and default properties.
     *
     * @param dataModel Data model.
     */
    public GanttChart( GanttChartDataModel dataModel ) {
        // A null data model is accepted; the three-argument constructor only calls setDataModel
        // for a non-null one.
        this( dataModel, null );
    }


    /**
     * Constructs a new <code>GanttChart</code> instance with the specified
     * data model and properties.
     *
     * @param dataModel  Data model.
     * @param graphStyle Graph style.
     */
    public GanttChart( GanttChartDataModel dataModel, GraphStyle graphStyle ) {
        // Both maps exist before any tree is built; _constructTreeTableData replaces
        // rowDataHashMap but keeps adding to taskTreeTableRowHashMap.
        rowDataHashMap = new HashMap();
        taskTreeTableRowHashMap = new HashMap();
        // Create a model for the GanttChartMatrix.
        // This also provides the link between the beans model to the GTK
        // variables.
        matrixModel = new GanttChartMatrixModel();
        // Each role registered here has to match the name _addVariables uses on the DataSource;
        // the matrix finds its variables by these role names.
        matrixModel.setTaskRole( TASK_VAR );
        matrixModel.setDescriptionRole( DESCRIPTION_VAR );
        matrixModel.setSuccessorRole( SUCC_VAR );
        matrixModel.setEarlyStartRole( EARLY_START_VAR );
        matrixModel.setEarlyFinishRole( EARLY_FINISH_VAR );
        matrixModel.setLateStartRole( LATE_START_VAR );
        matrixModel.setLateFinishRole( LATE_FINISH_VAR );
        matrixModel.setResourceStartRole( RESOURCE_START_VAR );
        matrixModel.setResourceFinishRole( RESOURCE_FINISH_VAR );
        matrixModel.setActualStartRole( ACTUAL_START_VAR );
        matrixModel.setActualFinishRole( ACTUAL_FINISH_VAR );
        matrixModel.setBaselineStartRole( BASELINE_START_VAR );
        matrixModel.setBaselineFinishRole( BASELINE_FINISH_VAR );
        matrixModel.setDurationRole( DURATION_VAR );
        matrixModel.setTargetRole( TARGET_VAR );
        matrixModel.setColorRole( COLOR_VAR );
        matrixModel.setParentRole( PARENT_VAR );
        matrixModel.setDataTipRole( DATA_TIP_VAR );
        matrixModel.setSelectionRole( SELECTION_VAR );
        matrixModel.setMarkerTaskRole(MARKER_TASK_VAR);
        matrixModel.setMarkerLocationRole(MARKER_LOCATION_VAR);
        matrixModel.setMarkerPositionRole(MARKER_POSITION_VAR);
        matrixModel.setMarkerSymbolRole(MARKER_SYMBOL_VAR);
        matrixModel.setMarkerTextRole(MARKER_TEXT_VAR);
        matrixModel.setMarkerSymbolColorRole(MARKER_SYMBOLCOLOR_VAR);
        matrixModel.setMarkerTextColorRole(MARKER_TEXTCOLOR_VAR);
        matrixModel.setAnnoTaskRole(ANNO_TASK_VAR);
        matrixModel.setAnnoLocationRole(ANNO_LOCATION_VAR);
        matrixModel.setAnnoPositionRole(ANNO_POSITION_VAR);
        matrixModel.setAnnoSymbolRole(ANNO_SYMBOL_VAR);
        matrixModel.setAnnoTextRole(ANNO_TEXT_VAR);
        matrixModel.setAnnoSymbolColorRole(ANNO_SYMBOLCOLOR_VAR);
        matrixModel.setAnnoTextColorRole(ANNO_TEXTCOLOR_VAR);
        matrixModel.setReplaceWithChildrenRole(REPLACE_WITH_CHILDREN_VAR);
        matrixModel.setStyleByRole(STYLE_BY_VAR);
        matrixModel.setDrawBarRole(DRAW_BAR_VAR);


        // Create the GanttChartMatrix.
        matrix = new GanttChartMatrix();
        // The matrix model must exist before the setGraphModel call that follows, which hands it
        // the new GanttChartModel; applyGraphStyle after that needs ganttChartModel to be set
        // already.
        matrix.setModel( matrixModel );

        // Set the model used for data-to-graphic mapping.
        setGraphModel( new GanttChartModel() );

        // Intialize style.
        applyGraphStyle( graphStyle );
        // If at design time, provide some sample data.
        if( designTime ) {

            // The same format string is passed twice to each date Variable below; the sample table
            // stores all cells, dates included, as text.
            String dateFormat   = "DATE7.";
            String dateFormatCopy = dateFormat;
             // The sample DataSource goes straight to the matrix and bypasses applyDataModel, so
             // no GanttTableModel, tree or memo state is built at design time.
             DataSource dataSource = new DataSource( new TableModelVariableFactory( new SampleGanttChartTableModel(), getLocale() ), true, false );


            // Specify variables for the E2E model.
            dataSource.setVariableDefinition( TASK_VAR, Util.newVariableDefinition( new Variable( "Id" ) ) );
            // Column names here have to match SampleGanttChartTableModel's column names for the
            // sample variables to resolve.
            dataSource.setVariableDefinition( EARLY_START_VAR, Util.newVariableDefinition( new Variable( "EarlyStart", dateFormatCopy, dateFormat, "Early Start" ) ) );
            dataSource.setVariableDefinition( EARLY_FINISH_VAR, Util.newVariableDefinition( new Variable( "EarlyFinish", dateFormatCopy, dateFormat, "Early Finish" ) ) );
            dataSource.setVariableDefinition( LATE_START_VAR, Util.newVariableDefinition( new Variable( "LateStart", dateFormatCopy, dateFormat, "Late Start" ) ) );
            dataSource.setVariableDefinition( LATE_FINISH_VAR, Util.newVariableDefinition( new Variable( "LateFinish", dateFormatCopy, dateFormat, "Late Finish" ) ) );
            // The three successor columns are bound together as one VariableList under the
            // successor role, so a task can name up to three successors.
            dataSource.setVariableDefinition( SUCC_VAR, Util.newVariableDefinition( new VariableList( new String[] { "SUCC1", "SUCC2", "SUCC3" } ) ) );

            // Assign the example data source to the bars.
            matrix.setDataSource( dataSource );
        }

        // Set the data model.
        if( dataModel != null ) {
            // setDataModel only stores the model and fires the property change; it does not call
            // applyDataModel itself.
            setDataModel( dataModel );
        }

        // Set the matrix as its graph.
        setGraph( matrix );

        // Create the legend
        JComponent legend = matrix.getLegend();
        // getLegend may return null, in which case no legend is installed in the chart container.
        if( legend != null ) {
            chartContainer.setLegend( legend );
        }

        // Switch between the default and the hand cursor when probing
        addProbeListener( new ProbeListener() {
            public void probeUpdate( ProbeEvent e ) {
                // Probe event ID 1 restores the default cursor and ID 0 shows the hand cursor; any
                // other ID leaves the cursor as it is.
                if( e.getID() == 1 ) {
                    GanttChart.this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
                } else if( e.getID() == 0 ) {
                    GanttChart.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }
            }
        });

        // Create a listener to  propagate table changes
        tableChangePropagation = new TableModelListener() {
                // One listener instance is created per chart, so every displayed model it is added
                // to routes to this chart's _updateDataModel.
                public void  tableChanged(TableModelEvent e)  {
                     _updateDataModel(e);
                }
            };


    }


    /**
     * Sets the model responsible for mapping data elements to graphical
     * properties.
     */
    public final void setGraphModel( GanttChartModel graphModel ) throws IllegalArgumentException {

        // Set parent property.
        super.setGraphModel( graphModel );

        // Set local property.
        GanttChartModel oldGraphModel = this.ganttChartModel;
        // The parent is updated first, then this field, then the matrix model, so all three hold
        // the same model before the property change is fired.
        this.ganttChartModel = graphModel;
        // set up the matrixModel with the ganttChartModel here
        this.matrixModel.setGanttChartModel(this.ganttChartModel);

        // Fire property change event.
        firePropertyChange( "graphModel", oldGraphModel, this.ganttChartModel );
    }


    /**
     * Returns the model responsible for mapping data elements to graphics.
     *
     * @return The current graph model.
     */
    public final GanttChartModel getGraphModel () {
        return ganttChartModel;
    }


    /**
     * Sets the model describing the data.
     */
    public final void setDataModel( GanttChartDataModel dataModel ) {

        // Set local property.
        GanttChartDataModel oldDataModel = this.dataModel;
        // The old value is captured first so the property change event carries both the previous
        // and the new model.
        this.dataModel = dataModel;

        // Fire property change event.
        firePropertyChange( "dataModel", oldDataModel, this.dataModel );
    }


    /**
     * Returns the model describing the input data.
     *
     * @return The current data model.
     * @see GanttChart#GanttChart()
     */
    public final GanttChartDataModel getDataModel() {
        return dataModel;
    }


    /**
     * This method is invoked internally to properly initialize axes based
     * on the graph model.
     */
    protected void applyGraphModel() {
        // The parent's work runs first; the checks below then decide whether a full data rebuild
        // is needed or only a reconstruct of the matrix.
        super.applyGraphModel();

        // recreate the datasource if needed
        boolean treeHierarchyChanged = false;
        // Each flag is set by one comparison below; any one of the three being true triggers
        // applyDataModel.
        boolean zonesChanged = false;
        boolean columnsChanged = false;

        // A change of the hierarchy flag already forces a rebuild, so the column and zone
        // comparisons below are skipped once it is set.
        if (treeHierarchyEnabledMemo != ganttChartModel.getTableAxisModel().isHierarchyEnabled())
            treeHierarchyChanged = true;

        // Column-by-column comparison happens only when both the memo and the live columns exist;
        // with live columns but no memo, the else branch marks a change.
        if (!treeHierarchyChanged && (columnsMemo != null && ganttChartModel.getTableAxisModel().getColumns() != null)) {
            // A different number of columns counts as a change without looking at the individual
            // columns.
            if (columnsMemo.length != ganttChartModel.getTableAxisModel().getColumns().length)
                columnsChanged = true;
            else {
                TableAxisColumn [] cols =  ganttChartModel.getTableAxisModel().getColumns();
                // The loop stops at the first column found to differ.
                for (int i=0; i< columnsMemo.length && !columnsChanged; i++) {
                    // Variables are compared with equals only when both sides are non-null, so a
                    // null variable on either side is not counted as a change; sort, sort index,
                    // width and visibility are checked next, in that order.
                    if ((columnsMemo[i].getVariable() != null && cols[i].getVariable() != null && !columnsMemo[i].getVariable().equals(cols[i].getVariable())) )
                        columnsChanged = true;
                    else if (columnsMemo[i].getSort() != cols[i].getSort())
                        columnsChanged = true;
                    else if (columnsMemo[i].getSortIndex() != cols[i].getSortIndex())
                        columnsChanged = true;
                    else if (!columnsMemo[i].getWidth().equals(cols[i].getWidth()))
                        columnsChanged = true;
                    else if (columnsMemo[i].isVisible() != cols[i].isVisible())
                        columnsChanged = true;
                }
            }
        }
        else if (!treeHierarchyChanged && columnsMemo == null && ganttChartModel.getTableAxisModel().getColumns() != null && ganttChartModel.getTableAxisModel().getColumns().length > 0)
            columnsChanged = true;

        // Zones are compared like the columns, except that a null zone entry on exactly one side
        // also counts as a change.
        if (!treeHierarchyChanged && zonesMemo != null && ganttChartModel.getTableAxisModel().getZones() != null) {
            if (zonesMemo.length != ganttChartModel.getTableAxisModel().getZones().length)
                zonesChanged = true;
            else {
                TableAxisZone [] tmp = ganttChartModel.getTableAxisModel().getZones();
                for (int i=0; i< zonesMemo.length && !zonesChanged; i++) {
                    // A zone that is null on one side and not on the other counts as a change;
                    // when both are null nothing more is checked for that index.
                    if ((tmp[i] == null && zonesMemo[i] != null) || (tmp[i] != null && zonesMemo[i] == null))
                        zonesChanged = true;
                    // For zones present on both sides, a differing non-null variable or a
                    // differing tree level counts as a change.
                    if (tmp[i] != null && zonesMemo[i] != null) {
                        // As with columns, the variables are compared only when both are non-null.
                        if ((zonesMemo[i].getVariable() != null && tmp[i].getVariable() != null && !zonesMemo[i].getVariable().equals(tmp[i].getVariable())) )
                            zonesChanged = true;
                        else if (zonesMemo[i].getTreeLevel() != tmp[i].getTreeLevel())
                            zonesChanged = true;
                    }
                }
            }
        }
        else if ((zonesMemo == null && ganttChartModel.getTableAxisModel().getZones() != null) || (zonesMemo != null && ganttChartModel.getTableAxisModel().getZones() == null))
            zonesChanged = true;


        // A rebuild needs a data source already on the matrix and no design time. For example, a
        // new column width sets columnsChanged and calls applyDataModel, while a change to a
        // property not compared above only reconstructs the matrix.
        if (!designTime && matrix.getDataSource() != null && (treeHierarchyChanged || columnsChanged || zonesChanged) ) {
            applyDataModel();
        }
        else
            matrix.reconstruct();
    }


    /**
     * This method is invoked internally to properly initialize data elements based
     * on the data model.
     */
    protected void applyDataModel() {
        // matrix is null until the constructor assigns it, so a call before then does nothing.
        if( matrix == null ) {
            return;
        }

        // Apply the data model, if it is a table data model...
        if( dataModel instanceof GanttChartTableDataModel ) {
            // Only this data model type is applied; any other type, or null, falls through to the
            // else branch and clears the matrix's data source.
            GanttChartTableDataModel tableDataModel = ( GanttChartTableDataModel ) dataModel;
            // The user's own table; it is never displayed directly but is wrapped in DataSource
            // objects and re-laid out below.
            TableModel model = tableDataModel.getModel();
            // Stays null unless the data model supplies an annotation table; _isDefined and
            // _addVariables both treat the annotation roles differently when it is null.
            DataSource annoDataSource = null;
            // A missing table, or one with no columns, ends the method and leaves whatever the
            // matrix already shows.
            if ( (model == null) || (model.getColumnCount() <= 0) ) return;
                // The internal model is reset and refilled on each call rather than recreated.
                if (internalTableDataModel == null)
                  internalTableDataModel = new GanttTableDataModel();
                else
                  internalTableDataModel.reset();
                // Takes the role variables from the user's data model; everything after this reads
                // roles from internalTableDataModel, not from dataModel.
                internalTableDataModel.apply( tableDataModel );
                // The annotation DataSource is built over the separate annotation table and handed
                // to the matrix before the main data source exists.
                if (tableDataModel.getAnnoModel() != null) {
                    annoDataSource = new DataSource( new TableModelVariableFactory( tableDataModel.getAnnoModel(), getLocale() ), false, false );
                    matrix.setAnnoDataSource(annoDataSource);
                }
                // Table axis columns that are not bound to any role are collected as supplementary
                // variables, so they still get a column in the displayed table.
                TableAxisColumn[] columns = ganttChartModel.getTableAxisModel().getColumns();
                Variable[] supplementaryVars = null;
                if (columns!=null && columns.length>0) {
                    columnOrder = new ArrayList();
                    ArrayList supplementaryVarsList = new ArrayList();
                    Variable var = null;
                    // _isDefined decides whether the column's variable is already shown under a
                    // role, so it is not added twice.
                    for (int i=0; i<columns.length; i++) {
                        var = columns[i].getVariable();
                        if (!_isDefined( var, internalTableDataModel, annoDataSource ) )
                         supplementaryVarsList.add(var);
                    }
                    // Each supplementary variable is copied, and the copies' column names become
                    // the supplementary VariableList; the copies are also passed on so
                    // _asGanttTableModel can pair them with their columns.
                    if (supplementaryVarsList.size() > 0) {
                        String[] tvarStrings = new String[supplementaryVarsList.size()];
                        supplementaryVars = new Variable[supplementaryVarsList.size()];
                        Variable tvar = null;
                        for (int i=0; i<supplementaryVarsList.size(); i++) {
                            tvar = new Variable((Variable)supplementaryVarsList.get(i));
                            String testString = new String(tvar.getColumnName());
                            tvarStrings[i] = testString;
                            supplementaryVars[i] = tvar;
                        }
                        // Stored on the internal model so _addVariables binds the supplementary
                        // role on the next DataSource.
                        internalTableDataModel.setSupplementaryVariable( new VariableList( tvarStrings ) );
                    }
                }

                // First pass: a DataSource over the user's raw table, used only to resolve each
                // role name into gtk variables for building the GanttTableModel.
                dataSource = new DataSource( new TableModelVariableFactory( model, getLocale() ), false, false );
	        // Must run before _createColumnOrder on the next line, because it sets
	        // dataTipVarsCount, which decides how many data tip names the column order holds.
	        _addVariables( dataSource, annoDataSource, internalTableDataModel);
                columnOrder = _createColumnOrder();

                // proceed iff we have a task variable
                //  and an earlystart variable
	        com.ralnoro.graphics.util.gtk.Variable verify =  dataSource.getVariable( TASK_VAR, 0 );
	        com.ralnoro.graphics.util.gtk.Variable verify2 =  dataSource.getVariable( EARLY_START_VAR, 0 );
                // All successor variables, handed to the GanttTableModel; _asGanttTableModel
                // tracks the successor column index only when exactly one is bound.
                com.ralnoro.graphics.util.gtk.Variable [] predEst = dataSource.getVariable(SUCC_VAR);

	        // Without a task variable or an early start variable the method returns before the
	        // matrix gets this data source, so the matrix keeps its earlier data.
	        if (verify == null)
                  return;
	        if (verify2 == null)
                  return;
                // Handed to the GanttTableModel constructor and read afterwards as successor
                // column names.
                ArrayList list = new ArrayList();
                // The matrix gets the raw-table data source and the internal model now; both are
                // replaced or refined by the passes below.
                matrix.setDataSource( dataSource );
                // set the base model
                matrix.setTableDataModel( internalTableDataModel );
                TableModel model2;
                // The displayed table: one column per bound gtk variable, in columnOrder order,
                // built by _asGanttTableModel.
                model2 = _asGanttTableModel( verify, verify2, predEst, columnOrder, list, supplementaryVars );

                // check if we have successor variables
                if (list.size() > 1) {
                    // The names are copied into a String array because VariableList takes an
                    // array.
                    String [] myStrings = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        String who =new String((String)list.get(i));
                        myStrings[i] = who;
                    }
                    internalTableDataModel.setModel( model2 );
                    internalTableDataModel.setSuccessorVariable( new VariableList(myStrings) );
                }

            // now, check if we have a parent column
            TreeTableRow root = null;
            int row = 0;
                    // Second pass: role names are bound again over model2, whose columns differ
                    // from the raw table's, and this data source replaces the first one on the
                    // matrix.
                    dataSource = null;
                    dataSource = new DataSource( new TableModelVariableFactory( model2, getLocale() ), false, false );
	            _addVariables( dataSource, annoDataSource, internalTableDataModel );
                    matrix.setDataSource( dataSource );
                    // The task role must still resolve against model2; if it does not, the flat
                    // table from this pass stays on the matrix.
                    com.ralnoro.graphics.util.gtk.Variable taskVarGTK =  dataSource.getVariable( TASK_VAR, 0 );
                    if (taskVarGTK == null)
                      return;
                    // Reset so a flat table reports a data level count of 0 unless a tree is built
                    // below.
                    currentDepth = 0;
	            com.ralnoro.graphics.util.gtk.Variable parentVarGTK =  dataSource.getVariable( PARENT_VAR, 0 );
                    // A tree is attempted only when a parent variable is bound. The root row's
                    // text comes from the data model's root, the table axis model, or defaults to
                    // "Project Summary".
                    if (parentVarGTK!=null && taskVarGTK!=null) {
                      // The indices set here point into model2's columns, which are the same
                      // indices as tableVariableList; _updateDataModel depends on that match.
                      columnNames = _getColumnNames(model2, parentVarGTK, taskVarGTK );
                      if (parentIdx != -1 && taskIdx != -1){
                        String useThisRoot = null;

                        // The data model's root text, when set, names the root task.
                        if (dataModel instanceof GanttChartTableDataModel && ((GanttChartTableDataModel) dataModel).getRoot() != null)
                          useThisRoot = ((GanttChartTableDataModel) dataModel).getRoot();
                        else if (ganttChartModel != null && ganttChartModel.getTableAxisModel() != null && ganttChartModel.getTableAxisModel().getTreeRootText() != null)
                          useThisRoot = ganttChartModel.getTableAxisModel().getTreeRootText();
                        else
                          useThisRoot = new String("Project Summary");

                        // Returns null when no row has an empty parent and a task equal to
                        // useThisRoot, ignoring case; the flat model2 is then kept.
                        root =  _constructTreeTableData(model2, parentIdx, taskIdx, useThisRoot, ganttChartModel.getTableAxisModel());
                      }
                      if (root!=null){
                        // The tree table keeps model2's column names, so column indices and
                        // tableVariableList still line up.
                        model2 = new TreeTableModel(root, columnNames);
                        // The count reported by getDataLevelCount is one more than the root's
                        // depth; a getDepth of 2 gives 3.
                        currentDepth = root.getDepth()+1;


                        // Third pass: role names are bound once more over the tree table model,
                        // which becomes the displayed data source.
                        dataSource = null;
                        dataSource = new DataSource( new TableModelVariableFactory( model2, getLocale() ), false, false );
	                _addVariables( dataSource, annoDataSource, internalTableDataModel);
                        matrix.setDataSource( dataSource );
                        com.ralnoro.graphics.util.gtk.Variable task =  dataSource.getVariable( TASK_VAR, 0 );
                        if ( task == null)
                          return;
                        row = 1;
                      }
                    }

            // The listener goes on whichever model ended up displayed, flat or tree, which is also
            // the model _updateDataModel reads back through dataSource.
            model2.addTableModelListener( tableChangePropagation );
// Figure out what else has changed so we know what to do next time

                treeHierarchyEnabledMemo = ganttChartModel.getTableAxisModel().isHierarchyEnabled();
                // The memo holds new TableAxisColumn objects filled by apply, not the live
                // columns, so later changes to the live columns show up as differences. With no
                // live columns the earlier memo is kept.
                if (ganttChartModel.getTableAxisModel().getColumns() != null && ganttChartModel.getTableAxisModel().getColumns().length > 0) {
                    TableAxisColumn [] tMemo2ColArray = ganttChartModel.getTableAxisModel().getColumns();
                    columnsMemo = new TableAxisColumn [tMemo2ColArray.length];
                    for (int i = 0; i < tMemo2ColArray.length; i++) {
                        columnsMemo[i] = new TableAxisColumn(new Variable(tMemo2ColArray[i].getVariable()));
                        columnsMemo[i].apply(tMemo2ColArray[i]);
                    }
                }

                // The live array is stored first; a non-empty array is then replaced below by
                // copies, while an empty or null one stays as is.
                zonesMemo = ganttChartModel.getTableAxisModel().getZones();

                if (ganttChartModel.getTableAxisModel().getZones() != null && ganttChartModel.getTableAxisModel().getZones().length > 0) {
                    TableAxisZone [] tMemoZonesArray = ganttChartModel.getTableAxisModel().getZones();
                    zonesMemo = new TableAxisZone[tMemoZonesArray.length];
                    // Only the tree level, or else the variable, is copied into each zone memo,
                    // which is exactly what applyGraphModel compares; null entries stay null.
                    for (int i = 0; i < tMemoZonesArray.length; i++) {
                        if (tMemoZonesArray[i] != null)  {
                        if (tMemoZonesArray[i].getTreeLevel() > 0 )
                             zonesMemo[i] = new TableAxisZone(tMemoZonesArray[i].getTreeLevel());
                        else
                            zonesMemo[i] = new TableAxisZone(new Variable(tMemoZonesArray[i].getVariable()));
                        }
                        else
                            zonesMemo[i] = null;
                    }

                }


        } else {
            // Any data model that is not a table data model, including null, leaves the matrix
            // with no data source.
            matrix.setDataSource( null );
        }
    }


    /**
     * convertRowIndexToModel should convert a displayed data row index to a valid row index
     *  into the elements in the datamodel.
     * <br>Note that this routine returns the valid index of the element in the data model
     *  and not the external element id that is inserted into the data model
     */
   public int convertRowIndexToModel( int index )  {
     // The displayed row's model index is read from the displayed table's last column. Negative
     // indexes and indexes past the last row give -1. If row 2's last cell holds 7, index 2
     // returns 7; the cell is cast to Integer.
     int i = index;
     int j = -1;
     if (i < 0 ) return j;
     // Reads the model of the current data source, so applyDataModel must have set dataSource
     // first.
     TableModel myModel = (TableModel)dataSource.getModel();
     int idColumn = myModel.getColumnCount()-1;
     if (i > myModel.getRowCount() -1)
        return j;
     else {
         j = ((Integer)myModel.getValueAt(i, idColumn)).intValue();
         return j;
     }
   }


    /**
     * convertRowIndexToView should convert a data row index to a valid row index
     *  into the elements that are displayed on the graph.
     * <br>Note that this routine returns the valid index of the element in the display
     * <br>If the data row index is not currently displayed on the graph, this routine will return -1
     */
   public int convertRowIndexToView( int index )  {
     // The inverse of convertRowIndexToModel: a linear scan for the first displayed row whose
     // last-column id equals the index. If row 4's last cell holds 9, index 9 returns 4; an id not
     // displayed returns -1.
     int i = index;
     int j = -1;
     TableModel myModel = (TableModel)dataSource.getModel();
     int idColumn = myModel.getColumnCount()-1;
     int k = 0;
     for (k=0; k < myModel.getRowCount(); k++) {
       if (i == ((Integer)myModel.getValueAt(k, idColumn)).intValue() ) {
         j = k;
         break;
       }
     }
     return j;
   }



    /**
     * Builds the displayed table's column list by walking the role names in order and taking every
     * gtk variable bound to each role, so a role with three variables gives three adjacent
     * columns. Each column is also registered on the matrix with its supplementary Variable copy,
     * or with null.
     */
    private TableModel _asGanttTableModel( com.ralnoro.graphics.util.gtk.Variable taskVar, com.ralnoro.graphics.util.gtk.Variable startVar, com.ralnoro.graphics.util.gtk.Variable [] succVar,  ArrayList arraListVars, ArrayList listOfSuppVars, Variable [] supplementaryVars ) {
        ArrayList userVariables = new ArrayList();
        // The matrix's component variable list is cleared first, so repeated rebuilds do not pile
        // up entries.
        matrix.clearComponentVariableArrayList();

        int currentIndex = -1;
        int successorIndex = -1;
        TableModel result;
        for (int i = 0; i < arraListVars.size(); i++) {
          if (arraListVars.get(i) != null) {
            // Roles with no bound variables give no columns.
            com.ralnoro.graphics.util.gtk.Variable[] tmpVarList = dataSource.getVariable(arraListVars.get(i));
            if (tmpVarList != null) {
              for (int j = 0; j < tmpVarList.length; j++) {
                userVariables.add(tmpVarList[j]);
                // Supplementary columns are paired by position with the copies made in
                // applyDataModel; positions past the copies' length get null.
                if (arraListVars.get(i).toString().compareTo(SUPPLEMENTARY_VAR) == 0 && supplementaryVars != null && supplementaryVars.length > j) {
                  matrix.addToComponentVariableArrayList(arraListVars.get(i), supplementaryVars[j]);
                } else
                  matrix.addToComponentVariableArrayList(arraListVars.get(i), null);

                // The successor column position is tracked only when exactly one successor
                // variable exists. For example, with only task, early start, early finish and
                // successor bound, the columns are 0 to 3 and successorIndex is 3; otherwise it
                // stays -1.
                if (succVar!=null && succVar.length==1) {
                  currentIndex++;
                  if (arraListVars.get(i).toString().compareTo(SUCC_VAR) == 0) {
                    successorIndex = currentIndex;
                  }
                }
              }
            }
          }
        }

        // Kept so a displayed column index can later be mapped back to its variable name in
        // _updateDataModel.
        tableVariableList = userVariables;
        result = new GanttTableModel(userVariables, taskVar, startVar, succVar, successorIndex,listOfSuppVars );
        return result;
    }


    /**
     * Passes null, which the event handler ignores, since it only acts on a non-null UPDATE event.
     */
    void _updateDataModel( ) {
        _updateDataModel(null);
    }


    /**
     * Copies a cell edit from the displayed table into the user's table. The row is mapped through
     * the id in the displayed table's last column, and the column through the variable name. Task
     * and parent edits are checked first; a rejected edit is undone by writing the old value back
     * into the displayed table.
     */
    void _updateDataModel(TableModelEvent e) {
      // Only UPDATE events with a single column are handled; an event covering all columns has a
      // negative column and ends the method. Only the first row of the event is copied.
      if (e != null && e.getType() == TableModelEvent.UPDATE) {
         int modelColumn;
         if (e.getColumn() > -1)
           modelColumn = e.getColumn();
         else
           return;
          // The displayed table, the same model tableChangePropagation was added to.
          TableModel tableModel = (TableModel)dataSource.getModel();
          Object tObject = tableModel.getValueAt(e.getFirstRow(),modelColumn);
          int idColumn = tableModel.getColumnCount()-1;

          // The displayed table's last column holds the row's index in the user's table, the same
          // mapping convertRowIndexToModel uses.
          int row = ((Integer)tableModel.getValueAt(e.getFirstRow(),idColumn)).intValue();
          String storeThisString = ((com.ralnoro.graphics.util.gtk.Variable)tableVariableList.get(modelColumn)).getName();
          TableModel tModel = ((GanttChartTableDataModel)dataModel).getModel();
          int setColumn = -1;

          // The user's column is the first one whose name equals the edited variable's name.
          for (int i=0; i < tModel.getColumnCount(); i++) {
            if (tModel.getColumnName(i).equals(storeThisString) ) {
              setColumn = i;
              break;
            }
          }
          // With no column of that name the edit stays only in the displayed table; a stack trace
          // is dumped and nothing is written back.
          if (setColumn == -1) {
            Thread.dumpStack();
            return;
          }

		  // These hold the task and parent columns of the user's table. They are looked up only
		  // when the edited column is the task or parent column, and are used to check and spread
		  // the edit.
		  int saveParentIdx = -1;
		  int saveTaskIdx   = -1;
		  if (modelColumn == taskIdx || modelColumn == parentIdx) {
			// we probably need to get new column IDs
			String parentName = ((com.ralnoro.graphics.util.gtk.Variable)tableVariableList.get(parentIdx)).getName();
			String taskName = ((com.ralnoro.graphics.util.gtk.Variable)tableVariableList.get(taskIdx)).getName();
			int numTcols = tModel.getColumnCount();
			// The scan stops once both columns have been found.
			for (int i = 0; i < numTcols && (saveParentIdx == -1 || saveTaskIdx == -1)  ; i++) {
                          String columnName = tModel.getColumnName(i);
			  if (columnName.equals(parentName))
				saveParentIdx = i;
			  if (columnName.equals(taskName))
				saveTaskIdx = i;
			}
		  }

          // The current value in the user's table; it is used to detect a real change and to undo
          // rejected edits.
          Object storeThis = ((GanttChartTableDataModel)dataModel).getModel().getValueAt(row, setColumn);
          com.ralnoro.graphics.util.gtk.Variable gv = (com.ralnoro.graphics.util.gtk.Variable)tableVariableList.get(modelColumn);
          // When the user's cell holds text but the editor produced a Double, the number is
          // formatted with the variable's formatter so both values are compared and stored as
          // text.
          if (storeThis instanceof java.lang.String && tObject instanceof Double) {
            if (gv !=null && gv.getFormatter() != null)
            tObject = gv.getFormatter().format(tObject);
          }

          // Null-safe inequality test; an unchanged value writes nothing.
          if (storeThis == null ? tObject != null : !storeThis.equals(tObject) )
          {
          // A task may not become empty or whitespace-only; the old value is put back in the
          // displayed table.
          if (modelColumn == taskIdx && blank(tObject)) {
              // task cannot be set to blank !!
              tableModel.setValueAt(storeThis, e.getFirstRow(),modelColumn);
              return ;
            }

          // checks for parent being set to toplevel fail as they have to be empty
          if (modelColumn == parentIdx && blank(storeThis) != blank(tObject)) {
            tableModel.setValueAt(storeThis, e.getFirstRow(),modelColumn);
           return;
          }

          // A new parent must equal the task value of some row in the user's table; otherwise the
          // edit is undone.
          if (modelColumn == parentIdx && saveTaskIdx != -1) {
                          boolean parentIsPresent = false;
			  int numRows = tModel.getRowCount();
			  for (int k=0; k < numRows; k++) {
				if (tObject != null && tObject.equals(tModel.getValueAt(k, saveTaskIdx))) {
					// seems legit
					parentIsPresent=true;
					 break;
				}
			  }
			  if (!parentIsPresent){
				tableModel.setValueAt(storeThis, e.getFirstRow(),modelColumn);
				return;
			  }

          }

           // A new task value must not already be used by any row. tObject is non-null here
           // because a blank task was refused above.
           if (modelColumn == taskIdx && saveTaskIdx != -1) {
                          boolean taskIsUnique = true;
			  int numRows = tModel.getRowCount();
			  for (int k=0; k < numRows; k++) {
				if (tObject.equals(tModel.getValueAt(k, saveTaskIdx))) {
					taskIsUnique = false;
					break;
				}
			  }
			  if (!taskIsUnique){
				tableModel.setValueAt(storeThis, e.getFirstRow(),modelColumn);
				return;
			  }

          }
          // The checked value is written into the user's table at the mapped row and column.
          tModel.setValueAt(tObject, row, setColumn);
          // After a task rename, any other task cell still holding the old name is renamed too.
          if (modelColumn == taskIdx) {
			int numRows = tModel.getRowCount();
			for (int k=0; k < numRows; k++) {
				if (storeThis != null && storeThis.equals(tModel.getValueAt(k, saveTaskIdx))) {
					tModel.setValueAt(tObject, k, saveTaskIdx);
				}
			}

		  }
          // Rows whose parent was the old task name are pointed at the new name, so children
          // follow a renamed task; renaming "Drawing" to "Design" moves every "Drawing" parent
          // value to "Design".
          if (modelColumn == taskIdx && saveParentIdx != -1) {
			int numRows = tModel.getRowCount();
			for (int k=0; k < numRows; k++) {
				if (storeThis != null && storeThis.equals(tModel.getValueAt(k, saveParentIdx))) {
					tModel.setValueAt(tObject, k, saveParentIdx);
				}
			}

		  }

          }
        }
    }

    /**
     * Null, or text that is empty after trimming, counts as blank; any other object is judged by
     * its toString.
     */
    private boolean blank(Object o) {
        return ((o == null) || (o.toString().trim().length() == 0));
    }










    /**
     * Adds the specified for a popup menu for a cell.
     *
     * @param action Action to add to menu.
     */
    public void addTableCellPopupMenuAction( CellAction action ) {
        // Forwards to the matrix; the action applies to the table part of the chart.
        matrix.addTableCellPopupMenuAction( action );
    }


    /**
     * Sets tree table pop-up menu enablement state.
     */
    public void setTablePopupEnabled( boolean enable ) {
        // Forwarded to the matrix, which keeps the state; isTablePopupEnabled reads it back from
        // there.
        matrix.setTablePopupEnabled( enable );
    }


    /**
     * Returns whether the tree table pop-up menu is currently displayed for the table.
     */
    public boolean isTablePopupEnabled() {
        return matrix.isTablePopupEnabled();
    }

    /**
     * Sets the default editable state of all *data* cells of the tree table.
     */
    public void setTableEditable( boolean editable ) {
        // Sets the default for all data cells; the row and column overrides below take precedence
        // over it, and unsetTableEditable removes them.
        matrix.setTableEditable( editable );
    }


    /**
     * Unsets any edit state overrides that were previously in affect.
     */
    public void unsetTableEditable ( ) {
        matrix.unsetTableEditable( );
    }


    /**
     * Sets the edit local override for the specified row of *data* cells of the tree table.
     * <br>
     * @param key Row key to specified row.
     * @param editable Boolean editable state of row.
     */
    public void setTableRowEditable( String key, boolean editable ) {
        // The key names a row; how it is matched to a row is left to the matrix.
        matrix.setTableRowEditable( key, editable );
    }


    /**
     * Sets the edit local override for the specified column of *data* cells of the tree table.
     * <br>
     * @param columnId Id of column to edit.
     * @param editable Boolean editable state of column.
     */
    public void setTableColumnEditable( String columnId, boolean editable ) {
        matrix.setTableColumnEditable( columnId, editable );
    }


    /**
     * This is a helper method to let me know if I should ignore a column as it is already
     * displayed in the gantt chart or in the annotation table.
     */
    private boolean _isDefined(Variable column, GanttTableDataModel storeTMD, DataSource storeDSanno) {
            // Decides whether a table axis column is already shown under a role. Plain roles match
            // by object identity, so an equal but separate Variable does not count. Annotation
            // roles also match by column name when an annotation table exists.
            boolean isDefined=false;
            if (column == storeTMD.getTaskVariable())
                  isDefined=true;
            else if (column == storeTMD.getActualFinishVariable())
                  isDefined=true;
            else if (column == storeTMD.getActualStartVariable())
                  isDefined=true;
            else if (column == storeTMD.getBaselineFinishVariable())
                  isDefined=true;
            else if (column == storeTMD.getBaselineStartVariable())
                  isDefined=true;
            else if (column == storeTMD.getColorVariable())
                  isDefined=true;
            else if (column == storeTMD.getDescriptionVariable())
                  isDefined=true;
            else if (column == storeTMD.getDurationVariable())
                  isDefined=true;
            else if (column == storeTMD.getEarlyFinishVariable())
                  isDefined=true;
            else if (column == storeTMD.getEarlyStartVariable())
                  isDefined=true;
            else if (column == storeTMD.getLateFinishVariable())
                  isDefined=true;
            else if (column == storeTMD.getLateStartVariable())
                  isDefined=true;
            else if (column == storeTMD.getParentVariable())
                  isDefined=true;
            else if (column == storeTMD.getResourceFinishVariable())
                  isDefined=true;
            else if (column == storeTMD.getResourceStartVariable())
                  isDefined=true;
            else if (column == storeTMD.getTargetVariable())
                  isDefined=true;
            else if (column == storeTMD.getSuccessorVariable())
                  isDefined=true;
            else if (column == storeTMD.getReplaceWithChildrenVariable())
                  isDefined=true;
            else if (column == storeTMD.getStyleByVariable())
                  isDefined=true;
            else if (column == storeTMD.getDrawBarVariable())
                  isDefined=true;
            else if (storeDSanno == null) {
                  // With no annotation table, the annotation role variables belong to the main
                  // data, so they are matched by identity like the other roles.
                  if (column == storeTMD.getAnnoTaskVariable())
                        isDefined=true;
                  else if (column == storeTMD.getAnnoLocationVariable())
                        isDefined=true;
                  else if (column == storeTMD.getAnnoPositionVariable())
                        isDefined=true;
                  else if (column == storeTMD.getAnnoSymbolVariable())
                        isDefined=true;
                  else if (column == storeTMD.getAnnoTextVariable())
                        isDefined=true;
                  else if (column == storeTMD.getAnnoSymbolColorVariable())
                        isDefined=true;
                  else if (column == storeTMD.getAnnoTextColorVariable())
                        isDefined=true;
                  }
            else {
                  // With an annotation table, a column also counts as defined when its column name
                  // equals an annotation role's column name, ignoring case; "TEXT" matches an
                  // annotation text variable on column "Text". Each check runs independently.
                  if (storeTMD.getAnnoTaskVariable() != null) {
                        if (column == storeTMD.getAnnoTaskVariable() || column.getColumnName().equalsIgnoreCase(storeTMD.getAnnoTaskVariable().getColumnName()) )
                              isDefined=true;
                  }
                  if (storeTMD.getAnnoLocationVariable() != null) {
                        if (column == storeTMD.getAnnoLocationVariable() || column.getColumnName().equalsIgnoreCase(storeTMD.getAnnoLocationVariable().getColumnName()) )
                              isDefined=true;
                  }
                  if (storeTMD.getAnnoPositionVariable() != null) {
                        if (column == storeTMD.getAnnoPositionVariable() || column.getColumnName().equalsIgnoreCase(storeTMD.getAnnoPositionVariable().getColumnName()) )
                              isDefined=true;
                  }
                  if (storeTMD.getAnnoSymbolVariable() != null) {
                        if (column == storeTMD.getAnnoSymbolVariable() || column.getColumnName().equalsIgnoreCase(storeTMD.getAnnoSymbolVariable().getColumnName()) )
                              isDefined=true;
                  }
                  if (storeTMD.getAnnoTextVariable() != null) {
                        if (column == storeTMD.getAnnoTextVariable() || column.getColumnName().equalsIgnoreCase(storeTMD.getAnnoTextVariable().getColumnName()) )
                              isDefined=true;
                  }
                  if (storeTMD.getAnnoSymbolColorVariable() != null) {
                        if (column == storeTMD.getAnnoSymbolColorVariable() || column.getColumnName().equalsIgnoreCase(storeTMD.getAnnoSymbolColorVariable().getColumnName()) )
                              isDefined=true;
                  }
                  if (storeTMD.getAnnoTextColorVariable() != null) {
                        if (column == storeTMD.getAnnoTextColorVariable() || column.getColumnName().equalsIgnoreCase(storeTMD.getAnnoTextColorVariable().getColumnName()) )
                              isDefined=true;
                  }
          }

        // A false result makes applyDataModel add the column as a supplementary variable.
        return isDefined;
    }


    /**
     * Defines the role variables on the data source and the annotation data source.
     */
    private void _addVariables( DataSource dataSource, DataSource dataSourceAnno, GanttTableDataModel tableDataModel) {
        // Binds every role name on the given DataSource to the matching variable of the internal
        // model. The resource key names the role's label for the locale.
        Locale locale = getLocale();

        Util.setVariableDefinition( dataSource, EARLY_START_VAR, "earlyStartRole.txt", locale, Util.newVariableDefinition( tableDataModel.getEarlyStartVariable() ) );
        Util.setVariableDefinition( dataSource, EARLY_FINISH_VAR, "earlyFinishRole.txt", locale, Util.newVariableDefinition( tableDataModel.getEarlyFinishVariable() ) );
        Util.setVariableDefinition( dataSource, LATE_START_VAR, "lateStartRole.txt", locale, Util.newVariableDefinition( tableDataModel.getLateStartVariable() ) );
        Util.setVariableDefinition( dataSource, LATE_FINISH_VAR, "lateFinishRole.txt", locale, Util.newVariableDefinition( tableDataModel.getLateFinishVariable() ) );
        Util.setVariableDefinition( dataSource, RESOURCE_START_VAR, "resourceStartRole.txt", locale, Util.newVariableDefinition( tableDataModel.getResourceStartVariable() ) );
        Util.setVariableDefinition( dataSource, RESOURCE_FINISH_VAR, "resourceFinishRole.txt", locale, Util.newVariableDefinition( tableDataModel.getResourceFinishVariable() ) );
        Util.setVariableDefinition( dataSource, ACTUAL_START_VAR, "actualStartRole.txt", locale, Util.newVariableDefinition( tableDataModel.getActualStartVariable() ) );
        Util.setVariableDefinition( dataSource, ACTUAL_FINISH_VAR, "actualFinishRole.txt", locale, Util.newVariableDefinition( tableDataModel.getActualFinishVariable() ) );
        Util.setVariableDefinition( dataSource, BASELINE_START_VAR, "baselineStartRole.txt", locale, Util.newVariableDefinition( tableDataModel.getBaselineStartVariable() ) );
        Util.setVariableDefinition( dataSource, BASELINE_FINISH_VAR, "baselineFinishRole.txt", locale, Util.newVariableDefinition( tableDataModel.getBaselineFinishVariable() ) );
        Util.setVariableDefinition( dataSource, TASK_VAR, "taskRole.txt", locale, Util.newVariableDefinition( tableDataModel.getTaskVariable(), 4 ) );
        Util.setVariableDefinition( dataSource, DESCRIPTION_VAR, "descriptionRole.txt", locale, Util.newVariableDefinition( tableDataModel.getDescriptionVariable() ) );
        Util.setVariableDefinition( dataSource, DURATION_VAR, "durationRole.txt", locale, Util.newVariableDefinition( tableDataModel.getDurationVariable() ) );
        Util.setVariableDefinition( dataSource, TARGET_VAR, "targetRole.txt", locale, Util.newVariableDefinition( tableDataModel.getTargetVariable() ) );
        Util.setVariableDefinition( dataSource, SUCC_VAR, "succRole.txt", locale, Util.newVariableDefinition( tableDataModel.getSuccessorVariable() ) );
        Util.setVariableDefinition( dataSource, COLOR_VAR, "colorRole.txt", locale, Util.newVariableDefinition( tableDataModel.getColorVariable() ) );
	Util.setVariableDefinition( dataSource, PARENT_VAR, "parentRole.txt", locale, Util.newVariableDefinition( tableDataModel.getParentVariable() ) );
	// The supplementary role is bound with no label key and no locale, unlike the other roles.
	Util.setVariableDefinition( dataSource, SUPPLEMENTARY_VAR, null, null, Util.newVariableDefinition( tableDataModel.getSupplementaryVariable() ));
	Util.setVariableDefinition( dataSource, MARKER_TASK_VAR, "markerTaskRole.txt", locale, Util.newVariableDefinition( tableDataModel.getMarkerTaskVariable() ) );
	Util.setVariableDefinition( dataSource, MARKER_LOCATION_VAR, "markerLocationRole.txt", locale, Util.newVariableDefinition( tableDataModel.getMarkerLocationVariable() ) );
        Util.setVariableDefinition( dataSource, MARKER_POSITION_VAR, "markerPositionRole.txt", locale, Util.newVariableDefinition( tableDataModel.getMarkerPositionVariable() ) );
        Util.setVariableDefinition( dataSource, MARKER_SYMBOL_VAR, "markerSymbolRole.txt", locale, Util.newVariableDefinition( tableDataModel.getMarkerSymbolVariable() ) );
        Util.setVariableDefinition( dataSource, MARKER_TEXT_VAR, "markerTextRole.txt", locale, Util.newVariableDefinition( tableDataModel.getMarkerTextVariable() ) );
        Util.setVariableDefinition( dataSource, MARKER_SYMBOLCOLOR_VAR, "markerSymbolColorRole.txt", locale, Util.newVariableDefinition( tableDataModel.getMarkerSymbolColorVariable() ) );
        Util.setVariableDefinition( dataSource, MARKER_TEXTCOLOR_VAR, "markerTextColorRole.txt", locale, Util.newVariableDefinition( tableDataModel.getMarkerTextColorVariable() ) );
	Util.setVariableDefinition( dataSource, REPLACE_WITH_CHILDREN_VAR, "replaceWithChildrenRole.txt", locale, Util.newVariableDefinition( tableDataModel.getReplaceWithChildrenVariable() ) );
	Util.setVariableDefinition( dataSource, DRAW_BAR_VAR, "drawBarRole.txt", locale, Util.newVariableDefinition( tableDataModel.getDrawBarVariable() ) );
	// The style-by role is bound only when the legend has categories; otherwise the resource
	// message is printed once and the role stays unbound.
	if ( tableDataModel.getStyleByVariable() != null ) {
	    String [] styleVars = ganttChartModel.getLegendModel().getCategories();
	    if ( styleVars != null && styleVars.length > 0)
	        Util.setVariableDefinition( dataSource, STYLE_BY_VAR, "styleByRole.txt", locale, Util.newVariableDefinition( tableDataModel.getStyleByVariable() ) );
	   else {
		if (!messagePrinted) {
		    System.out.println(RB.getStringResource( RB_KEY, "styleByError.txt"));
		    messagePrinted=true;
		    }
            }
        }


        // The selection model is attached to the data source and the selection role bound to it;
        // without a selection model neither happens.
        if (tableDataModel.getSelectionModel() != null) {
            dataSource.setSelectionModel(tableDataModel.getSelectionModel(),false);

            Util.setVariableDefinition(dataSource, SELECTION_VAR, null, null, new SelectionVariableDefinition( tableDataModel.getSelectionModel(), null,  0 ) );
        }

        // Data tip names are numbered consecutively over the non-null tips only, so tips [a, null,
        // b] define datatipVariable0 and datatipVariable1 and set dataTipVarsCount to 2.
        Variable[] myvars = tableDataModel.getDataTipVariables();
        if (myvars != null && myvars.length > 0) {
            dataTipVarsCount = 0;
            for (int i=0; i!=myvars.length; i++) {
                if (myvars[i] != null) {
                    Util.setVariableDefinition( dataSource, DATA_TIP_VAR + (dataTipVarsCount++), "dataTipRoles.txt", locale, Util.newVariableDefinition( myvars[i] ) );
                }
            }
        }

        // Annotation roles go only on the annotation DataSource; when there is none they are not
        // bound here at all.
        if (dataSourceAnno != null) {
          Util.setVariableDefinition( dataSourceAnno, ANNO_TASK_VAR, "annoTaskRole.txt", locale, Util.newVariableDefinition( tableDataModel.getAnnoTaskVariable() ) );
          Util.setVariableDefinition( dataSourceAnno, ANNO_LOCATION_VAR, "annoLocationRole.txt", locale, Util.newVariableDefinition( tableDataModel.getAnnoLocationVariable() ) );
          Util.setVariableDefinition( dataSourceAnno, ANNO_POSITION_VAR, "annoPositionRole.txt", locale, Util.newVariableDefinition( tableDataModel.getAnnoPositionVariable() ) );
          Util.setVariableDefinition( dataSourceAnno, ANNO_SYMBOL_VAR, "annoSymbolRole.txt", locale, Util.newVariableDefinition( tableDataModel.getAnnoSymbolVariable() ) );
          Util.setVariableDefinition( dataSourceAnno, ANNO_TEXT_VAR, "annoTextRole.txt", locale, Util.newVariableDefinition( tableDataModel.getAnnoTextVariable() ) );
          Util.setVariableDefinition( dataSourceAnno, ANNO_SYMBOLCOLOR_VAR, "annoSymbolColorRole.txt", locale, Util.newVariableDefinition( tableDataModel.getAnnoSymbolColorVariable() ) );
          Util.setVariableDefinition( dataSourceAnno, ANNO_TEXTCOLOR_VAR, "annoTextColorRole.txt", locale, Util.newVariableDefinition( tableDataModel.getAnnoTextColorVariable() ) );
        }

    }


    /**
     * this routine takes the modelBaseTableModel and changes it to a tree-based table.
     * Therefore: we need to know the column where the taskvariable is and where the parentvariable is.
     *  and then we return the root of the treeTable.
     */
    private TreeTableRow _constructTreeTableData(TableModel tabModel, int parentIdx, int taskIdx, String treeRootText, TableAxisModel storeTAM) {
        // Returns null when either column index is -1 or no root row is found; the caller then
        // keeps the flat table.
        TreeTableRow root = null;
        if (parentIdx == -1 || taskIdx == -1) return root;
        // _getStringValueAt reads localTableModel, so it must point at the table being converted
        // before any key is read.
        localTableModel = null;
        localTableModel = tabModel;

        int numRows = localTableModel.getRowCount();
        int numCols = localTableModel.getColumnCount();
        String parentKey = null;
        String taskKey = null;
        Object [] node;
        int branch=0;
        //store all Rows...
        rowDataHashMap = null;
        // First pass: every row's cells are copied and keyed by the trimmed task text. A row whose
        // task is null is left out, and a repeated task key keeps the later row's cells.
        rowDataHashMap = new HashMap();
        for (int i=0; i< numRows; i++)  {
            node = new Object[numCols];
            for (int j = 0; j < numCols; j++)  {
                node[j] = localTableModel.getValueAt(i, j);
            }
            taskKey = _getStringValueAt(i, taskIdx);
            if (taskKey !=null) rowDataHashMap.put(taskKey, node);
        }
        int numChildren = 0;
        // Second pass: a TreeTableRow is made for each row that has both a task and a parent
        // value. The root is the row with an empty parent whose task equals treeRootText, ignoring
        // case; if several rows match, the last one wins.
        for (int i=0; i< numRows; i++)  {
            taskKey = _getStringValueAt(i, taskIdx);
            parentKey = _getStringValueAt(i, parentIdx);
            TreeTableRow parentRow = null;
            // do we have a parent ?
            if  (taskKey == null || parentKey ==null) continue;
            // check for root if we don't have one yet
            if ( (parentKey.compareTo("") == 0) && taskKey.compareToIgnoreCase(treeRootText)==0) {
               root = _createTreeTableRow(taskKey, storeTAM);
               if (root != null )    {
                   taskTreeTableRowHashMap.put(taskKey, root);
               }
                branch=i;
            }   else {
               parentRow = _createTreeTableRow(taskKey, storeTAM);
               if (parentRow !=null )    {
                   taskTreeTableRowHashMap.put(taskKey, parentRow);
               }
            }
        }
        // Without a root row no tree is built, even if other rows have parents.
        if (root == null) { // no top level row
           return null;
        }
        TreeTableRow childRow = null;
        TreeTableRow parentRow = null;
            // Third pass: each task's row is added under the row of its parent key. The root's
            // empty parent finds no row, and any row whose parent names no task stays unattached
            // and out of the tree.
            for (int i=0; i< numRows; i++)  {
                taskKey = _getStringValueAt(i, taskIdx);
                // do we have a task ?
                if  ( taskKey ==null) continue;
                childRow = (TreeTableRow)taskTreeTableRowHashMap.get(taskKey);
                if (childRow == null) continue;
                parentKey = _getStringValueAt(i, parentIdx);
                parentRow = (TreeTableRow)taskTreeTableRowHashMap.get(parentKey);
                if (parentRow !=null )    {
                   parentRow.add(childRow);
                }

        }

        return root;
    }

    /**
     * Returns the cell as trimmed text, or null when there is no table, the cell is null, or
     * reading it throws, for example for an index outside the table.
     */
    private String _getStringValueAt(int row, int col) {
       String result=null;
       if ( localTableModel == null) return result;
       try {
       Object o = null;
       o = localTableModel.getValueAt(row, col);
       if (o !=null) result= o.toString().trim();
       return result;
       }  catch (Exception e) {
               return result;
       }
     }



    /**
     * @param key the key for the row that needs to be made
     * @return  the new tree table row
     */
    private  TreeTableRow _createTreeTableRow(String key, TableAxisModel storeTAM)  {
        // The row data comes from rowDataHashMap, so a repeated task key gives each of its rows
        // the cells of the last such row.
        TreeTableRow row = new TreeTableRow( (Object[])rowDataHashMap.get(key) );
        // Each of the four icons is looked up by task key on the table axis model and set only
        // when one is defined, so rows without icons keep the TreeTableRow defaults.
        Icon icon = storeTAM.getTreeValueIcon(key);
        if (icon != null) {
            row.setIcon( icon );
        }
        icon = storeTAM.getTreeValueOpenIcon(key);
        if (icon != null) {
            row.setOpenIcon( icon );
        }
        icon = storeTAM.getTreeValueClosedIcon(key);
        if (icon != null) {
            row.setClosedIcon( icon );
        }

        icon = storeTAM.getTreeValueLeafIcon(key);
        if (icon != null) {
            row.setLeafIcon( icon );
        }

        return row;
    }

  public int getDataLevelCount() {
    // Set by applyDataModel: 0 for a flat table, or the root depth plus one for a tree.
    return currentDepth;
  }

  /** expandToDepth expands Gantt graph to a given depth in the hierarchy
  **/
  public void expandToDepth( int depth )  {
    // Forwarded to the matrix; it only has an effect when the displayed table is a tree.
    matrix.expandToDepth(depth);
  }

  /**
   * Sets parentIdx and taskIdx as a side effect, using the first column whose name equals the
   * variable's name. applyDataModel reads both fields right after this call.
   */
  private String[] _getColumnNames( TableModel myModel, com.ralnoro.graphics.util.gtk.Variable parentVar, com.ralnoro.graphics.util.gtk.Variable taskVar ) {
    // Column names are collected only when parentVar is non-null; otherwise every entry of the
    // returned array is null. The first column whose name equals each variable's name wins, and
    // when none matches, the index field keeps its earlier value.
    TableModel storeThis = myModel;
    String [] result = null;
    boolean parentFound=false;
    boolean taskFound = false;
    result = new String [ storeThis.getColumnCount()];
    if (parentVar != null)  {
    for (int i=0; i<storeThis.getColumnCount(); i++)  {
      result[i] = storeThis.getColumnName(i);
      if (!parentFound) {
        if (storeThis.getColumnName(i).compareTo(parentVar.getName() ) == 0) {
          parentIdx = i;
          parentFound=true;
        }
      }
      if (!taskFound) {
        if (storeThis.getColumnName(i).compareTo(taskVar.getName() ) == 0) {
          taskIdx = i;
          taskFound=true;

        }
      }
    }
   }
   return result;
  }


    /**
     * assemble the column order appropriately
     */
    private ArrayList _createColumnOrder() {
        // The fixed order of roles in the displayed table, so it also fixes tableVariableList
        // indices. Data tip names come after the supplementary role and the successor role is
        // last; with two tips they land at positions 17 and 18 before the other roles are counted
        // out.
        ArrayList columnOrder = new ArrayList();
        columnOrder.add(DESCRIPTION_VAR);
        columnOrder.add(TASK_VAR);
        columnOrder.add(DURATION_VAR);
        columnOrder.add(EARLY_START_VAR);
        columnOrder.add(EARLY_FINISH_VAR);
        columnOrder.add(LATE_START_VAR);
        columnOrder.add(LATE_FINISH_VAR);
        columnOrder.add(BASELINE_START_VAR);
        columnOrder.add(BASELINE_FINISH_VAR);
        columnOrder.add(ACTUAL_START_VAR);
        columnOrder.add(ACTUAL_FINISH_VAR);
        columnOrder.add(RESOURCE_START_VAR);
        columnOrder.add(RESOURCE_FINISH_VAR);
        columnOrder.add(TARGET_VAR);
        columnOrder.add(COLOR_VAR);
        columnOrder.add(PARENT_VAR);
        columnOrder.add(SUPPLEMENTARY_VAR);

        for (int i=0; i < dataTipVarsCount; i++)
        columnOrder.add(DATA_TIP_VAR + i);
       columnOrder.add(REPLACE_WITH_CHILDREN_VAR);
       columnOrder.add(STYLE_BY_VAR);
       columnOrder.add(DRAW_BAR_VAR);
       columnOrder.add(MARKER_TASK_VAR);
       columnOrder.add(MARKER_LOCATION_VAR);
       columnOrder.add(MARKER_POSITION_VAR);
       columnOrder.add(MARKER_SYMBOL_VAR);
       columnOrder.add(MARKER_TEXT_VAR);
       columnOrder.add(MARKER_SYMBOLCOLOR_VAR);
       columnOrder.add(MARKER_TEXTCOLOR_VAR);
       columnOrder.add(ANNO_TASK_VAR);
       columnOrder.add(ANNO_LOCATION_VAR);
       columnOrder.add(ANNO_POSITION_VAR);
       columnOrder.add(ANNO_SYMBOL_VAR);
       columnOrder.add(ANNO_TEXT_VAR);
       columnOrder.add(ANNO_SYMBOLCOLOR_VAR);
       columnOrder.add(ANNO_TEXTCOLOR_VAR);
       columnOrder.add(SUCC_VAR);

       return columnOrder;
    }

    public void prepareToPaint() {
        // Forwarded to the matrix, which owns the painted cells.
        matrix.prepareToPaint();
    }


    /**
     * Forwarded; the state is kept by the matrix, not by this bean.
     */
    public void setAutoRepaintEnabled(boolean enable) {
        matrix.setAutoRepaintEnabled(enable);
    }

    public boolean isAutoRepaintEnabled() {
        return matrix.isAutoRepaintEnabled();
    }

    /**
     * Returns the <code>ExtendedBeanInfo</code> object for this class.
     */
    public static ExtendedBeanInfo getExtendedBeanInfo() {
        // Only the short description is filled in, taken from the resources under RB_KEY.
        ExtendedBeanInfo extendedBeanInfo = new ExtendedBeanInfo();
        extendedBeanInfo.shortDescription = RB.getStringResource( RB_KEY, "shortDescription.txt" );
        return extendedBeanInfo;
    }


    /**
     * Apply a graph style to the graph.
     * @param graphStyle the style to be applied
     */
    public void applyGraphStyle(GraphStyle graphStyle) {

        // A null style leaves everything unchanged and fires nothing.
        if (graphStyle == null)
            return;

        // Property change notices are suspended during the style updates and resumed below,
        // followed by one catch-all event with an empty property name.
        disablePropertyChange();
        // Base class will take care of common properties
        super.applyGraphStyle(graphStyle);

        // The milestone is assigned from the 9th color of the overall plot
        Color[] fillColors = graphStyle.getDataElementStyles().getDiscreteFillColors();
        // With fewer than nine fill colors the milestone marker keeps its current color.
        if (fillColors != null && fillColors.length > 8)
            ganttChartModel.getMilestoneMarkerStyle().setColor(fillColors[8]);

        // preserve visibilty policy
        int gridlinevisibilty = ganttChartModel.getTableAxisModel().getGridLineStyle().getVisibilityPolicy();
        // grid line styles
        ganttChartModel.getTableAxisModel().getGridLineStyle().apply(graphStyle.getGridLineStyle());
        // restore visibilty policy
        ganttChartModel.getTableAxisModel().getGridLineStyle().setVisibilityPolicy(gridlinevisibilty);
        // set cell text font
        ganttChartModel.getTableAxisModel().setCellFont(graphStyle.getValueTextStyle().getFont());
        // set header text style
        ganttChartModel.getTableAxisModel().setHeaderFont(graphStyle.getValueTextStyle().getFont());
        // set header/cell background color
        ganttChartModel.getTableAxisModel().setCellBackgroundColor(graphStyle.getWallFillStyle().getSolidFillColor());
        // Header and cell backgrounds both take the wall's solid fill color, so the table matches
        // the chart wall.
        ganttChartModel.getTableAxisModel().setHeaderBackgroundColor(graphStyle.getWallFillStyle().getSolidFillColor());
        // set header/cell text color
        ganttChartModel.getTableAxisModel().setCellTextColor(graphStyle.getValueTextStyle().getColor());
        ganttChartModel.getTableAxisModel().setHeaderTextColor(graphStyle.getValueTextStyle().getColor());
        // The table grid color follows the axis line color rather than the grid line style.
        ganttChartModel.getTableAxisModel().setTableGridColor(graphStyle.getAxisLineStyle().getColor());

        // For the Gantt chart specifically:
        // reset time period style (label)
        int jst =  ganttChartModel.getDateAxisModel().getTimePeriodModel1().getTextStyle().getJustification();
        // Each time period's justification is read before apply and written back after it, so the
        // graph style's value text never changes how period labels are justified.
        ganttChartModel.getDateAxisModel().getTimePeriodModel1().getTextStyle().apply(graphStyle.getValueTextStyle());
        ganttChartModel.getDateAxisModel().getTimePeriodModel1().getTextStyle().setJustification(jst);
        jst = ganttChartModel.getDateAxisModel().getTimePeriodModel2().getTextStyle().getJustification();
        ganttChartModel.getDateAxisModel().getTimePeriodModel2().getTextStyle().apply(graphStyle.getValueTextStyle());
        ganttChartModel.getDateAxisModel().getTimePeriodModel2().getTextStyle().setJustification(jst);
        jst =  ganttChartModel.getDateAxisModel().getTimePeriodModel3().getTextStyle().getJustification();
        ganttChartModel.getDateAxisModel().getTimePeriodModel3().getTextStyle().apply(graphStyle.getValueTextStyle());
        ganttChartModel.getDateAxisModel().getTimePeriodModel3().getTextStyle().setJustification(jst);
        // set time period grid line style
        ganttChartModel.getDateAxisModel().getGridLineStyle().apply(graphStyle.getGridLineStyle());
        // set axis line style of time axis
        ganttChartModel.getDateAxisModel().getAxisLineStyle().apply(graphStyle.getAxisLineStyle());
        // set frame line style of time periods
        ganttChartModel.getDateAxisModel().getTimePeriodModel1().getFrameLineStyle().apply(graphStyle.getAxisLineStyle());
        // All three time period frames take the same axis line style.
        ganttChartModel.getDateAxisModel().getTimePeriodModel2().getFrameLineStyle().apply(graphStyle.getAxisLineStyle());
        ganttChartModel.getDateAxisModel().getTimePeriodModel3().getFrameLineStyle().apply(graphStyle.getAxisLineStyle());
        // set time axis background color
        ganttChartModel.getDateAxisModel().setBackgroundColor( graphStyle.getWallFillStyle().getSolidFillColor());
        // set axistablewallmodel fill style
        ganttChartModel.getAxisWallModel().getWallFillStyle().apply( graphStyle.getWallFillStyle());
        // set legend style
        ganttChartModel.getLegendModel().getValueTextStyle().apply( graphStyle.getValueTextStyle());
        // Legend value text, label text, background and frame each take their own part of the
        // graph style.
        ganttChartModel.getLegendModel().getLabelTextStyle().apply( graphStyle.getLabelTextStyle());
        ganttChartModel.getLegendModel().getBackgroundFillStyle().apply( graphStyle.getLegendBackgroundFillStyle());
        ganttChartModel.getLegendModel().getFrameLineStyle().apply( graphStyle.getFrameLineStyle());
        // Notices are resumed before the closing event, so the event below is actually sent.
        enablePropertyChange();
        // fire something so the thing will repaints
        firePropertyChange( "", null, this );


    }


    /**
     * Apply a color scheme to the graph.
     * @param colorScheme the colorscheme to be applied
     */
    public void applyColorScheme(ColorScheme colorScheme) {

        // A null scheme leaves everything unchanged and fires nothing.
        if (colorScheme == null)
            return;

        // As in applyGraphStyle, notices are held during the updates and one empty-named event
        // follows.
        disablePropertyChange();

        // Base class will take care of common properties
        super.applyColorScheme(colorScheme);

        // apply color scheme to the legend and the axis wall
        Util.applyColorScheme( colorScheme, ganttChartModel.getLegendModel());
        // Legend and axis wall colors are handled by the shared Util helper; the time axis uses
        // the local helper below.
        Util.applyColorScheme( colorScheme, ganttChartModel.getAxisWallModel());


      // The compound time axis needs its own handling because of its three time period labels.
      _applyColorScheme( colorScheme, ganttChartModel.getDateAxisModel());


      // Notices are resumed before the closing event is fired.
      enablePropertyChange();
      // fire something so the thing will repaints
      firePropertyChange( "", null, this );
    }


    /**
     * Each color in the scheme is applied only when it is non-null, so a scheme that leaves a
     * color unset keeps the axis's current color. Label and shadow colors go to all three time
     * period text styles, then grid and axis line colors.
     */
    private static final void _applyColorScheme( ColorScheme colorScheme, CompoundTimeAxisModel axisModel ) {

        // handle colorNames

        Color labelColor = colorScheme.getValueColor();
	Color plotterColor = colorScheme.getFrameColor();
        Color shadowColor = colorScheme.getShadowColor();
		Color lineColor = colorScheme.getAxisLineColor();
		Color gridlineColor = colorScheme.getGridLineColor();
        TextStyle ts = null;
        ts = axisModel.getTimePeriodModel1().getTextStyle();
        if (labelColor != null) {
            ts.setColor( labelColor);
        }
        if (shadowColor != null)
            ts.getShadowStyle().setColor(shadowColor);
        ts = axisModel.getTimePeriodModel2().getTextStyle();
        if (labelColor != null) {
            ts.setColor( labelColor);
        }
        if (shadowColor != null)
            ts.getShadowStyle().setColor(shadowColor);
        ts = axisModel.getTimePeriodModel3().getTextStyle();
        if (labelColor != null) {
            ts.setColor( labelColor);
        }
        if (shadowColor != null)
            ts.getShadowStyle().setColor(shadowColor);

        if (gridlineColor != null)
            axisModel.getGridLineStyle().setColor(gridlineColor);
        if (lineColor != null)
            axisModel.getAxisLineStyle().setColor(lineColor);

    }

    /**
     * Repaints the whole chart so the new selection is drawn.
     */
    protected void selectionChanged() {
        // redraw to show the new selection
        repaint();
    }

    /**
     * For any data model that is not a table data model, all three models stay null, so the
     * listeners are taken off the earlier models.
     */
    protected void updateDataModelListeners() {
        TableModel tableModel = null;
        TableModel annotationModel = null;
        ListSelectionModel selectionModel = null;
        if (dataModel instanceof GanttChartTableDataModel) {
            GanttChartTableDataModel tableDataModel = ( GanttChartTableDataModel ) dataModel;
            tableModel = tableDataModel.getModel();
            selectionModel = tableDataModel.getSelectionModel();
            annotationModel = tableDataModel.getAnnoModel();
        }
        // The table and selection models go to the parent's overload; the annotation model is
        // handled here.
        updateDataModelListeners(tableModel, selectionModel);

        updateAnnoModelListener(annotationModel);

    }

    /**
     * The listener moves only when the model reference changes, so passing the same model twice
     * never adds a second listener.
     */
    private void updateAnnoModelListener(final TableModel newModel) {
        if( currentAnnoModel != newModel) {
            if (currentAnnoModel != null)
                currentAnnoModel.removeTableModelListener(getTableModelListener());
            if (newModel != null)
                newModel.addTableModelListener(getTableModelListener());
            currentAnnoModel = newModel;
        }
    }

    /**
     * Prints whatever PrintSupport is passed in, with a new Printable page of the chart as its
     * component.
     */
    public void print( PrintSupport support ) {
        support.setComponent( new Printable(this, this));
        support.print();
    }

    /**
     * Each call uses a new PrintSupport with page numbering on, separate from the one
     * getPrintSupport keeps for printSetup and printPreview.
     */
    public void print() {
        PrintSupport support = new PrintSupport();
        support.setNumberingPages(true);
        print(support);
    }

   // paints the graph background for the printable view
   private void paintMyBackground(Graphics g, Rectangle bounds, Insets insets) {
          // Lets the static Printable class reach the protected super.paintBackground through the
          // outer chart instance.
          super.paintBackground(g, bounds, insets);    }

    /**
     * A page component that lays out the chart's title, time axis header, table and chart body,
     * footnote and legend top to bottom. All sizes are taken from the live subcomponents when it
     * is constructed.
     */
    private static class Printable extends JComponent  {
	JComponent gch;
	JComponent gc;
	JComponent tth;
	JComponent tt;
	JComponent header;
	JComponent footer;
	JComponent legend;
	/**
	 * Width and height pairs: aw is the table header width and ah the time axis height; cw and ch
	 * are the chart cell width and the tree table height; then header, footer and legend sizes.
	 */
	int aw, ah;
	int cw, ch;
	int hw, hh;
	int fw, fh;
	int lw, lh;
	int sideMargin;
	int totalWidth;
	int totalHeight;

        private final GanttChart outer;


        /**
         * outer gives access to the title and footnote containers and the background painter,
         * while source is searched for the subcomponents; both call sites pass the chart itself as
         * both.
         */
        public Printable(GanttChart outer, GanttChart source) {
        this.outer =  outer;
	tt = findSubcomponent(source, com.ralnoro.graphics.components.treetable.TreeTable.class);
	tth = findSubcomponent(source, com.ralnoro.graphics.components.treetable.TreeTableHeader.class);
	gc = findSubcomponent(source, GanttChartCell.class);
	gch = findSubcomponent(source, com.ralnoro.graphics.util.cell.CompoundTimeAxisCell.class);
        header = outer.titleContainer;
	footer = outer.footnoteContainer;
	legend = findSubcomponent(source, com.ralnoro.graphics.util.cell.LegendCell.class);

	// The four cells must be found, since their sizes are read without a null check; constructing
	// a Printable before the chart holds them fails here.
	aw = tth.getWidth();
	ah = gch.getHeight();
	cw = gc.getWidth();
	ch = tt.getHeight();

	// Header, footer and legend are optional and count as zero by zero when absent.
	hw = header != null ? header.getWidth() : 0;
	hh = header != null ? header.getHeight() : 0;

	fw = footer != null ? footer.getWidth() : 0;
	fh = footer != null ? footer.getHeight() : 0;

	lw = legend != null ? legend.getWidth() : 0;
	lh = legend != null ? legend.getHeight() : 0;

	// The same 20-pixel margin is used on the left, the right, the top and the bottom.
	sideMargin = 20;

	// Table width plus chart width plus both side margins; aw 300 and cw 500 give 840.
	totalWidth = aw + cw + 2 * sideMargin;
	// Header, footer and legend each take one and a half times their height, the extra half being
	// the gap paint leaves below them; hh 40 adds 60. 3 * hh / 2 and hh + hh / 2 always give the
	// same integer.
	totalHeight = 3 * hh/2 + ah + ch + 3 * fh/2 + 3 * lh/2 + 2 * sideMargin;
	}

       /**
        * A depth-first search for the first descendant whose class is exactly c; subclasses do not
        * match. Returns null when none is found.
        */
       private JComponent findSubcomponent(Container cont, Class c) {
          int numComponents = cont.getComponentCount();
          for (int i=0; i<numComponents ; i++) {
       Component cp = cont.getComponent(i);
       if (cp.getClass().equals(c))
        return (JComponent)cp;
        if (cp instanceof Container) {
           JComponent tryAgain = findSubcomponent( (Container) cp, c);
           if (tryAgain != null)
            return tryAgain;
           }

          }
       return null;
    }


	/**
	 * Paints the background over the whole page, then each part at verticalPosition, moving down
	 * by each part's height plus any gap.
	 */
	public void paint(Graphics g) {
            int verticalPosition = sideMargin;
            int rightMargin = sideMargin;
            Rectangle t = new Rectangle(totalWidth, totalHeight);
            Insets iset = new Insets(0,0,0,0);
            outer.paintMyBackground(g, t, iset);




	// paint components
        if (header != null)  {
        // The header is centered: with totalWidth 840 and hw 600 it starts at x 120.
        paintElement(header, g, (totalWidth - hw)/2, verticalPosition, hw, hh);
	verticalPosition += hh + hh/2;
        }
	// paint axisTable and Gantt Time Axis
	paintElement(tth, g, rightMargin, verticalPosition, aw, ah);
	// The time axis sits to the right of the table header, at x offset rightMargin plus aw, so it
	// lines up with the chart body below.
	paintElement(gch, g, rightMargin + aw, verticalPosition, cw, ah);
	verticalPosition += ah;

	// paint Axis Table and GanttChart (turning off optimized rendering for print)
        GanttChartCell tgc = (GanttChartCell) gc;
        // Optimized rendering is switched off while the body is painted for print and set back to
        // its earlier state afterwards.
        boolean ood = tgc.isRenderingOptimized();
        tgc.setRenderingOptimized(false);
	paintElement(tt, g, rightMargin, verticalPosition, aw, ch);
	paintElement(gc, g, rightMargin + aw, verticalPosition, cw, ch);
	verticalPosition += ch;
        tgc.setRenderingOptimized(ood);

        if (footer != null) {
	// paint footer
	paintElement(footer, g, (totalWidth - fw)/2, verticalPosition, fw, fh);
	verticalPosition += fh + fh/2;
	}
        if (legend != null) {
	// paint legend
	paintElement(legend, g, (totalWidth - lw)/2, verticalPosition, lw, lh);
	verticalPosition += lh + lh/2;
        }
	}

	/**
	 * The clip is one pixel larger than the element on each side, and the origin is moved to the
	 * element's corner and moved back after painting. Double buffering is turned off during the
	 * paint and restored after it.
	 */
	private synchronized void paintElement(JComponent e, Graphics g, int x, int y, int w, int h) {
        boolean ood = e.isDoubleBuffered();
        e.setDoubleBuffered(false);
        g.setClip(x-1, y-1, w+2, h+2);
        g.translate(x, y);
	e.paint(g);
        g.translate(-x, -y);
        e.setDoubleBuffered(ood);
        }


	/**
	 * Both the preferred size and the bounds report the size fixed at construction, whatever the
	 * component's actual size.
	 */
	public Dimension getPreferredSize() {
	    return new Dimension(totalWidth, totalHeight);
	}

	public Rectangle getBounds() {
	    return new Rectangle(0,  0, totalWidth, totalHeight);
	}

    }

    private static class SampleGanttChartTableModel extends DefaultTableModel {

        /**
         * Every sample column is text, dates included, matching the variables set up in the
         * constructor's design-time branch.
         */
        private static Class columnClass[] = {
            String.class, String.class, String.class, String.class,
            String.class, String.class, String.class, String.class
        };


        /**
         * These names are the columns the design-time variables refer to; the three SUCC columns
         * form the successor list.
         */
        private static String columnNames[] = {
            "Id", "EarlyStart", "EarlyFinish", "LateStart",
            "LateFinish", "SUCC1", "SUCC2", "SUCC3"
        };


        public SampleGanttChartTableModel() {

            // Each successor cell names another row's Id, and null marks an unused successor slot.
            setDataVector( new Object[][] {
                    { "Approve Plan", "02DEC91", "06DEC91", "02DEC91", "06DEC91", "Drawing", "Anal. Market", "Write Specs" },
                    { "Anal. Market", "06DEC91", "10DEC91", "06DEC91", "10DEC91", "Mkt. Strat.", null, null },
                    { "Drawing", "07DEC91", "17DEC91", "07DEC91", "17DEC91", "Prototype", null, null },
                    { "Write Specs", "08DEC91", "13DEC91", "08DEC91", "13DEC91", "Prototype", null, null },
                    { "Mkt. Strat.", "11DEC91", "22DEC91", "11DEC91", "22DEC91", "Test Market", "Marketing", null },
                    { "Prototype", "18DEC91", "05JAN92", "18DEC91", "05JAN92", "Materials", "Facility", null },
                    { "Materials", "06JAN92", "15JAN92", "06JAN92", "15JAN92", "Init. Prod.", null, null },
                    { "Facility", "06JAN92", "15JAN92", "06JAN92", "15JAN92", "Init. Prod.", null, null },
                    { "Init. Prod.", "16JAN92", "25JAN92", "16JAN92", "25JAN92", "Test Market", "Marketing", "Evaluate" },
                    { "Evaluate", "26JAN92", "04FEB92", "31JAN92", "09FEB92", "Changes", null, null },
                    { "Test Market", "26JAN92", "09FEB92", "26JAN92", "09FEB92", "Changes", null, null },
                    { "Marketing", "26JAN92", "26JAN92", "15FEB92", "15FEB92", null, null, null },
                    { "Changes", "10FEB92", "14FEB92", "10FEB92", "14FEB92", "Production", null, null },
                    { "Production", "15FEB92", "15FEB92", "15FEB92", "15FEB92", null, null, null }
                }, columnNames );

        }


        /**
         * Answers from the fixed class table; an index past the eighth column throws.
         */
        public Class getColumnClass( int columnIdx ) {
            return columnClass[columnIdx];
        }

    }

    // ------------------------------------------------------------------------------------------
    // Table appearance, tree state, sorting and printing, as set by the applet and its dialogs.

    private Color rowSelectionColor = null;
    /**
     * Stored and reported through property changes only; it is not passed to the tree table here.
     */
    private java.awt.Font rowSelectionFont = null;
    /**
     * Read by isSortEnabled; turning it off also clears the tree table's current sort.
     */
    private boolean sortEnabled = true;
    private boolean bgImageBrowseOptionToBeDisabled = false;
    private boolean logoImageBrowseOptionToBeDisabled = false;
    /**
     * Created lazily by getPrintSupport and kept for the chart's lifetime.
     */
    private transient PrintSupport printSupport = null;

    /**
     * Null when the matrix is missing or has no tree table yet, so callers must check.
     */
    private com.ralnoro.graphics.components.treetable.TreeTable _getTreeTable() {
        return (matrix == null) ? null : matrix.getTreeTable();
    }

    /**
     * Sets the background of the selected table rows.
     */
    public void setRowSelectionColor( Color color ) {
        // A null color is stored and fired but not passed to the tree table, which keeps its last
        // selection background.
        Color old = rowSelectionColor;
        rowSelectionColor = color;
        com.ralnoro.graphics.components.treetable.TreeTable tt = _getTreeTable();
        if (tt != null && color != null)
            tt.setSelectionBackground(color);
        firePropertyChange("rowSelectionColor", old, color);
    }

    public Color getRowSelectionColor() {
        return rowSelectionColor;
    }

    /**
     * Sets the font of the selected table rows.
     */
    public void setRowSelectionFont( java.awt.Font font ) {
        // Only stored and fired; nothing here applies the font to the table.
        java.awt.Font old = rowSelectionFont;
        rowSelectionFont = font;
        firePropertyChange("rowSelectionFont", old, font);
    }

    public java.awt.Font getRowSelectionFont() {
        return rowSelectionFont;
    }

    /**
     * The tasks (the tree column value of each row) whose rows are expanded.
     */
    public java.util.Collection getTreeExpansionState() {
        // For every expanded row reported by the tree model, records String.valueOf of its first
        // cell. A table that is not a tree gives an empty list.
        ArrayList expanded = new ArrayList();
        com.ralnoro.graphics.components.treetable.TreeTable tt = _getTreeTable();
        if (tt != null && tt.getModel() instanceof TreeTableModel) {
            TreeTableModel ttm = (TreeTableModel) tt.getModel();
            for (int i = 0, n = ttm.getRowCount(false); i < n; i++) {
                TreeTableRow row = ttm.getRowAt(i, false);
                if (row != null && row.isExpanded() && row.getTableRow() != null && row.getTableRow().length > 0)
                    expanded.add(String.valueOf(row.getTableRow()[0]));
            }
        }
        return expanded;
    }

    /**
     * Expands the rows of the given tasks and collapses the others.
     */
    public void setTreeExpansionState( java.util.Collection expandedTasks ) {
        // Keys are compared as strings, the same form getTreeExpansionState returns, so that
        // method's result can be passed back here. Leaf rows are left alone, and every other row
        // is expanded exactly when its key is present.
        com.ralnoro.graphics.components.treetable.TreeTable tt = _getTreeTable();
        if (expandedTasks == null || tt == null || !(tt.getModel() instanceof TreeTableModel))
            return;
        java.util.HashSet keys = new java.util.HashSet();
        for (java.util.Iterator it = expandedTasks.iterator(); it.hasNext();)
            keys.add(String.valueOf(it.next()));
        TreeTableModel ttm = (TreeTableModel) tt.getModel();
        for (int i = 0, n = ttm.getRowCount(false); i < n; i++) {
            TreeTableRow row = ttm.getRowAt(i, false);
            if (row != null && row.getTableRow() != null && row.getTableRow().length > 0 && !row.isLeaf())
                row.setExpanded(keys.contains(String.valueOf(row.getTableRow()[0])));
        }
        // The model's data change event lets views redraw with the new expansion states.
        ttm.fireTableDataChanged();
    }

    /**
     * Shows a hand cursor over the chart (for charts whose elements follow links).
     */
    public void setHandCursorEnabled( boolean enabled ) {
        // Sets the cursor directly; the probe listener from the constructor may replace it again
        // when probe events arrive.
        setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    /**
     * Whether clicking a column header sorts the table.
     */
    public void setSortEnabled( boolean enabled ) {
        // Turning sorting off clears the tree table's sort fields; turning it on changes nothing
        // in the table.
        boolean old = sortEnabled;
        sortEnabled = enabled;
        com.ralnoro.graphics.components.treetable.TreeTable tt = _getTreeTable();
        if (!enabled && tt != null)
            tt.clearSortFields();
        firePropertyChange("sortEnabled", old, enabled);
    }

    public boolean isSortEnabled() {
        return sortEnabled;
    }

    /**
     * Whether the dates of the chart are SAS datetime values (seconds) rather than dates (days).
     */
    public boolean isDateAxisSASDateTime() {
        // False for any data model that is not a table data model; for a table data model exactly
        // one of this and isDateAxisSASDate is true.
        return (dataModel instanceof GanttChartTableDataModel) && ((GanttChartTableDataModel) dataModel).isTime();
    }

    public boolean isDateAxisSASDate() {
        return (dataModel instanceof GanttChartTableDataModel) && !((GanttChartTableDataModel) dataModel).isTime();
    }

    /**
     * Takes the browse option out of the background image dialogs (for images that can only be
     * given as URLs).
     */
    public void setBgImageBrowseOptionToBeDisabled( boolean disabled ) {
        // The flag is only stored here; nothing in this class reads it apart from its getters.
        bgImageBrowseOptionToBeDisabled = disabled;
    }

    public boolean isBgImageBrowseOptionToBeDisabled() {
        return bgImageBrowseOptionToBeDisabled;
    }

    public void setLogoImageBrowseOptionToBeDisabled( boolean disabled ) {
        logoImageBrowseOptionToBeDisabled = disabled;
    }

    public boolean isLogoImageBrowseOptionToBeDisabled() {
        return logoImageBrowseOptionToBeDisabled;
    }

    /**
     * True when neither a background image nor a logo may be browsed for.
     */
    public boolean isBgAndLogoDropDownOptionToBeDisabled() {
        // True only when both browse options are disabled.
        return bgImageBrowseOptionToBeDisabled && logoImageBrowseOptionToBeDisabled;
    }

    /**
     * The print settings used by printSetup and printPreview (and by print(PrintSupport) when
     * passed to it). The page component is set when the chart is printed or previewed.
     */
    public PrintSupport getPrintSupport() {
        // Created on first use with page numbering on, then reused, so a page format chosen in
        // printSetup carries over to later calls.
        if (printSupport == null) {
            printSupport = new PrintSupport();
            printSupport.setNumberingPages(true);
        }
        return printSupport;
    }

    /**
     * Shows the page setup dialog for the print settings.
     */
    public void printSetup() {
        // The page dialog starts from the stored format, or from the job's default page when none
        // is stored yet.
        PrintSupport support = getPrintSupport();
        java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
        java.awt.print.PageFormat format = job.pageDialog(support.getPageFormat() != null
                ? support.getPageFormat() : job.defaultPage());
        // pageDialog hands back the format it was given when the dialog is cancelled, so a cancel
        // stores that same format, or the default page when none was stored.
        if (format != null)
            support.setPageFormat(format);
    }

    /**
     * Shows the chart as it would be printed, in a window of its own.
     */
    public java.awt.Window printPreview() {
        // Replaces the print support's component with a new Printable page, then renders it into
        // an image shown in a new, already visible window that is returned.
        PrintSupport support = getPrintSupport();
        support.setComponent(new Printable(this, this));
        Component page = support.getComponent();
        Dimension size = page.getPreferredSize();
        // A page whose preferred size has a zero or negative side falls back to the chart's own
        // size.
        if (size.width <= 0 || size.height <= 0)
            size = getSize();
        page.setSize(size);
        page.doLayout();
        // The image is at least one by one pixel and is filled white before the page is drawn.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(
                Math.max(1, size.width), Math.max(1, size.height), java.awt.image.BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        page.printAll(g);
        g.dispose();
        javax.swing.JFrame frame = new javax.swing.JFrame(RB.getStringResource(RB_KEY, "printPreview.txt"));
        frame.getContentPane().add(new javax.swing.JScrollPane(new javax.swing.JLabel(new javax.swing.ImageIcon(image))));
        // The window is the image size plus 40 by 60 for the scroll pane, capped at 900 by 700; an
        // 840 by 1200 image gives an 880 by 700 window.
        frame.setSize(Math.min(900, image.getWidth() + 40), Math.min(700, image.getHeight() + 60));
        frame.setVisible(true);
        return frame;
    }

    /**
     * The colors of the legend entries, in legend order.
     */
    public Color[] getLegendCategoryColors() {
        // One color per legend category, taken from the fill style at the same index. A missing
        // fill gives null, so 3 categories and 2 fills give [c0, c1, null].
        com.ralnoro.graphics.components.FillStyle[] fills = ganttChartModel.getDataElementStyles().getFillStyles();
        String[] categories = ganttChartModel.getLegendModel().getCategories();
        int n = (categories == null) ? 0 : categories.length;
        Color[] colors = new Color[n];
        for (int i = 0; i < n; i++)
            colors[i] = (fills != null && i < fills.length && fills[i] != null) ? fills[i].getSolidFillColor() : null;
        return colors;
    }

    /**
     * The legend entry text by style-by value, in legend order (null when not set).
     */
    public java.util.LinkedHashMap getLegendValuesHashMap() {
        // Returns the legend model's own map rather than a copy made here.
        return ganttChartModel.getLegendModel().getLegendValuesIndexMap();
    }
}
