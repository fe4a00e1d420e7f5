package com.ralnoro.graphics.util.ods;

/**
 * Each int constant here is the index of its name in the String table declared just before it, and
 * every table is alphabetical. For example, StatisticTable[Mean] is "Mean" and
 * SortOrderTypes[SortOrderCustom] is "Custom". Inserting a name into a table shifts the constants
 * after it, so the table and its constants must change together. Numbers are reused across tables:
 * Percentage is 10 for statistics, but OtherModePercentage is 2. The categorization None is 8,
 * while SortOrderNone is 6. Unqualified names also clash with other interfaces in this package:
 * ISASGraph.None is -1 and ISASScatterChart.None is 0. A class that implements this interface
 * together with either of those must qualify None, or the compiler reports the reference as
 * ambiguous. The role, statistic, sort order and categorization are all read back as Strings, so
 * the int constants serve only as table indexes.
 */
public interface ISASChartDataRole
{
    /**
     * Constant statistic table options.
     * The array indicates what index number corresponds to a particular <code>String</code> value
     * that represents a statistic type (mean,median,etc.)
     */
    public static final String[]  StatisticTable  = { "CumulativeFrequency", "CumulativePercentage", "First", "Frequency",
                                                         "Last", "Max", "Mean", "Median",
                                                         "Min", "NoStatistic", "Percentage", "Sum"
                                                    };

    /**
     * Constant indicating {@link #StatisticTable} integer value.
     * Every {@link ISASChartDataRole} object has a role which
     * has a statistic associated with that role.
     */
    public static final int CumulativeFrequency   = 0;

    /**
     * Constant indicating {@link #StatisticTable} integer value.
     * Every {@link ISASChartDataRole} object has a role which
     * has a statistic associated with that role.
     */
    public static final int CumulativePercentage  = 1;

    /**
     * Constant indicating {@link #StatisticTable} integer value.
     * Every {@link ISASChartDataRole} object has a role which
     * has a statistic associated with that role.
     */
    public static final int First  = 2;

    /**
     * Constant indicating {@link #StatisticTable} integer value.
     * Every {@link ISASChartDataRole} object has a role which
     * has a statistic associated with that role.
     */
    public static final int Frequency = 3;

    /**
     * Constant indicating {@link #StatisticTable} integer value.
     * Every {@link ISASChartDataRole} object has a role which
     * has a statistic associated with that role.
     */
    public static final int Last = 4;

    /**
     * Constant indicating {@link #StatisticTable} integer value.
     * Every {@link ISASChartDataRole} object has a role which
     * has a statistic associated with that role.
     */
    public static final int Max  = 5;

    /**
     * Constant indicating {@link #StatisticTable} integer value.
     * Every {@link ISASChartDataRole} object has a role which
     * has a statistic associated with that role.
     */
    public static final int Mean  = 6;

    /**
     * Constant indicating {@link #StatisticTable} integer value.
     * Every {@link ISASChartDataRole} object has a role which
     * has a statistic associated with that role.
     */
    public static final int Median  = 7;

    /**
     * Constant indicating {@link #StatisticTable} integer value.
     * Every {@link ISASChartDataRole} object has a role which
     * has a statistic associated with that role.
     */
    public static final int Min  = 8;

    /**
     * Constant indicating {@link #StatisticTable} integer value.
     * Every {@link ISASChartDataRole} object has a role which
     * has a statistic associated with that role.
     */
    public static final int NoStatistic  = 9;

    /**
     * Constant indicating {@link #StatisticTable} integer value.
     * Every {@link ISASChartDataRole} object has a role which
     * has a statistic associated with that role.
     */
    public static final int Percentage = 10;

    /**
     * Constant indicating {@link #StatisticTable} integer value.
     * Every {@link ISASChartDataRole} object has a role which
     * has a statistic associated with that role.
     */
    public static final int Sum = 11;

    /**
     * Constant categorization type table options.
     * The array indicates what index number corresponds to a particular <code>String</code> value
     * that represents a categorization type (NumLevels,List,IntervalRange,etc.)
     */
    public static final String[]  categorizationTypes = {"Continuous","Discrete","EqualSizeLevels",
            "Interval","IntervalRange","List","MeanRelLevel","Midpoint","None","NumLevels"};

    /**
     * Constant indicating continuous categorization is used for this role.
     */
    public static final int Continuous = 0;

