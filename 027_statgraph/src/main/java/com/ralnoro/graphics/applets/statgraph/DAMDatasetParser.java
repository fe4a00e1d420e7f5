package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * A parser for the DAttrMapDataset element, which specifies values for a custom
 * discrete attribute map.
 */
public class DAMDatasetParser {

	/**
	 * Message bundle key prefix for resource retrieval
	 */
	public static final String RB_KEY = "DAttrMapDatasetParser.";

	/**
	 * DATTRVAR dataset column name for variable names
	 */
	private static final String DATTRVAR_COLUMN_VARNAME = "VARNAME";
	/**
	 * DATTRVAR dataset column name for attribute map ids
	 */
	private static final String DATTRVAR_COLUMN_ATTRID = "ID";

	/**
	 * The prefix used to name internal discrete attribute variables, keeping
	 * them apart from other variable names.
	 */
	private static final String INTERNAL_DATTRVAR_PREFIX = "INTERNAL DATTRBVAR: ";

	/**
	 * Loads the DAttrMapDataset element, generating discrete attribute map
	 * elements from the referenced dataset.
	 * 
	 * @param m
	 *            the StatGraph holding the dataset
	 * @param elem
	 *            the DAttrMapDataset element
	 */
	public static void load(StatGraph m, Element elem) {
		DataModel datmod = m.getData(elem.getAttribute("dAttrMap"));
		if (datmod == null)
			return;
		datmod.setSpecializedData(true);
		generateDAttrMapStatements(elem, datmod);
	}

	/*
	 * creates DiscreteAttrMap XML element that represents the DAttrMapDataset
	 * dataset. This fills the elem element with <DiscreteAttrMap> children
	 * elements.
	 */
	private static void generateDAttrMapStatements(Element elem,
			DataModel m) {

		// Collects names of the DiscreteAttrMap elements already under elem, at any depth. Dataset
		// rows whose ID matches one of them are skipped, so a map declared in the document keeps
		// precedence over dataset rows with the same ID.
		NodeList discreteAttrMapList = elem
				.getElementsByTagName("DiscreteAttrMap");
		ArrayList<String> existingAttrMap = new ArrayList<String>();
		for (int i = 0; i < discreteAttrMapList.getLength(); i++) {
			Element da = (Element) discreteAttrMapList.item(i);
			String name = da.getAttribute("name");
			if (!existingAttrMap.contains(name))
				existingAttrMap.add(name);
		}

		Document doc = elem.getOwnerDocument();
		// Groups rows by ID. Each distinct ID gets one DiscreteAttrMap, and each row adds one
		// AttrValue to it. For example, rows with IDs A, A, B give two maps, and map A holds two
		// AttrValues.
		HashMap<String, Element> attrMapID = new HashMap<String, Element>();
		for (int i = 0; i < m.getRowCount(); i++) {
			String id = AnnoDatasetParser.getStringValue(m, "ID",
					i);
			// Rows with a null or blank ID contribute nothing.
			if (id == null || id.trim().length() == 0)
				continue;

			if (!existingAttrMap.contains(id)) {
				Element attrMapElem;
				if (attrMapID.containsKey(id)) {
					attrMapElem = attrMapID.get(id);
				} else {
					attrMapElem = doc.createElement("DiscreteAttrMap");
					attrMapID.put(id, attrMapElem);
				}
				attrMapElem.setAttribute("name", id);

				// determine ignorecase value for attribute map; treat
				// blank, null as no ignorecase attribute
				String ignoreCase = AnnoDatasetParser.getStringValue(m,
						"NOCASE", i);
				// These attributes are set per row. A later row with a non-blank value overwrites
				// an earlier one, and a blank value leaves the earlier one in place.
				if (ignoreCase != null && ignoreCase.trim().length() > 0)
					attrMapElem.setAttribute(
							"ignoreCase",
							ignoreCase.trim());
				String policy = AnnoDatasetParser
						.getStringValue(m, "SHOW", i);
				if (policy != null && policy.trim().length() > 0)
					attrMapElem.setAttribute(
							"discreteLegendEntryPolicy",
							policy.trim());
				Element attrValueElem = createAttrValueElem(doc, m, i);
				if (attrValueElem != null)
					attrMapElem.appendChild(attrValueElem);
			}
		}
		// New maps are appended only after all rows are read, in HashMap iteration order rather
		// than row order. Appending them earlier would not change the skip list, which was built
		// before the loop.
		for (Iterator it = attrMapID.values().iterator(); it.hasNext();) {
			Element attrMapElem = (Element) it.next();
			elem.appendChild(attrMapElem);
		}
	}

