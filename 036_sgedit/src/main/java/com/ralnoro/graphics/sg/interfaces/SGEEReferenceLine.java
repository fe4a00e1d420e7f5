package com.ralnoro.graphics.sg.interfaces;

/**
 * A reference or drop line the graph editor can select and change.
 */
public interface SGEEReferenceLine extends SGEditableElement, LineInterface {
}
