/*
 * Lets the editor keep a selection of path diagram primitives. One primitive can be chosen at a
 * click point (or toggled), or all of them, or those inside a rectangle. Hits and selection can be
 * tested, and the selected set can be moved, aligned or cleared.
 */
package com.ralnoro.graphics.sg.interfaces;

import com.ralnoro.graphics.components.pfd.PFDPrimitive;

/**
 * A path diagram whose primitives can be selected, moved and aligned.
 */
public interface PathDiagramInterface extends LineInterface {
    void alignSelectedPrimitives(boolean vertically);
    void clearSelections();
    boolean isDraggableAt(PFDPrimitive pp, int x, int y);
    boolean isPrimitiveSelected(PFDPrimitive p);
    void moveSelectedPrimitives(int x, int y);
    void selectAll();
    void selectArea(int x, int y, int w, int h);
    void selectPrimitive(PFDPrimitive pp, int x, int y, boolean toggle);
}
