/*
 * Collects the PrintableNodes placed on one printed page, with a page number that stays -1 until
 * setPageNo is called. Public maps, filled by callers, record nodes whose children or siblings
 * continue from or to other pages, and store rectangles keyed by object. Membership tests compare
 * node IDs rather than object identity.
 */
package com.ralnoro.graphics.silk.dtree;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PrintablePage {

	private int pageNo;
	private ArrayList<PrintableNode> nodes;
	
	public HashMap<PrintableNode,PrintablePage> continuedChildFrom;
	public HashMap<PrintableNode,PrintablePage> continuedChildTo;
	public HashMap<PrintableNode,PrintablePage> continuedSiblingTo;
	
	public HashMap<Object,Rectangle> nodeBounds;
	
	public PrintablePage() 
	{
		nodes = new ArrayList<PrintableNode>();
		continuedChildFrom = new HashMap<PrintableNode,PrintablePage>();
		continuedChildTo   = new HashMap<PrintableNode,PrintablePage>();
		continuedSiblingTo = new HashMap<PrintableNode,PrintablePage>();
		nodeBounds = new HashMap<Object,Rectangle>();
		pageNo = -1;
	}

	public int getPageNo() {
		return pageNo;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public ArrayList<PrintableNode> getNodes() {
		return nodes;
	}
	public void setNodes(ArrayList<PrintableNode> nodes) {
		this.nodes = nodes;
	}
	
	/**
	 * Linear scan of the page's nodes; a null node is never on the page.
	 */
	public boolean hasNode( PrintableNode node )
	{
		if( node == null ) return false;
		boolean flag = false;
		Iterator i = nodes.iterator();
		while( i.hasNext() )
		{
			PrintableNode n = (PrintableNode)i.next();
			if( n.getID().equals( node.getID() ) ) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Walks the child and its sibling chain and stops at the first child missing from the page; a
	 * node with no children counts as true.
	 */
	public boolean hasAllChildrenOnPage( PrintableNode node )
	{
		boolean flag = true;
		PrintableNode n = node.getChild();
		while( n != null ) {
			if( !hasNode(n) )
			{
				flag = false;
				break;
			}
			n = n.getSibling();
		}
		return flag;
	}
	
	/**
	 * True as soon as one child is on this page; a node with no children counts as false.
	 */
	public boolean hasChildNode( PrintableNode node )
	{
		boolean flag = false;
		PrintableNode n = node.getChild();
		while( n != null ) {
			if( hasNode(n) )
			{
				flag = true;
				break;
			}
			n = n.getSibling();
		}
		return flag;
	}
	
}
