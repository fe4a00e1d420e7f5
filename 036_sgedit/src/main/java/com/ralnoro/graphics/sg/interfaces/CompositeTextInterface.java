/*
 * Reads or replaces, as one array, all the rich text runs of a text.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * Text made of runs of rich text, edited as a whole.
 */
public interface CompositeTextInterface {
    RichTextInterface[] getRichText();
    void setRichText(RichTextInterface[] p0);
}
