package com.ralnoro.graphics.applets.statgraph.sgchart.data;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.rpf.Context;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * <code>DataModel</code>
 * 
 *         A model for organizing tabular data.
 */
public class DataModel {

  public static final String RB_KEY = "DataModel.";

  public String name;
  public HashMap               varLookup = new HashMap();
  private int                  rows;
  private int                  columns;
  private ArrayList            labels;
  private ArrayList            types;
  private Object               columnList[];

  public double computedXMin = Double.NaN;
  public double computedXMax = Double.NaN;
  public double computedYMin = Double.NaN;
  public double computedYMax = Double.NaN;
  public double computedX2Min = Double.NaN;
  public double computedX2Max = Double.NaN;
  public double computedY2Min = Double.NaN;
  public double computedY2Max = Double.NaN;
  public boolean minMaxComputed = false;
  public HashMap maxGroupsPerCategory;
  public int maxNumJitteredPoints = -1;

  
  // use default value at BEST6.
  public static final SASFormat defaultFormat = SASFormat.getInstance("BEST6.");
  // the OLAP cube
  private OLAPDataSetInterface olapData = null;
  private OLAPVariableFactory olapFactory = null;
  // category variables for the OLAP version of group variables
  public String xCategoryVar = null;  
  public String x2CategoryVar = null;
  public String yCategoryVar = null;
  public String y2CategoryVar = null;  

  private Context rpfContext = null;
  
  private boolean specializedData = false;

  private static final int MAX_CACHED_FORMATTED_VALUE = 25;  

  public DataModel() {
     this(null);
  }  
  
  public DataModel(String name) {
    this.name = name;
    labels = new ArrayList();
    types = new ArrayList();
  }

  public OLAPDataSetInterface getOLAPData() {
    return olapData;
  }

  public void setOLAPData(OLAPDataSetInterface olap) {
    olapData = olap;
  }

  public boolean isOLAP()  {
    return olapData != null;
  }

  public OLAPVariableFactory getOLAPVarFactory()  {
    // Returns null when there is no cube. A failed factory build leaves the field null, so the
    // next call tries again.
    if (!isOLAP()) {
      return null;
    }
    if (olapFactory == null ) {
      try {
        olapFactory = new OLAPVariableFactory(olapData);
      } catch (OLAPException ex) {
        // the factory stays null
      }
    }
    return olapFactory;
  }

  public Context getRPFContext() {
    return rpfContext;
  }

  public void setRPFContext(Context context) {
    rpfContext = context;
  }

  //Gets the set of RPFRules associated with the data model.
  public Collection getRPFRules() {
    // Returns null, not an empty collection, when there is no context or the context is empty.
    if (rpfContext == null || rpfContext.isEmpty())
      return null;
    return rpfContext.getRules();
  }

  /*
   * Formats the number accoring to best6.
   * Two seperate methods for when the input is a Double or a double.
   */
  public static String formatNumber(double value)
  {
    // Trimmed so padding added by the fixed-width format does not reach callers.
    return defaultFormat.format(new Double(value)).trim();
  }

  public static String formatNumber(Double value)
  {
    return defaultFormat.format(value).trim();
  }

  public void setSize(int rows, int cols) {
    this.rows = rows;
    columns = cols;
    columnList = new Object[columns];
    // preallocate space for all columns by ColumnMetadata nobs
    for (int i = 0; i < columns; i++) {
      // Each label must already be a ColumnMetadata added through addColumn for every column, or
      // this cast fails.
      ColumnMetadata cmd = (ColumnMetadata)labels.get(i);
      int nobs = cmd.getNobs();
      // Integer.MAX_VALUE means the count is not known, so the column is taken to be full length.
      if (nobs == Integer.MAX_VALUE) {
        nobs = rows;
        cmd.setNobs(rows);
      }
      if (types.get(i) == Double.class) 
        columnList[i] = new DoubleArray(rows, nobs);
      else
        columnList[i] = new StringArray(rows, nobs);
    }
  }

  public int getRowCount() {
    return rows;
  }
  
