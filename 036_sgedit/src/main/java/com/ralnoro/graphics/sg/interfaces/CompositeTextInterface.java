package com.ralnoro.graphics.sg.interfaces;


public interface CompositeTextInterface {
    RichTextInterface[] getRichText();
    void setRichText(RichTextInterface[] p0);
}