    /**
     * Constant indicating discrete categorization is used for this role.
     */
    public static final int Discrete = 1;

    /**
     * Constant indicating that this categorization type depends on an
     * integer that is stored in levels. Data is divided
     * into a number of categories that have an equal number of observations.
     * @see #SetEqualSizeLevelsCategorization(int)
     */
    public static final int EqualSizeLevels = 2;

    /**
     * Constant indicating that data is divided into a number
     * of equal-sized, consecutive categories.
     * @see #SetIntervalCategorization(double)
     */
    public static final int Interval  = 3;

    /**
     * Constant indicating that this categorization type depends on a range from the start to
     * end which is equally divided given the size of size.
     * @see #SetIntervalRangeCategorization(double, double, double)
     */
    public static final int IntervalRange  = 4;

    /**
     * Constant indicating that this categorization type depends on a list of data.
     * @see #SetListCategorization(int,Object)
     * @see #SetRangeListCategorization(int,Object,Object)
     * @see #GetListCategorization(int)
     */
    public static final int List  = 5;

    /**
     * Constant indicating categorization will be by an increment
     * value and the deviation from the mean.
     */
    public static final int MeanRelLevel  = 6;

    /**
     * Constant indicating that data is divided into variable-size categories that have
     * exact midpoints.
     * @see #SetMidpointCategorization(int,double)
     */
    public static final int Midpoint  = 7;

    /**
     * Constant indicating that this role will not be categorized.
     */
    public static final int None  = 8;

    /**
     * Constant indicating that this categorization type depends on an
     * integer that is stored in numLevels. Data is divided
     * into a number of equal-size categories.
     * @see #SetNumberOfLevelsCategorization(int)
     */
    public static final int NumLevels  = 9;

    /**
     * Constant other mode table options.
     * The array indicates what index number corresponds to a particular <code>String</code> value
     * that represents a other mode type (Count,Outside,Percentage)
     */
    public static final String[]  OtherModeTypes = { "Count", "Outside", "Percentage" };

    /**
     * Constant indicating other mode type.
     * Every {@link ISASChartDataRole} object has a role which
     * has a other mode associated with that role.
     */
    public static final int OtherModeCount       = 0;

    /**
     * Constant indicating other mode type.
     * Every {@link ISASChartDataRole} object has a role which
     * has a other mode associated with that role.
     */
    public static final int OtherModeOutside     = 1;

    /**
     * Constant indicating other mode type.
     * Every {@link ISASChartDataRole} object has a role which
     * has a other mode associated with that role.
     */
    public static final int OtherModePercentage  = 2;

    /**
     * Constant sort order type table options.
     * The array indicates what index number corresponds to a particular <code>String</code> value
     * that represents a sort order (Ascending,Custom,Descending, etc.)
     */
    public static final String[]  SortOrderTypes = {"Ascending", "AscendingStatistic", "Custom", "Data",
                                                    "Descending", "DescendingStatistic", "None"
                                                   };

    /**
     * Constant indicating sort order type.
     * Every {@link ISASChartDataRole} object has a role which has a sort order associated with that role.
     */
    public static final int SortOrderAscending  = 0;

    /**
     * Constant indicating sort order type.
     * Every {@link ISASChartDataRole} object has a role which has a sort order associated with that role.
     */
    public static final int SortOrderAscendingStatistic  = 1;

    /**
     * Constant indicating sort order type.
     * Every {@link ISASChartDataRole} object has a role which has a sort order associated with that role.
     */
    public static final int SortOrderCustom  = 2;

    /**
     * Constant indicating sort order type.
     * Every {@link ISASChartDataRole} object has a role which has a sort order associated with that role.
     */
    public static final int SortOrderData  = 3;

    /**
     * Constant indicating sort order type.
     * Every {@link ISASChartDataRole} object has a role which has a sort order associated with that role.
     */
    public static final int SortOrderDescending  = 4;

    /**
     * Constant indicating sort order type.
     * Every {@link ISASChartDataRole} object has a role which has a sort order associated with that role.
     */
    public static final int SortOrderDescendingStatistic  = 5;

    /**
     * Constant indicating sort order type.
     * Every {@link ISASChartDataRole} object has a role which has a sort order associated with that role.
     */
    public static final int SortOrderNone = 6;

