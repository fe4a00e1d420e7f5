/*
 * Stores how a named context draws text: color, font family, size, size type, weight, style and a
 * drop-shadow flag. It exposes these values two ways, through typed getters and setters and
 * through a string-keyed interface made of getAttribute, setAttribute and getAttributeNames. The
 * seven-argument constructor routes every value through the setters, while the drop-shadow flag
 * can only be set afterwards.
 */
package com.ralnoro.graphics.styles;

import java.awt.Color;

public class TextContext extends ContextBase implements StyleConstants
{
	/**
	 * Keys for the string-keyed accessors; since matching ignores case, "fontsize" selects the
	 * same attribute as FontSize.
	 */
	public static String ATTRIBUTE_COLOR = "Color";
	public static String ATTRIBUTE_FONT_SIZE = "FontSize";
	public static String ATTRIBUTE_FONT_SIZE_TYPE = "FontSizeType";
	public static String ATTRIBUTE_FONT_FAMILY = "FontFamily";
	public static String ATTRIBUTE_FONT_WEIGHT = "FontWeight";
	public static String ATTRIBUTE_FONT_STYLE = "FontStyle";
	public static String ATTRIBUTE_DROP_SHADOW_ENABLED = "DropShadowEnabled";

	/**
	 * Defaults kept by the one-argument constructor: black Arial at size 12, zero for size type,
	 * weight and style, and no drop shadow.
	 */
	private Color textColor = Color.black;
	private int fontSizeType = 0;
	private int fontSize = 12;
	private String fontFamily = "Arial";
	private int fontWeight = 0;
	private int fontStyle = 0;
	private boolean dropShadowEnabled = false;

	public TextContext(String contextName)
	{
		super(contextName);
	}

	public TextContext(String contextName, Color textColor, String fontFamily, int fontSize, int fontSizeType, int fontWeight, int fontStyle)
	{
		this(contextName);
		setTextColor(textColor);
		setFontFamily(fontFamily);
		setFontSize(fontSize);
		setFontSizeType(fontSizeType);
		setFontWeight(fontWeight);
		setFontStyle(fontStyle);
	}

	public String getFontFamily()
	{
		return fontFamily;
	}

	public void setFontFamily(String fontFamily)
	{
		this.fontFamily = fontFamily;
	}

	public int getFontSize()
	{
		return fontSize;
	}

	public void setFontSize(int fontSize)
	{
		this.fontSize = fontSize;
	}

	public int getFontSizeType()
	{
		return fontSizeType;
	}

	public void setFontSizeType(int fontSizeType)
	{
		this.fontSizeType = fontSizeType;
	}

	public int getFontStyle()
	{
		return fontStyle;
	}

	public void setFontStyle(int fontStyle)
	{
		this.fontStyle = fontStyle;
	}

	public int getFontWeight()
	{
		return fontWeight;
	}

	public void setFontWeight(int fontWeight)
	{
		this.fontWeight = fontWeight;
	}

	public Color getTextColor()
	{
		return textColor;
	}

	public void setTextColor(Color textColor)
	{
		this.textColor = textColor;
	}

	public boolean isDropShadowEnabled()
	{
		return dropShadowEnabled;
	}

	public void setDropShadowEnabled(boolean dropShadowEnabled)
	{
		this.dropShadowEnabled = dropShadowEnabled;
	}

	public Object getAttribute(String sAttribute)
	{
		// A null or unknown name matches no branch, because equalsIgnoreCase(null) is false, and
		// the method returns null.
		if(ATTRIBUTE_COLOR.equalsIgnoreCase(sAttribute))
		{
			return getTextColor();
		}
		else if(ATTRIBUTE_FONT_FAMILY.equalsIgnoreCase(sAttribute))
		{
			return getFontFamily();
		}
		else if(ATTRIBUTE_FONT_SIZE.equalsIgnoreCase(sAttribute))
		{
			// Numeric values come back boxed in a new Integer on each call, so callers should
			// compare them with equals.
			return new Integer(getFontSize()); 
		}
		else if(ATTRIBUTE_FONT_SIZE_TYPE.equalsIgnoreCase(sAttribute))
		{
			return new Integer(getFontSizeType()); 
		}
		else if(ATTRIBUTE_FONT_STYLE.equalsIgnoreCase(sAttribute))
		{
			return new Integer(getFontStyle()); 
		}
		else if(ATTRIBUTE_FONT_WEIGHT.equalsIgnoreCase(sAttribute))
		{
			return new Integer(getFontWeight()); 
		}
		else if(ATTRIBUTE_DROP_SHADOW_ENABLED.equalsIgnoreCase(sAttribute))
		{
			return new Boolean(dropShadowEnabled); 
		}
		else
		{
			return null;
		}
	}

	public String[] getAttributeNames()
	{
		// A new array each call, listing names in the same order as the getAttribute branches; its
		// length must stay in step with getNumberAttributes.
		String attributes[] = new String[7];
		attributes[0] = ATTRIBUTE_COLOR;
		attributes[1] = ATTRIBUTE_FONT_FAMILY;
		attributes[2] = ATTRIBUTE_FONT_SIZE;
		attributes[3] = ATTRIBUTE_FONT_SIZE_TYPE;
		attributes[4] = ATTRIBUTE_FONT_STYLE;
		attributes[5] = ATTRIBUTE_FONT_WEIGHT;
		attributes[6] = ATTRIBUTE_DROP_SHADOW_ENABLED;
		return attributes;
	}

	public int getNumberAttributes()
	{
		return 7;
	}

	public boolean setAttribute(String sAttribute, Object obj)
	{
		// A null name or value is rejected before any branch, so no setter is called with null
		// here.
		if(sAttribute == null || obj == null) return false;
		if(ATTRIBUTE_COLOR.equalsIgnoreCase(sAttribute) && obj instanceof Color)
		{
			setTextColor((Color)obj);
		}
		else if(ATTRIBUTE_FONT_FAMILY.equalsIgnoreCase(sAttribute))
		{
			// Any object is accepted and converted with toString, so a StringBuilder holding a
			// family name sets that name.
			setFontFamily(obj.toString());
		}
		else if(ATTRIBUTE_FONT_SIZE.equalsIgnoreCase(sAttribute) && obj instanceof Number)
		{
			// intValue truncates, so a Double of 10.7 sets size 10.
			setFontSize(((Number)obj).intValue());
		}
		else if(ATTRIBUTE_FONT_SIZE_TYPE.equalsIgnoreCase(sAttribute) && obj instanceof Number)
		{
			setFontSizeType(((Number)obj).intValue());
		}
		else if(ATTRIBUTE_FONT_STYLE.equalsIgnoreCase(sAttribute) && obj instanceof Number)
		{
			setFontStyle(((Number)obj).intValue());
		}
		else if(ATTRIBUTE_FONT_WEIGHT.equalsIgnoreCase(sAttribute) && obj instanceof Number)
		{
			setFontWeight(((Number)obj).intValue());
		}
		else if(ATTRIBUTE_DROP_SHADOW_ENABLED.equalsIgnoreCase(sAttribute) && obj instanceof Boolean)
		{
			setDropShadowEnabled(((Boolean)obj).booleanValue());
		}
		else
		{
			// Also reached when the name matches but the value has the wrong type; for example,
			// FontSize with the String "12" returns false and leaves the size unchanged.
			return false;
		}
		return true;
	}
}
