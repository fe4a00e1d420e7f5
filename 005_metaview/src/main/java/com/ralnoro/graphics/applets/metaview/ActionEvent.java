/*
 * Wraps an AWT Event as an action notification. Its payload is the arg field and its source is the
 * target field. The second constructor copies the time, position, key and modifiers from an
 * existing event.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Event;

public class ActionEvent extends Event {
    public static final int ACTION_PERFORMED = 0;
    public ActionEvent(Object target, int type, Object arg) {
        super(target, type, arg);
    }

    public ActionEvent(Object target, int type, Object arg, Event event) {
        super(target, event.when, type, event.x, event.y, event.key, event.modifiers, arg);
    }

    public Object getAction() {
        return this.arg;
    }

    public void setSource(Object source) {
        target = source;
    }

    public Object getSource() {
        return target;
    }
}
