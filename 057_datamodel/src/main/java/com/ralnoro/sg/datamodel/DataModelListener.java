/*
 * Callback set for a DataModel's changes; each kind of change goes to its own method along with
 * the event describing it.
 */
package com.ralnoro.sg.datamodel;

import java.util.EventListener;

/**
 * Told by a DataModel about changes to its observations (ObsDataEvent), variables (VarDataEvent)
 * and values (ValueDataEvent).
 */
public interface DataModelListener extends EventListener {

	public void obsChanged(DataModelEvent evt);

	public void varChanged(DataModelEvent evt);

	public void valueChanged(DataModelEvent evt);
}
