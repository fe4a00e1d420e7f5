package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;
import com.ralnoro.text.SASFormat;

import java.text.Format;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Describes a data object.  This class is the abstract base
 * for the variables that hold a column of values, and has
 * subclasses that are particular to the type of those values.
 * A variable has a name, an optional label and an optional
 * column name.  The name of the variable is not a key; multiple
 * variables can have the same name.
 * <br><br>
 * The values of a variable can be reduced to their unique values,
 * each of which is mapped to a category index.  The unique values
 * can be left unsorted or sorted in ascending or descending order,
 * either by their actual values or by their formatted values.
 */
public abstract class Variable {
	abstract static class CategoryHashtable extends PropertyContainer implements IntegerPipe {
		private Variable container;
		protected Hashtable uvToC = new Hashtable();
		/**
		 * A single probe key is reused for every lookup, so no object is created per value. It is
		 * never stored in the table itself.
		 */
		protected UniqueValue tempUV = new UniqueValue();
		
		public CategoryHashtable(Variable container) {
			super();
			this.container = container;
		}
		
		public abstract int getValue(int index ) 
			throws MissingValueException;
		
		public void init(AInitAction request) {
			super.init(request);
			// This builds the owning variable's category table through the container, which clears
			// and refills this table.
			container.buildCategoryTable();
		}
		
		public void init(int valueCount) {
			// The count is not used here. Only the old mappings are cleared.
			uvToC.clear();
		}

		public Hashtable getHashtable() {
			return uvToC;
		}

		private void addUniqueValue(UniqueValue uv, String formattedValue,
			boolean compareByFormattedValue, int index) 
		{
			uv.setCompareByFormattedValue(compareByFormattedValue);
			uv.setFormattedValue(formattedValue);
			// The lookup uses the shared probe object. On a miss, a fresh UniqueValue copied from
			// it with the index is stored as the key, because the probe is changed again by the
			// next add. The new category is the table size before the put, so categories run 0, 1,
			// 2 in first-seen order. A duplicate keeps the category and index of its first
			// occurrence.
			Integer category = (Integer)uvToC.get(uv) ;
			if (category == null) {
				category = new Integer(uvToC.size());
				UniqueValue storeUv = 
					new UniqueValue(uv, index);
				uvToC.put(storeUv, category);
			}

		}
		
		public void addUniqueValue(MissingValues value, 
			String formattedValue, boolean compareByFormattedValue, 
			int index)
		{	
			tempUV.setValue(value);
			addUniqueValue(tempUV, formattedValue, 
				compareByFormattedValue, index);
		}

		public void addUniqueValue (double value, String formattedValue, 
			boolean compareByFormattedValue, int index)
		{
			tempUV.setValue(value);
			addUniqueValue(tempUV, formattedValue, compareByFormattedValue,
				index);
		}

		public void addUniqueValue (String value, String formattedValue, 
			boolean compareByFormattedValue, int index)
		{
			tempUV.setValue(value);
			addUniqueValue(tempUV, formattedValue, compareByFormattedValue,
				index);
		}
			
		protected int valueToCategory(UniqueValue valueObject) {
			// The value must already be in the table. An unknown value gives a null lookup and a
			// NullPointerException on unboxing.
			return ((Integer)uvToC.get(valueObject)).intValue();
		}
		 
	}
	 
	/**
	 * Indicates the sort is not activated
	 */
	public static final int SORT_NONE = 0;
 
	/**
	 * Indicates the sort is Ascending
	 */
	public static final int SORT_ASCENDING = 1; 
	
	/**
	 * Indicates the sort is Descending.
	 */
	public static final int SORT_DESCENDING = 2;

	/**
	 * Sort strategy: text (strings and formatted values) compares by the rules of the default
	 * locale's language, so "a" and "B" sort as a reader expects.
	 */
	public static final int SORT_STRATEGY_LINGUISTIC = 1001;

	/**
	 * Sort strategy: text compares by character code (the default).
	 */
	public static final int SORT_STRATEGY_BINARY = 1002;
	
 	

	// used for naming the var
	private static int nameCounter = 0;

	// if the unique values should be calculated 
	// from the info now dirty   	
	protected boolean calNumUniqueValues = true;

