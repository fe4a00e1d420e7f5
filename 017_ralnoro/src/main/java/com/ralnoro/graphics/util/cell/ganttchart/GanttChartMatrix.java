/*
 * Builds an interactive Gantt chart out of one tabular data source: it binds a variable to each
 * role the model names, puts the tasks in a tree table, and derives a date axis, a task axis, a
 * legend and the chart cells. construct() is the main path. It reads the roles, rebuilds the table
 * only when the data source's model object has changed, works out the date range, fills a fresh
 * GanttChartCellModel and adds the cells through the factories near the end. taskIdx, treeTable,
 * cellModel and the two margin objects are shared between construct, the table helpers and the
 * listeners. construct reads gcTableDataModel and componentVariableArrayList, so setTableDataModel
 * and addToComponentVariableArrayList must run before it.
 */
package com.ralnoro.graphics.util.cell.ganttchart;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.BrushModel;
import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphActionEvent;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.TableAxisZone;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.treetable.CellAction;
import com.ralnoro.graphics.components.treetable.SasCellEditor;
import com.ralnoro.graphics.components.treetable.SasCellRenderer;
import com.ralnoro.graphics.components.treetable.TreeTable;
import com.ralnoro.graphics.components.treetable.TreeTableModel;
import com.ralnoro.graphics.components.treetable.TreeTableRow;
import com.ralnoro.graphics.util.cell.AxisCell;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.CompoundTimeAxisCell;
import com.ralnoro.graphics.util.cell.CompoundTimeAxisCellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.LegendCell;
import com.ralnoro.graphics.util.cell.LegendCellModel;
import com.ralnoro.graphics.util.cell.Matrix;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.RB;
import com.ralnoro.graphics.util.cell.SimpleModelInterface;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.text.SASFormat;
import com.ralnoro.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * A Matrix subclass whose cells are Gantt chart composites. Its optional axis tablets and its
 * legend are all derived from one GanttChartMatrixModel and the data source the Matrix base class
 * supplies.
 */
public class GanttChartMatrix extends Matrix
{
    /**
     * Prefix passed with each resource key to RB.getStringResource, so this class's messages and
     * legend labels are looked up under their own namespace.
     */
    public static final String RB_KEY = "GanttChartMatrix.";

    /**
     * Role variables, resolved in construct by asking the data source for the variable at index 0
     * of each role. A null value means the role is not bound, and that null-ness decides which
     * legend entries appear and which columns widen the date range.
     */
    Variable earlyStartGtkVar = null;
    Variable earlyFinishGtkVar = null;
    Variable lateStartGtkVar = null;
    Variable lateFinishGtkVar = null;
    Variable resourceStartGtkVar = null;
    Variable resourceFinishGtkVar = null;
    Variable actualStartGtkVar = null;
    Variable actualFinishGtkVar = null;
    Variable baselineStartGtkVar = null;
    Variable baselineFinishGtkVar = null;
    Variable durationGtkVar = null;
    Variable targetGtkVar = null;
    Variable taskGtkVar = null;
    Variable markerPosGtkVar = null;
    Variable annoPosGtkVar = null;

    /**
     * Ordered variables for the table columns, filled by addToComponentVariableArrayList.
     * _createTable uses entry i as the identifier of table column i, and later lookups by variable
     * depend on that.
     */
    private ArrayList componentVariableArrayList = null;
    /**
     * Holds only the successor variables. Each one is also appended to the main column list, so it
     * is a subset of that list.
     */
    private ArrayList componentSuccessorVariableArrayList = null;

    private transient GanttChartMatrixModel model;

    /**
     * Smallest and largest values over the bound date variables, computed by _findDateAxisRange
     * and written into the date axis mapper's input range on every construct.
     */
    private double rangeMin = 0.0;
    private double rangeMax = 0.0;
    /**
     * Format for the date axis. It is assigned only while null, so the first format found is kept
     * across later rebuilds.
     */
    private transient GTKFormat dateAxisFormat;
    /**
     * Legend entry count written by the _makeStringVector overloads. The color and marker vector
     * builders read it to size and fill their vectors, so the string vector must be built first.
     */
    private int numLegendEntries;

    /**
     * Column index of the task variable in the data source's table model. It stays -1 until
     * construct finds it, and selection restore, row editability and double clicks read task names
     * from this column.
     */
    private int taskIdx = -1;

    /**
     * Inner margin, handed as this same object to both axis cell models. construct sets its height
     * to half a row, and validateTree restores it.
     */
    private transient Dimension margin = new Dimension(0, 0);
    /**
     * Outer margin handed to the Gantt cell model. construct sets its left inset from the date
     * axis model's residual adjustment.
     */
    private transient Insets outerMargin = new Insets(0, 0, 0, 0);

    /**
     * Chart cells returned by addMatrixCellComponents. On rebuild, the first element is read as a
     * GanttChartComposite to carry its memento over.
     */
    private transient ArrayList ganttCells;
    /**
     * Axis tablets, present only when the matching axis is drawn outside the chart cell. construct
     * clears them before each rebuild.
     */
    private transient ArrayList indepAxisCells;
    private transient ArrayList depAxisCells;
    private transient GanttChartCellModel cellModel;
    private transient GanttChartComposite ganttChartComposite;

    /**
     * When true, the date axis is drawn inside the Gantt cell. When false it becomes a column
     * tablet above the chart, and the task axis length grows by the date axis's category
     * adjustment.
     */
    private boolean dateAxisInsideCell = true;
    private boolean idAxisInsideCell = true;

    protected TreeTable treeTable = null;

    /**
     * Depth the tree is expanded to when a tree table is first built. expandToDepth stores its
     * level here when it is called before any table exists.
     */
    protected int treeTableInitialDepth = 900;

    /**
     * Created once and moved to each new tree table. The old table loses it before a new table is
     * built, so only the current table reports sorts.
     */
    private ActionListener treeSortListener = null;
    /**
     * Guard set while _getSortInfoFromTable writes the table's sort state back into the axis
     * columns. While set, it also keeps _applyColumnAttrs from clearing and re-adding the table's
     * sort fields.
     */
    private boolean inhibitTableSettings = false;
    /**
     * Popup actions remembered so that each tree table built later gets them too.
     */
    private Vector cellActions = new Vector();

    private boolean tablePopup = true;
    private boolean tablePopupIsSet = false;

    /**
     * Explicit editability for the whole table. While tableEditableIsSet is false, the table is
     * told to unset its own editable flag instead.
     */
    private boolean tableEditable = true;
    private boolean tableEditableIsSet = false;

    /**
     * Editability flags keyed by task name and by column name. They are kept so they can be
     * replayed onto every tree table built from a TreeTableModel.
     */
    private Hashtable tableEditableRows = new Hashtable();
    private Hashtable tableEditableColumns = new Hashtable();

    /**
     * Table model the current tree table was built from. construct compares it with Util.equal so
     * the table is rebuilt only when the data source's model changes.
     */
    private Object dataSourceTableModel = null;

    /**
     * Supplies the role variables for the column list and the data-tip mode. It must be set before
     * addToComponentVariableArrayList or construct run.
     */
    private GanttTableDataModel gcTableDataModel = null;

    /**
     * Optional second data source for annotations. It is passed to the chart cells as the second
     * entry of their data source array.
     */
    private DataSource annoDataSource = null;

    /**
     * Saved state of the previous Gantt composite. It is updated only when that composite had
     * validated its tree, and it is given to each new cell model.
     */
    private GanttChartComposite.Memento lastValidMemento;

    /**
     * Color with alpha 0, used for legend entries whose fill style is hidden or missing.
     */
    private static final Color INVISIBLE_COLOR = new Color(0, 0, 0, 0);

    /**
     * Data source model cast to TableModel on every construct. The task column index is looked up
     * in it.
     */
    private TableModel tableModel = null;

    /**
     * One date axis mapper kept for the life of the matrix. Each construct resets its format and
     * its input minimum and maximum.
     */
    private final transient ContinuousRangeToNumericMapper dependentAxisMapper = new ContinuousRangeToNumericMapper();

    Dimension oldSize = null;

    // one entry of the sort list, kept ordered by sort index
    private class SortColumn
    {
        public SASFormat sasFormat = null;
        public com.ralnoro.graphics.components.Variable variable = null;
        public int sortType = GraphConstants.SORT_NONE;
        public int sortIdx = 0;
        /**
         * Next entry in the singly linked sort list built by _applyColumnAttrs. It is null at the
         * end of the list.
         */
        public SortColumn next = null;

        public SortColumn(com.ralnoro.graphics.components.Variable variable,SASFormat sasFormat, int sortIdx, int sortType)
        {
            this.sasFormat = sasFormat;
            this.sortIdx = sortIdx;
            this.sortType = sortType;
            this.variable  = variable;
        }
        public void setNext(SortColumn sortColumn)
        {
            this.next = sortColumn;
        }
        public SortColumn getNext()
        {
            return next;
        }
        
    }

    /**
     * <ul>
     * <li>
     * <code>model <b>bound property</b></code>: GanttChartMatrixModel - <b>read/write</b>:
     * The model used by this component.
     * 
     */
    public void setModel(GanttChartMatrixModel model)
    {
        // Only a different model object triggers work. The rebuild is requested before the bound
        // property change fires with the old and new values.
        if (this.model != model)
        {
            final GanttChartMatrixModel oldValue = this.model;

            this.model = model;

            this.reconstruct();

            this.firePropertyChange("model", oldValue, model);
        }
    }

    /**
     * Returns the GanttChartMatrixModel assigned to this component. 
     */
    public GanttChartMatrixModel getModel()
    {
        return this.model;
    }

    /**
     * Gives the Matrix base class the same object as getModel, typed as its own model.
     */
    protected MatrixModel getMatrixModel()
    {
        return this.getModel();
    }

