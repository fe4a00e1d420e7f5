package com.ralnoro.aml.service;

import com.ralnoro.aml.content.ParameterContent;
import com.ralnoro.aml.util.DateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * Methods for formatting output data,
 * and for some input data.
 * <br>
 * <br><b><font color="#990000">ISP:</font></b>
 * The provided interface is a single interface (getFormattedValue).
 * This interface is provided to all clients.
 */
public class ApplicationFormattingService extends BaseService {

	/**
	 * A Map of format values, based on the format code.
	 */
	private HashMap formats;

    /**
     * A class that knows how to format numbers
     * by adding the ',' character in appropriate places.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

     /**
     * A class that knows how to format numbers
     * by adding the ',' and '.' character in appropriate places.
     */
    private NumberFormat numberFormatWith2Digits = NumberFormat.getInstance();

     /**
     * A class that knows how to format numbers
     * by adding the ',' and '.' character in appropriate places.
     */
    private NumberFormat numberFormatWith3Digits = NumberFormat.getInstance();

	/**
	 * ApplicationFormattingService constructor.
	 */
    public ApplicationFormattingService()
	{
		super();

		// The plain formatter keeps the default fraction digits (at most three), while these two
		// always print exactly two and three. All three use the default locale's separators.
		numberFormatWith2Digits.setMaximumFractionDigits( 2 );
   	    numberFormatWith2Digits.setMinimumFractionDigits( 2 );
		numberFormatWith3Digits.setMaximumFractionDigits( 3 );
   	    numberFormatWith3Digits.setMinimumFractionDigits( 3 );
	}

	/**
	 * Init the service.
	 *
	 * @param parms - Properties
	 */
	public void init(Properties parms)
	throws ServiceException
	{
		// Two-level map: format code to a map of trimmed value to ParameterContent.
		formats = new HashMap();

		// Marked initialized before the query runs. A SQLException below resets it to false.
		setInitialized( true );

		// Get the formatting values from the database

        Connection conn = getConnection();
        PreparedStatement stmt =
        	prepareStatement(
        		conn,
        		getSQLProperty( "sasaml.lov.sql" ) );
		try
		{

			ResultSet rs = stmt.executeQuery();

			while ( rs.next() )
			{
				// code, value, label, order
				addFormat(rs.getString(1), rs.getString(2), rs.getString(3), rs.getInt(4));
			}

		}
		catch (SQLException e)
		{
			setInitialized( false );
			throw new ServiceException(
				"Error getting values for formatting", e);
		}
		finally
		{
			// The statement and connection are returned whether or not the query succeeded.
			returnStatement( stmt );
			returnConnection( conn );
		}

		// Reached only when every row was read without a SQLException.
		super.init(parms);
	}

	/**
	 * Add a format value.
	 * @param formatCode - String
	 * @param formatValue - String
	 * @param formatLabel - String
	 * @param order - int
	 */
	private void addFormat(
		String formatCode, String formatValue, String formatLabel, int order)
	{
		// A row with any null column is skipped, so it never appears in lookups or type lists.
		if ( formatCode == null ||
			 formatValue == null ||
			 formatLabel == null )
			return;

		// Values are stored trimmed, and lookups trim the incoming value to match. Codes are
		// trimmed here but not at lookup, so callers must pass codes without padding.
		formatCode = formatCode.trim();
		formatValue = formatValue.trim();
		formatLabel = formatLabel.trim();

		ParameterContent content = new ParameterContent(formatValue, formatLabel, order);

		HashMap typeMap = (HashMap)formats.get(formatCode);

		if ( typeMap == null )
		{
			typeMap = new HashMap();

			formats.put(formatCode, typeMap);
		}

		// When a code has the same value twice, the later row replaces the earlier one.
		typeMap.put(formatValue, content);

		return;
	}