  public int getColumnCount() {
    return columns;
  }

  public void addColumn(Class varClass, Object label) {
    types.add(varClass);
    labels.add(label);
  }
  
  /*
   *  Set the column data and metadata.
   *  First add the column; then call setColumnMetaData(String colName, ...)
   *  to set the rest of the column meta data.
   */
  public void addStringColumn(String name, String label, String fmt,
      int len, int nobs) 
  {
    types.add(String.class);
    ColumnMetadata cmd = new ColumnMetadata(name, (byte) 2);
    cmd.setLabel(label);
    if (fmt != null)
      cmd.setFormat(fmt);
    cmd.setLength(len);
    cmd.setNobs(nobs);
    labels.add(cmd);
    // The index recorded is the column count before the increment, which is the new column's
    // position in columnList.
    varLookup.put(name, new Integer(columns));
    columns++;
    // rows tracks the longest column, so shorter columns keep fewer values than the row count.
    rows = Math.max(rows,nobs);
    // Create an empty column of nobs values
    Object newColumnList[] = new Object[columns];
    // On the first column nothing is copied, so a null columnList is never read.
    for (int i = 0; i < columns-1; i++) {
      newColumnList[i] = columnList[i];
    }
    newColumnList[columns-1] = new StringArray(new String[nobs]);
    columnList = newColumnList;
  }

  /*
   *  Append fixed-length char data to the StringArray data column
   */
  public void appendStringColumnData(String name, char[] colData) {
    int col = getColumn(name);
    ColumnMetadata cmd = (ColumnMetadata)getColumnLabel(col);
    int len = cmd.getLength();
    StringArray sa = (StringArray)columnList[col];
    String str;
    int cnt = cmd.lastAddedObs;
    int i;
    int nmiss = 0;
    int offset = 0;
    // Cuts colData into fixed-width values of len chars each, written from lastAddedObs onward; a
    // trailing partial chunk is dropped. Example: len 4 and 10 chars give 2 values, and the last 2
    // chars are ignored.
    for (i = 0; i < colData.length / len; i++, offset += len) {
      str = new String(colData, offset, len);
      // An all-blank value is stored as null and counted as missing, so repeated appends add to
      // the column's missing count.
      if (str.trim().length() == 0) {
        str = null;
        nmiss++;
      }
      sa.values[cnt++] = str;
    }
    cmd.setMissings(nmiss + cmd.getMissings());
    // Advances by the number of whole chunks, so the next append continues right after this one.
    cmd.lastAddedObs += (colData.length)/len;
  }

  /*
   *  Set the column data and metadata.
   *  First add the column; then call setColumnMetaData(String colName, ...)
   *  to set the rest of the column meta data.
   *  The char data holds the values separated by '\0'.
   */
  public void addStringColumn(String name, String label, String fmt,
      int len, int nmiss, int nobs, char[] colData) 
  {
    types.add(String.class);
    ColumnMetadata cmd = new ColumnMetadata(name, (byte) 2);
    cmd.setLabel(label);
    if (fmt != null)
      cmd.setFormat(fmt);
    cmd.setMissings(nmiss);
    cmd.setLength(len);
    cmd.setNobs(nobs);
    labels.add(cmd);
    varLookup.put(name, new Integer(columns));
    columns++;
    rows = Math.max(rows,nobs);
    Object newColumnList[] = new Object[columns];
    for (int i = 0; i < columns-1; i++) {
      newColumnList[i] = columnList[i];
    }
    String[] strs = new String[nobs];
    int cnt = 0;
    // Each '\0' ends one value, and an empty value between separators becomes null. Text after the
    // last '\0' is not stored. Example: "ab\0\0c\0" gives "ab", null, "c".
    for (int i = 0, offset = 0; i < colData.length; i++) {
      if (colData[i] == '\0') {
       if (i == offset) {
         strs[cnt++] = null;
       } else {
         strs[cnt++] = new String(colData, offset, i - offset);
       }
       offset = i + 1;
      }
    }
    newColumnList[columns-1] = new StringArray(strs);
    columnList = newColumnList;
  }
  
