package com.ralnoro.graphics.util.ods;

import com.ralnoro.MissingValues;
import com.ralnoro.text.SASFormat;

import java.applet.Applet;
import java.util.Locale;
import java.util.Vector;

/**
 * One column of chart data. Values live in data, with parallel frequency and error vectors and an
 * optional subset of row indices into data.
 */
public class DataVariable implements ISASDataVariable
{
	/**
	 * These codes classify both typeIn and the runtime class of the incoming data. Any typeIn
	 * other than 0 or 2 is stored as code 1.
	 */
	private final int 			isVector 		= 0;
	private final int 			isdouble 		= 1;
	private final int 			isDouble 		= 2;
	private final int 			isString 		= 3;

	protected	boolean			formatSpecified = false;

	protected	int				type;


	/**
	 * Counts MissingValues entries in data. UpdateData and SetNewValue keep it in step, but
	 * SetNewValue does so only for data itself.
	 */
	protected	int				nmiss;	
	
	protected 	int				longestValue 	= -1;

	protected 	String			name;
	protected	String			description;

	protected 	Object			minimum;	
	protected 	Object			maximum;
	protected	Class			objClass;

	protected	Vector			data;
	protected	Vector			freqDataTmp;
	protected	Vector			errDataTmp;
	/**
	 * Holds Integer row indices into data. When set, GetValue and the value counts go through it.
	 */
	protected 	Vector     		subset;

	protected	FormatObject	fmtObj;

	protected	Applet			owner;
	protected	Locale			locale;

	protected	ISASChartDataRole	role;
	
	public DataVariable ( Locale localeIn, Applet ownerIn, int typeIn, String nameIn, String descIn, Object dataIn ) {
		locale			= localeIn;
		this.minimum 	= null;
		this.maximum	= null;

		// Copy name into the structure.
		if (nameIn != null) {
			this.name	= new String( nameIn );
		} else {
			this.name	= null;
		}

		// Copy description into the structure.
		if (descIn != null) {
			this.description	= new String( descIn );
		} else {
			this.description	= null;
		}

		// Determine the type (String or Numeric)
		switch (typeIn) {
		// Codes 0 and 2 both hold String values and have no format. Every other code is numeric
		// and uses the Best format for Double.
		case isVector:
			this.type		= isVector;
			this.objClass	= String.class;
			this.fmtObj		= null;
			break;
		case isDouble:
			this.type		= isDouble;
			this.objClass	= String.class;
			this.fmtObj		= null;
			break;
		default:
			this.type		= isdouble;
			this.objClass	= Double.class;
			fmtObj = new FormatObject(locale, ownerIn, "Best", Double.class);
		}

		owner		= ownerIn;
		this.role	= null;
		// This is reset before UpdateData, which raises it for each String it accepts.
		longestValue	= 0;

		// Update the data.  Done here to re-use code.
		UpdateData( dataIn );
	}