	/**
	 * Get a formatted value.
	 * @param formatCode - String
	 * @param formatValue - String
	 * @return String
	 */
    public String getFormattedValue(String formatCode, String formatValue)
	{
		// The input comes back unchanged for a null or empty code, an unknown code, a null or
		// empty value, or a value not in the list. On those paths the untrimmed input is returned.
		if ( formatCode == null )
			return formatValue;

		if ( formatCode.length() == 0 )
			return formatValue;

		HashMap typeMap = (HashMap)formats.get(formatCode);

		if ( typeMap == null )
			return formatValue;
		else if ( formatValue == null ||
				  formatValue.length() == 0 )
			return formatValue;

		ParameterContent content =
			(ParameterContent)typeMap.get(formatValue.trim());

		// values not in the list are returned unchanged
		if ( content == null )
			return formatValue;

		String formatted = content.getValue();

		if ( formatted == null ||
			 formatted.length() == 0 )
		{
			// An entry with an empty stored value also falls back to the caller's input.
			formatted = formatValue;
		}

		return formatted;
	}

	/**
	 * Get a formatted value.
	 * @param formatCode - String
	 * @param formatValue - double
	 * @return String
	 */
    public String getFormattedValue(String formatCode, double formatValue)
	{
		String formatted = null;

		if ( formatCode == null ||
			 formatCode.length() == 0 )
		{
			// An empty code means grouped output. For example, 1234.5678 becomes "1,234.568" in a
			// locale that groups with ','.
			formatCode = ",";
		}

		// "$" prefixes two-digit output, so 1234.5 gives "$1,234.50". "currency" and "." give the
		// same digits without the sign. Any other code gives String.valueOf, e.g. "1234.5".
		if ( "$".equals(formatCode) )
			formatted = ("$" + numberFormatWith2Digits.format( formatValue ));
		else if ( "currency".equals(formatCode) )
			formatted = numberFormatWith2Digits.format(formatValue);
		else if ( ",".equals(formatCode) )
			formatted = numberFormat.format(formatValue);
		else if ( ".".equals(formatCode) )
			formatted = numberFormatWith2Digits.format(formatValue);
		else if ( ".".equals(formatCode) )
			formatted = numberFormatWith3Digits.format(formatValue);
		else
			formatted = String.valueOf(formatValue);

		return formatted;
	}

	/**
	 * Get a formatted value.
	 * @param formatCode - String
	 * @param formatValue - long
	 * @return String
	 */
    public String getFormattedValue(String formatCode, long formatValue)
	{
		return getFormattedValue(formatCode, formatValue, null);
	}

	/**
	 * Get a formatted value.
	 * @param formatCode - String
	 * @param formatValue - long
	 * @param locale - Locale
	 * @return String
	 */
    public String getFormattedValue(String formatCode, long formatValue, Locale locale)
	{
		String formatted = null;

		// With a locale the code is ignored and the locale's grouping is always used. Without one,
		// only "," or an empty code groups the digits.
		if ( locale == null )
		{
			if ( formatCode == null ||
			 	 formatCode.length() == 0 )
			{
				formatCode = ",";
			}

			if ( ",".equals(formatCode) )
				formatted = numberFormat.format(formatValue);
			else
				formatted = String.valueOf(formatValue);
		}
		else
		{
			NumberFormat numberFormat = NumberFormat.getInstance(locale);

			formatted = numberFormat.format(formatValue);
		}

		return formatted;
	}

	/**
	 * Get a formatted value.
	 * @param formatCode - String
	 * @param formatValue - int
	 * @return String
	 */
    public String getFormattedValue(String formatCode, int formatValue)
	{
		return getFormattedValue(formatCode, formatValue, null);
	}

