package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.util.FontManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The text class contains a string plus colors and attributes.
 * 
 */
public class Text extends TextAttrib implements PropertyInterface, TextStyleInterface {
  
	
	/**
	 * Constructor
	 */
	public Text() {
		this("");
	}
	
	/**
	 * Constructor
	 */
	public Text(String string) {
		init(string,FontManager.getFont("SansSerif",0,12),Color.black);
	}
	
	/**
	 * Constructor
	 */
	public Text(TextStyleInterface text) {
		super(text);
	}
	
	/**
	 * Get <code>Rectangle2D</code> for this <code>String</code>.
	 */
 	public Rectangle2D getStringBounds(String s, FontRenderContext frc) {
 	    // Protect against strings that are null or whitespace.
        if (s == null || s.trim().length() == 0) {
            // Null or blank strings measure as an empty rectangle, since TextLayout does not
            // accept an empty string.
            return new Rectangle2D.Double();
        }
 		// The size goes through adjustFontSize here, as in drawText, so measured and drawn text
 		// agree.
 		Font dpiFont = font.deriveFont((float) SILKUtilities.adjustFontSize(font.getSize()));
		TextLayout textString = new TextLayout(s,dpiFont,frc);
		Rectangle2D d = textString.getBounds();
		if(shadowsOn) {
			return (d);
		}
		return(new Rectangle((int)d.getX(), (int)d.getY(),(int)(d.getWidth()+shadowOffset),(int)(d.getHeight()+shadowOffset)));
	}
	
	/**
	 * Return the <code>Font.XYZ</code> value corresponding to the style name passed in.
	 * 
	 * @param style	A string containing the style name: Bold, Italic, BoldItalic
	 * @return	The <code>Font</code> style specified in the string.
	 */
	public static int getFontStyleForString(String style) {
		int rc = Font.PLAIN;
		
		if(style == null) {
			return rc;
		}
		if(style.equalsIgnoreCase("Bold")) {
			rc = Font.BOLD;
		}
		else if(style.equalsIgnoreCase("Italic")) {
			rc = Font.ITALIC;
		}
		else if(style.equalsIgnoreCase("BoldItalic")) {
			// BOLD and ITALIC are separate bits, so their sum is the combined style. Unrecognised
			// names give PLAIN.
			rc = Font.ITALIC + Font.BOLD;
		}
		return rc;
	}
	
	/**
	 * Format the object with the specified text item attributes.
	 */
	public String format(Object object) {
		if(isFormatSupported() && fmt != null) {
			try {
				String s = fmt.format(object);
				return s;
			} catch (IllegalArgumentException exception) {
 				// A formatter that rejects the object falls back to toString. object must not be
 				// null on any path.
 				return object.toString();
			}
		}
		return object.toString();
	}
	
	/**
	 * Draw the specified String with the attributes of the current object at the specified location.
	 * 
	 * @param g		Graphics to draw on.
	 * @param s		String to be drawn.
	 * @param p		Point on graphics device to place text.
	 * 
	 * @see #getStringBounds
	 */
	public void drawText(Graphics2D g, String s, Point p) {
		drawText(g, s, p, false, null);
	}
	
