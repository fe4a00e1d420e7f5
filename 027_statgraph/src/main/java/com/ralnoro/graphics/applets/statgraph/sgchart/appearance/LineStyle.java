package com.ralnoro.graphics.applets.statgraph.sgchart.appearance;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.BasicStroke;

/**
 * Attribute that controls color, width and linepattern.
 *
 */
public final class LineStyle extends ColorAttr {

	public int width = 1;
	/**
	 * 16-bit stipple mask. All bits set means a solid line.
	 */
	public int stipplePattern = 0xffff;
	public int stippleFactor = 0;

	public int linePattern = 0;
	/**
	 * An entry's index is its linePattern value. getEnum and getPatternName depend on this order,
	 * and index 0 is the fallback for unknown names.
	 */
	public static String[] stipNames =
		new String[] {"Default", 
				"Solid",
				"Dash1",
				"Dash2",
				"Dash3",
				"Dash4",
				"Dash5", 
				"Dash6", 
				"Dash3Dash1", 
				"Dash4Dash1",
				"Dash5Dash1",
				"Dash6Dash1", 
				"Dash5Dash3",
				"Dash6Dash3", 
				"Dash3Dash1Dash1", 
				"Dash4Dash1Dash1", 
				"Dash5Dash1Dash1", 
				"Dash6Dash1Dash1",
				"Dash5Dash3Dash3", 
				"Dash6Dash3Dash3", 
				"Dash2Space", 
				"Dash3Space",
				"Dash4Space", 
				"Dash5Space", 
				"Dash6Space", 
				"Dash3Dash2", 
				"Dash4Dash2",
				"Dash5Dash2", 
				"Dash6Dash2", 
				"Dash3Dash2Dash2", 
				"Dash4Dash2Dash2", 
				"Dash5Dash2Dash2", 
				"Dash6Dash2Dash2", 
				"Dot1", 
				"Dot1Space", 
				"Dot1Space2", 
				"Dot2", 
				"Dot3", 
				"Dot2Dot1", 
				"Dot3Dot1", 
				"Dot3Dot2", 
				"Dash3Dot1", 
				"Dash3Dot2", 
				"Dash3Dot3", 
				"Dash3Dot2Dash3Dot1", 
				"Dash3Dot3Dash3Dot1", 
				"Dash3Dot3Dash3Dot2" };

	/**
	 * Constructs a LineStyle with line pattern one.
	 * 
	 */
	public LineStyle() {
		// Pattern 1 is "Solid" in stipNames.
		this(1);
	}

	/**
	 * Constructs a LineStyle as a copy of the given <code>ls</code> LineStyle.
	 * 
	 * @param ls LineStyle to copy.
	 */
	public LineStyle(LineStyle ls) {
		this.color = ls.color;
		this.transparency = ls.transparency;
		this.width = ls.width;
		this.linePattern = ls.linePattern;
		this.stippleFactor = ls.stippleFactor;
		this.stipplePattern = ls.stipplePattern;
	}
	
	/**
	 * Constructs a LineStyle of the given style <code>lineStyle</code>.
	 * 
	 * @param lineStyle LineStyle of the new attribute.
	 */
	public LineStyle(int lineStyle) {
		// Stipple mask and factor are derived from the pattern index so the three fields stay
		// consistent.
		this.linePattern = lineStyle;
		this.stipplePattern = SASLinePatterns.getStipplePattern(lineStyle);
		this.stippleFactor = SASLinePatterns.getStippleFactor(lineStyle);		
	}

	/**
	 * Gets the line pattern as an integer.
	 * 
	 * @return The line pattern
	 */
	public int getLinePattern() {
		return linePattern;
	}

	/**
	 * Sets the line pattern from an integer.
	 * 
	 * @param lineStyle The line pattern control word.
	 */
	public void setLinePattern(int lineStyle) {
		this.linePattern = lineStyle;
		this.stipplePattern = SASLinePatterns.getStipplePattern(lineStyle);
		this.stippleFactor = SASLinePatterns.getStippleFactor(lineStyle);		
	}

	/**
	 * Gets the line width.
	 * 
	 * @return The line width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Sets the line width, in pixels.
	 * 
	 * @param aWidth The line width
	 */
	public void setWidth(int aWidth) {
		width = aWidth;
	}

	/**
	 * Gets the stipple pattern from this line style.
	 * 
	 * @return The stipple pattern control word.
	 */
	public int getStipplePattern() {
		return stipplePattern;
	}

	/**
	 * Sets the stipple pattern for this line style.
	 * 
	 * @param aPattern The stipple pattern control word.
	 */
	public void setStipplePattern(int aPattern) {
		// Does not update linePattern, so getPatternName still reports the earlier name.
		stipplePattern = aPattern;
	}