  /*
   *  Set the column data and metadata.
   *  First add the column; then call setColumnMetaData(String colName, ...)
   *  to set the rest of the column meta data.
   */
  public void addStringColumn(String name, String label, String fmt,
      int len, int nmiss, String[] colData) 
  {
    types.add(String.class);
    ColumnMetadata cmd = new ColumnMetadata(name, (byte) 2);
    cmd.setLabel(label);
    if (fmt != null)
      cmd.setFormat(fmt);
    cmd.setMissings(nmiss);
    cmd.setLength(len);
    cmd.setNobs(colData.length);
    labels.add(cmd);
    varLookup.put(name, new Integer(columns));
    columns++;
    rows = Math.max(rows,colData.length);
    Object newColumnList[] = new Object[columns];
    for (int i = 0; i < columns-1; i++) {
      newColumnList[i] = columnList[i];
    }
    newColumnList[columns-1] = new StringArray(colData);
    columnList = newColumnList;
  }

  /*
   * Add a blank String column
   */
  public void addStringColumn(String name, String label, String format, int nobs) {
    types.add(String.class);
    ColumnMetadata cmd = new ColumnMetadata(name, (byte) 2);
    cmd.setLabel(label);
    cmd.setFormat(format);
    cmd.setNobs(nobs);
    labels.add(cmd);
    varLookup.put(name, new Integer(columns));
    columns++;
    rows = Math.max(rows,nobs);
    Object newColumnList[] = new Object[columns];
    for (int i = 0; i < columns-1; i++) {
      newColumnList[i] = columnList[i];
    }
    // Sized to rows but with nobs real values. Unlike the blank double column, slots stay null
    // rather than NaN.
    newColumnList[columns-1] = new StringArray(rows, nobs);
    columnList = newColumnList;
  }

  /*
   * Add Double column.
   * First add the column; then call setColumnMetaData(String colName, ...)
   * to set the rest of the column meta data.
   */
  public void addDoubleColumn(String name, String label, String fmt, 
          double min, double max, int nmiss, double[] colData) 
  {
    types.add(Double.class);
    ColumnMetadata cmd = new ColumnMetadata(name, (byte) 1);
    cmd.setLabel(label);
    if (fmt != null)
      cmd.setFormat(fmt);
    cmd.setMin(min);
    cmd.setMax(max);
    cmd.setMissings(nmiss);
    cmd.setNobs(colData.length);
    labels.add(cmd);
    varLookup.put(name, new Integer(columns));
    columns++;
    rows = Math.max(rows, colData.length);
    Object newColumnList[] = new Object[columns];
    for (int i = 0; i < columns-1; i++) {
      newColumnList[i] = columnList[i];
    }
    newColumnList[columns-1] = new DoubleArray(colData);
    columnList = newColumnList;
  }

  /*
   * Add a blank Double column
   */
  public void addDoubleColumn(String name, String label, String format, int nobs) {
    types.add(Double.class);
    ColumnMetadata cmd = new ColumnMetadata(name, (byte) 1);
    cmd.setLabel(label);
    cmd.setFormat(format);
    cmd.setNobs(nobs);
    labels.add(cmd);
    varLookup.put(name, new Integer(columns));
    columns++;
    rows = Math.max(rows,nobs);
    Object newColumnList[] = new Object[columns];
    for (int i = 0; i < columns-1; i++) {
      newColumnList[i] = columnList[i];
    }
    // Every slot starts as NaN, so the whole blank column reads as missing until set.
    newColumnList[columns-1] = new DoubleArray(rows, nobs, Double.NaN);
    columnList = newColumnList;
  }

  /*
   *  Set ColumnMetadata data, such as nmiss, min, max after the column
   *  has been added.
   */
  public void setColumnMetaData(String colName, double min, double max, int nmiss) {
    int col = getColumn(colName);
    ColumnMetadata cmd = (ColumnMetadata)getColumnLabel(col);
    cmd.setMissings(nmiss);
    cmd.setMin(min);
    cmd.setMax(max);
  }

