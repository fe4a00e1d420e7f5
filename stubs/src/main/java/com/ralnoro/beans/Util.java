package com.ralnoro.beans;

import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * Stand-in for the maker's bean utilities (not available): property change listeners are added
 * and removed through the bean's own add/removePropertyChangeListener methods found by
 * reflection, and property values are read through the bean's read method.
 */
public class Util {

  private Util() {}

  /** True while beans run inside a design tool (java.beans.Beans). */
  public static boolean isDesignTime() {
    return Beans.isDesignTime();
  }

  /**
   * Calls bean.addPropertyChangeListener(listener). Returns false when the bean is null or has
   * no such method.
   */
  public static boolean addPropertyChangeListener(Object bean, PropertyChangeListener listener) {
    return callListenerMethod(bean, "addPropertyChangeListener", listener);
  }

  /** Calls bean.removePropertyChangeListener(listener); false when it has no such method. */
  public static boolean removePropertyChangeListener(Object bean, PropertyChangeListener listener) {
    return callListenerMethod(bean, "removePropertyChangeListener", listener);
  }

  /**
   * Returns the value of the named property of the bean through its read method, or null when
   * the bean is null or has no readable property of that name (a write-only property).
   * @throws IllegalArgumentException when reading fails
   */
  public static Object getPropertyValue(Object bean, String propertyName) {
    if (bean == null)
      return null;
    try {
      BeanInfo bi = Introspector.getBeanInfo(bean.getClass());
      PropertyDescriptor pd = Introspector.getPropertyDescriptor(propertyName, bi);
      if (pd == null || pd.getReadMethod() == null)
        return null;
      return pd.getReadMethod().invoke(bean, (Object[]) null);
    } catch (java.lang.reflect.InvocationTargetException e) {
      Throwable t = e.getTargetException();
      if (t instanceof RuntimeException)
        throw (RuntimeException) t;
      throw new IllegalArgumentException(t.toString(), t);
    } catch (Exception e) {
      throw new IllegalArgumentException(e.toString(), e);
    }
  }

  private static boolean callListenerMethod(Object bean, String name, PropertyChangeListener listener) {
    if (bean == null)
      return false;
    try {
      Method m = bean.getClass().getMethod(name, new Class[] {PropertyChangeListener.class});
      m.invoke(bean, new Object[] {listener});
      return true;
    } catch (NoSuchMethodException e) {
      return false;
    } catch (java.lang.reflect.InvocationTargetException e) {
      Throwable t = e.getTargetException();
      if (t instanceof RuntimeException)
        throw (RuntimeException) t;
      if (t instanceof Error)
        throw (Error) t;
      throw new IllegalStateException(t.toString(), t);
    } catch (IllegalAccessException e) {
      return false;
    }
  }
}
