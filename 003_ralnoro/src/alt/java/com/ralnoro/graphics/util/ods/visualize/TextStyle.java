package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * This class contains style information for text such as font family, size, ...
 */
public class TextStyle implements Serializable {

	/**
	 * Changing this value makes previously serialized TextStyle objects unreadable by this class.
	 */
	static final long serialVersionUID = 3634975981179804527L;

	private static final String justifyDefault = "CENTER";

	private static final String familyDefault = "SansSerif";

	private static final Color colorDefault = SystemColor.windowText;

	private static final int sizeDefault = 16;

	private static final int maxCharsDefault = 8;

	private static final int minCharsDefault = 4;

	protected String fontFamily;

	protected boolean bold;

	protected boolean italic;

	protected boolean scalable;

	protected Color color;

	protected double size;

	protected double sizeRange;

	protected int maxChars;

	protected int minChars;

	protected String majorJustify;

	protected String minorJustify;

	protected boolean visible;

	/**
	 * Not serialized, so readObject restores it from size after deserialization. Every
	 * constructor and setSize keep it equal to size.
	 */
	protected transient double curSize;

	/**
	 * Cache for createFont. It is not serialized, so it starts as null after deserialization and
	 * is rebuilt on the next createFont call.
	 */
	protected transient Font font;

	/**
	 * Creates a text attribute objects with default settings.
	 */
	public TextStyle() {
		fontFamily = familyDefault;
		bold = false;
		italic = false;
		// SystemColor.windowText follows the desktop's window text color rather than a fixed RGB
		// value.
		color = colorDefault;
		size = sizeDefault;
		curSize = size;
		// sizeRange starts equal to size. Only setSizeRange makes the two differ.
		sizeRange = sizeDefault;
		minChars = minCharsDefault;
		maxChars = maxCharsDefault;
		minorJustify = justifyDefault;
		majorJustify = justifyDefault;
		visible = true;
		scalable = true;
		font = null;
	}

	/**
	 * Creates a text attribute object with default settings except for the size.
	 * @param size font size
	 */
	public TextStyle(int size) {
		this();
		this.size = size;
		// The int-size constructors move size, sizeRange and curSize together. setSize, by
		// contrast, leaves sizeRange alone.
		sizeRange = this.size;
		curSize = this.size;
	}

	/**
	 * Creates a text attribute object with default settings except for the size and maximum number of characters allowed.
	 * @param size font size
	 * @param maxChars maximum number of chars in the text
	 */
	public TextStyle(int size, int maxChars) {
		this();
		this.size = size;
		sizeRange = this.size;
		curSize = this.size;
		this.maxChars = maxChars;
	}

	/**
	 * Creates a text attribute object with default settings except for the size, minimum and maximum number of characters allowed.
	 * @param size font size
	 * @param minChars minimum number of chars in the text
	 * @param maxChars maximum number of chars in the text
	 */
	public TextStyle(int size, int minChars, int maxChars) {
		this();
		this.size = size;
		sizeRange = this.size;
		curSize = this.size;
		this.minChars = minChars;
		this.maxChars = maxChars;
	}

	/**
	 * Creates a text attribute object with the same settings as the copied text attribute object.
	 * @param style text attribute object to copy
	 */
	public TextStyle(TextStyle style) {
		fontFamily = style.fontFamily;
		bold = style.bold;
		italic = style.italic;
		color = style.color;
		size = style.size;
		sizeRange = style.sizeRange;
		curSize = style.curSize;
		scalable = style.scalable;
		maxChars = style.maxChars;
		minChars = style.minChars;
		majorJustify = style.majorJustify;
		minorJustify = style.minorJustify;
		visible = style.visible;
		// This calls createFont on the source, which refreshes the source's own cache as a side
		// effect. The copy then holds the same Font instance.
		font = style.createFont();
	}

	/**
	 * Creates a text attribute object with the specified values.
	 * @param fontFamily font family
	 * @param bold an indicator of whether the text is bold or not
	 * @param italic an indicator of whether the text is italic or not
	 * @param color font color
	 * @param size font size, measured in points
	 * @param maxChars maximum number of chars in the text
	 */
	public TextStyle(String fontFamily, boolean bold, boolean italic, Color color, double size, int maxChars) {
		// minChars is not assigned here, so it stays 0 rather than minCharsDefault (4). A null
		// fontFamily is also stored as given.
		this.fontFamily = fontFamily;
		this.bold = bold;
		this.italic = italic;
		this.color = color;
		this.size = size;
		sizeRange = this.size;
		curSize = size;
		scalable = true;
		this.maxChars = maxChars;
		minorJustify = justifyDefault;
		majorJustify = justifyDefault;
		visible = true;
		font = null;
	}

