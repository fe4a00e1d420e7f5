/*
 * Turns the Hierarchy subtree gathered by SubtreeHandler into a Hierarchy model object through
 * XMLIQData.XMLHierarchy. It then passes the result to the DimensionHandler that handed it the
 * stream.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.data.Hierarchy;

import java.io.IOException;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a Hierarchy element inside a Dimension: the Hierarchy (levels and members) is
 * built as the XML handlers build it and given to the parent DimensionHandler.
 */
public class HierarchyHandler extends SubtreeHandler
{
	public HierarchyHandler(Stack path, Map params, Attributes attributes, SAXParser parser, DefaultHandler parent)
			throws SAXException
	{
		super("Hierarchy", path, attributes, parser, parent);
	}

	void end(Element element) throws SAXException, IOException
	{
		// Loaded with a null parent. The parent handler must be a DimensionHandler, or the cast
		// throws ClassCastException.
		Hierarchy hierarchy = (Hierarchy) new XMLIQData.XMLHierarchy("Hierarchy").load(element, null);
		((DimensionHandler) getParent()).endHierarchy(hierarchy);
	}
}
