/*
 * Collects distinct non-null listeners and forwards each rangeChanged call to a snapshot of them,
 * so the list itself can be registered as a single listener.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.Vector;

/**
 * A list of RangeChangeListeners that passes each range change on to all of them,
 * in the order they were added.
 */
public class RangeChangeListenerList implements RangeChangeListener {
	private Vector listeners = new Vector();

	public synchronized void add(RangeChangeListener l) {
		// Nulls and duplicates are ignored, so a listener is called at most once per event.
		if (l != null && !listeners.contains(l))
			listeners.addElement(l);
	}

	public synchronized void remove(RangeChangeListener l) {
		listeners.removeElement(l);
	}

	public synchronized RangeChangeListener[] getListeners() {
		RangeChangeListener[] rc = new RangeChangeListener[listeners.size()];
		listeners.copyInto(rc);
		return rc;
	}

	/** The number of listeners. */
	public synchronized int count() {
		return listeners.size();
	}

	public void rangeChanged(RangeChangedEvent e) {
		// The copy is taken under the lock but the listeners are called outside it, so a listener
		// may add or remove listeners while being notified; that takes effect from the next event.
		RangeChangeListener[] l = getListeners();
		for (int i = 0; i < l.length; i++)
			l[i].rangeChanged(e);
	}
}