	/*
	 * creates AttrValue XML element whose values are derived from the
	 * obs-th observation of the DAttrMapDataset. This builds an <AttrValue>
	 * element with either a <Values> child (values are specified in the
	 * corresponding VALUE column) or a valueType of "keyword" (when VALUE is
	 * _OTHER_), followed by the style element and attribute bundle settings.
	 */
	private static Element createAttrValueElem(Document doc, DataModel m,
			int obs) {
		Element attrValueElem = doc.createElement("AttrValue");
		attrValueElem.setAttribute("_stmt", "value");
		String value = AnnoDatasetParser.getStringValue(m,
				"VALUE", obs);
		// add OTHER keyword value if needed.
		if (value != null && value.equalsIgnoreCase("_OTHER_")) {
			attrValueElem.setAttribute("valueType",
					"keyword");
			attrValueElem.setAttribute("value", "other");
		} else {
			attrValueElem.setAttribute("valueType",
					"value");
			Element valsElem = doc.createElement("Values");
			Element valElem = doc.createElement("Value");
			if (value != null)
				valElem.setTextContent(value);
			valsElem.appendChild(valElem);
			attrValueElem.appendChild(valsElem);
		}

		// add attribute elements
		String msElement = "MARKERSTYLEELEMENT";
		// The MARKERSTYLE column is used only when MARKERSTYLEELEMENT is absent. If both exist,
		// the ELEMENT column wins. Line and fill styles follow the same rule, and text style has
		// no fallback column.
		if (m.hasColumn("MARKERSTYLE")
				&& !m.hasColumn("MARKERSTYLEELEMENT")) {
			msElement = "MARKERSTYLE";
		}
		AnnoDatasetParser.setStrAttr(attrValueElem, m, obs, msElement,
				"markerAttrs");
		String lsElement = "LINESTYLEELEMENT";
		if (m.hasColumn("LINESTYLE")
				&& !m.hasColumn("LINESTYLEELEMENT")) {
			lsElement = "LINESTYLE";
		}
		AnnoDatasetParser.setStrAttr(attrValueElem, m, obs, lsElement,
				"lineAttrs");
		String fsElement = "FILLSTYLEELEMENT";
		if (m.hasColumn("FILLSTYLE")
				&& !m.hasColumn("FILLSTYLEELEMENT")) {
			fsElement = "FILLSTYLE";
		}
		AnnoDatasetParser.setStrAttr(attrValueElem, m, obs, fsElement,
				"fillAttrs");
		AnnoDatasetParser.setStrAttr(attrValueElem, m, obs,
				"TEXTSTYLEELEMENT", "textAttrs");

		// add attr-bundle value elements
		AnnoDatasetParser.addAttrBundle(doc, attrValueElem, "MarkerAttrs",
				new String[] { "MARKERCOLOR",
						"MARKERSYMBOL",
						"MARKERSIZE",
						"MARKERWEIGHT",
						"MARKERTRANSPARENCY" }, new String[] {
						"color",
						"symbol", "size",
						"weight",
						"transparency" }, m, obs);
		AnnoDatasetParser.addAttrBundle(doc, attrValueElem, "LineAttrs",
				new String[] { "LINECOLOR",
						"LINEPATTERN",
						"LINETHICKNESS" },
				new String[] { "color",
						"pattern",
						"thickness" }, m, obs);
		AnnoDatasetParser.addAttrBundle(doc, attrValueElem, "FillAttrs",
				new String[] { "FILLCOLOR",
						"FILLTRANSPARENCY" }, new String[] {
						"color",
						"transparency" }, m, obs);
		AnnoDatasetParser.addAttrBundle(doc, attrValueElem, "TextAttrs",
				new String[] { "TEXTCOLOR",
						"TEXTFONT", "TEXTSIZE",
						"TEXTSTYLE", "TEXTWEIGHT" },
				new String[] { "color",
						"family", "size",
						"style", "weight" },
				m, obs);

		return attrValueElem;
	}