    /**
     * The whole chart is rebuilt here: roles, table, date range, axis models, legend and cells, in
     * that order. With a null model it leaves a fresh empty cell model and returns. A missing data
     * source, an unbound task role or no complete start/finish pair throws IllegalStateException.
     */
    protected synchronized void construct()
    {
        this.indepAxisCells = null; // force creation when needed
        this.depAxisCells = null; // force creation when needed
        this.cellModel = null;

        // Every rebuild starts from a new cell model, so no role or style setting survives from
        // the previous build except the memento copied in below.
        this.cellModel = new GanttChartCellModel();

        final GanttChartMatrixModel model = this.getModel();
        
        if (model == null)
        {
            return;
        }

        final DataSource dataSource = this.getDataSource();

        if (dataSource == null)
            throw new IllegalStateException(RB.getStringResource("dataSourceNotSpecified.ex.txt"));

        // all we require for the data source right now is a task variable.
        // if this requirement is met, assume rest of data is there for now and go forward with charting.

        this.taskGtkVar = dataSource.getVariable(model.getTaskRole(), 0);

        // The task variable is the one role that is required. Without it construct stops before
        // any axis or cell is built.
        if (this.taskGtkVar == null)
            throw new IllegalStateException(RB.getStringResource(RB_KEY, "taskVariableNotSpecified.ex.txt"));

        // The task role is checked a second time through the lookup that takes no index. Both
        // lookups must return non-null for the build to go on.
        final boolean taskAssigned = (dataSource.getVariable(model.getTaskRole()) != null);
        if (!taskAssigned)
        {
            throw new IllegalStateException(RB.getStringResource(RB_KEY, "taskVariableNotSpecified.ex.txt"));
        }

        // All other roles are optional. Each field is null when its role is not bound, and later
        // code tests these nulls instead of the model's role names.
        this.earlyStartGtkVar = dataSource.getVariable(model.getEarlyStartRole(), 0);
        this.earlyFinishGtkVar = dataSource.getVariable(model.getEarlyFinishRole(), 0);
        this.lateStartGtkVar = dataSource.getVariable(model.getLateStartRole(), 0);
        this.lateFinishGtkVar = dataSource.getVariable(model.getLateFinishRole(), 0);
        this.resourceStartGtkVar = dataSource.getVariable(model.getResourceStartRole(), 0);
        this.resourceFinishGtkVar = dataSource.getVariable(model.getResourceFinishRole(), 0);
        this.actualStartGtkVar = dataSource.getVariable(model.getActualStartRole(), 0);
        this.actualFinishGtkVar = dataSource.getVariable(model.getActualFinishRole(), 0);
        this.baselineStartGtkVar = dataSource.getVariable(model.getBaselineStartRole(), 0);
        this.baselineFinishGtkVar = dataSource.getVariable(model.getBaselineFinishRole(), 0);
        this.durationGtkVar = dataSource.getVariable(model.getDurationRole(), 0);
        this.targetGtkVar = dataSource.getVariable(model.getTargetRole(), 0);
        this.markerPosGtkVar = dataSource.getVariable(model.getMarkerPositionRole(), 0);
        // The annotation position is looked up only when an annotation data source has been set.
        // It then widens the date range in _findDateAxisRange.
        if (this.annoDataSource != null)
        {
            this.annoPosGtkVar = annoDataSource.getVariable(model.getAnnoPositionRole(), 0);
        }

        // The model's flags are boxed once and passed to every cell model this method builds.
        final Boolean antialiasedGraphics = model.getGanttChartModel().isAntialiasedGraphics() ? Boolean.TRUE
                : Boolean.FALSE;
        final Boolean antialiasedText = model.getGanttChartModel().isAntialiasedText() ? Boolean.TRUE : Boolean.FALSE;

        // Fixed nominal length for the date axis cell model.
        final double lengthD = 100.0;

        // *****the dependent axis cell*****
        final CompoundTimeAxisModel dateAxisModel = model.getGanttChartModel().getDateAxisModel();
        final CompoundTimeAxisCellModel dependentAxisCellModel = new CompoundTimeAxisCellModel();

        dependentAxisCellModel.setAntialiasedGraphics(antialiasedGraphics);
        dependentAxisCellModel.setAntialiasedText(antialiasedText);
        dependentAxisCellModel.setTimeAxisModel(dateAxisModel);
        dependentAxisCellModel.setLength(Double.valueOf(lengthD));
        // The date axis runs east with reference lines and no title. Its background and line
        // colors come from the chart's date axis model.
        dependentAxisCellModel.setAxisOrientation("East");
        dependentAxisCellModel.setReferenceLinesVisible(Boolean.TRUE);
        dependentAxisCellModel.setTitleOn(Boolean.FALSE);
        dependentAxisCellModel.setPrimary(Boolean.FALSE);
        dependentAxisCellModel.setBackgroundColor(dateAxisModel.getBackgroundColor());
        dependentAxisCellModel.setAxisColor(dateAxisModel.getAxisLineStyle().getColor());

        // ***the independent axis cell***
        final AxisModel independentAxisModel = new AxisModel();
        // A reversed task axis makes the mapper set up below start at the far end and step
        // backwards.
        independentAxisModel.setReverseDirection(true);

        final AxisCellModel independentAxisCellModel = new AxisCellModel();
        independentAxisCellModel.setLocale(dataSource.getLocale());

        final double originD = 0;
        // Row pitch in pixels: cell font size plus twice the vertical cell padding. For example, a
        // 12-point font with 3 px padding gives 12 + 2·3 = 18, which becomes the table row height,
        // the tick interval and the mapper stride.
        final int majorTickInterval = model.getGanttChartModel().getTableAxisModel().getCellFont().getSize()
                + 2 * (int) model.getGanttChartModel().getTableAxisModel().getCellPadding().getMagnitude("py");

        independentAxisCellModel.setAntialiasedGraphics(antialiasedGraphics);
        independentAxisCellModel.setAntialiasedText(antialiasedText);
        independentAxisCellModel.setAxisModel(independentAxisModel);
        independentAxisCellModel.setOrigin(Double.valueOf(originD));
        independentAxisCellModel.setMajorTickInterval(Double.valueOf(majorTickInterval));
        independentAxisCellModel.setReferenceLinesVisible(Boolean.FALSE);
        independentAxisCellModel.setAxisOrientation("North");
        independentAxisCellModel.setMargin(this.margin);
        independentAxisCellModel.setMaximizeSpace(Boolean.FALSE);
        // The task axis line itself is hidden. Only its mapping and length are used.
        independentAxisCellModel.setAxisVisible(Boolean.FALSE);
        TableAxisModel axisModel;

        // The data source's model must be a TableModel, because the task column index and the
        // selected task names are read from it.
        this.tableModel = (TableModel) dataSource.getModel();

        // The task column is found by the task variable's label in the table model. Every later
        // use of taskIdx assumes this lookup succeeded.
        this.taskIdx = cellModel._findColumnIndex(taskGtkVar.getLabel(), this.tableModel);

        // The table is rebuilt only when the data source hands over a different model object.
        // Otherwise the existing tree table keeps its expansion state, sort order and selection.
        if (Util.equal(this.dataSourceTableModel, dataSource.getModel()) == false)
        {
            this.dataSourceTableModel = dataSource.getModel();

            axisModel = model.getGanttChartModel().getTableAxisModel();

            this._createTable(this.dataSourceTableModel, axisModel, dataSource.getSelectionModel(), model
                    .getGanttChartModel().getBrushModel(), dataSource.getLocale());
        }

        // Table rows get the same height as the chart's row pitch, so each table row lines up with
        // its bar.
        treeTable.setRowHeight(majorTickInterval);

        // Removing the listener before adding it keeps exactly one registration when the same
        // table survives several rebuilds.
        treeTable.removeMouseListener(this.doubleClickListener);
        treeTable.addMouseListener(this.doubleClickListener);

        // Runs after the role variables are bound, because it reads them. It throws when no
        // complete start/finish pair exists.
        this._findDateAxisRange();

        // Used only when no bound date variable carried a format. The format is built from that
        // spec through the data source.
        if (dateAxisFormat == null)
        {
            dateAxisFormat = dataSource.newGTKFormat("DATE7.");
        }
        dependentAxisMapper.setFormat(dateAxisFormat);

        // The axis input range is the full date span, so every bar and marker falls inside the
        // axis.
        dependentAxisMapper.setInputMin(this.rangeMin);
        dependentAxisMapper.setInputMax(this.rangeMax);
        dependentAxisCellModel.setMapper(dependentAxisMapper);
        dependentAxisCellModel.setMargin(this.margin);

        // ***the cell***
        cellModel.setAntialiasedGraphics(antialiasedGraphics);
        cellModel.setAntialiasedText(antialiasedText);
        // Every role name is copied from the matrix model to the cell model, so the chart cells
        // resolve the same variables this method bound.
        cellModel.setTaskRole(model.getTaskRole());
        cellModel.setSuccessorRole(model.getSuccessorRole());
        cellModel.setEarlyStartRole(model.getEarlyStartRole());
        cellModel.setEarlyFinishRole(model.getEarlyFinishRole());
        cellModel.setLateStartRole(model.getLateStartRole());
        cellModel.setLateFinishRole(model.getLateFinishRole());
        cellModel.setResourceStartRole(model.getResourceStartRole());
        cellModel.setResourceFinishRole(model.getResourceFinishRole());
        cellModel.setActualStartRole(model.getActualStartRole());
        cellModel.setActualFinishRole(model.getActualFinishRole());
        cellModel.setBaselineStartRole(model.getBaselineStartRole());
        cellModel.setBaselineFinishRole(model.getBaselineFinishRole());
        cellModel.setDurationRole(model.getDurationRole());
        cellModel.setTargetRole(model.getTargetRole());
        cellModel.setDescriptionRole(model.getDescriptionRole());
        cellModel.setColorRole(model.getColorRole());
        cellModel.setParentRole(model.getParentRole());
        cellModel.setDataTipRole(model.getDataTipRole());
        cellModel.setAnnoTaskRole(model.getAnnoTaskRole());
        cellModel.setAnnoLocationRole(model.getAnnoLocationRole());
        cellModel.setAnnoPositionRole(model.getAnnoPositionRole());
        cellModel.setAnnoSymbolRole(model.getAnnoSymbolRole());
        cellModel.setAnnoTextRole(model.getAnnoTextRole());
        cellModel.setAnnoSymbolColorRole(model.getAnnoSymbolColorRole());
        cellModel.setAnnoTextColorRole(model.getAnnoTextColorRole());
        cellModel.setSelectionRole(model.getSelectionRole());
        cellModel.setReplaceWithChildrenRole(model.getReplaceWithChildrenRole());
        cellModel.setStyleByRole(model.getStyleByRole());
        cellModel.setDrawBarRole(model.getDrawBarRole());
        cellModel.setMarkerTaskRole(model.getMarkerTaskRole());
        cellModel.setMarkerLocationRole(model.getMarkerLocationRole());
        cellModel.setMarkerPositionRole(model.getMarkerPositionRole());
        cellModel.setMarkerSymbolRole(model.getMarkerSymbolRole());
        cellModel.setMarkerTextRole(model.getMarkerTextRole());
        cellModel.setMarkerSymbolColorRole(model.getMarkerSymbolColorRole());
        cellModel.setMarkerTextColorRole(model.getMarkerTextColorRole());
        // Requires gcTableDataModel to be set. A null data-tip mode source would fail here.
        cellModel.setDataTipVariableMode(new Integer(gcTableDataModel.getDataTipVariablesMode()));
        // The same list objects are handed to the cell model, so it sees the column order built
        // through addToComponentVariableArrayList.
        cellModel.setTableColumnVariables(componentVariableArrayList);
        cellModel.setSuccesorVariables(componentSuccessorVariableArrayList);
        // An axis is drawn inside the cell only when it is placed inside and its model says it is
        // visible.
        cellModel.setIndepAxisVisible(new Boolean(this.idAxisInsideCell && independentAxisModel.isVisible()));
        cellModel.setDepAxisVisible(new Boolean(this.dateAxisInsideCell && dateAxisModel.isVisible()));
        cellModel.setTableAxisModel(model.getGanttChartModel().getTableAxisModel());
        // The chart's left outer inset follows the date axis model's residual adjustment, so chart
        // content and axis start at the same x offset.
        this.outerMargin.left = dependentAxisCellModel.getResAxisAdj().intValue();
        cellModel.setOuterMargin(this.outerMargin);

        // Maps each distinct formatted task value to a position on the task axis. The axis length
        // is the number of distinct values times the row pitch, for example 10 tasks × 18 = 180.
        final StringToNumericMapper mapper = new StringToNumericMapper();
        // Reads the formatted values of a string or numeric task variable. Any other variable type
        // leaves the pipe null.
        final StringPipe pipe = (taskGtkVar instanceof StringVariable) ? ((StringVariable) taskGtkVar)
                .formattedValue : (taskGtkVar instanceof NumericVariable) ? ((NumericVariable) taskGtkVar)
                .formattedValue : null;
        mapper.input.connectFrom(pipe);
        final double countD = mapper.getUniqueValueCount() * majorTickInterval;

        // When the date axis sits above the chart, its category adjustment is added so the task
        // axis also covers that strip.
        Double length = (this.dateAxisInsideCell) ? Double.valueOf(countD) : Double.valueOf(countD
                + dependentAxisCellModel.getCatAxisAdj().doubleValue());
        independentAxisCellModel.setLength(length);
        independentAxisCellModel.setPreferredLength(length);
        independentAxisCellModel.setIdealPreferredLength(length);

        // Half a row of margin, 9 for an 18 px row, so the first and last tasks are not clipped at
        // the edges.
        margin.height = majorTickInterval / 2;

        // With the reversed direction set above, positions start at origin plus axis length and
        // step down by one row: 180, 162, 144 for 18 px rows.
        if (independentAxisModel.isReverseDirection())
        {
            mapper.setStartValue(originD + countD);
            mapper.setStrideValue(-majorTickInterval);
        }
        else
        {
            mapper.setStartValue(originD);
            mapper.setStrideValue(majorTickInterval);
        }

        independentAxisCellModel.setMapper(mapper);

        cellModel.setDependentAxisCellModel(dependentAxisCellModel);
        cellModel.setIndependentAxisCellModel(independentAxisCellModel);

        cellModel.setGanttChartModel(model.getGanttChartModel());

        // AUTOMATIC shows the frame. Otherwise the frame is shown only for GraphConstants.TRUE.
        int policy = model.getGanttChartModel().getFrameLineStyle().getVisibilityPolicy();

        if (policy == GraphConstants.AUTOMATIC)
        {
            cellModel.setFrameVisible(Boolean.TRUE);
        }
        else
        {
            cellModel.setFrameVisible((policy == GraphConstants.TRUE) ? Boolean.TRUE : Boolean.FALSE);
        }

        DataElementStyles dataElementStyles = model.getGanttChartModel().getDataElementStyles();

        FillStyle[] fills = null;
        MarkerStyle[] markers = null;
        Color[] fillColors = null;
        LineStyle outlineLineStyle = null;

        // Style arrays are used only when present and non-empty, otherwise they stay null and the
        // legend builders fall back to defaults. A missing outline style becomes a new default
        // LineStyle.
        if (dataElementStyles != null)
        {
            if ((dataElementStyles.getFillStyles() != null) && (dataElementStyles.getFillStyles().length >= 1))
            {
                fills = dataElementStyles.getFillStyles();
            }

            if ((dataElementStyles.getMarkerStyles() != null) && (dataElementStyles.getMarkerStyles().length >= 1))
            {
                markers = dataElementStyles.getMarkerStyles();
            }

            if ((dataElementStyles.getDiscreteFillColors() != null)
                    && (dataElementStyles.getDiscreteFillColors().length >= 1))
            {
                fillColors = dataElementStyles.getDiscreteFillColors();
            }

            outlineLineStyle = dataElementStyles.getOutlineLineStyle();
        }

        if (outlineLineStyle == null)
        {
            outlineLineStyle = new LineStyle();
        }

        final MarkerStyle milestoneMarker = model.getGanttChartModel().getMilestoneMarkerStyle();

        final GanttChartModel ganttChartModel = model.getGanttChartModel();

        // A category legend is used only when the style-by role is bound to a string variable and
        // the legend model has at least one category. Otherwise the fixed job-type legend is
        // built.
        final Variable styleByGtkVar = dataSource.getVariable(model.getStyleByRole(), 0);
        boolean styleByRole = false;
        String[] categories = ganttChartModel.getLegendModel().getCategories();
        if ((styleByGtkVar != null) && (styleByGtkVar instanceof StringVariable) && (categories != null)
                && (categories.length > 0))
        {
            styleByRole = true;
        }

        final LegendCellModel legendCellModel = this._createLegendCellModel(ganttChartModel,
                (styleByRole ? styleByGtkVar.getLabel() : null), outlineLineStyle, antialiasedGraphics, antialiasedText);

        // add series that have been turned on
        if (styleByRole)
        {
            // Maps each category's formatted value to a fill color. Missing values are drawn black
            // instead of being left unmapped.
            StringToColorMapper mapper2 = GTKUtil.newStringToColorMapper(categories, fills, fillColors, null);
            mapper2.setMissingReplacement(Color.BLACK);
            mapper2.setReplaceMissingValues(true);
            mapper2.input.connectFrom(((StringVariable) styleByGtkVar).formattedValue);
            cellModel.setColorMapper(mapper2);
            this._addLegend(legendCellModel, categories, fills, fillColors);
        }
        else
        {
            // Builds the fixed legend: normal, slack and critical entries plus the optional
            // entries allowed by the bound variables.
            this._addLegend(legendCellModel, ganttChartModel, fills, milestoneMarker, markers);
        }

        // ***the cells***
        if (this.ganttCells != null)
        {
            // Before the old cells are dropped, the first composite's state is captured, but only
            // if its tree was validated. Otherwise the memento from an earlier valid build is
            // reused, and with neither nothing is carried over.
            GanttChartComposite comp = (GanttChartComposite) this.ganttCells.get(0);
            if (comp.isValidateTree())
            {
                this.lastValidMemento = comp._getMemento();
            }

            if (this.lastValidMemento != null)
            {
                cellModel.setMemento(this.lastValidMemento);
            }

            this.ganttCells = null;
        }
        // set the table
        cellModel.setTable(this.treeTable);

        // The chart cells get the main data source first and the annotation source second. The
        // second entry is null when no annotation source was set.
        DataSource[] dataSources = { dataSource, this.getAnnoDataSource() };
        // GanttCellFactory builds a GanttChartComposite from this cell model and the data sources.
        // It returns null for a null or empty array.
        this.ganttCells = this.addMatrixCellComponents(new GanttCellFactory(), cellModel, dataSources);

        // column tablets

        // if the dependent axis is NOT being used within the gantt chart then put it above the chart
        if (this.dateAxisInsideCell == false)
        {
            // The date axis becomes a column tablet above the chart. Its parameters are computed
            // from the first tablet's channel, so at least one tablet must have been created.
            this.depAxisCells = this.addColumnTabletCellComponents(new DependentAxisCellFactory(),
                    dependentAxisCellModel, null, false);
            // the parameters are computed from the channel of the first cell
            final CompoundTimeAxisCell aComponent;

            aComponent = (CompoundTimeAxisCell) this.depAxisCells.get(0);

            dependentAxisCellModel.computeParameters(aComponent.getChannel());

        }

        // The task axis becomes a separate tablet only when it is not drawn inside the chart cell.
        if (this.idAxisInsideCell == false)
        {
            this.indepAxisCells = this.addColumnTabletCellComponents(new IndependentAxisCellFactory(),
                    independentAxisCellModel, null, false);
        }

    }

