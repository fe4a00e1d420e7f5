/*
 * Declares the single entry point through which XML held in a string is handed to a table of
 * element handlers.
 */
package com.ralnoro.graphics.util.ods.xml;

/**
 * Parses an XML document held in a string, handing its elements to the element handlers of an
 * XmlHandlerInterface. The applets load the implementation, XmlParse, by name.
 */
public interface XmlParseInterface
{
    public void parse(XmlHandlerInterface handler, String xml) throws Exception;
}
