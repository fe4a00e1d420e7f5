package com.ralnoro.graphics.util.vtk;

/**
A <code>VariableException</code> is a <code>VTKRuntimeException</code>
due to the improper use of a <code>Variable</code>.
*/
public class VariableException extends VTKRuntimeException {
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
    // The message goes to VTKRuntimeException; Variable passes text that names the misuse.
    super(msg);
  }
}
