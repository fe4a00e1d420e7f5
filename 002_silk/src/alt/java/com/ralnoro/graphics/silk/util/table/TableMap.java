package com.ralnoro.graphics.silk.util.table;

import java.awt.Color;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TableMap extends AbstractTableModel implements TableModelListener {

    public static final int SUM = 0;
    public static final int MEAN = 1;
    public static final int MEDIAN = 2;
    public static final int MODE = 3;
    public static final int STD = 4;
    public static final int N = 5;
    public static final int NUM_META = 6;
    protected static String META_HEADER;
    protected static String[] META_NAME = new String[NUM_META];

    protected TableModel model;
    protected String whereClause;
    protected String[] displayColumns;
    protected Vector rowIndexMap;
    protected Vector columnIndexMap;
    protected int numMeta;
    protected boolean[] metaFlag;
    protected Object[][][] columnMeta;
    protected String byVariable;
    protected Vector byNames;
    protected boolean obsNumberColumnVisible = false;
    public static String OBS_HEADER;

    /**
     * Construct a TableMap object with new resources.
     */
    public TableMap() {
        // getBundle throws MissingResourceException when the bundle itself cannot be found, so
        // construction fails then. Single missing keys fall back to the English defaults through
        // GRS. The labels are static, so every new TableMap rewrites them for all instances.
        ResourceBundle resources = ResourceBundle.getBundle("com.ralnoro.graphics.silk.graphtable.GTable");
        META_NAME[SUM] = GRS(resources, "Stat.Label.Sum", "Sum");
        META_NAME[MEAN] = GRS(resources, "Stat.Label.Mean", "Mean");
        META_NAME[MEDIAN] = GRS(resources, "Stat.Label.Median", "Median");
        META_NAME[MODE] = GRS(resources, "Stat.Label.Mode", "Mode");
        META_NAME[STD] = GRS(resources, "Stat.Label.STD", "STD");
        META_NAME[N] = GRS(resources, "Stat.Label.N", "N");
        META_HEADER = GRS(resources, "Stat.Label.Summary", "Summary");
        OBS_HEADER = GRS(resources, "ObsNumber", "Obs #");
    }

    /**
     * Return the underlying model instance of this TableMap.
     */
    public TableModel getModel() {
        return model;
    }

    /**
     * Set the underlying model of this TableMap to the specified TableModel.
     */
    public void setModel(TableModel newModel) {
        // Must run before nearly every other method: rowIndexMap, columnIndexMap, metaFlag and
        // byNames stay null until here. Events from the new model are forwarded through
        // tableChanged. All filters, summaries and the by variable are reset.
        this.model = newModel;
        model.addTableModelListener(this);
        rowIndexMap = new Vector();
        columnIndexMap = new Vector();
        metaFlag = new boolean[NUM_META];
        columnMeta = new Object[NUM_META][][];
        for (int x = 0; x < NUM_META; x++) metaFlag[x] = false;
        numMeta = 0;
        byVariable = null;
        byNames = new Vector();
    }

    /**
     * Returns the Object value at the specified cell.
     */
    public Object getValueAt(int row, int column) {
        // Obs numbers use the model row index, so they survive filtering.
        if (obsNumberColumnVisible && column == 0 && row < getRowCount() - getMetaRowCount()) {
            return new Integer(getRowIndexInModel(row) + 1);
        } else if (row < getRowCount() - getMetaRowCount() && column >= getMetaColumnCount()) {
            return model.getValueAt(getRowIndexInModel(row), getColumnIndexInModel(column));
        } else if (row < getRowCount() - getMetaRowCount() && column < getMetaColumnCount()) {
            // The summary column is blank on data rows.
            return "";
        } else if (row >= getRowCount() - getMetaRowCount() && column >= getMetaColumnCount()) {
            // columnMeta is indexed by statistic, then by-name position, then data column without
            // the summary column.
            return columnMeta[getMetaTypeIndex(row)][getMetaRowIndex(row)][getMetaColumnIndex(column)];
        } else { // row >= getRowCount()-getMetaRowCount() && column < getMetaColumnCount()
            return getMetaRowName(row);
        }
    }

    /**
     * Sets the object value for the cell at columnindex and rowindex.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        model.setValueAt(aValue, getRowIndexInModel(rowIndex), getColumnIndexInModel(columnIndex));
    }

    /**
     * Returns the link to the specified cell from the underlying model, if
     * possible.
     */
    public String getLink(int row, int column) {
        if (row < getRowCount() - getMetaRowCount() && column >= getMetaColumnCount()) {
            if (model instanceof GTableModel)
                return ((GTableModel)model).getLink(getRowIndexInModel(row), getColumnIndexInModel(column));
            else
                return null;
        } else {
            return null;
        }
    }

    /**
     * Returns the color item of the specified cell from the underlying model, if
     * possible.
     */
    public Color getCellItemColor(int row, int column) {
        if (row < getRowCount() - getMetaRowCount() && column >= getMetaColumnCount()) {
            if (model instanceof GTableModel)
                return ((GTableModel)model).getCellItemColor(getRowIndexInModel(row), getColumnIndexInModel(column));
            else
                return null;
        } else {
            return null;
        }
    }

    /**
     * Returns the number of rows in the model.
     */
    public int getRowCount() {
        // An empty rowIndexMap means every model row is shown.
        if (rowIndexMap.size() == 0) {
             return model == null ? 0 : model.getRowCount() + getMetaRowCount();
            } else { // rowIndexMap.size() > 0
            return rowIndexMap.size() + getMetaRowCount();
        }
    }

    /**
     * Returns the number of columns in the model.
     */
    public int getColumnCount() {
        if (columnIndexMap.size() == 0) {
            if (model == null) {
                return 0;
            } else {
                // With the obs column shown, only one extra column is counted and the summary
                // column is not.
                if (obsNumberColumnVisible)
                    return model.getColumnCount() + 1;
                else
                    return model.getColumnCount() + getMetaColumnCount();
            }
        } else { // columnIndexMap.size() > 0
            if (obsNumberColumnVisible)
                return columnIndexMap.size() + 1;
            else
                return columnIndexMap.size() + getMetaColumnCount();
        }
    }

    /**
     * Returns the name of the specified column.
     */
    public String getColumnName(int column) {
        if (obsNumberColumnVisible && column == 0) {
            return OBS_HEADER;
        } else if (column < getMetaColumnCount()) {
            return META_HEADER;
        } else {
            return model.getColumnName(getColumnIndexInModel(column));
        }
    }

    static Class integerClass;
    static Class stringClass;
    static Class doubleClass;
    static Class numberClass;

    /**
     * Returns the type of the specified column.
     */
    public Class getColumnClass(int column) {
        if (obsNumberColumnVisible && column == 0)
            return integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass;
        else if (column < getMetaColumnCount())
            return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
        int i = getColumnIndexInModel(column);
        // A negative index falls back to String.
        if (i >= 0)
            return model.getColumnClass(i);
        else
            return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
    }

    /**
     * Returns the column format of the specified column from the underlying
     * model, if possible.
     */
    public String getColumnFormat(int column) {
        if (obsNumberColumnVisible && column == 0)
            return "NONE";
        else if (column < getMetaColumnCount())
            return "NONE";
        else {
            if (model instanceof GTableModel)
                return ((GTableModel)model).getColumnFormat(getColumnIndexInModel(column));
            else
                return null;
        }
    }

    /**
     * Returns the column link of the specified column from the underlying
     * model, if possible.
     */
    public String getColumnLink(int column) {
        if (obsNumberColumnVisible && column == 0)
            return null;
        else if (column < getMetaColumnCount())
            return null;
        else {
            if (model instanceof GTableModel)
                return ((GTableModel)model).getColumnLink(getColumnIndexInModel(column));
            else
                return null;
        }
    }

    /**
     * Returns the column width of the specified column from the underlying
     * model, if possible.
     */
    public int getColumnWidth(int column) {
        if (obsNumberColumnVisible && column == 0)
            return -1;
        else if (column < getMetaColumnCount())
            return -1;
        else {
            // The obs and summary columns report -1. A model that is not a GTableModel reports 0.
            if (model instanceof GTableModel)
                return ((GTableModel)model).getColumnWidth(getColumnIndexInModel(column));
            else
                return 0;
        }
    }

    /**
     * Returns the column wrap of the specified column from the underlying
     * model, if possible.
     */
    public boolean getColumnWrap(int column) {
        if (obsNumberColumnVisible && column == 0)
            return false;
        else if (column < getMetaColumnCount())
            return false;
        else {
            if (model instanceof GTableModel)
                return ((GTableModel)model).getColumnWrap(getColumnIndexInModel(column));
            else
                return false;
        }
    }

    /**
     * Returns the column header wrap of the underlying model, if possible.
     */
    public boolean isHeaderWrapped() {
        if (model instanceof GTableModel)
            return ((GTableModel)model).isHeaderWrapped();
        else
            return false;
    }

    /**
     * Return the full model's data column count because
     * when rowIndexMap.size() > 0  and columnIndexMap.size() > 0,
     * the getColumnCount() cannot be used.
     */
    public int getFullModelColumnCount() {
        if (model == null) {
            return 0;
        } else {
            if (obsNumberColumnVisible)
                return model.getColumnCount() + 1;
            else
                return model.getColumnCount() + getMetaColumnCount();
        }
    }

    /**
     * Return the full model's value of the cell
     */
    public Object getFullModelValueAt(int row, int col) {
         int colc = col;
        if (model == null) {
            return null;
        } else {
            // Ignores columnIndexMap: columns follow the full model order. Rows still pass through
            // rowIndexMap.
            if (obsNumberColumnVisible) {
                if (colc == 0)
                    return new Integer(getRowIndexInModel(row));
                else
                    colc--;
            }
            int metaColumnCount = getMetaColumnCount();
            int metaRowCount = getMetaRowCount();
            if (row < getRowCount() - metaRowCount && colc >= metaColumnCount) {
                return model.getValueAt(getRowIndexInModel(row), colc - metaColumnCount);
            } else if (row < getRowCount() - metaRowCount && colc < metaColumnCount) {
                return "";
            } else if (row >= getRowCount() - metaRowCount && colc >= metaColumnCount) {
                return columnMeta[getMetaTypeIndex(row)][getMetaRowIndex(row)][getMetaColumnIndex(colc)];
            } else { // row >= getRowCount()-metaRowCount && col < metaColumnCount
                return getMetaRowName(row);
            }
        }
    }

    /**
     * Return the full model's column class
     * when rowIndexMap.size() > 0  and columnIndexMap.size() > 0,
     * the getColumnClass() cannot be used.
     */
    public Class getFullModelColumnClass(int col) {
        int colc = col;
        if (obsNumberColumnVisible) {
            if (colc == 0)
                return integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass;
            colc--;
        }
        int metaColumnCount = getMetaColumnCount();
        if (colc < metaColumnCount) {
            return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
        }
        return model.getColumnClass(colc - metaColumnCount);
    }

    /**
     * Returns the render mode of the specified column from the underlying
     * model, if possible.
     * Return -1 if not available.
     */
    public int getRenderMode(int column) {
        if (obsNumberColumnVisible && column == 0)
            return TableConstants.RENDERMODE_TEXT;
        else if (column < getMetaColumnCount())
            return TableConstants.RENDERMODE_TEXT;
        if (model instanceof GTableModel)
            return ((GTableModel)model).getRenderMode(getColumnIndexInModel(column));
        // -1 means the model is not a GTableModel.
        return -1;
    }

    /**
     * Returns the column description of the specified column from the underlying
     * model, if possible.
     */
    public String getColumnDescription(int column) {
        if (obsNumberColumnVisible && column == 0)
            return null;
        else if (column < getMetaColumnCount())
            return null;
        if (model instanceof GTableModel)
            return ((GTableModel)model).getColumnDescription(getColumnIndexInModel(column));
        return null;
    }

    /**
     * Returns the meta header string
     */
    public String getMetaHeaderString() {
        return META_HEADER;
    }

    /**
     * Returns true if the cell at rowindex and columnindex is editable, otherwise
     * false.
     */
    public boolean isCellEditable(int row, int column) {
        // Meta rows are never editable.
        if (row >= getRowCount() - getMetaRowCount())
            return false;
        else
            return model.isCellEditable(getRowIndexInModel(row), getColumnIndexInModel(column));
    }

    /**
     * Pass the TableModelEvent to the listeners that are associated with
     * this
     */
    public void tableChanged(TableModelEvent e) {
        fireTableChanged(e);
    }

    /**
     * Returns the meta row count
     */
    public int getMetaRowCount() {
        // With a by variable, each statistic takes one row per by name.
        return byVariable == null ? numMeta : numMeta * byNames.size();
    }

    /**
     * Returns the meta column count
     */
    public int getMetaColumnCount() {
        return numMeta == 0 ? 0 : 1;
    }

    protected String getMetaRowName(int row) {
        int i = getMetaRowIndex(row);
        if (byNames.size() == 0)
            return META_NAME[getMetaTypeIndex(row)];
        else
            return new StringBuffer().append(META_NAME[getMetaTypeIndex(row)]).append("(").append(byNames.elementAt(i)).append(")").toString();
    }

    protected int getMetaTypeIndex(int row) {
        // Meta rows come after the data rows, grouped by statistic and then by by name. Example:
        // SUM and MEDIAN shown, three by names, so six meta rows. Meta row offset 4 gives 4/3 = 1,
        // the second shown statistic. The loop counts set flags up to that one and returns MEDIAN.
        // getMetaRowIndex gives 4%3 = 1, the second by name.
        int i = (row - (getRowCount() - getMetaRowCount())) / (byVariable == null ? 1 : byNames.size());
        int count = -1, j = 0;
        for (j = 0; j < metaFlag.length; j++) {
            if (metaFlag[j]) ++count;
            if (count == i) break;
        }
        return j;
    }

    protected int getMetaRowIndex(int row) {
        // Offset within a statistic's group. It is always 0 when there is no by variable.
        return (row - (getRowCount() - getMetaRowCount())) % (byVariable == null ? 1 : byNames.size());
    }

    protected int getMetaColumnIndex(int column) {
        return column - getMetaColumnCount();
    }

    /**
     * Return the by variable of this TableMap
     */
    public String getByVariable() {
        return byVariable;
    }

    /**
     * Sets the by variable of the TableMap. Set to null if there is no by
     * variable
     */
    public void setByVariable(String var) {
        if (this.byVariable == null && var == null) return;
        if (this.byVariable != null && this.byVariable.equals(var)) return;
        this.byVariable = var; // can be null to represent that there is no by variable
        this.updateByNames();
        // notifies the listeners of the change event
        if (numMeta > 0)
            this.tableChanged(new TableModelEvent(model, TableModelEvent.HEADER_ROW));
    }

    /**
     * Update the list of by names
     */
    protected void updateByNames() {
        // Clearing first makes getMetaRowCount return 0 while a by variable is set, so rowCount
        // below counts only the data rows.
        this.byNames.removeAllElements();
        if (this.byVariable == null) return;
        int i = -1;
        if (model instanceof GTableModel)
            i = ((GTableModel)model).getColumnIndex(this.byVariable);
        if (i < 0) return; // by column not found
        // The by column must be exactly String and found through a GTableModel. Otherwise byNames
        // stays empty and no by groups appear.
        if (model.getColumnClass(i) != (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass))
            return; // only string by variables are supported
        int rowCount = getRowCount() - getMetaRowCount();
        // Only rows that pass the current filter contribute. Names keep first-seen order, and
        // duplicates, including null, are kept once.
        for (int j = 0; j < rowCount; j++) {
            int j2 = getRowIndexInModel(j);
            String value = (String)model.getValueAt(j2, i);
            if (!this.byNames.contains(value))
                this.byNames.addElement(value);
        }
    }

    /**
     * Get the list of by names
     */
    public Vector getByNames() {
        return this.byNames;
    }

    /**
     * Display a certain summary statistic
     */
    public void showSummary(int which) {

        if (which < 0 || which >= NUM_META) return;
        // Going from zero to one statistic adds the summary column, so listeners get a structure
        // change. Otherwise only rows change. metaFlag keeps a repeated call from counting twice.
        boolean isNecessaryToFire = numMeta == 0;
        if (!metaFlag[which])
            ++numMeta;
        metaFlag[which] = true;

        // notifies the listeners of the change event
        if (isNecessaryToFire)
            this.tableChanged(new TableModelEvent(model, TableModelEvent.HEADER_ROW));
        else
            this.tableChanged(new TableModelEvent(model));
    }

    /**
     * Hide a certain summary statistic
     */
    public void hideSummary(int which) {
        if (which < 0 || which >= NUM_META) return;
        int numMeta_old = numMeta;
        if (metaFlag[which])
            --numMeta;
        metaFlag[which] = false;

        // notifies the listeners of the change event
        if (numMeta_old > 0 && numMeta <= 0)
            this.tableChanged(new TableModelEvent(model, TableModelEvent.HEADER_ROW));
        else
            this.tableChanged(new TableModelEvent(model));
    }

    /**
     * Filter the row display by removing the filtering criterias.
     */
    public void removeFilter() {
        rowIndexMap.removeAllElements();
        this.updateByNames();
        this.tableChanged(new TableModelEvent(model, TableModelEvent.HEADER_ROW));
    }

    /**
     * Return the list of displayed columns.
     */
    public String[] getDisplayColumns() {
        return displayColumns;
    }

    /**
     * Set the list of displayed columns to the specified list.
     */
    public void setDisplayColumns(String[] columnNames) {
        this.displayColumns = columnNames;

        // initialize the columnIndexMap
        columnIndexMap.removeAllElements();
        // Matching is case sensitive, and every model column with a given name is added. If no
        // name matches, the map stays empty and all columns are shown.
        for (int i = 0; i < columnNames.length; ++i) {
            for (int j = 0; j < model.getColumnCount(); ++j) {
                if (columnNames[i].equals(model.getColumnName(j))) {
                    columnIndexMap.addElement(new Integer(j));
                }
            }
        }
        // notifies the listeners of the change event
        this.tableChanged(new TableModelEvent(model, TableModelEvent.HEADER_ROW));
    }

    /**
     * Hide the specified column.
     */
    public void setHiddenColumn(int column) {
        // column is a visible index. It is turned into a position in columnIndexMap by removing
        // the obs column, or the summary column when the obs column is hidden.
        if (column < 0) return; // not a data column
        if (obsNumberColumnVisible && column != 0) {
            column--;
        }
        if (model.getColumnCount() <= 1) {
            return; // only one column left - cannot hide any more
        }
        if (columnIndexMap.size() == 1) {
            return; // only one column is displaying, cannot be hidden
        }
        if (!obsNumberColumnVisible)
            column -= getMetaColumnCount();
        // An empty map means all columns are shown, so it is filled with every model column except
        // the hidden one.
        if (columnIndexMap.size() == 0) { // initialize the map if it is empty
            for (int i = 0; i < model.getColumnCount(); ++i)
                if (i != column) columnIndexMap.addElement(new Integer(i));
        } else { // remove the column from the columnIndexMap if needed
            columnIndexMap.removeElementAt(column);
        }
        this.tableChanged(new TableModelEvent(model, TableModelEvent.HEADER_ROW));
    }

    /**
     * Return whether the specified column (by column name) is visible.
     */
    public boolean isColumnVisible(String columnName) {
        if (columnName == null) return false;
        if (columnIndexMap.size() == 0) return true;
        int index = -1;
        for (int i = 0; i < model.getColumnCount(); ++i) {
            // Matching is case insensitive and uses the first model column with that name.
            if (columnName.equalsIgnoreCase(model.getColumnName(i))) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            for (int i = 0; i < columnIndexMap.size(); ++i) {
                if (index == ((Number)columnIndexMap.elementAt(i)).intValue()) return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Show all the columns in the underlying model.
     */
    public void showAllColumns() {
        // clear out the columnIndexMap
        columnIndexMap.removeAllElements();
        this.tableChanged(new TableModelEvent(model, TableModelEvent.HEADER_ROW));
    }

    /**
     * Return the where clause.
     */
    public String getWhereClause() {
        return whereClause;
    }

    /**
     * Set the where clause
     */
    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
        // Order matters: by names are collected from the rows the new filter keeps.
        this.parseWhereClause();
        this.updateByNames();
        this.tableChanged(new TableModelEvent(model));
    }

    /**
     * Parse the where clause and set up the display
     */
    protected void parseWhereClause() {
        String and = new String("__&,");
        int i = whereClause.indexOf(">=");
        if (i < 0) {
            i = whereClause.indexOf("<=");
            if (i < 0) {
                i = whereClause.indexOf("=");
            }
        }
        if (i < 0) return; // cannot parse

        // separate out the variable name
        String column = whereClause.substring(0, i - 1).trim();
        String str = whereClause.substring(i).trim();

        if (str.startsWith("=")) { // in named list cases
            // separate out the list of values
            Vector values = new Vector();
            if (str.length() >= 2) {
                // Skips "=" and the one character after it. Values are split on "__&,". Example:
                // "REGION = 'East'__&,'West'" gives 'East' and 'West', quotes kept for parseValue.
                str = str.substring(2);
                while (str.length() > 0) {
                    i = str.indexOf(and);
                    if (i < 0) {
                        values.addElement(str.trim());
                        break;
                    } else {
                        values.addElement(str.substring(0, i).trim());
                        str = str.substring(i + and.length()).trim();
                    }
                }
            }
            this.processWhereClause(column, values);
        } else if (str.startsWith(">=")) { // in a range
            String n2 = str.substring(2).trim();
            // The lower bound ends at the first space, or at the end of the text.
            // ">= 20 <= 40" gives n1 "20" and n3 "40". Without "<=", the upper bound stays
            // open.
            String n1 = n2.indexOf(" ") < 0 ? n2 : n2.substring(0, n2.indexOf(" ")).trim();
            String n3 = null;
            i = str.indexOf("<=");
            if (i >= 0)
                n3 = str.substring(i + 2).trim();
            this.processWhereClause(column, n1, n3);
        } else if (str.startsWith("<=")) {
            String n1 = str.substring(2).trim();
            // The upper bound also ends at the first space, if any.
            if (n1.indexOf(" ") >= 0)
                n1 = n1.substring(0, n1.indexOf(" ")).trim();
            this.processWhereClause(column, null, n1);
        }
    }

    /**
     * Process the where clause with ranges
     */
    private void processWhereClause(String column, String n1, String n2) {
        // Bounds are inclusive. A missing or unparsable bound stays open at +/-Double.MAX_VALUE.
        double min = -Double.MAX_VALUE, max = Double.MAX_VALUE;
        Object o;
        double d;

        if (n1 != null) {
            o = parseValue(n1, doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass);
            if (o != null) {
                d = ((Double)o).doubleValue();
                min = d;
            }
        }
        if (n2 != null) {
            o = parseValue(n2, doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass);
            if (o != null) {
                d = ((Double)o).doubleValue();
                max = d;
            }
        }
        // An empty rowIndexMap means unfiltered, so when no row matches, or the column is missing
        // or not numeric, every row is shown.
        rowIndexMap.removeAllElements();
        // The model must be a GTableModel here, or the cast throws ClassCastException.
        int i = ((GTableModel)model).getColumnIndex(column);
        if (i < 0) return; // column not found

        // Only columns whose class extends Number directly, such as Integer or Double, are
        // filtered. Null cells are never kept.
        if (model.getColumnClass(i).getSuperclass() == (numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass)) { // columns with number data
            for (int j = 0; j < model.getRowCount(); ++j) {
                o = model.getValueAt(j, i);
                if (o != null) {
                    d = ((Number)o).doubleValue();
                    if (d < min || d > max) continue;
                    else
                        rowIndexMap.addElement(new Integer(j));
                }
            }
        }
    }

    /**
     * Process the where clause with a list of values
     */
    private void processWhereClause(String column, Vector values) {
        rowIndexMap.removeAllElements();
        int i = ((GTableModel)model).getColumnIndex(column);
        if (i < 0) return; // column not found

        // Rows are added in the order of the values, not model order. Values 'B','A' list all B
        // rows before all A rows. Values that parse to nothing are skipped.
        for (int j = 0; j < values.size(); ++j) {
            String value = (String)values.elementAt(j);
            Object o = parseValue(value, null);
            double d;
            if (o != null) {
                // A numeric value is compared by doubleValue against numeric columns. Anything
                // else is compared with equals, so a Double never equals a String cell.
                if (o instanceof Number && model.getColumnClass(i).getSuperclass() == (numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass)) { // number type
                    d = ((Number)o).doubleValue();
                    for (int k = 0; k < model.getRowCount(); ++k) {
                        Object v = model.getValueAt(k, i);
                        if (v != null && d == ((Number)v).doubleValue())
                            rowIndexMap.addElement(new Integer(k));
                    }
                } else { // discrete data
                    for (int k = 0; k < model.getRowCount(); ++k) {
                        if (o.equals(model.getValueAt(k, i)))
                            rowIndexMap.addElement(new Integer(k));
                    }
                }
            }
        }
    }

    /**
     * Parse a string into number/string format
     */
    private Object parseValue(String str, Class columnClass) {
        String value = str.trim();
        Object o;
        // With no column class, a value in single quotes becomes a String without the quotes.
        // Everything else must parse as a Double or yields null. Example: "'East'" gives "East",
        // "3" gives 3.0, "East" gives null.
        if (columnClass == null && (value.startsWith("'") && value.endsWith("'"))) {
            value = value.substring(1, value.length() - 1);
            o = value;
        } else {
            try {
                o = Double.valueOf(value);
            } catch (NumberFormatException e) {
                o = null;
            }
        }
        return o;
    }

    /**
     * Returns the row index of the specified row in the model.
     */
    public int getRowIndexInModel(int row) {
        if (rowIndexMap.size() == 0) {
            return row;
        } else { // rowIndexMap.size() > 0
            return ((Integer)rowIndexMap.elementAt(row)).intValue();
        }
    }

    /**
     * Returns the column index of the specified column in the model.
     */
    public int getColumnIndexInModel(int column) {
        // Maps a visible column to a model column. Example: one summary column and map [2,5] with
        // no obs column: column 1 gives 2, column 2 gives 5. Positions beyond the map only lose
        // the summary offset.
        if (column< 0) {
            return -1;
        }
        int size = columnIndexMap.size();

        if (obsNumberColumnVisible) {
            // The obs column reports model column 0.
            if (column == 0) { // obs column
                return column;
            } else { // column>0 + obs column visible
                if (size == 0) {
                    return column - 1;
                } else { // columnIndexMap.size()>0
                    if (column - 1 < size) {
                        return ((Integer)columnIndexMap.elementAt(column - 1)).intValue();
                    }
                }
            }
        }

        // skip the meta column
        column -= getMetaColumnCount();
        int i = column;
        if (size == 0) { // columnIndexMap.size()==0
            i = column;
        } else { // columnIndexMap.size()>0
            if (column >= size || column< 0) {
                i = column;
            } else {
                i = ((Integer)columnIndexMap.elementAt(column)).intValue();
            }
        }
        return i;
    }

    /**
     * Returns the index of the specified model column among the visible columns,
     * or -1 if it is not visible.
     */
    public int getColumnIndexInVisibleModel(int column) {
        // Inverse of getColumnIndexInModel. The argument already includes the summary column.
        // Example: summary shown and map [2,5]: argument 6 gives model column 5, position 1,
        // result 2.
        column -= getMetaColumnCount();
        if (column< 0) {
            return -1;
        }
        int i = column;
        if (columnIndexMap.size() == 0) { // columnIndexMap.size()==0
            i = column;
        } else { // columnIndexMap.size()>0
            i = -1;
            for (int k = 0; k < columnIndexMap.size(); ++k) {
                if (column == ((Integer)columnIndexMap.elementAt(k)).intValue()) {
                    i = k;
                    break;
                }
            }
        }
        if (i >= 0) i += getMetaColumnCount();
        return i;
    }

    private String GRS(ResourceBundle resources, String property, String defaultValue) {
        String ret = null;
        // The default is also used when the bundle is null or the key is missing.
        if (property == null) return defaultValue; // default
        try {
            if (resources != null) ret = resources.getString(property);
        } catch (MissingResourceException e) {
            ret = null;
        }
        if (ret == null) ret = defaultValue; // default
        return ret;
    }

    public String getMetaHeader() {
        return META_HEADER;
    }

    public boolean isObsNumberColumnVisible() {
        return obsNumberColumnVisible;
    }

    public void setObsNumberColumnVisible(boolean visible) {
        this.obsNumberColumnVisible = visible;
    }

    public void setObsColumnHeader(String text) {
        if (text == null) return;
        // OBS_HEADER is static, so this changes the header for every TableMap. A null text is
        // ignored.
        OBS_HEADER = text;
    }

    public String getObsColumnHeader() {
        return OBS_HEADER;
    }

    /**
     * A missing core class is rethrown as NoClassDefFoundError. The static class fields above
     * cache the result after the first lookup.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
