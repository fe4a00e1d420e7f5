/*
 * Holds the one DashboardComponentType object shared by the logical metadata layer, with the
 * DASHBOARDCOMPONENT type key and a display name taken from the bundle. getInstance is
 * synchronized, so concurrent first calls cannot build two instances. The first call fixes the
 * factory; later calls with that factory refresh the instance with their descriptor, and calls
 * with any other factory fail.
 */
package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

public class DashboardComponentType extends DashboardFrameworkType {
	
	public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.DASHBOARDCOMPONENT;
	private static String _displayType = RB.getStringResource("DashboardComponentType.DisplayType.txt");

	
	private static DashboardComponentType _dashboardComponentInstance;
	
	/**
	 * Private, so getInstance is the only path in this class that creates an instance and applies
	 * the single-factory check.
	 */
	private DashboardComponentType(Factory factory, TypeDescriptorInterface descriptor)
			throws RemoteException, LogicalTypeException {
		super(factory, descriptor);
	}

	public static synchronized TypeInterface getInstance(Factory factory,
			TypeDescriptorInterface descriptor) throws RemoteException,
			LogicalTypeException {
		if (factory == null) {
			throw new IllegalArgumentException("Logic error: factory should not be null.");
		}
		if (_dashboardComponentInstance == null) {
			_dashboardComponentInstance = new DashboardComponentType(factory, descriptor);
		} else {
			// handle the case where this method is called for different types of factories.
			if (factory == _dashboardComponentInstance._factory) {
				_dashboardComponentInstance.refresh(descriptor);
			} else {
				// A second, different factory is rejected rather than replacing the stored one, so
				// the first factory stays bound for as long as the class is loaded.
				throw new IllegalArgumentException("Only one factory instance is supported.");
			}
		}
		return _dashboardComponentInstance;
	}

	@Override
	public DashboardUtil.TYPE_KEY getTypeKey() {
		return type_key;
	}

    public String getDisplayType() {
		return _displayType;
	}

}
