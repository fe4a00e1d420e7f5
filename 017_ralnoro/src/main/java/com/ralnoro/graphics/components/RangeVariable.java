package com.ralnoro.graphics.components;

/***************************************************************************
 * RangeVariable is a variable whose value refers to a range of values.  It provides 
 * supplementary support of column index and label.
 *
 */

abstract public class RangeVariable extends Variable
{
    /**
     * Construct a RangeVariable with the specified unique id.
     *
     * @param id variable id
     */
    public RangeVariable(String id)
    {
        // All six range fields are final, so every constructor must assign each one. -1 marks a
        // column index that was not given, and null marks a missing column name or label.
        super(id);
        this.highColumnName = null;
        this.highColumnIndex = -1;
        this.highLabel = null;
        this.lowColumnName = null;
        this.lowColumnIndex = -1;
        this.lowLabel = null;
    }

    /**
     * Construct a RangeVariable with the specified unique id and label.
     *
     * @param id variable id
     * @param label variable label
     */
    public RangeVariable(String id, String label)
    {
        // Same empty range as the id-only form: no high or low column is known yet.
        super(id, label);
        this.highColumnName = null;
        this.highColumnIndex = -1;
        this.highLabel = null;
        this.lowColumnName = null;
        this.lowColumnIndex = -1;
        this.lowLabel = null;
    }

    /**
     * Construct a RangeVariable with the specified unique id, label, column name and format.
     *
     * @param id variable id
     * @param label variable label
     * @param columnName variable column name
     * @param format variable format
     */
    public RangeVariable(String id, String label, String columnName, String format)
    {
        super(id, label, columnName, format);
        this.highColumnName = null;
        this.highColumnIndex = -1;
        this.highLabel = null;
        this.lowColumnName = null;
        this.lowColumnIndex = -1;
        this.lowLabel = null;
    }

    /**
     * Construct a RangeVariable with the specified column index.
     *
     * @param columnIndex variable column index
     */
    public RangeVariable(int columnIndex)
    {
        super(columnIndex);
        this.highColumnName = null;
        this.highColumnIndex = -1;
        this.highLabel = null;
        this.lowColumnName = null;
        this.lowColumnIndex = -1;
        this.lowLabel = null;
    }

    /**
     * Construct a RangeVariable with the specified column index, id, label, and name.
     *
     * @param columnIndex variable column index
     * @param id variable id
     * @param label variable label
     * @param columnName variable column name
     */
    public RangeVariable(int columnIndex, String id, String label, String columnName)
    {
        super(columnIndex, id, label, columnName);
        this.highColumnName = null;
        this.highColumnIndex = -1;
        this.highLabel = null;
        this.lowColumnName = null;
        this.lowColumnIndex = -1;
        this.lowLabel = null;
    }

    /**
     * Construct a RangeVariable with the specified unique id, label, column name, format,
     * high column name, high label, low column name and low label.
     *
     * @param id variable id
     * @param label variable label
     * @param columnName variable column name
     * @param format variable format
     * @param highColumnName high column name
     * @param highLabel high label
     * @param lowColumnName low column name
     * @param lowLabel low label
     */
    public RangeVariable(String id, String label, String columnName, String format, String highColumnName, String highLabel, String lowColumnName, String lowLabel)
    {
        // Range columns are given by name only here. Both indices stay -1, and since they are
        // final they cannot be filled in later on this object.
        super(id, label, columnName, format);
        this.highColumnName = highColumnName;
        this.highColumnIndex = -1;
        this.highLabel = highLabel;
        this.lowColumnName = lowColumnName;
        this.lowColumnIndex = -1;
        this.lowLabel = lowLabel;
    }

    /**
     * Construct a RangeVariable with the specified column index, id, label, name, high column index, high label, low column index and low label.
     *
     * @param columnIndex variable column index
     * @param id variable id
     * @param label variable label
     * @param columnName variable column name
     * @param highColumnIndex high column index
     * @param highLabel high label
     * @param lowColumnIndex low column index
     * @param lowLabel low label
     */
    public RangeVariable(int columnIndex, String id, String label, String columnName, int highColumnIndex, String highLabel, int lowColumnIndex, String lowLabel)
    {
        // This is the index-based mirror of the name-based form. The indices are taken as given,
        // with no range check, and both column names stay null.
        super(columnIndex, id, label, columnName);
        this.highColumnName = null;
        this.highColumnIndex = highColumnIndex;
        this.highLabel = highLabel;
        this.lowColumnName = null;
        this.lowColumnIndex = lowColumnIndex;
        this.lowLabel = lowLabel;
    }

    /**
     * Construct a RangeVariable that is a copy of the specified RangeVariable. 
     *
     * @param rangeVariable the RangeVariable to be copied
     */
    public RangeVariable(RangeVariable rangeVariable)
    {
        // A null source is accepted and yields the same empty range as the basic constructors.
        super(rangeVariable);
        if (rangeVariable == null) {
            this.highColumnName = null;
            this.highColumnIndex = -1;
            this.highLabel = null;
            this.lowColumnName = null;
            this.lowColumnIndex = -1;
            this.lowLabel = null;
        }
        else {
            // The getters are final, so these reads always return the source's own fields. The
            // values are Strings and ints, so sharing them links nothing between the two objects.
            highColumnName = rangeVariable.getHighColumnName();
            highColumnIndex = rangeVariable.getHighColumnIndex();
            highLabel = rangeVariable.getHighLabel();
            lowColumnName = rangeVariable.getLowColumnName();
            lowColumnIndex = rangeVariable.getLowColumnIndex();
            lowLabel = rangeVariable.getLowLabel();
        }
    }

    /**
     * Return the high column name.
     *
     * @return high column name
     */
    final public String getHighColumnName()
    {
        return this.highColumnName;
    }

    /**
     * Return the high column index.
     *
     * @return high column index
     */
    final public int getHighColumnIndex()
    {
        // Returns -1 when the range was built from column names or without range columns.
        return this.highColumnIndex;
    }

    /**
     * Return the label of the high column.
     *
     * @return the label of the high column
     */
    final public String getHighLabel()
    {
        return this.highLabel;
    }

    /**
     * Return the low column name.
     *
     * @return the low column name
     */
    final public String getLowColumnName()
    {
        return this.lowColumnName;
    }

    /**
     * Return the low column index.
     *
     * @return the low column index
     */
    final public int getLowColumnIndex()
    {
        return this.lowColumnIndex;
    }

    /**
     * Return the label for the low column.
     *
     * @return the label for the low column
     */
    final public String getLowLabel()
    {
        return this.lowLabel;
    }

// data

    private final String highLabel;
    private final String lowLabel;
    private final String highColumnName;
    private final String lowColumnName;
    /**
     * -1 means no index was given. Only the index-based constructor or a copy of such a variable
     * sets a real value.
     */
    private final int highColumnIndex;
    private final int lowColumnIndex;
};
