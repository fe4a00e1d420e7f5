/*
 * Presents a wrapped TableModel through a view that can filter rows with a simple where clause,
 * hide or reorder columns, show an observation-number column, and append summary rows with a label
 * column. rowIndexMap and columnIndexMap turn view indices into model indices, and an empty map
 * means no filtering. Summary rows follow all data rows and take their values from columnMeta,
 * grouped first by summary type and then by the distinct values of a by-variable column. setModel
 * must run first because it creates the maps and flags, and each change fires an event so attached
 * views refresh. Links, colors, formats and similar details are read only when the model is a
 * GTableModel.
 */
package com.ralnoro.graphics.silk.util.table;

import com.ralnoro.graphics.data.Filter2TableModel;

import java.awt.Color;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

// TableMap - a TableModel which maps both rows and columns
// of the wrapped TableModel. 
public class TableMap extends AbstractTableModel implements TableModelListener {
    private static final long serialVersionUID = -6457303129537437193L;
    /**
     * Summary type indices. Each picks a slot in META_NAME, in metaFlag and in the first level of
     * columnMeta, and NUM_META is their count.
     */
    public final static int SUM = 0;
    public final static int MEAN = 1;
    public final static int MEDIAN = 2;
    public final static int MODE = 3;
    public final static int STD = 4;
    public final static int N = 5;
    public final static int NUM_META = 6;

    protected static String META_HEADER;    // header name for column of meta rows
    protected static String[] META_NAME = new String[NUM_META]; // meta row names

    protected TableModel model;
    protected String whereClause;
    protected String[] displayColumns;
    /**
     * Maps each view data row to a model row index (Integer). When empty, every model row is shown
     * in model order.
     */
    protected Vector     rowIndexMap;
    /**
     * Maps each visible column position to a model column index (Integer). When empty, every model
     * column is shown in model order.
     */
    protected Vector     columnIndexMap;
    /**
     * Count of true entries in metaFlag, kept in step by showSummary and hideSummary. A nonzero
     * value also adds the label column at index 0.
     */
    protected int        numMeta;
    protected boolean[]  metaFlag;
    /**
     * Summary values, indexed by summary type, then by-group position, then visible data column,
     * as getValueAt reads them.
     */
    protected Object[][][] columnMeta;
    
    protected String byVariable;    // the variable name for by-group
    protected Vector byNames;       // all values of the byVariable
    
    /**
     * When true, view column 0 holds observation numbers. It shares that index with the summary
     * label column instead of adding a second column.
     */
    protected boolean obsNumberColumnVisible = false;
    public static String OBS_HEADER;
    public static String OBS_HEADER_KEY;
   
    /**
     * Loaded for each instance. getBundle throws MissingResourceException if the bundle itself
     * cannot be found, while GRS falls back to defaults for missing keys.
     */
    protected ResourceBundle resourceBundle = ResourceBundle.getBundle("com.ralnoro.graphics.silk.util.table.Table");
    
    /**
     * Fills the shared static labels from the bundle, with English defaults. Because the labels
     * are static, each new instance overwrites them for all instances.
     */
    public TableMap(){
        META_NAME[SUM] = GRS(resourceBundle, "Stat.Label.Sum.txt", "Sum");
        META_NAME[MEAN] = GRS(resourceBundle, "Stat.Label.Mean.txt", "Mean");
        META_NAME[MEDIAN] = GRS(resourceBundle, "Stat.Label.Median.txt", "Median");
        META_NAME[MODE] = GRS(resourceBundle, "Stat.Label.Mode.txt", "Mode");
        META_NAME[STD] = GRS(resourceBundle, "Stat.Label.STD.txt", "STD");
        META_NAME[N] = GRS(resourceBundle, "Stat.Label.N.txt", "N");
        META_HEADER = GRS(resourceBundle, "Stat.Label.Summary.txt", "Summary");
        
        OBS_HEADER_KEY = "ObsNumber";
        OBS_HEADER = GRS(resourceBundle, "ObsNumber.txt", "Obs #");
    }

    public TableModel getModel() {
        return model;
    }

