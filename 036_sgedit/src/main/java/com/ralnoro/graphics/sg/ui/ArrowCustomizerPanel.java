/*
 * Passes the vector plot to LineCustomizerPanel, which edits its line, and keeps it typed as
 * VectorInterface in the protected vector field.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.VectorInterface;

/**
 * Edits the line of a vector plot's arrows.
 */
public class ArrowCustomizerPanel extends LineCustomizerPanel {

    protected VectorInterface vector;

    public ArrowCustomizerPanel(VectorInterface vector) {
        super(vector);
        this.vector = vector;
    }
}
