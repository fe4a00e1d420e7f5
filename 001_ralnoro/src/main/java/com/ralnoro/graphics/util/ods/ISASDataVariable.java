package com.ralnoro.graphics.util.ods;

/**
 * Values come back as Object from GetValue, GetMinimumValue and GetMaximumValue.
 * GetVariableObjectClass is the member that reports a class for them.
 */
public interface ISASDataVariable
{
    /**
     * @param value data value
     * @return the formatted input value
     */
    abstract public String GetFormattedValue (Object value);

    /**
     * Gets the maximum value for this data pool.
     *
     * @return the largest value in the data pool.
     */
    abstract public Object GetMaximumValue ();

    /**
     * Gets the minimum value for this data pool.
     *
     * @return the smallest value in the data pool.
     */
    abstract public Object GetMinimumValue ();

    /**
     * Sets the format for this variable, will return false if
     * a format for this position already exists on the variable.
     *
     * @param format The name of the format if null, clear the format.
     */
    abstract public boolean SetFormat (String format);

    abstract public String GetDescription();
    abstract public void SetDescription(String description);

    abstract public String GetName ();
    abstract public int GetRangeMaximum ();
    abstract public int GetRangeMinimum ();
    abstract public int GetRangeSize ();
    abstract public int GetSizeUsed ();
    abstract public String GetType ();
    abstract public Object GetValue (int position);

    abstract public boolean AppendMissing (String id);
    abstract public boolean AppendFrequency (double frequency);
    abstract public boolean AppendError (double error);
    abstract public boolean AppendEmpty ();
    /**
     * The minimum comes before the maximum, matching the order of GetRangeMinimum and
     * GetRangeMaximum.
     */
    abstract public boolean SetIndexRange (int minimum, int maximum);

    abstract public boolean Append (Object value);
    abstract public boolean AppendBlob (String name, boolean replace);

    /**
     * SetValue addresses a position by row number. The Append members take no position.
     */
    abstract public boolean SetValue (int rowNumber, Object value);
    abstract public boolean RemoveAll ();
    abstract public Object GetVariableFormat (Class type);
    abstract public Class GetVariableObjectClass();
    abstract public boolean FormatSpecified ();
}
