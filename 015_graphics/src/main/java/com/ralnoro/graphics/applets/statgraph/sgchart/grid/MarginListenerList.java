/*
 * Holds the margin listeners of one cell item or axis and passes events to them. add ignores null
 * and any listener already present (found by equals), so one remove undoes any number of adds.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.util.ArrayList;

/**
 * The margin listeners of a cell item or axis, which it tells of its margin changes. A listener
 * is kept once.
 */
public class MarginListenerList {

	private final ArrayList list = new ArrayList();

	public void add(MarginListener listener) {
		if (listener != null && !list.contains(listener)) list.add(listener);
	}

	public void remove(MarginListener listener) {
		list.remove(listener);
	}

	public int count() {
		return list.size();
	}

	/** The listeners, in the order they were added. */
	public MarginListener[] getListeners() {
		return (MarginListener[]) list.toArray(new MarginListener[list.size()]);
	}

	/** Passes the event to every listener, in the order they were added. */
	public void marginChanged(MarginChangeEvent e) {
		// Passes the event to a snapshot of the list, so a listener may add or remove listeners
		// during delivery without changing who gets this event.
		MarginListener[] ls = (MarginListener[]) list.toArray(new MarginListener[list.size()]);
		for (int i = 0; i < ls.length; i++) ls[i].marginChanged(e);
	}
}
