/*
 * A Swing table that wraps a GTableModel in a TableSorter, gives each column a header renderer and
 * a cell renderer chosen by its render mode and class, sizes columns to a pane width, and offers a
 * right-click popup for sorting, display mode, hiding and showing columns, copying, printing and
 * help. The constructor loads icons, builds the popup and then calls setModel, which creates the
 * sorter and runs setupTableView to install renderers and compute widths. processMouseEvent
 * records the clicked column in RMBColumn, and the menu handlers act on that column. tableChanged
 * rebuilds the view on header-row events, reapplies sorting and keeps an optional partner table
 * (otherGTable) on the same sort column and order.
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
import com.ralnoro.graphics.silk.util.table.HeaderTextPaneRenderer;
import com.ralnoro.graphics.silk.util.table.TableConstants;
import com.ralnoro.graphics.silk.util.table.TableMap;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.util.table.TableStyle;
import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.text.SASFormat;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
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

public class GTable extends JTable implements ActionListener, ItemListener

{
	private static final long serialVersionUID = 8818658225040841933L;

	/**
	 * Static, so every GTable shares it. setModel sets it to the sorter's row count, and
	 * tableChanged compares the current row count against it to decide whether to scroll to the
	 * last row.
	 */
	private static int actualRowCount = 0;

	/**
	 * Static and shared across instances. It holds the sorter's meta header column name, which the
	 * Hide command refuses to hide and the popup ignores.
	 */
	private static String metaHeaderString;

   /**
    * Selection is kept in model coordinates so it still points at the same data after a sort; -1
    * means nothing is selected.
    */
   private int              selectedModelRow, selectedModelColumn;

   private JApplet          applet = null;

   private TableSorter      model = null;

   private GTableModel      gtModel = null;

   private GTablePanel      gtPanel = null;

   private String[]         columnFormat;

   /**
    * The default link target passed to every GTableCellListener this table creates.
    */
   private String           target = new String("_blank");

   private String           name;

   /**
    * Maps a column name to an Integer render mode. setupTableView fills it only while it is null,
    * so modes chosen by the user survive a model reload as long as the column names match.
    */
   private Hashtable	      renderMode;

   private TableStyle       style;

   private int              paneWidth;

   /**
    * These three arrays are indexed by view column and filled by computeWidths. maxWidth is the
    * width setColumnWidths works from.
    */
   private int[]            headerWidth;

   private int[]            cellWidth;

   private int[]            maxWidth;

   /**
    * The sum of maxWidth over all columns. setColumnWidths compares it with the pane width to
    * choose between the fixed layout and the proportional layout.
    */
   private int              tableWidth = 0;

   /**
    * resizeColumns sets this to true and setColumnWidths sets columnsResized to true. tableChanged
    * recomputes widths only while the first is true and the second is false.
    */
   private boolean          resizeCalled = false;

   private boolean          columnsResized = false;

   private AboutFrame       aboutFrame = null;

   private SASIcon          sasIcon = null;

   /**
    * Upper bound on the computed cell width of String columns, so that one long text value cannot
    * widen its column past 200 pixels.
    */
   public int               maxComputedCellWidth = 200;

   public ImageIcon         ascendingIcon = null, 
				            descendingIcon = null, 
				            linkIcon = null;

   /**
    * Handles mouse clicks and motion on links. It is replaced, not reused, each time
    * addMouseListenerToTable runs.
    */
   protected GTableCellListener listener;

   /**
    * The partner table whose sort column and order tableChanged keeps in step with this one; it
    * also changes the behaviour of Show All and Copy as spreadsheet.
    */
   protected GTable         otherGTable = null;

   // Menus
   protected JPopupMenu     popMenu = new JPopupMenu();

   protected JMenu          printMenu = new JMenu();

   protected RadioMenu      sortMenu = new RadioMenu();

   protected RadioMenu      displayMenu = new RadioMenu();

   protected JMenu          helpMenu = new JMenu();
	
   /**
    * Created only when neither the filter nor the row header is on; stays null otherwise, and
    * processMouseEvent checks for that.
    */
   protected JCheckBoxMenuItem obsColumn = null;

   public boolean           showPopMenu = false;

   protected boolean        statistics = false;

   ResourceBundle resourceBundle;

   /*
    * make the keys follow the convention <file>.<name>.<reference>.<type>
    */
   String[]                 mainMenu = {
   "Popupmenu.Main.Spacer.txt",
   "Popupmenu.Main.Hide.txt",
   "Popupmenu.Main.ShowAll.txt",
   "Popupmenu.Main.Spacer.txt"
   };

   /**
    * Item i of sortMenu comes from entry i, and itemStateChanged maps items 0, 1 and 2 to
    * ascending, descending and data order, the same numbers setupSortMenuItems reads from the
    * sorter.
    */
   String[]                 sortMode = {
   "Popupmenu.Sort.Ascending.txt", "Popupmenu.Sort.Descending.txt", "Popupmenu.Sort.DataOrder.txt"
   };

   /**
    * itemStateChanged and setupDisplayMenuItems look these items up with
    * displayMenu.getItem(TableConstants.RENDERMODE_*), so this order has to match the values of
    * the text, graphics and funnel constants.
    */
   String[]                 displayMode = {
   "Popupmenu.Display.Text.txt", "Popupmenu.Display.Graphics.txt", "Popupmenu.Display.Funnel.txt"
   };

   String[]                 helpMode = {
   "Popupmenu.Help.AboutApplet.txt"
   };

   String[]                 printMode = {
   "Popupmenu.Print.ScreenView.txt","Popupmenu.Print.FitToPage.txt"
   };
   
   String                   about = new String("Popupmenu.Help.AboutApplet.txt");

   String                   spacer = new String("Popupmenu.View.Spacer.txt");

   String                   helpMenuActionCommand = "Popupmenu.Help.Menu.txt";

   // State variables

   static int               prevColumn = -1, 
	                        prevRow = -1;

   /**
    * Model index of the column under the last popup trigger, or -1 when the click was not over a
    * column. All popup actions apply to this column.
    */
   int                      RMBColumn = -1;
   
   Date date;

   public GTable(GTableModel gtm, TableStyle style, String name, boolean stats, boolean showPopMenu, int paneWidth, GTablePanel panel)
   {
		super();
		selectedModelRow = selectedModelColumn = -1;
		this.name = new String(name);
		this.showPopMenu = showPopMenu;
		this.statistics = stats;
		this.paneWidth = paneWidth;
		this.gtPanel = panel; // Needed to satisfy some CellRenderer constructors
		// Icons load first because setModel builds header renderers that are given these icons.
		loadIcons();
		this.style = style;
		if (showPopMenu)
		{
	    	// Needs a non-null panel, since menu setup asks gtPanel whether the filter and row
	    	// header are on.
	    	setupColumnHeaderMenu();
		}

		setTableRowHeight();
		// Calls the GTableModel overload below, which wraps the model in a sorter and builds the
		// column view.
		setModel(gtm);
		// ExcelAdapter is attached only when a display is available; in headless mode the table is
		// built without it.
		if (!GraphicsEnvironment.isHeadless())
			new ExcelAdapter(this);
   }

   public TableSorter getGTableModel()
   {
	  return model;
   }

   public void setSyncTable(GTable gt)
   {
	  otherGTable = gt;
   }

   public String getLink(int row, int column)
   {
	  return model.getLink(row, column);
   }

   public Color getCellItemColor(int row, int column, int item)
   {
		Color color;
		// When the observation-number column is shown it is column 0, and it always takes style
		// item color 2 instead of a per-cell color.
		if (model != null  && model.isObsNumberColumnVisible() && column == 0 && style != null)
	   	{
			color = style.getItemColor(2);
			return color;
	   	}
	    // A per-cell color from the sorter wins; the style's color for the given item index is
	    // used only when the cell has none.
	    color = model.getCellItemColor(row, column);
	    if (color == null)
	    {
	    	color = style.getItemColor(item);
	    }
	    return color;
   }

   public JPopupMenu getPopupMenu()
   {
	  return popMenu;
   }

   public int getRenderMode(int columnIndex)
   {
		// Modes are stored by column name. An index outside 0..columnCount-1, or a name with no
		// stored mode, yields text mode.
		int renderMode = TableConstants.RENDERMODE_TEXT;
		int columnCount = model.getColumnCount();
		if (columnIndex >= 0 && columnIndex < columnCount)
		{
		   Object o = this.renderMode.get(model.getColumnName(columnIndex));
		   if (o instanceof Number)
		   {
				Number num = (Number) o;
				renderMode = num.intValue();
		   }
		}
		return renderMode;
   }

   public int getTableWidth()
   {
	  return tableWidth;
   }

   public void setStyle(TableStyle st)
   {
	  style = st;
   }

   public TableStyle getStyle()
   {
	  return style;
   }

   /**
    * Two rows and columns are maintained for a table. One is the model row and column; another is the view
    * row and column. When sorting is enabled, the view row and column may differ from the model row and column.
    * The latter two are always needed to consistently access the data.
    * This method returns a view row given a model row.
    */
   public int getViewRowFromModel(int row)
   {
	  return model.getViewRowFromModel(row);
   }

   public int getModelRowFromView(int row)
   {
	  return model.getModelRowFromView(row);
   }

   public Point getSelectedCell(Point loc)
   {
	  // loc.x is left unchanged when no column has been selected (-1). The row is converted back
	  // to view order so a sort moves the reported cell with its data.
	  if (selectedModelColumn >= 0)
	  {
		 loc.x = convertColumnIndexToView(selectedModelColumn);
	  }
	  loc.y = model.getViewRowFromModel(selectedModelRow);
	  return loc;
   }

   
   public void setSelectedCell(Point cellIndex)
   {
	  // The inverse of getSelectedCell: view coordinates are stored as model coordinates, and x is
	  // ignored when negative.
	  selectedModelRow = model.getModelRowFromView(cellIndex.y);
	  if (cellIndex.x >= 0)
	  {
		 selectedModelColumn = convertColumnIndexToModel(cellIndex.x);
	  }
   }

   public void setModel(GTableModel gtm)
   {
		// This overloads JTable.setModel(TableModel) rather than overriding it. Passing the
		// current model again does nothing, so the sorter and renderers are not rebuilt.
		if (gtm == gtModel)
		{
			return;
		}

		gtModel = gtm;
		if (gtModel != null)
		{
			// The table listens to the raw model itself. tableChanged tells its events apart from
			// the sorter's by the event source.
			gtModel.addTableModelListener(this);
		}

		// Create a new table model and socket it to "this" jtable.
		model = new TableSorter(gtModel, name, statistics);
		TableMap map = (TableMap) model;
		metaHeaderString = map.getMetaHeaderString();
		actualRowCount = model.getRowCount();
		// JTable.setModel fires a header-row event (first row -1) into the tableChanged override,
		// which runs setupTableView as well. For that reason model must already be assigned at
		// this point.
		super.setModel(model);

		setupTableView();
		model.addMouseListenerToHeaderInTable(this, ascendingIcon, descendingIcon, linkIcon);
   }

   public void setAppletContext(JApplet app)
   {
		this.applet = app;
		
		// Update the mouse listener
		removeMouseListenerToTable(this);
		addMouseListenerToTable(this, this.applet, target);
		if (app != null)
		{
			// The context is passed on only for a non-null applet. With null, the new listener
			// simply gets no context or document base.
			model.setAppletContext(this.applet.getAppletContext(), this.applet.getDocumentBase(), target);
			gtModel.applet = this.applet;
		}
   }

   public void setTarget(String t)
   {
		// Changing the default target rebuilds the cell listener, because the target is fixed when
		// GTableCellListener is constructed.
		this.target = new String(t);
		removeMouseListenerToTable(this);
		addMouseListenerToTable(this, this.applet, target);
		if (applet != null)
		{
			model.setAppletContext(this.applet.getAppletContext(), this.applet.getDocumentBase(), target);
		}
   }

   public void setTarget(String columnName, String t)
   {
		if (t == null || columnName == null)
		{
		   return;
		}

		if (listener == null)
		{
		   // Makes sure a listener exists before the per-column target is stored on it.
		   setTarget(target); // Initializes context and other variables
		}

		// Set the target on the listener
		int index = gtModel.getColumnIndex(columnName);
		if (index < 0)
		{
		   return;
		}

		// The lookup goes through the model's index, so the name stored on the listener is the one
		// the model reports. An unknown column name returns silently.
		String cName = gtModel.getColumnName(index);
		listener.setTarget(cName, t);
   }

   public String getTarget(String columnName)
   {
		if (columnName == null || listener == null)
		{
		   return null;
		}

		return listener.getTarget(columnName);
   }

   /**
	* Switches to the system look and feel when requested.
	*/
   public void setNativeLookAndFeel(boolean set)
   {
	   // Failures are ignored. Swing applies a new look and feel only to components created or
	   // updated after this call.
	   if(set)
	   try {
		    UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {}
   }
   
   
   public void setColumnFormats(String[] formats)
   {
		if (formats == null)
		{
			return;
		}

		for (int i = 0; i < formats.length; i++)
		{
			columnFormat[i] = formats[i];
		}
   }

   public void setRenderMode(int viewModelIndex, int mode)
   {
		ColorInterface oldRamp = null;
		// Image columns keep their image renderer; a mode change is ignored for them.
		if (model.getColumnClass(viewModelIndex) == Image.class || model.getColumnClass(viewModelIndex) == ImageIcon.class)
		{
		   return;
		}

		TableColumnModel columnModel = getColumnModel();
		TableColumn viewColumn;
		int columnCount = model.getColumnCount();

		if (viewModelIndex >= 0 && viewModelIndex < columnCount)
		{
		   // The parameter is used as a model index. It is converted to a view index here and is
		   // used unconverted for every sorter lookup.
		   viewColumn = columnModel.getColumn(convertColumnIndexToView(viewModelIndex));
		   Class cellClass = model.getColumnClass(viewModelIndex);
		   boolean number = isNumericClass(cellClass); // numbers & dates
		   TableCellRenderer renderer = viewColumn.getCellRenderer();
		   if (renderer instanceof FormattedColumnCellRenderer)
		   {
		      FormattedColumnCellRenderer fRenderer = (FormattedColumnCellRenderer) renderer;
		      // The color ramp of the renderer being replaced is kept so that switching between
		      // text and graphics keeps the same coloring.
		      oldRamp = fRenderer.ramp;
		   }
		   else if (renderer instanceof GraphicalColumnCellRenderer)
		   {
		      GraphicalColumnCellRenderer gRenderer = (GraphicalColumnCellRenderer) renderer;
		      oldRamp = gRenderer.ramp;
		   }

			renderMode.put(model.getColumnName(viewModelIndex), new Integer(mode));
			// After the one column's entry changes, the whole per-column array of modes is rebuilt
			// from getRenderMode and sent to the model.
			int[] modes = new int[model.getColumnCount()];
			for (int i = 0; i < modes.length; i++)
			{
			   modes[i] = getRenderMode(i);
			}
			gtModel.setRenderModes(modes);

			if (mode == TableConstants.RENDERMODE_TEXT)
			{
			   FormattedColumnCellRenderer fCellRenderer = new FormattedColumnCellRenderer(cellClass, columnFormat[viewModelIndex], this);
			   fCellRenderer.setRamp(oldRamp);
			   viewColumn.setCellRenderer(fCellRenderer);
			}
			else // graphics
			{
			   // Graphics and funnel share one renderer class. Numeric columns get a renderer
			   // scaled by the column's min and max, and funnel is only a flag on it.
			   boolean funnel = (mode == TableConstants.RENDERMODE_FUNNEL);
			   if (number)
			   {
			      Object min = model.getColumnMinValue(viewModelIndex);
			      Object max = model.getColumnMaxValue(viewModelIndex);
			      GraphicalColumnCellRenderer cellRenderer = new GraphicalColumnCellRenderer(cellClass, min, max, this, funnel);
			      cellRenderer.setRamp(oldRamp);
			      viewColumn.setCellRenderer(cellRenderer);
			   }
			   else
			   {

			      // Non-numeric columns get the panel-aware graphical renderer. The old ramp is
			      // not carried over here.
			      GraphicalColumnCellRenderer cellRenderer = new GraphicalColumnCellRenderer(cellClass, this, gtPanel, true, false);
			      viewColumn.setCellRenderer(cellRenderer);
			   }
			}
		}
   }

   public void resizeColumns(int paneWidth)
   {
		// The new width is stored so later width recalculations in actionPerformed and
		// tableChanged use it.
		this.paneWidth = paneWidth;
		setColumnWidths(paneWidth);
		resizeCalled = true;
		invalidate();
		revalidate();
		repaint();
   }

   public void hideColumn(int columnIndex)
   {
		model.setHiddenColumn(columnIndex);
   }

   public void sortColumn(int columnIndex, boolean ascending)
   {
		// 0 means ascending and 1 descending, the same codes as items 0 and 1 of the sort menu. 2,
		// data order, is reachable only through the int overload.
		int sortOrder = (ascending ? 0 : 1);
		sortColumn(columnIndex, sortOrder);
   }

   public void sortColumn(int columnIndex, int sortOrder)
   {
		model.setColumnSortState(this, columnIndex, sortOrder);
   }

   public int getSortState(int index)
   {
		return model.getSortState(index);
   }

   private void loadIcons()
   {
		Image image;

		// First load the GIF files
		image = ResourceLoader.getImage(this, "icons/ascendingIcon.gif");
		if (image != null)
		{
		    ascendingIcon = new ImageIcon(image);
		}

	    image = ResourceLoader.getImage(this, "icons/descendingIcon.gif");
		if (image != null)
		{
		    descendingIcon = new ImageIcon(image);
		}

		image = ResourceLoader.getImage(this, "icons/linkIcon.gif");
		if (image != null)
		{
			linkIcon = new ImageIcon(image);
		}
	}

   private void setupTableView()
   {
		// The listener is created only once here; later context or target changes replace it
		// through setAppletContext and setTarget.
		if (listener == null)
		{
		   addMouseListenerToTable(this, applet, target);
		}

		TableColumnModel columnModel = getColumnModel();
		int columnCount = columnModel.getColumnCount();
		
		// Built only on the first setup, from the sorter's initial modes, so a reload keeps modes
		// the user picked.
		if (renderMode == null)
		{
		   renderMode = new Hashtable();
		   for (int i = 0; i < columnCount; i++)
		   {
				renderMode.put(model.getColumnName(i), new Integer(model.getRenderMode(i)));
		   }
		}

		// Initializes some column based characteristics which are used frequently 
		columnFormat = new String[columnCount];
		for (int i = 0; i < columnCount; i++)
		{
		   columnFormat[i] = model.getColumnFormat(i);
		}

		// Link definitions per column are given to each header renderer, which is expected to show
		// the link icon for linked columns.
		String[] link = new String[columnCount];
		if (model != null)
		{
		   for (int i = 0; i < columnCount; i++)
		   {
				link[i] = model.getColumnLink(i);
		   }
		}

		TableColumn viewColumn;
		for (int i = 0; i < columnCount; i++)
		{
		   Class cellClass = model.getColumnClass(i);
		   boolean cellWrap = model.getColumnWrap(i);
		   String cellFormat = columnFormat[i];
		   int cellRenderMode = getRenderMode(i);

		   // Fill the ColumnHeaderRenderer and set the style (color + attributes), format info
			boolean headerWrap = model.isHeaderWrapped();
			Object o;
			SILKHeaderRendererInterface silkHeader;
			// A wrapped header uses a text pane renderer tied to the panel, sorter and style.
			// Otherwise the plain column header renderer is used.
			if (headerWrap)
			{
				o = new HeaderTextPaneRenderer(ascendingIcon, descendingIcon, linkIcon, gtPanel, model, style); 
			}
			else
			{
				o = new ColumnHeaderRenderer(ascendingIcon, descendingIcon, linkIcon, this);
			}
			silkHeader = (SILKHeaderRendererInterface) o;
			silkHeader.setStyle(style);
			silkHeader.setLinks(link, columnCount);
			viewColumn = columnModel.getColumn(i);
			viewColumn.setHeaderRenderer((TableCellRenderer) silkHeader);
			if (silkHeader instanceof JComponent)
			{
				((JComponent)silkHeader).setToolTipText(model.getColumnDescription(i));
			}
			boolean number = isNumericClass(cellClass); // numbers & dates
			// Text mode picks the image renderer for Image or ImageIcon columns, a wrapping text
			// area for String columns flagged to wrap, and the formatted renderer for everything
			// else.
			if (cellRenderMode == TableConstants.RENDERMODE_TEXT)
			{
				if (cellClass == Image.class || cellClass == ImageIcon.class)
				{
				   ImageColumnCellRenderer iCellRenderer = new ImageColumnCellRenderer(cellClass, cellFormat, this);
				   viewColumn.setCellRenderer(iCellRenderer);
				}
				else
				{
					if (cellClass == String.class && cellWrap)
					{
						TextAreaRenderer textRenderer = new TextAreaRenderer(cellClass, cellFormat, this, gtPanel);
						viewColumn.setCellRenderer(textRenderer);
					}
					else
					{
						FormattedColumnCellRenderer fCellRenderer = new FormattedColumnCellRenderer(cellClass, cellFormat, this);
						viewColumn.setCellRenderer(fCellRenderer);
					}
				}
			}
			else if (cellRenderMode == TableConstants.RENDERMODE_IMAGE || cellRenderMode == TableConstants.RENDERMODE_IMAGEICON)
			{

				ImageColumnCellRenderer iCellRenderer = new ImageColumnCellRenderer(cellClass, cellFormat, this);
				viewColumn.setCellRenderer(iCellRenderer);

			}
			else
			{
				// Graphics and funnel modes follow the same rules as in setRenderMode, but without
				// a previous ramp.
				boolean funnel = (cellRenderMode == TableConstants.RENDERMODE_FUNNEL);
				if (number)
				{
					Object min = model.getColumnMinValue(i);
					Object max = model.getColumnMaxValue(i);
					GraphicalColumnCellRenderer cellRenderer = new GraphicalColumnCellRenderer(cellClass, min, max, this, funnel);
					viewColumn.setCellRenderer(cellRenderer);
				}
				else
				{

					GraphicalColumnCellRenderer cellRenderer = new GraphicalColumnCellRenderer(cellClass, this, gtPanel, true, false);
					viewColumn.setCellRenderer(cellRenderer);
				}
			}
		}

		// Widths are measured after the renderers are installed, because the header and cell
		// widths are read from those renderers. A pane width of 0 makes setColumnWidths take its
		// first branch, so each column gets its natural maxWidth until resizeColumns supplies a
		// real width.
		computeWidths();
		setColumnWidths(0);


		// Set the alignment for columns whose alignment had been set previously.
		if (alignments.size() > 0)
		{
		   // New renderers have default alignment, so alignments stored by column name are applied
		   // again; columns whose names are no longer present are skipped.
		   for (int i = 0; i < model.getColumnCount(); i++)
		   {
				Object o = alignments.get(model.getColumnName(i));
				if (o instanceof Number)
				{
				   Number num = (Number) o;
				   int align = num.intValue();
				   this.setHorizontalAlignment(i, align);
				}
		   }
		}
		// Ramps saved with setColorRamp are pushed to the panel again after every rebuild, keyed
		// by the same column object they were stored under.
		Enumeration e = colorRamps.keys();
		while (e.hasMoreElements())
		{
		   Object col = e.nextElement();
		   Object o = colorRamps.get(col);
		   if (o instanceof ColorInterface)
		   {
			   gtPanel.setColorRamp(col, (ColorInterface) o);
		   }
		}
   }

   private void setupColumnHeaderMenu()
   {
		String str;
		JCheckBoxMenuItem cmi;
		JMenuItem mi;
		// GRS falls back to the given default text for any key the bundle lacks, so the menu can
		// still be built.
		resourceBundle = ResourceBundle.getBundle("com.ralnoro.graphics.silk.graphtable.GTable");

		// Sort Menu
		str = GRS(resourceBundle, "Popupmenu.Main.Sort.txt", "Default:Sort");
		sortMenu.setText(str);
		for (int i = 0; i < sortMode.length; i++)
		{
		   str = GRS(resourceBundle, sortMode[i], "Default:Sort");
		   // Sort and display entries are check boxes that report through itemStateChanged; print,
		   // help and copy entries are plain items that report through actionPerformed.
		   cmi = new JCheckBoxMenuItem(str);
		   cmi.setActionCommand(sortMode[i]);
		   cmi.addItemListener(this);
		   sortMenu.add(cmi);
		}

		// Print Menu
		str = GRS(resourceBundle, "Popupmenu.Main.Print.txt", "Default:Print");
		printMenu.setText(str);
		for (int i = 0; i < printMode.length; i++)
		{
		   str = GRS(resourceBundle, printMode[i], "Default:Print");
		   mi = new JMenuItem(str);
		   mi.setActionCommand(printMode[i]);
		   mi.addActionListener(this);
		   printMenu.add(mi);
		}
		

		// View Menu
		str = GRS(resourceBundle, "Popupmenu.Main.Display.txt", "Default:View");
		displayMenu.setText(str);
		for (int i = 0; i < displayMode.length; i++)
		{
		   str = GRS(resourceBundle, displayMode[i], "Default");
		   cmi = new JCheckBoxMenuItem(str, false);
		   cmi.setActionCommand(displayMode[i]);
		   cmi.addItemListener(this);
		   displayMenu.add(cmi);
		}

		// Help Menu
		str = GRS(resourceBundle, "Popupmenu.Main.Help.txt", "Default:Help");
		helpMenu.setText(str);
		helpMenu.setActionCommand(helpMenuActionCommand);
		for (int i = 0; i < helpMode.length; i++)
		{
		   str = GRS(resourceBundle, helpMode[i], "Default");
		   mi = new JMenuItem(str);
		   mi.setActionCommand(helpMode[i]);
		   mi.addActionListener(this);
		   helpMenu.add(mi);
		}

		// Copy Submenu
		JMenu copy = new JMenu(GRS(resourceBundle, "Popupmenu.Main.Copy.txt", "Copy"));
		
		JMenuItem image = new JMenuItem(GRS(resourceBundle, "Popumenu.Copy.Image.txt", "Image"));
		image.setActionCommand("Copy.Image");
		image.addActionListener(this);
		copy.add(image);
		
		JMenuItem excel = new JMenuItem(GRS(resourceBundle, "PopupMenu.Copy.Excel.txt", "As Spreadsheet..."));
		excel.setActionCommand("Copy.Excel");
		excel.addActionListener(this);
		copy.add(excel);
			
		
		
		// Main Menu
		popMenu.setLabel("GTable");
		popMenu.add(sortMenu);
		popMenu.add(displayMenu);
	    /*
    	 * Suppressed when the filter or the row header is active.
    	 */
	    if(!gtPanel.isFilterOn() && !gtPanel.isRowHeaderOn()){
		    obsColumn = new JCheckBoxMenuItem(GRS(resourceBundle, "Popupmenu.Main.ObsNumberColumn.txt","Show Obs # Column"));
		    obsColumn.setSelected(gtPanel.isObsNumberColumnVisible());
		    obsColumn.setActionCommand("obsColumn");
		    obsColumn.addItemListener(this);
		    popMenu.addSeparator();
		    popMenu.add(obsColumn);
	    }
        for (int i = 0; i < mainMenu.length; i++)
        {
            // Entries equal to the spacer key become separators. The others become items whose
            // action command is their key, which actionPerformed compares against mainMenu[1] and
            // mainMenu[2].
            if (mainMenu[i].compareTo("Popupmenu.Main.Spacer.txt") == 0)
            {
                popMenu.addSeparator();
            }
            else
            {
                str = GRS(resourceBundle, mainMenu[i], "Default");
                mi = new JMenuItem(str);
                mi.setActionCommand(mainMenu[i]);
                mi.addActionListener(this);
                if (i != 4 && i != 6) {
                    popMenu.add(mi);
                }
            }
        }		

        // Now insert "Copy" after "Hide" and "Show All..."
        popMenu.add(copy);
        popMenu.add(printMenu);
        
        // In test mode an extra Save As XML item is added, with text from a separate menu bundle.
        if (SILKGlobal.isTestMode()){
     	   popMenu.addSeparator();
            ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.menus.silk_menus_NLS");
     	   JMenuItem saveAsXML = new JMenuItem( ResourceLoader.getResourceString(rb, "Popup.Save_As_XML.txt", "Save As XML..."));
     	   saveAsXML.setActionCommand("DEBUG__SAVE_AS_XML");
     	   
     	   popMenu.add(saveAsXML);
        }
        // The popup is added as a child of the table; processMouseEvent shows it at the click
        // point.
        add(popMenu);
   }

   public void computeWidths()
   {
		TableColumnModel columnModel = getColumnModel();
		int columnCount = columnModel.getColumnCount();
		headerWidth = new int[columnCount];
		cellWidth = new int[columnCount];
		maxWidth = new int[columnCount];

		tableWidth = 0;
		for (int i = 0; i < columnCount; i++)
		{
		   int width;
		   TableColumn viewColumn = columnModel.getColumn(i);
		   int modelColumnIndex = viewColumn.getModelIndex();
		   // The header and cell widths are taken from the installed renderers' preferred sizes,
		   // so the renderers must already be set on the columns.
		   headerWidth[i] = getColumnHeaderWidth(viewColumn);
		   cellWidth[i] = getColumnCellWidth(viewColumn);

		   if (model.getColumnClass(modelColumnIndex) == String.class)
		   {
		      // Example: a String column whose widest cell is 340 pixels is capped at 200. A
		      // header of 180 pixels plus the 20-pixel allowance gives maxWidth 200.
		      cellWidth[i] = Math.min(cellWidth[i], maxComputedCellWidth);
		   }

		   maxWidth[i] = (cellWidth[i] > headerWidth[i]) ? cellWidth[i] : headerWidth[i];

		   width = model.getColumnWidth(i);
		   // A non-negative width from the sorter overrides the measured one. For example, 90
		   // replaces a measured 155 and marks the column as fixed for setColumnWidths.
		   if (width >= 0)
		   {
		      maxWidth[i] = width;
		   }
		   tableWidth += maxWidth[i];
		}
   }

   /**
	* maxWidth[] is already computed upon entering this method. See public void computeWidths().
	* If the table is wider than paneWidth, every column gets its maxWidth as min and preferred width,
	* and columns with a width from the meta dataset also get it as max width. Otherwise the columns
	* without a width from the meta dataset are resized proportionately to fill paneWidth.
	*/
   private void setColumnWidths(int paneWidth)
   {
		if (model == null)
		{
		   return;
		}
		columnsResized = true;

		TableColumnModel columnModel = getColumnModel();
		int columnCount = columnModel.getColumnCount();

		// When the table is wider than the pane, columns keep their natural widths and the table
		// scrolls; fixed-width columns are also capped at that width.
		if (tableWidth > paneWidth)
		{
		   for (int i = 0; i < columnCount; i++)
		   {
				TableColumn viewColumn = columnModel.getColumn(i);
				viewColumn.setMinWidth(maxWidth[i]);
				viewColumn.setPreferredWidth(maxWidth[i]);

				if (model.getColumnWidth(i) >= 0)
				{
				   viewColumn.setMaxWidth(maxWidth[i]);
				}
		   }
		   sizeColumnsToFit(0);
		}
		else if (tableWidth <= paneWidth)
		{
		   int resizableColumnsWidth = 0;
		   int nonResizableColumnsWidth = 0;
		   double factor = 1.0f;
		   int totalWidth = 0;
		   int numResizableColumns = 0;
		   int[] colIndex = new int[columnCount];

		   for (int i = 0; i < columnCount; i++)
		   {
				// A negative width from the sorter marks a column that may be stretched; columns
				// with a given width keep it.
				if (model.getColumnWidth(i) < 0) // i.e., meta dataset size undefined
				{
				   resizableColumnsWidth += maxWidth[i];
				   colIndex[numResizableColumns] = i;
				   numResizableColumns++;
				}
				else
				{
				   nonResizableColumnsWidth += maxWidth[i];
				}
		   }

		   // Resize resizable columns proportionately.
		   if (numResizableColumns > 0)
		   {
				// Example with pane width 500, one fixed column of 100 and stretchable columns of
				// 150 and 50: the factor is (500-100-1)/200 = 1.995. The first stretchable column
				// becomes (int)(1.995*150) = 299, bringing the total to 399.
				factor = ((double) (paneWidth - nonResizableColumnsWidth - 1)) / (double) resizableColumnsWidth;
				totalWidth = nonResizableColumnsWidth;
				int newWidth, index;
				for (int i = 0; i < numResizableColumns - 1; i++)
				{
				   index = colIndex[i];
				   TableColumn viewColumn = columnModel.getColumn(index);
				   newWidth = (int) (factor * maxWidth[index]);
				   viewColumn.setMinWidth(newWidth);
				   viewColumn.setWidth(newWidth);
				   totalWidth += newWidth;
				   sizeColumnsToFit(index);
				}

				// Set the right edge of the table at paneWidth-1 so that there is always visible
				// a shadow on the right of the table panel
				index = colIndex[numResizableColumns - 1];
				TableColumn viewColumn = columnModel.getColumn(index);
				// The last stretchable column takes the remainder, so rounding in the earlier
				// columns is absorbed. In the example this is (500-1)-399-1 = 99, for a total of
				// 498.
				newWidth = (paneWidth - 1) - totalWidth - 1;
				viewColumn.setMinWidth(newWidth);
				viewColumn.setWidth(newWidth);
				totalWidth += newWidth;
				sizeColumnsToFit(index);
		   }
		}
		// With auto-resize off, the widths set above are kept, and the table does not stretch them
		// when its own width changes.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   }

   private int getColumnHeaderWidth(TableColumn viewColumn)
   {
		int IconSize = 20;
		TableCellRenderer headerRenderer = viewColumn.getHeaderRenderer();
		// Row 0 and column 0 are passed only as the renderer's position arguments. The 20 pixels
		// added afterwards leave room beside the header text.
		Component comp = headerRenderer.getTableCellRendererComponent(this, viewColumn.getHeaderValue(), false, false, 0, 0);
		int headerWidth = comp.getPreferredSize().width;
		return headerWidth + IconSize;
   }

   /**
    * Compute the maximum of all widths for the cells of the column.
    */
   private int getColumnCellWidth(TableColumn viewColumn)
   {
		int maxCellWidth = -1;
		int delta = 5;
		int rowCount = model.getRowCount();
		int modelColumnIndex = viewColumn.getModelIndex();
		TableCellRenderer cellRenderer = viewColumn.getCellRenderer();
		int cellW;

		// Every row is rendered here, unlike the sampled row heights. An empty table yields -1 + 5
		// = 4.
		for (int i = 0; i < rowCount; i++)
		{
		   Component comp = 
		   cellRenderer.getTableCellRendererComponent(this, model.getValueAt(i, modelColumnIndex), false, false, i, modelColumnIndex);
		   cellW = comp.getPreferredSize().width;
		   maxCellWidth = (cellW > maxCellWidth) ? cellW : maxCellWidth;
		}
		return maxCellWidth + delta;
   }

   /**
	* Sets the row height to the tallest cell found over all columns; getMaxRowHeight samples
	* at most about a hundred rows per column.
	*/
   private void setTableRowHeight()
   {
		TableColumnModel columnModel = getColumnModel();
		int columnCount = columnModel.getColumnCount();
		// Starts from the current row height, so this can only raise it, never lower it.
		int maxH = getRowHeight();
		int h;

		for (int i = 0; i < columnCount; i++)
		{
			TableColumn tableColumn = columnModel.getColumn(i);
			h = getMaxRowHeight(tableColumn);
			maxH = Math.max(maxH, h);
		}
		
		setRowHeight(maxH);
   }
   
   private int getMaxRowHeight(TableColumn tableColumn)
   {
		int c = tableColumn.getModelIndex();
		int h = 0, maxH = 0;
		int rowCount = getRowCount();
		// Sampling stride: with 250 rows the stride is 2, so rows 0, 2, ..., 248 are measured (125
		// rows); with 1050 rows the stride is 10 (105 rows); below 100 rows every row is measured.
		int incr = (rowCount < 100) ? 1 : (rowCount/100);
	
		for (int i = 0; i < rowCount; i+=incr)
		{
			TableCellRenderer cellRenderer = getCellRenderer(i, c);
			Component comp = cellRenderer.getTableCellRendererComponent(this, getValueAt(i, c), false, false, i, c);
			h = comp.getPreferredSize().height;
			maxH = (h > maxH) ? h : maxH;
		}
		return maxH;
   }

   public void addMouseListenerToTable(GTable table, JApplet app, String target)
   {
		AppletContext context = null;
		URL docBase = null;
		if (app != null)
		{
		   context = app.getAppletContext();
		   docBase = app.getDocumentBase();
		}
		// Overwrites the field without detaching the previous listener. Callers that already have
		// one call removeMouseListenerToTable first.
		listener = new GTableCellListener(table, docBase, context, target);

		table.addMouseListener(listener);
		table.addMouseMotionListener(listener);
   }

   public void removeMouseListenerToTable(GTable table)
   {
		if (listener != null)
		{
		   table.removeMouseListener(listener);
		   table.removeMouseMotionListener(listener);
		}
   }

   public void actionPerformed(ActionEvent e)
   {

		String command = e.getActionCommand();
		// Main Menu
		if (command.equals(mainMenu[1]))
		{
		    // Hide acts on the column under the last right-click and never hides the meta header
		    // column. Widths are redistributed afterwards to fill the pane.
		    if (!model.getColumnName(RMBColumn).equals(metaHeaderString))
		    {
				model.setHiddenColumn(RMBColumn);
				setColumnWidths(paneWidth);
		    }
		}
		else if (command.equals(mainMenu[2]))
		{
		    model.showAllColumns();
		    if (otherGTable != null)
		    { // i.e., a link column is showing
			// When a partner table exists, column 0 is hidden again right after Show All, so it
			// stays out of view.
			int unwanted = 0;
			model.setHiddenColumn(unwanted);
		    }
		    setColumnWidths(paneWidth);
		}
		else if (command.equals(printMode[0]))
		{
			// 0 and 1 follow the order of printMode, screen view and fit to page.
			this.gtPanel.printPanel(0);
		}
		else if (command.equals(printMode[1]))
		{
			this.gtPanel.printPanel(1);
		}
		// Help Menu
		else if (command.equals(helpMode[0]))
		{
		    String title = GRS(resourceBundle, "AboutDialog.TitleText.txt", "GTable");
		    String version = GRS(resourceBundle, "AboutDialog.VersionText.txt", "GTable");
		    // The About frame is built on first use and then reused. This branch returns before
		    // the repaint below, since the table itself has not changed.
		    if (aboutFrame == null)
		    {
			if (sasIcon == null)
			{
			    sasIcon = new SASIcon(this);
			}
			aboutFrame = new AboutFrame(resourceBundle, sasIcon, title, version, false);
		    }
		    aboutFrame.setSize(460, 300);
		    aboutFrame.setVisible(true);
		    aboutFrame.toFront();
			return;
		}
		else if(command.equals("Copy.Image"))
		{
			CopyToClipboard.toClipboard(this.gtPanel);
		}
		else if(command.equals("Copy.Excel"))
		{
			TableSorter otherGTableSorter = null;
			GTableModel otherGTableModel = null;
			ListSelectionModel otherGTableSelectionModel = null;
		
			// When a partner table exists, its sorter, model and selection go into the copy filter
			// with this table's, so the copy covers both.
			if(this.otherGTable != null)
			{
				otherGTableSorter = this.otherGTable.model;
				otherGTableModel = this.otherGTable.gtModel;
				otherGTableSelectionModel = this.otherGTable.getSelectionModel();
			}
			
			String title = GRS(resourceBundle, "GTable.Copy.Excel.dialog.title.txt", "Copy as spreadsheet");
			
			CopyOptionsDialog.showCopyDialog(
					new GTableAggregatedDataFilter(
							this.model, 
							this.gtModel, 
							this.getSelectionModel(), 
							otherGTableSorter, 
							otherGTableModel, 
							otherGTableSelectionModel),
					null,
					title);
		}
		this.repaint();
   }

   public void itemStateChanged(ItemEvent e)
   {
		JCheckBoxMenuItem cmi;
		// Converts the right-clicked column to the model's full index; the meta column count is
		// added below to match the numbering the panel sorts by.
		int fullModelIndex = model.getColumnIndexInModel(RMBColumn);
		Object item = e.getItem();
		int eventType = e.getStateChange();

		if (item instanceof JCheckBoxMenuItem)
		{
		   // Display
		   cmi = (JCheckBoxMenuItem) item;
		   String command = cmi.getActionCommand();
		   // Only selections start a display or sort change; deselection events from the check
		   // boxes are ignored.
		   if (eventType == ItemEvent.SELECTED)
		   {
				if (command.equalsIgnoreCase(((JCheckBoxMenuItem) displayMenu.getItem(TableConstants.RENDERMODE_TEXT)).getActionCommand()))
				{
				   setRenderMode(RMBColumn, TableConstants.RENDERMODE_TEXT);
				}
				else if (command.equalsIgnoreCase(((JCheckBoxMenuItem) displayMenu.getItem(TableConstants.RENDERMODE_GRAPHICS)).getActionCommand()))
				{
				   setRenderMode(RMBColumn, TableConstants.RENDERMODE_GRAPHICS);
				}
				else if (command.equalsIgnoreCase(((JCheckBoxMenuItem) displayMenu.getItem(TableConstants.RENDERMODE_FUNNEL)).getActionCommand()))
				{
				   setRenderMode(RMBColumn, TableConstants.RENDERMODE_FUNNEL);
				}
				// Sort
				else if (command.equalsIgnoreCase(((JCheckBoxMenuItem) sortMenu.getItem(0)).getActionCommand()))
				{
				   gtPanel.sortColumn(fullModelIndex + model.getMetaColumnCount(), true);
				}
				else if (command.equalsIgnoreCase(((JCheckBoxMenuItem) sortMenu.getItem(1)).getActionCommand()))
				{
				   gtPanel.sortColumn(fullModelIndex + model.getMetaColumnCount(), false);
				}
				else if (command.equalsIgnoreCase(((JCheckBoxMenuItem) sortMenu.getItem(2)).getActionCommand()))
				{
				   gtPanel.sortColumn(fullModelIndex + model.getMetaColumnCount(), 2);
				}

				// The listener is detached while selectItem updates the other items, so those
				// state changes don't come back into this handler.
				cmi.removeItemListener(this);
				displayMenu.selectItem(cmi);
				cmi.addItemListener(this);
		   }
		   
		   // The observation-number toggle is handled for both selection and deselection, using
		   // the item's current checked state.
		   if (command.equalsIgnoreCase("obsColumn"))
		   {
			   JCheckBoxMenuItem obsNumberItem = (JCheckBoxMenuItem) item;
			   gtPanel.setObsNumberColumnVisible(obsNumberItem.isSelected());
		   }
			repaint();
		}
   }

   public void processMouseEvent(MouseEvent e)   
   {    	
		TableColumnModel columnModel = getColumnModel();
		// The column is found from the click position before the event is passed on, and the value
		// is used only if this event is a popup trigger.
		int viewColumnIndex = columnModel.getColumnIndexAtX(e.getX());
		super.processMouseEvent(e);
		if (e.isPopupTrigger())
		{
			// RMBColumn changes only on a popup trigger. Other clicks keep the previous column,
			// and the checks below run against it.
			if (viewColumnIndex >= 0)
			{
				RMBColumn = convertColumnIndexToModel(viewColumnIndex);
			}
			else
			{
				RMBColumn = -1;
			}
		}
	    
		if(obsColumn != null)
		{
			// The toggle is set to the panel's state without firing itemStateChanged, because the
			// listener is removed around setSelected.
			obsColumn.removeItemListener(this);
			obsColumn.setSelected(gtPanel.isObsNumberColumnVisible());
			obsColumn.addItemListener(this);
		}
		
		Class columnClass = model.getColumnClass(RMBColumn);
		// When the sorter reports no class for the column, it is treated as if no column was hit.
		if (columnClass == null)
		{
			RMBColumn = -1;
		}
		// No menu is prepared or shown for the meta header column or the observation-number
		// column.
		if (RMBColumn < 0 || model.getColumnName(RMBColumn).equals(metaHeaderString) || model.getColumnName(RMBColumn).equals(TableSorter.OBS_HEADER))
		{
			return;
		}

		displayMenu.setEnabled(true);
		sortMenu.setEnabled(true);
		setupDisplayMenuItems(RMBColumn);
		setupSortMenuItems(RMBColumn);

		boolean number = isNumericClass(columnClass);

		// Funnel is offered only for Number columns; image columns also get no sort menu.
		if (number)
		{
			displayMenu.getItem(TableConstants.RENDERMODE_FUNNEL).setEnabled(true);
		}
		else
		{
			displayMenu.getItem(TableConstants.RENDERMODE_FUNNEL).setEnabled(false);
		}

		if (columnClass == Image.class || columnClass == ImageIcon.class)
		{
			sortMenu.setEnabled(false);
		}

	
		// Menus are updated on every click, but the popup appears only on a trigger and only when
		// showPopMenu is set. The cell listener is told so it can treat the click as a popup
		// click.
		if (e.isPopupTrigger() && showPopMenu)
		{
			popMenu.show(this, e.getX(), e.getY());
		    if(listener != null)
			listener.isPopupEvent(true);
		}
    }


   public void tableChanged(TableModelEvent e)
   {
		// Data changes reported by the raw model only revalidate the layout. Events from any other
		// source, usually the sorter, are passed on to the raw model.
		if (e.getSource() == gtModel && gtModel.hasDataChanged())
		{
		   revalidate();
		   return;
		}
		else if (gtModel != null && e.getSource() != gtModel)
		{
		   gtModel.tableChanged(e);
		}


		int columnIndex, otherColumnIndex;
		boolean ascending;
		int dataOrder, otherDataOrder;
		int currentRowCount = getRowCount();
		super.tableChanged(e);
		invalidate();

		if (model != null)
		{
		    columnIndex = model.getSortColumnIndex();
		    ascending = model.getAscending();
		    dataOrder = model.getSortOrder();
		    
		    // A first row of -1 is the header-row event JTable uses for structure changes, so
		    // renderers and widths are rebuilt.
		    if(e.getFirstRow() == -1)	// The table has been designated to be reloaded
		    setupTableView();

		    // When the row count differs from the count saved in setModel, the view scrolls to the
		    // last row.
		    if (currentRowCount != actualRowCount )
		    {
		    	scrollRectToVisible(getCellRect(currentRowCount - 1, 0, true));
		    }

		    setTableRowHeight();
		    
		    // Widths are recomputed only after resizeColumns has supplied a pane width, and only
		    // while setColumnWidths has not yet run.
		    if (resizeCalled && !columnsResized)
		    {		   
				computeWidths();
				setColumnWidths(paneWidth);
		    }

		    if (otherGTable != null)
		    {
			    TableSorter sorter = otherGTable.getGTableModel();
			    otherColumnIndex = sorter.getSortColumnIndex();
			    otherDataOrder = sorter.getSortOrder();
			    // The partner table is re-sorted only when its sort column or order differs from
			    // this one. This keeps the two tables from triggering each other without end.
			    if (columnIndex != otherColumnIndex || dataOrder != otherDataOrder)
			    {
					sorter.sortByColumn(otherGTable, columnIndex, ascending, true);
			    }
		    }
			// The sort is applied again so the view order matches the sorter's state after the
			// change.
			model.sortByColumn(this, columnIndex, ascending, false);
		    model.addMouseListenerToHeaderInTable(this, ascendingIcon, descendingIcon, linkIcon);
		}
   }

   public String GRS(ResourceBundle rb, String name, String defStrg)
   {
		String s = null;
		// A null key, a null bundle or a missing key all fall back to defStrg. A
		// MissingResourceException is caught, not propagated.
		if (name == null)
		{
		   return defStrg;
		}

		try
		{
		   if (rb != null)
		   {
		       s = rb.getString(name);
		   }
		}
		catch (MissingResourceException e)
		{
		   s = null;
		}

		if (s == null)
		{
		   s = defStrg;
		}
		return s;
   }

   private void setupDisplayMenuItems(int rmbColumn)
   {

		int renderMode = getRenderMode(rmbColumn);
		JCheckBoxMenuItem cmi;
		// Any mode other than text or graphics, image modes included, selects the funnel item.
		if (renderMode == TableConstants.RENDERMODE_TEXT)
		{
		   cmi = (JCheckBoxMenuItem) displayMenu.getItem(TableConstants.RENDERMODE_TEXT);
		}
		else if (renderMode == TableConstants.RENDERMODE_GRAPHICS)
		{
		   cmi = (JCheckBoxMenuItem) displayMenu.getItem(TableConstants.RENDERMODE_GRAPHICS);
		}
		else
		{
		   cmi = (JCheckBoxMenuItem) displayMenu.getItem(TableConstants.RENDERMODE_FUNNEL);
		}

		if (cmi != null)
		{
		   cmi.removeItemListener(this);
		   cmi.setState(true);
		   displayMenu.selectItem(cmi);
		   // Updated with the listener detached, so showing the current mode does not trigger
		   // setRenderMode.
		   cmi.addItemListener(this);
		}
   }

   private void setupSortMenuItems(int rmbColumn)
   {
	   	int sortCol = model.getSortColumnIndex();
	   	int sortOrder = model.getSortOrder();
	   	// Uses the same full index as itemStateChanged, so it compares correctly with the sorter's
	   	// sort column index.
	   	int fullModelIndex = model.getColumnIndexInModel(rmbColumn) + model.getMetaColumnCount();
	    
	   	if (sortCol == fullModelIndex)
	   	{
	   		JCheckBoxMenuItem cmi;
	    		
	    	switch (sortOrder)
	    	{
	        	case 0: // ascending
	        		cmi = (JCheckBoxMenuItem) sortMenu.getItem(0);
	        		break;
	        	case 1: // descending
	        		cmi = (JCheckBoxMenuItem) sortMenu.getItem(1);
	        		break;
	        	default: // data order
	        		cmi = (JCheckBoxMenuItem) sortMenu.getItem(2);
	    	}
	    		
	    	if (cmi != null)
	    	{
	    		cmi.removeItemListener(this);
	    		cmi.setState(true);
	    		sortMenu.selectItem(cmi);
	    		cmi.addItemListener(this);
	    	}
	   	}
	   	else
	   	{
	   		// When a different column is sorted, no sort item is checked for this one.
	   		sortMenu.clearAll();
	   	}
   }

   public void setTableHeader(JTableHeader tableHeader)
   {
	   // The sorter's header mouse listener is attached again to the new header, so sorting by
	   // header click keeps working.
	   super.setTableHeader(tableHeader);
	   if (model != null)
	   {
		   model.addMouseListenerToHeaderInTable(this, ascendingIcon, descendingIcon, linkIcon);
	   }
   }

   private boolean isNumericClass(Class cellClass)
   {
		Class cc = cellClass;
	
		// Walks the superclass chain: Integer reaches Number and returns true, while String
		// reaches Object and returns false.
		while (cc != null && cc != Object.class)
		{
	    	if (cc == Number.class)
	    	{
	    		return true;
	    	}
	    		cc = cc.getSuperclass();
		}

		return false;
   }

   /**
    * Maps a column name to an Integer alignment in insertion order. setupTableView replays it
    * after renderers are rebuilt.
    */
   private LinkedHashMap alignments = new LinkedHashMap();

   public boolean setHorizontalAlignment(int modelColumnIndex, int alignment)
   {

		TableColumnModel columnModel = getColumnModel();
		int columnCount = model.getColumnCount();

		if (modelColumnIndex < 0 || modelColumnIndex >= columnCount)
		{
		   return false;
		}

		int viewColumnIndex = convertColumnIndexToView(modelColumnIndex);

		TableColumn viewColumn = columnModel.getColumn(viewColumnIndex);
		TableCellRenderer renderer = viewColumn.getCellRenderer();
		// Only non-graphical renderers that extend DefaultTableCellRenderer accept alignment; the
		// call returns false for any other renderer.
		if (renderer instanceof DefaultTableCellRenderer)
		{
		    if (!(renderer instanceof GraphicalColumnCellRenderer))
		    {
		   	((DefaultTableCellRenderer) renderer).setHorizontalAlignment(alignment);
		   	// Removing the name before putting it moves it to the end of the LinkedHashMap's
		   	// order, so the latest setting is replayed last.
		   	alignments.remove(model.getColumnName(modelColumnIndex));
		   	alignments.put(model.getColumnName(modelColumnIndex), new Integer(alignment));
		   	return true;
		    }
		}
		return false;
   }

   public boolean setHorizontalAlignment(String colName, int alignment)
   {
		if (colName == null)
		{
		   return false;
		}
		// The name is resolved to a full model index and then to its index among visible columns.
		// A hidden or unknown column returns false.
		int index = model.getColumnIndexInVisibleModel(gtModel.getColumnIndex(colName));
		if (index < 0)
		{
		   return false;
		}

		return setHorizontalAlignment(index, alignment);
   }

   public int getHorizontalAlignment(String colName)
   {
		Object o = alignments.get(colName);
		if (o instanceof Number)
		{
		    Number num = (Number) o;
		    return num.intValue();
		}
		// -1 means no alignment has been stored for that name.
		return -1;
   }

   public String getHelpMenuActionCommand()
   {
	   return helpMenuActionCommand;
   }

   String getFormattedValue(Object value, int row, int column)
   {
	    boolean isTextColumn = gtModel.isNumericVariable(model.getColumnIndexInModel(column)) ? false : true;
		final String replacementForMissingString = "   ";
		final String replacementForMissingNumber = " . ";

		// Missing values: a null text value or a blank string becomes three spaces, and a null
		// numeric value or a NaN becomes " . ".
		if ((isTextColumn && value == null) || (value instanceof String && ((String) value).trim().length() == 0))
		{
		   return replacementForMissingString;
		}
		else if ((!isTextColumn && value == null) || (value instanceof Number && Double.isNaN(((Number) value).doubleValue())))
		{
		   return replacementForMissingNumber;
		}

		boolean nRow = false;
		SASFormat format = null;
		// The format is looked up by column name through the model, not by view index.
		Object o = gtModel.getFormat(gtModel.getColumnName(model.getColumnIndexInModel(column)), SASFormat.class);
		if (o instanceof SASFormat)
		{
		    format = (SASFormat) o;
		}
	
		Object v = getValueAt(row, 0); // FIRST cell of row
		int metaRowCount = model.getMetaRowCount();
		int rowCount = getRowCount();
	
		// A row whose first cell matches meta name 5 and that lies in the last metaRowCount rows
		// is shown without the column format. For example, with 20 rows and 3 meta rows, only rows
		// 17 to 19 qualify.
		if (v != null && v.toString().equalsIgnoreCase(model.getMetaName(5)) && metaRowCount > 0
			        && row >= rowCount - metaRowCount)
		{
		    nRow = true;
		}
	
		if (format != null && !nRow)
		{
		    // Formatted and plain values are both padded with one space on each side.
		    return " " + format.format(value) + " ";
		}

		// We'll use the value's default toString method when there is no format.
		return " " + value.toString() + " ";
  }

   /**
    * The key into the colorRamps table is `column', of type Object.
    */
   protected Hashtable colorRamps = new Hashtable();

   public void setColorRamp(Object column, ColorInterface ramp)
   {
		// Null column keys and null ramps are ignored; storing under an existing key replaces its
		// ramp.
		if (column == null || ramp == null)
		{
		   return;
		}
		colorRamps.put(column, ramp);
   }

   public ResourceBundle getResourceBundle()
   {
	   return resourceBundle;
   }

	public void setHeaderFont(Font f) 
	{
		if (f == null)
			return;
		
		// The header font is set, and then each column's header renderer is updated as well, since
		// each renderer has its own font.
		if(getTableHeader() != null)
			getTableHeader().setFont(f);
		
		TableColumnModel columnModel = getColumnModel();
		
		if(columnModel == null)
			return;
		
		int columnCount = columnModel.getColumnCount();
		for (int i = 0; i < columnCount; i++) 
		{
			TableColumn viewColumn = columnModel.getColumn(i);
			
			TableCellRenderer tcr = viewColumn.getHeaderRenderer();
			if(tcr instanceof ColumnHeaderRenderer)
			{
				((ColumnHeaderRenderer)tcr).setFont(f);
			}
			else if(tcr instanceof HeaderTextPaneRenderer)
			{
				((HeaderTextPaneRenderer)tcr).setFont(f);
			}
		}
	}

   public void dispose()
   {
		// Detaches this table from the sorter and the raw model so they no longer call back into
		// it. Calls that go through model after this point find it null.
		if (model != null)
		{
		    model.removeMouseListenerToHeaderInTable(this);
		    model.removeTableModelListener(this);
		}
		model = null;
	
		if (gtModel != null)
		{
		    gtModel.removeTableModelListener(this);
		}
		gtModel = null;
   }
}
