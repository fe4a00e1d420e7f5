/*
 * Forwards each of the three display-list passes (computeScreen, insertToSortlist and render) to
 * the named list, so the referenced list is processed as if its entries stood here. A list defined
 * after this reference is still found.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Graphics;

/**
 * Calls another display list by name. The name is looked up on every pass, and an unknown name
 * does nothing.
 */
class ListReference extends Primitive
{
	long listName;
	
	public ListReference (long name)
	{
		listName = name;
	}
	
	void computeScreen (Channel ch)
	{
		DisplayList list = ch.state.getDisplayList(listName);
		if (list != null)
			list.computeScreen(ch);
	}
	
	void insertToSortlist (State state)
	{
		DisplayList list = state.getDisplayList(listName);

		if (list != null)
			list.insertToSortlist(state);
	}
	
	void render ( State state, Graphics g)
	{
		DisplayList list = state.getDisplayList(listName);
		
		if (list != null)
			list.render(state,g);
	}
}
