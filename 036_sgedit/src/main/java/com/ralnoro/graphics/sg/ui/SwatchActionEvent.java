/*
 * An ActionEvent that also carries one value fixed at construction, which listeners read back with
 * getValue; the value may be any object, null included.
 */
package com.ralnoro.graphics.sg.ui;

import java.awt.event.ActionEvent;

/**
 * An action event that carries a value, such as the color a color grabber picked.
 */
public class SwatchActionEvent extends ActionEvent {

    private Object value;

    public SwatchActionEvent(Object source, int id, String command, Object value) {
        super(source, id, command);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
