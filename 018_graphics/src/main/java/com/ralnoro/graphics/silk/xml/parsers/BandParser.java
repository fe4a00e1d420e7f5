package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.BandPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Loads and saves a Band element. Most attributes go through band.config; the display attribute
 * and the OutlineAttrs child are handled by hand.
 */
public class BandParser extends ChartParser {
	/**
	 * Holds the config and the target object. getObject and setObject both go through this reader.
	 */
	SILKElementInfoReader bandInfo = null;

	/*****************************************************************************
	*    <b>Constructor Information:</b><br>
	*        Creates a parser with no target instance.
	*****************************************************************************/
	public BandParser() {  this(null); }

	/*****************************************************************************
	*    <b>Constructor Information:</b><br>
	*        Creates a parser reading the band configuration file.
	*
	*    @param    band             the object to store configuration data within.
	*****************************************************************************/
	public BandParser(PropertyInterface band) {
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/band.config";
		bandInfo = new SILKElementInfoReader(configFile);
		bandInfo.setInstance(band);
	}

	protected void loadFromStatgraph(Hashtable context, Element elem) {
		// The config-driven attributes are parsed first. The target is fetched afterwards, so any
		// target the reader holds after parsing is the one updated below.
		ParserUtils.parseElement(context, elem, bandInfo);

		Object obj = bandInfo.getXmlTarget();
		PropertyInterface prop = null;
		if(obj instanceof PropertyInterface)
			prop = (PropertyInterface)obj;
		if(prop!=null){
			//see if there is a "display" attribute
			if(elem.hasAttribute("display")){
				String disp = elem.getAttribute("display");
				// Only "all", in any case, sets property 2158 to TRUE. Any other value leaves it
				// as it was; it is never set to FALSE here.
				if("all".equalsIgnoreCase(disp)){
					prop.setPropertyValue( BandPropertyInterface.BAND_SHOW_OUTLINE, Boolean.TRUE);
				}
			}

		}

		Element outlineAttrs = ParserUtils.getChildWithTagName("OutlineAttrs", elem);
		if (outlineAttrs != null) {
			LineStyleInterface lsi = null;
			if(prop!=null){
				// The OutlineAttrs child is applied to the existing line style held in property
				// 2159. If that property is absent or is not a LineStyleInterface, the child is
				// ignored.
				Object o = prop.getPropertyValue(BandPropertyInterface.BAND_OUTLINE);
				if(o instanceof LineStyleInterface)
					lsi = (LineStyleInterface) o;
			}
			if(lsi!=null){
				LineStyleParser.parseLineStyle(outlineAttrs, lsi);
			}
		}

	}

	protected void loadFromODS(Hashtable context, Element elem) {

	}

	/*****************************************************************************
	* <b>getODSXML:</b><br>
	* Nothing is written for the ODS portion.
	*
	* @return  always null.
	*****************************************************************************/
	protected Element getODSXML(Hashtable context, Object object) {
		return null;
	}

	/*****************************************************************************
	*
	*    @return  the element built for the band.
	*
	*****************************************************************************/
	protected Element getStatgraphXML(Hashtable context, Object object) {
		Element rc = ParserUtils.toXML( "Band", context, object, bandInfo );
		return rc;
	}

	/**
	 * Return the parser's instance value (the parsed object)
	 * @return the result of the last call to getFromXML
	 * @see #getFromXML(Hashtable, Element, Object)
	 */
	public Object getObject() {
		return(bandInfo.getXmlTarget());
	}

	/**
	 * Set the instance value in the parser
	 * @param instance the instance to set
	 * @return true if value is one of the supported class types, otherwise false
	 * @see #getFromXML(Hashtable, Element, Object)
	 */
	public boolean setObject(Object instance) {
		if (instance != null && instance instanceof PropertyInterface) {
			if (bandInfo != null) {
				bandInfo.setInstance(instance);
			}
			return true;
		}
		return false;
	}

}
