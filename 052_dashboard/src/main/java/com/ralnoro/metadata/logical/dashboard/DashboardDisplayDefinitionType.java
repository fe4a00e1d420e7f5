/*
 * Manages a lazily created DashboardDisplayDefinitionType, shared process-wide and bound to the
 * first non-null factory passed to getInstance. Later calls with the identical factory call
 * refresh with their descriptor and return that same object; any other factory throws
 * IllegalArgumentException. The type reports DASHBOARDDISPLAYDEFINITION as its key and a display
 * name looked up under the DashboardDisplayType resource key.
 */
package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

public class DashboardDisplayDefinitionType extends DashboardFrameworkType {

	/**
	 * Public and not final, so reassigning it changes what getTypeKey returns for the shared
	 * instance.
	 */
	public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.DASHBOARDDISPLAYDEFINITION;
	private static String _displayType = RB.getStringResource("DashboardDisplayType.DisplayType.txt");
	
	private static DashboardDisplayDefinitionType _dashboardDisplayInstance;

	private DashboardDisplayDefinitionType(Factory factory, TypeDescriptorInterface descriptor) throws RemoteException,
			LogicalTypeException {
		super(factory, descriptor);
	}

	public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface descriptor)
			throws RemoteException, LogicalTypeException {
		// Checked before the singleton test, so a null factory fails even when an instance already
		// exists.
		if (factory == null) {
			throw new IllegalArgumentException("Logic error: factory should not be null.");
		}
		if (_dashboardDisplayInstance == null) {
			_dashboardDisplayInstance = new DashboardDisplayDefinitionType(factory, descriptor);
		} else {
			// handle the case where this method is called for different types of factories.
			if (factory == _dashboardDisplayInstance._factory) {
				_dashboardDisplayInstance.refresh(descriptor);
			} else {
				throw new IllegalArgumentException("Only one factory instance is supported.");
			}
		}
		return _dashboardDisplayInstance;
	}

	@Override
	public DashboardUtil.TYPE_KEY getTypeKey() {
		return type_key;
	}

    public String getDisplayType() {
        return _displayType;
    }
}
