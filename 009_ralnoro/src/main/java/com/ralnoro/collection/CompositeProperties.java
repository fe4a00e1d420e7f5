package com.ralnoro.collection;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * CompositeProperties is a Properties object (Properties are tables of properties that can be saved or loaded.) that
 * supports multiple default property tables
 * 
 */
public class CompositeProperties extends Properties
{
	/**
	 * Default tables are searched in order from index 0, and each newly added table is inserted at
	 * index 0. The most recently added defaults therefore take precedence over older ones.
	 */
	private Vector defaultsVector = new Vector();

	/**
	 * Creates a composite property list with no defaults
	 */
	public CompositeProperties()
	{
		super();
	}

	/**
	 * Creates a composite property list with a list of defaults
	 * <p>
	 * 
	 * @param defaults list of default properties
	 */
	public CompositeProperties(Properties defaults)
	{
		super();
		defaultsVector.insertElementAt(defaults, 0);
	}

	/**
	 * Adds defaults to CompositeProperties.
	 * <p>
	 * 
	 * @param defaults list of default properties
	 * @see java.util.Properties
	 */
	public void addDefaults(Properties defaults)
	{
		defaultsVector.insertElementAt(defaults, 0);
	}

	/**
	 * Returns an enumeration of all the keys in properties chain
	 * <p>
	 * 
	 * @return an <code>Enumeration</code> object giving keys to the properties
	 */
	public Enumeration propertyNames()
	{
		// Own keys come first, then each default table's keys in search order. Duplicates are
		// kept, so a key defined in several tables appears more than once.
		Vector v = new Vector();
		Enumeration enu = super.propertyNames();
		while (enu.hasMoreElements())
			v.add(enu.nextElement());
		for (int i = 0; i < defaultsVector.size(); i++)
		{
			enu = ((Properties) defaultsVector.elementAt(i)).propertyNames();
			while (enu.hasMoreElements())
				v.add(enu.nextElement());
		}
		return v.elements();
	}

	/**
	 * Returns the property value associated with the specified key in the chain of properties. The thread safety is
	 * dependent on the defaults if overridden. Returns null if no value is found for this key.
	 * <p>
	 * 
	 * @param key key into the table of properties
	 * @return value corresponding to the key if any, <code>null</code> otherwise
	 */
	public String getProperty(String key)
	{
		// Lookup order is this table, then the defaults from newest to oldest, and the first
		// non-null value wins. Null is returned only when no table has the key.
		String value = super.getProperty(key);
		if (null != value) return value;
		for (int i = 0; i < defaultsVector.size(); i++)
		{
			value = ((Properties) defaultsVector.elementAt(i)).getProperty(key);
			if (null != value) return value;
		}
		return value;
	}

	/**
	 * Returns the property value associated with the specified key in the chain of properties. The thread safety is
	 * dependent on the defaults if overridden. Returns default value if no value is found for this key.
	 * <p>
	 * 
	 * @param key key into the table of properties
	 * @param defaultValue the value to return if key is not found
	 * @return value corresponding to the key if any, <code>defaultValue</code> otherwise
	 */
	public String getProperty(String key, String defaultValue)
	{
		String value = getProperty(key);
		if (null != value) return value;
		else return defaultValue;
	}

	/**
	 * Returns true if CompositeProperties contain the specified key.
	 * <p>
	 * 
	 * @param key key into the table of properties
	 * @return boolean true if CompositeProperties contain the specified key
	 * @see java.util.Properties#containsKey
	 */
	public boolean containsKey(String key)
	{
		// This overload accepts only String keys and tests for a value through the whole chain.
		// containsKey(Object) from Hashtable still checks only this table.
		return (null != getProperty(key));
	}

	/**
	 * Returns number of keys in Properties and default properties
	 * <p>
	 * 
	 * @return an <code>int</code> giving number of keys in properties
	 */
	public int size()
	{
		// Counts propertyNames() entries, so duplicates count separately. This table holding {a}
		// with a default holding {a, b} gives 3.
		int count = 0;
		Enumeration enu = propertyNames();
		while (enu.hasMoreElements())
		{
			count++;
			enu.nextElement();
		}
		return count;
	}

	/**
	 * Removes a key and its value from the properties
	 * <p>
	 * 
	 * @param key key into the table of properties
	 * @return value corresponding to the key, <code>null</code> if key not found
	 */
	public Object remove(Object key)
	{
		// The return value is the one getProperty would have given before any removal. The key is
		// then removed from this table and from every default table, recursing into nested
		// CompositeProperties. A key that is not a String throws ClassCastException.
		Object o = getProperty((String) key);
		super.remove(key);
		for (int i = 0; i < defaultsVector.size(); i++)
		{
			if (defaultsVector.elementAt(i) instanceof CompositeProperties)
			{
				Object defObj = ((CompositeProperties) defaultsVector.elementAt(i)).remove(key);
				if (null == o) o = defObj;
			}
			else
			{
				Properties props = (Properties) defaultsVector.elementAt(i);
				if (null == o) o = props.getProperty((String) key);
				props.remove(key);
			}
		}
		return o;
	}

	/**
	 * Removes all the properties and defaults.
	 */
	public void removeAllProperties()
	{
		// Clears this table, then clears each default table, recursing into nested
		// CompositeProperties.
		clear();
		for (int i = 0; i < defaultsVector.size(); i++)
		{
			if (defaultsVector.elementAt(i) instanceof CompositeProperties) ((CompositeProperties) defaultsVector.elementAt(i)).removeAllProperties();
			else ((Properties) defaultsVector.elementAt(i)).clear();
		}
	}

	/**
	 * Prints the properties and defaults in this property list to the specified print stream. This method is useful for
	 * debugging.
	 * <p>
	 * 
	 * @param out a <code>PrintStream</code>, the output destination.
	 * @see java.util.Properties#list
	 */
	public void list(PrintStream out)
	{
		// Prints this table first, then each default table in search order.
		super.list(out);
		for (int i = 0; i < defaultsVector.size(); i++)
		{
			Properties props = (Properties) defaultsVector.elementAt(i);
			props.list(out);
		}
	}

	/**
	 * Prints the properties and defaults in this property list to the specified print writer. This method is useful for
	 * debugging.
	 * <p>
	 * 
	 * @param out a <code>PrintWriter</code>, the output destination.
	 * @see java.util.Properties#list
	 */
	public void list(PrintWriter out)
	{
		super.list(out);
		for (int i = 0; i < defaultsVector.size(); i++)
		{
			Properties props = (Properties) defaultsVector.elementAt(i);
			props.list(out);
		}
	}

}
