/*
 * Lays out an N by N grid of charts, one for each pair of matrix variables, inside a trellis panel
 * that is positioned by hand in the chart area of the surrounding graph layout. A pluggable matrix
 * chart factory makes every cell and owns the cells' legends, roles and most properties, and this
 * class forwards to it whatever it does not handle itself. The data source yields a filter, the
 * ordered variable list drives createMatrix, and rebuildMatrix saves cell, axis and legend state
 * as XML, tears the grid down, rebuilds it and restores that state. Shared external axes, one X
 * and one Y axis per variable, exist only when the full matrix is shown with a LABEL diagonal and
 * every variable is numeric. Property edits wait in the axes, the factory and a local table until
 * applyPropertyChanges commits them all with layout suspended.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.JVerticalLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.matrix.AbstractMatrixChartFactory;
import com.ralnoro.graphics.silk.matrix.DensityPlotMatrixChartFactory;
import com.ralnoro.graphics.silk.matrix.ScatterMatrixChartFactory;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.MultipleVarsDataDialog;
import com.ralnoro.graphics.silk.ui.PlotMatrixPanel;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MatrixDefaults;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.silk.xml.parsers.AxisParser;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyMulticaster;
import com.ralnoro.graphics.util.StringCompare;
import com.ralnoro.graphics.xml.GraphParserFactory;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.w3c.dom.Element;

import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PlotMatrixPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
/**
 * Base class to create either Scatterplot or DensityPlot Matrix.
 *
 */

