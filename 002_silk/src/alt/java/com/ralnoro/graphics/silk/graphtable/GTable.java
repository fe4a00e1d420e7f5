/*
 * Shows a GTableModel as a Swing table, placing a TableSorter between the model and the view and
 * giving each column a header renderer and a cell renderer chosen by its render mode (text, image,
 * wrapped text, bar graphic or funnel). setModel builds the sorter and calls setupTableView, which
 * installs the renderers, measures the columns in computeWidths and fits them with
 * setColumnWidths. tableChanged repeats parts of this setup when the data changes. When
 * showPopMenu is set, a right-click stores the clicked model column in RMBColumn, and the menu
 * handlers act on that column: hide, show all, sort, change render mode, print, copy or show the
 * about dialog. A second GTable linked through setSyncTable gets this table's sort order and takes
 * part in spreadsheet copies.
 */
package com.ralnoro.graphics.silk.graphtable;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.SILKHeaderRendererInterface;
import com.ralnoro.graphics.silk.ui.CopyOptionsDialog;
import com.ralnoro.graphics.silk.ui.RadioMenu;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.ExcelAdapter;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.table.ColumnHeaderRenderer;
import com.ralnoro.graphics.silk.util.table.GTableModel;
import com.ralnoro.graphics.silk.util.table.TableConstants;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.util.table.TableStyle;
import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.SASIcon;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * GTable is a JFC data table component that presents a view of a GTableModel.
 * <p>
 * This class is a child class of a JTable.
 * It defines cell specific renderers that format and draws tables cells.
 */
public class GTable extends JTable implements ActionListener, ItemListener {
    //
    // Private Data Members:
    //
    private JApplet                    applet = null;
    /**
     * Sorter that wraps gtModel; names, classes, links, widths and the view/model row mapping are
     * all read through it rather than from gtModel.
     */
    private TableSorter                model = null;
    /**
     * Raw model passed to setModel; also used there to ignore a second call with the same
     * instance.
     */
    private GTableModel                gtModel = null;
    /**
     * Used for printing, image copy, sorting from the menu and obs number column visibility;
     * setupColumnHeaderMenu calls it, so it must be non-null when showPopMenu is true.
     */
    private GTablePanel                gtPanel = null;   // parent GTablePanel
    /**
     * Format string per column, reloaded from the sorter in each setupTableView; setRenderMode
     * reads it by model index when it switches a column back to text.
     */
    private String[]                   columnFormat;
    /**
     * Frame target given to every GTableCellListener and to the sorter's applet context.
     */
    private String                     target = new String("_blank");
    private String                     name;
    /**
     * Render mode keyed by column name, not index, so a stored mode stays with its column; filled
     * once from the sorter and then changed only by setRenderMode.
     */
    private Hashtable                  renderMode;
    private TableStyle                 style;
    /**
     * Static, so every GTable shares one value, and the last setModel call sets it; column names
     * equal to it are kept out of Hide and the popup menu.
     */
    private static String              metaHeaderString;  // Header string for meta columns
    private int                        paneWidth;
    /**
     * Static row count taken in setModel; tableChanged compares it with the row count seen before
     * an update to decide whether to scroll.
     */
    private static int                 actualRowCount = 0;
    private int                        defaultRowHeight = 16;
    /**
     * Selected cell kept in model coordinates so it still points at the same data after a sort; -1
     * means nothing stored.
     */
    private int                        selectedModelRow = -1, selectedModelColumn = -1;
    /**
     * Header width per view column, including 20 pixels of padding.
     */
    private int[]                      headerWidth;
    /**
     * Widest cell per view column plus a 5 pixel margin, capped at maxComputedCellWidth for String
     * columns.
     */
    private int[]                      cellWidth;
    /**
     * Width actually used when fitting: the larger of header and cell width, or the sorter's fixed
     * width when one is set.
     */
    private int[]                      maxWidth;
    /**
     * Sum of maxWidth, compared with the visible width in setColumnWidths.
     */
    private int                        tableWidth = 0;
    /**
     * Set only by resizeColumns; tableChanged recomputes widths only once this is true.
     */
    private boolean                    resizeCalled = false;  // flags the first resize of columns to "squeeze-to-fit" default
    /**
     * Set to true by every setColumnWidths call.
     */
    private boolean                    columnsResized = false;  // flags the first resize of columns to "squeeze-to-fit" default
    private AboutFrame                 aboutFrame = null;
    private SASIcon                    sasIcon = null;
    /**
     * Pixel cap on the measured cell width of String columns, so long text does not make a column
     * very wide.
     */
    public int                         maxComputedCellWidth = 200;
    /**
     * Loaded by loadIcons and passed to the header renderers and the sorter's header listener;
     * each one stays null if its image cannot be loaded.
     */
    public ImageIcon ascendingIcon = null, descendingIcon = null, linkIcon = null;
    /**
     * Handles mouse clicks and moves on cells; a new one is created each time the applet or the
     * target changes.
     */
    protected GTableCellListener       listener;
    /**
     * Table linked by setSyncTable, or null.
     */
    protected GTable                   otherGTable = null;
    //
    // menu stuff
    //
    // Context popup menu
    protected JPopupMenu               popMenu = new JPopupMenu();
    protected JMenu                    printMenu = new JMenu();
    protected RadioMenu                sortMenu = new RadioMenu();
    protected RadioMenu                displayMenu = new RadioMenu();
    protected JMenu                    helpMenu = new JMenu();
    protected JCheckBoxMenuItem        obsColumn = null;

    /**
     * Read by the constructor to decide whether to build the menu and by processMouseEvent to
     * decide whether to show it.
     */
    public boolean                     showPopMenu = false;
    protected boolean                  statistics = false;

    ResourceBundle                     resourceBundle;

    /**
     * Each key is both a resource key and an action command; actionPerformed handles index 1
     * (Hide) and 2 (ShowAll), spacers become separators, and the items at index 4 and 6 are added
     * disabled.
     */
    String[] mainMenu = {
        "Popupmenu.Main.Spacer"
        , "Popupmenu.Main.Hide"
        , "Popupmenu.Main.ShowAll"
        , "Popupmenu.Main.Spacer"
        , "Popupmenu.Main.ColorScheme"
        , "Popupmenu.Main.Spacer"
        , "Popupmenu.Main.SaveAs"
    };
    /**
     * The order matters: menu position 0, 1 and 2 stands for sort order 0 (ascending), 1
     * (descending) and 2 (data order) in itemStateChanged and setupSortMenuItems.
     */
    String[] sortMode = {
        "Popupmenu.Sort.Ascending"
        , "Popupmenu.Sort.Descending"
        , "Popupmenu.Sort.DataOrder"
    };
    /**
     * displayMenu items are looked up by position using the TableConstants render mode values, so
     * the order here has to match those constants.
     */
    String[] displayMode = {
        "Popupmenu.Display.Text"
        , "Popupmenu.Display.Graphics"
        , "Popupmenu.Display.Funnel"
    };
    String[] helpMode = {
        "Popupmenu.Help.AboutApplet",
    };
    /**
     * The position of each entry is the mode number passed to gtPanel.printPanel.
     */
    String[] printMode  = {
        "Popupmenu.Print.ScreenView"
        , "Popupmenu.Print.FitToPage"
    };
    String about = new String("Popupmenu.Help.AboutApplet"),
           spacer = new String("Popupmenu.View.Spacer");

