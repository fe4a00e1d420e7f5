package com.ralnoro.graphics.applets.metaview;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/*
  GFont

 Java GOB Viewer -  drawing primitive for GOBs
                     organized as an interface
                     and subclasses added to
                     accommodation new GOB graphics
                     primitives
 
  Font.  Purpose is to determine a logical font
         scale for whatever the current display
         scale may be.
 
*/
class GFont extends GPrimitive {

	String fontName;
	int textWidth;
	int textHeight;
	int textOffset;
	int fontStyle;

	public GFont(String name, int width, int height) {
		fontName = name;
		textWidth = width;
		 textHeight = height;
		 // Style words are cut from the name at whichever of "Bold" or "Italic" comes first, and
		 // any text after it goes too. For example, "ArialBoldItalic" becomes "Arial" with
		 // BOLD|ITALIC.
		 int boldIndex = fontName.indexOf("Bold");
		 int italicIndex = fontName.indexOf("Italic");
		 if ( boldIndex != -1 && italicIndex != -1 ) {
			 fontName = fontName.substring(0,Math.min(boldIndex, italicIndex));
		 }
		 else if ( boldIndex != -1 ) {
			 fontName = fontName.substring(0,boldIndex);
		 }
		 else if ( italicIndex != -1 ) {
			 fontName = fontName.substring(0,italicIndex);
		 }
		 boolean bold = boldIndex != -1 ? true : false;
		 boolean italic = italicIndex != -1 ? true : false;
		 fontStyle = ( italic ? Font.ITALIC : Font.PLAIN ) | ( bold ? Font.BOLD : Font.PLAIN);	    
	}

	public int getTextOffset() {
		return textOffset;
	}

	/**
	 * Paint an image specific to the gob.
	 * @param g the graphics context
	 * @xMult - x scale factor
	 * @yMult - y scale factor
	 * @xOffset - x offset
	 * @yOffset - y offset
	 * */

	public void paint(Graphics g, double xMult, double yMult, double xOffset, double yOffset){
		// Reset on every paint, so a zero yMult leaves the offset at 0 and the current font
		// unchanged.
		textOffset = 0;
		if ( yMult != 0.0 ) {
			// abs because yMult is negative when the y axis is flipped.
			int nTextHeight = (int)Math.abs(textHeight * yMult);
			int nTextWidth = (int)(textWidth*xMult+1);
			/* Experimental algorithm to determine appropriate -
			 * point for a given font name at a given point size.
			 * The (dis)assumption being that the text correlates
			 * to the width and height of the "W" in the given font
			 * and that other letters only fill up availiable space.
			 * 
			 * note: that the metaview's textHeight is relative
			 * to the font size as -height is the entire height, where as
			 * our font point is just the ascent, the top half of the vertical height
			 * that is if a 12point font is scaled to 12units high,
			 * it most likely won't work because only about 8 logical units
			 * will be availiable starting from the baseline and going up  
			 */
			int adjustedHeight = (int)(nTextHeight * 0.75);
			Font font = MVAResources.getFont(fontName,fontStyle,adjustedHeight);
			FontMetrics fm = g.getFontMetrics(font);
			int mWidth = fm.charWidth('W');
			int mHeight = fm.getHeight();
			int loopCount=0;
			// Grow while both the 'W' width and the line height are under target, then shrink
			// until both fit. loopCount is shared, so the two loops together stop after roughly
			// 100 steps.
			while ( mWidth < nTextWidth && mHeight < nTextHeight ) {
				adjustedHeight++;
				font = MVAResources.getFont(fontName,fontStyle,adjustedHeight);
				fm = g.getFontMetrics(font);
				mWidth = fm.charWidth('W');
				mHeight = fm.getHeight();
				if ( loopCount++ > 100 ) break; // if they're still going that high, something's wrong with the font
			}
			while (mWidth > nTextWidth || mHeight > nTextHeight ) {
				adjustedHeight--;
				font = MVAResources.getFont(fontName,fontStyle,adjustedHeight);
				fm = g.getFontMetrics(font);
				mWidth = fm.charWidth('W');
				mHeight = fm.getHeight();
				if ( loopCount++ > 100 ) break; // shared iteration limit in case the font never fits
			}
			// Centres the measured line height in the target height. For example, a target of 20
			// and a measured 15 give (20-15+1)/2 = 3.
			textOffset = (nTextHeight - mHeight + 1) / 2;
			g.setFont(font);
		}
	}
}
