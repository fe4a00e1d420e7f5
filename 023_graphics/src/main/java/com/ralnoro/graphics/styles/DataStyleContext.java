/*
 * Holds one data element's drawing style as typed fields (two colors, fill type, marker symbol and
 * size, line pattern and thickness, fill file) and also exposes them through the string-keyed
 * attribute interface of ContextBase. getAttribute and setAttribute map each ATTRIBUTE_ name,
 * ignoring case, onto the typed getters and setters, boxing ints as Integer on read and taking any
 * Number on write. getAttributeNames lists the ten names and getNumberAttributes returns 10, so a
 * new attribute needs a field, accessors and a change in all four of these methods.
 */
package com.ralnoro.graphics.styles;

import java.awt.Color;

/**
 * Style context for data elements: colors, fill, marker and line settings.
 */
public class DataStyleContext extends ContextBase { 
  
   /**
    * These strings are the keys that getAttribute and setAttribute compare against; they are
    * static but not final, so reassigning one changes the key both methods accept.
    */
   public static String  
       ATTRIBUTE_COLOR = "Color", 
       ATTRIBUTE_ALT_COLOR = "AltColor", 
       ATTRIBUTE_FILL_TYPE = "FillType", 
       ATTRIBUTE_MARKER_SYMBOL = "MarkerSymbol", 
       ATTRIBUTE_LINE_PATTERN = "LinePattern",
       ATTRIBUTE_FILL_FILE = "FillFile", 
       ATTRIBUTE_MARKER_SIZE = "MarkerSize", 
       ATTRIBUTE_MARKER_SIZE_TYPE = "MarkerSizeType", 
       ATTRIBUTE_LINE_THICKNESS = "LineThickness",
       ATTRIBUTE_LINE_THICKNESS_TYPE = "LineThicknessType"
       ;
    
    /**
     * Defaults hold until a setter runs; each Color here is built from red, green and blue
     * components with full alpha.
     */
    private Color color = new Color(97,115,169);
    private Color altColor = new Color(42,37,217);  
    private int fillType = 0;
    private String markerSymbol = "Square";
    private int linePattern = 0;
    /**
     * fillFile starts as null, and getAttribute returns it unchanged, so a fresh context answers
     * null for "FillFile", the same result as an unknown name.
     */
    private String fillFile = null;
    private int markerSize = 10;
    private int markerSizeType = 1;
    private int lineThickness = 1;
    private int lineThicknessType = 1;

  /**
   * Constructor of DataStyleContext
   * 
   */
  public DataStyleContext(String nm) {
      super(nm);    
  }
  
  /**
   * this(nm) runs first and sets the name and every field default; the three setters then
   * overwrite only color, altColor and fillType, and the other seven fields keep their defaults.
   */
  public DataStyleContext(String nm, Color color, Color altColor, int fillType) {
    this(nm);
    setColor(color);
    setAltColor(altColor);
    setFillType(fillType); 
  }
  
  public Color getAltColor() {
    return altColor;
  }
  
  public void setAltColor(Color altColor) {
    this.altColor = altColor;
  }

  public Color getColor() {
    return color;
  }
  
  public void setColor(Color color) {
    this.color = color;
  }
  
  public int getFillType() {
    return fillType;
  }
  
  public void setFillType(int fillType) {
    this.fillType = fillType;
  }
  
  public int getLinePattern() {
    return linePattern;
  }
  
  public void setLinePattern(int linePattern) {
    this.linePattern = linePattern;
  }
  
  public String getMarkerSymbol() {
    return markerSymbol;
  }
  
  public void setMarkerSymbol(String markerSymbol) {
    this.markerSymbol = markerSymbol;
  }
  
  public String getFillFile() {
    return this.fillFile;
  }
  
  public void setFillFile(String fillFile) {
    this.fillFile = fillFile;
  }
  
  public int getLineThickness() {
    return this.lineThickness;
  }
  
  public void setLineThickness(int thick) {
    this.lineThickness = thick;
  }
  
  public int getLineThicknessType() {
    return this.lineThicknessType;
  }
  
  public void setLineThicknessType(int type) {
    this.lineThicknessType = type;
  }
  
  public int getMarkerSize() {
    return this.markerSize;
  }
  
  public void setMarkerSize(int size) {
    this.markerSize = size; 
  }
  
  public int getMarkerSizeType() {
    return this.markerSizeType;
  }
  
  public void setMarkerSizeType(int type) {
    this.markerSizeType = type;
  }
  
