/*
 * Provides a JPanel base for chart parts that keeps its own opaque flag apart from Swing's.
 * setOpaque stores the flag but always tells Swing the panel is non-opaque, and paintComponent
 * fills the background itself when the flag is set. getBackground on a non-opaque instance returns
 * the color of the nearest opaque ancestor, so painting that uses it matches what shows behind.
 * User width and height of zero or more override the preferred, minimum and maximum sizes, and the
 * remaining fields hold alignment settings read through CellAlignmentInterface.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellAlignmentInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OuterPadBorder;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * AbstractSGComponent is a JPanel that implements 
 * the CellAlignmentInterface to make it easy for extended classes
 * to add settings for dimension, alignment, and layout of its sub elements. 
 * 
 */



public abstract class AbstractSGComponent extends JPanel
        implements CellAlignmentInterface {

    protected boolean _isHorizontal = false;
    protected boolean _isHOriginRight = false; // changes x direction to the left
    protected boolean _isVOriginTop = false; // changes y direction to downward

    /**
     * -1 means no override; any value of 0 or more replaces the matching dimension in all three
     * size getters.
     */
    protected int _userWidth = -1;
    protected int _userHeight = -1;
    protected int autoAlignStrategy = 0;
    /**
     * Default order of locations; the getter returns this array itself, so changing its elements
     * changes this component's settings.
     */
    protected String[] preferredLocations = 
    	{"TOPLEFT","TOPRIGHT","BOTTOMLEFT","BOTTOMRIGHT",
    		"TOP","RIGHT","BOTTOM","LEFT","CENTER"};
    protected boolean fracHAlign = false;
    protected boolean fracVAlign = false;
	private boolean opaque=false;

    public AbstractSGComponent() {
    	super();
    	// Goes through the override below, so this class's flag and Swing's both start out false.
    	setOpaque(false); //turns off box painting background
  }

    public AbstractSGComponent(LayoutManager layout, boolean isDoubleBuffered) {
   	super(layout, isDoubleBuffered);
    	setOpaque(false); //turns off box painting background
  }
  /**
   * Walks up from the parent and returns the background of the first container that is opaque in
   * either sense, this class's flag or Swing's; with no such ancestor it falls back to this
   * component's own Swing background.
   */
  public Color getOpaqueBackground(){
   	Container aOpaqueComponent= this.getParent();
	while(aOpaqueComponent!=null){
		if((aOpaqueComponent instanceof AbstractSGComponent &&
				((AbstractSGComponent)aOpaqueComponent).isComponentOpaque()
				)||aOpaqueComponent.isOpaque())
			return aOpaqueComponent.getBackground();
		aOpaqueComponent = aOpaqueComponent.getParent();
	}
	return super.getBackground();
  }

  public Color getBackground(){
	  	// Only an opaque instance reports its own color, which is the color paintComponent then
	  	// fills with.
	  	if (isComponentOpaque()) return super.getBackground();
	  	else return getOpaqueBackground();
	}

    public boolean isHorizontal() {
        return _isHorizontal;
    }

    public void setHorizontal(boolean isHorizontal) {
        _isHorizontal = isHorizontal;
    }

    public boolean isHOriginRight() {
        return _isHOriginRight;
    }

    public void setHOriginRight(boolean isHOriginRight) {
        _isHOriginRight = isHOriginRight;
    }

    public boolean isVOriginTop() {
        return _isVOriginTop;
    }

    public void setVOriginTop(boolean isVOriginTop) {
        _isVOriginTop = isVOriginTop;
    }

    public int getUserWidth() {
        return _userWidth;
    }

    public void setUserWidth(int userWidth) {
        _userWidth = userWidth;
    }

    public int getUserHeight() {
        return _userHeight;
    }

    public void setUserHeight(int userHeight) {
        _userHeight = userHeight;
    }

    public Dimension getPreferredSize() {
        // A hidden component asks for no space, so layouts give it 0 by 0 whatever the user sizes
        // are.
        if (!isVisible())
            return new Dimension(0,0);
        Dimension d = super.getPreferredSize();
        if (0 <= getUserWidth())
            d.width = getUserWidth();
        if (0 <= getUserHeight())
            d.height = getUserHeight();
        return d;
    }

    public Dimension getMinimumSize() {
        Dimension d = super.getMinimumSize();
        if (0 <= getUserWidth())
            d.width = getUserWidth();
        if (0 <= getUserHeight())
            d.height = getUserHeight();
        return d;
    }

    public Dimension getMaximumSize() {
        Dimension d = super.getMaximumSize();
        if (0 <= getUserWidth())
            d.width = getUserWidth();
        if (0 <= getUserHeight())
            d.height = getUserHeight();
        return d;
    }

	public int getAutoAlignStartegy() {
		return autoAlignStrategy;
	}
	
	public void setAutoAlignStrategy(int pos){
		autoAlignStrategy = pos;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellAlignmentInterface#getPreferredLocations()
	 */
	public String[] getPreferredLocations() {
		return preferredLocations;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellAlignmentInterface#setPreferredLocations(java.lang.String[])
	 */
	public void setPreferredLocations(String[] preferredLocations) {
		this.preferredLocations = preferredLocations;
	}

	public boolean isFractionalHAlignment() {
		return fracHAlign;
	}

	public void setFractionalHAlignment(boolean fracHAlign) {
		this.fracHAlign = fracHAlign;
	}

	public boolean isFractionalVAlignment() {
		return fracVAlign;
	}

	public void setFractionalVAlignment(boolean fracVAlign) {
		this.fracVAlign = fracVAlign;
	}
	  /**
	   * The background is painted here rather than by Swing, because setOpaque always leaves
	   * Swing's flag false.
	   */
	  protected void paintComponent( final Graphics g){
		  	if(opaque){
				g.setColor(getBackground());
				Border b =this.getBorder();
				// Steps through nested CompoundBorders to the outermost one; a null outside border
				// stops the walk at the current compound border.
				while(b!=null && b instanceof CompoundBorder){
					if(((CompoundBorder)b).getOutsideBorder()!=null) b = ((CompoundBorder)b).getOutsideBorder();
					else break;
				}
				// With an outer padding border, the fill stays inside its insets and leaves the
				// padding unpainted: a 100 by 50 panel with insets of 5 on every side is filled 90
				// by 40 starting at 5,5.
				if(b instanceof OuterPadBorder){
					Insets i =b.getBorderInsets(this);
					g.fillRect(i.left, i.top, getWidth()-i.left-i.right, getHeight()-i.top-i.bottom);
				}
				else g.fillRect(0,0,getWidth(),getHeight());			}
			super.paintComponent(g);
	}
	public void setOpaque(boolean o){
		opaque = o;
		// Swing's flag stays false so Swing never fills the whole bounds, which leaves background
		// painting to paintComponent.
		super.setOpaque(false);
    }
	public boolean isComponentOpaque(){
		return opaque;
	}
}