    String helpMenuActionCommand = "Popupmenu.Help.Menu";

    static int prevColumn = -1;
    static int prevRow    = -1;
    /**
     * Set by processMouseEvent to a model index, not a view index, and read by the menu handlers.
     */
    int RMBColumn = -1; // Remember the right mouse button column here.
    Date date;

    /**
     * Column name to horizontal alignment; setupTableView applies it again after it replaces the
     * renderers, which would otherwise lose the alignment.
     */
    private LinkedHashMap alignments = new LinkedHashMap();


    /**
     * Constructor for the GTable
     * @param model the GTableModel to present in this view
     */

    public GTable(GTableModel model, TableStyle style,
        String name, boolean statistics, boolean showPopMenu, int paneWidth,
        GTablePanel gtPanel) {

        super();

        // The name is also passed to every TableSorter that setModel creates.
        this.name = new String(name);
        this.showPopMenu = showPopMenu;
        this.statistics = statistics;
        this.paneWidth = paneWidth;
        this.gtPanel = gtPanel;

        // Icons must be loaded before setModel, because setupTableView and the header listener use
        // them.
        loadIcons();

        this.style = style;
        // The menu is built before any model exists; its items only read the model when an event
        // fires.
        if (showPopMenu)
            setupColumnHeaderMenu();
        setTableRowHeight();
        // Builds the sorter, the renderers and the column widths for the model.
        setModel(model);
        // The adapter is created with this table and not kept in a field.
        new ExcelAdapter(this);
    }

    /**
     * Returns the sorter, not the GTableModel given to the constructor.
     */
    public TableSorter getGTableModel() {
        return model;
    }

    /**
     * The linked table is used by tableChanged to copy sort state, by Show All and by the
     * spreadsheet copy.
     */
    public void setSyncTable(GTable other) {
        otherGTable = other;
    }

    /**
     * Retrieve the link at a (row,col) of the underlying TableModel
     * @param row the row index
     * @param col the column index
     * @return the link of that table cell (null is ok)
     */
    public String getLink(int row, int col) {
        // Row and column are passed to the sorter unchanged.
        return model.getLink(row, col);
    }

    /**
     * Retrieve the color of a table cell; falls back to the style's item color
     * when the model defines none.
     */
    public Color getCellItemColor(int row, int col, int itemIndex) {
        // When the obs number column is visible, column 0 always uses style color 2, whatever
        // itemIndex is.
        if (model != null && model.isObsNumberColumnVisible() && col == 0 && style != null)
            return style.getItemColor(2);
        // A color from the model takes priority; only when it is null is the style's color for
        // itemIndex used.
        Color cellColor = model.getCellItemColor(row, col);
        if (cellColor == null)
            cellColor = style.getItemColor(itemIndex);
        return cellColor;
    }

    /**
     * Retrieve the PopupMenu.
     */
    public JPopupMenu getPopupMenu() {
        return popMenu;
    }

    /**
     * Retrieve the rendermode at a col of the underlying TableModel
     * @param col the column index
     * @return the render mode of the given column
     */
    public int getRenderMode(int col) {
        // A name that is missing from renderMode, or that maps to a non-Number, falls through to
        // text mode.
        Object renderNum = null;
        int numColumns = 0;

        // An index outside the sorter's columns also gives text mode; for example col 5 in a
        // three-column table returns RENDERMODE_TEXT.
        if ((col >= 0) && col < (numColumns = model.getColumnCount())) {
            renderNum = renderMode.get(model.getColumnName(col));
            if (renderNum instanceof Number)
                return ((Number)renderNum).intValue();
        }
        return TableConstants.RENDERMODE_TEXT;
    }

    public int getTableWidth() {
        return tableWidth;
    }

    /**
     * Export the TableStyle object
     * @param ts the new TableStyle
     */
    public void setStyle(TableStyle ts) {
        style = ts;
    }

    /**
     * Retrieve the TableStyle object associated with this GTable
     * @return the TableStyle object associated with this GTable
     */
    public TableStyle getStyle() {
        return style;
    }

    /**
     * convert a row index in the model to view row index
     */
    public int getViewRowFromModel(int row) {
        return model.getViewRowFromModel(row);
    }

    /**
     * convert a row index in view to model row index
     */
    public int getModelRowFromView(int row) {
        return model.getModelRowFromView(row);
    }

    /**
     * Returns curPos filled in with view coordinates; x is left unchanged when no column has been
     * stored.
     */
    public Point getSelectedCell (Point curPos) {

        if (selectedModelColumn >= 0)
            curPos.x = convertColumnIndexToView(selectedModelColumn);
        // do not call convertRowIndexToView() in case the column is sorted
        curPos.y = model.getViewRowFromModel(selectedModelRow);
        return curPos;
    }

    public void setSelectedCell (Point curPos) {

        // do not call convertRowIndexToModel() in case the column is sorted
        selectedModelRow = model.getModelRowFromView(curPos.y);
        if (curPos.x >= 0)
            selectedModelColumn = convertColumnIndexToModel(curPos.x);
    }

    /**
     * Set the model that is used by this TableView to render data.
     * @param newModel the GTableModel to present in this view
     */
    public void setModel(GTableModel newModel) {
        // Passing the same model again leaves the sorter, renderers and widths as they are.
        if (newModel == gtModel)
            return;

        gtModel = newModel;
        // A new sorter is created for each model, so sort and hidden-column state kept in the
        // previous sorter does not carry over.
        model = new TableSorter(gtModel, name, statistics);
        // Updating this static value changes it for every GTable instance.
        metaHeaderString = model.getMetaHeaderString();

        actualRowCount = model.getRowCount();

        // JTable.setModel reports a header-row change to tableChanged, so the overridden
        // tableChanged below also runs from here.
        super.setModel(model);
        // Keeps the height of row 0 as it is after the model is set.
        defaultRowHeight = super.getRowHeight(0);
        // Installs the renderers and sizes the columns for the new sorter.
        setupTableView();

        // Puts the sort and link icons on the header through the sorter's mouse handling.
        model.addMouseListenerToHeaderInTable(this, ascendingIcon, descendingIcon, linkIcon);
    }

    /**
     * Export the applet context needed to set the target of a selection event
     * @param new_applet the applet that the GraphTable selection controller will belong to
     */
    public void setAppletContext(JApplet new_applet)
    {
        // A null applet still replaces the listener, which then has no context or URL.
        applet = new_applet;
        // The old listener is removed first so clicks are not handled twice.
        removeMouseListenerToTable(this);
        addMouseListenerToTable(this, applet, target);
        if (applet != null) {
            // The sorter gets the same context, document base and target as the listener.
            model.setAppletContext(applet.getAppletContext(), applet.getDocumentBase(), target);
            gtModel.applet=applet;
        }
    }

