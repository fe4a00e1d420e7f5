package com.ralnoro.graphics.util.vtk;

import com.ralnoro.graphics.util.ReusableDouble;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
A <code>Variable</code> wraps the data that comes from a <code>DataPipe</code>
source, and it provides information about that data, such as the number 
of unique values in the data.
<p>
Each <code>Variable</code> has a name associated with it. A 
<code>Variable</code> is processed by a <code>VariableProcessor</code> 
after a call to <code>addVariable</code> on that <code>VariableProcessor</code>.
@see VariableProcessor#addVariable
*/

public abstract class Variable {
  /**
  Specifies that the unique character values should not be sorted.
  @see #setUniqueValueSort
  */
  public static final int SORT_NONE = 0;

  /**
  Specifies that the unique character values should be sorted in ascending order.
  @see #setUniqueValueSort
  */
  public static final int SORT_ASCENDING = 1;

  /**
  Specifies that the unique character values should be sorted in descending order.
  @see #setUniqueValueSort
  */
  public static final int SORT_DESCENDING = 2;

  //A true indicates that the unique values need to be recalculated.
  protected boolean calNumUniqueValues = true;
  /**
   * Shared by every Variable; each constructor takes the next value, so the first default name is
   * "variable0", the second "variable1", and so on.
   */
  private static int nameCounter = 0;
  private String name;
  private boolean connected;
  private boolean modified;
  /**
   * -1 means "no processed count", and getValueCount then falls back to rawValueCount. The field
   * starts at 0, not -1, so until disconnect or setProcessedValueCount runs, getValueCount returns
   * 0.
   */
  private int processedValueCount;
  private int rawValueCount;
  private Formatter formatter = Formatter.defaultFormatter;
  private VTKFormat format = null;
  private long modifiedTime;
  private int sortType;
  protected static String defaultName = new String("variable");
  private Pipe variableProcessor;
  private int uniqueValueCount;
  /**
  Creates a <code>Variable</code> with a default name.
  Each <code>Variable</code> is given the name <code>"variable&lt;counter&gt;"</code> 
  where <code>&lt;counter&gt;</code> is the number of
  <code>Variable</code>_s created before the one being created.
  */
  public Variable() {
    variableProcessor = null;
    // A new Variable is stamped at construction even though it is not marked modified.
    modifiedTime = Action.getTimeStamp();
    modified = false;
    connected = false;
    setName(defaultName + nameCounter++);
  }
  /**
  Adds a unique value to the category hashtable.  If the value 
  already exists in the hashtable, nothing is added to the hashtable.
  @param index the index of the data value
  */
  protected abstract void addUniqueValue(int index);
  /**
   * Hook for VariableProcessor.cacheData, called once before any cacheDataAt; does nothing here.
   */
  void beginDataCache() {
  }
  /**
    <p>
    This method builds the category <code>Hashtable</code>.
    If the unique values for this variable need to be re-calculated,
    the method will calculate the unique values.
  @return the unique value count
  */
  protected int buildCategoryTable() {
    // The table is rebuilt only while the flag is set. setModified(true) sets it and
    // uniqueValueAddEnd clears it. A table that WhereProcessor filled with kept rows only is
    // therefore returned as is, not rebuilt over all rows.
    if (calNumUniqueValues) {
      uniqueValueAddBegin();
      // getValueCount may first run the processor's init, so the count reflects ordering and
      // filtering.
      int valueCount = getValueCount();
      for (int i = 0; i < valueCount; i++) {
        addUniqueValue(i);
      }
      uniqueValueAddEnd();
    }
    // When nothing was rebuilt, this is the size of the table cached by the last build.
    return getCategoryHashtable().size();
  }
  protected abstract int buildUniqueValueVector();
  /**
   * Called once per row index, for every variable in turn; does nothing here.
   */
  void cacheDataAt(int index) {
  }
  /**
   * A null vector is ignored.
   */
  protected static void clearDataCache(PipedVector pipedVector) {
    if (pipedVector != null)
      pipedVector.removeAllValues();
  }
  protected void connectFrom() {
    connected = true;
    setModified(true);
  }
  /**
  Resets the <code>Variable</code> so that it is no longer connected to a
  <code>DataPipe</code>.
  <p>
  Note: this will only disconnect the <code>Variable</code> that 
  calls this method.
  @see #isConnected
  */
  public void disconnect() {
    connected = false;
    rawValueCount = 0;
    // -1 makes getValueCount fall back to rawValueCount, which is now 0.
    processedValueCount = -1;
    uniqueValueCount = 0;
    setModified(true);
  }
  void endDataCache() {
  }
  protected abstract IntegerPipe getCategory();
  protected abstract Hashtable getCategoryHashtable();
  /**
  Returns the format that is set for this <code>Variable</code>.
  Returns null if no <code>VTKFormat</code> has been associated with 
  this <code>Variable</code>.
  @return the format
  */
  public VTKFormat getFormat() {
    return format;
  }
  /**
  Returns the default or explicitly set <code>Formatter</code> for this 
  <code>Variable</code>.
  @return the fomatter
  */
  public Formatter getFormatter() {
    return formatter;
  }
  /**
  Gets the name of this <code>Variable</code>.
  @return the name
  */
  public String getName() {
    return name;
  }
  /**
  Gets the number of unprocessed data values associated with this 
  <code>Variable</code>.
  @return the number of data values
  @see #isConnected
  */
  protected abstract int getRawValueCount();
  /**
  <p>
  Returns the number of unique values in the <code>Variable</code>.  
  This value differs from the value count if a processor or missing values 
  cause values to be excluded.
  @return The number of unique values for this <code>Variable</code>.
  */
  public int getUniqueValueCount() {
    // The result of buildUniqueValueVector is not used; the count comes from the category table.
    uniqueValueCount = buildCategoryTable();
    buildUniqueValueVector();
    return uniqueValueCount;
  }
  /**
  Returns the unique value sort order for the <code>Variable</code>.
  The return value will be one of the following: 
  <code>Variable.SORT_NONE</code>, <code>Variable.SORT_ASCENDING</code>,
  or <code>Variable.SORT_DESCENDING</code>.  The default is 
  <code>Variable.SORT_NONE</code>.
  @return the sort type
  @see #setUniqueValueSort
  */
  public int getUniqueValueSort() {
    return sortType;
  }
  /**
  Returns the number of data elements for this <code>Variable</code>.
  If the <code>Variable</code> is unconnected,
  it has zero elements.
  If this <code>Variable</code> is configured with a 
  <code>VariableProcessor</code> that removes 
  values from the data, then <code>getValueCount</code>
  does not include thoses excluded values. 
  @return the number of data elements
  @see #isConnected
  */
  public int getValueCount() {
    // Running the processor's init first keeps the counts current. VariableProcessor.init returns
    // at once when nothing is modified or when an init is already running, so this cannot recurse.
    if (variableProcessor != null)
      variableProcessor.init(new AInitAction(null));
    if (processedValueCount == -1)
      return rawValueCount;
    return processedValueCount;
  }
  protected void init(AInitAction e) {
    // An unconnected Variable cannot be initialized; this throws a VariableException.
    if (!isConnected())
      throw new VariableException("Attempt to initialize a variable " + "that is not connected to data.");
    if (variableProcessor != null)
      variableProcessor.init(e);
    // The modified flag is cleared before modifiedTime is reported, so the time reported is that
    // of the last change.
    setModified(false);
    e.setDataChangedTime(modifiedTime);
  }
  /**
  Checks to see whether the <code>Variable</code> is connected to a data
  <i>source</i>.
  @return True if the <code>Variable</code> is connected to data, and false 
  otherwise
  */
  public boolean isConnected() {
    return connected;
  }
  protected static boolean isDataCached(PipedVector pipedVector) {
    return pipedVector != null && pipedVector.size() > 0;
  }
    /**
    Tests the value at index <code>i</code> to see whether the
    value is missing.
    @param i the index of the observation
    @return <code>true</code> if the value at the specified index of this
    <code>Variable</code> is missing, and <code>false</code> otherwise
    */
  public abstract boolean isMissing(int i);
  /**
  Tells whether the connected <code>Variable</code> has been modified. 
  Note that a <code>Variable</code> can be modified as a result of 
  being added or removed from a <code>VariableProcessor</code>.
  @return true if this <code>Variable</code> is modified and false otherwise
  @see #setModified
  */
  public boolean isModified() {
    return modified;
  }
  /**
  Resets the internal data values in anticipation that this 
  <code>Variable</code> might be used with a different set of data values.
  @exception VariableException if this <code>Variable</code> is not connected to data
  */
  public void reset(AResetAction e) {
    if (!isConnected())
      throw new VariableException("Attempt to reset a variable " + "that is not connected to data.");
  }
  /**
  Sets the format to be used when the 
  <code>VariableProcessor</code> reads data for this <code>Variable</code>.
  @param format the format to set
  @see #getFormat
  */
  public void setFormat(VTKFormat format) {
    // The formatter is rebuilt from the new format, so getFormatter no longer returns the default
    // formatter.
    formatter = new Formatter(format);
    this.format = format;
    setModified(true);
  }
  /**
  Tells the <code>Variable</code> that it has been modified.
  <p>
  This method is called internally when a processor is used 
  with a <code>Variable</code> or when <code>setFormat</code> or 
  <code>setUniqueValueSort</code> is called on a <code>Variable</code>.
  <p>
  Note that <code>setModified</code> sets the modified value of the 
  corresponding <code>Variable</code> to the value that is supplied
  in this method's parameter.
  @param modified true if the <code>Variable</code> should be marked as modified, false otherwise
  @see #isModified
  */
  public void setModified(boolean modified) {
    this.modified = modified;
    // Only true has side effects: it forces a unique-value rebuild and restamps modifiedTime.
    // Passing false leaves a pending rebuild in place.
    if (this.modified) {
      calNumUniqueValues = true;
      modifiedTime = Action.getTimeStamp();
    }
  }
  /**
  Sets the name of this <code>Variable</code>.
  @param name the name to set
  @exception IllegalArgumentException if the parameter is <code>null</code>
  */
  public void setName(String name) {
    if (name == null)
      throw new IllegalArgumentException("Variable names must be non-null.");
    this.name = name;
  }
  protected void setProcessedValueCount(int v) {
    processedValueCount = v;
  }
  protected void setRawValueCount(int v) {
    rawValueCount = v;
  }
  protected void setUniqueValueCount(int v) {
    uniqueValueCount = v;
  }
  /**
  Sets the unique value sort order for the <code>Variable</code>.  
  The sort order can be any of the following: 
  <code>Variable.SORT_NONE</code>, <code>Variable.SORT_ASCENDING</code>,
  or <code>Variable.SORT_DESCENDING</code>.  
  <code>Variable.SORT_NONE</code> is the default.
  @param sortType type of sort
  @see #getUniqueValueSort
  */
  public void setUniqueValueSort(int sortType) {
    this.sortType = sortType;
    setModified(true);
  }
  protected void setVariableProcessor(Pipe variableProcessor) {
    this.variableProcessor = variableProcessor;
    setModified(true);
  }
  /**
  Converts a <code>String</code> to an integer
  according to the sort order specification.  The case of the
  <code>String</code> does not matter. Any string other than
  "NONE" or "ASCENDING" yields <code>SORT_DESCENDING</code>.
  @param sortString the sort string
  @return the corresponding sorting value
  @see #setUniqueValueSort
  */
  public static int sortStringToInt(String sortString) {
    // A null argument throws NullPointerException. Matching ignores case, so "none" gives
    // SORT_NONE, while "asc" gives SORT_DESCENDING.
    String us = sortString.toUpperCase();
    int sort = SORT_DESCENDING;
    if (us.equals("NONE")) {
      sort = SORT_NONE;
    } else if (us.equals("ASCENDING")) {
      sort = SORT_ASCENDING;
    }
    return sort;
  }
  /**
  <p>
  This method sorts the unique values for this <code>Variable</code> 
  according to the unique value sort order.
  */
  private void sortUniqueValues() {
    // Insertion sort of the category keys. Ascending puts MissingValue keys first. Descending
    // flips every decision, which puts them last. Afterwards each key maps to its rank. For
    // example, ascending keys 3.0 and 1.0 end up as {1.0=0, 3.0=1}. With SORT_NONE, the table
    // keeps whatever values the subclass stored.
    if (sortType == SORT_NONE) {
      return;
    }
    Hashtable nt = getCategoryHashtable();
    Vector vector = new Vector();
    // Hashtable enumeration order is unspecified, so the rank comes only from the insertion below.
    Enumeration keys = nt.keys();
    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      boolean insert = false;
      int i = 0;
      int size = vector.size();
      while (!insert && i < size) {
        Object v = vector.elementAt(i);
        if (key instanceof MissingValue) {
          insert = true;
        } else if (key instanceof ReusableDouble) {
          ReusableDouble d = (ReusableDouble) key;
          if (v instanceof MissingValue)
            insert = false;
          else {
            ReusableDouble vd = (ReusableDouble) v;
            insert = d.value < vd.value;
          }
        } else if (key instanceof String) {
          String s = (String) key;
          if (v instanceof MissingValue)
            insert = false;
          else {
            int vc = s.compareTo((String) v);
            insert = vc < 0;
          }
        } else
          throw new Error("Internal error: can't sort an unknown type");
        if (sortType != SORT_ASCENDING) {
          insert = !insert;
        }
        // i stops at the first position where the key belongs; an empty vector inserts at 0.
        if (!insert)
          ++i;
      }
      vector.insertElementAt(key, i);
    }
    int size = vector.size();
    // The table is cleared before the ranks are put back, so no key keeps its old value.
    nt.clear();
    for (int i = 0; i < size; ++i)
      nt.put(vector.elementAt(i), new Integer(i));
  }
  /**
   * Starts a rebuild with an empty table; it must be paired with uniqueValueAddEnd.
   */
  protected void uniqueValueAddBegin() {
    Hashtable nt = getCategoryHashtable();
    nt.clear();
  }
  /**
   * Sorting happens before the flag is cleared, so a finished table is always in the requested
   * order.
   */
  protected void uniqueValueAddEnd() {
    sortUniqueValues();
    calNumUniqueValues = false;
  }
}
