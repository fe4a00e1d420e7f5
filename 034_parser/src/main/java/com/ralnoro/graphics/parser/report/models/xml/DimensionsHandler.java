/*
 * Collects the Dimension children of one Dimensions element while it owns the SAX stream. Each
 * Dimension goes to a new DimensionHandler that has this handler as parent, and finished
 * dimensions arrive through endDimension. When Dimensions closes, the stream goes back to this
 * handler's parent. The path stack, params and parser are shared with every handler in the chain.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.data.Dimension;
import com.ralnoro.graphics.parser.report.models.data.Dimensions;

import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a Dimensions element: each Dimension child is read by a DimensionHandler and
 * added here. When Dimensions closes, the stream goes back to the parent handler; the result is
 * read with getDimensions.
 */
public class DimensionsHandler extends DefaultHandler
{
	private final Stack path;
	private final Map params;
	private final SAXParser parser;
	private final DefaultHandler parent;
	private final Dimensions dimensions = new Dimensions();

	public DimensionsHandler(Stack path, Map params, Attributes attributes, SAXParser parser, DefaultHandler parent)
	{
		this.path = path;
		this.params = params;
		this.parser = parser;
		this.parent = parent;
	}

	public void endDimension(Dimension dimension)
	{
		// Null dimensions are dropped, so the list holds only read dimensions.
		if (dimension != null)
		{
			dimensions.getDimensionList().add(dimension);
		}
	}

	public Dimensions getDimensions()
	{
		return dimensions;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// Other child elements are ignored. The name is pushed before the hand-over, so the shared
		// path names the element now being read.
		if (qName.equals("Dimension"))
		{
			path.push("Dimension");
			parser.getXMLReader().setContentHandler(new DimensionHandler(path, params, attributes, parser, this));
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (qName.equals("Dimensions"))
		{
			// The path is popped before control returns, so the parent sees the path as it was
			// before Dimensions.
			path.pop();
			parser.getXMLReader().setContentHandler(parent);
		}
	}
}
