/*
 * Supplies the single logical type object for dashboard display environments, keyed
 * DASHBOARDDISPLAYENVIRONMENT, whose display name comes from the DashboardRuntimeType resource
 * entry. getInstance creates it lazily under synchronization, and the first factory given becomes
 * the owner. A matching factory on a later call triggers refresh with the new descriptor on the
 * existing object; a different factory raises IllegalArgumentException.
 */
package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

public class DashboardDisplayEnvironmentType extends DashboardFrameworkType {

	public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.DASHBOARDDISPLAYENVIRONMENT;
    private static String _displayType = RB.getStringResource("DashboardRuntimeType.DisplayType.txt");

	private static DashboardDisplayEnvironmentType _dashboardRuntimeInstance;

	private DashboardDisplayEnvironmentType(Factory factory, TypeDescriptorInterface descriptor) throws RemoteException,
			LogicalTypeException {
		super(factory, descriptor);
	}

	public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface descriptor)
			throws RemoteException, LogicalTypeException {
		if (factory == null) {
			throw new IllegalArgumentException("Logic error: factory should not be null.");
		}
		// Only the first call constructs; the descriptor is not null-checked here and goes
		// straight to the superclass constructor.
		if (_dashboardRuntimeInstance == null) {
			_dashboardRuntimeInstance = new DashboardDisplayEnvironmentType(factory, descriptor);
		} else {
			// handle the case where this method is called for different types of factories.
			if (factory == _dashboardRuntimeInstance._factory) {
				_dashboardRuntimeInstance.refresh(descriptor);
			} else {
				throw new IllegalArgumentException("Only one factory instance is supported.");
			}
		}
		// Every successful call returns the same object, so callers holding an earlier reference
		// see the effects of later refresh calls.
		return _dashboardRuntimeInstance;
	}

	@Override
	public DashboardUtil.TYPE_KEY getTypeKey() {
		return type_key;
	}

    public String getDisplayType() {
        return _displayType;
    }
}
