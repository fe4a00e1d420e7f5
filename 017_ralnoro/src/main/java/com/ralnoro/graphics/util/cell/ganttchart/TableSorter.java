package com.ralnoro.graphics.util.cell.ganttchart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** A sorter for TableModels. The sorter has a model (conforming to TableModel)
 * and itself implements TableModel. TableSorter does not store or copy
 * the data in the TableModel, instead it maintains an array of
 * integers which it can manipulate to map rows in the model to
 * rows in the view.
 *
 * The sorter will sort on demand.
 *
 */
public class TableSorter extends TableMap {
    /**
     * indexes[viewRow] is the model row shown at that view row. Its length must equal the model's
     * row count, and checkModel reports a mismatch.
     */
    int      indexes[];
    Vector   sortingColumns = new Vector();
    /**
     * compare applies this to every sort level; false negates each result.
     */
    boolean  ascending      = true;
    /**
     * Header clicks toggle this before each sort. Starting at false makes the first click sort
     * ascending.
     */
    boolean  ascOrder       = false;
    /**
     * This counts the compare calls since the last sort, and sort resets it.
     */
    int      compares;
    /** TableSorter constructor.
    */
    public TableSorter() {
        // The array stays empty until setModel sizes it from the model's row count.
        indexes = new int[0];  // for consistency
    }

    /** TableSorter constructor.
    * @param model a TableModel object containing the data in the model.
    * 
    * @see TableModel
    */
    public TableSorter(TableModel model) {
        setModel(model);
    }

    /** The setModel method sets the model in the sorter.
    * @param model a TableModel object containing the data in the model.
    * 
    * @see TableModel
    */
    public void setModel(TableModel model) {
        // The superclass must hold the new model before reallocateIndexes reads its row count.
        super.setModel(model);
        reallocateIndexes();
    }

