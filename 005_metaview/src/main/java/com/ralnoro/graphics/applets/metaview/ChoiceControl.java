/*
 * A drop-down choice that turns each AWT event it receives into an action event. The event carries
 * the selected index as a string and goes to the listeners registered through EventMulticaster.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Choice;
import java.awt.Event;

public class ChoiceControl extends Choice {
    ActionListener actionListeners;

    public ChoiceControl() {
        super();
    }

    public boolean handleEvent(Event e) {
        if (actionListeners != null) {
            // The index is sent as text, so selecting the third item sends "2".
            ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getSelectedIndex() + "");
            actionListeners.actionPerformed(ae);
        }
        // Returns true even when no listener is registered, so AWT treats every event as handled
        // here.
        return true;
    }

    public synchronized void addActionListener(ActionListener actionListener) {
        actionListeners = EventMulticaster.add(actionListeners, actionListener);
    }

    public synchronized void removeActionListener(ActionListener actionListener) {
        actionListeners = EventMulticaster.remove(actionListeners, actionListener);
    }
}
