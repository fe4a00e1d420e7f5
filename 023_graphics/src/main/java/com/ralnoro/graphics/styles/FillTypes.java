package com.ralnoro.graphics.styles;

/**
 * Defined Fill Types constants
 */
public class FillTypes {
  /**
   * Fill types and gradient directions are separate value sets that share numbers, so PATTERN and
   * GRADIENT_DIRECTION_X_AXIS are both 0.
   */
  public static final int PATTERN = 0,
      GRADIENT = 1,
      IMAGE = 2,
      IMAGE_COLOR_BLEND = 3,
      IMAGE_GRADIENT_BLEND = 4, 
      GRADIENT_DIRECTION_X_AXIS = 0,
      GRADIENT_DIRECTION_Y_AXIS = 1
  ;
  
  
  /**
   * Indexed by the direction constant; entries must stay in constant order.
   */
  private final static String[] gradientDirectionStrings = {
         "Xaxis",
         "Yaxis"
  };
  
  /**
   * Indexed by the fill type constant; entries must stay in constant order, "Pattern" at 0.
   */
  private final static String[] fillTypeStrings = {
      "Pattern",
      "Gradient",
      "Image",
      "ImageColorBlend",
      "ImageGradientBlend"
  };
  

  /**
   * Get the gradient direction as a String
   * @param type the Gradient Direction Type number
   * @return The String description
   */
  public static String gradientDirectionAsString(int type) {
    // Out-of-range values return null rather than throwing.
    if((type < 0) || (type >= gradientDirectionStrings.length)) return null;
    return gradientDirectionStrings[type];
  }

  /**
   * Get the gradient direction value for a given String
   * @param type String gradient direction type
   * @return The gradient direction number 
   */
  public static int graadientDirectionForString(String type) {
    // Null and unrecognized strings both map to 0, the X axis; matching ignores case.
    if(type == null) return 0; 
    for(int ii = 0; ii<gradientDirectionStrings.length; ii++) {
      if(type.equalsIgnoreCase(gradientDirectionStrings[ii])) return ii;
    }
    return 0; 
  }

  /**
   * Get the fill type as a String
   * @param type the Fill Type number
   * @return The String description
   */
  public static String fillTypeAsString(int type) {
    if((type < 0) || (type >= fillTypeStrings.length)) return null;
    return fillTypeStrings[type];
  }

  /**
   * Get the fill type value for a given String
   * @param type String fill type 
   * @return The fill type number 
   */
  public static int fillTypeForString(String type) {
    // Null and unrecognized strings both map to 0, PATTERN, so a misspelt name cannot be told from
    // "Pattern".
    if(type == null) return 0; 
    for(int ii = 0; ii<fillTypeStrings.length; ii++) {
      if(type.equalsIgnoreCase(fillTypeStrings[ii])) return ii;
    }
    return 0; 
  }
  
  
}
