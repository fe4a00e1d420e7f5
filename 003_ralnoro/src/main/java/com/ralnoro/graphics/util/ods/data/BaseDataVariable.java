package com.ralnoro.graphics.util.ods.data;

import com.ralnoro.MissingValues;
import com.ralnoro.text.SASCharacterFormat;
import com.ralnoro.text.SASFormat;

import java.util.Locale;
import java.util.Vector;

/**
* Base class for holding all variable data so that it can be used by any of the mechanisms available to transfer the data to a Java applet.
* This base class deals mostly with data encapsulation and data management methods.  It does some simple data analysis - min, max, value
* counts - but does not do tests of homogeneity, nor does it perform any other statistical tests.
* @see DataVariableInterface
*/
public class BaseDataVariable implements DataVariableInterface
{

	/**
	 * Type tags for the input kinds UpdateData accepts. They are final fields with constant
	 * initializers, so the switch in UpdateData can use them as case labels; they must keep both
	 * properties.
	 */
	private final int	isVector	= 0;

	private final int	isdouble	= 1;

	private final int	isDouble	= 2;

	private final int	isString	= 3;

	/**
	* Minimum variable value.
	*/
	protected Object	min;

	/**
	* Maximum variable value.
	*/
	protected Object	max;

	/**
	* Vector of all the values (plus attributes) that have been appended to the atomic data type object.  Of course this is only
	* applicable to vector objects.
	*/
	protected Vector	values;

	/**
	* Locale of interest; used for formatting
	*/
	protected Locale	locale;	// requested locale

	/**
	* Best SASFormat to use if we don't have a user specified format.
	*
	* @see SASFormat
	*/
	protected SASFormat	bestFmt	= null;	// cache "best" fmt

	/*
	-----------------------------------------------------------------------
	Constructors
	-----------------------------------------------------------------------
	*/

	/**
	* Default (locale) constructor for class BaseDataVariable.  If a null locale is passed, the default locale will be used to
	* determine data display formatting.
	* @param localeIn
	*            Locale to use for formatting data display.
	* @param typeIn
	*            Variable object type.
	* @param nameIn
	*            Variable name.
	* @param descIn
	*            Variable description.
	* @param dataIn
	*            Input data to use to create the variable.  String arrays, double arrays, Double arrays and vectors of atomic objects
	*            are all valid inputs.
	* @see Locale
	* @see SASFormat
	*/
	public BaseDataVariable(Locale localeIn, Class typeIn, String nameIn, String descIn, Object dataIn)
	{
		// Set the locale before the BEST format lookup below, because that lookup and SetFormat
		// both read this field.
		locale = localeIn;	// keep a copy in case the caller can deal with the object type

		synchronized (this)
		{
			if (bestFmt == null)
			{
				// A null locale falls back to the default-locale BEST format.
				if (locale == null)
					bestFmt = SASFormat.getInstance("BEST");
				else
					bestFmt = SASFormat.getInstance("BEST", locale);
			}
		}

		// The vector must be stored in values before UpdateData runs, because UpdateData copies
		// the class, name and description from values into its replacement vector.
		if ((values = CreateVariableVector(typeIn, nameIn, descIn)) != null)
			if (dataIn != null)
				UpdateData(dataIn);
	}

	/**
	* Constructs a BaseDataVariable object of the specified type, name and description.
	* @param localeIn
	*            Locale to use for formatting data display.  Null will just use the default locale.
	* @param typeIn
	*            Type of variable.
	* @param nameIn
	*            Name of the variable.
	* @param descIn
	*            Description of the variable type.  This is used to associate a full text explanation of the variable type.
	* @see Locale
	* @see SASFormat
	*/
	public BaseDataVariable(Locale localeIn, Class typeIn, String nameIn, String descIn)
	{
		this(localeIn, typeIn, nameIn, descIn, (Object) null);
	}