	/**
	 * Draw the specified String with the attributes of the current object at the specified location.
	 * 
	 * @param g					Graphics to draw on.
	 * @param s					String to be drawn.
	 * @param p					Point on graphics device to place text.
	 * @param isEngraved		A boolean for engraved effect.
	 * @param backgroundColor	Background color to be used in engraved effect.
	 * 
	 * @see #getStringBounds
	 */
	public void drawText(Graphics2D g, String s, Point p, boolean isEngraved, Color backgroundColor) {
		
		// Protect against strings that are null or empty.
		
	    if (s == null || s.equals("")) { 
            return;
        }
        // The font and colour are restored at the end of this method.
        Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		Font dpiFont = font.deriveFont((float) SILKUtilities.adjustFontSize(font.getSize()));
		g.setFont(dpiFont);
		
		RenderingHints rHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.addRenderingHints(rHints);
		
		// Trim String from beginning and end
		String str = s.trim();
		FontRenderContext frc = g.getFontRenderContext();
		Rectangle2D d = dpiFont.getStringBounds(str,frc);
		LineMetrics lineMetrics = dpiFont.getLineMetrics(str,frc);
		int startx = p.x;
		int starty = p.y;
		if(justifySupported) {
			// Justify horizontal
			switch(justLR) {
				case TextStyleInterface.JUSTIFY_CENTER:
					startx = (int)(startx - d.getWidth()/2.0);
					break;
				case TextStyleInterface.JUSTIFY_RIGHT:
					startx = (int)(startx - d.getWidth());
					break;
				default:
					break;
			}
			// Justify vertical
			switch(justTB) {
				// 0 moves the baseline down by half the text height and 4 by the full height; any
				// other value keeps p.y as the baseline.
				case TextStyleInterface.JUSTIFY_CENTER:
					starty = (int)(starty + d.getHeight()/2.0);
					break;
				case TextStyleInterface.JUSTIFY_TOP:
					starty = (int)(starty + d.getHeight());
					break;
				default:
					break;
			}
		}
		// Draw the shadow version first
		// The shadow is drawn at a fixed offset 
		if(shadowsOn) {
			// Softness 0..1 maps to alpha 0..255; 0.5 gives 127.
			int alpha = (int)(shadowSoftness*255.0);
			
			g.setColor(new Color(shadowColor.getRed(),shadowColor.getGreen(),shadowColor.getBlue(),alpha));
			g.drawString(str,startx+shadowOffset,starty+shadowOffset);
		}
		// Draw the engraved pattern
		if(!shadowsOn) {
			if(isEngraved && backgroundColor != null) {
				g.setColor(ColorUtilities.brighter(backgroundColor,0.2));
				// The engraved highlight is offset 2 pixels for fonts of 32 points or more,
				// otherwise 1. It is drawn only when shadows are off.
				int offset = (getFont().getSize() >= 32) ? 2 : 1; 
				g.drawString(str,startx+offset,starty+offset);
			}
		}
		if(transparency < 1.0) {
			// Transparency 0.4 gives alpha 102.
			int trans = (int)(255.0*transparency);
			
			g.setColor(new Color(color.getRed(),color.getGreen(),color.getBlue(),trans));
		}
		else {
			g.setColor(color);
		}
		// Draw the actual text
		g.drawString(str,startx,starty);
		if(underline) {
			g.drawLine(startx,starty,startx+(int)d.getWidth(),starty);
		}
		if(strikethru) {
			// The strike line sits a third of the text height above the baseline.
			g.drawLine(startx,starty-(int)(d.getHeight()/3.0),startx+(int)d.getWidth(),starty-(int)(d.getHeight()/3.0));
		}
		// Draws the baseline, ascent and descent guides in red.
		if(SILKGlobal.isFlagSet(5)) {
			g.setColor(Color.RED);
			// baseline
			g.drawLine(startx,starty,startx+(int)d.getWidth(),starty);
			// ascent line
			g.drawLine(startx,starty-(int)lineMetrics.getAscent(),startx+(int)d.getWidth(),
					starty-(int)lineMetrics.getAscent());
			// descent line
			g.drawLine(startx,starty+(int)lineMetrics.getDescent(),
					startx+(int)d.getWidth(),starty+(int)lineMetrics.getDescent());
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
	}
	
	/**
	 * Word wrap the string
	 * 
	 * @param str	 A <code>String</code>
	 * @param maxWidth A integer representing the maximum allowed width (in pixels)
	 * @param maxWrap	 Maximum number of wrapped lines allowed
	 * @param frc      FontRenderContext
	 */
	public String[] wrap(String str, int maxWidth, int maxWrap, FontRenderContext frc) {
	  // Returns null for a null string, a non-positive width, fewer than 2 allowed lines or a
	  // missing context.
	  if ((str == null) || (maxWidth <= 0) || (maxWrap < 2) || (frc == null)) {
      return null;
    }
		Rectangle2D r = getStringBounds(str,frc);
		if(r.getWidth() < maxWidth) {
			return new String[] {str};
		}
		StringTokenizer st = new StringTokenizer(str);
    String[] rc = null;
		Vector strings = new Vector();
		// A single word is broken by characters. Otherwise lines are filled greedily word by word.
		if(st.countTokens() == 1) {
			int numNeeded = (int)(r.getWidth()/maxWidth);
			rc = new String[(Math.min(numNeeded,maxWrap))];
			String current = "";
			for(int i=0;i<str.length();i++) {
				String temp = current + str.charAt(i);
				if(getStringBounds(temp,frc).getWidth() >= maxWidth) {
					strings.addElement(current);
					current = "" + str.charAt(i);
				}
				else {
					current = temp;
				}
			}
			strings.addElement(current);
		}
		else {
			String current = "";
			while(st.hasMoreTokens()) {
				String tk = st.nextToken();
				String temp = current + " " + tk;
				if(getStringBounds(temp,frc).getWidth() > maxWidth) {
					strings.addElement(current);
					current = tk;
				}
				else {
					current = temp;
				}
			}
			strings.addElement(current);
		}
		// At most maxWrap lines are returned.
		rc = new String[(Math.min(strings.size(),maxWrap))];
		for(int i=0;i<rc.length;i++) {
			rc[i] = (String)strings.elementAt(i);
		}
		// Add the ellipses on the final line
		if(maxWrap < strings.size()) {
			String lineToTruncate = rc[maxWrap-1];
			rc[maxWrap-1] = lineToTruncate.substring(0,Math.max(0,lineToTruncate.length()-4)) + "...";
		}
		return rc;
	}
}
