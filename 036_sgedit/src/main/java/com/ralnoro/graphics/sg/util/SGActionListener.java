package com.ralnoro.graphics.sg.util;

import java.util.EventListener;

/**
 * Receives the edits made to a graph's elements.
 */
public interface SGActionListener extends EventListener {
    void actionPerformed(SGActionEvent e);
}
