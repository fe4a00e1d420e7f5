/*
 * Keeps listeners in a Vector guarded by the list's own lock. It is itself a listener, so one
 * event given to it reaches all of them.
 */
package com.ralnoro.collection;

import java.util.Vector;

/**
 * The contents changed listeners of one source. An event given to the list is passed to every
 * listener, in the order they were added; a listener may remove itself meanwhile.
 */
public class ContentsChangedListenerList implements ContentsChangedListener
{
    private final Vector listeners = new Vector();

    /** Adds a listener; one already in the list is not added twice. */
    public synchronized void add(ContentsChangedListener l)
    {
        if (l != null && !listeners.contains(l))
            listeners.addElement(l);
    }

    public synchronized void remove(ContentsChangedListener l)
    {
        listeners.removeElement(l);
    }

    public synchronized int count()
    {
        return listeners.size();
    }

    public void contentsChanged(ContentsChangedEvent event)
    {
        Object[] ls;
        synchronized (this) {
            // The calls go out from a snapshot taken under the lock. Listeners added or removed
            // during the walk do not disturb it, and one removed meanwhile still gets this event.
            ls = listeners.toArray();
        }
        for (int i = 0; i < ls.length; i++)
            ((ContentsChangedListener) ls[i]).contentsChanged(event);
    }
}