	/**
	 * Get a formatted value.
	 * @param formatCode - String
	 * @param formatValue - int
	 * @param locale - Locale
	 * @return String
	 */
    public String getFormattedValue(String formatCode, int formatValue, Locale locale)
	{
		ResourceBundle rb = null;

		String dateTemplate = null;

		if ( locale != null )
		{
			// The bundle is loaded only when a locale is given. Only the "myy" branch reads it.
			rb = ResourceBundle.getBundle("ApplicationResources", locale);
		}

		String formatted = null;

		if ( formatCode == null ||
			 formatCode.length() == 0 )
		{
			formatCode = ",";
		}

		if ( "mdy".equals(formatCode) )
		{
			// The value is packed as yyyymmdd: the leading digits are the year, the next two the
			// month (made 0-based for Calendar), and the last two the day.
			int nYear = formatValue / 10000;
		    int nMonth = ( formatValue % 10000 )/100 - 1;  // 0 based
		    int nDay = formatValue % 100;

			SimpleDateFormat dateFormat = null;

		    Calendar calendar = null;
		    DateFormat df = null;

		    if(locale == null ) {
		    	calendar = Calendar.getInstance();
		    	// Style 2 is DateFormat.MEDIUM.
		    	df = DateFormat.getDateInstance(2);
		    } else {
		    	calendar = Calendar.getInstance(locale);
		    	df = DateFormat.getDateInstance(2, locale);
		    }

		    // Only the date fields are set, and the time of day left in the calendar is not
		    // displayed. The calendar is lenient, so an out-of-range month or day rolls into the
		    // next or previous period.
		    calendar.set(nYear, nMonth, nDay);

			formatted = df.format(calendar.getTime());
		}
		else if ( "myy".equals(formatCode) )
		{
			// This accepts both yyyymm and yyyymmdd. A value longer than six digits loses its day
			// digits first.
			if(formatValue > 999999) {
				formatValue = formatValue / 100;
			}

			int nYear = formatValue / 100;
		    int nMonth = ( formatValue % 100) - 1;  // 0 based

		    // Always the default-locale calendar with the day pinned to 1, even when a locale is
		    // passed.
		    Calendar calendar = Calendar.getInstance();
		    calendar.set(nYear, nMonth, 1);

			SimpleDateFormat dateFormat = null;

		    if ( locale == null ) {
		    	// Without a locale the output is an abbreviated month name followed directly by a
		    	// four-digit year. With a locale the pattern comes from the bundle, which is
		    	// non-null on that path.
		    	dateFormat =
		    	    new SimpleDateFormat( "MMMyyyy" );
    		} else {
    			dateTemplate = rb.getString("detail.account.date.pattern.txt");
				dateFormat = new SimpleDateFormat( dateTemplate, locale );
    		}

		    formatted = dateFormat.format(calendar.getTime());
		}
		else if ( "hms".equals(formatCode) ||
				  "tim".equals(formatCode) )
		{
			DateFormat df = null;
		    Calendar calendar = null;

    		if ( locale == null ) {
    			calendar = Calendar.getInstance();
    			df = "hms".equals(formatCode) ?
				    DateFormat.getTimeInstance( DateFormat.MEDIUM ) :
				    DateFormat.getTimeInstance( DateFormat.SHORT );
    		} else {
    			calendar = Calendar.getInstance(locale);
    			df = "hms".equals(formatCode) ?
				    DateFormat.getTimeInstance( DateFormat.MEDIUM, locale ) :
				    DateFormat.getTimeInstance( DateFormat.SHORT, locale );
    		}

		    // The value is seconds since midnight, and the lenient calendar carries overflow into
		    // minutes and hours: 3725 shows as 1:02:05. Only the time part is formatted. "hms"
		    // (MEDIUM) shows seconds and "tim" (SHORT) does not.
		    calendar.set( 0, 1, 1970, 0, 0, formatValue );

			formatted = df.format( calendar.getTime() );
		}
		else if ( ",".equals(formatCode) )
		{
			formatted = numberFormat.format(formatValue);
		}
		else if ( "0".equals(formatCode) )
		{
			// Plain digits without grouping. Used for percentages.
			formatted = String.valueOf(formatValue);
		}
		else
			formatted = String.valueOf(formatValue);

		return formatted;
	}

	/**
	 * Get a formatted value.
	 * @param formatCode - String
	 * @param formatValue - Date
	 * @return String
	 */
	public String getFormattedValue(String formatCode, Date formatValue)
	{
		String formatted = null;

		// Unlike the other overloads, a null date yields "" rather than null.
		if ( formatValue == null )
			return "";

		// "date" gives a compact yyyyMMdd string. Every other code falls back to Date.toString.
		if ( "date".equals(formatCode) )
		{
			SimpleDateFormat dateFormat =
			    new SimpleDateFormat( "yyyyMMdd" );

			formatted = dateFormat.format(formatValue);
		}
		else if ( ",".equals(formatCode) )
		{
			formatted = formatValue.toString();
		}
		else
			formatted = String.valueOf(formatValue);

		return formatted;
	}

