package com.ralnoro.graphics.silk.util.table;

import com.ralnoro.graphics.silk.interfaces.SILKHeaderRendererInterface;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.CollationKey;
import java.text.Collator;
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
 * <P>
 * TableSorter is a decorator for TableModels that can be set to sort any column
 * using an n*log(n) sorting algorithm.
 */

public class TableSorter extends TableMap {

	public static final int ASCENDING = 0;

	public static final int DESCENDING = 1;

	public static final int DATAORDER = 2;

	/*
	 * The threshold value above which the mouse released and its corresponding
	 * pressed must be, in the X axis, to be considered a drag rather than a
	 * click
	 */
	public static final int xThreshold = 3;

	/*
	 * The threshold value above which the mouse released and its corresponding
	 * pressed must be, in the Y axis, to be considered a drag rather than a
	 * click
	 */
	public static final int yThreshold = 3;

	/**
	 * Static, so press and release positions are shared by every sorter instance.
	 */
	public static int xPress = 0;

	public static int yPress = 0;

	public static int xRel = 0;

	public static int yRel = 0;

	/**
	 * Shared by all header listeners. Cursor and status text are updated only when the pointer
	 * moves to a different column, and mouseExited resets the value to -1.
	 */
	public static int prevColumnHeaderIndex = -1;

	Integer iVal = new Integer(0);

	Double dVal = new Double(0);

	Long lVal = new Long(0);

	Float fVal = new Float(0);

	Class iClass = iVal.getClass(); // Integer obejct

	Class dClass = dVal.getClass(); // Double obeject

	Class lClass = lVal.getClass(); // Long obeject

	Class fClass = fVal.getClass(); // Float obeject

	// Maps view indexes to model indexes.
	int indexes[];

	int reverseIndexes[];

	Vector sortingColumns = new Vector();

	int dataOrder = DATAORDER;

	boolean statistics = false;

	int compares;

	/**
	 * Integer.MIN_VALUE means no column is sorted yet, and getSortState then reports 0 for every
	 * column.
	 */
	int sortColumnIndex = Integer.MIN_VALUE;

	int sortState[];

	Object minValue[];

	Object maxValue[];

	Object totalValue[];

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

	private int oldMetaColCount = getMetaColumnCount();

	private boolean sortingEvent = false;

	/**
	 * This is used after sorting to keep track of whether OBSNumberColumn is
	 * visible.
	 * 
	 */

	private boolean obsColumnVisibleOnLastSort = false;

	static Class numberClass;

	static Class dateClass;

	static Class stringClass;

	static Class booleanClass;

	static Class imageClass;

	static Class imageIconClass;

	static Class objectClass;

	public TableSorter() {

		// Empty arrays let checkModel and the accessors run before a model is set.
		indexes = new int[0]; // for consistency
		reverseIndexes = new int[0]; // for consistency
	}

	public TableSorter(GTableModel gtm, String name, boolean statistics) {

		this.name = new String(name);
		this.statistics = statistics;

		setModel(gtm);
	}

	public void setModel(TableModel model) {
		super.setModel(model);
		if (model instanceof GTableModel) {
			gModel = (GTableModel) model;
		}
		reallocateIndexes();
		initializeSortState();
		computeColumnMetaData();
		summary = new GTableSummary(this);

	}

	public void setAppletContext(AppletContext context, URL docBase, String target) {

		this.context = context;
		this.docBase = docBase;
		this.target = target;
	}

	public String getLink(int row, int column) {

		// Meta rows have no link.
		if (row >= (getRowCount() - getMetaRowCount())) {
			return null;
		}
		checkModel();
		String theUrl = super.getLink(indexes[row], column);
		if (theUrl == null || theUrl.trim().length() <= 0) {
			return null;
		} else {
			return theUrl;
		}
	}

	public Color getCellItemColor(int row, int column) {

		// Meta rows have no item color.
		if (row >= (getRowCount() - getMetaRowCount())) {
			return null;
		}
		checkModel();
		return super.getCellItemColor(indexes[row], column);
	}

