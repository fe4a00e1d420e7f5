package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.Extract;

import java.util.BitSet;

/**
 * This is a utility class that is useful for iterators traversing an 
 * indirect subset list.
 *
 */
public class SelectionIterator implements DataFilterListenerInterface
{
	/**
	 * selections holds data indexes. reverseList holds the data indexes in the filter's current
	 * subset, and null means the subset maps one to one.
	 */
	private BitSet selections = null;
	private int current = 0;
	private DataFilterReadInterface filter = null;
	private BitSet reverseList = null;

	/**
	 * Initialize the class with a subset list and a datafilter.
	 * The datafilter will be attached to the class so that any filter
	 * changed events will trigger the reverse index map to be updated.
	 * @param	selections	Representation of a subset list
	 * @param	filter	A datafilter object 
	 */
	public SelectionIterator(BitSet selections, DataFilterReadInterface filter)
	{
		this.selections = selections;
		this.filter = filter;
		// Registering means subset changes rebuild reverseList. The filter then holds a reference
		// to this iterator.
		this.filter.addDataFilterListener(this);
		// A null event forces a full build of the map before first use.
		dataFilterChanged(null);
	}

	/**
	 * Does the iterator have more selections?
	 * This method is conceptually similar to hasNext an iterator with in
	 * the java.util lib.
	 * @return	True or false
	 */
	public boolean hasMoreSelections() {
		// This only looks ahead and never advances current.
		if (reverseList==null) {
			// A null reverse list means that this is direct subset and
			// the data to filter index map is 1 to 1.
			return selections.nextSetBit(current)>=0;
		}
		// For every iteration through the selected indexes, make sure that
		// the indexes are valid in the current subset of the datafilter.
		// Immediately return true if the currently selected index is in the
		// reverse list.
		for (int nextI = selections.nextSetBit(current); 
					nextI>=0; 
					nextI = selections.nextSetBit(nextI+1))
		{
			if (reverseList.get(nextI))
				return true;
		}
		return false;
	}

	/**
	 * Return the index to the next selection.
	 * Similar to next in iterator. 
	 * The returned index is re-mapped to a logical index in the current 
	 * subset of the datafilter.
	 * @return	Zero based index to the next selection
	 */
	public int nextSelectedIndex() {
		if (reverseList==null) {
			// A null reverse list means that this is direct subset and
			// the data to filter index map is 1 to 1.
			int i = selections.nextSetBit(current);
			current=i+1;
			return i;
		}
		boolean ok = false;
		int i = selections.nextSetBit(current);
		while (!ok) {
			// current moves past each skipped selection, so later calls do not revisit it. The
			// loop ends at -1 when nothing is left.
			current = i+1;
			if ((i<0) || (reverseList.get(i)))
				ok = true;
			else
				i = selections.nextSetBit(current);
		}

		// The logical index is the count of subset members below i. For subset {2,5,9} and
		// selection 9, it returns 2.
		int count = 0;
		for (int ii = reverseList.nextSetBit(0);
					ii>=0;
					ii = reverseList.nextSetBit(ii+1))
		{
			if (ii==i)
				return count;
			count++;
		}
		// This is reached only when i is -1, so it returns -1 once selections are exhausted.
		return i;
	}

	/**
	 * Reset the position in the list
	 */
	public void reset() {
		current = 0;
	}

	/**
	 * Get selected index count
	 * @return	The total number of selections that are visible through 
	 * the current subset 
	 */
	public int cardinality() {
		if (reverseList==null) {
			// A null reverse list means that this is direct subset and
			// the data to filter index map is 1 to 1.
			return selections.cardinality();
		}

		// This is slow but a rare case.
		int cardinality = 0;
		for (int i=reverseList.nextSetBit(0);
					i>=0;
					i=reverseList.nextSetBit(i+1)) 
		{
			if (selections.get(i))
				cardinality++;
		}
		return cardinality;
	}

	/**
	 * Handles data filter changed events.
	 * The reverse index map will be updated.
	 * @param dataFilterEvent Data filter event
	 */
	public void dataFilterChanged(DvrDataFilterEvent dataFilterEvent) {

		// Events of type 2 do not affect the reverse index map
		if ((dataFilterEvent!=null) && (dataFilterEvent.type == 2))
			return;

		Object toList = filter.getSubsetList();
		if (toList==null) {
			// toList null means that this is a direct subset and the data 
			// to filter index map is 1 to 1.
			reverseList=null;
			return;
		}
		int toListType = Extract.getSourceType(toList);
		int size = Extract.getNumberItems(toList,toListType);
		// The existing BitSet is reused so that a rebuild does not allocate.
		if (reverseList==null)
			reverseList = new BitSet();
		else
			reverseList.clear();
		for (int i=0; i<size; i++) {
			// Each subset item is a data index, truncated to int.
			int index = (int)Extract.getNumeric(toList,i,toListType);
			reverseList.set(index);
		}
	}
	
}
