/*
 * Turns XML text or a stream into a DOM Document, and reads attribute values from DOM nodes. The
 * string form encodes the text as UTF-8 bytes and hands them to the stream form. Every failure
 * surfaces as XMLParseException, including a null string. External entities and an external DTD
 * are not loaded.
 */
package com.ralnoro.analytics.modelmanager.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * DOM helpers for the XML files of Model Manager: template definitions and variable lists.
 */
public class XML {

	/**
	 * Only static helpers, so no instances are made.
	 */
	private XML() {
	}

	/** Parses XML text. */
	public static Document parse(String xml) throws XMLParseException {
		if (xml == null) {
			throw new XMLParseException("No XML text", null);
		}
		return parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/** Parses an XML stream; the stream is read to its end but not closed. */
	public static Document parse(InputStream in) throws XMLParseException {
		try {
			// A new factory is made for each call. The features set below stop the parser from
			// resolving external general and parameter entities and from fetching an external DTD.
			// A parser that does not support one of these features fails with
			// ParserConfigurationException, which is reported as XMLParseException like a parse
			// error.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(in);
		} catch (ParserConfigurationException e) {
			throw new XMLParseException(e.getMessage(), e);
		} catch (SAXException e) {
			throw new XMLParseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new XMLParseException(e.getMessage(), e);
		}
	}

	/** The value of the named attribute, or null when the node has no such attribute. */
	public static String getAttribute(NamedNodeMap attrs, String name) {
		// Node.getAttributes returns null for nodes that are not elements, so such nodes read as
		// having no attribute.
		if (attrs == null) {
			return null;
		}
		Node node = attrs.getNamedItem(name);
		return node == null ? null : node.getNodeValue();
	}
}
