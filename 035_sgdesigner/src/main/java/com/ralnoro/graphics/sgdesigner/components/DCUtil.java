/*
 * Reads and writes named lists of text values in a DOM tree, where a list element named listName
 * holds one valueName element per value. addNameListElement replaces a list. The three readers
 * return its values as a Vector, as a space-separated string, or as a space-separated string of
 * double-quoted items; both string forms escape quote characters.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.StatGraph;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DCUtil {
	/**
	 * Any existing list is removed first, so null values just delete the list, and an empty Vector
	 * leaves an empty list element. Does nothing when elem is null.
	 */
	public static void addNameListElement(Document dom, Element elem,
			String listName, String valueName, Vector<String> values) {
		if (elem == null)
			return;
		Element old = StatGraph.getOptionAttrsElement(elem, listName);
		if (old != null) {
			elem.removeChild(old);
		}
		if (values == null)
			return;
		Element gn = dom.createElement(listName);
		for (int i = 0; i < values.size(); i++) {
			Element e = dom.createElement(valueName);
			e.setTextContent(values.get(i));
			gn.appendChild(e);
		}
		elem.appendChild(gn);
	}

	public static String getNameListValuesString(Element elem,
			String listName, String valueName) {
		Element names = StatGraph.getOptionAttrsElement(elem, listName);
		if (names == null) {
			return "";
		}
		// getElementsByTagName matches descendants at any depth, in document order.
		NodeList nl = names.getElementsByTagName(valueName);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nl.getLength(); i++) {
			Element item = (Element) nl.item(i);
			String str = item.getTextContent();
			// Single and double quotes become escape sequences before joining. Values a and b join
			// to "a b", with one space between items and none at the end.
			str = str.replaceAll("'", "(*ESC*){unicode '27'x}");
			str = str.replaceAll("\"", "(*ESC*){unicode '22'x}");
			
			if (i < nl.getLength() - 1) {
				sb.append(str+" ");
			} else {
				sb.append(str);
			}
		}
		return sb.toString();
	}
	
	public static Vector<String> getNameListValues(Element elem,
			String listName, String valueName) {
		Element names = StatGraph.getOptionAttrsElement(elem, listName);
		if (names == null) return null;
		
		NodeList nl = names.getElementsByTagName(valueName);
		// A missing or empty list gives null here, while the string readers give an empty string.
		if (nl.getLength() < 1) return null;
		Vector<String> values = new Vector<String>();
		
		for (int i = 0; i < nl.getLength(); i++) {
			Element item = (Element) nl.item(i);
			values.add(item.getTextContent());
		}
		return values;
	}
	
	public static String getNameListValuesQuotedString(Element elem,
			String listName, String valueName) {
		Element names = StatGraph.getOptionAttrsElement(elem, listName);
		if (names == null) {
			return "";
		}
		NodeList nl = names.getElementsByTagName(valueName);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nl.getLength(); i++) {
			Element item = (Element) nl.item(i);
			String str = item.getTextContent();
			str = str.replaceAll("'", "(*ESC*){unicode '27'x}");
			str = str.replaceAll("\"", "(*ESC*){unicode '22'x}");
			
			if (i < nl.getLength() - 1) {
				// Each escaped item is wrapped in double quotes, so values a and b give "a" "b".
				sb.append("\""+str+"\""+" ");
			} else {
				sb.append("\""+str+"\"");
			}
		}
		return sb.toString();
	}
}