    /**
     * Appends another ListCategorizationElement to the end of
     * this listCategorization. The size of this listCategorization
     * will be updated. Please note that before using this function
     * for the first time the member variable listCategorization should be
     * initialized.The Y-Coordinate Axis, Data List, Response,
     * and Color role do not use this role.
     *
     * If the data is a number then the categorization will be
     * created with NumericListCategorizationElements. Otherwise,
     * it will be created with StringListCategorizationElements.
     *
     * @param list Object to be appended.
     * @return true. If the list is Successfully appended.
     *         false. If there is a problem.
     */
    abstract public boolean AppendListCategorization (Object list);

    /**
     * Returns the type variable for this position.
     * The Y-Coordinate Axis, Data List, Response,
     * and Color role do not use this role.
     *
     * @return The type for this position.
     */
    abstract public String GetCategorization();

    /**
     * Returns the format for this position.
     *
     * @return The format for this position.
     */
    abstract public String GetFormat();

    /**
     * The listCategorization Structure contains name/value pairs that
     * control the categories of the role.  If the List categorization method is used for
     * this role the name of a particular listCategorization can be obtained or set with the
     * index and type properties.When type property is setted to ChartDataRole.Categorization.List and
     * index is set, the parameter value specified by name property is set and a pointer
     * to a CListCategorizationElementInterface object is returned.
     * The Y-Coordinate Axis, Data List, Response,
     * and Color role do not use this role.
     *
     * @param entryIndex the index number for the listCategorization.
     * @return The alllowed listCategorization object for the given index.
     */
    abstract public Object GetListCategorization (int entryIndex);

    /**
     * Gets the number of items in listCategorization. If there are no
     * items in the listCategorization then return 0.
     * The Y-Coordinate Axis, Data List, Response,
     * and Color role do not use this role.
     *
     * @return The number of list categorization items in The ListCategorization.
     */
    abstract public int GetListCategorizationLength();

    /**
     * Gets True if missing values in the categorizaton variable are categorized.
     * For an Excel chart it will be false.
     *
     * @return True If missing values are categorized.
      *       False If missing values are not categorized.
     */
    abstract public boolean GetMissingEnabled();

    /**
     * Gets False if the Group role logically orders all groups.
     *
     * @return True If there is an otherGroup.
     *         False If otherGroup should not be used.
     */
    abstract public boolean GetOtherEnabled();

    /**
     * Gets Replacement for missing values.
     *
     * @return The label for the replacement group for missing values.
     *         Note valid only with type of Discrete categorization.
     */
    abstract public String GetOtherLabel();

    /**
     * Returns the otherMode property for this position.
     * OtherMode has more about the representation of Other in the chart.
     *
     * @return otherMode Setting for this otherRole method.
     */
    abstract public String GetOtherMode();

    /**
     * Returns the otherValue property for this position.
     * OtherValue has the threshold value for the Other group.
     *
     * @return otherValue Setting for this otherRole method.
     */
    abstract public double GetOtherValue();

    /**
     * Get the role property of this Object.
     *
     * @return The role portion of this object.
     */
    abstract public String GetRole();

    /**
     * The ChartRole can control whether the categories of a particular role are sorted and
     * sets the direction for sorting.  SortOrder is ignored for continuous roles such
     * as the Response and Frequency roles.
     * The type determines the values for Order. Type values can include the following:
     * Data,Ascending,AscendingStatistic,Custom,Descending,DescendingStatistic,None.
     * The Y-Coordinate Axis and Color role do not use this role.
     * @return The sort order for this ChartDataRole Object.
     */
    abstract public String GetSortOrder();

    /**
     * The ChartDataRole can control the statistic that is used in the sort
     * computation whether or not it is displayed in the legend.  Statistic is valid
     * only when the Statistic has been specified or the Sort value
     * is set to Ascending or Descending.
     * The Y-Coordinate Axis, Concat Data,Group,X, Y, Z Coordinate Older,
     * and Color role do not use this role
     * @return The statistic for this ChartDataRole Object.
     */
    abstract public String GetStatistic();

    /**
     * Returns the variable Name that has been associated with the role.
     * @return variable name that has been associated with the role.
     */
    abstract public String GetVariable();

    /**
     * Use the continuous categorization if the data is the type
     * of a continuous FLOAT type of variable.
     *
     * @return true. If the continuous categorization was successfully set.
     *         false. If there is a problem.
     */
    abstract public boolean SetContinuousCategorization();

