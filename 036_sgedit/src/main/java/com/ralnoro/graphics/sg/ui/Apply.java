/*
 * One method, so that any editor can be driven by the same Apply button.
 */
package com.ralnoro.graphics.sg.ui;

/**
 * Target of a dialog's Apply button: applies the panel's current values without closing.
 */
public interface Apply {
    void apply();
}