    /**
     * Must be called before the row and column methods, because it creates the index maps and
     * summary flags. It also resets filters, hidden columns, summaries and the by-variable.
     */
    public void setModel(TableModel model) {
        this.model = model;
        
        // Listen for changes in our underlying model.
        model.addTableModelListener(this);
        rowIndexMap = new Vector();
        columnIndexMap = new Vector();
        metaFlag = new boolean[NUM_META];
        columnMeta = new Object[NUM_META][][];
        for ( int i = 0; i < NUM_META; i++ ){
            metaFlag[i] = false;
        }
        
        numMeta = 0;
        
        byVariable = null;
        byNames = new Vector();
    }

    /**
     * Data rows come first and summary rows follow them. Example with the obs column on and
     * rowIndexMap [3,7]: view row 1, column 0 reads model row 7 and shows 8. The number is 1-based
     * and taken from the model, so filtered rows keep their original numbers.
     */
    public Object getValueAt(int aRow, int aColumn) {
        if (obsNumberColumnVisible && aColumn == 0 && aRow < getRowCount()-getMetaRowCount()) {
            return new Integer(getRowIndexInModel(aRow)+1);
        } else if (aRow < getRowCount()-getMetaRowCount() && aColumn >= getMetaColumnCount()) {
            return model.getValueAt(getRowIndexInModel(aRow), getColumnIndexInModel(aColumn));
        } else if (aRow < getRowCount()-getMetaRowCount() && aColumn < getMetaColumnCount()) {
            return "";
        } else if (aRow >= getRowCount()-getMetaRowCount() && aColumn >= getMetaColumnCount()) {
            // For a summary cell, getMetaTypeIndex picks the summary type, getMetaRowIndex picks
            // the by-group, and the column is counted past the label column.
            return columnMeta[getMetaTypeIndex(aRow)][getMetaRowIndex(aRow)][getMetaColumnIndex(aColumn)];
        } else {
            // Label column of a summary row. This includes column 0 when the obs column is also
            // on.
            return getMetaRowName(aRow);
        }
    }
    
    public void setValueAt(Object aValue, int aRow, int aColumn) {
        // Rows are mapped only through rowIndexMap, so aRow must be a data row.
        model.setValueAt(aValue, getRowIndexInModel(aRow), getColumnIndexInModel(aColumn));
    }

    public String getLink(int aRow, int aColumn) {
        // Links exist only on data cells outside the label column, and only when the model is a
        // GTableModel.
        if (aRow < getRowCount()-getMetaRowCount() && aColumn >= getMetaColumnCount()) {
            if (model instanceof GTableModel)
                return((GTableModel)model).getLink(getRowIndexInModel(aRow), getColumnIndexInModel(aColumn));
            else
                return null;
        } else {
            return null;
        }
    }
    
    public Color getCellItemColor(int aRow, int aColumn) {

        if (aRow < getRowCount()-getMetaRowCount() && aColumn >= getMetaColumnCount()) {
            if (model instanceof GTableModel)
                return((GTableModel)model).getCellItemColor(getRowIndexInModel(aRow), getColumnIndexInModel(aColumn));
            else
                return null;
        } else {
            return null;
        }
    }
        
    public int getRowCount() {
        // An empty rowIndexMap is read as unfiltered, so the count is every model row. Summary
        // rows are added in both cases.
        if (rowIndexMap.size() == 0)
            return model == null ? 0 : model.getRowCount() + getMetaRowCount();
        else
            return (rowIndexMap.size() + getMetaRowCount());
    }

    public int getColumnCount() {
        // col index map hasn't been set yet. return 0
        if (columnIndexMap == null) {
            return 0;
        }
        
        // if no columns hidden, return model.getColumnCount()
        // otherwise, return columnIndexMap.size()
        if (columnIndexMap.size() == 0)
            if (model == null)
                return 0;
            else {
                if (obsNumberColumnVisible)
                    return model.getColumnCount() + 1;
                else
                    return model.getColumnCount() + getMetaColumnCount();
            }
        else {
            if (obsNumberColumnVisible)
                return (columnIndexMap.size() + 1);
            else
                return (columnIndexMap.size() + getMetaColumnCount());
        }
    }

