/*
 * Reads and writes the HistogramParmGrouped element of statgraph XML. The target chart object
 * lives inside a SILKElementInfoReader built from a fixed config resource. On load, the generic
 * config-driven parse runs first. Role changes and style overrides then act on whatever object the
 * reader holds as its target. On write, the config-driven output is extended with the x and y
 * values types and the group display style, each written only when the user set it. The ODS hooks
 * neither read nor write anything.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.HistogramParmGroupedElement;
import com.ralnoro.graphics.silk.interfaces.HistogramElementInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.StyleElementAttrs;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * This class does simple parsing of the xml for the HistogramParmGrouped element.
 * 
 */
public class HistogramParmGroupedParser extends ChartParser {

	/**
	 * Holds both the attribute mapping and the current target object. getObject, setObject and
	 * both parse directions go through this one reader, so a new target redirects every later load
	 * and write.
	 */
	SILKElementInfoReader histogramInfo = null;

	public HistogramParmGroupedParser() {
		// Delegates with a null instance, so no target is preset.
		this(null);
	}

	public HistogramParmGroupedParser(Object instance) {
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/histogramParmGrouped.config";
		// The resource path is fixed for this parser, so every instance of it uses the same
		// attribute mapping.
		histogramInfo = new SILKElementInfoReader(configFile);
		histogramInfo.setInstance(instance);
	}

	protected void loadFromStatgraph(Hashtable context, Element element) {
		// Must come first, because the role and style steps below read the target back from the
		// reader after this parse has filled it.
		ParserUtils.parseElement(context, element, histogramInfo);

		// When flag 4 is set, the variable given by "y" is moved from the
		// Y role to the response role.
		if (SILKGlobal.isFlagSet(4)
				&& element.hasAttribute("y")) {
			// The cast requires the target to implement RoleInterface. The variable moved here is
			// the one the parse just above placed in the Y role.
			RoleInterface r = (RoleInterface) histogramInfo.getXmlTarget();
			Object y = r.getVariable(RoleInterface.ROLE_Y);
			r.removeRole(y, RoleInterface.ROLE_Y);
			r.addRole(y, RoleInterface.ROLE_RESPONSE);
		}

		// parse styles
		if (element.hasAttribute("outlineAttrs")
				&& (this.getObject() instanceof BaseElement)) {
			((BaseElement) (this.getObject()))
					.setStyleElement("LINE_ATTRS", element
							.getAttribute("outlineAttrs"));
		}

		// The outlineAttrs attribute names a whole style element, while an OutlineAttrs child
		// carries individual line overrides. The child is handled after the attribute, so its
		// overrides go into whatever LINE_ATTRS value the target holds once the named style has
		// been set.
		Element outlineAttrs = ParserUtils.getChildWithTagName("OutlineAttrs",
				element);
		if (outlineAttrs != null
				&& (this.getObject() instanceof PropertyInterface)) {
			// 19009: outline (line) style attributes
			Object obj = ((PropertyInterface) this.getObject())
					.getPropertyValue(StyleElementPropertyInterface.LINE_ATTRS);

			// Overrides are applied only when the property holds a StyleElementAttrs; any other
			// value, null included, skips the child without error. The parsed attributes are
			// written into the map that getOverrides(true) returns.
			if (obj instanceof StyleElementAttrs) {
				ParserUtils.parseLineAttrs(outlineAttrs,
						((StyleElementAttrs) obj).getOverrides(true));
			}
		}

		if (element.hasAttribute("fillAttrs")
				&& (this.getObject() instanceof BaseElement)) {
			((BaseElement) (this.getObject()))
					.setStyleElement("FILL_ATTRS", element
							.getAttribute("fillAttrs"));
		}

		// Fill follows the same two steps as outline: first a named style from fillAttrs, then
		// per-attribute overrides from a FillAttrs child.
		Element fillAttrs = ParserUtils.getChildWithTagName("FillAttrs",
				element);
		if (fillAttrs != null
				&& (this.getObject() instanceof PropertyInterface)) {
			// 19010: fill style attributes
			Object obj = ((PropertyInterface) this.getObject())
					.getPropertyValue(StyleElementPropertyInterface.FILL_ATTRS);

			if (obj instanceof StyleElementAttrs) {
				ParserUtils.parseFillAttrs(fillAttrs,
						((StyleElementAttrs) obj).getOverrides(true));
			}
		}
	}

