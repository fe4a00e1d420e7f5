/*
 * Bridges filter notifications into Swing list selection. The adapter registers itself with a
 * DataFilterReadInterface. When an event of type 2 arrives, it re-sends that event's observation
 * start and end indexes as a non-adjusting ListSelectionEvent to a single ListSelectionListener,
 * and it ignores every other type.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
* A DataFilterListener that listens to a DataFilterInterface
* and converts it back into ListSelectionEvents that go to 
* some arbitrary ListSelectionListener.
*/
public class Filter2ListSelectionListener implements DataFilterListenerInterface {
	protected DataFilterReadInterface filter;
	protected ListSelectionListener selListener;
	
	public Filter2ListSelectionListener(DataFilterReadInterface filter, ListSelectionListener ll){
		selListener = ll;
		// A null filter leaves the adapter registered with nothing, which is what the no-argument
		// constructor produces.
		setFilter(filter);
	}
	
	public Filter2ListSelectionListener() { this(null, null); }
	
	/**
	 * A null argument returns false and keeps the current filter.
	 */
	public boolean setFilter(DataFilterReadInterface filter) {
		if (filter == null)
			return false;
		this.filter = filter;		
		this.filter.addDataFilterListener(this);
		return true;
	}

	protected void sendSelectionListEvents(ListSelectionEvent e) {
		if (selListener == null)
			return;
		selListener.valueChanged(e);
	}

	public void dataFilterChanged(DvrDataFilterEvent e) {
		if (e == null)
			return;
			
		switch (e.type) {
			// selection change: forward the observation range
			case 2: {
				// The event source is this adapter, not the filter.
				sendSelectionListEvents(new ListSelectionEvent(
					this, e.obsStartIndex, e.obsEndIndex, 
					false));
				break;
			}
			
			default:
				break;
		}
	}
}
