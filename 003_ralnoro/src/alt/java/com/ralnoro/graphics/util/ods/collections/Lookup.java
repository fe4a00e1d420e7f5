/*
 * Binary searches over ascending keys. Each returns the matching position, or -(insertion point +
 * 1) when the key is absent. The Object overloads choose Integer, Double or String comparison from
 * cls and cache the Class objects in the static fields the first time they are needed. They can
 * also search through a list of positions, so keys need only be ordered through those positions.
 * With duplicate keys, any one matching position may be returned.
 */
package com.ralnoro.graphics.util.ods.collections;

import java.util.Vector;

public abstract class Lookup
{
	static Class stringClass;
	static Class integerClass;
	static Class doubleClass;

	/**
	 * Returns 0 when either argument is NaN, since both tests fail.
	 */
	static int COMPARE(double a, double b)
	{
		if(a < b) return -1;
		else if(a > b) return 1;
		return 0;
	}

	/**
	 * Null sorts before any value, and two nulls compare equal.
	 */
	static int COMPARE(Double a, Double b)
	{
		if(a ==null)
		{
			if(b == null) return 0;
			return -1;
		}
		if(b == null) return 1;
		if(a.doubleValue() < b.doubleValue()) return -1;
		else if(a.doubleValue() > b.doubleValue()) return 1;
		return 0;
	}

	static int COMPARE(Integer a, Integer b)
	{
		if(a == null)
		{
			if(b == null)return 0;
			return -1;
		}
		if(b == null) return 1;
		if(a.intValue() < b.intValue()) return -1;
		else if(a.intValue() > b.intValue()) return 1;
		return 0;
	}

	/**
	 * Normalizes compareTo to -1, 0 or 1 because the callers' switch statements handle only those
	 * three values.
	 */
	static int COMPARE(String a, String b)
	{
		int ret = a.compareTo(b);
		if(ret < 0) return -1;
		else if(ret > 0) return 1;
		return 0;
	}

	/**
	 * Searches the first nkeys doubles, or all of them when nkeys is negative.
	 */
	public static int binarylookup(double searchdata, double[] keys, int nkeys)
	{
	   int                 retpos, lo, cmp, mid, hi;
	   if (nkeys < 0) nkeys = keys.length;
           lo = 0; mid = 0; hi = nkeys - 1; cmp = -1;
	   while (!(lo > hi))
	   {
		mid = (lo + hi)/2;
		cmp = COMPARE(searchdata, keys[mid]);
			switch(cmp)
		   {
		   case -1:
		      hi = mid - 1;
		      break;
		   case 0:
		      retpos = mid;
		      return retpos;
		   case 1:
		      lo = mid + 1;
		      break;
		   }
		}
	   // not found; return -(insertion point + 1)
	   if(cmp == 1) retpos = mid + 1; else retpos = mid;
	   // Keys {1,3,5} searched for 4: mid 1 gives cmp 1, so lo = 2; mid 2 gives cmp -1, so hi = 1.
	   // The loop ends with cmp -1 and retpos 2, giving -3. With no keys the loop never runs and
	   // the result is -1, meaning insertion point 0.
	   return -(retpos + 1);
	}

