/*
 * Provides the single logical type object for dashboard indicators. The first call to getInstance
 * constructs it from the given factory and descriptor. Later calls must pass that same factory
 * object, and they only push their descriptor into the existing object through refresh. The key
 * and display text are static and shared by all callers.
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
 * IndicatorType class represents the type of an object of type:com.ralnoro.bi.dashboard.Indicator.
 * 
 * 
 */
public class IndicatorType extends DashboardFrameworkType {

  public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.INDICATOR;

  /**
   * Fetched from the resource bundle a single time, when the class is initialized.
   */
  private static String _displayType = RB.getStringResource("IndicatorType.DisplayType.txt");
  private static IndicatorType _indicatorInstance = null;

  private IndicatorType(Factory factory, TypeDescriptorInterface typeDescriptor) throws RemoteException, LogicalTypeException {
    super(factory, typeDescriptor);
  }

  /**
   * Class-level synchronization means at most one IndicatorType is built, even when the first
   * calls race. A null factory fails fast with IllegalArgumentException.
   */
  public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptor)
      throws RemoteException, LogicalTypeException {
    if (factory == null) {
      throw new IllegalArgumentException("Logic error: factory should not be null.");
    }
    if (_indicatorInstance == null) {
      _indicatorInstance = new IndicatorType(factory, typeDescriptor);
    } else {
      // A different factory object is rejected by reference, even if it compares equal, because
      // the cached instance stays tied to the factory it was first created with.
      if (factory != _indicatorInstance._factory) {
        // Invalid factory. Only one factory object is supported.
        throw new IllegalArgumentException("Only one factory instance is supported.");
      }
      // The descriptor from the latest call replaces what the cached object uses, so the returned
      // object reflects the newest descriptor.
      _indicatorInstance.refresh(typeDescriptor);
    }
    return _indicatorInstance;
  }

  public DashboardUtil.TYPE_KEY getTypeKey() {
    return type_key;
  }

  public String getDisplayType() {
	return _displayType;
  }

}
