/*
 * Holds typed Boolean settings for a cell (frame visibility, antialiased graphics, antialiased
 * text) in a property bag keyed by the three constants. Each getter falls back to propertyDefaults
 * through SimplePropertyBag.Util.getBoolean. Cell's init reads the two antialiasing getters and
 * applies them only when they are non-null.
 */
package com.ralnoro.graphics.util.cell;

public class CellModel extends SimpleModel {
	
	  public static final Object FRAME_VISIBLE = "frameVisible";
	  
	  public static final Object ANTIALIASED_GRAPHICS = "antialiasedGraphics";
	  public static final Object ANTIALIASED_TEXT = "antialiasedText";
	  
	  protected CellModel(SimplePropertyBagInterface propertyDelegate) {
		  super(propertyDelegate);
	  }
  
	  public CellModel() {
		  super();
	  }
	  
	  /**
	   * Passes the copied model's property delegate to the superclass together with this model's
	   * own bag.
	   */
	  public CellModel(SimplePropertyBagInterface propertBag, SimpleModel copy) {
		  super(propertBag,copy.getPropertyDelegate());
	  }
		  
	  public void setFrameVisible(Boolean visible) {
		  properties.set(FRAME_VISIBLE,visible);
	  }

	  public Boolean getFrameVisible() {
		  return SimplePropertyBag.Util.getBoolean(properties,FRAME_VISIBLE,this.propertyDefaults);
	  }
	  
	  public void setAntialiasedGraphics(Boolean antialiased) {
		  properties.set(ANTIALIASED_GRAPHICS, antialiased);
	  }

	  public Boolean getAntialiasedGraphics() {
		  return SimplePropertyBag.Util.getBoolean(properties, ANTIALIASED_GRAPHICS, this.propertyDefaults);
	  }
	  
	  public void setAntialiasedText(Boolean antialiased) {
		  properties.set(ANTIALIASED_TEXT, antialiased);
	  }
	  
	  public Boolean getAntialiasedText() {
		  return SimplePropertyBag.Util.getBoolean(properties, ANTIALIASED_TEXT, this.propertyDefaults);
	  }

}