	/**
	 * Get a list of values for a type.
	 */
	public ArrayList getTypeValues(String key)
	{
		// An empty list for a null, empty or unknown key. Otherwise the entries are sorted by
		// ParameterContent's own ordering.
		ArrayList list = new ArrayList();

		if ( key == null ||
			 key.length() == 0 )
			return list;

		HashMap typeMap = (HashMap)formats.get(key);

		if ( typeMap == null )
			return list;

		Object[] values = typeMap.keySet().toArray();

		for (int i = 0; i < values.length; ++i) {
			// entry is a ParameterContent instance.
			list.add( (ParameterContent)typeMap.get((String)values[i]) );
		}

		Collections.sort(list);

		return list;
	}

	/**
	 * Get the LOV map.
	 */
	public HashMap getLovMap()
	{
		// This is the live map, so changes made by a caller affect every later lookup.
		return this.formats;
	}

	/**
	 * This method figures out the best way to format
	 * an object, based on the dataFormatCode,
	 * and dataFormatModifierText passed in.
	 * @param  o Object
	 * @param  dataFormatCode String
	 * @param  dataFormatModifierText String
	 * @return String
	 * @throws ServiceException
	 */
	public String getFormattedValue(Object o, String dataFormatCode, String dataFormatModifierText)
	throws ServiceException
	{
		return getFormattedValue(o, dataFormatCode, dataFormatModifierText, null);
	}
	/**
	 * This method figures out the best way to format
	 * an object, based on the dataFormatCode,
	 * and dataFormatModifierText passed in.
	 * @param  o Object
	 * @param  dataFormatCode String
	 * @param  dataFormatModifierText String
	 * @param request HttpServletRequest
	 * @return String
	 * @throws ServiceException
	 */
	public String getFormattedValue(Object o, String dataFormatCode, String dataFormatModifierText, HttpServletRequest request)
	throws ServiceException
	{
		// A null, blank or empty value yields "". The locale comes only from the request and is
		// null without one.
		String outputText = "";

		Locale locale = null;
		if ( request != null ) {
			 locale = request.getLocale();
		}

		if ( isNotEmpty( o ) )
		{
			dataFormatCode = dataFormatCode.trim().toUpperCase();

			try
			{
				// Each branch finds the code inside a space-separated list to pick a group, then
				// compares the exact code to choose the format.
				if ( "STR".indexOf(dataFormatCode) >= 0 )
				{
					outputText = o.toString();
				}
				else if ( "DBL DOL CUR DB3".indexOf( dataFormatCode ) >= 0 )
				{
				    double d = getDouble( o );
				    // CUR needs modifier text: a null one raises an exception that the catch
				    // wraps. USD and CAD print with "$". Any other currency prints two decimals
				    // plus the code, so 1234.5 EUR gives "1,234.50 (EUR)".
				    if ( dataFormatCode.equals("DOL") ||
						 (dataFormatCode.equals("CUR") && dataFormatModifierText.equals("USD") ) )
						outputText = getFormattedValue(
							"$", d);
				    else if ( dataFormatCode.equals("CUR") && dataFormatModifierText.equals("CAD") )
						outputText = getFormattedValue(
							"$", d) + " (CAD)";
				    else if ( dataFormatCode.equals("CUR") )
						outputText = getFormattedValue(
							".", d) + " (" +
							dataFormatModifierText + ")";
				    else if ( dataFormatCode.equals("DB3") )
						outputText = numberFormatWith3Digits.format( d );
				    else if ( dataFormatCode.equals("DBL") )
						outputText = getFormattedValue(
							".", d);
				}
				else if ( "MDY MYY HMS TIM INT PCT DAT".indexOf( dataFormatCode ) >= 0 )
				{
					// In this group a String input is always read through the date conversion
					// before parsing, whatever the code. TIM is formatted without the locale.
					int tempValue = getInt( o, locale );

                    if ( dataFormatCode.equals("MDY") )
						outputText = getFormattedValue(
							"mdy", tempValue, locale);
				    else if ( dataFormatCode.equals("MYY") )
						outputText = getFormattedValue(
							"myy", tempValue, locale );
				    else if ( dataFormatCode.equals("HMS") )
						outputText = getFormattedValue(
							"hms", tempValue, locale );
				    else if ( dataFormatCode.equals("TIM") )
						outputText = getFormattedValue(
							"tim", tempValue);
				    else if ( dataFormatCode.equals("INT") )
						outputText = getFormattedValue(
							",", tempValue);
				    else if ( dataFormatCode.equals("PCT") )
						outputText = getFormattedValue(
							"0", tempValue) + "%";
					else {
						// else just get the date with the locale
						if ( dataFormatCode.equals("DAT") )
							outputText = getFormattedValue("mdy", tempValue, locale );
					}

				}
				else if ( "NUM LNG".indexOf( dataFormatCode ) >= 0 )
				{
				    // NUM still parses the value, so a non-numeric string throws even though the
				    // original text is what gets printed.
				    long l = getLong( o );
                    if ( dataFormatCode.equals("LNG") ) {
				    	outputText = getFormattedValue(
				    		",", l, locale);
                    } else {
				    	outputText = o.toString();
                    }
				}
				else if ( "FLT".indexOf( dataFormatCode ) >= 0 )
				{
					// Widened to double and printed with two decimals.
					float f = getFloat( o );
					if ( dataFormatCode.equals("FLT") )
						outputText = getFormattedValue(
							".", f);
				}
				else if ( "LOV".equals( dataFormatCode ) )
				{
					// The modifier text names the value list used for the lookup.
					outputText = getFormattedValue(
						dataFormatModifierText, o.toString());
				}
				else
					outputText = o.toString();
			}
			catch ( Exception e )
			{
				// Parse failures and null modifiers are all reported as ServiceException, carrying
				// the value, its type and the code.
				throw new ServiceException(
					"An exception occurred formatting " +
					getMsg(o, dataFormatCode, dataFormatModifierText) +
					e.getMessage(), e );
			}
		}
		return outputText;
	}

