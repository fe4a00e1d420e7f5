package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class StatGraphParser implements ElementParserInterface
{
	public static final String STATGRAPH_ROOT_CHART = "STATGRAPH_ROOT_CHART"; // context key which holds the root chart

	public Object getFromXML(Hashtable context, Element element, Object instance)
	{
		// store the XML version in the context.
		if (element.hasAttribute("version"))
			context.put("XML_VERSION", element.getAttribute("version"));

		// set SILK compatibility flag if needed
		boolean silkCompat = false;
		if (element.hasAttribute("silkCompat") && ParserUtils.getBooleanValue(element.getAttribute("silkCompat")))
		{
			silkCompat = true;
		}
		// Unless silkCompat is true, global state changes here, and it persists past this
		// document. Flag 4 enables the Roles and tip parsing in ScatterParser.
		if (!silkCompat)
		{
			SILKGlobal.getInstance().setPropertyValue(GraphPropertyInterface.GRAPH_USE_STYLE_FONT_SIZE, Boolean.TRUE);
			SILKGlobal.getInstance().applyPropertyChanges();
			SILKGlobal.setFlag(4);
			SILKGlobal.setFlag(6);
		}

		// set SILK border flag if needed
		if (element.hasAttribute("border") && !ParserUtils.getBooleanValue(element.getAttribute("border")))
		{
			SILKGlobal.clearFlag(6);
		}

		// we have a style for the SILK global object. update this if needed.
		Style graphStyle = null;
		String style = element.getAttribute("style:style");
		if (style == null || style.length() == 0)
			style = element.getAttribute("style:style");
		if (style != null && style.length() > 0)
		{
			// The lookup runs before SILKParser.load for this element, so the style must already
			// be in the global collection. An unknown name leaves the global style unchanged.
			StyleCollection sc = (StyleCollection) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
			graphStyle = sc.getStyle(style);
			if (graphStyle != null)
			{
				// make the style the global graph style.
				SILKGlobal.getInstance().setPropertyValue(GraphPropertyInterface.GRAPH_STYLE, graphStyle);
				SILKGlobal.getInstance().applyPropertyChanges();
			}
		}

		SILKParser.load(context, element);

		// parse graph specific parts
		Object rootChart = context.get(STATGRAPH_ROOT_CHART);
		if (rootChart != null)
		{
			// entry titles and footnotes
			Element title = null;
			int index = 1;
			while ((title = ParserUtils.getChildWithTagName("EntryTitle", element, index++)) != null)
			{
				if (rootChart instanceof ComponentInterface)
				{
					// index was post-incremented, so index - 1 is the 1-based position of this
					// title. For example, the second EntryTitle goes to getTitle(2).
					EntryTitleParser.parseEntryStyle(title, ((ComponentInterface) rootChart).getTitle(index - 1));
				}
			}
			index = 1;
			while ((title = ParserUtils.getChildWithTagName("EntryFootnote", element, index++)) != null)
			{
				if (rootChart instanceof ComponentInterface)
				{
					EntryTitleParser.parseEntryStyle(title, ((ComponentInterface) rootChart).getFootnote(index - 1));
				}
			}
			// background color, unless already set by the user
			if (rootChart instanceof PropertyInterface)
			{
				PropertyInterface prop = (PropertyInterface) rootChart;
				// A background color the user has already set is kept rather than replaced by the
				// XML value.
				if (element.hasAttribute("backgroundColor") && !prop.hasUserSetValue(21))
				{
					prop.setPropertyValue(GraphPropertyInterface.GRAPH_BACKGROUND_SOLID, element.getAttribute("backgroundColor"));
					prop.applyPropertyChanges();
				}
			}
			context.remove(STATGRAPH_ROOT_CHART);
		}
		return null;
	}

	public Element putToXML(Hashtable context, Object instance)
	{
		return null;
	}

	public Object getObject()
	{
		return null;
	}

	/**
	 * Convenience method for putting an element in the necessary Statgraph tag.
	 *
	 * @param context
	 *          is used for allocating new elements.
	 * @param e
	 *          is the element to be used in the statgraph tag.
	 * @return the Element which was created by Statgraph or e if Statgraph could not be made.
	 */

	public static Element wrapElementWithStatgraph(Hashtable context, Element e)
	{
		// Only a Boolean false under SCRIPT_STATGRAPH suppresses wrapping. A missing entry, true,
		// or a non-Boolean value still wraps.
		if (context.containsKey("SCRIPT_STATGRAPH"))
		{
			Object obj = context.get("SCRIPT_STATGRAPH");
			if ((obj instanceof Boolean) && !(Boolean) obj)
				return e;
		}
		Element sg = ParserUtils.newElement(context, "StatGraph");
		if (sg == null)
			return e;
		// silkCompat is written when flag 4 is off, so reading the output back does not switch
		// into non-compat mode.
		if (!SILKGlobal.isFlagSet(4))
			sg.setAttribute("silkCompat", "true");
		sg.setAttribute("version", SILKParser.getCurrentXMLVersion());
		sg.appendChild(e);
		return sg;
	}
}
