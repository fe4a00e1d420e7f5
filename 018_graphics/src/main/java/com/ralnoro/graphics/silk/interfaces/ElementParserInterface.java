package com.ralnoro.graphics.silk.interfaces;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Reads one XML tag into an object and writes such an object back as a tag. The parsers are
 * registered by tag name (xml/parsers.config) and found through GraphParserFactory.loadParser.
 */
public interface ElementParserInterface {

    /**
     * Builds the object the element describes, or configures instance when one is given.
     * @param context the parse context, holding the objects read so far under their names
     * @param element the tag to read
     * @param instance an existing object to update, or null to create a new one
     * @return the object read, or null
     */
    public Object getFromXML(Hashtable context, Element element, Object instance);

    /**
     * Writes the object as an element, or returns null when the parser does not handle it.
     */
    public Element putToXML(Hashtable context, Object instance);

    /**
     * The last object this parser created, if it keeps one.
     */
    public Object getObject();
}