	public int getModelRowFromView(int viewRow) {

		// Rows at or beyond getRowCount() - getMetaRowCount() are meta rows. They are never
		// permuted and map to themselves. With 10 rows and 2 meta rows, view rows 8 and 9 stay 8
		// and 9.
		if (viewRow >= (getRowCount() - getMetaRowCount())) {
			return viewRow;
		}
		checkModel();
		return indexes[viewRow];

	}

	public int getViewRowFromModel(int modelRow) {

		// Negative rows and meta rows pass through unchanged, mirroring getModelRowFromView.
		if (modelRow < 0 || modelRow >= (getRowCount() - getMetaRowCount())) {
			return modelRow;
		}
		checkModel();
		return reverseIndexes[modelRow];

	}

	public int getSortColumnIndex() {

		return sortColumnIndex;

	}

	/**
	 * Access to simple sort state.
	 */
	public int getSortState(int columnIndex) {

		// Only the current sort column reports a state: 1 for ascending, 2 for descending. Every
		// other column reports 0.
		if (columnIndex != sortColumnIndex) {
			return 0;
		} else if ((columnIndex < 0) || (columnIndex >= sortState.length)) {
			return 0;
		} else {
			return sortState[columnIndex];

		}

	}

	// Reports whether the data is sorted in ascending order (convenience
	// method).
	public boolean getAscending() {

		return dataOrder == ASCENDING;

	}

	public int getSortOrder() {

		return dataOrder;

	}

	/**
	 * Compares rows by a column of data.
	 */
	public int compareRowsByColumn(int row1, int row2, int column) {

		Class type = getFullModelColumnClass(column);
		TableModel data = model;

		boolean v1isNull = false;
		boolean v2isNull = false;

		double first = 0;
		double second = 0;
		Object firstO = super.getFullModelValueAt(row1, column);
		Object secondO = super.getFullModelValueAt(row2, column);

		if (firstO == null) {
			v1isNull = true;
		}
		if (secondO == null) {
			v2isNull = true;
		}

		// A null sorts before any non-null value, and two nulls are equal.
		if (v1isNull && v2isNull) {
			return 0;
		} else if (v1isNull) {
			return -1;
		} else if (v2isNull) {
			return 1;
		}

		if (firstO == null && secondO == null) {
			return 0;
		} else if (firstO == null) {
			return -1;
		} else if (secondO == null) {
			return 1;
		}

		// Check for Number
		if (type.getSuperclass() == (numberClass != null ? numberClass : (numberClass = classForName("java.lang.Number")))) {

			// Only column classes whose direct superclass is Number, such as Integer or Double,
			// reach this branch. Other classes fall through to the later branches.
			first = ((Number) super.getFullModelValueAt(row1, column)).doubleValue();
			second = ((Number) super.getFullModelValueAt(row2, column)).doubleValue();

			// NaN is ordered before every other number, and two NaNs are equal, so the order stays
			// consistent where plain < and > would both be false.
			if ((Double.isNaN(first)) && (Double.isNaN(second))) {

				return 0;
			} else if (Double.isNaN(first)) {

				return -1;
			} else if (Double.isNaN(second)) {

				return 1;
			}
			if (first < second) {

				return -1;
			} else if (first > second) {
				return 1;
			}
			return 0;
		}
		// Check for Dates
		else if (type == (dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")))) {
			long l1 = ((Date) super.getFullModelValueAt(row1, column)).getTime();
			long l2 = ((Date) super.getFullModelValueAt(row2, column)).getTime();

			if (l1 < l2) {
				return -1;
			} else if (l1 > l2) {
				return 1;
			} else {
				return 0;
			}
		} else if (type == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))) {

			int retVal = compareString(((String) super.getFullModelValueAt(row1, column)), ((String) super.getFullModelValueAt(row2, column)));

			// Normalize the return value to -1, 0 or 1
			if (retVal < 0) {
				return -1;
			} else if (retVal > 0) {
				return 1;

			} else {

				return 0;
			}
		} else if (type == (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")))) {
			Boolean bool1 = (Boolean) super.getFullModelValueAt(row1, column);
			Boolean bool2 = (Boolean) super.getFullModelValueAt(row2, column);
			boolean b1 = (bool1).booleanValue();
			boolean b2 = (bool2).booleanValue();
			// false sorts before true.
			if (b1 == b2) {
				return 0;
			} else if (b1) {
				return 1;
			}

			else {

				return -1;
			}
		}

		else if (type == (imageClass != null ? imageClass : (imageClass = classForName("java.awt.Image")))) {
			// Image values have no order. Returning -1 whatever the arguments are makes such
			// columns compare inconsistently, so header clicks never sort them.
			return -1;
		}

		else if (type == (imageIconClass != null ? imageIconClass : (imageIconClass = classForName("javax.swing.ImageIcon")))) {
			return -1;
		} else {

			// Any other class is ordered by its toString text using the same collation as strings.
			int retVal = compareString((super.getFullModelValueAt(row1, column)).toString(), (super.getFullModelValueAt(row2, column)).toString());

			// Normalize the return value to -1, 0 or 1
			if (retVal < 0) {
				return -1;
			} else if (retVal > 0) {
				return 1;

			} else {

				return 0;
			}
		}
	}

