package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.BoxPlotComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/***********************************************************************************************************************
*  <B>BoxPlotParser</b><br>
*  This class is responsible for loading, and saving,  a BoxPlotChart from an XML document.
*
***********************************************************************************************************************/
public class BoxPlotParser extends ChartParser {
	SILKElementInfoReader boxInfo = null;

	public BoxPlotParser() { this(null); }
	public BoxPlotParser(BoxPlotComponent instance) {
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/BoxPlot.config";
		boxInfo = new SILKElementInfoReader(configFile);
		boxInfo.setInstance(instance);
	}

	/**
	 * HORIZONTAL, in any case, swaps in a new reader for HBoxPlot.config. Any other orient value
	 * swaps in BoxPlot.config. A target set earlier belongs to the replaced reader.
	 */
	public Object getFromXML(Hashtable context, Element elem, Object instance) {
		if (elem != null && elem.hasAttribute("orient")) {
			String orient = elem.getAttribute("orient");
			if ("HORIZONTAL".equalsIgnoreCase(orient)) {
				boxInfo = new SILKElementInfoReader("com/ralnoro/graphics/silk/xml/parsers/config/HBoxPlot.config");
			} else {
				boxInfo = new SILKElementInfoReader("com/ralnoro/graphics/silk/xml/parsers/config/BoxPlot.config");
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
		// Every attribute is handled by whichever config reader getFromXML selected.
		ParserUtils.parseElement(context, elem, boxInfo);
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
		// The tag comes from getTagName, so both orientations are written as BoxPlot.
		Element rc = ParserUtils.toXML( getTagName(), context, object, boxInfo );
		return rc;
	}

	public String getTagName() { return "BoxPlot"; }

	/**
	 * Return the parser's instance value (the parsed object)
	 * @return the result of the last call to getFromXML
	 * @see #getFromXML(Hashtable, Element, Object)
	 */
	public Object getObject() {
		// Returns the target of the current reader, which may have been replaced by getFromXML.
		return(boxInfo.getXmlTarget());
	}

	/**
	 * Set the instance value in the parser
	 * @param instance the instance to set
	 * @return true if value is one of the supported class types, otherwise false
	 * @see #getFromXML(Hashtable, Element, Object)
	 */
	public boolean setObject(Object instance) {
		if (instance != null && instance instanceof PropertyInterface ) {
			if (boxInfo != null) {
				boxInfo.setInstance(instance);
			}
			return true;
		}
		return false;
	}
}
