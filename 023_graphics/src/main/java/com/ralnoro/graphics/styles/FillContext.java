package com.ralnoro.graphics.styles;

import java.awt.Color;

/**
 * FillContext holds the fill attributes of a style.
 */
public class FillContext extends ContextBase {
  
    /**
     * Keys for getAttribute and setAttribute, matched ignoring case; getAttributeNames lists them
     * in this order.
     */
    public static String  
      ATTRIBUTE_COLOR = "Color", 
      ATTRIBUTE_FILL_TYPE = "FillType", 
      ATTRIBUTE_FILL_FILE = "FillFile",
      ATTRIBUTE_IMAGE_FIT_STYLE = "ImageFitStyle",
      ATTRIBUTE_TRANSPARENCY = "Transparency",
      ATTRIBUTE_GRADIENT_START = "GradientStart",
      ATTRIBUTE_GRADIENT_END = "GradientEnd",
      ATTRIBUTE_GRADIENT_DIRECTION = "GradientDirection"
      ;
    
    /**
     * Defaults stay in effect until a setter or setAttribute replaces them.
     */
    private Color fillColor = new Color(224,224,224);
    private int fillType = 0;
    private String fillFile = null;
    private int fillImageFitStyle = 0;
    private double transparency = 1.0;
    /**
     * Gradient colors stay null until set; getAttribute then returns null for them.
     */
    private Color gradientStart = null, gradientEnd = null;
    /**
     * Defaults to the X axis, value 0 in FillTypes.
     */
    private int gradientDirection = FillTypes.GRADIENT_DIRECTION_X_AXIS;

  public FillContext(String nm) {
      super(nm);        
  }
  
  /**
   * The setters store arguments as given, so a null color here leaves the fill color null.
   */
  public FillContext(String name, Color fillColor, int fillType) {
    this(name);
    setFillColor(fillColor); 
    setFillType(fillType);
  }
  
    public Color getFillColor(){
      return fillColor;
    }
    /**
     * Sets the fill ctx{@link Color}
     * @param fillColor the fill ctx{@link Color}
     */
    public void setFillColor(Color fillColor) {
      this.fillColor = fillColor;
    }
    
    /**
     * The type of the fill ctx
     * @see FillTypes
     * @return the type
     */
    public int getFillType(){
      return fillType;
    }
    /**
     * Sets the fill ctx type
     * @param fillType the type 
     */
    public void setFillType(int fillType) {
      this.fillType = fillType;
    }  
    /**
     * The fill ctx file for the image fill ctx
     * @return the file
     */
    public String getFillFile() {
      return fillFile;
    }
    /**
     * Sets the image file for the fill ctx
     * @param fillFile the image fill ctx file
     */
    public void setFillFile(String fillFile) {
      this.fillFile = fillFile;
    }
    
    /**
     * Gets the fill ctx image fit style
     * @see ImageFitStyles for valid image fit styles
     * @return the fill ctx image fit style
     */
    public int getFillImageFitStyle() {
      return fillImageFitStyle; 
    }
    /**
     * Sets the fill ctx image fit style
     * @param style the image fit style
     */
    public void setFillImageFitStyle(int style) {
      this.fillImageFitStyle = style;
    }
    
    /**
     * Gets the transparency value
     * @return the transparency value
     */
    public double getTransparency() {
      return transparency; 
    }
    
    /**
     * Sets the transparency value
     * @param t the transparency value
     */
    public void setTransparency(double t) {
      this.transparency = t; 
    }
    
    /**
     * Gets the direction of a gradient fill type 
     * @return the direction of a gradient fill type
     */
    public int getGradientDirection() {
      return this.gradientDirection; 
    }
    /**
     * Sets the direction of a gradient fill type
     * @param d the direction value
     */
    public void setGradientDirection(int d) {
      this.gradientDirection = d; 
    }
    
    /**
     * Gets the end color of a graduate fill type
     * @return the end color of a graduate type
     */
    public Color getGradientEnd() {
      return gradientEnd; 
    }
    
