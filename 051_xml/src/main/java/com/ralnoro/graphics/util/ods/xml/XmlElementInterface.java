/*
 * Each implementation handles one registered tag and its children; bad input is reported by
 * throwing IOException from start or end, as the Legend and Map handlers do when a required
 * attribute is absent.
 */
package com.ralnoro.graphics.util.ods.xml;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * An element handler of the graph XML. XmlParseHandler calls start for the element's own start
 * tag and for each child tag it passes on, and end with the character content of the tag that
 * closes. getName is the tag the handler is registered under.
 */
public interface XmlElementInterface
{
    public void start(String qName, Attributes attrs) throws IOException;

    public void end(String qName, CharArrayWriter cdata) throws IOException;

    public String getName();
}
