/*
 * Helpers for ordering category values. sortCategoryTable rewrites a Hashtable so each key maps to
 * its sorted rank. makeOrderedVector then fills a vector so that position i holds the key of rank
 * i. compare and StringComparator order values on their own, putting missing values first in
 * ascending order. sortStringToInt turns an order name into the NONE, ASCENDING or DESCENDING code
 * these methods take.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.ReusableDouble;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Performs sorting.
 */
public class Sort {
   /**
    * Order codes used by sortCategoryTable and returned by sortStringToInt.
    */
   public static final int NONE = 0;
   public static final int ASCENDING = 1;
   public static final int DESCENDING = 2;

    public Sort() {
    }

    // makeOrderedVector fills the vector with the keys of the table,
    // each placed at the index the table maps it to.

    public static void makeOrderedVector(NumericVector v, Hashtable table) {
	Enumeration keys;
	int index;
	Object key;

	// Unlike the StringVector version, v is not resized here, so it must already have room for
	// every index in the table.
	keys = table.keys();
	while (keys.hasMoreElements()) {
	    key = keys.nextElement();
	    // Table values must be Integer positions, as sortCategoryTable writes them.
	    index = ((Integer)table.get(key)).intValue();
	    // A UniqueValue key is unwrapped: a missing one becomes the MissingValue for its code, any
	    // other becomes its double value.
	    if (key instanceof UniqueValue) {
		UniqueValue uv = (UniqueValue)key;
		if (uv.isMissing()) {
		    v.setValueAt(MissingValue.get(uv.getMissingValue()), index);
		} else {
		    v.setValueAt(uv.getDoubleValue(), index);
		}
	    } else if (key instanceof ReusableDouble) {
		v.setValueAt(((ReusableDouble)key).value, index);
	    } else if (key instanceof Double) {
		v.setValueAt(((Double)key).doubleValue(), index);
	    } else {
		// it must be a missing value
		v.setValueAt((MissingValue)key, index);
	    }
	}
    }

    // makeOrderedVector fills the vector with the keys of the table,
    // each placed at the index the table maps it to.

    public static void makeOrderedVector(StringVector v, Hashtable table) {
	Enumeration keys;
	int index;
	Object key;

	// The size is set to the number of keys; ranks from sortCategoryTable run 0 to n-1, so every
	// index fits.
	v.setSize(table.size());
	keys = table.keys();
	while (keys.hasMoreElements()) {
	    key = keys.nextElement();
	    index = ((Integer)table.get(key)).intValue();
	    if (key instanceof UniqueValue) {
		UniqueValue uv = (UniqueValue)key;
		if (uv.isMissing()) {
		    v.setValueAt(MissingValue.get(uv.getMissingValue()), index);
		} else {
		    v.setValueAt(uv.getStringValue(), index);
		}
	    } else if (key instanceof String) {
		v.setValueAt((String)key, index);
	    } else {
		// it must be a missing value
		v.setValueAt((MissingValue)key, index);
	    }
	}
    }

    /**
     * Compares two values for sorting in the given order (NONE gives 0, so the order is kept).
     * Missing values (null, MissingValue or MissingValues) come before all others in ascending
     * order. Numeric values compare as numbers (a Number or a numeric string); the others compare
     * by their string form.
     */
    public static int compare(Object a, Object b, boolean isNumeric, int order) {
	if (order == NONE) {
	    return 0;
	}
	boolean ma = isMissingKey(a), mb = isMissingKey(b);
	int c;
	if (ma || mb) {
	    // Two missing values tie; otherwise the missing side is lower, so ascending puts it first
	    // and the negation below puts it last.
	    c = (ma && mb) ? 0 : (ma ? -1 : 1);
	} else if (isNumeric) {
	    // A value that is neither a Number nor a parseable string becomes NaN, which
	    // Double.compare ranks above every number, infinity included.
	    c = Double.compare(toDouble(a), toDouble(b));
	} else {
	    c = a.toString().compareTo(b.toString());
	}
	// Every order other than ASCENDING reverses the result, not only DESCENDING.
	return (order == ASCENDING) ? c : -c;
    }

    private static boolean isMissingKey(Object o) {
	return o == null || o instanceof MissingValue || o instanceof com.ralnoro.MissingValues;
    }

    private static double toDouble(Object o) {
	if (o instanceof Number) {
	    return ((Number) o).doubleValue();
	}
	try {
	    return Double.parseDouble(o.toString().trim());
	} catch (NumberFormatException e) {
	    return Double.NaN;
	}
    }

