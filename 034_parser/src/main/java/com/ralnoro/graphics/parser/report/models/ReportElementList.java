package com.ralnoro.graphics.parser.report.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses override add(int, Object) to set parents; the final add and addAll methods route
 * every insertion there.
 */
public abstract class ReportElementList extends ArrayList {

	/**
	 * Insert an object at the given index; an index of -1 appends
	 * the object to the end of the list.
	 * @param index The index at which to insert, or -1 to append
	 * @param obj The object to insert
	 */
	@Override
	public void add(int index, Object obj) {
		if(index == -1){ // this is Arraylist.add(object)
			super.add(obj);
		}else{
			super.add(index, obj);
		}
	}

	/**
	 * Append an object through add(int, Object).
	 * @param obj The object to insert
	 * @return Always true.
	 */
	// not overridable by user.
	public final boolean add(Object obj) {
		add(-1, obj);

		return true;
	}

	/**
	 * Append all members of a collection through add(int, Object).
	 * @param c The collection to add
	 * @return Always true.
	 */
	public final boolean addAll(Collection c) {
		return addAll(-1, c);
	}

	/**
	 * Insert all members of a collection through add(int, Object).
	 * @param index  The index at which to start inserting, or -1 to append
	 * @param c The collection to add
	 * @return Always true.
	 */
	// not overridable by user.
	public final boolean addAll(int index, Collection c) {
		// Copied first because adding can remove elements from another list, and that list may be
		// c itself.
		List defensiveCopy = new ArrayList(c.size());
		defensiveCopy.addAll(c);
		Iterator iter = defensiveCopy.iterator();
		while (iter.hasNext()) {
			if(index == -1){ // used for Arraylist.add(Object obj)
				add(-1, iter.next());
			}else{
				// The index advances so the collection keeps its order at the insertion point.
				add(index++, iter.next());
			}
		}

		return true;
	}

	/**
	 * Override to ensure that the parent reference will be nulled out.
	 * A Scheme that is still referenced is not removed.
	 * @param index The index of the object to remove.
	 * @return The removed element, or null if it was not removed.
	 */
	public Object remove(int index) {
		ReportElement element = (ReportElement)super.get(index);
		Scheme scheme = null;
		if (element instanceof Scheme)
		{
			scheme = (Scheme)element;
			// remove(Object), removeAll and clear all go through here, so they also leave such a
			// Scheme in place.
			if (scheme.getRefCount() > 0)
				return null;
		}
		if (element instanceof ViewElement)
		{
			ViewElement ve = (ViewElement)element;
			scheme = ve.getStyleScheme();
			// The removed view's scheme reference is released before the view leaves the list.
			if (scheme != null)
				scheme.release();
		}

		element = (ReportElement)super.remove(index);
		if (element != null) {
			element.getParent();
			element.setParent(null);
		}

		return element;
	}

	/**
	 * Override to ensure that the parent reference will be nulled out.
	 * @param obj The object to remove.
	 * @return true if the object was removed
	 */
	public final boolean remove(Object obj) {
		int index = indexOf(obj);
		if (index == -1) { // unable to find object being removed.
			return false;
		}

		if (remove(index) != null) { // indirect call to our defined remove(int)
			return true;
		} else {
			return false;  // remove obj not successful.
		}
	}

	/**
	 * Override to ensure that the parent references will be nulled out.
	 * @param c The collection of objects to remove.
	 * @return true if any object was removed
	 */
	public final boolean removeAll(Collection c) {
		// Removing from the list while iterating over that same list would break the iteration, so
		// clear() is used instead.
		if (c == this) { // special case
			clear();
			return true;
		}

		boolean ret = false;
		Iterator iter = c.iterator();

		while (iter.hasNext()) {
			Object element = iter.next();
			if (remove(element)) {
				ret = true;
			}
		}

		return ret;
	}

	public boolean retainAll(Collection c) {
		// not supported in ReportElement list.
		throw new UnsupportedOperationException();
	}

	/**
	 * Override to ensure that the parent references will be nulled out.
	 */
	public void clear() {
		// Going from the end keeps the remaining indexes valid after each removal.
		for (int i = size() - 1; i >= 0; i--) { // remove in reverse order
			remove(i);
		}
	}


	/**
	 * Note: This method has O(N) performance, where N is the
	 * size of the list, because it removes an element and adds a new one in the same spot.
	 * @return Object The removed object.
	 */
	public Object set(int index, Object element){
		// Routed through remove and add so the old element loses its parent and the new one gains
		// it.
		int oldSize = size();
		Object o = remove(index);
		if (size() == oldSize) { // removal refused, so nothing is replaced
			return o;
		}
		add(index, element);
	    return o;
	}

}
