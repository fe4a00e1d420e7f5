package com.ralnoro.util.transforms;

import com.ralnoro.collection.StringListInterface;
import com.ralnoro.util.Strings;
import com.ralnoro.util.Util;

import java.util.Enumeration;

/**
 *	Transform a StringListInterface object to a delimiter separated String
 **/
public class StringListInterfaceToStringTransform implements TransformInputOutputInterface
{
	static final long serialVersionUID = 2088989163438011867L;
	private char delimiter;
	private boolean alwaysQuote;
	public static final StringListInterfaceToStringTransform defaultInstance = new StringListInterfaceToStringTransform();

	static Class cachedInputClass,cachedOutputClass;

	protected static char defaultDelimiterChar()
	{
		return Util.getListDelimiterChar();
	}

	public StringListInterfaceToStringTransform()
	{
		this(defaultDelimiterChar(),true);
	}

	public StringListInterfaceToStringTransform(char delim,boolean quote)
	{
		delimiter = delim;
		alwaysQuote = quote;
	}

	public Object transform(Object obj)
	{
		// A null list becomes the bare text null.
		if(obj == null) return "null";
		StringBuffer stb = new StringBuffer(256);
		StringListInterface l = (StringListInterface)obj;
		// The flag puts the delimiter before every item except the first, so an empty list yields
		// an empty string.
		boolean needs_comma = false;
		String str;


		for(Enumeration e = l.getItems();e.hasMoreElements();)
		{
			// Items are cast to String, so a non-String item throws ClassCastException.
			str = (String)e.nextElement();
			if(needs_comma)
				stb.append(delimiter);
			needs_comma = true;

			if(str == null)
			{
				stb.append("null");
			}
			else if("null".equals(str))
			{
				// The string null is quoted so it stays distinct from a null item, which is
				// written bare.
				stb.append("\"null\"");
			}
			else
			{
				// There is no separator here. Only the delimiter or Strings.needsQuoting forces
				// quotes when alwaysQuote is false.
				boolean doQuote = (str.indexOf(delimiter) > -1) || Strings.needsQuoting(str);
				if(doQuote || alwaysQuote)
					stb.append(Strings.quote(str));
				else
					stb.append(str);
			}
		}
		return stb.toString();
	}

	/**
	 * Get the class of objects which this transform accepts as input
	 */
	public Class getInputClass()
	{
		return (cachedInputClass == null) ? cachedInputClass = loadClass("com.ralnoro.collection.StringListInterface") : cachedInputClass;
	}

	/**
	 * Get the class of objects which this transform returns which are compatible with the value returned by transform
	 */
	public Class getOutputClass()
	{
		return (cachedOutputClass == null) ? cachedOutputClass = loadClass("java.lang.String") : cachedOutputClass;
	}

  /** loadClass - uses Class.forName to load a class given its name.
    */
   static Class loadClass( String className )
   {
      try
      {
         return Class.forName( className );
      }
      catch( ClassNotFoundException e )
      {
         throw new NoClassDefFoundError( e.getMessage() );
      }
   }
}
