package com.ralnoro.graphics.util.gtk;

/**
A <code>VariableException</code> is a <code>RuntimeException</code>
due to the improper use of a <code>Variable</code>.
*/
public class VariableException extends RuntimeException {
  /**
  Creates a new instance of
  <code>VariableException</code> without detail message.
  */
  public VariableException() {
  }
  /**
  Constructs an instance of <code>VariableException</code>
  with the specified detail message.
  @param msg the detail message.
  */
  public VariableException(String msg) {
    // The message goes to RuntimeException; Variable passes text that names the misuse.
    super(msg);
  }
}
