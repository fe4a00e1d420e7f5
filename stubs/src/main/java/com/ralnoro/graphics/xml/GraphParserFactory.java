package com.ralnoro.graphics.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.xml.data.DataValueParserInterface;

/**
 * Stand-in for the maker's XML engine parser registry (com.ralnoro.graphics.xml.GraphParserFactory),
 * written from its callers. A library registers three tables with addAllProperties:
 * <ul>
 * <li>0, tag parsers: <code>TagName=parser class</code> (an ElementParserInterface),</li>
 * <li>1, output tags: <code>object class=TagName</code> or <code>object class=TagName,parser class</code>:
 * the tag an object of that class (or of a subclass) is written as, and the parser that writes it
 * when it is not the tag's own parser,</li>
 * <li>2, data value parsers: <code>TagName=parser class</code> (a DataValueParserInterface) for
 * structured values inside data.</li>
 * </ul>
 * Tag names match in any case. Each lookup makes a new parser instance.
 */
public class GraphParserFactory {

    public static final int TAG_PARSERS = 0;
    public static final int OUTPUT_TAGS = 1;
    public static final int DATA_VALUE_PARSERS = 2;

    private static final Hashtable[] tables = { new Hashtable(), new Hashtable(), new Hashtable() };

    protected GraphParserFactory() {
    }

    /**
     * Adds every entry of props to the given table (TAG_PARSERS, OUTPUT_TAGS or
     * DATA_VALUE_PARSERS); later entries replace earlier ones with the same key. Returns false for
     * an unknown table or null props.
     */
    public static synchronized boolean addAllProperties(int table, Properties props) {
        if (table < 0 || table >= tables.length || props == null) return false;
        Enumeration e = props.propertyNames();
        while (e.hasMoreElements()) {
            String key = e.nextElement().toString();
            String value = props.getProperty(key);
            if (value == null || value.trim().length() == 0) continue;
            String k = table == OUTPUT_TAGS ? key.trim() : key.trim().toUpperCase();
            tables[table].put(k, value.trim());
        }
        return true;
    }

    /** Registers the parser class of a tag (table TAG_PARSERS). */
    public static synchronized void addToParserLookup(String tagName, String parserClassName) {
        if (tagName != null && parserClassName != null)
            tables[TAG_PARSERS].put(tagName.trim().toUpperCase(), parserClassName.trim());
    }

    /** Registers the tag objects of a class are written as (table OUTPUT_TAGS). */
    public static synchronized void addToReverseParserLookup(String objectClassName, String tagName) {
        if (objectClassName != null && tagName != null)
            tables[OUTPUT_TAGS].put(objectClassName.trim(), tagName.trim());
    }

    /**
     * A new parser for the tag, or null when none is registered or it cannot be made.
     */
    public static ElementParserInterface loadParser(String tagName) {
        if (tagName == null) return null;
        Object o = newInstance((String) tables[TAG_PARSERS].get(tagName.trim().toUpperCase()));
        return o instanceof ElementParserInterface ? (ElementParserInterface) o : null;
    }

    /**
     * A new parser for writing obj: the parser of the tag its class (or nearest superclass) is
     * registered under; a String is taken as a tag name.
     */
    public static ElementParserInterface loadParser(Object obj) {
        if (obj instanceof String) return loadParser((String) obj);
        String entry = outputEntry(obj);
        if (entry == null) return null;
        int comma = entry.indexOf(',');
        if (comma < 0) return loadParser(entry);
        Object o = newInstance(entry.substring(comma + 1).trim());
        return o instanceof ElementParserInterface ? (ElementParserInterface) o : null;
    }

    /**
     * The tag an object is written as, from the output table: its class name, then the names of
     * its superclasses; null when none is registered.
     */
    public static String getElementTagName(Object obj) {
        String entry = outputEntry(obj);
        if (entry == null) return null;
        int comma = entry.indexOf(',');
        return comma < 0 ? entry : entry.substring(0, comma).trim();
    }

    private static String outputEntry(Object obj) {
        if (obj == null) return null;
        for (Class c = obj.getClass(); c != null; c = c.getSuperclass()) {
            Object entry = tables[OUTPUT_TAGS].get(c.getName());
            if (entry != null) return entry.toString();
        }
        return null;
    }

    /**
     * A new parser for a structured data value with the given tag, or null.
     */
    public static DataValueParserInterface loadDataValueParser(String tagName) {
        if (tagName == null) return null;
        Object o = newInstance((String) tables[DATA_VALUE_PARSERS].get(tagName.trim().toUpperCase()));
        return o instanceof DataValueParserInterface ? (DataValueParserInterface) o : null;
    }

    private static Object newInstance(String className) {
        if (className == null) return null;
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            if (GraphParser.getErrorStream() != null)
                GraphParser.getErrorStream().println("GraphParserFactory: cannot make " + className + ": " + e);
            return null;
        } catch (LinkageError e) {
            if (GraphParser.getErrorStream() != null)
                GraphParser.getErrorStream().println("GraphParserFactory: cannot load " + className + ": " + e);
            return null;
        }
    }
}
