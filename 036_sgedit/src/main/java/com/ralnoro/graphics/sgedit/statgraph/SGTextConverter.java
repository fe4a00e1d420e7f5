/*
 * Wraps a text style element in an editable SGText and exposes its font, color, family, size and
 * style through getters and setters. When the listener also supplies defaults, the getters report
 * a value equal to the default as "not set" (null, an empty string or -1), and the setters map
 * those same markers back to the default before storing. A setter that changes a value calls the
 * listener's propertyChange with a TextPropertyEvent carrying a per-property code. The static
 * getTextElement builds a style element by merging named contexts and then element attributes, and
 * the computed getters scale sizes through the optional graph context.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.sg.elements.SGText;
import com.ralnoro.graphics.sg.interfaces.ComputedTextInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.styles.Size;
import com.ralnoro.graphics.styles.TextStyleElement;

import java.awt.Color;
import java.awt.Font;

import org.w3c.dom.Element;

public class SGTextConverter implements TextInterface, DefaultTextInterface, ComputedTextInterface
{
	SGText style;
	String propertyName;
	TextPropertyListener listener;
	DefaultTextInterface defaultValues = null;
	private StatGraphContext graph;

	public SGTextConverter(TextStyleElement aStyle, String aPropertyName, TextPropertyListener aListener)
	{
		style = new SGText(aStyle.getFont(), aStyle.getTextColor());
		listener = aListener;
		propertyName = aPropertyName;
		// The listener also serves as the source of defaults only when it implements
		// DefaultTextInterface; without it, the getters return the stored values unchanged.
		if(aListener instanceof DefaultTextInterface)
			defaultValues = (DefaultTextInterface)aListener;
	}

	public SGTextConverter(StatGraphContext graph, TextStyleElement aStyle, String aPropertyName, TextPropertyListener aListener)
	{
		this(aStyle, aPropertyName, aListener);
		this.graph = graph;
	}

	public Font	getFont()
	{
		if(defaultValues != null)
		{
			Font font = style.getFont();
			Font df = defaultValues.getDefaultFont();
			// Because && binds tighter than ||, a null font, or one that matches the default in
			// family, size and style, is reported as null, meaning inherited.
			if(font == null || font.getFamily().equals(df.getFamily()) &&
			   font.getSize() == df.getSize() &&
			   font.getStyle() == df.getStyle())
				return null;
			else
				return font;
		}
		else
			return style.getFont();
	}

	public void	setFont(Font font)
	{
		// A null font is always stored and announced as a reset; otherwise the event fires only
		// when family (ignoring case), size or style differ.
		if(font == null || !isFontSame(style.getFont(), font))
		{
			style.setFont(font);
			// Property codes used by the setters: 0 color, 1 font, 2 family, 3 style, 4 size, 5
			// bold, 6 italic.
			listener.propertyChange(new TextPropertyEvent(this, propertyName, 1));
		}
	}

	public Color getFontColor()
	{
		if(defaultValues != null)
		{
			Color color = style.getFontColor();
			Color dc = defaultValues.getDefaultFontColor();
			// Colors are compared by their packed ARGB integer, so two distinct Color objects with
			// equal components count as the default.
			if(color.getRGB() == dc.getRGB())
				return null;
			else
				return color;
		}
		else
			return style.getFontColor();
	}

	public void	setFontColor(Color color)
	{
		if(color == null ||
			style.getFontColor().getRGB() != color.getRGB())
		{
			// A null color resets to the default color, or to black when there are no defaults.
			if(color == null)
				color = (defaultValues == null) ? Color.BLACK : defaultValues.getDefaultFontColor();
			style.setFontColor(color);
			listener.propertyChange(new TextPropertyEvent(this, propertyName, 0));
		}
	}

	public String getFontFamily()
	{
		if(defaultValues != null)
		{
			Font font = style.getFont();
			if(font == null) return "";
			String family = font.getFamily();
			String df = defaultValues.getDefaultFontFamily();
			if(family.equals(df))
				return "";
			else
				return family;
		}
		else
			return style.getFontFamily();
	}

	public void	setFontFamily(String family)
	{
		Font font = style.getFont();
		if (family != null || font==null || !font.getFamily().equalsIgnoreCase(family))
		{
			// A null or empty family falls back to the default family, or to "serif" when there
			// are no defaults.
			if(family==null || family.length()==0)
				family = (defaultValues == null) ? "serif" : defaultValues.getDefaultFontFamily();
			style.setFontFamily(family);
			listener.propertyChange(new TextPropertyEvent(this, propertyName, 2));
		}
	}

	public int getFontSize()
	{
		if(defaultValues != null)
		{
			Font font = style.getFont();
			if(font == null) return -1;
			int sz = font.getSize();
			int ds = defaultValues.getDefaultFontSize();
			if(sz == ds)
				return -1;
			else
				return sz;
		}
		else
			return style.getFontSize();
	}

	public void	setFontSize(int size)
	{
		Font font = style.getFont();
		if(font == null ||
			font.getSize() != size)
		{
			// -1 means "use the default". For example, setFontSize(-1) with a default size of 12
			// stores 12, or 10 when there are no defaults.
			if(size == -1)
				size = (defaultValues == null) ? 10 : defaultValues.getDefaultFontSize();
			style.setFontSize(size);
			listener.propertyChange(new TextPropertyEvent(this, propertyName, 4));
		}
	}

	public int getFontStyle()
	{
		if(defaultValues != null)
		{
			Font font = style.getFont();
			if(font == null) return -1;
			int st = font.getStyle();
			int ds = defaultValues.getDefaultFontStyle();
			if(st == ds)
				return -1;
			else
				return st;
		}
		else
			return style.getFontStyle();
	}


	public void	setFontStyle(int fontStyle)
	{
		if(style.getFontStyle() != fontStyle)
		{
			// The comparison above uses the raw argument, so -1 passes it and is then mapped to
			// the default style or Font.PLAIN.
			if(fontStyle == -1)
				fontStyle = (defaultValues == null) ? Font.PLAIN : defaultValues.getDefaultFontStyle();
			style.setFontStyle(fontStyle);
			listener.propertyChange(new TextPropertyEvent(this, propertyName, 3));
		}
	}

	public boolean isBold()
	{
        return style.isBold();
	}

	public void setBold(boolean bold)
	{
		// Bold is read from the stored font itself, so a font must already be set before this is
		// called.
		if(style.getFont().isBold() != bold)
		{
			style.setBold(bold);
			listener.propertyChange(new TextPropertyEvent(this, propertyName, 5));
		}
	}

	public boolean isItalic()
	{
        return style.isItalic();
	}

	public void setItalic(boolean italic)
	{
		if(style.getFont().isItalic() != italic)
		{
			style.setItalic(italic);
			listener.propertyChange(new TextPropertyEvent(this, propertyName, 6));
		}
	}


	/**
	 * Without a defaults source, each default getter returns null, or 0 for the numeric ones.
	 */
	public Font	getDefaultFont()
	{
		if(defaultValues != null)
			return defaultValues.getDefaultFont();
		else return null;
	}

	public String getDefaultFontFamily()
	{
		if(defaultValues != null)
			return defaultValues.getDefaultFontFamily();
		else
			return null;
	}

	public int getDefaultFontSize()
	{
		if(defaultValues != null)
			return defaultValues.getDefaultFontSize();
		else return 0;
	}

	public int getDefaultFontStyle()
	{
		if(defaultValues != null)
			return defaultValues.getDefaultFontStyle();
		else return 0;
	}

	public Color getDefaultFontColor()
	{
		if(defaultValues != null)
			return defaultValues.getDefaultFontColor();
		else
			return null;
	}

    public static TextStyleElement getTextElement(StatGraphContext graph, String defaultContext, String context, Element elem)
    {
    	return getTextElement(graph, defaultContext, context, elem, null);
    }

    public static TextStyleElement getTextElement(StatGraphContext graph, String defaultContext, String context, Element elem, TextStyleElement textElem)
    {
    	// The "ValueText" style is the base unless a starting element is given. defaultContext and
    	// then context are merged over it, and element attributes are applied last, so each later
    	// layer overrides the earlier ones.
    	if(textElem == null)
    		textElem = graph.getGraphStyle().style.getTextStyleElement("ValueText");
    	if (defaultContext != null && defaultContext.length() > 0)
    		textElem = textElem.mergeWith(graph.getGraphStyle().style.getTextStyleElement(defaultContext)).getAsTextStyle();
    	if (context != null &&  context.length() > 0)
    		textElem = textElem.mergeWith(graph.getGraphStyle().style.getTextStyleElement(context)).getAsTextStyle();
	    if (elem != null)
	    {
		    if (elem.hasAttribute("family"))
		    	textElem.setFontFamily(StatGraph.parseAttrString("family", graph, elem));
		    if (elem.hasAttribute("weight"))
		    {
		    	String sweight = StatGraph.parseAttrString("weight", graph, elem);
		        // Only "bold", in any case, gives Font.BOLD; any other weight value gives
		        // Font.PLAIN.
		        int weight = sweight.toLowerCase().equals("bold") ? Font.BOLD : Font.PLAIN;
		        textElem.setFontWeight(weight);
		    }
		    if (elem.hasAttribute("style"))
		    {
		    	String sstyle = StatGraph.parseAttrString("style", graph, elem);
		        int ss = sstyle.toLowerCase().equals("italic") ? Font.ITALIC : Font.PLAIN;
		        textElem.setFontStyle(ss);
		    }
		    if (elem.hasAttribute("size"))
		    {
		        String sizeValue = elem.getAttribute("size");
		        // A size containing a colon refers to another style attribute. It is split into
		        // element and attribute names and replaced by that attribute's value. If no
		        // element name parses, the raw text is kept, and a null or empty result leaves the
		        // size unchanged.
		        if(sizeValue.length() > 0 && sizeValue.indexOf(":") >= 0)
		        {
		        	String en = GraphStyle.parseStyleElementName(sizeValue);
		        	String an = GraphStyle.parseStyleAttributeName(sizeValue);
		        	if (en != null) sizeValue = graph.style.getStyleAttribute(en, an);
		        }
	        	if(sizeValue != null && sizeValue.length() > 0) {
	        	    textElem.setFontSize(new Size(sizeValue));
	        	}
		    }
		    if (elem.hasAttribute("color"))
		    	textElem.setTextColor(StatGraph.parseAttrColor("color", graph, elem));
	    }
	    return textElem;
    }

    /**
     * Gets computed style element font
     */
	public Font getComputedFont(Font userFont)
	{
		// Uses the caller's font, then the stored font, then the default font. With a graph, the
		// point size is converted through unit2FontSize and a new font is built with the same
		// family and style.
		Font f = (userFont == null) ? style.getFont() : userFont;
		if(f == null)
			f = getDefaultFont();
		if(graph == null)
			return f;
        int size = graph.unit2FontSize(Integer.toString(f.getSize()));
        return new Font(f.getFamily(), f.getStyle(), size);
	}

    /**
     * Gets computed style element font size
     */
	public int getComputedFontSize(int userSize)
	{
		// -1 selects the stored size. Without a graph the result can still be -1; only with a
		// graph does a remaining -1 fall back to the default size before conversion.
		int size = (userSize == -1) ? style.getFontSize() : userSize;
		if(graph == null)
			return size;
		if(size == -1)
			size = getDefaultFontSize();
		return graph.unit2FontSize(Integer.toString(size));
	}

	static boolean isFontSame(Font font1, Font font2)
	{
		return font1.getFamily().equalsIgnoreCase(font2.getFamily()) &&
			font1.getSize() == font2.getSize() && font1.getStyle() == font2.getStyle();
	}

}