    /**
     * Export the target attribute to give to GTableCellListener in order to direct HTML output
     * @param new_target the frame target
     */
    public void setTarget(String new_target) {
        // The listener is rebuilt so it uses the new target.
        target = new String(new_target);
        removeMouseListenerToTable(this);
        addMouseListenerToTable(this, applet, target);
        if (applet != null)
            model.setAppletContext(applet.getAppletContext(), applet.getDocumentBase(), target);
    }

    /**
     * Set the URL and target individually for a given linkvar
     */

    public void setTarget(String linkvar, String s) {
        // If either argument is null, nothing happens.
        if (s != null && linkvar != null) {
            // Makes sure a listener exists before a per-column target is added to it.
            if (listener == null)
                setTarget(target);

            // linkvar is looked up in the raw model; an unknown name returns with no change.
            int tableIndex = gtModel.getColumnIndex(linkvar);

            if (tableIndex < 0)
                return;

            String columnName = gtModel.getColumnName(tableIndex);
            // The listener stores the target under the raw model's column name.
            listener.setTarget(columnName, s);
        }
    }

    /**
     * Get the target URL for the given linkvar
     */

    public String getTarget(String linkvar) {
        // Returns null when there is no listener or linkvar is null.
        if (linkvar != null && listener != null)
            return listener.getTarget(linkvar);

        return null;
    }

