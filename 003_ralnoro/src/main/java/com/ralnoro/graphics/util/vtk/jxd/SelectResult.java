/*
 * Turns a pick's name stack into a selection path, a selected entry and a raw detail in one pass
 * of the constructor.
 */
package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.vtk.ASelectResult;
import com.ralnoro.graphics.util.vtk.SelectEntry;

import java.util.Stack;
import java.util.Vector;

/**
 * The result of a pick: built from the name stack the channel left in the select buffer.
 * The path holds the elements of every SelectEntry on the stack, outermost first; the last
 * entry is the selected one. The raw detail is a copy of the stack, whose top is the detail name
 * the innermost element loaded (see BuildAction.pushName). With no entry on the stack the path
 * is null.
 */
public class SelectResult extends ASelectResult
{
	public SelectResult(Stack names)
	{
		Vector path = new Vector();
		SelectEntry last = null;

		for (int i = 0; i < names.size(); i++) {
			Object o = names.elementAt(i);
			// Names that are not a SelectEntry, such as detail names, stay out of the path but
			// remain in the raw detail.
			if (o instanceof SelectEntry) {
				last = (SelectEntry) o;
				path.addElement(last.getElement());
			}
		}
		if (last == null) {
			setPath(null);
			return;
		}
		// The copy is a new Stack, so later pushes and pops on names do not change the raw detail.
		Stack copy = new Stack();
		copy.addAll(names);
		setPath(path);
		setSelectEntry(last);
		setRawDetail(copy);
	}
}