    /**
     * Use default categorization method for the data.
     *
     * @return true. If the default categorization was successfully set.
     *         false. If there is a problem.
     */
    abstract public boolean SetDefaultCategorization();

    /**
     * Use discrete categorization if the data is the type
     * of a CHAR instead of a FLOAT type of variable.
     *
     * @return true. If the discrete categorization was successfully set.
     *         false. If there is a problem.
     */
    abstract public boolean SetDiscreteCategorization();

    /**
     * The Format control is used to format the
     * values of the data including date and time values.
     * The X-Coordinate Axis, Y-Coordinate Axis, Z-Coordinate Axis
     * Concat data, Categrization, Group and Color  roles do not use this role.
     *
     * @param format The new format for the role.
     *
     * @return true. If the format was successfully set.
     *         false. If there is a problem.
     */
    abstract public boolean SetFormat (String format);

    /**
     * Use the EqualSizeLevels categorization method for the data
     * in the case when the categorization method is equalSizeLevels,
     * the levels member specifies the number of categories that the data
     * is divided into. Each category contains an approximately
     * equal number of observations.
     *
     * @param levels The number of levels that will be displayed on the chart.
     * @return true. If the equal size levels categorization method is successfully set.
     *         false. If there is a problem.
     */
    abstract public boolean SetEqualSizeLevelsCategorization (int levels);

    /**
     * Gets True if the categorization list is this group.
     * @return True If the numerical list will be used for categorization.
     *         False If the standard list will be used.
     */
    abstract public boolean GetNumericListCategorization();

    /**
     * False if not all of the listCategorization entries are numeric.
     *
     * @param newNumericListCategorization The new value of this numericListCategorization.
     * @return True if the setter was able to set the value.
     */
    abstract public boolean SetNumericListCategorization(boolean newNumericListCategorization);

    /**
     * The type property must equal List for the listCategorization property to be valid.
     * The listCategorization structure contains name/value pairs that control the categories
     * of the role. SetListCategorization sets the information within the listCategorization
     * properly. The Y-Coordinate Axis and Color role do not use this role.
     * The y coordinate of the listCategorization is the value of this particular
     * listCategorization method. y coordinate must be set as a double for the
     * numeric categorization to create a NumericListCategorizationElement. For any
     * other type of data as the y coordinate a StringListCategorizationElement
     * will be created.
     *
     * @param index The index into the listCategorization array.
     * @param list The object this listCategorization will be set to.
     * @return true. If the setListCategorization was successful.
     *         false. If there is a problem.
     */
    abstract public boolean SetListCategorization(int index, Object list);

    /**
     * Use No categorization method for the data.
     *
     * @return true. If the no categorization was successfully set.
     *         false. If there is a problem.
     */
    abstract public boolean SetNoCategorization();

    /**
     * Use the Interval categorization method for the data
     * the size member specifies the interval size.
     *
     * @param size The size of each piece of data in the pool.
     * @return true  If the setIntervalCategorization was successful.
     *         false. If there is a problem.
     */
    abstract public boolean SetIntervalCategorization(double size);

    /**
     * Use the IntervalRange categorization method for the data.
     * In case when the categorization method is intervalRange,
     * start, end, and size values should be specified.
     *
     * @param start The starting value
     * @param end The ending value
     * @param size The interval size
     * @return true If the interval range categorization was successfully set.
     *         false If there is a problem.
     */
    abstract public boolean SetIntervalRangeCategorization(double start, double end, double size);

    /**
     * Use Midpoint categorization method for the data.
     *
     * @param numCenters the number of centers for the midpoint categorization
     * @param shape size of each piece of data in the pool
     * @return true if success
     *         false otherwise
     */
    abstract public boolean SetMidpointCategorization(int numCenters, double shape);

