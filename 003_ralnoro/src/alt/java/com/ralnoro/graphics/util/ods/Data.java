/*
 * Keeps a list of column variables (DataVariable objects) and offers them through two APIs:
 * capitalized methods that use 0-based variable and observation indexes, and table-interface
 * methods that take 1-based row and column numbers and subtract one before delegating. Subset
 * levels are stored as a Vector whose entries are either null or a Vector of Integer observation
 * indexes. At most one level is current. Whenever the current level is chosen, replaced or
 * cleared, SetVariableSubsets hands that list, or null, to every variable. The row count is the
 * smallest value count among the variables.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.SortedVector;
import com.ralnoro.table.FormatInterface;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.TableException;
import com.ralnoro.text.FormatDescription;
import com.ralnoro.text.SASUserDefinedFormat;

import java.applet.Applet;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

/**
 * The variable at position j of columns is table column j + 1 in the 1-based interface methods.
 */
public class Data
implements ISASData, StaticRowTemplateTableInterface, StaticColumnLabelInterface, FormatInterface, IDataOptional
{
  /**
   * Only SetReverseDataOrder and GetReverseDataOrder in this class touch this flag.
   */
  protected boolean reverseOrder = false;
  protected int     id;

  protected Applet owner = null;
  protected Locale locale;
  /**
   * -1 means no level is current; otherwise it indexes subsetLists, and that level's list
   * (possibly null) is the one last pushed into the variables.
   */
  protected int        currentSubsetListIndex = -1;
  /**
   * DataVariable instances in creation order; removing one shifts the indexes of all later
   * variables down by one.
   */
  protected Vector     columns     = new Vector();
  /**
   * One entry per subset level. A null entry is a level with no list, and levels keep their
   * numbers when another level is cleared.
   */
  protected Vector     subsetLists = new Vector();

  public Data()
  {
    // Owner and locale stay null and are passed unchanged to every variable that NewVariable
    // creates.
    this((Applet) null, (Locale) null);
  }

  public Data(Applet owner, Locale locale)
  {
    this.owner = owner;
    this.locale = locale;

    this.id = 0;
  }

  /**
   * The variables' subset vectors are cleared before the levels are dropped, and the index is
   * reset so no later call pushes a list that no longer exists.
   */
  public void ClearAllSubsets()
  {
    SetVariableSubsets((Vector) null);

    if (this.subsetLists != null) this.subsetLists.removeAllElements();
    this.currentSubsetListIndex = -1;
  }

  /**
   * The level's slot stays in place as null, so the size and the numbering of the other levels do
   * not change. If it was current, the variables lose their filter, but currentSubsetListIndex
   * still points at the now-null level.
   */
  public boolean ClearSubset(int level)
  {
    if ((this.subsetLists == null) || (level < 0) || (this.subsetLists.size() <= level)) {
      return false;
    }
    this.subsetLists.setElementAt(null, level);
    if (this.currentSubsetListIndex == level) SetVariableSubsets((Vector) null);

    return true;
  }

  /**
   * Grows the list of levels so that both numbers exist, then gives target its own new Vector
   * holding the source's indexes. For example, copying level 0 into level 2 when only level 0
   * exists first creates a null level 1 and level 2. A null source makes target null as well. If
   * target is current, the copy is pushed into the variables.
   */
  public boolean CopySubsetLevel(int target, int source)
  {
    Integer valueCopy = null;
    Integer value = null;
    Vector copy = null;
    Vector sourceList = null;

    if ((!CreateNewSubsetLevel(source)) || (!CreateNewSubsetLevel(target)))
      return false;
    if ((sourceList = (Vector) this.subsetLists.elementAt(source)) == null) {
      this.subsetLists.setElementAt(null, target);
      return true;
    }
    int size = sourceList.size();
    if ((copy = new Vector(size)) == null) return false;
    for (int k = 0; k < size; k++) {
      // A null entry in the source ends the call before target is written, so target keeps its
      // previous contents.
      if ((value = (Integer) sourceList.elementAt(k)) == null) return false;
      if ((valueCopy = new Integer(value.intValue())) == null) return false;
      copy.addElement(valueCopy);
    }
    if (copy.size() != size) return false;
    this.subsetLists.setElementAt(copy, target);
    if (target == this.currentSubsetListIndex) SetVariableSubsets(copy);

    return true;
  }

  /**
   * Pads subsetLists with null entries until index level exists. For example, with size 1 and
   * level 3, setSize(4) adds null levels 1 to 3. Levels that already exist are left untouched.
   */
  private boolean CreateNewSubsetLevel(int level)
  {
    if (this.subsetLists == null) return false;
    if (this.subsetLists.size() > level) return true;
    this.subsetLists.setSize(level + 1);
    if (this.subsetLists.size() < level + 1) return false;

    return true;
  }

  /**
   * Narrows level subNumber to the observations whose value equals one of the candidates in
   * newValue. Candidates are compared against raw values, or against trimmed formatted strings.
   * The scan covers the level's existing list if it has one, otherwise all of the variable's
   * values, and the matches replace the level. Returns -1 on failure. A negative count means every
   * non-missing value matched: with 5 values, 2 missing and the other 3 all matching, the result
   * is -3 (when allowFullMatch is true).
   */
  public int DefineSubset(int subNumber, String columnName, Object newValue, boolean useFormattedValues, boolean makeCurrent, boolean allowFullMatch)
  {
    int newValuesNotAdded = 0;
    Object variableValue = null;
    Vector matchedItems = new Vector();

    DataVariable dv = (DataVariable)GetVariable(columnName);
    Object[] valueArray;
    // A single candidate is wrapped in a one-element array, so the matching loop handles both
    // forms alike.
    if ((newValue instanceof Object[]))
      valueArray = (Object[])newValue;
    else {
      valueArray = new Object[1];
      if (valueArray != null) valueArray[0] = newValue;
    }
    int numberValues = 0;
    if ((dv == null) || (valueArray == null) || ((numberValues = valueArray.length) <= 0) || (!CreateNewSubsetLevel(subNumber))) {
      return -1;
    }
    Vector dvSubVector = (Vector)this.subsetLists.elementAt(subNumber);
    int dataSize;
    // When the level already has a list, entries are read through it, so dvIndex is an observation
    // index taken from that list rather than the loop position.
    if (dvSubVector != null) dataSize = dvSubVector.size(); else {
      dataSize = dv.GetActualNumberValues();
    }

    // The variables are unfiltered during the scan because dvIndex values are observation indexes.
    // Every exit after this point pushes the current level's list back.
    if (this.currentSubsetListIndex >= 0) SetVariableSubsets((Vector)null);

    for (int i = 0; i < dataSize; i++) {
      int dvIndex;

      if (dvSubVector != null) dvIndex = ((Integer)dvSubVector.elementAt(i)).intValue(); else
        dvIndex = i;
      if (useFormattedValues) {
        // Formatted values are trimmed before equals, so string candidates must be given without
        // padding.
        variableValue = ((String)dv.GetFormattedValue(dv.GetValue(dvIndex))).trim();
      }
      else {
        variableValue = dv.GetValue(dvIndex);
      }

      // Missing values neither match nor count toward newValuesNotAdded.
      if ((variableValue instanceof MissingValues)) {
        continue;
      }
      boolean valueMatched = false;
      for (int j = 0; j < numberValues; j++) {
        // Classes must be identical, so an Integer candidate against a Double value ends the whole
        // call with -1, even if a later candidate would match.
        if (valueArray[j].getClass() != variableValue.getClass())
        {
          // mismatched value types: restore the current subset and give up
          if (this.currentSubsetListIndex >= 0)
            SetVariableSubsets((Vector)this.subsetLists.elementAt(this.currentSubsetListIndex));
          return -1;
        }

        if (variableValue.equals(valueArray[j])) {
          matchedItems.addElement(new Integer(dvIndex));
          valueMatched = true;
          break;
        }
      }

      // Counts non-missing observations that matched none of the candidates; zero means the level
      // would keep everything.
      if (!valueMatched) newValuesNotAdded++;

    }

    // When nothing would be removed and a full match is not allowed, the level is left as it was.
    if ((newValuesNotAdded == 0) && (!allowFullMatch)) {
      if (this.currentSubsetListIndex >= 0)
        SetVariableSubsets((Vector)this.subsetLists.elementAt(this.currentSubsetListIndex));
      return -1;
    }

    // Indexes were collected in scan order, so they are ascending whenever the level's old list
    // was ascending or no list existed.
    this.subsetLists.setElementAt(matchedItems, subNumber);

    // Without makeCurrent, whichever level was current before is pushed back, which is the rebuilt
    // one only if subNumber was already current.
    if (makeCurrent) this.currentSubsetListIndex = subNumber;
    if (this.currentSubsetListIndex >= 0) {
      SetVariableSubsets((Vector)this.subsetLists.elementAt(this.currentSubsetListIndex));
    }

    // a negative count means every value in the level matched
    if (newValuesNotAdded == 0) return -matchedItems.size();

    return matchedItems.size();
  }

  /**
   * Reports only whether SASUserDefinedFormat parses formatString into a non-null format. Null
   * input and ParseException both give false.
   */
  public boolean DefineUserFormat(String formatString)
  {
    FormatDescription hFormat = null;

    if (formatString == null) return false;
    try
    {
      if ((hFormat = SASUserDefinedFormat.createFormat(formatString)) == null)
      {
        return false;
      }

    } catch (ParseException e) {
      return false;
    }

    return true;
  }

  /**
   * Returns the first 0-based row where every name that resolves to a variable holds a value equal
   * to its paired value. Null or unknown names are ignored, and -1 means no row matched or no name
   * resolved. A resolved variable paired with a null value never matches, and equality uses
   * equals, so the value's class must suit the cell's class.
   */
  public int FindObservation(String name1, Object value1, String name2, Object value2, String name3, Object value3, String name4, Object value4, String name5, Object value5)
  {
    int numberObservations = GetNumberObservations();
    ISASDataVariable variable1 = null;
    ISASDataVariable variable2 = null;
    ISASDataVariable variable3 = null;
    ISASDataVariable variable4 = null;
    ISASDataVariable variable5 = null;

    if (name1 != null) variable1 = GetVariable(name1);
    if (name2 != null) variable2 = GetVariable(name2);
    if (name3 != null) variable3 = GetVariable(name3);
    if (name4 != null) variable4 = GetVariable(name4);
    if (name5 != null) variable5 = GetVariable(name5);

    if ((variable1 == null) && (variable3 == null) && (variable4 == null) && (variable2 == null) && (variable5 == null))
    return -1;

    for (int row = 0; row < numberObservations; row++) {
      boolean matched1 = false;
      boolean matched2 = false;
      boolean matched3 = false;
      boolean matched4 = false;
      boolean matched5 = false;
      Object cellValue;
      if ((variable1 != null) && (value1 != null) &&
        ((cellValue = variable1.GetValue(row)) != null) && (cellValue.equals(value1))) {
        matched1 = true;
      }

      if ((variable1 == null) || matched1) {
        if ((variable2 != null) && (value2 != null) &&
          ((cellValue = variable2.GetValue(row)) != null) && (cellValue.equals(value2))) {
          matched2 = true;
        }

        if ((variable1 == null) || matched1) {
          if ((variable3 != null) && (value3 != null) &&
            ((cellValue = variable3.GetValue(row)) != null) && (cellValue.equals(value3))) {
            matched3 = true;
          }

          if ((variable3 == null) || matched3) {
            if ((variable4 != null) && (value4 != null) &&
              ((cellValue = variable4.GetValue(row)) != null) && (cellValue.equals(value4))) {
              matched4 = true;
            }

            if ((variable4 == null) || matched4) {
              if ((variable5 != null) && (value5 != null) &&
                ((cellValue = variable5.GetValue(row)) != null) && (cellValue.equals(value5))) {
                matched5 = true;
              }

              if (((variable5 == null) || matched5) && ((variable1 == null) || matched1)
                && ((variable2 == null) || matched2) && ((variable3 == null) || matched3)
                && ((variable4 == null) || matched4) && ((variable5 == null) || matched5)) {
                return row;
              }
            }
          }
        }
      }
    }
    return -1;
  }

  public Vector GetBottomValues(String name, int count)
  {
    return null;
  }

  /**
   * Collects each non-null value among the first GetSizeUsed observations with its index in a
   * SortedVector built with true and count, and returns the Integer indexes in the order that
   * SortedVector holds them. Returns null for a count of zero or below, an unknown name, no used
   * values, or an empty SortedVector.
   */
  protected Vector GetExtremeValues(String name, int count, boolean top)
  {
    Integer index = null;
    ISASDataVariable variable = GetVariable(name);

    Vector result = null;
    Object value = null;

    if ((count <= 0) || (variable == null)) return null;

    int size = 0;
    if ((size = variable.GetSizeUsed()) < 1) return null;

    SortedVector sortedValues = new SortedVector(true, count);
    for (int j = 0; j < size; j++) {
      if ((value = variable.GetValue(j)) != null)
      {
        sortedValues.Add(value, new Integer(j));
      }
    }
    if (sortedValues.GetSize() <= 0) return null;
    if ((result = new Vector()) == null) return null;
    for (int j = 0; j < sortedValues.GetSize(); j++) {
      if ((index = (Integer)sortedValues.GetData(j)) == null) continue;
      result.addElement(index);
    }

    return result;
  }

  public int GetId() {
    return this.id;
  }

  /**
   * Largest GetLongestValue over all variables, or -1 when there are none.
   */
  public int GetLongestDataValue() {
    int longest = -1;
    DataVariable variable = null;

    for (int j = 0; j < GetNumberOfVariables(); j++) {
      if (((variable = (DataVariable)GetVariableByIndex(j)) == null) || (variable.GetLongestValue() <= longest)) continue;
      longest = variable.GetLongestValue();
    }

    return longest;
  }

  /**
   * Same as getRowCount, except that the exception thrown when there are no variables becomes 0.
   */
  public int GetNumberObservations()
  {
    try
    {
      return getRowCount();
    } catch (TableException e) {
    }
    return 0;
  }

  public int GetNumberOfVariables()
  {
    if (this.columns == null) return 0;
    return this.columns.size();
  }

  public int GetNumberSubsetLevels()
  {
    if (this.subsetLists == null) return 0;
    return this.subsetLists.size();
  }

  public boolean GetReverseDataOrder() {
    return this.reverseOrder;
  }
  public Vector GetTopValues(String name, int count) {
    return GetExtremeValues(name, count, true);
  }
  /**
   * Smallest GetActualNumberValues across the variables. For example, counts 10, 8 and 12 give 8.
   * Returns 0 when there are no variables instead of throwing.
   */
  public int GetTotalNumberObservations() {
    boolean first = true;
    int total = 0;
    DataVariable variable = null;

    for (int j = 0; j < GetNumberOfVariables(); j++) {
      if ((variable = (DataVariable)GetVariableByIndex(j)) == null) continue;
      if (first) {
        total = variable.GetActualNumberValues();
        first = false;
      } else if (variable.GetActualNumberValues() < total) {
        total = variable.GetActualNumberValues();
      }

    }

    return total;
  }

  /**
   * Linear search by exact name. With duplicate names the earliest variable wins.
   */
  public ISASDataVariable GetVariable(String name)
  {
    DataVariable variable = null;

    if ((name == null) || (name.length() <= 0)) return null;
    // The loop has no bound of its own. It ends either on a match or when GetVariableByIndex
    // returns null past the end, in which case variable is null and that null is returned.
    for (int i = 0; ; i++) { if (((variable = (DataVariable)GetVariableByIndex(i)) == null) || (name.equals(variable.GetName())))
        break; }
    return variable;
  }

  public ISASDataVariable GetVariableByIndex(int index)
  {
    if ((this.columns == null) || (index < 0) || (index >= this.columns.size())) return null;
    return (DataVariable)this.columns.elementAt(index);
  }

  public String GetVariableName(int index)
  {
    DataVariable variable = (DataVariable)GetVariableByIndex(index);

    if (variable == null) return null;
    return variable.GetName();
  }

  /**
   * True only when at least two variables carry the name; a single occurrence returns false.
   */
  public boolean IsDuplicateName(String name)
  {
    int count = 0;
    DataVariable variable = null;

    if (name == null) return false;
    for (int j = 0; j < GetNumberOfVariables(); j++) {
      if (((variable = (DataVariable)GetVariableByIndex(j)) == null) ||
        (!name.equals(variable.GetName()))) continue;
      count++;
    }

    if (count > 1) return true;

    return false;
  }

  /**
   * Replaces target with the union of both levels' index lists, keeping one copy of each index
   * shared by both. For example, [1,3,5] merged with [3,4] gives [1,3,4,5] and returns 4. Both
   * levels must exist and hold lists; otherwise -1 is returned. If target is current, the merged
   * list is pushed, and clearSource then sets the source level to null.
   */
  public int MergeSubsets(int target, int source, boolean clearSource)
  {
    if ((this.subsetLists == null) || (target < 0) || (target >= this.subsetLists.size()) || (source < 0) || (source >= this.subsetLists.size()))
    {
      return -1;
    }

    Vector first = (Vector)this.subsetLists.elementAt(target);
    Vector second = (Vector)this.subsetLists.elementAt(source);
    Vector merged = new Vector();

    if ((first == null) || (second == null) || (merged == null)) return -1;

    // both lists hold ascending observation indexes; merge them without duplicates
    int firstSize = first.size();
    int secondSize = second.size();
    int firstPos = 0;
    int secondPos = 0;
    while ((firstPos < firstSize) || (secondPos < secondSize)) {
      Integer firstValue = null;
      Integer secondValue = null;
      if (firstPos < firstSize) { firstValue = (Integer)first.elementAt(firstPos);
      }if (secondPos < secondSize) secondValue = (Integer)second.elementAt(secondPos);
      if ((firstValue == null) && (secondValue == null)) {
        break;
      }if (firstValue == null) {
        merged.addElement(secondValue);
        secondPos++;
        continue;
      }if (secondValue == null) {
        merged.addElement(firstValue);
        firstPos++;
        continue;
      }if (firstValue.intValue() == secondValue.intValue())
      {
        merged.addElement(firstValue);
        firstPos++;
        secondPos++;
      }
      else if (firstValue.intValue() < secondValue.intValue()) {
        merged.addElement(firstValue);
        firstPos++;
      }
      else if (secondValue.intValue() < firstValue.intValue()) {
        merged.addElement(secondValue);
        secondPos++;
      } else {
        if (firstValue.intValue() >= secondValue.intValue()) {
          break;
        }
        merged.addElement(secondValue);
        secondPos++;
      }

    }

    this.subsetLists.setElementAt(merged, target);
    if (this.currentSubsetListIndex == target) SetVariableSubsets(merged);

    if (clearSource) ClearSubset(source);

    return merged.size();
  }

  public ISASDataVariable NewVariable(String type, String name, String format)
  {
    return NewVariable(type, name, format, null);
  }

  /**
   * The type name is looked up in DataTypeTable through Lookup.binarylookup, and a negative result
   * returns null without adding a column. The new variable becomes the last column. It gets no
   * subset list until SetVariableSubsets next runs.
   */
  public ISASDataVariable NewVariable(String type, String name, String format, Object value)
  {
    int typeIndex = -1;
    DataVariable variable = null;

    if ((typeIndex = Lookup.binarylookup(type, DataTypeTable, -1, true)) < 0) {
      return null;
    }
    variable = new DataVariable(this.locale, this.owner, typeIndex, name, format, value);

    if (variable != null) this.columns.addElement(variable);

    return variable;
  }

  /**
   * Matches by reference and removes at most the first occurrence. When columns exists, true is
   * returned whether or not the variable was found.
   */
  public boolean RemoveVariable(ISASDataVariable variable)
  {
    if (this.columns == null) return false;
    for (int i = 0; i < this.columns.size(); i++) {
      if (variable != this.columns.elementAt(i)) continue;
      this.columns.removeElementAt(i);
      break;
    }

    return true;
  }

  /**
   * A negative level deselects and removes all filtering. A level that exists but is null becomes
   * current while pushing null. A level beyond the list returns false and changes nothing.
   */
  public boolean SetCurrentSubsetLevel(int level)
  {
    if (level < 0) {
      this.currentSubsetListIndex = -1;
      SetVariableSubsets((Vector)null);
      return true;
    }

    if ((this.subsetLists == null) || (this.subsetLists.size() <= level)) {
      return false;
    }
    this.currentSubsetListIndex = level;
    SetVariableSubsets((Vector)this.subsetLists.elementAt(level));

    return true;
  }

  public boolean SetId(int id)
  {
    this.id = id;
    return true;
  }

  public void SetReverseDataOrder(boolean reverseOrder) {
    this.reverseOrder = reverseOrder;
  }

  /**
   * The same Vector object is handed to every variable, so later changes to that list are visible
   * to all of them.
   */
  private void SetVariableSubsets(Vector subset)
  {
    DataVariable variable = null;

    if (this.columns == null) return;
    for (int i = 0; i < this.columns.size(); i++)
      if ((variable = (DataVariable)this.columns.elementAt(i)) != null)
        variable.SetSubsetVector(subset);
  }
  /**
   * Every row has the same number of columns, so row is ignored.
   */
  public int countColumns(int row)
  throws TableException
{
    return getColumnCount();
  }
  public int countRows(int column) throws TableException {
    return getRowCount();
  }
  /**
   * Column is 1-based. Each value is passed through that variable's formatter and the result is
   * cast to String.
   */
  public String[] formatValues(int column, Object[] values) throws TableException {
    if ((values == null) || (values.length <= 0)) throw new TableException("Bad input parameters");
    String[] formatted;
    if ((formatted = new String[values.length]) == null) throw new TableException("Memory Error");
    DataVariable variable = null;
    if ((variable = (DataVariable)GetVariableByIndex(column - 1)) == null) throw new TableException("Index error");
    for (int i = 0; i < values.length; i++) { formatted[i] = ((String)variable.GetFormattedValue(values[i]));
    }
    return formatted;
  }
  /**
   * Both arguments are 1-based. For example, getCell(1, 1) returns value 0 of the first variable.
   */
  public Object getCell(int row, int column) throws TableException {
    DataVariable variable = (DataVariable)GetVariableByIndex(column - 1);

    if (variable == null) throw new TableException("Column Access Error");
    return variable.GetValue(row - 1);
  }

  public Class getCellClass(int row, int column) throws TableException {
    return getColumnClass(column);
  }

  /**
   * The result is indexed [row offset][column offset], and each cell takes its column's class.
   */
  public Class[][] getCellClasses(int row, int column, int rowCount, int columnCount) throws TableException {
    Class[][] classes;
    if ((classes = new Class[rowCount][columnCount]) == null) throw new TableException("Memory Error");
    for (int i = 0; i < columnCount; i++) {
      for (int j = 0; j < rowCount; j++) {
        classes[j][i] = getCellClass(j + row, i + column);
      }
    }
    return classes;
  }
  /**
   * Reads a rectangular block whose top-left cell is (row, column), both 1-based. For example,
   * getCells(2, 1, 3, 2) fills cells[0..2][0..1] from rows 2 to 4 of columns 1 and 2.
   */
  public Object[][] getCells(int row, int column, int rowCount, int columnCount) throws TableException {
    if ((rowCount <= 0) || (columnCount <= 0)) throw new TableException("Invalid Arguments");
    Object[][] cells;
    if ((cells = new Object[rowCount][columnCount]) == null) throw new TableException("Memory Error");
    for (int i = 0; i < columnCount; i++) {
      for (int j = 0; j < rowCount; j++) {
        cells[j][i] = getCell(j + row, i + column);
      }
    }
    return cells;
  }
  /**
   * Returns null when the row count is zero. getRowCount throws when there are no variables.
   */
  public Object[] getColumn(int column) throws TableException {
    Object[] cells = null;
    int rowCount = getRowCount();
    if (rowCount <= 0) return null;
    if (rowCount < 0) throw new TableException("Invalid Arguments");
    if ((cells = new Object[rowCount]) == null) throw new TableException("Memory Error");
    for (int j = 0; j < rowCount; j++) cells[j] = getCell(j + 1, column);
    return cells;
  }
  /**
   * The class comes from the variable and applies to every row of the column.
   */
  public Class getColumnClass(int column) throws TableException {
    DataVariable variable = (DataVariable)GetVariableByIndex(column - 1);

    if (variable == null) throw new TableException("Invalid Column Subscript");
    return variable.GetVariableObjectClass();
  }
  /**
   * Classes of count consecutive columns starting at the 1-based column; a count of zero gives an
   * empty array.
   */
  public Class[] getColumnClasses(int column, int count) throws TableException {
    if (count < 0) throw new TableException("Invalid Arguments");
    Class[] classes;
    if ((classes = new Class[count]) == null) throw new TableException("Memory Error");
    for (int i = 0; i < count; i++) { classes[i] = getColumnClass(i + column);
    }
    return classes;
  }

  public int getColumnCount() throws TableException
  {
    if (this.columns == null) return 0;
    return this.columns.size();
  }

  /**
   * A column's label is its variable name.
   */
  public Object getColumnLabel(int column) throws TableException {
    DataVariable variable = (DataVariable)GetVariableByIndex(column - 1);

    if (variable == null) throw new TableException();
    return variable.GetName();
  }

  /**
   * Labels of count consecutive columns starting at column, each resolved by getColumnLabel.
   */
  public Object[] getColumnLabels(int column, int count) throws TableException {
    if (count < 0) throw new TableException("Invalid Arguments");
    Object[] labels;
    if ((labels = new Object[count]) == null) throw new TableException("Memory Error");
    for (int i = 0; i < count; i++) { labels[i] = getColumnLabel(i + column);
    }
    return labels;
  }
  /**
   * Returns null when there are no columns. Otherwise it reads the 1-based row across every
   * column.
   */
  public Object[] getRow(int row) throws TableException {
    Object[] cells = null;
    int columnCount = getColumnCount();
    if (columnCount <= 0) return null;
    if (columnCount < 0) throw new TableException("Invalid Arguments");
    if ((cells = new Object[columnCount]) == null) throw new TableException("Memory Error");
    for (int j = 0; j < columnCount; j++) cells[j] = getCell(row, j + 1);
    return cells;
  }
  /**
   * Smallest GetNumberValues across the variables, so every column has a value for each reported
   * row. For example, counts 10, 7 and 9 give 7. With no variables the loop never sets first to
   * false, and an exception is thrown.
   */
  public int getRowCount() throws TableException {
    boolean first = true;
    int rowCount = 0;
    DataVariable variable = null;
    for (int j = 0; j < GetNumberOfVariables(); j++) {
      if ((variable = (DataVariable)GetVariableByIndex(j)) == null) continue;
      if (first) { rowCount = variable.GetNumberValues();
        first = false;
      } else if (variable.GetNumberValues() < rowCount) {
        rowCount = variable.GetNumberValues();
      }
    }
    if (first) throw new TableException();
    return rowCount;
  }
  /**
   * Column labels are always reported as available; getColumnLabel supplies them from variable
   * names.
   */
  public boolean isColumnLabelsSupported() throws TableException {
    return true;
  }
  public boolean isColumnsLabelSupported() throws TableException {
    return false;
  }
}
