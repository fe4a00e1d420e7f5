/*
 * An EventObject that pairs its source with one extra value set at construction, which getValue
 * returns; nothing else is stored.
 */
package com.ralnoro.graphics.sg.util;

import java.util.EventObject;

/**
 * Tells an SGActionListener that an element was edited. The source is the edited element (or an
 * undo handler standing for it) and the value is the state before the edit (for example the saved
 * XML element), so the listener can record the edit for undo.
 */
public class SGActionEvent extends EventObject {

    private Object value;

    public SGActionEvent(Object source, Object value) {
        super(source);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
