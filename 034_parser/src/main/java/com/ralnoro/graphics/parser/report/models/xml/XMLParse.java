/*
 * Turns a report stream into a model in two steps: parse builds a DOM with a non-namespace-aware,
 * non-validating parser, and load picks the handler from the root tag. A SASReport root is loaded
 * whole or as one fragment through XMLSASReport, and a ReportParameters root goes through
 * XMLReportParameters. The include handler given at construction is passed only to the SASReport
 * handler. Parser, configuration and unknown-root failures all reach the caller as IOException.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Parses a report file into a DOM and loads the model from it. Prefixed names such as
 * "style:Style" are kept as written (the parser is not namespace aware).
 */
class XMLParse
{
	private IncludeHandler _includeHandler;

	XMLParse(IncludeHandler includeHandler)
	{
		_includeHandler = includeHandler;
	}

	/**
	 * Parses the stream and loads it: the whole report when fragment is null, else only the named
	 * fragment ("Schemes", "Data" or "View") of a SASReport.
	 */
	Object createDOM(InputStream input, String fragment, Locale locale) throws IOException
	{
		Document document = parse(input);
		return load(document, fragment, locale, _includeHandler);
	}

	static Document parse(InputStream input) throws IOException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			factory.setExpandEntityReferences(false);
			// Any DOCTYPE makes the parse fail with a SAXException, which is reported below as an
			// IOException; a parser that lacks this feature fails in setFeature with a
			// ParserConfigurationException instead.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(input);
		}
		catch (ParserConfigurationException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (SAXException e)
		{
			// The SAXException is kept as the cause, so the parser's details stay reachable; the
			// configuration error above keeps only its message.
			IOException io = new IOException("The report XML cannot be parsed: " + e.getMessage());
			io.initCause(e);
			throw io;
		}
	}

	/**
	 * Loads the model of a parsed report. The root decides the handler: SASReport or
	 * ReportParameters; any other root fails with an IOException.
	 */
	static ReportElement load(Document document, String fragment, Locale locale, IncludeHandler includeHandler)
			throws IOException
	{
		Element root = document.getDocumentElement();
		String rootName = root.getNodeName();
		if (rootName.equals("SASReport"))
		{
			XMLSASReport handler = new XMLSASReport();
			handler.setName(rootName);
			handler.setLocale(locale);
			// loadElement is called directly rather than load, so the DOM element has to be set
			// here by hand.
			handler.setElement(root);
			if (includeHandler != null)
			{
				handler.setIncludeHandler(includeHandler);
			}
			if (fragment != null)
			{
				return handler.loadFragment(fragment, null);
			}
			return handler.loadElement((ReportElement) null);
		}
		if (rootName.equals("ReportParameters"))
		{
			XMLReportParameters handler = new XMLReportParameters();
			handler.setLocale(locale);
			// load stores the root as the element and takes the handler's name from the root tag
			// when none was set.
			return handler.load(root, null);
		}
		throw new IOException("The root element " + rootName + " is not a report.");
	}
}