  /**
   * Names are tested in declaration order with equalsIgnoreCase, so "markersize" finds MarkerSize;
   * a null attr matches none and falls through to null.
   */
  public Object getAttribute(String attr) {
    if (ATTRIBUTE_COLOR.equalsIgnoreCase(attr)) {
      return getColor();
    } else if(ATTRIBUTE_ALT_COLOR.equalsIgnoreCase(attr)) {
      return getAltColor();
    } else if(ATTRIBUTE_FILL_TYPE.equalsIgnoreCase(attr)) {
      return new Integer(getFillType());
    } else if(ATTRIBUTE_MARKER_SYMBOL.equalsIgnoreCase(attr)) {
      return getMarkerSymbol();
    } else if(ATTRIBUTE_LINE_PATTERN.equalsIgnoreCase(attr)) {
      return new Integer(getLinePattern());
    } else if(ATTRIBUTE_FILL_FILE.equalsIgnoreCase(attr)) {
      return this.fillFile;
    } else if(ATTRIBUTE_MARKER_SIZE.equalsIgnoreCase(attr)) {
      return new Integer(getMarkerSize());
    } else if(ATTRIBUTE_MARKER_SIZE_TYPE.equalsIgnoreCase(attr)) {
      return new Integer(getMarkerSizeType());
    } else if(ATTRIBUTE_LINE_THICKNESS.equalsIgnoreCase(attr)) {
      return new Integer(getLineThickness());
    } else if(ATTRIBUTE_LINE_THICKNESS_TYPE.equalsIgnoreCase(attr)) {
      return new Integer(getLineThicknessType());
    }
    return null;  
  }

  public String[] getAttributeNames() {
    return new String[] {
            ATTRIBUTE_COLOR, 
            ATTRIBUTE_ALT_COLOR, 
            ATTRIBUTE_FILL_TYPE, 
            ATTRIBUTE_MARKER_SYMBOL, 
            ATTRIBUTE_LINE_PATTERN,
            ATTRIBUTE_FILL_FILE, 
            ATTRIBUTE_MARKER_SIZE, 
            ATTRIBUTE_MARKER_SIZE_TYPE, 
            ATTRIBUTE_LINE_THICKNESS, 
            ATTRIBUTE_LINE_THICKNESS_TYPE            
    };
  }
  
  /**
   * The count is fixed and must equal the length of the array from getAttributeNames.
   */
  public int getNumberAttributes() {
    return 10; 
  }
  
   /**
    * Returns true only when the name matches and the value has the expected type:
    * setAttribute("MarkerSize", Double 12.7) stores 12 through intValue, while
    * setAttribute("Color", "red") returns false and changes nothing.
    */
   public boolean setAttribute(String attr, Object value) {
    if((attr == null) || (value == null)) return false; 
    if(ATTRIBUTE_COLOR.equalsIgnoreCase(attr) && (value instanceof Color)) {
      setColor((Color)value);
    } else if(ATTRIBUTE_ALT_COLOR.equalsIgnoreCase(attr) && (value instanceof Color)) {
      setAltColor((Color)value);
    } else if(ATTRIBUTE_FILL_TYPE.equalsIgnoreCase(attr) && (value instanceof Number)) {
      setFillType(((Number)value).intValue());
    } else if(ATTRIBUTE_MARKER_SYMBOL.equalsIgnoreCase(attr)) {
      // MarkerSymbol, and FillFile below, accept any non-null object and store its toString(), so
      // an Integer 3 is stored as "3".
      setMarkerSymbol(value.toString());
    } else if(ATTRIBUTE_LINE_PATTERN.equalsIgnoreCase(attr) && (value instanceof Number)) {
      setLinePattern(((Number)value).intValue());
    } else if(ATTRIBUTE_FILL_FILE.equalsIgnoreCase(attr)){
      setFillFile(value.toString());
    } else if(ATTRIBUTE_MARKER_SIZE.equalsIgnoreCase(attr) && (value instanceof Number)) {
      setMarkerSize(((Number)value).intValue());
    } else if(ATTRIBUTE_MARKER_SIZE_TYPE.equalsIgnoreCase(attr) && (value instanceof Number)) {
      setMarkerSizeType(((Number)value).intValue());
    } else if(ATTRIBUTE_LINE_THICKNESS.equalsIgnoreCase(attr) && (value instanceof Number)){
      setLineThickness(((Number)value).intValue());
    } else if(ATTRIBUTE_LINE_THICKNESS_TYPE.equalsIgnoreCase(attr) && (value instanceof Number)){
      setLineThicknessType(((Number)value).intValue());
    } else {
      // Reached both for an unknown name and for a known name whose value has the wrong type.
      return false; 
    }   
    return true; 
  }
  
  
}
