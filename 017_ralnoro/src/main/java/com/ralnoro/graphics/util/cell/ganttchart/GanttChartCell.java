/*
 * Renders a task schedule as horizontal Gantt bars inside a scrollable Swing cell. The constructor
 * resolves each data role of the schedule source and builds local task and date axis models whose
 * mappers share maps with the cell model's axes. When a tree table supplies parent, task and
 * replace columns, it first wraps the source over a GanttBarTableModel. construct() then builds
 * one ComplexGanttBox fed by mapped start and finish pipes, colors, markers and annotations, and
 * adds walls, grids, bands and reference lines behind or in front of it. setBounds records size
 * and scroll offset, which setStartEnd turns into the vertical window the box draws. The
 * Scrollable methods and getRangeModel size the enclosing viewport, and _getLabelValuePairs builds
 * data tips for a picked row from the same variables.
 */
package com.ralnoro.graphics.util.cell.ganttchart;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ReferenceBandModel;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.TimeNowModel;
import com.ralnoro.graphics.components.treetable.TreeTable;
import com.ralnoro.graphics.components.treetable.TreeTableModel;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.CompoundTimeAxisCellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.DateInformatParser;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.RB;
import com.ralnoro.graphics.util.cell.SelectionVariableDefinition;
import com.ralnoro.graphics.util.cell.TableModelVariableFactory;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.VariableDefinition;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.GridStyle;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMissingValueReplacement;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.ComplexGanttBox;
import com.ralnoro.graphics.util.gtk.gl.Grid;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.text.Message;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

/**
* GanttChartCell renders a chart that graphically represents a task schedule as a group of horizontal bars.
*/
public class GanttChartCell extends Cell implements Scrollable {
   private final static Color INVISIBLE_COLOR = new Color(0,0,0,0); // fully transparent

   // Missing value text displayed when missing value labels are enabled
   public static final String MISSING_VALUE_DISPLAY_TEXT = RB.getStringResource("missingValue.txt");
   //
   // Constants used to describe how contained tasks appear.
   ///////////////////////
   public static final int CONTAINED_STYLE_SAS  = 0x0;
   /**
    * CONTAINED_STYLE_SAS and CONTAINED_STYLE_NONE both have the value 0, so setContainedStyle
    * accepts either through its CONTAINED_STYLE_SAS case. Only CONTAINED_STYLE_ALL turns on the
    * box's contained flag in construct.
    */
   public static final int CONTAINED_STYLE_NONE = 0x0;
   public static final int CONTAINED_STYLE_ALL  = 0x1;
   //
   // Constants used to describe how boxes are connected.
   ///////////////////////
   public static final int BOX_CONNECTION_STYLE_SAS    = 0x0;
   /**
    * BOX_CONNECTION_STYLE_BOX has the same value as BOX_CONNECTION_STYLE_SAS (0). Together with
    * INDENT (1) and LINE (2), these are the only values setConnectionStyle keeps, and construct
    * passes the kept value straight to the box.
    */
   public static final int BOX_CONNECTION_STYLE_BOX    = 0x0;
   public static final int BOX_CONNECTION_STYLE_INDENT = 0x1;
   public static final int BOX_CONNECTION_STYLE_LINE   = 0x2;
   //
   //
   ///////////////////////
   public static final int BOX_STYLE_SAS = 4;
   //
   // Box Styles for Task Elements
   ///////////////////////
   /**
    *   Specifies the task element should be depicted as a half-filled
    *   box.
    */
   public static final int BOX_STYLE_HALF_BOX    = 0x0;
   /**
    *   Specifies the task element should be depicted as a filled box.
    */
   public static final int BOX_STYLE_FULL_BOX    = 0x4;
   //
   /**
    *   Specifies the task element to be depicted as a summary bar.
    */
   public static final int BOX_STYLE_SUMMARY     = 0x2;
   /**
    *   Specifies all task elements to be depicted as summary bars.
    */
   public static final int BOX_STYLE_SUMMARY_ALL = 0x3;

   // Box Styles for Milestones
   ///////////////////////
   /**
    *   Specifies a milestone to be depicted as a symbol.
    */
   protected static final int BOX_STYLE_MILESTONE      = 0x1;
   /**
    *   Specifies a milestone to be depicted as a full-filled box.
    */
   protected static final int BOX_STYLE_FULL_MILESTONE = 0x5;


 // Datasource roles for indicating task selection in component DS
   private static final String SELECTION_VAR = "selectionVariable";
   //////////////////////////////////////////////////////
   /////// Private and transient variables


   transient public Variable taskVariable = null;
   /**
    * Holds every variable bound to the successor role, not just index 0. construct turns each
    * string or numeric entry into a successor pipe on the box, and successorVariableCount mirrors
    * its length, or 0 when it is null.
    */
   transient public Variable[] successorVariableArray = null;
   /**
    * Start, finish, duration, target and draw-bar fields are filled only when the role resolves to
    * a NumericVariable. _makeNumericVariable turns any other variable into null, so a non-numeric
    * column is handled exactly like an absent role.
    */
   transient public NumericVariable earlyStartVariable = null;
   transient public NumericVariable earlyFinishVariable = null;
   transient public NumericVariable lateStartVariable = null;
   transient public NumericVariable lateFinishVariable = null;
   transient public NumericVariable resourceStartVariable = null;
   transient public NumericVariable resourceFinishVariable = null;
   transient public NumericVariable actualStartVariable = null;
   transient public NumericVariable actualFinishVariable = null;
   transient public NumericVariable baselineStartVariable = null;
   transient public NumericVariable baselineFinishVariable = null;
   transient public NumericVariable durationVariable = null;
   transient public NumericVariable targetVariable = null;
   transient public NumericVariable drawBarVariable = null;
   transient public Variable colorVariable = null;
   transient public Variable styleByVariable = null;
   transient public Variable parentVariable = null;
   transient public Variable descriptionVariable = null;
   transient public Variable[] dataTipVariables = null;
   transient public Variable selectionVariable = null;
   transient public Variable markerTaskVariable = null;
   transient public Variable markerLocationVariable = null;
   transient public Variable markerPositionVariable = null;
   transient public Variable markerSymbolVariable = null;
   transient public Variable markerTextVariable = null;
   transient public Variable markerSymbolColorVariable = null;
   transient public Variable markerTextColorVariable = null;
   transient public Variable annoTaskVariable = null;
   transient public Variable annoLocationVariable = null;
   transient public Variable annoPositionVariable = null;
   transient public Variable annoSymbolVariable = null;
   transient public Variable annoTextVariable = null;
   transient public Variable annoSymbolColorVariable = null;
   transient public Variable annoTextColorVariable = null;
   /**
    * These definitions are read only by _findFormat, which takes the first non-null format among
    * the start/finish pairs. That format drives the weekend dates and the millisecond conversion.
    */
   private transient VariableDefinition earlyStartVarDef    = null;
   private transient VariableDefinition earlyFinishVarDef   = null;
   private transient VariableDefinition lateStartVarDef     = null;
   private transient VariableDefinition lateFinishVarDef    = null;
   private transient VariableDefinition resourceStartVarDef = null;
   private transient VariableDefinition resourceFinishVarDef= null;
   private transient VariableDefinition actualStartVarDef   = null;
   private transient VariableDefinition actualFinishVarDef  = null;
   private transient VariableDefinition baselineStartVarDef = null;
   private transient VariableDefinition baselineFinishVarDef= null;

   private transient Object taskRole;
   /**
    * Added to an end time so a bar or band covers its whole last day. It is set once in the
    * constructor: 1 when the date axis holds date values, 86400 (24*60*60) otherwise.
    */
   private transient double daySize = 0;
   /**
    * Set by setBounds when the width or height changes, and cleared by reconstruct, so the
    * inherited reconstruct runs only after a real resize.
    */
   private boolean sizeChange = false;


   // primary container of graphic elements for all styles of rendering
   private ComplexGanttBox ganttElement  ;
   /**
    * Kept as fields so setStartEnd can clip the task grid to the same vertical window as the box.
    * Each construct pass that draws them builds them anew.
    */
   private Grid   dateGridLines   ;
   private Grid   taskGridLines   ;

   public int successorVariableCount = 0;
   protected int boxConnectionStyle;
   protected int containedStyle;
   ReferenceLineModel timeNowRefLineModel;
   TimeNowModel timeNowModel;
   FillStyle weekendFillStyle;

   public TableAxisModel tableAxisModel = null;
   public Object componentSuccessorVariables = null;

   /**
    * Width comes from the date axis margin and height from the task axis margin, both set in
    * construct. The composite is translated by this margin, and walls, frames, grids and reference
    * lines are placed at minus the margin to compensate.
    */
   Dimension margin;
   Rectangle bounds;
   double indepAxisLen;
   AxisModel localTaskAxisModel;
   TableModel tableModel;
   CompoundTimeAxisModel localDateAxisModel;
   /**
    * Pixel lengths computed by _getAxisLengths. They size the wall, frame and grids, and
    * taskAxisLength also bounds the vertical span of reference lines and the thickness of bands.
    */
   double taskAxisLength;
   double dateAxisLength;
   /**
    * Keeps the sign of the mapper stride, while stride holds its magnitude. The signed value
    * offsets each task's transform and grid line; the magnitude sizes the boxes and vertical
    * ranges.
    */
   double strideValue;
   /**
    * Chosen by _findFormat and never null after it runs. Its text part selects the branch in
    * _convertJavaToSASDate, and it is passed to ZxAxis.getWeekends.
    */
   String fmt;

   /**
    * Stays null unless the cell model asks for a frame. construct adds it after everything else so
    * it is the last element of the composite.
    */
   Grid frame = null;

  private final transient GanttChartCellModel cellModel;
  private final transient GanttChartModel ganttChartModel;

  /**
   * scheduleDataSource may be replaced in the constructor by a source over a GanttBarTableModel.
   * annoDataSource may be null, in which case no annotation variable is bound.
   */
  private transient DataSource scheduleDataSource, annoDataSource;

    /**
     * Visible height (the parent's height plus 20), full component height, and the last origin
     * passed to setBounds. setStartEnd derives the vertical window the box renders from these
     * values.
     */
    int chartVisibleHeight;
    int chartScrollableHeight;
    int drawX;
    int drawY;

    /**
     * When true, setStartEnd limits the box to the visible window plus two strides. When false,
     * the whole scrollable height is rendered.
     */
    boolean renderingOptimized;

    // Length Statistics
    transient AxisCellModel localTaskAxisCellModel;
    /**
     * Local axis cell models built in the constructor from the cell model's task and date axis
     * cell models. Layout is recomputed on them per size; the shared models are written only when
     * margins or adjustments must grow.
     */
    transient CompoundTimeAxisCellModel localDateAxisCellModel;

    /**
     * Each is true only when both the cell model flag and the axis model's own visibility agree.
     */
    boolean taskAxisVisible, dateAxisVisible;

/** Maps task strings to element index. */
  private transient StringToNumericMapper IdMapper;

  /**
   * Maps raw times to date-axis positions and shares its map with the cell model's date mapper.
   * Every mapper made by _createMapper shares this map too, so bars, markers, bands and lines all
   * use one scale.
   */
  private transient ContinuousRangeToNumericMapper dMapper;
  /**
   * String pipe of task identifiers; for a numeric task variable it comes from a StringVariable
   * connected to it. It feeds IdMapper and the box's task input.
   */
  StringPipe taskValue;
  GTKFormat taskFormat;
  int taskUniqueValueCount;
  double stride;
  /**
   * Set when the constructor switches to a GanttBarTableModel source. construct then reconnects
   * the color mapper to the new style-by variable, and data tips read the task from
   * newTaskColumnName, which is the task column name with "_2" appended.
   */
  boolean scheduleDataSourceChanged = false;
  String newTaskColumnName = null;


  //////////////////////////////////////////////////////
  //////////////////////////////////////////////////////
  //////////////////////////////////////////////////////
  /////// Constructor


