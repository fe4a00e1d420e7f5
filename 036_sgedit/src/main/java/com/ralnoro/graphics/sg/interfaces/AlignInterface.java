/*
 * Lets an editor ask whether an alignment is allowed and read the current one.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * Text that can be aligned: left, centre or right (SwingConstants values).
 */
public interface AlignInterface {
    boolean canAlignment(int p0);
    int getAlignment();
}
