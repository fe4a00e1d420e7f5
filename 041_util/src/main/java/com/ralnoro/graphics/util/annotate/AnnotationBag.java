/*
 * Holds named annotation property values under a numeric index.
 */
package com.ralnoro.graphics.util.annotate;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class AnnotationBag implements AnnotationBagInterface {
  private int index;
  private Hashtable properties;
  Method method;
  Object [] parameters;
  
  AnnotationBag( int index ) {
    this.index = index;
    properties = new Hashtable( 20, .9f );
    parameters = new Object[] { this };
  } 
  
  /**
   * Keys are lowercased, so getProperty finds them only by lowercase name.
   */
  public void AppendProperty ( String name, Object value ) {
    properties.put ( name.toLowerCase(), value );
  }
  
  public int getIndex() {
    return index;
  }
  void setIndex ( int index ) {	  
	    this.index = index;
  }
  Hashtable getProperties() {
    return properties;
  }
  
  Object getProperty ( Object name ) {
    return properties.get ( name );
  }
}
