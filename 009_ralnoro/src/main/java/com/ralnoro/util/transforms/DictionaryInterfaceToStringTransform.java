package com.ralnoro.util.transforms;

/**
 * A {@link com.ralnoro.util.transforms.TransformInterface} implementation
 * which transforms a {@link com.ralnoro.collection.StaticDictionaryInterface}
 * to a String in a key-value paired list.
 * <br>If a key contains key-value delimiters, line delimiters,
 * or spaces these are quoted.  Example: <code>key1="value one" key2="value two"
 */
public class DictionaryInterfaceToStringTransform extends
					  StaticDictionaryInterfaceToStringTransform{
    /* The superclass handles most of the work. */
    static final long serialVersionUID = 2836053506599852798L;

    /** Global access to a default instance of this class. */
    public static final DictionaryInterfaceToStringTransform defaultInstance = new DictionaryInterfaceToStringTransform();

    /** Constructs a transform with default delimiters. */
    public DictionaryInterfaceToStringTransform(){ super(); }

    /** Constructs a transform with the specified delimiters.*/
    public DictionaryInterfaceToStringTransform(final char keyValueDelimiter,
	final char listDelimiter, final boolean alwaysQuote){
	// StaticDictionaryInterfaceToStringTransform does all the formatting. This class adds only the
	// shared default instance and forwards the key-value delimiter, the list delimiter and the
	// quoting choice.
	super(keyValueDelimiter, listDelimiter, alwaysQuote);
    }
}
