package com.ralnoro.graphics.data.sort;

import java.util.EventObject;

public class SortChangeEvent extends EventObject
{
  /**
   * When a sort changes on a SortContext this is the type of Event created
   * to notify the change
   */
	public SortChangeEvent(SortContext source) {
		// The source is the context whose sort changed, and listeners read the new sort from it.
		super(source);
	}
}
