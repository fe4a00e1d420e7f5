/*
 * Copies every SAX event under one element into a private DOM document, so subclasses can load it
 * with DOM-based readers. The element's start tag was already seen by the handler before this one,
 * so the constructor builds the root from its attributes. depth counts the open elements nested
 * below the root. When the matching end tag arrives at depth 0, end runs first, then the path is
 * popped and the parent handler resumes.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import java.io.IOException;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers that take over the event stream for one element: it builds the
 * element's subtree as a DOM element, and when the element closes it calls end with that element,
 * pops the shared path and gives the stream back to the parent handler.
 */
abstract class SubtreeHandler extends DefaultHandler
{
	private final Stack path;
	private final SAXParser parser;
	private final DefaultHandler parent;
	private final String elementName;
	private final Document document;
	private Node current;
	/**
	 * Number of open elements below the root. In <Hierarchy><Level/></Hierarchy> it is 1 inside
	 * Level and back to 0 before the closing Hierarchy.
	 */
	private int depth;

	SubtreeHandler(String elementName, Stack path, Attributes attributes, SAXParser parser, DefaultHandler parent)
			throws SAXException
	{
		this.elementName = elementName;
		this.path = path;
		this.parser = parser;
		this.parent = parent;
		try
		{
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
		Element root = document.createElement(elementName);
		copyAttributes(attributes, root);
		document.appendChild(root);
		current = root;
	}

	/**
	 * Receives the finished element.
	 */
	abstract void end(Element element) throws SAXException, IOException;

	DefaultHandler getParent()
	{
		return parent;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		Element e = document.createElement(qName);
		copyAttributes(attributes, e);
		current.appendChild(e);
		current = e;
		depth++;
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		// Both checks are needed: a nested element with the same name closes at a depth above 0
		// and is handled as an ordinary element.
		if (depth == 0 && qName.equals(elementName))
		{
			try
			{
				// end runs before the hand-back, so the parent already has the result when it
				// receives events again. IOException is wrapped because this callback may only
				// throw SAXException.
				end(document.getDocumentElement());
			}
			catch (IOException e)
			{
				throw new SAXException(e);
			}
			path.pop();
			parser.getXMLReader().setContentHandler(parent);
			return;
		}
		current = current.getParentNode();
		depth--;
	}

	public void characters(char[] ch, int start, int length)
	{
		// Whitespace between tags is kept as text nodes too.
		current.appendChild(document.createTextNode(new String(ch, start, length)));
	}

	private void copyAttributes(Attributes attributes, Element e)
	{
		if (attributes == null)
		{
			return;
		}
		for (int i = 0; i < attributes.getLength(); i++)
		{
			// Copied by qualified name, so prefixed attributes keep their prefix.
			e.setAttribute(attributes.getQName(i), attributes.getValue(i));
		}
	}
}
