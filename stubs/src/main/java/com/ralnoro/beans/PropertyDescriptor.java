package com.ralnoro.beans;

import java.beans.IntrospectionException;
import java.lang.reflect.Method;

/**
 * Stand-in for the maker's framework-bean property descriptor (not available): a
 * java.beans.PropertyDescriptor that also says whether the property may be linked to another
 * component's property. A bound property is linkable.
 */
public class PropertyDescriptor extends java.beans.PropertyDescriptor {

  public PropertyDescriptor(String propertyName, Method readMethod, Method writeMethod)
      throws IntrospectionException {
    super(propertyName, readMethod, writeMethod);
  }

  public boolean isLinkable() {
    return isBound();
  }
}
