/*
 * Holds element name strings, each equal to the text of its own identifier, so code can compare
 * names through these constants instead of repeating string literals.
 */
package com.ralnoro.graphics.sgdesigner.components.interfaces;

public interface ElementNames {
  public static final String SCATTER = "SCATTER";
  public static final String SERIES = "SERIES";
  public static final String NEEDLE = "NEEDLE";
  public static final String STEP = "STEP";
  
  /**
   * Histogram, box, bar, bar error, normal and kernel each come as a pair: the base name and a
   * separate name with an _H suffix.
   */
  public static final String HISTOGRAM = "HISTOGRAM";
  public static final String HISTOGRAM_H = "HISTOGRAM_H";
  
  public static final String BOX = "BOX";
  public static final String BOX_H = "BOX_H";
  
  public static final String BAR = "BAR";
  public static final String BAR_H = "BAR_H";

  public static final String BARERROR = "BARERROR";
  public static final String BARERROR_H = "BARERROR_H";

  public static final String BAND = "BAND";
  public static final String VECTOR = "VECTOR";
  
  public static final String CONTOUR = "CONTOUR";
  public static final String FRINGE = "FRINGE";

  public static final String NORMAL = "NORMAL";
  public static final String NORMAL_H = "NORMAL_H";
  
  public static final String KERNEL = "KERNEL";
  public static final String KERNEL_H = "KERNEL_H";

  public static final String LOESS = "LOESS";
  public static final String REGRESSION = "REGRESSION";
  public static final String PBSPLINE = "PBSPLINE";
  public static final String ELLIPSE = "ELLIPSE";
  public static final String VREF = "VREF";
  public static final String HREF = "HREF";
  public static final String DROPLINE = "DROPLINE";
  public static final String LINE = "LINE";
  public static final String MODELBAND = "MODELBAND";
  
  /**
   * GROUP_BLOCK here is a string, while DesignerOverlayInterface has an int constant with the same
   * identifier, code 32.
   */
  public static final String BLOCK = "BLOCK";
  public static final String GROUP_BLOCK = "GROUP_BLOCK";
  public static final String DLEGEND = "DLEGEND";
  public static final String GLEGEND = "GLEGEND";
  
  public static final String ENTRY = "ENTRY";
  public static final String CHEADER = "CHEADER";
  public static final String TITLE = "TITLE";
  public static final String FOOTNOTE = "FOOTNOTE";
  
  /**
   * GLOBAL_LEGEND and GLEGEND are different strings, so a comparison against one never matches the
   * other.
   */
  public static final String GLOBAL_LEGEND = "GLOBAL_LEGEND";


}