	/**
	 * Replaces all data. A Vector that passes is kept by reference; arrays are copied into a new
	 * Vector. Values must be String for codes 0 and 2, and Double or MissingValues otherwise. The
	 * first failing value empties data and frequencies. Null input or an unknown class gives an
	 * empty data vector. Minimum and maximum are not touched here.
	 */
	public void 
	UpdateData ( 

		Object			dataIn 
	) {
		boolean			allTypesOK 	= true;

		int				i;
		int				n 			= 0;

		int				inType 		= -1;
		int				numMissing 	= 0;

		Object			value 		= null;

		Vector 			dataVec 	= null;
		// Each accepted value gets a frequency of 1.0. The error vector starts out empty.
		Vector 			freqVec		= new Vector();
		Vector 			errVec		= new Vector();

		if (dataIn != null) {
			if (dataIn instanceof Vector) {
				inType = isVector;
				n = ((Vector)dataIn).size();
			} else if (dataIn instanceof double[]) {
				inType = isdouble;
				n = ((double[])dataIn).length;
				dataVec = new Vector();
			} else if (dataIn instanceof Double[]) {
				inType = isDouble;
				n = ((Double[])dataIn).length;
				dataVec = new Vector();
			} else if (dataIn instanceof String[]) {
				inType = isString;
				n = ((String[])dataIn).length;
				dataVec = new Vector();
			} else {
				dataVec = new Vector();
			}

			for ( i=0; i < n; i++) {
				// Get the data value.
				switch (inType) {
				case isVector:
					value = ((Vector)dataIn).elementAt(i);
					break;
				case isdouble:
					value = new Double (((double[])dataIn)[i]);
					break;
				case isDouble:
					value = ((Double[])dataIn)[i];
					break;
				case isString:
					value = ((String[])dataIn)[i];
					break;
				default:
					value = null;
				}

				// Check the value to be sure it can be added to the real vector that will
				// be used by the array
				switch (this.type) {
				case isVector:
				case isDouble:
					if ((value == null) || !(value instanceof String))
						allTypesOK = false;
					break;
				default:
					if ( (value == null) 
						|| !( (value instanceof Double ) || (value instanceof MissingValues ) ) )
						allTypesOK = false;
				}

				// If so far we have all the types correct, then we add it to the frequency vector.
				if (allTypesOK) {
					if (freqVec != null)
						freqVec.addElement(new Double(1.0));

					if (value instanceof MissingValues)
						numMissing++;

					if ((value instanceof String) && (((String)value).length() > longestValue))
						longestValue = ((String)value).length();

					// Vector input is not copied element by element; after the loop it is taken
					// whole or dropped.
					if ((dataVec != null) && (inType != isVector)) 
						dataVec.addElement( value );
				} else {

					// If we encounter an incorrect value, then clear the data vector.
					// Also remove the frequency rows if we have created them.
					dataVec = new Vector();
					if (freqVec != null)
						freqVec.removeAllElements();

					break;		// Break out of the for loop.
				} 
			} // for ( i=0; i < n; i++) 

			// If all values are correct, then save the incoming vector.
			if (allTypesOK && (inType == isVector)) {
				dataVec = (Vector)dataIn;
			}
		} else {
			dataVec = new Vector();
		}

		// Reset missing values and assign data arrays to the created vectors.
		this.nmiss 			= numMissing;
		this.data 			= dataVec;
		this.freqDataTmp 	= freqVec;
		this.errDataTmp		= errVec;
	}

    /**
     * Access the ChartDataRole object for this data variable.
     * 
     * @return the ChartDataRole object for this data variable.
     */
    public ISASChartDataRole GetVariableRoleObject() {
        return this.role;
    }

	/*
     * Set the data item's role
     */
	protected boolean SetVariableRoleObject(ISASChartDataRole nrole) {
		this.role = nrole;
		return true;
	}
	
	protected void SetSubsetVector(Vector subsetIn) {
		this.subset = subsetIn;
	}

