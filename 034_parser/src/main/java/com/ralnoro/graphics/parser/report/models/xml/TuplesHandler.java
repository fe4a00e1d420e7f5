/*
 * Turns the Tuples subtree gathered by SubtreeHandler into a Tuples model object through
 * XMLIQData.XMLTuples. It then passes the result to the AxisHandler that handed it the stream.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.data.Tuples;

import java.io.IOException;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a Tuples element inside an Axis: the Tuples are built as the XML handlers build
 * them and given to the parent AxisHandler.
 */
public class TuplesHandler extends SubtreeHandler
{
	public TuplesHandler(Stack path, Map params, Attributes attributes, SAXParser parser, DefaultHandler parent)
			throws SAXException
	{
		super("Tuples", path, attributes, parser, parent);
	}

	void end(Element element) throws SAXException, IOException
	{
		// Loaded with a null parent. The parent handler must be an AxisHandler, or the cast throws
		// ClassCastException.
		Tuples tuples = (Tuples) new XMLIQData.XMLTuples("Tuples").load(element, null);
		((AxisHandler) getParent()).endTuples(tuples);
	}
}
