package com.ralnoro.graphics.util.ods;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.text.SASFormat;

import java.applet.Applet;
import java.util.Locale;

/**
 * <code>FormatObject</code> is an object to delegate native Java formatting,
 * SAS formatting, and JS formatting to.  Whether or not the formatting is
 * defined by the user in the dataset description or not, delegating to this
 * more generic object allows the implementing classes to be less aware of
 * exactly what type of formatting is being used.
 * <p>
 */
public class FormatObject implements ISASFormatInterface
{
	/**
	 * When this is true, name holds the external function name and object stays null.
	 */
	protected boolean isUserFormat;
	protected Applet applet;
	protected String name;
	protected SASFormat object;
	protected Class objClass;
	protected JavaScriptObject javaObj;
	protected Locale locale;


	/*
	 * Get the name of the format/function to use to format these objects
	 */
	protected String GetUserFormatName(String inName)
	{
		String strg = inName.trim();
		boolean           doSearch = true;
		int               i = 0;
		int               firstidx = 0;

		// Trailing digits and dots (width and decimals) are stripped, along with a leading '$'.
		// For "$DOLLAR10.2" the loop stops at the final 'R'.
		if((strg != null) && (strg.length() > 0))
		{
			// Walk back over the trailing width/decimal part of the format name
			for (i = strg.length()-1; doSearch && i >= 0; )
			{
				switch (strg.charAt(i))
				{
				case '.':  case '0':   case '1':   case '2':   case '3':
				case '4':  case '5':   case '6':   case '7':   case '8':
				case '9':
					break;
				default:
					doSearch = false;
					break;
				}
				if (doSearch)
					i--;
			}

			// A name made only of digits and dots, such as "10.2", yields no function name.
			if(i < 0)
				return null;
			
			if(strg.charAt(0) == '$')
				firstidx  = 1;

			return MySubString.substring(strg, firstidx, i);
		}
		return null;


	}

	/*
	 * Call an external JavaScript format function through the script object
	 */
	protected String CallExternalFormatFunction(String formatName, Object value)
	{
		Object retValue = null;
		// The script function always receives the value and the applet as its two arguments.
		Object[] args = new Object[2];

		args[0] = value;
		args[1] = applet;

		if(( javaObj != null) && (formatName != null))
		{
			try
			{
				retValue  = javaObj.CallJavaScriptFunction(formatName, args);
			}
			catch(Exception e)
			{
				// Any failure in the script call is treated the same as no format.
				return null;
			}


			// Only a String or a null result is passed back; any other type gives null.
			if((retValue == null) || (retValue.getClass() == String.class))
			{
				return (String) retValue;

			}
		}
		return null;
	}