	/**
	 * Sets vec[index], or appends when index is negative. Returns false for a null vector, a null
	 * value, or an index at or past the end. Longest length and extremes are updated for any
	 * vector passed in, including the frequency and error vectors, and they only ever widen.
	 */
	protected boolean SetNewValue ( Vector 	vec, int 	index, Object 	newValue ) {
		Object original;
		int idx;


		// Check the incoming vector and the new value.  If either one is null, then get out.
		if ( (vec == null) || (newValue == null) )
			return false;

		// If they are setting numeric values, then ensure all the values are doubles.  For
		// example, this allows 0 to be put in without 0.0.
		if ((newValue instanceof Integer) && objClass.equals(Double.class))
		{
			Integer  intVal;
			
			intVal = (Integer) newValue;
			newValue = new Double( intVal.doubleValue() );
		}

		// If no index is specified (negative), then increase the size of the vector and use the
		// added slot as the index for setting the new data value.  Otherwise we will
		// check the index to be sure it is valid.
		if (index < 0) {
			// The appended placeholder is null, so the replaced original counts as not missing.
			vec.addElement( null );
			idx = vec.size() -1;
		} else if (index >= vec.size()) {
			return false;
		} else {
			idx = index;
		}

		// Save the current value and set the data to the new value.
		original = vec.elementAt(idx);
		boolean originalwasmissing = (original instanceof MissingValues);

		vec.setElementAt( newValue, idx );

		boolean nowismissing = (newValue instanceof MissingValues);

		// This is an identity check, because only the data vector feeds nmiss.
		if (vec == data) 
		{
			// if this data variable data is being used, then update missing values.
			if (!originalwasmissing && nowismissing) {
				nmiss++;
			} else if (originalwasmissing && !nowismissing) {
				nmiss--;
			}
		}

		// Adjust the longest string and the minimum and maximum values.
		if ( (newValue instanceof String) && 
			( (longestValue < 0) || (longestValue < ((String)newValue).length()) ) ) 
			longestValue = ((String)newValue).length();

		if (!nowismissing) 
		{
			// The first non-missing value sets both extremes whatever its class. After that, a
			// value of a different class than the current extreme is ignored.
			if (minimum == null) 
			{
				minimum = newValue;
			} else if (newValue instanceof Double) 
			{
				if ((minimum instanceof Double) 
						&& ((Double)newValue).doubleValue() < ((Double)minimum).doubleValue() ) 
					minimum = newValue;
			} else if ((newValue instanceof String) 
						&& (minimum instanceof String)
						&& ((String)newValue).compareTo((String)minimum) < 0 )
				minimum = newValue;

			if (maximum == null) 
			{
				maximum = newValue;
			} else if (newValue instanceof Double ) 
			{
				if ((maximum instanceof Double) 
						&& ((Double)newValue).doubleValue() > ((Double)maximum).doubleValue() ) 
					maximum = newValue;
			} else if ((newValue instanceof String) 
							&& (maximum instanceof String)
							&& ((String)newValue).compareTo((String)maximum) > 0 )
				maximum = newValue;
		}

		return true;
	}

    /**
     * The type name matches case-insensitively. An unknown name returns null.
     */
    protected Vector GetDataVector( String type ) 
    {
    	Vector v = null;
    	if ( type == null ) return null;
    	if ( type.equalsIgnoreCase("Frequency"))
    	{
    		v = freqDataTmp;
    	}
    	else if ( type.equalsIgnoreCase("Error"))
    	{
    		v = errDataTmp;
    	}
    	else if ( type.equalsIgnoreCase("Data"))
    	{
    		v = data;
    	}
    	return v;
    }
    
    protected void SetDataVector( String type, Vector v ) 
    {
    	if ( type == null ) return;
    	if ( type.equalsIgnoreCase("Frequency"))
    	{
    		freqDataTmp = v;
    	}
    	else if ( type.equalsIgnoreCase("Error"))
    	{
    		errDataTmp = v;
    	}
    	else if ( type.equalsIgnoreCase("Data"))
    	{
    		data = v;
    	}
    }    

	public String GetStatistic()
	{
		ISASChartDataRole cdr;
		String  r;
		// get the statistic from the ChartDataRole object
		cdr = this.GetVariableRoleObject();
		if (cdr == null) return null;
		r = cdr.GetStatistic();
		return r;
	}
	
	/**
	 * With a subset, this counts subset entries rather than rows in data.
	 */
	public int GetNumberValues() {
		if (data == null) return 0;
		if (subset != null) return subset.size();
		return data.size();
	}

	public int GetActualNumberValues() {
		if (data == null) return 0;
		return data.size();
	}
	
	public long GetNumberMissingValues() {
		return nmiss;
	}

	public Object GetSASFormatObject() {
		if (fmtObj == null) return null;
		return fmtObj.GetSASFormatObject();
	}

	public String GetFormattedValue(Object value) {

		String result = null;

		if (value == null) return null;

		if (fmtObj != null) {
			result = fmtObj.GetFormattedValue(value);
		} else {
			result = value.toString();
		}

		return new String(result);	

	}

	public Object GetMaximumValue() {
		return maximum;
	}

	public Object GetMinimumValue() {
		return minimum;
	}

