package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.BoxPlotComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/***********************************************************************************************************************
*  <B>BoxPlotParmParser</b><br>
*  This class is responsible for loading, and saving,  a BoxPlotParm from an XML document.
*
***********************************************************************************************************************/
public class BoxPlotParmParser extends ChartParser {
	/**
	 * Holds BoxPlotParm.config and the target object. Unlike BoxPlotParser, no orient check is
	 * made, so this reader is never replaced.
	 */
	SILKElementInfoReader boxInfo = null;

	public BoxPlotParmParser() { this(null); }
	public BoxPlotParmParser(BoxPlotComponent instance) {
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/BoxPlotParm.config";
		boxInfo = new SILKElementInfoReader(configFile);
		boxInfo.setInstance(instance);
	}

	/*****************************************************************************
	* Processes the Statgraph portion of the XML and places in data into
	* this classes data structure.
	*
	* @param  elem     XML data to be processes.
	*****************************************************************************/
	protected void loadFromStatgraph(Hashtable context, Element elem) {
		// Every attribute is handled by the config reader. There is no hand-written handling here.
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
		// The tag comes from getTagName, so an override of that method changes the element name
		// that is written.
		Element rc = ParserUtils.toXML( getTagName(), context, object, boxInfo );
		return rc;
	}

	/**
	 * This is the element name used when writing.
	 */
	public String getTagName() { return "BoxPlotParm"; }

	/**
	 * Return the parser's instance value (the parsed object)
	 * @return the result of the last call to getFromXML
	 * @see #getFromXML(Hashtable, Element, Object)
	 */
	public Object getObject() {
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
