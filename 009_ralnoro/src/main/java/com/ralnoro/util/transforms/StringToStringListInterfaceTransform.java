/*
 * Turns a delimited string into a string list. The instance transform builds an empty list with
 * newStringList and passes it, with the delimiter set at construction, to the static transform.
 * The static transform reads tokens with ObjectTokenizer and adds one string per element.
 * getInputClass and getOutputClass resolve their Class objects once and keep them in static
 * fields.
 */
package com.ralnoro.util.transforms;

import com.ralnoro.collection.StringCollection;
import com.ralnoro.collection.StringListInterface;
import com.ralnoro.io.ObjectTokenizer;
import com.ralnoro.lang.DoubleData;
import com.ralnoro.lang.FloatData;
import com.ralnoro.util.EventGateInterface;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.StringReader;

public class StringToStringListInterfaceTransform implements TransformInputOutputInterface  {
	static final long serialVersionUID = 5919455578835003294L;

	/** Token type that indicates the end of the input stream has been reached. */
    private static final int TT_EOF = -1;

    /**
     * Delimiter used by the instance transform; the no-arg constructor takes it from
     * Util.getListDelimiterChar().
     */
    private char delimiter;

    public final  static StringToStringListInterfaceTransform  defaultInstance = new StringToStringListInterfaceTransform();

    /**
     * When null, lists are StringCollection; otherwise this class must have a no-arg constructor
     * and implement StringListInterface, or newStringList throws IllegalStateException.
     */
    public Class stringCollectionClass;

    protected static char defaultDelimiterChar() {
        return Util.getListDelimiterChar();
    }


    public StringToStringListInterfaceTransform() {
        this(defaultDelimiterChar());
    }


    public StringToStringListInterfaceTransform(char delimiterIn) {
        delimiter = delimiterIn;
    }

    /**
     * Transform a String into  a StringListInterface.
     * @param obj String.
     * @throws TransformException.
     * @return Object StringListInterface.
     */
    public Object transform(Object obj) throws TransformException {
        // A non-String input fails here with ClassCastException before any parsing.
        return transform(newStringList(), (String)obj, delimiter);
    }

    protected StringListInterface newStringList() {
        try {
            if (stringCollectionClass == null) {
                return new StringCollection();
            }

            return (StringListInterface)stringCollectionClass.newInstance();
        } catch (Exception ex) {
            // Reflection and cast failures keep only their message.
            throw new IllegalStateException(ex.getMessage());
        }
    }

    public static StringListInterface transform(StringListInterface strList, String str, char delimiterIn) throws TransformException {
        // The tokenizer takes its delimiters as a String, so the single char is wrapped.
        String delimStr = "" +  delimiterIn;
        int token = 0;
        // For lists that gate events, events stay disabled while elements are added and are
        // re-enabled in the finally block, even when parsing throws.
        EventGateInterface eg = ( strList instanceof EventGateInterface) ? (EventGateInterface)strList: null;
        try {
            if (eg != null) {
                eg.disableEvents();
            }

            ObjectTokenizer tokenizer = new ObjectTokenizer(new StringReader(str));

            do {
                boolean isDelim;
                boolean isObj;
                Object objData;

                token = tokenizer.nextObject(delimStr, true);
                // The tokenizer returns a delimiter's char code as its token type, so the int is
                // compared with the char directly.
                isDelim = (token == delimiterIn);
                // -600 is the tokenizer's token type for a parsed object
                isObj = (!isDelim && (token == -600));

                // Any other token, such as end of input, stops parsing and returns the elements
                // added so far.
                if (!isObj && !isDelim) {
                    return strList;
                }

                // A delimiter with no object before it adds an empty string; with ',' the input
                // "a,,b" gives "a", "", "b".
                objData = (isObj?tokenizer.getLastObject(): "");
                if (objData == null) {
                    strList.add((String)null);
                } else if (objData instanceof Double) {
                    Double dbl = (Double)objData;
                    strList.add(DoubleData.toString(dbl.doubleValue()));
                } else if (objData instanceof Float) {
                    Float flt = (Float)objData;
                    strList.add(FloatData.toString(flt.floatValue()));
                } else {
                    strList.add(objData.toString());
                }

                // After an object, the next token is read so the loop test sees whether a
                // delimiter follows; after a bare delimiter, token already equals it and the loop
                // goes on.
                if (isObj) { // object data token on right.
                    token = tokenizer.nextToken();
                }
            } while(token == delimiterIn);
        } catch (IOException ex) {
            // I/O errors from the tokenizer surface as TransformException with the same message.
            throw new TransformException(ex.getMessage());
        } finally {
            if (eg != null) {
                eg.enableEvents();
            }
        }

        return strList;
    }

    /**
     * The runtime Class type of input parameter obj in method transform(Object obj).
     * @return String.class
     */
    public Class getInputClass() {
        return (stringClass==null?stringClass=classForName("java.lang.String"):stringClass);
    }

    /**
     * The runtime Class type of the java.lang.Object returned by method transform(Object obj)
     * @return StringListInterface.class
     */
    public Class getOutputClass() {
        return (stringListInterfaceClass==null?stringListInterfaceClass=classForName("com.ralnoro.collection.StringListInterface"):stringListInterfaceClass);
    }

    static Class stringClass;
    static Class stringListInterfaceClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A class that cannot be found is reported as an Error rather than a checked
            // exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