	public int GetLongestValue() {
		return longestValue;
	}

	/**
	 * For example, name Height with role X gives "Height ( X )". Without a role, only the name is
	 * returned.
	 */
	public String GetExtendedName() {

		String name;
		String role;
		ISASChartDataRole cdr;

		name = this.GetName();
		role = null;
		cdr = this.GetVariableRoleObject();
		if (cdr != null) role = cdr.GetRole();
		if (role == null)
			return name;
		else 
			return ( name + " ( " + role + " )" );
	}


	/**
	 * Formatting uses the object class chosen in the constructor. Unless the FormatObject
	 * constructor throws, this always returns true.
	 */
	public boolean SetFormat(String fmtName) {
		FormatObject fo = new FormatObject(locale, owner, fmtName, objClass);
		if (fo != null) {
			fmtObj = fo;
			formatSpecified = true;
			return true;
		} else 
			return false;
	}

	public String GetName() {
		String name = this.name;

		if (name == null) return null;
		return new String(name);
	}

	/**
	 * The role description comes first, then this variable's own description, then its name. The
	 * role must be a ChartDataRole for the cast.
	 */
	public String GetDescription() {
		String desc = null;
		ChartDataRole cdr;

		cdr = (ChartDataRole)this.GetVariableRoleObject();
		if (cdr == null || ((desc = cdr.GetDescription()) == null)) {

			if (description == null) {
				desc = name;
			} else {
				desc = description;
			}
		}

		if (desc == null) return null;

		return new String(desc);
	}

	/**
	 * A null argument copies the name in as the description.
	 */
	public void SetDescription(String newDesc) {
		if (newDesc == null) {
			description = new String(name);
		} else {
			description = new String(newDesc);
		}
	}

	public int GetRangeMaximum() { return -1; }

	public int GetRangeMinimum() { return -1; }

	public int GetRangeSize() { return 0; }

	public int GetSizeUsed() {
		if (data == null) return 0;
		if (subset != null) return subset.size();
		return data.size();
	}

	public String GetType() {
		String result = null;

		switch (type) {

		case -1:
		case isString:
		case 4:
			result = new String ( "NoType" );
			break;

		case isVector:
			result = new String ( "Blob" );
			break;

		case isdouble:
			result = new String ( "Numeric" );
			break;

		case isDouble:
			result = new String ( "Text" );
			break;

		default:
			break;
		}

		return result;
	}

	/**
	 * With a subset, index picks a subset entry whose Integer is the row in data. An out-of-range
	 * index or row returns null rather than throwing.
	 */
	public Object GetValue(int index) {
		int			irow;
		Integer		intobj;
		Object 	  	result;

		result = null;

		if (subset != null) {
			if (index < 0 || index >= subset.size())
				return null;

			if ((intobj =(Integer) subset.elementAt(index)) == null)
				return null;

			irow = intobj.intValue();
		} else {
			irow = index;
		}

		if (data == null || irow < 0 || irow >= data.size())
		{
			return null;

		}
		result = data.elementAt(irow);

		return result;	
	}

