/*
 * Provides one shared logical type object for alert email template wrappers, reporting the
 * ALERTEMAILTEMPLATEWRAPPER type key and a display name read from the resource bundle. Callers
 * obtain it only through getInstance. The first call creates the object; later calls reuse that
 * same object and refresh it with each new descriptor, as long as the factory is the identical one
 * used first.
 */
package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

public class AlertEmailTemplateWrapperType extends DashboardFrameworkType {

	public static DashboardUtil.TYPE_KEY type_key = DashboardUtil.TYPE_KEY.ALERTEMAILTEMPLATEWRAPPER;
    /**
     * Resolved once when the class loads, with no locale argument, so every getDisplayType call
     * returns that same string.
     */
    private static String _displayType = RB.getStringResource("IndicatorEmailTemplateType.DisplayType.txt");

	private static AlertEmailTemplateWrapperType _indicatorInstance;

	private AlertEmailTemplateWrapperType(Factory factory, TypeDescriptorInterface descriptor) throws RemoteException,
			LogicalTypeException {
		super(factory, descriptor);
	}

	public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface descriptor)
			throws RemoteException, LogicalTypeException {
		if (factory == null) {
			throw new IllegalArgumentException("Logic error: factory should not be null.");
		}
		if (_indicatorInstance == null) {
			_indicatorInstance = new AlertEmailTemplateWrapperType(factory, descriptor);
		} else {
			// handle the case where this method is called for different types of factories.
			if (factory == _indicatorInstance._factory) {
				// The factory is the same object, compared by identity rather than equals, so the
				// existing instance is kept and refresh is called with the new descriptor.
				_indicatorInstance.refresh(descriptor);
			} else {
				throw new IllegalArgumentException("Only one factory instance is supported.");
			}
		}
		return _indicatorInstance;
	}

	@Override
	public DashboardUtil.TYPE_KEY getTypeKey() {
		return type_key;
	}

    public String getDisplayType() {
        return _displayType;
    }

}
