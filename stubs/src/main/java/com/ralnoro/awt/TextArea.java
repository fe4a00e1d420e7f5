package com.ralnoro.awt;

/**
 * Stand-in for the maker's AWT text area (not available): a plain java.awt.TextArea.
 */
public class TextArea extends java.awt.TextArea {

  static final long serialVersionUID = 1L;

  public TextArea(String text, int rows, int columns, int scrollbars) {
    super(text, rows, columns, scrollbars);
  }
}
