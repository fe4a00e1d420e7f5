package com.ralnoro.graphics.sg.interfaces;

/**
 * An editable element drawn as an area.
 */
public interface SGEEArea extends SGEditableElement {
}