	private String getMsg(Object o, String code, String str)
	{
		// o is non-null here because this is only called after the emptiness check.
		String theMsg = "Value=\"" + o + "\" " +
			"ValueDataType=" + o.getClass() + " " +
			"FormatCode=" + code + " " +
			"FormatModifierText=" + str;

		if ( code.equals("DAT") )
			theMsg += " Invalid date format. ";

		return theMsg;
	}

	/**
	 * This method will get a DOUBLE datatype
	 * representation of java.lang "wrapper" objects
	 * @param  o Object
	 * @return double
	 * @throws ServiceException
	 */
	private double getDouble( Object o )
	throws ServiceException
	{
		double d = 0;

		// Only String and these four wrappers are accepted. Strings must parse with
		// Double.parseDouble, so "1,234" fails.
		if ( o instanceof String )
            d = Double.parseDouble( (String)o );
		else if ( o instanceof Double )
            d = ((Double)o).doubleValue();
		else if ( o instanceof Float )
            d = ((Float)o).doubleValue();
		else if ( o instanceof Long )
            d = ((Long)o).doubleValue();
		else if ( o instanceof Integer )
            d = ((Integer)o).doubleValue();
		else
            throw new ServiceException(
	            "Unsupported data type of value for formatting." );

		return d;
	}