  public GanttChartCell(GanttChartCellModel cellModel, DataSource[] dataSources) {
    super(cellModel);
    setDoubleBufferPolicy(GraphConstants.FALSE);

    this.cellModel = cellModel;
    this.ganttChartModel = cellModel.getGanttChartModel();

    // The array must hold at least two entries: index 0 is the schedule source and index 1 the
    // annotation source, which may be null.
    scheduleDataSource = dataSources[0];
    annoDataSource = dataSources[1];


	//Create a treetable model based on the parent column, task column, and replace column
	if(scheduleDataSource.getVariable(cellModel.getReplaceWithChildrenRole(),0)!=null&&
		scheduleDataSource.getVariable(cellModel.getReplaceWithChildrenRole(),0).getName()!=null&&
		scheduleDataSource.getVariable(cellModel.getTaskRole(),0)!=null&&
                scheduleDataSource.getVariable(cellModel.getTaskRole(),0).getName()!=null&&            
                scheduleDataSource.getVariable(cellModel.getParentRole(),0)!=null&&
                scheduleDataSource.getVariable(cellModel.getParentRole(),0).getName()!=null) {
		// Only a TreeTableModel source is rewritten, and only when the replace, task and parent
		// roles all have named variables. Those names are then looked up as column names.
		TableModel model = (TableModel)scheduleDataSource.getVariableFactory().getModel();
		if(model instanceof TreeTableModel){
		  TreeTableModel mod = (TreeTableModel)model;
      String taskColumnName = scheduleDataSource.getVariable(cellModel.getTaskRole(),0).getName();
      String parentColumnName = scheduleDataSource.getVariable(cellModel.getParentRole(),0).getName();
      String replaceColumnName = scheduleDataSource.getVariable(cellModel.getReplaceWithChildrenRole(),0).getName();

      int taskIndex = -1;
      int parentIndex = -1;
      int replaceIndex = -1;

		  // The scan stops once all three indexes are found, and a column matching several names
		  // sets each matching index. Example: columns [Id, Task, Parent, Replace] give task 1,
		  // parent 2, replace 3, and the loop ends after i=3.
		  for(int i=0;i<mod.getColumnCount()&&(taskIndex==-1||parentIndex==-1||replaceIndex==-1);i++){
		    if(mod.getColumnName(i).equals(taskColumnName))
		      taskIndex = i;
		    if(mod.getColumnName(i).equals(parentColumnName))
		      parentIndex = i;
		    if(mod.getColumnName(i).equals(replaceColumnName))
		      replaceIndex = i;
		  }
		

		  // If any of the three columns is missing, the original source is kept unchanged.
		  if(taskIndex>-1&&parentIndex>-1&&replaceIndex>-1){

		    DefaultListSelectionModel selectionModel = new DefaultListSelectionModel();
		    // The derived name is handed to GanttBarTableModel and later looked up in it by
		    // _getLabelValuePairs to show the task in data tips.
		    newTaskColumnName = taskColumnName+"_2";

		    // The bar model takes the tree model, the three column indexes, the table's selection
		    // model and a fresh selection model. That fresh model then becomes the new source's
		    // selection model and backs the selection variable. The table must be a TreeTable for
		    // the cast to hold.
		    GanttBarTableModel barmodel = new GanttBarTableModel( 
                                        mod, parentIndex, taskIndex, replaceIndex, newTaskColumnName, 
		          ((TreeTable)cellModel.getTable()).getSelectionModel(), selectionModel);

                    TableModelVariableFactory factory = new TableModelVariableFactory(barmodel);
		      
		    // From here on every role lookup resolves against the wrapped source, so all fields
		    // below see the bar model's columns.
		    scheduleDataSource = new DataSource(scheduleDataSource, factory); 
		    scheduleDataSourceChanged = true;
		    scheduleDataSource.setSelectionModel(selectionModel,false);

                    SelectionVariableDefinition selectionVarDef = new SelectionVariableDefinition(selectionModel, null, 0);
                    // The selection definition is registered under the selectionVariable role so
                    // the wrapped source can supply it.
                    Util.setVariableDefinition(scheduleDataSource, SELECTION_VAR, null, null, selectionVarDef);


		  }

		}
	}

      setAntiAliasingEnabled(cellModel.getGanttChartModel().isAntialiasedGraphics());
      setTextAntiAliasingEnabled(cellModel.getGanttChartModel().isAntialiasedText());

    componentSuccessorVariables = this.cellModel.getSuccesorVariables();

    tableAxisModel = this.cellModel.getTableAxisModel();

    // Both styles start at their 0 default; the public setters can change them before construct
    // reads them.
    setConnectionStyle(BOX_CONNECTION_STYLE_SAS);
    setContainedStyle(CONTAINED_STYLE_SAS);
    taskRole = this.cellModel.getTaskRole();
    // The task variable must exist, since its unique value count is read at once. Any task
    // variable that is not a StringVariable is cast to NumericVariable and converted through a new
    // StringVariable, so the task axis always works on strings.
    taskVariable = scheduleDataSource.getVariable(taskRole, 0);

    taskUniqueValueCount =  taskVariable.getUniqueValueCount();

    if (taskVariable instanceof StringVariable) {
      taskValue = ((StringVariable)taskVariable).value;
    } else {
      StringVariable sv = new StringVariable();
      sv.connectFrom((NumericVariable)taskVariable);
      taskValue = sv.value;
    }
    // format of the task variable
    //
    taskFormat = taskVariable instanceof StringVariable ? ((StringVariable)taskVariable).getFormat() :
      taskVariable instanceof NumericVariable ? ((NumericVariable)taskVariable).getFormat() : null;

    // Each numeric role goes through _makeNumericVariable; an absent or non-numeric role leaves
    // its field null.
    earlyStartVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getEarlyStartRole(), 0));
    earlyFinishVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getEarlyFinishRole(), 0));
    lateStartVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getLateStartRole(), 0));
    lateFinishVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getLateFinishRole(), 0));
    resourceStartVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getResourceStartRole(), 0));
    resourceFinishVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getResourceFinishRole(), 0));
    actualStartVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getActualStartRole(), 0));
    actualFinishVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getActualFinishRole(), 0));
    baselineStartVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getBaselineStartRole(), 0));
    baselineFinishVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getBaselineFinishRole(), 0));
    durationVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getDurationRole(), 0));
    targetVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getTargetRole(), 0));
    drawBarVariable = _makeNumericVariable(scheduleDataSource.getVariable(this.cellModel.getDrawBarRole(), 0));

     // These roles keep whatever variable type the source supplies; later code checks the type
     // before connecting each one.
     descriptionVariable = scheduleDataSource.getVariable(this.cellModel.getDescriptionRole(), 0);
    parentVariable = scheduleDataSource.getVariable(this.cellModel.getParentRole(), 0);
    selectionVariable = scheduleDataSource.getVariable(this.cellModel.getSelectionRole(), 0);
    colorVariable = scheduleDataSource.getVariable(this.cellModel.getColorRole(), 0);
    styleByVariable = scheduleDataSource.getVariable(this.cellModel.getStyleByRole(), 0);


    // Marker variables come from the schedule source, whereas the annotation variables below come
    // from the second source.
    markerTaskVariable = scheduleDataSource.getVariable(this.cellModel.getMarkerTaskRole(), 0);
    markerLocationVariable = scheduleDataSource.getVariable(this.cellModel.getMarkerLocationRole(), 0);
    markerPositionVariable = scheduleDataSource.getVariable(this.cellModel.getMarkerPositionRole(), 0);
    markerSymbolVariable = scheduleDataSource.getVariable(this.cellModel.getMarkerSymbolRole(), 0);
    markerTextVariable = scheduleDataSource.getVariable(this.cellModel.getMarkerTextRole(), 0);
    markerSymbolColorVariable = scheduleDataSource.getVariable(this.cellModel.getMarkerSymbolColorRole(), 0);
    markerTextColorVariable = scheduleDataSource.getVariable(this.cellModel.getMarkerTextColorRole(), 0);

   // annotation variables
   if (annoDataSource != null) {
      annoTaskVariable = annoDataSource.getVariable(this.cellModel.getAnnoTaskRole(), 0);
      annoLocationVariable = annoDataSource.getVariable(this.cellModel.getAnnoLocationRole(), 0);
      annoPositionVariable = annoDataSource.getVariable(this.cellModel.getAnnoPositionRole(), 0);
      annoSymbolVariable = annoDataSource.getVariable(this.cellModel.getAnnoSymbolRole(), 0);
      annoTextVariable = annoDataSource.getVariable(this.cellModel.getAnnoTextRole(), 0);
      annoSymbolColorVariable = annoDataSource.getVariable(this.cellModel.getAnnoSymbolColorRole(), 0);
      annoTextColorVariable = annoDataSource.getVariable(this.cellModel.getAnnoTextColorRole(), 0);
   }

    // variable definitions for formats
    earlyStartVarDef =
      scheduleDataSource.getVariableDefinition(this.cellModel.getEarlyStartRole(),    0);
    earlyFinishVarDef =
      scheduleDataSource.getVariableDefinition(this.cellModel.getEarlyFinishRole(),   0);
    lateStartVarDef =
      scheduleDataSource.getVariableDefinition(this.cellModel.getLateStartRole(),     0);
    lateFinishVarDef =
      scheduleDataSource.getVariableDefinition(this.cellModel.getLateFinishRole(),    0);
    resourceStartVarDef =
      scheduleDataSource.getVariableDefinition(this.cellModel.getResourceStartRole(), 0);
    resourceFinishVarDef =
      scheduleDataSource.getVariableDefinition(this.cellModel.getResourceFinishRole(),0);
    actualStartVarDef =
      scheduleDataSource.getVariableDefinition(this.cellModel.getActualStartRole(),   0);
    actualFinishVarDef =
      scheduleDataSource.getVariableDefinition(this.cellModel.getActualFinishRole(),  0);
    baselineStartVarDef =
      scheduleDataSource.getVariableDefinition(this.cellModel.getBaselineStartRole(), 0);
    baselineFinishVarDef =
      scheduleDataSource.getVariableDefinition(this.cellModel.getBaselineFinishRole(),0);

    // _findFormat needs the definitions just read. fmt must be set before the time-now conversion
    // below, and before construct computes weekend bands.
    _findFormat();

    String dataTipRole =
      (String)this.cellModel.getDataTipRole();

    // count the data tip variables, named by the data tip role followed by an index
    int numDataTips=0;

    while (null != scheduleDataSource.getVariable((dataTipRole + (numDataTips++) )) );
    // The while loop probes dataTipRole+0, +1, and so on until a lookup returns null, and the
    // post-increment leaves the counter one past that index. Example: role0 and role1 exist but
    // role2 does not. The probes at 0, 1 and 2 leave 3, and the pre-decrement gives 2 data tip
    // variables.
    if (--numDataTips>0) {
      dataTipVariables = new Variable[numDataTips];
      for (int a=0; a<dataTipVariables.length; a++) {
        dataTipVariables[a] = scheduleDataSource.getVariable((dataTipRole + a), 0);
      }
    }

	// All successor variables are taken at once; a null result leaves the count at 0.
	successorVariableArray = scheduleDataSource.getVariable(this.cellModel.getSuccessorRole());
    successorVariableCount = (successorVariableArray == null) ? 0 : successorVariableArray.length;

    AxisModel axisModel = this.cellModel.getIndependentAxisCellModel().getAxisModel();
    CompoundTimeAxisModel timeAxisModel = this.cellModel.getDependentAxisCellModel().getTimeAxisModel();

    taskAxisVisible = this.cellModel.getIndepAxisVisible() && axisModel.isVisible();
    dateAxisVisible = this.cellModel.getDepAxisVisible() && timeAxisModel.isVisible();

    // attach brushModel to datasource
    setSelectionModel(scheduleDataSource.getDataSourceSelectionModel());
    // The selection model comes from the possibly wrapped schedule source. The brush model
    // supplies the highlight colors that _setBoxColors applies.
    setBrushModel(ganttChartModel.getBrushModel());

    IdMapper = new StringToNumericMapper();
    // IdMapper turns each task string into a position on the task axis. Missing tasks get the
    // MISSING_VALUE_DISPLAY_TEXT label.
    IdMapper.input.connectFrom(taskValue);
    // label missing task values with MISSING_VALUE_DISPLAY_TEXT
    IdMapper.setLabelMissingValues(true) ;
    IdMapper.setMissingValueLabel( MISSING_VALUE_DISPLAY_TEXT );
    
    // retrieve the mapper from the cellmodel: set the mapper
    AxisCellModel taskcellModel =  this.cellModel.getIndependentAxisCellModel();
    localTaskAxisCellModel = new AxisCellModel(null, taskcellModel);
    // The local task axis uses IdMapper, does not maximize its space, and extends to the margin.
    localTaskAxisCellModel.setMapper(IdMapper);
    localTaskAxisCellModel.setMaximizeSpace(Boolean.FALSE);
    localTaskAxisCellModel.setExtendToMargin(Boolean.TRUE);

    // A visible task axis computes its own layout. A hidden one copies start, stride, margin and
    // lengths from the shared task axis, whose mapper must be a StringToNumericMapper, so tasks
    // are placed the same way.
    if (taskcellModel.getAxisVisible()) {
      localTaskAxisCellModel.computeParameters(getChannel());
    } else {
      StringToNumericMapper taskMapper = (StringToNumericMapper)taskcellModel.getMapper();
      IdMapper.setStartValue(taskMapper.getStartValue());
      IdMapper.setStrideValue(taskMapper.getStrideValue());
      localTaskAxisCellModel.setMargin(taskcellModel.getMargin());
      localTaskAxisCellModel.setLength(taskcellModel.getLength());
      localTaskAxisCellModel.setPreferredLength(taskcellModel.getPreferredLength());
      localTaskAxisCellModel.setIdealPreferredLength(taskcellModel.getIdealPreferredLength());
    }

    // check the outer margin if taskaxis is left or right
    Insets outerMargin = this.cellModel.getOuterMargin();
    // If the task axis needs more left room than the outer margin gives, the Insets from the cell
    // model and the shared task axis adjustment are raised to match. Example: an adjustment of 60
    // against a left margin of 40 sets both to 60. The local adjustment is then cleared.
    int resAxisAdj = localTaskAxisCellModel.getResAxisAdj().intValue();
    if (resAxisAdj > outerMargin.left) {
      outerMargin.left = resAxisAdj;
      taskcellModel.setResAxisAdj(new Double(outerMargin.left));
    }
    localTaskAxisCellModel.setResAxisAdj(null);

    // end mapper
    localTaskAxisCellModel.setMapper(IdMapper);
    // The local axis is told how many distinct tasks it lays out, and it is set again to IdMapper
    // before its axis model is taken.
    localTaskAxisCellModel.setValueCount(new Integer(taskUniqueValueCount));
    localTaskAxisModel=localTaskAxisCellModel.getAxisModel();

    // resubmit the independent axis model
    taskcellModel.setMapper(IdMapper);

    // setup the date axis make associates between the gtk mapper and the date axis model
    AxisCellModel datecellModel = this.cellModel.getDependentAxisCellModel();

    localDateAxisCellModel = new CompoundTimeAxisCellModel(null, datecellModel);

    // The date mapper copies format and input range from the shared date mapper and shares its
    // map. It is then installed on the local date axis and, below, on the shared one as well.
    dMapper = new ContinuousRangeToNumericMapper();
    ContinuousRangeToNumericMapper datemapper =
    (ContinuousRangeToNumericMapper)datecellModel.getMapper();
    dMapper.setFormat(datemapper.getFormat());
    dMapper.setInputMin(datemapper.getInputMin());
    dMapper.setInputMax(datemapper.getInputMax());
    dMapper.shareMap(datemapper);
    // check the margin different from bottom to top
    int catAxisAdj = localDateAxisCellModel.getCatAxisAdj().intValue();
    // The same widening as for the left margin, applied to the top margin and the shared date
    // axis.
    if (catAxisAdj > outerMargin.top) {
      outerMargin.top = catAxisAdj;
      datecellModel.setCatAxisAdj(new Double(outerMargin.top));
    }
    localDateAxisCellModel.setCatAxisAdj(null);
    localDateAxisCellModel.setMapper(dMapper);
    localDateAxisCellModel.computeParameters(getChannel());

    // daySize is used to make task bars span whole days
    daySize = localDateAxisCellModel.isDateValue() ? 1 : 24*60*60;


    localDateAxisModel = localDateAxisCellModel.getTimeAxisModel();

    // resubmit the dependent axis model
    datecellModel.setMapper(dMapper);

    // set up the timeNowRefLine
    timeNowRefLineModel = null;
    // A time-now line is set up only when the chart has a visible time-now reference line. Its
    // settings are applied to a new local model, which is the one repositioned below.
    if (ganttChartModel.getTimeNowModel() != null && ganttChartModel.getTimeNowModel().getReferenceLineModel() != null &&
        ganttChartModel.getTimeNowModel().getReferenceLineModel().isVisible()) {
      timeNowRefLineModel = new ReferenceLineModel();
      timeNowRefLineModel.apply(ganttChartModel.getTimeNowModel().getReferenceLineModel());
      // A position given in Java milliseconds is converted with the current fmt before it is
      // range-checked.
      if (ganttChartModel.getTimeNowModel().getTimeContext() == GraphConstants.TIME_CONTEXT_JAVA) {
        // convert the Java time to a SAS date value
        double timeNowPosition = _convertJavaToSASDate(ganttChartModel.getTimeNowModel().getReferenceLineModel().getPosition());
        timeNowRefLineModel.setPosition(timeNowPosition);
      }
      // A position outside the mapper's input range becomes NaN. _addVariablePipes later replaces
      // NaN with a date derived from the actual data or from the clock, or drops the line.
      if (timeNowRefLineModel.getPosition() < dMapper.getInputMin() || timeNowRefLineModel.getPosition() > dMapper.getInputMax()) {
        timeNowRefLineModel.setPosition(Double.NaN);
      }

    }


    weekendFillStyle =
      ganttChartModel.getWeekendFillStyle();

    // Rendering starts optimized, so only the visible window is drawn until
    // setRenderingOptimized(false) is called.
    renderingOptimized = true;
  }

  public DataSource getDataSource() {
    // Returns the source after any replacement in the constructor, which is also the model
    // createPickInfo reports.
    return scheduleDataSource;
  }

  //////////////////////////////////////////////////////
  //////////////////////////////////////////////////////
  //////////////////////////////////////////////////////
  /////// Methods
  protected synchronized void construct() {
    // Nothing is built without a schedule source. A complete start/finish pair is also needed,
    // among early, actual, resource or baseline, and a late-only pair does not pass this check.
    if (scheduleDataSource == null) return;

    // Bounds are captured first because _getAxisLengths compares the date axis length with this
    // width.
    bounds = getBounds();

    // don't render chart for data sets without meaningful data
    boolean valid = (earlyStartVariable!=null && earlyFinishVariable!=null) ||
                    (actualStartVariable!=null && actualFinishVariable!=null) ||
                    (resourceStartVariable!=null && resourceFinishVariable!=null) ||
                    (baselineStartVariable!=null && baselineFinishVariable!=null) ;
    if (!valid)
      return;

    ganttElement = new ComplexGanttBox();

    Util.selectEnable(ganttElement, null, 3);

    ganttElement.orientation.setValue(0.0);

    // compute stride - this is used to find the element size / edge offset per element
    stride = IdMapper.getStrideValue() ;
    // The mapper stride is the distance between task slots. A zero stride, as with a single task,
    // becomes twice the task axis margin height; a margin height of 15 gives 30.
    if (stride==0) {
      // special case of one value
      stride = cellModel.getIndependentAxisCellModel().getMargin().height*2;
    }
    strideValue = stride;
    stride = stride>=0 ? stride : -stride;

     // Box thickness equals the slot spacing magnitude.
     ganttElement.boxThickness.setValue(stride);

    // build connection between successor nodes
     if (successorVariableArray != null && ganttChartModel.isConnectingLinesEnabled()) {
        // Successor pipes are added only with connecting lines enabled. String successors feed
        // their raw values and numeric ones their formatted text; other types are skipped.
        for (int a=0; a<successorVariableCount; a++) {
           if (successorVariableArray[a] instanceof StringVariable){
		ganttElement.addSuccessorPipe( ((StringVariable)successorVariableArray[a]).value);
	   } else if (successorVariableArray[a] instanceof NumericVariable) {
		ganttElement.addSuccessorPipe( ((NumericVariable)successorVariableArray[a]).formattedValue);
	   }  
        }
      }

    ganttElement.task.connectFrom(taskValue);
    margin = new Dimension(localDateAxisCellModel.getMargin().width,
							localTaskAxisCellModel.getMargin().height );

    // Axis lengths need margin and stride, and the pipes need the box. The pipes must run before
    // the vertical reference lines, because _addVariablePipes fixes or drops the time-now line's
    // position.
    _getAxisLengths();

    _addVariablePipes();

    _addAnnotations();

    // style by variable 
    if (cellModel.getColorMapper() != null) {
      // A cell-model color mapper colors normal, critical and slack boxes alike. With a replaced
      // source, its input is reconnected to the new style-by variable, which must then be a
      // StringVariable. Without a mapper, _setBoxColors assigns fixed colors.
      StringToColorMapper colorMapper = (StringToColorMapper)cellModel.getColorMapper(); 
      if (scheduleDataSourceChanged) {
        // the data source was replaced, so reconnect the style by variable
        colorMapper.input.connectFrom(((StringVariable)styleByVariable).formattedValue);
      }
      ganttElement.normalColor.connectFrom(colorMapper.value);
      ganttElement.criticalColor.connectFrom(colorMapper.value);
      ganttElement.slackColor.connectFrom(colorMapper.value);

    } else {
      _setBoxColors();
    }

    // create the background elements (must be done before setStartEnd)
    _addAxisWall();
    // Elements added before the box make up the back layer: wall, back grid lines, bands and back
    // reference lines. The passes with true add the front layer after it, and the frame is added
    // last of all.
    _setFrameAttributes();
    _addGridLines(false);
    _addVertRefLines(false);
    // Contained drawing is on only for CONTAINED_STYLE_ALL.
    ganttElement.contained.setValue(containedStyle == CONTAINED_STYLE_ALL);

    ganttElement.boxConnectionStyle.setValue(boxConnectionStyle);

    getComposite().addElement(ganttElement);

    _addGridLines(true);
    _addVertRefLines(true);


    // setStartEnd runs after the box and task grid exist, because it updates only non-null
    // elements.
    setStartEnd();

	 if (frame != null)
     getComposite().addElement(frame);

    // The whole composite is shifted by the margin, so elements placed at minus the margin land at
    // the composite's origin.
    getComposite().transform.translateX.setValue( margin.width);  // basictranslation
    getComposite().transform.translateY.setValue( margin.height);

    ganttElement.processTaskPoints();
  }

 private void _addWeekendBands(double bandExtent, boolean render)
  {
   // ZxAxis.getWeekends supplies weekend dates over the mapper's input range in fmt; a null result
   // draws nothing.
   double [] weekendValues = ZxAxis.getWeekends(
                    dMapper.getInputMin(), dMapper.getInputMax(), fmt);
   if (weekendValues == null)
      return;

   boolean isFirst = weekendValues[0] == Double.NaN;
   boolean isLast = false;
   // Values are consumed in pairs as the start and end of one band, and a trailing unpaired value
   // becomes a one-day band. Example [10, 11, 17]: i=0 draws 10..11, then i=2 is last and draws
   // 17..17. _addBandReferences extends each end by daySize.
   for (int i=0; i<weekendValues.length; i++)
    {
     // When the first-value flag is set, the leading value is skipped and the next one gets a
     // one-day band.
     if (isFirst)
     {
      isFirst = false;
      i++; // skip the leading value
      _addBandReferences(weekendValues[i], weekendValues[i], dMapper, bandExtent,
                 render, weekendFillStyle, null, null);
     }
     else {
       if (i+1>=weekendValues.length)
        isLast = true;

       if (isLast)
         _addBandReferences(weekendValues[i], weekendValues[i], dMapper, bandExtent,
                 render, weekendFillStyle, null, null);

       else
       {
        double startEnd = weekendValues[i];
        i++;
        double endDateTime = weekendValues[i];
        _addBandReferences(startEnd, endDateTime, dMapper, bandExtent,
                 render, weekendFillStyle, null, null);
       }
     }
    }
   return;
  }

  private void _addHolidayBands(double bandExtent, boolean render)
  {
   ReferenceBandModel [] refBands = localDateAxisModel.getReferenceBandModels();
   if (refBands == null)
      return;
   // Only visible bands with both edge line models and a numeric begin position are drawn. A NaN
   // end gives a one-day band at the begin date, and both edge models are passed on so their lines
   // can be drawn.
   for (int i=0; i<refBands.length; i++)
   {
    if (refBands[i] != null && refBands[i].isVisible())
    {
     ReferenceLineModel begin_line = (refBands[i].getBeginReferenceLineModel() == null) ? null:
      refBands[i].getBeginReferenceLineModel();
     ReferenceLineModel end_line = (refBands[i].getEndReferenceLineModel() == null) ? null:
      refBands[i].getEndReferenceLineModel();

     if (begin_line != null && end_line != null)
     {
      if(!Double.isNaN(begin_line.getPosition()))
      {
       if(Double.isNaN(end_line.getPosition()))
          _addBandReferences(begin_line.getPosition(),begin_line.getPosition(), dMapper, bandExtent,
                 render, refBands[i].getFillStyle() ,begin_line, end_line);
       else
          _addBandReferences(begin_line.getPosition(),end_line.getPosition(), dMapper, bandExtent,
                 render, refBands[i].getFillStyle() ,begin_line, end_line);
      }
     }
    }
   }
   return;
  }


  public int getTaskUniqueValueCount() {
    return taskUniqueValueCount;
  }


  public void reconstruct() {
    // Rebuilds only after setBounds has reported a new size, then clears the flag so repaints at
    // the same size reuse the built elements.
    if (sizeChange) {
      super.reconstruct();
      sizeChange = false;
    }

  }



  private void _addBandReferences(double startDate, double endDate,
                            ContinuousRangeToNumericMapper dMapper,
                            double bandExtent, boolean render, FillStyle band_fill,
                            ReferenceLineModel begin_line, ReferenceLineModel end_line)
  {
   // A start or end of zero or less draws nothing.
   if (startDate <=0 || endDate <=0)
    return;

   double [] startEndDate = new double[2];
   startEndDate[0] = dMapper.getValue(startDate);
   // The end is pushed by daySize so the band covers its whole last day. Example with date values:
   // start 100 and end 101 map the span from 100 to 102.
   startEndDate[1] = dMapper.getValue(endDate + daySize);

   Bar band = new Bar();
   double span = startEndDate[1] - startEndDate[0];
   band.verticalOn.setValue(false);
   // The bar's position is half the task axis length plus half a stride, and its thickness is
   // bandExtent, the task axis length passed in. Example: length 400 and stride 20 give position
   // 210 and thickness 400.
   band.position.setValue((localTaskAxisCellModel.getLength() * 0.5) + (stride*0.5));

   band.thickness.setValue(bandExtent);
   band.startValue.setValue(startEndDate[0]);
   band.endValue.setValue(startEndDate[1]);

   _applyFillStyle(band, band_fill);

   // Bands cannot be selected and draw no edge.
   band.selectEnabled.setValue(false);
   band.edgeOn.setValue(false);
   band.edgeColor.setValue( Color.GRAY);
   getComposite().addElement(band);

    double [] vertRange = new double[2];
    // Edge lines use the same vertical span as other reference lines: from stride minus the margin
    // height to taskAxisLength plus stride minus the margin height.
    vertRange[0] =  -margin.height + stride;
    vertRange[1] = taskAxisLength - margin.height + stride;

   if (begin_line != null) {
    // An edge line is drawn only when its style is present and not set to FALSE visibility. Since
    // render_flag is passed as true, it also appears only if its model is in front.
    if (begin_line.getLineStyle() != null &&
        begin_line.getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE) {
       _addVertReferenceLine(begin_line, dMapper, margin.width, vertRange, true, render);  }
   }

   if (end_line != null) {
    if (end_line.getLineStyle() != null &&
        end_line.getLineStyle().getVisibilityPolicy() != GraphConstants.FALSE) {
     // use a proxy reference line to move end date over so as to include a full day
     ReferenceLineModel proxy = new ReferenceLineModel();
     // A copy moved to endDate + daySize puts the end line after the last day, in step with the
     // band, and leaves the band's own model unchanged.
     proxy.apply(end_line);
     proxy.setPosition(endDate + daySize);
     _addVertReferenceLine(proxy, dMapper, margin.width, vertRange, true, render);
    }
   }

  }

  // Applies a fill style to a GL bar
  private static void _applyFillStyle( Bar band,
                                       FillStyle band_fill) {
    // An invisible style only turns fill off. Otherwise the solid color goes to color1 first, and
    // gradient or texture settings may overwrite it.
    band.fillOn.setValue(band_fill.isVisible());
    if (band_fill.isVisible()) {
     int int_FillStyle = band_fill.getFillType();
      band.color1.setValue(band_fill.getSolidFillColor());
     boolean isGradient = ((int_FillStyle == FillStyle.FILL_TYPE_GRADIENT) || (int_FillStyle == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND)) ? true : false;
     band.gradientOn.setValue( isGradient);
     if (isGradient) {
      // Gradient direction codes are 0 for left-to-right, 2 for diagonal up, 3 for diagonal down
      // and 1 for any other direction. Bottom-to-top swaps the colors so color1 holds the end
      // color.
      switch (band_fill.getGradientFill()) {
        case FillStyle.GRADIENT_FILL_LEFT_TO_RIGHT:
          band.gradientDirection.setValue(0);
          break;
        case FillStyle.GRADIENT_FILL_DIAGONAL_UP:
          band.gradientDirection.setValue(2);
          break;
        case FillStyle.GRADIENT_FILL_DIAGONAL_DOWN:
          band.gradientDirection.setValue(3);
          break;
        default: band.gradientDirection.setValue(1);
      }
       if( band_fill.getGradientFill() == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP) {
         band.color1.setValue(band_fill.getGradientFillEndColor());
         band.color2.setValue(band_fill.getGradientFillBeginColor());
       } else {
         band.color1.setValue(band_fill.getGradientFillBeginColor());
         band.color2.setValue(band_fill.getGradientFillEndColor());
       }
     }
     // A texture is used only when an image icon with an image exists and the fill type uses an
     // image. Color-blend fills get mode 3 and other image types mode 2, while stretch fills get
     // style 4 and others 5.
     boolean isTexture = ((band_fill.getImageIcon() != null) && (band_fill.getImageIcon().getImage() != null) &&
        ((int_FillStyle == FillStyle.FILL_TYPE_IMAGE) || (int_FillStyle == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND) || (int_FillStyle == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND ))) ? true : false;
     band.textureOn.setValue(isTexture);
     if (isTexture) {
      band.textureMode.setValue((int_FillStyle == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND) ? 3: 2);
      band.textureStyle.setValue( band_fill.getImageFill() == FillStyle.IMAGE_FILL_STRETCH ? 4 : 5);
       band.setTextureImage(new BufferedImage[]{ Bar.convertImageToBufferedImage(band_fill.getImageIcon().getImage())} ); 
        band.textureIndex.setValue(0 );
      // Blend fills replace the colors with the blend colors; for a gradient blend they are again
      // swapped for bottom-to-top.
      if (int_FillStyle == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND) {
         band.color1.setValue(band_fill.getSolidBlendColor());
       }

      if (int_FillStyle == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND) {
        if( band_fill.getGradientFill() == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP) {
         band.color1.setValue(band_fill.getGradientBlendEndColor());
         band.color2.setValue(band_fill.getGradientBlendBeginColor());
       } else {
         band.color1.setValue(band_fill.getGradientBlendBeginColor());
         band.color2.setValue(band_fill.getGradientBlendEndColor());
       }
     }
    }
  }
 }

  public void setConnectionStyle(int value) {
    // Values other than 0, 1 or 2 are ignored and the previous style stays.
    switch (value) {
      case BOX_CONNECTION_STYLE_LINE:
      case BOX_CONNECTION_STYLE_SAS:
      case BOX_CONNECTION_STYLE_INDENT:
        boxConnectionStyle = value;
        break;
     default:
    }
  }

  public int getConnectionStyle() {
    return boxConnectionStyle;
  }

  public void setContainedStyle(int value) {
    // Only 0 and 1 are kept; any other value leaves the style unchanged.
    switch (value) {
      case CONTAINED_STYLE_ALL:
      case CONTAINED_STYLE_SAS:
        containedStyle = value;
        break;
     default:
    }
  }

  public int getContainedStyle() {
    return containedStyle;
  }
  //////////////////////////////////////////////////////
  //////////////////////////////////////////////////////
  //////////////////////////////////////////////////////
  /// Method Overrides

 Dimension cachedPreferredSize = null;
  /**
   *  Returns the preferred size of the component.
   * @return  java.awt.Dimension
   */ 
  public Dimension getPreferredSize() {
    // The size is computed once and cached. Only setRangeModelExtent clears the cache, so a resize
    // alone does not recompute it.
    if (cachedPreferredSize != null) return cachedPreferredSize;
    return (cachedPreferredSize = _getPreferredSize())==null ?
        super.getPreferredSize() :
        cachedPreferredSize;
  }

  private Dimension _getPreferredSize() {
    // Falls back to the inherited size until the task variable and both local axis models exist.
    if (taskVariable == null || localTaskAxisCellModel == null || localDateAxisCellModel == null) {
      return super.getPreferredSize();
    }
    int height = 0;
    int catAxisAdj = localDateAxisCellModel.getAxisVisible().booleanValue() ?
	localTaskAxisCellModel.getCatAxisAdj().intValue() : 0;
    Dimension margin =  localTaskAxisCellModel.getMargin();
    // Height is the ideal task length plus twice the task margin height, plus the category
    // adjustment when the date axis shows. Example: 300 + 2*12 + 25 = 349. Width is the preferred
    // date length plus twice the margin width, plus the task axis adjustment when the task axis
    // shows.
    height = (int)localTaskAxisCellModel.getIdealPreferredLength().doubleValue() +
	2*margin.height + catAxisAdj;
    int width = 0;
    int resAxisAdj = localTaskAxisCellModel.getAxisVisible().booleanValue() ?
	localDateAxisCellModel.getResAxisAdj().intValue() : 0;
    width = (localDateAxisCellModel.getPreferredLength()).intValue() + 2* margin.width
	+ resAxisAdj;
    return new Dimension(width, height);
  } 

  public Dimension getMinimumSize() {
     return getPreferredSize();
  }

  /**
   *  Returns true if the displayed Gantt Chart is optimized for performance.
   * @return  boolean
   */ 
  public boolean isRenderingOptimized() {
    return renderingOptimized;
  }

  /**
   *  Sets whether displayed Gantt Chart is optimized for performance.
   * @param newState true to optimize the displayed Gantt Chart for performance
   */ 
  public void setRenderingOptimized(boolean newState) {
      renderingOptimized = newState;

      // The render window is recomputed at once so the new mode takes effect without a rebuild.
      setStartEnd();
  }

  private void setStartEnd() {

    // drawY is sometimes negative - use the absolute value
    if(drawY < 0){
	    // The offset is used as a magnitude, and the field itself is rewritten to it.
	    drawY = -drawY;

    }

    int start;
    int end;
    if (renderingOptimized) {
      // In optimized mode the window starts at the scrollable height minus the scroll offset. It
      // ends the visible height plus two strides lower, with the stride truncated to int before
      // doubling. Example: height 1000, drawY -300, visible 420 and stride 20.5 give start 700 and
      // end 700-(420+40)=240.
      start = chartScrollableHeight-drawY;
      end = start -(chartVisibleHeight + (int)stride*2);

    } else {
      // Unoptimized mode covers the whole height, from chartScrollableHeight down to 0.
      start = chartScrollableHeight;
      end = 0;
    }

    if (ganttElement != null) {
      ganttElement.yStart.setValue(start);
      ganttElement.yEnd.setValue(end);
     
    }

    // The task grid clips to the same window, with start and end swapped into its clip order.
    if (taskGridLines != null) {
      taskGridLines.yClipStart.setValue(end);
      taskGridLines.yClipEnd.setValue(start);
    }
  }

  /**
   * Sets the bounds of the component.
   * @param drawX the new x coordinate of the upper left corner of the component
   * @param drawY the new y coordinate of the upper left corner of the component
   * @param ivWidth the width of the component
   * @param ivHeight the height of the component
   */ 
  public void setBounds(int drawX, int drawY, int ivWidth, int ivHeight) {
	  
    // Only a width or height change counts; a move at the same size leaves sizeChange as it was.
    if (bounds == null ||
	ivWidth != bounds.width ||
	ivHeight != bounds.height) {
      // this will trigger a reconstruct at paint time
      sizeChange = true;
    }	

    super.setBounds(drawX, drawY, ivWidth, ivHeight);

    this.drawX = drawX;
    this.drawY = drawY;


    // extra height added to the parent's visible height
    int sbHeight = 20;
    // The parent must be set. Its height plus 20 becomes the visible height, so a 400-pixel parent
    // gives 420; a zero-height parent falls back to the component's own height.
    chartVisibleHeight = getParent().getBounds().height;
    if (chartVisibleHeight==0) {
      chartVisibleHeight = ivHeight;
    } else {
      chartVisibleHeight += sbHeight;
    }
    chartScrollableHeight = ivHeight;

    // The render window is refreshed on every call, including scroll moves, while axis layout
    // below runs only for a new size.
    setStartEnd();

    if ( bounds == null ||
	 bounds.width != ivWidth ||
	 bounds.height != ivHeight) {

     _setBounds(drawX, drawY, ivWidth, ivHeight);

     // bounds is refreshed after layout so the next call and _getAxisLengths compare against the
     // latest size.
     bounds = getBounds();
    }

  }

 private void _setBounds(int drawX,int drawY,  int ivWidth,int ivHeight) {
    if (taskVariable == null || localTaskAxisCellModel == null || localDateAxisCellModel == null) {
      return;
    }
    Insets outerMargin = cellModel.getOuterMargin();

    int resAxisAdjH;
    // The date axis is first laid out against the width with 40% of the height. With a visible
    // task axis, the task axis is laid out against the height, and its adjustment is handed to the
    // date axis, which is laid out again.
    localDateAxisCellModel.computeParameters(getChannel(), ivWidth, 0.4*ivHeight);

    if (localTaskAxisCellModel.getAxisVisible()) {
      localTaskAxisCellModel.computeParameters(getChannel(), ivHeight);
      resAxisAdjH = localTaskAxisCellModel.getResAxisAdj().intValue();
      localDateAxisCellModel.setResAxisAdj(new Double(resAxisAdjH));
      localDateAxisCellModel.computeParameters(getChannel(), ivWidth);

      // check the outer margin if taskaxis is left or right
      if (resAxisAdjH > outerMargin.left) {
        // A task adjustment wider than the left outer margin widens the margin and records the
        // adjustment on both shared axis models.
        outerMargin.left = resAxisAdjH;
        cellModel.getIndependentAxisCellModel().setResAxisAdj(new Double(resAxisAdjH));
        cellModel.getDependentAxisCellModel().setResAxisAdj(new Double(resAxisAdjH));
      } else {
        resAxisAdjH = outerMargin.left;
      }
    }
    // The local task adjustment is cleared afterwards, as in the constructor.
    localTaskAxisCellModel.setResAxisAdj(null);
  }

  private void _addVariablePipes() {
    ContinuousRangeToNumericMapper mapper;
    ContinuousRangeToNumericMapper mapper1;

    // offset each task by a quarter of the stride
    Calculator applyStrideToTransform = new Calculator("inA + inB");
    // Each task's y translation is its IdMapper position plus a quarter of the signed stride;
    // position 80 with stride 40 gives 90.
    applyStrideToTransform.inA.connectFrom(IdMapper);

    applyStrideToTransform.inB.setValue(strideValue * 0.25 );
    ganttElement.transform.translateY.connectFrom(applyStrideToTransform);

      // Early and late pairs stand in for each other: with only one complete pair, both the early
      // and late inputs receive its mapped values. An incomplete pair counts as absent.
      if ((earlyStartVariable != null) && (earlyFinishVariable != null)) {  // error checking
        mapper = _createMapper(earlyStartVariable, dMapper);
        mapper1 = _createMapper(earlyFinishVariable, dMapper);
        ganttElement.earlyStart.connectFrom(mapper.value);
        ganttElement.earlyFinish.connectFrom(mapper1.value);

        if ((lateStartVariable != null) && (lateFinishVariable != null)) {  // error checking
          mapper = _createMapper(lateStartVariable, dMapper);
          mapper1 = _createMapper(lateFinishVariable, dMapper);
          ganttElement.lateStart.connectFrom(mapper.value);
          ganttElement.lateFinish.connectFrom(mapper1.value);
        } else {
          // use early for late if no late variables are used
          ganttElement.lateStart.connectFrom(mapper.value);
          ganttElement.lateFinish.connectFrom(mapper1.value);
        }
      } else if ((lateStartVariable != null) && (lateFinishVariable != null)) {  // error checking
        // use late for early if no early variables are used
        mapper = _createMapper(lateStartVariable, dMapper);
        mapper1 = _createMapper(lateFinishVariable, dMapper);
        ganttElement.lateStart.connectFrom(mapper.value);
        ganttElement.lateFinish.connectFrom(mapper1.value);
        ganttElement.earlyStart.connectFrom(mapper.value);
        ganttElement.earlyFinish.connectFrom(mapper1.value);
      }

    // set up variable pipe for actuals

    if (actualStartVariable != null && actualFinishVariable != null && ganttChartModel.isActualEnabled())  {  // error checking
      mapper = _createMapper(actualStartVariable, dMapper);
      mapper1 = _createMapper(actualFinishVariable, dMapper);

      // compute actual finish, piping into mapper for actual finish
      double currentDate =  timeNowRefLineModel != null? timeNowRefLineModel.getPosition() : Double.NaN;
      // The reference date for open-ended actuals is the time-now position. When that is missing
      // or NaN, the latest actual finish or start is used, whichever is larger, and any time-now
      // line is moved to it.
      if (Double.isNaN(currentDate)) {
        currentDate = Math.max(actualFinishVariable.getMax(), actualStartVariable.getMax());
      }
      if (timeNowRefLineModel != null) 
        timeNowRefLineModel.setPosition(currentDate);

      // Missing actual finishes are replaced by that date before mapping, so an unfinished task's
      // bar runs up to it. Example: a start of 100 with no finish and a reference date of 130
      // gives a bar from 100 to 130.
      NumericMissingValueReplacement nmvr = new NumericMissingValueReplacement();
      nmvr.input.connectFrom(actualFinishVariable.value);
      mapper1.input.connectFrom(nmvr.value);
      nmvr.setReplacementValue(currentDate);

      if (ganttChartModel.isActualOverlaid()) {
                ganttElement.actualOverlaid.setValue(true);
      } else {
                ganttElement.actualOverlaid.setValue(false);
      }
      ganttElement.actualStart.connectFrom(mapper.value);
      ganttElement.actualFinish.connectFrom(mapper1.value);
    } else if (timeNowRefLineModel != null && Double.isNaN(timeNowRefLineModel.getPosition())) {
      // use the current time, dropping the time now line when it is outside of the data range
      double currentDate = _convertJavaToSASDate(new Date().getTime() );
      // Without actuals, a NaN time-now position takes the current clock converted with fmt. If
      // that falls outside the mapper's input range, the time-now line is dropped entirely.
      if (currentDate < dMapper.getInputMin() || currentDate > dMapper.getInputMax()) {
        timeNowRefLineModel = null;
      } else {
        timeNowRefLineModel.setPosition(currentDate);
      }
    }

    // Resource and baseline bars are mapped only when their pair is complete and the chart model
    // enables them.
    if (resourceStartVariable != null && resourceFinishVariable != null && ganttChartModel.isResourceEnabled())  {  // error checking
      mapper = _createMapper(resourceStartVariable, dMapper);
      mapper1 = _createMapper(resourceFinishVariable, dMapper);
      ganttElement.resourceStart.connectFrom(mapper.value);
      ganttElement.resourceFinish.connectFrom(mapper1.value);
    }

    if (baselineStartVariable != null && baselineFinishVariable != null && ganttChartModel.isBaselineEnabled())  {  // error checking
      mapper = _createMapper(baselineStartVariable, dMapper);
      mapper1 = _createMapper(baselineFinishVariable, dMapper);
      ganttElement.baselineStart.connectFrom(mapper.value);
      ganttElement.baselineFinish.connectFrom(mapper1.value);
    }

    if (drawBarVariable != null)
      ganttElement.drawBar.connectFrom(drawBarVariable.value);

    StringPipe  sPipe;
    NumericPipe nPipe;

    // Duration feeds the box unmapped, and milestones are configured only when a duration variable
    // exists.
    if (durationVariable != null)  {
      ganttElement.duration.connectFrom(durationVariable.value);


      // set up milestones
      MarkerStyle milestone = ganttChartModel.getMilestoneMarkerStyle();
		if (milestone != null) {
			ganttElement.milestoneSymbol.setValue(milestone.getSymbol());
			ganttElement.milestoneColor.setValue(milestone.getColor());

			BaseLength baselen = milestone.getSize();
			// The marker size is read in its own unit.
			double size = baselen.getMagnitude(baselen.getUnit());
			if(size == 0) {
				// gl usage: -1 == automatic
				ganttElement.milestoneSize.setValue(-1.0);
			} else {
				ganttElement.milestoneSize.setValue(size);
			}
			ganttElement.milestoneVisible.setValue(milestone.isVisible());
		} else {
				// Without a milestone style, a fixed symbol, black color and automatic size are
				// used, and milestones stay visible.
				ganttElement.milestoneSymbol.setValue(108);
				ganttElement.milestoneColor.setValue(Color.BLACK);
				//gl usage: -1 == automatic
				ganttElement.milestoneSize.setValue(-1.0);
				ganttElement.milestoneVisible.setValue(true);
      }
    }

    if (targetVariable != null) {
      // set up targets
	  //
	  boolean renderTargets = true;
      // Target settings come from the first marker style. An invisible first style still sets
      // defaults, but then the target variable is not connected. A missing array or first entry
      // uses symbol 80 in blue and still connects it.
      MarkerStyle[]  markerStyles = ganttChartModel.getDataElementStyles().getMarkerStyles();
      if (markerStyles != null && markerStyles[0] != null) {

			if (markerStyles[0].isVisible()) {
	      ganttElement.targetSymbol.setValue(markerStyles[0].getSymbol());
	      ganttElement.targetColor.setValue(markerStyles[0].getColor());
				BaseLength baselen = markerStyles[0].getSize();
				double size = baselen.getMagnitude(baselen.getUnit());
				if(size == 0) {
					// gl usage: -1 == automatic
					ganttElement.targetSize.setValue(-1.0);
				} else {
					ganttElement.targetSize.setValue(size);
				}
	      ganttElement.targetVisible.setValue(markerStyles[0].isVisible());
		} else 	{
				ganttElement.targetSymbol.setValue(108);
				ganttElement.targetColor.setValue(Color.BLACK);
				//gl usage: -1 == automatic
				ganttElement.targetSize.setValue(-1.0);
				ganttElement.targetVisible.setValue(true);
				renderTargets = false;
		}
	      } else {
	    	  ganttElement.targetSymbol.setValue(80);
	    	  ganttElement.targetColor.setValue(Color.BLUE);
           }
		   // Targets are times, so they go through a mapper on dMapper's scale.
		   if(renderTargets){
					mapper = _createMapper(targetVariable, dMapper);
			 ganttElement.target.connectFrom(mapper.value);
			}

    }

    // connect the color variables
    if ((styleByVariable == null) || !(styleByVariable instanceof StringVariable)) {
      // The per-row color variable is used only when there is no string style-by variable. It must
      // itself be a string and is passed as formatted text.
      if (colorVariable != null) {
        if (colorVariable instanceof StringVariable) {
          sPipe = ((StringVariable)colorVariable).formattedValue;
          ganttElement.color.connectFrom(sPipe);
        }
      }
    }

    // connect the marker variable
    if (markerTaskVariable != null) {
      // Each marker input is checked by type. Task, location and text need string variables,
      // symbol a numeric one, and the colors strings passed as formatted text; other types are
      // skipped.
      if (markerTaskVariable instanceof StringVariable) {
        sPipe = ((StringVariable)markerTaskVariable).value;
        ganttElement.markerTask.connectFrom(sPipe);
      }
    }

    if (markerLocationVariable!= null) {
      if (markerLocationVariable instanceof StringVariable) {
        sPipe = ((StringVariable)markerLocationVariable).value;
        ganttElement.markerLocation.connectFrom(sPipe);
      }
    }

    // pipe is for time
    if (markerPositionVariable != null) {
      // Marker positions are times and are mapped onto the date scale like the bars.
      if (markerPositionVariable instanceof NumericVariable) {
          mapper = _createMapper(markerPositionVariable, dMapper);
          ganttElement.markerPosition.connectFrom(mapper.value);
        }
      }


    if (markerSymbolVariable != null) {
      if (markerSymbolVariable instanceof NumericVariable) {
        nPipe = ( (NumericVariable)markerSymbolVariable).value;
        ganttElement.markerSymbol.connectFrom(nPipe);
      }
    }

    if (markerSymbolColorVariable != null) {
      if (markerSymbolColorVariable instanceof StringVariable) {
        sPipe = ((StringVariable)markerSymbolColorVariable).formattedValue;
        ganttElement.markerSymbolColor.connectFrom(sPipe);
      }
    }

    if (markerTextVariable != null) {
      if (markerTextVariable instanceof StringVariable) {
        sPipe = ((StringVariable)markerTextVariable).value;
        ganttElement.markerText.connectFrom(sPipe);
      }
    }

    if (markerTextColorVariable != null) {
      if (markerTextColorVariable instanceof StringVariable) {
        sPipe = ((StringVariable)markerTextColorVariable).formattedValue;
        ganttElement.markerTextColor.connectFrom(sPipe);

      }
    }
  }

  private void _setBoxColors() {
    // Fill styles 0 to 5 color normal, slack, critical, actual, resource and baseline boxes. A
    // missing array or entry falls back to green, white, red, blue, gray and cyan; a two-entry
    // array sets normal and slack and leaves the rest at defaults.
    FillStyle[]  fillStyles = ganttChartModel.getDataElementStyles().getFillStyles();
    boolean styleComponent=false;
    if (fillStyles != null && fillStyles.length > 0)
      styleComponent = true;

    if (styleComponent && fillStyles.length >= 1 && fillStyles[0] != null) {
      ganttElement.normalColor.setValue(fillStyles[0].getSolidFillColor());
    } else {
      ganttElement.normalColor.setValue(Color.GREEN);
    }

    if (styleComponent && fillStyles.length >= 2  && fillStyles[1] != null) {
      ganttElement.slackColor.setValue(fillStyles[1].getSolidFillColor());
    } else {
      ganttElement.slackColor.setValue(Color.WHITE);
    }

    if (styleComponent && fillStyles.length >= 3  && fillStyles[2] != null) {
      ganttElement.criticalColor.setValue(fillStyles[2].getSolidFillColor());
    } else {
      ganttElement.criticalColor.setValue(Color.RED);
    }

    if (styleComponent && fillStyles.length >= 4  && fillStyles[3] != null) {
      ganttElement.actualColor.setValue(fillStyles[3].getSolidFillColor());
    } else {
      ganttElement.actualColor.setValue(Color.BLUE);
    }

    if (styleComponent && fillStyles.length >= 5  && fillStyles[4] != null) {
      ganttElement.resourceColor.setValue(fillStyles[4].getSolidFillColor());
    } else {
      ganttElement.resourceColor.setValue(Color.GRAY);
    }

    if (styleComponent && fillStyles.length >= 6  && fillStyles[5] != null) {
      ganttElement.baselineColor.setValue(fillStyles[5].getSolidFillColor());
    } else {
      ganttElement.baselineColor.setValue(Color.CYAN);
    }

    // update the outlineColor
    ganttElement.outlineColor.setValue(ganttChartModel.getDataElementStyles().getOutlineLineStyle().getColor());
    // check for the selection role
    if (selectionVariable != null) {
      // With a selection variable, highlight colors come from the brush model. The variable, which
      // must be numeric, turns highlighting on per row.
      ganttElement.highlightFillColor.setValue(ganttChartModel.getBrushModel().getSelectionColor());
      ganttElement.highlightEdgeColor.setValue(ganttChartModel.getBrushModel().getSelectionAccentColor());
      ganttElement.highlightOn.connectFrom(((NumericVariable)selectionVariable).value);

    }

  }


  private void _addAnnotations() {
    StringPipe  sPipe;
    NumericPipe nPipe;

    // connect the annotation variables
    if (annoTaskVariable != null) {
      // Mirrors the marker wiring, using the annotation source's variables. Each input is
      // connected only for the expected variable type, and positions are mapped onto the date
      // scale.
      if (annoTaskVariable instanceof StringVariable) {
        sPipe = ((StringVariable)annoTaskVariable).value;
        ganttElement.annoTask.connectFrom(sPipe);
      }
    }

    if (annoLocationVariable != null) {
      if (annoLocationVariable instanceof StringVariable) {
        sPipe = ((StringVariable)annoLocationVariable).value;
        ganttElement.annoLocation.connectFrom(sPipe);
      }
    }

    // pipe is for time
    if (annoPositionVariable != null) {
      if (annoPositionVariable instanceof NumericVariable) {
          ContinuousRangeToNumericMapper mapper = _createMapper(annoPositionVariable, dMapper);
          ganttElement.annoPosition.connectFrom(mapper.value);
        }
      }

    if (annoSymbolVariable != null) {
      if (annoSymbolVariable instanceof NumericVariable) {
        nPipe = ( (NumericVariable)annoSymbolVariable).value;
        ganttElement.annoSymbol.connectFrom(nPipe);
      }
    }

    if (annoSymbolColorVariable != null) {
      if (annoSymbolColorVariable instanceof StringVariable) {
        sPipe = ((StringVariable)annoSymbolColorVariable).formattedValue;
        ganttElement.annoSymbolColor.connectFrom(sPipe);
      }
    }

    if (annoTextVariable != null) {
      if (annoTextVariable instanceof StringVariable) {
        sPipe = ((StringVariable)annoTextVariable).value;
        ganttElement.annoText.connectFrom(sPipe);
      }
    }

    if (annoTextColorVariable != null) {
      if (annoTextColorVariable instanceof StringVariable) {
        sPipe = ((StringVariable)annoTextColorVariable).formattedValue;
        ganttElement.annoTextColor.connectFrom(sPipe);
      }
    }

  }

  private void _addAxisWall() {
    FillStyle wallFillStyle = ganttChartModel.getAxisWallModel().getWallFillStyle() ;
    // A wall is added only for a visible wall fill. It covers dateAxisLength by taskAxisLength
    // from minus the margin width and stride minus the margin height, which the composite's margin
    // translation moves to (0, stride).
    if (wallFillStyle.isVisible()) {

     Grid wall = new Grid();
     wall.selectEnabled.setValue(false);
     wall.getStyle().setBorderOn(false);
     wall.getStyle().setBackgroundColor(wallFillStyle.getSolidFillColor());

      wall.transform.translateX.setValue(-margin.width);
      wall.transform.translateY.setValue(-margin.height + stride);
      wall.setWidth(dateAxisLength);
      wall.setHeight(taskAxisLength);
    // A gradient fill sets begin and end colors and passes the style's gradient direction through
    // unchanged.
    if (wallFillStyle.getFillType() ==  FillStyle.FILL_TYPE_GRADIENT) {
		GridStyle style_temp = wall.getStyle();
		style_temp.setBackgroundOn(true);
		style_temp.setBackgroundColor(wallFillStyle.getGradientFillBeginColor());
		style_temp.setBackgroundColor2(wallFillStyle.getGradientFillEndColor());
		style_temp.setGradientOn(true);
		style_temp.setGradientDirection(wallFillStyle.getGradientFill());
            }
          getComposite().addElement(wall);
    }
  }

  private void _setFrameAttributes() {
    if (cellModel.getFrameVisible()) {
	 // The frame is a border-only grid in the frame line color, with the same origin and size as
	 // the wall; construct adds it last.
	 frame = new Grid();
     frame.selectEnabled.setValue(false);
     frame.getStyle().setBorderOn(true);
     frame.getStyle().setBackgroundOn(false);

	 frame.getStyle().setMajorLineColor(ganttChartModel.getFrameLineStyle().getColor());

	 // use gl compensation of stride as origin
	 frame.transform.translateX.setValue(-margin.width);
	 frame.transform.translateY.setValue(-margin.height + stride);
     frame.setWidth(dateAxisLength);
     frame.setHeight(taskAxisLength);

    }
  }

  // apply a mapper to the variables
  private ContinuousRangeToNumericMapper _createMapper(Variable variable,
                                                ContinuousRangeToNumericMapper dMapper) {
     // Each call builds a fresh mapper sharing dMapper's map, so every time uses one scale. The
     // variable must be a NumericVariable or the cast fails.
     ContinuousRangeToNumericMapper mapper1 = new ContinuousRangeToNumericMapper();
     mapper1.shareMap(dMapper);
     mapper1.input.connectFrom(((NumericVariable)variable).value);

    return mapper1;
  }

  // adds a vertical line at the reference line position when its layer matches render_flag
  private void _addVertReferenceLine(ReferenceLineModel timeNowRefLineModel,
                                   ContinuousRangeToNumericMapper dMapper, int offsetT,
                                   double[] vertRange, boolean render_flag, boolean offsetIndepAxis)
  {
   // Adds nothing for a null model, or when the model's in-front flag differs from render_flag. A
   // line offered in both passes is therefore drawn once, in its own layer.
   if (timeNowRefLineModel == null || timeNowRefLineModel.isInFront() != render_flag)
    return;

   double [] pts = new double[4];
   // x is the mapped position at both ends and y runs over vertRange, which gives a vertical line.
   // A model without a line style uses the date axis line style.
   pts[0] = dMapper.getValue(timeNowRefLineModel.getPosition());
   pts[1] = pts[0];
   // both values are computed in task computations
   pts[2] = vertRange[0];
   pts[3] = vertRange[1];
   LineStyle lineStyle = timeNowRefLineModel.getLineStyle();
   if (lineStyle == null) {
     lineStyle = localDateAxisModel.getAxisLineStyle();
   }
   _addALine(pts, lineStyle, 0);
  }


  private void _addALine(double[] pts, LineStyle style,   int offsetT) {
    // Styles other than StrokeLineStyle get width 1 and no stipple. A stroke line style supplies
    // stipple and takes its width from its BasicStroke, or from its thickness in pixels when it
    // has no stroke.
    double lineWidth = 1;
    LineSegment lineWritter = new LineSegment();

    lineWritter.selectEnabled.setValue(false);

	GTKUtil.LineAttributes attribs = null;
	if (style instanceof StrokeLineStyle) {
      StrokeLineStyle strokeLineStyle = (StrokeLineStyle) style;
      attribs = GTKUtil.getLineAttributes(strokeLineStyle);
      lineWritter.setStipple(attribs.stipplePattern, attribs.stippleFactor);
      BasicStroke stroke = strokeLineStyle.getStroke();
      if (stroke instanceof BasicStroke) {
       lineWidth =  stroke.getLineWidth();
      } else
      lineWidth = style.getThickness().getMagnitude("px");
		}
    lineWritter.lineWidth.setValue(lineWidth);
    // pts holds begin x, end x, begin y and end y, in that order.
    lineWritter.beginX.setValue(pts[0]);
    lineWritter.endX.setValue(pts[1]);
    lineWritter.beginY.setValue(pts[2]);
    lineWritter.endY.setValue(pts[3]);
    lineWritter.color.setValue( style.getColor());
    lineWritter.transform.translateX.setValue(offsetT);
    getComposite().addElement(lineWritter);

  }

  // finds the date format of the first defined start/finish pair, defaulting to DATE7.
  private void _findFormat()
{
 // Pairs are tried in the order early, late, actual, resource, baseline, counting only pairs whose
 // start and finish definitions both exist. The first such pair picks the branch, its start format
 // is preferred over its finish, and later pairs only fill a still-missing format. Example: no
 // early pair, a null late start format and a late finish format F give F.
 if (earlyStartVarDef != null && earlyFinishVarDef != null)
  {
   fmt = earlyStartVarDef.getFormat();
   if(fmt == null)
    fmt = earlyFinishVarDef.getFormat();

   if (lateStartVarDef != null && lateFinishVarDef != null)
   {
    if(fmt == null)
     fmt = lateStartVarDef.getFormat();

    if(fmt == null)
     fmt = lateFinishVarDef.getFormat();
   }
   if (actualStartVarDef != null && actualFinishVarDef != null)
   {
    if (fmt == null)
     fmt = actualStartVarDef.getFormat();

    if(fmt == null)
     fmt = actualFinishVarDef.getFormat();
   }
   if (resourceStartVarDef != null && resourceFinishVarDef != null)
   {
    if (fmt == null)
     fmt = resourceStartVarDef.getFormat();

    if(fmt == null)
     fmt = resourceFinishVarDef.getFormat();
   }
   if (baselineStartVarDef != null && baselineFinishVarDef != null)
   {
    if (fmt == null)
     fmt = baselineStartVarDef.getFormat();

    if(fmt == null)
     fmt = baselineFinishVarDef.getFormat();
   }
  }
 else if(lateStartVarDef != null && lateFinishVarDef != null)
 {
    if(fmt == null)
     fmt = lateStartVarDef.getFormat();

    if(fmt == null)
     fmt = lateFinishVarDef.getFormat();

   if (actualStartVarDef != null && actualFinishVarDef != null)
   {
    if (fmt == null)
     fmt = actualStartVarDef.getFormat();

    if(fmt == null)
     fmt = actualFinishVarDef.getFormat();
   }
   if (resourceStartVarDef != null && resourceFinishVarDef != null)
   {
    if (fmt == null)
     fmt = resourceStartVarDef.getFormat();

    if(fmt == null)
     fmt = resourceFinishVarDef.getFormat();
   }
   if (baselineStartVarDef != null && baselineFinishVarDef != null)
   {
    if (fmt == null)
     fmt = baselineStartVarDef.getFormat();

    if(fmt == null)
     fmt = baselineFinishVarDef.getFormat();
   }

 }
 else if(actualStartVarDef != null && actualFinishVarDef != null)
 {
    if(fmt == null)
     fmt = actualStartVarDef.getFormat();

    if(fmt == null)
     fmt = actualFinishVarDef.getFormat();

   if (resourceStartVarDef != null && resourceFinishVarDef != null)
   {
    if (fmt == null)
     fmt = resourceStartVarDef.getFormat();

    if(fmt == null)
     fmt = resourceFinishVarDef.getFormat();
   }
   if (baselineStartVarDef != null && baselineFinishVarDef != null)
   {
    if (fmt == null)
     fmt = baselineStartVarDef.getFormat();

    if(fmt == null)
     fmt = baselineFinishVarDef.getFormat();
   }
 }
 else if(resourceStartVarDef != null && resourceFinishVarDef != null)
 {
    if(fmt == null)
     fmt = resourceStartVarDef.getFormat();

    if(fmt == null)
     fmt = resourceFinishVarDef.getFormat();

   if (baselineStartVarDef != null && baselineFinishVarDef != null)
   {
    if (fmt == null)
     fmt = baselineStartVarDef.getFormat();

    if(fmt == null)
     fmt = baselineFinishVarDef.getFormat();
   }
 }
 else if(baselineStartVarDef != null && baselineFinishVarDef != null)
 {
    if (fmt == null)
     fmt = baselineStartVarDef.getFormat();

    if(fmt == null)
     fmt = baselineFinishVarDef.getFormat();
 }

  // With no format anywhere, DATE7. is used, so fmt is never null afterwards.
  if(fmt==null)
   fmt = "DATE7." ;
 }


  private void _addVertRefLines(boolean render_flag) {
    // Skipped until both local axis models exist.
    if (localDateAxisCellModel == null || localTaskAxisCellModel == null ) {
      return;
    }


    LineStyle axisLineStyle = localDateAxisModel.getAxisLineStyle();

    // This is the span shared with band edges; taskAxisLength 400, margin height 10 and stride 20
    // give 10 to 410.
    double[] vertRange = new double[2];
    vertRange[0] =  -margin.height + stride;
    vertRange[1] = taskAxisLength - margin.height + stride;

    // Weekend and holiday bands are built only in the back pass, with the task axis length as
    // their thickness.
    if (!render_flag && weekendFillStyle.isVisible())
    _addWeekendBands(taskAxisLength, dateAxisVisible);

    if (!render_flag && localDateAxisModel.getReferenceBandModels() != null)
    _addHolidayBands(taskAxisLength, dateAxisVisible);



    // Each visible reference line is offered in both passes, and _addVertReferenceLine keeps it
    // only in the matching one. Lines whose style visibility is FALSE are skipped, and a missing
    // style falls back to the axis line style.
    ReferenceLineModel [] timeLineRefs = localDateAxisModel.getReferenceLineModels();
    if (timeLineRefs != null) {
      for (int i=0;i< timeLineRefs.length;i++) {
        if (timeLineRefs[i].isVisible()) {
          LineStyle style = timeLineRefs[i].getLineStyle();
          if (style == null) {
            style = axisLineStyle;
          }

          if ( style.getVisibilityPolicy() != GraphConstants.FALSE) {
             _addVertReferenceLine(timeLineRefs[i], dMapper, margin.width, vertRange, render_flag,
             dateAxisVisible);
          }
        }
      }
    }

    // The time-now line goes last, after _addVariablePipes has fixed or dropped its position.
    if (timeNowRefLineModel != null) {
      LineStyle style = timeNowRefLineModel.getLineStyle();
      if (style == null) {
        style = localDateAxisModel.getAxisLineStyle();
      }

      if ( style.getVisibilityPolicy() != GraphConstants.FALSE) {
        _addVertReferenceLine(timeNowRefLineModel, dMapper, margin.width, vertRange, render_flag,
        dateAxisVisible);
      }
    }
  }

  private void _getAxisLengths() {
    // If the laid-out date axis differs from the bounds width by more than 3 pixels, layout is
    // redone for the current bounds. With width 500, a length of 496 triggers it and 497 does not.
    dateAxisLength = Math.round(localDateAxisCellModel.getLength().doubleValue());
    if (Math.abs(dateAxisLength - bounds.width) > 3 ) {
      _setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
      dateAxisLength = Math.round(localDateAxisCellModel.getLength().doubleValue());
    }

    // the task axis length includes its start and end offsets, defaulting to the margin height

    BaseLength heightBaseLenStart;
    BaseLength heightBaseLenEnd;
    double heightStart, heightEnd;

    heightBaseLenStart = localTaskAxisModel.getStartOffset();
    heightBaseLenEnd = localTaskAxisModel.getEndOffset();
    // A missing start or end offset defaults to the margin height.
    heightStart = heightBaseLenStart==null ? margin.height : heightBaseLenStart.getMagnitude("py");
    heightEnd = heightBaseLenEnd==null ? margin.height : heightBaseLenEnd.getMagnitude("py");
    // Example: task length 400, offsets 10 and 10, and stride 20 give taskAxisLength 400.
    taskAxisLength = Math.round(localTaskAxisCellModel.getLength().doubleValue()) + heightStart + heightEnd - stride;

  }

  // renders the grid lines for the date axis (vertical lines) and the task axis (horizontal lines)
  // inFront selects the layer in which the grid lines are rendered
  private void _addGridLines(boolean inFront) {
    Dimension dimension;

    // Date grid lines appear only with visibility policy TRUE, in the pass that matches
    // isGridInFront. Their tick offsets come from the first non-null of values2, values1 and
    // values3.
    if (localDateAxisModel != null && localDateAxisModel.getGridLineStyle().getVisibilityPolicy()
        == GraphConstants.TRUE
        &&  localDateAxisModel.isGridInFront() == inFront) {

      dateGridLines = new Grid();
      dateGridLines.selectEnabled.setValue(false);

      NumericPipe pipe = localDateAxisCellModel.getValues2();
      if (pipe == null) {
        pipe = localDateAxisCellModel.getValues1();
        if (pipe == null) {
          pipe = localDateAxisCellModel.getValues3();
        }
      }

      dateGridLines.transform.translateY.setValue(- margin.height + stride);
      // The height is the task length plus both margins, minus 2 pixels; the width is the date
      // length plus both margins.
      dateGridLines.setHeight(taskAxisLength + 2*margin.height - 2);
      dateGridLines.setWidth(dateAxisLength + 2*margin.width);

      // use the gtk Grid's offset for tick values
		dateGridLines.verticalLineOffset.connectFrom(pipe);

      GridStyle style = dateGridLines.getStyle();
      style.setBorderOn(false);
      style.setBackgroundOn(false);
      StrokeLineStyle lineStyle = localDateAxisModel.getGridLineStyle();
      style.setMajorLineColor(lineStyle.getColor());
      GTKUtil.LineAttributes attribs = GTKUtil.getLineAttributes(lineStyle);
      style.setLineWidth(attribs.lineWidth);
      style.setStipple(attribs.stipplePattern, attribs.stippleFactor);

      getComposite().addElement(dateGridLines);
    }

    // Task grid lines are built only in the front pass. With no task values, the margin is left
    // out of the height. Each line is offset by half the signed stride from its task position, so
    // position 80 with stride 40 gives 100.
    if (tableAxisModel != null && tableAxisModel.getGridLineStyle().getVisibilityPolicy()
        == GraphConstants.TRUE && inFront) {

      taskGridLines = new Grid();
      taskGridLines.selectEnabled.setValue(false);

      // no task values - the margin is not used
      if (IdMapper.getUniqueValueCount() <= 0) {
        dimension = new Dimension();
      } else {
        dimension = new Dimension(margin);
      }

      taskGridLines.transform.translateX.setValue(-margin.width);
      taskGridLines.setHeight(taskAxisLength + 2 * dimension.height - 2);
      taskGridLines.setWidth(dateAxisLength + 2 * margin.width);

      Calculator applyStrideToTransform = new Calculator("inA + inB");
      applyStrideToTransform.inA.connectFrom(IdMapper);

      // offset each line by half a stride
      applyStrideToTransform.inB.setValue(strideValue * 0.5 );
      taskGridLines.horizontalLineOffset.connectFrom(applyStrideToTransform);

      GridStyle style = taskGridLines.getStyle();
      style.setBorderOn(false);
      style.setBackgroundOn(false);

      StrokeLineStyle lineStyle = tableAxisModel.getGridLineStyle();
      style.setMajorLineColor(lineStyle.getColor());
      GTKUtil.LineAttributes attribs = GTKUtil.getLineAttributes(lineStyle);
      style.setLineWidth(attribs.lineWidth);
      style.setStipple(attribs.stipplePattern, attribs.stippleFactor);

      getComposite().addElement(taskGridLines);

    }

  }

  //////////////////////////////////////////////////////
  //////////////////////////////////////////////////////
  //////////////////////////////////////////////////////
  /// Scrollable implementation

  /**
   * Returns the preferred size to use for the viewport.
   * @return  java.awt.Dimension
   */ 
  public Dimension getPreferredScrollableViewportSize() {

    // Falls back to the inherited size until the cell has graphics, a task variable and both axis
    // models.
    if (getGraphics() == null || taskVariable == null || 
        localTaskAxisCellModel == null || localDateAxisCellModel == null) {
      return super.getPreferredSize();
    }


    int height = 0;
    int catAxisAdj = localDateAxisCellModel.getAxisVisible().booleanValue() ?
	localTaskAxisCellModel.getCatAxisAdj().intValue() : 0;
    Dimension margin =  localTaskAxisCellModel.getMargin();
    height = (int)localTaskAxisCellModel.getIdealPreferredLength().doubleValue() +
	2*margin.height + catAxisAdj;
    int width = 0;
    int resAxisAdj = localTaskAxisCellModel.getAxisVisible().booleanValue() ?
	localDateAxisCellModel.getResAxisAdj().intValue() : 0;
    // Same as the preferred size, except the preferred date length is divided by the view factor.
    // Example: preferred length 2000, factor 4, margins 10 and adjustment 30 give 500+20+30 = 550.
    width = (int)(localDateAxisCellModel.getPreferredLength()
		/ localDateAxisCellModel.getViewFactor()) + 2* margin.width
	+ resAxisAdj;

    return new Dimension(width, height);
  }


  // Variable maxUnitIncrement is used to control the behavior of scroll increment
  private int maxUnitIncrement = 1;


  /**
   * Returns the distance needed to scroll to the next multiple of maxUnitIncrement
   * in the given direction.
   *
   * @param visibleRect The view area visible within the viewport
   * @param orientation Either SwingConstants.VERTICAL or SwingConstants.HORIZONTAL.
   * @param direction Less than zero to scroll up/left, greater than zero for down/right.
   * @return The "unit" increment for scrolling in the specified direction.
   * @see javax.swing.Scrollable#getScrollableUnitIncrement
   */
  public int getScrollableUnitIncrement(Rectangle visibleRect,
					int orientation,
					int direction) {
    // Snaps to multiples of maxUnitIncrement and divides by it, so it needs a positive increment.
    // With an increment of 10 at position 23, scrolling up returns 3 and down returns 7; at 20, up
    // returns a full 10. With the default of 1, every step is 1 pixel.
    int currentPosition = 0;

    if (orientation == SwingConstants.HORIZONTAL) {
      currentPosition = visibleRect.x;
    }
    else {
      currentPosition = visibleRect.y;
    }

    if (direction < 0) {
      int newPosition = currentPosition -
	(currentPosition / maxUnitIncrement)
	* maxUnitIncrement;
      return (newPosition == 0) ? maxUnitIncrement : newPosition;
    }
    else {
      return ((currentPosition / maxUnitIncrement) + 1)
	* maxUnitIncrement
        - currentPosition;
    }
  }

  /**
   * Returns the visible extent in the given orientation less maxUnitIncrement.
   *
   * @param visibleRect The view area visible within the viewport
   * @param orientation Either SwingConstants.VERTICAL or SwingConstants.HORIZONTAL.
   * @param direction Less than zero to scroll up/left, greater than zero for down/right.
   * @return The "block" increment for scrolling in the specified direction.
   * @see javax.swing.Scrollable#getScrollableBlockIncrement
   */
  public int getScrollableBlockIncrement(Rectangle visibleRect,
                                         int orientation,
                                         int direction) {
    // Moves one visible extent less one unit; a height of 400 with a unit of 10 gives 390.
    if (orientation == SwingConstants.HORIZONTAL) {
      return visibleRect.width - maxUnitIncrement;
    }
    else {
      return visibleRect.height - maxUnitIncrement;
    }
  }

  /**
   * Returns false: this component's width is not determined by the viewport's width.
   *
   * @return false
   * @see javax.swing.Scrollable#getScrollableTracksViewportWidth
   */
  public boolean getScrollableTracksViewportWidth() {
    return false;
  }

  /**
   * Returns false: this component's height is not determined by the viewport's height.
   *
   * @return false
   * @see javax.swing.Scrollable#getScrollableTracksViewportHeight
   */
  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

  /**
   * Sets the unit scroll increment.
   * @param pixels the unit scroll increment in pixels
   */ 
  public void setMaxUnitIncrement(int pixels) {
    // The value must be positive, because getScrollableUnitIncrement divides by it.
    maxUnitIncrement = pixels;
  }



  public PickInfo createPickInfo(int xInComponent, int yInComponent, int selectionIndex) {
    // The pick info carries the row's single label-value vector, the row index, the current
    // source's model and the pick point.
    Vector[] labelValuePairs = _getLabelValuePairs(selectionIndex);
    return new PickInfo(labelValuePairs, selectionIndex, getDataSource().getModel(), xInComponent, yInComponent, null);
  }

