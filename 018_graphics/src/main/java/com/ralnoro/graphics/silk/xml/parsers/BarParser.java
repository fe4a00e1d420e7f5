package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.AbstractBarElement;
import com.ralnoro.graphics.silk.base.BarNonParmElement;
import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/***********************************************************************************************************************
*  <B>BarParser</b><br>
*  This class is responsible for loading, and saving,  a BarChart from an XML document.
*
***********************************************************************************************************************/
public class BarParser extends ChartParser {
	protected SILKElementInfoReader barInfo = null;

	public BarParser() { this(null); }
	public BarParser(PropertyInterface instance) {
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/bar.config";
		barInfo = new SILKElementInfoReader(configFile);
		barInfo.setInstance(instance);
	}

	public Object getFromXML(Hashtable context, Element elem, Object instance) {
		// HORIZONTAL, in any case, swaps in a new reader for hBar.config. Any other orient value
		// swaps in bar.config. Either way, a target set earlier belongs to the replaced reader.
		if (elem != null && elem.hasAttribute("orient")) {
			String orient = elem.getAttribute("orient");
			if ("HORIZONTAL".equalsIgnoreCase(orient)) {
				barInfo = new SILKElementInfoReader("com/ralnoro/graphics/silk/xml/parsers/config/hBar.config");
			} else {
				barInfo = new SILKElementInfoReader("com/ralnoro/graphics/silk/xml/parsers/config/bar.config");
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
		// Config-driven attributes are parsed first. The hand-written handling below then works on
		// the reader's target.
		ParserUtils.parseElement(context, elem, barInfo);

		if (barInfo.getXmlTarget() instanceof PropertyInterface ) {
			PropertyInterface bar = (PropertyInterface)barInfo.getXmlTarget();

			String displayBarRangeStart = elem.getAttribute("displayBarRangeStart");
			String displayBarRangeEnd = elem.getAttribute("displayBarRangeEnd");
			// Both range ends must be present, and start must be strictly less than end. For
			// example, 3 and 1 store nothing.
			if (displayBarRangeStart != null && displayBarRangeStart.length() > 0 &&
			displayBarRangeEnd != null && displayBarRangeEnd.length() > 0) {
				int start = ParserUtils.getIntValue(displayBarRangeStart);
				int end = ParserUtils.getIntValue(displayBarRangeEnd);
				if (start < end) {
					bar.setPropertyValue( BarPropertyInterface.DISPLAY_BAR_RANGE, new int[] { start, end } );
				}
			}
		}
		if (elem.hasAttribute( "barLabel" )) {
			if (getObject() instanceof AbstractBarElement) {
				((AbstractBarElement)getObject()).setShowLabel(ParserUtils.getBooleanValue(elem.getAttribute("barLabel")));
			}
		}
		if (elem.hasAttribute( "responseStatDisplay" )) {
			if (getObject() instanceof BarNonParmElement) {
				String value = ParserUtils.getString(elem.getAttribute("responseStatDisplay"));
				// Only AUTO (0) and OFF (1) are recognised, in any case. Other values leave the
				// response stat display unchanged.
				if (value.equalsIgnoreCase("AUTO")) {
					((BarNonParmElement)getObject()).setResponseStatDisplay(0);
				} else if (value.equalsIgnoreCase("OFF")) {
					((BarNonParmElement)getObject()).setResponseStatDisplay(1);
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
		Element rc = ParserUtils.toXML("BarChart", context, object, barInfo );
		getChartXML(rc, object);
		return rc;
	}

	/**
	 * When object is not a PropertyInterface, properties come from the reader's target. Attributes
	 * are still written only when object is non-null.
	 */
	protected void getChartXML(Element elem, Object object) {
		PropertyInterface bar = null;
		if (object != null && object instanceof PropertyInterface) {
			bar = (PropertyInterface)object;
		} else {
			bar = (PropertyInterface)barInfo.getXmlTarget();
		}
		if (bar.hasUserSetValue(BarPropertyInterface.DISPLAY_BAR_RANGE) && object != null) {
			int[] range = (int[])bar.getPropertyValue(BarPropertyInterface.DISPLAY_BAR_RANGE);
			if (range != null && range.length == 2) {
				elem.setAttribute("displayBarRangeStart", Integer.toString(range[0]));
				elem.setAttribute("displayBarRangeEnd", Integer.toString(range[1]));
			}
		}
		if (object != null && bar.hasUserSetValue(BarPropertyInterface.RESPONSE_STAT_DISPLAY)) {
			Integer val = (Integer)bar.getPropertyValue(BarPropertyInterface.RESPONSE_STAT_DISPLAY);
			// Only 1 is written, as "OFF", which the loader maps back to 1. Any other value
			// removes the attribute.
			if (val != null && val.intValue() == 1) {
				elem.setAttribute("responseStatDisplay", "OFF");
			} else {
				elem.removeAttribute("responseStatDisplay");
			}
		}
		if (object != null && bar.hasUserSetValue(BarPropertyInterface.GROUP_DISPLAY_TYPE)) {
			Integer val = (Integer)bar.getPropertyValue(BarPropertyInterface.GROUP_DISPLAY_TYPE);
			// Only 1 is written, as "Clustered". Any other value removes the attribute.
			if (val != null && val.intValue() == 1) {
				elem.setAttribute("groupDisplayType", "Clustered");
			} else {
				elem.removeAttribute("groupDisplayType");
			}
		}
		if (object != null && bar.hasUserSetValue(BarPropertyInterface.MAX_BAR_THRESHOLD_VALUE)) {
			Integer val = (Integer)bar.getPropertyValue(BarPropertyInterface.MAX_BAR_THRESHOLD_VALUE);
			if (val != null) {
				bar.setPropertyValue( BarPropertyInterface.MAX_BAR_THRESHOLD_VALUE, val.intValue() );
			}
		}
		if (object != null && bar.hasUserSetValue(BarPropertyInterface.PERCENT_THRESHOLD_VALUE)) {
			Double val = (Double)bar.getPropertyValue(BarPropertyInterface.PERCENT_THRESHOLD_VALUE);
			if (val != null) {
				bar.setPropertyValue( BarPropertyInterface.PERCENT_THRESHOLD_VALUE, val.doubleValue() );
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
		if (instance != null && instance instanceof PropertyInterface ) {
			barInfo.setInstance(instance);
			return true;
		}
		return false;
	}
}