public class BaseMatrixComponent extends SILKComponent implements ActionListener, ItemListener,
                                                              Printable,
                                                              PropertyInterface,
                                                              RoleInterface,
                                                              GraphInterface
{
	private static final long serialVersionUID = -2095156169641225869L;
/**
 * Component type that setComponentType maps to a ScatterMatrixChartFactory.
 */
public static final  int SCATTER =1; 

  /**
   * Component type that setComponentType maps to a DensityPlotMatrixChartFactory.
   */
  public static final  int DENSITY_PLOT =2;
 
  /**
   * Largest variable count for which the full matrix is shown. The constructor can only lower it,
   * to the defaults' threshold: with a default of 6 the limit becomes 6, and a 7-variable matrix
   * then sets showFullMatrix to false.
   */
  private int FULL_MATRIX_THRESHOLD = 8;

  /**
   * Starts as SCATTER to match the default factory below, so setComponentType(SCATTER) returns
   * early and keeps that factory.
   */
  private int componentType = SCATTER;

  /**
   * Limit reported by getMaxAllowed for the matrix-variable role.
   */
  private static int MAX_NUM_MATRIX_VARS = 25;

  /**
   * Cells in row-major order: the cell at row i and column j sits at index i * N + j, where row i
   * plots variable i on the y side and column j plots variable j on the x side. The array is null
   * between disposeComponents and the next allocation, and most public methods treat null as
   * "nothing to do".
   */
  protected JComponent[] components = null;

  protected Object dataSource;

  /**
   * Read interface derived from dataSource by FilterFactory. createMatrix does nothing while it is
   * null.
   */
  protected DataFilterReadInterface filter = null;

  /**
   * Replaced by createTrellis and set to null by disposeTrellis, so code that runs between the two
   * must not touch it.
   */
  protected TrellisPlot matrix = null;

  protected  TrellisLayout layout = null;

  /**
   * The gaps are copied into each new TrellisLayout by createTrellis, so a change here takes
   * effect at the next rebuild.
   */
  protected int hGap = 0;

  protected int vGap = 0;

  protected final int BORDER_WIDTH = 1;

  /**
   * Set by applyColorScheme to a darker shade of the Backfill colour.
   */
  protected Color borderColor = null;

  protected JPopupMenu popup = null;

  protected Dialog graphDialog = null;

  protected Dialog dataDialog = null;

  protected Component toolbar = null;

  /**
   * Holds only MODE_BRUSH or MODE_SELECT, because setActionMode accepts no other mode. It is
   * pushed to every cell that can take it.
   */
  protected int actionMode = BaseComponentInterface.MODE_BRUSH;

  protected Color labelColor = null;           

  protected Color backgroundColor = null;

  protected ResourceBundle rb = null;

  /**
   * Nearest Frame ancestor, found in addNotify. It owns the dialogs and the toolbar and stays null
   * until the component is added to a frame.
   */
  protected Frame parentFrame = null;

  /**
   * Ordered variable names. Their order sets both the row order and the column order of the grid,
   * and setRole and addRole skip duplicates.
   */
  protected ArrayList matrixVars = null;

  /**
   * Whether external axes are allowed at all. Nothing in this class sets it to false, and
   * setExternalAxesVisible ignores its argument.
   */
  private boolean externalAxes = true; // can there be external axes?

  /**
   * Whether the axes are actually built. It is set from externalAxes and cleared as soon as any
   * matrix variable is not numeric in the filter.
   */
  private boolean showExternalAxes = false;

  protected Roles roles = null;

  protected String matrixVar = null;

  protected String engMatrixVar = "MatrixVar";

  /**
   * One AxisComponent per matrix variable, with index i belonging to variable i. Both lists are
   * filled only by the external-axes branch of createMatrix and are emptied by disposeComponents.
   */
  private ArrayList externalXAxes = null;

  private ArrayList externalYAxes = null;

  /**
   * Selects the list that axis property calls work on: 0 selects the X axes and 1 the Y axes.
   * getCurrentAxes returns null for any other value.
   */
  private int currentAxis = 0;

  /**
   * When true, axes for even indices are primary and axes for odd indices are not, so i = 0, 1, 2
   * gives primary, secondary, primary. setAxesFontHeights relies on the same rule to find the axes
   * again.
   */
  private boolean alternateAxes = true;

  /**
   * Keyed by Integer property id. Only DIAGONAL_TYPE is stored here by setPropertyValue. The table
   * is drained and cleared by applyPropertyChanges and cleared by both cancel methods.
   */
  protected Hashtable properties = null;  // holds pending property changes

  protected Border border = null;

  /**
   * Recomputed on every createMatrix. It gates the external axes, the crossing listeners and the
   * Axis pages of the properties dialog.
   */
  private boolean showFullMatrix = true;

  /**
   * Its only effect in this class is to force showFullMatrix to false at the next build.
   */
  private boolean showOnlyLowerTriangle = false;

  protected MatrixDefaults matrixDefaults = null;

  private boolean popupEnabled = true;

  protected Object id = null;

  /**
   * Role objects are resolved once from the shared Roles instance. The integer value of colorRole
   * is passed to updateLegend after property changes are applied.
   */
  protected SILKNumber xRole = null;

  protected SILKNumber yRole = null;

  protected SILKNumber groupRole = null;

  protected SILKNumber groupIndexRole = null;

  protected SILKNumber colorRole = null;

  protected String currentLegend = null;

  /**
   * Returned as the names of the two axes for GRAPH_AXES_DISPLAY_NAMES.
   */
  protected String X_AXIS_DISPLAY_NAME = null;

  protected String Y_AXIS_DISPLAY_NAME = null;

  /**
   * Makes the cell components, legends and crossing axes, and receives every role and property
   * call this class does not answer itself. setMatrixChartFactory replaces it and dispose sets it
   * to null.
   */
  protected AbstractMatrixChartFactory mcFactory = new ScatterMatrixChartFactory();

  /**
   * True while createPopupMenu preselects the mode item, so any action event fired meanwhile is
   * ignored by actionPerformed.
   */
  protected boolean ignorePopupMenuEvents = false;

  private MultipleVarsDataDialog matrixVarsDialog = null;

  /**
   * Built by getGraphDialog, with this registered for its property events. dispose removes that
   * listener.
   */
  private PlotMatrixPanel plotMatrixPanel = null;

  /**
   * The no-argument constructor leaves a one-cell trellis holding an "empty plot matrix" label and
   * a scatter factory with no data. The three-argument constructor removes that label before
   * building the real grid.
   */
  public BaseMatrixComponent() {

    rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");

    X_AXIS_DISPLAY_NAME = ResourceLoader.getResourceString(rb,
    "SILKXYComponent.X.DisplayName.txt", "Horizonal");

    Y_AXIS_DISPLAY_NAME = ResourceLoader.getResourceString(rb,
    "SILKXYComponent.Y.DisplayName.txt", "Vertical");

    matrixDefaults = new MatrixDefaults();

    roles = Roles.getInstance(null);

    matrixVar = roles.getRoleNLSName("ROLE_MATRIX_VAR");

    xRole = roles.getRoleObject("ROLE_X");
    yRole = roles.getRoleObject("ROLE_Y");
    groupRole = roles.getRoleObject("ROLE_GROUP");
    groupIndexRole = roles.getRoleObject("ROLE_GROUP_INDEX");
    colorRole = roles.getRoleObject("ROLE_COLOR");

    // This can only lower the threshold. A defaults value of 5 gives 5, while a value of 10 leaves
    // it at 8.
    if (matrixDefaults.fullMatrixThreshold < FULL_MATRIX_THRESHOLD) {
      FULL_MATRIX_THRESHOLD = matrixDefaults.fullMatrixThreshold;
    }

    matrixVars = new ArrayList();

    // A one-slot array with a null entry gets past the "components == null" guards in the property
    // methods, while loops over it find no cell to act on.
    components = new JComponent[1];

    // initialize trellis
    vGap = 4;
    hGap = 4;
    // The gaps are set before this call because createTrellis copies them into the new layout.
    createTrellis();

    JLabel label = new JLabel(
                    ResourceLoader.getResourceString(rb,
                      "MatrixComponent.Error.EmptyPlotMatrix.txt",
                      "Empty Plot Matrix"),
                    JLabel.CENTER);

    // Mouse events on the placeholder reach this class, so the right-click popup also works on an
    // empty matrix.
    label.addMouseListener(this);
    matrix.addCellItem(0, 0, label);

    // setStyle runs applyColorScheme, which sets borderColor and calls matrix.setBackground. That
    // is why this comes after createTrellis and before the border is built from borderColor.
    setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));

    border = new LineBorder(borderColor, BORDER_WIDTH);

    // external axes stuff
    externalAxes = true;
    showExternalAxes = false;  
    externalXAxes = new ArrayList();
    externalYAxes = new ArrayList();

    properties = new Hashtable();

    // Paired with SILKGlobal.unregister in dispose.
    SILKGlobal.register(this);
  }

  /**
   * Builds a live matrix. The data source comes first so that the factory swap done by
   * setComponentType hands the new factory that source. An unknown compType leaves the scatter
   * factory in place. The variables array must not be null.
   */
  public BaseMatrixComponent(Object source,
                             int compType,
                             String[] variables) {

    this();
    // Drops the placeholder label that the no-argument constructor put at cell 0,0.
    matrix.removeCellItem(0, 0);

    setDataSource(source);

    // This sets the field and the matching factory.
    setComponentType(compType);

    if (externalAxes) {
      showExternalAxes = true;
    }

    // Any non-numeric variable switches the shared axes off. When there is no filter no check is
    // made, and createMatrix then builds nothing.
    for (int i = 0; i < variables.length; i++) {
      matrixVars.add(variables[i]);
      if (filter != null) {
        if (!filter.isNumericVariable(variables[i]))
          showExternalAxes = false;
      }
    }

    // create plot matrix components:
    components = new JComponent[matrixVars.size() * matrixVars.size()];

    createMatrix();
  }

  /**
   * Empties every cell, both axis sides and every header, row by row and then column by column,
   * before removeAll. It then drops matrix and layout, so the grid counts must be read before
   * layout becomes null. createTrellis must run before the matrix is used again.
   */
  private void disposeTrellis() {

    if (matrix != null) {
      // Remove cells, axes and headers explicitly to avoid memory leaks:
      for (int i=0; i<layout.getGridRows(); i++){
        for (int j=0; j<layout.getGridColumns(); j++){
          matrix.removeCell(i,j);
        }
      }
      for (int i=0; i<layout.getGridRows(); i++) {
        matrix.removeRowAxis(i, true);
        matrix.removeRowAxis(i, false);
        matrix.removeRowHeader(i);
      }
      for (int i=0; i<layout.getGridColumns(); i++) {
        matrix.removeColumnAxis(i, true);
        matrix.removeColumnAxis(i, false);
        matrix.removeColumnHeader(i);
      }
      matrix.removeAll();
    }
    matrix = null;
    layout = null;
  }

  /**
   * Creates a fresh trellis and layout and adds the trellis to this component. This component uses
   * no layout manager, so the trellis is placed by setBounds from graphLayout.getChartArea in
   * addNotify, doResize, paintComponent and the rebuild paths. rebuildMatrix calls removeAll first
   * so that old trellises do not pile up.
   */
  public void createTrellis() {

    // trellis:
    matrix = new TrellisPlot();
    layout = new TrellisLayout();

    layout.setGridHGap(hGap);
    layout.setGridVGap(vGap);
    matrix.setLayout(layout);
    setLayout(null); // absolute position
    add(matrix);
  }

	/**
	 * When true, headers and diagonal labels show the filter's variable description instead of the
	 * variable name.
	 */
	private boolean showDescription = true; 

  /**
   * Expects a fresh trellis with a single cell and a components array already sized N * N. It
   * grows the grid to N by N, fills every cell from the factory, adds headers or external axes
   * according to the diagonal type, and restores layout at the end. Layout stays disabled while
   * the grid is filled.
   */
  public void createMatrix() {

    if (filter == null) return;

    int numVars = matrixVars.size();

    // create plot matrix components:    
    int index=0;

    matrix.disableLayout();

    // The trellis starts with one row and one column, so N - 1 more of each are added. With 0 or 1
    // variables no rows or columns are added.
    for (int i = 0; i < numVars - 1; i++) {
      matrix.addColumn();
    }
    for (int i = 0; i < numVars - 1; i++) {
      matrix.addRow();
    }

    // With a threshold of 8 and no lower-triangle mode, 5 variables show the full matrix and 9 do
    // not.
    if ((numVars <= FULL_MATRIX_THRESHOLD) && !showOnlyLowerTriangle)
      showFullMatrix = true;
    else
      showFullMatrix = false;


    for (int i=0; i < numVars; i++) {
      for (int j=0; j < numVars; j++) {

        String yVariable = matrixVars.get(i).toString();
        String xVariable = matrixVars.get(j).toString();
        // For N = 3, row 1 and column 2 give index 5. This is the layout getChart reads back.
        index = i * numVars + j;
      
        // compType goes to createComponent, but the factory alone decides the cell type. The
        // listeners added next route popups, tooltips and drags through this class.
        components[index] = createComponent(componentType, xVariable, yVariable); 
        components[index].addMouseListener(this);
        components[index].addMouseMotionListener(this);
        components[index].setBorder(border);
        matrix.addCellItem(i, j, components[index]);
      }
    }

    // Row and column headers are added only when the diagonal type is HISTOGRAM.
    if (getDiagonal() == AbstractMatrixChartFactory.HISTOGRAM) {
      for (int i=0; i < numVars; i++) {
        JLabel rowLabel = getLabel(matrixVars.get(i), JLabel.VERTICAL);
        matrix.addRowHeader(i, rowLabel);
        JLabel colLabel = getLabel(matrixVars.get(i), JLabel.HORIZONTAL);
        matrix.addColumnHeader(i, colLabel);
      }
    }


    Vector v = null;
    if (components != null) {
      v = new Vector(components.length);
      for (int i=0; i < components.length; i++) {
        if ((components[i] instanceof RoleInterface) &&
            (components[i] instanceof BaseHistComponent) == false) {

          v.addElement(components[i]);
        }
      }
    }

    // install legends for each component below plot matrix:

    mcFactory.initLegends();

    // add external axes if any (also add crossing listeners):

    if (showExternalAxes) {
      // The shared axes are built only for the full matrix with a LABEL diagonal. In every other
      // case the cells keep their own axes.
      if (showFullMatrix && (getDiagonal() == AbstractMatrixChartFactory.LABEL)) {
        layout.setExternalAxesAlignment(1);

        // For each variable i, a row axis and a column axis are made that share its description
        // label and SAS format. The axis line is hidden and the axis title switched off. Each axis
        // is added on the primary or secondary side according to alternateAxes.
        for (int i=0; i<numVars; i++){
          boolean primary = true;
          if (alternateAxes) {
            primary = (((i % 2) == 0) ? true : false);
          }

          // row axis to the left of the map- y variable
          Object axisDesc = filter.getVariableDescription(matrixVars.get(i).toString());
          String axisLabel = null;
          if (axisDesc != null) {
            axisLabel = axisDesc.toString();
          }
          // The format is read once and given to both of the variable's axes, so their tick values
          // are printed alike.
          Object varFormat = filter.getFormat(matrixVars.get(i), SASFormat.class);
          AxisComponent axis = new AxisComponent(2, axisLabel);

          axis.setPrimary(primary);
          axis.setPropertyValue(AxisPropertyInterface.AXIS_LINE_VISIBLE, new Boolean(false));
          axis.applyPropertyChanges();

          matrix.addRowAxis(i, axis, primary);
          axis.setLabel(new Boolean(false));
          axis.addMouseListener(this);

          axis.setValuesFormat(varFormat);

          externalYAxes.add(axis);

          // column axes on top of plot map- x variable
          axis = new AxisComponent(1, axisLabel);

          axis.setPrimary(primary);

          matrix.addColumnAxis(i, axis, primary);
          axis.setLabel(new Boolean(false));
					axis.setPropertyValue(AxisPropertyInterface.AXIS_LINE_VISIBLE, new Boolean(false));
					axis.applyPropertyChanges();

          axis.addMouseListener(this);

          axis.setValuesFormat(varFormat);

          externalXAxes.add(axis);
        }

        // add appropriate axes to each interior crossing:
        for (int i=0; i<numVars; i++){
          String xVar = matrixVars.get(i).toString();
          AxisInterface xAxis = (AxisInterface)externalXAxes.get(i);

          for (int j=0; j<numVars; j++){
            String yVar = matrixVars.get(j).toString();
            AxisInterface yAxis = (AxisInterface)externalYAxes.get(j);
            mcFactory.applyAxesToCrossing(xVar, yVar, xAxis, yAxis);
          }
        }

        // Installs the margin and range listeners only when enableListeners finds that its
        // conditions hold.
        enableListeners();

      }
    }

    // Run again so that the newly made cells get the current border and the new axes get the
    // current style.
    applyColorScheme();

    matrix.enableLayout();

    // adjust fontheights of AxisComponents:
    Rectangle r = getBounds();
    if (r.width > 0 && r.height > 0) {
      setAxesFontHeights(r);
    }
    matrix.addMouseListener(this);
  }

  /**
   * Returns whatever the factory gives for the crossing, or null when there is no factory.
   * compType is not consulted. getGraphDialog passes null variables to get a template component.
   */
  public JComponent createComponent(int compType,
                                    String xVariable,
                                    String yVariable) {

    if (mcFactory == null) {
      return null;
    }
    return mcFactory.getComponentAtCrossing(xVariable, yVariable);
  }

  /**
   * Uses the description or the name, depending on showDescription, and an empty string when that
   * is null. Vertical labels use the VerticalLabel subclass. The font comes from the LabelText
   * style, resized by getLabelFontSize.
   */
  protected JLabel getLabel(Object variable, int orientation) {
  	Object t = showDescription ? filter.getVariableDescription(variable) :
			variable;
    String text = (t != null)? t.toString() : "";
    JLabel jl = null;
		if (orientation == JLabel.VERTICAL) {
                        jl = new VerticalLabel(text, false);
		}
		else {
			jl = new JLabel(text, JLabel.CENTER);
		}		
    Font font = style.getTextStyleElement("LabelText").getFont();
    jl.setFont(font.deriveFont(getLabelFontSize(jl)));
    return jl;
  }

  /**
   * Sizes label fonts from the first non-null cell's height: (height - 50) * 0.021 * 1.38889, kept
   * between 9 and 16. A 400-pixel cell gives 350 * 0.02917, about 10.2. A cell not yet laid out,
   * with height 0, gives a negative value that becomes 9. With no cells the label's own size is
   * returned, or 0 when there is no label.
   */
  private float getLabelFontSize(JLabel label){
    if (components == null || components.length == 0) {
      if (label != null) {
        return label.getFont().getSize();
      }
      return 0;
    }
    double height = 0;
    for (int i=0; i < components.length; i++){
      if (components[i] != null){
        height = components[i].getHeight();
        break;
      }
    }
    double cellHeight = height - 50;
    float font_size = (float)(cellHeight * 0.021 * 1.38889);
    if (font_size < 9){
      font_size = 9;
    }
    else if (font_size > 16){
      font_size = 16;
    }
    return font_size;
  }
	

  /**
   * Widens the preferred width by the font descent plus 4 pixels, so a descent of 3 adds 7 pixels
   * to the rotated header.
   */
  private class VerticalLabel extends JVerticalLabel {		
		VerticalLabel(String text, boolean topDown){
			super(text, topDown);
		}
		public Dimension getPreferredSize(){
			Dimension d = super.getPreferredSize();
			FontMetrics fm = getFontMetrics(getFont());
			d.width += fm.getDescent() + 4;			
			return d;
		}
	}

  /**
   * Finds the owning Frame for later dialogs and the toolbar, places the trellis in the chart area
   * and, for a LABEL diagonal, installs the trellis's margin and range listeners before layout is
   * enabled.
   */
  public void addNotify(){

    super.addNotify();

    Container c = getParent();
    while (c != null && !(c instanceof Frame)) {
      c = c.getParent();
    }
    if (c != null && c instanceof Frame) {
      parentFrame = (Frame)c;
    }
    if (matrix != null) {
      matrix.setBounds(graphLayout.getChartArea());
      if (getDiagonal() == AbstractMatrixChartFactory.LABEL) {
        matrix.installMarginListeners();
        matrix.installRangeListeners();
      }
      matrix.enableLayout();
    }
  }

  /**
   * Layout is stopped and the listeners removed before the superclass detaches the component, and
   * the floating toolbar is hidden with it.
   */
  public void removeNotify(){

    if (matrix != null) {
      matrix.disableLayout();
      matrix.uninstallMarginListeners();
      matrix.uninstallRangeListeners();
    }

    super.removeNotify();

    if (toolbar != null) {
      toolbar.setVisible(false);
    }
  }

  /**
   * If any factory legend reports that it needs an update, layout runs again and the trellis is
   * moved before painting. The whole component is then filled with the style's Backfill colour, or
   * the plain background when there is no style, and after the normal painting the graph layout
   * draws its parts and the highlight.
   */
  protected void paintComponent(Graphics g) {

    if (legendUpdateRequired()) {
      graphLayout.doLayout(this);
      if (matrix != null) {
        matrix.setBounds(graphLayout.getChartArea());
      }
      matrix.enableLayout();
    }
    Color c = getBackground();
    if (style != null) {
       c = style.getFillStyleElement("Backfill").getFillColor();
    }
    g.setColor(c);
    g.fillRect(getBounds().x, getBounds().y, compWidth, compHeight);

   super.paintComponent(g);  
    graphLayout.draw(g);
    graphLayout.drawHighlight(g);
  }  

  /**
   * A platform popup trigger or a right-button release opens the menu. The menu is built once and
   * then reused, and enablePopup(false) only stops it being shown.
   */
  public void mouseReleased(MouseEvent e) {

    if (e.isPopupTrigger() || ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) {
      
      if (popup == null) {
        popup = createPopupMenu();
      }

      if (popupEnabled) {
        popup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

  /**
   * Loads the menu from the BaseMatrixMenu XML resource with this as its listener, then ticks the
   * item that matches actionMode. The flag brackets that step so the selection does not come back
   * through actionPerformed as a mode change.
   */
  protected JPopupMenu createPopupMenu() {

    JPopupMenu menu = MenuUtilities.getPopupMenu(
        getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/BaseMatrixMenu.xml"), this);

    ignorePopupMenuEvents = true; // set initial menu item selection

    switch (actionMode) {
      case BaseComponentInterface.MODE_BRUSH:
        MenuUtilities.setMenuItemSelected(menu,
                                          "ACTION_MODE_BRUSH",
                                          true);
        break;
      case BaseComponentInterface.MODE_SELECT:
        MenuUtilities.setMenuItemSelected(menu,
                                          "ACTION_MODE_SELECT",
                                          true);
        break;
    }

    ignorePopupMenuEvents = false; // resume menu event handling

    return menu;
  }

  /**
   * Keeps the axis pages in step with the current layout. In a tabbed dialog, the axis tabs are
   * enabled only for the full matrix, and an active axis tab is left for tab 1. In a tree dialog,
   * the Axis node is removed unless the full matrix with external axes and a LABEL diagonal is
   * shown, and the saved X and Y nodes are attached again when a LABEL diagonal returns.
   */
  public void setAxisPanelStatus() {
    if (graphDialog != null && graphDialog instanceof TabbedPropertiesDialog) {
      TabbedPropertiesDialog tpd = (TabbedPropertiesDialog)graphDialog;
      TabPanelInterface tbi = tpd.getActivePanel();
      AxisPanel ap = null;
      if (tbi instanceof AxisPanel) {
        ap = (AxisPanel)tbi;
      }
      JTabbedPane tabPanel = tpd.getTabbedPane();
      if (tabPanel != null) {
        for (int j=0; j < tabPanel.getTabCount(); j++) {
          Component c = tabPanel.getComponentAt(j);
          if (c instanceof AxisPanel) {
            tabPanel.setEnabledAt(j, showFullMatrix);
            if (ap != null && !showFullMatrix) {
              // switch to Chart tab
              tpd.setActiveTab(1);
            }
          }
        }
      }
    }
    else if (graphDialog instanceof GraphPropertiesDialog) {
      GraphPropertiesDialog gpd = (GraphPropertiesDialog)graphDialog;
      GraphPropertiesDialog.PropertiesTreeNode node =
        gpd.getRootNode("Axis", false);

      if (node != null) {
        if (!showFullMatrix || !externalAxes || (mcFactory.getDiagonal() != AbstractMatrixChartFactory.LABEL)) {
          node.removeChild("X");
          node.removeChild("Y");
          gpd.removeRootNode("Axis");
          gpd.refreshTree();
        }
      }
      else if (node == null) {
        if (mcFactory.getDiagonal() == AbstractMatrixChartFactory.LABEL) {
          rootAxisNode = gpd.getRootNode("Axis", true);

          if (rootAxisNode != null) {
            rootAxisNode.addChild(xAxisNode);
            rootAxisNode.addChild(yAxisNode);
          }
        }
      }
    }
  }

  /**
   * Dispatches popup-menu commands by action command. GRAPH_PROPERTIES and COPY are matched with
   * exact case and the others ignore case. Events are dropped while the menu is being initialised.
   */
  public void actionPerformed(ActionEvent evt){

    if (ignorePopupMenuEvents) {
      return;
    }

    Object source = evt.getSource();

    if (source instanceof JMenuItem) {
      String command = ((JMenuItem)source).getActionCommand();
      if (command.equals("GRAPH_PROPERTIES")){
        if (graphDialog == null) {
          graphDialog = createGraphDialog();
        }
        // The properties dialog is refused for fewer than two matrix variables, and a localised
        // message goes to standard output instead.
        if (graphDialog == null || matrixVars.size() <= 1) {
          System.out.println(
            ResourceLoader.getResourceString(rb,
                         "MatrixComponent.Error.NoGraphDialog.txt",
                         "No graph dialog to show!")
          );
        } else {
          setAxisPanelStatus();
          graphDialog.setVisible(true);
        }
      }
      else if (command.equalsIgnoreCase("DATA_OPTIONS")){
        if (dataDialog == null) {
          // Built once. The matrix-variable role is locked here because the extra "Matrix
          // Variables..." action is the way to change it.
          DataOptionsDialog dd = new DataOptionsDialog(this, this, parentFrame);

          // disable matrix_var role:
          dd.disableRoleReassignment(this, null, Roles.getInstance(null).getRoleObject("ROLE_MATRIX_VAR"));

          // now add a button to set the matrix_vars:
          ResourceBundle rbmenu = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.menus.silk_menus_NLS");
          dd.addAction(this, null, new MatrixVarsAction(
                         ResourceLoader.getResourceString(rbmenu,
                             "Popup.Matrix.MatrixVariables.txt",
                             "Matrix Variables...")
                       ));

          dataDialog = dd;
        }

        if (dataDialog != null){
          dataDialog.setVisible(true);
        }
        else{
          System.out.println(
            ResourceLoader.getResourceString(rb,
                         "MatrixComponent.Error.NoDataDialog.txt",
                         "No data dialog to show!")
          );
        }
      }
      else if (command.equalsIgnoreCase("MATRIX_VARIABLES")) {
        // The same dialog as the MatrixVarsAction button added to the data dialog.
        showMatrixVarsDialog();
      } 
      else if (command.equalsIgnoreCase("ACTION_MODE_BRUSH")) {
        setActionMode(BaseComponentInterface.MODE_BRUSH);
      }
      else if (command.equalsIgnoreCase("ACTION_MODE_SELECT")) {
        setActionMode(BaseComponentInterface.MODE_SELECT);
      }
      else if (command.equalsIgnoreCase("toolbar")) {
        if(toolbar==null) {
          toolbar = createToolbar();
        }
        if(toolbar!=null) {
          toolbar.setVisible(true);
        }
      }
      else if (command.equalsIgnoreCase("resetView")) {
        // Resets the cells' views without changing this component's actionMode.
        resetView();
      }
      else if (command.equals("COPY")) {
        CopyToClipboard.toClipboard(this);
      }
      else if (command.equalsIgnoreCase("DEBUG__SAVE_AS_XML")){
        SILKParser.saveAsXML(this, null, true);
      }      
    }
  }

  /**
   * Created on first use with the parent frame, the matrix-variable role and the filter current at
   * that time, and then only shown again.
   */
  private void showMatrixVarsDialog() {
    if (matrixVarsDialog == null) {
      String title = 
        ResourceLoader.getResourceString(rb,
                               "MatrixComponent.MatrixVarsDialog.txt",
                               "Matrix Variables Settings Dialog");

      matrixVarsDialog = new MultipleVarsDataDialog(parentFrame, this, 
           Roles.getInstance(null).getRoleObject("ROLE_MATRIX_VAR"), 
           filter, false, title);
    }
    if (matrixVarsDialog != null) {
      matrixVarsDialog.setVisible(true);
    }
  }

  public void itemStateChanged(ItemEvent evt) {
  }

  /**
   * Builds a toolbar owned by the parent frame, disables four of its buttons by index and
   * registers this as its listener.
   */
  private SILKToolbar createToolbar() {
    SILKToolbar toolBar = new SILKToolbar(parentFrame);
    toolBar.setTitle(ResourceLoader.getResourceString(rb, "MatrixComponent.GraphToolbar.txt", "Graph Toolbar"));

    toolBar.setButtonEnabled(3, false);
    toolBar.setButtonEnabled(4, false);
    toolBar.setButtonEnabled(2, false);
    toolBar.setButtonEnabled(5, false);
    toolBar.addListener(this);
    return toolBar;
  }

  /**
   * Sends MODE_RESET straight to each cell. setActionMode on this class would reject that mode.
   */
  private void resetView(){
    for (int i=0; i<components.length; i++){
      if (components[i] instanceof GraphInterface){
        ((GraphInterface)components[i]).setActionMode(BaseComponentInterface.MODE_RESET);
      }
    }
  }

  private Dialog createGraphDialog() {
    return getGraphDialog();
  }

  private GraphPropertiesDialog.PropertiesTreeNode rootAxisNode = null;
  private GraphPropertiesDialog.PropertiesTreeNode xAxisNode = null;
  private GraphPropertiesDialog.PropertiesTreeNode yAxisNode = null;

  private ComponentInterface tempCI = null;

  /**
   * Builds the properties dialog from a template cell made once and cached in tempCI; that cell is
   * unregistered from SILKGlobal. For a tree dialog, the Chart node is renamed "Plot Matrix" and
   * given a PlotMatrixPanel, and its old panel moves to a child under the old name. The X and Y
   * axis nodes are kept for setAxisPanelStatus, the X2 and Y2 nodes are dropped, and the Axis
   * pages are hidden unless external axes with a LABEL diagonal are shown for the full matrix.
   */
  private Dialog getGraphDialog() {
    Dialog graphDlg = null;
    if (tempCI == null) {
      Component ci = createComponent(componentType, null, null);
      if (ci instanceof ComponentInterface){
        tempCI = (ComponentInterface)ci;
      }

      if (ci instanceof PropertyInterface) {
        SILKGlobal.unregister((PropertyInterface)ci);
      }
    }

    if (tempCI != null) {
      if ((graphDlg = tempCI.getDialog("Properties", this)) != null) {
        if (graphDlg instanceof TabbedPropertiesDialog) {
          TabbedPropertiesDialog tpd = (TabbedPropertiesDialog)graphDlg;
          tpd.getTabbedPane();
        } else {

          GraphPropertiesDialog gpd = (GraphPropertiesDialog)graphDlg;
          gpd.addPropertyListener(this);

          GraphPropertiesDialog.PropertiesTreeNode node =
            gpd.getRootNode("Chart", true);

          String displayName = node.getDisplayName();
          Component panel = node.getPanel();

          node.setDisplayName(
            ResourceLoader.getResourceString(rb,
              "MatrixComponent.GraphDialog.PlotMatrix.txt",
              "Plot Matrix"));

          plotMatrixPanel = new PlotMatrixPanel();
          plotMatrixPanel.addPropertyListener(this);

          node.setPanel(plotMatrixPanel);

          if (displayName != null && panel != null) {
            GraphPropertiesDialog.PropertiesTreeNode child =
              node.createChild(displayName);

            child.setPanel(panel);
          }

          // special treatment for GraphPropertiesDialog:
          node =
            gpd.getRootNode("Axis", false);

          if (node != null) {
            // These references let setAxisPanelStatus attach the nodes again after the Axis root
            // has been removed.
            rootAxisNode = node;
            xAxisNode = node.getChild("X");
            yAxisNode = node.getChild("Y");
          
            node.setPanel(null);
            node.removeChild("X2");
            node.removeChild("Y2");
          }

          // replace TabPanels on AxesPanel
          gpd.updateAxesPanels(this, this);
          gpd.updateLegendPanels(this, this);

          // hide axis panels:
          if (node != null) {
            if (!showFullMatrix || !externalAxes || (mcFactory.getDiagonal() != AbstractMatrixChartFactory.LABEL)) {
              node.removeChild("X");
              node.removeChild("Y");
              gpd.removeRootNode("Axis");
            }
          }
        }
      }
    }
 
    return graphDlg;
  }

  /**
   * The drilldown, axis and legend lookups of GraphInterface are no-ops or return null here,
   * because each cell owns its own.
   */
  public void addDrilldownListener(DrilldownListenerInterface dli){
  }

  public void removeDrilldownListener(DrilldownListenerInterface dli){
  }

  // GraphInterface (axes):
  public AxisInterface getAxis(Object which){
    return null;
  }

  public boolean setExternalAxis(Object which, AxisInterface axis){
    return false;
  } 

  public LegendInterface getLegend(Object which){
    return null;
  }

  /**
   * Creates a default toolbar only when none was ever set through setToolBar. After
   * setToolBar(null) this returns null rather than building one.
   */
  public Component getToolBar(){            
    if (!toolbarSet && toolbar == null){
      toolbar = createToolbar();  
    }

    return toolbar;
  }

  private boolean toolbarSet = false;

  /**
   * Marks the toolbar as supplied from outside and registers this as a listener when the toolbar
   * supports it. It always returns true.
   */
  public boolean setToolBar(Component toolBarIn){
    toolbarSet = true;
    toolbar = toolBarIn;
    if (toolBarIn != null && toolbar instanceof GraphToolbarInterface){
      ((GraphToolbarInterface)toolbar).addListener(this);
    }
    return true;
  }

  public int getActionMode(){
    return actionMode;
  }

  /**
   * Accepts only brush and select. Any other mode returns false and changes nothing. The accepted
   * mode is stored first and then pushed to every cell that implements BaseComponentInterface.
   */
  public boolean setActionMode(int mode){

    switch (mode) {
    case BaseComponentInterface.MODE_BRUSH:
    case BaseComponentInterface.MODE_SELECT:
      actionMode = mode;
      if (components == null)
        return true;
      for (int i = 0; i < components.length; i++) {
        if (components [i] != null) {
          if (components[i] instanceof BaseComponentInterface) {
            ((BaseComponentInterface)components[i]).setActionMode(actionMode);
          }
        }
      }
      break;
    default:
      return false;
    }

    return true;
  }

  /**
   * The result is applyColorScheme's, which is false when the superclass leaves style null.
   */
  public boolean setStyle(Object newStyle) {
    super.setStyle(newStyle);
    return applyColorScheme();
  }

  /**
   * Takes the background from the style's Backfill, a darker shade for the cell borders and the
   * label colour from LabelText. It gives every cell a new LineBorder, styles the external axes
   * only while they are shown, and passes the style to the factory. It returns false only when
   * style is null. dispose sets style to null, so a later call stops before it reaches the null
   * trellis.
   */
  public boolean applyColorScheme(){

    /* get default background color, border color and labelcolor */ 
    if (style == null) {
      return false;
    }

    backgroundColor = style.getFillStyleElement("Backfill").getFillColor();
    borderColor = backgroundColor.darker();
    labelColor = style.getTextStyleElement("LabelText").getTextColor();

    setBackground(backgroundColor);

    matrix.setBackground(backgroundColor);

    border = new LineBorder(borderColor, BORDER_WIDTH);

    if (components == null)
      return true;

    for (int i = 0; i < components.length; i++) {
      if (components[i] != null)
        components[i].setBorder(border);
    }      

    if (showExternalAxes) {
      if (externalXAxes != null && externalXAxes.size() > 0) {
        int size = externalXAxes.size();
        for (int i = 0; i < size; i++) {
          Object o = externalXAxes.get(i);
          if (o instanceof AxisComponent) {
						((AxisComponent)o).setStyle(style);
          }
        }
      }
      if (externalYAxes != null && externalYAxes.size() > 0) {
        int size = externalYAxes.size();
        for (int i = 0; i < size; i++) {
          Object o = externalYAxes.get(i);
          if (o instanceof AxisComponent) {
						((AxisComponent)o).setStyle(style);
          }
        }
      }
    }
    
    mcFactory.setStyle(style);

    return true;
  }

  public DataFilterReadInterface getFilter(){
    return filter;
  }
 
  public boolean setDataListening(boolean listen){
    return false;
  }

  public boolean isDataListening(){
    return true;
  }

  public boolean isEditable() {
    return false;
  }

  public boolean setEditable(boolean editable){
    return false;
  }

  /**
   * Callers that change roles, filters or properties bracket the change between this and
   * enableListeners.
   */
  private void disableListeners() {
    if (matrix != null) {
      matrix.uninstallMarginListeners();
      matrix.uninstallRangeListeners();
    }
  }

  /**
   * Installs the trellis's margin and range listeners only for the full matrix with external axes
   * allowed and a LABEL diagonal, then revalidates and repaints.
   */
  private void enableListeners() {
    if (matrix != null) {
      if (showFullMatrix) {
        if (externalAxes && (mcFactory.getDiagonal() == AbstractMatrixChartFactory.LABEL)) {
          matrix.installMarginListeners();
          matrix.installRangeListeners();
          revalidate();
          repaint();
        }
      }
    }
  }

  /**
   * Applies the clause to every GraphInterface cell and then to the filter. The call comes before
   * "&& returnValue", so every cell is reached even after an earlier failure. The result is true
   * only when every call succeeds and a filter exists. 6 is the value getRoleIntValue gives the
   * group role, so the legends are rebuilt.
   */
  public boolean applyWhereClause(String whereClause, boolean clear){

    boolean returnValue = true;

    disableListeners();

    if (components != null) {
      for (int i = 0; i < components.length; i++) {
        if (components[i] != null && components[i] instanceof GraphInterface) {
          returnValue = (((GraphInterface)components[i]).applyWhereClause(whereClause, clear)) && returnValue;
        }
      }
    }

    if (filter != null) {
      returnValue = filter.applyWhereClause(whereClause, clear) && returnValue;
    }
    else {
      returnValue = false;
    }

    enableListeners();

    updateLegend(6, true);

    return returnValue;
  }

  public String getWhereClause(){
    if (filter == null)
      return null;
    return filter.getWhereClause();
  }

  // GraphInterface (back buffer):
  public boolean isBackBufferDrawEnabled(){
    // Reports the setting of the first GraphInterface cell only, or false when there is none.
    if (components != null) {
      for (int i = 0; i < components.length; i++) {
        if (components[i] instanceof GraphInterface) {
          return(((GraphInterface)components[i]).isBackBufferDrawEnabled());
        }
      }
    }
    return false;
  }

  public boolean isModelAttributeHonored(Object attribute){
    return false;
  }

  /**
   * Forwarded to every GraphInterface cell.
   */
  public void setBackBufferDrawEnabled(boolean drawback){
    if (components != null) {
      for (int i = 0; i < components.length; i++) {
        if (components[i] instanceof GraphInterface) {
          ((GraphInterface)components[i]).setBackBufferDrawEnabled(drawback);
        }
      }
    }
  }

  public boolean setHonorModelAttribute(Object attribute, boolean honorit){

    boolean rc = true;
    if (components != null) {
      for (int i = 0; i < components.length; i++) {
        if (components[i] instanceof GraphInterface) {
          rc |= ((GraphInterface)components[i]).setHonorModelAttribute(attribute, honorit);
        }
      }
    }
    return rc;
  }

  public void enablePopup(boolean on){
    popupEnabled = on;
  }

  /**
   * Built the same lazy way as in mouseReleased, so both share one menu.
   */
  public JPopupMenu getPopupMenu(){
    if (popup == null) {
      popup = createPopupMenu();
    }
    return popup;
  }

  /**************************************************************************
   * Dispose method: clean up all variables
   */

  public void dispose(){

    suspendTooltipTimer();

    disableListeners();

    disposeComponents(); // this also sets components to null

    // dispose of factory:
    if (mcFactory != null) {
      mcFactory.dispose();
    }
    mcFactory = null;

    // dispose of toolbar
    if (toolbar != null) {
      toolbar.setVisible(false);
      if (toolbar instanceof GraphToolbarInterface) {
        ((GraphToolbarInterface)toolbar).removeAllListeners();
      }
    }
    toolbar = null;

    // dispose of plotmatrixpanel:
    if (plotMatrixPanel != null) {
      plotMatrixPanel.removePropertyListener(this);
      plotMatrixPanel.dispose();
    }
    plotMatrixPanel = null;

    // dispose of dialogs:
    if (graphDialog != null) {
      graphDialog.setVisible(false);
      graphDialog.dispose();
    }
    graphDialog = null;

    if (dataDialog != null) {
      dataDialog.setVisible(false);
      dataDialog.dispose();
    }
    dataDialog = null;

    components = null;
    dataSource = null;
    filter = null;
    matrix = null;
    layout = null;
    popup = null;
    style = null;
    labelColor = null;             
    rb = null;
    parentFrame = null;  
    matrixVars = null;
    roles = null;
    matrixVar = null;
    externalXAxes = null;
    externalYAxes = null;

    if (tempCI != null) {
      tempCI.dispose();
    }
    tempCI = null;

    SILKGlobal.unregister(this);

    super.dispose();

  }

  // GraphInterface (dialog):
  public Dialog getDialog(Object id, Object listener) {
    if (id instanceof String) {
      String ID = (String)id;
      if (StringCompare.equals(ID, "Properties")) {
        return graphDialog;
      } else if (StringCompare.equals(ID, "Data")) {
        return dataDialog;
      }
    }
    return null;
  }

  /**
   * Replaces the stored dialog for "Properties" or "Data". addSelf is not consulted.
   */
  public boolean setDialog(Object id, Dialog dialogIn, boolean addSelf){
    if (dialogIn == null) {
      return false;
    }

    if (id instanceof String) {
      String ID = (String)id;
      if (StringCompare.equals(ID, "Properties")) {
        graphDialog = dialogIn;
        return true;
      } else if (StringCompare.equals(ID, "Data")) {
        dataDialog = dialogIn;
        return true;
      }
    }
    return false;
  }

  public boolean addTabs(Object id, Dialog dialogIn, int category){
    return addTabs(id, dialogIn, category, this);
  }

  public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener) {
    return false;
  }

  // Selection behavior/highlighting (for all components):
  public int getSelectionBehavior() {
    return -1;
  }

  public Object getSelectionBehaviorValue() {
    return null;
  }

  /**
   * Forwarded to every GraphInterface cell.
   */
  public boolean setSelectionBehavior(int behavior, Object value) {
    boolean rc = true;
    if (components != null) {
      for (int i = 0; i < components.length; i++) {
        if (components[i] instanceof GraphInterface) {
          rc |= ((GraphInterface)components[i]).setSelectionBehavior(behavior, value);
        }
      }
    }
    return rc;
  }

  // Viewport listener for RoleInterface
  public void addViewportListener(Object listener){
  }

  public void removeViewportListener(Object listener){
  }

  // Id (for GraphInterface)
  public Object getId(){
    return id;
  }

  public void setId(Object idIn){
    id = idIn;
  }

  public Object getChartObject(Object id){
    return getChart(id);
  }

  // returns the component array (id == null) or the component at the
  // requested column, or row and column.

  public Object getChart(Object id){


    int n = 0;
    int irow = 0;
    int icol = 0;
    int i;
    JComponent out[] = null;

    if (components == null || components.length <= 0) {
      return null;
    }

    if (id == null) {
      if ((out  = new JComponent[components.length]) == null) {
        return null;
      }
      for (i = 0; i < components.length; i++) {
        out[i] = components[i];
      }

      return (Object)out;
    }

    int type = Extract.getSourceType(id);


    n = Extract.getNumberItems(id, type);

    if (n <= 0) {
      return null;
    }

    switch (n) {
      case 1:
        icol = Extract.getInteger(id, 0, type);
        irow = 0;
      break;
      default:
        irow = Extract.getInteger(id, 0, type);
        icol = Extract.getInteger(id, 1, type);
      break;
    }

    if ((i = irow * matrixVars.size() + icol) < 0 || i >= components.length) {
      return null;
    }
    return (Object)components[i];

  }

  public boolean setActionEnabled(String action, boolean enable){
    return false;
  }

  public boolean isActionEnabled(String action ){
    return true;
  }


  /**
   * With external axes shown, the axis-list properties and anything the current axis supports are
   * answered first, and AXIS_SET_AXIS is refused. Colour scheme, current legend, palette and
   * diagonal type are claimed here. Everything else is the factory's answer.
   */
  public boolean isPropertySupported(int id){

    if(components==null)return false;

    if (showExternalAxes) {
      switch (id) {
      case GraphPropertyInterface.GRAPH_AXES_NAMES:
      case GraphPropertyInterface.GRAPH_AXES_DISPLAY_NAMES:
      case GraphPropertyInterface.GRAPH_AXES:
      case AxisPropertyInterface.AXIS_CURRENT_AXIS:
        return true;
      case AxisPropertyInterface.AXIS_SET_AXIS:
        return false;
      default:
        if (isAxisPropertySupported(id)) {
          return true;
        }
        break;
      }
    }
   
    switch (id) {

    case GraphPropertyInterface.GRAPH_COLOR_SCHEME: 
    case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
    case GraphPropertyInterface.PALLET_IS_SUPPORTED:
      return true;
    case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
      return false;
    case PlotMatrixPropertyInterface.DIAGONAL_TYPE:
      return true;
    default:
      return mcFactory.isPropertySupported(id);
    }
  }

  /**
   * Colour scheme and diagonal type count as pending while their key is in the local table. Axis
   * properties are judged by the first axis of the current list, and all others by the factory.
   */
  public boolean isPropertyPending(int id){

    if(components==null)return false;

    if ((id == GraphPropertyInterface.GRAPH_COLOR_SCHEME) || 
        (id == PlotMatrixPropertyInterface.DIAGONAL_TYPE)) {

      if (!properties.isEmpty() && properties.containsKey(new Integer(id))) {
        return true;
      }
    }

    if (showExternalAxes) {
      switch(id) {
        case AxisPropertyInterface.AXIS_SET_AXIS:
          return false;
        default:
if(isAxisPropertySupported(id))
  return isAxisPropertyPending(id);
          break;
      }
    }
    return mcFactory.isPropertyPending(id);

  }

  /**
   * Wraps every cell, so tooltip font and background edits reach all of them. The id is not
   * consulted.
   */
  private PropertyMulticaster getPropertyMulticaster(int id){
    PropertyMulticaster pm;
    pm = new PropertyMulticaster(components);
    return pm;
  }

  /**
   * Local answers come first: colour scheme and diagonal type from the pending table, tip and axis
   * capability flags, and titles from the superclass. A colour scheme key stored with a null value
   * gives a ColorScheme built from the current style. An uncommitted diagonal falls back to the
   * factory's current one. Axis queries go to the current axis list, and the rest go to the
   * factory.
   */
  public Object getPropertyValue(int id){

    if(components==null) return null;

    if (id == GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE) {
      return null;
    }

    switch (id){
      case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
        if (!properties.isEmpty() && properties.containsKey(new Integer(id))) {
          Object value = properties.get(new Integer(id));
          if (value != null) {
            return value;
          }
          return new ColorScheme(style);
        }
        break;
      case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
        return new Boolean(tipsOn);
      case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
      case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_OBJECT:
        return getPropertyMulticaster(id);
      case GraphPropertyInterface.PALLET_IS_SUPPORTED:
        return Boolean.FALSE;
      case AxisPropertyInterface.AXIS_SUPPORTS_LABEL_EDIT_GUI:
        return Boolean.FALSE;
      case AxisPropertyInterface.AXIS_SUPPORTED_TRANSFORMS:
        return null;
      case AxisPropertyInterface.AXIS_ENABLE_RANGE_MODEL:
        return Boolean.FALSE;
      case AxisPropertyInterface.AXIS_MULTIPLE_AXES_UI:
        return Boolean.TRUE;
      case TitlePropertyInterface.TITLE:
      case TitlePropertyInterface.SUBTITLE:
      case TitlePropertyInterface.FOOTNOTE:
        if (super.isPropertySupported(id)) {
          return super.getPropertyValue(id);
        }
        break;
      case PlotMatrixPropertyInterface.DIAGONAL_TYPE:
        // The int id is boxed to an Integer here, so it matches the keys stored with new Integer.
        if (!properties.isEmpty() && properties.containsKey(id)) {
          Object value = properties.get(id);
          if (value != null) {
            return value;
          }
        }
        return getDiagonal();
      default:
        break;
    }

    if (showExternalAxes) {
      switch (id) {
      case GraphPropertyInterface.GRAPH_AXES_NAMES:
        Object[] allAxes = new Object[] {"X", "Y"};
        return allAxes;
      case GraphPropertyInterface.GRAPH_AXES_DISPLAY_NAMES:
        Object[] allNames = new Object[] {X_AXIS_DISPLAY_NAME, Y_AXIS_DISPLAY_NAME};
        return allNames;
      case GraphPropertyInterface.GRAPH_AXES:
				// Both entries are this object, so the dialog's X and Y pages both talk to this
				// class. Which list they reach is chosen through AXIS_CURRENT_AXIS.
				Object[] allAxisObj = new Object[] {this, this};
        return allAxisObj;
      case AxisPropertyInterface.AXIS_CURRENT_AXIS:
        return new Integer(currentAxis);
      case AxisPropertyInterface.AXIS_SET_AXIS:
        return null;
      default:
        if (isAxisPropertySupported(id)) {
          return getAxisPropertyValue(id);
        }
        break;
      }
    }

    return mcFactory.getPropertyValue(id);    
  }

  /**
   * Title, colour scheme and tip visibility go to the superclass and return when it supports them.
   * The diagonal type is only recorded until applyPropertyChanges, and the legend name is stored.
   * Control then reaches the axis handling and finally the factory, so those last two ids also
   * reach the factory.
   */
  public boolean setPropertyValue(int id, Object value){

    if(components==null) return false;

    switch (id) {
    case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
    case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
    case TitlePropertyInterface.TITLE:
    case TitlePropertyInterface.SUBTITLE:
    case TitlePropertyInterface.FOOTNOTE:
      if (super.isPropertySupported(id)) {
        return super.setPropertyValue(id, value);
      }
      break;
    case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
      if (value != null) {
        currentLegend = value.toString();
      }
    break;
    case PlotMatrixPropertyInterface.DIAGONAL_TYPE:
      properties.put(new Integer(id), value);
      break;
    default:
      break;
    }


    if (showExternalAxes) {
      switch (id) {
      // Accepts 0 or 1, a PropertyEvent wrapping such a number, or "X" or "Y" in any case. Other
      // numbers return false. An unmatched string leaves the selection unchanged and the call goes
      // on to the factory.
      case AxisPropertyInterface.AXIS_CURRENT_AXIS: {
        Object v = value;
        if (value != null && value instanceof PropertyEvent) {
          v = ((PropertyEvent)value).value;
        }

        if (v != null && v instanceof Number) {
          int curAxis = ((Number)v).intValue();
          switch (curAxis) {
            case 0:
            case 1:
              currentAxis = curAxis;
              break;
            default:
              return false;
          }
        } else if (v instanceof String) {
          if ("X".equalsIgnoreCase(v.toString()))
            currentAxis = 0; 
          else if ("Y".equalsIgnoreCase(v.toString()))
            currentAxis = 1;
        } else
          return false;
      }

      break;
      case AxisPropertyInterface.AXIS_SET_AXIS:
        return false;
      // Points currentAxis at the X list for this call only and then restores it, so the user's
      // selection survives. The value also goes on to the factory.
      case AxisPropertyInterface.AXIS_REVERSE_X:
        int ca = currentAxis;
        currentAxis = 0;

        if (isAxisPropertySupported(id)) {
          setAxisPropertyValue(id, value);
        }
        currentAxis = ca;
        break;
      case AxisPropertyInterface.AXIS_REVERSE_Y:
        ca = currentAxis;
        currentAxis = 1;

        if (isAxisPropertySupported(id)) {
          setAxisPropertyValue(id, value);
        }
        currentAxis = ca;
        break;
      case AxisPropertyInterface.AXIS_REVERSE_CURRENT:
        if (isAxisPropertySupported(id)) {
          setAxisPropertyValue(id, value);
        }
        break;
      default:
        // A supported axis property is set on every axis of the current list and its result
        // returned without the factory. Grid-line visibility is the one exception that also
        // continues to the factory, so the cells receive it too.
        if (isAxisPropertySupported(id)) {
          boolean rc = setAxisPropertyValue(id, value);

          if (id == AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE) break;
          return rc;
        }
        break;
      }
    }

    return mcFactory.setPropertyValue(id, value);
  } 

  public int getNumberPendingProperties() {
    return 0;
  }

  public boolean applyPropertyChanges(){
    return applyPropertyChanges(null);
  }

  /**
   * True as soon as any external axis, the factory, the local table or the superclass has a
   * pending change. applyPropertyChanges does nothing when this is false.
   */
  private boolean areChangesPending(Object source) {
    if (externalXAxes != null && externalXAxes.size() > 0) {
      int size = externalXAxes.size();
      for (int i = 0; i < size; i++) {
        Object o = externalXAxes.get(i);
        if (o != null && o instanceof PropertyInterface) {
          int list[] = ((PropertyInterface)o).getPendingChanges(source);
          if (list != null && list.length > 0) {
            return true;
          }
        }
      }
    }
    if (externalYAxes != null && externalYAxes.size() > 0) {
      int size = externalYAxes.size();
      for (int i = 0; i < size; i++) {
        Object o = externalYAxes.get(i);
        if (o != null && o instanceof PropertyInterface) {
          int list[] = ((PropertyInterface)o).getPendingChanges(source);
          if (list != null && list.length > 0) {
            return true;
          }
        }
      }
    }

    if (mcFactory.areChangesPending(source)) {
      return true;
    }

    if (!properties.isEmpty()) return true;

    int list[] = super.getPendingChanges(source);

    if (list != null && list.length > 0) {
      return true;
    }

    return false;
  }

  /**
   * Commits everything pending in one pass with listeners and layout suspended: axis changes, then
   * the local table, then the factory (whose success triggers a colour-legend refresh), then the
   * superclass, titles and footnote. Layout is then recomputed and the trellis moved. A diagonal
   * change forces rebuildMatrix afterwards, because the headers and external axes depend on the
   * diagonal type. With nothing pending it returns false untouched.
   */
  public boolean applyPropertyChanges(Object source){

    if(components==null) return false;

    boolean returnVal = false;
 
    // for speed considerations, disable layout if properties that can
    // affect the plotmatrix layout are pending (e.g., showing/not showing axes,
    // changing title/footnote heights, etc...)
    boolean propertyPending = areChangesPending(source);

    if (propertyPending) {
      disableListeners();
      matrix.disableLayout();

      if (showExternalAxes) {
        returnVal = applyAxisPropertyChanges();
      }


      boolean rebuildMatrix = false;
      if (!properties.isEmpty()) {
        Enumeration keys = properties.keys();
        Enumeration values = properties.elements();
        while (keys.hasMoreElements()) {
          Integer i = (Integer)keys.nextElement();
          int key = -1;
          if (i != null) {
            key = i.intValue();
          }
          Object value = values.nextElement();

          switch (key) {
          case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
            Object v = value;
            if (value instanceof PropertyEvent) {
              v = ((PropertyEvent)value).value;
            }
            setColorScheme(v);
            break;
          case PlotMatrixPropertyInterface.DIAGONAL_TYPE:
            if (value instanceof Number) {
              setDiagonal(((Number)value).intValue());
            } else if (value instanceof PropertyEvent) {
              Object val = ((PropertyEvent)value).value;
              if (val instanceof Number) {
                setDiagonal(((Number)val).intValue());
              }
            }
            rebuildMatrix = true;
            break;
          default:
            break;
          }
        }

        // Cleared after the walk so that isPropertyPending and getPropertyValue stop reporting the
        // committed values.
        properties.clear();
      }

      returnVal = mcFactory.applyPropertyChanges(source) || returnVal;
      if (returnVal) {
        updateLegend(colorRole.intValue(), false);
      }

      returnVal = super.applyPropertyChanges(source) || returnVal;
      graphLayout.getTitle().applyPropertyChanges(source);
      graphLayout.getFootnote().applyPropertyChanges(source);

      if (propertyPending) {
        graphLayout.doLayout(this);
        if (graphLayout != null) {
          if (graphLayout.getChartArea() != null) {
            matrix.setBounds(graphLayout.getChartArea());
          }
        }
        matrix.enableLayout();

        enableListeners();
      }

      if (rebuildMatrix) {
        rebuildMatrix();
        revalidate();
      }
      setAxisPanelStatus();
    }


 
    return returnVal;
  }

  /**
   * Drops pending changes in every external axis, the local table, the factory and the superclass.
   * The variant taking a source passes it to the factory and the superclass only, while the axes
   * are cancelled without it.
   */
  public void cancelPropertyChanges(){
    if (components == null) {
      return;
    }

    if (showExternalAxes) {
      cancelAxisPropertyChanges();
    }
    properties.clear();
    mcFactory.cancelPropertyChanges();
    super.cancelPropertyChanges();
  }

  public void cancelPropertyChanges(Object source){

    if(components==null) return;

    if (showExternalAxes) {
      cancelAxisPropertyChanges();
    }
    properties.clear();
    mcFactory.cancelPropertyChanges(source);
    super.cancelPropertyChanges(source);
  }

  /**
   * For property id 35, an empty or missing where clause counts as not user-set. Otherwise the
   * superclass decides.
   */
  public boolean hasUserSetValue(int id){

    if(35 == id){
      String wc = getWhereClause();
      if(wc == null || wc.trim().length()==0){
        return false;
      }
    }
    return super.hasUserSetValue(id);
  }

  // helper methods to handle multiple axes:
  private ArrayList getCurrentAxes() {
    // Any value other than 0 or 1 gives null, which the axis helpers treat as "unsupported" or
    // "nothing pending".
    switch (currentAxis) {
      case 0:
        return externalXAxes;
      case 1:
        return externalYAxes;
    }
    return null;
  }

  // Axis property calls:
  private boolean isAxisPropertyPending(int id){
    ArrayList axes = getCurrentAxes();
    if (axes == null || axes.size() == 0) {
      return false;
    }

    Object o = axes.get(0);
    if (o != null && o instanceof PropertyInterface) {
      PropertyInterface p = (PropertyInterface)o;
      return p.isPropertyPending(id);
    }
    return false;
  }

  /**
   * With no axes, AXIS_VISIBLE reads as false and the other properties as null. The two text
   * objects are gathered from every axis into one multicaster, so a single edit reaches them all.
   * Any other property is read from the first axis.
   */
  private Object getAxisPropertyValue(int id){

    ArrayList axes = getCurrentAxes();
    if (axes == null || axes.size() == 0) {      
      if (id == AxisPropertyInterface.AXIS_VISIBLE) {
       return new Boolean(false);      
      }
      return null;
    }

    Object o = null;

    switch (id) {
    case AxisPropertyInterface.AXIS_LABEL_TEXT_OBJECT:
    case AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT:
    {
        Vector v = new Vector();
  
  
        for (int i=0; i < axes.size(); i++) {
          o = axes.get(i);
  
          if (o instanceof PropertyInterface) {
            Object o2 = ((PropertyInterface)o).getPropertyValue(id);
            if (o2 != null) {
              v.add(o2);
            }
          }
        }
        return new PropertyMulticaster(v);
    }
    default:
      o = axes.get(0);
      if (o != null && o instanceof PropertyInterface) {
        PropertyInterface p = (PropertyInterface)o;
        return p.getPropertyValue(id);
      }
      break;
    }
    return null;
  }

  /**
   * Judged by the first axis of the current list, as in isAxisPropertyPending.
   */
  private boolean isAxisPropertySupported(int id){
    ArrayList axes = getCurrentAxes();
    if (axes == null || axes.size() == 0) {
      return false;
    }

    Object o = axes.get(0);
    if (o != null && o instanceof PropertyInterface) {
      PropertyInterface p = (PropertyInterface)o;
      return p.isPropertySupported(id);
    }
    return false;
  }

  /**
   * Sets the value on each axis of the current list. The result is true only when every call
   * returns true, and an empty list gives false.
   */
  private boolean setAxisPropertyValue(int id, Object value){
    ArrayList axes = getCurrentAxes();
    if (axes == null || axes.size() == 0) {
      return false;
    }

    boolean return_flag = true;
    int numAxes = axes.size();

    for (int i=0; i<numAxes; i++) {
      Object o = axes.get(i);

      if (o != null && o instanceof PropertyInterface) {
        PropertyInterface p = (PropertyInterface)o;
        return_flag = return_flag && p.setPropertyValue(id, value);
      }
    }
    return return_flag;
  }

  /**
   * Each axis call comes before "&& returnValue", so every axis commits even after one fails.
   * Empty lists give true.
   */
  private boolean applyAxisPropertyChanges(){
    boolean returnValue = true;

    if (externalXAxes != null && externalXAxes.size() > 0) {
      int size = externalXAxes.size();
      for (int i = 0; i < size; i++) {
        Object o = externalXAxes.get(i);
        if (o != null && o instanceof PropertyInterface) {
          PropertyInterface p = (PropertyInterface)o;
          returnValue = p.applyPropertyChanges() && returnValue;
        }
      }
    }
    if (externalYAxes != null && externalYAxes.size() > 0) {
      int size = externalYAxes.size();
      for (int i = 0; i < size; i++) {
        Object o = externalYAxes.get(i);
        if (o != null && o instanceof PropertyInterface) {
          PropertyInterface p = (PropertyInterface)o;
          returnValue = p.applyPropertyChanges() && returnValue;
        }
      }
    }

    return returnValue;
  }

  private void cancelAxisPropertyChanges(){
    if (externalXAxes != null && externalXAxes.size() > 0) {
      int size = externalXAxes.size();
      for (int i = 0; i < size; i++) {
        Object o = externalXAxes.get(i);
        if (o != null && o instanceof PropertyInterface) {
          PropertyInterface p = (PropertyInterface)o;
          p.cancelPropertyChanges();
        }
      }
    }
    if (externalYAxes != null && externalYAxes.size() > 0) {
      int size = externalYAxes.size();
      for (int i = 0; i < size; i++) {
        Object o = externalYAxes.get(i);
        if (o != null && o instanceof PropertyInterface) {
          PropertyInterface p = (PropertyInterface)o;
          p.cancelPropertyChanges();
        }
      }
    }
  }

  // DataModelInterface
  public Object getDataSource(){
    return dataSource;
  }

  public Object getDataSource(Object id){
    return getDataSource();
  }

  /**
   * Derives the filter. When no filter can be made it returns false but keeps the new source. Only
   * a usable source reaches the factory. The grid is not rebuilt here.
   */
  public boolean setDataSource(Object source){

    if(source == null){
      return false;
    }
    dataSource = source;
    filter = FilterFactory.getDataSourceFilter(dataSource);
    if (filter == null)
      return false;

    mcFactory.setDataSource(source);
    return true;
  }

  /**
   * A null id replaces this component's own source and filter, while any other id only reaches the
   * factory. The result is the factory's answer.
   */
  public boolean setDataSource(Object source, Object id){
    if(source == null){  
      return false;
    }
    if (id == null) {
      dataSource = source;
      filter = FilterFactory.getDataSourceFilter(dataSource);
      if (filter == null)
        return false;
    }

    return mcFactory.setDataSource(source, id);
  }

  /**
   * The matrix-variable role returns a new array copied from the list, and other roles are asked
   * of the factory.
   */
  public Object getAllVariables(Object role){

    if (role == null || matrixVars == null) {
      return null;
    }

    int roleVal = getRoleIntValue(role);

    if (roleVal == RoleInterface.ROLE_MATRIX_VAR_ENUM) {
      return matrixVars.toArray();
    }
    return mcFactory.getAllVariables(role);
  }

  public Object getVariable( Object role){

    if (role == null || matrixVars == null || matrixVars.size() == 0) {
      return null;
    }

    int roleVal = getRoleIntValue(role);
    if (roleVal  == RoleInterface.ROLE_MATRIX_VAR_ENUM) {
      return matrixVars.get(0);
    }
    return mcFactory.getVariable(role);
  }

  /**
   * Adds the localised matrix-variable role name once for each matching list entry, then appends
   * every role the factory reports, and returns all of them as an array.
   */
  public Object getRole(Object variableId){

    if (mcFactory == null) return null;

    Vector roles = new Vector();
    int numVars = matrixVars.size();
    if (matrixVars != null) {
      for (int i=0; i<numVars; i++) {
        if ((StringCompare.equals(matrixVars.get(i).toString(), variableId.toString())))
          roles.add(matrixVar);
      }
    }

    // finally check with mcFactory:
    Object o = mcFactory.getRole(variableId);
    Enumeration e = Extract.elements(o);
    while (e.hasMoreElements()) {
      roles.add(e.nextElement());
    }

    return roles.toArray();
  }

  /**
   * For the matrix-variable role, an id with several items replaces the list while a single item
   * is appended: with [A, B], {C, D} gives [C, D] and "C" gives [A, B, C]. Every item must have a
   * valid index and be numeric. The first that fails restores the old list and returns false.
   * External axes are reconsidered and the grid is rebuilt. Other roles go to the factory,
   * followed by a legend refresh.
   */
  public boolean setRole(Object variableId, Object role){

    disableListeners();

    int roleVal = getRoleIntValue(role);

    if (roleVal == RoleInterface.ROLE_MATRIX_VAR_ENUM && variableId != null) {
      	int type = Extract.getSourceType(variableId);
				int vars = Extract.getNumberItems(variableId, type);

				ArrayList oldVars = new ArrayList(matrixVars);
				if (vars > 1)
					matrixVars.clear();

        for (Enumeration e = Extract.elements(variableId); e.hasMoreElements();) {
          Object vid = e.nextElement();
          int varId = filter.getVariableIndex(vid);
          if ((varId < 0) ||
            varId > filter.getNumberVariables()
            || !filter.isNumericVariable(vid) ){ 
            matrixVars.clear();
            matrixVars.addAll(oldVars);
            enableListeners();
            return false;
          }
          if (matrixVars.contains(vid)) {
            continue;
          }
          matrixVars.add(vid.toString());

        }
        int numVars = matrixVars.size();

        if (numVars > 1) {
          if (externalAxes) {
            showExternalAxes = true;
          }
          for (int i = 0; i < numVars; i++)
          {
            if (!filter.isNumericVariable(matrixVars.get(i))) {
              showExternalAxes = false;
            }
          }
        }
        rebuildMatrix();
        return true;
    }

    boolean return_flag = mcFactory.setRole(variableId, role);
    enableListeners();

    if (return_flag) {
      updateLegend(getRoleIntValue(role), true);
    }    

    return return_flag;
  }

  /**
   * Like setRole for matrix variables, except that items are always appended and never replace the
   * list. Items already present are skipped, and any invalid item restores the old list.
   */
  public boolean addRole(Object variableId, Object role){

    int roleVal = getRoleIntValue(role);

    if (roleVal == RoleInterface.ROLE_MATRIX_VAR_ENUM && variableId != null) {

        ArrayList oldVars = new ArrayList(matrixVars);
        for (Enumeration e = Extract.elements(variableId); e.hasMoreElements();) {
          Object vid = e.nextElement();
          int varId = filter.getVariableIndex(vid);
          if ((varId < 0) ||
            varId > filter.getNumberVariables()
            || !filter.isNumericVariable(vid) ){ 
            matrixVars.clear();
            matrixVars.addAll(oldVars);
            return false;
          }
          if (matrixVars.contains(vid)) {
            continue;
          }
          matrixVars.add(vid.toString());
        }
        int numVars = matrixVars.size();

        if (numVars > 1) {
          if (externalAxes) {
            showExternalAxes = true;
          }
          for (int i = 0; i < numVars; i++)
          {
            if (!filter.isNumericVariable(matrixVars.get(i))) {
              showExternalAxes = false;
            }
          }
        }

        rebuildMatrix();
        return true;
    }

    disableListeners();
    boolean return_flag = mcFactory.addRole(variableId, role);
    enableListeners();

    if (return_flag) {
      updateLegend(roleVal, true);
    }

    return return_flag;
  }

  /**
   * Removes matrix variables by their string form and rebuilds only when something was actually
   * removed. The call is then passed to the factory for every role, matrix variables included, and
   * the legend is refreshed when the factory reports success.
   */
  public boolean removeRole(Object variableId, Object role){

    disableListeners();

    int roleVal = getRoleIntValue(role);

    if (roleVal == RoleInterface.ROLE_MATRIX_VAR_ENUM && matrixVars != null) {
        boolean rebuild = false;
        for (Enumeration e = Extract.elements(variableId); e.hasMoreElements();) {
          String var = e.nextElement().toString();
          rebuild |= matrixVars.remove(var);
        }

        if (rebuild) {
          rebuildMatrix();
        }
    }

    boolean return_flag = mcFactory.removeRole(variableId, role);
    enableListeners();

    if (return_flag) {
      updateLegend(roleVal, true);
    }

    return return_flag;
  }

  public Object getRoleValue(Object role, int which){
    return null;
  }

  public boolean isDiscrete(Object variableId){
    return false;
  }

  public boolean setDiscrete(Object variableId, boolean discrete){
    return false;
  }

  public Object[] getSupportedRoles(Object id, boolean discrete){

    Object[] componentRoles = null;
    if (mcFactory == null) {
      return null;      
    }

    componentRoles = mcFactory.getSupportedRoles(id, discrete);
    return componentRoles;
  }

  /**
   * Matrix variables may take up to MAX_NUM_MATRIX_VARS. Other roles give 0 once the cells are
   * gone, and otherwise the factory's limit.
   */
  public int getMaxAllowed(Object role){

    if (role == null) {
      return 0;
    }

    int roleVal = getRoleIntValue(role);

    if (roleVal == RoleInterface.ROLE_MATRIX_VAR_ENUM) {
      return MAX_NUM_MATRIX_VARS;
    }

    if (components == null) {
      return 0;
    }
    return mcFactory.getMaxAllowed(role);
  }

  public boolean supportsMultipleAssignments(Object role) {
    return true;
  }

  public Object getSortOrder(Object role){

    if (role == null) {
      return null;
    }

    if (components == null) {
      return null;
    }
    return mcFactory.getSortOrder(role);
  }

  public boolean setSortOrder(Object role, Object order){
    return mcFactory.setSortOrder(role, order);
  }

  public void addRoleListener(RoleListenerInterface rli){
  }

  public void removeRoleListener(RoleListenerInterface rli){
  }

  public Object[] getDataIds() {
    if (mcFactory == null) {
      return null;
    }
    return mcFactory.getDataIds();
  }

  public Object getLimit(Object role){
    return null;
  }

  public boolean setLimit(Object role, Object value){
    return false;
  }
  public Object[][] getSupportedSortableRoles(){
    return(Object[][])null;
  }

  public int[] getSupportedSortDirections(Object role){
    return null;
  }

  /**
   * Numbers pass through as their int value. Strings are matched against the localised and English
   * role names: the matrix variable gives 39, group 6, group index 7, colour 2, and anything else,
   * or null, gives -1.
   */
  public int getRoleIntValue(Object role){
    int roleVal = -1;

    if (role instanceof Number) {
      roleVal = ((Number)role).intValue();
    }
    else{
      String s = null;
      if(role!=null) s = role.toString();
      else return roleVal;
      if (roles.equalsRoleNLSName("ROLE_MATRIX_VAR", s) || 
          s.equalsIgnoreCase(engMatrixVar)) {
        roleVal = 39;
      } else if(
        roles.equalsRoleNLSName("ROLE_GROUP", s) ||
        roles.getRoleUSName("ROLE_GROUP").equalsIgnoreCase(s)){
        roleVal = 6;
      } else if(
        roles.equalsRoleNLSName("ROLE_GROUP_INDEX", s) ||
        roles.getRoleUSName("ROLE_GROUP_INDEX").equalsIgnoreCase(s)){
        roleVal = 7;
      } else if(
        roles.equalsRoleNLSName("ROLE_COLOR", s) ||
        roles.getRoleUSName("ROLE_COLOR").equalsIgnoreCase(s)){
        roleVal = 2;
      }
    }
    return roleVal;
  }

  /**
   * Saves the cell, axis and legend settings as XML with one shared context, because
   * disposeComponents throws away the objects that hold them. It then rebuilds the trellis and
   * cells, restores the settings, reapplies any where clause to the new cells and rebuilds the
   * legends. The first axis of each list supplies the saved axis settings, which are then given to
   * every new axis.
   */
  public void rebuildMatrix() {

    // get current xml trees for each component:

    Hashtable context = new Hashtable();
    Element compXML = mcFactory.getComponentStatgraphXML(context);
    Element xAxesXML = getAxisStatgraphXML(0, context);
    Element yAxesXML = getAxisStatgraphXML(1, context);
    Element legendXML = mcFactory.getLegendStatgraphXML(context);

    disposeComponents();
    // Detaches the old trellis from this component before createTrellis adds a new one.
    removeAll();

    // create plot matrix components:
    components = new JComponent[matrixVars.size() * matrixVars.size()];
    createTrellis();
    createMatrix();

    mcFactory.initComponentsFromXML(compXML, context);
    initAxesFromXML(0, context, xAxesXML);
    initAxesFromXML(1, context, yAxesXML);


    String whereClause = getWhereClause();
    if (whereClause != null && whereClause.trim().length() > 0) {
      applyWhereClause(whereClause, true);
    }

    updateLegend(6, true);
    mcFactory.initLegendsFromXML(legendXML);

    invalidate();
    validate();

    if (matrix != null && graphLayout != null) {
      if (graphLayout.getChartArea() != null) {
        matrix.setBounds(graphLayout.getChartArea());
      }
    }

    repaint();
    System.runFinalization();
    System.gc();
  }

  /**
   * Empties both axis lists (the lists themselves are kept), tears down the trellis, drops every
   * cell and tells the factory to forget its cells. The toolbar keeps only this as a listener.
   * Callers must allocate components before calling createMatrix again.
   */
  public void disposeComponents(){

    disableListeners();

    while (externalXAxes != null && externalXAxes.size() > 0)
    {
      externalXAxes.remove(0);
    }

    while (externalYAxes != null && externalYAxes.size() > 0)
    {
      externalYAxes.remove(0);
    }

    disposeTrellis();
    if (components != null){
      for (int i=0; i<components.length; i++){
        components[i] = null;
      }
    }
    components = null;
    if (mcFactory != null) {
      mcFactory.clearAllComponents();
    }

    if (toolbar != null && (toolbar instanceof GraphToolbarInterface)) {
      ((GraphToolbarInterface)toolbar).removeAllListeners();
      ((GraphToolbarInterface)toolbar).addListener(this);
    }
  }


  /**
   * Acts only on a real size change: the superclass recomputes the layout, the trellis is moved
   * and the axis fonts are scaled again.
   */
  protected void doResize(int compWidthIn, int compHeightIn) {

    if ((compWidthIn != compWidth) || (compHeightIn != compHeight)) {

      super.doResize(compWidthIn, compHeightIn);

      if (matrix != null) {
        matrix.setBounds(graphLayout.getChartArea());
       }
      setAxesFontHeights(compWidthIn, compHeightIn);

    }
  }


  /**
   * Sizes axis fonts from the row height scaled by 1 + (N - 1) / N. With height 600 and N = 3 that
   * is 200 * 1.667, about 333. Axes are looked up on the same primary or secondary side rule as in
   * createMatrix, and missing ones are skipped. The width is not used.
   */
  public void setAxesFontHeights(int width, int height) {
  	// get number of matrix variables:
    int numVars = matrixVars.size();
    if (numVars == 0) {
      return;
    }

    if (filter == null) {
      return;
    }

    double rowHeight = (float)height / (double)numVars;

    double scaleFactor = 1. + ((double)(matrixVars.size()-1) / (double)matrixVars.size());
    double rh = rowHeight * scaleFactor;

    if (showExternalAxes) {
      for (int i=0; i<numVars; i++){
        boolean primary = true;
        if (alternateAxes) {
          primary = (((i % 2) == 0) ? true : false);
        }
    
        AxisComponent axis =
          (AxisComponent)matrix.getRowAxis(i, primary);
      
        if (axis != null){
          axis.enableMarginPrefCalc();
          axis.setDefaultFont(rh);
        }
    
        axis =
          (AxisComponent)matrix.getColumnAxis(i, primary);
    
        if (axis != null){
          axis.enableMarginPrefCalc();
          axis.setDefaultFont(rh);
        }
      }
    }
  }

  public void setAxesFontHeights(Rectangle r) {
    setAxesFontHeights(r.width, r.height);
  }

  public void setExternalAxesVisible(boolean flag) {
    // not supported
  }

  /**
   * Reports the capability flag, not whether axes are shown now.
   */
  public boolean areExternalAxesVisible(){
    return externalAxes;
  }

  /**
   * Affects axes made by the next createMatrix. setAxesFontHeights looks axes up with the current
   * value.
   */
  public boolean setAlternateAxes(boolean flag){
    alternateAxes = flag;
    return true;
  }


  /**
   * Prints a single page. The trellis is scaled to fit the imageable area with its aspect kept,
   * then centred. An 800 by 600 component on a 468 by 648 area scales by 0.585 to 468 by 351 and
   * is shifted 148 down. Only the trellis is painted, so the graph layout's own drawing is not
   * printed. Pages after the first give NO_SUCH_PAGE.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex){

    if (graphics == null || pageFormat == null)
      return Printable.NO_SUCH_PAGE;


    if (pageIndex == 0) {

      Graphics2D g2 = (Graphics2D)graphics;

      // Get size of component
      Dimension d = this.getSize();

      // get scale to fit within one page...
      double scaleX = pageFormat.getImageableWidth() / (double)d.width;
      double scaleY = pageFormat.getImageableHeight() / (double)d.height;

      double scale = Math.min(scaleX, scaleY);

      // Shift Graphics2D coordinate system
      double w = scale * (double)d.width;
      double ht = scale * (double)d.height;

      // center region on print page:
      int xTrans = (int)Math.max((pageFormat.getImageableWidth()-w)/2., 0.);
      int yTrans = (int)Math.max( (pageFormat.getImageableHeight()-ht)/2., 0.);

      g2.translate(pageFormat.getImageableX() + xTrans, pageFormat.getImageableY() + yTrans);

      AffineTransform defaultXfm = g2.getTransform();
      AffineTransform xfm = new AffineTransform(defaultXfm);
      xfm.scale(scale, scale);
      g2.setTransform(xfm);

      // print the trellis directly,
      // otherwise will print the graphLayout components, which causes tooltip component to move up to
      // lower left corner (0,0) of printer page...    
      matrix.paint(g2);

      return Printable.PAGE_EXISTS;
    }
    else 
    {
      return Printable.NO_SUCH_PAGE;
    }
  }

  /**
   * Rebuilds only when the flag actually changes.
   */
  public void setShowOnlyLowerTriangle(boolean f) {
    boolean b = showOnlyLowerTriangle;
    showOnlyLowerTriangle = f;
    if (b != showOnlyLowerTriangle) {
      rebuildMatrix();
    }
  }

  /**
   * Uses the first GraphInterface cell to learn the tag name of the saved component element, and
   * returns without reading axes or legends when there is no such cell. The XAxis and YAxis
   * settings go to every axis in each list. Crossings are given their axes again, and legends are
   * rebuilt before their saved state is applied.
   */
  public void initChildrenFromXML(Element element, Hashtable context){

    if (element == null) {
      return;
    }

		// grab first non empty component element:
    int i = -1;
    do {
      i++;
    }
    while (i < components.length && !(components[i] instanceof GraphInterface));

    if (i >= components.length) {
      return;
    }

		// need to get the element names (one level deep) 
    String compTagName = GraphParserFactory.getElementTagName(components[i]);
    Element compXML =
      ParserUtils.getChildWithTagName(compTagName, element);

    mcFactory.initComponentsFromXML(compXML, context);

    Element xAxis = ParserUtils.getChildWithTagName("XAxis", element);
    initAxesFromXML(0, context, xAxis);

    Element yAxis = ParserUtils.getChildWithTagName("YAxis", element);
    initAxesFromXML(1, context, yAxis);

    if (showFullMatrix && showExternalAxes &&
        (getDiagonal() == AbstractMatrixChartFactory.LABEL)) {

        int numVars = matrixVars.size();
        for (i=0; i<numVars; i++){        
          String xVar = matrixVars.get(i).toString();
          AxisInterface xa = (AxisInterface)externalXAxes.get(i);
          for (int j=0; j<numVars; j++){
            String yVar = matrixVars.get(j).toString();
            AxisInterface ya = (AxisInterface)externalYAxes.get(j);

            mcFactory.applyAxesToCrossing(xVar, yVar, xa, ya);
          }
        }
    }

    updateLegend(6, true);
    mcFactory.initLegendsFromXML(element);
  }

  /**
   * Appends the component, axis and legend elements in that order. When the factory gives no
   * component XML nothing is appended at all.
   */
  public Element putChildXML(Hashtable context, Element element){

    if (element == null) {
      return null;
    }

    Element compXML = mcFactory.getComponentStatgraphXML(context);
    Element xAxisXML = getAxisStatgraphXML(0, context);
    Element yAxisXML = getAxisStatgraphXML(1, context);
    Element legendXML = mcFactory.getLegendStatgraphXML(context);

    if (compXML == null)
      return element;

    element.appendChild(compXML);

    if (xAxisXML != null) {
      element.appendChild(xAxisXML);
    }

    if (yAxisXML != null) {
      element.appendChild(yAxisXML);
    }

    if (legendXML != null) {
      element.appendChild(legendXML);
    }
    return element; 
  }

/**
 * The same axis XML is read into the internal axis of every AxisComponent in the chosen list. An
 * axisType other than 0 or 1, or a null element, does nothing.
 */
private void initAxesFromXML(int axisType, 
                                   Hashtable context, 
                                   Element axisXML){
  if (axisXML == null)
    return;

  ArrayList axes = null;

  switch (axisType) { 
  case 0:
    axes = externalXAxes;
    break;
  case 1:
    axes = externalYAxes;
    break;
  default: 
    axes = null;
    break; 
  }

  if (axes == null) { 
    return;
  } 

  AxisParser ap = new AxisParser();

  for (int i = 0; i < axes.size(); i++) { 
    Object o = axes.get(i);
    if (o instanceof AxisComponent) {
      ap.getFromXML(context,
                    axisXML, ((AxisComponent)o).getInternalAxis());
    } 
  } 
}

/**
 * The first axis stands for the whole list and is written under XAxis or YAxis, the names that
 * initChildrenFromXML looks for. An empty list, or a first entry that is not an AxisComponent,
 * gives null.
 */
private Element getAxisStatgraphXML(int axisType, Hashtable context){ 

  ArrayList axes = null;
  String axisName = null;

  switch (axisType) { 
  case 0:
    axes = externalXAxes;
    axisName = "XAxis";
    break;
  case 1:
    axisName = "YAxis";
    axes = externalYAxes;
    break;
  default: 
    axes = null;
    break; 
  }

  if (axes == null || axes.size() <= 0) { 
    return null;
  } 

  Object o = axes.get(0);

  if (!(o instanceof AxisComponent)) {
    return null;
  }

  AxisParser ap = new AxisParser();

  // generally only get a single axis here...
  if (context == null) {
    context = new Hashtable();
  }

  return ap.putToXML(context, o, axisName);
}

  public boolean getUsageMode(int mode){
    return false;
  }

  public void setUsageMode(int mode, boolean on){
  }

  /**
   * The same type returns true at once. Unknown types return false and leave the state untouched.
   * Otherwise the matching factory is installed, but the grid is not rebuilt here.
   */
  public boolean setComponentType(int compType) {
    if (componentType == compType) return true;

    switch (compType) {
    case SCATTER:
    case DENSITY_PLOT:
    break;
    default:
      return false;
    }

    componentType = compType;   

    switch (compType) {
    case DENSITY_PLOT:
      setMatrixChartFactory(new DensityPlotMatrixChartFactory());
      break;
    case SCATTER:
    default:
      setMatrixChartFactory(new ScatterMatrixChartFactory());
      break;
    }
    return true;
  }

  public int getComponentType()
  {
    return componentType;
  }

  /**
   * Disposes the old factory unless it is the same instance. The new one gets the data source only
   * when a filter exists, and gets the current style. Cells already built are not recreated here.
   */
  public boolean setMatrixChartFactory(AbstractMatrixChartFactory amcFactory)
  {
    if (amcFactory == null)
      return false;

    if (mcFactory != null && mcFactory != amcFactory) {
      mcFactory.dispose();
    }
    mcFactory = amcFactory;
    if (dataSource != null && filter != null) {
      mcFactory.setDataSource(dataSource);
    }
    if (style != null) {
      mcFactory.setStyle(style);
    }
    return true;
  }
  
  public boolean isVariableDescriptionUsed() {
    return showDescription;
  }

  /**
   * Updates the text of each diagonal cell that is a JLabel, wrapping it as HTML centred text, so
   * "AGE" becomes "<HTML><CENTER>AGE</CENTER></HTML>". Headers made by getLabel are not changed
   * here.
   */
  public void setUseVariableDescription(boolean useVariableDescription){
    if(showDescription==useVariableDescription) return;
    showDescription = useVariableDescription;
    
		String label = "<HTML><CENTER>{0}</CENTER></HTML>";					
		for(int i=0;i< matrixVars.size();i++){
			Object[] args = {
				showDescription ? 
				(filter.getVariableDescription(matrixVars.get(i)) != null ?
				filter.getVariableDescription(matrixVars.get(i)).toString() : "") : 
        matrixVars.get(i)};
	    String text = MessageFormat.format(label, args);
    	Component c = matrix.getCellItem(i,i);
   		if(c instanceof JLabel)
   			((JLabel)c).setText(text);
   	}
  }	

  /**
   * For a layer cell, the tip position is moved into this component's coordinates: with the
   * trellis at (10, 20), the cell at (100, 50) and the mouse at (5, 6), the tip goes to (115, 76).
   * The text comes from the layer.
   */
  public String getToolTipText(MouseEvent me) {
    if (mouseEventSource != this && mouseEventSource instanceof LayerInterface) {
      if(mouseEventSource instanceof Component) {
        tipLocation = new Point(
          matrix.getX()+((Component)mouseEventSource).getX()+me.getX(),
          matrix.getY()+((Component)mouseEventSource).getY()+me.getY());
      }
      return ((LayerInterface)mouseEventSource).getTipText(me.getX(), me.getY());
    }
    return null;
  }

	/* ================= Legend handling for update ================ */
	
  private int getNumberOfLegends() {
    LegendInterface[] li = graphLayout.getLegends();
    if(li!=null) return li.length; 
    return 0;
  }

  /**
   * Removes every legend from the graph layout, including the factory's, and detaches the mouse
   * listeners that updateLegend added for LegendObjectJ2D legends.
   */
  private void removeLegends() {
    LegendInterface[] li = graphLayout.getLegends();
    if(li!=null) {
      for(int i=0; i<li.length; i++ )
        graphLayout.removeLegend(li[i]);
    }

    LegendInterface[] legends = mcFactory.getLegends();
    if(legends!=null) {
      for(int i=0; i<legends.length; i++ ) {
        graphLayout.removeLegend(legends[i]);
        if(legends[i] instanceof LegendObjectJ2D) {
          removeMouseListener((LegendObjectJ2D)legends[i]);
          removeMouseMotionListener((LegendObjectJ2D)legends[i]);
        }
      }
    }
  }

  /**
   * True when any of the factory's LegendObjectJ2D legends reports that it needs an update.
   * paintComponent uses this to relayout before painting.
   */
  protected boolean legendUpdateRequired() {
    boolean rc = false;
    //check the legend item, not the legend size.
    if (mcFactory == null)
      return rc;

    Object legends = mcFactory.getLegends();
    if (legends != null) {
      for (Enumeration e = Extract.elements(legends); e.hasMoreElements(); ){
        Object l = e.nextElement();
        if(l instanceof LegendObjectJ2D) {
               rc |= ((LegendObjectJ2D)l).isUpdateRequired();
        }
      }
    }
    return rc;
  }

  /**
   * Acts only for the colour, group and group-index roles and ignores others. When rebuilding, it
   * swaps the old legends for the factory's new ones and wires their mouse listeners, returning
   * early when neither old nor new legends exist. It then lays out again, moves the trellis,
   * repaints and refreshes the legend pages of a tree dialog.
   */
  private void updateLegend(int roleInt, boolean rebuildLegends) {


    switch (roleInt) {

    case RoleInterface.ROLE_COLOR_ENUM:
    case RoleInterface.ROLE_GROUP_ENUM:
    case RoleInterface.ROLE_GROUP_INDEX_ENUM:
      // clear old legends:
      int numLegends = getNumberOfLegends();
      if (rebuildLegends)
        removeLegends();
  
      mcFactory.buildLegends(roleInt, rebuildLegends);
      if (rebuildLegends) {
        Object legends = mcFactory.getLegends();
        if (legends == null && numLegends == 0) {
          return;
        }
        if (legends != null) {
          for (Enumeration e = Extract.elements(legends); e.hasMoreElements(); ){
            Object l = e.nextElement();
            if (l instanceof LegendInterface) {
              graphLayout.addLegend((LegendInterface)l);
            }
            if (l instanceof LegendObjectJ2D) {
              addMouseListener((LegendObjectJ2D)l);
              addMouseMotionListener((LegendObjectJ2D)l);
            }
          }
        }
      }
      graphLayout.doLayout(this);
      if (matrix != null) {
        matrix.setBounds(graphLayout.getChartArea());
      }
      invalidate();
      validate();
      repaint();

      //Update legends in dialog
      if (graphDialog instanceof GraphPropertiesDialog) {
        ((GraphPropertiesDialog)graphDialog).updateLegendPanels(this, this);
      }
      break;
    default:
      break;
    }
  }

  /**
   * Backs the button added to the data dialog and opens the same dialog as the MATRIX_VARIABLES
   * menu command.
   */
  private class MatrixVarsAction extends AbstractAction {
    MatrixVarsAction(String text) { super(text); }
    public void actionPerformed(ActionEvent e) {
      showMatrixVarsDialog();      
    }
  }

  /**
   * Takes effect at once in the factory without a rebuild. The DIAGONAL_TYPE property path defers
   * the change and rebuilds the grid.
   */
  public void setDiagonal(int type) {
    if (mcFactory != null) {
      mcFactory.setDiagonal(type);
    }
  }

  /**
   * -1 once the factory is gone, for example after dispose.
   */
  public int getDiagonal() {
    if (mcFactory != null) {
      return mcFactory.getDiagonal();
    }
    return -1;
  }

  /**
   * Gathers the variables of the matrix-variable role first, then those of every discrete role the
   * factory supports. The result is their union in first-seen order, without duplicates.
   */
  public Object[] getAssignedVariables() {
    Object[] compRoles = getSupportedRoles(null, true);
    Object[] supportedRoles = compRoles == null ? new Object[1] : new Object[compRoles.length + 1];
    supportedRoles[0] = RoleInterface.ROLE_MATRIX_VAR;
    if (compRoles != null) {
      for (int i = 0; i < compRoles.length; i++) {
        supportedRoles[i + 1] = compRoles[i];
      }
    }
    Vector vars = new Vector();
    for (int i = 0; i < supportedRoles.length; i++) {
      Object allVars = getAllVariables(supportedRoles[i]);
      if (allVars != null) {
        for (Enumeration e = Extract.elements(allVars); e.hasMoreElements();) {
          Object var = e.nextElement();
          if (!vars.contains(var)) {
            vars.add(var);
          }
        }
      }
    }
    return vars.toArray();
  }  
}
