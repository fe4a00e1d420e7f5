/*
 * Reads a bar chart parameter element into a property-based target and writes one back, using a
 * config-driven SILKElementInfoReader for the generic attributes and hand-written steps for the
 * rest. Reading goes through getFromXML. It may hand the whole element to BarParser, or pick a
 * config by orientation, before the base class runs loadFromStatgraph. Writing goes through
 * getStatgraphXML, which builds the element from the config mapping and then adds range, label and
 * grouping attributes in getChartXML. The reader in barInfo also holds the target object, so
 * getObject and setObject both work through it.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.AbstractBarElement;
import com.ralnoro.graphics.silk.base.BarParmElement;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.util.StyleElementAttrs;

import java.util.Hashtable;

import org.w3c.dom.Element;

/***********************************************************************************************************************
*  <B>BarParmParser</b><br>
*  This class is responsible for loading, and saving,  a BarChartParm from an XML document.
*
***********************************************************************************************************************/
public class BarParmParser extends ChartParser {
	/**
	 * Replacing this reader also changes which target getObject returns, because the target is
	 * stored inside the reader.
	 */
	protected SILKElementInfoReader barInfo = null;

	public BarParmParser() { this(null); }
	/**
	 * The no-argument constructor passes null here, so the reader starts with no target until one
	 * is set.
	 */
	public BarParmParser(PropertyInterface instance) {
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/barparm.config";
		barInfo = new SILKElementInfoReader(configFile);
		barInfo.setInstance(instance);
	}

	public Object getFromXML(Hashtable context, Element elem, Object instance) {
		// An element whose _stmt attribute is "barchart" (any case) is parsed entirely by a fresh
		// BarParser. Its result is returned, and this parser's reader and target are not used.
		if (elem != null && elem.hasAttribute("_stmt")) {
			String stmt = elem.getAttribute("_stmt");
			if (stmt.equalsIgnoreCase("barchart")) {
				BarParser bp = new BarParser();
				return bp.getFromXML(context, elem, instance);
			}
		}
		// Any-case "HORIZONTAL" selects hBarParm.config and every other orient value selects
		// barparm.config. With no orient attribute, the current reader is kept. The swap must
		// happen before super.getFromXML so that parsing uses the chosen mapping.
		if (elem != null && elem.hasAttribute("orient")) {
			String orient = elem.getAttribute("orient");
			if ("HORIZONTAL".equalsIgnoreCase(orient)) {
				barInfo = new SILKElementInfoReader("com/ralnoro/graphics/silk/xml/parsers/config/hBarParm.config");
			} else {
				barInfo = new SILKElementInfoReader("com/ralnoro/graphics/silk/xml/parsers/config/barparm.config");
			}
		}
		return super.getFromXML(context, elem, instance);
	}

	/*****************************************************************************
	* Processes the Statgraph portion of the XML and places in data into
	* this classes data structure.
	*
	* @param  elem     XML data to be processes.
	*****************************************************************************/
	protected void loadFromStatgraph(Hashtable context, Element elem) {
		// The config mapping fills the target first, so the manual steps below act on an already
		// populated object.
		ParserUtils.parseElement(context, elem, barInfo);

		if (barInfo.getXmlTarget() instanceof PropertyInterface ) {
			PropertyInterface bar = (PropertyInterface)barInfo.getXmlTarget();

			String displayBarRangeStart = elem.getAttribute("displayBarRangeStart");
			String displayBarRangeEnd = elem.getAttribute("displayBarRangeEnd");
			// Both ends must be present and non-empty, and the range is stored only when start <
			// end. For example, "2" and "5" store {2, 5}. "5" and "5", or "7" and "3", store
			// nothing and leave any earlier range in place.
			if (displayBarRangeStart != null && displayBarRangeStart.length() > 0 &&
			displayBarRangeEnd != null && displayBarRangeEnd.length() > 0) {
				int start = ParserUtils.getIntValue(displayBarRangeStart);
				int end = ParserUtils.getIntValue(displayBarRangeEnd);
				if (start < end) {
					bar.setPropertyValue( BarPropertyInterface.DISPLAY_BAR_RANGE, new int[] { start, end } );
				}
			}
		}
		// The named style reference is applied first. A child OutlineAttrs element then adds
		// overrides on top of it through getOverrides(true).
		if (elem.hasAttribute("outlineAttrs")) {
			if (getObject() instanceof BaseElement) {
				((BaseElement)getObject()).setStyleElement("LINE_ATTRS", elem.getAttribute("outlineAttrs"));
			}
		}
		Element outlineAttrs = ParserUtils.getChildWithTagName("OutlineAttrs", elem);
		if (outlineAttrs != null && getObject() instanceof PropertyInterface) {
			Object obj = ((PropertyInterface)getObject()).getPropertyValue(StyleElementPropertyInterface.LINE_ATTRS);
			if (obj instanceof StyleElementAttrs) {
				ParserUtils.parseLineAttrs(outlineAttrs, ((StyleElementAttrs)obj).getOverrides(true));
			}
		}
		// Fill is handled the same way as outline: the named fillAttrs reference first, then any
		// FillAttrs child element as overrides.
		if (elem.hasAttribute("fillAttrs")) {
			if (getObject() instanceof BaseElement) {
				((BaseElement)getObject()).setStyleElement("FILL_ATTRS", elem.getAttribute("fillAttrs"));
			}
		}
		Element fillAttrs = ParserUtils.getChildWithTagName("FillAttrs", elem);
		if (fillAttrs != null && getObject() instanceof PropertyInterface) {
			Object obj = ((PropertyInterface)getObject()).getPropertyValue(StyleElementPropertyInterface.FILL_ATTRS);
			if (obj instanceof StyleElementAttrs) {
				ParserUtils.parseFillAttrs(fillAttrs, ((StyleElementAttrs)obj).getOverrides(true));
			}
		}
		if (elem.hasAttribute( "showGraphedLabels" )) {
			if (getObject() instanceof AbstractBarElement) {
				((BarParmElement)getObject()).setShowGraphedLabel(ParserUtils.getBooleanValue(elem.getAttribute("showGraphedLabels")));
			}
		}
		if (elem.hasAttribute( "groupDisplayType" )) {
			if (getObject() instanceof AbstractBarElement) {
				String value = ParserUtils.getString(elem.getAttribute("groupDisplayType"));
				// Matching is case-insensitive: STACKED maps to 0 and CLUSTERED maps to 1. Any
				// other text leaves the group display type unchanged.
				if (value.equalsIgnoreCase("STACKED")) {
					((AbstractBarElement)getObject()).setGroupDisplayType(0);
				} else if (value.equalsIgnoreCase("CLUSTERED")) {
					((AbstractBarElement)getObject()).setGroupDisplayType(1);
				}
			}
		}
	}

