/*
 * Sets the contract that every selectable graph element meets, so the editor can treat axes,
 * legends, titles, plots and plot areas alike. Each one can be located by its bounds and element
 * ID, reach its container, be shown, hidden or selected, and take a snapshot of itself as a DOM
 * Element.
 */
package com.ralnoro.graphics.sg.interfaces;

import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.UnDoable;

import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import org.w3c.dom.Element;

/**
 * An element of a graph that the editor can select and change: its edits go to the action
 * listener (for undo), its appearance changes to the property change listeners, and its state is
 * an XML element that can be saved and put back (undo takes an earlier state and returns the
 * current one).
 */
public interface SGEditableElement extends UnDoable {
    void addActionListener(SGActionListener l);
    void addPropertyChangeListener(PropertyChangeListener l);
    Rectangle getBounds();
    SGOverlayContainer getContainer();
    Object getElementID();
    Element getState();
    boolean isSelected();
    boolean isVisible();
    void setSelected(boolean selected);
    void setVisible(boolean visible);
}