	/**
	 * Builds the internal name under which the attribute variable is registered, for example "X"
	 * becomes "INTERNAL DATTRBVAR: X". Lookups and registration must both go through this method.
	 */
	private static String toInternalDAttrVar(String varID) {
		return INTERNAL_DATTRVAR_PREFIX + varID;
	}

	/**
	 * Determines whether a given variable has an associated discrete attribute
	 * variable.
	 * 
	 * @param m
	 *            the StatGraph in which to search
	 * @param varID
	 *            the variable in question
	 * @return whether the variable has an associated internal discrete attribute
	 *         variable
	 */
	public static boolean hasInternalDAttrVar(StatGraph m,
			String varID) {
		return m.hasDiscreteAttrVar(toInternalDAttrVar(varID));
	}

	/**
	 * Retrieves the discrete attribute map associated with a given variable.
	 * 
	 * @param m
	 *            the StatGraph in which to search
	 * @param varID
	 *            the variable in question
	 * @return the variable's associated discrete attribute mapper
	 */
	public static DiscreteAttrMapper getInternalDAttrMapper(StatGraph m,
			String varID) {
		return m.getDiscreteAttrVar(toInternalDAttrVar(varID));
	}

	/**
	 * Loads the DATTRVAR dataset into a StatGraph, using a helper method to add
	 * discrete attribute variables that map variable names to discrete attribute
	 * maps.
	 * 
	 * @param m
	 *            the StatGraph to examine
	 * @param elem
	 *            the DATTRVAR element
	 */
	public static void createInternalDAttrVars(StatGraph m, Element elem) {
		DataModel datmod = m.getData(elem.getAttribute("dAttrVars"));
		if (datmod == null)
			return;

		// The first usable row for a VARNAME wins, and later rows for the same variable are
		// ignored. A row with a blank ID does not register anything, so a later row for that
		// variable can still register it.
		for (int i = 0; i < datmod.getRowCount(); i++) {
			String varID = AnnoDatasetParser.getStringValue(datmod,
					DATTRVAR_COLUMN_VARNAME, i);
			if (varID == null || varID.trim().length() == 0)
				continue;
			if (!hasInternalDAttrVar(m, varID)) {
				String attrMapID = AnnoDatasetParser.getStringValue(datmod,
						DATTRVAR_COLUMN_ATTRID, i);
				if (attrMapID == null || attrMapID.trim().length() == 0)
					continue;
				// add internal attr var
				m.addDiscreteAttrVar(toInternalDAttrVar(varID), attrMapID);
			}
		}
	}

	/**
	 * Helper method that associates an overlay with a discrete attribute
	 * variable. Does nothing if <code>groupingVarID</code> is not associated
	 * with a discrete attribute variable.
	 * 
	 * @param m
	 *            the StatGraph m to search
	 * @param overlay
	 *            the Overlay in question
	 * @param role
	 *            the role of <code>overlay</code> to associate with an attribute
	 *            variable
	 * @param groupingVarID
	 *            the variable ID from which to generate a discrete attribute
	 *            variable
	 */
	public static void addInternalAttrVar(StatGraph m,
			Overlay overlay, String role, String groupingVarID) {
		// Does nothing unless createInternalDAttrVars registered a mapping for this variable.
		if (!DAMDatasetParser.hasInternalDAttrVar(m, groupingVarID))
			return;

		overlay.addAttrVar(role, DAMDatasetParser.getInternalDAttrMapper(
				m, groupingVarID));
	}
}