	/**
	 * ODS input leaves the target unchanged.
	 */
	protected void loadFromODS(Hashtable context, Element element) {

	}

	protected Element getODSXML(Hashtable context, Object object) {
		return null;
	}

	protected Element getStatgraphXML(Hashtable context, Object object) {
		// The attributes added below sit on top of the config-driven ones, each converted from an
		// int code to a name.
		Element elem = ParserUtils.toXML("HistogramParmGrouped", context,
				object, histogramInfo);

		// Only a HistogramParmGroupedElement gets the extra attributes; any other object gets just
		// the config-driven element.
		if (object instanceof HistogramParmGroupedElement) {
			HistogramParmGroupedElement he = (HistogramParmGroupedElement) object;

			// 830: x values type
			if (he.hasUserSetValue(HistogramPropertyInterface.X_VALUES_TYPES)) {
				// The hasUserSetValue check keeps unset values out of the XML. A code that
				// getValuesType does not know returns null, and then the attribute is left out.
				String rc = this.getValuesType(he.getXValuesType());
				if (rc != null)
					elem.setAttribute("xValuesType", rc);
			}

			// 831: y values type
			if (he.hasUserSetValue(HistogramPropertyInterface.Y_VALUES_TYPES)) {
				String rc = this.getValuesType(he.getYValuesType());
				if (rc != null)
					elem.setAttribute("yValuesType", rc);
			}

			// 823: group display style
			if (he.hasUserSetValue(HistogramPropertyInterface.GROUP_DISPLAY_STYLE)) {
				String rc = null;
				int gds = he.getGroupDisplayStyle();
				// For example, GROUP_DISPLAY_STYLE_FILLED becomes groupDisplayStyle="FillAll". Any
				// code outside the three cases leaves rc null, so no attribute is written.
				switch (gds) {
				case HistogramElementInterface.GROUP_DISPLAY_STYLE_FIRST_FILLED_REST_OUTLINED:
					rc = "FillFirstOutlineRest";
					break;
				case HistogramElementInterface.GROUP_DISPLAY_STYLE_FILLED:
					rc = "FillAll";
					break;
				case HistogramElementInterface.GROUP_DISPLAY_STYLE_OUTLINED:
					rc = "OutlineAll";
					break;
				}
				if (rc != null)
					elem.setAttribute("groupDisplayStyle", rc);
			}
		}

		return elem;
	}

	/**
	 * Maps a values-type code to its XML name; for example, LEFTPOINTS gives "Leftpoints". Any
	 * other code returns null, which both callers treat as "omit the attribute".
	 */
	private String getValuesType(int valuesType) {
		String rc = null;
		switch (valuesType) {
		case HistogramElementInterface.MIDPOINTS:
			rc = "Midpoints";
			break;
		case HistogramElementInterface.LEFTPOINTS:
			rc = "Leftpoints";
			break;
		case HistogramElementInterface.RIGHTPOINTS:
			rc = "Rightpoints";
			break;
		}
		return rc;
	}

	public Object getObject() {
		// The target is kept by the reader, not by a field of this parser.
		return histogramInfo.getXmlTarget();
	}

	public boolean setObject(Object instance) {
		// Rejects null and anything that is not a PropertyInterface, and keeps the current target
		// in that case.
		if (instance == null || !(instance instanceof PropertyInterface)) {
			return false;
		}
		histogramInfo.setInstance(instance);
		return true;
	}
}
