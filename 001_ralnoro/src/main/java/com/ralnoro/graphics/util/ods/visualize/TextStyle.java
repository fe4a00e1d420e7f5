/*
 * Holds the settings used to draw a piece of text (font family, bold and italic, colour, point
 * size, character limits, justification, visibility, drop shadow and a right-angle rotation) and
 * turns them into a java.awt Font. The Font is built lazily by createFont and cached in the
 * transient font field, and it is rebuilt only when family, style or whole-point size no longer
 * match. The transient curSize tracks size and is what the Font is built from. readObject restores
 * curSize after deserialization, when transient fields come back as zero.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.FontManager;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class TextStyle implements Serializable {
	static final long serialVersionUID = 3634975981179804527L;

	private static final String justifyDefault = "CENTER";
	private static final String familyDefault = "SansSerif";
	private static final Color colorDefault = Color.black;
	private static final int sizeDefault = 16;
	private static final int maxCharsDefault = 8;
	private static final int minCharsDefault = 4;
	private static final int angleDefault = 0;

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
	protected boolean dropShadowEnabled;
	/**
	 * Transient working size used to build the font; each constructor, setSize and readObject set
	 * it equal to size.
	 */
	protected transient double curSize;
	protected int angle;

	protected transient Font font;

	
	public TextStyle() {
		fontFamily = familyDefault;
		bold = false;
		italic = false;
		color = colorDefault;
		size = sizeDefault;
		curSize = size;
		sizeRange = sizeDefault;
		minChars = minCharsDefault;
		maxChars = maxCharsDefault;
		minorJustify = justifyDefault;
		majorJustify = justifyDefault;
		visible = true;
		scalable = false;
		font = null;
		dropShadowEnabled=false;
		angle = angleDefault;
	}
	
	public TextStyle(int sizeIn) {
		this();
		size = sizeIn;
		sizeRange = size;
		curSize = size;
	}
	
	public TextStyle(int sizeIn, int maxCharsIn) {
		this();
		size = sizeIn;
		sizeRange = size;
		curSize = size;
		maxChars = maxCharsIn;
	}

	public TextStyle(int sizeIn, int minCharsIn, int maxCharsIn) {
		this();
		size = sizeIn;
		sizeRange = size;
		curSize = size;
		minChars = minCharsIn;
		maxChars = maxCharsIn;
	}

	/**
	 * Does not call this(), so minChars is left at the int default of 0 rather than
	 * minCharsDefault.
	 */
	public TextStyle(
		String fontFamilyIn,
		boolean boldIn,
		boolean italicIn,
		Color colorIn,
		double sizeIn,
		int maxCharsIn) {
		fontFamily = fontFamilyIn;
		bold = boldIn;
		italic = italicIn;
		color = colorIn;
		size = sizeIn;
		sizeRange = size;
		curSize = sizeIn;
		scalable = false;
		maxChars = maxCharsIn;
		minorJustify = justifyDefault;
		majorJustify = justifyDefault;
		visible = true;
		font = null;
		dropShadowEnabled=false;
		angle = angleDefault;
	}
		
	/**
	 * The font comes from ts.createFont(), which may build and cache a Font on ts as a side
	 * effect; the copy then holds that same Font object.
	 */
	public TextStyle(TextStyle ts) {
		fontFamily = ts.fontFamily;
		bold = ts.bold;
		italic = ts.italic;
		color = ts.color;
		size = ts.size;
		sizeRange = ts.sizeRange;
		curSize = ts.curSize;
		scalable = ts.scalable;
		maxChars = ts.maxChars;
		minChars = ts.minChars;
		majorJustify = ts.majorJustify;
		minorJustify = ts.minorJustify;
		visible = ts.visible;
		font = ts.createFont();
		dropShadowEnabled = ts.dropShadowEnabled;
		angle = ts.angle;
	}


	public int getAngle(){
		return angle;
	}
	
	/**
	 * Only multiples of 90 are accepted, and other values leave the angle unchanged; the result
	 * keeps the sign of the input, so 450 becomes 90 and -90 stays -90.
	 */
	public void setAngle(int angleIn){
		if(angleIn%90 ==0){
			angle = angleIn%360;
		}
	}
	
	public String getFontFamily() {
		return fontFamily;
	}

	/**
	 * A null family is ignored, so fontFamily keeps its last value.
	 */
	public void setFontFamily(String fontFamilyIn) {
		if (fontFamilyIn != null) {
			fontFamily = fontFamilyIn;
		}
	}

	public boolean getBold() {
		return bold;
	}

	public void setBold(boolean boldIn) {
		bold = boldIn;
	}

	public boolean getItalic() {
		return italic;
	}

	public void setItalic(boolean italicIn) {
		italic = italicIn;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color colorIn) {
		color = colorIn;
	}

	public double getSize() {
		return size;
	}

	/**
	 * Updates curSize too, so the next createFont builds the font at the new size.
	 */
	public void setSize(double sizeIn) {
		size = sizeIn;
		curSize = size;
	}

	public int getMaxChars() {
		return maxChars;
	}

	public void setMaxChars(int maxCharsIn) {
		maxChars = maxCharsIn;
	}

	public int getMinChars() {
		return minChars;
	}

	public void setMinChars(int minCharsIn) {
		minChars = minCharsIn;
	}

	public String getMajorJustify() {
		return majorJustify;
	}

	public String getMinorJustify() {
		return minorJustify;
	}

	public void setJustify(String major, String minor) {
		majorJustify = major;
		minorJustify = minor;
	}

	public double getSizeRange() {
		return sizeRange;
	}

	public void setSizeRange(double range) {
		sizeRange = range;
	}

	public boolean isScalable() {
		return scalable;
	}

	public void setScalable(boolean flag) {
		scalable = flag;
	}

	/**
	 * Returns the cached Font when isSameFont matches; otherwise it asks FontManager for a new one
	 * with the size truncated to int (16.7 gives 16) and caches it.
	 */
	protected Font createFont() {
		if (isSameFont()) {
			return font;
		}
		int style = getStyle();
		font =
			FontManager.getFont(fontFamily, style, (int) curSize);
		return font;
	}

	/**
	 * Font style flags add together, so bold and italic give BOLD + ITALIC.
	 */
	private int getStyle() {
		int style;
		if (bold) {
			if (italic) {
				style = Font.BOLD + Font.ITALIC;
			} else {
				style = Font.BOLD;
			}
		} else {
			if (italic) {
				style = Font.ITALIC;
			} else {
				style = Font.PLAIN;
			}
		}
		return style;
	}

	/**
	 * Compares against the truncated curSize, so sizes 16.2 and 16.9 both reuse a cached 16-point
	 * font.
	 */
	private boolean isSameFont() {
		if (font == null) {
			return false;
		}
		if (font.getFamily().equals(fontFamily)
			&& font.isBold() == bold
			&& font.isItalic() == italic
			&& font.getSize() == (int) curSize) {
			return true;
		}
		return false;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean flag){
		visible = flag;
	}

	public boolean isDropShadowEnabled() {
		return dropShadowEnabled;
	}

	public void setDropShadowEnabled(boolean flag) {
		dropShadowEnabled = flag;
	}

	/**
	 * After the default fields are read, curSize is copied from size; font stays null until the
	 * next createFont call.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		curSize = size;
	}

}