    /**
     * The obs header takes priority at column 0, then the summary header. Other columns are mapped
     * to model names.
     */
    public String getColumnName(int aColumn) {
        if (obsNumberColumnVisible && aColumn == 0) {
            return OBS_HEADER;
        } else if (aColumn < getMetaColumnCount()) {
            return META_HEADER;
        } else {
            return model.getColumnName(getColumnIndexInModel(aColumn));
        }            
    }
    
    public Class getColumnClass(int aColumn) {
        if (obsNumberColumnVisible && aColumn == 0) {
            return Integer.class;
        } else {
            if (aColumn < getMetaColumnCount())
                return String.class;
            else {
                // A negative mapped index falls back to String.
                int colIdx = getColumnIndexInModel(aColumn);
                if (colIdx >= 0)
                    return model.getColumnClass(colIdx);
                else
                    return String.class;
            }
        }
    }
        
    /**
     * The obs and label columns report the format "NONE". Data columns ask a GTableModel, and
     * otherwise return null.
     */
    public String getColumnFormat(int aColumn) {
        if (obsNumberColumnVisible && aColumn == 0) {
            return "NONE";
        } else {
            if (aColumn < getMetaColumnCount())
                return "NONE";
            else
                if (model instanceof GTableModel)
                    return((GTableModel)model).getColumnFormat(getColumnIndexInModel(aColumn));
                else
                    return null;
        }
    }
    
    public String getColumnLink(int aColumn) {
        if (obsNumberColumnVisible && aColumn == 0) {
            return null;
        } else {
            if (aColumn < getMetaColumnCount())
                return null;
            else
                if (model instanceof GTableModel)
                    return((GTableModel)model).getColumnLink(getColumnIndexInModel(aColumn));
                else
                    return null;
        }
    }
    
    /**
     * Returns -1 for the obs and label columns, and 0 when the model is not a GTableModel.
     */
    public int getColumnWidth(int aColumn) {
        if (obsNumberColumnVisible && aColumn == 0) {
            return -1;
        } else {
            if (aColumn < getMetaColumnCount())
                return -1;
            else
                if (model instanceof GTableModel)
                    return((GTableModel)model).getColumnWidth(getColumnIndexInModel(aColumn));
                else
                    return 0;
        }      
    }
    
    public boolean getColumnWrap(int aColumn) {
        if (obsNumberColumnVisible && aColumn == 0) {
            return false;
        } else {
            if (aColumn < getMetaColumnCount())
                return false;
            else
                if (model instanceof GTableModel)
                    return((GTableModel)model).getColumnWrap(getColumnIndexInModel(aColumn));
                else
                    return false;
        }      
    }
    
    public boolean isHeaderWrapped() {
        if (model instanceof GTableModel)
            return((GTableModel)model).isHeaderWrapped();
        else
            return false;
    }
    
    /**
     * Counts all model columns, including hidden ones, plus one for the obs or label column.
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
     * Returns the 0-based model row, unlike the 1-based value that getValueAt shows in the obs
     * column.
     */
    public Object getObsNumberValueAt(int aRow) {
        if (model == null)
            return null;
        else
            return new Integer(getRowIndexInModel(aRow));
    }
    
    /**
     * Columns are model indices offset only by the label column, so columnIndexMap is not
     * consulted. Rows still go through rowIndexMap.
     */
    public Object getFullModelValueAt(int aRow, int aColumn) {
        if (model == null) {
            return null;
        } else {
            int metaColumnCount = getMetaColumnCount();
            int metaRowCount = getMetaRowCount();
            if (aRow < getRowCount()-metaRowCount && aColumn >= metaColumnCount)
                return model.getValueAt(getRowIndexInModel(aRow), aColumn-metaColumnCount);
            else if (aRow < getRowCount()-metaRowCount && aColumn < metaColumnCount)
                return "";
            else if (aRow >= getRowCount()-metaRowCount && aColumn >= metaColumnCount)
                return columnMeta[getMetaTypeIndex(aRow)][getMetaRowIndex(aRow)][getMetaColumnIndex(aColumn)];
            else
                return getMetaRowName(aRow);
        }
    }
    
    public Class getFullModelColumnClass(int aColumn) {
        // With the obs column on, column 0 is Integer and the remaining columns shift down by one
        // before the label offset is removed.
        if (obsNumberColumnVisible) {
            if (aColumn == 0)
                return Integer.class;
            aColumn--;
        }
        int metaColumnCount = getMetaColumnCount();
        if (aColumn < metaColumnCount)
            return String.class;
        else
            return model.getColumnClass(aColumn-metaColumnCount);
    }
    