	// the Formatter and format associated with this
	// Variable		  	
	private Formatter formatter = Formatter.defaultFormatter;  
	private GTKFormat format = null;
	 
		 
	// the default name used for names
	protected static String defaultName = "variable";

	// identifies the name of the variable
    private String name;

	// identifies the label of the variable
    private String label;  
	 
	private String columnName; // the column name
	 
    private int rawValueCount; 

	/**
	 * Remembers the value count as set
	 * by the processor.  It is used to determine 
	 * if the processed value count is 
	 * to be used or if the raw value count 
	 * is to be used.  Normally, when the 
	 * processor is used, the processor will set 
	 * this count based on the contents of the processor
	 * and other information.  It is expected that processors 
	 * will modify this value at the AInitAction; otherwise,
	 * the value count will go to the rawValueCount
	 */
    private int processedValueCount;

	private boolean modified;

	private boolean connected;
	 
	private int sortType = SORT_NONE;
	private boolean sortByFormattedValues = false; 
	private int sortStrategy = SORT_STRATEGY_BINARY;

    private Pipe variableProcessor; 
	 
	private boolean calculateUniqueValuesByFormmatedValue = false;  
	
	private long modifiedTime = Action.getTimeStamp();
	 
    /**
     * Characters that are not allowed in variable names.
     * Some of them, such as the asterisk or the minus sign,
     * could be interpreted as part of a formula.  They are
     * replaced by an underscore when a name is set.
     */    
    private static final char[] illegalNameChars = (new String(" */%<>=&|:?-+()")).toCharArray();

    

	 
	/**
	 * Initializes the variable, giving it a unique name
	 */
	public Variable() {
		super();		
		variableProcessor = null;
		modified = false;
		connected = false;

		// Default names come from a class-wide counter, so the first variable created is named
		// "variable0", the next "variable1", and so on.
		setName(defaultName + nameCounter ++);
	}
	
	/**
	 * Converts the sort string value to an integer
	 * value.
	 */
	public static int sortStringToInt(String sort) {
		// Any string other than NONE or ASCENDING, in any case, gives SORT_DESCENDING. For
		// example, "ascending" gives SORT_ASCENDING and "up" gives SORT_DESCENDING. A null
		// argument throws NullPointerException.
		int sortInt = SORT_DESCENDING;
		sort = sort.toUpperCase();
		if (sort.equals("NONE"))
			sortInt = SORT_NONE;
		else if (sort.equals("ASCENDING"))
			sortInt = SORT_ASCENDING;
		return sortInt;			
	}
	abstract protected Hashtable getCategoryHashtable();
	abstract protected CategoryHashtable getCategoryTable();
	
	public abstract boolean isMissing(int index); 

	/**
	 * Whether the value at index is missing in this variable's own raw values (before any
	 * processing), read without an upstream variable.
	 */
	public abstract boolean isRawValueMissing(int index);

	/**
	 * The unique values formatted with the variable's format, for callers that hold a Variable
	 * of either kind: it reads the subclass's own formattedUniqueValue.
	 */
	public final StringPipe formattedUniqueValue = new StringPipe() {
		public String getValue(int index) throws MissingValueException {
			return getFormattedUniqueValuePipe().getValue(index);
		}

		public Formatter getFormatter() {
			return getFormattedUniqueValuePipe().getFormatter();
		}

		public void init(AInitAction action) {
			getFormattedUniqueValuePipe().init(action);
		}

		public void reset(AResetAction action) {
			getFormattedUniqueValuePipe().reset(action);
		}
	};

	/**
	 * The subclass's pipe of formatted unique values.
	 */
	protected abstract StringPipe getFormattedUniqueValuePipe();

	/**
	 * The values formatted with the variable's format, for callers that hold a Variable of
	 * either kind: it reads the subclass's own formattedValue.
	 */
	public final StringPipe formattedValue = new StringPipe() {
		public String getValue(int index) throws MissingValueException {
			return getFormattedValuePipe().getValue(index);
		}

		public Formatter getFormatter() {
			return getFormattedValuePipe().getFormatter();
		}

		public void init(AInitAction action) {
			getFormattedValuePipe().init(action);
		}

		public void reset(AResetAction action) {
			getFormattedValuePipe().reset(action);
		}
	};