	/**
	 * Compares two model rows over the sorting columns. Returns -1, 0 or 1 for
	 * less than/equal/greater than, reversed when sorting in descending order.
	 */
	public int compare(int row1, int row2) {
		compares++;

		for (int level = 0; level < sortingColumns.size(); level++) {
			int column = ((Integer) sortingColumns.elementAt(level)).intValue();

			// this call makes use of base class TableMap's getFullModelValueAt
			int result = compareRowsByColumn(row1, row2, column);
			if (result != 0) {
				// The first column that tells the rows apart decides. Descending order flips the
				// sign, so nulls and NaNs, which come first in ascending order, come last in
				// descending order.
				return getAscending() ? result : -result;
			}
		}
		return 0;
	}

	public int compareString(String s1, String s2) {

		// Uses the collator of the default locale, so string order follows that locale rather than
		// raw character codes.
		Collator coll = Collator.getInstance();
		CollationKey key1;
		CollationKey key2;

		key1 = coll.getCollationKey(s1);
		key2 = coll.getCollationKey(s2);
		return key1.compareTo(key2);

	}

	public void reallocateIndexes() {

		// Meta rows get no slot, so the mapping covers data rows only. The identity mapping is
		// also how DATAORDER restores model order.
		int rowCount = getRowCount() - getMetaRowCount();

		indexes = new int[rowCount];
		reverseIndexes = new int[rowCount];
		// Arrange to start with an identity mapping.
		for (int row = 0; row < rowCount; row++) {

			indexes[row] = row;
			reverseIndexes[row] = row;

		}
	}

	public void initializeSortState() {

		int colCount = getFullModelColumnCount();
		sortState = new int[colCount];

		for (int index = 0; index < colCount; index++) {
			sortState[index] = 0;
		}
	}

	/**
	 * Resets indexes and sort state, recomputes column metadata and, when
	 * statistics are enabled, the summary values.
	 */
	public void tableChanged(TableModelEvent e) {

		// A model change drops any sort and returns to model order, because the old permutation
		// may no longer match the row count.
		reallocateIndexes();
		initializeSortState();

		computeColumnMetaData();
		if (statistics) {
			if (metaFlag[0]) {
				columnMeta[0] = summary.getSum(byVariable);
			}
			if (metaFlag[1]) {
				columnMeta[1] = summary.getAverage(byVariable);
			}
			if (metaFlag[2]) {
				columnMeta[2] = summary.getMedian(byVariable);
			}
			if (metaFlag[3]) {
				columnMeta[3] = summary.getMode(byVariable);
			}
			if (metaFlag[4]) {
				columnMeta[4] = summary.getStandardDeviation(byVariable);
			}
			if (metaFlag[5]) {
				columnMeta[5] = summary.getNonMissingValues(byVariable);
			}
		}

		int currMetaColCount = getMetaColumnCount();
		int extraColumnCount = currMetaColCount - oldMetaColCount;
		// Keeps the sort column pointing at the same data when meta columns are added or removed.
		// If the meta column count goes from 1 to 3, index 4 becomes 6.
		sortColumnIndex = sortColumnIndex + extraColumnCount;
		oldMetaColCount = currMetaColCount;

		// Listeners are notified only after the indexes and metadata have been rebuilt, so they
		// read consistent values.
		super.tableChanged(e);
	}