    /**
     * Sets the end color of a graduate fill type
     * @param c the end color value
     */
    public void setGradientEnd(Color c) {
      this.gradientEnd = c; 
    }
    /**
     * Gets the start color of a graduate fill type 
     * @return the start color of a graduate fill type
     */
    public Color getGradientStart() {
      return gradientStart; 
    }
    /**
     * Sets the start color of a graduate fill type
     * @param c the start color value
     */
    public void setGradientStart(Color c) {
      this.gradientStart = c; 
    }

    public Object getAttribute(String attr) {
      // Unknown or null names fall through every branch and return null.
      if(ATTRIBUTE_COLOR.equalsIgnoreCase(attr)) {
        return getFillColor();
      } else if(ATTRIBUTE_FILL_TYPE.equalsIgnoreCase(attr)) {
        return new Integer(getFillType());
      } else if(ATTRIBUTE_FILL_FILE.equalsIgnoreCase(attr)) {
        // Null both when no file is set and when the name is unknown.
        return this.getFillFile();
      } else if(ATTRIBUTE_IMAGE_FIT_STYLE.equalsIgnoreCase(attr)) {
        return new Integer(this.getFillImageFitStyle());
      } else if(ATTRIBUTE_TRANSPARENCY.equalsIgnoreCase(attr)) {
        // The only attribute boxed as Double; the others are Integer, Color or String.
        return new Double (this.getTransparency());
      } else if(ATTRIBUTE_GRADIENT_START.equalsIgnoreCase(attr)) {
        return this.gradientStart; 
      } else if(ATTRIBUTE_GRADIENT_END.equalsIgnoreCase(attr)) {
        return this.gradientEnd;
      } else if(ATTRIBUTE_GRADIENT_DIRECTION.equalsIgnoreCase(attr)) {
        return new Integer(this.gradientDirection);
      }
      return null; 
    }

    public String[] getAttributeNames() {
      return new String[]{
        ATTRIBUTE_COLOR, 
        ATTRIBUTE_FILL_TYPE, 
        ATTRIBUTE_FILL_FILE,
        ATTRIBUTE_IMAGE_FIT_STYLE,
        ATTRIBUTE_TRANSPARENCY,
        ATTRIBUTE_GRADIENT_START,
        ATTRIBUTE_GRADIENT_END,
        ATTRIBUTE_GRADIENT_DIRECTION
      };
    }

    public int getNumberAttributes() {
      // Must equal the length of the getAttributeNames array, currently 8; update both together.
      return 8; 
    }

    public boolean setAttribute(String attr, Object value) {
      // Null values are rejected, so gradient colors and the fill file cannot be cleared here; use
      // their setters.
      if((attr == null) || value == null) return false; 
      
      // A known name with a value of the wrong type reaches the final else and returns false.
      if(ATTRIBUTE_COLOR.equalsIgnoreCase(attr) && (value instanceof Color)){
          setFillColor((Color)value);
      } else if(ATTRIBUTE_FILL_TYPE.equalsIgnoreCase(attr) && (value instanceof Number)) {
          setFillType(((Number)value).intValue());
      } else if(ATTRIBUTE_FILL_FILE.equalsIgnoreCase(attr)) {
          // Any non-null object is accepted and stored as its toString text.
          setFillFile(value.toString());
      } else if(ATTRIBUTE_IMAGE_FIT_STYLE.equalsIgnoreCase(attr) && (value instanceof Number)) {
          setFillImageFitStyle(((Number)value).intValue()); 
      } else if(ATTRIBUTE_TRANSPARENCY.equalsIgnoreCase(attr) && (value instanceof Number)) {
        // doubleValue keeps fractions, e.g. an Integer 1 becomes 1.0, whereas the int attributes
        // truncate via intValue.
        setTransparency(((Number)value).doubleValue()); 
      } else if(ATTRIBUTE_GRADIENT_START.equalsIgnoreCase(attr) && (value instanceof Color)) {
        setGradientStart((Color)value); 
      } else if(ATTRIBUTE_GRADIENT_END.equalsIgnoreCase(attr) && (value instanceof Color)) {
        setGradientEnd((Color)value); 
      } else if(ATTRIBUTE_GRADIENT_DIRECTION.equalsIgnoreCase(attr) && (value instanceof Number)){
        setGradientDirection(((Number)value).intValue()); 
      } else {
          return false; 
      }
      return true; 
    }

   
}