	/**
	 * This method will get a INT datatype
	 * representation of java.lang "wrapper" objects
	 * @param  o Object
	 * @param  locale Locale
	 * @return int
	 * @throws ServiceException
	 */
	private int getInt( Object o, Locale locale )
	throws ServiceException
	{
		int i = 0;

		if ( o instanceof String  ) {
            i = Integer.parseInt( DateUtil.convertToSQLWhereDate((String)o, locale) );
		} else if ( o instanceof Double ) {
            // Fractions are truncated toward zero. A Long outside int range wraps, so 2147483648
            // becomes -2147483648.
            i = ((Double)o).intValue();
		} else if ( o instanceof Float ) {
            i = ((Float)o).intValue();
		} else if ( o instanceof Long ) {
            i = ((Long)o).intValue();
		} else if ( o instanceof Integer ) {
            i = ((Integer)o).intValue();
		} else {
            throw new ServiceException(
	            "Unsupported data type of value for formatting." );
		}

		return i;
	}

	/**
	 * This method will get a LONG datatype
	 * representation of java.lang "wrapper" objects
	 * @param  o Object
	 * @return long
	 * @throws ServiceException
	 */
	private long getLong( Object o )
	throws ServiceException
	{
		long l = 0;

		if ( o instanceof String )
            l = Long.parseLong( (String)o );
		else if ( o instanceof Double )
            l = ((Double)o).longValue();
		else if ( o instanceof Float )
            l = ((Float)o).longValue();
		else if ( o instanceof Long )
            l = ((Long)o).longValue();
		else if ( o instanceof Integer )
            l = ((Integer)o).longValue();
		else
            throw new ServiceException(
	            "Unsupported data type of value for formatting." );

		return l;
	}

	/**
	 * This method will get a FLOAT datatype
	 * representation of java.lang "wrapper" objects
	 * @param  o Object
	 * @return float
	 * @throws ServiceException
	 */
	private float getFloat( Object o )
	throws ServiceException
	{
		float f = 0;

		if ( o instanceof String )
            f = Float.parseFloat( (String)o );
		else if ( o instanceof Double )
            f = ((Double)o).floatValue();
		else if ( o instanceof Float )
            f = ((Float)o).floatValue();
		else if ( o instanceof Long )
            f = ((Long)o).floatValue();
		else if ( o instanceof Integer )
            f = ((Integer)o).floatValue();
		else
            throw new ServiceException(
	            "Unsupported data type of value for formatting." );

		return f;
	}

	/**
	 * Check for empty value.
	 * <ul>
	 * <li>If <code>o</code> is null
	 * <li>If <code>o</code> is a trim()'d string, and it's length is zero.
	 * <li>If <code>o</code> is a list or map, and its size is zero
	 * <li>If <code>o</code> is a collection, and the coll size is zero
	 * </ul>
	 * @return boolean
	 */
	public static boolean isEmpty(Object o)
	{
		// A whitespace-only string counts as empty. Any other object, including a Map that is not
		// a HashMap, never does.
		if ( o == null )
			return true;

		if ( o instanceof String )
		{
			if ( ((String)o).trim().length() == 0 )
				return true;
		}
		else if ( o instanceof ArrayList )
		{
			if ( ((ArrayList)o).size() == 0 )
				return true;
		}
		else if ( o instanceof HashMap )
		{
			if ( ((HashMap)o).size() == 0 )
				return true;
		}
		else if ( o instanceof Collection )
		{
			if ( ((Collection)o).size() == 0 )
				return true;
		}

		return false;
	}

	/**
	 * Check for non empty value.
	 * <ul>
	 * <li>If <code>o</code> is not null and...
	 * <li>If <code>o</code> is not a trim()'d string, or it's length is not zero and...
	 * <li>If <code>o</code> is not a list or map, or its size is not zero and...
	 * <li>If <code>o</code> is not a collection, or the coll size is not zero
	 * </ul>
	 * @return boolean
	 */
	public static boolean isNotEmpty(Object o)
	{
		return !isEmpty(o);
	}

	/**
	 * Get the base currency code for a given country
	 * @param  country
	 * @return currency code
	 */
	public String getBaseCurrencyCode(String country)
	{
		ArrayList list = new ArrayList();
		// The country must be a loaded code. Only the first key in HashMap order is returned,
		// which is well defined only when the list holds one value.
		HashMap typeMap = (HashMap)formats.get(country);
		Object[] values = typeMap.keySet().toArray();

		return (String)values[0];

	}
}