	/**
	* Constructs a BaseDataVariable object of the specified type and name; the name is also used as the description.
	* @param localeIn
	*            Locale to use for formatting data display.  Null will just use the default locale.
	* @param typeIn
	*            Type of variable.
	* @param nameIn
	*            Name of the variable.
	* @see Locale
	* @see SASFormat
	*/
	public BaseDataVariable(Locale localeIn, Class typeIn, String nameIn)
	{
		this(localeIn, typeIn, nameIn, nameIn, (Object) null);
	}

	/**
	* Constructs a BaseDataVariable object with no type and the specified name, which is also used as the description.
	* @param localeIn
	*            Locale to use for formatting data display.  Null will just use the default locale.
	* @param nameIn
	*            Name of the variable.
	* @see Locale
	* @see SASFormat
	*/
	public BaseDataVariable(Locale localeIn, String nameIn)
	{
		this(localeIn, null, nameIn, nameIn, (Object) null);
	}

	/**
	* Constructs a BaseDataVariable object with no type, name or description.  These
	* may be set through other methods in this object.
	* @param localeIn
	*            Locale to use for formatting data display.  Null will just use the default locale.
	* @see Locale
	* @see SASFormat
	*/
	public BaseDataVariable(Locale localeIn)
	{
		this(localeIn, null, null, null, (Object) null);
	}

	/**
	* Constructs a BaseDataVariable object using the default locale and no type, name or description.  These
	* may be set through other methods in this object.
	*/
	public BaseDataVariable()
	{
		this(null, null, null, null, (Object) null);
	}

	/*
		-----------------------------------------------------------------------
		Data Management Methods
		-----------------------------------------------------------------------
	*/

	/**
	* Creates an uninitialized variable vector.  The variable class data is used to set up the object repository attached to a
	* variable vector.  All vectors should start with this object.
	* @param typeIn
	*            Type of variable.
	* @param nameIn
	*            Name of the variable.
	* @param descIn
	*            Description of the variable.
	* @see VariableAttributes
	* @return	A shallow reference to the vector.  If null is not returned the vector is ready for data.
	*/
	protected Vector CreateVariableVector(Class typeIn, String nameIn, String descIn)
	{
		// Every variable vector keeps its VariableAttributes at element 0 and its data from
		// element 1 on. All index arithmetic in this class (+1 on access, size - 1 for the count)
		// depends on that layout.
		Vector			v  = null;
		VariableAttributes va = null;

		if ((va = new VariableAttributes(typeIn, nameIn, descIn)) == null)
			return null;

		if ((v = new Vector()) == null)
			return null;

		v.addElement(va);

		return v;
	}

	/**
	* Checks an object to see if any one of a variety of Java/SAS objects represent a missing value.  The null object can optionally be accepted as a null value.
	* For all the value of a "Double" object, the IEEE NaN (not-a-number) is treated as a missing value.
	* @param o
	*            The object to check
	* @param countNullAsMissing
	*            When true the null pointer is interpreted as a missing value.
	* @see MissingValues
	* @return	Returns true if the input object is one of the missing value specifications.
	*/
	protected boolean isMissingValue(Object o, boolean countNullAsMissing)
	{
		// Null counts as missing only when the caller asks for it. SetValue and DeleteValue pass
		// false, so an empty old slot does not change the missing count.
		if (o == null)
			return countNullAsMissing;

		//
		// MissingValues objects are missing
		// For a "Double" the NaN is accepted as missing
		//
		if (o instanceof MissingValues)
			return true;

		// Only a Double NaN counts as missing. A NaN carried by any other numeric wrapper is not
		// treated as missing.
		if((o instanceof Double) && (((Double)o).isNaN()))
			return true;

		return false;
	}

	/**
	* Gets the attributes vector entry.  This is the first entry in any hierarchy starting at a variable vector.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @return	Returns the attributes object.  If null is returned unrecoverable objects are present so no method should
	*			attempt to continue.
	*/
	protected VariableAttributes GetAttributes(Vector vec)
	{
		Object o = null;
		VariableAttributes va;	// return object

		va = null;

		// Returns null for a null or empty vector, or when element 0 is not a VariableAttributes.
		// Every accessor below then reports failure, null or zero.
		if (vec != null)
			if (vec.size() > 0)
				o = vec.elementAt(0);

		if (o != null)
			if (o instanceof VariableAttributes)
				va = (VariableAttributes) o;

		return va;
	}

