/*
 * Holds the chart settings for one data role of a ChartData: which statistic and sort order apply,
 * how values are grouped into categories, and how missing and other values are handled. Every
 * categorization setter stores its values and overwrites one shared categorization code. Getters
 * such as GetMidpoints, GetListCategorization and GetNumberOfLevelsCategorization answer only
 * while that code matches. Statistic, sort order and other mode are kept as indices into the
 * tables StatisticTable, SortOrderTypes and OtherModeTypes. Variable name and format are not
 * stored here; they are found by scanning the data object's variables for the one whose role
 * object is this instance.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.ods.collections.Lookup;

import java.util.Vector;

public class ChartDataRole implements ISASChartDataRole
{
  protected boolean isMissingEnabled = false;
  protected boolean isOtherEnabled = false;
  /**
   * Index into StatisticTable; SetStatistic replaces it only with an index the lookup found.
   */
  protected int statistic = 11;
  /**
   * Index into SortOrderTypes, turned back into a name by GetSortOrder.
   */
  protected int sortOrder = 3;
  /**
   * Holds one categorization code at a time, written by whichever categorization setter ran last;
   * SetNoCategorization writes this same starting value.
   */
  protected int categorization = 8;
  /**
   * -1 means no mode is chosen, so GetOtherMode returns null until SetOtherMode finds its type.
   */
  protected int otherMode = -1;
  /**
   * Read only while the categorization code is 9, which SetNumberOfLevelsCategorization sets.
   */
  protected int numberLevelsCategorization = 0;
  protected int numberEqualSizeLevels = 0;
  protected double otherValue = 4.0;
  protected String role = null;
  protected String otherLabel = null;
  protected String description = null;
  /**
   * The constructor creates these as empty vectors so the indexed setters can append at index 0;
   * rangeLow and rangeHigh hold matching pairs.
   */
  protected Vector midpoints = null;
  protected Vector listCatValues = null;
  protected Vector rangeLow = null;
  protected Vector rangeHigh = null;
  protected ChartData dataObject = null;
  protected boolean numericListCatValues = false;

  /**
   * Binds the role to its chart data and name; the data object is used later to find this role's
   * variable.
   */
  public ChartDataRole (ChartData data, String role)
  {
    this.dataObject = data;
    this.role = role;

    midpoints = new Vector();
    listCatValues = new Vector();
    rangeLow = new Vector();
    rangeHigh = new Vector();
  }

  public int GetStatisticAsInteger ()
  {
    return statistic;
  }

  public int GetSortOrderAsInteger ()
  {
    return sortOrder;
  }

  /**
   * Returns a fresh String copy, or null when no description is set.
   */
  public String GetDescription ()
  {
    if (this.description == null) return null;
    return new String (this.description);
  }

  public void SetDescription (String newDesc)
  {
    if (newDesc == null) this.description = null;
    else this.description = new String (newDesc);
  }

  /**
   * Answers only while code 7 is active, which SetMidpointCategorization sets; any other code, or
   * no midpoints, gives null rather than an empty array, otherwise a new array of the stored
   * Double values.
   */
  public Double [] GetMidpoints ()
  {
      Double [] d = null;

    if (this.categorization != 7)
      return null;

    if (this.midpoints == null || this.midpoints.size() <= 0)
      return null;

    d = new Double [this.midpoints.size()];
    if (d == null) return null;

    this.midpoints.copyInto (d);
    return d;
  }

  /**
   * With outType null or Vector.class the internal Vector itself is returned, so callers see and
   * can change the stored lows. Object[].class gives a copied array, and any other class, or no
   * lows, gives null. Unlike GetMidpoints, the categorization code is not checked.
   */
  public Object GetRangeListCategorizationLows (Class outType)
  {
    Object [] out = null;

    if (this.rangeLow == null || this.rangeLow.size() <= 0)
      return null;

    if (outType != null && outType != Vector.class)
    {
      if (outType != Object [].class)
        return null;

      out = new Object [this.rangeLow.size()];
      if (out == null) return null;
      this.rangeLow.copyInto (out);
      return out;
    }

    return this.rangeLow;
  }

  /**
   * Same rules as GetRangeListCategorizationLows applied to the high bounds; the nth high pairs
   * with the nth low.
   */
  public Object GetRangeListCategorizationHighs (Class outType)
  {
    Object [] out = null;

    if (this.rangeHigh == null || this.rangeHigh.size() <= 0)
      return null;

    if (outType != null && outType != Vector.class)
    {
      if (outType != Object [].class)
        return null;

      out = new Object [this.rangeHigh.size()];
      if (out == null) return null;
      this.rangeHigh.copyInto (out);
      return out;
    }

    return this.rangeHigh;
  }

  public boolean AppendListCategorization (Object listValue)
  {
    return false;
  }

  public boolean SetDiscreteCategorization ()
  {
    this.categorization = 1;
    return true;
  }

  public boolean SetIntervalRangeCategorization (double min, double max, double interval)
  {
    return false;
  }

  /**
   * Maps the stored index back to its name in StatisticTable; a negative index gives null.
   */
  public String GetStatistic ()
  {
    if (this.statistic < 0)
      return null;

    return new String (StatisticTable [this.statistic]);
  }

  /**
   * A negative lookup result counts as no match: false is returned and the previous statistic is
   * kept.
   */
  public boolean SetStatistic (String strg)
  {
    int statidx;

    statidx = Lookup.binarylookup (strg, StatisticTable, -1, true);

    if (statidx < 0)
      return false;

    this.statistic = statidx;

    return true;
  }

  /**
   * Walks the variables of the underlying Data and stops at the first whose role object is this
   * very instance, compared by identity. If none matches, i reaches count and null is returned, as
   * it is when there is no data object.
   */
  public String GetVariable ()
  {
    Data rawData = null;
    DataVariable dv = null;
    int i, count;

    if (this.dataObject == null || (rawData = (Data) this.dataObject.GetDataObject()) == null)
      return null;

    count = rawData.GetNumberOfVariables();
    for (i = 0; i < count; i++)
    {
      if ((dv = (DataVariable) rawData.GetVariable (rawData.GetVariableName (i))) != null)
      {
        if (dv.GetVariableRoleObject() == this)
          break;
      }
    }

    if (i >= count)
      return null;

    return dv.GetName();
  }

  /**
   * Finds this role's variable the same way as GetVariable, then returns that variable's format
   * cast to String.
   */
  public String GetFormat ()
  {
    int i;
    int count = 0;
    Data rawData = null;
    DataVariable dv = null;

    if (this.dataObject == null || (rawData = (Data) this.dataObject.GetDataObject()) == null)
      return null;

    count = rawData.GetNumberOfVariables();
    for (i = 0; i < count; i++)
    {
      if ((dv = (DataVariable) rawData.GetVariable (rawData.GetVariableName (i))) != null)
      {
        if (dv.GetVariableRoleObject() == this)
          break;
      }
    }

    if (i >= count)
      return null;

    return (String) dv.GetVariableFormat (null);
  }

  /**
   * False when there is no data, no matching variable, or the variable's own SetFormat refuses the
   * name.
   */
  public boolean SetFormat (String name)
  {
    int i;
    int count = 0;
    Data rawData = null;
    DataVariable dv = null;

    if (this.dataObject == null || (rawData = (Data) this.dataObject.GetDataObject()) == null)
      return false;

    count = rawData.GetNumberOfVariables();
    for (i = 0; i < count; i++)
    {
      if ((dv = (DataVariable) rawData.GetVariable (rawData.GetVariableName (i))) != null)
      {
        if (dv.GetVariableRoleObject() == this)
          break;
      }
    }

    if (i >= count)
      return false;

    return dv.SetFormat (name);
  }

  public String GetSortOrder ()
  {
    if (this.sortOrder < 0)
      return null;

    return new String (SortOrderTypes [this.sortOrder]);
  }

  /**
   * An unknown name leaves sortOrder unchanged and returns false.
   */
  public boolean SetSortOrder (String orderString)
  {
      int idx;

      idx = Lookup.binarylookup (orderString, SortOrderTypes, -1, true);
      if (idx < 0) return false;
      this.sortOrder = idx;
      return true;
  }

  /**
   * On a miss neither the mode nor the value changes; on a hit both are stored together, so a type
   * found at index 2 sets otherMode to 2 along with value.
   */
  public boolean SetOtherMode (String type, double value)
  {
      int idx;

      if ((idx = Lookup.binarylookup (type, OtherModeTypes, -1, true)) < 0)
        return false;

      this.otherMode = idx;
      this.otherValue = value;

      return true;
  }

  /**
   * The range check covers the initial -1 as well as any index past the table.
   */
  public String GetOtherMode ()
  {
      if (this.otherMode >= 0 && this.otherMode < OtherModeTypes.length)
          return OtherModeTypes [this.otherMode];

      return null;
  }

  public boolean SetOtherLabel (String label)
  {
      this.otherLabel = label;
      return true;
  }

  public String GetOtherLabel ()
  {
      return this.otherLabel;
  }

  public boolean GetMissingEnabled ()
  {
      return this.isMissingEnabled;
  }

  public boolean SetMissingEnabled (boolean mout)
  {
      this.isMissingEnabled = mout;
      return true;
  }

  public boolean SetOtherEnabled (boolean value)
  {
      this.isOtherEnabled = value;
      return true;
  }

  public boolean GetOtherEnabled ()
  {
      return this.isOtherEnabled;
  }

  public double GetOtherValue ()
  {
      return this.otherValue;
  }

  public boolean SetContinuousCategorization ()
  {
      this.categorization = 0;
      return true;
  }

  public int GetEqualSizeLevelsCategorization ()
  {
      return (this.numberEqualSizeLevels);
  }

  /**
   * Switches to code 2 and stores n unchecked; GetEqualSizeLevelsCategorization returns n whatever
   * code is active later.
   */
  public boolean SetEqualSizeLevelsCategorization (int n)
  {
      this.categorization = 2;
      this.numberEqualSizeLevels = n;
      return true;
  }

  public boolean SetNumericListCategorization (boolean nlc)
  {
      this.numericListCatValues = nlc;
      return true;
  }

  public boolean GetNumericListCategorization ()
  {
      return (this.numericListCatValues);
  }

  /**
   * index either replaces an existing entry or, when equal to the size, appends; past the end it
   * fails. With 2 entries, index 2 appends a third and index 3 returns false. Success sets code 5,
   * which GetListCategorization requires.
   */
  public boolean SetListCategorization (int index, Object listEntry)
  {
      if (this.listCatValues == null)
          return false;

      if (index < 0 || index > this.listCatValues.size())
          return false;

      this.categorization = 5;
      if (this.listCatValues.size() == index)
        this.listCatValues.addElement (listEntry);
      else this.listCatValues.setElementAt (listEntry, index);
      return true;
  }

  /**
   * Both bounds must be non-null and of exactly the same class. This is the only method in the
   * class that adds to rangeLow and rangeHigh, and it always adds to both, so their sizes stay
   * equal and one index covers the pair. Sets code 5, the same code as list categorization.
   */
  public boolean SetRangeListCategorization (int index, Object low, Object high)
  {
      if (low == null || high == null || low.getClass() != high.getClass())
          return false;

      if (index < 0 || this.rangeLow == null || this.rangeHigh == null ||
          index > this.rangeLow.size() || index > this.rangeHigh.size())
          return false;

      this.categorization = 5;
      if (index == this.rangeLow.size())
      {
        this.rangeLow.addElement (low);
        this.rangeHigh.addElement (high);
      }

      else
      {
        this.rangeLow.setElementAt (low, index);
        this.rangeHigh.setElementAt (high, index);
      }

      return true;
  }

  /**
   * Replaces or appends like SetListCategorization, then sets code 7 so GetMidpoints returns the
   * values.
   */
  public boolean SetMidpointCategorization (int index, double value)
  {
      if (this.midpoints == null || index > this.midpoints.size())
          return false;

      if (index == this.midpoints.size())
        this.midpoints.addElement (new Double (value));
      else this.midpoints.setElementAt (new Double (value), index);

      this.categorization = 7;

      return true;
  }

  /**
   * Returns 0 unless code 9 is active, even if a count was stored earlier.
   */
  public int GetNumberOfLevelsCategorization ()
  {
      if (this.categorization != 9)
          return 0;

      return this.numberLevelsCategorization;
  }

  /**
   * Zero and negative counts are rejected before the code is switched, so a failed call keeps the
   * old categorization.
   */
  public boolean SetNumberOfLevelsCategorization (int n)
  {
      if (n <= 0)
        return false;
      this.categorization = 9;
      this.numberLevelsCategorization = n;
      return true;
  }

  /**
   * Any code outside categorizationTypes, or no table at all, is reported as "None".
   */
  public String GetCategorization ()
  {
      //return categorization as a string
      if (this.categorization < 0 || categorizationTypes == null ||
          this.categorization >= this.categorizationTypes.length)
          return new String ("None");

      return new String (categorizationTypes [this.categorization]);
  }

  /**
   * Entries are visible only while code 5 is active; switching to another categorization hides
   * them without deleting them.
   */
  public Object GetListCategorization (int index)
  {
    if (this.categorization != 5 || this.listCatValues == null ||
      index < 0 || index >= this.listCatValues.size())
      return null;

    return this.listCatValues.elementAt (index);
  }

  public int GetListCategorizationLength ()
  {
    if (this.categorization != 5 || this.listCatValues == null)
      return 0;

    return this.listCatValues.size();
  }

  public String GetRole ()
  {
      return (this.role);
  }

  public boolean SetDefaultCategorization ()
  {
    return false;
  }

  public boolean SetNoCategorization ()
  {
      this.categorization = 8;

      return true;
  }

  public boolean SetIntervalCategorization (double interval)
  {
      return false;
  }

  /**
   * Clears only the list values; range bounds and the categorization code stay as they are.
   */
  public boolean RemoveAllListCategorization ()
  {
      if (this.listCatValues != null)
        this.listCatValues.removeAllElements();
      return true;
  }

  public boolean SetVariable (String name)
  {
    return false;
  }
}