	/**
	 * Creates the Font for this Text attribute object.
	 *
	 */
	protected Font createFont() {
		// The cached font is reused when family, bold, italic and the truncated size all still
		// match.
		if (isSameFont())
			return font;
		int style = getStyle();
		// Font takes an int point size, so curSize is truncated. For example, 12.9 becomes 12.
		font = new Font(fontFamily, style, (int)curSize);
		return font;
	}

	/**
	 * Returns the bold indicator for this text attribute object.
	 *
	 */
	public boolean getBold() {
		return bold;
	}

	/**
	 * Returns the font color for this text attribute object.
	 *
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Returns the font family for this text attribute object.
	 *
	 */
	public String getFontFamily() {
		return fontFamily;
	}

	/**
	 * Returns the italic indicator for this text attribute object.
	 *
	 */
	public boolean getItalic() {
		return italic;
	}

	/**
	 * Returns the major justification for this text attribute object.
	 *
	 */
	protected String getMajorJustify() {
		return majorJustify;
	}

	/**
	 * Returns the maximum number of characters to display for this text attribute object.
	 *
	 */
	public int getMaxChars() {
		return maxChars;
	}

	/**
	 * Returns the minimum number of characters to display for this text attribute object.
	 *
	 */
	public int getMinChars() {
		return minChars;
	}

	/**
	 * Returns the minor justification for this text attribute object.
	 *
	 */
	protected String getMinorJustify() {
		return minorJustify;
	}

	/**
	 * Returns the font size for this text attribute object.
	 *
	 */
	public double getSize() {
		return size;
	}

	/**
	 * Returns the font size range for this text attribute object.
	 *
	 */
	public double getSizeRange() {
		return sizeRange;
	}

	/**
	 * Returns the calculated font style for this text attribute object.
	 *
	 */
	private int getStyle() {
		// BOLD (1) and ITALIC (2) are separate bits, so their sum 3 equals BOLD | ITALIC.
		int style = Font.PLAIN;
		if (bold == true)
			if (italic == true)
				style = Font.BOLD + Font.ITALIC;
			else
				style = Font.BOLD;
		else if (italic == true)
			style = Font.ITALIC;

		return style;
	}

	/**
	 * Determines if the font used for this text attribute object is the same as the current font.
	 *
	 */
	private boolean isSameFont() {
		// Sizes are compared after truncation, so curSize values of 12.2 and 12.8 share one cached
		// font.
		if (font == null)
			return false;
		else if (font.getFamily().equals(fontFamily) && font.isBold() == bold && font.isItalic() == italic && font.getSize() == (int)curSize)
			return true;
		else
			return false;
	}

	/**
	 * Returns the scalable indicator for this text attribute object.
	 *
	 */
	public boolean isScalable() {
		return scalable;
	}

	/**
	 * Returns the visible indicator for this text attribute object.
	 *
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the bold indicator for this text attribute object.
	 * @param bold an indicator of whether the text is bold or not
	 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	/**
	 * Sets the font color for this text attribute object.
	 * @param color font color
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Sets the font family for this text attribute object.
	 * @param fontFamily font family
	 */
	public void setFontFamily(String fontFamily) {
		// A null family is ignored and the previous family is kept.
		if (fontFamily != null)
			this.fontFamily = fontFamily;
	}

	/**
	 * Sets the italic indicator for this text attribute object.
	 * @param italic an indicator of whether the text is italic or not
	 */
	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	/**
	 * Sets the justification value for this text attribute object.
	 * @param majorJustify major justification value
	 * @param minorJustify minor justification value
	 */
	protected void setJustify(String majorJustify, String minorJustify) {
		this.majorJustify = majorJustify;
		this.minorJustify = minorJustify;
	}

	/**
	 * Sets the maximum number of characters value for this text attribute object.
	 * @param maxChars maximum number of chars in the text
	 */
	public void setMaxChars(int maxChars) {
		this.maxChars = maxChars;
	}

	/**
	 * Sets the minimum number of characters value for this text attribute object.
	 * @param minChars minimum number of chars in the text
	 */
	public void setMinChars(int minChars) {
		this.minChars = minChars;
	}

	/**
	 * Sets the scalable indicator for this text attribute object.
	 * @param scalable an indicator of whether the text will be allowed to scale with the figure size.
	 */
	public void setScalable(boolean scalable) {
		this.scalable = scalable;
	}

	/**
	 * Sets the font size value for this text attribute object.
	 * @param size font size, measured in points
	 */
	public void setSize(double size) {
		this.size = size;
		// curSize is reset to the new size. sizeRange is left unchanged.
		curSize = this.size;
	}

	/**
	 * Sets the font size range value for this text attribute object.
	 * @param sizeRange font size, measured in points
	 */
	public void setSizeRange(double sizeRange) {
		// This does not touch size or curSize.
		this.sizeRange = sizeRange;
	}

	/**
	 * Sets the visible indicator for this text attribute object.
	 * @param visible an indicator of whether this text attribute is visible or not.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		curSize = size;
	}

}
