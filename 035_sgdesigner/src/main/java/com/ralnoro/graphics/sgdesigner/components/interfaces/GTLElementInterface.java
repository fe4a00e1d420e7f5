package com.ralnoro.graphics.sgdesigner.components.interfaces;

import org.w3c.dom.Element;

/**
 * GTLElementInterface should be implemented by any class that must 
 * store an XML representation.
 *
 */
public interface GTLElementInterface {

  public String getElementName();
  public void setElementName(String elementName);
  /**
   * The XML element and the element name are read and set separately.
   */
  public Element getSyntaxElement();
  public void setSyntaxElement(Element e);

}
