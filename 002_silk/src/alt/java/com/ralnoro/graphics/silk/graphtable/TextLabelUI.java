package com.ralnoro.graphics.silk.graphtable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that underlines text when the font weight is exactly bold.
 */
public class TextLabelUI extends BasicLabelUI {

    protected void paintEnabledText(JLabel l, Graphics g, String s,
                                    int textX, int textY) {
//  assumption, text a single line
	Rectangle r = new Rectangle();
	int mnemIndex = l.getDisplayedMnemonic();
	g.setColor(l.getForeground());
        BasicGraphicsUtils.drawString(g, s, mnemIndex, textX, textY);
	Font fnt = l.getFont();
	Map table = fnt.getAttributes();
	// underline bold text, excluding leading and trailing spaces
	Float f1 = (Float)table.get(TextAttribute.WEIGHT);
	// Fonts with no explicit weight get no underline.
	if(f1 == null) return;
	if(f1.equals(TextAttribute.WEIGHT_BOLD)){
		Graphics2D g2 = (Graphics2D)g;
		StringBuffer sbuf = new StringBuffer(s);
		FontRenderContext frc = g2.getFontRenderContext();
		Rectangle2D rect = fnt.getStringBounds(s,frc);
		int xStart = (int)rect.getX()+textX;
		// Negated, so -(yStart-1) is textY+1, one pixel below the baseline.
		int yStart = -textY;
		int width = (int)rect.getWidth();
		int height = (int)rect.getHeight();
		int ii = 0;
		int len = sbuf.length();
		while(ii < len){
			if(sbuf.charAt(ii) == ' ')
				ii++;
			else
				break;
		}
		// Leading space width is the full width minus the width without leading spaces.
		int xLeadingSpaceWidth = 
			width-(int)fnt.getStringBounds(s.substring(ii),
				frc).getWidth();
		String strng = s.trim();
		// trim drops both ends, so this holds the leading plus trailing width. For "  ab " with
		// 4px spaces and a 10px "ab": width 22, lead 8, this 12, so the line runs from x+8 to
		// x+18.
		int xTrailingSpaceWidth = 
			width-(int)fnt.getStringBounds(strng,frc).getWidth();

		g.drawLine(xStart+xLeadingSpaceWidth,
                           -(yStart-1),
                           xStart+xLeadingSpaceWidth+width-
				xTrailingSpaceWidth,
                           -(yStart-1));
	}
    }

/**
     * Method which renders the text of the current <code>JLabel</code>.
     * <p>
     * @param l          the <code>JLabel</code> to render
     * @param g          the <code>Graphics</code> context
     * @param s          the string to render
     * @param textX      the X position of the text
     * @param textY      the Y position of the text
     * @see #paint
     * @see #paintEnabledText
     */
    protected void paintDisabledText(JLabel l, Graphics g, String s,
                                     int textX, int textY)  {
        int accChar = l.getDisplayedMnemonic();
	Rectangle r = new Rectangle();
	// Erases the whole label when it shows no icon, then draws embossed text: a brighter copy
	// offset one pixel, then a darker copy on top.
	g.setColor(l.getBackground());
	Rectangle r2 = l.getBounds(r);
	if (l.getDisabledIcon() == null)
		g.fillRect(0,0,r2.width, r2.height);

	Color b = l.getBackground();
	g.setColor(b.brighter());
	BasicGraphicsUtils.drawString(g, s, accChar, textX + 1, textY + 1);
	g.setColor(b.darker());
	BasicGraphicsUtils.drawString(g, s, accChar, textX, textY);
    }

}
