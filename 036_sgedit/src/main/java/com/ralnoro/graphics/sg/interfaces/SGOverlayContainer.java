/*
 * Makes a plot area editable and lists the plots it holds.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * A plot area the graph editor can select, holding plots.
 */
public interface SGOverlayContainer extends SGEditableElement {
    OverlayInterface[] getAllOverlays();
}
