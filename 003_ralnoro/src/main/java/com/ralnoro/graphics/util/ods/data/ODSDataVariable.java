/*
 * A column of values for ODS chart data. It extends BaseDataVariable with an ODS type name, a link
 * back to its chart role, and two side vectors of frequencies and error values. Values are added
 * through the inherited SetValue at index -1, including SAS missing-value markers chosen from a
 * short code. Frequencies and errors are appended separately and matched to values by position.
 * For non-string columns the overridden GetValue applies the chosen statistic, returning a
 * frequency or a value divided by its frequency instead of the stored value.
 */
package com.ralnoro.graphics.util.ods.data;

import com.ralnoro.MissingValues;

import java.util.Locale;
import java.util.Vector;

public class ODSDataVariable extends BaseDataVariable implements ISASDataVariable
{
	/**
	 * Lazily filled cache for the String Class, compared against the column's value class.
	 */
	static Class stringClass;

	// statistic constants
	protected final int NoneStatistic = 0;
	/**
	 * These statistic codes belong to this column only and differ in names and numbers from the
	 * statistic codes in ODSChartDataRole.
	 */
	protected final int MeanStatistic = 1;
	protected final int SumStatistic = 2;
	protected final int FreqStatistic = 3;

	// member variables
	protected int statistic;
	protected String ODSType;
	protected Object roleObj;
	/**
	 * freqData and errData are filled only by AppendFrequency and AppendError, separately from the
	 * values. Entry i pairs with value i only if the caller appends them in step.
	 */
	protected Vector freqData;
	protected Vector errData;

