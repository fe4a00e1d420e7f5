/*
 * Presents a StaticTableInterface table as a data filter with 0-based variable indices and
 * observations, adding 1 to reach the table's 1-based columns and rows. setSource checks which
 * optional table interfaces the source implements and records one flag for each. Every method that
 * uses an optional interface checks its flag before casting the table, and returns null or false
 * when the flag is clear. Variables are found by matching column labels. When subsetList is
 * present, the single-row accessors send rows through it. Selection, graphed state and colours are
 * not stored.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.MissingValues;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.table.FormatInterface;
import com.ralnoro.table.StaticColumnInfoInterface;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.StaticTableInterface;
import com.ralnoro.table.TableException;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.Vector;

/**
  *  Data filter backed by a StaticTableInterface table.
  *  <p>Optional table capabilities (row template, column labels, formats,
  *  column info) are detected when the source is set.</p>
  *
  */
public class DpdDataFilter extends AbstractDataFilter implements DataFilterReadInterface,
    StaticRowTemplateTableInterface, StaticColumnLabelInterface, FormatInterface, StaticColumnInfoInterface {

    
    /**
     * These capability flags are set by setSource and cleared by removeSource. They guard every
     * cast of table to an optional interface.
     */
    protected boolean rowTemplate;
    protected boolean columnLabels;
    protected boolean formats;
    protected boolean columnInfo;
    
    protected StaticTableInterface table;

    /**
     * A one-slot buffer that getFormattedValue reuses for each formatValues call instead of
     * allocating a new array. It keeps the last value formatted.
     */
    protected Object temp[];
    
    /**
     * Fields are given defaults before setSource runs. A null or non-table source makes setSource
     * return false, leaving an empty filter that reports 0 variables and 0 observations.
     */
    public DpdDataFilter(Object source, java.util.Locale locale) {
        super();
        supportsEvents = false;
        table = null;
        rowTemplate = false;
        columnLabels = false;
        formats = false;
        whereClauses = new Vector();

        columnInfo = false;
        subsetted = false;
        subsetList = null;
        
        temp = new Object[1];
        
        setSource(source, locale);
    }

    public DpdDataFilter() {
        this(null, null);

    }
    
    //***********************************************
    // Protected methods
    //***********************************************
    
    protected int getVariableColumn(Object variable) {
        // Scans column labels 1 to ncols and returns the 0-based index of the first label equal to
        // the variable. For example, with labels AGE and HEIGHT, "HEIGHT" matches at i=2 and
        // returns 1. Columns whose label lookup throws or returns null are skipped. Without label
        // support every label is null, so the result is -1.
        if (table == null || variable == null) return -1;
        
        Object obj = null;
        
        int ncols = getNumberVariables();

        for (int i = 1; i < ncols+1; ++i) {
            try {
                obj = getColumnLabel(i);
            } catch(TableException te) { continue; }
            if (obj == null) continue;
            
            if (obj.equals(variable)) return i-1;

        }
        return -1;
    }
    
    //***********************************************
    // Public methods
    //***********************************************
    
    //***********************************************
    // implement DataFilterReadInterface
    //***********************************************
    public Object getSource() { return table; }
    
    /**
     * Null and non-table sources are rejected with false, and the current table and flags are left
     * unchanged. For an accepted table, all four flags are recalculated, so flags from a previous
     * table never carry over.
     */
    public boolean setSource(Object whoo) { 
        if (whoo == null) return false;
        
        if (!(whoo instanceof StaticTableInterface)) 
                                return false;

        table = (StaticTableInterface) whoo;
        // check for row template
        if (whoo instanceof StaticRowTemplateTableInterface) {
            rowTemplate = true;
        }
        else { rowTemplate = false; }
        
        // check for column labels
        if (whoo instanceof StaticColumnLabelInterface) {
            columnLabels = true;
        }
        else { columnLabels = false; }

        // check for formats
        if (whoo instanceof FormatInterface) {
            formats = true;
        }
        else { formats = false; }
        
        if (whoo instanceof StaticColumnInfoInterface) {
            columnInfo = true;
        }
        else { columnInfo = false; }
        
        // reset the subsetting
        setSubsetList(null);
        
        return true;
    } // end setSource

    /**
     * Returns false when there is no table to remove.
     */
    public boolean removeSource() { 
        if (table == null) return false;
        table = null;
        rowTemplate = false;
        columnLabels = false;
        formats = false;        
        columnInfo = false;

        // reset subsetting
        setSubsetList(null);
        
        return true;
    }

    /**
     * Returns 0 if there is no table or the table throws.
     */
    public int getNumberVariables() {
        if (table == null) return 0;
 
        try { return table.getColumnCount();}
        catch (TableException te) {return 0;}
    }
    
    public boolean verifyVariable(Object variable) {
        return (getVariableColumn(variable) >= 0);
    }
    
    
    /**
     * Returns the label of table column index+1. The result is null when labels are unsupported or
     * the lookup throws.
     */
    public Object  getVariableId(int index) { 
        if (table == null) return null;
        try { return getColumnLabel(index+1); }
        catch (TableException te) { return null; }
    }
    
    public int     getVariableIndex(Object id) {  
        return getVariableColumn(id);
    }

    /**
     * Uses the column info "LABEL" entry and falls back to the column label when column info is
     * missing, the lookup throws, the entry is null, or it is a blank string. The trim only tests
     * for blankness, so a non-blank string such as " Age " is returned with its spaces. Non-string
     * entries are returned as they are.
     */
    public Object  getVariableDescription(int index) {
        if (table == null || !columnInfo) return getVariableId(index);

        Object desc = null;

        try { desc = getColumnInfo(index+1, "LABEL"); }
        catch (TableException te) { return getVariableId(index); }
        
        if (desc == null) return getVariableId(index);

        String s;
        if (desc instanceof String) {
            s = (String) desc;
            s = s.trim();
            if (s != null && s.length() <= 0) {
                desc = getVariableId(index);
            }
        }

        return desc;
    }

    /**
     * Returns null when the table has no row template, because getColumnClass then returns null,
     * or when the lookup throws.
     */
    public Class getVariableClass(int index) {
        try { 
            return getColumnClass(index+1);
        } 
        catch (TableException te) { return null;}
    }
    
    /**
     * The index argument is ignored. While subsetted, the count is the subset length, for example
     * 2 for a subset list {4, 9}, and 0 when no list is set. Otherwise it is the table's row
     * count, or 0 if that throws.
     */
    public int     getNumberObservations(int index) {
        if (table == null) return 0;

        if (subsetted) {
            if (subsetList == null) return 0;
            else return subsetList.length;
        }

        try {
            return table.getRowCount();
        }
        catch (TableException te ) { return 0; }
    }


    // null, MissingValues and NaN count as missing
    public boolean isMissing(int index, Object value) {
        if (value == null || value instanceof MissingValues) return true;
        if (value instanceof Double && ((Double)value).isNaN()) return true;
        return false;
    }

    /**
     * Passes through getCell, so a subset is applied to the row. A TableException is turned into
     * null, which isMissing treats as missing.
     */
    public Object getValue(int index, long observation) {
        try {
            return (getCell((int) observation+1, index+1));
        }
        catch (TableException te) {
            return null;
            
        }
    }
    
    /**
     * Tests only the direct superclass. Integer or Double, whose superclass is Number, gives true;
     * String, whose superclass is Object, gives false, as does any class without a row template.
     */
    public boolean isNumericVariable(int index) {
        java.lang.Class variableClass = getVariableClass(index);
        
        if (variableClass == null) return false;
        
        java.lang.Class superClass = variableClass.getSuperclass();
        if (superClass == null) return false;
        
        if (superClass == Number.class) return true;
        else return false;
    }

    /**
     * Returns the number as a double, or NaN for null or non-numeric cells. For example, Integer 7
     * gives 7.0, and the String "7" gives NaN.
     */
    public double getNumericValue(int index, long observation) {
        double nullValue = Double.NaN;
        Object value = getValue(index, observation);
        
        if (value != null && value instanceof Number) {
            Number numValue = (Number) value;
            nullValue = numValue.doubleValue();
        }
        return nullValue;
    }

    /**
     * Returns -1 when there is no row, the destination is null, or the destination is shorter than
     * the row. For example, a 3-value row copied into a 5-slot array fills slots 0 to 2, leaves
     * slots 3 and 4 untouched, and returns 3.
     */
    public int getRowValues(long observation, Object rowValues[]) {
        Object valueArray[] = getRowValues(observation);
        
        if (valueArray == null || rowValues == null 
                               || valueArray.length > rowValues.length)
                                            return -1;
        
        for (int i = 0; i < valueArray.length; ++i)
                    rowValues[i] = valueArray[i];                    
        return valueArray.length;  // the number of elements copied
    }
 
    /**
     * Reads the column's "FORMAT" info and converts it to the requested class. The result is null
     * for an unknown variable, no table, no column info support, or a lookup that throws.
     */
    public Object getFormat(Object variable, Class fmt) {
        int index = getVariableColumn(variable);
        
        if (index < 0 || table == null || !columnInfo) return null;
        
        Object obj = null;
        try {
            obj = getColumnInfo(index+1, "FORMAT");
        }
        catch (TableException te) { obj = null; return null; }
       
        return FormatHandler.convert(obj, fmt);
    }
        
   /**
     * Determines if the specified observation is currently selected.
     * This filter does not track selection and always returns false.
     *
     * @param observation the observation
     * @return false
     */
    public boolean isSelected(long observation) { return false; }
    
    
    /**
     * Selection is not supported by this filter; does nothing.
     *
     * @param observation the observation
     * @param selected the selection status
     */
    public void    setSelected(long observation, boolean selected){}

    /**
     * Selection is not supported by this filter; does nothing.
     *
     * @param observationID the observation id
     * @param selected the selection status
     * @param fromView the originating view
     */
    public void    setSelected(Object observationID, boolean selected, IOBSInterface fromView){}

    /**
     * No selection is kept, so there is nothing to clear.
     */
    public void    unselectAll() {}

    /**
     * 
     * @return true; every observation is graphed
     * @param observation the observation to test
     */
    public boolean isGraphed(long observation) { return true; }
    
    /**
     * The graphed status is not stored by this filter; does nothing.
     *
     * @param observation the observation
     * @param graphed the graphed status
     */
    public void    setGraphed(long observation, boolean graphed){}
    
    /**
     * The graphed status is not stored by this filter; does nothing.
     *
     * @param observationID the observation id
     * @param graphed the graphed status
     * @param fromView the originating view
     */
    public void    setGraphed(Object observationID, boolean graphed, IOBSInterface fromView){}

    //***********************************************
    // Observation Color
    //***********************************************
    public Color   getObservationColor(long observation) {
        // Colours are never stored, so every observation reports null.
        return null;
    } 
    
    /**
     * Observation colors are not supported by this filter.
     *
     * @param observation the observation number
     * @param c the color
     * @return false
     */
    public boolean setObservationColor(long observation, Color c) {
        return false;
    }
    
    /**
     * Observation colors are not supported by this filter; does nothing.
     *
     * @param observationID the observation id
     * @param c the color
     * @param fromView the originating view
     */
    public void    setObservationColor(Object observationID, Color c, IOBSInterface fromView) {
    }
    
    /**
     * Get an IteratorInterface object that will iterate through the
     * contiguous selection information.
     */
    public SelectionIterator     getSelections() {return null;}

    //***********************************************
    // implement Table 
    //***********************************************
    
    public int     getColumnCount() throws TableException {
        if (table == null) return 0;
        return table.getColumnCount(); 
    }
   
    /**
     * Counts observations rather than raw table rows, so the subset is respected.
     */
    public int     getRowCount() throws TableException {
       return getNumberObservations(-1);
    }

    /**
     * The row is passed to the table without any subset remapping.
     */
    public int     countColumns(int row) throws TableException {
        if (table == null) return 0;
        return table.countColumns(row);
    }
   
    /**
     * When subsetList is set, the count comes from getNumberObservations instead of the table.
     */
    public int     countRows(int column) throws TableException {
        if (table == null) return 0;
        if (subsetList != null) {
            return getNumberObservations(-1);
        }
        return table.countRows(column);
    }
   
    /**
     * With a subset, local 1-based row r reads table row subsetList[r-1]+1, so the list holds
     * 0-based table rows. For example, with {4, 9}, row 2 reads table row 10. r must be in 1 to
     * subsetList.length, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public Object  getCell(int row, int column) throws TableException {
        if (table == null) return null;
        if (subsetList != null) {
            row = subsetList[row-1] + 1;
        }
        return table.getCell(row, column);
    }

   
    /**
     * Unlike getCell, the row range goes to the table unchanged and addresses table rows, not
     * subset rows.
     */
    public Object[][] getCells(int startRow, int startColumn, int rowCount, int columnCount) 
                                                throws TableException {
        if (table == null) return null;
        return table.getCells(startRow, startColumn, rowCount, columnCount);
    }

    /**
     * The starting row is remapped through the subset in the same way as in getCell.
     */
    public Class   getCellClass(int startRow, int startColumn) throws TableException {
        if (table == null) return null;
        if (subsetList != null) {
            startRow = subsetList[startRow-1] + 1;
        }
        return table.getCellClass(startRow, startColumn);
    }

   
    /**
     * The row range is passed to the table as given, without remapping.
     */
    public Class[][] getCellClasses(int startRow, int startColumn, int rowCount, int columnCount)
                                                throws TableException {
        if (table == null) return null;
        return table.getCellClasses(startRow, startColumn, rowCount, columnCount);
    }

    /**
     * Returns the table's whole column, unaffected by any subset.
     */
    public Object[] getColumn(int column) throws TableException {
        if (table == null) return null;
        return table.getColumn(column);
    }
 
    /**
     * Remaps the row through the subset before fetching it, in the same way as getCell.
     */
    public Object[] getRow(int row) throws TableException {
        if (table == null) return null;
        if (subsetList != null) {
            row = subsetList[row-1] + 1;
        }
        return table.getRow(row);
    }

    //***********************************************
    // implement StaticRowTemplateTableInterface 
    //***********************************************
    
    public Class  getColumnClass(int column) throws TableException {
        // Without a row template the column class is unknown and reported as null.
        if (table == null || !rowTemplate) return null;
        return ((StaticRowTemplateTableInterface)table).getColumnClass(column);
    }
    
    public Class[]  getColumnClasses(int startIndex, int endIndex) throws TableException {
        if (table == null || !rowTemplate) return null;
        return ((StaticRowTemplateTableInterface)table).getColumnClasses(startIndex, endIndex);
    }

    //***********************************************
    // implement StaticColumnLabelInterface 
    //***********************************************
    public boolean isColumnLabelsSupported() throws TableException {
        // Reports false when the table has no label support, and otherwise asks the table.
        if (table == null || !columnLabels) return false;
        return ((StaticColumnLabelInterface)table).isColumnLabelsSupported();
    }
    
    public Object  getColumnLabel(int column) throws TableException {
        if (table == null || !columnLabels) return null;
        return ((StaticColumnLabelInterface)table).getColumnLabel(column);
    }
    
    public Object[] getColumnLabels(int startColumn, int endColumn) throws TableException {
        if (table == null || !columnLabels) return null;
        return ((StaticColumnLabelInterface)table).getColumnLabels(startColumn, endColumn);

    }
    
    /**
     * Follows the same guard as isColumnLabelsSupported, then asks the table.
     */
    public boolean isColumnsLabelSupported() throws TableException {
        if (table == null || !columnLabels) return false;
        return ((StaticColumnLabelInterface)table).isColumnsLabelSupported();
    }

    //***********************************************
    // implement FormatInterface 
    //***********************************************
    
    public String getFormattedValue(Object variable, Object value, Object format) {
        // The order is: a null value gives null; an explicit format is used as a SASFormat, or
        // converted to one; if there is none or the conversion gives null, the table's own
        // formatting is used, passing column 1 through the shared temp buffer; otherwise toString
        // is used. For example, 3.5 with no format and no table formats gives "3.5".
        com.ralnoro.text.SASFormat sasFormat = null;
        
        if (value == null)
            return null;
            
        if (format != null) {
            if (format instanceof com.ralnoro.text.SASFormat)
                sasFormat = (com.ralnoro.text.SASFormat) format;
            else { // convert it to a SAS Format
                sasFormat = (SASFormat) FormatHandler.convert(format, SASFormat.class);
            } 
            if (sasFormat != null) {
                return sasFormat.format(value); 
            }
        }
        
        if (formats && temp != null) {
            temp[0] = value;
            String array[];
            try { array = ((FormatInterface)table).formatValues(1, temp); }
            catch (com.ralnoro.table.TableException te) { return value.toString(); }
            
            if (array == null) return value.toString();
            return array[0];
            
        }
        
        return value.toString();
    }
    
    /**
     * Null or empty input returns null. Without table formats, each element becomes its toString
     * and null elements stay null. Otherwise the table formats the whole array for the given
     * column.
     */
    public String[] formatValues(int column, Object[] values) throws com.ralnoro.table.TableException {
        String returnArray[] = null;
        if (values == null) return null;
        int len = values.length;
        if (len <=0) return null;
        
        returnArray = new String[len];
        if (returnArray == null) return null;

        if (! formats) {
            for (int i = 0; i < len; ++i) {
                if (values[i]  == null) returnArray[i] = null;
                else returnArray[i] = values[i].toString();
            }
            return returnArray;
        }
        
        returnArray = ((FormatInterface)table).formatValues(column, values);
        
        return returnArray;
    }

    //***********************************************
    // implement ColumnInfoInterface
    //***********************************************
    public String[] getColumnInfoNames() throws TableException {
        // Returns null when the table has no column info support.
        if (table == null || !columnInfo) return null;
        return ((StaticColumnInfoInterface)table).getColumnInfoNames();
    }
    
    /**
     * This guard makes getVariableDescription and getFormat fall back to other values when column
     * info is absent.
     */
    public Object   getColumnInfo(int column, String infoName) throws TableException {
        if (table == null || !columnInfo) return null;
        return ((StaticColumnInfoInterface)table).getColumnInfo(column, infoName);
    }

    /**
      * Get an adapter of the requested class.
      */
    public Object getAdapter(Class cls) {return null;}
    
}