	/**
	* Gets a variable type.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @return	Returns the class of the variable's objects.  If null is returned the type is unknown or the vector
	*           has no attributes.
	*/
	protected Class GetObjectClass(Vector vec)
	{
		VariableAttributes va;

		if ((va = GetAttributes(vec)) == null)
			return null;

		return va.objClass;
	}

	/**
	* Sets an object type that originated from a vector.  Once an object type has been set, ONLY objects of that
	* class can be appended.  Passing the null pointer leaves the type unchanged and returns false.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @param objIn
	*            Input object to be used as the sample object.  Double is used if the object is of a
	*            MissingValues subclass.
	* @see MissingValues
	* @see VariableAttributes
	* @return	When true the object type was set or reset successfully.
	*/
	protected boolean SetObjectClass(Vector vec, Object objIn)
	{
		VariableAttributes va;

		if ((va = GetAttributes(vec)) == null)
			return false;

		if (objIn == null)
			return false;

		// A MissingValues sample cannot show the real column type, so Double is recorded.
		if (objIn instanceof MissingValues)
			va.objClass = Double.class;	// missing means don't know column type yet
		else
			va.objClass = objIn.getClass();

		return true;
	}

	/**
	* Gets a variable name.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @return	Returns the name of the variable.  If null is returned unrecoverable objects are present so no method should
	*			attempt to continue.
	* @see VariableAttributes
	*/
	protected String GetName(Vector vec)
	{
		VariableAttributes va;

		if ((va = GetAttributes(vec)) == null)
			return null;

		return va.name;
	}

	/**
	* Sets a variable name.  If you want to save a "thousand words" record it in the description.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @param newName
	*            New variable name with calling responsibility for format and uniqueness.
	* @see VariableAttributes
	*/
	protected boolean SetName(Vector vec, String newName)
	{
		VariableAttributes va;

		if ((va = GetAttributes(vec)) == null)
			return false;

		va.name = newName;

		return true;
	}

	/**
	* Gets a long description.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @return	Returns the description of the variable.  If null is returned unrecoverable objects are present
	* so no method should attempt to continue.
	* @see VariableAttributes
	*/
	protected String GetDescription(Vector vec)
	{
		VariableAttributes va;

		if ((va = GetAttributes(vec)) == null)
			return null;

		return va.description;
	}

	/**
	* Sets a long description.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @param newDesc
	*            New description of the variable.
	* @see VariableAttributes
	*/
	protected boolean SetDescription(Vector vec, String newDesc)
	{
		VariableAttributes va;

		if ((va = GetAttributes(vec)) == null)
			return false;

		va.description = newDesc;

		return true;
	}

	/**
	* Gets the number of values that are missing.  This consists of MissingValues objects and
	* the "NaN" double value.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @return	Returns the number of missing values recorded in the variable attributes.
	*/
	protected int GetNumberMissing(Vector vec)
	{
		VariableAttributes va;

		if ((va = GetAttributes(vec)) == null)
			return 0;

		return va.nmiss;
	}

	/**
	* Sets a number missing value.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @param n
	*            New number of missing values.
	*/
	protected boolean SetNumberMissing(Vector vec, int n)
	{
		VariableAttributes va;

		if ((va = GetAttributes(vec)) == null)
			return false;

		if (n >= 0)
			va.nmiss = n;
		else
			return false;

		return true;
	}

	/**
	* Gets the number of values collected in this variable vector.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @return	Returns the number of data values collected in the variable vector.
	*/
	protected int GetNumberValues(Vector vec)
	{
		// A vector holding only the attributes has zero values. For example, size 4 means 3
		// values.
		if (vec != null)
			if (vec.size() >= 2)
				return vec.size() - 1;

		return 0;
	}

