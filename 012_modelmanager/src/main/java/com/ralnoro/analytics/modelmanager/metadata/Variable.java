/*
 * Holds one variable's five text values and offers static conversions between the storage forms.
 * getVarInfo turns VARIABLE elements into attribute name/value pairs, generateVarXMLElement turns
 * Variable objects back into a VARIABLES document, and mapSpecial and antiMapSpecial translate
 * names to and from a form that is allowed as an attribute name. Every value is kept and written
 * as a string, and nothing checks the type, length or measurement.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.w3c.dom.NodeList;

/**
 * A variable (column) of a project, version or model: its name, type (N or C), measurement level,
 * length and description. A list of variables is stored two ways: as an XML file of
 * <code>VARIABLE</code> elements, and as folder attributes whose name is the variable name and
 * whose value is the "|$"-separated string of {@link #getVarDavString}.
 */
public class Variable implements Serializable {

	private static final long serialVersionUID = 310L;

	/**
	 * Separates the five fields of a value string, so every value string holds exactly four of
	 * them.
	 */
	private static final String SEP = "|$";

	/** Characters not allowed in an attribute name and what stands for them. */
	private static final String[][] SPECIAL = { { " ", "_x20_" }, { "#", "_x23_" }, { "$", "_x24_" },
			{ "&", "_x26_" }, { ":", "_x3A_" } };

	private String name;
	private String type;
	private String measurement;
	/**
	 * The length is text, for example "8", and it is copied into XML and value strings unchanged.
	 */
	private String length;
	private String description;

	public Variable(String name, String type, String measurement, String length, String description) {
		this.name = name;
		this.type = type;
		this.measurement = measurement;
		this.length = length;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getMeasurement() {
		return measurement;
	}

	public String getLength() {
		return length;
	}

	public String getDescription() {
		return description;
	}

	public String toString() {
		return name;
	}

	/** The attribute value a variable is stored as: type|$measurement|$length|$description|$extra. */
	public static String getVarDavString(String type, String measurement, String length, String description,
			String extra) {
		// For example, type "N", measurement "m", length "8", a null description and an empty
		// extra give "N|$m|$8|$|$".
		return nz(type) + SEP + nz(measurement) + SEP + nz(length) + SEP + nz(description) + SEP + nz(extra);
	}

	private static String nz(String s) {
		// Null becomes empty so that every value string keeps its five fields; plain concatenation
		// of a null would insert the text "null".
		return s == null ? "" : s;
	}

	/** Replaces the characters an attribute name may not hold. */
	public static String mapSpecial(String name) {
		String s = name;
		// No replacement text contains any of the special characters, so the order of the pairs
		// cannot cause a second replacement. For example, "a b#" becomes "a_x20_b_x23_".
		for (String[] m : SPECIAL) {
			s = s.replace(m[0], m[1]);
		}
		return s;
	}

	/** Undoes {@link #mapSpecial}. */
	public static String antiMapSpecial(String name) {
		String s = name;
		// Each pair is reversed, so "a_x20_b_x23_" gives back "a b#".
		for (String[] m : SPECIAL) {
			s = s.replace(m[1], m[0]);
		}
		return s;
	}

	/** The variables of an array as a list; an empty list for null. */
	public static List<Variable> getVariableList(Variable[] vars) {
		// The array is copied into a new ArrayList because Arrays.asList alone gives a fixed-size
		// view backed by the array; the copy lets callers add and remove.
		return vars == null ? new ArrayList<Variable>() : new ArrayList<Variable>(Arrays.asList(vars));
	}

	/**
	 * The attributes the <code>VARIABLE</code> elements stand for: the mapped name to the value
	 * string.
	 */
	public static Map<String, String> getVarInfo(NodeList nodes) {
		Map<String, String> vars = new LinkedHashMap<String, String>();
		// Null input gives an empty map rather than an error.
		if (nodes == null) {
			return vars;
		}
		for (int i = 0; i < nodes.getLength(); i++) {
			org.w3c.dom.Element e = (org.w3c.dom.Element) nodes.item(i);
			String varName = e.getAttribute("name");
			// getAttribute returns "" for a missing attribute, so elements without a name are
			// skipped.
			if (varName.length() == 0) {
				continue;
			}
			// The key is the mapped name so that it can serve as an attribute name. A repeated
			// name overwrites the earlier value but keeps its first position in the LinkedHashMap.
			// The extra field is always empty here.
			vars.put(mapSpecial(varName), getVarDavString(e.getAttribute("type"), e.getAttribute("measurement"),
					e.getAttribute("length"), e.getAttribute("description"), ""));
		}
		return vars;
	}

	/** The XML file of a list of variables: VARIABLES holding one VARIABLE per variable. */
	public static Document generateVarXMLElement(List<Variable> vars) {
		Document doc = DocumentHelper.createDocument();
		org.dom4j.Element root = doc.addElement("VARIABLES");
		for (Variable v : vars) {
			org.dom4j.Element e = root.addElement("VARIABLE");
			// The name is written as given, without mapping. The other four values go through nz,
			// so they are written as empty strings even when they are null.
			e.addAttribute("name", v.getName());
			e.addAttribute("type", nz(v.getType()));
			e.addAttribute("measurement", nz(v.getMeasurement()));
			e.addAttribute("length", nz(v.getLength()));
			e.addAttribute("description", nz(v.getDescription()));
		}
		return doc;
	}
}
