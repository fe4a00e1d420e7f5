package com.ralnoro.graphics.silk.util.table;

import com.ralnoro.graphics.silk.interfaces.SILKHeaderRendererInterface;
import com.ralnoro.graphics.util.StringCompare;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Sorts the data rows of a wrapped model through indexes (view row to model row) and
 * reverseIndexes (model row to view row). Meta rows at the end are never reordered.
 */
public class TableSorter extends TableMap {

	private static final long serialVersionUID = -8586998729787645276L;

	/**
	 * Values for dataOrder; DATAORDER means the rows are shown unsorted.
	 */
	public static final int ASCENDING = 0;
	public static final int DESCENDING = 1;
	public static final int DATAORDER = 2;

	/**
	 * A press and release that differ by more than this many pixels on either axis is treated as a
	 * drag, not a click.
	 */
	public static final int xThreshold = 3;
	public static final int yThreshold = 3;
	/**
	 * Static, so these values are shared by every sorter and table.
	 */
	public static int xPress = 0, yPress = 0, xRel = 0, yRel = 0;
	// presses and releases

	public static int prevColumnHeaderIndex = -1;

	Integer iVal = new Integer(0);
	Double dVal = new Double(0);
	Long lVal = new Long(0);
	Float fVal = new Float(0);

	Class iClass = iVal.getClass();
	Class dClass = dVal.getClass();
	Class lClass = lVal.getClass();
	Class fClass = fVal.getClass();

	int[] indexes;
	int[] reverseIndexes;
	Vector sortingColumns = new Vector();
	int dataOrder = DATAORDER;
	boolean statistics = false;

	int compares;

	/**
	 * Integer.MIN_VALUE means no column has been sorted; sortByColumn updates headers only for a
	 * non-negative index.
	 */
	int sortColumnIndex = Integer.MIN_VALUE;
	int[] sortState;
	Object[] minValue;
	Object[] maxValue;
	Object[] totalValue;
	GTableModel gModel = null;


	protected GTableSummary summary;
	protected String name;

	Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	AppletContext context = null;
	URL docBase = null;
	String target;

	MouseAdapter headerMouseListener;
	MouseMotionAdapter headerMotionListener;

	public TableSorter() {
		indexes = new int[0]; // for consistency
		reverseIndexes = new int[0];
	}

	public TableSorter(GTableModel model, String name, boolean stats) {
		this.name = new String(name);
		statistics = stats;
		setModel(model);
	}

	public void setModel(TableModel model) {
		super.setModel(model);
		if (model instanceof GTableModel)
			gModel = (GTableModel) model;
		reallocateIndexes();
		initializeSortState(); // needs to construct even if we don't use it to adjust indices
		computeColumnMetaData();
		summary = new GTableSummary(this);
	}

	/**
	 * Sets the applet context used to follow links in the table header.
	 */
	public void setAppletContext(AppletContext appletContext, URL docuBase, String urlTarget) {
		context = appletContext;
		docBase = docuBase;
		target = urlTarget;
	}

	public String getLink(int row, int column) {
		if (row >= getRowCount() - getMetaRowCount())
			return null; // no links for meta rows
		checkModel();
		String link = super.getLink(indexes[row], column);
		if (link != null && link.trim().length() > 0)
			return link;
		return null;
	}

	public Color getCellItemColor(int row, int column)
	{
		if (row >= getRowCount() - getMetaRowCount())
			return null; // no item colors for meta rows
		checkModel();
		return super.getCellItemColor(indexes[row], column);
	}

	public int getModelRowFromView(int viewRow) {
		if (viewRow >= getRowCount() - getMetaRowCount())
			return viewRow; // no mapping for meta rows
		checkModel();
		return indexes[viewRow];
	}

	public int getViewRowFromModel(int sortedRow) {
		if (sortedRow < 0 || sortedRow >= getRowCount() - getMetaRowCount())
			return sortedRow; // no mapping for meta rows
		checkModel();
		return reverseIndexes[sortedRow];
	}

