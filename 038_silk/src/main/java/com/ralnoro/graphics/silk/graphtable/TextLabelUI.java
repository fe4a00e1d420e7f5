package com.ralnoro.graphics.silk.graphtable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Paints a label/text as underlined when its font is bold. This label is used by the text renderers to display clickable
 * links. The other text renderers use normal labels.
 */
public class TextLabelUI extends BasicLabelUI {

	/**
	 * Draws the text in the foreground color, then underlines it only when the font weight equals
	 * WEIGHT_BOLD.
	 */
	protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY) {
		int accChar = l.getDisplayedMnemonic();

		// if the font is bold, then also draw a line underneath
		Float bold=null;
		Color color = l.getForeground();
		g.setColor(color);
		BasicGraphicsUtils.drawString(g, s, accChar, textX, textY);
		
		// is this in fact a bold string? Get the font and determine this 
		// if bold then draw a line. Otherwise ignore.
		Font f = l.getFont();
		Map map = f.getAttributes();
		Object o = map.get(TextAttribute.WEIGHT);
		// The weight may be stored as any Number; converting it to Float lets equals match
		// WEIGHT_BOLD, which is a Float.
		if(o instanceof Float) {
		   bold = (Float)o;
		} else if(o instanceof Number) {
		   bold = new Float(((Number)o).floatValue());
		}

		// With no weight attribute, the text is plain and has no underline.
		if(bold == null) return;
		
		if(bold.equals(TextAttribute.WEIGHT_BOLD)) {
						
		   Graphics2D g2d = (Graphics2D)g;
		   StringBuffer sb = new StringBuffer(s);

		// get the size of the whole string, including leading and trailing spaces
			FontRenderContext fontContext = g2d.getFontRenderContext();
			Rectangle2D b = f.getStringBounds(s, fontContext);

// start x at g.x + left space
			int x = (int)b.getX() + textX;

// negated baseline
			int y = -textY;

// line width is the width of the string bounds
			int width = (int)b.getWidth();
// the width is the whole string, including
// all trailing and leading spaces. That means if the label isn't 
// left aligned, the line is unnecessarily too long. So, adjust
// the width to the non-space text.
			int i=0;
			int len=sb.length();
			// Only ' ' counts as leading space here; deltaX becomes the width of those leading
			// spaces.
			for(i=0; i<len; i++) 
			    if(sb.charAt(i) != ' ') break;
			String newString = s.substring(i);
			Rectangle2D b2 = f.getStringBounds(newString, fontContext);
			// offset of the first non-space character
			int deltaX = width - (int)b2.getWidth();

			// now deal with the width. 
			// There might be trailing spaces. We need that to be the width used in the line drawn
			newString = s.trim();
			b2 = f.getStringBounds(newString, fontContext);		
			// trim removes both ends, so deltaW covers leading and trailing space. For example, a
			// total of 50 with 6 leading and 4 trailing gives deltaX 6 and a line 40 wide. An
			// all-space string shrinks the line to zero width.
			int deltaW = width - (int)b2.getWidth();

			x += deltaX;
			width -= deltaW;
			y--; //slightly above the baseline
			
			// hack -y since otherwise we have inverting colors for a few symbols that end below the baseline
			g.drawLine(x, -y, x + width, -y);
		}
	} /* paintEnabledText */

	/**
	 * Clears the whole label to its background when it shows no icon, then embosses the text: a
	 * brighter copy offset one pixel down and right, with a darker copy on top.
	 */
	protected void paintDisabledText(JLabel l, Graphics g, String s, int textX, int textY) {
		 int accChar = l.getDisplayedMnemonic();
		 Rectangle r = new Rectangle();
		 
		 // clear background to the column background
				g.setColor(l.getBackground());
				r = l.getBounds(r);
				if (l.getDisabledIcon() == null)
					g.fillRect(0, 0, r.width, r.height);
		       
		 // paint the shadow
		 Color background = l.getBackground();
		 g.setColor( background.brighter() );
		 BasicGraphicsUtils.drawString(g, s, accChar, textX + 1, textY + 1);

		 // paint the tone
		 g.setColor( background.darker() );
		 BasicGraphicsUtils.drawString(g, s, accChar, textX, textY);
	} /* paintDisabledText */

}
