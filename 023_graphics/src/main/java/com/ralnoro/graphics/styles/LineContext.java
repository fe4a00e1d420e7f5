package com.ralnoro.graphics.styles;

import java.awt.Color;

/** 
 * LineContext holds the line attributes of a style.
 */
public class LineContext extends ContextBase implements StyleConstants{
  /**
   * Keys for getAttribute and setAttribute, matched ignoring case. They differ from
   * DataStyleContext, which uses "LineThickness".
   */
  public static String  
    ATTRIBUTE_COLOR = "Color", 
    ATTRIBUTE_THICKNESS = "Thickness",
    ATTRIBUTE_THICKNESS_TYPE = "ThicknessType",
    ATTRIBUTE_LINE_STYLE = "LineStyle"
    ;
  
  private Color lineColor = Color.black;
  private int lineThickness = 1;
  private int lineThickenessType = 1;
  /**
   * Defaults to style 0, whose string form is "Solid".
   */
  private int lineStyle = LineStyles.SOLD;
  
  /**
   * Constructor of LineContext for a given instance name
   * @param name the specific LineContext name
   */
  public LineContext(String name) {
    super(name);  
  }
  
  /**
   * A null lineColor is ignored by setLineColor, so the line stays black.
   */
  public LineContext(String name, Color lineColor, int thickness, int thicknessType) {
    this(name);
    setLineColor(lineColor);
    setLineThickness(thickness);    
    setLineThickenessType(thicknessType);
  }

    /**
     * The line ctx color
     * @return the color
     */
    public Color getLineColor(){
      return lineColor;
    }
    /**
     * Sets the line ctx color; null is ignored
     * @param lineColor the line ctx color
     */
    public void setLineColor(Color lineColor) {
      // Keeps lineColor non-null: it starts black and null never replaces it.
      if(lineColor != null)
        this.lineColor = lineColor;
    }
    /**
     * Gets the line ctx thickness type
     * @return the line ctx thickness type
     */
    public int getLineThickenessType() {
      return lineThickenessType;
    }
    /**
     * Sets the line ctx thickness type
     * @param lineThickenessType the line ctx thickness type
     */
    public void setLineThickenessType(int lineThickenessType) {
      this.lineThickenessType = lineThickenessType;
    }
    
    /**
     * Gets the line ctx thickness
     * @return the line ctx thickness
     */
    public int getLineThickness() {
      return lineThickness;
    }
    /**
     * Sets the line ctx thickness
     * @param thickness the line ctx thickness
     */
    public void setLineThickness(int thickness) {
      this.lineThickness = thickness;
    }
 
    /**
     * Gets the line ctx style
     * @return style the line ctx style
     */
    public int getLineStyle(){
      return this.lineStyle;
    }
    /**
     * Sets the line ctx style
     * @param style the line ctx style
     * @see LineStyles for valid line style constants
     */
    public void setLineStyle(int style){
      this.lineStyle = style;
    }

    public Object getAttribute(String attr) {
      // Unknown or null names fall through every branch and return null.
      if(ATTRIBUTE_COLOR.equalsIgnoreCase(attr)) {
        return getLineColor();
      } else if(ATTRIBUTE_THICKNESS.equalsIgnoreCase(attr)){
        return new Integer(getLineThickness());
      } else if(ATTRIBUTE_THICKNESS_TYPE.equalsIgnoreCase(attr)) {
        return new Integer(getLineThickenessType());
      } else if(ATTRIBUTE_LINE_STYLE.equalsIgnoreCase(attr)){
        // Int attributes come back boxed as Integer; setAttribute accepts any Number for them.
        return new Integer(this.lineStyle);
      }
      return null; 
    }

    public String[] getAttributeNames() {
      return new String[]{
        ATTRIBUTE_COLOR, 
        ATTRIBUTE_THICKNESS, 
        ATTRIBUTE_THICKNESS_TYPE, 
        ATTRIBUTE_LINE_STYLE
      };
    }

    public int getNumberAttributes() {
      // Must equal the length of the getAttributeNames array, currently 4; update both together.
      return 4; 
    }

    public boolean setAttribute(String attr, Object value) {
      // Null values are rejected before any setter is reached.
      if((attr == null) || value == null) return false; 
      // A known name with a value of the wrong type reaches the final else and returns false.
      if(ATTRIBUTE_COLOR.equalsIgnoreCase(attr) && (value instanceof Color)) {
        setLineColor((Color)value);
      } else if(ATTRIBUTE_THICKNESS.equalsIgnoreCase(attr) && (value instanceof Number)){
        // intValue truncates fractional numbers, e.g. a Double 1.5 becomes thickness 1.
        setLineThickness(((Number)value).intValue());
      } else if(ATTRIBUTE_THICKNESS_TYPE.equalsIgnoreCase(attr) && (value instanceof Number)) {
        setLineThickenessType(((Number)value).intValue());
      } else if(ATTRIBUTE_LINE_STYLE.equalsIgnoreCase(attr) && (value instanceof Number)){
        this.setLineStyle(((Number)value).intValue());  
      } else {
          return false; 
      }
      return true; 
    }
  
}
