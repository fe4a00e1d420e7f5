package com.ralnoro.graphics.util.ods.visualize;

/**
 * Runtime exception indicating incorrectly formatted data visualization code.
 **/
public class VisualizationException extends RuntimeException {
  public VisualizationException() {
    // The no-argument form carries a null message.
    this(null);
  }

  public VisualizationException(String s) {
    super(s);
  }
} // VisualizationException
