package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.data.Filter2TableModel;
import com.ralnoro.graphics.silk.data.TableSelectionModelAdapter;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.table.ColumnHeaderRenderer;
import com.ralnoro.graphics.silk.util.table.HeaderTextPaneRenderer;
import com.ralnoro.graphics.silk.util.table.SILKTableInterface;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.util.table.TableStyle;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A component that displays tabular data.
 */
public class JTableComponent extends JComponent implements
        DataFilterListenerInterface, ComponentInterface, SourceInterface,
        PropertyInterface, PropertyChangeListener,
        SILKTableInterface, Printable, Pageable {

	static private final long serialVersionUID = 6059689034191243991L;

	private Object dataSource = null;
	private DataFilterReadInterface filter;
	Filter2TableModel f2tModel = null;
	private boolean listenToEvents = true;
	private JTable table;
	private JScrollPane tablePane;
	private TitleComponent title;
	private FootnoteComponent footnote;
	private String formatStrings[];
	private JTableHeader tableHeader;
	
	// PRINTING 
	private int[] subTableSplit = null;
	private boolean pageinfoCalculated = false;
	private int totalNumPages = 0;
	private int prevPageIndex = 0;
	private int subPageIndex = 0;
	private int subTableSplitSize = 0;
	private double headerHeight;
	private double pageWidth, pageHeight;
	private int fontHeight;
	private double tableHeight, rowHeight;

	private TableSorter tableSorter = null;
	private ImageIcon ascendingIcon = null;
	private ImageIcon descendingIcon = null;
	private final String ascendingIconPath = "icons/ascendingIcon.gif";
	private final String descendingIconPath = "icons/descendingIcon.gif";
	private final String DEFAULT_FORMAT = "best8."; // Used when there is no specific format

	private ResourceBundle rb = null;

	private Object id = null;

	/***
	 * Colors used for the table cells and headers.
	 */
	private TableStyle style = new TableStyle(0); // Used by ColumnHeaderRenderer
												 // to render ObsNumber and
												 // variable fields.
	
	private ColorSchemeInterface colorScheme;

	private HashMap pendingProperties = null;

	
	/**
	 * ListSelectionListener used to synchronize filter and table model row selections.
	 */
	private TableSelectionModelAdapter selectionAdapter = null;
	
	/**
	 * Flag used to determine if this object should sort when clicking on a column header.
	 * By default, sortEnabled is set to true.
	 */
	private boolean sortEnabled = true;
	
	/**
	 * Flag used to determine if when a new row selection occurs, should it scroll the
	 * table to the selected row.
	 */
	private boolean scrollToSelected = false;
	
	
	protected boolean editable = false;
	
	protected boolean headerWrap = false;
	
	/**
	 * Current style.
	 */
	private Style graphStyle = null;
	
	/**
	 * Number of data columns (without the ObsNumber column) at the last build.
	 */
	private int lastColCount = 0;

	
	// ****************************************
	// ** Constructors **
	// ****************************************
	public JTableComponent() {
		super();
		pendingProperties = new HashMap();
		table = new JTable();
		table.setAutoCreateColumnsFromModel(true);
		// Columns keep their own widths instead of being squeezed to the viewport. The scroll pane
		// shows the rest.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // stay put in case of truncated columns.
		tablePane = new JScrollPane(table);
		title = new TitleComponent(this);
		footnote = new FootnoteComponent(this);
		tableSorter = new TableSorter();
		selectionAdapter = new TableSelectionModelAdapter();
		// The adapter works on the table's selection model and the sorter, so selected rows can be
		// mapped through the current sort.
		selectionAdapter.setModel(table.getSelectionModel());
		selectionAdapter.setSorter(tableSorter);
		setLayout(new BorderLayout());
		add(tablePane);
	
		loadIcons();

		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
		// The global default is passed through setStyle. A value that is not a Style, ColorScheme
		// or String leaves the initial TableStyle colors unchanged.
		setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));
		
		// The matching unregister call is in dispose.
		SILKGlobal.register(this);
	}

	/**
	 * Constructor
	 * 
	 * @param source
	 *            - Data source
	 */
	public JTableComponent(Object source) {
		this();
		setDataSource(source);
	}

	

	public JTable getTable() { return this.table; }
	
	// ****************************************
	// ** SourceInterface **
	// ****************************************

	/**
	 * Sets the data source for the component.
	 * Returns true if the source could be set
	 * and false otherwise.
	 * @param source The source
	 * @return True or false
	 */
	public boolean setDataSource(Object source) {
		if (source == null) return false; // No data source. Nothing to do.

		// dataSource is stored before the filter lookup. If no filter can be built, the new source
		// is kept, the old filter is already detached, and false is returned.
		dataSource = source;
		
		boolean throwDummyEvent = false;
		
		// Replacing a source detaches this component from the old filter and clears the selection.
		// It also builds a new TableSorter so no sort order or header listener carries over.
		// throwDummyEvent makes the table refresh at the end.
		if (filter != null) {
			filter.removeDataFilterListener(this);
			filter = null;
			table.clearSelection();
			throwDummyEvent = true;
			
			if (tableSorter != null) {
				tableSorter.removeMouseListenerToHeaderInTable(table);
			}
			tableSorter = new TableSorter(); // ensure that table is reset to no sort.
		}
		filter = FilterFactory.getDataSourceFilter(dataSource);
		
		if (filter == null) return false;

		// The model chain is filter -> Filter2TableModel -> TableSorter -> JTable. The selection
		// adapter must point at the same sorter and filter so it can map selected rows between
		// them.
		f2tModel = new Filter2TableModel(filter);
		f2tModel.setTableEditable(editable);
		tableSorter.setModel(f2tModel);
		// The header mouse listener is added only while sorting is enabled. setSortingEnabled adds
		// or removes it later.
		if ( this.sortEnabled ) {
			tableSorter.addMouseListenerToHeaderInTable(table, ascendingIcon, descendingIcon, null);
		}
		table.setModel(tableSorter);
		filter.addDataFilterListener(this);
		selectionAdapter.setSorter(tableSorter);
		selectionAdapter.setFilter(filter);
		selectionAdapter.addPropertyChangeListener(this);
		
		// The array length includes the ObsNumber column when it is visible.
		formatStrings = new String[table.getColumnCount()];

		// set up format strings.
		initColumnFormats(); // sets up initial format renders for all columns.
		// init style for sorter.
		setUpColumnHeaderRenderers(); 
		
		// lastColCount counts data columns only, for comparison with filter.getNumberVariables().
		// Example: 5 variables with the ObsNumber column shown give 6 sorter columns and a
		// lastColCount of 5.
		lastColCount = tableSorter.getColumnCount();
		if ( tableSorter.isObsNumberColumnVisible() ) lastColCount--;
		if ( throwDummyEvent ) throwTableModelEvent();
		
		
		return true;

	}

	/**
	 * Sets the data source for the component. The type argument
	 * is ignored.
	 * @param source The source
	 * @param type The source type
	 * @return True if the source can be set.
	 */
	public boolean setDataSource(Object source, Object type) {
		return setDataSource(source);
	}

	public Object getDataSource() {
		// A filter passed as the source is unwrapped to its underlying source.
		if (dataSource != null && dataSource instanceof DataFilterReadInterface) {
			return (((DataFilterReadInterface) dataSource).getSource());
		}
		return dataSource;
	}

	public Object getDataSource(Object type) {
		return getDataSource();
	}

	public Object[] getDataIds() {
		return null;
	}

	
	public void initColumnFormats() {
		
		if ( this.filter != null ) {
			int numCols = table.getColumnCount();
			for ( int i = 0; i < numCols; i++ ) {
				Object varId = this.filter.getVariableId(i);
				if ( varId != null ) {
					Object o = this.filter.getFormat(varId, String.class);
					if ( o instanceof String ) {
						this.formatStrings[i] = (String) o;
						// A blank or non-string format, or a column without a variable id, uses
						// DEFAULT_FORMAT.
						if ( this.formatStrings[i].trim().length() == 0 ) this.formatStrings[i] = DEFAULT_FORMAT;
					}
					else this.formatStrings[i] = DEFAULT_FORMAT;
				}
				else this.formatStrings[i] = DEFAULT_FORMAT;
				
			}
		}
		
		setColumnFormats();
	}
	
	public void setColumnFormats() {
		int numCols = table.getColumnCount();

		// The array is reallocated when the column count changed, for example after the ObsNumber
		// column was toggled.
		if ( this.formatStrings == null || this.formatStrings.length != numCols ) this.formatStrings = new String[numCols];
		Object fmt = null;
		for ( int i = 0; i < numCols; i++ ) {
			
			if ( filter == null ) {
				formatStrings[i] = null;
			}
			else {
				
				// With the ObsNumber column shown, view column i displays variable i - 1. Column 0
				// has no variable, so it falls back to the default format.
				if ( isObsNumberColumnVisible() ) {
					if ( i > 0 ) { // column 0 holds the observation numbers
						fmt = filter.getFormat(filter.getVariableId(i-1), String.class);
					} else {
						fmt = null;
					}
				} else {
					fmt = filter.getFormat(filter.getVariableId(i), String.class);
				}
				
				// A null format leaves the slot with whatever it already held, such as a value
				// from initColumnFormats.
				if ( fmt != null ) formatStrings[i] = fmt.toString();
			}
			
			if ( formatStrings[i] == null )formatStrings[i] = DEFAULT_FORMAT;
			
			setColumnFormat(i, formatStrings[i]);
		}
		
		
	}
	
	
	
	public boolean setColumnFormat(int col, String formatStr) {

		// The call is rejected without touching the renderer when the column is out of range or
		// the format is null.
		if ((col < 0) || (col >= table.getColumnCount()) || (formatStr == null)) {
			return false;
		}

		// Numeric columns get a renderer whose format may insert blanks.
		// The ObsNumber column, if visible, is not backed by a filter variable.
		boolean numericColumn = false;
		if ( this.isObsNumberColumnVisible() ) {
			if ( col > 0 ) numericColumn = filter.isNumericVariable(col-1);
		} 
		else {
			numericColumn = filter.isNumericVariable(col);
		}		
		formatStrings[col] = formatStr; // do it before enabling the formatter.
		FormattedCellRenderer renderer = new FormattedCellRenderer(formatStrings[col], numericColumn);

		// Style item 0 is the data fill and item 1 the data text color, as set in setStyle. Each
		// renderer copies them when it is built, so a style change needs new renderers.
		Color color = style.getItemColor(0);

		if (color != null) {
			renderer.setBackground(color);
		}

		Color textColor = style.getItemColor(1);

		if (textColor != null) {
			renderer.setForeground(textColor);
		}

		// The ObsNumber column uses item 2, the header fill, as its cell background.
		if (isObsNumberColumnVisible() && (col == 0) && (style != null)) {
			color = style.getItemColor(2);

			if (color != null) {
				renderer.setBackground(color);
			}
		}

		
		TableColumn column = table.getColumnModel().getColumn(col);
		column.setCellRenderer(renderer);

		return true;
	}

	private void throwTableModelEvent() {
		// An event built only from its source reports that all rows changed without a structure
		// change, so the columns and renderers are kept. The event goes straight to this JTable
		// instead of through the model's listeners.
		TableModelEvent e = new TableModelEvent(table.getModel());
		table.tableChanged(e);
	}

	
	/**
	 * Allow this component to listen to events from its filter.
	 */
	public void enableEvents() {
		// This requires a filter, so it must run after a successful setDataSource.
		filter.addDataFilterListener(this);

	}

	/**
	 * Disable component from listening to events from its filter.
	 */
	public void disableEvents() {
		filter.removeDataFilterListener(this);

	}

	
	
	/**
	 * Scrolls the table to the first column of the selected row.
	 */
	private void scrollTableToSelectedRow() {
		if ( !this.scrollToSelected ) return;
		if ( this.table == null ) return;
		
		// With several rows selected, the first selected row is used.
		int selectedRow = table.getSelectedRow();
		
		if ( selectedRow < 0 ) return;
		
		Rectangle visibleRect = table.getVisibleRect();
		Rectangle selectedCellRect = table.getCellRect(selectedRow, 0, true);
		
		// Only the top of the selected row is tested. If it is already in view, nothing scrolls.
		// The horizontal position is kept and only the vertical offset moves.
		if ( visibleRect.contains(visibleRect.x, selectedCellRect.y) ) return;
		
		Rectangle newVisibleRect = new Rectangle(visibleRect.x, selectedCellRect.y, visibleRect.width, visibleRect.height);
		
		table.scrollRectToVisible(newVisibleRect);
	}
	
	// ****************************************
	// ** DataFilterListenerInterface **
	// ****************************************

	/**
	 * This method processes DvrDataFilterEvents, delegating
	 * processing to the appropriate handling method, if necessary.
	 * Subclasses may override the handler methods to provide custom handling.
	 * @param evt The DvrDataFilterEvent
	 */
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		// Type 1 goes to dataSourceChanged, 3 to valueChanged, 4 to variableAdded, 5 to
		// variableRemoved and 6 to formatChanged. All other types are ignored.
		switch (evt.type) {
		case DvrDataFilterEvent.SOURCE_CHANGE:
			dataSourceChanged(evt);
			break;
		case DvrDataFilterEvent.DATA_VALUE_CHANGE:
			valueChanged(evt);
			break;
		case DvrDataFilterEvent.VARIABLE_ADD:
			variableAdded(evt);
			break;
		case DvrDataFilterEvent.VARIABLE_REMOVE:
			variableRemoved(evt);
			break;
		case DvrDataFilterEvent.FORMAT_CHANGE:
			formatChanged(evt);
			break;
		default: // no-op
		}
	}
	
	/**
	 * Called when an entirely new data source has replaced the current
	 * data source. Does nothing here.
	 * @param evt The DvrDataFilterEvent
	 */
	public void dataSourceChanged(DvrDataFilterEvent evt) {}

	/**
	 * Handles changed values. Rebuilds the table if the number of
	 * observations or variables changed, otherwise refreshes the data.
	 * @param evt The chart event
	 */
	public void valueChanged(DvrDataFilterEvent evt) {
		// If the row count or the number of data variables no longer matches the model, the
		// columns are stale and a full rebuild is needed. Otherwise only the values are refreshed.
		if ( filter.getNumberObservations(-1) != tableSorter.getRowCount() || filter.getNumberVariables() != lastColCount ) {
			// number of observations have changed or number of variables changed.
			// if column are added or removed, then the table model will be out of synch with the actual # of columns.
			fullBuild();
		}
		else {
			tableSorter.fireTableDataChanged();
			// A sort order computed on the old values no longer matches the new data, so it is
			// dropped. The header renderers are rebuilt to remove the sort indicator.
			if ( tableSorter.getSortColumnIndex() >= 0 ) {
				tableSorter.clearSort();
				setUpColumnHeaderRenderers(); // will clear out sorting indicator.
				repaint();
			}
			
		}
	}
	
	private void fullBuild() {
		
		// A fresh model wraps the same filter, so the row and column counts are read again from
		// the filter.
		Filter2TableModel oldModel = f2tModel;
		f2tModel = new Filter2TableModel(filter);
		if ( oldModel != null ) f2tModel.setUseVariableDescription(oldModel.isVariableDescriptionUsed());
		f2tModel.setTableEditable(editable);
		tableSorter.setModel(f2tModel);

		tableSorter.fireTableStructureChanged();
		tableSorter.fireTableDataChanged();
		// The same rebuild discards column renderers, so setColumnFormats and
		// setUpColumnHeaderRenderers must follow it. Calling them earlier would lose their work.
		tableSorter.clearSort(); // call clearSort after fireTableStructureChanged. fireTableStructureChanged will clear the JTableHeader.
		setColumnFormats();
		setUpColumnHeaderRenderers(); // will clear out sorting indicator.
		lastColCount = tableSorter.getColumnCount();
		if ( tableSorter.isObsNumberColumnVisible() ) lastColCount--; 
		repaint();
	}
	
	/**
	 * Called when a new variable has been added to a data source.
	 * Does nothing here.
	 */
	public void variableAdded(DvrDataFilterEvent evt) {}
	
	/**
	 * Called when an existing variable is removed from a data source.
	 * Does nothing here.
	 * @param evt The chart event
	 */
	public void variableRemoved(DvrDataFilterEvent evt) {}

	/**
	 * Called when the format of a variable is changed.
	 * Does nothing here.
	 * @param evt The chart event
	 */
	public void formatChanged(DvrDataFilterEvent evt) {}

	
	
	
	// ****************************************
	// ** Private classes **
	// ****************************************

	/**
	 * Component to draw the component's title
	 */
	private class TitleComponent extends JComponent implements
			TextListenerInterface {

		private static final long serialVersionUID = -4365147540053927544L;
		private Title title;
		private JComponent parent;
		private int minHeight = 250; // So that the title is drawn properly with
		// multiple lines.

		public TitleComponent(JComponent parnt) {
			super();
			title = new Title();
			title.addTextListener(this);
			parent = parnt;
		}

		public TitleComponent(String text) {
			super();
			title = new Title();
			title.setTitle(0, text);
			title.addTextListener(this);
		}

		public TextStyleInterface getTitle(int index) {
			return title.getTitle(index);
		}

		public void setTitle(int index, String text) {
			title.setTitle(index, text);
		}

		public void setTitle(int index, TextStyleInterface text) {
			title.setTitle(index, text);
		}

		public void setTitle(String text) {
			setTitle(0, text);
		}

		/**
		 * Return the preferred size of the component.
		 */
		public Dimension getPreferredSize() {
			Rectangle r = title.getBounds();
			return new Dimension(r.width, r.height);
		}

		/**
		 * Paint the component
		 * 
		 * @param g
		 *            Graphics
		 */
		public void paintComponent(Graphics g) {
			// The title is laid out against the parent's width and at least minHeight of height.
			// This component then only grows, never shrinks, and the parent is revalidated so
			// BorderLayout gives it the new height.
			Rectangle tableBounds = parent.getBounds();
			Rectangle titleBounds = new Rectangle(0, 0, tableBounds.width,
					Math.max(tableBounds.height, minHeight));
			title.setComponentBounds(titleBounds);
			titleBounds = title.getBounds();
			setSize(getSize().width, Math.max(titleBounds.height, getSize().height));
			setPreferredSize(getSize());
			parent.validate();
			title.draw(g, false);
		}

		public void textUpdated(DvrTextEvent evt) {
			
		}

		void dispose() {
			this.title = null;
			this.parent = null;
		}
	}

	/**
	 * This class represents the footnote component for the JTableComponent.
	 */
	private class FootnoteComponent extends JComponent implements
			TextListenerInterface {

		private static final long serialVersionUID = -2333053487664038044L;
		private Footnote ftNote;
		private JComponent parent;
		private int minHeight = 250; // So that the footnotes are drawn properly
		// with multiple lines.

		public FootnoteComponent(JComponent parnt) {
			super();
			ftNote = new Footnote();
			ftNote.addTextListener(this);
			parent = parnt;
		}

		public FootnoteComponent(String text) {
			super();
			ftNote = new Footnote();
			ftNote.setFootnote(0, text);
			ftNote.addTextListener(this);
		}

		public TextStyleInterface getFootnote(int index) {
			return ftNote.getFootnote(index);
		}

		/**
		 * Update the footnote and grow this component if the footnote's
		 * height exceeds the previous height of this component.
		 */
		public void setFootnote(int index, String text) {
			ftNote.setFootnote(index, text);
			// This lays out against the parent's bounds and grows the component only when the new
			// footnote is taller.
			ftNote.setComponentBounds(parent.getBounds());
			Rectangle ftNoteBounds = ftNote.getBounds();
			setSize(getSize().width, Math.max(ftNoteBounds.height, getSize().height));
			setPreferredSize(getSize());
			parent.validate();
		}

		/**
		 * Update the footnote and grow this component if the footnote's
		 * height exceeds the previous height of this component.
		 * @param index
		 * @param text
		 */
		public void setFootnote(int index, TextStyleInterface text) {
			ftNote.setFootnote(index, text);
			ftNote.setComponentBounds(parent.getBounds());
			Rectangle ftNoteBounds = ftNote.getBounds();
			setSize(getSize().width, Math.max(ftNoteBounds.height, getSize().height));
			setPreferredSize(getSize());
			parent.validate();
		}

		public void setFootnote(String text) {
			ftNote.setFootnote(0, text);
		}

		/**
		 * Return the preferred size of this component.
		 */
		public Dimension getPreferredSize() {
			Rectangle r = ftNote.getBounds();
			return new Dimension(r.width, r.height);
		}

		/**
		 * Paint the footnote on the component.
		 * 
		 * @param g
		 */
		public void paintComponent(Graphics g) {
			Rectangle tableBounds = parent.getBounds();
			Rectangle footnoteBounds = new Rectangle(0, 0, tableBounds.width,
					Math.max(tableBounds.height, minHeight));
			ftNote.setComponentBounds(footnoteBounds);
			Rectangle ftNoteBounds = ftNote.getBounds();
			// Unlike the title, the footnote height is set to the laid-out height exactly, so it
			// can also shrink.
			setSize(tableBounds.width, ftNoteBounds.height);
			setPreferredSize(getSize());
			parent.validate();
			int numFootnotes = 5;
			Font[] ftNoteFonts = new Font[numFootnotes];
			// Up to five footnote fonts are read, stopping at the first missing footnote.
			for (int i = 0; i < numFootnotes; i++) {
				TextStyleInterface text = ftNote.getFootnote(i);
				if (text == null) {
					numFootnotes = i;
					break;
				}
				ftNoteFonts[i] = text.getFont();
			}

			// The fonts read before this second layout pass are written back after it, so the draw
			// uses the fonts held before this call.
			ftNote.setComponentBounds(0, 0, getSize().width, getSize().height);

			for (int i = 0; i < numFootnotes; i++) {
				ftNote.getFootnote(i).setFont(ftNoteFonts[i]);
			}

			ftNote.draw(g, false);
		}

		public void textUpdated(DvrTextEvent evt) {}

		
		void dispose() {
			this.ftNote = null; this.parent = null;
		}
	}

	
	// PRINTING FUNCIONALITY
	
	/**
	 * Returns the number of pages the component will print. 
	 * @see java.awt.print.Pageable#getNumberOfPages()
	 */
	public int getNumberOfPages() {
		// The layout is computed on first use and cached. Nothing here clears pageinfoCalculated,
		// so call getPageInfo directly to recompute it after the table changes.
		if ( !pageinfoCalculated ) getPageInfo( this.getGraphics(), (PageFormat) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT) );
		return totalNumPages;

	}
	
	
	
	/**
	 * Returns the page format for the given page.
	 * @see java.awt.print.Pageable#getPageFormat(int)
	 */
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		return (PageFormat) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT);
		
	}
	
	/**
	 * Returns the default printable for the component.
	 * @see java.awt.print.Pageable#getPrintable(int)
	 */
	@Override
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		return this;
	}
	
	/**
	 * Prints the page at the specified index into a specified graphics context in a specified format.
	 * A PrinterJob calls the Printable interface to request that a page 
	 * be rendered into the context specified by graphics. 
	 * The format of the page to be drawn is specified by pageFormat. 
	 * The zero based index of the requested page is specified by pageIndex. 
	 * If the requested page does not exist then this method returns NO_SUCH_PAGE; 
	 * otherwise PAGE_EXISTS is returned. 
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

		Graphics2D g2 = (Graphics2D) graphics;

		if ( !pageinfoCalculated ) getPageInfo(graphics, pageFormat);
		if ( pageIndex >= totalNumPages ) return NO_SUCH_PAGE;
		
		// PrinterJob may ask for the same page more than once, so the column strip only advances
		// when the page index changes. This assumes pages are requested in ascending order without
		// gaps. For that order subPageIndex equals pageIndex modulo the strip count.
		if( prevPageIndex != pageIndex ) subPageIndex++; // get the correct subpage index.
		if ( subPageIndex == subTableSplitSize-1 ) subPageIndex = 0;
		
		int columnIndex = subPageIndex;

		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		
		// Pages run across every column strip of one row band before moving down. For example, 3
		// strips and 2 bands give 6 pages, and page 4 prints band 1.
		int rowIndex = pageIndex / (subTableSplitSize-1);

		printTablePart(g2, pageFormat, rowIndex, columnIndex);
		prevPageIndex = pageIndex;
		return Printable.PAGE_EXISTS;
	

	}
	
	/**
	 * Calculates information regarding how the table will print onto a page. 
	 */
	public void getPageInfo( Graphics g, PageFormat pageFormat ) {
		subTableSplit = null;
		subTableSplitSize = 0;
		subPageIndex = 0;
		prevPageIndex = 0;
		
		fontHeight = (g != null ? g.getFontMetrics() : table.getFontMetrics(table.getFont())).getHeight();

		tableHeader = table.getTableHeader();
		// The row margin is added so the printed header band matches the gap above the first row.
		headerHeight = tableHeader.getHeight() + table.getRowMargin(); // get table header height.

		pageHeight = pageFormat.getImageableHeight();
		pageWidth = pageFormat.getImageableWidth();
		tableHeight = table.getHeight();

		rowHeight = table.getRowHeight() + table.getRowMargin();
		// This leaves room for the header and two text lines, which hold the page label. Example:
		// imageable height 648, header 20 and font height 15 give 648 - 20 - 30 = 598.
		tableHeightOnFullPage = (int) (pageHeight - headerHeight - (fontHeight * 2));
		tableHeightOnFullPage = Math.floor(tableHeightOnFullPage / rowHeight) * rowHeight;
		
		// Getting the column widths of the table
		TableColumnModel tableColumnModel = tableHeader.getColumnModel();
		int columns = tableColumnModel.getColumnCount(); // Getting the column count of the table
		int columnMargin = tableColumnModel.getColumnMargin();
		// one split point per column at most, plus the start and the final end
		int[] temp = new int[columns + 2];
		int i = 0;
		temp[0] = 0;
		
		int length = 0;
		subTableSplitSize = 0;
		while (i < columns) {// Find out from where each subtable is to begin and
							// its width
			int columnWidth = tableColumnModel.getColumn(i).getWidth(); // Getting the column width individually
			// A strip takes columns while their widths plus margins fit the imageable width.
			// Example: widths 300, 300, 300 with margin 1 on a 540-wide page give the boundaries
			// 0, 301, 601, 901, which is three strips.
			if ((length + columnWidth + columnMargin) > pageWidth) {
				temp[subTableSplitSize + 1] = temp[subTableSplitSize] + length;
				length = columnWidth;
				subTableSplitSize++;
			} else {
				length += (columnWidth + columnMargin);
			}
			i++;
		}
		if (length > 0) {
			temp[subTableSplitSize + 1] = temp[subTableSplitSize] + length;
			subTableSplitSize++;
		}
		// After this increment, subTableSplitSize counts boundaries, not strips. The number of
		// strips is subTableSplitSize - 1, as used in print and below.
		subTableSplitSize++;
		subTableSplit = new int[subTableSplitSize];
		for (i = 0; i < subTableSplitSize; i++) {
			subTableSplit[i] = temp[i];
		}

		// Find out how many pages are needed
		totalNumPages = (int) (tableHeight / tableHeightOnFullPage);
		// A remainder counts as one more band only if it holds at least one whole row. Example:
		// table 1700 high with bands of 595 gives 2 full bands plus 510, so 3 bands, and with 3
		// strips that is 9 pages.
		if ( tableHeight % tableHeightOnFullPage >= rowHeight ) totalNumPages += 1;
		totalNumPages *= (subTableSplitSize-1);
		
		pageinfoCalculated = true;
		
	}
	
	private double tableHeightOnFullPage;
	
	/**
	 * This method handles the actual printing of the table. 
	 * @param g2 - Graphics2D
	 * @param pageFormat - PageFormat
	 * @param rowIndex - row index of the sub-table to print
	 * @param columnIndex - col index of the sub-table to print
	 */
	public void printTablePart(Graphics2D g2, PageFormat pageFormat, int rowIndex, int columnIndex) {

		// The page label numbers row bands, so all column strips of one band show the same number.
		String pageNumber = ResourceLoader.getResourceString(rb, "JTableComponent.Page.txt",
				"Page: ")
				+ (rowIndex + 1);
		int pageLeft = subTableSplit[columnIndex];
		int pageRight = subTableSplit[columnIndex + 1];
		int pageWidth = pageRight - pageLeft;
		g2.drawString(pageNumber, (pageWidth / 2) - 35, (int)(pageHeight - fontHeight ));

		// Calculating(Approximately) the height of the table part that will fit
		// in the page
		double clipHeight = Math.min(tableHeightOnFullPage, tableHeight - (rowIndex * tableHeightOnFullPage));

		
		// Shift All the X point coordinates of the graphics to print only the
		// required value (Here the graphics top-left point)
		g2.translate(-subTableSplit[columnIndex], 0);

		// Clip the graphics to print the desired portion to the page
		g2.setClip(pageLeft, 0, pageWidth, (int)headerHeight);

		// Print the tabel header to the Graphics2D
		tableHeader.paint(g2);

		g2.translate(0, headerHeight);

		// Shift the Y points up by tableHeightOnFullPage as it is to be printed from the next position
		g2.translate(0, -(tableHeightOnFullPage * rowIndex));
		g2.setClip(pageLeft, (int)tableHeightOnFullPage * rowIndex, pageWidth, (int)clipHeight);

		// Print the table to the Graphics2D
		table.paint(g2);

		// Rectangle 
		double pageTop = (tableHeightOnFullPage * rowIndex) - headerHeight;
		g2.drawRect(pageLeft, (int)pageTop, pageWidth, (int)(clipHeight + headerHeight));  

	}
	
	
	// ****************************************
	// ** Private Methods **
	// ****************************************


	/**
	 * Load icons for table decoration.
	 */
	private void loadIcons() {

		Image img = ResourceLoader.getImage(this, ascendingIconPath);

		if (img != null) {
			ascendingIcon = new ImageIcon(img);
		}

		img = ResourceLoader.getImage(this, descendingIconPath);

		if (img != null) {
			descendingIcon = new ImageIcon(img);
		}
	}
	
	
	/**
	 * This method will setup the column renderers based on whether the component
	 * is set up to be wrapped or non-wrapped.
	 */
	private void setUpColumnHeaderRenderers() {

		TableColumnModel columnModel = table.getColumnModel();

		int columnCount = tableSorter.getColumnCount();

		for (int i = 0; i < columnCount; i++) {
			// This assumes the column model already has as many columns as the sorter reports.
			// Every call installs fresh renderers, which also clears any sort indicator.
			TableColumn viewColumn = columnModel.getColumn(i);

			if (headerWrap) {
				HeaderTextPaneRenderer headerRenderer = new HeaderTextPaneRenderer(ascendingIcon, descendingIcon, null, this, tableSorter, style);

				viewColumn.setHeaderRenderer(headerRenderer);
			} else {
				ColumnHeaderRenderer headerRenderer = new ColumnHeaderRenderer(ascendingIcon, descendingIcon, null, table);
				headerRenderer.setStyle(style);
				viewColumn.setHeaderRenderer(headerRenderer);
			}

		}
	}
	
	
	/** 
	 * FormattedCellRenderer
	 * <p>
	 * The FormattedCellRenderer class is used to render table cells.
	 * The renderer displays values as strings formatted according
	 * to a SAS format. The cells that are rendered by this
	 * class use a default background color. 
	 * <p> 
	 */
	private class FormattedCellRenderer implements TableCellRenderer {
		SASFormat format;
		FormattedCellRenderer(String formatString, boolean numericColumn) {
			
			// The format string NONE leaves format null. Numbers then use toString, and other
			// values are trimmed.
			if ( formatString.compareTo("NONE") != 0 ) format = SASFormat.getInstance(formatString);
			// formats that are returned will have 'insert blanks' set to false. 
			if ( numericColumn && format != null ){
				// Numeric columns insert blanks by default. A Boolean in the global property
				// overrides this, and any other value is ignored.
				boolean insertBlanks = true;
				Object o = SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_PAD_NUMERIC_VALUES_TO_FORMAT_WIDTH);
				if ( o instanceof Boolean ) insertBlanks = ((Boolean) o).booleanValue();
				format.setInsertBlanks(insertBlanks);
			}
		}

		Color cellBackgroundColor = null;
		Color cellTextColor = null;
		JLabel cellValue = null;

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			String val = null;
			int orientation = 0;

			// get string to display.
			if (value == null) {
				// Both null and NaN are shown as ".".
				val = "."; // If the object is null, then pseudo missing value is used.
			} else if (value instanceof Number) {
				if (Double.isNaN(((Number) value).doubleValue())) {
					val = ".";
				}
				else if ( format != null ) {
					val = format.format(value);
				}
				else {
					val = value.toString(); // No format available, so use Number's toString() method.
				}
				orientation = JLabel.RIGHT;
			} else {
				// Character formats receive the untrimmed string. Without one, leading and
				// trailing spaces are stripped.
				if ( format != null && format.isCharacterFormat() ) {
					val = format.format(value.toString());
				}
				else {
					String v = value.toString().trim(); // This strips out leading and trailing spaces.
					if ( v.length() > 0 ) {
						val = v;
					}
					else {
						val = "";
					}
				}
				orientation = JLabel.LEFT;
			}
			
			cellValue = new JLabel(val, orientation);
			cellValue.setForeground(Color.black);
			cellValue.setFont(table.getFont());
			
			// Selection is read from the table itself, so the isSelected argument has no effect on
			// the colors.
			if ( table.isCellSelected(row, column)  ) {
				cellValue.setBackground(table.getSelectionBackground());
			}
			else if ( this.cellBackgroundColor != null) {
				cellValue.setBackground(this.cellBackgroundColor);
			}
			else {
				cellValue.setBackground( table.getBackground() );
			}
			
			if ( cellTextColor != null ) {
				cellValue.setForeground(cellTextColor);
			} 
			
			// A JLabel is not opaque by default and would not paint its background without this.
			cellValue.setOpaque(true);

			return cellValue;
		}

		/**
		 * Sets the background of the cell. The background will stay this color
		 * for all render attempts. If you wish to change colors, first create a
		 * new renderer with the appropriate color.
		 */
		private void setBackground(Color backgroundColor) {
			// A null color is ignored, so any earlier color stays in place.
			if (backgroundColor != null) {
				cellBackgroundColor = backgroundColor;
			}
		}

		/**
		 * Sets the foreground of the text in the cell. The foreground of text
		 * will stay this color for all render attempts. If you wish to change
		 * colors, first create a new renderer with the appropriate color.
		 */
		private void setForeground(Color foregroundColor) {

			if (foregroundColor != null) {
				cellTextColor = foregroundColor;
			}
		}
	};

	// ****************************************
	// ** Public unused methods **
	// ****************************************

	public void addDrilldownListener(DrilldownListenerInterface dli) {
	}

	public void removeDrilldownListener(DrilldownListenerInterface dli) {
	}

	public Dialog getDialog(Object id, Object listener) {
		return null;
	}

	public boolean setDialog(Object id, Dialog dialogIn, boolean addSelf) {
		return false;
	}

	public boolean addTabs(Object id, Dialog dialogIn, int category) {
		return false;
	}

	public boolean addTabs(Object id, Dialog dialogIn, int category,
			Object listener) {
		return false;
	}

	public AnnotateInterface getAnnotate() {
		return null;
	}

	public boolean areChartTipsOn() {
		return false;
	}

	public void setChartTipsOn(boolean on) {
	}

	public TipInterface getChartTip() {
		return null;
	}

	public String getStyle() {
		return null;
	}

	/**
	 * Sets the current style for the table. The style may be the name of a style, a Style object, or 
	 * a ColorScheme object. 
	 */
	public boolean setStyle(Object newStyle) {

		if ( newStyle == null ) return false;
		if ( newStyle instanceof Style ) graphStyle = (Style) newStyle;
		else if ( newStyle instanceof ColorScheme ) {
			graphStyle = ((ColorScheme) newStyle).getStyle();
		}
		else if ( newStyle instanceof String ) {
			StyleCollection sc = (StyleCollection) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
			// An unknown style name returns false before graphStyle or any colors change.
			if ( sc.getStyle( (String) newStyle) == null ) return false;
			graphStyle = sc.getStyle( (String) newStyle);
		}
		else {
			return false;
		}
		
		if ( graphStyle == null ) return false;
			
		// The selection color comes from the style's Selection fill. It is softened and used both
		// for the table selection and for style item 4.
		Color backSelection = graphStyle.getFillStyleElement("Selection").getFillColor();
		Color backSelectionSoft = ColorUtilities.setSB(backSelection, 0.1, 0.9);
		
		if ( table != null ) {
			table.setBackground( graphStyle.getFillStyleElement( "TableDataFill" ).getFillColor() );
			table.setGridColor( graphStyle.getLineStyleElement( "TableGridLines" ).getLineColor() );
			table.setSelectionBackground(backSelectionSoft);
			
			if ( tablePane != null ) {
				tablePane.getViewport().setBackground( graphStyle.getFillStyleElement("TableHeaderFill").getFillColor());
			}
		}
		

		if ( style != null ) {
		
			TextStyleElement tableDataStyle = graphStyle.getTextStyleElement("TableDataText");
			TextStyleElement tableHeaderStyle = graphStyle.getTextStyleElement("TableHeaderText");
			
			style.setItemColor(1, tableDataStyle.getTextColor());
			style.setItemColor(0, graphStyle.getFillStyleElement("TableDataFill").getFillColor() );
			style.setItemColor(3, tableHeaderStyle.getTextColor());
			style.setItemColor(2, graphStyle.getFillStyleElement("TableHeaderFill").getFillColor() );
			style.setItemColor(4, backSelectionSoft);
			
			
			if ( table != null ) {
				table.setFont(tableDataStyle.getAdjustedFont());
				if (table.getTableHeader() != null) {
					table.getTableHeader().setFont(tableHeaderStyle.getAdjustedFont());
				}
			}
		}

		// Old table style information is kept in an distinct object. Use style information from
		// style collection where appropriate.
		
		// As there is no current way to determine what in the TableModel has changed, the
		// following call tells the JTableHeader and the Table to refresh, so that
		// they use the newly defined style.
		table.tableChanged(new TableModelEvent(tableSorter, TableModelEvent.HEADER_ROW));
		// Formats and header renderers read the filter and sorter columns, so they are rebuilt
		// only when a source and a filter exist.
		if ( dataSource != null && filter != null ) {
			setColumnFormats();
			setUpColumnHeaderRenderers();
			synchSortState();
		}

		// The result is false on every path, including after the style has been applied.
		return false;
	}

	public ColorSchemeInterface getColorScheme() {
		return null;
	}

	public String getColorSchemeName() {
		return null;
	}

	public boolean setColorScheme(Object newScheme) {
		return setStyle(newScheme);
	}
	
	

	public DataFilterReadInterface getFilter() {
		return this.filter;
	}

	public DataFilterReadInterface getFilter(Object id) {
		return getFilter();
	}

	public boolean setDataListening(boolean listen) {
		listenToEvents = listen;
		if (listenToEvents) {
			enableEvents();
		} else {
			disableEvents();
		}
		return true;
	}

	public boolean isDataListening() {
		return false;
	}

	/**
	 * Sets the title at the specified index.
	 * Returns true if the title could be set
	 * and false otherwise.
	 * @param index The title index
	 * @param text The title text
	 * @return True or false
	 */
	public boolean setTitle(int index, TextStyleInterface text) {
		if ((index >= 0) && (text != null)) {

			title.setTitle(index, text);

			add(title, BorderLayout.NORTH);

			validate();

			return true;
		}

		return false;

	}

	/**
	 * Sets the title at the specified index.
	 * Returns true if the title could be set
	 * and false otherwise.
	 * @param index The title index
	 * @param text The title text
	 * @return True or false
	 */
	public boolean setTitle(int index, String text) {
		if ((index >= 0) && (text != null)) {

			title.setTitle(index, text);

			add(title, BorderLayout.NORTH);

			validate();

			return true;
		}

		return false;
	}

	public boolean setTitle(String text) {
		return setTitle(0, text);
	}

	/**
	 * Gets the title at the specified index.
	 * Returns null when the title could
	 * not be retrieved.
	 * @param index The title index
	 * @return The title text
	 */
	public TextStyleInterface getTitle(int index) {
		return title.getTitle(index);
	}

	public TextStyleInterface getTitle() {
		return getTitle(0);
	}

	/**
	 * Sets the footnote for the component.
	 * Returns true if the footnote could be
	 * set and false otherwise.
	 * @param index The footnote index
	 * @param text The footnote text
	 * @return True or false
	 */
	public boolean setFootnote(int index, TextStyleInterface text) {
		if ((index >= 0) && (text != null)) {

			footnote.setFootnote(index, text);

			add(footnote, BorderLayout.SOUTH);

			validate();

			return true;
		}

		return false;

	}

	/**
	 * Sets the footnote for the component.
	 * Returns true if the footnote could be
	 * set and false otherwise.
	 * @param index The footnote index
	 * @param text The footnote text
	 * @return True or false
	 */
	public boolean setFootnote(int index, String text) {
		if ((index >= 0) && (text != null)) {

			footnote.setFootnote(index, text);

			add(footnote, BorderLayout.SOUTH);

			validate();

			return true;
		}

		return false;
	}

	public boolean setFootnote(String text) {
		return setFootnote(0, text);
	}

	/**
	 * Gets the footnote for the specified index.
	 * Returns null if the footnote could not
	 * be retrieved.
	 * @param index The footnote index
	 * @return The footnote text
	 */
	public TextStyleInterface getFootnote(int index) {
		return footnote.getFootnote(index);
	}

	public TextStyleInterface getFootnote() {
		return getFootnote(0);
	}

	public void enablePopup(boolean on) {
	}

	public JPopupMenu getPopupMenu() {
		return null;
	}

	public void dispose() {
		SILKGlobal.unregister(this);
		
		if (pendingProperties != null) {
			pendingProperties.clear();
		}

		pendingProperties = null;

		if (filter != null) {
			filter.removeDataFilterListener(this);
			filter = null;
		}
		
		// The component stops listening to the adapter before the adapter is disposed.
		if ( selectionAdapter != null ) selectionAdapter.removePropertyChangeListener(this);
		
		if ( footnote != null ) footnote.dispose();
		footnote = null;

		if ( title != null ) title.dispose();
		title = null;
		
		if ( this.selectionAdapter != null ) this.selectionAdapter.dispose();
		
		if ( this.tableSorter != null ) this.tableSorter.dispose();
		// After dispose the sorter is null, so the sorter-guarded methods fall back to their
		// defaults.
		tableSorter = null;
	}

	public boolean applyWhereClause(String whereClause, boolean clear) {
		if (filter == null) { return false; }
		
		boolean flag = filter.applyWhereClause(whereClause, clear);
		
		// The table is refreshed even when the filter rejects the clause.
		throwTableModelEvent();
		
		return flag;
		
	}

	public String getWhereClause() {
		if (filter == null) { return null; }

		return filter.getWhereClause();
	}

	public boolean getUsageMode(int mode) {
		return false;
	}

	public void setUsageMode(int mode, boolean on) {
	}

	public Object getId() {
		return id;
	}

	public void setId(Object idIn) {
		id = idIn;
	}

	public boolean isEditable() {
		return this.editable;
	}

	public boolean setEditable(boolean editable) {
		this.editable = editable;
		if ( this.f2tModel != null ) f2tModel.setTableEditable(this.editable);
		return true;
	}

	public int getActionMode() {
		return 0;
	}

	public boolean setActionMode(int mode) {
		return false;
	}

	public Object getChartObject(Object id) {
		return getChart(id);
	}

	public Object getChart(Object id) {
		return null;
	}

	public boolean isBackBufferDrawEnabled() {
		return false;
	}

	public void setBackBufferDrawEnabled(boolean drawback) {
	}

	public boolean setActionEnabled(String action, boolean enable) {
		return false;
	}

	public boolean isActionEnabled(String action) {
		return true;
	}

	public boolean isPropertySupported(int id) {

		switch (id) {
		case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
			return true;
		default:
			return false;
		}

	}

	public boolean isPropertyPending(int id) {
		return pendingProperties.containsKey(new Integer(id));

	}

	public Object getPropertyValue(int id) {

		switch (id) {
		case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
			// A queued value takes precedence over the current one.
			if (pendingProperties.containsKey(new Integer(id))) {
				return pendingProperties.get(new Integer(id));
			}

			return colorScheme;
		default:
			return null;
		}

	}

	public boolean setPropertyValue(int id, Object value) {

		// Only property 0 is accepted. The value is queued and takes effect in
		// applyPropertyChanges.
		if ((id == 0) && (value != null)) {
			pendingProperties.put(new Integer(id), value);

			return true;
		}

		return false;

	}

	public int getNumberPendingProperties() {

		return pendingProperties.size();
	}

	public boolean applyPropertyChanges() {
		boolean rc = false;

		Set keys = pendingProperties.keySet();

		if (keys != null) {
			Iterator i = keys.iterator();

			while ((i != null) && i.hasNext()) {
				Object id = i.next();

				if (id instanceof Number) {
					int pid = ((Number) id).intValue();
					// A PropertyEvent is unwrapped to its value before it is applied. Applied
					// entries stay queued until cancelPropertyChanges clears them.
					Object pvalue = pendingProperties.get(id);
					Object value = pvalue;

					if (pvalue instanceof PropertyEvent) {
						value = ((PropertyEvent) pvalue).value;
					}

					switch (pid) {

					case GraphPropertyInterface.GRAPH_COLOR_SCHEME:

						setColorScheme(value);

						rc = true;
						break;
					default: // no op
					}

				}
			}
		}

		return rc;

	}

	public boolean applyPropertyChanges(Object source) {
		return applyPropertyChanges();
	}

	public void cancelPropertyChanges() {

		pendingProperties.clear();

	}

	public void cancelPropertyChanges(Object source) {
		cancelPropertyChanges();
	}

	public int[] getPendingChanges() {
		return null;
	}

	public int[] getPendingChanges(Object source) {
		return null;
	}

	public boolean hasUserSetValue(int id) {
		boolean rc = true;

		return rc;
	}

	public void addMouseListener(MouseListener listener) {
		super.addMouseListener(listener);
		// The inner table covers this component, so clicks on cells reach the table. The listener
		// is registered on both.
		table.addMouseListener(listener);
	}
	
	public void removeMouseListener(MouseListener listener) {
		super.removeMouseListener(listener);
		table.removeMouseListener(listener);
	}
	
	
	/* JTable Specific methods */
	
	/**
	 * Indicates whether or not the JTable is currently showing the 
	 * description of a variable in the header.
	 * <P>
	 * Returns <code>true</code> if the description of a variable is 
	 * being used in the table header.
	 * 
	 * @see #setUseVariableDescription
	 */
	public boolean isVariableDescriptionUsed() {
		if ((table != null) && (tableSorter != null)) {
			TableModel tm = tableSorter.getModel();
			if (tm instanceof Filter2TableModel) {
				return ((Filter2TableModel)tm).isVariableDescriptionUsed();
			}
		}
		// This returns true when no Filter2TableModel is installed.
		return true;
	}
	
	/**
	 * Indicates whether or not the JTable should use the description 
	 * of a variable as the header value.
	 * 
	 * @param useVariableDescription indicates whether or not the table should
	 *        use the variable description instead of the variable name
	 * @see #isVariableDescriptionUsed  
	 */
	public void setUseVariableDescription(boolean useVariableDescription) {
		if ((table != null) && (tableSorter != null)) {
			TableModel tm = tableSorter.getModel();
			if (tm instanceof Filter2TableModel) {
				((Filter2TableModel)tm).setUseVariableDescription(useVariableDescription);
				table.tableChanged(new TableModelEvent(tableSorter, TableModelEvent.HEADER_ROW));
				setColumnFormats(); // set up format strings again.
				setUpColumnHeaderRenderers();
				synchSortState();
			}
		}		
	}
	
	/**
	 * Sets whether or not to show a column
	 * of observation numbers at the first column
	 * in the Swing component.
	 * @param obsNumberColumnVisible <code>true</code>
	 * if the column of observation numbers is to be 
	 * shown, and <code>false</code> otherwise
	 */
	public void setObsNumberColumnVisible(boolean obsNumberColumnVisible) {
		if (tableSorter != null) {
			tableSorter.setObsNumberColumnVisible(obsNumberColumnVisible);
			// Showing or hiding the ObsNumber column shifts every view column by one. A sort kept
			// by index would then point at a different variable, so the sort is reset first.
			tableSorter.initializeSortState(); // kill sort on changing obsView
			// Same reason as in setStyle: this event recreates the columns, so formats, header
			// renderers and sort state are rebuilt after it, in that order.
			table.tableChanged(new TableModelEvent(tableSorter, TableModelEvent.HEADER_ROW));
			setColumnFormats();
			setUpColumnHeaderRenderers();
			synchSortState();
		}
	}
	
	/**
	 * Returns whether or not the column of observation numbers is
	 * visible.
	 * @return <code>true</code> if the column of observation numbers is to be 
	 * shown, and <code>false</code> otherwise
	 */
	public boolean isObsNumberColumnVisible() {
		return ((tableSorter != null) && tableSorter.isObsNumberColumnVisible());
	}
	
	
	/**
	 * Sets the column header value of the first column of the table, if it is
	 * displayed.
	 * @param obsHeader the label for the ObsNumber column.
	 */
	public void setObsColumnHeader( String obsHeader ) {
		if ( (table != null ) && ( tableSorter != null )  ) {
			tableSorter.setObsColumnHeader( obsHeader );
			table.tableChanged(new TableModelEvent(tableSorter, TableModelEvent.HEADER_ROW));
		}
	}
	
	
	/**
	 * Returns the text of the header of the observation column
	 * that lists the observation number of the value of the
	 * variable for that row.
	 * @return the text in the column header, or null if there is no sorter.
	 */
	public String getObsColumnHeader() {
		if (tableSorter != null) {
			return tableSorter.getObsColumnHeader();
		}
		
		return null;
	}
	
	/** 
	 * Maintain sort state when data or structure of table model changes.
	 **/
	private void synchSortState() {
		if (tableSorter != null && dataSource != null ) {
			int column = tableSorter.getSortColumnIndex();;
			
			// This sorts again by the current sort column and direction after the columns were
			// rebuilt.
			tableSorter.sortByColumn(table, column, tableSorter.getAscending(), false);
			
		}
	}

	
	
	/**
	 * Toggles the state of being able to sort by clicking on column headers.
	 * By default, sorting is allowed.
	 */  
	public void setSortingEnabled(boolean sortEnabled) {

		// Returning on an unchanged value keeps the header mouse listener from being added twice.
		if ( this.sortEnabled == sortEnabled ) return;
		this.sortEnabled = sortEnabled;

		// The flag is still recorded when no sorter exists yet. setDataSource reads it when it
		// installs the header listener.
		if ( null == tableSorter || table == null ) return; // there is no table model definitions
		
		if ( this.sortEnabled ) tableSorter.addMouseListenerToHeaderInTable(table, ascendingIcon, descendingIcon, null);
		else tableSorter.removeMouseListenerToHeaderInTable(table);
	}
	
	/** 
	 * Indicates whether or not clicking on a column will sort the table 
	 * column. When first creating a JTableComponent, sorting is allowed. 
	 */
	public boolean isSortingEnabled() {
		return this.sortEnabled;
	}
	
	/**
	 * Indicates whether or the table should try to scroll to the selected cell 
	 * among the visible cells, if possible. By default, the table pane will
	 * not scroll to a selected cell. When a cell is no longer selected, the table 
	 * pane will stay where it is. 
	 */
	public boolean isTableScrollingToSelectedCell() {
		return this.scrollToSelected;
	}
	
	/** 
	 * Sets whether or not the table should be scrolled to the selected
	 * cell among a set of cells that are visible, if possible. By default,
	 * the table pane will not scroll to a selected cell. 
	 */
	public void setScrollTableToSelectedCell( boolean scrollToSelected ) {
		this.scrollToSelected = scrollToSelected;
	}
	
	/**
	 * Sets whether or not the text in a column header should be wrapped.
	 * As the default, the text is not currently wrapped.
	 * @param headerWrap A flag indicating whether or not the text in column header values should be wrapped
	 */
	public void setHeaderWrap(final boolean headerWrap) {
		if ( this.headerWrap == headerWrap ) return;
		if ( table == null ) return;

		this.headerWrap = headerWrap;
		setUpColumnHeaderRenderers();

		// clear out any auto-magic settings
    	headerHt = 0;
    	table.getTableHeader().setSize(table.getTableHeader().getWidth(), 0);
 
		revalidate();
		repaint();
	}
	
	/**
	 * Returns whether or not the words of the column header are wrapped.
	 * <P>
	 * By default, the header is not wrapped.
	 * @return <code>true</code> if the text of the column header are
	 * wrapped, <code>false</code> otherwise
	 */
	public boolean isHeaderWrapped() {
		return this.headerWrap;
	}
	
	/**
	 * The only property that the JTableComponent listens to is DATA_MODEL_SELECTION.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// The property name is compared case-insensitively.
		if ( "DATA_MODEL_SELECTION".equalsIgnoreCase(evt.getPropertyName()) ) {
			if ( this.scrollToSelected ) scrollTableToSelectedRow();
		}
	}
	
	protected int headerHt = 0;
	public void setHeaderHeight(int height) {
		if ( table == null ) return;
		JTableHeader jth = table.getTableHeader();
		if ( jth == null ) return;
		
		// The header only grows. headerHt keeps the largest of the request, the current height and
		// any earlier value. Example: with headerHt 20, a request for 32 resizes to 32, and a
		// later request for 25 changes nothing.
		boolean heightDiff = (height > headerHt);

		int curHeight = jth.getHeight();
		headerHt = Math.max(Math.max(curHeight, height), headerHt);
		if ( heightDiff ) {
			// changes table size (+/-), and need to perform a UI repaint.
			table.getTableHeader().setSize(table.getTableHeader().getWidth(), headerHt);
	 	
			revalidate();
			repaint();
		}
	}
	
	public void setColumnGap(int gap) {
		if ( table != null ) {
			// Only the horizontal gap changes. The vertical intercell spacing is kept.
			table.setIntercellSpacing(new Dimension(gap, (int) table.getIntercellSpacing().getHeight()));
		}
	}
	
	public int getColumnGap() {
		if ( table != null ) {
			Dimension d = table.getIntercellSpacing();
			if ( d != null ) return (int) d.getWidth();
		}
		
		return 0;
	}
}