    /**
     * The obs and label columns always render as text. Data columns ask a GTableModel, and
     * otherwise return -1.
     */
    public int getRenderMode(int aColumn) {
        if (obsNumberColumnVisible && aColumn == 0) {
            return TableConstants.RENDERMODE_TEXT;
        } else {
            if (aColumn < getMetaColumnCount())
                return TableConstants.RENDERMODE_TEXT;
            else
                if (model instanceof GTableModel)
                    return((GTableModel)model).getRenderMode(getColumnIndexInModel(aColumn));
                else
                    return -1;
        }      
    }
    
    public String getColumnDescription(int aColumn) {
        if (obsNumberColumnVisible && aColumn == 0) {
            return null;
        } else {
            if (aColumn < getMetaColumnCount())
                return null;
            else
                if (model instanceof GTableModel)
                    return((GTableModel)model).getColumnDescription(getColumnIndexInModel(aColumn));
                else
                    return null;
        }      
    }
    
    public String getMetaHeaderString() {
        return META_HEADER;
    }
    
    public boolean isCellEditable(int row, int column) {
        // Summary rows are read-only. Other cells defer to the model after both indices are
        // mapped.
        if (row >= getRowCount()-getMetaRowCount())
            return false;
        return model.isCellEditable(getRowIndexInModel(row), getColumnIndexInModel(column));    
    }

    //
    // Implementation of the TableModelListener interface, 
    //
    // By default forward all events to all the listeners. 
    public void tableChanged(TableModelEvent e) {
        
        // The data-changed flag of a GTableModel is set only while an event from a
        // Filter2TableModel is being forwarded. It is cleared once forwarding returns.
        if ((e.getSource() instanceof Filter2TableModel) && (model instanceof GTableModel)) {
            ((GTableModel)model).setDataChanged(true);
        }
        
        // The event is forwarded unchanged, so its source stays the model and its row indices stay
        // model indices. Events built by this class also pass through here.
        fireTableChanged(e);
        
        if ((e.getSource() instanceof Filter2TableModel) && (model instanceof GTableModel)) {
            ((GTableModel)model).setDataChanged(false);
        }
    }

    // get the count of rows used for meta information
    public int getMetaRowCount() {
        // With a by-variable, each summary type gets one row per distinct group value. Example: 2
        // summaries and 3 groups give 6 rows, and an empty group list gives none.
        return byVariable == null ? numMeta : numMeta * byNames.size();
    }

    // get the count of columns used for meta information
    public int getMetaColumnCount() {
        // One label column appears whenever at least one summary is shown.
        return numMeta == 0 ? 0 : 1; 
    }
    
    public String getMetaName(int i){
        if ( i >= 0 && i < META_NAME.length ) {
            return META_NAME[i];
        }else{
            return null;
        }
    }

    // used by getValueAt()
    protected String getMetaRowName(int aRow){
        // Example: with MEAN and groups [A,B], the labels are "Mean(A)" and "Mean(B)".
        int idx = getMetaRowIndex(aRow);
        if (byNames.size() == 0)
            return META_NAME[getMetaTypeIndex(aRow)];
        else
            return META_NAME[getMetaTypeIndex(aRow)] + 
                   "(" + 
                   byNames.elementAt(idx) +
                   ")";
    }
    
    protected int getMetaTypeIndex(int aRow) {
        // Summary rows are laid out type by type, with one row per group. Example: MEAN and STD on
        // with 3 groups, summary offset 4 gives 4/3 = 1, and the loop stops at the second set
        // flag, STD (index 4).
        int idx = aRow - (getRowCount()-getMetaRowCount());
        int numItems = (byVariable == null) ? 1 : byNames.size();
        idx = idx / numItems;
        
        int n = -1;
        int i;
        for ( i = 0; i < metaFlag.length; i++){
            if (metaFlag[i])
                n++;
            if (n == idx) 
                break;
        }
        
        return i;
    }
    
