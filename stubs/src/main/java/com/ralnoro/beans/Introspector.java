package com.ralnoro.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Stand-in for the maker's bean introspector (not available): bean information comes from
 * java.beans.Introspector; a property is looked up among its descriptors by name.
 */
public class Introspector {

  private Introspector() {}

  public static BeanInfo getBeanInfo(Class beanClass) throws IntrospectionException {
    return java.beans.Introspector.getBeanInfo(beanClass);
  }

  /** Returns the descriptor of the named property, or null when the bean has none. */
  public static PropertyDescriptor getPropertyDescriptor(String propertyName, BeanInfo beanInfo) {
    if (propertyName == null || beanInfo == null)
      return null;
    PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
    if (pds == null)
      return null;
    for (int i = 0; i < pds.length; i++)
      if (propertyName.equals(pds[i].getName()))
        return pds[i];
    return null;
  }
}