	/**
	* Gets a value.  There's a subtle difference between the way auxiliary information is maintained in the
	* different superclasses.  The old classes all allowed the first entry to be read and written to.  We don't
	* allow that here and only allow the index into the values themselves.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @param idx
	*            Index to the desired value entry defined to start with 0.
	* @return	Returns the value at the indexed entry of the data vector.  If null is returned the entry
	*			was out of range.
	* @see MissingValues
	*/
	protected Object GetValue(Vector vec, int idx)
	{
		// Valid idx runs from 0 to size - 2. For example, with size 4, idx 0..2 map to elements
		// 1..3 and idx 3 returns null.
		if (vec != null)
			if ((idx >= 0) && (idx < vec.size() - 1))
				return vec.elementAt(idx + 1);	// +1 because we have to skip over the class attibutes

		return null;
	}

	/**
	* Sets a value.  Once an object type has been set, ONLY objects of that
	* class can be appended.  The double can be "NaN" (not-a-number) since we can now work with it.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @param idx
	*            Index to the desired value entry defined to start with 0.  A negative index appends the value.
	* @param newValue
	*            New input object to use as indexed value.  Null is not accepted and a "Double" object with the IEEE NaN is
	*            considered a missing value.  The type match must be exact after the atomic data type has been set;
	*            for a Double variable MissingValues objects are also accepted.
	* @see MissingValues
	* @return	'true' means the value was set or reset successfully.
	*/
	protected boolean SetValue(Vector vec, int idx, Object newValue)
	{
		boolean		oldIsMissing = false, newIsMissing = false;

		Object		oldValue = null;
		// Null when the vector has no attributes or no class yet. In that case the class is
		// inferred from newValue for the checks below.
		Class		objClass = GetObjectClass(vec);

		if (vec != null)
			if (newValue != null)
			{
				//
				// See if our data blob has already been assigned a type yet
				//
				if (objClass == null)
				{
					// A first value that is MissingValues makes the value checks treat the
					// variable as Double.
					if (newValue instanceof MissingValues)
						objClass = Double.class;	// missing means it can be anything so default to Double
					else
						objClass = newValue.getClass();
				}

				// A Double variable takes MissingValues objects or values whose class is exactly
				// Double, so an Integer or Float is rejected. Every other class must match
				// exactly, which also rejects subclasses and MissingValues.
				if (objClass == Double.class)
				{	// If the object is supposed to be a Double it should be accepted as a Double
					if (! (newValue instanceof MissingValues))
					{	// Make sure its not autoboxed wrong but don't test the numeric our because later
						// code will be looking for "NaN" (not-a-number) for the missing value

						if (newValue.getClass() != Double.class)
						{
							return false;
						}

					}
				}
				else if (newValue.getClass() != objClass) // Test for class match
					return false;

				// Missing means a MissingValues object or a Double NaN, the same rule as
				// isMissingValue.
				if (newValue instanceof MissingValues)	// Track the missing values if not collected yet
					newIsMissing = true;
				else if ((newValue instanceof Double) && ((Double) newValue).isNaN())
					newIsMissing = true;

				// When appending, oldValue stays null, and a null old value is never counted as
				// missing.
				if ((idx >= 0) && (idx < GetNumberValues(vec)))	// make sure the index is in range
					oldValue = GetValue(vec, idx);	// return the object that is about to get whacked

				oldIsMissing = isMissingValue(oldValue, false);	// a null value is not missing but empty

				// A negative index appends. An index equal to the current count is rejected, so
				// values can only grow through append.
				if (idx < 0)
				{	// This index is not specified, so append a new value
					vec.addElement(newValue);
				}
				else if (idx < GetNumberValues(vec))
				{
					vec.setElementAt(newValue, idx + 1);
				}
				else
					return false;	// We disallow adding values to the datatable this way

				if ((GetObjectClass(vec) == null) && !(newValue instanceof MissingValues))
					SetObjectClass(vec, newValue);	// the first known value sets the variable type

				//
				// Count missing values.  We don't try to check for the NaN if it is not a Double object
				//
				if (!oldIsMissing && newIsMissing)
					SetNumberMissing(vec, GetNumberMissing(vec) + 1);
				else if (oldIsMissing && !newIsMissing)
					SetNumberMissing(vec, GetNumberMissing(vec) - 1);

				// Missing values never reach min or max, so NaN is never compared below. Min and
				// max are only widened here and are not recomputed when a value is overwritten or
				// deleted.
				if (newIsMissing == false)
				{
					//
					// Now that we've got the object put away update minimum and maximum conditions if
					// the objects are something we can deal with
					//
					if (isMissingValue(min, true))
						min = newValue;
					else if (newValue instanceof Double)
					{
						// Unboxed numeric compare. Min is a Double at this point because the class
						// checks above forced every non-missing value in a Double variable to be a
						// Double.
						if ( (Double) newValue < (Double) min)
							min = newValue;
					}
					else if (newValue instanceof String)
					{
						// String.compareTo orders by UTF-16 code units, not by locale. For
						// example, "Zebra" sorts before "apple".
						if (((String) newValue).compareTo((String) min) < 0)
							min = newValue;
					}

					// NOW MAX
					if (isMissingValue(max, true))
						max = newValue;
					else if (newValue instanceof Double)
					{
						// For classes other than Double and String, the first non-missing value
						// stays as both min and max.
						if ( (Double) newValue > (Double) max)
							max = newValue;
					}
					else if (newValue instanceof String)
					{
						if (((String) newValue).compareTo((String) max) > 0)
							max = newValue;
					}

				}

			}
			else
				return false;
		else
			return false;

		return true;
	}