    protected int getMetaRowIndex(int aRow) {
        // The remainder of the same offset picks the group. For offset 4 with 3 groups, 4 % 3 = 1.
        int idx = aRow - (getRowCount()-getMetaRowCount());
        int numItems = (byVariable == null) ? 1 : byNames.size();
        idx = idx % numItems;
        return idx;
    }
    
    protected int getMetaColumnIndex(int aColumn) {
        return aColumn - getMetaColumnCount();
    }
    
    public String getByVariable() {
        return byVariable;
    }
    
    public void setByVariable(String by) {
        // A repeated value, or null when already null, is ignored. Otherwise the groups are
        // rebuilt, and an event fires only when summaries are shown, since only summary rows
        // depend on the groups.
        if (byVariable == null && by == null)
            return;
        if (byVariable != null && byVariable.equals(by))
            return;
        byVariable = by;

        // update byNames based on new variable
        updateByNames();
        
        if ( numMeta > 0 ){
            // Row -1 is TableModelEvent.HEADER_ROW, which JTable treats as a structure change.
            tableChanged(new TableModelEvent(model, -1));
        }
    }
    
    /**
     * Collects distinct by-column values, in first-seen order, over the currently visible data
     * rows. Groups stay empty when the model is not a GTableModel, the column is absent, or its
     * class is not String. Empty groups also make getMetaRowCount zero while a by-variable is set.
     */
    protected void updateByNames() {
        byNames.removeAllElements();

        if (byVariable == null) {
            return;
        }
        
        int col = -1;
        if (model instanceof GTableModel) {
            col = ((GTableModel)model).getColumnIndex(byVariable);
        }
        
        if (col < 0)
            return;
        if (model.getColumnClass(col) != String.class)
            return;
        
        String value;
        int row;
        
        // byNames was just cleared, so getMetaRowCount is zero here. The count is fixed before the
        // loop starts adding groups.
        int rowCount = getRowCount()-getMetaRowCount();
        for (int i = 0; i < rowCount; i++) {
            row = getRowIndexInModel(i);
            value = (String)model.getValueAt(row, col);
            if (!byNames.contains(value))
                byNames.addElement(value);
        }
    }
    
    public Vector getByNames() {
        return byNames;
    }
    
    public void showSummary(int type){
        // Invalid types are ignored, and showing a type that is already shown leaves numMeta
        // unchanged. The first summary adds the label column, so it fires a structure event; later
        // summaries only add rows.
        if (type < 0 || type >= NUM_META)
            return;
            
        boolean fire = (numMeta == 0);
        if (!metaFlag[type])
            numMeta++;
        metaFlag[type] = true;
        if (fire)
            tableChanged(new TableModelEvent(model, -1));
        else
            tableChanged(new TableModelEvent(model));
    }    

    /**
     * Hiding the last shown summary removes the label column, so that case fires a structure
     * event.
     */
    public void hideSummary(int type) {
        if (type < 0 || type >= NUM_META)
            return;
            
        int numMeta_old = numMeta;
        if (metaFlag[type])
            numMeta--;
        metaFlag[type] = false;
        
        if (numMeta_old > 0 && numMeta <= 0)
            tableChanged(new TableModelEvent(model, -1));
        else
            tableChanged(new TableModelEvent(model));
    }
    
    public void removeFilter() {
        rowIndexMap.removeAllElements();
        // Groups are rebuilt because they are drawn from the visible rows, which change when the
        // filter is cleared.
        updateByNames();
        tableChanged(new TableModelEvent(model, -1));
    }
    
    public String[] getDisplayColumns() {
        return displayColumns;
    }
    
    /**
     * Builds the map in the order the names are given, matching model names exactly, with case.
     * Unknown names are skipped, and a name that matches several model columns adds each one. If
     * nothing matches, the map is empty and all columns show. Example: names {"B","A"} over model
     * columns A,B,C give map [1,0].
     */
    public void setDisplayColumns(String[] columnNames) {
        displayColumns = columnNames;
    
        // columnNumbers indexed by model
        columnIndexMap.removeAllElements();
        
        for (int i = 0; i < columnNames.length; i++){
            
            // check to see if the column name is available in model
            for (int j = 0; j < model.getColumnCount(); j++){
                
                if (columnNames[i].equals(model.getColumnName(j))){
                    // save the column index
                    columnIndexMap.addElement(new Integer(j));
                }
            }
        }
        tableChanged(new TableModelEvent(model, -1));
    }

