package com.ralnoro.workspace;

import javax.swing.JTextField;

/**
 * Stand-in for the metadata console's workspace text field (not available).
 */
public class WATextField extends JTextField {

  static final long serialVersionUID = 1L;

  public WATextField(int columns) {
    super(columns);
  }
}
