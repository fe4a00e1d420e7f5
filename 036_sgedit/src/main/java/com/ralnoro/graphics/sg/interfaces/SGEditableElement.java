package com.ralnoro.graphics.sg.interfaces;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import org.w3c.dom.Element;

public interface SGEditableElement {
    default void addActionListener(ActionListener p0) {}
    void addPropertyChangeListener(PropertyChangeListener p0);
    Object getBounds();
    SGOverlayContainer getContainer();
    Object getElementID();
    Element getState();
    boolean isSelected();
    boolean isVisible();
    void setSelected(boolean p0);
    void setVisible(boolean p0);
}
