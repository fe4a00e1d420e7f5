package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.MissingValues;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterWriteInterface;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.util.RangeInfoModel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.Locale;
import java.util.Vector;

/**
 * In-memory data filter that keeps each variable as a Vector:
 * element 0 holds the column descriptor and the following
 * elements hold the column's values.
 */
public class JavaDataFilter extends AbstractDataFilter implements DataFilterWriteInterface,
DataFilterInfoInterface
{
	/**
	 * Event fields are set on the reused event object evt before each send.
	 */
	protected boolean holdEvents ;
	protected Vector	variables ;
	protected SASFormat bestFmt ;
	protected DvrDataFilterEvent evt ;
	protected int []evtIndicies ;
	protected String name ;

	/**
	 * Constructs a JavaDataFilter.
	 */
	public JavaDataFilter (Locale lc)
	{
		GlobalDefaults gd = new GlobalDefaults (lc) ;

		holdEvents = false ;
		variables = new Vector () ;
		whereClauses = new Vector () ;

		locale = lc ;
		evt = new DvrDataFilterEvent () ;
		subsetted = false ;
		subsetList = null ;
		// The array starts with room for 10 indices.
		evtIndicies = new int [10] ;
		rangeInfoModel = new RangeInfoModel (this) ;
		bestFmt = gd.defaultNumericFormat ;
		name = "JavaDataFilter_" + System.currentTimeMillis () ;
	}
	
	/**
	 * The name carries the creation time in milliseconds, for example "JavaDataFilter_" followed
	 * by the value of System.currentTimeMillis().
	 */
	public String
	getName ()
	{
		return name ;
	}
	/**
	 * Constructs a JavaDataFilter.
	 */
	public JavaDataFilter ()
	{
		this (null) ;
	}

	/**
	 * Returns an array whose first howMany entries are 0, 1, ..., howMany-1, for example {0,1,2}
	 * for howMany 3. arr is reused when it is long enough, and its entries past howMany keep their
	 * old values.
	 */
	int [] fillAll (int [] arr, int howMany)
	{
		int [] nArr ;

		if (arr == null || arr.length < howMany)
			nArr = new int [howMany] ;
		else
			nArr = arr ;

		for (int i = 0 ; i < howMany ; i++) nArr [i] = i ;
		return nArr  ;
	}
	/**
	 * Returns the descriptor at element 0 of a column Vector, or null when the column or that
	 * element is absent or is not a VecEntry.
	 */
	protected VecEntry getVecEntry (Vector vec)
	{
		Object obj = null ;

		if (vec == null) return (null) ;

		obj = vec.elementAt (0) ;
		if (obj == null) return (null) ;

		if (obj instanceof VecEntry)
			return ((VecEntry)obj) ;
		else
			return (null) ;
	}
	protected VecEntry getVecEntry (int column)
	{
		return (getVecEntry (getVector (column))) ;
	}
	protected Object getDataValue (Vector vec, int row)
	{
		Object obj = null, ret ;

		/*
		 * Here I'm dealing with row which is the row number of
		 * a column Vector - it has the VecEntry descriptor at 0.  All
		 * data has to be offset into the Vector.
		 */
		if (vec == null || row < 0 || row >= vec.size ())
			return (null) ;

		// A subset maps the visible row to a stored row before the descriptor offset is added.
		if (subsetList != null)
		{
			if (subsetList.length <= row) return (null) ;
			row = subsetList [row] ;
		}

		// Element 0 holds the descriptor, so stored row r lives at element r+1.
		row++ ;

		obj = vec.elementAt (row) ;
		if (obj == null) return (null) ;

		if (obj instanceof VecValue)
			ret = ((VecValue) obj).dataValue ;
		else
			return (null) ;

		return (ret) ;
	}
	protected Vector getVector (int column)
	{
		Object obj = null ;

		if (variables == null ||
			column < 0 || column >= variables.size ())
			return (null) ;

		obj = variables.elementAt (column) ;
		if (obj == null) return (null) ;
		if (!(obj instanceof Vector)) return (null) ;

		return ((Vector) obj) ;
	}

	/**
	 * Given the variable identifier this method will
	 * return the index into the collection
	 * ({@link #getVariableIndex} should be used instead as
	 * it permits the class to determine the content of the
	 * variable identifier).
	 * @param id the variable's identifier.
	 * @return the index value or -1 for not found (or an error).
	 */
	protected int getColumn (Object id)
	{
		Object obj = null ;

		if (id == null || variables == null) return (-1) ;
		int len = variables.size () ;

		for (int i = 0 ; i < len ; i++)
		{
			obj = null ;
			VecEntry ve = getVecEntry (i) ;

			if (ve == null) continue ;

			obj = ve.id ;
			if (obj.getClass() == id.getClass())
				if (obj.equals (id)) return (i) ;
		}
		return (-1) ;
	}

	/**
	 * Strings are ordered by compareTo and Numbers by doubleValue, and NaN never replaces an
	 * existing bound. Nothing is recorded while the column has no single class.
	 */
	protected void updateMinMax (VecEntry ve, Object obj)
	{
		if (ve == null || obj == null || ve.colClass == null)
			return ;

		if (ve.min == null)
			ve.min = obj ;
		else
		{
			if (obj instanceof String)
			{
				if (((String)obj).compareTo ((String)ve.min) < 0)
					ve.min = obj ;
			}
			else if (obj instanceof Number)
				if (!Double.isNaN (((Number) obj).doubleValue ()))
					if (((Number)obj).doubleValue () <
							((Number)ve.min).doubleValue ())
						ve.min = obj ;
		}

		if (ve.max == null)
			ve.max = obj ;
		else
		{
			if (obj instanceof String)
			{
				if (((String)obj).compareTo ((String)ve.max) > 0)
					ve.max = obj ;
			}
			else if (obj instanceof Number)
				if (!Double.isNaN (((Number) obj).doubleValue ()))
					if (((Number)obj).doubleValue () >
							((Number)ve.max).doubleValue ())
						ve.max = obj ;
		}
	}
	
	/**
	 * Each non-null item is appended through setValue with row -1, so nulls are skipped and the
	 * column can end up shorter than data. Null data leaves the column empty and still counts as
	 * success.
	 */
	protected boolean fillColumn (int column, Object data)
	{
		int sourceType = 0, items = 0 ;
		Object obj = null ;
		VecEntry ve = getVecEntry (column) ;

		if (column < 0 || ve == null) return (false) ;
		if (data == null) return (true) ;

		sourceType = Extract.getSourceType (data) ;
		items = Extract.getNumberItems (data,sourceType) ;

		for (int i = 0 ; i < items ; i++)
		{
			obj = Extract.getObject (data,i,sourceType) ;
			if (obj == null) continue ;
			setValue (column,-1,obj) ;
		}
		return (true) ;
	}

	/**
	 * Gives the length of the shortest column, or 0 when there are no variables.
	 */
	protected int getMinimumNumberRows ()
	{
		int vars = getNumberVariables () ;
		int min = 0 ;

		if (vars < 1) return (0) ;

		min = getNumberObservations (0) ;
		for (int i = 1 ; i < vars ; i++)
		{
			int obs = getNumberObservations (i) ;
			if (obs < min)
				min = obs ;
		}

		return (min) ;
	}
	/**
	 * The format is chosen in this order: an explicit SASFormat, then the column's format, then
	 * the default numeric format for Numbers. Anything else falls back to toString().
	 */
	protected String getFormattedValueByIndex (int index,Object obj,Object fmt)
	{
		SASFormat sasFmt = null ;

		if (obj == null) return (null) ;

		if (fmt != null && fmt instanceof SASFormat)
			sasFmt = (SASFormat) fmt ;
		else
		{
			VecEntry ve = getVecEntry (index) ;
			if (ve != null && ve.format != null && ve.format instanceof SASFormat)
				sasFmt = (SASFormat) ve.format ;
			else
			{
				if (obj instanceof Number)
					sasFmt = this.bestFmt ;
			}
		}

		if (sasFmt == null)
			return (obj.toString ()) ;
		else
			return (sasFmt.format (obj)) ;
	}
	/**
	 * Collapses the selected indices into contiguous runs and sends one event per run. It assumes
	 * Ndx is ascending. Example: {2,3,4,7,8,10} sends [2,4] and [7,8] with isAdjusting true, then
	 * [10,10] with isAdjusting false. The same event object is reused for every send.
	 */
	public void throwSelectEventAsRanges
	(int varStart,int varEnd,int [] Ndx,int number)
	{
		this.evt.type = 2 ;
		this.evt.varStartIndex = varStart ;
		this.evt.varEndIndex = varEnd ;
		this.evt.oldValue = null ;
		this.evt.newValue = null ;

		// With no index array, one final event covers every observation.
		if (Ndx == null)
		{
			this.evt.obsStartIndex = 0 ;
			this.evt.obsEndIndex = getNumberObservations (null) - 1 ;
			this.evt.isAdjusting = false ;
			throwEvent (this.evt) ;
			return ;
		}

		// With no indices, no event is sent at all.
		if (number < 1) return ;
		int obs = Ndx [0] ;
		int lastObs=obs ,startObs=obs ;
		for (int i = 1 ; i < number ; i++)
		{
			obs = Ndx [i] ;

			if (obs > (lastObs + 1))
			{
				this.evt.obsStartIndex = startObs ;
				this.evt.obsEndIndex = lastObs ;
				this.evt.isAdjusting = true ;
				throwEvent (this.evt) ;
				lastObs = startObs = obs ;
			}
			else
				lastObs = obs ;
		}

		this.evt.obsStartIndex = startObs ;
		this.evt.obsEndIndex = obs ;
		this.evt.isAdjusting = false ;
		throwEvent (this.evt) ;
	}

	public Object getSource ()
	{
		return (this) ;
	}
	public boolean setSource (Object data)
	{
		Vector vec = null ;

		if (data != null && data instanceof Vector)
		{
			for (int i = 0 ; i < ((Vector)data).size () ; i++)
			{
				Object obj = ((Vector)data).elementAt (i) ;
				if (obj == null || !(obj instanceof Vector)) continue ;

				Vector vin = (Vector) obj ;
				vec = new Vector () ;

				if (vec == null) continue ;
				for (int j = 0 ; j < vin.size () ; j++)
				{
					if (j == 0)
						vec.addElement
							(new VecEntry (vin.elementAt (j), null, null)) ;
					else
						vec.addElement (new VecValue (vin.elementAt (j))) ;
				}
				variables.addElement (vec) ;
			}
		}

		// Any subset is dropped and a type-1 event is sent whether or not data was a Vector, and
		// the method always returns true.
		setSubsetList (null) ;
		throwEvent (1,-1,-1,-1,-1,null,null,false);
		return (true) ;
	}
	/**
	 * Removes the data source associated with the filter.  This
	 * will actually remove all the column variables from the collection.
	 * @return <code>true</code> for success.
	 */
	public boolean removeSource ()
	{
		// An already empty filter returns false and sends no event.
		if (variables == null || variables.size () <= 0) return (false) ;
		variables.removeAllElements () ;
		setSubsetList (null) ;
		throwEvent (1,-1,-1,-1,-1,null,null,false);
		return (true) ;
	}
	/**
	 * Returns the number of variables in the data source.
	 */
	public int getNumberVariables ()
	{
		if (variables == null) return (0) ;
		return (variables.size ()) ;
	}
	/**
	 * This method verifies that a variable was previously
	 * defined by <code>defineVariable()</code>.
	 * @param id An Object which identifies the variable.
	 * @return true if the variable exists.
	 * @see #defineVariable
	 */
	public boolean verifyVariable (Object id)
	{
		int index = getColumn (id) ;
		if (index < 0) return (false) ;

		return (true) ;
	}
	/**
	 * Returns the variable-id (an Object such as a String
	 * or Integer).
	 */
	public Object getVariableId (int index)
	{
		VecEntry ve = getVecEntry (index) ;
		if (ve == null) return (null) ;
		return (ve.id) ;
	}
	/**
	 * This method maps a variable identifier to its index.
	 * @return the variable index identifier of the specified variable.
	 */
	public int getVariableIndex (Object id)
	{
		return (getColumn (id)) ;
	}
	/**
	 * Returns a description (<em>if one exists</em>) of a variable.  If one
	 * does not exist the variable identifier (name) is returned.
	 * @return an Object that describes the variable or,
	 * null if the variable does not exist.
	 */
	public Object getVariableDescription (int index)
	{
		Object obj = null ;

		VecEntry ve = getVecEntry (index) ;
		if (ve == null) return (null) ;

		if (ve.desc != null)
			obj = ve.desc ;
		else
			obj = ve.id ;

		// A description that is null or only whitespace falls back to the variable id.
		if (obj == null)
			return (ve.id) ;
		else if (obj instanceof String)
		{
			String str = ((String) obj).trim () ;
			if (str != null && str.length () <= 0)
				obj = ve.id ;
		}
		return (obj) ;
	}
	/**
	 * Returns the definition of the class used to store the variable
	 * with the specified index.
	 * @return a class object reference.
	 */
	public Class getVariableClass (int index)
	{
		VecEntry ve = getVecEntry (index) ;
		if (ve == null) return (null) ;
		return (ve.colClass) ;
	}
	/**
	 * Defines a new variable (or redefines an existing one) given
	 * the name, a description and the data content.
	 * @param id an identifier for the variable; in some filters
	 * this may be a numeric index.
	 * @param desc a description for the variable.
	 * @param data the data content of the variable, in the form an array
	 * or a structured object such as a Vector or other collection.
	 */
	public boolean defineVariable (Object id, Object desc, Object data)
	{
		// Redefining an existing id keeps its column position but discards its values, class,
		// format and range.
		int idx = getColumn (id) ;
		Vector vec = null ;
		VecEntry ve = null ;

		if (variables == null || id == null) return (false) ;

		if (idx < 0)
		{
			vec = new Vector () ;
			if (vec == null) return (false) ;

			ve = new VecEntry (id, null, null) ;

			if (ve == null) return (false) ;
			vec.addElement (ve) ;
		}
		else
		{
			vec = getVector (idx) ;
			if (vec == null) return (false) ;
		}

		ve = getVecEntry (vec) ;
		if (ve == null) return (false) ;

		ve.id = id ;
		ve.desc = desc ;
		ve.format = null ;
		vec.removeAllElements () ;
		vec.addElement (ve) ;
		ve.colClass = null ;
		ve.min = null ;
		ve.max = null ;

		if (idx < 0)
		{
			variables.addElement (vec) ;
			// A new column is appended last, so it is looked up again to get its index.
			idx = getColumn (id) ;
		}

		// The type-4 event goes out before the data is filled, so listeners see an empty column.
		// Each filled value then sends its own type-3 event.
		throwEvent (4,
				idx,idx,-1,-1,null,null,false) ;

		fillColumn (idx,data) ;
		return (true) ;
	}
	/**
	 * Returns the number of observations (data point sets) in
	 * variable so that it may be treated as though it were
	 * in a rectangular array.
	 * <p>
	 * If the filter is subsetted, the size of the subset is returned.
	 * If the variable does not exist, the smallest number of
	 * observations over all variables is returned.
	 * @param variableIndex an index into the underlying
	 * data filter for the desired column. A value
	 * of 0 or greater must be used for this reason.
	 * @return the number of observations.
	 */
	public int getNumberObservations (int variableIndex)
	{
		Vector vec = getVector (variableIndex) ;
		// While subsetted, the subset size is returned for every column, even an invalid one.
		if (subsetted)
		{
			if (this.subsetList == null) return (0) ;
			return (this.subsetList.length) ;
		}
		// An unknown column reports the shortest column's length.
		if (vec == null)
			return (getMinimumNumberRows ()) ;
		// Minus one for the descriptor at element 0.
		return (vec.size () - 1) ;
	}
	/**
	 * Returns true if the variable is "numeric", that is its values
	 * are of a class derived directly from Number.
	 */
	public boolean isNumericVariable (int index)
	{
		VecEntry ve = getVecEntry (index) ;
		Class superCls = null ;

		if (ve == null) return (false) ;
		if (ve.colClass == null) return (false) ;
		// Only direct subclasses of Number count as numeric, for example Double or Integer. A
		// column with no single class counts as non-numeric.
		if ((superCls = ve.colClass.getSuperclass ()) == null)
			return (false) ;
		return (superCls == Number.class) ;
	}
	/**
	 * Returns the numeric value for variable "variable" at
	 * "row".
	 * @param variable an index of the column variable.
	 * @param row an index of the row within the collection.
	 * @return a double value or NaN if the value is missing or
	 * not a Number.
	 */
	public double getNumericValue (int variable, long row)
	{
		double values = Double.NaN ;

		Object value = getValue (variable,row) ;
		if (value == null) return (values) ;
		else if (!(value instanceof Number))
			return (values) ;
		else
			return (((Number)value).doubleValue ()) ;
	}
	/**
	 * Returns the values in the order presented in the data
	 * source for the given <code>row</code>.
	 * @param row	the row that is to be returned.
	 * @param values	receives the values of the <code>row</code>.
	 * @return		the number of values stored or -1 for an error.
	 */
	public int getRowValues (long row, Object [] values)
	{
		int lx=0 ;
		int cols = this.getNumberVariables () ;
		int ncols = cols ;

		// Returns -1 when values cannot hold one entry per variable. Entries past the variable
		// count are left untouched.
		if (values == null || values.length < cols) return (-1) ;

		for (lx = 0 ;lx < ncols ;lx++)
			values [lx] = getValue (lx, row) ;

		return (lx) ;
	}

	/**
	 * Removes the specified variable from the data filter.
	 * This will remove the variable and its data content from
	 * the filter.
	 * @param id an Object which identifies the variable.
	 * @return true if the variable was removed. A return
	 * value of false may be caused by the variable not
	 * being present.
	 */
	public boolean removeVariable (Object id)
	{
		return (removeVariable (getColumn (id))) ;
	}
	/**
	 * Removes the specified variable from the DvrDataFilter.
	 * @param index The index of the column that is being removed.
	 */
	public boolean removeVariable (int index)
	{
		VecEntry ve = null ;

		if (variables == null ||
			index < 0 || index >= variables.size ())
			return (false) ;

		ve = getVecEntry (index) ;
		// Columns after index move down by one, so indices held by callers shift.
		variables.removeElementAt (index) ;
		// The type-5 event carries the removed id as its old value.
		if (ve != null)
			throwEvent (5,
						index,index,-1,-1,ve.id,null,false) ;
		return (true) ;
	}
	/**
	 * Returns true if the value is missing which means that
	 * <code>v==null</code> or <code>v instanceof MissingValues</code>
	 * or <code>v instanceof Double && ((Double)v).isNaN ()</code>
	 * @param v should be an object obtained from
	 * calling <code>getValue</code>
	 */
	public boolean isMissing (int variableIndex, Object v)
	{
		// variableIndex is not consulted. Only Double NaN counts as missing, so a Float NaN does
		// not.
		if (v == null) return (true) ;
		if (v instanceof MissingValues) return (true) ;
		if (v instanceof Double)
			if (((Double)v).isNaN ()) return (true) ;
		return (false) ;
	}
	/**
	 * Returns the observation value for variable "variable" at
	 * "row".  Note the filter may not make a convenient (efficient)
	 * call into the domain implementation so it is recommended that
	 * it only be use for sparse data visualizers, especially of
	 * isolated data points.  In most cases
	 * {@link #getRowValues getRowValues} should be called.
	 * @param variable an index of the column variable.
	 * @param row an index of the row within the collection.
	 * @return an Object (such as a String or Number) indicating the
	 * requested value or null for an error.
	 * @see #getRowValues
	 */
	public Object getValue (int index, long row)
	{
		Vector vec = null ;

		if (variables == null ||
			index < 0 ||
			index >= variables.size () ||
			row < 0) return (null) ;

		vec = getVector (index) ;
		if (vec == null) return (null) ;
		// The row is checked against the column's stored length.
		if (row >= (vec.size () - 1)) return (null) ;

		return (getDataValue (vec,(int) row)) ;
	}
	/**
	 * Sets a <code>value</code> into a <b>counted</b>
	 * row (<code>row</code> begins with 0) of the specified variable.
	 * A negative row appends the value to the variable.
	 * @param id the id of the variable to be set.
	 * @param row the row to modify.
	 * @param value to be set (<code>null</code> is a valid option to clear).
	 */
	public boolean setValue (Object id, long row, Object value)
	{
		return (setValue (getColumn (id),row,value)) ;
	}
	/**
	 * Sets a <code>value</code> into a <b>counted</b>
	 * row (<code>row</code> begins with 0) of the specified variable.
	 * A negative row appends the value to the variable.
	 * @param index the index of the variable to be set.
	 * @param row the row to modify.
	 * @param value to be set (<code>null</code> is a valid option to clear).
	 */
	public boolean setValue (int index, long row, Object value)
	{
		Vector vec = null ;
		VecEntry ve = null ;
		Object oldValue = null ;

		if (variables == null ||
			index < 0 ||
			index >= variables.size ()) return (false) ;

		vec = getVector (index) ;
		if (vec == null) return (false) ;
		ve = getVecEntry (vec) ;
		if (ve == null) return (false) ;

		// The subset mapping is applied before the bounds check, so row is validated as a stored
		// row.
		if (subsetList != null && row >= 0)
			row = subsetList [(int) row] ;

		// A row past the end is rejected, so only a negative row can add a value.
		if (row >= (vec.size ()-1)) return (false) ;
		// The first value stored decides the column's class.
		else if (vec.size () < 2 && value != null)
			ve.colClass = value.getClass () ;
		// A value of another class clears the class, format and range.
		else if (value != null && value.getClass () != ve.colClass)
		{
			ve.colClass = null ;
			ve.format = null ;
			ve.max = null ;
			ve.min = null ;
		}

		// A negative row appends, and the value is stored whatever its class.
		if (row < 0)
		{
			vec.addElement (new VecValue (value)) ;
			row = vec.size () - 1 ;
		}
		else
		{
			VecValue vv = (VecValue) vec.elementAt ((int) row + 1) ;
			if (vv != null)
			{
				oldValue = vv.dataValue ;
				vv.dataValue = value ;
			}
		}

		// The column's min and max are not updated here, and rerunStatistics recomputes them.
		throwEvent (3,
				index,index,(int) row,(int) row,oldValue,value,false) ;
		return (true) ;
	}
	/**
	 * Sets a <code>value</code> into a <b>counted</b>
	 * row (<code>row</code> begins with 0) of the specified variable.
	 * A negative row appends the value to the variable.
	 * @param id the id of the variable to be set.
	 * @param row the row to modify.
	 * @param value to be set.
	 */
	public boolean setValue (Object id, long row, double value)
	{
		return (setValue (id,row,new Double (value))) ;
	}
	/**
	 * Sets a <code>value</code> into a <b>counted</b>
	 * row (<code>row</code> begins with 0) of the specified variable.
	 * A negative row appends the value to the variable.
	 * @param index the index of the variable to be set.
	 * @param row the row to modify.
	 * @param value to be set.
	 */
	public boolean setValue (int index, long row, double value)
	{
		return (setValue (index,row,new Double (value))) ;
	}
	/**
	 * Returns a format (or null if no format is associated with
	 * the variable).
	 * @param id an identifier of the column variable.
	 * @param fmtClass a class that the format should belong to,
	 * for example just use <code>java.lang.String.class</code>
	 * @return the converted format or null if none was found.
	 */
	public Object getFormat (Object id, Class fmtClass)
	{
		VecEntry ve = null ;

		ve = getVecEntry (getColumn (id)) ;
		if (ve == null) return (null) ;

		return
			FormatHandler.convert (ve.format,fmtClass) ;
	}
	/**
	 * Stores a format for a variable.
	 * @param id an identifier specifying the variable.
	 * @param format a SASFormat or a String naming the format.
	 * @return true if the format was set.
	 * @see #getFormat
	 */
	public boolean setFormat (Object id, Object format)
	{
		SASFormat sasFormat = null ;
		Object old = null ;
		VecEntry ve = null ;
		int idx = 0 ;

		// A null format is rejected before any event is sent.
		if (format == null) return (false) ;
		if ((ve = getVecEntry (idx = getColumn (id))) == null) return (false) ;

		old = ve.format ;
		if (format instanceof SASFormat)
			ve.format = sasFormat = (SASFormat) format ;
		else if (format instanceof String)
		{
			// A format name is resolved with the filter's locale when one is set.
			if (this.locale != null)
				sasFormat = SASFormat.getInstance ((String)format,this.locale) ;
			else
				sasFormat = SASFormat.getInstance ((String)format) ;
			
			// If the name cannot be resolved, the previous format stays in place, but the event
			// still reports a null new format and false is returned.
			if (sasFormat != null)
				ve.format = sasFormat ;
		}

		// The event is sent even when format was neither a SASFormat nor a String and nothing
		// changed.
		throwEvent (6,
				idx,idx,-1,-1,old,sasFormat,false) ;
		return (sasFormat != null) ;
	}
		/**
		 * This method returns a formatted value for a given Object, based on
		 * the format passed for it, or else the format of the "id" variable.
		 * @param id an identifier for the variable/column in the
		 * DvrDataFilter whose format is used if none is passed.
		 * @param obj the value to format.
		 * @param fmt the format to use, may be <code>null</code>.
		 * @return the String representing the formatted value.
		 */
		public String getFormattedValue (Object id, Object obj, Object fmt)
		{
			return (getFormattedValueByIndex (getColumn (id),obj,fmt)) ;
		}

		/**
		 * Returns true if the variable "index" at "row".
		 * @param variable an identifier of the column variable.
		 * @param row an index of the row within the collection.
		 * @return true if the variable/row is selected.
		 * @see #isSelected (int,long)
		 */
		public boolean isSelected (Object id, long row)
		{
			return (isSelected (getColumn (id),row)) ;
		}
		/**
		 * Returns true if the variable "variable" at "row".
		 * Note the filter may not make a convenient (efficient)
		 * call into the domain implementation so it is recommended
		 * that it only be used for sparse data visualizers, especially
		 * of isolated data points.
		 * @param variable an index of the column variable.
		 * @param row an index of the row within the collection.
		 * @return true if the variable/row is selected.
		 * @see #isSelected (int,long)
		 */
		public boolean isSelected (int index, long row)
		{
			Vector vec = null ;
			VecValue vv = null ;

			vec = getVector (index) ;
			if (vec == null) return (false) ;

			if (subsetList != null)
				row = subsetList [(int) row] ;

			if (row < 0 || row >= (vec.size () - 1)) return (false) ;

			vv = (VecValue) vec.elementAt ((int) (row + 1)) ;
			if (vv == null) return (false) ;

			return (vv.selected) ;
		}
		/**
		 * Returns whether the specified observation - which may
		 * have multiple variables - is selected or not as determined
		 * by {@link #isSelected (int,long)}.
		 */
		public boolean isSelected (long row)
		{
			// An observation counts as selected when any of its columns is selected at that row.
			int i = 0 ;
			int varCount = getNumberVariables () ;

			for (i = 0 ; i < varCount ; i++)
				if (isSelected (i,row)) return (true) ;
			return (false) ;
		}
		/**
		 * Sets whether the observation at
		 * "row" is selected or not.
		 * @param row an index of the row within the collection.
		 * @param select if true the observation is selected.
		 * @see #isSelected (int,long)
		 */
		public void setSelected (long row, boolean select)
		{
		}
		/**
		 * Sets whether the data point in the filter
		 * is selected or not.
		 * @see #isSelected (int,long)
		 */
		public void setSelected (Object obj, boolean b, IOBSInterface dfi)
		{
		}
		/**
		 * Clears selection on all rows (e.g., if the
		 * selectioning object allows multiple selections
		 * to occur then this method may be used to clear the selection).
		 */
		public void unselectAll ()
		{
		}

		/**
		 * Returns true if the observation at "row" is graphed.
		 * @param row an index of the row within the collection.
		 * @return always true.
		 * @see #setGraphed (long,boolean)
		 */
		public boolean isGraphed (long row)
		{
			return (true) ;
		}
		/**
		 * Sets whether the observation at
		 * "row" is graphed or not.
		 * @param row an index of the row within the collection.
		 * @param state if <code>true</code> the observation is graphed.
		 * @see #isGraphed (long)
		 */
		public void setGraphed (long row, boolean state)
		{
		}
		public void setGraphed (Object obj, boolean b, IOBSInterface dfi)
		{
		}

		/**
		 * Gets color that should be associated to an observation.
		 * @return <code>null</code> if not set
		 * @param row row to get color at
		 * @see #setObservationColor(long,Color)
		 */
		public Color getObservationColor(long row)
		{
			return (null) ;
		}
		/**
		 * Sets color that should be associated to an observation.
		 * @param color <code>null</code> means no color
		 * @param row row to set color at
		 * @see #getObservationColor(long)
		 */
		public boolean setObservationColor(long row, Color color)
		{
			return false ;
		}
		public void setObservationColor (Object obj, Color c, IOBSInterface dfi)
		{
		}

		public SelectionIterator getSelections ()
		{
			return (null) ;
		}
		public Object getAdapter (Class cls)
		{
			return (null) ;
		}

		/**
		 * Returns whether a maximum value selection may be done
		 * @param id a generic Object identifying the collection
		 * variable (referenced by a String name, number or even Object such
		 * as a Vector name).  In order to obtain the index, it is
		 * best to use the {@link #getVariableIndex} method.
		 * @see #isMinimumValueValid
		 */
		public boolean isMaximumValueValid (Object id)
		{
			VecEntry ve = getVecEntry (getColumn (id)) ;
			if (ve == null) return (false) ;
			return (ve.max != null) ;
		}
		/**
		 * This method returns the maximum value for a given variable.
		 * @param id an identifier for the variable/column in the
		 * DvrDataFilter.
		 * @return the Object representing the maximum value or
		 * <code>null</code> if no range is available.
		 */
		public Object getMaximumValue (Object id)
		{
			return (getMaximumValue (id, true)) ;
		}
		/**
		 * This method returns the maximum value for a given variable,
		 * taken from the range model if one is set.
		 * @param id an identifier for the variable/column in the
		 * DvrDataFilter.
		 * @param primitiveOptimize not used by this class.
		 * @return the Object representing the maximum value or
		 * <code>null</code> if no range is available.
		 */
		public Object getMaximumValue (Object id,boolean primitiveOptimize)
		{
			// The constructor always creates a range model, so the descriptor's max is used only
			// when that model has been cleared. Otherwise the result is a Double whatever the
			// column's class.
			if (rangeInfoModel == null)
			{
				VecEntry ve = getVecEntry (getColumn (id)) ;
				if (ve == null) return (null) ;
				return (ve.max) ;
			}
			else
				return (new Double
					(rangeInfoModel.getMaximum (id))) ;
		}
		/**
		 * Returns whether a minimum value selection may be done
		 * @param id an identifying Object (see {@link #getMaximumValue})
		 * @see #isMaximumValueValid
		 */
		public boolean isMinimumValueValid (Object id)
		{
			VecEntry ve = getVecEntry (getColumn (id)) ;
			if (ve == null) return (false) ;
			return (ve.min != null) ;
		}
		/**
		 * This method returns the minimum value for a given variable.
		 * @param id an identifier for the variable/column in the
		 * DvrDataFilter.
		 * @return the Object representing the minimum value or
		 * <code>null</code> if no range is available.
		 */
		public Object getMinimumValue (Object id)
		{
			return (getMinimumValue (id, true)) ;
		}
		/**
		 * This method returns the minimum value for a given variable,
		 * taken from the range model if one is set.
		 * @param id an identifier for the variable/column in the
		 * DvrDataFilter.
		 * @param primitiveOptimize not used by this class.
		 * @return the Object representing the minimum value or
		 * <code>null</code> if no range is available.
		 */
		public Object getMinimumValue (Object id, boolean primitiveOptimize)
		{
			// The same rule as getMaximumValue applies: the descriptor's min is used only without
			// a range model, and otherwise the result is a Double.
			if (rangeInfoModel == null)
			{
				VecEntry ve = getVecEntry (getColumn (id)) ;
				if (ve == null) return (null) ;
				return (ve.min) ;
			}
			else
				return (new Double
						(rangeInfoModel.getMinimum (id))) ;
		}

		/**
		 * This method iterates over the variables within the
		 * filter and recomputes the minimum and maximum data values.
		 * @return <code>true</code> for success.
		 */
		public boolean rerunStatistics ()
		{
			int i = 0 ;
			long row = 0, rows = 0 ;
			boolean ret = true ;

			int len = getNumberVariables () ;
			for (i = 0 ;i < len ;i++)
			{
				Object obj = null ;
				VecEntry ve = getVecEntry (i) ;
				// A column without a descriptor makes the result false, but the remaining columns
				// are still processed.
				if (ve == null) ret = false ;
				else if (ve.colClass != null)
				{
					rows = getNumberObservations (i) ;
					ve.max = null ;
					ve.min = null ;

					for (row = 0 ;row < rows ;row++)
					{
						if ((obj = getValue (i,row)) == null) continue ;
						updateMinMax (ve, obj) ;
					}
				}
			}
			return (ret) ;
		}
		/**
		 * Unique values are not computed by this filter.
		 * @return always <code>null</code>.
		 */
		public Object []
		getUniqueValues (Object id, boolean sort, int desiredCount)
		{
			return (null) ;
		}

		public Object []
		getUniqueValues (Object id, boolean sort)
		{
			return (getUniqueValues (id,sort,0)) ;
		}
		/*
		 * Column descriptor kept at index 0 of each column Vector.
		 */
		class VecEntry
		{
			public Class colClass ;
			public Object id, desc, min, max, format ;

			public VecEntry (Object id, String desc,
							 Object format)
			{
				this.id = id ;
				this.desc = desc ;
				this.format = format ;
				colClass = null ;
				min = null ;
				max = null ;
			}
		}
		/**
		 * Holds one stored cell and its selection flag, which starts as false.
		 */
		class VecValue
		{
			public Object dataValue ;
			public boolean selected = false ;

			public VecValue (Object dataValue)
			{
				this.dataValue = dataValue ;
			}
		}
}
