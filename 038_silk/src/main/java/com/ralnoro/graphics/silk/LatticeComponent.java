/*
 * Lays out one chart per value, or per pair of values, of one or two grouping (by) variables in a
 * TrellisPlot grid, with shared legends, optional shared outer axes and a header strip in each
 * cell. computeNumberOfCharts reads the distinct by values from the data filter and sizes the
 * grid. createByVariableLattice then makes a chart of the chosen type for each cell, restricted by
 * a where clause to that cell's values, and equalizeAxes merges the cells' data ranges so they
 * share scales. Property, role and where-clause calls are forwarded to the cell charts, while
 * lattice-level settings wait in the properties table until applyPropertyChanges. Changes to the
 * by variables, sort order, wrap or division count go through rebuildLattice, which saves the
 * cells', axes' and legends' XML, disposes the cells, builds the grid again and restores that XML;
 * grid layout is suspended and resumed through a nesting counter.
 */
package com.ralnoro.graphics.silk;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.ColorMapper;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.LatticeDefaults;
import com.ralnoro.graphics.silk.util.LegendBuilder;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.JVerticalLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import java.awt.Font;
import java.text.MessageFormat;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.util.UniqueValueMapper;
import org.w3c.dom.Element;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import javax.swing.SwingConstants;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridAxisInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.RangeMerger;
import java.awt.Event;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.BaseElementPropertyInterface;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.LatticePanel;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.util.PropertyMulticaster;
import java.awt.event.ActionEvent;
import javax.swing.JTabbedPane;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.StringCompare;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ConstChartInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.xml.parsers.LegendParser;
import javax.swing.border.LineBorder;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.xml.GraphParserFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DChartPropertyInterface;
import com.ralnoro.graphics.silk.xml.parsers.AxisParser;
import com.ralnoro.text.SASFormat;
import java.awt.Point;
import java.beans.PropertyChangeEvent;

import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ConstPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DTreePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DecisionTreeInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.HeatmapElementPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
/**
 * A simple component for creating lattice charts.
 *
 */