  public void setColumnLabel(int index, Object label) {
    labels.set(index, label);
  }

  /*
   *  Get the column label or ColumnMetadata
   */
  public Object getColumnLabel(int index) {
    return labels.get(index);
  } 

  public Object[] getColumnLabels() {
    Object[] labs = new Object[columns];
    for (int i = 0; i < columns; i++) 
      labs[i] = getColumnLabel(i);
    return labs;
  }

  public Class getColumnClass(int index) {
    return (Class)types.get(index);
  }
  
  /**
   * The new class must match the array held in that column, because the class-column getters cast
   * by it.
   */
  public void setColumnClass(int index, Class c) {
    types.set(index, c);  
  }
  
  public Class[] getColumnClasses() {
    Class[] cls = new Class[columns];
    for (int i = 0; i < columns; i++)
      cls[i] = getColumnClass(i);
    return cls;
  }

  public String[] getColumnAsClassColumn(int index)  {
    // The recorded class decides which array type is cast. It must match the array stored at that
    // index, or the cast fails.
    if (getColumnClass(index) == Double.class) {
      return getDoubleAsClassColumn(index);
    } else { // Get a String array from the String data in this column
      return getStringAsClassColumn(index);
    }
  }

  public String[] getColumnAsClassColumn(int index, boolean includeMissing)  {
    if (getColumnClass(index) == Double.class) {
      return getDoubleAsClassColumn(index, includeMissing);
    } else { // Get a String array from the String data in this column
      return getStringAsClassColumn(index, includeMissing);
    }
  }

  /*
   * Get a double array of data from the DataModel, given the column index
   */
  public double[] getDoubleColumn(int index) {
    return ((DoubleArray)columnList[index]).values;
  }

  /*
   * Computes a String array of class values from a double array
   * - the data in this column - using the column's SAS format
   * (BEST6. if there is none)
   */
  public String[] getDoubleAsClassColumn(int index)  {
    ColumnMetadata cmd = (ColumnMetadata)getColumnLabel(index);
    SASFormat format = cmd.getFormat();
    return ((DoubleArray)columnList[index]).toStringArray(format);
  }

  public String[] getDoubleAsClassColumn(int index, boolean includeMissing)  {
    ColumnMetadata cmd = (ColumnMetadata)getColumnLabel(index);
    SASFormat format = cmd.getFormat();
    return ((DoubleArray)columnList[index]).toStringArray(format, includeMissing);
  }

  public String[] getDoubleAsClassColumn(int index, boolean includeMissing, boolean update)  {
    ColumnMetadata cmd = (ColumnMetadata)getColumnLabel(index);
    SASFormat format = cmd.getFormat();
    return ((DoubleArray)columnList[index]).toStringArray(format, includeMissing, update);
  }

  /*
   * Get a String array of data from the DataModel, given the column index
   */
  public String[] getStringColumn(int index)  {
    return ((StringArray)columnList[index]).values;
  }

  /*
   * Computes a String array of class values from a String array
   * - the data in this column - using the SAS format
   */
  public String[] getStringAsClassColumn(int index)  {
    ColumnMetadata cmd = (ColumnMetadata)getColumnLabel(index);
    SASFormat format = cmd.getFormat();
    return ((StringArray)columnList[index]).toStringArray(format);
  }

  public String[] getStringAsClassColumn(int index, boolean includeMissing)  {
    ColumnMetadata cmd = (ColumnMetadata)getColumnLabel(index);
    SASFormat format = cmd.getFormat();
    return ((StringArray)columnList[index]).toStringArray(format, includeMissing);
  }

  public String[] getStringAsClassColumn(int index, boolean includeMissing, boolean update)  {
    ColumnMetadata cmd = (ColumnMetadata)getColumnLabel(index);
    SASFormat format = cmd.getFormat();
    return ((StringArray)columnList[index]).toStringArray(format, includeMissing, update);
  }

  public void setStringValueAt(String s, int r, int c) {
    ((StringArray)columnList[c]).values[r] = s;
  }

  public void setDoubleValueAt(double d, int r, int c) {
    ((DoubleArray)columnList[c]).values[r] = d;
  }