	/**
	* Deletes a value.  There's a subtle see also between the way auxiliary information is maintained in the
	* different superclasses.  The old classes all allowed the first entry to be read and written to.  We don't
	* allow that here and only allow the index into the values themselves.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @param idx
	*            Index to the desired value entry defined to start with 0.
	* @return	<i>true</i> was returned when the value was removed successfully.
	*/
	protected boolean DeleteValue(Vector vec, int idx)
	{
		boolean oldIsMissing = false;

		Object	oldValue  = null;

		if (vec != null)
			if ((idx >= 0) && (idx < GetNumberValues(vec)))
			{
				// Read the old value before removal so its missing state can still be counted.
				oldValue = GetValue(vec, idx);	// return the object that is about to get whacked
				oldIsMissing = isMissingValue(oldValue, false);	// a null value is not missing but empty
				// +1 skips the attributes element.
				vec.removeElementAt(idx + 1);

				//
				// Count missing values
				//
				if (oldIsMissing)
					SetNumberMissing(vec, GetNumberMissing(vec) - 1);
			}
			else
				return false;	// insure data is there for caller before returning something
		else
			return false;

		return true;
	}

	/**
	* Gets a variable display format.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @return	Returns the current display format name for the variable, or null if none is set.
	*/
	protected String GetFormat(Vector vec)
	{
		VariableAttributes va;

		// Null when there are no attributes or no explicit format. GetFormattedValue then falls
		// back to the BEST format.
		if ((va = GetAttributes(vec)) != null)
			if (va.format != null)
				return va.format.getName();

		return null;
	}

	/**
	* Sets the data display format for the variable.  The variable type must already be known; character formats
	* are only accepted for String variables and other formats only for non-String variables.
	* @param vec
	*            Input vector with a filled out first element; should exactly match the variable datatype while the associated
	*            repository stores similar objects.
	* @param name
	*            New format name.  Null clears the format.
	*/
	protected boolean SetFormat(Vector vec, String name)
	{
		SASFormat	fmt = null;
		VariableAttributes va;

		if ((va = GetAttributes(vec)) != null)
			if (va.objClass != null)
			{
				// A null name clears the format and always succeeds once the class is known.
				if (name == null)
				{	// If a format is not specified we will just use the default representation
					va.format = null;
					return true;
				}

				if (locale != null)
					fmt = SASFormat.getInstance(name, locale);
				else
					fmt = SASFormat.getInstance(name);

				if (fmt == null)
					return false;

				//
				// Make sure we insure appropriate type of format
				//
				if (((va.objClass == String.class) && !(fmt instanceof SASCharacterFormat)) ||
					((va.objClass != String.class) && (fmt instanceof SASCharacterFormat)))
					return false;

				va.format = fmt;
				return true;
			}

		return false;
	}