/** 
	* Gathers the data tips for a row.
	* @return an array holding one vector of hashtables, each representing a label-value pair
	**/
  private Vector[] _getLabelValuePairs(int selectionIndex) {
	Vector labelValuePairs = new Vector();
	// Default variables are listed only in append mode, while data tip variables are listed in
	// every mode. Each entry is a Hashtable with the role as ID, the variable label and the
	// trimmed value.
	if(cellModel.getDataTipVariableMode().intValue() == GraphConstants.DATA_TIP_APPEND){
	  // use default variables

	if(taskVariable!=null){
			StringPipe stringPipe = null;
			if (taskVariable instanceof StringVariable) {
				stringPipe = ((StringVariable)taskVariable).formattedValue;
			} else if (taskVariable instanceof NumericVariable) {
				stringPipe = ((NumericVariable)taskVariable).formattedValue;
			}
	
			if (stringPipe!=null) {
				Hashtable info = new Hashtable();
				info.put(PickInfo.ID, cellModel.getTaskRole());
				info.put(PickInfo.LABEL, taskVariable.getLabel());
       try {

		// With the bar-model source, the task text is read from the bar model's added column;
		// otherwise it comes from the task's formatted pipe.
		TableModel tablock = (TableModel)scheduleDataSource.getVariableFactory().getModel();
		String value = null;
		if(scheduleDataSourceChanged && tablock instanceof GanttBarTableModel) {

			value = (String)tablock.getValueAt(selectionIndex, cellModel._findColumnIndex(newTaskColumnName,tablock));
		} else {
				value = stringPipe.getValue(selectionIndex).trim();
		}

		info.put(PickInfo.VALUE, value.trim());

       } catch (MissingValueException missingException) {
				// A missing task value shows MISSING_VALUE_DISPLAY_TEXT.
				info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);
       }

	    	  labelValuePairs.add(info);
			}

	}
       if (parentVariable != null) {
		StringPipe  stringPipe = null;
		if (parentVariable instanceof StringVariable) {
            stringPipe = ((StringVariable)parentVariable).formattedValue;
		} else if (parentVariable instanceof NumericVariable) {
            stringPipe = ((NumericVariable)parentVariable).formattedValue;
          }
          if (stringPipe!=null) {
            Hashtable info = new Hashtable();
			   info.put(PickInfo.ID, cellModel.getParentRole());
			   info.put(PickInfo.LABEL, parentVariable.getLabel());
            try {
              stringPipe.getValue(selectionIndex).trim();
		   info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
            } catch (MissingValueException missingException) {
		  // A missing parent shows an empty value instead of the missing-value text.
		  info.put(PickInfo.VALUE, "");
          	}
            labelValuePairs.add(info);
		}
	}
	// Times, duration and target use each numeric variable's formatted text, in a fixed order:
	// early, late, resource, actual, baseline, duration, target. A missing value shows
	// MISSING_VALUE_DISPLAY_TEXT.
	if(earlyStartVariable!=null){
         StringPipe stringPipe = earlyStartVariable.formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getEarlyStartRole());
		   info.put(PickInfo.LABEL, earlyStartVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info);
        }
	if(earlyFinishVariable!=null){
         StringPipe stringPipe = earlyFinishVariable.formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getEarlyFinishRole());
		   info.put(PickInfo.LABEL, earlyFinishVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info);

        }
	if(lateStartVariable!=null){
         StringPipe stringPipe = lateStartVariable.formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getLateStartRole());
		   info.put(PickInfo.LABEL, lateStartVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info);
        }
	if(lateFinishVariable!=null){
         StringPipe stringPipe = lateFinishVariable.formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getLateFinishRole());
		   info.put(PickInfo.LABEL, lateFinishVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info);
        }
	if(resourceStartVariable!=null){
         StringPipe stringPipe = resourceStartVariable.formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getResourceStartRole());
		   info.put(PickInfo.LABEL, resourceStartVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info);

        }
	if(resourceFinishVariable!=null){
         StringPipe stringPipe = resourceFinishVariable.formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getResourceFinishRole());
		   info.put(PickInfo.LABEL, resourceFinishVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info);
        }
	if(actualStartVariable!=null){
         StringPipe stringPipe = actualStartVariable.formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getActualStartRole());
		   info.put(PickInfo.LABEL, actualStartVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info);
        }
	if(actualFinishVariable!=null){
         StringPipe stringPipe = actualFinishVariable.formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getActualFinishRole());
		   info.put(PickInfo.LABEL, actualFinishVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info);
         
      }
      if(baselineStartVariable!=null){
         StringPipe stringPipe = baselineStartVariable.formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getBaselineStartRole());
		   info.put(PickInfo.LABEL, baselineStartVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info);

      }
      if(baselineFinishVariable!=null){
         StringPipe stringPipe = baselineFinishVariable.formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getBaselineFinishRole());
		   info.put(PickInfo.LABEL, baselineFinishVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info);
        }

      if(durationVariable!=null){
         StringPipe stringPipe = durationVariable.formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getDurationRole());
		   info.put(PickInfo.LABEL, durationVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info);
      }
      if(targetVariable!=null){
         StringPipe stringPipe = targetVariable.formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getTargetRole());
		   info.put(PickInfo.LABEL, targetVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info); 
      }
      // A style-by variable is shown in preference to a color variable, and either may be a
      // StringVariable or a NumericVariable.
      if (styleByVariable != null) {
         StringPipe stringPipe = (styleByVariable instanceof NumericVariable) ?
           ((NumericVariable)styleByVariable).formattedValue : ((StringVariable)styleByVariable).formattedValue;
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, cellModel.getStyleByRole());
		   info.put(PickInfo.LABEL, styleByVariable.getLabel());
		   try {
		     info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
		   } catch (MissingValueException missingException) {
			info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
	    	   }
         labelValuePairs.add(info);
		} else if (colorVariable != null) {
			StringPipe stringPipe = (colorVariable instanceof NumericVariable) ?
				((NumericVariable)colorVariable).formattedValue : ((StringVariable)colorVariable).formattedValue;
		   Hashtable info = new Hashtable();
			info.put(PickInfo.ID, cellModel.getColorRole());
			info.put(PickInfo.LABEL, colorVariable.getLabel());
			try {
				info.put(PickInfo.VALUE, stringPipe.getValue(selectionIndex).trim());
			} catch (MissingValueException missingException) {
				info.put(PickInfo.VALUE, MISSING_VALUE_DISPLAY_TEXT);  
			}
			labelValuePairs.add(info);
		}
  	 }
	  // Data tip IDs are the data tip role plus the index, the same names the constructor probed.
	  // Variables of other types are skipped, and missing values show MISSING_VALUE_DISPLAY_TEXT.
	  if (dataTipVariables != null) {
       String dataTipRole = (String)cellModel.getDataTipRole();

	   for (int a=0; a<dataTipVariables.length; a++) {
		String stringValue = null;
		try {
			if (dataTipVariables[a] instanceof NumericVariable) {
				StringPipe stringPipe = ((NumericVariable)dataTipVariables[a]).formattedValue;
				if (stringPipe!=null) {
					stringValue = stringPipe.getValue(selectionIndex);
				}
			} else if (dataTipVariables[a] instanceof StringVariable) {
				StringPipe stringPipe = ((StringVariable)dataTipVariables[a]).formattedValue;
				if (stringPipe!=null) {
					stringValue = stringPipe.getValue(selectionIndex);
				}
			}
		} catch (MissingValueException missingException) {
			stringValue = MISSING_VALUE_DISPLAY_TEXT;
		}
		
       if(stringValue!=null){
         Hashtable info = new Hashtable();
		   info.put(PickInfo.ID, (dataTipRole+a));
		   info.put(PickInfo.LABEL, dataTipVariables[a].getLabel());
		   info.put(PickInfo.VALUE, stringValue.trim());
         labelValuePairs.add(info);
        }
	   } 	  
	  }

      // The result holds exactly one vector, which may be empty.
      Vector[] pairs = new Vector[] {labelValuePairs};
      return pairs;
  }