  public Object getColumn(int c) {
    return columnList[c];
  }

  public void setColumn(int c, Object o) {
    columnList[c] = o;
  }

  /**
   * Checks whether a lang variable id maps to a column
   *
   * @param varID lang variable id
   * @return true if a matching column is found, false otherwise
   *
   */
  public boolean hasColumn(String varID) {
    Object o = varLookup.get(varID);
    if(o == null) 
      return false;
    return true;
  }
  
  // Only plain variable ids are looked up; an expression is not found.
  public int getColumn(String varID) {
    // An unknown id, or a mapping that is not an Integer, only prints a warning and returns column
    // 0, so callers get the first column's data.
    Object o = varLookup.get(varID);
    if(o == null) { // WARNING: varID not found
      Message msg = new Message(RB.getStringResource(RB_KEY,
                                             "var.fmt.txt")); //$NON-NLS-1$
      StatGraph.printWarning(msg.toString(varID), false);
      return 0;
    } 
    if(!(o instanceof Integer)) {
      Message msg = new Message(RB.getStringResource(RB_KEY,
                                             "var.fmt.txt")); //$NON-NLS-1$
      StatGraph.printWarning(msg.toString(varID), false);
      return 0;
    }
    return ((Integer)o).intValue();
  }
  /*
   *  Get the count of values based on the ColumnMetadata nobs value.
   */
  public int getColumnValueCount(int col) {
    // Reports the recorded count, which can be smaller than the array length.
    ColumnMetadata cmd = (ColumnMetadata)labels.get(col);
    return cmd.getNobs();
  }
  
  /******************************* data classes **************************/

  public static class DoubleArray {
    public double values[];
    private String classes[];
    private int nobs;
    private boolean includeMissing = false;

    public DoubleArray(int size, int nobs) {
      this.nobs = nobs;
      values = new double[size];
      // initialize missing data values
      int start = 0;
      // Slots from nobs up to size start as NaN (missing), and the first nobs slots start at 0.0
      // to be filled. An unknown count (Integer.MAX_VALUE) leaves every slot NaN.
      if (nobs != Integer.MAX_VALUE) {
        start += nobs;
      }
      for (int i = start; i < size; i++) {
        values[i] = Double.NaN;
      }
    }

    public DoubleArray(int size, int nobs, double defaultValue) {
      this.nobs = nobs;
      values = new double[size];
      for (int i = 0; i < size; i++) {
        values[i] = defaultValue;
      }
    }

    public DoubleArray(double[] values) {
      nobs = values.length;
      this.values = values;
    }
    
    public String[] toStringArray(SASFormat format) {
        return toStringArray(format, false, false);
    }
    
    public String[] toStringArray(SASFormat format, boolean includeMissing) {
        return toStringArray(format, includeMissing, false);
    }
    /*
     * Return a value of this array as it would be displayed using the passed 
     * in format.  This is intended to provide the default string representation
     * of this column of data as if it were class data, without the 
     * statistical transformations. 
     */
    public String[] toStringArray(SASFormat format, boolean includeMissing, boolean update) {
    	
      SASFormat fmt = format != null ? format : defaultFormat;
      // if an update is requested, nothing is cached yet or the missing value
      // handling has changed, then recompute the values.
      if (update || classes == null || includeMissing != this.includeMissing) {
        // One class value for every data value.
        
        // Store all the values in map, so we don't have to reevalute a value this is the same
        HashMap hm = new HashMap();
        classes = new String[this.values.length];
        Double dv;
        // Format NaN using format (independent of the values[i]
        String formattedMiss = fmt.format(new Double (Double.NaN)).trim();
        // A format that renders NaN as "." is replaced by the shared missing label.
        if (formattedMiss == null || formattedMiss.equals("."))
          formattedMiss = StatGraph.missingOption;

        for (int i = 0; i < this.values.length; i++) {
          // missing values are NaNs
          if (this.values[i] != this.values[i]) {
            if (includeMissing) {
              classes[i] = formattedMiss;
            } else {
              classes[i] = null;
            }
          } else {
            dv = new Double(this.values[i]);
            // if the strings are found in a hashtable, then just use them
            if ((hm != null) && (hm.containsKey(dv))) {
              classes[i] = (String)hm.get(dv);
            } else {
              // otherwise use the format to figure out the display string
              classes[i] = fmt.format(dv).trim();
              // only keep 25 cached results
              if (hm != null) {
                // The memo holds at most 25 distinct values. The first value that finds it full
                // drops it, so the rest of the pass formats every value afresh, even repeats.
                // Double keys compare by bits, so 0.0 and -0.0 are cached separately.
                if (hm.size() < MAX_CACHED_FORMATTED_VALUE) {
                  hm.put(dv, classes[i]);
                } else {
                  hm = null;
                }
              }
            }
            
          }
        }
        this.includeMissing = includeMissing;
      }
      return classes;
    }
  }
  
