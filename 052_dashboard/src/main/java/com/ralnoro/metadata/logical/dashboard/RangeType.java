/*
 * Provides the single logical type object for dashboard ranges. getInstance creates it on the
 * first call. After that, it accepts only the same factory object and refreshes the cached
 * instance with the new descriptor instead of replacing it. The static key and the localized
 * display text are shared across all callers.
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
 * RangeType class represents the type of an object of type:com.ralnoro.bi.dashboard.Range.
 * 
 * 
 */
public class RangeType extends DashboardFrameworkType {

  public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.RANGE;

  /**
   * Resolved once from the resource bundle when the class loads.
   */
  private static String _displayType = RB.getStringResource("RangeType.DisplayType.txt");
  private static RangeType _rangeInstance = null;

  private RangeType(Factory factory, TypeDescriptorInterface typeDescriptor) throws RemoteException, LogicalTypeException {
    super(factory, typeDescriptor);
  }

  /**
   * Synchronized so that first creation and later refreshes are serialized across threads. Passing
   * a null factory throws IllegalArgumentException before any instance exists or changes.
   */
  public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptor)
      throws RemoteException, LogicalTypeException {
    if (factory == null) {
      throw new IllegalArgumentException("Logic error: factory should not be null.");
    }
    if (_rangeInstance == null) {
      _rangeInstance = new RangeType(factory, typeDescriptor);
    } else {
      // Checked by identity, so a second factory object is refused even when it is equal to the
      // first.
      if (factory != _rangeInstance._factory) {
        // Invalid factory. Only one factory object is supported.
        throw new IllegalArgumentException("Only one factory instance is supported.");
      }
      _rangeInstance.refresh(typeDescriptor);
    }
    return _rangeInstance;
  }

  public DashboardUtil.TYPE_KEY getTypeKey() {
    return type_key;
  }

  public String getDisplayType() {
	return _displayType;
  }
  
}
