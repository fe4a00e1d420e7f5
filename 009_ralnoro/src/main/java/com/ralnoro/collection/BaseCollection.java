package com.ralnoro.collection;

import com.ralnoro.Component;
import com.ralnoro.GlobalInfoTable;
import com.ralnoro.PublicClonable;
import com.ralnoro.util.ApplyInterface;
import com.ralnoro.util.EventGateInterface;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * BaseCollection provides a class implementing
 * basic functionality useful for all collection classes.
 *
 *
 */

public abstract class BaseCollection extends Component implements StaticCollectionInterface, Serializable, EventGateInterface, PublicClonable {
	/**
	 *Constructor
	 *
	 */
	public BaseCollection() {
	}


	/**
	 *Determine if an object is in the collection
	 *
	 *@param  obj object to find
	 *@return     true if the object is in the collection
	 */

	public boolean contains(Object obj) {

		// This is a linear scan that compares with Util.equal, so nulls are handled.
		Enumeration e = getItems();
		while (e.hasMoreElements()) {

			if (Util.equal(obj, e.nextElement())) {
				return true;
			}
		}

		return false;
	}



	/**
	 *Clone the object
	 *
	 *@return    cloned object
	 */
	public Object clone() throws CloneNotSupportedException {
		// The copy starts with no listeners and with events enabled, whatever the state of the
		// original.
		BaseCollection obj = (BaseCollection)super.clone();
		
        //The old list no longer applies to this object.
		obj.allContentsChangedListeners = null;  // This clone has no listeners
		
		obj.pendingEventGateCount = 0;
		return obj;
	}



	/**
	 * classes derived from BaseCollection should override this method in their
	 * implementations of StaticCollectionInterface. */
	public abstract Enumeration getItems();

    /**
     * {@inheritDoc}
     */
	public abstract int count();


    /**
     * {@inheritDoc}
     */
	public void apply(ApplyInterface filt) {
		Enumeration e;

		e = getItems();
		if (e == null) {
		  return;
		}
		while (e.hasMoreElements() ) {
		  // A filter result of 1 stops the walk early. One event is still fired afterward, whether
		  // or not anything changed.
		  if (1 == filt.apply(e.nextElement()) ){
		    break;
		  }
		}

		if (anyContentsChangedListeners()) {
		  fireContentsChanged(new ContentsChangedEvent(this));
		}

	}

  static private Class nullWrapperClass;
  static {
    try {
      // If loading fails, nullWrapperClass stays null, and unmap then returns every object
      // unchanged.
      nullWrapperClass=GlobalInfoTable._loadClass("com.ralnoro.collection.NullWrapper");
    } catch (Exception ex) {
    }
        
  }
  /**
   * map stores null as this shared wrapper so collections can hold it. unmap turns any NullWrapper
   * instance back into null.
   */
  protected final static Object mappingObject=new NullWrapper();
  protected static Object map(Object obj){
     //if nullWrapperClass hasn't been initialized yet, then at least objects of type mappingObject will still work
    return (obj==null)? mappingObject : obj;
  }
  protected static Object unmap(Object obj) {
    // The argument must not be null, because getClass on null throws. The comparison uses the
    // exact class, so a subclass of NullWrapper is returned as is.
    return  (obj.getClass()==nullWrapperClass) ? null : obj;
  }


	//:-----------------------------------------: Add/remove contents changed listener
	protected transient ContentsChangedListenerList allContentsChangedListeners; // Do not Serialize
	
	/**
	 * Adds a listener to be notified when the contents change.
	 * 
	 * @param listener
	 * @see com.ralnoro.collection.ContentsChangedListenerList
	 */
	public void addContentsChangedListener(ContentsChangedListener listener) {

		// Create a new list to hold the listeners

		if (allContentsChangedListeners == null) {
			allContentsChangedListeners = new ContentsChangedListenerList();
		}
		allContentsChangedListeners.add(listener);
	}

	/**
	 * Removes a contents changed listener. 
	 * @param l
	 * @see com.ralnoro.collection.ContentsChangedListenerList
	 */
	public void removeContentsChangedListener(ContentsChangedListener l) {
		// Try to remove this listener from the list
		//
		if (allContentsChangedListeners != null) {
			allContentsChangedListeners.remove(l);
		}

	}

	/**
	 * Sends the event to the contents changed listeners and as a property
	 * change, unless events are disabled.
	 * 
	 * @param var
	 * @see com.ralnoro.collection.ContentsChangedListenerList
	 */
	protected void fireContentsChanged(ContentsChangedEvent var) {
		// While any disable is outstanding, the event is dropped rather than queued.
		if (pendingEventGateCount > 0)
		  return;

		if (allContentsChangedListeners != null) {
			allContentsChangedListeners.contentsChanged(var);
		}
			//now propagate PropertyChangeEvents
			 firePropertyChange(var);

	}

	/**
	 * Tells whether events are enabled and anyone listens for them.
	 * 
	 * @return true if a contents changed event should be fired
	 * @see com.ralnoro.collection.ContentsChangedListenerList
	 */
	protected boolean anyContentsChangedListeners() {
	  // Returning false while disabled lets callers skip building events they would only drop.
	  if (pendingEventGateCount > 0)
	    return false;
		return (
			(     allContentsChangedListeners != null
				&& allContentsChangedListeners.count() > 0)
			|| anyPropertyChangeListeners());
	}

	private int pendingEventGateCount = 0;

/**
 * {@inheritDoc}
 */
	public void disableEvents() {
	// Disables nest, and each call needs a matching enableEvents.
	pendingEventGateCount++;
	}

    /**
     * {@inheritDoc}
     */
	public synchronized void enableEvents() {
	      // Extra enables at zero are ignored. The generic event fires only when the count drops
	      // back to zero, because the listener check stays false until then.
	      if (pendingEventGateCount > 0 ) {
		pendingEventGateCount--;
		if (anyContentsChangedListeners()) {
		  fireContentsChanged(new ContentsChangedEvent(this));
		}
	      }
	}
    /**
     * {@inheritDoc}
     */
	public synchronized void enableEvents(ContentsChangedEvent e) {
	      if (pendingEventGateCount > 0 ) {
		pendingEventGateCount--;
		
		// A null event re-enables without firing.
		if (e != null && anyContentsChangedListeners()) {
		  fireContentsChanged(e);
		}
	      }
	}
	private void readObject(ObjectInputStream stream)
	    throws IOException, ClassNotFoundException {
		stream.defaultReadObject();

		// The gate is reset after deserialization. The transient listener list is absent until a
		// listener is added.
		pendingEventGateCount = 0;
	}

	static final long serialVersionUID = 130278849639871334L;
}