	/**
	 * Returns the visible model column index of the most recently sorted column.
	 * 
	 * This number will change whenever columns are added or removed from the model
	 * or when obsNumberColumnVisible changes.
	 */
	public int getSortColumnIndex() {
		// Example: with the OBS column visible and sortColumnIndex 3, index 2 is passed on; index
		// 0 is the OBS column and is returned as is.
		int index = sortColumnIndex;
		if (obsNumberColumnVisible) {
			if (index == 0)
				return 0; // this assumes that the META OBS# labels will remain fixed
			index--; // can assume > 0
		}
		// Return the index of the column in the sort space (without hidden columns).
		return getColumnIndexInVisibleModel(index);
	}

	public void clearSort() {
		reallocateIndexes();
		initializeSortState();
		sortColumnIndex = Integer.MIN_VALUE;
	}

	public int getSortState(int index) {
		if (index != sortColumnIndex)
			return 0;
		if (index < 0 || index >= sortState.length)
			return 0;
		return sortState[index];
	}

	public boolean getAscending() {
		return dataOrder == ASCENDING;
	}

	public int getSortOrder() {
		return dataOrder;
	}

	/**
	 * The column is the column index as in visible in the table.
	 */
	public int compareRowsByColumn(int row1, int row2, int visColumn) {
		// row1 and row2 are model rows. A null value sorts before any non-null value.
		boolean isObsColumn = visColumn == 0 && obsNumberColumnVisible;
		if (isObsColumn) {
			return compareNumber((Number) getObsNumberValueAt(row1), (Number) getObsNumberValueAt(row2));
		}
		// Convert to full model column index.
		int column = visColumn;
		if (obsNumberColumnVisible)
			column--;
		Class type = getFullModelColumnClass(visColumn);
		boolean o1IsMissing = false;
		boolean o2IsMissing = false;
		Object o1 = super.getFullModelValueAt(row1, column);
		Object o2 = super.getFullModelValueAt(row2, column);
		if (o1 == null)
			o1IsMissing = true;
		if (o2 == null)
			o2IsMissing = true;
		if (o1IsMissing && o2IsMissing)
			return 0;
		if (o1IsMissing)
			return -1;
		if (o2IsMissing)
			return 1;
		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null) { // Define null less than everything.
			return -1;
		} else if (o2 == null) {
			return 1;
		}
		// Also covers columns of other declared types whose two values are both Numbers.
		if (type.getSuperclass() == Number.class || (o1 instanceof Number && o2 instanceof Number)) {

			Number n1 = (Number) super.getFullModelValueAt(row1, column);

			Number n2 = (Number) super.getFullModelValueAt(row2, column);
			return compareNumber(n1, n2);
		} else if (type == java.util.Date.class) {
			Date d1 = (Date) super.getFullModelValueAt(row1, column);
			long n1 = d1.getTime();
			Date d2 = (Date) super.getFullModelValueAt(row2, column);
			long n2 = d2.getTime();
			if (n1 < n2) {
				return -1;
			} else if (n1 > n2) {
				return 1;
			} else {
				return 0;
			}
		} else if (type == String.class) {
			String s1 = (String) super.getFullModelValueAt(row1, column);

			String s2 = (String) super.getFullModelValueAt(row2, column);
			int result = compareString(s1, s2);
			if (result < 0) {
				return -1;
			} else if (result > 0) {
				return 1;
			} else {
				return 0;
			}
		} else if (type == Boolean.class) {
			Boolean bool1 = (Boolean) super.getFullModelValueAt(row1, column);
			boolean b1 = bool1.booleanValue();
			Boolean bool2 = (Boolean) super.getFullModelValueAt(row2, column);
			boolean b2 = bool2.booleanValue();
			if (b1 == b2) {
				return 0;
			} else if (b1) { // Define false < true
				return 1;
			} else {
				return -1;
			}
		} else if (type == Image.class) {
			return -1;
		} else if (type == ImageIcon.class) {
			return -1;
		} else {
			Object v1 = super.getFullModelValueAt(row1, column);
			String s1 = v1.toString();
			Object v2 = super.getFullModelValueAt(row2, column);
			String s2 = v2.toString();
			int result = compareString(s1, s2);
			if (result < 0) {
				return -1;
			} else if (result > 0) {
				return 1;
			} else {
				return 0;
			}
		}

	}

	/**
	 * NaN sorts below every number and two NaNs compare equal, which gives a total order where
	 * plain < and > would report false both ways; -0.0 and 0.0 compare equal.
	 */
	protected int compareNumber(Number n1, Number n2) {
		double d1 = n1.doubleValue();
		double d2 = n2.doubleValue();
		if (Double.isNaN(d1) && Double.isNaN(d2)) {
			return 0;
		} else if (Double.isNaN(d1)) {
			return -1;
		} else if (Double.isNaN(d2)) {
			return 1;
		} else {
			if (d1 < d2)
				return -1;
			else if (d1 > d2)
				return 1;
			else
				return 0;
		}
	}

	/**
	 * SORT HELPER METHOD, assumes row and column are full model indices.
	 */
	public int compare(int row1, int row2) {
		compares++;
		for (int level = 0; level < sortingColumns.size(); level++) {
			Integer column = (Integer) sortingColumns.elementAt(level);
			int result = compareRowsByColumn(row1, row2, column.intValue());
			if (result != 0) {
				// Descending only negates non-zero results, so equal rows still keep data order.
				return getAscending() ? result : -result;
			}
		}
		return 0;
	}

	public int compareString(String s1, String s2) {
		return StringCompare.compareTo(s1, s2);
	}

	public void reallocateIndexes() {
		int rowCount = getRowCount() - getMetaRowCount();

		// Set up a new array of indexes with the right number of elements
		// for the new data model.
		indexes = new int[rowCount];
		reverseIndexes = new int[rowCount];

		// Initialise with the identity mapping.
		for (int row = 0; row < rowCount; row++) {
			indexes[row] = row;
			reverseIndexes[row] = row;
		}
	}

	public void initializeSortState() {
		// Set up a new array of sort states, one per full model column.
		int columnCount = getFullModelColumnCount();
		sortState = new int[columnCount];
		// Initialise every column as unsorted.
		for (int col = 0; col < columnCount; col++) {
			sortState[col] = 0;
		}
	}
	/**
	 * This initializer runs before any constructor body, so it records the meta column count
	 * before setModel is called.
	 */
	private int oldMetaColCount = getMetaColumnCount();


	public void tableChanged(TableModelEvent e) {
		reallocateIndexes();
		initializeSortState();
		computeColumnMetaData();

		if (statistics) {
			if (metaFlag[0])
				columnMeta[0] = summary.getSum(byVariable);

			if (metaFlag[1])
				columnMeta[1] = summary.getAverage(byVariable);

			if (metaFlag[2])
				columnMeta[2] = summary.getMedian(byVariable);

			if (metaFlag[3])
				columnMeta[3] = summary.getMode(byVariable);

			if (metaFlag[4])
				columnMeta[4] = summary.getStandardDeviation(byVariable);

			if (metaFlag[5])
				columnMeta[5] = summary.getNonMissingValues(byVariable);
		}
		int newMetaColCount = getMetaColumnCount();
		// Shifts the sorted column by the change in meta columns so it names the same column.
		// Example: going from 2 to 3 meta columns moves index 5 to 6.
		sortColumnIndex += newMetaColCount - oldMetaColCount;
		oldMetaColCount = newMetaColCount;
		super.tableChanged(e);
	}

	public void checkModel() {
		if (indexes.length != getRowCount() - getMetaRowCount()) {
		}
	}

	public void sort(Object sender) {
		checkModel();
		compares = 0;
		// Every sort starts from data order, so with the stable merge, rows that compare equal
		// keep their data order.
		resetIndexes();
		// shuttlesort reads from the clone and writes into indexes, swapping the two roles at each
		// level, so both arrays must start with the same contents.
		shuttlesort(indexes.clone(), indexes, 0, indexes.length);
		createReverseIndexMap();
	}

	public void n2sort() {
		for (int i = 0; i < getRowCount() - getMetaRowCount(); i++) {
			for (int j = i + 1; j < getRowCount() - getMetaRowCount(); j++) {
				// Quadratic sort that swaps a pair when the earlier row compares lower than the
				// later one.
				if (compare(indexes[i], indexes[j]) == -1) {
					swap(i, j);
				}
			}
		}
	}

	// A stable merge sort that shuttles the values between the two arrays,
	// so it requires twice the space of an in-place algorithm.
	public void shuttlesort(int from[], int to[], int low, int high) {
		// A range of zero or one element is already sorted.
		if (high - low < 2) {
			return;
		}
		int middle = (low + high) / 2;
		// The halves are sorted with from and to swapped, so their sorted runs land in from, ready
		// for the merge below.
		shuttlesort(to, from, low, middle);
		shuttlesort(to, from, middle, high);

		int p = low;
		int q = middle;

		/*
		 * This is an optional short-cut; at each recursive call, check to see if the
		 * elements in this subset are already ordered. If so, no further comparisons
		 * are needed; the sub-array can just be copied. The array must be copied rather
		 * than assigned otherwise sister calls in the recursion might get out of sync.
		 * The short-cut is skipped when the number of elements is three or less.
		 */

		if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
			for (int i = low; i < high; i++) {
				to[i] = from[i];
			}
			return;
		}

		// A normal merge.

		for (int i = low; i < high; i++) {
			// Ties take the left element, which keeps the sort stable; once either half runs out,
			// the other is copied through.
			if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
				to[i] = from[p++];
			} else {
				to[i] = from[q++];
			}
		}
	}

	public void swap(int i, int j) {
		int tmp = indexes[i];
		indexes[i] = indexes[j];
		indexes[j] = tmp;
	}

	// The mapping only affects the contents of the data rows.
	// Pass all requests to these rows through the mapping array: "indexes".

	public Object getValueAt(int aRow, int aColumn) {
		// Data rows go through the mapping; meta rows are read straight from the model.
		if (aRow < getRowCount() - getMetaRowCount()) {
			checkModel();
			if (aRow < indexes.length) {
				return super.getValueAt(indexes[aRow], aColumn);
			} else if (getSortOrder() == DATAORDER) {
				return super.getValueAt(aRow, aColumn);
			} else {
				return null;
			}
		} else {
			return super.getValueAt(aRow, aColumn);
		}
	}

	public void setValueAt(Object aValue, int aRow, int aColumn) {
		checkModel();
		// aRow must be a data row; only those have entries in indexes.
		model.setValueAt(aValue, indexes[aRow], aColumn);
	}

	public void setColumnSortState(JTable tableView, int colIndex, boolean ascending) {
		int sortOrder = ascending ? TableSorter.ASCENDING : TableSorter.DESCENDING;
		setColumnSortState(tableView, colIndex, sortOrder);
	}

	public void setColumnSortState(JTable tableView, int colIndex, int sortOrder) {
		int columnCount = getColumnCount();
		if (colIndex < 0 || colIndex >= columnCount)
			return;
		// Sorts without firing a table event.
		sortByColumn(tableView, colIndex, sortOrder, false); // do not notify listeners of sorting.
	}

	private boolean sortingEvent = false;

	public void sortByColumn(JTable tableView, int column, boolean ascending, boolean fireEvent) {
		int sortOrder = ascending ? TableSorter.ASCENDING : TableSorter.DESCENDING;
		sortByColumn(tableView, column, sortOrder, fireEvent);
	}

	/**
	 * Override the TableMap method so that we can adjust the sort space indices
	 * whenever the obsColumnVisible flag changes. We keep the sort space excluding
	 * hidden columns.
	 */
	public void setObsNumberColumnVisible(boolean visible) {
		// Must run before the super call, while obsNumberColumnVisible still holds the old value.
		// Hiding the OBS column moves every stored sort index down by one; showing it moves them
		// up by one.
		if (this.obsNumberColumnVisible != visible && sortingColumns.size() > 0) {
			// Else the sorting space indices will have changed.
			for (int i = 0; i < sortingColumns.size(); i++) {
				int column = (((Number) sortingColumns.elementAt(i))).intValue();
				column = this.obsNumberColumnVisible ? column - 1 : column + 1;
				sortingColumns.setElementAt(new Integer(column), i);
			}
			sortColumnIndex = this.obsNumberColumnVisible ? sortColumnIndex - 1 : sortColumnIndex + 1;
		}
		super.setObsNumberColumnVisible(visible);
	}

	/**
	 * Transform an index from sort space to an index in full model space. In full
	 * model space the index adjusts for hidden columns.
	 */
	protected int transformIndexToSortSpaceColumn(int column) {
		// With the OBS column visible, every column but column 0 is shifted up by one to make room
		// for it in sort space.
		int sortColumn = getColumnIndexInModel(column);
		// this will record the column index accounting for the addition of the 'OBS' column which is not really part of
		// the model itself
		if (obsNumberColumnVisible && column != 0) {
			sortColumn++;
		}
		return sortColumn;
	}

	protected void sortByColumn(JTable tableView, int column, int sortOrder, boolean fireEvent) {
		if(column < 0){ return; }
		// Set before sort, because compare reads the column from sortingColumns, which is filled
		// from this value.
		this.sortColumnIndex = transformIndexToSortSpaceColumn(column);
		dataOrder = sortOrder;
		// Only one sort column is kept at a time.
		sortingColumns.removeAllElements();
		if (dataOrder != DATAORDER) { // if doing one of sorts
			sortingColumns.addElement(new Integer(sortColumnIndex));
			sort(this);
		} else
			reallocateIndexes();

		TableColumnModel columnModel = tableView.getColumnModel();
		int columnCount = getFullModelColumnCount(); // TableMap handles hidden columns
		// Clear the existing sort manifest on each sort.
		for (int i = 0; i < columnCount; i++) {
			// sortState uses 1 for ascending, 2 for descending and 0 for unsorted, not the
			// ASCENDING/DESCENDING constants.
			sortState[i] = 0;
		}
		// Make the state of this column reflect the last sort.
		int cIndex = this.sortColumnIndex;
		// Stays negative while no column has been sorted, so no state is set.
		if (cIndex >= 0) {	
			switch (dataOrder) {
				case ASCENDING:
					sortState[cIndex] = 1;
					break;
				case DESCENDING:
					sortState[cIndex] = 2;
					break;
				default:
					sortState[cIndex] = 0;
					break;
			}
		}
		// We need to adjust the state of each sort column based on the modified index.
		for (int i = 0; i < columnCount; i++) {
			int visCol;
			// Index i represents the column in the full model space including hidden
			// columns; map it to the visible model space to find the header.
			if (obsNumberColumnVisible) {
				// With the OBS column visible, full index 0 is that column and maps to visible
				// column 0; the rest shift down by one.
				if (i == 0) {
					visCol = i;
				} else {
					visCol = getColumnIndexInVisibleModel(i - 1);
				}
			} else {
				visCol = getColumnIndexInVisibleModel(i);
			}
			// Hidden columns map to a negative index and have no header to update.
			if (visCol >= 0) {
				int viewCol = tableView.convertColumnIndexToView(visCol);
				TableColumn tableColumn = columnModel.getColumn(viewCol);
				TableCellRenderer tcr = tableColumn.getHeaderRenderer();
				if (tcr instanceof SILKHeaderRendererInterface) { //then this is our SILK header
					((SILKHeaderRendererInterface) tcr).setState(viewCol, sortState[i]);
				}
			}

		}

		JTableHeader tableHeader = tableView.getTableHeader();
		if (tableHeader != null) {
			tableHeader.resizeAndRepaint();
		}

		// The flag is true only while the event is delivered, so listeners can use isSortingEvent
		// to tell a re-sort from a data change. super.tableChanged is called, not this class's
		// override, because that override reallocates the indexes and would undo the sort.
		sortingEvent = true;
		if (fireEvent)
			super.tableChanged(new TableModelEvent(this));
		sortingEvent = false;
	}

	public boolean isSortingEvent() {
		return sortingEvent;
	}

	public Object getColumnMinValue(int column) {
		return minValue[column];
	}

	public Object getColumnMaxValue(int column) {
		return maxValue[column];
	}

	public Object getTotalValue(int column) {
		return totalValue[column];
	}

	/**
	 * 
	 * @param columnId - The column number in the model
	 * @param columnClass - The class of the data in the column
	 * @param rowCount - The number of rows to be evaluated
	 * @param minValue - The array to store the min values
	 * @param maxValue - The array to store the max values
	 */
	public void getColumnMinMaxValues(int columnId, Class columnClass, int rowCount, Object[] minValue,
			Object[] maxValue) {

		boolean number = false;
		// Walks the whole superclass chain, so indirect Number subclasses count as numeric too.
		for (Class cc = columnClass; cc != null && cc != Object.class; cc = cc.getSuperclass()) {
			if (cc == Number.class) {
				number = true;
				break;
			}
		}
		if (number) {
			// If no non-NaN number is found, min stays at Double.MAX_VALUE and max at
			// -Double.MAX_VALUE, so min is greater than max, and the total is 0.0.
			double min = Double.MAX_VALUE;
			double max = -Double.MAX_VALUE;
			double total = 0.0;

			for (int i = 0; i < rowCount; i++) {
				// Reads unsorted rows; row order does not affect min, max or total.
				Object obj = super.getValueAt(i, columnId);

				if (obj instanceof Number) {
					double d = (((Number) obj).doubleValue());
					if (!Double.isNaN(d)) {
						min = Math.min(min, d);
						max = Math.max(max, d);
						total += d;
					}
				}

			}
			minValue[columnId] = new Double(min);
			maxValue[columnId] = new Double(max);
			totalValue[columnId] = new Double(total);
		} else {
			// totalValue is not set here, so for a non-numeric column it stays null from the fresh
			// array.
			minValue[columnId] = null;
			maxValue[columnId] = null;
		}

	}

	private void computeColumnMetaData() {
		int columnCount = getColumnCount();
		int rowCount = getRowCount() - getMetaRowCount();
		// These arrays are indexed by visible column.
		minValue = new Object[columnCount];
		maxValue = new Object[columnCount];
		totalValue = new Object[columnCount];
		for (int i = 0; i < columnCount; i++) {
			Class columnClass = getColumnClass(i);
			getColumnMinMaxValues(i, columnClass, rowCount, minValue, maxValue);

		}

	}

	public void addMouseListenerToHeaderInTable(JTable table, ImageIcon aIcon, ImageIcon dIcon, ImageIcon lIcon)
	{
		JTable tableView = table;
		JTableHeader th = tableView.getTableHeader();
		if (th == null)
			return;
		tableView.setColumnSelectionAllowed(false);
		// Removing the old listeners first keeps repeated calls from adding duplicates. On the
		// first call the fields are null, and AWT ignores a null listener.
		th.removeMouseMotionListener(headerMotionListener);
		// Motion listener shows the link cursor when hovering a linked header,
		// but not when the column is being resized.
		headerMotionListener = new HeaderMotionListener(table);

		// MouseListener that handles link cursor upon mouse entrance and exit 
		th.removeMouseListener(headerMouseListener);
		headerMouseListener = new HeaderMouseListener(table);
		th.addMouseListener(headerMouseListener);
		th.addMouseMotionListener(headerMotionListener);
	}

	public void removeMouseListenerToHeaderInTable(JTable table) {
		if (table == null)
			return;
		JTable tableView = table;
		JTableHeader th = tableView.getTableHeader();
		if (th == null)
			return;
		th.removeMouseMotionListener(headerMotionListener);
		th.removeMouseListener(headerMouseListener);
	}

	private void resetIndexes() {
		if (indexes == null)
			return;
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = i;
		}
	}

	private void createReverseIndexMap() {
		if (reverseIndexes.length != indexes.length) {
			reverseIndexes = new int[indexes.length];
		}
		for (int i = 0; i < indexes.length; i++) {
			// Inverse of indexes: reverseIndexes[modelRow] = viewRow.
			reverseIndexes[indexes[i]] = i;
		}
	}

	class HeaderMotionListener extends MouseMotionAdapter {

		Cursor cursor;
		TableColumnModel columnModel = null;

		JTable table;
		Cursor resizeCursor = null;

		public HeaderMotionListener(JTable table) {
			super();
			this.table = table;
			columnModel = table.getColumnModel();
			resizeCursor = java.awt.Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		}

			public void mouseMoved(MouseEvent e) {
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int visColumn = table.convertColumnIndexToModel(viewColumn);
			int modelColumn = getColumnIndexInModel(visColumn) + getMetaColumnCount(); // full model index, including meta
																				// columns
			if (table.getTableHeader() == null)
				return;
			if (isCursorOnHeaderEdge(table, viewColumn, e.getPoint())) {
				table.getTableHeader().setCursor(resizeCursor);
			} else
				if (modelColumn != TableSorter.prevColumnHeaderIndex) {
					// the cursor moved onto a different column header
					TableSorter.prevColumnHeaderIndex = modelColumn;
					if (gModel != null) {
						String link = getColumnLink(visColumn);
					if (link != null) {
						table.getTableHeader().setCursor(handCursor);
						if (context != null)
							context.showStatus(link);
						return;
					} else {
						if (context != null)
							context.showStatus(" ");
						table.getTableHeader().setCursor(defaultCursor);
					}
				}
			}

		}

	}

	// checks that the end of the cursor is over an edge between two headers.
	private boolean isCursorOnHeaderEdge(JTable table, int viewColumn, Point p) {

		if (table.getTableHeader() == null) {
			return false;
		}
		Rectangle r = table.getTableHeader().getHeaderRect(viewColumn);

		// Shrinks the rectangle by 3 pixels on each side, so points within 3 pixels of a border
		// count as an edge. Example: a header at x=0 with width 100 leaves 3 to 97 as its inside.
		r.grow(-3, 0); // Makes column area smaller in the x direction (horizontal).
		if (!r.contains(p)) {
			int midPoint = r.x + r.width / 2;
			int columnIndex;
			if (table.getTableHeader().getComponentOrientation().isLeftToRight()) {
				columnIndex = (p.x < midPoint) ? viewColumn - 1 : viewColumn;
			} else {
				columnIndex = (p.x < midPoint) ? viewColumn : viewColumn - 1;
			}
			// The outer edge of the first column is not between two headers; it gives -1 and
			// reports no edge.
			if (columnIndex >= 0) {
				return true;
			}
		}
		return false;
	}


	class HeaderMouseListener extends MouseAdapter {

		int xDelta, yDelta;
		Cursor cursor;
		JTable table;
		Cursor resizeCursor;

		public HeaderMouseListener(JTable table) {
			super();
			this.table = table;
			resizeCursor = java.awt.Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		}

			public void mouseEntered(MouseEvent e) {
			if (table.getTableHeader() == null)
				return;
			int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
			int visColumn = table.convertColumnIndexToModel(viewColumn); // in visible model space
			int modelColumn = getColumnIndexInModel(visColumn) + getMetaColumnCount(); // full model index, including meta
																				// columns

			if (isCursorOnHeaderEdge(table, viewColumn, e.getPoint())) {
				table.getTableHeader().setCursor(resizeCursor);
			} else if (modelColumn != TableSorter.prevColumnHeaderIndex) {
				// the cursor moved onto a different column header
				TableSorter.prevColumnHeaderIndex = modelColumn;
				if (gModel != null) {
					String link = getColumnLink(visColumn);
					if (link != null) {
						table.getTableHeader().setCursor(handCursor);
						if (context != null)
							context.showStatus(link);
						return;
					} else {
						if (context != null)
							context.showStatus(" ");
					}
				}
				table.getTableHeader().setCursor(defaultCursor);
			}
		}

		public void mouseExited(MouseEvent e) {
			if (table.getTableHeader() == null) {
				return;
			}
			cursor = table.getTableHeader().getCursor();

			// Reset so that re-entering the same header updates the cursor and status again.
			TableSorter.prevColumnHeaderIndex = -1;
			if (context != null)
				context.showStatus(" ");
		}

		public void mousePressed(MouseEvent e) {
			// store these stats for use in next event
			xPress = e.getX();
			yPress = e.getY();
		}

		public void mouseReleased(MouseEvent e) {
			if (table.getTableHeader() == null)
				return;
			xRel = e.getX();
			yRel = e.getY();
			// if the mouse has moved too far, treat it as a drag and discard this event
			xDelta = Math.abs(xRel - xPress);
			yDelta = Math.abs(yRel - yPress);
			// Example: a press at (10,5) and a release at (14,5) give xDelta 4, which is over 3,
			// so no sort happens.
			if (xDelta > xThreshold || yDelta > yThreshold) {
				return;
			}
			// A release while the resize cursor is shown ends a column resize and must not sort.
			if (table.getTableHeader().getCursor() != resizeCursor) {
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				int visColumn = table.convertColumnIndexToModel(viewColumn); // in visible model space
				int modelColumn = transformIndexToSortSpaceColumn(visColumn); // this will record the column index accounting for the addition
																		// of the 'OBS' column which is not really part of the model itself

				if (getColumnName(visColumn).equals(META_HEADER))
					return;

				if (gModel != null) {
					String link = getColumnLink(visColumn);
					if (link != null) {
						try {
							URL url = new URL(docBase, link);
							if (context != null)
								context.showDocument(url, target);
						} catch (MalformedURLException ex) {
						}
						// Columns with a link open the link instead of sorting; a malformed link
						// does nothing.
						return; // don't do normal sort
					}
				}

				int state = 0;

				if (getColumnClass(visColumn) == Image.class || getColumnClass(visColumn) == ImageIcon.class)
					return;

				if (e.getClickCount() == 1 && visColumn != -1) {
					int columnCount = getFullModelColumnCount();

					// Keeps only this column's state and clears all others.
					state = sortState[modelColumn];
					for (int i = 0; i < columnCount; i++) {
						sortState[i] = 0;
					}
					sortState[modelColumn] = state;

					boolean state2 = false;
					Class columnClass = getFullModelColumnClass(modelColumn);
					// sort states: 1 = sorted ascending, 2 = sorted descending
					if (columnClass == String.class) {
						state2 = true;
						if (sortState[modelColumn] == 1) {
							state2 = false;
							sortState[modelColumn] = 2;
						} else {
							state2 = true;
							sortState[modelColumn] = 1;
						}

					} else {
						state2 = false;
						if (sortState[modelColumn] == 2) {
							state2 = true;
							sortState[modelColumn] = 1;
						} else {
							state2 = false;
							sortState[modelColumn] = 2;
						}
					}
					// Pass the visible column; sortByColumn converts it to sort space itself.
					sortByColumn(table, visColumn, state2, true); // notify listeners of the sorting
					
				}
			}
		}

	}

}
