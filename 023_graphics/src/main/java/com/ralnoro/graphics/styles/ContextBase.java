package com.ralnoro.graphics.styles;

/**
 * ContextBase is the common superclass of named sets of style attributes.
 *
 */
public abstract class ContextBase {
  private String name = null;
  
  public ContextBase(String nm) {
    this.name = nm;
  }
  
  /**
   * Subclasses keep getNumberAttributes equal to the length of getAttributeNames.
   */
  public abstract int getNumberAttributes();
  public abstract String[] getAttributeNames();
  public abstract Object getAttribute(String attr);
  public abstract boolean setAttribute(String attr, Object value);

  public String getName() {
    return name;
  }
  
  /**
   * Returns the name as given, so this may be null.
   */
  public String toString() {
    return this.name;
  }

}
