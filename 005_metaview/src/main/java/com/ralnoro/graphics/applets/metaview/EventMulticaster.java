/*
 * Keeps one Vector of listeners and passes action and state events out to them. The static add
 * methods create a multicaster on the first registration and afterwards return that same object,
 * so callers store the result back into their single listener field. remove leaves the multicaster
 * in place even when it becomes empty. Each dispatch first copies the listeners of the matching
 * type into an array, then calls them in order.
 */
package com.ralnoro.graphics.applets.metaview;

import java.util.Vector;

class EventMulticaster extends Serializable implements ActionListener, StateListener {
    /**
     * Listeners of both kinds share this list, and each dispatch picks out only those of its own
     * type.
     */
    protected Vector m_EventListeners = new Vector();

    synchronized void addListener(Object eventListener) {
        // A null listener is ignored. A duplicate is stored again and is then notified twice,
        // while removeElement takes out only the first occurrence.
        if (eventListener != null)
            m_EventListeners.addElement(eventListener);
    }
    synchronized void removeListener(Object eventListener) {
        m_EventListeners.removeElement(eventListener);
    }

    //
    // ActionListener methods
    //
    public static ActionListener add(ActionListener a, ActionListener b) {
        if (b != null) {
            if (a == null)
                a = new EventMulticaster();
            // If a is a plain listener rather than a multicaster, b is dropped and a is returned
            // unchanged.
            if (a instanceof EventMulticaster)
                ((EventMulticaster) a).addListener(b);
        }
        return a;
    }
    public static ActionListener remove(ActionListener a, ActionListener b) {
        if (b != null &&
           (a instanceof EventMulticaster))
            ((EventMulticaster) a).removeListener(b);
        return a;
    }
    synchronized public void actionPerformed(ActionEvent e) {
        int cnt;
        int size = m_EventListeners.size();
        ActionListener[] toNotify = new ActionListener[size];
        // size is reused to count the entries that cast cleanly, and entries of the wrong type are
        // skipped. With three entries, one of them only a StateListener, size ends at 2.
        for (cnt = 0, size = 0; cnt < toNotify.length; ++cnt)
            try {
                toNotify[size] =
                    (ActionListener) m_EventListeners.elementAt(cnt);
                ++size;
            } catch (ClassCastException cce) {
            } catch (NullPointerException npe) {
            }
        // The method is synchronized, so listeners run while this object's lock is held, and add
        // or remove calls from other threads wait until the dispatch ends.
        for (cnt = 0; cnt < size; ++cnt)
            toNotify[cnt].actionPerformed(e);
    }

    //
    // StateListener methods
    //
    public static StateListener add(StateListener a, StateListener b) {
        // Works like the ActionListener version, storing into the same shared list.
        if (b != null) {
            if (a == null)
                a = new EventMulticaster();
            if (a instanceof EventMulticaster)
                ((EventMulticaster) a).addListener(b);
        }
        return a;
    }
    public static StateListener remove(StateListener a, StateListener b) {
        if (b != null &&
           (a instanceof EventMulticaster))
            ((EventMulticaster) a).removeListener(b);
        return a;
    }
    synchronized public void stateUpdate(StateEvent e) {
        int cnt;
        int size = m_EventListeners.size();
        StateListener[] toNotify = new StateListener[size];
        // Same filtering as for actions, so entries that are only ActionListeners are skipped
        // here.
        for (cnt = 0, size = 0; cnt < toNotify.length; ++cnt)
            try {
                toNotify[size] =
                    (StateListener) m_EventListeners.elementAt(cnt);
                ++size;
            } catch (ClassCastException cce) {
            } catch (NullPointerException npe) {
            }
        for (cnt = 0; cnt < size; ++cnt)
            toNotify[cnt].stateUpdate(e);
    }
}