public class LatticeComponent extends SILKComponent 
    implements GraphInterface, DataFilterListenerInterface, PropertyInterface,
        LatticePropertyInterface,
        RoleInterface, 
        MouseListener, ActionListener
{
    /** Component Serial ID. */
    private static final long serialVersionUID = -6248565930494514593L;

    //chart types
    /** Constant for no graph. */
    public static final int NONE = 0;

    /** Constant for Line graph. */
    public static final int LINE = 1;
    /** Constant for Scatter graph. */
    public static final int SCATTER = 2;
    /** Constant for Bar graph. */
    public static final int BAR = 3;
    /** Constant for Histogram graph. */
    public static final int HISTOGRAM = 4;
    /** Constant for Pie graph. */
    public static final int PIE = 5;
    /** Constant for Box graph. */
    public static final int BOX = 6;
    /** Constant for Spectrum graph. */
    public static final int SPECTRUM = 7;
    /** Constant for Table graph. */
    public static final int TABLE = 8;
    /** Constant for Scatter 3D graph. */
    public static final int SCATTER3D = 9;
    /** Constant for Bar 3D graph. */
    public static final int BAR3D = 10;
    /** Constant for Surface graph. */
    public static final int SURFACE= 11;
    /** Constant for Density graph. */
    public static final int DENSITY= 12;
    /** Constant for Sequence graph. */
    public static final int SEQUENCE= 13;
    /** Constant for Parametric Histogram graph. */
    public static final int HISTOGRAM_PARM = 14;
    /** Constant for Icicle graph. */
    public static final int ICICLE = 17;
    /** Constant for Decision Tree graph. */
    public static final int DECISON_TREE= 18;
    /** Constant for Constellation graph. */
    public static final int CONSTELLATION = 19;
    /** Constant for Heat-Map graph. */
    public static final int HEATMAP = 20;

    /** Constant for rows-major (possibly making multiple columns). */
    public static final int ROW_MAJOR = 1;
    /** Constant for column-major (possibly making multiple rows). */
    public static final int COL_MAJOR = 2;

    /** Constant for data-defined scale. */
    public static final int DATA = 1;
    /** Constant for equalize rows. */
    public static final int ROW_EQUALIZATION = 2;
    /** Constant for equalize columns. */
    public static final int COLUMN_EQUALIZATION = 3;
    /** Constant for union of all axes. */
    public static final int UNION = 4;

    //--------------------------------------------
    // LatticeComponent-specific properties
    //--------------------------------------------

    /** Max number of Lattice roles. */
    private static final int NUMBER_LATTICE_ROLES = 2;


    /**
     * Upper bound on distinct by values, or on the product of both by variables' counts, that
     * tooManyByVariableValues accepts. It is static and the constructor overwrites it whenever
     * LatticeDefaults supplies a positive value, so the most recently constructed instance sets
     * the limit every instance uses.
     */
    private static int BY_VARIABLE_VALUE_LIMIT = 100;
    /**
     * Static and reassigned by setComponentType: select mode for the 3D chart types, brush mode
     * for the others. updateViewport falls back to it when leaving viewport mode, and because it
     * is static every instance sees the value set by the most recent type change.
     */
    private static int DEFAULT_ACTION_MODE = BaseComponentInterface.MODE_BRUSH;    

    /**
     * Chart type drawn in each cell, one of the type constants above; the constructor sets SCATTER
     * and only setComponentType changes it, after checking the type is known.
     */
    private int componentType = NONE;  //type of chart to draw

    /**
     * Cell charts. A two-variable lattice stores them row-major (index r * columns + c); a
     * one-variable lattice stores them in by-value order, whatever the placement order. Null until
     * createByVariableLattice runs and again after disposeComponents.
     */
    private JComponent [] components = null;

    /**
     * Parallel to components: each cell's by-variable restriction on its own, without the
     * lattice's user clause, built by buildCellWhereClause and combined with a new user clause in
     * applyWhereClause.
     */
    private String [] whereClauses = null;

    private Object id = null;

    private Object dataSource;
    /**
     * Filter over the whole data source. The lattice listens to it, reads distinct by values from
     * it and, while building, briefly applies each cell's clause to it to count that cell's
     * observations.
     */
    private DataFilterReadInterface filter = null;

    //lattice variables
    private String row = null;
    /**
     * row names the by variable laid out down the rows and col the one laid across the columns. In
     * a two-variable lattice row is the primary and col the secondary variable; in a one-variable
     * lattice only one of them is set.
     */
    private String col = null;

    /**
     * Mirror of the role assignments made through setRole, addRole and removeRole, kept so that
     * external axes can be typed and labelled, and spectrum cells given roles, without asking a
     * cell.
     */
    private String category = null;
    /**
     * Response variables, usually one entry; addRole keeps several only when the cells hold
     * several. For HISTOGRAM the constructors leave entry 0 null and keep the variable in
     * yVariable instead.
     */
    private String [] response = null;
    private String group = null;
    private String subgroup = null;

    private String yVariable = null;  //variable for histogram 'y' role

    /**
     * Statistic-type variable, passed to each spectrum cell as its statistic-type role.
     */
    private String statisticType = null;

    /**
     * Both are recomputed by computeNumberOfCharts from the by values; zero means no values were
     * found, and createByVariableLattice then shows the no-data label instead of cells.
     */
    private int columns = 1;   //number of columns
    private int rows = 1;      //number of rows

    /**
     * In a one-variable lattice this decides whether value i goes to cell (i / columns, i %
     * columns) or to (i % rows, i / rows). setByVariable sets ROW_MAJOR when only Lattice-X is
     * assigned and COL_MAJOR when only Lattice-Y is.
     */
    private int type = ROW_MAJOR;   //row major or column major ordering

    /**
     * Set in computeNumberOfCharts: the user's count when it fits the value count, the value count
     * itself when it is larger or wrapping is off, otherwise the long side of the near-square
     * grid; -1 means none was derived.
     */
    private int numDivisions = -1;     //number of big row or column by's
    /**
     * Division count requested through setNumberOfDivisions or the NUMBER_DIVISIONS property; -1
     * until the user sets one.
     */
    private int userSetNumDivisions = -1;
    
    //max number of divisions
    private int maxDivisions = -1;
    /**
     * When false, computeNumberOfCharts puts every value of a single by variable on one line, one
     * row or one column, instead of wrapping them.
     */
    private boolean wrapEnabled = true;


    /**
     * Distinct values of the primary and secondary by variables, in the requested sort order, as
     * read by getUniqueValues; cell (r, c) of a two-variable lattice uses primary value r and
     * secondary value c.
     */
    private Object [] primaryByVariableValues = null;
    private Object [] secondaryByVariableValues = null;


    /**
     * primaryByVariable names a by variable whenever one is assigned; secondaryByVariable is set
     * only for a two-variable lattice, where it equals col while primaryByVariable equals row.
     */
    private String primaryByVariable = null;
    private String secondaryByVariable = null;

    /**
     * Role objects for Lattice-X and Lattice-Y; engRoles holds their fixed engine names, and
     * getRoleIntValue matches a role given as a string against either list.
     */
    private Object [] myRoles = null;
    private Object [] engRoles = null;

    //array includes variables for all roles
    private String [] variables = null;

    /**
     * Shared role registry used to look up role objects and their display names.
     */
    private Roles roles = null;

    //distance between cells
    private int hGap = 0;
    /**
     * Both are set to 4 pixels by the constructor before createTrellis copies them into the
     * TrellisLayout; verifySize subtracts them when deriving the cell size.
     */
    private int vGap = 0;

    /**
     * minCellSize is fixed by setCellSize and given to every new cell as preferred and minimum
     * size. cellSize starts equal to it, but verifySize recomputes it from the component size on
     * every resize, and header fonts are scaled from it. cellSizeSet also makes print compute the
     * page area from cell sizes.
     */
    private Dimension minCellSize = null;
    private Dimension cellSize = new Dimension(0,0);
    private boolean cellSizeSet = false;

    /**
     * The trellis and its layout are replaced together by createTrellis on each rebuild and
     * cleared by disposeComponents.
     */
    private TrellisPlot lattice = null;
    private TrellisLayout layout = null;

    /**
     * Highlight colours for header slots 0, 1 and 2, derived from the background colour in
     * applyColorScheme.
     */
    private Color cellHeaderColor1 = null;
    private Color cellHeaderColor2 = null;
    private Color cellHeaderColor3 = null;


    //set to true to display cell headers in topmost cell, else
    //put outside table area
    private boolean internalCellHeaders = true;

    //whether or not to highlight cell header upon mouse over
    private boolean showCellHeaderHilite = true;

    /**
     * Adds a header strip with the cell's observation count; honoured only while headers are
     * internal.
     */
    private boolean showNumObs = false;

    //whether to show surrounding border
    private boolean showComponentBorder = true;

    //whether to show labels in surrounding border
    private boolean showLabelBorder = true;

    //prefix cell headers with variable name?
    private boolean showCellHeaderPrefix = true;

    private final int BORDER_WIDTH = 1;
    private Color borderColor = null;  //color of border around lattice
    private Color labelColor = null;

    //whether to print to 1 page or not
    private boolean printToOnePage = true;

    /**
     * Matrix used to select objects inside the lattice component.
     */
    private boolean [][] componentInCell = null;

    /**
     * Backfill colour of the current style; also used as the band colour when header highlighting
     * is turned off.
     */
    private Color backgroundColor = null;

    //whether or not to equalize the scales
    private boolean equalizeCategoricalAxes = false;
    private boolean equalizeNumericalAxes = true;

    /**
     * Equalization type mode for the x-axis.  Using the constants
     * DATA, ROW_EQUALIZATION, COLUMN_EQUALIZATION and UNION.
     */
    private int xEqualizationType;

    /**
     * Equalization type mode for the y-axis.  Using the constants
     * DATA, ROW_EQUALIZATION, COLUMN_EQUALIZATION and UNION.
     */
    private int yEqualizationType;

    /**
     * Equalization type mode for the z-axis.  Using the constants
     * DATA, ROW_EQUALIZATION, COLUMN_EQUALIZATION and UNION.
     */
    private int zEqualizationType;


    /**
     * Built lazily on the first popup trigger or getPopupMenu call; focusChartItemIndex and
     * resetFocusIndex point into it.
     */
    private JPopupMenu popup = null;

    //frame which holds the modal version of the graphset editor
    private Dialog graphDialog = null;
    /**
     * setupResponseSort sets dataDialog to null, so the next Data Options request builds a new
     * dialog.
     */
    private Dialog dataDialog = null;

    private Component toolbar = null;

    /**
     * Current interaction mode, passed to every chart cell by setActionMode and to each new cell
     * while the toolbar is visible.
     */
    private int actionMode = DEFAULT_ACTION_MODE;

    /**
     * If true, invalidVarLabel should be centered in the lattice.
     * If false, we show one or more chart cells for the lattice.
     */
    private boolean invalidVariableAssignment = false;  

    /**
     * Set by rebuildLattice before it repopulates the cells; from then on createByVariableLattice
     * counts each cell's observations under the current user clause combined with the cell clause,
     * rather than under the cell clause alone.
     */
    private boolean secondCall = false;

    /**
     * Nearest Frame ancestor, found in addNotify; used as owner for the Data Options dialog and
     * the toolbar, and null when the lattice is not inside a Frame.
     */
    private Frame parentFrame = null;

    /** Locale-specific messages. */
    private ResourceBundle rb = null;

    /** Flag to set whether we are showing the external axes, i.e.
     * axes along the outside of the lattice (choose top & left axes)
     */
    private boolean externalAxes = false;

    /** Flag to set whether we are actually visibly showing
     *  or not showing the external axes. 
     */
    private boolean showExternalAxes = false;
    /**
     * Visibility of all X axes and all Y axes, external or internal; set through the AXIS_VISIBLE
     * property with currentAxis choosing the direction.
     */
    private boolean xAxesVisible = true;
    private boolean yAxesVisible = true;

    //flag indicating a range has been changed and not saved.
    private boolean rangeChanged = false;

    //list of valid dimensions for this graph type,
    //i.e. 1=1D, 2=2D, etc.
    private Vector dimensions = null;

    //cached values for MSG 1 & 2
    private String msg1 = null;
    /**
     * Header message patterns: msg1 is filled with the variable's label and the value, msg2 with a
     * cell's count and the total count.
     */
    private String msg2 = null;

    //references to the axes that are outside the lattice
    private ArrayList externalXAxes = null;
    private ArrayList externalYAxes = null;
    /**
     * Direction that axis properties address: 0 selects externalXAxes, 1 externalYAxes, and 2
     * selects no external list.
     */
    private int currentAxis = 0;

    //border object to display line around entire outer perimeter.
    private Border border = null;

    //list of properties of this component.
    private Hashtable properties = null;

    /**
     * Sort orders for the Lattice-X and Lattice-Y values: 1 ascending, -1 descending, 0 data
     * order, the same coding getSortOrderIntValue produces.
     */
    private int sortOrderX = 0;
    private int sortOrderY = 0;

    //flag that indicates if default popup should be displayed or not...
    private boolean popupEnabled = true;


    /**
     * Configuration defaults; latticeDefaults supplies the by-value limit and globalDefaults the
     * fallback numeric format for header values.
     */
    private LatticeDefaults latticeDefaults = null;
    private GlobalDefaults globalDefaults = null;

    /**
     * User-set number of category slots for bar and histogram cells; -1 means unset.
     * setValueCounts gives every cell the larger of this and the largest count any cell reports.
     */
    private int xValueCount = -1;
    private int yValueCount = -1;

    //flags whether x and y value counts should be the same in z-axis
    //when the density plot is drawn.
    private boolean equalizeValueCount = true;

    //flag to specify whether or not we should use the variable description
    //instead of the variable name in the headers, etc.
    private boolean useVariableDescription = true;

    /**
     * Emptied by disposeComponents; the multicaster cache that this class reads and fills is
     * multicasters.
     */
    private Hashtable propertyMulticasters = null;

    /**
     * Collects the cell charts and builds the lattice-wide legends from them; the constructor
     * switches selections off on it.
     */
    protected LegendBuilder legendBuilder = null;

    /**
     * True while rebuildLattice repopulates the grid; it makes createByVariableLattice, the role
     * methods and the legend code skip their own layout toggling, legend rebuilds and legend
     * hiding.
     */
    private boolean rebuilding = false;

    //constant id for a lattice chart
    private static final String LATTICE_CHART_ID = "__LATTICE_CHART_ID__";

    //list of listeners to role changes
    private Vector roleListeners = null;

    /**
     * Set when a property that changes the legends is forwarded to the cells; the next
     * applyPropertyChanges then rebuilds the legends instead of only updating them.
     */
    private boolean legendUpdatePending = false;

    /**
     * Role objects compared in isAxisRole to decide whether a role change must hold layout off
     * while the cells are updated.
     */
    private SILKNumber xRole = null;
    private SILKNumber yRole = null;

    private SILKNumber categoryRole = null;
    private SILKNumber responseRole = null;

    private SILKNumber statTypeRole = null;
    private SILKNumber freqRole = null;

    /**
     * Colour mapper whose RangeMerged events rebuild the legends; synchColorRamp moves the
     * listener when the first cell's colour ramp changes.
     */
    private ColorMapper colorMapper = null;

    /**
     * Set while the lattice itself changes roles, properties or legends, so that propertyChange
     * skips the legend rebuild those changes would otherwise trigger.
     */
    private boolean ignoreColorMapperEvents = false;

    //flag to specify if lattice cells can be viewed/re-launched as viewports
    private boolean canViewport = false;

    //flag to indicate whether lattice cell viewports can support
    //viewport zooming
    private boolean chartSupportsZoom = false;
    /**
     * Whether cells show viewport scroll bars; copied into each new cell and switched by
     * updateViewport.
     */
    private boolean isViewportScrollEnabled = false;

    /**
     * Data id passed to a cell's getSupportedRoles: "Links" for constellation cells, null for
     * every other type.
     */
    private Object dataId = null;

    /**
     * Sets up everything that needs no data: messages, defaults, an empty trellis holding a
     * no-data label, the colour scheme, UNION equalization on all three axes, the two lattice
     * roles and the dimensions equalizeAxes walks. The data-bound constructors call this first and
     * then initialize.
     */
    public LatticeComponent()
    {
        super();

        // The bundle has to be loaded before the message lookups below and before createTrellis,
        // which labels the placeholder cell from it.
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
        legendBuilder = new LegendBuilder();
        legendBuilder.setEnableSelections(false);

        msg1 = ResourceLoader.getResourceString(rb,
            "LatticeComponent.Message.ByVarMsg.fmt.txt", "{0} = {1}");
        msg2 = ResourceLoader.getResourceString(rb,
            "LatticeComponent.Message.NObs.fmt.txt",
            "nobs = {0,number,integer} out of {1,number,integer}");

        latticeDefaults = new LatticeDefaults();

        // Only a positive configured limit replaces the static default of 100.
        if (latticeDefaults.byVariableValueLimit > 0)
        {
            BY_VARIABLE_VALUE_LIMIT = latticeDefaults.byVariableValueLimit;
        }

        globalDefaults = new GlobalDefaults();

        componentType = SCATTER; //default is scatter chart

        properties = new Hashtable();

        vGap = 4;
        hGap = 4;

        // hGap and vGap must be set first, since createTrellis copies them into the new
        // TrellisLayout.
        createTrellis();

        // With no layout manager the lattice is positioned explicitly, from graphLayout's chart
        // area, in addNotify, doResize and after every legend layout.
        setLayout(null);
        add(lattice);

        setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));

        xEqualizationType = UNION;
        yEqualizationType = UNION;
        zEqualizationType = UNION;

        variables = new String[NUMBER_LATTICE_ROLES];

        roles = Roles.getInstance(null);
        myRoles = new Object[NUMBER_LATTICE_ROLES];

        myRoles[0] = roles.getRoleObject("ROLE_LATTICE_X");
        myRoles[1] = roles.getRoleObject("ROLE_LATTICE_Y");


        //store role names here for engine
        engRoles = new Object[NUMBER_LATTICE_ROLES];
        engRoles[0] = "Lattice-X";
        engRoles[1] = "Lattice-Y";


        // Dimensions equalizeAxes visits, in order: 1 for X, 2 for Y, 3 for Z.
        dimensions = new Vector();
        dimensions.addElement(new Integer(1));
        dimensions.addElement(new Integer(2));
        dimensions.addElement(new Integer(3));

        externalXAxes = new ArrayList();
        externalYAxes = new ArrayList();

        xRole = roles.getRoleObject("ROLE_X");
        categoryRole = roles.getRoleObject("ROLE_CATEGORY");


        yRole = roles.getRoleObject("ROLE_Y");
        responseRole = roles.getRoleObject("ROLE_RESPONSE");

        statTypeRole = roles.getRoleObject("ROLE_STATISTIC_TYPE");
        freqRole = roles.getRoleObject("ROLE_FREQUENCY");

        propertyMulticasters = new Hashtable();

    }

    /**
     * Constructor for categorical bar-like graph.
     * @param compType component type
     * @param source source data frame object
     * @param categry category variable
     * @param resp response variable
     * @param primaryByVar primary-by variable
     * @param secondaryByVar secondary by variable
     * @param grp group variable
     * @param numDiv number of divisions around
     */
    public LatticeComponent(int compType, Object source,
                            String categry, String resp, String primaryByVar,
                            String secondaryByVar, String grp, int numDiv)
    {
        this();

        category = categry;
        response = new String[1];

        // A histogram takes resp as its y variable and leaves response[0] null; every other type
        // uses resp as its single response.
        if (compType == HISTOGRAM)
        {
            yVariable = resp;
        }
        else
        {
            response[0] = resp;
        }

        // A secondary by variable makes a two-variable grid, primary values down the rows and
        // secondary values across the columns. With one by variable and the field's default
        // ROW_MAJOR, the primary variable becomes the column variable, so its values run across.
        if (secondaryByVar != null)
        {
            row = primaryByVar;
            primaryByVariable = primaryByVar;
            col = secondaryByVar;
            secondaryByVariable = secondaryByVar;

            type = COL_MAJOR;
        }
        else if (type == ROW_MAJOR)
        {
            col = primaryByVar;
            primaryByVariable = primaryByVar;
            row = null;
            secondaryByVariable = null;
        }
        else if (type == COL_MAJOR)
        {
            row = primaryByVar;
            primaryByVariable = primaryByVar;
            col = null;
            secondaryByVariable = null;
        }

        group = grp;
        // The requested division count is stored only for a one-variable lattice; a two-variable
        // grid is always sized by both value counts.
        if (col == null || row == null)
        {
            numDivisions = numDiv;
        }
        // Binds the data and sizes the grid; cells are created later by createByVariableLattice or
        // rebuildLattice.
        initialize(compType, source);
    }

    /**
     * Constructor.
     */
    public LatticeComponent(int compType, Object source,
                            String category, String response, String primaryByVar,
                            String secondaryByVar, String grp)
    {
        this(compType, source, category, response, primaryByVar,
             secondaryByVar, grp, -1);
    }

    /**
     * Constructor.
     */
    public LatticeComponent(int compType, Object source,
                            String category, String response, String primaryByVar,
                            String secondaryByVar)
    {
        this(compType, source, category, response, primaryByVar,
             secondaryByVar, null, -1);
    }

    /**
     * Constructor for categorical bar-like graph.
     * @param compType component type
     * @param source source dataframe object
     * @param categry category variable
     * @param resp response variables
     * @param primaryByVar primary by variable
     * @param secondaryByVar secondary by variable
     * @param grp group variable
     * @param numDiv number of divisions around
     */
    public LatticeComponent(int compType, Object source,
                            String categry, String [] resp, String primaryByVar, String secondaryByVar,
                            String grp, int numDiv)
    {
        this();

        category = categry;

        //a histogram takes its first variable as the y variable
        //instead of as a response
        if (compType != HISTOGRAM)
        {
            // The response names are copied into a new array, so later changes to the caller's
            // array do not reach the lattice; a null array still leaves one null slot for
            // setResponseVariable to fill.
            if (resp != null)
            {
                response = new String[resp.length];

                for (int i = 0; i < resp.length; i++)
                {
                    response[i] = resp[i];
                }
            }
            else
            {
                response = new String[1];
                response[0] = null;
            }
        }
        else
        {
            response = new String[1];
            if (resp != null)
            {
                yVariable = resp[0];
            }
        }

        // Same placement as the single-response constructor: two by variables give a row-by-column
        // grid, one gives a run of columns.
        if (secondaryByVar != null)
        {
            row = primaryByVar;
            primaryByVariable = primaryByVar;
            col = secondaryByVar;
            secondaryByVariable = secondaryByVar;

            type = COL_MAJOR;
        }
        else if (type == ROW_MAJOR)
        {
            col = primaryByVar;
            primaryByVariable = primaryByVar;
            row = null;
            secondaryByVariable = null;
        }
        else if (type == COL_MAJOR)
        {
            row = primaryByVar;
            primaryByVariable = primaryByVar;
            col = null;
            secondaryByVariable = null;
        }
        group = grp;
        if (col == null || row == null)
        {
            numDivisions = numDiv;
        }
        initialize(compType, source);
    }

    /**
     * Constructor.
     */
    public LatticeComponent(int compType, Object source,
                            String category, String [] response, String primaryByVar,
                            String secondaryByVar, String grp)
    {
        this(compType, source, category, response, primaryByVar,
             secondaryByVar, grp, -1);
    }

    /**
     * Constructor.
     */
    public LatticeComponent(int compType, Object source,
                            String category, String [] response, String primaryByVar, String secondaryByVar)
    {
        this(compType, source, category, response, primaryByVar,
             secondaryByVar, null, -1);
    }

    /**
     * Constructor for categorical bar-like graph.
     */
    public LatticeComponent(int compType, Object source,
                            String categry, String resp, String byVar, String grp,
                            int dir, int numDiv)
    {
        this();

        category = categry;
        response = new String[1];

        if (compType == HISTOGRAM)
        {
            yVariable = resp;
        }
        else
        {
            response[0] = resp;
        }

        group = grp;

        // dir picks where the single by variable's values go: ROW_MAJOR spreads them across
        // columns, any other value runs them down rows.
        type = dir;
        if (type == ROW_MAJOR)
        {
            col = byVar;
            primaryByVariable = byVar;
        }
        else
        {
            row = byVar;
            primaryByVariable = byVar;
        }

        numDivisions = numDiv;
        initialize(compType, source);
    }

    /**
     * Constructor.
     */
    public LatticeComponent(int compType, Object source,
                            String category, String response, String byVar, int dir,
                            int numDiv)
    {
        this(compType, source, category, response, byVar, null, dir, numDiv);
    }

    /**
     * Constructor.
     */
    public LatticeComponent(int compType, Object source,
                            String category, String response, String byVar, int dir)
    {
        this(compType, source, category, response, byVar, null, dir, -1);
    }

    /**
     * Constructor.
     */
    public LatticeComponent(int compType, Object source,
                            String category, String response, String byVar)
    {
        this(compType, source, category, response, byVar, null, ROW_MAJOR, -1);
    }

    /**
     * Constructor for categorical bar-like graph.
     */
    public LatticeComponent(int compType, Object source,
                            String categry, String [] resps, String byVar, String grp,
                            int dir, int numDiv)
    {
        this();

        category = categry;

        //a histogram takes its first variable as the y variable
        //instead of as a response
        if (compType != HISTOGRAM)
        {
            if (resps != null)
            {
                response = new String[resps.length];

                for (int i = 0; i < resps.length; i++)
                {
                    response[i] = resps[i];
                }
            }
            else
            {
                response = new String[1];
                response[0] = null;
            }
        }
        else
        {
            response = new String[1];
            if (resps != null)
            {
                yVariable = resps[0];
            }
        }

        group = grp;

        // As in the single-response version, ROW_MAJOR makes the by variable the column variable
        // and anything else makes it the row variable.
        type = dir;
        if (type == ROW_MAJOR)
        {
            col = byVar;
            primaryByVariable = byVar;
        }
        else
        {
            row = byVar;
            primaryByVariable = byVar;
        }

        numDivisions = numDiv;
        initialize(compType, source);
    }

    /**
     * Constructor.
     */
    public LatticeComponent(int compType, Object source,
                            String category, String [] response, String byVar,
                            int dir, int numDiv)
    {
        this(compType, source, category, response, byVar, null, dir, numDiv);
    }

    /**
     * Constructor.
     */
    public LatticeComponent(int compType, Object source,
                            String category, String [] response, String byVar, int dir)
    {
        this(compType, source, category, response, byVar, null, dir, -1);
    }

    /**
     * Constructor.
     */
    public LatticeComponent(int compType, Object source,
                            String category, String [] response, String byVar)
    {
        this(compType, source, category, response, byVar, null, ROW_MAJOR, -1);
    }

    /**
     * Initialize the component for data attached.
     * @param compType type of chart to use
     * @param source the data source reference 
     */
    public void initialize(int compType, Object source)
    {
        setComponentType(compType);
        dataSource = source;
        filter = FilterFactory.getDataSourceFilter(dataSource);
        // The lattice listens to the whole-data filter for data changes; createByVariableLattice
        // drops this listener while it probes cell clauses on the same filter.
        filter.addDataFilterListener(this);

        // Reads the distinct by values and sets rows, columns and componentInCell. It returns
        // early, leaving the previous sizes, when the data source or filter is missing or a by
        // variable is not in the data.
        computeNumberOfCharts();

        // variables[0] holds the Lattice-X (column) variable and variables[1] the Lattice-Y (row)
        // variable, the layout that getVariable and setByVariable expect.
        if (secondaryByVariable != null)
        {
            variables[0] = secondaryByVariable;
            variables[1] = primaryByVariable;
        }
        else if (type == ROW_MAJOR)
        {
            variables[0] = primaryByVariable;
            variables[1] = null;
        }
        else if (type == COL_MAJOR)
        {
            variables[0] = null;
            variables[1] = primaryByVariable;
        }
    }

    /**
     * Called when the component has become displayable.
     * Get the parent frame, set up the trellis, and enable layout.
     */
    public void addNotify()
    {
        super.addNotify();

        // Get our parent Frame
        Container con = getParent();
        // Walks up the container chain; parentFrame stays null when no ancestor is a Frame.
        while (con != null && !(con instanceof Frame))
        {
            con = con.getParent();
        }
        parentFrame = (Frame) con;

        if (lattice != null)
        {
            // The lattice is placed in graphLayout's chart area.
            lattice.setBounds(graphLayout.getChartArea());
        }

        doEqualization();
        updateLegends(true);

        if (lattice != null)
        {
            // Balances a disableLayout from an earlier build; enableLayout does nothing when no
            // disable is outstanding.
            enableLayout();
        }
    }

    /**
     * Called when the component is being resized.
     * @param compWidthIn the new width
     * @param compHeightIn the new height
     */
    protected void doResize(int compWidthIn, int compHeightIn)
    {
        if ((compWidthIn == compWidth) && (compHeightIn == compHeight))
        {
            //size unchanged, nothing to do
            return;
        }
        super.doResize(compWidthIn, compHeightIn);
        // Both setLatticeSize and the bounds call below place the lattice in the new chart area.
        // verifySize then derives the cell size that header fonts are scaled from, so it has to
        // run before updateCellHeaderFontSize.
        setLatticeSize();

        if (lattice != null)
        {
            lattice.setBounds(graphLayout.getChartArea());
        }

        // dispose sets cellSize to null; a new one is made so verifySize has somewhere to write.
        if (cellSize == null)
        {
            cellSize = new Dimension(0, 0);
        }

        verifySize();
        updateCellHeaderFontSize();

        setAxesFontHeights(compWidthIn, compHeightIn);
        // External axes are laid out last, since their value labels depend on the cell sizes just
        // set.
        layoutExternalAxes();
    }

    /**
     * Force a layout of the external axes.
     */
    private void layoutExternalAxes()
    {
        // Runs only when shared outer axes are shown and at least one direction is visible; each
        // existing column axis and row axis is relaid and recomputed, and empty axis slots are
        // skipped.
        if (showExternalAxes && (xAxesVisible || yAxesVisible))
        {
            //layout first....if we don't, we can't recompute correctly.
            lattice.doLayout();

            //now, recompute the axes since we've doLayout'ed
            AxisComponent axis;
            if (xAxesVisible)
            {
                for (int i = 0; i < columns; i++)
                {
                    axis = (AxisComponent) lattice.getColumnAxis(i, true);

                    if (axis != null)
                    {
                        axis.layoutValueLabels(null);
                        axis.recompute();
                    }
                }
            }

            if (yAxesVisible)
            {
                for (int i = 0; i < rows; i++)
                {
                    axis = (AxisComponent) lattice.getRowAxis(i, true);

                    if (axis != null)
                    {
                        axis.layoutValueLabels(null);
                        axis.recompute();
                    }
                }
            }

            revalidate();
        }
    }

    /**
     * Called when the component is removed from display.
     * Disable layout and hide the toolbar.
     */
    public void removeNotify()
    {
        // Layout is disabled before the superclass removal, and the floating toolbar is hidden
        // because the component it serves is leaving the display.
        if (lattice != null)
        {
            disableLayout();
        }
        super.removeNotify();
        if (toolbar != null)
        {
            toolbar.setVisible(false);
        }
    }


    /**
     * Draw the Lattice for the component.
     * @param g The graphics object to paint into.
     */
    public void paintComponent(Graphics g)
    {
        //legends are updated here before painting
        if (legendUpdateRequired())
        {
            // Legend sizes change the chart area, so the layout is redone and the lattice
            // repositioned before anything is drawn.
            graphLayout.doLayout(this);

            if (lattice != null)
            {
                lattice.setBounds(graphLayout.getChartArea());
            }

            enableLayout();
        }

        Color c = getBackground();

        // A style's Backfill colour replaces the component background for the fill.
        if (style != null)
        {
            c = style.getFillStyleElement("Backfill").getFillColor();
        }

        g.setColor(c);
        // Fills the whole component area; the superclass and the lattice paint on top of it.
        g.fillRect(getBounds().x, getBounds().y, compWidth, compHeight);

        super.paintComponent(g);

        if ((ui == null) && (lattice != null))
        {
            // without a UI delegate the lattice has to be painted directly
            lattice.paintComponent(g);
        }

        // Titles, legends and the highlight are drawn last so they sit above the cells.
        graphLayout.draw(g);
        graphLayout.drawHighlight(g);
    }

    /**
     * Initial the trellis that is the prime component for this lattice component.
     */
    public void createTrellis()
    {
        // Each rebuild calls this for a fresh plot and layout, so no cell, header or axis of the
        // previous grid survives.
        lattice = new TrellisPlot();

        layout = new TrellisLayout();
        layout.setGridHGap(hGap);
        layout.setGridVGap(vGap);

        lattice.setLayout(layout);

        // Mouse events on the plot itself, such as in the gaps between cells, also reach the
        // lattice's handlers.
        lattice.addMouseListener(this);

        JLabel label = new JLabel(ResourceLoader.getResourceString(rb,
            "LatticeComponent.Error.NoChartData.txt", "No chart data"), JLabel.CENTER);
        // Placeholder in the single starting cell until createByVariableLattice fills the grid or
        // replaces it with an error label.
        lattice.addCellItem(0, 0, label);

        lattice.setRowScrollBarPolicy(0);
        lattice.setColumnScrollBarPolicy(0);
    }


    /**
     * Invalid lat var label
     */
    private JLabel invalidVarLabel = new JLabel(ResourceLoader.getResourceString(rb,
        "LatticeComponent.Error.InvalidVariableValues.txt", "Invalid variable values!"),
            JLabel.CENTER);



	/**
	 * True only while createByVariableLattice applies a cell clause to the shared filter;
	 * dataFilterChanged ignores every event during that window.
	 */
	private boolean blockDataEvents = false;
	/**
	 * The lattice's user clause, without any cell restriction; buildWhereClause appends it to each
	 * cell's clause and applyWhereClause keeps it current.
	 */
	private String currentWhereClause = null;

	/**
	 * Fills the grid sized by computeNumberOfCharts with one chart per non-empty cell and returns
	 * true. It returns false without building when there is no filter, the by variables are
	 * invalid, or no by values were found, leaving an explanatory label in cell (0, 0). It adds
	 * rows and columns to the trellis's single starting cell, so it expects a fresh trellis such
	 * as rebuildLattice provides.
	 */
	public boolean createByVariableLattice()
	{
		if( this.filter == null )
			return false;

		// if var changes make sure we clean out old one
		legendBuilder.removeAllCharts();
		// Legends are rebuilt from the new cells later, so the old ones come off the layout first.
		removeLegends();

		// A missing primary by variable is treated like an unknown one and shows the
		// invalid-values label.
		if( primaryByVariable == null )
			invalidVariableAssignment = true;

		if( invalidVariableAssignment )
		{
			lattice.addCellItem(0, 0, invalidVarLabel);
			return false;
		}
		// Zero rows or columns means getUniqueValues found no values for a by variable.
		if( rows == 0 || columns == 0 )
		{
			lattice.addCellItem(0, 0, new JLabel(ResourceLoader.getResourceString(
					rb,"LatticeComponent.Error.NoChartData.txt",
					"No chart data"), JLabel.CENTER));
			return false; // must have zero obs
		}

		// Add rows and columns
		for( int cntr = columns; --cntr > 0; )
			lattice.addColumn();

		// The trellis starts with one row and one column, so the pre-decrement loops add columns -
		// 1 columns and rows - 1 rows; a 3 by 2 grid gets two added columns and one added row.
		for( int cntr = rows; --cntr > 0; )
			lattice.addRow();

		setLatticeSize();

		// verifySize recomputes cellSize for the new row and column counts; createStripLabel below
		// derives header font sizes from it.
		verifySize();


		// During a rebuild the caller already holds layout disabled, so only a standalone call
		// suspends it here; the matching enableLayout comes near the end.
		if(! this.rebuilding)
			disableLayout(); // speed drawing

		int r = -1;
		int c = -1;
		int nobs = 0;

		// Turn off data listening to avoid repeats
		filter.removeDataFilterListener(this);
		// Collects every cell that accepts properties; the list is handed to legendBuilder after
		// the loops so the legends cover all cells.
		Vector charts = new Vector();

		// Two-variable lattice: cell (r, c) shows primary value r and secondary value c, and
		// components is filled row-major.
		if( col != null && row != null )
		{
			// 2-D lattice
			components = new JComponent[primaryByVariableValues.length*secondaryByVariableValues.length];
			// Sized by the two value counts, which equal rows and columns here because
			// computeNumberOfCharts set them from those counts.
			whereClauses = new String[primaryByVariableValues.length*secondaryByVariableValues.length];

			for( r = 0; r < rows; r++ )
			{
				for( c = 0; c < columns; c++ )
				{
					// The clause already carries currentWhereClause, since buildWhereClause
					// appends it.
					String whereClause = buildWhereClause(primaryByVariableValues[r], secondaryByVariableValues[c]);
					// The shared filter is switched to the cell's clause only to count the cell's
					// observations, with data events blocked meanwhile.
					blockDataEvents = true;

					// After a rebuild the filter holds the user's clause, so that clause is
					// combined with the cell clause for the count and then put back; on a first
					// build the cell clause is applied alone and the filter cleared again after
					// counting.
					if(secondCall && currentWhereClause != null)
					{
						// do additive filtering
						StringBuffer sb = new StringBuffer();
						sb.append("(");
						sb.append(currentWhereClause);
						sb.append(")");
						sb.append(" & ");
						sb.append(whereClause);
						filter.applyWhereClause(sb.toString(), true);
						nobs = filter.getNumberObservations(null);
						filter.applyWhereClause(currentWhereClause, true);
					}
					else
					{
						filter.applyWhereClause(whereClause, true);
						nobs = filter.getNumberObservations(null);
						filter.applyWhereClause(null, true);
					}

					blockDataEvents = false;
					JComponent comp;
					// Only combinations that contain data get a chart; empty ones keep a blank
					// label and a false componentInCell entry, which print and
					// areByVariableValuesConsistent rely on.
					if( nobs > 0 )
					{
						// Row-major index: with 4 columns, cell (2, 1) is component 2 * 4 + 1 = 9.
						int index = (r * columns) + c;
						components[index] = createComponent(componentType, primaryByVariableValues[r], secondaryByVariableValues[c]);
						// The stored clause leaves out the user clause so applyWhereClause can put
						// a new one in front of it.
						whereClauses[index] = buildCellWhereClause(primaryByVariableValues[r], secondaryByVariableValues[c]);
						comp = components[index];
						componentInCell[r][c] = true;

						if( showComponentBorder )
							comp.setBorder(this.border); // set each one's border

						// The lattice receives each cell's mouse events, so a double click focuses
						// that cell and a popup trigger opens the lattice menu with that cell as
						// target.
						components[index].addMouseListener(this);
						components[index].addMouseMotionListener(this);

						if(components[index] instanceof GraphInterface)
						{
							GraphInterface gi = (GraphInterface)components[index];
							gi.enablePopup(false); // turn off popups on sub items
							if( this.toolbar != null && toolbar.isVisible() )
								gi.setActionMode(this.getActionMode()); // apply current toolbar action mode
						}

						if(components[index] instanceof PropertyInterface)
						{
							PropertyInterface pi = (PropertyInterface)components[index];

							// we're the ones who want legends -- turn off sub legend
							pi.setPropertyValue(GraphPropertyInterface.GRAPH_CREATE_LEGENDS, Boolean.FALSE);
							pi.setPropertyValue(GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE, new Boolean(this.isViewportScrollEnabled)); // copy viewport scroll setting to sub chart
							// Applies the queued legend and scroll-bar settings to the cell before
							// it is placed in the grid.
							pi.applyPropertyChanges();
							charts.add(components[index]);
						}
					}
					else
					{
						// A blank placeholder still forwards mouse events, so the popup also opens
						// over empty cells.
						comp = new JLabel();
						componentInCell[r][c] = false;
						comp.addMouseListener(this);
					}

					lattice.addCellItem(r, c, comp);
					// Headers show the formatted value, with NaN shown as a dot; the raw value is
					// what built the cell's clause.
					Object val1 = replaceWithMissingNotation(getFormattedValue(primaryByVariable, primaryByVariableValues[r]));
					Object val2 = replaceWithMissingNotation(getFormattedValue(secondaryByVariable, secondaryByVariableValues[c]));

					// Header slots of a two-variable cell: 0 for the row value, 1 for the column
					// value, 2 for the observation count.
					if(internalCellHeaders)
					{
						String result = getByVarText(primaryByVariable, val1, msg1);
						// The row index and the number of row values set the highlighted band of
						// the strip: value 1 of 4 covers 25% to 50% of its width.
						StripLabel label1 = createStripLabel(result, r, primaryByVariableValues.length, cellHeaderColor1);
						result = getByVarText(secondaryByVariable, val2, msg1);
						StripLabel label2 = createStripLabel(result, c, secondaryByVariableValues.length, cellHeaderColor2);
						lattice.addCellHeader(r, c, 0, label1);
						lattice.addCellHeader(r, c, 1, label2);

						// filter on parent whereclause
						Object[] args = {new Integer(nobs), new Integer(filter.getNumberObservations(null))};
						// The count text is built even when hidden; with the default pattern it
						// reads like "nobs = 12 out of 200".
						result = MessageFormat.format(msg2, args);
						if(showNumObs)
						{
							StripLabel label3 = createStripLabel(result, -1, -1, cellHeaderColor3);
							lattice.addCellHeader(r, c, 2, label3);
						}
					}
				}
			}
		}
		else
		{
			this.internalCellHeaders = true; // only support internal cell headers for single by var lattices

			// 1-D lattice

			components = new JComponent[primaryByVariableValues.length];
			// One-variable lattice: every value exists in the data, so every value gets a chart;
			// type decides its grid position.
			whereClauses = new String[primaryByVariableValues.length];

			int cntr = 0;

			for( ; cntr < primaryByVariableValues.length; cntr++ )
			{
				// create using original values -- components might use numeric values, not formatted vals
				components[cntr] = createComponent(componentType, primaryByVariableValues[cntr], null);
				whereClauses[cntr] = buildCellWhereClause(primaryByVariableValues[cntr], null);

				if(this.showComponentBorder)
					components[cntr].setBorder(border);

				components[cntr].addMouseListener(this);
				components[cntr].addMouseMotionListener(this);

				if(components[cntr] instanceof GraphInterface)
				{
					GraphInterface gi = (GraphInterface)components[cntr];
					gi.enablePopup(false); // turn off popups on sub items

					if( this.toolbar != null && toolbar.isVisible() )
						gi.setActionMode(this.getActionMode()); // apply current toolbar action mode
				}

				if(components[cntr] instanceof PropertyInterface)
				{
					PropertyInterface pi = (PropertyInterface)components[cntr];
					pi.setPropertyValue(GraphPropertyInterface.GRAPH_CREATE_LEGENDS, Boolean.FALSE);
					pi.setPropertyValue(GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE, new Boolean(this.isViewportScrollEnabled));  // copy viewport scroll setting to sub chart
					pi.applyPropertyChanges();
					charts.add(components[cntr]);
				}

				// The count comes from the cell's own filter, which already carries the cell
				// clause; table cells expose that filter through their own type.
				if( componentType == TABLE ) // table component
					nobs = ((JTableComponent)components[cntr]).getFilter().getNumberObservations(null);
				else
					nobs = ((GraphInterface)components[cntr]).getFilter().getNumberObservations(null);

				// Example with 7 values in a 3 by 3 grid: value 5 lands at (1, 2) row-major but at
				// (2, 1) column-major, while value 4 lands at (1, 1) either way.
				if(type == COL_MAJOR)
				{
					r = cntr%rows;
					c = cntr/rows;
				}
				else
				{
					r = cntr/columns;
					c = cntr%columns;
				}

				lattice.addCellItem(r, c, components[cntr]);

				Object val1 = replaceWithMissingNotation(getFormattedValue(primaryByVariable, primaryByVariableValues[cntr]));

				if(internalCellHeaders)
				{
					String result = getByVarText(primaryByVariable, val1, msg1);
					StripLabel label1 = createStripLabel(result, cntr, primaryByVariableValues.length, cellHeaderColor1);
					lattice.addCellHeader(r, c, 0, label1);
					// filter on parent whereclause
					Object[] args = {new Integer(nobs), new Integer(filter.getNumberObservations(null))};
					result = MessageFormat.format(msg2, args);

					if(showNumObs)
					{
						StripLabel label2 = createStripLabel(result, -1, -1, cellHeaderColor3);
						// In a one-variable lattice the count goes in slot 1, since there is no
						// column value to occupy it.
						lattice.addCellHeader(r, c, 1, label2);
					}
				}
				componentInCell[r][c] = true;

			}

			// Grid positions past the last value, which exist when the grid is not full, get blank
			// labels; 7 values in a 3 by 3 grid leave positions 7 and 8 blank.
			for( ; cntr < rows*columns; cntr++ )
			{
				JComponent comp = new JLabel();
				comp.addMouseListener(this);
				if(type == COL_MAJOR)
				{
					lattice.addCellItem(cntr%rows, cntr/rows, comp);
					componentInCell[cntr%rows][cntr/rows] = false;
				}
				else
				{
					lattice.addCellItem(cntr/columns, cntr%columns, comp);
					componentInCell[cntr/columns][cntr%columns] = false;
				}
			}
		}

		// Outside headers only occur in two-variable lattices, since the one-variable branch
		// forces internal headers.
		if(! internalCellHeaders)
		{
			addExternalHeaders();
		}

		legendBuilder.addCharts(charts);


		// don't add legends while rebuilding
		if(! this.rebuilding)
		{
			setComponentLegendsVisible(false); // disable sub legends
			updateLegends(true);
		}
		// Value counts, external axes and equalization all need every cell, so they run after the
		// loops.
		setValueCounts();

		// External axes need the cells to exist, because each axis is registered with the charts
		// in its row or column.
		if( this.externalAxes )
			setupExternalAxes(false);

		doEqualization();

		// Turn data listening back on
		filter.addDataFilterListener(this);
		// The cells are new, so colours, borders and header highlights are applied again.
		applyColorScheme();

		if(! this.rebuilding )
			enableLayout(); // turn on drawing

		// Axis fonts are scaled only once the component has a size; before that, addNotify and
		// doResize take care of it.
		if(compWidth > 0 && compHeight > 0)
			setAxesFontHeights(compWidth, compHeight); // set axes font heights of sub components

		// Tells every cell whether its response sort may be disabled under the current
		// equalization and axis setup.
		setupResponseSort();
		return true;
	}

	/**
	 * Puts by-value labels in the lattice's row and column header areas instead of in each cell.
	 * With Lattice-Y assigned, primary values label the rows in vertical text and secondary values
	 * the columns; otherwise primary values label the columns. The raw values' text is used, not
	 * the formatted values.
	 */
	private void addExternalHeaders()
	{
		if(lattice == null || primaryByVariableValues == null) return;

		// Does nothing while headers are internal; setInternalCellHeaders changes the flag before
		// calling this.
		if( this.internalCellHeaders ) return;

		boolean latticeYRoleSet = getVariable(this.myRoles[1]) != null;
		Font font = this.style.getTextStyleElement("LabelText").getFont();

		if(latticeYRoleSet)
		{
			for( int cntr = 0; cntr < rows; cntr++ )
			{
				String txt = getByVarText(primaryByVariable, primaryByVariableValues[cntr].toString(), this.msg1);
				JLabel l = new JVerticalLabel(txt, false);
				l.setFont(font.deriveFont(computeStripLabelFontSize(l)));
				l.setForeground(labelColor);
				lattice.addRowHeader(cntr, l);
			}

			if( this.secondaryByVariableValues != null )
			{
				for( int cntr = 0; cntr < columns; cntr++ )
				{
					String txt = getByVarText(secondaryByVariable, secondaryByVariableValues[cntr].toString(), this.msg1);
					JLabel l = new JLabel(txt, JLabel.CENTER);
					l.setFont(font.deriveFont(computeStripLabelFontSize(l)));
					l.setForeground(labelColor);
					lattice.addColumnHeader(cntr, l);
				}
			}
		}
		else
		{
			for( int cntr = 0; cntr < columns; cntr++ )
			{
				String txt = getByVarText(primaryByVariable, primaryByVariableValues[cntr].toString(), this.msg1);
				JLabel l = new JLabel(txt, JLabel.CENTER);
				l.setFont(font.deriveFont(computeStripLabelFontSize(l)));
				l.setForeground(labelColor);
				lattice.addColumnHeader(cntr, l);
			}
		}

	}

	/**
	 * Called after internalCellHeaders has been set true, so it acts only in that state and clears
	 * every row and column header.
	 */
	private void removeExternalHeaders()
	{
		if(lattice == null) return;

		if(internalCellHeaders)
		{
			for(int i = 0; i < rows; i++)
			{
				lattice.removeRowHeader(i);
			}
			for(int i = 0; i < columns; i++)
			{
				lattice.removeColumnHeader(i);
			}
		}
	}

	/**
	 * Rebuilds the per-cell header strips, with the same slots and counts as
	 * createByVariableLattice, when switching back from outside headers.
	 */
	private void addInternalHeaders()
	{
		if(lattice == null || primaryByVariableValues == null) return;
		if(! internalCellHeaders) return;

		Font font = this.style.getTextStyleElement("LabelText").getFont();
		String result = null;

		if(primaryByVariable != null && secondaryByVariable != null)
		{
			for(int i = 0; i < rows; i++)
			{
				for(int j = 0; j < columns; j++)
				{
					result = getByVarText(primaryByVariable, primaryByVariableValues[i], msg1);
					StripLabel label1 = createStripLabel(result, i, primaryByVariableValues.length, cellHeaderColor1);
					label1.setFont(font.deriveFont(computeStripLabelFontSize(label1)));
					label1.setForeground(labelColor);
					lattice.addCellHeader(i, j, 0, label1);

					result = getByVarText(secondaryByVariable, secondaryByVariableValues[j], msg1);
					StripLabel label2 = createStripLabel(result, j, secondaryByVariableValues.length, cellHeaderColor2);
					label2.setFont(font.deriveFont(computeStripLabelFontSize(label2)));
					label2.setForeground(labelColor);
					lattice.addCellHeader(i, j, 1, label2);

					// Counts come from each cell's own filter; positions holding a blank label
					// instead of a chart show zero.
					int index = (i * columns) + j;

					int nobs = 0;

					if(components[index] instanceof ComponentInterface)
					{
						ComponentInterface ci = (ComponentInterface)components[index]; // get interface to avoid special case
						DataFilterReadInterface dfri = ci.getFilter();
						nobs = dfri.getNumberObservations(-1); // get without class level filtering
					}

					// applied where clause to parent filter to get total
					Object[] args = {new Integer(nobs), new Integer(this.filter.getNumberObservations(null))};
					result = MessageFormat.format(msg2, args);

					if(showNumObs)
					{
						StripLabel label3 = createStripLabel(result, -1, -1, cellHeaderColor3);
						label3.setFont(font.deriveFont(computeStripLabelFontSize(label3)));
						label3.setForeground(labelColor);
						lattice.addCellHeader(i, j, 2, label3);
					}
				}
			}
		}
		else
		{
			for(int i = 0; i < primaryByVariableValues.length; i++)
			{
				int r = -1;
				int c = -1;
				int nobs = 0;

				if(type == COL_MAJOR)
				{
					r = i%rows;
					c = i/rows;
				}
				else
				{
					r = i/columns;
					c = i%columns;
				}

				result = getByVarText(primaryByVariable, primaryByVariableValues[i], msg1);
				StripLabel label1 = createStripLabel(result, i, primaryByVariableValues.length, cellHeaderColor1);
				lattice.addCellHeader(r, c, 0, label1);

				if(components[i] instanceof ComponentInterface)
				{
					ComponentInterface ci = (ComponentInterface)components[i]; // get interface to avoid special case
					DataFilterReadInterface dfri = ci.getFilter();
					nobs = dfri.getNumberObservations(-1); // get without class level filtering
				}

				// applied where clause to parent filter to get total
				Object[] args = {new Integer(nobs), new Integer(this.filter.getNumberObservations(null))};
				result = MessageFormat.format(msg2, args);

				if(showNumObs)
				{
					StripLabel label2 = createStripLabel(result, -1, -1, cellHeaderColor3);
					lattice.addCellHeader(r, c, 1, label2);
				}
			}
		}
	}

	/**
	 * Called after internalCellHeaders has been set false. Headers are removed from the highest
	 * slot down, so the slot numbers still to be removed stay valid.
	 */
	private void removeInternalHeaders()
	{
		if(lattice == null) return;
		if(internalCellHeaders) return;

		// remove cell headers -- count headers -- might have data header
		for(int i = 0; i < rows; i++)
		{
			for(int j = 0; j < columns; j++)
			{
				int numHdrs = layout.getCell(i, j).getNumHeaders(); // count headers
				for(int k = numHdrs-1; k >= 0; k--)
				{
					lattice.removeCellHeader(i, j, k);
				}
			}
		}
	}

	/**
	 * Builds header text. With the prefix on, the pattern is filled with the variable's
	 * description (or its name) and the value, giving e.g. "Region = East"; with it off only the
	 * value's text is returned, or null for a null value.
	 */
	private String getByVarText(Object byVariable, Object value, String msg)
	{
		if(showCellHeaderPrefix)
		{
			Object varInfo = (useVariableDescription) ? filter.getVariableDescription(byVariable) : byVariable;
			Object[] args = {varInfo, value};
			return MessageFormat.format(msg, args);
		}

		if(value != null)
		{
			return value.toString();
		}

		return null;
	}

	/**
	 * Gives every bar or histogram cell the same number of category slots, the same cluster-bar
	 * count and the same response-statistic labelling, so the cells line up; other chart types are
	 * left alone.
	 */
	private void setValueCounts()
	{
		int xCount = 0;
		int yCount = 0;
		int clusterBarCounter = -1;
		boolean showRespStatOnAxis = false;

		switch(componentType)
		{
			case BAR:
			case HISTOGRAM:
				// The largest actual count among the cells wins: cells with 3, 5 and 4 categories
				// all get 5 slots.
				if(this.equalizeValueCount)
				{
					if( components == null ) return;

					for( int i = 0; i < components.length; i++ )
					{
						if(components[i] instanceof PropertyInterface)
						{
							PropertyInterface p = (PropertyInterface)components[i];
							Object v1 = p.getPropertyValue(GraphPropertyInterface.GRAPH_X_ACTUAL_VALUE_COUNT);
							Object v2 = p.getPropertyValue(GraphPropertyInterface.GRAPH_Y_ACTUAL_VALUE_COUNT);
							Object tempClusterCount = p.getPropertyValue(BarPropertyInterface.ACTUAL_CLUSTER_BAR_COUNT);
							Object tempRespStat = p.getPropertyValue(BarPropertyInterface.SHOW_ACTUAL_RESPONSE_STAT_ON_AXIS);

							if( v1 instanceof Number )
							{
								xCount = Math.max(xCount, ((Number)v1).intValue());
							}

							if( v2 instanceof Number )
							{
								yCount = Math.max(yCount, ((Number)v2).intValue());
							}

							if( tempClusterCount instanceof Number )
							{
								clusterBarCounter = Math.max(clusterBarCounter, ((Number)tempClusterCount).intValue());
							}
							// Once any cell shows the response statistic on its axis, every cell
							// is told to.
							if( tempRespStat instanceof Boolean && !showRespStatOnAxis )
							{
								showRespStatOnAxis = ((Boolean)tempRespStat).booleanValue();
							}
						}
					}

				}

				// A user-set count larger than any cell's count still raises every cell; counts of
				// zero or less set nothing below.
				xCount = Math.max(xCount, this.xValueCount);
				yCount = Math.max(yCount, this.yValueCount);

				if( components != null )
				{
					for( int i = 0; i < components.length; i++ )
					{
						if(components[i] instanceof PropertyInterface)
						{
							PropertyInterface p = (PropertyInterface)components[i];

							p.setPropertyValue(BarPropertyInterface.SHOW_USER_RESPONSE_STAT_ON_AXIS, showRespStatOnAxis);

							if( xCount > 0 )
							{
								p.setPropertyValue(GraphPropertyInterface.GRAPH_X_VALUE_COUNT, new Integer(xCount));
							}

							if( yCount > 0 )
							{
								p.setPropertyValue(GraphPropertyInterface.GRAPH_Y_VALUE_COUNT, new Integer(yCount));
							}

							if( clusterBarCounter > 0 )
							{
								p.setPropertyValue(BarPropertyInterface.CLUSTER_BAR_COUNT, clusterBarCounter);
							}
							p.applyPropertyChanges();
						}
					}
				}
				break;
		}
	}



	/**
	 * Sets up the external axes of this lattice plot, one for each row and one for each column.
	 */
	private void setupExternalAxes(boolean validateLayout) {
		// Pie and table lattices have no axes.
		if ((componentType == PIE) || (componentType == TABLE)) {
			return;
		}
		else if (components == null) {
			return;
		}

		// With external axes off, every cell gets its own axes back.
		if (!this.externalAxes) {
			this.showExternalAxes = false;
			displayInternalAxes(true);
			return;
		}

		// A single chart keeps its own axes even when external axes are requested.
		if (components.length == 1) {
			// We're displaying one and only one chart so reset the external axes to false.
			this.showExternalAxes = false;
			//Enable inner axes for the single chart.
			displayInternalAxes(true);
			return;
		}

		this.showExternalAxes = true;

		AxisComponent tempAxis;

		RoleInterface r = null;
		Hashtable context = new Hashtable();
		// The first cell's axis settings are captured before the internal axes are hidden, and
		// copied onto the external axes near the end.
		Element xAxesXML = getInternalAxisStatgraphXML(0, context);
		Element yAxesXML = getInternalAxisStatgraphXML(1, context);
		displayInternalAxes(false);

		// The trellis is switched to external-axis alignment; displayInternalAxes switches it back
		// when internal axes return.
		layout.setExternalAxesAlignment(1);

		// r becomes the first cell that answers role questions; the discreteness tests below ask
		// it.
		for (int cntr = 0; cntr < components.length; cntr++) {
			if (components[cntr] != null) {
				if (r == null) {
					if (components[cntr] instanceof RoleInterface) {
						r = (RoleInterface)components[cntr];
            break;
          }
					continue;
        }
			}
		}

		// An axis is numeric unless its variable is non-numeric in the data or the cells treat its
		// role as discrete; with no response or no category assigned, that axis counts as numeric.
		boolean numericYAxis, numericXAxis;
		if (this.response != null ) {
    	if (this.response[0] != null) {
    		if (this.filter.isNumericVariable(this.response[0])
    				&& !r.isDiscrete(RoleInterface.ROLE_RESPONSE)) {
    			numericYAxis = true;
    		} else {
    			numericYAxis = false;
    		}
    	} else {
    		numericYAxis = true;
    	}
		} else {
  		numericYAxis = true;
		}
		if (this.category == null) {
			numericXAxis = true;
		} else if (this.filter.isNumericVariable(this.category)
      				&& !r.isDiscrete(RoleInterface.ROLE_CATEGORY)) {
			numericXAxis = true;
		} else {
			numericXAxis = false;
		}

		// Scatter and line cells position discrete values by their data rather than at equal
		// spacing, so equal spacing is turned off for a discrete response or category.
		boolean equalSpaceX = true;
		boolean equalSpaceY = true;
		if ((this.componentType == SCATTER) || (this.componentType == LINE)) {
			if ((this.response != null) && (this.response[0] != null)
					&& (r.isDiscrete(RoleInterface.ROLE_RESPONSE))) {
				equalSpaceY = false;
			}
			if ((this.category != null) && (r.isDiscrete(RoleInterface.ROLE_CATEGORY))) {
				equalSpaceX = false;
			}
		}

		//y-axes
		for (int j = 0; j < this.rows; j++) {
			// An AxisComponent already in the row's axis slot is reused and only re-initialized;
			// anything else there is removed and replaced by a new axis.
			Object obj = this.lattice.getRowAxis(j, true);
			if ((obj != null) && (obj instanceof AxisComponent)) {
				tempAxis = (AxisComponent)obj;
				tempAxis.setEqualSpace(equalSpaceY);
				PropertyInterface p = null;
		 		for (int i = 0; i < components.length; i++) {
					if (components[i] != null) {
					  if (components[i] instanceof PropertyInterface) {
					  	p = (PropertyInterface)components[i];
              break;
            }
					}
				}
				this.initExternalYAxes(tempAxis, numericYAxis);
			} else {
				if (obj != null) {
					this.externalYAxes.remove(obj);
				}
				// A new axis gets a hidden axis line and the lattice style, and is registered with
				// every chart in its row so those charts draw against it.
				this.lattice.removeRowAxis(j, true);
				tempAxis = new AxisComponent();
				tempAxis.setDimension((byte) 2);
				tempAxis.addMouseListener(this);
				tempAxis.setPropertyValue(AxisPropertyInterface.AXIS_LINE_VISIBLE, new Boolean(false));
				tempAxis.setStyle(this.style);
				tempAxis.applyPropertyChanges();
				tempAxis.setEqualSpace(equalSpaceY);

				this.initExternalYAxes(tempAxis, numericYAxis);
				this.lattice.addRowAxis(j, tempAxis, true);

				Object o = null;
				GraphInterface g = null;
				for (int i = 0; i < this.columns; i++) {
					o = this.lattice.getCellItem(j, i);
					if (o instanceof GraphInterface) {
						g = (GraphInterface)o;
						g.setExternalAxis("Y", tempAxis);
					}
				}
				// externalYAxes gains one entry per new axis; getCurrentAxes routes axis
				// properties through this list.
				this.externalYAxes.add(tempAxis);
			}
		}

		//x-axes
		for (int j = 0; j < this.columns; j++) {
			Object obj = this.lattice.getColumnAxis(j, true);
			if ((obj != null) && (obj instanceof AxisComponent)) {
				tempAxis = (AxisComponent)obj;
				// Column axes are labelled with the category variable's description.
				tempAxis.setInnerMarginAdjust(true);
				tempAxis.setEqualSpace(equalSpaceX);
				this.initExternalXAxes(tempAxis, numericXAxis);
				tempAxis.setLabel(this.filter.getVariableDescription(this.category));
			} else {
				if (obj != null) {
					this.externalXAxes.remove(obj);
				}
				this.lattice.removeColumnAxis(j, true);
				tempAxis = new AxisComponent(1, this.category);
				tempAxis.setInnerMarginAdjust(true);
				tempAxis.addMouseListener(this);
				tempAxis.setPropertyValue(AxisPropertyInterface.AXIS_LINE_VISIBLE, new Boolean(false));
				tempAxis.setStyle(this.style);
				tempAxis.applyPropertyChanges();
				tempAxis.setEqualSpace(equalSpaceX);
				this.initExternalXAxes(tempAxis, numericXAxis);
				this.lattice.addColumnAxis(j, tempAxis, true);

				Object o = null;
				GraphInterface g = null;
				for (int i = 0; i < this.rows; i++) {
					o = this.lattice.getCellItem(i, j);
					if (o instanceof GraphInterface) {
						g = (GraphInterface)o;
						g.setExternalAxis("X", tempAxis);
					}
				}
				this.externalXAxes.add(tempAxis);
			}
		}

		// A fresh context is used when the captured axis XML is restored onto the external axes.
		context = new Hashtable();
		this.initAxesFromXML(0, context, xAxesXML);
		this.initAxesFromXML(1, context, yAxesXML);

		// Range and margin listeners on the grid are installed once every axis exists.
		this.lattice.installColumnRangeListeners();
		this.lattice.installRowRangeListeners();
		this.lattice.installMarginListeners();

		if (validateLayout) {
			invalidate();
			validate();
		}
	}

	/**
	 * Set initial values on the given X external axis.
	 *
	 * @param axis X external axis.
	 * @param numericXAxis boolean indicating if the X axis is numeric or not.
	 */
	private void initExternalXAxes(AxisComponent axis, boolean numericXAxis) {
		// Copies axis settings from the first property-bearing cell onto an external X axis.
		if (axis == null) {
    	return;
	  }
		PropertyInterface p = null;
		for (int i = 0; i < this.components.length; i++) {
			if (this.components[i] != null) {
			  if (this.components[i] instanceof PropertyInterface) {
			  	p = (PropertyInterface)this.components[i];
			  	break;
        }
			}
		}

		if (numericXAxis) {
			//This is a numeric x-axis. If we have a histogram, then we need to set
			//the numMajorTickMarks equal to the number-of-bins + 1. Otherwise,
			//the components using this axis may look very strange.
			Object o;
			// The bin count comes from histogram cells first, then heat-map cells. Example: 10
			// bins give 11 major ticks, one at each bin edge, with automatic tick calculation
			// switched off.
			int numBins = -1;
			if ((p != null) && (category != null)) {
				o = p.getPropertyValue(HistogramPropertyInterface.NUMBER_X_BINS);
				if ((o != null) && (o instanceof Number)) {
					numBins = ((Number)o).intValue();
				} else if ((o = p.getPropertyValue(HeatmapElementPropertyInterface.X_NUMBER_OF_BINS)) instanceof Number) {
					numBins = ((Number)o).intValue();
				}
			}
			if (numBins > 0) {
				axis.setAutoCalculate(false); //Prevents auto setting of the ticks
				axis.setNumMajorTickMarks(numBins + 1);
			}
		}

		if (p instanceof PropertyInterface) {

			//Set the values on the axis so that ordinal varnames are displayed properly.
	  	Object axisFormat = p.getPropertyValue(BaseElementPropertyInterface.X_AXIS_FORMAT);
			((AxisInterface)axis).setValues(axisFormat);
			p.setPropertyValue(AxisPropertyInterface.AXIS_CURRENT_AXIS, "X"); //Needed to ensure the right axis values display
			Object o;

			o = p.getPropertyValue(AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE);
			if (o instanceof Boolean) {
				axis.setGridLines(o);
			}

			o = p.getPropertyValue(AxisPropertyInterface.AXIS_LABEL_TEXT);
			if (o instanceof String) {
				axis.setLabel(o);
			}

			// The collision policy is copied even when null, so the external axis follows the
			// cell's setting as it is.
			o = p.getPropertyValue(AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY);
			axis.setPropertyValue(AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY, o);
			o = p.getPropertyValue(BaseElementPropertyInterface.X_MIN_DISCRETE_TICK_COUNT);
			if (o instanceof Number) {
				axis.setMinDiscreteTickCount(((Integer)o).intValue());
			}
			axis.applyPropertyChanges();
			// The cell is applied as well, because its current axis was changed to X above.
			p.applyPropertyChanges();
		}
	}

	/**
	 * Set initial values on the given Y external axis.
	 *
	 * @param axis Y external axis.
	 * @param numericYAxis boolean indicating if the Y axis is numeric or not.
	 */
	private void initExternalYAxes(AxisComponent axis, boolean numericYAxis) {
		if (axis == null) {
    	return;
	  }
		PropertyInterface p = null;

		// Label: the y variable's description when set, blank with no response or with several
		// responses, otherwise the single response's description. A label text set on the first
		// cell replaces it further down.
		if (this.yVariable != null) {
    	axis.setLabel(this.filter.getVariableDescription(this.yVariable));
	  } else {
			if (this.response == null) {
    		axis.setLabel("");
			} else if (this.response.length > 1) {
    		axis.setLabel("");
	  	} else {
    		axis.setLabel(this.filter.getVariableDescription(this.response[0]));
	  	}
		}

	 	for (int i = 0; i < this.components.length; i++) {
			if (this.components[i] != null) {
			  if (this.components[i] instanceof PropertyInterface) {
			  	p = (PropertyInterface)this.components[i];
			  	break;
        }
			}
		}

		if (numericYAxis) {
			//This is a numeric y-axis. If we have a histogram, then we need to set
			//the numMajorTickMarks equal to the number-of-bins + 1. Otherwise,
			//the components using this axis may look very strange.
			Object o;
			int numBins = -1;
			if ((p != null) && (yVariable != null)) {
				o = p.getPropertyValue(HistogramPropertyInterface.NUMBER_Y_BINS);
				if ((o != null) && (o instanceof Number)) {
					numBins = ((Number)o).intValue();
				} else if ((o = p.getPropertyValue(HeatmapElementPropertyInterface.Y_NUMBER_OF_BINS)) instanceof Number) {
					numBins = ((Number)o).intValue();
				}
			}
			// Binned Y axes get bins + 1 ticks. A histogram with a y variable but no bin count
			// gets no inner-margin adjustment; every other case gets one.
			if (numBins > 0) {
				axis.setAutoCalculate(false); //Prevents auto setting of the ticks
				axis.setNumMajorTickMarks(numBins + 1);
				axis.setInnerMarginAdjust(true);
			} else if ((this.componentType == HISTOGRAM) && (yVariable != null)) {
				axis.setInnerMarginAdjust(false);
			} else {
				axis.setInnerMarginAdjust(true);
			}
    } else {
			axis.setInnerMarginAdjust(true);
		}

		if (p instanceof PropertyInterface) {

			//Set the values on the axis so that ordinal varnames are displayed properly.
	  	Object axisFormat = p.getPropertyValue(BaseElementPropertyInterface.Y_AXIS_FORMAT);
			((AxisInterface)axis).setValues(axisFormat);
			p.setPropertyValue(AxisPropertyInterface.AXIS_CURRENT_AXIS, "Y"); //Needed to ensure the right axis values display
			Object o;
			o = p.getPropertyValue(AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE);
			if (o instanceof Boolean) {
				axis.setGridLines(o);
			}

			o = p.getPropertyValue(AxisPropertyInterface.AXIS_LABEL_TEXT);
			if (o instanceof String) {
				axis.setLabel(o);
			}

			o = p.getPropertyValue(AxisPropertyInterface.AXIS_VISIBLE);
		}
	}

	/**
	 * Updates the axes (external) for this lattice.
	 */
	private void updateExternalAxes() {
		 //Stick the axes back in the lattice
		if (this.yAxesVisible && (this.externalYAxes != null)) {
			// Puts each saved external Y axis back in its row slot when Y axes are visible,
			// otherwise empties every row slot; X axes follow the same rule per column.
			for (int j = 0; j < this.externalYAxes.size(); j++) {
				if (this.externalYAxes.get(j) instanceof AxisComponent) {
					AxisComponent axis = (AxisComponent)this.externalYAxes.get(j);
					this.lattice.addRowAxis(j, axis, true);
				}
			}
		} else {
			for (int j = 0; j < this.rows; j++) {
				this.lattice.getRowAxis(j, true);
				this.lattice.removeRowAxis(j, true);
			}
		}
		if (this.xAxesVisible && (this.externalXAxes != null)) {
			for (int j = 0; j < this.externalXAxes.size(); j++) {
				if (this.externalXAxes.get(j) instanceof AxisComponent) {
					AxisComponent axis = (AxisComponent)this.externalXAxes.get(j);
					this.lattice.addColumnAxis(j, axis, true);
				}
			}
		} else {
			for (int j = 0; j < this.columns; j++) {
				this.lattice.getColumnAxis(j, true);
				this.lattice.removeColumnAxis(j, true);
			}
		}
	}

	/**
	 * Removes the given axes (external) from this lattice.
	 *
	 * @param axis The external axes to be removed from this lattice:
	 * 0 for the X axes and 1 for the Y axes.
	 */
	private void removeExternalAxes(int axis) {
		switch (axis) {
			case 0:
				for (int j = 0; j < this.rows; j++) {
					this.lattice.getRowAxis(j, true);
					this.lattice.removeRowAxis(j, true);
				}
				this.externalXAxes.clear();
				break;
			case 1:
				for (int j = 0; j < this.columns; j++) {
					this.lattice.getColumnAxis(j, true);
					this.lattice.removeColumnAxis(j, true);
				}
				this.externalYAxes.clear();
				break;
		}
	}

	/**
	 * Displays or hides the X and Y axes of each component if external axes are not used.
	 *
	 * @param show boolean indicating if we want to show (true) or hide (false) the internal axes.
	 */
	private void displayInternalAxes(boolean show) {
		// Pie and table lattices have no axes.
		if ((componentType == PIE) || (componentType == TABLE)) {
			return;
		}
		Hashtable context = null;
		Element xAxesXML = null;
		Element yAxesXML = null;
		PropertyInterface p;
		// Before internal axes are shown, the external axes' settings are captured so they can be
		// copied onto each cell's own axes at the end.
		if (show) {
			xAxesXML = getAxisStatgraphXML(0, context);
			yAxesXML = getAxisStatgraphXML(1, context);
			layout.setExternalAxesAlignment(0);
			this.removeExternalAxes(0);
			this.removeExternalAxes(1);
		}
		for (int cntr = 0; cntr < components.length; cntr++) {
			if (components[cntr] != null) {
			  // Each cell's X axis (0) and Y axis (1) is addressed by setting the current axis
			  // first; each becomes visible only when showing and when that direction is visible.
			  if ((components[cntr] instanceof GraphInterface) && (components[cntr] instanceof PropertyInterface)) {
			  	p = (PropertyInterface)components[cntr];
				  p.setPropertyValue(AxisPropertyInterface.AXIS_CURRENT_AXIS, new Integer(0));
				  p.setPropertyValue(AxisPropertyInterface.AXIS_VISIBLE, Boolean.valueOf(show) && this.xAxesVisible);
				  p.setPropertyValue(AxisPropertyInterface.AXIS_CURRENT_AXIS, new Integer(1));
				  p.setPropertyValue(AxisPropertyInterface.AXIS_VISIBLE, Boolean.valueOf(show) && this.yAxesVisible);

					// Cells keep a 5 pixel margin around their own axes and none when shared outer
					// axes take over.
					if (show) {
						p.setPropertyValue(GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN, new Integer(5));
						p.setPropertyValue(GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN, new Integer(5));
					} else {
						p.setPropertyValue(GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN, new Integer(0));
						p.setPropertyValue(GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN, new Integer(0));
					}
					p.applyPropertyChanges();
				}
			}
		}
		if (show) {
			initInternalAxesFromXML(0, context, xAxesXML);
			initInternalAxesFromXML(1, context, yAxesXML);
		}
	}

	/**
	 * Returns an array of the unique values for the given variable.
	 *
	 * @param var the variable name for which we obtain the unique values.
	 * @param sortOrder an int value indicating the sort order.
	 * @return array of the unique values for the given variable.
	 */
	private Object[] getUniqueValues(Object var, int sortOrder) {
		// Returns null when there is no filter, no variable, or the variable is unknown; the last
		// case also flags the assignment as invalid.
		if ((filter == null) || (var == null)) {
			return null;
		} else {
			UniqueValueMapper uvm = new UniqueValueMapper();
			int varIndex = filter.getVariableIndex(var);
			if (varIndex < 0) {
				invalidVariableAssignment = true;
				return null;
			} else {
				// Every observation is fed to a UniqueValueMapper, which hands back each distinct
				// value once.
				int numObs = filter.getNumberObservations(varIndex);
				for (int i = 0; i < numObs; i++) {
					uvm.addValue(filter.getValue(varIndex,i));
				}
				//Determine the sort order
				int sort = 0;
				// Only 1 and -1 pass through; any other sort order becomes 0.
				switch (sortOrder) {
					case -1:
						sort = -1;
						break;
					case 1:
						sort = 1;
						break;
					default:
						sort = 0;
				}
				return uvm.getValues(sort);
			}
		}
	}

	/**
	 * Computes the number of rows and columns in this lattice.
	 */
	private void computeNumberOfCharts() {
		int size1 = 0;
		int size2 = 0;
		int varIndex = -1;
		Object[] uniqueValues;
		int remainder = 0;
		if ((dataSource == null) || (filter == null)) {
			return;
		}
		// Reset before each computation so that a valid assignment clears an earlier failure.
		invalidVariableAssignment = false;

		// Two variables: rows come from the distinct row values and columns from the distinct
		// column values, so 4 regions by 3 years give a 4 by 3 grid.
		if ((col != null) && (row != null)) {
			varIndex = filter.getVariableIndex(row);
			if (varIndex < 0) {
				invalidVariableAssignment = true;
				return;
			} else {
				this.primaryByVariableValues = getUniqueValues(row,
						this.sortOrderY);
				if (this.primaryByVariableValues != null) {
					size1 = this.primaryByVariableValues.length;
				}
			}

			varIndex = filter.getVariableIndex(col);
			if (varIndex < 0) {
				invalidVariableAssignment = true;
				return;
			} else {
				this.secondaryByVariableValues = getUniqueValues(col, this.sortOrderX);
				if (this.secondaryByVariableValues != null) {
					size2 = this.secondaryByVariableValues.length;
				}
			}

			//Now set the number of columns and rows based off the BY values
			this.rows = size1;
			this.columns = size2;
		} else { // (col == null) || (row == null)
			// One variable: the grid shape comes from the division count or, failing that, from a
			// near-square grid.
			String var = (row != null) ? row : col;
			int sOrder = (row != null) ? this.sortOrderY : this.sortOrderX;
			uniqueValues = getUniqueValues(var, sOrder);
			// No values, or an unknown variable, gives an empty grid; componentInCell is not
			// reallocated on this path.
			if (uniqueValues == null) {
				this.columns = this.rows = 0;
				return;
			}
			this.primaryByVariableValues = uniqueValues;
			size1 = uniqueValues.length;

			//See if we have a valid variable assignment for the BY variables
			varIndex = filter.getVariableIndex(var);
			if (varIndex < 0) {
				invalidVariableAssignment = true;
				return;
			}

			// A user count from 1 up to the value count is used as is, a larger one is capped at
			// the value count, and an unset one leaves -1 so the near-square grid is used. With
			// wrapping off every value goes on one line.
			if (this.wrapEnabled) {
				if ((this.userSetNumDivisions > 0) && (this.userSetNumDivisions <= size1)) {
					this.numDivisions = this.userSetNumDivisions;
				} else if (this.userSetNumDivisions >= size1) {
					this.numDivisions = size1;
				} else {
					this.numDivisions = -1;
				}
			} else {
				this.numDivisions = size1;
			}

			//Now set the number of columns and rows based off the BY values
			if ((this.numDivisions != -1) && (this.numDivisions <= size1)) {
				if (row != null) {
					this.rows = this.numDivisions;
					this.columns = size1 / this.rows;
					remainder = size1 % this.rows;
					if (remainder > 0) this.columns++;
				} else {
					this.columns = this.numDivisions;
					this.rows = size1 / this.columns;
					remainder = size1 % this.columns;
					if (remainder > 0) this.rows++;

				}
			} else {
				// Near-square grid: 10 values give {4, 3}, so a column variable gets 3 rows of 4
				// and a row variable 4 rows of 3. Three values or fewer give null and a single
				// line.
				int[] gridSize = computeGridSize(size1);
				if ((gridSize != null) && (gridSize.length == 2)) {
					if (row != null) {
						this.rows = gridSize[0];
						this.columns = gridSize[1];
					} else {
						this.rows = gridSize[1];
						this.columns = gridSize[0];
					}
					this.numDivisions = gridSize[0];
				} else {
					if (row != null) {
						this.rows = size1;
						this.columns = 1;
					} else {
						this.rows = 1;
						this.columns = size1;
					}
				}
			}
			// The most divisions a one-variable lattice can use, reported as MAX_NUMBER_DIVISIONS.
			this.maxDivisions = size1;
		} // else (col == null) || (row == null)

		// A fresh occupancy matrix for the new grid; createByVariableLattice fills it.
		this.componentInCell = new boolean[this.rows][this.columns];

	}

	/**
	 * Returns the two side lengths of a (nearly) square grid that holds the given
	 * number of charts, based on the square root of that number.
	 *
	 * @param size the number of charts in our lattice
	 * @return an int array with 2 elements, or null if size is 3 or less.
	 */
	private int[] computeGridSize(int size) {
			if (size <= 3)
				return null;
			double sqrt = Math.sqrt(size);
			long round = Math.round(sqrt);
			double ceil = Math.ceil(sqrt);
			int[] gridSize = new int[2];
			// A perfect square gives equal sides: 9 gives 3 by 3.
			if (Math.abs(sqrt - round) < 0.0001) {
				gridSize[0] = gridSize[1] = (int)sqrt;
			} else {
				// When the root rounds down (10: root 3.16, rounds to 3) the long side is its
				// ceiling, 4, and the short side ceil(10 / 4) = 3. When it rounds up (7: root
				// 2.65, rounds to 3, ceiling 3) the long side is 4 and the short side ceil(7 / 4)
				// = 2.
				if (((sqrt - round) > 0)) {
	  		  gridSize[0] = (int)ceil;
					gridSize[1] = (int)Math.ceil(size / ceil);
				} else {
					gridSize[0] = (int)(ceil + 1);
					gridSize[1] = (int)Math.ceil(size / (ceil + 1));
				}
		  }
			return gridSize;
	}

	/**
	 * Creates and returns the component to be displayed inside a cell, which corresponds
	 * to the given primary and secondary BY variable values.
	 *
	 * @param compType the component type to create
	 * @param primaryByVariableValue the unique value of the primary BY variable that is used
	 * by this plot.
	 * @param secondaryByVariableValue the unique value of the secondary BY variable that is used
	 * by this plot.
	 *
	 * @return the newly created component
	 */
	private JComponent createComponent(int compType, Object primaryByVariableValue, Object secondaryByVariableValue) {
		// Dispatches on the chart type; each helper binds a new cell to the lattice's data source
		// and restricts it with the clause for the given values. Unknown types get a blank label.
		JComponent rc = null;
	  switch (compType) {
	  	case LINE: rc = createLineComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case SCATTER: rc = createScatterComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case BAR: rc = createBarComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case HISTOGRAM:
    		rc = createHistogramComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case BOX: rc = createBoxComponent(primaryByVariableValue, secondaryByVariableValue);
  			break;
	  	case PIE: rc = createPieComponent(primaryByVariableValue, secondaryByVariableValue);
  			break;
	  	case SPECTRUM: rc = createSpectrumComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case TABLE: rc = createTableComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case SCATTER3D: rc = create3DComponent("com.ralnoro.graphics.silk.Scatter3DComponent", primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case BAR3D: rc = create3DComponent("com.ralnoro.graphics.silk.Bar3DComponent", primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case SURFACE: rc = create3DComponent("com.ralnoro.graphics.silk.SurfaceComponent", primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case DENSITY: rc = createDensityPlotComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case SEQUENCE: rc = createSequencePlotComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case HISTOGRAM_PARM: rc = createHistogramParmComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case ICICLE: rc = createIcicleComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case DECISON_TREE: rc = createDTreeComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case CONSTELLATION: rc = createConstellationComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case HEATMAP: rc = createHeatmapComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	default: rc = new JLabel();
	  }
	  // Chart tips are switched off in every cell.
	  if (rc instanceof BaseComponentInterface) {
		  ((BaseComponentInterface)rc).setChartTipsOn(false);
	  }
	  // A user cell size becomes each cell's preferred and minimum size, so the trellis keeps it.
	  if (this.cellSizeSet) {
			rc.setPreferredSize(this.minCellSize);
			rc.setMinimumSize(this.minCellSize);
		}
		return rc;
	}

	/**
	 * Creates and returns a 3D component
	 *
	 * @param className an String indicating the class name of the 3D component
	 *
	 * @return the newly created 3D component, or null if it cannot be created
	 */
	private JComponent create3DComponent(String className, Object primaryByVariableValue, Object secondaryByVariableValue) {
		// The 3D class is loaded by name; a missing class, a failed instantiation or a result that
		// is not a JComponent yields null.
		try {
			Class cls = Class.forName(className);
			Object o = cls.newInstance();
			if (!(o instanceof JComponent)) {
				return null;
			}
			if (o instanceof SourceInterface) {
				((SourceInterface)o).setDataSource(this.dataSource);
			}
			String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
			if (o instanceof GraphInterface) {
				((GraphInterface)o).applyWhereClause(whereClause, true);
			}
			return (JComponent)o;
		} catch (ClassNotFoundException e) {
			return null;
		} catch (InstantiationException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/**
	 * Creates and returns the HeatmapComponent used as sequence plot inside a cell,
	 * which corresponds to the given primary and secondary BY variable values.
	 *
	 * @param primaryByVariableValue the unique value of the primary BY variable that is used
	 * by this plot.
	 * @param secondaryByVariableValue the unique value of the secondary BY variable that is used
	 * by this plot.
	 *
	 * @return the newly created HeatmapComponent
	 */
	private JComponent createSequencePlotComponent(Object primaryByVariableValue, Object secondaryByVariableValue) {
		HeatmapComponent heat = new HeatmapComponent();
		heat.setDataSource(this.dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		heat.applyWhereClause(whereClause, true);
		return heat;
	}

	/**
	 * Creates and returns a DensityPlotComponent to be displayed inside a cell,
	 * which corresponds to the given primary and secondary BY variable values.
	 *
	 * @param primaryByVariableValue the unique value of the primary BY variable that is used
	 * by this plot.
	 * @param secondaryByVariableValue the unique value of the secondary BY variable that is used
	 * by this plot.
	 *
	 * @return the newly created DensityPlotComponent
	 */
	private JComponent createDensityPlotComponent(Object primaryByVariableValue, Object secondaryByVariableValue) {
		DensityPlotComponent dp = new DensityPlotComponent();
		dp.setDataSource(this.dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		dp.applyWhereClause(whereClause, true);
		return dp;
	}


	private LinePlotComponent createLineComponent(Object primaryByVariableValue, Object secondaryByVariableValue) {
	  LinePlotComponent line = new LinePlotComponent();
	  line.setDataSource(this.dataSource);
	  String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
	  line.applyWhereClause(whereClause, true);
	  return line;
	}

	private BaseScatterComponent createScatterComponent(Object primaryByVariableValue, Object secondaryByVariableValue) {
	  BaseScatterComponent scatter = new BaseScatterComponent();
	  scatter.setDataSource(this.dataSource);
	  String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
	  scatter.applyWhereClause(whereClause, true);
	  return scatter;
	}

	private VerticalBarComponent createBarComponent(Object primaryByVariableValue, Object secondaryByVariableValue) {
	  VerticalBarComponent bar = new VerticalBarComponent();
	  bar.setDataSource(this.dataSource);
	  String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
	  bar.applyWhereClause(whereClause, true);
	  return bar;
	}


	/**
	 * When true, applyWhereClause checks whether a clause that names no by variable still changes
	 * the by values, by applying it tentatively and comparing; when false such clauses never
	 * rebuild the grid.
	 */
	private boolean            aggressiveMonitoring        = true;
	
	private BaseHistComponent createHistogramComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		BaseHistComponent hist = new BaseHistComponent();
		hist.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		hist.applyWhereClause(whereClause, true);
		
		return hist;
	}
	
	private HistogramParmComponent createHistogramParmComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		HistogramParmComponent hist = new HistogramParmComponent();
		hist.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		hist.applyWhereClause(whereClause, true);
		
		return hist;
	}
	
	private PieComponent createPieComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		PieComponent pie = new PieComponent();
		pie.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		pie.applyWhereClause(whereClause, true);
		
		return pie;
	}
	
	private BoxPlotComponent createBoxComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		BoxPlotComponent box = new BoxPlotComponent();
		box.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		box.applyWhereClause(whereClause, true);
		
		return box;
	}
	
	private JTableComponent createTableComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		JTableComponent table = new JTableComponent(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		table.applyWhereClause(whereClause, true);
		
		// The table's current size becomes its preferred size, so the trellis lays it out at that
		// size.
		table.setPreferredSize(table.getSize());
		return table;
	}
	
	private SpectrumPlotComponent createSpectrumComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		SpectrumPlotComponent spect = new SpectrumPlotComponent();
		spect.setDataSource(dataSource);
		// The clause goes to the cell's filter directly, and the roles are set from the lattice's
		// mirrored variables; response[0] may be null.
		DataFilterReadInterface fltr = spect.getFilter();
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		fltr.applyWhereClause(whereClause, true);
		spect.setRole(category, RoleInterface.ROLE_X);
		
		if (yVariable != null)
			spect.setRole(yVariable, RoleInterface.ROLE_Y);
		
		if (response != null)
			spect.setRole(response[0], RoleInterface.ROLE_RESPONSE);
		
		spect.setRole(statisticType, RoleInterface.ROLE_STATISTIC_TYPE);
		
		return spect;
	}
	
	private Icicle createIcicleComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		Icicle icicle = new Icicle();
		icicle.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		icicle.applyWhereClause(whereClause, true);
		
		return icicle;
	}
	
	private DecisionTree createDTreeComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		DecisionTree dTree = new DecisionTree();
		dTree.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		dTree.applyWhereClause(whereClause, true);
		// Decision-tree cells fit their cell and do not support flagged nodes.
		dTree.setFitToPageMode(true);
		dTree.setPropertyValue(DTreePropertyInterface.DTREE_FLAGGED_NODE_SUPPORTED, false);
		dTree.applyPropertyChanges();
		
		return dTree;
	}
	
	private ConstComponent createConstellationComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		ConstComponent cosntComp = new ConstComponent();
		cosntComp.setModelMode(1);
		cosntComp.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		cosntComp.applyWhereClause(whereClause, true);
		cosntComp.setPropertyValue(ConstPropertyInterface.ACTIVE_MODEL_MODE, 1);
		// Constellation cells do not show the link threshold slider.
		cosntComp.setPropertyValue(ConstPropertyInterface.LINK_SUPPORTS_SHOW_THRESHOLD_SLIDER, java.lang.Boolean.FALSE);
		cosntComp.applyPropertyChanges();
		
		return cosntComp;
	}
	
	private BaseHeatmapComponent createHeatmapComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		BaseHeatmapComponent bec = new BaseHeatmapComponent();
		bec.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		bec.applyWhereClause(whereClause, true);
		return bec;
	}
	
	/**
	 * Builds a header strip in the label colour, bordered when showLabelBorder is on. With
	 * highlighting on and obsNo and total not -1, the band covers obsNo / total to (obsNo + 1) /
	 * total of the strip, so value 2 of 5 covers 40% to 60%.
	 */
	private StripLabel createStripLabel(String labl, int obsNo, int total, Color hdrClr)
	{
		StripLabel label = null;
		label = new StripLabel(labl);
		label.setForeground(labelColor);
		
		if (showLabelBorder)
			label.setBorder(border);
		
		label.setHorizontalAlignment(SwingConstants.CENTER);
		if (showCellHeaderHilite && obsNo != -1 && total != -1)
		{
			double lowPercentage  = (double)obsNo / total;
			double highPercentage = (double)(obsNo + 1) / total;
			
			label.setLow(lowPercentage);
			label.setHigh(highPercentage);
			
			label.setHilite(hdrClr);
		}
		label.setFont(label.getFont().deriveFont(computeStripLabelFontSize(label)));
		return label;
	}

    
	/**
	 * Scales header fonts with cell height: (height - 50) * 0.021 * 1.38889, about 0.0292 per
	 * pixel, clamped to 9..16. A 400 pixel cell gives 350 * 0.0292 = 10.2; 600 gives just over 16,
	 * clamped to 16; 200 gives 4.4, raised to 9. Without a cell size the label's own size is kept.
	 */
	private float computeStripLabelFontSize(JLabel label)
	{
    	float font_size = label.getFont().getSize();
        
        if (cellSize != null)
        {
        	double cellHeight = cellSize.height - 50;
        	font_size = (float) (cellHeight * .021 * 1.38889);
            if (font_size < 9.0f) {
                font_size = 9.0f;
            }
            else if (font_size > 16.0f)
            {
                font_size = 16.0f;
            }


        }
        return font_size;
    }

	/**
	 * NaN numbers become ".", the notation for a missing value in both headers and clauses; every
	 * other value passes through unchanged.
	 */
	private Object replaceWithMissingNotation(Object value)
	{
		if (value instanceof Number)
		{
			if (Double.isNaN(((Number)value).doubleValue()))			
				value = ".";
		}
		
		return value;
	}
	
	/**
	 * Builds the clause restricting one cell: non-numbers are quoted, NaN becomes a dot, and the
	 * lattice's current clause is appended. Example: primary variable Region with value East and
	 * current clause Sales > 10 gives (Region = "East") & (Sales > 10); with a secondary value the
	 * first part is (row = v1 & col = v2). Two null values give null, as for the template chart in
	 * getGraphDialog.
	 */
	private String buildWhereClause(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		if (primaryByVariableValue == null && secondaryByVariableValue == null)
			return null;

		// Quotes are chosen from the original values, so a NaN stays unquoted after it becomes a
		// dot.
		String quote1 = (primaryByVariableValue instanceof Number)? "":"\"";
		String quote2 = (secondaryByVariableValue instanceof Number)? "":"\"";
		
		primaryByVariableValue = replaceWithMissingNotation(primaryByVariableValue);
		secondaryByVariableValue = replaceWithMissingNotation(secondaryByVariableValue);
		StringBuffer sb = new StringBuffer();
		
		if (secondaryByVariableValue == null)
		{
			sb.append("(");
			sb.append(primaryByVariable);
			sb.append(" = ");
			sb.append(quote1);
			sb.append(primaryByVariableValue);
			sb.append(quote1);
			sb.append(")");
		}
		else
		{		
			sb.append("(");
			sb.append(row);
			sb.append(" = ");
			sb.append(quote1);
			sb.append(primaryByVariableValue);
			sb.append(quote1);
			sb.append(" & ");
			sb.append(col);
			sb.append(" = ");
			sb.append(quote2);
			sb.append(secondaryByVariableValue);
			sb.append(quote2);
			sb.append(")");
		}
		
		if (currentWhereClause != null && currentWhereClause.trim().length() > 0)
		{
			sb.append(" & ");
			sb.append("(");
			sb.append(currentWhereClause);
			sb.append(")");
		}

		return sb.toString();
	}

	/**
	 * Same as buildWhereClause but without the user clause: currentWhereClause is cleared for the
	 * call and restored afterwards.
	 */
	private String buildCellWhereClause(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		String savedWhereClause = currentWhereClause;
		currentWhereClause = null;
		String clause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		currentWhereClause = savedWhereClause;
		return clause;
	}

	// set the lattice to the size of the area that is drawn inside of the
	// axes and the labels.
	private void setLatticeSize()
	{
		if (lattice == null) return;
		Rectangle r = graphLayout.getChartArea();
		if (r != null)
		{
			lattice.setBounds(r);
		}
	}
	
  /**
   * Return the number of divisions being displayed by the LatticeComponent.
   */
  public int getNumberOfDivisions()
  {
	  return numDivisions;
  }
  
  /**
   * return the number of divisions set by the user, i.e., using 
   * LatticeComponent.setNumberOfDivisions().
   */
  public int getUserSetNumberOfDivisions()
  {
	  return userSetNumDivisions;
  }
  
  /**
   * Set the number of divisions in a lattice and rebuild the lattice.
   * @param num Number of divisions to display.
   */
  public void setNumberOfDivisions(int num)
  {
	  // Only the user count is stored here; computeNumberOfCharts inside the rebuild reconciles it
	  // with the number of by values.
	  userSetNumDivisions = num;
	  
      rebuildLattice();
  }
  
  /**
   * Copies d, so later changes to the caller's Dimension have no effect; null is rejected.
   */
  public boolean setCellSize(Dimension d)
  {
	  if (d == null) return false;
	  
	  cellSize = new Dimension(d);
	  minCellSize = new Dimension(d);
	  cellSizeSet = true;
	  setLatticeSize();
  	  
	  return true;
  }
  
  /**
   * Non-positive sizes are rejected. Existing cells keep their size until the next build, when
   * createComponent applies minCellSize.
   */
  public boolean setCellSize(int w, int ht)
  {
	  if (w <= 0 || ht <= 0)
		  return false;
	  
	  cellSize = new Dimension(w, ht);
	  minCellSize = new Dimension(w, ht);
	  cellSizeSet = true;
	  setLatticeSize();
	  
	  return true;
  }
  
  /**
   * Returns the user-set size, not the size verifySize derives; null until setCellSize succeeds.
   */
  public Dimension getCellSize()
  {
	  return minCellSize;
  }
  
	/**
	 * changes the font size of the cell header
	 */
	public void updateCellHeaderFontSize() {
		// Rescales every header strip of each chart cell from the current cellSize; positions
		// beyond the components array or holding no chart are skipped.
		if (components != null) {
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					int index = r * columns + c;
					if (index < components.length) {
						if (components[index] instanceof GraphInterface) {
							int numHdrs = layout.getCell(r, c).getNumHeaders();
							for (int i = 0; i < numHdrs; i++) {
								StripLabel label = (StripLabel) lattice.getCellHeader(r, c, i);
								label.setFont(label.getFont().deriveFont(computeStripLabelFontSize(label)));
							}
						}
					}
				}
			}
		}
	}

	public void setShowCellHeaderHilite(boolean flag) {
		// Headers are only touched when the setting really changes.
		boolean cellHeaderChanged = (flag != showCellHeaderHilite);
		showCellHeaderHilite = flag;

		if (cellHeaderChanged && components != null) {
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					if ((r * columns + c) < components.length) {
						if (components[r * columns + c] instanceof GraphInterface) {
							int numHdrs = layout.getCell(r, c).getNumHeaders();
							for (int i = 0; i < numHdrs; i++) {
								StripLabel label = (StripLabel) lattice.getCellHeader(r, c, i);

								// Slot 0 uses colour 1, slot 1 colour 2 in two-variable lattices,
								// any other slot colour 3; turning highlighting off paints the
								// band in the background colour.
								if (showCellHeaderHilite) {
									Color clr;
									if (i == 0)
										clr = cellHeaderColor1;
									else if (i == 1 && secondaryByVariable != null)
										clr = cellHeaderColor2;
									else
										clr = cellHeaderColor3;

									label.setHilite(clr);
								} else
									label.setHilite(backgroundColor);
							}
						}
					}
				}
			}
			repaint();
		}
	}

	public void setShowNumberObs(boolean flag) {
		// Counts live in the header strips, so the option is ignored while headers are outside the
		// cells.
		if (!internalCellHeaders)
			return;

		boolean showNumObsChanged = (flag != showNumObs);
		showNumObs = flag;

		if (showNumObsChanged && components != null) {
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					if ((r * columns + c) < components.length) {
						if (components[r * columns + c] instanceof GraphInterface) {
							int index;
							// The count occupies slot 2 after two value headers, or slot 1 after
							// one.
							if (secondaryByVariable != null)
								index = 2;
							else
								index = 1;

							if (!showNumObs)
								lattice.removeCellHeader(r, c, index);
							else {
								// The cell's own count is shown against the whole filter's count.
								int nobs = ((GraphInterface) components[r * columns + c]).getFilter().getNumberObservations(null);

								Object[] args = { Integer.valueOf(nobs), Integer.valueOf(filter.getNumberObservations(null)) };

								String result = MessageFormat.format(msg2, args);

								StripLabel label = createStripLabel(result, -1, -1, cellHeaderColor3);
								lattice.addCellHeader(r, c, index, label);
							}
						}
					}
				}
			}

			validate();
			repaint();
		}
	}

	/**
	 * This methods shows/hides the border around the cell headers.
	 */
	public void setShowLabelBorder(boolean flag)
	{
		// Stored only; createStripLabel reads it, so existing strips keep their border until
		// headers are built again.
		showLabelBorder = flag;
	}
	
	/**
	 * This method shows/hides the border around the graph 
	 * component placed inside the lattice component.
	 */
	public void setShowComponentBorder(boolean flag)
	{
		// Read when cells are created, so it takes effect at the next build.
		showComponentBorder = flag;
	}
	
	/**
	 * Currently has no effect.
	 */
	public void setShowAxisLabels(boolean flag)
	{
	}
	
	/**
	 * Accessors for the mirrored role variables; getResponseVariable(int) returns null past the
	 * end of the response list.
	 */
	public String getResponseVariable(){return response[0]; }
	public String getResponseVariable(int indx){ if(indx>=response.length) return null; else return response[indx];}
	public String getCategoryVariable(){return category;}
	public String getGroupVariable(){return group;}
	public String getRowVariable() { return row; }
	public String getColVariable() { return col; }

	/**
	 * These setters only record a name and reject null; no cell is changed and nothing is rebuilt.
	 */
	public boolean setResponseVariable(String resp)
	{

		if (resp == null) return false;
		response[0] = resp;
		return true;
	}

	public boolean setCategoryVariable(String cat)
	{
		if (cat == null) return false;
		category = cat;
		return true;
	}
	
	public boolean setGroupVariable(String grp)
	{
		if (grp == null) return false;
		group = grp;
		return true;
	}
	
	public boolean setSubgroupVariable(String sub_group)
	{
		if (sub_group == null) return false;
		subgroup = sub_group;
		return true;
	}
	
	public boolean setRowVariable(String rowVar)
	  {
		  if (rowVar == null) return false;
		  row = rowVar;
		  
		  return true;
	  }
	  
	  public boolean setColVariable(String colVar)
	  {
		  if (colVar == null) return false;
		  col = colVar;
		  
		  return true;
	  }
	  
	public void setAggressiveMonitoring(boolean flag)
	{
		aggressiveMonitoring = flag;
	}
	
	public boolean isMonitoringAggressive()
	{
		return aggressiveMonitoring;
	}
	
	/**
	 * Tells applyWhereClause whether the filter's current state, with a tentative clause applied,
	 * leaves the layout valid: the distinct primary values must keep their count and, with two
	 * variables, the secondary values theirs, and every cell must stay empty or non-empty as
	 * before. The filter's clause is restored before the cell checks return.
	 */
	private boolean areByVariableValuesConsistent()
	{
		// Reference comparison: the assignments elsewhere give row and primaryByVariable the same
		// String object, so this picks the row sort order when the primary variable lays out rows.
		int sortOrder      = (row == primaryByVariable)? sortOrderY:sortOrderX;
		Object[] newByVarValuesList = getUniqueValues(primaryByVariable, sortOrder);
		
		if ((newByVarValuesList == null) || newByVarValuesList.length != primaryByVariableValues.length)
			return false;
		
		if (secondaryByVariable != null)
		{
			// The secondary variable takes whichever sort order the primary did not.
			sortOrder  = (sortOrder == sortOrderY)? sortOrderX:sortOrderY;
			newByVarValuesList = getUniqueValues(secondaryByVariable, sortOrder);
			
			if (newByVarValuesList.length != secondaryByVariableValues.length)
				return false;
			
			String prevWhereClause = filter.getWhereClause();
			for (int r = 0; r < rows; r++)
			{
				for (int c = 0; c < columns; c++)
				{
					String whereClause = buildWhereClause(primaryByVariableValues[r], secondaryByVariableValues[c]);
					String clause = prevWhereClause + " & " + whereClause;
					
					filter.applyWhereClause(clause, true);
					int nobs = filter.getNumberObservations(null);
					if ((componentInCell[r][c] && nobs <= 0) || (!componentInCell[r][c] && nobs > 0))
					{
						// restore the filter before leaving
						filter.applyWhereClause(prevWhereClause, true);
						return false;
					}
				}
			}
			
			filter.applyWhereClause(prevWhereClause, true);
			return true;
		}
		
		return true;
	}

	/** @unimplemented */
	public void setInnerMargin(int t, int l, int b, int r) { return; }
	public void setOuterMargin(int t, int l, int b, int r) { return; }
	
	/**
	 * One page for the whole grid, or one page per possible chart in per-cell mode; empty cells
	 * are counted, but print returns NO_SUCH_PAGE for them.
	 */
	public int getNumberOfPages()
	{
		if (printToOnePage)
			return 1;
		else
		{
			int numCharts = secondaryByVariable == null? primaryByVariableValues.length : primaryByVariableValues.length * secondaryByVariableValues.length;
			return numCharts;
		}
	}
	
	/**
	 * When true, print writes sizes to standard output and prints nothing.
	 */
	boolean printDebugging = false;
	/**
	 * Prints the whole grid scaled onto page 0, or in per-cell mode one cell with its header
	 * strips on each page.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		if (components == null) return Printable.NO_SUCH_PAGE;
		
		int numCharts = secondaryByVariable == null? primaryByVariableValues.length : primaryByVariableValues.length * secondaryByVariableValues.length;
		
		verifySize();

		if (printDebugging)
		{
			System.out.println("lattice size : " + getSize());
			System.out.println("hGap = " + hGap + " vGap = " + vGap);
			System.out.println("cell size : " + cellSize);
			System.out.println("min cell size : " + minCellSize);
			return Printable.NO_SUCH_PAGE;
		}
		
		if (printToOnePage)
		{
			if ( pageIndex == 0 )
			{
//				scale image
				Graphics2D g2 = (Graphics2D)graphics;
				Dimension d;

				// Without a user cell size the current component size is printed; with one, the
				// page area is the largest cell plus its header strips, repeated across the grid
				// with gaps, plus the space outside the chart area.
				if (!cellSizeSet)
					d = getSize();
				else
				{
					int c = 0;
					// Stops at the first component present; none at all means there is nothing to
					// print.
					for (c = 0; c < components.length && components[c] == null; c++)
					{
					}
					
					if (c>= components.length) return Printable.NO_SUCH_PAGE;
					
					Dimension compD = getComponentSize();
					Dimension stripLabelD1 = new Dimension(0, 0);
					Dimension stripLabelD2 = new Dimension(0, 0);
					Dimension stripLabelD3 = new Dimension(0, 0);
	
					if (layout.getCell(0, 0).getNumHeaders() > 0)
					{
						Component stripLabel = lattice.getCellHeader(0, 0, 0);
						if (stripLabel != null )
							stripLabelD1 = stripLabel.getSize();
							
						if (secondaryByVariable != null)
							stripLabel = lattice.getCellHeader(0, 0, 1);
						else
							stripLabel = null;
						
						if (stripLabel != null)
							stripLabelD2 = stripLabel.getSize();
						
						if (showNumObs)
							stripLabel = lattice.getCellHeader(0, 0, 2);
						else
							stripLabel = null;
						
						if (stripLabel != null)
							stripLabelD3 = stripLabel.getSize();
					}
					
					
					// Example: 3 columns of 200 pixel cells with 4 pixel gaps give 3 * 200 + 2 * 4
					// = 608 pixels before the outer area is added.
					int wd = compD.width * columns + vGap * (columns - 1);
					int ht = (compD.height + stripLabelD1.height + stripLabelD2.height 
							+ stripLabelD3.height) * rows + hGap * (rows - 1);
					int w = 0;
					int h = 0;
					Rectangle r = graphLayout.getChartArea();
					if (r != null)
					{
						w = compWidth - r.width;
						h = compHeight - r.height;
					}
					
					wd += w; ht += h;
					d = new Dimension(wd, ht);
				}
				
				// One scale fits both directions, then the drawing is centred: 1000 by 800 on a
				// 500 by 700 area scales by 0.5 to 500 by 400 and shifts down by 150.
				double scaleX = pageFormat.getImageableWidth()/d.width;
				double scaleY = pageFormat.getImageableHeight()/d.height;
				double scale = Math.min(scaleX, scaleY);
				double w = scale * d.width;
				double ht = scale * d.height;
				int xTrans = (int)java.lang.Math.max((pageFormat.getImageableWidth() - w)/2, 0);
				int yTrans = (int)java.lang.Math.max((pageFormat.getImageableHeight() - ht)/2, 0);
				g2.translate(pageFormat.getImageableX() + xTrans, pageFormat.getImageableY() + yTrans);
				AffineTransform defaultXfm = g2.getTransform();
				AffineTransform xfm = new AffineTransform(defaultXfm);
				xfm.scale(scale, scale);
				g2.setTransform(xfm);
				
				// The component is resized to the print size for painting and restored afterwards,
				// with a validate after each change.
				Rectangle bounds = getBounds();
				setBounds(bounds.x, bounds.y, d.width, d.height);
				
				validate();
				
				paint(g2);
				this.setBounds(bounds);
				validate();
				
				return Printable.PAGE_EXISTS;
			}
			else
				return Printable.NO_SUCH_PAGE;
		}
		else
		{
			// print one lattice cell to a page. 
			
			int r;
			int c;
			
			// Page to cell: type 1 is ROW_MAJOR, so page 5 in a 3-column grid is cell (1, 2);
			// other types walk down the columns.
			if (type == 1)
			{
				r = pageIndex / columns;
				c = pageIndex % columns;
			}
			else
			{
				r = pageIndex % rows;
				c = pageIndex / rows;
			}
			
			// Pages past the last chart or falling on an empty cell do not exist.
			if (pageIndex < numCharts && componentInCell[r][c])
			{
				Graphics2D g2 = (Graphics2D)graphics;
				g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
				Dimension[] labelSizes = getLabelSizes();
				Dimension cSize = getComponentSize();
				int cWidth = cSize.width;
				int cHeight = cSize.height;
				
				// determine scaling value
				if (labelSizes != null)
				{
					// The scaled height includes the tallest strip of each header slot.
					for (int i = 0; i < labelSizes.length; i++)
						cHeight += labelSizes[i].height;
				}
				
				double scaleX = pageFormat.getImageableWidth()/cWidth;
				double scaleY = pageFormat.getImageableHeight()/cHeight;
				double scale = Math.min(scaleX, scaleY);
				AffineTransform defaultXfm = g2.getTransform();
				AffineTransform xfm = new AffineTransform(defaultXfm);
				xfm.scale(scale, scale);
				g2.setTransform(xfm);
				
				// How many labels do we have to worry about?
				int numLabels = secondaryByVariable == null? 1 : 2;
				
				if (showNumObs)
					numLabels += 1;

				// Build Image
				BufferedImage buffImg = new BufferedImage(cWidth, cHeight, BufferedImage.TYPE_INT_RGB);
				// The offscreen image is filled with the background first; headers are then
				// stacked from the top and the chart drawn below them.
				initBuffer(buffImg, cWidth, cHeight, getBackground());
				Graphics2D g3 = (Graphics2D)buffImg.getGraphics();
				
				for (int i = 0; i < numLabels; i++)
				{
					StripLabel label = (StripLabel)lattice.getCellHeader(r, c, i);
					
					int labelHeight = label.getSize().height;
					int labelWidth =  label.getSize().width;
					
					int ht = labelHeight;
					int wd = labelWidth;
					
					if (labelSizes != null)
					{
						ht = labelSizes[i].height;
						wd = labelSizes[i].width;
					}
					
					// Each strip is painted at the common slot size, so every page lines up, and
					// its own size is then restored.
					label.setSize(wd, ht);
					label.paint(g3);
					label.setSize(labelWidth, labelHeight);
					g3.translate(0, ht);
				}
				
				// Two-variable components are stored row-major, so the index is recomputed;
				// one-variable components are in page order.
				int index = (secondaryByVariable == null) ? pageIndex : r * columns + c;
				Dimension s = components[index].getSize();
				// The chart is painted at the full cell width and its own height, and its size
				// restored afterwards.
				components[index].setSize(cWidth, cSize.height);
				components[index].paint(g3);
				
				g2.drawImage(buffImg, 0, 0, getBackground(), this);
				components[index].setSize(s);
				return Printable.PAGE_EXISTS;
			}
			
			return Printable.NO_SUCH_PAGE;
			
		}
	}


	private boolean chartFocussed = false;

	/**
	 * Largest width and height of each header slot over all cells; an empty array with outside
	 * headers. A slot with no strip in any cell stays null.
	 */
	protected Dimension[] getLabelSizes() {
		if (components == null || lattice == null) {
			return(null);
		}

		int numLabels = (secondaryByVariable == null) ? 1 : 2;
		if (showNumObs) {
			numLabels++;
		}

		if (internalCellHeaders == false) {
			numLabels = 0;
		}

		Dimension[] labelSizes = new Dimension[numLabels];
		int r, c;

		for (int i = 0; i < components.length; i++) {
			if (type == 1) {
				r = i / columns;
				c = i % columns;
			}
			else {
				r = i % rows;
				c = i / rows;
			}

			for (int j = 0; j < numLabels; j++) {
				StripLabel label = (StripLabel)lattice.getCellHeader(r, c, j);
				if (label != null) {
					if (labelSizes[j] == null) {
						labelSizes[j] = new Dimension();
					}
					Dimension size = label.getSize();
					labelSizes[j].width = Math.max(size.width, labelSizes[j].width);
					labelSizes[j].height = Math.max(size.height, labelSizes[j].height);
				}
			}
		}

		return(labelSizes);
	}

	/**
	 * Largest cell size, never below the user-set cell size.
	 */
	protected Dimension getComponentSize() {
		if (components == null) {
			return(null);
		}

		int maxW = (minCellSize != null) ? minCellSize.width : 0;
		int maxH = (minCellSize != null) ? minCellSize.height : 0;
		Dimension s;

		for (int i = 0; i < components.length; i++) {
			if (components[i] != null) {
			s = components[i].getSize();
			maxW = Math.max(s.width, maxW);
			maxH = Math.max(s.height, maxH);
			}
		}

		return(new Dimension(maxW, maxH));
	}

	/**
	 * Derives the cell size from the component size minus the gaps: 800 pixels wide with 3 columns
	 * and 4 pixel gaps gives (800 - 8) / 3 = 264.
	 */
	public void verifySize() {
		Dimension lSize = new Dimension(compWidth, compHeight);

		if (columns == 0 || rows == 0) {
			return;
		}
		int calcCellWidth = (lSize.width - (columns - 1) * hGap) / columns;
		int calcCellHeight = (lSize.height - (rows - 1) * vGap) / rows;

		if (calcCellWidth != cellSize.width || ((lSize.height / rows) != cellSize.height)) {
			cellSize.width = calcCellWidth;
			cellSize.height = calcCellHeight;
		}
	}

	/**
	 * Sets every pixel of the image to the colour, one pixel at a time.
	 */
	public void initBuffer(BufferedImage buffImg, int w, int ht, Color clr) {
  	int clrVal = clr.getRGB();
  	for (int i = 0; i < w; i++) {
    	for (int j = 0; j < ht; j++) {
      	buffImg.setRGB(i, j, clrVal);
    	}
  	}
	}

	public void setPrintToOnePage(boolean flag) {
		printToOnePage = flag;
	}

	public void setEqualizeCategoricalAxes(boolean flag) {
		equalizeCategoricalAxes = flag;
	}

	public boolean isEqualizeCategoricalAxes() {
		return(equalizeCategoricalAxes);
	}

	public void setEqualizeNumericalAxes(boolean flag) {
		equalizeNumericalAxes = flag;
	}

	public boolean isEqualizeNumericalAxes() {
		return(equalizeNumericalAxes);
	}

	public void setEqualizationType(int type) {
	}

	/**
	 * External X axes exist one per column, so with them only column-wise or union scaling can be
	 * shown, and any other type becomes UNION.
	 */
	public void setXEqualizationType(int type) {

		if (externalAxes) {
			switch(type) {
			case COLUMN_EQUALIZATION:
			case UNION:
				break;
			default:
				type = UNION;
			}
		}
		xEqualizationType = type;
		// Response sort and the other-bar option depend on whether X uses data ranges, so both are
		// refreshed.
		setupResponseSort();
		setupOtherbarOption();
	}
	public int getXEqualizationType() {
		return(xEqualizationType);
	}

	/**
	 * External Y axes exist one per row, so with them only row-wise or union scaling is allowed.
	 */
	public void setYEqualizationType(int type) {

		if (externalAxes) {
			switch(type) {
			case ROW_EQUALIZATION:
			case UNION:
				break;
			default:
				type = UNION;
			}
		}
		yEqualizationType = type;
		if(componentType == BAR) {
			setupResponseSort();
		}
	}

	public int getYEqualizationType() {
		return(yEqualizationType);
	}

	public void setZEqualizationType(int type) {
		zEqualizationType = type;
	}
	public int getZEqualizationType() {
		return(zEqualizationType);
	}

	/**
	 * Lattice legends are managed by the legend builder; this call changes nothing and returns
	 * false.
	 */
	public boolean setLegendVisible(boolean flag) {
		return(false);
	}
	
	@Override
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		// Ignores events caused by the lattice's own cell counting.
		if (blockDataEvents) {
			return;
		}
		// Source, value and variable changes re-equalize the cell ranges, selection events need no
		// action here, and format changes go to formatChanged.
		switch (evt.type) {
		case DvrDataFilterEvent.SOURCE_CHANGE:
		case DvrDataFilterEvent.DATA_VALUE_CHANGE:
		case DvrDataFilterEvent.VARIABLE_ADD:
		case DvrDataFilterEvent.VARIABLE_REMOVE:
			dataChanged(evt);
		case DvrDataFilterEvent.DATA_SELECTION:
			break;
		case DvrDataFilterEvent.FORMAT_CHANGE:
			formatChanged(evt);
			break;
		default:
			break;
		}
	}


	public void dataChanged(DvrDataFilterEvent evt) {
		doEqualization();
	}

	public void formatChanged(DvrDataFilterEvent evt) {
	}

  private void doEqualization() {
	equalizeAxes();  		
  }

  /**
   * For each dimension in dimensions (X, Y, Z), merges the cells' data ranges according to that
   * axis's equalization type and sets the result on the cells, and on the external axes when they
   * are shown. Pie and table cells have no ranges, and a single chart keeps its own.
   */
  private void equalizeAxes() {
  	if (componentType == PIE || componentType == TABLE) {
  		return;
  	}
  	if (components == null) {
  		return;
  	}
  	if (components.length == 1) {
  		return;
  	}

  	CellItemInterface item = null;
  	DataRangeInterface dri = null;
  	DataRange itemRange = null;
  	DataRange range = null;
  	DataRange[] rowRanges = new DataRange[rows];
  	DataRange[] colRanges = new DataRange[columns];
  	Component latticeAxis = null;
  	GridAxisInterface gri = null;
  	Enumeration enumeration = dimensions.elements();
  	int axisType = -1;
  	// Once any cell fails to rebuild, no further ranges are set in this call, for this dimension
  	// or the later ones.
  	boolean buildSuccess = true;
  	while (enumeration.hasMoreElements()) {
  		Object obj = enumeration.nextElement();
  		if (obj instanceof Integer) {
  			byte dim = ((Integer)obj).byteValue();

				int eqType = xEqualizationType;
				switch (dim) {
				case 1:
					eqType = xEqualizationType;
					axisType = 0;
					break;
				case 2:
					eqType = yEqualizationType;
					axisType = 1;
					break;
				case 3:
					eqType = zEqualizationType;
					axisType = 2;
					break;
				default:
					eqType = xEqualizationType;
					axisType = 0;
				}

  			switch (eqType) {
  			// DATA: each cell takes the range of its own data.
  			case DATA:
  				// each cell gets the range of its own data
  				range = null;
  				for (int i = 0; i < components.length; i++) {
  					if (components[i] != null) {
  						if (components[i] instanceof UpdateInterface) {
  							UpdateInterface u = (UpdateInterface)components[i];
  							// Cells flagged for rebuild are built first so that their ranges
  							// reflect the current data.
  							if (u.isRebuildRequired()) {
  								buildSuccess = u.build(null) && buildSuccess;
  							}
  						}
  						if (!(components[i] instanceof CellItemInterface)) {
  							continue;
  						}
  						else {
  							item = (CellItemInterface)components[i];
  						}
  						dri = item.getRangeSource(dim, 0);
  						if (dri == null) {
  							continue;
  						}
  						else {
  							if (buildSuccess) {
  								itemRange = dri.getDataRange(dim);
  								item.setRange(dim, 0, itemRange);
							}
  						}
  					}
	  			}
  				continue;
  			// COLUMN_EQUALIZATION: the cells of a column share the merged range of that column,
  			// and the column's external X axis takes it too.
  			case COLUMN_EQUALIZATION:
  				for (int j = 0; j < columns; j++) {
  					colRanges[j] = null;
  					for (int i = 0; i < rows; i++) {
  						int index = (i * columns) + j;
  						// The index check skips grid positions past the last component, which
  						// occur in a one-variable lattice.
  						if (index < components.length && components[index] != null) {
  							if (components[index] instanceof UpdateInterface) {
  								UpdateInterface u = (UpdateInterface)components[index];
  								if (u.isRebuildRequired()) {
  									buildSuccess = u.build(null) && buildSuccess;
  								}
  							}
  							if (!(components[index] instanceof CellItemInterface)) {
  								continue;
  							}
  							else {
  								item = (CellItemInterface)components[index];
  							}
  							dri = item.getRangeSource(dim, 0);
  							if (dri == null) {
  								continue;
  							}
  							else {
  								if (buildSuccess) {
  									itemRange = dri.getDataRange(dim);
  									colRanges[j] = RangeMerger.mergeRange(colRanges[j], itemRange);
  								}
  							}
  						}
  					}
  				}
  				if (buildSuccess) {
					for (int j = 0; j < columns; j++) {
						if (colRanges[j] != null) {
							for (int i = 0; i < rows; i++) {
								int index = (i * columns) + j;
								if (index < components.length && components[index] != null) {
									if (! (components[index] instanceof CellItemInterface)) {
										continue;
									}
									else {
										item = (CellItemInterface)components[index];
									}
									item.setRange(dim, 0, colRanges[j]);
								}
							}
							if (showExternalAxes && (dim == 1)) {
								latticeAxis = lattice.getColumnAxis(j, true);
  								mergeAndSetExternalRange(colRanges[j], latticeAxis);
							}
						}
					}
  				}
  				continue;
  			// ROW_EQUALIZATION: the same per row, with the row's external Y axis taking the merged
  			// range.
  			case ROW_EQUALIZATION:
	  			for (int i = 0; i < rows; i++) {
  					rowRanges[i] = null;
  					for (int j = 0; j < columns; j++) {
  						int index = (i * columns) + j;
  						if (index < components.length && components[index] != null) {
  							if (components[index] instanceof UpdateInterface) {
  								UpdateInterface u = (UpdateInterface)components[index];
  								if (u.isRebuildRequired()) {
  									buildSuccess = u.build(null) && buildSuccess;
  								}
  							}
  							if (!(components[index] instanceof CellItemInterface)) {
  								continue;
  							}
  							else {
  								item = (CellItemInterface)components[index];
  							}
  							dri = item.getRangeSource(dim, 0);
  							if (dri == null) {
  								continue;
  							}
  							else {
  								if (buildSuccess) {
  									itemRange = dri.getDataRange(dim);
  									rowRanges[i] = RangeMerger.mergeRange(rowRanges[i], itemRange);
								}
  							}
  						}
  					}  				
  				}
  				if (buildSuccess) {
					for (int i = 0; i < rows; i++) {
						if (rowRanges[i] != null) {
							for (int j = 0; j < columns; j++) {
								int index = (i * columns) + j;
								if (index < components.length && components[index] != null) {
									if (! (components[index] instanceof CellItemInterface)) {
										continue;
									}
									else {
										item = (CellItemInterface)components[index];
									}
									item.setRange(dim, 0, rowRanges[i]);
								}
							}
							if (showExternalAxes && (dim == 2)) {
								latticeAxis = lattice.getRowAxis(i, true);
  								mergeAndSetExternalRange(rowRanges[i], latticeAxis);
							}
						}
					}  					
  				}
  				continue;
  			// UNION: one range merged over every cell, so cells covering 0..50 and 20..120 all
  			// show 0..120.
  			case UNION:
  				range = null;
  				for (int i = 0; i < components.length; i++) {
  					if (components[i] != null) {
  						if (components[i] instanceof UpdateInterface) {
  							UpdateInterface u = (UpdateInterface)components[i];
  							if (u.isRebuildRequired()) {
  								buildSuccess = u.build(null) && buildSuccess;
  							}
  						}
  						if (!(components[i] instanceof CellItemInterface)) {
  							continue;
  						}
  						else {
  							item = (CellItemInterface)components[i];
  						}
  						dri = item.getRangeSource(dim, 0);
  						if (dri == null) {
  							continue;
  						}
  						else {
  							if (buildSuccess) {
  								itemRange = dri.getDataRange(dim);
  								range = RangeMerger.mergeRange(range, itemRange);
							}
  						}
  					}
	  			}
  				if (range != null && buildSuccess) {
					for (int i = 0; i < components.length; i++) {
							if (components[i] != null) {
								if (! (components[i] instanceof CellItemInterface)) {
									continue;
								}
								else {
									item = (CellItemInterface)components[i];
								}
								item.setRange(dim, 0, range);
							}
					}
					// Every column axis gets the union for X and every row axis for Y; Z has no
					// external axis.
					if (showExternalAxes) {
						switch (dim) {
						case 1:
							for (int i = 0; i < columns; i++) {
								latticeAxis = lattice.getColumnAxis(i, true);
  								mergeAndSetExternalRange(range, latticeAxis);
							}
							break;
						case 2:
							for (int i = 0; i < rows; i++) {
								latticeAxis = lattice.getRowAxis(i, true);
  								mergeAndSetExternalRange(range, latticeAxis);
							}
							break;
						}
					}
  				}
	  			continue;
	  		}
  		}
  	}
	// Every range-bearing cell is rebuilt and redrawn at the end, even when no range was set.
	for (int i = 0; i < components.length; i++) {
		if (components[i] instanceof UpdateInterface) {
			if (components[i] instanceof CellItemInterface) {
				UpdateInterface u = (UpdateInterface)components[i];
				u.buildAndDraw(Boolean.TRUE, null, null);
			}
		}
	}
  }

  /**
   * User-set axis limits take precedence over the merged data range when that range is continuous.
   */
  private void mergeAndSetExternalRange(DataRange range, Component latticeAxis) {
  	if (latticeAxis instanceof AxisComponent) {
  		AxisComponent axis = (AxisComponent)latticeAxis;
  		if (axis.hasUserSetMin() || axis.hasUserSetMax()) {
  			if (range instanceof ContinuousRange) {
  				range = computeUserRange(axis, (ContinuousRange)range);
  			}
  		}
  		axis.setRange(range);
  	}
  }

	/**
	 * Replaces each end the user fixed: data range 0..120 with a user maximum of 100 becomes
	 * 0..100. A new range object is returned.
	 */
	private ContinuousRange computeUserRange(AxisComponent axis, ContinuousRange range) {
		if (range == null || axis == null) {
			return(null);
		}

		double min = range.getMin();
		double max = range.getMax();

		if (axis.hasUserSetMin()) {
			min = axis.getUserSetMin();
		}
		if (axis.hasUserSetMax()) {
			max = axis.getUserSetMax();
		}

		return(new ContinuousRange(min, max));
	}
	
  private void equalizeColumn(byte dim) {
  				CellItemInterface item = null;
  				DataRangeInterface dri = null;
  				DataRange itemRange = null;
  				DataRange colRanges[] = new DataRange[columns];
  				Component latticeAxis = null;
						boolean buildSuccess = true;
							for (int j = 0; j < columns; j++) {
								colRanges[j] = null;
								for (int i = 0; i < rows; i++) {
									int index = (i * columns) + j;
									if (index < components.length && components[index] != null) {
  									if (components[index] instanceof UpdateInterface) {
  										UpdateInterface u = (UpdateInterface)components[index];
  										if (u.isRebuildRequired()) {
  											buildSuccess = u.build(null) && buildSuccess;
  										}
									}
											if (! (components[index] instanceof CellItemInterface)) {
												continue;
											}
											else {
												item = (CellItemInterface)components[index];
											}
											dri = item.getRangeSource(dim, 0);
											if (dri == null) {
												continue;
											}
											else {
						            if (buildSuccess) {
											  	itemRange = dri.getDataRange(dim);
											  	colRanges[j] = RangeMerger.mergeRange(colRanges[j], itemRange);
											  }
											}
									}
								}
							}
							if (buildSuccess) {
								for (int j = 0; j < columns; j++) {
									if (colRanges[j] != null) {
										for (int i = 0; i < rows; i++) {
											int index = (i * columns) + j;
											if (index < components.length && components[index] != null) {
												if (! (components[index] instanceof CellItemInterface)) {
													continue;
												}
												else {
													item = (CellItemInterface)components[index];
												}
												item.setRange(dim, 0, colRanges[j]);
											}
										}
									}
								}
							}
	}

  private void equalizeRow(byte dim) {
  				CellItemInterface item = null;
  				DataRangeInterface dri = null;
  				DataRange itemRange = null;
  				DataRange rowRanges[] = new DataRange[rows];
  				Component latticeAxis = null;
  				boolean buildSuccess = true;
  			 	for (int i = 0; i < rows; i++) {
								rowRanges[i] = null;
								for (int j = 0; j < columns; j++) {
									int index = (i * columns) + j;
									if (index < components.length && components[index] != null) {
  									if (components[index] instanceof UpdateInterface) {
  										UpdateInterface u = (UpdateInterface)components[index];
  										if (u.isRebuildRequired()) {
  											buildSuccess = u.build(null) && buildSuccess;
  										}
									}
											if (! (components[index] instanceof CellItemInterface)) {
												continue;
											}
											else {
												item = (CellItemInterface)components[index];
											}
											dri = item.getRangeSource(dim, 0);
											if (dri == null) {
												continue;
											}
											else {
						            if (buildSuccess) {
											  	itemRange = dri.getDataRange(dim);
											  	rowRanges[i] = RangeMerger.mergeRange(rowRanges[i], itemRange);
											  }
											}
									}
								}  				
  					}
  					if (buildSuccess) {
							for (int i = 0; i < rows; i++) {
								if (rowRanges[i] != null) {
									for (int j = 0; j < columns; j++) {
										int index = (i * columns) + j;
										if (index < components.length && components[index] != null) {
											if (! (components[index] instanceof CellItemInterface)) {
												continue;
											}
											else {
												item = (CellItemInterface)components[index];
											}
											item.setRange(dim, 0, rowRanges[i]);
										}
									}
								}
							}  					
  					}
  }

	public void categoryEqualization() {
	}

	private GraphInterface selectedChart = null;

	@Override
	public void mouseClicked(MouseEvent e) {
		// A plain double click on a cell chart focuses it; popup triggers and meta clicks are left
		// to mouseReleased, and nothing happens while a chart is already focused.
		if (!e.isPopupTrigger() && (e.getModifiers() & Event.META_MASK) == 0) {
			if (e.getClickCount() > 1 && chartFocussed == false) {
				Object source = e.getSource();
				if (source instanceof GraphInterface) {
					selectedChart = (GraphInterface)source;
  				if (selectedChart != null && selectedChart != this) {
  					// mouseEventSource is cleared because the focused view replaces the cells that
  					// produced the event.
  					mouseEventSource = null;
  					focusOnChart();
  				}
				}
			}
		}
		super.mouseClicked(e);
	}



	@Override
	public void mouseReleased(MouseEvent e) {
		// The popup opens on release, or on a meta click; the chart under the mouse is remembered
		// as the target of Focus on Chart.
		if (e.isPopupTrigger() || (e.getModifiers() & Event.META_MASK) != 0) {

			Object source = e.getSource();
			if (source instanceof GraphInterface) {
				selectedChart = (GraphInterface)source;
			}
	    // The menu is built even when popups are disabled, so getPopupMenu returns the same menu
	    // later.
	    if (popup == null) {
				popup = createPopupMenu();
			}
			if (popupEnabled) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
		super.mouseReleased(e);
	}

	private JMenuItem toolbarMI = null;


	private JMenuItem viewPortActionModeMI = null;
	private JMenuItem defaultActionModeMI = null;
	private JMenu viewMenu = null;
	private JMenuItem viewFitToPageMI = null;


	/**
	 * Clause to return to on Reset Focus: the lattice's clause from before a chart was focused.
	 */
	private String latticeWhereClause = null;

	private JPopupMenu createPopupMenu() {
		// The action-mode menu is left out for icicle and decision-tree lattices, and the view
		// menu is added only for decision trees. The viewport item is shown only when cells can
		// viewport and enabled only while a chart is focused.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem graphOptions = new JMenuItem(ResourceLoader.getResourceString(rb, "LatticeComponent.Popup.GraphProperties.txt", "Graph Properties..."));
		graphOptions.setActionCommand("graph");
		graphOptions.addActionListener(this);
		popup.add(graphOptions);

		if ((componentType != ICICLE)
			&& (componentType != DECISON_TREE)) {
			JMenu actionMenu = MenuUtilities.getMenu(getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/LatticeComponentActionMenu.xml"), this);
			popup.add(actionMenu);

			viewPortActionModeMI = MenuUtilities.getMenuItem(actionMenu, "ACTION_MODE_VIEWPORT");

			switch (componentType) {
			case SCATTER3D:
			case BAR3D:
				// These chart types use selection instead of brushing
				defaultActionModeMI = MenuUtilities.getMenuItem(actionMenu, "ACTION_MODE_SELECT");
				JMenuItem brushMI = MenuUtilities.getMenuItem(actionMenu, "ACTION_MODE_BRUSH");
				brushMI.setVisible(false);
				defaultActionModeMI.setSelected(true);
				break;
			default:
				defaultActionModeMI = MenuUtilities.getMenuItem(actionMenu, "ACTION_MODE_BRUSH");
				break;
			}

			viewPortActionModeMI.setEnabled(chartFocussed);
			viewPortActionModeMI.setVisible(canViewport);
		}

		popup.addSeparator();

		JMenuItem dataOptions = new JMenuItem(ResourceLoader.getResourceString(rb, "LatticeComponent.Popup.DataOptions.txt", "Data Options..."));
		dataOptions.setActionCommand("data");
		dataOptions.addActionListener(this);
		popup.add(dataOptions);
		popup.addSeparator();

		JMenuItem copyToClipboard = new JMenuItem(ResourceLoader.getResourceString(rb, "LatticeComponent.Popup.Copy.txt", "Copy"));
		copyToClipboard.setActionCommand("copyToClipboard");
		copyToClipboard.addActionListener(this);
		popup.add(copyToClipboard);
		popup.addSeparator();

		if (componentType == DECISON_TREE) {
			viewMenu = MenuUtilities.getMenu(getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/LatticeComponentViewMenu.xml"), this);
			viewFitToPageMI = MenuUtilities.getMenuItem(viewMenu, "VIEW_FIT_TO_PAGE");
			popup.add(viewMenu);
			viewMenu.setEnabled(chartFocussed);
			popup.addSeparator();
		}

		JMenuItem focusOnChart = new JMenuItem(ResourceLoader.getResourceString(rb, "LatticeComponent.Popup.FocusOnChart.txt", "Focus on Chart"));
		focusOnChart.setActionCommand("focusOnChart");
		focusOnChart.addActionListener(this);
		if (chartFocussed) {
			focusOnChart.setEnabled(false);
		}
		popup.add(focusOnChart);
		// Positions are read after adding, so setFocusChartEnabled finds the two focus items
		// wherever the optional items placed them.
		focusChartItemIndex = popup.getComponentIndex(focusOnChart);

		JMenuItem resetLattice = new JMenuItem(ResourceLoader.getResourceString(rb, "LatticeComponent.Popup.ResetFocus.txt", "Reset Focus"));
		resetLattice.setActionCommand("resetLattice");
		resetLattice.addActionListener(this);
		resetLattice.setEnabled(chartFocussed);
		popup.add(resetLattice);
		resetFocusIndex = popup.getComponentIndex(resetLattice);

		// Test mode adds an XML save entry, labelled from the menu bundle rather than the lattice
		// bundle.
		if (SILKGlobal.isTestMode()) {
			ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.menus.silk_menus_NLS");
			JMenuItem saveAsXML = new JMenuItem(ResourceLoader.getResourceString(rb, "Popup.Save_As_XML.txt", "Save As XML..."));
			saveAsXML.setActionCommand("DEBUG__SAVE_AS_XML");
			saveAsXML.addActionListener(this);
			popup.addSeparator();
			popup.add(saveAsXML);
		}

		return popup;
	}

	/**
	 * Starting positions of the focus and reset items; createPopupMenu replaces them with the
	 * actual positions when it builds the menu.
	 */
	private int focusChartItemIndex = 7, resetFocusIndex = 8;

	/**
	 * actionPerformed - this method handles the action events that occur in the lattice.
	 * 
	 * @param evt ActionEvent - holds the action event that fired this method
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		// Only menu items are handled, and commands are matched ignoring case.
		if (source instanceof JMenuItem) {
			String command = ((JMenuItem)source).getActionCommand();
			if (command.equalsIgnoreCase("graph")) {
				// Dialogs and the toolbar are created on first use and kept for later requests.
				if (graphDialog == null) {
					graphDialog = createGraphDialog();
				}
				if (graphDialog != null) {
					graphDialog.setVisible(true);
				} else {
					System.out.println(
						ResourceLoader.getResourceString(rb, "LatticeComponent.Error.NoGraphDialog.txt", "No graph dialog to show!"));
				}
			} else if (command.equalsIgnoreCase("data")) {
				if (dataDialog == null) {
					dataDialog = new DataOptionsDialog(this, this, parentFrame);
				}
				if (dataDialog != null) {
					dataDialog.setVisible(true);
				} else {
					System.out.println(
						ResourceLoader.getResourceString(rb, "LatticeComponent.Error.NoDataDialog.txt", "No data dialog to show!"));
				}
			} else if (command.equalsIgnoreCase("toolbar")) {
				if (toolbar == null) {
					toolbar = createToolbar();
				}
				toolbar.setVisible(true);
			} else if (command.equalsIgnoreCase("resetView")) {
				resetView();
			} else if (command.equalsIgnoreCase("focusOnChart")) {
				mouseEventSource = null;
				focusOnChart();
			} else if (command.equalsIgnoreCase("resetLattice")) {
				// Reset Focus applies the clause saved by focusOnChart, and applyWhereClause
				// decides whether the grid must be rebuilt for it.
				mouseEventSource = null;
				if (selectedChart != null) {
					applyWhereClause(latticeWhereClause, true);
					selectedChart = null;
					setFocusChartEnabled(true);
					doEqualization();
				}
			} else if (command.equalsIgnoreCase("equalizeAxes")) {
				doEqualization();
				repaint();
			} else if (command.equalsIgnoreCase("copyToClipboard")) {
				CopyToClipboard.toClipboard(this);
			} else if (command.equalsIgnoreCase("ACTION_MODE_BRUSH")) {
				setActionMode(BaseComponentInterface.MODE_BRUSH);
			} else if (command.equalsIgnoreCase("ACTION_MODE_SELECT")) {
				setActionMode(BaseComponentInterface.MODE_SELECT);
			} else if (command.equalsIgnoreCase("ACTION_MODE_VIEWPORT")) {
				setActionMode(BaseComponentInterface.MODE_VIEWPORT);
			} else if (command.equalsIgnoreCase("VIEW_100_PERCENT")) {
				// 5031 holds the zoom percentage
				setPropertyValue(DTreePropertyInterface.DTREE_ZOOM_VALUE, 100);
				// Applies the zoom now; setPropertyValue passed the value on to the chart cells.
				applyPropertyChanges();
			} else if (command.equalsIgnoreCase("VIEW_75_PERCENT")) {
				setPropertyValue(DTreePropertyInterface.DTREE_ZOOM_VALUE, 75);
				applyPropertyChanges();
			} else if (command.equalsIgnoreCase("VIEW_50_PERCENT")) {
				setPropertyValue(DTreePropertyInterface.DTREE_ZOOM_VALUE, 50);
				applyPropertyChanges();
			} else if (command.equalsIgnoreCase("VIEW_25_PERCENT")) {
				setPropertyValue(DTreePropertyInterface.DTREE_ZOOM_VALUE, 25);
				applyPropertyChanges();
			} else if (command.equalsIgnoreCase("VIEW_FIT_TO_PAGE")) {
				// -999 stands for fit to page
				setPropertyValue(DTreePropertyInterface.DTREE_ZOOM_VALUE, DecisionTreeInterface.ZOOM_TO_WINDOW);
				applyPropertyChanges();
			} else if (command.equalsIgnoreCase("DEBUG__SAVE_AS_XML")) {
				SILKParser.saveAsXML(this, null, true);
			}
		}
	}

	private void focusOnChart() {
		// Narrows the lattice to the selected cell by applying that cell's clause to the lattice,
		// keeping the previous clause for Reset Focus. Axis settings are captured first and
		// reapplied to the new cells' own axes, so the focused chart keeps the lattice's axis
		// settings.
		if ((selectedChart != null) && (selectedChart != this)) {
			Hashtable context = new Hashtable();
			Element xAxesXML = getAxisStatgraphXML(0, context);
			Element yAxesXML = getAxisStatgraphXML(1, context);

			// The lattice's clause is read before the cell's clause replaces it on the filter.
			String wc = getWhereClause();
			applyWhereClause(selectedChart.getWhereClause(), true);
			latticeWhereClause = wc;
			if ((latticeWhereClause != null) && (latticeWhereClause.trim().length() == 0)) {
				latticeWhereClause = null;
			}

			// applyWhereClause re-enabled Focus on Chart; it is disabled again now that a chart is
			// focused.
			setFocusChartEnabled(false);

			initInternalAxesFromXML(0, context, xAxesXML);
			initInternalAxesFromXML(1, context, yAxesXML);

			// With one chart left, setupExternalAxes returns to internal axes, and the other-bar
			// option is enabled for it.
			setupExternalAxes(false);
			setupOtherbarOption(false);
		}
	}

	/**
	 * Keeps the two focus menu items and chartFocussed consistent: enable true means no chart is
	 * focused. Decision trees then adjust their zoom menu, other types their viewport support.
	 */
	private void setFocusChartEnabled(boolean enable) {
		if (popup != null) {
			popup.getComponent(focusChartItemIndex).setEnabled(enable);
			popup.getComponent(resetFocusIndex).setEnabled(!enable);
		}
		chartFocussed = !enable;
		if (chartSupportsZoom) {
			updateZoomOptions(!enable);
		} else {
			updateViewport();
		}
	}

	/**
	 * The view menu is usable only while a chart is focused; leaving focus returns the zoom to
	 * fit-to-window unless it already is.
	 */
	private void updateZoomOptions(boolean enable) {
		if (viewMenu != null) {
			viewMenu.setEnabled(enable);
		}
		if (enable == false) {
			// Return to fit-to-page zoom when zooming is not allowed
			Object o = getPropertyValue(DTreePropertyInterface.DTREE_ZOOM_VALUE);
			if (!((o instanceof Integer) && (((Integer)o).intValue() == DecisionTreeInterface.ZOOM_TO_WINDOW))) {
				setPropertyValue(DTreePropertyInterface.DTREE_ZOOM_VALUE, DecisionTreeInterface.ZOOM_TO_WINDOW);
				applyPropertyChanges();
			}
			if (viewFitToPageMI != null) {
				viewFitToPageMI.setSelected(true);
			}
		}
	}

	private void updateViewport() {
		// Viewport scrolling is offered only for a single chart: entering that state turns scroll
		// bars on; leaving it turns them off, resets each cell's view and replaces viewport mode
		// with the default mode.
		if (!canViewport) {
			return;
		}

		boolean singleChart = (components != null) && (components.length == 1);
		if (singleChart && !isViewportScrollEnabled) {
			isViewportScrollEnabled = true;
			applyViewportProperty(isViewportScrollEnabled);
		} else if (!singleChart && isViewportScrollEnabled) {
			isViewportScrollEnabled = false;
			resetView();
			applyViewportProperty(isViewportScrollEnabled);
			if (actionMode == BaseComponentInterface.MODE_VIEWPORT) {
				setActionMode(DEFAULT_ACTION_MODE);
				defaultActionModeMI.setSelected(true);
			}
		}
		if (viewPortActionModeMI != null) {
			viewPortActionModeMI.setEnabled(singleChart);
		}
	}

	/**
	 * Sets scroll-bar visibility on every property-bearing cell; returns false when there are no
	 * cells or any cell fails to apply it.
	 */
	private boolean applyViewportProperty(boolean isVisible) {
		if (components == null) {
			return false;
		}

		boolean retVal = true;
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof PropertyInterface) {
				PropertyInterface p = (PropertyInterface)components[i];
				p.setPropertyValue(GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE, new Boolean(isVisible));
				retVal = p.applyPropertyChanges() && retVal;
			}
		}

		return retVal;
	}

	/**
	 * Sends the reset action to every chart cell and then re-equalizes the ranges.
	 */
	private void resetView() {
		if (components == null) {
			return;
		}

		for (int i = 0; i < components.length; i++) {
			if ((components[i] instanceof GraphInterface) && (components[i] != null)) {
				((GraphInterface)components[i]).setActionMode(BaseComponentInterface.MODE_RESET);
			}
		}
		doEqualization();
	}

	/**
	 * The listed types get the properties dialog of a template chart; SPECTRUM, TABLE and any
	 * other type get none, and the graph action then prints a message.
	 */
	private Dialog createGraphDialog() {
		switch (componentType) {
		case LINE:
		case SCATTER:
		case BAR:
		case HISTOGRAM:
		case PIE:
		case BOX:
		case SCATTER3D:
		case BAR3D:
		case SURFACE:
		case DENSITY:
		case SEQUENCE:
		case HISTOGRAM_PARM:
		case ICICLE:
		case DECISON_TREE:
		case CONSTELLATION:
		case HEATMAP:
			return getGraphDialog();
		default:
			return null;
		}
	}

	private ComponentInterface tempCI = null;

	/**
	 * A template cell of the current type, made with no by-variable restriction, supplies the
	 * dialog, and the lattice adds its own Lattice panel. A tabbed dialog gets it as the second
	 * tab; in a tree dialog the Chart node is renamed Lattice and shows the lattice panel, its
	 * original panel moves to a child node, and the Axis node loses its panel.
	 */
	private Dialog getGraphDialog() {
		Dialog graphDlg = null;

		// The template is created once and reused; dispose disposes it.
		if (tempCI == null) {
			Component ci = createComponent(componentType, null, null);
			if (ci instanceof ComponentInterface) {
				tempCI = (ComponentInterface)ci;
			}
		}

		if (tempCI != null) {
			Dialog d = tempCI.getDialog("Properties", this);
			graphDlg = d;
			if ((d != null) && (d instanceof TabbedPropertiesDialog)) {
				TabbedPropertiesDialog tpd = (TabbedPropertiesDialog)d;
				JTabbedPane tabPanel = tpd.getTabbedPane();
				if (tabPanel != null) {
					tpd.insertTab(
						ResourceLoader.getResourceString(rb, "LatticeComponent.GraphDialog.Lattice.txt", "Lattice"),
						new LatticePanel(this),
						1);
				}
			} else if (d instanceof GraphPropertiesDialog) {
				GraphPropertiesDialog gpd = (GraphPropertiesDialog)d;
				gpd.addPropertyListener(this);
				GraphPropertiesDialog.PropertiesTreeNode node = gpd.getRootNode("Chart", true);
				String displayName = node.getDisplayName();
				Component panel = node.getPanel();
				node.setDisplayName(
					ResourceLoader.getResourceString(rb, "LatticeComponent.GraphDialog.Lattice.txt", "Lattice"));
				node.setPanel(new LatticePanel(this));
				if ((displayName != null) && (panel != null)) {
					GraphPropertiesDialog.PropertiesTreeNode child = node.createChild(displayName);
					child.setPanel(panel);
				}

				gpd.updateAxesPanels(this, this);
				gpd.updateLegendPanels(this, this);

				GraphPropertiesDialog.PropertiesTreeNode ptn = gpd.getRootNode("Axis", false);
				if (ptn != null) {
					ptn.setPanel(null);
				}
			}
		}

		return graphDlg;
	}

	/**
	 * True as soon as any chart element of any cell allows panning or zooming on an axis; X pan, Y
	 * pan, then the X and Y zoom limits are checked in turn.
	 */
	private boolean canViewport() {
		if (components == null) {
			return false;
		}

		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof BaseElementComponent) {
				BaseElement[] arr = ((BaseElementComponent)components[i]).getCharts();
				if (arr != null) {
					for (int j = 0; j < arr.length; j++) {
						if (arr[j] instanceof PropertyInterface) {
							PropertyInterface pi = (PropertyInterface)arr[j];
							// Ask each axis of the chart whether it can viewport
							Object obj = pi.getPropertyValue(BaseElementPropertyInterface.X_AXIS_PAN_ENABLED);
							if ((obj instanceof Boolean) && ((Boolean)obj).booleanValue()) {
								return ((Boolean)obj).booleanValue();
							}
							obj = pi.getPropertyValue(BaseElementPropertyInterface.Y_AXIS_PAN_ENABLED);
							if ((obj instanceof Boolean) && ((Boolean)obj).booleanValue()) {
								return ((Boolean)obj).booleanValue();
							}
							obj = pi.getPropertyValue(BaseElementPropertyInterface.X_AXIS_ZOOM_MAX_ENABLED);
							if ((obj instanceof Boolean) && ((Boolean)obj).booleanValue()) {
								return ((Boolean)obj).booleanValue();
							}
							obj = pi.getPropertyValue(BaseElementPropertyInterface.X_AXIS_ZOOM_MIN_ENABLED);
							if ((obj instanceof Boolean) && ((Boolean)obj).booleanValue()) {
								return ((Boolean)obj).booleanValue();
							}
							obj = pi.getPropertyValue(BaseElementPropertyInterface.Y_AXIS_ZOOM_MAX_ENABLED);
							if ((obj instanceof Boolean) && ((Boolean)obj).booleanValue()) {
								return ((Boolean)obj).booleanValue();
							}
							obj = pi.getPropertyValue(BaseElementPropertyInterface.Y_AXIS_ZOOM_MIN_ENABLED);
							if ((obj instanceof Boolean) && ((Boolean)obj).booleanValue()) {
								return ((Boolean)obj).booleanValue();
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * External axes of the current direction: X for 0, Y for 1, none otherwise.
	 */
	private ArrayList getCurrentAxes() {
		ArrayList axes = null;
		switch (currentAxis) {
		case 0:
			axes = externalXAxes;
			break;
		case 1:
			axes = externalYAxes;
			break;
		}

		return axes;
	}

	/**
	 * Pending and supported checks ask only the first axis, treating all axes of one direction as
	 * alike.
	 */
	private boolean isAxisPropertyPending(int id) {
		ArrayList axes = getCurrentAxes();
		if ((axes != null) && (axes.size() != 0)) {
			Object o = null;
			if ((o = axes.get(0)) != null) {
				if (o instanceof PropertyInterface) {
					PropertyInterface p = (PropertyInterface)o;
					return p.isPropertyPending(id);
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private boolean isAxisPropertySupported(int id) {
		ArrayList axes = getCurrentAxes();
		if ((axes != null) && (axes.size() != 0)) {
			Object o = null;
			if ((o = axes.get(0)) != null) {
				if (o instanceof PropertyInterface) {
					PropertyInterface p = (PropertyInterface)o;
					return p.isPropertySupported(id);
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Text objects are collected from every axis into one multicaster, so a dialog edits them all
	 * together; other values come from the first axis. With no axes only AXIS_VISIBLE is answered,
	 * as false.
	 */
	private Object getAxisPropertyValue(int id) {
		ArrayList axes = getCurrentAxes();

		if ((axes != null) && (axes.size() != 0)) {
			Object o = null;
			switch (id) {
			case AxisPropertyInterface.AXIS_LABEL_TEXT_OBJECT:
			case AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT:
				// Collect the value from every axis
				Vector v = new Vector();
				for (int i = 0; i < axes.size(); i++) {
					o = axes.get(i);
					if (o instanceof PropertyInterface) {
						Object o2 = ((PropertyInterface)o).getPropertyValue(id);
						if (o2 != null) {
							v.add(o2);
						}
					}
				}
				return new PropertyMulticaster(v);
			default:
				if ((o = axes.get(0)) != null) {
					if (o instanceof PropertyInterface) {
						PropertyInterface p = (PropertyInterface)o;
						return p.getPropertyValue(id);
					} else {
						return null;
					}
				} else {
					return null;
				}
			}
		} else {
			if (id == AxisPropertyInterface.AXIS_VISIBLE) {
				return new Boolean(false);
			} else {
				return null;
			}
		}
	}

	/**
	 * Sets the value on every axis of the current direction; true only if all of them accept it,
	 * false when there are none.
	 */
	private boolean setAxisPropertyValue(int id, Object value) {
		ArrayList axes = getCurrentAxes();

		if ((axes != null) && (axes.size() != 0)) {
			boolean return_flag = true;
			Object o = null;

			int numAxes = axes.size();
			for (int i = 0; i < numAxes; i++) {
				if (((o = axes.get(i)) != null) && (o instanceof PropertyInterface)) {
					PropertyInterface p = (PropertyInterface)o;
					return_flag = p.setPropertyValue(id, value) && return_flag;
				}
			}

			return return_flag;
		} else {
			return false;
		}
	}

	/**
	 * Applies one change to the external axes: a value-label relayout goes to every X and Y axis,
	 * while a bin count only reaches the axes of its direction, where a positive count fixes the
	 * major ticks at bins + 1.
	 */
	private boolean applyAxisPropertyChanges(int key, Object value) {
		boolean returnValue = true;
		Object o = null;

		if ((externalXAxes != null) && (externalXAxes.size() > 0)) {
			for (int i = 0, size = externalXAxes.size(); i < size; i++) {
				o = externalXAxes.get(i);
				// Validate/setup certain properties
				// Do we need to update the selected axes as well?
				switch (key) {
				case AxisPropertyInterface.AXIS_LAYOUT_VALUE_LABELS:
					if (o instanceof PropertyInterface) {
						PropertyInterface p = (PropertyInterface)o;
						p.setPropertyValue(AxisPropertyInterface.AXIS_LAYOUT_VALUE_LABELS, value);
						returnValue = p.applyPropertyChanges() && returnValue;
					}
					break;
				case HistogramPropertyInterface.NUMBER_X_BINS:
				case HeatmapElementPropertyInterface.X_NUMBER_OF_BINS:
					if (o instanceof AxisComponent) {
						if (value instanceof Number) {
							int numBins = ((Number)value).intValue();
							if (numBins > 0) {
								((AxisComponent)o).setAutoCalculate(false);
								((AxisComponent)o).setNumMajorTickMarks(numBins + 1);
							}
						}
					}
					break;
				}
			}
		}
		// Update the X axes first then the Y axes.
		if ((externalYAxes != null) && (externalYAxes.size() > 0)) {
			for (int i = 0, size = externalYAxes.size(); i < size; i++) {
				o = externalYAxes.get(i);
				// Validate/setup certain properties
				// Do we need to update the selected axes as well?
				switch (key) {
				case AxisPropertyInterface.AXIS_LAYOUT_VALUE_LABELS:
					if (o instanceof PropertyInterface) {
						PropertyInterface p = (PropertyInterface)o;
						p.setPropertyValue(AxisPropertyInterface.AXIS_LAYOUT_VALUE_LABELS, value);
						returnValue = p.applyPropertyChanges() && returnValue;
					}
					break;
				case HistogramPropertyInterface.NUMBER_Y_BINS:
				case HeatmapElementPropertyInterface.Y_NUMBER_OF_BINS:
					if (o instanceof AxisComponent) {
						if (value instanceof Number) {
							int numBins = ((Number)value).intValue();
							if (numBins > 0) {
								((AxisComponent)o).setAutoCalculate(false);
								((AxisComponent)o).setNumMajorTickMarks(numBins + 1);
							}
						}
					}
					break;
				}
			}
		}

		return returnValue;
	}

	private void cancelAxisPropertyChanges() {
		Object o = null;
		// Update the X axes first then the Y axes.
		if ((externalXAxes != null) && (externalXAxes.size() > 0)) {
			for (int i = 0, size = externalXAxes.size(); i < size; i++) {
				o = externalXAxes.get(i);
				if ((o != null) && (o instanceof PropertyInterface)) {
					PropertyInterface p = (PropertyInterface)o;

					p.cancelPropertyChanges();
				}
			}
		}
		if ((externalYAxes != null) && (externalYAxes.size() > 0)) {
			for (int i = 0, size = externalYAxes.size(); i < size; i++) {
				o = externalYAxes.get(i);
				if ((o != null) && (o instanceof PropertyInterface)) {
					PropertyInterface p = (PropertyInterface)o;

					p.cancelPropertyChanges();
				}
			}
		}
	}

	/**
	 * 0 when both lattice roles are assigned, 1 when Lattice-X is not assigned, 2 when only
	 * Lattice-X is.
	 */
	private int getDivisionType() {
		Object roleObj = null;
		int type = 2;

		roleObj = getVariable(RoleInterface.ROLE_LATTICE_X);

		if (roleObj != null) {
			roleObj = getVariable(RoleInterface.ROLE_LATTICE_Y);
			if (roleObj != null) {
				type = 0;
			}
		} else {
			type = 1;
		}

		return type;
	}



    /**
     * Returns the cached multicaster for the axes of the current axis type of all cells.
     */
    private PropertyMulticaster getAxisPropertyMulticaster() {
        // Built once per axis number from each chart cell's axis and cached in multicasters until
        // disposeComponents empties the cache.
        if (components == null) {
            return null;
        }

        Integer ca = new Integer(currentAxis);
        if (multicasters.get(ca) == null) {
            PropertyMulticaster pm = new PropertyMulticaster();

            for (int i = 0; i < components.length; i++) {
                if (components[i] instanceof GraphInterface) {
                    AxisInterface ai = ((GraphInterface) components[i]).getAxis(ca);
                    if (ai instanceof PropertyInterface) {
                        pm.addListener((PropertyInterface) ai);
                    }
                }
            }
            multicasters.put(ca, pm);
        }

        return (PropertyMulticaster) multicasters.get(ca);
    }

    /**
     * Multicaster over all cells; the id plays no part in building it.
     */
    private PropertyMulticaster getPropertyMulticaster(int id) {
        return new PropertyMulticaster(components);
    }

    /**
     * With external axes shown, axis properties are answered by the lattice; lattice-level
     * properties are always supported; anything else is answered by the first chart cell. Without
     * cells nothing is supported.
     */
    @Override
    public boolean isPropertySupported(int id) {
        if (components == null) {
            return false;
        }
        if (showExternalAxes) {
            switch (id) {
                case AxisPropertyInterface.AXIS_LINE_VISIBLE:
                case AxisPropertyInterface.AXIS_LINE_COLOR:
                case AxisPropertyInterface.AXIS_LINE_WIDTH:
                case AxisPropertyInterface.AXIS_LABEL_VISIBLE:
                case AxisPropertyInterface.AXIS_LABEL_TEXT:
                case AxisPropertyInterface.AXIS_LABEL_COLOR:
                case AxisPropertyInterface.AXIS_LABEL_FONT:
                case AxisPropertyInterface.AXIS_VALUES_VISIBLE:
                case AxisPropertyInterface.AXIS_VALUES_TEXT:
                case AxisPropertyInterface.AXIS_VALUES_FONT:
                case AxisPropertyInterface.AXIS_VALUES_FORMAT:
                case AxisPropertyInterface.AXIS_MAJOR_TICKS_VISIBLE:
                case AxisPropertyInterface.AXIS_MAJOR_TICKS_COLOR:
                case AxisPropertyInterface.AXIS_MAJOR_TICKS_WIDTH:
                case AxisPropertyInterface.AXIS_MINOR_TICKS_VISIBLE:
                case AxisPropertyInterface.AXIS_MINOR_TICKS_COLOR:
                case AxisPropertyInterface.AXIS_MINOR_TICKS_WIDTH:
                case AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE:
                case AxisPropertyInterface.AXIS_START_VALUE:
                case AxisPropertyInterface.AXIS_END_VALUE:
                case AxisPropertyInterface.AXIS_NUMBER_MAJOR_TICKS:
                case AxisPropertyInterface.AXIS_NUMBER_MINOR_TICKS:
                case AxisPropertyInterface.AXIS_VISIBLE:
                case AxisPropertyInterface.AXIS_CURRENT_AXIS:
                case AxisPropertyInterface.AXIS_SET_AXIS:
                case AxisPropertyInterface.AXIS_IS_AUTO_CALCULATED:
                case AxisPropertyInterface.AXIS_MAX_DECIMALS:
                case AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT:
                case TextPropertyInterface.TEXT_PROPERTY_COLOR:
                case TextPropertyInterface.TEXT_PROPERTY_FONT:
                case TextPropertyInterface.TEXT_PROPERTY_COLOR_SUPPORTED:
                    return true;
            }
        }

        switch (id) {
            case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
            case GraphPropertyInterface.GRAPH_X_VALUE_COUNT:
            case GraphPropertyInterface.GRAPH_Y_VALUE_COUNT:
            case GraphPropertyInterface.PALLET_IS_SUPPORTED:
            case LatticePropertyInterface.NUMBER_DIVISIONS:
            case LatticePropertyInterface.X_EQUALIZATION_TYPE:
            case LatticePropertyInterface.Y_EQUALIZATION_TYPE:
            case LatticePropertyInterface.EXTERNAL_AXES_VISIBLE:
            case LatticePropertyInterface.ENABLE_WRAP:
                return true;
            case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE: // unsupported
                return false;
            case LatticePropertyInterface.AXES_SUPPORTED:
                return areAxesSupported();
            case LatticePropertyInterface.EXTERNAL_AXES_SUPPORTED:
                return areExternalAxesSupported();
            default: {
                int i = 0;

                while (i < components.length && ((components[i] == null) || !(components[i] instanceof GraphInterface))) {
                    i++;
                }

                if (i < components.length) {
                    return ((PropertyInterface) components[i]).isPropertySupported(id);
                }
            }
        }

        return false;
    }

    /**
     * Lattice-level properties are pending while they wait in properties; anything else is asked
     * of the external axes or the first chart cell.
     */
    @Override
    public boolean isPropertyPending(int id) {
        if (components == null) {
            return false;
        }
        if (showExternalAxes && isAxisPropertySupported(id)) {
            return isAxisPropertyPending(id);
        }

        switch (id) {
            case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
            case GraphPropertyInterface.GRAPH_X_VALUE_COUNT:
            case GraphPropertyInterface.GRAPH_Y_VALUE_COUNT:
            case LatticePropertyInterface.NUMBER_DIVISIONS:
            case LatticePropertyInterface.X_EQUALIZATION_TYPE:
            case LatticePropertyInterface.Y_EQUALIZATION_TYPE:
            case LatticePropertyInterface.EXTERNAL_AXES_VISIBLE:
            case LatticePropertyInterface.ENABLE_WRAP:
                if (!properties.isEmpty() && 
                    properties.containsKey(new Integer(id))) {
                    return true;
                }

                break;
            default:
                break;
        }

        int i = 0;

        while (i < components.length && ((components[i] == null) || !(components[i] instanceof GraphInterface))) {
            i++;
        }

        if (i < components.length) {
            return ((PropertyInterface) components[i]).isPropertyPending(id);
        } else {
            return false;
        }
    }


    /**
     * Cache of multicasters, keyed by axis number in getAxisPropertyMulticaster and by property id
     * in getPropertyValue; both key sets share this table.
     */
    private Hashtable multicasters = new Hashtable();

    /**
     * Queued values win over current ones so dialogs show unapplied edits. The order is
     * external-axis properties, lattice properties, the current legend, then the first chart cell;
     * a cell value that is itself a PropertyInterface is replaced by a cached multicaster over all
     * cells.
     */
    @Override
    public Object getPropertyValue(int id) {
        if (components == null) {
            return null;
        }

        if (showExternalAxes) {
            switch (id) {
                case AxisPropertyInterface.AXIS_CURRENT_AXIS:
                    return new Integer(currentAxis);
                case AxisPropertyInterface.AXIS_VISIBLE:
                    switch (currentAxis) {
                        case 0:
                            return xAxesVisible ? Boolean.TRUE : Boolean.FALSE;
                        case 1:
                            return yAxesVisible ? Boolean.TRUE : Boolean.FALSE;
                        default:
                            return getAxisPropertyValue(id);
                    }

                case AxisPropertyInterface.AXIS_USER_SET_MIN:
                case AxisPropertyInterface.AXIS_USER_SET_MAX:
                    return getAxisPropertyValue(id);
            }

            if (isAxisPropertySupported(id)) {
                return getAxisPropertyValue(id);
            }
        }

        PropertyMulticaster pm = null;
        Integer key = new Integer(id);
        switch (id) {
            case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
                if (!properties.isEmpty() && 
                    properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    } else {
                        return new ColorScheme(style);
                    }
                }
                break;
            case GraphPropertyInterface.GRAPH_X_VALUE_COUNT:
                if (!properties.isEmpty() && 
                    properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    } else if (xValueCount > 0) {
                        return new Integer(xValueCount);
                    } else {
                        return null;
                    }
                }
                break;
            case GraphPropertyInterface.GRAPH_Y_VALUE_COUNT:
                if (!properties.isEmpty() && 
                    properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    } else if (yValueCount > 0) {
                        return new Integer(yValueCount);
                    } else {
                        return null;
                    }
                }
                break;
            case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
                return new Boolean(tipsOn);
            case LatticePropertyInterface.NUMBER_DIVISIONS:
                if (!properties.isEmpty() && 
                    properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    } else {
                        return wrapEnabled ? Boolean.TRUE : Boolean.FALSE;
                    }
                }

                // With nothing queued the division count is min(numDivisions, maxDivisions), e.g.
                // 4 for 4 divisions over 10 values, or maxDivisions when no count was derived.
                if (numDivisions > 0) {
                    return new Integer(Math.min(numDivisions, maxDivisions));
                }

                return new Integer(maxDivisions);
            case LatticePropertyInterface.MAX_NUMBER_DIVISIONS:
                return new Integer(maxDivisions);
            case LatticePropertyInterface.X_EQUALIZATION_TYPE:
                if (!properties.isEmpty() && 
                    properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    }
                } else {
                    return new Integer(xEqualizationType);
                }
                // a pending null value falls through to the following cases
            case LatticePropertyInterface.Y_EQUALIZATION_TYPE:
                if (!properties.isEmpty() && properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    }
                } else {
                    return new Integer(yEqualizationType);
                }
            case LatticePropertyInterface.EXTERNAL_AXES_VISIBLE:
                if (!properties.isEmpty() && properties.containsKey(new Integer(id))) {
                    Object value = properties.get(new Integer(id));
                    if (value != null) {
                        return value;
                    }
                } else {
                    return externalAxes;
                }
            case LatticePropertyInterface.DIVISION_TYPE:
                return new Integer(getDivisionType());

            case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND:
            case GraphPropertyInterface.PALLET_IS_SUPPORTED:
            case AxisPropertyInterface.AXIS_ENABLE_RANGE_MODEL:
                return Boolean.FALSE;
            case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE: // unsupported
                return null;
            case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
                if (legendBuilder.getLegendNames() != null) {
                    return currentLegend;
                }
                return null;
            case GraphPropertyInterface.GRAPH_CURRENT_LEGEND_OBJECT:
                return getCurrentLegendObject();
            case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
            case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
                return legendBuilder.getLegendNames();
            case AxisPropertyInterface.AXIS_LABEL_COLOR:
            case AxisPropertyInterface.AXIS_LABEL_FONT:
            case AxisPropertyInterface.AXIS_VALUES_COLOR:
            case AxisPropertyInterface.AXIS_VALUES_FONT:
            case AxisPropertyInterface.AXIS_LABEL_TEXT_OBJECT:
            case AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT:
                pm = getAxisPropertyMulticaster();
                return pm.getPropertyValue(id);
            case TitlePropertyInterface.TITLE:
            case TitlePropertyInterface.SUBTITLE:
            case TitlePropertyInterface.FOOTNOTE:
                if (super.isPropertySupported(id)) {
                    return super.getPropertyValue(id);
                }
                break;
            case GraphPropertyInterface.GRAPH_AXES:
                if (multicasters.get(key) == null) {
                    pm = getPropertyMulticaster(id);
                    multicasters.put(key, pm);
                } else {
                    pm = (PropertyMulticaster) multicasters.get(key);
                }

                // The same multicaster is returned for both axes.
                return new Object [] { pm, pm };

            case LatticePropertyInterface.ENABLE_WRAP:
                return wrapEnabled ? Boolean.TRUE : Boolean.FALSE;

            case LatticePropertyInterface.AXES_SUPPORTED:
                return areAxesSupported() ? Boolean.TRUE : Boolean.FALSE;
            case LatticePropertyInterface.EXTERNAL_AXES_SUPPORTED:
                return areExternalAxesSupported() ? Boolean.TRUE : Boolean.FALSE;
        }

        if (currentLegend != null) {
            LegendObjectJ2D legend = legendBuilder.getLegend(currentLegend);
            if (legend != null) {
                if (legend.isPropertySupported(id)) {
                    return legend.getPropertyValue(id);
                }
            }
        }

        int i = 0;

        while (i < components.length && ((components[i] == null) || !(components[i] instanceof GraphInterface))) {
            i++;
        }

        if (i < components.length) {
            Object o = ((PropertyInterface) components[i]).getPropertyValue(id);

            if (o instanceof PropertyInterface) {
                if (multicasters.get(key) == null) {
                    pm = getPropertyMulticaster(id);
                    multicasters.put(key, pm);
                } else {
                    pm = (PropertyMulticaster) multicasters.get(key);
                }

                return pm.getPropertyValue(id);
            } else {
                return o;
            }
        } else {
            return null;
        }
    }

    /**
     * Lattice-level ids are queued in properties for applyPropertyChanges; colour, tip and title
     * ids go to the superclass; the current axis and legend are set directly. Everything else goes
     * to the current legend when it supports the id, or else to every chart cell, and the result
     * is true only if every cell accepted it.
     */
    @Override
    public boolean setPropertyValue(int id, Object value) {
        if (components == null) {
            return false;
        }

        if (showExternalAxes) {
            switch (id) {
                case AxisPropertyInterface.AXIS_LABEL_TEXT:
                case AxisPropertyInterface.AXIS_REVERSE_X:
                case AxisPropertyInterface.AXIS_REVERSE_Y:
                case AxisPropertyInterface.AXIS_REVERSE_CURRENT:
                    setAxisPropertyValue(id, value);
                    break;
                case AxisPropertyInterface.AXIS_VISIBLE:
                    if (value instanceof Boolean) {
                        switch (currentAxis) {
                            case 0:
                                xAxesVisible = ((Boolean) value).booleanValue();
                                break;
                            case 1:
                                yAxesVisible = ((Boolean) value).booleanValue();
                                break;
                        }
                    }

                    return setAxisPropertyValue(id, value);
                case AxisPropertyInterface.AXIS_USER_SET_MIN:
                case AxisPropertyInterface.AXIS_USER_SET_MAX:
                    // rangeChanged makes applyPropertyChanges reinstall the range listeners.
                    rangeChanged = true;
                    setAxisPropertyValue(id, value);
                    break;
                case HistogramPropertyInterface.NUMBER_X_BINS:
                case HistogramPropertyInterface.NUMBER_Y_BINS:
                case HeatmapElementPropertyInterface.X_NUMBER_OF_BINS:
                case HeatmapElementPropertyInterface.Y_NUMBER_OF_BINS:
                    // Bin counts are queued so applyPropertyChanges can set tick counts on the
                    // external axes, and they still go on to the cells below.
                    properties.put(new Integer(id), value);
                    break;
                default:
                    if (isAxisPropertySupported(id)) {
                        return setAxisPropertyValue(id, value);
                    }
            }
        }

        switch (id) {
            case GraphPropertyInterface.GRAPH_X_VALUE_COUNT:
            case GraphPropertyInterface.GRAPH_Y_VALUE_COUNT:
            case LatticePropertyInterface.NUMBER_DIVISIONS:
            case LatticePropertyInterface.ENABLE_WRAP:
            case LatticePropertyInterface.X_EQUALIZATION_TYPE:
            case LatticePropertyInterface.Y_EQUALIZATION_TYPE:
            case LatticePropertyInterface.EXTERNAL_AXES_VISIBLE:
                properties.put(new Integer(id), value);

                return true;
            case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
            case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
            case TitlePropertyInterface.TITLE:
            case TitlePropertyInterface.SUBTITLE:
            case TitlePropertyInterface.FOOTNOTE:
                if (super.isPropertySupported(id)) {
                    return super.setPropertyValue(id, value);
                }
                break;
            case AxisPropertyInterface.AXIS_VISIBLE:
                if (value instanceof Boolean) {
                    switch (currentAxis) {
                        case 0:
                            xAxesVisible = ((Boolean) value).booleanValue();
                            break;
                        case 1:
                            yAxesVisible = ((Boolean) value).booleanValue();
                            break;
                    }
                }

                break;
            case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
                if (value instanceof SILKNumber) {
                    currentLegend = (SILKNumber) value;
                    return true;
                }

                return false;
            case AxisPropertyInterface.AXIS_CURRENT_AXIS: {
                // The current axis may arrive wrapped in a PropertyEvent, as a number 0 to 2 or as
                // the letter X, Y or Z; anything else is rejected.
                Object v = value;
                if (value != null) {
                    if (value instanceof PropertyEvent) {
                        v = ((PropertyEvent) value).value;
                    }
                }

                if (v != null && v instanceof Number) {
                    int curAxis = ((Number) v).intValue();

                    switch (curAxis) {
                        case 0:
                            currentAxis = 0;
                            break;
                        case 1:
                            currentAxis = 1;
                            break;
                        case 2:
                            currentAxis = 2;
                            break;
                        default:
                            return false;
                    }

                    break;
                } else if (v != null) {
                    String ca = v.toString();
                    if ("X".equalsIgnoreCase(ca)) {
                        currentAxis = 0;
                    } else if ("Y".equalsIgnoreCase(ca)) {
                        currentAxis = 1;
                    } else if ("Z".equalsIgnoreCase(ca)) {
                        currentAxis = 2;
                    } else {
                        return false;
                    }

                    break;
                } else {
                    return false;
                }
            }
            case TitlePropertyInterface.ADD_TITLE:
            case TitlePropertyInterface.ADD_SUBTITLE:
            case TitlePropertyInterface.ADD_FOOTNOTE:
                return false;
        }

        if (currentLegend != null) {
            LegendObjectJ2D legend = legendBuilder.getLegend(currentLegend);
            if (legend != null) {
                if (legend.isPropertySupported(id)) {
                    return legend.setPropertyValue(id, value);
                }
            }
        }

        int i = 0;
        boolean first = true;
        boolean returnVal = false;

        // Changing the statistic type reshapes every cell, so layout is held off and colour-mapper
        // events ignored until axes, ranges and legends are redone.
        if (id == GraphPropertyInterface.GRAPH_STATISTIC_TYPE) {
            disableLayout(); // make sure layout is disabled
            ignoreColorMapperEvents = true;
        }

        for (i = 0; i < components.length; i++) {
            if (components[i] == null || !(components[i] instanceof GraphInterface)) {
                continue;
            }
            if (first) {
                returnVal = true;
                first = false;
            }

            returnVal = ((PropertyInterface) components[i]).setPropertyValue(id, value) && returnVal;
        }

        // These ids change what the legends show, so the next apply rebuilds them.
        switch (id) {
            case 807:
            case 815:
            case SILK3DChartPropertyInterface.COLOR_BY:
                legendUpdatePending = true;

                break;
        }

        if (id == GraphPropertyInterface.GRAPH_STATISTIC_TYPE) {
            if (showExternalAxes) {
                setupExternalAxes(false);
            }

            doEqualization();
            updateLegends(true);
        }

        ignoreColorMapperEvents = false;

        if (id == GraphPropertyInterface.GRAPH_STATISTIC_TYPE) {
            enableLayout();
        }

        return returnVal;
    }

    /**
     * Returns 0.
     */
    public int getNumberPendingProperties() {
        return 0;
    }

    /**
     * True if any cell, any legend, the queued lattice properties or the superclass has pending
     * changes for the source.
     */
    private boolean areChangesPending(Object source) {
        if (components != null) {
            for (int i = 0; i < components.length; i++) {
                if ((components[i] != null) && (components[i] instanceof PropertyInterface)) {
                    int[] list = ((PropertyInterface) components[i]).getPendingChanges(source);

                    if ((list != null) && (list.length > 0)) {
                        return true;
                    }
                }
            }
        }

        {
            SILKNumber names[] = legendBuilder.getLegendNames();
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
                    int[] list = legend.getPendingChanges(source);

                    if ((list != null) && (list.length > 0)) {
                        return true;
                    }
                }
            }
        }

        if (!properties.isEmpty()) {
            return true;
        }

        {
            int[] list = super.getPendingChanges(source);

            if ((list != null) && (list.length > 0)) {
                return true;
            }
        }

        return false;
    }


    @Override
    public boolean applyPropertyChanges() {
        return applyPropertyChanges(null);
    }

    /**
     * Set while applyPropertyChanges runs, so setComponentLegendsVisible does not start nested
     * applies on the cells.
     */
    private boolean applyingPropertyChanges = false;

    /**
     * Applies queued lattice properties, then the legends, cells, external axes, titles and
     * superclass, and finally rebuilds the grid if wrap or divisions changed, or else
     * re-equalizes. Returns false when nothing is pending; otherwise the result combines the
     * cells' results, and the external axes' when they are shown.
     */
    @Override
    public boolean applyPropertyChanges(Object source) {
        if (components == null) {
            return false;
        }

        boolean propertyPending = areChangesPending(source);
        if (!propertyPending) {
            return false;
        }

        applyingPropertyChanges = true;

        disableLayout();

        int i = 0;
        boolean first = true;
        boolean returnVal = false;
        boolean rebuild = false;
        // With external axes shown, the result starts from relaying their value labels.
        if (showExternalAxes) {
            returnVal = applyAxisPropertyChanges(AxisPropertyInterface.AXIS_LAYOUT_VALUE_LABELS, Boolean.TRUE);
            first = false;
        }

        if (!properties.isEmpty()) {
            Enumeration keys = properties.keys();
            Enumeration values = properties.elements();

            while (keys.hasMoreElements()) {
                Integer i1 = (Integer) keys.nextElement();

                int key = -1;
                if (i1 != null) {
                    key = i1.intValue();
                }
                // Each value is read in step with its key and unwrapped from a PropertyEvent.
                Object value = values.nextElement();

                if (value instanceof PropertyEvent) {
                    value = ((PropertyEvent) value).value;
                }

                switch (key) {
                    case GraphPropertyInterface.GRAPH_X_VALUE_COUNT:
                        if (value instanceof Number) {
                            xValueCount = ((Number) value).intValue();
                        }
                        break;
                    case GraphPropertyInterface.GRAPH_Y_VALUE_COUNT:
                        if (value instanceof Number) {
                            yValueCount = ((Number) value).intValue();
                        }
                        break;
                    // Wrap and division changes only set fields here; the grid is rebuilt once,
                    // after every other change.
                    case LatticePropertyInterface.ENABLE_WRAP:
                        if (value instanceof Boolean) {
                            wrapEnabled = ((Boolean) value).booleanValue();
                            rebuild = true;
                        }
                        break;
                    case LatticePropertyInterface.NUMBER_DIVISIONS:
                        if (value instanceof Number) {
                            userSetNumDivisions = ((Number) value).intValue();
                            rebuild = true;
                        }
                        break;
                    case LatticePropertyInterface.X_EQUALIZATION_TYPE:
                        if (value instanceof Number) {
                            setXEqualizationType(((Number) value).intValue());
                        }
                        break;
                    case LatticePropertyInterface.Y_EQUALIZATION_TYPE:
                        if (value instanceof Number) {
                            setYEqualizationType(((Number) value).intValue());
                        }
                        break;
                    case LatticePropertyInterface.EXTERNAL_AXES_VISIBLE:
                        if (value instanceof Boolean) {
                            boolean externalAxes = ((Boolean) value).booleanValue();
                            setExternalAxesVisible(externalAxes);
                        }
                        break;

                    case HistogramPropertyInterface.NUMBER_X_BINS:
                        applyAxisPropertyChanges(HistogramPropertyInterface.NUMBER_X_BINS, value);
                        break;
                    case HistogramPropertyInterface.NUMBER_Y_BINS:
                        applyAxisPropertyChanges(HistogramPropertyInterface.NUMBER_Y_BINS, value);
                        break;
                    case HeatmapElementPropertyInterface.X_NUMBER_OF_BINS:
                        applyAxisPropertyChanges(HeatmapElementPropertyInterface.X_NUMBER_OF_BINS, value);
                        break;
                    case HeatmapElementPropertyInterface.Y_NUMBER_OF_BINS:
                        applyAxisPropertyChanges(HeatmapElementPropertyInterface.Y_NUMBER_OF_BINS, value);
                        break;

                    case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
                        setColorScheme(value);
                        break;
                }
            }

            // The queue is emptied so later pending checks report only new edits.
            properties.clear();
        }

        // A legend rebuild is due, so colour-mapper events from the applies below are ignored.
        if (legendUpdatePending) {
            ignoreColorMapperEvents = true;
        }

        {
            SILKNumber names[] = legendBuilder.getLegendNames();
            if (names != null) {
                for (int i1 = 0; i1 < names.length; i1++) {
                    LegendObjectJ2D legend = legendBuilder.getLegend(names[i1]);
                    legend.applyPropertyChanges(source);
                }
            }
        }

        for (i = 0; i < components.length; i++) {
            if (components[i] == null || !(components[i] instanceof GraphInterface)) {
                continue;
            }
            if (first) {
                returnVal = true;
                first = false;
            }
            returnVal = ((PropertyInterface) components[i]).applyPropertyChanges(source) && returnVal;
        }

        if (showExternalAxes) {
            if (rangeChanged) {
                lattice.installColumnRangeListeners();
                lattice.installRowRangeListeners();
                lattice.installMarginListeners();
                rangeChanged = false;
            }

            updateExternalAxes();
        }

        graphLayout.getTitle().applyPropertyChanges(source);
        graphLayout.getFootnote().applyPropertyChanges(source);

        applyingPropertyChanges = false;
        ignoreColorMapperEvents = false;

        updateExternalAxes();

        super.applyPropertyChanges(source);

        // A rebuild already recomputes value counts and ranges, so those run directly only when
        // there is no rebuild.
        if (rebuild) {
            rebuildLattice();
        } else {
            setValueCounts();
            doEqualization();
        }

        updateLegends(legendUpdatePending);

        if (compWidth > 0 && compHeight > 0) {
            setAxesFontHeights(compWidth, compHeight);
        }

        legendUpdatePending = false;

        enableLayout();

        revalidate();
        return returnVal;
    }

    /**
     * Drops the queued lattice properties and the pending legend rebuild, and cancels pending
     * changes on the external axes, every chart cell and the superclass.
     */
    @Override
    public void cancelPropertyChanges() {
        if (components == null) {
            return;
        }

        if (showExternalAxes) {
            cancelAxisPropertyChanges();
        }

        properties.clear();

        for (int i = 0; i < components.length; i++) {
            if (components[i] == null || !(components[i] instanceof GraphInterface)) {
                continue;
            }
            ((PropertyInterface) components[i]).cancelPropertyChanges();
        }

        legendUpdatePending = false;

        super.cancelPropertyChanges();
    }

    @Override
    public void cancelPropertyChanges(Object source) {
        if (components == null) {
            return;
        }

        if (showExternalAxes) {
            cancelAxisPropertyChanges();
        }

        properties.clear();

        for (int i = 0; i < components.length; i++) {
            if (components[i] == null || !(components[i] instanceof GraphInterface)) {
                continue;
            }
            ((PropertyInterface) components[i]).cancelPropertyChanges(source);
        }

        legendUpdatePending = false;

        super.cancelPropertyChanges(source);
    }

    /**
     * Returns null.
     */
    public int[] getPendingChanges() {
        return null;
    }

    /**
     * Returns null.
     */
    @Override
    public int[] getPendingChanges(Object source) {
        return null;
    }

    @Override
    public boolean hasUserSetValue(int id) {
        return true;
    }

    /**
     * Nesting count of disableLayout calls: the trellis is disabled on the first call and enabled
     * only when the count returns to zero. Two disables then one enable keep it off; the second
     * enable turns it on; an enable at zero is ignored.
     */
    private int layoutDepth = 0;
    private void enableLayout() {
        if (layoutDepth == 0) return;
        if (layoutDepth > 0) {
            layoutDepth--;
        }

        if (layoutDepth == 0) {
            lattice.enableLayout();
        }
    }

    private void disableLayout() {
        if (layoutDepth == 0) {
            lattice.disableLayout();
        }

        layoutDepth++;
    }

    /**
     * Returns the number of the specified role, or -1 if it is unknown.
     */
    private int getRoleIntValue(Object role) {
        // Numbers pass through; a string matching a lattice role's display name or engine name,
        // such as Lattice-X, gives that role's number.
        if (role instanceof Number) {
            return ((Number) role).intValue();
        } else if (role instanceof String) {
            String s = role.toString();
            for (int i = 0; i < myRoles.length; i++) {
                if (StringCompare.equals(s, myRoles[i].toString()) || StringCompare.equals(s, engRoles[i].toString())) {
                    return ((Number) myRoles[i]).intValue();
                }
            }

        }
        return -1;
    }
    /**
     * Returns 1 for ascending, -1 for descending, otherwise 0.
     */
    private int getSortOrderIntValue(Object sort) {
        if (sort instanceof Number) {
            return ((Number) sort).intValue();
        } else if (sort instanceof String) {
            String s = sort.toString();
            if (StringCompare.equals(s, "Ascending")) {
                return 1;
            } else if (StringCompare.equals(s, "Descending")) {
                return -1;
            }

        }
        return 0;
    }

    @Override
    public Object getDataSource() {
        return dataSource;
    }

    @Override
    public Object getDataSource(Object id) {
        return getDataSource();
    }

    /**
     * When the argument is itself a filter, the data source is taken from it and a filter for that
     * source fetched; otherwise the argument becomes the source and its fetched filter is used.
     * The grid is not rebuilt here.
     */
    @Override
    public boolean setDataSource(Object source) {
        if (source == null) {
            return false;
        }

        DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(source);
        if (dfri == null) {
            return false;
        }

        if (dfri == source) {
            dataSource = dfri.getSource();
            filter = FilterFactory.getDataSourceFilter(dataSource);
        } else {
            dataSource = source;
            filter = dfri;
        }

        return true;
    }

    @Override
    public boolean setDataSource(Object source, Object id) {
        return setDataSource(source);
    }


    /**
     * Lattice roles are answered from variables; other roles by the first cell that handles roles.
     */
    @Override
    public Object getAllVariables(Object role) {
        if(role != null && variables != null) {
            int iRole = getRoleIntValue(role);
            switch (iRole) {
            case RoleInterface.ROLE_LATTICE_X_ENUM:
                return variables[0];
            case RoleInterface.ROLE_LATTICE_Y_ENUM:
                return variables[1];
            }

            if (components == null) {
                return null;
            }
            int i = 0;

            for (i = 0; i < components.length; i++) {
                if (components[i] == null || !(components[i] instanceof RoleInterface)) {
                    continue;
                }
                break;
            }

            if (i < components.length) {
                return ((RoleInterface) components[i]).getAllVariables(role);
            }
        }
        return null;
    }



  @Override
  public Object getVariable(Object role) {
    int i = 0;
    if (role == null || variables == null) {
      return null;
    }

    int iRole = getRoleIntValue(role);
    switch (iRole) {
    // Lattice roles
    case RoleInterface.ROLE_LATTICE_X_ENUM:
      return variables[0];
    case RoleInterface.ROLE_LATTICE_Y_ENUM:
      return variables[1];
    default:
      break;
    }

    if (components == null) {
      return null;
    }

    for (i = 0; i < components.length; i++) {
      if (components[i] == null || !(components[i] instanceof RoleInterface)) {
        continue;
      }
      break;
    }

    if (i < components.length) {
      return ((RoleInterface)components[i]).getVariable(role);
    }

    return null;
  }

  /**
   * Collects the lattice roles the variable fills and the roles the first role-handling cell
   * reports; returns null for none, the role itself for one, or an array.
   */
  @Override
  public Object getRole(Object variableId) {
    int i = 0;
    Vector v = new Vector();

    // Start with lattice roles
    for (i = 0; i < variables.length; i++) {
      if (variables[i] != null &&
	  StringCompare.equals( variables[i], variableId.toString() ) ) {
	v.addElement(myRoles[i]);
      }
    }

    if (components == null) {
      return null;
    }

    for (i = 0; i < components.length; i++) {
      if (components[i] == null || !(components[i] instanceof RoleInterface)) {
        continue;
      }
      break;
    }

    if (i < components.length) {
      Object o = ((RoleInterface)components[i]).getRole(variableId);
      if (o instanceof Object[]) {
	Object[] roles = (Object[])o;
	for (int r = 0; r < roles.length; r++) {
	  v.addElement(roles[r]);
	}
      }
    }

    if (v.size() == 0) {
      return null;
    }
    if (v.size() == 1) {
      return v.elementAt(0);
    }

    return v.toArray();
  }

  /**
   * Lattice roles change the grid through setByVariable. Other roles go to every role-handling
   * cell; when all succeed, the role's number (taken from the first role the variable now has when
   * the role was given by name) decides which mirrored field to update and whether axes, ranges
   * and value counts are redone. True only if every cell accepted the role.
   */
  @Override
  public boolean setRole(Object variableId, Object role) {
    if (role == null || variableId == null) {
      return false;
    }

    int i = 0;
    // Check lattice roles first
    {
      boolean latticeRole = false;
      int roleIndex = -1;
      int iRole = getRoleIntValue(role);
      switch (iRole) {
      case RoleInterface.ROLE_LATTICE_X_ENUM:
        latticeRole = true;
        roleIndex = 0;
        break;
      case RoleInterface.ROLE_LATTICE_Y_ENUM:
        latticeRole = true;
        roleIndex = 1;
        break;
      default:
        break;
      }
      if (latticeRole) {
        return setByVariable(variableId, role, roleIndex);
      }
    }

    // Axis roles hold layout off until the end, where the matching enableLayout runs.
    if (isAxisRole(role)) {
      disableLayout();
    }

    ignoreColorMapperEvents = true;

    boolean return_flag = false;
    boolean first = true;

    if (components != null) {
      for (i = 0; i < components.length; i++) {
        if ( components[i] != null && (components[i] instanceof RoleInterface) ) {
          if (first) {
            return_flag = true;
            first = false;
          }
          return_flag = (((RoleInterface)components[i]).setRole(variableId,role)) && return_flag;
        }
      }
    }

    boolean seriesRole = false;
    boolean categoryRole = false;
    boolean yRole = false;
    boolean zRole = false;

    // Stays at MIN_VALUE when any cell rejected the role, so no field is updated.
    int roleInt = Integer.MIN_VALUE;
    if (return_flag) {
      if (!(role instanceof Number)) {
        Object comp_role = null;
        Object roles = getRole(variableId);
        Enumeration e = Extract.elements(roles);
            result: {
              for ( ; e.hasMoreElements(); ) {
                Object r = e.nextElement();
                if (r != null) {

                  comp_role = r;
                  break result;
                }
              }
            }

        if (comp_role instanceof Number) {
          roleInt = ((Number)comp_role).intValue();
        }
      }
      else {
        roleInt = ((Number)role).intValue();
      }
    }

    if (roleInt > 0) {
      switch (roleInt) {
      case RoleInterface.ROLE_CATEGORY_ENUM:
      case RoleInterface.ROLE_X_ENUM:
        categoryRole = true;
        category = variableId.toString();
        break;
      case RoleInterface.ROLE_COLOR_INDEX_ENUM:
        yRole = true;
        break;
      case RoleInterface.ROLE_ERROR_LOW_ENUM:
      case RoleInterface.ROLE_ERROR_HIGH_ENUM:
        yRole = true;
        break;
      case RoleInterface.ROLE_GROUP_ENUM:
        group = variableId.toString();
        categoryRole = true;
        break;
      case RoleInterface.ROLE_RESPONSE_ENUM:
      case RoleInterface.ROLE_Y_ENUM:
        // For histogram, spectrum and heat-map cells Y and response are kept apart; for other
        // types either one sets response[0].
        yRole = true;
        if (componentType == HISTOGRAM ||
            componentType == SPECTRUM ||
            componentType == HEATMAP) {
          if (roleInt == RoleInterface.ROLE_Y_ENUM) {
            yVariable = variableId.toString();
          }
          else if (roleInt == RoleInterface.ROLE_RESPONSE_ENUM) {
            if (response == null) {
              response = new String[1];
            }
            response[0] = variableId.toString();
          }
        }
        else {
          if (response == null) {
            response = new String[1];
          }
          response[0] = variableId.toString();
        }
        break;
      case RoleInterface.ROLE_SUBGROUP_ENUM:
        subgroup = variableId.toString();
        categoryRole = true;
        break;
      case RoleInterface.ROLE_STATISTIC_ENUM:
        yRole = true;
        if (componentType == HISTOGRAM ||
            componentType == SPECTRUM) {
          if (response == null) {
            response = new String[1];
          }
          response[0] = variableId.toString();
        }
        break;
      case RoleInterface.ROLE_STATISTIC_TYPE_ENUM:
        yRole = true;
        statisticType = variableId.toString();
        break;
      case RoleInterface.ROLE_Z_ENUM:
        zRole = true;
        break;
      case RoleInterface.ROLE_SERIES_ENUM:
        seriesRole = true;
        break;
      case RoleInterface.ROLE_FREQUENCY_ENUM:
        yRole = true;
        break;
      default:
        yRole = true;
        break;
      }
    }

    if (components != null && (categoryRole || yRole || seriesRole || zRole)) {
      if (showExternalAxes) {
        setupExternalAxes(true);
      }

      doEqualization();
      setValueCounts();

      layoutExternalAxes();
    }

    ignoreColorMapperEvents = false;
    if (!rebuilding) {
    	updateLegends(true);
	}

    if (isAxisRole(role)) {
      enableLayout();
    }

    return return_flag;
  }

  protected boolean isAxisRole(Object role) {
    boolean axisRole = false;
    if ( ( (xRole != null) && (xRole.equals(role)) ) ||
         ( (categoryRole != null) && (categoryRole.equals(role)) ) ||
         ( (yRole != null) && (yRole.equals(role)) ) ||
         ( (responseRole != null) && (responseRole.equals(role)) ) ||
         ( (statTypeRole != null) && (statTypeRole.equals(role)) ) ||
         ( (freqRole != null) && (freqRole.equals(role)) ) ) {
      axisRole = true;
    }

    return axisRole;
  }

  @Override
  public Object getRoleValue(Object role, int which) {
    return null;
  }

  @Override
  public boolean isDiscrete(Object role) {
    int i = 0;
    // Check x,y roles first
    int iRole = getRoleIntValue(role);
    switch (iRole) {
    case RoleInterface.ROLE_LATTICE_X_ENUM:
    case RoleInterface.ROLE_LATTICE_Y_ENUM:
      // X & Y are always discrete
      return true;
    default:
      break;
    }

    // Other roles are asked of the first role-handling cell; with no cells they count as
    // continuous.
    if (components == null) {
      return false;
    }

    for (i = 0; i < components.length; i++) {
      if (components[i] == null || !(components[i] instanceof RoleInterface)) {
        continue;
      }
      break;
    }

    if (i < components.length) {
      return ((RoleInterface)components[i]).isDiscrete(role);
    }

    return false;
  }

  /**
   * Applied to every role-handling cell; a change to category, X, response or Y retypes the
   * external axes, and ranges are re-equalized in every case.
   */
  @Override
  public boolean setDiscrete(Object role, boolean discrete) {
    boolean return_flag = false;
    boolean first = true;

    if (components != null) {
      int i;
      for (i = 0; i < components.length; i++) {
        if ( components[i] != null && (components[i] instanceof RoleInterface) ) {
          if (first) {
            return_flag = true;
            first = false;
          }
          return_flag = (((RoleInterface)components[i]).setDiscrete(role,discrete)) && return_flag;
        }
      }
    }

    boolean roleOfInterest = false;
    if (role instanceof Number) {
      int roleInt = ((Number)role).intValue();
      if ( (roleInt == RoleInterface.ROLE_CATEGORY_ENUM) || (roleInt == RoleInterface.ROLE_X_ENUM) ||
           (roleInt == RoleInterface.ROLE_RESPONSE_ENUM) || (roleInt == RoleInterface.ROLE_Y_ENUM) ) {
        roleOfInterest = true;
      }
    }
    if (roleOfInterest) {
      setupExternalAxes(true);
    }
    doEqualization();
    return return_flag;
  }

  /**
   * Discrete requests list the two lattice roles first, then the first role cell's roles; other
   * requests return only the cell's roles, or an empty array. Icicle and decision-tree lattices
   * report no cell roles.
   */
  @Override
  public Object[] getSupportedRoles(Object type, boolean discrete){
    int i = 0;
    Object[] roles = null;

    if (components != null && componentType != ICICLE && componentType != DECISON_TREE) {
    for (i = 0; i < components.length; i++) {
      if (components[i] == null || !(components[i] instanceof RoleInterface)) {
        continue;
      }
      break;
    }
    roles = ( (RoleInterface)components[i]).getSupportedRoles(dataId,discrete);
    }

    if (discrete) {

      int numRoles = 0;
      if (roles != null) {
        numRoles = roles.length + myRoles.length;
      }
      else {
        numRoles = myRoles.length;
      }
            Object[] supportedRoles = new Object[numRoles];

      int j = 0;
      for (j = 0; j < myRoles.length; j++) {
        supportedRoles[j] = myRoles[j];
      }
      for (i = 0; (roles != null) && (i < roles.length); i++) {
        supportedRoles[i+j] = roles[i];
      }
      return supportedRoles;
    }
    else if (roles != null) {
      return roles;
    }
    return new Object[0];
  }

  /**
   * Each lattice role takes one variable; other roles are answered by the first role cell, or 0
   * with no cells.
   */
  @Override
  public int getMaxAllowed(Object role) {

    int i = 0;
    int iRole = getRoleIntValue(role);
    switch (iRole) {
    case RoleInterface.ROLE_LATTICE_X_ENUM:
    case RoleInterface.ROLE_LATTICE_Y_ENUM:
      return 1;
    default:
      break;
    }

    if (components == null) {
      return 0;
    }
    for (i = 0; i < components.length; i++) {
      if (components[i] == null || !(components[i] instanceof RoleInterface)) {
        continue;
      }
      break;
    }

    if (i < components.length) {
      return ((RoleInterface)components[i]).getMaxAllowed(role);
    }

    return 0;
  }

  /**
   * Like setRole, but adding: lattice roles go through setByVariable, other roles are added to
   * every role cell, and the mirrored fields follow.
   */
  @Override
  public boolean addRole(Object variableId, Object role) {
    if (role == null || variableId == null) {
      return false;
    }

    int i = 0;
    // Check lattice roles first
    {
      boolean latticeRole = false;
      int roleIndex = -1;
      int iRole = getRoleIntValue(role);
      switch (iRole) {
      case RoleInterface.ROLE_LATTICE_X_ENUM:
        latticeRole = true;
        roleIndex = 0;
        break;
      case RoleInterface.ROLE_LATTICE_Y_ENUM:
        latticeRole = true;
        roleIndex = 1;
        break;
      default:
        break;
      }
      if (latticeRole) {
        return setByVariable(variableId, role, roleIndex);
      }
    }

    if (isAxisRole(role)) {
      disableLayout();
    }

    ignoreColorMapperEvents = true;

    boolean return_flag = false;
    boolean first = true;

    if (components != null) {
      for (i = 0; i < components.length; i++) {
        if ( components[i] != null && (components[i] instanceof RoleInterface) ) {
          if (first) {
            return_flag = true;
            first = false;
          }
          return_flag = (((RoleInterface)components[i]).addRole(variableId,role)) && return_flag;
        }
      }
    }

    boolean categoryRole = false;
    boolean yRole = false;

    int roleInt = Integer.MIN_VALUE;
    if (return_flag) {
      if (!(role instanceof Number)) {
	Object comp_role = null;
        Object roles = getRole(variableId);
        Enumeration e = Extract.elements(roles);
        result: {
          for ( ; e.hasMoreElements(); ) {
            Object r = e.nextElement();
            if (r != null) {

              comp_role = r;
              break result;
            }
          }
        }

	if (comp_role instanceof Number) {
	  roleInt = ((Number)comp_role).intValue();
	}
      }
      else {
        roleInt = ((Number)role).intValue();
      }
    }

    if (roleInt > 0) {
      switch (roleInt) {
      case RoleInterface.ROLE_CATEGORY_ENUM:
      case RoleInterface.ROLE_X_ENUM:
        categoryRole = true;
        category = variableId.toString();
        break;
      case RoleInterface.ROLE_COLOR_INDEX_ENUM:
        yRole = true;
        break;
      case RoleInterface.ROLE_ERROR_LOW_ENUM:
      case RoleInterface.ROLE_ERROR_HIGH_ENUM:
        yRole = true;
        break;
      case RoleInterface.ROLE_GROUP_ENUM:
        group = variableId.toString();
        categoryRole = true;
        break;
      case RoleInterface.ROLE_RESPONSE_ENUM:
      case RoleInterface.ROLE_Y_ENUM:
        yRole = true;
        if (componentType == HISTOGRAM ||
            componentType == SPECTRUM ||
            componentType == HEATMAP) {
          if (roleInt == RoleInterface.ROLE_Y_ENUM) {
            yVariable = variableId.toString();
          }
          else if (roleInt == RoleInterface.ROLE_RESPONSE_ENUM) {
            if (response == null) {
              response = new String[1];
            }
            response[0] = variableId.toString();
          }
        }
        else {
          if (response == null) {
            response = new String[1];
            response[0] = variableId.toString();
          }

          if (components != null) {
            for (i = 0; (i < components.length) &&
                 (components[i] == null ||
                  !(components[i] instanceof RoleInterface)); i++) {}

            if (i < components.length) {
              // A new response is appended only when the cells accept several and already hold
              // more than one: response {A} becomes {A, B} when B is added to cells holding A and
              // B. Otherwise the list is reset to the new variable alone.
              boolean supportsMultipleResponses =
                (((RoleInterface)components[i]).supportsMultipleAssignments(
                   RoleInterface.ROLE_RESPONSE) ||
                 ((RoleInterface)components[i]).supportsMultipleAssignments(
                   RoleInterface.ROLE_Y));
              boolean multipleRoleAssigned = false;
              Object o1 = ( (RoleInterface)components[i]).getAllVariables(
                RoleInterface.ROLE_RESPONSE);
              Object o2 = ( (RoleInterface)components[i]).getAllVariables(
                RoleInterface.ROLE_Y);
              if (o1 instanceof Object[] && ( (Object[])o1).length > 1) {
                multipleRoleAssigned = true;
              }
              if (o2 instanceof Object[] && ( (Object[])o2).length > 1) {
                multipleRoleAssigned = true;
              }

              // Only add an item to the response list if the component holds
              // more than one variable.
              if (supportsMultipleResponses && multipleRoleAssigned) {
                boolean newVar = true;
                for (i = 0; i < response.length; i++) {
                  if (response != null &&
                      StringCompare.equals( response[i], variableId.toString() ) ) {
                    newVar = false;
                    break;
                  }
                }
                if (newVar) {
                  String[] oldResponseVars = response;
                  response = new String[response.length + 1];
                  int i2;
                  for (i2 = 0; i2 < oldResponseVars.length; i2++) {
                    response[i2] = oldResponseVars[i2];
                  }
                  response[response.length - 1] = variableId.toString();
                }
              }
              else {
                response = new String[1];
                response[0] = variableId.toString();
              }
            }
          }
        }
        break;
      case RoleInterface.ROLE_SUBGROUP_ENUM:
        categoryRole = true;
        subgroup = variableId.toString();
        break;
      case RoleInterface.ROLE_STATISTIC_ENUM:
        yRole = true;
        if (componentType == HISTOGRAM ||
            componentType == SPECTRUM) {
          if (response == null) {
            response = new String[1];
          }
          response[0] = variableId.toString();
        }
        break;
      case RoleInterface.ROLE_STATISTIC_TYPE_ENUM:
        yRole = true;
        statisticType = variableId.toString();
        break;
      case RoleInterface.ROLE_FREQUENCY_ENUM:
        yRole = true;
        break;
      default:
        yRole = true;
        break;
      }
    }

    if (components != null && (categoryRole || yRole)) {
      if (externalAxes) {
        setupExternalAxes(false);
      }
      setValueCounts();
      doEqualization();

      layoutExternalAxes();
    }

    ignoreColorMapperEvents = false;
    if (!rebuilding) {
    	updateLegends(true);
	}
    enableLayout();

    return return_flag;
  }

  /**
   * Lattice roles shrink the grid through removeByVariable. Other roles are removed from every
   * role cell and the mirrored field cleared; with several responses only the named one goes, so
   * {A, B, C} minus B gives {A, C}.
   */
  @Override
  public boolean removeRole(Object variableId, Object role) {
    // Check lattice roles first
    {
      boolean latticeRole = false;
      int roleIndex = -1;
      int iRole = getRoleIntValue(role);
      switch (iRole) {
      case RoleInterface.ROLE_LATTICE_X_ENUM:
        latticeRole = true;
        roleIndex = 0;
        break;
      case RoleInterface.ROLE_LATTICE_Y_ENUM:
        latticeRole = true;
        roleIndex = 1;
        break;
      default:
        break;
      }
      if (latticeRole) {
        return removeByVariable(variableId, role, roleIndex);
      }
    }

    ignoreColorMapperEvents = true;

    if (isAxisRole(role)) {
      disableLayout();
    }

    boolean return_flag = false;
    boolean first = true;

    // The variable's role is read before removal, since the cells no longer report it afterwards.
    Object comp_role = getRole(variableId);

    int i = 0;
    if (components != null) {
      for (i = 0; i < components.length; i++) {
        if ( components[i] != null && (components[i] instanceof RoleInterface) ) {
          if (first) {
            return_flag = true;
            first = false;
          }
          return_flag = (((RoleInterface)components[i]).removeRole(variableId,role)) && return_flag;
        }
      }
    }

    boolean categoryRole = false;
    boolean yRole = false;

    int roleInt = Integer.MIN_VALUE;
    if (return_flag) {
      if (role instanceof Number) {
        roleInt = ((Number)role).intValue();
      }
      else if (comp_role instanceof Number) {
        roleInt = ((Number)comp_role).intValue();
      }
    }

    if (roleInt > 0) {
      switch (roleInt) {
      case RoleInterface.ROLE_CATEGORY_ENUM:
      case RoleInterface.ROLE_X_ENUM:
        categoryRole = true;
        category = null;
        break;
      case RoleInterface.ROLE_COLOR_INDEX_ENUM:
        yRole = true;
        break;
      case RoleInterface.ROLE_ERROR_LOW_ENUM:
      case RoleInterface.ROLE_ERROR_HIGH_ENUM:
      case RoleInterface.ROLE_STATISTIC_ENUM:
      case RoleInterface.ROLE_STATISTIC_TYPE_ENUM:
      case RoleInterface.ROLE_FREQUENCY_ENUM:
        yRole = true;
        break;
      case RoleInterface.ROLE_GROUP_ENUM:
        group = null;
        categoryRole = true;
        break;
      case RoleInterface.ROLE_RESPONSE_ENUM:
      case RoleInterface.ROLE_Y_ENUM:
        yRole = true;
        if (componentType == HISTOGRAM ||
            componentType == SPECTRUM ||
            componentType == HEATMAP) {
          if (roleInt == RoleInterface.ROLE_Y_ENUM) {
            yVariable = null;
          }
          else if (roleInt == RoleInterface.ROLE_RESPONSE_ENUM) {
            response[0] = null;
          }
        }
        else if (response.length == 1) {
          response[0] = null;
        }
        else {
          int index = 0;
          for (index = 0; index < response.length; index++) {
            if (StringCompare.equals( response[index], variableId.toString() ) ) {
              break;
            }
          }
          if (index < response.length) {
            String[] oldResponseVars = response;
            response = new String[response.length - 1];
            int cntr = 0;
            for (i = 0; i < oldResponseVars.length && cntr < response.length; i++) {
              if (i != index) {
                response[cntr++] = oldResponseVars[i];
              }
            }
          }
        }
        break;
      case RoleInterface.ROLE_SUBGROUP_ENUM:
        categoryRole = true;
        subgroup = null;
        break;
      default:
        yRole = true;
        break;
      }
    }

    if (components != null && (categoryRole || yRole)) {
      if (showExternalAxes) {
        setupExternalAxes(false);
      }
      setValueCounts();
      doEqualization();
    }

    ignoreColorMapperEvents = false;
    if (!rebuilding) {
    	updateLegends(true);
	}

    if (isAxisRole(role)) {
      enableLayout();
    }

    return return_flag;
  }

  @Override
  public boolean supportsMultipleAssignments(Object role) {
    if (role != null) {
      int iRole = getRoleIntValue(role);
      switch (iRole) {
      case RoleInterface.ROLE_LATTICE_X_ENUM:
      case RoleInterface.ROLE_LATTICE_Y_ENUM:
        // X & Y always send false
        return false;
      default:
        break;
      }
    }

    if (components == null) {
      return false;
    }
    int i = 0;
    for (i = 0; i < components.length; i++) {
      if (components[i] == null || !(components[i] instanceof RoleInterface)) {
        continue;
      }
      break;
    }

    if (i < components.length) {
      return ((RoleInterface)components[i]).supportsMultipleAssignments(role);
    }

    return false;
  }

  /**
   * A lattice role returns its sort order as a number, a by variable's name returns a Data sort
   * entry, and anything else is answered by the first role cell.
   */
  @Override
  public Object getSortOrder(Object variableId) {
    if (variableId == null) {
      return null;
    }

    // Check lattice roles first
    int iRole = getRoleIntValue(variableId);
    switch (iRole) {
    case RoleInterface.ROLE_LATTICE_X_ENUM:
      return new Integer(sortOrderX);
    case RoleInterface.ROLE_LATTICE_Y_ENUM:
      return new Integer(sortOrderY);
    default:
      break;
    }

    // Check the lattice variables if it's a variable name
    {
      int i = 0;
      for (i = 0; i < variables.length; i++) {
        if (variables[i] != null &&
            StringCompare.equals( variables[i], variableId.toString() ) ) {
	  return new SILKNumber(0, roles.getRoleNLSName("ROLE_SORT_DATA"),
				"Data");
        }
      }

      if (components == null) {
        return null;
      }

      for (i = 0; i < components.length; i++) {
        if (components[i] == null || !(components[i] instanceof RoleInterface)) {
          continue;
        }
        break;
      }

      if (i < components.length) {
        return ((RoleInterface)components[i]).getSortOrder(variableId);
      }
    }

    return null;
  }

  /**
   * A lattice role's new sort order reorders the by values, so the grid is rebuilt; repeating the
   * current order returns false without rebuilding. Other roles go to every role cell, and ranges
   * are re-equalized afterwards.
   */
  @Override
  public boolean setSortOrder(Object role, Object order) {
    if (role == null || order == null) {
      return false;
    }

    // Check lattice roles first
    {
      int iRole = getRoleIntValue(role);
      int iOrder = getSortOrderIntValue( order );
      switch (iRole) {
      case RoleInterface.ROLE_LATTICE_X_ENUM:
        if (sortOrderX == iOrder) {
          return false;
        }
        sortOrderX = iOrder;
        rebuildLattice();
        return true;
      case RoleInterface.ROLE_LATTICE_Y_ENUM:
        if (sortOrderY == iOrder) {
          return false;
        }
        sortOrderY = iOrder;
        rebuildLattice();
        return true;
      default:
        break;
      }
    }

    boolean return_flag = false;
    boolean first = true;

    if (components != null) {
      for (int i = 0; i < components.length; i++) {
        if ( components[i] != null && (components[i] instanceof RoleInterface) ) {
          if (first) {
            return_flag = true;
            first = false;
          }
          return_flag = (((RoleInterface)components[i]).setSortOrder(role,order)) && return_flag;
        }
      }
    }

    doEqualization();

    return return_flag;
  }

  /**
   * Duplicates are ignored; listeners hear of by-variable changes through fireRoleChangedEvent.
   */
  @Override
  public void addRoleListener(RoleListenerInterface listener) {
      if (listener == null) {
        return;
      }

      if (roleListeners == null) {
        roleListeners = new Vector();
      }

      if (!roleListeners.contains(listener)) {
        roleListeners.addElement(listener);
      }
  }

  @Override
  public void removeRoleListener(RoleListenerInterface listener) {
      if (listener != null && roleListeners != null) {
        roleListeners.remove(listener);
      }
  }

  private void fireRoleChangedEvent(RoleEvent re) {
    if (roleListeners != null && roleListeners.size() != 0) {
      for (int i = 0; i < roleListeners.size(); i++) {
        ((RoleListenerInterface)roleListeners.elementAt(i)).roleChanged(re);
      }
    }
  }

  public Object[] getDataIds() {
    return null;
  }

  @Override
  public Object getLimit(Object role) {
    return null;
  }

  @Override
  public boolean setLimit(Object role,Object value) {
    return false;

  }

  /**
   * Each lattice role forms a one-element group, followed by the first role cell's groups.
   */
  @Override
  public Object[][] getSupportedSortableRoles() {
    int i = 0;
    Object[][] roles = (Object[][])null;

    if (components != null) {
      for (i = 0; i < components.length; i++) {
        if (components[i] == null ||
            !(components[i] instanceof RoleInterface)) {
          continue;
        }
        break;
      }
      roles = ( (RoleInterface)components[i]).getSupportedSortableRoles();
    }

    int numRoles = 0;
    numRoles = myRoles.length;
    if (roles != null) {
      numRoles = numRoles + roles.length;
    }
    Object[][] supportedSortableRoles = new Object[numRoles][];

    int j = 0;
    for (j = 0; j < myRoles.length; j++) {
      supportedSortableRoles[j] = new Object[] {
          myRoles[j]};
    }
    for (i = 0; (roles != null) && (i < roles.length); i++) {
      supportedSortableRoles[i+j] = roles[i];
    }
    return supportedSortableRoles;
  }



	/**
	 * A lattice role that is unassigned in the current division type offers no directions; an
	 * assigned one offers ascending (1), descending (-1) and data order (0). Other roles are
	 * answered by the first role cell.
	 */
	@Override
	public int[] getSupportedSortDirections(Object role) {
		int iRole = getRoleIntValue(role);
		if (getDivisionType() == 2 && iRole == RoleInterface.ROLE_LATTICE_Y_ENUM) {
			return null;
		} else if (getDivisionType() == 1 && iRole == RoleInterface.ROLE_LATTICE_X_ENUM) {
			return null;
		} else if (iRole == RoleInterface.ROLE_LATTICE_X_ENUM || iRole == RoleInterface.ROLE_LATTICE_Y_ENUM) {
			return new int[] { 1, -1, 0 };
		} else {
			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof RoleInterface) {
					return (((RoleInterface) components[i]).getSupportedSortDirections(role));
				}
			}
		}
		return null;
	}

	private boolean setByVariable(Object variableId, Object role, int roleIndex) {
		// Assigns a by variable to Lattice-X (index 0) or Lattice-Y (index 1) and rebuilds.
		// (roleIndex + 1) % 2 is the other slot: clearing a slot is refused while the other is
		// empty, and a variable already in the other slot is moved rather than used twice.
		if (roleIndex < 0)
			return false;

		if (variableId == null && variables[(roleIndex + 1) % 2] == null) {
			return false;
		} else if (variableId != null && variables[(roleIndex + 1) % 2] != null
				&& StringCompare.equals(variables[(roleIndex + 1) % 2], variableId.toString())) {
			variables[(roleIndex + 1) % 2] = null;
		}

		//Add the variable for the appropriate role
		String temp = variables[roleIndex];
		variables[roleIndex] = (String) variableId;

		//Too many by variable values must be taken care of first
		if (tooManyByVariableValues(variables)) {
			// The slot is restored, so a rejected assignment leaves the grid and variables as they
			// were.
			variables[roleIndex] = temp;
			System.out.println(ResourceLoader.getResourceString(rb,
					"LatticeComponent.Error.TooManyByVariableValues.txt", "Role Rejected - Too Many Unique By Variable Values"));
			return false;
		}

		// Only X: a one-variable grid across columns (type 1, ROW_MAJOR). Only Y: down rows (type
		// 2, COL_MAJOR). Both: Y values on rows and X values on columns.
		if (variables[1] == null) {
			primaryByVariable = col = variables[0];
			secondaryByVariable = null;
			row = null;
			type = 1;
		} else if (variables[0] == null) {
			primaryByVariable = row = variables[1];
			secondaryByVariable = null;
			col = null;
			type = 2;
		} else {
			primaryByVariable = row = variables[1];
			secondaryByVariable = col = variables[0];
		}

		rebuildLattice();

		// Listeners hear of the change after the rebuild, with the new variable and no old value.
		RoleEvent re = new RoleEvent();
		re.source = this;
		re.dataSource = dataSource;
		re.isAdjusting = false;
		re.newValue = variableId;
		re.oldValue = null;
		re.type = 1;
		re.role = getRoleIntValue(role);

		//Fire role Changed event
		fireRoleChangedEvent(re);

		return true;

	}

	private boolean removeByVariable(Object variableId, Object role, int roleIndex) {
		if (roleIndex < 0)
			return false;

		if (variables[(roleIndex + 1) % 2] == null)
			//one-way lattice so lattice cannot be reduced
			return false;

		// The remaining slot becomes the sole primary variable, and the grid becomes
		// one-dimensional.
		variables[roleIndex] = null;
		if (variables[1] == null) {
			primaryByVariable = col = variables[0];
			row = null;
			type = 1;
		} else if (variables[0] == null) {
			primaryByVariable = row = variables[1];
			col = null;
			type = 2;
		}
		secondaryByVariable = null;

		rebuildLattice();

		RoleEvent re = new RoleEvent();
		re.source = this;
		re.dataSource = dataSource;
		re.isAdjusting = false;
		re.newValue = null;
		re.oldValue = variableId;
		re.type = 3;
		re.role = getRoleIntValue(role);

		//Fire role Changed event
		fireRoleChangedEvent(re);

		return true;
	}

	/**
	 * Recreates the grid after a by-variable, sort, wrap, division, clause or type change while
	 * keeping the user's settings: the first cell's XML, the external axes' XML and each legend's
	 * XML are saved, the old cells disposed, a new trellis sized and filled and given the saved
	 * XML, and legends, viewport support, external axes and ranges rebuilt.
	 */
	public void rebuildLattice() {
		//we lose interactions if the mouse was over an individual chart and the by variables change
		//(which triggers a rebuildLattice) -- we must reset the source to prevent the disappearance
		mouseEventSource = null;

		//create local IDREF
		Hashtable context = new Hashtable();

		//store individual lattice components xml
		Element compXML = getComponentStatgraphXML(context);

		// store external axes xml (if they are being used)
		Element xAxesXML = getAxisStatgraphXML(0, context);
		Element yAxesXML = getAxisStatgraphXML(1, context);

		//store legend XML for those legends that exist
		ArrayList legXML = new ArrayList();
		SILKNumber[] names = legendBuilder.getLegendNames();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
				Element legendXML = getLegendStatgraphXML(legend, context);
				if (legendXML != null) {
					// Each saved legend is tagged with its English name so it can be matched to
					// the rebuilt legend of that name below.
					legendXML.setAttribute("name", names[i].getEnglishName());
					legXML.add(legendXML);
				}
			}
		}

		//Remove all components from the GraphPanel.
		removeAll();
		// dispose of the old components (multicasters, filters, listeners).
		disposeComponents();

		//reconfigure the lattice
		createTrellis();
		add(lattice);
		// Held off for the whole rebuild; the enableLayout near the end balances it.
		disableLayout();
		computeNumberOfCharts();

		//populate the lattice

		secondCall = true;
		// Makes createByVariableLattice and the role and legend code skip their own layout and
		// legend work while the grid is refilled.
		rebuilding = true;
		createByVariableLattice();

		// The saved first-cell XML is applied to every new cell, so all cells share the earlier
		// settings.
		initComponentsFromXML(compXML, context);
		initAxesFromXML(0, context, xAxesXML);
		initAxesFromXML(1, context, yAxesXML);

		//insure that the legends are reestablished
		updateLegends(true);
		setComponentLegendsVisible(false);
		setValueCounts();
		setupOtherbarOption();
		// Decision trees zoom instead of viewporting; other types viewport when any cell allows
		// pan or zoom.
		if (componentType == DECISON_TREE) {
			chartSupportsZoom = true;
		} else {
			canViewport = canViewport();
		}

		//now that we know if we can viewport, make the popup menu visible or not.
		if (viewPortActionModeMI != null) {
			viewPortActionModeMI.setVisible(canViewport);
		}
		updateViewport();

		if (externalAxes) {
			setupExternalAxes(false);
		}
		doEqualization();

		// A single chart cannot be narrowed further, so both focus items are disabled; otherwise
		// focus is reset to none.
		if (components != null && components.length == 1 && popup != null) {
			popup.getComponent(focusChartItemIndex).setEnabled(false);
			popup.getComponent(resetFocusIndex).setEnabled(false);
		} else {
			setFocusChartEnabled(true);
		}

		for (int j = 0; j < legXML.size(); j++) {
			Element legendXML = (Element) legXML.get(j);
			String name = legendXML.getAttribute("name");
			if (name != null && name.length() > 0) {
				LegendObjectJ2D legend = null;
				SILKNumber[] legNames = legendBuilder.getLegendNames();
				if (legNames != null) {
					for (int i = 0; i < legNames.length; i++) {
						if (legNames[i].getEnglishName().equalsIgnoreCase(name)) {
							legend = legendBuilder.getLegend(legNames[i]);
							break;
						}
					}
				}
				LegendParser.parseLegend(legendXML, legend);
			}
		}
		rebuilding = false;

		graphLayout.doLayout(this);

		Rectangle r = graphLayout.getChartArea();
		if (lattice != null && r != null) {
			lattice.setBounds(r);
		}

		enableLayout();

		invalidate();
		validate();
		repaint();
		// Finalization and a collection are requested explicitly once the old cells are dropped.
		System.runFinalization();
		System.gc();
	}

	/**
	 * Releases the cells: external axes and grid listeners are removed, cached multicasters
	 * emptied, each cell's filters detached from the factory and cut from the source, charts
	 * disposed, and the trellis references cleared. The toolbar is left with the lattice as its
	 * only listener.
	 */
	public void disposeComponents() {
		if (externalXAxes != null && externalXAxes.size() > 0) {
			removeExternalAxes(0);
		}
		if (externalYAxes != null && externalYAxes.size() > 0) {
			removeExternalAxes(1);
		}

		if (lattice != null) {
			lattice.uninstallMarginListeners();
			lattice.uninstallRangeListeners();
		}
		if (multicasters != null) {
			Enumeration e = multicasters.elements();
			while (e != null && e.hasMoreElements()) {
				PropertyMulticaster pm = (PropertyMulticaster) e.nextElement();
				pm.removeAllListeners();
			}
			multicasters.clear();
		}
		lattice = null;
		layout = null;
		if (components != null) {
			for (int i = 0; i < components.length; i++) {
				DataFilterReadInterface dfri;
				// Element components have one filter per chart element; constellation charts are
				// disposed before their filter is detached.
				if ((Object) components[i] instanceof BaseElementComponent) {
					BaseElement arr[] = ((BaseElementComponent) (Object) components[i]).getCharts();
					if (arr != null) {
						for (int i1 = 0; i1 < arr.length; i1++) {
							dfri = arr[i1].getFilter();
							FilterFactory.detachFilter(dfri);
							if (dfri != null) {
								dfri.removeSource();
							}
						}
					}
				} else if (components[i] instanceof ConstChartInterface) {
					dfri = ((ConstChartInterface) components[i]).getFilter();
					((ConstChartInterface) components[i]).dispose();
					FilterFactory.detachFilter(dfri);
					if (dfri != null) {
						dfri.removeSource();
					}
					dfri = null;
				} else if (components[i] != null) {
					dfri = ((BaseComponentInterface) components[i]).getFilter();
					FilterFactory.detachFilter(dfri);
					if (dfri != null) {
						dfri.removeSource();
					}
				}
				if (components[i] != null && components[i] instanceof GraphInterface) {
					((GraphInterface) components[i]).setToolBar(null);
					((GraphInterface) components[i]).dispose();
				}
				components[i] = null;
			}
		}

		components = null;
		if (toolbar != null && toolbar instanceof GraphToolbarInterface) {
			((GraphToolbarInterface) toolbar).removeAllListeners();
			((GraphToolbarInterface) toolbar).addListener(this);
		}
		propertyMulticasters.clear();
	}

	/**
	 * Several buttons, chosen by index, are disabled, and the lattice listens to the toolbar.
	 */
	public Component createToolbar() {
		SILKToolbar toolBar = new SILKToolbar(parentFrame);
		toolBar.setTitle(ResourceLoader.getResourceString(rb, "LatticeComponent.GraphToolbar.txt", "Graph Toolbar"));

		toolBar.setButtonEnabled(3, false);
		toolBar.setButtonEnabled(4, false);
		toolBar.setButtonEnabled(2, false);
		toolBar.setButtonEnabled(5, false);
		toolBar.addListener(this);

		return toolBar;
	}

	private boolean tooManyByVariableValues(Object[] vars) {
		if (vars != null) {
			// product of (index + 2) over the set variables identifies which ones are present
			int numByVars = 1;
			for (int i = 0; i < vars.length; i++) {
				if (vars[i] != null) {
					numByVars *= (i + 2);
				}
			}

			// 1: neither set; 2: only Lattice-X; 3: only Lattice-Y; 6: both, when the product of
			// the two counts is checked, so 12 by 10 values (120) exceed the default limit of 100.
			switch (numByVars) {
				case 1:
					break;
				case 2:
					if (getNumberUniqueValues(vars[0]) > BY_VARIABLE_VALUE_LIMIT) {
						return true;
					}
					break;
				case 3:
					if (getNumberUniqueValues(vars[1]) > BY_VARIABLE_VALUE_LIMIT) {
						return true;
					}
					break;
				case 6:
					if (getNumberUniqueValues(vars[0]) * getNumberUniqueValues(vars[1]) > BY_VARIABLE_VALUE_LIMIT) {
						return true;
					}
					break;
			}
		}
		return false;
	}

	/**
	 * Counts distinct values over every observation read with getNumberObservations(-1); an
	 * unknown variable counts as zero.
	 */
	private int getNumberUniqueValues(Object var) {
		if (var == null) {
			return 0;
		}
		int varIdx;
		if (filter != null && (varIdx = filter.getVariableIndex(var)) >= 0) {
			UniqueValueMapper uvm = new UniqueValueMapper();
			for (int i = 0; i < filter.getNumberObservations(-1); i++) {
				uvm.addValue(filter.getValue(varIdx, i));
			}
			return uvm.getNumberValues();
		}
		return 0;
	}

	public void addDrilldownListener(DrilldownListenerInterface dli) {
	}

	public void removeDrilldownListener(DrilldownListenerInterface dli) {
	}

	@Override
	public AxisInterface getAxis(Object which) {
		return null;
	}

	@Override
	public boolean setExternalAxis(Object which, AxisInterface axis) {
		return false;
	}

	@Override
	public LegendInterface getLegend(Object which) {
		return null;
	}

	@Override
	public Component getToolBar() {
		if (!toolbarSet && toolbar == null) {
			toolbar = createToolbar();
		}
		return toolbar;
	}

	private boolean toolbarSet = false;

	/**
	 * Marks the toolbar as supplied by the caller, so getToolBar no longer creates one; a null
	 * toolbar also removes the toolbar item from an existing popup.
	 */
	@Override
	public boolean setToolBar(Component toolBarIn) {
		toolbarSet = true;
		toolbar = toolBarIn;
		if (toolBarIn != null && toolbar instanceof GraphToolbarInterface) {
			((GraphToolbarInterface) toolbar).addListener(this);
		}
		if (toolbar == null && popup != null && toolbarMI != null) {
			popup.remove(toolbarMI);
		}
		return true;
	}

	@Override
	public int getActionMode() {
		return actionMode;
	}

	/**
	 * Brush and select are stored and passed to every chart cell; viewport first updates viewport
	 * support. Any other mode is rejected.
	 */
	@Override
	public boolean setActionMode(int mode) {
		switch (mode) {
			case BaseComponentInterface.MODE_BRUSH:
			case BaseComponentInterface.MODE_SELECT:
				actionMode = mode;
				if (components == null) {
					return true;
				}
				for (int i = 0; i < components.length; i++) {
					if (components[i] != null && components[i] instanceof GraphInterface) {
						((GraphInterface) components[i]).setActionMode(actionMode);
					}
				}
				return true;
			case BaseComponentInterface.MODE_VIEWPORT:
				actionMode = mode;
				updateViewport();
				if (components == null) {
					return true;
				}
				for (int i = 0; i < components.length; i++) {
					if (components[i] != null && components[i] instanceof GraphInterface) {
						((GraphInterface) components[i]).setActionMode(actionMode);
					}
				}
				return true;
		}
		return false;
	}

	@Override
	public boolean setStyle(Object newStyle) {
		super.setStyle(newStyle);
		return applyColorScheme();
	}

	/**
	 * Derives all lattice colours from the style: the border is the background darkened, header
	 * highlights are the background darkened by 0.1 and 0.3 plus the plain background, and text
	 * uses the LabelText colour. Cells, blank labels (bordered only in two-variable lattices),
	 * header strips, outside headers, external axes and legends are then restyled.
	 */
	public boolean applyColorScheme() {
		if (style == null) {
			return false;
		}

		backgroundColor = style.getFillStyleElement("Backfill").getFillColor();

		borderColor = backgroundColor.darker();

		labelColor = style.getTextStyleElement("LabelText").getTextColor();
		Font font = style.getTextStyleElement("LabelText").getFont();

		lattice.setBackground(backgroundColor);

		border = new LineBorder(borderColor, 1);

		cellHeaderColor1 = ColorUtilities.darker(backgroundColor, 0.1d);
		cellHeaderColor2 = ColorUtilities.darker(backgroundColor, 0.3d);
		cellHeaderColor3 = backgroundColor;

		if (components == null) {
			return true;
		}

		for (int i = 0; i < layout.getGridRows(); i++) {
			for (int j = 0; j < layout.getGridColumns(); j++) {

				Component c = lattice.getCellItem(i, j);
				if (c != null && c instanceof JComponent) {
					if (!(c instanceof JLabel) || secondaryByVariable != null) {
						((JComponent) c).setBorder(border);
					}
					if (c instanceof GraphInterface) {
						((GraphInterface) c).setStyle(style);
					} else if (c instanceof JLabel) {
						JLabel label = (JLabel) c;
						label.setBackground(backgroundColor);
						label.setForeground(labelColor);
					}
				}
				if (internalCellHeaders) {
					if (layout.getCell(i, j).getNumHeaders() > 0) {
						// header in slot 0
						// header in slot 1
						// number of observations in slot 2
						Component comp = lattice.getCellHeader(i, j, 0);
						StripLabel stripLabel = null;

						if (comp != null && comp instanceof StripLabel) {
							stripLabel = (StripLabel) comp;
							stripLabel.setFont(font.deriveFont(computeStripLabelFontSize(stripLabel)));
							stripLabel.setHilite(cellHeaderColor1);
							stripLabel.setBorder(border);
							stripLabel.setForeground(labelColor);
						}

						if (secondaryByVariable != null) {
							comp = lattice.getCellHeader(i, j, 1);
						} else {
							comp = null;
						}

						if (comp != null && comp instanceof StripLabel) {
							stripLabel = (StripLabel) comp;
							stripLabel.setFont(font.deriveFont(computeStripLabelFontSize(stripLabel)));
							stripLabel.setHilite(cellHeaderColor1);
							stripLabel.setBorder(border);
							stripLabel.setForeground(labelColor);
						}

						if (showNumObs) {
							comp = lattice.getCellHeader(i, j, 2);
						} else {
							comp = null;
						}

						if (comp != null && comp instanceof StripLabel) {
							stripLabel = (StripLabel) comp;
							stripLabel.setFont(font.deriveFont(computeStripLabelFontSize(stripLabel)));
							stripLabel.setHilite(cellHeaderColor1);
							stripLabel.setBorder(border);
							stripLabel.setForeground(labelColor);
						}
					}

				}
			}
		}

		if (!internalCellHeaders) {
			for (int i = 0; i < layout.getGridRows(); i++) {
				Component c = lattice.getRowHeader(i);
				if (c instanceof JLabel) {
					JLabel jl = (JLabel) c;
					jl.setFont(font.deriveFont(computeStripLabelFontSize(jl)));
					jl.setForeground(labelColor);
				}
			}

			for (int j = 0; j < layout.getGridColumns(); j++) {
				Component c = lattice.getColumnHeader(j);
				if (c instanceof JLabel) {
					JLabel jl = (JLabel) c;
					jl.setFont(font.deriveFont(computeStripLabelFontSize(jl)));
					c.setForeground(labelColor);
				}
			}
		}

		if (showExternalAxes) {
			if (externalXAxes != null && externalXAxes.size() > 0) {
				int size = externalXAxes.size();
				for (int i = 0; i < size; i++) {
					Object o = externalXAxes.get(i);
					if (o instanceof AxisComponent) {
						((AxisComponent) o).setStyle(style);
					}
				}
			}

			if (externalYAxes != null && externalYAxes.size() > 0) {
				int size = externalYAxes.size();
				for (int i = 0; i < size; i++) {
					Object o = externalYAxes.get(i);
					if (o instanceof AxisComponent) {
						((AxisComponent) o).setStyle(style);
					}
				}
			}

		}

		if (legendBuilder != null) {
			legendBuilder.setStyle(style);
			updateLegends(false);
		}

		return true;
	}

	@Override
	public DataFilterReadInterface getFilter() {
		return filter;
	}

	/**
	 * The lattice always listens to its filter; this call changes nothing.
	 */
	@Override
	public boolean setDataListening(boolean listen) {
		return false;
	}

	@Override
	public boolean isDataListening() {
		return true;
	}

	public boolean isEditable() {
		return false;
	}

	public boolean setEditable(boolean editable) {
		return false;
	}
	/**
	 * True while the applied clause changed the by values; clearing the clause then forces a
	 * rebuild to restore the full grid.
	 */
	private boolean byVarWhereClauseSet = false;



    /**
     * Apply the WHERE clause. The clause is applied/added to all components. If the clause is null, it is removed from all components.
     *
     * @param whereClause the WHERE clause (without the WHERE keyword)
     * @param clear if true, any existing where clause is removed before the given clause is applied.
     */
  @Override
  public boolean applyWhereClause(String whereClause, boolean clear) {

    // The lattice is removed as a listener of its filter while the filter
    // is changed temporarily, so that those changes do not come back here.

    if (whereClause == null && chartFocussed)
      setFocusChartEnabled(true);

    // A blank clause is refused; null means remove the clause.
    if (whereClause != null && whereClause.trim().length() == 0)
      return false;


      // NOT using lattice by vars, so just pass it to underlying filter
    if (components == null) {
      // Before any cells exist the clause goes straight to the filter, is recorded as the lattice
      // clause, and the grid is built.
      String safeWhereClause = null;
      if (whereClause != null)
        safeWhereClause = "(" + whereClause + ")";

        // apply clause to underlying filter
      filter.applyWhereClause(safeWhereClause, clear);
      String clause = filter.getWhereClause();
      if (clause != null && clause.trim().length() > 0)
        currentWhereClause = clause;
      else
        currentWhereClause = null;
      latticeWhereClause = currentWhereClause;
      if (latticeWhereClause != null &&
          latticeWhereClause.trim().length() == 0) {
        latticeWhereClause = null;
      }

      setFocusChartEnabled(true);
      rebuildLattice();
      return true;
    }

    // OK using lattice by vars, write down whether the new clause
    // contains variables that are used for lattice layout.
    boolean clauseContainsPrimaryByVar = false;
    boolean clauseContainsSecondaryByVar = false;

    // if the new clause doesn't contain any vars that affect
    // layout, then we can just pass the clause off to all comps.
    boolean latticeAffected = false;

    String safeWhereClause = null;
    // Detection is a case-insensitive substring test on the by variable names, so any clause text
    // containing a name counts as touching the layout.
    if (whereClause != null) {
      clauseContainsPrimaryByVar = whereClause.toLowerCase().indexOf(
          primaryByVariable.toLowerCase()) >=
          0;
      clauseContainsSecondaryByVar = secondaryByVariable != null ?
          whereClause.toLowerCase().indexOf(secondaryByVariable.toLowerCase()) >=
          0 :
          false;

      safeWhereClause = "(" + whereClause + ")";
      if (clauseContainsPrimaryByVar || clauseContainsSecondaryByVar)
        latticeAffected = true;
      else if (aggressiveMonitoring) {
        String clause = filter.getWhereClause();

        // need to figure out whether the combined where clause changed any by variables
        filter.removeDataFilterListener(this);
        filter.applyWhereClause(safeWhereClause, clear);
        latticeAffected = !areByVariableValuesConsistent();

        filter.applyWhereClause(clause, true);
        filter.addDataFilterListener(this);
      }
    }

    // if we're only touching non-layout variables, apply the where
    // directly to all charts
    int numCharts = components.length;
    boolean flag = false;

    // Layout unchanged: each cell gets the lattice clause followed by its own by-variable clause,
    // so a cell shows the lattice's subset of its values.
    if (!latticeAffected) {
      ignoreColorMapperEvents = true;
      for (int i = 0; i < numCharts; i++) {
        if (components[i] != null && (components[i] instanceof GraphInterface)) {
          if (clear) {
            currentWhereClause = safeWhereClause;
            if (whereClause != null) {

              // put lattice's where in front and chart's where after,
              // so it's Lwhere&Cwhere&primaryby&secondarybyWhere
              String clause = safeWhereClause + " & " + whereClauses[i];
              flag = ( (GraphInterface) components[i]).applyWhereClause(clause,
                  true);
            }
            else {
              // A null clause with clear resets the cell's clause and then applies its by-variable
              // clause alone.
              flag = ( (GraphInterface) components[i]).applyWhereClause(
                  safeWhereClause, true);
              flag = ( (GraphInterface) components[i]).applyWhereClause(
                  whereClauses[i], false);
            }
          }
          else if (whereClause != null) {
            // Without clear the new clause is added to the filter's existing one.
            if (filter.getWhereClause() != null &&
                filter.getWhereClause().trim().length() > 0) {
              currentWhereClause = filter.getWhereClause() + " & " +
                  safeWhereClause;
            }
            else {
              currentWhereClause = safeWhereClause;
            }

            // put lattice's where in front and chart's where after,
            // so it's Lwhere&Cwhere&primaryby&secondarybyWhere
            String clause = currentWhereClause + " & " + whereClauses[i];
            flag = ( (GraphInterface) components[i]).applyWhereClause(clause,
                true);
          }
          else {
            currentWhereClause = whereClause;
            ( (GraphInterface) components[i]).applyWhereClause(
                whereClause, false);
          }
        }
      }

    }
    else {
      currentWhereClause = whereClause;
    }

    latticeWhereClause = currentWhereClause;

    if (latticeWhereClause != null && latticeWhereClause.trim().length() == 0)
      latticeWhereClause = null;

    setFocusChartEnabled(true);
    // if where had by vars or has been cleared from by vars, rebuild the lattice
    boolean rebuildLatticeNecessary = (whereClause == null &&
        byVarWhereClauseSet) || latticeAffected;

    // Filter notifications are held off when a rebuild follows, since the rebuild reads the filter
    // itself.
    if (rebuildLatticeNecessary)
      filter.removeDataFilterListener(this);

    // The lattice's own filter always receives the clause; counts and any rebuild read it from
    // there.
    flag = filter.applyWhereClause(whereClause, clear);

    if(rebuildLatticeNecessary)
      filter.addDataFilterListener(this);

    if (rebuildLatticeNecessary) {
      if (whereClause != null)
        byVarWhereClauseSet = true;
      else
        byVarWhereClauseSet = false;
      rebuildLattice();
      return true;
    }

    // Value counts follow the filtered cells only when the cells have their own axes.
    if (flag && !showExternalAxes) {
      setValueCounts();
    }

    doEqualization();
    ignoreColorMapperEvents = false;
    updateLegends(true);
    return true;
  }
  /**
   * Get the WHERE clause.
   * @return the WHERE clause (without the WHERE keyword).
   */
  @Override
  public String getWhereClause() {
    // The clause reported is the one on the lattice's filter.
    if (filter == null) return null;
    return filter.getWhereClause();
  }

  @Override
  public boolean isBackBufferDrawEnabled() {
      // Reported from the first chart cell; false without one.
      if ( components != null ) {
        for ( int i=0; i<components.length; i++ ) {
          if ( components[i] instanceof GraphInterface ) {
            return ( (GraphInterface)components[i]).isBackBufferDrawEnabled();
          }
        }
      }
      return false;
  }

  public boolean isModelAttributeHonored(Object attribute) {
      return false;
  }

  @Override
  public void setBackBufferDrawEnabled(boolean drawback) {
      if ( components != null ) {
        for ( int i=0; i<components.length; i++ ) {
          if ( components[i] instanceof GraphInterface ) {
            ( (GraphInterface)components[i]).setBackBufferDrawEnabled(drawback);
          }
        }
      }
  }

  @Override
  public boolean setHonorModelAttribute(Object attribute, boolean honorit) {
      return false;
  }


  /**
   * Enable or disable the pop-up menu.
   */
  @Override
  public void enablePopup(boolean on) {
    popupEnabled = on;
  }

  /**
   * Get the pop-up menu.
   * @return the pop-up menu.
   */
  @Override
  public JPopupMenu getPopupMenu() {
    if (popup == null) popup = createPopupMenu();
    return popup;
  }

  /**
   * Prepare for garbage collection (set references to drawables and data source to null etc.
   */
  @Override
  public void dispose() {
    // Removes children and releases cells, toolbar, dialogs and the template chart, then clears
    // every reference before calling the superclass; the lattice cannot be used afterwards.
    removeAll();

    if (legendBuilder != null)
      legendBuilder.removeAllCharts();

    if (tempCI != null)
      tempCI.dispose();

    tempCI = null;


    disposeComponents();

    legendBuilder = null;

    if (toolbar != null) {
      toolbar.setVisible(false);
      if (toolbar instanceof GraphToolbarInterface) {
    	  ((GraphToolbarInterface)toolbar).removeAllListeners();
      }
    }
    toolbar = null;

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
    whereClauses = null;
    dataSource = null;
    filter = null;
    row = null;
    col = null;
    category = null;
    response = null;
    group = null;
    subgroup = null;
    yVariable = null;
    primaryByVariableValues = null;
    secondaryByVariableValues = null;
    primaryByVariable = null;
    secondaryByVariable = null;
    roles = null;
    variables = null;
    cellSize = null;
    lattice = null;
    layout = null;
    backgroundColor = null;
    labelColor = null;
    cellHeaderColor1 = null;
    cellHeaderColor2 = null;
    cellHeaderColor3 = null;
    border = null;
    componentInCell = (boolean[][]) null;
    style = null;
    popup = null;
    selectedChart = null;
    parentFrame = null;
    rb = null;
    dimensions = null;
    externalXAxes = null;
    externalYAxes = null;
    latticeDefaults = null;
    globalDefaults = null;
    super.dispose();
  }

  // UserControllableInterface methods

  /**
   * Get the specified tabbed dialogs.
   * @param id String (Properties or Data)
   * @param listener Object (ignored)
   * @return the specified tabbed dialog.
   */

   @Override
  public Dialog getDialog(Object id, Object listener) {

    if (id instanceof String) {
      String ID = (String) id;
      if (StringCompare.equals(ID, "Properties"))
        return graphDialog;
      if (StringCompare.equals(ID, "Data"))
        return dataDialog;
    }
    return null;
  }

  /**
   * Set the specified tabbed dialog.
   *
   * @param id String (Properties or Data)
   * @param dialogIn one of the lattice tabbed dialogs.
   * @param addSelf boolean (ignored)
   * @return true if dialog is set.
   */
  @Override
  public boolean setDialog(Object id, Dialog dialogIn,
                           boolean addSelf) {
    if (dialogIn == null)
      return false;
    if (id instanceof String) {
      String ID = (String) id;
      if (StringCompare.equals(ID, "Properties")) {
        graphDialog = dialogIn;
        return true;
      }
      if (StringCompare.equals(ID, "Data")) {
        dataDialog = dialogIn;
        return true;
      }
    }
    return false;
  }

  /**
   * Add tabs to the specified dialog.
   *
   * @param id The id variable.
   * @param dialogIn A pointer to the dialog to modify.
   * @param category the tab category
   * @return always false; no tabs are added.
   */
  public boolean addTabs(Object id, Dialog dialogIn, int category) {
    return false;
  }

   @Override
  public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener) {
      return false;
   }

   @Override
  public int getSelectionBehavior( ) {
      return -1;
  }
   @Override
  public Object getSelectionBehaviorValue( ) {
      return null;
  }

   @Override
  public boolean setSelectionBehavior(int behavior, Object value ) {
      return false;
  }

  public boolean getUsageMode(int mode) {
    return false;
  }

  @Override
  public void setUsageMode(int mode, boolean on) {}

  public void addViewportListener(Object listener) {
  }

  public void removeViewportListener(Object listener) {
  }



  /**
   * Get the ID of the drawable.
   * @return the ID of the drawable.
   */
  @Override
  public Object getId() {
    return id;
  }

  /**
   * Set the ID of the drawable.
   * @param idIn the new ID.
   */
  @Override
  public void setId(Object idIn) {
    id = idIn;
  }

  @Override
  public Object getChartObject(Object id) {
      return getChart(id);
  }


  /**
   * Get the JComponent for the specified row and column.
   * @param id Integer [ i j ] for the (i,j) position of the chart, or null for all charts.
   * @return the JComponent for the specified row and column.
   */
  public Object getChart(Object id) {
    // No id returns a new array holding every cell; an id with one item picks that column in row
    // 0, two items pick (row, column). The index is row * columns + column, so (1, 2) in a
    // 3-column grid is cell 5; out-of-range ids give null.
    int n = 0;
    JComponent[] out = null;

    if (components != null) {
      int i;
      if (components.length > 0) {
        if (id == null) {
          out = new JComponent[components.length];
          if (out == null)
            return null;
          for (i = 0; i < components.length; i++)
            out[i] = components[i];

          return out;
        }
        else {
          int irow, icol;
          int type = Extract.getSourceType(id);
          n = Extract.getNumberItems(id, type);
          if (n <= 0)
            return null;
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
          i = irow * columns + icol; // row major order components
          if (i < 0 || i >= components.length) {
            return null;
          }
          else
            return components[i];
        }
      }
    }
    return null;
  }

  /**
   * Is a variable's description used when labeling the lattice elements?
   * @return boolean True if the variable description is used when labeling the lattice.
   */
  public boolean isVariableDescriptionUsed() {
    return useVariableDescription;
  }

  /**
   * Set whether to use or not use the variable description when labeling the lattice elements.
   * @param useVarDescription boolean If true use the description.
   */
  public void setUseVariableDescription(boolean useVarDescription) {
    // Headers are built from descriptions or names during a build, so a change rebuilds the grid.
    boolean flag = useVariableDescription;
    useVariableDescription = useVarDescription;
    if (flag != useVariableDescription) {
      rebuildLattice();
    }
  }

  /**
   * Set/Reset the action specified.
   * @param action the action to set/clear.
   * @param enable flag to indicate enable/disable.
   * @return always false.
   */
   @Override
  public boolean setActionEnabled(String action, boolean enable) {
      return false;
  }

  /**
   * Check if the action is enabled.
   * @return always true.
   */
   @Override
  public boolean isActionEnabled(String action) {
   return true;
  }

  /**
   * Axis fonts grow with row height times 1 + (rows - 1) / columns: 600 pixels over 3 rows and 2
   * columns gives 200 * 2 = 400. Only axes present in the slots are changed.
   */
  public void setAxesFontHeights(int width, int height) {
    int i;
    double rowHeight, scaleFactor, rh;
    AxisComponent axis;

    // send the font size to all of the axes
    rowHeight = (float) height / (float) rows;
    scaleFactor = 1.0 + (double) (rows - 1) / (double) columns;
    rh = rowHeight * scaleFactor;

    for (i = 0; i < rows; i++) {
      axis = (AxisComponent) lattice.getRowAxis(i, true);
      if (axis != null) {
        axis.enableMarginPrefCalc();
        axis.setDefaultFont(rh);
      }
    }

    for (i = 0; i < columns; i++) {
      axis = (AxisComponent) lattice.getColumnAxis(i, true);
      if (axis != null) {
        axis.enableMarginPrefCalc();
        axis.setDefaultFont(rh);
      }
    }
  }

  public void setAxesFontHeights(Rectangle r) {
    setAxesFontHeights(r.width, r.height);
  }

  /**
   *
   * @param flag boolean true if external axes are visible
   */
  public void setExternalAxesVisible(boolean flag) {
    // Ignored for chart types without external axes. Turning them on re-validates both
    // equalization types, which become UNION unless X is column-wise or Y row-wise.
    if (!areExternalAxesSupported()) {
      return;
    }

    externalAxes = flag;
    if ( externalAxes ) {
        setXEqualizationType( getXEqualizationType() );
        setYEqualizationType( getYEqualizationType() );
    }
    setupExternalAxes(true);

    doEqualization();

    setupResponseSort();

    if (compWidth > 0 && compHeight > 0) {
      setAxesFontHeights(compWidth, compHeight);
    }
  }

  /**
   * Returns whether or not the external axes are visible.
   *
   * @return boolean
   */
  public boolean areExternalAxesVisible() {
    return externalAxes;
  }


  /**
   * Accepts only known types; the 3D types also need the 3D scatter class to load, else the type
   * becomes SCATTER and false is returned. A newly accepted type with existing cells resets the
   * action mode and rebuilds the grid with the new cell type.
   */
  public boolean setComponentType( int type ) {
    boolean rc = false;
    boolean newCType = (componentType != type);

    switch (type) {
      case LINE:
      case SCATTER:
      case BAR:
      case HISTOGRAM:
      case PIE:
      case BOX:
      case SPECTRUM:
      case TABLE:
      case DENSITY:
      case SEQUENCE:
      case HISTOGRAM_PARM:
      case ICICLE:
      case DECISON_TREE:
      case HEATMAP:
          componentType = type;
          rc = true;
          dataId = null;
          DEFAULT_ACTION_MODE = BaseComponentInterface.MODE_BRUSH;
          break;
      // 3D component types need the optional 3D scatter class
      case SCATTER3D:
      case BAR3D:
      case SURFACE:
         try {
           Class cls = Class.forName ( "com.ralnoro.graphics.silk.Scatter3DComponent" );
           if ( cls != null ) componentType = type;
           rc = true;
           DEFAULT_ACTION_MODE = BaseComponentInterface.MODE_SELECT;
         } catch ( java.lang.ClassNotFoundException e ) {
           componentType = SCATTER;
           rc = false;
         }
         break;
      case CONSTELLATION:
        componentType = type;
        rc = true;
        dataId = "Links";
        DEFAULT_ACTION_MODE = BaseComponentInterface.MODE_BRUSH;
        break;
      default:
        rc = false; break;
    }

    if ( rc && newCType ) {
       if ( components != null && components.length > 0 ) {
          setActionMode ( DEFAULT_ACTION_MODE );
          rebuildLattice();
       }
    }

    // This runs whenever the requested type differs from the stored one. defaultActionModeMI is
    // absent when the popup was built for types 17 and 18.
    if ( newCType ) {
        isViewportScrollEnabled = false;
        if ( popup != null && defaultActionModeMI != null ) {
          defaultActionModeMI.setSelected(true);
        }
    }

    return rc;
  }

  public int getComponentType() {
    return componentType;
  }

  /**
   * Applies one chart's XML to every chart cell. Each element chart's id is swapped for the fixed
   * lattice id while parsing, matching getComponentStatgraphXML, so the XML's id references
   * resolve in every cell; the original id is then put back.
   */
  private boolean initComponentsFromXML ( Element chart,
    Hashtable context )
  {
      if ( chart == null ) return false;
      if ( components ==  null ) return false;

      for ( int i=0; i<components.length; i++ ) {
        if ( components[i] instanceof GraphInterface ) {
           Object oldId = null;
           BaseElement be = null;
    	  if ((Object) components[i] instanceof BaseElementComponent) {
    		  Object o = ((BaseElementComponent) (Object) components[i]).getChart(null);
    		  if (o instanceof BaseElement) {
    			  be = (BaseElement)o;
    			  oldId = be.getId();
    			  be.setId("__LATTICE_CHART_ID__");
    		  }
    	  }

           SILKParser.initComponentFromXML(components[i], chart, context );
   		  if (be != null) {
  			be.setId(oldId);
  		}
        }
      }

      // always hide the legends of each component unless we are rebuilding the entire lattice
      if (rebuilding == false) {
         setComponentLegendsVisible(false);
      }
      return true;
  }



  /**
   * Writes the first chart cell's XML as the template for all cells, with SCRIPT_ROLES set in the
   * context while writing. Data and where attributes are stripped (from each overlay child, or a
   * constellation's node and link data and clauses) so restoring it cannot change which data a
   * cell shows.
   */
  private Element getComponentStatgraphXML ( Hashtable context ) {
     if ( components == null ) return null;
     
     int i = -1;
     do {
    	 ++i;
     } while (i < components.length && !(components[i] instanceof GraphInterface));
     if ( i >= components.length ) return null;

     ElementParserInterface parser = GraphParserFactory.loadParser (components[i]);
     if (context == null) {
    	 context = new Hashtable<Object, Object>();
     }
     Object val = context.get("SCRIPT_ROLES");
     context.put("SCRIPT_ROLES", Boolean.TRUE);

	  Object oldId = null;
	  BaseElement be = null;
	  if ((Object) components[i] instanceof BaseElementComponent) {
		  Object o = ((BaseElementComponent) (Object) components[i]).getChart(null);
		  if (o instanceof BaseElement) {
			  be = (BaseElement)o;
			  oldId = be.getId();
			  be.setId("__LATTICE_CHART_ID__");
		  }
	  }
     Element chart = parser.putToXML(context, components[i]);
	  if (be != null) {
		  be.setId(oldId);
	  }

     if ( "LayoutOverlay".equalsIgnoreCase ( chart.getTagName() ) ) {
         NodeList children = chart.getChildNodes();
         int numChildren = children.getLength();
         for ( int j=0; j<numChildren; j++ ) {
           Node child = children.item(j);
           if ( child instanceof Element ) {
             Element ce = (Element) child;
             ce.removeAttribute("data");
             ce.removeAttribute("where");
           }
         }
     } else if ( "ConstChart".equalsIgnoreCase ( chart.getTagName() ) ) {
        chart.removeAttribute("nodeData");
        chart.removeAttribute("nwhere");
        chart.removeAttribute("linkData");
        chart.removeAttribute("lwhere");
     }
     chart.removeAttribute ( "where" );
     
	  if (val != null) {
		  context.put("SCRIPT_ROLES", val);
	  }

     return chart;
  }

  /**
   * Reads lattice XML written by putChildXML: the child with the cell's tag configures every cell,
   * legends are rebuilt and matched by name to Legend children, value counts are redone, axis
   * visibility comes from XAxis and YAxis with external axes or from the first cell otherwise, and
   * the external axes are set up and restored.
   */
  public void initChildrenFromXML ( Element element,
    Hashtable context )
   {
      int i = -1;
      if ( element == null ) return;
      if ( components ==  null ) return;

      do {
    	  ++i;
      } while (i < components.length && !(components[i] instanceof GraphInterface));
      if ( i >= components.length ) return;

      String compTagName = GraphParserFactory.getElementTagName (components[i]);

      Element compXML = 
         ParserUtils.getChildWithTagName ( compTagName, element );

      initComponentsFromXML ( compXML, context );
      updateLegends(true);

      // look for another 'Legend' from the XML
      for (int j=0;;j++) {
         // Legend children are fetched by occurrence, first, second and so on, until none is left.
         Element legendXML = 
            ParserUtils.getChildWithTagName ( "Legend", element, j+1 );
         if ( legendXML == null )
            break;

         String name = legendXML.getAttribute ( "name");
         if ( name !=null && name.length() > 0 ) {
            LegendObjectJ2D legend = null;

            SILKNumber [] legNames =
               legendBuilder.getLegendNames();
            if ( legNames != null ) {
               for ( int k=0; k<legNames.length; k++ ) {
                  if ( legNames[k].getEnglishName().equalsIgnoreCase ( name ) ) {
                     legend = legendBuilder.getLegend ( legNames[k] );
                     break;
                  }
               }
            }

            LegendParser.parseLegend ( legendXML, legend );
         }
      }

      setValueCounts();

       Element xAxisXML = 
          ParserUtils.getChildWithTagName ( "XAxis", element );

       Element yAxisXML = 
          ParserUtils.getChildWithTagName ( "YAxis", element );

      if ( showExternalAxes ) {
         if ( xAxisXML != null ) {
           String visible = xAxisXML.getAttribute("visible");
           if ( visible != null && visible.length() > 0 ) {
             xAxesVisible = new Boolean(ParserUtils.getBooleanValue( visible ));
           }
         }
         if ( yAxisXML != null ) {
           String visible = yAxisXML.getAttribute("visible");
           if ( visible != null && visible.length() > 0 ) {
             yAxesVisible = new Boolean(ParserUtils.getBooleanValue( visible ));
           }
         }
      } else if (components[i] instanceof PropertyInterface) {
    	 // read the axis visibility of the first chart, first for the X axis (0), then for the Y axis (1)
    	 PropertyInterface p = (PropertyInterface)(components[i]);
   		 p.setPropertyValue(AxisPropertyInterface.AXIS_CURRENT_AXIS, new Integer(0));
   		 Object o = p.getPropertyValue(AxisPropertyInterface.AXIS_VISIBLE);
   		 if (o instanceof Boolean)
   			 xAxesVisible = (Boolean)o;
   		 p.setPropertyValue(AxisPropertyInterface.AXIS_CURRENT_AXIS, new Integer(1));
   		 o = p.getPropertyValue(AxisPropertyInterface.AXIS_VISIBLE);
   		 if (o instanceof Boolean)
   			 yAxesVisible = (Boolean)o;
      }
      setupExternalAxes(false);
      initAxesFromXML ( 0, context, xAxisXML );
      initAxesFromXML ( 1, context, yAxisXML );
      updateExternalAxes();
      doEqualization();
  }



    /**
     * Appends the component's XML, the external axes (if shown) and one
     * element per legend to the given element.
     */
    public Element putChildXML(Hashtable context, Element element) {
        if (element == null) return null;
        Element compXML = getComponentStatgraphXML(context);
        if (compXML == null) return element;
        element.appendChild(compXML);

        if (showExternalAxes) {
            Element xAxisXML = getAxisStatgraphXML(0, context);
            Element yAxisXML = getAxisStatgraphXML(1, context);
            if (xAxisXML != null) element.appendChild(xAxisXML);
            if (yAxisXML != null) element.appendChild(yAxisXML);
        }

        // one element per legend
        SILKNumber names[] = legendBuilder.getLegendNames();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
                Element legendXML = getLegendStatgraphXML(legend, context);
                if (legendXML != null) {
                    legendXML.setAttribute("name", names[i].getEnglishName());
                    element.appendChild(legendXML);
                }
            }
        }
        return element;
    }

    private Element getLegendStatgraphXML(LegendObjectJ2D legend, Hashtable context) {

        if (legend != null) {
            LegendParser lp = new LegendParser();
            return lp.putToXML(context, legend);
        }
        return null;
    }

    /**
     * Uses the variable's format from the filter, or the global default numeric format for a
     * numeric variable without one; otherwise the value's text, or null for null.
     */
    private Object getFormattedValue(Object var, Object value) {
        if (filter != null) {
            Object o = filter.getFormat(var, SASFormat.class);
            if (o == null && filter.isNumericVariable(var)) {
                o = globalDefaults.defaultNumericFormat;
            }
            if (o instanceof SASFormat) {
                SASFormat format = (SASFormat) o;
                return filter.getFormattedValue(var, value, format);
            }
        }
        if (value != null) {
            return value.toString();
        }
        return value;
    }

    /**
     * Gets whether or not value counts are equalized for external axes.
     * 
     * @return the equalizeValueCount
     */
    public boolean isEqualizedValueCount() {
        return equalizeValueCount;
    }

    /**
     * Sets whether or not value counts are equalized for external axes.
     * 
     * @param equalizeValueCounts the equalizeValueCounts to set
     */
    public void setEqualizedValueCount(boolean equalizeValueCounts) {
        boolean checkCounts = equalizeValueCounts != this.equalizeValueCount;
        this.equalizeValueCount = equalizeValueCounts;
        if (checkCounts) {
            setValueCounts();
        }
    }

    /**
     * Tips come from the layer under the mouse; the tip location is moved from that layer's
     * coordinates into the lattice's by adding the lattice's and the layer's offsets.
     */
    @Override
    public String getToolTipText(MouseEvent me) {
        if (mouseEventSource != this && mouseEventSource instanceof LayerInterface) {
            if (mouseEventSource instanceof Component) {
                tipLocation = new Point(lattice.getX() + ((Component) mouseEventSource).getX() + me.getX(), lattice.getY() + ((Component) mouseEventSource).getY() + me.getY());
            }
            return ((LayerInterface) mouseEventSource).getTipText(me.getX(), me.getY());
        }
        return null;
    }

    /**
     * Takes every legend off the layout and unhooks the builder's legends from this component's
     * mouse events.
     */
    private void removeLegends() {
        LegendInterface li[] = graphLayout.getLegends();
        if (li != null) {
            for (int i = 0; i < li.length; i++) {
                graphLayout.removeLegend(li[i]);
            }
        }
        SILKNumber names[] = legendBuilder.getLegendNames();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
                graphLayout.removeLegend(legend);
                removeMouseListener(legend);
                removeMouseMotionListener(legend);

            }
        }
    }

    protected LegendInterface getCurrentLegendObject() {
        if (legendBuilder != null && currentLegend != null) {
            return legendBuilder.getLegend(currentLegend);
        }
        return null;
    }

    protected boolean legendUpdateRequired() {
        if (legendBuilder == null) return false;
        SILKNumber names[] = legendBuilder.getLegendNames();
        if (names == null) return false;
        for (int i = 0; i < names.length; i++) {
            if (legendBuilder.getLegend(names[i]).isUpdateRequired()) return true;
        }
        return false;
    }

    /**
     * A rebuild saves each legend's XML, builds new legends from the cells, adds them to the
     * layout and reapplies the saved XML by position; otherwise legends are only updated in place.
     * Each legend takes its data variable from the first property cell, whose current legend is
     * switched to it for the read and then restored.
     */
    private void updateLegends(boolean rebuildLegends) {
        if (lattice == null) return;
        if (rebuildLegends || legendUpdateRequired()) {

            if (!rebuilding) {
                this.disableLayout();
            }
            // save the XML of the current legends
            Hashtable context = new Hashtable();
            Vector legendXML = new Vector();
            SILKNumber names[] = legendBuilder.getLegendNames();
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    legendXML.addElement(getLegendStatgraphXML(legendBuilder.getLegend(names[i]), context));
                }
            }

            // remove old legends and create new ones.
            removeLegends();
            legendBuilder.buildLegends();

            // reapply XML
            names = legendBuilder.getLegendNames();
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
                    graphLayout.addLegend(legend);
                    Object o = null;
                    if (i < legendXML.size()) {
                        o = legendXML.elementAt(i);
                    }
                    if (o instanceof Element) {
                        LegendParser.parseLegend((Element) o, legend);
                    }

                    // Mouse hooks are added only while the lattice sits in a container.
                    if (getParent() != null) {
                        addMouseListener(legend);
                        addMouseMotionListener(legend);
                    }

                    // find the first cell with properties
                    int j;
                    for (j = 0; components != null && j < components.length; j++) {
                        if (components[j] instanceof PropertyInterface) {
                            break;
                        }
                    }

                    if (components != null && j < components.length) {
                        PropertyInterface pi = (PropertyInterface) components[j];
                        Object variable = pi.getPropertyValue(LegendPropertyInterface.LEGEND_VARIABLE);
                        // save legend to restore
                        Object oldCurrentLegend = pi.getPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND);
                        // select this legend while setting its data
                        pi.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, names[i]);
                        if (variable != null) {
                            legend.setData(FilterFactory.getDataSourceFilter(dataSource), variable.toString());
                        }
                        else {
                            legend.setData(null, null);
                        }
                        // return to previous setting
                        pi.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, oldCurrentLegend);
                    }

                }
                // The first legend becomes the current one that legend properties address.
                if (names.length > 0) {
                    this.currentLegend = names[0];
                }
            }
            else {
                this.currentLegend = null;
            }
        }
        else {
            legendBuilder.updateLegends();
        }

        // Outside a rebuild the layout is redone, because legend sizes change the chart area.
        if (!rebuilding) {
            this.setComponentLegendsVisible(false);
            graphLayout.doLayout(this);
            if (lattice != null) {
                lattice.setBounds(graphLayout.getChartArea());
            }
            this.enableLayout();
            this.invalidate();
            this.validate();
            this.repaint();

        }
        this.synchColorRamp();

        if (graphDialog instanceof GraphPropertiesDialog) {
            ((GraphPropertiesDialog) graphDialog).updateLegendPanels(this, this);
        }

    }

    /**
     * Listens to the ColorMapper named by the color ramp of the first cell
     * with properties, to get RangeMerged events. The listener is moved if the
     * ColorMapper has changed.
     */
    private void synchColorRamp() {
        PropertyInterface pi = null;
        if (components != null) {
            for (int i = 0; i < components.length; i++) {
                if (components[i] instanceof PropertyInterface) {
                    pi = (PropertyInterface) components[i];
                    break;
                }
            }
        }
        if (pi == null) return;
        Object colorRampName = pi.getPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER);
        if (colorRampName != null) {
            ColorMapper cm = ColorMapper.getInstance(colorRampName.toString());
            // if current color ramp is same as proposed color ramp, just return
            if (this.colorMapper == cm) return;
            if (this.colorMapper != null) {
                this.colorMapper.removePropertyChangeListener(this);
            }
            this.colorMapper = cm;
            if (this.colorMapper != null) {
                this.colorMapper.addPropertyChangeListener(this);
            }
        }
    }

    /**
     * Hides the legends of all lattice cells.
     */
    private void setComponentLegendsVisible(boolean visible) {

        // Skipped during applyPropertyChanges, which applies the cells itself afterwards.
        if (this.applyingPropertyChanges) return;

        ignoreColorMapperEvents = true;

        if (components != null) {
            for (int i = 0; i < this.components.length; i++) {
                if (this.components[i] instanceof PropertyInterface) {
                    PropertyInterface p = (PropertyInterface) this.components[i];
                    SILKNumber legNames[] = legendBuilder.getLegendNames();
                    if (legNames != null) {
                        for (int j = 0; j < legNames.length; j++) {
                            p.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, legNames[j]);
                            p.setPropertyValue(LegendPropertyInterface.LEGEND_VISIBLE, new Boolean(false));
                            p.applyPropertyChanges();
                        }
                    }
                }
            }
        }
        ignoreColorMapperEvents = false;
    }

    /**
     * Returns whether the cell headers (trellis strip labels) are internal or
     * external.
     * 
     * @return true if trellis strip labels are drawn inside cells<br>
     *         false if trellis strip labels are drawn in an external axes
     */
    public boolean areCellHeadersInternal() {
        return internalCellHeaders;
    }

    /**
     * Sets whether the cell headers (trellis strip labels) are internal or
     * external.
     */
    public void setInternalCellHeaders(boolean internalCellHeaders) {
        if (this.internalCellHeaders == internalCellHeaders) return;
        if (!internalCellHeaders && (col == null || row == null)) { return; }
        if (!internalCellHeaders && (col == null || row == null)) { return; }
        this.internalCellHeaders = internalCellHeaders;
        if (lattice != null && components != null) {
            this.disableLayout();
            if (this.internalCellHeaders) {
                this.removeExternalHeaders();
                this.addInternalHeaders();
            }
            else {
                this.removeInternalHeaders();
                this.addExternalHeaders();
            }
            this.enableLayout();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // RangeMerged events from the colour mapper rebuild the legends unless the lattice is in
        // the middle of its own changes.
        if (ignoreColorMapperEvents) return;
        if ("RangeMerged".equalsIgnoreCase(evt.getPropertyName())) {
            updateLegends(true);
        }
    }

    /**
     * See
     * {@link com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface#setShowCellHeaderPrefix(boolean)}
     */
    public boolean isCellHeaderPrefixShown() {
        return showCellHeaderPrefix;
    }

    /**
     * See
     * {@link com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface#setShowCellHeaderPrefix(boolean)}
     */
    public void setShowCellHeaderPrefix(boolean showCellHeaderPrefix) {
        boolean stateChanged = this.showCellHeaderPrefix != showCellHeaderPrefix;
        this.showCellHeaderPrefix = showCellHeaderPrefix;
        // need to apply change if currently on internal headers
        // and if they are created.
        if (stateChanged && internalCellHeaders && layout != null) {
            // Two-variable cells update slots 0 and 1 with formatted values; one-variable cells
            // update slot 0, using the same placement as the build.
            if (col != null && row != null) {
                for (int r = 0; r < rows; r++) {
                    for (int c = 0; c < columns; c++) {
                        int numHdrs = layout.getCell(r, c).getNumHeaders();
                        if (numHdrs >= 2) {
                            Object val1 = replaceWithMissingNotation(getFormattedValue(primaryByVariable, primaryByVariableValues[r]));
                            StripLabel l = (StripLabel) lattice.getCellHeader(r, c, 0);
                            l.setText(getByVarText(primaryByVariable, val1, msg1));

                            Object val2 = replaceWithMissingNotation(getFormattedValue(secondaryByVariable, secondaryByVariableValues[c]));
                            StripLabel l2 = (StripLabel) lattice.getCellHeader(r, c, 1);
                            l2.setText(getByVarText(secondaryByVariable, val2, msg1));
                        }
                    }
                }
            }
            else {
                for (int i = 0; i < primaryByVariableValues.length; i++) {
                    int r = -1;
                    int c = -1;
                    if (type == COL_MAJOR) {
                        r = i % rows;
                        c = i / rows;
                    }
                    else {
                        r = i / columns;
                        c = i % columns;
                    }
                    Object val1 = replaceWithMissingNotation(getFormattedValue(primaryByVariable, primaryByVariableValues[i]));
                    StripLabel l = (StripLabel) lattice.getCellHeader(r, c, 0);
                    l.setText(getByVarText(primaryByVariable, val1, msg1));
                }
            }
        }
    }

    /**
     * Applies saved axis XML to every external axis of one direction; nothing happens without XML
     * or without that list.
     */
    private void initAxesFromXML(int axisType, Hashtable context, Element axisXML) {
        if (axisXML == null) return;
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

        if (axes == null) return;

        AxisParser ap = new AxisParser();

        for (int i = 0; i < axes.size(); i++) {
            Object o = axes.get(i);
            if (o instanceof AxisComponent) {
                ap.getFromXML(context, axisXML, ((AxisComponent) o).getInternalAxis());
            }
        }

    }

    /**
     * Writes the first external axis of a direction as the template for all axes of that
     * direction.
     */
    private Element getAxisStatgraphXML(int axisType, Hashtable context) {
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

        if ((axes == null) || (axes.size() <= 0)) { return null; }

        Object o = axes.get(0);
        if (!(o instanceof AxisComponent)) { return null; }

        AxisParser ap = new AxisParser();
        if (context == null) {
            context = new Hashtable();
        }
        Element rc = ap.putToXML(context, ((AxisComponent) o).getInternalAxis(), axisName);

        if (rc == null) return rc;

        // clear the text of each label node, since it depends on the data
        NodeList nodeList = rc.getElementsByTagName("Label");
        if (nodeList != null) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                nodeList.item(i).setTextContent("");
            }
        }

        // mark the axis range as not to be parsed
        rc.setAttribute("parseAxisRange", Boolean.FALSE.toString());
        return rc;
    }

    /**
     * Applies axis XML to each chart cell's own axis with that number.
     */
    private void initInternalAxesFromXML(int axisType, Hashtable context, Element axisXML) {
        if (axisXML == null) return;
        if (components == null) return;

        AxisParser ap = new AxisParser();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof GraphInterface) {
                Object o = ((GraphInterface) components[i]).getAxis(axisType);

                ap.getFromXML(context, axisXML, o);

            }
        }

    }

    // Gets the axis of the first graph cell as parsable XML.
    private Element getInternalAxisStatgraphXML(int axisType, Hashtable context) {
        AxisInterface axis = null;
        String axisName = null;

        if (components == null) return null;

        switch (axisType) {
            case 0:
                axisName = "XAxis";
                break;
            case 1:
                axisName = "YAxis";
                break;
            default:
                return null;
        }
        for (int i = 0; i < components.length; i++) {
            if (components[i] != null && components[i] instanceof GraphInterface) {
                axis = ((GraphInterface) components[i]).getAxis(axisType);
                break;
            }
        }

        if (axis == null) return null;

        AxisParser ap = new AxisParser();
        if (context == null) {
            context = new Hashtable();
        }
        return ap.putToXML(context, axis, axisName);
    }

    /**
     * Tells each cell whether the response sort can be disabled.
     */
    private void setupResponseSort() {
        if (components == null) return;
        Boolean disableSort = canDisableResponseSort();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof PropertyInterface) {
                PropertyInterface p = (PropertyInterface) components[i];
                p.setPropertyValue(BaseElementPropertyInterface.DISABLE_SORT_BY_RESPONSE, disableSort);
                p.applyPropertyChanges();
            }
        }
        // The data dialog is dropped, so the next Data Options request builds a new one.
        dataDialog = null;
    }

    /**
     * Tables always allow it. Otherwise sorting can be disabled unless axes are unsupported, or
     * the external axes are hidden while X uses data-defined scaling (DATA, value 1), or Y does
     * for horizontal bar cells.
     */
    private boolean canDisableResponseSort() {
        if (componentType == TABLE) return Boolean.TRUE;
        boolean validEqualization = this.getXEqualizationType() == 1;
        if (componentType == BAR) {
            for (int i = 0; i < components.length; i++) {
                if ((Object) components[i] instanceof HorizontalBarComponent) {
                    validEqualization = this.getYEqualizationType() == 1;
                    break;
                }
            }
        }
        return !this.areAxesSupported() ? Boolean.FALSE : !this.areExternalAxesVisible() && validEqualization ? Boolean.FALSE : Boolean.TRUE;
    }

    /**
     * @return Whether or not axes are supported in the given component.
     */
    private boolean areAxesSupported() {
        switch (componentType) {
            case PIE:
            case TABLE:
            case ICICLE:
            case DECISON_TREE:
            case CONSTELLATION:
                return false;
            default:
                return true;
        }
    }

    /**
     * Some lattice components do not support external axes.
     * 
     * @return Whether or not external axes are supported in the given component.
     */
    private boolean areExternalAxesSupported() {
        switch (componentType) {
            case PIE:
            case TABLE:
            case SCATTER3D:
            case BAR3D:
            case ICICLE:
            case DECISON_TREE:
            case CONSTELLATION:
                return false;
            default:
                return true;
        }
    }

    /**
     * Disables the other bar option unless the x equalization type is 1.
     */
    private void setupOtherbarOption() {
        setupOtherbarOption(xEqualizationType != 1);
    }

    /*
     * Disables or enables the other bar option in each cell.
     */

    private void setupOtherbarOption(boolean disableOther) {
        // Bar cells only; the other bar is shown exactly when it is not disabled.
        if ((components == null) || (componentType != BAR)) return;
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof PropertyInterface) {
                PropertyInterface p = (PropertyInterface) components[i];
                p.setPropertyValue(BarPropertyInterface.DISABLE_OTHER_BAR, disableOther);
                p.setPropertyValue(BarPropertyInterface.SHOW_OTHER_BAR, !disableOther);
                p.applyPropertyChanges();
            }
        }
    }
    
    /**
     * Stored only; computeNumberOfCharts reads it at the next rebuild, whereas ENABLE_WRAP through
     * applyPropertyChanges rebuilds at once.
     */
    public void setWrapEnabled(boolean wrapEnabled) {
    	this.wrapEnabled = wrapEnabled;
    }
    
    public boolean isWrapEnabled() {
    	return this.wrapEnabled;
    }
}
