package com.ralnoro.graphics.util.annotate;

/**
 * A set of public interface constants defining the legal string values for the standard
 * Annotation properties.
 */
public interface AnnotationBagInterface {
  /**
   * Every name here is lower case, matching how AnnotationBag stores keys, so these constants work
   * directly for lookups.
   */
  public static final String ANGLE = "angle";
  public static final String CBORDER = "cborder";
  public static final String CBOX = "cbox";
  public static final String COLOR = "color";
  public static final String FUNCTION = "function";
  public static final String GROUP = "group";
  public static final String HTML = "html";
  public static final String IMAGEPATH = "imagepath";
  public static final String LINE = "line";
  public static final String MIDPOINT = "midpoint";
  public static final String POSITION = "position";
  public static final String ROTATE = "rotate";
  public static final String SIZE = "size";
  public static final String STYLE = "style";
  public static final String SUBGROUP = "subgroup";
  public static final String TEXT = "text";
  public static final String WHEN = "when";
  public static final String XSYS = "xsys";
  public static final String YSYS = "ysys";
  public static final String ZSYS = "zsys";
  public static final String HSYS = "hsys";
  public static final String X = "x";
  public static final String XC = "xc";
  public static final String Y = "y";
  public static final String YC = "yc";
  public static final String Z = "z";
  public static final String ZC = "zc";
  public static final String MARKERTYPE = "markertype";
  
  /**
   * Adds the property defined by the string name with the associated value. 
   * This method can be used to defined new properties beyond any in the table
   * defined above.
   * @param name The label of the property added
   * @param value The value of the property added
   */
  public void AppendProperty ( String name, Object value );
}
