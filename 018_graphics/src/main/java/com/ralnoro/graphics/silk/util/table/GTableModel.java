package com.ralnoro.graphics.silk.util.table;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.data.Filter2TableModel;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.StringCompare;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * This is an example of an implementation for the interface TableModel.
 */

public class GTableModel
		extends AbstractTableModel
		implements TableModelListener, DataFilterReadInterface {

	private static final long serialVersionUID = -352776004890069195L;

	boolean buildColumnClass = true;

	int rowCount;
	int columnCount;
	int maxRowCount;
	String[] columnNames;
	String[] columnFormats;
	String[] columnLink;
	int[] renderModes;
	int[] colWidth;
	int[] colTrans;
	boolean[] colStat;
	boolean[] colWrap;
	boolean headerWrap;
	String[] columnDescriptions;
	Object[][] data;
	Class[] colClass;
	String[][] link;
	boolean hasLinks;
	Color[][] cellBackColor;
	boolean hasBackColor;
	TableModel tableModel = null;
	Hashtable cellImages = new Hashtable();
	public JApplet applet = null;
	public static final String DEFAULT_NUMERIC_FORMAT = "best8.";
	public static final String DEFAULT_CHAR_FORMAT = "NONE";
	private Vector dataFilterListeners = new Vector();
	private Hashtable linkMap = new Hashtable();

	protected boolean dataChanged = false;
	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.xml.data.silk_xml_data_NLS");

	/**
	 * Constructor uses a table model that supports links and backcolor
	 */

	public GTableModel(TableModel tabModel, boolean hasLinks, boolean hasBackColor) {
		if (tabModel == null) {
			return;
		}
		this.tableModel = tabModel;
		// Registering here keeps rowCount and columnCount in step with the wrapped model through
		// tableChanged.
		tableModel.addTableModelListener(this);

		this.hasLinks = hasLinks;
		this.hasBackColor = hasBackColor;
		this.rowCount = tableModel.getRowCount();
		this.columnCount = tableModel.getColumnCount();
		this.maxRowCount = tableModel.getRowCount();
		initDataStructures(hasLinks, hasBackColor);
	}

	/**
	 * Constructor
	 */

	public GTableModel(int maxRowCount, int columnCount, boolean hasLinks, boolean hasBackColor) {
		this.columnCount = columnCount;
		this.maxRowCount = maxRowCount;
		this.hasLinks = hasLinks;
		this.hasBackColor = hasBackColor;
		this.rowCount = 0;
		initDataStructures(hasLinks, hasBackColor);

		data = new Object[maxRowCount][columnCount];

		columnNames = new String[columnCount];
		for (int i = 0; i < columnCount; i++) {
			// Local columns start named with a single space, so getColumnName returns a non-null
			// name before setColumnNames is called.
			columnNames[i] = new String(" ");
		}
		columnLink = new String[columnCount];
		for (int i = 0; i < columnCount; i++) {
			columnLink[i] = null;
		}
	}

	/**
	 *
	 * @param datacol The column of the data table
	 * @param linkcol The column whose contents become the links
	 *            <p/>
	 *            This method takes the contents of another column and turns it into a link for the main data column
	 */
	public void linkColumn(int datacol, int linkcol) {
		hasLinks = true;
		if (link == null) {
			// Sized to the current rowCount when this method is the first to allocate it.
			link = new String[rowCount][columnCount];
		}// allocate it if it isn't already
		// Keys are column names, so getLinkColumn expects a name and returns the link column's
		// name.
		linkMap.put(getColumnName(datacol), getColumnName(linkcol));

		for (int i = 0; i < rowCount; i++) {
			// Each row gets the text of its link-column cell as the link for the data column. The
			// link is stored under the underlying row, where getLink reads it.
			int arow = getSourceRow(i);
			if (arow >= link.length)
				link = growRows(link, arow + 1);
			link[arow][datacol] = (getValueAt(i, linkcol).toString());
		}
	}

	// Here we store a hash table that maps the label to that link column.
	// This is especially useful in Scripting where we have a link applied, but need to know what it is afterwards.
	public Object getLinkColumn(Object dataCol) {
		return linkMap.get(dataCol);
	}

	/**
	 * Get the link between these values
	 */

	public String[][] getLinks() {
		return link;
	}

	/**
	 *
	 * @param col The column of the data table
	 *            <p/>
	 *            This method takes the contents of that column and uses it as "name" for a image
	 *            which will be rendered in that cell
	 */
	public void setImageColumn(int col) {
		for (int i = 0; i < rowCount; i++) {
			String name = null;
			try {
				if (tableModel != null) {
					name = tableModel.getValueAt(i, col).toString();
				} else {
					name = data[i][col].toString();
				}
				// Icons are cached by name, so a name repeated across rows is loaded only once. A
				// name that fails is not cached and is reported again on each later row that uses
				// it.
				if (!cellImages.containsKey(name)) {
					URL imageURL = null;
					if ((applet != null) && (!name.startsWith("http://"))) {
						if (name.startsWith("/")) {
							String protocol = applet.getDocumentBase().getProtocol();
							String host = applet.getDocumentBase().getHost();
							int port = applet.getDocumentBase().getPort();
							imageURL = new URL(protocol, host, port, name);
						} else {
							imageURL = new URL(applet.getDocumentBase(), name);
						}
					} else {
						imageURL = new URL(name);
					}
					ImageIcon icon = new ImageIcon(imageURL);
					cellImages.put(name, icon);
				}
			}catch(MalformedURLException ex) {
				System.out.println(ResourceLoader.getResourceString(rb, "Table.Error.MalformedURLException.txt", "Malformed URL exception:"));
				String msg = ResourceLoader.getResourceString(rb, "Table.Error.MalformedURLException2.fmt.txt", "Malformed URL : {0} not found");
        		System.out.println(MessageFormat.format(msg, name));
			}
		}
		colClass[col] = ImageIcon.class;
		// A structure change makes the JTable re-query column classes, so ImageIcon columns get an
		// image renderer.
		fireTableStructureChanged();
	}

	/**
	 * Sets the column names
	 */

	public void setColumnNames(String[] names) {
		if (names != null) {

			if (columnNames == null) {
				columnNames = new String[names.length];
			}
			// An existing array is reused, so it must be at least names.length long. A null array
			// is allocated at exactly that length.
			for (int i = 0; i < names.length; i++) {
				columnNames[i] = names[i];
			}
		}
	}

	/**
	 * Content to display as links for the links etc
	 */

	public void setColumnLinks(String[] link) {
		if (link != null) {
			// Like setColumnLink, this allocates columnLink when the wrapping constructor left it
			// null. It must hold link.length entries.
			if (columnLink == null)
				columnLink = new String[columnCount];
			for (int i = 0; i < link.length; i++) {
				columnLink[i] = link[i];
			}
		}
	}

	/**
	 * Content to display as links for the links etc
	 */

	public void setColumnLink(String link, int col) {
		// Allocated lazily, because the wrapping constructor never creates columnLink.
		if (columnLink == null) {
			this.columnLink = new String[columnCount];
			for (int i = 0; i < columnCount; i++) {
				columnLink[i] = null;
			}
		}
		// Out-of-range columns are ignored.
		if ((col >= 0) && (col < columnLink.length)) {
			columnLink[col] = link;
		}
	}

	/**
	 * Sets the column formats
	 */
	public void setColumnFormats(String[] formats) {
		if (formats != null) {
			// columnFormats holds columnCount entries, so formats must not be longer.
			for (int i = 0; i < formats.length; i++) {
				columnFormats[i] = formats[i];
			}

		}
	}

	public void setRenderModes(int[] modes) {
		if (modes != null) {
			//reallocate the renderModes array if its size differs
			if (modes.length != renderModes.length) {
				renderModes = new int[modes.length];
			}
			//set the modes for each column
			for (int i = 0; i < modes.length; i++) {
				renderModes[i] = modes[i];
			}
		}
	}

	/**
	 * Quick access to the columnDescription
	 */

	public void setColumnDescriptions(String[] des) {
		if (des != null) {
			// columnDescriptions holds columnCount entries, so des must not be longer.
			for (int i = 0; i < des.length; i++) {
				columnDescriptions[i] = des[i];
			}
		}
	}

	/**
	 * Sets column widths
	 */

	public void setColumnWidths(int[] width) {
		if (width != null) {
			// Extra entries are ignored. A shorter array leaves the remaining columns unchanged.
			int length = Math.min(width.length, columnCount);
			for (int i = 0; i < length; i++) {
				colWidth[i] = width[i];
			}
		}
	}

	/**
	 * Sets if headers should be wrapped
	 */

	public void setHeaderWrap(boolean wrap) {
		headerWrap = wrap;
		// A HEADER_ROW event is read by JTable as a structure change, so the header is laid out
		// again.
		fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
	}

	/**
	 * Sets column wrapping
	 */

	public void setColumnWrap(boolean[] wrap) {
		if (wrap != null) {
			int length = Math.min(wrap.length, columnCount);
			for (int i = 0; i < length; i++) {
				colWrap[i] = wrap[i];
			}
		}
	}

	/**
	 * Sets column wrap of the "name"
	 */

	public void setColumnWrap(String name, boolean wrap) {
		int index = getColumnIndex(name);
		if ((index >= 0) && (index < getColumnCount())) {
			colWrap[index] = wrap;
		}

		// The structure event fires even when the name matched no column.
		fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
	}

	/**
	 * Sets Column transposition
	 */

	public void setColumnTrans(int[] trans) {
		if (trans != null) {
			int length = Math.min(trans.length, columnCount);
			for (int i = 0; i < length; i++) {
				colTrans[i] = trans[i];
			}
		}
	}

	/**
	 * Sets Column Statistics
	 */

	public void setColumnStats(boolean[] stat) {
		if (stat != null) {
			int length = Math.min(stat.length, columnCount);
			for (int i = 0; i < length; i++) {
				colStat[i] = stat[i];
			}
		}
	}

	/**
	 * Set the links between these columns
	 */

	public void setLinks(String[][] lnk) {
		// Nothing is copied unless a link store exists. lnk must cover rowCount rows by
		// columnCount columns.
		if (link != null) {
			if (lnk != null) {
				for (int i = 0; i < rowCount; i++) {
					for (int j = 0; j < columnCount; j++) {
						link[i][j] = lnk[i][j];
						if (link[i][j] != null) {
							hasLinks = true;        // might just have a link now
						}
					}
				}
			}
		}
	}

	/**
	 * Set the backColor between these columns
	 */

	public void setBackColor(Color[][] backColor) {
		// Nothing is copied unless back colours were enabled at construction. backColor must cover
		// rowCount rows by columnCount columns.
		if (cellBackColor != null) {
			if (backColor != null) {
				for (int i = 0; i < rowCount; i++) {
					for (int j = 0; j < columnCount; j++) {
						cellBackColor[i][j] = backColor[i][j];
					}
				}
			}
		}
	}

	/**
	 * Appends another row
	 */

	public void appendRow(Object[] row, String[] lnk, Color[] backColor) {

		// Copies are limited to both columnCount and the length of row. Once maxRowCount rows are
		// held, further rows are ignored without notice.
		int lMax = Math.min(columnCount, row.length);
		if (rowCount >= maxRowCount) {
			return;
		}
		if (row != null)           // set any data
		{
			for (int i = 0; i < lMax; i++) {
				data[rowCount][i] = row[i];
			}
		}
		// Links and back colours are stored only if their arrays were allocated at construction,
		// or by linkColumn for links.
		if (link != null)          // set any links
		{
			if (lnk != null) {
				for (int i = 0; i < lMax; i++) {
					link[rowCount][i] = lnk[i];
				}
			}
		}

		if (cellBackColor != null)  // set any backcolors
		{
			if (backColor != null) {
				for (int i = 0; i < lMax; i++) {
					cellBackColor[rowCount][i] = backColor[i];
				}
			}
		}
		rowCount++;
	}

	/**
	 * Returns the number of columns in the model. A
	 * <code>JTable</code> uses this method to determine how many columns it
	 * should create and display by default.
	 *
	 * @return the number of columns in the model
	 * @see #getRowCount
	 */
	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * Returns the number of rows in the model. A
	 * <code>JTable</code> uses this method to determine how many rows it
	 * should display.  This method should be quick, as it
	 * is called frequently during rendering.
	 *
	 * @return the number of rows in the model
	 * @see #getColumnCount
	 */
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Returns the name of the column, taken from the wrapped table model if there is one.
	 *
	 * @param col the column being queried
	 * @return a string containing the name of <code>col</code>
	 */
	public String getColumnName(int col) {
		if (tableModel != null) {
			return tableModel.getColumnName(col);
		}
		return columnNames[col];
	}

	/**
	 * Returns the value for the cell at <code>col</code> and
	 * <code>row</code>.
	 *
	 * @param row the row whose value is to be queried
	 * @param col the column whose value is to be queried
	 * @return the value Object at the specified cell
	 */
	public Object getValueAt(int row, int col) {
		Object rc = null;
		// The local data array is used when there is no wrapped model, or when row or col lies
		// outside the wrapped model's bounds.
		if ((tableModel == null) || (row < 0) || (row >= tableModel.getRowCount()) || (col < 0) || (col >= tableModel.getColumnCount())) {
			if ((data != null) && (row < data.length) && (data[0] != null) && (col < data[0].length)) {
				rc = data[row][col];
			}
		} else {
			rc = tableModel.getValueAt(row, col);
		}
		// In image columns a String cell is replaced by the icon cached under that string. A name
		// that failed to load has no entry, so the cell yields null.
		if ((colClass != null) && (col < colClass.length) && (colClass[col] == ImageIcon.class)) {
			if (rc instanceof String) {
				rc = cellImages.get(rc);
			}
		}

		return rc;
	}

	/**
	 * Returns the most specific superclass for all cell values in the specified column.
	 * This information is used by the <code>JTable</code> to set up a
	 * default renderer and editor for the column.
	 *
	 * @param c the index of the column
	 * @return the common ancestor class of the object values in the model.
	 */
	public Class getColumnClass(int c) {
		// colClass is rebuilt from the cell values on each call for as long as buildColumnClass is
		// true. buildColumnClassData clears the flag as soon as any column yields a class. After
		// that the cached classes are returned even if the data changes later.
		if (buildColumnClass) {
			buildColumnClassData();
		}
		if (c >= colClass.length) {
			return null;
		}
		return colClass[c];
	}

	/**
	 * Returns true if the cell at <code>row</code> and
	 * <code>col</code>
	 * is editable.  Otherwise, <code>setValueAt</code> on the cell will not
	 * change the value of that cell.
	 *
	 * @param row the row whose value to be queried
	 * @param col the column whose value to be queried
	 * @return true if the cell is editable
	 * @see #setValueAt
	 */
	public boolean isCellEditable(int row, int col) {
		if (tableModel != null) {
			return tableModel.isCellEditable(row, col);
		}
		return false;
	}

	/**
	 * Sets the value in the cell at <code>col</code> and
	 * <code>row</code> to <code>value</code>.
	 *
	 * @param   value  the new value
	 * @param   row    the row whose value is to be changed
	 * @param   col    the column whose value is to be changed
	 * @see #getValueAt
	 * @see #isCellEditable
	 */
	public void setValueAt(Object value, int row, int col) {
		if (tableModel != null) {
			tableModel.setValueAt(value, row, col);
		} else {
			// keep Integer columns Integer when a non-Integer value is set
			if ((data[0][col] instanceof Integer) && !(value instanceof Integer)) {
				// Whether a column counts as Integer is decided by row 0 only. A value that does
				// not parse as an integer is dropped with no change and no event.
				try {
					data[row][col] = new Integer(value.toString());
					fireTableCellUpdated(row, col);
				} catch (NumberFormatException e) {
				}
			} else {
				data[row][col] = value;
				fireTableCellUpdated(row, col);
			}
		}
	}


	/**
	 * returns the link value that should be included when rendering
	 */

	public String getColumnLink(int col) {

		if (col < 0) {
			return null;
		}
		if ((columnLink != null) && (col < columnLink.length)) {
			return columnLink[col];
		}
		return null;
	}

	/**
	 * returns the format of this column
	 */

	public String getColumnFormat(int col) {
		// A null entry is resolved by column type: "best8." for numeric, "NONE" otherwise.
		if ((col >= 0) && (col < columnFormats.length)) {
			if (columnFormats[col] == null) {
				if (this.isNumericVariable(col)) {
					return DEFAULT_NUMERIC_FORMAT;
				} else {
					return DEFAULT_CHAR_FORMAT;
				}
			}
			return columnFormats[col];
		}
		return DEFAULT_CHAR_FORMAT;
	}

	/**
	 * returns the rendermode of this column
	 */

	public int getRenderMode(int col) {

		if ((renderModes != null) && (col < renderModes.length)) {
			return renderModes[col];
		}
		return TableConstants.RENDERMODE_TEXT;

	}

	/**
	 * Returns the description of this column
	 */

	public String getColumnDescription(int col) {
		return columnDescriptions[col];
	}

	/**
	 * Returns the column Width
	 */

	public int getColumnWidth(int col) {
		if ((col < columnCount) && (col >= 0)) {
			return colWidth[col];
		} else {
			// Out-of-range columns get the same value as the initial default of -1.
			return -1;
		}
	}

	/**
	 * Returns if the header should wrap or not
	 */

	public boolean isHeaderWrapped() {
		return headerWrap;
	}

	/**
	 * Returns the column wrapping
	 */

	public boolean getColumnWrap(String colName) {
		int index = getColumnIndex(colName);
		if ((index >= 0) && (index < getColumnCount())) {
			return (this.getColumnWrap(index));
		}
		return false;
	}

	/**
	 * Returns the column wrapping
	 */

	public boolean getColumnWrap(int col) {
		if ((col < columnCount) && (col >= 0)) {
			return colWrap[col];
		} else {
			return false;
		}
	}

	/**
	 * Returns the column Transposition
	 */

	public int getColumnTrans(int col) {
		if ((col < columnCount) && (col >= 0)) {
			return colTrans[col];
		} else {
			// Out-of-range columns get the initial default of 0.
			return 0;
		}
	}

	/**
	 * Returns the column Statistics
	 */

	public boolean getColumnStat(int col) {
		if ((col < columnCount) && (col >= 0)) {
			return colStat[col];
		} else {
			// Out-of-range columns get the initial default of true.
			return true;
		}
	}

	/**
	 * Returns the index of the column
	 */

	public int getColumnIndex(String colName) {
		int rc = -1;
		// Names from the wrapped model are tried first. The local names are searched only when
		// none match. With duplicate names, the last match wins.
		if (tableModel != null) {
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				if (StringCompare.equals(tableModel.getColumnName(i), colName)) {
					rc = i;
				}
			}
		}
		if (rc < 0) {
			for (int i = 0; (columnNames != null) && (i < columnNames.length); i++) {
				if (StringCompare.equals(columnNames[i], colName)) {
					rc = i;
				}
			}
		}

		return rc;
	}


	/**
	 * return the link read from the set data object
	 */

	public String getLink(int row, int column) {
		if (link != null) {
			return link[getSourceRow(row)][column];
		}
		return null;
	}

	private int getSourceRow(int row) {
		int arow = row;
		// When the wrapped model is filtered, the view row is mapped to the underlying row through
		// the filter's subset list. For a subset list of 4, 9, 12, row 1 reads link row 9. If row
		// is past the list or the entry is not a Number, row is used unchanged.
		if (tableModel instanceof Filter2TableModel) {
			DataFilterReadInterface f = ((Filter2TableModel) tableModel).getFilter();
			if (f != null) {
				Object o = f.getSubsetList();
				if (o != null) {
					int type = Extract.getSourceType(o);
					int n = Extract.getNumberItems(o, type);
					if (row < n) {
						Object o2 = Extract.getObject(o, row, type);
						if (o2 instanceof Number) {
							arow = ((Number) o2).intValue();
						}
					}
				}
			}
		}
		return arow;
	}

	private String[][] growRows(String[][] rows, int n) {
		String[][] grown = java.util.Arrays.copyOf(rows, n);
		for (int i = rows.length; i < n; i++)
			grown[i] = new String[columnCount];
		return grown;
	}

	/**
	 * This method returns backcolors to hilite individual cells
	 */

	public Color getCellItemColor(int row, int column) {
		if (cellBackColor != null) {
			return cellBackColor[row][column];
		}
		return null;
	}

	/**
	 * internal initAfterConstructor
	 */

	private void initDataStructures(boolean hasLinks, boolean hasBackColor) {
		// This must be allocated before the format loop below. isNumericVariable calls
		// getColumnClass, which fills colClass.
		colClass = new Class[columnCount];

		columnFormats = new String[columnCount];
		for (int i = 0; i < columnCount; i++) {
			// For the sized constructor, data is still null and rowCount is 0 here, so no column
			// looks numeric and every column starts as "NONE". These entries are non-null, so
			// getColumnFormat's per-type fallback only applies to a column after a caller stores
			// null for it.
			if (this.isNumericVariable(i)) {
				columnFormats[i] = new String(DEFAULT_NUMERIC_FORMAT);
			} else {
				columnFormats[i] = new String(DEFAULT_CHAR_FORMAT);
			}
		}

		renderModes = new int[columnCount];
		//set all the render modes to default to text
		for (int i = 0; i < columnCount; i++) {
			renderModes[i] = TableConstants.RENDERMODE_TEXT;
		}

		columnDescriptions = new String[columnCount];

		colWidth = new int[columnCount];
		for (int i = 0; i < columnCount; i++) {
			colWidth[i] = -1;
		}

		colWrap = new boolean[columnCount];
		headerWrap = false;

		colTrans = new int[columnCount];
		for (int i = 0; i < columnCount; i++) {
			colTrans[i] = 0;
		}

		colStat = new boolean[columnCount];
		for (int i = 0; i < columnCount; i++) {
			colStat[i] = true;
		}

		if (hasLinks) {
			link = new String[maxRowCount][columnCount];
		}
		if (hasBackColor) {
			cellBackColor = new Color[maxRowCount][columnCount];
		}
	}

	/**
	 * Create the array of column classes for<br>
	 * each table column.
	 */
	private void buildColumnClassData() {
		Object obj = null;
		for (int col = 0; col < columnCount; col++) {
			colClass[col] = null; // default
			// get the Class object for 1st column with
			// a non-null in the list.
			for (int row = 0; row < rowCount; row++) {
				obj = getValueAt(row, col);
				if (obj != null) {
					colClass[col] = obj.getClass();
					break;
				}
			}
			// keep rebuilding on later calls only while every column is all null
			buildColumnClass = buildColumnClass && (colClass[col] == null);
		}
	}


	/**
	 * <p/>
	 * Updates the counts and arrays from the wrapped table model and passes the change on; for
	 * changes coming from a Filter2TableModel, fires a data change with the data changed flag set.
	 */
	public void tableChanged(TableModelEvent e) {
		if (tableModel != null) {
			this.rowCount = tableModel.getRowCount();
			this.columnCount = tableModel.getColumnCount();
			// For a wrapped model the capacity always equals the wrapped row count.
			this.maxRowCount = tableModel.getRowCount();
			growArrays();
		}
		// Filter changes are passed on as a data change. dataChanged is true only while the
		// synchronous fire runs, so listeners can call hasDataChanged() during notification and
		// see true. Other changes are passed on as they came.
		if (e.getSource() instanceof Filter2TableModel) {
			setDataChanged(true);
			fireTableDataChanged();
			setDataChanged(false);
		} else
			fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
	}

	// The per-column arrays, links and back colours grow with the wrapped model.
	private void growArrays() {
		int oldCols = colWidth.length;
		if (columnCount > oldCols) {
			colClass = java.util.Arrays.copyOf(colClass, columnCount);
			columnFormats = java.util.Arrays.copyOf(columnFormats, columnCount);
			renderModes = java.util.Arrays.copyOf(renderModes, columnCount);
			columnDescriptions = java.util.Arrays.copyOf(columnDescriptions, columnCount);
			if (columnLink != null)
				columnLink = java.util.Arrays.copyOf(columnLink, columnCount);
			colWidth = java.util.Arrays.copyOf(colWidth, columnCount);
			colWrap = java.util.Arrays.copyOf(colWrap, columnCount);
			colTrans = java.util.Arrays.copyOf(colTrans, columnCount);
			colStat = java.util.Arrays.copyOf(colStat, columnCount);
			for (int i = oldCols; i < columnCount; i++) {
				colWidth[i] = -1;
				colStat[i] = true;
			}
		}
		if (link != null && (link.length < rowCount || columnCount > oldCols)) {
			String[][] grown = new String[Math.max(link.length, rowCount)][columnCount];
			for (int i = 0; i < link.length; i++)
				System.arraycopy(link[i], 0, grown[i], 0, Math.min(link[i].length, columnCount));
			link = grown;
		}
		if (cellBackColor != null && (cellBackColor.length < rowCount || columnCount > oldCols)) {
			Color[][] grown = new Color[Math.max(cellBackColor.length, rowCount)][columnCount];
			for (int i = 0; i < cellBackColor.length; i++)
				System.arraycopy(cellBackColor[i], 0, grown[i], 0, Math.min(cellBackColor[i].length, columnCount));
			cellBackColor = grown;
		}
	}



	public boolean addDataFilterListener(Object listener) {
		// A null listener is rejected. The same listener may be added more than once.
		if (listener == null) {
			return false;
		}

		dataFilterListeners.addElement(listener);

		return true;
	}

	public boolean applyWhereClause(java.lang.String clause, boolean clearPrevious) {
		return false;
	}

	public Object getExactVariableId(Object id) {
		return id;
	}

	public Object getFormat(Object variableId, Class returnType) {

		if (variableId == null) {
			return null;
		}

		int idx = getColumnIndex(variableId.toString());
		String formatName = getColumnFormat(idx);

		// "NONE" means no format. getFormattedValue then falls back to toString. An unknown
		// variable gives index -1, which getColumnFormat maps to "NONE".
		if (formatName.equals(DEFAULT_CHAR_FORMAT)) {
			return null;
		}
		if (returnType == SASFormat.class) {
			return SASFormat.getInstance(formatName);
		} else {
			return formatName;
		}
	}

	public String getFormattedValue(Object variableId, Object value, Object format) {
		if (value == null) {
			return null;
		}
		SASFormat fmt = null;
		// A supplied SASFormat takes precedence. Any other kind of format object is ignored and
		// the column's own format is looked up.
		if ((format != null) && (format instanceof SASFormat)) {
			fmt = (SASFormat) format;
		} else {
			fmt = (SASFormat) getFormat(variableId, SASFormat.class);
		}
		if (fmt == null) {
			return value.toString();
		}
		return fmt.format(value);
	}

	public String getFormattedValue(Object variableId, long iobs, SortContext sort, Object format) {
		// The sorted index is a long, so this picks the (Object, long, Object) overload, which
		// reads the cell at that row before formatting it.
		return getFormattedValue(variableId, this.getSortedIndex(iobs, sort), format);
	}

	public String getFormattedValue(Object variableId, long iobs, Object format) {
		return getFormattedValue(variableId, getValue(variableId, iobs), format);
	}

	public int getNumberObservations(int idx) {
		return rowCount;
	}

	public int getNumberObservations(Object id) {
		return rowCount;
	}

	public int getNumberVariables() {
		return columnCount;
	}

	public double getNumericValue(int idx, long iobs) {
		if (!isNumericVariable(idx)) {
			// Non-numeric columns yield NaN instead of failing the cast below.
			return Double.NaN;
		}

		Object value = getValue(idx, iobs);
		if (!(value instanceof Number))
			return Double.NaN;
		return ((Number) value).doubleValue();
	}

	public double getNumericValue(int idx, long iobs, SortContext sort) {
		return getNumericValue(idx, this.getSortedIndex(iobs, sort));
	}

	public double getNumericValue(Object variableId, long iobs) {
		if (variableId == null) {
			return Double.NaN;
		}

		return getNumericValue(getColumnIndex(variableId.toString()), iobs);
	}

	public double getNumericValue(Object variableId, long iobs, SortContext sort) {
		return getNumericValue(variableId, this.getSortedIndex(iobs, sort));
	}

	public java.awt.Color getObservationColor(long iobs) {
		return null;
	}

	public java.awt.Color getObservationColor(long iobs, SortContext sort) {
		return null;
	}

	public int getObservationNumber(int index) {
		return index;
	}

	public int getRowValues(long iobs, Object[] outValues) {
		return -1;
	}

	public int getRowValues(long iobs, Object[] outValues, SortContext sort) {
		return -1;
	}

	public Object[] getRowValues(long iobs) {
		return null;
	}

	public Object[] getRowValues(long iobs, SortContext sort) {
		return null;
	}

	public Object getSource() {
		return this;
	}

	public Object getSubsetList() {
		return null;
	}

	public boolean isIndexInCurrentSubset(int index) {
		return true;
	}

	public Object getValue(int idx, long iobs) {
		// idx is the column and iobs the row, narrowed to int.
		return getValueAt((int) iobs, idx);
	}

	public Object getValue(int idx, long iobs, SortContext sort) {
		return getValue(idx, this.getSortedIndex(iobs, sort));
	}

	public Object getValue(Object variableId, long iobs) {
		if (variableId == null) {
			return null;
		}

		return getValueAt((int) iobs, getColumnIndex(variableId.toString()));
	}

	public Object getValue(Object variableId, long iobs, SortContext sort) {
		return getValue(variableId, this.getSortedIndex(iobs, sort));
	}

	public Class getVariableClass(int idx) {
		return getColumnClass(idx);
	}

	public Class getVariableClass(Object id) {
		if (id == null) {
			return null;
		}

		return getColumnClass(this.getVariableIndex(id));
	}

	public Object getVariableDescription(int idx) {
		return this.getColumnDescription(idx);
	}

	public Object getVariableDescription(Object id) {
		if (id == null) {
			return null;
		}

		return getVariableDescription(getColumnIndex(id.toString()));
	}

	public Object getVariableId(int idx) {
		return getColumnName(idx);
	}

	public int getVariableIndex(Object id) {
		if (id == null) {
			return -1;
		}

		return this.getColumnIndex(id.toString());
	}

	public String getWhereClause() {
		return null;
	}

	public boolean isGraphed(long iobs) {
		return false;
	}

	public boolean isGraphed(long iobs, SortContext sort) {
		return false;
	}

	public boolean isMissing(int idx, Object value) {
		// Missing means null, a MissingValues instance, or a Double NaN. The variable index is not
		// consulted.
		return ((value == null) ||
				(value instanceof MissingValues) ||
				((value instanceof Double) && (((Double) value).isNaN())));
	}

	public boolean isMissing(Object id, Object value) {
		return isMissing(-1, value);
	}

	public boolean isNumericVariable(int idx) {
		Class cls = null;
		Class superCls = null;

		if ((idx < 0) || (idx >= getColumnCount())) {
			// An out-of-range index throws rather than returning false. A name lookup that finds
			// nothing passes -1 and so throws here too.
			throw new IllegalArgumentException(ResourceLoader.getResourceString(ResourceLoader.loadBundle("com.ralnoro.graphics.data.Resources_SGCommon"), "JTableDataFilter.Invalid_variable_index.txt", "Invalid variable index"));
		}

		cls = getColumnClass(idx);
		if (cls != null) {
			superCls = cls.getSuperclass();
		}

		// Only Number itself and its direct subclasses are recognised from the class. Any other
		// class falls through to the check on row 0 below.
		if (cls == Number.class) {
			return true;
		}
		// direct subclasses of Number, e.g. Integer, are numeric too
		if ((superCls != null) && (superCls == Number.class)) {
			return true;
		}
		if (cls == String.class) {
			return false;
		}

		Object o = getValueAt(0, idx);
		if (o != null) {
			return (o instanceof Number);
		}

		return false;
	}

	public boolean isNumericVariable(Object id) {
		if (id == null) {
			return false;
		}

		return isNumericVariable(getColumnIndex(id.toString()));
	}

	public boolean isSelected(long iobs) {
		return false;
	}

	public boolean isSelected(long iobs, SortContext sort) {
		return false;
	}

	public boolean removeDataFilterListener(Object listener) {
		dataFilterListeners.remove(listener);

		return true;
	}

	public boolean removeSource() {
		return false;
	}

	public void sendEvent(Object event) {
	}

	public void setAllGraphed(boolean graph) {
	}

	public void setGraphed(long iobs, boolean graphed) {
	}

	public void setGraphed(long iobs, SortContext sort, boolean graphed) {
	}

	public void setGraphed(Object list, boolean graphed, IOBSInterface operator) {
	}

	public void setGraphed(Object list, SortContext sort, boolean graphed) {
	}

	public void setGraphed(Object list, SortContext sort, boolean graphed, IOBSInterface operator) {
	}

	public void setGraphed(Object list, boolean graphed) {
	}

	public boolean setObservationColor(long iobs, java.awt.Color c) {
		return false;
	}

	public void setObservationColor(Object list, java.awt.Color c, IOBSInterface operator) {
	}

	public boolean setObservationColor(long iobs, SortContext sort, java.awt.Color c) {
		return false;
	}

	public void setObservationColor(Object list, SortContext sort, java.awt.Color c) {
	}

	public void setObservationColor(Object list, SortContext sort, java.awt.Color c, IOBSInterface operator) {
	}

	public void setObservationColor(Object list, java.awt.Color c) {
	}

	public void setSelected(long iobs, boolean selected) {
	}

	public void setSelected(long iobs, SortContext sort, boolean selected) {
	}

	public void setSelected(Object list, boolean selected, IOBSInterface operator) {
	}

	public void setSelected(Object list, boolean selected) {
	}

	public void setSelected(Object list, SortContext sort, boolean selected) {
	}

	public void setSelected(Object list, SortContext sort, boolean selected, IOBSInterface operator) {
	}

	public void setSelected(java.lang.String[] variables, DataRange[] boundingBox, boolean selected, boolean useFormat) {
	}

	public void setSelected(java.lang.String[] variables, DataRange[] boundingBox, boolean selected) {
	}

	public void setGraphed(java.lang.String[] variables, DataRange[] boundingBox, boolean graphed, boolean useFormat) {
	}

	public void setGraphed(String[] variables, DataRange[] ranges, boolean[] graphed, boolean[] useFormat, boolean extendCurrentGraphedState, boolean setOrClearAll) {
	}

	public boolean setSource(Object source, Locale localeIn) {
		return false;
	}

	public boolean setSource(Object source) {
		return false;
	}

	public boolean setSubsetList(Object list) {
		return false;
	}

	public void unselectAll() {
	}

	public boolean verifyVariable(Object id) {
		if (id == null) {
			return false;
		}

		// A variable exists when its name matches a column, either in the wrapped model or
		// locally.
		return (getColumnIndex(id.toString()) >= 0);
	}

	public Object getMetaData() {
		return null;
	}

	public boolean setMetaData(Object metaData) {
		return false;
	}

	public boolean areSelectionsLocal() {
		return false;
	}

	public void setSelectionsLocal(boolean local) {
	}

	public SelectionIterator getSelections() {
		return null;
	}

	/**
	 * This method provides the internal table model so that other APIs can utilize it.
	 *
	 * @return TableModel  The internal table model
	 */
	public TableModel getTableModel() {
		return this.tableModel;
	}

	public Object getAdapter(Class type) {
		return null;
	}

	protected long getSortedIndex(long iobs, SortContext sort) {
		// A sort is applied only if it was built for this source. Otherwise iobs is used as the
		// row unchanged.
		if ((sort == null) || (sort.getSource() != getSource())) {
			return iobs;
		}

		return sort.getSortedIndex((int) iobs, this);
	}


	public void setDataChanged(boolean dataChanged) {
		this.dataChanged = dataChanged;
	}

	public boolean hasDataChanged() {
		return dataChanged;
	}

	public boolean isGraphedLocal() {
		return false;
	}

	public void setGraphedLocal(boolean local) {
	}

}
