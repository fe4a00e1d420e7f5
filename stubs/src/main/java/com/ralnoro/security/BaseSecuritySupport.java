package com.ralnoro.security;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the maker's security support class (not available). It once routed reflective and
 * resource calls through the browser's privilege API; here each call is made directly.
 * Callers use the shared instance {@link #securitySupport}.
 */
public class BaseSecuritySupport {

  public static final BaseSecuritySupport securitySupport = new BaseSecuritySupport();

  protected BaseSecuritySupport() {
  }

  public Object invokeMethod(Method method, Object target, Object[] args)
      throws IllegalAccessException, InvocationTargetException {
    return method.invoke(target, args);
  }

  public Class[] getMethodParameterTypes(Method method) {
    return method.getParameterTypes();
  }

  public Class getMethodReturnType(Method method) {
    return method.getReturnType();
  }

  public String getMethodName(Method method) {
    return method.getName();
  }

  /** The named resource beside the class (Class.getResourceAsStream), or null. */
  public InputStream getResourceAsStream(Class cls, String name) {
    return cls.getResourceAsStream(name);
  }
}