	/*****************************************************************************
	* The ODS portion of the XML is not processed.
	*
	* @param  elem     XML data to be processes.
	*****************************************************************************/
	protected void loadFromODS(Hashtable context, Element elem) {
		// should be nothing here
	}

	/*****************************************************************************
	* <b>getODSXML:</b><br>
	* Nothing is written for the ODS portion.
	*
	* @return  always null.
	*****************************************************************************/
	protected Element getODSXML(Hashtable context, Object object) {
		// should be nothing here
		return null;
	}

	/*****************************************************************************
	*
	*    @return  the element built for the chart.
	*
	*****************************************************************************/
	protected Element getStatgraphXML(Hashtable context, Object object) {
		// The config mapping builds the base element. getChartXML then adds attributes that the
		// mapping does not cover.
		Element rc = ParserUtils.toXML("BarChartParm", context, object, barInfo );
		getChartXML(rc,object);
		return rc;
	}

	protected void getChartXML(Element elem, Object object) {
		// When the passed object is not a PropertyInterface, the reader's own target supplies the
		// user-set checks.
		PropertyInterface bar = null;
		if (object != null && object instanceof PropertyInterface) {
			bar = (PropertyInterface)object;
		} else {
			bar = (PropertyInterface)barInfo.getXmlTarget();
		}
		// The range is written only when the user set it, an object was passed, and the array
		// holds exactly two values. This mirrors the read side.
		if (bar.hasUserSetValue(BarPropertyInterface.DISPLAY_BAR_RANGE) && object != null) {
			int[] range = (int[])bar.getPropertyValue(BarPropertyInterface.DISPLAY_BAR_RANGE);
			if (range != null && range.length == 2) {
				elem.setAttribute("displayBarRangeStart", Integer.toString(range[0]));
				elem.setAttribute("displayBarRangeEnd", Integer.toString(range[1]));
			}
		}

		if (object != null && bar.hasUserSetValue(BarPropertyInterface.SHOW_GRAPHED_LABEL)) {
			Boolean val = (Boolean)bar.getPropertyValue(BarPropertyInterface.SHOW_GRAPHED_LABEL);
			elem.setAttribute("showGraphedLabels", val.toString());
		}
		if (object != null && bar.hasUserSetValue(BarPropertyInterface.GROUP_DISPLAY_TYPE)) {
			Integer val = (Integer)bar.getPropertyValue(BarPropertyInterface.GROUP_DISPLAY_TYPE);
			// Only the value 1 is written, as "Clustered". Any other value, such as 0, removes the
			// attribute, so reading the element back makes no setGroupDisplayType call.
			if (val != null && val.intValue() == 1) {
				elem.setAttribute("groupDisplayType", "Clustered");
			} else {
				elem.removeAttribute("groupDisplayType");
			}
		}
	}

	/**
	 * Return the parser's instance value (the parsed object)
	 * @return the result of the last call to getFromXML
	 * @see #getFromXML(Hashtable, Element, Object)
	 */
	public Object getObject() {
		return(barInfo.getXmlTarget());
	}

	/**
	 * Set the instance value in the parser
	 * @param instance the instance to set
	 * @return true if value is one of the supported class types, otherwise false
	 * @see #getFromXML(Hashtable, Element, Object)
	 */
	public boolean setObject(Object instance) {
		// Only a non-null PropertyInterface is accepted. Anything else leaves the reader's target
		// unchanged and returns false.
		if (instance != null && instance instanceof PropertyInterface ) {
			barInfo.setInstance(instance);
			return true;
		}
		return false;
	}
}