//////
//////////////////

  /**
   * Sets the visible length of the date axis.
   * @param a the visible length
   */ 
 public void setRangeModelExtent(int a)
 {
  // Clearing the cached preferred size makes the next query reflect the new visible length.
  localDateAxisCellModel.setVisibleLength(a);
  cachedPreferredSize=null;
 }

  /**
   * Returns a range model spanning the mapped date range, with the date axis length as extent.
   * @return  javax.swing.DefaultBoundedRangeModel
   */ 
 public DefaultBoundedRangeModel getRangeModel()
 {
  int value = 0;
  // Value and minimum are 0, the extent is the date axis length and the maximum is the width of
  // the mapper's output range, with negatives clamped to 0. Example: output 0..1200 and length 500
  // give (0, 500, 0, 1200).
  int extent = localDateAxisCellModel.getLength().intValue();
  int min = 0;
  int max = (int)(dMapper.getOutputMax() - dMapper.getOutputMin());
  if (extent<0) {extent = 0;}
  if (max<0) {max = 0;}
  return
  new DefaultBoundedRangeModel(value,extent,min,max);
 }
 /**
  * Converts milliseconds by the text part of fmt. DATETIME divides by 1000 and adds 315619200,
  * TIME divides by 1000, and DATE divides by 86,400,000 and adds 3653. Any other text part throws
  * IllegalStateException naming the format. Example: 86,400,000 ms as DATE gives 1 + 3653 = 3654.
  */
 private double _convertJavaToSASDate(double JavaDate) {
   double SASDate = 0;
    DateInformatParser parser =  new DateInformatParser(fmt);
    String datepart= parser.getTextPart();
    if (datepart.equalsIgnoreCase("DATETIME"))
           SASDate = JavaDate/1000 + 315619200.0;
    else if (datepart.equalsIgnoreCase("TIME"))
            SASDate = JavaDate/1000 ;
    else if (datepart.equalsIgnoreCase("DATE"))
            SASDate = JavaDate/(1000*24*3600) + 3653;
    else throw new java.lang.IllegalStateException(
                Message.format(
                    RB.getStringResource("inFormatNotSupported.fmt.txt"), 
                fmt.trim()));
    return SASDate;
}

    /**
     * Returns null for a null input, and for any variable that is not a NumericVariable by
     * catching the failed cast.
     */
    private NumericVariable _makeNumericVariable(Variable var) {
      NumericVariable n;
      try {
        n = (NumericVariable)var;
      }
      catch (ClassCastException ex) {
        n = null;
      }
      return n;
    }

  /**
   * Paints the cell and then the table's zones over it.
   * @param g the graphics context
   */
	public void paint(Graphics g) {
		super.paint(g);
		// Zones are painted only on a Graphics2D, after the cell itself so they appear on top. The
		// cell model's table must be a TreeTable.
		if(g instanceof Graphics2D){
			TreeTable table = (TreeTable)this.cellModel.getTable();
			table.getZones().paint((Graphics2D) g,this);
		}
	}


}
