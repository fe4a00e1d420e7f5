/*
 * Converts between an Entry element with EntryItem children and a text style object. It reads the
 * text, horizontal alignment and a named style, and writes the text and alignment back as a single
 * EntryItem. The ElementParserInterface methods return null, so the two static methods carry all
 * the behaviour.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.Text;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Parses Entry/EntryItems XML Element.
 */
public class EntryTitleParser implements ElementParserInterface 
	{
	/**
	 * Reuses textIn when it is given, so its existing settings survive, and otherwise makes a new
	 * Text. The result is made visible even when el is null.
	 */
	public static TextStyleInterface parseEntryStyle(Element el, TextStyleInterface textIn) 
		{
		TextStyleInterface rc = textIn;
		if(rc == null)
			rc = new Text();
		
		rc.setVisible(true);
		
		if(el == null)
			return rc;
		
		Element entryItem = null;
		int index = 1;
		String text = "";
		// Items are concatenated in order. When several items carry hAlign, the last one wins,
		// because each sets the justification again.
		while( (entryItem = ParserUtils.getChildWithTagName("EntryItem", el, index++)) != null)
			{
			text += ParserUtils.getElementText(entryItem);
			if(entryItem.hasAttribute("hAlign"))
				{
				String align = entryItem.getAttribute("hAlign");
				// Alignment codes are 2 right, 1 left and 0 centre. The current vertical
				// justification is passed back so it is kept; unknown hAlign values change
				// nothing.
				if("RIGHT".equalsIgnoreCase(align))
					rc.setJustification(2, rc.getVerticalJustification());
				else if("LEFT".equalsIgnoreCase(align))
					rc.setJustification(1, rc.getVerticalJustification());
				else if("CENTER".equalsIgnoreCase(align))
					rc.setJustification(0, rc.getVerticalJustification());
				}
			}
		
		rc.setText(text);
		
		// The named style only applies to objects that also implement PropertyInterface; others
		// keep their current style.
		if(el.hasAttribute("textAttrs") && rc instanceof PropertyInterface)
			{
			((PropertyInterface)rc).setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_STYLE_ELEMENT, el.getAttribute("textAttrs"));
			((PropertyInterface)rc).applyPropertyChanges();
			}

		return rc;
		}

	/**
	 * Returns null for anything that is not a TextStyleInterface. Text that was read from several
	 * items is written back as one EntryItem.
	 */
	public static Element getEntryStyleXML(Hashtable context, Object o)
		{
		Element rc = null;
		if(o instanceof TextStyleInterface)
			{
			TextStyleInterface tsi = (TextStyleInterface)o;
			Element entryItem = ParserUtils.newElement(context, "EntryItem");
			entryItem.setTextContent(tsi.getTextString());
			
			// 0 = center, 1 = left, 2 = right
			switch(tsi.getHorizontalJustification())
				{
				case 0:
					entryItem.setAttribute("hAlign", "CENTER");
				    break;
				
				case 1:
					entryItem.setAttribute("hAlign", "LEFT");
				    break;
				
				case 2:
					entryItem.setAttribute("hAlign", "RIGHT");
				    break;
				}
				
			rc = ParserUtils.newElement(context, "Entry");
			rc.appendChild(entryItem);
			}
		
		return rc;
		}
	
	public Object getFromXML(Hashtable context, Element el, Object input)
		{
		return null;
		}

	public Element putToXML(Hashtable context, Object input)
		{
		return null;
		}

	public Object getObject()
		{
		return null;
		}
	}
