/*
 * Renders a dictionary as one string of key-separator-value entries joined by the delimiter. The
 * Object overload sorts the finished entry strings, while the AssociationListInterface overload
 * keeps list order. Both pass every key and value through quote, so both use the same quoting
 * rules. The input and output classes are looked up by name on first request and cached in static
 * fields.
 */
package com.ralnoro.util.transforms;

import com.ralnoro.collection.AssociationListInterface;
import com.ralnoro.collection.StaticDictionaryInterface;
import com.ralnoro.collection.StringCollection;
import com.ralnoro.lang.DoubleData;
import com.ralnoro.lang.FloatData;
import com.ralnoro.util.StringComparator;
import com.ralnoro.util.Strings;
import com.ralnoro.util.Util;

import java.util.Enumeration;

/**
 * Transforms Dictionary to a String
 */
public class StaticDictionaryInterfaceToStringTransform implements TransformInputOutputInterface
{
	static final long serialVersionUID = 2836053506599852798L;
	private char delimiter;
	private char separator;
	private boolean alwaysQuote;
	public static final StaticDictionaryInterfaceToStringTransform defaultInstance =
		new StaticDictionaryInterfaceToStringTransform();

	static Class cachedInputClass,cachedOutputClass;

	protected static char defaultDelimiterChar()
	{
		return Util.getListDelimiterChar();
	}

	public StaticDictionaryInterfaceToStringTransform()
	{
		// Defaults are the list delimiter from Util, '=' as the separator, and quoting of every
		// string.
		this(defaultDelimiterChar(),'=',true);
	}

	public StaticDictionaryInterfaceToStringTransform(char delim,char sep,boolean quote)
	{
		delimiter = delim;
		separator = sep;
		alwaysQuote = quote;
	}

	public Object transform(Object obj)
	{
		// A null dictionary yields the bare text null, the same text quote writes for a null key
		// or value.
		if(obj == null) return "null";

		StaticDictionaryInterface sdi = (StaticDictionaryInterface)obj;
		StringCollection tc = new StringCollection();

		for(Enumeration keys = sdi.getKeys();keys.hasMoreElements();)
		{
			Object key = keys.nextElement();
			Object val = sdi.get(key);
			tc.add(new StringBuffer().append(quote(key)).append(separator).append(quote(val)).toString());
		}

		// Sorting whole entry strings makes the output independent of the order in which the
		// dictionary enumerates its keys.
		tc.sort(new StringComparator());
		StringBuffer sb = new StringBuffer(256);
		for(int i = 0,n=tc.count();i < n;++i)
		{
			// The delimiter goes before every entry except the first, so there is never a leading
			// or trailing delimiter.
			if(i > 0) sb.append(delimiter);
			sb.append(tc.getString(i));
		}
		return sb.toString();
	}

	public Object transform(AssociationListInterface obj)
	{
		if(obj == null) return "null";

		AssociationListInterface sdi = obj;
		StringBuffer sb = new StringBuffer(256);

		// No sort here, so entries appear in index order.
		for(int i = 0,n = sdi.count();i < n;++i)
		{
			Object key = sdi.getKey(i);
			Object val = sdi.get(i);
			if(i > 0) sb.append(delimiter);
			sb.append(new StringBuffer().append(quote(key)).append(separator).append(quote(val)).toString());
		}
		return sb.toString();
	}

	protected String quote(Object str)
	{
		if(str == null)
			return "null";
		// A string equal to "null" is quoted even when alwaysQuote is off, so it stays distinct
		// from the unquoted null written for a real null.
		if("null".equals(str))
			return "\"null\"";

		if(str instanceof String)
		{
			String _str = (String)str;
			boolean doQuote = (_str.indexOf(delimiter) > -1) || (_str.indexOf(separator) > -1) || Strings.needsQuoting(_str);

			if(doQuote || alwaysQuote)
				return Strings.quote(_str);
			else
				return _str;
		}
		else if(str instanceof Double)
		{
			return DoubleData.toString(((Double)str).doubleValue());
		}
		else if(str instanceof Float)
		{
			return FloatData.toString(((Float)str).floatValue());
		}
		// Values that are not a String, Double or Float are never quoted, even when alwaysQuote is
		// set.
		return str.toString();
	}

	/**
	 * Get the class of objects which this transform accepts as input
	 */
	public Class getInputClass()
	{
		return (cachedInputClass == null) ? cachedInputClass = loadClass("com.ralnoro.collection.StaticDictionaryInterface") : cachedInputClass;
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
         // A missing class becomes an Error, so the getters declare no checked exception.
         throw new NoClassDefFoundError( e.getMessage() );
      }
   }
}
