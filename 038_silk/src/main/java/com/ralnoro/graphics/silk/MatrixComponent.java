/*
 * Lays out a matrix of plots: for n chosen variables it fills an n by n trellis in row-major
 * order. The diagonal holds a label with each variable's description or name. Every other cell
 * holds a line or scatter graph of the column variable against the row variable, and cells above
 * the diagonal are left as blank labels when only the lower triangle is shown. When every variable
 * is numeric and the full square is shown, shared row and column axes are built outside the cells
 * and the cells' own axes are hidden. Property, role, style, action-mode and filter calls made on
 * the matrix are either kept for its external axes and color scheme, or passed to every child
 * graph, with most getters answering from the first suitable child. Any change to the variable
 * list or to the lower-triangle choice goes through rebuildMatrix, which disposes all children and
 * axes, then recreates the trellis for createMatrix to fill.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.MatrixDefaults;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.StringCompare;
import com.ralnoro.graphics.xml.GraphParserFactory;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.w3c.dom.Element;

public class MatrixComponent extends JComponent implements ActionListener, ItemListener,
                                                           MouseListener, Printable,
                                                           PropertyInterface, RoleInterface,
                                                           GraphInterface {
    private static final long serialVersionUID = 1026324593728492739L;

    /**
     * Cell graph kinds understood by createComponent and setComponentType. NONE and any other
     * value produce an empty JLabel instead of a graph.
     */
    public static final int NONE    = 0;
    public static final int LINE    = 1;
    public static final int SCATTER = 2;

    private int componentType = NONE;

    /**
     * Static, so one value is shared by every instance. It is the largest variable count for which
     * the full square is drawn, and each constructor can only lower it to the defaults' value,
     * never raise it. With 8, adding a ninth variable switches every matrix to
     * lower-triangle-only.
     */
    private static int FULL_MATRIX_THRESHOLD = 8;
    /**
     * Cap on matrix variables reported by getMaxAllowed. getSupportedRoles stops offering the
     * matrix role once this many variables are assigned.
     */
    private static int MAX_NUM_MATRIX_VARS   = 12;

    /**
     * Row-major cells: for n variables, row i and column j hold components[i*n + j], so with 3
     * variables row 2, column 1 is slot 7. Slots hold graphs or JLabels. After the no-argument
     * constructor the single slot stays null, so every loop over the array must tolerate nulls.
     */
    protected JComponent[] components = null;

    protected Object dataSource;
    /**
     * Derived from dataSource by setDataSource. createMatrix and the role methods read variable
     * names, descriptions, formats and numeric status from it, so it must be non-null before any
     * variables are added.
     */
    protected DataFilterReadInterface filter = null;

    protected TrellisPlot matrix = null;
    protected TrellisLayout layout = null;
    /**
     * Grid gaps passed to each new TrellisLayout in createTrellis. They are set before the first
     * createTrellis call, and rebuilt trellises reuse them.
     */
    protected int hGap = 0;
    protected int vGap = 0;

    protected final int BORDER_WIDTH = 1;
    /**
     * Recomputed by applyColorScheme as a darker shade of the style's backfill. The border field
     * wraps this color in a one-pixel LineBorder that is put on every cell.
     */
    protected Color borderColor = null;

    /**
     * The popup, the properties dialog and the data dialog are each created lazily on first use,
     * reused afterwards and released by dispose.
     */
    protected JPopupMenu popup = null;
    protected TabbedPropertiesDialog graphDialog = null;
    protected Dialog dataDialog = null;

    protected Component toolbar = null;
    /**
     * The last brush or select mode accepted by setActionMode. createMatrix copies it into new
     * graph cells only while a toolbar exists and is visible.
     */
    protected int actionMode = 1;

    protected Style style = null;
    protected Color labelColor = null;
    protected Color backgroundColor = null;

    protected ResourceBundle rb = null;
    protected Frame parentFrame = null;

    protected ArrayList matrixVars = null;
    /**
     * externalAxes records whether shared axes are wanted at all. showExternalAxes records whether
     * they are actually in use; it is cleared whenever any matrix variable is non-numeric.
     */
    private boolean externalAxes = true;
    private boolean showExternalAxes = false;

    protected Roles roles = null;
    protected String matrixVar = null;
    /**
     * English role name that getRoleIntValue accepts, ignoring case, in addition to the localized
     * name.
     */
    protected String engMatrixVar = "MatrixVar";

    private ArrayList externalXAxes = null; //List of X (column) axes
    private ArrayList externalYAxes = null; //List of Y (row) axes
    /**
     * Selects which external axis list the axis property calls address: 0 means externalXAxes and
     * 1 means externalYAxes, as mapped by getCurrentAxes.
     */
    private int currentAxis = 0;
    /**
     * When true, rows and columns alternate their primary and secondary axis sides by index
     * parity, with even indexes primary. When false, every axis is primary.
     */
    private boolean alternateAxes = true;

    /**
     * Holds only pending GRAPH_COLOR_SCHEME values, keyed by Integer id. They stay here until
     * applyPropertyChanges applies and clears them, or cancelPropertyChanges drops them.
     */
    protected Hashtable properties = null;
    protected Border border = null;

    /**
     * showFullMatrix is recomputed by every createMatrix call from the variable count and
     * showOnlyLowerTriangle. showOnlyLowerTriangle is the user's choice, made through the popup
     * checkbox or setShowOnlyLowerTriangle.
     */
    private boolean showFullMatrix = true;
    private boolean showOnlyLowerTriangle = false;
    private JCheckBoxMenuItem showLowerTriangleMI = null;

    protected MatrixDefaults matrixDefaults = null;
    private boolean popupEnabled = true;
    private JMenuItem toolbarMI = null;

    protected Object id = null;

    /**
     * Builds a one-cell trellis holding a placeholder message label; the label still opens the
     * popup on a right-click. The constructor also takes the global color scheme and registers
     * with SILKGlobal, which dispose undoes. The components array has one null slot, so methods
     * that walk it must skip nulls.
     */
    public MatrixComponent() {
        String bundleName = "com.ralnoro.graphics.silk.silk_NLS";
        rb = ResourceLoader.loadBundle(bundleName);

        // Cap the full matrix threshold by the defaults
        matrixDefaults = new MatrixDefaults();
        if (matrixDefaults.fullMatrixThreshold < FULL_MATRIX_THRESHOLD)
            FULL_MATRIX_THRESHOLD = matrixDefaults.fullMatrixThreshold;

        matrixVars = new ArrayList();
        components = new JComponent[1];

        componentType = LINE;

        // Set up trellis constraints
        vGap = 4;
        hGap = 4;
        createTrellis();

        // Placeholder label, then initialize style to global default style
        JLabel label = new JLabel(ResourceLoader.getResourceString(rb, "MatrixComponent.Error.EmptyPlotMatrix.txt",
                                                                   "Empty Plot Matrix"), JLabel.CENTER);
        label.addMouseListener(this);
        matrix.addCellItem(0, 0, label);
        // setColorScheme runs applyColorScheme, which computes borderColor and the other chrome
        // colors. The LineBorder on the next line depends on that, because borderColor is still
        // null before this call.
        setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));

        border = new LineBorder(borderColor, BORDER_WIDTH);

        externalAxes = true;
        showExternalAxes = false;

        // matrixVar is the localized role name that getRole returns for assigned variables and
        // that getSupportedRoles offers.
        roles = Roles.getInstance(null);
        matrixVar = roles.getRoleNLSName("ROLE_MATRIX_VAR");

        externalXAxes = new ArrayList();
        externalYAxes = new ArrayList();
        properties = new Hashtable();

        SILKGlobal.register(this);
    }

    /**
     * Precondition: source must yield a non-null filter, because each variable is checked with
     * filter.isNumericVariable. The placeholder cell is removed first. Shared axes are planned
     * only when every listed variable is numeric, and the array is sized n*n before createMatrix
     * indexes it; for example, variables A, B and C give a 9-slot array.
     */
    public MatrixComponent(Object source, int compType, String[] variables) {
        this();
        matrix.removeCellItem(0, 0);

        // Initialize data source
        setDataSource(source);

        componentType = compType;

        if (externalAxes)
            showExternalAxes = true;

        for (int i=0; i<variables.length; i++) {
            matrixVars.add(variables[i]);
            if (!filter.isNumericVariable(variables[i]))
                showExternalAxes = false;
        }

        components = new JComponent[matrixVars.size()*matrixVars.size()];

        createMatrix();
    }

    /**
     * Creates a fresh trellis and layout and adds the trellis to the center of this component.
     * rebuildMatrix calls it after removeAll, because disposeComponents leaves matrix and layout
     * null until this method runs again.
     */
    public void createTrellis() {
        matrix = new TrellisPlot();
        layout = new TrellisLayout();
        layout.setGridHGap(hGap);
        layout.setGridVGap(vGap);
        matrix.setLayout(layout);

        // Create matrix
        setLayout(new BorderLayout());
        add(matrix);
    }

    /**
     * When true, diagonal labels show the filter's variable description, or an empty string if
     * there is none. When false, they show the variable name.
     */
    private boolean showDescription = true;
    /**
     * Fills the current trellis from matrixVars. The caller must already have sized components to
     * n*n and created a new trellis, because rows and columns are only added here. Layout stays
     * disabled while cells are added and is enabled again only after properties and colors have
     * been applied.
     */
    public void createMatrix() {
        int numVars = matrixVars.size();

        matrix.disableLayout();

        // Create plot cells
        for (int i=0; i<numVars-1; i++)
            matrix.addColumn();
        for (int i=0; i<numVars-1; i++)
            matrix.addRow();

        // With the threshold at 8, six variables and no lower-triangle choice give the full
        // square. Nine variables, or any count with the lower-triangle choice, give only the
        // diagonal and the cells below it.
        if (numVars <= FULL_MATRIX_THRESHOLD && !showOnlyLowerTriangle)
            showFullMatrix = true;
        else
            showFullMatrix = false;

        // Create cell contents
        int index = 0;
        for (int i=0; i<numVars; i++) {
            for (int j=0; j<numVars; j++) {
                String yVariable = matrixVars.get(i).toString();
                String xVariable = matrixVars.get(j).toString();
                // Row i supplies the y variable and column j the x variable. With 4 variables, i =
                // 3 and j = 1 place the graph of variable 1 against variable 3 in slot 13.
                index = (i*numVars)+j;
                if (i == j) {
                    String text = (showDescription)
                        ? (filter.getVariableDescription(xVariable) != null ?
                           filter.getVariableDescription(xVariable).toString() : "")
                        : xVariable;
                    components[index] = new JLabel(text, JLabel.CENTER);
                } else if (i < j && !showFullMatrix) {
                    // In lower-triangle mode, cells above the diagonal get empty labels, so that
                    // every slot still holds a component that can take a border and be added to
                    // the grid.
                    components[(i*numVars)+j] = new JLabel();
                } else {
                    // Each graph cell has its own popup turned off and reports mouse events to the
                    // matrix, so a right-click on any cell opens the matrix popup.
                    components[index] = createComponent(componentType, xVariable, yVariable);

                    ((GraphInterface)components[index]).enablePopup(false);
                    components[index].addMouseListener(this);

                    // Share toolbar viewport mode
                    if (toolbar != null && toolbar.isVisible()) {
                        ((GraphInterface)components[index]).setActionMode(getActionMode());
                    }

                    // Turn off axes
                    PropertyInterface p = null;
                    if (components[index] instanceof GraphInterface && components[index] instanceof PropertyInterface)
                        p = (PropertyInterface)components[index];

                    if (p != null) {
                        // Inner axes are hidden only when the shared external axes will be drawn.
                        // Axis 0 and axis 1 are selected in turn through AXIS_CURRENT_AXIS,
                        // because each axis property acts on the current axis. Component margins
                        // are set to zero so that the plot areas line up with the outside axes.
                        if (showExternalAxes && showFullMatrix) {
                            // Turn off grid lines on internal axes
                            p.setPropertyValue(AxisPropertyInterface.AXIS_CURRENT_AXIS, new Integer(0));
                            p.setPropertyValue(AxisPropertyInterface.AXIS_LABEL_VISIBLE, new Boolean(false));
                            p.setPropertyValue(AxisPropertyInterface.AXIS_VALUES_VISIBLE, new Boolean(false));
                            p.setPropertyValue(AxisPropertyInterface.AXIS_MAJOR_TICKS_VISIBLE, new Boolean(false));
                            p.setPropertyValue(AxisPropertyInterface.AXIS_LINE_VISIBLE, new Boolean(false));

                            p.setPropertyValue(AxisPropertyInterface.AXIS_CURRENT_AXIS, new Integer(1));
                            p.setPropertyValue(AxisPropertyInterface.AXIS_LABEL_VISIBLE, new Boolean(false));
                            p.setPropertyValue(AxisPropertyInterface.AXIS_VALUES_VISIBLE, new Boolean(false));
                            p.setPropertyValue(AxisPropertyInterface.AXIS_MAJOR_TICKS_VISIBLE, new Boolean(false));
                            p.setPropertyValue(AxisPropertyInterface.AXIS_LINE_VISIBLE, new Boolean(false));

                            p.setPropertyValue(GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN, new Integer(0));
                            p.setPropertyValue(GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN, new Integer(0));
                        }

                        // In lower-triangle mode every graph cell is given marker shape 0.
                        if (!showFullMatrix)
                            p.setPropertyValue(ScatterPropertyInterface.SCATTER_MARKER_SHAPE, new Integer(0));

                        // Turn off titles on internal graphs
                        p.setPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE, new Boolean(false));

                        // Manage pending property changes
                        // and apply them.
                        p.applyPropertyChanges();
                    }
                }

                // Set border on cells
                components[index].setBorder(border);
                matrix.addCellItem(i, j, components[index]);
            }
        }

        // Builds one row axis (type 2) and one column axis (type 1) per variable. Each axis is
        // labelled from the variable's description and formats values with its SASFormat. Each is
        // also kept in externalYAxes or externalXAxes, so that axis properties and styles can
        // reach it. Range and margin listeners are installed only after every axis is in place.
        if (showExternalAxes && showFullMatrix) {
            layout.setExternalAxesAlignment(1);
            for (int i=0; i<numVars; i++) {
                boolean primary = true;
                // With alternation, variables 0 and 2 get primary axes and variables 1 and 3 get
                // secondary ones.
                if (alternateAxes)
                    primary = ( (i%2) == 0 );

                // Add Row Axes
                Object axisDesc = filter.getVariableDescription(matrixVars.get(i).toString());
                String axisLabel = null;
                if (axisDesc != null)
                    axisLabel = axisDesc.toString();

                Object varFormat = filter.getFormat(matrixVars.get(i), SASFormat.class);

                AxisComponent axis = new AxisComponent(2, axisLabel);
                axis.setPrimary(primary);
                axis.setPropertyValue(AxisPropertyInterface.AXIS_LINE_VISIBLE, new Boolean(false));
                axis.setPropertyValue(AxisPropertyInterface.AXIS_GRID_LINES_WIDTH, new Boolean(false));
                axis.applyPropertyChanges();
                matrix.addRowAxis(i, axis, primary);
                axis.setLabel(new Boolean(false));
                axis.addMouseListener(this);
                axis.setValuesFormat(varFormat);
                externalYAxes.add(axis);

                // Add Column Axes
                axis = new AxisComponent(1, axisLabel);
                axis.setPrimary(primary);
                matrix.addColumnAxis(i, axis, primary);
                axis.setLabel(new Boolean(false));
                axis.setPropertyValue(AxisPropertyInterface.AXIS_LINE_VISIBLE, new Boolean(false));
                axis.setPropertyValue(AxisPropertyInterface.AXIS_GRID_LINES_WIDTH, new Boolean(false));
                axis.applyPropertyChanges();
                axis.addMouseListener(this);
                axis.setValuesFormat(varFormat);
                externalXAxes.add(axis);
            }

            matrix.installRowRangeListeners();
            matrix.installColumnRangeListeners();
            matrix.installMarginListeners();
        }

        // Turn off inside titles
        setPropertyValue(GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE, new Boolean(false));
        // The scrollbar property set above is passed on to every cell. applyPropertyChanges then
        // applies it together with any pending external axis changes, and applyColorScheme
        // restyles the new cells and axes with the current style.
        applyPropertyChanges();

        applyColorScheme();

        // Turn on Layout
        matrix.enableLayout();

        // Initialize axes fonts ...
        Rectangle r = getBounds();
        // Font heights need a real size. Before the first layout the bounds are empty, so
        // setBounds sizes the fonts later instead.
        if (r.width > 0 && r.height > 0) {
            setAxesFontHeights(r); 
        }

        // The trellis itself also reports mouse events, so the popup opens from the gaps between
        // cells too.
        matrix.addMouseListener(this);
    }

    /**
     * LINE and SCATTER map to new graphs bound to the current data source. Any other type gives an
     * empty JLabel.
     */
    public JComponent createComponent(int compType, String xVariable, String yVariable) {
        switch(compType) {
        case LINE:
            return createLineComponent(xVariable, yVariable);
        case SCATTER:
            return createScatterComponent(xVariable, yVariable);
        default:
        }
        return new JLabel();
    }

    /**
     * The x variable takes the category role and the y variable the response role, so each cell
     * plots its row variable against its column variable. createScatterComponent below uses the
     * same mapping.
     */
    private LineComponent createLineComponent(String xVariable, String yVariable) {
        LineComponent line = new LineComponent();
        line.setDataSource(dataSource);
        line.setRole(xVariable, RoleInterface.ROLE_CATEGORY);
        line.setRole(yVariable, RoleInterface.ROLE_RESPONSE);
        return line;
    }

    private ScatterComponent createScatterComponent(String xVariable, String yVariable) {
        ScatterComponent scatter = new ScatterComponent();
        scatter.setDataSource(dataSource);
        scatter.setRole(xVariable, RoleInterface.ROLE_CATEGORY);
        scatter.setRole(yVariable, RoleInterface.ROLE_RESPONSE);
        return scatter;
    }

    /**
     * Walks up the parent chain to the nearest Frame each time the component joins a hierarchy.
     * parentFrame owns the toolbar and the data dialog created later, and stays null if there is
     * no Frame above.
     */
    public void addNotify() {
        super.addNotify();
        Container c = getParent();
        while (c != null && !(c instanceof Frame))
            c = c.getParent();
        if (c != null && c instanceof Frame)
            parentFrame = (Frame)c;
    }

    public void removeNotify() {
        super.removeNotify();

        // Parent frame is being closed ...
        // need to hide the toolbar
        if (toolbar != null)
            toolbar.setVisible(false);
    }

    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    /**
     * Opens the popup on the platform trigger or on any right-button release, building the menu
     * once on first need. The lower-triangle choice is enabled only when the variable count is
     * within the threshold, because above it the matrix is lower-triangle already.
     * enablePopup(false) still lets the menu be built but keeps it hidden.
     */
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger() || (e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
            if (popup == null)
                popup = createPopupMenu();

            showLowerTriangleMI.setEnabled(matrixVars.size() <= FULL_MATRIX_THRESHOLD);

            if (popupEnabled)
                popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
    
    /**
     * Plain items report through actionPerformed by their action commands. The lower-triangle
     * checkbox reports through itemStateChanged instead. The action submenu is read from an XML
     * resource, with this component as its listener. The checkbox starts from
     * showOnlyLowerTriangle as it is when the menu is first built.
     */
    protected JPopupMenu createPopupMenu() {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem graphOptions = new JMenuItem(ResourceLoader.getResourceString(rb, "MatrixComponent.Popup.GraphProperties.txt",
                                                                                "Graph Properties..."));
        graphOptions.setActionCommand("graph");
        graphOptions.addActionListener(this);
        popup.add(graphOptions);


        JMenu actionMenu = MenuUtilities.getMenu(getClass().
                                              getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/MatrixComponentActionMenu.xml"), this);
        popup.add(actionMenu);
        
        popup.addSeparator();

        JMenuItem dataOptions = new JMenuItem(ResourceLoader.getResourceString(rb, "MatrixComponent.Popup.DataOptions.txt",
                                                                               "Data Options..."));
        dataOptions.setActionCommand("data");
        dataOptions.addActionListener(this);
        popup.add(dataOptions);

        popup.addSeparator();

        JMenuItem copyToClipboard = new JMenuItem(ResourceLoader.getResourceString(rb, "MatrixComponent.Popup.Copy.txt", 
                                                                                   "Copy"));
        copyToClipboard.setActionCommand("copyToClipboard");
        copyToClipboard.addActionListener(this);
        popup.add(copyToClipboard);

        popup.addSeparator();

        showLowerTriangleMI = new JCheckBoxMenuItem(ResourceLoader.getResourceString(rb, "MatrixComponent.Popup.LowerTriangle.txt",
                                                                                     "Only Lower Triangular"));
        showLowerTriangleMI.setActionCommand("showLowerTriangle");
        showLowerTriangleMI.setSelected(showOnlyLowerTriangle);
        showLowerTriangleMI.addItemListener(this);
        popup.add(showLowerTriangleMI);

        return popup;
    }

    /**
     * Enables each AxisPanel tab only for the full square, because otherwise no external axes
     * exist and the inner ones are hidden. If the active panel is an axis panel while tabs are
     * disabled, tab 1 is selected instead.
     */
    public void setAxisPanelStatus() {
        if (graphDialog != null) {
            // Set status of axis Panel
            TabPanelInterface tbi = graphDialog.getActivePanel();

            AxisPanel ap = null;
            if (tbi instanceof AxisPanel)
                ap = (AxisPanel)tbi;

            JTabbedPane tabPanel = graphDialog.getTabbedPane();
            if (tabPanel != null) {
                for (int j=0; j<tabPanel.getTabCount(); j++) {
                    Component c = tabPanel.getComponentAt(j);
                    if (c instanceof AxisPanel) {
                        tabPanel.setEnabledAt(j, showFullMatrix);
                        if (ap != null && !showFullMatrix) {
                            graphDialog.setActiveTab(1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches popup and toolbar commands by action command, ignoring case, and handles only
     * JMenuItem sources. The graph dialog is built once from a cell's dialog. It is shown only
     * when at least two variables are assigned; otherwise a message is printed.
     */
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source instanceof JMenuItem) {
            String command = ((JMenuItem)source).getActionCommand();
            if (command.equalsIgnoreCase("graph")) {
                if (graphDialog == null)
                    graphDialog = createGraphDialog();
                if (graphDialog != null && matrixVars.size() > 1) {
                    setAxisPanelStatus();
                    graphDialog.setVisible(true);
                } else {
                    System.out.println(ResourceLoader.getResourceString(rb, "MatrixComponent.Error.NoGraphDialog.txt",
                                                                        "No graph dialog to show!"));
                }
            } else if (command.equalsIgnoreCase("data")) {
                if (dataDialog == null) {
                    // Created on first use with this component as both graph and listener and
                    // parentFrame as owner, then reused.
                    dataDialog = new DataOptionsDialog(this, this, parentFrame);
                }
                if (dataDialog != null) {
                    dataDialog.setVisible(true);
                } else {
                    System.out.println(ResourceLoader.getResourceString(rb, "MatrixComponent.Error.NoDataDialog.txt",
                                                                        "No data dialog to show!"));
                }
            } else if (command.equalsIgnoreCase("toolbar")) {
                // A toolbar passed to setToolBar is reused. Otherwise one is created on the first
                // request and then only shown again.
                if (toolbar == null) {
                    toolbar = createToolbar();
                }
                if (toolbar != null) 
                    toolbar.setVisible(true);
            } else if (command.equalsIgnoreCase("resetView")) {
                resetView();
            } else if (command.equalsIgnoreCase("copyToClipboard")) {
                CopyToClipboard.toClipboard(this);
            } else if (command.equalsIgnoreCase("ACTION_MODE_BRUSH")) {
                setActionMode(BaseComponentInterface.MODE_BRUSH);
            } else if (command.equalsIgnoreCase("ACTION_MODE_SELECT")) {
                setActionMode(BaseComponentInterface.MODE_SELECT);
            }
        }
    }
    
    /**
     * Copies the source's selection into the stored checkbox and the flag. The matrix is rebuilt
     * only when the flag really changes, so choosing the current state again costs nothing.
     */
    public void itemStateChanged(ItemEvent evt) {
        Object source = evt.getSource();
        if (source instanceof JCheckBoxMenuItem && 
            ((JCheckBoxMenuItem)source).getActionCommand().
            equalsIgnoreCase(showLowerTriangleMI.getActionCommand())) {

            boolean b = showOnlyLowerTriangle;
            showLowerTriangleMI.setSelected( ((JCheckBoxMenuItem)source).isSelected() );
            showOnlyLowerTriangle = showLowerTriangleMI.isSelected();
            if (b != showOnlyLowerTriangle) {
                rebuildMatrix();
            }
        }
    }

    /**
     * The toolbar is owned by parentFrame, which stays null until addNotify finds a frame. The
     * toolbar reports its actions back through this component's listener.
     */
    private SILKToolbar createToolbar() {
        SILKToolbar toolBar = new SILKToolbar(parentFrame);
        toolBar.setTitle(ResourceLoader.getResourceString(rb, "MatrixComponent.GraphToolbar.txt",
                                                          "Graph Toolbar"));
        // Turn off unsupported actions from SILKToolbar
        toolBar.setButtonEnabled(3, false);
        toolBar.setButtonEnabled(4, false);
        toolBar.setButtonEnabled(2, false);
        toolBar.setButtonEnabled(5, false);

        // Hook toolbar up to current MatrixComponent
        toolBar.addListener(this);

        return toolBar;
    }

    /**
     * Sends MODE_RESET directly to each graph cell, because setActionMode accepts only brush and
     * select. actionMode itself is left unchanged.
     */
    private void resetView() {
        for (int i=0;i<components.length; i++) {
            if (components[i] instanceof GraphInterface) {
                // Action mode 5 resets the graph's view
                ((GraphInterface)components[i]).setActionMode(BaseComponentInterface.MODE_RESET);
            }
        }
    }

    /**
     * Only LINE and SCATTER matrices get a properties dialog. Any other type yields null, and the
     * graph command then prints a message.
     */
    private TabbedPropertiesDialog createGraphDialog() {
        switch(componentType) {
        case LINE:
        case SCATTER:
            return getGraphDialog();
        default:
        }
        return null;
    }

    /**
     * Borrows the Properties dialog of the first cell that offers a tabbed one, passing this
     * component as listener. Title tabs are removed because the matrix has no titles. Later cells
     * are not asked once one dialog is found, and the dialog opens on tab 1.
     */
    private TabbedPropertiesDialog getGraphDialog() {
        TabbedPropertiesDialog graphDlg = null;
        if (components != null) {
            // Use first ComponentInterface Graphics Dialog as the graphDialog
            for (int i=0; i<components.length; i++) {
                if (components[i] instanceof ComponentInterface) {
                    Dialog d = ((ComponentInterface)components[i]).getDialog("Properties", this);
                    if (d instanceof TabbedPropertiesDialog) {
                        graphDlg = (TabbedPropertiesDialog)d;

                        // Remove title panel from components tabbed pane
                        JTabbedPane tabPanel = graphDlg.getTabbedPane();
                        if (tabPanel != null) {
                            for (int j=0; j<tabPanel.getTabCount(); j++) {
                                Component c = tabPanel.getComponentAt(j);
                                if (c instanceof TitlePanel) {
                                    tabPanel.remove(c);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }

        if (graphDlg != null) {
            // Select the initial tab
            graphDlg.setActiveTab(1);
        }

        return graphDlg;
    }

    /**
     * Accepts only LINE and SCATTER and leaves the type unchanged otherwise. Cells already built
     * keep their kind until the next rebuildMatrix.
     */
    public boolean setComponentType(int compType) {
        switch(compType) {
        case LINE:
        case SCATTER:
            componentType = compType;
            return true;
        default:
        }
        return false;
    }

    public int getComponentType() {
        return componentType;
    }

    public void addDrilldownListener(DrilldownListenerInterface dli) {}
    public void removeDrilldownListener(DrilldownListenerInterface dli) {}

    public AxisInterface getAxis(Object which) {
        return null;
    }
    public boolean setExternalAxis(Object which, AxisInterface axis) {
        return false;
    }
    public LegendInterface getLegend(Object which) {
        return null;
    } 
    /**
     * Creates a toolbar on demand only while none has been set explicitly. After setToolBar(null)
     * this therefore returns null instead of building a new toolbar.
     */
    public Component getToolBar() {
        if (!toolbarSet && toolbar == null) {
            toolbar = createToolbar();
        }
        return toolbar;
    }

    private boolean toolbarSet = false;
    /**
     * Marks the toolbar as set even for null. When the new toolbar is a GraphToolbarInterface,
     * this component is registered as its listener.
     */
    public boolean setToolBar(Component toolBarIn) {
        toolbarSet = true;
        toolbar = toolBarIn;
        if (toolBarIn != null && toolbar instanceof GraphToolbarInterface)
            ((GraphToolbarInterface)toolbar).addListener(this);
        if (toolbar == null && popup != null && toolbarMI != null)
            popup.remove(toolbarMI);
        return true;
    }
    public int getActionMode() {
        return actionMode;
    }
    /**
     * Accepts brush and select only. The mode is stored and passed to every graph cell; any other
     * mode returns false and changes nothing. With no components the mode is still stored.
     */
    public boolean setActionMode(int mode) {
        switch(mode) {
        case BaseComponentInterface.MODE_BRUSH:
        case BaseComponentInterface.MODE_SELECT:
            actionMode = mode;
            if (components == null) {
                return true;
            }
            for (int i=0; i<components.length; i++) {
                if (components[i] != null && components[i] instanceof GraphInterface) {
                    ((GraphInterface)components[i]).setActionMode(actionMode);
                }
            }
            return true;
        default:
        }
        return false;
    }

    public boolean areChartTipsOn() { return false; }
    public void setChartTipsOn(boolean on) {}
    public TipInterface getChartTip() { return null; } 

    public String getStyle() {
        return null;
    }

    /**
     * Builds a new ColorScheme wrapper around the current style on each call.
     */
    public ColorSchemeInterface getColorScheme() {
        return new ColorScheme(style);
    }

    public String getColorSchemeName() {
        return style.getSchemeName();
    }

    public boolean setColorScheme(Object newScheme) {
        return setStyle(newScheme);
    }

    /**
     * Takes a Style, a ColorScheme's style, or a style name looked up in the global
     * StyleCollection. Null, unknown names and other types return false and keep the old style. On
     * success the whole matrix is restyled through applyColorScheme.
     */
    public boolean setStyle(Object newStyle) {
        if (newStyle == null)
            return false;

        if (newStyle instanceof Style)
            style = (Style)newStyle;
        else if (newStyle instanceof ColorScheme) {
            style = ((ColorScheme)newStyle).getStyle();
        } else if (newStyle instanceof java.lang.String) {
            StyleCollection sc =
                (StyleCollection)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
            if (sc.getStyle((String)newStyle) == null) {
                return false;
            } else {
                style = sc.getStyle( (String)newStyle );
            }
        } else {
            return false;
        }

        return applyColorScheme();
    }

    /**
     * Derives the chrome colors from the style: the background comes from the Backfill element,
     * the border is one step darker, and label text uses ValueText. Graph cells restyle
     * themselves, label cells only change text color, and every cell gets the new border. External
     * axes are restyled only while showExternalAxes is set. Requires a non-null style.
     */
    public boolean applyColorScheme() {
        // Assign color of chrome
        backgroundColor = style.getFillStyleElement("Backfill").getFillColor();
        borderColor = backgroundColor.darker();
        labelColor = style.getTextStyleElement("ValueText").getTextColor();

        matrix.setBackground(backgroundColor);
        border = new LineBorder(borderColor, BORDER_WIDTH);

        if (components == null) {
            return true;
        }
        for (int i=0; i<components.length; i++) {
            if (components[i] != null) {
                if (components[i] instanceof GraphInterface) {
                    // Let internal graph manage internal color properly
                    ((GraphInterface)components[i]).setStyle(style);
                } else if (components[i] instanceof JLabel) {
                    JLabel label = (JLabel)components[i];
                    label.setForeground(labelColor);
                }

                // Reset border
                components[i].setBorder(border);
            }
        }

        if (showExternalAxes) {
            if (externalXAxes != null && externalXAxes.size() > 0) {
                int size = externalXAxes.size();
                for (int i=0; i<size; i++) {
                    Object o = externalXAxes.get(i);
                    if (o instanceof AxisComponent) {
                        ((AxisComponent)o).setStyle(style);
                    }
                }
            }

            if (externalYAxes != null && externalYAxes.size() > 0) {
                int size = externalYAxes.size();
                for (int i=0; i<size; i++) {
                    Object o = externalYAxes.get(i);
                    if (o instanceof AxisComponent) {
                        ((AxisComponent)o).setStyle(style);
                    }
                }
            }
        }

        return true;
    }

    public DataFilterReadInterface getFilter() {
        return filter;
    }
    /**
     * The id is ignored, because all cells share the single filter.
     */
    public DataFilterReadInterface getFilter(Object id) {
        return getFilter();
    }

    public boolean setDataListening(boolean listen) {
        return false;
    }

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
     * Applies the where clause to every graph cell and then to the shared filter. Each call sits
     * left of the &&, so a failing cell does not stop later ones. The result is true only if all
     * of them succeed, and is false whenever no filter is set.
     */
    public boolean applyWhereClause(String whereClause, boolean clear) {
        boolean returnValue = true;

        if (components != null) {
            for (int i=0; i<components.length; i++) {
                if (components[i] != null && components[i] instanceof GraphInterface) {
                    returnValue = ((GraphInterface)components[i]).applyWhereClause(whereClause, clear) && returnValue;
                }
            }
        }
        if (filter != null) {
            returnValue = filter.applyWhereClause(whereClause, clear) && returnValue;
        } else {
            returnValue = false;
        }
        return returnValue;
    }
    
    public String getWhereClause() {
        if (filter == null) {
            return null;
        }
        return filter.getWhereClause();
    }

    public boolean setTitle(int index, String textString) { return false; }
    public boolean setTitle(int index, TextStyleInterface textObject) { return false; }
    public TextStyleInterface getTitle(int index) { return null; }
    public boolean setFootnote(int index, String textString) { return false; }
    public boolean setFootnote(int index, TextStyleInterface textObject) { return false; }
    public TextStyleInterface getFootnote(int index) { return null; }
    public Object getLegendPosition(Object which) { return null; }
    public boolean setLegendPosition(Object which, Object positionIn) { return false; }
    public Rectangle getLegendBounds() { return null; }
    public boolean setLegendBounds(Rectangle rect) { return false; }

    /**
     * Answers from the first graph cell only, and returns false when there is none.
     */
    public boolean isBackBufferDrawEnabled() {
        if (components != null) {
            for (int i=0; i<components.length; i++) {
                if (components[i] instanceof GraphInterface)
                    return ((GraphInterface)components[i]).isBackBufferDrawEnabled();
            }
        }
        return false;
    }

    public boolean isModelAttributeHonored(Object attribute) {
        return false;
    }

    public void setBackBufferDrawEnabled(boolean drawback) {
        if (components != null) {
            for (int i=0; i<components.length; i++) {
                if (components[i] instanceof GraphInterface)
                    ((GraphInterface)components[i]).setBackBufferDrawEnabled(drawback);
            }
        }
    }

    /**
     * rc starts true and is only OR-ed, so the result is true whatever the cells return. Every
     * graph cell is still called.
     */
    public boolean setHonorModelAttribute(Object attribute, boolean honorit) {
        boolean rc = true;
        if (components != null) {
            for (int i=0; i<components.length; i++) {
                if (components[i] instanceof GraphInterface)
                    rc |= ((GraphInterface)components[i]).setHonorModelAttribute(attribute, honorit);
            }
        }
        return rc;
    }

    public void enablePopup(boolean on) {
        popupEnabled = on;
    }

    /**
     * Builds the popup on the first request, so callers get the same menu object that the mouse
     * handler shows.
     */
    public JPopupMenu getPopupMenu() {
        if (popup == null)
            popup = createPopupMenu();

        return popup;
    }
    
    /**
     * Releases the children, hides and detaches the toolbar, disposes both dialogs and unregisters
     * from SILKGlobal. Afterwards most fields are null, and the methods that need components,
     * matrixVars or the trellis either return early or can no longer be used.
     */
    public void dispose() {
        disposeComponents();

        if (toolbar != null) {
            toolbar.setVisible(false);
            if (toolbar instanceof GraphToolbarInterface)
                ((GraphToolbarInterface)toolbar).removeAllListeners();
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

        SILKGlobal.unregister(this);
    }

    /**
     * Returns only dialogs that were already created or set. Properties is therefore null until
     * the graph menu has been used or setDialog was called, and any non-String id or unknown name
     * gives null.
     */
    public Dialog getDialog(Object id, Object listener) {
        if (id instanceof String) {
            String ID = (String)id;
            if (StringCompare.equals(ID, "Properties")) {
                return graphDialog;
            } else if (StringCompare.equals(ID, "Data")) {
                return dataDialog;
            }
            return null;
        }
        return null;
    }

    /**
     * A Properties dialog must be a TabbedPropertiesDialog, because setAxisPanelStatus and the
     * graph command work on its tabs; a Data dialog may be any Dialog. addSelf is not used, and a
     * null dialog returns false.
     */
    public boolean setDialog(Object id, Dialog dialogIn, boolean addSelf) {
        if (dialogIn == null)
            return false;

        if (id instanceof String) {
            String ID = (String)id;
            if (StringCompare.equals(ID, "Properties")) {
                if (dialogIn instanceof TabbedPropertiesDialog) {
                    graphDialog = (TabbedPropertiesDialog)dialogIn;
                    return true;
                }
                return false;
            } else if (StringCompare.equals(ID, "Data")) {
                dataDialog = dialogIn;
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean addTabs(Object id, Dialog dialogIn, int category) {
        return false;
    } 

    public AnnotateInterface getAnnotate() {
        return null;
    }

    public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener) {
        return false;
    }

    public int getSelectionBehavior() {
        return -1;
    }

    public Object getSelectionBehaviorValue() {
        return null;
    }

    /**
     * As with setHonorModelAttribute, rc only grows through OR, so the result is always true while
     * every graph cell is still called.
     */
    public boolean setSelectionBehavior(int behavior, Object value) {
        boolean rc = true;
        if (components != null) {
            for (int i=0; i<components.length; i++) {
                if (components[i] instanceof GraphInterface)
                    rc |= ((GraphInterface)components[i]).setSelectionBehavior(behavior, value);
            }
        }
        return rc;
    }

    public void addViewportListener(Object listener) {}
    public void removeViewportListener(Object listener) {}

    public Object getId() {
        return id;
    }

    public void setId(Object idIn) {
        id = idIn;
    }

    public Object getChartObject(Object id) {
        return getChart(id);
    } 

    /**
     * With a null id, returns a copy of the whole cell array in row-major order. Otherwise Extract
     * parses the id: one number is a column in row 0, while two or more are row, then column.
     */
    public Object getChart(Object id) {
        int i;
        int irow, icol;
        int type, n;

        n = 0;
        JComponent[] out = null;
        if (components != null && components.length > 0) {
            if (id == null) {
                out = new JComponent[components.length];
                if (out == null) return null;
                for (i=0; i<components.length; i++) {
                    out[i] = components[i];
                }
                return out;
            } else {
                // The source kind is read once, then used to count and index the id's items. A
                // count of zero or less gives null.
                type = Extract.getSourceType(id);
                n = Extract.getNumberItems(id, type);
                if (n <= 0) return null;
                switch(n) {
                case 1:
                    icol = Extract.getInteger(id, 0, type);
                    irow = 0;
                    break;
                default:
                    irow = Extract.getInteger(id, 0, type);
                    icol = Extract.getInteger(id, 1, type);
                    break;
                }
                // With 4 variables, id (2, 3) gives slot 2*4 + 3 = 11, and a single id 3 gives
                // slot 3. An index outside the array returns null.
                i = (irow * matrixVars.size()) + icol;
                if (i < 0 || i >= components.length) return null;
                return components[i];
            }
        } else {
            return null;
        }
    }

    public boolean setActionEnabled(String action, boolean enable) {return false;}
    public boolean isActionEnabled(String action) {return true;}

    /*------------------------------------------------------------------
     *
     *                 *** Property Methods ***
     *
     -----------------------------------------------------------------*/
    public boolean isPropertySupported(int id) {
        // components is null after dispose, or between disposeComponents and the new array inside
        // rebuildMatrix.
        if (components == null) return false;

        // While shared axes are shown, the listed axis and text ids are handled by the matrix
        // itself, and AXIS_SET_AXIS is refused. All other ids fall through: scrollbars are never
        // supported, the color scheme always is, and the rest are answered by the first
        // PropertyInterface cell.
        if (showExternalAxes) {
            switch(id) {
                // External Axes properties
            case AxisPropertyInterface.AXIS_LINE_VISIBLE:
            case AxisPropertyInterface.AXIS_LINE_COLOR:
            case AxisPropertyInterface.AXIS_LINE_WIDTH:
            case AxisPropertyInterface.AXIS_LABEL_VISIBLE:
            case AxisPropertyInterface.AXIS_LABEL_TEXT:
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
            case AxisPropertyInterface.AXIS_START_VALUE:
            case AxisPropertyInterface.AXIS_END_VALUE:
            case AxisPropertyInterface.AXIS_NUMBER_MAJOR_TICKS:
            case AxisPropertyInterface.AXIS_NUMBER_MINOR_TICKS:
            case AxisPropertyInterface.AXIS_VISIBLE:
            case AxisPropertyInterface.AXIS_CURRENT_AXIS:
            case AxisPropertyInterface.AXIS_IS_AUTO_CALCULATED:
            case AxisPropertyInterface.AXIS_MAX_DECIMALS:
            case AxisPropertyInterface.AXIS_REVERSE_X:
            case AxisPropertyInterface.AXIS_REVERSE_Y:
            case AxisPropertyInterface.AXIS_REVERSE_CURRENT:
            case TextPropertyInterface.TEXT_PROPERTY_COLOR:
            case TextPropertyInterface.TEXT_PROPERTY_FONT:
            case TextPropertyInterface.TEXT_PROPERTY_COLOR_SUPPORTED:
                return true;
            case AxisPropertyInterface.AXIS_SET_AXIS:
                return false;
            default:
            }
        }

        if (id == GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE) {
            return false;
        } else if (id == GraphPropertyInterface.GRAPH_COLOR_SCHEME) {
            return true;
        } else {
            // Try to get it from the components
            int i = 0;
            while (i<components.length) {
                if (components[i] == null || 
                    !(components[i] instanceof PropertyInterface)) {
                    i++;
                    continue;
                }
                break;
            }
            if (i<components.length) {
                return ((PropertyInterface)components[i]).isPropertySupported(id);
            }
        }

        return false;
    }

    /**
     * Axis ids are checked on the first axis of the current list. This list leaves out label text,
     * label font, current axis and the color-supported flag, so those fall through to the first
     * cell. A color scheme counts as pending while it sits in properties.
     */
    public boolean isPropertyPending(int id) {
        if (components == null) return false;

        if (showExternalAxes) {
            switch(id) {
                // External Axes properties
            case AxisPropertyInterface.AXIS_LINE_VISIBLE:
            case AxisPropertyInterface.AXIS_LINE_COLOR:
            case AxisPropertyInterface.AXIS_LINE_WIDTH:
            case AxisPropertyInterface.AXIS_LABEL_VISIBLE:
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
            case AxisPropertyInterface.AXIS_START_VALUE:
            case AxisPropertyInterface.AXIS_END_VALUE:
            case AxisPropertyInterface.AXIS_NUMBER_MAJOR_TICKS:
            case AxisPropertyInterface.AXIS_NUMBER_MINOR_TICKS:
            case AxisPropertyInterface.AXIS_VISIBLE:
            case AxisPropertyInterface.AXIS_IS_AUTO_CALCULATED:
            case AxisPropertyInterface.AXIS_MAX_DECIMALS:
            case AxisPropertyInterface.AXIS_REVERSE_X:
            case AxisPropertyInterface.AXIS_REVERSE_Y:
            case AxisPropertyInterface.AXIS_REVERSE_CURRENT:
            case TextPropertyInterface.TEXT_PROPERTY_COLOR:
            case TextPropertyInterface.TEXT_PROPERTY_FONT:
                return isAxisPropertyPending(id);
            case AxisPropertyInterface.AXIS_SET_AXIS:
                return false;
            default:
            }
        }

        if (id == GraphPropertyInterface.GRAPH_COLOR_SCHEME && !properties.isEmpty() && properties.containsKey(new Integer(id))) {
            return true;
        }

        // Try to get it from the components
        int i = 0;
        while (i<components.length) {
            if (components[i] == null || 
                !(components[i] instanceof PropertyInterface)) {
                i++;
                continue;
            }
            break;
        }
        if (i<components.length) {
            return ((PropertyInterface)components[i]).isPropertyPending(id);
        }
        
        return false;
    }

    /**
     * Axis values are read from the first axis of the list chosen by currentAxis, and
     * AXIS_CURRENT_AXIS reports that choice itself. A pending color scheme is returned as stored,
     * or as a wrapper of the current style when the stored value is null. Other ids come from the
     * first PropertyInterface cell.
     */
    public Object getPropertyValue(int id) {
        if (components == null) return null;

        if (showExternalAxes) {
            switch(id) {
                // External Axes properties
            case AxisPropertyInterface.AXIS_LINE_VISIBLE:
            case AxisPropertyInterface.AXIS_LINE_COLOR:
            case AxisPropertyInterface.AXIS_LINE_WIDTH:
            case AxisPropertyInterface.AXIS_LABEL_VISIBLE:
            case AxisPropertyInterface.AXIS_LABEL_TEXT:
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
            case AxisPropertyInterface.AXIS_START_VALUE:
            case AxisPropertyInterface.AXIS_END_VALUE:
            case AxisPropertyInterface.AXIS_NUMBER_MAJOR_TICKS:
            case AxisPropertyInterface.AXIS_NUMBER_MINOR_TICKS:
            case AxisPropertyInterface.AXIS_VISIBLE:
            case AxisPropertyInterface.AXIS_IS_AUTO_CALCULATED:
            case AxisPropertyInterface.AXIS_MAX_DECIMALS:
            case AxisPropertyInterface.AXIS_REVERSE_X:
            case AxisPropertyInterface.AXIS_REVERSE_Y:
            case AxisPropertyInterface.AXIS_REVERSE_CURRENT:
            case TextPropertyInterface.TEXT_PROPERTY_COLOR:
            case TextPropertyInterface.TEXT_PROPERTY_FONT:
            case TextPropertyInterface.TEXT_PROPERTY_COLOR_SUPPORTED:
                return getAxisPropertyValue(id);
                // Limited Axes only (external) Axes properties
            case AxisPropertyInterface.AXIS_CURRENT_AXIS:
                return new Integer(currentAxis);
            case AxisPropertyInterface.AXIS_SET_AXIS:
                return null;
            default:
            }
        }

        if (id == GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE) {
            return null;
        } else if (id == GraphPropertyInterface.GRAPH_COLOR_SCHEME && !properties.isEmpty() && properties.containsKey(new Integer(id))) {
            Object value = properties.get(new Integer(id));
            if (value != null) {
                return value;
            }
            return new ColorScheme(style);
        }

        // Try to get it from the components
        int i = 0;
        while (i<components.length) {
            if (components[i] == null || 
                !(components[i] instanceof PropertyInterface)) {
                i++;
                continue;
            }
            break;
        }
        if (i<components.length) {
            return ((PropertyInterface)components[i]).getPropertyValue(id);
        }

        return null;
    }

    /**
     * While shared axes are shown, most axis and text ids go to every axis in the current list and
     * return from there. AXIS_CURRENT_AXIS and the three reverse ids break out of the switch
     * instead, so after their own handling they are also passed to every cell. Color schemes are
     * only stored until applyPropertyChanges.
     */
    public boolean setPropertyValue(int id, Object value) {
        if (components == null) return false;

        int ca;
        if (showExternalAxes) {
            switch(id) {
                // External Axes properties
            case AxisPropertyInterface.AXIS_LINE_VISIBLE:
            case AxisPropertyInterface.AXIS_LINE_COLOR:
            case AxisPropertyInterface.AXIS_LINE_WIDTH:
            case AxisPropertyInterface.AXIS_LABEL_VISIBLE:
            case AxisPropertyInterface.AXIS_LABEL_TEXT:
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
            case AxisPropertyInterface.AXIS_START_VALUE:
            case AxisPropertyInterface.AXIS_END_VALUE:
            case AxisPropertyInterface.AXIS_NUMBER_MAJOR_TICKS:
            case AxisPropertyInterface.AXIS_NUMBER_MINOR_TICKS:
            case AxisPropertyInterface.AXIS_VISIBLE:
            case AxisPropertyInterface.AXIS_IS_AUTO_CALCULATED:
            case AxisPropertyInterface.AXIS_MAX_DECIMALS:
            case TextPropertyInterface.TEXT_PROPERTY_COLOR:
            case TextPropertyInterface.TEXT_PROPERTY_FONT:
                return setAxisPropertyValue(id, value);

                // Limited Axes only (external) Axes properties
            case AxisPropertyInterface.AXIS_CURRENT_AXIS:
                // Accepts a Number, or a PropertyEvent wrapping one. Only 0 (the X list) and 1
                // (the Y list) are kept; any other value returns false without reaching the cells.
                Object v = value;
                if (value != null && value instanceof PropertyEvent)
                    v = ((PropertyEvent)value).value;

                if (v != null && v instanceof Number) {
                    int curAxis = ((Number)v).intValue();
                    switch(curAxis) {
                    case 0:
                    case 1:
                        currentAxis = curAxis;
                        break;
                    default:
                        return false;
                    }
                    break;
                }
                return false;
            case AxisPropertyInterface.AXIS_SET_AXIS:
                return false;
            case AxisPropertyInterface.AXIS_REVERSE_X:
                // Applies to the X axes only
                ca = currentAxis;
                // currentAxis is switched to the X list for this one call and restored right
                // after, so the caller's selection survives. The Y case below does the same with
                // list 1.
                currentAxis = 0;
                setAxisPropertyValue(id, value);
                currentAxis = ca;
                break;
            case AxisPropertyInterface.AXIS_REVERSE_Y:
                // Applies to the Y axes only
                ca = currentAxis;
                currentAxis = 1;
                setAxisPropertyValue(id, value);
                currentAxis = ca;
                break;
            case AxisPropertyInterface.AXIS_REVERSE_CURRENT:
                setAxisPropertyValue(id, value);
                break;
            default:
            }
        }

        if (id == GraphPropertyInterface.GRAPH_COLOR_SCHEME) {
            properties.put(new Integer(id), value);
            return true;
        }

        // The result is true only when at least one PropertyInterface cell exists and all of them
        // accept. The call sits left of the &&, so every cell is reached even after a refusal.
        boolean first = true;
        boolean returnVal = false;
        for (int i=0; i<components.length; i++) {
            if (components[i] instanceof PropertyInterface) {
                if (first) {
                    returnVal = true;
                    first = false;
                }
                returnVal = ((PropertyInterface)components[i]).setPropertyValue(id, value) && returnVal;
            }
        }
        return returnVal;
    }

    public int getNumberPendingProperties() {
        return 0;
    }

    /**
     * Applies pending external axis changes first, and their result seeds the return value. Then a
     * stored color scheme is applied, then each cell's pending changes, and the component
     * repaints. Only the color scheme key is ever stored, so each enumeration yields at most one
     * entry.
     */
    public boolean applyPropertyChanges() {
        if (components == null) return false;

        Integer i;
        boolean returnVal = false;
        boolean first = true;
        if (showExternalAxes) {
            returnVal = applyAxisPropertyChanges();
            first = false;
        }

        if (!properties.isEmpty()) {
            int key = -1;
            Object value;
            Enumeration keys = properties.keys();
            Enumeration values = properties.elements();
            while (keys.hasMoreElements()) {
                i = (Integer)keys.nextElement();
                key = -1;
                if (i != null)
                    key = i.intValue();
                value = values.nextElement();
                switch(key) {
                case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
                    setColorScheme(value);
                default:
                }
            }
            properties.clear();
        }

        for (int j=0; j<components.length; j++) {
            if (components[j] != null && components[j] instanceof PropertyInterface) {
                if (first) {
                    returnVal = true;
                    first = false;
                }
                returnVal = ((PropertyInterface)components[j]).applyPropertyChanges() && returnVal;
            }
            // UpdateInterface cells are rebuilt whether or not they also implement
            // PropertyInterface.
            if (components[j] instanceof UpdateInterface) {
                UpdateInterface u = (UpdateInterface)components[j];
                u.build(null);
            }
        }

        repaint();
        return returnVal;
    }

    /**
     * Follows the same sequence as applyPropertyChanges, but the cells receive source. The
     * external axes are applied without it.
     */
    public boolean applyPropertyChanges(Object source) {
        if (components == null) return false;

        Integer i;
        boolean returnVal = false;
        boolean first = true;
        if (showExternalAxes) {
            returnVal = applyAxisPropertyChanges();
            first = false;
        }

        if (!properties.isEmpty()) {
            int key = -1;
            Object value;
            Enumeration keys = properties.keys();
            Enumeration values = properties.elements();
            while (keys.hasMoreElements()) {
                i = (Integer)keys.nextElement();
                key = -1;
                if (i != null)
                    key = i.intValue();
                value = values.nextElement();
                switch(key) {
                case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
                    setColorScheme(value);
                default:
                }
            }
            properties.clear();
        }

        for (int j=0; j<components.length; j++) {
            if (components[j] != null && components[j] instanceof PropertyInterface) {
                if (first) {
                    returnVal = true;
                    first = false;
                }
                returnVal = ((PropertyInterface)components[j]).applyPropertyChanges(source) && returnVal;
            }
            if (components[j] instanceof UpdateInterface) {
                UpdateInterface u = (UpdateInterface)components[j];
                u.build(null);
            }
        }

        repaint();
        return returnVal;
    }
    
    /**
     * Drops pending axis changes, any stored color scheme and each cell's pending changes. Nothing
     * is repainted.
     */
    public void cancelPropertyChanges() {
        if (components == null) return;

        if (showExternalAxes) {
            cancelAxisPropertyChanges();
        }

        properties.clear();

        for (int i=0; i<components.length; i++) {
            if (components[i] != null && components[i] instanceof PropertyInterface) {
                ((PropertyInterface)components[i]).cancelPropertyChanges();
            }
        }       
    }

    public void cancelPropertyChanges(Object source) {
        if (components == null) return;

        if (showExternalAxes) {
            cancelAxisPropertyChanges();
        }
        properties.clear();

        for (int i=0; i<components.length; i++) {
            if (components[i] != null && components[i] instanceof PropertyInterface) {
                ((PropertyInterface)components[i]).cancelPropertyChanges(source);
            }
        }       
    }
    
    public int[] getPendingChanges() {
        return null;
    }

    public int[] getPendingChanges(Object source) {
        return null;
    }

    /**
     * Always reports true; no per-property record of user values is kept here.
     */
    public boolean hasUserSetValue(int id) {
        boolean rc = true;
        
        return rc;
    }

    /**
     * Maps currentAxis to its axis list. Any other value gives null, which the axis helpers treat
     * as having no axes.
     */
    private ArrayList getCurrentAxes() {
        switch(currentAxis) {
        case 0:
            return externalXAxes;
        case 1:
            return externalYAxes;
        }
        return null;
    }
        
    /**
     * Reads from the first axis only. setAxisPropertyValue writes a value to each axis of the list
     * in turn.
     */
    private boolean isAxisPropertyPending(int id) {
        ArrayList axes = getCurrentAxes();
        if (axes == null || axes.size() == 0) return false;

        Object o = axes.get(0);
        if (o != null && o instanceof PropertyInterface) {
            PropertyInterface p = (PropertyInterface)o;
            return p.isPropertyPending(id);
        }
        return false;        
    }
        
    /**
     * With no axes in the current list, AXIS_VISIBLE reads as false and every other id gives null.
     */
    private Object getAxisPropertyValue(int id) {
        ArrayList axes = getCurrentAxes();
        if (axes == null || axes.size() == 0) {
            if (id == AxisPropertyInterface.AXIS_VISIBLE)
                return new Boolean(false);
            return null;
        }
        Object o = axes.get(0);
        if (o != null && o instanceof PropertyInterface) {
            PropertyInterface p = (PropertyInterface)o;
            return p.getPropertyValue(id);
        }
        return null;        
    }
        
    /**
     * Sets the value on each axis of the current list in order. The earlier result sits left of
     * the &&, so once one axis returns false the remaining axes are not called. An empty or
     * missing list returns false.
     */
    private boolean setAxisPropertyValue(int id, Object value) {
        ArrayList axes = getCurrentAxes();
        if (axes == null || axes.size() == 0) return false;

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
     * Applies pending changes on every X axis, then every Y axis, regardless of currentAxis. Each
     * call sits before the &&, so all axes are applied, and the result is false if any of them
     * fails.
     */
    private boolean applyAxisPropertyChanges() {
        int i, size;
        boolean returnValue = true;

        if (externalXAxes != null && externalXAxes.size() > 0) {
            size = externalXAxes.size();
            for (i=0; i<size; i++) {
                Object o = externalXAxes.get(i);
                if (o != null && o instanceof PropertyInterface) {
                    PropertyInterface p = (PropertyInterface)o;
                    returnValue = p.applyPropertyChanges() && returnValue;
                }
            }
        }

        if (externalYAxes != null && externalYAxes.size() > 0) {
            size = externalYAxes.size();
            for (i=0; i<size; i++) {
                Object o = externalYAxes.get(i);
                if (o != null && o instanceof PropertyInterface) {
                    PropertyInterface p = (PropertyInterface)o;
                    returnValue = p.applyPropertyChanges() && returnValue;
                }
            }
        }

        return returnValue;                   
    }

    /**
     * Cancels on both lists, whatever currentAxis selects.
     */
    private void cancelAxisPropertyChanges() {
        int i, size;

        if (externalXAxes != null && externalXAxes.size() > 0) {
            size = externalXAxes.size();
            for (i=0; i<size; i++) {
                Object o = externalXAxes.get(i);
                if (o != null && o instanceof PropertyInterface) {
                    PropertyInterface p = (PropertyInterface)o;
                    p.cancelPropertyChanges();
                }
            }
        }

        if (externalYAxes != null && externalYAxes.size() > 0) {
            size = externalYAxes.size();
            for (i=0; i<size; i++) {
                Object o = externalYAxes.get(i);
                if (o != null && o instanceof PropertyInterface) {
                    PropertyInterface p = (PropertyInterface)o;
                    p.cancelPropertyChanges();
                }
            }
        }
    }

    /*------------------------------------------------------------------
     *
     *                  *** Data Methods ***
     *
     -----------------------------------------------------------------*/
    public Object getDataSource() {
        return dataSource;
    }

    public Object getDataSource(Object id) {
        return getDataSource();
    }
    
    /**
     * Stores the source even when no filter can be made for it; filter then becomes null and false
     * is returned. A null source changes nothing.
     */
    public boolean setDataSource(Object source) {
        if (source == null)
            return false;

        dataSource = source;
        filter = FilterFactory.getDataSourceFilter(dataSource);

        if (filter == null) {
            return false;
        }

        return true;
    }

    public boolean setDataSource(Object source, Object id) {
        // ID is not used here
        return setDataSource(source);
    }

    /*
     * Role methods
     */
    public Object getAllVariables(Object role) {
        return getVariable(role);
    }

    /**
     * The matrix role returns the variable names as a new Object array in insertion order. Other
     * roles are answered by the first RoleInterface cell.
     */
    public Object getVariable(Object role) {
        int roleVal = getRoleIntValue(role);

        if (roleVal == RoleInterface.ROLE_MATRIX_VAR_ENUM) {
            return matrixVars.toArray();
        }

        // Try to get it from the components
        int i = 0;
        while (i<components.length) {
            if (components[i] instanceof RoleInterface) {
                break;
            }
            i++;
        }
        if (i<components.length) {
            return ((RoleInterface)components[i]).getVariable(role);
        }
        return null;
    }

    /**
     * Any assigned matrix variable, compared by its string form, reports the localized matrix role
     * name. Other variables are looked up on the first RoleInterface cell.
     */
    public Object getRole(Object variableId) {
        int numVars = matrixVars.size();
        if (matrixVars != null) {
            for (int i=0; i<numVars; i++) {
                if (StringCompare.equals(matrixVars.get(i).toString(), variableId.toString())) {
                    return matrixVar;
                }
            }
        }

        // Try to get it from the components
        int i = 0;
        while (i<components.length) {
            if (components[i] instanceof RoleInterface) {
                break;
            }
            i++;
        }
        if (i<components.length) {
            return ((RoleInterface)components[i]).getRole(variableId);
        }

        return null;
    }

    /**
     * For the matrix role, the variable must be known to the filter and numeric. It is appended,
     * and a name already present is added again, then the whole matrix is rebuilt. Any other role
     * goes to every RoleInterface cell and succeeds only if at least one exists and all of them
     * accept.
     */
    public boolean setRole(Object variableId, Object role) {
        int roleVal = getRoleIntValue(role);

        boolean return_flag = false;

        if (roleVal == RoleInterface.ROLE_MATRIX_VAR_ENUM && variableId != null) {
            int varId = filter.getVariableIndex(variableId);
            if (varId < 0 || varId > filter.getNumberVariables() || !filter.isNumericVariable(variableId)) {
                return false;
            }
            matrixVars.add(variableId.toString());
            int numVars = matrixVars.size();
            // Shared axes are turned back on once there are two variables, but only if
            // externalAxes allows them and every variable is numeric.
            if (numVars > 1) {
                if (externalAxes)
                    showExternalAxes = true;
                for (int i=0; i<numVars; i++)
                    if (!filter.isNumericVariable(matrixVars.get(i)))
                        showExternalAxes = false;
            }
            rebuildMatrix();
            
            return true;
        } else {
            int i = 0;
            boolean first = true;
            for (i=0; i<components.length; i++) {
                if (components[i] != null && components[i] instanceof RoleInterface) {
                    if (first) {
                        return_flag = true;
                        first = false;
                    }
                    return_flag = ((RoleInterface)components[i]).setRole(variableId, role) && return_flag;
                }
            }
        }

        return return_flag;
    }

    public boolean requiresMultipleRoleAssignments() {
        return true;
    }

    /**
     * Behaves exactly like setRole for the matrix role. Other roles are added on every
     * RoleInterface cell.
     */
    public boolean addRole(Object variableId, Object role) {
        int roleVal = getRoleIntValue(role);

        boolean return_flag = false;

        if (roleVal == RoleInterface.ROLE_MATRIX_VAR_ENUM && variableId != null) {
            int varId = filter.getVariableIndex(variableId);
            if (varId < 0 || varId > filter.getNumberVariables() || !filter.isNumericVariable(variableId)) {
                return false;
            }
            matrixVars.add(variableId.toString());
            int numVars = matrixVars.size();
            if (numVars > 1) {
                if (externalAxes)
                    showExternalAxes = true;
                for (int i=0; i<numVars; i++)
                    if (!filter.isNumericVariable(matrixVars.get(i)))
                        showExternalAxes = false;
            }
            rebuildMatrix();
            
            return true;
        } else {
            int i = 0;
            boolean first = true;
            for (i=0; i<components.length; i++) {
                if (components[i] != null && components[i] instanceof RoleInterface) {
                    if (first) {
                        return_flag = true;
                        first = false;
                    }
                    return_flag = ((RoleInterface)components[i]).addRole(variableId, role) && return_flag;
                }
            }
        }
        return return_flag;
    }

    /**
     * Removes the first matrix variable whose string form matches, then rebuilds. If none matches,
     * or the role is a different one, the call goes to every RoleInterface cell instead.
     */
    public boolean removeRole(Object variableId, Object role) {
        int roleVal = getRoleIntValue(role);

        boolean return_flag = false;

        if (roleVal == RoleInterface.ROLE_MATRIX_VAR_ENUM && matrixVars != null) {
            int numVars = matrixVars.size();
            for (int i=0; i<numVars; i++) {
                if (StringCompare.equals(matrixVars.get(i).toString(), variableId.toString())) {
                    matrixVars.remove(i);
                    rebuildMatrix();
                    return true;
                }
            }
        }

        int i = 0;
        boolean first = true;
        for (i=0; i<components.length; i++) {
            if (components[i] != null && components[i] instanceof RoleInterface) {
                if (first) {
                    return_flag = true;
                    first = false;
                }
                return_flag = ((RoleInterface)components[i]).removeRole(variableId, role) && return_flag;
            }
        }
        return return_flag;
    }

               
    public Object getRoleValue(Object role, int which) {
        return null;
    }

    public boolean isDiscrete(Object variableId) {
        return false;
    }

    public boolean setDiscrete(Object variableId, boolean discrete) {
        return false;
    }

    /**
     * Starts from the first RoleInterface cell's roles and drops category, response, X and Y,
     * because createMatrix assigns those to each cell itself. The matrix role is put first while
     * fewer than MAX_NUM_MATRIX_VARS variables are assigned. Example: 5 SILKNumber roles, 2 of
     * them dropped, with 3 variables give 5 - 2 + 1 = 4 slots.
     */
    public Object[] getSupportedRoles(Object type, boolean discrete) {
        Object[] componentRoles = null;
        Object[] supportedRoles = null;
        int roleNumber;

        // Try to get it from the components
        if (components != null) {
            // Get supported roles from the first RoleInterface Object
            int i = 0;
            while (i<components.length) {
                if (components[i] instanceof RoleInterface) {
                    break;
                }
                i++;
            }
            if (i<components.length) {
                componentRoles = ((RoleInterface)components[i]).getSupportedRoles(null, discrete);
            }
        }

        // With no cell roles, the matrix role alone is offered.
        if (componentRoles == null && matrixVars.size() < MAX_NUM_MATRIX_VARS) {
            supportedRoles = new Object[1];
            supportedRoles[0] = matrixVar;
        } else {
            int k = 0;
            for (int i=0; i<componentRoles.length; i++) {
                if (componentRoles[i] instanceof SILKNumber) {
                    roleNumber = ((SILKNumber)componentRoles[i]).intValue();
                    switch(roleNumber) {
                    // Roles assigned by the matrix itself are not offered
                    case RoleInterface.ROLE_CATEGORY_ENUM:
                    case RoleInterface.ROLE_RESPONSE_ENUM:
                    case RoleInterface.ROLE_X_ENUM:
                    case RoleInterface.ROLE_Y_ENUM:
                        k++;
                        break;
                    default:
                    }
                }
            }

            int n = (componentRoles.length - k) + (matrixVars.size() < MAX_NUM_MATRIX_VARS ? 1 : 0);

            supportedRoles = new Object[n];
            k = 0;
            boolean ignore = false;
            if (matrixVars.size() < MAX_NUM_MATRIX_VARS) {
                supportedRoles[k++] = matrixVar;
            }
            for (int i=0; i<componentRoles.length; i++) {
                if (componentRoles[i] instanceof SILKNumber) {
                    ignore = false;
                    roleNumber = ((SILKNumber)componentRoles[i]).intValue();
                    switch(roleNumber) {
                    // Roles assigned by the matrix itself are not offered
                    case RoleInterface.ROLE_CATEGORY_ENUM:
                    case RoleInterface.ROLE_RESPONSE_ENUM:
                    case RoleInterface.ROLE_X_ENUM:
                    case RoleInterface.ROLE_Y_ENUM:
                        ignore = true;
                        break;
                    default:
                    }
                    
                    if (!ignore ) {
                        supportedRoles[k++] = componentRoles[i];
                    }
                }
            }
        }

        return supportedRoles;         
    }

    /**
     * The matrix role allows MAX_NUM_MATRIX_VARS. Other limits come from the first RoleInterface
     * cell, and a null role or no components gives 0.
     */
    public int getMaxAllowed(Object role) {
        if (role == null) return 0;
        int roleVal = getRoleIntValue(role);

        if (roleVal == RoleInterface.ROLE_MATRIX_VAR_ENUM) {
            return MAX_NUM_MATRIX_VARS;
        } else {
            // Try to get it from the components
            int i = 0;
            if (components == null) return 0;
            while (i<components.length) {
                if (components[i] == null || 
                    !(components[i] instanceof RoleInterface)) {
                    i++;
                    continue;
                }
                break;
            }
            if (i<components.length) {
                return ((RoleInterface)components[i]).getMaxAllowed(role);
            }
        }
        return 0;
    }

    public boolean supportsMultipleAssignments(Object role) {
        return false;
    }

    /**
     * Read from the first RoleInterface cell only, while setSortOrder writes to all of them.
     */
    public Object getSortOrder(Object role) {
        if (role == null) return null;

        if (components == null) return null;

        int i = 0;
        while (i<components.length) {
            if (components[i] == null || 
                !(components[i] instanceof RoleInterface)) {
                i++;
                continue;
            }
            break;
        }
        if (i<components.length) {
            return ((RoleInterface)components[i]).getSortOrder(role);
        }

        return null;
    }

    /**
     * Requires a non-null role and order. Returns true only if at least one cell exists and none
     * of the cells refuse.
     */
    public boolean setSortOrder(Object role, Object order) {
        if (role == null) return false;
        if (order == null) return false;

        boolean return_flag = false;
        boolean first = true;

        if (components != null) {
            int i;
            for (i=0; i<components.length; i++) {
                if (components[i] != null && components[i] instanceof RoleInterface) {
                    if (first) {
                        return_flag = true;
                        first = false;
                    }
                    return_flag = ((RoleInterface)components[i]).setSortOrder(role, order) && return_flag;
                }
            }
        }
        return return_flag;   
    }
        
    public void addRoleListener(RoleListenerInterface listener) {}
    public void removeRoleListener(RoleListenerInterface listener) {}

    public Object[] getDataIds() {
        return null;
    }

    public Object getLimit(Object role) {
        return null;
    }

    public boolean setLimit(Object role, Object value) {
        return false;
    }

    public Object[][] getSupportedSortableRoles() {
        return (Object[][])null;
    }

    public int[] getSupportedSortDirections(Object role) {

        return null;
    }

    /*
     * HELPER METHODS
     */
    public int getRoleIntValue(Object role) {
        // A Number passes through as its int value. A string equal to the localized matrix role
        // name, or to MatrixVar ignoring case, maps to the fixed code below. Anything else gives
        // -1.
        int roleVal = -1;

        if (role instanceof Number) {
            roleVal = ((Number)role).intValue();
        } else if (role instanceof String) {
            String s = (String)role;
            if (roles.equalsRoleNLSName("ROLE_MATRIX_VAR", s) ||
                (s).equalsIgnoreCase(engMatrixVar)) {
                roleVal = 39;
            }
        }
        return roleVal;
    }

    /**
     * Order matters here. removeAll drops the old trellis from this component, and
     * disposeComponents releases the cells and axes and nulls matrix. The array must then be
     * resized before createMatrix indexes it, and createTrellis must run before createMatrix,
     * which fills whatever trellis it finds. Example: going from 3 to 4 variables replaces a
     * 9-slot array with a 16-slot one.
     */
    public void rebuildMatrix() {
        // Remove Matrix
        removeAll();

        // Insure that component's internal invariant state 
        // remains consistent
        disposeComponents();
        
        // Create new matrix object
        components = new JComponent[matrixVars.size() * matrixVars.size()];

        // .. Layout
        createTrellis();

        // .. Trellis of components 
        createMatrix();

        // Force a new layout
        invalidate();
        // invalidate and validate make the new trellis lay out at once, so repaint draws the new
        // cells.
        validate();
        repaint();
        
        // Encourage cleanup of the disposed components
        System.runFinalization();
        System.gc();
    }

    /**
     * Empties both axis lists and drops the trellis and layout references. For each graph cell the
     * toolbar is detached first and the cell disposed; then every slot is cleared and the array
     * released. Finally the toolbar keeps this component as its only listener, so toolbar actions
     * still reach the matrix after the old cells are gone.
     */
    public void disposeComponents() {
        while (externalXAxes != null && externalXAxes.size() > 0) {
            externalXAxes.remove(0);
        }

        while (externalYAxes != null && externalYAxes.size() > 0) {
            externalYAxes.remove(0);
        }

        matrix = null;
        layout = null;
 
        if (components != null) {
            for (int i=0; i<components.length; i++) {
                if (components[i] != null && components[i] instanceof GraphInterface) {
                    // Detach the toolbar from the component
                    // before it is disposed.
                    ((GraphInterface)components[i]).setToolBar(null);
                    ((GraphInterface)components[i]).dispose();
                }
                components[i] = null;
            }
        }
        components = null;

        // We need to remove any residual listeners on the toolbar
        // then put the MatrixComponent's listener on toolbar.
        if (toolbar != null && toolbar instanceof GraphToolbarInterface) {
            ((GraphToolbarInterface)toolbar).removeAllListeners();
            ((GraphToolbarInterface)toolbar).addListener(this);
        }
    }

    /**
     * Each size change rescales the external axis fonts from the new height.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        setAxesFontHeights(x, y, width, height);
    }

    /**
     * Estimates one row's height from the total height and the variable count, then scales it by 1
     * + (n-1)/n for the font size. Example: height 400 with 4 variables gives rows of 100, a
     * factor of 1.75, and 175 passed to setDefaultFont. Axes are found with the same parity rule
     * that createMatrix used, and any missing axis is skipped.
     */
    public void setAxesFontHeights(int x, int y, int width, int height) {
        /*
         * Initialize axes fonts
         */
        int numVars = matrixVars.size();

        // Assume all row heights are the same 
        double rowHeight = (float)height / numVars;

        // Calculate potential grouped height -- this is good enough to 
        // set font heights.
        double scaleFactor = 1.0 + (double) (matrixVars.size()-1) / matrixVars.size();
        double rh = rowHeight * scaleFactor;

        if (showExternalAxes) {
            for (int i=0; i<numVars; i++) {
                boolean primary = true;
                if (alternateAxes)
                    primary = ( (i%2) == 0 );

                // Row Axes
                AxisComponent axis = (AxisComponent)matrix.getRowAxis(i, primary);
                if (axis != null) {
                    axis.enableMarginPrefCalc();
                    axis.setDefaultFont(rh);
                }
                
                // Column Axes
                axis = (AxisComponent)matrix.getColumnAxis(i, primary);
                if (axis != null) {
                    axis.enableMarginPrefCalc();
                    axis.setDefaultFont(rh);
                }
            }
        }
    } 

    public void setAxesFontHeights(Rectangle r) {
        setAxesFontHeights(r.x, r.y, r.width, r.height);
    }

    public void setExternalAxesVisible(boolean flag) {
        externalAxes = flag;
    }

    public boolean areExternalAxesVisible() {
        return externalAxes;
    }

    public boolean setAlternateAxes(boolean flag) {
        alternateAxes = flag;
        return true;
    }

    /**
     * Prints only page 0. The trellis is scaled by the smaller of the width and height ratios so
     * it fits, then centered in the imageable area. Example: an 800 by 600 component on a 468 by
     * 648 area gives ratios 0.585 and 1.08, so the scale is 0.585 and the image is 468 by 351,
     * shifted 0 across and 148 down.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // Validate parameters
        if ((graphics == null) || (pageFormat == null)){
            return NO_SUCH_PAGE;
        }

        // We'll only print one page at a time
        if (pageIndex == 0) {
            Graphics2D g2 = (Graphics2D)graphics;
            // Determine the desired scale factor
            Dimension d = getSize();
            double scaleX = pageFormat.getImageableWidth() / d.width;
            double scaleY = pageFormat.getImageableHeight() / d.height;
            double scale = Math.min(scaleX, scaleY);

            // This code centers the image on the page 
            // after scaling it to fit
            double w = scale * d.width;
            double ht = scale * d.height;
            int xTrans = (int) Math.max((pageFormat.getImageableWidth() - w) / 2, 0);
            int yTrans = (int) Math.max((pageFormat.getImageableHeight() - ht) / 2, 0);
            g2.translate(pageFormat.getImageableX() + xTrans, pageFormat.getImageableY() + yTrans);

            // Save the original transform
            AffineTransform defaultXfm = g2.getTransform();
            AffineTransform xfm = new AffineTransform(defaultXfm);

            // Scale the transform and apply it
            xfm.scale(scale, scale);
            g2.setTransform(xfm);

            // Do the printing
            matrix.paint(g2);

            return PAGE_EXISTS;
        }

        // we are asking for a page that doesn't exist
        return NO_SUCH_PAGE;
    }

    /**
     * Rebuilds only when the flag changes. With more variables than the threshold the result looks
     * the same either way, because the upper triangle is already blank.
     */
    public void setShowOnlyLowerTriangle(boolean f) {
        boolean b = showOnlyLowerTriangle;
        showOnlyLowerTriangle = f;
        if (b != showOnlyLowerTriangle) {
            rebuildMatrix();
        }
    }

    /**
     * Applies the same chart element to every graph cell and skips the labels. Returns false only
     * when chart or components is null.
     */
    public boolean initComponentsFromXML(Element chart, Hashtable context)
    {
        if ((chart==null) || (components==null))
        {
            return false;
        }

        // Initialize each graph component from the XML
        for (int i=0;i<components.length;i++)
        {
            if (components[i] instanceof GraphInterface)
            {
                SILKParser.initComponentFromXML(components[i],chart,context);
            }
        }

        return true;
    }


    /**
     * Serializes the first graph cell only, so the output reflects that one cell's settings.
     * SCRIPT_ROLES is forced to false for the call and restored afterwards only if it had a value,
     * so a context that lacked it ends up holding false. A null context is replaced by a new
     * table, and null is returned when no graph cell exists.
     */
    public Element getComponentStatgraphXML(Hashtable context)
    {
        if (components==null)
        {
            return null;
        }

        // Starts at -1 so that index 0 is the first one tested by the do-while.
        int i = -1;

        // Find the first graph component
        do 
        {
            i++;
        }
        while ((i<components.length) && !(components[i] instanceof GraphInterface));

        if (i>=components.length)
        {
            return null;
        }

        Element chart = null;
        ElementParserInterface parser = GraphParserFactory.loadParser(components[i]);
        
        if (context == null) 
            context = new Hashtable(); 

        Object val = context.get("SCRIPT_ROLES");

        context.put("SCRIPT_ROLES",new Boolean(false));

        chart = parser.putToXML(context, components[i]);
        
        if (val!=null)
        {
            context.put("SCRIPT_ROLES",val);
        }

        return chart;
    }


    public boolean getUsageMode(int mode) {
        return false;
    }
    
    public void setUsageMode(int mode, boolean on){}
}