	/**
	 * Gets the stipple factor.
	 * 
	 * @return The stipple factor
	 */
	public int getStippleFactor() {
		// Returns the scaled factor, not the raw value stored by setStippleFactor.
		return StatGraph.scaleStippleFactor(stippleFactor);
	}

	/**
	 * Sets the stipple factor.
	 * 
	 * @param aFactor The stipple factor
	 */
	public void setStippleFactor(int aFactor) {
		stippleFactor = aFactor;
	}
	
	/**
	 * Gets the name of this line pattern
	 * 
	 * @return The line pattern name
	 */
	public String getPatternName() {
		// A linePattern outside 0 to 46 throws ArrayIndexOutOfBoundsException.
		return stipNames[linePattern];
	}
	
	/**
	 * Sets the line pattern from the name of a line style.
	 * 
	 * @param patternName The line style name.
	 */
	public void setPatternName(String patternName) {
		this.setLinePattern(getEnum(patternName));
	}
	
	/**
	 * Gets a <code>java.awt.BasicStroke</code> for the given line style and line width.
	 * 
	 * @param lineStyle The line style
	 * @param lineWidth The line width
	 * 
	 * @return The <code>java.awt.BasicStroke</code>
	 */
	public static BasicStroke getStroke(int lineStyle, float lineWidth) {
		// Turns the 16-bit mask into alternating run lengths scaled by the factor, scanning from
		// bit 15 down. Dashes are positive and gaps negative. For example, mask 0xFF00 with factor
		// f gives [8f, -8f].
		int mask = SASLinePatterns.getStipplePattern(lineStyle);
		int factor = SASLinePatterns.getStippleFactor(lineStyle);

		factor = StatGraph.scaleStippleFactor(factor);

		int[] dashes = new int[16];
		int index = 0, scanner = 0x8000;

		// The loop ends after 16 shifts. Each run covers at least one bit, so at most 16 entries
		// are written.
		while (scanner > 0) {
			int bitcount = 0;
			while ((scanner & mask) != 0 && scanner > 0) {
				scanner = scanner >> 1;
				bitcount++;
			}

			if (bitcount > 0)
				dashes[index++] = (factor * bitcount);

			bitcount = 0;
			while ((scanner & mask) == 0 && scanner > 0) {
				scanner = scanner >> 1;
				bitcount++;
			}
			if (bitcount > 0)
				dashes[index++] = (-factor * bitcount);
		}
		// Copy the dashes into glPattern in reverse order
		int count = index, index2 = 0;
		index--;
		int[] glPattern = new int[count];
		while (index >= 0) {
			glPattern[index2] = dashes[index];
			index2++;
			index--;
		}
		float dashPhase = 0;
		float[] dashArray = null;
		int i = 0, j = 0;
		float lw = lineWidth;
		// Widths below 1 are drawn at 0.5.
		if (lineWidth<1) lw = .5f;
		
		BasicStroke bs;
		// A single run means the mask is all off (0 gives null, so no stroke) or all on (a solid
		// stroke).
		if (glPattern.length==1) {
			if(glPattern[0]<0) bs = null;
			else bs = new BasicStroke(lw,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);
		}
		else {
			// The leading gap moves to the last slot, and dashPhase is set to the first dash
			// length.
			if (glPattern[0] < 0 && glPattern[glPattern.length - 1] > 0) {
				i++;
				dashPhase = glPattern[1];
				dashArray = new float[glPattern.length];
				dashArray[glPattern.length - 1] = Math.abs(glPattern[0]);
			} else if (glPattern[0] < 0 && glPattern[glPattern.length - 1] < 0) {
				glPattern[glPattern.length - 1] += glPattern[0];
				int[] shortenedPattern = new int[glPattern.length - 1];
				System.arraycopy(glPattern, 1, shortenedPattern, 0,
						glPattern.length - 1);
				glPattern = shortenedPattern;
				dashArray = new float[glPattern.length];
			} else
				dashArray = new float[glPattern.length];
			while (i < glPattern.length) {
				dashArray[j] = Math.abs(glPattern[i]);
				i++;
				j++;
			}
			bs = new BasicStroke(lw,
					BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER,
					(int)(Math.max(lineWidth,1)),
					dashArray,
					dashPhase);
		}
		return bs;
	}

	/**
	 * Returns the integer that corresponds to the given line pattern.
	 * 
	 * @param name The line pattern name.
	 */
	public static int getEnum(String name) {
		// Matching is case-insensitive and returns the first match. Null or unknown names return 0
		// ("Default").
		for (int i = 0; i < stipNames.length; i++)
			if (stipNames[i].equalsIgnoreCase(name))
				return i;
		return 0;
	}
}
