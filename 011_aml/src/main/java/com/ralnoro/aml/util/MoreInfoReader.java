/*
 * The constructor parses the XML resource once and keeps its link elements. Each getLinks call
 * then filters them by entity type and builds fresh ParameterContent objects, so the file is never
 * read again. A null path, a resource the class loader cannot find, or a parse error leaves the
 * list empty, and getLinks then returns an empty list.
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
 * Reads the "more information" links shown on the entity pages from an XML file on the class
 * path: <code>link</code> elements with the attributes <code>type</code> (account, customer,
 * household, associate), <code>name</code> (the text shown) and <code>url</code>. A missing or
 * unreadable file gives no links.
 */
public class MoreInfoReader {

	/**
	 * Holds the JDOM link elements themselves, in file order, not yet converted.
	 */
	private final ArrayList links = new ArrayList();

	public MoreInfoReader(String path) {
		if (path == null) {
			return;
		}
		// The path is trimmed, so blanks around a configured value still find the resource.
		InputStream stream = getClass().getClassLoader().getResourceAsStream(path.trim());
		if (stream == null) {
			return;
		}
		try {
			Document doc = new SAXBuilder().build(stream);
			for (Iterator it = doc.getRootElement().getChildren("link").iterator(); it.hasNext();) {
				links.add(it.next());
			}
		} catch (Exception e) {
			// an unreadable file shows no links
		}
	}

	/**
	 * The links of the given entity type as ParameterContent (name, value = url), in file order.
	 */
	public ArrayList getLinks(String type) {
		ArrayList result = new ArrayList();
		for (Iterator it = links.iterator(); it.hasNext();) {
			Element link = (Element) it.next();
			// The type match ignores case, so "Account" matches type="account". A null type, or a
			// link without a type attribute, matches nothing, and a missing name or url attribute
			// gives a null field.
			if (type != null && type.equalsIgnoreCase(link.getAttributeValue("type"))) {
				ParameterContent pc = new ParameterContent();
				pc.setName(link.getAttributeValue("name"));
				pc.setValue(link.getAttributeValue("url"));
				result.add(pc);
			}
		}
		return result;
	}
}
