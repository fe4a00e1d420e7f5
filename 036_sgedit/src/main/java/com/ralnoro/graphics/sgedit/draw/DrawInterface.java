package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.sg.interfaces.AreaInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.TextInterface;

/**
 * An editable element combining text, area and marker attributes.
 */
public interface DrawInterface extends SGEditableElement,
                                       TextInterface,
                                       AreaInterface,
                                       MarkerInterface {
}