    public void setHiddenColumn(int aCol) {
        // aCol is a view index. A one-column model, or a view with a single visible column, is
        // left unchanged, so at least one column stays visible.
        if (aCol < 0)
            return;

        if (obsNumberColumnVisible && aCol != 0)
            aCol--;
        if (model.getColumnCount() <= 1)
            return;
        
        if (columnIndexMap.size() == 1)
            return;
        
        // Removes the label column offset. With the obs column on, the shift was already done
        // above.
        if (!obsNumberColumnVisible)
            aCol -= getMetaColumnCount();
        // With every column shown, view order equals model order, so aCol is a model index.
        // Example: obs off, one summary on, 4 model columns, view column 2: aCol becomes 1 and the
        // map becomes [0,2,3].
        if (columnIndexMap.size() == 0){
            for (int j = 0; j < model.getColumnCount(); j++){            
                if (j != aCol) {
                    // save the column index
                    columnIndexMap.addElement(new Integer(j));
                }
            }
        }else{
            columnIndexMap.removeElementAt(aCol);
        }
        updateColumnMetadata();
        
        tableChanged(new TableModelEvent(model, -1));
    }

    /**
     * The name lookup ignores case and uses the first matching model column. When no columns are
     * hidden, it returns true even for names the model lacks.
     */
    public boolean isColumnVisible(String colName) {
        
        if (colName == null)
            return(false);
        
        // if all columns are shown, return true
        if (columnIndexMap.size() == 0)
            return(true);
        
        int modelColumnIndex = -1;
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (colName.equalsIgnoreCase(model.getColumnName(i))) {
                modelColumnIndex = i;
                break;
            }
        }
        
        // if the column is in model
        if (modelColumnIndex >= 0) {
            
            int col;
            
            for (int i = 0; i < columnIndexMap.size(); i++) {
                col = ((Number)columnIndexMap.elementAt(i)).intValue();
                if (modelColumnIndex == col)
                    return(true);
            }
        }
                    
