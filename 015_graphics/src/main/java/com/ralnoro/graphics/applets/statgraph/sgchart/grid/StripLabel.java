/*
 * Paints a label with a highlighted horizontal strip behind its text, running from fraction low to
 * fraction high of the label width. paintComponent fills the background when opaque, draws the
 * strip and optional outline, then lets JLabel draw the text. A font size change revalidates the
 * parent so layouts pick up the new size.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

public class StripLabel extends JLabel implements PropertyChangeListener {
	
    protected double low;
    protected double high;
    protected Color hilite;
    /** Color of the outline around the hilite strip; null for none. */
    protected Color hiliteOutline;
    /**
     * What happens to text wider than the label: 0 (default) cuts it with an ellipsis; 1, for
     * numbers, which a cut would falsify, leaves the text out.
     */
    protected int fitPolicy = 0;
    
    public StripLabel(String label) {
		this(label, 0., 0.);
    }
    
    public StripLabel(String label , double low, double high) {
    	
    	super(label);
    	
        // Both ends must lie in [0, 1] with low not above high; the default 0, 0 gives an empty
        // strip.
        if (low < 0 || low > 1.  || high < 0 || high > 1. || low > high) {
    	   throw new IllegalArgumentException( new StringBuffer().append("invalid range (").append(low).append(",").append(high).append(")").toString());
        }
        this.low = low;
		this.high = high;
		
		addPropertyChangeListener("font", this);
	}
	
	public double getLow() {
    	return low;
	}
    
    // validates the new low value
    public void setLow(double value) {
    	// Checks only the [0, 1] range, not against high; if low ends above high the strip width
    	// is negative and nothing is drawn.
    	if (value < 0. || value > 1.  )   throw new IllegalArgumentException( new StringBuffer().append("invalid low ").append(value).toString());
    	low = value;
    }
    
    public double getHigh() {
    	return high;
	}
    
    // validates the new high value
    public void setHigh(double value) {
    	if ( value < 0. || value > 1. ) throw new IllegalArgumentException( new StringBuffer().append("invalid high ").append(value).toString());
    	high = value;
    }
    
    public Color getHilte() {
    	return hilite;
    }

    public void setHilite(Color hilite) {
    	this.hilite = hilite;
    }

    public void setHiliteOutline(Color outline) {
    	this.hiliteOutline = outline;
    }

    public void setFitPolicy(int policy) {
    	this.fitPolicy = policy;
    }
    
    public void propertyChange(PropertyChangeEvent pce) {
    	Font oldFont = (Font) pce.getOldValue();
    	Font newFont = (Font) pce.getNewValue();

    	// Only a size change triggers revalidation; a change of family or style alone does not.
    	if(oldFont!=null && newFont!=null && oldFont.getSize()!=newFont.getSize() && getParent()!=null)
    		getParent().validate();
    }
    
    public void paintComponent(Graphics g) {
    
		Dimension d = getSize();
		// Fractions scale to pixels: width 200, low 0.25 and high 0.5 give start 50 and width 50.
		int start = (int) (low * d.width);
		int oWidth = (int) ((high - low) * d.width);
		boolean opaque = isOpaque();
		if (opaque) {
	    	g.setColor(getBackground());
	    	g.fillRect(0, 0, d.width, d.height);
		}
	
		if (oWidth > 0) {
	    	g.setColor(hilite);
	    	g.fillRect(start, 0, oWidth, d.height);
	    	if (hiliteOutline != null) {
	    		g.setColor(hiliteOutline);
	    		// One pixel less in width and height keeps the outline inside the filled strip.
	    		g.drawRect(start, 0, oWidth - 1, d.height - 1);
	    	}
		}

		// A number that does not fit is left out rather than cut.
		if (fitPolicy == 1 && getText() != null) {
			java.awt.Insets in = getInsets();
			// Compares against the width inside the insets; returning here still leaves the strip
			// painted and opacity untouched.
			if (getFontMetrics(getFont()).stringWidth(getText()) > d.width - in.left - in.right) return;
		}
	
		// Opacity is turned off so JLabel does not paint its background over the strip, then
		// restored.
		setOpaque(false);
		
		super.paintComponent(g);
		
		setOpaque(opaque);
    }
}
