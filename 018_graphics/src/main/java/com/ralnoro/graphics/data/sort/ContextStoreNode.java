/*
 * One node in a per-source tree of cached sort contexts: children are created on demand and keyed
 * by the next sort variable, and each node keeps one context per direction.
 */
package com.ralnoro.graphics.data.sort;

import java.util.Hashtable;

class ContextStoreNode 
{
	Object data = null;
	
	SortContext ascending = null;
	SortContext descending = null;
	SortContext dataOrder = null;
	
	Hashtable children = null;
	
	public ContextStoreNode(Object data) {
		this.data = data;
	}
	
	public ContextStoreNode getChild(Object o) {
		
		if (children==null)
			children = new Hashtable();
			
		if (children.containsKey(o))
			return (ContextStoreNode)children.get(o);
		else
		{
			ContextStoreNode kid = new ContextStoreNode(o);
			children.put(o,kid);
			return kid;
		}
	}
	
	/**
	 * Direction -1 maps to descending, 0 to data order and 1 to ascending; any other value returns
	 * null here, and setSortContext ignores it.
	 */
	public SortContext getSortContext(int direction)
    {
		SortContext context = null;

		switch (direction)
		{
		case -1:
		  context = descending;
	    break;

		case 0:
		  context = dataOrder;
	    break;

		case 1:
		  context = ascending;
	    break;
		}

		return context;
	}
	
	public void setSortContext(int direction, SortContext sortContext) {
		switch (direction)
		{
			case -1:
			  descending = sortContext;
		    break;

			case 0:
			  dataOrder = sortContext;
		    break;

			case 1:
			  ascending = sortContext;
		    break;
		}
	}
	
}
