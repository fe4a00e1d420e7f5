/*
 * Turns one entry of a pick's name stack into a selection path plus the selected entry. Results
 * are compared by selected element and value index.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gtk.ASelectResult;
import com.ralnoro.graphics.util.gtk.SelectEntry;

import java.util.Stack;
import java.util.Vector;

/**
 * The result of a pick: one entry of the name stack the channel left in the select buffer.
 * An entry starts with an Integer giving its length (the Integer included), followed by the
 * names pushed while the picked primitive was drawn. The path holds the elements of the entry's
 * SelectEntry names, outermost first; the last SelectEntry is the selected one. The selected
 * element works out its detail from the whole name stack and the start of this entry.
 */
public class SelectResult extends ASelectResult
{
	public SelectResult(Stack nameStack, int entryStart)
	{
		// The entry's first element is its length. With size 4 at entryStart 10, names are read
		// from indexes 11 to 13.
		int size = ((Integer) nameStack.elementAt(entryStart)).intValue();
		Vector path = new Vector();
		SelectEntry last = null;

		// The nameStack.size() bound stops an entry whose length runs past the stack's end from
		// reading out of range.
		for (int i = entryStart + 1; i < entryStart + size && i < nameStack.size(); i++) {
			Object o = nameStack.elementAt(i);
			// Names that are not SelectEntry objects are skipped and add nothing to the path.
			if (o instanceof SelectEntry) {
				last = (SelectEntry) o;
				path.addElement(last.getElement());
			}
		}
		// An entry holding no SelectEntry gives a null path and sets neither a select entry nor a
		// detail.
		if (last == null) {
			setPath(null);
			return;
		}
		setPath(path);
		setSelectEntry(last);
		setRawDetail(nameStack, entryStart);
	}

	/**
	 * Two results are equal when they select the same element at the same value index.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof SelectResult)) {
			return false;
		}
		SelectResult other = (SelectResult) o;
		// A null path means nothing was selected. Two such results are equal, and a null path
		// never equals a non-null one.
		if (getPath() == null || other.getPath() == null) {
			return getPath() == other.getPath();
		}
		return getElement() == other.getElement() && getValueIndex() == other.getValueIndex();
	}

	public int hashCode()
	{
		// Null-path results hash to 0 to match equals. Elements hash by identity because equals
		// compares them with ==.
		return (getPath() == null) ? 0 : System.identityHashCode(getElement()) * 31 + getValueIndex();
	}
}
