package com.ralnoro.util.transforms;

import com.ralnoro.collection.StaticCollectionInterface;
import com.ralnoro.lang.DoubleData;
import com.ralnoro.lang.FloatData;
import com.ralnoro.util.Strings;
import com.ralnoro.util.Util;

import java.util.Enumeration;

/**
 * Joins a collection's items into one delimited string. Strings are quoted when needed or when
 * alwaysQuote is set, and Double and Float use the DoubleData and FloatData formatting.
 */
public class StaticCollectionInterfaceToStringTransform implements 
							TransformInterface{
    static final long serialVersionUID = 2088989163438011867L;

    /** Delimiter (separator) */
    char delimiter;

    /** If true, always surrounds values with double-quotes. */
    private boolean alwaysQuote;

    protected static char defaultDelimiterChar(){
	return Util.getListDelimiterChar();
    }

    /** Global access to a default instance of this class. */
   public static final StaticCollectionInterfaceToStringTransform defaultInstance 
	   = new StaticCollectionInterfaceToStringTransform();
  
    /** Constructs a transform with the default list delimiter and always-quoting. */
    public StaticCollectionInterfaceToStringTransform(){
	this(defaultDelimiterChar(), true);
    }

    /**
     * Constructs a transform with specified path delimiters.
     * @param delimiter The String delimiter, usually ',', ':' or ';'
     * @param alwaysQuote If true, always surrounds values with double-quotes,
     * otherwise only surrounds values with embedded delimiters.
     */
    public StaticCollectionInterfaceToStringTransform(final char delimiter,
						      final boolean alwaysQuote){
	this.delimiter = delimiter;
	this.alwaysQuote = alwaysQuote;
    }

    public Object transform(final Object value) {
	// A null collection becomes the text null, the same as a null item.
	if (null == value) return "null";
	// Non-collection input throws ClassCastException rather than TransformException.
	final StaticCollectionInterface sci
	    = (StaticCollectionInterface)value;
	final StringBuffer sb = new StringBuffer(256);
	final Enumeration items = sci.getItems();
	boolean printdelim = false;
	while (items.hasMoreElements()){
	    final Object val = items.nextElement();
	    // The delimiter goes before every item except the first, so an empty collection yields ""
	    // and a single item has no delimiter.
	    if (printdelim) sb.append(delimiter); else printdelim = true;
	    // A null item is written as bare null while the String "null" is quoted, so the two remain
	    // distinguishable in the output.
	    if (null == val) sb.append("null");
	    // is the actual value the string "null"?  Quote it:
	    else if ("null".equals(val)) sb.append("\"null\"");
	    else if (val instanceof String){
		final String v = (String)val;
		// if the value can't be parsed (has delimiters in it),
		// quote the string:
		final boolean quoteneeded = 
		    (v.indexOf(delimiter) > -1	|| 
		     Strings.needsQuoting(v));
		// Quoting is forced when the value contains the delimiter or Strings.needsQuoting says so,
		// even when alwaysQuote is false.
		if (quoteneeded || alwaysQuote)
		    sb.append(Strings.quote(v));
		else
		    sb.append(v);
	    } else if (val instanceof Double)
	      sb.append(DoubleData.toString(((Double)val).doubleValue()));
	    else if (val instanceof Float)
	      sb.append(FloatData.toString(((Float)val).floatValue()));
	    else
		sb.append(val.toString());
	}
        return sb.toString();
    }
}
