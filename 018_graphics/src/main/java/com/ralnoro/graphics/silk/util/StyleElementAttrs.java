package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.styles.StyleElement;

/**
 * This class records attribute setting information for one StyleElement
 * The style, and an optional list of attribute settings (overrides) for that style are stored.
 */

public class StyleElementAttrs { 
  private String reference = "GraphDataStyleDefault";
  private StyleElement overrides = null; 
  private boolean referenceIsUserSet = false;

  public StyleElementAttrs(String contextName) {
    // Unlike setReference, this does not mark the reference as user set.
    reference = contextName;
  } 
    
  public StyleElementAttrs() {
    this("GraphDataStyleDefault");
  } 
  
  public String getReference() {
    return reference;
  } 

  public void setReference(String reference) {
    this.reference = reference; 
    referenceIsUserSet = true;
  } 
    
  public boolean isReferenceUserSet(){
  	return referenceIsUserSet;
  }
    
  public void clearUserSetReferenceFlag(){
  	referenceIsUserSet = false;
  }

  // returns the overrides; when create is true and there are none yet,
  // an empty StyleElement is created first
  public StyleElement getOverrides(boolean create) { 
    // With create false this never allocates, so it may return null.
    if (create && overrides==null) overrides = new StyleElement(); 
    
    return overrides;
  }

  // merges the referenced element of the given style with the overrides
  public StyleElement getAttrs(com.ralnoro.graphics.styles.Style style) { 
    if (style==null) return null;

    StyleElement base = style.getStyleElement(reference);
    // Passes null overrides when none were ever created; the style's element is looked up on every
    // call.
    return base.mergeWith(getOverrides(false));
  }
}
