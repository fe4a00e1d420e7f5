/*
 * Keeps one lazily created logical type object for indicator gauge definitions, built on top of
 * DashboardFrameworkType. Callers reach it only through getInstance, which builds the object on
 * the first call. On later calls with the same factory, getInstance passes the newly supplied
 * descriptor to refresh instead of building a second object. The instance, the type key and the
 * display text are class-wide, so every caller sees the same values.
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
 * IndicatorGaugeDefinitionType class represents the type of an object of type:com.ralnoro.bi.dashboard.IndicatorGaugeDefinition.
 *
 */
public class IndicatorGaugeDefinitionType extends DashboardFrameworkType {

  public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.INDICATORGAUGEDEFINITION;

  /**
   * Looked up in the resource bundle once, when the class loads, so a later change to the bundle
   * does not reach getDisplayType.
   */
  private static String _displayType = RB.getStringResource("IndicatorGaugeDefinitionType.DisplayType.txt");
  private static IndicatorGaugeDefinitionType _indicatorGaugeDefinitionInstance = null;

  private IndicatorGaugeDefinitionType(Factory factory, TypeDescriptorInterface typeDescriptor) throws RemoteException, LogicalTypeException {
    super(factory, typeDescriptor);
  }

  /**
   * Synchronized on the class, so two threads making the first call together cannot each build an
   * instance. A null factory is rejected before anything is created or refreshed.
   */
  public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptor)
      throws RemoteException, LogicalTypeException {
    if (factory == null) {
      throw new IllegalArgumentException("Logic error: factory should not be null.");
    }
    if (_indicatorGaugeDefinitionInstance == null) {
      _indicatorGaugeDefinitionInstance = new IndicatorGaugeDefinitionType(factory, typeDescriptor);
    } else {
      // This is an identity check, so a different factory object is refused even if it would
      // compare equal; the instance stays bound to the factory it was first built with.
      if (factory != _indicatorGaugeDefinitionInstance._factory) {
        // Invalid factory. Only one factory object is supported.
        throw new IllegalArgumentException("Only one factory instance is supported.");
      }
      _indicatorGaugeDefinitionInstance.refresh(typeDescriptor);
    }
    return _indicatorGaugeDefinitionInstance;
  }

  public DashboardUtil.TYPE_KEY getTypeKey() {
    return type_key;
  }

  public String getDisplayType() {
	return _displayType;
  }

}
