/*
 * Keeps one lazily created logical type object for indicator graphics handlers. getInstance builds
 * it once and afterwards refreshes that same object with each new type descriptor. A call with a
 * factory other than the one used first fails instead of creating a second object. The type key
 * and the localized display text are class-wide and shared by all callers.
 */
package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

/**
 * 
 * IndicatorGraphicsHandlerType class represents the type of an object of type:com.ralnoro.bi.dashboard.IndicatorGraphicsHandler.
 * 
 * 
 */
public class IndicatorGraphicsHandlerType extends DashboardFrameworkType {

  public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.INDICATORGRAPHICSHANDLER;

  /**
   * Resolved from the resource bundle once, at class load, and returned unchanged by every
   * getDisplayType call.
   */
  private static String _displayType = RB.getStringResource("IndicatorPdvHandlerType.DisplayType.txt");
  private static IndicatorGraphicsHandlerType _indicatorPdvHandlerInstance = null;

  /**
   * Private, so getInstance is the only way to obtain the object and its single-instance rule
   * cannot be bypassed.
   */
  private IndicatorGraphicsHandlerType(Factory factory, TypeDescriptorInterface typeDescriptor) throws RemoteException, LogicalTypeException {
    super(factory, typeDescriptor);
  }

  /**
   * Synchronized so that creation and refresh cannot interleave across threads. If the factory is
   * null the call throws before any state changes; if it matches the stored one, the call
   * refreshes and returns the existing object.
   */
  public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptor)
      throws RemoteException, LogicalTypeException {
    if (factory == null) {
      throw new IllegalArgumentException("Logic error: factory should not be null.");
    }
    if (_indicatorPdvHandlerInstance == null) {
      _indicatorPdvHandlerInstance = new IndicatorGraphicsHandlerType(factory, typeDescriptor);
    } else {
      // Compared by reference with the factory held by the existing instance; any other factory
      // object leads to an IllegalArgumentException.
      if (factory != _indicatorPdvHandlerInstance._factory) {
        // Invalid factory. Only one factory object is supported.
        throw new IllegalArgumentException("Only one factory instance is supported.");
      }
      _indicatorPdvHandlerInstance.refresh(typeDescriptor);
    }
    return _indicatorPdvHandlerInstance;
  }
  
  public DashboardUtil.TYPE_KEY getTypeKey() {
    return type_key;
  }

  public String getDisplayType() {
	return _displayType;
  }
  
}
