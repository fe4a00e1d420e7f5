package com.ralnoro.graphics.xml.data;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Stand-in for the maker's XML engine interface for structured data values
 * (com.ralnoro.graphics.xml.data.DataValueParserInterface), written from its implementer
 * MultiPolygonParser. The data reader hands such a parser the tags and text inside one value,
 * SAX fashion, then takes the value it built with getDataValue.
 */
public interface DataValueParserInterface {

    public void init(Hashtable context);

    public void startElement(String tagName, Attributes atts) throws SAXException;

    public void endElement(String tagName) throws SAXException;

    public void characters(char[] buf, int offset, int len) throws SAXException;

    public Object getDataValue();
}