        return(false);
    }

    public void showAllColumns() {
        columnIndexMap.removeAllElements();
        updateColumnMetadata();
        tableChanged(new TableModelEvent(model, -1));
    }
    
    /**
     * Does nothing here. It is called after each column map change, so overriding classes can
     * refresh column data derived from the map.
     */
    protected void updateColumnMetadata() {
    }
        
    // where clause = var = value[__&,value]..., var >= value [<= value], or var <= value
    public String getWhereClause() {
        return whereClause;
    }
    public void setWhereClause(String where) {
        // where must not be null. Parsing rebuilds rowIndexMap, groups are then rebuilt from the
        // new visible rows, and a plain data event follows rather than a structure event.
        whereClause = where;
        parseWhereClause();
        updateByNames();
        tableChanged(new TableModelEvent(model));
    }
    protected void parseWhereClause() {
        String colName;
        
        String delimiter = new String("__&,");  
        
        // get left most =, >=, <= pos
        int idx = whereClause.indexOf(">=");
        if (idx < 0)
            idx = whereClause.indexOf("<=");
        if (idx < 0)
            idx = whereClause.indexOf("=");
        if (idx < 0)
            return;
        
        // Expects exactly one character, such as a space, just before the operator. In "AGE >=
        // 20", idx is 4 and colName is "AGE".
        colName = whereClause.substring(0, idx-1).trim();
        // leftStr holds the operator and everything after it.
        String leftStr = whereClause.substring(idx).trim();
            
        Vector values = null;
            
        String start, end;
            
        // parse right side of expression
        if (leftStr.startsWith("=")) {
            
            values = new Vector();
            
            if (leftStr.length() >= 2) {
                // Skips "=" and the one character after it. Example: "= 'A'__&,'B'" becomes
                // "'A'__&,'B'", which splits into 'A' and 'B'.
                leftStr = leftStr.substring(2);
                String valStr;
                while (leftStr.length() > 0) {
                    // until there's no more to parse
                    
                    idx = leftStr.indexOf(delimiter);
                    if (idx < 0) {
                        valStr = leftStr.trim();
                        values.addElement(valStr);
                        break;
                    }
                        
                    valStr = leftStr.substring(0, idx).trim();
                    values.addElement(valStr);
                    leftStr = leftStr.substring(idx+delimiter.length()).trim();
                }
            }
            
            // process "="
            processWhereClause(colName, values);
        } else if (leftStr.startsWith(">=")) {
            
            start = leftStr.substring(2).trim();
            // The lower bound ends at the first space, or at the end of the text. In "AGE
            // >= 20 <= 40" this gives "20", and the upper bound is "40".
            if (start.indexOf(" ") >= 0)
                start = start.substring(0, start.indexOf(" ")).trim();
            end = null;
            
            idx = leftStr.indexOf("<=");
            if (idx >= 0) {
                // Everything after "<=" becomes the upper bound.
                end = leftStr.substring(idx+2).trim();
            }

            // process ">="
            processWhereClause(colName, start, end);
        } else if (leftStr.startsWith("<=")) {
            
            // With only an upper bound, the lower bound stays null and is treated as open.
            start = null;
            end = leftStr.substring(2).trim();
            if (end.indexOf(" ") >= 0)
                end = end.substring(0, end.indexOf(" ")).trim();
            
            // process "<="
            processWhereClause(colName, start, end);
        }
    }
    /**
     * Bounds default to minus and plus Double.MAX_VALUE, so a missing or unparsable bound leaves
     * that side open, and both ends are inclusive. The cast requires a GTableModel. An unknown
     * column, or a column whose class does not directly extend Number, leaves the map empty, which
     * shows all rows. Null cells are skipped.
     */
    private void processWhereClause(String colName, String start, String end) {

        double startValue = -Double.MAX_VALUE;
        double endValue = Double.MAX_VALUE;

        if (start != null) {
            
            Object obj = parseValue(start, Double.class);
            if (obj != null)
                startValue = ((Double)obj).doubleValue();
        }
        
        if (end != null) {
            
            Object obj = parseValue(end, Double.class);
            if (obj != null)
                endValue = ((Double)obj).doubleValue();
        }
        
        rowIndexMap.removeAllElements();
       
        int col = ((GTableModel)model).getColumnIndex(colName);
        if (col < 0)
            return;
            
        if (model.getColumnClass(col).getSuperclass() == Number.class) {
            Object obj;
            double d;
            for ( int i = 0; i < model.getRowCount(); i++) {
                obj = model.getValueAt(i, col);
                if (obj == null)
                    continue;
                
                d = ((Number)obj).doubleValue();
                if (d >= startValue && d <= endValue)
                    rowIndexMap.addElement(new Integer(i));
            }
        }
    }

    /**
     * Rows are appended value by value, so the map lists matches per value rather than in model
     * order, and a repeated value lists its rows twice. Example: values 'B','A' put all B rows
     * before all A rows.
     */
    private void processWhereClause(String colName, Vector values) {
        rowIndexMap.removeAllElements();
        
        int col = ((GTableModel)model).getColumnIndex(colName);
        if (col < 0)
            return;
            
        Object obj, cellValue;
        
        // for each value
        for (int i = 0; i < values.size(); i++) {
            
            //get each value and parse
            obj = parseValue((String)values.elementAt(i), null);
            // Unquoted text that is not a number is skipped.
            if (obj == null)
                continue;
            
            // if both value and column are numbers
            if (obj instanceof Number && model.getColumnClass(col).getSuperclass() == Number.class){
                double d1 = ((Number)obj).doubleValue();
                double d2;
                // compare two doubles
                for ( int j = 0; j < model.getRowCount(); j++) {
                    cellValue = model.getValueAt(j, col);
                    if (cellValue == null)
                        continue;
                    d2 = ((Number)cellValue).doubleValue();
                    if (d1 == d2)
                        rowIndexMap.addElement(new Integer(j));
                }
            } else { // if either value or column is not a number
                // Otherwise equals is used. An unquoted number is a Double and never equals a
                // String cell, so text values must be quoted.
                for ( int j = 0; j < model.getRowCount(); j++) {
                    cellValue = model.getValueAt(j, col);
                    if (obj.equals(cellValue))
                        rowIndexMap.addElement(new Integer(j));
                }
            }
        }
        
    }
    
    /**
     * With no return type, text wrapped in single quotes comes back as the inner String. Anything
     * else is parsed as a Double, giving null when it is not numeric. Range bounds pass
     * Double.class, so their quotes are not stripped and a quoted bound parses to null.
     */
    private Object parseValue(String value, Class retType) {
        value = value.trim();
        Object retValue;
        
        if (retType == null && value.startsWith("'") && value.endsWith("'")) {
            retValue = value.substring(1, value.length()-1);
        } else {
            try {
                retValue = Double.valueOf(value);
            } catch (NumberFormatException e) {
                retValue = null;
            }
        }
        return retValue;
    }
    
    // row and column mapping
    public int getRowIndexInModel(int aRow) {
        int idx;
        // Valid only for data rows. When a filter is set, aRow must be below rowIndexMap.size().
        if (rowIndexMap.size() == 0)
            idx = aRow;
        else
            idx = ((Integer)rowIndexMap.elementAt(aRow)).intValue();
        return idx;
    }
    
    /**
     * Turns a view column into a model column. Example with obs off, one summary shown and map
     * [2,5]: view column 2 becomes 1 after the label offset and maps to 5. View column 0 becomes
     * -1 and is returned as -1.
     */
    public int getColumnIndexInModel(int aCol) {
        if (aCol < 0)
            return -1;
        
        int idx;
        int mapSize = columnIndexMap.size();
        
        // Obs column 0 maps to model column 0, and other columns shift by one. A position past the
        // map falls through to the label offset path below.
        if (obsNumberColumnVisible) {
            if (aCol == 0)
                return aCol;
            else if (mapSize == 0)
                return aCol - 1;
            else if ((aCol - 1) < mapSize)
                return ((Integer)columnIndexMap.elementAt(aCol-1)).intValue();
        }
        aCol -= getMetaColumnCount();

        if (mapSize == 0)
            idx =  aCol;
        else
            if (aCol < mapSize && aCol >= 0)
                idx =  ((Integer)columnIndexMap.elementAt(aCol)).intValue();
            else
                idx = aCol;
        
        return idx;
    }
    
    /**
     * Maps a model column, offset by the label column, to its view column, or returns -1 when that
     * column is hidden. Example: one summary shown, obs off, map [2,5]: input 6 gives model column
     * 5 at position 1, returned as 2.
     */
    public int getColumnIndexInVisibleModel(int aCol) {
        aCol -= getMetaColumnCount();
        if (aCol < 0)
            return -1;
        
        int idx;
        if (columnIndexMap.size() != 0){
            idx = -1;
            for (int i = 0; i < columnIndexMap.size(); i++){
                if (aCol == ((Integer)columnIndexMap.elementAt(i)).intValue()){
                    idx = i;
                    break;
                }
            }
        }else{
            idx = aCol;
        }
        if (idx >= 0) {
            idx += getMetaColumnCount();
            if (obsNumberColumnVisible)
                idx++;
        }
        
        return idx;
    }
    
    /**
     * Returns defStrg when the key is null, the bundle is null, or the key is missing from the
     * bundle.
     */
    protected String GRS(ResourceBundle rb, String name, String defStrg)
    {
        String s = null;
        if (name == null)
            return defStrg;
        
        try {
            if (rb != null)
                s = rb.getString(name);
        } catch (MissingResourceException e) {
            s = null;
        }
        
         if (s == null)
            s = defStrg;
        
         return s;
    }    
    
    public String getMetaHeader() {
        return META_HEADER;
    }

    public boolean isObsNumberColumnVisible() {
        return obsNumberColumnVisible;
    }

    public void setObsNumberColumnVisible(boolean obsNumberColumnVisible) {
        // Fires no event, so the table is not told about the added or removed column here.
        this.obsNumberColumnVisible = obsNumberColumnVisible;
    }
    
    public void setObsColumnHeader(String obsHeader){
        // The header is static, so the change applies to every instance. A null header is ignored.
        if (obsHeader == null) return;
        OBS_HEADER = obsHeader;
    }

    public String getObsColumnHeader(){
        return OBS_HEADER;
    }
    
    public void dispose() {
        // Stops listening to the model and drops it. Afterwards, methods that read the model find
        // it null.
        if (model != null) {
            model.removeTableModelListener(this); 
        }
        model = null;
    }
}