	/*
		-----------------------------------------------------------------------
		Interface methods
		-----------------------------------------------------------------------
	*/

	/**
	* Gets a variable name.
	* @return	Returns the name of the variable.  If null is returned unrecoverable objects are present so no method should
	*			attempt to continue.
	* @see VariableAttributes
	*/
	public String GetName()
	{
		return GetName(values);
	}

	/**
	* Sets a variable name.  If you want to save a "thousand words" record it in the description.
	* @param newName
	*            New variable name with calling responsibility for format and uniqueness.
	* @see VariableAttributes
	*/
	public boolean SetName(String newName)
	{
		return SetName(values, newName);
	}

	/**
	* Gets a long description.
	* @return	Returns the description of the variable.  If null is returned unrecoverable objects are present so no method should
	*			attempt to continue.
	* @see VariableAttributes
	*/
	public String GetDescription()
	{
		return GetDescription(values);
	}

	/**
	* Sets a long description.
	* @param newDesc
	*            New description of the variable.
	* @see VariableAttributes
	*/
	public boolean SetDescription(String newDesc)
	{
		return SetDescription(values, newDesc);
	}

	/**
	* Gets the number of values that are missing.  This consists of MissingValues objects and
	* the "NaN" double value.
	* @return	Returns the number of missing values recorded in the variable attributes.
	*/
	public int GetNumberMissing()
	{
		return GetNumberMissing(values);
	}

	/**
	* Gets the object type of the variable's values.
	* @see VariableAttributes
	* @return	The class of the variable's objects, or null if it is unknown.
	*/
	public Class GetObjectClass()
	{
		return GetObjectClass(values);
	}

	/**
	* Gets the number of values collected in this variable vector.
	* @return	Returns the number of data values collected in the variable vector.
	*/
	public int GetNumberValues()
	{
		return GetNumberValues(values);
	}

	/**
	* Gets a value.  There's a subtle difference between the way auxiliary information is maintained in the
	* different superclasses.  The old classes all allowed the first entry to be read and written to.  We don't
	* allow that here and only allow the index into the values themselves.
	* @param idx
	*            Index to the desired value entry defined to start with 0.
	* @return	Returns the value at the indexed entry of the data vector.  If null is returned the entry
	*			was out of range.
	* @see MissingValues
	*/
	public Object GetValue(int idx)
	{
		return GetValue(values, idx);
	}

	/**
	* Sets a value.  Once an object type has been set, ONLY objects of that
	* class can be appended.
	* @param idx
	*            Index to the desired value entry defined to start with 0.  A negative index appends the value.
	* @param newValue
	*            New input object to use as indexed value.
	* @see MissingValues
	*/
	public boolean SetValue(int idx, Object newValue)
	{
		return SetValue(values, idx, newValue);
	}

	/**
	* Gets minimum value.
	* @return	Returns the smallest non-missing value set in the variable vector, or null if there is none.
	*/
	public Object GetMinimumValue()
	{
		return min;
	}

	/**
	* Gets maximum value.
	* @return	Returns the largest non-missing value set in the variable vector, or null if there is none.
	*/
	public Object GetMaximumValue()
	{
		return max;
	}

	/**
	* Deletes a value.  There's a subtle see also between the way auxiliary information is maintained in the
	* different superclasses.  The old classes all allowed the first entry to be read and written to.  We don't
	* allow that here and only allow the index into the values themselves.
	* @param idx
	*            Index to the desired value entry defined to start with 0.
	* @return	A value of 'true' means the value was successfully removed from the collection in the variable vector.
	* @see MissingValues
	*/
	public boolean DeleteValue(int idx)
	{
		return DeleteValue(values, idx);
	}

	/**
	* Gets a variable display format name.
	* @return	Returns the current display format name.  The format name will be null when the
	*			value will default to whatever representation is available.
	*/
	public String GetFormat()
	{
		return GetFormat(values);
	}

