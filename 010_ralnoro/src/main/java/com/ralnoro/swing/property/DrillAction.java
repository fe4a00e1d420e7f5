package com.ralnoro.swing.property;

import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * An abstract class representing a javax.swing.Action designed to
 * "drill into" or "drill out of" a row in a PropertySheetTable.
 * @see javax.swing.Action
 * @see PropertySheetTable
 */
public abstract class DrillAction extends AbstractAction {

    /**
     * The stack is held by reference and shared with whoever passed it in.
     */
    protected Stack objStack;    // a Stack of objects
    protected PropertySheetTable propTable;
    protected EventListenerList listenerList;
    protected ChangeEvent changeEvent;


    /**
     * Base constructor for a DrillAction.
     * @param	name		some sort of action name (UI title...)
     * @param   objStack        a Stack of Objects
     * @param	table		the PropertySheetTable containing state 
     * @see     javax.swing.event.ChangeEvent
     **/
    public DrillAction(String name, Stack objStack , PropertySheetTable table) {
        super(name);
	this.objStack = objStack;
	this.propTable = table;	
	listenerList = new EventListenerList();
    }

    /**
     * Registers a ChangeListener for this DrillAction.
     * @param l the listener to add
     **/
    public void addChangeListener (ChangeListener l) {
	// The listener type is resolved once and cached. Add, remove and fire must all use this same
	// Class as the key.
	listenerList.add(changeListenerClass == null ?
    		(changeListenerClass = classForName("javax.swing.event.ChangeListener")) //$NON-NLS-1$
	        : changeListenerClass, l);
    }

    // cached ChangeListener class, loaded lazily
    static Class changeListenerClass;

    /**
     * Unregisters a ChangeListener for this DrillAction.
     * @param l the listener to remove
     **/
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(changeListenerClass == null ?
    		(changeListenerClass = classForName("javax.swing.event.ChangeListener")) //$NON-NLS-1$
	        : changeListenerClass, l);
    }

    /**
     * Notifies all listeners that have registered interest for notification on this event type.
     * @see #addChangeListener
     * @see EventListenerList
     */
    protected void fireStateChanged() {
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores (class, listener) pairs. Stepping back by 2 from the last pair
        // notifies the latest-added listener first.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == (changeListenerClass == null ? 
	    		(changeListenerClass = classForName("javax.swing.event.ChangeListener"))  //$NON-NLS-1$
	                : changeListenerClass)) {
                // A single event, with this action as its source, is created lazily and reused for
                // every notification.
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }
        }
    }

    static Class classForName(String name) {
	    try {
	        return Class.forName(name);
	    } catch (ClassNotFoundException e) {
            // Turned into an Error so callers need not handle a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
