/*
 * Reads the file attribute of a Map element and sets it as the map file of the graph held by the
 * shared GraphData. Other tags and the end of the element are ignored.
 */
package com.ralnoro.graphics.util.ods.xml;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Handles a Map element: the file attribute names the file the graph writes its HTML image map
 * (one area tag per chart element) to.
 */
public class XmlMapElement extends XmlBaseElement
{
    // ref to graph data object
    private GraphData graphData = null;

    // name of this element
    private String tag = "Map";

    XmlMapElement(GraphData graphData)
    {
        super();

        this.graphData = graphData;
    }

    public void start(String qName, Attributes attrs)
      throws IOException
    {
        // Tags with other names are skipped without error, including children routed here by
        // XmlParseHandler.
        if (!qName.equals(tag))
            return;

        // obtain the file name and verify it was specified
        String file = attrs.getValue("file");
        // A Map element without a file attribute ends the parse: XmlParseHandler wraps this
        // IOException in a SAXException that names the tag.
        if (file == null)
            throw new IOException();

        graphData.getGraph().setMapFile(file);
    }

    public void end(String qName, CharArrayWriter cdata)
      throws IOException
    {
    }

    public String getName()
    {
        return tag;
    }
}