	/**
	 * When fkeys is not null, it lists positions in keys in sorted order; mid indexes fkeys, and
	 * the returned position counts in fkeys, not in keys. Any cls other than Integer or Double
	 * falls through to String comparison. A null search value returns -1 without probing.
	 */
	public static int binarylookup(Object searchdata, Vector keys, Vector fkeys, Class cls, int nkeys, boolean ignoreCase)
	{
	   int                 retpos, lo, cmp, mid, hi;
	   Object o = null;
	   if (nkeys < 0) nkeys = keys.size();
           if(searchdata == null) return -1;
	   // Uppercases the search string once, and each probed key is uppercased when compared, so
	   // keys must be ordered by their uppercase forms when ignoreCase is set.
	   if(ignoreCase == true && cls == (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))) searchdata = ((String)searchdata).toUpperCase();
           lo = 0; mid = 0; hi = nkeys - 1; cmp = -1;
	   while (!(lo > hi))
	   {
		mid = (lo + hi)/2;
		if(fkeys == null) o = keys.elementAt(mid);
		else o = keys.elementAt((Integer)fkeys.elementAt(mid));
			if(cls == (integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")))) cmp = COMPARE((Integer)searchdata, (Integer)o);
		   else if(cls == (doubleClass != null ? doubleClass : (doubleClass = loadClass("java.lang.Double")))) cmp = COMPARE((Double)searchdata, (Double)o);
		   else cmp = COMPARE((String)searchdata, ignoreCase == true ? ((String)o).toUpperCase() : (String)o);
	           switch(cmp)
		   {
		   case -1:
		      hi = mid - 1;
		      break;
		   case 0:
		      retpos = mid;
		      return retpos;
		   case 1:
		      lo = mid + 1;
		      break;
		   }
		}
	   // not found; return -(insertion point + 1)
	   if(cmp == 1) retpos = mid + 1; else retpos = mid;
	   return -(retpos + 1);
	}

	/**
	 * Same as the Vector overload, but with the positions given as an int array.
	 */
	public static int binarylookup(Object searchdata, Vector keys, int fkeys[], Class cls, int nkeys, boolean ignoreCase)
	{
	   int                 retpos, lo, cmp, mid, hi;
	   Object o = null;
	   if (nkeys < 0) nkeys = keys.size();
           if(searchdata == null) return -1;
	   if(ignoreCase == true && cls == (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))) searchdata = ((String)searchdata).toUpperCase();
           lo = 0; mid = 0; hi = nkeys - 1; cmp = -1;
	   while (!(lo > hi))
	   {
		mid = (lo + hi)/2;
		if(fkeys == null) o = keys.elementAt(mid);
		else o = keys.elementAt(fkeys[mid]);
			if(cls == (integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")))) cmp = COMPARE((Integer)searchdata, (Integer)o);
		   else if(cls == (doubleClass != null ? doubleClass : (doubleClass = loadClass("java.lang.Double")))) cmp = COMPARE((Double)searchdata, (Double)o);
		   else cmp = COMPARE((String)searchdata, ignoreCase == true ? ((String)o).toUpperCase() : (String)o);
	           switch(cmp)
		   {
		   case -1:
		      hi = mid - 1;
		      break;
		   case 0:
		      retpos = mid;
		      return retpos;
		   case 1:
		      lo = mid + 1;
		      break;
		   }
		}
	   // not found; return -(insertion point + 1)
	   if(cmp == 1) retpos = mid + 1; else retpos = mid;
	   return -(retpos + 1);
	}

	/**
	 * After the loop, -(mid + 2) when the last cmp was 1 and -(mid + 1) otherwise give the same
	 * -(insertion point + 1) encoding as the other overloads.
	 */
	public static int binarylookup(String searchdata, String keys[], int nkeys, boolean ignoreCase)
	{
	   int lo, cmp, mid, hi;
	   String s = null;
	   if (nkeys < 0) nkeys = keys.length;
           if(searchdata == null) return -1;
	   if(ignoreCase == true) searchdata = searchdata.toUpperCase();
           lo = 0; mid = 0; hi = nkeys - 1; cmp = -1;
	   while (!(lo > hi))
	   {
		mid = (lo + hi)/2;
		if(ignoreCase == true) s = keys[mid].toUpperCase();
		else s = keys[mid];
		cmp = COMPARE(searchdata, s);
		switch(cmp)
		{
		case -1:
			hi = mid - 1;
			break;
		case 0:
			return mid;
		case 1:
			lo = mid + 1;
			break;
		}
	    }
	   // not found; return where it would fit if inserted
	   if(cmp == 1) return -(mid + 2);
	   return -(mid + 1);
	}

	/**
	 * Wraps a missing class as NoClassDefFoundError, which is unchecked, so callers need no throws
	 * clause.
	 */
	static Class loadClass(String p_strClass) 
	{ 
		Class cls = null;
		try
		{
			cls = Class.forName(p_strClass);
		} 
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
		return cls;
	}

}