	// constructor
	public ODSDataVariable()
	{
		this(null, null, null, null, null);
	}
	public ODSDataVariable(Locale locale)
	{
		this(locale, null, null, null, null);
	}
	public ODSDataVariable(Locale locale, Class dataClass, String type)
	{
		// With this constructor the type also serves as the variable name.
		this(locale, dataClass, type, type, null);
	}
	public ODSDataVariable(Locale locale, Class dataClass, String type, String name, String label)
	{
		this(locale, dataClass, type, name, label, null);
	}
	public ODSDataVariable(Locale locale, Class dataClass, String type, String name, String label, Object input)
	{
		super(locale, dataClass, name, label, input);
		// Starts with no statistic, so GetValue returns stored values unchanged until SetStatistic
		// is called.
		this.statistic = this.NoneStatistic;
		this.ODSType = type;
		this.roleObj = null;
		this.freqData = new Vector();
		this.errData = new Vector();
	}
	public ODSDataVariable(Locale locale, String type)
	{
		// As with the three-argument constructor, the type also serves as the name, and no value
		// class is given.
		this(locale, null, type, type, null);
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#Append(Object)
	 */
	@Override
	public boolean Append(Object o)
	{
		return SetValue(-1, o);
	}

	/**
	 * Appends an empty (blank missing) value.
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#AppendEmpty()
	 */
	@Override
	public boolean AppendEmpty()
	{
		// Stores the blank missing marker rather than null.
		return SetValue(-1, MissingValues._BLANK_);
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#AppendBlob(String, boolean)
	 */
	@Override
	public boolean AppendBlob(String blob, boolean newEntry)
	{
		Object o = null;
		boolean flag = false;
		// With newEntry true the blob becomes a new value; otherwise it is joined onto the last
		// value, e.g. last value "ab" plus blob "cd" gives "abcd".
		if (newEntry)
		{
			flag = Append(blob);
		}
		else
		{
			int lastIndex = this.GetSizeUsed() - 1;
			// A null or non-String last value, such as a missing marker, stops the join and
			// returns false.
			if ((o = GetValue(lastIndex)) == null)
			{
				return flag;
			}
			if (!(o instanceof String))
			{
				return flag;
			}
			flag = SetValue(lastIndex, new StringBuffer((String) o).append(blob).toString());
		}
		return flag;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#AppendError(double)
	 */
	@Override
	public boolean AppendError(double value)
	{
		boolean flag = false;
		if (this.errData == null)
		{
			return flag;
		}
		this.errData.addElement(new Double(value));
		flag = true;
		return flag;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#AppendFrequency(double)
	 */
	@Override
	public boolean AppendFrequency(double value)
	{
		boolean flag = false;
		if (this.freqData == null)
		{
			return flag;
		}
		this.freqData.addElement(new Double(value));
		flag = true;
		return flag;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#AppendMissing(String)
	 */
	@Override
	public boolean AppendMissing(String type)
	{
		// Defaults to '.', so a null type appends the Dot missing value.
		int c = '.';
		MissingValues mv = null;
		boolean flag = false;
		if (type != null)
		{
			c = type.charAt(0);
			// A two-character code that starts with a dot uses its second character, so ".A" and
			// "A" both give MissingValues.A, while "." stays Dot. type must not be empty, since
			// charAt(0) is read first.
			if (c == '.' && type.length() == 2)
			{
				c = type.charAt(1);
			}
		}
		switch (c)
		{
		case ' ':
			mv = MissingValues._BLANK_;
			break;
		case '.':
			mv = MissingValues.Dot;
			break;
		case 'A':
			mv = MissingValues.A;
			break;
		case 'B':
			mv = MissingValues.B;
			break;
		case 'C':
			mv = MissingValues.C;
			break;
		case 'D':
			mv = MissingValues.D;
			break;
		case 'E':
			mv = MissingValues.E;
			break;
		case 'F':
			mv = MissingValues.F;
			break;
		case 'G':
			mv = MissingValues.G;
			break;
		case 'H':
			mv = MissingValues.H;
			break;
		case 'I':
			mv = MissingValues.I;
			break;
		case 'J':
			mv = MissingValues.J;
			break;
		case 'K':
			mv = MissingValues.K;
			break;
		case 'L':
			mv = MissingValues.L;
			break;
		case 'M':
			mv = MissingValues.M;
			break;
		case 'N':
			mv = MissingValues.N;
			break;
		case 'O':
			mv = MissingValues.O;
			break;
		case 'P':
			mv = MissingValues.P;
			break;
		case 'Q':
			mv = MissingValues.Q;
			break;
		case 'R':
			mv = MissingValues.R;
			break;
		case 'S':
			mv = MissingValues.S;
			break;
		case 'T':
			mv = MissingValues.T;
			break;
		case 'U':
			mv = MissingValues.U;
			break;
		case 'V':
			mv = MissingValues.V;
			break;
		case 'W':
			mv = MissingValues.W;
			break;
		case 'X':
			mv = MissingValues.X;
			break;
		case 'Y':
			mv = MissingValues.Y;
			break;
		case 'Z':
			mv = MissingValues.Z;
			break;
		case '_':
			mv = MissingValues.__;
			break;
		// Codes are case-sensitive: a lowercase letter or any other character appends nothing and
		// returns false.
		default:
			return flag;
		}
		flag = SetValue(-1, mv);
		return flag;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#GetError(int)
	 */
	@Override
	public double GetError(int index)
	{
		double theValue = Double.NaN;
		Object o = null;
		// An out-of-range index or a null entry gives NaN rather than an exception.
		if (this.errData == null || index < 0 || index >= this.errData.size())
		{
			return theValue;
		}
		if ((o = this.errData.elementAt(index)) != null)
		{
			theValue = ((Double)o).doubleValue();
		}
		return theValue;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#GetFormattedValue(int)
	 */
	@Override
	public String GetFormattedValue(int index)
	{
		return GetFormattedValue(GetValue(index));
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#GetFrequency(int)
	 */
	@Override
	public double GetFrequency(int index)
	{
		double theValue = Double.NaN;
		Object o = null;
		if (this.freqData == null || index < 0 || index >= this.freqData.size())
		{
			return theValue;
		}
		if ((o = this.freqData.elementAt(index)) != null)
		{
			theValue = ((Double)o).doubleValue();
		}
		return theValue;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#GetNumberOfMissing()
	 */
	@Override
	public int GetNumberOfMissing()
	{
		// Count of missing values as computed by the inherited GetNumberMissing.
		return GetNumberMissing();
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#GetRoleObject()
	 */
	@Override
	public Object GetRoleObject()
	{
		return this.roleObj;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#GetSizeUsed()
	 */
	@Override
	public int GetSizeUsed()
	{
		return GetNumberValues();
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#GetType()
	 */
	@Override
	public String GetType()
	{
		return this.ODSType;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.BaseDataVariable#GetValue(Vector, int)
	 */
	@Override
	protected Object GetValue(Vector sourceVector, int index)
	{
		Object o = null;
		Object theValue = null;
		Class objectClass = GetObjectClass(sourceVector);
		// Value i is read from slot i+1 of the source vector, so slot 0 holds no value. The bound
		// uses size()-1 for the same reason, e.g. a vector of size 4 holds values 0 to 2.
		if (sourceVector == null || index < 0 || index >= sourceVector.size() - 1)
		{
			return null;
		}
		if ((o = sourceVector.elementAt(index + 1)) == null)
		{
			return null;
		}
		// String columns, and columns whose class is unknown, skip statistics and return the
		// stored object.
		if (objectClass == null || objectClass == (stringClass != null ? stringClass : 
			(stringClass = classForName("java.lang.String"))))
		{
			theValue = o;
		}
		else
		{
			switch (this.statistic)
			{
			case FreqStatistic:
				if (this.freqData == null || index >= this.freqData.size())
				{
					// Frequency mode returns the frequency recorded at this position instead of
					// the value, or 0.0 when no frequency was appended for it.
					theValue = new Double(0);
				}
				else
				{
					theValue = this.freqData.elementAt(index);
				}
				break;
			case MeanStatistic:
				Object freqValue = null;
				// Mean divides the stored value by its frequency, e.g. value 12.0 with frequency
				// 4.0 reads as 3.0. A missing, zero or non-Double frequency, or a non-Double value
				// such as a missing marker, returns the value unchanged.
				if (this.freqData == null || index >= this.freqData.size())
				{
					theValue = o;
				}
				else if (((freqValue = this.freqData.elementAt(index)) != null) && (freqValue instanceof Double) && (o instanceof Double))
				{
					if (((Double)freqValue).doubleValue() == 0)
					{
						theValue = o;
					}
					else
					{
						theValue = new Double(((Double)o).doubleValue() / ((Double)freqValue).doubleValue());
					}
				}
				else
				{
					theValue = o;
				}
				break;
			default:
				// SumStatistic and NoneStatistic both return the stored value as is.
				theValue = o;
			}
		}
		return theValue;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#SetFormat(String)
	 */
	@Override
	public boolean SetFormat(String value)
	{
		return super.SetFormat(value);
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#SetRoleObject(Object)
	 */
	@Override
	public void SetRoleObject(Object o)
	{
		// Set by ODSGriddedChartData.SetRoleVariable; a non-null role object there keeps this
		// column from being bound to a second role.
		this.roleObj = o;
		return;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASDataVariable#SetStatistic(String)
	 */
	@Override
	public boolean SetStatistic(String value)
	{
		boolean flag = false;
		// Statistics apply only to non-string columns with a known class; for any other column the
		// call returns false and the statistic stays as it was.
		Class objectClass = GetObjectClass();
		if (objectClass == null || objectClass == (stringClass != null ? stringClass : 
			(stringClass = classForName("java.lang.String"))))
		{
			return flag;
		}
		// null or "None" resets to no statistic. Matching ignores case, and an unknown name
		// returns false without any change.
		if (value == null || value.equalsIgnoreCase("None"))
		{
			this.statistic = this.NoneStatistic;
		}
		else if (value.equalsIgnoreCase("Mean"))
		{
			this.statistic = this.MeanStatistic;
		}
		else if (value.equalsIgnoreCase("Sum"))
		{
			this.statistic = this.SumStatistic;
		}
		else if (value.equalsIgnoreCase("Frequency"))
		{
			this.statistic = this.FreqStatistic;
		}
		else
		{
			return flag;
		}
		flag = true;
		return flag;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.BaseDataVariable#SetValue(int, Object)
	 */
	@Override
	public boolean SetValue(int index, Object newValue)
	{
		return super.SetValue(index, newValue);
	}
	static Class classForName(String className)
	{
		Class cls;
		try
		{
			cls = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		return cls;
	}
}
