package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Filter2ListSelectionListener class converts DataFilterListenerInterface
 * events into ListSelectionListener events.
 */


public class Filter2ListSelectionListener implements DataFilterListenerInterface
{
	
	

	protected DataFilterReadInterface filter;

	protected ListSelectionListener selListener;

	/**
	 * Constructs a Filter2ListSelectionListener
	 * 
	 * @param filterIn
	 *            the data filter to register with
	 * @param selListenerIn
	 *            the ListSelectionListener to send events to
	 */

	public Filter2ListSelectionListener(DataFilterReadInterface filterIn, ListSelectionListener selListenerIn)
	{
		// The selection listener is stored before registering with the filter, so any event that
		// arrives during registration already has a target.
		selListener = selListenerIn;
		setFilter(filterIn);
	}

	/**
	 * Constructs a Filter2ListSelectionListener
	 */
	public Filter2ListSelectionListener()
	{
		this(null, null);
	}

	/**
	 * Sets the filter to monitor
	 * 
	 * @param filterIn
	 *            the filter
	 */
	public boolean setFilter(DataFilterReadInterface filterIn)
	{
		// A null filter leaves the object unregistered, and no events will ever arrive.
		if (filterIn == null)
			return false;
		filter = filterIn;
		filter.addDataFilterListener(this);
		return true;
	}

	// * * * * * * *
	// DataFilterListenerInterface Implementation
	// * * * * * * *

	/**
	 * Sends the selection event to the ListSelectionListener, if any
	 */
	protected void sendSelectionListEvents(ListSelectionEvent se)
	{
		// The no-argument constructor leaves this null.
		if (selListener == null)
			return;
		selListener.valueChanged(se);
	}

	/**
	 * Ouput new events to the listener after a filter change has been observed
	 */
	public void dataFilterChanged(DvrDataFilterEvent evt)
	{
		if (evt == null)
			return;
		int evtType = evt.type;

		switch (evtType)
		{
		// Only type 2 events are forwarded, as one non-adjusting selection over the observation
		// range. All other types are ignored.
		case 2:
			sendSelectionListEvents(new ListSelectionEvent(this, evt.obsStartIndex, evt.obsEndIndex, false));
			break;
		}
	}

	// * * * * * * *
	// End DataFilterListenerInterface Implementation
	// * * * * * * *

} // end class Filter2ListSelectionListener