    /**
     * Append a missing value to the vector (data only).  Used by ODS parser to add 
     * tabular data to the data set.
     * 
     * @param missChar the missing character (._A-Z or blank)
     */
	public boolean AppendMissing ( String missChar ) {
		// Accepts ".", a capital letter, "_" or " ", or a dot followed by one of them. For example
		// ".B" maps to B and ".." to Dot. Null or empty means Dot. Only the first character of
		// longer strings counts, and anything else returns false without appending.
		char firstCharacter = '.';
		MissingValues missing = null;

		if ((missChar != null) && (missChar.length() > 0)) {
			firstCharacter = missChar.charAt(0);
			if ((firstCharacter == '.') && (missChar.length() == 2)) {
				firstCharacter = missChar.charAt(1);
			}
		}

		switch (firstCharacter) {		
			case '.': missing = MissingValues.Dot; break;
			case 'A': missing = MissingValues.A;   break;
			case 'B': missing = MissingValues.B;   break;
			case 'C': missing = MissingValues.C;   break;
			case 'D': missing = MissingValues.D;   break;
			case 'E': missing = MissingValues.E;   break;
			case 'F': missing = MissingValues.F;   break;
			case 'G': missing = MissingValues.G;   break;
			case 'H': missing = MissingValues.H;   break;
			case 'I': missing = MissingValues.I;   break;
			case 'J': missing = MissingValues.J;   break;
			case 'K': missing = MissingValues.K;   break;
			case 'L': missing = MissingValues.L;   break;
			case 'M': missing = MissingValues.M;   break;
			case 'N': missing = MissingValues.N;   break;
			case 'O': missing = MissingValues.O;   break;
			case 'P': missing = MissingValues.P;   break;
			case 'Q': missing = MissingValues.Q;   break;
			case 'R': missing = MissingValues.R;   break;
			case 'S': missing = MissingValues.S;   break;
			case 'T': missing = MissingValues.T;   break;
			case 'U': missing = MissingValues.U;   break;
			case 'V': missing = MissingValues.V;   break;
			case 'W': missing = MissingValues.W;   break;
			case 'X': missing = MissingValues.X;   break;
			case 'Y': missing = MissingValues.Y;   break;
			case 'Z': missing = MissingValues.Z;   break;
			case '_': missing = MissingValues.__;   break;
			case ' ': missing = MissingValues._BLANK_;   break;
			default: 
				return false;
		}

		return SetNewValue ( data, -1, missing );
	}

	public boolean AppendFrequency(double freq) {
		return SetNewValue ( freqDataTmp, -1, new Double(freq) );
	}

	public boolean AppendError(double err) {
		return SetNewValue ( errDataTmp, -1, new Double(err) );
	}

	// This function always returns FALSE.
	public boolean SetIndexRange(int begin, int end) { return false; }

	public boolean Append ( Object value ) {
		return SetNewValue ( data, -1, value );
	}

	/**
	 * When first is true, value starts a new element; otherwise it is appended to the last
	 * element, which must be a String. This skips SetNewValue, so nmiss, the extremes and the
	 * longest length stay unchanged.
	 */
	public boolean AppendBlob ( String value, boolean first ) {
		Object original;
		String byteStr;
		int idx;

		// Check the data and value to be sure they aren't null.
		if ((data==null) || (value==null)) 
			return false;

		if (first) {
			data.addElement( value );
		} else {
			// Continue the last blob value.
			idx = data.size()-1;

			original = data.elementAt(idx);
			if (original == null) 
				return false;

			if (!(original instanceof String))
				return false;

			byteStr = (String)original;

			StringBuffer buf = new StringBuffer(byteStr.length()+value.length());
			buf.append(byteStr).append(value);
			data.setElementAt(buf.toString(), idx);
		}

		return true;
	}

	public boolean AppendEmpty() {
		return SetNewValue ( data, -1, MissingValues._BLANK_ );
	}

	public boolean SetValue ( int index, Object value ) {
		return SetNewValue ( data, index, value );
	}

	/**
	 * Vectors are emptied in place, so a Vector handed to UpdateData empties too. longestValue
	 * keeps its old value.
	 */
	public boolean RemoveAll() {
		maximum = null;
		minimum = null;
		nmiss = 0;

	    if (data       != null) data.removeAllElements();
	    if (freqDataTmp   != null) freqDataTmp.removeAllElements();
	    if (errDataTmp != null) errDataTmp.removeAllElements();
	    if (subset     != null) subset.removeAllElements();
	    return true;
	}

	/**
	 * A null class or String.class asks for the format name. SASFormat.class returns the format
	 * object itself. Any other class returns null.
	 */
	public Object GetVariableFormat ( Class type ) {
		if (fmtObj == null) return null;
		if ( type == null || type == String.class ) {
			return fmtObj.GetFormatName();
		} else if ( type == SASFormat.class ) {
			return fmtObj;
		}
		return null;
	}

	public Class GetVariableObjectClass() { return objClass; }

	public boolean FormatSpecified() { return formatSpecified; }

}
