/*
 * Turns a report-links XML stream into a list of ParameterContent name/url pairs in one pass. A
 * null stream, or a document that fails to parse, yields an empty list instead of an error.
 */
package com.ralnoro.aml.util;

import com.ralnoro.aml.content.ParameterContent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads the report links file: a root element holding <code>link</code> elements with the
 * attributes <code>name</code> (the text shown) and <code>url</code>. Each link becomes a
 * ParameterContent (name, value = url) in file order. A missing or unreadable file gives an
 * empty list.
 */
public class ReportLinkReader {

	/**
	 * The stream is supplied and owned by the caller. A link missing its name or url attribute
	 * gives null in that field, and each call returns a new list.
	 */
	public ArrayList getLinks(InputStream stream) {
		ArrayList links = new ArrayList();
		if (stream == null) {
			return links;
		}
		try {
			Document doc = new SAXBuilder().build(stream);
			for (Iterator it = doc.getRootElement().getChildren("link").iterator(); it.hasNext();) {
				Element link = (Element) it.next();
				ParameterContent pc = new ParameterContent();
				pc.setName(link.getAttributeValue("name"));
				pc.setValue(link.getAttributeValue("url"));
				links.add(pc);
			}
		} catch (Exception e) {
			// an unreadable file shows no links
		}
		return links;
	}
}