	/**
	 * The subclass's pipe of formatted values.
	 */
	protected abstract StringPipe getFormattedValuePipe();

	/**
	 * With exceptions off, missing values come out of the formatted pipes as their labels.
	 */
	public abstract void setFormattedValueMissingValueExceptionsEnabled(boolean enabled);
	
	/**
	 * Indicates that a data caching method may
	 * be used.  
	 * @see #cacheDataAt(int)
	 * @see #clearDataCache(PipedVector)
	 * @see #endDataCache()
	 */
	protected void beginDataCache() {
		// no caching, used for derived methods
	}

	/**
	 * Indicates that data caching is done for this group
     */
	protected void endDataCache() {
		// no cacheing
	}

	/**
	 * Clears all values in the cache if possible.
	 * Do not use this method if data caching is
	 * not supported!
	 * @param data the PipedVector holding the data
	 */
	protected static void clearDataCache(PipedVector data) {
		// A null vector is a no-op.
		if (data != null) {
			data.removeAllValues();
		}
	}

	/**
	* Caches data at the particular index, if caching 
	* is supported.
	* @param index the index where the data is to be cached
	* 
	* @see #beginDataCache()
	*/
	protected void cacheDataAt(int index) {
		// no caching
	}

	/**
	 * Indicates that the data is cached
	 */
	protected static boolean isDataCached(PipedVector data) {
		// An empty vector counts as not cached.
		return (data != null && data.size() > 0);
	}
	
	 

	/**
	 * Sets the sort type for the
	 * unique categories.
	 * <br>
	 * @param sort one of the following values:<br>
	 * <blockquote>
	 * 	Variable.SORT_NONE<br>
	 *  Variable.SORT_ASCENDING<br>
	 *  Variable.SORT_DESCENDING<br>
     * </blockquote>
	 */
	public void setUniqueValueSort (int sort) {
		sortType = sort;
		setModified(true);
	}

	
	/**
	 * Returns the sort type
	 */
	public int getUniqueValueSort() {
		return sortType;
	}
	 
    /**
     * Sets whether the unique values sort should
	 * be calculated from the Formatted Values instead of 
	 * the actual values.  If the values are numeric and are 
	 * to be treading using specific formats, setting this value to 
	 * true would force comparisons to occur from the formatted
	 * value instead off the actual value.
     */
	public void setSortByFormattedValues(boolean value) {
		this.sortByFormattedValues = value;
		setModified(true);
	} 
	/**
	 * returns whether the unique values
     * should be calculated from the Formatted Values 
	 * instead of the actual values.  If the values are numeric 
	 * and are to be treading using specific formats,setting this 
	 * value to true would force comparisons to occur from the 
	 * formatted value instead off the actual value.
	 */
	public boolean getSortByFormattedValues() {
		return sortByFormattedValues;
	}
	
	/**
	 * Returns sortByFormattedValues.  Same as
	 * {@link #getSortByFormattedValues getSortByFormattedValues}.
	 */
	public boolean isSortByFormattedValues(){
		return sortByFormattedValues;
	}

	/**
	 * Sets how text is compared when the unique values are sorted: SORT_STRATEGY_LINGUISTIC
	 * (1001) or SORT_STRATEGY_BINARY (1002).
	 */
	public void setSortStrategy(int strategy) {
		if (strategy != SORT_STRATEGY_LINGUISTIC && strategy != SORT_STRATEGY_BINARY)
			throw new IllegalArgumentException("Unknown sort strategy " + strategy);
		if (sortStrategy != strategy) {
			sortStrategy = strategy;
			setModified(true);
		}
	}

	public int getSortStrategy() {
		return sortStrategy;
	}

	/**
	 * Compares two texts by the sort strategy.
	 */
	private int compareText(String a, String b) {
		if (sortStrategy == SORT_STRATEGY_LINGUISTIC)
			return java.text.Collator.getInstance().compare(a, b);
		return a.compareTo(b);
	}
		
    /**
     *Forces the variable to recalculate 
     * the number of unique values.
     */
    public void setModified(boolean value) {
		setModified(value, Action.getTimeStamp());
	}
	