	public void checkModel() {
		// A mismatch is only logged. Callers still go on to index into the arrays.
		if (indexes.length != getRowCount() - getMetaRowCount()) {
			System.err.println("Sorter not informed of a change in model.");
		}
	}

	public void sort(Object sender) {
		checkModel();
		compares = 0;

		// The clone becomes the source and indexes the destination. The recursion swaps their
		// roles at each level, so the merged result always ends up in indexes with no final copy.
		shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);
		createReverseIndexMap();
	}

	/**
	 * This is a simple selection sort, a horrible N2 performer that is not
	 * used by this class.
	 */
	public void n2sort() {
		for (int i = 0; i < getRowCount() - getMetaRowCount(); i++) {
			for (int j = i + 1; j < (getRowCount() - getMetaRowCount()); j++) {
				if (compare(indexes[i], indexes[j]) == -1) {
					swap(i, j);
				}
			}
		}
	}

	/**
	 * The "sorting shuttle". This mergesort implementation assigns only from
	 * source->destination and vice versa. It also avoids the unnecessary copy
	 * operation when the source run is already ordered. The array of sortable
	 * indices is reverse-mapped to data values when the sort is performed.
	 */
	public void shuttlesort(int source[], int dest[], int low, int high) {

		// Runs of fewer than two rows need no work. Source and dest hold the same values in that
		// range because sort() starts them as copies, so nothing has to be copied across.
		if (high - low < 2) {
			return;
		}
		// Splits [low, high) into halves. For example, low 0 and high 5 give middle 2, so the runs
		// are [0, 2) and [2, 5).
		int middle = (low + high) / 2;
		shuttlesort(dest, source, low, middle);
		shuttlesort(dest, source, middle, high);

		int p = low;
		int q = middle;

		/*
		 * This is an optional short-cut; at each recursive call, check to see
		 * if the elements in this subset are already ordered. If so, no further
		 * comparisons are needed; the sub-array can just be copied. The array
		 * must be copied rather than assigned otherwise sister calls in the
		 * recursion might get out of sinc. When the number of elements is three
		 * they are partitioned so that the first set, [low, mid), has one
		 * element and and the second, [mid, high), has two. We skip the
		 * optimisation when the number of elements is three or less as the
		 * first compare in the normal merge will produce the correct ordering
		 * in this case.
		 */
		if ((high - low) >= 4 && compare(source[middle - 1], source[middle]) <= 0) {
			for (int i = low; i < high; i++) {
				dest[i] = source[i];
			}
			return;
		}

		/*
		 * A normal merge.
		 */
		for (int i = low; i < high; i++) {
			// Ties take from the left run, so rows that compare equal keep their relative model
			// order and the sort is stable.
			if (q >= high || (p < middle && compare(source[p], source[q]) <= 0)) {
				dest[i] = source[p++];
			} else {
				dest[i] = source[q++];
			}
		}
	}

	/**
	 * This method is only used in the n2 sort.
	 */
	public void swap(int i, int j) {
		int tmp = indexes[i];
		indexes[i] = indexes[j];
		indexes[j] = tmp;
	}

	public Object getValueAt(int aRow, int aColumn) {

		if (aRow < (getRowCount() - getMetaRowCount())) {
			checkModel();
			return super.getValueAt(indexes[aRow], aColumn);
		} else {
			return super.getValueAt(aRow, aColumn);
		}
	}

	public void setValueAt(Object aValue, int aRow, int aColumn) {
		checkModel();
		model.setValueAt(aValue, indexes[aRow], aColumn);
	}

	public void setColumnSortState(JTable table, int column, boolean ascending) {

		setColumnSortState(table, column, ascending ? ASCENDING : DESCENDING);

	}

	public void setColumnSortState(JTable table, int column, int order) {

		int colCount = getFullModelColumnCount();
		getColumnIndexInModel(column);

		if (!((column < 0) || (column >= colCount))) {

			switch (order) {
			case ASCENDING:
				sortState[column] = 1;
				break;
			case DESCENDING:
				sortState[column] = 2;
				break;
			default:
				sortState[column] = 0;
				break;
			}
			sortByColumn(table, column, order, false);
		}

	}

	public void sortByColumn(JTable table, int column, boolean ascending, boolean tableChange) {
		sortByColumn(table, column, ascending ? ASCENDING : DESCENDING, tableChange);
	}

	public void sortByColumn(JTable table, int column, int order, boolean tableChange) {

		if (column < 0)
			return;

		// The index was computed while the observation number column had its last visibility. When
		// that visibility has changed since then, the index is moved one place to the left or
		// right to keep the same data column.
		if (obsColumnVisibleOnLastSort != obsNumberColumnVisible) { // Handle
																	// toggling
																	// of
																	// obsNumberColumn.
			column = obsColumnVisibleOnLastSort ? column - 1 : column + 1;
			obsColumnVisibleOnLastSort = obsNumberColumnVisible;
		}

		sortColumnIndex = column;
		dataOrder = order;

		int colCountToUse = getFullModelColumnCount();
		// This is where the preparation to the sort is done based on clicking
		// the header of a particular column.
		sortingColumns.removeAllElements();
		// DATAORDER clears the sorting columns and restores the identity mapping instead of
		// sorting.
		if (dataOrder != DATAORDER) {
			sortingColumns.addElement(new Integer(sortColumnIndex));
			sort(this); // This is where the sort is performed.
		} else {
			reallocateIndexes();
		}

		TableColumnModel columnModel = table.getColumnModel();

		table.convertColumnIndexToView(getColumnIndexInVisibleModel(column));
		int newColumnSortState = column >= 0 ? sortState[column] : 0;

		for (int index = 0; index < colCountToUse; index++) { // Set other sort
																// states to
																// neutral.
			sortState[index] = 0;
		}

		if (column >= 0) {
			switch (dataOrder) {
			case ASCENDING:
				newColumnSortState = 1;
				break;
			case DESCENDING:
				newColumnSortState = 2;
				break;
			default:
				newColumnSortState = 0;
				break;
			}

			// Every column except the sorted one is reset to neutral, so at most one header shows
			// a sort arrow.
			sortState[column] = newColumnSortState;
		}

		// Set header rendering
		for (int index = 0; index < colCountToUse; index++) {
			int modelNum = getColumnIndexInVisibleModel(index);
			// A negative visible index means the column is not shown, so it has no header to
			// update.
			if (modelNum >= 0) {
				int tableNum = table.convertColumnIndexToView(modelNum);
				int state = sortState[index];
				TableColumn col = columnModel.getColumn(tableNum);
				TableCellRenderer hr = col.getHeaderRenderer();
				if (hr instanceof SILKHeaderRendererInterface) {
					((SILKHeaderRendererInterface) hr).setState(tableNum, state);
				}
			}
		}

		table.getTableHeader().resizeAndRepaint();

		// Listeners reached through the refired event can call isSortingEvent to tell a sort from
		// a data change. The flag is true only while that event is delivered.
		sortingEvent = true;
		if (tableChange) { // refire the event only when requested
			super.tableChanged(new TableModelEvent(this));
		}
		sortingEvent = false;
	}

	/**
	 * Returns true if the table model is being sorted in respose to a user sort,
	 * false otherwise.
	 * 
	 */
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

	public void getColumnMinMaxValues(int column, Class columnClass, int rowCount, Object minValue[], Object maxValue[]) {
		boolean isNumber = false;
		// Check whether the class descends from Number
		for (Class myClass = columnClass; myClass != null && myClass != (objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))); myClass = myClass.getSuperclass()) {
			// The walk stops at Object, so a class with Number anywhere in its ancestry counts as
			// numeric.
			if (myClass == (numberClass != null ? numberClass : (numberClass = classForName("java.lang.Number")))) {
				isNumber = true;
				break;
			}

		}

		if (isNumber) {

			// Starting values that any real number replaces. A column with no Number values ends
			// with min Double.MAX_VALUE, max -Double.MAX_VALUE and total 0.
			double min = Double.MAX_VALUE;
			double max = -Double.MAX_VALUE;
			double total = 0;

			for (int index = 0; index < rowCount; index++) {

				Object value = super.getValueAt(index, column);
				if (value instanceof Number) {
					double n = ((Number) value).doubleValue();
					min = Math.min(min, n);
					max = Math.max(max, n);
					total = total + n;
				}

			}

			minValue[column] = new Double(min);
			maxValue[column] = new Double(max);
			totalValue[column] = new Double(total);

		} else {

			// totalValue is left untouched here, so it stays null for non-numeric columns after
			// computeColumnMetaData.
			minValue[column] = null;
			maxValue[column] = null;

		}

	}

	private void computeColumnMetaData() {

		int columnCount = getColumnCount();
		// Meta rows are excluded from min, max and total.
		int rowCount = getRowCount() - getMetaRowCount();

		minValue = new Object[columnCount];
		maxValue = new Object[columnCount];
		totalValue = new Object[columnCount];

		for (int colIndex = 0; colIndex < columnCount; colIndex++) {

			getColumnMinMaxValues(colIndex, getColumnClass(colIndex), rowCount, minValue, maxValue);

		}

	}

	public void addMouseListenerToHeaderInTable(JTable table, javax.swing.ImageIcon imageUp, javax.swing.ImageIcon imageDown, javax.swing.ImageIcon imageDefault) {

		JTable tableView = table;
		JTableHeader tableHeader = tableView.getTableHeader();
		if (tableHeader == null) {
			return;
		}
		tableView.getColumnModel();
		tableView.setColumnSelectionAllowed(false); // disable column
													// selection - this
													// overrides JTable's
													// behavior
		Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		// Put a mouse motion listener on the header that will dynamically
		// change
		// from the link cursor to the resize cursor as the user hovers between
		// edges
		tableHeader.removeMouseMotionListener(headerMotionListener);
		headerMotionListener = new HeaderMotionListener(this, table);
		// The previous listeners are removed before new ones are added, so calling this again does
		// not register handlers twice.
		tableHeader.removeMouseListener(headerMouseListener);
		headerMouseListener = new HeaderMouseListener(this, table);
		tableHeader.addMouseListener(headerMouseListener);
		tableHeader.addMouseMotionListener(headerMotionListener);
	}

	public void removeMouseListenerToHeaderInTable(JTable table) {

		if (table == null) {
			return;
		}
		JTableHeader tableHeader = table.getTableHeader();
		if (tableHeader == null) {
			return;
		}
		tableHeader.removeMouseMotionListener(headerMotionListener);
		tableHeader.removeMouseListener(headerMouseListener);
	}

	private void createReverseIndexMap() {

		if (reverseIndexes.length != indexes.length) {
			reverseIndexes = new int[indexes.length];
		}
		// Builds the inverse of indexes. For example, indexes {2, 0, 1} gives reverseIndexes {1,
		// 2, 0}, so model row 0 is shown at view row 1.
		for (int k = 0; k < indexes.length; k++)
			reverseIndexes[indexes[k]] = k;
	}

	private boolean isCursorOnHeaderEdge(JTable table, int columnViewIndex, Point pt) {
		// Check to see whether we are going to resize a column
		Rectangle targetHeaderCellRect = table.getTableHeader().getHeaderRect(columnViewIndex);
		// Collapse the target cell to check only the edges
		targetHeaderCellRect.grow(-3, 0);

		// Cursor must not contain the point in the cell
		if (!targetHeaderCellRect.contains(pt)) {
			// The rectangle was shrunk by 3 pixels on each side, so the point lies within 3 pixels
			// of an edge. Its side of the center decides which column's right edge it is.
			int center = targetHeaderCellRect.x + targetHeaderCellRect.width / 2;
			int targetIndex;
			if (table.getTableHeader().getComponentOrientation().isLeftToRight()) {
				targetIndex = pt.x < center ? columnViewIndex - 1 : columnViewIndex;
			} else {
				targetIndex = pt.x < center ? columnViewIndex : columnViewIndex - 1;
			}
			// The outer edge of the first column borders no column to resize, so it does not
			// count.
			if (targetIndex >= 0) {
				return true;
			}
		}
		return false;
	}

	static class HeaderMouseListener extends MouseAdapter {

		private ImageIcon icon;

		int xDelta;

		int yDelta;

		Cursor cursor;

		JTable table;

		Cursor resizeCursor;

		private final TableSorter sorter;

		public HeaderMouseListener(TableSorter tableSorter, JTable table) {
			this.sorter = tableSorter;
			icon = null;

			this.table = table;

			resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

		}

		public void mouseEntered(MouseEvent e) {
			TableColumnModel columnModel = table.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = table.convertColumnIndexToModel(viewColumn);
			int theColId = sorter.getColumnIndexInModel(column) + sorter.getMetaColumnCount(); // For
																								// vertical
																								// summary
			if (sorter.isCursorOnHeaderEdge(table, viewColumn, e.getPoint())) {
				table.getTableHeader().setCursor(resizeCursor);
			} else {
				// Add check for hyperlinks
				if (theColId != prevColumnHeaderIndex) {
					prevColumnHeaderIndex = theColId;
					if (sorter.gModel != null) {
						String url = sorter.getColumnLink(column);
						if (url != null) {
							table.getTableHeader().setCursor(sorter.handCursor);
							if (sorter.context != null) {
								sorter.context.showStatus(url);
							}
							return;
						} else {
							if (sorter.context != null) {
								sorter.context.showStatus(" ");
							}
						}

					}
					table.getTableHeader().setCursor(sorter.defaultCursor);
				}
			}

		}

		public void mouseExited(MouseEvent e) {

			this.cursor = table.getTableHeader().getCursor();
			prevColumnHeaderIndex = -1;
			if (sorter.context != null) {
				sorter.context.showStatus(" ");
			}
		}

		public void mousePressed(MouseEvent e) {

			xPress = e.getX();
			yPress = e.getY();
		}

		public void mouseReleased(MouseEvent e) {

			xRel = e.getX();
			yRel = e.getY();

			// A release more than 3 pixels from its press on either axis counts as a drag, and no
			// sort or link follows.
			xDelta = Math.abs(xRel - xPress);
			yDelta = Math.abs(yRel - yPress);

			// Check to see if user dragged a column header
			if (xDelta > xThreshold || yDelta > yThreshold) {
				return;
			}

			Cursor curr = table.getTableHeader().getCursor();
			// A release while the resize cursor is shown ends a column resize, not a click.
			if (curr == resizeCursor) {
				return;
			}
			// On mouse click check to see if user clicked a header link
			TableColumnModel columnModel = table.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = table.convertColumnIndexToModel(viewColumn);
			int theColId = sorter.getColumnIndexInModel(column) + sorter.getMetaColumnCount(); // For
																								// vertical
																								// summary
																								// table.
			if (sorter.obsNumberColumnVisible && column != 0) { // Account for
																// the
																// observation
																// number
																// column
				theColId += 1;
			}
			sorter.obsColumnVisibleOnLastSort = sorter.obsNumberColumnVisible;
			sorter.getColumnName(column);

			// The column named "Summary" is never sorted.
			if (sorter.getColumnName(column).equals("Summary")) {
				return;
			}

			// A header with a link opens that document instead of sorting. The link is resolved
			// against the document base.
			if (sorter.gModel != null) {
				String url = sorter.getColumnLink(column);
				if (url != null) {
					try {
						URL fullURL = new URL(sorter.docBase, url);
						if (sorter.context != null) {
							sorter.context.showDocument(fullURL, sorter.target);
						}
					} catch (MalformedURLException me) {
						// Do nothing for header links that we can't handle.
					}
					return;
				}
			}
			// check for image columns -- don't sort
			Object anObject = null;
			Object aValue = null;
			Object aObject = null;
			int defaultDataOrder = ASCENDING;

			if (sorter.getColumnClass(column) == (imageClass != null ? imageClass : (imageClass = classForName("java.awt.Image"))) || sorter.getColumnClass(column) == (imageIconClass != null ? imageIconClass : (imageIconClass = classForName("javax.swing.ImageIcon")))) {
				return;
			}

			// Otherwise check to see whether we are going to sort the data
			if (e.getClickCount() == 1 && column != -1) {

				int colCount2 = sorter.getFullModelColumnCount();

				// reset all columns to neutral
				int holdSortState = sorter.sortState[theColId]; // hold up
																// current
																// value
				for (int index = 0; index < colCount2; index++) { // Set other
																	// sort
																	// states to
																	// neutral.
					sorter.sortState[index] = 0;
				}
				// Only the clicked column keeps its state, so the toggle below can read what it
				// was.
				sorter.sortState[theColId] = holdSortState; // hold up
															// current
															// value

				if ((sorter.getFullModelColumnClass(theColId)) == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))) {
					// String columns sort ascending first, and a second click switches them to
					// descending.
					defaultDataOrder = DESCENDING;
					if (sorter.sortState[theColId] == 1) { // was
															// ascending
						// switch data for current event
						defaultDataOrder = DESCENDING;
						sorter.sortState[theColId] = 2;
					} else {
						// switch data for current event
						defaultDataOrder = ASCENDING;
						sorter.sortState[theColId] = 1;
					}
				} else {
					// Other columns sort descending first, and a second click switches them to
					// ascending.
					defaultDataOrder = ASCENDING;
					if (sorter.sortState[theColId] == 2) { // was
															// descending
						// switch data for current event
						defaultDataOrder = ASCENDING;
						sorter.sortState[theColId] = 1;
					} else {
						// switch data for current event
						defaultDataOrder = DESCENDING;
						sorter.sortState[theColId] = 2;
					}
				}// end else

				sorter.sortByColumn(table, theColId, (defaultDataOrder == ASCENDING ? true : false), true);

			}
		}
	}

	static class HeaderMotionListener extends MouseMotionAdapter {

		Cursor cursor;

		TableColumnModel columnModel;

		JTable table;

		Cursor resizeCursor;

		private final TableSorter sorter;

		public HeaderMotionListener(TableSorter tableSorter, JTable table) {
			this.sorter = tableSorter;
			columnModel = null;
			resizeCursor = null;

			this.table = table;
			columnModel = table.getColumnModel();

			resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

		}

		public void mouseMoved(MouseEvent e) {
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = table.convertColumnIndexToModel(viewColumn);
			int theColId = sorter.getColumnIndexInModel(column) + sorter.getMetaColumnCount(); // For
																								// vertical
																								// summary
																								// table.
			if (sorter.isCursorOnHeaderEdge(table, viewColumn, e.getPoint())) {
				table.getTableHeader().setCursor(resizeCursor);
			} else {
				// Add check for hyperlinks
				if (theColId != prevColumnHeaderIndex) {
					prevColumnHeaderIndex = theColId;

					if (sorter.gModel != null) {
						String url = sorter.getColumnLink(column);
						if (url != null) {
							table.getTableHeader().setCursor(sorter.handCursor);
							if (sorter.context != null) {
								sorter.context.showStatus(url);
							}
							return;
						} else {
							if (sorter.context != null) {
								sorter.context.showStatus(" ");
							}
						}
						table.getTableHeader().setCursor(sorter.defaultCursor);
					}
				}
			}

		}

	}

	static Class classForName(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			// Turns the checked exception into an error, so the lazy class lookups need no try
			// blocks.
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}
}
