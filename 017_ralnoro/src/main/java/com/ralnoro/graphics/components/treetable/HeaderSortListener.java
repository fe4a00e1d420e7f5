/*
 * Relays each mouse click on a table header to the owning TreeTable, which finds the clicked
 * column and re-sorts.
 */
package com.ralnoro.graphics.components.treetable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HeaderSortListener
extends MouseAdapter
{
	private final TreeTable treeTable;

	HeaderSortListener (final TreeTable table)
	{
		treeTable = table;
	}

	public void mouseClicked(MouseEvent event)
	{
		treeTable.sortOnClickedColumn(event);
	}
}