  public static class StringArray {
    public String values[];
    private String classes[];
    private int nobs;
    private boolean includeMissing = false;    

    public StringArray(int size, int nobs) {
      this.nobs = nobs;
      values = new String[size];
    }

    public StringArray(String[] values) {
      nobs = values.length;
      this.values = values;
    }
    
    public String[] toStringArray(SASFormat format) {
        return toStringArray(format, false, false);
    }

    public String[] toStringArray(SASFormat format, boolean includeMissing) {
        return toStringArray(format, includeMissing, false);
    }
    
    public String[] toStringArray(SASFormat format, boolean includeMissing, boolean update) {
        // if an update is requested, nothing is cached yet or the missing value
        // handling has changed, then recompute the values.
        if (update || classes == null || includeMissing != this.includeMissing) {
          
          classes = new String[this.values.length];
          HashMap hm = null;

          // Format " " since we have to get a missing value using the format.
          String formattedMiss = null;
          if (format != null) {
            // A blank value is formatted to find how this format shows a missing string, and an
            // empty result falls back to the shared missing character.
            formattedMiss = format.format(" ").trim();
            if (formattedMiss == null || formattedMiss.length() == 0) {
              formattedMiss = StatGraph.missingCharacter;
            }
            hm = new HashMap();
          }

          // Store all the values in map, so we don't have to reevalute a value this is the same
          for (int i = 0; i < this.values.length; i++) {
            // Only null or empty counts as missing here. A whitespace-only string is a real value
            // and is formatted.
            if (this.values[i] == null || this.values[i].length() == 0) {
              if (includeMissing) {
                if (format == null) {
                  classes[i] = StatGraph.missingCharacter;
                } else {
                  classes[i] = formattedMiss;
                }
              } else {
                classes[i] = null;
              }
            } else {
              // use the format to figure out the display string, if there is one
              if (format != null) {
                if ((hm != null) && (hm.containsKey(this.values[i]))) {
                  classes[i] = (String)hm.get(this.values[i]);
                } else {
                  // Formatted strings are not trimmed, unlike the double path. Without a format,
                  // values are passed through unchanged and nothing is memoized.
                  classes[i] = format.format(this.values[i]);
                  if (hm != null) {
                    if (hm.size() < MAX_CACHED_FORMATTED_VALUE) {
                      hm.put(this.values[i], classes[i]);
                    } else {
                      hm = null;
                    }
                  }
                }
              } else {
                classes[i] = this.values[i];
              }
            }
          }
          this.includeMissing = includeMissing;
        }
        return classes;
      }

  }
    
  /* Recompute the class form of a column of data, including the missing
   * values.
   */
  public String[] getUpdatedColumnAsClassColumn(int index)  {
    // Always rebuilds and includes missing values, replacing the column's cached class strings.
    if (getColumnClass(index) == Double.class) {
      return getDoubleAsClassColumn(index, true, true);
    } else { // Get a String array from the String data in this column
      return getStringAsClassColumn(index, true, true);
    }
  }

  public boolean isSpecializedData() {
    return specializedData;
  }

  public void setSpecializedData(boolean specialized) {
    this.specializedData = specialized;
  }
}