    /**
     * Forwards the event to the action listeners held by the Matrix base class.
     */
    private void fireGraphActionEvent(GraphActionEvent graphActionEvent)
    {
        this.actionListeners.actionPerformed(graphActionEvent);
    }

    /**
     * Setting the annotation source always rebuilds, because construct looks up the annotation
     * position variable and passes the source to the cells.
     */
    public void setAnnoDataSource(DataSource dataSource)
    {
        this.annoDataSource = dataSource;
        this.reconstruct();
    }

    public DataSource getAnnoDataSource()
    {
        return this.annoDataSource;
    }

    /**
     * The action is stored for future tables and added to the current one at once, so a tree table
     * must already exist when this is called.
     */
    public void addTableCellPopupMenuAction(CellAction action)
    {
        this.cellActions.add(action);
        this.treeTable.addCellPopupItem(action);
    }

    // create the data table here
    private void _createTable(Object tableModel, TableAxisModel axisModel, ListSelectionModel selmodel,
            BrushModel brushModel, Locale locale)
    {
        TableModel oldModel;
        int minSelectionIndex, maxSelectionIndex, i;
        Vector taskNames = new Vector();
        String task;
        boolean hierarchyEnabled;
        TreeCellRenderer myRenderer;
        DefaultTreeCellRenderer defaultRenderer;
        TreeExpansionListener listener;
        String key;

        // When a table already exists, the selected rows are captured as task names from the old
        // model. Selection can then be restored by name after row positions change.
        if (treeTable != null)
        {
            // get the selected tasks from the old model
            if (selmodel != null)
            {
                minSelectionIndex = selmodel.getMinSelectionIndex();
                maxSelectionIndex = selmodel.getMaxSelectionIndex();
                oldModel = treeTable.getModel();

                if (minSelectionIndex >= 0)
                {
                    // Every index between the lowest and highest selected index is tested, because
                    // the selection may have gaps.
                    for (i = minSelectionIndex; i <= maxSelectionIndex; i++)
                    {
                        if (selmodel.isSelectedIndex(i))
                        {
                            taskNames.addElement(oldModel.getValueAt(i, taskIdx));
                        }
                    }
                }

                // clear out the existing table model
                treeTable.setSelectionModel(new DefaultListSelectionModel());
            }
            // remove the old treesortlistener
            if (treeSortListener != null)
            {
                // The old table stops reporting sorts before the listener is attached to the new
                // table.
                treeTable.removeSortListener(treeSortListener);
            }

        }

        // A TreeTableModel gives a hierarchical table. Every expand or collapse rebuilds the whole
        // matrix, so the chart follows the rows now visible.
        if (tableModel instanceof TreeTableModel)
        {
            treeTable = new TreeTable((TreeTableModel) tableModel);
            // The tree is expanded to the stored initial depth when the table is created.
            treeTable.expandToDepth(this.treeTableInitialDepth, false);
            treeTable.setShowsRootHandles(true);

            listener = new TreeExpansionListener()
            {
                public void treeExpanded(TreeExpansionEvent e)
                {
                    reconstruct();
                }

                public void treeCollapsed(TreeExpansionEvent e)
                {
                    reconstruct();
                }
            };
            treeTable.addTreeExpansionListener(listener);

            // Custom icons apply only when the table's tree renderer is a DefaultTreeCellRenderer.
            // Each icon is replaced only when the axis model supplies one.
            myRenderer = treeTable.getTreeCellRenderer();
            if (myRenderer instanceof DefaultTreeCellRenderer)
            {
                defaultRenderer = (DefaultTreeCellRenderer) myRenderer;
                if (axisModel.getTreeOpenIcon() != null)
                    defaultRenderer.setOpenIcon(axisModel.getTreeOpenIcon());
                if (axisModel.getTreeLeafIcon() != null)
                    defaultRenderer.setLeafIcon(axisModel.getTreeLeafIcon());
                if (axisModel.getTreeClosedIcon() != null)
                    defaultRenderer.setClosedIcon(axisModel.getTreeClosedIcon());
            }

            // Row and column editability stored earlier is replayed onto the new table. This
            // happens only for tree table models, which are the only ones the helpers act on.
            Enumeration e = tableEditableRows.keys();
            while (e.hasMoreElements())
            {
                key = (String) e.nextElement();
                this._setTableRowEditable(key, ((Boolean) tableEditableRows.get(key)).booleanValue());
            }

            e = tableEditableColumns.keys();
            while (e.hasMoreElements())
            {
                key = (String) e.nextElement();
                this._setTableColumnEditable(key, ((Boolean) tableEditableColumns.get(key)).booleanValue());
            }

        }
        else
        {
            // A plain TableModel gets a flat table without expansion listeners or replayed
            // editability.
            treeTable = new TreeTable((TableModel) tableModel);
        }

        // The sort listener is created once. On each table sort it copies the sort state into the
        // axis columns.
        if (this.treeSortListener == null)
        {
            this.treeSortListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    _getSortInfoFromTable();
                }
            };
        }

        treeTable.addSortListener(treeSortListener);

        // Whether rows are drawn as a tree comes from the axis model, independent of the model
        // type.
        hierarchyEnabled = axisModel.isHierarchyEnabled();
        treeTable.setDisplayedAsTree(hierarchyEnabled);

        // Selection colors and whether rows can be selected come from the brush model. Column
        // selection is always off.
        treeTable.setSelectionBackground(brushModel.getSelectionColor());
        treeTable.setSelectionForeground(brushModel.getSelectionAccentColor());

        treeTable.setRowSelectionAllowed(brushModel.isSelectionAllowed());
        treeTable.setColumnSelectionAllowed(false);

        this._setTableEditable();

        this._setTablePopupEnabled();

        // Auto-resize is off, so the pixel widths from the axis columns are kept as set.
        treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        treeTable.setRootVisible(axisModel.isTreeRootVisible());

        TableColumnModel columnModel;
        columnModel = treeTable.getColumnModel();

        // Column i gets the i-th column list entry as its identifier. Later lookups by variable
        // rely on this, so the list must have an entry for every table column.
        for (i = 0; i < componentVariableArrayList.size(); i++)
        {
            columnModel.getColumn(i).setIdentifier(componentVariableArrayList.get(i));
        }

        // loop becomes the number of matched visible columns, which _applyColumnAttrs has moved to
        // the front.
        int loop = 0;
        if (axisModel.getColumns() != null)
        {
            loop = this._applyColumnAttrs(axisModel, columnModel, locale);
        }

        // Everything past those placed columns is removed by repeatedly taking the column at index
        // loop. For example, with 8 columns and 5 placed, index 5 is removed three times.
        int loop2 = columnModel.getColumnCount();

        for (int l = loop; l < loop2; l++)
        {
            // remove any column models that didn't have a contstraining attribute.
            columnModel.removeColumn(columnModel.getColumn(loop));
        }

        // set the selected task
        if (selmodel != null)
        {
            // The selection model is cleared, installed on the new table, and rows are reselected
            // by comparing their task strings with the saved names. Null tasks never match, and
            // each row whose name matches a saved name is selected.
            selmodel.clearSelection();
            treeTable.setSelectionModel(selmodel);

            TableModel tModel;
            tModel = treeTable.getModel();
            for (i = 0; i < taskNames.size(); i++)
            {
                task = (String) taskNames.elementAt(i);

                for (int j = 0; j < treeTable.getRowCount(); j++)
                {
                    // The task column must hold strings, because its values are cast to String
                    // here.
                    String treeTableTask = (String) tModel.getValueAt(j, taskIdx);
                    if (treeTableTask != null)
                    {
                        if (treeTableTask.equals(task))
                        {
                            selmodel.addSelectionInterval(j, j);
                        }
                    }
                }
            }

        }
        else
        {
            // Without a shared selection model the table gets its own new, empty one.
            treeTable.setSelectionModel(new DefaultListSelectionModel());
        }

        // Zones from earlier builds are cleared and the grid is shown. _applyZones turns zones on
        // and the grid off only when it adds a zone.
        treeTable.clearZones();
        treeTable.setZonesEnabled(false);
        treeTable.setShowGrid(true);

        if (axisModel.getZones() != null)
        {
            this._applyZones(axisModel, columnModel);
        }

        // Keeps the axis model in step with the user's column drags and width changes, so rebuilds
        // keep the user's layout.
        columnModel.addColumnModelListener(new TableColumnModelListener()
        {
            // Rebuilt from the current axis columns on every move on this column model.
            ArrayList colOrder = null;

            public void columnAdded(TableColumnModelEvent event)
            {
            }

            public void columnRemoved(TableColumnModelEvent event)
            {
            }

            // View indexes count only visible axis columns, so both are turned into axis array
            // positions by counting visible columns. For example, with [A, hidden B, C, D], a move
            // from 0 to 2 gives from 0 and to 3; after A is removed the list is [B, C, D], and A
            // is inserted at 3, giving [B, C, D, A]. Moves with equal indexes are ignored.
            public void columnMoved(TableColumnModelEvent event)
            {
                int fromIndex = event.getFromIndex();
                int toIndex = event.getToIndex();
                if (toIndex != fromIndex)
                {
                    if (cellModel != null && cellModel.getGanttChartModel() != null
                            && cellModel.getGanttChartModel().getTableAxisModel() != null)
                    {
                        TableAxisModel axisModel = cellModel.getGanttChartModel().getTableAxisModel();
                        TableAxisColumn[] column = axisModel.getColumns();
                        int j = -1;
                        int fromColumn = -1;
                        int toColumn = -1;
                        for (int i = 0; i < column.length; i++)
                        {
                            if (column[i].isVisible())
                            {
                                j++;
                                if (j == fromIndex)
                                {
                                    fromColumn = i;
                                }
                                if (j == toIndex)
                                {
                                    toColumn = i;
                                }
                                if (fromColumn >= 0 && toColumn >= 0)
                                {
                                    break;
                                }
                            }
                        }
                        if (toIndex > fromIndex)
                            toColumn++;

                        TableAxisColumn colObj = column[fromColumn];
                        colOrder = convertToArrayList(column);

                        colOrder.remove(fromColumn);
                        if (toIndex > fromIndex)
                            toColumn--;

                        colOrder.add(toColumn, colObj);

                        column = convertToArray(colOrder);
                        // The reordered columns are written between disablePropertyChange and
                        // enablePropertyChange on the axis model.
                        axisModel.disablePropertyChange();
                        axisModel.setColumns(column);
                        axisModel.enablePropertyChange();
                    }
                }

            }

            // Copies the user's width changes into the axis columns. Each column is found by its
            // variable identifier, and one is updated only when its stored pixel width differs
            // from the table column's preferred width.
            public void columnMarginChanged(ChangeEvent event)
            {
                int modelIndex;
                Object src = event.getSource();
                if (src instanceof javax.swing.table.DefaultTableColumnModel)
                {
                    DefaultTableColumnModel colModel = (DefaultTableColumnModel) event.getSource();

                    if (cellModel != null && cellModel.getGanttChartModel() != null
                            && cellModel.getGanttChartModel().getTableAxisModel() != null)
                    {
                        TableAxisModel axisModel = cellModel.getGanttChartModel().getTableAxisModel();
                        TableAxisColumn[] column = axisModel.getColumns();
                        int i;

                        for (i = 0; i < column.length; i++)
                        {
                            modelIndex = -1;
                            try
                            {
                                // DefaultTableColumnModel.getColumnIndex throws
                                // IllegalArgumentException for an identifier it does not hold, so
                                // absent columns are skipped through the catch.
                                if (column[i].getVariable() != null)
                                    modelIndex = colModel.getColumnIndex(column[i].getVariable());
                            }
                            catch (IllegalArgumentException e)
                            {
                                modelIndex = -1;
                            }
                            if (modelIndex != -1)
                            {
                                BaseLength columnWidth = new BaseLength(colModel.getColumn(modelIndex)
                                        .getPreferredWidth(), "px");
                                if (column[i].getWidth().getMagnitude("px") != colModel.getColumn(modelIndex)
                                        .getPreferredWidth())
                                {
                                    axisModel.disablePropertyChange();
                                    column[i].setWidth(columnWidth);
                                    axisModel.enablePropertyChange();
                                }
                            }
                        }

                    }
                }

            }

            public void columnSelectionChanged(ListSelectionEvent event)
            {
            }

        });

        // Every remembered popup action is added to the new table, matching what
        // addTableCellPopupMenuAction did for earlier tables.
        for (i = 0; i < cellActions.size(); i++)
        {
            CellAction action = (CellAction) cellActions.elementAt(i);
            treeTable.addCellPopupItem(action);
        }

    }

    /**
     * Marks editability as explicitly set and applies it to the current table. It is applied again
     * whenever a table is built.
     */
    public void setTableEditable(boolean editable)
    {
        this.tableEditable = editable;
        this.tableEditableIsSet = true;
        this._setTableEditable();
    }

    /**
     * Returns editability to the table's own default by calling unsetEditable.
     */
    public void unsetTableEditable()
    {
        this.tableEditableIsSet = false;
        this._setTableEditable();
    }

    /**
     * Does nothing before a table exists. _createTable calls it so the stored state reaches each
     * new table.
     */
    private void _setTableEditable()
    {
        if (treeTable != null)
        {
            if (this.tableEditableIsSet)
            {
                treeTable.setEditable(tableEditable);
            }
            else
            {
                treeTable.unsetEditable();
            }
        }
    }

    /**
     * Stored by task name so it can be replayed on rebuild, then applied now. The tree table must
     * already exist.
     */
    public void setTableRowEditable(String taskName, boolean editable)
    {
        this.tableEditableRows.put(taskName, new Boolean(editable));

        this._setTableRowEditable(taskName, editable);
    }

    public void setTableColumnEditable(String columnName, boolean editable)
    {
        this.tableEditableColumns.put(columnName, new Boolean(editable));
        this._setTableColumnEditable(columnName, editable);
    }

    /**
     * Looks through every row the tree table model reports with the false argument. The first row
     * whose task column equals the name gets the flag, and later duplicates are untouched. Flat
     * table models are ignored.
     */
    private void _setTableRowEditable(String taskName, boolean editable)
    {
        TableModel tModel;
        TreeTableModel ttModel;
        TreeTableRow tRow;
        int j, rows;

        tModel = treeTable.getModel();
        if (tModel instanceof TreeTableModel)
        {
            ttModel = (TreeTableModel) tModel;
            rows = ttModel.getRowCount(false);

            for (j = 0; j < rows; j++)
            {
                tRow = ttModel.getRowAt(j, false);

                if (tRow.getTableRow()[taskIdx].equals(taskName))
                {
                    tRow.setEditable(editable);
                    break;
                }
            }
        }
    }

    /**
     * Finds the first model column whose name equals columnName and sets its editability. Other
     * columns with the same name are left alone.
     */
    private void _setTableColumnEditable(String columnName, boolean editable)
    {
        TableModel tModel;
        TreeTableModel ttModel;
        int j, columns;
        String templateColumn;

        tModel = treeTable.getModel();
        if (tModel instanceof TreeTableModel)
        {
            ttModel = (TreeTableModel) tModel;
            columns = ttModel.getColumnCount();

            for (j = 0; j < columns; j++)
            {
                templateColumn = ttModel.getColumnName(j);

                if (templateColumn.equals(columnName))
                {
                    ttModel.setColumnEditable(j, editable);
                    break;
                }
            }
        }
    }

    /**
     * Stored so every table built later gets the same setting, and applied now if a table exists.
     */
    public void setTablePopupEnabled(boolean enabled)
    {
        this.tablePopup = enabled;
        this._setTablePopupEnabled();
    }

    public void _setTablePopupEnabled()
    {
        if (treeTable != null)
        {
            treeTable.setCellPopupEnabled(this.tablePopup);
        }
    }

    public boolean isTablePopupEnabled()
    {
        return this.tablePopup;
    }

    /**
     * Expands the existing table at once. Before any table exists, the level becomes the initial
     * depth for the first build.
     */
    public void expandToDepth(int level)
    {

        if (treeTable != null)
        {
            treeTable.expandToDepth(level, true);
        }
        else
        { // table not created yet
            this.treeTableInitialDepth = level;
        }

    }

    /**
     * Called by the sort listener. For each active sort field it finds the visible axis column the
     * field applies to and records its sort position and its ascending or descending, formatted or
     * unformatted type. For example, with [A, hidden B, C], a first sort field at view position 1
     * gives C a sort index of 0.
     */
    private void _getSortInfoFromTable()
    {
        int i;
        TableAxisColumn[] column;
        int colPos, grePos, ret;
        TableAxisColumn updateColumn;
        boolean formatted;

        if (cellModel != null && inhibitTableSettings == false)
        {
            // Set for the whole update, so writes into the axis model cannot start this method
            // again or reapply sort fields in _applyColumnAttrs.
            this.inhibitTableSettings = true;
            column = cellModel.getTableAxisModel().getColumns();
            for (i = 0; i < treeTable.getSortLength(); i++)
            {
                grePos = treeTable.getSortField(i);
                colPos = treeTable.getColumnPosition(grePos);
                ret = -1;
                updateColumn = null;

                // figure out which column the sort is being applied to.
                for (int j = 0; j < column.length; j++)
                {
                    if (column[j].isVisible())
                    {
                        ret++;
                        if (ret == colPos)
                        {
                            updateColumn = column[j];
                            // Setting j past the end stops the search once the matching visible
                            // column is found.
                            j = column.length + 1; // break out of this loop
                        }
                    }
                }

                boolean ascending = treeTable.getSortAscending(i);
                // A sort counts as formatted when the table has a formatter for that sort field.
                formatted = (treeTable.getSortFormatter(i) != null);

                // now we have the sort field that is being applied. Check to see if this corresponds to ascending or descending sort
                // this information will be used to update the TableAxisModel settings
                updateColumn.setSortIndex(i);
                if (ascending)
                    updateColumn.setSort(formatted ? GraphConstants.SORT_ASCENDING_FORMATTED : GraphConstants.SORT_ASCENDING_UNFORMATTED);
                else
                    updateColumn.setSort(formatted ? GraphConstants.SORT_DESCENDING_FORMATTED : GraphConstants.SORT_DESCENDING_UNFORMATTED);
            }
            this.inhibitTableSettings = false;
        }
    }

    /**
     * Returns null for a null or empty array, so callers cannot tell empty from absent.
     */
    private ArrayList convertToArrayList(TableAxisColumn[] cols)
    {

        if (cols == null)
        {
            return null;
        }
        ArrayList colList = new ArrayList();
        for (int i = 0; i < cols.length; i++)
        {
            colList.add(i, cols[i]);
        }
        return colList.size() > 0 ? colList : null;
    }

    /**
     * Also returns null for an empty list, which setColumns then receives.
     */
    private TableAxisColumn[] convertToArray(ArrayList alist)
    {
        if (alist == null)
        {
            return null;
        }
        TableAxisColumn[] colArray = new TableAxisColumn[alist.size()];
        for (int i = 0; i < alist.size(); i++)
        {
            colArray[i] = (TableAxisColumn) alist.get(i);
        }
        return colArray.length > 0 ? colArray : null;

    }

    /**
     * Adds a data zone for each zone with a variable and a tree zone for each level above -1. One
     * zone may add both. Zones are enabled and the grid hidden only if at least one was added.
     */
    private void _applyZones(TableAxisModel axisModel, TableColumnModel columnModel)
    {
        TableAxisZone[] zones;
        int i;
        boolean zoning;

        zones = axisModel.getZones();
        if (zones != null)
        {
            zoning = false;
            for (i = 0; i < zones.length; i++)
            {
                if (zones[i] != null)
                {
                    if (zones[i].getVariable() != null)
                    {
                        treeTable.addDataZone(zones[i].getVariable());
                        zoning = true;
                    }
                    if (zones[i].getTreeLevel() > -1)
                    {
                        treeTable.addTreeZone(zones[i].getTreeLevel());
                        zoning = true;
                    }
                }
            }
            if (zoning == true)
            {
                treeTable.setZonesEnabled(true);
                treeTable.setShowGrid(false);
            }
        }
    }

    /**
     * Walks the axis columns in order and matches each to a table column by its variable. Matched
     * visible columns get format, width, renderer, editor and font and are moved to the next front
     * position. Matched hidden columns are removed. Returns how many were placed; for example,
     * three visible matches give 3, and none give 0.
     */
    private int _applyColumnAttrs(TableAxisModel axisModel, TableColumnModel columnModel, Locale locale)
    {
        int position = -1;
        SASFormat sasFormat = null;
        SasCellRenderer renderer = null;
        SasCellEditor editor = null;
        int sortIdx = 0;
        int loop = 0;
        SortColumn head = null;

        int formLength = -1;

        TableAxisColumn[] column = axisModel.getColumns();

        // need to get the alignment information and create the cell renderer.
        if (column != null)
        {
            for (int i = 0; i < column.length; i++)
            {
                loop = -1;
                try
                {
                    if (column[i].getVariable() != null)
                        loop = columnModel.getColumnIndex(column[i].getVariable());
                }
                catch (IllegalArgumentException e)
                {
                    loop = -1;
                }

                if (loop != -1)
                {

                    renderer = null;
                    editor = null;
                    sasFormat = null;
                    String tableFormat = column[i].getVariable().getFormat();

                    // The column whose model index is 0 keeps its existing renderer and editor.
                    // Other columns with a format get a matching renderer and editor.
                    if (columnModel.getColumn(loop).getModelIndex() != 0 && tableFormat != null)
                    {
                        sasFormat = com.ralnoro.graphics.util.cell.Util.newSASFormat(tableFormat, locale);
                        renderer = new SasCellRenderer(sasFormat);
                        editor = new SasCellEditor(sasFormat);
                    }

                    // only visible columns that have a sort type get a sort container
                    if (column[i].getSort() != GraphConstants.SORT_NONE && column[i].isVisible())
                    {
                        // Inserts into a list kept in ascending sort index order, with equal
                        // indexes placed after existing ones. For indexes 2, 0, 1: the list starts
                        // as 2, then 0 becomes the new head, then 1 goes between 0 and 2, giving
                        // 0, 1, 2.
                        boolean found = false;

                        // add it to the linked list ordered by sort index
                        sortIdx = column[i].getSortIndex();

                        if (head == null)
                        {
                            head = new SortColumn(column[i].getVariable(), sasFormat, sortIdx, column[i].getSort());
                        }
                        else
                        {
                            SortColumn tmp = head;

                            // the head has already been created so we need to incorporate this sort property
                            // into the existing list

                            while (tmp != null && found == false)
                            {
                                if (sortIdx >= tmp.sortIdx)
                                {
                                    // we need to add this into the list if we are at the end of the list or the next sort index is greater than this one
                                    if (tmp.getNext() == null)
                                    {
                                        tmp.setNext(new SortColumn(column[i].getVariable(), sasFormat, sortIdx, column[i].getSort()));
                                        found = true;
                                    }
                                    else if (sortIdx < tmp.getNext().sortIdx)
                                    {
                                        SortColumn tmp2 = tmp.getNext();
                                        tmp.setNext(new SortColumn(column[i].getVariable(), sasFormat, sortIdx, column[i].getSort()));
                                        tmp.getNext().setNext(tmp2);
                                        found = true;
                                    }
                                }
                                else
                                {
                                    // Only the head can hold a larger index at this point, because
                                    // insertion stops at the first node whose successor is larger.
                                    // So this branch always prepends.
                                    SortColumn tmp2 = head;
                                    head = new SortColumn(column[i].getVariable(), sasFormat, sortIdx, column[i].getSort());
                                    head.setNext(tmp2);
                                    found = true;
                                }
                                tmp = tmp.getNext();
                            }
                        }
                    }

                    if (column[i].isVisible())
                    {
                        // position counts the visible columns placed so far. Moving this column to
                        // it places the columns in axis order.
                        position++;
                        BaseLength width = column[i].getWidth();
                        if (width != null)
                        {
                            // The width is read in pixels and truncated to an int preferred width.
                            formLength = (int) width.getMagnitude("px");
                            columnModel.getColumn(loop).setPreferredWidth(formLength);
                        }
                        final TableColumn tableColumn = columnModel.getColumn(loop);

                        if (renderer != null)
                        {
                            tableColumn.setCellRenderer(renderer);
                        }

                        if (editor != null)
                        {
                            tableColumn.setCellEditor(editor);
                        }

                        final Font cellFont = axisModel.getCellFont();

                        // The cell font goes to this column's SasCellRenderer or SasCellEditor.
                        // When none was made above, the column's current one is used, if it is of
                        // that type.
                        if (cellFont != null)
                        {
                            if (renderer == null)
                            {
                                final TableCellRenderer tableCellRenderer = tableColumn.getCellRenderer();

                                if (tableCellRenderer instanceof SasCellRenderer)
                                {
                                    renderer = (SasCellRenderer) tableCellRenderer;
                                }
                            }

                            if (renderer != null)
                            {
                                renderer.setFont(cellFont);
                            }

                            if (editor == null)
                            {
                                final TableCellEditor tableCellEditor = tableColumn.getCellEditor();

                                if (tableCellEditor instanceof SasCellEditor)
                                {
                                    editor = (SasCellEditor) tableCellEditor;
                                }
                            }

                            if (editor != null)
                            {
                                editor.setFont(cellFont);
                            }
                        }

                        columnModel.moveColumn(loop, position);
                    }
                    else
                    {
                        columnModel.removeColumn(columnModel.getColumn(loop));
                    }
                }
            }
        }

        // Sort fields are rebuilt only when the sort listener is not writing back. Sort events are
        // disabled while fields are added and one sort() runs, so this sort is not reported back
        // into the axis model.
        if (this.inhibitTableSettings == false)
        {
            // set the column to sort
            treeTable.clearSortFields();
            if (head != null)
            {
                treeTable.disableSortEvents();
                SortColumn tmp = head;

                while (tmp != null)
                {
                    // sort types 10405 and 10406 always sort without the format
                    if (tmp.sasFormat != null && tmp.sortType != GraphConstants.SORT_ASCENDING_UNFORMATTED && tmp.sortType != GraphConstants.SORT_DESCENDING_UNFORMATTED)
                    {
                        // A formatted sort uses the column's SASFormat. A sort type matching none
                        // of these values adds no sort field.
                        if (tmp.sortType == GraphConstants.SORT_ASCENDING_FORMATTED || tmp.sortType == GraphConstants.SORT_ASCENDING)
                        {
                            treeTable.addSortField(tmp.variable, true, tmp.sasFormat);
                        }
                        else if (tmp.sortType == GraphConstants.SORT_DESCENDING_FORMATTED || tmp.sortType == GraphConstants.SORT_DESCENDING)
                        {
                            treeTable.addSortField(tmp.variable, false, tmp.sasFormat);
                        }
                    }
                    else
                    {
                        if (tmp.sortType == GraphConstants.SORT_ASCENDING_FORMATTED || tmp.sortType == GraphConstants.SORT_ASCENDING_UNFORMATTED || tmp.sortType == GraphConstants.SORT_ASCENDING)
                        {
                            treeTable.addSortField(tmp.variable, true);
                        }
                        else if (tmp.sortType == GraphConstants.SORT_DESCENDING_FORMATTED || tmp.sortType == GraphConstants.SORT_DESCENDING_UNFORMATTED || tmp.sortType == GraphConstants.SORT_DESCENDING)
                        {
                            treeTable.addSortField(tmp.variable, false);
                        }
                    }
                    tmp = tmp.getNext();
                }
                treeTable.sort();
                treeTable.enableSortEvents();
            }
        }

        // position is the index of the last visible column placed, so one is added to get the
        // count.
        return position + 1;
    }

    /**
     * The legend title is the trimmed legend label, or the trimmed series name when there is none,
     * and is set only while the label text style is visible. Automatic placement becomes 5.
     * Placements 7 and 3 give orientation 1, and every other placement gives 0.
     */
    private com.ralnoro.graphics.util.cell.LegendCellModel _createLegendCellModel(GanttChartModel chartModel,
            String seriesName, LineStyle outlineLineStyle, Boolean antialiasedGraphics, Boolean antialiasedText)
    {
        final com.ralnoro.graphics.util.cell.LegendCellModel legendCellModel = new com.ralnoro.graphics.util.cell.LegendCellModel();

        legendCellModel.setAntialiasedGraphics(antialiasedGraphics);
        legendCellModel.setAntialiasedText(antialiasedText);
        // A 5-pixel empty border separates the legend from the content above it.
        legendCellModel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        legendCellModel.setMarkerOutlineLineStyle(outlineLineStyle);

        LegendModel legendModel = chartModel.getLegendModel();

        if (legendModel.getLabelTextStyle().isVisible())
        {
            if (legendModel.getLabel() != null)
            {
                legendCellModel.setDefaultLabel(legendModel.getLabel().trim());
            }
            else if (seriesName != null)
            {
                legendCellModel.setDefaultLabel(seriesName.trim());
            }

        }

        legendCellModel.setLegendModel(chartModel.getLegendModel());

        int intPlacement = legendModel.getPlacement();

        if (intPlacement == GraphConstants.PLACEMENT_AUTOMATIC)
        {
            intPlacement = 5;
        }

        int orientation = (intPlacement == 7 || intPlacement == 3) ? 1 : 0;

        legendCellModel.setOrientation(new Integer(orientation));
        legendCellModel.setPlacement(new Integer(intPlacement));

        return legendCellModel;
    }

    /**
     * The string vector must be built first, because it sets numLegendEntries, which sizes and
     * fills the color and marker vectors.
     */
    private void _addLegend(com.ralnoro.graphics.util.cell.LegendCellModel legendCellModel, GanttChartModel chartModel,
            FillStyle[] fills, MarkerStyle milestoneMarker, MarkerStyle[] markers)
    {

        final StringVector stringVector = this._makeStringVector(markers, milestoneMarker, chartModel);
        final ColorVector colorVector = this._makeColorVector(fills, milestoneMarker, markers, chartModel);
        final IntegerVector markerVector = this._makeMarkerVector(milestoneMarker, markers);
        legendCellModel.setColorVector(colorVector);
        legendCellModel.setStringVector(stringVector);
        legendCellModel.setMarkerVector(markerVector);

        this.addLegend(new com.ralnoro.graphics.util.cell.LegendCell(legendCellModel), legendCellModel.getPlacement());
    }

    /**
     * Category legend: one entry per category. Both marker arguments are null, so every entry gets
     * the bar symbol.
     */
    private void _addLegend(com.ralnoro.graphics.util.cell.LegendCellModel legendCellModel, String[] categories,
            FillStyle[] fills, Color[] fillcolors)
    {

        final StringVector stringVector = this._makeStringVector(categories);
        final ColorVector colorVector = this._makeColorVector(fills, fillcolors);
        final IntegerVector markerVector = this._makeMarkerVector(null, null);
        legendCellModel.setColorVector(colorVector);
        legendCellModel.setStringVector(stringVector);
        legendCellModel.setMarkerVector(markerVector);

        this.addLegend(new com.ralnoro.graphics.util.cell.LegendCell(legendCellModel), legendCellModel.getPlacement());
    }

    /**
     * Adds an already filled legend model at its own placement without building vectors.
     */
    private void _addLegend(final com.ralnoro.graphics.util.cell.LegendCellModel legendCellModel)
    {
        this.addLegend(new com.ralnoro.graphics.util.cell.LegendCell(legendCellModel), legendCellModel.getPlacement());
    }

    /**
     * Starts with the three fixed entries, then adds actual, resource, baseline, milestone and
     * target in that order when their variables and switches allow. The conditions match
     * _makeColorVector and _makeMarkerVector entry for entry. For example, a bound and enabled
     * actual pair plus a visible milestone gives 5 entries.
     */
    private StringVector _makeStringVector(MarkerStyle[] markerStyles, MarkerStyle milestoneMarker,
            GanttChartModel chartModel)
    {
        StringVector stringVector = new StringVector(6);
        int index = 0;

        stringVector.insertValueAt(RB.getStringResource(RB_KEY, "normalJob.txt"), index++);
        stringVector.insertValueAt(RB.getStringResource(RB_KEY, "slackTime.txt"), index++);
        stringVector.insertValueAt(RB.getStringResource(RB_KEY, "criticalJob.txt"), index++);

        if (this.actualStartGtkVar != null && this.actualFinishGtkVar != null && chartModel.isActualEnabled())
        {
            stringVector.insertValueAt(RB.getStringResource(RB_KEY, "actual.txt"), index++);
        }

        if (this.resourceStartGtkVar != null && this.resourceFinishGtkVar != null && chartModel.isResourceEnabled())
        {
            stringVector.insertValueAt(RB.getStringResource(RB_KEY, "resource.txt"), index++);
        }

        if (this.baselineStartGtkVar != null && this.baselineFinishGtkVar != null && chartModel.isBaselineEnabled())
        {
            stringVector.insertValueAt(RB.getStringResource(RB_KEY, "baseline.txt"), index++);
        }
        if (this.durationGtkVar != null && milestoneMarker != null && milestoneMarker.isVisible())
        {
            stringVector.insertValueAt(RB.getStringResource(RB_KEY, "milestone.txt"), index++);
        }
        // The target entry depends on the first marker style only, which must be present and
        // visible.
        if (this.targetGtkVar != null && markerStyles != null && markerStyles[0] != null
                && markerStyles[0].isVisible())
        {
            stringVector.insertValueAt(RB.getStringResource(RB_KEY, "target.txt"), index++);
        }

        this.numLegendEntries = index;
        return stringVector;
    }

    /**
     * One entry per category in array order. The array must be non-null, and its length becomes
     * the entry count.
     */
    private StringVector _makeStringVector(String[] categories)
    {
        int index = 0;
        StringVector stringVector = new StringVector(categories.length);

        for (index = 0; index < categories.length; index++)
            stringVector.insertValueAt(categories[index], index);

        this.numLegendEntries = index;
        return stringVector;
    }

    /**
     * Entry i uses fill style i mod n, and a hidden style gives a transparent color. From the
     * second pass over the styles on (i ≥ n), the cycled discrete fill color for i replaces it.
     * For example, with 3 styles, entries 0–2 use the fills and entries 3–5 use cycled colors.
     * Null fill styles make every entry transparent.
     */
    private ColorVector _makeColorVector(FillStyle[] fillStyles, Color[] fillColors)
    {
        ColorVector colorVector = new ColorVector(this.numLegendEntries);

        Color color;

        for (int i = 0; i < this.numLegendEntries; i++)
        {
            color = INVISIBLE_COLOR;

            if (fillStyles != null && fillStyles[i % fillStyles.length] != null)
            {
                color = fillStyles[i % fillStyles.length].getSolidFillColor();
                if (!fillStyles[i % fillStyles.length].isVisible())
                {
                    color = INVISIBLE_COLOR;
                }
                else
                {
                    // past the number of fill styles, cycle through the discrete fill colors
                    if (i / fillStyles.length > 0)
                    {
                        color = com.ralnoro.graphics.util.cell.Util.newCycledColor(fillColors, i);
                    }
                }
            }

            colorVector.insertValueAt(color, i);
        }

        return colorVector;
    }

    /**
     * age is the fixed fill-style slot of each entry: 0 normal, 1 slack, 2 critical, 3 actual, 4
     * resource, 5 baseline. It advances even when an optional entry is skipped, so slots never
     * shift. Missing slots fall back to green, white, red, blue, gray and cyan. Milestone and
     * target take their marker colors.
     */
    private ColorVector _makeColorVector(FillStyle[] fillStyles, MarkerStyle milestoneMarker,
            MarkerStyle[] markerStyles, GanttChartModel chartModel)
    {
        Color normalColor = null;
        Color slackColor = null;
        Color criticalColor = null;
        Color actualColor = null;
        Color resourceColor = null;
        Color baselineColor = null;

        ColorVector colorVector = new ColorVector(this.numLegendEntries);
        int colorIdx = 0;
        int age = 0;

        if (fillStyles == null || fillStyles.length <= age || fillStyles[age] == null)
            normalColor = Color.GREEN;
        else
            normalColor = fillStyles[age].getSolidFillColor();

        colorVector.insertValueAt(normalColor, colorIdx++);
        age++;

        if (fillStyles == null || fillStyles.length <= age || fillStyles[age] == null)
            slackColor = Color.WHITE;
        else
            slackColor = fillStyles[age].getSolidFillColor();

        colorVector.insertValueAt(slackColor, colorIdx++);
        age++;

        if (fillStyles == null || fillStyles.length <= age || fillStyles[age] == null)
            criticalColor = Color.RED;
        else
            criticalColor = fillStyles[age].getSolidFillColor();

        colorVector.insertValueAt(criticalColor, colorIdx++);
        age++;

        if (this.actualStartGtkVar != null && this.actualFinishGtkVar != null && chartModel.isActualEnabled())
        {
            if (fillStyles == null || fillStyles.length <= age || fillStyles[age] == null)
                actualColor = Color.BLUE;
            else
                actualColor = fillStyles[age].getSolidFillColor();

            colorVector.insertValueAt(actualColor, colorIdx++);
        }
        age++;

        if (this.resourceStartGtkVar != null && this.resourceFinishGtkVar != null && chartModel.isResourceEnabled())
        {
            if (fillStyles == null || fillStyles.length <= age || fillStyles[age] == null)
                resourceColor = Color.GRAY;
            else
                resourceColor = fillStyles[age].getSolidFillColor();

            colorVector.insertValueAt(resourceColor, colorIdx++);
        }
        age++;

        if (this.baselineStartGtkVar != null && this.baselineFinishGtkVar != null && chartModel.isBaselineEnabled())
        {
            if (fillStyles == null || fillStyles.length <= age || fillStyles[age] == null)
                baselineColor = Color.CYAN;
            else
                baselineColor = fillStyles[age].getSolidFillColor();

            colorVector.insertValueAt(baselineColor, colorIdx++);
        }
        if (this.durationGtkVar != null && milestoneMarker != null && milestoneMarker.isVisible())
            colorVector.insertValueAt(milestoneMarker.getColor(), colorIdx++);
        if (this.targetGtkVar != null && markerStyles != null && markerStyles[0] != null
                && markerStyles[0].isVisible())
            colorVector.insertValueAt(markerStyles[0].getColor(), colorIdx++);

        return colorVector;
    }

    /**
     * Counts the bar entries by subtracting the milestone and target entries from the total, gives
     * those the shared bar symbol, then appends the milestone and target symbols. For example, 6
     * entries with both markers give 4 bar symbols followed by the two marker symbols.
     */
    private IntegerVector _makeMarkerVector(MarkerStyle milestoneMarker, MarkerStyle[] markerStyles)
    {
        int i = 0;
        IntegerVector markerVector = new IntegerVector(this.numLegendEntries);

        int normalCriticalSlackEntries = this.numLegendEntries;

        if (this.durationGtkVar != null && milestoneMarker != null && milestoneMarker.isVisible())
            normalCriticalSlackEntries--;

        if (this.targetGtkVar != null && markerStyles != null && markerStyles[0] != null
                && markerStyles[0].isVisible())
            normalCriticalSlackEntries--;

        // all bar entries share marker symbol 19
        for (i = 0; i < normalCriticalSlackEntries; i++)
            markerVector.insertValueAt(19, i);

        if ((this.durationGtkVar != null) && (milestoneMarker != null) && (milestoneMarker.isVisible()))
            markerVector.insertValueAt(milestoneMarker.getSymbol(), i++);
        if ((this.targetGtkVar != null) && (markerStyles != null) && markerStyles[0] != null
                && markerStyles[0].isVisible())
            markerVector.insertValueAt(markerStyles[0].getSymbol(), i);

        return markerVector;
    }

    /**
     * Keeps the outer and inner margins across the base class's tree validation. With no outer
     * margin, it just validates.
     */
    public void validateTree()
    {
        Dimension tempSize;
        Insets tempInsets;

        if (this.outerMargin == null)
        {
            super.validateTree();
            return;
        }

        // Copies are taken before validation, because the live objects are the ones handed to the
        // axis and cell models.
        tempInsets = (Insets) this.outerMargin.clone();
        tempSize = (Dimension) this.margin.clone();

        super.validateTree();

        final Integer integerTop = new Integer(this.outerMargin.top);

        // restore the margins if validation cleared them
        if (integerTop.intValue() == 0)
        {
            this.outerMargin.left = tempInsets.left;
            this.outerMargin.top = tempInsets.top;
            this.outerMargin.right = tempInsets.right;
            this.outerMargin.bottom = tempInsets.bottom;

            if (this.margin != null)
            {
                this.margin.height = tempSize.height;
                this.margin.width = tempSize.width;
            }
        }
    }

    /**
     * Seeds the range from the first complete start/finish pair in the order early, late, actual,
     * resource, baseline, then widens it with each later complete pair and with the target, marker
     * and annotation positions. All of these must be NumericVariables. For example, early start
     * 100–150, early finish 110–160 and target 90–170 give 90–170. The format is the first one
     * found among the pair variables only.
     */
    public void _findDateAxisRange()
    {
        if ((earlyStartGtkVar != null) && (earlyFinishGtkVar != null))
        {
            rangeMin = ((NumericVariable) earlyStartGtkVar).getMin();
            rangeMax = ((NumericVariable) earlyStartGtkVar).getMax();

            rangeMin = Math.min(rangeMin, ((NumericVariable) earlyFinishGtkVar).getMin());
            rangeMax = Math.max(rangeMax, ((NumericVariable) earlyFinishGtkVar).getMax());

            if (dateAxisFormat == null)
                dateAxisFormat = earlyStartGtkVar.getFormat();
            if (dateAxisFormat == null)
                dateAxisFormat = earlyFinishGtkVar.getFormat();

            if ((lateStartGtkVar != null) && (lateFinishGtkVar != null))
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) lateStartGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) lateStartGtkVar).getMax());

                rangeMin = Math.min(rangeMin, ((NumericVariable) lateFinishGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) lateFinishGtkVar).getMax());

                if (dateAxisFormat == null)
                    dateAxisFormat = lateStartGtkVar.getFormat();
                if (dateAxisFormat == null)
                    dateAxisFormat = lateFinishGtkVar.getFormat();
            }

            if ((actualStartGtkVar != null) && (actualFinishGtkVar != null))
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) actualStartGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) actualStartGtkVar).getMax());

                rangeMin = Math.min(rangeMin, ((NumericVariable) actualFinishGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) actualFinishGtkVar).getMax());

                if (dateAxisFormat == null)
                    dateAxisFormat = actualStartGtkVar.getFormat();
                if (dateAxisFormat == null)
                    dateAxisFormat = actualFinishGtkVar.getFormat();
            }

            if ((resourceStartGtkVar != null) && (resourceFinishGtkVar != null))
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) resourceStartGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) resourceStartGtkVar).getMax());

                rangeMin = Math.min(rangeMin, ((NumericVariable) resourceFinishGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) resourceFinishGtkVar).getMax());

                if (dateAxisFormat == null)
                    dateAxisFormat = resourceStartGtkVar.getFormat();
                if (dateAxisFormat == null)
                    dateAxisFormat = resourceFinishGtkVar.getFormat();
            }

            if ((baselineStartGtkVar != null) && (baselineFinishGtkVar != null))
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) baselineStartGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) baselineStartGtkVar).getMax());

                rangeMin = Math.min(rangeMin, ((NumericVariable) baselineFinishGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) baselineFinishGtkVar).getMax());

                if (dateAxisFormat == null)
                    dateAxisFormat = baselineStartGtkVar.getFormat();
                if (dateAxisFormat == null)
                    dateAxisFormat = baselineFinishGtkVar.getFormat();
            }
            if (targetGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) targetGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) targetGtkVar).getMax());
            }
            if (markerPosGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) markerPosGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) markerPosGtkVar).getMax());
            }
            if (annoPosGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) annoPosGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) annoPosGtkVar).getMax());
            }
        }
        else if ((lateStartGtkVar != null) && (lateFinishGtkVar != null))
        {
            // Reached when the early pair is incomplete. Early variables never count here, even if
            // one of them is bound.
            rangeMin = ((NumericVariable) lateStartGtkVar).getMin();
            rangeMax = ((NumericVariable) lateStartGtkVar).getMax();

            rangeMin = Math.min(rangeMin, ((NumericVariable) lateFinishGtkVar).getMin());
            rangeMax = Math.max(rangeMax, ((NumericVariable) lateFinishGtkVar).getMax());

            if (dateAxisFormat == null)
                dateAxisFormat = lateStartGtkVar.getFormat();
            if (dateAxisFormat == null)
                dateAxisFormat = lateFinishGtkVar.getFormat();

            if ((actualStartGtkVar != null) && (actualFinishGtkVar != null))
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) actualStartGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) actualStartGtkVar).getMax());

                rangeMin = Math.min(rangeMin, ((NumericVariable) actualFinishGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) actualFinishGtkVar).getMax());

                if (dateAxisFormat == null)
                    dateAxisFormat = actualStartGtkVar.getFormat();
                if (dateAxisFormat == null)
                    dateAxisFormat = actualFinishGtkVar.getFormat();
            }

            if ((resourceStartGtkVar != null) && (resourceFinishGtkVar != null))
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) resourceStartGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) resourceStartGtkVar).getMax());

                rangeMin = Math.min(rangeMin, ((NumericVariable) resourceFinishGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) resourceFinishGtkVar).getMax());

                if (dateAxisFormat == null)
                    dateAxisFormat = resourceStartGtkVar.getFormat();
                if (dateAxisFormat == null)
                    dateAxisFormat = resourceFinishGtkVar.getFormat();
            }

            if ((baselineStartGtkVar != null) && (baselineFinishGtkVar != null))
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) baselineStartGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) baselineStartGtkVar).getMax());

                rangeMin = Math.min(rangeMin, ((NumericVariable) baselineFinishGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) baselineFinishGtkVar).getMax());

                if (dateAxisFormat == null)
                    dateAxisFormat = baselineStartGtkVar.getFormat();
                if (dateAxisFormat == null)
                    dateAxisFormat = baselineFinishGtkVar.getFormat();
            }
            if (targetGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) targetGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) targetGtkVar).getMax());
            }
            if (markerPosGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) markerPosGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) markerPosGtkVar).getMax());
            }
            if (annoPosGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) annoPosGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) annoPosGtkVar).getMax());
            }
        }
        else if ((actualStartGtkVar != null) && (actualFinishGtkVar != null))
        {
            // Reached when neither the early nor the late pair is complete. Only the actual,
            // resource and baseline pairs and the single positions widen the range.
            rangeMin = ((NumericVariable) actualStartGtkVar).getMin();
            rangeMax = ((NumericVariable) actualStartGtkVar).getMax();

            rangeMin = Math.min(rangeMin, ((NumericVariable) actualFinishGtkVar).getMin());
            rangeMax = Math.max(rangeMax, ((NumericVariable) actualFinishGtkVar).getMax());

            if (dateAxisFormat == null)
                dateAxisFormat = actualStartGtkVar.getFormat();
            if (dateAxisFormat == null)
                dateAxisFormat = actualFinishGtkVar.getFormat();

            if ((resourceStartGtkVar != null) && (resourceFinishGtkVar != null))
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) resourceStartGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) resourceStartGtkVar).getMax());

                rangeMin = Math.min(rangeMin, ((NumericVariable) resourceFinishGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) resourceFinishGtkVar).getMax());

                if (dateAxisFormat == null)
                    dateAxisFormat = resourceStartGtkVar.getFormat();
                if (dateAxisFormat == null)
                    dateAxisFormat = resourceFinishGtkVar.getFormat();
            }

            if ((baselineStartGtkVar != null) && (baselineFinishGtkVar != null))
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) baselineStartGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) baselineStartGtkVar).getMax());

                rangeMin = Math.min(rangeMin, ((NumericVariable) baselineFinishGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) baselineFinishGtkVar).getMax());

                if (dateAxisFormat == null)
                    dateAxisFormat = baselineStartGtkVar.getFormat();
                if (dateAxisFormat == null)
                    dateAxisFormat = baselineFinishGtkVar.getFormat();
            }
            if (targetGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) targetGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) targetGtkVar).getMax());
            }
            if (markerPosGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) markerPosGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) markerPosGtkVar).getMax());
            }
            if (annoPosGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) annoPosGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) annoPosGtkVar).getMax());
            }

        }
        else if ((resourceStartGtkVar != null) && (resourceFinishGtkVar != null))
        {
            // Reached when only the resource and baseline pairs may be complete.
            rangeMin = ((NumericVariable) resourceStartGtkVar).getMin();
            rangeMax = ((NumericVariable) resourceStartGtkVar).getMax();

            rangeMin = Math.min(rangeMin, ((NumericVariable) resourceFinishGtkVar).getMin());
            rangeMax = Math.max(rangeMax, ((NumericVariable) resourceFinishGtkVar).getMax());

            if (dateAxisFormat == null)
                dateAxisFormat = resourceStartGtkVar.getFormat();
            if (dateAxisFormat == null)
                dateAxisFormat = resourceFinishGtkVar.getFormat();

            if ((baselineStartGtkVar != null) && (baselineFinishGtkVar != null))
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) baselineStartGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) baselineStartGtkVar).getMax());

                rangeMin = Math.min(rangeMin, ((NumericVariable) baselineFinishGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) baselineFinishGtkVar).getMax());

                if (dateAxisFormat == null)
                    dateAxisFormat = baselineStartGtkVar.getFormat();
                if (dateAxisFormat == null)
                    dateAxisFormat = baselineFinishGtkVar.getFormat();
            }
            if (targetGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) targetGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) targetGtkVar).getMax());
            }
            if (markerPosGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) markerPosGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) markerPosGtkVar).getMax());
            }
            if (annoPosGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) annoPosGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) annoPosGtkVar).getMax());
            }
        }
        else if ((baselineStartGtkVar != null) && (baselineFinishGtkVar != null))
        {
            // Last fallback: the baseline pair seeds the range, and only the single position
            // variables can widen it.
            rangeMin = ((NumericVariable) baselineStartGtkVar).getMin();
            rangeMax = ((NumericVariable) baselineStartGtkVar).getMax();

            rangeMin = Math.min(rangeMin, ((NumericVariable) baselineFinishGtkVar).getMin());
            rangeMax = Math.max(rangeMax, ((NumericVariable) baselineFinishGtkVar).getMax());

            if (dateAxisFormat == null)
                dateAxisFormat = baselineStartGtkVar.getFormat();
            if (dateAxisFormat == null)
                dateAxisFormat = baselineFinishGtkVar.getFormat();
            if (targetGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) targetGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) targetGtkVar).getMax());
            }
            if (markerPosGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) markerPosGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) markerPosGtkVar).getMax());
            }
            if (annoPosGtkVar != null)
            {
                rangeMin = Math.min(rangeMin, ((NumericVariable) annoPosGtkVar).getMin());
                rangeMax = Math.max(rangeMax, ((NumericVariable) annoPosGtkVar).getMax());
            }
        }
        else
        {
            // With no complete pair, construct fails here, before the date axis mapper is set up.
            throw new IllegalStateException(RB.getStringResource(RB_KEY, "noStartFinishPairSpecified.ex.txt"));
        }
    }

    /**
     * Only GanttChartCell objects give a data source. Any other object, including null, gives
     * null.
     */
    protected com.ralnoro.graphics.util.cell.DataSource getPickInfoDataSourceGivenCell(Object obj)
    {
        final GanttChartCell ganttChartCell;

        ganttChartCell = (obj instanceof GanttChartCell) ? (GanttChartCell) obj : null;

        return (ganttChartCell != null) ? ganttChartCell.getDataSource() : null;
    }

    /**
     * Returns the field itself, so callers share the live list and see later additions.
     */
    public ArrayList getComponentVariableOrderList()
    {
        return this.componentVariableArrayList;
    }

    public ArrayList getComponentSuccessorVariables()
    {
        return this.componentSuccessorVariableArrayList;
    }

    /**
     * Must be set before addToComponentVariableArrayList or construct, because both call it
     * without a null check.
     */
    public void setTableDataModel(final GanttTableDataModel gcTableDataModel)
    {
        this.gcTableDataModel = gcTableDataModel;
    }

    public GanttTableDataModel getTableDataModel()
    {
        return this.gcTableDataModel;
    }

    /**
     * Drops the column list so the next addition starts a new one. The successor list is not reset
     * here.
     */
    public void clearComponentVariableArrayList()
    {
        this.componentVariableArrayList = null;
    }

    /**
     * The id must be a String and is matched exactly and case-sensitively. Each known id appends
     * the matching role variable from gcTableDataModel. "supplementaryVariable" appends var, and
     * "SuccessorVariable" appends to both lists. Unknown ids append nothing. The order of calls
     * becomes the table column order.
     */
    public void addToComponentVariableArrayList(Object orderListObj, com.ralnoro.graphics.components.Variable var)
    {
        final String componentId = (String)orderListObj;
        
        if (componentVariableArrayList == null)
        {
            componentVariableArrayList = new ArrayList();
        }
        if (componentId.toString().compareTo("TaskVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getTaskVariable());
        }
        else if (componentId.toString().compareTo("DescriptionVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getDescriptionVariable());
        }
        else if (componentId.toString().compareTo("durationVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getDurationVariable());
        }
        else if (componentId.toString().compareTo("earlyStartVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getEarlyStartVariable());
        }

        else if (componentId.toString().compareTo("earlyFinishVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getEarlyFinishVariable());
        }

        else if (componentId.toString().compareTo("lateStartVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getLateStartVariable());
        }

        else if (componentId.toString().compareTo("lateFinishVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getLateFinishVariable());
        }
        else if (componentId.toString().compareTo("baselineStartVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getBaselineStartVariable());
        }
        else if (componentId.toString().compareTo("baselineFinishVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getBaselineFinishVariable());
        }
        else if (componentId.toString().compareTo("actualStartVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getActualStartVariable());
        }

        else if (componentId.toString().compareTo("actualFinishVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getActualFinishVariable());
        }

        else if (componentId.toString().compareTo("resourceStartVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getResourceStartVariable());
        }
        else if (componentId.toString().compareTo("resourceFinishVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getResourceFinishVariable());
        }

        else if (componentId.toString().compareTo("targetVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getTargetVariable());
        }
        else if (componentId.toString().compareTo("colorVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getColorVariable());
        }
        else if (componentId.toString().compareTo("parentVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getParentVariable());
        }
        else if (componentId.toString().compareTo("annoTaskVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getAnnoTaskVariable());
        }
        else if (componentId.toString().compareTo("annoLocationVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getAnnoLocationVariable());
        }
        else if (componentId.toString().compareTo("annoPositionVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getAnnoPositionVariable());
        }
        else if (componentId.toString().compareTo("annoSymbolVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getAnnoSymbolVariable());
        }

        else if (componentId.toString().compareTo("annoSymbolColorVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getAnnoSymbolColorVariable());
        }

        else if (componentId.toString().compareTo("annoTextColorVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getAnnoTextColorVariable());
        }

        else if (componentId.toString().compareTo("annoTextVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getAnnoTextVariable());
        }
        else if (componentId.toString().compareTo("supplementaryVariable") == 0)
        {
            componentVariableArrayList.add(var);
        }
        else if (componentId.toString().compareTo("replaceWithChildrenVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getReplaceWithChildrenVariable());
        }
        else if (componentId.toString().compareTo("styleByVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getStyleByVariable());
        }
        else if (componentId.toString().compareTo("drawBarVariable") == 0)
        {
            componentVariableArrayList.add(this.gcTableDataModel.getDrawBarVariable());
        }
        else if (componentId.toString().compareTo("SuccessorVariable") == 0)
        {
            // A successor is added to the main column list and to the successor list, creating the
            // successor list on first use.
            com.ralnoro.graphics.components.Variable successor = this.gcTableDataModel.getSuccessorVariable();
            if (componentSuccessorVariableArrayList == null)
            {
                componentSuccessorVariableArrayList = new ArrayList();
            }
            componentVariableArrayList.add(successor);
            componentSuccessorVariableArrayList.add(successor);
        }
    }

    /**
     * Gives the base class the chart cells from the last construct, or null before any cells were
     * added.
     */
    protected List getCells()
    {
        return this.ganttCells;
    }

    /**
     * Builds the date axis tablet from its cell model. The data sources are not used.
     */
    private static class DependentAxisCellFactory implements Matrix.CellFactoryInterface
    {
        public JComponent newCellComponent(final SimpleModelInterface simpleModelInterface,
                final com.ralnoro.graphics.util.cell.DataSource[] dataSources)
        {
            return new CompoundTimeAxisCell((CompoundTimeAxisCellModel) simpleModelInterface);
        }
    }

    /**
     * Creates a chart composite over every data source passed in, including the optional
     * annotation source.
     */
    private static class GanttCellFactory implements Matrix.CellFactoryInterface
    {
        public JComponent newCellComponent(final SimpleModelInterface simpleModelInterface,
                final DataSource[] dataSources)
        {
            return (dataSources != null && dataSources.length > 0) ? (JComponent) new GanttChartComposite(
                    (GanttChartCellModel) simpleModelInterface, dataSources) : null;

        }
    }

    /**
     * Builds the task axis tablet from its cell model. The data sources are not used.
     */
    private static class IndependentAxisCellFactory implements Matrix.CellFactoryInterface
    {
        public JComponent newCellComponent(final SimpleModelInterface simpleModelInterface,
                final DataSource[] dataSources)
        {
            return new AxisCell((AxisCellModel) simpleModelInterface);
        }
    }

    /**
     * One relay per matrix. construct removes and re-adds it on the current tree table.
     */
    private final transient DoubleClickToGraphActionRelay doubleClickListener = new DoubleClickToGraphActionRelay(this);


    // turns a double click on a table row into a graph action event
    private static class DoubleClickToGraphActionRelay extends MouseAdapter
    {
        /**
         * Matrix whose tree table, task column and action listeners the relay reads on each double
         * click.
         */
        private final GanttChartMatrix owner;

        private DoubleClickToGraphActionRelay(final GanttChartMatrix gChartMatrix)
        {
            super();

            this.owner = gChartMatrix;
        }

        /**
         * Reacts only to a left-button double click. It reports the clicked row's task name as the
         * PickInfo.VALUE entry of a single table inside a single vector, together with the row and
         * the click coordinates, and uses the tree table as the event source.
         */
        public void mouseClicked(final MouseEvent mouseEvent)
        {
            if ( (mouseEvent.getID() == MouseEvent.MOUSE_CLICKED) &&
                 (mouseEvent.getButton() == MouseEvent.BUTTON1) &&
                 (mouseEvent.getClickCount() == 2) )
            {
                // JTable.rowAtPoint returns -1 below the last row, and such clicks are ignored.
                final int row = owner.treeTable.rowAtPoint(mouseEvent.getPoint());

                if (row >= 0)
                {
                    final String taskName;

                    // The task column value is cast to String, so the task column must hold
                    // strings.
                    taskName = (String) owner.treeTable.getModel().getValueAt(row, owner.taskIdx);

                    final String nameKey = PickInfo.VALUE;

                    final Hashtable table;

                    table = new Hashtable();
                    table.put(nameKey, taskName);

                    final Vector[] vectors;
                    final Vector vector;
                    
                    vector = new Vector();
                    vector.addElement(table);

                    vectors = new Vector[1];
                    vectors[0] = vector;

                    final PickInfo pickInfo = new PickInfo(vectors, row, null, mouseEvent.getX(), mouseEvent.getY(), mouseEvent);
                    final GraphActionEvent graphActionEvent = new GraphActionEvent(owner.treeTable, pickInfo);

                    owner.fireGraphActionEvent(graphActionEvent);
                }
            }
        }
    }

    /**
     * The tree table showing the tasks, or null before the matrix is built.
     */
    public TreeTable getTreeTable()
    {
        return treeTable;
    }
}
