/*
 * Holds the one logical type object for indicator view definitions. getInstance builds it lazily
 * on first use. Each later call checks that the factory is the very object used at creation, then
 * refreshes the cached object with the descriptor it was given. The type key and display string
 * are static and therefore the same for every caller.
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
 * IndicatorViewDefinitionType class represents the type of an object of type:com.ralnoro.bi.dashboard.IndicatorViewDefinition.
 * 
 * 
 */
public class IndicatorViewDefinitionType extends DashboardFrameworkType {

  public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.INDICATORVIEWDEFINITION;

  /**
   * Read from the resource bundle once, at class initialization, and returned unchanged by
   * getDisplayType.
   */
  private static String _displayType = RB.getStringResource("IndicatorViewDefintionType.DisplayType.txt");
  private static IndicatorViewDefinitionType _indicatorViewDefintionInstance = null;

  /**
   * Private constructor, so getInstance is the only path to an instance and the single-instance
   * rule holds.
   */
  private IndicatorViewDefinitionType(Factory factory, TypeDescriptorInterface typeDescriptor) throws RemoteException, LogicalTypeException {
    super(factory, typeDescriptor);
  }

  /**
   * Synchronized on the class so that concurrent first calls produce one object and refreshes do
   * not overlap. A null factory throws before the cached instance is touched.
   */
  public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptor)
      throws RemoteException, LogicalTypeException {
    if (factory == null) {
      throw new IllegalArgumentException("Logic error: factory should not be null.");
    }
    if (_indicatorViewDefintionInstance == null) {
      _indicatorViewDefintionInstance = new IndicatorViewDefinitionType(factory, typeDescriptor);
    } else {
      // Reference comparison: only the exact factory object used to build the instance is
      // accepted, and any other object throws.
      if (factory != _indicatorViewDefintionInstance._factory) {
        // Invalid factory. Only one factory object is supported.
        throw new IllegalArgumentException("Only one factory instance is supported.");
      }
      _indicatorViewDefintionInstance.refresh(typeDescriptor);
    }
    return _indicatorViewDefintionInstance;
  }

  public DashboardUtil.TYPE_KEY getTypeKey() {
    return type_key;
  }

  public String getDisplayType() {
	return _displayType;
  }

}
