/*
 * Fills a Swing JLabel from an XML element: padding, background colour, the joined text of its
 * EntryItem children, and an optional font. It reads only; both XML writers return null. The label
 * can be supplied, replaced through setObject, or created by the no-argument constructor.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.ColorParse;

import java.awt.Font;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import org.w3c.dom.Element;

public class EntryStringParser extends ChartParser 
	{
	protected JLabel label = null;
			
	public EntryStringParser() 
		{
		this(new JLabel());
		}
	    
	public EntryStringParser(JLabel l) 
		{
		label = l;
		}

	/**
	 * Padding becomes an empty border of the same width on all four sides; for example, pad="4"
	 * gives 4 pixels on every edge.
	 */
	protected void loadFromStatgraph(Hashtable context, Element element)
		{
		if(element.hasAttribute("pad"))
			{
			int pad = ParserUtils.getIntValue(element.getAttribute("pad"));
			label.setBorder(BorderFactory.createEmptyBorder(pad, pad, pad, pad)); // pad with whitespace
			}
						
		// Read the backgroundColor for the label.
		String bgColor = element.getAttribute("backgroundColor");
		// DOM getAttribute returns an empty string for a missing attribute, so the length test is
		// the real absence check. setOpaque is needed because a JLabel does not paint its
		// background otherwise.
		if(bgColor != null && bgColor.length() > 0)
			{
			label.setOpaque(true);
			label.setBackground(ColorParse.getColorFromString(bgColor));
			}
		
		Element entry = null;
		int index = 1;
		String text = "";
		// Item texts are joined with no separator, so items "A" and "B" give "AB"; null texts are
		// skipped.
		while( (entry = ParserUtils.getChildWithTagName("EntryItem", element, index++)) != null)
			{
			String str = ParserUtils.getElementText(entry);
			if(str != null)
				text = (text + str);
			}
		
		label.setText(text);
		
		// The font is replaced only when TextAttrs is present.
		Element ta = ParserUtils.getChildWithTagName("TextAttrs", element);
		if(ta != null)
			{
			// The size is always 12, and the weight is bold only for a case-insensitive "bold";
			// any other weight stays plain.
			int fontWeight = Font.PLAIN;
			int fontSize = 12;
			// The family comes from the ValueText element of the global graph style, not from the
			// XML.
			String fontFamily = ((Style)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE)).getTextStyleElement("ValueText").getFontFamily();
			
			if(ta.hasAttribute("weight"))
				{
				String weight = ta.getAttribute("weight");
				if(weight.equalsIgnoreCase("bold"))
					fontWeight = Font.BOLD;
				}
				
			label.setFont(new Font(fontFamily, fontWeight, fontSize));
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
		return null;
		}

	public Object getObject()
		{
		return label;
		}
		
	public boolean setObject(Object o)
		{
		if(o == null || !(o instanceof JLabel)) 
			return false;
			
		label = (JLabel)o;
		return true;
		}
	}