    /**
     * The type property must equal List for the listCategorization property to be valid.
     * The listCategorization structure contains name/value pairs that control the categories
     * of the role. SetRangeListCategorization sets the information within the listCategorization
     * properly. The Y-Coordinate Axis, Response and Color role do not use this role.
     * The y coordinate of the listCategorization is the value of this particular
     * listCategorization method. y coordinate must be set as a double for the
     * numeric categorization to create a RangeListCategorizationElement.
     * The x coordinate must match what type of data is in the variable
     * specified in the role. If it is a date variable, an x coordinate with the
     * same type must place in the element.
     *
     * If the ListCategorizationElement element that is in the listCategorization is of the wrong type
     * for the data in the pool of this variable, that particular list categorization will be ignored.
     * If all of the list categorizations are ignored then the return value will be false.
     * @param entryIndex The index into the listCategorization array.
     * @param from Object that represents the starting value of the range.
     * @param to Object that represents the ending value of the range.
     * @return true. If the List Range Categorization was successfull.
     *         false. If there is a problem.
     */
    abstract public boolean SetRangeListCategorization(int entryIndex, Object from, Object to);

    /**
     * Destroys the All of the listCategorizationElements in the list categorization
     * array.
     *
     * @return true. If the list was successfully removed.
     *         false. If there was a problem removing the list elements.
     */
    abstract public boolean RemoveAllListCategorization();

    /**
     * Set include missing. True if missing values in the categorizaton variable
     * are categorized. For an Excel chart, this should be true.
     *
     * @param missing The new missing setting.
     * @return True If it is successful.
     */
    abstract public boolean SetMissingEnabled(boolean missing);

    /**
     * Get the level numbers.
     * In case when the categorization method is EqualSizeLevel or NumLevels,
     * the levels and numLevels member specifies the number of categories that
     * the data is divided into. Each category contains an equal number of
     * observations or no categories are equal in number of observations.
     * If there are fewer groups created than the range-preserving ordered set contains, then the
     * role has numeric characteristics.
     *
     * @return the number of levels for this NumberOfLevelsCategorization.
     */
    abstract public int GetNumberOfLevelsCategorization();

    /**
     * Set the level number.
     * In case when the categorization method is EqualSizeLevel or NumLevels,
     * the levels specifies the number of categories that the data is divided into. Each
     * category contains an equal number of observations.
     *
     * @param numOfLevels the new number of levels
     * @return true If it is successful.
     *         false. If there is a problem.
     */
    abstract public boolean SetNumberOfLevelsCategorization(int numOfLevels);

    /**
     * @param otherGroup True if there is an otherGroup.
     *         False If otherGroup should not be used.
     * @return True if the method was successful.
     */
    abstract public boolean SetOtherEnabled(boolean otherGroup);

    /**
     * Sets the label when a value is skiped.
     *
     * @param otherLabel The replacement label for missing values.
     * @return True if the method was successful.
     */
    abstract public boolean SetOtherLabel(String otherLabel);

    /**
     * Identifies whether otherValue represents global observation count
     * or prcentage of global observation count for the designated role.
     * This property is invalid for the role with the role = "Y".
     * Valid values for this property are Count,Outside or Percentage.
     * @param mode one of the otherMode constants
     * @param threshold otherMode threshold value
     *
     * @return true if sucess
     */
    abstract public boolean SetOtherMode(String mode, double threshold);

    /**
     * Sets the value of the sortOrder property for this position.
     * SortOrder has possible values of Data,Ascending,AscendingStatistic,Custom,Descending,DescendingStatistic,None.
     * The Y-Coordinate Axis and Color role do not use this role.
     *
     * @param newSortOrder The new sortOrder for this ChartDataRole.
     * @return True if the setSortOrder was sucessful.
     */
    abstract public boolean SetSortOrder(String newSortOrder);

    /**
     * Sets the value of the statistic property for this position.
     * SortStatistic determines the statistic to be used when the role is Response,
     * Color or Frequency role.
     * For x, y or z coordinate data roles, all possible values except CumulativePercentage
     * and CumulativeFrequency are valid.
     * The Y-Coordinate Axis and Color role do not use this role.
     *
     * @param newStatistic The new statistic for this ChartDataRole.
     * @return True if the setStatistic was sucessful.
     */
    abstract public boolean SetStatistic(String newStatistic);

    /**
     * Sets the value of the variable property for this position.
     * Variable is the name of the data variable that the role represents.
     * The variable name is used at run time to bind the chart role to
     * the appropriate variable in the SYSTEM.Data object.
     * This may be any index position valid for SYSTEM.Data.
     * The Y-Coordinate Axis and Color role do not use this role.
     *
     * @param newVariable The new variable for this ChartDataRole
     * @return true If the newVariable was set sucessfully to the given value.
     */
    abstract public boolean SetVariable(String newVariable);
}
