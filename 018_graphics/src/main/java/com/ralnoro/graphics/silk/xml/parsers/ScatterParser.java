/*
 * Reads and writes the Scatter element through a SILKElementInfoReader built from the scatter
 * config resource, which maps XML attributes onto properties of its target instance. Reading
 * applies those mapped attributes first, then marker style settings. Only when the Statgraph
 * compatibility flag is set does it then read roles, tip formats, tip labels and a custom tip.
 * Writing passes the same reader and target to ParserUtils.toXML under the Scatter tag.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.StyleElementAttrs;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class ScatterParser extends ChartParser
{
	/**
	 * Holds both the attribute mapping and the current target; getObject and setObject read and
	 * replace that target.
	 */
	SILKElementInfoReader scatterInfo = null;

	/**
	 * Creates a <CODE>ScatterParser</CODE> without a target instance.
	 */

	public ScatterParser()
	{
		// Passing null leaves the reader without a target until setObject supplies one.
		this(null);
	}

	public ScatterParser(PropertyInterface sc)
	{
		String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/scatter.config";
		scatterInfo = new SILKElementInfoReader(configFile);
		scatterInfo.setInstance(sc);
	}

	@Override
	protected void loadFromStatgraph(Hashtable context, Element element)
	{
		ParserUtils.parseElement(context, element, scatterInfo);

		// The markerAttrs attribute is stored under the MARKER_ATTRS style element name, and only
		// when the target is a ScatterElement.
		if (element.hasAttribute("markerAttrs") && getObject() instanceof ScatterElement)
			((ScatterElement) getObject()).setStyleElement("MARKER_ATTRS", element.getAttribute("markerAttrs"));
		Element markerAttrs = ParserUtils.getChildWithTagName("MarkerAttrs", element);
		if ((markerAttrs != null) && getObject() instanceof PropertyInterface)
		{
			Object obj = ((PropertyInterface) getObject()).getPropertyValue(StyleElementPropertyInterface.MARKER_ATTRS);
			// Child MarkerAttrs settings go into the overrides of the existing marker style;
			// nothing is parsed when that property holds no StyleElementAttrs.
			if (obj instanceof StyleElementAttrs)
				ParserUtils.parseMarkerAttrs(markerAttrs, ((StyleElementAttrs) obj).getOverrides(true));
		}
		if (SILKGlobal.isFlagSet(SILKGlobal.STATGRAPH_COMPATABILITY))
		{
			ScatterElement se = (ScatterElement) getObject();
			Element roles = ParserUtils.getChildWithTagName("Roles", element, 1);
			if (roles != null)
			{
				ParserUtils.parseUserDefinedRoles(roles, se, se.getRoleManager());
			}
			Element tipFormats = ParserUtils.getChildWithTagName("TipFormats", element, 1);
			if (tipFormats != null)
			{
				ParserUtils.parseTipFormats(tipFormats, se);
			}
			Element tipLabels = ParserUtils.getChildWithTagName("TipLabels", element, 1);
			if (tipLabels != null)
			{
				ParserUtils.parseTipLabels(tipLabels, se);
			}
			// The custom tip is read from the Scatter element itself, so it runs even when none of
			// the child tags above exist.
			ParserUtils.parseCustomTip(element, se);
		}
	}

	protected void loadFromODS(Hashtable context, Element element)
	{
	}

	protected Element getODSXML(Hashtable context, Object object)
	{
		return null;
	}

	protected Element getStatgraphXML(Hashtable context, Object object)
	{
		Element rc = ParserUtils.toXML(getTagName(), context, object, scatterInfo);
		return rc;
	}

	public String getTagName()
	{
		return "Scatter";
	}

	public Object getObject()
	{
		return scatterInfo.getXmlTarget();
	}

	public boolean setObject(Object instance)
	{
		// A rejected instance returns false and keeps the previous target.
		if (instance == null || !(instance instanceof PropertyInterface))
			return false;
		if (scatterInfo != null)
		{
			scatterInfo.setInstance(instance);
		}
		return true;
	}
}
