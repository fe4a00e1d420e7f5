/*
 * Builds one Axis from an Axis element during SAX parsing while it is the reader's content
 * handler. The constructor reads the name and type attributes at once. A nested Tuples element is
 * pushed onto the shared path stack, and control passes to a TuplesHandler, whose result arrives
 * through endTuples. On the closing Axis tag, the finished Axis goes to the parent and the parent
 * becomes the content handler again.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.data.Axis;
import com.ralnoro.graphics.parser.report.models.data.Tuples;

import java.io.CharArrayWriter;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AxisHandler extends DefaultHandler {

	private CharArrayWriter text = new CharArrayWriter();
	private Stack path;
	private Map params;
	private DefaultHandler parent;
	private SAXParser parser;
	private Axis myObject = null;

	public AxisHandler(Stack path, Map params, Attributes attributes, SAXParser parser, DefaultHandler parent) throws SAXException {
		this.path = path;
		this.params = params;
		this.parent = parent;
		this.parser = parser;
		start(attributes);
	}

	public void start( Attributes attributes ) throws SAXException 
	{
		String nameAttr = attributes.getValue( "name" );
		String typeAttr = attributes.getValue("type");
		myObject = new Axis();
		myObject.setName(nameAttr);
		myObject.setAxisType(typeAttr);
	}

	/**
	 * The parent is cast to AxesHandler, so any other parent type throws ClassCastException here
	 * when the Axis closes.
	 */
	public void end() throws SAXException 
	{
		((AxesHandler)parent).endAxis( myObject );
	}

	public void startTuples( Attributes attributes ) throws SAXException 
	{
	}

	public void endTuples( Tuples child ) throws SAXException 
	{
		if (myObject != null && child != null) 
		{
			myObject.setTuples(child);
		}
	}

	public String getText() 
	{
		return( text.toString().trim() );
	}

	public void startElement( String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		text.reset();
		if ( qName.equals( "Tuples" ) ) 
		{
			startTuples( attributes );
			path.push( "Tuples" );
			DefaultHandler handler = new TuplesHandler( path, params, attributes, parser, this);
			parser.getXMLReader().setContentHandler( handler );
		}
	}

	public void endElement( String uri, String localName, String qName ) throws SAXException 
	{
		if ( qName.equals( "Axis" ) )
		{
			end();
			path.pop();
			// Restoring the parent lets the events after the closing tag reach the enclosing
			// handler; without this swap, this handler would keep receiving them.
			parser.getXMLReader().setContentHandler( parent );
		}
	}

	public void characters( char[] ch, int start, int length ) 
	{
		text.write( ch, start, length );
	}
	
}
