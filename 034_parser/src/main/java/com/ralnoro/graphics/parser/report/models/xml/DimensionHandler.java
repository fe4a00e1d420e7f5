/*
 * Builds one Dimension from a Dimension element during SAX parsing while it is installed as the
 * reader's content handler. The name and label attributes are read when the handler is
 * constructed. A nested Hierarchy element is pushed onto the shared path, and control passes to a
 * HierarchyHandler whose result arrives through endHierarchy. On the closing Dimension tag, the
 * Dimension goes to the parent, the path is popped and the parent takes back the event stream.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.data.Dimension;
import com.ralnoro.graphics.parser.report.models.data.Hierarchy;

import java.io.CharArrayWriter;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DimensionHandler extends DefaultHandler {

	private CharArrayWriter text = new CharArrayWriter();
	private Stack path;
	private Map params;
	private DefaultHandler parent;
	private SAXParser parser;
	private Dimension myObject = null;

	public DimensionHandler(Stack path, Map params, Attributes attributes, SAXParser parser, DefaultHandler parent) throws SAXException {
		this.path = path;
		this.params = params;
		this.parent = parent;
		this.parser = parser;
		start(attributes);
	}

	public void start( Attributes attributes ) throws SAXException 
	{
		String nameAttr = attributes.getValue( "name" );
		String labelAttr = attributes.getValue( "label" );
		myObject = new Dimension();
		myObject.setName(nameAttr);
		myObject.setLabel(labelAttr);
	}

	/**
	 * The parent is cast to DimensionsHandler, so this handler only works nested under one; any
	 * other parent type throws ClassCastException when the Dimension closes.
	 */
	public void end() throws SAXException 
	{
		((DimensionsHandler)parent).endDimension( myObject );
	}

	public void startHierarchy( Attributes attributes ) throws SAXException 
	{
		String name = attributes.getValue("name");
		String label = attributes.getValue("label");
	}

	public void endHierarchy( Hierarchy child ) throws SAXException 
	{
		// A null child, or a Dimension that was never created, leaves the object untouched instead
		// of failing.
		if (myObject != null && child != null) 
		{
			myObject.setHierarchy(child);
		}
	}

	public String getText() 
	{
		return( text.toString().trim() );
	}

	public void startElement( String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		// The text buffer is cleared at every start tag, so getText returns only the trimmed
		// characters gathered since the most recent one.
		text.reset();
		if ( qName.equals( "Hierarchy" ) ) 
		{
			startHierarchy( attributes );
			path.push( "Hierarchy" );
			DefaultHandler handler = new HierarchyHandler( path, params, attributes, parser, this);
			parser.getXMLReader().setContentHandler( handler );
		}
	}

	public void endElement( String uri, String localName, String qName ) throws SAXException 
	{
		if ( qName.equals( "Dimension" ) )
		{
			end();
			path.pop();
			parser.getXMLReader().setContentHandler( parent );
		}
	}

	public void characters( char[] ch, int start, int length ) 
	{
		text.write( ch, start, length );
	}
	
}