	protected void setModified(boolean value, long timeStamp) {
		// Only a true value updates the timestamp and requests a unique-value rebuild. Passing
		// false leaves a pending rebuild in place.
		modified = value;
		if (modified) {
			calNumUniqueValues = true;
			modifiedTime = timeStamp;
		}
	}
	
	protected long getModifiedTime() {
		return modifiedTime;
	}

	public boolean isModified() {
		return modified;
	}
	 
	 
	/**
	 * Adds a unique value to the list of unique values used in this
	 * variable.
	 *
	 * @param index the index into the data referencing a particular value
	 */
	abstract protected void addUniqueValue(int index);
	  
	
	 abstract protected IntegerPipe getCategory();

	/**
	 * Sets the Name of the Variable.  The
	 * name is basically a handle to the 
	 * Variable and does not represent a key.
	 * In other words, the Name may be 
	 * redundant or multivalued.  If the 
	 * name is not unique, there is no 
	 * guarantee that the correct variable 
	 * will be found.  It is actually 
	 * recommended to attach a Name to the
	 * respective Variable such as "X1" or
	 * "Y2".
	 */   
	public void setName(String name) {  
		if (name == null)
			throw new IllegalArgumentException("Variable names must be non-null.");
 
		this.name = convertToNameString( name);
		
	}  
	
    /**
     * Using SAS variable naming conventions, the name may 
     * have certain illegal characters in it.  For example, 
     * the asterick is illegal in SAS variable names without
     * the use of quotes.  Unfortunately, some illegal characters
     * such as the asteric can be interpreted as part of a formula and 
     * cause errors.   This method checks to see if those characters
     * are in the Strign and if they are, it converts them to underscore.
     * The goal of this method is to return a string that is 
     * free of danger and/or special characters.
     */
	public static String convertToNameString(String name) {
		// Each listed character becomes an underscore. For example, "a*b-c" becomes "a_b_c".
		for (int i = 0; i < illegalNameChars.length; i ++) 
			name = name.replace(illegalNameChars[i], '_');					

		return name;
	}
 
	/**
	 * Returns the Name of the Variable
	 */
	public String getName() {
		return name;
	}   

	/**
	 * Sets the label of the Variable.  The
	 * label is simply a label and does not
	 * affect the identity.
	 */  
 	public void setLabel (String label) {
		 this.label = label;
	 }
  
	/**
	 * Returns the label of the Variable
	 */ 
	public String getLabel() {
		return label;
	}
	
    /**
     * Sets the column name that represents
     * the column of data from which the data
     * is obtained.  If this variable does not  
     * represent data SAS or an external source, 
     * the column name can be ignored.
     */
	protected void setColumnName(String columnName) {
		this.columnName = columnName;	
	}
 
	/**
	 * Returns the column name for the variable.  The column
	 * name is the name of the variable as represented in the data
	 * source.  In the case of SAS data, that represents the 
	 * column in the SAS data set from which the data is obtained.  
     * This is the case regardless of what the variable name has been
     * set to be.  If the column name has not been set 
     * (as would be the case for variables such as second 
     * level Variables, etc.), the name
	 * is returned instead.  
     * @return the name of the column that represents the data
	 */
	public String getColumnName() {
		return doGetColumnName();	
	}	

	/**
	 * Returns the column name of the given variable, or
	 * the column name of this variable if the given
	 * variable is null.
	 */
	protected String getColumnName(Variable variable) {
		// A null argument means this variable.
		if (variable == null) {
			return doGetColumnName();
		}
		else {
			return variable.getColumnName();
		}
	}
	 
	private String doGetColumnName() {
		String columnName = this.columnName;
		// Variables without a column name report their own name.
		if (columnName == null) {
			columnName = getName();
		}
		return columnName;
	 
	}

	protected void setRawValueCount(int value) {
	    rawValueCount = value;
	}

	/**
     * Can be called by the VariableProcessor, within
     * the init method, to set the processed value count.  This
     * value will tell the user how many values are truly passed
     * throgh the method.
     */
	protected void setProcessedValueCount (int value) {
		this.processedValueCount = value;
	}

	abstract protected int getRawValueCount();

