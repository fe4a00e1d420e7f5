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
     * This is not final because the constructor may overwrite it from LatticeDefaults, and that
     * change reaches all instances, not just the one being built.
     */
    private static int BY_VARIABLE_VALUE_LIMIT = 100;
    private static int DEFAULT_ACTION_MODE = 1;    

    private int componentType = NONE;  //type of chart to draw

    private JComponent [] components = null;

    private String [] whereClauses = null;

    private Object id = null;

    private Object dataSource;
    private DataFilterReadInterface filter = null;

    //lattice variables
    private String row = null;
    private String col = null;

    private String category = null;
    private String [] response = null;
    private String group = null;
    private String subgroup = null;

    private String yVariable = null;  //variable for histogram 'y' role

    private String statisticType = null;

    /**
     * These start at 1, so the external-axis loops visit a single row and column until the lattice
     * is sized.
     */
    private int columns = 1;   //number of columns
    private int rows = 1;      //number of rows

    private int type = ROW_MAJOR;   //row major or column major ordering

    /**
     * The shorter constructors pass -1 when no division count is given.
     */
    private int numDivisions = -1;     //number of big row or column by's
    private int userSetNumDivisions = -1;
    
    //max number of divisions
    private int maxDivisions = -1;
    private boolean wrapEnabled = true;


    private Object [] primaryByVariableValues = null;
    private Object [] secondaryByVariableValues = null;


    private String primaryByVariable = null;
    private String secondaryByVariable = null;

    private Object [] myRoles = null;
    private Object [] engRoles = null;

    //array includes variables for all roles
    private String [] variables = null;

    private Roles roles = null;

    //distance between cells
    private int hGap = 0;
    private int vGap = 0;

    private Dimension minCellSize = null;
    private Dimension cellSize = new Dimension(0,0);
    private boolean cellSizeSet = false;

    private TrellisPlot lattice = null;
    private TrellisLayout layout = null;

    private Color cellHeaderColor1 = null;
    private Color cellHeaderColor2 = null;
    private Color cellHeaderColor3 = null;


    //set to true to display cell headers in topmost cell, else
    //put outside table area
    private boolean internalCellHeaders = true;

    //whether or not to highlight cell header upon mouse over
    private boolean showCellHeaderHilite = true;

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


    private JPopupMenu popup = null;

    //frame which holds the modal version of the graphset editor
    private Dialog graphDialog = null;
    private Dialog dataDialog = null;

    private Component toolbar = null;

    private int actionMode = DEFAULT_ACTION_MODE;

    /**
     * If true, invalidVarLabel should be centered in the lattice.
     * If false, we show one or more chart cells for the lattice.
     */
    private boolean invalidVariableAssignment = false;  

    private boolean secondCall = false;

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
    private boolean xAxesVisible = true;
    private boolean yAxesVisible = true;

    //flag indicating a range has been changed and not saved.
    private boolean rangeChanged = false;

    //list of valid dimensions for this graph type,
    //i.e. 1=1D, 2=2D, etc.
    private Vector dimensions = null;

    //cached values for MSG 1 & 2
    private String msg1 = null;
    private String msg2 = null;

    //references to the axes that are outside the lattice
    private ArrayList externalXAxes = null;
    private ArrayList externalYAxes = null;
    private int currentAxis = 0;

    //border object to display line around entire outer perimeter.
    private Border border = null;

    //list of properties of this component.
    private Hashtable properties = null;

    private int sortOrderX = 0;
    private int sortOrderY = 0;

    //flag that indicates if default popup should be displayed or not...
    private boolean popupEnabled = true;


    private LatticeDefaults latticeDefaults = null;
    private GlobalDefaults globalDefaults = null;

    private int xValueCount = -1;
    private int yValueCount = -1;

    //flags whether x and y value counts should be the same in z-axis
    //when the density plot is drawn.
    private boolean equalizeValueCount = true;

    //flag to specify whether or not we should use the variable description
    //instead of the variable name in the headers, etc.
    private boolean useVariableDescription = true;

    private Hashtable propertyMulticasters = null;

    protected LegendBuilder legendBuilder = null;

    private boolean rebuilding = false;

    //constant id for a lattice chart
    private static final String LATTICE_CHART_ID = "__LATTICE_CHART_ID__";

    //list of listeners to role changes
    private Vector roleListeners = null;

    private boolean legendUpdatePending = false;

    private SILKNumber xRole = null;
    private SILKNumber yRole = null;

    private SILKNumber categoryRole = null;
    private SILKNumber responseRole = null;

    private SILKNumber statTypeRole = null;
    private SILKNumber freqRole = null;

    private ColorMapper colorMapper = null;

    private boolean ignoreColorMapperEvents = false;

    //flag to specify if lattice cells can be viewed/re-launched as viewports
    private boolean canViewport = false;

    //flag to indicate whether lattice cell viewports can support
    //viewport zooming
    private boolean chartSupportsZoom = false;
    private boolean isViewportScrollEnabled = false;

    private Object dataId = null;

    public LatticeComponent()
    {
        super();

        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
        legendBuilder = new LegendBuilder();
        legendBuilder.setEnableSelections(false);

        // The message texts are looked up once here. The third argument is the text used when the
        // bundle has no entry for the key.
        msg1 = ResourceLoader.getResourceString(rb,
            "LatticeComponent.Message.ByVarMsg.fmt.txt", "{0} = {1}");
        msg2 = ResourceLoader.getResourceString(rb,
            "LatticeComponent.Message.NObs.fmt.txt",
            "nobs = {0,number,integer} out of {1,number,integer}");

        latticeDefaults = new LatticeDefaults();

        if (latticeDefaults.byVariableValueLimit > 0)
        {
            // This writes a static field, so the limit is shared by every LatticeComponent in the
            // JVM, and the most recently constructed instance with a positive configured limit
            // sets it for all. A zero or negative configured value leaves the previous value, 100
            // at first.
            BY_VARIABLE_VALUE_LIMIT = latticeDefaults.byVariableValueLimit;
        }

        globalDefaults = new GlobalDefaults();

        // This scatter default holds only for the no-argument constructor. The other constructors
        // replace it through initialize.
        componentType = SCATTER; //default is scatter chart

        properties = new Hashtable();

        vGap = 4;
        hGap = 4;

        // This must come after rb is loaded and after hGap and vGap are set, because createTrellis
        // reads the "No chart data" text from rb and copies both gaps into the TrellisLayout once.
        // Changing the gaps later does not reach the layout.
        createTrellis();

        // With no layout manager, the lattice is positioned only by the setBounds calls in
        // addNotify, doResize and paintComponent.
        setLayout(null);
        add(lattice);

        setColorScheme(SILKGlobal.getInstance().getPropertyValue(0));

        // All three axes start with the union of every cell's range.
        xEqualizationType = UNION;
        yEqualizationType = UNION;
        zEqualizationType = UNION;

        variables = new String[NUMBER_LATTICE_ROLES];

        roles = Roles.getInstance(null);
        myRoles = new Object[NUMBER_LATTICE_ROLES];

        // myRoles, engRoles and variables are parallel arrays of length NUMBER_LATTICE_ROLES,
        // where index 0 is the lattice X role and index 1 is the lattice Y role.
        myRoles[0] = roles.getRoleObject("ROLE_LATTICE_X");
        myRoles[1] = roles.getRoleObject("ROLE_LATTICE_Y");


        //store role names here for engine
        engRoles = new Object[NUMBER_LATTICE_ROLES];
        // These are the names handed to the engine, in the same order as myRoles.
        engRoles[0] = "Lattice-X";
        engRoles[1] = "Lattice-Y";


        // This graph type accepts 1, 2 and 3 dimensions.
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

        // A histogram takes the variable as its y role, so response stays a one-element array
        // holding null.
        if (compType == HISTOGRAM)
        {
            yVariable = resp;
        }
        else
        {
            response[0] = resp;
        }

        // With two by-variables, the primary one always drives the rows and the secondary one the
        // columns, and the ordering is forced to COL_MAJOR. Any direction passed in is ignored
        // here.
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
        // A division count is kept only when exactly one by-variable is placed. With both a row
        // and a column variable, numDiv is dropped and numDivisions stays at -1.
        if (col == null || row == null)
        {
            numDivisions = numDiv;
        }
        // This must run last, because initialize reads type, primaryByVariable and
        // secondaryByVariable to fill the role variables.
        initialize(compType, source);
    }

    /**
     * Constructor.
     */
    public LatticeComponent(int compType, Object source,
                            String category, String response, String primaryByVar,
                            String secondaryByVar, String grp)
    {
        // No division count is given, so -1 is passed.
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
            if (resp != null)
            {
                // The caller's array is copied, so later changes to it do not alter this
                // component's responses.
                response = new String[resp.length];

                for (int i = 0; i < resp.length; i++)
                {
                    response[i] = resp[i];
                }
            }
            else
            {
                // With no responses given, response is still a one-element array, holding null.
                response = new String[1];
                response[0] = null;
            }
        }
        else
        {
            // For a histogram, only resp[0] is used as the y variable and any further entries are
            // ignored. response is still a one-element array so later code never sees a null
            // array.
            response = new String[1];
            if (resp != null)
            {
                yVariable = resp[0];
            }
        }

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

        // The direction is stored as given, and any value other than ROW_MAJOR places the
        // by-variable on the rows.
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

        // Unlike the two-by-variable constructors, this one always keeps numDiv, because only one
        // by-variable exists.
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
        // A lone by-variable defaults to row-major placement, which puts it on the columns.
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
        // The chart type is set before the data source and filter are attached. This component
        // then registers itself to hear filter changes on that source.
        setComponentType(compType);
        dataSource = source;
        filter = FilterFactory.getDataSourceFilter(dataSource);
        filter.addDataFilterListener(this);

        computeNumberOfCharts();

        // Index 0 feeds ROLE_LATTICE_X and index 1 feeds ROLE_LATTICE_Y, matching the order of
        // myRoles and engRoles. With two by-variables, the column (secondary) variable goes to X
        // and the row (primary) variable goes to Y. If type is neither ROW_MAJOR nor COL_MAJOR and
        // there is no secondary variable, the array is left unchanged.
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
        // This walks up to the nearest enclosing Frame. If there is none, parentFrame ends up
        // null.
        while (con != null && !(con instanceof Frame))
        {
            con = con.getParent();
        }
        parentFrame = (Frame) con;

        // The lattice must be given its chart area before equalization and the legend update run.
        // Layout is enabled only after that.
        if (lattice != null)
        {
            lattice.setBounds(graphLayout.getChartArea());
        }

        doEqualization();
        updateLegends(true);

        if (lattice != null)
        {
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
        // Returning early when the size is unchanged also skips the relayout of cell headers and
        // external axes below.
        if ((compWidthIn == compWidth) && (compHeightIn == compHeight))
        {
            //size unchanged, nothing to do
            return;
        }
        super.doResize(compWidthIn, compHeightIn);
        setLatticeSize();

        if (lattice != null)
        {
            lattice.setBounds(graphLayout.getChartArea());
        }

        // verifySize expects a non-null cellSize, so a cleared one is reset to 0 by 0.
        if (cellSize == null)
        {
            cellSize = new Dimension(0, 0);
        }

        verifySize();
        updateCellHeaderFontSize();

        // Axis font heights must be set before the external axes are laid out, since the axes
        // measure their labels with them.
        setAxesFontHeights(compWidthIn, compHeightIn);
        layoutExternalAxes();
    }

    /**
     * Force a layout of the external axes.
     */
    private void layoutExternalAxes()
    {
        if (showExternalAxes && (xAxesVisible || yAxesVisible))
        {
            //layout first....if we don't, we can't recompute correctly.
            lattice.doLayout();

            //now, recompute the axes since we've doLayout'ed
            AxisComponent axis;
            if (xAxesVisible)
            {
                // The loop runs once per current column, and an axis may be absent for a column,
                // hence the null check. The row loop below works the same way.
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
        // Layout is disabled before the peer is released so no layout pass runs against a
        // component being removed.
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
            // When a legend change is pending, the chart area may have shrunk or grown, so the
            // lattice bounds are refreshed before anything is drawn.
            graphLayout.doLayout(this);

            if (lattice != null)
            {
                lattice.setBounds(graphLayout.getChartArea());
            }

            enableLayout();
        }

        Color c = getBackground();

        // A style's "Backfill" color takes precedence over the component background.
        if (style != null)
        {
            c = style.getFillStyleElement("Backfill").getFillColor();
        }

        g.setColor(c);
        g.fillRect(getBounds().x, getBounds().y, compWidth, compHeight);

        super.paintComponent(g);

        if ((ui == null) && (lattice != null))
        {
            // without a UI delegate the lattice has to be painted directly
            lattice.paintComponent(g);
        }

        // graphLayout is drawn after the lattice so its content and the highlight appear on top of
        // the cells.
        graphLayout.draw(g);
        graphLayout.drawHighlight(g);
    }

    /**
     * Initial the trellis that is the prime component for this lattice component.
     */
    public void createTrellis()
    {
        lattice = new TrellisPlot();

        layout = new TrellisLayout();
        layout.setGridHGap(hGap);
        layout.setGridVGap(vGap);

        lattice.setLayout(layout);

        lattice.addMouseListener(this);

        JLabel label = new JLabel(ResourceLoader.getResourceString(rb,
            "LatticeComponent.Error.NoChartData.txt", "No chart data"), JLabel.CENTER);
        // This placeholder fills cell 0,0 until real charts are placed in the lattice.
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
}
