/*
 * Collects the Axis children of one Axes element while it owns the SAX stream. Each Axis goes to a
 * new AxisHandler that has this handler as parent, and finished axes arrive through endAxis. When
 * Axes closes, the stream goes back to this handler's parent. The path stack, params and parser
 * are shared with every handler in the chain.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.data.Axes;
import com.ralnoro.graphics.parser.report.models.data.Axis;

import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for an Axes element: each Axis child is read by an AxisHandler and added here. When
 * Axes closes, the stream goes back to the parent handler; the result is read with getAxes.
 */
public class AxesHandler extends DefaultHandler
{
	private final Stack path;
	private final Map params;
	private final SAXParser parser;
	private final DefaultHandler parent;
	private final Axes axes = new Axes();

	public AxesHandler(Stack path, Map params, Attributes attributes, SAXParser parser, DefaultHandler parent)
	{
		this.path = path;
		this.params = params;
		this.parser = parser;
		this.parent = parent;
	}

	public void endAxis(Axis axis)
	{
		// Null axes are dropped, so the list holds only read axes.
		if (axis != null)
		{
			axes.getAxisList().add(axis);
		}
	}

	public Axes getAxes()
	{
		return axes;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// Other child elements are ignored. The name is pushed before the hand-over, so the shared
		// path names the element now being read.
		if (qName.equals("Axis"))
		{
			path.push("Axis");
			parser.getXMLReader().setContentHandler(new AxisHandler(path, params, attributes, parser, this));
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (qName.equals("Axes"))
		{
			// The path is popped before control returns, so the parent sees the path as it was
			// before Axes.
			path.pop();
			parser.getXMLReader().setContentHandler(parent);
		}
	}
}