    /**
     * Returns the number of values managed by the variable.
     */
	public int getValueCount() {
		// While modified, the processor is re-initialized so it can update the processed count
		// before it is read.
		if ( modified && variableProcessor != null) {
			AInitAction init = new AInitAction(null); 
			variableProcessor.init(init);    
		}

		int valueCount;
		// A processed count of -1 means it is unset, and the raw count is used instead.
		if (processedValueCount == -1)
			valueCount = getRawValueCount();
		else                            
			valueCount = processedValueCount;
		return valueCount;
		 
	}

	protected void connectFrom() {
		connected = true;
		setModified(true);
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
		rawValueCount = 0;
		// Setting -1 makes getValueCount fall back to the raw count.
		processedValueCount = -1;
		setModified(true);
	}


    /**
     * Returns the number of unique values that are 
     * managed by the variable.
     * In other words, all values that are the same are 
     * summarized.
     */
 	abstract public int getUniqueValueCount();
 	
 	protected void setUniqueValueCount(int count) {
 		// a method for sub classes
 	}
 	

	/**
     * Prepares the unique values for this variable.
     * This method gets the unique values for this particular
     * variable and stores it in a Vector.  
     * @return the number of unique values used in this vector
     */
	protected abstract int buildUniqueValueVector();

	/**
	 * Fills the hash table that maps each UniqueValue to
	 * its respective category index, if the unique values
	 * need to be recalculated.
	 * @return the number of unique values in the hash table
	 * @see com.ralnoro.graphics.util.gtk.UniqueValue
	 */ 
	protected int buildCategoryTable() {  
		// The table is rebuilt only when setModified(true) has flagged it since the last build.
		// Otherwise the existing table size is returned unchanged.
		if (calNumUniqueValues) {
			// add all values to the hashtable

			int valueCount = getValueCount();
			// The table is cleared before the adds and sorted only after all of them. Sorting
			// renumbers the first-seen categories, so the order of these steps matters.
			uniqueValueAddBegin(valueCount);

			for (int index = 0; index < valueCount; index ++) {
				addUniqueValue(index);
			}  

			uniqueValueAddEnd();
		}

		return getCategoryHashtable().size();
	} 

	protected void uniqueValueAddBegin(int valueCount) {
		getCategoryTable().init(valueCount);
	}

	protected void uniqueValueAddEnd() {
		sortUniqueValues();
		// The flag is cleared only after sorting, so the next call skips the rebuild until the
		// variable is modified again.
		calNumUniqueValues = false;
	}


