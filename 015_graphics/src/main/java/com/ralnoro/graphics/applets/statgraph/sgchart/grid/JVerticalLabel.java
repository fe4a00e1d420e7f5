package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

// swing based label which draws vertical text elements
public class JVerticalLabel extends JLabel implements PropertyChangeListener {

	private static final long serialVersionUID = 1933965278452581464L;
	/**
	 * The constructor passes no text to JLabel, so only paint draws this string, rotated.
	 */
	String text;
    boolean topDown = true;

    /**
     * Constructs the JVerticalLabel with given text string and TopDown or BottomUp
     */
    public JVerticalLabel(String text, boolean topDown) {
        super();
        this.text = text;
		this.topDown = topDown;
		addPropertyChangeListener("font", this);
    }

    /**
     * Preferred size will be maximum vertical label string (i.e. the string
     * length is the height).
     */
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // Width and height are swapped for vertical text. The width is one line height and the
        // height is the string width. The trailing space adds a little padding at the ends.
        return new Dimension(fm.getHeight(), fm.stringWidth(text + " "));
    }

    /**
     * Minimum size will be maximum vertical label string (i.e. the string
     * length is the height).
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    public void propertyChange(PropertyChangeEvent pce) {
    	Font oldFont = (Font) pce.getOldValue();
    	Font newFont = (Font) pce.getNewValue();
    	// Preferred size depends on font metrics, so only a size change makes the parent
    	// re-validate. A null parent means the label has not been added yet.
    	if(oldFont!=null && newFont!=null && oldFont.getSize()!=newFont.getSize() && getParent()!=null) getParent().validate();
    }

    /**
     * Paint the current string vertically, with the string's first
     * character at the top when topDown is set and at the bottom otherwise.
     */
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;
        FontMetrics fm = g.getFontMetrics(getFont());
        int textLength = fm.stringWidth(text);
		// Rotating about the component center keeps the string centered after the turn. The +5
		// lowers the baseline 5 pixels below the center.
		if(topDown)
	        g2d.rotate(Math.PI/2, getSize().width/2 , getSize().height/2); // 90deg
		else
        	g2d.rotate(-Math.PI/2, getSize().width/2 , getSize().height/2); // -90deg
        g2d.drawString(text, getSize().width/2 - textLength/2, getSize().height/2 + 5);
    }
}// end of JVerticalLabel class