    /**
     * Enable native look and feel, if allowed
     * @param set
     */
    public void setNativeLookAndFeel(boolean set) {
        // UIManager changes the look and feel for the whole application, and any exception is
        // ignored, leaving the current one in place.
        if (set) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ex) {
            };
        }
    }

    /**
     * Copies entries by index; renderers already installed keep their old format until
     * setRenderMode replaces one, and the next setupTableView reloads the formats from the model.
     */
    public void setColumnFormats(String[] colformats) {
        if (colformats != null) {
            for (int i = 0; i < colformats.length; i++)
                columnFormat[i] = colformats[i];
        }
    }

    /**
     * Class objects are looked up once and compared by identity with column classes.
     */
    protected static final Class imageClass = classForName("java.awt.Image");
    protected static final Class imageIconClass = classForName("javax.swing.ImageIcon");
    protected static final Class stringClass = classForName("java.lang.String");

    /**
     * Each icon is loaded on its own, so one missing image does not stop the others.
     */
    private void loadIcons() {
        Image img = ResourceLoader.getImage(this, "icons/ascendingIcon.gif");
        if (img != null)
            ascendingIcon = new ImageIcon(img);
        img = ResourceLoader.getImage(this, "icons/descendingIcon.gif");
        if (img != null)
            descendingIcon = new ImageIcon(img);

        img = ResourceLoader.getImage(this, "icons/linkIcon.gif");
        if (img != null)
            linkIcon = new ImageIcon(img);
    }

    /**
     * col is a model index; the mode is applied only to that column, and the new renderer keeps
     * the old renderer's color ramp.
     */
    public void setRenderMode(int col, int rendermode) {
        Object minCellValue = new Integer(0);
        Object maxCellValue = new Long(0);
        Object maxVisibleWidth = new Float(0.0);
        Object defaultWidth = new Double(0.0);

        // Renderer to be used for display of column data
        TableCellRenderer renderer = null;
        TableColumnModel columnModel = getColumnModel();
        int columnCount = 0;
        Class colClass; // class of the column's data
        int ii;
        ColorInterface ramp = null;

        // Image and ImageIcon columns keep their renderer and their stored mode.
        if (model.getColumnClass(col) == imageClass || model.getColumnClass(col) == imageIconClass) {
            // Images can't be rendered differently
            return;
        }

        columnModel = getColumnModel();
        columnCount = model.getColumnCount();

        // An out-of-range col changes nothing.
        if (col >= 0 && col < columnCount) {
            // The TableColumn is found through the view index because col is a model index.
            TableColumn currCol = columnModel.getColumn(convertColumnIndexToView(col));
            colClass = model.getColumnClass(col);
            boolean isNumeric = isNumericClass(colClass);
            // Takes the ramp from the current renderer so the new one draws with the same colors;
            // other renderer types give a null ramp.
            TableCellRenderer hr = currCol.getCellRenderer();
            if (hr instanceof FormattedColumnCellRenderer)
                ramp = ((FormattedColumnCellRenderer)hr).ramp;
            else if (hr instanceof GraphicalColumnCellRenderer)
                ramp = ((GraphicalColumnCellRenderer)hr).ramp;

            // The mode is stored by name before the array below is built, so the new mode is
            // included.
            renderMode.put(model.getColumnName(col), new Integer(rendermode));
            // Sends the current mode of every column to the raw model, not just the one that
            // changed.
            int [] newRenderModes = new int[model.getColumnCount()];
            for (ii = 0; ii < newRenderModes.length; ii++) {
                newRenderModes[ii] = getRenderMode(ii);
            }
            gtModel.setRenderModes(newRenderModes);
            // Text mode uses this column's stored format.
            if (rendermode == TableConstants.RENDERMODE_TEXT) {
                renderer = new FormattedColumnCellRenderer(colClass, columnFormat[col], this);
                ((FormattedColumnCellRenderer)renderer).setRamp(ramp);
                currCol.setCellRenderer(renderer);
            } else {
                // Both graphics and funnel use GraphicalColumnCellRenderer; only the funnel flag
                // differs.
                boolean doFunnel = false;
                if (rendermode == TableConstants.RENDERMODE_FUNNEL)
                    doFunnel = true;
                // For a non-numeric column the mode is still recorded, but the current renderer
                // stays in place.
                if (isNumeric) {
                    minCellValue = model.getColumnMinValue(col);
                    maxCellValue = model.getColumnMaxValue(col);
                    renderer = new GraphicalColumnCellRenderer(colClass,
                        minCellValue, maxCellValue, this, doFunnel);
                    ((GraphicalColumnCellRenderer)renderer).setRamp(ramp);
                    currCol.setCellRenderer(renderer);
                }
            }
        }
    }

    /**
     * Resize the columns to fit the given pane width
     */
    public void resizeColumns(int width) {
        // The width is also kept in paneWidth for Hide, Show All and tableChanged.
        paneWidth = width;
        setColumnWidths(width);
        // Allows tableChanged to recompute widths after later data changes.
        resizeCalled = true;
        // invalidate, revalidate and repaint together lay out and draw the table again with the
        // new widths.
        invalidate();
        revalidate();
        repaint();
    }

    /**
     * hide the given column from view
     */
    public void hideColumn(int modelIndex) {

        // The sorter hides the column; this method does not refit the widths, unlike the menu's
        // Hide.
        model.setHiddenColumn(modelIndex);
    }

    /**
     * sort the given column by direction
     */
    public void sortColumn(int modelIndex, boolean ascending) {
        // true becomes 0 (ascending) and false becomes 1 (descending), the same numbers the sort
        // menu uses.
        sortColumn(modelIndex, ascending? 0: 1);
    }

    public void sortColumn(int modelIndex, int direction) {

        // The sorter receives this table so it can update the view.
        model.setColumnSortState(this, modelIndex, direction);
    }

    /**
     * Returns the sorter's sort state for the column.
     */
    public int getSortState(int modelIndex) {
        return model.getSortState(modelIndex);
    }

    /**
     * Set up the header and cell renderers of every column, then the column widths
     * and any stored alignments.
     */

    private void setupTableView() {
        TableColumn currCol;
        TableCellRenderer hr;
        Object minCellValue = new Integer(0);
        Object maxCellValue = new Long(0);
        Object maxVisibleWidth = new Float(0.0);
        Object defaultWidth = new Double(0.0);
        boolean isNumeric = false;
        TableColumnModel columnModel = getColumnModel();
        int columnCount;

        // Model indexed renderer
        int rendermode;

        // The first setup creates the listener; later setups keep the one already there.
        if (listener == null)
            addMouseListenerToTable(this, applet, target);

        getPreferredScrollableViewportSize();
        columnModel = getColumnModel();
        // The column count comes from the column model, which the loops below use for column
        // positions.
        columnCount = columnModel.getColumnCount();

        // Modes are read from the sorter only once, so modes changed through setRenderMode are
        // kept across later setups.
        if (renderMode == null) {
            renderMode = new Hashtable();
            for (int i = 0; i < columnCount; i++)
                renderMode.put(model.getColumnName(i), new Integer(model.getRenderMode(i)));
        }

        // Initialize the format of the columns from the model
        columnFormat = new String[columnCount];
        // Formats are reloaded from the sorter every time, replacing any values from
        // setColumnFormats.
        for (int i = 0; i < columnCount; i++)
            columnFormat[i] = model.getColumnFormat(i);

        // Every header renderer gets the whole link array, one entry per column.
        String[] linkStrings = new String[columnCount];
        if (model != null) {
            for (int i = 0; i < columnCount; i++)
                linkStrings[i] = model.getColumnLink(i);
        }

        // Each column gets a new header renderer and a new cell renderer every time this runs.
        for (int colnum = 0; colnum < columnCount; colnum++) {
            Class columnClass = null;
            boolean wrap = false;
            String fmt = null;
            TableCellRenderer renderer = null;

            columnClass = model.getColumnClass(colnum);
            wrap = model.getColumnWrap(colnum);
            fmt = columnFormat[colnum];
            rendermode = getRenderMode(colnum);
            Object minValue = null;

            // Wrapped headers use the panel-aware text pane renderer; otherwise a plain
            // ColumnHeaderRenderer is used; both are then given the style and links through the
            // shared interface.
            if (model.isHeaderWrapped()) {
                // create new HeaderRenderer that allows word wrap
                hr = new HeaderTextPaneRenderer(ascendingIcon, descendingIcon, linkIcon, gtPanel, this, model, style);

            } else {
                hr = new ColumnHeaderRenderer(ascendingIcon, descendingIcon, linkIcon, this);
            }
            ((SILKHeaderRendererInterface)hr).setStyle(style);
            ((SILKHeaderRendererInterface)hr).setLinks(linkStrings, columnCount);
            // The renderer is set before the widths are measured, because getColumnHeaderWidth
            // calls it.
            currCol = columnModel.getColumn(colnum);
            currCol.setHeaderRenderer(hr);
            // The column description from the sorter becomes the header tooltip.
            if (hr instanceof JComponent)
                ((JComponent)hr).setToolTipText(model.getColumnDescription(colnum));
            isNumeric = isNumericClass(columnClass);
            // In text mode, image classes still draw as images, wrapped String columns use a text
            // area, and everything else uses formatted text.
            if (rendermode == TableConstants.RENDERMODE_TEXT) {  // render as text
                if (columnClass == imageClass || columnClass == imageIconClass) {
                    // Render Images as Images
                    renderer = new ImageColumnCellRenderer(columnClass, fmt, this);
                    currCol.setCellRenderer(renderer);
                } else if (columnClass == stringClass && wrap) {
                    renderer = new TextAreaRenderer(columnClass, fmt, this, gtPanel);
                    currCol.setCellRenderer(renderer);
                } else {
                    // Render as Text with custom number formats if they exist
                    renderer = new FormattedColumnCellRenderer(columnClass, fmt, this);
                    currCol.setCellRenderer(renderer);
                }
            } else if (rendermode == TableConstants.RENDERMODE_IMAGE || rendermode == TableConstants.RENDERMODE_IMAGEICON) {
                renderer = new ImageColumnCellRenderer(columnClass, fmt, this);
                currCol.setCellRenderer(renderer);
            } else {  // render as numeric graphic
                boolean doFunnel = false;
                if (rendermode == TableConstants.RENDERMODE_FUNNEL)
                    doFunnel = true;

                if (isNumeric) {
                    // The column's minimum and maximum from the sorter set the scale of the bars.
                    minCellValue = model.getColumnMinValue(colnum);
                    maxCellValue = model.getColumnMaxValue(colnum);
                    renderer = new GraphicalColumnCellRenderer(columnClass,
                        minCellValue, maxCellValue, this, doFunnel);
                    currCol.setCellRenderer(renderer);
                } else {
                    renderer = new FormattedColumnCellRenderer(columnClass, fmt, this);
                    currCol.setCellRenderer(renderer);
                }
            }
        }

        // Widths are measured after the renderers are installed, because measuring uses them.
        computeWidths();
        // With a visible width of 0 any table with columns is wider, so each column starts at its
        // natural maxWidth; resizeColumns fits to the real pane later.
        setColumnWidths(0);
        // Note: we do not force alignment here to auto-align data-types (e.g., numbers).

        if (alignments.size() > 0) {
            int i;

            // Stored alignments are looked up by column name and applied again to the new
            // renderers.
            for (i = 0; i < model.getColumnCount(); i++) {
                Object o = alignments.get(model.getColumnName(i));

                if (o instanceof Number)
                    setHorizontalAlignment(i, ((Number)o).intValue());
            }
        }
    }

    /**
     * Builds the popup menu once; items call back into this table through actionPerformed or
     * itemStateChanged.
     */
    private void setupColumnHeaderMenu() {
        String t;
        // ResourceBundle.getBundle throws MissingResourceException when the bundle cannot be
        // found.
        resourceBundle = ResourceBundle.getBundle("com.ralnoro.graphics.silk.graphtable.GTable");

        // Setup Sort Menu
        t = GRS(resourceBundle, "Popupmenu.Main.Sort", "Default:Sort");
        // Labels come from GRS, so a missing key shows the default text instead of failing.
        sortMenu.setText(t);
        // Sort and display entries are checkbox items with item listeners; print, help and main
        // entries are plain items with action listeners.
        for (int inc = 0; inc < sortMode.length; ++inc) {
            t = GRS(resourceBundle, sortMode[inc], "Default:Sort");
            JCheckBoxMenuItem csmi = new JCheckBoxMenuItem(t);
            csmi.setActionCommand(sortMode[inc]);
            csmi.addItemListener(this);
            sortMenu.add(csmi);
        }

        // Setup Print Menu
        t = GRS(resourceBundle, "Popupmenu.Main.Print", "Default:Print");
        printMenu.setText(t);
        JMenuItem pmi = null;
        for (int inc = 0; inc < printMode.length; ++inc) {
            t = GRS(resourceBundle, printMode[inc], "Default:Print");
            pmi = new JMenuItem(t);
            pmi.setActionCommand(printMode[inc]);
            pmi.addActionListener(this);
            printMenu.add(pmi);
        }

        // Setup View Menu
        t = GRS(resourceBundle, "Popupmenu.Main.Display", "Default:View");
        displayMenu.setText(t);
        for (int inc = 0; inc < displayMode.length; ++inc) {
            t = GRS(resourceBundle, displayMode[inc], "Default");
            JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(t, false);
            cmi.setActionCommand(displayMode[inc]);
            cmi.addItemListener(this);
            displayMenu.add(cmi);
        }

        // Setup Help Menu
        t = GRS(resourceBundle, "Popupmenu.Main.Help", "Default:Help");
        helpMenu.setText(t);
        // The help menu's own command can be read through getHelpMenuActionCommand.
        helpMenu.setActionCommand(helpMenuActionCommand);
        for (int inc = 0; inc < helpMode.length; ++inc) {
            t = GRS(resourceBundle, helpMode[inc], "Default");
            JMenuItem hmi = new JMenuItem(t);
            hmi.setActionCommand(helpMode[inc]);
            hmi.addActionListener(this);
            helpMenu.add(hmi);
        }

        // Setup Copy Menu
        JMenu copyMenu = new JMenu(GRS(resourceBundle, "Popupmenu.Main.Copy", "Copy"));
        // The command strings on the two copy items are the ones actionPerformed checks.
        JMenuItem imageMenuItem = new JMenuItem(GRS(resourceBundle, "Popumenu.Copy.Image", "Image"));
        imageMenuItem.setActionCommand("Copy.Image");
        imageMenuItem.addActionListener(this);
        copyMenu.add(imageMenuItem);
        JMenuItem spreadsheetMenuItem = new JMenuItem(GRS(resourceBundle, "PopupMenu.Copy.Excel", "As Spreadsheet..."));
        spreadsheetMenuItem.setActionCommand("Copy.Excel");
        spreadsheetMenuItem.addActionListener(this);
        copyMenu.add(spreadsheetMenuItem);

        popMenu.setLabel("GTable");
        popMenu.add(sortMenu);
        popMenu.add(displayMenu);
        // The obs number item exists only when the panel has no filter and no row header;
        // otherwise obsColumn stays null and processMouseEvent skips it.
        if (!gtPanel.isFilterOn() && !gtPanel.isRowHeaderOn()) {
            t = GRS(resourceBundle, "Popupmenu.Main.ObsNumberColumn", "Show Obs # Column");
            obsColumn = new JCheckBoxMenuItem(t);
            // Starts with the same checked state as the panel.
            obsColumn.setSelected(gtPanel.isObsNumberColumnVisible());
            obsColumn.setActionCommand("obsColumn");
            obsColumn.addItemListener(this);
            popMenu.addSeparator();
            popMenu.add(obsColumn);
        }

        // Spacer keys become separators; every other key becomes an action item.
        for (int inc = 0; inc < mainMenu.length; ++inc) {
            if (mainMenu[inc].compareTo("Popupmenu.Main.Spacer") == 0)
                popMenu.addSeparator();
            else {
                t = GRS(resourceBundle, mainMenu[inc], "Default");
                JMenuItem pm = new JMenuItem(t);
                pm.setActionCommand(mainMenu[inc]);
                pm.addActionListener(this);
                // Index 4 is ColorScheme and index 6 is SaveAs in mainMenu.
                if (inc == 4 || inc == 6) // disable the Color Scheme & Save As Menu Items
                    pm.setEnabled(false);
                popMenu.add(pm);
            }
        }
        popMenu.add(copyMenu);

        popMenu.add(printMenu);
        popMenu.addSeparator();
        // The XML item is added only in test mode, labelled from a separate menus bundle.
        if (SILKGlobal.isTestMode()) {
            ResourceBundle silkRB = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.menus.silk_menus_NLS");
            JMenuItem xmlMenuItem = new JMenuItem(ResourceLoader.getResourceString(silkRB, "Popup.Save_As_XML.txt", "Save As XML..."));
            xmlMenuItem.setActionCommand("DEBUG__SAVE_AS_XML");
            popMenu.add(xmlMenuItem);
            popMenu.addSeparator();
        }
        popMenu.add(helpMenu);
        // The popup is also added to the table as a child component.
        add(popMenu);
    }

    /**
     * Runs over view columns in order; for example a String column with a 60 pixel header and 250
     * pixel cells becomes min(250, 200) = 200, but a fixed width of 80 from the sorter gives 80.
     */
    public void computeWidths()  {
        int i, colCount, tempMaxWidth = 0;
        TableColumnModel columnModel = getColumnModel();
        colCount = columnModel.getColumnCount();
        headerWidth = new int[colCount];
        cellWidth = new int[colCount];
        maxWidth = new int[colCount];
        // Reset so that each call totals the current columns from zero.
        tableWidth = 0;

        for (i = 0; i < colCount; i++) {
            TableColumn col = columnModel.getColumn(i);
            int modelIndex = col.getModelIndex();
            // The header renderer has to be set before this is called, as setupTableView does.
            headerWidth[i] = getColumnHeaderWidth(col);
            cellWidth[i] = getColumnCellWidth(col);
            if (model.getColumnClass(modelIndex) == stringClass)
                cellWidth[i] = Math.min(cellWidth[i], maxComputedCellWidth);
            maxWidth[i] = cellWidth[i] > headerWidth[i] ? cellWidth[i] : headerWidth[i];
            int columnWidth = model.getColumnWidth(i);
            // A non-negative width from the sorter replaces the measured width.
            if (columnWidth >= 0)
                maxWidth[i] = columnWidth;
            tableWidth += maxWidth[i];
        }

    }

    /**
     * Lays out the columns to fill visibleWidth; when the table is wider, each column keeps its
     * natural width and the table scrolls.
     */
    private void setColumnWidths(int visibleWidth) {
        int totalWidth = 0, i, colCount, adjWidth = 0;
        double adjPercent = 1.0;
        columnsResized = true;
        TableColumnModel columnModel = getColumnModel();
        colCount = columnModel.getColumnCount();
        // Wider case: minimum and preferred width are set to maxWidth, and fixed-width columns are
        // also capped at that maximum.
        if (tableWidth > visibleWidth) { // Table is wider than the visible area
            for (i = 0; i < colCount; i++) {
                TableColumn col = columnModel.getColumn(i);
                col.setMinWidth(maxWidth[i]);
                col.setPreferredWidth(maxWidth[i]);
                if (model.getColumnWidth(i) >= 0)
                    col.setMaxWidth(maxWidth[i]);
            }
            sizeColumnsToFit(0);
        } else if (tableWidth <= visibleWidth) {
            // Narrower case: fixed columns keep their widths and the flexible ones are scaled to
            // fill the space left.
            int sumPWidth = 0, sumFWidth = 0;
            double pctChange = 1.0;
            int availableWidth = 0;
            int colCount2 = 0;
            int[] notFixed = new int[colCount];

            // notFixed collects the flexible column indices in order; colCount2 is how many there
            // are.
            for (i = 0; i < colCount; i++) {
                if (model.getColumnWidth(i) < 0) {
                    sumPWidth += maxWidth[i];
                    notFixed[colCount2] = i;
                    colCount2++;
                } else {
                    sumFWidth += maxWidth[i];
                }
            }
            // When every column has a fixed width, nothing is scaled.
            if (colCount2 > 0) {
                // For example, with visible 501, fixed 100 and flexible widths 100 and 200, the
                // factor is (501 - 100 - 1) / 300 = 1.333.
                pctChange = (visibleWidth - sumFWidth-1) / (double)sumPWidth;
                totalWidth = sumFWidth;
                // All flexible columns but the last are scaled and truncated; in the example the
                // first becomes 133 and the total 233.
                for (i = 0; i < colCount2-1; i++) {
                    int k = notFixed[i];
                    TableColumn col = columnModel.getColumn(k);
                    adjWidth = (int)(pctChange * maxWidth[k]);
                    col.setMinWidth(adjWidth);
                    col.setWidth(adjWidth);
                    totalWidth += adjWidth;
                    sizeColumnsToFit(k);
                }
                // The last flexible column takes the remainder: 501 - 1 - 233 - 1 = 266, so the
                // columns add up to 499 pixels.
                i = notFixed[colCount2 - 1];
                TableColumn col = columnModel.getColumn(i);
                adjWidth = visibleWidth - 1 - totalWidth-1; // Account for any rounding errors...
                col.setMinWidth(adjWidth);
                col.setWidth(adjWidth);
                totalWidth += adjWidth;
                sizeColumnsToFit(i);
            }
        }
        // Auto-resize is turned off so JTable does not change these widths later.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Renders the header value and adds 20 pixels of padding to its preferred width.
     */
    private int getColumnHeaderWidth(TableColumn tc)  {
        TableCellRenderer renderer;
        Component       comp;
        int             width;

        renderer = tc.getHeaderRenderer();
        comp = renderer.getTableCellRendererComponent(
            this, tc.getHeaderValue(), false, false, 0, 0);
        width = comp.getPreferredSize().width;
        return width + 20;
    }

    /**
     * Renders every row of the sorter, so the cost grows with the row count; with no rows it
     * returns -1 + 5 = 4.
     */
    private int getColumnCellWidth(TableColumn tc) {
        int             width, maxWidth = -1, cellMargin = 5;
        int             rowCount = model.getRowCount();
        int             row;
        int             index = tc.getModelIndex();
        TableCellRenderer renderer;
        Component       comp;

        renderer = tc.getCellRenderer();
        for (row = 0; row < rowCount; row++) {
            comp = renderer.getTableCellRendererComponent(
                this, model.getValueAt(row, index), false, false, row, index);
            width = comp.getPreferredSize().width;
            maxWidth = width > maxWidth ? width : maxWidth;
        }
        return maxWidth + cellMargin;
    }

    /**
     * The row height never shrinks below the current one; it grows to the tallest sampled cell in
     * any column.
     */
    private void setTableRowHeight() {
        TableColumnModel columnModel = getColumnModel();
        int colCount = columnModel.getColumnCount(), maxHeight = 0;
        int height = getRowHeight();

        for (int inc = 0; inc < colCount; inc++)
            height = Math.max(height, getMaxRowHeight(columnModel.getColumn(inc)));

        setRowHeight(height);
    }

    /**
     * Samples at most about 100 rows: 1050 rows give a step of 10 and 105 samples; with no rows it
     * returns 0.
     */
    private int getMaxRowHeight(TableColumn tc) {
        int             maxHeight = 0, height;
        int             index = tc.getModelIndex();
        TableCellRenderer renderer;
        Component       comp;
        int rowCount = getRowCount();
        int rowInc   = (rowCount < 100) ? 1: rowCount/100;

        for (int row = 0; row < rowCount; row += rowInc) {
            renderer = getCellRenderer(row, index);
            comp = renderer.getTableCellRendererComponent(this,
                getValueAt(row, index), false, false, row, index);
            height = comp.getPreferredSize().height;
            maxHeight = height > maxHeight ? height : maxHeight;
        }
        return maxHeight;
    }

    /**
     * This function adds a MouseListener to the table and keeps track of where
     * the mouse has been.  This is needed because we need to trigger something on
     * the click event, returning the data related to the row and column the
     * mouse was clicked in.
     */
    public void addMouseListenerToTable(GTable table, JApplet applet, String target) {
        AppletContext context = null;
        URL           url = null;

        // Without an applet, the listener gets a null context and URL.
        if (applet != null) {
            context    = applet.getAppletContext();
            url        = applet.getDocumentBase();
        }
        listener = new GTableCellListener(table, url, context, target);
        // The same object is added as both mouse listener and motion listener, so both have to be
        // removed together.
        table.addMouseListener(listener);
        table.addMouseMotionListener(listener);
    }

    /** Removes the MouseListener attached to the table.
     */
    public void removeMouseListenerToTable(GTable table) {
        // Does nothing when no listener was ever created.
        if (listener != null) {
            table.removeMouseListener(listener);
            table.removeMouseMotionListener(listener);
        }
    }

    /**
     * The actionPerformed method is the handler for this class.
     * It responds to events generated by the Right Mouse Button Popup menus.
     *
     * @param event The menu action event
     */
    public void actionPerformed(ActionEvent event) {
        TableColumnModel tc = getColumnModel();
        int rmbColumn =  convertColumnIndexToModel(RMBColumn);

        String actionCommand = event.getActionCommand();

        // Hide uses RMBColumn, a model index, and refuses the meta header column; the widths are
        // then fitted again to the last pane width.
        if (actionCommand.equals(mainMenu[1])
            && !model.getColumnName(RMBColumn).equals(metaHeaderString)) {
            model.setHiddenColumn(RMBColumn);
            setColumnWidths(paneWidth);
        } else if (actionCommand.equals(mainMenu[2])) {
            // After all columns are shown, a linked table hides column 0 in this table again.
            model.showAllColumns();
            if (otherGTable != null)
                model.setHiddenColumn(0);
            setColumnWidths(paneWidth);
        } else if (actionCommand.equals(printMode[0])) {
            // Mode 0 is screen view; mode 1 below is fit to page.
            gtPanel.printPanel(0);
        } else if (actionCommand.equals(printMode[1])) {
            gtPanel.printPanel(1);
        }
        else if (actionCommand.equals(helpMode[0])) {
            // The about frame is made once and reused; this branch returns before the repaint at
            // the end.
            String title = null;
            String version = null;

            title = GRS(resourceBundle, "AboutDialog.TitleText", "GTable");
            version = GRS(resourceBundle, "AboutDialog.VersionText", "GTable");

            if (aboutFrame == null) {
                if (sasIcon == null)
                    sasIcon = new SASIcon(this);
                aboutFrame = new AboutFrame(resourceBundle, sasIcon, title, version, false);
            }
            aboutFrame.setSize(460, 300);
            aboutFrame.show();
            aboutFrame.toFront();
            return;
        } else if (actionCommand.equals("Copy.Image")) {
            // Copies the whole panel as an image.
            CopyToClipboard.toClipboard(gtPanel);
        } else if (actionCommand.equals("Copy.Excel")) {

            // These stay null when no table is linked, so only this table's data is given to the
            // copy dialog.
            TableSorter otherSorter = null;
            GTableModel otherModel = null;
            ListSelectionModel otherSelection = null;
            if (otherGTable != null) {
                // sync table
                otherSorter = otherGTable.model;
                otherModel = otherGTable.gtModel;
                otherSelection = otherGTable.getSelectionModel();
            }
            CopyOptionsDialog.showCopyDialog(new GTableAggregatedDataFilter(model, gtModel, getSelectionModel(), otherSorter, otherModel, otherSelection), null);
        }

        // Every handled action except About ends with a repaint.
        repaint();
    }

    /**
     * Handles the checkbox items of the popup menu for the column stored in RMBColumn.
     */
    public void itemStateChanged(ItemEvent ie) {
        // Sort requests use the index from getColumnIndexInModel plus the meta column count, the
        // same numbering the sort state uses.
        int currCol = model.getColumnIndexInModel(RMBColumn);

        Object source = ie.getItem();
        int state = ie.getStateChange();

        if (source instanceof JCheckBoxMenuItem) {

            JCheckBoxMenuItem sourceCheckBox = (JCheckBoxMenuItem)source;
            String c = sourceCheckBox.getActionCommand();

            // Only selections act on render mode and sort; unchecking an item does not undo
            // anything.
            if (state == ItemEvent.SELECTED) {
                // Display items are found by their position, which is the render mode constant.
                if (c.equalsIgnoreCase(((JCheckBoxMenuItem)displayMenu.getItem(TableConstants.RENDERMODE_TEXT)).getActionCommand())) {
                    setRenderMode(RMBColumn, TableConstants.RENDERMODE_TEXT);
                } else if (c.equalsIgnoreCase(((JCheckBoxMenuItem)displayMenu.getItem(TableConstants.RENDERMODE_GRAPHICS)).getActionCommand())) {
                    setRenderMode(RMBColumn, TableConstants.RENDERMODE_GRAPHICS);
                } else if (c.equalsIgnoreCase(((JCheckBoxMenuItem)displayMenu.getItem(TableConstants.RENDERMODE_FUNNEL)).getActionCommand())) {
                    setRenderMode(RMBColumn, TableConstants.RENDERMODE_FUNNEL);
                } else if (c.equalsIgnoreCase(((JCheckBoxMenuItem)sortMenu.getItem(0)).getActionCommand())) {
                        // Sorts through the panel rather than the sorter: true is ascending, false
                        // descending, 2 data order.
                        gtPanel.sortColumn(currCol +  model.getMetaColumnCount(), true);
                } else if (c.equalsIgnoreCase(((JCheckBoxMenuItem)sortMenu.getItem(1)).getActionCommand())) {
                    gtPanel.sortColumn(currCol +  model.getMetaColumnCount(), false);
                } else if (c.equalsIgnoreCase(((JCheckBoxMenuItem)sortMenu.getItem(2)).getActionCommand())) {
                    gtPanel.sortColumn(currCol +  model.getMetaColumnCount(), 2);
                }
                // Check the source JCheckBoxMenuItem and uncheck all others in its menu,
                // without generating a call to itemStateChanged()
                sourceCheckBox.removeItemListener(this);
                displayMenu.selectItem(sourceCheckBox);
                sourceCheckBox.addItemListener(this);

            }
            // The obs number item reacts to both checking and unchecking, and passes its new state
            // to the panel.
            if (c.equalsIgnoreCase("obsColumn")) {
                gtPanel.setObsNumberColumnVisible(sourceCheckBox.isSelected());
            }
            this.repaint();
        }
    }

    /**
     * Runs on every mouse event, updates the popup menus for the column under the pointer, and
     * shows the menu on a popup trigger.
     */
    public void processMouseEvent(MouseEvent evt) {
        Class cc;

        TableColumnModel currColumnModel = getColumnModel();
        // The column under the pointer is found before the default handling runs.
        int currColumn = currColumnModel.getColumnIndexAtX(evt.getX());

        // JTable's default handling, such as selection, still runs first.
        super.processMouseEvent(evt);

        // Only popup triggers change RMBColumn; other events reuse the last stored column.
        if (evt.isPopupTrigger()) {
            if (currColumn >= 0)
                RMBColumn = convertColumnIndexToModel(currColumn);
            else
                RMBColumn = -1;
        }
        // The checkbox is synced with the panel without its listener attached, so no item event is
        // fired.
        if (obsColumn != null) {
            obsColumn.removeItemListener(this);
            obsColumn.setSelected(gtPanel.isObsNumberColumnVisible());
            obsColumn.addItemListener(this);
        }
        // A null class for the stored column is treated as no column.
        cc = model.getColumnClass(RMBColumn);
        if (cc == null)
            RMBColumn = -1;
        // The meta column and the obs number column get no popup menu.
        if ((RMBColumn >= 0)
            && !model.getColumnName(RMBColumn).equals(metaHeaderString)
            && !model.getColumnName(RMBColumn).equals(TableSorter.OBS_HEADER)) {
            displayMenu.setEnabled(true);
            sortMenu.setEnabled(true);
            // Both menus are checked to match the column before they are shown or disabled.
            setupDisplayMenuItems(RMBColumn);
            setupSortMenuItems(RMBColumn);
            // Graphic display modes apply only to numeric columns.
            if (!isNumericClass(cc))
                displayMenu.setEnabled(false);
            // Image columns cannot be sorted from the menu.
            if (cc == imageClass || cc == imageIconClass)
                sortMenu.setEnabled(false);
            if (evt.isPopupTrigger() && showPopMenu) {
               popMenu.show(this, evt.getX(), evt.getY());
               // Tells the cell listener that this event opened the popup.
               if (listener != null)
                   listener.isPopupEvent(true);
            }
        }
    }

    /**
     * Runs for every change from the sorter and also from JTable.setModel.
     */
    public void tableChanged(javax.swing.event.TableModelEvent evt) {
        // Events not raised by gtModel are sent on to it, so the raw model also sees them.
        if (gtModel != null && evt.getSource() != gtModel)
            gtModel.tableChanged(evt);
        // The row count has to be read before the default handling updates the view.
        int oldRowCount = getRowCount();
        super.tableChanged(evt);
        // handle it locally, also
        invalidate();
        if (model != null) {
            // The sort state is read after the default handling and applied again below.
            int sortColumnIndex = model.getSortColumnIndex();
            boolean isAscending = model.getAscending();
            int sortOrder = model.getSortOrder();
            // A header-row event means the structure changed, so every renderer is rebuilt.
            if (evt.getFirstRow() == TableModelEvent.HEADER_ROW)
                setupTableView();
            // When the row count is not the one saved by setModel, scrolls to the last row that
            // existed before the change.
            if (oldRowCount != actualRowCount)
                scrollRectToVisible(getCellRect(oldRowCount - 1, 0, true));
            setTableRowHeight();
            // Widths are recomputed only after resizeColumns has run and columnsResized is false;
            // setColumnWidths sets columnsResized to true.
            if (resizeCalled && !columnsResized) {
                computeWidths();
                setColumnWidths(paneWidth);
            }
            if (otherGTable != null) {
                // sync table
                TableSorter otherSorter = otherGTable.getGTableModel();
                int otherColumnIndex = otherSorter.getSortColumnIndex();
                int otherSortOrder = otherSorter.getSortOrder();
                // The linked table is re-sorted only when its column or order differs, so a table
                // already in step is left as it is.
                if (sortColumnIndex != otherColumnIndex || sortOrder != otherSortOrder)
                        otherSorter.sortByColumn(otherGTable, sortColumnIndex, isAscending, true);
            }
            // This table is sorted again with the same column and direction so new data appears in
            // sorted order.
            model.sortByColumn(this, sortColumnIndex, isAscending, false);
            // Puts the header mouse handling back after the update.
            model.addMouseListenerToHeaderInTable(this, ascendingIcon, descendingIcon, linkIcon);
        }
    }

    /**
     * Looks up key in rb; a null key, a null bundle or a missing key returns the fallback, so
     * GRS(rb, "X", "Default") gives "Default" when X is absent.
     */
    public String GRS(ResourceBundle rb, String key, String prefix) {
         String v = null;

        if (key == null)
            return prefix;
        try {
            if (rb != null)
                v = rb.getString(key);
        } catch (MissingResourceException e) {
            v = null;
        }
        if (v == null)
            v = prefix;
        return v;
    }

    /**
     * Checks the display item for the column's render mode without firing itemStateChanged; any
     * mode other than text or graphics checks the funnel item.
     */
    private void setupDisplayMenuItems(int modelIndex) {
        // Initialize the display type of the selected column
        JCheckBoxMenuItem item = null;
        int rendType = getRenderMode(modelIndex);
        if (rendType ==  TableConstants.RENDERMODE_TEXT)
            item = (JCheckBoxMenuItem)displayMenu.getItem(TableConstants.RENDERMODE_TEXT);
        else if (rendType ==  TableConstants.RENDERMODE_GRAPHICS)
            item = (JCheckBoxMenuItem)displayMenu.getItem(TableConstants.RENDERMODE_GRAPHICS);
        else
            item = (JCheckBoxMenuItem)displayMenu.getItem(TableConstants.RENDERMODE_FUNNEL);
        if (item != null) {
            // remove listener and select without generating a call to
            // itemStateChanged()
            item.removeItemListener(this);
            item.setState(true);
            displayMenu.selectItem(item);
            item.addItemListener(this);
        }
    }

    /**
     * A sort item is checked only when this column is the sort column; for example, with one meta
     * column and model column 2, the sort column index has to be 3, and otherwise all items are
     * cleared.
     */
    private void setupSortMenuItems(int modelIndex) {
        JCheckBoxMenuItem item;
        int columnIndex = model.getSortColumnIndex();
        int sortOrder = model.getSortOrder();
        if (columnIndex == (model.getColumnIndexInModel(modelIndex) + model.getMetaColumnCount())) {

            // Order 0 checks ascending, 1 checks descending, and any other value checks data
            // order.
            switch (sortOrder) {
            case 0:
                item = (JCheckBoxMenuItem)sortMenu.getItem(0);
                break;
            case 1:
                item = (JCheckBoxMenuItem)sortMenu.getItem(1);
                break;
            default :
                item = (JCheckBoxMenuItem)sortMenu.getItem(2);
                break;
            }
            if (item != null) {
                // remove listener and select without generating
                // a call to itemStateChanged()
                item.removeItemListener(this);
                item.setState(true);
                sortMenu.selectItem(item);
                item.addItemListener(this);
            }
        } else {
            sortMenu.clearAll();
        }
    }

    /**
     * JTable's constructor installs a header before the fields are set, so model can be null here;
     * later a new header gets the sorter's mouse handling.
     */
    public void setTableHeader(JTableHeader ta) {
        super.setTableHeader(ta);
        if (model != null) {
            model.addMouseListenerToHeaderInTable(this, ascendingIcon, descendingIcon, linkIcon);
        }
    }

    private static final Class numberClass = classForName("java.lang.Number");
    private static final Class objectClass = classForName("java.lang.Object");

    /**
     * Checks input class and determine whether it is a numeric class
     */
    private boolean isNumericClass(Class inClass) {
        // Walks up the superclass chain only, without interfaces; Integer finds Number and returns
        // true, String reaches Object and returns false, and null returns false.
        Class c = inClass;
        while (c != null && c != objectClass) {
            if (c == numberClass)
                return true;
            c = c.getSuperclass();
        }
        return false;
    }

    /**
     * column is a model index; returns false for an out-of-range index, for renderers that do not
     * extend DefaultTableCellRenderer, and for graphic renderers.
     */
    public boolean setHorizontalAlignment(int column, int alignment) {
        TableColumnModel columnModel = getColumnModel();
        int columnCount = model.getColumnCount();

        if (column < 0 || column >= columnCount)
            return false;

        // The renderer is found through the column's view position.
        TableCellRenderer r = columnModel.getColumn(convertColumnIndexToView(column)).getCellRenderer();

        if (!(r instanceof DefaultTableCellRenderer) || r instanceof GraphicalColumnCellRenderer)
            return false;

        ((DefaultTableCellRenderer)r).setHorizontalAlignment(alignment);

        // Set the alignment during load time, so entries in alignments hashtable are
        // existing columns

        alignments.remove(model.getColumnName(column));
        // Removing before putting moves the name to the end of the LinkedHashMap order; put alone
        // would keep its first position.
        alignments.put(model.getColumnName(column), new Integer(alignment));
        return true;
    }

    /**
     * Maps the name through the raw model to the sorter's visible index; a negative result, for
     * example for a column that is not visible, returns false.
     */
    public boolean setHorizontalAlignment(String colName, int alignment) {
        int modelColumn;
        int columnIndex;

        if (colName == null)
            return false;

        columnIndex = gtModel.getColumnIndex(colName);

        modelColumn = model.getColumnIndexInVisibleModel(columnIndex);

        if (modelColumn < 0)
            return false;

        return setHorizontalAlignment(modelColumn, alignment);
    }

    /**
     * Returns -1 for a column whose alignment was never set.
     */
    public int getHorizontalAlignment(String colName) {
        Object o = alignments.get(colName);
        if (o instanceof Number)
            return ((Number)o).intValue();
        return -1;
    }

    public String getHelpMenuActionCommand() {
        return helpMenuActionCommand;
    }

    /**
     * Turns the checked ClassNotFoundException into an error so it can be used in static field
     * initializers.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