	/**
	* Sets the data display format to be used for the overall vector.
	* @param name
	*            New format name to be used to format the data.  We pass in the name because the format can not always be
	*            determined until the full vector is filled.
	* @see SASFormat
	*/
	public boolean SetFormat(String name)
	{
		return SetFormat(values, name);
	}

	/**
	* Gets an object's display value that was previously specified with SetFormat().  The object passed
	* doesn't have to match what was appended but SHOULD HOPEFULLY look like it if its going to
	* be meaningful.  See SetFormat() as well.
	* @return	Returns a string representation of the object default or as specified by the object type
	*			and display format.  Nulls cause a null to be returned.
	* @see #SetFormat(String name)
	* @see SASFormat
	* @see MissingValues
	*/
	public String GetFormattedValue(Object rawValue)
	{
		String result = null;
		VariableAttributes va = GetAttributes(values);

		// A null raw value always formats to null, even when a format is set.
		if (rawValue == null)
			return null;

		// Without attributes there is no class or format to use, so toString is the only choice.
		if (va == null)
			result = rawValue.toString();
		else if (va.format == null)
		{
			// For a String variable the raw value is cast, so the caller must pass a String. Any
			// other object throws ClassCastException.
			if (va.objClass == String.class)
				result = (String) rawValue;
			else if (bestFmt != null)
				result = bestFmt.format(rawValue);
			else
				result = rawValue.toString();
		}
		else
			result = va.format.format(rawValue);

		return result;
	}

	/**
	* Need a method to allow users to update our primitive type instead of just appending more data.  This will
	* reinitialize all the caches and drop the current data.
	* @return 'true' will mean the data was replaced or there was nothing to replace
	*/
	public boolean UpdateData(Object dataIn)
	{
		boolean allTypesOK = true;
		Object	o  = null;
		Vector		d  = null;

		int			inType;

		int			count = 0;

		// A null input is accepted and produces an empty variable
		if (dataIn == null)
		{
			inType = isVector;
			count = 0;
		}
		else if (dataIn instanceof Vector)
		{
			inType = isVector;
			count = ((Vector) dataIn).size();
		}
		else if (dataIn instanceof double[])
		{
			inType = isdouble;
			count = ((double[]) dataIn).length;
		}
		else if (dataIn instanceof Double[])
		{
			inType = isDouble;
			count = ((Double[]) dataIn).length;
		}
		else if (dataIn instanceof String[])
		{
			inType = isString;
			count = ((String[]) dataIn).length;
		}
		else
			return false;	// class is not supported

		//
		// build the new values in a separate vector so the current data
		// is kept if the creation process can't be completed
		//
		if ((d = CreateVariableVector(GetObjectClass(), GetName(), GetDescription())) == null)
			return false;

		// Cleared because SetValue on the new vector updates these shared fields as it fills.
		// The current values are kept so they can be put back if the update is abandoned.
		Object oldMin = min, oldMax = max;
		max = null;
		min = null;

		for (int i = 0; i < count; i++)
		{
			switch (inType)
			{
				case isVector:
					o = ((Vector) dataIn).elementAt(i);
					break;
				case isdouble:
					// Each double is boxed so it passes the exact Double class check in SetValue.
					// A NaN element becomes a missing value.
					o = new Double(((double[]) dataIn)[i]);
					break;
				case isDouble:
					o = (((Double[]) dataIn)[i]);
					break;
				case isString:
					o = ((String[]) dataIn)[i];
					break;
			}

			// A null element aborts the whole update. Values is left as it was.
			if (o == null)
			{
				allTypesOK = false;
				break;
			}

			// -1 appends. Failure means the element's class does not match the variable's class.
			if (!SetValue(d, -1, o))
			{
				allTypesOK = false;
				break;
			}
		}	// out of raw data

		if (allTypesOK == true)
		{
			// The new vector is swapped in only after every element has been accepted.
			values = d;	// transfer the new stuff
		}
		else
		{
			min = oldMin;
			max = oldMax;
			return false;
		}

		return true;
	}

}	// end of base BaseDataVariable class
