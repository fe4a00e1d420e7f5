package com.ralnoro.graphics.data.sort;

import javax.swing.event.EventListenerList;

/**
 * MutableSortContext is a sort context that allows sorting to be changed in
 * situ.  As the sort is changed this object fires SortChangeEvent events.
 *
 */
public class MutableSortContext extends SortContext
{
  /**
   * Package-private, so instances come from SortContextFactory.getMutableSortContext. They are
   * never put in the shared store, so changing one leaves the shared contexts alone.
   */
  MutableSortContext(Object source, String[] variables, int direction)
  {
    super(source);
    // No event is fired here, since no listener can be registered yet.
    setSort(direction,variables);
  }

  private EventListenerList listenerList = new EventListenerList();

  /**
   * @param sortListener SortContextListener
   */
  public void addSortContextListener(SortContextListener sortListener) {
    listenerList.add( SortContextListener.class, sortListener);
  }

  /**
   * @param sortListener SortContextListener
   */
  public void removeSortContextListener(SortContextListener sortListener) {
    listenerList.remove( SortContextListener.class, sortListener);
  }

  /**
   * Fires sort change notifications to all listeners
   */
  private void fireSortChangedEvent(SortChangeEvent event)
  {
    // Get the listener list.
    Object[] listeners = listenerList.getListeners(SortContextListener.class);
    if (listeners == null) return;

    // Notify all listeners.
    int listenerCount = listeners.length;
    // Listeners run synchronously, in the order they were added.
    for (int i = 0; i < listenerCount; i++)
      ((SortContextListener)listeners[i]).sortChanged(event);
  }

  /**
   * Changes the sort direction only
   */
  public boolean setSortOrder(int direction)
  {
    // An unchanged direction returns true without firing an event.
    if (direction == sortDirection) return true;
    boolean retval = setSort(direction, variables);
    // The event fires after the change even when setSort returned false.
    fireSortChangedEvent(new SortChangeEvent(this));
    return retval;
  }

  /**
   * Sets the sort variable, retains current sort direction
   */
  public boolean setSortVariable(String variable)
  {
    return setSortVariables(new String[] { variable });
  }

  /**
   * Sets the array of sort variables, retains current sort direction
   */
  public boolean setSortVariables(String[] variables)
  {
    boolean retval = setSort(sortDirection, variables);
    // This fires even when the variables are unchanged.
    fireSortChangedEvent(new SortChangeEvent(this));
    return retval;
  }

  /**
   * Sets both sort variable array and direction
   */
  public boolean setSort(int direction, String variable)
  {
    return setSort(direction, new String[] { variable });
  }

}