	/**
	 * Constructor for our formatting object.  Since we need to keep track
	 * of whether or not the format was defined by the user, there is a large
	 * constructor that accepts the format name from the dataset format.  However,
	 * since a number of classes make use of the format for the axis from the
	 * DefaultFormat, there is also a smaller one.
	 *
	 * @param localeIn - the locale associated with the plot
	 * @param applet - the applet this class is running within
	 * @param formatName - the name of the format defined by the user (if any)
	 * 					   set to null if there is no user-defined format
	 * @param objectClass - the type of object we need to format
	 */
	public FormatObject(Locale localeIn, Applet applet, String formatName, Class objectClass)
	{

		String strg = null;
		String newName = formatName;
		String extName = null;

		isUserFormat = false;
		this.applet = null;
		name = null;
		object = null;
		objClass = null;
		javaObj = null;

		this.locale = localeIn;

		if(newName != null)
		{
			if(this.locale != null)
			{
				// A known SASFormat takes priority, and then no script lookup is done.
				object = SASFormat.getInstance(newName, this.locale);
			}
			else
			{
				object = SASFormat.getInstance(newName);
			}
		}

		if(object != null)
		{
			name = new String(newName);
			isUserFormat = false;
			return;
		}

		// The applet and script object are kept only for an ISASScriptableApplet, so other applets
		// can never use external functions.
		if(applet instanceof ISASScriptableApplet)
		{
			this.applet = applet;
			javaObj = ((ISASScriptableApplet)applet).GetScriptObject();
		}

		/*
		 * Check to see if we've got a user-defined format of some variety
		 */
		if(objectClass == String.class)
		{
			objClass = String.class;
					
			if((newName != null) && ((extName = GetUserFormatName(newName)) != null))
			{
				// This probes the function with a sample string. A non-null result other than
				// "undefined" counts as proof that it exists.
				strg = CallExternalFormatFunction(extName, new String("XX"));
			}
			
			if( strg != null && !strg.equals("undefined"))
			{
				isUserFormat = true;
				this.name = new String(extName);
			}
			else
			{
				isUserFormat = false;
				this.name = null;
			}
		}
		else
		{
			// Every class other than String is treated as numeric and probed with 0.0.
			this.objClass = Double.class;
			
			if((newName != null) && ((extName = GetUserFormatName(newName)) != null))
			{
				strg = CallExternalFormatFunction(extName, new Double(0.0));
			}			

			if( strg != null && !strg.equals("undefined"))
			{
				this.name = new String(extName);
				isUserFormat = true;
			}
			else
			{
				if(this.locale != null)
				{
					// Numeric values fall back to the BEST format. String values without a user
					// format keep both name and object null.
					this.object = SASFormat.getInstance("BEST", this.locale);
				}
				else
				{
					this.object = SASFormat.getInstance("BEST");
				}
				this.name = new String("BEST");
				isUserFormat = false;
			}
		}
		
	}

	/**
	 * Constructor for our formatting object.
	 *
	 * @param localeIn - the locale associated with the plot
	 * @param applet - the applet this class is running within
	 */
	public FormatObject(Locale localeIn, Applet applet)
	{
		// With no format name, this always ends in the BEST format.
		this(localeIn, applet, null, Double.class);
	}

	/*
	 * Return the raw object (in case this is just a SASFormat object)
	 */
	public Object GetSASFormatObject()
	{
		return object;
	}

    /*
     * Part of the ISASFormatInterface
     */
    public String GetFormatName()
    {
    	if(this.name == null)
    	{
    		return null;
    	}

    	return new String(this.name);
    }

    /*
     * Part of the ISASFormatInterface
     */
    public String GetFormattedValue(Object rawValue)
    {
		String out = null;
		Class objClass = null;
		Object sendValue = null;

    	// Null formats as an empty string in both modes.
    	if(rawValue == null)
    	{
    		return new String("");
    	}

    	if(isUserFormat)
    	{
			if(rawValue instanceof MissingValues)
			{
			   // Missing values reach the script as " " for strings and NaN for numbers.
			   if(this.objClass == String.class)
			   {
			     sendValue = new String(" ");
			   }
			   else
			   {
			     sendValue = new Double(Double.NaN);
			   }
			}
			else
			{
				sendValue = rawValue;
			}

			// A null from the script becomes an empty string.
			if((out = CallExternalFormatFunction(this.name, sendValue)) == null)
			{
				return new String("");
			}


			return new String(out);

    	}
    	else
    	{

			objClass = rawValue.getClass();

			if(objClass == String.class)
			{
				if(rawValue instanceof MissingValues)
				{
					return new String(" ");
				}

				// A string is formatted only by a character format; otherwise it is returned as
				// given.
				if((object != null) && ((object.isCharacterFormat() == true)))
				{
					return new String(this.object.format((String)rawValue));
				}
				else
				{
					return new String((String)rawValue);
				}
			}

			if(object != null)
			{
				if(rawValue instanceof MissingValues)
				{
					// Numeric missing values print as ".".
					return new String(".");
	            }

				return new String(this.object.format(rawValue));

			}

			// A non-string value with no SASFormat formats as an empty string.
			return new String("");
    	}
    }
}