    /**
     * Insertion-sorts the table's keys and rewrites the table so each key maps to its rank, 0 to
     * n-1. Keys must be all Doubles or all Strings, plus MissingValue entries; mixing Double and
     * String keys fails with a ClassCastException. Ascending order puts missing values first and
     * equal keys after ones already placed. For example, keys 3.0, 1.0, 2.0 map to 2, 0, 1.
     */
    public static void sortCategoryTable(Hashtable table, int order) {
	// sort -- first time through, put in the first value
	//         others: insert before first value that is in order;
	//         at end, insert after last value.

	Vector sortedKeys2;
	boolean insert;
	Enumeration keys;
	Object key;
	int offset, numObservations;
	Object valueAtOffset;
	int i;
	double doubleKey;

	// NONE leaves the table untouched.
	if (order == NONE) {
	    return;
	}

	sortedKeys2 = new Vector();
	keys = table.keys();
	sortedKeys2.removeAllElements();
	// Each key is inserted at the first offset where insert turns true, or at the end. The list is
	// therefore sorted after every insertion, and the work grows with the square of the number of
	// keys.
	while (keys.hasMoreElements()) {
	    key = keys.nextElement();
	    insert = false;
	    offset = 0;
	    numObservations = sortedKeys2.size();

	    // search for element to insert before

	    while (!insert && (offset<numObservations)) {
		valueAtOffset = sortedKeys2.elementAt(offset);

		// In ascending order a missing key stops at offset 0, so missing keys collect at the front
		// in the order they are met.
		if (key instanceof MissingValue) {
		    insert = true;
		} else if (key instanceof Double) {
		    doubleKey = ((Double)key).doubleValue();

		    // In ascending order a non-missing key never goes before a missing one, so it walks
		    // past the missing keys at the front.
		    if (valueAtOffset instanceof MissingValue) {
			insert = false;
		    } else {
			// With keys arriving as 3.0, 1.0, 2.0: 3.0 goes in at 0, 1.0 stops before 3.0, and 2.0
			// passes 1.0 and stops before 3.0, giving 1.0, 2.0, 3.0.
			insert = (doubleKey < 
				((Double)valueAtOffset).doubleValue());
		    }
		} else if (key instanceof String) {
		    String strObj = (String)key;

		    if (valueAtOffset instanceof MissingValue) {
			insert = false;
		    } else {
			insert = (strObj.compareTo((String)valueAtOffset) < 0);
		    }
		} else {

		    // only missing, numeric and string keys can be sorted
		    throw new java.lang.Error(
			"Internal error: can't sort an unknown type");
		}
		// Descending order inverts every test, which also moves missing values to the end and
		// places equal keys before ones already placed.
		if (order != ASCENDING) {
		    insert = !insert;
		}
		if (!insert) {
		    offset++;
		}
	    }
	    // If no position stopped the search, offset equals the list size and the key is appended.
	    sortedKeys2.insertElementAt(key, offset);
	}

	numObservations = sortedKeys2.size();
	// Rebuilt from the sorted list, so the key set is unchanged and only the mapped indices
	// differ.
	table.clear();
	for (i=0; i<numObservations; i++) {
	    table.put(sortedKeys2.elementAt(i), new Integer(i));
	}
    }

    /**
     * The match is case-insensitive. Anything other than NONE or ASCENDING, including unknown
     * words, gives DESCENDING; a null argument throws NullPointerException.
     */
    public static int sortStringToInt(String str) {
	String strUpper = str.toUpperCase();

	int value = DESCENDING;

	if (strUpper.equals("NONE")) {
	    value = NONE;
	} else if (strUpper.equals("ASCENDING")) {
	    value = ASCENDING;
	}

	return value;
    }


    /**
     * Orders values as text: ascending for order ASCENDING (1), descending for DESCENDING (2).
     * Collation 1001 compares by the rules of the locale's language, 1002 (binary) by
     * character code. Missing values come first in ascending order; two numbers compare as
     * numbers.
     */
    public static class StringComparator implements java.util.Comparator {
	private final int order;
	private final java.text.Collator collator;

	public StringComparator(int order, java.util.Locale locale, int collation) {
	    this.order = order;
	    // Collation 1002 leaves collator null, so compare falls back to String.compareTo on
	    // character codes. Any other collation value, not only 1001, gets a Collator for the given
	    // locale, or the default locale when it is null.
	    collator = (collation == 1002) ? null
		: java.text.Collator.getInstance(locale == null ? java.util.Locale.getDefault() : locale);
	}

	public int compare(Object a, Object b) {
	    boolean ma = isMissingKey(a), mb = isMissingKey(b);
	    int c;
	    if (ma || mb) {
		c = (ma && mb) ? 0 : (ma ? -1 : 1);
	    } else if (a instanceof Number && b instanceof Number) {
		c = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
	    } else if (collator != null) {
		c = collator.compare(a.toString(), b.toString());
	    } else {
		c = a.toString().compareTo(b.toString());
	    }
	    // Unlike Sort.compare, only DESCENDING reverses here; NONE or any other code keeps
	    // ascending order.
	    return (order == DESCENDING) ? -c : c;
	}
    }

}
