/*
 * Abstract Swing component for a layout tree node whose children form a first-child, next-sibling
 * chain.
 */
package com.ralnoro.graphics.silk.dtree;

import javax.swing.JComponent;

public abstract class AbstractDTreeNode extends JComponent 
{
	public boolean isPrintingNode()
	{
		return false;
	}
	
	public abstract Object getID();
	 
	public abstract TreeLink getLink(); 
	 
	 public abstract Contour getContour();
	 
	 public abstract int getBorderWidth();
	 
	 public abstract CollapseButton getCollapse();
	 
	 /**
	  * First child; further children follow through getSibling.
	  */
	 public abstract AbstractDTreeNode getChild(); 
	 
	 public abstract AbstractDTreeNode getSibling(); 
}