	/**
	 * Sorts the unique values within hashtable
	 * according to the sort type.
	 * The vector is then used to recreate the key and
	 * category values
	 * in the hashtable.
	 */
	private void sortUniqueValues() {
		// Without a sort, categories stay in first-seen order as assigned while adding.
		if (sortType == SORT_NONE)
			return; 

		Hashtable uvToC = getCategoryHashtable();
		// this is an O(n sqrd) insertion sort
		Vector vector = new Vector();

		// This is an insertion sort. For each key, the scan stops at the first element it must
		// precede, and the key is inserted there or at the end. Hashtable keys come out in no
		// defined order, so keys that compare equal, such as two values with the same formatted
		// text, end up in arbitrary relative order.
		for (Enumeration en = uvToC.keys(); en.hasMoreElements();) {
			// sort the object
			boolean inserted;

			UniqueValue uv = (UniqueValue)en.nextElement();

			int i = 0; 
			int size = vector.size();

			// finds the position at which the value
			// is inserted into the unique value vector.
			for (inserted = false; !inserted && i < size; ) {
				UniqueValue other = (UniqueValue)vector.elementAt(i);

				// the objects do not compare directly
				if (uv.isMissing()){
					if (other.isMissing()){
						MissingValues missingVal1 = uv.getMissingValue();
						MissingValues missingVal2 = other.getMissingValue();
						inserted = missingVal1.getIndex() < 
							missingVal2.getIndex();
					}
					else
						inserted = true;
				} 
				else if (uv.getValueType() == (stringClass == null
					? (stringClass = Variable.classForName("java.lang.String")) : stringClass))
				{
					if (other.isMissing())
						inserted = false;
					else { 
						String stringValue = null;
						String otherStringValue = null;
						if (isSortByFormattedValues()) {

							stringValue = uv.getFormattedValue();
							otherStringValue = other.getFormattedValue();

						}
						else {
							stringValue = uv.getStringValue();
							otherStringValue = other.getStringValue();
						}
						// String.compareTo orders by character code and is case-sensitive, so "Z"
						// sorts before "a".
						inserted = compareText(stringValue, otherStringValue) < 0;
					}							 
				}
				else { 
					if (other.isMissing()) {
						inserted = false;
					}
					else {
						boolean sortByFormattedValues = 
							isSortByFormattedValues();              
						if (sortByFormattedValues){
							String formatted = uv.getFormattedValue();
							String otherFormatted = other.getFormattedValue();

							// Formatted numbers compare as text, so "10" sorts before "9".
							inserted = 
								compareText(formatted, otherFormatted) < 0;
						}
						else{
							double value = uv.getDoubleValue();
							double otherValue = other.getDoubleValue();
							inserted = value < otherValue;
						}
					}
				}

				// Descending inverts the "goes before" test. Missing values therefore end up after
				// all others, and equal keys are placed before the ones already in the vector
				// instead of after.
				if (sortType != SORT_ASCENDING)
					inserted = !inserted;
				if (! inserted)
					i ++;
			}

			// insert at the found position, or at the end
			vector.insertElementAt(uv, i);
		} 

		// i = category, add values to hashtable and give them categories

		int size = vector.size();     
		// Categories are the hashtable values, so the table is refilled with the same keys
		// numbered by sorted position. For example, values 3, 1, 2 sorted ascending give 1 -> 0, 2
		// -> 1, 3 -> 2.
		uvToC.clear();                
		for (int i = 0; i < size; i ++) {
			uvToC.put(vector.elementAt(i), new Integer(i));
		}
	}
	 
	 
 
	/**
	 * Resets the variable.
	 * @exception VariableException if the variable is not
	 * connected to data
	 */ 
 	public void reset(AResetAction request) {
		// Only the connection state is checked here.
		if (!isConnected()) 
			throw new VariableException(
				"Attempt to reset a variable that " +
				"is not connected to data.");

			
	}

    /**
	 * Returns the value found at the specific index of 
	 * the variable v.  If the value is missing, the
	 * missing value (or its default label, if formatted)
	 * is returned.
     *
     * @param v the Variable 
     * @param index offset to the vector
     * @param formatted indicates whether the value
	 * should be formatted using the user supplied formatter 
	 * and label.
	 * @see GTKFormat
	 * @see Formatter
     */

	public static Object getValue(Variable v, int index, boolean formatted){
		Object value = null;
		try{
			// Any variable that is not a StringVariable is cast to NumericVariable, so other types
			// throw ClassCastException.
			if (v instanceof StringVariable){  
                StringVariable sv = (StringVariable)v;
                if (formatted){ 
                    value =  sv.formattedValue.getValue(index);
                 
                }else{
                    value = sv.value.getValue(index);
                }
            }else{   
                NumericVariable nv = (NumericVariable)v;
                if (formatted){
                    value = nv.formattedValue.getValue(index);
                
                }else{
                    // Raw numeric values are boxed as Double so both branches return an Object.
                    Double dub = new Double(nv.value.getValue(index));
                    value = dub;
					
                }
            }
        }catch (MissingValueException mve){   
			// A missing value yields its default label when formatted. When unformatted, it yields
			// the MissingValues object itself.
			if (formatted){
				value = ValueMap.getDefaultMissingValueLabel(
					mve.getMissingValue());
			}
			else{
				value = mve.getMissingValue();
			}
        }
		return value;
    }
	 
	 
	/** 
	* Gets the formatter associated with the
	* Variable.
	*/
	public Formatter getFormatter(){
		return formatter;
	}
	 
	/** 
	* Gets the format associated with the
	* Variable.
	*/
	public GTKFormat getFormat(){
 		return format;
	}
	 