    /** The compareRowsByColumn method compares two rows by column.
    * @param row1 a row in the TableModel object.
    * @param row2 a row in the TableModel object.
    * @param column a column in the TableModel object.
    *
    * @return -1, 0 or 1 depending on the order of the two rows.
    * 
    * @see TableModel
    */
    public int compareRowsByColumn(int row1, int row2, int column) {
        // The branch is chosen from the declared column class, not from the values. A value that
        // does not match that class fails the cast with a ClassCastException.
        Class type = model.getColumnClass(column);
        TableModel data = model;
        // Check for nulls
        Object o1 = data.getValueAt(row1, column);
        Object o2 = data.getValueAt(row2, column);

        // If both values are null return 0
        if (o1 == null && o2 == null) {
            // Null sorts before any value when ascending and after every value when descending,
            // because compare negates the result.
            return 0;
        } else if (o1 == null) { // Define null less than everything.
            return -1;
        } else if (o2 == null) {
            return 1;
        }

        // This matches only direct subclasses of Number, such as Integer or Double. A column
        // declared as Number itself has Object as its superclass and is compared by toString.
        // Values are widened to double, so longs beyond 2^53 can tie: 9007199254740993L and
        // 9007199254740992L both become 9007199254740992.0.
        if (type.getSuperclass() == (numberClass==null ?
              (numberClass = loadClass("java.lang.Number")) :numberClass)) {
            double d1 = ((Number)data. getValueAt(row1, column)).
                        doubleValue();
            double d2 = ((Number)data.getValueAt(row2, column)).
                        doubleValue();

            if (d1 < d2) {
                return -1;
            } else if (d1 > d2) {
                return 1;
            } else {
                return 0;
            }
        } else if (type == (dateClass==null?
                    (dateClass =loadClass("java.util.Date")):
                    dateClass)) {
            // Only an exact class match counts, so a column declared as a Date subclass falls
            // through to the toString branch.
            long n1 = ((Date)data.getValueAt(row1, column)).getTime();
            long n2 = ((Date)data.getValueAt(row2, column)).getTime();

            if (n1 < n2) {
                return -1;
            } else if (n1 > n2) {
                return 1;
            } else {
                return 0;
            }
        } else if (type == (stringClass==null?
                    stringClass = loadClass("java.lang.String"):
                    stringClass)) {
            // String comparison is lexicographic by UTF-16 code unit and case-sensitive, so "Z"
            // sorts before "a".
            int result = ((String)data.getValueAt(row1, column)).
                         compareTo((String)data.getValueAt(row2, column));

            if (result < 0) {
                return -1;
            } else if (result > 0) {
                return 1;
            } else {
                return 0;
            }
        } else if (type == (booleanClass==null?
                    booleanClass = loadClass("java.lang.Boolean"):
                    booleanClass)) {
            boolean first =((Boolean)data.getValueAt(row1, column)).
                            booleanValue();
            boolean second =((Boolean)data.getValueAt(row2, column)).
                            booleanValue();

            // false sorts before true.
            if (first == second) {
                return 0;
            } else if (first) {
                return 1;
            } else {
                return -1;
            }
        } else {
            // The fallback compares toString text, so numbers held this way sort as text: "10"
            // before "9".
            Object v1 = data.getValueAt(row1, column);
            String s1 = v1.toString();
            Object v2 = data.getValueAt(row2, column);
            String s2 = v2.toString();
            int result = s1.compareTo(s2);

            if (result < 0) {
                return -1;
            } else if (result > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /** The compare method compares two rows in the table model.
    * @param row1 a row in the TableModel object.
    * @param row2 a row in the TableModel object.
    *
    * @return -1, 0 or 1 depending on the order of the two rows.
    * 
    * @see TableModel
    */
    public int compare(int row1, int row2) {
        compares++;

        // Levels are tried in order, and the first column that tells the rows apart decides.
        for (int level = 0; level < sortingColumns.size(); level++) {
            Integer column = (Integer)sortingColumns.elementAt(level);
            int    result = compareRowsByColumn(row1, row2, column.intValue());

            if (result != 0) {
                // Results are only -1, 0 or 1, so negating them cannot overflow.
                return ascending?result:-result;
            }
        }

        return 0;
    }

    /** The reallocateIndexes method is used to maintain an array of
    * integers that can be manipulated to map rows in the model to
    * rows in the view.
    *
    * @see TableModel
    */
    public void reallocateIndexes() {
        // This rebuilds the identity mapping and discards any sort order, so the view shows model
        // order until it is sorted again.
        int rowCount = model.getRowCount();

        // Set up a new array of indexes with the right number of elements
        // for the new data model.
        indexes = new int[rowCount];

        // Initialise with the identity mapping.
        for (int row = 0; row < rowCount; row++) {
            indexes[row] = row;
        }
    }

    /** The tableChanged method is a required method to
    * implement the TableModelListener interface.
    * @param e a TableModelEvent object.
    *
    * @see TableModelListener
    * @see TableModelEvent
    */
    public void tableChanged(TableModelEvent e) {
        // The indexes are resized before listeners are notified, so they never see an array of the
        // old length.
        reallocateIndexes();
        super.tableChanged(e);
    }

    /** The checkModel method is used to determine whether or not the
    * model has changed since the last sort.
    * 
    */
    public void checkModel() {
        // Only a row-count mismatch is detected, and it is only printed. Rows reordered or
        // replaced without an event go unnoticed.
        if (indexes.length != model.getRowCount()) {
            System.err.println("Sorter not informed of a change in model.");
        }
    }

    /** The sort method sorts your data.
    * @param sender an Object which will be whatever object you choose to pass in.
    *
    */
    public void sort(Object sender) {
        checkModel();
        compares = 0;
        // shuttlesort reads from both arrays at different depths, so both must start with the same
        // contents; the clone provides that. The final merge writes into indexes. The sort is
        // stable, so ties keep the order they had before.
        shuttlesort(indexes.clone(), indexes, 0, indexes.length);
    }

    /** The n2sort method sorts your data - alternate.
    * 
    */
    public void n2sort() {
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = i + 1; j < getRowCount(); j++) {
                if (compare(indexes[i], indexes[j]) == -1) {
                    swap(i, j);
                }
            }
        }
    }

    //   A merge sort that shuttles the values between the two arrays.
    //   It requires twice the space of an in-place algorithm, but
    //   unlike qsort it is stable.
    public void shuttlesort(int from[], int to[], int low, int high) {
        // A range of zero or one element needs no work, because from and to hold identical values
        // there.
        if (high - low < 2) {
            return;
        }

        int middle = (low + high) / 2;

        // The halves are sorted into from, using to as their source; the merge below then reads
        // from and writes to. For example, low 0 and high 4 give middle 2 and the halves [0,2) and
        // [2,4).
        shuttlesort(to, from, low, middle);
        shuttlesort(to, from, middle, high);

        int p = low;
        int q = middle;

    /* This is an optional short-cut; at each recursive call,
    check to see if the elements in this subset are already
    ordered.  If so, no further comparisons are needed; the
    sub-array can just be copied.  The array must be copied rather
    than assigned otherwise sister calls in the recursion might
    get out of sync.  When the number of elements is three they
    are partitioned so that the first set, [low, mid), has one
    element and the second, [mid, high), has two. We skip the
    optimisation when the number of elements is three or less as
    the first compare in the normal merge will produce the same
    sequence of steps.    */
        if ((high - low >= 4) && (compare(from[middle - 1], from[middle])
            <= 0)) {
            for (int i = low; i < high; i++) {
                to[i] = from[i];
            }

        return;
        }

        // A normal merge.
        for (int i = low; i < high; i++) {
            // Ties take the left element first, which keeps the sort stable.
            if (q >= high || ((p < middle) && (compare(from[p],
                    from[q]) <= 0))) {
                to[i] = from[p++];
            } else {
                to[i] = from[q++];
            }
        }
    }

    /** The swap method needed to work with the n2sort method.
    * @param i an integer in your data set.
    * @param j an integer in your data set.
    */
    public void swap(int i, int j) {
        int tmp = indexes[i];

        indexes[i] = indexes[j];
        indexes[j] = tmp;
    }

    // The mapping only affects the contents of the data rows.
    // Pass all requests to these rows through the mapping array: "indexes".
    /** The getValueAt method is required to implement TableModel.
    * @param row an int representing your row in the TableModel
    * @param column an int representing your column in the TableModel
    * 
    */
    public Object getValueAt(int row, int column) {
        checkModel();

        // row is a view row and is mapped to its model row. A row past the end of indexes throws
        // ArrayIndexOutOfBoundsException.
        return model.getValueAt(indexes[row], column);
    }

    /** The setValueAt method is required to implement TableModel.
    * @param aValue an Object representing a value in your TableModel
    * @param row an int representing your row in the TableModel
    * @param column an int representing your column in the TableModel
    * 
    */
    public void setValueAt(Object aValue, int row, int column) {
        checkModel();
        // Writes go to the mapped model row, so an edit lands on the row shown at that view
        // position.
        model.setValueAt(aValue, indexes[row], column);
    }

    /** The sortByColumn method sorts the data by column in ascending order.
    * @param column an int representing your column in the TableModel
    * 
    */
    public void sortByColumn(int column) {
        sortByColumn(column, true);
    }

    /** The sortByColumn method sorts the data by column by checking for ascending and column.
    * @param column an int representing your column in the TableModel
    * @param ascending a boolean to indicate whether you are sorting into ascending or descending order.
    * 
    */
    public void sortByColumn(int column, boolean ascending) {
        this.ascending = ascending;
        // Any earlier sort levels are dropped, and only this column is used.
        sortingColumns.removeAllElements();
        sortingColumns.addElement(new Integer(column));
        sort(this);
        // super.tableChanged is called instead of this class's tableChanged, which would reset
        // indexes to identity and undo the sort just made.
        super.tableChanged(new TableModelEvent(this));
    }

    // Add a mouse listener to the Table to trigger a table sort
    // when a column heading is clicked in the JTable.
    /** The addMouseListenerToHeaderInTable allows you to sort data by clicking on the Table column header.
    * @param table a JTable object that you want to use for your data set.
    * 
    * @see JTable
    */
    public void addMouseListenerToHeaderInTable(JTable table) {
        final TableSorter sorter = this;
        final JTable      tableView = table;
        tableView.setColumnSelectionAllowed(false);

        MouseAdapter listMouseListener = new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    TableColumnModel columnModel = tableView.getColumnModel();
                    int              viewColumn = columnModel.
                                                    getColumnIndexAtX(e.getX());
                    // The index is converted because columns may have been dragged into a new
                    // order. It is -1 when the click falls past the last column.
                    int column = tableView.convertColumnIndexToModel(viewColumn);

                    if ((e.getClickCount() == 1) && (column != -1)) {
                        // One flag is shared by all columns, so clicking column A and then column
                        // B sorts A ascending and B descending.
                        ascOrder = !ascOrder;
                        sorter.sortByColumn(column, ascOrder);
                    }
                }
            };

        final JTableHeader th = tableView.getTableHeader();
        th.addMouseListener(listMouseListener);
    }

    /** The loadClass method loads the class with the given name.
    * @param className the fully qualified name of the class.
    * 
    */
    static Class loadClass(String className) {
        Class res = null;

        try {
            // This is used only for java.lang and java.util classes. A failure is rethrown as an
            // Error, so callers need not handle the checked exception.
            res = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        return res;
    }

    /**
     * These are filled lazily by compareRowsByColumn on first use and shared by all instances.
     */
    static Class numberClass;
    static Class dateClass;
    static Class stringClass;
    static Class booleanClass;
}
