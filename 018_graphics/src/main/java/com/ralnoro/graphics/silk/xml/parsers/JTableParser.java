/*
 * Maps a Table element to a JTableComponent's display options. Reading sets up to five boolean
 * options from attributes. Writing emits the data source name and each option whose value differs
 * from the one noted in the write method. getObject creates the component on first use, and
 * loading works on whichever component the parser holds at that time.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.JTableComponent;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class JTableParser extends ChartParser {

	/**
	 * Target component: set by the constructor or setObject, or created by getObject when still
	 * null.
	 */
	private JTableComponent jtable = null;

	public JTableParser() {
		this(null);
	}

	public JTableParser(JTableComponent instance) {
		jtable = instance;
	}

	protected void loadFromStatgraph(Hashtable context, Element element) {
		// The DOM returns an empty string for a missing attribute, so the length check leaves the
		// matching option untouched when the attribute is absent.
		String obsCol = element.getAttribute("showObsColumn");
		if (obsCol != null && obsCol.length() > 0) {
			// Uses the field directly, so a component must already be held, through the
			// constructor, setObject or getObject, before loading.
			jtable.setObsNumberColumnVisible(ParserUtils.getBooleanValue(obsCol));
		}
		String varDesc = element.getAttribute("useVariableDescription");
		if (varDesc != null && varDesc.length() > 0) {
			jtable.setUseVariableDescription(ParserUtils.getBooleanValue(varDesc));
		}
		String sortEnabled = element.getAttribute("sortEnabled");
		if (sortEnabled != null && sortEnabled.length() > 0) {
			jtable.setSortingEnabled(ParserUtils.getBooleanValue(sortEnabled));
		}
		String scrollToSelected = element.getAttribute("scrollToSelected");
		if (scrollToSelected != null && scrollToSelected.length() > 0) {
			jtable.setScrollTableToSelectedCell(ParserUtils.getBooleanValue(scrollToSelected));
		}
		String headerWrap = element.getAttribute("headerWrap");
		if (headerWrap != null && headerWrap.length() > 0) {
			jtable.setHeaderWrap(ParserUtils.getBooleanValue(headerWrap));
		}
	}

	protected void loadFromODS(Hashtable context, Element element) {

	}

	protected Element getODSXML(Hashtable context, Object object) {
		return null;
	}

	protected Element getStatgraphXML(Hashtable context, Object object) {
		Element rc = ParserUtils.newElement(context, "Table");

		// Any object that is not a JTableComponent yields a bare Table element with no attributes.
		if (object != null && object instanceof JTableComponent) {
			JTableComponent component = (JTableComponent) object;
			Object obj = component.getDataSource();

			if (obj != null) {
				// The data attribute holds the name that ParserUtils resolves for the data source
				// within the context.
				rc.setAttribute("data", ParserUtils.getNameForDataObject(obj, context));
			}

			// showObsColumn, scrollToSelected and headerWrap are written only when true, and
			// useVariableDescription and sortEnabled only when false. The output therefore lists
			// only the options that are at their other setting.
			if (component.isObsNumberColumnVisible()) {
				rc.setAttribute("showObsColumn", "true");
			}
			if (!component.isVariableDescriptionUsed()) {
				rc.setAttribute("useVariableDescription", "false");
			}
			if (!component.isSortingEnabled()) {
				rc.setAttribute("sortEnabled", "false");
			}
			if (component.isTableScrollingToSelectedCell()) {
				rc.setAttribute("scrollToSelected", "true");
			}
			if (component.isHeaderWrapped()) {
				rc.setAttribute("headerWrap", "true");
			}
		}

		return rc;
	}

	public Object getObject() {
		// Creating the component once means later calls and loads share the same instance.
		if (jtable == null) {
			jtable = new JTableComponent();
		}
		return jtable;
	}

	public boolean setObject(Object instance) {
		// Null and non-JTableComponent objects are refused, keeping the current component.
		if (instance == null || !(instance instanceof JTableComponent)) {
			return false;
		}
		jtable = (JTableComponent) instance;
		return true;
	}
}
