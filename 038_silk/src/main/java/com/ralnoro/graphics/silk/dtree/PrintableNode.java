/*
 * Wraps a DTreeNode for printing and keeps its own tree links: parent, first child, right sibling,
 * left sibling, a level, and printable and visited flags used to choose which nodes print.
 * Equality uses the wrapped node's ID, captured at construction. Bounds also come from the node at
 * that point, while print bounds start as an empty rectangle. A child is added by appending it to
 * the end of the first child's sibling chain, which also sets the parent and left-sibling back
 * links. Painting, contour, border width, link and collapse queries pass through to the wrapped
 * node.
 */
package com.ralnoro.graphics.silk.dtree;

import java.awt.Graphics;
import java.awt.Rectangle;

public class PrintableNode extends AbstractDTreeNode {

	  private DTreeNode visualNode;

	  boolean isPrintable;
	  boolean isVisited;
	  
	  // positioning properties
	  private PrintableNode parent;
	  private PrintableNode child;
	  private PrintableNode sibling;
	  private PrintableNode leftSibling;
	  private int level;

	  private Object id;
	  private Rectangle bounds;
	  private Rectangle printBounds;

	  public PrintableNode( DTreeNode n )
	  {
		  visualNode = n;
		  isPrintable = true;
		  isVisited = false;

		  bounds = visualNode.getBounds();
		  printBounds = new Rectangle();
		  
		  id = visualNode.getID();
	  }

	  // convenience method
	  public boolean isPrintingNode()
	  {
		  return true;
	  }
	  
	  /**
	   * Compares the ID cached at construction, not the current wrapped node's ID, so setDTreeNode
	   * does not change equality.
	   */
	  public boolean equals(Object obj)
	  {
		  if( obj instanceof PrintableNode )
		  {
			  PrintableNode n = (PrintableNode)obj;
			  if( id.equals(n.id)) return true;
		  }
		  return false;
	  }

	  public DTreeNode getDTreeNode()
	  {
		  return visualNode;
	  }
	  public boolean isPrintable() {
		  return isPrintable;
	  }

	  public void setPrintable( boolean isPrintable ) {
		  this.isPrintable = isPrintable;
	  }

	  /**
	   * Reads the ID live from the wrapped node, so after setDTreeNode it can differ from the ID
	   * that equals uses.
	   */
	  public Object getID()
	  {
		  return visualNode.getID();
	  }
	  
	  public boolean isVisited() {
		  return isVisited;
	  }

	  public PrintableNode getParent() {
		  return parent;
	  }

	  public PrintableNode getChild() {
		  return child; 
	  }

	  /**
	   * this method retrieves the first child that is printable and visible.
	   */
	  public PrintableNode getPrintableChild() 
	  {
		  // Checks the first child, then its right siblings in turn, and returns the first that is
		  // both visited and printable, or null if none is.
		  PrintableNode n = child;
		  while( n != null )
		  {
			  if( n.isVisited && n.isPrintable )
				  return n;
			  n = n.getSibling();
		  }
		  return null;
	  }

	  /**
	   * this method retrieves the first sibling that is printable and visible to the right side.
	   */
	  public PrintableNode getPrintableSibling() 
	  {
		  // The search starts at the right sibling, not at this node, and stops at the first
		  // visited and printable node.
		  PrintableNode n = sibling;
		  while( n != null )
		  {
			  if( n.isVisited && n.isPrintable )
				  return n;
			  n = n.getSibling();
		  }
		  return null;
	  }

	  public PrintableNode getSibling()
	  {
		  return sibling;
	  }

	  public PrintableNode getLeftSibling()
	  {
		  return leftSibling;	  
	  }
	  
	  public void setVisited(boolean isVisited) {
		  this.isVisited = isVisited;
	  }

	  public void setParent(PrintableNode parent) {
		  this.parent = parent;
	  }

	  /**
	   * A null child is ignored. The parent link is set first; if a first child already exists, c
	   * goes to the end of its sibling chain, so children keep their insertion order.
	   */
	  public void setChild( PrintableNode c ) {
		  if( c == null ) return;
		  c.setParent( this );
		  if( child != null )
			  child.setSibling( c );
		  else
			  child = c;
	  }

	  /**
	   * Recurses down the chain so s is linked only from the current last sibling, whose node
	   * becomes the left sibling of s; s must not be null when it is stored.
	   */
	  public void setSibling( PrintableNode s ) {
		  if( sibling != null )
			  sibling.setSibling( s );
		  else {
			  sibling = s;
			  s.setLeftSibling( this );
		  }
	  }

	  public void setLeftSibling( PrintableNode s ) {
		  leftSibling = s;
	  }

	  public Contour getContour() {
		  return visualNode.getContour();
	  }

	  public int getBorderWidth() {
		  return visualNode.getBorderWidth();
	  }

	  public Rectangle getBounds() {
		  return bounds;
	  }

	  public void setBounds( Rectangle r ) {
		  this.bounds = r;
	  }

	  // graphics calls
	  public void paintComponent(Graphics g) {
		  visualNode.paintComponent(g);
	  }

	public Rectangle getPrintBounds()
	{
		return printBounds;
	}

	public void setPrintBounds(Rectangle printBounds)
	{
		this.printBounds = printBounds;
	}

	public void setDTreeNode(DTreeNode visualNode)
	{
		this.visualNode = visualNode;
	}

	public TreeLink getLink()
	{
		  return visualNode.getLink();
	}

	public CollapseButton getCollapse()
	{
		  return visualNode.getCollapse();
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}


}