	/**
	 * Sets the format of the
	 * variable.
	 */
	public void setFormat(GTKFormat format){
		// Changing the format can change formatted values and therefore the categories, so a
		// rebuild is forced.
		this.formatter = new Formatter(format);
		this.format = format; 
 		setModified(true);
	}
      
     
    /**
     * Returns the Java Format if this variable is associated with 
     * a Java Format.  Otherwise, returns null.
     */
    public Format getJavaFormat() {
    	Format format = null;
		if (this.format != null) {
			Format[] formats = this.format.getFormats();
			// A null or empty format array gives null.
			if (formats != null && formats.length > 0) {
				// only the first format is used
				format = formats[0];
			}
		}
    	
    	return format;
    }
    
    /**
     * Returns the SASFormat name of the format associated with this variable
     * If this Variable is associated with a Java format
     * that is <i>also</i> a SAS format.   
     *
     * @return the SAS Format associated with this Variable. If no
     *         such SAS Format is associated with this Variable, returns
     *         null
     */
	public String getSASFormatName() {
          
		 	       
    	String sasFormatName = null;        
		Format tempFormat = getJavaFormat();
		// The instanceof test is false for null as well.
		if (tempFormat != null && tempFormat instanceof SASFormat) {
			SASFormat sasFormat = (SASFormat)tempFormat;
			sasFormatName = sasFormat.getName();			
		}
		return sasFormatName;            		  		  		 
	} 
	  
 
	/**
	 * There are two ways to calculate unique values.
	 * If the value is numeric and is to be formatted, unique values 
	 * are usually calculated from their actual values, not 
	 * their formatted values.  The reason for this is that 
	 * numeric values may have a large number of values,
	 * and they are typically a larger more specific type
	 * in value.  However, it is possible with formatting that
	 * values (says from 0 to 100) might be divided in 10 values
	 * and the user might only want to treat the numbers in this 
	 * range.  In this case, the user might want to use the formatted 
	 * value to link to unique values.  If this flag is set
	 * on, numeric values calculate their unique values hashtable
	 * from their formatted values
	 */
	protected void setCalculateUniqueValuesByFormattedValue(boolean value) {
		this.calculateUniqueValuesByFormmatedValue = value;
	}
	 
	/**
	 * Returns true if the user would like to compare 
	 * unique values via their formatted value and the
	 * variable has a format.
	 * <br><br>  
	 * If the value is numeric and is to be formatted, unique values 
	 * are usually calculated from their actual values, not 
	 * their formatted values.  The reason for this is that 
	 * numeric values may have a large number of values,
	 * and they are typically a larger more specific type
	 * in value.  However, it is possible with formatting that
	 * values (says from 0 to 100) might be divided in 10 values
	 * and the user might only want to treat the numbers in this 
	 * range.  In this case, the user might want to use the formatted 
	 * value to link to unique values.  If this flag is set
	 * on, numeric values calculate their unique values hashtable
	 * from their formatted values
	 */
	protected boolean isCalculateUniqueValuesByFormattedValue() {
	  	// Formatted-value uniqueness applies only when a format is set. The flag alone has no
	  	// effect.
	  	return calculateUniqueValuesByFormmatedValue && getFormat()!=null;
	}
	/**
	 * Initializes this variable and its variable processor,
	 * if any.
	 * @param request the init action to be used
	 */
	/**
	 * Initializes this variable on a fresh action, so that its pipes hold current values.
	 */
	public void init() {
		init(new AInitAction());
	}

	protected void init(final AInitAction request) {
		if (!isConnected())
			throw new VariableException(
				"Attempt to initialize a variable that " +
				"is not connected to data.");
			
		if (variableProcessor != null) {
			// The processor is initialized before the modified flag is cleared.
			variableProcessor.init(request);
		 
		}
		setModified(false);
		// setModified(false) does not touch modifiedTime, so the request receives the time of the
		// last modification.
		request.setDataChangedTime(modifiedTime);

	}
	 

	/**
	 * Sets the variableProcessor associated with this variable.
	 */
	protected void setVariableProcessor(Pipe processor) {
		variableProcessor = processor;
		setModified(true);
		
	}
	  
	
	// cached String class, looked up on first use
	static Class stringClass;
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (java.lang.ClassNotFoundException cnfe) {
			// The checked exception is turned into an Error so callers need no try block.
			throw new NoClassDefFoundError(cnfe.getMessage());			
		}
			    
	}
	
}
